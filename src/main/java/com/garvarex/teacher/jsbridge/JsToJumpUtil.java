package com.garvarex.teacher.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.garvarex.teacher.R;
import com.garvarex.teacher.app.CustomApplcation;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.SwitchTabEvent;
import com.garvarex.teacher.model.User;
import com.garvarex.teacher.ui.Confirm_List_Activity;
import com.garvarex.teacher.ui.Course_Details_Activity;
import com.garvarex.teacher.ui.EducationActivity;
import com.garvarex.teacher.ui.Guide_Activity;
import com.garvarex.teacher.ui.MClassroom_Details_Activity;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.ui.MRegister_Activity;
import com.garvarex.teacher.ui.MTeacher_Info_Activity;
import com.garvarex.teacher.ui.MUpload_ZhiFuBao_Activity;
import com.garvarex.teacher.ui.MainTabActivity;
import com.garvarex.teacher.ui.Message_Activity;
import com.garvarex.teacher.ui.My_Pay_Activity;
import com.garvarex.teacher.ui.Student_List_Activity;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.zxing.codescan.CaptureActivity;

import org.greenrobot.eventbus.EventBus;

public class JsToJumpUtil {
    /**
     * Filled lazily by the first JsTo and kept afterwards; islogin reads it, so it is null until
     * JsTo has run once.
     */
    protected static SharePreferenceUtil spUtil;
    /**
     * Reassigned from the application singleton on every JsTo call.
     */
    protected static CustomApplcation mApplication;

    public static void JsTo(String url, Context activity, String title, boolean is_push){
        // A null or empty URL returns before any options or intent are built.
        if (TextUtils.isEmpty(url)) return;

        // options slides in from the right and is used for most screens; options1 slides up from
        // the bottom and is used for the login screen and the scanner.
        Bundle options = ActivityOptionsCompat.makeCustomAnimation(activity,
                R.anim.in_from_right, R.anim.out_to_left).toBundle();
        Bundle options1 = ActivityOptionsCompat.makeCustomAnimation(activity,
                R.anim.slide_in_from_bottom, R.anim.slide_out_no_anim).toBundle();
        mApplication = CustomApplcation.getInstance();
        if (spUtil == null) {
            spUtil = mApplication.getSpUtil();
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        String path = uri.getPath();
        Intent intent = new Intent();
        // A push arrives without an activity context, and starting an activity from a context that
        // is not an activity needs FLAG_ACTIVITY_NEW_TASK.
        if (is_push){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A URL with no scheme, such as "/nav_home", opens nothing.
        if (!TextUtils.isEmpty(scheme)){
            // The match is exact, so "HTTP" is not taken as a web link and goes through the path
            // switch instead.
            if (scheme.equals("http") || scheme.equals("https")){
                intent.setClass(activity, Guide_Activity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                activity.startActivity(intent, options);
            } else {
                // A link without a hierarchical path (mailto:, tel:) has a null path and opens nothing.
                switch (path == null ? "" : path) {
                    // Each tab case posts its SwitchTabEvent index (0 to 3) before starting
                    // MainTabActivity; these four cases do not check login.
                    case "/nav_home":
                        intent.setClass(activity, MainTabActivity.class);
                        EventBus.getDefault().post(new SwitchTabEvent(0));
                        activity.startActivity(intent);
                        break;
                    case "/nav_course":
                        intent.setClass(activity, MainTabActivity.class);
                        EventBus.getDefault().post(new SwitchTabEvent(1));
                        activity.startActivity(intent);

                        break;
                    case "/nav_test":
                        intent.setClass(activity, MainTabActivity.class);
                        EventBus.getDefault().post(new SwitchTabEvent(2));
                        activity.startActivity(intent);

                        break;
                    case "/nav_my":
                        intent.setClass(activity, MainTabActivity.class);
                        EventBus.getDefault().post(new SwitchTabEvent(3));
                        activity.startActivity(intent);

                        break;
                    // A user already logged in only gets a toast; no screen is opened.
                    case "/login":
                        if (islogin(activity)){
                            CustomToast.ImageToast(activity, "您已登录",Toast.LENGTH_LONG);
                        }else {
                            intent.setClass(activity, MLogin_Activity.class);
                            activity.startActivity(intent, options1);
                        }
                        break;
                    case "/register":
                        if (islogin(activity)){
                            CustomToast.ImageToast(activity, "您已登录",Toast.LENGTH_LONG);
                        }else {
                            intent.setClass(activity, MRegister_Activity.class);
                            activity.startActivity(intent, options);
                        }
                        break;
                    case "/upload_alipay":
                        if (islogin(activity)){
                            intent.setClass(activity, MUpload_ZhiFuBao_Activity.class);
                            activity.startActivity(intent, options);
                        }else {
                            intent.setClass(activity, MLogin_Activity.class);
                            activity.startActivity(intent, options1);
                        }
                        break;
                    case "/my_msg":
                        if (islogin(activity)){
                            intent.setClass(activity, Message_Activity.class);
                            activity.startActivity(intent, options);
                        }else {
                            intent.setClass(activity, MLogin_Activity.class);
                            activity.startActivity(intent, options1);
                        }
                        break;
                    case "/my_pay":
                        if (islogin(activity)){
                            intent.setClass(activity, My_Pay_Activity.class);
                            activity.startActivity(intent, options);
                        }else {
                            intent.setClass(activity, MLogin_Activity.class);
                            activity.startActivity(intent, options1);
                        }
                        break;
                    // A logged-in user with no referee name gets the code scanner; one who already
                    // has a referee name gets nothing.
                    case "/recommender":
                        if (islogin(activity)){
                            User userInfo = spUtil.getUser();
                            if (userInfo.getRefereesName()==null || userInfo.getRefereesName().equals("")){
                                intent.setClass(activity, CaptureActivity.class);
                                activity.startActivity(intent, options1);
                            }
                        }else {
                            intent.setClass(activity, MLogin_Activity.class);
                            activity.startActivity(intent, options1);
                        }
                        break;
                    // Only a stored user whose formState is not null and not "0" opens the teacher
                    // info screen; a null user, a null formState or "0" goes to the home tab (0)
                    // instead.
                    case "/teacher_certification":
                        if (islogin(activity)){
                            User userInfo = spUtil.getUser();
                            if (userInfo!=null){
                                String isAuth = userInfo.getFormState();
                                if (isAuth!=null){
                                    if (isAuth.equals("0")){
                                        intent.setClass(activity, MainTabActivity.class);
                                        EventBus.getDefault().post(new SwitchTabEvent(0));
                                        activity.startActivity(intent);
                                    }else {
                                        intent.setClass(activity, MTeacher_Info_Activity.class);
                                        activity.startActivity(intent, options);
                                    }
                                }else {
                                    intent.setClass(activity, MainTabActivity.class);
                                    EventBus.getDefault().post(new SwitchTabEvent(0));
                                    activity.startActivity(intent);
                                }
                            }else {
                                intent.setClass(activity, MainTabActivity.class);
                                EventBus.getDefault().post(new SwitchTabEvent(0));
                                activity.startActivity(intent);
                            }
                        }else {
                            intent.setClass(activity, MLogin_Activity.class);
                            activity.startActivity(intent, options1);
                        }
                        break;
                    // A logged-in user with no classroomId in the query gets nothing; with one,
                    // the id is passed on as the "classroomId" extra.
                    case "/today_course":
                        if (islogin(activity)){
                            String classroomId = uri.getQueryParameter("classroomId");
                            if (!TextUtils.isEmpty(classroomId)){
                                intent.setClass(activity, Course_Details_Activity.class);
                                intent.putExtra("classroomId", classroomId);
                                activity.startActivity(intent, options);
                            }
                        }else {
                            intent.setClass(activity, MLogin_Activity.class);
                            activity.startActivity(intent, options1);
                        }
                        break;
                    case "/course_calendar":
                        if (islogin(activity)){
                            intent.setClass(activity, MClassroom_Details_Activity.class);
                            activity.startActivity(intent, options);
                        }else {
                            intent.setClass(activity, MLogin_Activity.class);
                            activity.startActivity(intent, options1);
                        }
                        break;
                    case "/confirm_list":
                        // Read before the login check, unlike the /today_course case; the outcome
                        // is the same, because the id is used only by a logged-in user.
                        String classroomId = uri.getQueryParameter("classroomId");
                        if (islogin(activity)){
                            if (!TextUtils.isEmpty(classroomId)){
                                intent.setClass(activity, Confirm_List_Activity.class);
                                intent.putExtra("classroomId", classroomId);
                                activity.startActivity(intent, options);
                            }
                        }else {
                            intent.setClass(activity, MLogin_Activity.class);
                            activity.startActivity(intent, options1);
                        }
                        break;
                    case "/student_list":
                        if (islogin(activity)){
                            intent.setClass(activity, Student_List_Activity.class);
                            activity.startActivity(intent, options);
                        }else {
                            intent.setClass(activity, MLogin_Activity.class);
                            activity.startActivity(intent, options1);
                        }
                        break;
                    // A path that matches no case falls out of the switch and opens nothing.
                    case "/test_list":
                        if (islogin(activity)){
                            intent.setClass(activity, EducationActivity.class);
                            activity.startActivity(intent, options);
                        }else {
                            intent.setClass(activity, MLogin_Activity.class);
                            activity.startActivity(intent, options1);
                        }
                        break;
                }
            }
        }
    }


    /**
     * The result depends only on whether spUtil has a stored User; the context argument plays no
     * part.
     */
    public static boolean islogin(Context context) {
        boolean is_login = false;
        User user = spUtil.getUser();
        if (user == null) {
            is_login = false;
        } else {
            is_login = true;
        }
        return is_login;

    }

}
