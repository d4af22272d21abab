/*
 * Drives one step of the help animation on Display_Activity. When it starts, token01Image shows
 * over the help2 image; when it ends, sound 2 plays, the image becomes help3 and token11Image
 * takes token01Image's place.
 */
package com.zalrotro.korea.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.zalrotro.korea.phone.relayi.R;

class DisplayHelpFirstListener implements AnimationListener{
	final Display_Activity activity;
	DisplayHelpFirstListener(Display_Activity ctxt){
		activity = ctxt;
	}
	public void onAnimationEnd(Animation animation) {
		activity.playSound(2);
		activity.helpImage.setBackgroundResource(R.drawable.help3);
		activity.token01Image.setVisibility(View.INVISIBLE);
		activity.token11Image.setVisibility(View.VISIBLE);
		
		// The hint countdown starts only once this step has finished, and it is skipped when the
		// activity holds no hintTimer.
		if(activity.hintTimer != null)
			activity.hintTimer.start();
	}
	public void onAnimationRepeat(Animation animation) {		
	}
	public void onAnimationStart(Animation animation) {
		activity.token01Image.setVisibility(View.VISIBLE);
		activity.helpImage.setBackgroundResource(R.drawable.help2);
	}

}
