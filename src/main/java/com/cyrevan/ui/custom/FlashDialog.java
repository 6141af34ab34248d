/*
 * Builds a bottom share sheet entirely in code: a white card showing one news flash, a
 * three-column menu grid and a cancel row on a grey background. Callers chain builder(), then
 * setFlashData(bean), then show(), because builder creates the text views and the Dialog that the
 * other two use. A menu tap renders cardLayout to a bitmap and either saves it to the gallery or
 * passes it to a ShareAction for the WEIXIN_CIRCLE or WEIXIN platform. The dialog is dismissed
 * after that.
 */
package com.cyrevan.ui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.NewsFlashBean;
import com.cyrevan.ui.adapter.ShareMenuAdapter;
import com.cyrevan.utils.MyDrawableHelper;
import com.cyrevan.utils.PictureUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 快讯分享框：上方是快讯卡片（标题、时间、正文），下方是保存图片 / 朋友圈 / 微信好友三个按钮。
 * Like ShareSheetDialog the card is captured as a picture for each action; the sheet closes after
 * any action.
 */
public class FlashDialog {
    /**
     * Used for building views, reading display metrics and showing toasts; sharing also needs it
     * to be an Activity.
     */
    private Context context;
    private Dialog dialog;
    /**
     * Only this card is turned into the saved or shared picture, so the grey margin, the menu and
     * the cancel row never appear in the image.
     */
    private LinearLayout cardLayout;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvContent;
    private GridView menuGridView;

    public FlashDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run before setFlashData and show, since the views and the dialog are created here.
     */
    public FlashDialog builder() {
        // The same 16 dp value is reused as the card's inner padding and its outer margin; at
        // density 3 it is 48 px.
        int pad = dp(16);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.parseColor("#F2F2F2"));
        // Makes the root at least one screen wide, so the sheet spans the full width at the bottom
        // of the window.
        view.setMinimumWidth(screenWidth);

        cardLayout = new LinearLayout(context);
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        cardLayout.setBackgroundColor(Color.WHITE);
        cardLayout.setPadding(pad, pad, pad, pad);

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        cardLayout.addView(tvTitle);

        tvTime = new TextView(context);
        tvTime.setTextColor(Color.parseColor("#999999"));
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvTime.setPadding(0, dp(6), 0, dp(6));
        cardLayout.addView(tvTime);

        tvContent = new TextView(context);
        tvContent.setTextColor(Color.parseColor("#666666"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Adds dp(4) pixels of extra space between lines, with the multiplier left at 1.
        tvContent.setLineSpacing(dp(4), 1f);
        cardLayout.addView(tvContent);

        LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin lets the grey root background show as a frame around the white card.
        cardLp.setMargins(pad, pad, pad, pad);
        view.addView(cardLayout, cardLp);

        menuGridView = new GridView(context);
        menuGridView.setNumColumns(3);
        menuGridView.setGravity(Gravity.CENTER);
        menuGridView.setBackgroundColor(Color.WHITE);
        menuGridView.setPadding(0, dp(12), 0, dp(12));
        menuGridView.setAdapter(new ShareMenuAdapter(context));
        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 0 to 2 do anything; any other position skips to the dismiss
                // below.
                switch (position) {
                    case 0: // 保存图片
                        savePicture();
                        break;
                    case 1: // 分享朋友圈
                        sharePicture(SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case 2: // 发送给朋友
                        sharePicture(SHARE_MEDIA.WEIXIN);
                        break;
                    default:
                        break;
                }
                // Runs after the chosen action, so the card is still laid out while it is captured
                // into a bitmap.
                dialog.dismiss();
            }
        });
        view.addView(menuGridView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(Color.parseColor("#333333"));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        // A 1 px gap above the cancel row lets the grey background show through as a thin
        // separator line.
        cancelLp.topMargin = 1;
        view.addView(cancel, cancelLp);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // The ActionSheetDialogStyle theme supplies the dialog's look; the view built above is its
        // whole content.
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity with zero x and y offsets pins the sheet to the bottom edge, centred
        // horizontally.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Needs builder() to have run first, or the text views are still null. The time line is date,
     * a space, then time; string concatenation turns a null date or time into the text "null".
     */
    public FlashDialog setFlashData(NewsFlashBean bean) {
        tvTitle.setText(bean.getTitle());
        tvTime.setText(bean.getDate() + " " + bean.getTime());
        tvContent.setText(bean.getContent());
        return this;
    }

    /**
     * Shows the dialog created in builder(); calling it before builder() finds a null dialog.
     */
    public void show() {
        dialog.show();
    }

    /**
     * Captures the card with MyDrawableHelper.createBitmapFromView and hands the bitmap to
     * PictureUtils.saveImageToGallery.
     */
    private void savePicture() {
        Bitmap bitmap = MyDrawableHelper.createBitmapFromView(cardLayout);
        PictureUtils.saveImageToGallery(context, bitmap);
        T.ss("保存成功");
    }

    private void sharePicture(SHARE_MEDIA media) {
        // ShareAction is built from an Activity, so with any other kind of context the share is
        // skipped; the caller still dismisses the dialog.
        if (!(context instanceof Activity)) {
            return;
        }
        Bitmap bitmap = MyDrawableHelper.createBitmapFromView(cardLayout);
        UMImage image;
        // When the capture returns a bitmap, that image also serves as its own thumbnail; a null
        // capture falls back to the launcher icon resource.
        if (bitmap != null) {
            image = new UMImage(context, bitmap);
            image.setThumb(image);
        } else {
            image = new UMImage(context, R.drawable.ic_launcher);
        }
        image.compressStyle = UMImage.CompressStyle.SCALE;
        new ShareAction((Activity) context)
                .setPlatform(media)
                .withText(tvTitle.getText().toString())
                .withMedia(image)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Only failure and cancel give feedback, each as a long toast; the failure text is "失败"
     * followed by the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Converts dp to pixels and rounds to the nearest pixel; for example 6 dp at density 2.75 is
     * 16.5 + 0.5, which truncates to 17.
     */
    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
