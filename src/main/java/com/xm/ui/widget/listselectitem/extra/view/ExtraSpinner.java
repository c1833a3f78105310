package com.xm.ui.widget.listselectitem.extra.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xm.ui.widget.listselectitem.extra.adapter.ExtraSpinnerAdapter;

/**
 * The list of the extra area's spinner mode: items with a key shown as text and a value of type
 * M. Tapping an item selects it; getSelectedValue returns its value.
 */
public class ExtraSpinner<M> extends RecyclerView {
    private final ExtraSpinnerAdapter<M> adapter = new ExtraSpinnerAdapter<>();

    public ExtraSpinner(Context context) {
        this(context, null);
    }

    public ExtraSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtraSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setData(String[] keys, M[] values) {
        adapter.setData(keys, values);
    }

    public M getSelectedValue() {
        return adapter.getSelectedValue();
    }

    public void setOnExtraSpinnerItemListener(ExtraSpinnerAdapter.OnExtraSpinnerItemListener listener) {
        adapter.setOnExtraSpinnerItemListener(listener);
    }
}
