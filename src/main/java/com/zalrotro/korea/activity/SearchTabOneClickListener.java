/*
 * Reads the current word aloud when version is above 14, then calls animateInfo(1). It passes 0.9f
 * where list taps pass 1.0f.
 */
package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.utils.TtsHelper;

class SearchTabOneClickListener
implements View.OnClickListener {
    final Search_Activity activity;

    SearchTabOneClickListener(Search_Activity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.activity.version > 14) {
            TtsHelper.speak(this.activity.currentWord, 0.9f, 1);
        }
        this.activity.animateInfo(1);
    }
}
