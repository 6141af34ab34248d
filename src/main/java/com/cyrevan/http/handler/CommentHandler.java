/*
 * Parses JSON replies for the ten request types below into LMessages, and can be built around an
 * activity, a fragment or any of seven adapters. onParse forwards to parseJson, which chooses a
 * response class by request type. Comment lists, comment posts, user lists and the follow check
 * each have their own class, while PRAISE_OR_TRAMP and three of the user actions reuse
 * CommonResponse. arg1 is 0 on success, and the server message fills in otherwise. The last
 * comment list parsed is kept on the handler; failure hooks show fixed toasts and onStop only
 * logs.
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
import com.cyrevan.http.response.BoomDetailResp;
import com.cyrevan.http.response.CommentListResp;
import com.cyrevan.http.response.CommentResp;
import com.cyrevan.http.response.PersonListResp;
import com.cyrevan.ui.adapter.BoomAdapter;
import com.cyrevan.ui.adapter.PersonalCenterBoomAdapter;
import com.cyrevan.utils.JsonUtils;
import com.bradavik.adapter.BlockedPersonAdapter;
import com.bradavik.adapter.ComunityAdapter;
import com.bradavik.adapter.UserAssignmentAdapter;
import com.bradavik.adapter.UserDynamicAdapter;
import com.bradavik.adapter.UserListAdapter;

import org.json.JSONException;

/***
 * CommentHandler
 */
public class CommentHandler extends MHandler {

    /**
     * http类型，热点评论列表
     */
    public final static int QUERY_COMMENT_LIST_HOT = 6000;

    /**
     * Article 评论
     */
    public final static int COMMENT = 6002;

    /**
     * 评论的评论
     */
    public final static int COMMENT_TO_COMMENT = 6003;

    /**
     * http类型，最新评论列表
     */
    public final static int QUERY_COMMENT_LIST_NEW = 6001;

    /**
     * http类型，顶踩
     */
    public final static int PRAISE_OR_TRAMP = 6004;

    /**
     * 查看投诉用户信息
     */
    public final static int HIDETIPOFFUSER = 6005;

    /**
     * 屏蔽用户
     */
    public final static int CANCELTIPOFFUSER = 6006;

    /**
     * 关注被投诉人
     */
    public final static int TIPOFFFOLLOW = 6007;

    /**
     * 查询用户是否关注被投诉人
     */
    public final static int QUERYTIPOFFCHECK = 6008;

    /**
     * 用户关注被投诉人
     */
    public final static int TIPOFFUSERFOLLOW = 6009;

    /**
     * 热点
     */
    public static final String TYPE_HOT = "0";

    /**
     * 最新
     */
    public static final String TYPE_NEW = "1";

    /**
     * 排行
     */
    public static final String TYPE_SORT = "2";

    /**
     * 6 爆料
     */
    public static final String TYPE_BOOM = "6";

    /**
     * 7 搞笑
     */
    public static final String TYPE_FUNNY = "7";

    /**
     * 8 美女
     */
    public static final String TYPE_BEAUTIFUL = "8";

    /**
     * 9 段子
     */
    public static final String TYPE_JOKE = "9";

    /***
     * 5新闻
     */
    public static final String TYPE_NEWS = "5";

    public CommentHandler(LActivity activity) {
        super(activity);

    }

    public CommentHandler(LFragment fragment) {
        super(fragment);
    }

    /**
     * The adapter constructors pass their adapter to the matching MHandler constructor, as the
     * activity and fragment forms do.
     */
    public CommentHandler(BoomAdapter boomAdapter) {
        super(boomAdapter);
    }

    public CommentHandler(PersonalCenterBoomAdapter boomAdapter) {
        super(boomAdapter);
    }

    public CommentHandler(BlockedPersonAdapter blockedPersonAdapter) {
        super(blockedPersonAdapter);
    }

    public CommentHandler(ComunityAdapter comunityAdapter) {
        super(comunityAdapter);
    }

    public CommentHandler(UserAssignmentAdapter adapter) {
        super(adapter);
    }

    public CommentHandler(UserDynamicAdapter adapter) {
        super(adapter);
    }

    public CommentHandler(UserListAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void onNetWorkExc(int arg1) {
        T.ss("网络请求发现异常");
    }

    @Override
    public LMessage onParse(String result, int arg1) throws LLoginException, JSONException, Exception {
        return parseJson(result, arg1);
    }

    @Override
    protected void onParseExc(int arg1) {
        T.ss("数据解析发现异常");
    }

    /**
     * Keeps the most recent comment list parsed. parseJson declares a local of the same name, so
     * the assignment must go through this, or it would change only the local.
     */
    private CommentListResp resp = null;

    private LMessage parseJson(String result, int arg) throws JSONException, LLoginException {
        CommentListResp resp;
        CommentResp commentResp;
        PersonListResp userResp;
        BoomDetailResp boomDetailResp;

        LMessage msg = new LMessage();

        // Types not listed here return an LMessage with nothing set.
        switch (arg) {
            case QUERY_COMMENT_LIST_HOT:
            case QUERY_COMMENT_LIST_NEW:
                // 成功或无数据都按成功处理
                resp = JsonUtils.fromJson(result, CommentListResp.class);
                this.resp = resp;
                // For example, code "000003" gives arg1 0 just like "000000", so an empty list
                // counts as success. A code such as "000001" leaves arg1 unset and carries the
                // message instead.
                if ("000000".equals(resp.base.code)
                        || CommonResponse.STATUS_NO_DATA.equals(resp.base.code)) {
                    msg.setArg1(0);

                } else {
                    msg.setStr(resp.base.msg);
                }
                msg.setObj(resp);
                break;
            // A plain comment and a reply to a comment share one reply class and one status check.
            case COMMENT_TO_COMMENT:
            case COMMENT:
                commentResp = JsonUtils.fromJson(result, CommentResp.class);
                if ("000000".equals(commentResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(commentResp.base.msg);
                }
                msg.setObj(commentResp);
                break;

            // Only the status is read; no object is attached to the message.
            case PRAISE_OR_TRAMP:
                CommonResponse responses;
                responses = JsonUtils.fromJson(result, CommonResponse.class);
                if ("000000".equals(responses.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(responses.base.msg);
                }
                break;

            // The server message is attached on success as well as on failure, unlike in the
            // comment cases.
            case HIDETIPOFFUSER:
                userResp = JsonUtils.fromJson(result, PersonListResp.class);
                if ("000000".equals(userResp.base.code)) {
                    msg.setArg1(0);
                    msg.setStr(userResp.base.msg);
                } else {
                    msg.setStr(userResp.base.msg);
                }
                msg.setObj(userResp);
                break;
            // These three user actions share CommonResponse, set the server message in both
            // branches and attach no object.
            case CANCELTIPOFFUSER:
            case TIPOFFFOLLOW:
            case TIPOFFUSERFOLLOW:
                CommonResponse userFollowResp;
                userFollowResp = JsonUtils.fromJson(result, CommonResponse.class);
                if ("000000".equals(userFollowResp.base.code)) {
                    msg.setArg1(0);
                    msg.setStr(userFollowResp.base.msg);
                } else {
                    msg.setStr(userFollowResp.base.msg);
                }
                break;

            case QUERYTIPOFFCHECK:
                boomDetailResp = JsonUtils.fromJson(result, BoomDetailResp.class);
                if ("000000".equals(boomDetailResp.base.code)) {
                    msg.setArg1(0);
                } else {
                    msg.setStr(boomDetailResp.base.msg);
                }
                // arg2 holds the numeric status for the caller: "000000" becomes 0, "000003"
                // becomes 3 and "1600102" becomes 1600102. A code that is not a decimal integer
                // makes parseInt throw NumberFormatException out of onParse.
                msg.setArg2(Integer.parseInt(boomDetailResp.base.code));
                msg.setObj(boomDetailResp);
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
