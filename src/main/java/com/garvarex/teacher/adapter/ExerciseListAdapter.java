/*
 * Lists exercise groups in a RecyclerView, with two ways to supply rows. The Context constructor
 * starts with an empty list that setListData later replaces, while the Activity constructor shares
 * the caller's list from the start. Either way the caller changes the list and calls
 * notifyDataSetChanged. Each bind shows the title and wires the row's RelativeLayout to forward
 * the group id and that layout to the listener set with setConvertViewClickInterface.
 */
package com.garvarex.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.model.ExerciseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Exercise groups, one row per group showing its title. Tapping a row hands the group id and the
 * row view to choiceStudent.
 */
public class ExerciseListAdapter extends RecyclerView.Adapter<ExerciseListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Package-visible and held by reference to whichever list was last handed in; empty until
     * then, so there are zero rows.
     */
    List<ExerciseBean.PageBean.ListBean> myList = new ArrayList<>();
    /**
     * While null, row taps are ignored.
     */
    private ConvertViewClickInterfaceOne convertViewClickInterface;

    public ExerciseListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list, so rows appended to it show after notifyDataSetChanged.
     */
    public ExerciseListAdapter(Activity content, List<ExerciseBean.PageBean.ListBean> data) {
        mContext = content;
        myList = data;
    }

    /**
     * Keeps the caller's list by reference and does not notify.
     */
    public void setListData(List<ExerciseBean.PageBean.ListBean> list) {
        myList = list;
    }

    public void setConvertViewClickInterface(ConvertViewClickInterfaceOne convertViewClickInterface) {
        this.convertViewClickInterface = convertViewClickInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_exercise, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ExerciseBean.PageBean.ListBean bean = myList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.rlExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (convertViewClickInterface != null) {
                    // bean and holder are the ones from this bind; binding the holder again
                    // installs a new listener with the new bean, so a tap reports the group the
                    // row shows now.
                    convertViewClickInterface.choiceStudent(bean.getId(), holder.rlExercise);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public interface ConvertViewClickInterfaceOne {
        /**
         * itemView is the tapped row's rl_exercise layout, not the holder's root view.
         */
        void choiceStudent(String id, RelativeLayout itemView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlExercise;
        TextView tvTitle;

        ViewHolder(View view) {
            super(view);
            rlExercise = view.findViewById(R.id.rl_exercise);
            tvTitle = view.findViewById(R.id.tv_exercise_title);
        }
    }
}
