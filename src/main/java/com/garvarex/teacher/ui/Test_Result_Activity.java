/*
 * Displays the result of a finished test: an accuracy percentage, a description, a four-column
 * grid of per-question answers and an optional list of knowledge points. initView configures both
 * lists, shows a loading dialog and sends two POST requests with the groups_users_id taken from
 * the launching intent. getAnswerList fills the grid, the rate and the knowledge section.
 * querySubGroupsQuestion stores subGroupsQuestions and titleString, which the finish button and
 * the grid's tile click later pass to WebActivity. Both response handlers save any new token and
 * session id they receive into shared preferences.
 */
package com.garvarex.teacher.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.AccuracyRateAdapter;
import com.garvarex.teacher.adapter.KnowledgePointsAdapter;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.AnswerBean;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.DataLayout;
import com.garvarex.teacher.view.GridSpacingItemDecoration;
import com.garvarex.teacher.view.MyDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements the adapter's click interface so that AccuracyRateAdapter can call checkDetail on
 * this screen.
 */
public class Test_Result_Activity extends Base_SwipeBackActivity implements AccuracyRateAdapter.ConvertViewClickInterface {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_accuracy_rate)
    TextView tvAccuracyRate;
    @BindView(R.id.rv_test)
    RecyclerView rvTest;
    @BindView(R.id.tv_des_content)
    TextView tvDesContent;
    @BindView(R.id.rv_test1)
    RecyclerView rvKnowledge;
    @BindView(R.id.rl_knowledge)
    RelativeLayout rl_knowledge;
    /**
     * Looked up by hand in initView instead of being bound by ButterKnife.
     */
    DataLayout common_data;

    private final String mPageName = "Test_Result_Activity";

    AccuracyRateAdapter adapter;
    int spanCount = 4;//每行显示4个
    /**
     * Holds the flattened rows for rvTest, where a question with sub-questions appears only as its
     * sub-questions. getAnswerList refills it in place.
     */
    List<AnswerBean.ObjBean.AnswerValiditysBean> myList = new ArrayList<>();//列表数据
    private String X_API_KEY;
    protected SharePreferenceUtil spUtil;
    /**
     * Backs rvKnowledge. It is refilled in place, and emptied when the server returns no knowledge
     * points.
     */
    List<AnswerBean.ObjBean.QuestionKnowledgeListBean> questionKnowledgeList = new ArrayList<>();
    private KnowledgePointsAdapter knowledgePointsAdapter;
    /**
     * Both strings are set only by a successful querySubGroupsQuestion response and keep their
     * initial values until then.
     */
    String subGroupsQuestions = "";
    String titleString = "";
    private MyDialog myDialog = null;
    /**
     * Replaced in initView by the intent extra of the same name. It is sent with both requests and
     * with both WebActivity launches.
     */
    private String groups_users_id="";

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_test_result);
        // ButterKnife looks the views up in the content view, so setContentView has to run first.
        ButterKnife.bind(this);
    }


    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        // The token is read once here and reused by getAnswerList, while querySubGroupsQuestion
        // reads it again when it runs.
        X_API_KEY = spUtil.getOneyKey();
        myDialog = new MyDialog(mContext, R.style.FullHeightDialog);
        common_data = findViewById(R.id.common_actiondata);

        //等级列表
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        // Sets four tiles per row, taken from spanCount, which is also passed to the spacing
        // decoration.
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvTest.setLayoutManager(layoutManager);
        rvTest.addItemDecoration(new GridSpacingItemDecoration(spanCount, 10, true));

        adapter = new AccuracyRateAdapter(this);
        adapter.setConvertViewClickInterface(this);
        rvTest.setAdapter(adapter);
        rvTest.setHasFixedSize(true);
        rvTest.setNestedScrollingEnabled(false);
        //知识点列表列表
        rvKnowledge.setLayoutManager(new LinearLayoutManager(this));
        knowledgePointsAdapter = new KnowledgePointsAdapter(this);
        rvKnowledge.setAdapter(knowledgePointsAdapter);
        rvKnowledge.setHasFixedSize(true);
        rvKnowledge.setNestedScrollingEnabled(false);
        groups_users_id = getIntent().getStringExtra("groups_users_id");
        // The dialog is shown before both requests start, but only getAnswerList closes it (on a
        // reply, on an error or with no network), besides onDestroy.
        myDialog.dialogShow();
        getAnswerList();
        // Both requests are sent one after the other without waiting, so their replies may arrive
        // in either order. Apart from the stored token and session id, neither handler reads
        // anything the other one sets.
        querySubGroupsQuestion(groups_users_id);
    }

    /**
     * 获取答案列表
     */
    private void getAnswerList() {
        // Without a network no request is sent, and the branch at the end clears both lists and
        // closes the dialog.
        if (NetUtil.hasNetwork(mContext)) {
            //访问网络获取数据
            OkHttpUtils
                    .post()
                    .url(HttpConstant.ANSWER_VALIDITY)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("groups_users_id", groups_users_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed request closes the dialog and shows the generic error,
                            // leaving the lists as they were.
                            myDialog.dialogDismiss();
                            CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            myDialog.dialogDismiss();
                            // The length check comes first so that substring(0, 1) always has a
                            // character to read.
                            if (response.length() > 0) {
                                Logger.i("结果response=", response.toString());
                                try {
                                    //判断response格式
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        if (jsonObj.getBoolean("result")) {
                                            String token = jsonObj.getString("token");
                                            // A non-empty token or session id in the reply
                                            // replaces the stored one, so later requests send the
                                            // new values.
                                            if (token != null && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if (sessin != null && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }
                                            String data = jsonObj.getString("obj");
                                            if (!data.equals("")) {
                                                // The whole response, not just obj, is parsed into
                                                // AnswerBean, whose content is then reached through
                                                // getObj.
                                                AnswerBean answerBean = JSON.parseObject(response.toString(), AnswerBean.class);
                                                List<AnswerBean.ObjBean.AnswerValiditysBean> validityList = answerBean.getObj().getAnswerValiditys();
                                                // With no answers, myList, the rate text and the
                                                // description keep what they showed before. The
                                                // adapter is still refreshed below.
                                                if (validityList.size()>0){
                                                    List<AnswerBean.ObjBean.AnswerValiditysBean> flatList=new ArrayList<>();
                                                    for (int i = 0; i <validityList.size() ; i++) {
                                                        //子题计入列表,大题不计入列表
                                                        AnswerBean.ObjBean.AnswerValiditysBean validitysBean = validityList.get(i);
                                                        if (validitysBean!=null) {
                                                            // A question with sub-questions is replaced by one
                                                            // new row per sub-question, copying its id and right
                                                            // flag. A question without sub-questions is added as
                                                            // is, and null entries are skipped.
                                                            if (validitysBean.getChildAnsweraliditys().size() > 0) {
                                                                for (int j = 0; j < validitysBean.getChildAnsweraliditys().size(); j++) {
                                                                    AnswerBean.ObjBean.AnswerValiditysBean childBean = new AnswerBean.ObjBean.AnswerValiditysBean();
                                                                    childBean.setQuestion_id(validitysBean.getChildAnsweraliditys().get(j).getQuestion_id());
                                                                    childBean.setRight(validitysBean.getChildAnsweraliditys().get(j).isRight());
                                                                    // Each sort label joins the parent sort and the
                                                                    // one-based child position. For example, parent sort
                                                                    // 3 with two sub-questions yields 3-1 and 3-2.
                                                                    childBean.setSort(validitysBean.getSort()+"-"+(j+1));
                                                                    flatList.add(childBean);
                                                                }
                                                            }
                                                            else {
                                                                flatList.add(validitysBean);
                                                            }
                                                        }
                                                    }
                                                    // Calling removeAll with the list itself empties it,
                                                    // so the old rows are replaced rather than appended
                                                    // to.
                                                    myList.removeAll(myList);
                                                    myList.addAll(flatList);
                                                    // The cast truncates the value. For example, an
                                                    // accuracy of 0.857 becomes 85.7 and is shown as
                                                    // 85%.
                                                    int score = (int) (answerBean.getObj().getAnswer_accuracy() * 100.0);
                                                    tvAccuracyRate.setText(score + "%");
                                                    tvDesContent.setText(answerBean.getObj().getTestMessage());
                                                }
                                                adapter.setListData(myList);
                                                adapter.notifyDataSetChanged();

                                                List<AnswerBean.ObjBean.QuestionKnowledgeListBean> knowledgeList=answerBean.getObj().getQuestionKnowledgeList();
                                                // The knowledge section is shown only when the
                                                // server returns at least one point. Otherwise it is
                                                // hidden and its list is cleared.
                                                if (knowledgeList.size()>0){
                                                    questionKnowledgeList.removeAll(questionKnowledgeList);
                                                    questionKnowledgeList.addAll(knowledgeList);
                                                    rl_knowledge.setVisibility(View.VISIBLE);
                                                }else {
                                                    rl_knowledge.setVisibility(View.GONE);
                                                    questionKnowledgeList.removeAll(questionKnowledgeList);
                                                }
                                                knowledgePointsAdapter.setListData(questionKnowledgeList);
                                                knowledgePointsAdapter.notifyDataSetChanged();
                                            } else {
                                                CustomToast.ImageToast(Test_Result_Activity.this, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            // When result is false, the server message is shown.
                                            // Codes 401, 402 and 403 then send the user to the
                                            // login screen and close this one.
                                            CustomToast.ImageToast(Test_Result_Activity.this, jsonObj.getString("message"), Toast.LENGTH_LONG);
                                            String codeT = jsonObj.getString("code");
                                            if (codeT != null && !codeT.equals("")) {
                                                // A non-numeric code throws NumberFormatException,
                                                // which the catch below turns into a toast of its
                                                // message.
                                                int code = Integer.valueOf(codeT);
                                                if (code == 403 || code == 402|| code == 401) {
                                                    Intent intent = new Intent(mContext, MLogin_Activity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                        }
                                    } else {
                                        CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                    // Any exception thrown while parsing the reply or updating the
                                    // views ends here and is shown as a toast with its message.
                                    e.printStackTrace();
                                    CustomToast.ImageToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
                                }
                            } else {
                                CustomToast.ImageToast(mContext, "请求无结果", Toast.LENGTH_SHORT);
                            }
                        }
                    });
        } else {
            //网络状态异常
            myDialog.dialogDismiss();
            // Offline, both lists are emptied and their adapters refreshed, so no earlier results
            // stay on screen.
            myList.removeAll(myList);
            adapter.notifyDataSetChanged();
            questionKnowledgeList.removeAll(questionKnowledgeList);
            knowledgePointsAdapter.notifyDataSetChanged();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }

    /**
     * 获取子题id
     */
    private void querySubGroupsQuestion(final String groups_users_id) {
        // Unlike getAnswerList, this request neither touches the loading dialog nor changes any
        // list. It only fills subGroupsQuestions and titleString.
        if (NetUtil.hasNetwork(mContext)) {
            //访问网络获取数据
            OkHttpUtils
                    .post()
                    .url(HttpConstant.QUESTION_DETAILS)
                    .addHeader("token", spUtil.getOneyKey())
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("groups_users_id", groups_users_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response.length() > 0) {
                                Logger.t("response=").json(response.toString());
                                try {
                                    //判断response格式
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        // On a false result only the server message is shown;
                                        // unlike getAnswerList, no error code leads to the login
                                        // screen.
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
                                                // obj is parsed a second time as its own JSON object
                                                // to read subGroupsQuestions and title.
                                                JSONObject jsonObject = JSONObject.parseObject(data);
                                                subGroupsQuestions = jsonObject.getString("subGroupsQuestions");
                                                titleString = jsonObject.getString("title");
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
                                CustomToast.ImageToast(mContext, "请求无结果", Toast.LENGTH_SHORT);
                            }
                        }
                    });
        } else {
            //网络状态异常
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void initLinstener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimFinsh();
            }
        });
        // Opens WebActivity in QuestionDetail mode with the test id, the sub-question ids and the
        // title. If querySubGroupsQuestion has not answered yet, the last two extras still hold
        // their initial values.
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //完成
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("groups_users_id", groups_users_id);
                intent.putExtra("subGroupsQuestions", subGroupsQuestions);
                intent.putExtra("url", "http://203.0.113.10:8001/tk-mobile/test");
                intent.putExtra("fromPage", "QuestionDetail");
                intent.putExtra("title",titleString);
                startActivity(intent);
                mContext.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Closes the loading dialog in case the answer request never reached a callback that
        // closes it.
        myDialog.dialogDismiss();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page start and end calls to the analytics agent are paired across onResume and
        // onPause under mPageName.
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    //点击单个标签，查看分析
    @Override
    public void checkDetail(int index) {
        // Does the same launch as the finish button, but in SingleQuestionDetail mode and with the
        // index supplied by AccuracyRateAdapter's click callback.
        Logger.i("index= " + index);
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("groups_users_id", groups_users_id);
        intent.putExtra("subGroupsQuestions", subGroupsQuestions);
        intent.putExtra("url", "http://203.0.113.10:8001/tk-mobile/test");
        intent.putExtra("fromPage", "SingleQuestionDetail");
        intent.putExtra("index", index);
        intent.putExtra("title",titleString);
        startActivity(intent);
        mContext.finish();
    }
}
