/*
 * Shows one destination on a 2D map and can hand the route to an installed navigation app.
 * onCreate sets up the layout and passes the saved state to the MapView. init then reads the
 * destination and the user's own position from the launching Intent, shows a spinner and starts an
 * asynchronous reverse geocode of the destination. When onRegeocodeSearched runs, the spinner
 * closes and the camera and red marker move to the destination. Lifecycle callbacks are passed on
 * to the MapView, and the button builds a route URI from the same lat, lng, shop_name, myLat and
 * myLng fields.
 */
package com.garvarex.teacher.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.garvarex.teacher.R;
import com.garvarex.teacher.dialog.CustomToast;
import com.garvarex.teacher.util.AMapUtil;
import com.garvarex.teacher.view.HeaderLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.net.URISyntaxException;

/**
 * Acts as its own geocode listener and click listener, so geocode results and the button press
 * arrive in the methods below.
 */
public class MapView_Activty extends Activity implements GeocodeSearch.OnGeocodeSearchListener,View.OnClickListener {
    private final String mPageName="MapView_Activty";
    private MapView mapView;
    private AMap aMap;
    private Marker regeoMarker;
    private Marker geoMarker;
    private GeocodeSearch geocoderSearch;
    private String addressName;
    private ProgressDialog progDialog = null;// 搜索时进度条
    /**
     * Destination parsed from the Intent; the reverse-geocode callback positions the camera and
     * marker from this field, so it must be set before getAddress is called.
     */
    LatLonPoint latLonPoint;
    /**
     * Kept as the raw Intent strings because they are spliced as text into the navigation URIs as
     * well as parsed into latLonPoint.
     */
    String lat="",lng="",shop_name="";
    Button btn_other;
    /**
     * The user's own position, 0 when the Intent lacks the extras; used only as the route origin.
     */
    double myLat=0,myLng=0;
    TextView tv_address5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_map);
        mapView = findViewById(R.id.mapview);
        tv_address5=findViewById(R.id.tv_address5);
        // The MapView gets its onCreate call, with the saved state, before init asks it for the
        // map.
        mapView.onCreate(savedInstanceState);
        init();
        PushAgent.getInstance(this).onAppStart();
    }

    private void init() {
        HeaderLayout common_actionbar=findViewById(R.id.common_actionbar);
        common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
        common_actionbar.setTitleAndLeftImageButton("地址", R.mipmap.ic_left, new HeaderLayout.onLeftImageButtonClickListener() {
            @Override
            public void onClick() {
                MapView_Activty.this.finish();
            }
        });

        if (aMap == null) {
            aMap = mapView.getMap();

        }
        // Both markers are created once, with no position, and are only moved later. The red one
        // marks the reverse-geocoded point, and the blue one marks a forward geocode result.
        regeoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        geoMarker = aMap
                .addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory
                                .defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));

        // Missing string extras come back as null; the "0" fallbacks in the catch apply only when
        // reading the Intent throws.
        try {
            Intent intent=getIntent();
            lat = intent.getStringExtra("area_lat");
            lng=intent.getStringExtra("area_lng");
            shop_name=intent.getStringExtra("shop_name");
            myLat=intent.getDoubleExtra("myLat",0);
            // The longitude extra is read under the key myLong, while the field is myLng.
            myLng=intent.getDoubleExtra("myLong",0);
        } catch (Exception e) {
            e.printStackTrace();
            if(lat==null){
                lat="0";
            }
            if(lng==null){
                lng="0";
            }
        }
        tv_address5.setText(shop_name);


        // Latitude first, then longitude, matching area_lat and area_lng.
        latLonPoint = new LatLonPoint(Double.parseDouble(lat),Double.parseDouble(lng));
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        // The dialog is shown before the request starts and dismissed only in onRegeocodeSearched,
        // so it stays up until that callback arrives or the user cancels it.
        progDialog = new ProgressDialog(this);
        showDialog();
        getAddress(latLonPoint);

        btn_other=findViewById(R.id.btn_other);
        btn_other.setOnClickListener(this);

    }



    /**
     * Configures and shows progDialog as a cancelable spinner; progDialog must already exist, as
     * init creates it just before calling this.
     */
    public void showDialog() {
        progDialog
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在获取地址");
        progDialog.show();
    }

    /**
     * 隐藏进度条
     */
    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 发起逆地理编码请求
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }


    /**
     * Each lifecycle override calls the MapView method of the same name; the analytics page timer
     * starts here and ends in onPause under the same mPageName.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the map's state in the same Bundle that onCreate later passes back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Only btn_other registers this listener, so the switch has a single case.
        switch (v.getId()) {
            case R.id.btn_other:
                aMap();
                MobclickAgent.onEvent(this,"other","使用本机地图导航按钮");
                break;
        }
    }
    /**
     * Checks packages in a fixed order: the first installed one gets an androidamap route URI,
     * otherwise the second gets an intent URI, otherwise a toast reports that no other map was
     * found. Both use myLat/myLng as the start and lat/lng with shop_name as the destination.
     */
    private void aMap() {
        if(isInstallByRead("com.autonavi.minimap") == true){
            Intent intent=null;
            try {
                // Doubles are concatenated in Java's form, so with no own position in the Intent,
                // slat and slon become 0.0, while dlat and dlon carry the extra strings as
                // received.
                intent = Intent.getIntent("androidamap://route?sourceApplication=amap&slat="+myLat+"&slon="+myLng+"&sname=我的位置&dlat="+lat+"&dlon="+lng+"&dname="+shop_name+"&dev=1&m=2&t=2");
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            startActivity(intent);
        }else if(isInstallByRead("com.baidu.BaiduMap") == true){
            Intent intent=null;
            try {
                // Origin and destination are each written as latlng:lat,lng followed by |name:,
                // from the same fields as the first branch.
                intent = Intent.getIntent("intent://map/direction?origin=latlng:"+myLat+","+myLng+"|name:我的位置&destination=latlng:"+lat+","+lng+"|name:"+shop_name+"&mode=driving&region=合肥&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            startActivity(intent);
        }else{
            com.garvarex.teacher.dialog.CustomToast.ImageToast(this, "没有检测到其他地图", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Treats an app as installed when the package manager knows its package.
     */
    private boolean isInstallByRead(String packageName) {
        try {
            // Flags 0 asks for no extra package details; only whether the lookup throws matters.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // On success with at least one match, moves the camera to the first match at zoom 15,
        // places the blue marker there and toasts its coordinates and formatted address; every
        // other outcome shows the same failure toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
                geoMarker.setPosition(AMapUtil.convertToLatLng(address
                        .getLatLonPoint()));
                addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
                        + address.getFormatAddress();
                com.garvarex.teacher.dialog.CustomToast.ImageToast(this, addressName, Toast.LENGTH_SHORT);
            } else {
                com.garvarex.teacher.dialog.CustomToast.ImageToast(this, "定位失败", Toast.LENGTH_SHORT);
            }
        } else {
            com.garvarex.teacher.dialog.CustomToast.ImageToast(this, "定位失败", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Dismissed first so the spinner closes whatever the outcome.
        dismissDialog();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The camera and red marker go to latLonPoint, the queried point, rather than any
                // point in the result, so the marker sits exactly on the Intent's coordinates.
                addressName = result.getRegeocodeAddress().getFormatAddress()+ "附近";
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(latLonPoint), 15));
                regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
            } else {
                CustomToast.ImageToast(this, "定位失败", Toast.LENGTH_SHORT);
            }
        } else {
            CustomToast.ImageToast(this, "定位失败", Toast.LENGTH_SHORT);
        }
    }

}
