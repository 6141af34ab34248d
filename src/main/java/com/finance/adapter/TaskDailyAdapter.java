/*
 * Renders one row per daily task, showing the task type, a signed point value and a status badge.
 * Kind 1 marks a task that spends points, shown with a minus sign and a fixed label. Any other
 * kind earns points, shown with a plus sign and a badge that depends on whether the task is done.
 */
package com.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;
import com.cyrevan.bean.DailyTaskBean;

import java.util.List;

public class TaskDailyAdapter extends LBaseAdapter<DailyTaskBean> {

	private Context context;

	public TaskDailyAdapter(Context context, List<DailyTaskBean> list) {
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
			view = LayoutInflater.from(context).inflate(R.layout.item_task, null);
			holder.tv_taskname = (TextView) view.findViewById(R.id.tv_taskname);
			holder.tv_fen = (TextView) view.findViewById(R.id.tv_fen);
			holder.tv_staue = (TextView) view.findViewById(R.id.tv_staue);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		

		DailyTaskBean item = getItem(position);
		holder.tv_taskname.setText(item.getType());
		
		
		// Every branch sets the badge's text, background and color as well as the points text, so
		// a recycled row keeps nothing from its previous task. For example, an experience of 10
		// shows "-10" when kind is 1 and "+10" otherwise.
		if (item.getKind() == 1) {
			// 消耗积分任务
			holder.tv_staue.setText("消耗");
			holder.tv_staue.setBackgroundResource(R.drawable.task_bg);
			holder.tv_staue.setTextColor(context.getResources().getColor(R.color.color_43));
			holder.tv_fen.setText("-"+item.getExperience());
			
		}else {
			holder.tv_fen.setText("+"+item.getExperience());
			// Only an isDone of 0 counts as not done; any other value shows as completed.
			if (item.getIsDone() == 0) {
				holder.tv_staue.setText("未完成");
				holder.tv_staue.setBackgroundResource(R.drawable.task_select_bg);
				holder.tv_staue.setTextColor(context.getResources().getColor(R.color.actionsheet_blue));
			}else {
				//已完成
				holder.tv_staue.setText("已完成");
				holder.tv_staue.setBackgroundResource(R.drawable.task_bg);
				holder.tv_staue.setTextColor(context.getResources().getColor(R.color.color_43));
			}
		}

		return view;
	}

	class ViewHolder {
		TextView tv_taskname;
		TextView tv_fen;
		TextView tv_staue;

	}

}
