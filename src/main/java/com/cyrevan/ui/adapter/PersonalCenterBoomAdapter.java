/*
 * Binds a list of BoomEntity posts into rows inflated from boom_list_item, filling in avatar,
 * name, address, time, topic- and link-aware content, praise count, an image grid and the comment
 * thread. Each bind attaches fresh Click listeners. A praise updates the row at once and sends a
 * request through CommentHandler. Its success arrives in onResultHandler, which records the post
 * in the static TabBoomFragment.boomGoods map and in BoomCacheManager. The comment button forwards
 * to the Handler given through setHandler, and delete asks for confirmation before sending a
 * request through the NotifycationHandler, so setNotifyHandler must be called before any delete is
 * confirmed. Every bound row is registered under its position string, which lets
 * initSingleComment(int, CommentBean) add a comment to a row on screen.
 */
package com.cyrevan.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cyrevan.ui.custom.BoomTopicClickSpan;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.custom.UserClickSpan;
import com.cyrevan.ui.custom.WebviewClickSpan;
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

/**
 * Implements MHandler.OnErroListener because the CommentHandler made in the constructor is given
 * this adapter, so praise responses and errors come back here.
 */
public class PersonalCenterBoomAdapter extends LBaseAdapter<BoomEntity> implements MHandler.OnErroListener {

    public final static int COMMENT_ITEM_DATA = 16;

    LayoutInflater inflater = null;
    CommentHandler commentHandler;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    Context context;
    /**
     * Extra parameters sent with a praise request; the same map is expected back in the response's
     * getMap(), which is where onResultHandler finds "tipoffid".
     */
    Map<String,Object> backParams=new HashMap<String,Object>();

    private Handler handler;
    private LSharePreference sp;
    /**
     * Click type for the comment button; it differs from Click.CHECK_GOOD (0) and Click.DEL
     * (4004), so the switch in Click.onClick can tell the three buttons apart.
     */
    private static final int COMMENT_TYPE = 3;
    private NotifycationHandler mNotifyHandler;
    /**
     * Set only in the constructor: 1 shows the ranking badge in changeColor, 2 shows the delete
     * icon and hides the time; any other value shows neither.
     */
    private int boomType = -1;
    public PersonalCenterBoomAdapter(Context context, List<BoomEntity> datas,int boomType) {
        super(context, datas, true);
        this.context = context;
        imageLoader = getAdapter().getImageLoader();
        options = getAdapter().getImageOptions(R.drawable.boom_header_default);
        inflater = LayoutInflater.from(context);
        sp=LSharePreference.getInstance(context);
        this.boomType = boomType;
        // The handler reports back to this adapter, so every request sent through commentHandler
        // ends in onResultHandler or one of the error callbacks below.
        commentHandler = new CommentHandler(this);
    }

    public void setNotifyHandler(NotifycationHandler mNotifyHandler) {
        this.mNotifyHandler = mNotifyHandler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        View v = convertView;
        // Views are inflated and looked up only when there is no recycled row; the holder kept in
        // the tag saves the findViewById calls on later binds.
        if (v == null) {
            v = inflater.inflate(R.layout.boom_list_item, null);

            holder = new ViewHolder();
            holder.user_head = (CircleImageView) v.findViewById(R.id.user_head);
            holder.user_name = (TextView) v.findViewById(R.id.user_name);
            holder.item_time = (TextView) v.findViewById(R.id.item_time);
            holder.item_content = (TextView) v.findViewById(R.id.item_content);
            holder.images_layout = (LinearLayout) v.findViewById(R.id.images_layout);
            holder.item_address = (TextView) v.findViewById(R.id.item_address);
            holder.item_good = (TextView) v.findViewById(R.id.item_good);
            holder.item_comments = (TextView) v.findViewById(R.id.item_comments);
            holder.item_comment_ll = (LinearLayout) v.findViewById(R.id.dynamic_item_comment_ly);
            holder.item_layout = (LinearLayout) v.findViewById(R.id.item_layout);
            holder.item_show_all_comment = (TextView) v.findViewById(R.id.btn_show_all_comments);
            holder.tv_comment_share = (TextView) v.findViewById(R.id.tv_comment_share);
            holder.iv_del_boom = (ImageView) v.findViewById(R.id.iv_del_my_boom);
            holder.iv_boom_line = (ImageView) v.findViewById(R.id.iv_boom_line);
            holder.item_divider = v.findViewById(R.id.item_divider);
            holder.item_level = (TextView) v.findViewById(R.id.item_level);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // 获取数据
        final BoomEntity data = getItem(position);
        // Besides the theme colours, this rebuilds the comment list, so a recycled row drops the
        // previous item's comments before this item's are added.
        changeColor(holder, data,position);

        // 头像
        if (!TextUtils.isEmpty(data.getHeadImage())) {
            Picasso.with(getAdapter().getContext())
                    .load(data.getHeadImage())
                    .placeholder(
                            R.drawable.boom_header_default)
                    .into(holder.user_head);
        } else {
            holder.user_head.setImageResource(R.drawable.boom_header_default);
        }

        //用户名
        if (!TextUtils.isEmpty(data.getUserName())) {
            holder.user_name.setText(data.getUserName());
        } else {
            holder.user_name.setText(context.getResources().getString(
                    R.string.no_tipoff_location_username));
        }

        //位置信息
        if (!TextUtils.isEmpty(data.getAddress())) {
            holder.item_address.setText(data.getAddress());
        } else {
            holder.item_address.setText(context.getResources().getString(
                    R.string.no_tipoff_location));
        }

        // Visibility is changed only for boomType 2. Because boomType is fixed for the adapter,
        // every recycled row has already had the same setting applied.
        if(boomType == 2) {
            holder.iv_del_boom.setVisibility(View.VISIBLE);
            holder.item_time.setVisibility(View.GONE);
        }
        // 发表时间
        holder.item_time.setText(data.getDate());

        // 内容
        String c = data.getContent();
        // 设置可点击
        holder.item_content.setMovementMethod(LinkMovementMethod.getInstance());

        // 判断content中是否有话题
        if (!TextUtils.isEmpty(data.getTopicId())
                && !TextUtils.isEmpty(data.getTopicTitle())) {

            // Puts the topic in front as "#title# ". For the title "News" the prefix is 7
            // characters long, which is the title length plus 3 used for the span below.
            c = '#' + data.getTopicTitle() + '#' + ' ' + data.getContent();


        }
        if (!TextUtils.isEmpty(c)) {
            // 判断content中是否有链接
            List<Integer> urlList = CommonUtil.isTopURL(c);

            // This local SpannableString hides the preferences field sp within this block.
            SpannableString sp = new SpannableString(c);

            // 点击topic跳转activity
            if (!TextUtils.isEmpty(data.getTopicId())
                    && !TextUtils.isEmpty(data.getTopicTitle())) {
                // The span runs from 0 to title length + 3, covering both '#' characters and the
                // following space.
                sp.setSpan(
                        new BoomTopicClickSpan(context, data.getTopicId()),
                        0,
                        data.getTopicTitle().length() + 3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 点击url跳转浏览器
            if (urlList != null && !urlList.isEmpty()) {
                // Offsets come in start/end pairs, and size()/2 ignores a trailing unpaired value.
                // For example, [3, 20, 30, 45] makes two spans, 3–20 and 30–45, each opening the
                // substring it covers.
                for (int i = 0; i < urlList.size() / 2; i++) {
                    sp.setSpan(new WebviewClickSpan(context, c.substring(
                                    urlList.get(2 * i), urlList.get(2 * i + 1))),
                            urlList.get(2 * i), urlList.get(2 * i + 1),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.item_content.setText(sp);
        } else {
            holder.item_content.setText("");
        }

        //赞、踩信息
        holder.item_good.setText(data.getPraiseNumStr());
        holder.item_comments.setText(data.getCommentCntStr());

        // A praise recorded in the shared map overrides the entity's own flag, so a post praised
        // in another list shows as praised here too. A stored value other than 1 clears the flag.
        if (TabBoomFragment.boomGoods != null
                && TabBoomFragment.boomGoods.get(data.getTipoffId()) != null) {
            data.isGood = TabBoomFragment.boomGoods.get(data.getTipoffId())==1;
        }
        if (data.isGood) {
            holder.item_good
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_good_press, 0, 0, 0);
        } else {
            holder.item_good
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_good, 0, 0, 0);
        }
        // 加载图片
        if (data.getImages() != null && !data.getImages().isEmpty()) {
            holder.images_layout.setVisibility(View.VISIBLE);
            // Clears images left over from the item this recycled row showed before.
            holder.images_layout.removeAllViewsInLayout();
            // A single image keeps its own size and loads the original image; two or more are laid
            // out as a grid of squares.
            if (data.getImages().size() == 1) {

                ImageView image1 = new ImageView(context);
                // The tag holds the image's index in the item's image list.
                image1.setTag(0);
                image1.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                CommonUtil.setMargins(image1, 5, 5, 5, 5);
                MApplication.get()
                        .getFinalBitmap()
                        .display(image1,
                                data.getImages().get(0).getOriginImage());
                data.getImages();
                image1.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.images_layout.addView(image1);
            } else {
                LinearLayout layout = null;
                boolean isAdd = false;
                for (int i = 0; i < data.getImages().size(); i++) {
                    // A new row layout is started at every third image or right after a row was
                    // added. With 5 images, the rows are [0, 1, 2] and [3, 4].
                    if (i % 3 == 0 || isAdd) {
                        layout = new LinearLayout(context);
                        layout.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));

                        isAdd = false;
                    }
                    ImageView image = new ImageView(context);
                    image.setTag(i);
                    // Each square's side is a third of the display width minus
                    // CommonUtil.getPx(94f). If the width is 1080 and getPx returns 282, the side
                    // is 266.
                    image.setLayoutParams(new LinearLayout.LayoutParams(
                            (CommonUtil.getDisWidth() - CommonUtil.getPx(94f)) / 3,
                            (CommonUtil.getDisWidth() - CommonUtil.getPx(94f)) / 3));
                    CommonUtil.setMargins(image, 5, 5, 5, 5);
                    MApplication
                            .get()
                            .getFinalBitmap()
                            .display(image,
                                    data.getImages().get(i).getImage());
                    data.getImages();
                    image.setScaleType(ImageView.ScaleType.FIT_XY);

                    layout.addView(image);
                    // The current row is skipped until it holds three images or the last image has
                    // been placed. The i == 0 test keeps the first image from closing a row on its
                    // own, because (0 + 1) % 3 is not 0.
                    if ((i == 0 || (i + 1) % 3 != 0)
                            && i != data.getImages().size() - 1) {
                        continue;
                    }
                    holder.images_layout.addView(layout);
                    isAdd = true;
                }
            }
        } else {
            holder.images_layout.setVisibility(View.GONE);
        }

        //点赞、踩退栏区域
        holder.item_good.setOnClickListener(new Click(v, holder, position, Click.CHECK_GOOD));
        holder.item_comments.setOnClickListener(
                new Click(v, holder, position, COMMENT_TYPE));
        holder.iv_del_boom.setOnClickListener(new Click(v, holder, position, Click.DEL));
        // Registers the row under its position as a string; initSingleComment(int, CommentBean)
        // looks it up with the same key.
        addConvertView(position + "", v);
        //更多按钮的显示
        if(null == data.getComments() || data.getComments().size() < 6) {
            holder.item_show_all_comment.setVisibility(View.GONE);
        }else if(null != data.getComments() && data.getComments().size() >=6){
            holder.item_show_all_comment.setVisibility(View.VISIBLE);
        }

        //分享按钮的点击
        holder.tv_comment_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        return v;
    }




    /**
     * 初始化 评论布局
     *
     * @param list
     * @param layout
     * @param v
     */
    private void initCommentLayout(List<CommentBean> list,
                                   LinearLayout layout, View v, int position) {
        // Clears this row's old comment views, then shows or hides the container's parent
        // depending on whether there are comments.
        layout.removeAllViewsInLayout();
        if (list != null && !list.isEmpty())
        {
            ((View) layout.getParent()).setVisibility(View.VISIBLE);
            for (CommentBean c : list) {
                initSingleComment(layout, v, position, c);
            }
        } else {
            ((View) layout.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * 添加单个评论
     *
     * @param position
     * @param commnet
     */
    public void initSingleComment(int position, CommentBean commnet) {//此处position需要注意
        if (getItem(position).getComments() == null) {
            getItem(position).setComments(new ArrayList<CommentBean>());
        }
        getItem(position).getComments().add(commnet);
        initSingleComment(((ViewHolder) getConvertView(position + "").getTag()).item_comment_ll,
                ((ViewHolder) getConvertView(position + "").getTag()).item_layout, position, commnet);
    }

    /**
     * 添加单个评论
     *
     * @param layout
     * @param v
     * @param commnet
     */
    private void initSingleComment(LinearLayout layout, final View v,
                                   final int position, final CommentBean commnet) {
        //主题
        int mode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        // The container's parent may have been hidden by initCommentLayout when the list was
        // empty, so it is shown before the first comment is added.
        if (((View) layout.getParent()).getVisibility() != View.VISIBLE) {
            ((View) layout.getParent()).setVisibility(View.VISIBLE);
        }
        // 添加评论，评论多少加多少
        final View cLayout = inflater.inflate(R.layout.boom_commently_item, null);
        final TextView tv = (TextView) cLayout.findViewById(R.id.tv_comment);
        //主题
        if(mode == 0) {
            tv.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_day));
        }
        else if(mode == 1) {
            tv.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_night));
        }
        // 设置可点击
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString sp;
        //无回复某人的评论
        if ("-1".equals(commnet.getCommentObjectId())) {
            int offsetStart = commnet.getUserName().length() + 1;
            String comment;
            if (commnet.getComment() != null) {
                comment = commnet.getComment();
            } else {
                comment = "";
            }
            sp = new SpannableString(commnet.getUserName() + "："
                    + comment);

            sp.setSpan(new UserClickSpan(context, commnet.getUid(),
                            commnet.getUserName()), 0,
                    offsetStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(sp);

            layout.addView(cLayout);


        }
        //有回复某人的评论
        else {

            // A reply reads "name回复target：comment". The first span covers only the name. The
            // second starts after the two characters of 回复 and covers the target and its colon:
            // for a 3-character name and a 4-character target it runs from 5 to 10.
            int offsetStart = commnet.getUserName().length();
            String comment;
            if (commnet.getComment() != null) {
                comment = commnet.getComment();
            } else {
                comment = "";
            }
            sp = new SpannableString(commnet.getUserName() + "回复"
                    + commnet.getCommentObjectName() + "："
                    + comment);

            sp.setSpan(new UserClickSpan(context, commnet.getUid(),
                            commnet.getUserName()), 0,
                    offsetStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new UserClickSpan(context, commnet.getCommentObjectId(), commnet.getCommentObjectName())
                    , offsetStart + 2, offsetStart + 2 + commnet.getCommentObjectName().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(sp);

            layout.addView(cLayout);
        }
        //点击评论添加评论回复
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Returns early when UserClickSpan.clickTime lies within 500 ms of now; Math.abs
                // makes the check work in either direction.
                if (Math
                        .abs((UserClickSpan.clickTime - System.currentTimeMillis())) < 500L) {
                    return;
                }

                // Without a stored user id this opens LoginActivity and does nothing more.
                if (!checkLoginState()) {
                    return;
                }
                //防止用户自己回复自己
                if (commnet.getUid().equals(PersonalCenterBoomAdapter.this.sp.getString("user_id", ""))) {
                    T.ss("不能回复自己哦~");
                } else {
                    // The screen positions of the row and of the tapped comment are read and
                    // logged.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    int[] v_location = new int[2];
                    view.getLocationOnScreen(v_location);

                    Log.e("view ", "view:" + location[0] + "  " + location[1]
                            + " ");
                    Log.e("v ", "v:" + v_location[0] + "  " + v_location[1]
                            + "  " + view.getMeasuredHeight());

                    int v_y = v_location[1];
                    int v_y_1 = location[1];
                    view.getMeasuredHeight();

                }
            }
        });

    }

    /**
     * Receives message 2 from the comment button. While it is null, a comment click only performs
     * the login check.
     */
    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Holds the row's views that were found once when the row was inflated; it is kept in the
     * row's tag.
     */
    public static class ViewHolder {
        ImageView iv_boom_line;
        CircleImageView user_head;
        TextView user_name;
        TextView item_address, item_time, item_show_all_comment;
        TextView item_content;
        TextView item_good, item_comments, tv_comment_share,item_level;
        ImageView iv_del_boom;
        LinearLayout images_layout, item_comment_ll, item_layout;
        View item_divider;
    }



    public void initHandler(CommentHandler commentHandler) {
    }

    // 跳转大图
    private void skipTo(Context context,
                        List<BoomEntity.Images> images, int position) {

        Bundle bundle = new Bundle();
        ArrayList<HashMap<String, Object>> datas=new ArrayList<HashMap<String,Object>>();
        for (BoomEntity.Images image:images) {
            HashMap<String, Object> data=new HashMap<String, Object>();
            data.put("data",image.getOriginImage());
            datas.add(data);
        }
        bundle.putSerializable("data",datas);
        BigPictureActivity.skipTo(context,datas,
                position,false);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        // Calls the base handling first; after that, only the praise response is handled here.
        super.onResultHandler(msg, requestCode);
        switch (requestCode) {
            case Click.PRAISE:
                // A success is indicated by arg1 == 0. The tipoffid comes from the parameters sent
                // with the request. When boomGoods is null, neither the map nor the cache is
                // updated.
                if (msg != null && msg.getArg1() == 0) {
                    if (null != TabBoomFragment.boomGoods) {
                        String tipoffid = (String) msg.getMap()
                                .get("tipoffid");
                        if (!TextUtils.isEmpty(tipoffid)) {
                            TabBoomFragment.boomGoods.put(tipoffid, 1);
                            updateGoods(tipoffid, 1);
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * A new listener is made for each button on each bind; type selects the action, and position
     * is used to read the item again when the click happens.
     */
    class Click implements View.OnClickListener {
        /**
         * Used both as the request code for the praise request and as the case in onResultHandler.
         */
        public final static int PRAISE = 6004;
        View v;
        int position;
        int type;
        final static int CHECK_GOOD = 0;//点赞和取消点赞整合
        final static int DEL = 4004;//删除爆料和通知
        ViewHolder mHolder;

        public Click(View v, ViewHolder mHolder, int position, int type) {
            this.v = v;
            this.position = position;
            this.type = type;
            this.mHolder = mHolder;
        }

        @Override
        public void onClick(View view) {

            final BoomEntity data = getItem(position);
            switch (type) {
                case CHECK_GOOD:
                    // A post can be praised only once, and not at all when it is marked as bad.
                    // The count, icon and animation are updated before the response arrives.
                    if (!data.isGood && !data.isBad) {
                        data.setPraiseNum(data.getPraiseNum() + 1);
                        // A fresh backParams map is made for each request, so each response reads
                        // its own tipoffid.
                        backParams = new HashMap<String, Object>();
                        backParams.put("tipoffid", data.getTipoffId());
                        String jsonReq = JsonUtils.toJson(new GoodBadReq(1, 0, data.getTipoffId())).toString();
                        commentHandler.request(new LReqEntity(
                                Common.URL_PRAISE_OR_TRAMP, jsonReq, backParams),
                                PRAISE);
                        data.isGood = true;
                        mHolder.item_good
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.ic_good_press,
                                        0, 0, 0);
                        mHolder.item_good.setText(data.getPraiseNumStr());
                        AnimationTools.scaleAnimation(
                                mHolder.item_good);

                    } else {
                        T.ss("您已经赞过");
                    }

                    break;
                case COMMENT_TYPE:
                    if (!checkLoginState()) {
                        return;
                    }
                    // Sends what = 2, arg1 = position, arg2 = the row's measured height and obj =
                    // the row view to the external handler.
                    if (handler != null) {
                        handler.obtainMessage(2, position,
                                v.getMeasuredHeight(), v).sendToTarget();
                    }


                    break;
                case DEL:
                    delNotify(data);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Shows a confirmation dialog: only the confirm button sends the delete, and cancel just
     * closes the dialog.
     */
    protected void delNotify(final BoomEntity currentDelItem) {

        new PromptDialog.Builder(context)
                .setTitle("删除本条爆料").setTitleSize(17)
                .setTitleColor(0xFFE62525)
                .setButton2("确定", new PromptDialog.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        dohttp(Click.DEL, currentDelItem);
                    }
                }).setButton1("取消", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Sends the delete request with the entity under "currentDelItem" in its parameters. Nothing
     * in this class removes the entity from the list.
     */
    private void dohttp(int requestCode, BoomEntity currentDelItem) {
        switch (requestCode) {
            case Click.DEL:
                String jsonstr = JsonUtils.toJson(
                        new DelReq(currentDelItem.getTipoffId(), "1")).toString();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("currentDelItem", currentDelItem);
                mNotifyHandler.request(new LReqEntity(
                        Common.URL_DEL_NOTIFY_OR_BOOM, jsonstr, map), Click.DEL);
                break;

            default:
                break;
        }
    }

    /**
     * A missing user id starts LoginActivity and returns false, so callers stop before doing
     * anything that needs a login.
     */
    private boolean checkLoginState() {
        if (TextUtils.isEmpty(sp.getString("user_id"))) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * 主体改变list item字体的颜色
     *
     * @param holder
     * @param data
     */
    private void changeColor(ViewHolder holder, BoomEntity data,int position) {
        int  mode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        if(mode == 0){
            holder.user_name.setTextColor(context.getResources().getColor(R.color.item_title_normal));
            holder.item_content.setTextColor(context.getResources().getColor(R.color.item_title_normal));
            holder.iv_boom_line.setBackgroundResource(R.drawable.ic_boom_line);
            holder.item_divider.setBackgroundResource(R.color.boom_list_divider_day);
            if(boomType == 1){
                holder.item_level.setVisibility(View.VISIBLE);
                // The badge's background and text are cleared first so a recycled row does not
                // keep the previous rank.
                holder.item_level.setBackgroundDrawable(null);
                holder.item_level.setText("");
                // Ranks 1 to 9 use drawables looked up by the name "level" + rank; position 4, for
                // example, gives "level5". From position 9 onward a shared background is used with
                // text such as "TOP:10".
                if(position < 9){
                    holder.item_level.setBackgroundResource(context.getResources().getIdentifier("level"+(position+1), "drawable", context.getPackageName()));
                }else {
                    holder.item_level.setBackgroundResource(R.drawable.level_other_bg);
                    holder.item_level.setText("TOP:"+(position+1));
                    holder.item_level.setTextColor(context.getResources().getColor(R.color.boom_item_level_textcolor_day));
                }
            }
        }else if(mode == 1){
            holder.user_name.setTextColor(context.getResources().getColor(R.color.item_title_normal_night));
            holder.item_content.setTextColor(context.getResources().getColor(R.color.item_title_normal_night));
            holder.iv_boom_line.setBackgroundResource(R.drawable.ic_boom_line_night);
            holder.item_divider.setBackgroundResource(R.color.boom_list_divider_night);
            if(boomType == 1){
                holder.item_level.setVisibility(View.VISIBLE);
                holder.item_level.setBackgroundDrawable(null);
                holder.item_level.setText("");
                if(position < 9){
                    holder.item_level.setBackgroundResource(context.getResources().getIdentifier("level" + (position + 1), "drawable", context.getPackageName()));
                }else {
                    holder.item_level.setBackgroundResource(R.drawable.level_other_bg_moon);
                    holder.item_level.setText("TOP:" + (position + 1));
                    holder.item_level.setTextColor(context.getResources().getColor(R.color.boom_item_level_textcolor_night));
                }
            }
        }
        initCommentLayout(data.getComments(), holder.item_comment_ll,
                holder.item_layout, position);
    }

    /**
     * Required by MHandler.OnErroListener; the body takes no action.
     */
    @Override
    public void work4Error(int errorStatus) {

    }

    @Override
    public void onException(ILNetwork.LReqResultState exceptionType,
                            int requestCode) {

    }

    /**
     * Writes the praise state to BoomCacheManager in a background database task; the completion
     * callback does nothing.
     */
    private void updateGoods(final String tipoffId, final int isGood) {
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
}
