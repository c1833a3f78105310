/*
 * Puts a horizontal RadioGroup inside a scroll view and fills it with one RadioButton per data
 * item; the group's check listener turns the checked button's id into its child index, keeps it as
 * the selected position, scrolls the button to the middle and notifies the listener. setData
 * rebuilds the buttons and resets the selection.
 */
package com.xm.ui.widget.rollerradiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of items, one of which is selected. Picking an item calls the
 * OnRollerListener with its position in getData() and the position picked before (-1 for none).
 */
public class RollerRadioGroup extends HorizontalScrollView {
    private final RadioGroup radioGroup;
    private List<?> data = new ArrayList<>();
    private int selectedPosition = -1;
    private OnRollerListener onRollerListener;

    public interface OnRollerListener {
        void onItemSelected(RollerRadioGroup v, int selectedId, int lastSelectedId);
    }

    public RollerRadioGroup(Context context) {
        this(context, null);
    }

    public RollerRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollerRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        addView(radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View checked = group.findViewById(checkedId);
                // clearCheck in setData reports the id -1, which finds no view; returning here
                // keeps that from reporting or changing the selection.
                if (checked == null) {
                    return;
                }
                int lastPosition = selectedPosition;
                // The index among the group's children matches the index in data, since buttons
                // are added in data order. The scroll below centres the button: at left 300 and
                // width 100 in a 400-wide view it scrolls to 150.
                selectedPosition = group.indexOfChild(checked);
                // Brings the picked item into view.
                smoothScrollTo(checked.getLeft() - (getWidth() - checked.getWidth()) / 2, 0);
                if (onRollerListener != null) {
                    onRollerListener.onItemSelected(RollerRadioGroup.this, selectedPosition, lastPosition);
                }
            }
        });
    }

    /**
     * Replaces the items; each is shown as its String.valueOf text and none is selected.
     */
    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        // Runs first so the group forgets the old checked id; the callback it triggers with -1 is
        // ignored above.
        radioGroup.clearCheck();
        radioGroup.removeAllViews();
        selectedPosition = -1;
        for (Object item : this.data) {
            RadioButton button = new RadioButton(getContext());
            // RadioGroup tracks the checked button by its id, so each button needs a unique one.
            button.setId(View.generateViewId());
            button.setText(String.valueOf(item));
            radioGroup.addView(button);
        }
    }

    public List<?> getData() {
        return data;
    }

    public void setOnRollerListener(OnRollerListener onRollerListener) {
        this.onRollerListener = onRollerListener;
    }
}
