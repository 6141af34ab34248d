/*
 * Parses the JSON reply to request type 80001 into an ArticleStatusResp wrapped in an LMessage,
 * and shows a fixed toast from each MHandler failure hook. onParse forwards to parseJson, which
 * deserialises the reply, flags success in arg1 and attaches the parsed object. onStop only logs.
 */
package com.cyrevan.http.handler;

import com.LBase.activity.LActivity;
import com.LBase.activity.fragment.LFragment;
import com.LBase.entity.LMessage;
import com.LBase.exception.LLoginException;
import com.LBase.util.L;
import com.LBase.widget.T;
import com.cyrevan.common.MHandler;
import com.cyrevan.http.response.ArticleStatusResp;
import com.cyrevan.utils.JsonUtils;

import org.json.JSONException;

public class ArticleStatusHandler extends MHandler
{
    public static final int ARTICLE_STATUS_TYPE = 80001;
    
    public ArticleStatusHandler(LActivity activity)
    {
        super(activity);
    }
    
    public ArticleStatusHandler(LFragment fragment)
    {
        super(fragment);
    }
    
    @Override
    protected void onNetWorkExc(int arg1)
    {
        T.ss("网络请求发现异常");
    }
    
    @Override
    public LMessage onParse(String result, int arg1)
        throws LLoginException, JSONException, Exception
    {
        return parseJson(result, arg1);
    }
    
    @Override
    protected void onParseExc(int arg1)
    {
        T.ss("数据解析发现异常");
    }
    
    private LMessage parseJson(String result, int arg)
        throws JSONException, LLoginException
    {
        
        ArticleStatusResp response;
        
        LMessage msg = new LMessage();
        
        // Any other request type skips parsing and returns an LMessage with nothing set.
        if (arg == ARTICLE_STATUS_TYPE)
        {
            response = JsonUtils.fromJson(result, ArticleStatusResp.class);
            
            // Success sets arg1 to 0 but sets no message text. Failure sets the text and leaves
            // arg1 at the LMessage default.
            if ("000000".equals(response.base.code))
            {
                msg.setArg1(0);

            }
            else
            {
                msg.setStr(response.base.msg);
            }
            // The response is attached whatever the code, so callers can still inspect base.code
            // themselves.
            msg.setObj(response);
        }
        
        return msg;
    }
    
    /**
     * 展示错误信息
     * 
     * @param arg1 http请求类型
     */
    @Override
    protected void onLoginError(int arg1)
    {
        T.ss("自动登录错误异常");
        
    }
    
    /**
     * 展示错误信息
     * 
     * @param arg1 http请求类型
     */
    @Override
    protected void onLoginNone(int arg1)
    {
        T.ss("用户并未存有登录帐号异常");
    }
    
    @Override
    protected void onOtherExc(int arg1)
    {
        T.ss("其它异常");
        
    }
    
    @Override
    protected void onStop(int arg1)
    {
        L.i("线程停止");
    }
}
