/*
 * Shows a list of interest channels for the user to follow during onboarding. onLCreate builds the
 * views and fetches the list through StartHandler, and results come back in onResultHandler, keyed
 * by the request handle. Once the list arrives, initTagMap builds zero-filled flag lists that are
 * handed to the adapter together with the data. "Next" sends the adapter's subscribe list as a
 * follow request and, on success, moves to the main screen; "skip" goes there directly.
 */
package com.bradavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.InterestEntity;
import com.cyrevan.bean.SecondChannelBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.StartHandler;
import com.cyrevan.http.request.InterestReq;
import com.cyrevan.http.response.InterestResp;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.InterestAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartInterestActivity extends LActivity implements View.OnClickListener {
    private StartHandler startHandler;

    private Button btnNext;
    private TextView btnSkip;
    private ListView listView;

    private InterestAdapter interestAdapter;

    private List<InterestEntity> interestList = new ArrayList<>();
    /**
     * Keyed by the position of an interest entry; each value holds one 0 for each second-level
     * channel of that entry.
     */
    private Map<Integer, List<Integer>> tagMap = new HashMap<>();
    /**
     * Holds one flag for each interest entry, in list order.
     */
    private List<Integer> tags = new ArrayList<>();//每个列表的选中标志

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start_interest);
        initView();
    }

    private void initView() {
        startHandler = new StartHandler(this);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        btnSkip = (TextView) findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        doHttp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The adapter exists only after the list has loaded, so tapping next before that
                // does nothing.
                if (interestAdapter != null) {
                    List<String> subscribeList = interestAdapter.getSubscribeList();
                    if (subscribeList.size() <= 0) {
                        Toast.makeText(this, "请选择您感兴趣的内容", Toast.LENGTH_SHORT).show();
                    } else {
                        doHttp1(subscribeList);
                    }
                }
                break;
            case R.id.btn_skip:
                startActivity(new Intent(this, InsuranceMainActivity.class));
                finish();
                break;
        }
    }

    private void doHttp() {
        showProgressDialog("正在加载...");
        String reqStr = JsonUtils.toJson(new CommonRequest()).toString();
        startHandler.request(new LReqEntity(Common.QUERYINTERESTLIST, null, reqStr), StartHandler.Interest_LIST);
    }

    private void doHttp1(List<String> interestList) {
        // The "follow" action is sent together with the chosen items.
        String reqStr = JsonUtils.toJson(new InterestReq(interestList, "follow"));
        startHandler.request(new LReqEntity(Common.FOLLOWSOMEWEMEDIA, null, reqStr), StartHandler.Interest_OK);
    }

    @Override
    public void onResultHandler(LMessage what, int handle) {
        super.onResultHandler(what, handle);
        // Dismissed for both handles, although only the list request showed a dialog.
        dismissProgressDialog();
        switch (handle) {
            case StartHandler.Interest_LIST:
                // An arg1 of 0 marks success; on any other result the list stays empty and no
                // adapter is set.
                if (what != null && what.getObj() != null && what.getArg1() == 0) {
                    InterestResp interestResp = (InterestResp) what.getObj();
                    List<InterestEntity> interestEntities = interestResp.data;
                    // The list starts empty and is loaded only once per screen, so after addAll it
                    // matches the fetched entries, which initTagMap indexes from 0.
                    interestList.addAll(interestEntities);
                    initTagMap(interestList);
                    interestAdapter = new InterestAdapter(this, interestList, tagMap, tags);
                    listView.setAdapter(interestAdapter);
                }
                break;
            case StartHandler.Interest_OK:
                if (what != null && what.getArg1() == 0) {
                    startActivity(new Intent(this, InsuranceMainActivity.class));
                    finish();
                } else if (what != null) {
                    T.ss(what.getStr());
                }
                break;
        }
    }

    /**
     * Example: two entries with 3 and 0 second channels give tagMap {0:[0,0,0], 1:[]} and tags
     * [0,0]. A second call would overwrite the map keys but append further zeros to tags.
     */
    private void initTagMap(List<InterestEntity> interestEntities) {
        for (int i = 0; i < interestEntities.size(); i++) {
            List<SecondChannelBean> secondChannel = interestEntities.get(i).getSecondChannel();
            List<Integer> numTag = new ArrayList<>();
            for (int j = 0; j < secondChannel.size(); j++) {
                numTag.add(0);
            }
            tagMap.put(i, numTag);
            tags.add(0);
        }
    }
}
