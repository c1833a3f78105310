/*
 * Shows keys as text rows and tracks one selected position; a tap moves the selection, redraws
 * only the old and new rows, and passes the key and the matching value to the listener. keys and
 * values are parallel arrays, so values must be at least as long as keys.
 */
package com.xm.ui.widget.listselectitem.extra.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xm.uilibrary.R;

/**
 * Rows of the extra spinner: each shows a key and carries a value. A tap selects the row, drawn
 * in theme_color, and calls the OnExtraSpinnerItemListener.
 */
public class ExtraSpinnerAdapter<M> extends RecyclerView.Adapter<ExtraSpinnerAdapter.ViewHolder> {
    private String[] keys = new String[0];
    private M[] values;
    /**
     * -1 means nothing is selected; getSelectedValue then returns null.
     */
    private int selectedPosition = -1;
    private OnExtraSpinnerItemListener onExtraSpinnerItemListener;

    public interface OnExtraSpinnerItemListener {
        void onItemClick(int position, String key, Object value);
    }

    /**
     * keys[i] is shown for values[i]; the selection is cleared.
     */
    public void setData(String[] keys, M[] values) {
        this.keys = keys;
        this.values = values;
        // Cleared because an old index would point at a different item of the new arrays.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public M getSelectedValue() {
        return selectedPosition < 0 ? null : values[selectedPosition];
    }

    public void setOnExtraSpinnerItemListener(OnExtraSpinnerItemListener onExtraSpinnerItemListener) {
        this.onExtraSpinnerItemListener = onExtraSpinnerItemListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_ui_item_extra_spinner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        tv.setText(keys[position]);
        // Every bind sets the colour in both branches, since a recycled row may still carry the
        // selected colour.
        if (position == selectedPosition) {
            tv.setTextColor(tv.getResources().getColor(R.color.theme_color));
        } else {
            tv.setTextColor(holder.normalColor);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time instead of using the bound position, which may be stale after
                // data changes; NO_POSITION means the row no longer has a place in the data.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                int last = selectedPosition;
                selectedPosition = pos;
                // Only the previous and new rows are redrawn; with nothing selected before (-1),
                // just the new one is.
                if (last >= 0) {
                    notifyItemChanged(last);
                }
                notifyItemChanged(pos);
                if (onExtraSpinnerItemListener != null) {
                    onExtraSpinnerItemListener.onItemClick(pos, keys[pos], values[pos]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return keys.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ColorStateList normalColor;

        ViewHolder(View itemView) {
            super(itemView);
            // Taken when the row is created, before any recolouring, so unselected rows can go
            // back to the layout's own colours.
            normalColor = ((TextView) itemView).getTextColors();
        }
    }
}
