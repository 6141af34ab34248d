/*
 * Asks the server for the latest app version and, when one is offered, shows a prompt whose update
 * button opens DownloadDialog with the returned URL. getServerVerCode sends the request through
 * UpdateHandler, and the reply arrives in onResultHandler. That callback stores the URL and
 * release notes in static fields, which doNewVersionUpdate then reads. setShowToast and
 * setNewsUserTag return this for chaining and must be called before the reply arrives to take
 * effect.
 */
package com.cyrevan.update;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.entity.LReqEntity;
import com.LBase.handler.ILHandlerCallback;
import com.LBase.util.LSharePreference;
import com.LBase.widget.T;
import com.cyrevan.common.Common;
import com.cyrevan.http.CommonRequest;
import com.cyrevan.http.handler.UpdateHandler;
import com.cyrevan.http.response.UpdateResp;
import com.cyrevan.ui.custom.PromptDialog;
import com.cyrevan.utils.JsonUtils;

public class UpdateUtil implements ILHandlerCallback {

    public static Activity activity;
    private UpdateHandler mUpdateHandler;
    private boolean isNeedShow;
    private boolean isNewUserTag;

    public UpdateUtil(LActivity activity) {
        super();
        this.isNeedShow = true;
        this.isNewUserTag = false;
        // The activity is stored in a static field, so the most recently constructed UpdateUtil's
        // activity is the one all prompts and preference writes use.
        this.activity = activity;
        mUpdateHandler = new UpdateHandler(activity);
        mUpdateHandler.setILHandlerCallback(this);

    }

    private int paytime = 0;

    private void timeListener() {
        paytime++;
        // Cycles through three console texts as paytime counts up: 1 gives "响应中..", 2 gives
        // "响应中.", 3 gives "响应中".
        int count = paytime % 3;
        if (count == 0)
            System.out.println("响应中");
        else if (count == 1)
            System.out.println("响应中..");
        else if (count == 2)
            System.out.println("响应中.");
    }

    /**
     * 检查版本
     */
    private static boolean checkupdate = false;

    public void getServerVerCode() {
        doHttp(10001);
    }

    /**
     * Only the code 10001 sends a request; any other value does nothing.
     */
    private void doHttp(int isLoding) {
        switch (isLoding) {
            // 获取服务端的最新版本
            case 10001:
                CommonRequest req = new CommonRequest();
                String jsonStrReq = JsonUtils.toJson(req);
                mUpdateHandler.request(new LReqEntity(Common.URL_UPDATE_APK, null, jsonStrReq),
                        UpdateHandler.UPDATE_APK);
                break;
            default:
                break;
        }
    }

    /**
     * 新版本更新操作
     **/
    public static String newVerName = "";
    private static String updatelog = "";

    public void doNewVersionUpdate(int type) {
        StringBuffer sb = new StringBuffer();
        sb.append(newVerName);
        // Each sentence of the log ends on its own line: "修复问题。优化体验" splits into two parts, giving
        // "修复问题。\n优化体验。\n\n\r". String.split drops trailing empty parts, so a log already ending
        // in "。" gains no extra empty line.
        String[] split = updatelog.split("。");
        for (int i = 0; i < split.length; i++) {
            if (i == split.length - 1) {
                sb.append(split[i] + "。\n\n\r");
            } else {
                sb.append(split[i] + "。\n");
            }

        }
        new PromptDialog.Builder(activity).setTitle("更新提示").setMessage(sb.toString())
                .setCanceledOnTouchOutside(true).setButton1("暂不更新", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();

            }
        }).setButton2("马上更新", new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();

                // Reads the static upgradeurl set by onResultHandler; the download dialog cannot
                // be dismissed with Back.
                DownloadDialog dializ = new DownloadDialog(activity, upgradeurl);
                dializ.setCancelable(false);
                dializ.show();

            }
        }).show();
    }

    public static String upgradeurl = "";

    /***
     * 未检测到新版本时是否提示用户
     * @param isShowList 默认true
     */
    public UpdateUtil setShowToast(boolean isShowList) {
        this.isNeedShow = isShowList;
        return this;
    }

    /**
     * 是否是新用户 默认是false
     * @param isNewUserTag
     */
    public UpdateUtil setNewsUserTag(boolean isNewUserTag) {
        this.isNewUserTag = isNewUserTag;
        return this;
    }

    @Override
    public void onResultHandler(LMessage message, int what) {
        switch (what) {
            case UpdateHandler.UPDATE_APK:// 版本更新
                // Handles only replies with a non-null payload and an arg1 of 0; anything else is
                // ignored silently.
                if (null != message && null != message.getObj() && message.getArg1() == 0) {
                    UpdateResp resp = (UpdateResp) message.getObj();
                    // Only the code "000000" leads to a prompt, and only when a download URL is
                    // present.
                    if ("000000".equals(resp.base.code)) {
                        upgradeurl = resp.data.getDownloadUrl();
                        updatelog = resp.data.getUpgradeDesc();
                        if (!TextUtils.isEmpty(upgradeurl)) {
                            doNewVersionUpdate(resp.data.getType());
                        } else {
                            T.ss("更新地址有误。。");
                        }
                    } else {
                        // Any other code is treated as no update, and the toast depends on
                        // setShowToast. sp_newusertag becomes true only when the new-user tag is
                        // set and the code is "1000103"; otherwise it is false.
                        if (isNeedShow)
                            T.ss("您的版本已是最新。");
                        if (isNewUserTag && "1000103".equals(resp.base.code)) {
                            LSharePreference.getInstance(activity).setBoolean("sp_newusertag", true);
                        } else {
                            LSharePreference.getInstance(activity).setBoolean("sp_newusertag", false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
