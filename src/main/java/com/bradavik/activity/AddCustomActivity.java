/*
 * Lets the user create a keyword subscription, or edit one passed in the launching Intent, and
 * then submits it as JSON through AddCustomHandler. Keywords collect in keyPhasesList, which a
 * horizontal list shows. Type, area and channel choices come back from picker activities through
 * onActivityResult and are held as text in TextViews; channel ids are kept separately in
 * channelId. The title and content checkboxes fold into the integer tag. On confirm, a stored
 * membership flag decides between submitting and a membership dialog. doHttp validates the form,
 * marks empty sections with an alternate background, and picks the modify or add endpoint from
 * modifyMake; a successful reply broadcasts an intent and closes the screen.
 */
package com.bradavik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.MyCustomBean;
import com.cyrevan.common.Common;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.handler.AddCustomHandler;
import com.cyrevan.http.request.AddCustomReq;
import com.cyrevan.http.request.ModifyCustomReq;
import com.cyrevan.ui.custom.MyDialog1;
import com.cyrevan.utils.JsonOrListUtils;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.ListStrUtils;
import com.finance.finbean.ChannelDtoBean;
import com.bradavik.adapter.KeyAdapter;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddCustomActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {

    private ImageView imageBack;
    private AddCustomHandler addCustomHandler;
    private TextView tvTitle;
    private ImageView btnMoreLayout;
    private LinearLayout moreLayout;
    private EditText edtTitle;
    private EditText edtKey;
    private RelativeLayout relType;
    private TextView tvType;
    private RelativeLayout relArea;
    private TextView tvArea;

    private RelativeLayout relRange;
    private TextView tvRange;
    private TextView tvSure;
    private MyCustomBean customBean;
    private String customId;
    private KeyAdapter keyAdapter;
    private RelativeLayout checkLayout;
    private LinearLayout titleLayout;
    private LinearLayout keyLayout;
    private LSharePreference sp;
    private CheckBox btnTitle;
    private CheckBox btnContent;
    /**
     * Read from the "modify_make" extra with a default of 1. A value of 1 sends the modify
     * request, which reads the id from customBean; any other value sends the add request.
     */
    private int modifyMake;

    //跳转回传参数常量
    public static final int TYPE_REQUEST = 1001;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     * AREA_RESULT plays the same role as the other two despite its name.
     */
    public static final int RANGE_REQUEST = 1002;
    public static final int AREA_RESULT = 1000;

    /**
     * Channel ids sent with the request. When editing, they are appended from customBean's
     * channels; when the channel picker returns a non-empty id string, the whole list is replaced.
     */
    public List<String> channelId = new ArrayList<>();
    private TextView keyBtn;
    private HListView hListView;

    /**
     * Search-scope code derived from the two checkboxes by initTag: 1 is title only, 2 is content
     * only, 3 is both and 0 is neither. It starts at 3 for a new subscription, and 0 blocks
     * submission in doHttp.
     */
    private int tag = 3; //Tag的类型
    /**
     * Backing list of KeyAdapter. It is changed in place (add, remove, addAll) followed by
     * notifyDataSetChanged, so it must stay the same instance the adapter was built with.
     */
    private List<String> keyPhasesList = new ArrayList<>();

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_custom);
        sp = LSharePreference.getInstance(this);

        // initData runs first because initView reads customBean to choose between edit and create
        // mode.
        initData();
        initView();
    }

    public void initData() {
        addCustomHandler = new AddCustomHandler(this);
        addCustomHandler.setOnErroListener(this);

        // Null when the screen is opened to create a subscription; non-null puts initView into
        // edit mode.
        customBean = (MyCustomBean) getIntent().getSerializableExtra("mycustom");

        //表示修改还是创建：1 为修改
        modifyMake = getIntent().getIntExtra("modify_make", 1);
    }

    public void initView() {
        imageBack = (ImageView) findViewById(R.id.fBack);
        imageBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        //更多按钮
        btnMoreLayout = (ImageView) findViewById(R.id.btn_more_layout);
        btnMoreLayout.setOnClickListener(this);
        moreLayout = (LinearLayout) findViewById(R.id.more_layout);

        edtTitle = findViewById(R.id.edittext_title);
        edtKey = findViewById(R.id.edittext_key);
        relType = findViewById(R.id.rel_type);
        relType.setOnClickListener(this);
        tvType = findViewById(R.id.tv_type);
        relArea = findViewById(R.id.rel_area);
        relArea.setOnClickListener(this);
        tvArea = findViewById(R.id.tv_area);

        relRange = findViewById(R.id.rel_range);
        relRange.setOnClickListener(this);
        tvRange = findViewById(R.id.tv_range);

        tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        //tag
        btnTitle = findViewById(R.id.checkbox_title);
        btnContent = findViewById(R.id.checkbox_content);
        checkLayout = findViewById(R.id.check_layout);
        titleLayout = findViewById(R.id.title_layout);
        keyLayout = findViewById(R.id.key_layout);

        //keyWord
        keyBtn = findViewById(R.id.btn_key);
        hListView = findViewById(R.id.hListView);
        keyBtn.setOnClickListener(this);
        //动态增加keyWord
        keyAdapter = new KeyAdapter(this, keyPhasesList);
        hListView.setAdapter(keyAdapter);
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a keyword chip removes it; position indexes straight into keyPhasesList.
                keyPhasesList.remove(position);
                keyAdapter.notifyDataSetChanged();
            }
        });

        //keyTitle监听
        edtTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!TextUtils.isEmpty(edtTitle.getText().toString().trim())) {
                        //标题不为空时恢复正常背景
                        titleLayout.setBackgroundResource(com.aiBidding.R.drawable.class_head_bg);
                    }
                }
                // Returning false lets the editor's default Next handling still run after the
                // background is reset.
                return false;
            }
        });
        //键盘完成时添加关键词
        edtKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!TextUtils.isEmpty(edtKey.getText().toString().trim())) {
                        initkeyPhases();
                    }
                }
                // Returning false lets the default Done handling still run after the keyword is
                // added.
                return false;
            }
        });
        // Edit mode fills every field from customBean. A picker TextView shows "不限" when its list
        // is null or empty, and doHttp treats that exact text as an empty filter.
        if (customBean != null) {
            tvTitle.setText("修改关键字订阅");
            edtTitle.setText(customBean.getCustomTitle());

            //修改切换key
            List<String> keyPhases = customBean.getKeyPhases();
            if (keyPhases != null && keyPhases.size() > 0) {
                keyPhasesList.addAll(keyPhases);
                keyAdapter.notifyDataSetChanged();
            } else {
                keyAdapter.notifyDataSetChanged();
            }

            //Type:不限或者选中
            List<String> articlestatus = customBean.getArticlestatus();
            if (articlestatus != null && articlestatus.size() > 0) {
                tvType.setText(ListStrUtils.List2Str(articlestatus));
            } else {
                tvType.setText("不限");
            }

            //频道（选中或者不限）
            List<ChannelDtoBean> channelDto = customBean.getChannelDto();
            if (channelDto != null && channelDto.size() > 0) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < channelDto.size(); i++) {
                    list.add(channelDto.get(i).getChannelName());
                    // Names go to the display while ids are appended to channelId in the same
                    // order; channelId is not cleared first.
                    channelId.add(channelDto.get(i).getId());
                }
                tvRange.setText(ListStrUtils.List2Str(list));
            } else {
                tvRange.setText("不限");
            }
            //不限或者地址显示
            List<String> region = customBean.getRegion();
            if (region != null && region.size() > 0) {
                tvArea.setText(ListStrUtils.List2Str(region));
            } else {
                tvArea.setText("不限");
            }
            // The stored tag restores the checkbox states. The change listeners are attached only
            // after this block, so these setChecked calls do not run initTag. For a stored value
            // outside 1 to 3, both boxes are unchecked but tag keeps that value until a box is
            // toggled.
            tag = customBean.getTag();
            if(tag==1){
                btnTitle.setChecked(true);
                btnContent.setChecked(false);
            }else if(tag==2){
                btnTitle.setChecked(false);
                btnContent.setChecked(true);
            }else if(tag==3){
                btnTitle.setChecked(true);
                btnContent.setChecked(true);
            }else{
                btnTitle.setChecked(false);
                btnContent.setChecked(false);
            }

        } else {
            tvTitle.setText("添加关键字订阅");
        }
        btnTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                initTag();
            }
        });
        btnContent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                initTag();
            }
        });
    }

    /**
     * Later checks override earlier ones. With both boxes checked, tag goes 1, then 2, then 3;
     * with neither checked, only the last check fires and sets 0.
     */
    private void initTag() {
        if (btnTitle.isChecked()) {
            tag = 1;
        }
        if (btnContent.isChecked()) {
            tag = 2;
        }
        if (btnTitle.isChecked() && btnContent.isChecked()) {
            tag = 3;
        }
        if (!btnTitle.isChecked() && !btnContent.isChecked()) {
            tag = 0;
        }
    }

    //推加key
    private void initkeyPhases() {
        // Duplicates are found by exact, case-sensitive equality on the trimmed text; a duplicate
        // only shows a toast. The input field is cleared in every case, including empty input.
        String trim = edtKey.getText().toString().trim();
        if (!TextUtils.isEmpty(trim)) {
            boolean flag = true;

            for (int i = 0; i < keyPhasesList.size(); i++) {

                if (keyPhasesList.get(i).equals(trim)) {
                    flag = false;
                    break;
                }
            }

            if (flag) {
                keyPhasesList.add(trim);
                keyAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(mContext, "已添加过该关键字", Toast.LENGTH_SHORT).show();
            }

            // Once the list holds at least one keyword, it is shown and the keyword section's
            // error background is reset.
            int size = keyPhasesList.size();
            if (size > 0) {
                hListView.setVisibility(View.VISIBLE);
                keyLayout.setBackgroundResource(com.aiBidding.R.drawable.class_head_bg);
            }
        } else {
            Toast.makeText(mContext, "请输入关键字", Toast.LENGTH_SHORT).show();
        }
        edtKey.setText("");
    }

    //提交订阅
    public void doHttp() {
        // Backgrounds are updated before validation so that every invalid section is marked at
        // once, not just the first one the toast reports. Validation then checks the title, then
        // for at least one keyword, then for a non-zero tag.
        int size = keyPhasesList.size();
        if (size > 0) {
            hListView.setVisibility(View.VISIBLE);
            keyLayout.setBackgroundResource(com.aiBidding.R.drawable.class_head_bg);
        } else {
            keyLayout.setBackgroundResource(com.aiBidding.R.drawable.class_head_bg1);
        }

        if (tag == 0) {
            checkLayout.setBackgroundResource(com.aiBidding.R.drawable.class_head_bg1);
        } else {
            checkLayout.setBackgroundResource(com.aiBidding.R.drawable.class_head_bg);
        }
        String title = edtTitle.getText().toString().trim();

        //标题为空时标记布局
        if (TextUtils.isEmpty(title)) {
            titleLayout.setBackgroundResource(com.aiBidding.R.drawable.class_head_bg1);
        } else {
            titleLayout.setBackgroundResource(com.aiBidding.R.drawable.class_head_bg);
        }

        if (TextUtils.isEmpty(title)) {
            T.ss("请输入关键字订阅标题");
            return;
        } else if (keyPhasesList.size() == 0) {
            T.ss("请输入关键字");
            return;
        } else if (tag == 0) {
            T.ss("请选择搜索范围");
            return;
        }

        // Picker texts are turned back into lists by splitting on commas, so this relies on the
        // displayed text being comma-separated; for example "A,B" becomes ["A","B"], and "不限"
        // gives an empty list. Channels are not parsed from tvRange; channelId is sent instead.
        List<String> typeList = new ArrayList<>();
        String type = tvType.getText().toString().trim();
        if (!type.equals("不限")) {
            String[] split = type.split(",");
            typeList = Arrays.asList(split);
        }
        List<String> areaList = new ArrayList<>();
        String area = tvArea.getText().toString().trim();
        if (!area.equals("不限")) {
            String[] split = area.split(",");
            areaList = Arrays.asList(split);
        }
        // The dialog is dismissed in onResultHandler on a reply and in work4Error on failure.
        showProgressDialog("正在加载");
        // Both branches post the same task id, ADD_CUSTOM_TYPE, so onResultHandler handles them
        // the same way. Only the URL and the request class differ, and only the modify request
        // carries customId.
        if (modifyMake == 1) {
            customId = customBean.getCustomId();
            ModifyCustomReq modifyCustomReq = new ModifyCustomReq(title, customId, keyPhasesList, typeList, areaList, channelId, tag);
            String obj = JsonUtils.toJson(modifyCustomReq);
            Log.e("tag_doHttp1: ", obj);
            addCustomHandler.request(new LReqEntity(Common.URL_MODIFY_NEWS, null, obj), AddCustomHandler.ADD_CUSTOM_TYPE);
        } else {
            AddCustomReq addCustomReq = new AddCustomReq(title, keyPhasesList, typeList, areaList, channelId, tag);

            String obj = JsonUtils.toJson(addCustomReq);
            Log.e("tag_doHttp2: ", obj);
            addCustomHandler.request(new LReqEntity(Common.URL_CUSTOM_NEWS, null, obj), AddCustomHandler.ADD_CUSTOM_TYPE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fBack:
                finish();
                break;
            case R.id.rel_type: {
                startActivityForResult(new Intent(AddCustomActivity.this, InsChooseTypeActivity.class), TYPE_REQUEST);
                break;
            }
            case R.id.rel_area: {
                startActivityForResult(new Intent(this, InsChooseAreaActivity.class), AREA_RESULT);
                break;
            }
            case R.id.rel_range: {
                startActivityForResult(new Intent(this, InsChooseChannelActivity.class), RANGE_REQUEST);
                break;
            }
            case R.id.tv_sure: {
                // Only a stored "is_associator" value of exactly "1" allows submission; any other
                // value, including a missing one, shows the membership dialog.
                if ("1".equals(sp.getString("is_associator"))) {
                    doHttp();
                } else {
                    dialog();
                }

                break;
            }
            case R.id.btn_more_layout: {

                // The more button hides itself and reveals the extra options, and this code has no
                // path that collapses them again.
                btnMoreLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.btn_key: {
                initkeyPhases();
                break;
            }
        }
    }

    //提示会员
    private void dialog() {
        // On confirm, VipActivity opens without finishing this screen, so the form is still there
        // when the user returns.
        MyDialog1 myDialog = new MyDialog1(this);
        myDialog.setOnCloseListener(new MyDialog1.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    //点击确定，跳到会员页面。
                    Intent intent = new Intent(AddCustomActivity.this, VipActivity.class);
                    startActivity(intent);
                }
            }
        });
        myDialog.show();
    }

    @Override
    public void onResultHandler(LMessage msg, int taskId) {
        super.onResultHandler(msg, taskId);
        dismissProgressDialog();
        // Success needs a non-null payload and arg1 equal to 0. It shows the server message,
        // broadcasts "broadcast_start_fragment_custom" and finishes. Otherwise only the message is
        // shown and the form stays open. The modify and create branches behave the same.
        if (taskId == AddCustomHandler.ADD_CUSTOM_TYPE) {
            if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                if (modifyMake == 1) {
                    T.ss(msg.getStr());
                } else {
                    T.ss(msg.getStr());
                }
                sendBroadcast(new Intent("broadcast_start_fragment_custom"));
                finish();
            } else if (msg != null) {
                if (modifyMake == 1) {
                    T.ss(msg.getStr());
                } else {
                    T.ss(msg.getStr());
                }
            }
        }
    }

    //处理选择类型，地域，范围
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TYPE_REQUEST: {//选择类型
                    String choose_type = data.getStringExtra("choose_type");
                    Log.e("tag_chooseType", choose_type);
                    // A picker returns either the literal "不限" or a string that
                    // JsonOrListUtils.getListStr parses into a list for display.
                    if ("不限".equals(choose_type)) {
                        tvType.setText("不限");
                    } else {
                        List<String> strings = JsonOrListUtils.getListStr(choose_type);
                        Log.e("tag_articlestatus", strings.toString());
                        tvType.setText(ListStrUtils.List2Str(strings));
                    }
                    break;
                }
                case AREA_RESULT: {//选择地域
                    String choose_area = data.getStringExtra("choose_area");
                    if ("不限".equals(choose_area)) {
                        tvArea.setText("不限");
                    } else {
                        List<String> strings = JsonOrListUtils.getListStr(choose_area);
                        tvArea.setText(ListStrUtils.List2Str(strings));
                    }
                    break;
                }
                case RANGE_REQUEST: {//选择范围
                    String choose_channel = data.getStringExtra("choose_channel");
                    if ("不限".equals(choose_channel)) {
                        tvRange.setText("不限");
                    } else {
                        List<String> strings = JsonOrListUtils.getListStr(choose_channel);
                        tvRange.setText(ListStrUtils.List2Str(strings));
                    }
                    //拿到id
                    String choose_channel_Id = data.getStringExtra("choose_channelid");
                    // channelId is replaced only when the id extra is non-empty; otherwise the
                    // previous ids are kept whatever the display text shows.
                    if (!TextUtils.isEmpty(choose_channel_Id)) {
                        channelId = JsonOrListUtils.getListStr(choose_channel_Id);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void work4Error(int taskId) {
        // A failed request only clears the progress dialog and logs; the user sees no message and
        // the form stays as it is.
        dismissProgressDialog();
        Log.e("tag_eeor", "这里异常");
    }


}
