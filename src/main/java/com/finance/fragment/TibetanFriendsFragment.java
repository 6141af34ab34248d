/*
 * Lists recommended user cards page by page, with pull-to-refresh and load-more, and lets each
 * card be followed or unfollowed. doHttp sends the page request as task 17016 with pageNo and a
 * page size of 10. onResultHandler then replaces or extends userBeans and adjusts pageNo, and
 * refreshPending marks that a page-1 request is waiting for its reply. Follow clicks change the
 * card at once, post an EventBus event and send task 6009, whose reply only shows a message chosen
 * by isFollow. Becoming visible, pulling to refresh and calling refresh() all restart from page 1.
 */
package com.finance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.UserFollowReq;
import com.cyrevan.http.response.UserCardListResp;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.TibetanFriendsAdapter;
import com.finance.finbean.UserCardBean;
import com.finance.finhttp.request.AllNameCardReq;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TibetanFriendsFragment extends LFragment implements View.OnClickListener, MHandler.OnErroListener, OnRefreshLoadmoreListener {

    private UserHandler userHandler;
    private List<UserCardBean> userBeans = new ArrayList<>();
    private TibetanFriendsAdapter adapter;
    private RecyclerView recycle_view;
    private SmartRefreshLayout smart_refresh_layout;
    private LinearLayout titleLayout;
    private boolean showTitle;
    private CommentHandler commentHandler;
    /**
     * Remembers the last follow direction so the 6009 reply shows the matching message; a second
     * click before that reply replaces it.
     */
    private boolean isFollow = false;

    /**
     * showTitle travels in the arguments, and initView reads it back with a default of false.
     */
    public static TibetanFriendsFragment getInstance(boolean showTitle) {
        TibetanFriendsFragment fragment = new TibetanFriendsFragment();
        Bundle args = new Bundle();
        args.putBoolean("showTitle", showTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tibetan_friends, container, false);
        initView(view);
        // Handlers are created after initView and before doHttp. Until then doHttp sends nothing,
        // which covers visibility callbacks that arrive before the view exists.
        userHandler = new UserHandler(this);
        commentHandler = new CommentHandler(this);
        doHttp();
        return view;
    }

    private int pageSize = 10;
    private int pageNo = 1;
    // Set when a page-1 request is sent and cleared by the next page reply.
    private boolean refreshPending = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the fragment is shown again after being hidden, it restarts at page 1 so the
            // reply replaces the list.
            pageNo = 1;
            doHttp();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//isVisibleToUser这是boolean值，标示该Fragment是否显示。
            pageNo = 1;
            doHttp();
        }
    }

    private void doHttp() {
        if (userHandler != null) {
            AllNameCardReq req = new AllNameCardReq("", "", pageNo, pageSize);
            // Only page-1 requests set the flag; load-more requests leave it unchanged, so the
            // first 17016 reply after a page-1 request consumes it.
            if (pageNo == 1) {
                refreshPending = true;
            }
            userHandler.request(
                    new LReqEntity(Common.URL_QUERYRECOMMENDNAMECARDLIST, null,
                            JsonUtils.toJson(req).toString()
                    ), 17016);
        }
    }

    private void doFollowHttp(String uid, String type) {
        // The progress dialog opened here is closed by onResultHandler, which dismisses it on any
        // reply.
        showProgressDialog("操作中");
        String res = JsonUtils.toJson(new UserFollowReq(uid, type));
        commentHandler.request(new LReqEntity(Common.URL_TIPOFFUSERFOLLOW, null, res), 6009);
    }

    private void initView(View view) {
        showTitle = getArguments().getBoolean("showTitle", false);
        titleLayout = view.findViewById(R.id.titleLayout);
        smart_refresh_layout = view.findViewById(R.id.smart_refresh_layout);
        if (showTitle) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        recycle_view = view.findViewById(R.id.recycle_view);
        smart_refresh_layout.setOnRefreshLoadmoreListener(this);
        recycle_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TibetanFriendsAdapter(userBeans, getActivity());
        recycle_view.setAdapter(adapter);
        adapter.setOnItemFollowListener(new TibetanFriendsAdapter.onItemFollowListener() {
            @Override
            public void onItemFollowClick(UserCardBean plateBean, int position) {
                // Posted on every click, in either direction, before the request is sent.
                EventBus.getDefault().post("followStatusChange");
                // The card changes before the server answers, with followCnt 0 meaning not
                // followed. A card with followCnt 0 and followAmount 5 becomes 1 and 6, and the
                // else branch reverses this. The 6009 reply itself never changes the card.
                if (plateBean.getFollowCnt() == 0) {
                    isFollow = true;
                    doFollowHttp(plateBean.getUid(), "follow");
                    userBeans.get(position).setFollowCnt(1);
                    userBeans.get(position).setFollowAmount(userBeans.get(position).getFollowAmount() + 1);
                    adapter.notifyItemChanged(position);
                } else {
                    isFollow = false;
                    doFollowHttp(plateBean.getUid(), "unfollow");
                    userBeans.get(position).setFollowCnt(0);
                    userBeans.get(position).setFollowAmount(userBeans.get(position).getFollowAmount() - 1);
                    adapter.notifyItemChanged(position);
                }
            }
        });


    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void work4Error(int errCode) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResultHandler(LMessage result, int taskId) {
        super.onResultHandler(result, taskId);
        dismissProgressDialog();
        // Both indicators are finished on every reply, whatever task it answers, so a follow reply
        // also ends a running refresh.
        smart_refresh_layout.finishRefresh();
        smart_refresh_layout.finishLoadmore();
        switch (taskId) {
            case 17016:
                // Read and cleared before the result is checked, so a failed page-1 reply still
                // consumes the flag.
                boolean firstPage = refreshPending;
                refreshPending = false;
                if (result != null && result.getObj() != null && result.getArg1() == 0) {
                    UserCardListResp resp = (UserCardListResp) result.getObj();
                    List<UserCardBean> userCardBeans = resp.data;
                    // An empty page leaves the list as it is. An empty load-more page steps
                    // pageNo back so the same page is asked for again.
                    if (userCardBeans != null && userCardBeans.size() > 0) {
                        // The reply to the pending page-1 request clears the list, even if a
                        // load-more has advanced pageNo meanwhile.
                        if (firstPage) {
                            userBeans.clear();
                        }
                        userBeans.addAll(userCardBeans);
                        adapter.notifyDataSetChanged();
                    } else if (!firstPage && pageNo > 1) {
                        // Example: load-more moves pageNo from 2 to 3; an empty reply sets it back
                        // to 2, so the next load-more asks for page 3 again.
                        pageNo--;
                    }
                } else {
                    // A failed load-more likewise returns pageNo to the last loaded page, while a
                    // failed page-1 reply keeps pageNo at 1 and the old list.
                    if (!firstPage && pageNo > 1) {
                        pageNo--;
                    }
                    if (result != null) {
                        T.ss(result.getStr());
                    }
                }
                break;
            case 6009:
                // Success means an arg1 of 0, and the message follows isFollow. A failure shows
                // the server text, and the card keeps the state set on click.
                if (result != null && result.getArg1() == 0) {
                    if (isFollow) {
                        T.ss("已关注");
                    } else {
                        T.ss("取消关注");
                    }
                } else if (result != null) {
                    T.ss(result.getStr());
                }
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // pageNo is advanced before the request, and onResultHandler undoes the step if the page
        // comes back empty or fails.
        pageNo++;
        doHttp();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNo = 1;
        doHttp();
    }

    /**
     * For callers outside this class; behaves like onRefresh.
     */
    public void refresh() {
        pageNo = 1;
        doHttp();
    }

}
