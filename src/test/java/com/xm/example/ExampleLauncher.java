/*
 * Builds the example activity under Robolectric on a 360 by 1000 dp screen, reads back what each
 * example widget shows, and prints one line per widget to standard output. It then renders the
 * whole window into a PNG file. Views are found by resource id in the activity's tree, and two
 * small helpers read a child TextView's text and a view's visibility. Nothing is asserted, so a
 * run fails only when a lookup, cast or file write throws.
 */
package com.xm.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xm.ui.widget.ItemSetLayout;
import com.xm.ui.widget.ListSelectItem;
import com.xm.ui.widget.MoreSelectSwitch;
import com.xm.ui.widget.XTitleBar;
import com.xm.uilibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the example screen under Robolectric, prints what each widget shows and saves the screen
 * as target/example.png. Run it with: mvn -q test -Dtest=ExampleLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so the layout is inflated
        // and laid out before any view is read.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        XTitleBar<?> titleBar = activity.findViewById(R.id.title_bar);
        System.out.println("XTitleBar: title '" + titleBar.getTitleText() + "', right text '" + titleBar.getRightTitleText()
                + "', bottom tip '" + titleBar.getBottomTipTextView().getText() + "'");
        // The two item-set rows differ in whether they hold an item_set_value child; where it is
        // absent findViewById returns null and the slot prints as "empty".
        for (int id : new int[]{R.id.item_set, R.id.item_set_plain}) {
            ItemSetLayout itemSet = activity.findViewById(id);
            TextView slot = itemSet.findViewById(R.id.item_set_value);
            System.out.println("ItemSetLayout: title '" + text(itemSet, R.id.left_title_tv) + "', line "
                    + shown(itemSet.findViewById(R.id.ver_line)) + ", slot " + (slot == null ? "empty" : "'" + slot.getText() + "'"));
        }
        for (int id : new int[]{R.id.item_plain, R.id.item_seekbar, R.id.item_roller, R.id.item_spinner, R.id.item_switch}) {
            ListSelectItem<?, ?> item = activity.findViewById(id);
            System.out.println("ListSelectItem: title '" + item.getTitle() + "', tip '" + item.getTip() + "', right text '"
                    + item.getRightText() + "', extra area " + (item.isExtraViewShow() ? "open" : "closed")
                    + ", switch state " + item.getSwitchState());
        }
        // Only the roller row answers getExtraRoller; ListSelectItemTest expects rows of another
        // kind to throw.
        ListSelectItem<?, ?> roller = activity.findViewById(R.id.item_roller);
        System.out.println("RollerRadioGroup (in Speed): items " + roller.getExtraRoller().getData());
        MoreSelectSwitch moreSwitch = activity.findViewById(R.id.more_switch);
        System.out.println("MoreSelectSwitch: position " + moreSwitch.getSwitchState() + " of " + moreSwitch.getSwitchCount());
        System.out.println("RippleButton: label '" + text(activity.findViewById(R.id.ripple_btn), R.id.tab_tv) + "'");
        // Both bars keep their list under the same id, so one loop serves both. getChildAt(0) is
        // the first laid-out row, so the list needs at least one visible entry, or text() gets
        // null and throws.
        for (int id : new int[]{R.id.search_bar, R.id.area_search_bar}) {
            View bar = activity.findViewById(id);
            RecyclerView list = bar.findViewById(R.id.rv_pet_variety);
            System.out.println(bar.getClass().getSimpleName() + ": " + list.getAdapter().getItemCount() + " entries, first '"
                    + text(list.getChildAt(0), R.id.tv_title) + " / " + text(list.getChildAt(0), R.id.tv_content) + "'"
                    + (id == R.id.area_search_bar ? ", recommended '" + text(bar, R.id.tv_area) + " " + text(bar, R.id.tv_area_code) + "'" : ""));
        }

        // Drawing the decor view rather than the content view captures the whole window at the
        // size the @Config screen gives it.
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on setup() having laid out
        // the window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create the
        // target directory.
        File png = new File("target/example.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    /**
     * The id must resolve to a TextView under parent: a missing view gives a NullPointerException
     * and another view type a ClassCastException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * INVISIBLE and GONE both count as hidden.
     */
    private static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
