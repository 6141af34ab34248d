/*
 * Places children left to right and wraps to a new row when the next one does not fit. onMeasure
 * pads and measures each child at its natural size to count the rows and derive the height.
 * onLayout repeats the same row walk to position the children. Both walks stop at the row limit
 * from setMaxRow and set isMoreThanMaxRow.
 */
package com.cyrevan.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的ViewGroup，全部的文字都设置在TextView中。
 */
public class WordWrapView extends ViewGroup {

    private static final int TEXT_MARGIN = 10;//各个TextView的间距
    private static final int PADDING_VERTICAL = 6;//文字上下的间隙
    private static final int PADDING_HOR = 10;//文字左右的间隙
    private static final int SIDE_MARGIN = 10;//左右两边的位置间隔

    private int maxRow = Integer.MAX_VALUE;
    private boolean isMoreThanMaxRow = false;

    public WordWrapView(Context context) {
        super(context);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordWrapView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int width = r - l;
        int xpos = SIDE_MARGIN;//每一个的初识位置
        // Rows are counted from 1, so a child's bottom edge is row × (its height + TEXT_MARGIN).
        // For example, row 2 with a 30px child gives bottom 80 and top 50.
        int ypos = 1;//初识开始的行数
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight();
            xpos += (childw + TEXT_MARGIN);
            // Once the running x passes the width, the child starts a new row, and xpos becomes
            // that child's width plus the margin.
            if (xpos > width) {
                xpos = childw + TEXT_MARGIN;
                ypos++;
                if(ypos==maxRow){
                	isMoreThanMaxRow = true;
                	break;
                }
            }
            int bottom = ypos * (childh + TEXT_MARGIN);//当前行的底部位置
            if (i == 0) {
                child.layout(xpos - childw - TEXT_MARGIN, bottom - childh, xpos - TEXT_MARGIN, bottom);
            } else {
                child.layout(xpos - childw, bottom - childh, xpos, bottom);
            }
        }
    }

    public void setMaxRow(int max) {
        // The value is stored as max + 1 because the loops stop when the row counter reaches
        // maxRow. For example, setMaxRow(2) fills rows 1 and 2 and stops at the first child that
        // needs row 3.
        this.maxRow = max+1;
    }
    public boolean isMoreThanMaxRow() {
		return isMoreThanMaxRow;
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取wrap_content分配的宽度
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - SIDE_MARGIN*2;
        int rowCount = 1;//当前行数
        int heightHasUsed = 0;//已使用高度
        final int count = getChildCount();
        int lineWidthUsed = SIDE_MARGIN;// 当前行已用宽度
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            /**
             * 修改TextView的内边距.
             * 
             */
            child.setPadding(PADDING_HOR, PADDING_VERTICAL,PADDING_HOR, PADDING_VERTICAL);
            /**
             * 获取ChildView 在宽与高的维度分配的大小
             * 子布局设置padding,需要测量，否则子布局的宽,高默认为0
             * 
             */
            child.measure(0,0);
            // Measuring with 0, 0 (UNSPECIFIED) gives each child its natural size, regardless of
            // the parent's limits.
            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight();
            
            lineWidthUsed += (childw + TEXT_MARGIN);
            if (lineWidthUsed > sizeWidth) {
                lineWidthUsed = childw + TEXT_MARGIN;
                rowCount++;//换行
                if(rowCount==maxRow){
                	isMoreThanMaxRow = true;
                	break;
                }
            }

            // The height uses the current row count times the last measured child's height plus
            // the margin, so every row is taken to be that tall.
            heightHasUsed = rowCount * (childh + TEXT_MARGIN);
        }

        //设定ViewGroup整体的宽，高
        setMeasuredDimension(sizeWidth, heightHasUsed);
    }
}
