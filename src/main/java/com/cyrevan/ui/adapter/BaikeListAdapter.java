/*
 * Binds news entries into list rows showing a share image, a title, a brief, an update time and a
 * marker icon chosen from the entry's flag. getView inflates a row and caches its views in a
 * ViewHolder only when there is no row to reuse, then initializeViews fills every shown field on
 * each bind. Each text or image whose source is empty is cleared rather than skipped, so a
 * recycled row never shows the previous entry's data.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.squareup.picasso.Picasso;

public class BaikeListAdapter extends LBaseAdapter<NewsEntity> {

	private LayoutInflater layoutInflater;

	private Context context;

	public BaikeListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.baike_list_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			viewHolder.rlytTop = (RelativeLayout) convertView.findViewById(R.id.rlyt_top);
			viewHolder.leftImage = (ImageView) convertView.findViewById(R.id.left_image);
			viewHolder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.title_layout);
			viewHolder.tvCommpanyProdouctTitle = (TextView) convertView.findViewById(R.id.tv_commpany_prodouct_title);
			viewHolder.tvCommpanyProdouctInfo = (TextView) convertView.findViewById(R.id.tv_commpany_prodouct_info);
			viewHolder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.info_layout);
			viewHolder.tvNewsTime = (TextView) convertView.findViewById(R.id.tv_news_time);
			viewHolder.ivCompanyProductType = (ImageView) convertView.findViewById(R.id.iv_company_product_type);
			convertView.setTag(viewHolder);
		}
		initializeViews(getItem(position), (ViewHolder) convertView.getTag());
		return convertView;

	}

	private void initializeViews(NewsEntity item, ViewHolder holder) {
		// A null or empty path clears the recycled row's image and any pending load.
		if (!TextUtils.isEmpty(item.getShareImage())) {
			// Picasso ties the load to the ImageView, so a recycled row's earlier request is
			// replaced by this one.
			Picasso.with(getAdapter().getContext()).load(item.getShareImage()).into(holder.leftImage);
		} else {
			Picasso.with(getAdapter().getContext()).cancelRequest(holder.leftImage);
			holder.leftImage.setImageDrawable(null);
		}

		// Title and brief may hold HTML markup, which Html.fromHtml renders as styled text. An
		// empty field clears the recycled row's old text.
		if (!TextUtils.isEmpty(item.getTitle()))
			holder.tvCommpanyProdouctTitle.setText(Html.fromHtml(item.getTitle()));
		else
			holder.tvCommpanyProdouctTitle.setText("");
		if (!TextUtils.isEmpty(item.getBrief()))
			holder.tvCommpanyProdouctInfo.setText(Html.fromHtml(item.getBrief()));
		else
			holder.tvCommpanyProdouctInfo.setText("");
		// The time string is shown as given after the label, without any parsing or formatting.
		if (!TextUtils.isEmpty(item.getUpdateTime()))
			holder.tvNewsTime.setText("发布时间：" + item.getUpdateTime());
		else
			holder.tvNewsTime.setText("");

		// The marker is set on every bind, like the text fields, so a recycled row gets the
		// current entry's marker.
		holder.ivCompanyProductType.setImageResource(this.getAltMarkResID(item.getFlag()));

	}

	/**
	 * 设置新闻标记
	 */
	public int getAltMarkResID(int flag) {
		// Only flags 1, 2 and 3 map to a drawable, e.g. flag 2 gives ic_company_product_jp; any
		// other flag, such as 0, falls through to return -1.
		switch (flag) {
		case 1:
			return R.drawable.ic_company_product_rx;
		case 2:
			return R.drawable.ic_company_product_jp;
		case 3:
			return R.drawable.ic_company_product_xp;

		default:
			break;
		}
		return -1;
	}

	/**
	 * Holds each view found when the row was inflated; initializeViews writes to the image, the
	 * three text views and the marker.
	 */
	protected class ViewHolder {
		private RelativeLayout itemLayout;
		private RelativeLayout rlytTop;
		private ImageView leftImage;
		private RelativeLayout titleLayout;
		private TextView tvCommpanyProdouctTitle;
		private TextView tvCommpanyProdouctInfo;
		private RelativeLayout infoLayout;

		private ImageView ivCompanyProductType;

		private TextView tvNewsTime;
	}

}
