/*
 * Binds a feed of BoomEntity posts to list rows and handles what a user can do on each row.
 * getView fills the author header, tags, price, and post text with topic and link spans. It also
 * builds an image grid and inline comment views, and wires the row's buttons. Follow, phone-reveal
 * and share taps send requests through CommentHandler or CardHandler, and their results return to
 * onResultHandler, keyed by the private request-code constants. Delete requests go through the
 * NotifycationHandler given to setNotifyHandler. Comment and reply taps are passed as messages to
 * the Handler given to setHandler, so the owner must call setHandler, setNotifyHandler and
 * setOnItemClickListener before those actions can work.
 */
package com.bradavik.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.LBase.activity.LActivity;
import com.LBase.adapter.LBaseAdapter;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.net.ILNetwork;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BoomEntity;
import com.cyrevan.bean.CardEntity;
import com.cyrevan.bean.CommentBean;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.db.BoomCacheManager;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.CardHandler;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.handler.NotifycationHandler;
import com.cyrevan.http.request.DelReq;
import com.cyrevan.http.request.DelReq1;
import com.cyrevan.http.request.FollowReq;
import com.cyrevan.http.request.ShowPhoneReq;
import com.cyrevan.http.response.BoomDetailResp;
import com.cyrevan.http.response.CardResp;
import com.cyrevan.ui.activity.BigPictureActivity;
import com.cyrevan.ui.activity.LoginActivity;
import com.cyrevan.ui.custom.ActionSheetDialog;
import com.cyrevan.ui.custom.BoomTopicClickSpan;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.ui.custom.EllipsizingTextView;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.custom.ShareDialog;
import com.cyrevan.ui.custom.UserClickSpan;
import com.cyrevan.ui.custom.WebviewClickSpan;
import com.cyrevan.ui.fragment.TabCommunityFragment;
import com.cyrevan.utils.AsyncManager;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.PermissionsUtils;
import com.bradavik.activity.BoomPolicemanActivity;
import com.bradavik.activity.UserInfoActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * A list adapter over BoomEntity that is also the error listener for the two request handlers it
 * creates. work4Error only logs the failed request code.
 */
public class ComunityAdapter extends LBaseAdapter<BoomEntity> implements MHandler.OnErroListener {
    public static final int COMMENT_ITEM_DATA = 0x0010;//评论
    LayoutInflater inflater = null;
    /**
     * Holds the same list reference passed to the constructor. The unfollow path removes entries
     * from it directly by position.
     */
    List<BoomEntity> boomList = new ArrayList<>();
    Map<String, Object> backParams = new HashMap<String, Object>();
    Context context;
    private CardHandler cardHandler;
    /**
     * Type code given to the Click built for the comment button. Click.onClick uses it to choose
     * the "new comment" action.
     */
    private static final int COMMENT_TYPE = 3;
    /**
     * These two fields are reset to null by initCommentLayout on every bind and then handed to
     * each row's Click.
     */
    private ImageView commentImg;
    private TextView commentTv;
    /**
     * Row kind set by the caller. A value of 3 makes an unfollow tap drop the row from the list.
     */
    private int boomType = -1;
    private String channelId;
    OnItemClickListener onItemClickListener;
    /**
     * External message target. Click sends what=2 to start a new comment, and a tap on an existing
     * comment sends what=1 to reply. When it is null, both taps do nothing.
     */
    private Handler handler;
    private LSharePreference sp;
    CommentHandler commentHandler;
    private NotifycationHandler mNotifyHandler;
    private TextView tvInv;

    /**
     * Creates the two request handlers with this adapter as their listener, so their results
     * arrive in onResultHandler and work4Error.
     */
    public ComunityAdapter(Context context, List<BoomEntity> boomList, int type, String channelId) {
        super(context, boomList, true);
        this.boomList = boomList;
        this.context = context;
        this.boomType = type;
        this.channelId = channelId;
        inflater = LayoutInflater.from(context);
        sp = LSharePreference.getInstance(context);
        commentHandler = new CommentHandler(this);
        cardHandler = new CardHandler(this);
    }

    /**
     * Must be set before any delete or hide request. dohttp and dohttp1 call it without a null
     * check.
     */
    public void setNotifyHandler(NotifycationHandler mNotifyHandler) {
        this.mNotifyHandler = mNotifyHandler;
    }

    /**
     * Rebinds a recycled row from scratch for the entity at position. Each dynamic part (comments,
     * images, spans) is cleared and rebuilt, and every click listener is replaced, so no state
     * from the row's previous entity leaks through.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        // A new row looks up its child views once and keeps them in a ViewHolder tag. Recycled
        // rows reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comunity_list_item, null);
            mHolder = new ViewHolder();
            mHolder.user_head = (CircleImageView) convertView.findViewById(R.id.user_head);
            mHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            mHolder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
            mHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
            mHolder.typeLayout = (LinearLayout) convertView.findViewById(R.id.typeLayout);
            mHolder.typeTv = (TextView) convertView.findViewById(R.id.typeTv);
            mHolder.platTv = (TextView) convertView.findViewById(R.id.platTv);
            mHolder.priceTv = (TextView) convertView.findViewById(R.id.priceTv);
            mHolder.item_content = (EllipsizingTextView) convertView.findViewById(R.id.item_content);

            mHolder.tvGx = (TextView) convertView.findViewById(R.id.tv_gx);
            mHolder.images_layout = (LinearLayout) convertView.findViewById(R.id.images_layout);
            mHolder.item_address = (TextView) convertView.findViewById(R.id.item_address);
            mHolder.item_good = (TextView) convertView.findViewById(R.id.item_good);
            mHolder.item_report = (TextView) convertView.findViewById(R.id.item_report);
            mHolder.item_comments = (TextView) convertView.findViewById(R.id.item_comments);
            mHolder.item_comment_ll = (LinearLayout) convertView.findViewById(R.id.dynamic_item_comment_ly);
            mHolder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            mHolder.item_show_all_comment = (TextView) convertView.findViewById(R.id.btn_show_all_comments);
            mHolder.iv_boom_line = (ImageView) convertView.findViewById(R.id.iv_boom_line);
            mHolder.item_divider = convertView.findViewById(R.id.item_divider);
            mHolder.show_more = (RelativeLayout) convertView.findViewById(R.id.show_more);
            mHolder.mShowContentTv = (TextView) convertView.findViewById(R.id.tv_pull_or_push);
            mHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            mHolder.item_share = (TextView) convertView.findViewById(R.id.item_share);
            mHolder.ivZd = (ImageView) convertView.findViewById(R.id.iv_zd);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final BoomEntity boom = getItem(position);
        // Clears and rebuilds the inline comment views on every bind, because a recycled row still
        // holds the previous entity's comments.
        initCommentLayout(boom.getComments(), mHolder.item_comment_ll, mHolder.item_layout, position, boom.getCommentUsers(), boom.getPraiseNumStr());

        mHolder.item_good.setText(boom.getFollowCnt() + "");
        mHolder.item_comments.setText(boom.getCommentCnt() + "");

        // The classification name must be non-null. An empty name hides the type badge, though the
        // text is still set on the hidden view.
        if (boom.getClassificionName().isEmpty()) {
            mHolder.typeLayout.setVisibility(View.GONE);
        } else {
            mHolder.typeLayout.setVisibility(View.VISIBLE);
        }
        mHolder.typeTv.setText(boom.getClassificionName());
        if (!boom.getSourcePlatName().isEmpty()) {
            mHolder.platTv.setText(boom.getSourcePlatName());
            mHolder.platTv.setVisibility(View.VISIBLE);
        } else {
            mHolder.platTv.setVisibility(View.GONE);
        }
        // The price is formatted through the communityPriceS string resource, so that resource's
        // placeholder must accept whatever type getPrice returns.
        mHolder.priceTv.setText(String.format(context.getString(R.string.communityPriceS), boom.getPrice()));
        // Any nonzero top count shows the pin icon. Zero hides it.
        if (boom.getTopCnt() == 0) {
            mHolder.ivZd.setVisibility(View.GONE);
        } else {
           // 显示置顶标签
            mHolder.ivZd.setVisibility(View.VISIBLE);
        }
        Log.e("tag", "id:" + boom.getTipoffId());

        // A null tag name or mobile is tolerated. Any other exception here is only logged and binding
        // continues. tvGx and tvPhone then keep whatever this recycled row showed last.
        try {
            if (boom.getNeedsNameShow() == 1) {
                mHolder.tvGx.setVisibility(View.VISIBLE);
                String mNeedsInitialName = boom.getNeedsInitialName();
                mHolder.tvGx.setText(mNeedsInitialName);
                // The tag uses the highlighted color and background only when its text exactly
                // matches the entity's colorType. Any other text, including null against a
                // non-null colorType, gets the blue style.
                if (TextUtils.equals(mNeedsInitialName, boom.getColorType())) {
                    mHolder.tvGx.setTextColor(context.getResources().getColor(R.color.color_tag));
                    mHolder.tvGx.setBackgroundResource(R.drawable.shape_tag_bg1);
                } else {
                    mHolder.tvGx.setTextColor(context.getResources().getColor(R.color.actionsheet_blue));
                    mHolder.tvGx.setBackgroundResource(R.drawable.shape_tag_bg);
                }
                //tag 控制
                if (TextUtils.isEmpty(mNeedsInitialName)) {
                    mHolder.tvGx.setVisibility(View.GONE);
                }

            } else {
                mHolder.tvGx.setVisibility(View.GONE);
            }

            String mobile = boom.getMobile();
            // A number containing "*" is masked. The row shows a prompt label instead of it, and
            // tapping the label starts the paid reveal flow.
            if (mobile != null && mobile.contains("*")) {
                mHolder.tvPhone.setText("查看联系方式");
            } else {
                mHolder.tvPhone.setText(mobile);
            }

        } catch (Exception e) {
            Log.e("tag", ComunityAdapter.class.getName() + ": " + e.toString());
        }

        // An empty or null head image URL skips Picasso and shows the default avatar directly, so
        // a recycled row never keeps another user's picture.
        if (!TextUtils.isEmpty(boom.getHeadImage())) {
            Picasso.with(context).load(boom.getHeadImage()).placeholder(R.drawable.boom_header_default).into(mHolder.user_head);
        } else {
            mHolder.user_head.setImageResource(R.drawable.boom_header_default);
        }

        mHolder.titleTv.setText(boom.getTopicTitle());
        if (!TextUtils.isEmpty(boom.getUserName())) {
            mHolder.user_name.setText(boom.getUserName());
        } else {
            mHolder.user_name.setText(context.getResources().getString(R.string.no_tipoff_location_username));

        }
        if (!TextUtils.isEmpty(boom.getAddress())) {
            mHolder.item_address.setText(boom.getAddress());
            mHolder.item_address.setVisibility(View.VISIBLE);
        } else {
            mHolder.item_address.setVisibility(View.GONE);
        }

        // Keeps characters 5 to 9 of the date string. With a "yyyy-MM-dd HH:mm" value this yields
        // "MM-dd". A date shorter than 10 characters throws StringIndexOutOfBoundsException.
        mHolder.item_time.setText(boom.getDate().substring(5, 10));

        String content = boom.getContent();

        mHolder.item_content.setMovementMethod(LinkMovementMethod.getInstance());
        // When the post belongs to a topic, the text is prefixed with "#title# ". For a title
        // "abc" the prefix is "#abc# ", six characters.
        if (!TextUtils.isEmpty(boom.getTopicId()) && !TextUtils.isEmpty(boom.getTopicTitle())) {
            content = "#" + boom.getTopicTitle() + "#" + " " + boom.getContent();
        }
        // The result is read as flat start/end index pairs into content. Each pair becomes one
        // link span, and an odd trailing element is ignored because the loop runs size()/2 times.
        List<Integer> urls = CommonUtil.isTopURL(content);
        SpannableString spanString;
        spanString = new SpannableString(content);
        if (!TextUtils.isEmpty(boom.getTopicId()) && !TextUtils.isEmpty(boom.getTopicTitle())) {
            BoomTopicClickSpan boomTopic = new BoomTopicClickSpan(context, boom.getTopicId());
            // The span end is title length + 3, which covers both "#" characters and the following
            // space. For "abc" it is 6, spanning "#abc# ".
            spanString.setSpan(boomTopic, 0, boom.getTopicTitle().length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (urls != null && !urls.isEmpty()) {
            for (int i = 0; i < urls.size() / 2; i++) {
                // The link text passed to WebviewClickSpan is the exact substring the span covers.
                String sub = content.substring(urls.get(i * 2), urls.get(i * 2 + 1));
                WebviewClickSpan topicSpan = new WebviewClickSpan(context, sub);
                spanString.setSpan(topicSpan, urls.get(i * 2), urls.get(i * 2 + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Max lines are reset before setting the text, so the line count measured below reflects
        // the full text rather than a limit left by the row's previous entity.
        mHolder.item_content.setMaxLines(Integer.MAX_VALUE);
        mHolder.item_content.setText(spanString);

        // Runs after layout, when getLineCount is valid. More than six lines marks the entity as
        // expandable (isSpread) and applies its saved isContentSpread choice. Exactly six shows
        // the expand control only if the entity was already marked expandable. Fewer lines clear
        // the mark and hide the control.
        mHolder.item_content.post(new Runnable() {
            @Override
            public void run() {
                if (mHolder.item_content.getLineCount() > 6) {
                    boom.isSpread = true;
                    if (boom.isContentSpread) {
                        mHolder.item_content.setMaxLines(Integer.MAX_VALUE);
                        mHolder.item_content.requestLayout();
                        mHolder.mShowContentTv.setText("收起");
                        mHolder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_atop, 0);
                    } else {
                        mHolder.item_content.setMaxLines(6);
                        mHolder.item_content.requestLayout();
                        mHolder.mShowContentTv.setText("展开");
                        mHolder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_abottom, 0);
                    }
                    mHolder.show_more.setVisibility(View.VISIBLE);
                } else if (mHolder.item_content.getLineCount() == 6) {
                    if (boom.isSpread) {
                        mHolder.show_more.setVisibility(View.VISIBLE);
                        mHolder.mShowContentTv.setText("展开");
                        mHolder.item_content.requestLayout();
                        mHolder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_abottom, 0);
                    } else {
                        mHolder.show_more.setVisibility(View.GONE);
                    }
                } else {
                    boom.isSpread = false;
                    mHolder.show_more.setVisibility(View.GONE);
                }
            }
        });


        // A follow value of 1 shows the pressed icon. Any other value shows the normal one.
        if (boom.getFollow() == 1) {
            mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
        } else {
            mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
        }
        if (boom.getImages() != null && !boom.getImages().isEmpty()) {
            // Entries with an empty thumbnail URL are removed from the entity's own list.
            // Iterating backwards keeps the remaining indices valid during removal. Later image
            // tags and the viewer index refer to this filtered list.
            for (int i = boom.getImages().size() - 1; i >= 0; i--) {
                if (TextUtils.isEmpty(boom.getImages().get(i).getImage())) {
                    boom.getImages().remove(i);
                }
            }
            mHolder.images_layout.setVisibility(View.VISIBLE);
            // Clears views added by a previous bind of this recycled row before new image views
            // are added.
            mHolder.images_layout.removeAllViewsInLayout();
            boolean isEndNewline = false;
            // If every entry was empty, the size is now 0. The layout then falls to the grid
            // branch, adds nothing, and stays visible but empty.
            if (boom.getImages().size() == 1) {
                RelativeLayout content1 = new RelativeLayout(context);
                final ImageView contentIv = new ImageView(context);
                final ImageView contentIv1 = new ImageView(context);
                // A single image uses the original image and its original size, not the thumbnail
                // used by the grids.
                final int height = boom.getImages().get(0).getOriginHeight();
                final int width = boom.getImages().get(0).getOriginWidth();
                // The tag holds the image's index in the list and is read back by the click
                // listener to open the viewer at that picture.
                contentIv.setTag(0);
                contentIv.setId(View.generateViewId());
                content1.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                contentIv.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                contentIv.setAdjustViewBounds(true);
                CommonUtil.setMargins(contentIv, 5, 5, 5, 5);
                Picasso.with(context).load(boom.getImages().get(0).getOriginImage()).into(contentIv);
                final List<BoomEntity.Images> imgs = boom.getImages();
                contentIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        skipTo(context, imgs, (Integer) v.getTag());

                    }
                });

                content1.addView(contentIv);
                // The zero check prevents division by zero. Ratios use integer division. For
                // height 600 and width 250, 600/250 = 2 selects the tall layout. For width 500 and
                // height 200, 500/200 = 2 selects the wide layout. For 300 by 200 the ratio is 1
                // either way, so the image keeps its default wrap size and gets no badge.
                if (height != 0 && width != 0) {
                    if (height / width >= 2) {
                        contentIv.setScaleType(ImageView.ScaleType.CENTER);
                        contentIv.setMaxWidth(CommonUtil.getPx(184));
                        contentIv.setMaxHeight(CommonUtil.getPx(260));
                        RelativeLayout.LayoutParams vl = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        contentIv1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tipoff_bigimg));
                        contentIv1.setLayoutParams(vl);
                        // The badge image is pinned to the bottom-right corner of the picture
                        // using the id generated above, which is why contentIv needs a view id.
                        vl.addRule(RelativeLayout.ALIGN_BOTTOM, contentIv.getId());
                        vl.addRule(RelativeLayout.ALIGN_RIGHT, contentIv.getId());
                        content1.addView(contentIv1);
                    }
                    if (width / height >= 2) {

                        contentIv.setLayoutParams(new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        contentIv.setMaxHeight(CommonUtil.getPx(200));
                        RelativeLayout.LayoutParams vl = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        contentIv1.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tipoff_bigimg));
                        contentIv1.setLayoutParams(vl);
                        vl.addRule(RelativeLayout.ALIGN_BOTTOM, contentIv.getId());
                        vl.addRule(RelativeLayout.ALIGN_RIGHT, contentIv.getId());
                        content1.addView(contentIv1);

                    }
                }
                mHolder.images_layout.addView(content1);
            } else if (boom.getImages().size() == 4) {
                LinearLayout content1 = null;
                for (int i = 0; i < boom.getImages().size(); i++) {
                    if (i % 2 == 0 || isEndNewline) {
                        content1 = new LinearLayout(context);
                        content1.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        isEndNewline = false;
                    }

                    if (!TextUtils.isEmpty(boom.getImages().get(i).getImage())) {
                        final ImageView contentIv = new ImageView(context);
                        contentIv.setTag(i);
                        // The cell side is one third of the screen width minus
                        // CommonUtil.getPx(70), less 10. If getDisWidth is 1080 and getPx(70) is
                        // 210, the side is 870/3 - 10 = 280.
                        contentIv.setLayoutParams(new LinearLayout.LayoutParams(
                                (CommonUtil.getDisWidth() - CommonUtil.getPx(70)) / 3 - 10,
                                (CommonUtil.getDisWidth() - CommonUtil.getPx(70)) / 3 - 10));
                        CommonUtil.setMargins(contentIv, 5, 5, 5, 5);
                        Picasso.with(context).load(boom.getImages().get(i).getImage()).into(contentIv);
                        final List<BoomEntity.Images> imgs = boom.getImages();
                        contentIv.setScaleType(ImageView.ScaleType.FIT_XY);
                        contentIv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                skipTo(context, imgs, (Integer) v.getTag());

                            }
                        });
                        content1.addView(contentIv);

                        // Unlike the three-column branch, this row-attach check sits inside the
                        // non-empty test. That makes no difference here, because empty entries
                        // were already removed above.
                        if ((i != 0 && (i + 1) % 2 == 0) || i == boom.getImages().size() - 1) {
                            isEndNewline = true;
                            mHolder.images_layout.addView(content1);
                        }
                    }
                }
            } else {
                // Any other count is laid out in rows of three. With five images, indices 0 to 2
                // form one row attached at i=2, and indices 3 and 4 form a second row attached at
                // i=4 because it is the last index.
                LinearLayout content1 = null;
                for (int i = 0; i < boom.getImages().size(); i++) {
                    // isEndNewline forces a fresh row after one has been attached. Without it, the
                    // next image would be added to a row that is already in the layout.
                    if (i % 3 == 0 || isEndNewline) {
                        content1 = new LinearLayout(context);
                        content1.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        isEndNewline = false;
                    }
                    if (!TextUtils.isEmpty(boom.getImages().get(i).getImage())) {
                        final ImageView contentIv = new ImageView(context);
                        contentIv.setTag(i);
                        contentIv.setLayoutParams(new LinearLayout.LayoutParams(
                                (CommonUtil.getDisWidth() - CommonUtil.getPx(70)) / 3 - 10,
                                (CommonUtil.getDisWidth() - CommonUtil.getPx(70)) / 3 - 10));
                        CommonUtil.setMargins(contentIv, 5, 5, 5, 5);
                        Picasso.with(context).load(boom.getImages().get(i).getImage()).into(contentIv);
                        final List<BoomEntity.Images> imgs = boom.getImages();
                        contentIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        contentIv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                skipTo(context, imgs, (Integer) v.getTag());

                            }
                        });
                        content1.addView(contentIv);
                    }
                    if ((i != 0 && (i + 1) % 3 == 0) || i == boom.getImages().size() - 1) {
                        isEndNewline = true;
                        mHolder.images_layout.addView(content1);
                    }

                }
            }

        } else {
            // 需要隐藏
            mHolder.images_layout.setVisibility(View.GONE);
        }

        // The Click built here for the comment button carries the whole row view, so its handler
        // message can report the row's measured height.
        Click click = new Click(convertView, mHolder, position, COMMENT_TYPE, commentTv, commentImg, boom.getCommentUsers(), null);
        mHolder.item_comments.setOnClickListener(click);
        // Registers this row view under its position string. initSingleComment(int, CommentBean)
        // later looks it up to append a new comment without a full rebind.
        addConvertView(position + "", convertView);
        // The show-all link appears at six or more comments. A null comment list hides the link.
        if (boom.getComments() == null || boom.getComments().size() < 6) {
            mHolder.item_show_all_comment.setVisibility(View.GONE);
        } else if (boom.getComments() != null && boom.getComments().size() >= 6) {
            mHolder.item_show_all_comment.setVisibility(View.VISIBLE);
            mHolder.item_show_all_comment.setText("查看全部" + boom.getCommentCntStr() + "条评论");
        }
        mHolder.tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = boom.getMobile();

                if (mobile != null && mobile.contains("*")) {
                    // mPhoneBoom tells the LOOKPHONE_REQ result which entity gets the revealed
                    // number.
                    mPhoneBoom = boom;
                    showDebitedJf(boom.getTipoffId());
                } else {
                    showPhone(mobile);
                }
            }
        });
        // Follow and unfollow update the icon, the count and the entity at once, before the
        // request returns. The FOLLOW_REQ result only shows a toast and never rolls this change
        // back.
        mHolder.item_good.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (boom.getFollow() == 0) {
                    mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
                    boom.setFollow(1);
                    boom.setFollowCnt(boom.getFollowCnt() + 1);
                    mHolder.item_good.setText(boom.getFollowCnt() + "");
                    doFollowHttp(boom.getTipoffId(), "follow");
                } else {
                    mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
                    boom.setFollow(0);
                    boom.setFollowCnt(boom.getFollowCnt() - 1);
                    mHolder.item_good.setText(boom.getFollowCnt() + "");
                    doFollowHttp(boom.getTipoffId(), "unfollow");
                    // In row kind 3, an unfollowed post is dropped from the list by the position
                    // captured at bind time.
                    if (boomType == 3) {
                        boomList.remove(position);
                        ComunityAdapter.this.notifyDataSetChanged();
                    }
                }
                // Other screens are told about the follow change through an EventBus event with
                // code 10.
                EventBus.getDefault().post(new EventBusEntity(10, "ok"));
            }
        });
        mHolder.item_show_all_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onItemClickListener must have been set, because this call has no null check. The
                // same applies to the row and content taps below.
                onItemClickListener.onItemClick(position);
            }
        });
        mHolder.show_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent(mHolder, boom);
            }
        });

        mHolder.item_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_id = sp.getString("user_id");//当前用户
                // The post's uid must be non-null. The current user's own posts get the delete
                // sheet, and everyone else's get the report sheet.
                if (boom.getUid().equals(user_id)) {
                    showMyDialog1(boom);
                } else {
                    showMyDialog(boom);
                }
            }
        });
        mHolder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
        mHolder.item_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });

        mHolder.user_head.setOnClickListener(v -> startUserInfoActivity(boom.getUid()));

        mHolder.item_share.setOnClickListener(v -> myShare(position));
        return convertView;
    }

    /**
     * Saves the position because the card request is asynchronous. showShareDialog reads it back
     * when FIND_CARD_REQ returns, so a second share tap before the reply changes which post is
     * shared.
     */
    private void myShare(int position) {
        this.mPosition = position;
        // The request body is a bare CommonRequest serialized to JSON. It carries no post data,
        // since the post is attached locally when the dialog opens.
        String body = JsonUtils.toJson(new CommonRequest()).toString();
        cardHandler.request(new LReqEntity(Common.URL_SHAREUSERNAMECARD, null, body), FIND_CARD_REQ);
    }

    private void showShareDialog(CardEntity cardEntity) {
        // Uses the position saved by myShare.
        BoomEntity item = getItem(mPosition);
        new ShareDialog(context).builder().setCardData(cardEntity).setBoomData(item).show();
    }

    /**
     * Opens the author's profile, passing the uid under the "tipoffUid" extra.
     */
    private void startUserInfoActivity(String uid) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("tipoffUid", uid);
        context.startActivity(intent);
    }

    /**
     * 展开收起全文
     */
    private void showContent(final ViewHolder mHolder, final BoomEntity boom) {
        if (mHolder.item_content.getLineCount() > 6) {
            boom.isContentSpread = false;
            mHolder.item_content.setMaxLines(6);
            mHolder.item_content.requestLayout();
            mHolder.mShowContentTv.setText("展开");
            mHolder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_abottom, 0);
        } else if (mHolder.item_content.getLineCount() == 6) {
            boom.isContentSpread = true;
            mHolder.item_content.setMaxLines(Integer.MAX_VALUE);
            mHolder.item_content.requestLayout();
            mHolder.mShowContentTv.setText("收起");
            mHolder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_atop, 0);
        }
    }

    /**
     * Click handler whose action is chosen by type. It reads the entity fresh by position at click
     * time rather than keeping the one from bind time.
     */
    class Click implements View.OnClickListener {
        View view;
        int position;
        ViewHolder mHolder;
        int type;
        TextView commentTv;
        ImageView commentImg;
        List<BoomEntity.CommentUsers> commentUseres = new ArrayList<>();
        private String praiseNum;

        public Click(View view, ViewHolder mHolder, int position, int type, TextView commentTv, ImageView commentImg,
                     List<BoomEntity.CommentUsers> commentUseres, String praiseNum) {
            super();
            this.view = view;
            this.position = position;
            this.type = type;
            this.mHolder = mHolder;
            this.commentTv = commentTv;
            this.commentImg = commentImg;
            this.commentUseres = commentUseres;
            this.praiseNum = praiseNum;
        }

        @Override
        public void onClick(View v) {
            final BoomEntity boom = getItem(position);
            switch (type) {
                case COMMENT_TYPE:
                    if (checkLoginState()) {
                        if (handler != null) {
                            // Message what=2 carries the position as arg1, the row's measured
                            // height as arg2, and the row view as obj. It is sent only when the
                            // user is logged in and a handler is set.
                            handler.obtainMessage(2, position, view.getMeasuredHeight(), view).sendToTarget();
                            Log.e("COMMENT_TYPE", "111");
                        }
                    }
                    break;
                // Matches the report button's behavior: the owner of the post gets the delete
                // sheet, and others get the report sheet.
                case DEL_NOTIFY_BOOM:
                    String loginId = sp.getString("user_id");
                    if (boom.getUid().equals(loginId)) {
                        showMyDialog1(boom);
                    } else {
                        showMyDialog(boom);
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Rebuilds the inline comment list into ll_container, calling the shared single-comment
     * builder once per comment. Only the first comment gets the comment icon. The container's
     * parent is shown only when there are comments. Comment users alone show it and then hide it
     * again in the inner branch, so rows with users but no comments stay hidden.
     */
    private void initCommentLayout(List<CommentBean> commentList, LinearLayout ll_container, View layout,
                                   int position, List<BoomEntity.CommentUsers> commentUseres, String praiseNum) {
        ll_container.removeAllViewsInLayout();
        commentImg = null;
        commentTv = null;
        if ((commentUseres != null && !commentUseres.isEmpty()) || (commentList != null && !commentList.isEmpty())) {
            ((View) ll_container.getParent()).setVisibility(View.VISIBLE);
            if (commentList != null && !commentList.isEmpty()) {
                boolean isFirst = true;
                for (CommentBean comment : commentList) {
                    initSingleComment(ll_container, layout, position, comment, isFirst);
                    isFirst = false;
                }
            } else {
                ((View) ll_container.getParent()).setVisibility(View.GONE);
            }
        } else {
            ((View) ll_container.getParent()).setVisibility(View.GONE);
        }
    }


    /**
     * Appends a newly posted comment to a row that is already on screen. The row must have been
     * registered by getView through addConvertView. An entity without a comment list gets one
     * first. The comment count shown is raised by one.
     */
    public void initSingleComment(int pos, CommentBean commentBean) {
        BoomEntity boomEntity = getItem(pos);
        boomEntity.setCommentCnt(boomEntity.getCommentCnt() + 1);
        ViewHolder holder = (ViewHolder) getConvertView(pos + "").getTag();
        holder.item_comments.setText(boomEntity.getCommentCnt() + "");
        if (boomEntity.getComments() == null) {
            boomEntity.setComments(new ArrayList<CommentBean>());
        }
        boomEntity.getComments().add(commentBean);
        // isFirst is false, so an appended comment never gets the first-comment icon, even when
        // the list was empty before.
        initSingleComment(holder.item_comment_ll, holder.item_layout, pos, commentBean, false);
    }

    /**
     * Inflates one comment row and appends it to ll_container. It re-shows the parent in case it
     * was hidden for having no comments. The text color follows the theme_mode preference: 0 is
     * day, 1 is night, and any other value keeps the layout's default.
     */
    private void initSingleComment(LinearLayout ll_container, final View convertView, final int pos,
                                   final CommentBean comment, boolean isFirst) {
        int mode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        if (((View) ll_container.getParent()).getVisibility() != View.VISIBLE) {
            ((View) ll_container.getParent()).setVisibility(View.VISIBLE);
        }
        View view = inflater.inflate(R.layout.boom_commently_item, null);
        final TextView commentTv = (TextView) view.findViewById(R.id.tv_comment);
        final ImageView readAllIv = (ImageView) view.findViewById(R.id.iv_read_all);
        if (isFirst) {
            ImageView itemCommentIv = (ImageView) view.findViewById(R.id.iv_comment);
            itemCommentIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_spinglun_detail));
        }
        if (mode == 0) {
            commentTv.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_day));
        } else if (mode == 1) {
            commentTv.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_night));
        }
        commentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A comment object id of "-1" marks a top-level comment, shown as "name: text". The user
        // span ends at name length + 1, covering the name and the colon. For "Ann" it spans
        // "Ann:", 0 to 4.
        if ("-1".equals(comment.getCommentObjectId())) {
            int last = comment.getUserName().length() + 1;
            String content = comment.getHarContent() != null ? comment.getHarContent() : "";
            SpannableString spanString = new SpannableString(comment.getUserName() + ": " + content);
            UserClickSpan userSpan = new UserClickSpan(context, comment.getUid(), comment.getUserName());
            spanString.setSpan(userSpan, 0, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentTv.setText(spanString);

            ll_container.addView(view);
        } else {
            // A reply is shown as "name回复target: text", where the two-character 回复 sits between
            // the names. For "Ann" replying to "Bob": first = 3, the target span runs from 5 to 3
            // + 2 + 3 + 1 = 9, covering "Bob:".
            int first = comment.getUserName().length();
            String content = comment.getHarContent() != null ? comment.getHarContent() : "";
            //"回复"  两个字的长度
            int center = 2;
            int last = first + center + comment.getCommentObjectName().length() + 1;
            SpannableString spanString = new SpannableString(comment.getUserName() + "回复"
                    + comment.getCommentObjectName() + ": " + content);
            UserClickSpan userSpan = new UserClickSpan(context, comment.getUid(), comment.getUserName());
            UserClickSpan userSpan2 = new UserClickSpan(context, comment.getCommentObjectId(),
                    comment.getCommentObjectName());
            spanString.setSpan(userSpan, 0, first, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(userSpan2, first + center, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentTv.setText(spanString);
            ll_container.addView(view);
        }
        // After layout, a comment longer than three lines is clipped to three and gets a read-all
        // button. Once the comment is marked isShowAll, later binds skip the clip.
        commentTv.post(new Runnable() {
            @Override
            public void run() {
                if (!comment.isShowAll) {
                    if (commentTv.getLineCount() > 3) {
                        commentTv.setMaxLines(3);
                        readAllIv.setVisibility(View.VISIBLE);
                    } else {
                        readAllIv.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Expanding sets isShowAll on the CommentBean itself, so the comment stays expanded after
        // the row is recycled and rebound.
        readAllIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comment.isShowAll = true;
                commentTv.setMaxLines(Integer.MAX_VALUE);
                view.setVisibility(View.GONE);
            }
        });
        commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap arriving within 500 ms of UserClickSpan.clickTime is ignored. This stops a
                // tap on a name span from also opening a reply.
                if (Math.abs(UserClickSpan.clickTime - System.currentTimeMillis()) < 500) {
                    return;
                }
                if (!checkLoginState()) {
                    return;
                }
                if (comment.getUid().equals(sp.getString("user_id", ""))) {
                    T.ss("不能回复自己哦~");
                    return;
                }

                // The reply anchor is the comment view's bottom edge relative to the row. With the
                // row at screen y 400, the comment at 520 and a height of 60, y = 120 + 60 = 180.
                // This is sent as what=1 with the position and the CommentBean.
                int[] itemLocation = new int[2];
                convertView.getLocationOnScreen(itemLocation);
                int[] tvLocation = new int[2];
                view.getLocationOnScreen(tvLocation);
                int tvY = tvLocation[1] - itemLocation[1];
                int y = tvY + view.getMeasuredHeight();
                if (handler != null) {
                    handler.obtainMessage(1, pos, y, comment).sendToTarget();
                }
            }
        });
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Caches one row's child views. It is stored as the row's tag by getView and read back by
     * initSingleComment(int, CommentBean).
     */
    public static class ViewHolder {
        CircleImageView user_head;
        TextView user_name;
        TextView item_good;
        TextView item_time;
        TextView item_report;
        EllipsizingTextView item_content;
        TextView titleTv;
        TextView tvGx;
        TextView item_address;
        LinearLayout images_layout;
        LinearLayout item_comment_ll;
        LinearLayout item_layout;
        TextView item_comments;
        TextView item_share;
        ImageView ivZd;
        TextView mShowContentTv;
        TextView item_show_all_comment;
        ImageView iv_boom_line;
        View item_divider;
        RelativeLayout show_more;
        LinearLayout typeLayout;
        TextView typeTv;
        TextView platTv;
        TextView priceTv;
        TextView tvPhone;
    }

    /**
     * Opens the picture viewer over all images of the post, starting at index pos. Each entry is a
     * map whose "data" key holds the original image URL.
     */
    private void skipTo(Context v, List<BoomEntity.Images> imgs, int pos) {
        Bundle bundle = new Bundle();

        ArrayList<HashMap<String, Object>> urlList = new ArrayList<HashMap<String, Object>>();

        for (BoomEntity.Images img : imgs) {
            HashMap<String, Object> imgUrl = new HashMap<String, Object>();
            imgUrl.put("data", img.getOriginImage());
            urlList.add(imgUrl);
        }
        bundle.putSerializable("data", urlList);
        BigPictureActivity.skipTo(v, urlList, pos, false);

    }

    /**
     * 删除供需
     */
    protected void delNotify(final BoomEntity boom) {
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setTitle("删除本条供需").setTitleSize(17).setTitleColor(0xffe62525);
        builder.setButton2("确定", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                dohttp(DEL_NOTIFY_BOOM, boom);
            }

        });
        builder.setButton1("取消", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private static final int DEL_NOTIFY_BOOM = 4004;

    /**
     * Handles only DEL_NOTIFY_BOOM. The entity travels with the request under "currentDelItem", so
     * whoever handles mNotifyHandler's result can find the deleted item. This adapter's
     * onResultHandler has no case for that code.
     */
    private void dohttp(int requestId, BoomEntity bean) {

        if (requestId == DEL_NOTIFY_BOOM) {
            String request = JsonUtils.toJson(new DelReq(bean.getTipoffId(), "1")).toString();
            Map<String, Object> obj = new HashMap<>();
            obj.put("currentDelItem", bean);
            mNotifyHandler.request(new LReqEntity(Common.URL_DEL_NOTIFY_OR_BOOM, request, obj), DEL_NOTIFY_BOOM);
        }

    }

    /**
     * An empty stored user_id counts as logged out. It opens the login screen and returns false,
     * so the caller stops.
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
     * Runs the cache update for the post's good state on a background task. The completion
     * callback does nothing.
     */
    private void updateGoods(final String id, final int state) {
        AsyncManager.executTask(new AsyncManager.DbTask() {

            @Override
            public void onOK() {
            }

            @Override
            public void onExecut() {
                BoomCacheManager.getInstance().updateBoomGood(id, state);

            }
        });

    }

    /**
     * Action sheet for the current user's own post. Its delete item re-checks login before sending
     * the request, because the session may have ended while the sheet was open.
     */
    private void showMyDialog1(final BoomEntity boom) {
        ActionSheetDialog dialog = new ActionSheetDialog(context).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true);
        dialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (TextUtils.isEmpty(sp.getString("user_id"))) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
                dohttp(DEL_NOTIFY_BOOM, boom);
            }
        }).show();
    }

    /**
     * Action sheet for other users' posts. Its single report item opens the report screen with the
     * post's tipoffId.
     */
    private void showMyDialog(final BoomEntity boom) {
        ActionSheetDialog dialog = new ActionSheetDialog(context).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true);
        dialog.addSheetItem("举报", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(context, BoomPolicemanActivity.class);
                intent.putExtra("tipoffId", boom.getTipoffId());
                context.startActivity(intent);
            }
        }).show();
    }

    /**
     * Sends a hide request built from the item's uid and delType through the notify handler. The
     * item travels under "currentDelItem", and the result arrives as HIDETTIPOFFINFOREQ.
     */
    private void dohttp1(BoomEntity item, int delType) {
        String request = JsonUtils.toJson(new DelReq1(item.getUid(),
                delType)).toString();
        Map<String, Object> obj = new HashMap<>();
        obj.put("currentDelItem", item);
        mNotifyHandler.request(new LReqEntity(Common.HIDETIPOFFINFO, request, obj),
                HIDETTIPOFFINFOREQ);
        Log.e("tag", Common.HIDETIPOFFINFO + request);
    }

    /**
     * The point cost shown is read from the "sp_vip_12_task" preference, defaulting to 0.
     * Confirming sends the reveal request, and cancelling only closes the dialog.
     */
    protected void showDebitedJf(final String id) {
        int pointNum = sp.getInt("sp_vip_12_task", 0);
        PromptDialog.Builder builder = new PromptDialog.Builder(context);
        builder.setTitle("是否查看该系方式").setTitleSize(17).setMessage("查看将消耗" + pointNum + "积分");
        builder.setButton2("确定", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                lookPhoneHttp(id);
            }

        });
        builder.setButton1("取消", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The context must be a FragmentActivity, because it is cast for the permission request. With
     * CALL_PHONE granted, the dialer opens prefilled with the number. A refusal does nothing.
     */
    protected void showPhone(final String phone) {
        PermissionsUtils.request((FragmentActivity) context, new PermissionsUtils.RequestCallBack() {
            @Override
            public void success(List<String> graps) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
            }

            @Override
            public void failed(List<String> refuses) {
            }
        }, "android.permission.CALL_PHONE");
    }

    /**
     * The list position of the last share tap, read when the card response arrives.
     */
    private int mPosition;
    /**
     * The entity whose masked number is being revealed. It is set by the phone click and read by
     * the LOOKPHONE_REQ result.
     */
    private BoomEntity mPhoneBoom;
    /**
     * Request codes passed with each request and used by onResultHandler to tell the responses
     * apart.
     */
    private static final int UPDATE_GOOD_REQ = 6004;
    private static final int FOLLOW_REQ = 6007;// 关注
    private static final int LOOKPHONE_REQ = 6008;// 查看电话
    private static final int FIND_CARD_REQ = 1706;

    private static final int HIDETTIPOFFINFOREQ = 1771;// 删除自己的动态

    /**
     * The progress dialog appears only when the context is an LActivity. It is dismissed in the
     * LOOKPHONE_REQ branch of onResultHandler.
     */
    private void lookPhoneHttp(String boomid) {
        if (context instanceof LActivity)
            ((LActivity) context).showProgressDialog("正在操作中");

        String request = JsonUtils.toJson(new ShowPhoneReq(boomid, 13));
        commentHandler.request(new LReqEntity(Common.URL_QUERYTIPOFFCHECK, null, request),
                LOOKPHONE_REQ);

    }

    /**
     * 关注
     */
    private void doFollowHttp(String id, String followType) {

        String request = JsonUtils.toJson(new FollowReq(id, followType));
        commentHandler.request(new LReqEntity(Common.URL_TIPOFFFOLLOW, null, request), FOLLOW_REQ);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Failed requests are only logged. No UI is rolled back, and no progress dialog is closed
     * here.
     */
    @Override
    public void work4Error(int requestCode) {
        Log.e("tag", "requestId:" + requestCode);
    }

    /**
     * Dispatches handler results by request code after the base class has handled them. The arg1
     * field of 0 marks success in every branch.
     */
    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        switch (requestCode) {
            case FOLLOW_REQ:
                if (context instanceof LActivity)
                    ((LActivity) context).dismissProgressDialog();
                // Success and failure both show the server's message. The only difference is the
                // early return.
                if (msg == null || msg.getArg1() != 0) {
                    T.ss(msg.getStr());
                    return;
                }
                T.ss(msg.getStr());
                break;
            case FIND_CARD_REQ:// 获取用户名片
                if (context instanceof LActivity)
                    ((LActivity) context).dismissProgressDialog();
                // A failed card lookup shows the message. A successful one with card data opens
                // the share dialog for the post at mPosition.
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                    T.ss(msg.getStr());
                    return;
                }
                CardResp cardResp = (CardResp) msg.getObj();
                CardEntity data = cardResp.data;
                if (data != null) {
                    showShareDialog(data);
                }

                break;

            case LOOKPHONE_REQ:
                if (context instanceof LActivity)
                    ((LActivity) context).dismissProgressDialog();
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                    T.ss(msg.getStr());
                    return;
                }
                // The revealed number is read from the content field of the returned entity. A
                // non-empty value replaces mPhoneBoom's mobile, and the rebind then shows it in
                // place of the masked label.
                BoomDetailResp data1 = (BoomDetailResp) msg.getObj();
                BoomEntity data2 = data1.data;
                if (data2 != null) {
                    String mobile = data2.getContent();
                    if (!TextUtils.isEmpty(mobile)) {
                        mPhoneBoom.setMobile(mobile);
                        notifyDataSetChanged();
                    }
                }
                break;

            case HIDETTIPOFFINFOREQ:
                Log.e("tag", "请求成功!!!!!!!!!!!!!!");
                // The hide result shows a toast only on success. A failure is silent apart from
                // the log line above.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss(msg.getStr());
                }
                break;
            case UPDATE_GOOD_REQ:
                // The good state is recorded in the static boomGoods map of TabCommunityFragment
                // and written to the local cache. The post id comes from the response map's
                // "tipoffid" entry.
                if (msg == null || msg.getArg1() != 0 || TabCommunityFragment.boomGoods == null) {
                    return;
                }
                Object obj2 = msg.getMap().get("tipoffid");
                String id = (String) obj2;
                if (!TextUtils.isEmpty(id)) {
                    TabCommunityFragment.boomGoods.put(id, 1);
                    updateGoods(id, 1);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Network exceptions are ignored here, and no dialog is dismissed.
     */
    @Override
    public void onException(ILNetwork.LReqResultState state, int erroCode) {

    }
}
