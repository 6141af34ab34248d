/*
 * Sets a TextView's size and text and colours every occurrence of each space-separated search word
 * red, ignoring case. highlight is shared with the title helper, which passes a start offset.
 */
package com.cyrevan.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Locale;

/**
 * 搜索结果摘要：摘要中的搜索词标红
 */
public class SerachContentUtils {

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#E5383B");

    /**
     * @param keyword  搜索词，多个词以空格分隔
     * @param textSize 摘要文字大小（sp）
     */
    public static void titleTipUtils(Context context, TextView textView, String content, String keyword,
                                     int textSize, int titleSize, int radius) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        SpannableStringBuilder ssb = new SpannableStringBuilder(content == null ? "" : content);
        highlight(ssb, 0, keyword);
        textView.setText(ssb);
    }

    /**
     * 从 from 起把每个搜索词的出现处标红（不区分大小写）
     */
    static void highlight(SpannableStringBuilder ssb, int from, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Offsets found in the lowercased copy are applied to ssb directly, so the copy must keep
        // the length of ssb; Locale.ROOT keeps case mapping independent of the device language.
        String text = ssb.toString().toLowerCase(Locale.ROOT);
        // Splits on runs of whitespace after trimming, e.g. " ab  cd" gives [ab, cd]; an all-blank
        // keyword leaves one empty word, which is skipped.
        for (String word : keyword.trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            String lower = word.toLowerCase(Locale.ROOT);
            int index = text.indexOf(lower, from);
            while (index >= 0) {
                ssb.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), index, index + lower.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after each match, so overlapping hits are not marked: "aa" in
                // "aaa" colours only the first two letters.
                index = text.indexOf(lower, index + lower.length());
            }
        }
    }
}
