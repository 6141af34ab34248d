/*
 * Checks the date helpers and the permission helper on fixed inputs. The date test converts
 * between formatted strings and millisecond times and checks the relative labels
 * RelativeDateFormat gives. The permission test makes two requests on one activity: it answers the
 * first as denied, then grants the permission so the second reports success, and checks that both
 * callbacks arrive in that order.
 */
package com.cyrevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The utils the jobs rest on: dates, runtime permissions. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void datesOnFixedInstants() {
        long day = DateUtil.getLongTimeByDate("2024-05-10 10:00", "yyyy-MM-dd HH:mm");
        assertEquals(86_400_000L, DateUtil.getLongTimeByDate("2024-05-11 10:00", "yyyy-MM-dd HH:mm") - day);
        assertEquals("2024-05-10 10:00", DateUtil.getDateTimeByFormatAndMs(day, "yyyy-MM-dd HH:mm"));
        // A null time gives an empty string.
        assertEquals("", DateUtil.getDateTimeByFormatAndMs(null, "yyyy"));
        long now = System.currentTimeMillis();
        // The extra 500 ms and 1000 ms keep each offset inside its label even while the clock
        // moves during the test.
        assertEquals("5分钟前", RelativeDateFormat.format(now - 5 * 60_000L - 500));
        assertEquals("昨天", RelativeDateFormat.format(now - 30 * 3_600_000L));
        assertEquals("3天前", RelativeDateFormat.format(now - 3 * 86_400_000L - 1000));
        // Times far enough back fall back to a plain yyyy-MM-dd date.
        assertEquals("2024-05-10", RelativeDateFormat.format(day));
    }

    @Test
    public void permissionsCallBackGrantedAndDenied() {
        List<String> result = new ArrayList<>();
        PermissionsUtils.RequestCallBack callBack = new PermissionsUtils.RequestCallBack() {
            @Override
            public void success(List<String> permissions) {
                result.add("granted " + permissions);
            }

            @Override
            public void failed(List<String> permissions) {
                result.add("denied " + permissions);
            }
        };
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        PermissionsUtils.request(activity, callBack, Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The denied answer is fed back through the activity's own result method, which is what
        // triggers failed.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // With the permission granted beforehand, the second request must call success.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionsUtils.request(activity, callBack, Manifest.permission.CAMERA);
        assertEquals("[denied [android.permission.CAMERA], granted [android.permission.CAMERA]]", result.toString());
    }
}
