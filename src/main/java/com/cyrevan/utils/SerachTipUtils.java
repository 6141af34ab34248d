/*
 * Builds a tag-plus-title line with TitleTipUtils.buildTitle, then highlights the search words
 * only inside the title part.
 */
package com.cyrevan.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 搜索结果标题：公告类型标签 + 标题，标题中的搜索词标红
 */
public class SerachTipUtils {

    /**
     * @param keyword 搜索词，多个词以空格分隔
     */
    public static void titleTipUtils(Context context, TextView textView, String tip, String title,
                                     String keyword, float tipSize, int textSize, int radius) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        SpannableStringBuilder ssb = TitleTipUtils.buildTitle(context, tip, title, tipSize, radius);
        // The title is taken to be the tail of the built text, so it starts at total length minus
        // title length; a null title starts at the end and nothing is highlighted.
        int titleStart = ssb.length() - (title == null ? 0 : title.length());
        SerachContentUtils.highlight(ssb, titleStart, keyword);
        textView.setText(ssb);
    }
}
