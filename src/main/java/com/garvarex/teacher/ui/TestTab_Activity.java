/*
 * Shows a paged list of tests that is fetched by POST from the QUERY_TSTLIST endpoint and drives a
 * pull-to-refresh list. Pulling down reloads page 1 and pulling up asks for the next page.
 * getTestList holds all the request logic: it reads the shared pageNo, merges the results into
 * myList, and hands that list to the adapter. The loading dialog is shown by whichever code starts
 * a fetch and closed by the request's outcome. Analytics page tracking is paired across onResume
 * and onPause, and back presses are routed to the application's shutDown.
 */
package com.garvarex.teacher.ui;

import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.TestAdapter;
import com.garvarex.teacher.base.BaseActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.TestBean;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.DataLayout;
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

public class TestTab_Activity extends BaseActivity {
    /**
     * Name passed to both MobclickAgent.onPageStart and onPageEnd, so the two calls are matched
     * for this screen.
     */
    private final String mPageName = "TestTab_Activity";
    DataLayout common_data;

    /**
     * Only dismisses the loading dialog after a response arrives. It is created with the activity,
     * so its runnables run on the thread that built the activity.
     */
    private Handler mHandler2 = new Handler();
    protected SharePreferenceUtil spUtil;
    private String X_API_KEY;
    /**
     * Runs the delayed list update after a successful response, so the adapter refresh and the
     * mode switch happen one second after the data is merged.
     */
    private Handler handler = new Handler();
    PullToRefreshListView mPullRefreshListView;
    TestAdapter adapter;
    /**
     * The page that the next request asks for. A pull-down and every retry tap reset it to 1, a
     * pull-up raises it, and failures lower it again, never below 1.
     */
    private int pageNo = 1;// 页数
    private int pageSize = 10;
    private MyDialog myDialog = null;
    /**
     * Every row loaded so far across pages. The same list object is given to the adapter, so
     * clearing or appending here changes what the adapter shows once it is notified.
     */
    private List<TestBean.PageBean.ListBean> myList = new ArrayList<>();

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        // The token is read only once, here. Every request reuses this value, while the session id
        // is read again from spUtil on each request.
        X_API_KEY = spUtil.getOneyKey();

        myDialog = new MyDialog(mContext, R.style.FullHeightDialog);

        common_data = findViewById(R.id.common_actiondata);
        mPullRefreshListView = findViewById(R.id.zListView);
        // Load-more is off at first. The success path switches the mode to BOTH only after a page
        // comes back with rows.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new TestAdapter(mContext);
        mPullRefreshListView.setAdapter(adapter);

        // 下拉刷新 加载更多
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                getTestList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number goes up before the request is sent, so the response is treated
                // as a follow-on page. A failed request takes it back down.
                pageNo = pageNo + 1;
                getTestList();
            }
        });

        // The dialog is shown before the first fetch. Every path of getTestList closes it again.
        myDialog.dialogShow();
        getTestList();
    }

    private void getTestList() {
        if (NetUtil.hasNetwork(mContext)) {
            // Runs before each request while a network is available; the offline branch below
            // handles the case with no network.
            common_data.setRight();

            OkHttpUtils
                    .post()
                    .url(HttpConstant.QUERY_TSTLIST)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("pageNo", pageNo + "")
                    .addParams("pageSize", pageSize + "")
                    .addParams("type", "0")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            myDialog.dialogDismiss();
                            // Takes back the pull-up increment. For example, a failed request for
                            // page 3 leaves pageNo at 2, so the next pull-up asks for page 3
                            // again; page 1 stays 1.
                            pageNo = Math.max(1, pageNo - 1);
                            // Ending the pull indicator is held back by one second, which matches
                            // the delay used on the success path.
                            mPullRefreshListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPullRefreshListView.onRefreshComplete();
                                }
                            }, 1000);
                            e.printStackTrace();
                            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response.length() > 0) {
                                Logger.i("response1=", response.toString());
                                // Only a body whose first character is "{" is parsed as a JSON
                                // object. Anything else ends the pull and shows the generic
                                // data-error toast.
                                if (response.toString().substring(0, 1).equals("{")) {
                                    JSONObject jsonObj = JSONObject.parseObject(response);
                                    if (jsonObj.getBoolean("result")) {
                                        String data = jsonObj.getString("page");
                                        if (data != null && !data.equals("")) {
                                            // The body is parsed a second time with Gson into
                                            // TestBean once fastjson has confirmed that result is
                                            // true and that page is present and not empty.
                                            TestBean testBean = new Gson().fromJson(response, TestBean.class);
                                            final List<TestBean.PageBean.ListBean> list1 = testBean.getPage().getList();

                                            if (list1.size() > 0) {
                                                // Appends the new page. For example, 10 rows already
                                                // shown plus 10 returned for page 2 gives 20.
                                                myList.addAll(list1);
                                            }

                                            // 判断请求页面是否第一页，如果是第一页则清除之前的内容
                                            if (pageNo == 1) {
                                                myList.removeAll(myList);
                                                myList.addAll(list1);
                                            }
                                            adapter.setListData(myList);

                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mPullRefreshListView.onRefreshComplete();
                                                    adapter.notifyDataSetChanged();
                                                    // An empty page after page 1 means there is nothing
                                                    // left to load, so pull-up is turned off again. The
                                                    // check reads pageNo when the delayed runnable runs,
                                                    // not when the response arrived.
                                                    if (list1.size() == 0 && pageNo != 1) {
                                                        Logger.i("加载完了" + "list1=" + list1.size() + " pageNo=" + pageNo);
                                                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                                        CustomToast.ImageToast(mContext, "数据加载完了哦！", Toast.LENGTH_SHORT);
                                                    } else if (list1.size() == 0 && pageNo == 1) {
                                                        Logger.i("没有数据" + "list1=" + list1.size() + " pageNo=" + pageNo);
                                                        // An empty first page shows the no-data image and
                                                        // message. Tapping it restarts from page 1 and shows
                                                        // the dialog again.
                                                        common_data.setdataerrorImg(R.mipmap.nodata);
                                                        common_data.setOnDataerrorClickListener("当前还没有测试信息哦~", new DataLayout.onDataerrorClickListener() {
                                                            @Override
                                                            public void onClick() {
                                                                pageNo = 1;
                                                                getTestList();
                                                                myDialog.dialogShow();
                                                            }
                                                        });
                                                    } else {
                                                        Logger.i("加载更多" + "list1=" + list1.size() + " pageNo=" + pageNo);
                                                        // Any page with rows turns on both pull directions,
                                                        // so the user can pull up for the next page.
                                                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                                                    }
                                                }
                                            }, 1000);
                                        } else {
                                            // When page is missing or empty, pageNo is left as it
                                            // is and only the pull is ended and an error toast
                                            // shown.
                                            mPullRefreshListView.onRefreshComplete();
                                            CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                        }
                                    } else {
                                        mPullRefreshListView.onRefreshComplete();
                                        // A response whose result is false is handled like a
                                        // network error for paging: the page number steps back,
                                        // with a floor of 1.
                                        pageNo = Math.max(1, pageNo - 1);
                                        CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                        String codeT = jsonObj.getString("code");
                                        if (codeT != null && !codeT.equals("")) {
                                            // The code field is parsed as an int only when it is
                                            // present and not empty. 401, 402 and 403 all fall
                                            // through to the same relogin branch.
                                            int code = Integer.valueOf(codeT);
                                            switch (code) {
                                                case 403:
                                                case 402:
                                                case 401:// 需要重新登录
                                                    // Opens the login screen with SINGLE_TOP and
                                                    // finishes this activity, so returning does not come
                                                    // back to this list.
                                                    Intent intent = new Intent(mContext, MLogin_Activity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                    finish();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                } else {
                                    mPullRefreshListView.onRefreshComplete();
                                    CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                }
                            } else {
                                // An empty body only shows a toast. The dialog is still closed by
                                // the delayed dismiss below.
                                CustomToast.ImageToast(mContext, "请求无结果", Toast.LENGTH_SHORT);
                            }
                            // Runs on every response path except the relogin case, and closes the
                            // dialog one second after the response.
                            mHandler2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    myDialog.dialogDismiss();
                                }
                            }, 1000);
                        }
                    });
        } else {
            // Without a network the list is emptied right away and a pull ends. A tap on the
            // refresh area then reloads from page 1.
            myDialog.dialogDismiss();
            mPullRefreshListView.onRefreshComplete();
            // Empties the shared list and notifies the adapter, so no rows loaded earlier stay on
            // screen while offline.
            myList.removeAll(myList);
            adapter.notifyDataSetChanged();

            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
            // Replaces any earlier refresh listener on the data layout. The dialog is shown after
            // the request has been started.
            common_data.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() {
                @Override
                public void onClick() {
                    pageNo = 1;
                    getTestList();
                    myDialog.dialogShow();

                }
            });
        }
    }

    @Override
    public void initLinstener() {


    }


    @Override
    public void onDestroy() {
        // Closes the dialog before the activity is torn down, so it is not left showing over a
        // window that no longer exists.
        myDialog.dialogDismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back behaviour does not run here; the application's
        // shutDown decides what happens instead.
        mApplication.shutDown(this);// 退出操作
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page session each time the screen comes to the front. It is ended
        // in onPause with the same name.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

}
