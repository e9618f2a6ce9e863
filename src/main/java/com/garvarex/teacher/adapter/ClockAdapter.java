/*
 * Binds punch-card records to rows. Each row shows the date tagged normal or abnormal, start and
 * end punch times and places, a duration and an hour count. The owner replaces the list with
 * setListData and must refresh the view itself. Rows are recycled through a static ViewHolder kept
 * in the view tag. Each bind rewrites every text and the divider, so no value carries over from a
 * previous record.
 */
package com.garvarex.teacher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.model.CardRecord;
import com.garvarex.teacher.util.MTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class ClockAdapter extends BaseAdapter {
    /**
     * Held by reference: setListData swaps it in without copying.
     */
    List<CardRecord.PageBean.ListBean.PunchCardVOListBean> mylist = new ArrayList<>();
    Activity mContext;

    public ClockAdapter(Activity context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mylist.size();
    }

    @Override
    public CardRecord.PageBean.ListBean.PunchCardVOListBean getItem(int position) {
        return mylist.get(position);
    }

    public void setListData(List<CardRecord.PageBean.ListBean.PunchCardVOListBean> list) {
        mylist = list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_clock_record, null);
            // The field-to-id pairing decides where each text lands. Start time goes to
            // tv_logistic_tracking_address, start place to tv_logistic_tracking_time and duration
            // to tv_logistic_tracking_address3. End time and end place go to the two ids ending in
            // 4.
            holder.tv_class_time = convertView.findViewById(R.id.tv_class_time);
            holder.tv_shangke_time = convertView.findViewById(R.id.tv_logistic_tracking_address);
            holder.tv_shangke_address = convertView.findViewById(R.id.tv_logistic_tracking_time);
            holder.tv_shangke_shichang = convertView.findViewById(R.id.tv_logistic_tracking_address3);
            holder.tv_shichang = convertView.findViewById(R.id.tv_shichang);
            holder.tv_xiake_time = convertView.findViewById(R.id.tv_logistic_tracking_address4);
            holder.tv_xiake_address = convertView.findViewById(R.id.tv_logistic_tracking_time4);
            holder.view_line2 = convertView.findViewById(R.id.view_line2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The connecting line is hidden on the last row only, and shown again when that view is
        // recycled for another row.
        if(position == mylist.size()-1){
            holder.view_line2.setVisibility(View.GONE);
        }else{
            holder.view_line2.setVisibility(View.VISIBLE);
        }
        String stateText;
        // Only state 0 counts as normal; any other value is labelled abnormal.
        if (getItem(position).getTakingClassState() == 0) {
            stateText = " (打卡正常)";
        } else {
            stateText = " (打卡异常)";
        }
        // Formatters are built on each bind with the device's default locale and time zone, so the
        // same millis can show a different date or time in another zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        GregorianCalendar gc = new GregorianCalendar();
        // Both the date line and the start punch time come from startRecordTime.
        gc.setTimeInMillis(getItem(position).getStartRecordTime());
        holder.tv_class_time.setText(dateFormat.format(gc.getTime()) + stateText);
        holder.tv_shangke_time.setText("上课打卡："+format.format(gc.getTime()));

        if(getItem(position).getStartClassAddress() != null && !getItem(position).getStartClassAddress().equals("")){
            holder.tv_shangke_address.setText("打卡位置："+ getItem(position).getStartClassAddress());
        }else{
            holder.tv_shangke_address.setText("打卡位置：");
        }
        // An end time of 0 means no end punch: the label is left empty, and the duration below is
        // skipped as well.
        if(getItem(position).getEndRecordTime() != 0){
            GregorianCalendar gc1 = new GregorianCalendar();
            gc1.setTimeInMillis(getItem(position).getEndRecordTime());
            holder.tv_xiake_time.setText("下课打卡："+format.format(gc1.getTime()));
        }else{
            holder.tv_xiake_time.setText("下课打卡：");
        }

        if(getItem(position).getEndClassAddress() != null && !getItem(position).getEndClassAddress().equals("")){
            holder.tv_xiake_address.setText("打卡位置："+ getItem(position).getEndClassAddress());
        }else{
            holder.tv_xiake_address.setText("打卡位置：");
        }
        if(getItem(position).getEndRecordTime() != 0){
            // CalculateTime takes the end time first, then the start time.
            holder.tv_shangke_shichang.setText("上课时长："+ MTimeUtil.CalculateTime(getItem(position).getEndRecordTime() , getItem(position).getStartRecordTime()));
        }else{
            holder.tv_shangke_shichang.setText("上课时长：");
        }
        // Hours are shown as given, in parentheses; null or empty clears the text so a recycled
        // row shows nothing stale.
        if(getItem(position).getHours() != null && !getItem(position).getHours().equals("")){
            holder.tv_shichang.setText("(" + getItem(position).getHours() + "课时)");
        }else{
            holder.tv_shichang.setText("");
        }
        return convertView;
    }

    static class ViewHolder {
        View view_line2;
        TextView tv_shichang, tv_shangke_time, tv_shangke_address, tv_shangke_shichang, tv_xiake_time, tv_xiake_address, tv_class_time;
    }
}
