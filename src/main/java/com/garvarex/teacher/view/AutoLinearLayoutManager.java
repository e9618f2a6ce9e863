/*
 * Vertical LinearLayoutManager whose RecyclerView never scrolls by itself, leaving vertical drags
 * to an enclosing scroll container.
 */
package com.garvarex.teacher.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a list laid out at full height inside a scrolling page: the list does
 * not scroll vertically by itself, it moves with the page.
 */
public class AutoLinearLayoutManager extends LinearLayoutManager {

    public AutoLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false makes the RecyclerView pass vertical gestures up instead of consuming
        // them.
        return false;
    }
}
