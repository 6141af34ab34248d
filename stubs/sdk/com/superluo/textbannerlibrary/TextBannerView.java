/*
 * Stand-in for TextBannerView (com.superluo.textbannerlibrary; the library is only on JitPack), written
 * from the app's caller HomeFragment: setDatas, startViewAnimator, stopViewAnimator, setItemOnClickListener.
 * It shows one string at a time in a TextView, moves to the next one every few seconds while started,
 * and reports a click with the shown string and its position.
 */
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.superluo.textbannerlibrary.interfaces.ITextBannerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the strings in turn on the main thread, stepping mPosition every 3 seconds and wrapping
 * around with a modulo while started. A click reports the string at mPosition. Each change is
 * instant, and layout attributes are ignored in favour of fixed grey 14sp single-line text,
 * whereas the library animates each change and takes its style from its attributes.
 */
public class TextBannerView extends FrameLayout {

    private static final int INTERVAL = 3000;

    private final TextView mTextView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mDatas = new ArrayList<>();
    private int mPosition;
    private boolean mStarted;
    private ITextBannerItemClickListener mListener;

    private final Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mStarted || mDatas.size() <= 1) {
                return;
            }
            showItem((mPosition + 1) % mDatas.size());
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public TextBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextView = new TextView(context);
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setTextColor(0xFF333333);
        mTextView.setTextSize(14);
        addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mPosition < mDatas.size()) {
                    mListener.onItemClick(mDatas.get(mPosition), mPosition);
                }
            }
        });
    }

    public void setDatas(List<String> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        showItem(0);
        if (mStarted) {
            mHandler.removeCallbacks(mNextRunnable);
            mHandler.postDelayed(mNextRunnable, INTERVAL);
        }
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        mListener = listener;
    }

    public void startViewAnimator() {
        mStarted = true;
        mHandler.removeCallbacks(mNextRunnable);
        mHandler.postDelayed(mNextRunnable, INTERVAL);
    }

    public void stopViewAnimator() {
        mStarted = false;
        mHandler.removeCallbacks(mNextRunnable);
    }

    private void showItem(int position) {
        mPosition = position;
        mTextView.setText(position < mDatas.size() ? mDatas.get(position) : "");
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNextRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) {
            mHandler.removeCallbacks(mNextRunnable);
            mHandler.postDelayed(mNextRunnable, INTERVAL);
        }
    }
}
