/*
 * Shows a paged, filterable and sortable list of posts, plus a horizontal strip of categories, a
 * dropdown of source platforms and an inline comment bar. Each query is built in doQueryHttP from
 * shared filter state (pageNo, pageSize, region, classificionId, sourcePlatId, priceSort, seqSort)
 * and sent through a handler object with a request code. Results come back to onResultHandler,
 * which switches on that code. Failures reported through the error listener come to work4Error.
 * The list adapter shares boomList and posts messages to mHandler to open the comment bar or start
 * other screens. EventBus events edit single rows or reload the list.
 */
package com.bradavik.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BoomEntity;
import com.cyrevan.bean.CommentBean;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.bean.TipoffPlatBean;
import com.cyrevan.bean.TipoffTheme;
import com.cyrevan.bean.VipTaskBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.handler.GetVipHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.handler.NotifycationHandler;
import com.cyrevan.http.request.CommentReq;
import com.cyrevan.http.request.QueryNeedsListReq;
import com.cyrevan.http.request.VipfReq;
import com.cyrevan.http.response.BoomListResp;
import com.cyrevan.http.response.CommentResp;
import com.cyrevan.http.response.TipoffPlatResp;
import com.cyrevan.http.response.TipoffThemeResp;
import com.cyrevan.http.response.VipTaskResp;
import com.cyrevan.ui.activity.BoomDetailActivity;
import com.cyrevan.ui.activity.PersonalCenterActivity;
import com.cyrevan.ui.activity.PublishActivity;
import com.cyrevan.ui.adapter.TipoffPlatAdapter;
import com.cyrevan.ui.custom.DropDownPopWindow2;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.MediaBean;
import com.finance.finhttp.handler.MediaHandler;
import com.bradavik.activity.TipoffPlatActivity;
import com.bradavik.adapter.ComunityAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener, as the pull-to-refresh and load-more listener of the list, and
 * as the error listener that initData registers on three of the handlers.
 */
public class CommunityXFragment extends LFragment implements View.OnClickListener, XListView.IXListViewListener, MHandler.OnErroListener {

	public static final int COMMENT_SHARE = 4;
	/**
	 * These codes are read as msg.what in mHandler's switch; mHandler is handed to the adapter
	 * through setHandler.
	 */
	public static final int SHOW_COMMENT_VIEW_REBACK = 1; // 点击评论回复
	public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2; // 点击评论按钮
	public static final int SKIP_2_DETAIL = 3; // 条目跳转到详情页
	public static final int SKIP_2_PERSONCENTER = 5; // 跳转个人详情页

	/**
	 * Passed to the adapter constructor; nothing in this class changes it from 0.
	 */
	private int boomType = 0;

	private CommentBean mCurrentCmtBean;
	private BoomEntity mCurrentCmtEntity;
	/**
	 * Set to 1 when replying to a comment and 2 when commenting on a post; onClick sends nothing
	 * while it is still 0.
	 */
	public int commentType = 0;

	/**
	 * 标记点击到了list 第几个position
	 */
	private int mCurrentItemPosition;
	private String channelId;

	private ComunityAdapter adapter;
	/**
	 * The same list object is given to the adapter, so positions sent by the adapter index
	 * straight into it.
	 */
	private List<BoomEntity> boomList = new ArrayList<BoomEntity>();
	/**
	 * Backs the category strip; it is cleared and refilled from each 10028 response.
	 */
	private List<MediaBean> tipoffPlatBeans = new ArrayList<>();
	private List<MediaBean> themeDataList = new ArrayList<>();

	private Button mCommentSend;
	private EditText mCommentInfoEt;
	/**
	 * Becomes true once the keyboard has been requested; the global layout listener then hides the
	 * comment bar when the keyboard goes away, and resets the flag.
	 */
	private boolean kbflag;

	private XListView mListView;
	private LinearLayout noDataLayout;

	private View mCommentTopLine;
	private LinearLayout ll_selector;

	private TextView sourceTypeTv;
	private DropDownPopWindow2 dropDownPopWindow;

	private LinearLayout commentLayout;
	private LinearLayout titleLayout;

	private RecyclerView platformRecyclerview;
	private TipoffPlatAdapter tipoffPlatAdapter;
	private TextView btnNoDataFb;

	private TextView priceTv;
	private TextView timeTv;
	private ImageView priceIv;
	private ImageView timeIv;
	private LSharePreference sp;

	private NewsHandler newsHandler;
	private CommentHandler commentHandler;
	private GetVipHandler vipHandler;
	private NotifycationHandler mNotifyHandler;
	private MediaHandler mediaHandler;
	/**
	 * Sent as the area of every list query; event tag 31 replaces it.
	 */
	private String region = "全国";// 地区
	private int hotType = 0;

	public static final int HTPP_TYPE = 1;
	private boolean isPrepared = false;
	private List<TipoffPlatBean> mediaBeans;
	/**
	 * Selected dropdown index: 0 is the all-platforms entry, and any other value p maps to
	 * mediaBeans.get(p - 1).
	 */
	private int currentPosition = 0;
	
	/**
	 * Both filters are empty strings when unset; they come from the fragment arguments, and
	 * sourcePlatId can also change through the dropdown.
	 */
	private String classificionId="";
	private String sourcePlatId="";
	/**
	 * Each sort cycles "0" → "1" → "2" → "0"; picking one sort resets the other to "0". Time
	 * starts at "1".
	 */
	private String priceSort = "0";
	private String seqSort = "1";

	/**
	 * Created without an explicit looper, so it runs on the thread that builds the fragment; it
	 * also carries the delayed keyboard and scroll runnables.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reply case: obj is the comment being answered, arg1 the row and arg2 a vertical
			// offset; 52 dp is added to the offset before scrolling.
			case SHOW_COMMENT_VIEW_REBACK:
				Log.e("COMMENT_TYPE", "2222");
				commentType = 1;
				mCurrentCmtBean = (CommentBean) msg.obj;
				mCurrentItemPosition = msg.arg1;
				mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
				commentLayout.setVisibility(View.VISIBLE);
				mCommentInfoEt.setFocusable(true);
				mCommentInfoEt.requestFocus();
				mCommentInfoEt.setHint("回复 " + mCurrentCmtBean.getUserName());
				showKeyBoard();
				scrollList(msg.arg1, msg.arg2 + CommonUtil.dp2px(52));
				break;

			// Post-comment case: the input gets the tag "-1" and a generic hint, and no
			// CommentBean is taken from the message.
			case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:
				commentType = 2;
				mCurrentItemPosition = msg.arg1;
				mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
				commentLayout.setVisibility(View.VISIBLE);
				mCommentInfoEt.setFocusable(true);
				mCommentInfoEt.requestFocus();
				mCommentInfoEt.setHint("写点什么吧！");
				mCommentInfoEt.setTag("-1");
				showKeyBoard();
				scrollList(msg.arg1, msg.arg2);
				break;

			case SKIP_2_DETAIL:
				// The clicked post travels to the next screen as the "boom" extra, so BoomEntity
				// must be Serializable or Parcelable.
				startActivity(new Intent(mActivity, BoomDetailActivity.class).putExtra("boom", (BoomEntity) msg.obj));
				break;
			case SKIP_2_PERSONCENTER:
				startActivity(new Intent(mActivity, PersonalCenterActivity.class).putExtra("boom", (BoomEntity) msg.obj));
				break;
			default:
				break;
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initData runs before initView because initView hands mNotifyHandler to the adapter,
		// which would otherwise get null. The first page, the category strip and the platform list
		// are then requested at once.
		View view = inflater.inflate(R.layout.fragment_x_supply, container, false);
		initData();
		initView(view);
		addKeyBordListen(view);
		isPrepared = true;
		lazyLoad();
		getBoomData();
		tipoffThemeHttp();
		getTipoffPlat();
		return view;
	}

	private void startFbActivity(){
		startActivity(new Intent(mActivity, PublishActivity.class));
	}

	private void initView(View view) {

		btnNoDataFb = view.findViewById(R.id.btn_fb);
		btnNoDataFb.setOnClickListener(view1 -> {
				startFbActivity();
		});
		noDataLayout = view.findViewById(R.id.no_data_Layout);
		titleLayout = view.findViewById(R.id.titleLayout);

		commentLayout = view.findViewById(R.id.comment_layout);

		ll_selector = view.findViewById(R.id.ll_selector);

		mCommentTopLine = view.findViewById(R.id.comment_top_line);
		mCommentInfoEt = view.findViewById(R.id.comment_info);
		mCommentSend = view.findViewById(R.id.comment_send);
		mCommentSend.setOnClickListener(this);
		mListView = view.findViewById(R.id.mListView);
		sourceTypeTv = view.findViewById(R.id.sourceTypeTv);
		sourceTypeTv.setOnClickListener(this);
		priceTv = view.findViewById(R.id.priceTv);
		timeTv = view.findViewById(R.id.timeTv);
		priceIv = view.findViewById(R.id.priceIv);
		timeIv = view.findViewById(R.id.timeIv);
		priceTv.setOnClickListener(this);
		timeTv.setOnClickListener(this);
		priceIv.setOnClickListener(this);
		timeIv.setOnClickListener(this);

		// Queries are 1-based, so the first page request sends pageNo 1.
		pageNo = 1;

		if (getArguments() != null) {
			sourcePlatId = getArguments().getString("sourcePlatId","");
			classificionId = getArguments().getString("classificionId","");
			// Opening the fragment with either filter already set hides the title bar, which holds
			// the platform dropdown and the sort buttons.
			if (!sourcePlatId.isEmpty()||!classificionId.isEmpty()) {
				titleLayout.setVisibility(View.GONE);
			}
		}

		platformRecyclerview = view.findViewById(R.id.platformRecyclerview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		platformRecyclerview.setLayoutManager(layoutManager);

		tipoffPlatAdapter = new TipoffPlatAdapter(tipoffPlatBeans, getActivity(), true);
		// A category tap opens a separate screen with the current platform filter and the tapped
		// category; this list does not reload.
		tipoffPlatAdapter.setOnItemClickListener(new TipoffPlatAdapter.onItemClickListener() {
			@Override
			public void onTipoffPlatClick(MediaBean bean) {
				if (bean != null) {
					TipoffPlatActivity.start(getActivity(),sourcePlatId, bean.getId(), bean.getName());
				}
			}
		});

		platformRecyclerview.setAdapter(tipoffPlatAdapter);

		addPullLoad2XListView(mListView);

		adapter = new ComunityAdapter(mActivity, boomList, boomType, channelId);

		adapter.setHandler(mHandler);
		adapter.setNotifyHandler(mNotifyHandler);
		mListView.setAdapter(adapter);

		// While the comment bar is visible, a row tap only closes the keyboard and the bar instead
		// of opening the detail screen.
		adapter.setOnItemClickListener(new ComunityAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				if (commentLayout.getVisibility() == View.GONE) {
					Intent intent = new Intent(mActivity, BoomDetailActivity.class);
					intent.putExtra("boom", adapter.getItem(position));
					intent.putExtra("channelId", channelId);
					intent.putExtra("type", "1");
					intent.putExtra("position", position);
					startActivity(intent);
				} else {
					closeKeyBoard();
				}
			}
		});
	
		mCommentInfoEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only restyles the send button; onClick checks the trimmed text, so input made
				// only of spaces looks sendable but is rejected there.
				if (s.length() != 0) {
					mCommentSend.setBackgroundResource(R.drawable.comment_btn_red_selector);
					mCommentSend.setTextColor(Color.WHITE);
				} else {
					mCommentSend.setBackgroundResource(R.drawable.btn_send);
					mCommentSend.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
				}
			}
		});
	}

	private void setData(List<BoomEntity> list) {
		// Hands the list to the adapter's inner adapter and then redraws the outer one.
		adapter.getAdapter().setList(list);
		adapter.notifyDataSetChanged();
	}

	private void initData() {
		// Each handler is given this fragment as its owner. vipHandler and mediaHandler get no
		// error listener here, so their failures do not reach work4Error.
		newsHandler = new NewsHandler(this);
		newsHandler.setOnErroListener(this);
		commentHandler = new CommentHandler(this);
		vipHandler = new GetVipHandler(this);
		commentHandler.setOnErroListener(this);
		sp = LSharePreference.getInstance(mActivity);
		mNotifyHandler = new NotifycationHandler(this);
		mNotifyHandler.setOnErroListener(this);
		mediaHandler = new MediaHandler(this);

	}

	public void getBoomData() {
		// Loads only when the list is empty, so calling this again does not reload rows that are
		// already shown.
		if (boomList == null || boomList.size() == 0) {
			isDeleteBoom = false;
			doQueryHttP(0, 1, region,true);
		}
	}

	@Subscribe
	public void onMyEvent(EventBusEntity eventBusEntity) {
		// Each row edit first checks that the tipoff id at the given position still matches the
		// event, so a stale position never edits the wrong row. The try/catch absorbs an
		// out-of-range position.
		int msgTag = eventBusEntity.getTag();
		switch (msgTag) {
		// Tag 3 reloads page 1 with the progress dialog.
		case 3:
			pageNo = 1;
			isDeleteBoom = false;
			doQueryHttP(0, 1, region,true);
			break;
		case 7://修改播报数据
			try {
				int msgPosition = eventBusEntity.getMsgPosition();
				String obj = eventBusEntity.getContent();
				if (boomList.get(msgPosition).getTipoffId().equals(eventBusEntity.getTagId()) && !TextUtils.isEmpty(obj)) {
					boomList.get(msgPosition).setMobile(obj);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				Log.e("tag", e.toString());
			}
			break;
		// Tag 21 removes the matched row from the list.
		case 21:
			try {
				int msgPosition = eventBusEntity.getMsgPosition();
				if (boomList.get(msgPosition).getTipoffId().equals(eventBusEntity.getTagId())) {
					boomList.remove(msgPosition);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				Log.e("tag", e.toString());
			}
			break;
		// Tag 8 sets the follow flag and moves the count by one. Example: follow on a row with
		// count 4 gives flag 1 and count 5; any other content changes nothing.
		case 8:
			try {
				int msgPosition = eventBusEntity.getMsgPosition();
				if (boomList.get(msgPosition).getTipoffId().equals(eventBusEntity.getTagId())) {
					String obj = eventBusEntity.getContent();
					if ("follow".equals(obj)) {
						boomList.get(msgPosition).setFollow(1);
						boomList.get(msgPosition).setFollowCnt(boomList.get(msgPosition).getFollowCnt() + 1);
						adapter.notifyDataSetChanged();
					} else if ("unfollow".equals(obj)) {
						boomList.get(msgPosition).setFollow(0);
						boomList.get(msgPosition).setFollowCnt(boomList.get(msgPosition).getFollowCnt() - 1);
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				Log.e("tag", e.toString());
			}
			break;
		// Tag 31 changes the region and reloads page 1 without a dialog.
		case 31:
			region = eventBusEntity.getContent();
			pageNo = 1;
			doQueryHttP(0, 1, region,false);
			break;

		default:
			break;
		}
	}



	/***
	 *
	 * @param tipoffId
	 * @param type
	 * @param area 地区
	 * @param needShowDialog 是否显示加载框
	 */
	private void doQueryHttP(long tipoffId, int type, String area , boolean needShowDialog) {
		// Callers set pageNo before calling. The reply arrives in onResultHandler under
		// NewsHandler.QUERYNEEDSLIST_VER1, with every current filter and sort applied.
		if(needShowDialog) showProgressDialog("加载中...");
		String param = JsonUtils.toJson(new QueryNeedsListReq(tipoffId, type, area,classificionId,sourcePlatId,priceSort,seqSort, pageNo, pageSize)).toString();
		newsHandler.request(new LReqEntity(Common.URL_QUERYNEEDSLIST_VER1, null, param), NewsHandler.QUERYNEEDSLIST_VER1);
	}

	/**
	 * Needs mCurrentCmtEntity, which mHandler sets, and for 6003 also mCurrentCmtBean. Both
	 * requests read the input text trimmed at send time.
	 */
	private void doHttp(int requestCode, boolean needShowDialog) {
		if(needShowDialog) showProgressDialog("加载中...");
		String cityCode = LSharePreference.getInstance(mActivity).getString("select_city_code", "0551");
		switch (requestCode) {
		case 6002:
			String token = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt.getText().toString().trim()))
					.toString();
			commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, token), 6002);
			break;
		case 6003:
			String param = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt.getText().toString().trim(),
					mCurrentCmtBean.getUserName(), mCurrentCmtBean.getUid(), mCurrentCmtBean.getObjectId(), mCurrentCmtBean.getComment())).toString();
			commentHandler.request(new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, param), 6003);
			break;

		default:
			break;
		}
	}




	/**
	 * 查询任务12的经验值
	 */
	private void vip12Http() {
		// The result is stored under "sp_vip_12_task" by the 900005 case; onResume calls this each
		// time the fragment resumes.
		String string = JsonUtils.toJson(new VipfReq(12));
		vipHandler.request(new LReqEntity(Common.URL_QUERYEXPERIENCEBYTASK, null, string), 900005);

	}

	/**
	 * 爆料分类
	 */
	private void tipoffThemeHttp() {
		// The answer arrives as request code 10028 and refills the category strip.
		String token = JsonUtils.toJson(new CommonRequest());
		mediaHandler.request(new LReqEntity(Common.URL_TIPOFFTHEME, null, token), 10028);
	}

	/**
	 * 获取报料平台
	 */
	private void getTipoffPlat() {
		// The answer arrives as request code 10029 and builds the platform dropdown.
		String token = JsonUtils.toJson(new CommonRequest());
		mediaHandler.request(new LReqEntity(Common.URL_QUERYTIPOFFPLATLIST, null, token), 10029);
	}

	/**
	 *
	 * @param classificionId:分类id
	 * @param sourcePlayId:来源平台id
	 */
	public static CommunityXFragment getInstance(String classificionId, String sourcePlayId) {
		// The bundle keys match the ones initView reads; a non-empty value for either key hides
		// the title bar.
		CommunityXFragment communityXFragment = new CommunityXFragment();
		Bundle bundle = new Bundle();
		bundle.putString("sourcePlatId", sourcePlayId);
		bundle.putString("classificionId", classificionId);
		communityXFragment.setArguments(bundle);

		return communityXFragment;
	}

	/**
	 * Entry 0 of the popup is the all-platforms item, followed by one entry per bean, so entry p
	 * is bean p - 1. Example: picking entry 2 sets the second bean's name and id. With empty data
	 * only a toast is shown, and onClick then finds no popup.
	 */
	private void initSourceTypePop(List<TipoffPlatBean> data) {
		if (data.size() > 0) {
			mediaBeans = data;
			List<String> mList = new ArrayList<>();
			mList.add("全部平台");
			for (TipoffPlatBean bean : mediaBeans) {
				// A preset platform id shows its matching name as the label; with no preset the
				// label is the default text.
				if(!sourcePlatId.isEmpty()&&sourcePlatId.equals(bean.getId())){
					sourceTypeTv.setText(bean.getName());
				}
				mList.add(bean.getName());
			}
			if(sourcePlatId.isEmpty()){
				sourceTypeTv.setText("作品平台");
			}

			dropDownPopWindow = new DropDownPopWindow2(getActivity());
			dropDownPopWindow.setOnSimpleSelected(new DropDownPopWindow2.onSimpleSelected() {
				@Override
				public void select(int p) {
					currentPosition = p;
					if (currentPosition == 0) {
						sourcePlatId = "";
						sourceTypeTv.setText("作品平台");
					} else {
						sourceTypeTv.setText(mediaBeans.get(p - 1).getName());
						sourcePlatId = mediaBeans.get(p - 1).getId();
					}
					// Any selection restarts at page 1 so the new filter does not append to old
					// pages.
					pageNo = 1;
					doQueryHttP(0, 1, region,true);
				}
			});
			dropDownPopWindow.setWindowParams(-1, -2);
			dropDownPopWindow.setSelects(mList);
		} else {
			T.ss("获取类型失败");
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int requestCode) {
		// The dialog and both list indicators are cleared first for every request code, including
		// codes no case handles.
		super.onResultHandler(msg, requestCode);
		dismissProgressDialog();

		mListView.stopLoadMore();
		mListView.stopRefresh();

		switch (requestCode) {
		case 4004:// 删除帖子返回
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				try {
					BoomEntity boomEntity = (BoomEntity) msg.getMap().get("currentDelItem");
					// Removes by equals(), so the entity in the message map must equal the object
					// held in the list.
					boomList.remove(boomEntity);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					Log.e("tag", e.toString());
				}
				T.ss(msg.getStr());
			} else { // 网络错误
				T.ss(msg.getStr());
			}
			break;
		case NewsHandler.QUERYNEEDSLIST_VER1:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				List<BoomEntity> list = ((BoomListResp) msg.getObj()).data.getTipoffList();
				// A first page replaces the list, even when it has no rows, and later pages
				// append.
				if (pageNo == 1) {
					boomList.clear();
				}
				if (null != list && !list.isEmpty()) {
					boomList.addAll(list);
				}
				setData(boomList);
			} else { // 网络错误
				T.ss(msg.getStr());
				// A failed first-page load empties the list so the no-data layout below is shown.
				// A failed later page keeps what is already loaded and steps the page number back.
				if (pageNo == 1) {
					boomList.clear();
					adapter.notifyDataSetChanged();
				} else {
					pageNo--;
				}
			}
			// Chooses between the list and the no-data layout after both success and failure.
			if (boomList == null || boomList.size() == 0) {
				noDataLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				mListView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
			}
			break;

		// On success, reloads page 1 with tipoffId 1 and marks the load with isDeleteBoom.
		case 1771: // 成功后重新加载列表，否则提示失败信息
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				T.ss(msg.getStr());
				pageNo = 1;
				isDeleteBoom = true;
				doQueryHttP(1, 1, region,true);
			} else {
				T.ss(msg.getStr());
			}
			break;

		case 6002:
		case 6003:
			if (msg != null && msg.getArg1() == 0) {
				T.ss("评论成功");
				CommentResp resp = (CommentResp) msg.getObj();
				if (resp == null || resp.data == null) {
					// No comment data came back, so there is nothing to record.
				} else if (commentType == 2) {// 评论帖子
					resp = (CommentResp) msg.getObj();
					resp.data.setUid(sp.getString("user_id"));
					resp.data.setUserName(sp.getString("user_name"));
					resp.data.setHarContent(mCommentInfoEt.getText().toString().trim());
				} else {
					resp = (CommentResp) msg.getObj();
					resp.data.setUid(sp.getString("user_id"));
					resp.data.setUserName(sp.getString("user_name"));
					resp.data.setHarContent(mCommentInfoEt.getText().toString().trim());
					resp.data.setCommentObjectName(mCurrentCmtBean.getUserName());
					resp.data.setCommentObjectId("1");
				}
				if (null != resp && null != resp.data) {
					adapter.initSingleComment(mCurrentItemPosition, resp.data);
					mCommentInfoEt.setText("");
				}
				closeKeyBoard();
			} else {
				T.ss(msg.getStr());
			}
			break;

		case 900005:// 任务经验返回
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				VipTaskBean vipTaskBean = ((VipTaskResp) msg.getObj()).data;
				if (vipTaskBean != null) {
					// Stores the experience value only when the response carries a task bean.
					sp.setInt("sp_vip_12_task", vipTaskBean.getExperience());
					Log.e("tag", "vip:"+vipTaskBean.getExperience());
				}
			}
			break;
		case 10028:// 获取爆料分类返回
			// Cleared before the check, so a failed load leaves the strip empty rather than stale.
			tipoffPlatBeans.clear();
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				TipoffTheme tipoffTheme = ((TipoffThemeResp) msg.getObj()).data;
				// Stays -1 when no category was preset or none matches. Otherwise it holds the
				// last matching index; example: a preset id equal to item 3's id gives
				// setCurrentP(3).
				int currenIndex = -1;
				if(!classificionId.isEmpty()){
					for (int i = 0; i < tipoffTheme.getTipoffTheme().size(); i++) {
						if(classificionId.equals(tipoffTheme.getTipoffTheme().get(i).getId())){
							currenIndex = i;
						}
					}
				}
				tipoffPlatAdapter.setCurrentP(currenIndex);
				tipoffPlatBeans.addAll(tipoffTheme.getTipoffTheme());
				tipoffPlatAdapter.notifyDataSetChanged();
			}
			break;
		case 10029:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				// This local list shadows the tipoffPlatBeans field and does not touch the
				// category strip.
				List<TipoffPlatBean> tipoffPlatBeans = ((TipoffPlatResp) msg.getObj()).getData();
				initSourceTypePop(tipoffPlatBeans);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 初始化其他List
	 * 
	 * @param mListView
	 */
	protected void addPullLoad2XListView(XListView mListView) {
		// Turns on both pull-to-refresh and load-more, and routes them to onRefresh and
		// onLoadMore.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
	}

	/**
	 * 
	 * @param p item位置
	 * @param y 点击位置高度
	 */
	private void scrollList(final int p, final int y) {
		// Runs after 300 ms, later than showKeyBoard's 50 ms and 100 ms posts, and reads the list
		// height only then. Example: a 1000 px list and y = 400 place item p + 1 at 600 px from
		// the top.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int listViewHeight = mListView.getHeight();
				mListView.setSelectionFromTop(p + 1, listViewHeight - y);
			}
		}, 300);
	}

	private void showKeyBoard() {

		// The keyboard is requested at 50 ms, and kbflag is set then so the layout listener starts
		// watching. At 100 ms the bar is shown again and refocused.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mCommentInfoEt, 0x0002);
				inputManager.toggleSoftInput(0x0002, 1);
				kbflag = true;
			}
		}, 50);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				commentLayout.setVisibility(View.VISIBLE);
				mCommentInfoEt.requestFocus();
			}
		}, 100);
	}

	/**
	 * 监听键盘弹出
	 */
	private void addKeyBordListen(View mRootView) {

		// The height difference is the root view height minus the visible frame height. Example:
		// root 1920 and visible 1900 give 20, under 100, so the bar hides; a visible height of
		// 1100 gives 820 and keeps it.
		final View activityRootView = (ViewGroup) mRootView.findViewById(R.id.title_bar);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (kbflag) {
					Rect r = new Rect();
					activityRootView.getWindowVisibleDisplayFrame(r);
					int screenHeight = activityRootView.getRootView().getHeight();
					int heightDifference = screenHeight - (r.bottom - r.top);
					if (heightDifference < 100) {
						commentLayout.setVisibility(View.GONE);
						kbflag = false;
					}
				}
			}
		});
	}

	private void closeKeyBoard() {
		// After 50 ms this hides the keyboard, hides the bar and clears any typed text.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) mCommentInfoEt.getContext().getSystemService(mActivity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mCommentInfoEt.getWindowToken(), 0);
				commentLayout.setVisibility(View.GONE);
				mCommentInfoEt.setText("");
			}
		}, 50);
	}

	private boolean isDeleteBoom;

	@Override
	public void work4Error(int requestCode) {
		// Every reported failure closes the comment bar and drops its text, not just list
		// failures.
		closeKeyBoard();
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
		switch (requestCode) {
		case NewsHandler.QUERYNEEDSLIST_VER1:// 获取信息列表 失败
			// Steps back a failed load-more so the next attempt asks for the same page; page 1
			// stays at 1.
			if (pageNo > 1) {
				pageNo--;
			}
			if (boomList == null || boomList.size() == 0) {
				noDataLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				mListView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Starts at 1. onLoadMore raises it before the request, and both failure paths step it back.
	 */
	private int pageNo = 1;
	private int pageSize = 10;

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
	}

	@Override
	public void reloadData() {
		// Shows the pull header, then does the same reload as a pull-to-refresh.
		mListView.showHeader();
		onRefresh();
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		isDeleteBoom = false;
		doQueryHttP(0, 1, region,false);
		tipoffThemeHttp();
	}

	/**
	 * Same steps as onRefresh, callable from outside the fragment.
	 */
	public void refresh() {
		pageNo = 1;
		isDeleteBoom = false;
		doQueryHttP(0, 1, region,false);
		tipoffThemeHttp();
	}
	@Override
	public void onLoadMore() {
		isDeleteBoom = false;
		// Raised before the request, so the query asks for the next page and the result appends to
		// boomList.
		pageNo++;
		doQueryHttP(0, 1, region,false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The guard stops a second registration when onResume runs again; onDestroy unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		vip12Http();
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sourceTypeTv:
			if (dropDownPopWindow != null) {
				dropDownPopWindow.show(currentPosition, ll_selector);
			}
			break;
		case R.id.comment_send:
			// Sends as a post comment when commentType is 2, as a reply when it is 1, and sends
			// nothing otherwise.
			if (!TextUtils.isEmpty(mCommentInfoEt.getText().toString().trim())) {
				if(commentType == 2){
					doHttp(6002, true);
				}else if(commentType == 1){
					doHttp(6003, true);
				}
			} else {
				T.ss("请输入评论内容");
			}
			break;

		case R.id.priceTv:
		case R.id.priceIv:
			// Example: three taps on price go "1" (down icon), "2" (up icon), then "0" (neutral).
			// Each tap resets the time sort and reloads page 1.
			if (priceSort.equals("0")) {
				priceSort = "1";
				priceIv.setImageResource(R.drawable.icon_price_down);
			} else if (priceSort.equals("1")) {
				priceSort = "2";
				priceIv.setImageResource(R.drawable.icon_price_up);
			} else {
				priceSort = "0";
				priceIv.setImageResource(R.drawable.icon_price_nom);
			}
			seqSort = "0";
			timeIv.setImageResource(R.drawable.icon_price_nom);
			pageNo = 1;
			doQueryHttP(0, 1, region,true);
			break;
		case R.id.timeTv:
		case R.id.timeIv:
			// Mirrors the price cycle for time order and resets the price sort to "0".
			if (seqSort.equals("0")) {
				seqSort = "1";
				timeIv.setImageResource(R.drawable.icon_price_down);
			} else if (seqSort.equals("1")) {
				seqSort = "2";
				timeIv.setImageResource(R.drawable.icon_price_up);
			} else {
				timeIv.setImageResource(R.drawable.icon_price_nom);
				seqSort = "0";
			}
			priceSort = "0";
			priceIv.setImageResource(R.drawable.icon_price_nom);

			pageNo = 1;
			doQueryHttP(0, 1, region,true);
			break;
		}
	}
}
