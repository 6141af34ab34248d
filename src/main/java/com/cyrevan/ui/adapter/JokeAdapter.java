/*
 * Binds each news entity to a row that shows its text with HTML tags removed, praise and trample
 * counts and comment count, coloured for the stored day or night theme. The praise, trample and
 * share buttons each get a Click listener bound to the row's position. On the first vote for an
 * entity, the listener raises the count, sends a request through the comment handler, asks the
 * list to rebind, updates the cache and sets the entity's flag. updateView redraws a single
 * visible row without a full rebind.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.entity.LReqEntity;
import com.LBase.net.ILNetwork;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.db.NewsCacheManager;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.request.GoodBadReq;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.AnimationTools;
import com.cyrevan.utils.JsonUtils;

import java.util.List;

public class JokeAdapter extends LBaseAdapter<NewsEntity> implements AbsListView.OnScrollListener{
	
	Context   context;
	/**
	 * Set only by initHandler, and Click.onClick calls request on it directly, so initHandler must
	 * run before any vote tap.
	 */
	CommentHandler commentHandler;
	LayoutInflater inflater = null;
	/**
	 * Used only by updateView to find the child view for a visible position.
	 */
	private XListView mListView;
	private NewsCacheManager newsCacheManager;
	public JokeAdapter(Context c,List<NewsEntity> news,XListView listView) {
		super(c, news, true);
		this.context=c;
		inflater=LayoutInflater.from(context);
		this.mListView = listView;
		newsCacheManager = NewsCacheManager.getInstance();
	}
	
	/**
	 * Must be called before the first praise or trample tap.
	 */
	public void initHandler(CommentHandler handler){
		this.commentHandler=handler;
	} 

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view=inflater.inflate(R.layout.joke_list_item, null);
			holder=new ViewHolder();
			initViewHander(view, holder);
			view.setTag(holder);
		} else {
			holder=(ViewHolder) view.getTag();
		}
		changeColor(holder);
		NewsEntity entity = getItem(position);
		
		// Html.fromHtml removes tags and trim drops surrounding whitespace. A null body sets empty
		// text so that a recycled row does not keep the previous item's text.
		if(entity.getContent()!=null){
			holder.item_content.setText(Html.fromHtml(entity.getContent()).toString().trim());//过滤html标签
		}else{
			holder.item_content.setText("");
		}
		
		// Both icon branches are set so that a recycled row is reset to this entity's vote state.
		if (entity.isGood) {
			holder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press,0,0,0);
		}else{
			holder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good,0,0,0);
		}

		if (entity.isBad) {
			holder.item_bad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press,0,0,0);
		} else{
			holder.item_bad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad,0,0,0);
		}
		holder.item_good.setText(entity.getPraiseCntStr());
		// Listeners are rebuilt on each bind so that their captured position matches the entity
		// now in the row.
		holder.item_good.setOnClickListener(new Click(holder, position, 0));
		holder.item_bad.setOnClickListener(new Click(holder, position, 1));
		holder.item_share.setOnClickListener(new Click(holder, position, 3));
		
		holder.item_bad.setText(entity.getTrampleCntStr());
		
		holder.item_comments.setText(entity.getCommentCntStr()+" 跟贴");
		return view;
	}
	
	//更换底色
	private void changeColor(ViewHolder holder){
		// The stored theme is read on every bind: 1 selects night colours, 0 selects day colours,
		// and any other value changes nothing.
		int return_data = LSharePreference.getInstance(context).getInt("theme_mode", 0);
		if(return_data == 1){
			holder.item_llyt.setBackgroundResource(R.color.corlor_app_bg_night);
			holder.item_content.setTextColor(context.getResources().getColor(R.color.edt_textcolor_night));
			holder.bottom_layout.setBackgroundResource(R.color.divider_night);
			holder.item_comments.setTextColor(context.getResources().getColor(
					R.color.edt_textcolor_night));
		}
		if(return_data == 0){
			holder.item_llyt.setBackgroundResource(R.color.normal_layout);
			holder.item_content.setTextColor(context.getResources().getColor(R.color.edt_textcolor));
			holder.bottom_layout.setBackgroundResource(R.color.feed_hint_normal);
			holder.item_comments.setTextColor(context.getResources().getColor(
					R.color.edt_textcolor));
		}
	}
	
	/**更新列表信息
	 * @param pos
	 */
	public void updateView(int pos) {
		// The early return skips rows that are off screen; they are bound by getView when they
		// scroll back into view.
		int firstPos = mListView.getFirstVisiblePosition();
		int lastPos = mListView.getLastVisiblePosition();
		
		if(pos<firstPos || pos>lastPos)
			return;
		
		// The child index is relative to the first visible row; for example, firstPos 4 and pos 6
		// give child 2.
		View convertView = mListView.getChildAt(pos - firstPos);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		initViewHander(convertView, holder);
		NewsEntity entity = getItem(pos-1);
		if (entity.isGood) {
			holder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press,0,0,0);
			holder.item_good.setText(entity.getPraiseCntStr());
		}else{
			holder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good,0,0,0);
		}

		if (entity.isBad) {
			holder.item_bad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press,0,0,0);
			holder.item_bad.setText(entity.getTrampleCntStr());
		} else{
			holder.item_bad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad,0,0,0);
		}
		
		holder.item_comments.setText(entity.getCommentCntStr()+" 跟贴");
	}

	@Override
	public void onException(ILNetwork.LReqResultState vState, int method) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	/**
	 * Filled by initViewHander for each inflated row and kept in the view's tag for reuse.
	 */
	static class ViewHolder{
		CircleImageView user_head;	
		TextView item_from;
		TextView item_time;
		TextView item_content;
		TextView item_comments;
		TextView item_good;
		TextView item_bad;
		TextView item_share;
		RelativeLayout bottom_layout;
		LinearLayout item_llyt;
	}

	class Click implements View.OnClickListener{

		/**
		 * Holds the bound position, the button type (0 for praise, 1 for trample, 3 for share) and
		 * the row's holder.
		 */
		int position;
		int type;
		ViewHolder mHolder;
		
		public Click(ViewHolder holder, int position, int type) {
			super();
			this.position = position;
			this.type = type;
			this.mHolder = holder;
		}

		@Override
		public void onClick(View v) {
			// The entity is looked up at click time, so its vote flags reflect any earlier click.
			NewsEntity entity = getItem(position);
			switch (type) {
			case 0:
				// A vote in either direction sets a flag on the entity, and that flag blocks both
				// buttons from then on.
				if (!entity.isGood && !entity.isBad) {
					entity.setPraiseCnt(entity.getPraiseCnt()+1);
					
					// The second argument is 0 here and 1 in the trample branch, matching this
					// listener's type.
					GoodBadReq knockInfo = new GoodBadReq(Integer.valueOf(3), Integer.valueOf(0), entity.getId());
					String js = JsonUtils.toJson(knockInfo).toString();
					LReqEntity req_goodbad = new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, js);
					commentHandler.request(req_goodbad, 6004);
					// Asks the list to rebind its rows; the holder fields are also set directly
					// below.
					notifyDataSetChanged();
					
					//更新数据库中的赞值
					newsCacheManager.updatePraiseCnt(4, entity.getId());
					
					entity.isGood = true;
					mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press,0,0,0);
					mHolder.item_good.setText(entity.getPraiseCntStr());
					AnimationTools.scaleAnimation(mHolder.item_good);
				}else {
					// isGood is tested first, so the toast names the vote already cast, not the
					// button that was tapped.
					if(entity.isGood)
						T.ss("您已经赞过");
					else
						T.ss("您已经踩过");
				}
				break;

			case 1:
				if (!entity.isGood && !entity.isBad) {
					// This mirrors the praise branch, using the trample count, argument 1, the
					// cache's trample update and the isBad flag.
					entity.setTrampleCnt(entity.getTrampleCnt()+1);
					
					GoodBadReq knockInfo = new GoodBadReq(Integer.valueOf(3), Integer.valueOf(1), entity.getId());
					String js = JsonUtils.toJson(knockInfo).toString();
					LReqEntity req_goodbad = new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, js);
					commentHandler.request(req_goodbad, 6004);
					notifyDataSetChanged();
					
					//更新数据库中的踩值
					newsCacheManager.updateTrampeCnt(4, entity.getId());
					entity.isBad = true;
					mHolder.item_bad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press,0,0,0);
					mHolder.item_bad.setText(entity.getTrampleCntStr());
					AnimationTools.scaleAnimation(mHolder.item_bad);
				}else {
					if(entity.isGood)
						T.ss("您已经赞过");
					else
						T.ss("您已经踩过");
				}
				break;
			}
		}
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	/**
	 * Every id here must exist in joke_list_item; a missing one leaves its field null and binding
	 * then fails.
	 */
	private void initViewHander(View view, ViewHolder holder) {
		holder.user_head = (CircleImageView) view.findViewById(R.id.user_head);
		holder.item_from = (TextView) view.findViewById(R.id.item_from);
		holder.item_time = (TextView) view.findViewById(R.id.item_time);
		holder.item_content = (TextView) view.findViewById(R.id.item_content);
		holder.item_good = (TextView) view.findViewById(R.id.item_good);
		holder.item_bad = (TextView) view.findViewById(R.id.item_bad);
		holder.item_share = (TextView) view.findViewById(R.id.item_share);
		holder.item_llyt = (LinearLayout)view.findViewById(R.id.joke_list_llyt);
		holder.bottom_layout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
		holder.item_comments = (TextView)view.findViewById(R.id.item_comments);
	}
}
