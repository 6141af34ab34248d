package com.aiBidding;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README). Starts the backend stand-in and launches GuideActivity as the
 * launcher intent would; on this first launch the consent dialog is in front (screen 1). The user
 * agrees and the permission prompt is granted; the splash runs and its countdown opens the next
 * screen (screen 2). Each screen in front is written as a PNG to target/screens/ and named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver.grantPermissions();
        Activity front = AppDriver.launch();
        shot(front);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            AppDriver.clickInDialog(R.id.yes);
        }
        front = AppDriver.waitForNext(front, 10_000);
        AppDriver.waitUntil(() -> true);
        shot(front);
    }

    private static void shot(Activity front) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = front.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean withDialog = dialog != null && dialog.isShowing() && !front.isFinishing();
        if (withDialog) { // the dialog in front, laid out within the screen and drawn over its centre
            View d = dialog.getWindow().getDecorView();
            d.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
            d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
            canvas.drawColor(0x99000000);
            canvas.translate((screen.getWidth() - d.getWidth()) / 2f, (screen.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File out = new File(dir, front.getClass().getSimpleName() + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("AppStart: in front: " + front.getClass().getName()
                + (withDialog ? " with " + dialog.getClass().getSimpleName() : "") + "; screen: " + out.getPath());
    }
}
