/*
 * Builds and shows a bottom share sheet for a news item, then sends that item to WeChat in one of
 * several forms and reports each share to the server. showShare stores the item's title, link, QR
 * image URL and id in fields, calls builder to inflate and show the dialog, then fills the
 * dialog's picture card from the entity. A tapped option runs ShareClickListener, which dismisses
 * the dialog and shares either a bitmap of the card, a web link or a mini-program card. It then
 * calls doRetweeted with the stored vipType.
 */
package com.cyrevan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.exception.LLoginException;
import com.LBase.net.ILNetwork;
import com.LBase.net.ILNetworkCallback;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.NewsEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MNetwork;
import com.cyrevan.http.request.TaskIntergalReq;
import com.bradavik.adapter.H1Adapter;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONException;

/**
 * Each instance holds one dialog and the views found in it, so showShare should be called once per
 * instance.
 */
public class ShareOtherUtil {
    private Activity context;
    /**
     * Filled by showShare and read later by the click listener, so a share always uses the item
     * most recently passed to showShare.
     */
    private String shareId = "", newsId, mTitle, mUrl, imagePath;
    private int shareType = -1;
    private Dialog dialog;
    private Display display;
    /**
     * Option rows in the sheet; builder attaches a ShareClickListener with a fixed type index to
     * each one.
     */
    private RelativeLayout mRlytShare2wx, mRlytShare2pyq, mRlytShare2qqzone, mRlytShare2wb, mRlytShare2qq;
    private ImageView iv_xcx;
    private LinearLayout pictureLayout, layoutAgent, layoutPhone, LayoutAuthor, layoutValuation, layoutObject, layoutTime, layoutDeadline, layoutNo;
    private TextView tvnewsTitle, viewCount, collect, channel, access, tvTime, tvDeadline, tvAgent, tvPhone, tvAuthor, tvVluation, tvNo;
    private HListView hListView;
    /**
     * View passed to showShare; shareXcx renders it into the mini-program thumbnail.
     */
    private View mView;
    /**
     * Sent with every share report; showShare overwrites the default of 10.
     */
    private int vipType = 10;

    /**
     * Keeps the default display so builder can stretch the sheet to the screen width.
     */
    private ShareOtherUtil(Activity context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call creates a new instance, so no dialog or field state is shared between callers.
     */
    public static ShareOtherUtil getInstance(Activity context) {
        ShareOtherUtil instance = new ShareOtherUtil(context);
        return instance;
    }

    /**
     * Must run before setPictureViewData, because the view fields it fills are null until
     * initPicture looks them up here.
     */
    private ShareOtherUtil builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.share_other_layout, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        mRlytShare2wx = (RelativeLayout) view.findViewById(R.id.rlyt_share2wx);
        mRlytShare2pyq = (RelativeLayout) view.findViewById(R.id.rlyt_share2pyq);
        mRlytShare2qqzone = (RelativeLayout) view.findViewById(R.id.rlyt_share2qqzone);
        mRlytShare2qq = (RelativeLayout) view.findViewById(R.id.rlyt_share2qq);
        mRlytShare2wb = (RelativeLayout) view.findViewById(R.id.rlyt_share2wb);

        // The index picks the branch in ShareClickListener.onClick: the wx row gets 0, pyq gets 1,
        // qqzone gets 2, wb gets 3 and qq gets 4.
        mRlytShare2wx.setOnClickListener(new ShareClickListener(0));
        mRlytShare2pyq.setOnClickListener(new ShareClickListener(1));
        mRlytShare2qqzone.setOnClickListener(new ShareClickListener(2));
        mRlytShare2wb.setOnClickListener(new ShareClickListener(3));
        mRlytShare2qq.setOnClickListener(new ShareClickListener(4));

        // Looks up the card views in this same inflated view, so later bitmaps of pictureLayout
        // capture what the dialog shows.
        initPicture(view);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // Gravity is LEFT | BOTTOM with both offsets at 0, so the sheet sits at the bottom-left
        // corner. Its minimum width equals the display width, so it spans the full width of the
        // screen.
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // The dialog is shown before showShare fills the card, so the data appears right after the
        // sheet opens.
        dialog.show();
        return this;
    }

    /**
     * Maps the index given in builder to one share path. The report through doRetweeted is sent as
     * soon as the share call returns and does not wait for the share's outcome.
     */
    class ShareClickListener implements View.OnClickListener {
        int type;
        SHARE_MEDIA platform;

        public ShareClickListener(int type) {
            super();
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            // The dialog is dismissed first, so it closes even when the WeChat check below stops
            // the share.
            dialog.dismiss();
            // This check runs for every type, including the mini-program share, which goes through
            // the WeChat SDK directly.
            if (!UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.WEIXIN)) {
                T.ss("你还没有安装微信");
                return;
            }
            switch (type) {
                case 0:
                    platform = SHARE_MEDIA.WEIXIN;
                    // Shares a bitmap of the rendered card to a WeChat chat; type 1 sends the same
                    // bitmap to WEIXIN_CIRCLE.
                    sharePicture(context, platform, shareListener);
                    doRetweeted(vipType);
                    break;
                case 1:
                    platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                    sharePicture(context, platform, shareListener);
                    doRetweeted(vipType);
                    break;
                case 2:
                    // Sends a mini-program card built from the item's URL, id and title, with
                    // mView as the thumbnail.
                    shareXcx(context, mView, mUrl, newsId,mTitle);
                    doRetweeted(vipType);
                    break;
                case 3:
                    platform = SHARE_MEDIA.WEIXIN;
                    // Title and description are swapped between types 3 and 4. Type 3 sends the
                    // app name as title and mTitle as description to WEIXIN. Type 4 sends mTitle
                    // as title and the app name as description to WEIXIN_CIRCLE.
                    shareContext(context, platform, shareListener, context.getResources().getString(R.string.app_name), mTitle, mUrl, imagePath);
                    doRetweeted(vipType);
                    break;
                case 4:
                    platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                    shareContext(context, platform, shareListener, mTitle, context.getResources().getString(R.string.app_name), mUrl, imagePath);
                    doRetweeted(vipType);
                    break;
            }
        }
    }


    /**
     * Only looks views up by id; setPictureViewData fills them.
     */
    private void initPicture(View view) {
        pictureLayout = (LinearLayout) view.findViewById(R.id.picture_layout);
        tvnewsTitle = (TextView) view.findViewById(R.id.tv_newstitle);
        viewCount = (TextView) view.findViewById(R.id.viewCount);
        collect = (TextView) view.findViewById(R.id.collect);
        channel = (TextView)view.findViewById(R.id.channel);
        access = (TextView)view.findViewById(R.id.access);
        layoutNo = (LinearLayout) view.findViewById(R.id.layoutNo);
        tvNo = (TextView) view.findViewById(R.id.tvNo);
        LayoutAuthor = (LinearLayout) view.findViewById(R.id.LayoutAuthor);
        tvAuthor = (TextView) view.findViewById(R.id.tvAuthor);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        layoutValuation = (LinearLayout) view.findViewById(R.id.layoutValuation);
        tvVluation = (TextView) view.findViewById(R.id.tvVluation);
        layoutObject = (LinearLayout) view.findViewById(R.id.layoutObject);
        layoutDeadline = (LinearLayout) view.findViewById(R.id.layoutDeadline);
        tvDeadline = (TextView) view.findViewById(R.id.tvDeadline);
        layoutAgent = (LinearLayout) view.findViewById(R.id.layoutAgent);
        tvAgent = (TextView) view.findViewById(R.id.tvAgent);
        layoutPhone = (LinearLayout) view.findViewById(R.id.layoutPhone);
        tvPhone = (TextView) view.findViewById(R.id.tvPhone);
        hListView = (HListView) view.findViewById(R.id.hListView);
        iv_xcx = (ImageView) view.findViewById(R.id.iv_xcx);
    }


    // 分享文章
    private void shareContext(Activity activity, SHARE_MEDIA platform, UMShareListener umShareListener, String title,
                              String description, String url, String imagePath) {
        // The thumbnail is always the launcher icon; the web link is built from the url argument
        // alone.
        UMImage image = new UMImage(activity, R.drawable.ic_launcher);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(image);  //缩略图
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(umShareListener).share();
    }

    // 分享图片
    private void sharePicture(Activity activity, SHARE_MEDIA platform, UMShareListener umShareListener) {
        // Renders the card layout into a bitmap; when that returns null, the ic_xcx drawable is
        // shared instead.
        Bitmap bitmap = MyDrawableHelper.createBitmapFromView(pictureLayout); // 根据绘图生成bitmap
        UMImage imageOrg;
        if (bitmap != null) {
            imageOrg = new UMImage(activity, bitmap);
            // The image is set as its own thumbnail, so the share uses one picture for both.
            imageOrg.setThumb(imageOrg);
        } else {
            imageOrg = new UMImage(activity, R.drawable.ic_xcx);
            imageOrg.setThumb(imageOrg);
        }
        // SCALE makes the share library shrink the image by scaling it.
        imageOrg.compressStyle = UMImage.CompressStyle.SCALE;
        new ShareAction(activity)
                .setPlatform(platform)
                .setCallback(umShareListener)
                .withMedia(imageOrg)
                .share();
    }

    /**
     * Copies the entity's fields before builder runs, so the listeners built there read current
     * values. setPictureViewData must come after builder.
     */
    public void showShare(NewsEntity bean, int vipType, final View view) {
        mTitle = bean.getTitle();
        mUrl = bean.getDisplayUrl();
        imagePath = bean.getQrCodeUrl();
        newsId = bean.getId();
        this.vipType = vipType;
        mView = view;
        builder();
        setPictureViewData(bean);
    }

    /**
     * Created with the instance and shared by all share calls. Start and success are ignored; only
     * error and cancel show a long toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Shows the text of the throwable's message after the failure prefix.
            Toast.makeText(context, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "取消了", Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Uses the WeChat SDK directly instead of the share library. The mini-program path carries
     * newsId as the id query value, for example id=42 opens that item's detail page.
     */
    private void shareXcx(Context context, View view, String mUrl, String newsId, String title) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = mUrl; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";    // 此处应该为小程序的原始ID
        miniProgramObj.path = "pages/Clarify/Detail/Detail?id=" + newsId;    //小程序页面路径

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = "";
        // Can be null when the view cannot be rendered to a bitmap.
        msg.thumbData = getThumb(view);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = 0;  // 0：会话
        api.sendReq(req);
    }

    /**
     * Returns JPEG bytes of the view's bitmap, lowering quality until the size is 128 KB or less
     * or the lowest step is reached.
     */
    private byte[] getThumb(View view) {
        Bitmap bitmap = MyDrawableHelper.createBitmapFromView(view); // 根据绘图生成bitmap
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 80;
        // Integer division means the loop only goes on at 129 × 1024 = 132096 bytes or more. For
        // example, 131000 bytes gives 127 and stops the loop.
        while (baos.toByteArray().length / 1024 > 128) { // 循环判断如果压缩后图片是否大于最大限制,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); // 这里压缩options%，把压缩后的数据存放到baos中
            // Quality goes 80, 73, 66 and so on down to 10, then 3. After the pass at 3 the loop
            // stops even if the result is still above the limit.
            if (options <= 7)
                break;
            options -= 7; // 每次都减少7
        }
        // The bitmap is recycled after its last compress, so it cannot be drawn again.
        bitmap.recycle();
        return baos.toByteArray();
    }


    /**
     * description：设置图片分享数据
     */
    public void setPictureViewData(NewsEntity bean) {

        // A null entity leaves the card exactly as initPicture found it.
        if (bean == null) {
            return;
        }
        // Any exception, such as a null budget amount at the equals check, jumps to the catch
        // below. Every field after the failing line then keeps its layout default.
        try {
            TitleTipUtils.titleTipUtils(context, tvnewsTitle, bean.getArticlestatus(), bean.getTitle(), 14.0F, 17, 8);
            viewCount.setText("访问 " + bean.getVisitAmount() + "次");
            collect.setText("收藏 " + bean.getIsCollection() + "次");
            channel.setText(bean.getChannelName()); //栏目名
            // The budget row is hidden only for the exact string 0.0; any other text, including 0
            // or an empty string, is shown.
            if (bean.getBudgetAmount().equals("0.0")) {
                layoutValuation.setVisibility(View.GONE);
            } else {
                layoutValuation.setVisibility(View.VISIBLE);
                tvVluation.setText(bean.getBudgetAmount());
            }
            //采购单位
            if (!TextUtils.isEmpty(bean.getPurchasingUnit())) {
                LayoutAuthor.setVisibility(View.VISIBLE);
                tvAuthor.setText(bean.getPurchasingUnit());
            } else {
                LayoutAuthor.setVisibility(View.GONE);
            }
            //代理机构
            if (!TextUtils.isEmpty(bean.getAgency())) {
                layoutAgent.setVisibility(View.VISIBLE);
                tvAgent.setText(bean.getAgency());
            } else {
                layoutAgent.setVisibility(View.GONE);
            }

            // Time and deadline are always cleared, whatever the entity holds.
            tvTime.setText("");
            tvDeadline.setText("");

            if (!TextUtils.isEmpty(bean.getAgencyPhone())) {
                tvPhone.setText(bean.getAgencyPhone());
                layoutPhone.setVisibility(View.VISIBLE);
            } else {
                layoutPhone.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getItemNumber())) {
                layoutNo.setVisibility(View.VISIBLE);
                tvNo.setText(bean.getItemNumber());
            } else {
                layoutNo.setVisibility(View.GONE);
            }
            //标签
            List<String> label = bean.getKeyPhases();
            // With no labels no adapter is set, so the list keeps whatever adapter it had.
            if (label != null && label.size() > 0) {
                H1Adapter adaapter = new H1Adapter(context, label);
                hListView.setAdapter(adaapter);
            }
            // This has its own catch, so a failure while loading the image is logged separately
            // and does not hide the earlier fields. ic_xcx is shown while loading and on error.
            try {
                Picasso.with(context)
                        .load(bean.getQrCodeUrl())
                        .placeholder(R.drawable.ic_xcx)
                        .error(R.drawable.ic_xcx)
                        .into(iv_xcx);
            } catch (Exception e) {
                Log.e("tag", "ShareOtherUtil-小程序图片显示异常：" + e.toString());
            }
        } catch (Exception ex) {
            Log.e("tag_share", "详情页分享：" + ex.toString());
        }

    }


    //分享上报
    private void doRetweeted(int vipType) {
        // Posts the request as JSON to Common.ALTER_EXPERIENCE with request code 900003. Every
        // callback ignores the reply, so a failed report is never shown to the user.
        TaskIntergalReq taskIntergalReq = new TaskIntergalReq(vipType);
        new MNetwork().request(new LReqEntity(Common.ALTER_EXPERIENCE, null,
                        JsonUtils.toJson(taskIntergalReq)), 900003,
                new ILNetworkCallback() {


                    @Override
                    public void onHandlerUI(LMessage msg, int requestCode) {

                    }

                    @Override
                    public void onProgress(int id, int current, int total) {
                    }

                    @Override
                    public LMessage onParse(String jsonStr, int requestCode) throws LLoginException,
                            JSONException, Exception {
                        // Returns an empty message whatever the reply body holds.
                        LMessage msg = new LMessage();

                        return msg;
                    }

                    @Override
                    public void onException(ILNetwork.LReqResultState state, int requestCode) {
                    }
                });
    }

}
