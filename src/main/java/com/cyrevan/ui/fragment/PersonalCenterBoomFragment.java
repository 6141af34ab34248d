/*
 * Shows one user's tip-off posts in an XListView that loads page by page, with pull-to-refresh
 * turned off. The three-argument constructor packs the user id, name and image into the arguments,
 * and onCreateView reads them back. Each load-more sends the user id with the seqence cursor. A
 * successful reply stamps that user's name and image on every entry, maps each entry to a
 * BoomEntity, appends it to listBoom and moves the cursor to the last entry. Tapping a row opens
 * BoomDetailActivity for that post.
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
import com.cyrevan.bean.BoomEntity;
import com.cyrevan.bean.PersonalUserBoomEntity;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.PersonalCenterHandler;
import com.cyrevan.http.request.PersonalCenterBoomReq;
import com.cyrevan.http.response.PersonalCenterBoomResp;
import com.cyrevan.ui.activity.BoomDetailActivity;
import com.cyrevan.ui.adapter.PersonalCenterBoomAdapter;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新栏我的爆料
 */
public class PersonalCenterBoomFragment extends LFragment implements XListView.IXListViewListener {
	
	/**
	 * Assigned from outside and read once in initView, so it has to be set before the view is
	 * created.
	 */
	public View.OnTouchListener listenerBoom;
	private LinearLayout noData;
	public XListView mListviewBoom;
	private PersonalCenterBoomAdapter boomAdapter;
	private List<BoomEntity> listBoom = new ArrayList<>();
	private String uid;

	private String userName;//login userName
	private String userImage;

    private PersonalCenterHandler personalCenterHandler;
    /**
     * Paging cursor: 0 asks for the first page, and after each non-empty page it holds the last
     * entry's seqence.
     */
    private long seqence = 0;//上拉加载更多拼接字段

    public PersonalCenterBoomFragment() {
    }

    /**
     * Puts the values in the arguments bundle as well as the fields, so a copy made later through
     * the no-argument constructor can still read them in onCreateView.
     */
    public PersonalCenterBoomFragment(String userId, String userName, String userImage) {
        this.uid = userId;
        this.userName = userName;
        this.userImage = userImage;
        Bundle args = new Bundle();
        args.putStringArray("user", new String[]{userId, userName, userImage});
        setArguments(args);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.person_list_boom, null);
		// Expects a three-element array of id, name and image in that order, as written by the
		// three-argument constructor.
		String[] user = getArguments().getStringArray("user");
		uid = user[0];
		userName = user[1];
		userImage = user[2];
		// initView creates the handler, so it has to run before dohttp sends the first page.
		initView(view);
        dohttp();
        changeColor();
		return view;
	}

    private void changeColor(){
        // Theme mode 1 switches the list to the night background; a missing key reads as 0 and
        // keeps the default.
        if (LSharePreference.getInstance(mActivity).getInt("theme_mode", 0) == 1){
            mListviewBoom.setBackgroundResource(R.color.corlor_app_bg_night);
        }
    }

    private void dohttp() {
        // Sends the user id with the current cursor, so repeated calls step through the pages.
        String json = JsonUtils.toJson(new PersonalCenterBoomReq(uid, seqence)).toString();
        personalCenterHandler.request(new LReqEntity(Common.URL_QUERY_PERSONALCENTER_BOOM, null, json), PersonalCenterHandler.PERSONAL_USER_BOOM);
    }

	private void initView(View view) {
        noData = (LinearLayout) view.findViewById(R.id.boom_nodata);
		mListviewBoom = (XListView) view.findViewById(R.id.personal_boom);
        personalCenterHandler = new PersonalCenterHandler(this);
        mListviewBoom.setOnTouchListener(listenerBoom);
        addPullLoad2XListView();
        // A new view starts again from the first page, with its own adapter.
        seqence = 0;
        listBoom.clear();
        boomAdapter = null;
        mListviewBoom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent nIntent = new Intent(mActivity, BoomDetailActivity.class);
                // The row position is shifted down by one to index listBoom, so row 1 opens
                // listBoom[0].
                nIntent.putExtra("id", listBoom.get(position - 1).getTipoffId());
                nIntent.putExtra("detailType", 1);
                mActivity.startActivity(nIntent);
            }
        });

	}

	@Override
	public void reloadData() {
		
	}

	@Override
	protected void lazyLoad() {
		
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Asks for the next page from the current cursor.
		dohttp();
	}

	@Override
	public void onResultHandler(LMessage msg, int requestCode) {
		super.onResultHandler(msg, requestCode);
        // Called for every reply, failures included, so the load-more footer never stays in its
        // loading state.
        mListviewBoom.stopLoadMore();
		switch (requestCode) {
			case PersonalCenterHandler.PERSONAL_USER_BOOM:
            if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                PersonalCenterBoomResp boomResp = (PersonalCenterBoomResp) msg.getObj();
                PersonalUserBoomEntity userEntity = boomResp.data;
                if (null != userEntity) {
                    List<PersonalUserBoomEntity.TipoffsEntity> tipoffsEntities = userEntity.getTipoffs();
                    //给user赋值
                    for (int i = 0; i < tipoffsEntities.size(); i++) {
                        tipoffsEntities.get(i).setUserName(userName);;
                        tipoffsEntities.get(i).setUserImage(userImage);
                    }

                    // Holds only this page; listBoom gathers every page.
                    List<BoomEntity> boomEntities = new ArrayList<>();
                    for (int i = 0; i < tipoffsEntities.size(); i++) {
                        BoomEntity boomEntity = new BoomEntity();
                        boomEntity.setUserName(tipoffsEntities.get(i).getUserName());
                        boomEntity.setAddress(tipoffsEntities.get(i).getAddress());
                        boomEntity.setCommentCnt(tipoffsEntities.get(i).getCommentNum());
                        boomEntity.setContent(tipoffsEntities.get(i).getContent());
                        boomEntity.setDate(tipoffsEntities.get(i).getDate());
                        boomEntity.setHeadImage(tipoffsEntities.get(i).getUserImage());
                        boomEntity.setTipoffId(tipoffsEntities.get(i).getTipoffId());
                        boomEntity.setPraiseNum(tipoffsEntities.get(i).getPraiseNum());
                        List<BoomEntity.Images> boomItem = new ArrayList<>();
                        for (int j = 0; j < tipoffsEntities.get(i).getImages().size(); j++) {
                            BoomEntity.Images boomImage = new BoomEntity.Images();
                            // Each image keeps two URLs, a display image and the original image,
                            // taken from the same entry.
                            boomImage.setImage(tipoffsEntities.get(i).getImages().get(j).getImage().getUrl());
                            boomImage.setOriginImage(tipoffsEntities.get(i).getImages().get(j).getOriginimage().getUrl());
                            boomItem.add(boomImage);
                        }
                        boomEntity.setImages(boomItem);
                        boomEntities.add(boomEntity);
                    }
                    listBoom.addAll(boomEntities);
                    //显示noData
                    if (null == listBoom || listBoom.isEmpty()) {
                        noData.setVisibility(View.VISIBLE);
                        mListviewBoom.setVisibility(View.GONE);
                    } else {
                        noData.setVisibility(View.GONE);
                        mListviewBoom.setVisibility(View.VISIBLE);
                    }
                    if (null != userEntity) {
                        if (!listBoom.isEmpty()) {
                            if (null != listBoom && !tipoffsEntities.isEmpty()) {
                                // Moved only when this page has entries, so an empty page leaves
                                // the cursor where it was. For example, entries with seqence
                                // "105", "104" and "98" make the next request send 98.
                                seqence = Long.valueOf(tipoffsEntities.get(tipoffsEntities.size() - 1).getSeqence());
                            }
                        }
                    }
                    //访问成功后，通知PersonalCenterBoomAdapter刷新页面
                    if (null == boomAdapter){
                        // The first adapter starts with this page's list. Later pages hand it the
                        // whole accumulated listBoom instead.
                        boomAdapter = new PersonalCenterBoomAdapter(mActivity, boomEntities, 0);
                        mListviewBoom.setAdapter(boomAdapter);
                    } else {
                        boomAdapter.getAdapter().setList(listBoom);
                    }

                }
                    } else {
                        // Reached when the reply is missing or has a non-zero arg1; the message
                        // text is shown as a toast.
                        T.ss(msg.getStr());
                    }
                break;
        }
	}

	/** PullToRefresh 赋予能力 */
    private void addPullLoad2XListView() {
        // Load-more is turned on and pull-to-refresh is off, which matches the empty onRefresh.
        mListviewBoom.setPullLoadEnable(true);
        mListviewBoom.setPullRefreshEnable(false);
        mListviewBoom.setXListViewListener(this);
    }

}
