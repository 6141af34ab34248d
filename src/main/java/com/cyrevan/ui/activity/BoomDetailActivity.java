/*
 * Shows one post with its author, text, images, like and comment counts and a paged comment list,
 * and lets the user like, comment, reply, share, report or delete it and reveal a masked phone
 * number. The post either arrives serialized in the launching Intent (detailType 0) or is fetched
 * by id, and in both cases initParam fills the header and the comment list is requested. Every
 * server call goes through a handler object with an integer sequence, and all answers return to
 * onResultHandler, which switches on that sequence. Reply mode is set by messages to mHandler
 * (commentType, mCurrentCmtBean) before the send button reads it. Changes to the post are
 * broadcast over EventBus together with mPosition.
 */
package com.cyrevan.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.L;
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
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.handler.NotifycationHandler;
import com.cyrevan.http.request.BoomDetailReq;
import com.cyrevan.http.request.CommentReq;
import com.cyrevan.http.request.DelReq;
import com.cyrevan.http.request.FollowReq;
import com.cyrevan.http.request.GoodBadReq;
import com.cyrevan.http.request.QueryCommentListReq;
import com.cyrevan.http.request.ShowPhoneReq;
import com.cyrevan.http.response.BoomDetailResp;
import com.cyrevan.http.response.CardResp;
import com.cyrevan.http.response.CommentListResp;
import com.cyrevan.http.response.CommentResp;
import com.cyrevan.ui.adapter.BoomDetailCommentAdapter;
import com.cyrevan.ui.custom.ActionSheetDialog;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.custom.ShareDialog;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.ui.custom.UserClickSpan;
import com.cyrevan.ui.custom.XListView.XListView;
import com.cyrevan.ui.fragment.TabCommunityFragment;
import com.cyrevan.utils.AsyncManager;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.PermissionsUtils;
import com.bradavik.activity.BoomPolicemanActivity;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 捷报详情
 */
public class BoomDetailActivity extends LActivity implements View.OnClickListener, XListView.IXListViewListener, MHandler.OnErroListener {
    /**
     * Message codes for mHandler: 1 puts the input box into reply mode for a tapped comment, 2
     * into plain comment mode for the post.
     */
    public static final int SHOW_COMMENT_VIEW_REBACK = 1;
    public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;
    private TitleBar titleBar;
    private XListView mListView;
    private NewsHandler newsHandler;
    private CommentHandler commentHandler;
    private BoomEntity boom;
    private EditText commentIinfo;
    private Button commentSend;
    /**
     * 1 makes the send button post a reply to mCurrentCmtBean (request 6003), 2 a comment on the
     * post (6002); any other value makes send do nothing. A successful send resets it to 2.
     */
    public int commentType = 2;//是否是回复评论
    private BoomDetailCommentAdapter adapter;
    private View mListHeaderView;
    CircleImageView user_head;
    TextView user_name, item_time, item_content, item_good, item_comments, tvPhone, tvGx, item_report;
    LinearLayout images_layout, item_comment_ll;
    TextView item_address;
    ImageView mBoomLine;
    TextView mBoomShare;

    /**
     * List position of the comment being replied to, copied from the message's arg1.
     */
    private int mCurrentItemPosition;
    /**
     * The one list the adapter shows; parseCommentList and successful sends change it, then
     * setData hands it back to the adapter.
     */
    List<CommentBean> commentList = new LinkedList<CommentBean>();
    private String id;
    /**
     * Paging cursor sent with every comment-list request. "0" makes parseCommentList replace the
     * list instead of appending, and after each non-empty page it holds the last item's sequence.
     */
    private String seqence = "0";
    /**
     * Position passed in the Intent and echoed in every EventBus entity posted here, so the
     * receiver can find the same item.
     */
    private int mPosition;
    private NotifycationHandler mNotifyHandler;
    private LSharePreference sp;

    private RelativeLayout relInto;
    private TextView topicName;

    private String channelId;

    /**
     * Reply target, set only by the SHOW_COMMENT_VIEW_REBACK message; doHttp(6003) reads its user
     * name, uid, object id and comment.
     */
    private CommentBean mCurrentCmtBean;
    private View mCommentTopLine;
    private ImageView ivMoneyAnimation;
    private String type;
    private TextView item_share;


    /**
     * Runs on the thread that builds the activity. Besides the two mode messages it also carries
     * the delayed runnables of showKeyBoard, closeKeyBoard and scrollList. For a reply message,
     * arg1 is the tapped row position, arg2 that row's measured height and obj the CommentBean.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SHOW_COMMENT_VIEW_REBACK:
                    commentType = 1;
                    mCurrentCmtBean = (CommentBean) msg.obj;
                    mCurrentItemPosition = msg.arg1;
                    commentIinfo.setFocusable(true);
                    commentIinfo.requestFocus();
                    // The hint shows whose comment is being answered; it is reset after a
                    // successful send.
                    commentIinfo.setHint("回复 "+mCurrentCmtBean.getUserName());
                    showKeyBoard();
                    // Brings the tapped row just above the keyboard, using the row height passed
                    // in arg2.
                    scrollList(msg.arg1,msg.arg2);
                    break;
                case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:
                    commentType = 2;
                    commentIinfo.setFocusable(true);
                    commentIinfo.requestFocus();
                    commentIinfo.setHint("来说说你的想法");
                    showKeyBoard();
                    break;
            }

        }
    };

    /**
     * Shows the soft keyboard for the comment box 100 ms later through mHandler, so it runs after
     * the caller's focus request has been queued.
     */
    private void showKeyBoard() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) BoomDetailActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(commentIinfo, 2);
                inputManager.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 100);

    }
    /**
     * Hides the keyboard 100 ms later, using the comment box's window token.
     */
    private void closeKeyBoard() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) commentIinfo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentIinfo.getWindowToken(), 0);
            }
        }, 100);
    }

    /**
     * Scrolls so that the tapped row ends at the bottom of the list. Its top is placed at list
     * height minus row height, for example 1200 - 200 = 1000 px from the top. The list height is
     * read when the runnable runs, 300 ms later, which is after the keyboard runnable posted at
     * 100 ms.
     */
    private void scrollList(final int position, final int height){

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int dis = mListView.getHeight();
                L.d("--"+dis);
                // Newer platforms get an animated scroll; older ones jump straight to the
                // position.
                if(Build.VERSION.SDK_INT > 8 )
                    mListView.smoothScrollToPositionFromTop(position,dis - height);
                else
                    mListView.setSelectionFromTop(position,dis - height);
            }
        }, 300);
    }

    /**
     * initView must run before initData: setData, relInto and mListHeaderView are all used by
     * initData. It also adds the list header before setData attaches the adapter.
     */
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_boom_detail);
        initView();
        initData();
        initTitleBar();
    }

    /**
     * The title text lives in the layout's center view; TitleBar wraps the first child of the
     * content root and gets only a back arrow.
     */
    private void initTitleBar() {
        ((TextView)findViewById(R.id.center_title_txt)).setText("详情");
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
    }

    /**
     * Fills the header views from boom. It runs from initData for a post passed in the Intent, and
     * from the detail result, which also runs again after a phone number is revealed.
     */
    private void initParam() {

        if (!TextUtils.isEmpty(boom.getHeadImage()))
            Picasso.with(this).load(boom.getHeadImage()).placeholder(R.drawable.boom_header_default).into(user_head);
        if (!TextUtils.isEmpty(boom.getUserName())) {
            user_name.setText(boom.getUserName());
        } else {
            user_name.setText(this.getResources().getString(R.string.no_tipoff_location_username));
        }
        if (!TextUtils.isEmpty(boom.getAddress()))
            item_address.setText(boom.getAddress());
        else
            item_address.setText(this.getResources().getString(R.string.no_tipoff_location));

        // A null mobile throws inside this block. The catch logs it, and the time,
        // content and counts below are still filled.
        try {
            // The tag text gets the highlighted style only when it equals the post's color type;
            // otherwise it gets the blue style.
            String iniName = boom.getNeedsInitialName();
            tvGx.setText(iniName);
            if (TextUtils.equals(iniName, boom.getColorType())) {
                tvGx.setTextColor(getResources().getColor(R.color.color_tag));
                tvGx.setBackgroundResource(R.drawable.shape_tag_bg1);
            } else {
                tvGx.setTextColor(getResources().getColor(R.color.actionsheet_blue));
                tvGx.setBackgroundResource(R.drawable.shape_tag_bg);
            }
            // An empty tag name hides the tag view.
            if (TextUtils.isEmpty(iniName)) {
                tvGx.setVisibility(View.GONE);
            }

            // A number containing "*" is masked: the view shows a prompt, and tapping it leads to
            // the points dialog in onClick. An unmasked number is shown as is, and an empty one
            // leaves the view blank.
            String phone = boom.getMobile();
            if (phone.contains("*")) {
                tvPhone.setText("查看联系方式");
            } else {
                if (TextUtils.isEmpty(phone)) {
                    tvPhone.setText("");
                } else {
                    tvPhone.setText(phone);
                }
            }
        } catch (Exception e) {
            Log.e("tag", BoomDetailActivity.class.getName() + ": " + e.toString());
        }
        // 时间
        item_time.setText(boom.getDate());
        // 捷报内容
        item_content.setText(boom.getContent());

        // 赞
        item_good.setText(boom.getFollowCnt() + "");
        // 评论
        item_comments.setText(boom.getCommentCntStr());
        // 赞的状态
        if (boom.getFollow() == 1) {
            // Only follow == 1 counts as liked; any other value shows the plain icon.
            item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
        } else {
            item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
        }

        if (boom != null) {
            // 图片
            if (boom.getImages() != null && boom.getImages().size() > 0) {
                //移除图片地址为空的项
                for (int i = 0; i < boom.getImages().size(); i++) {
                    // Removes entries with an empty image URL from the post's own list. i--
                    // re-checks the index after the shift: for [a, "", b], "" is removed at i=1,
                    // and b, now at index 1, is checked next.
                    if (TextUtils.isEmpty(boom.getImages().get(i).getImage())) {
                        boom.getImages().remove(i);
                        i--;
                    }
                }
                // Clears earlier image views, because initParam can run more than once on the same
                // header.
                images_layout.setVisibility(View.VISIBLE);
                images_layout.removeAllViewsInLayout();
                // A single image is shown at its own size inside a RelativeLayout, so a "big
                // image" badge can be laid over its bottom-right corner.
                if (boom.getImages().size() == 1) {//如果只有一张图片
                    RelativeLayout rl_view = new RelativeLayout(this);
                    final ImageView imageView = new ImageView(this);
                    ImageView biv = new ImageView(this);
                    int imageHeight = boom.getImages().get(0).getOriginHeight();
                    int imageWidth = boom.getImages().get(0).getOriginWidth();
                    // The tag is the index handed to the picture viewer; the generated id is what
                    // the badge's alignment rules point at.
                    imageView.setTag(0);
                    imageView.setId(View.generateViewId());
                    rl_view.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    imageView.setLayoutParams(imgParams);
                    imageView.setAdjustViewBounds(true);
                    CommonUtil.setMargins(imageView,5,5,5,5);
                    Picasso.with(this).load(boom.getImages().get(0).getOriginImage()).into(imageView);
                    // imgs is the same filtered list the tags index into, so tag 0 opens the first
                    // remaining image.
                    final List imgs = boom.getImages();
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            skipTo(BoomDetailActivity.this,imgs, (int) v.getTag());
                        }
                    });
                    rl_view.addView(imageView);
                    // The zero check avoids dividing by zero. The ratio uses integer division:
                    // height 1000 and width 400 give 2, a tall image; 500 by 300 gives 1, so no
                    // badge. At most one of the two branches can match.
                    if (imageHeight != 0 && imageWidth != 0){
                        if (imageHeight/imageWidth >= 2) {//竖向长图
                            imageView.setScaleType(ImageView.ScaleType.CENTER);
                            imageView.setMaxWidth(CommonUtil.getPx(184));
                            imageView.setMaxHeight(CommonUtil.getPx(260));
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            biv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tipoff_bigimg));
                            biv.setLayoutParams(layoutParams);
                            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
                            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, imageView.getId());
                            rl_view.addView(biv);
                        }
                        // A wide image, at least twice as wide as tall, fills the row width and is
                        // capped at 200 dp high, with the same corner badge.
                        if (imageWidth / imageHeight >= 2) {//横向长图
                            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                            imageView.setMaxHeight(CommonUtil.getPx(200));
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            biv.setImageDrawable(getResources().getDrawable(R.drawable.ic_tipoff_bigimg));
                            biv.setLayoutParams(layoutParams);
                            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
                            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, imageView.getId());
                            rl_view.addView(biv);
                        }
                    }
                    images_layout.addView(rl_view);
                } else {
                    // Exactly four images form a 2x2 grid; every other count of two or more uses
                    // rows of three.
                    if (boom.getImages().size() == 4){
                        LinearLayout layout = null;
                        boolean skipLine = false;
                        for (int i = 0; i < boom.getImages().size(); i++) {
                            // A new row starts at every even index, or right after a row was
                            // attached (skipLine).
                            if (i % 2 == 0 || skipLine) {
                                layout = new LinearLayout(this);
                                layout.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                skipLine = false;
                            }
                            if (!TextUtils.isEmpty(boom.getImages().get(i).getImage())) {
                                final ImageView imageView = new ImageView(this);
                                imageView.setTag(i);
                                // Cells have the same size as in the three-column grid: (screen
                                // width - 70 dp) / 3 - 10 px square, so four images still take two
                                // thirds of the width.
                                imageView.setLayoutParams(new LinearLayout.LayoutParams((CommonUtil.getDisWidth() - CommonUtil.getPx(70)) / 3 - 10, (CommonUtil.getDisWidth() - CommonUtil.getPx(70)) / 3 - 10));
                                CommonUtil.setMargins(imageView,5,5,5,5);
                                Picasso.with(this).load(boom.getImages().get(i).getImage()).into(imageView);
                                final List imgs = boom.getImages();
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        skipTo(BoomDetailActivity.this,imgs, (int) v.getTag());
                                    }
                                });
                                layout.addView(imageView);
                                // Parsed as (i != 0 && (i + 1) % 2 == 0) || last: for i = 0..3 the
                                // rows are attached at i = 1 and i = 3.
                                if (i != 0 && (i + 1) % 2 == 0 || i == boom.getImages().size() - 1) {
                                    images_layout.addView(layout);
                                    skipLine = true;
                                }

                            }
                        }
                    } else {
                        LinearLayout layout = null;
                        boolean skipLine = false;
                        for (int i = 0; i < boom.getImages().size(); i++) {
                            // Rows of three: with 5 images, rows start at i = 0 and i = 3 and are
                            // attached at i = 2 and at the last index, 4.
                            if (i % 3 == 0 || skipLine) {
                                layout = new LinearLayout(this);
                                layout.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                skipLine = false;
                            }
                            if (!TextUtils.isEmpty(boom.getImages().get(i).getImage())) {
                                final ImageView imageView = new ImageView(this);
                                imageView.setTag(i);
                                imageView.setLayoutParams(new LinearLayout.LayoutParams((CommonUtil.getDisWidth() - CommonUtil.getPx(70)) / 3 - 10, (CommonUtil.getDisWidth() - CommonUtil.getPx(70)) / 3 - 10));
                                CommonUtil.setMargins(imageView,5,5,5,5);
                                Picasso.with(this).load(boom.getImages().get(i).getImage()).into(imageView);
                                final List imgs = boom.getImages();
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        skipTo(BoomDetailActivity.this,imgs, (int) v.getTag());
                                    }
                                });
                                layout.addView(imageView);
                            }
                            // Unlike the 2x2 branch, a row is attached here even if the image at
                            // this index was skipped.
                            if (i != 0 && (i + 1) % 3 == 0 || i == boom.getImages().size() - 1) {
                                images_layout.addView(layout);
                                skipLine = true;
                            }
                        }
                    }

                }

            } else {
                // A post without images hides the image area entirely.
                images_layout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 0 means the post came serialized in the Intent; any other value means only its id came and
     * the details are fetched.
     */
    private int detailType = 0;

    /**
     * Reads the Intent extras, creates the request handlers and starts the first request. Both
     * handlers report errors to work4Error.
     */
    private void initData() {
        sp = LSharePreference.getInstance(this);

        commentHandler = new CommentHandler(this);
        newsHandler = new NewsHandler(this);
        commentHandler.setOnErroListener(this);
        newsHandler.setOnErroListener(this);
        cardHandler = new CardHandler(this);
        mNotifyHandler = new NotifycationHandler(this);
        // Creates the adapter with the still empty list, so results can later just refresh it.
        setData(commentList);
        detailType = getIntent().getIntExtra("detailType",0);
        channelId = getIntent().getStringExtra("channelId");
        mPosition = getIntent().getIntExtra("position", 0);
        type = getIntent().getStringExtra("type");

        // The dialog is dismissed when the first result reaches onResultHandler, or on error in
        // work4Error.
        showProgressDialog("加载中");
        if (detailType == 0){
            boom = (BoomEntity) getIntent().getSerializableExtra("boom");
            if (boom != null) {
                // The topic entry shows only when the post has a topic and the launch type isn't
                // "2".
                if (TextUtils.isEmpty(boom.getTopicId()) || "2".equals(type)) {
                    relInto.setVisibility(View.GONE);
                } else {
                    relInto.setVisibility(View.VISIBLE);
                    topicName.setText(boom.getTopicTitle());
                }
                // Requests the first comment page; the header is filled right away from the Intent
                // data.
                doHttp(6001);
                initParam();
            }else{
                // Without a post there is nothing to show, so the screen closes before using boom.
                finish();
                return;
            }

        }else{
            // Detail path: the header stays hidden until the QUERY_TIPOFF_DETAIL result fills boom
            // and shows it.
            id = getIntent().getStringExtra("id");
            doHttp(5012);
            mListHeaderView.setVisibility(View.GONE);
        }
    }

    /**
     * The first call creates and attaches the adapter; later calls swap the list in and refresh.
     */
    private void setData(List<CommentBean> datas) {
        if (adapter == null) {
            adapter = new BoomDetailCommentAdapter(mContext, datas);
            mListView.setAdapter(adapter);
        } else {
            adapter.getAdapter().setList(datas);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * mListView must be found before initHeadStyle, which adds the header to it, and item_share is
     * found in that header, so its listener can only be set afterwards.
     */
    private void initView() {
        relInto = (RelativeLayout) findViewById(R.id.re_into);
        relInto.setOnClickListener(this);
        topicName = (TextView) findViewById(R.id.topic_name);
        ivMoneyAnimation = (ImageView) findViewById(R.id.iv_money);

        mLlytRoot = (LinearLayout) findViewById(R.id.llyt_root);
        item_comment_ll = (LinearLayout) findViewById(R.id.comment_layout);
        mCommentTopLine = findViewById(R.id.comment_top_line);

        mListView = (XListView) findViewById(R.id.mListView);
        commentIinfo = (EditText) findViewById(R.id.comment_info);
        commentSend = (Button) findViewById(R.id.comment_send);
        commentSend.setOnClickListener(this);
        initHeadStyle();
        addPullLoad2XListView(mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long rowId) {
                // Position 1 does nothing; other rows start a reply to the comment at that
                // position.
                if (position == 1) {
                } else {
                    CommentBean item = (CommentBean) parent.getAdapter().getItem(position);
                    // Replying to one's own comment is refused by comparing the comment uid with
                    // the stored user id.
                    String myId = LSharePreference.getInstance(mContext).getString("user_id", "");
                    if(item != null && item.getUid().equals(myId))
                    {
                        T.ss("不能回复自己哦~");
                        return;
                    }
                    long t = System.currentTimeMillis();
                    // A click recorded in UserClickSpan.clickTime less than 500 ms earlier ends
                    // the handling, so the same tap doesn't also start a reply.
                    if(Math.abs(UserClickSpan.clickTime - t) < 500){
                        return;
                    }
                    L.d("---" + itemView.getMeasuredHeight() + "---" + (position + 1));
                    // Sends the position, the row's measured height and the comment, which
                    // mHandler uses for the hint and for scrollList.
                    if(mHandler != null)
                        mHandler.obtainMessage(SHOW_COMMENT_VIEW_REBACK,position,itemView.getMeasuredHeight(),item).sendToTarget();
                }
            }
        });
        commentIinfo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button looks active only while the box holds text; sending still
                // re-checks for trimmed text.
                if (s.length() != 0) {
                    commentSend.setBackgroundResource(R.drawable.comment_btn_red_selector);
                    commentSend.setTextColor(Color.WHITE);
                } else {
                    commentSend.setBackgroundResource(R.drawable.btn_send);
                    commentSend.setTextColor(getResources().getColor(
                            R.color.left_menu_item_text_normal));
                }
            }
        });

        // Both this share entry and tv_boom_share go through myShare.
        item_share.setOnClickListener(view -> {
            myShare();
        });
    }

    /**
     * Asks the server for the user's share card (sequence 1706); the 1706 result opens the share
     * dialog with it.
     */
    private void myShare(){
        showProgressDialog("分享中");
        CommonRequest request = new CommonRequest();
        String body = JsonUtils.toJson(request).toString();
        cardHandler.request(new LReqEntity(Common.URL_SHAREUSERNAMECARD, null, body), 1706);
    }
    private CardHandler cardHandler;
    /**
     * Combines the card returned by the server with the current post.
     */
    private void showShareDialog(CardEntity data) {
        new ShareDialog(this).builder().setCardData(data).setBoomData(boom).show();
    }

    /**
     * Only pull-up loading is on: each pull calls onLoadMore, which fetches the next page after
     * seqence.
     */
    protected void addPullLoad2XListView(XListView mListView2) {
        mListView2.setPullLoadEnable(true);
        mListView2.setPullRefreshEnable(false);
        mListView2.setXListViewListener(this);
    }

    private LinearLayout mLlytRoot;
    /**
     * Inflates the post header and binds its views. addHeaderView runs here, before setData sets
     * the adapter, an order older ListView versions require.
     */
    private void initHeadStyle() {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListHeaderView = mInflater.inflate(R.layout.header_boom_detail, null, false);
        mBoomLine = (ImageView) mListHeaderView.findViewById(R.id.iv_boom_line);
        user_head = (CircleImageView) mListHeaderView.findViewById(R.id.user_head);
        user_name = (TextView) mListHeaderView.findViewById(R.id.user_name);
        item_time = (TextView) mListHeaderView.findViewById(R.id.item_time);
        item_content = (TextView) mListHeaderView.findViewById(R.id.item_content);
        images_layout = (LinearLayout) mListHeaderView.findViewById(R.id.images_layout);
        item_address = (TextView) mListHeaderView.findViewById(R.id.item_address);
        item_good = (TextView) mListHeaderView.findViewById(R.id.item_good);
        item_report = (TextView) mListHeaderView.findViewById(R.id.item_report);
        item_comments = (TextView) mListHeaderView.findViewById(R.id.item_comments);
        mBoomShare = (TextView) mListHeaderView.findViewById(R.id.tv_boom_share);
        tvPhone = (TextView) mListHeaderView.findViewById(R.id.tv_phone);
        tvGx = ((TextView) mListHeaderView.findViewById(R.id.tv_gx));
        item_share = (TextView) mListHeaderView.findViewById(R.id.item_shares);

        mBoomShare.setOnClickListener(this);
        item_good.setOnClickListener(this);
        item_report.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        item_comments.setOnClickListener(this);
        mListView.addHeaderView(mListHeaderView);
    }

    /**
     * Passes the viewer one map per image, holding the original-size URL under "data", and the
     * index of the tapped image.
     */
    private void skipTo(Context context,List<BoomEntity.Images> list, int position) {
        Bundle bundle = new Bundle();
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        for (BoomEntity.Images images : list) {
            HashMap<String, Object> _data = new HashMap<>();
            _data.put("data", images.getOriginImage());
            data.add(_data);
        }
        bundle.putSerializable("data", data);
        BigPictureActivity.skipTo(context,data,position,false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_send:
                // Login is checked first; a logged-out user is sent to LoginActivity and nothing
                // is posted.
                if(!checkLoginState())
                    return ;
                if (!TextUtils.isEmpty(commentIinfo.getText().toString().trim())) {
                    // commentType chooses the request: 2 comments on the post, 1 replies to
                    // mCurrentCmtBean.
                    if (commentType == 2) {
                        doHttp(6002);
                    } else if (commentType == 1) {
                        doHttp(6003);
                    }

                } else {
                    T.ss("请输入评论内容");
                }

                break;
            case R.id.item_comments:
                // Goes through mHandler so it takes the same path as other switches to comment
                // mode.
                mHandler.obtainMessage(SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG).sendToTarget();
                break;
            case R.id.tv_boom_share:
                myShare();
                break;
            case R.id.item_good:// 赞
                // The like is applied locally before the request: a count of 5 becomes 6 with the
                // pressed icon, then the server call and an EventBus entity of type 8 follow.
                // Unliking reverses it the same way.
                if (boom.getFollow() == 0) {
                    item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
                    boom.setFollow(1);
                    boom.setFollowCnt(boom.getFollowCnt() + 1);
                    item_good.setText(boom.getFollowCnt() + "");
                    doFollowHttp(boom.getTipoffId(), "follow");
                    // 发送通知刷新界面
                    EventBus.getDefault().post(new EventBusEntity(8, mPosition, "follow",boom.getTipoffId()));

                } else {
                    item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
                    boom.setFollow(0);
                    boom.setFollowCnt(boom.getFollowCnt() - 1);
                    item_good.setText(boom.getFollowCnt() + "");
                    doFollowHttp(boom.getTipoffId(), "unfollow");

                    // 发送通知刷新界面
                    EventBus.getDefault().post(new EventBusEntity(8, mPosition, "unfollow",boom.getTipoffId()));
                }
                break;
            case R.id.item_report:
                // The post's author gets a delete sheet; anyone else gets a report sheet.
                String userId = sp.getString("user_id");
                if (boom.getUid().equals(userId)) {
                    showMyDialog1(boom);
                } else {
                    showMyDialog(boom);
                }
                break;
            case R.id.tv_phone:
                String phone = boom.getMobile();
                // A post without a mobile number ignores the tap.
                if (phone == null) {
                    break;
                }
                // Unmasked numbers open the dialer; masked ones ask to spend points first.
                if (!phone.contains("*")) {
                    showPhone(phone);
                } else {
                    showDebitedJf(boom.getTipoffId());
                }
                break;
        }
    }

    /**
     * Only type 4004 sends a request. The post goes in the request map under "currentDelItem", and
     * the result arrives as SYSTEM_NOTIFY_DEL.
     */
    private void doDelHttp(int type,BoomEntity pb) {
        if (type == 4004) {
            String body = JsonUtils.toJson(new DelReq(pb.getTipoffId(), "1")).toString();
            Map<String, Object> map = new HashMap<>();
            map.put("currentDelItem", pb);
            mNotifyHandler.request(new LReqEntity(Common.URL_DEL_NOTIFY_OR_BOOM, body, map), NotifycationHandler.SYSTEM_NOTIFY_DEL);
        }
    }

    /**
     * Delete sheet for the author; a user without a stored id is sent to login instead.
     */
    private void showMyDialog1(BoomEntity pb) {
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (TextUtils.isEmpty(sp.getString("user_id"))) {
                    startActivity(new Intent(BoomDetailActivity.this, LoginActivity.class));
                } else {
                    doDelHttp(4004,pb);
                }
            }
        }).show();
    }

    /**
     * Report sheet; choosing it opens the report screen with the post's tipoffId.
     */
    private void showMyDialog(BoomEntity pb) {
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("举报", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(BoomDetailActivity.this, BoomPolicemanActivity.class);
                intent.putExtra("tipoffId", pb.getTipoffId());
                startActivity(intent);
            }
        }).show();
    }

    /**
     * The points cost shown comes from the stored "sp_vip_12_task" value, 0 if none is stored.
     * Only the confirm button sends the request.
     */
    protected void showDebitedJf(final String tipoffId) {
        int sp_vip_12_task = sp.getInt("sp_vip_12_task", 0);
        new PromptDialog.Builder(this).setTitle("是否查看该系方式").setTitleSize(17).setMessage("查看将消耗" + sp_vip_12_task + "积分").setButton2("确定", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                lookPhoneHttp(tipoffId);
            }
        }).setButton1("取消", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * Opens the dialer only after CALL_PHONE is granted; a denial does nothing.
     */
    protected void showPhone(final String phone) {
        PermissionsUtils.request(this, new PermissionsUtils.RequestCallBack() {
            @Override
            public void success(List<String> success) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            }

            @Override
            public void failed(List<String> failed) {

            }
        }, new String[] {
                Manifest.permission.CALL_PHONE
        });

    }

    /**
     * Reveal request with sequence 6008; its result sets the mobile on boom and redraws the
     * header.
     */
    private void lookPhoneHttp(String tipoffId) {
        showProgressDialog("正在操作中");
        String body = JsonUtils.toJson(new ShowPhoneReq(tipoffId, 13));
        commentHandler.request(new LReqEntity(Common.URL_QUERYTIPOFFCHECK, null, body), 6008);
    }

    // 赞或取消赞
    private void doFollowHttp(String tipoffid, String type) {
        // The 6007 result only shows the server message; the local like change made in onClick
        // stays either way.
        showProgressDialog("正在操作中");
        String body = JsonUtils.toJson(new FollowReq(tipoffid, type));
        commentHandler.request(new LReqEntity(Common.URL_TIPOFFFOLLOW, null, body), 6007);
    }

    /**
     * Single entry point for every response, chosen by the sequence given when the request was
     * made.
     */
    @Override
    public void onResultHandler(LMessage message, int requestSeq) {
        super.onResultHandler(message, requestSeq);
        dismissProgressDialog();
        // Any response ends the list's loading indicators, whatever request it answers.
        mListView.stopLoadMore();
        mListView.stopRefresh();
        switch (requestSeq) {
            case 6008:// 查看联系方式
                dismissProgressDialog();
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                   BoomDetailResp data = (BoomDetailResp) message.getObj();
                    if (data != null) {
                        BoomEntity boom = data.data;
                        if (boom != null){
                            // The reveal response carries the phone number in the content field;
                            // it replaces the masked number on this screen's post and is sent out
                            // as EventBus type 7.
                            String mobile = boom.getContent();
                            if (!TextUtils.isEmpty(mobile)){
                                this.boom.setMobile(mobile);
                                EventBus.getDefault().post(new EventBusEntity(7, mPosition, mobile, this.boom.getTipoffId()));
                            }
                        }
                    }
                }else{
                    // A failed reveal stops here, so the detail block below isn't entered.
                    T.ss(message.getStr());
                    break;
                }
                // 继续执行下面的详情刷新，界面随之更新
            case NewsHandler.QUERY_TIPOFF_DETAIL:// 获取捷报详情
                if (message != null && message.getObj() != null
                        && message.getArg1() == 0) {
                    BoomDetailResp pr = (BoomDetailResp) message.getObj();
                    if (boom == null) { // opened by id (detailType 1): the post is the one fetched here
                        boom = pr.data;
                    }
                    // For a reveal this block runs with the same reveal response: boom is already
                    // set, so initParam redraws the header with the new number and the comment
                    // list is requested again with the current seqence.
                    if (boom != null){
                        //请求评论列表
                        initParam();
                        doHttp(6001);
                        mListHeaderView.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(boom.getTopicId()) || "2".equals(type)) {
                            relInto.setVisibility(View.GONE);
                        } else {
                            relInto.setVisibility(View.VISIBLE);
                            topicName.setText(boom.getTopicTitle());
                        }
                    }
                } else {
                    // Error code 501001 closes the screen; the message is shown in every failure
                    // case.
                    if (message != null && message.getArg2() == 501001) {
                        finish();
                    }
                    T.ss(message.getStr());

                }

                break;
            case 6007:
                if (message != null && message.getArg1() == 0) {
                    T.ss(message.getStr());
                } else {
                    T.ss(message.getStr());
                }
                break;
            // 评论列表
            case 6001:
                if (message != null && message.getObj() != null
                        && message.getArg1() == 0) {
                    CommentListResp cr = (CommentListResp) message.getObj();
                    // An empty page leaves the list unchanged and only sets the footer text.
                    if (cr != null && cr.data != null && cr.data.size() > 0) {
                        parseCommentList(cr.data);
                    } else {
                        mListView.setFootText("已经没有更多记录了");
                    }
                }
                break;
            // 评论捷报
            case 6002:
                // 回复评论
            case 6003:
                if (message != null
                        && message.getArg1() == 0
                        ) {
                    // Tells the next page load to drop local entries that the server now returns
                    // as well.
                    isCommented = true;
                    T.ss("评论成功");
                    // EventBus type 3 tells other screens a comment was posted.
                    EventBusEntity entity = new EventBusEntity(3, "ok");
                    EventBus.getDefault().post(entity);
                    CommentResp cr = (CommentResp) message.getObj();

                    // The new list entry is built locally from the stored user fields and the
                    // typed text, not from the reply's payload.
                    cr.data = new CommentBean();
                    cr.data.setUid(sp.getString("user_id"));
                    cr.data.setUserName(sp.getString("user_name"));
                    // The text is read here, before it is cleared below.
                    cr.data.setHarContent(commentIinfo.getText().toString().trim());
                    cr.data.setUserImage(sp.getString("user_head_url"));
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String now = format.format(new Date(System.currentTimeMillis()));
                    cr.data.setCreatedTime(now);
                    // The count shown is the local count plus one; the header's own text was
                    // filled from getCommentCntStr.
                    boom.setCommentCnt(boom.getCommentCnt()+1);
                    item_comments.setText(boom.getCommentCnt() + "");
                    if (cr != null && cr.data != null) {
                        commentType = 2;
                        commentIinfo.setText("");
                        commentIinfo.setHint("写点什么吧！");
                        commentList.add(cr.data);
                        setData(commentList);

                    }

                    // After a send the box is back in comment mode, empty and with the keyboard
                    // hidden.
                    closeKeyBoard();

                } else {
                    T.ss(message.getStr());
                }
                break;
            case NotifycationHandler.SYSTEM_NOTIFY_DEL:
                if (message != null && message.getObj() != null
                        && message.getArg1() == 0) {
                    // EventBus type 21 with mPosition and tipoffId reports the deletion before the
                    // screen closes.
                    EventBus.getDefault().post(new EventBusEntity(21, mPosition, boom.getTipoffId()));
                    T.ss(message.getStr());
                    finish();
                } else {
                    T.ss(message.getStr());

                }
                break;
            case 6004:
                // Records the like in the shared map held by TabCommunityFragment and in the local
                // database.
                if (message != null && message.getArg1() == 0 && TabCommunityFragment.boomGoods != null) {
                    String tipoffid = (String) message.getMap().get("tipoffid");
                    if (!TextUtils.isEmpty(tipoffid)) {
                        TabCommunityFragment.boomGoods.put(tipoffid, 1);
                        updateGoods(tipoffid, 1);
                        Log.e("tag", "更新数据库!!!!!!!!!!!!!!");
                    }
                }
                break;
            // A card answer opens the share dialog; a failure shows the server message.
            case 1706:
                if (message != null && message.getObj() != null && message.getArg1() == 0) {
                    CardResp cardResp = (CardResp) message.getObj();
                    if(cardResp != null && cardResp.data != null){
                        CardEntity data = cardResp.data;
                        showShareDialog(data);
                    }
                }else{
                    T.ss(message.getStr());
                }
                break;

        }

    }

    /**
     * Builds the JSON body for each request type and sends it through the matching handler; the
     * type number becomes the result's sequence, except 5012, whose result comes back as
     * NewsHandler.QUERY_TIPOFF_DETAIL.
     */
    private void doHttp(int type) {
        switch (type) {
            case 5012:// 获取捷报详情
                String body = JsonUtils.toJson(new BoomDetailReq(id + "")).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_BOOM_DETAIL, null, body), NewsHandler.QUERY_TIPOFF_DETAIL);
                break;
            // 评论列表
            case 6001:
                // Asks for the page that follows seqence; "0" asks for the first page.
                body = JsonUtils.toJson(new QueryCommentListReq(boom.getTipoffId(), "6", "2", seqence)).toString();
                commentHandler.request(new LReqEntity(Common.URL_QUERY_COMMENT_LIST, null, body), 6001);
                break;
            // 评论
            case 6002:
                body = JsonUtils.toJson(new CommentReq(boom.getTipoffId(), "6", commentIinfo.getText().toString().trim())).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, body), 6002);
                break;
            case 6003:
                // Reply mode requires mCurrentCmtBean, which only the reply message sets.
                body = JsonUtils.toJson(new CommentReq(boom.getTipoffId(), "6", commentIinfo.getText().toString().trim(), mCurrentCmtBean.getUserName(), mCurrentCmtBean.getUid(), mCurrentCmtBean.getObjectId(), mCurrentCmtBean
                        .getComment())).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, body), 6003);
                break;
            // 赞或踩
            case 6004:
                body = JsonUtils.toJson(new GoodBadReq(1, 0, boom.getTipoffId())).toString();
                commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, body), 6004);
                break;

        }

    }

    /**
     * A missing stored user id sends the user to login and returns false.
     */
    private boolean checkLoginState() {
        String userId = LSharePreference.getInstance(this).getString("user_id");
        if (TextUtils.isEmpty(userId)){
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Set by a successful send and cleared by the next non-first page.
     */
    private boolean isCommented = false;
    /**
     * Page "0" replaces the list. Later pages are appended, after removing any older entry whose
     * commentId or _id equals a new item's _id if a comment was sent since the last load. Finally
     * the cursor moves to the last new item's sequence.
     */
    private void parseCommentList(List<CommentBean> data) {
        if ("0".equals(seqence)) {
            commentList.clear();
            commentList.addAll(data);
        } else {
            if(isCommented){
                isCommented = false;
                // The inner loop breaks right after remove, so the for-each never continues over
                // the changed list and at most one old entry is removed per new item.
                for (CommentBean my : data) {//新加载的评论与列表中已有项重复时移除已有项
                    for (CommentBean other : commentList) {
                        if(my.get_id() != null){
                            if (other.getCommentId() != null) {
                                if (my.get_id().equals(other.getCommentId())) {
                                    commentList.remove(other);
                                    break;
                                }
                            }
                            if (other.get_id() != null) {
                                if (my.get_id().equals(other.get_id())) {
                                    commentList.remove(other);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            commentList.addAll(data);
        }
        setData(commentList);
        // data is never empty here, because the 6001 case only calls this for a non-empty page; a
        // null sequence leaves the cursor unchanged.
        Long seq = data.get(data.size() - 1).getSeqence();
        if (seq != null) {
            seqence = seq.toString();
        }

    }

    /**
     * Resets the cursor so the next result replaces the whole list.
     */
    @Override
    public void onRefresh() {
        seqence = "0";
        doHttp(6001);
    }

    @Override
    public void onLoadMore() {
        doHttp(6001);
    }

    /**
     * Both request handlers report errors here, which only dismisses the progress dialog.
     */
    @Override
    public void work4Error(int afterWorkWhat) {
        dismissProgressDialog();
    }

    /**
     * Applies night colors only; the day look is left as the layout defines it.
     */
    @Override
    protected void changeRbColor(boolean isNight) {
        super.changeRbColor(isNight);
        if(isNight){
            titleBar.setBackgroundResource(R.color.title_bar_color_night);
            mLlytRoot.setBackgroundResource(R.color.corlor_app_bg_night);
            mListHeaderView.setBackgroundResource(R.color.color_transparent);

            user_name.setTextColor(getResources().getColor(R.color.item_title_normal_night));
            item_content.setTextColor(getResources().getColor(R.color.item_title_normal_night));

            mBoomLine.setBackgroundResource(R.drawable.ic_boom_line_night);
            item_comment_ll.setBackgroundResource(R.color.comment_layout_bg_night);
            commentIinfo.setHintTextColor(getResources().getColor(R.color.comment_et_hint_night));
            commentIinfo.setBackgroundResource(R.color.comment_et_bg_night);
            mCommentTopLine.setBackgroundResource(R.color.normal_line_night);

            commentSend.setTextColor(getResources().getColor(R.color.item_title_normal_night));
            commentSend.setBackgroundResource(R.drawable.btn_send_night);
        }
    }

    /**
     * Writes the like state to the local cache off the main thread; nothing is done on completion.
     */
    private void updateGoods(final String tipoffid, final int state){
        AsyncManager.executTask(new AsyncManager.DbTask() {
            @Override
            public void onExecut() {
                BoomCacheManager.getInstance().updateBoomGood(tipoffid, state);
            }

            @Override
            public void onOK() {

            }
        });
    }
}
