package com.garvarex.teacher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvarex.teacher.R;
import com.garvarex.teacher.Screens;
import com.garvarex.teacher.ui.HomeTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void setUp() throws Exception {
        HomeLogin.enableClicks();
    }

    @Test
    public void homeShowsBannersAndTodaysAndNextCourses() throws Exception {
        HomeLogin.as("13800000001", "123456");
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        RecyclerView today = home.findViewById(R.id.rv_today);
        RecyclerView next = home.findViewById(R.id.rv_next);
        Screens.until(() -> today.getAdapter().getItemCount() > 0 && next.getAdapter().getItemCount() > 0);
        Screens.until(() -> today.getChildCount() > 0);
        System.out.println(Screens.texts(home.getWindow().getDecorView()));
    }
}
