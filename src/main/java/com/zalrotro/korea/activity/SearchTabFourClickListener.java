/*
 * Reads the current example sentence aloud when version is above 14, then calls animateInfo(4). It
 * passes 0.9f where list taps pass 1.0f.
 */
package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.utils.TtsHelper;

class SearchTabFourClickListener
implements View.OnClickListener {
    final Search_Activity activity;

    SearchTabFourClickListener(Search_Activity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.activity.version > 14) {
            TtsHelper.speak(this.activity.currentExample, 0.9f, 1);
        }
        this.activity.animateInfo(4);
    }
}
