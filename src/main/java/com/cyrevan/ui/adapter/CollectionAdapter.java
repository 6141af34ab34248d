/*
 * Swipe-to-delete list of collected news items built on BaseSwipeAdapter. generateView inflates a
 * row, builds its holder, sets the swipe direction and applies night colours once. fillValues then
 * binds title, praise count, images, read state and date each time a row is shown. The delete
 * button removes the item locally, closes the swipe, refreshes the list and then sends a
 * cancel-collect request through the UserHandler given to initHandler. Images show as none, one
 * large left image, or a row of up to three.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.bitmap.FinalBitmap;
import com.LBase.entity.LReqEntity;
import com.LBase.net.ILNetwork;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.CollectNewsReq;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.custom.ZListView.adapter.BaseSwipeAdapter;
import com.cyrevan.ui.custom.ZListView.enums.DragEdge;
import com.cyrevan.ui.custom.ZListView.enums.ShowMode;
import com.cyrevan.ui.custom.ZListView.widget.ZSwipeItem;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.DateUtil;
import com.cyrevan.utils.JsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectionAdapter extends BaseSwipeAdapter{
	/**
	 * Shared by generateView and fillValues and overwritten on each call, so it only refers to the
	 * row currently being built or bound.
	 */
	private ViewHolder mHolder;
	private LayoutInflater inflater=null;
	private Context mContext;
	private FinalBitmap finalBitmap;
	private ImageLoader imageLoader;
	private UserHandler userHandler;
	

	public CollectionAdapter(Context cnt, List<NewsEntity> list) {
		super(cnt, list, true);
		this.mContext = cnt;

		inflater=LayoutInflater.from(cnt);
		finalBitmap = MApplication.get().getFinalBitmap();
	}
	/**
	 * Must be called before any delete tap, since Click sends its request through this handler.
	 */
	public void initHandler(UserHandler userHandler){
		this.userHandler = userHandler;
	}
	@Override
	public View generateView(int position, ViewGroup parent) {
		View view = inflater.inflate(R.layout.collection_list_item, null);
		mHolder = new ViewHolder();
		mHolder.item_divider = view.findViewById(R.id.item_divider);
		mHolder.news_layout = (LinearLayout) view.findViewById(R.id.news_layout);
		mHolder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
		
		mHolder.info_layout = (RelativeLayout) view.findViewById(R.id.info_layout);
		mHolder.item_title = (TextView) view.findViewById(R.id.item_title);
		mHolder.news_from = (TextView) view.findViewById(R.id.news_from);
		mHolder.comment_count = (TextView) view
				.findViewById(R.id.comment_count);
		//左侧的单张图
		mHolder.left_image = (ImageView) view.findViewById(R.id.left_image);
		//三张图布局
		mHolder.images_layout = (LinearLayout) view.findViewById(R.id.images_layout);
		mHolder.item_image_0 = (ImageView) view.findViewById(R.id.item_image_0);
		mHolder.item_image_1 = (ImageView) view.findViewById(R.id.item_image_1);
		mHolder.item_image_2 = (ImageView) view.findViewById(R.id.item_image_2);
		// 时间标题
		mHolder.mNewsTime = (TextView) view.findViewById(R.id.tv_news_time);
		mHolder.swipeItem = (ZSwipeItem) view.findViewById(R.id.swipe_item);
		//删除
		mHolder.del = (LinearLayout) view.findViewById(R.id.ll);
		// Each row is dragged from its right edge in LayDown mode to reveal the delete area.
		mHolder.swipeItem.setShowMode(ShowMode.LayDown);
		mHolder.swipeItem.setDragEdge(DragEdge.Right);
		view.setTag(mHolder);
		// Night colours are applied only when a row is created, and only for theme value 1. A row
		// built under one theme keeps those colours when rebound.
		changeColor(mHolder);
		return view;
	}
	
	private void changeColor(ViewHolder mHolder){
		int theme = LSharePreference.getInstance(mContext).getInt("theme_mode",0);
		switch (theme) {
		case 1:
				mHolder.comment_count.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
				mHolder.item_title.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
				mHolder.mNewsTime.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
				mHolder.news_from.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
				mHolder.news_layout.setBackgroundResource(R.color.corlor_app_bg_night);
				mHolder.item_divider.setBackgroundResource(R.color.normal_line_night);
			break;
		}
	}
	@Override
	public void fillValues(int position, View view) {
		// The holder is read back from the tag because mHolder may still point at another row.
		mHolder = (ViewHolder) view.getTag();
		NewsEntity ent = (NewsEntity) getItem(position);
		mHolder.item_title.setText(ent.getTitle());
		mHolder.comment_count.setText("围观" + ent.getPraiseCntStr());
		//三张图片显示
		List<String> images = ent.getImages();
		// A null or empty image list hides both image areas. The top margin of info_layout is left
		// as it was.
		if (images == null || images.isEmpty()) {
			mHolder.left_image.setVisibility(View.GONE);
			mHolder.images_layout.setVisibility(View.GONE);
		} else {
			// A single image uses the left image with a 20dp top margin on the info block.
			if(images.size()==1){//只有一张图片
				mHolder.images_layout.setVisibility(View.GONE);
				mHolder.left_image.setVisibility(View.VISIBLE);
				finalBitmap.display(mHolder.left_image, images.get(0));
				//显示左侧图片时，上边距为20
				CommonUtil.setMargins(mHolder.info_layout, 0, CommonUtil.dp2px(20), 0, 0);
			}else{//有多图
				// This branch runs only with two or more images. With exactly two, slot 2 is
				// cleared so a recycled row does not show a stale third picture.
				mHolder.left_image.setVisibility(View.GONE);
				mHolder.images_layout.setVisibility(View.VISIBLE);
				finalBitmap.display(mHolder.item_image_0, images.get(0));
				finalBitmap.display(mHolder.item_image_1, images.get(1));
				if (images.size() > 2) {
					finalBitmap.display(mHolder.item_image_2, images.get(2));
				} else {
					mHolder.item_image_2.setImageDrawable(null);
				}
				// The three-image row uses a 5dp top margin instead of the 20dp used with a left
				// image.
				CommonUtil.setMargins(mHolder.info_layout, 0, CommonUtil.dp2px(5), 0, 0);
			}
		}
		// Unread items put their layout in the selected state, so a state-based background can
		// style them apart from read ones.
		if (!ent.isRead()) {
			mHolder.item_layout.setSelected(true);
		} else {
			mHolder.item_layout.setSelected(false);
		}
		// A new listener bound to this row's holder and position replaces the one from the
		// previous bind.
		mHolder.del.setOnClickListener(new Click(mHolder, position));
		// Seqence is read as milliseconds and shown as month and day. When it is null the time
		// text is cleared.
		if(ent.getSeqence()!=null)
			mHolder.mNewsTime.setText(DateUtil.getDateTimeByFormatAndMs(ent.getSeqence(),"MM月dd日"));
		else
			mHolder.mNewsTime.setText("");
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe_item;
	}

	@Override
	public void onException(ILNetwork.LReqResultState type, int what) {
		
	}

	/**
	 * Holds the holder and position captured at bind time, so a delete acts on the row that was
	 * tapped.
	 */
	class Click implements View.OnClickListener{
		ViewHolder holder;
		int position;
		public Click(ViewHolder holder, int position) {
			this.position=position;
			this.holder=holder;
		}
		@Override
		public void onClick(View v) {
			// The entity is read before delData, because afterwards the same position refers to
			// the next item.
			NewsEntity ent = (NewsEntity) getItem(position);
			getAdapter().delData(position);
			holder.swipeItem.close();
			// The list is refreshed at once, so the row disappears before the request is sent.
			// onException is empty, so a failed request does not restore it.
			notifyDataSetChanged();
			// The body is the JSON of a CollectNewsReq holding the item's news id. It is posted to
			// the cancel-collect URL with request code 1012.
			String json = JsonUtils.toJson(new CollectNewsReq(ent.getNewsId())).toString();
			userHandler.request(new LReqEntity(Common.URL_CANCEL_COLLECT, null, json), 1012);
		}
		
	}

	static class ViewHolder {// 资讯Item组件
		LinearLayout news_layout;
		RelativeLayout info_layout;
		LinearLayout images_layout;
		TextView item_title;
		TextView comment_count;
		TextView news_from;
		ImageView left_image;
		ImageView item_image_0;
		ImageView item_image_1;
		ImageView item_image_2;
		View item_divider;
		TextView mNewsTime;
		LinearLayout del;
		ZSwipeItem swipeItem;
		LinearLayout item_layout;
	}


}
