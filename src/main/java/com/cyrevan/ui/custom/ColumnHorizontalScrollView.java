/*
 * Keeps two shade images in step with the horizontal scroll position of a channel row. setParam
 * hands over the channel container and both shades; until it has run, shade_ShowOrHide does
 * nothing. The check runs on every scroll change and once more after each layout pass, comparing
 * the container's width with the visible width and the scroll offset.
 */
package com.cyrevan.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 频道栏的横向滚动条。
 * The left and right shades show only while there are channels hidden on that side; when all
 * channels fit the screen both stay hidden.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
    /** 传入整体布局 */
    private View ll_content;
    /** 左阴影图片 */
    private ImageView leftImage;
    /** 右阴影图片 */
    private ImageView rightImage;
    /** 屏幕宽度 */
    private int mScreenWitdh = 0;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 在拖动的时候执行
     */
    @Override
    protected void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        shade_ShowOrHide();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 频道数量变化后重新判断阴影，放到布局结束之后执行
        post(new Runnable() {
            @Override
            public void run() {
                shade_ShowOrHide();
            }
        });
    }

    /**
     * 传入父类布局中的资源文件
     * paramView1 为频道容器，paramView2/3 为左右阴影；更多按钮(paramView4)和整个频道栏(paramView5)
     * 不影响阴影，只为与调用方的参数对应。
     */
    public void setParam(Activity activity, int mScreenWitdh, View paramView1, ImageView paramView2,
                         ImageView paramView3, ImageView paramView4, View paramView5) {
        this.mScreenWitdh = mScreenWitdh;
        ll_content = paramView1;
        leftImage = paramView2;
        rightImage = paramView3;
    }

    /**
     * 判断左右阴影的显示隐藏效果
     */
    public void shade_ShowOrHide() {
        if (ll_content == null || leftImage == null || rightImage == null) {
            return;
        }
        // Before the view is laid out its width is 0, so the screen width from setParam is used
        // instead.
        int visibleWidth = getWidth() > 0 ? getWidth() : mScreenWitdh;
        if (!canScroll(visibleWidth)) {
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
            return;
        }
        // 滑动到最左边
        if (getScrollX() == 0) {
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.VISIBLE);
            return;
        }
        // 滑动到最右边
        if (getScrollX() + visibleWidth >= ll_content.getWidth()) {
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
            return;
        }
        // 中间
        leftImage.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
    }

    /**
     * Scrolling is possible only when the container is strictly wider than the visible width;
     * equal widths hide both shades.
     */
    private boolean canScroll(int visibleWidth) {
        return ll_content.getWidth() > visibleWidth;
    }
}
