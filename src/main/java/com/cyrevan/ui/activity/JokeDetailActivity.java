/*
 * Shows one joke entry from the intent's "news" extra as a list header above a pull-to-refresh
 * comment list, lets the user praise or trample it once, and posts new comments. On create the
 * header is filled and an empty adapter attached, then hot comments are requested (tag 6000),
 * whose result always chains a request for the newest comments (tag 6001). Pull-refresh, load-more
 * and a successful post (tag 6002) reissue 6001, with seqence as the paging cursor they share. On
 * back, position, action and commentCnt go back to the caller as the activity result.
 */
package com.cyrevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.bitmap.FinalBitmap;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.CommentBean;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.db.NewsCacheManager;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.request.CommentReq;
import com.cyrevan.http.request.GoodBadReq;
import com.cyrevan.http.request.QueryCommentListReq;
import com.cyrevan.http.response.CommentListResp;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.adapter.DetailCommentAdapter;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.ui.custom.XListView.XListView.IXListViewListener;
import com.cyrevan.utils.AnimationTools;
import com.cyrevan.utils.JsonUtils;

import java.util.LinkedList;
import java.util.List;

public class JokeDetailActivity extends LActivity implements IXListViewListener, OnClickListener {
	private LinearLayout llyt, bad_llyt, good_llyt, header_llyt;
	private XListView mListView;
	private LinearLayout commentLayout;
	private EditText commentIinfo;
	private Button commentSend;
	private View mListHeaderView, topline;
	private CommentHandler commentHandler;
	List<CommentBean> hotCList = new LinkedList<CommentBean>();
	List<CommentBean> newCList = new LinkedList<CommentBean>();
	/**
	 * The list handed to the adapter; a first-page 6001 result rebuilds it as hotCList followed by
	 * newCList.
	 */
	List<CommentBean> commentList = new LinkedList<CommentBean>();
	private TextView item_content, itemGood, itemBad;
	private TitleBar titleBar;
	private LSharePreference sp;
	private DetailCommentAdapter adapter;
	private NewsEntity news;
	private FinalBitmap finalBitmap;
	private int position;
	/**
	 * Paging cursor for 6001 requests: "0" asks for the first page, otherwise it holds the
	 * sequence of the last comment received.
	 */
	private String seqence = "0";
	private int action = 0; // 0 没有操作，1 点赞 2，踩
	private NewsCacheManager newsCacheManager;
	/**
	 * Counts comments posted successfully on this screen and is returned to the caller in
	 * onBackPressed.
	 */
	private int commentCnt = 0;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.joke_funny_detail_list);
		initView();
		initTitleBar();
		initData();
		// Used only in onClick and the 6002 result branch, so assigning it after initData is
		// enough.
		newsCacheManager = NewsCacheManager.getInstance();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.mListView);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		commentIinfo = (EditText) findViewById(R.id.comment_info);
		commentSend = (Button) findViewById(R.id.comment_send);
		llyt = (LinearLayout) findViewById(R.id.joke_detail_llyt);
		topline = findViewById(R.id.comment_top_line);
		commentSend.setOnClickListener(this);
		// The header is added here, before initData attaches the adapter.
		initHeadStyle();
		addPullLoad2XListView(mListView);
	}

	private void initHeadStyle() {
		// Inflated against mListView with attachToRoot false so it gets list layout params but is
		// added only through addHeaderView.
		mListHeaderView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.joke_detail_header, mListView, false);
		item_content = (TextView) mListHeaderView.findViewById(R.id.item_content);
		itemGood = (TextView) mListHeaderView.findViewById(R.id.item_good);
		itemBad = (TextView) mListHeaderView.findViewById(R.id.item_bad);
		header_llyt = (LinearLayout) mListHeaderView.findViewById(R.id.item_header_llyt);
		good_llyt = (LinearLayout) mListHeaderView.findViewById(R.id.item_good_llyt);
		bad_llyt = (LinearLayout) mListHeaderView.findViewById(R.id.item_bad_llyt);
		itemGood.setOnClickListener(this);
		itemBad.setOnClickListener(this);
		mListView.addHeaderView(mListHeaderView);

	}

	private void initTitleBar() {
		// The title bar is built on the root view of the layout set in onLCreate.
		titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle("详情");
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image, new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.initRightBtn(null, R.drawable.ic_beautiful_share, new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	private void initData() {
		commentHandler = new CommentHandler(this);
		sp = LSharePreference.getInstance(this);
		finalBitmap = MApplication.get().getFinalBitmap();
		news = (NewsEntity) getIntent().getSerializableExtra("news");
		// Defaults to 0 and is only echoed back in the result extras.
		position = getIntent().getIntExtra("position", 0);
		if (news != null) {
			if (news.getContent() != null) {
				// Html.fromHtml turns the markup into styled text; toString drops the styling and
				// trim strips surrounding whitespace.
				item_content.setText(Html.fromHtml(news.getContent()).toString().trim());
			}
			itemGood.setText(news.getPraiseCntStr());
			itemBad.setText(news.getTrampleCntStr());
			if (news.isGood) {
				itemGood.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
			}
			if (news.isBad) {
				itemBad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press, 0, 0, 0);
			}
		}
		// Attaches the adapter with the still-empty commentList so later results only swap its
		// data through setData.
		setData(commentList);
		doHttp(6000);
	}

	private void doHttp(int tag) {
		String json = "";
		LReqEntity entity = null;
		switch (tag) {
		case 0:
			// The count is raised on screen right away; the 6004 reply matches no case in
			// onResultHandler, so it only stops the list's loading indicators.
			itemGood.setText((news.getPraiseCnt() + 1) + "");
			json = JsonUtils.toJson(new GoodBadReq(Integer.valueOf(3), Integer.valueOf(0), news.getId())).toString();
			entity = new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, json);
			commentHandler.request(entity, 6004);
			break;
		case 1:
			itemBad.setText((news.getTrampleCnt() + 1) + "");
			// Differs from the praise request only in the second argument, 1 here against 0.
			json = JsonUtils.toJson(new GoodBadReq(Integer.valueOf(3), Integer.valueOf(1), news.getId())).toString();
			entity = new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, json);
			commentHandler.request(entity, 6004);
			break;
		// 6000 and 6001 send the same request except for the third argument, "0" against "1";
		// parseCommentList treats 6000 results as hot comments and 6001 results as newest.
		case 6000:
			json = JsonUtils.toJson(new QueryCommentListReq(news.getId(), "9", "0", seqence))
					.toString();
			entity = new LReqEntity(Common.URL_QUERY_COMMENT_LIST, null, json);
			commentHandler.request(entity, 6000);
			break;
		case 6001:
			json = JsonUtils.toJson(new QueryCommentListReq(news.getId(), "9", "1", seqence))
					.toString();
			entity = new LReqEntity(Common.URL_QUERY_COMMENT_LIST, null, json);
			commentHandler.request(entity, 6001);
			break;
		case 6002:
			// Trimmed the same way as the emptiness check in onClick.
			json = JsonUtils.toJson(new CommentReq(news.getId(), "9", commentIinfo.getText()
					.toString().trim())).toString();
			entity = new LReqEntity(Common.URL_COMMENT, null, json);
			commentHandler.request(entity, 6002);
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int tag) {
		super.onResultHandler(msg, tag);
		// Runs for every tag, so both refresh and load-more indicators stop whatever reply
		// arrives.
		mListView.stopLoadMore();
		mListView.stopRefresh();
		switch (tag) {
		case 6000:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				CommentListResp resp = (CommentListResp) msg.getObj();
				if (resp.data != null && !resp.data.isEmpty()) {
					parseCommentList(6000, resp.data);
				}
			}
			// Requested whether or not the hot list succeeded, so the newest comments still load
			// when the hot request fails.
			doHttp(6001);
			break;
		case 6001:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				CommentListResp resp = (CommentListResp) msg.getObj();
				if (resp.data != null && !resp.data.isEmpty()) {
					parseCommentList(6001, resp.data);
				} else {
					// Only an empty successful page sets this footer; a failed request leaves the
					// footer unchanged.
					mListView.setFootText("已经没有更多记录了");
				}
			}
			break;
		case 6002:
			dismissProgressDialog();
			if (msg != null && msg.getArg1() == 0) {
				T.ss("评论成功");
				// Resetting the cursor makes the following 6001 result take the rebuild branch in
				// parseCommentList instead of appending.
				seqence = "0";
				commentCnt++;
				doHttp(6001);
				newsCacheManager.updateCommentCnt(4, news.getId());
			} else if (msg != null) {
				T.ss(msg.getStr());
			}
			break;
		}
	}

	/**
	 * Callers pass only non-empty lists, which the cursor update at the end relies on. Example: a
	 * first 6001 page of three comments marks the first with setFirst(true) and the other two
	 * false, tags all three type "1", and the shown list becomes the hot comments followed by
	 * these three.
	 */
	private void parseCommentList(int tag, List<CommentBean> resplist) {
		CommentBean be = null;
		switch (tag) {
		case 6000: // HOT comment 最精彩回复
			for (int i = 0; i < resplist.size(); i++) {
				be = resplist.get(i);
				if (i == 0) { // 最热
					be.setFirst(true);
				}
				be.setType("0");
				hotCList.add(be);
			}
			// 6000 is requested only from initData, so hotCList is filled once and is not cleared
			// afterwards.
			commentList.addAll(hotCList);
			setData(commentList);
			break;
		case 6001:
			// On a first page both newCList and commentList are cleared and rebuilt, so the hot
			// comments stay on top after a refresh or a post.
			if ("0".equals(seqence)) {
				newCList.clear();
				commentList.clear();
				for (int i = 0; i < resplist.size(); i++) {
					be = resplist.get(i);
					if (i == 0) {
						be.setFirst(true);
					} else {
						be.setFirst(false);
					}
					be.setType("1");
					newCList.add(be);
				}
				commentList.addAll(hotCList);
				commentList.addAll(newCList);
				setData(commentList);
			} else {
				// Later pages go straight to the adapter's data and are not added to newCList or
				// commentList.
				for (int i = 0; i < resplist.size(); i++) {
					be = resplist.get(i);
					adapter.getAdapter().addDataLast(be);
				}
				adapter.notifyDataSetChanged();
			}
			// Example: a page whose last comment has sequence 1234 makes the next load-more send
			// "1234"; if that value is null the cursor keeps its old value and the same page is
			// requested again.
			Long seqence2 = resplist.get(resplist.size() - 1).getSeqence();
			if (seqence2 != null) {
				seqence = seqence2.toString();
			}
			break;
		}
	}

	private void setData(List<CommentBean> list) {
		// The adapter is created once; afterwards only its list is replaced and the view
		// refreshed.
		if (adapter == null) {
			adapter = new DetailCommentAdapter(this, list);
			adapter.initHandler(commentHandler);
			adapter.setType("joke");
			mListView.setAdapter(adapter);
		} else {
			adapter.getAdapter().setList(list);
			adapter.notifyDataSetChanged();
		}
	}

	protected void addPullLoad2XListView(XListView xListView) {
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		// Routes pull gestures to onRefresh and onLoadMore below.
		xListView.setXListViewListener(this);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("position", position);
		intent.putExtra("action", action);
		intent.putExtra("commentCnt", commentCnt);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	public void onRefresh() {
		// Resets the cursor so the reply replaces the newest comments instead of appending.
		seqence = "0";
		doHttp(6001);
	}

	@Override
	public void onLoadMore() {
		// Keeps the current cursor, so the reply is appended after the comments already shown.
		doHttp(6001);
	}

	@Override
	protected void changeRbColor(boolean isNight) {
		if (isNight) {
			titleBar.setBackgroundResource(R.color.title_bar_color_night);
			llyt.setBackgroundResource(R.color.corlor_app_bg_night);
			mListView.setBackgroundResource(R.color.corlor_app_bg_night);
			item_content.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			item_content.setBackgroundResource(R.color.corlor_app_bg_night);
			commentIinfo.setBackgroundResource(R.color.edt_bg_night);
			commentIinfo.setHintTextColor(getResources().getColor(R.color.edt_textcolor_night));
			commentLayout.setBackgroundResource(R.color.comment_layout_bg_night);
			commentSend.setBackgroundResource(R.drawable.btn_send_night);
			mListHeaderView.setBackgroundResource(R.color.corlor_app_bg_night);
			itemGood.setBackgroundResource(R.color.edt_bg_night);
			itemGood.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			itemBad.setBackgroundResource(R.color.edt_bg_night);
			itemBad.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			header_llyt.setBackgroundResource(R.color.corlor_app_bg_night);
			bad_llyt.setBackgroundResource(R.color.edt_bg_night);
			good_llyt.setBackgroundResource(R.color.edt_bg_night);
			topline.setBackgroundResource(R.color.corlor_app_bg_night);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_send:
			// Whitespace-only input is rejected with a toast and sends nothing; the progress
			// dialog shown next is dismissed in the 6002 result branch.
			if (!TextUtils.isEmpty(commentIinfo.getText().toString().trim())) {
				doHttp(6002);
				showProgressDialog("发送中...");
			} else {
				T.ss("请输入评论内容");
			}
			break;
		case R.id.item_good:
			// Praise and trample exclude each other: one vote per entry, and a second tap only
			// reports which vote was already given.
			if (!news.isGood && !news.isBad) {
				itemGood.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
				doHttp(0);
				news.isGood = true;
				newsCacheManager.updatePraiseCnt(4, news.getId());
				// Reported to the caller through onBackPressed so it can update its copy of the
				// entry.
				action = 1;
				AnimationTools.scaleAnimation(itemGood);
			} else if (news.isGood) {
				T.ss("您已经赞过");
			} else {
				T.ss("您已经踩过");
			}
			break;
		case R.id.item_bad:
			// Same rule as praise: allowed only while neither flag is set, then the cache, flag
			// and action are updated.
			if (!news.isGood && !news.isBad) {
				itemBad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press, 0, 0, 0);
				doHttp(1);
				newsCacheManager.updateTrampeCnt(4, news.getId());
				news.isBad = true;
				action = 2;
				AnimationTools.scaleAnimation(itemBad);
			} else if (news.isGood) {
				T.ss("您已经赞过");
			} else {
				T.ss("您已经踩过");
			}
			break;
		}
	}
}
