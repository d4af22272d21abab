/*
 * Switches the word note between its total tab and its checked tab, based on the clicked view's
 * tag.
 */
package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.prefs.AppPrefs;

class TabSelectListener implements View.OnClickListener {

    final WordNote_Activity activity;

    TabSelectListener(WordNote_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Both tabs are cleared first so that only the matching tab ends selected. A tag other
        // than 0 or 1 leaves both unselected and the mode unchanged.
        this.activity.totalTab.setSelected(false);
        this.activity.checkTab.setSelected(false);
        // The tag must parse as an integer. For example, tag 1 selects checkTab and sets
        // isTotalMode to false.
        switch (Integer.valueOf(v.getTag().toString()).intValue()) {
            case 0:
                this.activity.totalTab.setSelected(true);
                this.activity.isTotalMode = true;
                break;
            case 1:
                this.activity.checkTab.setSelected(true);
                this.activity.isTotalMode = false;
                break;
        }
        // Work is done only when the mode really changed. prevTotalMode is updated after
        // switchTab, so repeated clicks on the same tab do nothing.
        if (this.activity.prevTotalMode != this.activity.isTotalMode) {
            AppPrefs.setUsedWord(this.activity.isTotalMode);
            // excludedCount is reset before switchTab so the new list counts from zero.
            this.activity.excludedCount = 0;
            this.activity.switchTab();
            this.activity.prevTotalMode = this.activity.isTotalMode;
        }
    }
}
