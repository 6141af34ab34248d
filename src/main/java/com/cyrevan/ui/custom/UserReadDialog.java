/*
 * Shows a consent dialog that can't be cancelled, with body text in which two bracketed titles
 * link to the user agreement screen and the privacy policy screen. initView builds the text and
 * finds both link ranges by searching it. Each tap on a button calls onUserReadListener and then
 * dismisses the dialog. For this reason, the listener must be set before the user taps either
 * button.
 */
package com.cyrevan.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.aiBidding.R;
import com.cyrevan.ui.activity.UserProtocolActivity;
import com.cyrevan.ui.activity.UserSecrecyActivity;

public class UserReadDialog extends Dialog implements View.OnClickListener{

    private TextView content,yes,no;
    /**
     * Kept so that the link spans can start Activities.
     */
    private Context context;

    public interface onUserReadListener{
        void onNo();
        void onYes();
    }

    private onUserReadListener onUserReadListener;
    public void setOnUserReadListener(UserReadDialog.onUserReadListener onUserReadListener) {
        this.onUserReadListener = onUserReadListener;
    }

    public UserReadDialog(Context context) {
        this(context, R.style.PromptDialogStyle);
    }

    public UserReadDialog(Context context, int theme) {
        super(context, theme);
        this.context=context;
    }


    /**
     * flag is applied before onCreate runs. onCreate then calls setCanceledOnTouchOutside(false),
     * so that later value is the one in effect once the dialog is shown.
     */
    public UserReadDialog(Context context, boolean flag) {
        this(context);
        setCanceledOnTouchOutside(flag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_read_layout);
        initView();
        // Neither back presses nor outside touches close the dialog, so it ends only through the
        // yes or no button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        yes=(TextView) findViewById(R.id.yes);
        no=(TextView) findViewById(R.id.no);
        content=(TextView) findViewById(R.id.content);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        String text="本个人信息保护指引将通过《用户协议》与《隐私政策》帮助你了解我们如何收集、处理个人信息。\n" +
                "1.在浏览使用时，我们可能会申请系统设备权限收集设备信息、日志信息，用于推送和安全风控，并申请存储权限 ，用于下载及缓存相关文件。\n" +
                "2.我们可能会申请位置权限，用于帮助你在发布的信息中展示位置或丰富信息推荐维度。城市/区县位置无需使用位置权限，仅通过ip地址确定“城市频道”中的城市及相关信息，不会收集精确位置信息。\n" +
                "3.上述权限以及摄像头、麦克风、相册(存储)、GPS、日历等权限均不会默认或强制开启收集信息。你有权拒绝开启，拒绝授权不会影响App提供基本功能服务。\n" +
                "4为实现信息分享、第三方登录、参加相关活动、综合统计分析等目的所必需，我们可能会调用剪切板并使用与功能相关的最小必要信息(口令、链接、统计参数等)。\n" +
                "5.APP所涉及到的第三方SDK\n" +
                "腾讯SDK：腾讯SDK加载会收集IMEI，快标手主要用于APP的微信快捷登录和微信分享功能。\n" +
                "激光SDK：激光推送获取用户的IMEI、Mac地址是为了精准的、第一时间将信息推送给您；\n" +
                "百度SDK：快标手通过调用百度SDK获取用户位置，是方便您获取附近同城发布的信息，百度SDK会收集Android ID信息。\n" +
                "高德SDK：快标手通过调用高德SDK获取用户位置，是方便您获取附近同城发布的信息，高德SDK会收集Android ID信息。\n" +
                "友盟SDK：快标手通过友盟的数据统计分析功能、页面分享功能，实现信息的精准化推荐，因此需要调用友盟SDK，友盟SDK需要手机IMSI、硬件序列号、Mac地址、Android ID。";

        SpannableString spannableString=new SpannableString(text);
        // indexOf returns the first occurrence of each title. Each title is 6 characters long
        // including its brackets, which is why the spans end at index + 6.
        int ua=text.indexOf("《用户协议》");
        int user=text.indexOf("《隐私政策》");

        ClickableSpan clickableSpan=new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(context, UserProtocolActivity.class));
            }
        };
        ClickableSpan userSpan=new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(context, UserSecrecyActivity.class));
            }
        };

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link range.
        spannableString.setSpan(clickableSpan,ua,ua+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(userSpan,user,user+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setLinksClickable(true);
        // LinkMovementMethod passes touches on the text to the ClickableSpans; without it, the
        // links would not respond.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(spannableString, TextView.BufferType.SPANNABLE);
    }


    @Override
    public void onClick(View v) {
        // Both buttons notify the listener before dismissing, and any other id is ignored.
        switch (v.getId()){
            case R.id.yes:
                onUserReadListener.onYes();
                dismiss();
                break;
            case R.id.no:
                onUserReadListener.onNo();
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(String title ,String postivie);
    }

}
