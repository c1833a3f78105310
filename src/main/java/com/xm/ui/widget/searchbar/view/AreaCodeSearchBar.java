/*
 * A self-contained area picker that inflates its own layout: an indexed list with a letter bar, a
 * search field with a results panel, and a recommended-area row. The constructor reads the styled
 * colour and drawables, then onFinishInflate builds the views and afterwards the adapters. Until
 * that happens, the listener setters, setCurrentIndex and setData do nothing. setData fills the
 * list and the shared contentList and letterPosMap. Each edit of the search text filters a copy of
 * contentList through addChild, which wraps the matched part in font tags of the accent colour,
 * and swaps the index list for the results panel.
 */
package com.xm.ui.widget.searchbar.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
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

import com.xm.ui.widget.searchbar.adapter.AreaCodeSearchBarAdapter;
import com.xm.ui.widget.searchbar.adapter.AreaCodeSearchResultAdapter;
import com.xm.ui.widget.searchbar.bean.AreaBean;
import com.xm.uilibrary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AreaCodeSearchBar extends LinearLayout {
    private ViewGroup rootLayout;
    private AreaCodeSearchBarAdapter areaCodeSearchBarAdapter;
    private AreaCodeSearchResultAdapter areaCodeSearchResultAdapter;
    private RecyclerView rvListView;
    private RecyclerView rvSearchResult;
    private LinearLayout llSearchResultLayout;
    private TextView tvSearchResultCount;
    private FrameLayout flSearchBarLayout;
    private ImageView ivBack;
    private ImageView ivInput;
    private EditText etInput;
    private ImageView ivClear;
    private LetterView letterView;
    private RelativeLayout rlInput;
    private RelativeLayout rlRecommend;
    /**
     * A resolved colour value read with getColor, not a resource ID. It tints the letter bar and
     * both adapters, and is the colour of the search highlight.
     */
    private int colorId;
    /**
     * Drawable resource IDs for the input background, search icon and clear icon; initView applies
     * them, so they must be read in the constructor first.
     */
    private int editTextBg;
    private int searchIcon;
    private int clearIcon;
    /**
     * Flat copy of every non-null Bundle given to setData, searched on each text change.
     */
    private List<AreaBean> contentList;
    /**
     * Maps a section title to the index of its first row in the list passed to setData, so the
     * letter bar can jump to it.
     */
    private HashMap<String, Integer> letterPosMap;
    private OnLeftClickListener mOnLeftClick;
    private TextView tvRecommendArea;
    private TextView tvRecommendCode;
    private TextView tvRecommend;

    /**
     * HTML font open and close tags built from colorId in initData, used to wrap each search
     * match.
     */
    private String startColorStr;
    private String endColorStr;

    /**
     * Result listener, kept also so the recommended row can report through it.
     */
    private AreaCodeSearchResultAdapter.OnSearchResultClickListener listener;

    public AreaCodeSearchBar(Context context) {
        this(context, null);
    }

    public AreaCodeSearchBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaCodeSearchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * If the typed array is null the method returns early, leaving all four style fields at 0.
     */
    public AreaCodeSearchBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchBar);
        if (typedArray == null) {
            return;
        }
        // Each attribute falls back when absent: red accent, bg_edit background, and the library's
        // search and close icons.
        colorId = typedArray.getColor(R.styleable.SearchBar_colorId, Color.RED);
        editTextBg = typedArray.getResourceId(R.styleable.SearchBar_editTextBg, R.drawable.bg_edit);
        searchIcon = typedArray.getResourceId(R.styleable.SearchBar_searchIcon, R.mipmap.ic_xm_ui_search);
        clearIcon = typedArray.getResourceId(R.styleable.SearchBar_clearIcon, R.mipmap.ic_xm_ui_close);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView must run first, since initData attaches adapters to the RecyclerViews that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {


        // With this view passed as root, inflate attaches the layout as children and returns this
        // view, so rootLayout is the widget itself.
        rootLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.xm_ui_layout_area_code_search_bar, this);
        rvListView = rootLayout.findViewById(R.id.rv_pet_variety);
        ivBack = rootLayout.findViewById(R.id.iv_back);
        rvListView.setLayoutManager(new LinearLayoutManager(getContext()));
        rlInput = rootLayout.findViewById(R.id.rl_search_bar_input);
        rlInput.setBackgroundResource(editTextBg);
        rlRecommend = rootLayout.findViewById(R.id.rl_recommend_area);
        tvRecommendArea = rootLayout.findViewById(R.id.tv_area);
        tvRecommendCode = rootLayout.findViewById(R.id.tv_area_code);
        tvRecommend = rootLayout.findViewById(R.id.tv_recommend);
        etInput = rootLayout.findViewById(R.id.et_search_bar_input);
        ivInput = rootLayout.findViewById(R.id.iv_search_bar_input);
        ivInput.setImageResource(searchIcon);
        letterView = rootLayout.findViewById(R.id.letter_view);
        letterView.setColorId(colorId);

        letterView.setOnLetterSelectListener(new LetterView.OnLetterSelectListener() {
            @Override
            public void onSelected(String letter) {
                System.out.println("letter:" + letter);

                // Letters with no section in the last setData call leave the list where it is.
                if (letterPosMap.containsKey(letter)) {
                    int pos = letterPosMap.get(letter);
                    // The offset of 0 puts the section's first row at the top, not merely
                    // somewhere on screen.
                    rvListView.scrollToPosition(pos);
                    ((LinearLayoutManager) rvListView.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
                }
            }
        });

        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLeftClick != null) {
                    mOnLeftClick.onLeftclick();
                }
            }
        });

        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard and clears focus; filtering already
                // happened as the text changed. Returning false for other actions leaves them to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null && inputMethodManager.isActive(v)) {
                        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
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
                // Whitespace-only input counts as empty and hides the results panel.
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(s.toString().replace(" ", ""))) {
                    showSearchResult();
                    List<AreaBean> resList = new ArrayList<>();
                    // addChild removes items from the list it is given, so it gets a copy and
                    // contentList stays whole for the next edit. The key is trimmed, e.g. " 86 "
                    // is searched as "86".
                    addChild(new ArrayList<>(contentList), s.toString().trim(), resList);

                    areaCodeSearchResultAdapter.setData(resList, startColorStr, endColorStr);
                    // The result count fills the search_result format string, e.g. 3 matches gives
                    // that string with 3.
                    tvSearchResultCount.setText(String.format(getContext().getString(R.string.search_result), resList.size()));
                } else {
                    hideSearchResult();
                }
            }
        });

        // These views are looked up after the watcher is added; this is only safe because the
        // watcher runs on later text edits, when initView has finished.
        llSearchResultLayout = rootLayout.findViewById(R.id.ll_search_result_layout);
        tvSearchResultCount = rootLayout.findViewById(R.id.tv_search_result_count);
        flSearchBarLayout = rootLayout.findViewById(R.id.fl_search_bar_layout);
        rvSearchResult = rootLayout.findViewById(R.id.rv_search_result);
        ivClear = rootLayout.findViewById(R.id.iv_search_bar_clear);
        ivClear.setImageResource(clearIcon);
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with empty text, which hides the
                // results panel and this clear icon.
                etInput.setText("");
            }
        });

        rlRecommend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recommended row has no adapter of its own. It builds a new AreaBean from the
                // texts now shown and reports it through the result listener.
                if (null != listener) {
                    AreaBean areaBean = new AreaBean();
                    areaBean.setAreaContent(tvRecommendArea.getText().toString());
                    areaBean.setAreaCode(tvRecommendCode.getText().toString());
                    listener.onResultClick(areaBean);
                }
            }
        });
        rvSearchResult.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initData() {
        // Fresh, empty state; setData fills it.
        contentList = new ArrayList<>();
        letterPosMap = new HashMap<>();
        areaCodeSearchBarAdapter = new AreaCodeSearchBarAdapter(true);
        areaCodeSearchBarAdapter.setColorId(colorId);
        rvListView.setAdapter(areaCodeSearchBarAdapter);
        areaCodeSearchResultAdapter = new AreaCodeSearchResultAdapter(true, colorId);
        rvSearchResult.setAdapter(areaCodeSearchResultAdapter);

        //转换颜色
        String hexColor = String.format("#%06X", (0xFFFFFF & colorId));
        // The mask drops the alpha byte, e.g. colorId 0xFFFF0000 gives "#FF0000" and the tag <font
        // color='#FF0000'>.
        startColorStr = "<font color='" + hexColor + "'>";
        endColorStr = "</font>";
    }

    /**
     * Each Bundle carries "title", "content" and "areaCode". Titles are rewritten in place so that
     * only the first row of a run of equal titles keeps its title. For titles A, A, B at indices
     * 0, 1, 2, letterPosMap becomes {A:0, B:2} and row 1's title becomes "". Null bundles are
     * skipped but still count toward the index, so positions match dataList as passed to the
     * adapter.
     */
    public void setData(ArrayList<Bundle> dataList) {
        // Before inflation there is no list to fill.
        if (dataList == null || areaCodeSearchBarAdapter == null) {
            return;
        }
        // The new list replaces the entries and letter positions of the last one.
        contentList.clear();
        letterPosMap.clear();
        String curTitle = "";
        for (int i = 0; i < dataList.size(); i++) {
            Bundle bundle = dataList.get(i);
            if (bundle == null) {
                continue;
            }
            String title = bundle.getString("title");
            if (!TextUtils.isEmpty(title)) {
                // A title that comes back after another one overwrites its earlier position, e.g.
                // A, B, A maps A to 2.
                if (!title.equals(curTitle)) {
                    letterPosMap.put(title, i);
                } else {
                    bundle.putString("title", "");
                }
            } else {
                bundle.putString("title", "");
            }
            // curTitle takes the raw title, so after a null title the next non-empty title always
            // starts a section.
            curTitle = title;
            String content = bundle.getString("content");
            String areaCode = bundle.getString("areaCode");
            AreaBean areaBean = new AreaBean();
            areaBean.setAreaContent(content);
            areaBean.setAreaCode(areaCode);
            contentList.add(areaBean);
        }
        areaCodeSearchBarAdapter.setDataList(dataList);
    }

    /**
     * Recursive filter: it tests the head of srcList, removes it and recurses, so the recursion
     * depth grows with the list size. Matching ignores case and marks only the first occurrence.
     * The marked part keeps its original case, because substring reads from the unconverted
     * string.
     */
    private List<AreaBean> addChild(List<AreaBean> srcList, String key, List<AreaBean> resList) {
        if (srcList == null || srcList.isEmpty()) {
            return resList;
        }
        String str = srcList.get(0).getAreaContent();
        String code = srcList.get(0).getAreaCode();
        AreaBean areaBean = new AreaBean();
        // An entry with null content or code matches nothing, and the search goes on with the next
        // one.
        if (str == null || code == null) {
            srcList.remove(0);
            return addChild(srcList, key, resList);
        }
        // A key with any digit is matched against the code, any other key against the content. For
        // example, key "86" and code "+86" give "+" then the open tag, "86" and the close tag.
        if (isContainsNum(key)) {
            int index = code.length();
            int theIndex = code.toUpperCase().indexOf(key.toUpperCase());
            // indexOf gives -1 when there is no match, and -1 is below the length, so index
            // becomes -1 and the test below rejects it.
            if (theIndex < index) {
                index = theIndex;
            }
            if (index != code.length() && index >= 0) {
                StringBuffer codeSb = new StringBuffer();
                codeSb.append(code.substring(0, index));
                codeSb.append(startColorStr).append(code.substring(index, index + key.length())).append(endColorStr);
                codeSb.append(code.substring(index + key.length()));

                areaBean.setAreaContent(str);
                areaBean.setAreaCode(codeSb.toString());
                if (!resList.contains(areaBean)) {
                    resList.add(areaBean);
                }
            }
        } else {
            // Text match, e.g. key "hi" on content "China" finds index 1 and gives "C", the open
            // tag, "hi", the close tag, then "na".
            int index = str.length();
            int theIndex = str.toUpperCase().indexOf(key.toUpperCase());
            if (theIndex < index) {
                index = theIndex;
            }
            if (index != str.length() && index >= 0) {
                StringBuffer sb = new StringBuffer();
                sb.append(str.substring(0, index));
                sb.append(startColorStr).append(str.substring(index, index + key.length())).append(endColorStr);
                sb.append(str.substring(index + key.length()));

                areaBean.setAreaContent(sb.toString());
                areaBean.setAreaCode(code);
                if (!resList.contains(areaBean)) {
                    resList.add(areaBean);
                }
            }
        }

        srcList.remove(0);
        // The head is already removed, so the call continues with the rest of the list. resList
        // collects the matches, and its return value is not needed here.
        if (!srcList.isEmpty()) {
            addChild(srcList, key, resList);
        }
        return resList;
    }

    /**
     * Results and the index list swap visibility, and the clear icon is shown only while results
     * are.
     */
    private void showSearchResult() {
        llSearchResultLayout.setVisibility(VISIBLE);
        flSearchBarLayout.setVisibility(GONE);
        ivClear.setVisibility(VISIBLE);
    }

    /**
     * True when the string holds at least one ASCII digit, e.g. "a1" gives true and "abc" gives
     * false. The pattern is compiled again on every call.
     */
    public static boolean isContainsNum(String str) {
        Pattern pattern = Pattern.compile("\\d");
        Matcher isNum = pattern.matcher(str);
        if (isNum.find()) {
            return true;
        }
        return false;
    }

    private void hideSearchResult() {
        llSearchResultLayout.setVisibility(GONE);
        flSearchBarLayout.setVisibility(VISIBLE);
        ivClear.setVisibility(GONE);
    }

    /**
     * Both adapters are told the selected content. The recommended row is tinted only when its
     * area text equals content exactly, and this method never resets its colour.
     */
    public void setCurrentIndex(String content) {
        if (areaCodeSearchBarAdapter != null)
            areaCodeSearchBarAdapter.setCurrentContent(content);

        if (areaCodeSearchResultAdapter != null)
            areaCodeSearchResultAdapter.setCurrentContent(content);

        if (tvRecommendArea != null && tvRecommendArea.getText().toString().equals(content)) {
            tvRecommendArea.setTextColor(colorId);
            tvRecommend.setTextColor(colorId);
            tvRecommendCode.setTextColor(colorId);
        }
    }

    /**
     * Before inflation the adapter is null and the listener is dropped.
     */
    public void setOnSearchBarClickListener(AreaCodeSearchBarAdapter.OnSearchBarClickListener listener) {
        if (areaCodeSearchBarAdapter != null)
            areaCodeSearchBarAdapter.setOnSearchBarClickListener(listener);
    }

    /**
     * Both the field and the adapter are set only once the result adapter exists, so a listener
     * passed before inflation is lost for the recommended row too.
     */
    public void setOnSearchResultClickListener(AreaCodeSearchResultAdapter.OnSearchResultClickListener listener) {
        if (areaCodeSearchResultAdapter != null) {
            this.listener = listener;
            areaCodeSearchResultAdapter.setOnSearchResultClickListener(listener);
        }
    }

    public interface OnLeftClickListener {
        public void onLeftclick();
    }

    public void setLeftClick(OnLeftClickListener mOnClick) {
        this.mOnLeftClick = mOnClick;
    }

    /**
     * Reads the "area" and "areaCode" keys. A missing key keeps the text already shown, and a null
     * bundle throws.
     */
    public void setRecommendArea(Bundle bundle) {
        String area = bundle.getString("area");
        String code = bundle.getString("areaCode");
        if (area != null && tvRecommendArea != null) {
            tvRecommendArea.setText(area);
        }
        if (code != null && tvRecommendCode != null) {
            tvRecommendCode.setText(code);
        }
    }

    public void setRecommendAreaShow(boolean isShow) {
        // rlRecommend is set only in initView, so this must not be called before inflation.
        rlRecommend.setVisibility(isShow ? VISIBLE : GONE);
    }
}
