/*
 * Builds each row in code as a vertical LinearLayout holding a gray letter header above the city
 * name, keeping both TextViews in a ViewHolder tag for reuse. A header shows only when the item's
 * prefix differs from the previous item's. The list must therefore keep equal prefixes adjacent,
 * or a letter header repeats for every run.
 */
package com.LBase.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevan.bean.CityBean;

import java.util.List;

/**
 * 城市列表：每个拼音首字母分组的第一个城市上方显示该字母（setTitleVisible(false) 时不显示，用于搜索结果）
 */
public class ChooseCityAdapter extends LBaseAdapter<CityBean>
{
	private boolean mTitleVisible = true;

	public ChooseCityAdapter(Context context, List<CityBean> list)
	{
		super(context, list);
	}

	public void setTitleVisible(boolean visible)
	{
		mTitleVisible = visible;
		// Rebinds the visible rows so headers appear or vanish at once.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			Context context = getAdapter().getContext();
			int padH = dp(context, 15);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			holder = new ViewHolder();
			holder.title = new TextView(context);
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			holder.title.setTextColor(Color.DKGRAY);
			holder.title.setBackgroundColor(Color.parseColor("#EEEEEE"));
			holder.title.setPadding(padH, dp(context, 4), padH, dp(context, 4));
			holder.name = new TextView(context);
			holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.name.setTextColor(Color.BLACK);
			holder.name.setPadding(padH, dp(context, 12), padH, dp(context, 12));
			layout.addView(holder.title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.addView(holder.name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.setTag(holder);
			convertView = layout;
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		CityBean city = getItem(position);
		holder.name.setText(city.getCityName());
		String prefix = city.getPrefix();
		CityBean previous = position > 0 ? getItem(position - 1) : null;
		// For example, with prefixes B, C, C, positions 0 and 1 start groups and position 2 does
		// not. A null prefix counts as a start, but its header stays hidden.
		boolean firstOfGroup = previous == null || prefix == null || !prefix.equals(previous.getPrefix());
		if (mTitleVisible && firstOfGroup && prefix != null)
		{
			holder.title.setText(prefix);
			holder.title.setVisibility(View.VISIBLE);
		} else
		{
			// Set explicitly because a recycled row may still show a header; GONE also frees its
			// space.
			holder.title.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static int dp(Context context, int dp)
	{
		// Adding 0.5 rounds to the nearest pixel: 15 dp at density 1.5 is 22.5 + 0.5, giving 23
		// px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static class ViewHolder
	{
		TextView title;
		TextView name;
	}
}
