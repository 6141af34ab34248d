/*
 * Shows a multi-select list of provinces parsed from the bundled assets/city.json and returns the
 * picks to the caller. initData fills the list before initView runs, so tagList can be sized to
 * match it before the adapter is built over both lists. A row tap toggles that row's tag, and the
 * tv_type row resets every tag. Submitting puts the result under "choose_area" with RESULT_OK and
 * closes the screen.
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
import com.aiBidding.R;
import com.cyrevan.bean.CityListBean;
import com.cyrevan.http.response.CityNameResp;
import com.cyrevan.utils.JsonOrListUtils;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.ChooseArtileAdapter1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class InsChooseAreaActivity extends LActivity implements
        View.OnClickListener {

    private ImageView imageBack , type;
    private TextView tvTitle , submit;
    private LinearLayout tvType;
    private List<CityListBean> cityListBeen = new LinkedList<>();
    private ListView mListView;
    private ChooseArtileAdapter1 chooseArtileAdapter1;
    /**
     * One flag per row, at the same index as cityListBeen: 0 means not picked and 1 means picked.
     * The adapter is handed this same list object.
     */
    private List<Integer> tagList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    private boolean tagBoolean = true; //默认是true，不限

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
                // Any tap leaves the unrestricted state, even one that unpicks the last picked
                // row; submitting then passes an empty name list to putListStr.
                tagBoolean = false;
                type.setVisibility(View.GONE);
                // Toggles between 0 and 1: tapping row 2 twice sets tagList[2] to 1 and then back
                // to 0.
                if(tagList.get(position) == 0){
                    tagList.set(position,1);
                } else{
                    tagList.set(position,0);
                }
                chooseArtileAdapter1.notifyDataSetChanged();
            }
        });

        // Runs after initData, so the tag count equals the number of loaded rows.
        initTagList(cityListBeen.size());
        chooseArtileAdapter1 = new ChooseArtileAdapter1(this,cityListBeen,tagList);
        mListView.setAdapter(chooseArtileAdapter1);
    }

    private void initData() {
        try {
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            InputStream is = this.getClass().getClassLoader().getResourceAsStream( "assets/city.json");
            int ch;
            byte[] buffer = new byte[1024];
            // Copies the data in 1024-byte chunks and decodes it as UTF-8 only once every byte is
            // in, so a multi-byte character split across two chunks still decodes correctly.
            while ((ch = is.read(buffer)) != -1) {
                sb.write(buffer, 0, ch);
            }
            is.close();
            CityNameResp cityNameResp = JsonUtils.fromJson(sb.toString("utf-8"), CityNameResp.class);
            cityListBeen = cityNameResp.data;
            // Drops the first parsed entry, so list row 0 holds the file's second entry.
            cityListBeen.remove(0);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fBack:
                finish();
                break;

            case R.id.left_menu:
                String channelName = initAreaResult();

                Intent intent = new Intent();
                intent.putExtra("choose_area",channelName);

                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.tv_type:
                // Clearing before refilling keeps exactly one zero tag per row; refilling alone
                // would double the list's length.
                tagBoolean = true;
                type.setVisibility(View.VISIBLE);
                tagList.clear();
                initTagList(cityListBeen.size());
                chooseArtileAdapter1.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    /**
     * With tags [0,1,1], the province names of rows 1 and 2 are appended in row order and joined
     * by putListStr.
     */
    private String initAreaResult() {
        String typeResult;
        if( tagBoolean){
            typeResult = "不限";
        }else{
            for ( int i = 0 ; i < tagList.size(); i++){
                if ( tagList.get(i) != 0) {
                    typeList.add(cityListBeen.get(i).getProName());
                }
            }
            typeResult = JsonOrListUtils.putListStr(typeList);
        }
        return typeResult;
    }

    /**
     * Appends size zeros without clearing, so callers must start from an empty tagList.
     */
    private void initTagList(int size){
        for(int i = 0 ; i < size ;i++){
            tagList.add(0);
        }
    }
}
