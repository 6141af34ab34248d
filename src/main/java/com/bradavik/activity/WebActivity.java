/*
 * Downloads a PDF from the URL in the "web_url" intent extra and shows it in a PDFView. The
 * download runs on a new background thread with HttpURLConnection and 10-second connect and read
 * timeouts. On HTTP 200 the response stream is posted to the main thread, where initPdf sets up
 * the viewer and starts loading. A toast reports load completion or a render error, and the back
 * icon closes the screen.
 */
package com.bradavik.activity;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.LBase.activity.LActivity;
import com.LBase.widget.T;
import com.aiBidding.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebActivity extends LActivity implements View.OnClickListener{

    private WebView webView;
    private ImageView fBack;
    private ProgressBar progressBar;
    private PDFView pdfView;
    private TextView tv_title;
    private String mUrl;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        initView();
    }


    private void initView() {
        // Read as a Serializable and cast; a String put with putExtra comes back this way.
        mUrl = (String) getIntent().getSerializableExtra("web_url");
        fBack = (ImageView) findViewById(R.id.fBack);
        tv_title = (TextView) findViewById(R.id.tv_title);
        pdfView = (PDFView) findViewById(R.id.pdfview);
        fBack.setOnClickListener(this);
        // The download runs off the main thread because Android rejects network calls on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream input = null;
                try {
                    URL url = new URL(mUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true); //Allow Inputs
                    // Both timeouts are 10000 ms, so a stalled server ends in the IOException
                    // branch.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.connect();
                    System.out.println("connection.getResponseCode()="+conn.getResponseCode());
                    // Only a 200 reply is rendered; any other status leaves the viewer empty.
                    if(conn.getResponseCode()==200){
                        input = conn.getInputStream();
                        // A final copy is needed so the anonymous Runnable below can capture the
                        // stream.
                        final InputStream pdfInput = input;
                        // post() runs initPdf on the UI thread, where the view is set up.
                        pdfView.post(new Runnable() {
                            @Override
                            public void run() {
                                initPdf(pdfInput);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    T.ss("网络异常，请检查网络");
                }
            }
        }).start();
    }

    /**
     * Sets up vertical scrolling, double-tap zoom, page 0 as the first page, no password and no
     * scroll handle; load() starts reading the stream.
     */
    public void initPdf(InputStream is){
        pdfView.fromStream(is)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .onDraw(new OnDrawListener() {
                    @Override
                    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
                    }
                })
                .onLoad(new OnLoadCompleteListener() { // called after document is loaded and starts to be rendered
                    @Override
                    public void loadComplete(int nbPages) {
                        // Uses the application context for the toast rather than the activity.
                        Toast.makeText(WebActivity.this.getApplicationContext(), "加载完成", Toast.LENGTH_SHORT).show();
                    }
                })
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                    }
                })
                .onPageScroll(new OnPageScrollListener() {
                    @Override
                    public void onPageScrolled(int page, float positionOffset) {
                    }
                })
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        // Any loading or rendering failure shows only a short "error" toast.
                        Toast.makeText(WebActivity.this.getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                    }
                })
                .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                .password(null)
                .scrollHandle(null)
                .load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fBack:
                finish();
                break;
        }
    }
}
