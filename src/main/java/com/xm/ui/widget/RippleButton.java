/*
 * A tab-style button that inflates a template with a background image, three ripple images and a
 * label. A press swaps in the selected image and text color and starts three copies of a repeating
 * scale-and-fade animation, staggered by OFFSET ms through a Handler. Release or cancel restores
 * the normal look and clears the animations and pending messages. When up gestures are disabled,
 * the pressed look instead stays until actionUp, actionCancel or clearState is called. Touches
 * arrive on the background image view, and a listener passed to setOnTouchListener is stored and
 * consulted from there.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.UIUtils;
import com.xm.uilibrary.R;

public class RippleButton extends RelativeLayout implements View.OnTouchListener {

	/**
	 * Index 0 is the normal background, 1 the selected background and 2 the ripple image;
	 * mTextColor holds the normal and selected colors, indexed by mBtnValue.
	 */
	private int[] mImageId = new int[3];
	private int[] mTextColor = new int[2];
	private String mText;
	private float mTextSize;
	private ImageView mNormal, mWave1, mWave2, mWave3;
	private TextView mTextView;
	private ViewGroup mLayoutContent;

	/**
	 * 0 for normal, 1 while pressed; used as the index into mTextColor.
	 */
	private int mBtnValue = 0;

	private AnimationSet mAnimationSet1;
	private AnimationSet mAnimationSet2;
	private AnimationSet mAnimationSet3;

	/**
	 * The delay in ms between the start of one wave and the next; each wave's cycle lasts 3 *
	 * OFFSET = 1800 ms, so the three waves are spread evenly across a cycle.
	 */
	private static final int OFFSET = 600;
	private static final int MSG_WAVE2_ANIMATION = 2;
	private static final int MSG_WAVE3_ANIMATION = 3;
	
	private static final float TEXT_DEFAULT_SIZE=12;

	/**
	 * When false, a release or cancel leaves the button in its pressed look.
	 */
	private boolean mUpGestureEnable = true;

	public RippleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context,attrs);
	}

	public RippleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.xm_ui_ripple_tab_btn,this,true);
		TypedArray params = context.obtainStyledAttributes(attrs,R.styleable.ButtonCheck);
		mImageId[0] = params.getResourceId(R.styleable.ButtonCheck_NormalBkg,0);
		mImageId[1] = params.getResourceId(R.styleable.ButtonCheck_SelectedBkg,0);
		mImageId[2] = params.getResourceId(R.styleable.ButtonCheck_RippleRes,0);

		mTextColor[0]=params.getColor(R.styleable.ButtonCheck_TextNormalColor,Color.BLACK);
		mTextColor[1]=params.getColor(R.styleable.ButtonCheck_TextSelectedColor,Color.BLACK);
		// getDimension returns pixels, which is why onFinishInflate sets the size with
		// COMPLEX_UNIT_PX.
		mTextSize=params.getDimension(R.styleable.ButtonCheck_TextSize, UIUtils.sp2px(context,TEXT_DEFAULT_SIZE));
		mText=params.getString(R.styleable.ButtonCheck_Text);
		params.recycle();

		// Each wave gets its own AnimationSet, so each can hold its own start time.
		mAnimationSet1 = initAnimationSet();
		mAnimationSet2 = initAnimationSet();
		mAnimationSet3 = initAnimationSet();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mNormal = findViewById(R.id.iv_ripple_bg);
		mWave1 = findViewById(R.id.iv_ripple_action_1);
		mWave2 = findViewById(R.id.iv_ripple_action_2);
		mWave3 = findViewById(R.id.iv_ripple_action_3);
		mTextView=findViewById(R.id.tab_tv);
		mLayoutContent=findViewById(R.id.fl_content);

		// The size and color are applied only when a text attribute is given; without one the
		// label is hidden, and setTabText does not change this.
		if(mText!=null){
            mTextView.setText(mText);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			mTextView.setTextColor(mTextColor[mBtnValue]);
		}else{
			mTextView.setVisibility(GONE);
		}

		// Touches are taken on the background image, not on this layout.
		mNormal.setOnTouchListener(this);
		mNormal.setImageResource(mImageId[0]);
		mWave1.setImageResource(mImageId[2]);
		mWave2.setImageResource(mImageId[2]);
		mWave3.setImageResource(mImageId[2]);

	}
	/**
	 * Shows the pressed look and starts the waves; mBtnValue must be set first, since it picks the
	 * text color.
	 */
	public void actionDown(){

		mBtnValue = 1;
		mNormal.setImageResource(mImageId[1]);
		mTextView.setTextColor(mTextColor[mBtnValue]);
		mWave1.setVisibility(View.VISIBLE);
		mWave2.setVisibility(View.VISIBLE);
		mWave3.setVisibility(View.VISIBLE);
		setPressed(true);
		showWaveAnimation();
	}
	public void actionUp(){
		mBtnValue = 0;
		mNormal.setImageResource(mImageId[0]);
		mTextView.setTextColor(mTextColor[mBtnValue]);
		mWave1.setVisibility(View.INVISIBLE);
		mWave2.setVisibility(View.INVISIBLE);
		mWave3.setVisibility(View.INVISIBLE);
		setPressed(false);
		clearWaveAnimation();
	}
	public void setRippleButtonTextShadowStyle(float dx,float dy,int color,float radius){
		if(mTextView!=null){
			mTextView.setShadowLayer(radius, dx, dy, color);
		}
	}
	/**
	 * Does the same as actionUp.
	 */
	public void actionCancel(){
		mBtnValue = 0;
		mNormal.setImageResource(mImageId[0]);
		mTextView.setTextColor(mTextColor[mBtnValue]);
		mWave1.setVisibility(View.INVISIBLE);
		mWave2.setVisibility(View.INVISIBLE);
		mWave3.setVisibility(View.INVISIBLE);
		setPressed(false);
		clearWaveAnimation();
	}
	/**
	 * The no-argument Handler is bound to the looper of the thread that builds the view. Its
	 * messages start waves 2 and 3 after their delays.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WAVE2_ANIMATION:
				mWave2.startAnimation(mAnimationSet2);
				break;

			case MSG_WAVE3_ANIMATION:
				mWave3.startAnimation(mAnimationSet3);
				break;
			}
		}

	};

	/**
	 * The image is scaled from 1.0 to 1.5 about its centre while fading from 1.0 to 0.1, over 1800
	 * ms, repeating without end.
	 */
	private AnimationSet initAnimationSet() {
		AnimationSet as = new AnimationSet(true);
		float value = 1.50f;
		ScaleAnimation sa = new ScaleAnimation(1.0f, value, 1.0f, value,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		sa.setDuration(OFFSET * 3);
		sa.setRepeatCount(Animation.INFINITE);
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0.10f);
		aa.setDuration(OFFSET * 3);
		aa.setRepeatCount(Animation.INFINITE);
		as.addAnimation(sa);
		as.addAnimation(aa);

		return as;
	}

	/**
	 * Wave 1 starts at once, wave 2 after 600 ms and wave 3 after 1200 ms.
	 */
	public void showWaveAnimation() {
		mWave1.startAnimation(mAnimationSet1);
		mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, OFFSET);
		mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, OFFSET * 2);
	}

	/**
	 * The pending messages are removed so a delayed start cannot restart a wave after it has been
	 * cleared.
	 */
	public void clearWaveAnimation() {
		mWave1.clearAnimation();
		mWave2.clearAnimation();
		mWave3.clearAnimation();
		mHandler.removeMessages(MSG_WAVE2_ANIMATION);
		mHandler.removeMessages(MSG_WAVE3_ANIMATION);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			actionDown();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With up gestures disabled, the waves keep running after release.
			if(mUpGestureEnable){
				actionCancel();
			}
			break;
		}
		// Consumes the event when no listener is set. Otherwise the listener's result decides, but
		// the press is always taken, so that its release reaches this view and ends the press.
		return null==mOnTouchLs||mOnTouchLs.onTouch(v, event)||event.getAction()==MotionEvent.ACTION_DOWN;
	}
	private OnTouchListener mOnTouchLs;
	@Override
	public void setOnTouchListener(OnTouchListener ls){
		this.mOnTouchLs=ls;
	}
	public void setUpGestureEnable(boolean flag) {
		mUpGestureEnable = flag;
	}
	public void setTabText(String text){
		if(mTextView!=null){
			mTextView.setText(text);
		}
	}
	public boolean isUpGestureEnable() {
		return mUpGestureEnable;
	}
	
	/**
	 * Turns up gestures back on, then resets the look and stops the waves.
	 */
	public void clearState(){
		mUpGestureEnable=true;
		actionCancel();
	}

	/**
	 * The content area gets the given height minus the label's current height, e.g. 200 - 40 =
	 * 160. The label height is 0 before the first layout, and a height of zero or less restores
	 * WRAP_CONTENT.
	 */
	public void setMaxHeight(int height){
		int textHeight=mTextView.getHeight();
		ViewGroup.LayoutParams layoutParams=mLayoutContent.getLayoutParams();
		if(layoutParams!=null){
			if(height>0){
				layoutParams.height=height-textHeight;
			}else{
				layoutParams.height= LayoutParams.WRAP_CONTENT;
			}
		}
		mLayoutContent.requestLayout();
	}
	/**
	 * The cast requires the label to sit inside a LinearLayout in the template.
	 */
	public void setTabTextMargin(int left,int top,int right,int bottom){
		if(mTextView!=null){
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)mTextView.getLayoutParams();
			params.setMargins(left, top, right, bottom);
			mTextView.setLayoutParams(params);
			mTextView.requestLayout();
		}
		
	}
}
