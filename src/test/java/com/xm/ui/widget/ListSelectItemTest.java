/*
 * Checks the list row widget as inflated from the example activity: its title, tip, right text,
 * icons and divider lines, its enabled and disabled colors, its click throttling, its rounded left
 * icon, and the extra area it opens. The extra area comes in seek bar, roller and spinner kinds,
 * and each test drives one through its own child view and reads the picked value back from the
 * row's right text. Every test starts from a fresh activity made in setUp, so visibility or
 * selection changes from one test do not carry into another.
 */
package com.xm.ui.widget;

import static com.xm.ui.widget.WidgetsTest.resOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xm.example.ExampleActivity;
import com.xm.uilibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list row and its extra area, inflated from the example screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListSelectItemTest {
    /**
     * Title color the example layout gives the rows; the enabled checks compare against it after a
     * disable and re-enable.
     */
    private static final int TITLE_COLOR = 0xFF212121;
    private ExampleActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    @Test
    public void rowShowsItsAttributesAndSetters() {
        ListSelectItem<?, ?> item = activity.findViewById(R.id.item_plain);
        TextView title = item.findViewById(R.id.tv);
        TextView tip = item.findViewById(R.id.tv_tip);
        assertEquals("Wi-Fi", item.getTitle());
        assertEquals(TITLE_COLOR, title.getCurrentTextColor());
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("On", item.getRightText());
        assertEquals(R.drawable.ex_off, resOf(item.getImageLeft().getDrawable()));
        assertEquals(R.drawable.ex_off, resOf(item.getRightImageView().getDrawable()));
        assertEquals(View.VISIBLE, item.findViewById(R.id.line1).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.line2).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.btn_switch).getVisibility());

        // The setters take the edge cases on different paths: the empty tip hides the tip view,
        // the null right text leaves "On" in place, and index 1 switches the left icon from ex_off
        // to ex_on.
        item.setTitle("LAN");
        item.setTip("");
        item.setRightText(null);
        item.setLeftImage(1);
        assertEquals("LAN", item.getTitle());
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals("On", item.getRightText());
        assertEquals(R.drawable.ex_on, resOf(item.getImageLeft().getDrawable()));

        // Disabling recolors both the title and the right text to the line color; enabling brings
        // back the title color and a right-text color of 0xFF616161.
        int disabled = activity.getColor(R.color.line_color);
        item.setEnabled(false);
        assertEquals(disabled, title.getCurrentTextColor());
        assertEquals(disabled, ((TextView) item.getRightView()).getCurrentTextColor());
        item.setEnabled(true);
        assertEquals(TITLE_COLOR, title.getCurrentTextColor());
        assertEquals(0xFF616161, ((TextView) item.getRightView()).getCurrentTextColor());

        // In the variants layout this row's left icon already starts as ex_on, so the starting
        // icon comes from the layout rather than always being ex_off.
        activity.setContentView(R.layout.test_widget_variants);
        ListSelectItem<?, ?> secondState = activity.findViewById(R.id.item_icon_value);
        assertEquals(R.drawable.ex_on, resOf(secondState.getImageLeft().getDrawable()));
    }

    @Test
    public void singleClickDropsAQuickRepeat() {
        ListSelectItem<?, ?> item = activity.findViewById(R.id.item_plain);
        List<View> clicks = new ArrayList<>();
        item.setOnClickListener(clicks::add);
        // The second click comes inside the throttle window and is dropped; SystemClock.sleep
        // advances Robolectric's clock by 600 ms, after which a click gets through again.
        item.performClick();
        item.performClick();
        assertEquals(1, clicks.size());
        SystemClock.sleep(600);
        item.performClick();
        assertEquals(2, clicks.size());
    }

    @Test
    public void leftImageRadiusRoundsItsCorners() {
        ListSelectItem<?, ?> item = activity.findViewById(R.id.item_plain);
        // The cast holds because the row's left image in this layout is an XCRoundRectImageView.
        XCRoundRectImageView icon = (XCRoundRectImageView) item.getImageLeft();
        icon.setImageDrawable(new ColorDrawable(Color.RED));
        // The icon is laid out by hand to 32 by 32 so the drawn bitmap has a known size; once the
        // radius is set, corner pixel (0, 0) turns transparent while center pixel (16, 16) stays
        // red.
        icon.layout(0, 0, 32, 32);
        assertEquals(Color.RED, draw(icon).getPixel(0, 0));
        item.setLeftImgRadius(16);
        Bitmap rounded = draw(icon);
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(Color.RED, rounded.getPixel(16, 16));
    }

    /**
     * Renders the view at its current laid-out size, so the view must already have a nonzero width
     * and height.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void extraAreaHidesSiblingsUpToTheRootAndRestoresThem() {
        ListSelectItem<?, ?> item = activity.findViewById(R.id.item_seekbar);
        View titleLine = activity.findViewById(R.id.view_bottom_line);
        // item_set_plain is hidden before opening so the test can check that closing does not show
        // a view the open step never hid.
        View hiddenBefore = activity.findViewById(R.id.item_set_plain);
        hiddenBefore.setVisibility(View.GONE);
        View sibling = activity.findViewById(R.id.item_plain);
        View extra = item.findViewById(R.id.extra_content);
        assertEquals(View.GONE, extra.getVisibility());

        // Opening from the right icon hides sibling rows and views further up toward the root,
        // such as the search bar and the title bar's bottom line, while the title bar itself stays
        // visible.
        item.getRightImageView().performClick();
        assertTrue(item.isExtraViewShow());
        assertEquals(R.drawable.ex_on, resOf(item.getRightImageView().getDrawable()));
        assertEquals(View.VISIBLE, item.findViewById(R.id.line2).getVisibility());
        assertEquals(View.GONE, sibling.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_bar).getVisibility());
        assertEquals(View.GONE, titleLine.getVisibility());

        item.getRightImageView().performClick();
        assertFalse(item.isExtraViewShow());
        assertEquals(R.drawable.ex_off, resOf(item.getRightImageView().getDrawable()));
        assertEquals(View.GONE, item.findViewById(R.id.line2).getVisibility());
        assertEquals(View.VISIBLE, sibling.getVisibility());
        assertEquals(View.VISIBLE, titleLine.getVisibility());
        assertEquals(View.GONE, hiddenBefore.getVisibility());

        // Without an argument toggleExtraView flips the area; given true it closes the open area;
        // given the parent it opens the area but leaves siblings such as item_plain visible.
        item.toggleExtraView();
        assertTrue(item.isExtraViewShow());
        item.toggleExtraView(true);
        assertFalse(item.isExtraViewShow());
        ViewGroup parent = (ViewGroup) item.getParent();
        item.toggleExtraView(parent);
        assertTrue(item.isExtraViewShow());
        assertEquals(View.VISIBLE, sibling.getVisibility());

        ListSelectItem<?, ?> plain = activity.findViewById(R.id.item_plain);
        // item_plain has no extra area, so toggling leaves it closed. The getter for an extra kind
        // a row lacks throws a RuntimeException.
        plain.toggleExtraView();
        assertFalse(plain.isExtraViewShow());
        assertThrows(RuntimeException.class, item::getExtraRoller);
        assertThrows(RuntimeException.class, item::getExtraSpinner);
        assertThrows(RuntimeException.class, ((ListSelectItem<?, ?>) activity.findViewById(R.id.item_roller))::getExtraSeekbar);
    }

    @Test
    public void pickedValuesShowInTheRightText() {
        ListSelectItem<?, ?> seekbarItem = activity.findViewById(R.id.item_seekbar);
        // Moving the seek bar writes its progress into the right text as plain digits.
        seekbarItem.getExtraSeekbar().setProgress(40);
        assertEquals("40", seekbarItem.getRightText());

        ListSelectItem<?, ?> rollerItem = activity.findViewById(R.id.item_roller);
        // The roller's first child holds the radio buttons; clicking the one at index 2 puts its
        // label "Fast" into the right text.
        ViewGroup radios = (ViewGroup) rollerItem.getExtraRoller().getChildAt(0);
        radios.getChildAt(2).performClick();
        assertEquals("Fast", rollerItem.getRightText());

        ListSelectItem<?, Integer> spinnerItem = activity.findViewById(R.id.item_spinner);
        List<Object> picks = new ArrayList<>();
        // The listener records position, key and value in that order, so the expected list reads
        // as one pick.
        spinnerItem.setOnExtraSpinnerItemListener((position, key, value) -> picks.addAll(Arrays.asList(position, key, value)));
        assertNull(spinnerItem.getExtraRightValue());
        // Toggling first and idling the main looper give the spinner's RecyclerView time to lay
        // out its rows; without that the view holder for position 1 could be null.
        spinnerItem.toggleExtraView(false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView spinner = spinnerItem.getExtraSpinner();
        // Picking a row sets the right text, closes the area and hands position 1, key "Medium"
        // and value 720 to the listener; the row's Integer value type lets getExtraRightValue
        // return 720.
        spinner.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Medium", spinnerItem.getRightText());
        assertFalse(spinnerItem.isExtraViewShow());
        assertEquals(Arrays.asList(1, "Medium", 720), picks);
        assertEquals(Integer.valueOf(720), spinnerItem.getExtraRightValue());
    }
}
