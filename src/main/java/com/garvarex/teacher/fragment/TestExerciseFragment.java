/*
 * Shows the teacher's subjects as a row of tabs, with one exercise list below them. On creation it
 * uses the subject list already held in SharePreferenceUtil.facultySubject. If that list is
 * missing, it requests the list from the server and stores the parsed reply there before drawing.
 * The tabs and the ids list share one order, so a tab's tag indexes ids. A click highlights that
 * tab and broadcasts the chosen id over EventBus; the child fragment is never swapped.
 */
package com.garvarex.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.FacultySubject;
import com.garvarex.teacher.model.RememberIndex;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Exercise tab of the teaching screen: a strip of the teacher's subjects above one
 * ExerciseTabLayoutFragment. Picking a subject posts RememberIndex(5) with the subject id, which
 * makes that fragment reload its groups.
 */
public class TestExerciseFragment extends FragmentBase implements View.OnClickListener {
    /**
     * Assigned in onActivityCreated before querySubject can run, because the request headers are
     * read from it.
     */
    protected SharePreferenceUtil spUtil;
    private LinearLayout llSubject;
    /**
     * Subject ids in tab order: ids.get(i) belongs to the tab built from names.get(i), which is
     * how onClick turns a tab position into a subject id.
     */
    private List<String> ids = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_test_exercise, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        spUtil = mApplication.getSpUtil();
        llSubject = (LinearLayout) findViewById(R.id.ll_subject);
        // The subjects are fetched at launch; they are asked for again only when that failed.
        if (SharePreferenceUtil.facultySubject != null) {
            showSubjects();
        } else {
            querySubject();
        }
    }

    /**
     * Builds the tabs from the stored subject list. A null or empty list shows the no-subject text
     * and leaves both the strip and the exercise area empty.
     */
    private void showSubjects() {
        List<FacultySubject.ObjBean> subjects = SharePreferenceUtil.facultySubject.getObj();
        if (subjects == null || subjects.size() == 0) {
            findViewById(R.id.tv_no_subject).setVisibility(View.VISIBLE);
            return;
        }
        List<String> names = new ArrayList<>();
        // Cleared so that running again on the same fragment instance replaces the ids instead of
        // appending and shifting every index.
        ids.clear();
        for (int i = 0; i < subjects.size(); i++) {
            names.add(subjects.get(i).getSubjectName());
            ids.add(subjects.get(i).getId());
        }
        // Passes this fragment as the click listener, so every tab's click arrives in onClick.
        addSubjectTabs(llSubject, names, this);
        // Adds the exercise fragment only when the container is empty, so a child already added or
        // restored is kept rather than stacked. It starts on the first subject, which exists
        // because the empty case returned above.
        if (getChildFragmentManager().findFragmentById(R.id.fl_exercise) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_exercise, ExerciseTabLayoutFragment.newInstance(ids.get(0), getActivity()))
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the tab's position; for example, tapping the third tab gives index 2 and
        // sends subject ids.get(2).
        int index = (Integer) v.getTag();
        selectTab(llSubject, index);
        RememberIndex event = new RememberIndex(5);
        event.setSwitchType(ids.get(index));
        EventBus.getDefault().post(event);
    }

    /**
     * 获取老师科目
     */
    private void querySubject() {
        // Without network no request is sent: only a long toast shows, and the strip stays empty
        // until the fragment is created again.
        if (NetUtil.hasNetwork(getActivity())) {
            OkHttpUtils.post().url(HttpConstant.FACULTY_SUBJECT)
                    .addHeader("token", spUtil.getOneyKey())
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Left before the answer came: there is no screen to show it on.
                            if (getActivity() == null) {
                                return;
                            }
                            // A failed request leaves facultySubject null, so the next creation of
                            // this fragment asks again.
                            CustomToast.ImageToast(getActivity(), getActivity().getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (getActivity() == null) {
                                return;
                            }
                            // Only a body that starts with "{" is parsed as a JSON object; an
                            // empty body or any other text gets the fixed error toast.
                            if (response.length() > 0 && response.substring(0, 1).equals("{")) {
                                JSONObject jsonObj = JSONObject.parseObject(response);
                                // getBooleanValue treats a missing result key as false, so such a
                                // reply takes the failure path.
                                if (jsonObj.getBooleanValue("result")) {
                                    // The whole reply is parsed a second time with Gson and kept
                                    // in the static field, so later screens reuse it without
                                    // another request.
                                    SharePreferenceUtil.facultySubject = new Gson().fromJson(response, FacultySubject.class);
                                    showSubjects();
                                } else {
                                    // The server's message is shown for every failure; only the
                                    // codes checked below also leave the screen.
                                    CustomToast.ImageToast(getActivity(), jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                    // Codes 401, 402 and 403 open the login screen and close the host screen.
                                    String code = jsonObj.getString("code");
                                    if ("401".equals(code) || "402".equals(code) || "403".equals(code)) {
                                        startActivity(new Intent(getActivity(), MLogin_Activity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                        getActivity().finish();
                                    }
                                }
                            } else {
                                CustomToast.ImageToast(getActivity(), "返回数据出错，请重试", Toast.LENGTH_SHORT);
                            }
                        }
                    });
        } else {
            CustomToast.ImageToast(getActivity(), getActivity().getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }
}
