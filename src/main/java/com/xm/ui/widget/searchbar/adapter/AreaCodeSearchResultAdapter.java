package com.xm.ui.widget.searchbar.adapter;

import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;

import com.xm.ui.widget.searchbar.bean.AreaBean;

/**
 * Rows of the area search results: area and, when isShowCode, code, each shown as HTML since the
 * bar wraps the match of either in its font tags. The current area is drawn in colorId. A tap
 * hands on the row's area and code without the tags.
 */
public class AreaCodeSearchResultAdapter extends SearchResultBaseAdapter<AreaBean> {
    private final boolean isShowCode;
    private final int colorId;
    private OnSearchResultClickListener onSearchResultClickListener;

    public interface OnSearchResultClickListener {
        void onResultClick(AreaBean areaBean);
    }

    public AreaCodeSearchResultAdapter(boolean isShowCode, int colorId) {
        this.isShowCode = isShowCode;
        this.colorId = colorId;
    }

    public void setOnSearchResultClickListener(OnSearchResultClickListener onSearchResultClickListener) {
        this.onSearchResultClickListener = onSearchResultClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchBarAdapter.ViewHolder holder, int position) {
        AreaBean bean = data.get(position);
        final AreaBean plain = new AreaBean();
        plain.setAreaContent(removeTags(bean.getAreaContent()));
        plain.setAreaCode(removeTags(bean.getAreaCode()));
        holder.tvContent.setText(Html.fromHtml(bean.getAreaContent()));
        holder.tvCode.setText(Html.fromHtml(bean.getAreaCode()));
        holder.tvCode.setVisibility(isShowCode ? View.VISIBLE : View.GONE);
        if (plain.getAreaContent().equals(currentContent)) {
            holder.tvContent.setTextColor(colorId);
            holder.tvCode.setTextColor(colorId);
        } else {
            holder.tvContent.setTextColor(holder.normalColor);
            holder.tvCode.setTextColor(holder.normalColor);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchResultClickListener != null) {
                    onSearchResultClickListener.onResultClick(plain);
                }
            }
        });
    }
}
