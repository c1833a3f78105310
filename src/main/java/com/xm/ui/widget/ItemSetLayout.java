/*
 * Inflates a fixed template into this RelativeLayout and styles it from XML attributes. The
 * attributes set a left image that can be hidden, a left title with optional size and color, an
 * optional layout for the main container, and padding for the content row. The constructor only
 * reads and stores these values. onFinishInflate then looks up the template views and applies the
 * values, so setLeftTitle works only after that lookup has run. getMainLayout returns the
 * container that holds the inflated main layout.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.uilibrary.R;

public class ItemSetLayout extends RelativeLayout {
    private int leftTitleSrcId;
    private int mainLayoutId;
    private float leftTitleSize;
    private int leftTitleColor;
    private String leftTitleText;
    private boolean isShowLeftLine;
    private int contentPaddingStart;
    private int contentPaddingEnd;
    private int contentPaddingTop;
    private int contentPaddingBottom;

    private ImageView leftTitleIv;
    private TextView leftTitleTv;
    private RelativeLayout mainLayout;
    private LinearLayout contentLayout;

    public ItemSetLayout(Context context) {
        this(context,null);
    }

    public ItemSetLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ItemSetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the template's views become children of this layout, and the
        // ids looked up in onFinishInflate are found among them.
        LayoutInflater.from(context).inflate(R.layout.xm_ui_layout_item_set,this,true);

        TypedArray params = context.obtainStyledAttributes(attrs,R.styleable.ItemSetLayout);
        leftTitleSrcId = params.getResourceId(R.styleable.ItemSetLayout_left_src,R.mipmap.line);
        // 0 means no main layout; onFinishInflate checks for this before inflating.
        mainLayoutId = params.getResourceId(R.styleable.ItemSetLayout_main_layout,0);
        // getDimension returns pixels, which is why onFinishInflate applies the size with
        // COMPLEX_UNIT_PX; the default of 0 keeps the template's own size.
        leftTitleSize = params.getDimension(R.styleable.ItemSetLayout_android_textSize,0);
        // A color equal to 0 (#00000000) fails the check in onFinishInflate and is never applied.
        leftTitleColor = params.getColor(R.styleable.ItemSetLayout_android_textColor, Color.BLACK);
        leftTitleText = params.getString(R.styleable.ItemSetLayout_left_title_text);
        isShowLeftLine = params.getBoolean(R.styleable.ItemSetLayout_show_left_line,true);
        // Each padding falls back to the half_of_normal_padding dimension, and the cast truncates
        // the float pixel value, e.g. 7.5 becomes 7.
        contentPaddingStart=(int)params.getDimension(R.styleable.ItemSetLayout_contentPaddingStart,getResources().getDimension(R.dimen.half_of_normal_padding));
        contentPaddingEnd=(int)params.getDimension(R.styleable.ItemSetLayout_contentPaddingEnd,getResources().getDimension(R.dimen.half_of_normal_padding));
        contentPaddingTop=(int)params.getDimension(R.styleable.ItemSetLayout_contentPaddingTop,getResources().getDimension(R.dimen.half_of_normal_padding));
        contentPaddingBottom=(int)params.getDimension(R.styleable.ItemSetLayout_contentPaddingBottom,getResources().getDimension(R.dimen.half_of_normal_padding));
        params.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftTitleIv = findViewById(R.id.ver_line);
        leftTitleTv = findViewById(R.id.left_title_tv);
        leftTitleIv.setImageResource(leftTitleSrcId);

        mainLayout = findViewById(R.id.main_layout);
        contentLayout=findViewById(R.id.ll_content);
        if (mainLayoutId != 0){
            // The resource is inflated and attached inside mainLayout, so getMainLayout returns
            // its parent container rather than the inflated root.
            LayoutInflater.from(getContext()).inflate(mainLayoutId, mainLayout, true);
        }

        if (leftTitleColor != 0){
            leftTitleTv.setTextColor(leftTitleColor);
        }

        if (leftTitleSize != 0f) {
            leftTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTitleSize);
        }

        if (leftTitleText != null){
            leftTitleTv.setText(leftTitleText);
        }


        if (isShowLeftLine) {
            leftTitleIv.setVisibility(VISIBLE);

        } else {
            leftTitleIv.setVisibility(GONE);
        }

        // The padding is applied only when the template has a view with the ll_content id.
        if(contentLayout!=null){
            contentLayout.setPadding(contentPaddingStart,contentPaddingTop,contentPaddingEnd,contentPaddingBottom);
        }
    }

    /**
     * A null title is stored, but the text on screen stays as it was; leftTitleTv must already
     * have been found by onFinishInflate.
     */
    public void setLeftTitle(String leftTitleText) {
        this.leftTitleText = leftTitleText;
        if (leftTitleText != null){
            leftTitleTv.setText(leftTitleText);
        }

    }

    public View getMainLayout() {
        return mainLayout;
    }
}
