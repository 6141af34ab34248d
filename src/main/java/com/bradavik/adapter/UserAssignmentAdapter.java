/*
 * Binds a list of BoomEntity posts into community list rows and wires each row's taps. Each row
 * shows a title, tags, price, phone, author, content with clickable topic and link spans, an image
 * grid and inline comments. Network calls go out through CommentHandler, CardHandler and a
 * NotifycationHandler supplied by setNotifyHandler. Results for ids 1706 (share card), 6007
 * (follow) and 6008 (phone reveal) come back to onResultHandler. Comment taps are forwarded as
 * Messages to the Handler given to setHandler. Each bound row view is cached under its position
 * string so a new comment can be appended to it later; notifyData clears that cache before
 * refreshing.
 */
package com.bradavik.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.LBase.activity.LActivity;
import com.LBase.cache.LCache;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.handler.ILHandlerCallback;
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
 * Acts as its own network callback: the comment and card handlers are built with this instance, so
 * their responses land in onResultHandler. Failures land in work4Error.
 */
public class UserAssignmentAdapter extends RecyclerView.Adapter<UserAssignmentAdapter.UserDynamicViewHolder> implements MHandler.OnErroListener, ILHandlerCallback {

    /**
     * Type code given to the Click listener on the comment-count button; Click.onClick compares
     * against it to choose the comment path over the 4004 report/delete path.
     */
    private static final int COMMENT_TYPE = 3;

    public static final int COMMENT_ITEM_DATA = 16;

    /**
     * The caller's list, held by reference. Un-liking in boomType 3 and appending a comment both
     * mutate it directly, so the caller sees those changes.
     */
    private List<BoomEntity> boomEntityList;
    /**
     * Maps a position string such as "4" to the row view last bound at that position. It is filled
     * in onBindViewHolder and read by initSingleComment(int, CommentBean).
     */
    private LCache<View> cacheView = new LCache<View>();
    OnItemClickListener onItemClickListener;
    CommentHandler commentHandler;
    private Context context;
    LayoutInflater inflater = null;
    Map<String, Object> backParams = new HashMap<String, Object>();
    private CardHandler cardHandler;
    private NotifycationHandler mNotifyHandler;
    private LSharePreference sp;
    private TextView commentTv;
    private ImageView commentImg;
    private TextView tvInv;
    /**
     * When this equals 3, un-liking a post removes its row from the list.
     */
    private int boomType = -1;
    private String channelId;
    /**
     * Position of the row whose share is in flight, read when the response arrives. Only one is
     * kept, so the latest tap wins.
     */
    private int mPosition = 0;
    /** The entity whose phone lookup is in flight; the revealed number is written to it. */
    private BoomEntity mPhoneBoom;
    /**
     * Receives comment taps: what 1 (reply to a comment; arg1 position, arg2 vertical offset, obj
     * the CommentBean) and what 2 (comment button; arg1 position, arg2 row height, obj the row
     * view). While null, both taps only do their login and self checks and send nothing.
     */
    private Handler handler;

    /**
     * The comment and card handlers are created here, but mNotifyHandler is not. setNotifyHandler
     * must be called before a delete is confirmed, because dohttp dereferences it.
     */
    public UserAssignmentAdapter(Context context, List<BoomEntity> list, int BoomType, String channelId) {
        this.boomEntityList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        sp = LSharePreference.getInstance(context);
        this.boomType = BoomType;
        this.channelId = channelId;
        commentHandler = new CommentHandler(this);
        cardHandler = new CardHandler(this);
    }

    public Context getContext() {
        return context;
    }

    public void setNotifyHandler(NotifycationHandler mNotifyHandler) {
        this.mNotifyHandler = mNotifyHandler;
    }

    /**
     * Opens the user profile screen with the id under the extra key "tipoffUid".
     */
    private void startUserInfoActivity(String userId) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("tipoffUid", userId);
        context.startActivity(intent);
    }

    /**
     * Chooses between collapsed and expanded content from the current line count. More than 6
     * lines collapses the text to 6 and marks the item not spread. Exactly 6 lines removes the
     * limit and marks it spread. Fewer than 6 changes nothing. Line counts are only meaningful
     * after the TextView has been laid out.
     */
    private void showContent(UserAssignmentAdapter.ViewHolder holder, BoomEntity item) {
        if (holder.item_content.getLineCount() > 6) {
            item.isContentSpread = false;
            holder.item_content.setMaxLines(6);
            holder.item_content.requestLayout();
            holder.mShowContentTv.setText("展开");
            holder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_abottom, 0);

        } else if (holder.item_content.getLineCount() == 6) {
            item.isContentSpread = true;
            holder.item_content.setMaxLines(Integer.MAX_VALUE);
            holder.item_content.requestLayout();
            holder.mShowContentTv.setText("收起");
            holder.mShowContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_atop, 0);
        }
    }

    /**
     * Rebuilds a post's inline comment list from scratch. The layout's parent block is hidden
     * unless there is at least one comment. Liker tips alone do not show it: with two tips and an
     * empty comment list, the block is still set to GONE.
     */
    private void initCommentLayout(List<CommentBean> list, LinearLayout layout, View v, int position, List<BoomEntity.CommentUsers> tips, String praiseNumStr) {
        // The holder is recycled, so views from a previously bound post are removed first.
        layout.removeAllViewsInLayout();
        commentTv = null;
        commentImg = null;
        if ((tips == null || tips.isEmpty()) && (list == null || list.isEmpty())) {
            ((View) layout.getParent()).setVisibility(View.GONE);
            return;
        } else {
            ((View) layout.getParent()).setVisibility(View.VISIBLE);
            if (list != null && !list.isEmpty()) {
                // Only the first comment of a post is inflated with isFirst true, which gives it
                // the comment icon.
                boolean isFrist = true;
                for (CommentBean bean : list) {
                    initSingleComment(layout, v, position, bean, isFrist);
                    isFrist = false;
                }
            } else {
                ((View) layout.getParent()).setVisibility(View.GONE);
                return;
            }
        }
    }

    /**
     * Appends a newly posted comment to the row at pos. It increments the stored count, updates
     * the count label, adds the bean to the entity's list and inflates one more comment view. The
     * row must currently be bound and cached under pos: otherwise getConvertView returns null and
     * the getTag call throws.
     */
    public void initSingleComment(int pos, CommentBean comment) {
        BoomEntity data = boomEntityList.get(pos);
        data.setCommentCnt(data.getCommentCnt() + 1);
        ((ViewHolder) getConvertView(pos + "").getTag()).item_comments.setText(data.getCommentCnt() + "");
        // Posts with no comments yet may carry a null list, so one is created before adding.
        if (data.getComments() == null) {
            data.setComments(new ArrayList<CommentBean>());
        }
        boomEntityList.get(pos).getComments().add(comment);
        // Passed with isFirst false, so the appended comment never gets the first-comment icon.
        initSingleComment(((ViewHolder) getConvertView(pos + "").getTag()).item_comment_ll, ((ViewHolder) getConvertView(pos + "").getTag()).item_layout, pos, comment, false);
    }

    /**
     * Inflates one comment line, builds its clickable name spans, and collapses it to 3 lines once
     * laid out. A tap on the line becomes a reply message to handler.
     */
    private void initSingleComment(LinearLayout layout, View v, int position, CommentBean commnet, boolean isFirst) {
        // Mode 0 selects the day text color and 1 the night color; any other value keeps the color
        // from the layout.
        int modeType = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        // Comments appended after initCommentLayout hid an empty block must make that block
        // visible again.
        if (((View) layout.getParent()).getVisibility() != View.VISIBLE) {
            ((View) layout.getParent()).setVisibility(View.VISIBLE);
        }

        final View v1 = inflater.inflate(R.layout.boom_commently_item, null);
        final TextView commentTv = v1.findViewById(R.id.tv_comment);
        final ImageView readAllIv = v1.findViewById(R.id.iv_read_all);
        // Non-first comments keep whatever icon the inflated layout defines.
        if (isFirst) {
            ImageView commentIv = v1.findViewById(R.id.iv_comment);
            commentIv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_spinglun_detail));
        }

        if (modeType == 0) {
            commentTv.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_day));
        } else if (modeType == 1) {
            commentTv.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_night));
        }

        commentTv.setMovementMethod(LinkMovementMethod.getInstance());

        // An object id of "-1" marks a top-level comment rather than a reply. The author span
        // covers the name plus one character, so it includes the colon. For example, for author
        // "Amy" the text is "Amy: hi" and the span covers indices 0 to 4, "Amy:".
        if ("-1".equals(commnet.getCommentObjectId())) {
            int userNameLenght = 0;
            userNameLenght = commnet.getUserName().length() + 1;
            String comment = (commnet.getHarContent() != null ? (commnet.getHarContent()) : "");
            SpannableString spanableInfo = new SpannableString(commnet.getUserName() + ": " + comment);
            spanableInfo.setSpan(new UserClickSpan(context, commnet.getUid(), commnet.getUserName()), 0, userNameLenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentTv.setText(spanableInfo);
            layout.addView(v1);
        } else {

            // A reply renders as author + r + target + ": " + content. The author span is
            // 0..nameLen, and the target span starts after r and runs one character past the
            // target name. For example, author "Amy" (3) and target "Bob" (3) with r of length 2
            // give an author span 0..3 and a target span 5..9 covering "Bob:".
            int userNameLenght = 0;
            userNameLenght = commnet.getUserName().length();

            String r = "回复";
            String comment = (commnet.getHarContent() != null ? (commnet.getHarContent()) : "");
            SpannableString spanableInfo = new SpannableString(commnet.getUserName() + r + commnet.getCommentObjectName() + ": " + comment);
            int rLenght = r.length();
            int commentObjectLength = commnet.getCommentObjectName().length();
            spanableInfo.setSpan(new UserClickSpan(context, commnet.getUid(), commnet.getUserName()), 0, userNameLenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new UserClickSpan(context, commnet.getCommentObjectId(), commnet.getCommentObjectName()), userNameLenght + rLenght, userNameLenght + rLenght + commentObjectLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentTv.setText(spanableInfo);
            layout.addView(v1);
        }

        // Posted so it runs after layout, when getLineCount is valid. A comment already expanded
        // by the user (isShowAll on the bean) is not collapsed again when the row is rebound.
        commentTv.post(new Runnable() {
            @Override
            public void run() {
                if (!commnet.isShowAll) {
                    if (commentTv.getLineCount() > 3) {
                        commentTv.setMaxLines(3);
                        readAllIv.setVisibility(View.VISIBLE);
                    } else {
                        readAllIv.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Setting isShowAll on the bean keeps the comment expanded across later rebinds of this
        // row.
        readAllIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commnet.isShowAll = true;
                commentTv.setMaxLines(Integer.MAX_VALUE);
                v.setVisibility(View.GONE);
            }
        });
        // A tap on the comment line, outside the name spans, starts a reply to that comment's
        // author.
        commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap within 500 ms of the time held in UserClickSpan.clickTime is ignored. This
                // keeps a tap on a name span from also starting a reply.
                if (Math.abs(UserClickSpan.clickTime - System.currentTimeMillis()) < 500) {
                    return;
                }

                if (!checkLoginState()) {
                    return;
                }

                // The comment's uid is compared with the stored user id; replying to one's own
                // comment only shows a toast.
                if (commnet.getUid().equals(sp.getString("user_id", ""))) {
                    T.ss("不能回复自己哦~");
                    return;
                }

                // v is the row layout passed in, and view is the tapped comment text. The offset
                // is the bottom of the comment relative to the row's top. For example, a row at
                // screen y 400 and a comment at y 520 with height 60 give top = 180.
                int[] locVie = new int[2];
                v.getLocationOnScreen(locVie);
                int[] locElem = new int[2];
                view.getLocationOnScreen(locElem);

                int top = locElem[1] - locVie[1];
                top = top + view.getMeasuredHeight();

                if (handler != null) {
                    handler.obtainMessage(1, position, top, commnet).sendToTarget();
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
     * Builds a list of maps holding each image's original URL under "data", then opens the
     * full-screen viewer at index pos. pos indexes the same images list the thumbnails were built
     * from.
     */
    private void skipTo(Context context, List<BoomEntity.Images> images, int pos) {
        Bundle bundle = new Bundle();
        ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
        for (BoomEntity.Images imgs : images) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("data", imgs.getOriginImage());
            datas.add(data);
        }

        bundle.putSerializable("data", datas);
        BigPictureActivity.skipTo(context, datas, pos, false);
    }

    /**
     * Shows a confirm dialog; only the confirm button sends the delete request.
     */
    protected void delNotify(BoomEntity currentDelItem) {
        new PromptDialog.Builder(context)
                .setTitle("删除本条供需").setTitleSize(17).setTitleColor(0xFFE62525)
                .setButton2("确定", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        dohttp(4004, currentDelItem);
                    }
                })
                .setButton1("取消", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Only code 4004 sends anything: a DelReq with the post's tipoff id and "1". The deleted
     * entity travels in the request's map under "currentDelItem".
     */
    private void dohttp(int code, BoomEntity currentDelItem) {
        if (code == 4004) {
            DelReq req = new DelReq(currentDelItem.getTipoffId(), "1");
            String msg = JsonUtils.toJson(req).toString();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("currentDelItem", currentDelItem);
            mNotifyHandler.request(new LReqEntity(Common.URL_DEL_NOTIFY_OR_BOOM, msg, map), NotifycationHandler.SYSTEM_NOTIFY_DEL);
        }

    }

    /**
     * An empty stored user id counts as logged out. The login screen is opened and false is
     * returned, so callers stop.
     */
    private boolean checkLoginState() {
        if (TextUtils.isEmpty(sp.getString("user_id"))) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Writes the like flag for a post to the local BoomCacheManager store on a background task.
     * Nothing runs on completion.
     */
    private void updateGoods(final String tipoffid, final int good) {

        AsyncManager.executTask(new AsyncManager.DbTask() {
            public void onExecut() {
                BoomCacheManager.getInstance().updateBoomGood(tipoffid, good);
            }

            public void onOK() {
            }
        });

    }

    /**
     * Inflated against the parent with attachToRoot false, so the RecyclerView attaches the row
     * itself and the parent's layout params apply.
     */
    @NonNull
    @Override
    public UserDynamicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.comunity_list_item, parent, false);
        return new UserDynamicViewHolder(v);
    }

    /**
     * Binds every part of a row and installs its click listeners. The listeners capture position
     * and bean at bind time; notifyData rebinds all rows, so they are refreshed after removals or
     * phone reveals.
     */
    @Override
    public void onBindViewHolder(@NonNull UserDynamicViewHolder mHolder, int hposition) {
        // The holder's adapter position is used instead of the argument. That index selects the
        // bean and is captured by every listener below.
        int position = mHolder.getAdapterPosition();
        BoomEntity bean = boomEntityList.get(position);
        initCommentLayout(bean.getComments(), mHolder.item_comment_ll, mHolder.item_layout, position, bean.getCommentUsers(), bean.getPraiseNumStr());
        mHolder.titleTv.setText(bean.getTopicTitle());
        mHolder.item_good.setText(bean.getFollowCnt() + "");
        mHolder.item_comments.setText(bean.getCommentCnt() + "");
        // A non-null classification name is required. An empty name hides the whole type block,
        // but the text is still set.
        if (bean.getClassificionName().isEmpty()) {
            mHolder.typeLayout.setVisibility(View.GONE);
        } else {
            mHolder.typeLayout.setVisibility(View.VISIBLE);
        }
        mHolder.typeTv.setText(bean.getClassificionName());
        if (!bean.getSourcePlatName().isEmpty()) {
            mHolder.platTv.setText(bean.getSourcePlatName());
            mHolder.platTv.setVisibility(View.VISIBLE);
        } else {
            mHolder.platTv.setVisibility(View.GONE);
        }
        mHolder.priceTv.setText(String.format(this.context.getString(R.string.communityPriceS), bean.getPrice()));
        try {
            // A flag of 1 shows a one-character tag. Two specific needs names override the server
            // initial with fixed characters. The tag takes the first color style when the initial
            // equals the post's colorType, and the second style otherwise.
            if (bean.getNeedsNameShow() == 1) {
                mHolder.tvGx.setVisibility(View.VISIBLE);
                String initialName = bean.getNeedsInitialName();
                if (bean.getNeedsName().equals("藏品转让")) {
                    initialName = "转";
                } else if (bean.getNeedsName().equals("藏品求购")) {
                    initialName = "求";
                }
                mHolder.tvGx.setText(initialName);
                if (TextUtils.equals(initialName, bean.getColorType())) {
                    mHolder.tvGx.setTextColor(context.getResources().getColor(R.color.color_tag));
                    mHolder.tvGx.setBackgroundResource(R.drawable.shape_tag_bg1);
                } else {
                    mHolder.tvGx.setTextColor(context.getResources().getColor(R.color.actionsheet_blue));
                    mHolder.tvGx.setBackgroundResource(R.drawable.shape_tag_bg);
                }
            } else {
                mHolder.tvGx.setVisibility(View.GONE);
            }
            // A mobile containing '*' is masked. The row then shows a prompt label, and a tap on
            // it starts the paid reveal instead of dialing.
            String mobile = bean.getMobile();
            if (mobile != null && mobile.contains("*")) {
                mHolder.tvPhone.setText("查看联系方式");
            } else {
                mHolder.tvPhone.setText(mobile);
            }
        } catch (Exception e) {
            // A failure in the tag or phone section is logged, and the tag is hidden and the phone
            // text cleared so the recycled holder shows nothing from another row.
            Log.e("tag", UserAssignmentAdapter.class.getName() + ": " + e.toString());
            mHolder.tvGx.setVisibility(View.GONE);
            mHolder.tvPhone.setText("");
        }

        // An empty head image URL sets the default avatar directly. Otherwise Picasso loads the
        // URL with that avatar as placeholder.
        if (!TextUtils.isEmpty(bean.getHeadImage())) {
            Picasso.with(context).load(bean.getHeadImage()).placeholder(R.drawable.boom_header_default).into(mHolder.user_head);
        } else {
            mHolder.user_head.setImageResource(R.drawable.boom_header_default);
        }
        if (!TextUtils.isEmpty(bean.getUserName())) {
            mHolder.user_name.setText(bean.getUserName());
        } else {
            mHolder.user_name.setText(context.getResources().getString(R.string.no_tipoff_location_username));
        }
        if (!TextUtils.isEmpty(bean.getAddress())) {
            mHolder.item_address.setText(bean.getAddress());
            mHolder.item_address.setVisibility(View.VISIBLE);
        } else {
            mHolder.item_address.setVisibility(View.GONE);
        }

        // Characters 5 through 9 of the date string are shown, for example "MM-dd" from a
        // "yyyy-MM-dd ..." value. A date shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        mHolder.item_time.setText(bean.getDate().substring(5, 10));

        String allContentStr = bean.getContent();
        mHolder.item_content.setMovementMethod(LinkMovementMethod.getInstance());
        // With both a topic id and a title, the content is prefixed with "#title# ". The same
        // condition below adds the topic span, so the span offsets match this prefix.
        if (!TextUtils.isEmpty(bean.getTopicId()) && !TextUtils.isEmpty(bean.getTopicTitle())) {
            allContentStr = "#" + bean.getTopicTitle() + "# " + bean.getContent();
        }
        // isTopURL is given the prefixed string, so its offsets line up with contentSpan. It
        // returns flat start/end pairs; an odd trailing entry is ignored by size()/2. For example,
        // [10, 30, 40, 55] produces link spans 10–30 and 40–55.
        List<Integer> uhs = CommonUtil.isTopURL(allContentStr);
        SpannableString contentSpan = new SpannableString(allContentStr);
        if (!TextUtils.isEmpty(bean.getTopicId()) && !TextUtils.isEmpty(bean.getTopicTitle())) {
            // The span length is title length + 3, covering both '#' characters and the space. For
            // example, title "Art" gives "#Art# " and span 0..6.
            contentSpan.setSpan(new BoomTopicClickSpan(context, bean.getTopicId()), 0, bean.getTopicTitle().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (uhs != null && !uhs.isEmpty()) {
            for (int i = 0; i < uhs.size() / 2; i++) {
                contentSpan.setSpan(new WebviewClickSpan(context, allContentStr.substring(uhs.get(i * 2), uhs.get(i * 2 + 1))), uhs.get(i * 2), uhs.get(i * 2 + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Reset on every bind because a recycled holder may carry another row's line limit.
        mHolder.item_content.setMaxLines(6);
        mHolder.item_content.setText(contentSpan);


        if (bean.getFollow() == 1) {
            mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
        } else {
            mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
        }

        // Entries with an empty thumbnail URL are removed from the entity's own list, and i is
        // stepped back to recheck the shifted index. For example, [a, "", b] loses index 1 and
        // then checks b at index 1. If every entry is removed, the layout stays visible with no
        // children.
        if (bean.getImages() != null && !bean.getImages().isEmpty()) {
            //过滤数据，处理空数据
            for (int i = 0; i < bean.getImages().size(); i++) {
                if (TextUtils.isEmpty(bean.getImages().get(i).getImage())) {
                    bean.getImages().remove(i);
                    i--;
                }
            }
            mHolder.images_layout.setVisibility(View.VISIBLE);
            // Clears the image views left from the post this recycled holder showed before.
            mHolder.images_layout.removeAllViewsInLayout();

            // A single image is shown from its original URL at natural size, with a badge for very
            // tall or very wide images.
            if (bean.getImages().size() == 1) {// 长图或大图
                RelativeLayout relativeLayout = new RelativeLayout(context);
                ImageView imageView = new ImageView(context);
                ImageView bigIcon = new ImageView(context);
                int originHeight = bean.getImages().get(0).getOriginHeight();
                int originWith = bean.getImages().get(0).getOriginWidth();
                //设置点击打开详情
                imageView.setTag(0);
                // A generated id lets the badge's RelativeLayout rules align to this image.
                imageView.setId(View.generateViewId());

                LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                relativeLayout.setLayoutParams(pl);

                RelativeLayout.LayoutParams imagePl = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(imagePl);
                imageView.setAdjustViewBounds(true);
                CommonUtil.setMargins(imageView, 5, 5, 5, 5);
                Picasso.with(context)
                        .load(bean.getImages().get(0).getOriginImage())
                        .into(imageView);

                final List<BoomEntity.Images> imgs = bean.getImages();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        skipTo(context, imgs, (Integer) view.getTag());
                    }
                });

                relativeLayout.addView(imageView);

                // Zero dimensions skip both checks, so the image keeps wrap-content bounds with no
                // badge. The ratios use integer division. A 1200x500 (h×w) image gives 1200/500 =
                // 2 and is treated as long, while 900x500 gives 1 and matches neither. Both checks
                // can never hold at once, since one quotient is 0 whenever the other is at least
                // 2.
                if (originHeight != 0 && originWith != 0) {
                    // A long image is centered without scaling inside max bounds of getPx(184)
                    // wide by getPx(260) high, and the badge is pinned to its bottom-right corner.
                    if (originHeight / originWith >= 2) {//长图
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        imageView.setMaxWidth(CommonUtil.getPx(184));
                        imageView.setMaxHeight(CommonUtil.getPx(260));

                        RelativeLayout.LayoutParams pl1 = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        bigIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tipoff_bigimg));
                        bigIcon.setLayoutParams(pl1);
                        pl1.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
                        pl1.addRule(RelativeLayout.ALIGN_RIGHT, imageView.getId());
                        relativeLayout.addView(bigIcon);

                    }

                    // A wide image fills the parent width with a maximum height of getPx(200), and
                    // gets the same bottom-right badge.
                    if (originWith / originHeight >= 2) {//大图
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        imageView.setMaxHeight(CommonUtil.getPx(200));
                        RelativeLayout.LayoutParams pl1 = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        bigIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tipoff_bigimg));
                        bigIcon.setLayoutParams(pl1);
                        pl1.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
                        pl1.addRule(RelativeLayout.ALIGN_RIGHT, imageView.getId());
                        relativeLayout.addView(bigIcon);
                    }
                }

                mHolder.images_layout.addView(relativeLayout);

            } else {//图片展示

                LinearLayout images_group = null;

                // Exactly four images are laid out two per row; any other count of two or more
                // uses rows of three.
                if (bean.getImages().size() == 4) {
                    boolean isOk = false;
                    for (int i = 0; i < bean.getImages().size(); i++) {
                        // A new row starts at every even index, or right after a row was flushed
                        // (isOk). A row is added to the layout when it reaches two cells or at the
                        // last image.
                        if (i % 2 == 0 || isOk == true) {
                            //重新创建
                            images_group = new LinearLayout(context);

                            LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);

                            images_group.setLayoutParams(pl);
                            isOk = false;
                        }
                        if (TextUtils.isEmpty(bean.getImages().get(i).getImage())) {
                            continue;
                        }
                        ImageView imageView = new ImageView(context);

                        imageView.setTag(i);

                        // Cells are square: (display width − getPx(70)) / 3 − 10. For a 1080 px
                        // display where getPx(70) is 210, that is 870 / 3 − 10 = 280. The
                        // two-per-row layout reuses the three-column cell size.
                        LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(
                                (CommonUtil.getDisWidth() - CommonUtil.getPx(70)) / 3 - 10,
                                (CommonUtil.getDisWidth() - CommonUtil.getPx(70)) / 3 - 10);
                        CommonUtil.setMargins(imageView, 5, 5, 5, 5);

                        imageView.setLayoutParams(pl);

                        Picasso.with(context)
                                .load(bean.getImages().get(i).getImage())
                                .into(imageView);
                        final List<BoomEntity.Images> imgs = bean.getImages();
                        // Two-per-row cells stretch to fill (FIT_XY), while the three-column cells
                        // below crop to fill (CENTER_CROP).
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                skipTo(context, imgs, (Integer) v.getTag());
                            }
                        });

                        images_group.addView(imageView);

                        if ((i != 0 && (i + 1) % 2 == 0) || i == bean.getImages().size() - 1) {
                            mHolder.images_layout.addView(images_group);
                            isOk = true;
                        }
                    }
                } else {

                    // Rows of three. With five images, indices 0–2 are flushed at i = 2, and
                    // indices 3–4 are flushed at i = 4 as the last image.
                    boolean isOk = false;
                    for (int i = 0; i < bean.getImages().size(); i++) {
                        if (i % 3 == 0 || isOk == true) {
                            //重新创建
                            images_group = new LinearLayout(context);

                            LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);

                            images_group.setLayoutParams(pl);
                            isOk = false;
                        }
                        if (!TextUtils.isEmpty(bean.getImages().get(i).getImage())) {
                            ImageView imageView = new ImageView(context);
                            imageView.setTag(i);

                            LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(
                                    (CommonUtil.getDisWidth() - CommonUtil.getPx(70)) / 3 - 10,
                                    (CommonUtil.getDisWidth() - CommonUtil.getPx(70)) / 3 - 10);
                            CommonUtil.setMargins(imageView, 5, 5, 5, 5);

                            imageView.setLayoutParams(pl);

                            Picasso.with(context)
                                    .load(bean.getImages().get(i).getImage())
                                    .into(imageView);

                            final List<BoomEntity.Images> imgs = bean.getImages();
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    skipTo(context, imgs, (Integer) v.getTag());
                                }
                            });

                            images_group.addView(imageView);
                        }

                        if ((i != 0 && (i + 1) % 3 == 0) || i == bean.getImages().size() - 1) {
                            mHolder.images_layout.addView(images_group);
                            isOk = true;

                        }
                    }
                }
            }
        } else {
            mHolder.images_layout.setVisibility(View.GONE);
        }

        // The comment-count button uses Click with COMMENT_TYPE, which sends what 2 with the row's
        // measured height.
        mHolder.item_comments.setOnClickListener(new Click(mHolder.itemView, mHolder, position, COMMENT_TYPE, null, null, bean.getCommentUsers(), null));

        // The row view is cached under its position string, replacing any earlier view for that
        // key, and a recycled view's old key is dropped. notifyData clears the cache as well.
        Object oldKey = mHolder.itemView.getTag(R.id.item_layout);
        // The old key is dropped only when the cache still maps it to this very view. Another
        // holder may already have been bound to that position and cached there.
        if (oldKey != null && getConvertView((String) oldKey) == mHolder.itemView) {
            delConvertView((String) oldKey);
        }
        mHolder.itemView.setTag(R.id.item_layout, position + "");
        // The view tag is the lightweight ViewHolder, holding just the three views
        // initSingleComment(int, CommentBean) needs.
        ViewHolder tagHolder = new ViewHolder();
        tagHolder.item_comments = mHolder.item_comments;
        tagHolder.item_comment_ll = mHolder.item_comment_ll;
        tagHolder.item_layout = mHolder.item_layout;
        mHolder.itemView.setTag(tagHolder);
        addConvertView(position + "", mHolder.itemView);

        // The "show all" button appears only once six or more comments are loaded. It shows the
        // count string from the server. A null comment list hides it.
        if (bean.getComments() == null || bean.getComments().size() < 6) {
            mHolder.item_show_all_comment.setVisibility(View.GONE);
        } else if (bean.getComments() != null && bean.getComments().size() >= 6) {
            mHolder.item_show_all_comment.setVisibility(View.VISIBLE);
            mHolder.item_show_all_comment.setText("查看全部" + bean.getCommentCntStr() + "条评论");
        }

        // A masked number records the bean in mPhoneBoom before asking to spend points, so the
        // 6008 response knows which entity to update. An unmasked number is dialed directly.
        mHolder.tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = bean.getMobile();
                if (mobile != null && mobile.contains("*")) {
                    mPhoneBoom = bean;
                    showDebitedJf(bean.getTipoffId());
                } else {
                    showPhone(mobile);
                }
            }
        });
        // Likes are updated optimistically: the icon, flag and count change before the 6007
        // request is sent. The server's reply only produces a toast and does not roll anything
        // back.
        mHolder.item_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getFollow() == 0) {
                    mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
                    bean.setFollow(1);
                    bean.setFollowCnt(bean.getFollowCnt() + 1);
                    mHolder.item_good.setText(bean.getFollowCnt() + "");
                    doFollowHttp(bean.getTipoffId(), "follow");
                } else {
                    mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
                    bean.setFollow(0);
                    bean.setFollowCnt(bean.getFollowCnt() - 1);
                    mHolder.item_good.setText(bean.getFollowCnt() + "");
                    doFollowHttp(bean.getTipoffId(), "unfollow");

                    // In boomType 3 the row is removed from the shared list at the captured
                    // position, and every row is rebound.
                    if (boomType == 3) {
                        boomEntityList.remove(position);
                        notifyData();
                    }

                }
                // An EventBus event with code 10 is posted after both likes and un-likes.
                EventBus.getDefault().post(new EventBusEntity(10, "ok"));
            }
        });

        // The show-all button, the item layout and the content text all report the same
        // onItemClick(position).
        mHolder.item_show_all_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        // Compares the post's uid, which must be non-null, with the stored user id. Own posts get
        // the delete sheet; other posts get the report sheet.
        mHolder.item_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String sp_uid = sp.getString("user_id");
                String uid = bean.getUid();
                if (uid.equals(sp_uid)) {
                    showMyDialog1(bean);
                } else {
                    showMyDialog(bean);
                }
            }
        });

        mHolder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

        mHolder.item_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

        mHolder.user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Sharing first fetches the user's card (request 1706). The dialog opens only when that
        // response arrives.
        mHolder.itemShare.setOnClickListener(v -> myShare(position));
    }


    @Override
    public int getItemCount() {
        return boomEntityList.size();
    }


    /**
     * Looks up every row view once per inflated row, so binds only set data and listeners.
     */
    public class UserDynamicViewHolder extends RecyclerView.ViewHolder {

        CircleImageView user_head;
        TextView user_name, item_time, item_good, item_comments, item_show_all_comment, item_address, item_report, tvGx, tvPhone;
        EllipsizingTextView item_content;
        LinearLayout images_layout, item_comment_ll, item_layout, typeLayout;
        View item_divider;
        RelativeLayout show_more;
        TextView mShowContentTv;
        TextView itemShare;
        ImageView iv_boom_line;
        TextView typeTv, titleTv, platTv, priceTv;

        public UserDynamicViewHolder(View view) {
            super(view);
            user_head = (CircleImageView) view.findViewById(R.id.user_head);
            user_name = (TextView) view.findViewById(R.id.user_name);
            titleTv = view.findViewById(R.id.titleTv);
            typeLayout = view.findViewById(R.id.typeLayout);
            typeTv = view.findViewById(R.id.typeTv);
            platTv = view.findViewById(R.id.platTv);
            priceTv = view.findViewById(R.id.priceTv);
            item_time = (TextView) view.findViewById(R.id.item_time);
            item_content = (EllipsizingTextView) view.findViewById(R.id.item_content);
            tvGx = view.findViewById(R.id.tv_gx);
            images_layout = (LinearLayout) view.findViewById(R.id.images_layout);
            item_address = (TextView) view.findViewById(R.id.item_address);
            item_good = (TextView) view.findViewById(R.id.item_good);
            item_report = (TextView) view.findViewById(R.id.item_report);
            item_comments = (TextView) view.findViewById(R.id.item_comments);
            item_comment_ll = (LinearLayout) view.findViewById(R.id.dynamic_item_comment_ly);
            item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
            item_show_all_comment = (TextView) view.findViewById(R.id.btn_show_all_comments);
            iv_boom_line = (ImageView) view.findViewById(R.id.iv_boom_line);
            item_divider = view.findViewById(R.id.item_divider);
            show_more = (RelativeLayout) view.findViewById(R.id.show_more);
            mShowContentTv = (TextView) view.findViewById(R.id.tv_pull_or_push);
            tvPhone = view.findViewById(R.id.tv_phone);
            itemShare = view.findViewById(R.id.item_share);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * One listener class for two tap types, chosen by type: COMMENT_TYPE sends a comment message,
     * and 4004 opens the delete or report sheet. The post is read from the list at click time
     * using the captured position.
     */
    class Click implements View.OnClickListener {

        private int position;
        private int type;
        private View view;
        private TextView commentTv;
        private ImageView commentImg;
        private List<BoomEntity.CommentUsers> commentUseres;
        private UserDynamicViewHolder mHolder;
        private List<CommentBean> commenUserList = new ArrayList<CommentBean>();
        private String praiseNum;


        public Click(View v, UserDynamicViewHolder holder, int position, int type, TextView commentTv, ImageView commentImg, List<BoomEntity.CommentUsers> commentUseres, String praiseNum) {
            super();

            this.view = v;
            this.position = position;
            this.type = type;
            this.mHolder = holder;
            this.commentTv = commentTv;
            this.commentImg = commentImg;
            this.commentUseres = commentUseres;
            this.praiseNum = praiseNum;
        }

        public void onClick(View v) {
            BoomEntity bean = boomEntityList.get(position);
            if (type == COMMENT_TYPE) {
                if (checkLoginState()) {
                    if (handler != null) {
                        // Sent only when logged in and a handler is set: what 2, arg1 the
                        // position, arg2 the row's measured height, obj the row view.
                        handler.obtainMessage(2, position, view.getMeasuredHeight(), view).sendToTarget();
                        Log.e("COMMENT_TYPE", "111");
                    }
                }
            } else if (type == 4004) {
                String userId = sp.getString("user_id");
                if (bean.getUid().equals(userId)) {
                    showMyDialog1(bean);
                } else {
                    showMyDialog(bean);
                }
            }
        }
    }

    /**
     * A single red delete entry. Login is checked again when it is picked, so a logged-out user is
     * sent to LoginActivity instead of deleting.
     */
    protected void showMyDialog1(BoomEntity currentDelItem) {
        new ActionSheetDialog(context).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (TextUtils.isEmpty(sp
                                        .getString("user_id"))) {
                                    context.startActivity(new Intent(
                                            context, LoginActivity.class));
                                } else {
                                    dohttp(4004, currentDelItem);
                                }
                            }
                        }).show();
    }

    /**
     * A single red report entry that opens BoomPolicemanActivity with the post's tipoff id.
     */
    protected void showMyDialog(BoomEntity currentDelItem) {
        new ActionSheetDialog(context)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)

                .addSheetItem("举报", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(context, BoomPolicemanActivity.class);
                                intent.putExtra("tipoffId", currentDelItem.getTipoffId());
                                context.startActivity(intent);
                            }
                        }).show();
    }

    /**
     * Sends a DelReq1 built from the post author's uid and the given code to the HIDETIPOFFINFO
     * endpoint through mNotifyHandler. The entity travels in the request map.
     */
    private void dohttp1(BoomEntity currentDelItem, int code) {
        DelReq1 req = new DelReq1(currentDelItem.getUid(), code);
        String msg = JsonUtils.toJson(req).toString();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("currentDelItem", currentDelItem);
        mNotifyHandler.request(new LReqEntity(Common.HIDETIPOFFINFO, msg, map), NotifycationHandler.HIDETIPOFFINFO);
        Log.e("tag", Common.HIDETIPOFFINFO + msg);
    }

    /**
     * The point cost shown comes from the "sp_vip_12_task" preference, defaulting to 0. Only
     * confirming sends the 6008 lookup.
     */
    protected void showDebitedJf(final String tipoffId) {
        int sp_vip_task = sp.getInt("sp_vip_12_task", 0);
        new PromptDialog.Builder(context)
                .setTitle("是否查看该系方式").setTitleSize(17)
                .setMessage("查看将消耗" + sp_vip_task + "积分")
                .setButton2("确定", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        lookPhoneHttp(tipoffId);
                    }
                })
                .setButton1("取消", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Asks for CALL_PHONE and opens the dialer with a "tel:" URI once it is granted; a denial does
     * nothing. The context must be a FragmentActivity for the cast to succeed.
     */
    protected void showPhone(String text) {
        final String phone = text;
        PermissionsUtils.request((FragmentActivity) context, new PermissionsUtils.RequestCallBack() {
            @Override
            public void success(List<String> grantedPermissions) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
            }

            @Override
            public void failed(List<String> deniedPermissions) {
            }
        }, Manifest.permission.CALL_PHONE);
    }

    /**
     * Shows a progress dialog when the context is an LActivity; the 6008 branch of onResultHandler
     * dismisses it. The request carries the tipoff id and the value 13.
     */
    private void lookPhoneHttp(String tipoffId) {
        if (context instanceof LActivity) {
            ((LActivity) context).showProgressDialog("正在操作中");
        }
        ShowPhoneReq req = new ShowPhoneReq(tipoffId, 13);
        String jsonReq1 = JsonUtils.toJson(req);
        commentHandler.request(new LReqEntity(Common.URL_QUERYTIPOFFCHECK, null, jsonReq1), 6008);
    }

    /**
     * Sends a follow or unfollow for the post as request 6007, showing progress that the 6007
     * result branch dismisses.
     */
    private void doFollowHttp(String tipoffId, String oparator) {
        if (context instanceof LActivity) {
            ((LActivity) context).showProgressDialog("正在操作中");
        }
        FollowReq req = new FollowReq(tipoffId, oparator);
        String jsonReq1 = JsonUtils.toJson(req);
        commentHandler.request(new LReqEntity(Common.URL_TIPOFFFOLLOW, null, jsonReq1), 6007);
    }

    /**
     * Errors are only logged with their request id; no progress dialog is dismissed here.
     */
    @Override
    public void work4Error(int reqCode) {
        Log.e("tag", "requestId:" + reqCode);
    }

    /**
     * Dispatches responses by request id. A success is arg1 == 0, and most branches also require a
     * non-null obj.
     */
    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        switch (requestId) {
            // The card response opens the share dialog for the row stored in mPosition. A null
            // card entity does nothing.
            case 1706:
                if (context instanceof LActivity) {
                    ((LActivity) context).dismissProgressDialog();
                }
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    CardEntity entity = ((CardResp) msg.getObj()).data;
                    if (entity != null) {
                        showShareDialog(entity);
                    }
                } else {
                    T.ss(msg.getStr());
                }
                break;
            // On success, marks the tipoff as liked in TabCommunityFragment's static map and in
            // the local cache. This only happens when that map exists and the response map carries
            // a non-empty "tipoffid".
            case 6004:
                if (msg != null && msg.getArg1() == 0 && TabCommunityFragment.boomGoods != null) {
                    String tipoffid = (String) msg.getMap().get("tipoffid");
                    if (!TextUtils.isEmpty(tipoffid)) {
                        TabCommunityFragment.boomGoods.put(tipoffid, 1);
                        updateGoods(tipoffid, 1);
                    }
                }
                break;
            // Shows the server message only on success with a non-null obj.
            case NotifycationHandler.HIDETIPOFFINFO:
                Log.e("tag", "请求成功!!!!!!!!!!!!!!");
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss(msg.getStr());
                }
                break;
            // The server message is shown as a toast whether the follow succeeded or not.
            case 6007:
                if (context instanceof LActivity) {
                    ((LActivity) context).dismissProgressDialog();
                }
                if (msg != null && msg.getArg1() == 0) {
                    T.ss(msg.getStr());
                } else {
                    T.ss(msg.getStr());
                }
                break;
            case 6008:
                if (context instanceof LActivity) {
                    ((LActivity) context).dismissProgressDialog();
                }
                // An empty content field leaves the number masked. After a successful reveal, the
                // rebind shows the number, and the next tap dials it.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    BoomEntity inf = ((BoomDetailResp) msg.getObj()).data;
                    if (inf != null) {
                        String mobile = inf.getContent();
                        if (!TextUtils.isEmpty(mobile)) {
                            // The unmasked number arrives in the response's content field and is
                            // written to the entity saved in mPhoneBoom before the dialog opened.
                            mPhoneBoom.setMobile(mobile);
                            notifyData();
                        }
                    }
                } else {
                    T.ss(msg.getStr());
                }
                break;
        }
    }

    /**
     * Only one share can be pending: a later tap overwrites mPosition before the earlier card
     * arrives.
     */
    private void myShare(int pos) {
        mPosition = pos;
        CommonRequest mRequest = new CommonRequest();
        String msg = JsonUtils.toJson(mRequest).toString();
        cardHandler.request(new LReqEntity(Common.URL_SHAREUSERNAMECARD, null, msg), 1706);
    }

    /**
     * The post is looked up when the card arrives, using the position saved by myShare.
     */
    private void showShareDialog(CardEntity cardEntity) {
        BoomEntity bean = boomEntityList.get(mPosition);
        new ShareDialog(context).builder().setCardData(cardEntity).setBoomData(bean).show();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The cache is cleared before the full refresh because positions may have shifted. The rebind
     * refills it with current position keys.
     */
    public void notifyData() {
        destroyConvertView();
        super.notifyDataSetChanged();
    }

    public void destroyConvertView() {
        if (cacheView != null) {
            cacheView.clearAll();
        }
    }

    /**
     * An existing entry for the key is replaced, so the key maps to the view last bound to it.
     */
    public void addConvertView(String key, View con) {
        if (cacheView.isHaveCache(key)) {
            cacheView.remove(key);
        }
        cacheView.put(key, con);
    }

    /**
     * Removing a key that is not cached does nothing.
     */
    public void delConvertView(String key) {
        if (cacheView.isHaveCache(key)) {
            cacheView.remove(key);
        }
    }

    /**
     * Returns null when no view is cached under the key.
     */
    public View getConvertView(String key) {
        if (cacheView.isHaveCache(key)) {
            return cacheView.get(key);
        }
        return null;
    }

    /**
     * Used as each row view's plain tag. onBindViewHolder fills only item_comments,
     * item_comment_ll and item_layout.
     */
    public static class ViewHolder {
        CircleImageView user_head;
        TextView user_name, item_time, item_comments, item_show_all_comment, item_address, item_good, item_report;
        EllipsizingTextView item_content;
        LinearLayout images_layout, item_comment_ll, item_layout;
        View item_divider;
        RelativeLayout show_more;
        TextView mShowContentTv, tvGx, tvPhone;
        TextView itemShare;
        ImageView iv_boom_line;
        TextView typeTv, titleTv, platTv, priceTv;
        LinearLayout typeLayout;
    }
}
