/*
 * Builds the splash screen, waits with Screens.next for the activity it starts, then prints, draws
 * and saves that screen before checking it. Native graphics mode makes draw produce real pixels,
 * so the PNG shows the rendered screen.
 */
package com.garvarex.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garvarex.teacher.ui.Splash_Activity;
import com.garvarex.teacher.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: launches the launcher screen of a new install as the host does, lets the splash's 2 s pass, prints
 * the screen it reached (the first run's welcome pages) with its visible texts and saves a PNG of it
 * (target/start.png, or -Dstart.png=FILE).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void firstLaunchShowsTheWelcomePages() throws Exception {
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        // next advances the looper's fake clock, so the splash's delay passes well within the 10 s
        // real limit.
        Activity reached = Screens.next(splash);
        View decor = reached.getWindow().getDecorView();
        System.out.println("Screen reached: " + reached.getClass().getSimpleName());
        System.out.println("Visible texts: " + Screens.texts(decor));
        // The system property overrides the path; the default is relative to the working
        // directory.
        File png = new File(System.getProperty("start.png", "target/start.png"));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The absolute form has a parent directory even for a bare file name, so mkdirs is never
        // called on null.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        // Checked last, so the printout and screenshot exist even when the wrong screen was
        // reached.
        assertEquals(WelcomeActivity.class, reached.getClass());
    }
}
