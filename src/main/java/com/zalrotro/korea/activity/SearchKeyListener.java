/*
 * Saves the nickname and hides the keyboard when Enter reaches the nickname field, mirroring
 * CopyClickListener.
 */
package com.zalrotro.korea.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalrotro.korea.prefs.AppPrefs;

class SearchKeyListener implements View.OnKeyListener {

    final Settings_Activity activity;

    SearchKeyListener(Settings_Activity activity) {
        this.activity = activity;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every key but Enter is passed through untouched.
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // The key action is not checked, so both the down and the up event of one Enter press run
        // the save and hide.
        AppPrefs.setNickName(this.activity.nicknameInput.getText().toString());
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.nicknameInput.getWindowToken(), 0);
        // Returning false lets the field handle Enter as well.
        return false;
    }
}
