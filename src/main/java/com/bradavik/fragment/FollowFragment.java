/*
 * Shows a paged list of users fetched with request code 17014 and lets the user follow or unfollow
 * each one with request code 6009. pageSize holds the page number: it resets to 0 on refresh, when
 * the fragment becomes visible or unhidden, on event tag 100 and in refresh(), and it grows by one
 * on load-more. onResultHandler clears the list only for page 0 and appends otherwise. A follow
 * toggle updates its row at once, and the 6009 reply only shows a toast.
 */
package com.bradavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.UserFollowReq;
import com.cyrevan.http.request.UserListReq;
import com.cyrevan.http.response.UserListResp;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.FinUserBean;
import com.bradavik.adapter.FollowAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowFragment extends LFragment implements View.OnClickListener, MHandler.OnErroListener, OnRefreshLoadmoreListener {
    private SmartRefreshLayout smart_refresh_layout;
    private RecyclerView recycle_view;
    /**
     * The same list instance is shared with FollowAdapter and is changed in place by page replies
     * and by follow toggles.
     */
    private List<FinUserBean> userRecommLists = new ArrayList<>();
    private FollowAdapter adapter;
    private UserHandler userHandler;
    private LSharePreference sp;
    /**
     * Records the direction of the most recent toggle, which the 6009 reply reads to pick its
     * toast.
     */
    private boolean isFollow = false;
    /**
     * Page index sent as pageNum. Page 0 replaces the list and later pages append to it.
     */
    private int pageSize = 0;
    private CommentHandler commentHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow, container,false);
        initView(view);
        // sp is assigned here. Until then, setUserVisibleHint sends nothing.
        sp = LSharePreference.getInstance(mActivity);
        userHandler = new UserHandler(this);
        commentHandler = new CommentHandler(this);
        // Requests the first page, with 0 sent as isBoutique.
        doHttp(sp.getString("user_id", ""), pageSize, 0);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Subscribe
    public void onMyEvent(EventBusEntity entity) {
        // Only tag 100 triggers a reload from page 0, and other tags are ignored.
        if (entity.getTag() == 100) {
            pageSize = 0;
            doHttp(sp.getString("user_id", ""), pageSize, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard matters because onResume runs many times and EventBus throws on a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again reloads the list from the first page.
        if (!hidden) {
            pageSize = 0;
            doHttp(sp.getString("user_id", ""), pageSize, 0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can call this before onCreateView. In that case nothing is sent while
        // sp is still null.
        if (isVisibleToUser && sp != null) {
            pageSize = 0;
            doHttp(sp.getString("user_id", ""), pageSize, 0);
        }
    }

    private void doHttp(String uId, int pageNum, int isBoutique) {
        // userHandler is null before onCreateView, so a call that arrives earlier sends nothing.
        if (userHandler != null) {
            String str = JsonUtils.toJson(new UserListReq(uId, pageNum, isBoutique));
            userHandler.request(new LReqEntity(Common.URL_TIPOFFUSERLIST, null, str), 17014);
        }
    }

    private void doFollowHttp(String uid, String type) {
        // The progress dialog is closed in onResultHandler when any reply arrives.
        showProgressDialog("操作中");
        String str = JsonUtils.toJson(new UserFollowReq(uid, type));
        commentHandler.request(new LReqEntity(Common.URL_TIPOFFUSERFOLLOW, null, str), 6009);
    }

    @Override
    protected void lazyLoad() {

    }

    private void initView(View view) {
        smart_refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        recycle_view = (RecyclerView) view.findViewById(R.id.recycle_view);
        smart_refresh_layout.setOnRefreshLoadmoreListener(this);
        recycle_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FollowAdapter(userRecommLists, getActivity());
        recycle_view.setAdapter(adapter);
        adapter.setOnItemFollowListener(new FollowAdapter.onItemFollowListener() {
            @Override
            public void onItemFollowClick(FinUserBean user, int position) {
                // A plain string event is posted to EventBus before the request is sent.
                EventBus.getDefault().post("followStatusChange");
                // followCnt 0 means the user is not followed: the row flips to 1 and its follower
                // count rises, for example from 12 to 13. Otherwise the row flips to 0 and the
                // count falls, for example from 13 to 12. Both changes are applied locally without
                // waiting for the reply.
                if (user.getFollowCnt() == 0) {
                    isFollow = true;
                    doFollowHttp(user.getUid(), "follow");
                    userRecommLists.get(position).setFollowCnt(1);
                    userRecommLists.get(position).setFollowAmount(userRecommLists.get(position).getFollowAmount() + 1);
                    adapter.notifyItemChanged(position);
                } else {
                    isFollow = false;
                    doFollowHttp(user.getUid(), "unfollow");
                    userRecommLists.get(position).setFollowCnt(0);
                    userRecommLists.get(position).setFollowAmount(userRecommLists.get(position).getFollowAmount() - 1);
                    adapter.notifyItemChanged(position);
                }

            }
        });
    }

    @Override
    public void onResultHandler(LMessage msg, int type) {
        super.onResultHandler(msg, type);
        // Every reply, whatever its code, ends the refresh and load-more animations and closes the
        // progress dialog.
        dismissProgressDialog();
        smart_refresh_layout.finishRefresh();
        smart_refresh_layout.finishLoadmore();
        switch (type) {
            case 17014:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    UserListResp resp = (UserListResp) msg.getObj();
                    List<FinUserBean> data = resp.data;
                    if (data != null && data.size() > 0) {
                        // After pages 0 and 1 with 10 users each, the list holds 20. An empty page
                        // leaves the list unchanged, even though pageSize has already moved on.
                        if(pageSize == 0) userRecommLists.clear();
                        userRecommLists.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    T.ss(msg.getStr());
                }
                break;
            case 6009:
                if (msg != null && msg.getArg1() == 0) {
                    // The toast follows isFollow, which reflects the latest toggle.
                    if (isFollow) {
                        T.ss("已关注");
                    } else {
                        T.ss("取消关注");
                    }

                } else {
                    T.ss(msg.getStr());
                }
                break;
        }
    }

    @Override
    public void work4Error(int what) {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Asks for the next page; for example, after pages 0 and 1 have loaded it requests page 2.
        pageSize++;
        doHttp(sp.getString("user_id", ""), pageSize, 0);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageSize = 0;
        doHttp(sp.getString("user_id", ""), pageSize, 0);
    }

    /**
     * Lets other code reload from page 0. It reads sp, so it must be called only after
     * onCreateView has run.
     */
    public void refresh(){
        pageSize = 0;
        doHttp(sp.getString("user_id", ""), pageSize, 0);
    }
}
