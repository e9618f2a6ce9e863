/*
 * Shows lesson plans by subject. onActivityCreated sets up the plan list and either draws the
 * subject strip from the subject list kept in SharePreferenceUtil.planSubject or fetches it first;
 * drawing the strip also requests the first subject's plans. A tab tap marks the tab and requests
 * that subject's plans, and post is the one network path for both requests, telling them apart by
 * a null subjectId. titles and urls are filled in step and titles backs the ArrayAdapter, so a
 * tapped row's position indexes both.
 */
package com.garvarex.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.PlanSubject;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.Guide_Activity;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.MyDialog;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Lesson-plan tab of the teaching screen: a strip of the plan subjects above the plans of the
 * chosen subject. Tapping a plan opens its page. Both lesson-plan calls answer with code "200" and
 * data instead of result and obj.
 */
public class PlanFragment extends FragmentBase implements View.OnClickListener {
    /**
     * Taken from the application in onActivityCreated; supplies the token and session headers for
     * post.
     */
    protected SharePreferenceUtil spUtil;
    private LinearLayout llSubject;
    private MyDialog myDialog;
    /**
     * Subject ids in tab order, so a tab's tag indexes this list.
     */
    private List<String> ids = new ArrayList<>();
    /**
     * Backs the ArrayAdapter directly; always cleared and refilled in place so the adapter keeps
     * reading the same list.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Parallel to titles: entry i is the page of plan i.
     */
    private List<String> urls = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plan, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        spUtil = mApplication.getSpUtil();
        myDialog = new MyDialog(getActivity(), R.style.FullHeightDialog);
        llSubject = (LinearLayout) findViewById(R.id.ll_subject);
        // Views are looked up here and not in onCreateView, because findViewById needs getView to
        // be set.
        ListView lvPlan = (ListView) findViewById(R.id.lv_plan);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles);
        lvPlan.setAdapter(adapter);
        lvPlan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Guide_Activity.class);
                // titles and urls are filled together, so the same position is valid in both.
                intent.putExtra("url", urls.get(position));
                intent.putExtra("title", titles.get(position));
                startActivity(intent);
            }
        });
        // The subjects are fetched at launch; they are asked for again only when that failed.
        if (SharePreferenceUtil.planSubject != null) {
            showSubjects();
        } else {
            post(HttpConstant.PLAN_SUBJECTLIST, null);
        }
    }

    private void showSubjects() {
        // Read from the static field, which outlives this fragment, so a later instance skips the
        // subject request.
        List<PlanSubject.DataBean> subjects = SharePreferenceUtil.planSubject.getData();
        if (subjects == null || subjects.size() == 0) {
            // With no subjects no tabs are built and no plans are requested.
            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
            return;
        }
        List<String> names = new ArrayList<>();
        // Rebuilt here so its order matches the tabs about to be added.
        ids.clear();
        for (int i = 0; i < subjects.size(); i++) {
            names.add(subjects.get(i).getSubjectName());
            ids.add(subjects.get(i).getId());
        }
        addSubjectTabs(llSubject, names, this);
        // Loads the first subject, matching the tab that addSubjectTabs marks.
        post(HttpConstant.LESSON_PLAN, ids.get(0));
    }

    @Override
    public void onClick(View v) {
        // Tags are the indexes set by addSubjectTabs; e.g. the second tab gives 1 and loads
        // ids.get(1).
        int index = (Integer) v.getTag();
        selectTab(llSubject, index);
        post(HttpConstant.LESSON_PLAN, ids.get(index));
    }

    /**
     * Asks for the plan subjects (subjectId null) or for the first 100 plans of one subject, whose
     * data is a list of { title, url }.
     */
    private void post(final String url, final String subjectId) {
        // Without a network nothing is sent and the dialog never shows.
        if (!NetUtil.hasNetwork(getActivity())) {
            CustomToast.ImageToast(getActivity(), getActivity().getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
            return;
        }
        // Shown before the call; both callbacks dismiss it first, before the getActivity check.
        myDialog.dialogShow();
        PostFormBuilder builder = OkHttpUtils.post().url(url)
                .addHeader("token", spUtil.getOneyKey())
                .addHeader("sessionid", spUtil.getSessionId())
                .addHeader("loginWay", "2");
        if (subjectId != null) {
            // One page of at most 100 plans; plans beyond 100 are not fetched. The subject request
            // sends no parameters.
            builder.addParams("subjectId", subjectId).addParams("pageNo", "1").addParams("pageSize", "100");
        }
        builder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        myDialog.dialogDismiss();
                        // Left before the answer came: there is no screen to show it on.
                        if (getActivity() == null) {
                            return;
                        }
                        CustomToast.ImageToast(getActivity(), getActivity().getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        myDialog.dialogDismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        // Empty text or text not starting with { is rejected before parsing, so
                        // parseObject only sees text that begins like a JSON object.
                        if (response.length() == 0 || !response.substring(0, 1).equals("{")) {
                            CustomToast.ImageToast(getActivity(), "返回数据出错，请重试", Toast.LENGTH_SHORT);
                            return;
                        }
                        JSONObject jsonObj = JSONObject.parseObject(response);
                        // Any code but "200", a missing one included, takes the error path.
                        String code = jsonObj.getString("code");
                        if (!"200".equals(code)) {
                            CustomToast.ImageToast(getActivity(), jsonObj.getString("message"), Toast.LENGTH_SHORT);
                            // Codes 401, 402 and 403 open the login screen and close the host screen.
                            if ("401".equals(code) || "402".equals(code) || "403".equals(code)) {
                                startActivity(new Intent(getActivity(), MLogin_Activity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                // getActivity was checked above, so finish closes the host screen.
                                getActivity().finish();
                            }
                        } else if (subjectId == null) {
                            // The whole response is stored in the static field before drawing, so
                            // showSubjects reads the fresh list.
                            SharePreferenceUtil.planSubject = new Gson().fromJson(response, PlanSubject.class);
                            showSubjects();
                        } else {
                            // Clearing in place keeps the ArrayAdapter pointing at these lists.
                            titles.clear();
                            urls.clear();
                            JSONArray data = jsonObj.getJSONArray("data");
                            // A missing data array leaves both lists empty and shows the no-data
                            // text.
                            for (int i = 0; data != null && i < data.size(); i++) {
                                titles.add(data.getJSONObject(i).getString("title"));
                                urls.add(data.getJSONObject(i).getString("url"));
                            }
                            adapter.notifyDataSetChanged();
                            // Also hides a no-data text left visible by an earlier subject with no
                            // plans.
                            findViewById(R.id.tv_no_data).setVisibility(titles.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }
}
