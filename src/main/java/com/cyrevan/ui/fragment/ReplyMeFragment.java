/*
 * Loads notices page by page into a pull-to-refresh list, shows an empty-state panel when there
 * are none, and opens a detail screen when a row is tapped. onCreateView finds the views, applies
 * night colours if that mode is stored, creates the NotifycationHandler, marks the fragment
 * prepared, and calls lazyLoad. lazyLoad requests only when the fragment is visible and no rows
 * are loaded. doHttp sends the seqence cursor as a string. onResultHandler handles REPLY_ME_MSG
 * replies: it restarts the rows on cursor 0, appends each page, advances the cursor, and then
 * shows or hides the empty panel.
 */
package com.cyrevan.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.ReplyMeBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.NotifycationHandler;
import com.cyrevan.http.request.ReplyMeReq;
import com.cyrevan.http.response.ReplyMeResp;
import com.cyrevan.ui.activity.BoomDetailActivity;
import com.cyrevan.ui.adapter.ReplyMeAdapter;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：回复我的评论通知
 */
public class ReplyMeFragment extends LFragment implements XListView.IXListViewListener, MHandler.OnErroListener{

	private ReplyMeAdapter mAdapter;
	private XListView mListView;
	private LinearLayout mNoDataLl;
	/** 面板是否已经准备 */
	private boolean isPrepared = false;
	/**
	 * Holds the rows of all loaded pages. setData passes this same instance to the adapter.
	 */
	private List<ReplyMeBean> mReplyMeList = new ArrayList<ReplyMeBean>();
	/**
	 * Sequence of the last item received. A value of 0 requests the list from its start.
	 */
	private long seqence = 0;
	private NotifycationHandler mNotifyHandler;
	private TextView tips;
	private ImageView reply;
	private RelativeLayout rtlt;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_replyme, container, false);
		initView(contentView);
		initData();
		isPrepared = true;
		lazyLoad();
		return contentView;
	}

	private void initData() {
		mNotifyHandler = new NotifycationHandler(this);
		mNotifyHandler.setOnErroListener(this);
	}




	private void initView(View view) {
		mListView = (XListView) view.findViewById(R.id.mListView);
		mNoDataLl = (LinearLayout) view.findViewById(R.id.ll_no_data);
		tips = (TextView) view.findViewById(R.id.tv_no_data_tips);
		reply = (ImageView)view.findViewById(R.id.ll_iv_reply);
		rtlt = (RelativeLayout)view.findViewById(R.id.replyme_rtlt);
		addPullLoad2XListView(mListView);
		changeColor(view);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is read through the parent's adapter rather than from mReplyMeList, so
				// the position is resolved by whatever adapter the list view actually uses.
				ReplyMeBean replyMeBean = (ReplyMeBean) parent.getAdapter().getItem(position);
				if (replyMeBean != null) {
					Bundle data = new Bundle();
					// The detail screen receives the notice's object id and a detailType of 1.
					data.putString("id", replyMeBean.getObjectId());
					data.putInt("detailType", 1);
					BoomDetailActivity.skipTo(mActivity, BoomDetailActivity.class, data);
				}
			}
		});
	}
	private void changeColor(View view) {
		// Night mode applies when the stored "theme_mode" is 1; the default is 0. Only night mode
		// changes colours here, so day mode keeps the layout's own colours.
		boolean nightMode = LSharePreference.getInstance(mActivity).getInt("theme_mode", 0) == 1;
		if (nightMode) {
			mNoDataLl.setBackgroundResource(R.color.corlor_app_bg_night);
			tips.setTextColor(mActivity.getResources().getColor(R.color.edt_textcolor_night));
			reply.setBackgroundResource(R.color.corlor_app_bg_night);
			rtlt.setBackgroundResource(R.color.corlor_app_bg_night);
			mListView.setBackgroundResource(R.color.corlor_app_bg_night);
		}
	}

	protected void addPullLoad2XListView(XListView listView) {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		if(mReplyMeList == null || mReplyMeList.size() == 0){
			doHttp(4003);
		}
	}

	/**
	 * 网络请求
	 */
	private void doHttp(int requestCode){
		showProgressDialog("加载中...");
		if(requestCode == 4003){
			// The cursor is sent as a decimal string, so for example 0 becomes "0".
			ReplyMeReq  req = new ReplyMeReq(""+seqence);
			String entity = JsonUtils.toJson(req).toString();
			mNotifyHandler.request(new LReqEntity(Common.URL_QUERY_COMMENT_NOTICE_LIST, null,entity), NotifycationHandler.REPLY_ME_MSG);
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int requestCode) {
		super.onResultHandler(msg, requestCode);
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
		if(requestCode == NotifycationHandler.REPLY_ME_MSG){
			if(null != msg && msg.getObj() != null && msg.getArg1() == 0){
				ReplyMeResp  resp = (ReplyMeResp) msg.getObj();
				List<ReplyMeBean> resList = resp.data;
				// On cursor 0 the rows are cleared and pushed to the adapter at once, so a refresh
				// that returns an empty page leaves no old rows on screen.
				if(0 == seqence){
					mReplyMeList.clear();
					setData(mReplyMeList);
				}
				if(null != resList && !resList.isEmpty()){
					// The next load-more continues from the last item's sequence. For example, a
					// page ending at seqence 57 makes the next request send "57". A null sequence
					// keeps the old cursor.
					Long seq = resList.get(resList.size() - 1).getSeqence();
					if (seq != null) {
						seqence = seq;
					}
					mReplyMeList.addAll(resList);
					setData(mReplyMeList);
				}
			}else{
				// The failure message is shown only when a message object arrived.
				if(null != msg){
					T.ss(msg.getStr());
				}
			}

			// The empty panel follows the row count after every reply, whether it succeeded or
			// failed.
			if(mReplyMeList == null || mReplyMeList.size() == 0){
				mNoDataLl.setVisibility(LinearLayout.VISIBLE);
			}else{
				mNoDataLl.setVisibility(LinearLayout.GONE);
			}
		}

	}

	/**
	 * The first call creates the adapter and attaches it to the list. Later calls give the new
	 * rows to the adapter's inner getAdapter() and notify it.
	 */
	private void setData(List<ReplyMeBean> mReplyMeList){
		if (mAdapter == null) {
			mAdapter = new ReplyMeAdapter(mActivity, mReplyMeList);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.getAdapter().setList(mReplyMeList);
			mAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onRefresh() {
		// Setting the cursor to 0 makes the reply replace the existing rows instead of appending
		// to them.
		seqence = 0l;
		doHttp(4003);
	}

	@Override
	public void onLoadMore() {
		// Reuses the current cursor, so the reply is appended after the loaded rows.
		doHttp(4003);
	}

	@Override
	public void work4Error(int requestCode) {
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	@Override
	public void reloadData() {

	}

}
