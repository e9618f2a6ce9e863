/*
 * Snaps horizontal lists to the child whose decorated start edge is nearest the list's padded
 * start, and scrolls that edge exactly onto it. Vertical layouts get LinearSnapHelper's own pick
 * but a zero distance. Both methods share one cached OrientationHelper.
 */
package com.garvarex.teacher.view.snaphelper;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a horizontal list so the nearest item lines up with the list's start edge.
 */
public class MySnapHelper extends LinearSnapHelper {

    private OrientationHelper mHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // Positive when the item starts right of the padding. For example, a start of 130 with
            // 16 padding scrolls 114 px further, so the item lands at 16.
            out[0] = helper(layoutManager).getDecoratedStart(targetView) - helper(layoutManager).getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        OrientationHelper helper = helper(layoutManager);
        View closest = null;
        // With no children the loop never runs and null is returned, which tells the caller there
        // is nothing to snap.
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(helper.getDecoratedStart(child) - helper.getStartAfterPadding());
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        // Rebuilt when the list's layout manager is swapped, so positions are never measured
        // against a stale manager.
        if (mHelper == null || mHelper.getLayoutManager() != layoutManager) {
            mHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHelper;
    }
}
