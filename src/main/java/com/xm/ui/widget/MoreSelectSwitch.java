/*
 * Draws a pill-shaped switch with switchCount positions and a white knob, with the open color
 * filling from the left end up to the knob. onMeasure keeps the measured height and sets the width
 * to the height without vertical padding, times switchCount, plus horizontal padding; it splits
 * this width into equal items and places the knob from switchState. setSwitchState and presses
 * change the state, and a linear ValueAnimator moves the knob offset animationWidth, which onDraw
 * reads together with animationAlpha. Any running animation is cancelled before a new state is
 * applied, and a registered listener is told the old and new state on each press.
 */
package com.xm.ui.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.xm.uilibrary.R;

public class MoreSelectSwitch extends View implements View.OnTouchListener {
    private static final int SWITCH_DEFAULT_COUNT = 3;
    private int switchCount = SWITCH_DEFAULT_COUNT;
    private int openColor;
    private int closeColor;
    private Paint paint;
    private int switchState = 0;//开关状态

    /**
     * Knob offset in pixels from the left edge; it equals switchState * itemWidth when no
     * animation is running.
     */
    private int animationWidth;
    /**
     * Alpha of the open layer, from 0 to 255, proportional to animationWidth over the full travel
     * of (switchCount - 1) items.
     */
    private int animationAlpha;
    private int animationDuration;
    private ValueAnimator animator;
    /**
     * width / switchCount by integer division; this is also the height of the pill and the knob as
     * drawn.
     */
    private int itemWidth;
    private int height;
    private int width;

    private int xPad;//UI需要左右2边的padding
    private int yPad;//UI需要上下2边的padding
    private boolean isSupportGradient;//是否支持渐变

    public MoreSelectSwitch(Context context) {
        this(context,null);
    }

    public MoreSelectSwitch(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MoreSelectSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){


        TypedArray params = context.obtainStyledAttributes(attrs,R.styleable.MoreSelectSwitch);
        if (params != null) {
            switchCount = params.getInteger(R.styleable.MoreSelectSwitch_SwitchCount,SWITCH_DEFAULT_COUNT);
            openColor = params.getColor(R.styleable.MoreSelectSwitch_OpenColor,context.getResources().getColor(R.color.theme_color));
            closeColor = params.getColor(R.styleable.MoreSelectSwitch_CloseColor,context.getResources().getColor(R.color.btn_unselected));
            isSupportGradient = params.getBoolean(R.styleable.MoreSelectSwitch_SupportGradient,true);
            animationDuration=params.getInteger(R.styleable.MoreSelectSwitch_Duration, 200);
            params.recycle();
        }

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        setClickable(true);
        setOnTouchListener(this);
    }

    /**
     * Layers are drawn in order so each one covers the last: the close-color pill across the whole
     * width, the open-color pill from the left up to the knob, then the knob. Each pill is two
     * half-circle arcs joined by a rectangle between their centres.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画关闭颜色
        paint.setColor(closeColor);
        canvas.drawArc(new RectF(0, 0, itemWidth, itemWidth), 90, 180, false, paint);
        canvas.drawRect(new RectF(itemWidth / 2, 0, width - itemWidth / 2, itemWidth), paint);
        canvas.drawArc(new RectF(width - itemWidth, 0, width, itemWidth), 270, 180, false, paint);

        //画打开颜色
        if (switchState >= 0) {
            paint.setColor(openColor);
            // With gradient on, the open layer fades in with position. At state 0 it also uses
            // animationAlpha, which is 0 once the knob rests at the left, so no open color shows
            // there; otherwise a nonzero state is drawn fully opaque.
            if (isSupportGradient || switchState == 0){
                paint.setAlpha(animationAlpha);
            }else{
                paint.setAlpha(255);
            }

            canvas.drawArc(new RectF(0, 0, itemWidth, itemWidth), 90, 180, false, paint);
            // The rectangle runs one pixel past the centre of the right arc so the two shapes
            // overlap.
            canvas.drawRect(new RectF(itemWidth / 2, 0, animationWidth+ itemWidth / 2 + 1, itemWidth), paint);
            canvas.drawArc(new RectF(animationWidth, 0, animationWidth + itemWidth, itemWidth), 270, 180, false, paint);
        }

        //画中间的白色原点
        paint.setColor(Color.WHITE);
        // The knob radius is 5 px less than half an item, centred on the current offset.
        canvas.drawCircle(animationWidth + itemWidth / 2, itemWidth / 2, itemWidth / 2 - 5, paint);
    }

    /**
     * Example: height 40, no padding and three items give width 120 and itemWidth 40; in state 1
     * the knob sits at 40 and the alpha is 40 / 80 * 255 = 127 after truncation.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        xPad = getPaddingLeft() + getPaddingRight();
        yPad = getPaddingTop() + getPaddingBottom();
        height = getMeasuredHeight();
        width = (height - yPad) * switchCount + xPad;
        itemWidth = width / switchCount;
        setMeasuredDimension(width,height);

        // Until the view is measured to a nonzero size, the knob offset and alpha keep their
        // current values.
        if (itemWidth > 0) {
            animationWidth = switchState * itemWidth;
            animationAlpha = (int) ((animationWidth * 1.00f) / (itemWidth * (switchCount - 1)) * 255);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    public int getSwitchCount() {
        return switchCount;
    }

    /**
     * An unchanged count returns early. The width is recomputed from the height and padding cached
     * by the last onMeasure, e.g. height 40, no padding and four items give 160. It goes into the
     * layout params only when positive, which means after a measure.
     */
    public void setSwitchCount(int switchCount) {

        if (this.switchCount == switchCount){
            return;
        }
        this.switchCount = switchCount;
        width = (height - yPad) * switchCount + xPad;
        itemWidth = width / switchCount;
        if (width > 0) {
            getLayoutParams().width = width;
            requestLayout();
        }
        postInvalidate();
    }

    public int getSwitchState() {
        return switchState;
    }

    /**
     * The state is reduced modulo switchCount, e.g. 4 with three items becomes 1; Java's remainder
     * keeps the sign of a negative input, and onDraw draws no open layer for negative states. With
     * one item, or before measuring, the state is only stored, and onMeasure places the knob
     * later.
     */
    public void setSwitchState(int switchState, boolean isAnimator) {
        stopAnimator();
        int beforeSwitchState = this.switchState;
        this.switchState = switchState % switchCount;

        if (switchCount <= 1 || itemWidth <= 0) {
            return;
        }

        // An unchanged state is snapped to, since the cancelled animation may have stopped short.
        if (isAnimator && beforeSwitchState != this.switchState){
            startAnimator(beforeSwitchState, this.switchState);
        }else{
            animationWidth = this.switchState * itemWidth;
            animationAlpha = (int) ((animationWidth * 1.00f) / (itemWidth * (switchCount - 1)) * 255);
            postInvalidate();
        }
    }

    /**
     * The argument is stored as a color value. 0 is ignored, and no redraw is requested, so the
     * change appears at the next draw; setCloseColorId works the same way.
     */
    public void setOpenColorId(int openColor) {
        if (openColor != 0){
            this.openColor = openColor;
        }
    }

    public void setCloseColorId(int closeColor) {
        if (closeColor != 0){
            this.closeColor = closeColor;
        }
    }

    /**
     * Only ACTION_DOWN is handled. Returning false lets the view's own touch and click handling
     * run as well; clearing clickable turns switching off.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!isClickable()) {
            return false;
        }

        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The knob jumps to the resting offset of the current state, so the next animation
                // starts from that offset and not from wherever the cancelled one stopped.
                stopAnimator();
                if (switchCount > 1 && itemWidth > 0) {
                    animationWidth = switchState * itemWidth;
                    animationAlpha = (int) ((animationWidth * 1.00f) / (itemWidth * (switchCount - 1)) * 255);
                    postInvalidate();
                }

                int beforeSwitchState = switchState;
                // With 3 or more items the touched item is chosen, e.g. x = 95 and itemWidth = 40
                // give 2; the pixels past the last whole item belong to it. With fewer items each
                // press cycles, e.g. 0, 1, 0 for two items.
                if (switchCount >= 3){
                    switchState = Math.min((int)(motionEvent.getX()/itemWidth), switchCount - 1);
                }else{
                    switchState = ++switchState % switchCount;
                }

                startAnimator(beforeSwitchState, switchState);

                // The listener is also called when the press lands on the current item; then
                // before equals after and startAnimator does nothing.
                if (onMoreSelSwitchClickListener != null){
                    onMoreSelSwitchClickListener.onMoreClick(this, switchCount, beforeSwitchState, switchState);
                }
                break;
        }

        return false;
    }

    /**
     * Moves the knob from one item's offset to another's. For example, going from 0 to 2 with
     * itemWidth 40 animates 0..80 px while the alpha rises from 0 to 255 over animationDuration
     * ms. Nothing runs before measuring or when the two states are equal.
     */
    private void startAnimator(int beforeSwitchState, int afterSwitchState) {
        if (itemWidth <= 0) {
            return;
        }
        if (beforeSwitchState == afterSwitchState){
            return;
        }

        final int startValue = beforeSwitchState * itemWidth;
        final int endValue = afterSwitchState * itemWidth;
        animator = ValueAnimator.ofInt(startValue, endValue);
        animator.setDuration(animationDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationWidth = (int) animation.getAnimatedValue();
                animationAlpha = (int) (((animationWidth * 1.00f) / (itemWidth * (switchCount - 1) * 1.00f)) * 255);
                postInvalidate();
            }
        });

        animator.start();
    }

    /**
     * Cancelling leaves animationWidth at its last animated value; clearing the reference makes a
     * second call do nothing.
     */
    private void stopAnimator(){
        if (animator != null){
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Values of zero or less are ignored; a new duration takes effect from the next animation
     * started.
     */
    public void setAnimationDuration(int animationDuration) {
        if (animationDuration > 0){
            this.animationDuration = animationDuration;
        }
    }

    public int getAnimationDuration() {
        return animationDuration;
    }


    /**
     * Only one listener is held; passing null stops notifications, since onTouch checks for null.
     */
    public void setOnMoreSelSwitchClickListener(OnMoreSelSwitchClickListener onMoreSelSwitchClickListener) {
        this.onMoreSelSwitchClickListener = onMoreSelSwitchClickListener;
    }

    public interface OnMoreSelSwitchClickListener{
        void onMoreClick(View moreSelSwitch, int itemCount, int beforeSwitchState, int afterSwitchState);
    }

    private OnMoreSelSwitchClickListener onMoreSelSwitchClickListener;
}
