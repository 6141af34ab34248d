/*
 * Shows one user's comments as a list that grows one page at a time. onCreateView reads the user's
 * id, name and image back from the arguments, then initView builds the request handler, clears
 * paging state and wires the list, and only after that does dohttp send the first request. Each
 * request carries the uid and the seqence cursor. onResultHandler appends the returned page,
 * switches between the empty view and the list, moves the cursor to the last item's seqence and
 * creates or updates the adapter. Pulling up on the list calls onLoadMore, which repeats the
 * request with the new cursor.
 */
package com.cyrevan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.PersonalUserCommentEntity;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.PersonalCenterHandler;
import com.cyrevan.http.request.PersonalCenterCommentReq;
import com.cyrevan.http.response.PersonalCenterCommentResp;
import com.cyrevan.ui.activity.BoomDetailActivity;
import com.cyrevan.ui.adapter.PersonalCenterCommentAdapter;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterCommentFragment extends LFragment implements XListView.IXListViewListener {
    private String uid, userName, userImage;
    /**
     * Attached to the list in initView, so it must be assigned before onCreateView runs to take
     * effect.
     */
    public View.OnTouchListener listener;
    /**
     * Paging cursor: 0 asks for the first page, and after that it holds the seqence of the last
     * comment received.
     */
    private long seqence;
    private LinearLayout noData;
    public XListView mListviewComment;//评论

    /**
     * Holds every page received so far, and item clicks look up comments in this list.
     */
    private List<PersonalUserCommentEntity> commentList = new ArrayList<PersonalUserCommentEntity>();

    private PersonalCenterCommentAdapter commentAdapter;

    private PersonalCenterHandler personalCenterHandler;

    public PersonalCenterCommentFragment() {
    }

    /**
     * Android recreates fragments through the empty constructor, so the values are also stored in
     * the arguments bundle, which onCreateView reads back.
     */
    public PersonalCenterCommentFragment(String uid, String userName, String userImage) {
        this.uid = uid;
        this.userName = userName;
        this.userImage = userImage;
        Bundle args = new Bundle();
        args.putStringArray("user", new String[]{uid, userName, userImage});
        setArguments(args);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.person_list_comment, null);
        // The array order is uid, userName, userImage, as written by the three-argument
        // constructor.
        String[] user = getArguments().getStringArray("user");
        uid = user[0];
        userName = user[1];
        userImage = user[2];
        initView(v);
        // dohttp has to run after initView, because initView creates personalCenterHandler.
        dohttp();
        changeColor();
        return v;
    }

    private void changeColor() {
        LSharePreference sharePreference = LSharePreference.getInstance(mActivity);
        // Defaults to 0, and only mode 1 gives the list the night background.
        int mode = sharePreference.getInt("theme_mode", 0);
        if (mode == 1) {
            mListviewComment.setBackgroundResource(R.color.corlor_app_bg_night);
        }
    }

    private void dohttp() {
        // The first call sends seqence 0, and later calls send the cursor that onResultHandler
        // advanced.
        PersonalCenterCommentReq request = new PersonalCenterCommentReq(uid, Long.valueOf(seqence));
        String reqBody = JsonUtils.toJson(request).toString();
        LReqEntity entity = new LReqEntity(Common.URL_QUERY_PERSONALCENTER_COMMENT, null, reqBody);
        personalCenterHandler.request(entity, PersonalCenterHandler.PERSONAL_USER_COMMENT);
    }

    @Override
    public void onResultHandler(LMessage msg, int showloadingdialog) {
        super.onResultHandler(msg, showloadingdialog);
        // Stopped before the result is checked, so the load-more footer also stops when the
        // request fails.
        mListviewComment.stopLoadMore();
        switch (showloadingdialog) {
            case PersonalCenterHandler.PERSONAL_USER_COMMENT:
                // A page is used only when there is a response object and arg1 is 0.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    PersonalCenterCommentResp resp = (PersonalCenterCommentResp) msg.getObj();
                    List<PersonalUserCommentEntity> list = resp.data;

                    if (list != null) {
                        commentList.addAll(list);
                    }
                    // Tests the accumulated list, so an empty later page leaves the comments
                    // already shown visible.
                    if (commentList == null || commentList.isEmpty()) {
                        noData.setVisibility(View.VISIBLE);
                        mListviewComment.setVisibility(View.GONE);
                    } else {
                        noData.setVisibility(View.GONE);
                        mListviewComment.setVisibility(View.VISIBLE);
                    }

                    if (list != null && !list.isEmpty()) {
                        // If a page ends with a comment whose seqence is 57, the next load-more
                        // request asks from 57. An empty page leaves the cursor unchanged.
                        seqence = Long.valueOf(list.get(list.size() - 1).getSeqence());
                    }

                    // The first result creates the adapter, and later results hand the adapter the
                    // whole accumulated list.
                    if (commentAdapter == null) {
                        commentAdapter = new PersonalCenterCommentAdapter(mActivity, list, userName, userImage);
                        mListviewComment.setAdapter(commentAdapter);
                    } else {
                        commentAdapter.getAdapter().setList(commentList);
                    }
                } else {
                    T.ss(msg.getStr());
                }
                break;
        }
    }

    private void initView(View v) {
        noData = (LinearLayout) v.findViewById(R.id.comment_nodata);
        mListviewComment = (XListView) v.findViewById(R.id.personal_comment);

        personalCenterHandler = new PersonalCenterHandler(this);
        mListviewComment.setOnTouchListener(listener);
        addPullLoad2XListView();
        // A new view starts again from the first page, with its own adapter.
        seqence = 0;
        commentList.clear();
        commentAdapter = null;

        mListviewComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent i = new Intent(mActivity, BoomDetailActivity.class);
                // The click position is reduced by one before commentList is indexed, so position
                // 1 opens the first comment.
                i.putExtra("id", commentList.get(position - 1).getObjectId());
                i.putExtra("detailType", 1);
                mActivity.startActivity(i);
            }
        });
    }

    private void addPullLoad2XListView() {
        // Only pull-up loading is turned on. Pull-down refresh stays off, which matches the empty
        // onRefresh.
        mListviewComment.setPullLoadEnable(true);
        mListviewComment.setPullRefreshEnable(false);
        mListviewComment.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Fetches the next page, starting from the cursor set by the previous result.
        dohttp();
    }

    @Override
    public void reloadData() {

    }
}
