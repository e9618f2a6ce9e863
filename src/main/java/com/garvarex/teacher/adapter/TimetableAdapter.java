/*
 * Binds a list of timetable course entries to rows of a list view, one item_timetable row per
 * entry. The owning screen hands in the list through setListData, and getView reads each entry
 * through getItem to fill in the student, subject, hours and formatted start time. It then picks
 * the status label, its color and which of the two action buttons to show from the entry's course
 * state. Rows are recycled through a ViewHolder kept in the view's tag, so every bind sets the
 * divider and button visibility again for each known state. The two buttons start
 * Calendar_Details_Activity or Lecture_Activity from the Activity passed to the constructor.
 */
package com.garvarex.teacher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.model.Timetable;
import com.garvarex.teacher.ui.Calendar_Details_Activity;
import com.garvarex.teacher.ui.Lecture_Activity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class TimetableAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount and getView work before setListData is called; setListData later
     * replaces this reference with the caller's own list.
     */
    List<Timetable.ObjBean.CourseListBean> mylist = new ArrayList<>();
    /**
     * Needs to be an Activity and not just a Context, because startActivity is called on it
     * without FLAG_ACTIVITY_NEW_TASK.
     */
    Activity mContext;

    public TimetableAdapter(Activity context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Yields 0 for both a null list and an empty one, so a null passed to setListData shows no
        // rows instead of failing here.
        return mylist != null && mylist.size() > 0 ? mylist.size() : 0;
    }

    @Override
    public Timetable.ObjBean.CourseListBean getItem(int position) {
        return mylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay the same when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating without a parent means the row root's layout_* attributes are not applied;
            // the list gives the row default params when it adds it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_timetable, null);
            holder.tv_class_time = convertView.findViewById(R.id.tv_class_time);
            holder.tv_zhouqi = convertView.findViewById(R.id.tv_zhouqi);
            holder.tv_gongshi = convertView.findViewById(R.id.tv_gongshi);
            holder.tv_shichang = convertView.findViewById(R.id.tv_shichang);
            holder.view_line2=convertView.findViewById(R.id.view_line2);
            holder.tv_status = convertView.findViewById(R.id.tv_status);
            holder.tv_tiaoke = convertView.findViewById(R.id.tv_tiaoke);
            holder.tv_detail = convertView.findViewById(R.id.tv_detail);
            // The holder travels with the view, so a recycled convertView brings its looked-up
            // children back on the next call.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the last row hides view_line2; the else branch is needed because a recycled view
        // may come from a former last row whose line is still hidden.
        if (position==mylist.size()-1){
            holder.view_line2.setVisibility(View.GONE);
        }else {
            holder.view_line2.setVisibility(View.VISIBLE);
        }
        // The course state is a string code and must be non-null, since equals is called on it.
        // Codes -1 and 1 hide both buttons, 0 shows only tv_tiaoke, and 2 and 3 show only
        // tv_detail; only 3 switches the label color to text_blue.
        String courseState = getItem(position).getCourseState();
        if (courseState.equals("-1")) {
            holder.tv_status.setText("调课中");
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.text_juse_color));
            holder.tv_tiaoke.setVisibility(View.GONE);
            holder.tv_detail.setVisibility(View.GONE);
        } else if (courseState.equals("0")) {
            holder.tv_status.setText("待上课");
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.text_juse_color));
            holder.tv_detail.setVisibility(View.GONE);
            holder.tv_tiaoke.setVisibility(View.VISIBLE);
        } else if (courseState.equals("1")) {
            holder.tv_status.setText("上课中");
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.text_juse_color));
            holder.tv_tiaoke.setVisibility(View.GONE);
            holder.tv_detail.setVisibility(View.GONE);
        } else if (courseState.equals("2")) {
            holder.tv_status.setText("未确认");
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.text_juse_color));
            holder.tv_tiaoke.setVisibility(View.GONE);
            holder.tv_detail.setVisibility(View.VISIBLE);
        } else if (courseState.equals("3")) {
            holder.tv_status.setText("已确认");
            holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            holder.tv_tiaoke.setVisibility(View.GONE);
            holder.tv_detail.setVisibility(View.VISIBLE);
        }
        // The start time is epoch milliseconds; the calendar reads it in the device's default time
        // zone, so the same value prints a different hour on devices in different zones.
        SimpleDateFormat format01 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        GregorianCalendar gc=new GregorianCalendar();
        gc.setTimeInMillis(getItem(position).getStartCourseTime());
        holder.tv_class_time.setText(getItem(position).getStudentName());
        holder.tv_zhouqi.setText(getItem(position).getSubjectName());
        holder.tv_gongshi.setText("课程课时：" + getItem(position).getHours() + "课时");
        holder.tv_shichang.setText("开课时间：" + format01.format(gc.getTime()) );
        // Listeners are set again on every bind so that a recycled row never keeps the handler of
        // an earlier position; position is final so the anonymous classes can capture it.
        holder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,Calendar_Details_Activity.class);
                // The detail screen is told which record to show only through this classRecordId
                // extra.
                intent.putExtra("classRecordId",getItem(position).getClassRecordId());
                // SINGLE_TOP reuses the target screen if it is already on top, delivering the
                // intent to it instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        });
        holder.tv_tiaoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,Lecture_Activity.class);
                // Lecture_Activity receives the row's classCourseId rather than its record id.
                intent.putExtra("classCourseId",getItem(position).getClassCourseId());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }


    /**
     * Holds the row's child views found once at inflation, so rebinding a recycled row skips
     * findViewById.
     */
    static class ViewHolder {
        TextView tv_class_time, tv_zhouqi, tv_gongshi, tv_shichang,tv_status,tv_tiaoke,tv_detail;
        View view_line2;
    }

    /**
     * Keeps the caller's list by reference without copying it; the adapter does not refresh its
     * view itself, so notifyDataSetChanged has to follow for the rows to change.
     */
    public void setListData(List<Timetable.ObjBean.CourseListBean> list) {
        mylist = list;
    }
}
