/*
 * Renders a title in a TextView with an optional coloured, rounded label in front of it.
 * titleTipUtils sets the size and text. buildTitle assembles the text and attaches a TipSpan over
 * the label characters, and tagColor picks that span's colour from keywords in the label. Android
 * calls TipSpan.getSize to reserve width for the label and then TipSpan.draw to paint its
 * background and white text.
 */
package com.cyrevan.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 标题前加公告类型标签（如 “招标公告”），标签为圆角色块，后面跟标题文字
 */
public class TitleTipUtils {

    /**
     * @param tip      标签文字（文章状态），为空时只显示标题
     * @param title    标题
     * @param tipSize  标签文字大小（sp）
     * @param textSize 标题文字大小（sp）
     * @param radius   标签圆角半径（dp），同时作为标签左右内边距
     */
    public static void titleTipUtils(Context context, TextView textView, String tip, String title,
                                     float tipSize, int textSize, int radius) {
        // The title size is set before the text, and the label is drawn at its own size. This
        // means the label and the title can differ in size, for example a 10sp label before a 16sp
        // title.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setText(buildTitle(context, tip, title, tipSize, radius));
    }

    /**
     * 标签 + 空格 + 标题
     */
    static SpannableStringBuilder buildTitle(Context context, String tip, String title, float tipSize, int radius) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // With a null or empty tip, the result holds only the title, with no span and no leading
        // space.
        if (!TextUtils.isEmpty(tip)) {
            ssb.append(tip);
            // The span covers only the tip characters, from 0 to tip.length(). The space appended
            // next stays outside it, so it renders as a normal gap between the label and the
            // title.
            ssb.setSpan(new TipSpan(context, tagColor(tip), tipSize, radius), 0, tip.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(" ");
        }
        // A null title is treated as empty, so a tip with no title still renders as the label
        // followed by a space.
        ssb.append(title == null ? "" : title);
        return ssb;
    }

    /**
     * 按公告类型取标签颜色
     */
    static int tagColor(String tip) {
        // The groups are checked in this order, and the first group with a matching keyword
        // decides the colour. For example, a tip containing both 中标 and 变更 gets the first group's
        // colour. A tip that matches none of the groups falls through to the last colour.
        if (tip.contains("中标") || tip.contains("成交") || tip.contains("结果")) {
            return Color.parseColor("#F08A24");
        }
        if (tip.contains("变更") || tip.contains("更正") || tip.contains("澄清")) {
            return Color.parseColor("#8E5BD9");
        }
        if (tip.contains("废标") || tip.contains("流标") || tip.contains("终止")) {
            return Color.parseColor("#999999");
        }
        if (tip.contains("预告") || tip.contains("预公告") || tip.contains("意向")) {
            return Color.parseColor("#2BAE66");
        }
        return Color.parseColor("#1E6FD9");
    }

    /**
     * 圆角底色 + 白字的标签，垂直居中于所在行
     */
    static class TipSpan extends ReplacementSpan {
        private final int mBgColor;
        private final float mTextSize;
        private final float mRadius;
        private final float mPadding;

        /**
         * Sizes are converted to pixels once, here, using the display metrics. Both the corner
         * radius and the side padding are half of radiusDp in pixels: radiusDp 8 at density 2
         * gives 8px each.
         */
        TipSpan(Context context, int bgColor, float textSizeSp, int radiusDp) {
            mBgColor = bgColor;
            mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    context.getResources().getDisplayMetrics());
            float density = context.getResources().getDisplayMetrics().density;
            mRadius = radiusDp * density / 2f;
            mPadding = radiusDp * density / 2f;
        }

        /**
         * The method works on a copy, so changing the text size does not alter the Paint the
         * TextView passes in and uses for the rest of the line.
         */
        private Paint tipPaint(Paint paint) {
            Paint p = new Paint(paint);
            p.setTextSize(mTextSize);
            return p;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The reserved width is the tip text measured at the label size plus the padding on
            // both sides. For example, 40px of text with 8px padding reserves 56px, and draw fills
            // exactly that width.
            return (int) (tipPaint(paint).measureText(text, start, end) + mPadding * 2);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            Paint p = tipPaint(paint);
            Paint.FontMetrics fm = p.getFontMetrics();
            float textWidth = p.measureText(text, start, end);
            float textHeight = fm.descent - fm.ascent;
            float centerY = (top + bottom) / 2f;
            // The box is as tall as the label's font plus one padding, split evenly above and
            // below, and is centred on the middle of the line between top and bottom.
            RectF rect = new RectF(x, centerY - textHeight / 2f - mPadding / 2f,
                    x + textWidth + mPadding * 2, centerY + textHeight / 2f + mPadding / 2f);
            p.setColor(mBgColor);
            p.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rect, mRadius, mRadius, p);
            p.setColor(Color.WHITE);
            // The ascent is negative, so this places the glyphs' visual centre on centerY. For
            // example, with ascent -20 and descent 5 the baseline sits 7.5px below centerY.
            float baseline = centerY - (fm.descent + fm.ascent) / 2f;
            canvas.drawText(text, start, end, x + mPadding, baseline, p);
        }
    }
}
