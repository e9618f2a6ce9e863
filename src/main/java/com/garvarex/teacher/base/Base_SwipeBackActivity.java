/*
 * Extends the BaseActivity start-up template for secondary screens. onCreate creates mCache before
 * calling super, so the cache already exists when loadLayout, initView and initLinstener run.
 * AnimFinsh plays the mirror of startAnimActivity's slide, softinput shows or hides the keyboard
 * for one field, and FileCache removes the contents of the app cache directory.
 */
package com.garvarex.teacher.base;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garvarex.teacher.R;
import com.garvarex.teacher.view.HeaderLayout;

import java.io.File;

/**
 * Base of the secondary screens: the BaseActivity template plus the header back listener, the
 * reverse finish animation, the soft keyboard switch and the app file cache.
 */
public abstract class Base_SwipeBackActivity extends BaseActivity {

    protected FileCache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mCache = new FileCache(getCacheDir());
        super.onCreate(savedInstanceState);
    }

    /** Back listener for the header's left button. */
    public interface OnLeftButtonClickListener extends HeaderLayout.onLeftImageButtonClickListener {
    }

    /** Finishes with the reverse slide animation. */
    public void AnimFinsh() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /** A state of 1 shows the keyboard for editText; any other value hides it. */
    public void softinput(EditText editText, int state) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (state == 1) {
            imm.showSoftInput(editText, 0);
        } else {
            // Hides by the field's window token, so the keyboard goes whichever field in that
            // window opened it.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** The app's cached files; clear() deletes everything under the directory. */
    public static class FileCache {
        private final File dir;

        public FileCache(File dir) {
            this.dir = dir;
        }

        public void clear() {
            // false keeps the cache directory itself and removes only what is inside it.
            delete(dir, false);
        }

        /**
         * Depth-first: children go before their directory, because a directory must be empty to be
         * deleted. listFiles returns null for plain files and unreadable directories, which ends
         * the recursion there.
         */
        private static void delete(File file, boolean self) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    delete(f, true);
                }
            }
            if (self) {
                // The result of delete is ignored, so a file that cannot be removed stays without
                // any error.
                file.delete();
            }
        }
    }
}
