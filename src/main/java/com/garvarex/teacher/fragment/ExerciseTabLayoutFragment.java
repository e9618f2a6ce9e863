/*
 * Shows one subject's exercise groups in an XRecyclerView, ten per server page, and lets the
 * teacher send a group to one student. Refresh reloads page 1 into a new adapter, load-more
 * appends the next page to the same list, and an EventBus event with code 5 switches the subject
 * and reloads. Tapping an item opens a picker of students fetched once at startup; confirming
 * chains sendAppHomeWork into querySubGroupsQuestion, which opens a web question page and finishes
 * the host activity. The activity, preferences and loading dialog are static, shared by all
 * instances, and newInstance or onAttach must set them before onCreateView, because initView shows
 * the dialog and reads the preferences.
 */
package com.garvarex.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.ChoiceStudentAdapter;
import com.garvarex.teacher.adapter.ExerciseListAdapter;
import com.garvarex.teacher.app.CustomApplcation;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.ExerciseBean;
import com.garvarex.teacher.model.RememberIndex;
import com.garvarex.teacher.model.StudentBean;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.ui.WebActivity;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.MyDialog;
import com.garvarex.teacher.view.PopupWindowUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学科分组
 */
@SuppressLint("ValidFragment")
public class ExerciseTabLayoutFragment extends Fragment implements ExerciseListAdapter.ConvertViewClickInterfaceOne
        ,ChoiceStudentAdapter.ConvertViewClickInterface {

    /**
     * Log tag for the Logger calls that pass it; several calls write the class name literally
     * instead.
     */
    private static final String TAG = "ExerciseTabLayoutFragment";
    /**
     * Kept after the view is destroyed, so a returning fragment reuses the inflated tree and its
     * loaded rows instead of inflating again.
     */
    private View rootView;
    /**
     * Replaced on every onCreateView and released in onDestroyView, so each bind has a matching
     * unbind.
     */
    Unbinder unbinder;

    /**
     * The three empty-state views, bound by ButterKnife and shown only through defaultView.
     */
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.empty_purchase_ll)
    LinearLayout emptyPurchaseLl;

    /**
     * Looked up by findViewById once, on first inflation, and kept with rootView, so unbinding
     * does not clear it.
     */
    private XRecyclerView xrvOrder;

    /**
     * One-based number of the last page asked for; load-more raises it before the request and a
     * failed request lowers it again.
     */
    private int pageNo = 1;

    private ExerciseListAdapter exerciseListAdapter;

    /**
     * Static like the fields below, so the most recent newInstance or onAttach decides them for
     * every instance.
     */
    private static CustomApplcation mApplication;
    private static SharePreferenceUtil spUtil;

    /**
     * Subject id sent as subject_id; empty until the constructor, the arguments or an event sets
     * it.
     */
    private String switchType = "";
    /**
     * Host activity used for adapters, toasts, the popup and intents; its finish closes the list
     * screen after a group is sent.
     */
    private static Activity content;
    /**
     * Rows of the list: replaced when page 1 loads and appended to for later pages; null until
     * page 1 succeeds.
     */
    private List<ExerciseBean.PageBean.ListBean> data = null;
    private ExerciseBean exerciseBean;
    /**
     * Loading dialog shown before the first load, a subject switch and a send, and dismissed by
     * the callbacks of those requests.
     */
    private static MyDialog myDialog;

    /**
     * Student list from queryStudentList; null until an answer succeeds, and kept unchanged when a
     * later query fails.
     */
    StudentBean studentBean = null;
    /**
     * Created anew for each popup, so convertViewClick always works on the picker currently shown.
     */
    ChoiceStudentAdapter choiceStudentAdapter = null;
    private String studentId;
    /**
     * The student picker; replaced by each popupChoiceStudent call and read by its confirm and
     * outside-touch handlers.
     */
    private PopupWindow popupWindowChoiceStudent = null;

    /**
     * The constructor the system calls when it recreates the fragment; switchType then comes back
     * from the arguments newInstance set.
     */
    public ExerciseTabLayoutFragment() {
    }

    /**
     * switchType is the subject id sent as subject_id by getOrderListData. It is held in this
     * field.
     */
    @SuppressLint("ValidFragment")
    public ExerciseTabLayoutFragment(String switchType) {
        Logger.d(TAG, "pageTypeFragment:" + switchType);
        this.switchType = switchType;
    }

    /**
     * Stores the activity, application, preference helper and loading dialog in static fields that
     * every instance shares, so each call replaces them for all existing fragments. Create
     * instances through this method: it also keeps the subject id in the arguments. A fragment the
     * system recreates has the statics set again in onAttach.
     */
    public static ExerciseTabLayoutFragment newInstance(String switchType, Activity activity) {

        // Overwrites the shared activity, so older instances now also use this one.
        content = activity;
        // 得到唯一的application
        mApplication = CustomApplcation.getInstance();
        spUtil = mApplication.getSpUtil();

        // The dialog is built on the passed activity and replaces any dialog older instances hold.
        myDialog = new MyDialog(content, R.style.FullHeightDialog);
        ExerciseTabLayoutFragment fragment = new ExerciseTabLayoutFragment(switchType);
        // The subject id also goes into the arguments, because only they survive when the system
        // recreates the fragment through the empty constructor.
        Bundle args = new Bundle();
        args.putString("switchType", switchType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreated (with its activity, or after the process ended) did not
        // pass through newInstance, so the statics name the old activity or nothing.
        if (content != getActivity()) {
            content = getActivity();
            mApplication = CustomApplcation.getInstance();
            spUtil = mApplication.getSpUtil();
            myDialog = new MyDialog(content, R.style.FullHeightDialog);
        }
        // Arguments win over the constructor value; for a recreated fragment the constructor left
        // switchType empty, so this is its only source.
        if (getArguments() != null) {
            switchType = getArguments().getString("switchType");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept rootView may still be attached to the container of the previous view, and a view
        // can have only one parent, so it is detached first.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // onDestroyView unbound the views of the kept rootView, so they are bound again.
            unbinder = ButterKnife.bind(this, rootView);
        } else {
            // Inflated without a parent; the container adds it after onCreateView returns.
            rootView = inflater.inflate(R.layout.fragment_order_tablayout, null);
            unbinder = ButterKnife.bind(this, rootView);
            xrvOrder = rootView.findViewById(R.id.xrv_order);

            LinearLayoutManager layoutManager = new LinearLayoutManager(content);
            xrvOrder.setLayoutManager(layoutManager);

            // Runs only on first inflation, so the first page and the student list load once per
            // instance, not every time the view comes back.
            initView();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The isRegistered check keeps a second onStart from registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistered while stopped, so a subject switch posted then is not received by this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected void initView() {
        // Both callbacks reuse getOrderListData; the page number decides in onResponse whether the
        // list is replaced or extended.
        xrvOrder.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                xrvOrder.setRefreshProgressStyle(22);
                // Reset so the response takes the page-1 branch and a fresh adapter replaces the
                // old rows.
                pageNo = 1;
                getOrderListData(pageNo, switchType);
                Logger.i("ExerciseTabLayoutFragment", "switchType:" + switchType);
            }

            @Override
            public void onLoadMore() {
                xrvOrder.setLoadingMoreProgressStyle(22);
                // Raised before the request; if it fails, onError lowers it back, e.g. a failed
                // page 3 leaves pageNo at 2, so the next load-more asks for page 3 again.
                pageNo += 1;
                getOrderListData(pageNo, switchType);

            }
        });

        Logger.i("ExerciseTabLayoutFragment", "dd switchType:" + switchType);
        // Dismissed by either callback of the request below.
        myDialog.dialogShow();
        // The literal 1 matches the field's starting value, so later load-more calls continue from
        // page 2.
        getOrderListData(1, switchType);
        // Loaded up front so the student list is ready by the time choiceStudent needs it.
        queryStudentList();
    }

    /**
     * Delivered on the main thread, so the views and dialog can be touched directly; every event
     * code other than 5 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(RememberIndex event) {
        if (event.getEvent() == 5) {
            // Later refresh and load-more calls also use the new subject, since they read this
            // field.
            switchType = event.getSwitchType();
            Logger.i("ExerciseTabLayoutFragment", "switchType:" + switchType);
            myDialog.dialogShow();
            pageNo = 1;
            getOrderListData(pageNo, switchType);
        }
    }

    /*
    * 获取分组列表
    * pageNo:页码
    * switchType：学科id
    * */
    private void getOrderListData(final int pageNo, String switchType) {
        // The final parameter shadows the field; the callbacks read it, so the branch taken
        // depends on the page this request asked for, not on the field when the answer arrives.
        Logger.i("ExerciseTabLayoutFragment", "pageNo:" + pageNo);

        // Headers come from the preferences at call time, so a token saved by an earlier answer is
        // sent here; the page size is fixed at 10.
        OkHttpUtils
                .post()
                .url(HttpConstant.SUBJECT_GROUPS)
                .addHeader("token", spUtil.getOneyKey())
                .addHeader("sessionid", spUtil.getSessionId())
                .addHeader("loginWay", "2")
                .addParams("subject_id", switchType)
                .addParams("pageIndex", pageNo + "")
                .addParams("pageSize", "10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        myDialog.dialogDismiss();
                        Logger.d(TAG, e.toString());
                        // The page that failed is asked for again by the next load-more.
                        if (pageNo > 1) {
                            ExerciseTabLayoutFragment.this.pageNo = pageNo - 1;
                        }
                        // Both indicators are ended because either a refresh or a load-more may be
                        // running.
                        xrvOrder.refreshComplete();
                        xrvOrder.loadMoreComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed before parsing, so every answer closes the dialog whatever it
                        // holds.
                        myDialog.dialogDismiss();

                        Logger.t("ExerciseTabLayoutFragment获取列表数据").json(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing result key throws JSONException, which the outer catch
                            // handles like malformed text.
                            if (jsonObject.getBoolean("result")) {
                                try {
                                    if (pageNo == 1) {
                                        // org.json getString throws rather than returning null for
                                        // a missing key; a present page value that is not an empty
                                        // string shows the list, an empty string shows the empty
                                        // view.
                                        if (jsonObject.getString("page") != null && !jsonObject.getString("page").equals("")) {
                                            xrvOrder.setVisibility(View.VISIBLE);
                                            emptyPurchaseLl.setVisibility(View.GONE);

                                            // The whole response is parsed again with Gson; a new
                                            // adapter each time means a refresh drops the old rows
                                            // and scroll position.
                                            exerciseBean = new Gson().fromJson(response,
                                                    ExerciseBean.class);
                                            data = exerciseBean.getPage().getList();
                                            exerciseListAdapter = new ExerciseListAdapter(content, data);
                                            // Item taps come back through choiceStudent with the
                                            // group id of that row.
                                            exerciseListAdapter.setConvertViewClickInterface(ExerciseTabLayoutFragment.this);
                                            xrvOrder.setAdapter(exerciseListAdapter);
                                        } else {
                                            defaultView();
                                        }
                                        xrvOrder.refreshComplete();
                                    } else {
                                        // 根据返回实体确定是否还有数据

                                        exerciseBean = new Gson().fromJson(response,
                                                ExerciseBean.class);
                                        List<ExerciseBean.PageBean.ListBean> nextData = exerciseBean.getPage().getList();
                                        // New rows go after the existing ones in the list given to
                                        // the adapter, e.g. 10 rows plus a page of 10 gives 20,
                                        // and notifyDataSetChanged redraws them.
                                        data.addAll(data.size(), nextData);
                                        exerciseListAdapter.notifyDataSetChanged();

                                        // An empty page means the server has no more rows; the
                                        // user is told and the load-more spinner stops.
                                        if (nextData.size() == 0) {
                                            Toast.makeText(content, "没有更多数据啦", Toast.LENGTH_SHORT).show();
                                            xrvOrder.loadMoreComplete();
                                            myDialog.dialogDismiss();
                                        } else {
                                            xrvOrder.loadMoreComplete();
                                        }

                                    }
                                } catch (JsonSyntaxException e) {
                                    myDialog.dialogDismiss();
                                    e.printStackTrace();
                                    Toast.makeText(mApplication, "数据解析异常！", Toast.LENGTH_SHORT).show();
                                }
                            } else if (getActivity() != null) {
                                // On a failed result the server message is shown, unless the
                                // fragment was left before it came. Codes 401, 402 and 403 also
                                // open the login screen and finish the host activity.
                                CustomToast.ImageToast(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG);
                                // The code arrives as a string and is compared as an integer, e.g.
                                // "401" opens the login screen.
                                String codeT= jsonObject.getString("code");
                                if (codeT != null && !codeT.equals("")) {
                                    int code = Integer.valueOf(codeT);
                                    if(code == 403|| code==402 || code==401){
                                        // 跳转到登录页
                                        Intent intent = new Intent(getActivity(), MLogin_Activity.class);
                                        startActivity(intent);
                                        // Finishing the host keeps the user from returning to this
                                        // list without logging in again.
                                        getActivity().finish();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mApplication, "数据解析异常！", Toast.LENGTH_SHORT).show();
                            xrvOrder.refreshComplete();
                            xrvOrder.loadMoreComplete();
                        }
                    }
                });
    }


    /*
    * 列表无数据显示
    * */
    private void defaultView() {
        // Hides the list and shows the empty state with its fixed image and text.
        xrvOrder.setVisibility(View.GONE);
        emptyPurchaseLl.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.mipmap.nodata);
        emptyText.setText("暂无测试练习信息~");
        // Tapping the empty image retries page 1 without the loading dialog; the list reappears
        // only if the answer has a page.
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageNo = 1;
                getOrderListData(pageNo, switchType);
            }
        });
    }

    @Override
    public void choiceStudent(String group_id, RelativeLayout itemView) {
        if (studentBean != null && studentBean.getObj().size() > 0) {
            popupChoiceStudent(itemView,group_id);
        } else {
            // With no students yet, the list is fetched again and the teacher must tap once more
            // after it arrives.
            queryStudentList();
            CustomToast.ImageToast(content, "当前无学生！", Toast.LENGTH_LONG);
        }
    }

    //选择学生
    private void popupChoiceStudent(RelativeLayout itemView,String group_id) {
        // Inflated and given a new adapter every time, so each popup starts from its own view and
        // list.
        View view = LayoutInflater.from(content).inflate(R.layout.pop_choice_student, null);
        ListView lv_grade = view.findViewById(R.id.lv_grade);
        choiceStudentAdapter = new ChoiceStudentAdapter(content);
        choiceStudentAdapter.setConvertViewClickInterface(ExerciseTabLayoutFragment.this);

        if (studentBean != null && studentBean.getObj().size() > 0) {
            // The picker rows are the items of studentBean's obj list.
            choiceStudentAdapter.setListData(studentBean.getObj());
        }
        lv_grade.setAdapter(choiceStudentAdapter);

        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first selected student is used, and convertViewClick keeps at most one
                // selected; with none, the popup just closes.
                if (choiceStudentAdapter.getSelectList().size() > 0) {
                    studentId = choiceStudentAdapter.getSelectList().get(0).getStudentId();
                    Logger.i("studentId="+studentId+"   group_id="+group_id);

                    // The dialog stays up through both chained requests; whichever ends the chain
                    // dismisses it.
                    myDialog.dialogShow();
                    sendAppHomeWork(studentId,group_id);
                }
                // The popup closes at once; the send request goes on in the background.
                popupWindowChoiceStudent.dismiss();
            }
        });

        popupWindowChoiceStudent = PopupWindowUtil.getPopupWindow(content, view);
        popupWindowChoiceStudent.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        //点击外部消失
        popupWindowChoiceStudent.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches outside the popup close it; returning true consumes them, and other
                // touches reach the popup's own views.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindowChoiceStudent.dismiss();
                    return true;
                }
                return false;
            }
        });

        popupWindowChoiceStudent.update();
        //设置动画
        popupWindowChoiceStudent.setAnimationStyle(R.style.PopupAnimation);
        //设置显示的位置
        popupWindowChoiceStudent.showAtLocation(itemView, Gravity.CENTER, 0, 0);
    }

    /**
     * First step of sending a group to a student. Its returned groups_users_id feeds
     * querySubGroupsQuestion, which opens the question page. querySubGroupsQuestion dismisses the
     * loading dialog shown by confirm; a failure here dismisses it at once.
     */
    private void sendAppHomeWork(String studentId,String group_id) {
        // Without a network no request is sent and the dialog shown by confirm is closed here.
        if (NetUtil.hasNetwork(content)) {
            OkHttpUtils
                    .post()
                    .url(HttpConstant.SEND_HOMEWORK)
                    .addHeader("token", spUtil.getOneyKey())
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("student_id", studentId)
                    .addParams("group_id", group_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            myDialog.dialogDismiss();
                            CustomToast.ImageToast(content, content.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Empty text is checked first because substring(0, 1) on an empty
                            // string would throw.
                            if (response.length() > 0) {
                                Logger.i("groups_users_id=" + response.toString());
                                try {
                                    // Only text starting with "{" is parsed as a JSON object;
                                    // anything else counts as a bad answer.
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(response);
                                        if (jsonObj.getBoolean("result")) {
                                            // 保存token、sessionId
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
                                            	com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(data);
                                                String groups_users_id = jsonObject.getString("groups_users_id");
                                                // The groups_users_id from obj goes on to the second
                                                // request together with the same student and group.
                                                querySubGroupsQuestion(studentId,group_id,groups_users_id);
                                            } else {
                                                myDialog.dialogDismiss();
                                                CustomToast.ImageToast(content, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            myDialog.dialogDismiss();
                                            CustomToast.ImageToast(content, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                        }
                                    } else {
                                        myDialog.dialogDismiss();
                                        CustomToast.ImageToast(content, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    myDialog.dialogDismiss();
                                    CustomToast.ImageToast(content, e.getMessage(), Toast.LENGTH_SHORT);
                                }
                            } else {
                                myDialog.dialogDismiss();
                                CustomToast.ImageToast(content, "请求无结果", Toast.LENGTH_SHORT);
                            }
                        }
                    });
        } else {
            myDialog.dialogDismiss();
            CustomToast.ImageToast(content, content.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }

    /**
     * Second step of sending a group: fetches the group's questions and hands them, with the ids
     * from the first step, to WebActivity.
     */
    private void querySubGroupsQuestion(String studentId,String group_id,String groups_users_id) {
        if (NetUtil.hasNetwork(content)) {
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
                            CustomToast.ImageToast(content, content.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Dismissed as soon as any answer arrives, before it is checked, so
                            // every later branch only shows a toast.
                            myDialog.dialogDismiss();
                            if (response.length() > 0) {
                                Logger.t("response=").json(response.toString());
                                try {
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(response);
                                        if (jsonObj.getBoolean("result")) {
                                            // 保存token、sessionId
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
                                            	com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(data);
                                            	// The questions are passed on as the raw JSON text
                                            	// of that key, not parsed here.
                                            	String subGroupsQuestions = jsonObject.getString("subGroupsQuestions");
                                            	String title = jsonObject.getString("title");

                                                // WebActivity receives both ids, the question text,
                                                // a fixed page address, the mode doQuestion and the
                                                // group title.
                                                Intent intent = new Intent(content, WebActivity.class);
                                                intent.putExtra("groups_users_id",groups_users_id);
                                                intent.putExtra("studentId",studentId);
                                                intent.putExtra("subGroupsQuestions",subGroupsQuestions);
                                                intent.putExtra("url", "http://203.0.113.10:8001/tk-mobile/test");
                                                intent.putExtra("fromPage", "doQuestion");
                                                intent.putExtra("title", title);
                                                startActivity(intent);
                                                // Finishes the shared host activity, so the list
                                                // screen closes once the question page opens.
                                                content.finish();

                                            } else {
                                                CustomToast.ImageToast(content, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            CustomToast.ImageToast(content, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                        }
                                    } else {
                                        CustomToast.ImageToast(content, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CustomToast.ImageToast(content, e.getMessage(), Toast.LENGTH_SHORT);
                                }
                            } else {
                                CustomToast.ImageToast(content, "请求无结果", Toast.LENGTH_SHORT);
                            }
                        }
                    });
        } else {
            myDialog.dialogDismiss();
            CustomToast.ImageToast(content, content.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }

    /**
     * 查询学生列表
     */
    private void queryStudentList() {
        // Runs without the loading dialog; failures only show a toast and leave studentBean as it
        // was.
        if (NetUtil.hasNetwork(content)) {
            OkHttpUtils
                    .post()
                    .url(HttpConstant.MYSTUDENTS)
                    .addHeader("token", spUtil.getOneyKey())
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CustomToast.ImageToast(content, content.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response.length() > 0) {
                                Logger.i("StudentBean=" + response.toString());
                                try {
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(response);
                                        // obj must be present and non-empty before the whole
                                        // response is parsed, so an answer with no students does
                                        // not replace studentBean.
                                        if (jsonObj.getBoolean("result")) {
                                            String data = jsonObj.getString("obj");
                                            if (!data.equals("")) {
                                                // Gson parses the full response; the obj list inside
                                                // StudentBean is what choiceStudent and the picker
                                                // read.
                                                studentBean = new Gson().fromJson(response.toString(), StudentBean.class);
                                            } else {
                                                CustomToast.ImageToast(content, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            CustomToast.ImageToast(content, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                        }
                                    } else {
                                        CustomToast.ImageToast(content, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CustomToast.ImageToast(content, e.getMessage(), Toast.LENGTH_SHORT);
                                }
                            } else {
                                CustomToast.ImageToast(content, "请求无结果", Toast.LENGTH_SHORT);
                            }
                        }
                    });
        } else {
            CustomToast.ImageToast(content, content.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }

    /**
     * Single choice: every student of the picker's list is cleared, then the one at position is
     * marked. The picker keeps its list when a later answer replaces studentBean.
     */
    @Override
    public void convertViewClick(int position, CheckBox cb) {
        // Example: with five rows and position 2 tapped, rows 0 to 4 are cleared, row 2 is set,
        // and the redraw unchecks the row chosen before.
        for (int j = 0; j < choiceStudentAdapter.getCount(); j++) {
            choiceStudentAdapter.getItem(j).setSelect(false);
        }
        choiceStudentAdapter.getItem(position).setSelect(true);
        choiceStudentAdapter.notifyDataSetChanged();
    }
}
