/*
 * Shows a list of strings in item_choose_machine cells and marks those contained in multiList as
 * chosen. The selection is kept apart from the data list: callers replace or read it through
 * setCommonList and getCommonList. getView checks membership with equals on every bind, so a
 * change appears once rows are redrawn.
 */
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

import java.util.ArrayList;
import java.util.List;

public class MachineMultiAdapter extends LBaseAdapter<String> {
	LayoutInflater inflater = null;
	ArrayList<String> multiList=new ArrayList<String>();
	Context context;
	
	public MachineMultiAdapter(Context context, List<String> list ) {
		super(context, list, true);
		this.context=context;
		inflater = LayoutInflater.from(context);
	}
	public ArrayList<String> getCommonList() {
		return multiList;
	}
	public void setCommonList(ArrayList<String> multiList) {
		this.multiList = multiList;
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
		
		String item=getItem(position);
		
		holder.text.setText(item);
	// A selected string gets green text and a visible image, otherwise gray text with the image
	// GONE. Both branches set both properties, so recycled rows are reset.
	if (multiList.contains(item)) {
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
