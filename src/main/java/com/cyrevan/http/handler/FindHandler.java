/*
 * Maps replies to navigation-search, collection, parent-chain and URL-list requests onto LMessage
 * results. parseJson groups request codes by the response class they share. The four navigation
 * codes decode into one list type, collect and cancel-collect share a common response, and the
 * remaining three codes each have their own type. In every branch, code 000000 yields arg1 0. Each
 * failure hook passes one fixed text to T.ss for any request code.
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
import com.cyrevan.http.response.GetWayBeanResp;
import com.cyrevan.http.response.IsCollectedResp;
import com.cyrevan.http.response.NavigationListAppResp;
import com.cyrevan.http.response.UpChainBeanResp;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

/**
 * 发现操作
 */
public class FindHandler extends MHandler {
    /**
     * 搜索导航列表
     */
    public final static int SEARCHNAVIGATIONLIST = 99001;
    /**
     * 我的收藏列表
     */
    public final static int QUERYMYCOLLECTIONLIST = 99002;
    /**
     * 收藏
     */
    public final static int COLLECTNEWSAPP = 99003;
    /**
     * 取消收藏
     */
    public final static int CANCELCOLLECTAPP = 99004;
    /**
     * 获取上级信息
     */
    public final static int QUERYNAVIGATIONLISTAPP = 99005;
    /**
     * 判断是否收藏
     */
    public final static int ISCOLLECTED = 9908;
    /**
     * 按照上级信息获取导航列表信息
     */
    public final static int QUERYNAVIGATIONLISTBYUPCHAIN = 9907;
    /**
     * 链接跳转网址用到上级信息
     */
    public final static int UPCHAIN = 99006;

    /**
     * 获取网址列表
     */
    public final static int GETWAY = 9909;

    public FindHandler(LActivity act) {
        super(act);
    }

    public FindHandler(LFragment frag) {
        super(frag);
    }

    /**
     * Delegates to parseJson. The request codes in its switch must stay distinct, because the
     * 99xxx and 99xx constants share one switch.
     */
    @Override

    public LMessage onParse(String result, int what) throws LLoginException, JSONException, Exception {
        return parseJson(result, what);
    }

    /**
     * 数据解析
     *
     * @param result json
     * @param what   请求码
     * @return LMessage
     * @throws JSONException
     * @throws LLoginException
     */
    private LMessage parseJson(String result, int what) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch (what) {
            case SEARCHNAVIGATIONLIST://搜索导航列表
            case QUERYMYCOLLECTIONLIST://我的收藏列表
            case QUERYNAVIGATIONLISTAPP://获取上级信息
            case QUERYNAVIGATIONLISTBYUPCHAIN://按照上级信息获取导航列表信息
                // All four navigation codes decode as NavigationListAppResp. On failure only str
                // is set; arg1 keeps whatever value LMessage was created with.
                NavigationListAppResp navigationListAppResp = JsonUtils.fromJson(result, NavigationListAppResp.class);
                if ("000000".equals(navigationListAppResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(navigationListAppResp.base.msg);
                }
                msg.setObj(navigationListAppResp);
                break;

            case COLLECTNEWSAPP://收藏
            case CANCELCOLLECTAPP://取消收藏
                // Collect and cancel-collect set arg1 to 0 or 1 and always copy base.msg. They
                // attach no object, so callers can read only arg1 and str.
                CommonResponse commonResponse = JsonUtils.fromJson(result, CommonResponse.class);
                if ("000000".equals(commonResponse.base.code)) {
                    msg.setArg1(0);
                    msg.setStr(commonResponse.base.msg);
                } else {
                    msg.setArg1(1);
                    msg.setStr(commonResponse.base.msg);
                }
                break;

            case UPCHAIN://链接跳转网址用到上级信息
                // From here on, each branch sets arg1 explicitly to 0 for 000000 or 1 otherwise,
                // copies base.msg in both cases and attaches the parsed reply.
                UpChainBeanResp upChainBeanResp = JsonUtils.fromJson(result, UpChainBeanResp.class);
                if ("000000".equals(upChainBeanResp.base.code)) {
                    msg.setArg1(0);
                    msg.setStr(upChainBeanResp.base.msg);
                } else {
                    msg.setArg1(1);
                    msg.setStr(upChainBeanResp.base.msg);
                }
                msg.setObj(upChainBeanResp);
                break;

            case ISCOLLECTED://是否收藏
                // The collected state travels inside the attached IsCollectedResp, not in arg1,
                // which only reports whether the request succeeded.
                IsCollectedResp isCollectedResp = JsonUtils.fromJson(result, IsCollectedResp.class);
                if ("000000".equals(isCollectedResp.base.code)) {
                    msg.setArg1(0);
                    msg.setStr(isCollectedResp.base.msg);
                } else {
                    msg.setArg1(1);
                    msg.setStr(isCollectedResp.base.msg);
                }
                msg.setObj(isCollectedResp);
                break;
            case GETWAY://获取网址列表
                // Same pattern as ISCOLLECTED, with the URL list carried by GetWayBeanResp.
                GetWayBeanResp getWayBeanResp = JsonUtils.fromJson(result, GetWayBeanResp.class);
                if ("000000".equals(getWayBeanResp.base.code)) {
                    msg.setArg1(0);
                    msg.setStr(getWayBeanResp.base.msg);
                } else {
                    msg.setArg1(1);
                    msg.setStr(getWayBeanResp.base.msg);
                }
                msg.setObj(getWayBeanResp);
                break;
        }
        // Codes outside the switch reach here with nothing set on the message.
        return msg;
    }

    @Override
    protected void onNetWorkExc(int what) {
        // Only a default branch exists, so every request code gets the same network-error text.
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
        // Only calls L.i when the request thread stops.
        L.i("线程停止");
    }
}
