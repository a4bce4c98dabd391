/*
 * Drives a map screen: it gets one location fix or geocodes a typed address, puts a single marker
 * at the result, stores its coordinates in searchFactor, and turns a marker tap into an order
 * request. A fix flows from AMapLocationClient into onLocationChanged, which fills the city and
 * area texts and calls updateMarker. searchAddress feeds onGeocodeSearched, which rewrites
 * UserSession.location and also ends in updateMarker. As the map's location source, the map calls
 * activate to start the one-shot fix and deactivate to destroy the client, so the next start
 * builds a fresh one. A marker tap checks login, amount, chosen point and date order, then passes
 * searchFactor and the user as JSON to the order screen.
 */
package com.pellemex.futurehotelclient.ui.base;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.ToastUtils;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.socks.library.KLog;
import com.pellemex.base.ApiConfig;
import com.pellemex.base.DateUtils;
import com.pellemex.base.VersionUtils;
import com.pellemex.base.model.SearchFactor;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.dialog.TipsDialogFragment;
import com.pellemex.futurehotelclient.ui.login.LoginActivity;
import com.pellemex.futurehotelclient.ui.me.PlaceOrderActivity;
import com.pellemex.futurehotelclient.util.HttpUpdateClient;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Abstract base for map screens. It serves as its own location listener, as the map's location
 * source and as the geocode listener. Subclasses must call setMapView, setAmountInput, setCityText
 * and setAoiText before initData runs, because setupMap and the callbacks use those views without
 * null checks. searchFactor must be set before any location or geocode result arrives, since
 * updateMarker writes into it.
 */
public abstract class MainBase extends BaseActivity implements AMapLocationListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {
    protected AMap aMap;
    /**
     * Set by activate and cleared by deactivate.
     */
    protected LocationSource.OnLocationChangedListener locationChangedListener;
    /**
     * 定位只需要启动一次
     */
    protected AMapLocationClient locationClient;

    /**
     * Built together with the client in startLocationOnce and kept for as long as that client
     * lives.
     */
    protected AMapLocationClientOption locationOption;
    /**
     * 然后得到地图marker对象
     */
    protected Marker marker;

    protected SearchFactor searchFactor;

    /**
     * When true, a successful fix goes only to the city picker; the texts and the marker are left
     * as they are.
     */
    protected boolean cityPickMode;

    protected EditText amountInput;
    protected TextView cityText, aoiText;

    protected Date checkInDate, leaveDate;

    protected MapView mMapView;

    /**
     * Coordinates of the latest fix. They are stored before the error code is checked, so a failed
     * fix also overwrites them.
     */
    LatLng currentLatLng ;

    /**
     * 检查GPS是否打开,并且开始定位
     */
    protected void checkGpsAndLocate() {
        // When GPS is off, no fix is requested in this call. Confirming the dialog opens the
        // system location settings for a result with request code 22.
        if (!DateUtils.isGpsOpen(this)) {
            TipsDialogFragment dialogFragment = TipsDialogFragment.newInstance("当前未打开GPS，会造成无法定位", "打开");
            dialogFragment.showDialog(getSupportFragmentManager());

          dialogFragment.setOnConfirmListener(new TipsDialogFragment.OnConfirmListener() {
              @Override
              public void onConfirm(String msg,String tips) {
                  // 转到手机设置界面，用户设置GPS
                  Intent intent = new Intent(
                          Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                  startActivityForResult(intent, 22); // 设置完成后返回到原来的界面
              }
          });
        } else {
            startLocationOnce();
        }
    }

    /**
     * Reuses one client while it exists. deactivate destroys it and sets it to null, so the next
     * call here rebuilds the client and its options.
     */
    protected void startLocationOnce() {
        KLog.d(tag, "startLocationOnce");
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            //初始化定位参数
            locationOption = new AMapLocationClientOption();
            //设置只定位一次,默认为false
            locationOption.setOnceLocation(true);
            // Set together with setOnceLocation(true), so each startLocation call yields one fix,
            // after which the client stops.
            locationOption.setOnceLocationLatest(true);
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
        }
        //启动定位
        locationClient.startLocation();
    }

    /**
     * 主动检查App更新
     */
    protected void checkAppUpdate() {
        //检测app是否有新版本
        final String currentVersion = com.vector.update_app.utils.AppUpdateUtils.getVersionName(this);
        // Posts to the base URL plus "versions/versions" through HttpUpdateClient. The reply is a
        // plain comma-separated string that parseJson below splits; it is not treated as JSON.
        // onBefore and onAfter do nothing.
        new UpdateAppManager.Builder()
                .setActivity(this)
                .setHttpManager(new HttpUpdateClient())
                .setUpdateUrl(ApiConfig.getBaseUrl() + "versions/versions")
                .setPost(true)
                .setThemeColor(-21411)
                .build()
                .checkNewAppVersion(new UpdateCallback() {
                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onAfter() {
                    }

                    @Override
                    protected UpdateAppBean parseJson(String s) {
                        UpdateAppBean updateApp = new UpdateAppBean();
                        // Expects at least five comma-separated fields: version, link, flag,
                        // changelog, size. Fewer fields throw an index exception; the changelog is
                        // everything between the flag and the last comma, so it may hold commas.
                        String[] strs = s.split(",", 4);
                        // Example: "2.1.0,url,1,fix a, b,12" splits into "2.1.0", "url", "1" and
                        // "fix a, b,12". The last piece then gives the changelog "fix a, b" and
                        // the size "12", which is shown as "12Mb".
                        String versionNo = strs[0];
                        String link = strs[1];
                        String flag = strs[2];
                        String changeLog = strs[3].substring(0, strs[3].lastIndexOf(','));
                        String fileSize = strs[3].substring(strs[3].lastIndexOf(',') + 1);
                        // An update is offered only when compareVersions returns exactly 1. Any
                        // other result gives "No".
                        String isUpdate = (VersionUtils.compareVersions(versionNo, currentVersion)) == 1 ? "Yes" : "No";
                        // Only the exact flag "1" sets isConstraint. Any other flag text, such as
                        // "0" or " 1", leaves it false.
                        boolean isConstraint = "1".equals(flag);
                        updateApp.setUpdate(isUpdate)//有新版本
                                .setNewVersion(versionNo)
                                .setApkFileUrl(link)
                                .setUpdateLog(changeLog)
                                .setTargetSize(fileSize + "Mb")
                                .setConstraint(isConstraint);
                        return updateApp;

                    }

                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager manager) {
                        // Called by the update library only when it found a new version; it shows
                        // the library's own update dialog.
                        manager.showDialogFragment();
                    }
                });
    }

    protected void setMapView(MapView mapView){
        mMapView = mapView;
    }

    protected void setAmountInput(EditText amountInput){
        this.amountInput = amountInput;
    }

        protected void setCityText(TextView cityText){
        this.cityText = cityText;
    }

    protected void setAoiText(TextView aoiText){
        this.aoiText = aoiText;
    }
    /**
     * mMapView must already be set, because setupMap calls onCreate on it before anything else.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //高德地图初始化
        setupMap(savedInstanceState);
    }

    /**
     * 初始化地图
     */
    private void setupMap(Bundle savedInstanceState) {
        //初始化地图控制器对象
        mMapView.onCreate(savedInstanceState);//必须要写
        // Gets and configures the map only once. The marker listener below is still built and
        // attached on every call.
        if (aMap == null) {
            aMap = mMapView.getMap();
            // Registering this class as the source makes the map call activate once
            // setMyLocationEnabled(true) below turns on the location layer.
            aMap.setLocationSource(this);
            //显示默认的定位按钮:默认false
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            // 可触发定位并显示当前位置:默认false
            aMap.setMyLocationEnabled(true);
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setLogoBottomMargin(-50);//隐藏logo
            uiSettings.setZoomControlsEnabled(false);//缩放按钮
            uiSettings.setRotateGesturesEnabled(false);//旋转手势
        }
        //给marker设置点击监听 发起预约
        AMap.OnMarkerClickListener onMarkerClickListener = new AMap.OnMarkerClickListener() {
            // Every path returns false, so the map's default marker-click handling still runs
            // after this handler.
            @Override
            public boolean onMarkerClick(Marker marker) {

                //需要确认已经登录
                if (UserSession.user == null) {
                    navigateTo(LoginActivity.class);
                } else {
                    // Checks run in this order: empty amount, then no searchFactor or a longitude
                    // of exactly 0 (taken to mean no point was chosen), then date order. Each
                    // failure shows a toast and stops.
                    String money = amountInput.getText().toString();
                    if (TextUtils.isEmpty(money)) {
                        ToastUtils.showShort("没有填写金额");
                        return false;
                    } else if (searchFactor == null || searchFactor.detailPositionX == 0) {
                        ToastUtils.showShort("为选择地点不能下单");
                        return false;
                    } else {
                        String timePattern = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(timePattern);
                        // Missing dates are filled from the DateUtils defaults as yyyy-MM-dd and
                        // written back into searchFactor, so they go with the order.
                        if(TextUtils.isEmpty(searchFactor.leaveDate)){
                            searchFactor.leaveDate = sdf.format(DateUtils.getLeaveDate());
                        }
                        if(TextUtils.isEmpty(searchFactor.checkInDate)){
                            searchFactor.checkInDate = sdf.format(DateUtils.getCheckInDate());
                        }
                        long checkInMillis, leaveMillis;
                        try {
                            checkInMillis = DateUtils.toMillis(searchFactor.checkInDate);
                            leaveMillis = DateUtils.toMillis(searchFactor.leaveDate);
                        } catch (ParseException e) {
                            // Both dates are written as yyyy-MM-dd, so this is not expected.
                            e.printStackTrace();
                            return false;
                        }
                        // Only a check-in later than the leave date is rejected; equal dates pass.
                        if(checkInMillis>leaveMillis){
                            ToastUtils.showShort("离开时间必须大约入住时间");
                            return false;
                        }
                        // The amount must be a whole number. Text such as "12.5" makes parseInt
                        // throw.
                        searchFactor.price = Integer.parseInt(money);

                        // Both objects go out as Gson JSON strings under the keys
                        // HOTEL_SEARCHFACTOR and USER_SEARCHFACTOR, which the order screen has to
                        // read back.
                        Gson gson = new Gson();
                        String userString = gson.toJson(UserSession.user);
                        String hotelSearchFactorString = gson.toJson(searchFactor);

                        Bundle bundle = new Bundle();
                        bundle.putString("HOTEL_SEARCHFACTOR", hotelSearchFactorString);
                        bundle.putString("USER_SEARCHFACTOR", userString);

                        //跳转页面支付
                        navigateTo(PlaceOrderActivity.class, bundle);
                    }
                }
                return false;
            }
        };
        // Placed outside the aMap guard, so each setupMap call replaces the previous listener.
        aMap.setOnMarkerClickListener(onMarkerClickListener);
    }

    /**
     * Saves the location into UserSession before looking at the error code, so a failed fix is
     * stored too. Any non-null result stops the client at the end.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        KLog.d(tag, "onLocationChanged");
        if (aMapLocation != null) {
            UserSession.saveLocation(aMapLocation);
            KLog.d(tag, "城市:"+UserSession.location.getCity()+"POI:"+aMapLocation.getAoiName());
            currentLatLng = new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
            if (aMapLocation.getErrorCode() == 0) {
                // Passes the city and province to the city-picker singleton, with the constant 132
                // as its last argument.
                if(cityPickMode){
                    com.zaaach.citypicker.CityPicker.getInstance().locateComplete(new com.zaaach.citypicker.model.LocatedCity(aMapLocation.getCity(), aMapLocation.getProvince(), ""), 132);
                }else{
                    // Each text is overwritten only when the new value is non-empty, so an earlier
                    // value stays when the fix lacks it.
                    if(!TextUtils.isEmpty(UserSession.location.getCity())){
                        cityText.setText(UserSession.location.getCity());
                    }
                    if(!TextUtils.isEmpty( UserSession.location.getAoiName())){
                        aoiText.setText(aMapLocation.getAoiName());
                    }
                    updateMarker(currentLatLng);
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                KLog.d(tag, errText);
                ToastUtils.showShort(errText);

            }
            // Stops the client after every result. A later startLocationOnce can start it again
            // while the client still exists.
            if (locationClient != null) {
                locationClient.stopLocation();
            }
        }
    }

    /**
     * Stores longitude as detailPositionX and latitude as detailPositionY. That X value is what
     * the marker-click check compares with 0.
     */
    protected void updateMarker(LatLng latLng){
        searchFactor.detailPositionX = latLng.longitude;
        searchFactor.detailPositionY = latLng.latitude;
        // 在地图上添加marker
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_marker)));
        // Centres the icon on the point instead of placing its bottom edge there.
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(latLng);
        KLog.d(latLng);
        // Removes the earlier marker first, so at most one marker from this method is on the map.
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker(markerOptions);
        // Jumps without animation to zoom level 19 centred on the point.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,19));

        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Stores the map's listener and starts a one-shot fix. Repeated calls reuse the existing
     * client.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        KLog.d(tag, "activate," + onLocationChangedListener + "");

        startLocationOnce();//启动定位
    }

    @Override
    public void deactivate() {
        // Destroys the client as well as stopping it. Setting the field to null makes
        // startLocationOnce build a new one next time.
        locationChangedListener = null;
        // 停止定位
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }


    //地址搜索服务
    public void searchAddress(String addr) {
        //地理编码
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        // Uses a new GeocodeSearch for each call. The same text is passed both as the address and
        // as the city, and the result arrives later in onGeocodeSearched.
        geocoderSearch.setOnGeocodeSearchListener(this);
        GeocodeQuery query = new GeocodeQuery(addr, addr);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
        // Acts only on success with at least one match, and uses the first match. All other
        // outcomes are ignored without any message.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);


                //写入请求参数
                UserSession.location.setPoiName(address.getFormatAddress());
                // The stored address is the formatted address with "市政府" appended, while the POI
                // name keeps the plain formatted address.
                UserSession.location.setAddress(address.getFormatAddress()+"市政府");
                UserSession.location.setCity(address.getCity());
                UserSession.location.setLatitude(address.getLatLonPoint().getLatitude());
                UserSession.location.setLongitude(address.getLatLonPoint().getLongitude());
                // The city-code field receives the match's adcode.
                UserSession.location. setCityCode(address.getAdcode());

                String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
                        + address.getFormatAddress();

                // Both aoiText and cityText show the city here. Concatenating with "" turns a null
                // city into the text "null".
                aoiText.setText(""+address.getCity());

                KLog.d("onGeocodeSearched" + addressName);
                cityText.setText("" + address.getCity());

                LatLonPoint latLonPoint = address.getLatLonPoint();
                // Coordinates are narrowed to float before the marker is placed, keeping about
                // seven significant digits; for example, 31.2304167 becomes about 31.230417.
                float latitude = (float) latLonPoint.getLatitude();
                float longitude = (float) latLonPoint.getLongitude();

                //更新marker
                updateMarker(new LatLng(latitude,longitude));
            }
        }
    }

    /**
     * Left empty because this class issues only forward geocoding queries.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {

    }


}
