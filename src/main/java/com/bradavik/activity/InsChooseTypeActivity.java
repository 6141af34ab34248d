/*
 * Fetches the info types from the server and shows them as a multi-select list, returning the
 * picks to the caller. initData sends the request, and onResultHandler later takes the reply,
 * sizes tagList (0 not picked, 1 picked, one entry per row) and builds or refreshes the adapter.
 * Until a successful reply arrives, articleBeanList is null and the list has no rows. Row taps
 * toggle tags, tv_type resets them, and submit returns the joined names under "choose_type".
 */
package com.bradavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.ArticleBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.ArticleStatusHandler;
import com.cyrevan.http.response.ArticleStatusResp;
import com.cyrevan.utils.JsonOrListUtils;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.ChooseArtileAdapter;

import java.util.ArrayList;
import java.util.List;

public class InsChooseTypeActivity extends LActivity implements
        View.OnClickListener {

    private ImageView imageBack , type;
    private TextView tvTitle , submit;
    private LinearLayout tvType;
    /**
     * Null until a successful reply; only onResultHandler assigns it.
     */
    private List<ArticleBean> articleBeanList;
    private ListView mListView;
    private ChooseArtileAdapter chooseArtileAdapter;
    private List<Integer> tagList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    private boolean tagBoolean = true; //默认是true，不限

    private LSharePreference sp;
    private ArticleStatusHandler articleStatusHandler;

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
        tvTitle.setText("信息类型");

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
                if(tagList.get(position) == 0){
                    tagList.set(position,1);
                } else{
                    tagList.set(position,0);
                }
                chooseArtileAdapter.notifyDataSetChanged();
            }
        });
    }

    public void initData() {
        sp = LSharePreference.getInstance(this);
        articleStatusHandler = new ArticleStatusHandler(this);
        // The reply is handled in onResultHandler, which fills mListView; that view is looked up
        // in initView.
        doHttp();
    }

    public void doHttp() {
        // Serializes a new CommonRequest as the body for URL_ARTICLE_STATUS and tags the call with
        // ARTICLE_STATUS_TYPE, so onResultHandler can recognize the reply.
        CommonRequest commonRequest = new CommonRequest();
        String strData = JsonUtils.toJson(commonRequest);
        LReqEntity entity = new LReqEntity(Common.URL_ARTICLE_STATUS, null,
                strData);
        articleStatusHandler.request(entity,
                ArticleStatusHandler.ARTICLE_STATUS_TYPE);
    }

    @Override
    public void onResultHandler(LMessage msg, int action) {
        super.onResultHandler(msg, action);
        dismissProgressDialog();

        // Handles only replies with this request's action. Success needs a message, a payload and
        // arg1 equal to 0; anything else shows the "暂无相关数据" toast.
        if (action == ArticleStatusHandler.ARTICLE_STATUS_TYPE) {
            if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                articleBeanList = ((ArticleStatusResp) msg.getObj()).data;
                // Appends one zero tag per returned row; the adapter is built over this same
                // tagList.
                initTagList(articleBeanList.size());
                if (chooseArtileAdapter == null) {
                    chooseArtileAdapter = new ChooseArtileAdapter(this,
                            articleBeanList,tagList);
                    mListView.setAdapter(chooseArtileAdapter);
                } else {
                    // On a later reply, the existing adapter gets the new list instead of being
                    // rebuilt.
                    chooseArtileAdapter.getAdapter().setList(articleBeanList);
                    chooseArtileAdapter.notifyDataSetChanged();
                }
            } else {
                T.ss("暂无相关数据");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fBack:
                finish();
                break;

            case R.id.left_menu:
                String typeResult = initTypeResult();

                Intent intent = new Intent();
                intent.putExtra("choose_type",typeResult);

                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.tv_type:
                // Returns to the unrestricted state, so submitting yields "不限" until the next row
                // tap.
                tagBoolean = true;
                type.setVisibility(View.VISIBLE);
                tagList.clear();
                // articleBeanList and the adapter are only set by a successful response.
                if (articleBeanList != null && chooseArtileAdapter != null) {
                    initTagList(articleBeanList.size());
                    chooseArtileAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns "不限" while unrestricted. Otherwise, with tags [1,0,1], it joins the names of rows 0
     * and 2 with putListStr.
     */
    private String initTypeResult() {
        String typeResult;
        if( tagBoolean){
            typeResult = "不限";
        }else{
            for ( int i = 0 ; i < tagList.size(); i++){
                if ( tagList.get(i) != 0) {
                    typeList.add(articleBeanList.get(i).getName());
                }
            }
            typeResult = JsonOrListUtils.putListStr(typeList);
        }
        return typeResult;
    }

    /**
     * Appends size zeros without clearing, so callers clear tagList first.
     */
    private void initTagList(int size){
        for(int i = 0 ; i < size ;i++){
            tagList.add(0);
        }
    }
}
