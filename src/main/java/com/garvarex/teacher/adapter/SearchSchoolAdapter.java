/*
 * Lists schools by name and hands the tapped school's id and name to a listener set with
 * setConvertViewClickInterface. Like ProAdapter, it reads Constant entries from a list held by
 * reference. Here each row comes from item_search_school, and the whole row is clickable.
 */
package com.garvarex.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.model.Constant;

import java.util.List;

public class SearchSchoolAdapter extends BaseAdapter {

    private Context context;
    private List<Constant.PageBean.ListBean> datas;
    private ConvertViewClickInterface convertViewClickInterface;

    public SearchSchoolAdapter(Context context, List<Constant.PageBean.ListBean> list){

        this.context = context;
        datas = list;
    }

    public void setConvertViewClickInterface(ConvertViewClickInterface convertViewClickInterface) {
        this.convertViewClickInterface = convertViewClickInterface;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Constant.PageBean.ListBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // Inflates only when no recycled view is given. Otherwise it takes back the cached
            // name view from the tag.
            if (convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_school,null);
                holder = new ViewHolder();
                try {
                    holder.tvName = convertView.findViewById(R.id.tv_name1);
                    convertView.setTag(holder);
                } catch (Exception e) {
                    return null;
                }
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.tvName.setText(datas.get(position).getConstantName()+"");
            // The row listener is replaced on every bind so its captured position follows
            // recycling, and the entry is read at tap time. A listener must be set before any tap,
            // since it is called without a null check.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    convertViewClickInterface.getSchoolInfo(datas.get(position).getId(),datas.get(position).getConstantName());
                }
            });

            return convertView;
        } catch (Exception e) {
            return null;
        }
    }

    class ViewHolder{
        TextView tvName;
    }

    /**
     * Receives the tapped school's id and its display name.
     */
    public interface ConvertViewClickInterface{
        void getSchoolInfo(String id,String schoolName);
    }
}
