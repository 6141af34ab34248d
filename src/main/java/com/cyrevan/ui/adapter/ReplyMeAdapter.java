/*
 * Builds the rows of a list of replies from ReplyMeBean. Each row shows the commenter's name and
 * avatar, the reply text, the date, and the related news text and thumbnail. When the replied-to
 * comment is present, it is quoted as the user name followed by ":" and the content. getView
 * inflates item_reply_me when no row is recycled, fills the fields, then calls changeColor, which
 * repaints the row only when theme_mode is 1. Both images are loaded through MApplication's
 * FinalBitmap, and the avatar call also passes a default drawable.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.ReplyMeBean;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.custom.CircleCornerImageView;
import com.cyrevan.utils.ViewHolder_U;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReplyMeAdapter extends LBaseAdapter<ReplyMeBean> {
    ImageLoader imageLoader = getAdapter().getImageLoader();

    public ReplyMeAdapter(Context cnt, List<ReplyMeBean> list) {
        super(cnt, list, true);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(getAdapter().getContext()).inflate(
                    R.layout.item_reply_me, null);
        }
        CircleCornerImageView iv_reply_me_user_head = ViewHolder_U.get(convertView,
                R.id.iv_reply_me_user_head);

        LinearLayout item_layout= ViewHolder_U.get(convertView, R.id.item_layout);
        View item_divider= ViewHolder_U.get(convertView, R.id.item_divider);

        RelativeLayout reply_rtlt= ViewHolder_U.get(convertView, R.id.reply_rtlt);

        TextView iv_reply_me_user_name = ViewHolder_U.get(convertView,
                R.id.iv_reply_me_user_name);
        TextView iv_reply_me_user_comment = ViewHolder_U.get(convertView,
                R.id.iv_reply_me_user_comment);
        TextView item_time = ViewHolder_U.get(convertView,
                R.id.item_time);

        ImageView iv_news_small_img = ViewHolder_U.get(convertView,
                R.id.iv_news_small_img);
        TextView item_content = ViewHolder_U.get(convertView,
                R.id.item_content);
        TextView tv_user_name= ViewHolder_U.get(convertView,
                R.id.tv_user_name);
        TextView tv_user_comment= ViewHolder_U.get(convertView,
                R.id.tv_user_comment);

        // Each field is set on every call, so a recycled row never shows the previous reply's
        // text.
        ReplyMeBean mDataColumns = getItem(position);
        iv_reply_me_user_name.setText(mDataColumns.getCommenterName());
        iv_reply_me_user_comment.setText(mDataColumns.getComment());
        item_time.setText(mDataColumns.getDate());
        // 设置头部内容
        item_content.setText(mDataColumns.getNewsDesc());
        // Colors are applied before the quoted-comment views are shown or hidden; only night mode
        // (1) changes anything here, and in any other mode the layout's own colors stay.
        changeColor(iv_reply_me_user_name, iv_reply_me_user_comment,item_time,item_content,tv_user_name,tv_user_comment,
                item_layout,item_divider,reply_rtlt);

        // 设置用户的名字
        if(TextUtils.isEmpty(mDataColumns.getCommentedContent()))
        {
            tv_user_name.setVisibility(View.GONE);
            tv_user_comment.setVisibility(View.GONE);
        }
        else
        {
            tv_user_name.setVisibility(View.VISIBLE);
            tv_user_comment.setVisibility(View.VISIBLE);
        }
        // The name and comment text are set even when hidden, so both views always hold this row's
        // data.
        tv_user_name.setText(mDataColumns.getUserName());
        // 设置用户评论
        tv_user_comment.setText(":" + mDataColumns.getCommentedContent());
        // 设置头像
        MApplication.get().getFinalBitmap().display(iv_reply_me_user_head, mDataColumns.getHeadImage(), R.drawable.boom_header_default);
        // 设置热门评论新闻的图片
        MApplication.get().getFinalBitmap().display(iv_news_small_img, mDataColumns.getImage());

        return convertView;
    }



    // 根据模式切换颜色
    private void changeColor(TextView iv_reply_me_user_name,TextView iv_reply_me_user_comment,
            TextView item_time,TextView item_content,TextView tv_user_name,TextView tv_user_comment,LinearLayout item_layout
    ,View item_divider,RelativeLayout reply_rtlt)
    {
        // The preference is read again on every bind, so a theme change appears as rows are
        // redrawn.
        LSharePreference sp = LSharePreference.getInstance(getAdapter().getContext());
        int i = sp.getInt("theme_mode", 0);
        // Mode 1 gives every text view edt_textcolor_night, the news text the edt_bg_night
        // background, the name, comment and container views corlor_app_bg_night, and the divider
        // divider_night.
        if (i == 1) {
            iv_reply_me_user_name.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
            iv_reply_me_user_comment.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
            item_time.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
            item_content.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
            item_content.setBackgroundResource(R.color.edt_bg_night);
            tv_user_name.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
            tv_user_comment.setTextColor(getAdapter().getContext().getResources().getColor(R.color.edt_textcolor_night));
            tv_user_name.setBackgroundResource(R.color.corlor_app_bg_night);
            tv_user_comment.setBackgroundResource(R.color.corlor_app_bg_night);
            item_layout.setBackgroundResource(R.color.corlor_app_bg_night);
            item_divider.setBackgroundResource(R.color.divider_night);
            reply_rtlt.setBackgroundResource(R.color.corlor_app_bg_night);
        }
    }
}
