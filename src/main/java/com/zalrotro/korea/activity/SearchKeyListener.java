package com.zalrotro.korea.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalrotro.korea.prefs.AppPrefs;

/**
 * Saves the nickname and hides the keyboard when Enter is pressed in the nickname field.
 */
class SearchKeyListener implements View.OnKeyListener {

    final Settings_Activity activity;

    SearchKeyListener(Settings_Activity activity) {
        this.activity = activity;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key code 66 is KeyEvent.KEYCODE_ENTER; every other key is passed through untouched.
        if (keyCode != 66) {
            return false;
        }
        AppPrefs.setNickName(this.activity.nicknameInput.getText().toString());
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.nicknameInput.getWindowToken(), 0);
        // Returns false even after handling, so the field still receives the Enter key.
        return false;
    }
}
