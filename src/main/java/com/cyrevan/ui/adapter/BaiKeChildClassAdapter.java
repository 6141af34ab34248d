/*
 * Fills rows of child classes, each with a logo image and a class name, keeping the row's views in
 * a ViewHolder stored in its tag so recycled rows skip findViewById. The image gets full width and
 * a fixed height worked out once when the adapter is created.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;
import com.cyrevan.bean.BaikeChildClassBean;
import com.cyrevan.utils.CommonUtil;
import com.squareup.picasso.Picasso;

public class BaiKeChildClassAdapter extends LBaseAdapter<BaikeChildClassBean> {

	/**
	 * A third of the screen width after 110dp is taken off: on a 1080px-wide screen where dp2px
	 * gives 330px, (1080 - 330) / 3 = 250px.
	 */
	int itemWidth = ((CommonUtil.getDisWidth() - CommonUtil.dp2px(110)) / 3);

	public BaiKeChildClassAdapter(Context context) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_baike_child_class, null);
			ViewHolder holder = new ViewHolder();
			holder.ivChildImg = (ImageView) convertView.findViewById(R.id.iv_child_img);
			holder.tvChildName = (TextView) convertView.findViewById(R.id.tv_child_name);
			// Only newly inflated rows get these layout params; recycled rows keep the ones they
			// got when they were inflated.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, itemWidth);
			holder.ivChildImg.setLayoutParams(lp);
			convertView.setTag(holder);
		}
		initializeViews(getItem(position), (ViewHolder) convertView.getTag());
		return convertView;
	}

	private void initializeViews(BaikeChildClassBean baikeChildClassBean, ViewHolder holder) {
		// With an empty logo no image is loaded. A recycled row then has its pending load
		// cancelled and its image cleared.
		if (!TextUtils.isEmpty(baikeChildClassBean.getLogo())) {
			Picasso.with(getAdapter().getContext()).load(baikeChildClassBean.getLogo()).placeholder(R.drawable.detail_loading).into(holder.ivChildImg);
		} else {
			Picasso.with(getAdapter().getContext()).cancelRequest(holder.ivChildImg);
			holder.ivChildImg.setImageDrawable(null);
		}
		// The name is set on every bind, so a recycled row never keeps the previous class's name.
		holder.tvChildName.setText(baikeChildClassBean.getClassName());
	}

	protected class ViewHolder {
		private ImageView ivChildImg;
		private TextView tvChildName;
	}

}
