/*
 * Lets a teacher choose the classes they are willing to teach, shown as four label grids: one each
 * for the "小学", "初中" and "高中" stage entries and one catch-all grid for every other stage.
 * newInstance has to run first, because it stores the host activity, the preferences helper and
 * the stage and classroom constant trees in static fields that the other methods read.
 * onCreateView uses the host intent's "fromPage" extra to pick between a sign-up flow with empty
 * grids and an edit flow that preselects the saved classes. A RememberIndex event with code 4
 * switches the visible grid, and each check change rewrites a summary row. The button encodes the
 * picks into one string, saves it, then either opens the spare-time screen or posts the string to
 * the server.
 */
package com.garvarex.teacher.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.app.CustomApplcation;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.HomeEvent;
import com.garvarex.teacher.event.UserInfoEvent;
import com.garvarex.teacher.model.ClassLabel;
import com.garvarex.teacher.model.Constant;
import com.garvarex.teacher.model.RememberIndex;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.MLesson_intention_Activity;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.ui.MSpareTimeActivity;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.MyDialog;
import com.garvarex.teacher.view.label.ILabel;
import com.garvarex.teacher.view.label.LabelLayout;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：带课意向页面
 * <p>
 */
@SuppressLint("ValidFragment")
public class ClassTabLayoutFragment extends Fragment {


    /**
     * Serves as the analytics page name in onResume and onPause and as the log tag in onCreate.
     */
    private static final String mPageName = "ClassTabLayoutFragment";
    /**
     * Static, like spUtil, content and the two constant trees. Every instance of this fragment
     * reads whatever the most recent newInstance call stored here.
     */
    private static CustomApplcation mApplication;
    private static SharePreferenceUtil spUtil;
    /**
     * Set from the "type" argument or from a RememberIndex event. In this class it is only logged
     * and stored.
     */
    private String switchType;
    /**
     * Grids by index: label_me holds classes under the "小学" stage, label_me1 under "初中", label_me2
     * under "高中", and label_me3 under any other stage.
     */
    LabelLayout label_me;
    LabelLayout label_me1;
    LabelLayout label_me2;
    LabelLayout label_me3;
    Button btn_next;
    /**
     * Backing label lists. Each mList index matches the label_me grid with the same suffix, and
     * getData replaces the whole list rather than adding to it.
     */
    List<ILabel> mList = new ArrayList<>();
    List<ILabel> mList1 = new ArrayList<>();
    List<ILabel> mList2 = new ArrayList<>();
    List<ILabel> mList3 = new ArrayList<>();
    /**
     * Stage constants. Each entry's id is the parentId that classroom entries in classRoomBean use
     * to point at their stage.
     */
    public static Constant schoolBean = null;
    /**
     * Classroom constants. getData filters them by parentId to build the grids, and setTeacherInfo
     * uses them to look up the stage id that prefixes each encoded group.
     */
    private static Constant classRoomBean = null;
    /**
     * Summary rows, one per stage. Each shows the stage name, a separator and the names of the
     * picked classes.
     */
    TextView tv_xiaoxue, tv_chuzhong, tv_gaozhong;
    /**
     * Wraps the catch-all summary row. It is made visible once the catch-all grid has a check.
     */
    RelativeLayout rl_qita;
    TextView tv_qita;
    /**
     * The current tab title. Comparing it with the three stage names decides which summary row the
     * check listeners and the reset branches write to.
     */
    String title = "";
    private String fromPage = "";
    /**
     * Sent as the "formState" parameter in updateTeacher only when it is non-empty, which happens
     * only when the stored user's form state is "2".
     */
    String formState = "";
    User teacher = null;
    private static MLesson_intention_Activity content;
    private static MyDialog myDialog;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. The real
     * setup happens in newInstance.
     */
    public ClassTabLayoutFragment() {

    }

    /**
     * Called on an existing instance. It builds a new fragment whose arguments carry type and
     * title, and it refreshes the static fields shared by all instances, including snapshots of
     * the stage and classroom trees held as statics on SharePreferenceUtil. onCreateView and later
     * methods use those statics, so this call must come before the returned fragment is attached.
     */
    public ClassTabLayoutFragment newInstance(String type, String title, MLesson_intention_Activity c) {
        content = c;
        mApplication = CustomApplcation.getInstance();
        spUtil = mApplication.getSpUtil();
        myDialog = new MyDialog(content, R.style.FullHeightDialog);
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("title", title);
        ClassTabLayoutFragment fragment = new ClassTabLayoutFragment();
        fragment.setArguments(args);
        classRoomBean = SharePreferenceUtil.classRoomBean;
        schoolBean = SharePreferenceUtil.schoolBean;

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is not built through newInstance. In that case
        // switchType stays null and title stays "".
        if (getArguments() != null) {
            switchType = getArguments().getString("type");
            title = getArguments().getString("title");
            Logger.d(mPageName, "pageTypeFragment:" + switchType);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class, container, false);
        label_me = view.findViewById(R.id.label_me);
        label_me1 = view.findViewById(R.id.label_me1);
        label_me2 = view.findViewById(R.id.label_me2);
        label_me3 = view.findViewById(R.id.label_me3);
        tv_xiaoxue = view.findViewById(R.id.tv_xiaoxue);
        tv_chuzhong = view.findViewById(R.id.tv_chuzhong);
        tv_gaozhong = view.findViewById(R.id.tv_gaozhong);
        btn_next = view.findViewById(R.id.btn_next);
        rl_qita = view.findViewById(R.id.rl_qita);
        tv_qita = view.findViewById(R.id.tv_qita);

        // fromPage comes from the host activity's intent, and equals is called on it next, so the
        // "fromPage" extra has to be present.
        fromPage = content.getIntent().getStringExtra("fromPage");
        // The marker has to match exactly, trailing space included. In the sign-up flow initView
        // builds empty grids itself. Otherwise initData builds them with the saved picks and then
        // calls initView.
        if (fromPage.equals("Authentication ")) {
            btn_next.setText(content.getResources().getString(R.string.next));
            initView();
        } else {
            btn_next.setText(content.getResources().getString(R.string.conform));
            initData();
        }
        return view;
    }


    /**
     * Edit flow. It rebuilds the four grids from the constant trees, marks the classes saved on
     * the stored user as selected, and fills the summary rows. When no user is stored it does
     * nothing at all, so no listeners get attached.
     */
    private void initData() {
        teacher = spUtil.getUser();
        if (teacher != null) {
            // Only a stored form state of "2" causes the upload to include formState "1".
            if (teacher.getFormState().equals("2")) {
                formState = "1";
            } else {
                formState = "";
            }

            // Stages are sorted into lists by name, and any other name falls into mList3. Because
            // getData returns a fresh list, several such stages overwrite one another. For
            // example, with stages "小学", "初中", "高中", X and Y, mList3 ends up holding only Y's
            // classes.
            for (int i = 0; i < schoolBean.getPage().getList().size(); i++) {
                if (schoolBean.getPage().getList().get(i).getConstantName().equals("小学")) {
                    mList = getData(schoolBean.getPage().getList().get(i).getId());
                } else if (schoolBean.getPage().getList().get(i).getConstantName().equals("初中")) {
                    mList1 = getData(schoolBean.getPage().getList().get(i).getId());
                } else if (schoolBean.getPage().getList().get(i).getConstantName().equals("高中")) {
                    mList2 = getData(schoolBean.getPage().getList().get(i).getId());
                } else {
                    mList3 = getData(schoolBean.getPage().getList().get(i).getId());
                }
            }
            Logger.i("list2=" + mList2.size());
            // For each saved class id, every list is scanned and each label with that id is
            // selected. Labels in more than one list would be selected in each of them.
            if (teacher.getSelfClassList() != null) {

                for (int i = 0; i < teacher.getSelfClassList().size(); i++) {
                    User.SelfClassListBean selfBean = teacher.getSelfClassList().get(i);
                    String classId = selfBean.getClassId();
                    for (int j = 0; j < mList.size(); j++) {
                        if (mList.get(j).getId().equals(classId)) {
                            mList.get(j).setSelected(true);
                        }
                    }
                    for (int k = 0; k < mList1.size(); k++) {
                        if (mList1.get(k).getId().equals(classId)) {
                            mList1.get(k).setSelected(true);
                        }
                    }
                    for (int l = 0; l < mList2.size(); l++) {
                        if (mList2.get(l).getId().equals(classId)) {
                            mList2.get(l).setSelected(true);
                        }
                    }
                    for (int n = 0; n < mList3.size(); n++) {
                        if (mList3.get(n).getId().equals(classId)) {
                            mList3.get(n).setSelected(true);
                        }
                    }
                }
            }
            Logger.i("list2" + mList2.size());
            // Selection is applied before setLabels, so the label objects handed to the grids
            // already carry their selected state.
            label_me.setLabels(mList);
            label_me1.setLabels(mList1);
            label_me2.setLabels(mList2);
            label_me3.setLabels(mList3);

            // The first grid is always visible at the start, whatever the title. Only a
            // RememberIndex event changes which grid shows.
            label_me.setVisibility(View.VISIBLE);
            label_me1.setVisibility(View.GONE);
            label_me2.setVisibility(View.GONE);
            label_me3.setVisibility(View.GONE);

            // A grid with checks fills its own row, chosen by the type code in blue. Without
            // checks, only the row whose stage name equals the current title is reset to the bare
            // title in the normal colour. Other rows keep their layout text.
            if (label_me.getCheckedLabelsCount() > 0) {
                setTextDataByType(label_me, mList, "0");
            } else {
                if (title.equals("小学")) {
                    tv_xiaoxue.setText(title + "    |    ");
                    tv_xiaoxue.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                }
            }

            if (label_me1.getCheckedLabelsCount() > 0) {
                setTextDataByType(label_me1, mList1, "1");
            } else {
                if (title.equals("初中")) {
                    tv_chuzhong.setText(title + "    |    ");
                    tv_chuzhong.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                }
            }

            if (label_me2.getCheckedLabelsCount() > 0) {
                setTextDataByType(label_me2, mList2, "2");
            } else {
                if (title.equals("高中")) {
                    tv_gaozhong.setText(title + "    |    ");
                    tv_gaozhong.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                }
            }
            // The catch-all wrapper is shown only when that grid has checks.
            if (label_me3.getCheckedLabelsCount() > 0) {
                rl_qita.setVisibility(View.VISIBLE);
                setTextDataByType(label_me3, mList3, "3");
            } else {
                // The empty branch means a stage-name title leaves the catch-all row untouched.
                // Any other title resets the row to that title.
                if (title.equals("高中") || title.equals("初中") || title.equals("小学")) {
                } else {
                    tv_qita.setText(title + "    |    ");
                    tv_qita.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                }
            }

            // fromPage is not the sign-up marker on this path, so initView skips its own rebuild
            // and only attaches the listeners.
            initView();
        }
    }


    /**
     * In the sign-up flow it builds the four lists with the same stage-name mapping as initData
     * but with nothing preselected. In both flows it then attaches the check listeners and the
     * button handler. The null check on the stage list guards only the loop, not the log call just
     * above it.
     */
    protected void initView() {
        Logger.i("schoolBean= " + schoolBean.getPage().getList());
        if (fromPage.equals("Authentication ")) {
            if (schoolBean.getPage().getList() != null) {
                for (int i = 0; i < schoolBean.getPage().getList().size(); i++) {
                    if (schoolBean.getPage().getList().get(i).getConstantName().equals("小学")) {
                        mList = getData(schoolBean.getPage().getList().get(i).getId());
                    } else if (schoolBean.getPage().getList().get(i).getConstantName().equals("初中")) {
                        mList1 = getData(schoolBean.getPage().getList().get(i).getId());
                    } else if (schoolBean.getPage().getList().get(i).getConstantName().equals("高中")) {
                        mList2 = getData(schoolBean.getPage().getList().get(i).getId());
                    } else {
                        mList3 = getData(schoolBean.getPage().getList().get(i).getId());
                    }
                }
            }
            Logger.i("list21=" + mList2.size());
            label_me.setLabels(mList);
            label_me1.setLabels(mList1);
            label_me2.setLabels(mList2);
            label_me3.setLabels(mList3);

            label_me.setVisibility(View.VISIBLE);
            label_me1.setVisibility(View.GONE);
            label_me2.setVisibility(View.GONE);
            label_me3.setVisibility(View.GONE);
        }


        // Any check change recomputes the summary. setTextData picks its row from the current
        // title, not from which grid fired, so this grid's picks land in the row matching the
        // title. When the grid has no checks left, the row matching the title is reset to the bare
        // title.
        label_me.setOnCheckChangedListener(new LabelLayout.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(ILabel label, boolean isChecked) {
                if (label_me.getCheckedLabelsCount() > 0) {
                    setTextData(label_me, mList);
                } else {
                    if (title.equals("小学")) {
                        tv_xiaoxue.setText(title + "    |    ");
                        tv_xiaoxue.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                    } else if (title.equals("初中")) {
                        tv_chuzhong.setText(title + "    |    ");
                        tv_chuzhong.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                    } else if (title.equals("高中")) {
                        tv_gaozhong.setText(title + "    |    ");
                        tv_gaozhong.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                    } else {
                        tv_qita.setText(title + "    |    ");
                        tv_qita.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                    }
                }
            }

            @Override
            public void onBeyondMaxCheckCount() {
            }
        });

        // Same behaviour as the first grid's listener, reading label_me1 and mList1.
        label_me1.setOnCheckChangedListener(new LabelLayout.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(ILabel label, boolean isChecked) {
                if (label_me1.getCheckedLabelsCount() > 0) {
                    setTextData(label_me1, mList1);
                } else {
                    if (title.equals("小学")) {
                        tv_xiaoxue.setText(title + "    |    ");
                        tv_xiaoxue.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                    } else if (title.equals("初中")) {
                        tv_chuzhong.setText(title + "    |    ");
                        tv_chuzhong.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                    } else if (title.equals("高中")) {
                        tv_gaozhong.setText(title + "    |    ");
                        tv_gaozhong.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                    } else {
                        tv_qita.setText(title + "    |    ");
                        tv_qita.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                    }
                }

            }

            @Override
            public void onBeyondMaxCheckCount() {
            }
        });

        // Same behaviour as the first grid's listener, reading label_me2 and mList2.
        label_me2.setOnCheckChangedListener(new LabelLayout.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(ILabel label, boolean isChecked) {
                if (label_me2.getCheckedLabelsCount() > 0) {
                    setTextData(label_me2, mList2);
                } else {
                    if (title.equals("小学")) {
                        tv_xiaoxue.setText(title + "    |    ");
                        tv_xiaoxue.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                    } else if (title.equals("初中")) {
                        tv_chuzhong.setText(title + "    |    ");
                        tv_chuzhong.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                    } else if (title.equals("高中")) {
                        tv_gaozhong.setText(title + "    |    ");
                        tv_gaozhong.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                    } else {
                        tv_qita.setText(title + "    |    ");
                        tv_qita.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                    }

                }
            }

            @Override
            public void onBeyondMaxCheckCount() {
            }
        });


        // Same as the other listeners, and it also shows the catch-all wrapper once a check
        // exists. It does not hide the wrapper again when the checks drop to zero.
        label_me3.setOnCheckChangedListener(new LabelLayout.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(ILabel label, boolean isChecked) {
                if (label_me3.getCheckedLabelsCount() > 0) {
                    setTextData(label_me3, mList3);
                    rl_qita.setVisibility(View.VISIBLE);
                } else {
                    if (title.equals("小学")) {
                        tv_xiaoxue.setText(title + "    |    ");
                        tv_xiaoxue.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                    } else if (title.equals("初中")) {
                        tv_chuzhong.setText(title + "    |    ");
                        tv_chuzhong.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                    } else if (title.equals("高中")) {
                        tv_gaozhong.setText(title + "    |    ");
                        tv_gaozhong.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                    } else {
                        tv_qita.setText(title + "    |    ");
                        tv_qita.setTextColor(getResources().getColor(R.color.pro_bar_normal));
                    }
                }
            }

            @Override
            public void onBeyondMaxCheckCount() {
            }
        });


        // The button first requires a check somewhere. setTeacherInfo saves the encoded string on
        // both paths before anything else. The sign-up path passes the same marker on to the
        // spare-time screen. The edit path uploads the saved string and records an analytics
        // event.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInfo()) {
                    setTeacherInfo();
                    if (fromPage.equals("Authentication ")) {
                        Intent intent = new Intent(content, MSpareTimeActivity.class);
                        intent.putExtra("fromPage", "Authentication ");
                        startActivity(intent);
                    } else {
                        updateTeacher();
                        MobclickAgent.onEvent(content, "modify", "带课意向确认修改按钮");
                    }
                }
            }
        });
    }

    /**
     * Encodes the picks. For each grid, the checked ids are joined with ",", and the stage
     * parentId of the first checked id is prefixed with "-". Non-empty groups are then joined with
     * "|" in grid order. Example: grid 0 checks a and b under stage P, and grid 2 checks c under
     * stage Q, which gives "P-a,b|Q-c". The result is stored as facultySelfClass on the teacher
     * saved in preferences.
     */
    private void setTeacherInfo() {
        String temp = "";
        String temp2 = "";
        String temp3 = "";
        String temp4 = "";


        // Each index holds the first checked id of its grid, and only that id is used to find the
        // group's stage prefix.
        String index = "";
        String index2 = "";
        String index3 = "";
        String index4 = "";

        String parentId1 = "";
        String parentId2 = "";
        String parentId3 = "";
        String parentId4 = "";

        if (label_me.getCheckedLabelsCount() > 0) {
            for (int i = 0; i < label_me.getCheckedLabelIds().size(); i++) {
                String Id = label_me.getCheckedLabelIds().get(i);
                if (temp.equals("")) {
                    index = Id;
                    temp = Id;
                } else {
                    temp = temp + "," + Id;
                }
            }
        }
        // Takes the parentId of the last classroom entry whose id equals index. If no entry
        // matches, parentId1 stays "" and the group gets no prefix.
        for (int i = 0; i < classRoomBean.getPage().getList().size(); i++) {
            if (classRoomBean.getPage().getList().get(i).getId().equals(index)) {
                parentId1 = classRoomBean.getPage().getList().get(i).getParentId();
            }
        }
        if (!parentId1.equals("")) {
            temp = parentId1 + "-" + temp;
        }


        if (label_me1.getCheckedLabelsCount() > 0) {

            for (int i = 0; i < label_me1.getCheckedLabelIds().size(); i++) {
                String Id = label_me1.getCheckedLabelIds().get(i);
                if (temp2.equals("")) {
                    index2 = Id;
                    temp2 = Id;
                } else {
                    temp2 = temp2 + "," + Id;
                }

            }
        }
        for (int i = 0; i < classRoomBean.getPage().getList().size(); i++) {
            if (classRoomBean.getPage().getList().get(i).getId().equals(index2)) {
                parentId2 = classRoomBean.getPage().getList().get(i).getParentId();
            }
        }
        if (!parentId2.equals("")) {
            temp2 = parentId2 + "-" + temp2;
        }


        if (label_me2.getCheckedLabelsCount() > 0) {
            for (int i = 0; i < label_me2.getCheckedLabelIds().size(); i++) {
                String Id = label_me2.getCheckedLabelIds().get(i);
                if (temp3.equals("")) {
                    index3 = Id;
                    temp3 = Id;
                } else {
                    temp3 = temp3 + "," + Id;
                }

            }
        }
        for (int i = 0; i < classRoomBean.getPage().getList().size(); i++) {
            if (classRoomBean.getPage().getList().get(i).getId().equals(index3)) {
                parentId3 = classRoomBean.getPage().getList().get(i).getParentId();
            }
        }
        if (!parentId3.equals("")) {
            temp3 = parentId3 + "-" + temp3;
        }

        if (label_me3.getCheckedLabelsCount() > 0) {
            for (int i = 0; i < label_me3.getCheckedLabelIds().size(); i++) {
                String Id = label_me3.getCheckedLabelIds().get(i);
                if (temp4.equals("")) {
                    index4 = Id;
                    temp4 = Id;
                } else {
                    temp4 = temp4 + "," + Id;
                }

            }
        }
        for (int i = 0; i < classRoomBean.getPage().getList().size(); i++) {
            if (classRoomBean.getPage().getList().get(i).getId().equals(index4)) {
                parentId4 = classRoomBean.getPage().getList().get(i).getParentId();
            }
        }
        if (!parentId4.equals("")) {
            temp4 = parentId4 + "-" + temp4;
        }

        // The nested branches join only non-empty groups, so the string never holds an empty "|"
        // segment. For example, if only grids 1 and 3 have checks, the result is temp2 + "|" +
        // temp4.
        if (!temp.equals("")) {
            if (!temp2.equals("")) {
                if (!temp3.equals("")) {
                    if (!temp4.equals("")) {
                        temp = temp + "|" + temp2 + "|" + temp3 + "|" + temp4;
                    } else {
                        temp = temp + "|" + temp2 + "|" + temp3;
                    }
                } else {
                    if (!temp4.equals("")) {
                        temp = temp + "|" + temp2 + "|" + temp4;
                    } else {
                        temp = temp + "|" + temp2;
                    }
                }
            } else {
                if (!temp3.equals("")) {
                    if (!temp4.equals("")) {
                        temp = temp + "|" + temp3 + "|" + temp4;
                    } else {
                        temp = temp + "|" + temp3;
                    }
                } else {
                    if (!temp4.equals("")) {
                        temp = temp + "|" + temp4;
                    }
                }
            }
        } else {
            if (!temp2.equals("")) {
                if (!temp3.equals("")) {
                    if (!temp4.equals("")) {
                        temp = temp2 + "|" + temp3 + "|" + temp4;
                    } else {
                        temp = temp2 + "|" + temp3;
                    }
                } else {
                    if (!temp4.equals("")) {
                        temp = temp2 + "|" + temp4;
                    } else {
                        temp = temp2;
                    }
                }
            } else {
                if (!temp3.equals("")) {
                    if (!temp4.equals("")) {
                        temp = temp3 + "|" + temp4;
                    } else {
                        temp = temp3;
                    }

                } else {
                    if (!temp4.equals("")) {
                        temp = temp4;
                    }
                }
            }
        }
        Logger.i("temp= " + temp);
        // This local shadows the field. It reads the separate teacher record through getTeacher,
        // not the user from getUser, and creates a blank User when none is saved yet.
        User teacher=spUtil.getTeacher();
        if(teacher==null){
            teacher=new User();
        }
        teacher.setFacultySelfClass(temp + "");
        spUtil.setTeacher(teacher);

    }

    /**
     * Passes when at least one of label_me, label_me1, label_me2 or label_me3 has a check. Otherwise it shows
     * a toast and returns false.
     */
    private boolean checkInfo() {
        boolean flag = false;
        if ((label_me.getCheckedLabelsCount() == 0) && (label_me1.getCheckedLabelsCount() == 0) && (label_me2.getCheckedLabelsCount() == 0) && (label_me3.getCheckedLabelsCount() == 0)) {
            CustomToast.ImageToast(content, "带课意向不能为空", Toast.LENGTH_SHORT);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Collects the names of the checked labels, each prefixed by two spaces, in checked-id order.
     * Ids not found in list1 are skipped. The type code "0" to "3" picks the row and its fixed
     * name. Example: type "1" with one checked label named N shows "初中    |      N" in blue. Any
     * unknown code writes to the catch-all row.
     */
    private void setTextDataByType(LabelLayout label, List<ILabel> list1, String type) {
        String temp = "";
        for (int i = 0; i < label.getCheckedLabelIds().size(); i++) {
            String Id = label.getCheckedLabelIds().get(i);
            for (int j = 0; j < list1.size(); j++) {
                if (list1.get(j).getId().equals(Id)) {
                    temp = temp + "  " + list1.get(j).getName();
                }
            }
        }
        if (type.equals("0")) {
            tv_xiaoxue.setText("小学" + "    |    " + temp);
            tv_xiaoxue.setTextColor(getResources().getColor(R.color.text_blue));
        } else if (type.equals("1")) {
            tv_chuzhong.setText("初中" + "    |    " + temp);
            tv_chuzhong.setTextColor(getResources().getColor(R.color.text_blue));
        } else if (type.equals("2")) {
            tv_gaozhong.setText("高中" + "    |    " + temp);
            tv_gaozhong.setTextColor(getResources().getColor(R.color.text_blue));
        } else {
            tv_qita.setText("其他" + "    |    " + temp);
            tv_qita.setTextColor(getResources().getColor(R.color.text_blue));
        }

    }

    /**
     * Builds the names the same way as setTextDataByType, but the row and its prefix come from the
     * current title. Any title other than the three stage names goes to the catch-all row, with
     * the title itself as the prefix.
     */
    private void setTextData(LabelLayout label, List<ILabel> list1) {
        String temp = "";
        for (int i = 0; i < label.getCheckedLabelIds().size(); i++) {
            String Id = label.getCheckedLabelIds().get(i);
            for (int j = 0; j < list1.size(); j++) {
                if (list1.get(j).getId().equals(Id)) {
                    temp = temp + "  " + list1.get(j).getName();
                }
            }
        }

        if (title.equals("小学")) {
            tv_xiaoxue.setText(title + "    |    " + temp);
            tv_xiaoxue.setTextColor(getResources().getColor(R.color.text_blue));
        } else if (title.equals("初中")) {
            tv_chuzhong.setText(title + "    |    " + temp);
            tv_chuzhong.setTextColor(getResources().getColor(R.color.text_blue));
        } else if (title.equals("高中")) {
            tv_gaozhong.setText(title + "    |    " + temp);
            tv_gaozhong.setTextColor(getResources().getColor(R.color.text_blue));
        } else {
            tv_qita.setText(title + "    |    " + temp);
            tv_qita.setTextColor(getResources().getColor(R.color.text_blue));
        }


    }

    /**
     * Returns a new list with one ClassLabel per classroom entry whose parentId equals the given
     * stage id, in classroom order. The list is empty when the classroom tree or its page is null
     * or nothing matches.
     */
    private List<ILabel> getData(String type) {
        List<ILabel> labels = new ArrayList<>();
        ClassLabel label1 = null;

        if (classRoomBean != null) {
            if (classRoomBean.getPage() != null) {
                for (int m = 0; m < classRoomBean.getPage().getList().size(); m++) {
                    if (classRoomBean.getPage().getList().get(m).getParentId().equals(type)) {
                        label1 = new ClassLabel(classRoomBean.getPage().getList().get(m).getId(), classRoomBean.getPage().getList().get(m).getConstantName());
                        Logger.i("constantName=" + classRoomBean.getPage().getList().get(m).getConstantName());
                        labels.add(label1);
                    }
                }
            }
        }


        return labels;
    }


    /**
     * The isRegistered check avoids registering twice, which EventBus rejects with an exception.
     * Registering here and unregistering in onStop means events arrive only while the fragment is
     * started.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Despite its name, this handler runs on the main thread because of ThreadMode.MAIN. It reacts
     * only to event code 4: it takes the new title and shows only the grid for that stage, or the
     * catch-all grid for any other title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(RememberIndex event) {
        if (event.getEvent() == 4) {
            switchType = event.getSwitchType();
            title = event.getTitle();

            if (title.equals("小学")) {
                label_me.setVisibility(View.VISIBLE);
                label_me1.setVisibility(View.GONE);
                label_me2.setVisibility(View.GONE);
                label_me3.setVisibility(View.GONE);
            } else if (title.equals("初中")) {
                label_me.setVisibility(View.GONE);
                label_me1.setVisibility(View.VISIBLE);
                label_me2.setVisibility(View.GONE);
                label_me3.setVisibility(View.GONE);
            } else if (title.equals("高中")) {
                label_me.setVisibility(View.GONE);
                label_me1.setVisibility(View.GONE);
                label_me2.setVisibility(View.VISIBLE);
                label_me3.setVisibility(View.GONE);
            } else {
                label_me.setVisibility(View.GONE);
                label_me1.setVisibility(View.GONE);
                label_me2.setVisibility(View.GONE);
                label_me3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts the facultySelfClass string that setTeacherInfo just saved, plus the user id and, when
     * set, formState. The token and session headers come from preferences. Without a network
     * connection it only shows a toast.
     */
    private void updateTeacher() {
        String sessionId = spUtil.getSessionId();
        if (NetUtil.hasNetwork(content)) {
            Map<String, String> params = new HashMap<>();
            params.put("faculty_self_class", spUtil.getTeacher().getFacultySelfClass());
            params.put("id", spUtil.getUser().getId());
            if (!formState.equals("")) {
                params.put("formState", formState);
            }

            OkHttpUtils.post().url(HttpConstant.UPDATE_FACULTY)
                    .addHeader("token", spUtil.getOneyKey())
                    .addHeader("sessionid", sessionId)
                    .addHeader("loginWay", "2")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.i("e"+e.getMessage());
                            CustomToast.ImageToast(content,content.getResources() .getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // An empty body is rejected before the substring call, so taking the
                            // first character is always in range. Only a body that starts with "{"
                            // is parsed as JSON.
                            if (response.length() > 0) {
                                Logger.i("renzheng=" + response.toString());
                                try {
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        // getBoolean yields a Boolean, and comparing it with true
                                        // unboxes it. A missing "result" therefore throws a
                                        // NullPointerException, which the catch below turns into a
                                        // toast.
                                        if (jsonObj.getBoolean("result") == true) {
                                            // On success, a non-empty token and session id replace
                                            // the stored ones. The sticky HomeEvent and the
                                            // UserInfoEvent then go out for other screens before
                                            // the host activity closes.
                                            String token = jsonObj.getString("token");
                                            if (null != token && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if (null != sessin && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }
                                            EventBus.getDefault().postSticky(new HomeEvent(2));
                                            EventBus.getDefault().post(new UserInfoEvent(1));
                                            CustomToast.ImageToast(content, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                            content.finish();
                                        } else {
                                            CustomToast.ImageToast(content, jsonObj.getString("message"), Toast.LENGTH_LONG);
                                            String codeT = jsonObj.getString("code");
                                            if (null != codeT && !codeT.equals("")) {
                                                // A non-numeric code throws NumberFormatException,
                                                // which is caught below and shown as a toast. Codes
                                                // 401, 402 and 403 send the user to the login screen
                                                // and close the host activity.
                                                int code = Integer.valueOf(codeT).intValue();
                                                if (code == 403 || code == 402 || code == 401) {
                                                    Intent intent = new Intent(content, MLogin_Activity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                    content.finish();
                                                }
                                            }
                                        }
                                    } else {
                                        CustomToast.ImageToast(content, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    CustomToast.ImageToast(content, ex.getMessage(), Toast.LENGTH_SHORT);
                                }
                            } else {
                                CustomToast.ImageToast(content, "请求无结果", Toast.LENGTH_SHORT);
                            }
                        }
                    });
        } else {
            CustomToast.ImageToast(content, content.getResources()
                    .getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }


    /**
     * Pairs with onPageEnd in onPause, so analytics counts the time this page is in the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

}
