/*
 * An ImageView whose content is clipped to a rounded rectangle and outlined with a thin rounded
 * border. draw() saves a layer and paints a black rounded rectangle as the mask. It then draws the
 * view into a second layer with an SRC_IN paint, so only pixels inside the rounded shape survive
 * when that layer is restored. onLayout keeps roundRect equal to the view bounds, and onDraw
 * strokes the border on that same rectangle and radius.
 */
package com.cyrevan.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.aiBidding.R;

public class CircleCornerImageView extends ImageView {

	public CircleCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleCornerImageView(Context context) {
		super(context);
		init();
	}

	private final RectF roundRect = new RectF();
	/**
	 * Starts as 5 dp; init multiplies it by the screen density, e.g. 10 px at density 2.
	 */
	private float rect_adius = 5;
	private final Paint maskPaint = new Paint();
	private final Paint zonePaint = new Paint();
	private Paint paint;

	private void init() {
		maskPaint.setAntiAlias(true);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		zonePaint.setAntiAlias(true);
		zonePaint.setColor(Color.BLACK);
		DisplayMetrics dm =getResources().getDisplayMetrics();
		float density = dm.density;
		rect_adius *= density;
		paint = new Paint();
	}

	/**
	 * Takes pixels, not dp, since no density scaling happens here.
	 */
	public void setRectAdius(float adius){
		this.rect_adius = adius;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
							int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int w = getWidth();
		int h = getHeight();
		roundRect.set(0, 0, w, h);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(roundRect, rect_adius, rect_adius, zonePaint);
		canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		// A 1 px stroke in R.color.normal_line, drawn inside the clipped layer so its corners
		// match the mask.
		paint.setColor(getResources().getColor(R.color.normal_line));
		canvas.drawColor(Color.alpha(0));
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(roundRect, rect_adius, rect_adius, paint);
	}
}
