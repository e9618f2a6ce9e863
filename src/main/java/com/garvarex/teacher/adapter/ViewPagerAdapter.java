/*
 * Feeds a ViewPager with one item_phone page per LearnHeadInfo.ObjBean entry, showing a photo, two
 * name labels and a confirm button. Pages are built fresh in instantiateItem and removed in
 * destroyItem, with the inflated View serving as the page key that isViewFromObject compares by
 * identity. A tap on the confirm button passes the page position, the button and the entry's
 * mobile to the ChoicePhoneInterface set through setConvertViewClickInterface, which decides what
 * to do with them.
 */
package com.garvarex.teacher.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.model.LearnHeadInfo;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.view.RoundImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private Context mContext;

    public ViewPagerAdapter(Context mContext, List<LearnHeadInfo.ObjBean> myList) {
        this.mContext = mContext;
        // Field initializers run before the constructor body, so this assignment replaces the
        // empty list declared below; a null list here makes getCount fail.
        this.myList = myList;
    }

    List<LearnHeadInfo.ObjBean> myList = new ArrayList<>();

    @Override
    public int getCount() {
        return myList.size();
    }

    public void setConvertViewClickInterface(ChoicePhoneInterface convertViewClickInterface) {
        choicePhoneInterface = convertViewClickInterface;
    }

    /**
     * Must be set before any confirm tap, since the click handler calls it without a null check.
     */
    ChoicePhoneInterface choicePhoneInterface;

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Pages are not recycled: each call inflates a new view without a parent, and
        // container.addView below attaches it.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_phone, null);
        RoundImageView iv_my_icon = convertView.findViewById(R.id.iv_my_icon);
        TextView tv_teacher_name = convertView.findViewById(R.id.tv_teacher_name);
        TextView tv_student_name = convertView.findViewById(R.id.tv_student_name);
        final TextView tv_confirm = convertView.findViewById(R.id.tv_confirm);
        final LearnHeadInfo.ObjBean learnHeadInfo = myList.get(position);
        // A null or empty photo path skips the network load and shows the default image. Otherwise
        // Picasso loads imgHttpHead plus the path, fitted and center-cropped, with the same
        // default image as placeholder and on error; the MBusTab tag lets these requests be paused
        // or cancelled as a group.
        if (learnHeadInfo.getPhoto() != null && !learnHeadInfo.getPhoto().equals("")) {
            Picasso.with(mContext).load(HttpConstant.imgHttpHead + learnHeadInfo.getPhoto())
                    .placeholder(R.mipmap.ic_xueguan_head).fit().tag("MBusTab").centerCrop()
                    .error(R.mipmap.ic_xueguan_head).into(iv_my_icon);
        } else {
            iv_my_icon.setImageResource(R.mipmap.ic_xueguan_head);
        }
        // The name labels are set only when a value is present, so a missing name leaves the
        // layout's own text in place.
        if (learnHeadInfo.getLearnHeaderName() != null && !learnHeadInfo.getLearnHeaderName().equals("")) {
            tv_teacher_name.setText("学管老师：" + learnHeadInfo.getLearnHeaderName());
        }
        if (learnHeadInfo.getStudentName() != null && !learnHeadInfo.getStudentName().equals("")) {
            tv_student_name.setText("上课学员：" + learnHeadInfo.getStudentName());
        }
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choicePhoneInterface.callPhone(position, tv_confirm, learnHeadInfo.getMobile());
            }
        });
        // instantiateItem has to add the page to the container itself; returning the same view is
        // what lets isViewFromObject and destroyItem find it again.
        container.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface ChoicePhoneInterface {
        void callPhone(int position, TextView tv_confirm, String mobile);
    }
}
