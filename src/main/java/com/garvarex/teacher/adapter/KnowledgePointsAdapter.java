/*
 * Displays a test's knowledge points as a numbered list in a RecyclerView, with no click handling.
 * The caller sets the list with setListData and then notifies the adapter; each bind builds the
 * row text from the position and the point's name.
 */
package com.garvarex.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.model.AnswerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The knowledge points a test covered, one numbered row each, e.g. "1. 一元一次方程".
 */
public class KnowledgePointsAdapter extends RecyclerView.Adapter<KnowledgePointsAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Empty until setListData, so no rows show; afterwards the caller's list is kept by reference.
     */
    List<AnswerBean.ObjBean.QuestionKnowledgeListBean> myList = new ArrayList<>();

    public KnowledgePointsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference and does not notify.
     */
    public void setListData(List<AnswerBean.ObjBean.QuestionKnowledgeListBean> list) {
        myList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_knowledge_point, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Numbers start at 1: position 0 with name X shows "1. X", position 4 shows "5. X".
        holder.tvKnowledge.setText((position + 1) + ". " + myList.get(position).getKnowledgeName());
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvKnowledge;

        ViewHolder(View view) {
            super(view);
            tvKnowledge = view.findViewById(R.id.tv_knowledge_name);
        }
    }
}
