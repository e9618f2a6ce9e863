/*
 * Lists system messages in a pull-to-refresh list, fetched page by page from the server, and opens
 * a detail screen for a tapped message while marking it read. loadLayout and initView override the
 * base activity: initView wires the header, adapter and refresh listener, then shows the loading
 * dialog and requests page 1. getMsgNotifys handles paging. pageNo is set by the refresh callbacks
 * before each call and stepped back on failure, and the replies build up myList, which is handed
 * to the adapter. readMsgNotify is the adapter's click callback and starts readMsg for unread
 * items. Codes 401, 402 and 403 from either request open the login screen and close this activity.
 */
package com.garvarex.teacher.ui;

import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.MessageAdapter;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.MessageBean;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.DataLayout;
import com.garvarex.teacher.view.HeaderLayout;
import com.garvarex.teacher.view.MyDialog;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Message_Activity extends Base_SwipeBackActivity implements MessageAdapter.ConvertViewClickInterface{
    private final String mPageName="Message_Activity";
    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_message);
    }

    protected SharePreferenceUtil spUtil;
    private String X_API_KEY;
    DataLayout common_data;
    PullToRefreshListView mPullRefreshListView;
    MessageAdapter adapter;
    /**
     * Separate handlers let onDestroy cancel both kinds of delayed work: handler for the list
     * update after a page arrives, mHandler2 for closing the dialog.
     */
    private Handler mHandler2 = new Handler();//延迟
    private Handler handler = new Handler();//延迟线程变量
    /**
     * 1-based page index: pull-down resets it to 1 and pull-up increments it before the request,
     * so it names the page being requested or the last one received.
     */
    private int pageNo = 1;
    /**
     * Sent with every request; a short page does not end the paging, only an empty page does.
     */
    private int pageSize = 10;

    private MyDialog myDialog=null;
    @Override
    public void initView() {
        spUtil=mApplication.getSpUtil();
        // The token is read once here and sent as a header on both requests; the session id is
        // read from spUtil again on each request.
        X_API_KEY=spUtil.getOneyKey();
        myDialog=new MyDialog(mContext, R.style.FullHeightDialog);
        common_data=findViewById(R.id.common_actiondata);
        HeaderLayout common_actionbar=findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("系统消息", R.mipmap.ic_left, new OnLeftButtonClickListener() {
            @Override
            public void onClick() {
                AnimFinsh();
            }
        });

        mPullRefreshListView=findViewById(R.id.zListView);
        // Pull-up starts disabled; it is switched to BOTH only after a non-empty page arrives, and
        // back to PULL_FROM_START when a later page comes back empty.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter=new MessageAdapter(mContext);
        adapter.setConvertViewClickInterface(this);
        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                pageNo=1;
                getMsgNotifys();

            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多
                pageNo= pageNo+1;
                getMsgNotifys();
            }
        });
        // The dialog is shown before the first request; each branch of getMsgNotifys dismisses it,
        // and a reply does so after a one-second delay.
        myDialog.dialogShow();
        getMsgNotifys();
    }

    @Override
    public void initLinstener() {
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy() so the dialog window does not outlive the activity; the
        // delayed list and dialog updates still pending are dropped.
        myDialog.dialogDismiss();
        handler.removeCallbacksAndMessages(null);
        mHandler2.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Rows from all pages received so far; each successful page passes this list to the adapter
     * before notifyDataSetChanged runs.
     */
    private List<MessageBean.PageBean.ListBean> myList=new ArrayList<>();
    /**
     * Requests page pageNo with targetType 2 and handles the reply in the callback; with no
     * network it empties the list instead and sets a refresh action that restarts from page 1.
     */
    private void getMsgNotifys() {
        if(NetUtil.hasNetwork(mContext)){
            common_data.setRight();
            OkHttpUtils.post()
                    .url(HttpConstant.MSG_NOTIFYS)
                    .addHeader("token",X_API_KEY)
                    .addHeader("sessionid",spUtil.getSessionId())
                    .addParams("pageNo",""+pageNo)
                    .addParams("pageSize",""+pageSize)
                    .addParams("targetType","2")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            myDialog.dialogDismiss();
                            // A failed pull-up asks for the same page again the next time.
                            if (pageNo > 1) {
                                pageNo = pageNo - 1;
                            }
                            // The refresh indicator closes a second later, matching the delay on
                            // the success path.
                            mPullRefreshListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPullRefreshListView.onRefreshComplete();
                                }
                            }, 1000);

                            e.printStackTrace();
                            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Only a non-empty body whose first character is '{' is parsed as
                            // JSON; anything else closes the indicator and shows an error toast.
                            if (response.length() > 0) {
                                Logger.i("response1=",response.toString());
                                if(response.toString().substring(0,1).equals("{")) {
                                    JSONObject jsonObj = JSONObject.parseObject(response);
                                    // result must be true and page present and non-empty before
                                    // the whole body is mapped with Gson; page is read as a string
                                    // only to test that it is there.
                                    if(jsonObj.getBoolean("result")==true) {
                                        String data=jsonObj.getString("page");
                                        if(data!=null&&!data.equals("")) {
                                            final MessageBean messageBean=new Gson().fromJson(response,MessageBean.class);
                                            final List<MessageBean.PageBean.ListBean> list1 = messageBean.getPage().getList();
                                            // On a pull-up the new rows are appended. On page 1
                                            // the list is emptied and refilled with this page
                                            // only, so a pull-down that returns 10 rows leaves
                                            // exactly those 10, whatever was shown before.
                                            if (list1.size() > 0) {
                                                myList.addAll(list1);
                                            }
                                            if (pageNo == 1) {
                                                myList.removeAll(myList);
                                                myList.addAll(list1);
                                            }

                                            adapter.setListData(myList);
                                            // After one second the indicator closes and the
                                            // adapter refreshes. Then list1, the page just
                                            // received, decides the state: empty on a later page
                                            // means no more pages, empty on page 1 means no
                                            // messages at all, anything else means more may
                                            // follow.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //在此期间 服务器数据被成功请求回来并已经被加到mlist中
                                                    mPullRefreshListView.onRefreshComplete();
                                                    adapter.notifyDataSetChanged();
                                                    if (list1.size() == 0 && pageNo != 1) {
                                                        Logger.i("加载完了" + "list1=" + list1.size() + " pageNo=" + pageNo);
                                                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 设置为禁用上拉加载更多
                                                        CustomToast.ImageToast(mContext, "数据加载完了哦！", Toast.LENGTH_SHORT);
                                                    } else if (list1.size() == 0 && pageNo == 1) {
                                                        Logger.i("没有数据" + "list1=" + list1.size() + " pageNo=" + pageNo);
                                                        // Shows the empty-state image and text; tapping it
                                                        // reloads from page 1 and shows the dialog again.
                                                        common_data.setdataerrorImg(R.mipmap.ic_nomessage);
                                                        common_data.setOnDataerrorClickListener("当前还没有系统消息哦~", new DataLayout.onDataerrorClickListener() {
                                                            @Override
                                                            public void onClick() {
                                                                pageNo=1;
                                                                getMsgNotifys();
                                                                myDialog.dialogShow();
                                                            }
                                                        });
                                                    } else {
                                                        Logger.i("加载更多" + "list1=" + list1.size() + " pageNo=" + pageNo);
                                                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 设置为启用上拉加载更多
                                                    }
                                                }
                                            }, 1000);

                                        }else {
                                            mPullRefreshListView.onRefreshComplete();
                                            CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                        }
                                    } else  {
                                        // On a failed result the indicator closes at once, without
                                        // the delay, and a failed pull-up asks for the same page
                                        // again the next time.
                                        mPullRefreshListView.onRefreshComplete();
                                        if (pageNo > 1) {
                                            pageNo = pageNo - 1;
                                        }
                                        CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                        // code arrives as a string; Integer.valueOf throws on a
                                        // non-numeric value, while null or empty skips the
                                        // redirect.
                                        String codeT=jsonObj.getString("code");
                                        if(codeT!=null&&!codeT.equals("")){
                                            int code=Integer.valueOf(codeT);
                                            // 401, 402 and 403 have the same effect: the login
                                            // screen opens with SINGLE_TOP and this activity
                                            // finishes.
                                            if(code==403) {
                                                Intent intent = new Intent(mContext, MLogin_Activity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                                finish();
                                            }else if(code==402) {
                                                Intent intent=new Intent(mContext,MLogin_Activity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                                finish();
                                            }else if(code==401){
                                                Intent intent=new Intent(mContext,MLogin_Activity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                                finish();
                                            }

                                        }
                                    }
                                }else {
                                    mPullRefreshListView.onRefreshComplete();
                                    CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                }
                            } else {
                                mPullRefreshListView.onRefreshComplete();
                                CustomToast.ImageToast(mContext,"请求无结果", Toast.LENGTH_SHORT);
                            }
                            // Reached on every onResponse branch, so the dialog closes one second
                            // after any reply, including one that opened the login screen.
                            mHandler2.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    myDialog.dialogDismiss();
                                }
                            }, 1000);
                        }
                    });
        }else{
            // With no network nothing is requested: the list is emptied and redrawn, and the retry
            // action restarts from page 1 and shows the dialog again.
            myDialog.dialogDismiss();
            mPullRefreshListView.onRefreshComplete();
            myList.removeAll(myList);
            adapter.notifyDataSetChanged();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
            common_data.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() {
                @Override
                public void onClick() {
                    pageNo=1;
                    getMsgNotifys();
                    myDialog.dialogShow();
                }
            });
        }
    }

    /**
     * The analytics page timer starts under mPageName and is closed in onPause.
     */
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

    /**
     * Called by the adapter with the tapped row's position. Only an item whose isRead is "0"
     * triggers readMsg, but the detail screen opens either way. The row's TextView is stored in
     * tvContent so readMsg's callback can recolour it.
     */
    @Override
    public void readMsgNotify(int position,String readMsgNotifyId,TextView tvContent1) {
        if(myList.get(position).getIsRead().equals("0")){
            tvContent=tvContent1;
            readMsg(position,readMsgNotifyId);
        }
        Intent intent=new Intent(this,Message_Detail_Activity.class);
        // The list item itself is passed as the extra, so MessageBean.PageBean.ListBean has to be
        // a type putExtra accepts, such as Serializable or Parcelable.
        intent.putExtra("message",myList.get(position));
        startActivity(intent);
    }
    /**
     * Set by readMsgNotify just before readMsg; the success callback recolours whatever view is
     * stored here when the reply arrives.
     */
    TextView tvContent;
    /**
     * Reports relation msgId as read, adding a loginWay header of 2 to the list request's token
     * and sessionid headers. On success it greys tvContent and sets the item at position to "1",
     * so a later tap on that row opens the detail without another request.
     */
    private void readMsg(final int position, String msgId) {
        if(NetUtil.hasNetwork(mContext)){
            OkHttpUtils.post()
                    .url(HttpConstant.READ_MSG_NOTIFY)
                    .addHeader("token",X_API_KEY)
                    .addHeader("sessionid",spUtil.getSessionId())
                    .addHeader("loginWay","2")
                    .addParams("msgNotifyRelationId",msgId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Logger.i("read_response=",response.toString());
                            if (response.length() > 0) {
                                if(response.toString().substring(0,1).equals("{")) {
                                    JSONObject jsonObj = JSONObject.parseObject(response);
                                    if(jsonObj.getBoolean("result")==true) {
                                        tvContent.setTextColor(mContext.getResources().getColor(R.color.text_808080));
                                        myList.get(position).setIsRead("1");
                                    } else {
                                        CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                                        // Same login redirect as the list request for codes 401,
                                        // 402 and 403.
                                        String codeT=jsonObj.getString("code");
                                        if(codeT!=null&&!codeT.equals("")){
                                            int code=Integer.valueOf(codeT);
                                            if(code==403) {
                                                Intent intent = new Intent(mContext, MLogin_Activity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                                finish();
                                            }else if(code==402) {
                                                Intent intent=new Intent(mContext,MLogin_Activity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                                finish();
                                            }else if(code==401){
                                                Intent intent=new Intent(mContext,MLogin_Activity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(intent);
                                                finish();
                                            }

                                        }
                                    }
                                }else {
                                    CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                }
                            } else {
                                CustomToast.ImageToast(mContext,"请求无结果", Toast.LENGTH_SHORT);
                            }

                        }
                    });
        }else{
            // Offline the item stays unread; readMsgNotify still opens the detail screen after
            // this returns.
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }
}
