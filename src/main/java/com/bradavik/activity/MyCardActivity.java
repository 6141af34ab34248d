/*
 * Shows the signed-in user's business card and lets each field be edited, with changes sent to the
 * server one field at a time. onLCreate sends a QR-code request (1703) and a card request (1701)
 * together, and both replies arrive in onResultHandler keyed by those codes. Text fields open an
 * editor screen whose request code equals the field type, and the returned text lands in
 * onActivityResult. A new head photo goes from camera or album, through the system cropper, to a
 * preview, then an upload, then a modify request with type "1". Sharing first marks empty required
 * fields red, then opens the share sheet.
 */
package com.bradavik.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEncode;
import com.LBase.entity.LReqEntity;
import com.LBase.entity.LReqFile;
import com.LBase.entity.LReqFileType;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.CardEntity;
import com.cyrevan.bean.UploadImageResult;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.CardHandler;
import com.cyrevan.http.handler.UploadImageHandler;
import com.cyrevan.http.request.CardReq;
import com.cyrevan.http.response.CardResp;
import com.cyrevan.http.response.WxQRCodeReaq;
import com.cyrevan.ui.custom.ActionSheetDialog;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.ui.custom.ShareSheetDialog;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.PermissionsUtils;
import com.cyrevan.utils.RoundTransform;
import com.cyrevan.utils.UriUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener for every tappable view, so the single onClick below
 * dispatches all taps by view id.
 */
public class MyCardActivity extends LActivity implements View.OnClickListener {
    private ImageView btnBack, btnShare;
    private TextView title;

    private LinearLayout btnHead;
    private CircleImageView ivHead;
    private TextView tvName, tvSex, tvSign, tvEnterprise, tvJob, tvLocation, tvHouseNo, tvPhone, tvWx, tvLandline, tvEmail;

    /**
     * Both handlers deliver their replies to onResultHandler; cardHandler carries requests 1701 to
     * 1703, and uploadImageHandler carries the image upload.
     */
    private CardHandler cardHandler;
    private UploadImageHandler uploadImageHandler;

    //type =1:头像 type=2：姓名 type=3：性别  type=4：签名  type=5：企业名称  type=6：手机
    //type =7：电话 type=8：邮箱 type=9：职业 type=10：详细地址  type=11：微信 type=12：门牌号
    public static final String TYPE = "modify_type";
    /**
     * Extra key under which an editor screen returns the new text; onActivityResult reads it for
     * every request code.
     */
    public static final String MODIFY = "ModifyCard_Activity";
    /**
     * Extra key carrying mCardId to the editor screens.
     */
    public static final String CARD_ID = "card_id";

    /**
     * Request codes 3 to 5 belong to the head-photo flow: camera, album, then crop.
     */
    private static final int REQUEST_TAKE_PHOTO = 3;      //相机返回请求码
    private static final int REQUEST_ALBUM_PHOTO = 4;     //相册返回请求码
    /**
     * Sent as both outputX and outputY with a 1:1 aspect, so the cropper is asked for a 500 by 500
     * image.
     */
    public static final int PIC_CROP_SIZE = 500;          //图片裁剪后的大小（长宽都一样）
    private static final int PHOTO_PICKED_WITH_DATA = 5;  //gallery结果

    private RelativeLayout headLayout;
    private LinearLayout nameLayout, jobLayout, enterpriseLayout, phoneLayout;
    /**
     * mType holds the type string sent with a modify request ("1" for the head photo, "3" for
     * sex); mCardId stays empty until the card reply arrives, and mHeadUrl is what ShareCard
     * checks for a head photo.
     */
    private String mType = "", mCardId = "", mHeadUrl = "";
    /**
     * headIconFile is the camera's target and gets a new name on each initHeadIconFile call;
     * croppedIconFile is rebuilt with the same fixed name before every crop and upload.
     */
    private File headIconFile, croppedIconFile = null;//头像的文件
    public static final String CROPPED_ICON_FILE = "cropped_head_icon.jpg";/*剪切后的图标*/
    /**
     * Evaluated once when the class loads, from the external storage root; the camera file and the
     * cropped file both live here.
     */
    public static final String HEAD_ICON_DIC = Environment.getExternalStorageDirectory() + File.separator + "快标手" + File.separator + "imageIcons";/*存放头像的文件夹*/
    private CardEntity cardEntity;
    /**
     * The QR and card replies can arrive in either order, so whichever comes second copies this
     * URL into cardEntity.
     */
    private String qRCodeUrl;
    private LSharePreference sp;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_card);
        initView();
        getWxQRURL();
        getCardInfo();
    }

    private void initView() {
        // The handlers are built before any request goes out, since requests are sent through
        // them.
        cardHandler = new CardHandler(this);
        uploadImageHandler = new UploadImageHandler(this);
        sp = LSharePreference.getInstance(this);
        btnBack = (ImageView) findViewById(R.id.fBack);
        btnBack.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("个人名片");
        btnShare = (ImageView) findViewById(R.id.left_menu);
        btnShare.setImageResource(R.drawable.ic_card_share);
        btnShare.setOnClickListener(this);

        btnHead = (LinearLayout) findViewById(R.id.btn_head);
        btnHead.setOnClickListener(this);
        ivHead = (CircleImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setOnClickListener(this);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvSex.setOnClickListener(this);
        tvSign = (TextView) findViewById(R.id.tv_sign);
        tvSign.setOnClickListener(this);
        tvEnterprise = (TextView) findViewById(R.id.tv_enterprise);
        tvEnterprise.setOnClickListener(this);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvLocation.setOnClickListener(this);
        tvHouseNo = (TextView) findViewById(R.id.tv_houseNo);
        tvHouseNo.setOnClickListener(this);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPhone.setOnClickListener(this);
        tvWx = (TextView) findViewById(R.id.tv_wx);
        tvWx.setOnClickListener(this);
        tvLandline = (TextView) findViewById(R.id.tv_landline);
        tvLandline.setOnClickListener(this);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvEmail.setOnClickListener(this);
        tvJob = (TextView) findViewById(R.id.tv_job);
        tvJob.setOnClickListener(this);

        // These five layouts are the required-for-sharing rows that initLayoutBg paints red when
        // they are empty.
        headLayout = (RelativeLayout) findViewById(R.id.head_layout);
        nameLayout = (LinearLayout) findViewById(R.id.name_layout);
        jobLayout = (LinearLayout) findViewById(R.id.job_layout);
        enterpriseLayout = (LinearLayout) findViewById(R.id.enterprise_layout);
        phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
    }

    @Override
    public void onClick(View v) {
        // Every tap, back and share included, only shows a toast until the 1701 reply has set
        // mCardId.
        if (TextUtils.isEmpty(mCardId)) {
            T.ss("后台数据异常，请稍后重试");
            return;
        }
        switch (v.getId()) {
            case R.id.fBack:
                finish();
                break;
            case R.id.btn_head:
                // Remembered so that, after the image upload succeeds, the modify request is sent
                // with type "1".
                mType = "1";
                showSelectPhotoDialog();
                break;
            case R.id.tv_name:
                // The request code equals the type passed in the extra, for example name uses type
                // 2 and request 2, so onActivityResult case 2 writes the returned text to tvName
                // and cardEntity.
                Intent intent = new Intent(this, ModifyCardActivity.class);
                intent.putExtra(TYPE, 2);
                intent.putExtra(CARD_ID, mCardId);
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_sex:
                showSexDialog();
                break;
            case R.id.tv_sign:
                Intent intent1 = new Intent(this, ModifyCardActivity.class);
                intent1.putExtra(TYPE, 4);
                intent1.putExtra(CARD_ID, mCardId);
                startActivityForResult(intent1, 4);
                break;
            case R.id.tv_enterprise:
                Intent intent2 = new Intent(this, ModifyCardActivity.class);
                intent2.putExtra(TYPE, 5);
                intent2.putExtra(CARD_ID, mCardId);
                startActivityForResult(intent2, 5);
                break;
            case R.id.tv_location:
                // The location picker is a different screen but follows the same contract: type 10
                // in, text back under MODIFY, handled by case 10.
                Intent intent3 = new Intent(this, MapLocationActivity.class);
                intent3.putExtra(TYPE, 10);
                intent3.putExtra(CARD_ID, mCardId);
                startActivityForResult(intent3, 10);
                break;
            case R.id.tv_houseNo:
                Intent intent4 = new Intent(this, ModifyCardActivity.class);
                intent4.putExtra(TYPE, 12);
                intent4.putExtra(CARD_ID, mCardId);
                startActivityForResult(intent4, 12);
                break;
            case R.id.tv_phone:
                Intent intent5 = new Intent(this, ModifyCardActivity.class);
                intent5.putExtra(TYPE, 6);
                intent5.putExtra(CARD_ID, mCardId);
                startActivityForResult(intent5, 6);
                break;
            case R.id.tv_wx:
                Intent intent6 = new Intent(this, ModifyCardActivity.class);
                intent6.putExtra(TYPE, 11);
                intent6.putExtra(CARD_ID, mCardId);
                startActivityForResult(intent6, 11);
                break;
            case R.id.tv_landline:
                Intent intent7 = new Intent(this, ModifyCardActivity.class);
                intent7.putExtra(TYPE, 7);
                intent7.putExtra(CARD_ID, mCardId);
                startActivityForResult(intent7, 7);
                break;
            case R.id.tv_email:
                Intent intent8 = new Intent(this, ModifyCardActivity.class);
                intent8.putExtra(TYPE, 8);
                intent8.putExtra(CARD_ID, mCardId);
                startActivityForResult(intent8, 8);
                break;
            case R.id.tv_job:
                Intent intent9 = new Intent(this, ModifyCardActivity.class);
                intent9.putExtra(TYPE, 9);
                intent9.putExtra(CARD_ID, mCardId);
                startActivityForResult(intent9, 9);
                break;
            case R.id.left_menu:
                ShareCard();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:// 拍照返回
                    if (resultCode == RESULT_OK) {
                        // Any older crop output is deleted first, because case 5 decodes whatever
                        // file sits at this fixed path.
                        croppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);  //剪切完成的头像文件
                        if (croppedIconFile.exists()) {
                            croppedIconFile.delete();
                        }
                        // headIconFile was set by initHeadIconFile just before the camera was
                        // launched, and the camera wrote the photo into it through EXTRA_OUTPUT.
                        doCropPhoto(headIconFile);
                    }
                    break;
                case REQUEST_ALBUM_PHOTO:// 系统相册返回
                    if (resultCode == RESULT_OK) {
                        croppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);  //剪切完成的头像文件
                        if (croppedIconFile.exists()) {
                            croppedIconFile.delete();
                        }
                        // The album returns a content Uri, which UriUtils turns into a File so
                        // that the same crop path can be used; this local variable hides the
                        // field.
                        File headIconFile = UriUtils.uri2File(data.getData());
                        doCropPhoto(headIconFile);
                    }
                    break;
                case PHOTO_PICKED_WITH_DATA: // 剪贴结果
                    if (resultCode == RESULT_OK) {
                        croppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);
                        // The cropper wrote its result to this path via EXTRA_OUTPUT; the stream
                        // is closed in finally even if decoding throws.
                        FileInputStream headStream = new FileInputStream(croppedIconFile);
                        Bitmap headBitmap;
                        try {
                            headBitmap = BitmapFactory.decodeStream(headStream);
                        } finally {
                            headStream.close();
                        }
                        // The local bitmap is shown at once as a preview; after the upload,
                        // Picasso replaces it with the server copy.
                        ivHead.setImageBitmap(headBitmap);
                        uploadHeadIcon();
                    }
                    break;
            }
        } catch (Exception e) {
            // Any failure in the photo steps, such as a missing file or a null result intent, ends
            // up here and only shows a toast.
            Log.e("tag_e", e.toString());
            T.ss("修改头像失败");
        }
        // Returns early when the intent is null or carries no MODIFY text, which covers cancelled
        // editors and photo results.
        String result = "";
        if (data != null) {
            result = data.getStringExtra(MODIFY);
        }
        if (TextUtils.isEmpty(result))
            return;
        switch (requestCode) {
            case 2:
                tvName.setText(result);
                cardEntity.setName(result);
                // Turning the row white removes the red required-field mark that initLayoutBg may
                // have set; only the five required rows get this.
                nameLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 4:
                tvSign.setText(result);
                cardEntity.setSignature(result);
                break;
            case 5:
                tvEnterprise.setText(result);
                cardEntity.setCompany(result);
                enterpriseLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 10:
                tvLocation.setText(result);
                cardEntity.setAddressDetail(result);
                break;
            case 12:
                tvHouseNo.setText(result);
                cardEntity.setDoorPlate(result);
                break;
            case 6:
                tvPhone.setText(result);
                cardEntity.setTelePhone(result);
                phoneLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 11:
                tvWx.setText(result);
                cardEntity.setWechat(result);
                break;
            case 7:
                tvLandline.setText(result);
                cardEntity.setPhone(result);
                break;
            case 8:
                tvEmail.setText(result);
                cardEntity.setEmail(result);
                break;
            case 9:
                tvJob.setText(result);
                cardEntity.setPosition(result);
                jobLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
        }
    }


    //1.调用查询名片信息接口
    private void getCardInfo() {
        // The loading dialog is dismissed in onResultHandler when any reply arrives.
        showProgressDialog("正在加载");
        CommonRequest commonRequest = new CommonRequest();
        String json = JsonUtils.toJson(commonRequest);
        // 1701 is the code the reply is matched on in onResultHandler.
        cardHandler.request(new LReqEntity
                (Common.URL_CARD_INFO, null, json), 1701);
    }

    //2.修改名片信息接口
    private void modifyCardHttp(String cardId, String type, String content, String houseNumber, String provinceCode, String cityCode) {
        // Sends one field change: type is the number from the table above, and content is the new
        // value (the image URL for type "1"); every call here passes empty house number, province
        // and city codes.
        showProgressDialog("正在修改");
        CardReq cardReq = new CardReq(cardId, type, content, houseNumber, provinceCode, cityCode);
        String json = JsonUtils.toJson(cardReq);
        cardHandler.request(new LReqEntity
                (Common.URL_CARD_MODIFY, null, json), 1702);
        Log.e("tag_card", Common.URL_CARD_MODIFY + " --- " + json);
    }

    //3.获取微信二维码信息
    private void getWxQRURL() {
        // Sent without a progress dialog; a failed reply only writes a log line.
        CommonRequest commonRequest = new CommonRequest();
        String json = JsonUtils.toJson(commonRequest);
        cardHandler.request(new LReqEntity
                (Common.URL_WX_QRCODE, null, json), 1703);
    }

    @Override
    public void onResultHandler(LMessage msg, int what) {
        // The progress dialog is dismissed first, whichever request this reply belongs to.
        super.onResultHandler(msg, what);
        dismissProgressDialog();
        switch (what) {
            case 1701:
                // A reply counts as a success only when the message and its payload are non-null
                // and arg1 is 0; every case checks the same three things.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    CardResp cardResp = (CardResp) msg.getObj();
                    cardEntity = cardResp.data;
                    // A successful reply with no data is treated like a failure, and mCardId stays
                    // empty so clicks remain blocked.
                    if (cardEntity == null) {
                        T.ss("后台数据异常");
                        break;
                    }
                    mCardId = cardEntity.getId();
                    mHeadUrl = cardEntity.getHeader();
                    // Covers the case where the QR reply (1703) arrived before this card reply.
                    if (cardEntity != null && !TextUtils.isEmpty(qRCodeUrl)) {
                        cardEntity.setQrCode(qRCodeUrl);
                    }
                    initCardInfo(cardEntity);
                } else {
                    T.ss("后台数据异常");
                }
                break;
            case 1702:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    // On success the head row is turned white whatever field was changed, because
                    // the head photo is the change whose view is not updated elsewhere.
                    headLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    T.ss("操作成功");
                } else {
                    T.ss("操作失败");
                }
                break;
            case 1703:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    WxQRCodeReaq codeReaq = (WxQRCodeReaq) msg.getObj();
                    // Stored so that a card reply arriving later can still attach it.
                    qRCodeUrl = codeReaq.data.getUrl();
                    if (cardEntity != null) {
                        cardEntity.setQrCode(qRCodeUrl);
                    }
                } else {
                    Log.e("tag", "二维码地址错误！");
                }
                break;
            // Second step of the head-photo flow: only the first URL of the upload result is used.
            case UploadImageHandler.UPLOAD_IMAGE_HANDLER:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    UploadImageResult uploadImageResult = (UploadImageResult) msg.getObj();
                    if (uploadImageResult.urls != null && uploadImageResult.urls.size() > 0) {
                        String imageUrl = uploadImageResult.urls.get(0);
                        mHeadUrl = imageUrl;
                        cardEntity.setHeader(imageUrl);
                        Picasso.with(this).load(mHeadUrl).transform(new RoundTransform(this, 10)).into(ivHead);
                        // Chains into request 1702 with mType, so a head change takes two round
                        // trips and ends in the 1702 toast.
                        modifyCardHttp(cardEntity.getId(), mType, imageUrl, "", "", "");
                    } else {
                        dismissProgressDialog();
                        T.ss("图片上传失败");
                    }
                } else {
                    dismissProgressDialog();
                    T.ss("图片上传失败");
                }
                break;
        }
    }


    private void initCardInfo(CardEntity cardEntity) {
        // Fills each field from the entity; the layout backgrounds are left unchanged here and are
        // only painted by initLayoutBg.
        tvName.setText(cardEntity.getName());
        tvSex.setText(cardEntity.getSex());
        tvSign.setText(cardEntity.getSignature());
        tvEnterprise.setText(cardEntity.getCompany());
        tvLocation.setText(cardEntity.getAddressDetail());
        tvHouseNo.setText(cardEntity.getDoorPlate());
        tvPhone.setText(cardEntity.getTelePhone());
        tvWx.setText(cardEntity.getWechat());
        tvLandline.setText(cardEntity.getPhone());
        tvEmail.setText(cardEntity.getEmail());
        tvJob.setText(cardEntity.getPosition());
        try {
            // Shows the launcher icon while loading and on error; the catch keeps a failing image
            // load from undoing the text already filled above.
            Picasso.with(this).load(cardEntity.getHeader()).transform(new RoundTransform(this, 10)).error(R.drawable.ic_launcher1).placeholder(R.drawable.ic_launcher1).into(ivHead);
        } catch (Exception e) {
            Log.e("tag", e.toString());
        }
    }


    private void showSexDialog() {
        // Sex is chosen in this sheet and sent right away instead of going through an editor
        // screen.
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (cardEntity != null) {
                                    mType = "3";
                                    // The view and entity are updated as soon as the request is
                                    // sent, without waiting for the 1702 reply.
                                    modifyCardHttp(cardEntity.getId(), mType, "男", "", "", "");
                                    tvSex.setText("男");
                                    cardEntity.setSex("男");
                                } else {
                                    T.ss("后台数据异常，请稍后重试");
                                }
                            }
                        })
                .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (cardEntity != null) {
                                    mType = "3";
                                    modifyCardHttp(cardEntity.getId(), mType, "女", "", "", "");
                                    tvSex.setText("女");
                                    cardEntity.setSex("女");
                                } else {
                                    T.ss("后台数据异常，请稍后重试");
                                }
                            }
                        })
                .show();
    }

    private void ShareCard() {
        // Highlights all five required rows first; only head, name and phone then block the share
        // sheet, so an empty job or company stays red but does not stop sharing.
        initLayoutBg();
        // mHeadUrl comes from the card reply or a finished upload, so a photo that is only
        // previewed locally does not count yet.
        if (TextUtils.isEmpty(mHeadUrl)) {
            T.ss("头像不能为空！");
            return;
        }
        if (TextUtils.isEmpty(tvName.getText().toString().trim())) {
            T.ss("姓名不能为空！");
            return;
        }
        if (TextUtils.isEmpty(tvPhone.getText().toString().trim())) {
            T.ss("手机号不能为空！");
            return;
        }
        if (cardEntity != null) {
            showShareDialog(cardEntity);
        } else {
            T.ss("系统开了小差，请稍后操作");
        }
    }


    //标注为分享时必须填写的内容
    private void initLayoutBg() {
        // Example: with a photo and a name but an empty phone, the head and name rows turn white
        // and the phone row turns red.
        if (TextUtils.isEmpty(mHeadUrl)) {
            headLayout.setBackgroundResource(R.drawable.shape_bg_red);
        } else {
            headLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (TextUtils.isEmpty(tvName.getText().toString().trim())) {
            nameLayout.setBackgroundResource(R.drawable.shape_bg_red);
        } else {
            nameLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (TextUtils.isEmpty(tvJob.getText().toString().trim())) {
            jobLayout.setBackgroundResource(R.drawable.shape_bg_red);
        } else {
            jobLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (TextUtils.isEmpty(tvEnterprise.getText().toString().trim())) {
            enterpriseLayout.setBackgroundResource(R.drawable.shape_bg_red);
        } else {
            enterpriseLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
        if (TextUtils.isEmpty(tvPhone.getText().toString().trim())) {
            phoneLayout.setBackgroundResource(R.drawable.shape_bg_red);
        } else {
            phoneLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }


    private void showShareDialog(CardEntity cardEntity) {
        // The sheet gets the whole entity, including the QR URL copied in by the 1701 or 1703
        // reply.
        new ShareSheetDialog(this)
                .builder()
                .setData(cardEntity)
                .show();
    }

    private void showSelectPhotoDialog() {
        // The camera option asks for the camera plus both storage permissions, while the album
        // option asks for storage only; the chosen action runs only in the success callback.
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                PermissionsUtils.request(MyCardActivity.this, new PermissionsUtils.RequestCallBack() {
                                    @Override
                                    public void success(List<String> grantedList) {
                                        getPicFromCapture();
                                    }

                                    @Override
                                    public void failed(List<String> deniedList) {
                                        T.ss("权限被拒绝,无法使用此功能");
                                    }
                                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        })
                .addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                PermissionsUtils.request(MyCardActivity.this, new PermissionsUtils.RequestCallBack() {
                                    @Override
                                    public void success(List<String> grantedList) {
                                        Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                        albumIntent.setType("image/*");
                                        startActivityForResult(albumIntent, REQUEST_ALBUM_PHOTO);
                                        // 将文件保存的目录创建好
                                        initHeadIconFile();
                                    }

                                    @Override
                                    public void failed(List<String> deniedList) {
                                        T.ss("权限被拒绝,无法使用此功能");
                                    }
                                }, Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        })
                .show();
    }

    /**
     * 打开相机
     */
    private void getPicFromCapture() {
        /**判断当前安装了sd卡没有*/
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // A new timestamped file, card_photo plus the current millis plus .jpg, is created for
            // each shot, so earlier photos are not overwritten.
            initHeadIconFile();
            // The camera app is given a FileProvider Uri for the file; the authority string must
            // match a provider that the app declares.
            Uri imageUri = FileProvider.getUriForFile(MyCardActivity.this, getApplicationContext().getPackageName() + ".fileprovider", headIconFile);
            Intent cameraIntent;
            cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);

        } else {
            /**没有sd卡不能拍照*/
            T.ss(getString(R.string.check_sd_card));
            Log.d("CyreVan", "没有发现sd卡，请检查sd卡安装是否正确");
        }

    }

    /**
     * 初始化头像imagefile
     */
    private void initHeadIconFile() {
        // mkdirs also creates missing parent folders; its result is not checked, so a failure
        // shows up later when the file is written.
        File iconDic = new File(HEAD_ICON_DIC);
        if (!iconDic.exists()) {
            iconDic.mkdirs();
        }
        headIconFile = new File(HEAD_ICON_DIC, "card_photo" + System.currentTimeMillis() + ".jpg");
    }


    /*剪辑图片的方法*/
    protected void doCropPhoto(File pf) {
        // Any failure while building or starting the crop intent only shows a toast, and the flow
        // stops there.
        try {
            Log.d("CyreVan", "启动gallery去剪辑这个照片");
            Uri contentUri = getImageContentUri(pf.getPath());
            startActivityForResult(getCropImageIntent(contentUri),
                    PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            T.ss("剪辑图片失败");
            Log.e("CyreVan", "Toast:剪辑图片失败", e);
        }
    }

    /**
     * uri转换
     */
    private Uri getImageContentUri(String path) {
        // This looks up an existing MediaStore row whose DATA column equals the path. If none
        // exists, the file is handed over through the FileProvider (the media store refuses
        // writes of the _data column since Android 10).
        Cursor cursor = mLApplication.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // Files that are not indexed by the media store, such as a new camera shot, get a
            // FileProvider Uri with the same authority as the camera used.
            return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        }
    }


    private Intent getCropImageIntent(Uri paramUri) {
        Log.d("CyreVan", "从系统拍照返回  进入图片裁剪");
        // Relies on a cropper that accepts this action and its extras; if no app handles it,
        // startActivityForResult throws and doCropPhoto reports the failure.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(paramUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", PIC_CROP_SIZE);
        intent.putExtra("outputY", PIC_CROP_SIZE);
        // With return-data off, the result intent carries no bitmap, and the image is read back
        // from croppedIconFile in case 5.
        intent.putExtra("return-data", false);
        // This must be the same path that case 5 of onActivityResult reads.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(croppedIconFile)); //put a path
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        return intent;
    }

    /**
     * 上传图片
     */
    private void uploadHeadIcon() {
        // The dialog is closed by onResultHandler when the upload reply or the chained modify
        // reply arrives.
        showProgressDialog("请求中...");
        Map<String, String> params = new HashMap<>();
        params.put("type", "image");
        List<LReqFile> files = new ArrayList<>();
        // Uploads the cropped file only, never the original photo, as a single JPEG part next to
        // the form field type=image.
        LReqFile reqFile = new LReqFile(croppedIconFile.getName(), croppedIconFile, LReqFileType.JPEG);
        files.add(reqFile);
        LReqEntity lReqEntity = new LReqEntity
                ("http://img.upload.example:18080/web-imageInterface/upload.do", params, null, files, LReqEncode.UTF8);
        // The reply comes back under UPLOAD_IMAGE_HANDLER, which then sends the modify request for
        // the head photo.
        uploadImageHandler.request(lReqEntity, UploadImageHandler.UPLOAD_IMAGE_HANDLER);
    }
}
