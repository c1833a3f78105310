/*
 * Extends the grouped list adapter to fill the code column from each row's "areaCode" and colour
 * it like the content, and replaces the row click so it builds an AreaBean for its own listener.
 */
package com.xm.ui.widget.searchbar.adapter;

import android.os.Bundle;
import android.view.View;

import com.xm.ui.widget.searchbar.bean.AreaBean;

/**
 * The grouped list of areas: each row shows the area ("content") and, when isShowCode, its code
 * ("areaCode"). A tap hands the row's area and code on as an AreaBean.
 */
public class AreaCodeSearchBarAdapter extends SearchBarAdapter {
    private final boolean isShowCode;
    /**
     * A separate listener type; since onRowClick is overridden, the base class's string listener
     * is never called by this adapter.
     */
    private OnSearchBarClickListener onAreaClickListener;

    public interface OnSearchBarClickListener {
        void onItemClick(AreaBean areaBean);
    }

    public AreaCodeSearchBarAdapter(boolean isShowCode) {
        this.isShowCode = isShowCode;
    }

    public void setOnSearchBarClickListener(OnSearchBarClickListener onSearchBarClickListener) {
        this.onAreaClickListener = onSearchBarClickListener;
    }

    @Override
    protected void bindCode(ViewHolder holder, Bundle bundle, boolean isCurrent) {
        holder.tvCode.setVisibility(isShowCode ? View.VISIBLE : View.GONE);
        holder.tvCode.setText(bundle.getString("areaCode"));
        if (isCurrent) {
            holder.tvCode.setTextColor(colorId);
        } else {
            holder.tvCode.setTextColor(holder.normalColor);
        }
    }

    @Override
    protected void onRowClick(Bundle bundle) {
        if (onAreaClickListener != null) {
            // Built only when a listener is set; a row without those keys gives an AreaBean with
            // null fields.
            AreaBean areaBean = new AreaBean();
            areaBean.setAreaContent(bundle.getString("content"));
            areaBean.setAreaCode(bundle.getString("areaCode"));
            onAreaClickListener.onItemClick(areaBean);
        }
    }
}
