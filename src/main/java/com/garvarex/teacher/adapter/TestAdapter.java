/*
 * Feeds a ListView of tests with the view-holder pattern: a new item_test row is inflated only
 * when there is nothing to recycle, and every getView rebinds title, student name and creation
 * date. The caller sets the list with setListData and calls notifyDataSetChanged. Tapping a row
 * starts Test_Result_Activity with that test's groups_users_id.
 */
package com.garvarex.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.model.TestBean;
import com.garvarex.teacher.ui.Test_Result_Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The test list: title, student and time per row. Tapping a row opens that answer set's result.
 */
public class TestAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Empty until setListData; read live, so later changes to the caller's list show after a
     * notify.
     */
    List<TestBean.PageBean.ListBean> mylist = new ArrayList<>();

    public TestAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference and does not notify.
     */
    public void setListData(List<TestBean.PageBean.ListBean> list) {
        mylist = list;
    }

    @Override
    public int getCount() {
        return mylist.size();
    }

    @Override
    public TestBean.PageBean.ListBean getItem(int position) {
        return mylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so they change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Without a row to recycle, inflate one and cache its TextViews in the tag so later calls
        // skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_test, null);
            holder.tv_title = convertView.findViewById(R.id.tv_test_title);
            holder.tv_student = convertView.findViewById(R.id.tv_test_student);
            holder.tv_time = convertView.findViewById(R.id.tv_test_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(getItem(position).getTitle());
        holder.tv_student.setText(getItem(position).getStudentName());
        holder.tv_time.setText(getItem(position).getCreateDate());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Test_Result_Activity.class);
                // position is the one of this getView call; rebinding a recycled row replaces the
                // listener, so a tap reads the item the row shows now.
                intent.putExtra("groups_users_id", getItem(position).getGroups_users_id());
                // SINGLE_TOP reuses the result screen when it is already on top instead of opening
                // a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tv_title, tv_student, tv_time;
    }
}
