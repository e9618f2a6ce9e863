/*
 * Displays one system message received as the Serializable extra "message", a
 * MessageBean.PageBean.ListBean. The title, creation time and content are copied into three text
 * views once, in initView. The screen is read-only: it registers no listeners and sends nothing
 * back, and its analytics page is reported from onResume and onPause.
 */
package com.garvarex.teacher.ui;

import android.widget.TextView;

import com.garvarex.teacher.R;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.model.MessageBean;
import com.garvarex.teacher.view.HeaderLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows one system message, passed by Message_Activity as the Serializable extra "message":
 * its title, time and full content. Marking it read is done by the list before this opens.
 */
public class Message_Detail_Activity extends Base_SwipeBackActivity {
    private final String mPageName = "Message_Detail_Activity";
    TextView tv_msg_title, tv_msg_time, tv_msg_content;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    public void initView() {
        HeaderLayout common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("消息详情", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });
        tv_msg_title = (TextView) findViewById(R.id.tv_msg_title);
        tv_msg_time = (TextView) findViewById(R.id.tv_msg_time);
        tv_msg_content = (TextView) findViewById(R.id.tv_msg_content);
        // The cast assumes the sender put a MessageBean.PageBean.ListBean under "message".
        MessageBean.PageBean.ListBean message = (MessageBean.PageBean.ListBean) getIntent().getSerializableExtra("message");
        // Without the extra, the views keep whatever text the layout gives them and no error is
        // shown.
        if (message != null) {
            tv_msg_title.setText(message.getTitle());
            tv_msg_time.setText(message.getCreateTime());
            tv_msg_content.setText(message.getContent());
        }
    }

    /**
     * Nothing on this screen is interactive besides the header's back button, which is wired in
     * initView.
     */
    @Override
    public void initLinstener() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
}
