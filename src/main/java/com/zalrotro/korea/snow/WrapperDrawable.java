/*
 * Forwards every Drawable call it overrides to a wrapped drawable and tolerates a null target.
 * With a null target, sizes report -1, opacity reports TRANSPARENT and the other calls do nothing.
 * AnimatedDrawable extends this class, reusing the delegation and adding a transformation when
 * drawing.
 */
package com.zalrotro.korea.snow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class WrapperDrawable extends Drawable{
	private Drawable drawable;
	
	public WrapperDrawable(Drawable drawable){
		this.drawable = drawable;
	}
	
	public Drawable getDrawable(){
		return drawable;
	}

	@Override
	public void draw(Canvas canvas)
	{
		if(drawable != null)
			drawable.draw(canvas);
	}

	@Override
	public int getIntrinsicHeight()
	{
		// -1 is Drawable's value for having no intrinsic size.
		return drawable == null ? -1 : drawable.getIntrinsicHeight();
	}

	@Override
	public int getIntrinsicWidth()
	{
		return drawable == null ? -1 : drawable.getIntrinsicWidth();
	}

	@Override
	public int getOpacity()
	{
		return drawable == null ? PixelFormat.TRANSPARENT : drawable.getOpacity();
	}

	@Override
	public void setAlpha(int alpha)
	{
		if(drawable != null)
			drawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorfilter)
	{
		if(drawable != null)
			drawable.setColorFilter(colorfilter);
	}

	@Override
	public void setDither(boolean flag)
	{
		if(drawable != null)
			drawable.setDither(flag);
	}

	@Override
	public void setFilterBitmap(boolean flag)
	{
		if(drawable != null)
			drawable.setFilterBitmap(flag);
	}

}
