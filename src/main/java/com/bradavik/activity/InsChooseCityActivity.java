/*
 * Lists every province in assets/city.json and sends the tapped one to other screens, not through
 * the result Intent. The "choose_flag" value sets the EventBus code: 1 posts 4, 2 posts 5 and also
 * broadcasts the whole bean, 3 posts 31, and any other value posts nothing.
 */
package com.bradavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.CityListBean;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.http.response.CityNameResp;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.InsCityAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Single choice from assets/city.json. A tap announces the chosen province according to
 * "choose_flag" and closes the screen with RESULT_OK.
 */
public class InsChooseCityActivity extends LActivity implements
        View.OnClickListener {

    private List<CityListBean> cityListBeen = new LinkedList<>();
    private ListView mListView;
    private ImageView imageBack;
    private TextView tvTitle,tvLocal;
    private InsCityAdapter insCityAdapter;
    /**
     * Read once from the "choose_flag" extra; it defaults to 0 when the extra is absent, and then
     * a tap only closes the screen.
     */
    private int flag;

    private LSharePreference sp;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_city);
        sp = LSharePreference.getInstance(this);
        initData();
        initView();
    }

    private void initData() {
        flag = getIntent().getIntExtra("choose_flag",0);
        try {
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            // Every parsed entry is kept, so row 0 is the file's first entry.
            InputStream is = this.getClass().getClassLoader().getResourceAsStream("assets/city.json");
            int ch;
            byte[] buffer = new byte[1024];
            // Collects the data in 1024-byte chunks and decodes UTF-8 only after the whole file is
            // read, so multi-byte characters split between chunks stay intact.
            while ((ch = is.read(buffer)) != -1) {
                sb.write(buffer, 0, ch);
            }
            CityNameResp cityNameResp = JsonUtils.fromJson(sb.toString("utf-8"), CityNameResp.class);
            cityListBeen = cityNameResp.data;

            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void initView() {
        mListView = (ListView) findViewById(R.id.mListView);

        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvLocal = (TextView)findViewById(R.id.tv_local);

        // The first call builds the adapter over the list and the ListView. A later call would put
        // the list into the existing adapter and refresh it instead.
        if (insCityAdapter == null) {
            insCityAdapter = new InsCityAdapter(this, cityListBeen, mListView);
            mListView.setAdapter(insCityAdapter);
        } else {
            insCityAdapter.getAdapter().setList(cityListBeen);
            insCityAdapter.notifyDataSetChanged();
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the bean from the adapter the ListView holds, so it is the row that was
                // actually shown at that position.
                CityListBean cityListBean = (CityListBean) parent.getAdapter().getItem(
                        position);
                if (insCityAdapter != null) {
                    insCityAdapter.setNotifyDataSetChanged(position);
                }
                if (flag == 1) {
                    EventBus.getDefault().post(
                            new EventBusEntity(4,cityListBean.getProName()));
                } else if (flag == 2) {
                    EventBus.getDefault().post(
                            new EventBusEntity(5,cityListBean.getProName()));
                    // Flag 2 also sends the serialized CityListBean under "citylistbean" in a
                    // "broadcast_scree_drag" broadcast, so receivers get the whole bean rather
                    // than only its name.
                    Intent intent = new Intent("broadcast_scree_drag");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("citylistbean", cityListBean);

                    intent.putExtras(bundle);
                    sendBroadcast(intent);
                } else if (flag == 3) {
                    EventBus.getDefault().post(
                            new EventBusEntity(31,cityListBean.getProName()));
                }
                // Sent for every flag with no data Intent; the choice travels only through the
                // event and the broadcast.
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fBack:
                finish();
                break;

            default:
                break;
        }
    }

}
