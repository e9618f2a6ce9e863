/*
 * Gives a swipe-back screen a header with a title and a back button that closes it with the base
 * class's animation, then writes the app name and a "v"-prefixed version into two text views;
 * Umeng page timing runs between resume and pause.
 */
package com.garvarex.teacher.ui;

import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.util.GetAppVersion;
import com.garvarex.teacher.view.HeaderLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * Opened from the settings' agreement row. It shows the app name and the installed version.
 */
public class About_Activity extends Base_SwipeBackActivity {
    /**
     * Page name reported to MobclickAgent; onPageStart and onPageEnd must use the same string so
     * they pair up.
     */
    private final String mPageName = "About_Activity";

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void initView() {
        HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("关于我们", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });
        TextView tv_app_name = (TextView) findViewById(R.id.tv_app_name);
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        tv_app_name.setText(getResources().getString(R.string.app_name));
        // The version string from GetAppVersion gets a leading v, so 1.2.0 shows as v1.2.0.
        tv_version.setText("v" + GetAppVersion.getVersion(mContext));
    }

    @Override
    public void initLinstener() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
}
