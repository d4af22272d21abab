/*
 * Draws a wrapped drawable through an Animation's current transformation, so the image is placed
 * according to the animation clock each time it is drawn. SnowView wraps each snowflake in one of
 * these and redraws constantly to keep them moving.
 */
package com.zalrotro.korea.snow;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

public class AnimatedDrawable extends WrapperDrawable{
	private Animation animation;
	private Transformation transformation = new Transformation();
	
	public AnimatedDrawable(Drawable drawable, Animation animation ){
		super( drawable );
		this.animation = animation;
	}

	@Override
	public void draw(Canvas canvas)
	{
		Drawable drawable = getDrawable();
		if(drawable != null)
		{
			// Restoring to this saved count keeps the animation matrix from affecting later
			// drawing on the same canvas.
			int state = canvas.save();
			if(animation != null)
			{
				animation.getTransformation(AnimationUtils.currentAnimationTimeMillis() , transformation );
				canvas.concat(transformation.getMatrix());
			}
			drawable.draw(canvas);
			canvas.restoreToCount(state);
		}
	}


}
