/*
 * Loads the unconfirmed lessons of one classroom and shows them in a vertical RecyclerView through
 * CourseDetailAdapter, with this activity as the adapter's click callback. initView() shows the
 * loading dialog and starts getNoConfirmList(), which replaces myList with the rows of each
 * successful reply and hands the list to the adapter. The activity registers with EventBus in
 * onCreate() and unregisters in onDestroy(), so RecordEvent reloads reach it only in between. A
 * click on a card opens Course_Details_Activity, and both live actions only answer with a toast.
 */
package com.garvarex.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.CourseDetailAdapter;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.RecordEvent;
import com.garvarex.teacher.model.CourseDetail;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.DataLayout;
import com.garvarex.teacher.view.HeaderLayout;
import com.garvarex.teacher.view.MyDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The lessons of one classroom (extra "classroomId") that the parent has not confirmed yet. The
 * rows are the lesson cards of the today-course screen; for these ended lessons a card shows the
 * punch times, the parent's confirmation state and, while no journal is in, the submit-journal
 * button. A submitted journal (RecordEvent 2) reloads the list.
 */
public class Confirm_List_Activity extends Base_SwipeBackActivity implements CourseDetailAdapter.ConvertViewClickInterface {

    private final String mPageName = "Confirm_List_Activity";
    RecyclerView recyConfirm;
    String classroomId = "";
    CourseDetailAdapter courseDetailAdapter;
    /**
     * Data layout that shows the empty-state and no-network views with their retry clicks.
     */
    DataLayout common_data;
    private MyDialog myDialog = null;
    /**
     * Backing list given to the adapter; each reload clears and refills it instead of creating a
     * new one.
     */
    List<CourseDetail.ObjBean> myList = new ArrayList<>();
    protected SharePreferenceUtil spUtil;
    /**
     * Token read once in initView(); the session id header is read from SharePreferenceUtil on
     * each request.
     */
    private String x_api_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_confirm_list);
    }

    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        x_api_key = spUtil.getOneyKey();
        myDialog = new MyDialog(mContext, R.style.FullHeightDialog);
        common_data = (DataLayout) findViewById(R.id.common_actiondata);
        HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("待评价", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });
        recyConfirm = (RecyclerView) findViewById(R.id.recy_confirm);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Vertical list in which each CourseDetail.ObjBean is one lesson card.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyConfirm.setLayoutManager(layoutManager);
        courseDetailAdapter = new CourseDetailAdapter(mContext);
        courseDetailAdapter.setConvertViewClickInterface(this);
        recyConfirm.setAdapter(courseDetailAdapter);

        // The classroom id must be set before the first load, because getNoConfirmList() posts it
        // as the id param.
        classroomId = getIntent().getStringExtra("classroomId");
        // The dialog is shown here and dismissed by every branch of getNoConfirmList(), including
        // the no-network one.
        myDialog.dialogShow();
        getNoConfirmList();
    }

    @Override
    public void initLinstener() {
    }

    private void getNoConfirmList() {
        if (NetUtil.hasNetwork(mContext)) {
            common_data.setRight();
            OkHttpUtils
                    .post()
                    .url(HttpConstant.NOCONFIRMCLASSROOMLIST)
                    .addHeader("token", x_api_key)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("id", classroomId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            myDialog.dialogDismiss();
                            CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), 0);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            myDialog.dialogDismiss();
                            // An empty body shows no result, and a body not starting with "{"
                            // shows a data error; in both cases the list is left as it was.
                            if (response.length() > 0) {
                                Logger.i("response=", response.toString());
                                try {
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        // On success, a non-empty token or session id in the reply
                                        // replaces the stored one.
                                        if (jsonObj.getBoolean("result")) {
                                            String token = jsonObj.getString("token");
                                            if (token != null && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if (sessin != null && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }
                                            // The obj field is only probed as a string; the whole
                                            // reply is then parsed again into CourseDetail to get
                                            // typed rows.
                                            String data = jsonObj.getString("obj");
                                            if (data != null && !data.equals("")) {
                                                CourseDetail courseDetail = JSON.parseObject(response.toString(), CourseDetail.class);
                                                List<CourseDetail.ObjBean> noConfirmList = courseDetail.getObj();
                                                // Clearing before adding makes a reload replace the
                                                // rows rather than append to them.
                                                myList.clear();
                                                myList.addAll(noConfirmList);
                                                // The adapter is given myList itself and is then
                                                // told to redraw all rows.
                                                courseDetailAdapter.setListData(myList);
                                                courseDetailAdapter.notifyDataSetChanged();
                                                // An empty list shows the empty-state image and
                                                // text, and a click on them reloads and shows the
                                                // dialog again.
                                                if (noConfirmList.size() == 0) {
                                                    common_data.setdataerrorImg(R.mipmap.ic_confirm_data);
                                                    common_data.setOnDataerrorClickListener("没有待评价的课程哟~", new DataLayout.onDataerrorClickListener() {
                                                        @Override
                                                        public void onClick() {
                                                            getNoConfirmList();
                                                            myDialog.dialogShow();
                                                        }
                                                    });
                                                }
                                            } else {
                                                // A successful reply without obj is treated as a
                                                // data error, and the list stays as it was.
                                                CustomToast.ImageToast(Confirm_List_Activity.this, "返回数据出错，请重试", 0);
                                            }
                                        } else {
                                            // On a false result the server message is shown; codes
                                            // 401, 402 and 403 open MLogin_Activity and close this
                                            // screen.
                                            CustomToast.ImageToast(Confirm_List_Activity.this, jsonObj.getString("message"), 1);
                                            String codeT = jsonObj.getString("code");
                                            if (codeT != null && !codeT.equals("")) {
                                                // A non-numeric code throws here and ends in the
                                                // catch toast.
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
                                        CustomToast.ImageToast(mContext, "返回数据出错，请重试", 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CustomToast.ImageToast(mContext, e.getMessage(), 0);
                                }
                            } else {
                                CustomToast.ImageToast(mContext, "请求无结果", 0);
                            }
                        }
                    });
        } else {
            // The dialog is dismissed first, since no callback will run.
            myDialog.dialogDismiss();
            // Without network the rows are emptied so stale lessons are not shown, and the data
            // layout gets a refresh click that retries the load.
            myList.clear();
            courseDetailAdapter.notifyDataSetChanged();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), 1);
            common_data.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() {
                @Override
                public void onClick() {
                    getNoConfirmList();
                    myDialog.dialogShow();
                }
            });
        }
    }

    /**
     * Ended lessons hide the punch block, so this is only reached for a row still in state 0 or 1;
     * punching in and out is done on the today-course screen.
     */
    @Override
    public void convertViewClick(String courseState, int position, TextView tvDaka, TextView tvStartTime, TextView tvCtime, View viewLine, TextView tvKMlive, TextView tvMobilelive,
                                 TextView tvPClive, RelativeLayout rlDaka, RelativeLayout rlConfirm, TextView tvStatus, TextView tvTime, TextView tvSubmitRZ, String classRecordId, String classroomId, String id) {
        // Only the classroom id is passed on; the row position, views and record ids are ignored.
        Intent intent = new Intent(mContext, Course_Details_Activity.class);
        intent.putExtra("classroomId", classroomId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Ignores all arguments and only tells the teacher that a live needs a class in session.
     */
    @Override
    public void getLiveCode(int position, String classRoomCode, String liveCode, TextView tvMCode) {
        CustomToast.ImageToast(mContext, "上课中的课堂才能开直播！", 1);
    }

    /**
     * Gives the same answer as getLiveCode(), so this screen never starts a live.
     */
    @Override
    public void startLiveing(int position, String classRoomCode, String id) {
        CustomToast.ImageToast(mContext, "上课中的课堂才能开直播！", 1);
    }

    /**
     * Runs on the main thread despite its name; only isRefresh 2 triggers a reload, other values
     * are ignored, and no loading dialog is shown for that reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(RecordEvent event) {
        if (event.getIsRefresh() == 2) {
            getNoConfirmList();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed here in case a load is still pending when the screen closes.
        myDialog.dialogDismiss();
        // Unregistering pairs with the register in onCreate(); without it EventBus would keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        // The rows' minute timers stop as the list recycles them.
        recyConfirm.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing under mPageName, ended in onPause().
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
}
