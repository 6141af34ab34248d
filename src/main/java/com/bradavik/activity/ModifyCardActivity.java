/*
 * Lets the user edit one field of a card. The launching intent supplies "modify_type" and
 * "card_id", and initView uses the type to pick the title, the hint and which picker to show: the
 * job grid, the theme list, the platform list or the verification-code row. Tapping the right-hand
 * menu validates the text and posts it together with the card id and type. Network calls go
 * through three handlers, each tagged with a request code, and the replies come back to
 * onResultHandler, which dismisses the progress dialog and dispatches on that code. A successful
 * modify returns the entered text to the caller, and a successful code request locks the code
 * button for a 60-second countdown that onDestroy cancels.
 */
package com.bradavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LFormat;
import com.LBase.util.LMobileInfo;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.bean.TipoffPlatBean;
import com.cyrevan.bean.TipoffTheme;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.CardHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.CardReq;
import com.cyrevan.http.request.GetAuthCodeReq;
import com.cyrevan.http.response.TipoffPlatResp;
import com.cyrevan.http.response.TipoffThemeResp;
import com.cyrevan.ui.adapter.CardJobAdapter;
import com.cyrevan.ui.adapter.PlatFavAdapter;
import com.cyrevan.ui.adapter.TipoffThemeAdapter;
import com.cyrevan.ui.custom.MeasureGridView;
import com.cyrevan.utils.CommonUtil;
import com.cyrevan.utils.JsonUtils;
import com.finance.finbean.MediaBean;
import com.finance.finhttp.handler.MediaHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片修改
 */
public class ModifyCardActivity extends LActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    //返回键
    private ImageView fBack;
    //右侧按钮
    private TextView leftMenu;
    //信息内容
    private EditText etContent;
    // 标题
    private TextView title;
    //职务
    private CardJobAdapter adapter;
    //智能布局
    private RecyclerView recyclerView;
    //职务布局
    private MeasureGridView gridView;
    // 修改的信息内容
    private String mContent = "";
    //修改的类型
    private int type = 0;
    // 名片的id
    private String mCardId = "";
    //平台偏好
    private PlatFavAdapter tipoffPlatAdapter;
    //作品类型
    private TipoffThemeAdapter tipoffThemeAdapter;
    /**
     * Backing lists given to the platform and theme adapters when they are built. Responses append
     * into these same instances and then notify the adapter, so the lists must not be reassigned
     * or the adapters would keep showing the old ones.
     */
    private List<TipoffPlatBean> tipoffPlatBeans = new ArrayList<>();
    private List<MediaBean> mediaBeans = new ArrayList<>();
    //手机号
    private RelativeLayout codeLayout;
    private EditText authCodeEditText;
    private Button authCodeButton;
    private LSharePreference sp;
    /**
     * Verification code read at submit time. It stays "" for every type except 6 and is still
     * passed in every modify request.
     */
    private String mCodeStr = "";
    private CardHandler cardHandler;
    private UserHandler userHandler;
    private MediaHandler mediaHandler;
    /**
     * Stays null until the first successful code request starts a countdown.
     */
    private CountDownTimer timer;

    /**
     * The media handler is created before initView because types 5 and 9 fire their list requests
     * from inside initView.
     */
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_card);
        mediaHandler = new MediaHandler(this);

        initView();
    }

    /**
     * Reads the intent extras first because the switch below depends on type. A missing
     * "modify_type" gives 0, which falls to default, so no title or hint is set.
     */
    private void initView() {
        type = getIntent().getIntExtra("modify_type", 0);
        mCardId = getIntent().getStringExtra("card_id");
        sp = LSharePreference.getInstance(this);

        cardHandler = new CardHandler(this);
        userHandler = new UserHandler(this);


        fBack = (ImageView) findViewById(R.id.fBack);
        leftMenu = (TextView) findViewById(R.id.left_menu);
        etContent = (EditText) findViewById(R.id.et_name);
        title = (TextView) findViewById(R.id.tv_title);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        gridView = (MeasureGridView) findViewById(R.id.grid_view);

        codeLayout = (RelativeLayout) findViewById(R.id.code_layout);
        authCodeEditText = (EditText) findViewById(R.id.edittext_authcode);
        authCodeButton = (Button) findViewById(R.id.button_get_authcode);
        authCodeButton.setOnClickListener(this);

        gridView.setOnItemClickListener(this);
        fBack.setOnClickListener(this);
        leftMenu.setOnClickListener(this);
        // Job grid items are plain strings, and onItemClick casts each selected item to String.
        gridView.setAdapter(new CardJobAdapter(this));
        // Two-column layout shared by the theme list (type 5) and the platform list (type 9).
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2)); //创建布局管理

        // Types 5 and 9 replace the job grid with the recycler list and load its options, and type
        // 6 shows the code row. The other listed types only set the title and hint.
        switch (type) {
            case 2:
                setTextVue("姓名");
                break;
            case 4:
                setTextVue("工作签名");
                break;
            case 5:
                setTextVue("作品类型");
                recyclerView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                tipoffThemeAdapter = new TipoffThemeAdapter(mediaBeans, this);
                // Tapping a theme copies its name into the edit box, so what gets submitted is the
                // displayed name rather than an id.
                tipoffThemeAdapter.setOnItemClickListener(new TipoffThemeAdapter.onItemClickListener() {
                    @Override
                    public void onTipoffPlatClick(MediaBean mediaBean) {
                        etContent.setText(mediaBean.getName());
                    }
                });
                recyclerView.setAdapter(tipoffThemeAdapter);
                tipoffThemeHttp();
                break;
            case 6:
                setTextVue("手机号");
                codeLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                break;
            case 7:
                setTextVue("座机");
                break;
            case 8:
                setTextVue("邮箱");
                break;
            case 9:
                setTextVue("平台偏好");
                recyclerView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                tipoffPlatAdapter = new PlatFavAdapter(tipoffPlatBeans, this, true);
                // Same pattern as the theme list: the chosen platform's name becomes the submitted
                // content.
                tipoffPlatAdapter.setOnItemClickListener(new PlatFavAdapter.onItemClickListener() {
                    @Override
                    public void onTipoffPlatClick(TipoffPlatBean tipoffPlatBean) {
                        etContent.setText(tipoffPlatBean.getName());
                    }
                });
                recyclerView.setAdapter(tipoffPlatAdapter);

                getTipoffPlat();
                break;
            case 11:
                setTextVue("微信号");
                break;
            case 12:
                setTextVue("门牌号");
                break;
            default:
                break;

        }
    }

    /**
     * Posts a default CommonRequest. The reply arrives in onResultHandler under code 10029 and is
     * appended to tipoffPlatBeans.
     */
    private void getTipoffPlat() {
        CommonRequest commonRequest = new CommonRequest();
        String json = JsonUtils.toJson(commonRequest);
        LReqEntity entity = new LReqEntity(Common.URL_QUERYTIPOFFPLATLIST, null, json);
        mediaHandler.request(entity, 10029);
    }

    /**
     * Like getTipoffPlat, but the reply comes back under code 10028 and fills mediaBeans.
     */
    private void tipoffThemeHttp() {
        CommonRequest request = new CommonRequest();
        String json = JsonUtils.toJson(request);

        LReqEntity entity = new LReqEntity(Common.URL_TIPOFFTHEME, null, json);
        mediaHandler.request(entity, 10028);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String jobString = (String) parent.getAdapter().getItem(position);
        etContent.setText(jobString);
        // Moves the cursor to the end so further typing extends the chosen job text.
        etContent.setSelection(jobString.length());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fBack) {
            finish();
        } else if (id == R.id.left_menu) {
            // The text is trimmed, so input made only of whitespace counts as empty and is
            // rejected.
            mContent = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(mContent)) {
                if (type == 6) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // Only types 6, 7 and 8 get format checks, and any other type accepts any non-empty
            // text. Type 6 also requires a non-empty code before anything is sent.
            if (type == 6) {
                if (!LFormat.isMobile(mContent)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                mCodeStr = authCodeEditText.getText().toString().trim();
                if (TextUtils.isEmpty(mCodeStr)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (type == 7) {
                if (!LFormat.isFixedLine(mContent)) {
                    Toast.makeText(this, "请输入正确的座机号", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (type == 8) {
                if (!LFormat.isEmail(mContent)) {
                    Toast.makeText(this, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The two empty strings fill CardReq's oneFather and twoFather slots. The type is sent
            // as its decimal string, so 8 becomes "8".
            modifyCardHttp(mCardId, String.valueOf(type), mContent, "", "", mCodeStr);
        } else if (id == R.id.button_get_authcode) {
            requestGetAuthCode();
        }
    }

    /**
     * Closes the keyboard, then checks the number in the main edit box with
     * LMobileInfo.isMobileNO. That is a different check from the LFormat.isMobile used at submit,
     * so a number can pass one check and fail the other.
     */
    private void requestGetAuthCode() {
        CommonUtil.closeBoard(this);
        String mobile = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!LMobileInfo.isMobileNO(mobile)) {
            Toast.makeText(this, "手机号码输入错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is shown only after validation passes, so the early returns above never leave
        // a dialog open.
        showProgressDialog("请求中...");
        GetAuthCodeReq authCodeReq = new GetAuthCodeReq(mobile, "216clm216");
        String json = JsonUtils.toJson(authCodeReq);

        LReqEntity reqEntity = new LReqEntity(Common.URL_QUERY_VALIDCODE, null, json);
        userHandler.request(reqEntity, 1003);
    }


    /**
     * 修改名片信息
     *
     * @param type    修改的内容类型
     * @param content 修改的内容
     */
    private void modifyCardHttp(String cardId, String type, String content, String oneFather, String twoFather, String code) {
        // This dialog stays up until onResultHandler receives code 1702 and dismisses it.
        showProgressDialog("正在操作");
        CardReq cardReq = new CardReq(cardId, type, content, oneFather, twoFather, code);
        String json = JsonUtils.toJson(cardReq);

        LReqEntity entity = new LReqEntity(Common.URL_CARD_MODIFY, null, json);
        cardHandler.request(entity, 1702);
    }

    /**
     * 修改信息返回
     */

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        // Dismisses for every request code before dispatching, including the list loads, which
        // never showed a dialog.
        dismissProgressDialog();
        switch (requestCode) {
            case 1702:
                // Success needs a non-null message, a non-null payload and arg1 equal to 0. Any
                // other non-null reply only shows the server text and keeps the screen open, and a
                // null message does nothing.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    Toast.makeText(this, msg.getStr(), Toast.LENGTH_SHORT).show();
                    // Returns mContent, the trimmed text saved when submit was tapped, not
                    // whatever the edit box holds now.
                    myFinish(mContent);
                } else if (msg != null) {
                    Toast.makeText(this, msg.getStr(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1003:
                // The send is treated as successful on arg1 equal to 0 alone, without requiring a
                // payload, and only then does the button lockout start.
                if (msg != null && msg.getArg1() == 0) {
                    Toast.makeText(this, "验证码已发送至手机，请注意查收。", Toast.LENGTH_SHORT).show();
                    showCountDown();
                } else if (msg != null) {
                    Toast.makeText(this, msg.getStr(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 10029:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    TipoffPlatResp tipoffPlatResp = (TipoffPlatResp) msg.getObj();
                    List<TipoffPlatBean> tipoffPlatList = tipoffPlatResp.getData();
                    // Appends rather than replaces, so a second load of the same list would show
                    // every entry twice.
                    tipoffPlatBeans.addAll(tipoffPlatList);
                    tipoffPlatAdapter.notifyDataSetChanged();
                }
                break;
            case 10028:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    TipoffThemeResp tipoffThemeResp = (TipoffThemeResp) msg.getObj();
                    TipoffTheme tipoffTheme = tipoffThemeResp.data;
                    mediaBeans.addAll(tipoffTheme.getTipoffTheme());
                    tipoffThemeAdapter.notifyDataSetChanged();
                }
                break;
        }

    }

    /**
     * Hands back the new value under the key "ModifyCard_Activity" with result code 9, so the
     * caller must read that exact key and code.
     */
    private void myFinish(String com) {
        Intent intent = new Intent();
        intent.putExtra("ModifyCard_Activity", com);
        setResult(9, intent);
        finish();
    }

    /**
     * 设置不同标题
     */
    private void setTextVue(String content) {
        title.setText(content);
        // Only an exact "职务" title gets the "请选择" (select) hint; every other title gets "请输入"
        // (enter).
        if ("职务".equals(content)) {
            etContent.setHint("请选择" + content);
        } else {
            etContent.setHint("请输入" + content);
        }
    }

    private void showCountDown() {
        // Runs for 60000 ms with a tick every 1000 ms, so the label counts down in whole seconds
        // from about 60. Each tick keeps the button unclickable, and onFinish restores it with the
        // "重新获取" (get again) label.
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                authCodeButton.setText(millisUntilFinished / 1000 + "秒");
                authCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                authCodeButton.setText("重新获取");
                authCodeButton.setClickable(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from touching the button after the activity is gone. The
        // timer is null if no code was ever requested, hence the check.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
