/*
 * Coupon list in which each row is a single image loaded through the application's FinalBitmap.
 * When a bitmap arrives, the ImageView is resized: its width becomes five sevenths of the display
 * width minus 24dp, and its height keeps the bitmap's aspect ratio.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.bitmap.listener.FinalImageLoadingListener;
import com.LBase.net.ILNetwork;
import com.aiBidding.R;
import com.cyrevan.bean.CouponListBean;
import com.cyrevan.ui.MApplication;
import com.cyrevan.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CouponAdapter extends LBaseAdapter<CouponListBean.Coupon>{
	private Context mContext;
	private ImageLoader imageLoader;

	public CouponAdapter(Context mContext, List<CouponListBean.Coupon> dataList) {
		super(mContext, dataList, true);
		this.mContext = mContext;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The holder is created once per inflated row and reused from the tag on recycled rows.
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.coupon_list_item, null);
			viewHolder=new ViewHolder();
			
			viewHolder.coupon_img=(ImageView) convertView.findViewById(R.id.coupon_img);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		final CouponListBean.Coupon coupon=getItem(position);
		MApplication.get().getFinalBitmap().display(viewHolder.coupon_img,coupon.getThumbnail(), -1, new FinalImageLoadingListener() {
			
			@Override
			public void loadFail(View view, Bitmap bitmap) {
				
			}
			
			@Override
			public void loadCompleted(View view, Bitmap bitmap) {
				// A null bitmap leaves the view unchanged, and loadFail does nothing.
				if(bitmap!=null){
					ViewGroup.LayoutParams params=view.getLayoutParams();
					float ratio=(float)bitmap.getWidth()/bitmap.getHeight();
					int padding=CommonUtil.dp2px(24);
					// 5 times the width is divided by 7 in integers. With a 1080px display and a
					// 72px padding the width is 771 - 72 = 699. For a 600x300 bitmap (ratio 2) the
					// height is then 349.
					params.width=5*CommonUtil.getDisWidth()/7-padding;
					params.height=(int)(params.width/ratio);
					view.setLayoutParams(params);
					// The view handed back is the coupon ImageView passed to display, so the cast
					// holds.
					ImageView imageView=(ImageView) view;
					imageView.setImageBitmap(bitmap);
				}
			}
		});
		return convertView;
	}
	@Override
	public void onException(ILNetwork.LReqResultState type, int what) {
		
	}
	static class ViewHolder{
		ImageView coupon_img;
	}

}
