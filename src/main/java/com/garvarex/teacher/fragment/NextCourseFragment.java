/*
 * Shows the teacher's upcoming course plans in a vertical list loaded from the server, with a
 * loading dialog and a data/empty-state layout around it. onActivityCreated runs init, which sets
 * up the views and dialog and starts the first fetch. getliveListFromServer posts the stored token
 * and session id, checks the reply with fastjson, maps it with Gson into TodayCourse, and refills
 * myList, which the adapter shares. The list redraw and the dialog's closing are both posted one
 * second later. While the fragment is started, a RememberIndex event with value 2 fetches again,
 * and an error code of 401, 402 or 403 sends the user to the login screen.
 */
package com.garvarex.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.NextCourseAdapter;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.RememberIndex;
import com.garvarex.teacher.model.TodayCourse;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.DataLayout;
import com.garvarex.teacher.view.MyDialog;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NextCourseFragment extends FragmentBase {
    /**
     * Page name sent to the analytics start and end calls in onResume and onPause; both must use
     * the same name to pair up.
     */
    private final String mPageName = "HomeTabActivity";
    protected SharePreferenceUtil spUtil;
    DataLayout common_data;
    RecyclerView recyclerView;
    /**
     * Posts the delayed dialog dismissal after each response.
     */
    private Handler mHandler = new Handler();
    /**
     * Posts the delayed adapter refresh and empty-state check after each successful parse.
     */
    private Handler handler = new Handler();
    /**
     * Read once in initListView and sent as the "token" header on every fetch.
     */
    private String X_API_KEY;
    /**
     * The list instance handed to the adapter; it is emptied and refilled in place rather than
     * replaced, so the adapter keeps seeing the same object.
     */
    private List<TodayCourse.ObjBean.NextCoursePlanBean> myList = new ArrayList<>();
    /**
     * Created in initListView, so it exists only after onActivityCreated has run.
     */
    private MyDialog myDialog = null;
    NextCourseAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_property2, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }


    private void init() {
        initListView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onDestroy() {
        // Closes the loading dialog so it does not stay on screen after the fragment goes.
        myDialog.dialogDismiss();
        super.onDestroy();
    }

    private void initListView() {

        // spUtil and X_API_KEY must be set before any fetch, because the request headers read from
        // both.
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();

        myDialog = new MyDialog(getActivity(), R.style.FullHeightDialog);

        common_data = (DataLayout) findViewById(R.id.common_actiondata);

        recyclerView = (RecyclerView) findViewById(R.id.zListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new NextCourseAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off, so the list does not take scroll gestures from an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        // The first fetch starts with the dialog open; the error callback, the delayed runnable or
        // the no-network branch closes it.
        myDialog.dialogShow();
        getliveListFromServer();

    }


    private void getliveListFromServer() {
        // The network is checked before the request; with no network the else branch clears the
        // list instead.
        if (NetUtil.hasNetwork(getActivity())) {
            common_data.setRight();
            // Sends a POST with the token and session id as headers and loginWay=2 as a form
            // parameter.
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
                            // The dialog closes at once here, while onResponse closes it one
                            // second later.
                            myDialog.dialogDismiss();
                            e.printStackTrace();
                            // Left before the answer came: there is no activity to show it in.
                            if (getActivity() == null) {
                                return;
                            }
                            CustomToast.ImageToast(getActivity(), getActivity().getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Left before the answer came: onDestroy has closed the dialog, and
                            // there is no activity to show the answer in.
                            if (getActivity() == null) {
                                return;
                            }
                            // An empty body only shows the "no result" toast.
                            if (response.length() > 0) {
                                Logger.i("live_response1=" + response.toString());
                                // Only a body starting with '{' is parsed; a body starting with
                                // '<', for example, shows the data-error toast at the else branch.
                                if (response.toString().substring(0, 1).equals("{")) {
                                    JSONObject jsonObj = JSONObject.parseObject(response);
                                    // fastjson checks the result flag and obj first, and Gson then
                                    // maps the whole body onto TodayCourse.
                                    if (jsonObj.getBoolean("result")) {
                                        // obj is read as a string, so an empty obj counts as a
                                        // data error rather than an empty list.
                                        if (!jsonObj.getString("obj").equals("")) {
                                            TodayCourse todayCourse = new Gson().fromJson(response, TodayCourse.class);
                                            List<TodayCourse.ObjBean.NextCoursePlanBean> plans = new ArrayList<TodayCourse.ObjBean.NextCoursePlanBean>();
                                            // A null plan list is treated as empty, so plans is
                                            // never null below.
                                            if (todayCourse.getObj().getNextCoursePlan() != null) {
                                                plans = todayCourse.getObj().getNextCoursePlan();
                                            }

                                            // Removing myList from itself empties it, keeping the
                                            // instance the adapter holds.
                                            myList.removeAll(myList);
                                            myList.addAll(plans);
                                            // The adapter gets the data now, but the view redraws
                                            // only when the delayed runnable calls
                                            // notifyDataSetChanged.
                                            adapter.setListData(myList);

                                            // plans is reassigned above, so the Runnable needs
                                            // this final copy.
                                            final List<TodayCourse.ObjBean.NextCoursePlanBean> finalList = plans;
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adapter.notifyDataSetChanged();
                                                    // With no plans, the layout shows the no-data image
                                                    // and message, and tapping it reopens the dialog and
                                                    // fetches again.
                                                    if (finalList.size() == 0) {
                                                        common_data.setdataerrorImg(R.mipmap.ic_no_data);
                                                        common_data.setOnDataerrorClickListener("没有下次课程哟~", new DataLayout.onDataerrorClickListener() {
                                                            @Override
                                                            public void onClick() {
                                                                myDialog.dialogShow();
                                                                getliveListFromServer();
                                                            }
                                                        });
                                                    }
                                                }
                                            }, 1000);


                                        } else {
                                            CustomToast.ImageToast(getActivity(), "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                        }
                                    } else {
                                        // If result is false, the server's message is shown, and
                                        // its code string decides whether the session has ended.
                                        CustomToast.ImageToast(getActivity(), jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                        String codeT = jsonObj.getString("code");
                                        if (codeT != null && !codeT.equals("")) {
                                            int code = Integer.valueOf(codeT);
                                            // A code of 401, 402 or 403 opens the login screen and
                                            // finishes the current activity, so Back does not
                                            // return to this list.
                                            if (code == 403 || code == 402 || code == 401) {
                                                Intent intent = new Intent(getActivity(), MLogin_Activity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//在这里对intent对象的flag值进行了设置
                                                startActivity(intent);
                                                getActivity().finish();
                                            }
                                        }
                                    }
                                } else {
                                    CustomToast.ImageToast(getActivity(), "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                }
                            } else {
                                CustomToast.ImageToast(getActivity(), "请求无结果", Toast.LENGTH_SHORT);
                            }
                            // Runs after every response to the attached fragment, whatever its
                            // content, so the dialog closes together with the delayed list update.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    myDialog.dialogDismiss();
                                }
                            }, 1000);
                        }
                    });
        } else {
            // With no network the list is emptied, and the refresh click reopens the dialog and
            // fetches again.
            myDialog.dialogDismiss();
            // No delayed post on this path, so the adapter is told at once that the list is empty.
            myList.removeAll(myList);
            adapter.notifyDataSetChanged();
            CustomToast.ImageToast(getActivity(), getActivity().getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
            common_data.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() {
                @Override
                public void onClick() {
                    myDialog.dialogShow();
                    getliveListFromServer();
                }
            });
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if a subscriber registers twice, so registration happens only when not
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onStart, so events are delivered only while the fragment is started.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers the event on the UI thread, where the dialog and adapter are touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(RememberIndex event) {
        Logger.i("switchType=" + event.getEvent());
        // Only event value 2 triggers a refetch, and unlike the other fetch paths this one does
        // not open the loading dialog first.
        if (event.getEvent() == 2) {
            getliveListFromServer();
        }
    }
}
