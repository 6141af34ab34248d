/*
 * Parses replies for five request types into LMessage objects. Each type picks one of three
 * response classes: NewsLikeResp, NavigationListAppResp or NewFlashListResp. Every branch stores
 * the decoded object in obj. They differ on failure: types 1, 70171 and 70174 set arg1 to 0 or 1
 * and always copy base.msg. Types 3, 70172 and 70173 set arg1 only on the "000000" success code
 * and copy base.msg only on failure. The remaining overrides pass fixed texts to T.ss or L.i.
 */
package com.finance.finhttp.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.response.NavigationListAppResp;
import com.cyrevan.http.response.NewFlashListResp;
import com.cyrevan.utils.JsonUtils;
import com.finance.finhttp.response.NewsLikeResp;

import org.json.JSONException;

public class NewsLikeHandler extends MHandler {
    public static final int QUERY_NEWS_LIKE = 3;
    public static final int REFRESH_SUBSCRIBE = 70171;  // 修改订阅
    public static final int QUERYNAVIGATIONLIST = 70172;// 查询导航列表
    public static final int QUERYNAVIGATIONFIXEDLIST = 70173;// 查询导航固定列表
    public static final int QUERYRECOMFLASH = 70174;// 查询推荐快讯
    /**
     * Both 1 and 3 decode NewsLikeResp, but parseJson fills the message differently for each, so
     * callers must send the value that matches how they read arg1 and str.
     */
    public static final int QUERY_NEWS_LIKE_FRAGMENT = 1;

    public NewsLikeHandler(LActivity activity) {
        super(activity);
    }

    public NewsLikeHandler(LFragment fragment) {
        super(fragment);
    }

    @Override
    public LMessage onParse(String json, int type) throws LLoginException,
            JSONException, Exception {
        LMessage msg = parseJson(json, type);
        return msg;
    }

    private LMessage parseJson(String json, int type) throws JSONException,
            LLoginException {
        LMessage msg = new LMessage();
        switch (type) {
            // arg1 is set in both outcomes, 0 for "000000" and 1 otherwise, and str always carries
            // base.msg, so a reader can test arg1 alone.
            case QUERY_NEWS_LIKE_FRAGMENT: {
                NewsLikeResp result = JsonUtils.fromJson(json, NewsLikeResp.class);
                if ("000000".equals(result.base.code)) {
                    msg.setArg1(0);
                    msg.setStr(result.base.msg);
                } else {
                    msg.setArg1(1);
                    msg.setStr(result.base.msg);
                }

                msg.setObj(result);
                break;
            }
            // Unlike the fragment type, a failure here leaves arg1 untouched, and str holds
            // base.msg only when the code is not "000000".
            case QUERY_NEWS_LIKE: {
                NewsLikeResp result = JsonUtils.fromJson(json, NewsLikeResp.class);
                if ("000000".equals(result.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(result.base.msg);
                }

                msg.setObj(result);
                break;
            }
            // Fills the message the same way as QUERY_NEWS_LIKE_FRAGMENT: arg1 is 0 or 1 and str
            // is always set.
            case REFRESH_SUBSCRIBE: {
                NewsLikeResp result = JsonUtils.fromJson(json, NewsLikeResp.class);
                if ("000000".equals(result.base.code)) {
                    msg.setArg1(0);
                    msg.setStr(result.base.msg);
                } else {
                    msg.setArg1(1);
                    msg.setStr(result.base.msg);
                }

                msg.setObj(result);
                break;
            }

            // Both navigation types decode the same NavigationListAppResp and share one branch by
            // falling through.
            case QUERYNAVIGATIONLIST:
            case QUERYNAVIGATIONFIXEDLIST:
                // This case has no braces, so result is declared in the switch's shared scope.
                NavigationListAppResp result = JsonUtils.fromJson(json, NavigationListAppResp.class);
                if ("000000".equals(result.base.code)) {
                    msg.setArg1(0);

                } else {
                    msg.setStr(result.base.msg);
                }
                msg.setObj(result);
                break;
            case QUERYRECOMFLASH:
                // Named recomfresult because result is already in scope from the unbraced
                // navigation case above.
                NewFlashListResp recomfresult = JsonUtils.fromJson(json, NewFlashListResp.class);
                if ("000000".equals(recomfresult.base.code)) {
                    msg.setArg1(0);
                    msg.setStr(recomfresult.base.msg);
                } else {
                    msg.setArg1(1);
                    msg.setStr(recomfresult.base.msg);
                }

                msg.setObj(recomfresult);
                break;
        }

        return msg;
    }


    @Override
    protected void onNetWorkExc(int type) {
        // Only type 3 is kept from T.ss; the fragment type 1 and the other codes still pass the
        // network text.
        if (QUERY_NEWS_LIKE != type) {
            T.ss("网络请求发现异常");
        }
    }

    @Override
    protected void onParseExc(int type) {
        T.ss("数据解析发现异常");
    }

    @Override
    protected void onLoginError(int type) {
        T.ss("自动登录错误异常");
    }

    @Override
    protected void onLoginNone(int type) {
        T.ss("用户并未存有登录帐号异常");
    }

    @Override
    protected void onOtherExc(int type) {
        T.ss("其它异常");
    }

    @Override
    protected void onStop(int type) {
        L.i("线程停止");
    }

}
