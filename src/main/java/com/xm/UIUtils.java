package com.xm;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions for the widgets.
 */
public class UIUtils {

    /**
     * Scaled pixels to pixels with the context's display metrics, so the user's font scale applies.
     */
    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
