/*
 * Builds a confirm dialog with no title entirely in code. Builder collects the message, button
 * texts and listeners, and create() assembles a vertical layout of message, divider and button
 * row, with the buttons sharing the row equally. A click calls the button's listener with the
 * dialog and its BUTTON_ constant; with no listener it just dismisses. Setters may be called in
 * any order before create(), and values are read only when create() runs.
 */
package com.garvarex.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog: a message and a row of negative and positive buttons, built with Builder.
 */
public class CommomDialog extends Dialog {

    public CommomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults to 0, so both buttons show unless setType is given another value.
         */
        private int type;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Type 0 shows both buttons; any other type only the positive one. */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CommomDialog create() {
            final CommomDialog dialog = new CommomDialog(context);
            // Must run before setContentView, because requesting a window feature after the
            // content is set throws.
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            int pad = dp(20);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            TextView msg = new TextView(context);
            msg.setText(message);
            msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            msg.setTextColor(Color.parseColor("#333333"));
            msg.setGravity(Gravity.CENTER);
            // Vertical padding is one and a half times pad: 20 dp gives 30 dp above and below the
            // message.
            msg.setPadding(pad, pad * 3 / 2, pad, pad * 3 / 2);
            // The message's fixed 280 dp width sets the dialog's width; the divider and the button
            // row match it.
            root.addView(msg, new LinearLayout.LayoutParams(dp(280), LinearLayout.LayoutParams.WRAP_CONTENT));

            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#e5e5e5"));
            // A height of 1 is in pixels, not dp, so the divider stays one pixel thick on every
            // screen.
            root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttons = new LinearLayout(context);
            // The negative button needs both type 0 and a text; with no negative text it is left
            // out even for type 0.
            if (type == 0 && negativeText != null) {
                buttons.addView(button(dialog, negativeText, Color.parseColor("#999999"), negativeListener,
                        DialogInterface.BUTTON_NEGATIVE));
            }
            // Without a positive text the row may be empty, but it still takes its 48 dp.
            if (positiveText != null) {
                buttons.addView(button(dialog, positiveText, Color.parseColor("#3d8bf2"), positiveListener,
                        DialogInterface.BUTTON_POSITIVE));
            }
            root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));
            dialog.setContentView(root);
            return dialog;
        }

        private TextView button(final CommomDialog dialog, String text, int color,
                                final DialogInterface.OnClickListener listener, final int which) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(color);
            tv.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 splits the row evenly: two buttons take half each, and a
            // single button takes the whole row.
            tv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener given here must dismiss the dialog itself; otherwise the dialog
                    // stays open after the listener returns.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return tv;
        }

        /**
         * Converts dp to pixels for the screen density and truncates: 20 dp at density 2.75 gives
         * 55, and 1 dp at 1.5 gives 1.
         */
        private int dp(int v) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
        }
    }
}
