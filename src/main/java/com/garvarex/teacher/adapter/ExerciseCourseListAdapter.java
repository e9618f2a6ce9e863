/*
 * Adds nothing of its own: it only passes the context on to ExerciseListAdapter.
 */
package com.garvarex.teacher.adapter;

import android.content.Context;

/**
 * The home tab's name for ExerciseListAdapter: the same rows and the same ConvertViewClickInterfaceOne.
 */
public class ExerciseCourseListAdapter extends ExerciseListAdapter {
    public ExerciseCourseListAdapter(Context context) {
        super(context);
    }
}
