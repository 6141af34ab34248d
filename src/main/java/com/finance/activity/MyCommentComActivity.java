/*
 * Shows a story's comment list with a comment box and, when the intent's type is 1, a like/dislike
 * vote panel. Loading is a chain: initData sends request code 6000 for hot comments, and the 6000
 * result always triggers 6001 for the newest comments. parseCommentList then merges both into
 * commentList, which backs the adapter. The seqence field is the paging cursor shared by doHttp,
 * parseCommentList, refresh and posting: "0" rebuilds the list, and any other value appends. Votes
 * update the counts locally, store the choice in preferences keyed by the story id and send code
 * 6004; on back, the comment count and vote counts go back to the caller.
 */
package com.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.bitmap.FinalBitmap;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.CommentBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.request.CommentReq;
import com.cyrevan.http.request.GoodBadReq;
import com.cyrevan.http.request.QueryCommentListReq;
import com.cyrevan.http.response.CommentListResp;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.activity.LoginActivity;
import com.cyrevan.ui.adapter.DetailCommentAdapter;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.MyCommentBean;

import java.util.LinkedList;
import java.util.List;

/**
 * 评论详情
 */
public class MyCommentComActivity extends LActivity implements XListView.IXListViewListener, View.OnClickListener {

	private TitleBar titleBar;
	private TextView tips, mVoteTitle, mVoteZanTv, mVoteCaiTv, mVoteInfoTv;
	// 底部评论
	private LinearLayout llyt_root, commentLayout, mVoteLlyt;;
	private EditText commentIinfo;
	private Button commentSend;
	/**
	 * hotCList holds hot comments tagged "0" and newCList holds the newest tagged "1"; commentList
	 * is hot followed by new, and it is what setData shows and onBackPressed counts.
	 */
	List<CommentBean> hotCList = new LinkedList<CommentBean>();
	List<CommentBean> newCList = new LinkedList<CommentBean>();
	List<CommentBean> commentList = new LinkedList<CommentBean>();
	private XListView mListView;
	private DetailCommentAdapter adapter;
	private CommentHandler commentHandler;
	private MyCommentBean news;
	private LSharePreference sp;
	private ProgressBar mZanPb, mCaiPb;
	/**
	 * Local vote counters, seeded from the story; clicks increment them and initTopComment
	 * recomputes the bars from them.
	 */
	private int praiseCnt, trampleCnt;
	/**
	 * The value 1 shows the vote panel; any other value, including the default 0 when the extra is
	 * missing, hides it.
	 */
	private int type;
	/**
	 * Cursor sent with each comment query: "0" asks for the first page, otherwise it holds the
	 * seqence of the last newest comment received.
	 */
	private String seqence = "0";
	private FinalBitmap finalBitmap;
	private View mCommentTopLine, vote_line1;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		// Views must be bound before initData, which toggles the vote panel and starts loading.
		setContentView(R.layout.comments_detail_list);
		initView();
		initTitleBar();
		initData();
	}

	private void initView() {
		vote_line1 = this.findViewById(R.id.vote_line1);
		mVoteTitle = (TextView) this.findViewById(R.id.tv_vote_title);
		mVoteLlyt = (LinearLayout) this.findViewById(R.id.llyt_vote);
		mZanPb = (ProgressBar) this.findViewById(R.id.pb_zan);
		mCaiPb = (ProgressBar) this.findViewById(R.id.pb_cai);
		mVoteZanTv = (TextView) this.findViewById(R.id.tv_vote_zan);
		mVoteCaiTv = (TextView) this.findViewById(R.id.tv_vote_cai);
		mVoteInfoTv = (TextView) this.findViewById(R.id.tv_vote_info);
		mCommentTopLine = this.findViewById(R.id.comment_top_line);
		llyt_root = (LinearLayout) this.findViewById(R.id.llyt_root);
		mListView = (XListView) this.findViewById(R.id.mListView);
		commentLayout = (LinearLayout) this.findViewById(R.id.comment_layout);
		commentIinfo = (EditText) this.findViewById(R.id.comment_info);
		tips = (TextView) this.findViewById(R.id.tips);
		commentSend = (Button) this.findViewById(R.id.comment_send);
		commentSend.setOnClickListener(this);

		addPullLoad2XListView(mListView);
		mVoteZanTv.setOnClickListener(this);
		mVoteCaiTv.setOnClickListener(this);
	}

	private void initTitleBar() {
		// The title bar is attached to the first child of the content frame, which is the root of
		// the inflated layout.
		titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0));
		titleBar.setTitle("全部跟贴");
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (commentList != null) {
			// The caller receives the comment count as a string, plus the vote counts, which may
			// have been incremented here, as result extras.
			String newsCount = String.valueOf(commentList.size());
			Intent localIntent = new Intent();
			localIntent.putExtra("newsCount", newsCount);
			localIntent.putExtra("praiseCnt", praiseCnt);
			localIntent.putExtra("trampleCnt", trampleCnt);
			setResult(RESULT_OK, localIntent);
		}
		super.onBackPressed();
	}

	@SuppressWarnings("unused")
	private void initData() {
		sp = LSharePreference.getInstance(this);
		commentHandler = new CommentHandler(this);

		finalBitmap = MApplication.get().getFinalBitmap();
		news = (MyCommentBean) this.getIntent().getSerializableExtra("news");
		// Without the story no request can be built, so the screen closes before any view is
		// filled.
		if (news == null) {
			T.ss("数据有误~");
			finish();
			return;
		}

		// Restores an earlier vote for this story: 1 marks liked, 2 marks disliked, and the
		// default 0 means none. onClick writes the same key.
		int zanOrCai = sp.getInt("sp_special_zanorcai_id_" + news.getId(), 0);
		if (zanOrCai == 1) {
			news.isGood = true;
		} else if (zanOrCai == 2) {
			news.isBad = true;
		}

		type = this.getIntent().getIntExtra("type", 0);
		if (type == 1) {
			mVoteLlyt.setVisibility(View.VISIBLE);
			initProgressBar();
		} else {
			mVoteLlyt.setVisibility(View.GONE);
		}

		// Starts the chain with hot comments; their result handler then requests the newest ones.
		doHttp(6000);
	}

	private void initProgressBar() {
		praiseCnt = news.getPraiseCnt();
		trampleCnt = news.getTrampleCnt();
		mVoteZanTv.setText("+" + praiseCnt);
		mVoteCaiTv.setText("-" + trampleCnt);

		// With no votes at all the bars are not sized, and a prompt is shown instead.
		if (praiseCnt == 0 && trampleCnt == 0) {
			mVoteInfoTv.setText("来评价下吧~");
		} else {
			initTopComment();
		}
	}

	public void initTopComment() {

		int zanPercent = 0;
		int caiPercent = 0;
		// Integer division floors the like share, and the dislike share is its complement, so the
		// two sum to 100. For example, 2 likes and 1 dislike give 200/3 = 66 and 34.
		if ((praiseCnt + trampleCnt) == 0) {
			zanPercent = 0;
		} else {
			zanPercent = praiseCnt * 100 / (praiseCnt + trampleCnt);
		}

		if ((praiseCnt + trampleCnt) == 0) {
			caiPercent = 0;
		} else {
			caiPercent = 100 - zanPercent;
		}
		ViewGroup.LayoutParams linearParams = mZanPb.getLayoutParams();
		// Bar width is its share of the screen width less the CommonUtil.getPx(20) margin. With
		// 1000 px, a 40 px margin and 66%, the width is 960*66/100 = 633.
		linearParams.width = (CommonUtil.getDisWidth() - CommonUtil.getPx(20)) * zanPercent / 100;
		mZanPb.setLayoutParams(linearParams); // 使设置好的width生效
		// Max equals progress, so each bar is drawn full and its visible length comes from the
		// width alone.
		mZanPb.setMax(zanPercent);
		mZanPb.setProgress(zanPercent);

		linearParams = mCaiPb.getLayoutParams();
		linearParams.width = (CommonUtil.getDisWidth() - CommonUtil.getPx(20)) * caiPercent / 100;
		mCaiPb.setLayoutParams(linearParams); // 使设置好的width生效
		mCaiPb.setMax(caiPercent);
		mCaiPb.setProgress(caiPercent);

		// Below 50% likes the dislike share is reported; at exactly 50 the like share is reported.
		if (zanPercent < 50) {
			mVoteInfoTv.setText(caiPercent + "%的网友踩了这条新闻。");
		} else {
			mVoteInfoTv.setText(zanPercent + "%的网友赞了这条新闻。");
		}

	}

	/**
	 * 通过不同的请求参数，请求不同的评论数据
	 * 
	 * @param type
	 */
	private void doHttp(int type) {
		// Each code here is also the what value that onResultHandler receives, so responses are
		// routed by these numbers. The third query argument selects hot ("0") or newest ("1").
		showProgressDialog("加载中...");
		switch (type) {
		case 6000: // 查询热评
			QueryCommentListReq listReq1 = new QueryCommentListReq(news.getId(),
					news.getChannelType(), "0", seqence);
			String json1 = JsonUtils.toJson(listReq1).toString();
			commentHandler.request(new LReqEntity(Common.URL_QUERY_COMMENT_LIST, null, json1), 6000);
			break;
		case 6001: // 查询最新评论
			QueryCommentListReq listReq = new QueryCommentListReq(news.getId(),
					news.getChannelType(), "1", seqence);
			String json = JsonUtils.toJson(listReq).toString();
			commentHandler.request(new LReqEntity(Common.URL_QUERY_COMMENT_LIST, null, json), 6001);
			break;
		case 6002: // 发表评论
			CommentReq commentReq = new CommentReq(news.getId(), news.getChannelType(),
					commentIinfo.getText().toString().trim());
			String commentjson = JsonUtils.toJson(commentReq).toString();
			commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, commentjson), 6002);
			break;
		default:
			break;
		}
	}

	public void doPraiseOrTrampHttp(int type) {
		// A type of 0 sends 0 and any other value sends 1. onClick has already updated the
		// on-screen counts, and the 6004 result is not acted on.
		GoodBadReq goodBadReq = new GoodBadReq(5, type == 0 ? 0 : 1, news.getId());
		String goodBadjson = JsonUtils.toJson(goodBadReq).toString();
		commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, goodBadjson), 6004);
	}

	@Override
	public void onResultHandler(LMessage message, int what) {
		// Every result, including failures and 6004, dismisses the dialog and ends both pull
		// indicators.
		super.onResultHandler(message, what);
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
		switch (what) {
		case 6000: // 查询热评
			if (message != null && message.getObj() != null && message.getArg1() == 0) {
				CommentListResp resp = (CommentListResp) message.getObj();
				if (resp.data != null && !resp.data.isEmpty()) {
					parseCommentList(6000, resp.data);
				}
			}
			// This runs whether or not hot comments arrived, so an empty or failed hot query still
			// loads the newest comments.
			doHttp(6001);
			break;
		case 6001: // 查询最新评论
			if (message != null && message.getObj() != null && message.getArg1() == 0) {
				CommentListResp resp = (CommentListResp) message.getObj();
				if (resp.data != null && !resp.data.isEmpty()) {
					parseCommentList(6001, resp.data);
				} else {
					// An empty newest page means the end of paging when items are already shown;
					// otherwise the empty-state tip appears.
					if (commentList != null && !commentList.isEmpty()) {
						mListView.setFootText("已经没有更多记录了");
					} else {
						tips.setVisibility(View.VISIBLE);
						tips.setText("还没有人评论呢，赶紧抢个沙发吧");
					}
				}
			}
			break;
		case 6002:
			if (message != null && message.getArg1() == 0) {
				T.ss("评论成功");
				// Resets the cursor so the newest section is rebuilt from its first page and
				// includes the new comment.
				seqence = "0";
				commentIinfo.setText("");
				doHttp(6001);
			} else if (message != null) {
				T.ss(message.getStr());
			}
			break;
		case 6004:
			break;
		default:
			break;
		}
	}

	private void parseCommentList(int type, List<CommentBean> list) {
		switch (type) {
		case 6000: // 查询热评
			// Marks the head of the hot section and tags items "0". hotCList is appended to and
			// copied whole into commentList; 6000 is requested only from initData.
			for (int i = 0; i < list.size(); i++) {
				CommentBean bean = list.get(i);
				if (i == 0) {
					bean.setFirst(true);
				}
				bean.setType("0");
				hotCList.add(bean);
			}
			commentList.addAll(hotCList);
			setData(commentList);
			break;
		case 6001:
			// On the first page, commentList is rebuilt as hot followed by this page. Later pages
			// go straight to the adapter, so commentList keeps only the first page.
			if ("0".equals(seqence)) {
				newCList.clear();
				commentList.clear();
				for (int i = 0; i < list.size(); i++) {
					CommentBean bean = list.get(i);
					if (i == 0) {
						bean.setFirst(true);
					} else {
						bean.setFirst(false);
					}
					bean.setType("1");
					newCList.add(bean);
				}
				commentList.addAll(hotCList);
				commentList.addAll(newCList);
				setData(commentList);
			} else {
				for (int i = 0; i < list.size(); i++) {
					adapter.getAdapter().addDataLast(list.get(i));
				}
				adapter.notifyDataSetChanged();
			}
			// The cursor moves to the last item's seqence, and a null keeps the old one. The list
			// is non-empty here because both callers check it.
			Long seq = list.get(list.size() - 1).getSeqence();
			if (seq != null) {
				this.seqence = seq.toString();
			}
			break;
		default:
			break;
		}
	}

	private void setData(List<CommentBean> list) {
		// The adapter is created once and shares commentHandler; later calls only swap its list.
		if (adapter == null) {
			adapter = new DetailCommentAdapter(this, list);
			adapter.setType("news");
			adapter.initHandler(commentHandler);
			mListView.setAdapter(adapter);
		} else {
			adapter.getAdapter().setList(list);
			adapter.notifyDataSetChanged();
		}
		if (list != null && !list.isEmpty()) {
			tips.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			tips.setVisibility(View.VISIBLE);
			tips.setText("还没有人评论呢，赶紧抢个沙发吧");
			mListView.setVisibility(View.GONE);
		}
	}

	protected void addPullLoad2XListView(XListView list) {
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setXListViewListener(this);
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// Pull-down resets the cursor, so the 6001 result rebuilds the list from the first page.
		seqence = "0";
		doHttp(6001);
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		// Keeps the cursor, so the query continues after the last newest comment received.
		doHttp(6001);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_send:// 发表评论
			// A logged-out user is sent to login and nothing is posted.
			if (!checkLoginState()) {
				return;
			}
			// The check uses the trimmed text, the same text the request sends.
			if (!TextUtils.isEmpty(commentIinfo.getText().toString().trim())) {
				doHttp(6002);
			} else {
				T.ss("请输入评论内容");
			}
			break;
		case R.id.tv_vote_zan:// 对新闻赞
			// One vote per story: either flag blocks both buttons. The flag, counter and stored
			// preference change before the request, so the screen does not wait on the server.
			if (!news.isGood && !news.isBad) {
				news.isGood = true;
				mVoteZanTv.setText("+" + (++praiseCnt));
				LSharePreference.getInstance(MyCommentComActivity.this).setInt("sp_special_zanorcai_id_" + news.getId(), 1);
				doPraiseOrTrampHttp(0);
				initTopComment();
			} else if (news.isGood) {
				T.ss("您已赞过");
			} else if (news.isBad) {
				T.ss("您已踩过");
			}
			break;
		case R.id.tv_vote_cai:// 对新闻踩
			if (!news.isGood && !news.isBad) {
				news.isBad = true;
				mVoteCaiTv.setText("-" + (++trampleCnt));
				doPraiseOrTrampHttp(1);
				LSharePreference.getInstance(MyCommentComActivity.this).setInt("sp_special_zanorcai_id_" + news.getId(), 2);
				initTopComment();
			} else if (news.isGood) {
				T.ss("您已赞过");
			} else if (news.isBad) {
				T.ss("您已踩过");
			}
			break;
		default:
			break;

		}
	}

	/**
	 * 判断登录
	 */
	private boolean checkLoginState() {
		// An empty user_id in preferences counts as logged out.
		if (TextUtils.isEmpty(LSharePreference.getInstance(this).getString("user_id"))) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			return false;
		}
		return true;
	}

	/*
	 * 夜间模式适配
	 * 
	 * @see com.LBase.activity.LActivity#changeRbColor(boolean)
	 */
	@Override
	protected void changeRbColor(final boolean isChecked) {
		super.changeRbColor(isChecked);
		// Only the true case sets colors here.
		if (isChecked) {
			llyt_root.setBackgroundResource(R.color.corlor_app_bg_night);
			titleBar.setBackgroundResource(R.color.title_bar_color_night);
			commentLayout.setBackgroundResource(R.color.comment_layout_bg_night);
			commentIinfo.setHintTextColor(getResources().getColor(R.color.comment_et_hint_night));
			commentIinfo.setBackgroundResource(R.color.comment_et_bg_night);
			commentSend.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			commentSend.setBackgroundResource(R.drawable.btn_send_night);
			mCommentTopLine.setBackgroundResource(R.color.normal_line_night);
			mVoteTitle.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			vote_line1.setBackgroundResource(R.color.normal_line_night);
		}
	}
}
