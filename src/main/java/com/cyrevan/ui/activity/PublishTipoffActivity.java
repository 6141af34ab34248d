/*
 * Shows a form for publishing a tipoff or, when tipType is 1, a private message. The user types
 * text, may pick a crop type, attaches photos from the camera or a picker screen, and may include
 * the located address. The paths of the selected images live in mSelectedImgs, which backs the
 * grid adapter, is saved across recreation and is replaced by the picker's result. publishTipoff
 * compresses and uploads the images on a worker thread and hands the upload request to mHandler. A
 * successful upload leads to doHttpPublishTipoff with the returned URLs, and every result comes
 * back through onResultHandler, keyed by action code.
 */
package com.cyrevan.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEncode;
import com.LBase.entity.LReqEntity;
import com.LBase.entity.LReqFile;
import com.LBase.entity.LReqFileType;
import com.LBase.util.L;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BoomEntity;
import com.cyrevan.bean.UploadImageResult;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.handler.UploadImageHandler;
import com.cyrevan.http.request.PublishTipoffReq;
import com.cyrevan.ui.adapter.PublicTipoffAdapter;
import com.cyrevan.ui.custom.SelectPhotoDialog;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.LocationUtil;
import com.cyrevan.utils.PictureUtils;
import com.cyrevan.utils.SDCardUtils;
import com.cyrevan.utils.ShowDialogUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PublishTipoffActivity extends LActivity implements
        View.OnClickListener, BDLocationListener, MHandler.OnErroListener {

    /**
     * These are request codes for startActivityForResult. ACTION_SHARE_FROM_LOCAL is used for the
     * preview screen that opens after a camera shot, and only its OK result adds the photo.
     */
    public static final int ACTION_SHARE_FROM_CAMERA = 0x3e8;
    public static final int ACTION_SHARE_FROM_GALLERY = 0x3e9;
    public static final int ACTION_SHARE_FROM_LOCAL = 0x3ea;

    private PublicTipoffAdapter adapter;
    private LSharePreference sp;
    /**
     * This is the path the camera is told to write to. It is saved in onSaveInstanceState so that
     * it is still known if the activity is recreated before the camera result arrives.
     */
    private String cameraFilePath = "";
    /**
     * These are local file paths of the attached images, shared by reference with the adapter. A
     * grid click at a position equal to size() means "add", and any lower position is an existing
     * image.
     */
    private List<String> mSelectedImgs = new ArrayList<>();
    private File mCurPhotoFile = null;
    private TitleBar titleBar;
    private EditText contentEditText;
    private LinearLayout mLlMainRoot, mAddressLl;
    private LinearLayout mLlytTipoffContent;
    private CheckBox mAddressCb;
    private TextView addressTextView;
    private ImageView imageViewAdd;
    private TextView tvCropsType;
    private GridView gridview;

    private BoomEntity boomEntity;

    private UploadImageHandler uploadImageHandler;
    private final List<String> imageFileList = new ArrayList<>();
    /**
     * This is the id of the chosen crop type. It stays null until the user picks one from the
     * menu, and while it is null publishing is refused unless tipType is 1.
     */
    private String classId;
    private NewsHandler newsHandler;
    LocationUtil locationUtil;

    /**
     * A value of 1 selects private-message mode. In that mode no crop type is required, and the
     * text goes to URL_PRIVATEMESSAGE with action 12011 instead of URL_TIPOFF with 5006.
     */
    private int tipType;

    /**
     * These are parallel arrays from the intent. One menu index reads both of them, so they must
     * have the same order and length.
     */
    private String[] mCropsTypeNameStrings;
    private String[] mCropsTypeIdStrings;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // The saved path and list are restored before initData runs, so that the adapter it builds
        // wraps the restored list.
        if (savedInstanceState != null) {
            cameraFilePath = savedInstanceState.getString("cameraFilePath");
            mSelectedImgs = savedInstanceState
                    .getStringArrayList("mSelectedImgs");
            L.d("cameraFilePath" + cameraFilePath);
        }
        setContentView(R.layout.tipoff_publish_layout);
        initView();
        initTitleBar();
        initData();

    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mSelectedImgs;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initView() {
        mLlytTipoffContent = (LinearLayout) findViewById(R.id.llyt_tipoff_content);
        mLlMainRoot = (LinearLayout) findViewById(R.id.llyt_root);
        mAddressLl = (LinearLayout) findViewById(R.id.ll_tipoff_address);
        mAddressCb = (CheckBox) findViewById(R.id.cb_tipoff_address);

        contentEditText = (EditText) findViewById(R.id.edittext_content);
        addressTextView = (TextView) findViewById(R.id.textview_address);
        imageViewAdd = (ImageView) findViewById(R.id.imageview_add);
        tvCropsType = (TextView) findViewById(R.id.tv_crops_type);
        gridview = (GridView) findViewById(R.id.id_gridView);

        imageViewAdd.setOnClickListener(this);
        tvCropsType.setOnClickListener(this);
        mAddressLl.setOnClickListener(this);
    }

    private void initTitleBar() {
        // The title bar wraps the first child of the content frame, which is the root of the
        // inflated layout. setContentView must therefore run before this.
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("发布");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
        titleBar.initRightBtn(null, R.drawable.ic_tipoff_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishTipoff();
            }
        });
    }

    private void initData() {
        // The boom extra may be absent. doHttpPublishTipoff then takes the recipient from the
        // "uid" extra instead.
        boomEntity = (BoomEntity) getIntent().getSerializableExtra("boom");
        tipType = getIntent().getIntExtra("tipType", 0);
        mCropsTypeNameStrings = getIntent().getStringArrayExtra("cropsTypeNameStrings");
        mCropsTypeIdStrings = getIntent().getStringArrayExtra("cropsTypeIdStrings");
        sp = LSharePreference.getInstance(this);
        uploadImageHandler = new UploadImageHandler(this);
        uploadImageHandler.setOnErroListener(this);
        newsHandler = new NewsHandler(this);
        locationUtil = new LocationUtil(this);
        // Location fixes arrive in onReceiveLocation. Updates stop after the first fix that has a
        // district, or in onDestroy.
        locationUtil.start();
        uploadImageHandler.setOnErroListener(this);
        newsHandler.setOnErroListener(this);
        adapter = new PublicTipoffAdapter(this, mSelectedImgs);
        gridview.setAdapter(adapter);
        // A position equal to the list size opens the photo dialog without a delete button. Any
        // other position removes that image at once. The same listener is rebuilt wherever the
        // adapter is replaced.
        adapter.setOnImageClickListener(new PublicTipoffAdapter.OnImageClickListener() {
            @Override
            public void imageClick(int position) {
                if (position == mSelectedImgs.size()) {
                    showSelectPhotoDialog(false);
                } else {
                    mSelectedImgs.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds a dialog with camera and gallery actions. isDelete decides whether the delete action
     * is shown. Each action starts its work and then dismisses the dialog.
     */
    protected void showSelectPhotoDialog(Boolean isDelete) {
        DialogInterface.OnClickListener cameraClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPicFromCapture();
                dialog.dismiss();

            }
        };
        DialogInterface.OnClickListener photoClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPicFromGallery();
                dialog.dismiss();
            }
        };
        DialogInterface.OnClickListener deleteClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteImage();
                dialog.dismiss();
            }
        };


        SelectPhotoDialog dialog = new SelectPhotoDialog(this, cameraClickListener,
                photoClickListener);
        dialog.setDeleteButtonStatus(isDelete, deleteClickListener);
        dialog.show();
    }

    private void getPicFromCapture() {
        // Both the camera and the gallery paths require mounted external storage. Without it they
        // only show a toast.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            doTakePhotoNative();
        } else {
            Toast.makeText(this, R.string.sd_unfound, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    protected void doTakePhotoNative() {
        try {
            // mkdir creates only the last directory level, so the parent path must already exist.
            File file = new File(PictureUtils.getTakeHeadPhotoDir(this));

            if (!file.exists()) {
                file.mkdir();
            }
            mCurPhotoFile = new File(file, CommonUtil.makeCusPhotoFileName());
            // The current selection is stored as JSON in preferences before the app hands off to
            // the camera.
            saveSelectedImgs(new ChoosePicActivity.ChooseImgs(mSelectedImgs));
            Intent intent = CommonUtil.getTakePickIntent(mCurPhotoFile);

            // The path is recorded before the camera starts, so that onActivityResult and
            // onSaveInstanceState can both see it.
            cameraFilePath = mCurPhotoFile.getPath();
            startActivityForResult(intent, ACTION_SHARE_FROM_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.taker_not_found, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraFilePath", cameraFilePath);
        // The list is copied into an ArrayList because putStringArrayList takes an ArrayList, and
        // mSelectedImgs becomes a LinkedList after an empty picker result.
        outState.putStringArrayList("mSelectedImgs",
                new ArrayList<>(mSelectedImgs));
    }

    private void getPicFromGallery() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            doPickPhotoNative();
        } else {
            Toast.makeText(this, R.string.sd_unfound, Toast.LENGTH_LONG)
                    .show();
        }
    }

    protected void doPickPhotoNative() {
        Bundle b = new Bundle();
        // The current selection goes to the picker so it can show existing picks. The picker
        // returns a complete replacement list under "imgs".
        b.putSerializable("imgs", new ChoosePicActivity.ChooseImgs(mSelectedImgs));
        startActivityForResult(new Intent(this, ChoosePicActivity.class)
                .putExtras(b), ACTION_SHARE_FROM_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel from any of the three screens returns here and leaves the selection unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case ACTION_SHARE_FROM_LOCAL:
                if (resultCode == RESULT_OK) {
                    updateDataAndUI(cameraFilePath);
                }

                break;

            case ACTION_SHARE_FROM_CAMERA:
                // A camera result is not added directly. The photo is shown in
                // ShowCameraPhotoActivity first, and only an OK from that screen
                // (ACTION_SHARE_FROM_LOCAL) calls updateDataAndUI.
                if (cameraFilePath != null) {
                    startActivityForResult(new Intent(PublishTipoffActivity.this,
                            ShowCameraPhotoActivity.class).putExtra("filePath",
                            cameraFilePath), ACTION_SHARE_FROM_LOCAL);
                }
                break;
            case ACTION_SHARE_FROM_GALLERY:
                // The picker's list replaces mSelectedImgs outright, and a null list becomes an
                // empty LinkedList. A new adapter is built because the list object itself has
                // changed.
                ChoosePicActivity.ChooseImgs choosedImgs = (ChoosePicActivity.ChooseImgs) data
                        .getSerializableExtra("imgs");
                if (choosedImgs != null) {
                    mSelectedImgs = choosedImgs.getmSelectedimgs();
                }
                if (mSelectedImgs == null) {
                    mSelectedImgs = new LinkedList<>();
                }
                adapter = new PublicTipoffAdapter(PublishTipoffActivity.this, mSelectedImgs);
                gridview.setAdapter(adapter);
                adapter.setOnImageClickListener(new PublicTipoffAdapter.OnImageClickListener() {
                    @Override
                    public void imageClick(int position) {
                        if (position == mSelectedImgs.size()) {
                            showSelectPhotoDialog(false);
                        } else {
                            mSelectedImgs.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    /**
     * Appends one path, then rebuilds the adapter and its click listener around the same list.
     */
    private void updateDataAndUI(String path) {


        mSelectedImgs.add(path);
        adapter = new PublicTipoffAdapter(PublishTipoffActivity.this, mSelectedImgs);
        gridview.setAdapter(adapter);
        adapter.setOnImageClickListener(new PublicTipoffAdapter.OnImageClickListener() {
            @Override
            public void imageClick(int position) {
                if (position == mSelectedImgs.size()) {
                    showSelectPhotoDialog(false);
                } else {
                    mSelectedImgs.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_add:
                showSelectPhotoDialog(false);
                break;
            case R.id.ll_tipoff_address:

                // Unchecking shows the no-location text. Checking shows locationAdd, which stays
                // an empty string until a location fix with a district arrives.
                if (mAddressCb.isChecked()) {
                    mAddressCb.setChecked(false);
                    addressTextView.setText(getResources().getString(R.string.no_tipoff_location));
                } else {
                    mAddressCb.setChecked(true);
                    addressTextView.setText(locationAdd);
                }
                break;

            case R.id.tv_crops_type:
                ShowDialogUtils.ShowDialogWithMenu(this, null, mCropsTypeNameStrings, new
                        DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The menu index picks both the id and the name. It is also stored
                                // as the view's tag, and the success broadcast sends it as
                                // classIdPosition.
                                classId = mCropsTypeIdStrings[which];
                                tvCropsType.setText("作物种类:" + mCropsTypeNameStrings[which]);
                                tvCropsType.setTag(which);
                            }
                        });

                break;

            default:
                break;
        }

    }

    /**
     * Checks run in order: crop type (not for a private message), then text. With no images the
     * tipoff is published at once. Otherwise images are compressed off the main thread, and the
     * upload starts on the main thread through mHandler.
     */
    private void publishTipoff() {
        if (classId == null && tipType != 1) {
            T.ss("请选择作物种类");
            return;
        }
        if (TextUtils.isEmpty(contentEditText.getText().toString())) {
            T.ss("请输入内容");
            return;
        } else if (mSelectedImgs.size() == 0) {
            doHttpPublishTipoff(null);
        } else {
            showProgressDialog("请求中...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<File> files = new ArrayList<>();
                    // Each path is replaced in place by a compressed copy when the SD card is
                    // enabled. Otherwise the original file is uploaded.
                    for (int i = 0; i < mSelectedImgs.size(); i++) {
                        if (SDCardUtils.isSDCardEnable()) {
                            mSelectedImgs.set(
                                    i,
                                    PictureUtils.compressImageFromFile(mContext, mSelectedImgs.get(i)));
                        }

                        File file = new File(mSelectedImgs.get(i));
                        files.add(file);

                    }

                    Map<String, String> params = new HashMap<>();
                    // Each file becomes a JPEG part named by its file name, sent with the type
                    // parameter "1" and UTF-8 encoding.
                    params.put("type", "1");
                    List<LReqFile> lReqFiles = new ArrayList<>();
                    for (File file : files) {
                        LReqFile lReqFile = new LReqFile(file.getName(), file, LReqFileType.JPEG);
                        lReqFiles.add(lReqFile);
                    }


                    LReqEntity entity = new LReqEntity("http://img.upload.example:18080/web-imageInterface/upload.do",
                            params, null, lReqFiles, LReqEncode.UTF8);
                    // The request is passed to the main thread as the message object. mHandler
                    // ignores the what value.
                    mHandler.obtainMessage(0, entity).sendToTarget();
                }
            }).start();

        }
    }

    // Sends the prepared image upload request from the main thread
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The upload result returns to onResultHandler under the UPLOAD_IMAGE_HANDLER action.
            uploadImageHandler.request((LReqEntity) msg.obj, UploadImageHandler.UPLOAD_IMAGE_HANDLER);
        }
    };

    @Override
    public void onResultHandler(LMessage msg, int action) {
        super.onResultHandler(msg, action);
        switch (action) {
            // 5006 is the tipoff action set in doHttpPublishTipoff. Success needs a non-null
            // message and object and an arg1 of 0. On success it broadcasts the crop id and its
            // menu index, then closes the screen.
            case 5006:
                dismissProgressDialog();
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {

                    T.ss("发布成功");
                    Intent intent = new Intent("broadcast_channge_my_boom");
                    intent.putExtra("classId", classId);
                    intent.putExtra("classIdPosition", (int) tvCropsType.getTag());
                    sendBroadcast(intent);
                    finish();

                } else {
                    T.ss("发布失败");
                }
                break;
            case UploadImageHandler.UPLOAD_IMAGE_HANDLER:
                // An upload counts as successful only if it returns at least one URL. The return
                // skips dismissProgressDialog, so the dialog stays up until the publish result
                // arrives. The photo directories are cleared afterwards through a posted runnable.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    UploadImageResult uploadImageResult = (UploadImageResult) msg.getObj();
                    if (uploadImageResult.urls != null && uploadImageResult.urls.size() > 0) {
                        doHttpPublishTipoff(uploadImageResult);
                        if (SDCardUtils.isSDCardEnable()) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    PictureUtils.deleteFile(PictureUtils.getTakePhotoDir(mContext));
                                    PictureUtils.deleteFile(PictureUtils.getTakeHeadPhotoDir(mContext));
                                }
                            });
                        }
                        return;
                    }
                }
                dismissProgressDialog();
                T.ss("图片上传失败");

                break;
            // 12011 is the private-message action set in doHttpPublishTipoff. It uses the same
            // success test as 5006 but sends no broadcast.
            case 12011:
                dismissProgressDialog();
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss("发送成功");
                    finish();
                } else {
                    T.ss("发送失败");
                }
                break;
            default:
                break;
        }
    }

    private void deleteImage() {
    }


    /**
     * Serializes the selection with Gson under the preference key "choosed_imgs".
     */
    private void saveSelectedImgs(ChoosePicActivity.ChooseImgs selectedImgs) {
        Gson gson = new Gson();
        String strImgs = gson.toJson(selectedImgs);
        sp.setString("choosed_imgs", strImgs);
    }

    protected void doHttpPublishTipoff(UploadImageResult uploadImageResult) {

        // Builds the request from the form, the stored user fields and the upload result.
        String content = contentEditText.getText().toString();
        String userImage = sp.getString("user_head_url");
        String userName = sp.getString("user_name");
        String cityCode = sp.getString("city_code", "0551");
        String address = addressTextView.getText().toString();
        // The text view holds a placeholder when the address is off, so the address is blanked
        // whenever the box is unchecked.
        if (!mAddressCb.isChecked()) {
            address = "";
        }
        List<String> urls = null, minUrls = null;
        // A null result means no images were attached, so both URL lists stay null.
        if (uploadImageResult != null) {
            urls = uploadImageResult.urls;
            minUrls = uploadImageResult.minUrls;
        }
        // 私信发给 boom 的作者；按 uid 打开的个人中心带来 uid
        String params = JsonUtils.toJson(new PublishTipoffReq(boomEntity == null ? getIntent().getStringExtra("uid") : boomEntity.getUid(),
                content, userImage, userName, cityCode, address, classId, urls, minUrls));

        // The endpoint and the action code are both chosen by tipType, so each response reaches
        // the matching case in onResultHandler.
        LReqEntity entity = new LReqEntity(tipType == 1 ? Common.URL_PRIVATEMESSAGE : Common.URL_TIPOFF,
                null, params);
        newsHandler.request(entity, tipType == 1 ? 12011 : 5006);

    }


    @Override
    public void onReceiveLocation(BDLocation bdLoc) {
        bdLoc.getDistrict();
        // A null district or the literal string "null" counts as no location, and updates keep
        // running. Otherwise district, street and number are joined with no separator, and updates
        // stop.
        if (bdLoc.getDistrict() == null || "null".equalsIgnoreCase(bdLoc.getDistrict())) {
            addressTextView.setText(getResources().getString(R.string.no_tipoff_location));
        } else {
            locationAdd = bdLoc.getDistrict() + bdLoc.getStreet() + bdLoc.getStreetNumber();
            addressTextView.setText(locationAdd);
            locationUtil.stop();
        }

    }

    String locationAdd = "";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Stops location updates so their callbacks do not reach the activity after it is
        // destroyed.
        locationUtil.stop();
        super.onDestroy();
    }

    @Override
    public void work4Error(int action) {
        dismissProgressDialog();
        T.ss("发布失败");
    }

    @Override
    protected void changeRbColor(boolean b) {
        super.changeRbColor(b);
        // Night colors are applied only when b is true. A false value changes nothing here beyond
        // the base class.
        if (b) {
            mLlMainRoot.setBackgroundResource(R.color.corlor_app_bg_night);
            titleBar.setBackgroundResource(R.color.title_bar_color_night);
            mLlytTipoffContent.setBackgroundResource(R.color.boom_tipoff_view_bg);
            gridview.setBackgroundResource(R.color.boom_tipoff_view_bg);
            contentEditText.setHintTextColor(getResources().getColor(R.color.edt_textcolor_night));
            contentEditText.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
        }
    }
}
