/*
 * Binds NewsEntity items into financenews_item rows. Picasso either shows the item's first image
 * or clears the image slot, the title is parsed as HTML and coloured by the read flag, and comment
 * and praise counts are shown as text. Rows keep their child views in a ViewHolder stored in the
 * tag. The XListView given to the constructor lets updateView restyle a visible row in place, and
 * Click removes an item from both the news cache and the adapter data.
 */
package com.finance.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OtherNewsAdapter extends LBaseAdapter<NewsEntity> {

	private Context context;
	private XListView mListView;
	private LayoutInflater inflater = null;
	private NewsCacheManager newsCacheManager;
	private FinalBitmap finalBitmap;
	private int imageWidth;
	private int imageHeight;
	private int showType;

	int lineCount = 0;
	private float imgScale = 1.336f;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public OtherNewsAdapter(Context context, List<NewsEntity> listData,
			XListView mListView) {
		super(context, listData, true);
		inflater = LayoutInflater.from(context);
		newsCacheManager = NewsCacheManager.getInstance();
		this.mListView = mListView;
		this.context = context;
		finalBitmap = MApplication.get().getFinalBitmap();
		// Thumbnail width is a third of the screen less 40dp, and the height divides that width by
		// imgScale; a 1080px screen at density 3 gives 320 by 239.
		imageWidth = (CommonUtil.getDisWidth() - CommonUtil.dp2px(20 + 10 + 10)) / 3;
		imageHeight = (int) (imageWidth / imgScale);
		imageLoader = getAdapter().getImageLoader();
		options = getAdapter().getImageOptions(R.drawable.img_loading);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row. Recycled rows reuse the holder in
		// their tag, which is why every bind either loads the image or clears it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.financenews_item, parent,
					false);
			holder = initViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final NewsEntity entity = getItem(position);
		changeColor(holder, entity);
		// The image loads only when the mode is non-zero, and then getImages() must hold at least
		// one entry. With mode 0 this bind cancels any pending load and clears imageNews.
		if(entity.getImageMode() != 0){
			Picasso.with(context).load(entity.getImages().get(0)).placeholder(R.drawable.fin_news_empty).error(R.drawable.fin_news_empty).fit().centerCrop().into(holder.imageNews);
		} else {
			Picasso.with(context).cancelRequest(holder.imageNews);
			holder.imageNews.setImageDrawable(null);
		}
		
		// Html.fromHtml renders tags and entities in the title as styled text.
		holder.tvTitle.setText(Html.fromHtml(entity.getTitle()));
		
		// Both branches set a colour, so a recycled row never keeps the previous item's read
		// state.
		if (!entity.isRead()) {// 未读
			holder.tvTitle.setTextColor(context.getResources().getColor(
					R.color.item_title_normal));
		}else{
			holder.tvTitle.setTextColor(context.getResources().getColor(
					R.color.item_title_normal_readed));
		}
		
		// Concatenating with "" makes a String, so setText shows the count as text.
		holder.tvComment.setText(entity.getCommentCnt()+"");
		holder.tvParse.setText(entity.getPraiseCnt()+"");
		return convertView;
	}
	
	
	private ViewHolder initViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.imageNews = (ImageView) convertView.findViewById(R.id.image_news);
		holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
		holder.tvCrate = (TextView) convertView.findViewById(R.id.date_time);
		holder.tvParse = (TextView) convertView.findViewById(R.id.parse_count);
        holder.tvComment = (TextView) convertView.findViewById(R.id.comment_count);
		return holder;
	}


	/**
	 * Deletes the item at the captured position from the news cache by its id, then drops it from
	 * the adapter data and refreshes. The position is fixed at construction, so it must still
	 * match the item when clicked.
	 */
	class Click implements android.view.View.OnClickListener {

		int position;

		public Click(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			NewsEntity newsEntity = OtherNewsAdapter.this.getItem(position);
			newsCacheManager.deleteCachedNewsById(newsEntity.getId());
			getAdapter().delData(position);
			notifyDataSetChanged();
		}

	}
    
	static class ViewHolder {
        ImageView imageNews;
        TextView tvTitle,tvComment,tvParse,tvCrate;
    }

	/**
	 * Acts only for a position inside the visible range; getChildAt takes the offset from the
	 * first visible position, so position 7 with first visible 5 picks child 2. That child's title
	 * turns item_title_disabled, and the item at position - 2 is read back.
	 */
	public void updateView(int position) {
		int first = mListView.getFirstVisiblePosition();
		int last = mListView.getLastVisiblePosition();
		if (position >= first && position <= last) {
			View view = mListView.getChildAt(position - first);
			ViewHolder holder = (ViewHolder) view.getTag();

			holder = initViewHolder(view);
			int titleResOff = context.getResources().getColor(R.color.item_title_disabled);
			holder.tvTitle.setTextColor(titleResOff);

			final NewsEntity entity = getItem(position - 2);
			changeColor(holder, entity);
		}
	}


	public void setShowType(int showType) {
		this.showType = showType;
	}

	@Override
	public void onException(ILNetwork.LReqResultState state, int reqId) {

	}

	private void changeColor(ViewHolder holder, NewsEntity entity) {

	}

	/**
	 * Returns the mark drawable for codes 1, 2 and 5, and -1 for any other code.
	 */
	public int getAltMarkResID(int altMark) {
		int markId = -1;
		switch (altMark) {
		case 1:
			markId = R.drawable.mark_recom;
			break;
		case 2:
			markId = R.drawable.mark_hot;
			break;
		case 5:
			markId = R.drawable.mark_promote;
			break;
		default:
			break;
		}

		return markId;
	}

}
