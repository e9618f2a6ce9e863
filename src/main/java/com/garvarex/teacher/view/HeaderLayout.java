/*
 * Title bar built in code rather than from XML children. init creates a centred single-line title
 * and, for the image-button style, a left button; setTitleAndLeftImageButton fills them in
 * afterwards. The click listener is read only when a click happens, so it can be set or replaced
 * after init. The bar is a FrameLayout, so the title and the button overlap instead of sharing the
 * width.
 */
package com.garvarex.teacher.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Title bar: a centred title and, for TITLE_LIFT_IMAGEBUTTON, an image button on the left that
 * calls the listener set with setTitleAndLeftImageButton.
 */
public class HeaderLayout extends FrameLayout {

    public enum HeaderStyle {
        TITLE_LIFT_IMAGEBUTTON
    }

    public interface onLeftImageButtonClickListener {
        void onClick();
    }

    private TextView mTitle;
    private ImageButton mLeftImageButton;
    /**
     * May stay null; clicks on the left button then do nothing.
     */
    private onLeftImageButtonClickListener mLeftListener;

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the bar's views for the given style, replacing any built before. */
    public void init(HeaderStyle style) {
        // Clears any earlier views, including children inflated from XML, so init can be called
        // again.
        removeAllViews();
        mTitle = new TextView(getContext());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setTextColor(Color.parseColor("#333333"));
        mTitle.setSingleLine(true);
        // Gravity CENTER places the title in the middle of the whole bar, regardless of the left
        // button.
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (style == HeaderStyle.TITLE_LIFT_IMAGEBUTTON) {
            mLeftImageButton = new ImageButton(getContext());
            // The transparent background removes the default button frame, and the 12 dp
            // horizontal padding widens the view around the icon.
            mLeftImageButton.setBackgroundColor(Color.TRANSPARENT);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            mLeftImageButton.setPadding(pad, 0, pad, 0);
            mLeftImageButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLeftListener != null) {
                        mLeftListener.onClick();
                    }
                }
            });
            addView(mLeftImageButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    Gravity.LEFT | Gravity.CENTER_VERTICAL));
        }
    }

    /** Sets the title, the left button's icon and its click listener. Call init first. */
    public void setTitleAndLeftImageButton(String title, int iconRes, onLeftImageButtonClickListener listener) {
        // mTitle and mLeftImageButton are created only by init, and the button only for
        // TITLE_LIFT_IMAGEBUTTON, so init with that style has to run first.
        mTitle.setText(title);
        mLeftImageButton.setImageResource(iconRes);
        mLeftListener = listener;
    }
}
