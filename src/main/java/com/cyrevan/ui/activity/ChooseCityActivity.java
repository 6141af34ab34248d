/*
 * Shows a city picker: cities are read from an XML resource into a list with a letter index bar, a
 * header of hot-city buttons and a located-city button, and a search box that swaps the full list
 * for a filtered one. onLCreate wires views, then the header, then the data, then starts location
 * lookup. onReceiveLocation fills the located-city button when a fix arrives. Every selection path
 * (list row, search row, hot city, located city) ends in clearLocalData, which stores the city
 * name and code, sends three broadcasts, sets RESULT_OK and finishes.
 */
package com.cyrevan.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.adapter.ChooseCityAdapter;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.CityBean;
import com.cyrevan.ui.custom.LetterListView;
import com.cyrevan.ui.custom.LetterListView.OnTouchingLetterChangedListener;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.utils.LocationUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChooseCityActivity extends LActivity implements OnClickListener, BDLocationListener {

    private ListView mCityLv;
    private LetterListView mLetterLv;
    private ChooseCityAdapter mCityAdapter;
    EditText mSearchCityEt;

    List<CityBean> cityList = new ArrayList<CityBean>();
    List<CityBean> searchCityList = new ArrayList<CityBean>();
    private String mLocationCityName;
    private String mLocationCityCode;
    private LinearLayout ll_search_city;
    private RelativeLayout rtlt_choose;
    private RelativeLayout rl_title_bar;
    private TextView tv_location_city;
    private TextView tv_hot_city;

    Button mLocationCityBtn;
    Button mCityHF;
    Button mCityWH;
    Button mCityNJ;
    Button mCityHS;
    Button mCityCZ;
    private ListView mSearchCityLv;
    private ChooseCityAdapter mSearchCityAdapter;
    private TextView overLay;
    private OverlayThread overlayThread;

    /**
     * Maps a pinyin prefix to the cityList index of the first city with that prefix; sections
     * holds the prefix only at those indices and null elsewhere, e.g. prefixes A, A, B give {A=0,
     * B=2} and [A, null, B].
     */
    private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
    private String[] sections;

    /**
     * View states passed to setViewState: the filtered search list versus the full list with
     * letter bar.
     */
    private final int SEARCH_CITY_STATE = 1;
    private final int NORMAL_STATE = 2;
    private LSharePreference sp;
    private LocationUtil locationUtil;
    private Handler handler = new Handler();

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // Order matters: initTitle reads the inflated root, initView must find mCityLv before
        // initHeader adds to it, and the header is added before initData sets the adapter, which
        // older ListView versions require.
        setContentView(R.layout.activity_chooseactivity);
        initTitle();
        initView();
        initHeader();
        initData();
        initLocation();
        overlayThread = new OverlayThread();
        initOverLay();
    }

    private void initLocation() {
        locationUtil = new LocationUtil(this);
        locationUtil.start();
    }

    private void initTitle() {
        // The first child of the content frame is the root inflated by setContentView, so this
        // only works after that call.
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        View rootView = content.getChildAt(0);
        TitleBar titleBar = new TitleBar(this, rootView);
        titleBar.setTitle("选择位置");
        titleBar.initLeftBtn(null, R.drawable.back_arrow,  new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        } );
    }

    /**
     * 初始化城市列表
     */
    private void initData() {
        sp = LSharePreference.getInstance(this);
        // geyCityList reads R.xml.citycode whatever id it is given.
        cityList = geyCityList(R.xml.citycode);
        // With no cities the method stops before the adapter and letter index are built, so the
        // list stays empty and letter touches find no entry.
        if(cityList == null || cityList.isEmpty()){
            T.ss("获取城市列表失败");
            return;
        }
        if (mCityAdapter == null) {
            mCityAdapter = new ChooseCityAdapter(this, cityList);
            mCityLv.setAdapter(mCityAdapter);
        }

        sections = new String[cityList.size()];
        for (int i = 0; i < cityList.size(); i++) {
            // 当前汉语拼音首字母
            String currentStr = cityList.get(i).getPrefix();
            // 上一个汉语拼音首字母，如果不存在为" "
            String previewStr = (i - 1) >= 0 ? cityList.get(i - 1).getPrefix() : " ";
            // The first city is compared with " ", so index 0 always opens a section; later cities
            // open one only when their prefix differs from the previous city's, which assumes the
            // XML is grouped by prefix.
            if (!previewStr.equals(currentStr)) {
                String name = cityList.get(i).getPrefix();
                alphaIndexer.put(name, i);
                sections[i] = name;
            }
        }
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_choose_activity, null);
        mLocationCityBtn = (Button) headerView.findViewById(R.id.btn_location_city);
        mCityHF = (Button) headerView.findViewById(R.id.btn_hot_city_hf);
        mCityWH = (Button) headerView.findViewById(R.id.btn_hot_city_wh);
        mCityNJ = (Button) headerView.findViewById(R.id.btn_hot_city_nj);
        mCityHS = (Button) headerView.findViewById(R.id.btn_hot_city_hs);
        mCityCZ = (Button) headerView.findViewById(R.id.btn_hot_city_cz);
        tv_location_city = (TextView) headerView.findViewById(R.id.tv_location_city);
        tv_hot_city = (TextView) headerView.findViewById(R.id.tv_hot_city);

        mCityHF.setOnClickListener(this);
        mCityWH.setOnClickListener(this);
        mCityNJ.setOnClickListener(this);
        mCityHS.setOnClickListener(this);
        mCityCZ.setOnClickListener(this);
        mLocationCityBtn.setOnClickListener(this);

        // The header takes list position 0, which is why the letter listener selects position + 1
        // and why row clicks read items through parent.getAdapter().
        mCityLv.addHeaderView(headerView);
    }

    private void initView() {
        ll_search_city = (LinearLayout)findViewById(R.id.ll_search_city);
        mSearchCityEt = (EditText)findViewById(R.id.et_search_city);
        mCityLv = (ListView) findViewById(R.id.lv_city);
        mLetterLv = (LetterListView) findViewById(R.id.cityLetterLv);
        mSearchCityLv = (ListView) findViewById(R.id.lv_search_city);
        rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        rtlt_choose = (RelativeLayout) findViewById(R.id.rtlt_choose);


        // Every edit re-runs the filter through afterTextChanged.
        mSearchCityEt.addTextChangedListener(searchTextWatcher);

        mCityLv.setOnItemClickListener(new CityListOnItemClick());
        mSearchCityLv.setOnItemClickListener(new CityListOnItemClick());
        mLetterLv.setOnTouchingLetterChangedListener(new LetterListViewListener());
    }

    TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            changeSearchCityFromInput();
        }
    };

    /**
     * A key that is empty after trimming returns to the normal list; the search adapter is created
     * on the first non-empty key with section titles hidden, and later keys push the new result
     * list into it and refresh.
     */
    private void changeSearchCityFromInput() {
        String key = mSearchCityEt.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            setViewState(SEARCH_CITY_STATE);
            List<CityBean> list = getSearchData(key);
            if (mSearchCityAdapter == null) {
                mSearchCityAdapter = new ChooseCityAdapter(mContext, list);
                mSearchCityAdapter.setTitleVisible(false);
                mSearchCityLv.setAdapter(mSearchCityAdapter);
            } else {
                mSearchCityAdapter.getAdapter().setList(list);
                mSearchCityAdapter.notifyDataSetChanged();
            }

        } else {
            setViewState(NORMAL_STATE);
        }
    }

    /**
     * The current state is judged by the search list's visibility, so repeating the same state
     * does nothing.
     */
    private void setViewState(int state) {
        switch (state) {
            case SEARCH_CITY_STATE:
                if (mSearchCityLv.getVisibility() == View.GONE) {
                    mCityLv.setVisibility(View.GONE);
                    mLetterLv.setVisibility(View.GONE);
                    mSearchCityLv.setVisibility(View.VISIBLE);
                }
                break;
            case NORMAL_STATE:
                if (mSearchCityLv.getVisibility() == View.VISIBLE) {
                    mCityLv.setVisibility(View.VISIBLE);
                    mLetterLv.setVisibility(View.VISIBLE);
                    mSearchCityLv.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Case-sensitive substring match on each city's keyword, keeping cityList order; e.g. key "南"
     * keeps every city whose keyword contains that character.
     */
    private List<CityBean> getSearchData(String key) {
        List<CityBean> resultList = new ArrayList<CityBean>();
        for (int i = 0, size = cityList.size(); i < size; i++) {
            CityBean cityBean = cityList.get(i);
            if (cityBean.getKeyword().contains(key)) {
                resultList.add(cityBean);
            }
        }
        return resultList;
    }

    /**
     * 根据城市代码xml文件获取城市列表
     *
     * @param rId xml
     * @return List<CityBean>
     */
    private List<CityBean> geyCityList(int rId) {
        Resources res = getResources();
        // XmlResourceParser is a pull parser: the loop walks events until END_DOCUMENT, handling
        // only start tags.
        XmlResourceParser xrp = res.getXml(R.xml.citycode);
        List<CityBean> list = new ArrayList<CityBean>();
        try {
            int eventType = xrp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    // Any start tag whose name ends in "city" becomes a CityBean; attributes
                    // absent from the tag come back as null.
                    if (xrp.getName().endsWith("city")) {
                        CityBean bean = new CityBean();
                        bean.setCityCode(xrp.getAttributeValue(null, "citycode"));
                        bean.setCityName(xrp.getAttributeValue(null, "name"));
                        bean.setPrefix(xrp.getAttributeValue(null, "prefix"));
                        bean.setKeyword(xrp.getAttributeValue(null, "keyword"));
                        list.add(bean);
                    }
                }
                eventType = xrp.next();
            }
        } catch (XmlPullParserException e) {
        } catch (IOException e) {
        }
        xrp.close();
        return list;
    }

    @Override
    protected void changeRbColor(boolean isNight) {
        // Only the night colours are applied; nothing here restores the day colours when isNight
        // is false.
        if (isNight) {
            rtlt_choose.setBackgroundResource(R.color.corlor_app_bg_night);
            rl_title_bar.setBackgroundResource(R.color.title_bar_color_night);
            mSearchCityEt.setBackgroundResource(R.color.edt_bg_night);
            mSearchCityEt.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            tv_hot_city.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            tv_location_city.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            mCityHF.setBackgroundResource(R.color.edt_bg_night);
            mCityWH.setBackgroundResource(R.color.edt_bg_night);
            mCityNJ.setBackgroundResource(R.color.edt_bg_night);
            mCityHS.setBackgroundResource(R.color.edt_bg_night);
            mCityCZ.setBackgroundResource(R.color.edt_bg_night);
            mLocationCityBtn.setBackgroundResource(R.color.edt_bg_night);
            mCityHF.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            mCityWH.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            mCityNJ.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            mCityHS.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            mCityCZ.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            mLocationCityBtn.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            mCityLv.setDivider(new ColorDrawable(getResources().getColor(R.color.normal_line_night)));
            mSearchCityLv.setDivider(new ColorDrawable(getResources().getColor(R.color.normal_line_night)));
            // setDivider takes the height from the drawable, so the height is set back to 1 pixel
            // afterwards.
            mCityLv.setDividerHeight(1);
            mSearchCityLv.setDividerHeight(1);
            overLay.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            ll_search_city.setBackgroundResource(R.drawable.choose_activity_search_shape_night);
        }
    }

    class CityListOnItemClick implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The header row has no data object, so getItem returns null for it and the click is
            // ignored.
            CityBean bean = (CityBean) parent.getAdapter().getItem(position);
            if (bean == null) return;
            clearLocalData(bean.getCityName(), bean.getCityCode());

        }

    }

    /**
     * 保存城市名字和城市代码
     *
     * @param cityName
     * @param cityCode
     */
    private void clearLocalData(String cityName, String cityCode) {
        // Both values must be non-empty; otherwise nothing is stored and the screen stays open.
        if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(cityCode))
            return;
        sp.setString("location_city", cityName);
        sp.setString("city_code", cityCode);
        // Three separate actions are broadcast so that each listening component is told the city
        // changed, before the result is set and the screen closes.
        sendBroadcast(new Intent("BROADCAST_CHANGE_CITY"));
        sendBroadcast(new Intent("broadcast_channge_title"));
        sendBroadcast(new Intent("broadcast_channge_city_boom"));
        setResult(RESULT_OK);
        finish();
    }

    private class LetterListViewListener implements OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // Letters with no city are ignored; each touch re-arms the hide timer, so the overlay
            // vanishes 1.5 seconds after the last touch.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                mCityLv.setSelection(position + 1);
                overLay.setText(sections[position]);
                overLay.setVisibility(View.VISIBLE);
                handler.removeCallbacks(overlayThread);
                // 延迟1.5秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1500);
            }
        }

    }

    // 设置overlay不可见
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            // Posted on the main-thread handler, so it runs on the UI thread despite the name.
            overLay.setVisibility(View.GONE);
        }

    }

    private void initOverLay() {
        overLay = (TextView) findViewById(R.id.overlay);
        // Starts INVISIBLE; the timer later hides it with GONE.
        overLay.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_hot_city_hf:
                clearLocalData("合肥" , "0551");
                break;
            case R.id.btn_hot_city_wh:
                clearLocalData("芜湖" , "0553");
                break;
            case R.id.btn_hot_city_nj:
                clearLocalData("南京" , "025");
                break;
            case R.id.btn_location_city:
                // The located name is empty until a fix has arrived; its code is taken from the
                // first city whose keyword contains the name.
                if (TextUtils.isEmpty(mLocationCityName)) return;
                List<CityBean> list = getSearchData(mLocationCityName);
                if (list != null && list.size() > 0) {
                    clearLocalData(mLocationCityName, getSearchData(mLocationCityName).get(0).getCityCode());
                }
                break;
            case R.id.btn_hot_city_hs:
                clearLocalData("黄山" , "0559");
                break;
            case R.id.btn_hot_city_cz:
                clearLocalData("滁州" , "0550");
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null)
            return;
        String city = location.getCity();
        if (city != null) {
            // Drops the last character of the reported city, e.g. "合肥市" becomes "合肥", so it can
            // match the keywords and hot-city names.
            mLocationCityName = city.substring(0, city.length() - 1);
            mLocationCityBtn.setText(mLocationCityName);
        }
        // Stops after the first non-null fix, even if that fix carried no city.
        locationUtil.stop();
    }

    @Override
    protected void onDestroy() {
        // Stops again here in case no fix ever arrived.
        locationUtil.stop();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while searching clears the text, which also resets the view through the watcher,
        // and consumes the key instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mSearchCityLv.getVisibility() == View.VISIBLE) {
                mSearchCityEt.setText("");
                setViewState(NORMAL_STATE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
