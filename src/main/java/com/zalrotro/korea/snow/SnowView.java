/*
 * Fills the view with falling snowflakes. The constructor loads 17 drawables named img_main_snow0
 * to img_main_snow16. onSizeChanged creates one flake per 50 pixels of the longer side, each a
 * random image in an AnimatedDrawable with its own endlessly repeating downward
 * TranslateAnimation. onDraw draws each flake at its start point and then invalidates, so drawing
 * repeats and the animations advance. No flakes exist before the first size change.
 */
package com.zalrotro.korea.snow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SnowView extends View{
	private int count = 0;
	private final List snowflakes = new ArrayList();
	private Drawable snowImages[] = null;
	private int positions[][];
	
	public SnowView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		snowImages = new Drawable[17];
		for(int idx = 0;idx < 17;idx++){
			int resource = context.getResources().getIdentifier("img_main_snow" + (idx), "drawable", context.getPackageName());
			snowImages[idx] = context.getResources().getDrawable(resource);
			snowImages[idx].setBounds(0,0, snowImages[idx].getIntrinsicWidth(), snowImages[idx].getIntrinsicHeight());
		}
			
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		for(int idx = 0; idx < count; idx++){
			Drawable snow = (Drawable)snowflakes.get(idx);
			
			canvas.save();
			canvas.translate(positions[idx][0], positions[idx][1]);
			snow.draw(canvas);
			canvas.restore();
		}

		// keep redrawing so the animations advance
		invalidate();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		
		Random r = new Random();
		
		LinearInterpolator interpolator = new LinearInterpolator();
		// For example, a 720 by 1280 view gets 1280/50 = 25 flakes.
		count = ( Math.max(w, h)/50 );
		positions = new int[count][];
		snowflakes.clear();
		for(int idx = 0; idx < count; idx++){
			Animation animation;
			int rand = r.nextInt(17);
			
			// The horizontal drift lies between -h/10 and h/5, and the fall of h+30 carries the
			// flake past the bottom edge.
			animation = new TranslateAnimation(	0, 	r.nextInt(h/5)-r.nextInt(h/10), 	0, 	h+30 );
			// For h = 1280, one fall takes between 12800 and 19199 ms.
			animation.setDuration( h * 10 + r.nextInt(h * 5) );			
			animation.setRepeatCount( Animation.INFINITE );
			animation.initialize( 10, 10, 10, 10 );
			animation.setInterpolator(interpolator);
			// A random offset of up to h*40 ms staggers the flakes so they do not all start
			// together.
			animation.setStartOffset( r.nextInt(h*40));
			
			// x keeps the whole image inside the width, and y equal to minus the image height
			// places the flake just above the top edge.
			positions[idx] = new int[]{		
					r.nextInt(w-snowImages[rand].getIntrinsicWidth()),
					-snowImages[rand].getIntrinsicHeight()
			};
			snowflakes.add(new AnimatedDrawable(
					snowImages[rand],
					animation));
			
			animation.startNow();
		}	
	}


}
