/*
 * Shows a classroom's daily punch-card journal as a month calendar, with a list below it of the
 * logs for one chosen day. Each request sends the header text (year and month) to the log endpoint
 * and replaces mylist with the days that come back. The result is then posted to myHandler as
 * message 6, which picks a day according to the request type and fills JournalAdapter with that
 * day's logs. Tapping a day posts message 7, which looks the day up in the same mylist without
 * going back to the network. initMarkData turns mylist into per-day calendar marks, and EventBus
 * events trigger a reload or a rebuild of those marks.
 */
package com.garvarex.teacher.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.JournalAdapter;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.RecordEvent;
import com.garvarex.teacher.model.JournalRecord;
import com.garvarex.teacher.model.RememberIndex;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.ui.MLogin_Activity;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.CustomDayView;
import com.garvarex.teacher.view.MyDialog;
import com.garvarex.teacher.view.MyListView;
import com.garvarex.teacher.view.ThemeDayView;
import com.google.gson.Gson;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment registers with EventBus in onActivityCreated and unregisters in onDestroy. It
 * relies on the mApplication field and findViewById from FragmentBase.
 */
public class JournalFragment extends FragmentBase{

	CoordinatorLayout content;
    TextView tvYear;
    ImageView nextMonthBtn;
    ImageView lastMonthBtn;
    private OnSelectDateListener onSelectDateListener;
    private CalendarViewAdapter calendarAdapter;
    private CalendarDate currentDate;
    private Context context;
    
    MonthPager monthPager;//日历容器
    private final String mPageName = "MClassroom_Details_Activity";//友盟统计的页面名字
    /**
     * This holds the calendar pages last read from calendarAdapter.getPagers(). onPageSelected
     * indexes it by pager position modulo its size.
     */
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    private boolean initiated = false;
    
    MyListView rvToDoList;
    TextView tv_no_data;
	/**
	 * Each successful response replaces this list. initMarkData and both handler cases read it,
	 * matching getPunchCardDay against zero-padded day strings.
	 */
	List<JournalRecord.PageBean.ListBean> mylist=new ArrayList<JournalRecord.PageBean.ListBean>();
	protected SharePreferenceUtil spUtil;
	private MyDialog myDialog = null;
	
	String classroomId="";
	private String X_API_KEY;
	JournalAdapter journalAdapter=null ;
	/**
	 * This holds the day last tapped, as "yyyy-MM-dd". The month arrows and message 6 (when no day
	 * matches) reset it to empty, and type "1" reloads fall back to it.
	 */
	String selectDate="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_journal_jilu, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		// EventBus throws if the same subscriber registers twice, so the check guards against a
		// second onActivityCreated call.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

    private void init() {
 		context = getActivity();
 		spUtil=mApplication.getSpUtil();
 		X_API_KEY=spUtil.getOneyKey();
 		myDialog = new MyDialog(getActivity(), R.style.FullHeightDialog);
        // Marks are cleared through a static call, so none are left over before this fragment
        // builds its own in initMarkData.
        Utils.setMarkData(null);
        content = (CoordinatorLayout) findViewById(R.id.content);
        
        monthPager = (MonthPager) findViewById(R.id.calendar_view);
        monthPager.setViewHeight(com.ldf.calendar.Utils.dpi2px(context, 270));
        tvYear = (TextView) findViewById(R.id.show_year_view);
        tv_no_data=(TextView) findViewById(R.id.tv_no_data);
        // Swiping is turned off, so the month changes only through the arrow buttons or
        // onSelectOtherMonth.
        monthPager.setScrollable(false);
        
        nextMonthBtn = (ImageView) findViewById(R.id.img_next_month);
        lastMonthBtn = (ImageView) findViewById(R.id.img_pre_month);
        
        rvToDoList=(MyListView) findViewById(R.id.list);
        // The classroom comes from the host activity's intent and is sent with every log request.
        classroomId=getActivity().getIntent().getStringExtra("classroomId");
        Logger.i("classroomId="+classroomId);
        
        journalAdapter=new JournalAdapter(getActivity());
        rvToDoList.setAdapter(journalAdapter);
        
        // initCurrentDate must run before getLogList, because the request reads the month from
        // tvYear's text.
        initCurrentDate();
        initCalendarView();
        initToolbarClickListener();
        // The loading dialog is dismissed on every outcome of getLogList, and again in
        // onDestroy.
        myDialog.dialogShow();
        getLogList("0");//0-初始化列表    1-切换月份   2-当日打卡成功
    }

    @Override
		public void onResume() {
			super.onResume();//友盟统计页面开始
			MobclickAgent.onPageStart(mPageName);
		}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd(mPageName);//结束友盟统计页面

		}

	private void initToolbarClickListener() {
        nextMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An arrow lists the first of the new month, not a day tapped in the old one.
                selectDate = "";
                monthPager.setCurrentItem(monthPager.getCurrentPosition() + 1);
            }
        });

        lastMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	selectDate = "";
            	monthPager.setCurrentItem(monthPager.getCurrentPosition() - 1);
            }
        });
    }

    /**
     * Writes the header as year, a dash, then a two-digit month; for example, month 4 becomes
     * "04". The same text is later sent as classRecordMonth and used to build the first-of-month
     * key.
     */
    private void initCurrentDate() {
        currentDate = new CalendarDate();
        String tempMonth;
		if(currentDate.getMonth()<10){
			 tempMonth="0"+currentDate.getMonth();
		}else{
			tempMonth=String.valueOf(currentDate.getMonth());
		}
         tvYear.setText(currentDate.getYear() +"-"+ tempMonth);
    }

    private void initCalendarView() {
        initListener();
        //CalendarAttr.CalendarType.MONTH, CalendarAttr.WeekArrayType.Monday表示月视图，周一位于第一列
        CustomDayView customDayView = new CustomDayView(context, R.layout.custom_day);
        calendarAdapter = new CalendarViewAdapter(
                context, onSelectDateListener, CalendarAttr.CalendarType.MONTH, CalendarAttr.WeekArrayType.Monday,customDayView);
        calendarAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
            }
        });
        initMonthPager();
    }
    
    /**
     * Builds one calendar mark per day in mylist, keyed as year-month-day with the leading zeros
     * of month and day removed. It then hands the marks to the adapter and redraws around
     * currentDate.
     */
    private void initMarkData() {
    	HashMap<String, String> markData = new HashMap<>();
    	Logger.i("temp51="+(mylist!=null?mylist.size():0));
    	if(mylist!=null&&mylist.size()>0){
    		for(int i=0;i<mylist.size();i++){
    			// Days with a null or empty punchCardDay are skipped, so they get no mark.
    			if(mylist.get(i).getPunchCardDay()!=null&&!mylist.get(i).getPunchCardDay().equals("")){
    				// status sums getWorkConclusionState over the day's logs and count is how many
    				// logs there are. For example, states 1,1,1 give status 3 and count 3, so the
    				// mark is "0-0". States 1,0,1 give status 2 against count 3, so the mark is
    				// "1-0", and so do all-zero states or no logs at all.
    				int status=0;
        			int count=0;
        			if(mylist.get(i).getPunchCardLogVOList()!=null){
        				for(int j=0;j<mylist.get(i).getPunchCardLogVOList().size();j++){
        					status+=mylist.get(i).getPunchCardLogVOList().get(j).getWorkConclusionState();
        					count++;
        				}
        			}
        			String[] dateStr=mylist.get(i).getPunchCardDay().split("-");
        			String tempMonth;
        			// For a value below 10, substring(1) drops the first character, so a two-digit
        			// "07" becomes "7".
        			if(Integer.valueOf(dateStr[1])<10){
        				 tempMonth=dateStr[1].substring(1);
        			}else{
        				 tempMonth=dateStr[1];
        			}
        			String tempDay;
        			if(Integer.valueOf(dateStr[2])<10){
        				 tempDay=dateStr[2].substring(1);
        			}else{
        				 tempDay=dateStr[2];
        			}
        			
        			//0-已批改  1-未批改
        			if(status>0){
        				if(count==status){
        					markData.put(dateStr[0]+"-"+tempMonth+"-"+tempDay, "0-0");
        				}else{
        					markData.put(dateStr[0]+"-"+tempMonth+"-"+tempDay, "1-0");
        				}
        			}else{
        				markData.put(dateStr[0]+"-"+tempMonth+"-"+tempDay, "1-0");
        			}
        			
        			Logger.i("temp41="+mylist.get(i).getPunchCardDay());
        			Logger.i("temp31="+dateStr[0]+"-"+tempMonth+"-"+tempDay);
    			}
    		}
        }
        
        calendarAdapter.setMarkData(markData);
        calendarAdapter.notifyDataChanged(currentDate);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                refreshClickDate(date);
            }
            
            @Override
            public void onSelectOtherMonth(int offset) {
            	// Tapping a day of a neighbouring month moves the pager by the given offset, which
            	// in turn fires onPageSelected and a month reload.
            	monthPager.selectOtherMonth(offset);
            }
        };


    }

    //点击日期
    private void refreshClickDate(CalendarDate date) {
        // The tapped date becomes currentDate, which a later type "2" reload uses to choose the
        // day to show.
        currentDate = date;
        String tempMonth;
		if(date.getMonth()<10){
			 tempMonth="0"+date.getMonth();
		}else{
			tempMonth=String.valueOf(date.getMonth());
		}
         tvYear.setText(date.getYear()+"-"+tempMonth);
         String tempDay;
       		if(date.getDay()<10){
       			 tempDay="0"+date.getDay();
       		}else{
       			tempDay=String.valueOf(date.getDay());
       		}
           // The zero-padded form, for example month 3 and day 9 giving "-03-09", matches the
           // getPunchCardDay strings compared in message 7.
           String temp=date.getYear()+"-"+tempMonth+"-"+tempDay;
           Logger.i("temp="+temp);
           
           // The lookup runs in myHandler case 7 rather than inline, so it runs after the current
           // callback returns.
           Message msg =handler.obtainMessage();
           msg.obj=temp;
           msg.what=7;
           msg.sendToTarget();
    }
    
    
    //选择月份
    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            
			@Override
			public void transformPage(View page, float position) {
	            // Alpha is sqrt(1 - |position|): the centred page is fully opaque, a page half off
	            // screen is about 0.707, and a page fully off screen is 0.
	            page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
			}
        });

        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                Logger.i("mCurrentPage="+position);
                currentCalendars = calendarAdapter.getPagers();
                // The pager position is mapped onto the page list by modulo. The seed date of that
                // page gives the month now shown.
                if (currentCalendars.get(position % currentCalendars.size()) != null) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    currentDate = date;
                    Logger.i("currentDate="+currentDate.getMonth());
                    String tempMonth;
            		if(date.getMonth()<10){
            			 tempMonth="0"+date.getMonth();
            		}else{
            			tempMonth=String.valueOf(date.getMonth());
            		}
                     // The header is updated before getLogList("1"), because that request sends
                     // the header text as the month.
                     tvYear.setText(date.getYear() +"-"+ tempMonth);
                     
                     getLogList("1");//切换月份
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    
    //刷新月视图
    public void onClickBackToDayBtn() {
        refreshMonthPager();
    }

    /**
     * Redraws the calendar around a new CalendarDate and resets the header month to match. It does
     * not reload the log list.
     */
    private void refreshMonthPager() {
        CalendarDate today = new CalendarDate();
        calendarAdapter.notifyDataChanged(today);
        String tempMonth;
		if(today.getMonth()<10){
			 tempMonth="0"+today.getMonth();
		}else{
			tempMonth=String.valueOf(today.getMonth());
		}
         tvYear.setText(today.getYear()+"-"+tempMonth);
    }
    

    /**
     * Switches day cells to the focus layout renderer, then redraws the whole adapter around a new
     * CalendarDate.
     */
    private void refreshSelectBackground() {
        ThemeDayView themeDayView = new ThemeDayView(context, R.layout.custom_day_focus);
        calendarAdapter.setCustomDayRenderer(themeDayView);
        calendarAdapter.notifyDataSetChanged();
        calendarAdapter.notifyDataChanged(new CalendarDate());
    }
    
    /**
     * All posts from refreshClickDate and getLogList go through this one handler instance.
     */
    private myHandler handler = new myHandler(this);

	/**
	 * The fragment is held only weakly, so messages still queued do not keep it alive.
	 */
	private static class myHandler extends Handler {
		WeakReference<JournalFragment> fragment;

		myHandler(JournalFragment fragment) {
			this.fragment = new WeakReference<JournalFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			
			// Case 6 follows a successful load and receives the request type "0", "1" or "2" as
			// msg.obj. Case 7 follows a day tap and receives that day as "yyyy-MM-dd".
			switch (msg.what) {
					case 6://初始化完成，刷新页面
						String mType=(String) msg.obj;
						// On the first load ("0") marks are not rebuilt here. Month changes and
						// punch-card refreshes rebuild them from the new mylist.
						if(!mType.equals("0")){
							fragment.get().initMarkData();
						}
			 			
			 			String today="";
			 			
			 			Logger.i("today3="+fragment.get().selectDate);
			 			// The type decides which day is listed. "0" uses the system clock's date
			 			// and "2" uses currentDate. Any other type uses selectDate, or, when that
			 			// is empty, the header text plus "-01", which is the first of the shown
			 			// month.
			 			if(mType.equals("0")){//初始化列表
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
							Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
							today = formatter.format(curDate);//当日的日期
							
							Logger.i("today="+today);
			 			}else if(mType.equals("2")){//当天打卡成功
			 				
			 				String tempMonth;
		            		if(fragment.get().currentDate.getMonth()<10){
		            			 tempMonth="0"+fragment.get().currentDate.getMonth();
		            		}else{
		            			tempMonth=String.valueOf(fragment.get().currentDate.getMonth());
		            		}
		            		
		            		String tempDay;
		                	if(fragment.get().currentDate.getDay()<10){
		                		tempDay="0"+fragment.get().currentDate.getDay();
		                	}else{
		                		tempDay=String.valueOf(fragment.get().currentDate.getDay());
		                	}
		            		
		            		today=fragment.get().currentDate.getYear()+"-"+tempMonth+"-"+tempDay;
		            		
		            		Logger.i("today2="+today);
		            		
			 			}else{//切换月份
			 				
			 				if(fragment.get().selectDate.equals("")){
								today=fragment.get().tvYear.getText().toString().trim()+"-01";
							}else{
								today=fragment.get().selectDate;
							}

							Logger.i("today1="+today);
			 			}
			 			
			 			
			 			int count=0;
			 			// The first day in mylist whose getPunchCardDay equals the chosen string
			 			// fills the adapter. If none matches, or mylist is null or empty, the list
			 			// is hidden and the no-data text is shown.
			 			if(fragment.get().mylist!=null&&fragment.get().mylist.size()>0){
			 				for(int i=0;i<fragment.get().mylist.size();i++){
			 					if(today.equals(fragment.get().mylist.get(i).getPunchCardDay())){
			 						fragment.get().journalAdapter.setListData(fragment.get().mylist.get(i).getPunchCardLogVOList());
			 						fragment.get().journalAdapter.notifyDataSetChanged();
			 						fragment.get().tv_no_data.setVisibility(View.GONE);
			 						fragment.get().rvToDoList.setVisibility(View.VISIBLE);
			 						// Returning here skips the reset of selectDate below, so that
			 						// reset happens only when no day matched.
			 						return;
			 					}else{
			 						count++;
			 					}
			 				}
			 				
			 				if(count==fragment.get().mylist.size()){
			 					fragment.get().rvToDoList.setVisibility(View.GONE);
								fragment.get().tv_no_data.setVisibility(View.VISIBLE);
			 				}
			        	}else{
			        		fragment.get().rvToDoList.setVisibility(View.GONE);
							fragment.get().tv_no_data.setVisibility(View.VISIBLE);
			        	}
			 			fragment.get().selectDate="";
			 			break;
					// This repeats case 6's lookup for the tapped day, storing the day in
					// selectDate first so a later type "1" load keeps it.
					case 7:
						 String temp=(String) msg.obj;
						 	fragment.get().selectDate=temp;
						 	Logger.i("today4="+fragment.get().selectDate);
				 			int count2=0;
				 			if(fragment.get().mylist!=null&&fragment.get().mylist.size()>0){
				 				for(int i=0;i<fragment.get().mylist.size();i++){
				 					if(temp.equals(fragment.get().mylist.get(i).getPunchCardDay())){
				 						fragment.get().journalAdapter.setListData(fragment.get().mylist.get(i).getPunchCardLogVOList());
				 						fragment.get().journalAdapter.notifyDataSetChanged();
				 						fragment.get().tv_no_data.setVisibility(View.GONE);
				 						fragment.get().rvToDoList.setVisibility(View.VISIBLE);
				 						// This break leaves only the for loop. count2 then stays
				 						// below the list size, so the no-data branch is not taken.
				 						break;
				 					}else{
				 						count2++;
				 					}
				 				}
				 				if(count2==fragment.get().mylist.size()){
				 					fragment.get().rvToDoList.setVisibility(View.GONE);
									fragment.get().tv_no_data.setVisibility(View.VISIBLE);
				 				}
				        	}else{
				        		fragment.get().rvToDoList.setVisibility(View.GONE);
								fragment.get().tv_no_data.setVisibility(View.VISIBLE);
				        	}
					break;
			}
		}
	}
	
	
	@Override
	public void onDestroy() {
		// Dismisses the loading dialog in case a request is still pending, and stops event
		// delivery to the destroyed fragment.
		myDialog.dialogDismiss();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAsync(RecordEvent event) {
		Logger.i("isRefresh="+event.getIsRefresh());
		// A refresh flag of 1 reloads the month as type "2", so the list reopens on currentDate.
		if (event.getIsRefresh()==1) {
			getLogList("2");//0-初始化列表    1-切换月份   2-当日打卡成功
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAsync(RememberIndex event) {
		// Only event 3 at position 1 triggers the rebuild. It clears the library marks and
		// rebuilds them from the mylist already loaded, without a request.
		if(event.getEvent()==3&&event.getPosition()==1){
        	Utils.setMarkData(null);
            initMarkData();
            Logger.i("onResume2");
		}
	}
	
	
	/**
	 * Posts classroomId and the header month with token, sessionid and a fixed loginWay of "2".
	 * The outcome depends on the response. On success, mylist is replaced and message 6 is posted
	 * with type. On a false result or malformed data, a toast is shown. On error codes 401, 402 or
	 * 403, the app goes to the login screen and this activity finishes.
	 */
	private void getLogList(final String type) {
		if (NetUtil.hasNetwork(context)) {
			// The token is read from spUtil on each call, so a token stored by an earlier response
			// is the one sent.
			OkHttpUtils.post().url(HttpConstant.GET_LOGLIST).
				addHeader("token", spUtil.getOneyKey()).
				addHeader("sessionid",spUtil.getSessionId()).
				addHeader("loginWay", "2").
				addParams("classroomId", classroomId).
				addParams("classRecordMonth", tvYear.getText().toString().trim()).
				build().execute(new StringCallback() {

						@Override
						public void onError(Call call, Exception e, int id) {
							myDialog.dialogDismiss();
							CustomToast.ImageToast(context, context.getResources().getString(R.string.exception_hint),Toast.LENGTH_SHORT);
						}

						@Override
						public void onResponse(String response, int id) {
							myDialog.dialogDismiss();
							if (response.length()>0) {
								Logger.i("response日志=" + response.toString());
								try{
									// Only a body starting with "{" is parsed. Anything else gets
									// the generic data-error toast.
									if(response.toString().substring(0, 1).equals("{")){
										JSONObject jsonObj=JSONObject.parseObject(response);
										if( jsonObj.getBoolean("result")){
										
			        					// A non-empty token or sessionid in the response
			        					// overwrites the stored one for later requests.
			        					String token=jsonObj.getString("token");
										if (token != null && !token.equals("")) {
											spUtil.setOneyKey(token);
			        					}
										String sessin=jsonObj.getString("sessionid");
										if (sessin != null && !sessin.equals("")) {
											spUtil.setSessionId(sessin);
			        					}
										String data=jsonObj.getString("page");
										if (data != null && !data.equals("")) {
											// The whole response, not just the "page" field, is
											// mapped onto JournalRecord, and its page list
											// replaces mylist.
											JournalRecord journalRecord=new Gson().fromJson(response, JournalRecord.class);
											mylist=journalRecord.getPage().getList();
											Message msg =handler.obtainMessage();
											msg.obj=type;
											msg.what=6;
											msg.sendToTarget();
			        					}else{
			        						CustomToast.ImageToast(context, "返回数据出错，请重试",Toast.LENGTH_SHORT);
			        					}
										}else{
											CustomToast.ImageToast(context, jsonObj.getString("message"),Toast.LENGTH_LONG);
											String codeT=jsonObj.getString("code");
											// A code that is not a number throws
											// NumberFormatException, which the catch below turns
											// into a toast.
											if (codeT!= null && !codeT.equals("")&& (Integer.valueOf(codeT)==403|| Integer.valueOf(codeT)==402|| Integer.valueOf(codeT)==401)) {
												Intent intent=new Intent(context, MLogin_Activity.class);
											    // SINGLE_TOP reuses a login screen that is already
											    // on top instead of stacking a new one.
											    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  
												startActivity(intent);
					        					getActivity().finish();
											}
										}
			        			}else{
			        				CustomToast.ImageToast(context, "返回数据出错，请重试",Toast.LENGTH_SHORT);
			        				}
							}catch(Exception e){
								// Any parse or field error, including a missing "result", ends
								// here as a toast of the exception message.
								e.printStackTrace();
								CustomToast.ImageToast(context, e.getMessage(), Toast.LENGTH_SHORT);
							}
				}else{
					CustomToast.ImageToast(context, "请求无结果", Toast.LENGTH_SHORT);
				}
			}
		});
    } else {
		// Without a network connection no request is made, so the dialog is closed at once.
		myDialog.dialogDismiss();
		CustomToast.ImageToast(context,context.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
		}
	}
}
