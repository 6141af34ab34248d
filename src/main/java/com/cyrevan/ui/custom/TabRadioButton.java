/*
 * Draws the radio button with its top icon and text centered as one block in the view's height. It
 * does this by shifting the canvas down before the normal drawing runs.
 */
package com.cyrevan.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 自定义RadioButton 修改图标，文本居中
 */
public class TabRadioButton extends RadioButton {

	public TabRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TabRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabRadioButton(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) {
			Drawable drawableTop = drawables[1];
			if (drawableTop != null) {
				Rect bounds = new Rect();
				Paint textPaint = getPaint();
				String text = this.getText()+"";
				// Only the first character is measured, so its glyph height stands for the text
				// height. Math.min keeps an empty text at zero length.
				textPaint.getTextBounds(text, 0, Math.min(1, text.length()), bounds);
				float textHeight = bounds.height();
				int drawablePadding = 0;
				this.setCompoundDrawablePadding(drawablePadding);
				int drawablePadding1 = this.getCompoundDrawablePadding();
				float bodyHeight = textHeight + drawableTop.getIntrinsicHeight() + drawablePadding1;
				float bodyWidth = getWidth();
				float left = 0;
				// Example: a 100px view with a 40px icon and 14px text gives top = (100 - 54) / 2
				// = 23.
				float top = (getHeight() - bodyHeight) / 2;
				canvas.translate(left, top);
			}
		}
		super.onDraw(canvas);
	}
}
