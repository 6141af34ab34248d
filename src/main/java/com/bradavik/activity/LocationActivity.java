/*
 * Lets the user pick a province and then a city from a bundled JSON list, and returns the choice
 * to the caller as an activity result. Once permission is granted it also shows the device's
 * current location. initData loads the list before initView builds adapters over it, and location
 * updates start only in the permission success callback. Choosing a province either opens a second
 * list of its cities or, for a name containing 市 or one with no cities, returns at once. Both the
 * on-screen arrow and the hardware back key step from the city list back to the province list
 * before closing.
 */
package com.bradavik.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.CityListBean;
import com.cyrevan.bean.CityNameBean;
import com.cyrevan.http.response.CityNameResp;
import com.cyrevan.ui.custom.NoScrollListView;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.LocationUtil;
import com.cyrevan.utils.PermissionsUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bradavik.adapter.CityAdapter;
import com.bradavik.adapter.ProvinceAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LocationActivity extends LActivity implements BDLocationListener {

    private ImageView ivBack;
    /**
     * Created only in the permission success callback, so it stays null if permission is refused;
     * onDestroy checks for that.
     */
    LocationUtil locationUtil;
    private ScrollView provinceLayout;
    private TextView tvCity;
    private NoScrollListView provinceListView;
    private ListView cityListView;
    private LinearLayout cityLayout;

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;

    /**
     * Province chosen in the first list, kept so that a city pick can be prefixed with it.
     */
    private String mCityName = "";
    private String cityName;
    /**
     * initData replaces this list wholesale, which is why initData must run before initView hands
     * the list to the adapter.
     */
    private List<CityListBean> provinceLists = new LinkedList<>();
    private List<CityNameBean> cityLists = new ArrayList<>();

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_location);
        // Order matters: initData reassigns provinceLists and initView passes that list to
        // ProvinceAdapter. If the order were reversed, the adapter would keep the empty
        // LinkedList.
        initData();
        initView();
        requestPermission();
    }

    private void requestPermission(){
        PermissionsUtils.request(this, new PermissionsUtils.RequestCallBack() {
            @Override
            public void success(List<String> permissions) {
                locationUtil = new LocationUtil(LocationActivity.this);
                // Location tracking begins only from the success callback, never directly from
                // onLCreate.
                locationUtil.start();
            }
            @Override
            public void failed(List<String> disablePermissions) {
                T.ss("权限被拒绝,无法获取您的位置");
            }
        },Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void initView(){
        ivBack = findViewById(R.id.iv_back);
        provinceLayout = findViewById(R.id.province_layout);
        tvCity = findViewById(R.id.tv_city);
        provinceListView = findViewById(R.id.province_list_view);
        cityLayout = findViewById(R.id.city_layout);
        cityListView = findViewById(R.id.city_list_view);

        provinceAdapter = new ProvinceAdapter(this,provinceLists);
        cityAdapter = new CityAdapter(this,cityLists);
        provinceListView.setAdapter(provinceAdapter);
        cityListView.setAdapter(cityAdapter);
        ivBack.setOnClickListener(v -> onMyBack());
        provinceListView.setOnItemClickListener((parent, view, position, id) -> {
            CityListBean listBean = provinceLists.get(position);
            if (listBean != null) {
                mCityName = listBean.getProName();
                List<CityNameBean> cityname = listBean.getCityname();
                // Names containing 市 return directly, as do provinces with a null or empty city
                // list. Otherwise the city list is refilled and shown; for example, a province
                // with three cities switches to the city view with those three rows.
                if (!mCityName.contains("市") && cityname != null && cityname.size() > 0) {
                    cityLists.clear();
                    cityLists.addAll(cityname);
                    cityAdapter.notifyDataSetChanged();
                    //切换布局
                    provinceLayout.setVisibility(View.GONE);
                    cityLayout.setVisibility(View.VISIBLE);
                }else {
                    startAvtity(mCityName);
                }
            }
        });

        cityListView.setOnItemClickListener((parent, view, position, id) -> {
            CityNameBean cityNameBean = cityLists.get(position);
            if (cityNameBean != null){
                // The result is the province name followed by the city name; province A and city B
                // return "AB".
                startAvtity(mCityName + cityNameBean.getName());
            }

        });
    }

    private void startAvtity(String cityName){
        // Reuses the intent that started this screen as the result intent, adds cityName and sets
        // result code 201, which the caller must match.
        Intent intent = getIntent();
        intent.putExtra("cityName",cityName);
        setResult(201,intent);
        finish();
        Log.e("tag",cityName);
    }

    //返回键重写
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onMyBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //返回按钮监听
    private void onMyBack() {
        // Only these two visibility combinations are handled; in any other state, back does
        // nothing.
        if (provinceLayout.getVisibility() == View.VISIBLE && cityLayout.getVisibility() == View.GONE){
            this.finish();
        } else if (provinceLayout.getVisibility() == View.GONE && cityLayout.getVisibility() == View.VISIBLE){
            provinceLayout.setVisibility(View.VISIBLE);
            cityLayout.setVisibility(View.GONE);
        }
    }

    private void initData(){
        cityName = getIntent().getStringExtra("city_name");
        try {
            ByteArrayOutputStream stringBuffer = new ByteArrayOutputStream();
            // Loaded through the class loader from assets/city.json and read in 1024-byte chunks.
            // It is decoded as UTF-8 only after all bytes are collected, so multibyte characters
            // split across chunks stay intact.
            InputStream open = getClass().getClassLoader().getResourceAsStream("assets/city.json");
            byte[] bytes = new byte[1024];
            int read = 0;
            while ((read = open.read(bytes)) != -1){
                stringBuffer.write(bytes,0,read);
            }
            CityNameResp cityNameResp = JsonUtils.fromJson(stringBuffer.toString("UTF-8"),CityNameResp.class);
            provinceLists = cityNameResp.data;
            // Drops the first parsed entry before the list is displayed.
            provinceLists.remove(0);
            open.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // With no city, a no-location notice is shown and updates keep running. Once a city
        // arrives, the province and city are shown joined and locationUtil is stopped, so only one
        // fix is displayed.
        if (TextUtils.isEmpty(bdLocation.getCity())){
            tvCity.setText("暂无位置信息");
        }else {
            String cityName = bdLocation.getProvince() + bdLocation.getCity();
            tvCity.setText(cityName);
            Log.e("tag_addr",cityName + " --- " +bdLocation.getAddrStr() + " --- " + bdLocation.getDistrict());
            locationUtil.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when permission was never granted, so there is nothing to stop.
        if (locationUtil != null) {
            locationUtil.stop();
        }
        super.onDestroy();
    }
}
