/*
 * Binds each row of a comment list: commenter name, creation time, avatar and comment text, on a
 * row that may be recycled, with views looked up through ViewHolder_U. A comment whose target id
 * is "-1" shows its text as is. Any other comment is shown as a reply, and the reply target's name
 * becomes a clickable UserClickSpan carrying that target's id and name. When the stored theme is
 * night, the name colour and the divider are switched.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.CommentBean;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.custom.CircleCornerImageView;
import com.cyrevan.ui.custom.UserClickSpan;
import com.cyrevan.utils.ViewHolder_U;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BoomDetailCommentAdapter extends LBaseAdapter<CommentBean>{
	ImageLoader imageLoader;
	public BoomDetailCommentAdapter(Context context,List<CommentBean> dataList) {
		super(context, dataList, true);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null)
			convertView=LayoutInflater.from(getAdapter().getContext()).inflate(R.layout.boom_detail_comment_item, null);
		TextView tv_comment=ViewHolder_U.get(convertView, R.id.tv_comment);
		TextView tv_userName=ViewHolder_U.get(convertView, R.id.user_name);
		CircleCornerImageView userhead=ViewHolder_U.get(convertView, R.id.user_head);
		TextView time=ViewHolder_U.get(convertView, R.id.item_comment_time);
		TextView itemRecomment = ViewHolder_U.get(convertView, R.id.item_recomment);
		View itemLine = ViewHolder_U.get(convertView, R.id.item_line);
		// Rows are bound by position against the list passed to the constructor, so the list must
		// not change without a refresh.
		CommentBean cb =  getItem(position);
		changeColor(tv_userName,itemLine);
		tv_userName.setText(cb.getUserName());
		time.setText(cb.getCreatedTime());

		// An empty image URL skips the avatar load and shows the default avatar.
		if(!TextUtils.isEmpty(cb.getUserImage()))
		MApplication.get().getFinalBitmap().display(userhead, cb.getUserImage(), R.drawable.boom_header_default);
		else
		userhead.setImageResource(R.drawable.boom_header_default);
		// Content that is null is shown as empty text in both branches.
		if("-1".equals(cb.getCommentObjectId())){//非回复
			tv_comment.setText(cb.getHarContent()!=null?cb.getHarContent():"");
		}else{//回复别人
			String comment_temp = cb.getHarContent()!=null?cb.getHarContent():"";
			//点击范围从"回复"之后开始，到被回复人名字后的冒号为止
			int comment_end_location=cb.getCommentObjectName().length()+2+1;
			String content_str = "回复"+cb.getCommentObjectName()+"："+comment_temp;

			SpannableString spannableStr = new SpannableString(content_str);
			// The span is exclusive at both ends, so text added right before or after it does not
			// become clickable.
			spannableStr.setSpan(new UserClickSpan(getAdapter().getContext(),cb.getCommentObjectId(),cb.getCommentObjectName()), 2, comment_end_location, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_comment.setText(spannableStr);
		}
		return convertView;
	}
	/**
	 * Reads "theme_mode" with a default of 0, and only the value 1 changes colours. Otherwise the
	 * row keeps the colours it already has.
	 */
	private void changeColor(TextView tv_userName, View itemLine) {
		int theme = LSharePreference.getInstance(getAdapter().getContext()).getInt("theme_mode",0);
		if(theme == 1){
			tv_userName.setTextColor(getAdapter().getContext().getResources().getColor(R.color.item_title_normal_night));
			itemLine.setBackgroundResource(R.color.boom_list_divider_night);
		}
	}
}
