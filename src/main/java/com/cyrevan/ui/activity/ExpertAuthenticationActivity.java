/*
 * Collects a real name, phone number, verification code, ID number and up to two photos, and
 * submits them as an expert verification request. Tapping an image slot opens a camera or gallery
 * picker, and onActivityResult stores the chosen file path as that ImageView's tag. When the user
 * confirms, authentication validates the form. If any photo is tagged, a background thread
 * compresses the files and posts an upload request to mImageUpLoadHandler. The upload result
 * reaches onResultHandler, which passes the returned URLs to doHttpExpertAuthentication for the
 * final submission. Request codes 1003, UPLOAD_IMAGE_HANDLER and 1005 tell the replies apart.
 */
package com.cyrevan.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEncode;
import com.LBase.entity.LReqEntity;
import com.LBase.entity.LReqFile;
import com.LBase.entity.LReqFileType;
import com.LBase.util.LMobileInfo;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.UploadImageResult;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.UploadImageHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.ExpertAuthenticationReq;
import com.cyrevan.http.request.GetAuthCodeReq;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.utils.BitmapUtils;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.IntentUtils;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.PictureUtils;
import com.cyrevan.utils.ShowDialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 专家认证页面
 */
public class ExpertAuthenticationActivity extends LActivity implements MHandler.OnErroListener {

    private EditText etUserName;
    private EditText etUserPhoneNumber;
    private EditText etRegisterCode;
    private EditText etUserIdNumber;
    private ImageView ivIdImage;
    private ImageView ivCertificateImage;
    private Button btGetRegisterCode;
    /**
     * The image slot the user last tapped; onActivityResult fills it, so it must be set before the
     * picture dialog opens.
     */
    private ImageView tmpImageView;
    private UserHandler userHandler;
    private UploadImageHandler uploadImageHandler;
    /**
     * Path of the current photo: the camera target set by takeImage, or the gallery path resolved
     * in onActivityResult.
     */
    private String tmpPhotoPath;
    private LSharePreference sp;
    /**
     * Resend countdown for the code button; cancelled in onDestroy and before a new one starts.
     */
    private CountDownTimer timer;

    /**
     * One listener serves both image slots, the code button and the title bar's right button.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivIdImage:
                case R.id.ivCertificateImage:
                    // The tapped view is kept in a field because the picked image only arrives
                    // later, in onActivityResult.
                    tmpImageView = (ImageView) v;
                    getPicture();
                    break;
                case R.id.btGetRegisterCode:
                    getRegisterCode();
                    break;
                case R.id.title_right:
                    authentication();
                    break;
            }
        }
    };

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expert_authentication);
        userHandler = new UserHandler(this);
        // Registers this activity with both handlers, so their failures end in work4Error.
        userHandler.setOnErroListener(this);
        uploadImageHandler = new UploadImageHandler(this);
        uploadImageHandler.setOnErroListener(this);
        // Must be set before init, which reads the stored phone number from it.
        sp = LSharePreference.getInstance(this);
        init();
    }

    private void init() {
        // The title bar wraps the first child of the content frame, which is the root of the
        // layout just set.
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        TitleBar titleBar = new TitleBar(this, rootView.getChildAt(0));
        titleBar.setTitle("专家认证");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
        titleBar.initRightBtn("确定", 0, mOnClickListener);

        etUserName = (EditText) findViewById(R.id.etUserName);
        etUserPhoneNumber = (EditText) findViewById(R.id.etUserPhoneNumber);
        etRegisterCode = (EditText) findViewById(R.id.etRegisterCode);
        etUserIdNumber = (EditText) findViewById(R.id.etUserIdNumber);
        ivIdImage = (ImageView) findViewById(R.id.ivIdImage);
        ivCertificateImage = (ImageView) findViewById(R.id.ivCertificateImage);
        btGetRegisterCode = (Button) findViewById(R.id.btGetRegisterCode);
        // A stored phone number hides the code row and locks the phone field; authentication then
        // sees the field disabled and skips the number and code checks.
        String phoneNumber = sp.getString("user_phone_number");
        if (phoneNumber != null && !"".equals(phoneNumber)) {
            ((LinearLayout) findViewById(R.id.llRegisterCode)).setVisibility(View.GONE);
            btGetRegisterCode.setVisibility(View.GONE);
            etUserPhoneNumber.setText(phoneNumber);
            etUserPhoneNumber.setEnabled(false);
        }

        ivIdImage.setOnClickListener(mOnClickListener);
        ivCertificateImage.setOnClickListener(mOnClickListener);
        btGetRegisterCode.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates the button of a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 获取照片
     */
    private void getPicture() {
        ShowDialogUtils.ShowDialogWithMenu(this, null, new String[]{"拍照", "从手机相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Menu item 0 opens the camera; any other index opens the gallery.
                if (which == 0) {    //拍照
                    takeImage();
                } else {        //从手机相册选择
                    // Cleared before a gallery pick; onActivityResult sets it again from the
                    // returned Uri.
                    tmpPhotoPath = "";
                    Intent i = IntentUtils.selectPicture();
                    startActivityForResult(i, 1012);
                }
            }
        });
    }

    /**
     * 专家认证
     */
    private void authentication() {
        // Trimmed, so a name of only spaces counts as empty.
        if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
            T.ss(this, "请输入你的真实姓名");
            return;
        }
        // An enabled field means no phone number was stored, so the number must pass isMobileNO
        // and the code must be non-empty.
        if (etUserPhoneNumber.isEnabled()) {
            if (LMobileInfo.isMobileNO(etUserPhoneNumber.getText().toString().trim())) {
                if (TextUtils.isEmpty(etRegisterCode.getText().toString().trim())) {
                    T.ss(this, "请输入验证码");
                    return;
                }
            } else {
                T.ss("手机号码输入错误");
                return;
            }
        }
        // This dialog is dismissed by the next onResultHandler call or by work4Error.
        showProgressDialog("请求中...");
        // A tag holds a file path set in onActivityResult; with neither image chosen, the form is
        // submitted at once with empty image URLs.
        if (this.ivIdImage.getTag() != null || this.ivCertificateImage.getTag() != null) {
            // Compressing the files runs off the main thread; the finished request goes back
            // through mImageUpLoadHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "image");

                    List<LReqFile> files = new ArrayList<LReqFile>();
                    // The ID photo is added first, so when both are sent
                    // doHttpExpertAuthentication treats the first returned URL as the ID photo and
                    // the second as the certificate.
                    if (ivIdImage.getTag() != null) {
                        String idImagePath = ivIdImage.getTag().toString();
                        File file = new File(idImagePath);
                        BitmapUtils.CompressPhoto(file, false);
                        files.add(new LReqFile(file.getName(), file, LReqFileType.JPEG));

                    }
                    if (ivCertificateImage.getTag() != null) {
                        String idCertificateImage = ivCertificateImage.getTag().toString();
                        File file = new File(idCertificateImage);
                        BitmapUtils.CompressPhoto(file, false);
                        files.add(new LReqFile(file.getName(), file, LReqFileType.JPEG));
                    }

                    // Builds the upload request from the type parameter and the file list, UTF-8
                    // encoded.
                    LReqEntity reqEntity = new LReqEntity("http://img.upload-service.example:18080/web-imageInterface/upload.do", params, null, files, LReqEncode.UTF8);
                    // msg.what is 0, but mImageUpLoadHandler ignores it and reads only the request
                    // object.
                    mImageUpLoadHandler.obtainMessage(0, reqEntity).sendToTarget();
                }
            }).start();
        } else {
            doHttpExpertAuthentication(null);
        }
    }

    /**
     * Created along with the activity, so handleMessage runs on that thread's looper, and the
     * upload starts there, not on the worker thread.
     */
    Handler mImageUpLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LReqEntity reqEntity = (LReqEntity) msg.obj;
            uploadImageHandler.request(reqEntity, UploadImageHandler.UPLOAD_IMAGE_HANDLER);
        }
    };

    /**
     * 获取验证码
     */
    private void getRegisterCode() {
        CommonUtil.closeBoard(this);
        String phoneNumber = etUserPhoneNumber.getText().toString();
        // Only emptiness is checked here, unlike authentication, which also checks the number's
        // format.
        if (TextUtils.isEmpty(phoneNumber)) {
            T.ss("请输入手机号码");
            return;
        }
        showProgressDialog("请求中...");
        GetAuthCodeReq req = new GetAuthCodeReq(phoneNumber, "419ikl419");
        String json = JsonUtils.toJson(req);
        LReqEntity reqEntity = new LReqEntity(Common.URL_QUERY_VALIDCODE, null, json);
        // Request code 1003 routes the reply to the verification-code case of onResultHandler.
        userHandler.request(reqEntity, 1003);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCodes) {
        super.onResultHandler(msg, requestCodes);
        // The progress dialog is dismissed for every reply, before the code is checked.
        dismissProgressDialog();
        switch (requestCodes) {
            case 1003://获取验证码
                // arg1 of 0 means success; a null message shows no toast at all.
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("验证码已发送至手机，请注意查收。");
                    showCountDown();
                } else if (msg != null) {
                    T.ss(msg.getStr());
                }
                break;
            case UploadImageHandler.UPLOAD_IMAGE_HANDLER://上传图片API
                // An upload counts as successful only with arg1 0, a non-null result and at least
                // one URL; anything else falls through to the failure toast.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {//上传图片成功
                    UploadImageResult uir = (UploadImageResult) msg.getObj();
                    if (uir.urls != null && uir.urls.size() > 0) {
                        // The return skips the failure toast; the submission's reply comes back
                        // later under 1005.
                        doHttpExpertAuthentication(uir);//提交专家信息
                        return;
                    }
                }
                dismissProgressDialog();
                T.ss("图片上传失败");
                break;
            case 1005://提交专家信息
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("信息提交成功，请等待工作人员审核。");
                    // The key joins "apply_auth" with the stored user id, or with "" if there is
                    // none; for user id 42 the key is "apply_auth42" and its value is "true".
                    sp.setString("apply_auth" + sp.getString("user_id", ""), "true");
                    finish();
                } else if (msg != null) {
                    T.ss(msg.getStr());
                }
                break;
        }
    }

    /**
     * 执行提交专家信息
     */
    protected void doHttpExpertAuthentication(UploadImageResult uir) {
        String userName = etUserName.getText().toString().trim();
        String phoneNumber = etUserPhoneNumber.getText().toString().trim();
        String idNumber = etUserIdNumber.getText().toString().trim();
        // May be empty when the code row was hidden for a stored phone number.
        String registerCode = etRegisterCode.getText().toString().trim();
        String json;
        if (uir != null) {
            // Two URLs fill the ID and certificate slots in the order the files were added in
            // authentication.
            if (uir.urls.size() == 2) {
                json = JsonUtils.toJson(new ExpertAuthenticationReq(userName, phoneNumber, idNumber, registerCode, uir.urls.get(0), uir.urls.get(1)));
            } else {
                // With one URL, it goes to the ID slot if the ID view is tagged, otherwise to the
                // certificate slot; for example, only a certificate chosen gives ("", url).
                if (ivIdImage.getTag() != null) {
                    json = JsonUtils.toJson(new ExpertAuthenticationReq(userName, phoneNumber, idNumber, registerCode, uir.urls.get(0), ""));
                } else {
                    json = JsonUtils.toJson(new ExpertAuthenticationReq(userName, phoneNumber, idNumber, registerCode, "", uir.urls.get(0)));
                }
            }
        } else {
            // No images were uploaded, so both image fields are sent empty.
            json = JsonUtils.toJson(new ExpertAuthenticationReq(userName, phoneNumber, idNumber, registerCode, "", ""));
        }
        // Request code 1005 routes the reply to the submission case, which finishes the screen on
        // success.
        userHandler.request(new LReqEntity(Common.URL_EXPERT_AUDIT, null, json), 1005);
    }

    /**
     * <p>显示倒计时</p>
     */
    private void showCountDown() {
        // Cancels any running countdown so two timers never drive the same button.
        if (timer != null) {
            timer.cancel();
        }
        // Counts 60000 ms in 1000 ms ticks; integer division shows whole seconds, so 59500 ms left
        // displays as "59秒".
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btGetRegisterCode.setText(millisUntilFinished / 1000 + "秒");
                // Disabled on every tick so the code cannot be requested again until onFinish
                // enables the button.
                btGetRegisterCode.setClickable(false);
            }

            @Override
            public void onFinish() {
                btGetRegisterCode.setText("重新获取");
                btGetRegisterCode.setClickable(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; any OK result, from camera or gallery, reaches the
        // preview code with tmpPhotoPath already set.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1012 && data != null) {    //从手机相册返回
                // The Uri's path is tried as a file path first; if no such file exists, the
                // MediaStore DATA column is queried for the real path.
                tmpPhotoPath = data.getData().getPath();
                File file = new File(tmpPhotoPath);
                if (!file.exists()) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(
                            selectedImage, filePathColumn, null, null, null);
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // If the cursor is empty or lacks the column, the Uri's path is kept.
                        if (cursor.moveToFirst() && columnIndex >= 0) {
                            tmpPhotoPath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }
                }
            }
            // Builds a small preview from the path; a null result shows the error toast and leaves
            // the slot's tag unchanged.
            Bitmap bmp = BitmapUtils.generateLitteBitmap(tmpPhotoPath, 10);
            if (bmp != null) {
                // The preview is rotated by the degree PictureUtils reports for the file, and left
                // as it is when that is 0.
                int degree = PictureUtils.readPictureDegree(tmpPhotoPath);
                Bitmap bm;
                if (degree != 0) {
                    bm = BitmapUtils.getRotateBitmap(bmp, degree);
                } else {
                    bm = bmp;
                }
                // The tag keeps the full file path, which authentication uploads instead of the
                // preview.
                tmpImageView.setTag(tmpPhotoPath);
                tmpImageView.setBackgroundDrawable(new BitmapDrawable(bm));
            } else {
                T.ss(this, "获取图片出现异常");
            }
        }
    }

    /**
     * 发起拍照请求
     */
    private void takeImage() {
        // The camera path needs external storage to be mounted; otherwise a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File outDir = new File(PictureUtils.getTakeHeadPhotoDir(this));
                if (!outDir.exists()) {
                    // mkdir creates only the last directory level, not missing parents.
                    outDir.mkdir();
                }
                File fileName = new File(outDir, CommonUtil.makeCusPhotoFileName());
                // The path is stored before launch because the camera writes there and
                // onActivityResult reads tmpPhotoPath.
                tmpPhotoPath = fileName.getPath();
                startActivityForResult(IntentUtils.takePicture(tmpPhotoPath), 1010);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.taker_not_found,
                        Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, R.string.sd_unfound, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void work4Error(int errorCode) {
        // Any handler error closes the dialog and shows one generic failure message.
        dismissProgressDialog();
        T.ss("上传信息失败");
    }

}
