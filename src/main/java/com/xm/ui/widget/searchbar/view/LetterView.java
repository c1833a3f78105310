/*
 * Draws 27 labels in equal-height cells down the view and maps touches to a cell: a down or move
 * computes the cell under the finger, and when it differs from the last one it stores it, redraws
 * with that letter highlighted and calls the listener. Lifting or cancelling clears the highlight
 * so the next touch reports again.
 */
package com.xm.ui.widget.searchbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index, A to Z and # from top to bottom. Touching or sliding over it reports the
 * letter under the finger, which is drawn in the colour given to setColorId.
 */
public class LetterView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int colorId = Color.RED;
    /**
     * Index of the highlighted letter, -1 while no finger is down.
     */
    private int touchedIndex = -1;
    private OnLetterSelectListener onLetterSelectListener;

    public interface OnLetterSelectListener {
        void onSelected(String letter);
    }

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
        invalidate();
    }

    public void setOnLetterSelectListener(OnLetterSelectListener onLetterSelectListener) {
        this.onLetterSelectListener = onLetterSelectListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length;
        // Text size is 80% of the smaller of cell height and width, so letters fit both narrow and
        // short views.
        paint.setTextSize(Math.min(cellHeight, getWidth()) * 0.8f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? colorId : Color.GRAY);
            // The baseline sits at the cell's bottom minus the descent, so descenders stay inside
            // the cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * (i + 1) - paint.descent(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Maps y to a cell: on a 540-pixel view each of the 27 cells is 20 high, so y 110
                // gives 110 / 540 * 27 = 5.5, truncated to 5, the letter F.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // A finger slid above or below the view still maps to A or #.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // A slide reports each letter once, when the finger enters it.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (onLetterSelectListener != null) {
                        onLetterSelectListener.onSelected(LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
