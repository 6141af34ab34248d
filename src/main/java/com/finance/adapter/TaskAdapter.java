/*
 * Lists tasks grouped under headings. Each row shows a group's declaration as its title above a
 * nested list of that group's missions, rendered by TaskDailyAdapter. Rows are recycled through a
 * holder stored in the view's tag.
 */
package com.finance.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;
import com.cyrevan.bean.TaskBean;
import com.cyrevan.ui.custom.NoScrollListView;

import java.util.List;

public class TaskAdapter extends LBaseAdapter<TaskBean> {

	private Context context;

	public TaskAdapter(Context context, List<TaskBean> list) {
		super(context, list, true);
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view;
		if (convertView == null) {
			// 获得布局和布局内的控件
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_task_layout, null);
			holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
			holder.listView = (NoScrollListView) view.findViewById(R.id.list_view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		try {
			TaskBean item = getItem(position);
			holder.tvTitle.setText(item.getDeclare());
			// A new TaskDailyAdapter is created on every bind, so a recycled row's inner list
			// always reflects the current group. Any exception while binding, such as from a null
			// item, is logged, and the row is returned as its previous bind left it.
			holder.listView.setAdapter(new TaskDailyAdapter(context, item.getMission()));
		} catch (Exception e) {
			Log.e("tag", e.toString());
		}
	

		return view;
	}

	class ViewHolder {
		TextView tvTitle;
		NoScrollListView listView;
	}

}
