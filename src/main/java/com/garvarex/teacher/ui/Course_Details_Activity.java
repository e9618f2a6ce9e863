/*
 * Shows a teacher today's lessons for one classroom, lets them punch in and out of a lesson at
 * their current location, and fetches a live-stream code. initView starts location updates, sets
 * up the geocoder and the list, then posts the classroom id to load the lessons into myList, which
 * the adapter renders. A row tap comes back through convertViewClick, which checks network, GPS,
 * permission and a location fix before popupClock opens a popup with a map. The popup's confirm
 * button calls punchCard, whose response rewrites the row's views and list entry and, for a start
 * punch, starts a minute timer. Location fixes, geocode results and popups share state through
 * fields such as myLat, myLong, currentAddress, aMap and fromDaka. The list and punch requests
 * save any fresh token and session id from the reply and open the login screen on codes 401, 402
 * or 403, and a RecordEvent with isRefresh 2 reloads the list.
 */
package com.garvarex.teacher.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.CourseDetailAdapter;
import com.garvarex.teacher.base.Base_SwipeBackActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.event.RecordEvent;
import com.garvarex.teacher.model.CourseDetail;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.util.AMapUtil;
import com.garvarex.teacher.util.MTimeUtil;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.DataLayout;
import com.garvarex.teacher.view.HeaderLayout;
import com.garvarex.teacher.view.MyDialog;
import com.garvarex.teacher.view.PopupWindowUtil;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The adapter calls back through ConvertViewClickInterface, and the geocoder and location client
 * report through their listeners. LocationSource lets popupClock hand this object to the map, and
 * activate stores the listener that onLocationChanged forwards fixes to.
 */
public class Course_Details_Activity extends Base_SwipeBackActivity implements CourseDetailAdapter.ConvertViewClickInterface, GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener, LocationSource {

    private final String mPageName = "Course_Details_Activity";
    @BindView(R.id.recy_bringinto)
    RecyclerView              recyBringinto;
    /**
     * Id of the classroom whose lessons are listed; initView reads it from the launching intent's
     * "classroomId" extra, and the lesson list request posts it as "id".
     */
    String                    classroomId      = "";
    /**
     * Row view that getLiveCode remembers so mHandler3 can show the fetched code on that same row
     * after the asynchronous request returns.
     */
    TextView                 tvLiveCode;
    /**
     * Address label of the current punch popup; popupClock assigns it and each successful fix
     * rewrites it, so it stays null until a popup has been opened.
     */
    TextView tv_shangke_address;
    CourseDetailAdapter courseDetailAdapter;
    DataLayout          common_data;
    /**
     * Point of the last successful fix, used to place geoMarker and, while fromDaka is set, for
     * the reverse-geocode camera move.
     */
    LatLonPoint latLonPoint;
    private MyDialog              myDialog         = null;
    /**
     * Lessons indexed by the adapter's row position in every callback; getTodayCourseList
     * refreshes the whole list, and punchCard and getRtmpCode edit single rows.
     */
    List<CourseDetail.ObjBean> myList           = new ArrayList<>();
    private AMapLocationClient       locationClient   = null;
    private AMapLocationClientOption locationOption  = null;
    /**
     * Listener the map passes to activate; onLocationChanged forwards fixes to it so the location
     * dot is drawn, and deactivate clears it.
     */
    LocationSource.OnLocationChangedListener mListener          = null;
    private static final int PERMISSON_REQUESTCODE = 100;
    /**
     * Latitude and longitude of the last successful fix; 0.0 means no fix yet, and
     * convertViewClick refuses to open a punch popup while either value is zero.
     */
    double myLat            = 0.0;
    double myLong           = 0.0;
    /**
     * Kept from onCreate so popupClock can pass it to each new MapView's onCreate.
     */
    Bundle savedInstanceState = null;
    /**
     * Red marker for reverse-geocoded positions and, below it, the blue marker for the geocoded
     * address and live fixes; popupClock adds a fresh pair for each popup.
     */
    private Marker                regeoMarker;
    private Marker                geoMarker;
    /**
     * City, district, street, number and POI name of the last fix, joined with no separator; it is
     * shown in the popup and sent as the punch address.
     */
    private String currentAddress = "";
    /**
     * Built only for logging, in onGeocodeSearched.
     */
    private String addressName;
    private GeocodeSearch geocoderSearch;
    /**
     * True until the first successful fix, which stops the client once.
     */
    boolean isFirstLoc = true;
    /**
     * Set while the punch popup is open; the geocode callbacks move the map only while it is true,
     * and the back button, an outside touch and the confirm button each clear it.
     */
    boolean fromDaka   = false;
    /**
     * The punch popup; its button and touch handlers read this field when fired, so popupClock
     * assigns it before showing the popup.
     */
    private PopupWindow popupWindowClock = null;
    /** The lesson timer of the latest start punch; onDestroy cancels it. */
    private Timer timer = null;
    /**
     * Task of the lesson timer; it is cancelled together with timer when a new start punch
     * replaces it.
     */
    private TimerTask timerTask = null;
    /**
     * Created while the activity is constructed, so handleMessage runs on the thread that built
     * it; getRtmpCode sends it the fetched code as message 7.
     */
    private Handler mHandler3             = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj carries the code string, and choiceApply anchors its popup at
                // tvLiveCode, so getLiveCode must have set that field before getRtmpCode sends the
                // message.
                case 7:
                    // 查询当前直播码
                    String code = (String) msg.obj;
                    choiceApply(tvLiveCode, code);
                    break;
            }
        }
    };
    protected SharePreferenceUtil spUtil;
    /**
     * Token read from spUtil once in initView and sent as the "token" header of every request
     * here.
     */
    private String x_api_key;
    /**
     * Live-code popup, rebuilt on each choiceApply call.
     */
    private PopupWindow      popApply         = null;
    private LocationManager lm;
    /**
     * Both location permissions, which isLocalPermission requests together.
     */
    protected String[]      needPermissions  = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Map of the current punch popup's MapView; it is null when no popup map is in use and is
     * reset to null when the popup closes or a punch finishes, so the next popup binds its own new
     * MapView.
     */
    private AMap             aMap;

    /**
     * The saved state is stored before super.onCreate, so it is already set for any code that call
     * reaches. Registering only when not yet registered avoids the exception EventBus throws when
     * the same subscriber registers twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_course_details);
        // Binding must follow setContentView, because the @BindView field recyBringinto is looked
        // up in the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * Sets up session values, the header, location, the geocoder and the list, then requests the
     * lessons; the request needs classroomId and the adapter, so those are set first.
     */
    @Override
    public void initView() {
        spUtil = mApplication.getSpUtil();
        x_api_key = spUtil.getOneyKey();
        myDialog = new MyDialog(mContext, R.style.FullHeightDialog);
        common_data = findViewById(R.id.common_actiondata);
        HeaderLayout common_actionbar = findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("今日课程", R.mipmap.ic_left, new OnLeftButtonClickListener() {

            @Override
            public void onClick() {
                AnimFinsh();
            }
        });

        //定位
        initLocationView();
        //地址转经纬度
        geocoderSearch = new GeocodeSearch(this);
        // Geocode answers arrive in onGeocodeSearched and onRegeocodeSearched on this activity.
        geocoderSearch.setOnGeocodeSearchListener(this);

        //课程RecyclCardView
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyBringinto.setLayoutManager(layoutManager);
        courseDetailAdapter = new CourseDetailAdapter(mContext);
        recyBringinto.setAdapter(courseDetailAdapter);
        // Punch taps and live buttons in the rows call back into convertViewClick, startLiveing
        // and getLiveCode here.
        courseDetailAdapter.setConvertViewClickInterface(this);

        classroomId = getIntent().getStringExtra("classroomId");
        // Either callback of the list request dismisses the loading dialog, and it is dismissed at
        // once when there is no network.
        myDialog.dialogShow();
        getTodayCourseList();

    }

    // 定位设置
    private void initLocationView() {
        // Each call replaces locationClient with a new instance, after stopping the one before,
        // and convertViewClick calls this again when no fix is available.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();

        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        locationClient.setLocationListener(this);
        // In high-accuracy mode a fix comes every 2000 ms, each delivered to onLocationChanged,
        // until stopLocation is called.
        locationOption.setInterval(2000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * A null fix is ignored, and a nonzero error code is only logged, so myLat, myLong and
     * currentAddress keep their previous values.
     */
    @Override
    public void onLocationChanged(AMapLocation loc) {
        if (loc != null) {
            if (loc.getErrorCode() == 0) {
//定位成功回调信息，设置相关消息
                Log.i("dddd=", "lat=" + loc.getLatitude() + "  long=" + loc.getLongitude() + "  address=" + loc.getAddress());

                myLat = loc.getLatitude();
                myLong = loc.getLongitude();
                // For example, the parts "CityA", "DistrictB", "RoadC", "12" and "ShopD" give
                // "CityADistrictBRoadC12ShopD".
                currentAddress = loc.getCity() + loc.getDistrict() + loc.getStreet() + loc.getStreetNum() + loc.getPoiName();
                Log.i("currentAddress", currentAddress);
                // Kept as a LatLonPoint so AMapUtil.convertToLatLng can turn it into a map
                // position below and in onRegeocodeSearched.
                latLonPoint = new LatLonPoint(myLat, myLong);
                // Only the first successful fix stops the client. After that isFirstLoc stays
                // false, so a client restarted from convertViewClick keeps reporting every 2 s. It
                // stops on the popup's back button, after a successful punch-card response, or when
                // the screen is destroyed.
                if (isFirstLoc) {
                    locationClient.stopLocation();
                }
                isFirstLoc = false;
                // 打卡弹窗和地图可能尚未创建或已被清除
                if (tv_shangke_address != null) {
                    tv_shangke_address.setText(currentAddress);
                }
                // geoMarker is not reset when a popup closes, but aMap is, so the aMap check is
                // what stops updates to a discarded map.
                if (aMap != null && geoMarker != null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            AMapUtil.convertToLatLng(latLonPoint), 15));
                    geoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
                }
                // The listener is set only between activate and deactivate.
                if (mListener != null) {
                    mListener.onLocationChanged(loc);// 显示系统小蓝点
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + loc.getErrorCode() + ", errInfo:"
                        + loc.getErrorInfo());

            }
        }
    }

    @Override
    public void initLinstener() {

    }

    //调用地址转经纬度方法
    public void getLatlon(String name) {
        GeocodeQuery query = new GeocodeQuery(name, "0551");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        // The query runs asynchronously, and its result comes back in onGeocodeSearched, not as a
        // return value.
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }


    /**
     * 今日课程
     */
    private void getTodayCourseList() {

        // Posts the classroom id and replaces myList with the server's lessons; without a network
        // it empties the list and sets a refresh action that retries this method.
        if (NetUtil.hasNetwork(mContext)) {
            common_data.setRight();

            // Every request in this class sends the same three headers: the cached token, the
            // stored session id and loginWay "2".
            OkHttpUtils
                    .post()
                    .url(HttpConstant.GET_TODAY_COURSE_LIST)
                    .addHeader("token", x_api_key)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("id", classroomId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            myDialog.dialogDismiss();
                            CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            myDialog.dialogDismiss();
                            if (response.length() > 0) {
                                Logger.i("response=", response.toString());
                                try {
                                    // Only a reply that starts with "{" is parsed; anything else,
                                    // such as an HTML error page, shows the generic retry toast.
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        boolean result = jsonObj.getBoolean("result");
                                        if (result) {
                                            // A successful reply may carry a new token and session
                                            // id; non-empty ones are saved to spUtil for later
                                            // use.
                                            String token = jsonObj.getString("token");
                                            if(token != null && !token.equals("")){
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if(sessin != null && !sessin.equals("")){
                                                spUtil.setSessionId(sessin);
                                            }
                                            String data = jsonObj.getString("obj");

                                            if (!data.equals("")) {
                                                // The whole reply is parsed again as CourseDetail,
                                                // whose getObj gives the lesson rows.
                                                CourseDetail courseDetail = JSON.parseObject(response.toString(), CourseDetail.class);
                                                List<CourseDetail.ObjBean> courseList = courseDetail.getObj();
                                                // The list is replaced by the server's rows. With no
                                                // rows it is emptied and the empty-state image is
                                                // shown.
                                                myList.removeAll(myList);
                                                if (courseList.size() > 0) {
                                                    myList.addAll(courseList);
                                                }
                                                courseDetailAdapter.setListData(myList);
                                                courseDetailAdapter.notifyDataSetChanged();

                                                if (courseList.size() == 0) {
                                                    common_data.setdataerrorImg(R.mipmap.ic_confirm_data);
                                                    // The click handler is empty, so the empty-state
                                                    // view offers no retry action.
                                                    common_data.setOnDataerrorClickListener("今天没有课程哟~", new DataLayout.onDataerrorClickListener() { // 空数据刷新
                                                        @Override
                                                        public void onClick() {
                                                        }
                                                    });
                                                }
                                            } else {
                                                CustomToast.ImageToast(Course_Details_Activity.this, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                            }


                                        } else {
                                            // When result is false the server's message is shown;
                                            // codes 401, 402 and 403 then open the login screen
                                            // and finish this one.
                                            CustomToast.ImageToast(Course_Details_Activity.this, jsonObj.getString("message"), Toast.LENGTH_LONG);

                                            String codeT = jsonObj.getString("code");
                                            if (codeT != null && !codeT.equals("")) {
                                                // A non-numeric code throws here and ends in the
                                                // catch below, which shows the exception message.
                                                int code = Integer.valueOf(codeT);
                                                if (code == 403 || code == 402 || code == 401) {
                                                    Intent intent = new Intent(mContext, MLogin_Activity.class);
                                                    // With FLAG_ACTIVITY_SINGLE_TOP, a login activity
                                                    // already on top of the stack is reused instead of a
                                                    // second one being stacked.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                        }

                                    } else {
                                        CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                    // Any parse or field error in the reply ends here and its
                                    // message is shown.
                                    e.printStackTrace();
                                    CustomToast.ImageToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);

                                }
                            } else {
                                CustomToast.ImageToast(mContext, "请求无结果", Toast.LENGTH_SHORT);

                            }
                        }
                    });
        } else {
            myDialog.dialogDismiss();
            // Without a network the rows are emptied so that stale lessons are not shown.
            myList.removeAll(myList);
            courseDetailAdapter.notifyDataSetChanged();
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
            // The refresh action retries the whole request and shows the loading dialog again.
            common_data.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() { // 空数据刷新
                @Override
                public void onClick() {
                    getTodayCourseList();
                    myDialog.dialogShow();
                }
            });
        }

    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Stores the listener the map supplies, so onLocationChanged can forward each fix to it.
        mListener = onLocationChangedListener;


    }

    @Override
    public void onDestroy() {
        myDialog.dialogDismiss();
        // Matches the registration in onCreate, so no RecordEvent reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        // The location client is stopped before it is destroyed, and the lesson timer ends. The rows'
        // minute timers stop as the list recycles them.
        recyBringinto.setAdapter(null);
        // Guarded because deactivate may already have destroyed the client and set the field to
        // null.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clears the forwarding listener and destroys the client, leaving locationClient null
        // until initLocationView creates another.
        mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }


    /**
     * 经纬度转地址回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        Logger.i("经纬度rCode1：" + rCode);
        // On success this moves the camera and the red marker to latLonPoint, the last fix, not
        // the result's point, and only while the punch popup is open; a failed lookup or an empty
        // address shows a toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {

                if (fromDaka) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            AMapUtil.convertToLatLng(latLonPoint), 15));
                    regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
                }

            } else {
                CustomToast.ImageToast(this, "该地址暂不能在地图上定位！", Toast.LENGTH_SHORT);
            }
        } else {
            CustomToast.ImageToast(this, "该地址暂不能在地图上定位！", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 地址转经纬度回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        Logger.i("经纬度rCode：" + rCode);
        // A non-success rCode is only logged, and unlike onRegeocodeSearched no toast is shown for
        // it.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // Only the first candidate is used.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);

                Logger.i("fromDaka：" + fromDaka);

                // Ignored once the popup has closed, since aMap and the markers belong to that
                // popup.
                if (fromDaka) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
                    geoMarker.setPosition(AMapUtil.convertToLatLng(address.getLatLonPoint()));
                    addressName = "经纬度值:" + address.getLatLonPoint() + "位置描述:" + address.getFormatAddress();
                    Logger.i("经纬度：" + addressName);
                }

            } else {
                CustomToast.ImageToast(this, "该地址暂不能在地图上定位！", Toast.LENGTH_SHORT);
            }
        }
    }


    /**
     * Guards the punch button: the double-click guard, network, GPS and permission, and then a
     * location fix must pass in that order before a popup opens. The branch is chosen by the
     * lesson state read from myList at position, not by the courseState argument.
     */
    @Override
    public void convertViewClick(String courseState, int position, TextView tv_daka, TextView tv_class_start_time,
                                 TextView tv_class_jishitime, View viewLine01, TextView tv_live_code,
                                 TextView tvShoujiLive, TextView tvPcLive, RelativeLayout rlDaka,
                                 RelativeLayout rlConfirm, TextView tvStatus, TextView tvDakaTime,
                                 TextView tvSubmitRizhi, String classRecordId, String classroomId, String classCourseId) {
        // Continues only when isFastDoubleClick returns true; otherwise the tap is silently
        // dropped.
        if (isFastDoubleClick()) {
            if (NetUtil.hasNetwork(mContext)) {
                // checkService may open location settings or ask for permission and return false;
                // the tap then ends and the user must tap again.
                if (checkService()) {
                    // A zero in either coordinate counts as no fix, so latitude 12.5 with
                    // longitude 0.0 goes to the relocation branch.
                    if (myLat != 0 && myLong != 0) {
                        // 本地可打卡
                        if (myList.get(position).getCourseState().equals("0")) {// 未上课
                            // The row's record id is passed along, but punchCard sends it only for
                            // an end punch.
                            MobclickAgent.onEvent(mContext, "class", "课堂-上课打卡按钮");
                            popupClock(myList.get(position).getCourseState(), position, tv_daka, tv_class_start_time,
                                    tv_class_jishitime, viewLine01, tv_live_code, tvShoujiLive, tvPcLive,
                                    rlDaka, rlConfirm, tvStatus, tvDakaTime, tvSubmitRizhi, myList.get(position).getClassRecordId(),
                                    classroomId, classCourseId
                            );
                            // Restarts updates so the popup's address and blue marker follow fresh
                            // fixes every two seconds; the punch response or the popup's back
                            // button stops them again.
                            locationClient.startLocation();
                        } else if (myList.get(position).getCourseState().equals("1")) {// 上课中
                            // MTimeUtil.isClockCard decides from the start punch time, parsed from
                            // its string as milliseconds, whether ending the lesson is allowed.
                            if (MTimeUtil.isClockCard(Long.valueOf(myList.get(position).getStartRecordTime()))) { // 上课时长大于一小时
                                MobclickAgent.onEvent(mContext, "class", "课堂-下课打卡按钮");
                                popupClock(myList.get(position).getCourseState(), position, tv_daka, tv_class_start_time,
                                        tv_class_jishitime, viewLine01, tv_live_code, tvShoujiLive, tvPcLive,
                                        rlDaka, rlConfirm, tvStatus, tvDakaTime, tvSubmitRizhi, myList.get(position).getClassRecordId(),
                                        classroomId, classCourseId
                                );
                                // Same restart of updates as for a start punch.
                                locationClient.startLocation();
                            } else {
                                CustomToast.ImageToast(mContext, "当前上课时长不足一小时，不可打卡下课！", Toast.LENGTH_LONG);
                            }

                        }
                    } else {
                        // No popup opens for this tap; the user taps again once a fix has arrived.
                        Logger.i("myLat=" + myLat + "   myLong=" + myLong);
                        // 若定位不成功，重新定位
                        initLocationView();
                    }
                }
            } else {
                CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 开直播
     * @param position
     * @param classRoomCode
     * @param Id
     */
    @Override
    public void startLiveing(int position, String classRoomCode, String Id) {
        // Live streaming is allowed only for a lesson in state "1"; the room code and id go to
        // Live_Activity as extras with the same names.
        if(myList.get(position).getCourseState().equals("1")){ //上课中的课堂直播
            Intent intent = new Intent(this, Live_Activity.class);
            intent.putExtra("classRoomCode",classRoomCode);
            intent.putExtra("Id",Id);
            startActivity(intent);
        }else {
            CustomToast.ImageToast(mContext, "上课中的课堂才能开直播！", Toast.LENGTH_LONG);
        }
    }

    /**
     * 获取直播码
     * @param position
     * @param classroomId
     * @param tv_live_code
     */
    @Override
    public void getLiveCode(int position, String classroomId, String liveCode, TextView tv_live_code) {
        // Only lessons in state "1" get a live code.
        if(myList.get(position).getCourseState().equals("1")){ //上课中的课堂直播码
            // Stored for mHandler3, which shows the popup only after getRtmpCode answers.
            tvLiveCode = tv_live_code;
            if(liveCode.equals("")){
                //获取直播码
                getRtmpCode(position, classroomId);
            }else {
                // A code the row already holds, such as one saved earlier by getRtmpCode, is shown
                // without a request.
                choiceApply(tvLiveCode, liveCode);
            }

        }else {
            CustomToast.ImageToast(mContext, "上课中的课堂才能开直播！", Toast.LENGTH_LONG);
        }
    }

    /**
     * 查询直播码弹窗
     *
     * @param tvLiveCode
     * @param codeLive
     */
    private void choiceApply(View tvLiveCode, String codeLive) {

        // Shows the code in a popup; both of its buttons close it and write "本次直播码：" plus the code
        // into the row view, while closing it with an outside touch leaves the row unchanged.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.pop_live_code, null);
        Button btn_next = view.findViewById(R.id.btn_next);
        TextView tvCode = view.findViewById(R.id.tv_confirm);
        tvCode.setText(codeLive);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popApply.dismiss();
                tvLiveCode.setVisibility(View.VISIBLE);
                ((TextView) tvLiveCode).setText("本次直播码：" + codeLive);
            }
        });
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popApply.dismiss();
                tvLiveCode.setVisibility(View.VISIBLE);
                ((TextView) tvLiveCode).setText("本次直播码：" + codeLive);
            }
        });

        // 申请弹窗
        popApply = PopupWindowUtil.getPopupWindow(
                getApplicationContext(), view);
        // The dismiss listener does nothing, so closing the popup has side effects only through
        // the handlers above.
        popApply.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // ACTION_OUTSIDE reports a touch outside the popup window; returning true consumes it
        // after dismissing.
        popApply.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popApply.dismiss();
                    return true;
                }
                return false;
            }
        });
        popApply.update();
        popApply.setAnimationStyle(R.style.PopupAnimation);
        // The row view is the anchor that supplies the window; Gravity.CENTER with offsets 0, 0
        // centers the popup in it.
        popApply.showAtLocation(tvLiveCode, Gravity.CENTER,
                0, 0);
    }

    /**
     * @param courseState 当前正在进行的状态
     */
    private void popupClock(String courseState, final int position, final TextView tv_daka, final TextView tv_class_start_time,
                            TextView tv_class_jishitime, View viewLine01, TextView tv_live_code, TextView tvShoujiLive,
                            TextView tvPcLive, RelativeLayout rlDaka, RelativeLayout rlConfirm, TextView tvStatus,
                            TextView tvDakaTime, TextView tvSubmitRizhi, String classRecordId, String classroomId, String classCourseId) {

        // Builds the punch popup for a start (state "0") or an end (state "1") punch, binds a
        // fresh map to it and wires its buttons; the row views are passed on unchanged to
        // punchCard.
        LayoutInflater inflater = LayoutInflater.from(mContext);

        View view = inflater.inflate(
                R.layout.pop_shangke, null);
        LinearLayout ll_xiake = view.findViewById(R.id.ll_xiake);
        TextView tv_daka_title = view.findViewById(R.id.tv_daka_title);
        TextView tv_shangke_time = view.findViewById(R.id.tv_shangke_time);
        // Stored in the field so onLocationChanged keeps this label current while the popup is
        // open.
        tv_shangke_address = view.findViewById(R.id.tv_shangke_address);

        MapView mapview_buss = view.findViewById(R.id.mapview_buss);
        TextView tv_jishi_time = view.findViewById(R.id.tv_jishi_time);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        RelativeLayout rl_partent02 = view.findViewById(R.id.rl_partent02);
        TextView tv_keshi = view.findViewById(R.id.tv_keshi);

        // The popup's inner layout height is then set from a dimension chosen by the kind of
        // punch.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)rl_partent02.getLayoutParams();

        Logger.i("courseState=" + courseState);
        // A start punch hides the end-of-lesson section and uses popupWindow_height1; an end punch
        // shows that section with the elapsed time and uses popupWindow_height. Any other state
        // keeps the layout's defaults.
        if (courseState.equals("0")) { // 上课打卡
            tv_daka_title.setText("上课打卡");
            ll_xiake.setVisibility(View.GONE);
            tv_confirm.setText(mContext.getResources().getString(R.string.start_couse));
            lp.height = getResources().getDimensionPixelSize(R.dimen.popupWindow_height1);
            rl_partent02.setLayoutParams(lp);

        } else if (courseState.equals("1")) { // 下课打卡
            tv_daka_title.setText("下课打卡");
            ll_xiake.setVisibility(View.VISIBLE);
            // Elapsed time since the start punch, taken from the row's start time string parsed as
            // milliseconds.
            tv_jishi_time.setText(MTimeUtil.CalculateTime(Long.valueOf(myList.get(position).getStartRecordTime())));
            tv_confirm.setText(mContext.getResources().getString(R.string.end_couse));
            lp.height = getResources().getDimensionPixelSize(R.dimen.popupWindow_height);
            rl_partent02.setLayoutParams(lp);
            tv_keshi.setVisibility(View.GONE);
        }

        // The MapView gets the state saved in onCreate and must receive onCreate before its map is
        // used.
        mapview_buss.onCreate(savedInstanceState);
        tv_shangke_time.setText(getNowTime());
        tv_shangke_address.setText(currentAddress);
        // Set before getLatlon so that its answer moves this popup's map.
        fromDaka = true;

        // A map is bound only when aMap is null; the back button, an outside touch and each
        // outcome of punchCard reset it, so each popup normally takes its own MapView's map.
        if (aMap == null) {
            aMap = mapview_buss.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            // The cast needs mContext to implement LocationSource, which this activity does.
            aMap.setLocationSource((LocationSource) mContext);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setAllGesturesEnabled(false); // 禁止地图缩放功能
        }
        //地址转经纬度
        getLatlon(currentAddress);

        // 地址地图标记
        regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        // 经纬度地图标记
        geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));

        // Closing with the back button stops location updates and discards the map, so the next
        // popup starts from a null aMap.
        view.findViewById(R.id.tv_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowClock.dismiss();
                fromDaka = false;
                locationClient.stopLocation();
                if(aMap != null){
                    aMap.clear();
                    aMap = null;
                }

            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Punching waits for an address: until a fix has filled the label, the popup stays
                // open and a toast asks the user to wait.
                if (!tv_shangke_address.getText().toString().trim().equals("")) {
                    popupWindowClock.dismiss();
                    fromDaka = false;
                    // Coordinates go to the server as text; for example latitude 12.5 and
                    // longitude 45.25 give "(12.5,45.25)".
                    String punchCardCoordinates = "(" + myLat + "," + myLong + ")";
                    // The popup is already closed when the request is sent; its result updates the
                    // row views passed in.
                    punchCard(position, courseState, classRecordId, currentAddress,
                            punchCardCoordinates, tv_daka, tv_class_start_time,
                            tv_class_jishitime, viewLine01, tv_live_code, tvShoujiLive,
                            tvPcLive, rlDaka, rlConfirm, tvStatus, tvDakaTime, tvSubmitRizhi, classroomId, classCourseId);
                }else {
                    CustomToast.ImageToast(mContext, "地址还在定位中，请稍等！", Toast.LENGTH_LONG);
                }
            }
        });

        // Created after the handlers above, which read popupWindowClock only when clicked, by
        // which time it is set.
        popupWindowClock = PopupWindowUtil.getPopupWindow(
                getApplicationContext(), view);
        popupWindowClock.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Outside touches close this popup too and, like the back button, throw away the map.
        popupWindowClock.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindowClock.dismiss();
                    fromDaka = false;
                    if (aMap != null) {
                        aMap.clear();
                        aMap = null;
                    }
                    return true;
                }
                return false;
            }
        });
        popupWindowClock.update();
        popupWindowClock.setAnimationStyle(R.style.PopupAnimation);
        // The popup is anchored at tv_daka, the row's punch button.
        popupWindowClock.showAtLocation(tv_daka, Gravity.CENTER,
                0, 0);
    }


    /**
     * 点击打卡按钮
     */
    private void punchCard(final int position, final String courseStatus, String classRecordId, String punchCardAdress,
                           String punchCardCoordinates, final TextView tv_daka, final TextView tv_class_start_time,
                           final TextView tv_class_jishitime, View viewLine01, TextView tv_live_code, TextView tvShoujiLive,
                           TextView tvPcLive, RelativeLayout rlDaka, RelativeLayout rlConfirm, TextView tvStatus,
                           TextView tvDakaTime, TextView tvSubmitRizhi, String classroomId, String classCourseId) {

        // Sends a start or end punch with address and coordinates; on success it updates myList at
        // position and the row views handed down from the adapter. Each outcome, including no
        // network, releases the popup's map.
        if (NetUtil.hasNetwork(mContext)) {
            Map<String, String> params = new HashMap<>();
            params.put("classroomId", classroomId);         // 教室id
            params.put("punchCardAdress", punchCardAdress);  // 打卡地址
            params.put("punchCardCoordinates", punchCardCoordinates); // 打卡坐标
            params.put("classCourseId", classCourseId);    // 课程id
            // Only an end punch names the record to close, using the id the start punch stored in
            // the row.
            if (courseStatus.equals("1")) { // 下课打卡
                params.put("id", classRecordId);
            }

            OkHttpUtils
                    .post()
                    .url(HttpConstant.PUNCH_CARD)
                    .addHeader("token", x_api_key)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The map is cleared on failure too, so the next popup binds a fresh
                            // one.
                            if(aMap != null){
                                aMap.clear();
                                aMap = null;
                            }
                            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if(aMap != null){
                                aMap.clear();
                                aMap = null;
                            }
                            if (response.length() > 0) {
                                Logger.i("responseCard=", response.toString());
                                try {
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        boolean result = jsonObj.getBoolean("result");
                                        if (result) {
                                            String token = jsonObj.getString("token");
                                            if(token != null && !token.equals("")){
                                                spUtil.setOneyKey(token);
                                            }
                                            String sessin = jsonObj.getString("sessionid");
                                            if(sessin != null && !sessin.equals("")){
                                                spUtil.setSessionId(sessin);
                                            }

                                            // A successful punch stops the location updates that
                                            // convertViewClick restarted.
                                            locationClient.stopLocation();
                                            Logger.i("courseStatus=",courseStatus);

                                            String data = jsonObj.getString("obj");
                                            // Without an obj payload nothing in the row changes
                                            // and only the message below is shown.
                                            if (data != null && !data.equals("")) {
                                                JSONObject jsonObjData = JSONObject.parseObject(data);

                                                // For a start punch the row takes the server's
                                                // record id, start time and new state, then its
                                                // views switch to the running look with the start
                                                // time and a minute counter.
                                                if (courseStatus.equals("0")) { // 课程状态，未上课上课打卡
                                                    String startRecordTime = jsonObjData.getString("startRecordTime");
                                                    String classRecordId1 = jsonObjData.getString("classRecordId");
                                                    myList.get(position).setClassRecordId(classRecordId1);
                                                    myList.get(position).setStartRecordTime(startRecordTime); // 开始打卡时间
                                                    myList.get(position).setCourseState(jsonObjData.getString("courseState"));  // 当前出替来的课程状态

                                                    tv_daka.setText(mContext.getResources().getString(R.string.finish));
                                                    tv_daka.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_shangkezhong));
                                                    tv_class_start_time.setVisibility(View.VISIBLE);
                                                    tv_class_jishitime.setVisibility(View.VISIBLE);
                                                    viewLine01.setVisibility(View.GONE);
                                                    tv_live_code.setVisibility(View.INVISIBLE);
                                                    //直播显示
                                                    tvShoujiLive.setTextColor(mContext.getResources().getColor(R.color.text_blue));
                                                    tvShoujiLive.setBackgroundResource(R.drawable.text_49c5db_shape_ffffff_30);
                                                    tvPcLive.setTextColor(mContext.getResources().getColor(R.color.text_blue));
                                                    tvPcLive.setBackgroundResource(R.drawable.text_49c5db_shape_ffffff_30);

                                                    // The formatter and calendar use the device time
                                                    // zone, so the start time in milliseconds is shown
                                                    // as local hour and minute.
                                                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                                                    GregorianCalendar gc = new GregorianCalendar();
                                                    gc.setTimeInMillis(Long.valueOf(startRecordTime));
                                                    tv_class_start_time.setText("打卡:" + format.format(gc.getTime())); // 开始打卡时间
                                                    // The counter shows 00:00 until the timer's first
                                                    // tick, one minute later.
                                                    tv_class_jishitime.setText("计时:00:00");


                                                    // 活动计时器
                                                    Handler mHandler = new Handler() {
                                                        // Runs on the thread that ran this response
                                                        // callback; each message 6 recomputes the elapsed
                                                        // text from the row's start time, so a late tick
                                                        // only delays the update.
                                                        public void handleMessage(Message msg) {
                                                            switch (msg.what) {
                                                                case 6:
                                                                    if (myList.get(position).getStartRecordTime() != null) {
                                                                        tv_class_jishitime.setText("计时:" + MTimeUtil.CalculateTime2(Long.valueOf(myList.get(position).getStartRecordTime())));
                                                                    }

                                                                    break;
                                                            }
                                                        }
                                                    };
                                                    // If the server sent no start time, no timer starts
                                                    // and the counter stays at 00:00.
                                                    if (startRecordTime != null) {
                                                        // A timer of an earlier start punch is cancelled
                                                        // first.
                                                        if (null != timer) {
                                                            timer.cancel();
                                                        }
                                                        if (null != timerTask) {
                                                            timerTask.cancel();
                                                        }
                                                        timer = new Timer();
                                                        // The task runs on the Timer's own thread and only
                                                        // posts message 6, leaving the view change to the
                                                        // handler.
                                                        timerTask = new TimerTask() {
                                                            @Override public void run() {
                                                                Message message = new Message();
                                                                message.what = 6;
                                                                mHandler.sendMessage(message);
                                                            }
                                                        };
                                                        // First tick after 60 000 ms, then one every 60 000
                                                        // ms.
                                                        timer.schedule(timerTask, 1000 * 60, 1000 * 60);    // 计时器计时  时间间隔：一分钟
                                                    }

                                                } else if (courseStatus.equals("1") ) { // 课程状态，上课中下课打卡
                                                    // For an end punch the row switches to the
                                                    // confirmation section, showing that the parent has
                                                    // not confirmed, the start and end times, and the
                                                    // journal button.
                                                    tv_daka.setText(mContext.getResources().getString(R.string.strat_daka));
                                                    tv_daka.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_daka_bg));
                                                    tv_class_start_time.setVisibility(View.GONE);
                                                    tv_class_jishitime.setVisibility(View.GONE);
                                                    viewLine01.setVisibility(View.VISIBLE);
                                                    tv_live_code.setVisibility(View.INVISIBLE);
                                                    rlDaka.setVisibility(View.GONE);
                                                    rlConfirm.setVisibility(View.VISIBLE);
                                                    tvStatus.setText("家长未确认");
                                                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_juse_color));
                                                    // The end time comes from the server and is stored
                                                    // before it is formatted below.
                                                    String endRecordTime = jsonObjData.getString("endRecordTime");
                                                    myList.get(position).setEndRecordTime(endRecordTime);   // 下课打卡结束时间
                                                    // 改变打卡时间
                                                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                                                    GregorianCalendar gc2 = new GregorianCalendar();
                                                    gc2.setTimeInMillis(Long.valueOf(myList.get(position).getStartRecordTime()));
                                                    GregorianCalendar gc3 = new GregorianCalendar();
                                                    gc3.setTimeInMillis(Long.valueOf(myList.get(position).getEndRecordTime()));
                                                    // For example, a start at 09:05 and an end at 10:15
                                                    // show "打卡时间：09:05 — 10:15".
                                                    tvDakaTime.setText("打卡时间：" + format.format(gc2.getTime()) + " — " + format.format(gc3.getTime()));

                                                    tvSubmitRizhi.setVisibility(View.VISIBLE);
                                                    // The stored live code is cleared, so a later
                                                    // getLiveCode on this row would request a new one.
                                                    myList.get(position).setLiveCode("");
                                                    myList.get(position).setCourseState(jsonObjData.getString("courseState"));


                                                    // Opens the journal screen for the record just
                                                    // closed, with "daka" as fromPage.
                                                    Intent intent = new Intent(Course_Details_Activity.this, MSubmit_Journal_Activity.class);
                                                    intent.putExtra("classRecordId", classRecordId);
                                                    intent.putExtra("classroomId", classroomId);
                                                    intent.putExtra("fromPage", "daka");
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);

                                                }
                                            }
                                            // Shown after either kind of punch, and also when obj
                                            // is empty.
                                            CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_SHORT);

                                        } else {
                                            // Failure is handled as in getTodayCourseList: a
                                            // message toast, then the login screen on 401, 402 or
                                            // 403.
                                            CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_LONG);

                                            String codeT = jsonObj.getString("code");
                                            if (codeT != null && !codeT.equals("")) {
                                                int code = Integer.valueOf(codeT);
                                                if (code == 403 || code == 402 || code == 401) {
                                                    Intent intent = new Intent(mContext, MLogin_Activity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                        }

                                    } else {
                                        CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CustomToast.ImageToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);

                                }
                            } else {
                                CustomToast.ImageToast(mContext, "请求无结果", Toast.LENGTH_SHORT);

                            }
                        }
                    });
        } else {
            // Without a network no request is made, but the map is still released.
            if(aMap != null){
                aMap.clear();
                aMap = null;
            }
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }
    }

    /**
     * 显示当前时间
     */
    private String getNowTime() {
        // Pattern yyyy.MM.dd HH:mm gives a four-digit year, two-digit month and day, and 24-hour
        // time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");//设置日期格式
        Date date = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(date);// new Date()为获取当前系统时间
    }


    /**
     * 判断是否有定位权限 android6.0以上
     * @param context
     */
    public  boolean isLocalPermission(Activity context){
        Logger.i("Build.VERSION.SDK_INT =" + Build.VERSION.SDK_INT);

        // Runtime checks apply above LOLLIPOP_MR1, that is from API 23; earlier versions grant the
        // permissions at install, so this returns true.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            int permissionCheck = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            int finePermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION);

            Logger.i("permissionCheck=" + permissionCheck);
            Logger.i("finePermission=" + finePermission);

            // Both coarse and fine location must be granted.
            if (permissionCheck == PackageManager.PERMISSION_GRANTED && finePermission == PackageManager.PERMISSION_GRANTED) {
                //执行定位
                return true;
            }else {
                // 请求权限
                ActivityCompat.requestPermissions(context, needPermissions,PERMISSON_REQUESTCODE);
                Logger.i("resultlll" + permissionCheck);
                // False is returned right after asking; the user's answer arrives later, so the
                // current tap ends without a popup.
                return false;
            }
        }else {
            //6.0以下直接执行
            return true;
        }
    }


    /**
     * 判断GPS定位服务是否开启，开启时再检查定位权限
     *
     * @return true 表示开启
     */
    private boolean checkService() {
        // Only the GPS provider counts: with GPS off the method opens location settings and
        // returns false even if network location is available.
        Boolean result = false;
        // 通过LocationManager服务来得到是否支持GPS的标志，然后通过Toast来告知GPS是否可用
        lm = (LocationManager) this.mContext.getSystemService(mContext.LOCATION_SERVICE);
        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (ok) {//开了定位服务
            // Returns the permission state; when a permission is missing, isLocalPermission has
            // already asked for it.
            result = isLocalPermission(mContext);
            Logger.i("result=" + result);
        } else {
            Toast.makeText(mContext,"系统检测到未开启GPS定位服务",Toast.LENGTH_LONG).show();
            // 没有可用的位置提供器，弹出Toast提示用户
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // The settings screen is started for a result, but the method returns false at once
            // without waiting for it.
            startActivityForResult(intent, 1315);
            result = false;

        }
        return result;

    }



    /**
     * 获取直播码
     */
    public void getRtmpCode(final int position, String classRoomCode) {

        // Requests the live code for the classroom; on success it stores the code in the row and
        // hands it to mHandler3 to show. Unlike the list and punch requests, it neither saves a
        // token nor opens the login screen.
        if (NetUtil.hasNetwork(mContext)) {
            OkHttpUtils
                    .post()
                    .url(HttpConstant.RTMPCODE)
                    .addHeader("token", x_api_key)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .addHeader("loginWay", "2")
                    .addParams("classRoomCode", classRoomCode)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response.length() > 0) {
                                Logger.i("getcode=", response.toString());
                                try {
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        JSONObject jsonObj = JSONObject.parseObject(response);
                                        boolean result = jsonObj.getBoolean("result");
                                        if (result) {
                                            // obj is the code itself, read as a string.
                                            String data = jsonObj.getString("obj");
                                            // Saving it lets getLiveCode show the same code later
                                            // without another request.
                                            myList.get(position).setLiveCode(data);
                                            // obtainMessage targets mHandler3, so sendToTarget
                                            // delivers message 7 to its handleMessage.
                                            Message msg = mHandler3.obtainMessage();
                                            msg.obj = data;
                                            msg.what = 7;
                                            msg.sendToTarget();

                                        } else {
                                            CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_LONG);
                                        }
                                    } else {
                                        CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CustomToast.ImageToast(mContext, e.getMessage(), Toast.LENGTH_SHORT);

                                }
                            } else {
                                CustomToast.ImageToast(mContext, "请求无结果", Toast.LENGTH_SHORT);

                            }
                        }
                    });
        } else {
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }

    }


    /**
     * 注册事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(RecordEvent event){

        // Despite the method's name, ThreadMode.MAIN delivers the event on the main thread. Only
        // isRefresh 2 reloads the list; other values are just logged.
        Logger.i("isRefresh=" + event.getIsRefresh());
        // 重新调用列表刷新
        if(event.getIsRefresh() == 2){
            getTodayCourseList();
        }
    }






}
