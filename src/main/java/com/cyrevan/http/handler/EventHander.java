/*
 * Parses the reply to the news-event list request into an LMessage and supplies fixed failure
 * texts for this handler. onParse delegates to parseJson, which handles one request code. Each
 * failure hook passes one fixed text to T.ss, whatever the code.
 */
package com.cyrevan.http.handler;

import com.LBase.activity.LActivity;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.response.EventListResp;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

public class EventHander extends MHandler {

    public final static int QUERY_COMMENT_LIST_NEW = 2001;//获取新闻大事件列表

    /**
     * Replaced on every parse of a QUERY_COMMENT_LIST_NEW reply, so it holds only the latest event
     * list.
     */
    private EventListResp resp = null;

    /**
     * Only an activity constructor is declared, so this handler cannot be built from a fragment.
     */
    public EventHander(LActivity act){
        super(act);
    }

    @Override
    public LMessage onParse(String result, int what) throws LLoginException, JSONException, Exception {
        return parseJson(result,what);
    }

    private LMessage parseJson(String result, int what) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch (what) {
            case QUERY_COMMENT_LIST_NEW:
                resp = JsonUtils.fromJson(result, EventListResp.class);
                // Both sides of the test compare against 000000, so only that code sets arg1 to 0.
                // Other codes copy base.msg into str, and the parsed reply is attached either way.
                if ("000000".equals(resp.base.code)|| "000000".equals(resp.base.code)){
                    msg.setArg1(0);
                } else {
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
                break;
        }
        // Other request codes return a new LMessage that this method left unset.
        return msg;
    }

    @Override
    protected void onNetWorkExc(int what) {
        switch (what) {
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
        // Only calls L.i; nothing is released when the request stops.
        L.i("线程停止");
    }
}
