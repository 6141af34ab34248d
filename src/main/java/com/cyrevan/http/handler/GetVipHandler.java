/*
 * Parses replies to the VIP-claim, points, VIP-task and experience-voucher requests into LMessage
 * results. Each parseJson branch decodes into its own response class, treats only 000000 as
 * success with arg1 0, and attaches the parsed reply. Only the points and present-voucher branches
 * also set arg1 to 1 on failure; the others set just the message text. A network failure on the
 * VIP-claim request leads to no T.ss call.
 */
package com.cyrevan.http.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonResponse;
import com.cyrevan.http.response.IntegralResp;
import com.cyrevan.http.response.VipTaskResp;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

public class GetVipHandler extends MHandler {
    //900002领取vip
    public static final int QUERY_GET_VIP = 900002;
    //900003VIP积分获取
    public static final int QUERY_VIP_INTEGRAL = 900003;
    //900004Vip任务
    public static final int QUERY_VIP_TASK = 900004;
    /**
     * 根据任务查询体验劵
     */
    public final static int QUERYEXPERIENCEBYTASK = 900005;
    /**
     * 赠送体验劵
     */
    public final static int PRESENTEXPERIENCE = 900006;


    public GetVipHandler(LActivity act) {
        super(act);
    }

    public GetVipHandler(LFragment frag) {
        super(frag);
    }

    @Override
    public LMessage onParse(String result, int what) throws LLoginException, JSONException, Exception {
        return parseJson(result, what);
    }

    /**
     * 数据解析
     *
     * @param json json
     * @param what 请求码
     * @return LMessage
     */
    private LMessage parseJson(String json, int what) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch (what) {
            case QUERY_GET_VIP:
                // On failure only str is set, so arg1 keeps LMessage's initial value rather than
                // 1.
                CommonResponse commonResponse = JsonUtils.fromJson(json, CommonResponse.class);
                if ("000000".equals(commonResponse.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(commonResponse.base.msg);
                }
                msg.setObj(commonResponse);
                break;
            case QUERY_VIP_INTEGRAL:
                // Unlike the claim branch, a failure here sets arg1 to 1 as well as copying
                // base.msg.
                IntegralResp integralResp = JsonUtils.fromJson(json, IntegralResp.class);
                if ("000000".equals(integralResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setArg1(1);
                    msg.setStr(integralResp.base.msg);
                }
                msg.setObj(integralResp);
                break;
            case QUERY_VIP_TASK:
                // QUERY_VIP_TASK decodes into CommonResponse. VipTaskResp is decoded only by the
                // QUERYEXPERIENCEBYTASK branch below.
                CommonResponse vipTaskResp = JsonUtils.fromJson(json, CommonResponse.class);
                if ("000000".equals(vipTaskResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(vipTaskResp.base.msg);
                }
                msg.setObj(vipTaskResp);
                break;

            case QUERYEXPERIENCEBYTASK://根据任务查询体验劵
                // The vouchers for a task come back in VipTaskResp. A failure copies the message
                // but leaves arg1 unset.
                VipTaskResp taskResp = JsonUtils.fromJson(json, VipTaskResp.class);
                if ("000000".equals(taskResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(taskResp.base.msg);
                }
                msg.setObj(taskResp);
                break;

            case PRESENTEXPERIENCE://赠送体验劵
                // Present-voucher replies reuse IntegralResp, and failure sets arg1 to 1 as in the
                // points branch.
                IntegralResp countResp = JsonUtils.fromJson(json, IntegralResp.class);
                if ("000000".equals(countResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setArg1(1);
                    msg.setStr(countResp.base.msg);
                }
                msg.setObj(countResp);
                break;

        }
        // A request code outside the switch gets a new LMessage with nothing set.
        return msg;
    }

    @Override
    protected void onNetWorkExc(int what) {
        // 网络请求发现异常
        switch (what) {
            // A QUERY_GET_VIP network failure passes without any text. Every other code falls to
            // the generic message.
            case QUERY_GET_VIP:
                break;
            default:
                T.ss("网络请求发现异常");
                break;
        }
    }

    @Override
    protected void onParseExc(int what) {
        // 数据解析发现异常
        switch (what) {
            default:
                T.ss("数据解析发现异常");
                break;
        }
    }

    @Override
    protected void onLoginError(int what) {
        // 自动登录错误异常
        switch (what) {
            default:
                T.ss("自动登录错误异常");
                break;
        }
    }

    @Override
    protected void onLoginNone(int what) {
        // 用户并未存有登录帐号异常
        switch (what) {
            default:
                T.ss("用户并未存有登录帐号异常");
                break;
        }
    }

    @Override
    protected void onOtherExc(int what) {
        // 其它异常
        switch (what) {
            default:
                T.ss("其它异常");
                break;
        }
    }

    @Override
    protected void onStop(int what) {
        // Only calls L.i; no per-request cleanup is done.
        L.i("线程停止");
    }
}
