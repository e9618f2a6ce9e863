/*
 * Holds the server addresses the teacher app calls and builds a query string of device details to
 * append to some of them. Every base URL passes through host(), so one system property can point
 * all of them at another server. The endpoint constants are formed by joining httpHead with a path
 * while the class initializes, in textual order, so httpHead must be declared above them. The two
 * getPhoneInfo overloads read device, network and app-version data from helper classes. They
 * return an empty string when the phone-reading permission is missing, so callers can append the
 * result unconditionally.
 */
package com.garvarex.teacher.net;

import android.app.Activity;
import android.content.Context;

import com.garvarex.teacher.util.GetAppVersion;
import com.garvarex.teacher.util.MNetworkUtil;
import com.garvarex.teacher.util.PermissionUtils;
import com.garvarex.teacher.util.PhoneInfo;
import com.orhanobut.logger.Logger;

/**
 * All members are static and most are computed once when the class loads, so the teacher.host
 * property must be set before the first use of any member to take effect.
 */
public class HttpConstant {

    /**
     * Left non-final, but reassigning it later does not change the endpoint constants below, which
     * were already joined to the earlier value.
     */
    public static String httpHead = host("http://api.school.example/beats_beans_system/do/api/");
    /**
     * Image and APK bases keep their own port 9082 unless teacher.host replaces the whole
     * host:port part.
     */
    public static String imgHttpHead = host("http://203.0.113.10:9082/images/upload");
    public static String apkHttpHead = host("http://203.0.113.10:9082");
    /**
     * The port belongs to the matched authority, so a teacher.host override replaces ":9082" as
     * well as the host name.
     */
    public static final String FACULTYAGREEMENT=host("http://api.school.example:9082/agreement/facultyAgreement.pdf");     //服务协议

    /**
     * The system property teacher.host (host:port) points every server URL at another host, such as a test server
     */
    public static String host(String url) {
        // Read again on every call, but in practice only the class-initialization calls matter for
        // the constants.
        String host = System.getProperty("teacher.host");
        return host == null ? url : url.replaceFirst("//[^/]+", "//" + host);
    }

    /**
     * 根据返回适配器获取手机信息
     */
    public static String getPhoneInfo(Context mContext,String registerMetho,String registerChannel) {

        // The Context is cast to Activity here and on the next check, so passing a non-Activity
        // Context throws ClassCastException before anything is built.
        Logger.i("ReadPhonePermission="+PermissionUtils.isReadPhonePermission((Activity) mContext));

        // Without the permission no device data is read at all; the empty string lets the caller
        // append the result to an endpoint and send a URL with no query.
        if (!PermissionUtils.isReadPhonePermission((Activity) mContext)) {
            return "";
        }
        // Helpers are created per call with the given Context; nothing is cached between calls.
        MNetworkUtil network = new MNetworkUtil(mContext);
        PhoneInfo phoneInfo = new PhoneInfo(mContext);
        // Starts with "?" and registerPlatform=1, so the result must be appended to a URL that has
        // no query string yet. registerMetho and registerChannel are inserted exactly as given,
        // and a null argument appears as the text "null".
        return "?registerPlatform=1" +
                "&registerMetho="+registerMetho+
                "&registerChannel="+registerChannel+
                "&brand=" + phoneInfo.getBrandAndModel() +
                "&os=" + phoneInfo.getOS() +
                "&osv=" + phoneInfo.getSystemVersion() +
                "&network=" + network.GetNetworkType() +
                "&appv=" + GetAppVersion.getVersion(mContext) +
                "&imei=" + phoneInfo.getIMEI();
    }

    /**
     * 根据返回适配器获取手机信息—不包含注册来源渠道信息
     */
    public static String getPhoneInfo(Context mContext) {

        Logger.i("ReadPhonePermission="+PermissionUtils.isReadPhonePermission((Activity) mContext));

        // Same permission gate as the overload above; an empty string means no device parameters
        // are sent.
        if (!PermissionUtils.isReadPhonePermission((Activity) mContext)) {
            return "";
        }
        MNetworkUtil network = new MNetworkUtil(mContext);
        PhoneInfo phoneInfo = new PhoneInfo(mContext);
        // Same device parameters as the overload above but without the registration fields, so the
        // query begins directly with brand.
        return "?brand=" + phoneInfo.getBrandAndModel() +
                "&os=" + phoneInfo.getOS() +
                "&osv=" + phoneInfo.getSystemVersion() +
                "&network=" + network.GetNetworkType() +
                "&appv=" + GetAppVersion.getVersion(mContext) +
                "&imei=" + phoneInfo.getIMEI();
    }

    //注册
    public static final String REGISTER = httpHead + "faculty/facultyRegistere";
    //发送验证码
    public static final String SEND_CODE = httpHead + "msgCode/sendMsgCode";
    //验证手机号码是否唯一
    public static final String CHECK_PHONE = httpHead + "faculty/checkFaculty";

    //验证账号密码登录
    public static final String LOGINAPP = httpHead + "faculty/login";
    //找回密码
    public static final String FINDPWD_APP = httpHead + "faculty/getBackPassword";
    //请求常量数据
    public static final String QUERY_CONSTANT = httpHead + "faculty/queryConstant";
    //更新老师信息
    public static final String UPDATE_FACULTY = httpHead + "faculty/updateFaculty";
    //文件上传
    public static final String FILES_UPLOAD = httpHead + "faculty/uploadPhoto";
    //首页导师详情
    public static final String FACULTY_DETAIL = httpHead + "faculty/facultyDetail";
    //教室列表
    public static final String CLASSROOM_LIST = httpHead + "v1/apiClassRoom/queryApiClassRoomList";

    //学生打卡
    public static final String PUNCH_CARD = httpHead + "v1/apiClassRecord/punchCard";
    //学生和个人头部信息
    public static final String LEARN_HEADERINFO = httpHead + "v1/apiClassRoom/getLearnHeaderInfo";
    //授课详情课上表现
    public static final String CLASSROOM_LOG = httpHead + "v1/apiClassRecord/updateClassroomLog";
    //更新老师的登录状态信息
    public static final String GET_FORMSTATE = httpHead + "faculty/getFormState";
    //课程详情页打卡记录
    public static final String GET_PUNCH_CARDLIST = httpHead + "apiClassRecord/getPunchCardList";
    //底部授课详情列表  (今天授课详情列表)
    public static final String GET_LOGLIST = httpHead + "apiClassRecord/getLogListByClassroomIdAndTime";
    //查询收款列表
    public static final String GET_PAYLIST = httpHead + "apiClassRecord/getClassPayList";
    //退出登录
    public static final String LOGIN_OUT = httpHead + "faculty/exit";
    //版本更新
    public static final String UTIL_APKVERSION = httpHead + "v1/appVersion/getNewAppVersion";
    //教资证上传、支付宝收款码上传
    public static final String ALIPAY_UPLOAD = httpHead + "faculty/uploadAlipayPhoto";
    //验证短信验证码
    public static final String CHECK_CODE = httpHead + "msgCode/checkMsgCode";
    //查询当前老师和师生二维码和当前师生数以及当周/月的课酬和师生工资总和
    public static final String FACULTY_REWARD = httpHead + "apiClassRoomProgress/getFacultySalaryDetail";
    //查詢授课工资列表
    public static final String FACULTY_REWARD2 = httpHead + "apiClassRecord/getFacultyReward";
    //初始化直播配置
    public static final String RTMP_PATH = httpHead + "video/saveRtmpVideo";
    //开启直播
    public static final String START_LIVE = httpHead + "video/updateStartLiveState";
    //关闭直播
    public static final String STOP_LIVE = httpHead + "video/updateStopLiveState";
    //上传老师信息
    public static final String UPLOAD_FACULTY = httpHead + "common/updateRegisterePhone";
    //排课计划列表
    public static final String PLANLIST = httpHead + "apiClassCourse/getCoursePlanList";
    //获取待确认课表
    public static final String NOCONFIRMCLASSROOMLIST = httpHead + "apiClassRoom/getNoConfirmClassRoomList";
    //获取今日授课信息
    public static final String GET_TODAY_COURSE_LIST = httpHead + "apiClassRoom/getTodayCourseList";
    //获取直播推流地址
    public static final String RTMPCODE = httpHead + "video/getRtmpCode";
    //拉取字典列表
    public static final String DICTLILST = httpHead + "dict/getDictListByType";
    //查詢教师薪资统计
    public static final String FAXULTYSALARY = httpHead + "apiClassRoomProgress/getFacultySalaryStatistical";
    //全部排课记录
    public static final String COURSE_CALENDAR = httpHead + "apiClassCourse/getCourseCalendar";
    //课程详情
    public static final String GET_COURSE_DETAILS = httpHead + "apiClassCourse/getCourseDetails";
    //补课申请api接口
    public static final String ADJUST_COURSE = httpHead + "apiClassCourse/adjustCourse";
    //消息列表
    public static final String MSG_NOTIFYS = httpHead + "msgNotify/getMsgNotifys";
    //阅读消息通知
    public static final String READ_MSG_NOTIFY = httpHead + "msgNotify/readMsgNotify";
    //提交支付宝信息
    public static final String UPLOAD_ALIPAY = httpHead + "faculty/uploadAlipayMsg";
    //更新推荐人
    public static final String UPDATE_REFEREID = httpHead + "faculty/updateRefereesId";
    /**
     * Joined to httpHead like the other endpoint constants, so it follows any teacher.host
     * override.
     */
    public static final String QUERY_TSTLIST = httpHead + "tstl/queryTstlList";
    //轮播图广告
    public static final String GET_BANNER = httpHead + "apiAdvertising/queryAdverTisings";
    //查询学生
    public static final String FACULTY_STUDENTS = httpHead + "faculty/queryFacultyStudents";
    //查询学生详情
    public static final String STUDENTS_DETAILS = httpHead + "faculty/queryFacultyStudentDetails";
    //查询学生 的 小组列表
    public static final String GROUPS_LIST = httpHead + "subject/queryStudentGroupsList";
    //查询 学生 有效 或 无效回答列表
    public static final String ANSWER_VALIDITY = httpHead + "subject/queryAnswerValidity";
    //	查询 学生 的 各科目
    public static final String FACULTY_SUBJECT = httpHead + "subject/queryFacultySubject";
    //查詢小组信息
    public static final String SUBJECT_GROUPS = httpHead + "subject/querySubGroups";
    //获取全部学生，学生设定窗口使用
    public static final String MYSTUDENTS = httpHead + "faculty/getMyStudents";
    //教师發布作業接口
    public static final String SEND_HOMEWORK = httpHead + "subject/sendAppHomeWork";
    //查询 学生 小组 有效 或 无效 问题 列表
    public static final String GROUPS_QUESTION = httpHead + "subject/querySubGroupsQuestion";
    //查询 讨论问题 详情
    public static final String QUESTION_DETAILS = httpHead + "subject/queryGroupQuestionDetails";
    //回答问题
    public static final String SUBMIT_ANSWER = httpHead + "subject/answerQuestion";
    //所有图片上传接口
    public static final String UPLOAD_CERTIFICATE = httpHead + "faculty/uploadCertificate";
    //查询广告
    public static final String QUERY_ADVERTISEMENT = httpHead + "apiAdvertising/queryAdvertisement";
    //考试列表集合
    public static final String TEST_SUBGROUPS = httpHead + "subject/queryFacultyTestSubGroups";
    //提交答案
    public static final String ANSWER_QUESTION = httpHead + "subject/facultyAnswerQuestion";
    //导师协议
	public static final String DOAGREEMENT = httpHead + "faculty/facultyAgreement";
    //授课申请
    public static final String CHAGNE_TEACHER = httpHead + "changeTeacherApply/addChangeTeacherApply";
    //教案 科目列表
    public static final String PLAN_SUBJECTLIST = httpHead + "lessonPlan/subjectList";
    //教案 列表
    public static final String LESSON_PLAN = httpHead + "lessonPlan/dataList";







    /**
     * A name rather than a URL, so it is neither prefixed with httpHead nor passed through host().
     */
    public static final String TOKEN = "token";
    /**
     * Like TOKEN, a fixed key string that no host override affects.
     */
    public static final String SESSIONID = "sessionid";
}
