/*
 * Reacts to Main_Activity's logo animation. The logo becomes visible as the animation starts. When
 * it ends, the activity offers a TTS install if TTS is not ready, and then runs prepareData in
 * either case.
 */
package com.zalrotro.korea.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class MainAnimationListener  implements AnimationListener {
	final Main_Activity activity;
	MainAnimationListener(Main_Activity ctxt){
		activity = ctxt;
	}
	
	public void onAnimationEnd(Animation animation) {		
		if(!activity.ttsReady){
			activity.openTtsInstall();
		}
		activity.prepareData();
	}
	public void onAnimationRepeat(Animation animation) {}
	public void onAnimationStart(Animation animation) {		
		activity.logoImage.setVisibility(View.VISIBLE);
	}
}
