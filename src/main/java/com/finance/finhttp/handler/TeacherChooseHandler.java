/*
 * Maps teacher-choice JSON replies onto TeacherChooseResp and returns them in an LMessage, with a
 * fixed toast for each failure callback. onParse only forwards to parseJson, which handles
 * QUERY_TEACHER_NEWS alone. For that code network failures stay silent, and onStop only writes a
 * log line.
 */
package com.finance.finhttp.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.utils.JsonUtils;
import com.finance.finhttp.response.TeacherChooseResp;

import org.json.JSONException;

public class TeacherChooseHandler  extends MHandler {

    /**
     * parseJson and onNetWorkExc both compare against this value, so the sending side must use the
     * same code.
     */
    public final static int QUERY_TEACHER_NEWS=10006;

    public TeacherChooseHandler(LActivity activity) {
        super(activity);
    }

    public TeacherChooseHandler(LFragment fragment) {
        super(fragment);
    }
    @Override
    public LMessage onParse(String result, int requestCode) throws LLoginException, JSONException, Exception {
        LMessage msg=parseJson(result, requestCode);
        return msg;
    }

    private LMessage parseJson(String result,int requestCode) throws JSONException, LLoginException {
        LMessage msg = new LMessage();
        // Unmatched request codes fall through and return an LMessage with no fields set here.
        if (requestCode==QUERY_TEACHER_NEWS){
            TeacherChooseResp resp=JsonUtils.fromJson(result,TeacherChooseResp.class);
            // Only "000000" sets arg1 to 0; any other code puts base.msg into str.
            if ("000000".equals(resp.base.code)){
                msg.setArg1(0);
            }else{
                msg.setStr(resp.base.msg);
            }
            // The parsed response is attached whichever branch ran above.
            msg.setObj(resp);
        }


        return msg;
    }

    @Override
    protected void onNetWorkExc(int requestCode) {
        if (QUERY_TEACHER_NEWS !=requestCode)
            T.ss("网络请求发现异常");
    }

    @Override
    protected void onParseExc(int requestCode) {
        T.ss("数据解析发现异常");
    }

    @Override
    protected void onLoginError(int requestCode) {
        T.ss("自动登录错误异常");
    }

    @Override
    protected void onLoginNone(int requestCode) {
        T.ss("用户并未存有登录帐号异常");
    }

    @Override
    protected void onOtherExc(int requestCode) {
        T.ss("其它异常");
    }

    @Override
    protected void onStop(int requestCode) {
        L.i("线程停止");

    }
}
