/*
 * Redraws a seek bar after resizing the progress and secondary-progress gradient layers of its
 * layered drawable, so each fill's right edge follows its value across the padded width before the
 * normal SeekBar drawing runs.
 */
package com.dalvovio.browser.videoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class LetvControllerSeekBar extends SeekBar {
    public LetvControllerSeekBar(Context context) {
        this(context, null);
    }

    public LetvControllerSeekBar(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    
    @Override
    protected synchronized void onDraw(Canvas canvas) {
    	int progress = this.getProgress();
    	int second = this.getSecondaryProgress();
    	// Only a LayerDrawable whose progress layers are GradientDrawables is adjusted; any other
    	// drawable is drawn unchanged.
    	if(this.getProgressDrawable()!=null){
    		if(this.getProgressDrawable() instanceof LayerDrawable){
				LayerDrawable laydrawable=(LayerDrawable)this.getProgressDrawable();
				if(laydrawable.findDrawableByLayerId(android.R.id.progress) instanceof GradientDrawable){
					GradientDrawable gradDrawable = (GradientDrawable)laydrawable
							.findDrawableByLayerId(android.R.id.progress);
					Rect bounds = gradDrawable.getBounds();
					if (progress == 0) { //处理0%bug
						bounds.right = 0;
					} else {
						// Padding is excluded from the width. Example: width 220, padding 10 per
						// side, max 101, progress 51 gives 50*200/100, so the fill ends at 100.
						float w = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
						progress--;
						bounds.right = (int) (progress * w
								/ (this.getMax()-1));
					}

					gradDrawable.setBounds(bounds);
				}
				
				if(laydrawable.findDrawableByLayerId(android.R.id.secondaryProgress) instanceof GradientDrawable){
					GradientDrawable gradDrawable = (GradientDrawable)laydrawable
					.findDrawableByLayerId(android.R.id.secondaryProgress);
					Rect bounds_second = gradDrawable.getBounds();
					if (second==0) {  //处理0%bug 
						bounds_second.right = 0;
					} else {
						float w = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
						// The secondary layer uses the same scaling as the primary one.
						second--;
						bounds_second.right = (int) (w
								* second / (this.getMax()-1));
					}
					
					gradDrawable.setBounds(bounds_second);
				}
    		}
    	}
  
    	 // This runs after both bounds are set, so the drawable is painted with them.
    	 super.onDraw(canvas);
    }
}
