/*
 * Shows a full-screen, portrait-only guide of four images in a ViewPager and, from its last page,
 * lets the user continue into the app. onCreate configures the window, loads the images and shared
 * preferences, then calls initView, which builds one ImageView per image and clears the first-run
 * flag. Page changes toggle the start button. Its click, filtered by isFastDoubleClick, opens the
 * main tabs or the login screen depending on the stored login state. Page views and session time
 * are reported to the analytics agent.
 */
package com.garvarex.teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.LayoutParams;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.BasePagerAdapter;
import com.garvarex.teacher.app.CustomApplcation;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * @action 引导页
 */
public class WelcomeActivity extends Activity implements OnPageChangeListener, OnClickListener {
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private int[] images;
    private ArrayList<View> views;
    private ImageView startButton;
    protected CustomApplcation mApplication;
    private long lastClickTime;//判断点击时间间隔
    private String X_API_KEY;
    protected SharePreferenceUtil spUtil;
    private final String mPageName = "WelcomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //锁定竖屏方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature and the fullscreen flag are set above this call because a window
        // feature must be requested before setContentView.
        setContentView(R.layout.activity_welcome);
        // onPageSelected treats index 3 as the last page, so changing the number of images here
        // means changing that check too.
        images = new int[]{R.mipmap.welecom01,R.mipmap.welecom02, R.mipmap.welecom03,R.mipmap.welecom04};
        mApplication = CustomApplcation.getInstance();
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        initView();

        //通知推送服务应用已启动
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * 初始化组件
     */

    public void initView() {
        viewPager = findViewById(R.id.viewpage);
        startButton = findViewById(R.id.start_Button);
        startButton.setOnClickListener(this);
        views = new ArrayList<View>();
        //获取屏幕宽高
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度（像素）
        // Uses integer arithmetic. For example, a 1080 px wide screen gives 426 px, and a 720 px
        // screen gives 720*426/1080 = 284 px.
        height = width*426/1080;//宽高比为426/1080

        for (int i = 0; i < images.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(images[i]);
            LayoutParams params = new LayoutParams();
            params.width = width;
            params.height = height;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ScaleType.CENTER_CROP);
            views.add(imageView);
        }
        pagerAdapter = new BasePagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // The first-run flag is cleared as soon as the guide is built, not when the start button
        // is tapped.
        spUtil.setFristComing(false);//标记已不是第一次进入应用
    }

    /**
     * These defaults are replaced by the screen-based size in initView before any image uses them.
     */
    private int width =100;
    private int height = 100;

    /**
     * 开始使用按钮的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_Button:
                // A tap arriving 500 ms or less after the previous tap is dropped here.
                if(! isFastDoubleClick()){
                    return;
                }
                if(spUtil.isLogin()){//已登录
                    Intent intent = new Intent(WelcomeActivity.this, MainTabActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(WelcomeActivity.this, MLogin_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }

                break;
            default:
                break;
        }
    }


    /**
     * Returns true only when more than 500 ms have passed since the previous call, and always
     * records the current time. The first call sees a lastClickTime of 0 and passes. A tap 300 ms
     * later returns false and restarts the interval.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean flag;
        long timeD = time - lastClickTime;
        if (timeD > 500) {
            flag= true;
        }else {
            flag= false;
        }
        lastClickTime = time;
        return flag;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 3) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
