/*
 * Turns a list of BoomEntity items into list rows showing the avatar, name, address, text, praise
 * count, an image grid and the comment lines, and handles taps on those rows. Some taps act here:
 * a praise updates the row at once and sends a request through commentHandler, and a delete asks
 * for confirmation and then sends a request through the handler given to setNotifyHandler. Other
 * taps become Messages sent to the handler given to setHandler, with a what code from 1 to 5, and
 * the host acts on them. Praise state is shared through the static map TabBoomFragment.boomGoods.
 * getView reads that map and onResultHandler writes to it. Each bound row view is cached by its
 * position so that initSingleComment(int, CommentBean) can add a comment line without rebinding
 * the row.
 */
package com.cyrevan.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LBase.adapter.LBaseAdapter;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.net.ILNetwork;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BoomEntity;
import com.cyrevan.bean.CommentBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.db.BoomCacheManager;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.handler.NotifycationHandler;
import com.cyrevan.http.request.DelReq;
import com.cyrevan.http.request.GoodBadReq;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.activity.BigPictureActivity;
import com.cyrevan.ui.activity.LoginActivity;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.custom.UserClickSpan;
import com.cyrevan.ui.fragment.TabBoomFragment;
import com.cyrevan.utils.AnimationTools;
import com.cyrevan.utils.AsyncManager;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoomAdapter extends LBaseAdapter<BoomEntity> implements MHandler.OnErroListener {
    /**
     * Click type for a tap on the comment counter. In Click, type 0 is praise and type 4004 is
     * delete.
     */
    private static final int COMMENT_TYPE = 3;
    Context context;
    LayoutInflater inflater = null;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Set by the host through setHandler. Its what codes are: 1 reply to a comment (arg1 position,
     * arg2 offset, obj comment), 2 comment on a row (arg1 position, arg2 row height, obj row
     * view), 3 show all comments, 4 share, 5 open the poster's profile. Each send is skipped while
     * this is null.
     */
    private android.os.Handler handler;
    private LSharePreference sp;
    /**
     * Used only by dohttp to send the delete request.
     */
    private NotifycationHandler mNotifyHandler;
    /**
     * When this is 1, changeColor shows a rank badge on each row. When it is 2, getView shows the
     * delete icon and hides the time.
     */
    private int boomType = -1;

    public void setNotifyHandler(NotifycationHandler notifyHandler) {
        mNotifyHandler = notifyHandler;
    }

    /**
     * Creating CommentHandler with this adapter as its listener is what routes praise results back
     * to onResultHandler.
     */
    public BoomAdapter(Context context, List<BoomEntity> adapterList, int boomType) {
        super(context, adapterList, true);
        this.context = context;
        this.imageLoader = getAdapter().getImageLoader();
        this.options = getAdapter().getImageOptions(R.drawable.boom_header_default);
        inflater = LayoutInflater.from(context);
        sp = LSharePreference.getInstance(context);
        this.boomType = boomType;
        commentHandler = new CommentHandler(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared outside the image loop because one row of up to three thumbnails is filled over
        // several loop passes.
        LinearLayout images_ll = null;
        final ViewHolder holder;
        final View view;
        // A new row is inflated and its views looked up only once. A recycled row gets its views
        // back from the ViewHolder stored in the tag.
        if (null == convertView) {
            view = inflater.inflate(R.layout.boom_list_item, null);
            holder = new ViewHolder();
            holder.user_head = (CircleImageView) view.findViewById(R.id.user_head);// 用户头像
            holder.user_name = (TextView) view.findViewById(R.id.user_name);// 用户昵称
            holder.item_time = (TextView) view.findViewById(R.id.item_time);// 爆料时间
            holder.item_content = (TextView) view.findViewById(R.id.item_content);// 内容
            holder.images_layout = (LinearLayout) view.findViewById(R.id.images_layout);// 图片
            holder.item_address = (TextView) view.findViewById(R.id.item_address);// 位置
            holder.item_good = (TextView) view.findViewById(R.id.item_good);
            holder.item_comments = (TextView) view.findViewById(R.id.item_comments);
            holder.item_comment_ll = (LinearLayout) view.findViewById(R.id.dynamic_item_comment_ly);
            holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
            holder.item_show_all_comment = (Button) view.findViewById(R.id.btn_show_all_comments);
            holder.tv_comment_share = (TextView) view.findViewById(R.id.tv_comment_share);
            holder.iv_del_boom = (ImageView) view.findViewById(R.id.iv_del_my_boom);
            holder.iv_boom_line = (ImageView) view.findViewById(R.id.iv_boom_line);
            holder.item_divider = view.findViewById(R.id.item_divider);
            holder.item_level = (TextView) view.findViewById(R.id.item_level);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        final BoomEntity boom = getItem(position);
        // changeColor also rebuilds this row's comment lines, so comments are refreshed on every
        // bind.
        changeColor(holder, boom, position);

        if (!TextUtils.isEmpty(boom.getHeadImage())) {
            Picasso.with(context).load(boom.getHeadImage()).into(holder.user_head);
        } else {
            // Cancels any pending Picasso load into this recycled avatar, so an old request cannot
            // replace the default image that is set next.
            Picasso.with(context).cancelRequest(holder.user_head);
            holder.user_head.setImageResource(R.drawable.boom_header_default);
        }

        if (!TextUtils.isEmpty(boom.getUserName())) {
            holder.user_name.setText(boom.getUserName());
        } else {
            holder.user_name.setText(context.getResources().getString(R.string.no_tipoff_location_username));
        }

        if (!TextUtils.isEmpty(boom.getAddress())) {
            holder.item_address.setText(boom.getAddress());
        } else {
            holder.item_address.setText(context.getResources().getString(R.string.no_tipoff_location));
        }

        // Type 2 rows show the delete icon and hide the time. The time text is still set below.
        if (boomType == 2) {
            holder.iv_del_boom.setVisibility(View.VISIBLE);
            holder.item_time.setVisibility(View.GONE);
        }
        holder.item_time.setText(boom.getDate());
        holder.item_content.setText(boom.getContent());
        holder.item_good.setText(boom.getPraiseNumStr());
        holder.item_comments.setText(boom.getCommentCntStr());

        // A cached entry for this id overrides the entity's own isGood. A value of 1 means praised
        // and any other value means not praised.
        if (TabBoomFragment.boomGoods != null && TabBoomFragment.boomGoods.get(boom.getTipoffId()) != null) {//当boomGoods有值时，才使用缓存
            boom.isGood = TabBoomFragment.boomGoods.get(boom.getTipoffId()) == 1 ? true : false;
        }

        if (boom.isGood) {
            holder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
        } else {
            holder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
        }

        // A single image is shown at its natural size from getOriginImage. Two or more images are
        // shown as fixed-size squares from getImage, three to a row.
        if (boom.getImages() != null && !boom.getImages().isEmpty()) {
            holder.images_layout.setVisibility(View.VISIBLE);
            // Clears the images left in a recycled row before new ones are added.
            holder.images_layout.removeAllViewsInLayout();

            if (boom.getImages().size() == 1) {
                ImageView img = new ImageView(context);
                // The tag holds the image index, which the click handler passes to skipTo as the
                // image to open first.
                img.setTag(0);
                LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                img.setLayoutParams(ll_params);
                CommonUtil.setMargins(img, 5, 5, 5, 5);
                MApplication.get().getFinalBitmap().display(img, boom.getImages().get(0).getOriginImage());
                final List<BoomEntity.Images> imgs = boom.getImages();
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        skipTo(context, imgs, (Integer) v.getTag());// 跳到大图查看
                    }
                });
                holder.images_layout.addView(img);
            } else {
                // isinit is set once a row has been attached, so the next pass starts a new row.
                // With five images: i=0 starts a row, i=2 attaches it, i=3 starts a row, and i=4
                // (the last) attaches it. This gives rows of 3 and 2.
                boolean isinit = false;
                for (int i = 0; i < boom.getImages().size(); i++) {

                    if (i % 3 == 0 || isinit) {
                        images_ll = new LinearLayout(context);
                        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        images_ll.setLayoutParams(ll_params);
                        isinit = false;
                    }

                    ImageView img = new ImageView(context);
                    img.setTag(i);
                    // Each square's side is the screen width minus getPx(94), divided by three.
                    // For example, a width of 1080 with getPx(94)=282 gives 798/3 = 266 px.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((CommonUtil.getDisWidth() - CommonUtil.getPx(94)) / 3, (CommonUtil.getDisWidth() - CommonUtil.getPx(94)) / 3);
                    img.setLayoutParams(layoutParams);
                    CommonUtil.setMargins(img, 5, 5, 5, 5);

                    MApplication.get().getFinalBitmap().display(img, boom.getImages().get(i).getImage());
                    final List<BoomEntity.Images> imgs = boom.getImages();
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            skipTo(context, imgs, (Integer) v.getTag());// 跳到大图查看，传递集合
                        }
                    });

                    images_ll.addView(img);

                    // Attaches the current row after every third image (i = 2, 5, 8, ...) or after
                    // the last image, whichever comes first.
                    if (((i != 0) && (i + 1) % 3 == 0) || (i == boom.getImages().size() - 1)) {
                        holder.images_layout.addView(images_ll);
                        isinit = true;
                    }

                }
            }

        } else {
            holder.images_layout.setVisibility(View.GONE);
        }

        // New Click objects are made on every bind, so each one carries the position this row
        // shows now and not the position of a recycled row's earlier item.
        holder.item_good.setOnClickListener(new Click(view,holder, position, 0));
        holder.item_comments.setOnClickListener(new Click(view,holder, position, COMMENT_TYPE));
        holder.iv_del_boom.setOnClickListener(new Click(view,holder, position, 4004));

        //缓存每一条view对象，用于包含@用户的回复业务逻辑处理
        addConvertView(position + "", view);
        // Records which position this view shows now. initSingleComment compares it to detect a
        // row that has been recycled for another item.
        holder.position = position;

        // The show-all button appears only when there are six or more comments. Fewer comments, or
        // none, hide it.
        if (boom.getComments() == null || boom.getComments().size() < 6) {
            holder.item_show_all_comment.setVisibility(View.GONE);
        } else if (boom.getComments() != null && boom.getComments().size() >= 6) {
            holder.item_show_all_comment.setVisibility(View.VISIBLE);
        }

        holder.item_show_all_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.obtainMessage(3, boom).sendToTarget();
                }
            }
        });

        holder.tv_comment_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.obtainMessage(4, boom).sendToTarget();
                }
            }
        });

        //查看用户信息
        holder.user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.obtainMessage(5, boom).sendToTarget();
                }
            }
        });

        holder.user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.obtainMessage(5, boom).sendToTarget();
                }
            }
        });

        return view;
    }

    /**
     * Clears the comment container and refills it with one line per comment. When there are no
     * comments it hides the container's parent instead.
     */
    private void initCommentLayout(List<CommentBean> comments, LinearLayout overViews, View view, int position) {
        overViews.removeAllViewsInLayout();
        if (null != comments && !comments.isEmpty()) {
            ((View) overViews.getParent()).setVisibility(View.VISIBLE);
            for (CommentBean commnet : comments) {
                initSingleComment(overViews, view, position, commnet);
            }
        } else {
            ((View) overViews.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Adds the comment to the entity first, so any later bind shows it. Then, if the cached row
     * still shows this position, it appends one line to that row at once. This needs a row for the
     * position to have been bound through getView.
     */
    public void initSingleComment(int position, CommentBean commnet) {
        BoomEntity boom = getItem(position);
        if (boom.getComments() == null) {
            boom.setComments(new ArrayList<CommentBean>());
        }
        boom.getComments().add(commnet);
        if (((ViewHolder) getConvertView(position + "").getTag()).position != position) {
            // The cached row now shows another entry; this row picks up the comment when bound again.
            return;
        }
        LinearLayout overViews = ((ViewHolder) getConvertView(position + "").getTag()).item_comment_ll;
        View view = ((ViewHolder) getConvertView(position + "").getTag()).item_layout;
        initSingleComment(overViews, view, position, commnet);
    }

    /**
     * Builds one comment line in the day (0) or night (1) text color from the saved theme_mode.
     * Other values keep the layout's default color.
     */
    private void initSingleComment(LinearLayout overViews, View view, int position, final CommentBean commnet) {
        int themeMode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        if (((View) overViews.getParent()).getVisibility() != View.VISIBLE) {
            ((View) overViews.getParent()).setVisibility(View.VISIBLE);
        }
        View v = inflater.inflate(R.layout.boom_commently_item, null);
        final TextView tvComment = (TextView) v.findViewById(R.id.tv_comment);
        if (themeMode == 0) {
            tvComment.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_day));
        } else if (themeMode == 1) {
            tvComment.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_night));
        }

        // A comment object id of "-1" marks a top-level comment, shown as "name：content". The name
        // span also covers the full-width colon, so for "Ann" it spans 0 to 4.
        if ("-1".equals(commnet.getCommentObjectId())) {
            int usernameLength = commnet.getUserName().length() + "：".length();
            String content = "";
            if (commnet.getHarContent() != null) {
                content = commnet.getHarContent();
            }
            SpannableString spannableString = new SpannableString(commnet.getUserName() + "：" + content);
            spannableString.setSpan(new UserClickSpan(context, commnet.getUid(), commnet.getUserName()), 0, usernameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvComment.setText(spannableString);

            overViews.addView(v);
        } else {
            // A reply is shown as "name回复target：content", with one clickable span per user. For
            // "Ann" replying to "Bob", the first span is 0 to 3 and the second runs from 5 to 9,
            // covering "Bob：".
            StringBuffer stringBuffer = new StringBuffer();
            int uername1Length = commnet.getUserName().length();
            String content = "";
            if (commnet.getHarContent() != null) {
                content = commnet.getHarContent();
            }
            stringBuffer.append(commnet.getUserName()).append("回复").append(commnet.getCommentObjectName()).append("：").append(content);
            SpannableString spannableString = new SpannableString(stringBuffer.toString());
            spannableString.setSpan(new UserClickSpan(context, commnet.getUid(), commnet.getUserName()), 0, uername1Length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int uername2Start = commnet.getUserName().length() + "回复".length();
            int uername2Length = commnet.getCommentObjectName().length();
            spannableString.setSpan(new UserClickSpan(context, commnet.getCommentObjectId(), commnet.getCommentObjectName()), uername2Start, uername2Start + uername2Length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvComment.setText(spannableString);
            overViews.addView(v);
        }
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UserClickSpan records when a name span was tapped. A tap within 500 ms of that
                // belongs to the name, so it must not also start a reply.
                if (Math.abs(UserClickSpan.clickTime - System.currentTimeMillis()) < 500) {
                    return;
                }
                if (!checkLoginState()) {
                    return;
                }
                // An empty default means a logged-out user matches no uid, but checkLoginState has
                // already stopped that case.
                if (commnet.getUid().equals(sp.getString("user_id", ""))) {
                    T.ss("不能回复自己哦~");
                    return;
                }

                int[] view_location = new int[2];
                view.getLocationOnScreen(view_location);
                int[] v_location = new int[2];
                v.getLocationOnScreen(v_location);

                Log.e("view ", "view:" + view_location[0] + "  " + view_location[1] + " ");
                Log.e("v ", "v:" + v_location[0] + "  " + v_location[1] + "  " + v.getMeasuredHeight());

                // Measures from the top of the row layout to the bottom of the tapped line. For
                // example, a row at y=400 and a line at y=700 with height 60 give 360, which is
                // sent as arg2 with what 1.
                int offset = v_location[1] - view_location[1] + v.getMeasuredHeight();
                if (handler != null) {
                    handler.obtainMessage(1, position, offset, commnet).sendToTarget();
                }
            }
        });
    }

    /**
     * The body is empty, so calling this has no effect.
     */
    public void initHandler(CommentHandler commentHandler) {
    }

    public android.os.Handler getHandler() {
        return handler;
    }

    public void setHandler(android.os.Handler handler) {
        this.handler = handler;
    }

    /**
     * Holds a row's looked-up child views. position is kept in step with the item the row shows.
     */
    public static class ViewHolder {
        CircleImageView user_head;
        TextView user_name;
        TextView item_time;
        TextView item_content;
        LinearLayout images_layout;
        TextView item_address;
        TextView item_level;
        TextView item_good;

        TextView item_comments;
        LinearLayout item_comment_ll;
        LinearLayout item_layout;

        Button item_show_all_comment;
        TextView tv_comment_share;
        ImageView iv_del_boom;
        ImageView iv_boom_line;
        View item_divider;
        int position;
    }

    /**
     * 跳转大图
     *
     */
    private void skipTo(Context context, List<BoomEntity.Images> imageList, int curImgIndex) {
        Bundle bundle = new Bundle();
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        for (BoomEntity.Images image : imageList) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("data", image.getOriginImage());
            data.add(map);
        }
        bundle.putSerializable("data", data);
        BigPictureActivity.skipTo(context, data, curImgIndex, false);
    }

    /**
     * 删除爆料
     */
    protected void delNotify(final BoomEntity entity) {
        // Only the confirm button sends the delete, through dohttp with code 4004. Cancel just
        // closes the dialog.
        new PromptDialog.Builder(context).setTitle("删除本条爆料").setTitleSize(17).setTitleColor(0xffe62525).setButton2("确定", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                dohttp(4004, entity);
            }
        }).setButton1("取消", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * One listener type serves the praise, comment and delete taps. The type value set at bind
     * time chooses the action.
     */
    class Click implements View.OnClickListener {

        int position;
        int type;
        View view;
        ViewHolder mHolder;

        public Click(View view, ViewHolder mHolder, int position, int type) {
            this.view = view;
            this.position = position;
            this.type = type;
            this.mHolder = mHolder;
        }

        @Override
        public void onClick(View v) {
            final BoomEntity entity = getItem(position);
            switch (type) {
                case 0:
                    // An item can be rated only once. An item already praised, or already marked
                    // bad, gets a toast and no request.
                    if (entity.isGood || entity.isBad) {
                        T.ss("您已经赞过");
                        return;
                    }
                    // The count, the icon and isGood change right away, before any reply.
                    // boomGoods and the database are updated only when the request succeeds, in
                    // onResultHandler.
                    entity.setPraiseNum(entity.getPraiseNum() + 1);
                    String jsonStr = JsonUtils.toJson(new GoodBadReq(1, 0, entity.getTipoffId())).toString();
                    // Each praise gets its own params map. onResultHandler reads
                    // "tipoffid" from it to find the praised entry.
                    Map<String, Object> backParams = new HashMap<String, Object>();
                    backParams.put("tipoffid", entity.getTipoffId());
                    // Request code 6004 is the one that onResultHandler matches for praise
                    // replies.
                    commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, jsonStr, backParams), 6004);
                    entity.isGood = true;
                    mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
                    mHolder.item_good.setText(entity.getPraiseNumStr());
                    AnimationTools.scaleAnimation(mHolder.item_good);
                    break;
                case COMMENT_TYPE:
                    // A logged-out user is sent to the login screen, and no message is posted.
                    if(checkLoginState()){
                        if (handler != null) {
                            // Sends the row's measured height and the row view so the host can
                            // place the comment input.
                            handler.obtainMessage(2, position, view.getMeasuredHeight(), view).sendToTarget();
                        }
                    }
                    break;
                case 4004:
                    delNotify(entity);
                    break;
            }


        }
    }

    /**
     * Created in the constructor with this adapter as the result listener.
     */
    CommentHandler commentHandler;
    public static final int COMMENT_ITEM_DATA = 16;
    Map<String, Object> backParams = new HashMap<String, Object>();

    /**
     * Only code 4004 is handled. The entity goes into the params under "currentDelItem" so that
     * NotifycationHandler can tell which item the result is for.
     */
    private void dohttp(int requestCode, BoomEntity entity) {
        switch (requestCode) {
            case 4004:
                String jsonStr = JsonUtils.toJson(new DelReq(entity.getTipoffId(), "1")).toString();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("currentDelItem", entity);
                mNotifyHandler.request(new LReqEntity(Common.URL_DEL_NOTIFY_OR_BOOM, jsonStr, params), NotifycationHandler.SYSTEM_NOTIFY_DEL);
                break;
        }
    }

    /**
     * A missing or empty user_id counts as logged out. In that case it starts LoginActivity and
     * returns false so the caller stops.
     */
    private boolean checkLoginState() {
        String userId = sp.getString("user_id");
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Sets the row colors for theme_mode 0 (day) or 1 (night). Any other value skips the
     * recoloring, but the comments are still rebuilt at the end.
     */
    private void changeColor(ViewHolder holder, BoomEntity entity, int position) {
        final int themeMode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        if (themeMode == 0) {
            holder.user_name.setTextColor(context.getResources().getColor(R.color.item_title_normal));
            holder.item_content.setTextColor(context.getResources().getColor(R.color.item_title_normal));
            holder.iv_boom_line.setBackgroundResource(R.drawable.ic_boom_line);
            holder.item_divider.setBackgroundResource(R.color.boom_list_divider_day);
            holder.item_show_all_comment.setBackgroundResource(R.drawable.boom_show_all_comments_selector);

            // Rank badges appear only for boomType 1. The badge is reset first because a recycled
            // row may still hold another rank's text or background.
            if (boomType == 1) {
                holder.item_level.setVisibility(View.VISIBLE);
                holder.item_level.setBackgroundDrawable(null);
                holder.item_level.setText("");
                // Positions 0 to 8 use drawables looked up by name, "level1" to "level9". Position
                // 9 and later use a plain background with text such as "TOP:10".
                if (position < 9) {
                    holder.item_level.setBackgroundResource(context.getResources().getIdentifier("level" + (position + 1), "drawable", context.getPackageName()));
                } else {
                    holder.item_level.setBackgroundResource(R.drawable.level_other_bg);
                    holder.item_level.setText("TOP:" + (position + 1));
                    holder.item_level.setTextColor(context.getResources().getColor(R.color.boom_item_level_textcolor_day));
                }
            }
        } else if (themeMode == 1) {
            holder.user_name.setTextColor(context.getResources().getColor(R.color.item_title_normal_night));
            holder.item_content.setTextColor(context.getResources().getColor(R.color.item_title_normal_night));
            holder.iv_boom_line.setBackgroundResource(R.drawable.ic_boom_line_night);
            holder.item_divider.setBackgroundResource(R.color.boom_list_divider_night);
            holder.item_show_all_comment.setBackgroundResource(R.drawable.boom_show_all_comments_selector_night);

            if (boomType == 1) {
                holder.item_level.setVisibility(View.VISIBLE);
                holder.item_level.setBackgroundDrawable(null);
                holder.item_level.setText("");
                if (position < 9) {
                    holder.item_level.setBackgroundResource(context.getResources().getIdentifier("level" + (position + 1), "drawable", context.getPackageName()));
                } else {
                    holder.item_level.setBackgroundResource(R.drawable.level_other_bg_moon);
                    holder.item_level.setText("TOP:" + (position + 1));
                    holder.item_level.setTextColor(context.getResources().getColor(R.color.boom_item_level_textcolor_night));
                }
            }
        }
        // Runs whatever the theme value is, so every bind rebuilds the comment lines from the
        // entity's list.
        initCommentLayout(entity.getComments(), holder.item_comment_ll, holder.item_layout, position);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        switch (requestCode) {
            case 6004:
                if (msg != null && msg.getArg1() == 0) {
                    if (TabBoomFragment.boomGoods != null) {
                        String tipoffId = (String) msg.getMap().get("tipoffid");
                        if (!TextUtils.isEmpty(tipoffId)) {
                            TabBoomFragment.boomGoods.put(tipoffId, 1);
                            updateGoods(tipoffId, 1);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 更新对应爆料的点赞状态
     */
    private void updateGoods(final String tipoffId, final int isGood) {
        // The database update runs through AsyncManager as a DbTask, and nothing is done when it
        // finishes.
        AsyncManager.executTask(new AsyncManager.DbTask() {
            @Override
            public void onExecut() {
                BoomCacheManager.getInstance().updateBoomGood(tipoffId, isGood);
            }

            @Override
            public void onOK() {
            }
        });
    }

    @Override
    public void onException(ILNetwork.LReqResultState resultState, int requestCode) {

    }

    @Override
    public void work4Error(int msgCode) {

    }
}
