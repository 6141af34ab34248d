/*
 * Binds GeNewsBean items into news_big_item rows. Picasso loads the item image, the title is
 * parsed as HTML and coloured by the read flag, and comment and praise counts are shown as text.
 * Each row keeps its child views in a ViewHolder stored in its tag. The XListView passed to the
 * constructor is kept so that updateView can restyle a row on screen without rebinding the whole
 * list.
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
import com.finance.finbean.GeNewsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsMessageAdapter extends LBaseAdapter<GeNewsBean> {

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

	public NewsMessageAdapter(Context context, List<GeNewsBean> listData,
			XListView mListView) {
		super(context, listData, true);
		inflater = LayoutInflater.from(context);
		newsCacheManager = NewsCacheManager.getInstance();
		this.mListView = mListView;
		this.context = context;
		finalBitmap = MApplication.get().getFinalBitmap();
		// Three images share the screen width less 40dp. On a 1080px screen at density 3 that
		// gives (1080 - 120) / 3 = 320 wide and (int) (320 / 1.336) = 239 high.
		imageWidth = (CommonUtil.getDisWidth() - CommonUtil.dp2px(20 + 10 + 10)) / 3;
		imageHeight = (int) (imageWidth / imgScale);
		imageLoader = getAdapter().getImageLoader();
		options = getAdapter().getImageOptions(R.drawable.img_loading);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its views looked up; a recycled row brings its holder
		// in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_big_item, parent,
					false);
			holder = initViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GeNewsBean entity = getItem(position);
		changeColor(holder, entity);
		// fit() waits until imageNews is measured and scales the image to its size, centerCrop
		// fills it, and fin_news_empty shows while loading and on failure. Loading into a recycled
		// ImageView replaces the request that view had before.
		Picasso.with(context).load(entity.getImage()).placeholder(R.drawable.fin_news_empty).error(R.drawable.fin_news_empty).fit().centerCrop().into(holder.imageNews);
		holder.tvTitle.setText(Html.fromHtml(entity.getTitle()));
		
		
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


	class Click implements android.view.View.OnClickListener {

		int position;

		public Click(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			NewsEntity newsEntity = (NewsEntity) NewsMessageAdapter.this.getItem(position);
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
	 * Acts only when position lies between the first and last visible positions. getChildAt counts
	 * from the first visible child, so position 7 with first visible 5 picks child 2. That child's
	 * title turns item_title_disabled, and the item read back is the one at position - 2.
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

			final GeNewsBean entity = getItem(position - 2);
			changeColor(holder, entity);
		}
	}


	public void setShowType(int showType) {
		this.showType = showType;
	}

	@Override
	public void onException(ILNetwork.LReqResultState state, int reqId) {

	}

	private void changeColor(ViewHolder holder, GeNewsBean entity) {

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
