/*
 * Binds a list of Bundles to header and content rows: each bind reads "title" and "content", shows
 * the header only for a non-empty title, colours the row whose content equals the current content,
 * then hands off to bindCode and onRowClick, two hooks that subclasses override to add a code
 * column and a different click result. Each setter that changes how rows look calls
 * notifyDataSetChanged so all rows rebind.
 */
package com.xm.ui.widget.searchbar.adapter;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xm.uilibrary.R;

import java.util.ArrayList;

/**
 * Rows of the grouped list, one a Bundle: its "title", when not empty, as the group's header and
 * its "content". The row whose content is the current one is drawn in the colour of setColorId.
 */
public class SearchBarAdapter extends RecyclerView.Adapter<SearchBarAdapter.ViewHolder> {
    private ArrayList<Bundle> dataList = new ArrayList<>();
    /**
     * A colour value, not a resource id: it is passed straight to setTextColor.
     */
    protected int colorId;
    private String currentContent;
    private OnSearchBarClickListener onSearchBarClickListener;

    public interface OnSearchBarClickListener {
        void onItemClick(String content);
    }

    public void setDataList(ArrayList<Bundle> dataList) {
        // The list is kept, not copied; a null list shows no rows.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
        notifyDataSetChanged();
    }

    public void setCurrentContent(String currentContent) {
        this.currentContent = currentContent;
        notifyDataSetChanged();
    }

    public void setOnSearchBarClickListener(OnSearchBarClickListener onSearchBarClickListener) {
        this.onSearchBarClickListener = onSearchBarClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_ui_item_search_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null row, which the bars skip, is shown empty.
        final Bundle bundle = dataList.get(position) == null ? Bundle.EMPTY : dataList.get(position);
        // getString returns null for a missing key, and both a null and an empty title hide the
        // header.
        String title = bundle.getString("title");
        holder.tvTitle.setText(title);
        holder.tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        String content = bundle.getString("content");
        holder.tvContent.setText(content);
        // A row with no content is never current, even when currentContent is also null.
        boolean isCurrent = content != null && content.equals(currentContent);
        if (isCurrent) {
            holder.tvContent.setTextColor(colorId);
        } else {
            holder.tvContent.setTextColor(holder.normalColor);
        }
        // Called after the content colour is set, with the same isCurrent, so a code column can
        // match it.
        bindCode(holder, bundle, isCurrent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(bundle);
            }
        });
    }

    /**
     * The plain list shows no code.
     */
    protected void bindCode(ViewHolder holder, Bundle bundle, boolean isCurrent) {
    }

    /**
     * Default click result: the row's content string, or null for a row without one.
     */
    protected void onRowClick(Bundle bundle) {
        if (onSearchBarClickListener != null) {
            onSearchBarClickListener.onItemClick(bundle.getString("content"));
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvContent;
        final TextView tvCode;
        final ColorStateList normalColor;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvCode = itemView.findViewById(R.id.tv_code);
            // Captured from tvContent at creation, before any recolour, and used to restore rows
            // that are not current, both content and, in subclasses, code.
            normalColor = tvContent.getTextColors();
        }
    }
}
