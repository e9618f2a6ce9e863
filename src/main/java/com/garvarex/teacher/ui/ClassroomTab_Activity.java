/*
 * Shows a teacher's classroom list with pull-to-refresh, a popup pager of contacts that can be
 * called, and a geocoding path that opens a map screen for a tapped classroom address. initView
 * builds the views, starts the AMap location client and fires two POST requests: getClassroomList
 * fills myList and tempList by classroom status, and headerInfo fills learnHeadInfo, which the
 * phone button needs before its popup can open. Adapter callbacks (getMap, addData, reduceData,
 * callPhone) drive the rest. getMap queues an asynchronous geocode, and onGeocodeSearched uses the
 * fromMap flag and the last fix in myLat/myLong to start MapView_Activty. Phone and location
 * permission results both return through onRequestPermissionsResult, told apart by the two request
 * codes.
 */
package com.garvarex.teacher.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.garvarex.teacher.R;
import com.garvarex.teacher.adapter.ClassroomAdapter;
import com.garvarex.teacher.adapter.ViewPagerAdapter;
import com.garvarex.teacher.base.BaseActivity;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.model.Classroom;
import com.garvarex.teacher.model.LearnHeadInfo;
import com.garvarex.teacher.net.HttpConstant;
import com.garvarex.teacher.transformer.RotateDownPageTransformer;
import com.garvarex.teacher.util.AMapUtil;
import com.garvarex.teacher.util.NetUtil;
import com.garvarex.teacher.util.PermissionUtils;
import com.garvarex.teacher.util.SharePreferenceUtil;
import com.garvarex.teacher.view.DataLayout;
import com.garvarex.teacher.view.MyDialog;
import com.garvarex.teacher.view.PopupWindowUtil;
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

/**
 * Acts as the list adapter's click target, the pager adapter's phone callback, the geocoder and
 * location listener, and the map's LocationSource, so every result comes back into this one
 * instance's fields.
 */
public class ClassroomTab_Activity extends BaseActivity implements View.OnClickListener, 
		ClassroomAdapter.ConvertViewClickInterface, GeocodeSearch.OnGeocodeSearchListener,
		AMapLocationListener,  LocationSource , ViewPagerAdapter.ChoicePhoneInterface {
	
	/**
	 * One indicator dot per contact. popupPhone rebuilds it on each open, and
	 * GuidePageChangeListener reads it to highlight the selected page.
	 */
	private ImageView[] imageViews;
	private ImageView imageView;
	ViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;
	private ViewGroup group;
	
	
	/**
	 * Request code for the location permission request made in isLocalPermission;
	 * onRequestPermissionsResult matches on it.
	 */
	private static final int PERMISSON_REQUESTCODE = 100;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged forwards each successful fix to
	 * it only while it is non-null.
	 */
	LocationSource.OnLocationChangedListener mListener = null;
	/**
	 * A value of 0.0 means no fix has arrived yet; onGeocodeSearched opens the map only when both
	 * coordinates are non-zero.
	 */
	double myLat = 0.0;
    double myLong = 0.0;
    private AMap aMap;   
    Bundle savedInstanceState = null;
    /**
     * The last number asked for. It is kept in a field so that a permission grant arriving later
     * in onRequestPermissionsResult dials the same number.
     */
    String strPhone="";
	ClassroomAdapter adapter;
	PullToRefreshListView mPullRefreshListView;
	DataLayout common_data;
	ImageView iv_live;
    TextView iv_phone;
    boolean fromDaka = false;
    /**
     * Set by getMap and cleared in onGeocodeSearched, so only the geocode result that getMap asked
     * for opens the map screen.
     */
    boolean fromMap = false;
	private Handler mHandler2 = new Handler();
	private Handler handler = new Handler();
	/**
	 * One-based page index sent as pageNo; page 1 makes the response handler rebuild both lists
	 * from scratch.
	 */
	private int pageNo = 1;
	private int pageSize = 100;
	private MyDialog myDialog = null;
	/**
	 * Rows whose classroom status is exactly "0". This is the list handed to the adapter.
	 */
	private List<Classroom.PageBean.ListBean> myList = new ArrayList<>();
	/**
	 * Rows with any other status. addData appends them to myList and reduceData takes them out
	 * again.
	 */
	private List<Classroom.PageBean.ListBean> tempList = new ArrayList<Classroom.PageBean.ListBean>();
	protected SharePreferenceUtil spUtil;
	LatLonPoint latLonPoint;
	private String addressName;
	private String currentAddress = "";
    private Marker geoMarker;
    private Marker regeoMarker;

    private final String mPageName = "ClassroomTab_Activity";

    private String[] perms={Manifest.permission.CALL_PHONE};
    private String X_API_KEY;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		this.savedInstanceState = savedInstanceState;
		super.onCreate(savedInstanceState);
	}
	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_classroomtab);
		spUtil = mApplication.getSpUtil();
		// Sent as the "token" header by both getClassroomList and headerInfo, so it must be read
		// before either request runs.
		X_API_KEY=spUtil.getOneyKey();
		
	}
	private PopupWindow popupwindowPhone = null;
	@Override
	public void initView() {
		myDialog = new MyDialog(mContext, R.style.FullHeightDialog);
		common_data = findViewById(R.id.common_actiondata);
		mPullRefreshListView = findViewById(R.id.zListView);
		// The pull-to-refresh list allows only pull-down. Every successful page load sets this
		// same mode again.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        iv_phone = findViewById(R.id.iv_phone);
        iv_phone.setOnClickListener(this);
        iv_live = findViewById(R.id.iv_live);
        iv_live.setOnClickListener(this);
        initLocationView();
        adapter = new ClassroomAdapter(mContext);
		mPullRefreshListView.setAdapter(adapter);
		adapter.setConvertViewClickInterface(this);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1 and sets isFresh, so the response keeps the
				// adapter's current expand state (3 or 4) instead of resetting it to 1.
				pageNo = 1;
				isFresh = true;
				getClassroomList();
                headerInfo();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page. Rows from that page are appended to the existing
				// lists, because only page 1 clears them.
				pageNo = pageNo + 1;
				getClassroomList();
			}

		});
        // The geocoder has to exist before any adapter row can call getMap, which queries it.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
		// The dialog covers the first load. The request callbacks or the no-network branch of
		// getClassroomList dismiss it.
		myDialog.dialogShow();
		getClassroomList();
        headerInfo();

	}

	@Override
	public void initLinstener() {

	}

    @Override
    public void onDestroy() {
        // Stops and destroys the location client so it delivers no fixes after the activity is
        // gone. The null check covers deactivate having cleared it already.
        myDialog.dialogDismiss();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }
	@Override
	public void onBackPressed() {
		// Back is handed to the application's shutDown rather than the default finish.
		mApplication.shutDown(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page timing started in onResume under the same page name.
		MobclickAgent.onPageEnd(mPageName);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_live:
            // Opens the details screen only when isFastDoubleClick() returns true.
            if (isFastDoubleClick()) {//小直播间详情点击
                Intent intent = new Intent(this, MClassroom_Details_Activity.class);
                startActivity(intent);
            }
			break;
			case R.id.iv_phone:
				if (isFastDoubleClick()) {
                    // The popup needs at least one contact entry. headerInfo makes this button
                    // visible only after it has parsed a non-empty obj into learnHeadInfo.
                    if (learnHeadInfo.getObj().size()>0){
                        popupPhone(iv_phone);
                        MobclickAgent.onEvent(mContext, "class", "课堂-联系学管按钮");
                    }
				}
				break;
		default:
			break;
		}
	}

    /**
     * Builds and shows a centred popup. It holds a pager with one page per contact and a row of
     * dots. Touches on the outer layout are forwarded to the pager, and the popup closes from its
     * close button or from a touch outside it.
     */
    private void popupPhone(View v) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_contact_teacher, null);
        mViewPager = view.findViewById(R.id.vp_main_pager);
        RelativeLayout ly_all02 = view.findViewById(R.id.ly_all02);
        group = view.findViewById(R.id.viewGroup);
        mViewPagerAdapter = new ViewPagerAdapter(this, learnHeadInfo.getObj());

        // Keeps up to three pages on each side alive and leaves 30 px between pages.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageMargin(30);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setPageTransformer(false, new RotateDownPageTransformer());
        // Taps inside a contact page come back to this activity through callPhone.
        mViewPagerAdapter.setConvertViewClickInterface(this);
        mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
        // One 25×25 px dot per contact, each with a 40 px right margin. For example, three
        // contacts give dots 0–2, with dot 0 focused at the start.
        imageViews = new ImageView[learnHeadInfo.getObj().size()];
        for (int i = 0; i < learnHeadInfo.getObj().size(); i++) {
            imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(25, 25);
            // 这里设置点之间的间距
            layoutParams.setMargins(0, 0, 40, 0);
            imageView.setLayoutParams(layoutParams);
            imageViews[i] = imageView;

            if (i == 0) {
                // 默认选中第一张图片
                imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            group.addView(imageViews[i]);
        }
        ly_all02.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Passing the layout's touches to the pager lets swipes that start outside the
                // pager's own bounds still turn pages.
                return mViewPager.dispatchTouchEvent(event);
            }
        });

        view.findViewById(R.id.img_close_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindowPhone.dismiss();
            }
        });
        popupwindowPhone = PopupWindowUtil.getPopupWindow(getApplicationContext(), view);
        popupwindowPhone.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // A touch outside the window dismisses the popup and is consumed. Other touches return
        // false and go on to the popup's views.
        popupwindowPhone.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupwindowPhone.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupwindowPhone.update();
        popupwindowPhone.setAnimationStyle(R.style.PopupAnimation);
        popupwindowPhone.showAtLocation(v, Gravity.CENTER, 0, 0);
    }
	@Override
	public void getMap(String address) {
		if(NetUtil.hasNetwork(mContext)){
				if(checkService()){
					getLatlon(address);
					itemAddress = address;
					fromMap = true;
				}
		}else{
			CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
		}
		
	}
	@Override
	public void addData(int position) {
		// Shows the extra rows by appending tempList after the status-"0" rows. State 3 is what
		// getClassroomList checks on a refresh to append them again.
		myList.addAll(tempList);
		adapter.notifyDataSetChanged();
		adapter.setIsHaveData(3);
		Logger.i("wendy:","result="+myList.size()+"  temp="+tempList.size());
	}
	@Override
	public void reduceData(int position) {
		Logger.i("wendy1:", "result="+myList.size()+"  temp="+tempList.size());
		// removeAll drops every element of myList that equals any element of tempList, which hides
		// the extra rows again. The adapter then gets state 4.
		myList.removeAll(tempList);
		adapter.notifyDataSetChanged();
		adapter.setIsHaveData(4);
	}
	private LocationManager lm;
	private String hours="";
	private boolean isFresh = false;
	private boolean isNeedCheck=true;
	
	/**
	 * Returns true only when the GPS provider is enabled and isLocalPermission grants location.
	 * With GPS off, it opens the location settings screen under request code 1315 and returns
	 * false.
	 */
	private boolean checkService() {
		boolean result=false;
		
			 lm = (LocationManager) this.mContext.getSystemService(Context.LOCATION_SERVICE);
		        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		        if (ok) {
		        	result = isLocalPermission(this.mContext);
		        	Logger.i("result="+result);
		        } else {//GPS模块没有打开
		            Toast.makeText(this.mContext, "系统检测到未开启GPS定位服务", Toast.LENGTH_LONG).show();
		            Intent intent = new Intent();
		            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		            startActivityForResult(intent,1315);
		        }
		return result;
	
	}
	/**
	 * Both location permissions are requested together, and verifyPermissions then requires every
	 * result to be granted.
	 */
	protected String[] needPermissions = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
        };
    public void getLatlon(final String name) {
        // The lookup runs asynchronously with a fixed city argument. Its result arrives in
        // onGeocodeSearched, not here.
        GeocodeQuery query = new GeocodeQuery(name, "0551");
        geocoderSearch.getFromLocationNameAsyn(query);
    }

	/**
	 * Below API 23 it returns true without checking. On API 23 or higher, if either location
	 * permission is missing, it requests both and returns false. The answer then arrives in
	 * onRequestPermissionsResult under PERMISSON_REQUESTCODE.
	 */
	public boolean isLocalPermission(Activity activity){
		boolean result = true;
		 Logger.i("Build.VERSION.SDK_INT ="+Build.VERSION.SDK_INT);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
			int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
			int finePermission=ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
			Logger.i("permissionCheck="+permissionCheck);
			Logger.i("finePermission="+finePermission);
			if(permissionCheck!=PackageManager.PERMISSION_GRANTED || finePermission!=PackageManager.PERMISSION_GRANTED){
				result =  false;
				ActivityCompat.requestPermissions(activity, needPermissions, PERMISSON_REQUESTCODE);
				Logger.i("resultlll"+permissionCheck);
			}else{
				result =  true;
			}
		}
		
		return result;
	}
	@Override
	public void callPhone(int position,TextView tv_daka,String phone) {
		
		// An empty or null number leaves strPhone unchanged, or, with none stored yet, takes the
		// default number that the permission callback falls back to as well.
		if(phone!=null && !phone.equals("")){
			strPhone=phone;
		}else if(strPhone.equals("")){
			strPhone="4001234567";
		}
		// If PermissionUtils reports the permission as unavailable, only a toast is shown. The
		// platform check repeats before ACTION_CALL, because starting that intent without
		// CALL_PHONE throws a SecurityException.
		if (PermissionUtils.isCallPhonePermission(this,PERMS_REQUEST_CODE)){
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
					== PackageManager.PERMISSION_GRANTED) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				Uri uri = Uri.parse("tel:" + strPhone);
				intent.setData(uri);
				startActivity(intent);
			}
		}else {
			CustomToast.ImageToast(mContext, "请开启拨打电话的权限！", Toast.LENGTH_LONG);
		}

	
	}
	/**
	 * Request code for the phone permission. onRequestPermissionsResult matches on it to dial
	 * strPhone once the permission is granted.
	 */
	private final int PERMS_REQUEST_CODE = 200;  //拨打电话权限的请求码
	private  AMapLocationClient locationClient = null;
    private  AMapLocationClientOption locationOption = null;
    /**
     * 初始化定位
     */
    private void initLocationView() {
      //初始化client
      locationClient = new AMapLocationClient(getApplicationContext());
      // High-accuracy mode with a 2000 ms interval. Fixes go to onLocationChanged, which stops the
      // client after the first successful one.
      locationOption = new AMapLocationClientOption();
      // 设置定位模式为高精度模式
      locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
      locationClient.setLocationListener(this);
      locationOption.setInterval(2000);
      locationClient.setLocationOption(locationOption);
      locationClient.startLocation();
    }
    /**
     * Cleared after the first good fix, so myLat/myLong keep that first position unless location
     * is started again.
     */
    boolean isFirstLoc = true;
	@Override
	public void onLocationChanged(AMapLocation loc) {
		if (loc != null) {
            // An error code of 0 means success. Any other code is only logged, and the stored
            // coordinates stay unchanged.
            if (loc.getErrorCode() == 0) {
                Log.i("dddd=", "lat="+loc.getLatitude()+"  long="+loc.getLongitude()+"  address="+loc.getAddress());
                myLat = loc.getLatitude();
                myLong = loc.getLongitude();
                // A readable address built by joining the fix's city, district, street, street
                // number and point-of-interest name with no separators.
                currentAddress = loc.getCity() + loc.getDistrict() + loc.getStreet()+ loc.getStreetNum() + loc.getPoiName();
                Log.i("currentAddress", currentAddress);
                latLonPoint = new LatLonPoint(myLat, myLong);
                if (isFirstLoc){
                    locationClient.stopLocation();
                }
                isFirstLoc = false;
                // The camera (zoom 15) and the marker move only when both a map and a marker have
                // been set.
                if (aMap != null && geoMarker != null) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 15));
                geoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
                }
                if (mListener != null) {
                	mListener.onLocationChanged(loc);// 显示系统小蓝点
                }
            } else {
                Log.e("AmapError","location Error, ErrCode:"
                        + loc.getErrorCode() + ", errInfo:"
                        + loc.getErrorInfo());
            }
        }
	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
		Logger.i("经纬度rCode1："+rCode);
		// On success this acts only when fromDaka is set. A failed search or an empty address
		// shows the same "cannot locate" toast.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
            		&& regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
				if (fromDaka) {
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 15));
		        	regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
				}
			} else {
				CustomToast.ImageToast(this, "该地址暂不能在地图上定位！", Toast.LENGTH_SHORT);
			}
		} else {
			CustomToast.ImageToast(this, "该地址暂不能在地图上定位！", Toast.LENGTH_SHORT);
		}
		
	}
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
		Logger.i("经纬度rCode："+rCode);
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
            		 && geocodeResult.getGeocodeAddressList().size() > 0) {

				GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(
                        0);
				Logger.i("fromDaka："+fromDaka);
				if (fromDaka) {//打卡
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
		        	geoMarker.setPosition(AMapUtil.convertToLatLng(address.getLatLonPoint()));
					addressName = "经纬度值:" + address.getLatLonPoint() + "位置描述:"
                            + address.getFormatAddress();
                    Logger.i("经纬度："+addressName);
				} else if (fromMap) {//点击直播间的地址栏
					// Cleared at once so a later geocode result cannot open the map screen a
					// second time.
					fromMap = false;
					addressName = "经纬度值:" + address.getLatLonPoint() + "位置描述:"
                            + address.getFormatAddress();
                    Logger.i("经纬度："+addressName);
					
					if (myLat != 0.0 && myLong != 0.0) {
						if (address.getLatLonPoint().getLatitude() != 0.0 && address.getLatLonPoint().getLongitude() != 0.0) {
							Intent intent = new Intent(this, MapView_Activty.class);
							intent.putExtra("area_lng", String.valueOf(address.getLatLonPoint().getLongitude()));
							intent.putExtra("area_lat", String.valueOf(address.getLatLonPoint().getLatitude()));
							intent.putExtra("myLat", myLat);
							intent.putExtra("myLong", myLong);
							intent.putExtra("shop_name", itemAddress);
							// Single-top reuses the map screen if it is already at the top of the
							// stack instead of stacking another copy.
							intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
						} else {
							CustomToast.ImageToast(this, "该地址暂不能在地图上定位！", Toast.LENGTH_SHORT);
						}
					}

				}
			} else {
				CustomToast.ImageToast(this, "该地址暂不能在地图上定位！", Toast.LENGTH_SHORT);
			}
		}
	}
	private PopupWindow popupWindowClock = null;
	LearnHeadInfo learnHeadInfo=null;
    /**
     * Posts pageNo, pageSize and facultyId with token and sessionid headers. A usable body starts
     * with "{" and has result true and a non-empty "page". Its rows are split by status into
     * myList and tempList, the adapter state is set, and after 1 s the refresh completes and empty
     * results are handled.
     */
    private void getClassroomList() {
		if(NetUtil.hasNetwork(mContext)){
			Logger.i("userId="+spUtil.getUser().getId());
			common_data.setRight();
			OkHttpUtils.post().url(HttpConstant.CLASSROOM_LIST)
					.addHeader("token",X_API_KEY)
					.addHeader("sessionid", spUtil.getSessionId())
					.addParams("pageNo",pageNo+"")
					.addParams("pageSize",pageSize+"")
					.addParams("facultyId",spUtil.getUser().getId())
					
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							myDialog.dialogDismiss();
							// On failure, the dialog closes at once and the refresh indicator
							// stops after 1 s, followed by a generic error toast.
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
							if(response.length()>0){
								Logger.i("response1=",response.toString());
						        // Only bodies starting with "{" are parsed as JSON objects. The
						        // length check above makes substring(0, 1) safe here.
						        if (response.toString().substring(0, 1).equals("{")) {
						        	com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(response);
						    		boolean result=jsonObj.getBoolean("result");
									if(result){
										String data=jsonObj.getString("page");
										if(data!=null &&  !data.equals("") ){
											Gson gson = new Gson();
											Classroom classroom = gson.fromJson(response, Classroom.class);
					                         final List<Classroom.PageBean.ListBean> list = classroom
					                                .getPage().getList();
					                        if (list.size() > 0) {
					                        	for(int i=0;i<list.size();i++){	
							                        if (list.get(i).getClassroomStatue().equals("0")) {
								                        myList.add(list.get(i));
							                        } else {
							                        	tempList.add(list.get(i));
							                        }
					                        	}
											}
											// For page 1 both lists are cleared and filled again
											// from the same page, so they hold exactly that page.
											// For example, 5 rows with 3 of status "0" end as
											// myList 3 and tempList 2.
											if (pageNo == 1) {
												myList.removeAll(myList);
												tempList.removeAll(tempList);
												if (list.size() > 0) {
													for(int i=0;i<list.size();i++){	
								                        if (list.get(i).getClassroomStatue().equals("0")) {
									                        myList.add(list.get(i));
								                        	
								                        } else {
								                        	tempList.add(list.get(i));
								                        }
								                    }
												}
											} 
											adapter.setListData(myList);
											Logger.i("wendy", " isFresh= "+isFresh+"  ishave="+adapter.getIsHaveData());
											// State 3 (set by addData) means the extra rows were
											// showing. Because page 1 rebuilt myList without them,
											// a refresh appends tempList again. Without isFresh,
											// the state is 1 when extra rows exist and 2 when
											// there are none.
											if (isFresh) {
												if (tempList.size() > 0) {
													adapter.setIsHaveData(adapter.getIsHaveData());
													if (adapter.getIsHaveData() == 3) {
														myList.addAll(tempList);
													}
												} else {
													adapter.setIsHaveData(2);
												}
											} else {
												if (tempList.size() > 0) {
													adapter.setIsHaveData(1);
												} else {
													adapter.setIsHaveData(2);
												}
											}
											// The 1 s delay lets the refresh animation finish
											// before the list redraws. An empty later page toasts
											// that everything is loaded, and an empty page 1 shows
											// the no-data image with a retry.
											handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mPullRefreshListView.onRefreshComplete();
                                            		adapter.notifyDataSetChanged();
                                                    if(list.size()==0 && pageNo !=1){
                                                        Logger.i("加载完了list1="+list.size()+" pageNo="+pageNo);
                                                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                                        CustomToast.ImageToast(mContext, "数据加载完了哦！", Toast.LENGTH_SHORT);
                                                    }else if(list.size()==0 && pageNo ==1){
                                                        Logger.i("没有数据list1="+list.size()+" pageNo="+pageNo);
                                                        common_data.setdataerrorImg(R.mipmap.nodata);
                                                        common_data.setOnDataerrorClickListener("当前还没有课堂信息哦~", new DataLayout.onDataerrorClickListener() {
                                                            @Override
                                                            public void onClick() {
                                                                // The retry starts over from page 1 and shows the
                                                                // loading dialog again.
                                                                pageNo = 1;
                                                                getClassroomList();
                                                                myDialog.dialogShow();
                                                            }
                                                        });
                                                    }else{
                                                        Logger.i("加载更多list1="+list.size()+" pageNo="+pageNo);
                                                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                                    }

                                                }
                                            }, 1000);
											

				                        } else {
				    						CustomToast.ImageToast(mContext, "返回数据出错，请重试", Toast.LENGTH_SHORT);
				                        }
									}else{//result为false或其他情况
										// With result false, the refresh stops and the server's
										// message is shown. Codes 401, 402 and 403 send the user
										// to login and close this screen.
										mPullRefreshListView.onRefreshComplete();
			    						CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_SHORT);
										String codeT=jsonObj.getString("code");
										if(codeT!=null && !codeT.equals("")){
											int code=Integer.valueOf(codeT);
											if(code==403 || code==402 || code==401 ){//在其他地方登录 或者 重新登录 或者 没sessionid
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
						} else {
							CustomToast.ImageToast(mContext, "请求无结果", Toast.LENGTH_SHORT);
						}
						// Runs after every branch of onResponse, so the loading dialog always
						// closes 1 s after any response.
						mHandler2.postDelayed(new Runnable() {
							@Override
							public void run() {
								myDialog.dialogDismiss();
							}
						}, 1000);
						}

					});
		
		}else{
			myDialog.dialogDismiss();
			mPullRefreshListView.onRefreshComplete();
			// Without network the shown list is emptied, a pull ends, and the retry restarts at
			// page 1.
			myList.removeAll(myList);
			adapter.notifyDataSetChanged();
			CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
			// Retrying from the error view goes back to page 1 and shows the dialog again.
			common_data.setOnRefreshClickListener(new DataLayout.onRefreshClickListener() {
				@Override
				public void onClick() {
					pageNo = 1;
					getClassroomList();
					myDialog.dialogShow();
				}
			});
		}

		
	}

    /**
     * Fetches the contact header. Only result true with an "obj" that is non-empty and not "[]"
     * fills learnHeadInfo and shows the phone button; any other obj hides it. Parse exceptions are
     * caught and their message is shown as a toast.
     */
    public void headerInfo() {
        if (NetUtil.hasNetwork(mContext)) {
            OkHttpUtils
                    .post()
                    .url(HttpConstant.LEARN_HEADERINFO)
                    .addHeader("token", X_API_KEY)
                    .addHeader("sessionid", spUtil.getSessionId())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.i("wendy-classroom:", e.getMessage());
                            CustomToast.ImageToast(mContext, getResources().getString(R.string.exception_hint), Toast.LENGTH_SHORT);
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            if(response.length()>0){
                                Logger.i("responsehead=",response.toString());
                                try {
                                    if (response.toString().substring(0, 1).equals("{")) {
                                        com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(response);
                                        boolean result=jsonObj.getBoolean("result");
                                        if(result){
                                            String data=jsonObj.getString("obj");
                                            if(data!=null && !data.equals("")&& !data.equals("[]")){
                                                learnHeadInfo = new Gson().fromJson(response.toString(), LearnHeadInfo.class);
                                                iv_phone.setVisibility(View.VISIBLE);
                                            }else{
                                                iv_phone.setVisibility(View.GONE);
                                            }
                                        }else{//result为false或其他情况
                                            CustomToast.ImageToast(mContext, jsonObj.getString("message"), Toast.LENGTH_LONG);
                                            String codeT=jsonObj.getString("code");
                                            if(codeT!=null && !codeT.equals("")){
                                                int code=Integer.valueOf(codeT);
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
            CustomToast.ImageToast(mContext, mContext.getResources().getString(R.string.network_is_not_available), Toast.LENGTH_LONG);
        }

    }

    private String itemAddress = "";
    private GeocodeSearch geocoderSearch;
    /**
     * Code 200 dials strPhone once the first result is granted, using the default number if none
     * is stored. Code 100 checks that every location result was granted. If any was refused, it
     * shows the settings dialog and sets isNeedCheck to false.
     */
    @Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        boolean local=true;
        switch(permsRequestCode){
            case PERMS_REQUEST_CODE:
		try{
				if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
				if(strPhone.equals("")){
				strPhone="4001234567";
				    }
				if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
				   == PackageManager.PERMISSION_GRANTED) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				Uri uri = Uri.parse("tel:" + strPhone);
				intent.setData(uri);
				startActivity(intent);
				}
		}else{
		CustomToast.ImageToast(mContext, "请开启拨打电话的权限！", Toast.LENGTH_LONG);
		    }
			
		}catch(Exception e){
			Logger.i("callphone="+e.getMessage());
			e.printStackTrace();
		}
				break;
			case PERMISSON_REQUESTCODE:
				try{
					local=verifyPermissions(grantResults);//返回false时，弹出dialog提示
					if(!local){
						showMissingPermissionDialog();
						isNeedCheck = false; 
						Logger.i("local="+local);
					}
				}catch(Exception e){
					Logger.i("callphone="+e.getMessage());
					e.printStackTrace();
				}
				break;

		    }
	}
	/**
	 * Returns true only when the array is non-empty and every entry is granted. For example,
	 * {GRANTED, DENIED} gives false, and an empty array, which the platform passes for a cancelled
	 * request, also gives false.
	 */
	private boolean verifyPermissions(int[] grantResults) {
		boolean resultB=true;
		// At least one result must be checked.
		if (grantResults.length > 0) {
			Logger.i("grantResults1="+grantResults);
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					resultB= false;
				}
			}
		} else {
			Logger.i("grantResults2="+grantResults);
			resultB= false;
		}
		return resultB;
	}
	/**
	 * Not cancelable, so the user must choose. Cancel only warns that check-in will not work, and
	 * the positive button opens this app's settings page.
	 */
	private void showMissingPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.notifyTitle);
		builder.setMessage(R.string.notifyMsg);
		// 拒绝
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						CustomToast.ImageToast(mContext, "没有定位权限，您将不能打卡！", Toast.LENGTH_LONG);
					}
				});

		builder.setPositiveButton(R.string.setting,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startAppSettings();
					}
				});
		builder.setCancelable(false);
		builder.show();
	}
	/**
	 * 启动应用的设置
	 * 
	 */
	private void startAppSettings() {
		// Opens the system details page for this package, where permissions can be granted by
		// hand.
		Intent intent = new Intent(
				Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}
	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
		mListener = onLocationChangedListener;
	}
	@Override
	public void deactivate() {
		mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
		
	}
	/**
	 * Lists each permission that is not granted or for which the platform would show a rationale.
	 * For example, if both location permissions are denied, both are returned.
	 */
	private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

	/**
	 * Keeps the popup's dots in step with the pager. onPageSelected is the only callback with a
	 * body.
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Focuses the dot at the selected position and unfocuses every other dot. For example,
			// page 1 of 3 leaves dot 1 focused and dots 0 and 2 unfocused.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.page_indicator_focused);

				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
			}

		}

	}


}
