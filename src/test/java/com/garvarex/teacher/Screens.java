/*
 * Drives Robolectric from tests. until polls a condition while advancing the main looper's fake
 * clock and letting real threads, such as HTTP calls and the stub server, run. next and open build
 * on it to follow activity starts, while pull and texts act on and read a screen's views.
 */
package com.garvarex.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test helpers: run the main looper while the server answers, and follow the screens the app starts. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper (and real time, for the server's answers) until the condition holds, at most 10 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        // The deadline is in real time, not the looper's fake clock, so it counts the real waits
        // for the server.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // Each pass moves the fake clock 100 ms, so a posted 2 s delay runs after about 20
            // passes. The short sleep hands time to network threads whose callbacks post to the
            // main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Runs whatever the last step posted, such as UI updates from the answer that met the
        // condition; until(() -> true) therefore just runs the looper once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits out the screens' double-tap guard before a further tap on the same screen: BaseActivity.isFastDoubleClick
     * lets a tap through only 500 ms of real time after the last (System.currentTimeMillis, which Robolectric doesn't fake).
     */
    public static void pauseBeforeNextTap() throws InterruptedException {
        Thread.sleep(600);
    }

    /** Waits for the next screen the activity starts, and opens it. */
    public static Activity next(final Activity from) throws Exception {
        // A one-element array lets the lambda keep the intent it finds; getNextStartedActivity
        // consumes it, so it must be saved from the call that returned it.
        final Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return open(started[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component; the class is loaded by name to build the same activity
        // under Robolectric.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, post-create and resume, then makes the activity visible, as a
        // launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Drags the view down (or up) by 400 px from its middle and lets go, as a user pulls a list to refresh it. */
    public static void pull(View view, boolean down) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Pairs of action and offset: press at the middle, move 40, 50 and then 400 px, and
        // release at 400.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 50},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
        for (int[] step : steps) {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], x, down ? y + step[1] : y - step[1], 0));
        }
    }

    /** The texts of the shown TextViews (buttons and edit fields included), in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Anything not VISIBLE, whether INVISIBLE or GONE, has its whole subtree skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
