/*
 * Flow layout for toggle labels. setLabels makes one TextView per ILabel, and onMeasure and
 * onLayout place them in rows with a 10 dp gap. The checked state lives in the ILabel objects
 * themselves: a tap flips isSelected, repaints the view and notifies the listener, and
 * getCheckedLabelIds reads the same flags. A selection changed from outside therefore shows up in
 * the ids, but not in the colours until setLabels runs again.
 */
package com.garvarex.teacher.view.label;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out left to right and wrapped onto new lines. A tap toggles a label, updates the
 * ILabel and reports it to the OnCheckChangeListener. There is no limit on the number of checked
 * labels, so onBeyondMaxCheckCount is not called.
 */
public class LabelLayout extends ViewGroup {

    private static final int COLOR_CHECKED = Color.parseColor("#3d8bf2");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    public interface OnCheckChangeListener {
        void onCheckChanged(ILabel label, boolean isChecked);

        void onBeyondMaxCheckCount();
    }

    /**
     * Holds the caller's label objects, not copies, so toggles are also visible through the
     * caller's own list.
     */
    private final List<ILabel> mLabels = new ArrayList<>();
    private OnCheckChangeListener mListener;
    /**
     * Serves as both the horizontal gap between labels and the vertical gap between lines; it is
     * fixed at 10 dp in the constructor.
     */
    private final int mGap;

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = dp(10);
    }

    /** Replaces the labels; each starts checked when its ILabel is selected. */
    public void setLabels(List<? extends ILabel> labels) {
        // Views and labels are cleared together so that child index i always matches
        // mLabels.get(i).
        removeAllViews();
        mLabels.clear();
        mLabels.addAll(labels);
        for (int i = 0; i < mLabels.size(); i++) {
            final ILabel label = mLabels.get(i);
            final TextView tv = new TextView(getContext());
            tv.setText(label.getName());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(dp(12), dp(6), dp(12), dp(6));
            show(tv, label.isSelected());
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the label's current flag rather than a captured one, so the toggle
                    // stays correct after outside changes to isSelected.
                    boolean checked = !label.isSelected();
                    label.setSelected(checked);
                    show(tv, checked);
                    if (mListener != null) {
                        mListener.onCheckChanged(label, checked);
                    }
                }
            });
            addView(tv);
        }
    }

    public void setOnCheckChangedListener(OnCheckChangeListener listener) {
        mListener = listener;
    }

    public int getCheckedLabelsCount() {
        // Counts by building the full id list, so each call walks all labels.
        return getCheckedLabelIds().size();
    }

    /** Ids of the checked labels, in label order. */
    public List<String> getCheckedLabelIds() {
        List<String> ids = new ArrayList<>();
        for (ILabel label : mLabels) {
            if (label.isSelected()) {
                ids.add(label.getId());
            }
        }
        return ids;
    }

    /**
     * A new background is built on every change. Checked labels are filled blue with white text;
     * unchecked ones are outlined grey on white.
     */
    private void show(TextView tv, boolean checked) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(4));
        bg.setStroke(dp(1), checked ? COLOR_CHECKED : COLOR_NORMAL);
        bg.setColor(checked ? COLOR_CHECKED : Color.WHITE);
        tv.setBackground(bg);
        tv.setTextColor(checked ? Color.WHITE : COLOR_NORMAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit every label fits on one line; otherwise the usable width leaves out
        // the horizontal padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // measureChild lets each label take its natural size within the parent's specs.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps the first label of a line on that line even when it alone is
            // wider than maxWidth, so an empty line is never created.
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight + mGap;
                x = 0;
                lineHeight = 0;
            }
            // With maxWidth 200, gap 10 and labels 80, 80 and 50 wide, x goes to 90 and then 180.
            // Since 180 + 50 > 200, the third label wraps, and the measured width is 170.
            x += w + mGap;
            // x includes a trailing gap after each label; subtracting it gives the right edge of
            // the last label on the line.
            usedWidth = Math.max(usedWidth, x - mGap);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last line's height is added here because the loop adds a line's height only when a
        // wrap starts the next one. With no children, the height is just the padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same wrapping rule as onMeasure, but in absolute coordinates with padding
        // included. The two must stay in step, or labels land outside the measured height.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x > getPaddingLeft() plays the role that x > 0 plays in onMeasure.
            if (x > getPaddingLeft() && x + w > maxRight) {
                y += lineHeight + mGap;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mGap;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
