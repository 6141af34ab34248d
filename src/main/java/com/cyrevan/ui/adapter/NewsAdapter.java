/*
 * Binds news entries to rows of an XListView, reusing each row's views through a ViewHolder kept
 * in the row's tag. getView picks one of two layouts for each row. Position 3 shows a favorites
 * strip when the entry's favorite type is "1". Every other row shows the standard news layout with
 * title, badge, praise count, images and time. The showType field, set from outside, chooses
 * whether images come from the entry's image list or from its share image. A delete click removes
 * the entry from the news cache and from the adapter's data, and updateView refreshes one visible
 * row in place.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.bitmap.FinalBitmap;
import com.LBase.net.ILNetwork;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.db.NewsCacheManager;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.RelativeDateFormat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends LBaseAdapter<NewsEntity> {

	private LayoutInflater inflater = null;
	int lineCount = 0;
	private int imageWidth;
	private int imageHeight;
	/**
	 * Width-to-height ratio for the thumbnails: a thumbnail's height is its width divided by this
	 * value.
	 */
	private float imgScale = 1.336f;
	private NewsCacheManager newsCacheManager;
	private XListView mListView;
	private Context context;
	private int showType;
	private FinalBitmap finalBitmap;
	private ImageLoader imageLoader = getAdapter().getImageLoader();
	private DisplayImageOptions options=getAdapter().getImageOptions(R.drawable.img_loading);
	
	public NewsAdapter(Context context, List<NewsEntity> dataList, XListView listView) {
		super(context, dataList, true);
		inflater = LayoutInflater.from(context);
		newsCacheManager = NewsCacheManager.getInstance();
		mListView = listView;
		this.context = context;
		finalBitmap = MApplication.get().getFinalBitmap();
		// 三张图并排显示时每张图的宽高
		imageWidth = (CommonUtil.getDisWidth() - CommonUtil.dp2px(40)) / 3;
		imageHeight = (int) ((float) imageWidth / imgScale);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a freshly inflated row builds a new holder. A reused row keeps the holder stored in
		// its tag, so each branch below sets visibility both ways to undo whatever the row showed
		// before.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_list_item, parent,
					false);
			// 初始化Holder对象
			holder = initViewHolder(convertView);
			convertView.setTag(holder);
		}else{			
			holder = (ViewHolder) convertView.getTag();
		}

		NewsEntity data = getItem(position);

		changeColor(holder, data);
		// Position 3 is fixed as the favorites slot. This branch reads like-list entries 0 to 2,
		// so such an entry must carry at least three of them, and getFavoriteType must be non-null
		// for every bound row.
		if(position == 3 && data.getFavoriteType().equals("1")) {
			holder.rlytTop.setVisibility(View.GONE);
			holder.linearLayout.setVisibility(View.VISIBLE);
			holder.mFavoriteName1.setText(data.getLikeList().get(0).getName());
			Picasso.with(context).load(data.getLikeList().get(0).getImage()).into(holder.mFavoriteIcon1);
			holder.mFavoriteName2.setText(data.getLikeList().get(1).getName());
			Picasso.with(context).load(data.getLikeList().get(1).getImage()).into(holder.mFavoriteIcon2);
			holder.mFavoriteName3.setText(data.getLikeList().get(2).getName());
			Picasso.with(context).load(data.getLikeList().get(2).getImage()).into(holder.mFavoriteIcon3);
		}else {
			holder.rlytTop.setVisibility(View.VISIBLE);
			holder.linearLayout.setVisibility(View.GONE);
			// Types other than 3 get a badge bitmap before the title. A null type falls through to
			// the plain title.
			if (data.getType() != null && data.getType().intValue() != 3) {
				ImageSpan alt_markImage;
				alt_markImage = new ImageSpan(
						context,
						BitmapFactory.decodeResource(context.getResources(),
								getAltMarkResID(data.getType())), ImageSpan.ALIGN_BASELINE);
				// The ImageSpan covers the four placeholder characters from 0 to 4, so the badge
				// shows in their place. The HTML title is then appended after it.
				SpannableString spanString = new SpannableString("icon");
				spanString.setSpan(alt_markImage, 0, 4,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.item_title.setText(spanString);
				holder.item_title.append(Html.fromHtml(data.getTitle()));
			} else {
				holder.item_title.setText(Html.fromHtml(data.getTitle()));
			}
		    holder.item_good.setText("围观"+data.getPraiseCntStr());

					// Values other than 0 and 1 leave the image views exactly as the reused row
					// had them.
					switch (showType) {
					case 0:
						// Image mode 0 hides both image areas and does not look at the image list.
						if (data.getImageMode() == 0) {
							holder.left_image.setVisibility(View.GONE);
							holder.images_layout.setVisibility(View.GONE);
							break;
						}
						{
							List<String> images = data.getImages();
							if (images != null && !images.isEmpty()) {
								// A single image goes to the left thumbnail. Any other count fills
								// the three-slot row from indices 0 to 2; two images leave the
								// third slot as it was.
								if (images.size() == 1) {
									holder.images_layout.setVisibility(View.GONE);
									holder.left_image.setVisibility(View.VISIBLE);
									if(!TextUtils.isEmpty(images.get(0))){
										Picasso.with(context).load(images.get(0)).into(holder.left_image);
									}
								} else {
									holder.left_image.setVisibility(View.GONE);
									holder.images_layout.setVisibility(View.VISIBLE);
									if(!TextUtils.isEmpty(images.get(0))){
										Picasso.with(context).load(images.get(0)).into(holder.item_image_0);
									}
									if(!TextUtils.isEmpty(images.get(1))){
										Picasso.with(context).load(images.get(1)).into(holder.item_image_1);
									}
									if(images.size() > 2 && !TextUtils.isEmpty(images.get(2))){
										Picasso.with(context).load(images.get(2)).into(holder.item_image_2);
									}
									CommonUtil.setMargins(holder.info_layout, 0, CommonUtil.dp2px(5), 0, 0);
								}
							} else {
								holder.left_image.setVisibility(View.GONE);
								holder.images_layout.setVisibility(View.GONE);
							}
						}
						break;
					// Mode 1 ignores the image mode and shows only the share image on the left.
					// images_layout is not changed in this case.
					case 1:
						String image = data.getShareImage();
						if (!TextUtils.isEmpty(image)) {
							holder.left_image.setVisibility(View.VISIBLE);
							Picasso.with(context).load(image).into(holder.left_image);
						}else{
							holder.left_image.setVisibility(View.GONE);							
						}
						break;
					}
					
					// 已读未读文本色处理
					if (!data.isRead()) {
						holder.item_title.setTextColor(context.getResources()
								.getColor(R.color.item_title_normal));
					} else {
						holder.item_title.setTextColor(context.getResources()
								.getColor(R.color.item_title_normal_readed));
					}
					// A new listener is created on each bind and captures this row's current
					// position, so a reused row deletes the entry it now shows.
					holder.delNews.setOnClickListener(new Click(position));
					Long time = data.getCreatedTime();
					// The time text is written only when a creation time exists.
					if (time != null){
						holder.mNewsTime.setText(RelativeDateFormat.format(time));
					}
		}
		return convertView;
	}

	/**
	 * 初始化Holder对象
	 */
	private ViewHolder initViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.mNewsFrom = (TextView) convertView.findViewById(R.id.tv_from);
		holder.mFavoriteName1 = (TextView) convertView.findViewById(R.id.favoriteName1);
		holder.mFavoriteName2 = (TextView) convertView.findViewById(R.id.favoriteName2);
		holder.mFavoriteName3 = (TextView) convertView.findViewById(R.id.favoriteName3);
		holder.mFavoriteIcon1 = (ImageView) convertView.findViewById(R.id.firstfavorite);
		holder.mFavoriteIcon2 = (ImageView) convertView.findViewById(R.id.secondfavorite);
		holder.mFavoriteIcon3 = (ImageView) convertView.findViewById(R.id.thirdfavorite);
		holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.favoritecontent);

		holder.rlytTop = (RelativeLayout) convertView.findViewById(R.id.rlyt_top);
		holder.item_layout = (RelativeLayout) convertView
				.findViewById(R.id.item_layout);
		holder.info_layout = (RelativeLayout) convertView
				.findViewById(R.id.info_layout);
		holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
		holder.item_good = (TextView) convertView.findViewById(R.id.item_good);
		holder.comment_count = (TextView) convertView
				.findViewById(R.id.comment_count);
		holder.alt_mark = (ImageView) convertView.findViewById(R.id.alt_mark);
		holder.left_image = (ImageView) convertView.findViewById(R.id.left_image);
		holder.images_layout = (LinearLayout) convertView
				.findViewById(R.id.images_layout);
		holder.item_image_0 = (ImageView) convertView
				.findViewById(R.id.item_image_0);
		holder.item_image_1 = (ImageView) convertView
				.findViewById(R.id.item_image_1);
		holder.item_image_2 = (ImageView) convertView
				.findViewById(R.id.item_image_2);
		holder.delNews = (ImageView) convertView.findViewById(R.id.del_news);
		holder.mNewsTime = (TextView) convertView.findViewById(R.id.tv_news_time);
		holder.mItemLine = convertView.findViewById(R.id.item_divider);

		// Every thumbnail slot gets the computed width and 10dp less than the computed height.
		// With the 320 x 239px example at density 3, that is 320 x 209px.
		ViewGroup.LayoutParams params = holder.left_image.getLayoutParams();
		params.width = imageWidth;
		params.height = imageHeight - CommonUtil.dp2px(10);
		holder.left_image.setLayoutParams(params);

		params = holder.item_image_0.getLayoutParams();
		params.width = imageWidth;
		params.height = imageHeight - CommonUtil.dp2px(10);
		holder.item_image_0.setLayoutParams(params);

		params = holder.item_image_1.getLayoutParams();
		params.width = imageWidth;
		params.height = imageHeight - CommonUtil.dp2px(10);
		holder.item_image_1.setLayoutParams(params);

		params = holder.item_image_2.getLayoutParams();
		params.width = imageWidth;
		params.height = imageHeight - CommonUtil.dp2px(10);
		holder.item_image_2.setLayoutParams(params);

		return holder;
	}

	/**
	 * 更新view内容
	 * 
	 * @param itemIndex
	 */
	public void updateView(int itemIndex) {

		// 可见的第一个Item Position
		int first = mListView.getFirstVisiblePosition();
		// 可见的最后一个Item Position
		int last = mListView.getLastVisiblePosition();

		// itemIndex is a ListView position that counts header rows. It is compared with the
		// visible range as is, and shifted by the header count only when the data is read.
		if (itemIndex < first || itemIndex > last) {
			// 需要更新的view不在可见范围内
			return;
		} else {
			// 根据itemIndex 显示需要更新view的相应内容。
			View view = mListView.getChildAt(itemIndex - first);
			// getChildAt counts only the children currently on screen, so itemIndex - first
			// selects the right child. The holder is then rebuilt from that child's views.
			ViewHolder holder = (ViewHolder) view.getTag();
			holder = initViewHolder(view);
			// The title switches to the disabled color on every update, before the counts are
			// rewritten.
			int color = context.getResources().getColor(
					R.color.item_title_disabled);
			holder.item_title.setTextColor(color);

			// 更新当前内容，这一块是操作视图，重新设置值
			NewsEntity data = getItem(itemIndex - mListView.getHeaderViewsCount());
			// The list position counts the list's header rows, so the entry sits that many places
			// lower.
			holder.item_good.setText("围观"+data.getPraiseCntStr());
			holder.comment_count.setText("评论"+data.getCommentCntStr());
			changeColor(holder, data);
		}
	}

	/**
	 * The new mode applies to rows as getView binds them next.
	 */
	public void setShowType(int showType){
		this.showType = showType;
	}

	private void changeColor(ViewHolder holder, NewsEntity data) {
	}

	/**
	 * 
	 * @param type
	 * @return 图标的resource ID
	 */
	public int getAltMarkResID(int type) {
		// 1 推荐图标；2 热点图标；5 促销图标
		switch (type) {
		case 1:
			return R.drawable.mark_recom;
		case 2:
			return R.drawable.mark_hot;
		case 5:
			return R.drawable.mark_promote;
		default:
			return -1;
		}

	}

	@Override
	public void onException(ILNetwork.LReqResultState resultState, int requestId) {

	}

	/**
	 * Delete handler for one row; it holds the position the row was bound with.
	 */
	class Click implements View.OnClickListener {
		int position;

		public Click(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// The entry is read before delData removes it, because its id is needed for the cache
			// delete. notifyDataSetChanged then rebinds the rows, and each later entry moves up
			// one position.
			NewsEntity data = getItem(position);
			newsCacheManager.deleteCachedNewsById(data.getId());
			getAdapter().delData(position);
			NewsAdapter.this.notifyDataSetChanged();
		}
	}

	/**
	 * ViewHolder类
	 * 
	 */
	static class ViewHolder {
		LinearLayout linearLayout;
		TextView mNewsFrom;
		TextView mFavoriteName1;
		TextView mFavoriteName2;
		TextView mFavoriteName3;
		ImageView mFavoriteIcon1;
		ImageView mFavoriteIcon2;
		ImageView mFavoriteIcon3;
		RelativeLayout item_layout;
		RelativeLayout info_layout;
		RelativeLayout rlytTop;
		TextView item_title;
		TextView item_good;
		TextView comment_count;
		ImageView alt_mark;
		ImageView left_image;
		LinearLayout images_layout;
		ImageView item_image_0;
		ImageView item_image_1;
		ImageView item_image_2;
		ImageView delNews;
		TextView mNewsTime;
		View mItemLine;
	}
}
