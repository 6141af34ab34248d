/*
 * Runs the account settings screen: it fills the profile, login-method and binding rows from
 * values stored in LSharePreference and routes row taps through one onClick switch. Changing the
 * avatar is a chain of activity results: the camera or album supplies a file, REQUEST_TAKE_PHOTO
 * or REQUEST_ALBUM_PHOTO starts a crop into croppedIconFile, PHOTO_PICKED_WITH_DATA uploads it,
 * and onResultHandler turns the returned URL into a user-info update. Network calls go through
 * uploadImageHandler or userHandler with an integer id (1002 bind, 1008 update, 17008 logout,
 * UPLOAD_IMAGE_HANDLER upload), and onResultHandler dispatches on that id. The fields content and
 * updateType carry the uploaded URL from the upload reply to the 1008 reply, and headIconFile
 * survives recreation through the saved instance state. Cache size is measured in an AsyncTask,
 * and cache deletion runs on a thread that reports back through mClearCacheHanlder.
 */
package com.finance.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEncode;
import com.LBase.entity.LReqEntity;
import com.LBase.entity.LReqFile;
import com.LBase.entity.LReqFileType;
import com.LBase.util.LSharePreference;
import com.LBase.util.ObserverManager;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.bean.UploadImageResult;
import com.cyrevan.bean.UserBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.Const;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.UploadImageHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.ThirdPlatLoginReq;
import com.cyrevan.http.request.UpdateUserInfoReq;
import com.cyrevan.ui.custom.ActionSheetDialog;
import com.cyrevan.ui.custom.ActionSheetDialog.OnSheetItemClickListener;
import com.cyrevan.ui.custom.ActionSheetDialog.SheetItemColor;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.custom.SlipSwitchView;
import com.cyrevan.update.FileUtil;
import com.cyrevan.utils.BusProvider;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.PermissionsUtils;
import com.cyrevan.utils.UriUtils;
import com.finance.finbean.FinUserBean;
import com.finance.finhttp.response.FinLoginResp;
import com.bradavik.activity.BindingPhoneActivity;
import com.bradavik.activity.BlockedPersonActivity;
import com.bradavik.activity.ModifyActivity;
import com.bradavik.activity.SettingAccountPhoneActivity;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置页
 */
public class FinSettingActivity extends LActivity implements View.OnClickListener {

    /**
     * Directory on shared external storage that holds both the timestamped camera photos and the
     * single cropped file; initHeadIconFile creates it on demand before anything is written there.
     */
    public static final String HEAD_ICON_DIC = Environment.getExternalStorageDirectory() + File.separator + "SampleApp" + File.separator + "imageIcons" ;
    /**
     * Fixed name, so every crop targets the same file; onActivityResult deletes any old copy
     * before starting a new crop, and the PHOTO_PICKED_WITH_DATA branch reads it back by this
     * name.
     */
    public static final String CROPPED_ICON_FILE = "cropped_head_icon.jpg";
    /**
     * Bundle key under which onSaveInstanceState stores the absolute path of headIconFile and
     * onLCreate reads it back.
     */
    private static final String HEADIMGPATH = "headImgPath";
    /**
     * Directory whose size is shown in the cache row and whose files deleteCache removes; it is
     * set in initView from CommonUtil.getFileCachePath before the size task runs.
     */
    private String cachePath;
    /**退出账号*/
    private Button exit_account;
    /**
     * Preference store for the profile values shown here, and the store that logout, WeChat
     * binding and avatar updates write to; it is obtained in initView, so it is null before that
     * runs.
     */
    private LSharePreference sp;
    /** 用户头像 */
    private CircleImageView user_icon;
    /** 用户昵称 */
    private TextView user_name;
    /** 修改用户头像的handler */
    private UploadImageHandler uploadImageHandler;
    /** 更新用户信息的handler */
    private UserHandler userHandler;
    /** 各设置项的布局 */
    private RelativeLayout rl_name,rl_mode,rl_binding,rl_wipe_cache,rl_delete,rl_block_person,rl_message,title;
    /** 绑定信息的 姓名号码 */
    private TextView binding_name,cache,binding_num,mode_name,mode_num;
    /** 绑定消息 登录方式*/
    private String loginMode;
    /**申请更新的内容*/
    private String content;
    /** 更新数据的类型 */
    private int updateType;
    /** 预先设置的头像文件 */
    private File headIconFile;
    /**
     * Request codes 3, 4 and 5 drive the avatar chain in onActivityResult; they must stay distinct
     * from each other and from MODIFY_NAME (6), because results are matched only by this number.
     */
    private static final int REQUEST_TAKE_PHOTO = 3;// 启动系统摄像头
    private static final int REQUEST_ALBUM_PHOTO = 4; // 获取相册图片
    private static final int PHOTO_PICKED_WITH_DATA = 5;// 裁剪本地头像头像
    /**
     * Edge length in pixels sent to the cropper as both outputX and outputY, together with a 1:1
     * aspect, so a square avatar of 500 by 500 is requested.
     */
    public static final int PIC_CROP_SIZE = 500; // 头像的大小
    /**
     * Output file for the cropper; each photo branch of onActivityResult assigns it before
     * doCropPhoto, because getCropImageIntent takes its output Uri from this field and
     * uploadHeadIcon later sends it.
     */
    private File croppedIconFile = null;
    /**
     * Request code for ModifyActivity; unlike the photo codes it is handled whatever result code
     * comes back.
     */
    private static final int MODIFY_NAME = 6;
    private int newsTextSizeType;
    private TextView tvTitle,nowedition,nightmode,picmode,clear,newsfont;
    private ImageView imageBack,imgdown;
    private LinearLayout moreSettingLayout;
    private TextView mNewsTextSizeTv;
    private TextView mCacheSizeTv;
    private RelativeLayout mNewsTextSizeRl;
    private RelativeLayout mClearCacheRl;
    private String ver;
    private TextView mVerTv;
    private ImageView tagIv;
    private ImageView imgMessage;
    private boolean switchFlag = false;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // Restores headIconFile before any view work, so a camera result delivered to a recreated
        // activity can still find the photo it asked for; a missing key leaves the field null.
        if (savedInstanceState != null) {
            String headImgPath= savedInstanceState.getString(HEADIMGPATH);
            if (headImgPath != null)
                headIconFile = new File(headImgPath);
        }
        // Both init methods look up views by id, so they must run after the layout is set.
        setContentView(R.layout.activity_finsetting);
        initTitleBar();
        initView();
    }

    /**
     * Binds the settings rows, wires their clicks to onClick, and fills them from stored
     * preferences: the cache size, the avatar, the name, and the pair of login-method and binding
     * rows chosen by loginMode.
     */
    private void initView() {
        sp = LSharePreference.getInstance(this);
        uploadImageHandler = new UploadImageHandler(this);
        userHandler = new UserHandler(this);
        // loginMode decides the texts of the mode and binding rows here and what a tap on
        // rl_binding does in onClick; a value other than the two modes checked below leaves those
        // rows as the layout defines them.
        loginMode = sp.getString("sp_login_mode", "");
        user_icon = (CircleImageView) findViewById(R.id.user_icon);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        rl_mode = (RelativeLayout) findViewById(R.id.rl_mode);
        rl_binding = (RelativeLayout) findViewById(R.id.rl_binding);
        rl_wipe_cache = (RelativeLayout) findViewById(R.id.rl_wipe_cache);
        rl_block_person = (RelativeLayout) findViewById(R.id.rl_block_person);
        user_name = (TextView) findViewById(R.id.user_name);
        mode_name = (TextView) findViewById(R.id.mode_name);
        cache=findViewById(R.id.cache);
        mode_num=findViewById(R.id.mode_num);
        binding_num=findViewById(R.id.binding_num);
        binding_name=findViewById(R.id.binding_name);
        exit_account=findViewById(R.id.exit_account);
        tagIv = (ImageView) findViewById(R.id.tag_iv);
        rl_delete=findViewById(R.id.rl_delete);
        rl_message = findViewById(R.id.rl_message);
        imgMessage = findViewById(R.id.imgMessage);
        user_icon.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_mode.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
        rl_binding.setOnClickListener(this);
        rl_wipe_cache.setOnClickListener(this);
        exit_account.setOnClickListener(this);
        rl_block_person.setOnClickListener(this);

        // cachePath has to be set first because setCacheSizeText hands it to the background task
        // as its only argument.
        cachePath = CommonUtil.getFileCachePath(this);
        setCacheSizeText();
        String url = sp.getString("user_head_url", "");
        String name = sp.getString("user_name", "");
        // Only a non-empty URL is loaded; otherwise the icon keeps what the layout shows. The same
        // drawable is both the placeholder while loading and the fallback on a load error.
        if (!TextUtils.isEmpty(url))
            Picasso.with(this).load(url).placeholder(R.drawable.wode_touxiang).error(R.drawable.wode_touxiang).into(user_icon);
        user_name.setText(name);
        // WeChat login: the mode row shows the WeChat name and the binding row offers a phone
        // number; with a stored phone the row shows it with the tag icon and stays clickable.
        if (loginMode.equals("login_mode_wx")){
            mode_num.setText("微信号");
            String wx = sp.getString("user_we_chat_name", "");
            mode_name.setText(wx);
            String phone = sp.getString("user_phone_number", "");
            if (TextUtils.isEmpty(phone)){
                binding_num.setText("手机绑定");
            }else {
                binding_num.setText("手机号");
                binding_name.setText(phone);
                tagIv.setVisibility(View.VISIBLE);
                rl_binding.setClickable(true);
            }

        }else if (loginMode.equals("login_mode_phone")){
            mode_num.setText("手机号");
            String phone = sp.getString("user_phone_number", "");
            mode_name.setText(phone);
            String we_chat_name = sp.getString("user_we_chat_name", "");
            if (TextUtils.isEmpty(we_chat_name)){
                binding_num.setText("微信绑定");
            }else {
                binding_num.setText("微信号");
                binding_name.setText(we_chat_name);
                tagIv.setVisibility(View.GONE);
                rl_binding.setClickable(false);
            }
        }
        // The switch changes no stored value; it opens the system app-details settings page for
        // this package, and when the user comes back onResume redraws the switch from the real
        // notification state.
        imgMessage.setOnClickListener(v -> {
            Uri packageURI = Uri.parse("package:com.aiBidding");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            startActivity(intent);
        });

    }

    /**初始化标题*/
    private void initTitleBar() {
        // The back arrow is routed through onClick, whose fBack case finishes the activity.
        imageBack = findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("设置");
    }

    @Override
    protected void onResume() {
        // Runs on first show and on every return, so the notification switch and the phone binding
        // row pick up changes made in system settings or in BindingPhoneActivity.
        super.onResume();
        updateMessageSwitchState();
        // For WeChat login the binding row is rebuilt from the stored phone: a stored number is
        // shown, an empty one shows the bind prompt, and in both cases the row keeps the tag icon
        // and stays clickable.
        if (loginMode.equals("login_mode_wx")) {
            String phone = sp.getString("user_phone_number", "");
            if (!TextUtils.isEmpty(phone)) {
                binding_num.setText("手机号");
                binding_name.setText(phone);
                tagIv.setVisibility(View.VISIBLE);
                rl_binding.setClickable(true);
            }else {
                binding_num.setText("手机号");
                binding_name.setText("去绑定");
                tagIv.setVisibility(View.VISIBLE);
                rl_binding.setClickable(true);
            }
        }
    }

    /** 根据通知权限显示消息开关状态 */
    private void updateMessageSwitchState() {
        // The notification state is read only from KITKAT up; on older versions the whole message
        // row is hidden instead of showing a switch.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            boolean areNotificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            if (areNotificationsEnabled){
                imgMessage.setImageResource(R.drawable.fin_switch_on);
            }else {
                imgMessage.setImageResource(R.drawable.fin_switch_off);
            }
            rl_message.setVisibility(View.VISIBLE);
        }else {
            rl_message.setVisibility(View.GONE);
        }

    }

    /**
     * Receives the clicks of every view registered with this listener and tells them apart by view
     * id; ids without a case are ignored. The notification switch has its own lambda and does not
     * come here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_name://修改名称
                Intent name = new Intent(this, ModifyActivity.class);
                // Started for a result so that onActivityResult can reread the name under
                // MODIFY_NAME after ModifyActivity returns.
                startActivityForResult(name,MODIFY_NAME);
                break;
            case R.id.rl_binding://绑定手机号码
                sp.getString("user_phone_number", "");
                // The binding row acts by login method: WeChat users go to BindingPhoneActivity to
                // add a phone, phone users start the WeChat authorisation in wxLogin.
                if (loginMode.equals("login_mode_wx")) {
                    Intent intent = new Intent(this,BindingPhoneActivity.class);
                    startActivity(intent);
                }else if(loginMode.equals("login_mode_phone")){//绑定微信
                    wxLogin();
                }
                break;
            case R.id.rl_wipe_cache://清除缓存
                dialogToDeleteCache();
                break;
            case R.id.fBack:
                finish();
                break;
            case R.id.exit_account:
                dialogToExit();//退出账号
                break;
            case R.id.user_icon:
                showSelectPhotoDialog();
                break;
            case R.id.rl_block_person://屏蔽人
                Intent blockPerson = new Intent(this, BlockedPersonActivity.class);
                startActivity(blockPerson);
                break;

            case R.id.rl_delete:
                // Account deletion needs a bound phone; the null and empty checks cover both a
                // missing key and the empty string doLogout stores, and in either case only a
                // toast is shown.
                String accountPhone = sp.getString("user_phone_number");
                if (accountPhone==null||TextUtils.isEmpty(accountPhone))
                {
                    T.ss("未绑定手机号");
                    return;
                }
                SettingAccountPhoneActivity.start(this,true);
                break;
            default:
                break;
        }
    }

    /** 微信登录 */
    private void wxLogin() {
        // The installed-client check comes before the progress dialog, so the early return leaves
        // no dialog on screen.
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            T.ss("你还没有安装微信");
            return;
        }
        showProgressDialog("正在跳转...");
        // Each callback that ends the flow dismisses the progress dialog, except onComplete with
        // data, which hands over to bdWxHttp and leaves the dialog to be dismissed when the 1002
        // reply reaches onResultHandler.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(FinSettingActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                dismissProgressDialog();
                Toast.makeText(FinSettingActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                showProgressDialog("正在登录...");
                Toast.makeText(FinSettingActivity.this, "授权完成", Toast.LENGTH_SHORT).show();
                if (data != null) {
                    // The openid entry is passed on as the unionid argument; bdWxHttp builds its
                    // request from the token and this id.
                    String unionid = data.get("openid");
                    String uid = data.get("uid");
                    String token = data.get("accessToken");
                    bdWxHttp(token, unionid,uid);
                } else {
                    dismissProgressDialog();
                    Toast.makeText(FinSettingActivity.this, "绑定失败！", Toast.LENGTH_SHORT).show();
                    Log.e("tag_wx", "发生错误：" + action);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                dismissProgressDialog();
                Toast.makeText(FinSettingActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 绑定微信 accessToken unionid uid */
    private void bdWxHttp(String accessToken, String unionid,String uid) {
        showProgressDialog("正在绑定...");
        // The JSON from ThirdPlatLoginReq (1, the token, the openid value and an empty string)
        // goes to Common.BIND_WX under handler id 1002, whose reply onResultHandler stores as the
        // new profile.
        ThirdPlatLoginReq req = new ThirdPlatLoginReq(1,accessToken,unionid,"");
        String json = JsonUtils.toJson(req);
        userHandler.request(new LReqEntity(Common.BIND_WX, null, json), 1002);
        Log.e("tag_bd_wx", json);
    }

    /**
     * 退出登陆的dialog
     */
    private void dialogToExit() {
        // Button1 only closes the dialog; button2 sends the logout request and then closes the
        // dialog, and local data is cleared only when the 17008 reply reports success.
        new PromptDialog.Builder(this).setTitle("确定退出登陆吗").setButton1TextColor(Color.parseColor("#1b82d2")).setButton2TextColor(Color.parseColor("#ff0000")).setViewStyle(1)
                .setButton1("取消", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).setButton2("确定", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                doHttpExit();
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 执行用户登出 清空用户信息
     */
    protected void doLogout() {
        // Resets the stored profile to empty strings, with experience, is_associator and
        // is_Other_Code reset to 0 instead, so screens reading these keys see a signed-out user.
        sp.setString("user_id", "");
        sp.setString("user_head_url", "");// 用户头像url
        sp.setString("user_name", "");
        sp.setString("personal_signature", "");
        sp.setString("user_phone_number", "");
        sp.setString("apply_auth", "");// 申请认证的状态 0/1/2/3/4///
        sp.setString("user_we_chat_name", "");
        sp.setString("sex", "");
        sp.setString("experience", "0");
        sp.setString("is_associator", "0");
        sp.setString("invite_code", "");
        sp.setString("birthday", "");
        sp.setString("user_we_chat", "");
        sp.setString("user_is_follow", "");// 是否关注，0/1
        sp.setString("is_Other_Code", "0");

        // The broadcast_login_out action is sent before this screen closes, so receivers
        // registered elsewhere can react to the logout.
        sendBroadcast(new Intent("broadcast_login_out"));
        finish();
    }

    /**
     * 头像上传选择dialog的处理
     */
    protected void showSelectPhotoDialog() {
        // Each sheet item first asks for runtime permissions through PermissionsUtils and acts
        // only in its success callback; a denial shows a toast and starts nothing.
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", SheetItemColor.Blue, new OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        PermissionsUtils.request(FinSettingActivity.this, new PermissionsUtils.RequestCallBack() {
                            @Override
                            public void success(List<String> applyList) {
                                getPicFromCapture();
                            }

                            @Override
                            public void failed(List<String> deniedList) {
                                T.ss("权限被拒绝,无法使用此功能");
                            }
                        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                })
                .addSheetItem("从手机相册选择", SheetItemColor.Blue, new OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        PermissionsUtils.request(FinSettingActivity.this, new PermissionsUtils.RequestCallBack() {
                            @Override
                            public void success(List<String> applyList) {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                // startActivityForResult returns at once, so initHeadIconFile
                                // still runs before any result arrives; it makes sure
                                // HEAD_ICON_DIC exists for the crop output written there, while
                                // the album branch reads its source from the returned URI.
                                startActivityForResult(intent, REQUEST_ALBUM_PHOTO); // 系统图库
                                initHeadIconFile();
                            }

                            @Override
                            public void failed(List<String> deniedList) {
                                T.ss("权限被拒绝,无法使用此功能");
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }).show();
    }

    /** 获取到相机捕捉的照片 */
    private void getPicFromCapture() {
        String status = Environment.getExternalStorageState();
        // Without mounted external storage neither the photo nor the crop output under
        // HEAD_ICON_DIC can be written, so the camera is not started.
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
            initHeadIconFile();
            // The camera app writes the photo, so the file is handed over as a content URI from
            // the FileProvider authority packageName plus ".fileprovider", which must match the
            // provider the app declares.
            Uri imageUri = FileProvider.getUriForFile(FinSettingActivity.this, getApplicationContext().getPackageName() + ".fileprovider", headIconFile);
            Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intentCapture, REQUEST_TAKE_PHOTO);// 采用ForResult打开
        } else {
            T.ss(getString(R.string.check_sd_card));
            Log.d("SettingLog", "没有发现sd卡，请检查sd卡安装是否正确");
        }
    }

    /** 初始化头像文件 */
    private void initHeadIconFile() {
        // Creates the directory when needed and names the photo from the current time in
        // milliseconds, as photo<millis>.jpg, so each capture gets its own file.
        File dir = new File(HEAD_ICON_DIC);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        headIconFile = new File(HEAD_ICON_DIC, "photo" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // save file url in bundle as it will be null on scren orientation
        // changes

        super.onSaveInstanceState(outState);
        // The path is chosen before the camera opens; if the activity is destroyed meanwhile, this
        // saved path is what lets the REQUEST_TAKE_PHOTO branch find the photo again.
        if (headIconFile != null)
            outState.putString(HEADIMGPATH, headIconFile.getAbsolutePath());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restoring is done in onLCreate, so nothing extra is read here.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK enters the photo chain; a cancelled camera, picker or cropper ends the
        // chain without a message.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    try {
                        // The old cropped file is removed first so that the PHOTO_PICKED_WITH_DATA
                        // branch does not decode an earlier crop's output.
                        croppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);
                        if (croppedIconFile.exists()) {
                            croppedIconFile.delete();
                        }
                        // headIconFile is the path that was given to the camera as its output, so
                        // the photo is cropped straight from there.
                        doCropPhoto(headIconFile);// 对图片就行裁剪
                    } catch (Exception e) {
                        Log.e("tag_e", e.toString());
                        T.ss("修改头像失败");
                    }
                    break;
                case REQUEST_ALBUM_PHOTO:
                    try {
                        croppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);
                        if (croppedIconFile.exists()) {
                            croppedIconFile.delete();
                        }
                        // The picker's URI is turned into a File because doCropPhoto needs a
                        // filesystem path to look up the media-store row; any failure lands in the
                        // catch and shows a toast.
                        File actualFileFromUri = UriUtils.uri2File(data.getData());
                        doCropPhoto(actualFileFromUri);// 对图片就行裁剪
                    } catch (Exception e) {
                        Log.e("tag_e", e.toString());
                        T.ss("修改头像失败");
                    }
                    break;
                case PHOTO_PICKED_WITH_DATA:
                    try {
                        // Reads back the cropper's output, shows it in user_icon at once and then
                        // uploads the same file, so the icon changes before the server has
                        // accepted it.
                        croppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);
                        FileInputStream fis = new FileInputStream(croppedIconFile);
                        Bitmap bitmap = BitmapFactory.decodeStream(fis);
                        fis.close();
                        user_icon.setImageBitmap(bitmap);
                        uploadHeadIcon();
                    } catch (Exception e) {
                        Log.e("tag_e", e.toString());
                        T.ss("修改头像失败");
                    }
                    break;
            }
        }
        // Checked outside the RESULT_OK block, so the name is reread from preferences however
        // ModifyActivity closed; EventBus type 2 carries the new name to subscribers.
        if(requestCode == MODIFY_NAME){
            user_name.setText(sp.getString("user_name", ""));
            EventBus.getDefault().post(new EventBusEntity(2,sp.getString("user_name")));
        }
    }

    /**
     * 执行截图进行设置裁剪后的头像 将头像大小设置为 PIC_CROP_SIZE*PIC_CROP_SIZE
     *
     * @param headIconFile1 待裁剪的图片文件
     */
    protected void doCropPhoto(File headIconFile1) {
        try {
            Log.d("SettingLog", "启动gallery去剪辑这个照片");
            // The file path becomes a content URI, from the media store or the FileProvider, so
            // the cropper can read it; the crop result comes back as PHOTO_PICKED_WITH_DATA, and
            // any exception, such as no cropper being available, is turned into a toast.
            final Intent intent = getCropImageIntent(getImageContentUri(headIconFile1.getPath()));
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            T.ss("剪辑图片失败");
            Log.e("SettingLog", "Toast:剪辑图片失败", e);
        }
    }

    /**
     * Constructs an intent for image cropping. 调用图片剪辑程序
     */
    private Intent getCropImageIntent(Uri photoUri) {
        Log.d("SettingLog", "从系统拍照返回  进入图片裁剪");
        // Uses the CROP action with extras that such croppers read: a 1:1 box, PIC_CROP_SIZE
        // output and JPEG written to croppedIconFile, with return-data false so the image is not
        // sent back inside the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The read grant lets the cropper open the content URI passed as the intent's data.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", PIC_CROP_SIZE); // 输出图片大小
        intent.putExtra("outputY", PIC_CROP_SIZE);
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(croppedIconFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // 去除面部识别
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        return intent;
    }

    /** 获取图片的uri，媒体库中没有时插入一条记录 */
    private Uri getImageContentUri(String path) {
        ContentResolver cr = mLApplication.getContext().getContentResolver();
        // Looks up the image's row in the external media store by its file path in the DATA
        // column; a match yields the base media URI with the row id appended, for example id 42
        // becomes .../images/media/42.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            // The cursor is closed on both paths, here once the id has been read.
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null)
                cursor.close();
            // When no row matches the path, the file is handed over through the FileProvider
            // (the media store refuses writes of the _data column since Android 10).
            return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        }
    }

    /**
     * Sends croppedIconFile as one JPEG part with the form field type=image; the reply returns to
     * onResultHandler under UPLOAD_IMAGE_HANDLER, and the progress dialog shown here is dismissed
     * there.
     */
    private void uploadHeadIcon() {
        showProgressDialog("请求中...");
        Map<String, String> contentType = new HashMap<String, String>();
        contentType.put("type", "image");

        List<LReqFile> fileHolderList = new ArrayList<LReqFile>();
        LReqFile fileHolder2 = new LReqFile(croppedIconFile.getName(), croppedIconFile, LReqFileType.JPEG);
        fileHolderList.add(fileHolder2);
        // 上传图片
        LReqEntity entity = new LReqEntity("http://img.example:18080/web-imageInterface/upload.do", contentType, null, fileHolderList, LReqEncode.UTF8);
        uploadImageHandler.request(entity, UploadImageHandler.UPLOAD_IMAGE_HANDLER);
    }

    /** 更新用户信息 type=1,content=头像url */
    private void doHttpUpdateUserInfo(final int type, final String content) {

        // The 1008 reply stores the URL from the content field, not from these parameters, so
        // content must be set before this call, as the upload branch of onResultHandler does.
        final String json = JsonUtils.toJson(new UpdateUserInfoReq(type,content)).toString();
        userHandler.request(new LReqEntity(Common.URL_UPDATE_USERINFO, null, json), 1008);
    }

    @Override
    public void onResultHandler(LMessage result, int handlerId) {
        // Replies from both handlers are dispatched here by the id given to request(); the
        // progress dialog is dismissed first, whatever the outcome.
        super.onResultHandler(result, handlerId);
        dismissProgressDialog();
        switch (handlerId) {

            case 1008:// 更新用户信息
                dismissProgressDialog();
                // arg1 0 counts as success; the avatar URL kept in content is then stored, posted
                // on EventBus as type 1, and updateDataAndUI notifies the rest of the app.
                if (result != null && result.getArg1() == 0) {
                    T.ss("更新用户信息成功");
                    sp.setString("user_head_url",content);
                    EventBus.getDefault().post(new EventBusEntity(1,content));
                    updateDataAndUI();
                } else {
                    T.ss(result.getStr());
                }
                break;
            case UploadImageHandler.UPLOAD_IMAGE_HANDLER:// 获取修改头像
                // An upload counts only with a non-null object, arg1 0 and at least one URL; the
                // first one is taken, so urls [a, b] gives a. Success returns early to skip the
                // failure toast, and the URL reaches the 1008 reply through content and updateType
                // 1.
                if (result != null && result.getObj() != null && result.getArg1() == 0) {
                    UploadImageResult urlResult = (UploadImageResult) result.getObj();
                    if (urlResult.urls != null && urlResult.urls.size() > 0) {
                        String url = urlResult.urls.get(0);
                        updateType = 1;//修改
                        content = url;
                        doHttpUpdateUserInfo(1,url);
                        return;
                    }
                }
                dismissProgressDialog();
                T.ss("图片上传失败");
                break;
            case 17008:
                dismissProgressDialog();
                // Local profile data is cleared only after the server confirms the logout; any
                // other reply only shows the server's message and keeps the stored profile.
                if (result != null && result.getArg1() == 0) {
                    doLogout();
                    T.ss(result.getStr());
                } else {
                    T.ss(result.getStr());
                }
                break;
            case 1002://绑定微信
                dismissProgressDialog();
                // A successful bind reply carries the whole user profile, which overwrites the
                // stored values; numeric fields such as sex and experience are stored as strings.
                if (result != null && result.getArg1() == 0) {
                    FinLoginResp resp = (FinLoginResp) result.getObj();
                    FinUserBean user = resp.data;
                    sp.setString("user_name", user.getUserName());//用户名
                    sp.setString("user_id", user.getUserId());//用户ID
                    sp.setString("user_head_url", user.getFaceImg());//用户头像
                    sp.setString("sex", user.getSex()+"");//性别
                    sp.setString("experience", user.getExperience()+"");//经验
                    sp.setString("personal_signature", user.getPersonalSignature());//个性签名
                    sp.setString("birthday", user.getBirthday());//生日
                    sp.setString("user_phone_number", user.getMobile());
                    sp.setString("user_we_chat", user.getTagWeChat()+"");//是否有微信绑定标记
                    sp.setString("user_we_chat_name", user.getThirdName());//微信的名字
                    // If a WeChat name came back, the binding row switches to show it and stops
                    // taking clicks, the same state initView builds for a bound phone login;
                    // otherwise the row is left as it was.
                    String wx = sp.getString("user_we_chat_name", "");
                    if (!TextUtils.isEmpty(wx))
                    {
                        binding_num.setText("微信号");
                        binding_name.setText(wx);
                        tagIv.setVisibility(View.GONE);
                        rl_binding.setClickable(false);
                    }

                    T.ss(result.getStr());
                } else {
                    T.ss(result.getStr());
                }
                Log.e("tag_bdresult", result.toString());
                break;
        }
    }

    /**退出账号http*/
    private void doHttpExit() {
        showProgressDialog("正在退出");
        // The body is a CommonRequest with no arguments set here, serialised to JSON; handler id
        // 17008 routes the reply to the logout branch of onResultHandler.
        String mjson = JsonUtils.toJson(new CommonRequest());
        userHandler.request(new LReqEntity(Common.URL_LOGINOUT, null, mjson), 17008);
    }

    /** 根据更新类型 更新ui */
    protected void updateDataAndUI() {
        // updateType says what content holds: 0 a new name, also shown in user_name, 1 an avatar
        // URL; any other value only triggers the notifications below.
        switch (updateType) {
            case 0:// 名称
                sp.setString("user_name", content);
                user_name.setText(content);
                break;
            case 1:// 头像
                sp.setString("user_head_url", content);
                break;
        }
        // Listeners are told twice: a UserBean with the stored user id goes out on BusProvider,
        // and the BROADCAST_UPDATE_INFO broadcast is sent.
        BusProvider.getInstance().post(new UserBean(sp.getString("user_id")));// 通知个人中心更新显示
        sendBroadcast(new Intent("BROADCAST_UPDATE_INFO"));
    }

    /**
     * 开始清除
     */
    public static final int CACHE_DELETE_START = 1;

    /**
     * 清除成功
     */
    public static final int CACHE_DELETE_SUCCEED = 2;

    /**
     * 清除失败
     */
    public static final int CACHE_DELETE_FAILED = 3;

    /**
     * Created during construction on the main thread, so it receives the worker's status messages
     * there, where toasts, the cache label and the dialog may be touched; CACHE_DELETE_START has
     * no case and would only dismiss the dialog.
     */
    Handler mClearCacheHanlder = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case CACHE_DELETE_SUCCEED:
                    T.ss("已成功清除缓存~");
                    // The label is set to 0B directly instead of measuring the directory again.
                    cache.setText("0B"); // 清理成功之后，缓存大小变为0B
                    deleteflag = 2;
                    break;
                case CACHE_DELETE_FAILED:
                    T.ss("清除失败~");
                    deleteflag = 0;
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Deletion state: 0 idle or failed, 1 running, 2 finished; deleteCache returns early only
     * while it is 1, so a second confirm during a running clean is ignored but a later clean is
     * allowed.
     */
    int deleteflag = 0;

    /** 确认清除缓存dialog */
    private void dialogToDeleteCache() {
        // Deletion starts only from button2, after the dialog is dismissed; button1 just closes
        // it.
        new PromptDialog.Builder(this).setTitle("您确定清除缓存吗?").setButton1TextColor(Color.parseColor("#1b82d2")).setButton2TextColor(Color.parseColor("#ff0000")).setViewStyle(1)
                .setButton1("取消", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).setButton2("确定", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                deleteCache(cachePath);
            }
        }).show();
    }

    /**
     * 清除缓存
     */
    private void deleteCache(final String cachePath) {
        if (deleteflag == 1)
            return;
        // 循环遍历文件夹 删除文件夹
        showProgressDialog("正在清除..");
        // The deletion runs on a worker thread. The status messages are sent back to
        // mClearCacheHanlder, which handles them on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    deleteflag = 1;
                    // Deletes the files under cachePath through FileUtil; any exception it throws
                    // becomes CACHE_DELETE_FAILED instead of ending the thread with an error.
                    FileUtil.deleteFilesByDirectory(new File(cachePath));
                    mClearCacheHanlder.sendEmptyMessage(CACHE_DELETE_SUCCEED);
                } catch (Exception e) {
                    mClearCacheHanlder.sendEmptyMessage(CACHE_DELETE_FAILED);
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Empty body: this screen has nothing to recolour.
     */
    @Override
    protected void changeRbColor(boolean isPress) {
    }

    /** 新闻字体设置 */
    protected void showNewsTextSizeDialog() {
        // Items map to indexes 0 to 3 for small, medium, large and extra large; the chosen index
        // is saved and the label updated by saveNewsTextSize.
        new ActionSheetDialog(this).builder().setCancelable(true).setTitle("选择字体").setCanceledOnTouchOutside(true).addSheetItem("小", SheetItemColor.Blue, new OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                saveNewsTextSize(0);
            }
        }).addSheetItem("中", SheetItemColor.Blue, new OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                saveNewsTextSize(1);
            }
        }).addSheetItem("大", SheetItemColor.Blue, new OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                saveNewsTextSize(2);
            }
        }).addSheetItem("特大", SheetItemColor.Blue, new OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                saveNewsTextSize(3);
            }
        }).show();
    }

    /**
     * Persists the index under sp_news_textsize_type first, then shows its label.
     */
    private void saveNewsTextSize(final int type) {
        sp.setInt("sp_news_textsize_type", type);
        setNewsTextSize(type);
    }

    private void initView1() {
        imgdown = findViewById(R.id.imgdown);
        imgdown.setOnClickListener(this);
        mCacheSizeTv = (TextView) findViewById(R.id.tv_cache_size);
        mNewsTextSizeTv = (TextView) findViewById(R.id.tv_news_textsize);
        mVerTv = (TextView) findViewById(R.id.tv_ver);
        mClearCacheRl = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        mNewsTextSizeRl = (RelativeLayout) findViewById(R.id.rl_news_textsize);
        moreSettingLayout = (LinearLayout) findViewById(R.id.more_setting_lrlt);
        title = (RelativeLayout) findViewById(R.id.more_setting_title);
        clear = (TextView) findViewById(R.id.more_setting_clear);
        newsfont = (TextView) findViewById(R.id.more_setting_newsfont);
        nowedition = (TextView) findViewById(R.id.more_setting_nowedition);
        nightmode = (TextView) findViewById(R.id.more_setting_nightmode);
        picmode = (TextView) findViewById(R.id.more_setting_picmode);
        ssv_switch = (SlipSwitchView) findViewById(R.id.ssv_switch);
        ssv_pic_switch = (SlipSwitchView) findViewById(R.id.ssv_pic_switch);
        int pic_mode = LSharePreference.getInstance(mContext).getInt(
                "sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
        if(pic_mode == Const.NEWS_HAVE_PIC){
            imgdown.setBackgroundDrawable(getResources().getDrawable(R.drawable.fin_switch_on));
            ssv_pic_switch.updateSwitchState(false);
        }else {
            imgdown.setBackgroundDrawable(getResources().getDrawable(R.drawable.fin_switch_off));
            ssv_pic_switch.updateSwitchState(true);
        }
    }

    private void setListener() {
        mClearCacheRl.setOnClickListener(this);
        mNewsTextSizeRl.setOnClickListener(this);
        SlipSwitchView.OnSwitchListener listener = new SlipSwitchView.OnSwitchListener() {
            @Override
            public void onSwitched(boolean isSwitchOn) {
                saveThemeMode();
            }
        };
        ssv_switch.setOnSwitchListener(listener);

        SlipSwitchView.OnSwitchListener PicListener = new SlipSwitchView.OnSwitchListener() {
            @Override
            public void onSwitched(boolean isSwitchOn) {
                if(isSwitchOn){
                    LSharePreference.getInstance(mContext).setInt(
                            "sp_pic_mode", Const.NEWS_HAVE_NO_PIC);
                }else {
                    LSharePreference.getInstance(mContext).setInt(
                            "sp_pic_mode", Const.NEWS_HAVE_PIC);
                }
            }
        };
        ssv_pic_switch.setOnSwitchListener(PicListener);
    }
    SlipSwitchView ssv_switch,ssv_pic_switch;

    /**更改主题模式 0为日间 1为夜间*/
    private void saveThemeMode() {
        int mode = LSharePreference.getInstance(this).getInt("theme_mode", 0);
        switch (mode) {
            case 0:
                ssv_switch.updateSwitchState(true);
                LSharePreference.getInstance(this).setInt("theme_mode", 1);
                ObserverManager.getInstance().changeMode(true);
                break;

            case 1:
                ssv_switch.updateSwitchState(false);
                LSharePreference.getInstance(this).setInt("theme_mode", 0);
                ObserverManager.getInstance().changeMode(false);
                break;
        }

        ObserverManager.getInstance().notifyNightModeChanged();
    }

    private void initData() {
        newsTextSizeType = sp.getInt("sp_news_textsize_type", 0);
        cachePath = CommonUtil.getFileCachePath(this);
        setCacheSizeText();
        ver = CommonUtil.getPackageInfo().versionName;
        mVerTv.setText("v" + ver);
        // 数据初始化
        setCacheSizeText();
        setNewsTextSize(newsTextSizeType);
    }

    /**
     * Maps indexes 0 to 3 to the label text; any other value leaves the label unchanged.
     */
    private void setNewsTextSize(final int newsTextSize) {
        switch (newsTextSize) {
            case 0:
                mNewsTextSizeTv.setText("小");
                break;
            case 1:
                mNewsTextSizeTv.setText("中");
                break;
            case 2:
                mNewsTextSizeTv.setText("大");
                break;
            case 3:
                mNewsTextSizeTv.setText("特大");
                break;
        }
    }

    /** 在后台计算缓存大小并显示 */
    private void setCacheSizeText() {
        // onPreExecute shows the calculating text on the main thread, doInBackground measures the
        // directory given as params[0], and onPostExecute writes the formatted size into the cache
        // row.
        new AsyncTask<String, Integer, Long>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                String cacheSizeStr = getResources().getString(R.string.calculate_now);
                cache.setText(cacheSizeStr);
            }

            @Override
            protected Long doInBackground(String... params) {
                // 获取文件大小
                long cacheSize = 0L;
                // A failure while measuring is only logged, so cacheSize stays 0 and the row then
                // shows the formatted size of 0 bytes.
                try {
                    File file = new File(params[0]);
                    cacheSize = FileUtil.getFileSize(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return cacheSize;
            }

            @Override
            protected void onPostExecute(Long cacheSize) {
                super.onPostExecute(cacheSize);
                String cacheSizeStr = FileUtil.FormetFileSize(cacheSize);
                cache.setText(cacheSizeStr);
            }
        }.execute(cachePath);
    }

}
