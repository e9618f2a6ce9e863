/*
 * Lists today's lesson plans as cards in a RecyclerView, with the same fields and tap as
 * NextCourseAdapter plus a state label. The caller sets the list with setListData and notifies the
 * adapter. On each bind the state code is turned into text by stateText, and a tap opens
 * Course_Details_Activity for the plan's classroom with SINGLE_TOP, which reuses that screen if it
 * is already on top.
 */
package com.garvarex.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.model.TodayCourse;
import com.garvarex.teacher.ui.Course_Details_Activity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Today's lessons, one card per plan with student, subject, start time, hours and state. Tapping a
 * card opens that classroom's course details.
 */
public class TodayCourseAdapter extends RecyclerView.Adapter<TodayCourseAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Empty until setListData; kept by reference afterwards.
     */
    List<TodayCourse.ObjBean.TodayCoursePlanBean> myList = new ArrayList<>();

    public TodayCourseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference and does not notify.
     */
    public void setListData(List<TodayCourse.ObjBean.TodayCoursePlanBean> list) {
        myList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_today_course, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TodayCourse.ObjBean.TodayCoursePlanBean bean = myList.get(position);
        holder.tvStudentName.setText(bean.getStudentName());
        holder.tvSubject.setText(bean.getSubjectName());
        // The start time is turned into a Date and shown as 24-hour HH:mm in the default time zone
        // after the course day; e.g. day D at 08:30 gives 上课时间：D 08:30.
        holder.tvCourseTime.setText("上课时间：" + bean.getClassCourseDay() + " "
                + new SimpleDateFormat("HH:mm").format(new Date(bean.getStartCourseTime())));
        holder.tvHours.setText("课程课时：" + bean.getHours() + "课时");
        // stateText never returns null, so an unknown or missing state still shows a label.
        holder.tvState.setText(stateText(bean.getCourseState()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Course_Details_Activity.class);
                intent.putExtra("classroomId", bean.getClassroomId());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * courseState: 0 not clocked in, 1 in class, 2 waiting for the parent, 3 confirmed, -1
     * suspended or moved.
     */
    static String stateText(String courseState) {
        // The constant is the receiver of equals, so a null courseState matches no branch instead
        // of throwing.
        if ("1".equals(courseState)) {
            return "上课中";
        } else if ("2".equals(courseState)) {
            return "家长未确认";
        } else if ("3".equals(courseState)) {
            return "家长已确认";
        } else if ("-1".equals(courseState)) {
            return "已调课";
        }
        // Fallback for "0" and for every code not listed, e.g. "5" or null, which all show 未打卡.
        return "未打卡";
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStudentName, tvSubject, tvCourseTime, tvHours, tvState;

        ViewHolder(View view) {
            super(view);
            tvStudentName = view.findViewById(R.id.tv_course_student);
            tvSubject = view.findViewById(R.id.tv_course_subject);
            tvCourseTime = view.findViewById(R.id.tv_course_time);
            tvHours = view.findViewById(R.id.tv_course_hours);
            tvState = view.findViewById(R.id.tv_course_state);
        }
    }
}
