/*
 * Shows the user's stored invitation code and lets them copy it or share a snapshot of the
 * invitation layout. The code is read once from shared preferences during setup. The copy button
 * puts it on the system clipboard. The recommend button renders pictureLayout to a bitmap and
 * passes it, together with the code, to the share helper. A separate point-change request goes
 * through getVipHandler, and onResultHandler only logs its result.
 */
package com.bradavik.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.util.LSharePreference;
import com.aiBidding.R;
import com.cyrevan.common.Common;
import com.cyrevan.http.handler.GetVipHandler;
import com.cyrevan.http.request.TaskIntergalReq;
import com.cyrevan.utils.JsonUtils;
import com.cyrevan.utils.MyDrawableHelper;
import com.cyrevan.utils.ShareUtil;

public class InvitationActivity extends LActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ClipData mClipData;
    private TextView tv_recomd;
    private TextView tv_number;
    private TextView tv_copy;
    private ClipboardManager mClipboardManager;
    private GetVipHandler getVipHandler;
    /**
     * Holds the last captured snapshot so onDestroy can recycle it.
     */
    private Bitmap mBitmap = null;
    private RelativeLayout pictureLayout;
    private LSharePreference sp;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invitation);
        initView();
    }

    public void initView(){
        getVipHandler = new GetVipHandler(this);
        // 获取系统剪贴板
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        sp = LSharePreference.getInstance(this);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tv_recomd = findViewById(R.id.tv_recomd);
        tv_recomd.setOnClickListener(this);
        tv_number = findViewById(R.id.tv_number);
        tv_copy = findViewById(R.id.tv_copy);
        tv_copy.setOnClickListener(this);
        pictureLayout = findViewById(R.id.picture_layout);
        // Shows an empty string when no invite_code is stored.
        tv_number.setText(sp.getString("invite_code",""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_recomd:
                // 截图前隐藏按钮，分享后恢复
                ivBack.setVisibility(View.GONE);
                tv_copy.setVisibility(View.GONE);
                tv_recomd.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_recomd.setText("识别上图二维码获取下载地址↑");
                // Only pictureLayout is captured, after the caption has been replaced above.
                mBitmap = MyDrawableHelper.createBitmapFromView(pictureLayout);
                ShareUtil.getInstance(InvitationActivity.this).showShare("快标手招投标",
                        "数据丰富、推送精准的招投标平台，了解一下？",
                        "http://app.bidding-app.example/download/index.html",
                        mBitmap,
                        1, sp.getString("invite_code")
                );
                // Restores the normal look: both buttons visible again and the caption back to
                // bold with its original text.
                ivBack.setVisibility(View.VISIBLE);
                tv_copy.setVisibility(View.VISIBLE);
                tv_recomd.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_recomd.setText("━▶推荐快标手给好友◀━");
                break;
            case R.id.tv_copy:
                // An empty code is refused with a toast, and the return leaves onClick before the
                // clipboard is touched.
                if (TextUtils.isEmpty(sp.getString("invite_code",""))) {
                    Toast.makeText(getApplicationContext(), "请输入内容！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The label only describes the clip; its content is the stored invite code.
                mClipData = ClipData.newPlainText("Simple test",sp.getString("invite_code",""));
                // 把数据集设置（复制）到剪贴板
                mClipboardManager.setPrimaryClip(mClipData);
                Toast.makeText(getApplicationContext(), "邀请码已经复制成功！", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    @Override
    public void onResultHandler(LMessage lMessage, int requestCode) {
        super.onResultHandler(lMessage, requestCode);
        switch (requestCode){
            case GetVipHandler.QUERY_VIP_INTEGRAL:
                // Success again means the message and its object are present with arg1 equal to 0;
                // either way only a log line is written.
                if (lMessage != null && lMessage.getObj() != null && lMessage.getArg1() == 0){
                    Log.e("tag_vip", "vip积分调用成功！");
                }else {
                    Log.e("tag_vip", "vip积分调用失败！");
                }
                break;
        }
    }

    //积分调用
    public void taskHttp(int type){
        // Wraps the given type in a TaskIntergalReq and sends it to the experience-change endpoint
        // under the QUERY_VIP_INTEGRAL code, so the reply lands in the case above.
        String param3 = JsonUtils.toJson(new TaskIntergalReq(type));
        getVipHandler.request(new LReqEntity(Common.ALTER_EXPERIENCE,null,param3),GetVipHandler.QUERY_VIP_INTEGRAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recent snapshot is recycled; the null check covers a screen closed without
        // sharing.
        if (mBitmap != null){
            mBitmap.recycle();
        }
    }
}
