package com.cyrevan;

import static com.cyrevan.OlderDriver.clickRow;
import static com.cyrevan.OlderDriver.open;
import static com.cyrevan.OlderDriver.post;
import static com.cyrevan.OlderDriver.shows;
import static com.cyrevan.OlderDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.aiBidding.R;
import com.cyrevan.bean.SystemNotifyBean;
import com.cyrevan.ui.activity.EventActivity;
import com.cyrevan.ui.activity.SettingActivity;
import com.cyrevan.ui.activity.SystemNotifyDetailActivity;
import com.cyrevan.ui.activity.WebViewActivity;
import com.cyrevan.ui.activity.WebViewv1Activity;
import com.cyrevan.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Issue 15: the older personal centre, settings and notices (com.cyrevan). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderPersonalCentreTest {

    @Test
    public void signatureIsSavedOnTheServer() {
        OlderDriver.login();
        SettingActivity settings = open(SettingActivity.class, new Intent()); // as PersonalFragment opens it
        settings.findViewById(R.id.textview_user_sign).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("种地也要讲科学");
        OlderDriver.clickText(dialog.getWindow().getDecorView(), "确定");
        waitUntil(() -> post("/user/queryUserInfo", "u1001", "{}").contains("种地也要讲科学"));
        waitUntil(() -> shows(settings, "种地也要讲科学"));
    }

    private static EditText editText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) root).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void memberEventOpensItsPage() {
        EventActivity events = open(EventActivity.class, new Intent()); // as PersonalFragment opens it
        ListView list = events.findViewById(R.id.mListView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        clickRow(list, list.getHeaderViewsCount());
        Intent page = shadowOf(events).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/pages/ev2.html", page.getStringExtra("url"));
    }

    @Test
    public void systemNoticeDetailShowsItsText() {
        OlderDriver.login();
        SystemNotifyBean bean = JsonUtils.fromJson("{\"noticeId\":\"s1\",\"title\":\"欢迎使用\",\"date\":\"2024-05-01\"}", SystemNotifyBean.class);
        SystemNotifyDetailActivity detail = open(SystemNotifyDetailActivity.class, new Intent().putExtra("data", bean)); // as SystemNotifyFragment opens it
        waitUntil(() -> shows(detail, "完善名片、定制订阅"));
    }

    @Test
    public void weatherTestPageIsLoaded() {
        WebViewv1Activity web = open(WebViewv1Activity.class, new Intent());
        WebView view = web.findViewById(R.id.service_use_browser_webview);
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("weather"));
    }
}
