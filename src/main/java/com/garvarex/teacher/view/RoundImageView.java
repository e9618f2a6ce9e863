/*
 * Subclass of RoundedImageView that adds nothing, so layouts can refer to it by this package's
 * name.
 */
package com.garvarex.teacher.view;

import android.content.Context;
import android.util.AttributeSet;

import com.itheima.roundedimageview.RoundedImageView;

/**
 * ImageView clipped to the largest circle that fits its bounds: the same view as RoundedImageView.
 */
public class RoundImageView extends RoundedImageView {

    /**
     * Only XML inflation is supported, since there is no constructor that takes just a Context.
     */
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
