/*
 * Binds news entries into large-image rows of an XListView with praise and comment counts and
 * share and comment buttons, and recolors each row's bottom bar for the day or night theme stored
 * in preferences. A tap on a row button goes to a Click listener keyed by a type code. Praise
 * sends a request through the CommentHandler, raises the local count, writes the cache and redraws
 * just that row via updateView. Comments opens the login screen or the comment details, depending
 * on whether a user id is stored. initHandler must be called before the first praise tap, since
 * the handler is used there.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.entity.LReqEntity;
import com.LBase.net.ILNetwork;
import com.LBase.util.LMobileInfo;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.db.NewsCacheManager;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.request.GoodBadReq;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.activity.CommentsDetailActivity;
import com.cyrevan.ui.activity.LoginActivity;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.AnimationTools;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BeautifulAdapter extends LBaseAdapter<NewsEntity> implements
		AbsListView.OnScrollListener {
	Context context;
	LayoutInflater inflater = null;
	CommentHandler commentHandler;
	ImageLoader imageLoader;
	private XListView mListView;
	private NewsCacheManager newsCacheManager;//数据库缓存类
	/**
	 * Read on each comment tap for the stored user_id that decides between login and comment
	 * details.
	 */
	private LSharePreference sp;// 保存客户登录信息

	public BeautifulAdapter(Context context, List<NewsEntity> list,
			XListView mListView) {
		super(context, list, true);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mListView = mListView;
		newsCacheManager = NewsCacheManager.getInstance();
		sp = LSharePreference.getInstance(context);
	}

	public void initHandler(CommentHandler commentHandler) {
		this.commentHandler = commentHandler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.beautiful_list_item, null);
			vh = new ViewHolder();
			this.initHolder(position,convertView,vh);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Reapplied on every bind so a recycled row follows the theme mode currently stored.
		this.changeColor(vh);
		final NewsEntity news = getItem(position);

		vh.item_title.setText(news.getTitle());

		if (news.isGood) {
			vh.item_good.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_good_press, 0, 0, 0);
		} else {
			vh.item_good.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_good, 0, 0, 0);
		}
		vh.item_good.setText(news.getPraiseCntStr());
		vh.item_comments.setText(news.getCommentCntStr());
		MApplication.get().getFinalBitmap().display(vh.item_big_img, news.getOriginImage(), -1);
		// Fresh listeners are set on each bind so a recycled row's buttons act on its new
		// position; the codes 0, 3 and 8 select the branch in Click.onClick.
		vh.item_good.setOnClickListener(new Click(vh, position, 0));
		vh.item_share.setOnClickListener(new Click(vh, position, 3));
		vh.item_comments.setOnClickListener(new Click(vh, position, 8));
		return convertView;
	}

	/**
	 * 初始化视图信息
	 * @param position
	 * @param view
	 * @param holder
	 */
	private void initHolder(int position, View view, ViewHolder holder) {
		holder.item_big_img = (ImageView) view.findViewById(R.id.item_big_img);
		// The image is sized from the screen: if getDeviceSize reports 1080x1920 and dp2px(20)
		// gives 60px, the params are 1020 wide and 1620 high.
		int viewHeight=LMobileInfo.getDeviceSize().y-300;//自适应屏幕高度
		int viewWidth=LMobileInfo.getDeviceSize().x-CommonUtil.dp2px(20);
		FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(viewWidth, viewHeight);
		holder.item_big_img.setLayoutParams(lp);
		holder.item_comments = (TextView) view.findViewById(R.id.item_comments);
		holder.item_more_img = (LinearLayout) view
				.findViewById(R.id.item_more_img);

		holder.item_one_img = (ImageView) view.findViewById(R.id.item_one_img);
		holder.item_two_img = (ImageView) view.findViewById(R.id.item_two_img);
		holder.item_three_img = (ImageView) view
				.findViewById(R.id.item_three_img);
		holder.item_title = (TextView) view.findViewById(R.id.item_title);
		holder.item_star = (TextView) view.findViewById(R.id.item_star);
		holder.item_good = (TextView) view.findViewById(R.id.item_good);
		holder.item_share = (TextView) view.findViewById(R.id.item_share);

		holder.bottom_layout = (RelativeLayout) view
				.findViewById(R.id.bottom_layout);

	}

	/**
	 * Redraws one row in place without notifyDataSetChanged. position counts one more than the
	 * adapter index, which is why Click passes position + 1 and the item is read at position - 1.
	 * Rows outside the visible range are left alone and show the new data when next bound.
	 */
	public void updateView(int position) {
		int visiblePosition = mListView.getFirstVisiblePosition();
		int lastPosition = mListView.getLastVisiblePosition();

		if (position >= visiblePosition && position <= lastPosition) {

			// Child views are indexed from the first visible one: with position 5 and first
			// visible 3, the row is child 2.
			final View view = mListView.getChildAt(position - visiblePosition);

			final ViewHolder vh = (ViewHolder) view.getTag();

			// Looks up the holder's views again and resets the image size before the counts are
			// written.
			this.initHolder(position, view, vh);

			NewsEntity news = getItem(position - 1);
			// The praise count text is written only in the liked branch; the comment count is
			// written either way.
			if (news.isGood) {
				vh.item_good.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_good_press, 0, 0, 0);
				vh.item_good.setText(news.getPraiseCntStr());
			} else {
				vh.item_good.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_good, 0, 0, 0);
			}
			vh.item_comments.setText(news.getCommentCntStr());

		}
	}

	static class ViewHolder {
		ImageView item_big_img;
		ImageView item_one_img;
		ImageView item_two_img;
		ImageView item_three_img;
		LinearLayout item_more_img;
		TextView item_title;
		TextView item_star;
		TextView item_good;
		TextView item_share;
		TextView item_comments;
		RelativeLayout bottom_layout;
		boolean isLoad = false;
	}

	/**
	 * 点击监听
	 *
	 */
	class Click implements View.OnClickListener {

		ViewHolder mHolder;
		int position;
		int type;

		public Click(ViewHolder mHolder, int position, int type) {
			this.position = position;
			this.type = type;
			this.mHolder = mHolder;
		}

		@Override
		public void onClick(View arg0) {
			final NewsEntity news = getItem(position);
			switch (type) {
			case 0:// 点赞
				// A praise goes through only when the entry is neither liked nor disliked;
				// otherwise a toast says it was already liked.
				if (!news.isGood && !news.isBad) {
					// 点赞数目更新
					news.setPraiseCnt(news.getPraiseCnt() + 1);
					GoodBadReq goodReq = new GoodBadReq(4, 0,
							news.getId());
					String postData = JsonUtils.toJson(goodReq).toString();
					// 发表点赞
					commentHandler.request(new LReqEntity(
							Common.URL_PRAISE_OR_TRAMP,
							null, postData), 6004);
					// Marking isGood before updateView makes the redraw show the pressed icon and
					// the raised count.
					news.isGood = true;
					newsCacheManager.updatePraiseCnt(5, news.getId());
					updateView(position + 1);
					AnimationTools.scaleAnimation(mHolder.item_good);
				} else {
					T.ss("您已经赞过");
				}
				break;
			case 8://更多评论
				// With no stored user id the user is sent to log in and the comments screen is not
				// opened.
				if(TextUtils.isEmpty(sp.getString("user_id"))){
					Intent loginIntent=new Intent(context, LoginActivity.class);
					context.startActivity(loginIntent);
				}else{
					Intent comtIntent = new Intent(context,
							CommentsDetailActivity.class);
					// The channel type is set on the entry itself before it is put into the
					// intent.
					news.setChannelType("8");
					comtIntent.putExtra("news", news);
					context.startActivity(comtIntent);
				}
				break;
			case 3:// 分享

				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onException(ILNetwork.LReqResultState state, int status) {

	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 修正颜色
	 *
	 * @param holder
	 */
	private void changeColor(ViewHolder holder) {
		// Mode 0 gives day colors and 1 night colors; any other stored value leaves the row's
		// current colors as they are.
		int mode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
		switch (mode) {
		case 0:// 白天模式
			holder.bottom_layout
					.setBackgroundResource(R.color.beautiful_item_bottom_day);
			holder.item_good.setTextColor(context.getResources().getColor(
					R.color.item_title_normal));
			holder.item_comments.setTextColor(context.getResources().getColor(
					R.color.item_title_normal));
			break;
		case 1:
			holder.bottom_layout
					.setBackgroundResource(R.color.beautiful_item_bottom_night);
			holder.item_good.setTextColor(context.getResources().getColor(
					R.color.item_title_normal_night));
			holder.item_comments.setTextColor(context.getResources().getColor(
					R.color.item_title_normal_night));
			break;

		default:
			break;
		}
	}

}
