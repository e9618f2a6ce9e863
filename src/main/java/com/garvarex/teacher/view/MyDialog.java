/*
 * Shows a loading spinner in a rounded translucent box built in the constructor. dialogShow and
 * dialogDismiss wrap show and dismiss with state checks, so callers can pair them freely around
 * requests.
 */
package com.garvarex.teacher.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Loading dialog: a spinner in a small rounded box. dialogShow/dialogDismiss may be called in any
 * state.
 */
public class MyDialog extends Dialog {

    /**
     * Holds the constructor's context, because Dialog.getContext() returns a themed wrapper that
     * would fail the instanceof Activity check.
     */
    private final Context mOwner;

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
        mOwner = context;
        LinearLayout box = new LinearLayout(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#99000000"));
        // The corner radius is half the padding: 20 dp of padding gives 10 dp corners.
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        setContentView(box);
        // Only outside touches are ignored; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
    }

    /** Shows the dialog unless it is already showing or its activity is finishing. */
    public void dialogShow() {
        // Showing a dialog over a finishing activity fails with a window token error, so the call
        // is skipped.
        if (mOwner instanceof Activity && ((Activity) mOwner).isFinishing()) {
            return;
        }
        if (!isShowing()) {
            show();
        }
    }

    /** Dismisses the dialog if it is showing. */
    public void dialogDismiss() {
        if (isShowing()) {
            dismiss();
        }
    }
}
