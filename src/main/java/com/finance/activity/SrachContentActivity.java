/*
 * Shows one stock's detail screen: a header with price figures and a chart image, a two-page pager
 * of news and info fragments, and a follow toggle. onLCreate reads the intent extras, binds views,
 * sets up the title bar, requests the header data and builds the pager, in that order, because
 * each step reads fields the earlier ones fill. Replies arrive in onResultHandler keyed by the
 * handler constants and either fill the header or flip the follow state. isFollow holds "true" or
 * "false" and decides both the toggle icon and which request a tap sends.
 */
package com.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.ui.adapter.NewsFragmentPagerAdapter;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.ShareInfobean;
import com.finance.finhttp.handler.AddCompanyHandler;
import com.finance.finhttp.handler.ShareInfoHandler;
import com.finance.finhttp.request.AddCancelReq;
import com.finance.finhttp.request.ShareInfoReq;
import com.finance.finhttp.response.ShareInfoResp;
import com.finance.fragment.XinWenFragment;
import com.finance.fragment.XinXiFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SrachContentActivity extends LActivity implements View.OnClickListener{
    private String objectId;
    private String id;
    private String geguname;
    /**
     * initBar and onClick call equals on it, so the "follow" extra has to be present; each
     * successful add or cancel rewrites it.
     */
    private String isFollow;
    private ShareInfobean shareInfobean;
    private ShareInfoHandler shareInfoHandler;
    private ImageView imageBack;
    private ImageView imageLeft;
    private TextView  tvTitle;
    private TextView  tvXinwen;
    private TextView  tvXinxi;
    private TextView  nowPrice;
    private TextView  quota;
    private TextView  range;
    private TextView  isAttention;
    private ImageView  kMap;
    private XinWenFragment xinWenFragment;  //新闻碎片
    private XinXiFragment xinXiFragment;   //信息碎片
    private NewsFragmentPagerAdapter pageAdapeter;
    /**
     * Holds the news fragment at index 0 and the info fragment at index 1; the page listener and
     * the tab clicks rely on that order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private LinearLayout llXinwen;
    private LinearLayout llXinxi;
    private ImageView image_xinwen;
    private ImageView image_xinxi;
    private AddCompanyHandler addCompanyHandler;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_srachcontent);

        getData();
        initView();
        initBar();
        doHttp(10010);
        initFragment();
    }

    public void initFragment(){
        // One Bundle with the stock id under "newsId" is shared by both fragments.
        Bundle bundle = new Bundle();
        bundle.putString("newsId", id);
        pageAdapeter = new NewsFragmentPagerAdapter(getSupportFragmentManager());
        xinWenFragment = new XinWenFragment();
        xinWenFragment.setArguments(bundle);
        fragments.add(xinWenFragment);
        xinXiFragment = new XinXiFragment();
        xinXiFragment.setArguments(bundle);
        fragments.add(xinXiFragment);

        pageAdapeter.setFragments(fragments);
        viewPager.setAdapter(pageAdapeter);
        // With the limit equal to the fragment count, both pages stay alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnPageChangeListener(pageListener);
        viewPager.setCurrentItem(0);
    }

    public void initView(){
        shareInfoHandler = new ShareInfoHandler(this);
        addCompanyHandler = new AddCompanyHandler(this);
        nowPrice = (TextView) findViewById(R.id.nowPrice);
        quota = (TextView) findViewById(R.id.quota);
        range = (TextView) findViewById(R.id.range);
        isAttention = (TextView) findViewById(R.id.isAttention);
        kMap = (ImageView) findViewById(R.id.kMap);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tvXinwen = (TextView) findViewById(R.id.tv_xinwen);
        tvXinxi = (TextView) findViewById(R.id.tv_xinxi);
        image_xinwen = (ImageView) findViewById(R.id.img_xinwen);
        image_xinwen.setOnClickListener(this);
        image_xinxi = (ImageView) findViewById(R.id.img_xinxi);
        image_xinxi.setOnClickListener(this);
        llXinwen=(LinearLayout)findViewById(R.id.ll_xinwen);
        llXinwen.setOnClickListener(this);
        llXinxi=(LinearLayout)findViewById(R.id.ll_xinxi);
        llXinxi.setOnClickListener(this);
    }


    /**
     * Must run before initBar and doHttp, which read id, objectId, geguname and isFollow.
     */
    public void getData(){
        Intent intent = getIntent();
        objectId = intent.getStringExtra("objectId");
        id = intent.getStringExtra("id");
        geguname = intent.getStringExtra("name");
        isFollow = intent.getStringExtra("follow");
    }

    /**
     * requestCode only picks the branch: 10020 sends with the handler's QUERY_ADD_COMPANY code and
     * 10028 with QUERY_DEL_COMPANY. Both go to the same URL with the same request type, differing
     * in str. Any other code sends nothing.
     */
    public void addCanlHttp(String str, int requestCode) {
        switch (requestCode){
            case 10020:
                String json1 = JsonUtils.toJson(new AddCancelReq(id, str));
                addCompanyHandler.request(new LReqEntity(Common.URL_ADD_CANCELGEGU, null, json1), AddCompanyHandler.QUERY_ADD_COMPANY);
                break;
            case 10028:
                String json2 = JsonUtils.toJson(new AddCancelReq(id, str));
                addCompanyHandler.request(new LReqEntity(Common.URL_ADD_CANCELGEGU, null, json2), AddCompanyHandler.QUERY_DEL_COMPANY);
                break;
        }
    }

    /**
     * Only 10010 is handled, and its reply comes back under ShareInfoHandler.QUERY_SHARE_NEWS
     * rather than 10010.
     */
    public void doHttp(int requestCode){
        switch (requestCode){
            case 10010:
                String json = JsonUtils.toJson(new ShareInfoReq(id, objectId));
                shareInfoHandler.request(new LReqEntity(Common.URL_SHARES_INFO, null, json),ShareInfoHandler.QUERY_SHARE_NEWS);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage lMessage, int requestCode) {
        super.onResultHandler(lMessage, requestCode);

        switch (requestCode){
            case ShareInfoHandler.QUERY_SHARE_NEWS:
                // A failed header request is dropped without a message, leaving the header views
                // unchanged.
                if(lMessage!=null&&lMessage.getObj()!=null&&lMessage.getArg1()==0){
                    shareInfobean = ((ShareInfoResp)lMessage.getObj()).data;
                    Log.e("shareInfobean=",shareInfobean.getNowPrice());
                    setTopView(shareInfobean);
                }
                break;

            case AddCompanyHandler.QUERY_ADD_COMPANY:
                if(lMessage!=null&&lMessage.getObj()!=null&&lMessage.getArg1()==0){
                    Log.e("ssss","cao zuo chengong");
                    // State, icon and broadcast change only on success, so after a failure the
                    // next tap sends the same request again.
                    isFollow = "true";
                    T.ss("添加成功");
                    imageLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.gegu_del));
                    // Tells any receiver registered for broadcast_gegu_view that this stock's
                    // follow state changed.
                    sendBroadcast(new Intent("broadcast_gegu_view"));
                } else {
                    T.ss("添加失败，请稍后再试");
                }
                break;
            case AddCompanyHandler.QUERY_DEL_COMPANY:
                if(lMessage!=null&&lMessage.getObj()!=null&&lMessage.getArg1()==0){
                    Log.e("ssss","cao zuo chengong");
                    T.ss("取消成功");
                    imageLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.finance_add));
                    isFollow = "false";
                    sendBroadcast(new Intent("broadcast_gegu_view"));
                } else {
                    T.ss("取消失败，请稍后再试");
                }
                break;
        }
    }


    public void setTopView(ShareInfobean shareInfobean){
        nowPrice.setText(shareInfobean.getNowPrice());
        quota.setText(shareInfobean.getQuota());
        range.setText(shareInfobean.getRange());
        // The attention figure gets a fixed suffix, so a value of 12 is shown as "12万人关注".
        isAttention.setText(shareInfobean.getIsAttention()+"万人关注");
        // Picasso loads the chart from the URL in the bean, showing big_empty while loading and
        // when loading fails.
        Picasso.with(this).load(shareInfobean.getKMap()).placeholder(R.drawable.big_empty).error(R.drawable.big_empty).into(kMap);
    }


    public void initBar(){
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(geguname);
        imageLeft = (ImageView) findViewById(R.id.left_menu);
        imageLeft.setOnClickListener(this);
        // The icon reflects the current state: gegu_del while followed, finance_add otherwise, and
        // a tap sends the opposite request.
        if (isFollow.equals("true")) {
            imageLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.gegu_del));
        }else {
            imageLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.finance_add));
        }
    }

    //Fragment监听函数
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Positions 0 and 1 map to the news and info indicators; with exactly two fragments no
            // other position arrives.
            if (position == 0) {
                image_xinwen.setVisibility(View.VISIBLE);
                image_xinxi.setVisibility(View.GONE);
            }
            if (position == 1) {
                image_xinwen.setVisibility(View.GONE);
                image_xinxi.setVisibility(View.VISIBLE);
            }
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_menu:
                // A followed stock sends "unfollow" with 10028, otherwise "follow" with 10020;
                // isFollow stays as it is until the reply succeeds.
                if (isFollow.equals("true")) {
                    addCanlHttp("unfollow", 10028);
                }else {
                    addCanlHttp("follow", 10020);
                }
                break;
            // Tab clicks set the indicators directly and then move the pager, and onPageSelected
            // sets the same state again when the page changes.
            case R.id.ll_xinwen:
                image_xinwen.setVisibility(View.VISIBLE);
                image_xinxi.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_xinxi:
                image_xinwen.setVisibility(View.GONE);
                image_xinxi.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
