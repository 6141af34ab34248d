/*
 * Turns the JSON text of user-related server replies into LMessage results, picking the response
 * class by the request id that comes with each reply. onParse hands the text to parseJson.
 * parseJson's switch maps each id to a response type. It sets arg1 to 0 when base.code is "000000"
 * and to 1 otherwise, and usually copies base.msg into str and the parsed object into obj. The
 * remaining overrides react to network, parse, login and other failures, and to a stop, each with
 * a fixed message keyed by the same id.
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
import com.cyrevan.http.response.ExpertAuthenticationResp;
import com.cyrevan.http.response.JpushTagResp;
import com.cyrevan.http.response.NewsListResp;
import com.cyrevan.http.response.UserCardListResp;
import com.cyrevan.http.response.UserListResp;
import com.cyrevan.utils.JsonUtils;
import com.finance.finhttp.response.FinLoginResp;

import org.json.JSONException;

public class UserHandler extends MHandler {
    /**
     * Request ids are the switch keys in parseJson and onNetWorkExc, so each id must keep a value
     * distinct from the others handled in the same switch.
     */
    public final static int LOGIN = 1001;//账号登录
    public final static int THIRD_PLAT_LOGIN = 1002;//第三方平台登录
    public final static int GET_AUTH_CODE = 1003;//获取验证码
    public final static int REGISTER = 1004;//注册
    public final static int EXPERT_AUTHENTICATION = 1005;//专家认证
    public final static int FIND_PWD = 1006;//忘记密码
    public final static int FEEDBACK = 1007;//反馈
    public final static int UPDATE_USER_INFO = 1008;//修改用户信息
    public final static int JPUSH_URL_QUERY_TAG_LIST = 1009;
    public final static int QUERY_MY_COLLECTIONLIST = 1010;//查询我的收藏
    public final static int COLLECTNEWS = 1011;//收藏
    public final static int CANCEL_COLLECT = 1012;//取消收藏
    public final static int REQUEST_EXPERT_AUTHENTICATION_RESULT = 1013;//请求专家认证结果
    /**
     * DOWNLOAD_IMG has no case in parseJson, so a reply under this id falls to default and gets
     * back an LMessage on which this class sets nothing.
     */
    public final static int DOWNLOAD_IMG = 99;//下载图片
    public final static int REGISTRATION_ID = 17007;//把极光注册码发送到后台
    public final static int LOGINOUT_ID = 17008;//删除极光注册码
    public final static int ADDALLTAGS_ID = 17009;//添加标签
    public final static int BD_PHONE = 17010;//绑定手机号
    public final static int QUERYUSERINFO = 17011;//查询用户信息
    public final static int QUERYTIPOFFUSERINFO = 17012;
    public final static int QUERYNEEDSBEFOLLOWAMOUNT = 17013;
    public final static int TIPOFFUSERLIST = 17014;
    public final static int QUERYNEEDSUSERRECOMM = 17015;
    public final static int URLQUERYALLNAMECARDLIST = 17016;//查询所有名片信息
    /**
     * 12004 and 12008 sit apart from both the 1001–1013 range and the 17007–17016 range, and
     * parseJson matches them by literal value rather than by these names.
     */
    public final static int JPUSH_FIRST_REGISTRATIONID_LOGIN = 12004;//第一次注册用户推送


    public final static int USER_SAVEIVITECODE=12008;//保存邀请码


    public UserHandler(LActivity activity) {
        super(activity);
    }

    public UserHandler(LFragment f) {
        super(f);
    }


    @Override
    public LMessage onParse(String jsonStr, int i) throws LLoginException, JSONException, Exception {
        LMessage msg = parseJson(jsonStr, i);
        return msg;
    }

    /**
     * Builds a fresh LMessage for every call, including unknown ids, which return it untouched;
     * arg1 0 means code "000000" and 1 means any other code, except in the collection-list case.
     */
    private LMessage parseJson(String jsonStr, int reqId) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        switch (reqId) {
            case LOGIN:
            case THIRD_PLAT_LOGIN:
            case REGISTER:
                // Login, third-party login and registration share FinLoginResp, and obj is set on
                // both outcomes, so a caller can read the body of a failed login as well as a
                // successful one.
                FinLoginResp hzLoginResp = JsonUtils.fromJson(jsonStr, FinLoginResp.class);
                if ("000000".equals(hzLoginResp.base.code)) {
                    msg.setArg1(0);
                    msg.setStr(hzLoginResp.base.msg);
                } else {
                    msg.setArg1(1);
                    msg.setStr(hzLoginResp.base.msg);
                }
                msg.setObj(hzLoginResp);
                break;
            case GET_AUTH_CODE:
            case EXPERT_AUTHENTICATION:
            case FIND_PWD:
            case FEEDBACK:
            case UPDATE_USER_INFO:
            case COLLECTNEWS:
            // For these ids only arg1 and str are filled; obj is never set, so callers get no
            // parsed body back.
            case CANCEL_COLLECT: {
                CommonResponse resp = JsonUtils.fromJson(jsonStr, CommonResponse.class);
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                    msg.setStr(resp.base.msg);

                } else {
                    msg.setArg1(1);
                    msg.setStr(resp.base.msg);

                }
            }
            break;
            case QUERY_MY_COLLECTIONLIST: {
                NewsListResp resp = JsonUtils.fromJson(jsonStr, NewsListResp.class);
                // "000003" counts as success just like "000000". For example, code "000003" gives
                // arg1 0. Any other code leaves arg1 as the new LMessage had it instead of setting
                // 1, while str and obj are set on every outcome.
                if ("000000".equals(resp.base.code) || "000003".equals(resp.base.code)) {
                    msg.setArg1(0);
                }
                msg.setStr(resp.base.msg);
                msg.setObj(resp);
            }
            break;
            case JPUSH_URL_QUERY_TAG_LIST: {
                JpushTagResp resp = JsonUtils.fromJson(jsonStr, JpushTagResp.class);
                // str is filled only on failure here, so on success it stays as the new LMessage
                // had it; obj is set either way.
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setArg1(1);
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
            }
            break;
            case REQUEST_EXPERT_AUTHENTICATION_RESULT: {
                ExpertAuthenticationResp resp = JsonUtils.fromJson(jsonStr, ExpertAuthenticationResp.class);
                // Same shape as the tag-list case: message text only on failure, parsed body
                // always in obj.
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setArg1(1);
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
            }
            break;
            // 17007 and 17009 are the values of REGISTRATION_ID and ADDALLTAGS_ID written as
            // literals, so changing those constants would not move these cases; obj is not set.
            case 17007:
            case 17009: {
                CommonResponse baseResultResp = JsonUtils.fromJson(jsonStr, CommonResponse.class);
                if ("000000".equals(baseResultResp.base.code)) {
                    msg.setArg1(0);
                    msg.setStr(baseResultResp.base.msg);
                } else {
                    msg.setArg1(1);
                    msg.setStr(baseResultResp.base.msg);
                }
            }
            break;
            // 17010 to 17013 match BD_PHONE, QUERYUSERINFO, QUERYTIPOFFUSERINFO and
            // QUERYNEEDSBEFOLLOWAMOUNT, and reuse FinLoginResp with obj set on both outcomes.
            case 17010://绑定手机号
            case 17011://查询用户信息
            case 17012:
            case 17013: {
                FinLoginResp finLoginResp = JsonUtils.fromJson(jsonStr, FinLoginResp.class);
                if ("000000".equals(finLoginResp.base.code)) {
                    msg.setArg1(0);
                    msg.setStr(finLoginResp.base.msg);
                } else {
                    msg.setArg1(1);
                    msg.setStr(finLoginResp.base.msg);
                }
                msg.setObj(finLoginResp);
            }
            break;
            // 12008 equals USER_SAVEIVITECODE; unlike the other CommonResponse cases, this one
            // also puts the response into obj.
            case 12008://注册用户保存邀请码
            {
                CommonResponse commonResponse = JsonUtils.fromJson(jsonStr, CommonResponse.class);
                if ("000000".equals(commonResponse.base.code)) {
                    msg.setArg1(0);
                    msg.setStr(commonResponse.base.msg);
                } else {
                    msg.setArg1(1);
                    msg.setStr(commonResponse.base.msg);
                }
                msg.setObj(commonResponse);
            }
            break;
            // 17008 equals LOGINOUT_ID and behaves like the 17007/17009 case, with no obj set.
            case 17008: {//删除推送标签
                CommonResponse baseResultResp = JsonUtils.fromJson(jsonStr, CommonResponse.class);
                if ("000000".equals(baseResultResp.base.code)) {
                    msg.setArg1(0);
                    msg.setStr(baseResultResp.base.msg);
                } else {
                    msg.setArg1(1);
                    msg.setStr(baseResultResp.base.msg);
                }
            }
            break;

            // 17014 and 17015 match TIPOFFUSERLIST and QUERYNEEDSUSERRECOMM and both parse into
            // UserListResp.
            case 17014:
            case 17015:
            {
                UserListResp resp = JsonUtils.fromJson(jsonStr, UserListResp.class);
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                    msg.setStr(resp.base.msg);
                } else {
                    msg.setArg1(1);
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
            }
            break;
            // 17016 equals URLQUERYALLNAMECARDLIST.
            case 17016://查询所有名片信息
            {
                UserCardListResp resp = JsonUtils.fromJson(jsonStr, UserCardListResp.class);
                if ("000000".equals(resp.base.code)) {
                    msg.setArg1(0);
                    msg.setStr(resp.base.msg);
                } else {
                    msg.setArg1(1);
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
            }
            break;
            // 12004 equals JPUSH_FIRST_REGISTRATIONID_LOGIN; str is set only on failure, obj
            // always.
            case 12004://第一次注册用户
            {
                CommonResponse baseResultResp = JsonUtils.fromJson(jsonStr, CommonResponse.class);
                if ("000000".equals(baseResultResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setArg1(1);
                    msg.setStr(baseResultResp.base.msg);
                }
                msg.setObj(baseResultResp);
            }
            break;
            default:
                break;
        }
        return msg;
    }

    @Override
    protected void onNetWorkExc(int i) {
        // A network failure on the expert-authentication result query produces no message. Every
        // other id passes the same fixed text, meaning a network request hit an exception, to
        // T.ss.
        switch (i) {
            case REQUEST_EXPERT_AUTHENTICATION_RESULT:
                break;
            default:
                T.ss("网络请求发现异常");
                break;
        }
    }

    @Override
    protected void onParseExc(int i) {
        // Every id gets the same parse-failure text, whatever the request was.
        T.ss("数据解析发现异常");
    }

    @Override
    protected void onLoginError(int i) {
        T.ss("自动登录错误异常");
    }

    @Override
    protected void onLoginNone(int i) {
        T.ss("用户并未存有登录帐号异常");
    }

    @Override
    protected void onOtherExc(int i) {
        T.ss("其它异常");
    }

    @Override
    protected void onStop(int i) {
        L.i("线程停止");
    }
}
