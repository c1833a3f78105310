package com.xm.ui.widget.searchbar.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xm.uilibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * What both search result lists share: the results, in which the bar wrapped each match in its
 * font tags, and the current entry.
 */
public abstract class SearchResultBaseAdapter<T> extends RecyclerView.Adapter<SearchBarAdapter.ViewHolder> {
    protected List<T> data = new ArrayList<>();
    protected String startColorStr = "";
    protected String endColorStr = "";
    protected String currentContent;

    public void setData(List<T> data, String startColorStr, String endColorStr) {
        this.data = data;
        this.startColorStr = startColorStr;
        this.endColorStr = endColorStr;
        notifyDataSetChanged();
    }

    public void setCurrentContent(String currentContent) {
        this.currentContent = currentContent;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchBarAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchBarAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_ui_item_search_result, parent, false));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * The text as it was before the bar wrapped the match in its font tags.
     */
    protected String removeTags(String text) {
        return text == null ? "" : text.replace(startColorStr, "").replace(endColorStr, "");
    }
}
