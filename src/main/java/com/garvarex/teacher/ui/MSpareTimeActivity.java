/*
 * Lets a teacher mark free time on a weekly grid in which each day row holds morning, afternoon
 * and evening flags of 0 or 1, kept in mList. When fromPage is "Authentication " the grid starts
 * empty and the button moves on to MEndorsement_Activity. Otherwise it is filled from the stored
 * user's spare-time string, and the button posts it to the server. Grid callbacks flip flags in
 * place. setTeacherInfo then turns the list back into the "week-flags|..." string and stores it,
 * and updateTeacher reads that stored string when it sends the request.
 */
package com.garvarex.teacher.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.HomeEvent;
import com.garvarex.teacher.event.UserInfoEvent;
import com.garvarex.teacher.model.CourseModel;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.GetData;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.HeaderLayout;
import com.garvarex.teacher.view.courseTableTest2Layout;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MSpareTimeActivity extends Base_SwipeBackActivity implements
    View.OnClickListener {
  private final String mPageName = "MSpareTimeActivity";
  private courseTableTest2Layout mCourseTableDefaultLayout;
  /**
   * checkInfo and setTeacherInfo read the flags from this list, so grid edits count only when the
   * callbacks hand back these same objects given to setData.
   */
  List<CourseModel> mList; // 课表数据
  Button btnNext;

  /**
   * Only the exact value "Authentication ", trailing space included, selects the registration
   * path; any other value takes the edit-and-upload path.
   */
  private String fromPage = ""; // 页面来源
  /**
   * Holds "1" when the stored user's form state is "2", else empty; updateTeacher sends it only
   * when non-empty.
   */
  String formState = "";
  User teacher = null;
  private String X_API_KEY;

  protected SharePreferenceUtil spUtil; // 数据持久化

  @Override
  public void loadLayout() {
    setContentView(R.layout.activity_spare_time);

    // 把activity添加到认证List中
    SharePreferenceUtil.renzhengActivity.add(this);
  }

  @Override
  public void initView() {
    spUtil = mApplication.getSpUtil();

    // Read once here and sent as the token header in updateTeacher.
    X_API_KEY = spUtil.getOneyKey();

    final HeaderLayout common_actionbar = findViewById(R.id.common_actionbar);
    common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);

    common_actionbar.setTitleAndLeftImageButton("空余时间",
        R.mipmap.ic_left, new OnLeftButtonClickListener() {

          @Override
          public void onClick() {
            AnimFinsh();
          }
        });

    mCourseTableDefaultLayout = findViewById(R.id.layout_course2);

    btnNext = findViewById(R.id.btn_next);
    btnNext.setOnClickListener(this);
    fromPage = getIntent().getStringExtra("fromPage");
    // The trailing space must match what the caller puts in the extra; the same literal is passed
    // on at the next screen.
    if (fromPage.equals("Authentication ")) {
      btnNext.setText(mContext.getResources().getString(R.string.next));
      mList = getData();
      mCourseTableDefaultLayout.setData(mList);
    } else {
      btnNext.setText(mContext.getResources().getString(R.string.conform));
      initData();
    }
  }

  /**
   * Rebuilds mList from the stored user, so only the days present in the string get rows; for
   * example "1-101|3-011" gives week 1 with morning and evening, and week 3 with afternoon and
   * evening.
   */
  private void initData() {
    teacher = spUtil.getUser();
    if (teacher != null) {

      // Any form state other than "2" leaves formState empty, so no formState parameter is sent.
      if (teacher.getFormState().equals("2")) {
        formState = "1";
      } else {
        formState = "";
      }
      // A missing or empty string falls back to seven all-zero rows.
      if (null == teacher.getSpareTime() || teacher.getSpareTime().equals("")) {
        mList = getData();
        mCourseTableDefaultLayout.setData(mList);
      } else {
        mList = new ArrayList<>();
        // 格式: 周-上午下午晚上|周-上午下午晚上...
        String[] weektemp = teacher.getSpareTime().trim().split("\\|");
        for (int i = 0; i < weektemp.length; i++) {
          String[] dayTemp = weektemp[i].split("-");
          String week = dayTemp[0];
          // Prefixing "-" and splitting after every character turns "101" into ["-","1","0","1"],
          // so indices 1 to 3 are the three flags; fewer than three digits or a non-digit throws
          // here.
          String[] dayList = ("-" + dayTemp[1].trim()).split("(?<=.)");
          mList.add(
              GetData.getCourseModel(
                  Integer.valueOf(week), Integer.valueOf(dayList[1]), Integer.valueOf(dayList[2]),
                  Integer.valueOf(dayList[3])));
        }
        mCourseTableDefaultLayout.setData(mList);
      }

    }
  }

  @Override
  public void initLinstener() {
    // dayPosition picks the slot (0 morning, 1 afternoon, 2 evening) and timePosition the day;
    // other slot values change nothing but still redraw.
    mCourseTableDefaultLayout.setOnClickCourseListener(new courseTableTest2Layout.OnClickCourseListener() {

      @Override
      public void onClickCourse(TextView textView, CourseModel courseModel, int dataPosition,
          int dayPosition, int timePosition) {
        Logger.i("timePosition=" + timePosition);
        // For example dayPosition 1 gives temp 2, which clears the afternoon flag.
        int temp = dayPosition + 1;

        if (temp == 1) {
          courseModel.morning = 0;
        } else if (temp == 2) {
          courseModel.afternoon = 0;
        } else if (temp == 3) {
          courseModel.night = 0;
        }
        // The grid does not redraw by itself after a model field changes.
        mCourseTableDefaultLayout.notifyDataSetChanged();
        // logList only logs the current flags; it does not rebuild mList.
        logList();
      }

      @Override
      public void onClickEmptyCourse(TextView textView, CourseModel courseModel, int dayPosition,
          int timePosition) {
        Logger.i("dayPosition=" + dayPosition);
        Logger.i("timePosition=" + timePosition);
        Logger.i(
            "courseModel="
            + courseModel.week
            + courseModel.morning
            + courseModel.afternoon
            + courseModel.night);
        int temp = dayPosition + 1;
        // The flag is set only when the model's week matches the clicked column: timePosition 2
        // needs week 3. A mismatched model stays unchanged.
        if (courseModel.week == (timePosition + 1)) {
          if (temp == 1) {
            courseModel.morning = 1;
          } else if (temp == 2) {
            courseModel.afternoon = 1;
          } else if (temp == 3) {
            courseModel.night = 1;
          }
        }
        mCourseTableDefaultLayout.notifyDataSetChanged();
        logList();
      }
    });
  }

  /**
   * Debug output only; it neither reads nor changes the grid.
   */
  private void logList() {
    for (int i = 0; i < mList.size(); i++) {
      Logger.i("CourseModelweek=" + mList.get(i).week
               + mList.get(i).morning
               + mList.get(i).afternoon +
               mList.get(i).night);
    }
  }

  /**
   * Assigns mList as a side effect and returns that same list: weeks 1 to 7, all flags 0.
   */
  private List<CourseModel> getData() {
    mList = new ArrayList<>();
    mList.add(GetData.getCourseModel(1, 0, 0, 0));
    mList.add(GetData.getCourseModel(2, 0, 0, 0));
    mList.add(GetData.getCourseModel(3, 0, 0, 0));
    mList.add(GetData.getCourseModel(4, 0, 0, 0));
    mList.add(GetData.getCourseModel(5, 0, 0, 0));
    mList.add(GetData.getCourseModel(6, 0, 0, 0));
    mList.add(GetData.getCourseModel(7, 0, 0, 0));
    return mList;

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // 下一步
      case R.id.btn_next:
        // isFastDoubleClick runs first, and checkInfo, with its toast, runs only when it returns
        // true. setTeacherInfo must run before updateTeacher, which reads the spare time back from
        // spUtil.
        if (isFastDoubleClick() && checkInfo()) {
          setTeacherInfo();
          // The registration path only saves locally and moves on; nothing is sent to the server
          // here.
          if (fromPage.equals("Authentication ")) {
            Intent intent = new Intent(this, MEndorsement_Activity.class);
            intent.putExtra("fromPage", "Authentication ");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
          } else {
            updateTeacher();
            MobclickAgent.onEvent(mContext, "modify", "空余时间确认修改按钮");
          }
        }
        break;

      default:
        break;
    }
  }

  /**
   * Joins rows in list order, all-zero rows included: weeks 1 and 2 with flags 1,0,1 and 0,0,0
   * give "1-101|2-000". An empty list gives "". It writes to getTeacher, while initData reads from
   * getUser.
   */
  private void setTeacherInfo() {
    String temp = "";
    for (int i = 0; i < mList.size(); i++) {
      if (i == 0) {
        temp =
            mList.get(i).week
            + "-"
            + mList.get(i).morning
            + mList.get(i).afternoon
            + mList.get(i).night;
      } else {
        temp =
            temp
            + "|"
            + mList.get(i).week
            + "-"
            + mList.get(i).morning
            + mList.get(i).afternoon
            + mList.get(i).night;
      }
    }
    Logger.i("spareTime=" + temp);
    User teacher = spUtil.getTeacher();
    if (teacher == null) {
      teacher = new User();
    }
    teacher.setSpareTime(temp);
    spUtil.setTeacher(teacher);
  }

  /**
   * Sums every flag of every row: one marked slot gives 1 and passes, while all zeros give 0, a
   * toast and false.
   */
  private boolean checkInfo() {
    boolean isComplete = true;
    int temp = 0;
    for (int i = 0; i < mList.size(); i++) {
      temp = temp + mList.get(i).morning + mList.get(i).afternoon + mList.get(i).night;
    }

    Logger.i("spareTime22=" + temp);
    if (temp == 0) { // 空余时间为空
      isComplete = false;
      CustomToast.ImageToast(MSpareTimeActivity.this, "空余时间不能为空", Toast.LENGTH_SHORT);
    }
    return isComplete;
  }

  // 更新空余时间
  private void updateTeacher() {

    // Sends spareTime from the stored teacher, id from the stored user, and formState when
    // non-empty, with token, sessionid and loginWay headers; with no network it only shows a
    // toast.
    String sessionId = spUtil.getSessionId();
    if (NetUtil.hasNetwork(mContext)) {
      Map<String, String> params = new HashMap<>();

      // 教师空闲时间
      params.put("spareTime", spUtil.getTeacher().getSpareTime());
      params.put("id", spUtil.getUser().getId());
      if (!formState.equals("")) {
        params.put("formState", formState);
      }
      PostFormBuilder builder =
          OkHttpUtils.post().url(HttpConstant.UPDATE_FACULTY)
          .addHeader("token", X_API_KEY).addHeader("sessionid", sessionId); // 把sessionid放在head里面
      builder.addHeader("loginWay", "2");
      builder.params(params).build().execute(new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
          Logger.i("e" + e.getMessage());
          CustomToast.ImageToast(
              mContext, mContext.getResources().getString(R.string.exception_hint),
              Toast.LENGTH_SHORT);
        }

        @Override
        public void onResponse(String response, int id) {
          // An empty body, or one not starting with "{", only shows a toast; a JSON body is judged
          // by its "result" field.
          if (response.length() > 0) {
            Logger.i("renzheng=", response.toString());
            try {
              if (response.toString().substring(0, 1).equals("{")) {
                JSONObject jsonObj = JSONObject.parseObject(response);
                boolean isSuccess = jsonObj.getBoolean("result");
                if (isSuccess) {
                  // A returned token or session id replaces the stored one only when non-empty, so
                  // later requests use it.
                  String token = jsonObj.getString("token");
                  if (null != token && !token.equals("")) {
                    spUtil.setOneyKey(token);
                  }

                  String sessin = jsonObj.getString("sessionid");
                  if (null != sessin && !sessin.equals("")) {
                    spUtil.setSessionId(sessin);
                  }
                  // The sticky post lets a HomeEvent subscriber that registers later still receive
                  // it. Both events go out before this screen finishes.
                  EventBus.getDefault().postSticky(new HomeEvent(2));
                  EventBus.getDefault().post(new UserInfoEvent(1));

                  CustomToast.ImageToast(
                      mContext, jsonObj.getString("message"),
                      Toast.LENGTH_SHORT);
                  mContext.finish();
                } else {
                  CustomToast.ImageToast(
                      mContext, jsonObj.getString("message"), Toast.LENGTH_LONG);
                  String codeT = jsonObj.getString("code");
                  if (null != codeT && !codeT.equals("")) {
                    // Codes 401, 402 and 403 open the login screen and close this one; a
                    // non-numeric code throws and ends in the catch below.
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
                CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
              }
            } catch (Exception e) {
              // Any parse or field error lands here and shows the exception message as a toast.
              e.printStackTrace();
              CustomToast.ImageToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);
            }
          } else {
            CustomToast.ImageToast(mContext, "请求无结果", Toast.LENGTH_SHORT);
          }
        }
      });
    } else {
      CustomToast.ImageToast(
          mContext, mContext.getResources().getString(R.string.network_is_not_available),
          Toast.LENGTH_LONG);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Pairs with onPageEnd in onPause under the same page name.
    MobclickAgent.onPageStart(mPageName);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(mPageName);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Leaves the renzhengActivity list that loadLayout added this screen to.
    SharePreferenceUtil.renzhengActivity.remove(this);
  }

}
