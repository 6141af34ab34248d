/*
 * Filter screen where the user picks a date range, an article category and a province/city, then
 * confirms to broadcast those choices and close. onLCreate reads the starting selection from the
 * intent (initData), loads provinces and cities from the bundled city.json (initJsonData), wires
 * the views (initView), reflects the state in them (initViewStatue) and requests the article
 * categories (doHttp). That order matters: initData creates the handler doHttp uses and sets the
 * province that initJsonData matches, and initJsonData fills the city list the grid adapter is
 * built on. A broadcast receiver replaces the city grid when a province bean arrives, and closes
 * the screen on logout. Confirming sends "broadcast_newswlist_serach" carrying every selection.
 */
package com.bradavik.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.ArticleBean;
import com.cyrevan.bean.CityListBean;
import com.cyrevan.bean.CityNameBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.ArticleStatusHandler;
import com.cyrevan.http.response.ArticleStatusResp;
import com.cyrevan.http.response.CityNameResp;
import com.cyrevan.ui.custom.DragGrid;
import com.cyrevan.ui.custom.TabRadioButton;
import com.cyrevan.ui.custom.wheelview.ScreenInfo;
import com.cyrevan.ui.custom.wheelview.WheelMain;
import com.cyrevan.utils.DateUtil;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.ArtileDragAdapter;
import com.bradavik.adapter.CityDragAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class InScreenActivity extends LActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private DragGrid fourGridView;
    private DragGrid threeGridView;
    private TextView tvReset, tvSure, tvArear, tv_currer;
    private ImageView btnBack;
    private ImageView imgRefsh;
    private ArtileDragAdapter artileDragAdapter;
    private RadioGroup mRgDay;
    private TabRadioButton tbseven, tbthree, tbday;
    private CityDragAdapter cityDragAdapter;
    private long lastClickTime;
    private int lastClickPosition;
    /**
     * Preset range: 0 means none or a custom date, 1 seven days, 2 three days, 3 one day.
     * initViewStatue maps it back onto the radio buttons.
     */
    private int timePosition = 0;
    /**
     * Date text from the intent or set on confirm; it may carry a " 00:00:00" suffix that
     * initViewStatue trims off.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Selected index in the article grid; defaults to 0 and is reapplied once the article adapter
     * is built.
     */
    private int mPosition;
    /**
     * Name of the selected article item, sent as "artivr".
     */
    private String artivr;
    /**
     * Selected index in the city grid; -1 means no city chosen and is restored whenever the city
     * list changes.
     */
    private int arearPosition = -1;
    /**
     * Province whose cities fill the grid; initJsonData matches it against each entry's province
     * name.
     */
    private String provice = "全国";
    /**
     * Selected city name; cleared to "" whenever the province changes.
     */
    private String cityName;
    boolean isMove = false;
    boolean isDoubleClick = false;
    Handler mhandler = new Handler();
    private ArticleStatusHandler articleStatusHandler;
    /**
     * Raw text of the last confirmed wheel picker, parsed into begin_time or end_time.
     */
    private String time_content;
    private long begin_time;
    private long end_time;
    private TextView tvBegin;
    private TextView tvEnd;
    private LSharePreference sp;
    /**
     * Action whose "citylistbean" extra replaces the province and the city grid.
     */
    public static final String BROADCAST_SCREE_DRAG = "broadcast_scree_drag";
    public static final String BROADCAST_LOGIN_OUT = "broadcast_login_out";//退出登录
    public static final int LOCAL_CITY = 1003;//当前所在城市

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_in_screen);
        sp = LSharePreference.getInstance(this);
        initData();
        initJsonData();
        initView();
        initViewStatue();
        doHttp();
        registerReceiver();
    }

    /**
     * Field initializers run before onLCreate even though declared after it. cityNameList backs
     * the city grid; cityCurNameList holds the cities of the stored location province, used by the
     * refresh-location button.
     */
    private List<ArticleBean> articleBeanList = new LinkedList<>();
    private List<CityListBean> cityListBeen = new LinkedList<>();
    private List<CityNameBean> cityNameList = new LinkedList<>();
    private List<CityNameBean> cityCurNameList = new LinkedList<>();

    /**
     * Registered here and unregistered in onDestroy.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_SCREE_DRAG);
        filter.addAction(BROADCAST_LOGIN_OUT);
        registerReceiver(receiver, filter);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BROADCAST_SCREE_DRAG.equals(action)) {
                // Takes the province from the broadcast bean and drops any city choice, since
                // indexes from the old province don't apply to the new list.
                CityListBean citylistbean = (CityListBean) intent.getExtras().getSerializable("citylistbean");
                provice = citylistbean.getProName();
                cityName = "";
                tvArear.setText("(" + citylistbean.getProName() + ")");
                cityNameList = citylistbean.getCityname();
                if (cityDragAdapter == null) {
                    cityDragAdapter = new CityDragAdapter(context, cityNameList, fourGridView);
                    fourGridView.setAdapter(cityDragAdapter);
                    cityDragAdapter.setSelectPosition(-1);
                    arearPosition = -1;
                } else {
                    // Swapping the list and resetting the selection to -1 keeps the highlighted
                    // index from pointing into the new province's cities.
                    cityDragAdapter.setListDate(cityNameList);
                    cityDragAdapter.notifyDataSetChanged();
                    cityDragAdapter.setSelectPosition(-1);
                    arearPosition = -1;
                }
            }
            if (BROADCAST_LOGIN_OUT.equals(action)) {
                InScreenActivity.this.finish();
            }
        }
    };

    /**
     * The city grid adapter is built on cityNameList as filled by initJsonData, with the city
     * index from the intent preselected. The article grid gets its adapter only when the category
     * response arrives.
     */
    public void initView() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        imgRefsh = (ImageView) findViewById(R.id.img_resfsh);
        imgRefsh.setOnClickListener(this);
        tvArear = (TextView) findViewById(R.id.tv_arear);
        tvArear.setOnClickListener(this);
        tv_currer = (TextView) findViewById(R.id.tv_cure);
        mRgDay = findViewById(R.id.rgDay);
        tbseven = findViewById(R.id.seven_day);
        tbthree = findViewById(R.id.three_day);
        tbday = findViewById(R.id.oneDay);
        tbseven.setOnClickListener(mTabOnClickListener);
        tbthree.setOnClickListener(mTabOnClickListener);
        tbday.setOnClickListener(mTabOnClickListener);
        threeGridView = (DragGrid) findViewById(R.id.treeGridView);
        threeGridView.setOnItemClickListener(this);
        fourGridView = (DragGrid) findViewById(R.id.fourGridView);
        fourGridView.setOnItemClickListener(this);
        cityDragAdapter = new CityDragAdapter(this, cityNameList, fourGridView);
        fourGridView.setAdapter(cityDragAdapter);
        cityDragAdapter.setSelectPosition(arearPosition);
        tvBegin = (TextView) findViewById(R.id.tv_begin);
        tvBegin.setOnClickListener(this);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        tvEnd.setOnClickListener(this);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        tvReset = (TextView) findViewById(R.id.tv_reset);
        tvReset.setOnClickListener(this);

    }

    /**
     * Pushes the current fields into the views. It runs from onLCreate, again after the category
     * response, and on reset.
     */
    public void initViewStatue() {
        switch (timePosition) {
            case 0:
                //日期未选中 ，什么都不做
                break;
            case 1:
                tbseven.setChecked(true);
                break;
            case 2:
                tbthree.setChecked(true);
                break;
            case 3:
                tbday.setChecked(true);
                break;
        }

        //设置开始时间结束时间
        if (TextUtils.isEmpty(startTime)) {
            tvBegin.setHint("请输入开始时间");
        } else {
            // A value saved by confirm such as "yyyy-MM-dd 00:00:00" (19 chars) is cut to its
            // first 10, the date part. The field itself is overwritten, not only the shown text.
            if (startTime.length() > 10) {
                startTime = startTime.substring(0, 10);
            }
            tvBegin.setText(startTime);
        }
        if (TextUtils.isEmpty(endTime)) {
            tvEnd.setHint("请输入结束时间");
        } else {
            if (endTime.length() > 10) {
                endTime = endTime.substring(0, 10);
            }
            tvEnd.setText(endTime);
        }
        //设置当前位置
        if (TextUtils.isEmpty(sp.getString("location_provice", ""))) {
            tv_currer.setText("无法获取当前位置");
        } else {
            tv_currer.setText(sp.getString("location_provice", ""));
        }

        tvArear.setText(" (" + provice + ") ");

    }

    //拿到本地city的json
    private void initJsonData() {
        // Reads assets/city.json as UTF-8 in 1024-char chunks, parses it into CityNameResp and
        // scans every province. It picks the city list for the selected province and the one for
        // the stored location province. If several entries match, the last one wins. On
        // IOException the lists keep their previous values.
        try {
            StringBuffer sb = new StringBuffer();
            InputStream is = getClass().getClassLoader().getResourceAsStream("assets/city.json");
            InputStreamReader reader = new InputStreamReader(is, "utf-8");
            char[] buf = new char[1024];
            int len = -1;
            while ((len = reader.read(buf)) != -1) {
                sb.append(buf, 0, len);
            }
            is.close();
            String jsonStr = sb.toString();
            CityNameResp resp = JsonUtils.fromJson(jsonStr, CityNameResp.class);
            cityListBeen = resp.data;
            //拿到cityNames
            for (int i = 0; i < cityListBeen.size(); i++) {
                if (cityListBeen.get(i).getProName().equals(provice)) {
                    cityNameList = cityListBeen.get(i).getCityname();
                }
                if (sp.getString("location_provice", "").equals(cityListBeen.get(i).getProName())) {
                    cityCurNameList = cityListBeen.get(i).getCityname();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //网络请求
    public void doHttp() {
        // Posts an empty CommonRequest as JSON to URL_ARTICLE_STATUS; articleStatusHandler must
        // already exist, which initData ensures.
        CommonRequest commonRequest = new CommonRequest();
        Object object = JsonUtils.toJson(commonRequest);
        String st = object.toString();
        articleStatusHandler.request(new LReqEntity(Common.URL_ARTICLE_STATUS, null, st),
                ArticleStatusHandler.ARTICLE_STATUS_TYPE);
    }

    //点击事件
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        private int position = 1;

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.seven_day) {
                timePosition = 1;
                tvBegin.setText(DateUtil.getDateTimeByFormatAndMs((System.currentTimeMillis() - 6L * 24 * 60 * 60 * 1000), "yyyy-MM-dd"));
                tvEnd.setText(DateUtil.getDateTimeByFormatAndMs(System.currentTimeMillis(), "yyyy-MM-dd"));
            } else if (view.getId() == R.id.three_day) {
                timePosition = 2;
                tvBegin.setText(DateUtil.getDateTimeByFormatAndMs((System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000), "yyyy-MM-dd"));
                tvEnd.setText(DateUtil.getDateTimeByFormatAndMs(System.currentTimeMillis(), "yyyy-MM-dd"));
            } else if (view.getId() == R.id.oneDay) {
                timePosition = 3;
                tvEnd.setText(DateUtil.getDateTimeByFormatAndMs(System.currentTimeMillis(), "yyyy-MM-dd"));
                tvBegin.setText(DateUtil.getDateTimeByFormatAndMs(System.currentTimeMillis(), "yyyy-MM-dd"));
            }
        }
    };

    //改变开始时间
    private void chageBeginTime() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View timepickerview = inflater.inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(this);
        final WheelMain wheelMain = new WheelMain(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        wheelMain.initDateTimePicker(year, month, day);
        new AlertDialog.Builder(this)
                .setTitle("选择时间")
                .setView(timepickerview)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                time_content = wheelMain.getTime();
                                begin_time = DateUtil.getLongTimeByDate(time_content, "yyyy-MM-dd");
                                if (begin_time > System.currentTimeMillis()) {
                                    T.ss("请输入正确的日期~");
                                    return;
                                }
                                String endText = tvEnd.getText().toString();
                                // An empty end field means no upper bound yet, so only a filled
                                // one is compared.
                                if (!TextUtils.isEmpty(endText) && begin_time > DateUtil.getLongTimeByDate(endText, "yyyy-MM-dd")) {
                                    T.ss("开始日期不能大于结束日期~");
                                    return;
                                }
                                // A hand-picked date drops any preset, so timePosition 0 is what
                                // confirm reports for a custom range.
                                timePosition = 0;
                                mRgDay.clearCheck();
                                // Formatting the parsed millis back to "yyyy-MM-dd" shows the date
                                // the same way the presets do.
                                tvBegin.setText(DateUtil.getDateTimeByFormatAndMs(begin_time, "yyyy-MM-dd"));

                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).show();
    }

    //改变结束时间
    private void chageEndTime() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View timepickerview = inflater.inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(this);
        final WheelMain wheelMain = new WheelMain(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        wheelMain.initDateTimePicker(year, month, day);
        new AlertDialog.Builder(this)
                .setTitle("选择时间")
                .setView(timepickerview)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // The picker text is parsed with the same "yyyy-MM-dd" pattern
                                // used to compare against the begin field.
                                time_content = wheelMain.getTime();
                                end_time = DateUtil.getLongTimeByDate(time_content, "yyyy-MM-dd");
                                if (end_time > System.currentTimeMillis()) {
                                    T.ss("请输入正确的日期~");
                                    return;
                                }
                                // The begin date shown, whether picked, preset or from the extras,
                                // bounds the end date.
                                String beginText = tvBegin.getText().toString();
                                if (!TextUtils.isEmpty(beginText) && DateUtil.getLongTimeByDate(beginText, "yyyy-MM-dd") > end_time) {
                                    T.ss("结束日期不能小于开始日期~");
                                    return;
                                }
                                timePosition = 0;
                                mRgDay.clearCheck();
                                tvEnd.setText(DateUtil.getDateTimeByFormatAndMs(end_time, "yyyy-MM-dd"));
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).show();
    }

    /**
     * Handles the category response from doHttp. Other request codes are ignored apart from the
     * base handling and dismissing the dialog.
     */
    @Override
    public void onResultHandler(LMessage msg, int httpCode) {
        super.onResultHandler(msg, httpCode);
        dismissProgressDialog();
        switch (httpCode) {
            case ArticleStatusHandler.ARTICLE_STATUS_TYPE:
                // arg1 0 marks success. The article grid is rebuilt with the incoming selection,
                // and initViewStatue fills the dates, buttons and labels again (onLCreate filled them
                // first, so a failed request keeps them).
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    ArticleStatusResp articleStatusResp = (ArticleStatusResp) msg.getObj();
                    Log.e("tag", articleStatusResp.toString());
                    articleBeanList = articleStatusResp.data;
                    // A new adapter is built on each success and the selection index from the
                    // intent is restored onto it.
                    artileDragAdapter = new ArtileDragAdapter(this, articleBeanList, threeGridView);
                    threeGridView.setAdapter(artileDragAdapter);
                    artileDragAdapter.setSelectPosition(mPosition);
                    initViewStatue();
                } else {
                    T.ss("暂无相关数据");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Routes every plain click registered in initView; the preset buttons use mTabOnClickListener
     * instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_resfsh:
                //刷新当前位置
                if (cityDragAdapter == null) {
                    cityDragAdapter = new CityDragAdapter(this, cityCurNameList, fourGridView);
                    cityDragAdapter.setSelectPosition(-1);
                    fourGridView.setAdapter(cityDragAdapter);
                } else {
                    cityDragAdapter.setListDate(cityCurNameList);
                    cityDragAdapter.setSelectPosition(-1);
                    cityDragAdapter.notifyDataSetChanged();
                }
                provice = sp.getString("location_provice", "");
                cityName = "";
                arearPosition = -1;
                tvArear.setText("(" + sp.getString("location_provice", "") + ")");
                break;
            case R.id.tv_arear:
                // Opens the city chooser; province changes reach this screen through the broadcast
                // receiver.
                Intent intent = new Intent();
                intent.setClass(InScreenActivity.this, InsChooseCityActivity.class);
                InScreenActivity.this.startActivity(intent);
                break;
            case R.id.tv_begin:
                chageBeginTime();
                break;
            case R.id.tv_end:
                chageEndTime();
                break;
            // Reset returns every selection to its default: no dates, no preset, no city, article
            // index 0 and the default province. initJsonData runs again so cityNameList matches
            // that province before the grid is refilled.
            case R.id.tv_reset:
                //重置
                mRgDay.clearCheck();
                tvBegin.setText("");
                tvEnd.setText("");
                timePosition = 0;
                arearPosition = -1;
                startTime = "";
                endTime = "";
                artivr = "";
                mPosition = 0;
                provice = "全国";
                cityName = "";
                initJsonData();
                initViewStatue();
                if (artileDragAdapter != null) {
                    // The article selection goes back to index 0, while the city selection goes to
                    // -1 (none).
                    artileDragAdapter.setSelectPosition(0);
                    artileDragAdapter.notifyDataSetChanged();
                }
                if (cityDragAdapter != null) {
                    cityDragAdapter.setListDate(cityNameList);
                    cityDragAdapter.setSelectPosition(-1);
                    cityDragAdapter.notifyDataSetChanged();
                }
                break;
            // Confirm appends " 00:00:00" to each non-empty date, so a "yyyy-MM-dd" value becomes
            // 19 characters, and an empty field is sent as "". The broadcast carries the preset,
            // both dates, the article index and name, and the city index, province and city name.
            // The screen then closes.
            case R.id.tv_sure:
                //确定后发送筛选广播
                String starttime = "";
                String endtime = "";
                if (!TextUtils.isEmpty(tvBegin.getText().toString())) {
                    starttime = tvBegin.getText().toString() + " 00:00:00";
                    startTime = tvBegin.getText().toString() + " 00:00:00";
                }
                if (!TextUtils.isEmpty(tvEnd.getText().toString())) {
                    endtime = tvEnd.getText().toString() + " 00:00:00";
                    endTime = tvEnd.getText().toString() + " 00:00:00";
                }
                Intent intent1 = new Intent("broadcast_newswlist_serach");
                intent1.putExtra("timePosition", timePosition);
                intent1.putExtra("starttime", starttime);
                intent1.putExtra("endtime", endtime);
                intent1.putExtra("artics_position", mPosition);
                intent1.putExtra("artivr", artivr);
                intent1.putExtra("arearPosition", arearPosition);
                intent1.putExtra("provice", provice);
                intent1.putExtra("cityName", cityName);
                sendBroadcast(intent1);
                finish();
                break;
        }
    }

    /**
     * Reads the starting selection from the launching intent. Missing ints default to 0, or -1 for
     * the city index, and missing strings come back null. It also creates the handler that doHttp
     * needs, so it must run first.
     */
    public void initData() {
        sp = LSharePreference.getInstance(this);
        Intent intent = getIntent();
        timePosition = intent.getIntExtra("timePosition", 0);
        startTime = intent.getStringExtra("starttime");
        endTime = intent.getStringExtra("endtime");
        mPosition = intent.getIntExtra("artics_position", 0);
        artivr = intent.getStringExtra("artivr");
        arearPosition = intent.getIntExtra("arearPosition", -1);
        provice = intent.getStringExtra("provice");
        cityName = intent.getStringExtra("cityName");
        Log.e("tag_getData", timePosition + " - " + startTime + " - " + endTime + " - " + mPosition + " - " + artivr + " - " + arearPosition + " - " + provice + " - " + cityName);
        articleStatusHandler = new ArticleStatusHandler(this);
    }


    /**
     * Stores the tapped index and item name for whichever grid was tapped and highlights it. Any
     * exception, such as a tap on the article grid before its adapter exists, is caught and
     * logged.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            switch (parent.getId()) {
                case R.id.fourGridView:
                    arearPosition = position;
                    cityName = cityDragAdapter.getItem(position).getName();
                    cityDragAdapter.setSelectPosition(position);
                    cityDragAdapter.notifyDataSetChanged();
                    break;
                case R.id.treeGridView:
                    mPosition = position;
                    artivr = artileDragAdapter.getItem(position).getName();
                    artileDragAdapter.setSelectPosition(position);
                    artileDragAdapter.notifyDataSetChanged();
                    break;
            }
        } catch (Exception e) {
            Log.e("tag", "ScreenActivity:" + e.toString());
        }
    }

    /**
     * Matches the registration done in onLCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }


}
