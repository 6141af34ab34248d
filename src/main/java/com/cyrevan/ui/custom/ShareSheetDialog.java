/*
 * Shows a bottom share sheet for a contact card (photo, name, job, phone, company, QR code) whose
 * grid menu saves or shares a bitmap of the card panel and then sends a request to the server.
 * builder() must run before setData and the other setters, since it inflates the layout and
 * creates the Dialog; setData also installs the menu adapter, so the grid is empty until it is
 * called. Each grid action at positions 0 to 2 is followed by doRetweeted(11), which posts a
 * request through MNetwork and ignores its reply.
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

import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.exception.LLoginException;
import com.LBase.net.ILNetwork;
import com.LBase.net.ILNetworkCallback;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.CardEntity;
import com.cyrevan.common.Common;
import com.cyrevan.common.MNetwork;
import com.cyrevan.http.request.TaskIntergalReq;
import com.cyrevan.ui.adapter.ShareMenuAdapter;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.MyDrawableHelper;
import com.cyrevan.utils.PictureUtils;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;

public class ShareSheetDialog {
    /**
     * Held as an Activity because ShareAction is built from it directly in sharePicture.
     */
    private Activity context;
    private Dialog dialog;
    private TextView company;
    private TextView phone;
    private TextView job;
    private LinearLayout pcitureLayout;
    private GridView menuGridView;
    private ImageView photo;
    private TextView name;
    private ImageView qrCode;
    private Display display;

    public ShareSheetDialog(Activity context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Inflates the card sheet, wires the grid click handler and creates the bottom-anchored
     * Dialog; no adapter is set here, so the grid stays empty until setData.
     */
    public ShareSheetDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.toast_share_sheet, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        pcitureLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        menuGridView = (GridView) view.findViewById(R.id.menuGridView);
        photo = (ImageView) view.findViewById(R.id.iv_photo);
        name = (TextView) view.findViewById(R.id.tv_name);
        job = (TextView) view.findViewById(R.id.tv_job);
        phone = (TextView) view.findViewById(R.id.tv_phone);
        company = (TextView) view.findViewById(R.id.tv_company);
        qrCode = (ImageView) view.findViewById(R.id.qr_code);


        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 2 run the action and then doRetweeted(11) right after the call
                // returns; it does not wait for shareListener, so it is sent whether or not the
                // user finishes the share.
                switch (position) {
                    case 0: // 保存图片
                        savePicture();
                        doRetweeted(11);
                        break;
                    case 1: // 分享朋友圈
                        sharePyq();
                        doRetweeted(11);
                        break;
                    case 2: // 发送给朋友
                        shareWx();
                        doRetweeted(11);
                        break;
                    default:
                        break;
                }
                // Every tap, including positions past 2, closes the sheet.
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Needs builder() first and a non-null cardEntity, since getName is called on it directly. The
     * header and QR images load through Picasso in separate try blocks, so an exception while
     * building one request does not stop the other.
     */
    public ShareSheetDialog setData(CardEntity cardEntity) {
        menuGridView.setAdapter(new ShareMenuAdapter(context));
        name.setText(cardEntity.getName());
        job.setText(cardEntity.getPosition());
        phone.setText(cardEntity.getTelePhone());
        company.setText(cardEntity.getCompany());
        try {
            Picasso.with(context)
                    .load(cardEntity.getHeader())
                    .into(photo);
        } catch (Exception e) {
            Log.e("tag", "头像异常：" + e.toString());
        }
        try {
            Picasso.with(context)
                    .load(cardEntity.getQrCode())
                    .into(qrCode);
        } catch (Exception e) {
            Log.e("tag", "二维码异常：" + e.toString());
        }
        return this;
    }

    public ShareSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ShareSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }


    /**
     * Snapshots pcitureLayout, hands the bitmap to PictureUtils for the gallery, then calls T.ss
     * with a fixed message.
     */
    private void savePicture() {
        Bitmap bitmap = MyDrawableHelper.createBitmapFromView(pcitureLayout);
        PictureUtils.saveImageToGallery(context, bitmap);
        T.ss("保存成功");
    }

    /**
     * Same snapshot as savePicture, shared to WEIXIN_CIRCLE with a fixed text.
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
     * A null bitmap falls back to the launcher icon; otherwise the image doubles as its own
     * thumbnail. context is already an Activity, so ShareAction takes it without a cast.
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
        new ShareAction(context)
                .setPlatform(media)//传入平台
                .withText(descriptor)//分享内容
                .withMedia(image)//分享图片
                .setCallback(shareListener)//回调监听器
                .share();
    }

    /**
     * Only errors and cancellations produce toasts; start and success are ignored.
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
     * Sends a request to Common.ALTER_EXPERIENCE with a TaskIntergalReq for taskId serialized to
     * JSON and flag 900003. onParse returns an empty LMessage and every other callback is empty,
     * so neither the reply nor a failure has any effect on the dialog.
     */
    private void doRetweeted(int taskId) {
        MNetwork network = new MNetwork();
        LReqEntity entity = new LReqEntity(Common.ALTER_EXPERIENCE, null,
                JsonUtils.toJson(new TaskIntergalReq(taskId)));
        network.request(entity, 900003, new ILNetworkCallback() {
            @Override
            public void onProgress(int state, int max, int progress) {

            }

            @Override
            public LMessage onParse(String json, int flag) throws LLoginException, JSONException, Exception {
                LMessage message = new LMessage();

                return message;
            }

            @Override
            public void onHandlerUI(LMessage msg, int flag) {
            }

            @Override
            public void onException(ILNetwork.LReqResultState state, int flag) {

            }
        });
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
