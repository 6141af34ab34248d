/*
 * Shows stock recommendations in three sections: two HuShiAdapter lists and one hot-news list,
 * each in its own MyCommentListView. One RecommendHandler request is made at creation. Its reply
 * fills all three lists, binds a fresh adapter to each and reveals their section layouts. On
 * failure a retry image appears. Tapping it shows the progress bar again and repeats the same
 * request.
 */
package com.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.HotNewsAdapter;
import com.finance.adapter.HuShiAdapter;
import com.finance.custom.MyCommentListView;
import com.finance.finbean.GeNewsBean;
import com.finance.finbean.HushiBean;
import com.finance.finhttp.handler.RecommendHandler;
import com.finance.finhttp.request.RecommendReq;
import com.finance.finhttp.response.RecommendedResp;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class RecommendedActivity extends LActivity implements View.OnClickListener{
    private ImageView imageBack;
    private TextView tvTitle;
    private ImageView imageView;
    private ProgressBar progressBar;
    private RecommendHandler recommendHandler;
    private RelativeLayout  tvHushi,tvShenshi,rlHot;
    /**
     * Placeholders. A successful reply replaces all three with the lists it carries.
     */
    private List<GeNewsBean> newsList = new LinkedList<GeNewsBean>();
    private List<HushiBean> shenShiList = new LinkedList<HushiBean>();
    private List<HushiBean> huShiList = new LinkedList<HushiBean>();

    private MyCommentListView hushiList;
    private MyCommentListView shenshiList;
    private MyCommentListView newsListView;
    private HuShiAdapter huShiAdapter;
    private HuShiAdapter shenShiAdapter;
    private HotNewsAdapter hotNewsAdapter;


    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recommend);
        // initView creates recommendHandler, so it must run before initData sends the request.
        initView();
        initBar();
        initData();

    }

    public void initBar() {
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("股票推荐");

    }
    public void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imageView = (ImageView) findViewById(R.id.restart);
        imageView.setOnClickListener(this);
        tvHushi = (RelativeLayout) findViewById(R.id.rlHushi);
        tvShenshi = (RelativeLayout) findViewById(R.id.rlShenshi);
        rlHot = (RelativeLayout) findViewById(R.id.rlHot);
        recommendHandler = new RecommendHandler(this);
        hushiList = (MyCommentListView) findViewById(R.id.hushilist);

        shenshiList = (MyCommentListView) findViewById(R.id.shenshilist);
        newsListView = (MyCommentListView) findViewById(R.id.hotnewslist);
        // The detail extra is taken from newsList at the tapped position. newsList is the same
        // list the hot-news adapter was built with.
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                Intent intent = new Intent(RecommendedActivity.this, FinNewsDetailActivity.class);
                GeNewsBean news = (GeNewsBean) l.getAdapter()
                        .getItem(position);
                intent.putExtra("news", (Serializable) newsList.get(position));
                intent.putExtra("position", position);
                RecommendedActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Sends a default RecommendReq. The reply is matched by QUERY_RECOMMEND_NEWS in
     * onResultHandler.
     */
    public void initData() {
        String json = JsonUtils.toJson(new RecommendReq());

        LReqEntity entity = new LReqEntity(Common.URL_RECOMMENDED_FINANACE, null, json);
        recommendHandler.request(entity, RecommendHandler.QUERY_RECOMMEND_NEWS);
        Log.e("00000000","dddd");
    }

    @Override
    public void onResultHandler(LMessage msgObj, int tag) {
        super.onResultHandler(msgObj, tag);
        Log.e("00000000","dddssd");
        if (tag == RecommendHandler.QUERY_RECOMMEND_NEWS) {
            // The progress bar is hidden whether the request succeeded or failed.
            progressBar.setVisibility(View.GONE);
            if (msgObj != null && msgObj.getObj() != null && msgObj.getArg1() == 0) {
                // The section layouts become visible only after a successful reply.
                tvShenshi.setVisibility(View.VISIBLE);
                tvHushi.setVisibility(View.VISIBLE);
                rlHot.setVisibility(View.VISIBLE);

                RecommendedResp resp = (RecommendedResp) msgObj.getObj();
                newsList = resp.data.getNews();
                shenShiList = resp.data.getShenshi();
                huShiList = resp.data.getHushi();

                // New adapters are built on every success, so a retry rebinds all three lists to
                // fresh data.
                huShiAdapter = new HuShiAdapter(this,huShiList);
                hushiList.setAdapter(huShiAdapter);
                huShiAdapter.notifyDataSetChanged();

                shenShiAdapter = new HuShiAdapter(this,shenShiList);
                shenshiList.setAdapter(shenShiAdapter);
                shenShiAdapter.notifyDataSetChanged();

                hotNewsAdapter = new HotNewsAdapter(this,newsList,newsListView);
                newsListView.setAdapter(hotNewsAdapter);
                hotNewsAdapter.notifyDataSetChanged();
            }else{
                // Failure shows only the retry image. The lists keep whatever they last showed.
                imageView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.fBack:
                finish();
                break;
            case R.id.restart:
                // Restores the loading state before resending, mirroring what onResultHandler
                // undoes.
                progressBar.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                initData();
                break;
        }
    }
}
