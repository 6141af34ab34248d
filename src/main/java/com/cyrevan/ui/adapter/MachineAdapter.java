/*
 * Renders MachineThreeBean rows in the adapter_machine layout and wires each row's call button to
 * the phone dialer. getView builds a ViewHolder once per inflated view and keeps it as the view's
 * tag. It then uses the constructor's type code to hide fields: 14012 hides view_name and area,
 * 14010 hides view, machine, brand and brand_logo, and 14008 hides both sets. Text is then filled
 * from the bean. The phone number shown depends on whether a "user_id" is stored in
 * LSharePreference.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.net.ILNetwork;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.MachineThreeBean;
import com.cyrevan.utils.LoginUtils;

import java.util.List;

public class MachineAdapter extends LBaseAdapter<MachineThreeBean> {
	LayoutInflater inflater = null;
	Context context;
	int type;

	public MachineAdapter(Context context, List<MachineThreeBean> list,
			int type) {
		super(context, list, true);
		this.context = context;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_machine, null);
			holder = new ViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.view_name = (TextView) convertView.findViewById(R.id.view_name);
			holder.view = (TextView) convertView.findViewById(R.id.view);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.area = (TextView) convertView.findViewById(R.id.area);
			holder.machine = (TextView) convertView.findViewById(R.id.machine);
			holder.brand = (TextView) convertView.findViewById(R.id.brand);
			holder.brand_logo = (TextView) convertView.findViewById(R.id.brand_logo);
			holder.mobile = (TextView) convertView.findViewById(R.id.mobile);
			holder.call=(TextView)convertView.findViewById(R.id.call);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		

		
		
		// Declared final because the click listener below captures it to dial this row's number.
		final MachineThreeBean bean=getItem(position);
		
		switch (type) {
		case 14012:
			holder.view_name.setVisibility(View.GONE);
			holder.area.setVisibility(View.GONE);
			break;

		case 14010:
			holder.view.setVisibility(View.GONE);
			holder.machine.setVisibility(View.GONE);
			holder.brand.setVisibility(View.GONE);
			holder.brand_logo.setVisibility(View.GONE);
			break;
			
		case 14008:
			holder.view_name.setVisibility(View.GONE);
			holder.area.setVisibility(View.GONE);
			
			holder.machine.setVisibility(View.GONE);
			holder.brand.setVisibility(View.GONE);
			holder.brand_logo.setVisibility(View.GONE);
			
			break;

		default:
			break;
		}


		holder.name.setText(bean.name);
		holder.view_name.setText(""+bean.views);
		holder.view.setText(Html.fromHtml("关注度：<font color=\"#ff8800\">"+bean.views+"</font>"));
		holder.area.setText("作业面积："+bean.area+"亩");
		holder.distance.setText("距离："+bean.distance);
		holder.machine.setText("类型："+bean.machineName);
		// Each name is appended with a leading separator, then the first separator is replaced by
		// the label. For brandNames ["A","B"] the loop gives "、A、B", and replaceFirst turns it
		// into "主修：A、B".
		String brand="";
		for (String name : bean.brandNames) {
			brand+="、"+name;
		}
		brand=brand.replaceFirst("、", "主修：");
		holder.brand.setText(brand);

		// Type 14012 shows the contact name. Every other type shows a phone number: the full one
		// only when a user id is stored, otherwise the bean's getHalfMobile form.
		if(type==14012){
			holder.mobile.setText("联系人："+bean.contactName);
		}else{
			String userId=LSharePreference.getInstance(context).getString(
					"user_id");
			String mobile=TextUtils.isEmpty(userId)?bean.getHalfMobile():bean.mobile;
			holder.mobile.setText("联系电话："+mobile);
		}
		
		holder.call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dialing happens only when LoginUtils.checkLogin passes. ACTION_DIAL opens the
				// dialer with the number filled in rather than placing the call.
				if (LoginUtils.checkLogin(context)) {
					Intent intent=new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:"+bean.mobile));
					context.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}
	
	public static class ViewHolder {
		TextView name, view_name, view;
		TextView distance;
		TextView area;
		TextView machine;
		TextView brand;
		TextView brand_logo;
		TextView mobile;
		TextView call;
	}
	@Override
	public void onException(ILNetwork.LReqResultState state, int order) {
		
	}

}
