/*
 * Lists the teacher's students, one row each showing the student's name, the study manager's name,
 * the subject and a photo. Tapping a row opens the student's detail screen. Rows are inflated once
 * and recycled. The ViewHolder's ButterKnife.bind call fills its fields from the row, and getView
 * then rewrites the text, image and click target on every bind.
 */
package com.garvarex.teacher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvarex.teacher.R;
import com.garvarex.teacher.model.StudentBean;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.Student_Details_Activity;
import com.garvarex.teacher.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StudentAdapter extends BaseAdapter {

    Activity mContext;
    List<StudentBean.ObjBean> mylist = new ArrayList<>();

    public StudentAdapter(Activity c) {
        mContext = c;
    }

    /**
     * Keeps the caller's list by reference and does not redraw. Rows update only after
     * notifyDataSetChanged.
     */
    public void setListData(List<StudentBean.ObjBean> list) {
        mylist = list;
    }

    @Override
    public int getCount() {
        return mylist.size();
    }

    @Override
    public StudentBean.ObjBean getItem(int position) {
        return mylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_student, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // As the ids stand, tvDate carries the student's name and tvClassTime the subject.
        holder.tvDate.setText(getItem(position).getStudentName());
        holder.tvStatus.setText("学管师："+getItem(position).getLearnHeaderName());
        holder.tvClassTime.setText(getItem(position).getSubjectName());

        // A missing or empty photo path uses the bundled icon with no request. Otherwise the URL is
        // the image host prefix plus the stored path.
        if (TextUtils.isEmpty(getItem(position).getParentPhotoUrl())) {
            holder.ivMyIcon.setImageResource(R.mipmap.ic_girl);
        } else {
            // Shows the girl icon while loading and on failure, and scales the image to the view's
            // bounds with centre cropping. The "MyTab" tag groups the request so all requests
            // under that tag can be paused or cancelled together. Loading into the same view
            // replaces any request left by the row's former entry.
            Picasso.with(mContext)
                    .load(HttpConstant.imgHttpHead + getItem(position).getParentPhotoUrl())
                    .placeholder((R.mipmap.ic_girl))
                    .fit()
                    .tag("MyTab")
                    .centerCrop()
                    .error(R.mipmap.ic_girl)
                    .into(holder.ivMyIcon);
        }

        // Set on each bind so the detail screen receives the current entry's student id, tutorial
        // subject and grade.
        holder.rl_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, Student_Details_Activity.class);
                intent.putExtra("studentId", getItem(position).getStudentId());
                intent.putExtra("classTutorialSubject", getItem(position).getClassTutorialSubject());
                intent.putExtra("classGrade", getItem(position).getClassGrade());
                mContext.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Each annotation names the view id for its field. The binding runs once per inflated row, in
     * the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.rl_top)
        RelativeLayout rl_top;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_class_time)
        TextView tvClassTime;
        @BindView(R.id.iv_my_icon1)
        RoundImageView ivMyIcon;
        @BindView(R.id.view_line5)
        View viewLine5;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
