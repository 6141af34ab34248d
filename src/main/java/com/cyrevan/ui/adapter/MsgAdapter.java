/*
 * Lists MessageEntity items in item_card_log_layout rows, built directly on BaseAdapter over a
 * plain list. getView reuses the ViewHolder stored in the view's tag and sets the time. It then
 * styles the row by read state and lays it out by message type. All binding runs inside one try
 * block. An exception from an entity is logged, and the view is returned with whatever was set
 * before the failure.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aiBidding.R;
import com.cyrevan.bean.MessageEntity;
import com.cyrevan.ui.custom.CircleImageView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

public class MsgAdapter extends BaseAdapter implements Serializable{
    private List<MessageEntity> mLists;
    private Context context;

    public MsgAdapter(Context context, List<MessageEntity> mLists) {
        this.context = context;
        this.mLists = mLists;
    }

    @Override
    public int getCount() {
        // The constructor's list is held by reference, so a caller's changes show up here after
        // notifyDataSetChanged.
        return mLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so an id follows the slot, not the message, when
        // items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh ;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_card_log_layout, null);
            vh = new ViewHolder();
            vh.ivHead = (CircleImageView) view.findViewById(R.id.head);
            vh.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            vh.tvContent = (TextView) view.findViewById(R.id.content);
            vh.tvTime = (TextView) view.findViewById(R.id.tv_time);
            vh.tag = view.findViewById(R.id.tag_view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        try{
            final MessageEntity entity = mLists.get(i);
            vh.tvTime.setText(entity.getTimeRange());
            // readResult 1 hides the tag view and greys the title and content. Any other value
            // shows the tag with darker text. Both branches set every property they touch, so
            // recycled rows do not keep old styling.
            if (entity.getReadResult() == 1){
                vh.tag.setVisibility(View.GONE);
                vh.tvTitle.setTextColor(context.getResources().getColor(R.color.color_99));
                vh.tvContent.setTextColor(context.getResources().getColor(R.color.color_99));
            }else {
                vh.tag.setVisibility(View.VISIBLE);
                vh.tvTitle.setTextColor(context.getResources().getColor(R.color.color_black));
                vh.tvContent.setTextColor(context.getResources().getColor(R.color.color_66));
            }
            // Types 151 and 152 show the avatar and a two-line title made of the nickname plus a
            // colored verb phrase, with content hidden. Types 1, 2, 3 and 204 show a one-line
            // message title above the notification content. Any other type shows only the message
            // title, on up to two lines.
            switch (entity.getType()) {
                case 151:
                    vh.ivHead.setVisibility(View.VISIBLE);
                    vh.tvContent.setVisibility(View.GONE);
                    vh.tvTitle.setMaxLines(2);
                    vh.tvTitle.setText(Html.fromHtml(entity.getNickname() + "<font color='#1C9BD0'>查看</font>了你的名片"));
                    // Picasso loads the avatar asynchronously, with wode_touxiang as both
                    // placeholder and error image.
                    Picasso.with(context).load(entity.getAvatar()).placeholder(R.drawable.wode_touxiang).error(R.drawable.wode_touxiang).into(vh.ivHead);
                    break;
                case 152:
                    vh.ivHead.setVisibility(View.VISIBLE);
                    vh.tvContent.setVisibility(View.GONE);
                    vh.tvTitle.setMaxLines(2);
                    vh.tvTitle.setText(Html.fromHtml(entity.getNickname() + "<font color='#1C9BD0'>转发</font>了你的名片"));
                    Picasso.with(context).load(entity.getAvatar()).placeholder(R.drawable.wode_touxiang).error(R.drawable.wode_touxiang).into(vh.ivHead);
                    break;
                case 1:
                case 2:
                case 3:
                case 204:
                    vh.ivHead.setVisibility(View.GONE);
                    vh.tvContent.setVisibility(View.VISIBLE);
                    vh.tvTitle.setMaxLines(1);
                    vh.tvTitle.setText(entity.getMessage());
                    vh.tvContent.setText(entity.getNotificationContent());
                    break;
                default:
                    vh.ivHead.setVisibility(View.GONE);
                    vh.tvContent.setVisibility(View.GONE);
                    vh.tvTitle.setMaxLines(2);
                    vh.tvTitle.setText(entity.getMessage());
                    break;
            }
        }catch (Exception e){
            Log.e("tag","MsgAdapter: " + e.toString());
        }
        return view;
    }

    class ViewHolder {
        CircleImageView ivHead ;
        TextView tvTitle ;
        TextView tvContent;
        TextView tvTime ;
        View tag ;

    }
}
