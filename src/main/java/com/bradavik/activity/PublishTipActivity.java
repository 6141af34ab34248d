/*
 * Runs the screen for publishing a supply-and-demand post: a title, body text, a phone number,
 * picked images each with its own caption row, a channel chosen from a horizontal list, an
 * optional topic and a city. onLCreate reads intent extras and cached channels, builds the views,
 * preselects a channel and starts location once permissions are granted. Tapping publish checks
 * title and phone, then either sends the post at once or first compresses and uploads the images
 * on a worker thread, passing the upload back to the main thread through mHandler. Replies for the
 * phone lookup, the image upload and the publish call all come back through onResultHandler keyed
 * by tag, and a successful upload chains into the publish request.
 */
package com.bradavik.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.cyrevan.bean.ChannelBean;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.bean.UploadImageResult;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.handler.UploadImageHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.TipoffReq;
import com.cyrevan.http.response.ChannelListResp;
import com.cyrevan.ui.custom.TitleBar;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.LocationUtil;
import com.cyrevan.utils.PermissionsUtils;
import com.cyrevan.utils.PictureUtils;
import com.cyrevan.utils.SDCardUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.finance.finbean.FinUserBean;
import com.finance.finbean.MediaBean;
import com.finance.finhttp.response.FinLoginResp;
import com.bradavik.adapter.GxAdapter;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布供需
 */
public class PublishTipActivity extends LActivity implements View.OnClickListener, BDLocationListener {
    private EditText edtTipTitle;
    private EditText edtCont;

    private ImageView selectPhoto;
    private LinearLayout addLinear;
    /**
     * One map per image row, in row order: "name" holds the caption EditText, "value" the preview
     * ImageView and "delect" the delete button; doHttpPublishTipoff reads the captions back from
     * here.
     */
    List<Map<String, Object>> Contentlist = new ArrayList<Map<String, Object>>();
    private TitleBar titleBar;

    LocationUtil locationUtil;
    /**
     * Local paths of the images to upload, kept in step with the rows built by addView; before
     * upload each entry may be replaced by a compressed copy's path.
     */
    private ArrayList<String> mSelectedImgs = new ArrayList<String>();
    private LSharePreference sp;
    private LinearLayout mAddressLl;
    private TextView addressTextView;
    /**
     * Empty string means no known city; otherwise it is filled by a location fix or by the city
     * picker, and it is sent with the post.
     */
    private String locationAdd = "";
    private TextView centerTitle;
    private NewsHandler newsHandler;
    private UploadImageHandler uploadImageHandler;
    private TextView tvTopic;
    private UserHandler userHandler;
    private EditText etPhone;
    private HListView hListView;//标签
    private String pushName;
    /**
     * The list most recently returned by the image selector; addView copies it into mSelectedImgs.
     */
    private ArrayList<String> mCurSelectedImgs = new ArrayList<String>();
    private ArrayList<String> mAllSelectedImgs = new ArrayList<String>();
    private String cameraFilePath = "";
    private int isTopic = 0;
    private MediaBean topicBean = null;
    private LinearLayout topicLayout;
    private String topicId = "";
    /**
     * Id of the chosen topic, set from the "TopicBean" extra or from the topic picker, and sent
     * with the post.
     */
    private String classificId = "";
    private String topicTitle = "";
    private String pushChannelId = "";//频道id
    private GxAdapter gxAdapter;
    //图片插入位置:-1 追加到末尾,否则插入到最后点击的输入框之后
    private int imagIntos = -1;
    //供求发布使用的频道列表
    private List<ChannelBean> mChannelList = new ArrayList<>();

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_tip);
        // Only a recreated activity carries a bundle; a null saved list leaves the empty default
        // in place.
        if (savedInstanceState != null) {
            cameraFilePath = savedInstanceState.getString("cameraFilePath");
            ArrayList<String> savedImgs = savedInstanceState.getStringArrayList("mSelectedImgs");
            if (savedImgs != null) {
                mSelectedImgs = savedImgs;
            }
            L.d("cameraFilePath" + cameraFilePath);
        }
        // initData must run first: initView reads sp, topicTitle and mChannelList, which initData
        // sets up.
        initData();
        initView();
        initTitleBar();
        requestPermission();

    }

    /**
     * Location starts only after all three permissions are granted; on refusal locationUtil stays
     * null, which onDestroy checks for.
     */
    private void requestPermission() {
        PermissionsUtils.request(this, new PermissionsUtils.RequestCallBack() {
                    @Override
                    public void success(List<String> list) {
                        // LocationUtil is given this activity, which implements
                        // BDLocationListener, so fixes are handled by onReceiveLocation.
                        locationUtil = new LocationUtil(PublishTipActivity.this);
                        locationUtil.start();
                    }

                    @Override
                    public void failed(List<String> list) {
                        T.ss("权限被拒绝,无法获取您的位置");
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void initView() {
        centerTitle = (TextView) findViewById(R.id.center_title_txt);
        centerTitle.setText("发布供需");
        edtTipTitle = (EditText) findViewById(R.id.edittext_title);
        // The counter lives in this listener instance and counts every touch event, not taps, so
        // it fires once, when the second event arrives, and never again.
        edtTipTitle.setOnTouchListener(new View.OnTouchListener() {
            int touch_flag = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                touch_flag++;
                if (touch_flag == 2) {
                    imagIntos = 0;
                }
                // Returning false leaves the touch unconsumed, so the EditText still gets focus
                // and places the cursor as usual.
                return false;
            }
        });
        edtCont = (EditText) findViewById(R.id.edittext_cont);

        addLinear = (LinearLayout) findViewById(R.id.content_image);
        selectPhoto = (ImageView) findViewById(R.id.image_photo);
        selectPhoto.setOnClickListener(this);
        etPhone = (EditText) findViewById(R.id.et_phone);
        mAddressLl = (LinearLayout) findViewById(R.id.ll_tipoff_address);
        mAddressLl.setOnClickListener(this);
        addressTextView = (TextView) findViewById(R.id.textview_address);
        hListView = (HListView) findViewById(R.id.hListView);
        topicLayout = (LinearLayout) findViewById(R.id.topic_layout);
        topicLayout.setOnClickListener(this);
        tvTopic = (TextView) findViewById(R.id.tv_topic);
        tvTopic.setText(topicTitle);
        gxAdapter = new GxAdapter(this, mChannelList);//频道列表

        hListView.setAdapter(gxAdapter);
        initChannelData();

        // A cached phone number is shown at once; otherwise phoneHttp asks the server and the
        // 17011 branch of onResultHandler fills the field.
        String phoneStr = sp.getString("user_phone_number", "");
        if (TextUtils.isEmpty(phoneStr)) {
            phoneHttp();
        } else {
            etPhone.setText(phoneStr);
        }

        // Tapping a channel moves the adapter highlight and makes that channel the one the post is
        // sent to.
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                gxAdapter.setCurrentPosition(position);
                gxAdapter.notifyDataSetChanged();
                pushChannelId = mChannelList.get(position).getId();//频道id
                pushName = mChannelList.get(position).getChannelName();//频道name
            }
        });

        // Tapping the image area brings up the keyboard for the title field.
        addLinear.setOnClickListener(v -> openKeybord(edtTipTitle, this));
    }

    public void initData() {
        // May be null when the caller passes no channel; initChannelData then falls back to the
        // first channel.
        pushChannelId = getIntent().getStringExtra("pushChannelId");
        topicBean = (MediaBean) getIntent().getSerializableExtra("TopicBean");
        if (topicBean != null) {
            classificId = topicBean.getId();
            topicTitle = topicBean.getName();
        }
        sp = LSharePreference.getInstance(this);
        uploadImageHandler = new UploadImageHandler(this);
        newsHandler = new NewsHandler(this);
        userHandler = new UserHandler(this);

        // Channels come from a JSON string cached in preferences; with an empty cache the list
        // stays empty and no channel is preselected.
        String keyChannelJson = sp.getString("channel_comunity_gx", "");
        if (!TextUtils.isEmpty(keyChannelJson)) {
            ChannelListResp channelListResp = JsonUtils.fromJson(keyChannelJson, ChannelListResp.class);
            if (channelListResp != null) {
                mChannelList.clear();
                mChannelList.addAll(channelListResp.data);
                if (!mChannelList.isEmpty()) {
                    // The first cached channel is dropped, so it never appears in the list or gets
                    // picked.
                    mChannelList.remove(0);
                }
            }
        }
    }

    //初始化频道数据
    private void initChannelData() {
        // Stays true unless a channel matches pushChannelId, in which case the first channel is
        // chosen instead.
        boolean isTopChannel = true;
        for (int i = 0; i < mChannelList.size(); i++) {
            String id = mChannelList.get(i).getId();
            // Guards the equals call against a channel with a null id; such an entry is logged and
            // skipped. A null pushChannelId simply never matches.
            try {
                if (id.equals(pushChannelId)) {
                    gxAdapter.setCurrentPosition(i);
                    gxAdapter.notifyDataSetChanged();
                    pushChannelId = mChannelList.get(i).getId();//频道id
                    pushName = mChannelList.get(i).getChannelName();//频道name
                    isTopChannel = false;
                    break;
                }
            } catch (Exception e) {
                Log.e("tag", PublishTipActivity.class + ":" + e.toString());
            }
        }
        // Example: ids [a, b, c] with pushChannelId "b" select position 1; with "z" or null,
        // position 0 is selected and pushChannelId becomes "a". An empty list leaves pushChannelId
        // as passed in.
        if (isTopChannel && !mChannelList.isEmpty()) {
            gxAdapter.setCurrentPosition(0);
            gxAdapter.notifyDataSetChanged();
            pushChannelId = mChannelList.get(0).getId();//频道id
            pushName = mChannelList.get(0).getChannelName();//频道name
        }
    }

    private void initTitleBar() {
        ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
        // The title bar wraps the first child of the content frame, that is the root view inflated
        // by setContentView.
        titleBar = new TitleBar(this, view.getChildAt(0));
        titleBar.initLeftImg(R.drawable.back_arrow_image, null);
        titleBar.initRightBtn("发布", 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both fields share the activity window, so hiding through either window token
                // closes the keyboard.
                closeKeybord(edtTipTitle, PublishTipActivity.this);
                closeKeybord(etPhone, PublishTipActivity.this);
                publishTipoff();
            }
        });

    }

    // 发布供需
    private void publishTipoff() {
        String title = edtTipTitle.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            T.ss("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Without images no progress dialog is shown; the publish reply still calls
        // dismissProgressDialog, which this path relies on being harmless.
        if (mSelectedImgs.size() == 0) {
            doHttpPublishTipoff(null);
            return;
        }
        // The dialog stays up through upload and publish and is closed only by the upload-failure
        // branches or the publish reply.
        showProgressDialog("请求中...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                List<File> files = new ArrayList<File>();
                for (int i = 0; i < mSelectedImgs.size(); i++) {
                    // Compression runs off the main thread; with no SD card the original path is
                    // uploaded unchanged.
                    if (SDCardUtils.isSDCardEnable()) {
                        mSelectedImgs.set(i, PictureUtils.compressImageFromFile(mContext, mSelectedImgs.get(i)));
                    }
                    files.add(new File(mSelectedImgs.get(i)));
                }
                Map<String, String> params = new HashMap<String, String>();
                // Every file is sent as a JPEG part, whatever its real format, together with the
                // form field type=1.
                params.put("type", "1");
                List<LReqFile> lfiles = new ArrayList<LReqFile>();
                for (File file : files) {
                    lfiles.add(new LReqFile(file.getName(), file, LReqFileType.JPEG));
                }
                LReqEntity entity = new LReqEntity("http://img.upload.example:18080/web-imageInterface/upload.do",
                        params, null, lfiles, LReqEncode.UTF8);
                // The request is handed to the main thread, where mHandler starts the upload; the
                // reply comes back tagged UPLOAD_IMAGE_HANDLER.
                mHandler.obtainMessage(0, entity).sendToTarget();
            }
        }).start();
    }

    /**
     * Created by the field initializer while the activity is built, so it is bound to the main
     * looper; every message it gets is treated as an upload request, whatever its what value.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uploadImageHandler.request((LReqEntity) msg.obj, UploadImageHandler.UPLOAD_IMAGE_HANDLER);
        }
    };

    protected void doHttpPublishTipoff(UploadImageResult result) {
        String title = edtTipTitle.getText().toString().trim();
        String headUrl = sp.getString("user_head_url");
        String username = sp.getString("user_name");
        String areaNum = sp.getString("select_city_code", "0551");

        // Body text goes first, then each image row's caption in Contentlist order; since the list
        // holds a+1 items at step a, add(a + 1) appends.
        String locationAdd1 = locationAdd;
        String phone = etPhone.getText().toString().trim();
        List<String> centent = new LinkedList<>();
        centent.add(edtCont.getText().toString());
        for (int a = 0; a < Contentlist.size(); a++) {
            EditText cont = (EditText) Contentlist.get(a).get("name");
            String contStr = cont.getText().toString();
            centent.add(a + 1, contStr);
        }
        TipoffReq req;
        if (result != null) {
            List<String> imgUrls = result.urls;
            List<String> minimgUrls = result.minUrls;
            // Empty paths get empty URL placeholders at the same index so the URL lists line up
            // with mSelectedImgs. Example: paths [p0, "", p2] and urls [u0, u2] become [u0, "",
            // u2].
            for (int i = 0; i < mSelectedImgs.size(); i++) {
                if ("".equals(mSelectedImgs.get(i))) {
                    minimgUrls.add(i, "");
                    imgUrls.add(i, "");
                }
            }
            req = new TipoffReq(title, headUrl, username, areaNum, locationAdd1, imgUrls, minimgUrls, topicId, pushChannelId, phone, classificId);
        } else {
            // With no upload result the request is built without any image URL lists.
            req = new TipoffReq(title, headUrl, username, areaNum, locationAdd1, topicId, pushChannelId, phone, classificId);
        }
        String json = JsonUtils.toJson(req);
        newsHandler.request(new LReqEntity(Common.URL_TIPOFF, null, json), NewsHandler.PUBLISH_TIKOFF);
        Log.e("tag_fdt", Common.URL_TIPOFF + "---" + json);
    }

    /**
     * Builds one row per path in imageList1; the rows, Contentlist and mSelectedImgs are all
     * filled from index a, so imageList1 and mCurSelectedImgs must be at least as long as each
     * other's shared range.
     */
    public void addView(final List<String> imageList1, int intos) {
        addLinear.removeAllViews();
        // The row views, Contentlist and mSelectedImgs are rebuilt from this selection.
        Contentlist.clear();
        mSelectedImgs.clear();
        for (int a = 0; a < imageList1.size(); a++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Inflated without a parent, then added to addLinear at index a, so rows appear in
            // selection order; the tag records that index.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.linear_item, null);
            inflate.setTag(a);
            addLinear.addView(inflate, a);
            mSelectedImgs.add(a, mCurSelectedImgs.get(a));
            EditText edtContent = (EditText) inflate.findViewById(R.id.edittext_content);
            edtContent.setHint("请点击输入内容");
            map.put("name", edtContent);
            ImageView image = (ImageView) inflate.findViewById(R.id.image_select);
            Picasso.with(this).load("file://" + imageList1.get(a)).into(image);
            map.put("value", image);
            ImageView deleteimageView = (ImageView) inflate.findViewById(R.id.image_delet);
            map.put("delect", deleteimageView);
            RelativeLayout relImage = (RelativeLayout) inflate.findViewById(R.id.re_image);
            // Entries are added in selection order, so each index matches its row and image.
            Contentlist.add(map);
            final int finalA = a;
            // Deleting drops the image container from its layout, the path from mSelectedImgs and
            // the row from Contentlist, so neither the file nor its caption is sent later.
            deleteimageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LinearLayout addL = (LinearLayout) relImage.getParent();
                    addL.removeView(relImage);
                    // Removal is by value, so if the same path appears twice only its first entry
                    // is removed.
                    mSelectedImgs.remove(imageList1.get(finalA));
                    Contentlist.remove(map);
                }
            });
        }
        for (int s = 0; s < Contentlist.size(); s++) {
            EditText cont = (EditText) Contentlist.get(s).get("name");
            final int finalS = s;
            // Same once-only counter as the title field: the second touch event on caption s sets
            // the position just after that row, so touching row 0 gives imagIntos 1.
            cont.setOnTouchListener(new View.OnTouchListener() {
                int touch_flag = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touch_flag++;
                    if (touch_flag == 2) {
                        imagIntos = finalS + 1;
                    }
                    return false;
                }
            });
        }
    }


    protected void showSelectPhotoDialog() {
        Intent intent = new Intent(PublishTipActivity.this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        // The picker allows at most three images and offers the camera; its result comes back to
        // onActivityResult under request code 3180.
        intent.putExtra("max_select_count", 3);
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, 3180);

    }

    private void phoneHttp() {
        // An empty request body is sent; the reply carries the user's profile and is handled under
        // tag 17011.
        CommonRequest request = new CommonRequest();
        String json = JsonUtils.toJson(request);
        userHandler.request(new LReqEntity(Common.URL_QUERYUSERINFO, null, json),
                17011);
    }


    @Override
    public void onResultHandler(LMessage msg, int tag) {
        // The base handler runs first for every tag; an arg1 of 0 is what each branch below takes
        // as success.
        super.onResultHandler(msg, tag);
        switch (tag) {
            case 17011: {
                if (msg != null) {
                    // Only a successful reply with a non-empty mobile number overwrites the field;
                    // failures leave whatever the user typed.
                    if (msg.getArg1() == 0) {
                        FinLoginResp fsp = (FinLoginResp) msg.getObj();
                        FinUserBean fub = fsp.data;
                        if (fub != null) {
                            String phoneNum = fub.getMobile();
                            if (!TextUtils.isEmpty(phoneNum)) {
                                etPhone.setText(phoneNum);
                            }
                        }
                    }
                }
                break;
            }
            case NewsHandler.PUBLISH_TIKOFF: {
                dismissProgressDialog();
                // Success needs a non-null message, a response object and arg1 0; anything else
                // with a message keeps the screen open so the user can retry.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    // Tells EventBus subscribers that a post was published before this screen
                    // closes.
                    EventBus.getDefault().post(new EventBusEntity(3, "ok"));
                    Toast.makeText(this, msg.getStr(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("reward", "ok");
                    // The caller receives RESULT_OK with "reward" set to "ok".
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (msg != null) {
                    Toast.makeText(this, msg.getStr(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case UploadImageHandler.UPLOAD_IMAGE_HANDLER:// 多张图上传处理
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    UploadImageResult result = (UploadImageResult) msg.getObj();
                    // An upload counts as failed if no URLs come back, even when arg1 is 0.
                    if (result.urls != null && result.urls.size() > 0) {
                        Log.e("UploadImageResult", result.urls.toString());
                        // Sends the post with the uploaded URLs; the progress dialog stays open
                        // until that reply arrives.
                        doHttpPublishTipoff(result);
                        if (SDCardUtils.isSDCardEnable()) {
                            // Posting a Runnable skips handleMessage, so this cleanup runs on the
                            // main thread without starting another upload; it clears the photo
                            // folders after the upload has already finished.
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    PictureUtils.deleteFile(PictureUtils.getTakePhotoDir(mContext));
                                    PictureUtils.deleteFile(PictureUtils.getTakeHeadPhotoDir(mContext));
                                }
                            });
                        }
                    } else {
                        dismissProgressDialog();
                        T.ss("图片上传失败");
                    }

                } else {
                    dismissProgressDialog();
                    T.ss("图片上传失败");
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes must both match; the topic and city pickers return their own
        // codes (200 and 201) instead of RESULT_OK.
        if (requestCode == 3180 && resultCode == RESULT_OK) {
            mCurSelectedImgs = data.getStringArrayListExtra("select_result");
            // -1 means no caption or title touch has set a position yet, so the current row count
            // is passed instead.
            if (imagIntos == -1) {
                addView(mCurSelectedImgs, Contentlist.size());
            } else {
                addView(mCurSelectedImgs, imagIntos);
            }
            Log.e("tag", "imagIntos:" + imagIntos);
        }
        // Only a returned topic changes classificId and the label; a missing bean leaves the
        // current topic as is.
        if (requestCode == 200 && resultCode == 200) {
            topicBean = (MediaBean) data.getSerializableExtra("TopicBean");
            if (topicBean != null) {
                classificId = topicBean.getId();
                topicTitle = topicBean.getName();
                tvTopic.setText(topicTitle);
            }
        }
        if (requestCode == 201 && resultCode == 201) {
            String cityname = data.getStringExtra("cityName");
            if (!TextUtils.isEmpty(cityname)) {
                // Names without the city suffix get it appended and spaces removed; names that
                // already contain it are kept as given. Example: "Foo Bar" becomes "FooBar市".
                if (!cityname.contains("市")) {
                    locationAdd = (cityname + "市").replace(" ", "");
                } else {
                    locationAdd = cityname;
                }
                addressTextView.setText(locationAdd);
            } else {
                locationAdd = "";
                addressTextView.setText("暂无位置信息");
            }
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A fix with a city shows province plus city and stops updates after that first usable
        // fix.
        if (!TextUtils.isEmpty(location.getCity())) {
            locationAdd = location.getProvince() + location.getCity();
            addressTextView.setText(locationAdd);
            Log.e("tag_addr", locationAdd + " --- " + location.getAddrStr() + " --- " + location.getDistrict());
            locationUtil.stop();
        } else {
            // A fix without a city clears the address but leaves location running, so a later fix
            // can still fill it in.
            locationAdd = "";
            addressTextView.setText("暂无位置信息");
        }
    }

    @Override
    protected void onDestroy() {
        // locationUtil is null when the location permissions were refused, since it is only
        // created in requestPermission's success callback.
        if (locationUtil != null) {
            locationUtil.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_photo:
                // The selector opens only once camera and storage access are all granted.
                PermissionsUtils.request(this, new PermissionsUtils.RequestCallBack() {
                    @Override
                    public void success(List<String> list) {
                        //相册
                        showSelectPhotoDialog();
                    }

                    @Override
                    public void failed(List<String> list) {
                        T.ss("权限被拒绝,无法使用此功能");
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;
            case R.id.ll_tipoff_address:
                Intent addressIntent = new Intent(this, LocationActivity.class);
                // The current city is passed to the picker, whose answer comes back under request
                // code 201.
                addressIntent.putExtra("city_name", locationAdd);
                startActivityForResult(addressIntent, 201);
                break;
            case R.id.topic_layout:
                Intent intent = new Intent(this, TopicListActivity.class);
                startActivityForResult(intent, 200);
                break;
            default:
                break;
        }
    }

    public static void openKeybord(EditText mEditText, Context mContext) {
        // Asks the input method to show the keyboard for the field, then toggles a forced show.
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window holding the field; flag 0 adds no extra conditions.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public static boolean isSoftInputShow(Activity activity) {
        // True only when the window has a decor view, the input method reports an active view and
        // some view holds focus; it is inferred from these, not measured from the keyboard itself.
        return activity.getWindow().peekDecorView() != null
                && ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()
                && activity.getWindow().getCurrentFocus() != null;
    }
}
