/*
 * Checks four widgets from the example screen: the item-set row's attributes, the multi-position
 * switch's touch handling and drawing, the ripple button's press and release states, and the title
 * bar's attributes, click callbacks and visibility setters. Each test starts from a fresh activity
 * made in setUp, and the pixel checks render a view into a bitmap through the local draw helper.
 * The static helpers resOf and touch are public; ListSelectItemTest imports resOf. touch hands a
 * single made-up event to a view's dispatchTouchEvent.
 */
package com.xm.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xm.example.ExampleActivity;
import com.xm.uilibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ItemSetLayout, MoreSelectSwitch, RippleButton and XTitleBar, inflated from the example screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    /**
     * Theme color expected on the item-set title and on the pressed ripple label.
     */
    private static final int THEME = 0xFF1E88E5;
    private ExampleActivity activity;
    /**
     * Screen density read in setUp, used to turn the layout's dp sizes into the pixel values the
     * widgets report.
     */
    private float density;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        density = activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns the resource id Robolectric recorded when the drawable was loaded, so a test can
     * compare images by id rather than by pixels.
     */
    public static int resOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Down time and event time are both 0; the event is recycled right after dispatch, so nothing
     * may keep it.
     */
    public static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void itemSetLayoutAppliesItsAttributes() {
        ItemSetLayout itemSet = activity.findViewById(R.id.item_set);
        TextView title = itemSet.findViewById(R.id.left_title_tv);
        assertEquals("Network", title.getText().toString());
        assertEquals(THEME, title.getCurrentTextColor());
        // The title size is 18 scaled by density, with a tolerance for float rounding.
        assertEquals(18 * density, title.getTextSize(), 0.01);
        assertEquals(View.VISIBLE, itemSet.findViewById(R.id.ver_line).getVisibility());
        assertNotNull(itemSet.getMainLayout().findViewById(R.id.item_set_value));
        View content = itemSet.findViewById(R.id.ll_content);
        // Left padding is compared as the truncated pixel value of 12 dp; top padding comes from a
        // dimension resource instead.
        assertEquals((int) (12 * density), content.getPaddingLeft());
        assertEquals((int) activity.getResources().getDimension(R.dimen.half_of_normal_padding), content.getPaddingTop());

        ItemSetLayout plain = activity.findViewById(R.id.item_set_plain);
        assertEquals(View.GONE, plain.findViewById(R.id.ver_line).getVisibility());
        // The plain row has no value child, so the lookup returns null.
        assertNull(plain.findViewById(R.id.item_set_value));

        // A null title is ignored and leaves "Wired" in place.
        itemSet.setLeftTitle("Wired");
        itemSet.setLeftTitle(null);
        assertEquals("Wired", title.getText().toString());
    }

    @Test
    public void switchPicksThePressedPositionAndDrawsTheFill() {
        MoreSelectSwitch moreSwitch = activity.findViewById(R.id.more_switch);
        // The switch is three squares wide, so its height equals one position's width; x of 2.5 or
        // 1.5 items lands in the middle of position 2 or position 1.
        int item = moreSwitch.getHeight();
        assertEquals(3 * item, moreSwitch.getWidth());
        List<Integer> calls = new ArrayList<>();
        moreSwitch.setOnMoreSelSwitchClickListener((v, count, before, after) -> calls.addAll(Arrays.asList(count, before, after)));

        // Touching position 2 jumps there straight from 0, and the listener gets count 3, before
        // 0, after 2.
        touch(moreSwitch, MotionEvent.ACTION_DOWN, 2.5f * item, item / 2f);
        assertEquals(2, moreSwitch.getSwitchState());
        assertEquals(Arrays.asList(3, 0, 2), calls);
        // Idling for a second lets the move finish before pixels are read: position 0 is then
        // filled 0xFF43A047 and position 2, where the knob sits, is white.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap full = draw(moreSwitch);
        assertEquals(0xFF43A047, full.getPixel(item / 2, item / 2));
        assertEquals(Color.WHITE, full.getPixel(5 * item / 2, item / 2));

        // State 3 on a three-position switch becomes 0; with the knob at position 0 the middle
        // position draws in the unselected color.
        moreSwitch.setSwitchState(3, false);
        assertEquals(0, moreSwitch.getSwitchState());
        Bitmap empty = draw(moreSwitch);
        assertEquals(activity.getColor(R.color.btn_unselected), empty.getPixel(3 * item / 2, item / 2));
        assertEquals(Color.WHITE, empty.getPixel(item / 2, item / 2));

        // A listener that sets the state it was handed leaves the knob on that position.
        moreSwitch.setOnMoreSelSwitchClickListener((v, count, before, after) -> moreSwitch.setSwitchState(after, true));
        // Touching position 1 makes the listener call setSwitchState(1, true) from inside the
        // callback; after the animation the white knob sits at position 1.
        touch(moreSwitch, MotionEvent.ACTION_DOWN, 1.5f * item, item / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Color.WHITE, draw(moreSwitch).getPixel(3 * item / 2, item / 2));
    }

    @Test
    public void switchInAListRowCyclesItsTwoPositions() {
        ListSelectItem<?, ?> row = activity.findViewById(R.id.item_switch);
        MoreSelectSwitch rowSwitch = row.findViewById(R.id.btn_switch);
        assertEquals(View.VISIBLE, rowSwitch.getVisibility());
        // The row shows its switch in place of icon2.
        assertEquals(View.GONE, row.findViewById(R.id.icon2).getVisibility());
        List<Integer> states = new ArrayList<>();
        row.setOnMoreSelSwitchClickListener((v, count, before, after) -> states.add(after));

        // Two touches at the same point cycle the two-position switch from 0 to 1 and back to 0
        // rather than picking the touched position.
        touch(rowSwitch, MotionEvent.ACTION_DOWN, 1, 1);
        touch(rowSwitch, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(Arrays.asList(1, 0), states);
        // State 3 lands on 1 here and on 0 for the three-position switch, matching 3 mod 2 and 3
        // mod 3.
        row.setSwitchState(3, false);
        assertEquals(1, row.getSwitchState());

        activity.setContentView(R.layout.test_widget_variants);
        // Idling lets the new content view finish layout so the switch has a width to measure.
        shadowOf(Looper.getMainLooper()).idle();
        MoreSelectSwitch closeColored = activity.findViewById(R.id.item_icon_value).findViewById(R.id.btn_switch);
        // Two squares wide, so half the width is one position; the pixel at 1.5 items lies in
        // position 1, expected in 0xFF8E24AA for this row's switch.
        int item = closeColored.getWidth() / 2;
        assertEquals(0xFF8E24AA, draw(closeColored).getPixel(3 * item / 2, item / 2));
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void rippleButtonShowsThePressUntilRelease() {
        RippleButton button = activity.findViewById(R.id.ripple_btn);
        ImageView background = button.findViewById(R.id.iv_ripple_bg);
        TextView label = button.findViewById(R.id.tab_tv);
        View[] waves = {button.findViewById(R.id.iv_ripple_action_1), button.findViewById(R.id.iv_ripple_action_2),
                button.findViewById(R.id.iv_ripple_action_3)};

        // On press the background switches to ex_on, the label takes the theme color, and all
        // three waves show, with an animation started on the first.
        touch(background, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(R.drawable.ex_on, resOf(background.getDrawable()));
        assertEquals(THEME, label.getCurrentTextColor());
        assertNotNull(waves[0].getAnimation());
        for (View wave : waves) {
            assertEquals(View.VISIBLE, wave.getVisibility());
        }

        // Release reverses each change and clears the animations, leaving the waves INVISIBLE
        // rather than GONE.
        touch(background, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(R.drawable.ex_off, resOf(background.getDrawable()));
        assertEquals(0xFF616161, label.getCurrentTextColor());
        for (View wave : waves) {
            assertEquals(View.INVISIBLE, wave.getVisibility());
            assertNull(wave.getAnimation());
        }

        // With up gestures disabled a release leaves the pressed look in place until clearState
        // resets it; clearState also turns up gestures back on.
        button.setUpGestureEnable(false);
        touch(background, MotionEvent.ACTION_DOWN, 1, 1);
        touch(background, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(R.drawable.ex_on, resOf(background.getDrawable()));
        button.clearState();
        assertEquals(R.drawable.ex_off, resOf(background.getDrawable()));
        assertTrue(button.isUpGestureEnable());

        // A touch listener that leaves the press unconsumed still lets the release end it.
        button.setOnTouchListener((v, event) -> false);
        int[] buttonAt = new int[2];
        int[] backgroundAt = new int[2];
        button.getLocationInWindow(buttonAt);
        background.getLocationInWindow(backgroundAt);
        // The touch aims at the background's center in the button's own coordinates, taken as the
        // difference of their window positions, so the button's dispatch reaches the background.
        float x = backgroundAt[0] - buttonAt[0] + background.getWidth() / 2f;
        float y = backgroundAt[1] - buttonAt[1] + background.getHeight() / 2f;
        touch(button, MotionEvent.ACTION_DOWN, x, y);
        assertEquals(R.drawable.ex_on, resOf(background.getDrawable()));
        touch(button, MotionEvent.ACTION_UP, x, y);
        assertEquals(R.drawable.ex_off, resOf(background.getDrawable()));
        // The release also clears the first wave's animation.
        assertNull(waves[0].getAnimation());
    }

    @Test
    public void titleBarAppliesAttributesAndFlipsItsButtons() {
        XTitleBar<?> bar = activity.findViewById(R.id.title_bar);
        assertEquals("Settings", bar.getTitleText());
        assertEquals(0xFF212121, ((TextView) bar.findViewById(R.id.title)).getCurrentTextColor());
        assertEquals("Edit", bar.getRightTitleText());
        // The underline is checked through the paint flags of the right text view.
        assertTrue((bar.getRightTextView().getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals(View.GONE, bar.findViewById(R.id.left_tv).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.view_bottom_line).getVisibility());
        assertEquals("All widgets", bar.getBottomTipTextView().getText().toString());

        List<String> clicks = new ArrayList<>();
        // Each callback appends its name, so the list records the order in which the buttons
        // fired.
        bar.setLeftClick(() -> clicks.add("left"));
        bar.setRightIvClick(() -> clicks.add("right"));
        bar.setSecondRightTvClick(() -> clicks.add("second"));
        bar.getRightBtn().performClick();
        bar.getSecondRightBtn().performClick();
        bar.getLeftBtn().performClick();
        assertEquals(Arrays.asList("right", "second", "left"), clicks);
        // The right image is checked on its drawable, but the second right button on its
        // background.
        assertEquals(R.drawable.ex_on, resOf(bar.getRightBtn().getDrawable()));
        assertEquals(R.drawable.ex_on, resOf(bar.getSecondRightBtn().getBackground()));
        // The right tap flipped the index the left icon shares, so the left tap flips it back.
        assertEquals(R.drawable.ex_off, resOf(bar.getLeftBtn().getDrawable()));

        // setViewVisibility picks the child through the ViewName enum.
        bar.setViewVisibility(XTitleBar.ViewName.mTitle, View.GONE);
        assertEquals(View.GONE, bar.findViewById(R.id.title).getVisibility());
        bar.setShowBottomLine(false);
        assertEquals(View.GONE, bar.findViewById(R.id.view_bottom_line).getVisibility());
        // An empty tip hides the tip view and a non-empty one shows it again with the new text;
        // neither brings back the bottom line hidden just before.
        bar.setBottomTip("");
        assertEquals(View.GONE, bar.getBottomTipTextView().getVisibility());
        bar.setBottomTip("Saved");
        assertEquals(View.VISIBLE, bar.getBottomTipTextView().getVisibility());
        assertEquals("Saved", bar.getBottomTipTextView().getText().toString());
        assertFalse(bar.isShowBottomLine());

        // Buttons given only a normal image keep it when tapped.
        activity.setContentView(R.layout.test_widget_variants);
        XTitleBar<?> plain = activity.findViewById(R.id.title_bar_normal_only);
        // Every button is tapped, the left one twice, yet all three still show ex_off.
        plain.getRightBtn().performClick();
        plain.getSecondRightBtn().performClick();
        plain.getLeftBtn().performClick();
        plain.getLeftBtn().performClick();
        assertEquals(R.drawable.ex_off, resOf(plain.getRightBtn().getDrawable()));
        assertEquals(R.drawable.ex_off, resOf(plain.getSecondRightBtn().getBackground()));
        assertEquals(R.drawable.ex_off, resOf(plain.getLeftBtn().getDrawable()));
    }
}
