/*
 * Builds a title bar from a bundled layout: a left icon and text, a centered title with an
 * optional tip line below it, a right icon and text, a second right icon, an optional extra right
 * view and a bottom divider. The constructor only reads the XML attributes into fields.
 * onFinishInflate then looks up the child views and applies those values and click handlers to
 * them, so setters that use the views directly work only after inflation finishes. The left and
 * right icons share one 0/1 state index that picks between two image resources, while the second
 * right icon keeps its own index. onLayout keeps the title region padded by the second right
 * icon's width on both sides.
 */
package com.xm.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.UIUtils;
import com.xm.uilibrary.R;

/**
 * T is the type the inflated extra right view is stored as; the cast made at inflation is
 * unchecked under generic erasure.
 */
public class XTitleBar<T> extends RelativeLayout {
    /**
     * Default sizes are in sp. Each is converted with UIUtils.sp2px and used only when the
     * matching size attribute is absent.
     */
    private static final float TITLE_TEXT_DEFAULT_SIZE = 17;
    private static final float LEFT_TEXT_DEFAULT_SIZE = 14;
    private static final float RIGHT_TEXT_DEFAULT_SIZE = 14;
    private static final float BOTTOM_TEXT_DEFAULT_SIZE = 10;
    private OnLeftClickListener mOnLeftClick;
    private OnRightClickListener mOnRightClick;
    private OnSecondRightClickListener mOnSecondRightClick;
    private RelativeLayout mItemLayout;
    private RelativeLayout mTitleContent;
    private ImageView mLeftIv;
    private TextView mLeftTv;
    private TextView mTitle;
    private TextView mBottomTip;
    private ImageView mRightIv;
    private TextView mRightTv;
    private ImageView mSecondRightIv;
    private View mBottomLineView;//底部分割线
    private String _titleText;
    private int _titleColor=0;
    private float _titleSize=0;
    /**
     * Index 0 holds the LeftBtn_Nor resource and index 1 holds LeftBtn_Sel. _btnValue chooses
     * between them, and 0 in a slot means there is no image for that state.
     */
    private int[] _leftImageID=new int[2];
    private String _leftText;
    private int _leftTextColor=0;
    private float _leftTextSize=0;
    private int[] _rightImageID=new int[2];
    private int[] _secondRightImageID=new int[2];
    private String _rightText;
    private int _rightTextColor=0;
    private float _rightTextSize=0;
    /**
     * One 0/1 index is shared by both the left and the right icon arrays, so tapping either icon
     * flips the state the other one uses next. Any value other than 0 or 1 makes the array lookups
     * throw.
     */
    private int _btnValue=0;
    /**
     * Separate 0/1 index into _secondRightImageID. It is read from the same ImageValue attribute
     * as _btnValue, so both start equal but then toggle independently.
     */
    private int _secondRightBtnValue=0;
    /**
     * Layout resource for the extra right view; 0 means none is inflated.
     */
    private int rightExViewId;
    private float rightImageWidth;
    private float rightImageHeight;
    private int itemMinHeight = 0;
    private String bottomTipText;
    private boolean isShowBottomLine;
    private boolean isShowBottomTip;
    private FrameLayout rightExtraViewLayout;
    private T rightExView;
    private float bottomTipTextSize;
    private int bottomTipTextColor;
    private int leftImgPadding;
    private int rightImgPadding;
    private boolean isShowUnderLineTextFlag;

    /**
     * Inflating with attachToRoot true adds the bundled layout as children right away. The views
     * are not looked up until onFinishInflate, so every attribute is first kept in a field.
     * Missing colors read as 0, and missing dimensions read as 0 except the text sizes, which fall
     * back to the sp defaults.
     */
    public XTitleBar(Context context, AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater.from(context).inflate(R.layout.xm_ui_item_title_bar, this, true);
        TypedArray _typedArray = context.obtainStyledAttributes(attrs, R.styleable.XTitleBar);
        //初始化标题相关属性
        _titleText=_typedArray.getString(R.styleable.XTitleBar_TitleText);
        _titleColor=_typedArray.getColor(R.styleable.XTitleBar_TitleTextColor, 0);
        _titleSize=_typedArray.getDimension(R.styleable.XTitleBar_TitleTextSize, UIUtils.sp2px(getContext(), TITLE_TEXT_DEFAULT_SIZE));
        rightImageWidth=_typedArray.getDimension(R.styleable.XTitleBar_XTitleImageRightWidth, 0);
        rightImageHeight=_typedArray.getDimension(R.styleable.XTitleBar_XTitleImageRightHeight, 0);
        _btnValue=_typedArray.getInteger(R.styleable.XTitleBar_ImageValue, 0);
        _secondRightBtnValue=_typedArray.getInteger(R.styleable.XTitleBar_ImageValue, 0);
        //初始化左边按钮相关属性
        _leftImageID[0]=_typedArray.getResourceId(R.styleable.XTitleBar_LeftBtn_Nor, 0);
        _leftImageID[1]=_typedArray.getResourceId(R.styleable.XTitleBar_LeftBtn_Sel, 0);
        _leftText=_typedArray.getString(R.styleable.XTitleBar_LeftText);
        _leftTextColor=_typedArray.getColor(R.styleable.XTitleBar_LeftTextColor, 0);
        _leftTextSize=_typedArray.getDimension(R.styleable.XTitleBar_LeftTextSize, UIUtils.sp2px(getContext(), LEFT_TEXT_DEFAULT_SIZE));
        //初始化右边按钮相关属性
        _rightImageID[0]=_typedArray.getResourceId(R.styleable.XTitleBar_RightBtn_Nor, 0);
        _rightImageID[1]=_typedArray.getResourceId(R.styleable.XTitleBar_RightBtn_Sel, 0);
        //初始化第二个右边按钮相关属性
        _secondRightImageID[0]=_typedArray.getResourceId(R.styleable.XTitleBar_SecondRightBtn_Nor, 0);
        _secondRightImageID[1]=_typedArray.getResourceId(R.styleable.XTitleBar_SecondRightBtn_Sel, 0);

        _rightText=_typedArray.getString(R.styleable.XTitleBar_RightText);
        _rightTextColor=_typedArray.getColor(R.styleable.XTitleBar_RightTextColor, 0);
        _rightTextSize=_typedArray.getDimension(R.styleable.XTitleBar_RightTextSize, UIUtils.sp2px(getContext(), RIGHT_TEXT_DEFAULT_SIZE));
        rightExViewId = _typedArray.getResourceId(R.styleable.XTitleBar_TitleRightExtraViewLayout, 0);
        isShowBottomLine = _typedArray.getBoolean(R.styleable.XTitleBar_IsShowBottomLine, false);
        // The dimension is truncated to whole pixels; 0 sets no minimum height.
        itemMinHeight = (int) _typedArray.getDimension(R.styleable.XTitleBar_ItemMinHeight, 0);
        isShowBottomTip = _typedArray.getBoolean(R.styleable.XTitleBar_ShowBottomTip, false);
        bottomTipText = _typedArray.getString(R.styleable.XTitleBar_BottomTipText);
        bottomTipTextSize = _typedArray.getDimension(R.styleable.XTitleBar_BottomTipSize, UIUtils.sp2px(getContext(), BOTTOM_TEXT_DEFAULT_SIZE));
        bottomTipTextColor = _typedArray.getColor(R.styleable.XTitleBar_BottomTipColor, 0);
        leftImgPadding = (int) _typedArray.getDimension(R.styleable.XTitleBar_LeftImgPadding, 0);
        rightImgPadding = (int) _typedArray.getDimension(R.styleable.XTitleBar_RightImgPadding, 0);
        // Unlike the other flags this one defaults to true, so the right text is underlined unless
        // the XML turns it off.
        isShowUnderLineTextFlag = _typedArray.getBoolean(R.styleable.XTitleBar_IsShowUnderLineTextFlag, true);
        _typedArray.recycle();
    }

    /**
     * Looks up the child views by id. findViewById returns null for an id that is not present,
     * which is why onFinishInflate null-checks each view before using it.
     */
    private void initView() {
        mItemLayout = findViewById(R.id.item_title_bar);
        mTitleContent = findViewById(R.id.rl_title_content);
        mLeftIv = findViewById(R.id.left_ib);
        mLeftTv = findViewById(R.id.left_tv);
        mTitle = findViewById(R.id.title);
        mBottomTip = findViewById(R.id.tv_tip);
        mRightIv = findViewById(R.id.right_ib);
        mRightTv = findViewById(R.id.right_tv);
        mSecondRightIv = findViewById(R.id.second_right_Iv);
        mBottomLineView = findViewById(R.id.view_bottom_line);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onFinishInflate()
    {
        // The children already exist here because the constructor inflated them, so initView can
        // bind them before any stored value is applied.
        super.onFinishInflate();
        initView();

        //初始化标题相关属性
        if(mTitle!=null)
        {
            // A null title becomes an empty string, so an absent attribute clears any text the
            // layout set.
            mTitle.setText(_titleText==null?"":_titleText);
            mTitle.setTextColor(_titleColor);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, _titleSize);
        }
        //初始化左边按钮相关属性
        if(mLeftTv!=null)
        {
            // A null left text leaves the text view's visibility and text as the layout defines
            // them; only a supplied text forces the view visible.
            if(_leftText!=null){
                if(mLeftTv.getVisibility() != VISIBLE){
                    mLeftTv.setVisibility(VISIBLE);
                }
                mLeftTv.setText(_leftText);
            }

            mLeftTv.setTextColor(_leftTextColor);
            mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, _leftTextSize);

        }
        // The image is set only when a normal-state resource exists. With ImageValue 1, the
        // selected-state resource is shown from the start.
        if(_leftImageID[0] != 0)
        {
            if(mLeftIv!=null)
            {
                mLeftIv.setImageResource(_leftImageID[_btnValue]);
            }
        }
        //初始化右边按钮相关属性
        if(mRightTv!=null)
        {
            mRightTv.setText(_rightText==null?"":_rightText);
            mRightTv.setTextColor(_rightTextColor);
            mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, _rightTextSize);


            if (isShowUnderLineTextFlag) {
                // setFlags replaces all paint flags, so anti-aliasing is turned back on right
                // after the underline is added.
                mRightTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);    //下划线
                mRightTv.getPaint().setAntiAlias(true);
            }
        }
        if(_rightImageID[0] != 0)
        {
            if(mRightIv!=null)
            {
                // Uses the same shared index as the left icon, so both icons start on the same
                // state.
                mRightIv.setImageResource(_rightImageID[_btnValue]);
            }
        }
        //初始化第二个右边按钮相关属性

        if(_secondRightImageID[0] != 0)
        {
            if(mSecondRightIv!=null)
            {
                // The second right icon receives its resource as a background rather than as an
                // image, unlike the other two icons.
                mSecondRightIv.setBackgroundResource(_secondRightImageID[_secondRightBtnValue]);
            }
        }
        if(mLeftIv!=null)
        {
            mLeftIv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Example: starting at 0, a tap sets the shared index to 1 and shows
                    // LeftBtn_Sel, and the next tap returns it to 0. Because the index is shared,
                    // the right icon's next tap flips from whatever value this leaves.
                    _btnValue=(_btnValue==0?1:0);
                    // An icon without an image for this state keeps the one it shows.
                    if (_leftImageID[_btnValue] != 0) {
                        mLeftIv.setImageResource(_leftImageID[_btnValue]);
                    }
                    // The listener runs after the image swap; the left icon and the left text both
                    // route to this one listener.
                    if(mOnLeftClick!=null){
                        mOnLeftClick.onLeftclick();
                    }
                }
            });
            if (leftImgPadding != 0) {
                mLeftIv.setPadding(leftImgPadding, leftImgPadding, leftImgPadding, leftImgPadding);
            }
        }

        if(mLeftTv!=null)
        {
            // Calls the same listener as the icon but does not flip the image state.
            mLeftTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(mOnLeftClick!=null){
                        mOnLeftClick.onLeftclick();
                    }
                }
            });
        }

        if(mRightIv!=null)
        {
            mRightIv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    _btnValue=(_btnValue==0?1:0);
                    if (_rightImageID[_btnValue] != 0) {
                        mRightIv.setImageResource(_rightImageID[_btnValue]);
                    }
                    if(mOnRightClick!=null){
                        mOnRightClick.onRightClick();
                    }
                }
            });

            // Width and height are written into the icon's existing layout params. An attribute of
            // 0 keeps the layout's own size, and a missing params object skips the override.
            if (rightImageWidth != 0) {
                ViewGroup.LayoutParams layoutParams = mRightIv.getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.width = (int) rightImageWidth;
                }
            }
            if (rightImageHeight != 0) {
                ViewGroup.LayoutParams layoutParams = mRightIv.getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.height = (int) rightImageHeight;
                }
            }
            if (rightImgPadding != 0) {
                mRightIv.setPadding(rightImgPadding, rightImgPadding, rightImgPadding, rightImgPadding);
            }
        }
        if(mSecondRightIv!=null)
        {
            mSecondRightIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles only the second icon's own index, leaving _btnValue untouched.
                    _secondRightBtnValue=(_secondRightBtnValue==0?1:0);
                    if (_secondRightImageID[_secondRightBtnValue] != 0) {
                        mSecondRightIv.setBackgroundResource(_secondRightImageID[_secondRightBtnValue]);
                    }
                    if(mOnSecondRightClick!=null){
                        mOnSecondRightClick.onSecondRightClick();
                    }
                }
            });
        }

        if(mRightTv!=null)
        {
            mRightTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(mOnRightClick!=null){
                        mOnRightClick.onRightClick();
                    }
                }
            });
        }

        //初始化右侧额外添加的view
        rightExtraViewLayout = findViewById(R.id.right_ex_view_layout);
        if (rightExViewId != 0) {
            // The extra layout is inflated into the frame, and only its first child is kept as
            // rightExView. The frame is made visible only when a layout was given.
            LayoutInflater.from(getContext()).inflate(rightExViewId, rightExtraViewLayout, true);
            rightExView = (T)rightExtraViewLayout.getChildAt(0);
            rightExtraViewLayout.setVisibility(VISIBLE);
        }

        if (null != mBottomLineView) {
            mBottomLineView.setVisibility(isShowBottomLine ? VISIBLE : GONE);
        }
        if (null != mItemLayout) {
            mItemLayout.setMinimumHeight(itemMinHeight);
        }

        if (null != mBottomTip) {
            // A color of 0 or a size of 0 or less keeps the tip's layout-defined styling. Because
            // the default size is positive, the size is applied unless the attribute sets it to 0
            // or less.
            if (bottomTipTextColor != 0) {
                mBottomTip.setTextColor(bottomTipTextColor);
            }
            if (bottomTipTextSize > 0) {
                mBottomTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomTipTextSize);
            }
            // Visibility comes only from ShowBottomTip. The text is set even while the tip is
            // hidden, so showing the view later displays it.
            mBottomTip.setVisibility(isShowBottomTip ? VISIBLE : GONE);
            mBottomTip.setText(bottomTipText);
        }
    }

    /**
     * Stores both resources and shows the one for the current shared index. The null check allows
     * calls before inflation; onFinishInflate then applies the stored ids.
     */
    public void setLeftBtnResource(int norResId, int selResId) {
        _leftImageID[0] = norResId;
        _leftImageID[1] = selResId;
        if (null != mLeftIv) {
            mLeftIv.setImageResource(_leftImageID[_btnValue]);
        }
    }

    /**
     * Uses mLeftIv directly, so it must be called after onFinishInflate has bound the views.
     */
    public void setLeftVisible(int visibility){
        mLeftIv.setVisibility(visibility);
    }

    public void setSecondRightIvVisible(int visibility){
        mSecondRightIv.setVisibility(visibility);
    }

    /**
     * value must be 0 or 1, because it indexes the two-slot array with no bounds check.
     */
    public void setSecondRightValue(int value){
        _secondRightBtnValue=value;
        mSecondRightIv.setBackgroundResource(_secondRightImageID[_secondRightBtnValue]);
    }

    public int getSecondRightValue(){
        return _secondRightBtnValue;
    }

    public void setTitleText(String text){
        setTitleText(text, false);
    }

    /**
     * Chooses marquee scrolling or end ellipsis for overflow. The layout request is posted, so the
     * title is remeasured with the new text and mode after this call returns.
     */
    public void setTitleText(String text, boolean isNeedMarquee) {
        mTitle.setText(text);
        if (isNeedMarquee) {
            mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            mTitle.setEllipsize(TextUtils.TruncateAt.END);
        }
        post(() -> mTitle.requestLayout());
    }

    public String getTitleText(){
        return mTitle.getText().toString();
    }

    public void setLeftTitleText(String text) {
        mLeftTv.setText(text);
    }

    public void setRightTitleText(String text) {
        mRightTv.setText(text);
    }

    /**
     * Returned trimmed, so surrounding whitespace in the view is not part of the result.
     */
    public String getRightTitleText() {
        return mRightTv.getText().toString().trim();
    }

    public TextView getRightTextView() {
        return mRightTv;
    }

    /**
     * Changing the shared index also changes which image the right icon shows on its next refresh
     * or toggle. value must be 0 or 1.
     */
    public void setLeftBtnValue(int value) {
        _btnValue=value;
        mLeftIv.setImageResource(_leftImageID[_btnValue]);
    }

    public ImageView getLeftBtn() {
        return mLeftIv;
    }

    /**
     * Writes the same shared index as setLeftBtnValue, so the left icon's state changes too. value
     * must be 0 or 1.
     */
    public void setRightBtnValue(int value) {
        _btnValue=value;
        mRightIv.setImageResource(_rightImageID[_btnValue]);
    }

    public ImageView getRightBtn() {
        return mRightIv;
    }

    public ImageView getSecondRightBtn(){
        return mSecondRightIv;
    }

    public void setRightBtnResource(int norResId, int selResId) {
        _rightImageID[0] = norResId;
        _rightImageID[1] = selResId;
        if (null != mRightIv) {
            mRightIv.setImageResource(_rightImageID[_btnValue]);
        }
    }

    public FrameLayout getRightExtraViewLayout() {
        return rightExtraViewLayout;
    }

    public interface OnLeftClickListener {
        void onLeftclick();
    }

    /**
     * setLeftClick and setLeftTvClick assign the same field, so the last one called handles taps
     * on both the left icon and the left text.
     */
    public void setLeftClick(OnLeftClickListener mOnClick) {
        this.mOnLeftClick = mOnClick;
    }

    public void setLeftTvClick(OnLeftClickListener mOnClick) {
        this.mOnLeftClick = mOnClick;
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    public interface OnSecondRightClickListener {
        void onSecondRightClick();
    }

    /**
     * setRightIvClick and setRightTvClick share mOnRightClick the same way: the last listener set
     * serves both right views.
     */
    public void setRightIvClick(OnRightClickListener mOnClick) {
        this.mOnRightClick = mOnClick;
    }

    public void setRightTvClick(OnRightClickListener mOnClick) {
        this.mOnRightClick = mOnClick;
    }

    /**
     * Only the second right icon's click handler reads this listener.
     */
    public void setSecondRightTvClick(OnSecondRightClickListener SecondRightClickListener) {
        this.mOnSecondRightClick = SecondRightClickListener;
    }

    //设置左侧两个文本按钮、标题、右侧两个文本按钮以及右侧 rightExtraViewLayout 的显示（VISIBLE）与隐藏(GONE)
    public void setViewVisibility(ViewName view, int Vis) {
        // A null name is ignored. The second right icon and the bottom tip cannot be reached
        // through this switch.
        if (view == null) {
            return;
        }

        switch (view) {
            case mLeftIv:
                mLeftIv.setVisibility(Vis);
                break;
            case mLeftTv:
                mLeftTv.setVisibility(Vis);
                break;
            case mTitle:
                mTitle.setVisibility(Vis);
                break;
            case mRightIv:
                mRightIv.setVisibility(Vis);
                break;
            case mRightTv:
                mRightTv.setVisibility(Vis);
                break;
            case rightExtraViewLayout:
                rightExtraViewLayout.setVisibility(Vis);
                break;
            default:
                break;

        }
    }

    //显示文本六个部分的名称
    public enum ViewName {
        /**
         * The constant names mirror the field names they select in setViewVisibility.
         */
        mLeftIv, mLeftTv, mTitle, mRightIv, mRightTv, rightExtraViewLayout;
    }

    //设置底部分割线是否显示
    public void setShowBottomLine(boolean show) {
        // The stored value is also applied in onFinishInflate, so a call made before inflation
        // still takes effect.
        isShowBottomLine = show;
        if (null != mBottomLineView) {
            mBottomLineView.setVisibility(isShowBottomLine ? VISIBLE : GONE);
        }
    }

    public boolean isShowBottomLine(){
        return isShowBottomLine;
    }

    /**
     * A null or empty tip hides the tip view; otherwise the view is shown with the new text.
     */
    public void setBottomTip(String tip) {
        bottomTipText = tip;
        if (TextUtils.isEmpty(tip)) {
            mBottomTip.setVisibility(GONE);
        } else {
            mBottomTip.setVisibility(VISIBLE);
            if (null != mBottomTip) {
                mBottomTip.setText(bottomTipText);
            }
        }

    }

    public TextView getBottomTipTextView() {
        return mBottomTip;
    }

    /**
     * A padding of 0 leaves the icon's existing padding in place instead of clearing it.
     */
    public void setLeftImgPadding(int padding) {
        leftImgPadding = padding;
        if (leftImgPadding != 0) {
            mLeftIv.setPadding(leftImgPadding, leftImgPadding, leftImgPadding, leftImgPadding);
        }
    }

    public void setRightImgPadding(int padding) {
        rightImgPadding = padding;
        if (rightImgPadding != 0) {
            mRightIv.setPadding(rightImgPadding, rightImgPadding, rightImgPadding, rightImgPadding);
        }
    }

    // direcation: -1 all sides, 1 left, 2 right, 3 top, 4 bottom
    public void setRightImg2Padding(int padding, int direcation) {
        // Stores the value in rightImgPadding, the field the right icon's padding uses, but
        // applies it only to the second right icon. Single-side directions set the other three
        // sides to 0, and an unknown direction or a padding of 0 changes nothing.
        rightImgPadding = padding;
        if (rightImgPadding != 0) {

            switch (direcation) {
                case -1:
                    mSecondRightIv.setPadding(rightImgPadding, rightImgPadding, rightImgPadding, rightImgPadding);
                    break;
                case 1:
                    mSecondRightIv.setPadding(rightImgPadding, 0, 0, 0);
                    break;
                case 2:
                    mSecondRightIv.setPadding(0, 0, rightImgPadding, 0);
                    break;
                case 3:
                    mSecondRightIv.setPadding(0, rightImgPadding, 0, 0);
                    break;
                case 4:
                    mSecondRightIv.setPadding(0, 0, 0, rightImgPadding);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After the children are placed, the title content is padded on the left and right by the
        // second right icon's current width, so the title area stays symmetric around the center.
        super.onLayout(changed, l, t, r, b);
        if (mSecondRightIv != null) {
            mTitleContent.setPadding(mSecondRightIv.getWidth(), 0, mSecondRightIv.getWidth(), 0);
        }

    }
}
