// Stand-in for android-adDialog's com.uuch.adlibrary.transformer.RotateDownPageTransformer (library not served):
// pages swing about their bottom centre as they move out.
package com.uuch.adlibrary.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateDownPageTransformer implements ViewPager.PageTransformer {
    private static final float MAX_ROTATION = 20f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setRotation(0);
        } else {
            page.setPivotX(page.getWidth() / 2f);
            page.setPivotY(page.getHeight());
            page.setRotation(position * MAX_ROTATION);
        }
    }
}
