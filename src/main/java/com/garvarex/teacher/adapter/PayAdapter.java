/*
 * Lists class records with their pay status, one row per entry supplied through setListData.
 * getView recycles rows through a ViewHolder tag. For each entry it builds a header from the day,
 * time span and pay state, then a settlement line and a total-hours line. The frozen flag is
 * checked before the settlement flag, so a frozen record reads as frozen whatever its settlement
 * state.
 */
package com.garvarex.teacher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.model.PayBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class PayAdapter extends BaseAdapter{

    Activity mContext;
    List<PayBean.PageBean.ListBean.ClassPayVOListBean> mylist = new ArrayList<>();

    public PayAdapter(Activity c) {
        mContext = c;
    }

    @Override
    public int getCount() {
        return mylist.size();
    }

    @Override
    public PayBean.PageBean.ListBean.ClassPayVOListBean getItem(int position) {
        return mylist.get(position);
    }

    public void setListData(List<PayBean.PageBean.ListBean.ClassPayVOListBean> list) {
        mylist = list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pay_record, null);
            holder.tv_class_time = convertView.findViewById(R.id.tv_class_time);
            holder.tv_zhouqi = convertView.findViewById(R.id.tv_zhouqi);
            holder.tv_gongshi = convertView.findViewById(R.id.tv_gongshi);
            holder.tv_shichang = convertView.findViewById(R.id.tv_shichang1);
            holder.view_line2 = convertView.findViewById(R.id.view_line2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hides the divider only on the last row. The else branch restores it on recycled rows.
        if(position==mylist.size()-1){
            holder.view_line2.setVisibility(View.GONE);
        }else{
            holder.view_line2.setVisibility(View.VISIBLE);
        }

        String stateText="";
        // Only the paid branch shows tv_gongshi, so the other two hide it again for reused rows.
        // Only settlementState 0 counts as unpaid: with depositStatue 0 and settlementState 2, the
        // paid branch runs.
        if(getItem(position).getDepositStatue()==1){//课酬已冻结
            stateText= " (课酬已冻结)";
            holder.tv_gongshi.setVisibility(View.GONE);
            holder.tv_zhouqi.setText("还没到结算课酬的时间哦~");
        }else{
            if(getItem(position).getSettlementState()==0){//未发放
                stateText= " (课酬未发放)";
                holder.tv_gongshi.setVisibility(View.GONE);
                holder.tv_zhouqi.setText("还没到结算课酬的时间哦~");

            }else{//已发放
                stateText= " (课酬已发放)";
                holder.tv_gongshi.setVisibility(View.VISIBLE);
                // With 12 last-period hours, this line reads 上个结算周期：12课时, and the remark below it
                // is wrapped in parentheses.
                holder.tv_zhouqi.setText("上个结算周期："+getItem(position).getLastSettlementPeriodHours()+"课时");
                holder.tv_gongshi.setText("("+ getItem(position).getLastSettlementPeriodRemark()+")");
            }
        }


        // Uses the same rule as the journal rows: HH:mm in the default zone, and only the start
        // time when the end is 0.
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
        // With nowClassCount 20 and facultyDeposit 4, this reads 上课总时长：20课时   (前4课时冻结).
        holder.tv_shichang.setText("上课总时长："+getItem(position).getNowClassCount()+"课时   (前"+getItem(position).getFacultyDeposit()+"课时冻结)");

        return convertView;
    }

    static class ViewHolder {
        TextView tv_class_time;
        TextView tv_shichang;
        TextView tv_gongshi;
        TextView tv_zhouqi;
        View view_line2;

    }
}
