package com.xm.ui.widget.searchbar.adapter;

import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Rows of the search results: each string is shown as HTML, so the match inside the bar's font
 * tags appears in its colour. The current entry is shown wholly in that colour.
 */
public class SearchResultAdapter extends SearchResultBaseAdapter<String> {
    private OnSearchResultClickListener onSearchResultClickListener;

    public interface OnSearchResultClickListener {
        void onResultClick(String content);
    }

    public void setOnSearchResultClickListener(OnSearchResultClickListener onSearchResultClickListener) {
        this.onSearchResultClickListener = onSearchResultClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchBarAdapter.ViewHolder holder, int position) {
        String text = data.get(position);
        final String content = removeTags(text);
        if (content.equals(currentContent)) {
            text = startColorStr + content + endColorStr;
        }
        holder.tvContent.setText(Html.fromHtml(text));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchResultClickListener != null) {
                    onSearchResultClickListener.onResultClick(content);
                }
            }
        });
    }
}
