/*
 * Binds NewsEntity items into class_item1 list rows and keeps each row's child views in a
 * ViewHolder stored in the row tag, so recycled rows skip the lookups. getView fills in the title
 * through TitleTipUtils, the region with a 全国 fallback, the channel, the publish date, up to three
 * keyword tags and an optional budget amount. It also colours the title by the item's read flag.
 * The keyword tags act as links: tapping one starts NewsListActivity with the tag's shown text, so
 * whatever binding writes into a tag is what gets searched.
 */
package com.finance.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.bitmap.FinalBitmap;
import com.LBase.net.ILNetwork;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.db.NewsCacheManager;
import com.cyrevan.ui.MApplication;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.DateTools;
import com.cyrevan.utils.DisplayUtil;
import com.cyrevan.utils.TitleTipUtils;
import com.finance.activity.NewsListActivity;
import com.finance.finbean.NewsLikeBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsListAdapter extends LBaseAdapter<NewsEntity> {

	private Context context;
	
	private List<NewsEntity> mList;
	private List<NewsLikeBean> likeListData;
	//加载图片
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private FinalBitmap finalBitmap;
	private int imageWidth;
	private int imageHeight;
	private LayoutInflater inflater = null;
	private NewsCacheManager newsCacheManager;
	private int showType;
	private LSharePreference sp;
	int lineCount = 0;
	private float imgScale = 1.336f;

	public NewsListAdapter(Context context, List<NewsEntity> listData) {
		super(context, listData, true);
		inflater = LayoutInflater.from(context);
		newsCacheManager = NewsCacheManager.getInstance();
		sp = LSharePreference.getInstance(context);
		mList = listData;
		this.context = context;
		
		finalBitmap = MApplication.get().getFinalBitmap();
        // Three images share the screen width less 30dp of spacing. On a 1080px screen at density
        // 3, dp2px(30) is 90, so imageWidth is (1080 - 90) / 3 = 330 and imageHeight is (int) (330
        // / 1.336) = 247.
        imageWidth = (CommonUtil.getDisWidth() - CommonUtil.dp2px(10+10+10))/3;
        imageHeight = (int) (imageWidth / imgScale);
        imageLoader = getAdapter().getImageLoader();
        options = getAdapter().getImageOptions(R.drawable.img_loading); 
        
        // Integer estimate of how many 17sp characters fit across the window less 100dp. At
        // density and font scale 3, a 1080px window gives (1080 - 300) / 51 = 15.
        mLength = (DisplayUtil.getWindowWidth(context) - DisplayUtil.dp2px(context, 50+50)) / DisplayUtil.sp2px(context, 17);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row still holds what the previous item set, so each visibility and title
		// colour below is written on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.class_item1, parent, false);
			holder = initViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final NewsEntity entity = getItem(position);
		changeColor(holder, entity);

		TitleTipUtils.titleTipUtils(context, holder.tvTitle, entity.getArticlestatus(), entity.getTitle(), 14f, 17, 8);
		//地区
		String address = entity.getRegion();
		// A null or empty region, or the exact code "00", shows 全国 instead of the raw value.
		if(!TextUtils.isEmpty(address) && !"00".equals(address))
			holder.tvContent.setText(address);
		else
			holder.tvContent.setText("全国");
		// 来源：channel
		holder.tvChannel.setText(entity.getChannelName());
		// 发布时间：
		holder.tvTime.setText("发布时间："+DateTools.getStrTime_ymd(""+entity.getSourceSequence()));
		
		// 关键词
		holder.tvTag1.setVisibility(View.VISIBLE);
		holder.tvTag2.setVisibility(View.VISIBLE);
		holder.tvTag3.setVisibility(View.VISIBLE);
		// The three tags were made visible just above because a recycled row may have hidden some,
		// and this switch hides the unused ones. A null list or size 0 hides all three, size 1
		// keeps only tvTag1, size 2 keeps tvTag1 and tvTag2, and size 3 fills all three.
		if(entity.getKeyPhases()!=null) {
		    switch (entity.getKeyPhases().size()) {
                case 0:
                    holder.tvTag1.setVisibility(View.GONE);
                    holder.tvTag2.setVisibility(View.GONE);
                    holder.tvTag3.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.tvTag1.setText(entity.getKeyPhases().get(0));
                    holder.tvTag2.setVisibility(View.GONE);
                    holder.tvTag3.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.tvTag1.setText(entity.getKeyPhases().get(0));
                    holder.tvTag2.setText(entity.getKeyPhases().get(1));
                    holder.tvTag3.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.tvTag1.setText(entity.getKeyPhases().get(0));
                    holder.tvTag2.setText(entity.getKeyPhases().get(1));
                    holder.tvTag3.setText(entity.getKeyPhases().get(2));
                    break;
                // More than three key phrases shows the first three.
                default:
                    holder.tvTag1.setText(entity.getKeyPhases().get(0));
                    holder.tvTag2.setText(entity.getKeyPhases().get(1));
                    holder.tvTag3.setText(entity.getKeyPhases().get(2));
                    break;
            }
		} else {
		    holder.tvTag1.setVisibility(View.GONE);
            holder.tvTag2.setVisibility(View.GONE);
            holder.tvTag3.setVisibility(View.GONE);
		}
		
		//预算金额
		String budgetAmount = entity.getBudgetAmount();
		// The budget row appears only for a non-empty amount that differs from the exact string
		// "0.0"; a value such as "0" or "0.00" still shows.
		if(!TextUtils.isEmpty(budgetAmount) && !"0.0".equals(budgetAmount)) {
		    holder.budgetAmountLayout.setVisibility(View.VISIBLE);
		    holder.tvBudgetAmount.setText(budgetAmount);
		} else {
		    holder.budgetAmountLayout.setVisibility(View.GONE);
		}
		
		// Both branches set a colour, so a recycled row never keeps the previous item's read
		// state.
		if (!entity.isRead()) {// 未读
			holder.tvTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
		} else {
			holder.tvTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal_readed));
		}
		
		// Listeners are set on every bind, and the handler reads the tag's text at click time, so
		// a reused row searches for the keyword it shows now.
		holder.tvTag1.setOnClickListener(view -> onStartLabeActivity(view));
        holder.tvTag2.setOnClickListener(view -> onStartLabeActivity(view));
        holder.tvTag3.setOnClickListener(view -> onStartLabeActivity(view));

		return convertView;
	}
	
	/**
	 * Opens NewsListActivity for the tapped tag's trimmed text, passed under the "lable" extra
	 * key; a blank tag starts nothing. The view must be a TextView or the cast throws.
	 */
	private void onStartLabeActivity(View view) {
        TextView textView = (TextView) view;
        String label = textView.getText().toString().trim();
        if(!TextUtils.isEmpty(label)) {
            Intent intent = new Intent(context, NewsListActivity.class);
            intent.putExtra("lable", label);
            context.startActivity(intent);
        }
    }

	private void changeColor(ViewHolder holder, NewsEntity entity) {
		LSharePreference.getInstance(context).getInt("theme_mode", 0);
	}
	
	private int mLength  = 0;
    
	/**
	 * Looks up the row's child views once, right after inflation; getView stores the result in the
	 * row tag for reuse.
	 */
	private ViewHolder initViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);//标题
		holder.budgetAmountLayout = (LinearLayout) convertView.findViewById(R.id.budgetAmountLayout);
		holder.tvBudgetAmount = (TextView) convertView.findViewById(R.id.tvBudgetAmount);//预算金额
		holder.tvTag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
		holder.tvTag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
		holder.tvTag3 = (TextView) convertView.findViewById(R.id.tv_tag3);
		holder.tvContent = (TextView) convertView.findViewById(R.id.tv_location);//地区
		holder.tvChannel = (TextView) convertView.findViewById(R.id.tv_channel);//来源：channel
		holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);//发布时间：
		
		return holder;
	}


	/**
	 * Deletes the item at the captured position from the news cache by its id, then removes it
	 * from the adapter data and refreshes the list. The position is fixed when the listener is
	 * built, so it must still point at the same item when clicked.
	 */
	class Click implements android.view.View.OnClickListener {

		int position;

		public Click(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			NewsEntity newsEntity = NewsListAdapter.this.getItem(position);
			newsCacheManager.deleteCachedNewsById(newsEntity.getId());
			getAdapter().delData(position);
			notifyDataSetChanged();
		}

	}
    
	static class ViewHolder {
		TextView tvTitle, tvContent, tvTime, tvChannel, tvBiao, tvTag1, tvTag2, tvTag3, tvTitle1;
		TextView tvBudgetAmount;//预算金额
		LinearLayout budgetAmountLayout;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	@Override
	public void onException(ILNetwork.LReqResultState state, int reqId) {

	}
	
	public void updateView(int currentIndex) {
		
	}

	/**
	 * Maps a mark code to a drawable id: 1, 2 and 5 each give a mark drawable, and any other code
	 * gives -1, which callers must test for before using it as a resource id.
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
