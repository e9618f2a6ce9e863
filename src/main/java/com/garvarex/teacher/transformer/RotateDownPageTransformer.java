/*
 * Maps each page's scroll position to a rotation about its bottom centre, and pages outside -1..1
 * are reset upright.
 */
package com.garvarex.teacher.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages swing about their bottom centre while they scroll: a page one full width away is turned
 * by MAX_ROTATE degrees, the centred page stands upright.
 */
public class RotateDownPageTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ROTATE = 20f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setRotation(0);
        } else {
            page.setPivotX(page.getWidth() / 2f);
            page.setPivotY(page.getHeight());
            // Rotation grows linearly with position: at -0.5 the page turns -10 degrees, and at 1
            // it turns 20.
            page.setRotation(MAX_ROTATE * position);
        }
    }
}
