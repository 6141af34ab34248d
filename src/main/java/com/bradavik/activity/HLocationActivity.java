/*
 * Lets the user pick a region from a bundled province and city list while also showing the
 * device's current location. initData parses assets/city.json into provinceLists before initView
 * builds the adapters. requestPermission starts location updates only once permissions are
 * granted. Picking a province either finishes at once or swaps to a city list, and picking a city
 * appends a suffix to its name. Every final choice is posted on EventBus as an EventBusEntity with
 * code 30 and the name, and then the screen closes.
 */
package com.bradavik.activity;

import android.Manifest;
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
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.CityListBean;
import com.cyrevan.bean.CityNameBean;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.http.response.CityNameResp;
import com.cyrevan.ui.MApplication;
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

import org.greenrobot.eventbus.EventBus;

public class HLocationActivity extends LActivity implements BDLocationListener {

    private ImageView ivBack;
    private TextView tvCity;
    private ListView cityListView;
    private NoScrollListView provinceListView;
    private LinearLayout cityLayout;
    private ScrollView provinceLayout;
    private String cityName;
    private String mCityName="";
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    /**
     * initData replaces this list wholesale, so the province adapter has to be created afterwards
     * to see the parsed list.
     */
    private List<CityListBean>provinceLists=new LinkedList<>();
    private List<CityNameBean> cityLists=new ArrayList<>();
     /**
      * Set only once permission is granted and stays null if it is refused, which is why onDestroy
      * checks it.
      */
     LocationUtil locationUtil;
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hlocation);
        // initData must run before initView: initView hands provinceLists to ProvinceAdapter, and
        // initData swaps that field for the parsed list.
        initData();
        initView();
        requestPermission();
    }

    private void requestPermission() {
        PermissionsUtils.request(HLocationActivity.this, new PermissionsUtils.RequestCallBack() {
            @Override
            public void success(List<String> Permissions) {
                //权限申请成功，开始定位
                locationUtil = new LocationUtil(HLocationActivity.this);
                locationUtil.start();
            }

            @Override
            public void failed(List<String> Permissions) {
                T.ss("权限被拒绝,无法获取您的位置");
                //权限申请失败
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        provinceLayout = findViewById(R.id.province_layout);
        tvCity= findViewById(R.id.tv_city);
        provinceListView = findViewById(R.id.province_list_view);
        cityLayout= findViewById(R.id.city_layout);
        cityListView= findViewById(R.id.city_list_view);

        provinceAdapter=new ProvinceAdapter(this,provinceLists);
        cityAdapter=new CityAdapter(this,cityLists);
        provinceListView.setAdapter(provinceAdapter);
        cityListView.setAdapter(cityAdapter);
        /**
         * 点击返回
         */
        ivBack.setOnClickListener(v -> {
            onMyBack();
        });
        //点击省份列表，继续往下走
        provinceListView.setOnItemClickListener((parent, view, position, id) -> {
            CityListBean cityListBean=provinceLists.get(position);
            if (cityListBean!=null){
                mCityName=cityListBean.getProName();
                List<CityNameBean>cityname=cityListBean.getCityname();
                //名称已含“市”的不需要继续选择市
               if (mCityName.contains("市")){//说明之前添加过市
                    startAvtity(mCityName);
                }else {//还没有添加过市
                    if (cityname!=null&&cityname.size()>0){
                        cityLists.clear();
                        cityLists.addAll(cityname);
                        cityAdapter.notifyDataSetChanged();
                        // Only one panel is visible at a time; onMyBack relies on this pair of
                        // visibilities to decide what back does.
                        provinceLayout.setVisibility(View.GONE);
                        cityLayout.setVisibility(View.VISIBLE);
                    }else {//无法获取市区列表，直接返回
                        startAvtity(mCityName);
                    }
                }
            }
        });
        //点击市列表
        cityListView.setOnItemClickListener((parent, view, position, id) -> {
            CityNameBean cityNameBean=cityLists.get(position);
            if (cityNameBean!=null){
                // The suffix is appended here, so a city named "X" is posted as "X市".
                mCityName=cityNameBean.getName()+"市";
                startAvtity(mCityName);
            }
        });

        // Shows the city saved under the "location_city" key until a fresh fix arrives, and
        // fallback text when nothing is stored.
        tvCity.setText(LSharePreference.getInstance(MApplication.get()).getString("location_city","无法获取您的位置"));

    }


    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A fix without a city name leaves updates running and shows the no-location text. The
        // first fix with a city displays province plus city and stops updates.
        if (!TextUtils.isEmpty(bdLocation.getCity())){
            String temp=bdLocation.getProvince()+bdLocation.getCity();
            tvCity.setText(temp);
            Log.e("tag_addr",temp+" --- "+bdLocation.getAddrStr()+" --- "+ bdLocation.getDistrict());
            locationUtil.stop();
        }else {
            tvCity.setText("暂无位置信息");
        }
    }


    @Override
    protected void onDestroy() {
        if (locationUtil != null) {
            locationUtil.stop();
        }
        super.onDestroy();
    }

    /**
     * Every selection path ends here: it posts event code 30 carrying the chosen name, then closes
     * the screen.
     */
    private void startAvtity(String mCityName) {
        EventBusEntity entity=new EventBusEntity(30,mCityName);
        EventBus.getDefault().post(entity);
        HLocationActivity.this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and routed through onMyBack, so from the city panel it
        // returns to the provinces instead of closing.
        if (keyCode== KeyEvent.KEYCODE_BACK){
            onMyBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onMyBack(){
        // If the province panel is showing, the screen closes; if the city panel is showing, it
        // returns to the provinces. Any other visibility pair does nothing.
        if (provinceLayout.getVisibility()==View.VISIBLE&&cityLayout.getVisibility()==View.GONE){
            finish();
        }else if (provinceLayout.getVisibility()==View.GONE&&cityLayout.getVisibility()==View.VISIBLE){
            provinceLayout.setVisibility(View.VISIBLE);
            cityLayout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        cityName = getIntent().getStringExtra("city_name");
        try {
             // The asset is read through the class loader as a resource under assets/, in
             // 1024-byte chunks, and then decoded as UTF-8 JSON.
             InputStream is = getClass().getClassLoader().getResourceAsStream("assets/" + "city.json");
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                byteStream.write(buffer, 0, byteCount);
            }
            CityNameResp userResp = JsonUtils.fromJson(byteStream.toString("UTF-8"), CityNameResp.class);
            // The parsed list replaces the field, and its first entry is removed before the
            // adapter ever sees it.
            provinceLists = userResp.data;
            provinceLists.remove(0);
            is.close();
        } catch (IOException e) {
            // If reading fails before the assignment, provinceLists keeps its initial empty list,
            // so the province list shows no rows.
            e.printStackTrace();
        }
    }

}
