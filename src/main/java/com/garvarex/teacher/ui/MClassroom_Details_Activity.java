/*
 * Shows a month calendar marked with course counts and, under it, the courses of one chosen day.
 * On first load, on each month change and on a refresh event, getPunchCardList posts the month
 * shown in tvYear, replaces mylist with the parsed reply and sends message 6 to handler. That
 * message rebuilds the calendar marks through initMarkData and then picks the day to list from the
 * type string passed into the request. Tapping a day sends message 7 instead, which lists that
 * day's courses from the already loaded mylist without a new request. tvYear, currentDate,
 * selectDate and mylist are state shared by both paths.
 */
package com.garvarex.teacher.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.TimetableAdapter;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.TimetableEvent;
import com.garvarex.teacher.model.Timetable;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.MTimeUtil;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.CustomDayView;
import com.garvarex.teacher.view.HeaderLayout;
import com.garvarex.teacher.view.MyDialog;
import com.garvarex.teacher.view.MyListView;
import com.garvarex.teacher.view.ThemeDayView;
import com.google.gson.Gson;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MClassroom_Details_Activity extends Base_SwipeBackActivity {

    CoordinatorLayout content;
    MonthPager monthPager;
    TextView tvYear;
    TextView nextMonthBtn;
    TextView lastMonthBtn;

    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause.
     */
    private final String mPageName = "MClassroom_Details_Activity";
    /**
     * Month views taken from the calendar adapter on each page selection and indexed by pager
     * position modulo their count.
     */
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    private CalendarViewAdapter calendarAdapter;
    private OnSelectDateListener onSelectDateListener;
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    /**
     * Date whose month is shown: set at start to a no-argument CalendarDate, to a page's seed date
     * on page change and to the tapped day on selection. Type 2 reloads format it as the day to
     * list.
     */
    private CalendarDate currentDate;
    private boolean initiated = false;
    MyListView rvToDoList;
    /**
     * Course days of the month last loaded, replaced whole by each successful reply. Both handler
     * messages scan it for an exact yyyy-MM-dd match on courseDay.
     */
    List<Timetable.ObjBean> mylist = new ArrayList<>();
    private MyDialog myDialog = null;
    TimetableAdapter adapter = null;
    TextView tv_no_data;
    /**
     * Day last tapped, in yyyy-MM-dd form, with empty meaning none. Type 1 reloads list it if set,
     * otherwise the first day of the shown month.
     */
    String selectDate = "";
    TextView tv_total_value;
    protected SharePreferenceUtil spUtil;
    /**
     * Token read from preferences once in initView and sent as the token header on every request.
     */
    private String X_API_KEY;
    /**
     * Sum of courseCount over the loaded days, rebuilt by initMarkData and shown in tv_total_value
     * when above zero.
     */
    int totalCount = 0;
    /**
     * Used only to delay hiding the loading dialog after a reply.
     */
    private Handler mHandler2=new Handler();

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_classroom_details);

    }

    @Override
    public void initView() {

        HeaderLayout common_actionbar = findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("课程日历", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        myDialog = new MyDialog(mContext, R.style.FullHeightDialog);
        // Clears any marks held statically by the calendar library before this month's data is
        // loaded.
        Utils.setMarkData(null);
        content = findViewById(R.id.content);
        monthPager = findViewById(R.id.calendar_view);
        // Fixes the calendar height at 270 dp, converted to pixels for the screen density.
        monthPager.setViewHeight(Utils.dpi2px(mContext, 270));
        tvYear = findViewById(R.id.show_year_view);
        tv_no_data = findViewById(R.id.tv_no_data);
        tv_total_value = findViewById(R.id.tv_total_value);


        // Swiping is off, so months change only through the two arrow buttons, each stepping the
        // pager by one page.
        monthPager.setScrollable(false);

        nextMonthBtn = findViewById(R.id.img_next_month);
        lastMonthBtn = findViewById(R.id.img_pre_month);
        rvToDoList = findViewById(R.id.list);
        adapter = new TimetableAdapter(mContext);
        rvToDoList.setAdapter(adapter);

        // Order matters: initCurrentDate fills tvYear, which getPunchCardList reads as the month
        // to request, and initCalendarView must create calendarAdapter before initMarkData uses
        // it.
        initCurrentDate();
        initCalendarView();
        initToolbarClickListener();
        myDialog.dialogShow();
        // Type 0 makes the reply list today's courses.
        getPunchCardList("0");
    }


    @Override
    public void initLinstener() {
    }


    @Override
    public void onStart() {
        super.onStart();
        // The guard matters because onStart runs again each time the screen returns, and EventBus
        // throws if the same subscriber registers twice.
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
     * Sticky, so an event posted before this screen registered is still delivered once it
     * registers in onStart. It runs on the main thread because the reload reads tvYear.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventAsync(TimetableEvent event) {
        // Only isRefresh equal to 1 reloads. Type 2 then lists currentDate, which is the day last
        // tapped or the shown month's seed date.
        if (event.getIsRefresh() == 1) {
            getPunchCardList("2");
        }
    }


    private void initToolbarClickListener() {
        nextMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stepping the page index by one triggers onPageSelected, which loads the new
                // month.
                monthPager.setCurrentItem(monthPager.getCurrentPosition() + 1);
            }
        });
        lastMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthPager.setCurrentItem(monthPager.getCurrentPosition() - 1);
            }
        });
    }

    private void initCurrentDate() {
        currentDate = new CalendarDate();
        String tempMonth = "";
        // The month is padded to two digits so tvYear reads yyyy-MM, the exact text sent as
        // classCourseMonth. Month 3 becomes 03 and month 11 stays 11.
        if (currentDate.getMonth() < 10) {
            tempMonth = "0" + currentDate.getMonth();
        } else {
            tempMonth = String.valueOf(currentDate.getMonth());
        }
        tvYear.setText(currentDate.getYear() + "-" + tempMonth);
    }

    private void initCalendarView() {
        // initListener must run first because the adapter below receives onSelectDateListener at
        // construction and would get null otherwise.
        initListener();
        CustomDayView customDayView = new CustomDayView(mContext, R.layout.custom_day);
        // Month view with weeks starting on Monday, each day drawn by CustomDayView.
        calendarAdapter = new CalendarViewAdapter(
                mContext,
                onSelectDateListener,
                CalendarAttr.CalendarType.MONTH,
                CalendarAttr.WeekArrayType.Monday,
                customDayView);
        calendarAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
            }
        });
        initMonthPager();
    }

    /**
     * Rebuilds the calendar marks from mylist. Each key is the course day without zero padding.
     * Each value is a flag and the course count joined by a dash: 0 when MTimeUtil.isDateOneBigger
     * returns true for today against that day, otherwise 1.
     */
    private void initMarkData() {
        // Reset so a reload does not add to the previous month's total.
        totalCount = 0;
        HashMap<String, String> markData = new HashMap<>();
        Logger.i("temp5=" + mylist.size());
        if (mylist != null && mylist.size() > 0) {
            for (int i = 0; i < mylist.size(); i++) {
                // Days with a null or empty courseDay add nothing to the total and get no mark.
                if (mylist.get(i).getCourseDay() != null && !mylist.get(i).getCourseDay().equals("")) {

                    // courseCount must parse as an integer.
                    totalCount += Integer.valueOf(mylist.get(i).getCourseCount());
                    boolean isPastDay = MTimeUtil.isDateOneBigger(MTimeUtil.getToday(), mylist.get(i).getCourseDay());
                    // courseDay is read as year-month-day split on dashes, so indexes 1 and 2
                    // below need at least three parts.
                    String[] dateStr = mylist.get(i).getCourseDay().split("-");
                    String temp = "";
                    // Month and day of 10 and above are kept as is. Smaller values are taken from
                    // the second character of the two-digit text, so the mark key does not use the
                    // zero-padded form of courseDay.
                    if (Integer.valueOf(dateStr[1]) < 10) {
                        temp = dateStr[1].substring(1);
                    } else {
                        temp = dateStr[1];
                    }
                    String tempDay = "";
                    // A day part of 05 keeps only 5, so a course day with month 03 and day 05 gets
                    // the key year-3-5.
                    if (Integer.valueOf(dateStr[2]) < 10) {
                        tempDay = dateStr[2].substring(1);
                    } else {
                        tempDay = dateStr[2];
                    }
                    if (isPastDay) {
                        // A day with 2 courses is stored as 0-2 when isPastDay holds, else as 1-2.
                        // A second entry for the same day replaces the mark, but both counts stay
                        // in totalCount.
                        markData.put(dateStr[0] + "-" + temp + "-" + tempDay, "0" + "-" + mylist.get(i).getCourseCount());
                    } else {
                        markData.put(dateStr[0] + "-" + temp + "-" + tempDay, "1" + "-" + mylist.get(i).getCourseCount());
                    }
                    Logger.i("temp3=" + dateStr[0] + "-" + temp + "-" + tempDay + "  mark=" + markData.get(dateStr[0] + "-" + temp + "-" + tempDay));
                }
            }
        }

        if (totalCount > 0) {
            tv_total_value.setVisibility(View.VISIBLE);
            // For example, loaded days with 5 and 7 courses show a total of 12.
            tv_total_value.setText("(共" + totalCount + "节课)");
        } else {
            tv_total_value.setVisibility(View.GONE);
        }

        // Hands the new marks to the adapter, then redraws the calendar around currentDate so they
        // appear.
        calendarAdapter.setMarkData(markData);
        calendarAdapter.notifyDataChanged(currentDate);
    }

    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                // Updates the header and lists the tapped day's courses from data already loaded.
                // No request is made here.
                refreshClickDate(date);

            }

            @Override
            public void onSelectOtherMonth(int offset) {
                //偏移量 -1表示刷新成上一个月数据 ， 1表示刷新成下一个月数据
                monthPager.selectOtherMonth(offset);
            }
        };
    }

    private void refreshClickDate(CalendarDate date) {
        // Updated so a later type 2 refresh lists this day.
        currentDate = date;
        String tempMonth = "";
        if (date.getMonth() < 10) {
            tempMonth = "0" + date.getMonth();
        } else {
            tempMonth = String.valueOf(date.getMonth());
        }
        tvYear.setText(date.getYear() + "-" + tempMonth);
        String tempDay = "";
        // The day is padded like the month so the text matches courseDay exactly. Month 3 and day
        // 7 give year-03-07.
        if (date.getDay() < 10) {
            tempDay = "0" + date.getDay();
        } else {
            tempDay = String.valueOf(date.getDay());
        }
        String temp = date.getYear() + "-" + tempMonth + "-" + tempDay;
        // The lookup goes through handler message 7 so it runs on the same looper as message 6.
        Message msg = handler.obtainMessage();
        msg.obj = temp;
        msg.what = 7;
        msg.sendToTarget();
    }


    /**
     * Created while the activity is constructed on the main thread, so its messages run on the
     * main looper. Message 6 follows a successful load and message 7 follows a tap, and both read
     * mylist.
     */
    Handler handler = new Handler() { // Handler 处理

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 6:
                    //课程数据加载后，按类型确定日期并显示当天课程

                    String mType = (String) msg.obj;
                    // Marks and total are rebuilt before the day lookup so they reflect the list
                    // just loaded.
                    initMarkData();


                    String today = "";
                    Logger.i("today3=" + selectDate);
                    // Type 0, the first load, lists today's date from the system clock in
                    // yyyy-MM-dd form.
                    if (mType.equals("0")) {
                        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = new Date(System.currentTimeMillis());
                        today = sDateFormat.format(date);
                        Logger.i("today=" + today);
                    } else if (mType.equals("2")) {
                        String tempMonth = "";
                        if (currentDate.getMonth() < 10) {
                            tempMonth = "0" + currentDate.getMonth();
                        } else {
                            tempMonth = String.valueOf(currentDate.getMonth());
                        }
                        String tempDay = "";
                        if (currentDate.getDay() < 10) {
                            tempDay = "0" + currentDate.getDay();
                        } else {
                            tempDay = String.valueOf(currentDate.getDay());
                        }
                        today = currentDate.getYear() + "-" + tempMonth + "-" + tempDay;
                        Logger.i("today2=" + today);
                    } else {
                        // Any other type, here 1 after a month change, lists the day last tapped.
                        // With none tapped it uses the first day of the month in tvYear, so a
                        // header ending in -04 gives a day ending in -04-01.
                        if (selectDate.equals("")) {
                            today = tvYear.getText().toString().trim() + "-01";
                        } else {
                            today = selectDate;
                        }
                        Logger.i("today1=" + today);
                    }
                    int count = 0;
                    if (mylist != null && mylist.size() > 0) {
                        for (int i = 0; i < mylist.size(); i++) {
                            // The first entry whose courseDay equals the chosen text fills the
                            // list and ends handling at once.
                            if (today.equals(mylist.get(i).getCourseDay())) {
                                adapter.setListData(mylist.get(i).getCourseList());
                                adapter.notifyDataSetChanged();
                                tv_no_data.setVisibility(View.GONE);
                                rvToDoList.setVisibility(View.VISIBLE);
                                return;
                            }
                            // count reaches mylist.size() only when no entry matched, which
                            // switches to the empty-state text.
                            count += 1;
                        }
                        if (count == mylist.size()) {
                            rvToDoList.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rvToDoList.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                    // Reached only when no day matched or the list was empty. It clears the tapped
                    // day so the next month load falls back to the first of the month.
                    selectDate = "";
                    break;
                case 7:
                    //显示所选日期的课程
                    String temp = (String) msg.obj;
                    // Stored so a later type 1 month reload lists the same day.
                    selectDate = temp;
                    Logger.i("today4=" + selectDate);
                    int count2 = 0;
                    if (mylist != null && mylist.size() > 0) {
                        for (int i = 0; i < mylist.size(); i++) {
                            // break rather than return leaves count2 below mylist.size(), so the
                            // empty-state branch below is skipped.
                            if (temp.equals(mylist.get(i).getCourseDay())) {
                                adapter.setListData(mylist.get(i).getCourseList());
                                adapter.notifyDataSetChanged();
                                tv_no_data.setVisibility(View.GONE);
                                rvToDoList.setVisibility(View.VISIBLE);
                                break;
                            }
                            count2 += 1;
                        }
                        if (count2 == mylist.size()) {
                            rvToDoList.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rvToDoList.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                    break;


            }
        }
    };

    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        // Set before the page listener is added, so this first page triggers no load. initView
        // makes the first request itself.
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(
                false,
                new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        // Fades pages as they move. Alpha is the square root of one minus the
                        // offset, so offset 0 gives 1 and offset 0.75 gives 0.5.
                        page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
                    }
                });
        monthPager.addOnPageChangeListener(
                new MonthPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        mCurrentPage = position;
                        // The modulo maps the pager position onto the adapter's month views.
                        // Position 1001 over 3 views reads view 2.
                        currentCalendars = calendarAdapter.getPagers();
                        if (currentCalendars.get(position % currentCalendars.size()) != null) {
                            CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                            // The page's seed date becomes currentDate. The header is rewritten
                            // before the request because getPunchCardList sends tvYear's text as
                            // the month.
                            currentDate = date;
                            String tempMonth = "";
                            if (date.getMonth() < 10) {
                                tempMonth = "0" + date.getMonth();
                            } else {
                                tempMonth = String.valueOf(date.getMonth());
                            }
                            tvYear.setText(date.getYear() + "-" + tempMonth);
                            myDialog.dialogShow();
                            // Type 1 lists the tapped day, or the first of the new month, once
                            // data arrives.
                            getPunchCardList("1");
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
    }

    // 回到今天
    public void onClickBackToDayBtn() {
        refreshMonthPager();
    }

    /**
     * 刷新月控件的位置
     */
    private void refreshMonthPager() {
        // Redraws the calendar around a fresh CalendarDate and resets the header to its month. No
        // course data is requested, so the list and marks stay as they were.
        CalendarDate today = new CalendarDate();
        calendarAdapter.notifyDataChanged(today);
        String tempMonth = "";
        if (today.getMonth() < 10) {
            tempMonth = "0" + today.getMonth();
        } else {
            tempMonth = String.valueOf(today.getMonth());
        }
        tvYear.setText(today.getYear() + "-" + tempMonth);
    }

    /**
     * Swaps the day renderer to ThemeDayView, redraws every page, then redraws around a fresh
     * CalendarDate.
     */
    private void refreshSelectBackground() {
        ThemeDayView themeDayView = new ThemeDayView(mContext, R.layout.custom_day_focus);
        calendarAdapter.setCustomDayRenderer(themeDayView);
        calendarAdapter.notifyDataSetChanged();
        CalendarDate date = new CalendarDate();
        calendarAdapter.notifyDataChanged(date);
    }

    @Override
    public void onDestroy() {
        // Dismisses the loading dialog in case a request is still pending.
        myDialog.dialogDismiss();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Requests the courses of the month written in tvYear and hands the parsed list to message 6
     * with type, which decides the day listed. The dialog closes at once on error or with no
     * network, and one second after any reply.
     */
    private void getPunchCardList(final String type) {
        if (NetUtil.hasNetwork(mContext)) {
            // Sends the stored token and session id as headers. Each timeout is 80000 ms, which is
            // 80 seconds.
            OkHttpUtils.post().url(HttpConstant.COURSE_CALENDAR)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addParams("loginWay", "2")
                    .addParams("classCourseMonth", tvYear.getText().toString().trim())
                    .build()
                    .connTimeOut(80000)
                    .writeTimeOut(80000)
                    .readTimeOut(80000)
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            myDialog.dialogDismiss();
                            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(final String response, int id) {

                            // The dialog is hidden one second after the reply, whatever the reply
                            // holds.
                            mHandler2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    myDialog.dialogDismiss();
                                }
                            },1000);

                            // The length check runs first so substring(0, 1) below never sees an
                            // empty reply.
                            if (response.length() > 0) {
                                Logger.i("response=", response.toString());
                                try {
                                    // Only a reply starting with an opening brace is parsed as
                                    // JSON. Anything else shows an error toast.
                                    if (response.toString().substring(0, 1).equals("{")) {

                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        // The value is unboxed into a primitive, so a missing
                                        // result field throws and lands in the catch below.
                                        boolean result = jsonObj.getBoolean("result");
                                        if (result) {

                                            // A non-empty token or sessionid in the reply replaces
                                            // the stored value for later requests.
                                            String token = jsonObj.getString("token");
                                            if (token != null && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if (sessin != null && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }
                                            // obj is checked only as text. The whole reply is then
                                            // parsed again with Gson into Timetable, whose obj
                                            // list replaces mylist.
                                            String data = jsonObj.getString("obj");
                                            if (data != null && !data.equals("")) {
                                                Gson gson = new Gson();
                                                Timetable timetable = gson.fromJson(response, Timetable.class);
                                                mylist = timetable.getObj();
                                                Message msg = handler.obtainMessage();
                                                msg.obj = type;
                                                msg.what = 6;
                                                msg.sendToTarget();
                                            } else {
                                                CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            // Shows the server message. A code that is not numeric
                                            // throws in the parse below and reaches the catch.
                                            CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_LONG);
                                            String codeT = jsonObj.getString("code");
                                            if (codeT != null && !codeT.equals("")) {
                                                int code = Integer.valueOf(codeT);
                                                //当code==401,402,403的时候，token过期，跳转到登录页面
                                                if (code == 403 || code == 402 || code == 401) {
                                                    Intent intent = new Intent(mContext,
                                                            MLogin_Activity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                    mContext.finish();
                                                }
                                            }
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
            // With no network no request is made, and the dialog is closed at once.
            myDialog.dialogDismiss();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);

    }
}
