/*
 * Shows a full-screen portrait launch image for two seconds, then routes the user: a delayed
 * message to mHandler opens the welcome pages on a first run, otherwise the main tabs when logged
 * in or the login screen. Meanwhile onCreate fires asynchronous POST requests. Their callbacks
 * parse the JSON replies and store the results in static fields of SharePreferenceUtil (school and
 * classroom constants, teacher and plan subjects) or, for the version check, through spUtil. The
 * static mContext set in onCreate is what the constant query and the subject callbacks use for
 * network checks and toasts, so it must be assigned before those requests start.
 */
package com.garvarex.teacher.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.app.CustomApplcation;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.Constant;
import com.garvarex.teacher.model.FacultySubject;
import com.garvarex.teacher.model.PlanSubject;
import com.garvarex.teacher.model.SoftUpdate;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Launch screen. It fires background requests that fill the static holders in SharePreferenceUtil,
 * then after two seconds opens the welcome pages on a first run, else the main tabs or the login screen.
 */
public class Splash_Activity extends Activity{
	protected CustomApplcation mApplication;
	protected SharePreferenceUtil spUtil;
	private ImageView image01;
	private final static int GO_HOME = 100;
	private final static int GO_WELCOME = 300;
	private final String mPageName = "Splash_Activity";
	/**
	 * Read once in onCreate and sent as the token header on both subject requests, so a key
	 * changed later in preferences is not seen by this activity.
	 */
	private String X_API_KEY;
	Intent intent;
	/**
	 * Static so the static queryConstantSchool can reach a context; it holds the most recently
	 * created splash instance.
	 */
	public static Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		mApplication = CustomApplcation.getInstance();
		spUtil=mApplication.getSpUtil();
		X_API_KEY = spUtil.getOneyKey();
		image01 = findViewById(R.id.image01);
		// Must come before the request calls below, because queryConstantSchool and the subject
		// queries read mContext for their network check.
		mContext = this;
		// The target is fixed now from the first-run flag, while GO_HOME checks the login state
		// only when the message arrives 2000 ms later; the requests below are not awaited, so
		// routing can happen before they answer.
		mHandler.sendEmptyMessageDelayed(spUtil.isFristComing() ? GO_WELCOME : GO_HOME, 2000);
		// 维护常量
		queryConstantSchool("3");
		// Type "3" fills SharePreferenceUtil.schoolBean and type "4" fills classRoomBean; the two
		// requests run independently and either may finish first.
		queryConstantSchool("4");
		// 获取apk版本信息
		getApkVersion();
		PushAgent mPushAgent = PushAgent.getInstance(mContext);
		mPushAgent.onAppStart();

		// Subject lists are fetched only with a login, since both requests send the stored session
		// id as a header.
		if (spUtil.isLogin()) {
			queryFacultySubject();
			queryPlanSubject();
		}
	}

	/**
	 * 获取老师科目
	 */
	public void queryFacultySubject(){
		if (NetUtil.hasNetwork(mContext)) {
			// Unlike the plan request, this one sets connect, write and read timeouts of 40*1000 =
			// 40000 ms each.
			OkHttpUtils.post().url(HttpConstant.FACULTY_SUBJECT)
					.addHeader("token", X_API_KEY)
					.addHeader("sessionid", spUtil.getSessionId())
					.addHeader("loginWay","2")
					.build()
					.connTimeOut(40*1000)
					.writeTimeOut(40*1000)
					.readTimeOut(40*1000)
					.execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					CustomToast.ImageToast(mContext, mContext.getResources()
							.getString(R.string.exception_hint), Toast.LENGTH_SHORT);
				}

				@Override
				public void onResponse(String response, int id) {
					if (response.length() > 0) {
						Logger.i("queryFacultySubject=", response.toString());
						try {
							// The length check above keeps substring(0, 1) from throwing on an
							// empty body; only a body starting with { is parsed, and anything else
							// shows the generic error toast.
							if (response.toString().substring(0, 1).equals("{")) {
								JSONObject jsonObj = JSONObject.parseObject(response);
								Boolean state = jsonObj.getBoolean("result");
								if (state) {
									String data = jsonObj.getString("obj");
									// The obj field is only tested for emptiness; the whole
									// response, not obj alone, is handed to Gson as
									// FacultySubject.
									if (!data.equals("")) {
										Gson gson = new Gson();
										FacultySubject facultySubject = gson.fromJson(response.toString(), FacultySubject.class);
										SharePreferenceUtil.facultySubject = facultySubject;
									} else {
										CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
									}
								} else {
									CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_SHORT);
								}
							} else {
								CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {
							e.printStackTrace();
							CustomToast.ImageToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
						}
					} else {
						CustomToast.ImageToast(mContext, "请求无结果",Toast.LENGTH_SHORT);
					}
				}
			});
		} else {
			CustomToast.ImageToast(mContext, mContext.getResources()
					.getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
		}
	}

	/**
	 * 获取计划科目
	 */
	public void queryPlanSubject(){
		if (NetUtil.hasNetwork(mContext)) {
			OkHttpUtils.post().url(HttpConstant.PLAN_SUBJECTLIST)
					.addHeader("token", X_API_KEY)
					.addHeader("sessionid", spUtil.getSessionId())
					.addHeader("loginWay","2")
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							CustomToast.ImageToast(mContext, mContext.getResources()
									.getString(R.string.exception_hint), Toast.LENGTH_SHORT);
						}

						@Override
						public void onResponse(String response, int id) {
							if (response.length() > 0) {
								Logger.i("planSubject=", response.toString());
								try {
									if (response.toString().substring(0, 1).equals("{")) {
										JSONObject jsonObj = JSONObject.parseObject(response);
										String codeT = jsonObj.getString("code");
										// This endpoint signals success with code "200" and
										// carries its payload in data, unlike the result flag used
										// by the other requests; an empty data is dropped without
										// any toast.
										if (codeT.equals("200")) {
											String data = jsonObj.getString("data");
											if (!data.equals("")) {
												Gson gson = new Gson();
												PlanSubject planSubject = gson.fromJson(response.toString(), PlanSubject.class);
												SharePreferenceUtil.planSubject = planSubject;
											}
										} else {
											CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_SHORT);
										}
									} else {
										CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
									}
								} catch (Exception e) {
									e.printStackTrace();
									CustomToast.ImageToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
								}
							} else {
								CustomToast.ImageToast(mContext, "请求无结果",Toast.LENGTH_SHORT);
							}
						}
					});
		} else {
			CustomToast.ImageToast(mContext, mContext.getResources()
					.getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
		}
	}

	/**
	 * 获取本地app版本号
	 * @return
	 */
	private String getVersion() {
		// Returns "v" plus the package versionName, e.g. versionName 2.3.1 gives "v2.3.1"; if the
		// package lookup fails the result stays an empty string.
		String version="";
		PackageManager manager = getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = "v" + info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case GO_HOME:
					if (spUtil.isLogin()) {
						Intent intentHome = new Intent(Splash_Activity.this, MainTabActivity.class);
						intentHome.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intentHome);
						finish();
					}else {
						Intent intentHome = new Intent(Splash_Activity.this, MLogin_Activity.class);
						intentHome.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intentHome);
						finish();
					}
					break;
				case GO_WELCOME:
					Intent intentWelcome = new Intent(Splash_Activity.this, WelcomeActivity.class);
					intentWelcome.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intentWelcome);
					finish();
					break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back returns false without reaching the superclass, so the activity's default back
			// handling is skipped during the timed wait.
			case KeyEvent.KEYCODE_BACK:
				return false;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Resources getResources() {
		// Each call resets the configuration to defaults, which sets the font scale back to 1 so
		// text sizes do not follow the system setting; the callbacks' getString calls come through
		// this override too.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * 获取学校,教室信息
	 */
	public static void queryConstantSchool(final String constantType){
		// Public and static, so it can be called from elsewhere, but it relies on mContext having
		// been set by a Splash_Activity.
		if (NetUtil.hasNetwork(mContext)) {
			OkHttpUtils.post().url(HttpConstant.QUERY_CONSTANT)
					.addParams("constantType",constantType)
					.build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					CustomToast.ImageToast(mContext, mContext.getResources()
							.getString(R.string.exception_hint), Toast.LENGTH_SHORT);
				}

				@Override
				public void onResponse(String response, int id) {
					if (response.length() > 0) {
						Logger.i("constantTyperesponse=", response.toString());
						try {
							if (response.toString().substring(0, 1).equals("{")) {
								JSONObject jsonObj = JSONObject.parseObject(response);
								Boolean state = jsonObj.getBoolean("result");
								if (state) {
									// Success needs a non-empty page field; the whole response is
									// then mapped to Constant and stored by type, and a type other
									// than "3" or "4" is parsed but stored nowhere.
									String data = jsonObj.getString("page");
									if (!data.equals("")) {
										Gson gson = new Gson();
										Constant schoolBean = gson.fromJson(response.toString(), Constant.class);
										if (constantType.equals("3")){
											SharePreferenceUtil.schoolBean = schoolBean;
										} else if (constantType.equals("4")){
											SharePreferenceUtil.classRoomBean = schoolBean;
										}
									} else {
										CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
									}
								} else {
									CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_SHORT);
								}
							} else {
								CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {
							e.printStackTrace();
							CustomToast.ImageToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
						}
					} else {
						CustomToast.ImageToast(mContext, "请求无结果",Toast.LENGTH_SHORT);
					}
				}
			});
		} else {
			CustomToast.ImageToast(mContext, mContext.getResources()
					.getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
		}
	}

	/**
	 * 获取apk版本信息
	 */
	private void getApkVersion(){
		if (NetUtil.hasNetwork(Splash_Activity.this)){
			OkHttpUtils.post().url(HttpConstant.UTIL_APKVERSION)
					.addParams("appType","0")
					.addParams("deviceType", "0")
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							e.printStackTrace();
							CustomToast.ImageToast(Splash_Activity.this, Splash_Activity.this.getResources()
									.getString(R.string.exception_hint), Toast.LENGTH_SHORT);
						}

						@Override
						public void onResponse(String response, int id) {
							if (response.length() > 0) {
								Logger.i("response1=", response.toString());
								// A body without a result, or one that is not JSON, is only logged like a
								// failed check.
								try {
									if (response.toString().substring(0, 1).equals("{")) {
										JSONObject jsonObj = JSONObject.parseObject(response);
										Boolean isSuccess = jsonObj.getBoolean("result");
										if (isSuccess) {
											String data1 = jsonObj.getString("obj");
											// obj holds the version record as a JSON string,
											// parsed with fastjson; a missing or empty obj leaves
											// the stored record unchanged.
											if (data1 != null && !data1.equals("")) {
												SoftUpdate newSoftUpdate = JSON.parseObject(data1, SoftUpdate.class);
												SoftUpdate oldSoftUpdate = spUtil.getSoftUpdate(Splash_Activity.this);
												// 如果更改了版本号，就把标志改为false
												if (oldSoftUpdate != null) {
													if (oldSoftUpdate != null && oldSoftUpdate.getAppv() != null && !oldSoftUpdate.getAppv().equals(newSoftUpdate.getAppv())) {
														spUtil.setIsIgnore(false);
													}
												}
												spUtil.setSoftUpdate(newSoftUpdate, Splash_Activity.this);
											}
										} else {
											Logger.i("mira版本信息"+jsonObj.getString("message"));
										}
									} else {
										// A body that does not start with { shows the no-result
										// toast here, while an unsuccessful result above is only
										// logged.
										CustomToast.ImageToast(Splash_Activity.this, "请求无结果", Toast.LENGTH_SHORT);
									}
								} catch (Exception e) {
									// Parse failures in this callback are only printed, with no
									// toast, unlike the other requests.
									e.printStackTrace();
								}
							}
						}
					});
		}else {
			CustomToast.ImageToast(this, getResources()
					.getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(mContext); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the page start and resume calls in onResume, so Umeng measures the time spent
		// on this screen.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}
}
