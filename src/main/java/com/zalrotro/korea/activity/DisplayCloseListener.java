/*
 * Closes Display_Activity with a slide-in-down, slide-out-up transition.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.view.View;

import com.zalrotro.korea.phone.relayi.R;

/**
 * Returns RESULT_OK to the caller before closing.
 */
class DisplayCloseListener implements View.OnClickListener {

    final Display_Activity activity;

    DisplayCloseListener(Display_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.setResult(Activity.RESULT_OK);
        // overridePendingTransition is called right after finish so that the transition applies to
        // this close.
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
    }
}
