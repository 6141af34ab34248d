/*
 * Builds and submits a publish form made of title, description, contact phone, work type, optional
 * source platform, channel, optional amount, price, expiry date and an optional image. onLCreate
 * starts three lookups. Their replies come back through onResultHandler, matched by request code,
 * and fill the type, platform and channel lists that the pickers and publish() read. publish()
 * checks the form, then either sends the post at once or compresses the image on a worker thread.
 * The upload request goes to mHandler, and a successful upload reply calls doHttpPublishTipoff
 * with the returned URLs. selectImages is shared by the photo grid adapter, the picker callbacks
 * and the upload, and an empty string in it stands for the unfilled slot.
 */
package com.cyrevan.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEncode;
import com.LBase.entity.LReqEntity;
import com.LBase.entity.LReqFile;
import com.LBase.entity.LReqFileType;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.ChannelBean;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.bean.TipoffPlatBean;
import com.cyrevan.bean.UploadImageResult;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.CommunityChannelHandler;
import com.cyrevan.http.handler.NewsHandler;
import com.cyrevan.http.handler.UploadImageHandler;
import com.cyrevan.http.request.CommunityChannelReq;
import com.cyrevan.http.request.TipoffReq;
import com.cyrevan.http.response.ChannelListResp;
import com.cyrevan.http.response.TipoffPlatResp;
import com.cyrevan.http.response.TipoffThemeResp;
import com.cyrevan.ui.custom.BottomSheet;
import com.cyrevan.ui.custom.wheelview.ScreenInfo;
import com.cyrevan.ui.custom.wheelview.WheelMain;
import com.cyrevan.utils.DateUtil;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.LocationUtil;
import com.cyrevan.utils.PermissionsUtils;
import com.cyrevan.utils.PictureUtils;
import com.cyrevan.utils.SDCardUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.finance.finbean.MediaBean;
import com.finance.finhttp.handler.MediaHandler;
import com.bradavik.adapter.PublishAddPhotoAdapter;
import com.bradavik.adapter.PublishChannelAdapter;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own click listener for the title bar and form views. It also receives
 * location fixes and gets add and remove callbacks from the photo grid adapter.
 */
public class PublishActivity extends LActivity implements View.OnClickListener, BDLocationListener, PublishAddPhotoAdapter.onClickListener {

    private ImageButton ib_title_left;
    private TextView publishTv, timeTv, typeTv, platFormTv;
    private EditText titleEdit, amountEdit, priceEdit, phoneEdit, contentEdit;
    private RecyclerView addPhotoRecyclerView, channelRecyclerView;
    /**
     * Both lists stay null until their lookup replies with arg1 0. Until then, tapping the type or
     * platform field does nothing.
     */
    private List<TipoffPlatBean> platBeans;
    private List<MediaBean> typeBeans;
    private MediaHandler mediaHandler;
    private UploadImageHandler uploadImageHandler;
    private NewsHandler newsHandler;
    private PublishAddPhotoAdapter adapter;
    private PublishChannelAdapter publishChannelAdapter;

    /**
     * publish() fills these form values and doHttpPublishTipoff reads them later, possibly after
     * an upload round trip. sourcePlatId is only assigned when a platform has been picked.
     */
    private String topicTitle, channelId, content, phone, classificId, sourcePlatId, amount, price;
    /**
     * Placeholder entry in selectImages. onRemove puts it back when the list lacks it, and
     * onActivityResult drops it once a real path has been added.
     */
    private final String EMPTY_STRING = "";
    private List<String> selectImages = new ArrayList<>();
    /**
     * Zero means no acceptable expiry date has been chosen, and publish() refuses to continue
     * while it is zero.
     */
    private long expireTime = 0l;
    // 在主线程发起图片上传请求
    Handler mHandler = new Handler() {
        // This runs on the thread that created the handler, so the upload request starts there
        // rather than on the worker thread that built it.
        public void handleMessage(Message msg) {
            uploadImageHandler.request((LReqEntity) msg.obj, UploadImageHandler.UPLOAD_IMAGE_HANDLER);
        }
    };
    LocationUtil locationUtil;
    /**
     * -1 means nothing chosen yet. Otherwise this is an index into platBeans, set only by the
     * platform bottom sheet.
     */
    private int curPlatFormPosition = -1;
    /**
     * -1 means no type chosen. Otherwise this is an index into typeBeans, set only by the type
     * bottom sheet.
     */
    private int curTypePosition = -1;
    /**
     * This list is shared with PublishChannelAdapter, so entries added in onResultHandler show up
     * after notifyDataSetChanged.
     */
    private List<ChannelBean> channelBeans = new ArrayList<>();
    String locationAdd;


    /**
     * Each row's "name" entry is read as an EditText by doHttpPublishTipoff, and its text is
     * placed after the main description.
     */
    List<Map<String, Object>> Contentlist = new ArrayList<>();


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_left:
                onBackPressed();
                break;
            case R.id.timeTv:
                timePicker();
                break;
            case R.id.typeTv:
                // The sheet items are built in the same order as typeBeans, so the clicked index
                // can be used directly to look up the chosen bean.
                if (typeBeans != null) {
                    List<BottomSheet.BaseItem> items = new ArrayList();
                    for (MediaBean itemInfo : typeBeans) {
                        items.add(new BottomSheet.BaseItem(itemInfo.getName(), itemInfo.getImage()));
                    }
                    new BottomSheet.Builder(this).addItems(items).setOnSheetItemClickListener((dlg, index, entity) -> {
                        dlg.dismiss();
                        curTypePosition = index;
                        typeTv.setText(typeBeans.get(index).getName());
                    }).build().show();
                }
                break;
            case R.id.platFormTv:
                // This mirrors the type picker. Platform items carry an empty image string because
                // only the name is shown.
                if (platBeans != null) {
                    List<BottomSheet.BaseItem> items = new ArrayList();
                    for (TipoffPlatBean itemInfo : platBeans) {
                        items.add(new BottomSheet.BaseItem(itemInfo.getName(), ""));
                    }
                    new BottomSheet.Builder(this).addItems(items).setOnSheetItemClickListener((dlg, index, entity) -> {
                        dlg.dismiss();
                        curPlatFormPosition = index;
                        platFormTv.setText(platBeans.get(index).getName());
                    }).build().show();
                }
                break;
            case R.id.publishTv:
                publish();
                break;
        }
    }

    /**
     * This is the image limit. showSelectPhotoDialog passes MAX_SELECT minus the filled slots to
     * the selector, so with one slot selectImages holds either the placeholder or a single path.
     */
    private final int MAX_SELECT = 1;

    /**
     * The checks run in a fixed order: title, description, phone, type, channel, price, expiry.
     * The first failure shows a toast and returns before any request is sent. Platform and amount
     * may be left empty.
     */
    private void publish() {
        topicTitle = titleEdit.getText().toString().trim();
        if (topicTitle.isEmpty()) {
            T.ss("请输入标题");
            return;
        }
        content = contentEdit.getText().toString().trim();
        if (content.isEmpty()) {
            T.ss("请输入详情描述");
            return;
        }
        phone = phoneEdit.getText().toString().trim();
        if (phone.isEmpty()) {
            T.ss("请输入联系方式");
            return;
        }
        if (curTypePosition == -1) {
            T.ss("请选择作品类型");
            return;
        } else {
            // typeBeans cannot be null here, because curTypePosition only changes inside the sheet
            // built from that list.
            classificId = typeBeans.get(curTypePosition).getId();
        }
        if (curPlatFormPosition != -1) {
            sourcePlatId = platBeans.get(curPlatFormPosition).getId();
        }
        if (channelBeans.isEmpty()) {
            T.ss("请选择频道");
            return;
        }
        // The channel comes from the adapter's current position, which onResultHandler sets to 0
        // when the channel list arrives.
        channelId = channelBeans.get(publishChannelAdapter.getCurrentPosition()).getId();
        amount = amountEdit.getText().toString().trim();
        price = priceEdit.getText().toString().trim();
        if (price.isEmpty()) {
            T.ss("请输入价格");
            return;
        }
        if (expireTime == 0) {
            T.ss("请选择有效时间");
            return;
        }
        // This dialog stays up until the publish reply or a failed upload calls
        // dismissProgressDialog.
        showProgressDialog("请求中...");
        // Slot 0 is empty only while the list is just the placeholder, so no image is uploaded and
        // the post goes out with null image lists.
        if (selectImages.get(0).isEmpty()) {
            doHttpPublishTipoff(null);
        } else {
            // Compression and file building run off the UI thread. Each selectImages entry is
            // replaced with its compressed path, so the list holds those paths from here on.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<File> files = new ArrayList<>();
                    for (int i = 0; i < selectImages.size(); i++) {
                        if (SDCardUtils.isSDCardEnable()) {
                            //压缩图片
                            selectImages.set(i, PictureUtils.compressImageFromFile(mContext, selectImages.get(i)));
                        }

                        // When external storage is unavailable, the original path is uploaded
                        // without compression.
                        files.add(new File(selectImages.get(i)));
                    }
                    Map<String, String> parm = new HashMap<String, String>();
                    parm.put("type", "1");

                    List<LReqFile> fileList = new ArrayList<LReqFile>();
                    for (File file : files) {
                        LReqFile f = new LReqFile(file.getName(), file, LReqFileType.JPEG);
                        fileList.add(f);
                    }
                    LReqEntity reqEntity = new LReqEntity("http://img.example:18080/web-imageInterface/upload.do", parm, null, fileList, LReqEncode.UTF8);
                    // The request built here is passed as msg.obj with what 0. The upload reply
                    // later arrives in onResultHandler under UPLOAD_IMAGE_HANDLER.
                    mHandler.obtainMessage(0, reqEntity).sendToTarget();//交给主线程上传
                }
            }).start();

        }
    }

    /**
     * 时间选择器
     */
    private void timePicker() {
        View timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(this);
        final WheelMain wheelMain = new WheelMain(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        // The wheels start at today's date, and the Calendar.MONTH value is passed as is.
        wheelMain.initDateTimePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        new AlertDialog.Builder(this).setTitle("选择时间").setView(timepickerview).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String time = wheelMain.getTime();
                // The picked text is parsed with the pattern yyyy-MM-dd. Any result earlier than
                // the current instant resets expireTime to 0, so publish() keeps blocking until a
                // later date is chosen.
                expireTime = DateUtil.getLongTimeByDate(time, "yyyy-MM-dd");
                if (expireTime < System.currentTimeMillis()) {
                    expireTime = 0;
                    T.ss("请选择正确的日期~");
                } else {
                    timeTv.setText(wheelMain.getTime());
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }


    /**
     * The reply is handled in onResultHandler under code 10028 and fills typeBeans.
     */
    private void tipoffThemeHttp() {
        String json = JsonUtils.toJson(new CommonRequest());
        LReqEntity reqEntity = new LReqEntity(Common.URL_TIPOFFTHEME, null, json);
        mediaHandler.request(reqEntity, 10028);
    }

    /**
     * The reply is handled in onResultHandler under code 10029 and fills platBeans.
     */
    private void getTipoffPlat() {
        String json = JsonUtils.toJson(new CommonRequest());
        LReqEntity reqEntity = new LReqEntity(Common.URL_QUERYTIPOFFPLATLIST, null, json);
        mediaHandler.request(reqEntity, 10029);
    }


    /**
     * This handler is created locally with the activity as its receiver, so its reply still
     * reaches onResultHandler under COMMUNITY_CHANNEL_LIST.
     */
    private void gxHttp() {
        CommunityChannelHandler communityHandler = new CommunityChannelHandler(this);
        CommunityChannelReq request = new CommunityChannelReq();
        String json = JsonUtils.toJson(request);
        LReqEntity reqEntity = new LReqEntity(Common.URL_COMMUNITY_CHANEL, null, json);
        communityHandler.request(reqEntity, CommunityChannelHandler.COMMUNITY_CHANNEL_LIST);
    }


    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish);
        initView();
        // The handlers must exist before the lookups below are sent. uploadImageHandler and
        // newsHandler are used later by mHandler and doHttpPublishTipoff.
        mediaHandler = new MediaHandler(this);
        uploadImageHandler = new UploadImageHandler(this);
        newsHandler = new NewsHandler(this);
        // These three lookups are sent one after another without waiting. Their replies may arrive
        // in any order, and each one fills only its own list.
        tipoffThemeHttp();
        getTipoffPlat();
        gxHttp();
        requestPermission();
    }

    private void initView() {
        ib_title_left = findViewById(R.id.ib_title_left);
        ib_title_left.setOnClickListener(this);
        publishTv = findViewById(R.id.publishTv);
        timeTv = findViewById(R.id.timeTv);
        timeTv.setOnClickListener(this);
        publishTv.setOnClickListener(this);
        typeTv = findViewById(R.id.typeTv);
        typeTv.setOnClickListener(this);
        platFormTv = findViewById(R.id.platFormTv);
        platFormTv.setOnClickListener(this);

        titleEdit = findViewById(R.id.titleEdit);
        amountEdit = findViewById(R.id.amountEdit);
        priceEdit = findViewById(R.id.priceEdit);
        phoneEdit = findViewById(R.id.phoneEdit);
        contentEdit = findViewById(R.id.contentEdit);

        addPhotoRecyclerView = findViewById(R.id.addPhotoRecyclerView);
        // The placeholder is added before the adapter is created, so the grid starts with one
        // empty entry.
        selectImages.add(EMPTY_STRING);
        channelRecyclerView = findViewById(R.id.channelRecyclerView);
        channelRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        publishChannelAdapter = new PublishChannelAdapter(this, channelBeans);
        channelRecyclerView.setAdapter(publishChannelAdapter);
        addPhotoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PublishAddPhotoAdapter(this, selectImages);
        addPhotoRecyclerView.setAdapter(adapter);
        adapter.setOnClickListener(this);
        // When a stored number exists, the field is filled and locked, and publish() reads it from
        // the field like a typed value.
        String phone = LSharePreference.getInstance(this).getString("user_phone_number");
        if (phone != null) {
            phoneEdit.setEnabled(false);
            phoneEdit.setText(phone);
        }
    }


    @Override
    public void onResultHandler(LMessage msg, int what) {
        super.onResultHandler(msg, what);
        switch (what) {
            case CommunityChannelHandler.COMMUNITY_CHANNEL_LIST:
                // Channels are appended, and a non-empty list selects the first entry so publish()
                // always has a valid adapter position.
                if (msg != null && msg.getCode() != null && !TextUtils.isEmpty(msg.getCode())) {
                    channelBeans.addAll(((ChannelListResp) msg.getObj()).data);
                    if (!channelBeans.isEmpty()) {
                        channelId = channelBeans.get(0).getId();
                        publishChannelAdapter.setCurrentPosition(0);
                    }
                    publishChannelAdapter.notifyDataSetChanged();
                }
                break;
            case 10028:
                // For these lookups a reply counts as successful only when it carries an object
                // and arg1 is 0. Otherwise the list stays as it was.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    TipoffThemeResp resp = (TipoffThemeResp) msg.getObj();
                    typeBeans = resp.data.getTipoffTheme();
                }
                break;
            case 10029:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    TipoffPlatResp resp = (TipoffPlatResp) msg.getObj();
                    platBeans = resp.getData();
                }
                break;
            case NewsHandler.PUBLISH_TIKOFF:
                dismissProgressDialog();
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    // On success the activity posts an EventBus event with code 3, returns
                    // RESULT_OK with a "reward" extra, and closes.
                    EventBus.getDefault().post(new EventBusEntity(3, "ok"));
                    Toast.makeText(this, msg.getStr(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("reward", "ok");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(this, msg.getStr(), Toast.LENGTH_SHORT).show();
                }
                break;
            case UploadImageHandler.UPLOAD_IMAGE_HANDLER:
                // Only a reply with at least one URL goes on to publish. Its return skips the
                // failure toast below, and any other upload reply dismisses the dialog and reports
                // failure.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    UploadImageResult result = (UploadImageResult) msg.getObj();
                    if (result.urls != null && result.urls.size() > 0) {
                        Log.e("UploadImageResult", result.urls.toString());
                        doHttpPublishTipoff(result);
                        if (SDCardUtils.isSDCardEnable()) {
                            // Deleting the photo directories is queued on mHandler, so it runs
                            // after this callback returns and after the publish request has been
                            // built from the URLs.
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
        }
    }


    private void requestPermission() {
        PermissionsUtils.request(this, new PermissionsUtils.RequestCallBack() {
            @Override
            public void success(List<String> allList) {
                // Location updates start only after the location and storage permissions are
                // granted. Fixes are delivered to onReceiveLocation.
                locationUtil = new LocationUtil(PublishActivity.this);
                locationUtil.start();
            }

            @Override
            public void failed(List<String> allList) {
                T.ss("权限被拒绝,无法获取您的位置");
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * This builds the publish request. A null result means no image, and a non-null result
     * supplies the uploaded URLs and thumbnail URLs.
     */
    private void doHttpPublishTipoff(UploadImageResult result) {
        LSharePreference preference = LSharePreference.getInstance(this);
        String userHeadIconUrl = preference.getString("user_head_url");
        String userName = preference.getString("user_name");
        // "0551" is used when no city code has been stored.
        String cityCode = preference.getString("select_city_code", "0551");
        // locationAdd stays null until the first location fix arrives.
        String location = locationAdd;
        String contents = content;

        // 拼接内容
        List<String> contentList = new LinkedList<>();
        // The main description goes first, and each extra row is inserted at p + 1 so the rows
        // keep their order after it.
        contentList.add(contents);

        for (int p = 0; p < Contentlist.size(); p++) {
            contentList.add(p + 1, ((EditText) Contentlist.get(p).get("name")).getText().toString());
        }

        TipoffReq tipoffReq = null;
        String json = null;
        if (result != null) {
            List<String> imageUrls = result.urls;
            List<String> minUrls = result.minUrls;
            // An empty string is inserted into both URL lists at each index where selectImages
            // holds the placeholder, so the lists line up with the slots. For example, slots [a,
            // ""] with urls [u] become urls [u, ""].
            for (int j = 0; j < selectImages.size(); j++) {
                if (EMPTY_STRING.equals(selectImages.get(j))) {
                    minUrls.add(j, "");
                    imageUrls.add(j, "");
                }
            }
            tipoffReq = new TipoffReq(contents, userHeadIconUrl, userName, cityCode, location, imageUrls, minUrls, "", channelId, phone, classificId, topicTitle, sourcePlatId, amount, price, String.valueOf(expireTime));
        } else {
            tipoffReq = new TipoffReq(contents, userHeadIconUrl, userName, cityCode, location, null, null, "", channelId, phone, classificId, topicTitle, sourcePlatId, amount, price, String.valueOf(expireTime));
        }
        json = JsonUtils.toJson(tipoffReq);


        LReqEntity reqEntity = new LReqEntity(Common.URL_TIPOFF, null, json);
        newsHandler.request(reqEntity, NewsHandler.PUBLISH_TIKOFF);
        Log.e("tag_fdt", Common.URL_TIPOFF + "---" + json);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The first fix that has a city sets province plus city and stops updates. A fix without a
        // city sets an empty string and keeps listening.
        if (!TextUtils.isEmpty(location.getCity())) {
            locationAdd = location.getProvince() + location.getCity();
            Log.e("tag_addr", locationAdd + " --- " + location.getAddrStr() + " --- " + location.getDistrict());
            locationUtil.stop();
        } else {
            locationAdd = "";
        }
    }

    @Override
    protected void onDestroy() {
        // locationUtil is null when the location permission was refused, so it is stopped only if
        // it was started.
        if (locationUtil != null) {
            locationUtil.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onRemove(int position) {
        selectImages.remove(position);
        if (!selectImages.contains(EMPTY_STRING)) {
            selectImages.add(EMPTY_STRING);
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onAdd() {
        PermissionsUtils.request(this, new PermissionsUtils.RequestCallBack() {
            @Override
            public void success(List<String> allList) {
                showSelectPhotoDialog();
            }

            @Override
            public void failed(List<String> allList) {
                T.ss("权限被拒绝,无法使用此功能");
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected void showSelectPhotoDialog() {
        int num = 0;
        // This counts real paths, skipping the placeholder. With no image chosen, num is 0 and the
        // selector allows MAX_SELECT images.
        for (String image :
                selectImages) {
            if (!image.isEmpty()) {
                num++;
            }
        }
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        // max number of images to be selected
        intent.putExtra("selector_max_image_number", MAX_SELECT - num);
        // min size of image which will be shown; to filter tiny images (mainly icons)
        intent.putExtra("selector_min_image_size", 100000);
        // show camera or not
        intent.putExtra("selector_show_camera", true);


        // Request code 3180 is matched in onActivityResult to collect the chosen paths.
        startActivityForResult(intent, 3180);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3180) {

            // Get the result list of select image paths
            if (resultCode == RESULT_OK) {

                // This assumes a RESULT_OK reply carries this extra; it is read without a null
                // check.
                ArrayList<String> selectedImages = data.getStringArrayListExtra("selector_results");

                // The chosen paths are appended, then the first placeholder is removed once there
                // is more than one entry. For example, [""] plus [p] becomes ["", p] and then [p].
                selectImages.addAll(selectedImages);
                if (selectImages.size() > 1) {
                    selectImages.remove(EMPTY_STRING);
                }
                adapter.notifyDataSetChanged();
            }

        }
    }

}
