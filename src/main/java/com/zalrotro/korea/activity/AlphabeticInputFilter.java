/*
 * Input filter for a Settings_Activity text field that accepts only ASCII letters and refuses
 * further input once the field already holds 12 characters.
 */
package com.zalrotro.korea.activity;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class AlphabeticInputFilter implements InputFilter {
    final Settings_Activity activity;

    AlphabeticInputFilter(Settings_Activity activity) {
        this.activity = activity;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The whole inserted text must be letters, so pasting "ab1" drops all three characters
        // rather than keeping "ab".
        if (!Pattern.compile("^[a-zA-Z]+$").matcher(source).matches()) {
            return "";
        }
        if (dest.length() >= 12) {
            return "";
        }
        // Returning null keeps the inserted text as typed.
        return null;
    }
}
