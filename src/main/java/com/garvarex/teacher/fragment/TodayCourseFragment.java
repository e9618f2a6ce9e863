/*
 * Shows today's course plan in a vertical RecyclerView and keeps it in step with the server. Once
 * the activity is created, the views and a progress dialog are set up, the dialog is shown and the
 * plan list is requested by POST with the stored token and session id. A good answer is copied
 * into a list that is handed to the adapter, while the adapter refresh and the empty-state view
 * wait 1000 ms on a Handler. While started, the fragment listens on EventBus for RememberIndex
 * events and fetches again when the event value is 2. Analytics page start and end follow resume
 * and pause.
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
import com.garvarex.teacher.adapter.TodayCourseAdapter;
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

public class TodayCourseFragment extends FragmentBase {

    /**
     * Both onResume and onPause pass this same string, so the analytics start and end calls pair
     * up under one page name.
     */
    private final String mPageName = "HomeTabActivity";
    protected SharePreferenceUtil spUtil;
    TodayCourseAdapter adapter;
    RecyclerView recyclerView;
    DataLayout common_data;
    /**
     * Runs the delayed dialog close after a server answer; handler below runs the delayed list
     * refresh.
     */
    private Handler mHandler = new Handler();
    private Handler handler = new Handler();
    /**
     * One list instance for the life of the fragment: it is emptied and refilled in place on each
     * good answer, emptied on the offline path, and passed to the adapter with setListData.
     */
    private List<TodayCourse.ObjBean.TodayCoursePlanBean> myList = new ArrayList<>();
    /**
     * Created in initListView; onDestroy and every path of getliveListFromServer call it, so it
     * must exist before the first fetch.
     */
    private MyDialog myDialog = null;
    /**
     * Read once in initListView and sent as the "token" header on every request; a key changed
     * later is only seen when the fragment sets up its views again.
     */
    private String X_API_KEY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_property2,container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned the layout, so the view lookups in initListView can
        // find the list and data layout.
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
        // Relies on initListView having created the dialog, which happens in onActivityCreated.
        myDialog.dialogDismiss();
        super.onDestroy();
    }

    private void initListView() {
        // spUtil must be set before the key is read from it on the next line and before
        // getSessionId is called during the request.
        spUtil = mApplication.getSpUtil();
        X_API_KEY=spUtil.getOneyKey();
        // Built before dialogShow below and before any callback that dismisses it.
        myDialog=new MyDialog(getActivity(),R.style.FullHeightDialog);
        common_data=(DataLayout) findViewById(R.id.common_actiondata);
        recyclerView = (RecyclerView) findViewById(R.id.zListView);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TodayCourseAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Item changes then do not make the RecyclerView measure its own size again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        //加载数据
        myDialog.dialogShow();
        getliveListFromServer();
    }

    /**
     * 拉取今日课程列表
     */
    private void  getliveListFromServer(){
        // Offline: the dialog is closed, the list is cleared and a refresh listener is installed
        // that shows the dialog again and re-fetches.
        if (NetUtil.hasNetwork(getActivity())) {
            common_data.setRight();
            // Form POST with one parameter, loginWay=2, plus the token and sessionid headers.
            OkHttpUtils.post().
                    url(HttpConstant.PLANLIST).
                    addHeader("token", X_API_KEY).
                    addHeader("sessionid",spUtil.getSessionId()).
                    addParams("loginWay", "2").
                    build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Closed before the activity check so that it is dismissed even when the
                    // fragment has left.
                    myDialog.dialogDismiss();
                    e.printStackTrace();
                    // Left before the answer came: there is no activity to show it in.
                    if (getActivity() == null) {
                        return;
                    }
                    //异常处理
                    CustomToast.ImageToast(getActivity(), getActivity().getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);

                }
                @Override
                public void onResponse(String response, int id) {
                    // Left before the answer came: onDestroy has closed the dialog, and there is
                    // no activity to show the answer in.
                    if (getActivity() == null) {
                        return;
                    }
                    //请求成功
                    if (response.length() > 0) {
                        Logger.i("live_response1=" + response.toString());
                        // Only a body starting with "{" is parsed; anything else, such as an HTML
                        // error page starting with "<", gets the retry toast. The length check
                        // above keeps substring(0,1) in range.
                        if (response.toString().substring(0,1).equals("{")){
                            JSONObject jsonObj = JSONObject.parseObject(response);
                            // The answer must carry a boolean "result"; false goes to the message
                            // and code handling below.
                            if (jsonObj.getBoolean("result")){
                                // An "obj" that is an empty string counts as bad data and gets the
                                // retry toast.
                                if (!jsonObj.getString("obj").equals("")){
                                    // The same text is parsed a second time, now by Gson into the
                                    // TodayCourse model, to reach the plan list.
                                    TodayCourse todayCourse=new Gson().fromJson(response,TodayCourse.class);
                                    final List<TodayCourse.ObjBean.TodayCoursePlanBean> list=todayCourse.getObj().getTodayCoursePlan();
                                    // removeAll with the list itself as argument empties it before
                                    // the fresh items go in.
                                    myList.removeAll(myList);
                                    myList.addAll(list);
                                    adapter.setListData(myList);
                                    // The refresh is delayed 1000 ms on handler, the same delay as
                                    // the dialog close, so the list changes and the dialog closes
                                    // together.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                            // Checks the fresh answer, not myList; an empty plan
                                            // shows the no-data image and a message whose click
                                            // shows the dialog and fetches again.
                                            if (list.size()==0){
                                                common_data.setdataerrorImg(R.mipmap.ic_no_data);
                                                common_data.setOnDataerrorClickListener("今天没有课程哟~", new DataLayout.onDataerrorClickListener() {
                                                    @Override
                                                    public void onClick() {
                                                        myDialog.dialogShow();
                                                        getliveListFromServer();

                                                    }
                                                });
                                            }
                                        }
                                    },1000);
                                }else {
                                    CustomToast.ImageToast(getActivity(),"返回数据出错，请重试",Toast.LENGTH_SHORT);

                                }
                            }else {
                                // The server's message is shown first; codes 401, 402 and 403 then
                                // also send the user to the login screen.
                                CustomToast.ImageToast(getActivity(),jsonObj.getString("message"),Toast.LENGTH_SHORT);
                                String codeT=jsonObj.getString("code");
                                if (codeT!=null && !codeT.equals("")){
                                    // The code must be numeric text such as "401"; an empty or
                                    // null code skips the login redirect.
                                    int code=Integer.valueOf(codeT);
                                    if (code==403 || code==402 || code==401){
                                        Intent intent = new Intent(getActivity(), MLogin_Activity.class);
                                        // SINGLE_TOP reuses a login screen already at the top of
                                        // the stack instead of stacking a new one; the hosting
                                        // activity is then finished.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                }
                            }
                        }else {
                            CustomToast.ImageToast(getActivity(),"返回数据出错，请重试",Toast.LENGTH_SHORT);

                        }

                    } else {
                        CustomToast.ImageToast(getActivity(),"请求无结果", Toast.LENGTH_SHORT);
                    }
                    // Every answer the attached fragment gets closes the dialog after 1000 ms.
                    // onError closes it at once.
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
            myList.removeAll(myList);
            adapter.notifyDataSetChanged();
            CustomToast.ImageToast(getActivity(),getActivity().getResources().getString(R.string.network_is_not_available),Toast.LENGTH_LONG);
            // Installed again on each offline call, so the refresh click always repeats the whole
            // check, including the network test.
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
        // The guard is needed because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart: events posted while the fragment is stopped are not delivered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the adapter and view calls in
     * the fetch need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(RememberIndex event) {
        Logger.i("switchType="+event.getEvent());
        // Only value 2 fetches again; unlike the click handlers, this path does not show the
        // dialog first, though each path still closes it.
        if (event.getEvent() == 2) {
            getliveListFromServer();
        }
    }
}
