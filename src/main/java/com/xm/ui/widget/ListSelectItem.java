/*
 * A configurable list row that inflates a fixed layout with a left icon, title, tip, right text
 * and a right icon, plus an optional switch, optional custom right and tip views and an optional
 * expandable extra area. The constructor reads the styled attributes into fields, and
 * onFinishInflate then applies them to the child views, so the view fields used by the setters are
 * only assigned once it has run. The right icon and the extra area share one state, _rightValue,
 * which is 0 when closed and 1 when open; toggleExtraView keeps the icon, the bottom line and the
 * extra frame in step with it. Opening the area hides the sibling views at each ancestor level
 * below a root view and records them in isViewVisibleMap, and closing restores them. Row clicks
 * always pass through onClick, which can debounce them before calling the listener given to
 * setOnClickListener.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xm.MoreClickManager;
import com.xm.ui.widget.listselectitem.extra.adapter.ExtraSpinnerAdapter;
import com.xm.ui.widget.listselectitem.extra.view.ExtraSpinner;
import com.xm.ui.widget.rollerradiogroup.RollerRadioGroup;
import com.xm.uilibrary.R;

import java.util.HashMap;

/**
 * 左边有图片，右边有图片的ListItem
 * 1. 可以显示 left image, title, tip, right image
 * 2. 该view 默认有点击水波纹效果，可以通过 ShowClickRipper 关闭
 * 3. 右侧图标支持点击，两张图片分别代表了拓展区域隐藏，显示两种状态
 * 4. 右侧文本的右间距可以通过 rightTextRightPadding 设置
 * 5. 支持拓展区域（extra view）：展开时隐藏同级的其他布局，收起时恢复显示
 */

public class ListSelectItem<T extends View, M> extends LinearLayout implements View.OnClickListener {

    private XCRoundRectImageView _imageLeft = null;
    private ImageView _imageRight = null;
    private MoreSelectSwitch btnSwitch;

    private View mLine1, mLine2;
    private String _text, _tip, _right;
    private int _textColor, _tipColor, _rightColor;
    /**
     * Index 0 or 1 into both _imgLeftId and _imgRightId, and also the extra area state: 0 means
     * closed and 1 means open. Only these two values are valid indexes.
     */
    private int _rightValue;
    /**
     * Read from ShowClickRipper with a default of true; setOnClickListener uses it to decide
     * whether to install the theme's selectable background.
     */
    private Boolean showClickRipper;
    private int _lineColor;
    private float leftImgRadius;

    /**
     * Holds one of the EXTRA_MODE_* constants from the ExtraMode attribute; any value other than
     * NONE makes onFinishInflate inflate the extra stub.
     */
    private int extraMode = EXTRA_MODE_NONE;

    private static final int EXTRA_MODE_NONE = 0;
    private static final int EXTRA_MODE_SEEKBAR = 1;
    private static final int EXTRA_MODE_ROLLER = 2;
    private static final int EXTRA_MODE_SPINNER = 3;
    private static final int EXTRA_MODE_FRAME_LAYOUT = 4;
    /**
     * Each array holds two drawable ids: slot 0 comes from the ...1 attribute and slot 1 from the
     * ...2 attribute, and the slot is picked by _rightValue.
     */
    private int[] _imgLeftId = new int[2];
    private int[] _imgRightId = new int[2];
    private float leftImageWidth, leftImageHeight, rightImageWidth, rightImageHeight;
    private float contentPaddingTop, contentPaddingBottom, contentPaddingStart, contentPaddingEnd, rightTextRightPadding;
    private float _textSize, _tipSize, _rightSize, _lineMargin, leftMargin, tipPaddingTop;
    private boolean isShowTopLine, isShowBottomLine, rightClickable;
    /**
     * Gates only the right-icon click handler, through setEnable; it is separate from
     * View.setEnabled.
     */
    private boolean mEnableFlag = true;
    private boolean isTitleTextSingleLine;
    private int rightExViewId, tipExViewId, titleTextStyle;
    /**
     * isSingleClick turns on repeat-click filtering in onClick; isShowSwitch shows the
     * MoreSelectSwitch and hides the right icon.
     */
    private boolean isSingleClick, isShowSwitch;
    private int switchCount, switchOpenColor, switchCloseColor;

    /**
     * The first child of the container that the RightExtraViewLayout layout is inflated into, cast
     * without a check to T.
     */
    private T rightExView;
    private ViewGroup tipExView;

    private LinearLayout contentLayout;
    private FrameLayout extraFrame;
    private ViewStub extraViewStub;
    private SeekBar extraSeekbar;
    private RollerRadioGroup extraRoller;
    private ExtraSpinner<M> extraSpinner;
    /**
     * Keyed by each child view's hashCode and created on the first toggle. For plain views it
     * records only those that were visible when the area opened; for XTitleBar children it records
     * their previous bottom-line state.
     */
    private HashMap<Integer, Boolean> isViewVisibleMap;
    private FrameLayout rightExtraViewLayout, tipExtraViewLayout;
    private LinearLayout leftContent;

    public ListSelectItem(Context context) {
        this(context, null);
    }

    public ListSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only inflates the layout into this view and copies the attributes into fields; the child
     * views are configured later, in onFinishInflate.
     */
    public ListSelectItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //inflate from xml
        LayoutInflater.from(context).inflate(R.layout.xm_ui_list_select_item, this, true);
        // The default passed to each getter applies when the attribute is absent; the array is
        // recycled once every value has been copied out.
        TypedArray params = context.obtainStyledAttributes(attrs, R.styleable.ListSelectItem);
        _imgLeftId[0] = params.getResourceId(R.styleable.ListSelectItem_ImageLeft1, 0);
        _imgLeftId[1] = params.getResourceId(R.styleable.ListSelectItem_ImageLeft2, 0);
        _imgRightId[0] = params.getResourceId(R.styleable.ListSelectItem_ImageRight1, 0);
        _imgRightId[1] = params.getResourceId(R.styleable.ListSelectItem_ImageRight2, 0);
        // The starting index for both icons, and it must be 0 or 1.
        _rightValue = params.getInt(R.styleable.ListSelectItem_IconValue, 0);
        showClickRipper = params.getBoolean(R.styleable.ListSelectItem_ShowClickRipper, true);

        _text = params.getString(R.styleable.ListSelectItem_Title);
        _textColor = params.getColor(R.styleable.ListSelectItem_ItemTitleColor, 0);
        // getDimension returns pixels, which is why the text sizes are later applied with
        // COMPLEX_UNIT_PX and so are not scaled a second time.
        _textSize = params.getDimension(R.styleable.ListSelectItem_ItemTitleSize, getResources().getDimension(R.dimen.normal_text_size));
        isTitleTextSingleLine = params.getBoolean(R.styleable.ListSelectItem_ItemTitleSingleLine, false);
        _tipColor = params.getColor(R.styleable.ListSelectItem_ItemTipColor, getResources().getColor(R.color.hint_color));
        _tip = params.getString(R.styleable.ListSelectItem_Tip);
        tipPaddingTop = params.getDimension(R.styleable.ListSelectItem_TipPaddingTop, 0);
        rightImageWidth = params.getDimension(R.styleable.ListSelectItem_ImageRightWidth, 0);
        rightImageHeight = params.getDimension(R.styleable.ListSelectItem_ImageRightHeight, 0);
        _tipSize = params.getDimension(R.styleable.ListSelectItem_ItemTipSize, getResources().getDimension(R.dimen.bottom_tip_text_size));

        _right = params.getString(R.styleable.ListSelectItem_Cap);
        _rightColor = params.getColor(R.styleable.ListSelectItem_CapColor, 0);
        _rightSize = params.getDimension(R.styleable.ListSelectItem_CapSize, getResources().getDimension(R.dimen.item_right_cap_size));

        _lineColor = params.getColor(R.styleable.ListSelectItem_LineColor, 0);
        _lineMargin = params.getDimension(R.styleable.ListSelectItem_LineMargin, 0);
        extraMode = params.getInt(R.styleable.ListSelectItem_ExtraMode, 0);
        // The default is 8dp converted by dp2px; at a density of 2.0 that gives 16 px.
        leftMargin = params.getDimension(R.styleable.ListSelectItem_leftMargin, dp2px(8));
        rightExViewId = params.getResourceId(R.styleable.ListSelectItem_RightExtraViewLayout, 0);
        tipExViewId = params.getResourceId(R.styleable.ListSelectItem_TipExtraViewLayout, 0);
        rightClickable = params.getBoolean(R.styleable.ListSelectItem_RightClickable, true);
        isShowTopLine = params.getBoolean(R.styleable.ListSelectItem_ShowTopLine, true);
        isShowBottomLine = params.getBoolean(R.styleable.ListSelectItem_ShowBottomLine, false);
        // The start and end values, 15dp by default, are reused as the horizontal padding of both
        // the content layout and the extra stub.
        contentPaddingStart = params.getDimension(R.styleable.ListSelectItem_android_paddingStart, dp2px(15));
        contentPaddingEnd = params.getDimension(R.styleable.ListSelectItem_android_paddingEnd, dp2px(15));
        contentPaddingTop = params.getDimension(R.styleable.ListSelectItem_contentPaddingTop, dp2px(0));
        contentPaddingBottom = params.getDimension(R.styleable.ListSelectItem_contentPaddingBottom, dp2px(0));
        rightTextRightPadding = params.getDimension(R.styleable.ListSelectItem_rightTextRightPadding, dp2px(0));
        leftImageWidth = params.getDimension(R.styleable.ListSelectItem_ImageLeftWidth, 0);
        leftImageHeight = params.getDimension(R.styleable.ListSelectItem_ImageLeftHeight, 0);
        isSingleClick = params.getBoolean(R.styleable.ListSelectItem_singleClick, false);
        titleTextStyle = params.getInt(R.styleable.ListSelectItem_android_textStyle, Typeface.NORMAL);
        // Defaults to a two-state switch; the count is passed to the MoreSelectSwitch in
        // onFinishInflate.
        switchCount = params.getInt(R.styleable.ListSelectItem_SwitchCount, 2);
        switchOpenColor = params.getColor(R.styleable.ListSelectItem_OpenColor, context.getResources().getColor(R.color.theme_color));
        switchCloseColor = params.getColor(R.styleable.ListSelectItem_CloseColor, context.getResources().getColor(R.color.btn_unselected));
        isShowSwitch = params.getBoolean(R.styleable.ListSelectItem_ShowSwitch, false);

        params.recycle();
    }

    /**
     * Applies the stored attributes to the inflated children. The extra views are found first so
     * that their listeners can be attached, and _imageRight is assigned before its size and click
     * listener are set further down.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When the mode is NONE the stub is never inflated, so extraFrame and the three controls
        // stay null; this is why the toggle methods check extraMode and isExtraViewShow checks
        // extraFrame for null.
        if (extraMode != EXTRA_MODE_NONE) {
            extraViewStub = findViewById(R.id.extra_view_stub);
            extraViewStub.setPadding((int) contentPaddingStart, 0, (int) contentPaddingEnd, 0);
            extraViewStub.inflate();
            extraFrame = findViewById(R.id.extra_content);
            extraSeekbar = findViewById(R.id.extra_seekbar);
            extraRoller = findViewById(R.id.extra_roller);
            extraSpinner = findViewById(R.id.extra_spinner);

            // Only the control that matches the mode stays visible. In FRAME_LAYOUT mode all three
            // are hidden, leaving extraFrame for the caller to fill through getExtraFrameLayout.
            extraSeekbar.setVisibility(extraMode == EXTRA_MODE_SEEKBAR ? VISIBLE : GONE);
            extraRoller.setVisibility(extraMode == EXTRA_MODE_ROLLER ? VISIBLE : GONE);
            extraSpinner.setVisibility(extraMode == EXTRA_MODE_SPINNER ? VISIBLE : GONE);

            setupExtraView();
        }

        contentLayout = findViewById(R.id.ll_content);
        contentLayout.setPadding((int) contentPaddingStart, (int) contentPaddingTop, (int) contentPaddingEnd, (int) contentPaddingBottom);

        leftContent = findViewById(R.id.left_content);
        // Changes the existing layout params in place; this runs before the first layout pass, so
        // the new margin is picked up without a requestLayout.
        MarginLayoutParams params = (MarginLayoutParams) leftContent.getLayoutParams();
        params.leftMargin = (int) leftMargin;

        _imageLeft = findViewById(R.id.icon);
        if (_imageLeft != null) {
            // IconValue picks the starting left image; a value of 1, for example, shows
            // ImageLeft2.
            _imageLeft.setImageResource(_imgLeftId[_rightValue]);
        }

        _imageRight = findViewById(R.id.icon2);
        if (_imageRight != null) {
            // The right icon is hidden only when neither right image attribute was set; otherwise
            // it shows the image for the current _rightValue.
            if (_imgRightId[0] == 0 && _imgRightId[1] == 0) {
                _imageRight.setVisibility(GONE);
            } else {
                _imageRight.setVisibility(VISIBLE);
                _imageRight.setImageResource(_imgRightId[_rightValue]);
                _imageRight.setClickable(rightClickable);
            }
        }

        btnSwitch = findViewById(R.id.btn_switch);
        if (btnSwitch != null) {
            btnSwitch.setSwitchCount(switchCount);
            btnSwitch.setOpenColorId(switchOpenColor);
            btnSwitch.setCloseColorId(switchCloseColor);
            btnSwitch.setClickable(rightClickable);
        }
        // When ShowSwitch is set, the switch takes the place of the right icon.
        if (isShowSwitch) {
            _imageRight.setVisibility(GONE);
            btnSwitch.setVisibility(VISIBLE);
        } else {
            btnSwitch.setVisibility(GONE);
        }

        rightExtraViewLayout = findViewById(R.id.right_ex_view_layout);
        // A custom right layout also hides the right icon. Because it is inflated with
        // attachToRoot true, the inflated view is read back as child 0 of the container.
        if (rightExViewId != 0) {
            LayoutInflater.from(getContext()).inflate(rightExViewId, rightExtraViewLayout, true);
            rightExView = (T) rightExtraViewLayout.getChildAt(0);
            rightExtraViewLayout.setVisibility(VISIBLE);
            _imageRight.setVisibility(GONE);
        }
        tipExtraViewLayout = findViewById(R.id.tip_ex_view_layout);
        if (tipExViewId != 0) {
            LayoutInflater.from(getContext()).inflate(tipExViewId, tipExtraViewLayout, true);
            tipExView = (ViewGroup) tipExtraViewLayout.getChildAt(0);
            tipExtraViewLayout.setVisibility(VISIBLE);
        }
        TextView tv = findViewById(R.id.tv);
        if (tv != null) {
            if (_text != null) {
                tv.setText(_text);
            }
            tv.setTextColor(_textColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize);
            tv.setSingleLine(isTitleTextSingleLine);
            tv.setTypeface(Typeface.defaultFromStyle(titleTextStyle));

        }

        TextView tvTip = findViewById(R.id.tv_tip);
        if (tvTip != null) {

            String text = _tip;
            // The tip is hidden when it is null or empty. The top padding is only replaced when
            // TipPaddingTop is nonzero, so the layout's padding is kept otherwise.
            if (TextUtils.isEmpty(text)) {
                tvTip.setVisibility(View.GONE);
            } else {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(text);

                if (tipPaddingTop != 0) {
                    tvTip.setPadding(0, (int) tipPaddingTop, 0, 0);
                }
            }
            tvTip.setTextColor(_tipColor);
            tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, _tipSize);

        }

        TextView tvRight = findViewById(R.id.tv_right);
        if (tvRight != null) {
            // Unlike the tip, the right text is hidden only when it is null, so an empty Cap
            // string still leaves the view visible.
            if (_right == null) {
                tvRight.setVisibility(View.GONE);
            } else {
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(_right);
            }

            tvRight.setTextColor(_rightColor);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, _rightSize);

            // setPadding replaces all four sides, so the left, top and bottom padding become 0 and
            // only the right padding comes from rightTextRightPadding.
            tvRight.setPadding(0, 0, (int) rightTextRightPadding, 0);
        }

        mLine1 = findViewById(R.id.line1);
        // Only the line colors are set here, and only when a nonzero LineColor was given. Line
        // visibility stays as the layout defines it until setShowTopLine, setShowBottomLine or
        // toggleExtraView change it.
        if (isShowTopLine && _lineColor != 0 && mLine1 != null) {
            mLine1.setBackgroundColor(_lineColor);
        }
        mLine2 = findViewById(R.id.line2);
        if (isShowBottomLine && _lineColor != 0 && mLine2 != null) {
            mLine2.setBackgroundColor(_lineColor);
        }

        // The same margin is applied to both sides of both divider lines.
        if (_lineMargin != 0) {
            if (mLine1 != null) {
                ((MarginLayoutParams) mLine1.getLayoutParams()).leftMargin = (int) _lineMargin;
                ((MarginLayoutParams) mLine1.getLayoutParams()).rightMargin = (int) _lineMargin;
            }
            if (mLine2 != null) {
                ((MarginLayoutParams) mLine2.getLayoutParams()).leftMargin = (int) _lineMargin;
                ((MarginLayoutParams) mLine2.getLayoutParams()).rightMargin = (int) _lineMargin;
            }

        }

        //set right button click event...
        if (rightClickable) {
            // The handler flips the index and then calls toggleExtraView with close set when the
            // new value is 0. For example, a value of 0 flips to 1, toggleExtraView(false) runs
            // and the area opens. It is only registered when RightClickable is true, and it does
            // nothing while setEnable(false) is in effect.
            _imageRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEnableFlag) {
                        _rightValue = _rightValue == 0 ? 1 : 0;
                        _imageRight.setImageResource(_imgRightId[_rightValue]);

                        toggleExtraView(_rightValue == 0);
                        if (mOnRightImageClickListener != null) {
                            mOnRightImageClickListener.onClick(ListSelectItem.this, v);
                        }
                    }
                }
            });
        }

        // Each size override is applied only when its attribute is nonzero, by editing the
        // existing params in place.
        if (leftImageWidth != 0) {
            ViewGroup.LayoutParams layoutParams = _imageLeft.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = (int) leftImageWidth;
            }
        }

        if (leftImageHeight != 0) {
            ViewGroup.LayoutParams layoutParams = _imageLeft.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = (int) leftImageHeight;
            }
        }

        if (rightImageWidth != 0) {
            ViewGroup.LayoutParams layoutParams = _imageRight.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = (int) rightImageWidth;
            }
        }

        if (rightImageHeight != 0) {
            ViewGroup.LayoutParams layoutParams = _imageRight.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = (int) rightImageHeight;
            }
        }

        // leftImgRadius is never read from attributes, so here it is positive only if
        // setLeftImgRadius has already been called.
        if (leftImgRadius > 0) {
            _imageLeft.setImageRadius(leftImgRadius);
        }
    }

    /**
     * Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException for text it cannot parse.
     */
    public void setLeftImageBackgroundColor(String colorValue) {
        _imageLeft.setBackgroundColor(Color.parseColor(colorValue));
    }

    /**
     * Connects the one active extra control so that its value is echoed into tv_right. Seek bar
     * progress is shown as decimal text, so 42 becomes "42". A roller selection shows its data
     * item, and a spinner selection shows its key. FRAME_LAYOUT mode attaches nothing.
     */
    private void setupExtraView() {
        if (extraMode == EXTRA_MODE_SEEKBAR) {
            extraSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    TextView tvRight = findViewById(R.id.tv_right);
                    if (tvRight != null) {
                        tvRight.setText("" + progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else if (extraMode == EXTRA_MODE_ROLLER) {
            extraRoller.setOnRollerListener(new RollerRadioGroup.OnRollerListener() {
                @Override
                public void onItemSelected(RollerRadioGroup v, int selectedId, int lastSelectedId) {
                    // selectedId is used as the index into the roller's data, and the cast
                    // requires that item to be a String; any other type throws ClassCastException.
                    String s = (String) v.getData().get(selectedId);

                    TextView tvRight = findViewById(R.id.tv_right);
                    if (tvRight != null) {
                        tvRight.setText("" + s);
                    }
                }
            });
        } else if (extraMode == EXTRA_MODE_SPINNER) {
            extraSpinner.setOnExtraSpinnerItemListener(new ExtraSpinnerAdapter.OnExtraSpinnerItemListener() {
                @Override
                public void onItemClick(int position, String key, Object value) {
                    TextView tvRight = findViewById(R.id.tv_right);
                    if (tvRight != null) {
                        tvRight.setText(key);
                    }
                    // The area is closed before the external listener is called, so that listener
                    // already sees the closed state and _rightValue equal to 0.
                    toggleExtraView(true);

                    if (mOnExSpinnerItemLs != null) {
                        mOnExSpinnerItemLs.onItemClick(position, key, value);
                    }
                }
            });
        }
    }

    /**
     * Uses the window's root view as the boundary at which the sibling hiding walk stops.
     */
    public void toggleExtraView(final boolean close) {
        toggleExtraView(close, getRootView());
    }

    /**
     * Sets the icon index from close as well as the frame visibility, so that calls made from code
     * keep the right icon in step. When opening, the bottom line is always shown; when closing, it
     * goes back to the stored isShowBottomLine setting.
     */
    public void toggleExtraView(final boolean close, View rootLayout) {
        if (extraMode != EXTRA_MODE_NONE) {
            extraFrame.setVisibility(close ? GONE : VISIBLE);
            _rightValue = close ? 0 : 1;

            _imageRight.setImageResource(_imgRightId[_rightValue]);

            if (close) {
                setShowBottomLine(isShowBottomLine);
            } else {
                if (_lineColor != 0 && mLine2 != null) {
                    mLine2.setBackgroundColor(_lineColor);
                }
                mLine2.setVisibility(VISIBLE);

            }
            // The map is created lazily because it is only needed once an extra mode is active.
            if (isViewVisibleMap == null) {
                isViewVisibleMap = new HashMap<>();
            }
            dealWithHideShowExtraView(close, rootLayout, this);
        }
    }

    /**
     * Works out the direction from the frame itself: a visible frame means this call closes it.
     */
    public void toggleExtraView() {
        if (extraMode != EXTRA_MODE_NONE) {
            boolean close = extraFrame.getVisibility() == VISIBLE;
            toggleExtraView(close);
        }
    }

    public void toggleExtraView(View rootLayout) {
        if (extraMode != EXTRA_MODE_NONE) {
            boolean close = extraFrame.getVisibility() == VISIBLE;
            toggleExtraView(close, rootLayout);
        }
    }

    /**
     * Also returns false when no extra mode is set, because extraFrame is then null.
     */
    public boolean isExtraViewShow() {
        if (extraFrame == null) {
            return false;
        }
        return extraFrame.getVisibility() == VISIBLE;
    }

    /**
     * Walks upward from this view. At each level it hides or restores the siblings of the current
     * view inside its parent, then repeats one level higher, stopping when a parent is null or is
     * rootLayout. For example, with root > A > B > this, the siblings of this inside B and the
     * siblings of B inside A are handled, and the children of root are never touched.
     */
    private void dealWithHideShowExtraView(boolean isClose, View rootLayout, ViewGroup layout) {
        if (layout != null) {
            ViewGroup parentLayout = (ViewGroup) layout.getParent();
            if (parentLayout != null && parentLayout != rootLayout) {
                final int childCount = parentLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = parentLayout.getChildAt(i);
                    if (childView != null && childView != this && childView != layout) {
                        // Title bars are matched by simple class name rather than instanceof. They
                        // are never hidden; when isShowTopLine is true only their bottom line is
                        // turned off on open and restored on close.
                        if (XTitleBar.class.getSimpleName().equals(childView.getClass().getSimpleName())) {
                            if (isShowTopLine) {
                                if (isClose) {
                                    if (isViewVisibleMap.containsKey(childView.hashCode())) {
                                        Boolean isShow = isViewVisibleMap.get(childView.hashCode());
                                        if (isShow != null) {
                                            ((XTitleBar) childView).setShowBottomLine(isShow);
                                        }
                                    }
                                } else {
                                    // Saves the title bar's bottom-line state before turning it
                                    // off. The entry is not removed when the area closes, and the
                                    // next open overwrites it.
                                    isViewVisibleMap.put(childView.hashCode(), ((XTitleBar) childView).isShowBottomLine());
                                    ((XTitleBar) childView).setShowBottomLine(false);
                                }
                            }
                        } else {
                            // On close, only views that were recorded as visible come back, with
                            // the show animation, and their entries are then removed. Views that
                            // were already GONE or INVISIBLE when the area opened are set to GONE
                            // and stay hidden afterwards.
                            if (isClose) {
                                if (isViewVisibleMap.containsKey(childView.hashCode())) {
                                    childView.setVisibility(VISIBLE);
                                    childView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.show));
                                    isViewVisibleMap.remove(childView.hashCode());
                                }
                            } else {
                                if (childView.getVisibility() == VISIBLE) {
                                    isViewVisibleMap.put(childView.hashCode(), true);
                                }
                                childView.setVisibility(GONE);
                            }
                        }
                    }
                }
                dealWithHideShowExtraView(isClose, rootLayout, parentLayout);
            }
        }
    }

    public ViewGroup getExtraFrameLayout() {
        return extraFrame;
    }

    /**
     * Returns 0 or 1, the index shared by both icons and by the extra area state.
     */
    public int getRightValue() {
        return _rightValue;
    }

    /**
     * This also changes the shared index, so after setLeftImage(1) the next right-icon click flips
     * the index to 0 and closes the extra area.
     */
    public void setLeftImage(int i) {
        _rightValue = i;
        _imageLeft.setImageResource(_imgLeftId[i]);
    }

    /**
     * Both slots get the same id, so later index flips keep this image. A resId of 0 is ignored,
     * and the lookup lets this be called before onFinishInflate has assigned the field.
     */
    public void setLeftImageResource(int resId) {
        if (resId != 0) {
            _imgLeftId[0] = resId;
            _imgLeftId[1] = resId;
            if (_imageLeft == null) {
                _imageLeft = findViewById(R.id.icon);
            }
            _imageLeft.setImageResource(resId);
        }
    }

    public void setRightImageResource(int resId) {
        if (resId != 0) {
            _imgRightId[0] = resId;
            _imgRightId[1] = resId;
            if (_imageRight == null) {
                _imageRight = findViewById(R.id.icon2);
            }
            _imageRight.setImageResource(resId);
        }
    }

    public ImageView getImageLeft() {
        return _imageLeft;
    }

    /**
     * Changes the index and the icon without opening or closing the extra area; the next click
     * flips from this value.
     */
    public void setRightImage(int rightValue) {
        _rightValue = rightValue;
        _imageRight.setImageResource(_imgRightId[rightValue]);
    }

    public ImageView getRightImageView() {
        return _imageRight;
    }

    public void setRightImageVisibility(int visiable) {
        _imageRight.setVisibility(visiable);
    }

    /**
     * Changes only the view's enabled and clickable flags; setEnable controls the handler's own
     * gate separately.
     */
    public void setRightClickEnable(boolean enable) {
        _imageRight.setEnabled(enable);
        _imageRight.setClickable(enable);
    }

    private OnLeftImageClickListener mOnLeftImageClickListener;
    private OnRightImageClickListener mOnRightImageClickListener;

    public void setOnLeftClick(OnLeftImageClickListener mOnLeftClickListener) {
        this.mOnLeftImageClickListener = mOnLeftClickListener;
    }

    public void setOnRightClick(OnRightImageClickListener mOnRightClickListener) {
        this.mOnRightImageClickListener = mOnRightClickListener;
    }

    /**
     * Registered as the real click listener by setOnClickListener. When singleClick is set,
     * MoreClickManager judges repeats by the clicked view's hashCode and those clicks are dropped;
     * all other clicks are forwarded to mItemClickListener.
     */
    public void onClick(View v) {

        if (isSingleClick) {
            boolean isMoreClick = MoreClickManager.getInstance().isMoreClick(v.hashCode());
            if (isMoreClick) {
                return;
            }
        }

        if (mItemClickListener != null) {
            mItemClickListener.onClick(v);
        }

    }

    public static interface OnLeftImageClickListener {
        public void onClick(ListSelectItem v, View clickedView);
    }

    public static interface OnRightImageClickListener {
        public void onClick(ListSelectItem v, View clickedView);
    }

    /**
     * Returns null only when the layout has no tv_right.
     */
    public String getRightText() {
        TextView tv_r = findViewById(R.id.tv_right);
        if (tv_r != null) {
            return tv_r.getText().toString();
        }
        return null;
    }

    public View getRightView() {
        return findViewById(R.id.tv_right);
    }

    /**
     * A null value is ignored, so this cannot clear the text. Visibility is not changed either, so
     * a tv_right hidden because no Cap was set stays hidden.
     */
    public void setRightText(CharSequence right) {
        try {
            TextView tv_r = findViewById(R.id.tv_right);
            if (right != null && tv_r != null) {
                tv_r.setText(right);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Affects only the right-icon toggle handler, not the enabled state of the views.
     */
    public void setEnable(Boolean flag) {
        this.mEnableFlag = flag;
    }

    /**
     * A null title is ignored, so the current text stays.
     */
    public void setTitle(String title) {
        if (title != null) {
            TextView tv = findViewById(R.id.tv);
            tv.setText(title);
        }
    }

    public String getTitle() {
        TextView tv = findViewById(R.id.tv);
        return tv.getText().toString();
    }

    public void setTitleColor(int color) {
        TextView tv = findViewById(R.id.tv);
        tv.setTextColor(color);
    }

    /**
     * Reapplies the stored tip color and size each time. A null or empty tip hides the view.
     */
    public void setTip(String tip) {
        TextView tvTip = findViewById(R.id.tv_tip);

        if (tip != null) {
            tvTip.setTextColor(_tipColor);
            tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, _tipSize);
            tvTip.setText(tip);
            if (!TextUtils.isEmpty(tip)) {
                tvTip.setVisibility(View.VISIBLE);
            } else {
                tvTip.setVisibility(View.GONE);
            }
        } else {
            tvTip.setVisibility(View.GONE);
        }

    }

    public String getTip() {
        TextView tvTip = findViewById(R.id.tv_tip);
        return tvTip.getText().toString();
    }

    /**
     * The color is stored so that later setTip calls and setEnabled(true) reuse it.
     */
    public void setTipColor(int color) {
        this._tipColor = color;
        TextView tvTip = findViewById(R.id.tv_tip);
        if (tvTip != null) {
            tvTip.setTextColor(color);
        }
    }

    /**
     * Bypasses _imgRightId, so the next toggle replaces this bitmap with the resource for the new
     * index.
     */
    public void setRightImage(Bitmap bmp) {
        _imageRight.setImageBitmap(bmp);
    }

    public void setRightTextColor(int color) {
        TextView tv_r = findViewById(R.id.tv_right);
        tv_r.setTextColor(color);
    }

    /**
     * Each extra getter throws a RuntimeException that names the current mode whenever the
     * requested control does not match it.
     */
    public SeekBar getExtraSeekbar() {
        if (extraMode != EXTRA_MODE_SEEKBAR) {
            throw new RuntimeException("extraMode = " + extraMode + " ，不应该获取ExtraSeekbar");
        }
        return extraSeekbar;
    }

    public RollerRadioGroup getExtraRoller() {
        if (extraMode != EXTRA_MODE_ROLLER) {
            throw new RuntimeException("extraMode = " + extraMode + "，不应该获取ExtraRoller");
        }
        return extraRoller;
    }

    public ExtraSpinner<M> getExtraSpinner() {
        if (extraMode != EXTRA_MODE_SPINNER) {
            throw new RuntimeException("extraMode = " + extraMode + "，不应该获取ExtraSpinner");
        }
        return extraSpinner;
    }

    /**
     * Returns the spinner's selection in any mode other than NONE, because the spinner view is
     * found even when it is hidden; it returns null when no stub was inflated.
     */
    public M getExtraRightValue() {
        if (extraSpinner != null) {
            return extraSpinner.getSelectedValue();
        }
        return null;
    }

    /**
     * Looks up the views again each time. When disabled, the three texts take R.color.line_color;
     * when enabled, they return to the stored title, tip and right colors. The custom right view
     * is updated too, before the base class state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        _imageRight = findViewById(R.id.icon2);
        _imageRight.setEnabled(enabled);

        _imageLeft = findViewById(R.id.icon);
        _imageLeft.setEnabled(enabled);

        TextView tv = findViewById(R.id.tv);
        tv.setEnabled(enabled);
        if (tv != null) {
            tv.setTextColor(enabled ? this._textColor : this.getResources().getColor(R.color.line_color));
        }

        TextView tvTip = findViewById(R.id.tv_tip);
        tvTip.setEnabled(enabled);
        if (tvTip != null) {
            tvTip.setTextColor(enabled ? this._tipColor : this.getResources().getColor(R.color.line_color));
        }

        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setEnabled(enabled);
        if (tvRight != null) {
            tvRight.setTextColor(enabled ? this._rightColor : this.getResources().getColor(R.color.line_color));
        }
        if (rightExView != null) {
            rightExView.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public T getRightExtraView() {
        return rightExView;
    }

    public ViewGroup getTipExView() {
        return tipExView;
    }

    /**
     * The result is truncated to an int: 15dp gives 45 px at a density of 3.0, and 22 px at 1.5
     * (22.5 truncated).
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setRightViewPaddings(int left, int top, int right, int bottom) {
        if (_imageRight != null) {
            _imageRight.setPadding(left, top, right, bottom);
        }
    }


    /**
     * The radius is stored and also applied at once when the left image view exists.
     */
    public void setLeftImgRadius(float radius) {
        leftImgRadius = radius;
        if (_imageLeft != null) {
            _imageLeft.setImageRadius(radius);
        }
    }

    private OnClickListener mItemClickListener;

    /**
     * Intercepts listener registration. It installs the theme's selectableItemBackground when
     * ripples are enabled and no background is set, stores the caller's listener, and always
     * registers this view as the real listener so that onClick can filter repeat clicks.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        if (showClickRipper) {
            try {
                if (getBackground() == null) {
                    // get android:selectableItemBackground value resourceId
                    TypedValue typedValue = new TypedValue();
                    Resources.Theme theme = getContext().getTheme();
                    // The theme's selectableItemBackground is resolved to a resource id, and the
                    // drawable is then read at index 0 of the one-attribute array. Any exception
                    // is printed and the background is left as it was.
                    theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                    int[] attribute = new int[]{android.R.attr.selectableItemBackground};

                    // get selectableItemBackground value setting to view's background
                    TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(typedValue.resourceId, attribute);
                    Drawable drawable = typedArray.getDrawable(0);
                    setBackground(drawable);
                    typedArray.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.mItemClickListener = listener;
        super.setOnClickListener(this);
    }

    /**
     * The flag is stored because closing the extra area restores the bottom line from it.
     */
    public void setShowBottomLine(boolean isShowBottomLine) {
        this.isShowBottomLine = isShowBottomLine;
        if (_lineColor != 0 && mLine2 != null) {
            mLine2.setBackgroundColor(_lineColor);
        }
        mLine2.setVisibility(isShowBottomLine ? VISIBLE : GONE);
    }

    public void setShowTopLine(boolean isShowTopLine) {
        this.isShowTopLine = isShowTopLine;
        if (_lineColor != 0 && mLine1 != null) {
            mLine1.setBackgroundColor(_lineColor);
        }
        mLine1.setVisibility(isShowTopLine ? VISIBLE : GONE);
    }

    /**
     * Animates by default.
     */
    public void setSwitchState(int switchState) {
        setSwitchState(switchState, true);
    }

    /**
     * Does nothing unless ShowSwitch was set; in that case getSwitchState returns 0.
     */
    public void setSwitchState(int switchState, boolean isAnimator) {
        if (isShowSwitch && btnSwitch != null) {
            btnSwitch.setSwitchState(switchState, isAnimator);
        }
    }

    public int getSwitchState() {
        if (isShowSwitch && btnSwitch != null) {
            return btnSwitch.getSwitchState();
        }
        return 0;
    }

    public void setOnMoreSelSwitchClickListener(MoreSelectSwitch.OnMoreSelSwitchClickListener onMoreSelSwitchClickListener) {
        if (isShowSwitch && btnSwitch != null) {
            btnSwitch.setOnMoreSelSwitchClickListener(onMoreSelSwitchClickListener);
        }
    }

    private ExtraSpinnerAdapter.OnExtraSpinnerItemListener mOnExSpinnerItemLs;

    public void setOnExtraSpinnerItemListener(ExtraSpinnerAdapter.OnExtraSpinnerItemListener onExtraSpinnerItemListener) {
        this.mOnExSpinnerItemLs = onExtraSpinnerItemListener;
    }

    public void setTitleMaxLines(int lines) {
        TextView tv = findViewById(R.id.tv);
        tv.setMaxLines(lines);
    }

    public void setTipsMaxLines(int lines) {
        TextView tvTip = findViewById(R.id.tv_tip);
        tvTip.setMaxLines(lines);
    }

    public void setRightTextMaxLines(int lines) {
        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setMaxLines(lines);
    }

    /**
     * The style is stored so that it stays in the field used by onFinishInflate. A relayout is
     * requested because a bold typeface can change the title's width.
     */
    public void setTitleTextStyle(int style) {
        titleTextStyle = style;
        TextView tvTitle = findViewById(R.id.tv);
        if (tvTitle != null) {
            tvTitle.setTypeface(Typeface.defaultFromStyle(titleTextStyle));
            tvTitle.requestLayout();
        }
    }
}
