package com.xm.ui.widget.searchbar.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xm.uilibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the search results: each string is shown as HTML, so the match inside the bar's font
 * tags appears in its colour. The current entry is shown wholly in that colour.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchBarAdapter.ViewHolder> {
    private List<String> data = new ArrayList<>();
    private String startColorStr = "";
    private String endColorStr = "";
    private String currentContent;
    private OnSearchResultClickListener onSearchResultClickListener;

    public interface OnSearchResultClickListener {
        void onResultClick(String content);
    }

    public void setData(List<String> data, String startColorStr, String endColorStr) {
        this.data = data;
        this.startColorStr = startColorStr;
        this.endColorStr = endColorStr;
        notifyDataSetChanged();
    }

    public void setCurrentContent(String currentContent) {
        this.currentContent = currentContent;
        notifyDataSetChanged();
    }

    public void setOnSearchResultClickListener(OnSearchResultClickListener onSearchResultClickListener) {
        this.onSearchResultClickListener = onSearchResultClickListener;
    }

    @NonNull
    @Override
    public SearchBarAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createResultHolder(parent);
    }

    static SearchBarAdapter.ViewHolder createResultHolder(ViewGroup parent) {
        return new SearchBarAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_ui_item_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchBarAdapter.ViewHolder holder, int position) {
        String text = data.get(position);
        final String content = removeTags(text, startColorStr, endColorStr);
        if (content.equals(currentContent)) {
            text = startColorStr + content + endColorStr;
        }
        holder.tvContent.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchResultClickListener != null) {
                    onSearchResultClickListener.onResultClick(content);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * The text as it was before the bar wrapped the match in its font tags.
     */
    static String removeTags(String text, String startColorStr, String endColorStr) {
        return text == null ? "" : text.replace(startColorStr, "").replace(endColorStr, "");
    }
}
