/*
 * Drives another help animation step on Display_Activity. When it starts, token0Image shows with
 * the help4 image; when it ends, sound 0 plays, the image becomes help5 and token1Image replaces
 * token0Image.
 */
package com.zalrotro.korea.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.zalrotro.korea.phone.relayi.R;

class DisplayHelpSecondListener implements AnimationListener{
	final Display_Activity activity;
	DisplayHelpSecondListener(Display_Activity ctxt){
		activity = ctxt;		
	}
	/**
	 * Unlike the first help step, finishing this one starts no hint timer.
	 */
	public void onAnimationEnd(Animation animation) {
		activity.playSound(0);
		activity.helpImage.setBackgroundResource(R.drawable.help5);
		activity.token0Image.setVisibility(View.INVISIBLE);
		activity.token1Image.setVisibility(View.VISIBLE);
	}
	public void onAnimationRepeat(Animation animation) {		
	}
	public void onAnimationStart(Animation animation) {
		activity.token0Image.setVisibility(View.VISIBLE);
		activity.helpImage.setBackgroundResource(R.drawable.help4);
	}

}
