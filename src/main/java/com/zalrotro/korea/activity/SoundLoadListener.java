/*
 * Plays each sample as soon as SoundPool finishes loading it: equal volume both sides, priority 1,
 * no repeat, normal rate.
 */
package com.zalrotro.korea.activity;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
	final Display_Activity display;

	SoundLoadListener(final Display_Activity display) {
		this.display = display;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		float soundLevel = 100.0F;
		soundPool.play(sampleId, soundLevel, soundLevel, 1, 0, 1.0F);
	}
}
