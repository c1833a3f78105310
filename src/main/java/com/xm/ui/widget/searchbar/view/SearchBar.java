/*
 * A letter-indexed list view with a search box, inflated and wired up in onFinishInflate, reading
 * its color and icons from XML attributes. setData takes bundles with "title" and "content" keys,
 * records where each new title begins, and hands the whole list to SearchBarAdapter. Picking a
 * letter in LetterView scrolls to that recorded position. Typing filters the saved contents into
 * SearchResultAdapter, with each match wrapped in font tags, and swaps the list for a results
 * panel. Before inflation finishes, setData and the listener setters do nothing because the
 * adapters do not exist yet.
 */
package com.xm.ui.widget.searchbar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xm.ui.widget.searchbar.adapter.SearchBarAdapter;
import com.xm.ui.widget.searchbar.adapter.SearchResultAdapter;
import com.xm.uilibrary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SearchBar extends LinearLayout {

    private ImageView ivBack;
    private RecyclerView rvListView;
    private ViewGroup rootLayout;
    private RelativeLayout rlInput;
    private EditText etInput;
    private ImageView ivInput;
    private SearchBarAdapter searchBarAdapter;
    private LetterView letterView;
    private HashMap<String, Integer> letterPosMap;  // 用来存放英文字母的集合首字母所在的position位置

    private LinearLayout llSearchResultLayout;
    private FrameLayout flSearchBarLayout;
    private TextView tvSearchResultCount;
    private RecyclerView rvSearchResult;
    private ImageView ivClear;

    private OnLeftClickListener mOnLeftClick;

    /**
     * An ARGB color int read with getColor (default red), not a resource id; it tints the letter
     * view and list adapter and sets the highlight color.
     */
    private int colorId;
    private int searchIcon;
    private int clearIcon;
    private int editTextBg;

    private List<String> contentList;  // 保存所有条目的内容（搜索作用）
    private SearchResultAdapter searchResultAdapter;

    /**
     * HTML font tags built in initData from colorId; addChild puts them around the matched part of
     * each result.
     */
    private String startColorStr;
    private String endColorStr;

    public interface OnLeftClickListener {
        void onLeftclick();
    }

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // These values must be read here, because initView applies them to the views during
        // onFinishInflate.
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.SearchBar);
        if (types == null) {
            return;
        }
        colorId = types.getColor(R.styleable.SearchBar_colorId, android.graphics.Color.RED);
        editTextBg = types.getResourceId(R.styleable.SearchBar_editTextBg, R.drawable.bg_edit);
        searchIcon = types.getResourceId(R.styleable.SearchBar_searchIcon, R.mipmap.ic_xm_ui_search);
        clearIcon = types.getResourceId(R.styleable.SearchBar_clearIcon, R.mipmap.ic_xm_ui_close);
        types.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView has to run first, since initData attaches adapters to the RecyclerViews that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        // Passing this as the root attaches the layout's children to this LinearLayout, so the
        // returned group is this view itself.
        rootLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.xm_ui_layout_search_bar, this);
        rvListView = rootLayout.findViewById(R.id.rv_pet_variety);
        ivBack = rootLayout.findViewById(R.id.iv_back);
        rvListView.setLayoutManager(new LinearLayoutManager(getContext()));
        rlInput = rootLayout.findViewById(R.id.rl_search_bar_input);
        rlInput.setBackgroundResource(editTextBg);
        etInput = rootLayout.findViewById(R.id.et_search_bar_input);
        ivInput = rootLayout.findViewById(R.id.iv_search_bar_input);
        ivInput.setImageResource(searchIcon);

        letterView = rootLayout.findViewById(R.id.letter_view);
        letterView.setColorId(colorId);
        letterView.setOnLetterSelectListener(new LetterView.OnLetterSelectListener() {
            @Override
            public void onSelected(String s) {
                System.out.println("letter:" + s);
                // Only titles that setData recorded as the start of a group have an entry, so
                // selecting any other letter is ignored.
                if (letterPosMap.containsKey(s)) {
                    int pos = letterPosMap.get(s);
                    rvListView.scrollToPosition(pos);
                    LinearLayoutManager manager = (LinearLayoutManager) rvListView.getLayoutManager();
                    // With offset 0 the group's first item is placed at the top of the list, not
                    // merely scrolled into view.
                    manager.scrollToPositionWithOffset(pos, 0);
                }
            }
        });

        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLeftClick != null) {mOnLeftClick.onLeftclick();}
            }
        });

        // 点击搜索时收起键盘
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is consumed (returns true); any other editor action returns
                // false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive(v)) {
                        imm.hideSoftInputFromWindow(getWindowToken(), 0);
                        v.clearFocus();
                    }
                    return true;
                }
                return false;
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of spaces counts as empty, so the full list comes back instead of
                // a search for nothing.
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(s.toString().replace(" ", ""))) {
                    hideSearchResult();
                } else {
                    showSearchResult();
                    List<String> resList = new ArrayList<>();
                    // addChild removes items from the list it is given, so it works on a copy and
                    // contentList stays whole for the next keystroke.
                    List<String> cloneList = new ArrayList<>(contentList);
                    // The key is trimmed, so typing " ret " searches for "ret".
                    resList = addChild(cloneList, s.toString().trim(), resList);
                    searchResultAdapter.setData(resList, startColorStr, endColorStr);
                    // The match count is filled into the search_result string resource as its
                    // format argument.
                    tvSearchResultCount.setText(String
                            .format(getContext().getString(R.string.search_result), resList.size()));
                }
            }
        });

        llSearchResultLayout = rootLayout.findViewById(R.id.ll_search_result_layout);
        tvSearchResultCount = rootLayout.findViewById(R.id.tv_search_result_count);
        flSearchBarLayout = rootLayout.findViewById(R.id.fl_search_bar_layout);
        rvSearchResult = rootLayout.findViewById(R.id.rv_search_result);
        ivClear = rootLayout.findViewById(R.id.iv_search_bar_clear);
        ivClear.setImageResource(clearIcon);
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty value, which hides the
                // results panel and this clear icon.
                etInput.setText("");
            }
        });
        rvSearchResult.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initData() {
        contentList = new ArrayList<>();
        letterPosMap = new HashMap<>();
        searchBarAdapter = new SearchBarAdapter();
        searchBarAdapter.setColorId(colorId);
        rvListView.setAdapter(searchBarAdapter);
        searchResultAdapter = new SearchResultAdapter();
        rvSearchResult.setAdapter(searchResultAdapter);
        // The mask drops the alpha byte, so Color.RED (0xFFFF0000) becomes "#FF0000".
        String hexColor = "#" + String.format("%06X", (0xFFFFFF & colorId));
        startColorStr = "<font color='" + hexColor + "'>";
        endColorStr = "</font>";
    }

    public void setData(ArrayList<Bundle> dataList) {
        // Before inflation there is no list to fill.
        if (dataList == null || searchBarAdapter == null) {
            return;
        }
        // The new list replaces the entries and letter positions of the last one.
        contentList.clear();
        letterPosMap.clear();
        // Holds the previous bundle's title, so only the first of a run of equal titles keeps it.
        // For titles A, A, B the map gets A→0 and B→2, and entry 1's title is set to "".
        String curTitle = "";
        for (int i = 0; i < dataList.size(); i++) {
            Bundle temp = dataList.get(i);
            if (temp != null) {
                String title = temp.getString("title");
                // The map key uses dataList index i, which matches the adapter's positions because
                // the adapter gets the whole dataList. A title that appears again later, not in a
                // row, overwrites its earlier position.
                if (!TextUtils.isEmpty(title) && !title.equals(curTitle)) {
                    // 说明是一个新的字母（或数字）开始
                    letterPosMap.put(title, i);
                } else {
                    // This changes the caller's bundles, so the adapter sees a blank title for
                    // every entry that does not start a group.
                    temp.putString("title", "");
                }
                curTitle = title;
                // Null bundles are skipped, so contentList indices no longer line up with dataList
                // indices.
                String content = temp.getString("content");
                contentList.add(content);
            }
        }
        searchBarAdapter.setDataList(dataList);
    }

    /**
     * Recursively takes the first entry of list, removes it, and repeats until the list is empty,
     * so recursion depth grows with the number of entries.
     */
    private List<String> addChild(List<String> list, String key, List<String> resList) {
        if (list == null || list.isEmpty()) {
            return resList;
        }
        String str = list.get(0);
        // An entry without content matches nothing, and the search goes on with the next one.
        if (str == null) {
            list.remove(0);
            return addChild(list, key, resList);
        }
        int index = str.length();
        // Matching ignores case, but the pieces are cut from the original str, so its casing is
        // kept. For "Golden Retriever" and key "ret" the match is at 7, giving "Golden " + start
        // tag + "Ret" + end tag + "riever".
        int theIndex = str.toUpperCase().indexOf(key.toUpperCase());
        // index ends up as the smaller of the length and the match position; a miss gives -1,
        // which the check below skips.
        if (theIndex < index) {
            index = theIndex;
        }
        if (index == str.length()) {
            return resList;
        }
        if (index >= 0) {
            StringBuffer sb = new StringBuffer();
            sb.append(str.substring(0, index));
            sb.append(startColorStr);
            sb.append(str.substring(index, index + key.length()));
            sb.append(endColorStr);
            sb.append(str.substring(index + key.length()));
            // Results are compared after marking, so entries with identical content show only
            // once.
            if (!resList.contains(sb.toString())) {
                resList.add(sb.toString());
            }
        }
        list.remove(0);
        if (!list.isEmpty()) {
            return addChild(list, key, resList);
        }
        return resList;
    }

    /**
     * Showing results hides the indexed list frame and shows the clear icon; hideSearchResult
     * reverses all three.
     */
    private void showSearchResult() {
        llSearchResultLayout.setVisibility(VISIBLE);
        flSearchBarLayout.setVisibility(GONE);
        ivClear.setVisibility(VISIBLE);
    }

    private void hideSearchResult() {
        llSearchResultLayout.setVisibility(GONE);
        flSearchBarLayout.setVisibility(VISIBLE);
        ivClear.setVisibility(GONE);
    }

    /**
     * Passes the content to whichever adapters exist, so the list and the results mark the same
     * entry.
     */
    public void setCurrentIndex(String content) {
        if (searchBarAdapter != null) {
            searchBarAdapter.setCurrentContent(content);
        }
        if (searchResultAdapter != null) {
            searchResultAdapter.setCurrentContent(content);
        }
    }

    /**
     * Called before inflation, the listener is dropped silently, so it must be set after
     * onFinishInflate.
     */
    public void setOnSearchBarClickListener(SearchBarAdapter.OnSearchBarClickListener listener) {
        if (searchBarAdapter != null) {
            searchBarAdapter.setOnSearchBarClickListener(listener);
        }
    }

    public void setOnSearchResultClickListener(SearchResultAdapter.OnSearchResultClickListener listener) {
        if (searchResultAdapter != null) {
            searchResultAdapter.setOnSearchResultClickListener(listener);
        }
    }

    /**
     * May be null; the back button click checks for null before calling it.
     */
    public void setLeftClick(OnLeftClickListener mOnClick){
        this.mOnLeftClick = mOnClick;
    }
}
