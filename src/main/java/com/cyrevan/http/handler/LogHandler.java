/*
 * Parses replies to four logging and click-count requests, all sharing CommonResponse, into
 * LMessage results. parseJson sets arg1 to 0 for server code 000000 and otherwise copies the
 * server message; the reply is attached either way. Of the failure hooks, only the network one
 * varies by code: a news-detail-click failure stays silent. The other hooks pass one fixed text to
 * T.ss.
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
 * 记录日志
 *
 */
public class LogHandler extends MHandler {
    /**
     * 7001 新闻详情点击
     */
    public final static int NEWS_DETAIL_CLICK = 7001;
    /**
     * 7002 异常日志
     */
    public final static int EXCETION_LOG = 7002;
    /**
     * 7003 用户留存日志
     */
    public final static int USER_RETENTION_LOG = 7003;
    /**
     * 11002 本地服务点击量统计
     */
    public final static int USER_LOCALSERVICECLICK = 11002;
    /**
     * A package-visible field overwritten on every parse for the four log codes, so it holds only
     * the latest reply.
     */
    CommonResponse resp;

    public LogHandler(LActivity act) {
        super(act);
    }

    public LogHandler(LFragment frag) {
        super(frag);
    }

    @Override
    public LMessage onParse(String result, int what) throws LLoginException,
            JSONException, Exception {
        return parseJson(result, what);
    }

    /**
     * 数据解析
     *
     * @throws JSONException
     * @throws LLoginException
     */
    private LMessage parseJson(String result, int what) throws JSONException,
            LLoginException {
        LMessage msg = new LMessage();
        switch (what) {
            case NEWS_DETAIL_CLICK:
            case EXCETION_LOG:
            case USER_RETENTION_LOG:
            case USER_LOCALSERVICECLICK:
                // All four log codes share one branch because they all decode into CommonResponse.
                // A failure sets str but leaves arg1 unset.
                resp = JsonUtils.fromJson(result, CommonResponse.class);
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
                break;
        }
        // Codes outside the four log requests return a message with nothing set.
        return msg;
    }

    @Override
    protected void onNetWorkExc(int what) {
        switch (what) {
            // A news-detail-click network failure is not reported. Every other log code gets the
            // generic text.
            case NEWS_DETAIL_CLICK://不提示用户
                break;
            default:
                T.ss("网络请求发现异常");
                break;
        }
    }

    @Override
    protected void onParseExc(int what) {
        switch (what) {
            default:
                T.ss("数据解析发现异常");
                break;
        }
    }

    @Override
    protected void onLoginError(int what) {
        switch (what) {
            default:
                T.ss("自动登录错误异常");
                break;
        }
    }

    @Override
    protected void onLoginNone(int what) {
        switch (what) {
            default:
                T.ss("用户并未存有登录帐号异常");
                break;
        }
    }

    @Override
    protected void onOtherExc(int what) {
        switch (what) {
            default:
                T.ss("其它异常");
                break;
        }
    }

    @Override
    protected void onStop(int what) {
        // Only calls L.i when the request thread stops.
        L.i("线程停止");
    }
}
