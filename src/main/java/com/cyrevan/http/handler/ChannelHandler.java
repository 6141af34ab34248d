/*
 * Parses JSON replies for three channel requests, two list queries and a sort update, into
 * LMessages, with fixed toasts from MHandler's failure hooks. onParse forwards to parseJson, which
 * picks the response class by request type. It sets arg1 to 0 on code "000000", or sets the server
 * message otherwise, and attaches the parsed list. The sort request differs: its network errors
 * stay silent and its reply carries no object.
 */
package com.cyrevan.http.handler;

import android.util.Log;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.CommonResponse;
import com.cyrevan.http.response.AllChannelListResp;
import com.cyrevan.http.response.SubChannelListResp;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

public class ChannelHandler extends MHandler {
    public static final int QUERY_SUB_CHANNEL_LIST = 3001;
    public static final int QUERY_ALL_CHANNEL_LIST = 3002;
    public static final int SORT_CHANNEL_LIST = 6002;

    public ChannelHandler(LActivity activity) {
        super(activity);
    }

    public ChannelHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    protected void onNetWorkExc(int arg1) {
        // The sort update gets no toast on network failure; both list queries do.
        if(SORT_CHANNEL_LIST != arg1) T.ss("网络请求发现异常");
    }

    @Override
    public LMessage onParse(String result, int arg1) throws LLoginException, JSONException, Exception {
        return parseJson(result, arg1);
    }

    @Override
    protected void onParseExc(int arg1) {
        T.ss("数据解析发现异常");
    }

    private LMessage parseJson(String result, int arg) throws JSONException, LLoginException {
        AllChannelListResp allresp;
        SubChannelListResp subresp;
        CommonResponse normalResp;
        LMessage msg = new LMessage();

        // Types outside these three return an empty LMessage.
        switch (arg) {
            case QUERY_SUB_CHANNEL_LIST:
                subresp = JsonUtils.fromJson(result, SubChannelListResp.class);
                if ("000000".equals(subresp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(subresp.base.msg);
                }
                msg.setObj(subresp);
                break;
            case QUERY_ALL_CHANNEL_LIST:
                // The whole raw reply is written to the error log before parsing, on every call
                // for this type.
                Log.e("AllChannelListResp",result);
                allresp = JsonUtils.fromJson(result, AllChannelListResp.class);
                if ("000000".equals(allresp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(allresp.base.msg);
                }
                msg.setObj(allresp);
                break;
            // Parsed as CommonResponse and checked for status only. Unlike the list cases, no
            // object is attached, so a caller sees only arg1 or the message text.
            case SORT_CHANNEL_LIST:
                normalResp = JsonUtils.fromJson(result, CommonResponse.class);
                if ("000000".equals(normalResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(normalResp.base.msg);
                }
                break;
        }
        return msg;
    }

    /**
     * 展示错误信息
     *
     * @param arg1 http请求类型
     */
    @Override
    protected void onLoginError(int arg1) {
        T.ss("自动登录错误异常");
    }

    /**
     * 展示错误信息
     *
     * @param arg1 http请求类型
     */
    @Override
    protected void onLoginNone(int arg1) {
        T.ss("用户并未存有登录帐号异常");
    }

    @Override
    protected void onOtherExc(int arg1) {
        T.ss("其它异常");

    }

    @Override
    protected void onStop(int arg1) {
        L.i("线程停止");
    }
}
