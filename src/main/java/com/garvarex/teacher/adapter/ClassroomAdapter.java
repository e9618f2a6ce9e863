/*
 * Binds a list of classroom records to ListView rows. Each row shows a code, subject, student,
 * grade, address, a pay line, a two-layer progress bar, a status icon and counters for today and
 * for unconfirmed items. The owner supplies data with setListData and a footer mode with
 * setIsHaveData, then refreshes the list itself, since neither setter notifies observers. Address
 * taps and footer taps go to a ConvertViewClickInterface the owner registers. The three action
 * areas start activities directly, with the row's id as the classroomId extra. Rows are reused
 * through a ViewHolder kept in each row's tag, so getView sets texts and visibilities again on
 * each bind.
 */
package com.garvarex.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.model.Classroom;
import com.garvarex.teacher.ui.Change_Teacher_Activity;
import com.garvarex.teacher.ui.Confirm_List_Activity;
import com.garvarex.teacher.ui.Course_Details_Activity;

import java.util.ArrayList;
import java.util.List;

public class ClassroomAdapter extends BaseAdapter{
    /**
     * Held by reference: setListData replaces it without copying, so changes to the caller's list
     * show at the next refresh.
     */
    List<Classroom.PageBean.ListBean> dataList = new ArrayList<>();
    Context mContext;
    /**
     * Footer mode for the last row: 1 and 4 show rl_zhankai, 3 shows rl_shouqi and 2 hides both;
     * the starting value 0 matches no branch in getView.
     */
    int isHaveData = 0;
    /**
     * The context is used to inflate rows, load status drawables and start activities.
     */
    public ClassroomAdapter(Context applicationContext) {
    mContext = applicationContext;
    }

    public void setListData(List<Classroom.PageBean.ListBean> list) {
        dataList = list;
    }

    public void setIsHaveData(int isHave) {
        isHaveData = isHave;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Classroom.PageBean.ListBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow a record when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only when no recycled row is given; the holder goes
        // into the tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_classroom, null);
            holder.tv_class_number = convertView.findViewById(R.id.tv_class_number);
            holder.tv_class_name = convertView.findViewById(R.id.tv_class_name);
            holder.tv_person_name = convertView.findViewById(R.id.tv_person_name);
            holder.tv_address = convertView.findViewById(R.id.tv_address);
            holder.tv_class_hour = convertView.findViewById(R.id.tv_class_hour);
            holder.class_progress = convertView.findViewById(R.id.class_progress);
            holder.img_status = convertView.findViewById(R.id.img_status);
            holder.tv_continue_class = convertView.findViewById(R.id.tv_continue_class);
            holder.rl_detail = convertView.findViewById(R.id.rl_detail);

            holder.tv_grade = convertView.findViewById(R.id.tv_grade);
            holder.rl_confirm = convertView.findViewById(R.id.rl_confirm);
            holder.rl_daishang = convertView.findViewById(R.id.rl_daishang);
            holder.tv_daishang_count = convertView.findViewById(R.id.tv_daishang_count);
            holder.tv_pingjia_count = convertView.findViewById(R.id.tv_pingjia_count);
            holder.tv_change_teacher = convertView.findViewById(R.id.tv_change_teacher);

            holder.rl_zhankai = convertView.findViewById(R.id.rl_zhankai);
            holder.rl_shouqi = convertView.findViewById(R.id.rl_shouqi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The continue-class marker shows only when the flag is exactly 1.
        if(getItem(position).getIsContinueClass() == 1){
            holder.tv_continue_class.setVisibility(View.VISIBLE);
        }else{
            holder.tv_continue_class.setVisibility(View.GONE);
        }
        holder.tv_class_number.setText("课堂编号：" + getItem(position).getClassRoomCode());
        holder.tv_class_name.setText(getItem(position).getClassTutorialSubjectName());
        holder.tv_person_name.setText(getItem(position).getStudentName());
        holder.tv_grade.setText(getItem(position).getClassGradeName());
        holder.tv_address.setText(getItem(position).getHomeAdress());
        String facultyteach = "";
        // Null or empty subsidy type gives the reward alone with a no-subsidy note; type "0" gives
        // reward and subsidy both per 课时; any other type gives the subsidy per 课次. E.g. reward 80,
        // type "1", subsidy 20 gives "(¥80/课时，¥20/课次)".
        if(getItem(position).getFacultySubsidiesType() == null ||getItem(position).getFacultySubsidiesType().equals("")){
            facultyteach = "(¥" + getItem(position).getFacultyReward() + "/课时，无补助)";
        }else{
            if(getItem(position).getFacultySubsidiesType().equals("0")){
                facultyteach = "(¥" + getItem(position).getFacultyReward() + "/课时，¥" + getItem(position).getFacutltySubsidies() + "/课时)";
            }else{
                facultyteach = "(¥" + getItem(position).getFacultyReward() + "/课时，¥" +  getItem(position).getFacutltySubsidies() + "/课次)";
            }
        }
        // Finished plus started classes, with null or empty counts adding 0 through countOf; this
        // feeds the secondary progress below.
        float count = countOf(getItem(position).getOverClassCount())+countOf(getItem(position).getStartingClassCount());
        // The counts are joined as raw strings, so a null started count prints as "null".
        holder.tv_class_hour.setText(getItem(position).getStartingClassCount() + "/" + getItem(position).getClassSubjectCount() + facultyteach);

        // The bar's full scale is finished plus subject count. E.g. over 4, subject 16, started 3
        // gives total 20, primary (4/20)*100 = 20 and secondary (7/20)*100 = 35.
        float total =countOf(getItem(position).getOverClassCount())+countOf(getItem(position).getClassSubjectCount());
        if(getItem(position).getOverClassCount() != null && !getItem(position).getOverClassCount().equals("")){
            // Only a non-empty over count sets the primary level. The int cast truncates, so 0.339
            // becomes 33. If the total is 0 and over is "0", 0/0 is NaN and the cast gives 0.
            float ratio = Float.valueOf(getItem(position).getOverClassCount()) / total;
            int progress = (int)(ratio*100);
            holder.class_progress.setProgress(progress);
        }else{
            holder.class_progress.setProgress(0);
        }
        // The secondary layer covers finished plus started classes, so with non-negative counts it
        // reaches at least as far as the primary one.
        if(getItem(position).getStartingClassCount() != null &&  !getItem(position).getStartingClassCount().equals("")){
            float ratio = count / total;
            int progress = (int)(ratio*100);
            holder.class_progress.setSecondaryProgress(progress);
        }else{
            holder.class_progress.setSecondaryProgress(0);
        }
        // Status "0" and "1" each pick their own icon; every other value gets the third icon, and
        // a null status throws here.
        String  state= getItem(position).getClassroomStatue();
        if(state.equals("0")){
            holder.img_status.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_kaike1));
        }else if(state.equals("1")){
            holder.img_status.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_jieke1));
        }else{
            holder.img_status.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_tingke1));
        }

        // Each counter badge is hidden at zero and shown with its number otherwise.
        if (getItem(position).getTodayCourseCount() != 0) {
            holder.tv_daishang_count.setVisibility(View.VISIBLE);
            holder.tv_daishang_count.setText(getItem(position).getTodayCourseCount() + "");
        } else {
            holder.tv_daishang_count.setVisibility(View.GONE);
        }
        if (getItem(position).getNoConfirmCount() != 0) {
            holder.tv_pingjia_count.setVisibility(View.VISIBLE);
            holder.tv_pingjia_count.setText(getItem(position).getNoConfirmCount() + "");
        } else {
            holder.tv_pingjia_count.setVisibility(View.GONE);
        }
        // Listeners are set on every bind so each one captures this row's position, not the one a
        // recycled row was built for. The callback is called without a null check, so it must be
        // registered before any tap.
        holder.tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convertViewClickInterface.getMap(getItem(position).getHomeAdress());
            }
        });
        // Opens course details for this row's classroom; SINGLE_TOP stops a repeat tap from
        // stacking a second copy when that screen is already on top.
        holder.rl_daishang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //待上
                Intent intent = new Intent(mContext, Course_Details_Activity.class);
                intent.putExtra("classroomId", getItem(position).getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        });
        // Same launch pattern, for the confirm list screen.
        holder.rl_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //待评价
                Intent intent = new Intent(mContext, Confirm_List_Activity.class);
                intent.putExtra("classroomId", getItem(position).getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        });
        // Unlike the two launches above, this one sets no intent flags.
        holder.tv_change_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Change_Teacher_Activity.class);
                intent.putExtra("classroomId", getItem(position).getId());
                mContext.startActivity(intent);
            }
        });

        // Only the last row carries the footer controls; other rows hide both so recycled views do
        // not keep them. On the last row, a mode outside 1–4 leaves both views as the recycled row
        // had them.
        if (position == dataList.size() - 1) {
            if(isHaveData == 1){
                holder.rl_zhankai.setVisibility(View.VISIBLE);
                holder.rl_shouqi.setVisibility(View.GONE);
            }else if(isHaveData == 2){
                holder.rl_zhankai.setVisibility(View.GONE);
                holder.rl_shouqi.setVisibility(View.GONE);
            }else if(isHaveData == 3){
                holder.rl_zhankai.setVisibility(View.GONE);
                holder.rl_shouqi.setVisibility(View.VISIBLE);
            }else if(isHaveData == 4){
                holder.rl_zhankai.setVisibility(View.VISIBLE);
                holder.rl_shouqi.setVisibility(View.GONE);
            }
        } else {
            holder.rl_zhankai.setVisibility(View.GONE);
            holder.rl_shouqi.setVisibility(View.GONE);
        }

        // Final copy so the anonymous listeners can reach the holder.
        final ViewHolder finalHolder = holder;
        // Hides the control at once, then passes this position to the owner's addData.
        holder.rl_zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.rl_zhankai.setVisibility(View.GONE);
                convertViewClickInterface.addData(position);
            }
        });
        // Likewise hides itself, then passes the position to reduceData.
        holder.rl_shouqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.rl_shouqi.setVisibility(View.GONE);
                convertViewClickInterface.reduceData(position);
            }
        });
        return convertView;
    }

    public int getIsHaveData() {
        return isHaveData;
    }

    /**
     * A class count that is null or empty counts as 0.
     */
    private static float countOf(String count) {
        // Non-numeric text makes Float.valueOf throw NumberFormatException.
        return count == null || count.equals("") ? 0 : Float.valueOf(count);
    }

    private ConvertViewClickInterface convertViewClickInterface;

    public void setConvertViewClickInterface(ConvertViewClickInterface convertViewClickInterface) {
        this.convertViewClickInterface = convertViewClickInterface;
    }

    /**
     * getMap receives the tapped address; addData and reduceData receive the position of the
     * footer row that was tapped.
     */
    public interface ConvertViewClickInterface {
        void getMap(String address);

        void addData(int position);

        void reduceData(int position);
    }

    /**
     * Cached child views for one row, stored as that row's tag.
     */
    class ViewHolder {
        TextView tv_grade,tv_class_number, tv_class_name, tv_person_name, tv_address, tv_class_hour, tv_daishang_count, tv_pingjia_count,tv_change_teacher;
        ProgressBar class_progress;
        ImageView img_status,tv_continue_class;
        LinearLayout rl_detail;
        RelativeLayout rl_confirm,rl_daishang,rl_zhankai,rl_shouqi;
    }
}
