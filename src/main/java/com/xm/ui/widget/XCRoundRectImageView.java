/*
 * Clips the image drawing to a rounded rectangle inside the padding when the radius is above 0,
 * and draws it as a plain ImageView otherwise; setImageRadius stores the radius and invalidates,
 * so the next onDraw picks it up.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its content with rounded corners of the radius given to setImageRadius.
 * A radius of 0 draws it square.
 */
public class XCRoundRectImageView extends ImageView {
    private float imageRadius;
    /**
     * Reused on every draw so onDraw allocates nothing; reset clears the previous frame's shape
     * before the new one is added.
     */
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    public XCRoundRectImageView(Context context) {
        this(context, null);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageRadius(float radius) {
        imageRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (imageRadius > 0) {
            clipRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            clipPath.reset();
            clipPath.addRoundRect(clipRect, imageRadius, imageRadius, Path.Direction.CW);
            // save and restore bracket the clip so it covers only this drawing and not what the
            // canvas draws afterwards.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
