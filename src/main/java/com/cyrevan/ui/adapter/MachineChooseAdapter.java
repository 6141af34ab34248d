package com.cyrevan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.net.ILNetwork;
import com.aiBidding.R;

import java.util.List;

/**
 * 农机筛选的单选列表：与 MachineMultiAdapter 同一行布局，只有等于 common 的一行显示为选中。
 */
public class MachineChooseAdapter extends LBaseAdapter<String> {
	LayoutInflater inflater = null;
	/**
	 * The request mark (14001 crops, 14002 machine types, 14004 horse power ...) that built the
	 * list. Callers read it back in their item-click handler to know which bean list the
	 * position indexes.
	 */
	private int type;
	/** 当前已选中的文字，空串表示没有选中项 */
	private String common = "";

	public MachineChooseAdapter(Context context, List<String> list) {
		super(context, list, true);
		inflater = LayoutInflater.from(context);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCommon(String common) {
		this.common = common == null ? "" : common;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_choose_machine, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String item = getItem(position);
		holder.text.setText(item);
		// Both branches set colour and visibility, because a recycled row keeps the previous state.
		if (common.equals(item)) {
			holder.text.setTextColor(0xFF57B56B);
			holder.image.setVisibility(View.VISIBLE);
		} else {
			holder.text.setTextColor(0xFF4d4d4d);
			holder.image.setVisibility(View.GONE);
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView text;
		ImageView image;
	}

	@Override
	public void onException(ILNetwork.LReqResultState state, int order) {
	}
}
