/*
 * Shows one coloured cell per answered question in a RecyclerView. The caller hands over the
 * result list with setListData and the tap receiver with setConvertViewClickInterface, then calls
 * notifyDataSetChanged itself, because setListData does not. Each bind sets the label and the
 * right or wrong colour and installs a click that forwards the cell's position. The list starts
 * empty, so the grid shows nothing until data is set.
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
 * Grid of per-question results: each cell shows the question's sort label, blue when answered
 * right and red when wrong. Tapping a cell reports its position to checkDetail.
 */
public class AccuracyRateAdapter extends RecyclerView.Adapter<AccuracyRateAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts as an empty list so getItemCount returns 0 before setListData; afterwards it is the
     * caller's own list, not a copy.
     */
    List<AnswerBean.ObjBean.AnswerValiditysBean> myList = new ArrayList<>();
    /**
     * Optional; while it is null, taps on cells do nothing.
     */
    private ConvertViewClickInterface convertViewClickInterface;

    public AccuracyRateAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference and does not notify.
     */
    public void setListData(List<AnswerBean.ObjBean.AnswerValiditysBean> list) {
        myList = list;
    }

    public void setConvertViewClickInterface(ConvertViewClickInterface convertViewClickInterface) {
        this.convertViewClickInterface = convertViewClickInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_accuracy_rate, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AnswerBean.ObjBean.AnswerValiditysBean bean = myList.get(position);
        holder.tvSort.setText(bean.getSort());
        // Both colours are set on every bind, so a recycled cell never keeps the colour of the
        // question it showed before.
        holder.tvSort.setBackgroundColor(mContext.getResources().getColor(bean.isRight() ? R.color.text_blue : R.color.text_d53b43));
        holder.tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (convertViewClickInterface != null) {
                    // The position is the one from this bind; binding the holder again replaces
                    // this listener with one carrying the new position.
                    convertViewClickInterface.checkDetail(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * index is a position in the list last given to setListData.
     */
    public interface ConvertViewClickInterface {
        void checkDetail(int index);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSort;

        ViewHolder(View view) {
            super(view);
            tvSort = view.findViewById(R.id.tv_question_sort);
        }
    }
}
