/*
 * Shows a month calendar for one classroom and, below it, the punch records of a chosen day. On
 * creation it fills the month header, wires the pager and the arrows, and posts the classroom id
 * and header month to the server. The reply replaces the record list and goes to a handler, which
 * rebuilds the calendar marks and shows the records for today, a tapped day or the month's first
 * day. Tapping a day posts a separate handler message that only searches the records already
 * loaded, while selecting a new page fetches that month. The fragment registers with EventBus
 * after setup and unregisters on destroy.
 */
package com.garvarex.teacher.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.ClockAdapter;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.CardRecord;
import com.garvarex.teacher.model.RememberIndex;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.CustomDayView;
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

public class ClassroomFragment extends FragmentBase {
    /**
     * Token sent as the token header. It is read once in init, and later requests reuse this copy.
     */
    private String X_API_KEY;
    /**
     * Page name passed to the analytics start and end calls in onResume and onPause.
     */
    private final String mPageName = "MClassroom_Details_Activity";
    private CalendarViewAdapter calendarAdapter;
    private Context context;
    private OnSelectDateListener onSelectDateListener;
    /**
     * Date the calendar is redrawn around. It is replaced by a tapped day or by the seed date of a
     * newly selected page.
     */
    private CalendarDate currentDate;
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    /**
     * Last page index reported by onPageSelected; it starts at the pager's current-day index.
     */
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    private boolean initiated = false;
    CoordinatorLayout content;
    MonthPager monthPager;
    ImageView nextMonthBtn;
    ImageView lastMonthBtn;
    TextView tvYear;
    TextView tv_no_data;
    MyListView rvToDoList;
    /**
     * Day entries of the last fetched month. Each holds a punchCardDay string and that day's punch
     * records, and every successful reply replaces the whole list.
     */
    List<CardRecord.PageBean.ListBean> mylist = new ArrayList<>();
    protected SharePreferenceUtil spUtil;
    private MyDialog myDialog = null;
    /**
     * Read from the host activity's intent in init and sent with every fetch; it is null if the
     * intent has no such extra.
     */
    String classroomId = "";

    ClockAdapter clockAdapter = null;
    /**
     * Zero-padded yyyy-MM-dd of the last tapped day, or empty when none is set. The handler's
     * non-"0" branch falls back to the first of the header month when it is empty.
     */
    String selectDate = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it; init looks up its views after
        // onActivityCreated.
        return inflater.inflate(R.layout.activity_daka_jilu, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs before registering because it finds the views and builds the adapter that the
        // subscriber touches. The isRegistered check matters because EventBus rejects registering
        // the same subscriber twice.
        init();
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
    }

    private void init() {
        context = getActivity();
        spUtil = mApplication.getSpUtil();
        X_API_KEY = spUtil.getOneyKey();
        myDialog = new MyDialog(getActivity(), R.style.FullHeightDialog);
        // Resets the library-wide mark data before the calendar is built; the handler later
        // supplies marks through the adapter.
        Utils.setMarkData(null);
        content = (CoordinatorLayout) findViewById(R.id.content);
        monthPager = (MonthPager) findViewById(R.id.calendar_view);
        monthPager.setViewHeight(Utils.dpi2px(context, 270));
        tvYear = (TextView) findViewById(R.id.show_year_view);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        // Turns off swiping, so the month changes through the arrow buttons or a tap on another
        // month's day.
        monthPager.setScrollable(false);
        nextMonthBtn = (ImageView) findViewById(R.id.img_next_month);
        lastMonthBtn = (ImageView) findViewById(R.id.img_pre_month);
        rvToDoList = (MyListView) findViewById(R.id.list);
        classroomId = getActivity().getIntent().getStringExtra("classroomId");
        Logger.i("classroomId=" + classroomId);
        // The adapter starts empty; the handler later fills it with one day's punch records.
        clockAdapter = new ClockAdapter(getActivity());
        rvToDoList.setAdapter(clockAdapter);
        // Order matters: initCurrentDate writes the yyyy-MM header that getPunchCardList sends as
        // classRecordMonth, and initCalendarView creates the adapter that the reply's mark update
        // needs.
        initCurrentDate();
        initCalendarView();
        initToolbarClickListener();
        // Type "0" makes the handler show today's records once the reply arrives.
        getPunchCardList("0");
    }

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

    //EventBus的回调注解方法,刷新日历标记
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(RememberIndex event) {
        // Only event code 3 with position 0 acts. It rebuilds the marks from the list already
        // loaded, without a new request, and runs on the main thread as annotated.
        if (event.getEvent() == 3) {
            int position = event.getPosition();
            if (position == 0) {
                Utils.setMarkData(null);
                initMarkData();
                Logger.i("onResume1");
            }
        }
    }

    /**
     * Each arrow moves the pager one page; the page-change listener then updates the header and
     * fetches that month.
     */
    private void initToolbarClickListener() {
        nextMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An arrow lists the first of the new month, not a day tapped in the old one.
                selectDate = "";
                monthPager.setCurrentItem(monthPager.getCurrentPosition() + 1);
            }
        });
        lastMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset as the next arrow, so the reply falls back to the first of the new
                // month.
                selectDate = "";
                monthPager.setCurrentItem(monthPager.getCurrentPosition() - 1);
            }
        });
    }

    /**
     * Pads single-digit months so the header reads yyyy-MM; for example, month 3 gives "-03". The
     * fetch sends this text as its month, so the format matters.
     */
    private void initCurrentDate() {
        currentDate = new CalendarDate();
        String tempMonth = "";
        if (currentDate.getMonth() < 10) {
            tempMonth = "0" + currentDate.getMonth();
        } else {
            tempMonth = String.valueOf(currentDate.getMonth());
        }
        tvYear.setText(currentDate.getYear() + "-" + tempMonth);
    }

    private void initCalendarView() {
        // Must run first: the adapter below is built with onSelectDateListener, which is null
        // until initListener sets it.
        initListener();
        CustomDayView customDayView = new CustomDayView(context, R.layout.custom_day);
        // Month view with weeks starting on Monday, drawn by CustomDayView.
        calendarAdapter = new CalendarViewAdapter(
                context,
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

    //根据打卡记录生成日历标记
    private void initMarkData() {
        // A fresh map is built on each call, so days missing from the current list lose their
        // marks when the adapter is updated.
        HashMap<String, String> markData = new HashMap<>();
        Logger.i("temp5=" + (mylist != null ? mylist.size() : 0));
        if (mylist != null && mylist.size() > 0) {
            for (int i = 0; i < mylist.size(); i++) {
                // Days with a null or empty punchCardDay get no mark.
                if (mylist.get(i).getPunchCardDay() != null && !mylist.get(i).getPunchCardDay().equals("")) {
                    int status = 0;
                    if (mylist.get(i).getPunchCardVOList() != null) {
                        for (int j = 0; j < mylist.get(i).getPunchCardVOList().size(); j++) {
                            // Sums takingClassState over the day's punch records; a day with no
                            // records, or only zero states, sums to 0.
                            status = status + mylist.get(i).getPunchCardVOList().get(j).getTakingClassState();
                        }
                    }

                    // punchCardDay is split on hyphens, year first, month second, day third.
                    String[] dateStr = mylist.get(i).getPunchCardDay().split("-");
                    String tempMonth = "";
                    // Parsing drops a leading zero, so "03" becomes "3" while "12" stays. A day
                    // yyyy-03-05 is therefore keyed yyyy-3-5, unlike the zero-padded strings the
                    // handler compares.
                    if (Integer.valueOf(dateStr[1]) < 10) {
                        tempMonth = String.valueOf(Integer.valueOf(dateStr[1]));
                    } else {
                        tempMonth = dateStr[1];
                    }
                    String tempDay = "";
                    if (Integer.valueOf(dateStr[2]) < 10) {
                        tempDay = String.valueOf(Integer.valueOf(dateStr[2]));
                    } else {
                        tempDay = dateStr[2];
                    }
                    // A positive sum stores "1-0" and a zero sum stores "0-0". If a day appears
                    // twice, the later entry overwrites the earlier one.
                    if (status > 0) {
                        markData.put(dateStr[0] + "-" + tempMonth + "-" + tempDay, "1-0");
                    } else {
                        markData.put(dateStr[0] + "-" + tempMonth + "-" + tempDay, "0-0");
                    }
                    Logger.i("temp3=" + (dateStr[0] + "-" + tempMonth + "-" + tempDay) + "  mark=" + markData.get(dateStr[0] + "-" + tempMonth + "-" + tempDay));
                }
            }
        }
        // Passes the map to the adapter and redraws around currentDate so the marks appear on the
        // shown month.
        calendarAdapter.setMarkData(markData);
        //更新日期的状态
        calendarAdapter.notifyDataChanged(currentDate);
    }

    private void initListener() {

        // Tapping a day goes through refreshClickDate to the handler. Tapping a day of a
        // neighbouring month moves the pager by that offset.
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                refreshClickDate(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                //偏移量 -1表示上一个月 ，1表示下一个月
                monthPager.selectOtherMonth(offset);
            }
        };
    }

    /**
     * Sets currentDate and the header to the tapped day, then posts the zero-padded yyyy-MM-dd to
     * the handler as message 7. For example, day 5 of month 3 gives yyyy-03-05, the form compared
     * with punchCardDay.
     */
    private void refreshClickDate(CalendarDate date) {
        currentDate = date;
        String tempMonth = "";
        if (date.getMonth() < 10) {
            tempMonth = "0" + date.getMonth();
        } else {
            tempMonth = String.valueOf(date.getMonth());
        }
        tvYear.setText(date.getYear() + "-" + tempMonth);
        String tempDay = "";
        if (date.getDay() < 10) {
            tempDay = "0" + date.getDay();
        } else {
            tempDay = String.valueOf(date.getDay());
        }
        String temp = date.getYear() + "-" + tempMonth + "-" + tempDay;
        // The lookup runs later from the handler's queue, not inside this call.
        Message msg1 = handler.obtainMessage();
        msg1.obj = temp;
        msg1.what = 7;
        msg1.sendToTarget();

    }

    private void initMonthPager() {

        monthPager.setAdapter(calendarAdapter);
        // Starts on the pager's current-day page.
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Fades pages by distance from the centre: position 0 gives alpha 1, and 0.75
                // gives sqrt(0.25) = 0.5.
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                currentCalendars = calendarAdapter.getPagers();
                // The page position can exceed the number of calendars the adapter holds, so the
                // modulo maps it to one of them; with three calendars, position 10 picks index 1.
                if (currentCalendars.get(position % currentCalendars.size()) != null) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    // The page's seed date becomes currentDate, which later mark redraws use.
                    currentDate = date;
                    String tempMonth = "";
                    if (date.getMonth() < 10) {
                        tempMonth = "0" + date.getMonth();
                    } else {
                        tempMonth = String.valueOf(date.getMonth());
                    }
                    tvYear.setText(date.getYear() + "-" + tempMonth);
                    // The header is set first because getPunchCardList reads it as the month to
                    // fetch. Type "1" makes the reply show selectDate, or the first of that month
                    // when selectDate is empty.
                    getPunchCardList("1");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Redraws the calendar around today and resets the header; this path sends no request and
     * leaves selectDate as it is.
     */
    public void onClickBackToDayBtn() {
        refreshMonthPager();
    }

    private void refreshMonthPager() {
        CalendarDate today = new CalendarDate();
        calendarAdapter.notifyDataChanged(today);
        //更新显示的日期
        String tempMonth = "";
        if (today.getMonth() < 10) {
            tempMonth = "0" + today.getMonth();
        } else {
            tempMonth = String.valueOf(today.getMonth());
        }
        tvYear.setText(today.getYear() + "-" + tempMonth);

    }

    //切换日期的背景样式
    private void refreshSelectBackground() {
        // Swaps in ThemeDayView as the day renderer and redraws the pages around today.
        ThemeDayView themeDayView = new ThemeDayView(context, R.layout.custom_day_focus);
        calendarAdapter.setCustomDayRenderer(themeDayView);
        calendarAdapter.notifyDataSetChanged();
        calendarAdapter.notifyDataChanged(new CalendarDate());
    }

    /**
     * Message 6 follows a completed fetch and message 7 a day tap; both fill the list for one day
     * or show the empty label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    // obj carries the type given to getPunchCardList: "0" picks today's date, and
                    // any other value picks the tapped day or the first of the header month.
                    String mType = (String) msg.obj;
                    // Marks are rebuilt from the new list on every reply, before the day lookup.
                    initMarkData();
                    Logger.i("today3=" + selectDate);
                    String today = "";
                    if (mType.equals("0")) {
                        // This pattern gives the same zero-padded yyyy-MM-dd form that
                        // punchCardDay is compared against.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                        today = sdf.format(curDate);
                        Logger.i("today=" + today);
                    } else {
                        if (selectDate.equals("")) {
                            // The yyyy-MM header plus "-01" gives the month's first day; for
                            // example, yyyy-03 becomes yyyy-03-01.
                            today = tvYear.getText().toString().trim() + "-01";
                        } else {
                            today = selectDate;
                        }
                        Logger.i("today1=" + today);
                    }

                    int count = 0;
                    if (mylist != null && mylist.size() > 0) {
                        for (int i = 0; i < mylist.size(); i++) {
                            // The first day whose punchCardDay equals the target fills the adapter
                            // and returns, so the selectDate reset below runs only when nothing
                            // matched.
                            if (today.equals(mylist.get(i).getPunchCardDay())) {
                                clockAdapter.setListData(mylist.get(i).getPunchCardVOList());
                                clockAdapter.notifyDataSetChanged();
                                tv_no_data.setVisibility(View.GONE);
                                rvToDoList.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                count++;
                            }
                        }
                        // count equals the list size whenever the loop ends without a match, so
                        // the empty label replaces the list.
                        if (count == mylist.size()) {
                            rvToDoList.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rvToDoList.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                    // Clearing here makes the next page reply fall back to the month's first day.
                    selectDate = "";
                    break;
                case 7:
                    String temp = (String) msg.obj;
                    // Kept so that a later page reply of type "1" looks up this day again.
                    selectDate = temp;
                    Logger.i("today2=" + selectDate);
                    // Same lookup as message 6 but against the loaded list only: the marks are not
                    // rebuilt and selectDate is not cleared.
                    int count2 = 0;
                    if (mylist != null && mylist.size() > 0) {
                        for (int i = 0; i < mylist.size(); i++) {
                            if (temp.equals(mylist.get(i).getPunchCardDay())) {
                                clockAdapter.setListData(mylist.get(i).getPunchCardVOList());
                                clockAdapter.notifyDataSetChanged();
                                tv_no_data.setVisibility(View.GONE);
                                rvToDoList.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                count2++;
                            }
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
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Relies on init having created the dialog. Unregistering stops EventBus from delivering
        // to a destroyed fragment.
        myDialog.dialogDismiss();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //获取打卡记录
    private void getPunchCardList(final String type) {
        // Without a network no request is sent; the dialog is dismissed and a toast is shown.
        if (NetUtil.hasNetwork(context)) {
            // Sends classroomId and the header text as classRecordMonth, the stored token and
            // session id as headers, and loginWay fixed to "2".
            OkHttpUtils
                    .post()
                    .url(HttpConstant.GET_PUNCH_CARDLIST)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("classroomId", classroomId)
                    .addParams("classRecordMonth", tvYear.getText().toString().trim())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A transport failure only dismisses the dialog and shows a generic
                            // toast; mylist and the marks stay as they were.
                            myDialog.dialogDismiss();
                            CustomToast.ImageToast(context, context.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            myDialog.dialogDismiss();
                            // An empty body gets a no-result toast.
                            if (response.length() > 0) {
                                Logger.i("dakaresponse=" + response.toString());
                                try {
                                    // Only a body that begins with "{" is parsed; anything else
                                    // gets the data-error toast.
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        // getBoolean returns a Boolean, so a missing result field
                                        // fails on unboxing and ends in the catch below.
                                        if (jsonObj.getBoolean("result") == true) {
                                            // A new token and session id are saved only when
                                            // non-empty. The next request reads the session id
                                            // from preferences but sends the token from the field
                                            // read in init.
                                            String token = jsonObj.getString("token");
                                            if (token != null && !token.equals("")) {
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if (sessin != null && !sessin.equals("")) {
                                                spUtil.setSessionId(sessin);
                                            }
                                            // The page field is only checked for presence; Gson
                                            // then parses the whole response into CardRecord.
                                            String data = jsonObj.getString("page");
                                            if (data != null && !data.equals("")) {
                                                Gson gson = new Gson();
                                                CardRecord cardRecord = gson.fromJson(response, CardRecord.class);
                                                // The new month replaces the list outright, then
                                                // message 6 carries the caller's type so the handler
                                                // redraws the marks and picks the day to show.
                                                mylist = cardRecord.getPage().getList();
                                                Message msg1 = handler.obtainMessage();
                                                msg1.obj = type;
                                                msg1.what = 6;
                                                msg1.sendToTarget();

                                            } else {
                                                CustomToast.ImageToast(context, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                            }

                                        } else {
                                            // On a false result the server message is toasted.
                                            // Codes 401, 402 and 403 open the login screen with
                                            // SINGLE_TOP and finish the host activity.
                                            CustomToast.ImageToast(context, jsonObj.getString("message"), Toast.LENGTH_LONG);
                                            String codeT = jsonObj.getString("code");
                                            if (codeT != null && !codeT.equals("")) {
                                                // A non-numeric code throws here and is handled by
                                                // the catch below.
                                                int code = Integer.valueOf(codeT);
                                                if (code == 403 || code == 402 || code == 401) {
                                                    Intent intent = new Intent(context, MLogin_Activity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                    getActivity().finish();
                                                }
                                            }
                                        }
                                    } else {
                                        CustomToast.ImageToast(context, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }

                                } catch (Exception e) {
                                    // Any exception while parsing or handling the reply shows its
                                    // message as a toast.
                                    e.printStackTrace();
                                    CustomToast.ImageToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                                }


                            } else {
                                CustomToast.ImageToast(context, "请求无结果", Toast.LENGTH_SHORT);
                            }
                        }
                    });
        } else {
            myDialog.dialogDismiss();
            // The toast carries the app's network-unavailable string.
            CustomToast.ImageToast(context, context.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }


}
