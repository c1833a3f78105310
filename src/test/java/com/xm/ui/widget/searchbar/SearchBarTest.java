/*
 * Robolectric tests that build the example activity and drive its two search bars, a plain breed
 * list and an area list with codes. They touch the letter index, type into the input, click rows
 * and buttons, and swap in new data. Then they check headers, scroll position, visibility, result
 * counts, highlight spans and the order in which listeners are called. Each test gets a fresh
 * activity and fresh bars from setUp. Helpers idle the main looper before reading list rows, so
 * the pending layout runs first.
 */
package com.xm.ui.widget.searchbar;

import static com.xm.ui.widget.WidgetsTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xm.example.ExampleActivity;
import com.xm.ui.widget.searchbar.bean.AreaBean;
import com.xm.ui.widget.searchbar.view.AreaCodeSearchBar;
import com.xm.ui.widget.searchbar.view.SearchBar;
import com.xm.uilibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The two search lists of the example screen, with the data it gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchBarTest {
    /**
     * Expected highlight colour of the breed bar, compared after any alpha is forced to full.
     */
    private static final int BAR_COLOR = 0xFF1E88E5;
    /**
     * Expected highlight and marked-text colour of the area bar.
     */
    private static final int AREA_BAR_COLOR = 0xFFFF0000;
    private ExampleActivity activity;
    private SearchBar searchBar;
    private AreaCodeSearchBar areaBar;

    @Before
    public void setUp() {
        // setup() runs create, start and resume so the layout and its data are in place; a new
        // activity per test keeps listeners and typed text from leaking between tests.
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        searchBar = activity.findViewById(R.id.search_bar);
        areaBar = activity.findViewById(R.id.area_search_bar);
    }

    private static View row(View bar, int listId, int position) {
        // Idling runs the layout queued by setText, setData or a scroll.
        // findViewHolderForAdapterPosition returns null for a row not laid out, and reading
        // itemView on that null throws.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = bar.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    /**
     * Adapter position of the first fully visible row of the bar's main list, used to see where an
     * index touch scrolled.
     */
    private static int firstShown(View bar) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = bar.findViewById(R.id.rv_pet_variety);
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    /**
     * Touches the index at the row of the given letter (0 is A, 26 is #).
     */
    private static void touchLetter(View bar, int letter) {
        View letters = bar.findViewById(R.id.letter_view);
        // Aims at the middle of the letter's slot, taking the index as 27 equal slots; for letter
        // 2 on a 270-pixel index, (2 + 0.5) * 270 / 27 = 25.
        float y = (letter + 0.5f) * letters.getHeight() / 27;
        // A down then an up at the same point, near the left edge, acts as one tap on that letter.
        touch(letters, MotionEvent.ACTION_DOWN, 5, y);
        touch(letters, MotionEvent.ACTION_UP, 5, y);
    }

    private static void type(View bar, String key) {
        ((EditText) bar.findViewById(R.id.et_search_bar_input)).setText(key);
    }

    /**
     * The text of the first coloured span of the row's text view, and its colour.
     */
    private static String highlight(TextView view, int color) {
        Spanned text = (Spanned) view.getText();
        // Taking element 0 throws when no colour span exists, so a missing highlight fails the
        // test too.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // OR-ing in 0xFF000000 sets the alpha byte, so a colour given without alpha still equals
        // the constant.
        assertEquals(color, span.getForegroundColor() | 0xFF000000);
        // Returns the highlighted characters as they appear in the row, not as they were typed.
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    @Test
    public void listShowsOneHeaderPerGroupAndTheIndexJumps() {
        // Row 0 opens the B group and shows its header.
        assertEquals("B", text(row(searchBar, R.id.rv_pet_variety, 0), R.id.tv_title).getText().toString());
        // Row 1 is in the same group, so its header is hidden.
        assertEquals(View.GONE, text(row(searchBar, R.id.rv_pet_variety, 1), R.id.tv_title).getVisibility());
        assertEquals("Boxer", text(row(searchBar, R.id.rv_pet_variety, 1), R.id.tv_content).getText().toString());

        // Letter 25 is expected to leave the list at its top row.
        touchLetter(searchBar, 25);
        assertEquals(0, firstShown(searchBar));
        // Letter 2 is C, whose group starts at row 2, as the next check confirms.
        touchLetter(searchBar, 2);
        assertEquals(2, firstShown(searchBar));
        assertEquals("C", text(row(searchBar, R.id.rv_pet_variety, 2), R.id.tv_title).getText().toString());
    }

    @Test
    public void typingShowsTheHighlightedMatchesAndTheCount() {
        View results = searchBar.findViewById(R.id.ll_search_result_layout);
        View list = searchBar.findViewById(R.id.fl_search_bar_layout);
        TextView count = searchBar.findViewById(R.id.tv_search_result_count);

        // Leading and trailing spaces and mixed case still match one entry, and the highlight
        // keeps the entry's own case ("Ret").
        type(searchBar, "  rET ");
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(activity.getString(R.string.search_result, 1), count.getText().toString());
        TextView match = text(row(searchBar, R.id.rv_search_result, 0), R.id.tv_content);
        assertEquals("Golden Retriever", match.getText().toString());
        assertEquals("Ret", highlight(match, BAR_COLOR));

        // Input of only spaces counts as empty, so the full list comes back.
        type(searchBar, "   ");
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        type(searchBar, "o");
        assertEquals(activity.getString(R.string.search_result, 5), count.getText().toString());
        // The clear button brings back the list and hides itself.
        searchBar.findViewById(R.id.iv_search_bar_clear).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, searchBar.findViewById(R.id.iv_search_bar_clear).getVisibility());
    }

    @Test
    public void newDataReplacesTheOldEntries() {
        // Of the two new entries only Poodle contains "o", so a count of 1 shows the old breeds
        // are gone.
        searchBar.setData(ExampleActivity.rows(new String[][]{{"A", "Akita"}, {"P", "Poodle"}}));
        type(searchBar, "o");
        TextView count = searchBar.findViewById(R.id.tv_search_result_count);
        assertEquals(activity.getString(R.string.search_result, 1), count.getText().toString());

        // Kenya has no code, and the search goes on past it.
        areaBar.setData(ExampleActivity.rows(new String[][]{{"K", "Kenya"}, {"K", "Korea", "+82"}}));
        // Both entries contain "a", yet the test expects only Korea in the results.
        type(areaBar, "a");
        count = areaBar.findViewById(R.id.tv_search_result_count);
        assertEquals(activity.getString(R.string.search_result, 1), count.getText().toString());
        assertEquals("Korea", text(row(areaBar, R.id.rv_search_result, 0), R.id.tv_content).getText().toString());

        // Bars built in code have no views to fill.
        new SearchBar(activity).setData(ExampleActivity.rows(ExampleActivity.BREEDS));
        new AreaCodeSearchBar(activity).setData(ExampleActivity.rows(ExampleActivity.AREAS));
    }

    @Test
    public void tapsReachTheListenersAndTheCurrentEntryIsMarked() {
        List<String> taps = new ArrayList<>();
        // Each listener appends to one list, so the final check also proves the order of the
        // calls.
        searchBar.setLeftClick(() -> taps.add("back"));
        searchBar.setOnSearchBarClickListener(taps::add);
        searchBar.setOnSearchResultClickListener(content -> taps.add("result " + content));
        searchBar.findViewById(R.id.iv_back).performClick();
        // Row 1 is Boxer, as the first test shows, so the list listener gets that name.
        row(searchBar, R.id.rv_pet_variety, 1).performClick();
        type(searchBar, "pug");
        TextView current = text(row(searchBar, R.id.rv_search_result, 0), R.id.tv_content);
        // The typed "pug" is highlighted as "Pug", the entry's own case.
        assertEquals("Pug", highlight(current, BAR_COLOR));
        row(searchBar, R.id.rv_search_result, 0).performClick();
        assertEquals(List.of("back", "Boxer", "result Pug"), taps);

        // Emptying the input brings back the full list before the current entry is marked.
        type(searchBar, "");
        searchBar.setCurrentIndex("Beagle");
        // The marked entry's text takes the bar colour itself, with no span, while the next row
        // keeps another colour.
        assertEquals(BAR_COLOR, text(row(searchBar, R.id.rv_pet_variety, 0), R.id.tv_content).getCurrentTextColor());
        assertNotEquals(BAR_COLOR, text(row(searchBar, R.id.rv_pet_variety, 1), R.id.tv_content).getCurrentTextColor());
    }

    @Test
    public void areaBarSearchesAreasOrCodesAndHandsOnTheTappedArea() {
        View firstRow = row(areaBar, R.id.rv_pet_variety, 0);
        assertEquals("Australia", text(firstRow, R.id.tv_content).getText().toString());
        assertEquals("+61", text(firstRow, R.id.tv_code).getText().toString());
        List<String> taps = new ArrayList<>();
        // Each tap records name and code joined, so one string checks both fields of the bean.
        areaBar.setOnSearchBarClickListener(bean -> taps.add(bean.getAreaContent() + bean.getAreaCode()));
        areaBar.setOnSearchResultClickListener(bean -> taps.add("result " + bean.getAreaContent() + bean.getAreaCode()));
        firstRow.performClick();
        touchLetter(areaBar, 2);
        // In the area list the C group starts at row 1, right after Australia.
        assertEquals(1, firstShown(areaBar));

        // Mixed-case input matches China, highlighted as "Ch".
        type(areaBar, "cH");
        TextView count = areaBar.findViewById(R.id.tv_search_result_count);
        assertEquals(activity.getString(R.string.search_result, 1), count.getText().toString());
        assertEquals("Ch", highlight(text(row(areaBar, R.id.rv_search_result, 0), R.id.tv_content), AREA_BAR_COLOR));

        // Input starting with "+" is matched against the codes: two areas match, and the span sits
        // in the code view.
        type(areaBar, "+8");
        assertEquals(activity.getString(R.string.search_result, 2), count.getText().toString());
        View china = row(areaBar, R.id.rv_search_result, 0);
        assertEquals("China", text(china, R.id.tv_content).getText().toString());
        assertEquals("+8", highlight(text(china, R.id.tv_code), AREA_BAR_COLOR));
        china.performClick();
        // Tapping a result passes the full bean, with China's whole code "+86", not just the typed
        // part.
        assertEquals(List.of("Australia+61", "result China+86"), taps);
    }

    @Test
    public void recommendedAreaIsShownMarkedAndTappable() {
        // The recommended area starts visible, names China and uses the area colour.
        View recommend = areaBar.findViewById(R.id.rl_recommend_area);
        TextView area = areaBar.findViewById(R.id.tv_area);
        assertEquals(View.VISIBLE, recommend.getVisibility());
        assertEquals("China", area.getText().toString());
        assertEquals(AREA_BAR_COLOR, area.getCurrentTextColor());

        List<AreaBean> taps = new ArrayList<>();
        areaBar.setOnSearchResultClickListener(taps::add);
        Bundle japan = new Bundle();
        japan.putString("area", "Japan");
        // The bundle sets only the "area" key.
        areaBar.setRecommendArea(japan);
        recommend.performClick();
        assertEquals("Japan", taps.get(0).getAreaContent());
        // The test expects the tapped bean to keep the code "+86" after the recommended area is
        // renamed to Japan.
        assertEquals("+86", taps.get(0).getAreaCode());

        // Hiding the recommended area sets it to GONE, so it takes no space.
        areaBar.setRecommendAreaShow(false);
        assertEquals(View.GONE, recommend.getVisibility());
    }
}
