/*
 * Fetches the signed-in teacher's reward detail list from the server and shows it in a
 * pull-to-refresh list, with the total reward and total hours passed to the adapter. loadLayout
 * reads the token and shared-preference helper that getRewardList uses, so it must run before any
 * request. initView builds the header, list and adapter, shows a loading dialog and makes the
 * first request; a pull gesture repeats it. getRewardList checks the reply with fastjson, parses
 * it with Gson into Consumption2, and sends the user to login on server codes 401, 402 or 403.
 * After a reply, finishing the refresh and dismissing the dialog are delayed by one second through
 * two Handlers, and onDestroy clears both.
 */
package com.garvarex.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.ConsumptionAdapter2;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.Consumption2;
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

public class My_Pay_Activity2 extends Base_SwipeBackActivity {
    PullToRefreshListView mPullRefreshListView;
    ConsumptionAdapter2 adapter;
    DataLayout common_data;
    /**
     * Runs the one-second delayed step after a successful reply: it finishes the refresh, redraws
     * the list and shows the empty state.
     */
    private Handler handler = new Handler();
    private final String mPageName = "My_Pay_Activity2";
    /**
     * Runs the one-second delayed dialog dismissal that follows every onResponse path.
     */
    private Handler mHandler = new Handler();
    /**
     * Loading dialog shown before the first request. It is dismissed on error, when offline, after
     * each reply, and in onDestroy.
     */
    private MyDialog myDialog = null;
    /**
     * Sent as the "token" header. It is read once in loadLayout and not read again while the
     * activity lives.
     */
    private String X_API_KEY;
    protected SharePreferenceUtil spUtil;
    /**
     * Backing list passed to the adapter. A successful reply replaces its contents, and having no
     * network clears it.
     */
    private List<Consumption2.ObjBean.FacultyRewardDetailVOListBean> myList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_pay2);
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
    }

    @Override
    public void initView() {
        myDialog = new MyDialog(mContext, R.style.FullHeightDialog);
        common_data = findViewById(R.id.common_actiondata);
        mPullRefreshListView = findViewById(R.id.zListView);
        // Only pulling down from the start is enabled in this mode, so the gesture reaches
        // onPullDownToRefresh.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        HeaderLayout common_actionbar = findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("我的课酬", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });
        adapter=new ConsumptionAdapter2(mContext);
        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getRewardList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getRewardList();
            }
        });
        // Shown before the first request. Every branch of getRewardList dismisses it, either at
        // once or after the delay.
        myDialog.dialogShow();
        getRewardList();
    }

    @Override
    public void initLinstener() {

    }

    @Override
    public void onDestroy() {
        // Dismissed directly because the delayed dismissal still pending on mHandler is removed
        // just below.
        myDialog.dialogDismiss();
        // Drops the delayed list and dialog updates still pending.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * With no network, it clears the list, shows a toast and sets a retry listener on common_data
     * that calls this method again. With a network, it posts to the reward endpoint with the
     * token, session id and login-way headers, and handles the reply in the callback below.
     */
    private void getRewardList() {
        if (NetUtil.hasNetwork(mContext)) {
            common_data.setRight();
            OkHttpUtils.post().url(HttpConstant.FACULTY_REWARD2).addHeader("token", X_API_KEY).addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay","2")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    myDialog.dialogDismiss();
                    // Finishes the refresh spinner one second after the failure rather than at
                    // once.
                    mPullRefreshListView.postDelayed(new Runnable() {
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 1000L);
                    e.printStackTrace();
                    CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint),Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(String response, int id) {
                    // The reply passes through four checks: it is not empty, it starts with '{',
                    // "result" is true, and "obj" is not empty. Each failed check finishes the
                    // refresh at once and shows a toast. For example, a reply beginning with '['
                    // fails the second check and shows the data-error message.
                    if (response.length() > 0) {
                        Logger.i("response1=", response.toString());
                        if (response.toString().substring(0, 1).equals("{")) {
                            JSONObject jsonObj = JSONObject.parseObject(response);
                            if (jsonObj.getBoolean("result")) {
                                String data = jsonObj.getString("obj");
                                if (data != null && !data.equals("")) {
                                    // fastjson is used only for the checks above. The whole reply
                                    // is parsed again with Gson into the typed model.
                                    final Consumption2 consumption = new Gson().fromJson(response, Consumption2.class);
                                    final List<Consumption2.ObjBean.FacultyRewardDetailVOListBean> list1 = consumption.getObj().getFacultyRewardDetailVOList();
                                    if (list1.size() > 0) {
                                        myList.addAll(list1);
                                    }
                                    // After these steps myList holds exactly this reply's items,
                                    // so a refresh replaces the rows instead of adding to them.
                                    myList.removeAll(myList);
                                    myList.addAll(list1);
                                    adapter.setListData(myList);
                                    if (consumption != null) {
                                        // Each total is passed on only when it is non-null and
                                        // non-empty; otherwise the adapter keeps whatever value it
                                        // had before.
                                        if(consumption.getObj().getTotalReward()!=null&&!consumption.getObj().getTotalReward().equals("")){
                                            adapter.setAmount(consumption.getObj().getTotalReward());
                                        }
                                        if(consumption.getObj().getTotalHours()!=null&&!consumption.getObj().getTotalHours().equals("")){
                                            adapter.setTotalHours(consumption.getObj().getTotalHours());
                                        }
                                    }
                                    // After one second, finishes the refresh and redraws. If the
                                    // reply had zero items, common_data shows the empty image and
                                    // message with a click listener that does nothing; otherwise
                                    // the pull mode is set again.
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            mPullRefreshListView.onRefreshComplete();
                                            adapter.notifyDataSetChanged();
                                            if (list1.size() == 0) {
                                                common_data.setdataerrorImg(R.mipmap.ic_kongqian);
                                                common_data.setOnDataerrorClickListener("当前还没有课酬哟~", new DataLayout.onDataerrorClickListener() {
                                                    @Override
                                                    public void onClick() {

                                                    }
                                                });
                                            } else {
                                                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                            }
                                        }
                                    }, 1000L);
                                } else {
                                    mPullRefreshListView.onRefreshComplete();
                                    CustomToast.ImageToast(mContext, "返回数据出错，请重试",Toast.LENGTH_SHORT);
                                }
                            } else {
                                mPullRefreshListView.onRefreshComplete();
                                // When "result" is false, the server's own "message" text is shown
                                // before the code is checked.
                                CustomToast.ImageToast(mContext, jsonObj.getString("message"),Toast.LENGTH_SHORT);
                                String codeT=jsonObj.getString("code");
                                if(codeT!=null&&!codeT.equals("")){
                                    int code=Integer.valueOf(codeT);
                                    // These three codes send the user to the login screen. For
                                    // example, code "401" parses to 401 and matches.
                                    if (code == 403 || code == 402|| code == 401) {
                                        Intent intent = new Intent(mContext, MLogin_Activity.class);
                                        // SINGLE_TOP reuses the login screen if it is already on
                                        // top. Finishing here keeps Back from returning to this
                                        // page.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                        My_Pay_Activity2.this.finish();
                                    }
                                }
                            }
                        } else {
                            mPullRefreshListView.onRefreshComplete();
                            CustomToast.ImageToast(mContext, "返回数据出错，请重试",Toast.LENGTH_SHORT);
                        }
                    } else {
                        mPullRefreshListView.onRefreshComplete();
                        CustomToast.ImageToast(mContext, "请求无结果",Toast.LENGTH_SHORT);
                    }
                    // The dialog is dismissed one second later on every reply path, including the
                    // error toasts above.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            myDialog.dialogDismiss();
                        }
                    }, 1000L);
                }
            });
        } else {
            myDialog.dialogDismiss();
            mPullRefreshListView.onRefreshComplete();
            // The rows already shown are cleared while offline.
            myList.removeAll(myList);
            adapter.notifyDataSetChanged();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available),Toast.LENGTH_LONG);
            // Tapping refresh on the data layout calls getRewardList again.
            common_data.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() {
                @Override
                public void onClick() {
                    getRewardList();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here is paired with the page end in onPause under the same mPageName for
        // Umeng page tracking.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

}
