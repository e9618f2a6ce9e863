/*
 * Day renderer that subclasses CustomDayView without changing its drawing and overrides only copy.
 */
package com.garvarex.teacher.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ldf.calendar.interf.IDayRenderer;

/**
 * Day renderer used once a date has been picked (layout custom_day_focus). It renders like
 * CustomDayView, from the same view ids, and copies itself as a ThemeDayView.
 */
@SuppressLint("ViewConstructor")
public class ThemeDayView extends CustomDayView {

    public ThemeDayView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public IDayRenderer copy() {
        // Builds the copy from the inherited context and layoutResource, so copies keep this class
        // and its layout. The class lacks the standard view constructors and is created in code,
        // which the SuppressLint annotation acknowledges.
        return new ThemeDayView(context, layoutResource);
    }
}
