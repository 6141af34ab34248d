/*
 * Lets the user move news channels between a subscribed grid (DragGrid) and an unsubscribed grid,
 * then save the subscribed set. At start, AllChannelHandler fetches every channel, and its
 * response builds one adapter for each grid. A tap is delayed by 300 ms. The tapped item is then
 * copied to a bitmap, and the channel is added hidden at the end of the other adapter. After 50 ms
 * of layout, the copy is animated from the tapped cell to the new last cell. When the animation
 * ends, the target item is revealed and the source item removed. isMove blocks taps while an
 * animation runs. Leaving edit mode sends the subscribed channel ids through EditChanelHandler,
 * and a successful save broadcasts "broadcast_channge_view".
 */
package com.finance.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.ui.custom.DragGrid;
import com.cyrevan.ui.custom.OtherGridView;
import com.cyrevan.utils.JsonUtils;
import com.finance.adapter.FinDragAdapter;
import com.finance.adapter.FinOtherAdapter;
import com.finance.finbean.SubscribedBean;
import com.finance.finhttp.handler.AllChannelHandler;
import com.finance.finhttp.handler.EditChanelHandler;
import com.finance.finhttp.request.EditChanelReq;
import com.finance.finhttp.response.AllChannelResp;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NewsChannelActivity extends LActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	FinDragAdapter userAdapter;
	FinOtherAdapter otherAdapter;
	private OtherGridView otherGridView; // 其它栏目
	private DragGrid userGridView; // 用户栏目
	List<ChannelItem> otherChannelList = new LinkedList<ChannelItem>();
	List<ChannelItem> userChannelList = new LinkedList<ChannelItem>();
	/**
	 * True from the start to the end of a move animation. While it is set, onItemClick and its
	 * delayed runnable return at once, so two moves never overlap.
	 */
	boolean isMove = false;
	public static String TAG = "ChannelActivity";
	private ImageView backBtn;
	private TextView chanel_title;
	private LinearLayout div_channel;
	private EditText div_channel_info;
	private TextView div_channel_submit;

	boolean isDoubleClick = false;
	/**
	 * Time in milliseconds of the last tap that was accepted. It starts at 0, so the first tap
	 * always passes the 300 ms check.
	 */
	long lastClickTime;
	int lastClickPosition;
	Handler mhandler = new Handler();
	private List<SubscribedBean> subChannelList = new ArrayList<SubscribedBean>();
	private List<SubscribedBean> noSubscribedBean = new ArrayList<SubscribedBean>();
	private List<String> listIds = new LinkedList<String>();
	private AllChannelHandler allChannelHandler;
	private EditChanelHandler editChanelHandler;

	private TextView mCategoryText;// 头布局我的频道或当前频道
	private TextView mMoreCategoryText;// 更多频道
	private TextView mCategoryTipText;// 编辑或完成
	private TextView mAutoChannelText;// 订阅管理

	private RelativeLayout mRootView;
	private RelativeLayout mRlytMoreChannel;// 更多频道引导
	private RelativeLayout mRlytChannelTop;// 我的频道指引布局
	private LinearLayout mSubscribeMainLayout;// 自选频道另起主界面

	@Override
	protected void onLCreate(Bundle bundle) {
		setContentView(R.layout.activity_news_channel);
		initView();
		doHttp(10002);
	}

	/**
	 * Takes a request code. 10002 fetches all channels. 10018 saves the subscribed channels, and
	 * does nothing while subChannelList is empty.
	 */
	public void doHttp(int b) {
		switch (b) {
		case 10002:
			String json = JsonUtils.toJson(new CommonRequest());
			LReqEntity entity = new LReqEntity(Common.URL_NEWS_CHANEL, null, json);
			allChannelHandler.request(entity, AllChannelHandler.QUERY_NEWS_CHANNEL);
			break;
		case 10018:
			if (subChannelList.size() != 0 && subChannelList != null) {
				// listIds is cleared first so repeated saves send only the current ids, in
				// subChannelList order.
				listIds.clear();
				for (int i = 0; i < subChannelList.size(); i++) {
					listIds.add(subChannelList.get(i).getChannelId());
				}
				String myJosn = JsonUtils.toJson(new EditChanelReq(listIds));
				LReqEntity myEntity = new LReqEntity(Common.URL_CHANEL_EDIT, null, myJosn);
				editChanelHandler.request(myEntity, EditChanelHandler.QUERY_EDITCHANEL_TYPE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int b) {
		super.onResultHandler(msg, b);
		// The progress dialog is dismissed for every result, before the request type is checked.
		dismissProgressDialog();
		switch (b) {
		case AllChannelHandler.QUERY_NEWS_CHANNEL:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				AllChannelResp allChannelResp = (AllChannelResp) msg.getObj();
				// The adapters exist only after this success. If the first fetch fails,
				// userAdapter stays null, taps on the grids have no listener, and the edit toggle
				// does nothing.
				subChannelList = allChannelResp.data.getSubscribed();

				noSubscribedBean = allChannelResp.data.getNoSubscribed();
				userAdapter = new FinDragAdapter(this, subChannelList, userGridView);
				userGridView.setAdapter(userAdapter);
				otherAdapter = new FinOtherAdapter(this, noSubscribedBean);
				otherGridView.setAdapter(otherAdapter);
				otherGridView.setOnItemClickListener(this);
				userGridView.setOnItemClickListener(this);
			}
			break;
		case EditChanelHandler.QUERY_EDITCHANEL_TYPE:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				T.ss("保存成功");
				// Other screens can listen for this action to rebuild their channel views after a
				// successful save.
				sendBroadcast(new Intent("broadcast_channge_view"));
			} else {
				T.ss("网络异常");
			}
			break;

		default:
			break;
		}
	}

	/** 初始化 **/
	private void initView() {
		/** 数据实例化 **/
		allChannelHandler = new AllChannelHandler(this);// 获取栏目
		editChanelHandler = new EditChanelHandler(this);// 编辑栏目

		mRlytChannelTop = (RelativeLayout) findViewById(R.id.rlyt_channel_top);
		mRlytMoreChannel = (RelativeLayout) findViewById(R.id.rlyt_more_channel);
		mMoreCategoryText = (TextView) findViewById(R.id.more_category_text);
		mAutoChannelText = (TextView) findViewById(R.id.tv_subscribe_manager_category_info);
		mCategoryText = (TextView) findViewById(R.id.my_category_text);
		mCategoryTipText = (TextView) findViewById(R.id.my_category_tip_text);
		mCategoryTipText.setOnClickListener(this);
		mSubscribeMainLayout = (LinearLayout) findViewById(R.id.subscribe_main_layout);
		mRootView = (RelativeLayout) findViewById(R.id.root_view);

		userGridView = (DragGrid) findViewById(R.id.userGridView);
		otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
		/** 添加 **/
		div_channel = (LinearLayout) findViewById(R.id.div_channel);
		div_channel.setOnClickListener(this);
		
		backBtn = (ImageView) findViewById(R.id.fBack);
		backBtn.setOnClickListener(this);
		chanel_title = (TextView) findViewById(R.id.tv_title);
		chanel_title.setText("新闻频道");
	}

	/** GridView 的onItemClick事件 **/
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isMove) {
			return;
		}
		// Both adapters are expected to return SubscribedBean items, because this cast is applied
		// to whichever grid was tapped.
		final SubscribedBean channel = (SubscribedBean) parent.getItemAtPosition(position);
		// A tap within 300 ms of the last accepted tap is dropped. For example, with lastClickTime
		// 10000 and a tap at 10200, the difference is 200 and the tap is ignored.
		if (Math.abs(lastClickTime - System.currentTimeMillis()) < 300) {
			return;
		}
		isDoubleClick = false;
		lastClickPosition = position;
		lastClickTime = System.currentTimeMillis();
		// The move runs 300 ms after the tap. isMove is checked again because an earlier move may
		// have started its animation in the meantime.
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isDoubleClick) {
					return;
				}

				if (isMove) {
					return;
				}

				// The id of the tapped grid sets the direction: a subscribed item moves to the
				// other grid, and an unsubscribed item moves to the subscribed grid.
				switch (parent.getId()) {
				case R.id.userGridView:
					if (position > 1)// 我的当前频道可点击位置
					{
						// position为 0，1 的不可以进行任何操作
						final ImageView moveImageView = getView(view);
						if (moveImageView != null) {
							TextView newTextView = (TextView) view.findViewById(R.id.text_item);
							final int[] startLocation = new int[2];
							// The start point is the text view's window position, so the copy
							// begins over the tapped label.
							newTextView.getLocationInWindow(startLocation);
							// The item is added to the target grid hidden first. After 50 ms that
							// grid has laid out its new last child, so its window position can
							// serve as the animation end point. If anything throws here, the
							// animation and the removal from the source are both skipped, and the
							// hidden item is taken out of the target grid again.
							otherAdapter.setVisible(false);
							// 添加到最后一个
							otherAdapter.addItem(channel);
							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {
										int[] endLocation = new int[2];
										// 获取终点的坐标
										otherGridView.getChildAt(otherGridView.getLastVisiblePosition())
												.getLocationInWindow(endLocation);
										MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
										// This only marks the position. The item leaves
										// userAdapter when the animation ends, in onAnimationEnd.
										userAdapter.setRemove(position);
									} catch (Exception localException) {
										// Rollback removes the hidden item that was just added at
										// the end. With 8 items, setRemove(7) marks it, and
										// remove() takes it out.
										otherAdapter.setRemove(otherAdapter.getCount() - 1);
										otherAdapter.remove();
										otherAdapter.setVisible(true);
										otherAdapter.notifyDataSetChanged();
									}
								}
							}, 50L);
						}
					}
					break;
				// Unlike the subscribed grid, every position here can be moved.
				case R.id.otherGridView:
					final ImageView moveImageView = getView(view);
					if (moveImageView != null) {
						TextView newTextView = (TextView) view.findViewById(R.id.text_item);
						final int[] startLocation = new int[2];
						newTextView.getLocationInWindow(startLocation);
						userAdapter.setVisible(false);
						// 添加到最后一个
						userAdapter.addItem(channel);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								try {
									int[] endLocation = new int[2];
									// 获取终点的坐标
									userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(
											endLocation);
									MoveAnim(moveImageView, startLocation, endLocation, channel, otherGridView);
									// Marks the tapped channel for removal. onAnimationEnd removes
									// it after the copy reaches the subscribed grid.
									otherAdapter.setRemove(position);
								} catch (Exception localException) {
									// Same rollback as above, applied to the subscribed grid: the
									// hidden last item is removed and the grid is shown again.
									userAdapter.setRemove(userAdapter.getCount() - 1);
									userAdapter.remove();
									userAdapter.setVisible(true);
									userAdapter.notifyDataSetChanged();
								}
							}
						}, 50L);
					}
					break;
				default:
					break;
				}
			}
		}, 300);
	}

	/** 点击ITEM移动动画 **/
	private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final SubscribedBean moveChannel,
			final GridView clickGridView) {
		// The copy's own window position becomes its left and top margins inside the overlay
		// container, in getMoveView.
		int[] initLocation = new int[2];
		// 获取传递过来的VIEW的坐标
		moveView.getLocationInWindow(initLocation);
		// 得到要移动的VIEW,并放入对应的容器中
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		// 创建移动动画
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		// The 300 ms duration matches the tap delay. isMove holds for this whole time.
		moveAnimation.setDuration(300L);// 动画时间
		// 动画配置
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// 移动过程设置不可点击
				isMove = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Both the copy and the full-size overlay layout are removed from the decor view,
				// so nothing stays drawn over the grids.
				moveViewGroup.removeView(mMoveView);
				((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
				// instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
				if (clickGridView instanceof DragGrid) {
					// The subscribed grid was tapped, so the channel went to the other grid. That
					// grid is revealed, and the pending removal marked on userAdapter is applied.
					otherAdapter.setVisible(true);
					otherAdapter.notifyDataSetChanged();

					userAdapter.remove();
				} else {
					// Mirror case: the subscribed grid shows its new item, and otherAdapter drops
					// the marked one.
					userAdapter.setVisible(true);
					userAdapter.notifyDataSetChanged();
					otherAdapter.remove();
				}
				// Cleared only after both adapters are updated, so a new tap cannot act on
				// half-moved data.
				isMove = false;
			}
		});
	}

	/** 将移动的VIEW放入ViewGroup布局容器 **/
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		// Inside the overlay LinearLayout, the view is placed by its margins, so x and y put it
		// where it started in the window.
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/** 创建移动的ITEM对应的ViewGroup布局容器 **/
	private ViewGroup getMoveViewGroup() {
		// The container is a full-size LinearLayout added to the window's decor view. A copy
		// inside it can therefore be drawn over both grids and the space between them.
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/** 获取移动的VIEW（ITEM的截图） **/
	private ImageView getView(View itemView) {
		// Any old cache is destroyed first so the bitmap reflects the item's current look. The
		// bitmap is taken while the cache is enabled, and the cache is turned off afterward.
		itemView.destroyDrawingCache();
		itemView.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(itemView.getDrawingCache());
		itemView.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		backUp();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fBack:
			finish();
			break;
		case R.id.my_category_tip_text: {
			Log.e("sssssssss", "111");
			if (userAdapter == null) {
				break;
			}
			// complete is false when not editing. The first tap shows "完成" and enters edit mode.
			// The next tap shows "编辑", leaves edit mode and saves the subscribed channels with
			// doHttp(10018).
			if (complete == true) {
				mCategoryTipText.setText("编辑");
				userAdapter.setDeletVis();
				complete = false;
				doHttp(10018);
			} else {
				mCategoryTipText.setText("完成");
				userAdapter.setDeletVis();
				complete = true;
			}
			Log.e("sssssssss", "11q1");
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Edit-mode flag for the subscribed grid. It is flipped on each tap of my_category_tip_text.
	 */
	private boolean complete = false;

	// 开启输入法
	private void showKeyBoard() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(div_channel_info, 0);
			}
		}, 100);
	}

	// 关闭输入法
	private void closeKeyBoard() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(NewsChannelActivity.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 100);
	}

	private void backUp() {
	}
}
