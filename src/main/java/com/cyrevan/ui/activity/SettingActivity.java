/*
 * Shows the signed-in user's avatar, nickname, gender, birthday and signature from shared
 * preferences, and lets the user edit each one. Each edit sets a type code in updateType and the
 * new value in content, then sends one update request. When the response reports success,
 * updateDataAndUI reads those same two fields to write the value back to preferences and the
 * views. The avatar passes through a chain of activity results: camera or gallery, then the system
 * crop action writing a fixed file, then an image upload whose returned URL is sent as a type-1
 * update. Logout clears the stored user fields and hands a flag back to the caller.
 */
package com.cyrevan.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LBase.activity.LActivity;
import com.LBase.bitmap.FinalBitmap;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEncode;
import com.LBase.entity.LReqEntity;
import com.LBase.entity.LReqFile;
import com.LBase.entity.LReqFileType;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.UploadImageResult;
import com.cyrevan.bean.UserBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.DocumentsHelper;
import com.cyrevan.http.handler.UploadImageHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.UpdateUserInfoReq;
import com.cyrevan.ui.MApplication;
import com.cyrevan.ui.custom.ActionSheetDialog;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.ui.custom.SelectPhotoDialog;
import com.cyrevan.ui.custom.wheelview.ScreenInfo;
import com.cyrevan.ui.custom.wheelview.WheelMain;
import com.cyrevan.utils.BusProvider;
import com.cyrevan.utils.DateUtil;
import com.cyrevan.utils.JsonUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置界面
 */
public class SettingActivity extends LActivity implements View.OnClickListener {
    
    /**
     * Width and height in pixels asked of the crop activity; with aspect 1:1 the crop comes back
     * as a 500 by 500 square.
     */
    public static final int PIC_CROP_SIZE = 500;
    // 点击头像之后弹出的对话框 请求拍照
    private static final int REQUEST_TAKE_PHOTO = 3;
    // 请求系统相册
    private static final int REQUEST_ALBUM_PHOTO = 4;
    // 请求系统剪切照片
    private static final int PHOTO_PICKED_WITH_DATA = 5;
    /**
     * 相机拍照或者本地图库裁剪之前图片要存放的地址
     */
    private File headIconFile;
    /**
     * 裁剪之后要上传的图片
     */
    private File croppedIconFile = null;
    // 剪切的照片放置的文件名称
    /** 裁剪之后的图片文件名称 */
    public static final String CROPPED_ICON_FILE = "cropped_head_icon.jpg";
    // 剪切照片的文件夹
    public static final String HEAD_ICON_DIC = Environment.getExternalStorageDirectory() + File.separator + "示例应用"
            + File.separator + "imageIcons";
    
    /**
     * Bundle key for the pending photo path. The camera app may run while this activity is
     * destroyed, so onSaveInstanceState stores the path here and onLCreate reads it back.
     */
    private static final String HEADIMGPATH = "headImgPath";
    
    private ImageView imageback;
    private TextView tvTitle;
    private RelativeLayout title;
    private LinearLayout llyt;
    private View line1, line2;
    private CircleImageView userheadImageView;
    private Button logoutButton;
    private TextView nicknameTextView;
    private TextView ageTextView;
    private TextView tvUserGender;
    private RelativeLayout rlUserGender;
    private TextView userSignTextView;
    private TextView nicknameLeft;
    private TextView genderLeft;
    private TextView ageLeft;
    private TextView usersignLeft;
    
    private FinalBitmap finalBitmap;
    private LSharePreference sp;
    private UploadImageHandler uploadImageHandler;
    private UserHandler userHandler;
    
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // Restored before anything else so that a camera result arriving after recreation still
        // knows which file the photo was written to.
        if (savedInstanceState != null) {
            String headImgPath = savedInstanceState.getString(HEADIMGPATH);
            if (headImgPath != null) {
                headIconFile = new File(headImgPath);
            }
        }
        // Order matters: initData must create sp before initPageDisplay reads from it, and the
        // views must be looked up before they are filled.
        setContentView(R.layout.setting_me_activity);
        initTitleBar();
        initView();
        initData();
        initPageDisplay();
    }
    
    /**
     * 加载头部导航栏
     * @method: initTitleBar
     */
    private void initTitleBar() {
        imageback = (ImageView) findViewById(R.id.fBack);
        imageback.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("个人设置");
    }
    
    /**
     * 初始化控件对象
     * @method: initView
     */
    private void initView() {
        title = (RelativeLayout) findViewById(R.id.setting_title);
        userheadImageView = (CircleImageView) findViewById(R.id.iv_user_head_icon);
        nicknameTextView = (TextView) findViewById(R.id.textview_nickname);
        tvUserGender = (TextView) findViewById(R.id.tvUserGender);
        rlUserGender = (RelativeLayout) findViewById(R.id.rlUserGender);
        logoutButton = (Button) findViewById(R.id.logout_btn);
        llyt = (LinearLayout) findViewById(R.id.setting_llyt);
        nicknameLeft = (TextView) findViewById(R.id.tv_nickname_left);
        genderLeft = (TextView) findViewById(R.id.tv_user_gender_left);
        ageTextView = (TextView) findViewById(R.id.textview_user_age);
        userSignTextView = (TextView) findViewById(R.id.textview_user_sign);
        line1 = findViewById(R.id.setting_line1);
        line2 = findViewById(R.id.setting_line2);
        
        userSignTextView.setOnClickListener(this);
        userheadImageView.setOnClickListener(this);
        nicknameTextView.setOnClickListener(this);
        rlUserGender.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        ageTextView.setOnClickListener(this);
    }
    
    /**
     * 初始化数据
     * @method: initData
     */
    private void initData() {
        sp = LSharePreference.getInstance(this);
        uploadImageHandler = new UploadImageHandler(this);
        userHandler = new UserHandler(this);
        finalBitmap = MApplication.get().getFinalBitmap();
    }
    
    /**
     * 页面显示
     * @method: initPageDisplay
     */
    private void initPageDisplay() {
        String userImagePath = sp.getString("user_head_url");
        String userName = sp.getString("user_name");
        String sex = sp.getString("sex");
        String brithday = sp.getString("birthday");
        String signi = sp.getString("personal_signature");
        // 显示用户头像
        if (!TextUtils.isEmpty(userImagePath)) {
          // Picasso loads the URL asynchronously and shows the placeholder until it finishes; with
          // no stored URL the layout's own image is left as is.
          Picasso.with(this).load(userImagePath).placeholder(R.drawable.wode_touxiang).
          into(userheadImageView);
        }
        nicknameTextView.setText(userName);
        
        // Gender code "2" means female; any other value, including none stored, shows male.
        // updateDataAndUI uses the same mapping.
        if ("2".equals(sex)) {
            tvUserGender.setText("女");
            tvUserGender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_option_female, 0, 0, 0);
        } else {
            tvUserGender.setText("男");
            tvUserGender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_option_male, 0, 0, 0);
        }
        // The layout's text is replaced only when a birthday has been stored.
        if (brithday != null) {
            ageTextView.setText(brithday);
        }
        userSignTextView.setText(signi);
    }
    
    @Override
    public void onClick(View v) {
        // Dispatches by view id to the back button, five editable fields and logout, all
        // registered in initTitleBar and initView.
        switch (v.getId()) {
        case R.id.fBack:
            finish();
            break;
        case R.id.iv_user_head_icon:
            showSelectPhotoDialog();
            break;
        case R.id.textview_nickname:
            showEditUserNameDialog();
            break;
        case R.id.rlUserGender:
            showGenderDialog();
            break;
        case R.id.textview_user_age:
            chageUserBirthday();
            break;
        case R.id.textview_user_sign:
            showEditUserSignTextViewDialog();
            break;
        case R.id.logout_btn:
            doLogout();
            break;
        default:
            break;
        }
    }
    
    /** 修改文本框内容 */
    private int updateType;
    /**
     * updateType and content are shared between the dialogs, the request and the response handler.
     * Codes are 0 nickname, 1 avatar URL, 2 gender, 3 birthday and 4 signature, as decoded in
     * updateDataAndUI. Each new edit overwrites both, and the handler uses whatever they hold when
     * a response arrives.
     */
    private String content;
    
    /**
     * 修改个性签名弹出框
     * @method: showEditUserSignTextViewDialog
     */
    protected void showEditUserSignTextViewDialog() {
        final EditText editTv = new EditText(this);
        // Input is capped at 30 characters, and the field starts empty rather than holding the
        // current signature.
        editTv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) }); // 最大可输入字符数
        editTv.setHint("请输入个性签名");
        editTv.setText("");
        new PromptDialog.Builder(this).setTitle("设置个性签名").setView(editTv)
                .setButton1("确定", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        content = editTv.getText().toString();
                        // Empty input is replaced by a default phrase, so the signature sent is
                        // never empty.
                        if (TextUtils.isEmpty(content)) {
                            content = "这个人很懒，什么都没留下";
                        }
                        updateType = 4;
                        // No request is sent when the text matches what is shown. For example,
                        // submitting an empty field while the default phrase is already displayed
                        // sends nothing. The dialog closes either way.
                        if (!content.equals(userSignTextView.getText().toString())) {
                            doHttpUpdateUserInfo(updateType, content);
                        }
                        dialog.dismiss();
                    }
                })
                .setButton2("取消", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
    
    /**
     * 更改用户出生日期弹出框
     * @method: chageUserBirthday
     */
    private void chageUserBirthday() {
        // The picker starts on today's date. Calendar.MONTH is zero-based, so in March the value 2
        // is passed.
        View timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(SettingActivity.this);
        final WheelMain wheelMain = new WheelMain(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        wheelMain.initDateTimePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        new AlertDialog.Builder(this).setTitle("选择时间").setView(timepickerview)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // getTime's text is parsed as yyyy-MM-dd. A date later than now is
                        // rejected with a toast and no request is sent, and the AlertDialog still
                        // closes on its button.
                        content = wheelMain.getTime();
                        if (DateUtil.getLongTimeByDate(content, "yyyy-MM-dd") > System.currentTimeMillis()) {
                            T.ss("请输入正确的日期~");
                            return;
                        }
                        updateType = 3;
                        doHttpUpdateUserInfo(updateType, content);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
    }
    
    /**
     * 更改性别弹出框
     * @method: showGenderDialog
     */
    protected void showGenderDialog() {
        // Each sheet item sends its gender code at once ("1" male, "2" female), without comparing
        // it to the current value.
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        updateType = 2;
                        content = "1";
                        doHttpUpdateUserInfo(updateType, content);
                    }
                }).addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        updateType = 2;
                        content = "2";
                        doHttpUpdateUserInfo(updateType, content);
                    }
                }).show();
    }
    
    /**
     * 设置用户昵称弹出框
     * @method: showEditUserNameDialog
     */
    protected void showEditUserNameDialog() {
        final EditText editTv = new EditText(this);
        editTv.setHint("请输入昵称");
        editTv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) }); // 最大可输入字符数
        // Prefilled with the current nickname and capped at 10 characters.
        editTv.setText(nicknameTextView.getText().toString());
        new PromptDialog.Builder(this).setTitle("设置昵称").setView(editTv)
                .setButton1("确定", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        // Whitespace-only input shows a toast and returns before dismiss, so the
                        // dialog stays open. The untrimmed text is what gets sent, so surrounding
                        // spaces are kept.
                        if (!TextUtils.isEmpty(editTv.getText().toString().trim())) {
                            updateType = 0;
                            content = editTv.getText().toString();
                            if (TextUtils.isEmpty(content)) {
                                T.ss("请输入昵称");
                                return;
                            }
                            // An unchanged nickname sends no request, but the dialog still closes.
                            if (!content.equals(nicknameTextView.getText().toString())) {
                                doHttpUpdateUserInfo(updateType, content);
                            }
                            dialog.dismiss();
                        } else {
                            T.ss("请输入昵称");
                            return;
                        }
                    }
                })
                .setButton2("取消", new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
        
    }
    
    /**
     * 选择图片弹出框
     * @method: showSelectPhotoDialog
     */
    protected void showSelectPhotoDialog() {
        // 调用相机拍照功能
        DialogInterface.OnClickListener takePhotoListener = new DialogInterface.OnClickListener() {
            // The camera option starts capture through getPicFromCapture, whose result arrives as
            // REQUEST_TAKE_PHOTO.
            public void onClick(DialogInterface dialog, int which) {
                // 点击相机拍照选项
                getPicFromCapture();
                dialog.dismiss();
            }
            
        };
        
        DialogInterface.OnClickListener albumListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 调用系统相册功能
                Log.d("CyreVan", "SettingFragment 调用系统相册");
                Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
                    getImage.setType("image/*");
                    startActivityForResult(getImage, REQUEST_ALBUM_PHOTO);
                
                // Creates HEAD_ICON_DIC, which this path needs too, because the crop output
                // croppedIconFile is placed in that directory.
                initHeadIconFile(); // 此处初始化一个要修剪的图片文件
                
                dialog.dismiss();
            }
            
        };
        
        // 创建选择照片的对话框
        SelectPhotoDialog selectPhotoDialog = new SelectPhotoDialog(SettingActivity.this, takePhotoListener,
                albumListener);
        selectPhotoDialog.show();
    }
    
    /**
     * The photo file lives on external storage, so capture starts only when that storage is
     * mounted; otherwise the user gets a toast and no camera opens.
     */
    private void getPicFromCapture() {
        // 根据系统时间生成图片的名称
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            initHeadIconFile();
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定调用相机拍照后照片的储存路径
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headIconFile));
            Log.d("CyreVan", "调用系统的拍照功能");
            startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
        } else {
            T.ss(getString(R.string.check_sd_card));
            Log.d("CyreVan", "没有发现sd卡，请检查sd卡安装是否正确");
        }
    }
    
    /**
     * 初始化 保存图片的文件
     * @method: initHeadIconFile
     */
    private void initHeadIconFile() {
        // The directory is created first, then headIconFile is pointed at a new file named from
        // the current milliseconds, for example photo123456789.jpg, so each capture gets its own
        // name.
        File cacheDir = new File(HEAD_ICON_DIC);
        headIconFile = cacheDir;
        if (!headIconFile.exists()) {
            headIconFile.mkdirs();
        }
        headIconFile = new File(HEAD_ICON_DIC, "photo" + System.currentTimeMillis() + ".jpg");
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is saved only once one has been set by initHeadIconFile or restored.
        if (headIconFile != null) {
            outState.putString(HEADIMGPATH, headIconFile.getAbsolutePath());
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only calls super; the saved path is read back in onLCreate instead.
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    // 执行相应的回调函数吧 获取照片的path
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed camera, gallery or crop result stops here, leaving everything
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        
        try {
            switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // Any earlier crop output is deleted first, so the crop writes a fresh file under
                // the fixed name.
                croppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);
                if (croppedIconFile.exists()) {
                    // 确保photo文件是空的 用来储存切割之后的照片
                    croppedIconFile.delete();
                }
                // headIconFile comes from getPicFromCapture or from the restored instance state.
                doCropPhoto(headIconFile);
                break;
            case REQUEST_ALBUM_PHOTO:
                croppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);
                if (croppedIconFile.exists()) {
                    // 确保photo文件是空的 用来储存切割之后的照片
                    croppedIconFile.delete();
                }
                
                Uri uri = null;
                String path = "";
                if (data != null && null != (uri = data.getData())) {
                    path = DocumentsHelper.getPath(this, uri);
                }
                if (TextUtils.isEmpty(path)) {
                    path = data.getDataString();
                    if (!TextUtils.isEmpty(path) && path.startsWith("file:///")) {
                        path = path.replace("file://", "");
                        try {
                            path = URLDecoder.decode(path, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Without a usable path, the user gets a toast and no crop starts.
                if (!TextUtils.isEmpty(path)) {
                    File srcFile = new File(path);// 原始相册相片
                    doCropPhoto(srcFile);
                } else {
                    T.ss("剪裁图片失败");
                }
                
                break;
            
            case PHOTO_PICKED_WITH_DATA:
                // The crop is finished. The file is rebuilt from the fixed name, so this still
                // works if the field was lost when the activity was recreated.
                croppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);
                // 获取图片文件 并且完成上传操作
                FileInputStream iconStream = new FileInputStream(croppedIconFile);
                Bitmap headIcon;
                try {
                    // The stream is closed in finally even if decoding throws. decodeStream
                    // returns null for data it cannot decode, which clears the image view.
                    headIcon = BitmapFactory.decodeStream(iconStream);
                } finally {
                    iconStream.close();
                }
                userheadImageView.setImageBitmap(headIcon);
                // 上传头像
                uploadHeadIcon();
                break;
            }
        } catch (Exception e) {
            T.ss("修改头像失败");
        }
    }
    
    /**
     * 按照指定大小不失真剪切手机中的照片
     * @param file 图片文件
     */
    protected void doCropPhoto(File file) {
        // startActivityForResult throws when no app handles the crop action; that case is caught
        // here and reported with a toast.
        try {
            Log.d("CyreVan", "启动gallery去剪辑这个照片");
            final Intent intent = getCropImageIntent(Uri.fromFile(file));
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            T.ss("剪辑图片失败");
            Log.e("CyreVan", "Toast:剪辑图片失败", e);
        }
    }
    
    /**
     * 获得剪裁图片的Intent对象
     * @param uri 图片uri
     */
    private Intent getCropImageIntent(Uri uri) {
        // 调用系统的裁剪功能
        Log.d("CyreVan", "从系统拍照返回  进入图片裁剪");
        
        // Asks for a 1:1 crop scaled to PIC_CROP_SIZE and written to croppedIconFile rather than
        // returned as a bitmap. croppedIconFile must be set before this is built, which both
        // onActivityResult branches do.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", PIC_CROP_SIZE);
        intent.putExtra("outputY", PIC_CROP_SIZE);
        // 是否将数据保留在Bitmap中返回
        intent.putExtra("return-data", false);
        // 设置输出的文件和格式
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(croppedIconFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        return intent;
    }
    
    /**
     * 上传头像
     * @method: uploadHeadIcon
     */
    private void uploadHeadIcon() {
        // The progress dialog stays up through the upload and the following update; it is
        // dismissed in onResultHandler.
        showProgressDialog("请求中...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "image");
        List<LReqFile> files = new ArrayList<LReqFile>();
        // Sends a request with a type=image parameter and a single JPEG file. The response comes
        // back to onResultHandler under UPLOAD_IMAGE_HANDLER.
        files.add(new LReqFile(croppedIconFile.getName(), croppedIconFile, LReqFileType.JPEG));
        
        LReqEntity entity = new LReqEntity("http://img.upload.example:18080/web-imageInterface/upload.do", params,
                null, files, LReqEncode.UTF8);
        uploadImageHandler.request(entity, UploadImageHandler.UPLOAD_IMAGE_HANDLER);
    }
    
    /**
     * 请求服务器接口,修改对应的个人信息项
     * @param type
     * @param content
     */
    private void doHttpUpdateUserInfo(int type, String content) {
        // type and content are serialized to a JSON body. 1008 is the code that onResultHandler
        // matches for the response.
        UpdateUserInfoReq updateUserInfoReq = new UpdateUserInfoReq(type, content);
        String reqSt = (JsonUtils.toJson(updateUserInfoReq)).toString();
        LReqEntity entity = new LReqEntity(Common.URL_UPDATE_USERINFO, null, reqSt);
        userHandler.request(entity, 1008);
    }
    
    @Override
    public void onResultHandler(LMessage result, int what) {
        super.onResultHandler(result, what);
        switch (what) {
        case UploadImageHandler.UPLOAD_IMAGE_HANDLER: // 上传图片
            // Success needs a result object, arg1 equal to 0 and at least one URL. The first URL
            // becomes a type-1 update, and the return keeps the progress dialog up for that
            // request. Every other outcome dismisses it and shows a toast.
            if (result != null && result.getObj() != null && result.getArg1() == 0) {
                UploadImageResult urlResult = (UploadImageResult) result.getObj();
                if (urlResult.urls != null && urlResult.urls.size() > 0) {
                    String url = urlResult.urls.get(0); // 此处下标默认为0
                    updateType = 1;
                    content = url;
                    doHttpUpdateUserInfo(updateType, content);
                    return;
                }
            }
            dismissProgressDialog();
            T.ss("图片上传失败");
            break;
        case 1008: // 更改用户信息
            dismissProgressDialog();
            // arg1 of 0 means the server accepted the change; only then are the local preferences
            // and views updated.
            if (result != null && result.getArg1() == 0) {
                T.ss("更新用户信息成功");
                updateDataAndUI();
            } else {
                // On failure, the toast shows the server's message when there is one.
                if (result != null) {
                    T.ss(result.getStr());
                }
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * 当更新个人信息成功后，更改sp里对应的信息
     * @method: updateDataAndUI
     */
    protected void updateDataAndUI() {
        // Case 1 changes only the preference, because the avatar view already shows the cropped
        // bitmap.
        switch (updateType) {
        case 0:// 姓名
            sp.setString("user_name", content);
            nicknameTextView.setText(content);
            break;
        case 1:// 头像
            sp.setString("user_head_url", content);
            break;
        case 2:// 性别
            sp.setString("sex", content);
            if ("2".equals(content)) {
                tvUserGender.setText("女");
                tvUserGender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_option_female, 0, 0, 0);
            } else {
                tvUserGender.setText("男");
                tvUserGender.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_option_male, 0, 0, 0);
            }
            break;
        case 3:// 出生日期
            sp.setString("birthday", content);
            ageTextView.setText(content);
            break;
        case 4:// 个性签名
            sp.setString("personal_signature", content);
            userSignTextView.setText(content);
            break;
        default:
            break;
        }
        // 发送用户数据更新事件
        UserBean userBean = new UserBean(sp.getString("user_id"));
        BusProvider.getInstance().post(userBean);
        //发送广播, 通知更新信息
        Intent intent = new Intent("BROADCAST_UPDATE_INFO");
        sendBroadcast(intent);
    }
    
    /**
     * 执行退出登录操作
     * @method: doLogout
     */
    protected void doLogout() {
        // Stored user fields are set to empty strings; sex and birthday are left as they are.
        // RESULT_OK with the "zhuxiao" extra tells the caller that logout happened.
        sp.setString("user_id", "");
        sp.setString("user_head_url", "");
        sp.setString("user_name", "");
        sp.setString("personal_signature", "");
        sp.setString("user_we_chat_name", "");
        sp.setString("user_phone_number", "");
        sp.setString("apply_auth", "");
        Intent intent = new Intent();
        intent.putExtra("zhuxiao", "true");
        setResult(RESULT_OK, intent);
        finish();
    }
    
    /**
     * Left empty, so this screen does nothing when the login state changes.
     */
    @Override
    protected void changeRbColor(boolean isLogin) {
    }
}
