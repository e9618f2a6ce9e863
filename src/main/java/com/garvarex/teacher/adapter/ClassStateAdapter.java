/*
 * Shows dictionary entries as labelled cells and lets one be picked, judged by each
 * DictionariesBean.ObjBean's select flag. setListData installs the entries with all flags cleared,
 * getView paints a selected cell white on the filled shape and an unselected one blue on the pale
 * shape, and taps go to the ChoiceStatusInterface with the tapped cell's TextView. getValueId then
 * turns the flags into the chosen entry's value.
 */
package com.garvarex.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.model.DictionariesBean;

import java.util.ArrayList;
import java.util.List;

public class ClassStateAdapter extends BaseAdapter{
    Context mContext;
    List<DictionariesBean.ObjBean> dataList = new ArrayList<>();
    public ClassStateAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The size check only skips the loop; an empty list is still stored.
     */
    public void setListData(List<DictionariesBean.ObjBean> list){
        this.dataList = list;
        if(dataList.size()>0){
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setSelect(false);
            }
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public DictionariesBean.ObjBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_gridview_child,null);
            holder.tv_sujectName=convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        holder.tv_sujectName.setText(getItem(position).getLabel());
        // Both branches set text color and background, since a recycled view may still carry the
        // other state's styling.
        if(getItem(position).isSelect()){
            holder.tv_sujectName.setTextColor(mContext.getResources().getColor(R.color.text_white));
            holder.tv_sujectName.setBackgroundResource(R.drawable.text_49c5db_shape_30);
        }else {
            holder.tv_sujectName.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            holder.tv_sujectName.setBackgroundResource(R.drawable.text_e7f5f5_shape_30);
        }
        final ViewHolder finalHolder = holder;
        holder.tv_sujectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convertViewClickInterface.choiceStatusClick(position, finalHolder.tv_sujectName);
            }
        });

        return convertView;
    }
    /**
     * Scans every entry and overwrites on each match, so the result is the last selected value:
     * with entries 1 and 3 flagged it returns entry 3's value, and with none flagged it returns
     * the empty string.
     */
    public String getValueId(){
        String Id="";
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isSelect()){
                Id=dataList.get(i).getValue();
            }
        }
        return Id;
    }
    /**
     * getView's click handler calls this without a check, so it must be set before any cell can be
     * tapped.
     */
    ChoiceStatusInterface convertViewClickInterface;
    public void setConvertViewClickInterface(ChoiceStatusInterface convertViewClickInterface) {
        this.convertViewClickInterface = convertViewClickInterface;
    }
    public  interface ChoiceStatusInterface {
        void choiceStatusClick(int position, TextView view);

    }
    class ViewHolder {
        TextView tv_sujectName;
    }
}
