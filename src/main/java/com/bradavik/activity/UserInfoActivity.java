/*
 * Shows another user's profile page for the id passed in the "tipoffUid" extra. On create it
 * builds the views, two tabbed list fragments and the tab bar, then sends a name-card request
 * (code 1705) and a profile request (code 17012). Every reply comes back through onResultHandler,
 * which picks a branch by request code. Profile data drives the follow button. Follow changes are
 * applied to the screen at once and then sent as request 6009. Masked contact values (containing
 * "*") can be revealed for points through a dialog that sends request 6008 with the current task
 * number. Clicks that need cardEntity or userBean do nothing until the matching reply has arrived.
 */
package com.bradavik.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.cyrevan.bean.BoomEntity;
import com.cyrevan.bean.CardEntity;
import com.cyrevan.bean.ChannelBean;
import com.cyrevan.bean.EventBusEntity;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.CardHandler;
import com.cyrevan.http.handler.CommentHandler;
import com.cyrevan.http.handler.UserHandler;
import com.cyrevan.http.request.ShowPhoneReq;
import com.cyrevan.http.request.UserCardReq;
import com.cyrevan.http.request.UserFollowReq;
import com.cyrevan.http.request.UserInfoReq;
import com.cyrevan.http.response.BoomDetailResp;
import com.cyrevan.http.response.CardResp;
import com.cyrevan.ui.adapter.NewsFragmentPagerAdapter;
import com.cyrevan.ui.custom.CircleImageView;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.PermissionsUtils;
import com.finance.finbean.FinUserBean;
import com.finance.finhttp.response.FinLoginResp;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.bradavik.adapter.LableHadapter;
import com.bradavik.fragment.AssignmentFragment;
import com.bradavik.fragment.WantToBuyFragment;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends LActivity implements View.OnClickListener{
    private Toolbar toolbar;
    private QMUITabSegment tabSegment;
    private ViewPager viewPager;
    private CircleImageView userHead;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private String tipoffUid;
    /**
     * Read from the intent and carried in every follow/unfollow EventBus event (codes 22 and 23)
     * together with tipoffUid.
     */
    private int position;

    private NewsFragmentPagerAdapter pageAdapeter;

    /**
     * Set to 14 (phone) or 16 (WeChat) before the points dialog opens; it is sent as showType by
     * lookDoHttp and read again in the 6008 reply to decide which field receives the revealed
     * text, so it must not change between the click and the reply.
     */
    private int task=0;
    private CardView cardView;
    private TextView userCertified,tvLocation,
            userIntroduce,userFollow,userFans,tvPhone,tvLookPhone,tvWx,tvLookWx;
    private  ImageView userSex,ivBack;
    private TextView tvCare,tvName;

    private AppBarLayout appBarLayout;
    /**
     * Collapsible range of the app bar, recomputed on every offset change.
     */
    private int barScrollHeight = 0;
    private HListView hListView;
    private LableHadapter lableAdapter;
    private CoordinatorLayout coordinatorLayout;

    private List<Fragment> fragments = new ArrayList<>();
    private LSharePreference sp;
    private UserHandler userHandler;
    private CardHandler cardHandler;
    private CommentHandler commentHandler;
    /**
     * Null until the 1705 reply succeeds; the phone and WeChat buttons return early while it is
     * null.
     */
    private CardEntity cardEntity = null;
    private ClipboardManager mClipboardManager;
    private ClipData mClipData;
    /**
     * Null until the 17012 reply succeeds; its followCnt serves as the follow flag (0 means not
     * followed) and is flipped locally on each toggle.
     */
    private FinUserBean userBean = null;
    /**
     * Backing list shared with lableAdapter; it is refilled in place so the adapter keeps seeing
     * the same list object.
     */
    private List<ChannelBean> mediasList = new ArrayList<>();

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // initView must run first, because it reads tipoffUid, which initFragments and both
        // requests depend on.
        setContentView(R.layout.activity_user_info_new);
        initView();
        initFragments();
        initSegment();

        // The card request shows no progress dialog, while the profile request opens one;
        // onResultHandler dismisses the dialog after every reply.
        cardHttp(tipoffUid);
        doHttp(tipoffUid);
    }

    private void initView() {
        // getStringExtra gives null when the extra is absent, and that null is then passed
        // unchanged to the fragments and requests.
        tipoffUid = getIntent().getStringExtra("tipoffUid");
        position = getIntent().getIntExtra("position",0);
        sp = LSharePreference.getInstance(this);
        cardHandler = new CardHandler(this);
        commentHandler = new CommentHandler(this);
        mClipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        userHandler = new UserHandler(this);
        commentHandler = new CommentHandler(this);

        coordinatorLayout = findViewById(R.id.coordinator_layout);
        appBarLayout = findViewById(R.id.app_bar_layout);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
        toolbar = findViewById(R.id.toolbar);
        tabSegment = findViewById(R.id.tab_segment);
        viewPager = findViewById(R.id.view_pager);
        userHead = findViewById(R.id.user_head);
        userSex = findViewById(R.id.user_sex);
        tvCare = findViewById(R.id.tv_care);
        tvName = findViewById(R.id.tv_name);
        hListView = findViewById(R.id.h_list_view);
        ivBack = findViewById(R.id.iv_back);
        cardView = findViewById(R.id.cardView);
        userCertified = findViewById(R.id.user_certified);
        tvLocation = findViewById(R.id.tv_location);
        userIntroduce = findViewById(R.id.user_introduce);
        userFollow = findViewById(R.id.user_follow);
        userFans = findViewById(R.id.user_fans);
        tvPhone = findViewById(R.id.tv_phone);
        tvLookPhone = findViewById(R.id.tv_look_phone);
        tvWx = findViewById(R.id.tv_wx);
        tvLookWx = findViewById(R.id.tv_look_wx);

        ivBack.setOnClickListener(this);
        tvCare.setOnClickListener(this);
        userFollow.setOnClickListener(this);
        userFans.setOnClickListener(this);
        tvLookPhone.setOnClickListener(this);
        tvLookWx.setOnClickListener(this);

        lableAdapter = new LableHadapter(this, mediasList);
        hListView.setAdapter(lableAdapter);
        /**
         * 监听滚动的位置
         */
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Range = app bar height minus toolbar and tab heights; 60% of it is the switch
                // point, and the toolbar fades in over the last 40%. Example: range 500 gives a
                // threshold of 300; offset -400 gives toolbar alpha (400-300)/200 = 0.5, and
                // offset -500 gives 1, while the card is hidden.
                barScrollHeight = appBarLayout.getHeight() - (toolbar.getHeight() + tabSegment.getHeight());
                if (Math.abs(i) > barScrollHeight * 0.6) {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.actionsheet_blue));
                    toolbar.setAlpha((float) ((Math.abs(i) - barScrollHeight * 0.6) / (barScrollHeight * 0.4)));
                    cardView.setVisibility(View.GONE);

                } else {
                    toolbar.setBackgroundColor(0);
                    toolbar.setAlpha(1);
                    // In this branch |i| is at most 60% of the range, so the computed card alpha
                    // is 1 or more (offset -100 with range 500 gives 1-(100-300)/200 = 2).
                    cardView.setAlpha((float) (1 - (Math.abs(i) - barScrollHeight * 0.6) / (barScrollHeight * 0.4)));
                    cardView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void initFragments() {
        // Cleared so that a repeated call does not add the two pages twice; both fragments receive
        // the same arguments bundle holding tipoffUid.
        fragments.clear();
        Bundle bundle = new Bundle();
        bundle.putString("tipoffUid", tipoffUid);
        Fragment assignmentFragment = new AssignmentFragment();
        assignmentFragment.setArguments(bundle);
        fragments.add(assignmentFragment);

        Fragment wantToBuyFragment = new WantToBuyFragment();
        wantToBuyFragment.setArguments(bundle);
        fragments.add(wantToBuyFragment);

        // The limit equals the page count (2), so both pages stay alive when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());

        pageAdapeter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapeter);
    }

    private void initSegment() {

        tabSegment.setHasIndicator(true);
        tabSegment.setIndicatorPosition(false);
        tabSegment.setIndicatorWidthAdjustContent(true);
        // Tabs are added in the same order as the fragments list: the first tab is the transfer
        // list (AssignmentFragment) and the second is the want-to-buy list (WantToBuyFragment);
        // setTextColor takes the normal colour and then the selected colour.
        QMUITabSegment.Tab tab = new QMUITabSegment.Tab("Ta的转让");
        tab.setTextColor(getResources().getColor(R.color.color_66),getResources().getColor(R.color.actionsheet_blue));
        tabSegment.addTab(tab);
        QMUITabSegment.Tab tab1 = new QMUITabSegment.Tab("Ta的求购");
        tab1.setTextColor(getResources().getColor(R.color.color_66),getResources().getColor(R.color.actionsheet_blue));
        tabSegment.addTab(tab1);
        tabSegment.setupWithViewPager(viewPager, false);
        tabSegment.setMode(1);

    }

    private void initViewData(FinUserBean info) {
        tvName.setText(info.getNickname());
        Picasso.with(this).load(info.getAvatar())
                .placeholder(R.drawable.boom_header_default)
                .into(userHead);

        // The counts are kept in fields so the follow button can adjust the fans number locally
        // without fetching the profile again.
        follow = info.getTipoffFollowCnt();
        fans = info.getTipoffBeFollowCnt();
        userFollow.setText("关注"+follow);
        userFans.setText("粉丝"+fans);
        // followCnt of the viewed profile acts as the follow state: 0 shows "关注" (follow), and any
        // other value shows "已关注" (followed).
        if(info.getFollowCnt() == 0){
            tvCare.setText("关注");
        }else{
            tvCare.setText("已关注");
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_care:
                if(null==userBean){
                    return;
                }
                // The stored "user_id" is compared with the viewed uid to block following oneself.
                String uId = this.sp.getString("user_id");
                if(userBean.getUid().equals(uId)) {
                    T.ss("您不能关注自己！");
                }else {
                    // Optimistic toggle: the request is sent, then the flag, the label and the
                    // fans count are changed and event 22 (follow) or 23 (unfollow) is posted at
                    // once; the 6009 reply reverses this if the server reports failure.
                    if(userBean.getFollowCnt() == 0){
                        doFollowHttp(tipoffUid,"follow");
                        userBean.setFollowCnt(1);
                        tvCare.setText("已关注");
                        fans ++;
                        userFans.setText("粉丝" + fans);
                        EventBus.getDefault().post(new EventBusEntity(22, position, tipoffUid));
                    }else{
                        doFollowHttp(tipoffUid,"unfollow");
                        userBean.setFollowCnt(0);
                        tvCare.setText("关注");
                        fans --;
                        userFans.setText("粉丝"+fans);
                        EventBus.getDefault().post(new EventBusEntity(23, position, tipoffUid));
                    }
                }

                break;
            case R.id.tv_look_phone:
                if(null==cardEntity){
                    return;
                }
                // A value containing "*" is still masked, so task 14 is set and the points dialog
                // opens; an unmasked value opens the dialer; an empty value does nothing.
                String phone = cardEntity.getTelePhone();
                if(!TextUtils.isEmpty(phone)){
                    if(phone.contains("*")){
                        task = 14;
                        showDebitedJf();
                    }else{
                        showPhone(phone);
                    }
                }
                break;
            case R.id.tv_look_wx:
                if(null==cardEntity){
                    return;
                }
                // Same flow as the phone button with task 16, except that an unmasked WeChat id is
                // copied to the clipboard.
                String wx = cardEntity.getWechat();
                if(!TextUtils.isEmpty(wx)){
                    if(wx.contains("*")){
                        task = 16;
                        showDebitedJf();
                    }else{
                        myCopy(wx);
                    }
                }
                break;
            case R.id.user_fans:
                // CareListActivity gets type 1 for the fans list and type 0 for the following
                // list.
                Intent intent = new Intent(this, CareListActivity.class);
                intent.putExtra("tipoffUid", tipoffUid);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.user_follow:
                intent = new Intent(this, CareListActivity.class);
                intent.putExtra("tipoffUid", tipoffUid);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /*******关注************************/
    private void doFollowHttp(String uid,String action) {
        // Each request method serializes a request object to JSON, wraps it with its endpoint in
        // an LReqEntity, and sends it with a request code that onResultHandler switches on.
        showProgressDialog("操作中");
        String body = JsonUtils.toJson(new UserFollowReq(uid,action));
        LReqEntity entity = new LReqEntity(Common.URL_TIPOFFUSERFOLLOW,null,body);
        commentHandler.request(entity, 6009);
    }
    private void doHttp(String uid) {
        showProgressDialog("加载中");
        String body = JsonUtils.toJson(new UserInfoReq(uid));
        LReqEntity entity = new LReqEntity(Common.URL_QUERYTIPOFFUSERINFO,null,body);
        userHandler.request(entity, 17012);
    }
    private void cardHttp(String uid) {
        String body = JsonUtils.toJson(new UserCardReq(uid));
        LReqEntity entity = new LReqEntity(Common.URL_QUERYUSERNAMECARD,null,body);
        cardHandler.request(entity, 1705);
    }
    /**
     * showType carries the task value (14 or 16) chosen by the click that opened the dialog.
     */
    private void lookDoHttp(String uid,int showType) {
        showProgressDialog("操作中");
        String body = JsonUtils.toJson(new ShowPhoneReq(uid,showType));
        LReqEntity entity = new LReqEntity(Common.URL_QUERYTIPOFFCHECK,null,body);
        commentHandler.request(entity, 6008);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        // In each branch, success means msg is non-null, its object is non-null where read, and
        // arg1 is 0; otherwise the message text is shown as a toast.
        super.onResultHandler(msg, requestCode);
        switch (requestCode){
            case 6009:
                if(null!=msg&&msg.getArg1()==0){
                    T.ss(msg.getStr());
                }else{
                    T.ss(msg.getStr());
                    // Failure path: the toggle made in onClick is applied in reverse. Example: a
                    // follow tap set followCnt to 1 and fans from 10 to 11; this branch sets
                    // followCnt back to 0, fans back to 10, and posts event 23.
                    if(userBean.getFollowCnt() == 0){
                        userBean.setFollowCnt(1);
                        tvCare.setText("已关注");
                        fans ++;
                        userFans.setText("粉丝" + fans);
                        EventBus.getDefault().post(new EventBusEntity(22, position, tipoffUid));
                    }else{
                        userBean.setFollowCnt(0);
                        tvCare.setText("关注");
                        fans --;
                        userFans.setText("粉丝"+fans);
                        EventBus.getDefault().post(new EventBusEntity(23, position, tipoffUid));
                    }
                }
                break;
            case 6008:
                // The revealed content is written both to cardEntity and to the view; because
                // cardEntity then holds no "*", the next tap dials or copies directly instead of
                // asking for points again.
                if(null!=msg&&null!=msg.getObj()&&msg.getArg1()==0){
                    BoomEntity boomEntity = ((BoomDetailResp) msg.getObj()).data;
                    if(null!=boomEntity){
                        String content= boomEntity.getContent();
                        if(!TextUtils.isEmpty(content)){
                            switch (task){
                                case 14:
                                    cardEntity.setTelePhone(content);
                                    tvPhone.setText(content);
                                    initLooKView(tvLookPhone,content);
                                    break;
                                case 16:
                                    cardEntity.setWechat(content);
                                    tvWx.setText(content);
                                    initLooKView(tvLookWx,content);
                                    break;
                            }
                        }
                    }
                }else{
                    T.ss(msg.getStr());
                }
                break;
            case 1705:
                if(null!=msg&&null!=msg.getObj()&&msg.getArg1()==0){
                    cardEntity = ((CardResp) msg.getObj()).data;
                    if(null!=cardEntity){
                        // Only "男" (male) and "女" (female) change the icon; any other value leaves
                        // the layout default.
                        if(cardEntity.getSex().equals("男")){
                            userSex.setImageResource(R.drawable.user_sgin_man);
                        }else if(cardEntity.getSex().equals("女")){
                            userSex.setImageResource(R.drawable.user_sign_gril);
                        }
                        // An 11-character phone keeps its first 3 and last 4 characters, so
                        // "12345678901" becomes "123****8901"; other lengths leave the phone text
                        // and its button as laid out.
                        if(cardEntity.getPhone().length() == 11){
                            String phoneStr = cardEntity.getPhone().substring(0,3)+"****"+cardEntity.getPhone().substring(7,cardEntity.getPhone().length());
                            tvPhone.setText(phoneStr);
                            initLooKView(tvLookPhone,phoneStr);
                        }
                        // The WeChat value is shown exactly as returned; initLooKView keeps its
                        // button only if the value is masked.
                        String wx =cardEntity.getWechat();
                        tvWx.setText(wx);
                        initLooKView(tvLookWx,wx);
                    }
                }else{
                    T.ss(msg.getStr());
                }
                break;
            case 17012:
                if(null!=msg&&null!=msg.getObj()&&msg.getArg1()==0){
                    FinUserBean info = ((FinLoginResp) msg.getObj()).data;
                    if(null!=info){
                        userBean = info;
                        initViewData(info);
                        List<ChannelBean> medias = userBean.getMedias();
                        // The media labels are shown in the horizontal list only when there is at
                        // least one; a null or empty list hides it.
                        if(null!=medias&&medias.size()>0){
                            hListView.setVisibility(View.VISIBLE);
                            mediasList.clear();
                            mediasList.addAll(medias);
                            lableAdapter.notifyDataSetChanged();
                        }else{
                            hListView.setVisibility(View.GONE);
                        }

                    }

                }else{
                    T.ss(msg.getStr());
                }
                break;
            default:
                break;
        }
        // Runs for every request code, including 1705, which opened no dialog.
        dismissProgressDialog();
    }

    public View getRootView() {
        return coordinatorLayout;
    }

    /**
     * fans moves by exactly one on each follow toggle and on each revert.
     */
    int follow = 0;
    int fans = 0;
    protected void showDebitedJf(){//积分提示框
        // The points cost is read from the "sp_vip_12_task" preference (0 if unset) and is only
        // displayed; confirming sends lookDoHttp with the current task, and cancelling just closes
        // the dialog.
        int score = sp.getInt("sp_vip_12_task", 0);
        new PromptDialog.Builder(this)
                .setTitle("是否查看该系方式").setTitleSize(17)
                .setMessage("查看将消耗"+score+"积分")
                .setButton2("确定", new PromptDialog.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        lookDoHttp(tipoffUid,task);
                    }
                })
                .setButton1("取消", new PromptDialog.OnClickListener() {

                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
    private void showPhone(final String phone){
        // Asks for CALL_PHONE and, if granted, opens the dialer prefilled with the number through
        // ACTION_DIAL; if denied, nothing happens.
        PermissionsUtils.request(this, new PermissionsUtils.RequestCallBack() {
            @Override
            public void success(List<String> permissions) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }

            @Override
            public void failed(List<String> permissions) {

            }
        }, Manifest.permission.CALL_PHONE);
    }
    private void myCopy(String number){
        // Empty input is ignored; otherwise the text is placed on the clipboard as a plain-text
        // clip and a success toast is shown.
        if(!TextUtils.isEmpty(number)) {
            mClipData = ClipData.newPlainText("Simple test", number);
            mClipboardManager.setPrimaryClip(mClipData);
            T.ss("联系方式复制成功！");
        }
    }
    private void initLooKView(TextView textView,String info){
        // The button stays visible only when the value is non-empty and contains "*"; in every
        // other case it is hidden, and this method never makes it visible again.
        if(!TextUtils.isEmpty(info)){
            if(info.contains("*")){
                // masked value: keep the "look" button visible
            }else{
                textView.setVisibility(View.GONE);
            }
        }else{
            textView.setVisibility(View.GONE);
        }

    }
}
