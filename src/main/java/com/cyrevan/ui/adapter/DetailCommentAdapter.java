/*
 * Builds one list row per comment, filling avatar, name, time, text and praise count, and sends a
 * praise request when the praise label is tapped. getView inflates a new row on every call,
 * applies night colours from the saved theme mode, then binds the CommentBean at that position. It
 * also attaches a Click listener that holds the row's ViewHolder and position. Click changes the
 * bean in place and then picks a request code from the type string given to setType. That request
 * goes through the handler given to initHandler, so both must be set before a tap on a joke, funny
 * or news list.
 */
package com.cyrevan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.entity.LReqEntity;
import com.LBase.net.ILNetwork;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.CommentBean;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.request.GoodBadReq;
import com.cyrevan.utils.AnimationTools;
import com.cyrevan.utils.JsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 *<p>自定义listview适配器</p>
 *<p>主要填充listview每一项数据</p>
 *<p>根据评论的状态进行相应的赞的操作</p>
 */

public class DetailCommentAdapter extends LBaseAdapter<CommentBean> {

    /**
     * Holds one row's views; it is stored as the row tag and handed to Click so a tap redraws the
     * same widgets without rebinding the row.
     */
    public final class ViewHolder {
        public ImageView head_img;   //头像
        public TextView name;        //用户名
        public TextView type;        //评论分类标题
        public TextView time;        //时间
        public TextView content;     //内容
        public TextView delete;      //删除
        public TextView comment;    //评论
        public TextView good;        //赞
        private View item_divider;   //分割线
    }

    private Context mContext;
    private ImageLoader imageLoader;    //ImageLoader组件
    /**
     * Decides which request a praise tap sends. Only "joke", "funny" and "news" send one; any
     * other value, including null, still updates the local count and icon.
     */
    private String type;
    /**
     * Receives praise requests; it is null until initHandler is called.
     */
    private CommentHandler commentHandler;

    public DetailCommentAdapter(Context ctx, List<CommentBean> list) {
        super(ctx, list, true);
        this.mContext = ctx;
        imageLoader = getAdapter().getImageLoader();
    }

    public void setType(String type) {
        this.type = type;
    }

    public void initHandler(CommentHandler commentHandler) {
        this.commentHandler = commentHandler;
    }


    /**
     * Empty, so a failed request reported here leaves the already incremented count and pressed
     * icon as they are.
     */
    @Override
    public void onException(ILNetwork.LReqResultState reqResultState, int requestType) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated each time. Views not set below, such as
        // the section header's visibility, therefore start from the layout's defaults.
        View view = LayoutInflater.from(mContext).inflate(R.layout.joke_funny_detail_list_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.head_img = (ImageView) view
                .findViewById(R.id.head_img);
        viewHolder.name = (TextView) view.findViewById(R.id.name);
        viewHolder.type = (TextView) view.findViewById(R.id.type);
        viewHolder.time = (TextView) view.findViewById(R.id.time);
        viewHolder.content = (TextView) view.findViewById(R.id.content);
        viewHolder.delete = (TextView) view.findViewById(R.id.delete);
        viewHolder.comment = (TextView) view.findViewById(R.id.comment);
        viewHolder.good = (TextView) view.findViewById(R.id.good);
        viewHolder.item_divider = view.findViewById(R.id.item_divider);
        view.setTag(viewHolder);
        final CommentBean bean = getItem(position);

        // Only text and background colours change here, so it can run before any data is bound.
        changeColor(viewHolder);
        // The section header appears only on a group's first comment: typeInt 0 gets "热门评论" (hot
        // comments) and typeInt 1 gets "最新评论" (latest comments). For example, a bean with typeInt
        // 1 and isFirst true shows the second title, while every later bean in that group shows no
        // header.
        if (bean.getTypeInt() == 0 && bean.isFirst()) {
            viewHolder.type.setVisibility(View.VISIBLE);
            viewHolder.type.setText("热门评论");
        }
        if (1 == bean.getTypeInt() && bean.isFirst()) {
            viewHolder.type.setVisibility(View.VISIBLE);
            viewHolder.type.setText("最新评论");
        }
        // With no image URL, head_img keeps the image from the freshly inflated layout.
        if (!TextUtils.isEmpty(bean.getUserImage())) {
            Picasso.with(mContext).load(bean.getUserImage()).placeholder(R.drawable.fin_user_icon)
                    .error(R.drawable.fin_user_icon).fit().into(viewHolder.head_img);
        }

        if (!TextUtils.isEmpty(bean.getUserName())) {
            viewHolder.name.setText(bean.getUserName());
        } else {
            // Falls back to "匿名用户" (anonymous user) when the name is empty or null.
            viewHolder.name.setText("匿名用户");
        }
        viewHolder.time.setText(bean.getCreatedTime());
        viewHolder.content.setText(bean.getComment());
        // Click rewrites this same label from getPraiseCnt after raising the count, so both spots
        // must read the same getter.
        viewHolder.good.setText(bean.getPraiseCnt());

        // The icon follows bean.isGood, so a row drawn again after a tap still shows the pressed
        // icon.
        if (bean.isGood) {
            viewHolder.good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
        } else {
            viewHolder.good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);

        }
        viewHolder.good.setOnClickListener(new Click(viewHolder, position));


        return view;
    }

    /**
     * Reads theme_mode from shared preferences on every row. Only value 1 (night) changes
     * anything; any other value keeps the layout's colours.
     */
    private void changeColor(ViewHolder viewHolder) {
        //获取主题模式，1为夜间模式
        int mode = LSharePreference.getInstance(mContext).getInt(
                "theme_mode", 0);
        if (mode == 1) {
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.item_title_normal_night));
            viewHolder.time.setTextColor(mContext.getResources().getColor(R.color.item_title_normal_night));
            viewHolder.content.setTextColor(mContext.getResources().getColor(R.color.item_title_normal_night));
            viewHolder.good.setTextColor(mContext.getResources().getColor(R.color.item_title_normal_night));

            viewHolder.type.setBackgroundResource(R.color.divider_night);
            viewHolder.item_divider.setBackgroundResource(R.color.divider_night);

        }
    }

    class Click implements View.OnClickListener {

        int position;
        ViewHolder mHolder;

        public Click(ViewHolder holder, int position) {
            this.position = position;
            this.mHolder = holder;
        }

        @Override
        public void onClick(View v) {
            // The bean is looked up by position at tap time. If the list changed after the row was
            // bound, the tap acts on whichever bean now sits at that position.
            CommentBean bean = getItem(position);
            // Only the first tap counts. Later taps show the "您已经赞过" (already praised) toast and
            // send nothing.
            if (!bean.isGood) {
                bean.isGood = true;
                // The count goes up before any request is sent, for example 12 becomes 13, so the
                // display changes no matter what the server answers.
                int cnt = bean.getPraiseCntInt() + 1;
                bean.setPraiseCntInt(cnt);
                // The three branches differ only in GoodBadReq's first argument: 9 for joke, 7 for
                // funny and 5 for news. All pass 0 as the second argument, post to
                // URL_PRAISE_OR_TRAMP and use request type 6004.
                if ("joke".equals(type)) {
                    String json = JsonUtils.toJson(new GoodBadReq(9, 0,
                            bean.getObjectId())).toString();
                    commentHandler.request(new LReqEntity(
                            Common.URL_PRAISE_OR_TRAMP, null, json),
                            6004);

                }

                if ("funny".equals(type)) {
                    String json = JsonUtils.toJson(new GoodBadReq(7, 0,
                            bean.getObjectId())).toString();
                    commentHandler.request(new LReqEntity(
                                    Common.URL_PRAISE_OR_TRAMP, null, json),
                            6004);
                }
                if ("news".equals(type)) {
                    String json = JsonUtils.toJson(new GoodBadReq(5, 0,
                            bean.getObjectId())).toString();
                    commentHandler.request(new LReqEntity(
                                    Common.URL_PRAISE_OR_TRAMP, null, json),
                            6004);
                }
                // The held views are updated directly instead of calling notifyDataSetChanged, so
                // only this row is redrawn.
                mHolder.good
                        .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_good_press,
                                0, 0, 0);
                mHolder.good.setText(bean.getPraiseCnt());
                AnimationTools.scaleAnimation(mHolder.good);
            } else {
                com.LBase.widget.T.ss("您已经赞过");
            }
        }

    }
}
