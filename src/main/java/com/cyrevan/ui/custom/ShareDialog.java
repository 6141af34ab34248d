/*
 * Builds a bottom-anchored share sheet whose upper panel shows either a post preview or a contact
 * card, and whose grid menu saves or shares a bitmap snapshot of that panel. Callers must call
 * builder() first, because it inflates the layout, fills every view field and creates the Dialog
 * that the data setters, setCancelable, setCanceledOnTouchOutside and show all use; calling them
 * earlier would hit null fields. Each setter returns this so calls can be chained before show(). A
 * grid tap at position 0, 1 or 2 renders pcitureLayout into a bitmap, then saves it to the gallery
 * or hands it to the Umeng ShareAction, and the dialog is dismissed afterwards.
 */
package com.cyrevan.ui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BoomEntity;
import com.cyrevan.bean.CardEntity;
import com.cyrevan.ui.adapter.ShareMenuAdapter;
import com.cyrevan.utils.MyDrawableHelper;
import com.cyrevan.utils.PictureUtils;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

public class ShareDialog {
    private Context context;
    private Dialog dialog;
    private ImageView ivQrCode;
    private TextView tvCompany;
    private TextView tvPhone;
    private TextView tvLocation;
    private TextView tvUserName;
    private LinearLayout cardLayout;
    private LinearLayout qrCodeLayout;
    private ImageView imageView3;
    private ImageView imageView2;
    private ImageView imageView1;
    private LinearLayout imageLayout;
    private TextView titleTv;
    private TextView collectTypeTv;
    private TextView tvContent;
    private TextView tvTime;
    private TextView tvName;
    private TextView txt_cancel;
    private GridView menuGridView;
    private LinearLayout pcitureLayout;

    /**
     * Default display captured in the constructor; builder() reads its width so the sheet spans
     * the full screen width.
     */
    private Display display;

    /**
     * Only resolves the display here; no views or Dialog exist until builder() runs.
     */
    public ShareDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ShareDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.share_sheet, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // pcitureLayout is the region rendered to a bitmap by savePicture, sharePyq and shareWx,
        // so whatever setCardData and setBoomData leave visible inside it is what gets saved or
        // shared.
        pcitureLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        menuGridView = (GridView) view.findViewById(R.id.menuGridView);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);

        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        collectTypeTv = (TextView) view.findViewById(R.id.collectTypeTv);
        titleTv = (TextView) view.findViewById(R.id.titleTv);
        imageLayout = (LinearLayout) view.findViewById(R.id.image_layout);
        imageView1 = (ImageView) view.findViewById(R.id.image_view1);
        imageView2 = (ImageView) view.findViewById(R.id.image_view2);
        imageView3 = (ImageView) view.findViewById(R.id.image_view3);


        // Card views: setCardData shows either cardLayout or qrCodeLayout and fills these text and
        // QR image fields.
        qrCodeLayout = (LinearLayout) view.findViewById(R.id.qr_code_layout);
        cardLayout = (LinearLayout) view.findViewById(R.id.card_layout);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        tvLocation = (TextView) view.findViewById(R.id.tv_location);
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        tvCompany = (TextView) view.findViewById(R.id.tv_company);
        ivQrCode = (ImageView) view.findViewById(R.id.iv_qr_code);


        // The click handler below relies on the adapter's entries at positions 0, 1 and 2 being
        // save, WEIXIN_CIRCLE share and WEIXIN share, in that order.
        menuGridView.setAdapter(new ShareMenuAdapter(context));
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is only assigned further down in builder(), but this listener can only
                // fire after show(), so dialog is set by then.
                dialog.dismiss();
            }
        });

        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any position beyond 2 does nothing except fall through to the dismiss below.
                switch (position) {
                    case 0: // 保存图片
                        savePicture();
                        break;
                    case 1: // 分享朋友圈
                        sharePyq();
                        break;
                    case 2: // 发送给朋友
                        shareWx();
                        break;
                    default:
                        break;
                }
                // Dismissal comes after the action returns, and the bitmap has already been
                // captured from pcitureLayout by then, so closing the sheet does not change what
                // is saved or shared.
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // BOTTOM gravity with x and y offsets of 0 pins the window to the bottom edge,
        // horizontally centered, giving the action-sheet placement.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        // Returning this lets the data setters be chained straight after builder().
        return this;
    }


    /**
     * Chooses between the contact card and the plain QR panel. A null entity or a share count of 0
     * shows qrCodeLayout and hides cardLayout; any other count, for example 3, shows cardLayout
     * and fills the name prefixed with "@", the phone, the position (into tvLocation), the company
     * and the QR image.
     */
    public ShareDialog setCardData(CardEntity cardEntity) {
        if (cardEntity != null) {
            int count = cardEntity.getShareCnt();
            if (count == 0) {
                cardLayout.setVisibility(View.GONE);
                qrCodeLayout.setVisibility(View.VISIBLE);
            } else {
                cardLayout.setVisibility(View.VISIBLE);
                qrCodeLayout.setVisibility(View.GONE);
                tvUserName.setText("@" + cardEntity.getName());
                tvPhone.setText(cardEntity.getTelePhone());
                tvLocation.setText(cardEntity.getPosition());
                tvCompany.setText(cardEntity.getCompany());
                // Picasso loads asynchronously into ivQrCode; only exceptions raised while the
                // request is built or started are caught and logged here, and a download that
                // fails later is not seen by this block.
                try {
                    Picasso.with(context)
                            .load(cardEntity.getQrCode())
                            .into(ivQrCode);
                } catch (Exception e) {
                    Log.e("tag", e.toString());
                }
            }
        } else {
            cardLayout.setVisibility(View.GONE);
            qrCodeLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Fills the post preview; a null entity leaves every view as it was inflated.
     */
    public ShareDialog setBoomData(BoomEntity entity) {
        if (entity != null) {
            tvName.setText(entity.getUserName());
            tvTime.setText(entity.getDate());
            tvContent.setText(entity.getContent());
            // The label depends on whether getNeedsInitialName() equals getColorType(); equals is
            // called on getNeedsInitialName(), so that value must be non-null.
            if (entity.getNeedsInitialName().equals(entity.getColorType())) {//发布的藏品求购需求
                collectTypeTv.setText("发布的藏品求购需求");
            } else {//发布的藏品转让需求
                collectTypeTv.setText("发布的藏品转让需求");
            }
            titleTv.setText(entity.getTopicTitle());
            try {
                // Shows up to three images: with one, two, or three or more images, that many
                // image views are made square and loaded and the rest hidden, so a list of five
                // shows only the first three. A null or empty list hides imageLayout entirely.
                List<BoomEntity.Images> images = entity.getImages();
                if (images != null && images.size() > 0) {
                    imageLayout.setVisibility(View.VISIBLE);
                    if (images.size() == 1) {
                        imageView2.setVisibility(View.GONE);
                        imageView3.setVisibility(View.GONE);
                        getWithToHeight(imageView1);
                        Picasso.with(context)
                                .load(images.get(0).getOriginImage())
                                .into(imageView1);
                    } else if (images.size() == 2) {
                        imageView3.setVisibility(View.GONE);
                        getWithToHeight(imageView1);
                        getWithToHeight(imageView2);
                        Picasso.with(context)
                                .load(images.get(0).getOriginImage())
                                .into(imageView1);
                        Picasso.with(context)
                                .load(images.get(1).getOriginImage())
                                .into(imageView2);
                    } else {
                        getWithToHeight(imageView1);
                        getWithToHeight(imageView2);
                        getWithToHeight(imageView3);
                        Picasso.with(context)
                                .load(images.get(0).getOriginImage())
                                .into(imageView1);
                        Picasso.with(context)
                                .load(images.get(1).getOriginImage())
                                .into(imageView2);
                        Picasso.with(context)
                                .load(images.get(2).getOriginImage())
                                .into(imageView3);
                    }
                } else {
                    imageLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.e("tag", e.toString());
            }

        }

        return this;
    }


    /**
     * This and setCanceledOnTouchOutside need builder() to have created dialog.
     */
    public ShareDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ShareDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }


    /**
     * Renders pcitureLayout into a bitmap, passes it to PictureUtils for the gallery, then calls
     * T.ss with a fixed message.
     */
    private void savePicture() {
        Bitmap bitmap = MyDrawableHelper.createBitmapFromView(pcitureLayout);
        PictureUtils.saveImageToGallery(context, bitmap);
        T.ss("保存成功");
    }

    /**
     * Same snapshot as savePicture, sent to the WEIXIN_CIRCLE platform with a fixed text.
     */
    private void sharePyq() {
        Bitmap bitmap = MyDrawableHelper.createBitmapFromView(pcitureLayout);
        sharePicture(SHARE_MEDIA.WEIXIN_CIRCLE, shareListener, "快标手", bitmap);
    }

    /**
     * Same as sharePyq but targets SHARE_MEDIA.WEIXIN.
     */
    private void shareWx() {
        Bitmap bitmap = MyDrawableHelper.createBitmapFromView(pcitureLayout);
        sharePicture(SHARE_MEDIA.WEIXIN, shareListener, "快标手", bitmap);
    }

    /**
     * Wraps the bitmap in a UMImage that also serves as its own thumbnail; a null bitmap falls
     * back to the launcher icon. SCALE compression is set on whichever image was made before
     * ShareAction sends the text and image to the chosen platform and reports to the given
     * listener.
     */
    private void sharePicture(SHARE_MEDIA media, UMShareListener shareListener, String descriptor, Bitmap pictureBitmap) {
        UMImage image = null;
        if (pictureBitmap != null) {
            image = new UMImage(context, pictureBitmap);
            UMImage thumb = image;
            image.setThumb(thumb);//缩略图显示在分享面板上
        } else {
            image = new UMImage(context, R.drawable.ic_launcher);//默认图
        }
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        // The cast requires the Context passed to the constructor to be an Activity; any other
        // Context throws ClassCastException here.
        new ShareAction((Activity) context)
                .setPlatform(media)//传入平台
                .withText(descriptor)//分享内容
                .withMedia(image)//分享图片
                .setCallback(shareListener)//回调监听器
                .share();
    }

    /**
     * onStart and onResult are empty, so success gives no feedback; errors toast a fixed prefix
     * plus the throwable's message, and cancellation toasts a fixed text.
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
     * Makes an ImageView square by setting its height to its measured width, e.g. a view measured
     * 320 px wide gets height 320. The work is posted to the view's queue because the measured
     * width is 0 before the first measure pass. The cast assumes the view's parent is a
     * LinearLayout.
     */
    private void getWithToHeight(final ImageView img) {
        img.post(new Runnable() {
            @Override
            public void run() {
                int imgWith = img.getMeasuredWidth();
                LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams) img.getLayoutParams();
                layParams.height = imgWith;
                img.setLayoutParams(layParams);
            }
        });
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
