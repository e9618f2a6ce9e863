/*
 * Renders students as checkbox rows and tracks which are chosen through each StudentBean.ObjBean's
 * own select flag. setListData installs the data and clears every flag, getView draws each flag as
 * the checkbox state and forwards taps to the registered ConvertViewClickInterface, and
 * getSelectList reads the flags back. The adapter never changes a flag itself, so the checked
 * state shown on later binds follows whatever the listener writes to the beans.
 */
package com.garvarex.teacher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.garvarex.teacher.R;
import com.garvarex.teacher.model.StudentBean;

import java.util.ArrayList;
import java.util.List;

public class ChoiceStudentAdapter extends BaseAdapter {
    private ConvertViewClickInterface convertViewClickInterface;
    Activity mContext;
    List<StudentBean.ObjBean> mylist=new ArrayList<>();
    public ChoiceStudentAdapter(Activity context){
        this.mContext=context;
    }

    public void setConvertViewClickInterface(ConvertViewClickInterface convertViewClickInterface) {
        this.convertViewClickInterface = convertViewClickInterface;
    }

    @Override
    public int getCount() {
        return mylist.size();
    }

    @Override
    public StudentBean.ObjBean getItem(int position) {
        return mylist.get(position);
    }

    /**
     * Keeps the given list itself rather than a copy, so clearing the flags also clears them on
     * the caller's objects; an empty list leaves nothing to reset.
     */
    public void setListData(List<StudentBean.ObjBean> list){
        this.mylist=list;
        for (int i = 0; i < mylist.size(); i++) {
            mylist.get(i).setSelect(false);

        }
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choice_student, null);

            holder.check_box0 = convertView.findViewById(R.id.check_box0);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.check_box0.setText(getItem(position).getStudentName());
        holder.check_box0.setChecked(getItem(position).isSelect());

        final ViewHolder finalHolder = holder;
        // The listener is set again on every bind because a recycled row would otherwise keep a
        // listener holding an earlier row's position.
        holder.check_box0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convertViewClickInterface.convertViewClick(position,finalHolder.check_box0);
            }
        });
            return convertView;
    }


    public interface ConvertViewClickInterface {
        void convertViewClick(int postion, CheckBox view);
    }

    static class ViewHolder {
        CheckBox check_box0;
    }

    /**
     * Builds a new list, in display order, of only the beans whose flag is set; with nothing
     * selected it returns an empty list, not null.
     */
    public List<StudentBean.ObjBean> getSelectList(){
        List<StudentBean.ObjBean> selectList=new ArrayList<>();
        for (int i = 0; i < mylist.size(); i++) {
            if(mylist.get(i).isSelect()){
                selectList.add(mylist.get(i));
            }
        }
        return selectList;
    }
}
