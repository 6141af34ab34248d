/*
 * Shows a paged list of messages from the server, marks messages read one at a time or all at
 * once, and opens a detail screen picked by each message's type code. Every request goes through
 * one MessageHandler and returns in onResultHandler, where an integer flag picks the branch: 10013
 * for a list page, 10014 for a single read mark and 10015 for read-all. Paging uses lastRecordDate
 * as a cursor: 0 asks for the first page and replaces the list, and any other value appends the
 * next page. The host activity must implement NewsFragmentClickListener, and onAttach enforces
 * this before any response can reach mCallback.
 */
package com.bradavik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.aiBidding.R;
import com.cyrevan.bean.ExtrasEntity;
import com.cyrevan.bean.MessageEntity;
import com.cyrevan.bean.MsgListEntity;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.request.MsgListReq;
import com.cyrevan.http.request.MsgReq;
import com.cyrevan.http.response.MsgListResp;
import com.cyrevan.ui.activity.MonitorDailyActivity;
import com.cyrevan.ui.activity.PushContentActivity;
import com.cyrevan.ui.adapter.MsgAdapter;
import com.cyrevan.utils.JsonUtils;
import com.finance.finhttp.handler.MessageHandler;
import com.bradavik.activity.InsNewsDetailsActivity;
import com.bradavik.activity.NewsActivity;
import com.bradavik.activity.UserInfoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends LFragment implements OnRefreshLoadmoreListener {

    private ListView xListView;
    private SmartRefreshLayout smartRefreshLayout;
    private MsgAdapter adapter;
    private TextView btnReadAll;
    private TextView tvNoData;
    private MessageHandler msgHandler;
    private ImageView btnBack;
    /**
     * Index of the row tapped last. The 10014 response marks this index read, so a second tap
     * before the first response arrives moves the mark to the newer row.
     */
    private int mPosition = 0;
    /**
     * Paging cursor holding the sequence of the last loaded message. It stays unchanged when a
     * page comes back empty.
     */
    private long lastRecordDate = 0; // 最后一条的时间
    private List<MessageEntity> mLists = new ArrayList<MessageEntity>();
    /**
     * Assigned in onAttach and called with true after a successful list load and after a
     * successful read-all.
     */
    NewsFragmentClickListener mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public interface NewsFragmentClickListener {

        void onArticleClick(boolean refresh);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The handler is bound to this fragment, so every response comes back through
        // onResultHandler with the flag given to request.
        msgHandler = new MessageHandler(this);
        btnReadAll = (TextView) view.findViewById(R.id.btn_read_all);
        xListView = (ListView) view.findViewById(R.id.mListView);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);
        adapter = new MsgAdapter(getActivity(), mLists);
        xListView.setAdapter(adapter);
        btnReadAll.setOnClickListener((v) -> {
            readAllHttp();

        });
        xListView.setOnItemClickListener((AdapterView<?> parent, View view1, int position, long id) -> {
            onItemClick(position);
        });
        // Loads with the current cursor, which is 0 when the fragment is first created, so the
        // first page fills the list.
        doHttp(lastRecordDate);
    }

    private void onItemClick(int i) {
        // Saved before the request so the 10014 branch knows which row to mark read.
        mPosition = i;
        MessageEntity messageEntity = mLists.get(i);
        // The read mark is sent for every tap, including types that match no case below.
        doStateHttp(messageEntity.getId());

        ExtrasEntity extrasEntity = messageEntity.getExtras();
        // The type code picks the screen and the extra. For example, type 203 sends the news id
        // from the extras, type 152 sends tipoffUid, and types 205 and 206 send the message id
        // itself. Any other type opens nothing.
        switch (messageEntity.getType()) {
            case 1:
            case 2:
            case 3:
            case 203:
            case 204:
                String newsDetail = extrasEntity.getNewsID();
                Intent it = new Intent(getActivity(), InsNewsDetailsActivity.class);
                it.putExtra("newsDetail", newsDetail);
                startActivity(it);
                break;
            case 101:
            case 102:
            case 103:
            case 151:
            case 152:
            case 153:
                String tipoffUid = messageEntity.getTipoffUid();
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("tipoffUid", tipoffUid);
                startActivity(intent);
                break;
            case 201:
            case 202:
            case 205:
                String pushContentId = messageEntity.getId();
                Intent sendIntent = new Intent(getActivity(), PushContentActivity.class);
                sendIntent.putExtra("pushContentId", pushContentId);
                startActivity(sendIntent);
                break;
            case 206:
                String dailyId = messageEntity.getId();
                Intent intents = new Intent(getActivity(), MonitorDailyActivity.class);
                intents.putExtra("monitorId", dailyId);
                startActivity(intents);
                break;

        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Sends the cursor left by the last non-empty page, so the server returns the records
        // after it.
        doHttp(lastRecordDate);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the cursor makes the 10013 branch clear the list before adding the new first
        // page.
        lastRecordDate = 0;
        doHttp(lastRecordDate);
    }

    private void doHttp(long date) {
        // The dialog is dismissed in onResultHandler whatever the flag.
        showProgressDialog("正在加载");
        MsgListReq model = new MsgListReq(date);
        String json = JsonUtils.toJson(model);
        LReqEntity entity = new LReqEntity(Common.URL_QUERYMESSAGELIST, null, json);
        msgHandler.request(entity, 10013);
    }

    private void doStateHttp(String postId) {
        MsgReq entity = new MsgReq(postId);
        String json = JsonUtils.toJson(entity);
        LReqEntity msg = new LReqEntity(Common.URL_MODITYPUSHCLICK, null, json);
        // No progress dialog is shown here, but onResultHandler still calls dismissProgressDialog
        // for this flag.
        msgHandler.request(msg, 10014);
    }

    private void readAllHttp() {
        showProgressDialog("操作中");
        CommonRequest entity = new CommonRequest();
        String json = JsonUtils.toJson(entity);
        LReqEntity msg = new LReqEntity(Common.URL_MODITYPUSHCLICKALL, null, json);
        msgHandler.request(msg, 10015);
    }

    @Override
    public void onResultHandler(LMessage msg, int flag) {
        super.onResultHandler(msg, flag);
        // Runs before the switch, so the dialogs from doHttp and readAllHttp close on success and
        // on failure alike.
        dismissProgressDialog();
        switch (flag) {
            case 10013:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    MsgListResp resp = (MsgListResp) msg.getObj();
                    MsgListEntity msgListEntity = resp.data;
                    if (msgListEntity != null) {
                        List<MessageEntity> messageEntities = msgListEntity.getMessageList();
                        if (messageEntities != null && messageEntities.size() > 0) {
                            // The list is cleared only when the first page has items. For example,
                            // a refresh sets the cursor to 0 and 20 messages arrive: the list is
                            // cleared, the 20 are added, and the cursor takes the sequence of the
                            // 20th. The next load-more sends that value and appends.
                            if (lastRecordDate == 0) {
                                mLists.clear();
                            }
                            mLists.addAll(messageEntities);
                            lastRecordDate = messageEntities.get(messageEntities.size() - 1).getSeqence();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Relies on onAttach having set mCallback. It runs even when the page was
                    // empty.
                    mCallback.onArticleClick(true);
                }
                // The empty label follows the list size, so after a failed load it still shows the
                // earlier contents' state.
                if (mLists.size() > 0) {
                    tvNoData.setVisibility(View.GONE);
                } else {
                    tvNoData.setVisibility(View.VISIBLE);
                }
                // Both animations are stopped because flag 10013 does not record whether a refresh
                // or a load-more started the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                break;
            case 10014:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    try {
                        // If the list changed between the tap and the response, for example a
                        // refresh that left fewer rows, the index can fail. The exception is
                        // caught and logged.
                        mLists.get(mPosition).setReadResult(1);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("TAG_Exception", NewsActivity.class.getName() + " -这里数据有可能为空- " + e.toString());
                    }
                }
                break;
            case 10015:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {

                    try {
                        // Iterable.forEach needs API 24, so older devices take the plain loop.
                        // Both branches set every loaded message to read.
                        if (Build.VERSION.SDK_INT >= 24) {
                            mLists.forEach(messageEntity -> messageEntity.setReadResult(1));
                        } else {
                            for (MessageEntity messageEntity : mLists) {
                                messageEntity.setReadResult(1);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        mCallback.onArticleClick(true);
                    } catch (Exception e) {
                        Log.e("TAG_Exception", NewsActivity.class.getName() + " -这里数据有可能为空- " + e.toString());
                    }

                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast enforces the listener contract. A host that does not implement it fails at
            // attach time with a rethrown ClassCastException.
            mCallback = (NewsFragmentClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

}
