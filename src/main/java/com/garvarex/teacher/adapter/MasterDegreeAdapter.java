/*
 * Shows dictionary options as selectable chips and passes taps to a listener registered with
 * setConvertViewClickInterface. Selection lives in each bean's select flag. getView paints chips
 * from that flag, and getValueId reads it back. This class itself only clears the flags, in
 * setListData.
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

public class MasterDegreeAdapter extends BaseAdapter {

    Context mContext;
    List<DictionariesBean.ObjBean> dataList = new ArrayList<>();
    ChoiceMasterDegreeInterface convertViewClickInterface;

    public MasterDegreeAdapter(Context c) {
        mContext = c;
    }

    /**
     * Resets the flag on the caller's own beans, so each newly supplied list starts with nothing
     * chosen.
     */
    public void setListData(List<DictionariesBean.ObjBean> list) {
        dataList = list;
        if(dataList.size()>0){
            for (int i=0;i<dataList.size();i++){
                dataList.get(i).setSelect(false);
            }
        }

    }

    public void setConvertViewClickInterface(MasterDegreeAdapter.ChoiceMasterDegreeInterface convertViewClickInterface) {
        this.convertViewClickInterface = convertViewClickInterface;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_child, null);
            holder.tv_sujectName = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_sujectName.setText(getItem(position).getLabel());

        // Both branches set the colour and the background, because a recycled chip may still carry
        // the other state's look.
        if (getItem(position).isSelect()) {
            holder.tv_sujectName.setTextColor(mContext.getResources().getColor(R.color.text_white));
            holder.tv_sujectName.setBackgroundResource(R.drawable.text_49c5db_shape_30);
        } else {
            holder.tv_sujectName.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            holder.tv_sujectName.setBackgroundResource(R.drawable.text_e7f5f5_shape_30);
        }
        final ViewHolder finalHolder = holder;
        holder.tv_sujectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the position and the label view. It must be registered
                // before the first tap, since the field is called without a null check.
                convertViewClickInterface.masterDegreeClick(position, finalHolder.tv_sujectName);

            }
        });
        return convertView;
    }

    public interface ChoiceMasterDegreeInterface {
        public void masterDegreeClick(int position, TextView view);
    }

    class ViewHolder {
        TextView tv_sujectName;
    }

    /**
     * Scans every option and keeps the value of the last selected one, returning "" when none is
     * selected. If positions 1 and 4 are both flagged, position 4's value is returned.
     */
    public String getValueId(){
        String Id="";
        for (int i=0;i<dataList.size(); i++){
            if(dataList.get(i).isSelect()){
                Id=dataList.get(i).getValue();
            }
        }
        return Id;
    }
}
