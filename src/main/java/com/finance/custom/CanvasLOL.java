/*
 * Draws a six-sided radar chart centred in the view. It paints three filled hexagons with radii
 * 180, 140 and 100, places white labels around the outer one, and then fills a polygon whose
 * vertex distances come from score. onDraw moves the origin to the view centre and draws the rings
 * largest first, so each smaller ring stays visible; the score polygon goes last, on top.
 * changeNum and changeString replace the arrays and call invalidate so that the next onDraw uses
 * them. The paint field is created in onDraw and shared: drawStar receives it, and drawTextCenter
 * resets it between vertices.
 */
package com.finance.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class CanvasLOL extends View {
    String[] labels = {"王王", "小小", "勇勇", "大大", "逗逗", "比比"};
    /**
     * Each value is a percentage of the outer radius; 100 reaches the outer ring, and the array
     * length sets the polygon's vertex count.
     */
    float[] score = {90, 80, 70, 60, 50, 40};
    Paint paint;

    public CanvasLOL(Context context) {
        super(context);
    }

    public CanvasLOL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasLOL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 改变每个 Path 的实际占比 其实变得是实际数据
     *
     * @param score
     */
    public void changeNum(float[] score) {
        this.score = score;
        invalidate();
    }

    /**
     * 改变每个 Path 的文字
     *
     * @param labels
     */
    public void changeString(String[] labels) {
        // labels needs at least six entries, because drawStar indexes it once for each of the
        // outer ring's six vertices.
        this.labels = labels;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setAntiAlias(true);

        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        drawStar(canvas, paint, Color.parseColor("#ff1a2f5b"), 180, 6);
        drawStar(canvas, paint, Color.parseColor("#ff274596"), 140, 6);
        drawStar(canvas, paint, Color.parseColor("#ff3c68ff"), 100, 6);
        drawStarLine(canvas, paint, Color.parseColor("#ffffed76"), 180, score);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-sets the size that super.onMeasure already chose, so the view keeps the default
        // measurement.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * 画一个 R 值为 radius，棱角个数为 num 的星星
     *
     * @param canvas
     * @param paint
     * @param color
     * @param radius
     * @param num
     */
    private void drawStar(Canvas canvas, Paint paint, int color, float radius, int num) {
        if (paint == null) {
            paint = new Paint();
        } else {
            paint.reset();
        }
        Path path = new Path();
        for (int i = 0; i < num; i++) {
            // With num = 6 each step is 60 degrees; vertex i sits at 60*i degrees clockwise from
            // straight up, because y is negated for the downward screen axis.
            int perAngle = 360 / num;
            float currentX = radius * sin((perAngle * i));
            float currentY = -(radius * cos((perAngle * i)));
            if (i == 0) {
                path.moveTo(currentX, currentY);
            } else {
                path.lineTo(currentX, currentY);
            }
            if (radius == 180) {
                // 只要最外层 Path 才有文字
                if (i == 1 || (i == 2 && radius == 180)) {
                    // Labels sit outside the ring by scaling the vertex; for i = 1, the vertex
                    // (155.9, -90) becomes about (233.8, -108).
                    drawTextCenter(canvas, (float) (currentX * 1.5), (float) (currentY * 1.2), labels[i], Color.WHITE);
                } else {
                    drawTextCenter(canvas, (float) (currentX * 1.4), (float) (currentY * 1.2), labels[i], Color.WHITE);
                }
            }
        }
        path.close();
        // The colour is set after the loop because drawTextCenter resets this same shared paint
        // while the labels are drawn.
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    /**
     * 在某处开始，画特定的文字
     */
    private void drawTextCenter(Canvas canvas, float centerX, float centerY, String text, int color) {
        Rect rect = new Rect((int) centerX - 50, (int) centerY - 30, (int) centerX + 50, (int) centerY + 30);
        if (paint == null) {
            paint = new Paint();
        } else {
            paint.reset();
        }
        paint.setTextSize(30f);
        paint.setStrokeWidth(3);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.TRANSPARENT);
        // Drawn in a transparent colour, the box leaves no visible mark; it only fixes the area
        // the text is centred in.
        canvas.drawRect(rect, paint);
        paint.setColor(color);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the text vertically in the 60-pixel box; with top -30, bottom 30, metrics top
        // -28 and metrics bottom 8, baseline = (0 + 28 - 8) / 2 = 10.
        int baseline = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, rect.centerX(), baseline, paint);
    }

    /**
     * 画星星中心的线，以及数据反映
     *
     * @param canvas
     * @param paint
     * @param color
     * @param radius
     * @param score
     */
    private void drawStarLine(Canvas canvas, Paint paint, int color, float radius, float... score) {
        if (paint == null) {
            paint = new Paint();
        } else {
            paint.reset();
        }
        Path path = new Path();
        for (int i = 0; i < score.length; i++) {
            // Vertex i lies at score[i]/100 of the radius; a score of 90 at i = 0 gives (0, -162).
            float currentX = (score[i] / 100) * radius * sin((360 / score.length) * i);
            float currentY = -radius * (score[i] / 100) * cos((360 / score.length) * i);
            if (i == 0) {
                path.moveTo(currentX, currentY);
            } else {
                path.lineTo(currentX, currentY);
            }
        }
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    /**
     * Takes degrees and converts them to radians, so sin(90) returns 1.
     */
    float sin(int i) {
        return (float) (Math.sin(Math.PI * i / 180));
    }

    float cos(int i) {
        return (float) (Math.cos(Math.PI * i / 180));
    }
}
