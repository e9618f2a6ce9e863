/*
 * Shows the teacher's students in a pull-to-refresh list. initView builds the header and list,
 * shows a loading dialog and makes the first getStudentList call; pulls and the retry listeners
 * call it again. Each reply is parsed with Gson into StudentBean, merged into myList by pageNo and
 * handed to StudentAdapter. Ending the refresh, notifying the adapter and dismissing the dialog
 * are posted one second later through two Handlers. An error code of 401, 402 or 403 sends the
 * user to the login screen and closes this one.
 */
package com.garvarex.teacher.ui;

import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.StudentAdapter;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.StudentBean;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.DataLayout;
import com.garvarex.teacher.view.HeaderLayout;
import com.garvarex.teacher.view.MyDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *	学生列表界面
 *
 */
public class Student_List_Activity extends Base_SwipeBackActivity{
	private final String mPageName = "Student_List_Activity";
	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_message);
	}
	DataLayout common_data;
	PullToRefreshListView mPullRefreshListView;
	StudentAdapter adapter;
	private Handler mHandler2 = new Handler();
	private Handler handler = new Handler();
	/**
	 * Set back to 1 by a pull-down or a retry click, which makes the next reply replace myList
	 * instead of extending it.
	 */
	private int pageNo = 1 ;
	private int pageSize =10;
	private MyDialog myDialog=null;
	/**
	 * Rows shown by the adapter; the same list object is passed to setListData on every successful
	 * reply.
	 */
	private List<StudentBean.ObjBean> myList = new ArrayList<StudentBean.ObjBean>();
	private String X_API_KEY;
	protected SharePreferenceUtil spUtil;
	@Override
	public void initView() {
		spUtil=mApplication.getSpUtil();
		X_API_KEY=spUtil.getOneyKey();
		myDialog=new MyDialog(mContext, R.style.FullHeightDialog);
		common_data = findViewById(R.id.common_actiondata);
		HeaderLayout common_actionbar = findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("学生",
				R.mipmap.ic_left, new Base_SwipeBackActivity.OnLeftButtonClickListener() {
					@Override
					public void onClick() {
						AnimFinsh();
					}
				});
		mPullRefreshListView = findViewById(R.id.zListView);
		// Only the pull-down gesture is enabled, which resets to the first page; later branches
		// set the same mode again.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter=new StudentAdapter(mContext);
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo=1;
				getStudentList();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo=pageNo+1;
				getStudentList();
			}
		});
		// Shown before the first request and closed by the callback, at once on a request error or
		// one second after a reply.
		myDialog.dialogShow();
		getStudentList();
	}

	@Override
	public void initLinstener() {

	}
	@Override
	public void onDestroy() {
		// Dismissed before the window goes away, so the dialog is not left attached to a destroyed
		// activity; the delayed list and dialog updates still pending are dropped.
		myDialog.dialogDismiss();
		handler.removeCallbacksAndMessages(null);
		mHandler2.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void getStudentList() {
		if (NetUtil.hasNetwork(mContext)) {
			common_data.setRight();
			OkHttpUtils.post().url(HttpConstant.FACULTY_STUDENTS)
					.addHeader("token", X_API_KEY)
					.addHeader("sessionid", spUtil.getSessionId())
					.addHeader("loginWay","2")
					.build()
					.execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					myDialog.dialogDismiss();
					// The dialog closes at once, but the pull-to-refresh state is ended one second
					// later by a post on the list view.
					mPullRefreshListView.postDelayed(new Runnable() {@Override
					public void run() {
						mPullRefreshListView.onRefreshComplete();}}, 1000);
					e.printStackTrace();
					CustomToast.ImageToast(mContext, mContext.getResources()
							.getString(R.string.exception_hint), Toast.LENGTH_SHORT);
				}

				@Override
				public void onResponse(String response, int id) {
					if (response.length() > 0) {
						Logger.i("response1=", response.toString());
						// The length check above keeps substring(0,1) from throwing; only a body
						// starting with { is parsed.
						if (response.toString().substring(0,1).equals("{")) {
							JSONObject jsonObj = JSONObject.parseObject(response);
							Boolean  state = jsonObj.getBoolean("result");
							if(state){
								String data = jsonObj.getString("obj");
								if (data != null && !data.equals("")) {
									final StudentBean studentBean = new Gson().fromJson(response, StudentBean.class);
									final List<StudentBean.ObjBean> list1 =studentBean.getObj();

									// Rows are appended first, then on page 1 the list is emptied
									// and refilled, so page 1 replaces everything. With 15 rows
									// held, a page-1 reply of 8 leaves 8, and a following page-2
									// reply of 5 makes 13.
									if (list1.size() > 0) {myList.addAll(list1);}

									if (pageNo == 1){
										myList.removeAll(myList);
										myList.addAll(list1);
									}
									adapter.setListData(myList);
									// After one second the refresh ends and the adapter is
									// notified. An empty page after the first shows the all-loaded
									// toast, and an empty first page shows the no-students view,
									// whose click retries from page 1. Any other page is only
									// logged.
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											mPullRefreshListView.onRefreshComplete();
											adapter.notifyDataSetChanged();
											if (list1.size() == 0 && pageNo != 1){
												Logger.i("加载完了list1=" + list1.size() +" pageNo=" + pageNo);
												mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
												CustomToast.ImageToast(mContext,"数据加载完了哦！",Toast.LENGTH_SHORT);
											}else if (list1.size() == 0 && pageNo == 1){
												Logger.i("没有数据list1=" + list1.size() +" pageNo=" + pageNo);
												common_data.setdataerrorImg(R.mipmap.ic_nomessage);
												common_data.setOnDataerrorClickListener("你还没有学生哦~", new DataLayout.onDataerrorClickListener() {
													@Override
													public void onClick() {
														pageNo = 1;
														getStudentList();
														myDialog.dialogShow();
													}
												});
											}else{
												Logger.i("加载更多list1=" + list1.size() +" pageNo=" + pageNo);
												mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
											}
										}
									}, 1000);
								} else {
									mPullRefreshListView.onRefreshComplete();
									CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
								}
							}else{
								mPullRefreshListView.onRefreshComplete();
								CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_SHORT);
								String codeT = jsonObj.getString("code");
								if (codeT != null && !codeT.equals("")){
									int code = Integer.valueOf(codeT);
									// 登录失效时回到登录页
									if (code == 403 || code == 402 || code == 401){
										Intent intent=new Intent(mContext,MLogin_Activity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
										startActivity(intent);
										finish();
									}
								}
							}
						}else{
							mPullRefreshListView.onRefreshComplete();
							CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
						}
					}else{
						mPullRefreshListView.onRefreshComplete();
						CustomToast.ImageToast(mContext,"请求无结果",Toast.LENGTH_SHORT);
					}
					// Posted after each branch above, so the dialog closes one second after any
					// response that reaches this point.
					mHandler2.postDelayed(new Runnable() {
						@Override
						public void run() {myDialog.dialogDismiss();
						}}, 1000);
				}
			});
		} else {
			// Without network the held rows are cleared and the adapter refreshed, so an empty
			// list is shown; the refresh click set below retries from page 1 and shows the dialog
			// again.
			myDialog.dialogDismiss();
			mPullRefreshListView.onRefreshComplete();
			myList.removeAll(myList);
			adapter.notifyDataSetChanged();
			CustomToast.ImageToast(mContext, mContext.getResources()
					.getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
			common_data.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() {
				@Override
				public void onClick() {
					pageNo = 1;
					getStudentList();
					myDialog.dialogShow();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}
}
