/*
 * Shared helpers for the Teaching* tests. views walks the visible view tree, text and tap find and
 * click a view by its exact label, nextIntent waits for the next started screen, and Host is an
 * activity that shows any fragment named in its intent. text and tap are built on views, so they
 * only reach views that are shown.
 */
package com.garvarex.teacher.teaching;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvarex.teacher.Screens;

import java.util.ArrayList;
import java.util.List;

/** What the Teaching* tests share: a host for the fragments nothing hosts, view lookups. */
public abstract class TeachingBase {

    /** The visible views of a type under root. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // An invisible root ends the walk, so the children of a hidden group are skipped even when
        // their own flag is VISIBLE.
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Root is added before its children, giving pre-order results, and that order decides
        // which match text returns.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The shown TextView whose text is exactly text. */
    static TextView text(View root, String text) {
        for (TextView v : views(root, TextView.class)) {
            if (v.getText().toString().equals(text)) {
                return v;
            }
        }
        // The error lists every text under root, to show what was on screen instead.
        throw new AssertionError("no text " + text + " in " + Screens.texts(root));
    }

    /** Waits for the next screen the activity starts, without opening it. */
    static Intent nextIntent(Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        // The one-element array holds the intent because a lambda cannot assign a local, and
        // getNextStartedActivity removes the intent it returns, so it must be kept from the call
        // that found it.
        Screens.until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Clicks the nearest view, from the shown text up, that listens for clicks. */
    static void tap(View root, String text) {
        View v = text(root, text);
        // Climbs from the label to the first view with a click listener, stopping early at a list
        // row, whose clicks are handled by its AdapterView.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            // A list row is clicked as an item, with its position and id, which reaches the list's
            // item-click listener.
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
    }

    /** Stands in for the screens that host the fragments nothing in the app hosts: shows the fragment named in "fragment". */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(android.R.id.custom);
            setContentView(frame);
            // The fragment is built through its no-argument constructor from the class name in the
            // fragment extra.
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("fragment"));
            // commitNow adds the fragment synchronously, so its view exists once setup() returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        }
    }
}
