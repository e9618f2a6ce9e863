/*
 * Helpers the Mine* tests share to create a teacher and inspect screens; clickTo pairs a tap with
 * Screens.next so a test gets the started activity itself, while started only reads the next
 * queued intent.
 */
package com.garvarex.teacher.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garvarex.teacher.Screens;
import com.garvarex.teacher.Teachers;
import com.garvarex.teacher.model.User;

import java.io.IOException;

/** Helpers of the Mine* tests: a new teacher of their own phone range, and what a screen shows and starts. */
final class MineSupport {

    private MineSupport() {
    }

    /** Registers and logs in a new teacher (password 123456) with an unused phone of 1390005xxxx. */
    static User newTeacher() throws IOException {
        return Teachers.newTeacher(Teachers.newPhone("1390005"));
    }

    /** Clicks the view and opens the screen it starts. */
    static Activity clickTo(Activity from, int id) throws Exception {
        Screens.pauseBeforeNextTap();
        from.findViewById(id).performClick();
        return Screens.next(from);
    }

    /** The started intent the activity leaves next, or null. */
    static Intent started(Activity from) {
        // getNextStartedActivity also removes the intent from the queue, so a second call returns
        // the next intent or null.
        return shadowOf(from).getNextStartedActivity();
    }

    static boolean shows(Activity activity, String text) {
        return Screens.texts(activity.getWindow().getDecorView()).contains(text);
    }

    static boolean visible(Activity activity, int id) {
        View v = activity.findViewById(id);
        // A missing view counts as not visible, and only the view's own flag is read, so a view
        // inside a hidden parent still reports visible.
        return v != null && v.getVisibility() == View.VISIBLE;
    }
}
