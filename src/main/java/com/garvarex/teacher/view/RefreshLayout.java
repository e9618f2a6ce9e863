/*
 * SwipeRefreshLayout subclass that adds no behaviour of its own.
 */
package com.garvarex.teacher.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container of the home and "my" tabs.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    /**
     * The (Context, AttributeSet) constructor lets the view be inflated from XML.
     */
    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
