/*
 * Lets the user choose a province and city, either from a two-level picker built from bundled JSON
 * assets or from a single AMap location fix, and hands the chosen text back to the caller.
 * initView parses city.json and province.json into cityData and provinceData. A background thread
 * in onCreate turns that data into the parallel provinceNames and cityNames lists, then builds and
 * shows the picker on the UI thread. The location row checks permissions after a delay and starts
 * the client, and its listener writes "province city" into locationText. The back image and the
 * back key both read locationText to pick the result code.
 */
package com.tormedor.drag.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.OptionsPickerView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Circle;
import com.google.gson.Gson;
import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.CityBean;
import com.tormedor.bean.ProvinceBean;
import com.tormedor.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CityActivity extends BaseActivity1 {

    private TextView currentLocationText;
    private RelativeLayout cityLayout, cityLocationLayout;
    private TextView locationText, commentText;
    private SpinKitView loadingView;
    private LocationManager locationManager;
    private Location lastLocation;
    /**
     * provinceNames and cityNames are parallel: entry i of cityNames holds the cities of
     * provinceNames entry i, and the picker depends on that pairing to resolve a selection.
     */
    private ArrayList<String> provinceNames = new ArrayList<>();//省
    /**
     * Scratch reference that loadCityOptions reassigns to a new list for each province; once
     * added, each list belongs to cityNames.
     */
    private ArrayList<String> currentCityNames;//当前省市
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();//市

    private CityBean cityData;
    private ProvinceBean provinceData;
    /**
     * Stays null until loadCityOptions finishes on its background thread, so the city row does
     * nothing until then.
     */
    private OptionsPickerView pickerView;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_city;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentLocationText = (TextView) findViewById(R.id.city_current_location);
        ImageView backImage = (ImageView) findViewById(R.id.fee_back);
        cityLayout = (RelativeLayout) findViewById(R.id.city_rela);
        locationText = (TextView) findViewById(R.id.city_text);
        cityLocationLayout = (RelativeLayout) findViewById(R.id.city_rela1);
        commentText = (TextView) findViewById(R.id.my_comment);
        loadingView = (SpinKitView) findViewById(R.id.city_spink);
        // The listener is attached here, but the options are only applied in startLocation, so any
        // change to locationOption before a start takes effect on that start.
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
// 设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
//获取一次定位结果：
        locationOption.setOnceLocation(true);

//获取最近精度最高的一次定位结果：
        locationOption.setOnceLocationLatest(true);
        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The province and city loop runs off the UI thread; loadCityOptions posts the picker work
        // back with runOnUiThread. It reads provinceData and cityData, so both must already be set
        // by initView.
        new Thread() {
            @Override
            public void run() {
                super.run();
                loadCityOptions();
            }
        }.start();
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text means neither the picker nor a location fix has filled in a value
                // yet.
                if (!TextUtils.isEmpty(locationText.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("city", locationText.getText().toString());
                    // Code 3 with the "city" extra means a value was chosen, and code 10 means
                    // none. onKeyDown repeats this same branch, so the two must be changed
                    // together.
                    setResult(3, intent);
                    finish();
                } else {
                    setResult(10);
                    finish();
                }
            }
        });
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against taps that come before loadCityOptions has built the picker.
                if (pickerView != null) {
                    pickerView.show();
                }
            }
        });
        cityLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Circle drawable is attached on each tap before the spinner is shown.
                Circle drawable = new Circle();
                loadingView.setIndeterminateDrawable(drawable);
                // The spinner stays visible until a location result or a denied permission hides
                // it.
                loadingView.setVisibility(View.VISIBLE);
                // The permission check and the start run 600 ms after the tap, on the looper of
                // the UI thread where this Handler is created. The spinner is already visible
                // during that wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Permission is requested only when both fine and coarse location are
                        // denied; if either one is granted, location starts at once. Request code
                        // 20 has to match the case in onRequestPermissionsResult.
                        if (ActivityCompat.checkSelfPermission(CityActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(CityActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                                PackageManager.PERMISSION_GRANTED) {
                            //权限还没有授予
                            // 申请权限
                            ActivityCompat.requestPermissions(CityActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION}, 20);
                            Log.e("tag", "run: 申请权限");
                        } else {
                            //权限已经被授予
                            startLocation();
                        }
                    }
                }, 600);

            }
        });
    }

    /**
     * Both fields are created in onCreate, so startLocation, the listener and onDestroy all rely
     * on onCreate having run first.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    /**
     * Reapplies the options on every call, so each tap on the location row starts a fresh
     * single-shot request, because setOnceLocation(true) is set.
     */
    public void startLocation() {
//启动定位
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();

    }

    //声明定位回调监听器
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null result changes nothing, so the spinner stays visible.
            if (amapLocation != null) {
                // Error code 0 means success. Any other code shows a retry toast and hides the
                // spinner.
                if (amapLocation.getErrorCode() == 0) {
                    loadingView.setVisibility(View.GONE);
                    // When the province name contains one of these four strings, the district
                    // follows the province instead of the city.
                    if (amapLocation.getProvince().contains("天津") || amapLocation.getProvince().contains("北京")
                            || amapLocation.getProvince().contains("上海") || amapLocation.getProvince().contains("重庆")) {
                        // For example, a fix whose province is "上海市" and whose district is "浦东新区"
                        // shows "上海市 浦东新区". Any other province shows its city after it instead.
                        locationText.setText(amapLocation.getProvince() + " " + amapLocation.getDistrict());
                    } else {
                        locationText.setText(amapLocation.getProvince() + " " + amapLocation.getCity());
                    }
                    // Stopped only after a success; the failure branch leaves the client as it is.
                    locationClient.stopLocation();//停止定位
                } else {
                    //定位失败
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.showToast(mContext, "定位失败,请重试");

                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 20 is handled; any other code is ignored.
        switch (requestCode) {
            case 20://自己定义的code
                // Only the first entry decides the outcome, and that is fine location in the
                // request order. An empty array, as from a cancelled request, takes the failure
                // branch and hides the spinner.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意
                    ToastUtils.showToast(mContext, "授权成功");
                    startLocation();
                } else {
                    ToastUtils.showMessage(mContext, "获取定位权限失败");
                    loadingView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 加载城市数据
     */
    private void loadCityOptions() {
        // The index i of each province picks a fixed cityData getter, so the province order in
        // province.json must match the order of the cases below. For example, i = 0 reads
        // get_$110000 and i = 33 reads get_$820000. An index above 33 adds a province name but no
        // city list, which leaves cityNames shorter than provinceNames.
        for (int i = 0; i < provinceData.getPro().size(); i++) {
            provinceNames.add(provinceData.getPro().get(i).getName());
            switch (i) {
                case 0:
                    // Each case allocates a new list before filling it, so lists already stored in
                    // cityNames are never changed by later provinces.
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$110000().size(); j++) {
                        currentCityNames.add(cityData.get_$110000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 1:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$120000().size(); j++) {
                        currentCityNames.add(cityData.get_$120000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 2:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$130000().size(); j++) {
                        currentCityNames.add(cityData.get_$130000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 3:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$140000().size(); j++) {
                        currentCityNames.add(cityData.get_$140000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 4:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$150000().size(); j++) {
                        currentCityNames.add(cityData.get_$150000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 5:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$210000().size(); j++) {
                        currentCityNames.add(cityData.get_$210000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 6:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$220000().size(); j++) {
                        currentCityNames.add(cityData.get_$220000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 7:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$230000().size(); j++) {
                        currentCityNames.add(cityData.get_$230000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 8:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$310000().size(); j++) {
                        currentCityNames.add(cityData.get_$310000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 9:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$320000().size(); j++) {
                        currentCityNames.add(cityData.get_$320000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 10:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$330000().size(); j++) {
                        currentCityNames.add(cityData.get_$330000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 11:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$340000().size(); j++) {
                        currentCityNames.add(cityData.get_$340000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 12:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$350000().size(); j++) {
                        currentCityNames.add(cityData.get_$350000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 13:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$360000().size(); j++) {
                        currentCityNames.add(cityData.get_$360000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 14:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$370000().size(); j++) {
                        currentCityNames.add(cityData.get_$370000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 15:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$410000().size(); j++) {
                        currentCityNames.add(cityData.get_$410000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 16:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$420000().size(); j++) {
                        currentCityNames.add(cityData.get_$420000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 17:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$430000().size(); j++) {
                        currentCityNames.add(cityData.get_$430000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 18:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$440000().size(); j++) {
                        currentCityNames.add(cityData.get_$440000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 19:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$450000().size(); j++) {
                        currentCityNames.add(cityData.get_$450000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 20:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$460000().size(); j++) {
                        currentCityNames.add(cityData.get_$460000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 21:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$500000().size(); j++) {
                        currentCityNames.add(cityData.get_$500000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 22:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$510000().size(); j++) {
                        currentCityNames.add(cityData.get_$510000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 23:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$520000().size(); j++) {
                        currentCityNames.add(cityData.get_$520000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 24:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$530000().size(); j++) {
                        currentCityNames.add(cityData.get_$530000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 25:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$540000().size(); j++) {
                        currentCityNames.add(cityData.get_$540000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 26:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$610000().size(); j++) {
                        currentCityNames.add(cityData.get_$610000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 27:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$620000().size(); j++) {
                        currentCityNames.add(cityData.get_$620000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 28:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$630000().size(); j++) {
                        currentCityNames.add(cityData.get_$630000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 29:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$640000().size(); j++) {
                        currentCityNames.add(cityData.get_$640000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 30:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$650000().size(); j++) {
                        currentCityNames.add(cityData.get_$650000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 31:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$710000().size(); j++) {
                        currentCityNames.add(cityData.get_$710000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 32:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$810000().size(); j++) {
                        currentCityNames.add(cityData.get_$810000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
                case 33:
                    currentCityNames = new ArrayList<>();
                    for (int j = 0; j < cityData.get_$820000().size(); j++) {
                        currentCityNames.add(cityData.get_$820000().get(j).getName());
                    }
                    cityNames.add(currentCityNames);
                    break;
            }
        }
        // The picker is created and shown on the UI thread because this method runs on the
        // background thread started in onCreate.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pickerView = new OptionsPickerView.Builder(CityActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 indexes both provinceNames and cityNames, and option2 indexes
                        // within that province's city list. For example, options1 = 1 and option2
                        // = 0 gives provinceNames[1] + " " + cityNames[1][0]. The third option is
                        // not used.
                        String str = provinceNames.get(options1) + " " + cityNames.get(options1).get(option2);
                        locationText.setText(str);
                        Log.d("tag", "onOptionsSelect: " + str);
                    }
                })
                        .isCenterLabel(true)
                        .setBackgroundId(Color.parseColor("#00000000"))
                        .isDialog(false)
                        .setLineSpacingMultiplier(2)
                        .build();
                // Passing two lists gives two linked columns; the second column shows cityNames
                // entry options1.
                pickerView.setPicker(provinceNames, cityNames);
                // The picker opens on its own as soon as loading finishes, without a tap on the
                // city row.
                pickerView.show();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // If an asset cannot be read, readAssetFile returns an empty string, and Gson's fromJson
        // returns null for empty input, so the matching field would be null.
        String cityJson = readAssetFile("city.json", mContext);
        String provinceJson = readAssetFile("province.json", mContext);
        Gson gson = new Gson();
        cityData = gson.fromJson(cityJson, CityBean.class);
        provinceData = gson.fromJson(provinceJson, ProvinceBean.class);
    }

    /**
     * @param fileName
     * @param context
     * @return 获取assets中json数据
     */
    public String readAssetFile(String fileName, Context context) {

        // Lines are appended without separators, so line breaks are dropped; that does not affect
        // JSON content. InputStreamReader decodes with the platform default charset.
        StringBuilder sb = new StringBuilder();
        //得到资源中的asset数据流
        InputStream in = null;
        try {
            AssetManager am = context.getAssets();
            in = am.open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String str = null;
            while ((str = reader.readLine()) != null) {
                sb.append(str);
            }
            reader.close();
        } catch (IOException e) {
            // On an IOException, whatever was read before the failure is still returned, which may
            // be empty.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 重写返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first press of the back key (repeat count 0) and returns true to
        // consume it. It mirrors the back image: code 3 with "city", or code 10.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!TextUtils.isEmpty(locationText.getText().toString())) {
                Intent intent = new Intent();
                intent.putExtra("city", locationText.getText().toString());
                setResult(3, intent);
                finish();
            } else {
                setResult(10);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client, after which the listener receives no more results.
        locationClient.onDestroy();//销毁定位客户端。
    }
}
