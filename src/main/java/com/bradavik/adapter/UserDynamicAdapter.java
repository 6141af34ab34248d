/*
 * Binds each BoomEntity post into a RecyclerView row: author, tags, price, contact number, content
 * text with topic and link spans, an image grid and a list of comment lines. Taps either open
 * activities and dialogs directly, or are passed on as messages to the Handler set through
 * setHandler (what 1 for replying to a comment line, what 2 for the comment button) or to the
 * OnItemClickListener. Follow, phone lookup, share-card, delete and hide requests go through the
 * three request handlers with numeric request ids, and every result comes back through
 * onResultHandler, switched on that id. Each bound row view is cached under its position string,
 * so initSingleComment(position, comment) can append a line to a row already on screen; notifyData
 * clears that cache before every full rebind. mPosition and mPhoneBoom carry state from a request
 * to its response.
 */
package com.bradavik.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

/***
 * 动态页面-我关注的
 */
public class UserDynamicAdapter extends RecyclerView.Adapter<UserDynamicAdapter.UserDynamicViewHolder> implements MHandler.OnErroListener, ILHandlerCallback {

    public static final int COMMENT_ITEM_DATA = 16;
    /**
     * Matched by case 3 in Click.onClick, which turns a tap on the comment button into Handler
     * message 2.
     */
    private static final int COMMENT_TYPE = 3;
    private Context context;
    private List<BoomEntity> boomEntityList;

    OnItemClickListener onItemClickListener;
    private Handler handler;

    private TextView commentTv;
    private ImageView commentImg;
    /**
     * Maps a position string to the row view last stored for it by onBindViewHolder.
     * addConvertView never replaces an existing key, so the first view stored for a position stays
     * until notifyData clears everything.
     */
    private LCache<View> cacheView = new LCache<>();
    LayoutInflater inflater = null;

    private LSharePreference sp;
    Map<String, Object> backParams = new HashMap<>();
    /**
     * With value 3, unfollowing a post also removes its row from the list.
     */
    private int boomType = -1;
    /**
     * Must be set before any delete or hide request, because dohttp and dohttp1 call it without a
     * null check.
     */
    private NotifycationHandler mNotifyHandler;
    private String channelId;
    CommentHandler commentHandler;
    private CardHandler cardHandler;
    /**
     * Position of the row whose share button was tapped last, read back when the 1706 share-card
     * result arrives.
     */
    private int mPosition = 0;
    /**
     * Post whose masked number is being looked up; the 6008 result writes the unmasked number into
     * it.
     */
    private BoomEntity mPhoneBoom;


    /**
     * Both request handlers get this adapter as their callback, so every response they produce is
     * delivered to onResultHandler.
     */
    public UserDynamicAdapter(Context context, List<BoomEntity> mData, int boomType, String channelId) {
        this.boomEntityList = mData;
        this.context = context;
        inflater = LayoutInflater.from(context);
        sp = LSharePreference.getInstance(context);
        this.boomType = boomType;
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

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void startUserInfoActivity(String uid) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("tipoffUid", uid);
        context.startActivity(intent);
    }

    /**
     * Only reacts to six lines or more. Above six, the text is cut to six lines and the toggle
     * reads "展开". At exactly six, the full text is shown and the toggle reads "收起".
     * isContentSpread on the entity records which state applies.
     */
    private void showContent(final ViewHolder mHolder, BoomEntity boom) {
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
     * 初始化评论
     */
    private void initCommentLayout(List<CommentBean> prasiseUserName, LinearLayout item_comment_ll, View convertView, int position, List<BoomEntity.CommentUsers> commentUseres, String praiseNum) {
        // Clears the container and hides its parent when both lists are null or empty. Otherwise
        // every CommentBean is drawn; only the first gets isone = true, which sets the comment
        // icon. If only commentUseres has entries, the parent is shown and then hidden again,
        // because only CommentBeans are ever drawn.
        item_comment_ll.removeAllViewsInLayout();
        commentTv = null;
        commentImg = null;

        if ((commentUseres == null || commentUseres.isEmpty()) && (prasiseUserName == null || prasiseUserName.isEmpty())) {
            ((View) item_comment_ll.getParent()).setVisibility(View.GONE);
            return;
        } else {
            ((View) item_comment_ll.getParent()).setVisibility(View.VISIBLE);
            if (prasiseUserName != null && !prasiseUserName.isEmpty()) {
                boolean isone = true;
                for (CommentBean commnet : prasiseUserName) {
                    initSingleComment(item_comment_ll, convertView, position, commnet, isone);
                    isone = false;
                }
            } else {
                ((View) item_comment_ll.getParent()).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 单个评论展示
     */
    public void initSingleComment(int position, CommentBean commnet) {
        // Increments the stored comment count before showing it, so the counter and the list stay
        // in step without a rebind.
        BoomEntity ment = boomEntityList.get(position);
        ment.setCommentCnt(ment.getCommentCnt() + 1);
        // The position must have been bound since the last notifyData(). Otherwise getConvertView
        // returns null and getTag() throws. The cached view's tag is its UserDynamicViewHolder.
        UserDynamicViewHolder item = (UserDynamicViewHolder) getConvertView(position + "").getTag();
        item.item_comments.setText(ment.getCommentCnt() + "");
        // Adding the comment to the entity's own list means a later rebind of this row still shows
        // it.
        if (ment.getComments() == null) {
            ment.setComments(new ArrayList<CommentBean>());
        }
        boomEntityList.get(position).getComments().add(commnet);
        initSingleComment(item.item_comment_ll, item.item_layout, position, commnet, false);
    }

    private void initSingleComment(final LinearLayout item_comment_ll, final View convertView, final int position, final CommentBean commnet, boolean isone) {
        // theme_mode 0 picks the day colour and 1 the night colour; any other value keeps the
        // colour set in the layout.
        int isNightTheme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        if (((View) item_comment_ll.getParent()).getVisibility() != View.VISIBLE) {
            ((View) item_comment_ll.getParent()).setVisibility(View.VISIBLE);
        }
        View commentItem = inflater.inflate(R.layout.boom_commently_item, null);
        final TextView commentTv = (TextView) commentItem.findViewById(R.id.tv_comment);
        final ImageView readMoreBtn = (ImageView) commentItem.findViewById(R.id.iv_read_all);
        if (isone) {
            ImageView comment_img = (ImageView) commentItem.findViewById(R.id.iv_comment);
            Drawable shareDrawable = context.getResources().getDrawable(R.drawable.ic_spinglun_detail);
            comment_img.setImageDrawable(shareDrawable);
        }
        if (isNightTheme == 0) {
            commentTv.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_day));
        }else if (isNightTheme == 1){
            commentTv.setTextColor(context.getResources().getColor(R.color.boom_list_comment_textcolor_night));
        }
        commentTv.setMovementMethod(LinkMovementMethod.getInstance());

        // An object id of "-1" marks a plain comment drawn as "name: text". The user span runs
        // from 0 to name_length + 1, which covers the name and its colon: for "Ann" that is
        // characters 0 to 4, "Ann:".
        if ("-1".equals(commnet.getCommentObjectId())) {
            String hcontent = "";
            int name_length = commnet.getUserName().length();
            if (commnet.getHarContent() != null) {
                hcontent = commnet.getHarContent();
            }
            SpannableString spanable = new SpannableString(commnet.getUserName() + ": " + hcontent);
            spanable.setSpan(new UserClickSpan(context, commnet.getUid(), commnet.getUserName()), 0, name_length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentTv.setText(spanable);
            item_comment_ll.addView(commentItem);
        } else {
            String hcontent = "";
            int name_l = commnet.getUserName().length();
            if (commnet.getHarContent() != null) {
                hcontent = commnet.getHarContent();
            }
            // A reply is drawn as "name回复target: text". For "Ann" replying to "Bob", the first
            // span covers 0 to 3 ("Ann"). The second starts at 3 + 2 = 5, skipping the two
            // characters 回复, and ends at 5 + 3 + 1 = 9, covering "Bob:".
            SpannableString spanable = new SpannableString(commnet.getUserName() + "回复" + commnet.getCommentObjectName() + ": " + hcontent);
            spanable.setSpan(new UserClickSpan(context, commnet.getUid(), commnet.getUserName()), 0, name_l, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanable.setSpan(new UserClickSpan(context, commnet.getCommentObjectId(), commnet.getCommentObjectName()), name_l + 2, name_l + 2 + commnet.getCommentObjectName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentTv.setText(spanable);
            item_comment_ll.addView(commentItem);
        }
        // getLineCount is only meaningful after layout, so the check runs as a posted task. Lines
        // longer than three are cut to three and get a read-more button, unless isShowAll was
        // already set on this comment by an earlier tap. That flag lives on the CommentBean, so it
        // survives rebinds.
        commentTv.post(new Runnable() {
            @Override
            public void run() {
                if (!commnet.isShowAll) {
                    if (commentTv.getLineCount() > 3) {
                        commentTv.setMaxLines(3);
                        readMoreBtn.setVisibility(View.VISIBLE);
                    } else {
                        readMoreBtn.setVisibility(View.GONE);
                    }
                }
            }
        });
        readMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commnet.isShowAll = true;
                commentTv.setMaxLines(Integer.MAX_VALUE);
                v.setVisibility(View.GONE);
            }
        });
        commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within 500 ms of UserClickSpan.clickTime is dropped. The reply flow also
                // needs a logged-in user and refuses replies to your own comment.
                if (Math.abs(UserClickSpan.clickTime - System.currentTimeMillis()) < 500) return;
                if (!checkLoginState()) return;
                if ((commnet.getUid().equals(sp.getString("user_id", "")))) {
                    T.ss("不能回复自己哦~");
                    return;
                }
                // Sends the bottom edge of the tapped line measured from the top of the row. Row
                // top at 400, line top at 520 and line height 60 give arg2 = 180, sent with what
                // 1, arg1 the position and obj the comment.
                int[] cvlo = new int[2];
                convertView.getLocationOnScreen(cvlo);
                int[] vlo = new int[2];
                v.getLocationOnScreen(vlo);
                int height = (vlo[1] - cvlo[1]) + v.getMeasuredHeight();
                if (handler != null) {
                    handler.obtainMessage(1, position, height, commnet).sendToTarget();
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
     * Each image becomes a map holding its origin image URL under "data". The viewer opens at the
     * index carried in the tapped view's tag.
     */
    private void skipTo(Context context, List<BoomEntity.Images> details, int position) {
        Bundle b = new Bundle();
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (BoomEntity.Images item : details) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("data", item.getOriginImage());
            list.add(map);
        }
        b.putSerializable("data", list);
        BigPictureActivity.skipTo(context, list, position, false);
    }

    /***
     * 删除某条动态
     * @param entity
     */
    protected void delNotify(final BoomEntity entity) {
        // Only the "确定" button sends the delete; "取消" just closes the dialog.
        new PromptDialog.Builder(context).setTitle("删除本条供需").setTitleSize(17).setTitleColor(0xffe62525).setButton2("确定", new PromptDialog.OnClickListener() {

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
     * Only what 4004 does anything. The entity travels under "currentDelItem" in the request
     * params, so the delete response can tell which post was removed.
     */
    private void dohttp(int what, BoomEntity entity) {
        if (what == 4004) {
            String map = JsonUtils.toJson(new DelReq(entity.getTipoffId(), "1")).toString();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("currentDelItem", entity);
            LReqEntity entity1 = new LReqEntity(Common.URL_DEL_NOTIFY_OR_BOOM, map, params);
            mNotifyHandler.request(entity1, NotifycationHandler.SYSTEM_NOTIFY_DEL);

        }

    }

    /**
     * 检测登录状态 返回登录状态
     */
    private boolean checkLoginState() {
        // An empty user_id opens LoginActivity and returns false, so callers stop right there.
        String id = sp.getString("user_id");
        if (TextUtils.isEmpty(id)) {
            Intent loginIntent = new Intent(context, LoginActivity.class);
            context.startActivity(loginIntent);
            return false;
        }
        return true;
    }

    /**
     * Writes the like flag to the local cache on a background task; nothing runs on completion.
     */
    private void updateGoods(final String uid, final int isGood) {
        AsyncManager.executTask(new AsyncManager.DbTask() {
            @Override
            public void onExecut() {
                BoomCacheManager.getInstance().updateBoomGood(uid, isGood);
            }

            @Override
            public void onOK() {

            }
        });
    }


    @Override
    public UserDynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserDynamicViewHolder(LayoutInflater.from(context).inflate(R.layout.comunity_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(UserDynamicViewHolder mHolder, int listPosition) {
        // Uses getAdapterPosition, not listPosition. Every listener set below captures this value,
        // so it keeps pointing at the index the row had when it was bound.
        final int position = mHolder.getAdapterPosition();
        final BoomEntity boom = boomEntityList.get(position);//原资源得到BoomEntity  

        initCommentLayout(boom.getComments(), mHolder.item_comment_ll, mHolder.item_layout, position, boom.getCommentUsers(), boom.getPraiseNumStr());

        mHolder.titleTv.setText(boom.getTopicTitle());
        mHolder.item_good.setText(boom.getFollowCnt() + "");
        mHolder.item_comments.setText(boom.getCommentCnt() + "");


        // getClassificionName and getSourcePlatName must be non-null, because isEmpty is called on
        // them directly.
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
        mHolder.priceTv.setText(String.format(context.getString(R.string.communityPriceS), boom.getPrice()));

        // A failure here is logged and binding continues, so the rest of the row is still filled
        // in. A null initial name or mobile is tolerated.
        try {
            if (boom.getNeedsNameShow() == 1) {
                mHolder.tvGx.setVisibility(View.VISIBLE);
                String s = boom.getNeedsInitialName();
                mHolder.tvGx.setText(s);
                // The tag gets the first style when its text equals the entity's colour type, and
                // the second style otherwise.
                if (TextUtils.equals(s, boom.getColorType())) {
                    mHolder.tvGx.setTextColor(context.getResources().getColor(R.color.color_tag));
                    mHolder.tvGx.setBackgroundResource(R.drawable.shape_tag_bg1);
                } else {
                    mHolder.tvGx.setTextColor(context.getResources().getColor(R.color.actionsheet_blue));
                    mHolder.tvGx.setBackgroundResource(R.drawable.shape_tag_bg);

                }
            } else {
                mHolder.tvGx.setVisibility(View.GONE);
            }
            String mobile = boom.getMobile();
            // A number containing "*" is masked, so the row shows a prompt instead; the tvPhone
            // click handler below starts the paid lookup for such numbers.
            if (mobile != null && mobile.contains("*")) {
                mHolder.tvPhone.setText("查看联系方式");

            } else {
                mHolder.tvPhone.setText(mobile);

            }
        } catch (Exception e) {
            Log.e("tag", UserDynamicAdapter.class.getName() + ": " + e.toString());
        }


        if (!TextUtils.isEmpty(boom.getHeadImage()))
            Picasso.with(context).load(boom.getHeadImage()).placeholder(R.drawable.boom_header_default).into(mHolder.user_head);
        else
            mHolder.user_head.setImageResource(R.drawable.boom_header_default);

        if (!TextUtils.isEmpty(boom.getUserName()))
            mHolder.user_name.setText(boom.getUserName());
        else
            mHolder.user_name.setText(context.getResources().getString(R.string.no_tipoff_location_username));


        if (!TextUtils.isEmpty(boom.getAddress())) {
            mHolder.item_address.setText(boom.getAddress());
            mHolder.item_address.setVisibility(View.VISIBLE);
        } else {
            mHolder.item_address.setVisibility(View.GONE);
        }

        // Needs a date string at least 10 characters long. For a value laid out as year-month-day,
        // characters 5 to 9 are the month-day part.
        mHolder.item_time.setText(boom.getDate().substring(5, 10));
        String contentStr = boom.getContent();
        mHolder.item_content.setMovementMethod(LinkMovementMethod.getInstance());
        // A post with both a topic id and a title is prefixed as "#title# ".
        if (!TextUtils.isEmpty(boom.getTopicId()) && !TextUtils.isEmpty(boom.getTopicTitle())) {
            contentStr = "#" + boom.getTopicTitle() + "# " + boom.getContent();
        }
        // The list is read as flat start/end pairs: link k spans indices 2k to 2k+1. It is
        // computed on the already-prefixed text, so the offsets line up with the SpannableString;
        // an odd last entry is ignored by size() / 2.
        List<Integer> urls = CommonUtil.isTopURL(contentStr);

        SpannableString spanable = new SpannableString(contentStr);
        if (!TextUtils.isEmpty(boom.getTopicId()) && !TextUtils.isEmpty(boom.getTopicTitle())) {
            // The prefix is title length + 3 characters long (two '#' and a space). For title "Ab"
            // the span covers 0 to 5, "#Ab# ".
            spanable.setSpan(new BoomTopicClickSpan(this.context, boom.getTopicId()), 0, 3 + boom.getTopicTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        if (urls != null && !urls.isEmpty()) {
            for (int k = 0; k < urls.size() / 2; k++) {
                spanable.setSpan(new WebviewClickSpan(context, contentStr.substring(urls.get(k * 2), urls.get(k * 2 + 1))), urls.get(k * 2), urls.get(k * 2 + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Holders are reused, so every bind resets the content to six lines.
        mHolder.item_content.setMaxLines(6);
        mHolder.item_content.setText(spanable);


        if (boom.getFollow() == 1) {//0未关注  1关注
            mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
        } else {
            mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
        }

        if (boom.getImages() != null && !boom.getImages().isEmpty()) {

            // Walks backwards so that removing an entry never shifts an index still to be visited.
            // The removal changes the entity's own list, so later binds and the picture viewer see
            // the filtered list.
            for (int i = boom.getImages().size() - 1; i >= 0; i--) {
                if (TextUtils.isEmpty(boom.getImages().get(i).getImage())) {
                    boom.getImages().remove(i);
                }
            }

            mHolder.images_layout.setVisibility(View.VISIBLE);
            // Drops image views left over from the row this holder showed before.
            mHolder.images_layout.removeAllViewsInLayout();
            // A single image has its shape judged with integer division, and only when both sides
            // are nonzero. 800 high by 300 wide gives h / w = 2: a tall image, centred and capped
            // at getPx(184) by getPx(260), with a big-image mark. 300 by 800 gives w / h = 2: a
            // wide image, stretched to full width and capped at getPx(200) high. At most one
            // branch applies, because when one ratio is 2 or more the other is 0.
            if (boom.getImages().size() == 1) {
                RelativeLayout rl = new RelativeLayout(context);
                final ImageView imageview = new ImageView(context);
                final ImageView bigMark = new ImageView(context);
                int h = boom.getImages().get(0).getOriginHeight();
                int w = boom.getImages().get(0).getOriginWidth();

                // The tag is the index passed to the picture viewer; the generated id lets the
                // mark align to the image's bottom-right corner.
                imageview.setTag(0);
                imageview.setId(View.generateViewId());

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rl.setLayoutParams(lp);

                RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageview.setLayoutParams(vlp);
                imageview.setAdjustViewBounds(true);

                CommonUtil.setMargins(imageview, 5, 5, 5, 5);
                Picasso.with(context).load(boom.getImages().get(0).getOriginImage()).into(imageview);
                final List<BoomEntity.Images> imgs = boom.getImages();
                imageview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        skipTo(context, imgs, (int) v.getTag());
                    }

                });
                rl.addView(imageview);

                if (h != 0 && w != 0) {
                    if (h / w >= 2) {
                        imageview.setScaleType(ImageView.ScaleType.CENTER);
                        imageview.setMaxWidth(CommonUtil.getPx(184));
                        imageview.setMaxHeight(CommonUtil.getPx(260));
                        final RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        bigMark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tipoff_bigimg));
                        bigMark.setLayoutParams(lp3);
                        lp3.addRule(RelativeLayout.ALIGN_BOTTOM, imageview.getId());
                        lp3.addRule(RelativeLayout.ALIGN_RIGHT, imageview.getId());
                        rl.addView(bigMark);
                    }
                    if (w / h >= 2) {
                        RelativeLayout.LayoutParams vlp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        imageview.setLayoutParams(vlp2);
                        imageview.setMaxHeight(CommonUtil.getPx(200));
                        final RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        bigMark.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tipoff_bigimg));
                        bigMark.setLayoutParams(lp3);
                        lp3.addRule(RelativeLayout.ALIGN_BOTTOM, imageview.getId());
                        lp3.addRule(RelativeLayout.ALIGN_RIGHT, imageview.getId());
                        rl.addView(bigMark);
                    }
                }
                mHolder.images_layout.addView(rl);
            } else if (boom.getImages().size() == 4) {
                LinearLayout rowLay = null;
                boolean lbottom = false;//换行开关
                for (int i = 0; i < boom.getImages().size(); i++) {
                    if ((i % 2) == 0 || lbottom) {

                        rowLay = new LinearLayout(context);
                        LinearLayout.LayoutParams rowLayParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rowLay.setLayoutParams(rowLayParams);
                        lbottom = false;
                    }
                    if (!TextUtils.isEmpty(boom.getImages().get(i).getImage())) {
                        ImageView imageview = new ImageView(context);
                        imageview.setTag(i);
                        imageview.setLayoutParams(new LinearLayout.LayoutParams((CommonUtil.getDisWidth() - CommonUtil.getPx(70)) / 3 - 10, (CommonUtil.getDisWidth() - CommonUtil.getPx(70)) / 3 - 10));
                        CommonUtil.setMargins(imageview, 5, 5, 5, 5);
                        Picasso.with(context).load(boom.getImages().get(i).getImage()).into(imageview);
                        final List<BoomEntity.Images> imgs = boom.getImages();
                        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                skipTo(context, imgs, (int) v.getTag());
                            }
                        });
                        rowLay.addView(imageview);
                        if (((i != 0 && ((i + 1) % 2) == 0)) || i == boom.getImages().size() - 1) {
                            mHolder.images_layout.addView(rowLay);
                            lbottom = true;
                        }
                    }
                }
            } else {
                LinearLayout rowLay = null;
                boolean lbottom = false;//换行开关
                for (int i = 0; i < boom.getImages().size(); i++) {
                    if ((i % 3) == 0 || lbottom) {
                        rowLay = new LinearLayout(context);
                        LinearLayout.LayoutParams rowLayParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        rowLay.setLayoutParams(rowLayParams);
                        lbottom = false;
                    }
                    if (!TextUtils.isEmpty(boom.getImages().get(i).getImage())) {
                        ImageView imageview = new ImageView(context);
                        imageview.setTag(i);
                        imageview.setLayoutParams(new LinearLayout.LayoutParams((CommonUtil.getDisWidth() - CommonUtil.getPx(70)) / 3 - 10, (CommonUtil.getDisWidth() - CommonUtil.getPx(70)) / 3 - 10));
                        CommonUtil.setMargins(imageview, 5, 5, 5, 5);
                        Picasso.with(context).load(boom.getImages().get(i).getImage()).into(imageview);
                        final List<BoomEntity.Images> imgs = boom.getImages();
                        imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                skipTo(context, imgs, (int) v.getTag());
                            }
                        });
                        rowLay.addView(imageview);
                    }
                    // lbottom forces a fresh row after one has been added; at these indices the i
                    // % 3 test is already true as well.
                    if ((i != 0 && ((i + 1) % 3) == 0) || i == boom.getImages().size() - 1) {
                        mHolder.images_layout.addView(rowLay);
                        lbottom = true;
                    }
                }
            }
        } else {
            mHolder.images_layout.setVisibility(View.GONE);
        }

        // Click with COMMENT_TYPE sends Handler message 2 for this row.
        mHolder.item_comments.setOnClickListener(new Click(mHolder.itemView, mHolder, position, COMMENT_TYPE, null, null, boom.getCommentUsers(), null));
        addConvertView(position + "", mHolder.itemView);
        // The "view all" link appears only when six or more comments are loaded, with the server's
        // count string in its label.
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
                    // mPhoneBoom tells the 6008 response which entity gets the unmasked number.
                    mPhoneBoom = boom;
                    showDebitedJf(boom.getTipoffId());

                } else {
                    showPhone(mobile);
                }
            }
        });

        // The icon, flag and counter change right away, before the request answers. When boomType
        // is 3, an unfollow removes the row and rebinds through notifyData, which also clears the
        // view cache. An EventBus event with code 10 is posted after every toggle.
        mHolder.item_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boom.getFollow() == 0) {//0未关注  1关注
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
                    if (boomType == 3) {
                        boomEntityList.remove(position);
                        notifyData();
                    }

                }
                EventBus.getDefault().post(new EventBusEntity(10, "ok"));
            }
        });
        mHolder.item_show_all_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(position);
            }
        });
        mHolder.item_report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String uid = sp.getString("user_id");
                // The author of the post gets the delete sheet; anyone else gets the report sheet.
                if (boom.getUid().equals(uid)) {//本人发布
                    showMyDialog1(boom);

                } else {// 他人
                    showMyDialog(boom);

                }

            }
        });
        mHolder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(position);
            }
        });
        mHolder.item_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(position);
            }
        });
        mHolder.user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUserInfoActivity(boom.getUid());
            }
        });

        mHolder.itemShare.setOnClickListener(v -> {
            myShare(position);
        });
    }

    @Override
    public int getItemCount() {
        return boomEntityList.size();
    }

    /**
     * The sheet repeats the login check, then deletes with no confirm dialog, unlike delNotify.
     */
    protected void showMyDialog1(final BoomEntity entity) {
        new ActionSheetDialog(context).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {

                if (TextUtils.isEmpty(sp.getString("user_id"))) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                dohttp(4004, entity);
            }
        }).show();
    }

    /**
     * 举报
     */
    protected void showMyDialog(final BoomEntity entity) {
        // The report screen gets the post's tipoffId as its only extra.
        new ActionSheetDialog(context).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("举报", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                Intent intent = new Intent(context, BoomPolicemanActivity.class);
                intent.putExtra("tipoffId", entity.getTipoffId());
                context.startActivity(intent);


            }
        }).show();
    }

    /**
     * The response arrives in the HIDETIPOFFINFO case of onResultHandler, which shows the message
     * only on success.
     */
    private void dohttp1(BoomEntity entity, int state) {
        String map = JsonUtils.toJson(new DelReq1(entity.getUid(), state)).toString();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("currentDelItem", entity);
        LReqEntity entity1 = new LReqEntity(Common.HIDETIPOFFINFO, map, params);
        mNotifyHandler.request(entity1, NotifycationHandler.HIDETIPOFFINFO);

        Log.e("tag", Common.HIDETIPOFFINFO + map);

    }

    protected void showDebitedJf(final String id) {
        // The points cost shown comes from the "sp_vip_12_task" preference and reads 0 when that
        // is unset.
        int vip_task = sp.getInt("sp_vip_12_task", 0);
        new PromptDialog.Builder(context).setTitle("是否查看该系方式")
                .setTitleSize(17)

                .setMessage("查看将消耗" + vip_task + "积分")

                .setButton2("确定", new PromptDialog.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        lookPhoneHttp(id);
                    }
                }).setButton1("取消", new PromptDialog.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * The context must be a FragmentActivity for the cast to work. The dialler opens only after
     * CALL_PHONE is granted; a refusal does nothing.
     */
    protected void showPhone(final String s) {
        PermissionsUtils.request((FragmentActivity) context,
                new PermissionsUtils.RequestCallBack() {
                    @Override
                    public void success(List<String> successList) {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + s));
                        context.startActivity(intent);
                    }

                    @Override
                    public void failed(List<String> failedList) {
                    }
                }, Manifest.permission.CALL_PHONE);
    }


    /**
     * The progress dialog shown here is closed in the 6008 case of onResultHandler, which applies
     * only when the context is an LActivity.
     */
    private void lookPhoneHttp(String id) {
        if (context instanceof LActivity) {
            ((LActivity) context).showProgressDialog("正在操作中");
        }
        String req = JsonUtils.toJson(new ShowPhoneReq(id, 13));
        commentHandler.request(new LReqEntity(Common.URL_QUERYTIPOFFCHECK, null, req), 6008);
    }

    /**
     * The result comes back as request 6007 and only produces a toast; the local follow state was
     * already changed by the click.
     */
    private void doFollowHttp(String id, String follow) {
        if (context instanceof LActivity) {
            ((LActivity) context).showProgressDialog("正在操作中");
        }
        String req = JsonUtils.toJson(new FollowReq(id, follow));
        commentHandler.request(new LReqEntity(Common.URL_TIPOFFFOLLOW, null, req), 6007);
    }

    @Override
    public void work4Error(int requestID) {
        Log.e("tag", "requestId:" + requestID);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestId) {
        switch (requestId) {
            //个人信息分享名片
            case 1706: {
                if (context instanceof LActivity) {
                    ((LActivity) context).dismissProgressDialog();
                }
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                    T.ss(msg.getStr());
                    return;
                }
                // The share dialog appears only when the response holds card data; it is built for
                // the row stored in mPosition.
                CardEntity ce = ((CardResp) msg.getObj()).data;
                if (ce != null) {
                    showShareDialog(ce);
                }
                break;
            }
            //关注 取消关注
            case 6007: {
                if (context instanceof LActivity) {
                    ((LActivity) context).dismissProgressDialog();
                }
                if (msg == null || msg.getArg1() != 0) {
                    T.ss(msg.getStr());

                } else {
                    T.ss(msg.getStr());
                }
                break;
            }
            //隐藏动态信息
            case NotifycationHandler.HIDETIPOFFINFO: {
                Log.e("tag", "请求成功!!!!!!!!!!!!!!");
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss(msg.getStr());
                }
                break;
            }
            //查看联系方式
            case 6008: {

                if (context instanceof LActivity) {
                    ((LActivity) context).dismissProgressDialog();
                }
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                    T.ss(msg.getStr());
                    return;
                }
                BoomDetailResp detailResp = (BoomDetailResp) msg.getObj();
                // The unmasked number arrives in the content field of the returned entity. It is
                // stored on mPhoneBoom and followed by a full rebind, so the row shows the number
                // and its next tap dials it.
                BoomEntity entity = detailResp.data;
                if (entity != null) {
                    String content = entity.getContent();
                    if (!TextUtils.isEmpty(content)) {
                        mPhoneBoom.setMobile(content);
                        notifyData();
                    }
                }
                break;
            }
            //点赞
            case 6004: {

                // Records the liked post in the shared TabCommunityFragment.boomGoods map and in
                // the local cache, and only when that map exists and the response carries a
                // non-empty tipoffid.
                if (msg != null && msg.getArg1() == 0 && TabCommunityFragment.boomGoods != null) {
                    Map<String, Object> params = msg.getMap();
                    String id = (String) params.get("tipoffid");
                    if (!TextUtils.isEmpty(id)) {
                        TabCommunityFragment.boomGoods.put(id, 1);
                        updateGoods(id, 1);
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * 个人信息分享名片
     */
    private void myShare(int position) {
        // A second share tap before the first response arrives overwrites mPosition, so the dialog
        // uses the later row.
        this.mPosition = position;
        String params = JsonUtils.toJson(new CommonRequest()).toString();
        cardHandler.request(new LReqEntity(Common.URL_SHAREUSERNAMECARD, null, params), 1706);

    }

    private void showShareDialog(CardEntity cardData) {
        BoomEntity entity = boomEntityList.get(mPosition);
        new ShareDialog(context).builder().setCardData(cardData).
                setBoomData(entity).show();
    }


    /**
     * Holds the same fields as UserDynamicViewHolder.
     */
    public static class ViewHolder {//ListView data description
        CircleImageView user_head;
        TextView user_name;
        TextView titleTv;
        LinearLayout typeLayout;
        TextView typeTv;
        TextView platTv;
        TextView priceTv;
        TextView item_time;
        EllipsizingTextView item_content;
        TextView tvGx;
        LinearLayout images_layout;
        TextView item_address;
        TextView item_good;
        TextView item_report;
        TextView item_comments;
        LinearLayout item_comment_ll;

        LinearLayout item_layout;
        TextView item_show_all_comment;
        View item_divider;
        ImageView iv_boom_line;
        RelativeLayout show_more;
        TextView mShowContentTv;
        TextView tvPhone;
        TextView itemShare;

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The constructor takes several values, but onClick reads only view, position and type. Type 3
     * starts a comment on the row; type 4004 opens the delete or report sheet just as the row's
     * report button does.
     */
    class Click implements View.OnClickListener {
        UserDynamicViewHolder mHolder;
        View view;
        int position, type;
        TextView commentTv;
        ImageView commentImg;
        List<BoomEntity.CommentUsers> commentUseres = new ArrayList<>();
        private String praiseNum;

        public Click(View view, UserDynamicViewHolder holder, int position, int type, TextView commentTv, ImageView commentImg, List<BoomEntity.CommentUsers> comments, String praiseNum) {
            this.view = view;
            this.position = position;
            this.type = type;
            this.mHolder = holder;
            this.commentTv = commentTv;
            this.commentImg = commentImg;
            this.commentUseres = comments;
            this.praiseNum = praiseNum;
        }

        @Override
        public void onClick(View arg0) {
            BoomEntity entity = boomEntityList.get(position);
            switch (type) {
                case 3:
                    if (!checkLoginState()) {
                        return;
                    }
                    if (handler != null) {
                        // Message 2 carries the position in arg1, the row's measured height in
                        // arg2 and the row view as obj.
                        handler.obtainMessage(2, position, view.getMeasuredHeight(), view).sendToTarget();
                        Log.e("COMMENT_TYPE", "111");
                    }
                    break;
                case 4004: {
                    String uid = sp.getString("user_id");
                    if (entity.getUid().equals(uid)) {//本人发布
                        showMyDialog1(entity);

                    } else {//他人发布
                        showMyDialog(entity);
                    }
                    break;
                }


            }
        }
    }

    /**
     * Clearing the cache first means initSingleComment cannot reach a view stored for a position
     * before the list changed; positions become valid again as rows are rebound.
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

    public void addConvertView(String key, View convertView) {
        if (!cacheView.isHaveCache(key))
            cacheView.put(key, convertView);
    }

    public void delConvertView(String key) {
        if (cacheView.isHaveCache(key))
            cacheView.remove(key);
    }

    /**
     * Returns null for a position that has not been bound since the last notifyData.
     */
    public View getConvertView(String key) {
        View convertView = null;
        if (cacheView.isHaveCache(key)) {
            convertView = cacheView.get(key);
        }
        return convertView;
    }

    public class UserDynamicViewHolder extends RecyclerView.ViewHolder {//ListView item 实例化
        CircleImageView user_head;
        TextView user_name;
        TextView titleTv;
        LinearLayout typeLayout;
        TextView typeTv;
        TextView platTv;
        TextView priceTv;
        TextView item_time;
        EllipsizingTextView item_content;
        TextView tvGx;
        LinearLayout images_layout;
        TextView item_address;
        TextView item_good;
        TextView item_report;
        TextView item_comments;
        LinearLayout item_comment_ll;

        LinearLayout item_layout;
        TextView item_show_all_comment;
        View item_divider;
        ImageView iv_boom_line;
        RelativeLayout show_more;
        TextView mShowContentTv;
        TextView tvPhone;
        TextView itemShare;

        public UserDynamicViewHolder(View view) {
            super(view);
            // Tagging the view with its holder is how initSingleComment gets the holder back from
            // a cached row view.
            view.setTag(this);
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

            tvPhone = (TextView) view.findViewById(R.id.tv_phone);

            itemShare = (TextView) view.findViewById(R.id.item_share);

        }
    }
}
