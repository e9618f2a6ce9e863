/*
 * Shows upcoming lesson plans as cards in a RecyclerView. The caller passes the plan list through
 * setListData and notifies the adapter. Each bind writes student, subject, a start line made of
 * the course day plus the hour and minute of the start time, and the hour count, and makes the
 * whole card open Course_Details_Activity for the plan's classroom.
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
 * The next lessons, one card per plan with student, subject, start time and hours.
 * Tapping a card opens that classroom's course details.
 */
public class NextCourseAdapter extends RecyclerView.Adapter<NextCourseAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Empty until setListData; kept by reference afterwards.
     */
    List<TodayCourse.ObjBean.NextCoursePlanBean> myList = new ArrayList<>();

    public NextCourseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference and does not notify.
     */
    public void setListData(List<TodayCourse.ObjBean.NextCoursePlanBean> list) {
        myList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_next_course, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TodayCourse.ObjBean.NextCoursePlanBean bean = myList.get(position);
        holder.tvStudentName.setText(bean.getStudentName());
        holder.tvSubject.setText(bean.getSubjectName());
        // The start time is turned into a Date and only its hours and minutes are shown, in
        // 24-hour form and the default time zone, after the course day; e.g. day D starting at
        // 14:05 gives 上课时间：D 14:05.
        holder.tvCourseTime.setText("上课时间：" + bean.getClassCourseDay() + " "
                + new SimpleDateFormat("HH:mm").format(new Date(bean.getStartCourseTime())));
        // E.g. 2 hours shows 课程课时：2课时.
        holder.tvHours.setText("课程课时：" + bean.getHours() + "课时");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Course_Details_Activity.class);
                intent.putExtra("classroomId", bean.getClassroomId());
                // SINGLE_TOP reuses Course_Details_Activity when it is already on top of the task
                // instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStudentName, tvSubject, tvCourseTime, tvHours;

        ViewHolder(View view) {
            super(view);
            tvStudentName = view.findViewById(R.id.tv_course_student);
            tvSubject = view.findViewById(R.id.tv_course_subject);
            tvCourseTime = view.findViewById(R.id.tv_course_time);
            tvHours = view.findViewById(R.id.tv_course_hours);
        }
    }
}
