/*
 * Feeds a list view with one row per reward-detail entry from a Consumption2 response. Each row
 * shows class code, subject, student, reward amounts prefixed with the ¥ sign, and a two-layer
 * class progress bar. The caller passes in the row list, the total amount and the total hours
 * through the three setters, and getView reads them whenever the list asks for a row. Row views
 * are reused through a ViewHolder kept in each view's tag, so every bound field is set, cleared or
 * hidden on every call. Only the first row also carries the total hours and total reward header.
 */
package com.garvarex.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.model.Consumption2;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionAdapter2 extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until setListData runs; a null list passed in later
     * makes getCount throw NullPointerException.
     */
    List<Consumption2.ObjBean.FacultyRewardDetailVOListBean> dataList = new ArrayList<>();
    /**
     * Both totals start as empty strings, so the first row's header shows blank values until the
     * setters run.
     */
    String allAmount = "";
    String totalHours = "";
    Context mContext;

    public ConsumptionAdapter2(Context context) {
        this.mContext = context;
    }

    /**
     * Swaps the list reference without copying it or notifying the view. Later changes to the
     * caller's list appear on the next redraw, and the caller must trigger that redraw.
     */
    public void setListData(List<Consumption2.ObjBean.FacultyRewardDetailVOListBean> dataList) {
        this.dataList = dataList;
    }

    public void setAmount(String allAmount) {
        this.allAmount = allAmount;
    }

    public void setTotalHours(String hoursAll) {
        this.totalHours = hoursAll;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Consumption2.ObjBean.FacultyRewardDetailVOListBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its child views are looked up once, then the holder rides in
        // the view's tag. A recycled row skips the lookups and reads the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_consumption2, null);
            holder.tv_class_number = convertView.findViewById(R.id.tv_class_number);
            holder.tv_class_name = convertView.findViewById(R.id.tv_class_name);
            holder.tv_person_name = convertView.findViewById(R.id.tv_person_name);
            holder.tv_class_statu = convertView.findViewById(R.id.tv_class_statue);
            holder.tv_zongxiaohao = convertView.findViewById(R.id.tv_zongxiaohao);//总消耗
            holder.tv_kechou = convertView.findViewById(R.id.tv_kechou);//课酬总计
            holder.tv_startingClassCount = convertView.findViewById(R.id.tv_startingClassCount);//正在上课节数
            holder.tv_weifa = convertView.findViewById(R.id.tv_weifa);//未发课费
            holder.tv_totalClassCount = convertView.findViewById(R.id.tv_totalClassCount);//总课节数
            holder.tv_dongjie = convertView.findViewById(R.id.tv_dongjie);//冻结课费
            holder.class_progress = convertView.findViewById(R.id.class_progress);//进度
            holder.tv_student_name = convertView.findViewById(R.id.tv_student_name);//学生
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only row 0 shows the totals. The else branch hides them again because a recycled view
        // may last have been row 0.
        if (position == 0) {
            holder.tv_zongxiaohao.setVisibility(View.VISIBLE);
            holder.tv_zongxiaohao.setText("当前课时：" + totalHours + "小时");
            holder.tv_kechou.setVisibility(View.VISIBLE);
            holder.tv_kechou.setText("课酬总计：\u00a5" + allAmount);
        } else {
            holder.tv_zongxiaohao.setVisibility(View.GONE);
            holder.tv_kechou.setVisibility(View.GONE);
        }
        // Each field is set or cleared on every call, so a reused row never keeps text from the
        // row it showed before.
        if (getItem(position).getClassRoomCode()!=null&&!getItem(position).getClassRoomCode().equals("")){
            holder.tv_class_number.setText("课堂编号：" + getItem(position).getClassRoomCode());
        } else {
            holder.tv_class_number.setText("");
        }
        if (getItem(position).getClassTutorialSubjectName()!=null&&!getItem(position).getClassTutorialSubjectName().equals("")){
            holder.tv_class_name.setText("" + getItem(position).getClassTutorialSubjectName());
        } else {
            holder.tv_class_name.setText("");
        }
        if (getItem(position).getNowClassCount()!=null&&!getItem(position).getNowClassCount().equals("")){
            holder.tv_startingClassCount.setText(getItem(position).getNowClassCount());//正在上课
        } else {
            holder.tv_startingClassCount.setText("");
        }

        if (getItem(position).getStudentName()!=null&&!getItem(position).getStudentName().equals("")){
            holder.tv_student_name.setText("学生：" + getItem(position).getStudentName());
        } else {
            holder.tv_student_name.setText("");
        }

        if (getItem(position).getTotalClassCount()!=null&&!getItem(position).getTotalClassCount().equals("")){
            holder.tv_totalClassCount.setText(getItem(position).getTotalClassCount());//总节次
        } else {
            holder.tv_totalClassCount.setText("");
        }

        if (getItem(position).getClassReward()!=null&&!getItem(position).getClassReward().equals("")){
            holder.tv_person_name.setText("当前课酬：\u00a5" + getItem(position).getClassReward());
        } else {
            holder.tv_person_name.setText("");
        }

        if (getItem(position).getPaidReward()!=null&&!getItem(position).getPaidReward().equals("")){
            holder.tv_class_statu.setText("已发课酬：\u00a5" + getItem(position).getPaidReward());
        } else {
            holder.tv_class_statu.setText("");
        }

        if (getItem(position).getFrozenReward()!=null&&!getItem(position).getFrozenReward().equals("")){
            holder.tv_dongjie.setText("冻结课酬：\u00a5" + getItem(position).getFrozenReward());
        } else {
            holder.tv_dongjie.setText("");
        }

        if (getItem(position).getUnPaidReward()!=null&&!getItem(position).getUnPaidReward().equals("")){
            holder.tv_weifa.setText("未发课酬：\u00a5" + getItem(position).getUnPaidReward());
        } else {
            holder.tv_weifa.setText("");
        }


        // Both sums read a null or empty getOverClassCount, getNowClassCount or getTotalClassCount
        // as 0; any other value must be numeric text.
        float attendedCount = countOf(getItem(position).getOverClassCount()) + countOf(getItem(position).getNowClassCount());//已上
        // Example: over 3, now 1 and total 6 give attendedCount 4 and totalCount 9.
        float totalCount = countOf(getItem(position).getOverClassCount()) + countOf(getItem(position).getTotalClassCount());//总数

        if (getItem(position).getOverClassCount()!=null&&!getItem(position).getOverClassCount().equals("")){
            // Primary progress is finished classes over totalCount, so with the example 3 / 9
            // truncates to 33. When both counts are 0, the float division yields NaN, which the
            // int cast turns into 0.
            float ratio = Float.valueOf(getItem(position).getOverClassCount()) / totalCount;
            int progress = ((int) (ratio * 100));
            holder.class_progress.setProgress(progress);
        } else {
            holder.class_progress.setProgress(0);
        }

        if (getItem(position).getNowClassCount()!=null&&!getItem(position).getNowClassCount().equals("")){
            // Secondary progress adds the current classes to the finished ones. With the example,
            // 4 / 9 gives 44, drawn beyond the primary 33.
            float ratio = attendedCount / totalCount;
            int progress = ((int) (ratio * 100));
            holder.class_progress.setSecondaryProgress(progress);
        } else {
            holder.class_progress.setSecondaryProgress(0);
        }

        return convertView;

    }

    /**
     * A class count that is null or empty counts as 0.
     */
    private static float countOf(String count) {
        // Non-numeric text makes Float.valueOf throw NumberFormatException, which escapes getView.
        // Decimal text such as "2.5" parses normally.
        return count == null || count.equals("") ? 0 : Float.valueOf(count);
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated, not on
     * every bind.
     */
    class ViewHolder {
        TextView tv_class_number;
        TextView tv_class_name;
        TextView tv_class_statu;
        TextView tv_person_name;
        TextView tv_zongxiaohao;
        TextView tv_kechou;
        TextView tv_startingClassCount;
        TextView tv_weifa;
        TextView tv_totalClassCount;
        TextView tv_dongjie;
        ProgressBar class_progress;
        TextView tv_student_name;
    }

}
