/*
 * Shows the teacher handbook screen: a title bar whose left button closes it with AnimFinsh. It
 * reports page start and end to analytics on resume and pause.
 */
package com.garvarex.teacher.ui;

import android.annotation.SuppressLint;

import butterknife.ButterKnife;

import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.view.HeaderLayout;
import com.umeng.analytics.MobclickAgent;

public class MTeacher_Companion_Activity extends Base_SwipeBackActivity {

	private final String mPageName = "MTeacher_Companion_Activity";
	private String url = "http://www.taobao.com/";

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_teacher_companion1);
		// Binding has to follow setContentView, since the annotated views exist only once the
		// layout is inflated.
		ButterKnife.bind(this);
	}

	@Override
	public void initView() {
		HeaderLayout common_actionbar = findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("教员手册",
				R.mipmap.ic_left, new OnLeftButtonClickListener() {

					@Override
					public void onClick() {
						AnimFinsh();
					}
				});
	}

	@SuppressLint("JavascriptInterface")
	private void initWebView(String url) {
	}

	@Override
	public void initLinstener() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that onResume started, using the same page name.
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

}
