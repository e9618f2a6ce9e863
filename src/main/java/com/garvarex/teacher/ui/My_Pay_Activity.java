/*
 * Shows a salary screen: a summary block of totals and a paged, pull-to-refresh list of salary
 * records, both fetched by HTTP POST. initView sets up the header and list, shows a loading dialog
 * and starts both requests. getRewardList pages the list through the shared pageNo, which the pull
 * listeners, the retry listeners and the failure paths all change. getFacultySalary fills the
 * summary block in one request. List responses schedule one-second delayed view updates on handler
 * and mHandler, which onDestroy clears.
 */
package com.garvarex.teacher.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.ConsumptionAdapter;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.Consumption;
import com.garvarex.teacher.model.FacultySalary;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class My_Pay_Activity extends Base_SwipeBackActivity {

    @BindView(R.id.tv_zongxiaohao)
    TextView tv_zongxiaohao;
    @BindView(R.id.tv_xinchou_value)
    TextView tv_xinchou_value;
    @BindView(R.id.tv_yingfa)
    TextView tv_yingfa;
    @BindView(R.id.tv_yifa)
    TextView tv_yifa;
    @BindView(R.id.tv_weifa)
    TextView tv_weifa;
    @BindView(R.id.tv_dongjie)
    TextView tv_dongjie;
    @BindView(R.id.ll_top2)
    LinearLayout llTop2;
    /**
     * Passed to the analytics agent in both onResume and onPause, so page start and page end pair
     * up under one name.
     */
    private final String mPageName = "My_Pay_Activity";
    /**
     * Carries the delayed list refresh after a successful page load; onDestroy removes anything
     * still queued.
     */
    private Handler handler = new Handler();
    /**
     * Carries the delayed dialog dismissal that follows every list response.
     */
    private Handler mHandler = new Handler();
    private MyDialog myDialog = null;
    PullToRefreshListView mPullRefreshListView;
    ConsumptionAdapter adapter;
    /**
     * Rows given to the adapter: page 1 replaces them, later pages append to them, and losing the
     * network empties them.
     */
    private List<Consumption.PageBean.ListBean> myList = new ArrayList<>();
    DataLayout common_data;
    /**
     * Page the next list request asks for; 1 means a fresh load. Pull-down resets it, pull-up
     * raises it by one, and a failed later page lowers it again.
     */
    private int pageNo = 1;//(开始页为1）
    private int pageSize = 10;//（每页大小）
    /**
     * spUtil and X_API_KEY are set in loadLayout and read by every request, so no request may
     * start before loadLayout has run.
     */
    protected SharePreferenceUtil spUtil;
    private String X_API_KEY;
    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_pay);
        // Must follow setContentView, because the bound views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
        spUtil = mApplication.getSpUtil();
        // The token header value is read once here, while the session id is read again for every
        // request.
        X_API_KEY = spUtil.getOneyKey();
    }

    @Override
    public void initView() {
        myDialog = new MyDialog(mContext, R.style.FullHeightDialog);
        common_data = findViewById(R.id.common_actiondata);
        mPullRefreshListView = findViewById(R.id.zListView);
        // Only pull-down works at first; the mode becomes BOTH after a page load returns rows.
        mPullRefreshListView
                .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        HeaderLayout common_actionbar = findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton(
                "我的课酬",
                R.mipmap.ic_left, new Base_SwipeBackActivity.OnLeftButtonClickListener() {

                    @Override
                    public void onClick() {

                        AnimFinsh();
                    }
                });
        adapter = new ConsumptionAdapter(mContext);
        // The adapter starts empty; rows reach it only through setListData in the list callback.
        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // pageNo is set before the call because getRewardList reads it for the request
                // and for the merge rule.
                pageNo = 1;
                getRewardList();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page; the merge in getRewardList appends it to what is
                // shown.
                pageNo = pageNo + 1;
                getRewardList();
            }
        });
        // Shown before the first request; a list response closes it a second later, and a
        // transport error or no network closes it at once. The summary request never touches it.
        myDialog.dialogShow();
        getRewardList();
        // Nothing orders the two requests; each callback updates only its own views, so either may
        // finish first.
        getFacultySalary();
    }

    @Override
    public void initLinstener() {
    }

    @Override
    public void onDestroy() {
        // Closes the dialog before the window goes away, so it does not outlive the activity, and
        // drops the delayed list and dialog updates still pending.
        myDialog.dialogDismiss();
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    /**
     * 课酬记录列表
     */
    private void getRewardList() {
        // Connectivity is checked before every attempt; without it the else branch clears the list
        // and offers a retry instead of sending.
        if (NetUtil.hasNetwork(mContext)) {
            common_data.setRight();
            // Headers carry the stored token and the current session id; the form body sends
            // pageNo and pageSize as text, e.g. "2" and "10" on the first pull-up.
            OkHttpUtils
                    .post()
                    .url(HttpConstant.FACULTY_REWARD)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid",spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("pageNo", pageNo + "")
                    .addParams("pageSize", pageSize + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                            // On a transport failure the dialog closes immediately rather than
                            // after the one-second delay used on responses.
                            myDialog.dialogDismiss();
                            // A failed pull-up asks for the same page again the next time.
                            if (pageNo > 1) {
                                pageNo = pageNo - 1;
                            }
                            // The pull animation is stopped a second later through the list view's
                            // own queue.
                            mPullRefreshListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPullRefreshListView.onRefreshComplete();
                                }
                            }, 1000);
                            e.printStackTrace();
                            CustomToast.ImageToast(
                                    mContext,
                                    mContext.getResources().getString(
                                            R.string.exception_hint),
                                    Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // An empty body skips all parsing; the pull stops and a toast says
                            // there is no result.
                            if (response.length() > 0) {
                                Logger.i("response1=",response.toString());
                                //判断是否为json格式
                                if (response.toString().substring(0, 1).equals("{")) {
                                    JSONObject jsonObj = JSONObject.parseObject(response);
                                    // A true result leads to parsing; false goes to the message
                                    // toast and the login-code check.
                                    if (jsonObj.getBoolean("result")) {
                                        // The page field is only tested for presence; the full
                                        // body is then parsed again with Gson into Consumption.
                                        String data = jsonObj.getString("page");
                                        if (data != null
                                                && !data.equals("")) {
                                            Consumption consumption = new Gson().fromJson(response, Consumption.class);
                                            final List<Consumption.PageBean.ListBean> list1 = consumption.getPage().getList();
                                            // Rows are appended first, then for page 1 the list is
                                            // emptied and refilled, so page 1 replaces the
                                            // contents and later pages add to them. With 10 rows
                                            // shown, page 2 returning 10 rows gives 20, while a
                                            // pull-down returning 10 rows leaves 10.
                                            if (list1.size() > 0) {
                                                myList.addAll(list1);
                                            }
                                            if (pageNo == 1) {
                                                // removeAll with the list itself as argument empties
                                                // it.
                                                myList.removeAll(myList);
                                                myList.addAll(list1);
                                            }
                                            // The adapter gets the list now but is told to redraw
                                            // only in the delayed runnable, a second later.
                                            adapter.setListData(myList);
                                            // After one second: stop the pull animation, redraw
                                            // the rows, then pick the pull mode from how many rows
                                            // this page brought.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    mPullRefreshListView
                                                            .onRefreshComplete();

                                                    adapter.notifyDataSetChanged();
                                                    // An empty later page means there is nothing more:
                                                    // pull-up is switched off again and a toast says
                                                    // loading has finished.
                                                    if (list1.size() == 0
                                                            && pageNo != 1) {
                                                        mPullRefreshListView
                                                                .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                                        CustomToast.ImageToast(
                                                                mContext,
                                                                "数据加载完了哦！",
                                                                Toast.LENGTH_SHORT);
                                                    } else if (list1.size() == 0
                                                            && pageNo == 1) {
                                                        common_data
                                                                .setdataerrorImg(R.mipmap.ic_kongqian);
                                                        common_data
                                                                .setOnDataerrorClickListener(
                                                                        "当前还没有课酬哟~",
                                                                        new com.garvarex.teacher.view.DataLayout.onDataerrorClickListener() {


                                                                            @Override
                                                                            public void onClick() {
                                                                                pageNo = 1;
                                                                                getRewardList();
                                                                                // The dialog is shown after the request starts; the
                                                                                // request is asynchronous, so the dialog is up
                                                                                // before any response arrives.
                                                                                myDialog.dialogShow();
                                                                            }
                                                                        });
                                                    } else {
                                                        Logger.i("加载更多list1=" + list1.size() + " pageNo=" + pageNo);
                                                        mPullRefreshListView
                                                                .setMode(PullToRefreshBase.Mode.BOTH);
                                                    }
                                                }
                                            }, 1000);

                                        } else {
                                            // A true result with no page data stops the pull at
                                            // once and shows an error toast.
                                            mPullRefreshListView.onRefreshComplete();
                                            CustomToast.ImageToast(
                                                    mContext,
                                                    "返回数据出错，请重试",
                                                    Toast.LENGTH_SHORT);
                                        }
                                    } else {
                                        // The server answered with result false: the pull
                                        // animation stops now, with no delay, and a failed
                                        // pull-up asks for the same page again the next time.
                                        mPullRefreshListView
                                                .onRefreshComplete();
                                        if (pageNo > 1) {
                                            pageNo = pageNo - 1;
                                        }
                                        CustomToast.ImageToast(mContext,
                                                jsonObj.getString("message"),
                                                Toast.LENGTH_SHORT);
                                        // The code arrives as text and is parsed only when present
                                        // and non-empty.
                                        String codeT = jsonObj.getString("code");
                                        if (codeT != null
                                                && !codeT.equals("")) {
                                            int code = Integer.valueOf(codeT);
                                            // These three codes end the screen: the login screen
                                            // opens with SINGLE_TOP, which reuses it if it is
                                            // already on top, and this activity finishes.
                                            if (code == 403 || code == 402 || code == 401) {
                                                Intent intent = new Intent(mContext, MLogin_Activity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                                finish();

                                            }
                                        }
                                    }

                                } else {
                                    // A body that is not a JSON object is reported as bad data and
                                    // the pull stops.
                                    mPullRefreshListView.onRefreshComplete();
                                    CustomToast.ImageToast(
                                            mContext,
                                            "返回数据出错，请重试",
                                            Toast.LENGTH_SHORT);

                                }
                            } else {
                                mPullRefreshListView.onRefreshComplete();
                                CustomToast.ImageToast(mContext,
                                        "请求无结果", Toast.LENGTH_SHORT);
                            }
                            // Runs after every response branch, including the login redirect, so
                            // the dialog always closes one second after a response.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    myDialog.dialogDismiss();
                                }
                            }, 1000);

                        }
                    });

        } else {
            // Without a network everything stops at once: dialog closed, pull ended, rows cleared
            // and redrawn empty.
            myDialog.dialogDismiss();
            mPullRefreshListView.onRefreshComplete();
            myList.removeAll(myList);
            adapter.notifyDataSetChanged();
            CustomToast.ImageToast(
                    mContext,
                    mContext.getResources().getString(
                            R.string.network_is_not_available),
                    Toast.LENGTH_LONG);
            // Registers a retry on the data layout that starts again from page 1 and shows the
            // dialog.
            common_data
                    .setOnRefreshClickListener(new com.garvarex.teacher.view.DataLayout.onRefreshClickListener() {

                        @Override
                        public void onClick() {
                            pageNo = 1;
                            getRewardList();
                            myDialog.dialogShow();
                        }
                    });
        }
    }


    /**
     * 课酬汇总
     */
    public void getFacultySalary() {
        // The summary request sends no paging parameters and no loginWay header; its result fills
        // only the summary block.
        if (NetUtil.hasNetwork(mContext)) {
            OkHttpUtils
                    .post()
                    .url(HttpConstant.FAXULTYSALARY)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid",spUtil.getSessionId())
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {

                            CustomToast
                                    .ImageToast(
                                            mContext,
                                            getResources().getString(
                                                    R.string.exception_hint),
                                            Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response.length() > 0) {
                                Logger.i("responsehead=", response.toString());
                                // The try covers parsing and filling the views, so any exception
                                // there ends as a toast instead of leaving this callback.
                                try {
                                    //判断是否为json格式
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        if (jsonObj.getBoolean("result")) {
                                            // The obj field is only tested for presence; the full
                                            // body is then parsed again with Gson into
                                            // FacultySalary.
                                            String data = jsonObj.getString("obj");
                                            if(data != null
                                                    && !data.equals("")) {
                                                FacultySalary facultySalary = new Gson().fromJson(response.toString(), FacultySalary.class);


                                                // The summary block is shown only when parsing
                                                // yields an obj; otherwise it is hidden.
                                                if (facultySalary != null && facultySalary.getObj() != null) {
                                                    llTop2.setVisibility(View.VISIBLE);
                                                    // Hours get a text suffix and every money value a
                                                    // currency sign, each printed as the model returns
                                                    // it.
                                                    tv_zongxiaohao.setText(facultySalary.getObj().getTotalHours() + "课时");
                                                    tv_xinchou_value.setText("¥" + facultySalary.getObj().getTotalSalary());
                                                    // The amount due is paid plus unpaid, added as exact
                                                    // decimals; frozen salary is not added. For example,
                                                    // paid "120.50" and unpaid "30.00" show "¥150.50".
                                                    BigDecimal amountDue = new BigDecimal(facultySalary.getObj().getTotalPaidSalary()).add(new BigDecimal(facultySalary.getObj().getTotalUnPaidSalary()));
                                                    // toPlainString keeps the sum out of exponent
                                                    // notation; a value that prints as 1E+3 with
                                                    // toString shows as 1000 here.
                                                    tv_yingfa.setText("¥" + amountDue.toPlainString());
                                                    tv_yifa.setText("¥" + facultySalary.getObj().getTotalPaidSalary());
                                                    tv_weifa.setText("¥" + facultySalary.getObj().getTotalUnPaidSalary());
                                                    tv_dongjie.setText("¥" + facultySalary.getObj().getTotalFrozenSalary());
                                                } else {
                                                    llTop2.setVisibility(View.GONE);
                                                }

                                            }else{
                                                llTop2.setVisibility(View.GONE);
                                            }

                                        }  else {
                                            // A false result only shows the server message; this
                                            // request has no login redirect and leaves the summary
                                            // block's visibility unchanged.
                                            CustomToast
                                                    .ImageToast(
                                                            mContext,
                                                            jsonObj.getString("message"),
                                                            Toast.LENGTH_LONG);
                                        }

                                    } else {
                                        CustomToast.ImageToast(
                                                mContext,
                                                "返回数据出错，请重试",
                                                Toast.LENGTH_SHORT);

                                    }
                                } catch (Exception e) {
                                    // Any failure in the try, such as an amount BigDecimal cannot
                                    // read, is logged and its message shown as a toast.
                                    e.printStackTrace();
                                    CustomToast.ImageToast(mContext,
                                            e.getMessage(), Toast.LENGTH_SHORT);

                                }

                            } else {
                                // An empty body shows a no-result toast and leaves the summary
                                // block as it was.
                                CustomToast.ImageToast(mContext,
                                        "请求无结果", Toast.LENGTH_SHORT);
                            }
                        }
                    });
        } else {
            // Without a network the summary shows only a toast; no retry is registered for it.
            CustomToast
                    .ImageToast(
                            mContext,
                            mContext.getResources().getString(
                                    R.string.network_is_not_available),
                            Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Starts page tracking under mPageName; onPause ends it under the same name.
        MobclickAgent.onPageStart(mPageName);
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
}
