/*
 * Turns the raw JSON reply to request type 80006 into an LMessage, and answers each MHandler
 * failure hook with a fixed toast. onParse passes the body and request type straight to parseJson.
 * parseJson deserialises a CommonResponse, marks success in arg1, and attaches the server message
 * and the parsed response. No state is kept between calls, and onStop only logs.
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
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

/**
 * 新增订阅处理
 */
public class AddCustomHandler extends MHandler {
    public static final int ADD_CUSTOM_TYPE = 80006;

    public AddCustomHandler(LActivity activity) {
        super(activity);
    }

    public AddCustomHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    protected void onNetWorkExc(int arg1) {
        T.ss("网络请求发现异常");
    }

    @Override
    public LMessage onParse(String result, int arg1)
            throws LLoginException, JSONException, Exception {
        return parseJson(result, arg1);
    }

    @Override
    protected void onParseExc(int arg1) {
        T.ss("数据解析发现异常");
    }

    private LMessage parseJson(String result, int arg) throws JSONException,
            LLoginException {

        CommonResponse response;

        LMessage msg = new LMessage();

        // Only ADD_CUSTOM_TYPE is parsed; any other type returns a fresh LMessage with nothing
        // set.
        switch (arg) {
            case ADD_CUSTOM_TYPE:
                response = JsonUtils.fromJson(result,
                        CommonResponse.class);

                // Only "000000" counts as success and sets arg1 to 0. On any other code arg1 is
                // not touched, so it keeps the LMessage default. The message text is attached in
                // both branches.
                if ("000000".equals(response.base.code)) {
                    msg.setArg1(0);
                    msg.setStr(response.base.msg);
                } else {
                    msg.setStr(response.base.msg);
                }
                msg.setObj(response);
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
