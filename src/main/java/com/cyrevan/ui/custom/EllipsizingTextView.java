package com.cyrevan.ui.custom;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 超出 maxLines 时以"..."结尾的 TextView。
 * getLineCount answers the number of lines the whole text needs at the current width, not the
 * number shown, so callers can tell whether a collapsed text has more to show.
 */
public class EllipsizingTextView extends AppCompatTextView {

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public int getLineCount() {
        Layout layout = getLayout();
        CharSequence text = getText();
        if (layout == null || text == null || text.length() == 0 || layout.getWidth() <= 0) {
            return super.getLineCount();
        }
        StaticLayout full = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), layout.getWidth())
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
        return full.getLineCount();
    }
}
