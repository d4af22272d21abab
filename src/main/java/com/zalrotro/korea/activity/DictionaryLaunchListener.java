/*
 * Opens Select_Dictionary_Activity from the start screen.
 */
package com.zalrotro.korea.activity;

import android.content.Intent;
import android.view.View;

import com.zalrotro.korea.AppContextHolder;

class DictionaryLaunchListener implements View.OnClickListener {

    final Start_Activity activity;

    DictionaryLaunchListener(Start_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        // The target class is set using the application context from AppContextHolder, but
        // startActivity is still called on the activity itself.
        intent.setClass(AppContextHolder.getContext(), Select_Dictionary_Activity.class);
        this.activity.startActivity(intent);
    }
}
