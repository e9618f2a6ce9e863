/*
 * Shows one card per course record in a RecyclerView and routes the card's buttons to a listener
 * set by the host screen. onBindViewHolder fills the header texts, then picks a layout from the
 * record's courseState string. States "-1" and "0" show a greyed clock-in row, and "1" shows the
 * active row. When "1" has a start record time, it also runs a per-holder Timer that posts through
 * a Handler every minute to refresh the elapsed time. States "2" and "3" show the confirmation row
 * with the clock-in span. Each rebind and onViewRecycled cancel the holder's timer, so a holder
 * runs at most one.
 */
package com.garvarex.teacher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvarex.teacher.R;
import com.garvarex.teacher.model.CourseDetail;
import com.garvarex.teacher.ui.MSubmit_Journal_Activity;
import com.garvarex.teacher.util.MTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CourseDetailAdapter extends RecyclerView.Adapter {
    /**
     * Kept as an Activity because the journal button starts a new activity from it, and colours,
     * strings and drawables are read from it.
     */
    private final Activity mContext;
    /**
     * Starts as an empty list, so getItemCount returns 0 until data is set.
     */
    List<CourseDetail.ObjBean> myList = new ArrayList<>();
    private ConvertViewClickInterface convertViewClickInterface;

    public CourseDetailAdapter(Activity activity) {
        mContext = activity;
    }

    public void setListData(List<CourseDetail.ObjBean> list) {
        // Stores the caller's list reference, so the next bind reads whatever that list then
        // holds; nothing here triggers a redraw.
        myList = list;
    }


    /**
     * Callbacks for the card's buttons. The adapter passes the holder's own views so the host can
     * update the card in place.
     */
    public interface ConvertViewClickInterface {
        /**
         * Called by the clock-in button in every state except "-1", with the row's views and its
         * classRecordId, classroomId and id.
         */
        void convertViewClick(String courseState, int position, TextView tvDaka, TextView tvStartTime, TextView tvCtime, View viewLine, TextView tvKMlive, TextView tvMobilelive,
                              TextView tvPClive, RelativeLayout rlDaka, RelativeLayout rlConfirm, TextView tvStatus, TextView tvTime, TextView tvSubmitRZ, String classRecordId, String classroomId, String id);

        /**
         * Called by the PC live button with the row's classroom code, its live code and the view
         * where a code can be shown.
         */
        void getLiveCode(int position, String classRoomCode, String liveCode, TextView tvMCode);

        /**
         * Called by the phone live button with the row's classroom code and id.
         */
        void startLiveing(int position, String classRoomCode, String id);
    }

    public void setConvertViewClickInterface(ConvertViewClickInterface convertViewClickInterface) {
        this.convertViewClickInterface = convertViewClickInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_course, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder finalHolder = (ViewHolder) holder;
        finalHolder.tvStudentName.setText(myList.get(position).getStudentName());//学生姓名
        finalHolder.tvGradeSubject.setText(myList.get(position).getSubjectName());//科目名称
        finalHolder.tvClassTime.setText(myList.get(position).getClassCourseDay());//课程日期
        // One HH:mm formatter serves this start time and the clock-in times below, formatting in
        // the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        GregorianCalendar ca2 = new GregorianCalendar();
        // startCourseTime is an epoch-millisecond string parsed with Long.valueOf, which throws on
        // non-numeric text. For example, 5400000 is 1.5 hours past the epoch and shows as 01:30
        // when the device zone is UTC.
        ca2.setTimeInMillis(Long.valueOf(myList.get(position).getStartCourseTime()));
        finalHolder.tvClassName.setText("上课时间：" + simpleDateFormat.format(ca2.getTime()));//上课时间
        finalHolder.tvKeShi.setText("课程课时：" + myList.get(position).getHours() + "课时");
        final String courseState = myList.get(position).getCourseState();//0未打卡 1已打卡 2老师上课时长待确认；3老师上课时长已确认；-1 停课或调课
        // A new Handler is made on each bind and tied to the binding thread's looper. Ticks from
        // the timer thread are therefore handled on that thread, where the views may be changed.
        final Handler mHandler2 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Code 6 is the only message the timer sends. The elapsed text is recomputed
                    // from the start record time each tick, not incremented. A tick of a task the
                    // holder no longer runs (it was recycled or rebound) is dropped.
                    case 6:
                        if (msg.obj == finalHolder.timerTask && myList.get(position).getStartRecordTime() != null && !myList.get(position).getStartRecordTime().equals("")) {
                            finalHolder.tvClassJishitime.setText("计时:" + MTimeUtil.CalculateTime2(Long.valueOf(myList.get(position).getStartRecordTime())));
                        }
                        break;
                }
            }
        };
        // States are compared as strings. A value outside "-1" to "3" matches no branch, so the
        // views keep whatever the previous bind set.
        if (courseState.equals("-1")) {
            // Uses the same layout as "0" apart from this label and background, and the click
            // handler below ignores taps in this state.
            finalHolder.tvDaka.setText(mContext.getResources().getString(R.string.adjust_the_course));
            finalHolder.tvDaka.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_tiaoke_bg));
            finalHolder.tvClassStartTime.setVisibility(View.GONE);
            finalHolder.tvClassJishitime.setVisibility(View.GONE);
            finalHolder.viewLine01.setVisibility(View.VISIBLE);
            // The live buttons take the grey 808080 colour and shape while the course is not
            // clocked in.
            finalHolder.tvShoujiLive.setTextColor(mContext.getResources().getColor(R.color.text_808080));
            finalHolder.tvShoujiLive.setBackgroundResource(R.drawable.text_dfdfdf_shape_30);
            finalHolder.tvPcLive.setTextColor(mContext.getResources().getColor(R.color.text_808080));
            finalHolder.tvPcLive.setBackgroundResource(R.drawable.text_dfdfdf_shape_30);
            // INVISIBLE, unlike GONE, keeps the code's space in the row, so the layout does not
            // shift when it is later shown.
            finalHolder.tvZhiboCode.setVisibility(View.INVISIBLE);
            finalHolder.rlDaka.setVisibility(View.VISIBLE);
            finalHolder.rlConfirm.setVisibility(View.GONE);
        } else if (courseState.equals("0")) {
            finalHolder.tvDaka.setText(mContext.getResources().getString(R.string.strat_daka));
            finalHolder.tvDaka.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_daka_bg));
            finalHolder.tvClassStartTime.setVisibility(View.GONE);
            finalHolder.tvClassJishitime.setVisibility(View.GONE);
            finalHolder.viewLine01.setVisibility(View.VISIBLE);
            finalHolder.tvShoujiLive.setTextColor(mContext.getResources().getColor(R.color.text_808080));
            finalHolder.tvShoujiLive.setBackgroundResource(R.drawable.text_dfdfdf_shape_30);
            finalHolder.tvPcLive.setTextColor(mContext.getResources().getColor(R.color.text_808080));
            finalHolder.tvPcLive.setBackgroundResource(R.drawable.text_dfdfdf_shape_30);
            finalHolder.tvZhiboCode.setVisibility(View.INVISIBLE);
            finalHolder.rlDaka.setVisibility(View.VISIBLE);
            finalHolder.rlConfirm.setVisibility(View.GONE);
        } else if (courseState.equals("1")) {
            // Clocked in: the label changes and both live buttons switch to the blue style.
            finalHolder.tvDaka.setText(mContext.getResources().getString(R.string.finish));
            finalHolder.tvDaka.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_shangkezhong));
            finalHolder.tvShoujiLive.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            finalHolder.tvShoujiLive.setBackgroundResource(R.drawable.text_49c5db_shape_ffffff_30);
            finalHolder.tvPcLive.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            finalHolder.tvPcLive.setBackgroundResource(R.drawable.text_49c5db_shape_ffffff_30);
            finalHolder.tvZhiboCode.setVisibility(View.INVISIBLE);
            finalHolder.rlDaka.setVisibility(View.VISIBLE);
            finalHolder.rlConfirm.setVisibility(View.GONE);
            // Only a non-empty start record time shows the clock-in time and the elapsed counter.
            // Otherwise the row hides them like state "0", differing only in label and live-button
            // colour.
            if (myList.get(position).getStartRecordTime() != null && !myList.get(position).getStartRecordTime().equals("")) {
                finalHolder.tvClassStartTime.setVisibility(View.VISIBLE);
                finalHolder.tvClassJishitime.setVisibility(View.VISIBLE);
                finalHolder.viewLine01.setVisibility(View.GONE);
                GregorianCalendar ca = new GregorianCalendar();
                ca.setTimeInMillis(Long.valueOf(myList.get(position).getStartRecordTime()));
                finalHolder.tvClassStartTime.setText("打卡:" + simpleDateFormat.format(ca.getTime()));
                // The elapsed text is set at once so it is correct before the first timer tick, a
                // minute later.
                finalHolder.tvClassJishitime.setText("计时:" + MTimeUtil.CalculateTime2(Long.valueOf(myList.get(position).getStartRecordTime())));

                // A reused holder may still own a timer from an earlier row. Cancelling both the
                // Timer and its task before making new ones leaves exactly one per holder.
                if (finalHolder.timer != null) {
                    finalHolder.timer.cancel();
                    finalHolder.timer = null;
                }
                if (finalHolder.timerTask != null) {
                    finalHolder.timerTask.cancel();
                    finalHolder.timerTask = null;
                }
                // The Timer runs on its own background thread, which is why run only posts a
                // message and never touches views.
                finalHolder.timer = new Timer();
                finalHolder.timerTask = new TimerTask() {

                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 6;
                        // The task sends itself as obj, so the handler can compare it with the
                        // holder's current task and drop ticks from a replaced one.
                        message.obj = this;
                        mHandler2.sendMessage(message);
                    }
                };
                // The first tick comes after 60 000 ms, then one every 60 000 ms until cancelled.
                finalHolder.timer.schedule(finalHolder.timerTask, 60 * 1000, 60 * 1000);
            } else {
                finalHolder.tvClassStartTime.setVisibility(View.GONE);
                finalHolder.tvClassJishitime.setVisibility(View.GONE);
                finalHolder.viewLine01.setVisibility(View.VISIBLE);
            }


        } else if (courseState.equals("2")) {
            // States "2" and "3" both hide the clock-in row and show the confirmation row; they
            // differ only in the status text and its colour.
            finalHolder.rlDaka.setVisibility(View.GONE);
            finalHolder.rlConfirm.setVisibility(View.VISIBLE);
            finalHolder.tvStatus.setText("家长未确认");
            finalHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_juse_color));
            GregorianCalendar ca = new GregorianCalendar();
            // Start and end record times must both be numeric millisecond strings here, since they
            // are parsed without the empty check used in state "1". A span from 09:00 to 10:30
            // reads 打卡时间：09:00 — 10:30.
            ca.setTimeInMillis(Long.valueOf(myList.get(position).getStartRecordTime()));
            GregorianCalendar ca3 = new GregorianCalendar();
            ca3.setTimeInMillis(Long.valueOf(myList.get(position).getEndRecordTime()));
            finalHolder.tvDakaTime.setText("打卡时间：" + simpleDateFormat.format(ca.getTime()) + " — " + simpleDateFormat.format(ca3.getTime()));
            String workConclusionState = myList.get(position).getWorkConclusionState();//'0未提交 1已提交',
            // Only "0" shows the submit-journal button; any other value hides it.
            if (workConclusionState.equals("0")) {
                //显示提交日志按钮
                finalHolder.tvSubmitRizhi.setVisibility(View.VISIBLE);
            } else {
                finalHolder.tvSubmitRizhi.setVisibility(View.GONE);
            }
        } else if (courseState.equals("3")) {
            finalHolder.rlDaka.setVisibility(View.GONE);
            finalHolder.rlConfirm.setVisibility(View.VISIBLE);
            finalHolder.tvStatus.setText("家长已确认");
            finalHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            GregorianCalendar ca1 = new GregorianCalendar();
            ca1.setTimeInMillis(Long.valueOf(myList.get(position).getStartRecordTime()));
            GregorianCalendar ca3 = new GregorianCalendar();
            ca3.setTimeInMillis(Long.valueOf(myList.get(position).getEndRecordTime()));
            finalHolder.tvDakaTime.setText("打卡时间：" + simpleDateFormat.format(ca1.getTime()) + " — " + simpleDateFormat.format(ca3.getTime()));
            String workConclusionState = myList.get(position).getWorkConclusionState();//'0未提交 1已提交',
            if (workConclusionState.equals("0")) {
                //显示提交日志按钮
                finalHolder.tvSubmitRizhi.setVisibility(View.VISIBLE);
            } else {
                finalHolder.tvSubmitRizhi.setVisibility(View.GONE);
            }
        }


        // Listeners are attached again on every bind, so they capture this bind's position and
        // holder.
        finalHolder.tvShoujiLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convertViewClickInterface.startLiveing(position, myList.get(position).getClassRoomCode(), myList.get(position).getId());
            }
        });

        finalHolder.tvPcLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // tvZhiboCode is passed so the host can fill in the code view, which the states
                // above keep INVISIBLE.
                convertViewClickInterface.getLiveCode(position, myList.get(position).getClassRoomCode(), myList.get(position).getLiveCode(), finalHolder.tvZhiboCode);
            }
        });

        finalHolder.tvSubmitRizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the journal screen directly, not through the listener. It passes the
                // record's ids and fromPage "daka" to identify where it was opened from.
                Intent intent1 = new Intent(mContext, MSubmit_Journal_Activity.class);
                intent1.putExtra("classRecordId", myList.get(position).getClassRecordId());
                intent1.putExtra("classroomId", myList.get(position).getClassroomId());
                intent1.putExtra("fromPage", "daka");
                // SINGLE_TOP reuses the journal activity if it is already on top, instead of
                // stacking another copy.
                intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent1);
            }
        });

        finalHolder.tvDaka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // courseState is the value captured at bind time, so the row must be rebound
                // before this button acts on a changed state.
                if (!courseState.equals("-1")) {
                    //调课的情况下不能打卡
                    convertViewClickInterface.convertViewClick(courseState, position, finalHolder.tvDaka, finalHolder.tvClassStartTime, finalHolder.tvClassJishitime, finalHolder.viewLine01, finalHolder.tvZhiboCode, finalHolder.tvShoujiLive,
                            finalHolder.tvPcLive, finalHolder.rlDaka, finalHolder.rlConfirm, finalHolder.tvStatus, finalHolder.tvDakaTime, finalHolder.tvSubmitRizhi, myList.get(position).getClassRecordId(), myList.get(position).getClassroomId(), myList.get(position).getId());
                }


            }
        });


    }


    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * A holder leaving for the pool stops its minute timer, so no tick outlives the row it showed.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ViewHolder finalHolder = (ViewHolder) holder;
        if (finalHolder.timer != null) {
            finalHolder.timer.cancel();
            finalHolder.timer = null;
        }
        if (finalHolder.timerTask != null) {
            finalHolder.timerTask.cancel();
            finalHolder.timerTask = null;
        }
    }

    /**
     * Besides the bound views, the holder keeps the minute timer of a clocked-in row so a later
     * bind, or its recycling, can cancel it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_student_name)
        TextView tvStudentName;
        @BindView(R.id.tv_grade_subject)
        TextView tvGradeSubject;
        @BindView(R.id.tv_class_time)
        TextView tvClassTime;
        @BindView(R.id.rl_top)
        RelativeLayout rlTop;
        @BindView(R.id.view_line5)
        View viewLine5;
        @BindView(R.id.tv_class_name)
        TextView tvClassName;
        @BindView(R.id.rl_detail)
        RelativeLayout rlDetail;
        @BindView(R.id.tv_daka)
        TextView tvDaka;
        @BindView(R.id.tv_class_start_time)
        TextView tvClassStartTime;
        @BindView(R.id.tv_class_jishitime)
        TextView tvClassJishitime;
        @BindView(R.id.rl_jishi)
        RelativeLayout rlJishi;
        @BindView(R.id.tv_shouji_live)
        TextView tvShoujiLive;
        @BindView(R.id.tv_pc_live)
        TextView tvPcLive;
        @BindView(R.id.tv_zhibo_code)
        TextView tvZhiboCode;
        @BindView(R.id.rl_daka)
        RelativeLayout rlDaka;
        @BindView(R.id.tv_status)
        TextView tvStatus;

        @BindView(R.id.tv_daka_time)
        TextView tvDakaTime;
        @BindView(R.id.tv_submit_rizhi)
        TextView tvSubmitRizhi;
        @BindView(R.id.rl_confirm)
        RelativeLayout rlConfirm;
        @BindView(R.id.tv_keshi)
        TextView tvKeShi;
        @BindView(R.id.view_line01)
        View viewLine01;
        /**
         * Set only for state "1" with a start record time, and null again after the timer is
         * cancelled.
         */
        Timer timer = null;
        TimerTask timerTask = null;


        ViewHolder(View view) {
            super(view);
            // Fills the annotated fields through this holder's binder, so a view missing from the
            // layout fails here.
            ButterKnife.bind(this, view);
        }

    }
}
