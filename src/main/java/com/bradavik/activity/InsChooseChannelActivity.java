/*
 * Shows the user's subscribed channels, read from a JSON string cached in shared preferences, as a
 * multi-select list and returns the picks. initData loads the list before initView sizes tagList
 * (0 not picked, 1 picked, one entry per row) and builds the adapter over both lists. Row taps
 * toggle tags, and the tv_type row resets them all. Submit returns the channel names under
 * "choose_channel" and the ids under "choose_channelid" with RESULT_OK.
 */
package com.bradavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.http.response.AllChannelListResp;
import com.cyrevan.utils.JsonOrListUtils;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.ChooseChannelAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class InsChooseChannelActivity extends LActivity implements
        View.OnClickListener {

    private ImageView imageBack , type;
    private TextView tvTitle , submit;
    private LinearLayout tvType;
    /**
     * Stays this empty list when there is no cached string, which leaves the screen with no rows.
     */
    private List<ChannelItem> channelItemList = new LinkedList<>();
    private ListView mListView;
    private ChooseChannelAdapter chooseChannelAdapter;
    private List<Integer> tagList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>(); //用来存储频道名
    private List<String> typeList1 = new ArrayList<>(); //用来存储频道id
    private boolean tagBoolean = true; //默认是true，不限
    private LSharePreference sp;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_choose);
        initData();
        initView();
    }

    public void initView() {
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("内容范围");

        tvType = (LinearLayout) findViewById(R.id.tv_type);
        tvType.setOnClickListener(this);

        submit = (TextView) findViewById(R.id.left_menu);
        submit.setOnClickListener(this);

        type = (ImageView)findViewById(R.id.type);
        type.setVisibility(View.VISIBLE);

        mListView = (ListView) findViewById(R.id.mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tagBoolean = false;
                type.setVisibility(View.GONE);
                // Flips the tapped row: a 0 becomes 1 and a 1 becomes 0, so two taps on the same
                // row cancel out.
                if(tagList.get(position) == 0){
                    tagList.set(position,1);
                } else{
                    tagList.set(position,0);
                }
                chooseChannelAdapter.notifyDataSetChanged();
            }
        });

        initTagList(channelItemList.size());
        chooseChannelAdapter = new ChooseChannelAdapter(this,channelItemList,tagList);
        mListView.setAdapter(chooseChannelAdapter);
    }

    public void initData() {
        sp = LSharePreference.getInstance(this);
        /**把全部栏目的json字符串转json对象*/
        String allChannleData = sp.getString("channel_cached"
                + sp.getString("user_id", ""));
        // The cache key is "channel_cached" followed by the stored user_id, so each user reads
        // their own entry. TextUtils.isEmpty treats null and "" alike, so either value skips
        // parsing.
        if (!TextUtils.isEmpty(allChannleData)) {
            AllChannelListResp allChannelListResp = JsonUtils
                    .fromJson(allChannleData, AllChannelListResp.class);
            // Only the subscribed part of the cached response is listed.
            channelItemList = allChannelListResp.data.subscrbed;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fBack:
                finish();
                break;

            case R.id.left_menu:
                // Both results walk the same tagList, so names and ids stay paired by position.
                // Tags [1,0,1] give the names and the ids of rows 0 and 2, in the same order.
                String channelName = initChannelNameResult();
                String channelId = initChannelIdResult();

                Intent intent = new Intent();
                intent.putExtra("choose_channel",channelName);
                intent.putExtra("choose_channelid",channelId);

                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.tv_type:
                // Clears before refilling so the list keeps exactly one zero tag per row.
                tagBoolean = true;
                type.setVisibility(View.VISIBLE);
                tagList.clear();
                initTagList(channelItemList.size());
                chooseChannelAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    /**
     * Returns "不限" while unrestricted; otherwise joins the names of rows whose tag is non-zero
     * with putListStr.
     */
    private String initChannelNameResult() {
        String typeResult;
        if( tagBoolean){
            typeResult = "不限";
        }else{
            for ( int i = 0 ; i < tagList.size(); i++){
                if ( tagList.get(i) != 0) {
                    typeList.add(channelItemList.get(i).getChannelName());
                }
            }
            typeResult = JsonOrListUtils.putListStr(typeList);
        }
        return typeResult;
    }

    /**
     * When unrestricted, returns an empty string rather than "不限", so the caller gets a label for
     * the name and no id. Otherwise it joins the ids of the picked rows.
     */
    private String initChannelIdResult() {
        String channelOrId;
        if( tagBoolean){
            channelOrId = "";
        }else{
            for ( int i = 0 ; i < tagList.size(); i++){
                if ( tagList.get(i) != 0) {
                    typeList1.add(channelItemList.get(i).getId());
                }
            }
            channelOrId = JsonOrListUtils.putListStr(typeList1);
        }
        return channelOrId;
    }

    /**
     * Appends without clearing, so callers must start from an empty tagList.
     */
    private void initTagList(int size){
        for(int i = 0 ; i < size ;i++){
            tagList.add(0);
        }
    }
}
