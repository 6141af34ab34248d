/*
 * Binds NewsEntity search results into search_list_item rows showing a title, a date and a
 * combined count. getView caches its three TextViews in a ViewHolder tag. It then calls
 * chanageColor, which reads "theme_mode" from LSharePreference and applies the night text color
 * when the value is 1. onException is an empty override.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.net.ILNetwork;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.utils.DateUtil;

import java.util.List;

public class NewSearchAdapter extends LBaseAdapter<NewsEntity> {

	private LayoutInflater inflater = null;
	private Context mContext;

	public NewSearchAdapter(Context mContext, List<NewsEntity> list) {
		super(mContext, list, true);
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_list_item, null);
			holder = new ViewHolder();
			holder.item_title = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.item_time = (TextView) convertView
					.findViewById(R.id.item_time);
			holder.item_comments = (TextView) convertView
					.findViewById(R.id.item_comments);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsEntity list = getItem(position);
		chanageColor(holder);
		// The title goes through Html.fromHtml, so markup in it is rendered rather than shown as
		// raw text.
		holder.item_title.setText(Html.fromHtml(list.getTitle()));
		// getSeqence is passed to DateUtil.getDateTimeByFormatAndMs and shown as a yyyy-MM-dd
		// date.
		String time = DateUtil.getDateTimeByFormatAndMs(list.getSeqence(),
				"yyyy-MM-dd");
		holder.item_time.setText(time);

		// The label adds comments, praises and tramples. For counts of 3, 2 and 1 the text reads
		// "6围观".
		int commit = list.getCommentCnt() + list.getPraiseCnt()
				+ list.getTrampleCnt();
		holder.item_comments.setText(commit + "围观");
		return convertView;
	}

	static class ViewHolder {
		TextView item_title;
		TextView item_time;
		TextView item_comments;
	}

	private void chanageColor(ViewHolder holder) {
		LSharePreference sp = LSharePreference.getInstance(mContext);
		int theme = sp.getInt("theme_mode", 0);
		// Only theme 1 changes the colors. For any other value the text keeps the colors of the
		// inflated layout.
		if (theme == 1) {
			holder.item_title.setTextColor(mContext.getResources().getColor(
					R.color.edt_textcolor_night));
			holder.item_time.setTextColor(mContext.getResources().getColor(
					R.color.edt_textcolor_night));
			holder.item_comments.setTextColor(mContext.getResources()
					.getColor(R.color.edt_textcolor_night));
		}
	}

	@Override
	public void onException(ILNetwork.LReqResultState state, int order) {

	}
}
