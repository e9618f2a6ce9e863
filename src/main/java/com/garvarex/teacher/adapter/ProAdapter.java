/*
 * Lists Constant entries by name in item_pro rows. The list is given at construction and held by
 * reference, so later edits to it appear once notifyDataSetChanged runs. Rows are recycled through
 * a ViewHolder tag that holds the single name view.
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

public class ProAdapter extends BaseAdapter {

    private Context context;
    private List<Constant.PageBean.ListBean> datas;

    /**
     * The list must not be null, because getCount reads its size directly.
     */
    public ProAdapter(Context context, List<Constant.PageBean.ListBean> list){

        this.context = context;
        datas = list;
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
            // A new row is inflated without a parent. A recycled row returns its holder from the
            // tag.
            if (convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pro,null);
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

            return convertView;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Holds the tv_name1 view of one row.
     */
    class ViewHolder{
        TextView tvName;
    }
}
