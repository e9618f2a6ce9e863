/*
 * Gives the main screens a fixed start-up order and two helpers. onCreate stores the application
 * singleton and the activity itself before calling the three abstract hooks, so subclasses can use
 * mApplication and mContext from loadLayout on, and initView can rely on the content view that
 * loadLayout set. isFastDoubleClick throttles taps and startAnimActivity opens a screen with a
 * slide transition.
 */
package com.garvarex.teacher.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garvarex.teacher.R;
import com.garvarex.teacher.app.CustomApplcation;

/**
 * Base of the four main tabs. onCreate sets mApplication and mContext, then calls loadLayout(),
 * initView() and initLinstener() in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected CustomApplcation mApplication;
    /** The activity itself. */
    protected Activity mContext;
    /**
     * 0 at first, so the first isFastDoubleClick call always passes.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = CustomApplcation.getInstance();
        mContext = this;
        loadLayout();
        initView();
        initLinstener();
    }

    /** Sets the content view. */
    public abstract void loadLayout();

    public abstract void initView();

    public abstract void initLinstener();

    /**
     * Returns true when more than 500 ms have passed since the previous call, so the click may
     * proceed. Every call moves the last click time.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // E.g. taps at 1000 and 1300 ms: the second gets 300, not over 500, and returns false; a
        // third at 1700 is measured from 1300, so its 400 fails too.
        boolean pass = time - lastClickTime > 500;
        lastClickTime = time;
        return pass;
    }

    /** Starts the given activity with the slide-in animation. */
    public void startAnimActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        // Must follow startActivity so it applies to that transition.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
