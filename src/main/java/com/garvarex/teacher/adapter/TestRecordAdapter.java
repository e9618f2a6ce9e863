/*
 * Lists one student's test records in a RecyclerView. The caller sets the list with setListData
 * and notifies the adapter. Each bind shows title and creation date and makes the whole row open
 * Test_Result_Activity for the record's groups_users_id, the same screen and extra key TestAdapter
 * uses.
 */
package com.garvarex.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.model.TestRecord;
import com.garvarex.teacher.ui.Test_Result_Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * A student's test records: title and time per row. Tapping a row opens that answer set's result.
 */
public class TestRecordAdapter extends RecyclerView.Adapter<TestRecordAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Empty until setListData, so no rows show before it; kept by reference afterwards.
     */
    List<TestRecord.PageBean.ListBean> myList = new ArrayList<>();

    public TestRecordAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference and does not notify.
     */
    public void setListData(List<TestRecord.PageBean.ListBean> list) {
        myList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_test_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TestRecord.PageBean.ListBean bean = myList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvTime.setText(bean.getCreateDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Test_Result_Activity.class);
                // bean is the one from this bind; binding the holder again installs a fresh
                // listener with the new record.
                intent.putExtra("groups_users_id", bean.getGroups_users_id());
                // With SINGLE_TOP, a result screen already on top is reused instead of stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTime;

        ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_record_title);
            tvTime = view.findViewById(R.id.tv_record_time);
        }
    }
}
