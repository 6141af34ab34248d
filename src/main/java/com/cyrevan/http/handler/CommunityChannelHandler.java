/*
 * Parses the JSON reply to request type 38000 into a ChannelListResp wrapped in an LMessage, and
 * shows a fixed toast from each MHandler failure hook. onParse forwards to parseJson, which flags
 * success in arg1 and attaches the server message on failure. It hands back both the raw reply and
 * the parsed object.
 */
package com.cyrevan.http.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.response.ChannelListResp;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

public class CommunityChannelHandler extends MHandler {
    public static final int COMMUNITY_CHANNEL_LIST = 38000;

    public CommunityChannelHandler(LActivity activity) {
        super(activity);

    }

    public CommunityChannelHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    protected void onNetWorkExc(int arg1) {
        T.ss("网络请求发现异常");
    }

    @Override
    public LMessage onParse(String result, int arg1) throws LLoginException, JSONException, LLoginException {
        return parseJson(result, arg1);
    }

    @Override
    protected void onParseExc(int arg1) {
        T.ss("数据解析发现异常");
    }

    private LMessage parseJson(String result, int arg) throws JSONException, LLoginException {
        ChannelListResp resp;
        LMessage msg = new LMessage();
        // Any other request type returns an LMessage with nothing set.
        switch (arg) {
            case COMMUNITY_CHANNEL_LIST:
                resp = JsonUtils.fromJson(result, ChannelListResp.class);
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(resp.base.msg);
                }

                // The raw JSON string is stored in the code slot next to the parsed object,
                // whatever the status, so a caller gets the unparsed text as well.
                msg.setCode(result);
                msg.setObj(resp);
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
