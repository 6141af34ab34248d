/*
 * Downloads an installer package on a background thread while showing its progress, then opens the
 * system installer. show() starts the worker, which streams the response into the path from
 * FileUtil.getPath and posts a message at each stage. The handler updates the bar and percentage
 * text, and the two byte counters are shared between worker and handler. cancel() sets a flag that
 * the worker checks before each chunk. On success the dialog closes, and if the context is an
 * Activity that is not finishing, initUpdate hands the file to the installer.
 */
package com.cyrevan.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.aiBidding.R;
import com.cyrevan.ui.MApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DownloadDialog extends Dialog {
    private static final String TAG = "IndexActivity";
    private static final int DOWNLOAD_PREPARE = 0;
    private static final int DOWNLOAD_WORK = 1;
    private static final int DOWNLOAD_OK = 2;
    private static final int DOWNLOAD_ERROR = 3;
    private String url = null;
    private ProgressBar pb;
    private TextView tv;
    int fileSize = 0;
    int downloadSize = 0;
    private String filePath;
    private Context mContext;
    /**
     * Static flag set to true in onCreate and checked before installing; being static, it is
     * shared by every instance.
     */
    public static boolean downloadOk;

    private boolean iscancel;

    @Override
    public void cancel() {
        super.cancel();
        // Set after super.cancel() so the download loop, which checks it before writing each
        // chunk, stops at its next read.
        iscancel = true;
    }

    public DownloadDialog(Context context, String url) {
        super(context, R.style.dialog_style);
        this.mContext = context;
        this.url = url;
        // Resolving the path here also creates the downloads directory; the file name is the last
        // URL segment.
        filePath = FileUtil.getPath(context, url);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on first show, so the progress views are bound before the
        // worker thread can post its first message.
        super.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadFile();
            }
        }).start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so
     * every case below runs there and may touch the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_PREPARE:
                    pb.setVisibility(View.VISIBLE);
                    Log.e(TAG, "文件大小:" + fileSize);
                    pb.setMax(fileSize);
                    break;
                case DOWNLOAD_WORK:
                    pb.setProgress(downloadSize);
                    // The worker posts this only after checking fileSize >= 1. Example: 512000 of
                    // 2048000 bytes gives 512000*100/2048000 = 25, shown as "25%".
                    int d = (int) (((float) downloadSize * 100 / fileSize));
                    tv.setText(d + "%");
                    break;
                case DOWNLOAD_OK:
                    downloadSize = 0;
                    fileSize = 0;
                    Activity activity = null;
                    try {
                        if (mContext != null) {
                            // A context that is not an Activity throws here, and the empty catch
                            // then skips both closing the dialog and installing.
                            activity = (Activity) mContext;
                        }
                        if (activity != null && !activity.isFinishing()) {
                            cancel();
                            if (downloadOk)
                                initUpdate();
                        }
                    } catch (Exception e) {
                    }
                    break;
                case DOWNLOAD_ERROR:
                    downloadSize = 0;
                    fileSize = 0;
                    Toast toast = Toast.makeText(mContext, "下载失败~", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    cancel();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 开始提示安装更新
     */
    void initUpdate() {
        try {
            // 提示安装跟新
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data;
            // 判断是否是AndroidN以及更高的版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                data = FileProvider.getUriForFile(mContext, "com.aiBidding" + ".fileprovider", new File(filePath));
            } else {
                data = Uri.fromFile(new File(filePath));
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Grants read and write access to each activity that can open the package URI, so
            // whichever installer is chosen can read the file.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                mContext.grantUriPermission(packageName, data, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            mContext.startActivity(intent);
            MApplication.getInstance().setDestroyActivitys(true);
            MApplication.getInstance().exitApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadFile() {
        URL myURL;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            myURL = new URL(url);

            conn = (HttpURLConnection) myURL
                    .openConnection();
            conn.setConnectTimeout(10 * 1000);
            // Any status except 200 fails; only a 10-second connect timeout is set.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                sendMessage(DOWNLOAD_ERROR);
                return;
            }
            is = conn.getInputStream();
            fileSize = conn.getContentLength();// 文件大小
            // getContentLength gives -1 when the length is unknown, so a missing or zero length is
            // reported as an error, which also keeps the handler from dividing by zero.
            if (fileSize >= 1 && is != null) {
                sendMessage(DOWNLOAD_PREPARE);
                // 删除旧文件
                boolean deleteFile = FileUtil.deleteFile(filePath);
                // Deletes any old file first so the download starts fresh; if deletion returns
                // false, nothing is written and no message is posted.
                if (deleteFile) {
                    fos = new FileOutputStream(filePath);
                    byte buf[] = new byte[1024];
                    int numRead;
                    // 更新数据最好是使用handler
                    while ((numRead = is.read(buf)) != -1) {
                        if (iscancel) {
                            // Returning here still runs the finally block, which closes both
                            // streams and disconnects.
                            return;
                        }
                        fos.write(buf, 0, numRead);
                        fos.flush();
                        downloadSize = downloadSize + numRead;
                        sendMessage(DOWNLOAD_WORK);

                    }
                    sendMessage(DOWNLOAD_OK);
                    // 关闭文件流
                    is.close();
                    fos.close();
                }
            } else {
                sendMessage(DOWNLOAD_ERROR);
            }

        } catch (Exception e) {
            sendMessage(DOWNLOAD_ERROR);
            e.printStackTrace();
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    public String getFilePath() {
        return filePath;
    }

    private void init() {
        tv = (TextView) findViewById(R.id.progre_num);
        pb = (ProgressBar) findViewById(R.id.down_pb);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_download);
        downloadOk = true;
        init();
    }

    /**
     * Callable from the worker thread because the handler queues the message on its own Looper.
     */
    private void sendMessage(int whatValue) {
        Message msg = new Message();
        msg.what = whatValue;
        handler.sendMessage(msg);

    }

}
