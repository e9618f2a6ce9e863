/*
 * Teacher home screen that picks which sections to show from the stored user's formState and
 * facultyState, then fills them from several server requests. initView sizes the banner, runs
 * initData and starts the banner, test-course, live-course and advertisement requests; every
 * request sends a token, a sessionid and a loginWay of "2". Each callback first checks that the
 * body starts with "{" and that the "result" flag is true. Several callbacks store a refreshed
 * token and sessionid, and every callback except querySubGroupsQuestion's opens MLogin_Activity on
 * codes 401, 402 or 403. Pull-to-refresh and HomeEvent 2 call getFormState; when the server's
 * states differ from the stored user it saves them and posts to handlerRefresh, which reruns
 * initData.
 */
package com.garvarex.teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.ExerciseCourseListAdapter;
import com.garvarex.teacher.adapter.NextCourseAdapter;
import com.garvarex.teacher.adapter.TodayCourseAdapter;
import com.garvarex.teacher.base.BaseActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.HomeEvent;
import com.garvarex.teacher.jsbridge.JsToJumpUtil;
import com.garvarex.teacher.model.BannerBean;
import com.garvarex.teacher.model.ExerciseBean;
import com.garvarex.teacher.model.RememberIndex;
import com.garvarex.teacher.model.TodayCourse;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.updatesoft.UpdateManager;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.MyDialog;
import com.garvarex.teacher.view.RefreshLayout;
import com.garvarex.teacher.view.snaphelper.MySnapHelper;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.uuch.adlibrary.AdManager;
import com.uuch.adlibrary.bean.AdInfo;
import com.garvarex.teacher.transformer.RotateDownPageTransformer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTabActivity extends BaseActivity implements View.OnClickListener, ExerciseCourseListAdapter.ConvertViewClickInterfaceOne {

    /**
     * Read once in initView from spUtil.getOneyKey(). The banner, test-course, live-list, ad and
     * form-state requests send this copy as the token header, while querySubGroupsQuestion reads
     * spUtil again.
     */
    private String X_API_KEY;
    /**
     * Same name passed to MobclickAgent.onPageStart in onResume and onPageEnd in onPause, so the
     * two calls pair up.
     */
    private final String mPageName = "HomeTabActivity";
    protected SharePreferenceUtil spUtil;
    /**
     * Loading dialog shared by initView, getTestCourseList and choiceStudent; the request
     * callbacks dismiss it, some at once and some after a delay.
     */
    private MyDialog myDialog;
    /**
     * Filled with the display size in initView and used only to size the banner.
     */
    private DisplayMetrics outMetrics;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.rl_banner)
    RelativeLayout rl_banner;//首页轮播的父布局
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.img_start)
    ImageView imgStart;
    @BindView(R.id.tv_hint3)
    TextView tvHint3;
    @BindView(R.id.tv_hint4)
    TextView tvHint4;
    @BindView(R.id.btn_authentication1)
    TextView btnAuthentication;
    @BindView(R.id.rl_no_renzheng)
    RelativeLayout rlNoRenzheng;


    @BindView(R.id.home_banner)
    ConvenientBanner homeBanner;

    @BindView(R.id.rl_learning_report)
    LinearLayout rlLearningReport;
    @BindView(R.id.rl_jiaoxue)
    LinearLayout rlJiaoxue;
    @BindView(R.id.rl_student)
    LinearLayout rlStudent;
    @BindView(R.id.rl_rili)
    LinearLayout rlRili;


    @BindView(R.id.relativeLayout2)
    LinearLayout relativeLayout2;
    @BindView(R.id.tv_zhishi)
    TextView tvZhishi;
    @BindView(R.id.view_line5)
    View viewLine5;
    @BindView(R.id.rv_today)
    RecyclerView rvToday;
    @BindView(R.id.tv_no_data1)
    TextView tvNoData1;
    @BindView(R.id.rl_today)
    RelativeLayout rlToday;

    /**
     * Counts onWindowFocusChanged calls; only the first one (count 0) runs the update check.
     */
    int focusChangeCount = 0;

    TodayCourseAdapter adapter = null;

    @BindView(R.id.tv_xiaci)
    TextView tvXiaci;
    @BindView(R.id.view_line6)
    View viewLine6;
    @BindView(R.id.rv_next)
    RecyclerView rvNext;
    @BindView(R.id.tv_no_data2)
    TextView tvNoData2;

    @BindView(R.id.rl_yirenzheng)
    RelativeLayout rlYirenzheng;
    @BindView(R.id.rl_next_course)
    RelativeLayout rlNextCourse;

    @BindView(R.id.rv_test_course)
    RecyclerView rvTestCourse;//测评课程recyclerview
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;//无数据

    NextCourseAdapter nextCourseAdapter = null;

    //测评课程adapter
    ExerciseCourseListAdapter exerciseListAdapter = null;

    /**
     * Created on the thread that builds the activity and used to post delayed dismissals of
     * myDialog.
     */
    private Handler mHandler = new Handler();


    @Override
    public void loadLayout() {
        // ButterKnife.bind must run after setContentView, since it looks the views up in the
        // inflated layout; initView reads these fields and so depends on this having run first.
        setContentView(R.layout.activity_hometab);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        myDialog = new MyDialog(this, R.style.FullHeightDialog);
        outMetrics = new DisplayMetrics();
        // getMetrics writes the display's pixel size into outMetrics.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        refreshLayout.setColorSchemeResources(R.color.text_blue);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_banner.getLayoutParams();
        lp.width = outMetrics.widthPixels;
        Logger.i("width=" + outMetrics.widthPixels);
        // Keeps a 750:328 width-to-height ratio for the banner; the product is taken before the
        // integer division, so a 1080 px wide screen gives 1080 * 328 / 750 = 472 px.
        lp.height = outMetrics.widthPixels * 328 / 750;
        rl_banner.setLayoutParams(lp);
        // initData only sets visibility from the stored user, so the requests below still run
        // after it.
        initData();

        getBannerData();


        // Both course rows scroll horizontally, each with its own snap helper; a snap helper
        // instance attaches to one RecyclerView, hence two.
        rvToday.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new TodayCourseAdapter(this);
        MySnapHelper mLinearSnapHelper = new MySnapHelper();
        mLinearSnapHelper.attachToRecyclerView(rvToday);
        rvToday.setAdapter(adapter);

        rvNext.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        nextCourseAdapter = new NextCourseAdapter(this);
        MySnapHelper mLinearSnapHelper2 = new MySnapHelper();
        mLinearSnapHelper2.attachToRecyclerView(rvNext);
        rvNext.setAdapter(nextCourseAdapter);
        // getTestCourseList shows the same dialog again. The banner, test-course and live-list
        // callbacks each dismiss it, after 1 s, 2 s and 1 s on success; the banner, test-course
        // and live-list error paths dismiss it at once.
        myDialog.dialogShow();
        getTestCourseList();
        getliveListFromServer();

        //广告
        getAdvertisement();

        // With canScrollVertically false and nested scrolling disabled below, the test-course list
        // never scrolls by itself, so vertical drags reach the enclosing layout.
        rvTestCourse.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        exerciseListAdapter = new ExerciseCourseListAdapter(this);
        rvTestCourse.setAdapter(exerciseListAdapter);
        // Clicks on a test-course item come back through choiceStudent.
        exerciseListAdapter.setConvertViewClickInterface(this);

        rvTestCourse.setNestedScrollingEnabled(false);
        rvTestCourse.setHasFixedSize(true);
        rvTestCourse.setFocusable(false);

    }


    /**
     * 测评课程数据
     */
    List<ExerciseBean.PageBean.ListBean> testLists = new ArrayList<>();

    /**
     * 初始化数据
     */
    private void initData() {
        // Visibility rules: no stored user leads to login; a null formState or "0" shows only
        // rlNoRenzheng; "3" branches on facultyState; any other formState shows the course
        // sections. The "0" and null branches leave the inner sections at their previous
        // visibility.
        User user = spUtil.getUser();
        if (user != null) {
            String formState = user.getFormState();
            if (formState != null) {
                if (formState.equals("0")) {
                    rlNoRenzheng.setVisibility(View.VISIBLE);
                    rlYirenzheng.setVisibility(View.GONE);
                } else if (formState.equals("3")) {//再根据 facultyState 判断

                    // For "3", facultyState decides the layout. A missing facultyState counts as
                    // any value other than "30".
                    Logger.i("formState=" + user.getFormState() + "  facultyState=" + user.getFacultyState());
                    String facultyState = user.getFacultyState();
                    // The constant goes first, so a null facultyState falls into the else branch
                    // with no exception.
                    if ("30".equals(facultyState)) {
                        rlNoRenzheng.setVisibility(View.GONE);
                        rlYirenzheng.setVisibility(View.VISIBLE);
                        relativeLayout2.setVisibility(View.GONE);
                        rlToday.setVisibility(View.GONE);
                        rlNextCourse.setVisibility(View.GONE);
                        rvTestCourse.setVisibility(View.VISIBLE);
                    } else {
                        rlNoRenzheng.setVisibility(View.GONE);
                        rlYirenzheng.setVisibility(View.VISIBLE);
                        relativeLayout2.setVisibility(View.VISIBLE);
                        rlToday.setVisibility(View.VISIBLE);
                        rlNextCourse.setVisibility(View.VISIBLE);
                        rvTestCourse.setVisibility(View.GONE);
                    }
                } else {
                    rlNoRenzheng.setVisibility(View.GONE);
                    rlYirenzheng.setVisibility(View.VISIBLE);
                    relativeLayout2.setVisibility(View.VISIBLE);
                    rlToday.setVisibility(View.VISIBLE);
                    rlNextCourse.setVisibility(View.VISIBLE);
                    rvTestCourse.setVisibility(View.GONE);
                }
            } else {
                rlNoRenzheng.setVisibility(View.VISIBLE);
                rlYirenzheng.setVisibility(View.GONE);

            }
        } else {
            rlNoRenzheng.setVisibility(View.VISIBLE);
            rlYirenzheng.setVisibility(View.GONE);

            // Finishes each non-null activity kept in SharePreferenceUtil.tempActivity, each with
            // the same slide animation, before this activity leaves for login.
            for (int i = 0; i < SharePreferenceUtil.tempActivity.size(); i++) {
                if (SharePreferenceUtil.tempActivity.get(i) != null) {
                    SharePreferenceUtil.tempActivity.get(i).finish();
                    SharePreferenceUtil.tempActivity.get(i).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
            mContext.finish();
            // FLAG_ACTIVITY_SINGLE_TOP reuses a login activity already on top of the task instead
            // of stacking another one.
            Intent intent = new Intent(this, MLogin_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            mContext.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * 拿到首页轮播数据展示Banner
     */
    private void getBannerData() {
        // Posts with no body parameters; the headers carry the session. The ad request sends the
        // same shape and parses the reply as the same BannerBean.
        OkHttpUtils
                .post()
                .url(HttpConstant.GET_BANNER)
                .addHeader("token", X_API_KEY)
                .addHeader("sessionid", spUtil.getSessionId())
                .addHeader("loginWay", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport failure the dialog goes at once and the banner area is
                        // hidden.
                        myDialog.dialogDismiss();
                        homeBanner.setVisibility(View.GONE);
                        CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Runs for every response, whatever its content, so the dialog always
                        // closes about one second after the banner reply.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myDialog.dialogDismiss();
                            }
                        }, 1000);
                        homeBanner.setVisibility(View.VISIBLE);
                        // The length check must come first, because substring(0, 1) on an empty
                        // body would throw.
                        if (response.length() > 0) {
                            // Any exception from parsing, such as a missing "result" flag or a
                            // non-numeric code, lands in the catch below, which shows the
                            // exception message.
                            try {
                                if (response.toString().substring(0, 1).equals("{")) {
                                    com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(response);
                                    if (jsonObj.getBoolean("result")) {

                                        // A missing or empty token or sessionid leaves the stored
                                        // value unchanged; only non-empty values overwrite it.
                                        String token = jsonObj.getString("token");
                                        if (token != null && !token.equals("")) {
                                            spUtil.setOneyKey(token);
                                        }
                                        String sessin = jsonObj.getString("sessionid");
                                        if (sessin != null && !sessin.equals("")) {
                                            spUtil.setSessionId(sessin);
                                        }
                                        String data = jsonObj.getString("obj");
                                        if (data != null && !data.equals("")) {
                                            // The obj field only gates parsing; the whole response
                                            // body is mapped to BannerBean.
                                            BannerBean bannerBean = JSON.parseObject(response.toString(), BannerBean.class);
                                            initBanner(bannerBean);
                                        }
                                    } else {
                                        CustomToast.ImageToast(HomeTabActivity.this, jsonObj.getString("message"), Toast.LENGTH_LONG);
                                        String codeT = jsonObj.getString("code");
                                        if (codeT != null && !codeT.equals("")) {
                                            int code = Integer.valueOf(codeT);
                                            // Only these three codes send the user to login and
                                            // close this screen; any other code just shows the
                                            // server's message.
                                            if (code == 403 || code == 402 || code == 401) {
                                                Intent intent = new Intent(mContext, MLogin_Activity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    }
                                } else {
                                    CustomToast.ImageToast(HomeTabActivity.this.mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                CustomToast.ImageToast(HomeTabActivity.this.mContext, e.getMessage(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            CustomToast.ImageToast(HomeTabActivity.this.mContext, "请求无结果", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 获取测评课程数据
     */
    private void getTestCourseList() {
        // Shown here as well as in initView, so a later reload through this method still shows
        // progress.
        myDialog.dialogShow();
        if (NetUtil.hasNetwork(mContext)) {
            OkHttpUtils
                    .post()
                    .url(HttpConstant.TEST_SUBGROUPS)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("pageIndex", "1")
                    .addParams("pageSize", "100")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            myDialog.dialogDismiss();
                            e.printStackTrace();
                            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response.length() > 0) {
                                Logger.i("courseresponse1=", response.toString());
                                if (response.toString().substring(0, 1).equals("{")) {
                                    com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(response);
                                    // This callback has no try block, so a parsing failure here is
                                    // not turned into a toast as it is in the banner request.
                                    if (jsonObj.getBoolean("result")) {
                                        String data = jsonObj.getString("page");
                                        if (data != null && !data.equals("")) {
                                            ExerciseBean exerciseBean = new Gson().fromJson(response, ExerciseBean.class);
                                            List<ExerciseBean.PageBean.ListBean> list = exerciseBean.getPage().getList();
                                            // The list is only read after this point; the clear
                                            // and refill further down decide what testLists
                                            // finally holds.
                                            if (list.size() > 0) {
                                                testLists.addAll(list);
                                            }
                                            //控制显示
                                            User user = spUtil.getUser();
                                            if (user != null) {
                                                Logger.i(" user= " + user + " getFormState=" + user.getFormState() + "  getFacultyState=" + user.getFacultyState());
                                                // Same condition initData uses for the test-course
                                                // layout: formState "3" with facultyState "30". Either may
                                                // be missing from the stored user.
                                                if ("3".equals(user.getFormState()) && "30".equals(user.getFacultyState())) {
                                                    rvTestCourse.setVisibility(View.VISIBLE);
                                                    // rlNoData is shown only in the test-course layout
                                                    // when the page came back empty; in every other case
                                                    // it is hidden.
                                                    if (list.size() > 0) {
                                                        rlNoData.setVisibility(View.GONE);
                                                    } else {
                                                        rlNoData.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    rvTestCourse.setVisibility(View.GONE);
                                                    rlNoData.setVisibility(View.GONE);
                                                }
                                            } else {
                                                rvTestCourse.setVisibility(View.GONE);
                                                rlNoData.setVisibility(View.GONE);
                                            }


                                            // removeAll on the list itself empties it, dropping
                                            // the items added above, so testLists ends up holding
                                            // exactly this response's items.
                                            testLists.removeAll(testLists);
                                            testLists.addAll(list);
                                            exerciseListAdapter.setListData(testLists);
                                            exerciseListAdapter.notifyDataSetChanged();

                                        } else {
                                            CustomToast.ImageToast(HomeTabActivity.this.mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                        }
                                    } else {
                                        CustomToast.ImageToast(HomeTabActivity.this.mContext, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                        String codeT = jsonObj.getString("code");
                                        if (codeT != null && !codeT.equals("")) {
                                            int code = Integer.valueOf(codeT);
                                            if (code == 403 || code == 402 || code == 401) {
                                                Intent intent = new Intent(mContext, MLogin_Activity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    }
                                } else {
                                    CustomToast.ImageToast(HomeTabActivity.this.mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                }
                            } else {
                                CustomToast.ImageToast(HomeTabActivity.this.mContext, "请求无结果", Toast.LENGTH_SHORT);
                            }
                            // Runs after every response branch, error toasts included, so the
                            // dialog closes two seconds after any reply.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    myDialog.dialogDismiss();
                                }
                            }, 2000);
                        }
                    });
        } else {
            myDialog.dialogDismiss();
            // Without a network the test list is emptied and redrawn, so stale courses do not stay
            // visible.
            testLists.removeAll(testLists);
            exerciseListAdapter.notifyDataSetChanged();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }

    /**
     * myList and nextList back the today and next-course adapters and are refilled in place;
     * handler is the main-thread handler used to delay their redraw.
     */
    private List<TodayCourse.ObjBean.TodayCoursePlanBean> myList = new ArrayList<>();
    private List<TodayCourse.ObjBean.NextCoursePlanBean> nextList = new ArrayList<>();
    private Handler handler = new Handler();

    //获取首页直播数据
    private void getliveListFromServer() {
        // Unlike the other requests, loginWay goes out as a form parameter here, not as a header.
        if (NetUtil.hasNetwork(mContext)) {
            OkHttpUtils
                    .post()
                    .url(HttpConstant.PLANLIST)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addParams("loginWay", "2")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            myDialog.dialogDismiss();
                            e.printStackTrace();
                            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response.length() > 0) {
                                Logger.i("live_response1=", response.toString());
                                if (response.toString().substring(0, 1).equals("{")) {
                                    com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(response);
                                    if (jsonObj.getBoolean("result")) {
                                        // A missing or empty obj is bad data.
                                        String data = jsonObj.getString("obj");
                                        if (data != null && !data.equals("")) {

                                            TodayCourse todayCourse = new Gson().fromJson(response, TodayCourse.class);
                                            List<TodayCourse.ObjBean.TodayCoursePlanBean> list = todayCourse.getObj().getTodayCoursePlan();
                                            // This local nextList hides the field of the same
                                            // name; the field is reached as
                                            // HomeTabActivity.this.nextList below, and the
                                            // Runnable reads the local list.
                                            List<TodayCourse.ObjBean.NextCoursePlanBean> nextList = todayCourse.getObj().getNextCoursePlan();

                                            // Both empty labels are hidden first; the delayed
                                            // block re-shows each one only if its response list
                                            // was empty.
                                            tvNoData1.setVisibility(View.GONE);
                                            tvNoData2.setVisibility(View.GONE);
                                            myList.removeAll(myList);
                                            myList.addAll(list);
                                            // The adapters get the new data now but redraw only
                                            // inside the delayed Runnable, one second later.
                                            adapter.setListData(myList);


                                            HomeTabActivity.this.nextList.removeAll(HomeTabActivity.this.nextList);
                                            HomeTabActivity.this.nextList.addAll(nextList);
                                            nextCourseAdapter.setListData(HomeTabActivity.this.nextList);

                                            // Example: if today's plan is empty and the next plan
                                            // holds two items, after the delay only tvNoData1
                                            // becomes visible.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adapter.notifyDataSetChanged();
                                                    nextCourseAdapter.notifyDataSetChanged();

                                                    if (list.size() == 0) {
                                                        tvNoData1.setVisibility(View.VISIBLE);
                                                    }
                                                    if (nextList.size() == 0) {
                                                        tvNoData2.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }, 1000);

                                        } else {
                                            CustomToast.ImageToast(HomeTabActivity.this.mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                        }
                                    } else {
                                        CustomToast.ImageToast(HomeTabActivity.this.mContext, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                        String codeT = jsonObj.getString("code");
                                        if (codeT != null && !codeT.equals("")) {
                                            int code = Integer.valueOf(codeT);
                                            if (code == 403 || code == 402 || code == 401) {
                                                Intent intent = new Intent(mContext, MLogin_Activity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                                // Same login redirect as the other requests, but
                                                // this one finishes through mContext.
                                                mContext.finish();
                                            }
                                        }
                                    }
                                } else {
                                    CustomToast.ImageToast(HomeTabActivity.this.mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                }
                            } else {
                                CustomToast.ImageToast(HomeTabActivity.this.mContext, "请求无结果", Toast.LENGTH_SHORT);
                            }
                            // Runs for every response, as in the other requests, closing the
                            // dialog after one second.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    myDialog.dialogDismiss();
                                }
                            }, 1000);
                        }
                    });
        } else {
            myDialog.dialogDismiss();
            // Both lists are cleared here, as both no-data labels are shown.
            myList.removeAll(myList);
            adapter.notifyDataSetChanged();
            nextList.removeAll(nextList);
            nextCourseAdapter.notifyDataSetChanged();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
            tvNoData1.setVisibility(View.VISIBLE);
            tvNoData2.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Built fresh by initAd from the ad reply and handed to AdManager; null until an ad reply
     * arrives with at least one entry.
     */
    private List<AdInfo> advList = null;

    /**
     * 获取广告
     */
    private void getAdvertisement() {
        // Does not touch myDialog; on success it opens the ad dialog only when obj holds at least
        // one entry.
        OkHttpUtils
                .post()
                .url(HttpConstant.QUERY_ADVERTISEMENT)
                .addHeader("token", X_API_KEY)
                .addHeader("sessionid", spUtil.getSessionId())
                .addHeader("loginWay", "2")
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures are logged and shown as a toast; no other state
                        // changes.
                        Logger.i("dev:", e.getMessage());
                        CustomToast.ImageToast(HomeTabActivity.this.mContext, HomeTabActivity.this.mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response.length() > 0) {
                            try {
                                if (response.toString().substring(0, 1).equals("{")) {
                                    com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(response);
                                    if (jsonObj.getBoolean("result")) {

                                        String token = jsonObj.getString("token");
                                        if (token != null && !token.equals("")) {
                                            spUtil.setOneyKey(token);
                                        }
                                        String sessin = jsonObj.getString("sessionid");
                                        if (sessin != null && !sessin.equals("")) {
                                            spUtil.setSessionId(sessin);
                                        }
                                        String data = jsonObj.getString("obj");
                                        if (data != null && !data.equals("")) {
                                            BannerBean bannerBean = JSON.parseObject(response.toString(), BannerBean.class);
                                            List<BannerBean.ObjBean> tempList = bannerBean.getObj();
                                            if (tempList != null && tempList.size() > 0) {
                                                initAd(tempList);
                                            }
                                        }
                                    } else {
                                        CustomToast.ImageToast(HomeTabActivity.this, jsonObj.getString("message"), Toast.LENGTH_LONG);
                                        String codeT = jsonObj.getString("code");
                                        if (codeT != null && !codeT.equals("")) {
                                            int code = Integer.valueOf(codeT);
                                            if (code == 403 || code == 402 || code == 401) {
                                                Intent intent = new Intent(mContext, MLogin_Activity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    }
                                } else {
                                    CustomToast.ImageToast(HomeTabActivity.this.mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                CustomToast.ImageToast(HomeTabActivity.this.mContext, e.getMessage(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            CustomToast.ImageToast(HomeTabActivity.this.mContext, "请求无结果", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * initAd replaces this with the list it receives, rather than copying into it.
     */
    List<BannerBean.ObjBean> adverList = new ArrayList<>();

    /**
     * Maps each non-null entry to an AdInfo with image URL imgHttpHead plus advertisingUrl, the
     * bannerLink as link and linkDes as title; null entries are skipped, and the dialog opens only
     * if at least one AdInfo was built.
     */
    private void initAd(List<BannerBean.ObjBean> tempList) {
        adverList = tempList;
        advList = new ArrayList<>();
        for (int i = 0; i < adverList.size(); i++) {
            BannerBean.ObjBean objBean = adverList.get(i);
            if (objBean != null) {
                AdInfo adInfo = new AdInfo();
                adInfo.setActivityImg(HttpConstant.imgHttpHead + objBean.getAdvertisingUrl());
                adInfo.setUrl(objBean.getBannerLink());
                adInfo.setTitle(objBean.getLinkDes());
                advList.add(adInfo);
            }
        }
        if (advList.size() > 0) {
            customerAdDialog();
        }

    }

    private void customerAdDialog() {
        // The ad dialog shows advList; an image click opens its link through JsToJumpUtil only
        // when isFastDoubleClick() returns true and the link is non-empty.
        AdManager adManager = new AdManager(this, advList);
        adManager.setOverScreen(true)
                .setPageTransformer(new RotateDownPageTransformer());
        adManager.showAdDialog(-11);
        adManager.setWidthPerHeight(0.64f);
        adManager.setOnImageClickListener(new AdManager.OnImageClickListener() {
            @Override
            public void onImageClick(View view, AdInfo advInfo) {
                if (isFastDoubleClick()) {
                    if (advInfo.getUrl() != null && !advInfo.getUrl().equals("")) {
                        JsToJumpUtil.JsTo(advInfo.getUrl(), HomeTabActivity.this, advInfo.getTitle(), false);
                    }
                }
            }
        });
    }


    private void initBanner(final BannerBean data) {
        // One LocalImageHolderView is created per page, and each page's entry from data.getObj()
        // is passed to its UpdateUI.
        homeBanner.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, data.getObj())
                .setPageIndicator(new int[]{R.drawable.dot_unselected, R.drawable.dot_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Same isFastDoubleClick() gate as the ad dialog. Missing or empty links do
                        // nothing.
                        if (isFastDoubleClick()) {
                            // position indexes the same list given to setPages, so the clicked
                            // page maps straight to its entry.
                            BannerBean.ObjBean oneBean = data.getObj().get(position);
                            if (oneBean.getBannerLink() != null && !oneBean.getBannerLink().equals("")) {
                                JsToJumpUtil.JsTo(oneBean.getBannerLink(), HomeTabActivity.this, oneBean.getLinkDes(), false);
                            }
                        }
                    }
                });

        // Auto-turning every 5000 ms starts only with two or more pages; a single banner page
        // stays still.
        if (data.getObj().size() > 1) {
            homeBanner.startTurning(5000);
        }
    }


    @Override
    public void initLinstener() {
        // Pull-to-refresh reloads only the form state; getFormState stops the spinner on every
        // path, including no network.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.i("dev:我刷新啦");
                getFormState();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back is passed to the application's shutDown instead of the default finish.
        mApplication.shutDown(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart, so events are received only while the screen is
        // started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    @OnClick({R.id.btn_authentication1, R.id.rl_learning_report, R.id.rl_jiaoxue, R.id.rl_student, R.id.rl_rili})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_authentication1:
                MobclickAgent.onEvent(mContext, "other", "首页-立即认证按钮");
                Intent intent = new Intent(this, MUpload_Head_Activity.class);
                intent.putExtra("fromPage", "Authentication ");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.rl_learning_report:
                if (isFastDoubleClick()) {
                    CustomToast.ImageToast(mContext, "该功能正在开发中，敬请期待！", Toast.LENGTH_LONG);
                }
                break;
            case R.id.rl_jiaoxue:
                if (isFastDoubleClick()) {
                    Intent intent1 = new Intent(this, EducationActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.rl_student:
                if (isFastDoubleClick()) {
                    Intent intent1 = new Intent(this, Student_List_Activity.class);
                    startActivity(intent1);
                }

                break;
            case R.id.rl_rili:
                if (isFastDoubleClick()) {
                    Intent intent1 = new Intent(this, MClassroom_Details_Activity.class);
                    startActivity(intent1);
                }
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check avoids a second registration. Because HomeEvent is subscribed as
        // sticky, registering delivers the latest posted HomeEvent at once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventAsync(HomeEvent event) {
        if (event.getIsRefresh() == 1) {
            initData();
        } else if (event.getIsRefresh() == 2) {
            getFormState();
        }
    }

    /**
     * 重新从服务端拿formState
     */
    private void getFormState() {
        // Fetches the current formState, facultyState and server time. The stored user is
        // rewritten, and the page rebuilt, only when formState is non-empty, facultyState is
        // non-null, and either one differs from the stored value.
        if (NetUtil.hasNetwork(mContext)) {
            OkHttpUtils
                    .post()
                    .url(HttpConstant.GET_FORMSTATE)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The refresh spinner is stopped on every path, including errors, so
                            // it never stays spinning.
                            refreshLayout.setRefreshing(false);
                            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            refreshLayout.setRefreshing(false);
                            if (response.length() > 0) {
                                try {
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(response);
                                        if (jsonObj.getBoolean("result")) {

                                            String token = jsonObj.getString("token");
                                            if (token != null && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if (sessin != null && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }
                                            String data = jsonObj.getString("obj");
                                            if (data != null && !data.equals("")) {
                                                com.alibaba.fastjson.JSONObject jsonObjData = com.alibaba.fastjson.JSONObject.parseObject(data);
                                                String formState = jsonObjData.getString("formState");
                                                String currentTime = jsonObjData.getString("currentTime");
                                                String facultyState = jsonObjData.getString("facultyState");
                                                //储存系统时间
                                                if (currentTime != null && !currentTime.equals("")) {
                                                    // The server time is saved only when present and
                                                    // non-empty.
                                                    spUtil.setMsgTimestamp(currentTime);
                                                }
                                                //修改储存的表单状态，手机端重新定位页面
                                                if (formState != null && !formState.equals("")) {
                                                    if (facultyState != null) {
                                                        // Example: stored "0" with no facultyState, server
                                                        // "3" and "30"; formState differs, so the user is
                                                        // saved and initData switches to the test-course
                                                        // layout.
                                                        if (!formState.equals(spUtil.getUser().getFormState()) || !facultyState.equals(spUtil.getUser().getFacultyState())) {
                                                            User user = spUtil.getUser();
                                                            user.setFormState(formState);
                                                            user.setFacultyState(facultyState);
                                                            spUtil.setUser(user);
                                                            // The change goes through handlerRefresh as message
                                                            // 6 rather than calling initData here; handleMessage
                                                            // does the rebuild.
                                                            Message msg = handlerRefresh.obtainMessage();
                                                            msg.obj = user;
                                                            msg.what = 6;
                                                            msg.sendToTarget();
                                                        }

                                                    }
                                                }


                                            }


                                        } else {
                                            CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_LONG);
                                            String codeT = jsonObj.getString("code");
                                            if (codeT != null && !codeT.equals("")) {
                                                int code = Integer.valueOf(codeT);
                                                if (code == 403 || code == 402 || code == 401) {
                                                    Intent intent = new Intent(mContext, MLogin_Activity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                        }
                                    } else {
                                        CustomToast.ImageToast(HomeTabActivity.this.mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CustomToast.ImageToast(HomeTabActivity.this.mContext, e.getMessage(), Toast.LENGTH_SHORT);
                                }

                            } else {
                                CustomToast.ImageToast(HomeTabActivity.this.mContext, "请求无结果", Toast.LENGTH_SHORT);
                            }
                        }
                    });
        } else {
            refreshLayout.setRefreshing(false);
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }


    /**
     * 表单状态变化后重新初始化页面
     **/
    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    User userInfo = (User) msg.obj;
                    if (userInfo != null) {
                        initData();
                    }
                    break;

            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(RememberIndex event) {
        Logger.i("switchType=" + event.getEvent());
        if (event.getEvent() == 2) {//刷新首页直播状态列表
            getliveListFromServer();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.i("clickCount=" + focusChangeCount);
        // Only the first focus change checks for updates, and only when spUtil.getIsIgnore() is
        // false; exceptions from the check are printed and swallowed.
        if (focusChangeCount == 0) {
            try {
                boolean isIgnore = spUtil.getIsIgnore();
                if (!isIgnore) {
                    new UpdateManager(HomeTabActivity.this, btnAuthentication).checkUpdate(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Incremented on every call, even after a failed check, so the check is tried at most once
        // per activity instance.
        focusChangeCount++;
    }

    /**
     * Banner page view: createView makes the ImageView that UpdateUI later fills, so createView
     * must run first for each holder.
     */
    public class LocalImageHolderView implements Holder<BannerBean.ObjBean> {
        private ImageView imageView;

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerBean.ObjBean adOneBean) {
            // A null entry gets the default picture directly; otherwise Picasso shows the default
            // picture while loading and again if the load fails.
            if (adOneBean != null) {

                Picasso.with(HomeTabActivity.this)
                        .load(HttpConstant.imgHttpHead + adOneBean.getAdvertisingUrl())
                        .placeholder(R.mipmap.default_pic)
                        .error(R.mipmap.default_pic)
                        .into(imageView);
            } else {
                imageView.setImageResource(R.mipmap.default_pic);
            }
        }
    }

    @Override
    public void choiceStudent(String id, RelativeLayout itemView) {
        myDialog.dialogShow();
        querySubGroupsQuestion(id);
    }

    /**
     * 获取对应测评课程问答信息
     *
     * @param group_id 测评课程分组id
     */
    private void querySubGroupsQuestion(final String group_id) {
        // Reads the token from spUtil on each call, so it uses any token stored by an earlier
        // reply. A false result only shows the message here, with no login redirect.
        if (NetUtil.hasNetwork(this)) {
            OkHttpUtils
                    .post()
                    .url(HttpConstant.GROUPS_QUESTION)
                    .addHeader("token", spUtil.getOneyKey())
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("group_id", group_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            myDialog.dialogDismiss();
                            CustomToast.ImageToast(HomeTabActivity.this.mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            myDialog.dialogDismiss();
                            if (response.length() > 0) {
                                try {
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(response);
                                        if (jsonObj.getBoolean("result")) {
                                            String token = jsonObj.getString("token");
                                            if (token != null && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if (sessin != null && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }
                                            String data = jsonObj.getString("obj");
                                            if (!data.equals("")) {
                                                // subGroupsQuestions is forwarded to WebActivity as
                                                // the raw JSON text of that field, together with the
                                                // group id, title and page marker.
                                                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(data);
                                                String subGroupsQuestions = jsonObject.getString("subGroupsQuestions");
                                                String title = jsonObject.getString("title");
                                                Intent intent = new Intent(mContext, WebActivity.class);
                                                intent.putExtra("group_id", group_id);
                                                intent.putExtra("subGroupsQuestions", subGroupsQuestions);
                                                intent.putExtra("url", "http://203.0.113.10:8001/tk-mobile/test");
                                                intent.putExtra("fromPage", "teacherDoQuestion");
                                                intent.putExtra("title", title);
                                                startActivity(intent);
                                            } else {
                                                CustomToast.ImageToast(HomeTabActivity.this.mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            CustomToast.ImageToast(HomeTabActivity.this.mContext, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                        }
                                    } else {
                                        CustomToast.ImageToast(HomeTabActivity.this.mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CustomToast.ImageToast(HomeTabActivity.this.mContext, e.getMessage(), Toast.LENGTH_SHORT);
                                }
                            } else {
                                CustomToast.ImageToast(HomeTabActivity.this.mContext, "请求无结果", Toast.LENGTH_SHORT);
                            }
                        }
                    });
        } else {
            myDialog.dialogDismiss();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }


    }

}
