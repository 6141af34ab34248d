/*
 * Turns a list of BoomEntity items into list rows, each showing an avatar, name, address, time,
 * text with a clickable topic prefix, an image grid and inline comments. getView creates a row or
 * reuses one through its ViewHolder. It then calls changeColor, which applies the day or night
 * theme and the ranking badge and rebuilds the comment block. Each bound row is registered under
 * its position string, so the public initSingleComment can later add a comment to a row already on
 * screen. Taps go through Click: a praise sends a request with code 6004, whose result
 * onResultHandler records in TabBoomFragment.boomGoods and in the local cache. A comment tap posts
 * a message to the Handler given to setHandler, and a delete tap asks for confirmation and then
 * sends a request through the NotifycationHandler given to setNotifyHandler.
 */
package com.cyrevan.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.net.ILNetwork;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BoomEntity;
import com.cyrevan.bean.CommentBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.db.BoomCacheManager;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.handler.NotifycationHandler;
import com.cyrevan.http.request.DelReq;
import com.cyrevan.http.request.GoodBadReq;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.activity.BigPictureActivity;
import com.cyrevan.ui.activity.LoginActivity;
import com.cyrevan.ui.activity.PersonalCenterActivity;
import com.cyrevan.ui.custom.BoomTopicClickSpan;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.custom.UserClickSpan;
import com.cyrevan.ui.fragment.TabBoomFragment;
import com.cyrevan.utils.AnimationTools;
import com.cyrevan.utils.AsyncManager;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCenterPrivateMsgAdapter extends
		LBaseAdapter<BoomEntity> implements MHandler.OnErroListener {
	
    public final static int COMMENT_ITEM_DATA = 0x10;
	
	LayoutInflater inflater = null;
	Context context;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private LSharePreference sp;
	CommentHandler commentHandler;
	Map<String, Object> backParams = new HashMap<String, Object>();
	/**
	 * Click type for comment taps, kept apart from 0 for praise and 4004 for delete.
	 */
	private static final int COMMENT_TYPE = 3;
	private NotifycationHandler mNotifyHandler;
	private Handler handler;
	/**
	 * A value of 1 shows the ranking badge in changeColor, and 2 shows the delete icon and hides
	 * the time in getView.
	 */
	private int boomType = -1;

	public PersonalCenterPrivateMsgAdapter(Context context,
			List<BoomEntity> datas, int boomType) {
		super(context, datas, true);
		this.context = context;
		imageLoader = getAdapter().getImageLoader();
		options = getAdapter().getImageOptions(R.drawable.boom_header_default);
		inflater = LayoutInflater.from(this.context);
		sp = LSharePreference.getInstance(context);
		this.boomType = boomType;
	}

	/**
	 * This must be set before a delete is confirmed, because dohttp sends the delete request
	 * through it.
	 */
	public void setNotifyHandler(NotifycationHandler handler) {
		mNotifyHandler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// A new row is inflated and its child views are cached in a ViewHolder stored as the tag;
		// a recycled row gets its holder back from that tag.
		if (convertView == null) {
			view = inflater.inflate(R.layout.boom_list_item, null);
			holder = new ViewHolder();
			holder.user_head = (CircleImageView) view.findViewById(R.id.user_head);
			holder.user_name = (TextView) view.findViewById(R.id.user_name);
			holder.item_time = (TextView) view.findViewById(R.id.item_time);
			holder.item_content = (TextView) view.findViewById(R.id.item_content);
			holder.images_layout = (LinearLayout) view.findViewById(R.id.images_layout);
			holder.item_address = (TextView) view.findViewById(R.id.item_address);
			holder.item_good = (TextView) view.findViewById(R.id.item_good);
			holder.item_comments = (TextView) view.findViewById(R.id.item_comments);
			holder.item_comment_ll = (LinearLayout) view.findViewById(R.id.dynamic_item_comment_ly);
			holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
			holder.item_show_all_comment = (TextView)view.findViewById(R.id.btn_show_all_comments);
			holder.tv_comment_share = (TextView)view.findViewById(R.id.tv_comment_share);
			holder.iv_del_boom = (ImageView) view
					.findViewById(R.id.iv_del_my_boom);
			holder.iv_boom_line = (ImageView) view
					.findViewById(R.id.iv_boom_line);
			holder.item_divider=view.findViewById(R.id.item_divider);
			holder.item_level = (TextView) view.findViewById(R.id.item_level);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		final BoomEntity bean = getItem(position);

		// This runs on every bind, because a recycled row still holds the previous item's theme
		// colours, badge and comment views.
		changeColor(holder, bean, position);

		if (!TextUtils.isEmpty(bean.getHeadImage())) {
			Picasso.with(getAdapter().getContext()).load(bean.getHeadImage())
						.placeholder(R.drawable.boom_header_default)
							.into(holder.user_head);
		} else {
			holder.user_head.setImageResource(R.drawable.boom_header_default);
		}
		
		String name = bean.getUserName();
		if (!TextUtils.isEmpty(name)) {
			holder.user_name.setText(bean.getUserName());
		} else {
			holder.user_name.setText(context.getResources().getString(
					R.string.no_tipoff_location_username));
		}
		if (!TextUtils.isEmpty(bean.getAddress())) {
			holder.item_address.setText(bean.getAddress());
		} else {
			holder.item_address.setText(context.getResources().getString(R.string.no_tipoff_location));
		}
		
		// For boomType 2 the delete icon is shown and the time view is hidden.
		if (boomType == 2) {
			holder.iv_del_boom.setVisibility(View.VISIBLE);
			holder.item_time.setVisibility(View.GONE);
		}
		holder.item_time.setText(bean.getDate());

		// getHarContent is the default text; when both a topic id and a title exist, the text
		// becomes "#title# " followed by getContent.
		String content = bean.getHarContent();
		holder.item_content.setMovementMethod(LinkMovementMethod.getInstance());
		if (!TextUtils.isEmpty(bean.getTopicId())
				&& !TextUtils.isEmpty(bean.getTopicTitle())) {
			content = "#" + bean.getTopicTitle() + "#"+" " + bean.getContent();
		}
		if (!TextUtils.isEmpty(content)) {//如果 content 字符串内容 不为空
			SpannableString ss = new SpannableString(content);
			if (!TextUtils.isEmpty(bean.getTopicId())
					&& !TextUtils.isEmpty(bean.getTopicTitle())) {//如果不为空话题
				// The span end is the title length plus 3, so it covers both '#' signs and the
				// space; for the title "abc" the text starts "#abc# " and the span covers
				// characters 0 to 5.
				ss.setSpan(new BoomTopicClickSpan(context, bean.getTopicId()), 0,
						bean.getTopicTitle().length() + 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.item_content.setText(ss);
		} else {
			holder.item_content.setText("");
		}
		
		holder.item_good.setText(bean.getPraiseNumStr());
		
		// The comment-count text is cleared and the praise count is hidden on every bind, even
		// though both still get click listeners below.
		holder.item_comments.setText("");
		holder.item_good.setVisibility(View.GONE);

		if (bean.getImages() != null && !bean.getImages().isEmpty()) {
			// 显示图片布局
			holder.images_layout.setVisibility(View.VISIBLE);
			// 清空图片
			holder.images_layout.removeAllViewsInLayout();
			// A single image keeps its natural size and loads getOriginImage, while two or more
			// are drawn as fixed squares from getImage.
			if (bean.getImages().size() == 1) {//只有一张有图片
				ImageView imageView = new ImageView(context);
				imageView.setTag(0);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				CommonUtil.setMargins(imageView, 5, 5, 5, 5);
				MApplication.get().getFinalBitmap()
						.display(imageView, bean.getImages().get(0).getOriginImage());

				bean.getImages();
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.images_layout.addView(imageView);
			} else {
				LinearLayout layout = null;
				boolean flag = false;
				// A new horizontal row starts at each index divisible by 3, and the row is added
				// after every third image or after the last one; 5 images give the rows [0,1,2]
				// and [3,4].
				for (int i = 0; i < bean.getImages().size(); i++) {
					if (i % 3 == 0 || flag) {
						flag = false;
						layout = new LinearLayout(context);
						layout.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
					}
					ImageView imageView = new ImageView(context);
					imageView.setTag(i);
					// The side length is (display width minus CommonUtil.getPx(94)) / 3, so three
					// squares fit on a row; with a width of 1080 and getPx(94) of 282 that gives
					// 798 / 3 = 266.
					imageView.setLayoutParams(new LinearLayout.LayoutParams(
							(CommonUtil.getDisWidth() - CommonUtil.getPx(94))
									/ 3, (CommonUtil.getDisWidth() - CommonUtil
									.getPx(94)) / 3));
					CommonUtil.setMargins(imageView, 5, 5, 5, 5);
					MApplication.get().getFinalBitmap()
							.display(imageView, bean.getImages().get(i).getImage());

					bean.getImages();
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					layout.addView(imageView);
					if ((i != 0 && (i + 1) % 3 == 0) || i == bean.getImages().size() - 1) {
						holder.images_layout.addView(layout);
						flag = true;
					}
				}
			}
		} else {
			holder.images_layout.setVisibility(View.GONE);
		}
        
        // 点赞点击事件
        holder.item_good.setOnClickListener(new Click(view, holder, position, 
        					0));
        // 评论点击事件
        holder.item_comments.setOnClickListener(new Click(view, holder, 
        					position, COMMENT_TYPE));
        
        // 4004 is both the Click type for this button and the request type that dohttp handles.
        holder.iv_del_boom.setOnClickListener(new Click(view, holder, 
				position, 4004));
        
        // The row is registered under its position string so that initSingleComment(int,
        // CommentBean) can find it later.
        addConvertView("" + position, view);
        //如果评论少于6条,则不显示更多
        if (bean.getComments()!=null&&bean.getComments().size()<6) {
        	holder.item_show_all_comment.setVisibility(View.GONE);
        }else if (bean.getComments()!=null&&bean.getComments().size()>=6) {
        	holder.item_show_all_comment.setVisibility(View.VISIBLE);
		}
        
        //评论分享点击事件
        holder.tv_comment_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
        
        //查看更多点击事件
        holder.item_show_all_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//给评论添加点击事件
				getAdapter().getContext().startActivity(new Intent(getAdapter().getContext(), PersonalCenterActivity.class).putExtra("boom", bean));
			}
		});
		return view;
	}

	/**
	 * Rebuilds the whole comment block of a row from the list, one view per comment, in list
	 * order.
	 */
	private void initCommentLayout(List<CommentBean> comments,
			final LinearLayout parent, final View convertView,
			final int position) {
		//先移除所有视图
		parent.removeAllViewsInLayout();
		
		if (comments == null || comments.isEmpty()) {//如果没有评论，则隐藏layout的父类布局.
			((View) parent.getParent()).setVisibility(View.GONE);
			return;
		}
		((View) parent.getParent()).setVisibility(View.VISIBLE);
		
		for (final CommentBean bean : comments) {
			initSingleComment(parent,convertView,position,bean);
		}
	}
	
	/**添加一条评论并显示*/
	public void initSingleComment(int position,final CommentBean bean){
		BoomEntity entity = getItem(position);//得到这个条目对应的列表bean类信息
		// The comment is added to the entity's list too (made first when it has none), so the next
		// getView rebuild still shows it.
		if (entity.getComments() == null) {
			entity.setComments(new ArrayList<CommentBean>());
		}
		entity.getComments().add(bean);
		
		//获取ListItem对应的convertView
		final View mComemntConvertView = getConvertView(String.valueOf(position));
		
		// The holder comes from the tag set in getView, which gives the comment container and the
		// item layout used for offsets.
		final LinearLayout parent = ((ViewHolder)mComemntConvertView.getTag()).item_comment_ll;
		
		final View convertView = ((ViewHolder)mComemntConvertView.getTag()).item_layout;
		
		initSingleComment(parent,convertView,position,bean);
		
	}
	
	/**
	 * 添加单条评论
	 * */
	private void initSingleComment(final LinearLayout parent,final View convertView,final int position,final CommentBean commnet){
		
		int colorMode = LSharePreference.getInstance(context).getInt(
				"theme_mode", 0);
		
		// The parent may have been hidden when the item had no comments, so it is shown again
		// before the first comment is added.
		if (((View)parent.getParent()).getVisibility() != View.VISIBLE) {
			((View)parent.getParent()).setVisibility(View.VISIBLE);;
		}
		
		final View view = inflater.inflate(R.layout.boom_commently_item, null);
		
		TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
		
		if (colorMode == 0) {
			tv_comment
					.setTextColor(context
							.getResources()
							.getColor(
									R.color.boom_list_comment_textcolor_day));
		} else if (colorMode == 1) {
			tv_comment.setTextColor(context.getResources().getColor(
					R.color.boom_list_comment_textcolor_night));
		}
		
		tv_comment.setMovementMethod(LinkMovementMethod.getInstance());
		// An object id of "-1" marks a direct comment; any other id means a reply to that user.
		if ("-1".equals(commnet.getCommentObjectId())) {// 直接评论
			int length = commnet.getUserName().length();
			String commentStr="";
			if (commnet.getComment() != null) {
				commentStr = commnet.getComment();
			}
			SpannableString ss = new SpannableString(commnet.getUserName()
											+ "："+commentStr);
			// The span runs to length + 1 so the full-width colon is clickable too; for the name
			// "Tom" the text "Tom：hi" is clickable over "Tom：".
			ss.setSpan(
					new UserClickSpan(context,
							commnet.getUid(), commnet.getUserName()), 0,
					length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_comment.setText(ss);
			parent.addView(view);
		} else {// 回复
			int length1 = commnet.getUserName().length();
			String commnetStr="";
			if (commnet.getComment() != null) {
				commnetStr = commnet.getComment();
			}
			int length2 = commnet.getCommentObjectName().length();
			SpannableString ss = new SpannableString(commnet.getUserName()
									+ "回复" + commnet.getCommentObjectName() 
										+ "：" + commnetStr);
			// The first span covers only the author's name, and the second starts at length1 + 2
			// to skip the two characters of "回复" and runs through the colon.
			ss.setSpan(
					new UserClickSpan(context,
							commnet.getUid(), commnet.getUserName()), 0,
					length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Example: the author "Tom" and the target "Ann" give "Tom回复Ann：ok", with spans over 0
			// to 3 ("Tom") and 5 to 9 ("Ann：").
			ss.setSpan(
					new UserClickSpan(context,
							commnet.getCommentObjectId(), commnet
																.getCommentObjectName()), length1 + 2,
					length1 + 2 + length2 + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			tv_comment.setText(ss);
			parent.addView(view);
		}

		tv_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap on a name span also reaches this TextView listener, so taps within 500 ms
				// of UserClickSpan.clickTime are ignored.
				if (Math.abs(UserClickSpan.clickTime-System.currentTimeMillis())<500) {
					return;
				}
				
				// When no user is logged in, the login screen is opened and the tap goes no
				// further.
				if(!checkLoginState()){
					return;
				}

				// The commenter's uid is compared with the stored user_id (default empty), so
				// users cannot reply to their own comments.
				if (commnet.getUid().equals(sp.getString("user_id",""))) {
					T.ss("不能回复自己哦~");
					return;
				}
				
				int[] view_location = new int[2];
				convertView.getLocationOnScreen(view_location);

				int[] v_location = new int[2];
				v.getLocationOnScreen(v_location);

				Log.e("view ", "view:" + view_location[0] + "  "
						+ view_location[1] + " ");
				Log.e("v ", "v:" + v_location[0] + "  " + v_location[1] + "  "
						+ v.getMeasuredHeight());

				// offset is the distance from the top of the row layout to the bottom of the
				// tapped comment, measured in screen coordinates.
				int offset = v_location[1] - view_location[1]
						+ v.getMeasuredHeight();
			}
		});
	}
	
	public Handler getHandler() {
		return handler;
	}

	/**
	 * The Handler set here receives message 2 from comment taps in Click.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Builds a list of maps whose "data" key holds each image's origin URL, then opens
	 * BigPictureActivity on those images starting at index vtag.
	 */
	private void skipTo(Context context, List<BoomEntity.Images> images, int vtag) {
		Bundle bundle = new Bundle();
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (BoomEntity.Images string : images) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("data", string.getOriginImage());
			list.add(map);
		}

		bundle.putSerializable("data", list);
		//进入BigPictureActivity
		BigPictureActivity.skipTo(context, list, vtag, false);
	}

	/**
	 * Only the confirm button sends the delete, and it dismisses the dialog first; cancel only
	 * dismisses it.
	 */
	protected void delNotify(final BoomEntity entity) {
		// 弹出确定对话框
		new PromptDialog.Builder(context).setTitle("删除本条爆料").setTitleSize(17)
				.setTitleColor(0xffe62525)
				.setButton2("确定", new PromptDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();

						dohttp(4004, entity);
					}
				}).setButton1("取消", new PromptDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Only type 4004 is handled; the entity travels in the request params under "currentDelItem",
	 * so the handler's response can tell which item was deleted.
	 */
	private void dohttp(int type, final BoomEntity entity) {

		if (type == 4004) {
			String body = JsonUtils.toJson(
					new DelReq(entity.getTipoffId(), "1")).toString();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("currentDelItem", entity);
			mNotifyHandler.request(new LReqEntity(Common.URL_DEL_NOTIFY_OR_BOOM,
					body, params), NotifycationHandler.SYSTEM_NOTIFY_DEL);
		}
	}

	/**
	 * An empty stored user_id counts as logged out: LoginActivity is started and false is
	 * returned.
	 */
	private boolean checkLoginState() {
		if (TextUtils.isEmpty(sp.getString("user_id"))) {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			return false;
		}

		return true;
	}
	
	
	/**
	 * Theme mode 0 applies the day resources and 1 the night ones, while any other value leaves
	 * the colours as they are; the comment rebuild at the end runs in every case.
	 */
	private void changeColor(ViewHolder holder, BoomEntity bean, int position) {
		int colorMode = LSharePreference.getInstance(context).getInt(
				"theme_mode", 0);
		if (colorMode == 0) {
			holder.user_name.setTextColor(context.getResources().getColor(
					R.color.item_title_normal));
			holder.item_content.setTextColor(context.getResources().getColor(
					R.color.item_title_normal));
			holder.iv_boom_line.setBackgroundResource(R.drawable.ic_boom_line);
			holder.item_divider.setBackgroundResource(R.color.boom_list_divider_day);
			
			/* 设置排行等级标志 */
			if (boomType == 1) {
				holder.item_level.setVisibility(View.VISIBLE);
				// The badge background and text are reset first because a recycled row may still
				// show another position's badge.
				holder.item_level.setBackgroundDrawable(null);
				holder.item_level.setText("");

				if (position < 9) {
					// Positions 0 to 8 use the drawable named level1 to level9, looked up by name;
					// position 4, for example, uses "level5".
					holder.item_level.setBackgroundResource(context.getResources().getIdentifier("level"+(position+1), "drawable", context.getPackageName()));
				} else {
					holder.item_level.setBackgroundResource(R.drawable.level_other_bg);
					// From position 9 on, a generic background shows the rank as text; position 11
					// shows "TOP:12".
					holder.item_level.setText("TOP:" + (position + 1));
					holder.item_level.setTextColor(context.getResources()
							.getColor(R.color.boom_item_level_textcolor_day));
				}
			}
		} else if (colorMode == 1) {
			holder.user_name
					.setTextColor(context.getResources().getColor(
							R.color.item_title_normal_night));
			holder.item_content.setTextColor(context.getResources().getColor(
					R.color.item_title_normal_night));
			holder.iv_boom_line
					.setBackgroundResource(R.drawable.ic_boom_line_night);			
			holder.item_divider.setBackgroundResource(R.color.boom_list_divider_night);
			
			/* 设置排行等级标志 */
			if (boomType == 1) {
				holder.item_level.setVisibility(View.VISIBLE);
				holder.item_level.setBackgroundDrawable(null);
				holder.item_level.setText("");

				if (position < 9) {
					holder.item_level.setBackgroundResource(context.getResources().getIdentifier("level"+(position+1), "drawable", context.getPackageName()));
				} else {
					holder.item_level.setBackgroundResource(R.drawable.level_other_bg_moon);
					holder.item_level.setText("TOP:" + (position + 1));
					holder.item_level.setTextColor(context.getResources()
							.getColor(R.color.boom_item_level_textcolor_night));
				}
			}
		}
		
		initCommentLayout(bean.getComments(), holder.item_comment_ll, holder.item_layout, position);
	}

	/**
	 * A 6004 result with arg1 0 counts as a successful praise; the tipoffid put into the request
	 * params by Click marks that item as praised in memory and in the cache.
	 */
	@Override
	public void onResultHandler(LMessage msg, int type) {
		super.onResultHandler(msg, type);

		if (type == 6004) {
			if (msg != null) {
				if (msg.getArg1() == 0) {
					if (TabBoomFragment.boomGoods != null) {
						String key = (String) msg.getMap().get("tipoffid");
						if (!TextUtils.isEmpty(key)) {
							TabBoomFragment.boomGoods.put(key, 1);
							updateGoods(key, 1);
						}
					}
				}
			}
		}
	}

	/**
	 * The cache write runs through AsyncManager as a DbTask, and nothing is done when it finishes.
	 */
	private void updateGoods(final String tipoffId, final int isGood) {
		AsyncManager.executTask(new AsyncManager.DbTask() {
			
			@Override
			public void onExecut() {
				BoomCacheManager.getInstance().updateBoomGood(tipoffId, isGood);
			}
			
			@Override
			public void onOK() {
				
			}
		});

	}

	/**
	 * Binds one row's view, holder, position and action type; the entity is read with
	 * getItem(position) at click time, not when the row is bound.
	 */
	class Click implements View.OnClickListener {

		View view;
		int position;
		int type;
		ViewHolder mHolder;

		public Click(View view, ViewHolder mHolder, int position, int type) {
			this.view = view;
			this.position = position;
			this.type = type;
			this.mHolder = mHolder;
		}

		@Override
		public void onClick(View v) {
			BoomEntity parent = getItem(position);
			switch (type) {
			case 0:// 点赞操作
				// A praise is allowed only when the item is neither praised nor trampled; the
				// count rises and isGood is set at once, before any response, so a second tap
				// shows the "already praised" toast instead.
				if (!parent.isGood && !parent.isBad) {
					parent.setPraiseNum(parent.getPraiseNum() + 1);

					String body = JsonUtils.toJson(
							new GoodBadReq(1, 0, parent.getTipoffId()))
							.toString();
					// Each request carries its own params map, so every response reads its own
					// tipoffid.
					Map<String, Object> backParams = new HashMap<String, Object>();
					backParams.put("tipoffid", parent.getTipoffId());
					commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP,
							body, backParams), 6004);
					parent.isGood = true;
					
					mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
					mHolder.item_good.setText(parent.getPraiseNumStr());
					AnimationTools.scaleAnimation(mHolder.item_good);
				} else {
					T.ss("您已经赞过");
				}
				break;
			case COMMENT_TYPE:// 查看更多操作
				if(checkLoginState()){
					if (handler != null) {
						// Message 2 carries the position as arg1, the row's measured height as
						// arg2 and the row view as obj.
						handler.obtainMessage(
								2,
								position, view.getMeasuredHeight(),view).sendToTarget();
					}
				}
				break;
			case 4004:// 删除本条爆料
				delNotify(parent);
				break;
			default:
				break;
			}
		}
		
	}

	/**
	 * Caches the child views of one row so that recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		CircleImageView user_head;
		TextView user_name;
		TextView item_time;
		TextView item_content;
		LinearLayout images_layout;
		TextView item_address;
		TextView item_good;
		TextView item_comments;
		TextView item_level;
		LinearLayout item_comment_ll;
		LinearLayout item_layout;
		TextView item_show_all_comment;//查看更多
		TextView tv_comment_share;//评论分享
		ImageView iv_boom_line;		//折线图
		View item_divider;//item之间的分隔符
		ImageView iv_del_boom;
	}
	@Override
	public void onException(ILNetwork.LReqResultState exceptionType, int cmdtype) {				
	}

	public void initHandler(final CommentHandler commentHandler) {
	}

	@Override
	public void work4Error(int type) {
		
	}
}
