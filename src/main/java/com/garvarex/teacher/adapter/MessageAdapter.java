/*
 * Feeds a ListView with system messages using the view-holder pattern. getView inflates
 * item_message only when no recycled row is offered, caches the three TextViews in the row's tag,
 * and rebinds title, time, content and read colour on every call. The caller supplies the list
 * through setListData and the tap receiver through setConvertViewClickInterface, and calls
 * notifyDataSetChanged after changing the list. A tap reports the row position, the message id and
 * that row's content TextView.
 */
package com.garvarex.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.model.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * System messages with title, time and content. Unread content is dark and read content grey.
 * Tapping a row hands its position, message id and content view to readMsgNotify.
 */
public class MessageAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Empty until setListData; read live, so changes to the caller's list show after
     * notifyDataSetChanged.
     */
    List<MessageBean.PageBean.ListBean> mylist = new ArrayList<>();
    private ConvertViewClickInterface convertViewClickInterface;

    public MessageAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference and does not notify.
     */
    public void setListData(List<MessageBean.PageBean.ListBean> list) {
        mylist = list;
    }

    public void setConvertViewClickInterface(ConvertViewClickInterface convertViewClickInterface) {
        this.convertViewClickInterface = convertViewClickInterface;
    }

    @Override
    public int getCount() {
        return mylist.size();
    }

    @Override
    public MessageBean.PageBean.ListBean getItem(int position) {
        return mylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no row to recycle: inflate one and cache its views in
        // the tag; otherwise reuse the cached holder and skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout params on item_message's root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, null);
            holder.tv_title = convertView.findViewById(R.id.tv_msg_title);
            holder.tv_time = convertView.findViewById(R.id.tv_msg_time);
            holder.tv_content = convertView.findViewById(R.id.tv_msg_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(getItem(position).getTitle());
        holder.tv_time.setText(getItem(position).getCreateTime());
        holder.tv_content.setText(getItem(position).getContent());
        // Set in both states, because recycled rows would otherwise keep another message's colour.
        if ("0".equals(getItem(position).getIsRead())) {
            // Reached only for isRead "0"; any other value, null included, goes to the grey
            // branch.
            holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.color_black_333333));
        } else {
            holder.tv_content.setTextColor(mContext.getResources().getColor(R.color.text_808080));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position and holder from this getView call; a recycled row gets a new
                // listener on its next getView, so the reported position follows the message the
                // row shows now.
                convertViewClickInterface.readMsgNotify(position, getItem(position).getId(), holder.tv_content);
            }
        });
        return convertView;
    }

    public interface ConvertViewClickInterface {
        /**
         * tvContent is the content TextView of the tapped row.
         */
        void readMsgNotify(int position, String readMsgNotifyId, TextView tvContent);
    }

    static class ViewHolder {
        TextView tv_title, tv_time, tv_content;
    }
}
