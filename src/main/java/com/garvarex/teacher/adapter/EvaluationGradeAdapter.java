/*
 * Shows selectable labels backed by DictionariesBean.ObjBean items, drawing each cell as selected
 * or not from its isSelect flag. setListData clears every flag, getView draws the cells and hands
 * taps to the ChoiceEvaluationInterface, and getValueId reads the selected value back. The adapter
 * never sets a flag to true itself; the listener gets the tapped position and label view for that.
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

public class EvaluationGradeAdapter extends BaseAdapter {

    Context mContext;
    List<DictionariesBean.ObjBean> dataList = new ArrayList<>();
    ChoiceEvaluationInterface convertViewClickInterface;

    public EvaluationGradeAdapter(Context context) {
        mContext = context;
    }

    public void setListData(List<DictionariesBean.ObjBean> list) {
        // Clears selection on the caller's own objects, so a new list starts with nothing chosen;
        // the size check only skips an empty loop.
        dataList = list;
        if (dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setSelect(false);
            }
        }
    }

    public void setConvertViewClickInterface(ChoiceEvaluationInterface convertViewClickInterface) {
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
        // The position serves as the id, since the items supply no other id here.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the layout params on the XML root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_child, null);
            holder.tv_sujectName = convertView.findViewById(R.id.tv_name);
            // Storing the holder on the view lets a reused convertView skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        holder.tv_sujectName.setText(getItem(position).getLabel());
        // Colour and background are set in both branches because a reused cell may still show the
        // other state.
        if (getItem(position).isSelect()) {
            holder.tv_sujectName.setTextColor(mContext.getResources().getColor(R.color.text_white));
            holder.tv_sujectName.setBackgroundResource(R.drawable.text_49c5db_shape_30);
        } else {
            holder.tv_sujectName.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            holder.tv_sujectName.setBackgroundResource(R.drawable.text_e7f5f5_shape_30);
        }

        holder.tv_sujectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped position and label to the listener, which must be set before
                // any cell is tapped.
                convertViewClickInterface.choiceEvaluationClick(position, holder.tv_sujectName);
            }
        });


        return convertView;
    }


    class ViewHolder {
        TextView tv_sujectName;

    }

    public interface ChoiceEvaluationInterface {

        void choiceEvaluationClick(int position, TextView tv_sujectName);
    }

    public String getValueId() {
        String Id = "";
        // The whole list is scanned, so when several items are selected the last one's value is
        // returned; with none selected the result is "".
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isSelect()) {
                Id = dataList.get(i).getValue();


            }
        }

        return Id;
    }

}
