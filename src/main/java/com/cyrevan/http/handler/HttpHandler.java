/*
 * Decodes the reply to the query for all site categories into an LMessage and supplies fixed texts
 * for failures. onParse delegates to parseJson, which handles a single request code. For that
 * code, server code 000000 sets arg1 to 0, any other code copies the server message, and the
 * parsed reply is always attached. Each failure hook passes one fixed text to T.ss for any request
 * code.
 */
package com.cyrevan.http.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.response.QueryBaikeCategoryResp;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

/**
 * 网络
 *
 */
public class HttpHandler extends MHandler {

    /**
     * 所有网址分类
     */
    public final static int QUERY_BAIKE_CATEGORY = 13007;

    public HttpHandler(LActivity act) {
        super(act);
    }

    public HttpHandler(LFragment frag) {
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
     * @param json 解析json
     * @param what 请求码
     * @return LMessage
     * @throws JSONException
     * @throws LLoginException
     */
    private LMessage parseJson(String json, int what) throws JSONException,
            LLoginException {
        LMessage msg = new LMessage();
        switch (what) {
            case QUERY_BAIKE_CATEGORY:
                QueryBaikeCategoryResp baikeCategoryResp = JsonUtils.fromJson(json, QueryBaikeCategoryResp.class);
                // Only 000000 is success. Otherwise str receives base.msg while arg1 is left as
                // LMessage created it, so callers should test arg1 against 0.
                if ("000000".equals(baikeCategoryResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(baikeCategoryResp.base.msg);
                }
                msg.setObj(baikeCategoryResp);
                break;
        }
        // A code other than QUERY_BAIKE_CATEGORY returns a message with nothing set.
        return msg;
    }


    @Override
    protected void onNetWorkExc(int what) {
        // Only a default branch exists, so the same network-error text is used for every request
        // code.
        switch (what) {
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
        // Only calls L.i; nothing else happens on stop.
        L.i("线程停止");
    }
}
