/*
 * Saves the nickname field's text to preferences and then hides the soft keyboard for that field.
 * SearchKeyListener runs the same two steps when Enter is pressed.
 */
package com.zalrotro.korea.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalrotro.korea.prefs.AppPrefs;

class CopyClickListener implements View.OnClickListener {

    final Settings_Activity activity;

    CopyClickListener(Settings_Activity activity) {
        this.activity = activity;
    }

                        public void onClick(View v) {
                            AppPrefs.setNickName(activity.nicknameInput.getText().toString());
                            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.nicknameInput.getWindowToken(), 0);
                        }
}
