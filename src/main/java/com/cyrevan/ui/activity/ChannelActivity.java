/*
 * Shows a screen for managing two lists of channels, subscribed and remaining, read as JSON from
 * shared preferences and displayed in two grids. A tap moves an item to the other grid: a bitmap
 * copy of the tapped cell flies across the window, and only when that animation ends is the item
 * removed from the grid it left. Double-tapping a user-added channel asks before deleting it. A
 * popup adds new channels. Leaving the screen writes both lists back to preferences; if the
 * subscribed list changed, it also sends them to the server, then returns a result code to the
 * caller.
 */
package com.cyrevan.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.ChannelItem;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.ChannelHandler;
import com.cyrevan.http.request.SortChannelListReq;
import com.cyrevan.http.response.AllChannelListResp;
import com.cyrevan.ui.adapter.DragAdapter;
import com.cyrevan.ui.adapter.OtherAdapter;
import com.cyrevan.ui.custom.DragGrid;
import com.cyrevan.ui.custom.OtherGridView;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.utils.JsonUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Listens for item clicks on both grids and for clicks on the add area and the popup's submit
 * button; the view id tells the handlers which one fired.
 */
public class ChannelActivity extends LActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	public static String TAG = "ChannelActivity";
	
	private DragGrid userGridView;
	private OtherGridView otherGridView;
	private PopupWindow popUp;
	private TextView div_channel_submit;
	private EditText div_channel_info;
	private LinearLayout div_channel;

	private RelativeLayout mRootView;
	private RelativeLayout mRlytChannelTop;
	private LinearLayout mSubscribeMainLayout;
	private RelativeLayout mRlytMoreChannel;
	private TextView mAutoChannelText;
	private TextView mCategoryText;
	private TextView mCategoryTipText;
	private TextView mMoreCategoryText;
	OtherAdapter otherAdapter;
	DragAdapter userAdapter;
	List<ChannelItem> otherChannelList = new LinkedList<ChannelItem>();
	List<ChannelItem> userChannelList = new LinkedList<ChannelItem>();
	/**
	 * True from the start of a tap-driven move until its animation ends or fails; both the click
	 * handler and the delayed single-tap action check it, so a second move cannot start
	 * mid-flight.
	 */
	boolean isMove = false;
	private LSharePreference sp;
	private ChannelHandler channelHandler;
	private TitleBar titleBar;
	private String clickChannelName;
	Handler mhandler = new Handler();
	/**
	 * Set by the second tap of a double tap so the pending single-tap action, posted 600 ms
	 * earlier, exits without moving anything.
	 */
	boolean isDoubleClick = false;
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up its views, and initView must run before
		// initData, which attaches adapters to those grids.
		setContentView(R.layout.channel);
	
		initView();
		initTitleBar();
		
		initData();
	}
	/**
	 * 从缓存中读取频道数据
	 */
	private AllChannelListResp getSPChannel() {
		
		
		// The cache key is "channel_cached" followed by the stored user id, for example
		// "channel_cached42" when user_id is "42".
		return JsonUtils.fromJson(sp.getString("channel_cached" + sp.getString("user_id", "")),AllChannelListResp.class);
	}

	private void initData() {

		channelHandler = new ChannelHandler(this);
		// sp is assigned here, so nothing that reads preferences may run before initData.
		sp = LSharePreference.getInstance(this);
		AllChannelListResp chanelResp = JsonUtils.fromJson(sp.getString("channel_cached"), AllChannelListResp.class);
		if (null != chanelResp && null != chanelResp.data) {
			// The response is sorted before its lists are taken, so both grids open in the sorted
			// order.
			chanelResp.sort();
			userChannelList = chanelResp.data.subscrbed;
			otherChannelList = chanelResp.data.left;
			// A missing list becomes an empty one, so each adapter gets a non-null list even when
			// a section is absent from the cache.
			if (userChannelList == null) {
				userChannelList = new LinkedList<ChannelItem>();
			}
			if (otherChannelList == null) {
				otherChannelList = new LinkedList<ChannelItem>();
			}
			userAdapter = new DragAdapter(this, userChannelList, userGridView);
			userGridView.setAdapter(userAdapter);
			// The grid is given how many fixed items the list holds.
			userGridView.setFixNum(getFixNum(userChannelList));
			otherAdapter = new OtherAdapter(this, otherChannelList);
			otherGridView.setAdapter(otherAdapter);
			// 设置GRIDVIEW的ITEM的点击监听
			otherGridView.setOnItemClickListener(this);
			userGridView.setOnItemClickListener(this);
			userGridView.setOnItemMovedUpListener(new DragGrid.onItemMovedUpListener() {
				
				@Override
				public void moveOut(int position) {
					// A drag that ends out of the subscribed grid moves the item at once, with no
					// flying animation: it is appended to the other adapter, then setRemove and
					// remove are called on the user adapter.
					ChannelItem item = (ChannelItem) userGridView.getItemAtPosition(position);
					otherAdapter.addItem(item);
					
					userAdapter.setRemove(position);
					userAdapter.remove();
				}
				@Override
				public void moveStart(int posion) {
					getMoreChannelBottom();
				}
			});
		} else {
			// With no usable cache, neither adapter is created; backUp and the submit handler
			// check userAdapter for null because of this.
			T.ss("数据有误，请重新登录~");
		}
	}
	
	private void getMoreChannelBottom() {
		// Gives the drag grid the current bottom edge of the "more channels" layout when a drag
		// starts, so the value reflects the layout at that moment.
		userGridView.setOtherBottom(mRlytMoreChannel.getBottom());
	}

	/**
	 * Counts items whose isFixed value is 1, for example 2 for flags [1, 1, 0, 0].
	 */
	private int getFixNum(List<ChannelItem> userChannelList2) {
		int number = 0;
		for (ChannelItem item : userChannelList2){
			if (item.getIsFixed() == 1){
				number++;
			}
		}
		return number;
	}

	/** 初始化布局 */
	private void initView() {
		mRlytChannelTop = (RelativeLayout) findViewById(R.id.rlyt_channel_top);
		mRlytMoreChannel = (RelativeLayout) findViewById(R.id.rlyt_more_channel);
		mMoreCategoryText = (TextView) findViewById(R.id.more_category_text);
		mAutoChannelText = (TextView)findViewById(R.id.tv_subscribe_manager_category_info);
		mCategoryText = (TextView) findViewById(R.id.my_category_text);
		mCategoryTipText = (TextView) findViewById(R.id.my_category_tip_text);
		mSubscribeMainLayout = (LinearLayout) findViewById(R.id.subscribe_main_layout);
		mRootView = (RelativeLayout) findViewById(R.id.root_view);
		userGridView = (DragGrid) findViewById(R.id.userGridView);
		otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
		div_channel = (LinearLayout)findViewById(R.id.div_channel);
		div_channel.setOnClickListener(this);
	}

	private void initTitleBar(){
		// Wraps the first child of the content frame, that is the root of R.layout.channel, so
		// this must run after setContentView.
		titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle("我的频道管理");
		titleBar.setOnBackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChannelActivity.this.backUp();
			}
		});
	}
	private void initPop() {
		// The popup is built only once and reused; later calls just show it again.
		if (popUp == null) {
			View v = getLayoutInflater().inflate(R.layout.add_channel_pop, null, false);
			int widthPixels = getResources().getDisplayMetrics().widthPixels;
			// Focusable so the EditText inside can receive typing; the popup is as wide as the
			// screen and fills the height.
			popUp = new PopupWindow(v, widthPixels, ViewGroup.LayoutParams.MATCH_PARENT, true);
			popUp.setAnimationStyle(R.style.pop_menu_animation);
			popUp.setContentView(v);
			popUp.setFocusable(true);
			popUp.setOutsideTouchable(true);
			popUp.setBackgroundDrawable(new ColorDrawable(0xaf000000));
			v.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch on the popup's root view closes it and hides the keyboard;
					// returning false leaves the event unconsumed.
					popUp.dismiss();
					closeKeyBoard();
					return false;
				}
			});

			
			div_channel_info = (EditText)v.findViewById(R.id.div_channel_info);
			div_channel_submit = (TextView)v.findViewById(R.id.div_channel_submit);
			div_channel_submit.setOnClickListener(this);
		}
		// Anchored below the title bar each time it is shown.
		popUp.showAsDropDown(findViewById(R.id.title_bar));
	}
	@Override
	public void onItemClick(final AdapterView<?> parent, final View mlyoutItem, final int position, long id) {
		// 如果点击的时候，之前动画还没结束，那么就让点击事件无效
		final ChannelItem item = (ChannelItem)parent.getItemAtPosition(position);
		// Clicks are ignored while a move runs, because isMove is true from the start of a move
		// to the end of its animation.
		if (isMove) {
			return;
		}
		//针对item的双击事件
		if(position == lastClickPosition && Math.abs(lastClickTime - System.currentTimeMillis()) < 600){
	        isDoubleClick = true;
	        // Only non-fixed items of type "10" can be deleted, and "10" is the type the submit
	        // handler gives to user-added channels.
	        if (item.getIsFixed() != 1 && item.getType().equals("10")){
	        	 new PromptDialog.Builder(ChannelActivity.this)
	 			.setTitle("确定删除" + item.getChannelName() + "频道?")
	 			.setButton1("确定", new PromptDialog.OnClickListener() {
	 				@Override
	 				public void onClick(Dialog dialog, int which) {
	 					dialog.dismiss();
	 					// The parent's id decides which adapter loses the item at that position.
	 					if (parent.getId() == R.id.userGridView){
	 						userAdapter.setRemove(position);
	 						userAdapter.remove();
	 					}else{
	 						otherAdapter.setRemove(position);
	 						otherAdapter.remove();
	 					}
	 				}
	 			}).setButton2("取消", new PromptDialog.OnClickListener() {
	 				@Override
	 				public void onClick(Dialog dialog, int which) {
	 					dialog.dismiss();
	 				}
	 			}).show();
	        }
	        return;
		}
		isDoubleClick = false;
		lastClickPosition = position;
		lastClickTime = System.currentTimeMillis();
		//针对item的单击事件
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (isDoubleClick){
					//如果是双击事件，那么单击事件 不执行。
					return;
				}
				// Checked again because another move may have started during the 600 ms wait.
				if (isMove) {
					return;
				}
				switch (parent.getId()) {
				case R.id.userGridView:
					// position为 0，1 的不可以进行任何操作
					if (position != 0 && position != 1) {
						final ImageView moveImageView = getView(mlyoutItem);
						if (moveImageView != null) {
							TextView newTextView = (TextView) mlyoutItem.findViewById(R.id.text_item);
							// The start point is taken from the cell's text view before the item
							// is added to the other list.
							final int[] startLocation = new int[2];
							newTextView.getLocationInWindow(startLocation);
							isMove = true;
							otherAdapter.setVisible(false);
							// 添加到最后一个
							otherAdapter.addItem(item);
							// Waiting 50 ms gives the target grid a layout pass after the append
							// before its last visible child, assumed to be the new item, is
							// measured as the end point.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {
										int[] endLocation = new int[2];
										// 获取终点的坐标
										otherGridView.getChildAt(otherGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
										MoveAnim(moveImageView, startLocation, endLocation, item, userGridView);
										userAdapter.setRemove(position);
									} catch (Exception localException) {
										otherAdapter.setVisible(true);
										otherAdapter.notifyDataSetChanged();
										userAdapter.setRemove(position);
										userAdapter.remove();
										isMove = false;
									}
								}
							}, 50L);
						}
					}
					break;
				case R.id.otherGridView:
					// Mirror of the subscribed-grid case in the other direction, with no position
					// restriction.
					final ImageView moveImageView = getView(mlyoutItem);
					if (moveImageView != null) {
						TextView newTextView = (TextView) mlyoutItem.findViewById(R.id.text_item);
						final int[] startLocation = new int[2];
						newTextView.getLocationInWindow(startLocation);
						isMove = true;
						userAdapter.setVisible(false);
						// 添加到最后一个
						userAdapter.addItem(item);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								try {
									int[] endLocation = new int[2];
									// 获取终点的坐标
									userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
									MoveAnim(moveImageView, startLocation, endLocation,item, otherGridView);
									otherAdapter.setRemove(position);
								} catch (Exception localException) {
									userAdapter.setVisible(true);
									userAdapter.notifyDataSetChanged();
									otherAdapter.setRemove(position);
									otherAdapter.remove();
									isMove = false;
								}
							}
						}, 50L);
					}
					break;
				}
			}
		},600);
	}
	private int lastClickPosition;
	private long lastClickTime;
	/**
	 * Flies a snapshot from startLocation to endLocation in an overlay above the window content.
	 * When the flight ends, the overlay is removed, the target adapter is made visible and
	 * refreshed, and the source adapter's remove() drops the item whose position the caller passed
	 * to setRemove.
	 */
	private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final ChannelItem moveChannel, final GridView clickGridView) {
		int[] initLocation = new int[2];
		// 获取传递过来的VIEW的坐标
		moveView.getLocationInWindow(initLocation);
		// 得到要移动的VIEW,并放入对应的容器中
		final ViewGroup moveViewGroup = getMoveViewGroup();
		// The ImageView from getView is not attached yet, so initLocation reads (0,0) and the copy
		// sits at the overlay's top-left. The translation values then act as window coordinates,
		// for example from (120,400) to (360,900).
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		// 创建移动动画
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
		// 动画时间
		moveAnimation.setDuration(300L);
		// 动画配置
		AnimationSet moveAnimationSet = new AnimationSet(true);
		// 动画效果执行完毕后，View对象不保留在终止的位置
		moveAnimationSet.setFillAfter(false);
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				// 动画开始，标记正在移动
				isMove = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画结束
				// 移除动画界面
				moveViewGroup.removeView(mMoveView);
				((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
				// The grid that was tapped gives the direction: a DragGrid means the item left the
				// subscribed grid.
				if (clickGridView instanceof DragGrid) {
					// 设置显示
					otherAdapter.setVisible(true);
					// 更新
					otherAdapter.notifyDataSetChanged();
					
					userAdapter.remove();
				} else {
					// 设置显示
					userAdapter.setVisible(true);
					// 更新
					userAdapter.notifyDataSetChanged();
					otherAdapter.remove();
				}
				// Cleared here once the move ends, so onItemClick stays blocked for the whole 300 ms flight.
				isMove = false;
			}
		});
	}

	/**
	 * 获取移动的VIEW，放入对应ViewGroup布局容器
	 * 
	 * @param viewGroup
	 *            ViewGroup
	 * @param view
	 *            View
	 * @param initLocation
	 *            int[]
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		// The location becomes the view's left and top margins inside the overlay LinearLayout.
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = x;
		params.topMargin = y;
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * 创建移动的ITEM对应的ViewGroup布局容器
	 */
	private ViewGroup getMoveViewGroup() {
		// A full-size LinearLayout is appended to the decor view, so it draws above the activity
		// content during the flight.
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * 获取点击的Item的对应View，
	 * 
	 * @param view
	 */
	private ImageView getView(View view) {
		// The old drawing cache is discarded first so the snapshot matches the cell as it looks
		// now.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		// createBitmap copies the cache, so the image stays valid after the cache is turned off on
		// the next line.
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}
	
	/** 退出时候保存选择后的频道设置  */  
	private void saveChannel() {
		AllChannelListResp channelLst = new AllChannelListResp();
		
		if(userAdapter != null){
			// Whatever order and contents the adapters hold now are cached.
			channelLst.data.subscrbed = userAdapter.getChannnelLst();
		}
		if(otherAdapter != null){
			channelLst.data.left = otherAdapter.getChannnelLst();
		}
		
		// Written under "channel_cached", the same key initData reads on the next launch.
		sp.setString("channel_cached", JsonUtils.toJson(channelLst));
		
	}

	@Override
	public void onBackPressed() {
		backUp();
	}

	private void doHttp4Sort() {

		// Both current lists are serialized into one sort request; the reply arrives in
		// onResultHandler with request code SORT_CHANNEL_LIST.
		String jsonString = JsonUtils.toJson(new SortChannelListReq(this.userAdapter.getChannnelLst(), this.otherAdapter.getChannnelLst()));
		channelHandler.request(new LReqEntity(Common.URL_SORT_CHANNEL_LIST, null, jsonString), ChannelHandler.SORT_CHANNEL_LIST);
		Log.e("LReqEntity", new LReqEntity(Common.URL_SORT_CHANNEL_LIST, null, jsonString).toString());
	}

	
	
	/**
	 * Passes every result straight to the base class; the sort reply gets no extra handling here.
	 */
	@Override
	public void onResultHandler(LMessage msg, int requestCode) {
		super.onResultHandler(msg, requestCode);
	}

	/**
	 * 返回处理
	 */
	
	private void backUp() {
		// The local save always happens first, whichever branch follows, including on the plain
		// back path.
		saveChannel();
		// A changed subscribed list triggers the server sort and result code 1000. Otherwise a
		// non-empty clickChannelName returns 1003. With neither, the default back behavior runs.
		if (userAdapter != null && userAdapter.isListChanged()) {
			doHttp4Sort();
			Intent intent = new Intent();
			intent.putExtra("clickChannelName", clickChannelName);
			setResult(1000, intent);
			ChannelActivity.this.finish();
		}else if(!TextUtils.isEmpty(clickChannelName)){
			
			Intent intent = new Intent();
			intent.putExtra("clickChannelName", clickChannelName);
			setResult(1003, intent);
			ChannelActivity.this.finish();
		}
		else {
			super.onBackPressed();
		}

	}
	
	/**
	 * 添加频道及提交按钮点击事件
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.div_channel:
			// An empty stored user_id sends the user to the login screen instead of opening the
			// add popup.
			if(TextUtils.isEmpty(sp.getString("user_id"))){
				Intent intent=new Intent(this, LoginActivity.class);
				startActivity(intent);
			}else{
				initPop();
				showKeyBoard();
			}
			break;
		case R.id.div_channel_submit:
			// Input is trimmed, so a name of only spaces counts as empty.
			String channelName = div_channel_info.getText().toString().trim();
			if(TextUtils.isEmpty(channelName)){
				T.ss("请输入栏目名称");
			}else if(userAdapter == null){
				T.ss("数据有误，请重新登录~");
			}else{
				// Names are compared exactly against both lists, and the first match stops the
				// submit with a message telling which list already holds it.
				for(ChannelItem chnlItem:userAdapter.getChannnelLst()){
					if(chnlItem.getChannelName().equals(channelName)){
						T.ss("我的频道中已有此频道哦~");
						return;
					}
				}
				for(ChannelItem chnlItem:otherAdapter.getChannnelLst()){
					if(chnlItem.getChannelName().equals(channelName)){
						T.ss("更多频道中已有此频道哦~");
						return;
					}
				}
				// New channels get type "10", which makes them deletable by double tap, and a
				// number one past the current count, for example 6 when the list holds 5.
				userAdapter.addItem(new ChannelItem("", channelName, 0, "10", userAdapter.getChannnelLst().size()+1,1));
				div_channel_info.setText("");
				if(null != popUp && popUp.isShowing()){
					popUp.dismiss();
				}
				closeKeyBoard();
			}
			break;
		}
	}
	private void showKeyBoard(){
		// Waits 100 ms so the freshly shown popup's EditText can take the keyboard.
		new Handler().postDelayed(new Runnable(){

            public void run() {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    
            imm.showSoftInput(div_channel_info, 0);
            }

    }, 100L);
	}
	
	private void closeKeyBoard(){
		new Handler().postDelayed(new Runnable(){

            public void run() {

             // 得到InputMethodManager的实例
             InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 

            // The decor view's window token is used, so the keyboard is hidden whichever view has
            // focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }

    }, 100L);		
	}
	@Override
	protected void changeRbColor(boolean isColored) {
		super.changeRbColor(isColored);
	}
}
