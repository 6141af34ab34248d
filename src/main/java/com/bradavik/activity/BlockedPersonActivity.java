/*
 * Shows a pull-to-refresh list of persons returned by the URL_HIDETIPOFFUSER request, with an
 * empty-state layout when there are none. The same doHttp call runs at creation and on each swipe
 * refresh. Its reply, request type 6005, reaches onResultHandler, which refills the beanList the
 * adapter was built on and then notifies the adapter. The adapter calls onDelete with a position,
 * and that position alone decides whether the empty layout appears.
 */
package com.bradavik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.bean.PersonBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.response.PersonListResp;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.BlockedPersonAdapter;

import java.util.ArrayList;
import java.util.List;

public class BlockedPersonActivity extends LActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, BlockedPersonAdapter.OnDeleteListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private BlockedPersonAdapter adapter;
    /**
     * This same instance is handed to the adapter, so it is changed in place with clear and addAll
     * rather than reassigned; otherwise the adapter would keep showing the old list.
     */
    private List<PersonBean> beanList = new ArrayList<PersonBean>();
    private CommentHandler commentHandler;
    private ImageView btnBack;
    private LinearLayout noDataLayout;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_blocked_person);
        initView();
        // Runs after initView because the CommentHandler it uses is created there.
        doHttp();
    }

    private void initView() {
        commentHandler = new CommentHandler(this);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh_layout);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.actionsheet_blue), getResources().getColor(R.color.color_blue_sky), getResources().getColor(R.color.background_tab_pressed));

        listView = (ListView) findViewById(R.id.List_view);
        btnBack.setOnClickListener(this);
        noDataLayout = (LinearLayout)findViewById(R.id.no_data_Layout);
        adapter = new BlockedPersonAdapter(BlockedPersonActivity.this, beanList);
        listView.setAdapter(adapter);
        adapter.setOnDeleteListener(this);
        // The dialog covers the first doHttp; onResultHandler dismisses it.
        showProgressDialog("正在加载");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void onDelete(int position) {
        // Only the passed position is checked, not the list: position 0 shows the empty layout,
        // while position 3 leaves it unchanged.
        if (position <= 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        doHttp();
    }

    private void doHttp() {
        String reqData = JsonUtils.toJson(new CommonRequest());
        LReqEntity reqEntity = new LReqEntity(Common.URL_HIDETIPOFFUSER, null, reqData);
        // Every call uses request type 6005, which onResultHandler matches to handle the reply.
        commentHandler.request(reqEntity, 6005);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestType) {
        super.onResultHandler(msg, requestType);
        dismissProgressDialog();
        // Stops the swipe indicator on every reply, covering both the initial load and pull
        // refreshes.
        swipeRefreshLayout.setRefreshing(false);
        switch (requestType) {
            case 6005:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    PersonListResp resp = (PersonListResp) msg.getObj();
                    List<PersonBean> beans = resp.data;
                    // A successful reply replaces the entries shown; a failed reply keeps them.
                    beanList.clear();
                    if (beans != null) {
                        beanList.addAll(beans);
                    }
                }
                // The empty view appears when the list holds no entries.
                if (beanList == null || beanList.size() <= 0) {
                    adapter.notifyDataSetChanged();
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    // The adapter is notified in both branches, so a list that has just been
                    // emptied is redrawn as well.
                    adapter.notifyDataSetChanged();
                    noDataLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
