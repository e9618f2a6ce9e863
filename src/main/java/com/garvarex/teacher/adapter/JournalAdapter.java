/*
 * Shows a list of class-record entries with the date, time span and whether a journal has been
 * filed, plus tappable homework and feedback fields. The caller supplies entries with setListData,
 * and the ListView pulls rows through getCount, getItem and getView. getView inflates
 * item_journal_record only when no recycled view is offered and keeps its children in a ViewHolder
 * tag. It then rewrites every state-dependent property on each bind, so a reused row keeps nothing
 * from its previous entry.
 */
package com.garvarex.teacher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garvarex.teacher.R;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.JournalRecord;
import com.garvarex.teacher.ui.MSubmit_Journal_Activity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class JournalAdapter extends BaseAdapter{

    Activity mContext;
    /**
     * Starts empty so getCount returns 0 before any data arrives.
     */
    List<JournalRecord.PageBean.ListBean.PunchCardLogVOListBean> mylist = new ArrayList<>();

    public JournalAdapter(Activity c) {
        mContext = c;
    }

    @Override
    public int getCount() {
        return mylist.size();
    }

    @Override
    public JournalRecord.PageBean.ListBean.PunchCardLogVOListBean getItem(int position) {
        return mylist.get(position);
    }

    /**
     * Keeps the caller's list itself, not a copy, and triggers no redraw, so rows change only
     * after notifyDataSetChanged is called.
     */
    public void setListData(List<JournalRecord.PageBean.ListBean.PunchCardLogVOListBean> list) {
        mylist = list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null parent is passed to inflate, and the found children are cached in the tag so
        // recycled rows skip the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_journal_record, null);
            holder.tv_class_time = convertView.findViewById(R.id.tv_class_time);
            holder.tv_zuoye_value = convertView.findViewById(R.id.tv_zuoye_value);
            holder.tv_fankui_value = convertView.findViewById(R.id.tv_fankui_value);
            holder.view_line2 = convertView.findViewById(R.id.view_line2);
            holder.tv_zuoye_statu = convertView.findViewById(R.id.tv_zuoye_statu);
            holder.tv_fankui_statu = convertView.findViewById(R.id.tv_fankui_statu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The divider is hidden only on the last row. The else branch is needed because a recycled
        // view that was last may now sit mid-list. With 3 entries, position 2 hides it and
        // positions 0 and 1 show it.
        if(position==mylist.size()-1){
            holder.view_line2.setVisibility(View.GONE);
        }else{
            holder.view_line2.setVisibility(View.VISIBLE);
        }

        String stateText="";
        // State 0 turns both value fields into submit prompts in the highlight colour and shows
        // the two status markers. Any other value shows the stored homework and class conclusion
        // in the title colour and hides the markers.
        if(getItem(position).getWorkConclusionState()==0){//提交日志
            stateText= " (日志异常)";
            holder.tv_zuoye_value.setText("立即提交>>");
            holder.tv_zuoye_value.setTextColor(mContext.getResources().getColor(R.color.text_jilv_color));
            holder.tv_fankui_value.setText("立即提交>>");
            holder.tv_fankui_value.setTextColor(mContext.getResources().getColor(R.color.text_jilv_color));
            holder.tv_zuoye_statu.setVisibility(View.VISIBLE);
            holder.tv_fankui_statu.setVisibility(View.VISIBLE);
        }else{
            stateText= " (日志正常)";
            holder.tv_zuoye_value.setText(getItem(position).getHomeWork());
            holder.tv_zuoye_value.setTextColor(mContext.getResources().getColor(R.color.text_title_color));
            holder.tv_fankui_value.setText(getItem(position).getClassConclusion());
            holder.tv_fankui_value.setTextColor(mContext.getResources().getColor(R.color.text_title_color));
            holder.tv_zuoye_statu.setVisibility(View.GONE);
            holder.tv_fankui_statu.setVisibility(View.GONE);
        }

        // Times print as 24-hour HH:mm in the default time zone. An end time of 0 counts as not
        // recorded, so a 9:05 start with a 10:40 end gives "09:05 — 10:40", while the same start
        // with end 0 gives "09:05".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

        GregorianCalendar gc = new GregorianCalendar();//创建Calendar对象。
        gc.setTimeInMillis(getItem(position).getStartRecordTime());

        GregorianCalendar gc1 = new GregorianCalendar();//创建Calendar对象。
        gc1.setTimeInMillis(getItem(position).getEndRecordTime());

        String timeTemp="";
        if(getItem(position).getEndRecordTime()!=0){
            timeTemp=simpleDateFormat.format(gc.getTime())+" — "+simpleDateFormat.format(gc1.getTime());
        }else{
            timeTemp=simpleDateFormat.format(gc.getTime());
        }

        holder.tv_class_time.setText(getItem(position).getClassRecordDay()+"  "+timeTemp+stateText);

        // Listeners are set again on each bind so the captured position matches the entry now
        // shown, and the item is read at tap time. When the state is not 0, the tap does nothing.
        holder.tv_zuoye_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(getItem(position).getWorkConclusionState()==0){//提交日志
                    if(getItem(position).getSubmitState()==1){//已打下课卡
                        // SINGLE_TOP reuses the submit screen if it is already on top rather than
                        // stacking a second one. fromPage "record" is passed along with both ids.
                        Intent intent=new Intent(mContext, MSubmit_Journal_Activity.class);
                        intent.putExtra("classRecordId",getItem(position).getId());
                        intent.putExtra("classroomId",getItem(position).getClassroomId());
                        intent.putExtra("fromPage","record");
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(intent);
                    }else{
                        // A submitState other than 1 only shows a long toast.
                        CustomToast.ImageToast(mContext,"还没打下课卡，不能提交反馈。",Toast.LENGTH_LONG);
                    }

                }

            }
        });

        // Same behaviour as the homework field, so either field opens the same screen with the
        // same extras.
        holder.tv_fankui_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getItem(position).getWorkConclusionState()==0){//提交日志
                    if(getItem(position).getSubmitState()==1){//已经打下课卡
                        Intent intent=new Intent(mContext, MSubmit_Journal_Activity.class);
                        intent.putExtra("classRecordId",getItem(position).getId());
                        intent.putExtra("classroomId",getItem(position).getClassroomId());
                        intent.putExtra("fromPage","record");
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(intent);
                    }else{
                        CustomToast.ImageToast(mContext,"还没打下课卡，不能提交反馈。",Toast.LENGTH_LONG);
                    }

                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tv_class_time;
        TextView tv_zuoye_value;
        TextView tv_fankui_value;
        View view_line2;
        TextView tv_zuoye_statu;
        TextView tv_fankui_statu;
    }
}
