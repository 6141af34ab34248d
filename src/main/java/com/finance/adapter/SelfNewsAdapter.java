/*
 * Binds news entries to list rows. getView reuses or inflates a row and keeps its child views in a
 * ViewHolder stored as the view's tag. It then fills the row with a Picasso thumbnail, the
 * HTML-rendered title tinted by read state, and the comment and praise counts. updateView restyles
 * a single row already on screen by turning a list position into a child index and, past two
 * header rows, into a data index. Click removes an entry from both the news cache and the adapter
 * data and then refreshes the list, and getAltMarkResID maps a mark code to a drawable.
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

public class SelfNewsAdapter extends LBaseAdapter<GeNewsBean>{

	private LayoutInflater inflater = null;
	int lineCount = 0;
	private XListView mListView;
	private NewsCacheManager newsCacheManager;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	/**
	 * Width-to-height ratio for the thumbnails; the constructor divides the computed width by it
	 * to get the height.
	 */
	private float imgScale = 1.336f;
	
	private int showType;
	
	private Context context;
	
	private int imageWidth, imageHeight;
	
	private FinalBitmap finalBitmap;
	public SelfNewsAdapter(Context context, List<GeNewsBean> data,XListView mListView) {
		super(context, data, true);
		inflater = LayoutInflater.from(context);
		newsCacheManager = NewsCacheManager.getInstance();
		options = getAdapter().getImageOptions(R.drawable.img_loading);
		imageLoader = getAdapter().getImageLoader();
		this.mListView = mListView;
		this.context = context;
		finalBitmap = MApplication.get().getFinalBitmap();
		
		// 计算图片尺寸
		imageWidth = (CommonUtil.getDisWidth() - CommonUtil.dp2px(40)) / 3;	
		// The width above splits the display width, less 40 dp, into three. For example, a 1080 px
		// display where 40 dp comes to 120 px gives (1080 - 120) / 3 = 320 px wide, and (int)(320
		// / 1.336) = 239 px high after the cast truncates.
		imageHeight = (int)(imageWidth / imgScale);
		
	}
	@Override
	public void onException(ILNetwork.LReqResultState state, int requestType) {
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		
		// A null convertView means there is no row to recycle; otherwise the holder saved in its
		// tag spares repeated findViewById lookups.
		if (convertView == null) {
			// 获得布局和布局内的控件
			view = inflater.inflate(R.layout.financenews_item, parent, false);
			holder = initViewHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		GeNewsBean mNewsContent = getItem(position);
	
		changeColor(holder,mNewsContent);
		
		// Null and empty image URLs both fall through to the else branch.
		if (mNewsContent.getImage() != null&&!mNewsContent.getImage().equals("")) {
			// fit().centerCrop() scales the image to the ImageView's measured size; the
			// placeholder shows while loading and the same drawable shows if the load fails.
			Picasso.with(context).load(mNewsContent.getImage()).placeholder(R.drawable.fin_news_empty).error(R.drawable.fin_news_empty).fit().centerCrop().into(holder.imageNews);
		} else {
			// Cancelling first matters on a recycled row: a load still pending for the row's
			// previous item would otherwise finish later and overwrite the empty-state image.
			Picasso.with(context).cancelRequest(holder.imageNews);
			holder.imageNews.setImageResource(R.drawable.fin_news_empty);
		}
		
		// 设置列表项
		holder.tvTitle.setText(Html.fromHtml(mNewsContent.getTitle()));		
		
		// The title color is chosen from read state on every bind, so a recycled row never keeps
		// the previous item's color.
		if (!mNewsContent.isRead()) {
			holder.tvTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));			
		} else {
			holder.tvTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal_readed));
		}
			
		// 评论数和赞数
		holder.tvComment.setText(""+mNewsContent.getCommentCnt());
		// The counts are concatenated onto an empty string so setText receives text; an int passed
		// directly would be taken as a string resource ID.
		holder.tvParse.setText(""+mNewsContent.getPraiseCnt());
		
		return view;
	}
	
	/**
	 * Finds the row's child views by id; getView keeps the result as the row's tag, while
	 * updateView calls it again on a row that is already inflated.
	 */
	private ViewHolder initViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.imageNews = (ImageView)view.findViewById(R.id.image_news);
		holder.tvTitle = (TextView)view.findViewById(R.id.title);
		holder.tvCrate = (TextView)view.findViewById(R.id.date_time);
		holder.tvParse   = (TextView)view.findViewById(R.id.parse_count);
		holder.tvComment = (TextView)view.findViewById(R.id.comment_count);
		return holder;
	}

	
	/**
	 * Acts only on rows currently on screen; an index outside the first-to-last visible range
	 * returns without change. Children are counted from the first visible row, so with first
	 * visible 3 and itemIndex 5 it restyles child 2 and reads data item 3.
	 */
	public void updateView(int itemIndex) {
        
        int visiblePosition = mListView.getFirstVisiblePosition(); 
        int lastPosition = mListView.getLastVisiblePosition();
        if (itemIndex < visiblePosition || itemIndex > lastPosition)
        	return;
        View view = mListView.getChildAt(itemIndex - visiblePosition);
        ViewHolder holder = (ViewHolder) view.getTag();
        // The views are looked up again from the row rather than read from its tag, and the title
        // is then given the disabled color.
        ViewHolder holder1 = initViewHolder(view);
        
        int color = context.getResources().getColor(R.color.item_title_disabled);
        holder1.tvTitle.setTextColor(color);
        // 列表位置包含两个头部视图
        GeNewsBean mNewsContent = getItem(itemIndex - 2);

        changeColor(holder1,mNewsContent);
	}
	
	static class ViewHolder {	
		ImageView imageNews;				// 图片图标
		TextView  tvTitle;					// 标题文本框
		TextView  tvParse;					// 赞
		TextView  tvComment;				// 评论
		TextView  tvCrate;				// 日期
	}  
	
	/**
	 * Listener bound to one data position. onClick evicts the entry's cached copy by id, removes
	 * the entry from the adapter data, and then notifies the list so it redraws without that
	 * entry; the item is cast to NewsEntity to read its id.
	 */
	class Click implements View.OnClickListener{
		int position;
		public Click(int position){
				this.position = position;
			
		}
		@Override
		public void onClick(View v) {
			NewsEntity mlocalNews = (NewsEntity)getItem(position);
			newsCacheManager.deleteCachedNewsById(mlocalNews.getId());
			getAdapter().delData(position);
			notifyDataSetChanged();
		}
				
	};

	private void changeColor(ViewHolder holder,GeNewsBean mNewsContent) {

		
		
	}

	/**
	 * Returns -1 for every code other than 1, 2 and 5, so a caller must check the result before
	 * using it as a drawable.
	 */
	public int getAltMarkResID(int altMark) {
		int altMarkResID = -1;
		switch (altMark) {
		case 1: // 推荐
			altMarkResID = R.drawable.mark_recom;
			break;
		case 2:
			altMarkResID = R.drawable.mark_hot;
			break;
		case 5:
			altMarkResID = R.drawable.mark_promote;
			break;
		}

		return altMarkResID;
	}
	
	public void setShowType(int type){
		this.showType = type;
	}
	
}
