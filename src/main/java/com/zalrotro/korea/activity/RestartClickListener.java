package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.phone.relayi.R;

/**
 * Replays the help animation from its first frame: stops what is running, puts the help image and
 * the tokens back as the layout starts them and starts the help timer again.
 */
class RestartClickListener implements View.OnClickListener {

    final Display_Activity activity;

    RestartClickListener(Display_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Clearing a running animation fires its end listener, so the timers are stopped after.
        this.activity.token01Image.clearAnimation();
        this.activity.token0Image.clearAnimation();
        this.activity.helpTimer.cancel();
        // The hint timer is stopped as well, so no hint from the old run fires during the replay.
        this.activity.hintTimer.cancel();
        this.activity.helpImage.setBackgroundResource(R.drawable.help1);
        this.activity.token0Image.setVisibility(View.VISIBLE);
        this.activity.token01Image.setVisibility(View.VISIBLE);
        // Tokens 0 and 01 are shown and tokens 1 and 11 hidden, matching the first help frame.
        this.activity.token1Image.setVisibility(View.INVISIBLE);
        this.activity.token11Image.setVisibility(View.INVISIBLE);
        // Started last, so its first tick sees the reset image and tokens.
        this.activity.helpTimer.start();
    }
}
