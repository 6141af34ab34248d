/*
 * Binds MediaBean items to rows that show a logo, a name, a pair of follow and unfollow icons, and
 * a wrap-around row of keyword labels. getView reuses the ViewHolder kept in the row's tag and
 * picks the visible icon from the bean's follow flag. Each icon's click listener swaps the icons,
 * calls changeHttp on the hosting context and sends two action broadcasts. initFlexbox rebuilds
 * the keyword labels, and each label opens NewsListActivity with its own text. The context must be
 * an AllStartActivity, because both follow listeners cast it to that type.
 */
package com.finance.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.aiBidding.R;
import com.finance.activity.AllStartActivity;
import com.finance.activity.NewsListActivity;
import com.finance.finbean.MediaBean;
import com.google.android.flexbox.FlexboxLayout;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MediaAdapter extends LBaseAdapter<MediaBean>{

	Context context;
	LayoutInflater inflater;
	public MediaAdapter(Context context, List<MediaBean> data) {
		super(context, data, true);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views are looked up once; a recycled row gets them back
		// from its tag, so every view in the holder belongs to convertView.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.media_item, null);
			holder = new ViewHolder();
			holder.iconStart = (ImageView) convertView.findViewById(R.id.companyLogo);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.companyName);
			holder.noAttention = (ImageView) convertView.findViewById(R.id.noAttention);
			holder.isAttention = (ImageView) convertView.findViewById(R.id.isAttention);
			holder.flexboxLayout = (FlexboxLayout) convertView.findViewById(R.id.flexbox_layout);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}


		final MediaBean bean = getItem(position);

		holder.tvTitle.setText(bean.getName());
		// A true follow flag shows isAttention and hides noAttention; each branch sets both icons,
		// so a recycled row never keeps the previous item's state.
		if(bean.getFolloe()){
			holder.noAttention.setVisibility(View.GONE);
			holder.isAttention.setVisibility(View.VISIBLE);
		}else{
			holder.noAttention.setVisibility(View.VISIBLE);
			holder.isAttention.setVisibility(View.GONE);
		}
		// The final copy lets the listeners reach this row's icons. Listeners are set again on
		// every bind, so they always act on the bean now bound to the row.
		final ViewHolder mHolder = holder;
		holder.noAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icons switch here, in the same click, whatever changeHttp then does with the
				// request.
				mHolder.noAttention.setVisibility(View.GONE);
				mHolder.isAttention.setVisibility(View.VISIBLE);
				((AllStartActivity) context).changeHttp(bean.getId(),"follow");
				// Both broadcasts carry only an action name and go to any receiver registered for
				// it.
				Intent viewIntent = new Intent("broadcast_start_view");
				context.sendBroadcast(viewIntent);
				Intent Intent = new Intent("broadcast_start_fragment");
				context.sendBroadcast(Intent);
			}
		});
		holder.isAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reverse of the follow click: the not-followed icon comes back and changeHttp is
				// called with "unfollow".
				mHolder.noAttention.setVisibility(View.VISIBLE);
				mHolder.isAttention.setVisibility(View.GONE);
				((AllStartActivity) context).changeHttp(bean.getId(),"unfollow");
				Intent viewIntent = new Intent("broadcast_start_view");
				context.sendBroadcast(viewIntent);
				Intent Intent = new Intent("broadcast_start_fragment");
				context.sendBroadcast(Intent);
			}
		});
		// fit() scales the image to the ImageView's size, and big_empty shows while loading and
		// when the load fails.
		Picasso.with(context).load(bean.getImage())
				.placeholder(R.drawable.big_empty)
				.error(R.drawable.big_empty)
				.fit()
				.into(holder.iconStart);
		List<String> keyPhases = bean.getKeyPhases();
		if(keyPhases!=null&&keyPhases.size()>0){
			initFlexbox(holder.flexboxLayout,keyPhases);
		}else{
			// recycled views must not keep the previous item's keywords
			holder.flexboxLayout.removeAllViews();
		}
		return convertView;
	}

	private void initFlexbox(final FlexboxLayout flexboxLayout ,List<String> keyPhases){
		// A single LayoutParams instance, with 10px left and right margins, is shared by every
		// label added in this call.
		FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 0, 10, 0);
		// Labels from a recycled row are cleared first; otherwise they would pile up on top of the
		// new item's keywords.
		flexboxLayout.removeAllViews();
		for(int i=0;i<keyPhases.size();i++){
			TextView textView = new TextView(context);
			textView.setText(keyPhases.get(i));
			textView.setTextSize(12.0F);
			textView.setTextColor(context.getResources().getColor(R.color.color_99));
			textView.setLayoutParams(lp);
			flexboxLayout.addView(textView);
		}
		// A second pass over the children sets the listeners. index is copied into a final
		// variable so each listener reads its own label, for example child 2 opens the list for
		// keyPhases.get(2).
		for (int i=0;i<flexboxLayout.getChildCount();i++){
			final int index = i;
			flexboxLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The text is read from the child at click time and sent under the extra key
					// "lable".
					String lable = ((TextView)flexboxLayout.getChildAt(index)).getText().toString();
					Intent intent = new Intent(context, NewsListActivity.class);
					intent.putExtra("lable",lable);
					context.startActivity(intent);
				}
			});
		}
	}

	public static class ViewHolder {
		ImageView iconStart;
		TextView tvTitle;
		ImageView noAttention,isAttention; //未关注，已关注
		FlexboxLayout flexboxLayout;// 关键词
	}
}
