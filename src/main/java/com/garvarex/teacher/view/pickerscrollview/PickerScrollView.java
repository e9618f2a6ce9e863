/*
 * NumberPicker over a list of Pickers. setData maps the list to indices 0..n-1 with the items'
 * texts as displayed values, and the value-change listener turns the chosen index back into the
 * Pickers object.
 */
package com.garvarex.teacher.view.pickerscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical scroll picker over a list of Pickers. The listener gets the item that scrolls into
 * the middle.
 */
public class PickerScrollView extends NumberPicker {

    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }

    private List<Pickers> mData = new ArrayList<>();
    private onSelectListener mSelectListener;

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocks focus on the picker's inner text field, so values are scrolled rather than typed
        // and no keyboard opens.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The size check guards an empty list, where the picker still holds the single
                // value 0.
                if (mSelectListener != null && newVal < mData.size()) {
                    mSelectListener.onSelect(mData.get(newVal));
                }
            }
        });
    }

    public void setData(List<Pickers> data) {
        mData = data;
        String[] texts = new String[data.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = data.get(i).getShowConetnt();
        }
        // Displayed values are cleared before the range changes, because a displayed array shorter
        // than the range throws. The new texts are set once the range matches them.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty list still gets the range 0..0, since max may not go below min.
        setMaxValue(Math.max(texts.length - 1, 0));
        setDisplayedValues(texts.length > 0 ? texts : null);
        // Changing the range can switch wrapping back on, so it is turned off again here.
        setWrapSelectorWheel(false);
    }

    /** Moves the item at index to the middle without calling the listener. */
    public void setSelected(int index) {
        setValue(index);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }
}
