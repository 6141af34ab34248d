/*
 * Binds NewsEntity search results to rows showing a highlighted title, a city or region, an
 * optional budget, up to three key-phrase tags, the channel, a relative publish time and a read or
 * unread title color. The search term set by setAdapterTag goes to SerachTipUtils along with the
 * title for highlighting. A tap on the row goes to the registered item listener with its position.
 * A tap on a non-empty tag opens NewsListActivity for that phrase. Any error while binding is
 * logged, and the row is returned as far as it got.
 */
package com.bradavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.utils.DisplayUtil;
import com.cyrevan.utils.RelativeDateFormat;
import com.cyrevan.utils.SerachTipUtils;
import com.finance.activity.NewsListActivity;
import com.finance.adapter.FinanceNewsAdapter1;

import java.util.List;

/**
 * Ins搜索adapter
 */
public class InsSerachAdapter extends LBaseAdapter<NewsEntity>{

	private LayoutInflater inflater = null;
	private Context context;
	private List<NewsEntity> mList;
	/**
	 * Search term handed to SerachTipUtils with each title; it stays empty until setAdapterTag is
	 * called.
	 */
	private String tag = "";
	private FinanceNewsAdapter1.OnMyItemClickListener listener;
	private int mLength = 0;
	public InsSerachAdapter(Context context,List<NewsEntity> list) {
		super(context, list,true);
		inflater = LayoutInflater.from(context);
		this.mList = list;
		this.context = context;
		// Number of 17sp characters that fit across the window less 100dp, by integer division.
		// For example, a 1080px window with density and font scale 3 gives (1080 - 300) / 51 = 15.
		mLength = (DisplayUtil.getWindowWidth(context) - DisplayUtil.dp2px(context, 100)) / DisplayUtil.sp2px(context,17);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.class_item, parent,false);
			holder = initViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Outer guard: an exception anywhere below is logged with the class name, so a row may
		// come back half bound from its recycled state.
		try {
			NewsEntity item = getItem(position);
			String articlestatus = item.getArticlestatus();
			
			String title = item.getTitle();
			if(!TextUtils.isEmpty(title)){
				// The title is prefixed with a space before highlighting, and an empty title is
				// passed as an empty string rather than skipped.
				SerachTipUtils.titleTipUtils(context, holder.tvTitle,articlestatus,
						new StringBuilder().append(" ").append(title).toString(), tag,
						14f, 17, 8);	
			}else{
				SerachTipUtils.titleTipUtils(context, holder.tvTitle,articlestatus, "", tag,
						14f, 17, 8);
			}
			String city = item.getCity();
			// "00" is treated like an empty value: the city is shown when set, else the region,
			// else the location line is hidden.
			if(TextUtils.isEmpty(city) || "00".equals(city)){
				String region = item.getRegion();
				if(TextUtils.isEmpty(region) || "00".equals(region)){
					holder.tvContent.setVisibility(View.GONE);
				}else{
					holder.tvContent.setVisibility(View.VISIBLE);
					holder.tvContent.setText(region);
				}	
			}else{
				holder.tvContent.setVisibility(View.VISIBLE);
				holder.tvContent.setText(city);
			}
			
			try{
				String budgetAmount = item.getBudgetAmount(); 
				// An empty budget or the exact string "0.0" hides the budget line, and any
				// exception here hides it too while binding goes on.
				if(TextUtils.isEmpty(budgetAmount) || "0.0".equals(budgetAmount)){
					holder.budgetAmountLayout.setVisibility(View.GONE);
				}else{
					holder.budgetAmountLayout.setVisibility(View.VISIBLE);
					holder.tvBudgetAmount.setText(budgetAmount);
				}
			}catch(Exception e){
				holder.budgetAmountLayout.setVisibility(View.GONE);
				Log.e("tag","金额异常:"+e.toString());
			}
			
			// 1, 2 or 3 key phrases fill that many tags, and more than three fill all three with
			// the first three. Zero falls to default, which hides all three. Hidden tags are cleared so a tap on them opens
			// nothing.
			if(null != item.getKeyPhases()){
				switch(Math.min(item.getKeyPhases().size(), 3)){
				default:
					holder.tvTag1.setVisibility(View.GONE);
					holder.tvTag2.setVisibility(View.GONE);
					holder.tvTag3.setVisibility(View.GONE);
					
					holder.tvTag1.setText("");
					holder.tvTag2.setText("");
					holder.tvTag3.setText("");
					
					break;
				case 1:
					holder.tvTag1.setVisibility(View.VISIBLE);
					holder.tvTag2.setVisibility(View.GONE);
					holder.tvTag3.setVisibility(View.GONE);
					
					holder.tvTag1.setText(item.getKeyPhases().get(0));
					holder.tvTag2.setText("");
					holder.tvTag3.setText("");
					
					break;
				case 2:
					holder.tvTag1.setVisibility(View.VISIBLE);
					holder.tvTag2.setVisibility(View.VISIBLE);
					holder.tvTag3.setVisibility(View.GONE);
					
					holder.tvTag1.setText(item.getKeyPhases().get(0));
					holder.tvTag2.setText(item.getKeyPhases().get(1));
					holder.tvTag3.setText("");
					break;
				case 3:
					holder.tvTag1.setVisibility(View.VISIBLE);
					holder.tvTag2.setVisibility(View.VISIBLE);
					holder.tvTag3.setVisibility(View.VISIBLE);
					
					holder.tvTag1.setText(item.getKeyPhases().get(0));
					holder.tvTag2.setText(item.getKeyPhases().get(1));
					holder.tvTag3.setText(item.getKeyPhases().get(2));
					break;				
				}
			}else{
				holder.tvTag1.setVisibility(View.GONE);
				holder.tvTag2.setVisibility(View.GONE);
				holder.tvTag3.setVisibility(View.GONE);
				
				holder.tvTag1.setText("");
				holder.tvTag2.setText("");
				holder.tvTag3.setText("");
			}

			// A null channel name is bound as empty text.
			String channelName = item.getChannelName() == null ? "" : item.getChannelName();
			holder.tvChannel.setText(Html.fromHtml(channelName));	
			
			// The label is fixed, and the timestamp from getSourceSequence is rendered by
			// RelativeDateFormat.
			holder.tvTime.setText("发布时间："+RelativeDateFormat.format(item.getSourceSequence()));
			
			if(!item.isRead()){
				holder.tvTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal));
			}else {
				holder.tvTitle.setTextColor(context.getResources().getColor(R.color.item_title_normal_readed));
			}
			
			// The listener is replaced on each bind so a tap reports this row's position; with no
			// listener set, the tap does nothing.
			holder.clickLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.onItemClick(position);
					}
				}
			});
			
			// Each tag opens the list by its own displayed text rather than by position.
			holder.tvTag1.setOnClickListener(v->onStartLabeActivity(v));
			holder.tvTag2.setOnClickListener(v->onStartLabeActivity(v));
			holder.tvTag3.setOnClickListener(v->onStartLabeActivity(v));
		} catch (Exception e) {
			Log.e("tag",InsSerachAdapter.class.getName()+": "+e.toString());
		}
		return convertView;
	}
	
	/**
	 * Reads the tapped tag's text, trims it and starts NewsListActivity with it under the extra
	 * key "lable"; blank text starts nothing.
	 */
	private void onStartLabeActivity(View v){
		TextView tv = (TextView)v;
		String trim = tv.getText().toString().trim();
		if(!TextUtils.isEmpty(trim)){
			Intent intent = new Intent(context,NewsListActivity.class);
			intent.putExtra("lable", trim);
			context.startActivity(intent);
		}
	};
	
	private ViewHolder initViewHolder(View convertView){
		ViewHolder holder = new ViewHolder();
		holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.click_layout);
		holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		// tvTag and tvTag1 are both bound to tv_tag1.
		holder.tvTag = (TextView)convertView.findViewById(R.id.tv_tag1);
		holder.tvChannel=(TextView)convertView.findViewById(R.id.tv_channel);
		holder.tvTime=(TextView)convertView.findViewById(R.id.tv_time);
		holder.tvContent = (TextView)convertView.findViewById(R.id.tv_location);
		holder.budgetAmountLayout = (LinearLayout) convertView.findViewById(R.id.budgetAmountLayout);
		holder.tvBudgetAmount = (TextView) convertView.findViewById(R.id.tvBudgetAmount);
		
		holder.tvTag1 = (TextView)convertView.findViewById(R.id.tv_tag1);
		holder.tvTag2 = (TextView)convertView.findViewById(R.id.tv_tag2);
		holder.tvTag3 = (TextView)convertView.findViewById(R.id.tv_tag3);
		return holder;
	}
	
	static class ViewHolder{
		LinearLayout clickLayout;
		TextView tvTitle;
		TextView tvTag;
		TextView tvChannel;
		TextView tvTime;
		TextView tvContent;
		
		LinearLayout budgetAmountLayout;
		TextView tvBudgetAmount;
		
		TextView tvTag1;
		TextView tvTag2;
		TextView tvTag3;
		
	}
	
	/**
	 * Set this before the list is drawn or redrawn, since each bind reads it.
	 */
	public void setAdapterTag(String tag){
		this.tag = tag;
	}
	
	public interface OnMyItemClickListener {
        public void onItemClick(int position);
    }
	
	/**
	 * Takes FinanceNewsAdapter1's listener type; null turns row taps off.
	 */
	public void setOnMyItemClickListener(FinanceNewsAdapter1.OnMyItemClickListener listener){
		this.listener = listener;
	};

}
