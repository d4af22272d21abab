/*
 * Starts speech input for Search_Activity. It clears the query, switches the option icon to the
 * microphone image and launches speechIntent for a result under speechRequestCode. The listening
 * flag blocks a second launch while a request is pending.
 */
package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.phone.relayi.R;

class VoiceInputClickListener
implements View.OnClickListener {
    final Search_Activity activity;

    VoiceInputClickListener(Search_Activity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!this.activity.listening) {
            this.activity.queryText = "";
            this.activity.inputText.setText(" ");
            this.activity.homeIcon.setVisibility(View.INVISIBLE);
            this.activity.optionIcon.setImageResource(R.drawable.mike_on);
            this.activity.searchReady = true;
            try {
                if (!this.activity.listening) {
                    // The flag is set before launching so a repeated tap cannot start a second
                    // request.
                    this.activity.listening = true;
                    this.activity.startActivityForResult(this.activity.speechIntent, this.activity.speechRequestCode);
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
                this.activity.listening = false;
            }
        }
    }
}
