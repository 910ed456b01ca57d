/*
 * Draws its image normally and then strokes a rounded-rectangle border over the view's full
 * bounds, using the colour, stroke width and corner radius held in its fields.
 */
package com.dalvovio.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BorderImageView extends ImageView {

    private int borderColor;
    private int borderWidth;
    private float borderRadius;
    
	public BorderImageView(Context context) {
		super(context);
	}
	
	public BorderImageView(Context context, AttributeSet attrs) {
	    super(context, attrs);
    }
	
	public BorderImageView(Context context, AttributeSet attrs, int style) {
	    super(context, attrs, style);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The image is drawn first so that the border lands on top of it.
		super.onDraw(canvas);
		// Size comes from the view's laid-out size, which match-parent and wrap-content also have.
		float width = getWidth();
		float height = getHeight();
		RectF rect = new RectF(0, 0, width, height);
    	Paint paint = new Paint();
    	paint.setColor(borderColor);
    	paint.setStyle(Paint.Style.STROKE); 
    	// The stroke is centred on the rectangle's edge, so only the inner half of the width falls
    	// inside the view; a width of 0 draws a one-pixel hairline.
    	paint.setStrokeWidth(borderWidth);
    	canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		// Setters only store the value and nothing here calls invalidate, so a new look appears at
		// the next redraw.
		this.borderColor = borderColor;
	}

	public int getBorderwidth() {
		return borderWidth;
	}

	public void setBorderwidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public float getBorderRadius() {
		return borderRadius;
	}

	public void setBorderRadius(float borderRadius) {
		this.borderRadius = borderRadius;
	}
	
	
}
