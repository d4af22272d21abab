/*
 * Closes the dictionary selection screen, reports RESULT_OK to the caller and plays a slide-up
 * exit animation.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.view.View;

import com.zalrotro.korea.phone.relayi.R;

class SelectDictionaryCancelListener implements View.OnClickListener {
    final Select_Dictionary_Activity activity;

    SelectDictionaryCancelListener(Select_Dictionary_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Also returns RESULT_OK, the same as the close button.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
        // overridePendingTransition has to follow finish directly to replace the default exit
        // animation.
        this.activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
    }
}
