/*
 * Binds each news entity to a row that shows its title, image, praise and trample counts and
 * comment count, coloured for the stored day or night theme. Each praise or trample button gets a
 * Click listener bound to its row's position. On the first vote for an entity, the listener raises
 * the local count, sends a request through the comment handler, updates the news cache and sets
 * the entity's flag. After that, any further tap on either button only shows a toast. updateView
 * redraws one visible row in place from its entity. The scroll callbacks do nothing.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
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
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.utils.AnimationTools;
import com.cyrevan.utils.JsonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FunnyAdapter extends LBaseAdapter<NewsEntity> implements AbsListView.OnScrollListener{
	Context   context;
	/**
	 * Set only by initHandler, and Click.onClick calls request on it with no null check, so
	 * initHandler must run before the first vote tap.
	 */
	CommentHandler commentHandler;
	LayoutInflater inflater = null;
	ImageLoader imageLoader = MApplication.get().getImageLoader();
	/**
	 * Used only by updateView to turn an adapter position into one of the list's visible child
	 * views.
	 */
	private XListView mListView;
	/**
	 * Shared cache singleton that gets the same vote as the server request, so cached entries keep
	 * the new count.
	 */
	private NewsCacheManager newsCacheManager;
	AsyncHttpClient asyncHttpClient;
	
	public FunnyAdapter(Context c,List<NewsEntity> news,XListView listView) {
		super(c, news, true);
		this.context=c;
		inflater=LayoutInflater.from(c);
		this.mListView = listView;
		newsCacheManager = NewsCacheManager.getInstance();
		asyncHttpClient = new AsyncHttpClient();
	}

	/**
	 * Must be called after construction and before any praise or trample button is tapped.
	 */
	public void initHandler(CommentHandler handler){
		this.commentHandler=handler;
	} 
	
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		NewsEntity entity = getItem(position);
		// A row is inflated and its holder is built only when no recycled view is given; otherwise
		// the holder comes back from the view's tag.
		if (view == null) {
			view=inflater.inflate(R.layout.funny_list_item, null);
			holder=new ViewHolder();
			initHolder(holder, view);
			view.setTag(holder);
		} else {
			holder=(ViewHolder) view.getTag();
		}
		holder.item_title.setText(entity.getTitle());
		MApplication.get().getFinalBitmap().display(holder.item_img, entity.getImage(), -1);
		
		// Both branches set an icon, so a recycled row that showed a pressed icon for another
		// entity is reset.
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
		// New listeners are made on every bind so that the captured position matches the entity
		// now in this row.
		holder.item_good.setOnClickListener(new Click(holder, position, 0));
		holder.item_bad.setOnClickListener(new Click(holder, position, 1));

		holder.item_good.setText(entity.getPraiseCntStr());
		holder.item_bad.setText(entity.getTrampleCntStr());
		holder.item_comments.setText(entity.getCommentCntStr()+" 跟帖");
		// The theme is applied last on every bind, so a theme change shows as rows are rebound.
		changeColor(holder);
		return view;
	}
	@Override
	public void onException(ILNetwork.LReqResultState vState, int method) {
		
	}
	
	//更换底色
	private void changeColor(ViewHolder holder){
		// Reads the stored theme on every call: 1 selects night colours and 0 selects day colours.
		// Any other value leaves the row's colours unchanged.
		int return_data = LSharePreference.getInstance(context).getInt(
				"theme_mode", 0);
		
		if(return_data == 1){
			holder.bottom_layout.setBackgroundResource(R.color.edt_bg_night);
			holder.llyt.setBackgroundResource(R.color.corlor_app_bg_night);
			holder.item_title.setTextColor(context.getResources().getColor(
					R.color.edt_textcolor_night));
			holder.item_comments.setTextColor(context.getResources().getColor(
					R.color.edt_textcolor_night));
			holder.item_layout.setBackgroundResource(R.color.corlor_app_bg_night);
		}else if (return_data == 0) {
			holder.bottom_layout.setBackgroundResource(R.color.joker_toobar_bg);
			holder.llyt.setBackgroundResource(R.color.normal_layout);
			holder.item_title.setTextColor(context.getResources().getColor(
					R.color.edt_textcolor));
			holder.item_comments.setTextColor(context.getResources().getColor(
					R.color.edt_textcolor));
			holder.item_layout.setBackgroundResource(R.color.normal_layout);
		}
	}

	/**
	 * Filled once per inflated row by initHolder and kept in the view's tag, so later binds skip
	 * the view lookups.
	 */
	static class ViewHolder{
		CircleImageView user_head;	
		TextView item_from;
		TextView item_time;
		ImageView item_img;
		TextView item_title;
		TextView item_report;
		TextView item_good,item_comments;
		TextView item_bad;
		RelativeLayout bottom_layout;
		LinearLayout llyt,item_layout;
	}
	
	/**
	 * Every id looked up here must exist in funny_list_item; a missing one leaves its field null
	 * and getView fails when it sets that field.
	 */
	private void initHolder(ViewHolder holder, View convertView){
		holder.item_title=(TextView)convertView.findViewById(R.id.item_title);
		holder.user_head = (CircleImageView) convertView
				.findViewById(R.id.user_head);
		holder.item_img=(ImageView)convertView.findViewById(R.id.item_img);
		holder.item_from=(TextView)convertView.findViewById(R.id.item_from);
		holder.item_time=(TextView)convertView.findViewById(R.id.item_time);
		holder.item_report=(TextView)convertView.findViewById(R.id.item_report);
		holder.item_good = (TextView) convertView
				.findViewById(R.id.item_good);
		holder.item_bad = (TextView) convertView.findViewById(R.id.item_bad);
		holder.bottom_layout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
		holder.llyt = (LinearLayout)convertView.findViewById(R.id.funny_llyt);
		holder.item_layout = (LinearLayout)convertView.findViewById(R.id.item_layout);
		holder.item_comments = (TextView)convertView.findViewById(R.id.item_comments);
	}

	//更新列表项
	public void updateView(int pos){
		// The early return skips rows that are off screen; they get their current state when
		// getView binds them on the next scroll.
		int firstPos = mListView.getFirstVisiblePosition();
		int lastPos = mListView.getLastVisiblePosition();
		
		if(pos<firstPos || pos>lastPos)
			return;
		
		// Child views are indexed from the first visible row; for example, firstPos 5 and pos 7
		// give child index 2.
		View convertView = mListView.getChildAt(pos - firstPos);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		initHolder(holder, convertView);
		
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
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	/**
	 * 自定义OnClickListener
	 */
	class Click implements View.OnClickListener{

		/**
		 * Holds the row position at bind time, the button type (0 for praise, 1 for trample) and
		 * the row's holder, so onClick can update that row directly.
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
			// The entity is looked up when the click happens, so it reflects any flag set by an
			// earlier click.
			NewsEntity entity = getItem(position);
			switch (type) {
			case 0:
				// One vote per entity: a vote in either direction blocks both buttons, because
				// both checks read the same two flags stored on the entity.
				if (!entity.isGood && !entity.isBad) {
					// The count is raised before the text is set from getPraiseCntStr below.
					entity.setPraiseCnt(entity.getPraiseCnt()+1);
					// The second argument is 0 for praise and 1 in the trample branch, matching
					// this listener's type.
					GoodBadReq knockInfo = new GoodBadReq(Integer.valueOf(2), Integer.valueOf(0), entity.getId());
					String js = JsonUtils.toJson(knockInfo).toString();
					LReqEntity req_goodbad = new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, js);
					commentHandler.request(req_goodbad, 6004);
					
					//更新数据库中的赞值
					newsCacheManager.updatePraiseCnt(3, entity.getId());
					
					// The row is changed directly instead of through notifyDataSetChanged; getView
					// shows the same state later because it reads this flag.
					entity.isGood = true;
					mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press,0,0,0);
					mHolder.item_good.setText(entity.getPraiseCntStr());
					AnimationTools.scaleAnimation(mHolder.item_good);
				}else {
					// isGood is checked first, so the toast says which vote was already cast, not
					// which button was tapped.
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
					
					GoodBadReq knockInfo = new GoodBadReq(Integer.valueOf(2), Integer.valueOf(1), entity.getId());
					String js = JsonUtils.toJson(knockInfo).toString();
					LReqEntity req_goodbad = new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, js);
					commentHandler.request(req_goodbad, 6004);
					
					//更新数据库中的踩值
					newsCacheManager.updateTrampeCnt(3, entity.getId());
					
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
}
