/*
 * Draws a circular progress ring: a full circle in the configured color and, over it, a green arc
 * that starts at the top and sweeps clockwise in proportion to progress as a percentage. Styled
 * attributes supply the color and stroke width. setProgress and setTaskCount each store a value
 * and request a redraw.
 */
package com.dalvovio.browser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalvovio.browser.StyleableResources;

public class CircleProgressBar extends View {
    private String color = null;
    private String secondaryColor = null;
    private int progress = 0;
    private int taskCount = 0;
    private float radius = 0;
    private float strokeWidth = 0;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The background color attribute is required: onDraw passes it to Color.parseColor on
        // every draw, which needs a string such as #RRGGBB.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.circleprogress);
        color = a.getString(StyleableResources.circleprogress_backgroundColor);
        secondaryColor = a.getString(StyleableResources.circleprogress_backgroundColor);
        // Without the attributes the dimensions default to 36 and 3.5 pixels.
        radius = a.getDimension(StyleableResources.circleprogress_taskCountSize, 36);
        strokeWidth = a.getDimension(StyleableResources.circleprogress_circleWidth, 3.5f);
        a.recycle();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }

    public void setTaskCount(int count) {
        this.taskCount = count;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Center and radius are both derived from the width alone, so the ring fits a square view.
        // Example: width 100 and stroke 4 give center (50,50) and radius (int)(50 - 2) = 48, so
        // the outer edge of the stroke touches the bounds.
        int width=this.getRight()-this.getLeft();
        int cirX = width/2;
        int cirY = width/2;
        int cirR = (int) (cirX-strokeWidth/2);
        // 画底部圆
        {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor(this.color));
            paint.setStrokeWidth(this.strokeWidth);
            paint.setAntiAlias(true);
            canvas.drawCircle(cirX, cirY, cirR, paint);
        }
        {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GREEN);
            paint.setStrokeWidth(this.strokeWidth);
            paint.setAntiAlias(true);
            RectF oval = new RectF(cirX - cirR, cirY - cirR ,
                        cirX + cirR, cirY + cirR);
            // Start angle 270 is the 12 o'clock position. The sweep uses integer math: progress 25
            // gives 25*360/100 = 90 degrees, a quarter turn, so progress is expected to lie in
            // 0..100.
            canvas.drawArc (oval, 270, progress*360/100, false, paint);
        }
    }
}
