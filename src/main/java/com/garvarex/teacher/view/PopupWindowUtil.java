/*
 * Factory for the app's PopupWindow settings. The caller supplies the content view and still has
 * to show the window.
 */
package com.garvarex.teacher.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Builds the app's popups: full width, content height, focusable, and closed by a touch outside.
 */
public class PopupWindowUtil {

    public static PopupWindow getPopupWindow(Context context, View content) {
        // The last argument makes the window focusable, so it takes key input and the back key
        // closes it.
        PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set because, on older platforms, outside touches dismiss the window only
        // when one is present. Transparency leaves the content's own look unchanged.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }
}
