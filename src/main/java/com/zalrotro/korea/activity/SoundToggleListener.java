/*
 * Flips sound on or off for Start_Activity, swaps the button image and saves the new state.
 */
package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.AppPrefs;

class SoundToggleListener implements View.OnClickListener {

    final Start_Activity activity;

    SoundToggleListener(Start_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!this.activity.soundOn) {
            this.activity.soundOn = true;
            // setEffect receives 0 when sound is turned on and 1 when it is turned off.
            this.activity.setEffect(0);
            this.activity.soundButton.setBackgroundResource(R.drawable.n_sound_on);
        } else {
            this.activity.soundOn = false;
            this.activity.setEffect(1);
            this.activity.soundButton.setBackgroundResource(R.drawable.n_sound_off);
        }
        // The saved flag is the state after the flip.
        AppPrefs.setUseSound(this.activity.soundOn);
    }
}
