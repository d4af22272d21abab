/*
 * Toggles word sorting in the word note, updates the sort icon, saves the choice and rebuilds the
 * list through switchTab.
 */
package com.zalrotro.korea.activity;

import android.view.View;
import android.widget.Toast;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.AppPrefs;

class SortToggleListener implements View.OnClickListener {

    final WordNote_Activity activity;

    SortToggleListener(WordNote_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Sorting is refused with a long toast when bookLevel is above 8, for example 9. Levels 8
        // and below toggle normally.
        if (this.activity.bookLevel > 8) {
            Toast.makeText(this.activity.getApplicationContext(), "My words cannot sort !", 1).show();
        } else {
            if (this.activity.sortOn) {
                this.activity.sortOn = false;
                this.activity.sortImage.setBackgroundResource(R.drawable.n_sort_off);
            } else {
                this.activity.sortOn = true;
                this.activity.sortImage.setBackgroundResource(R.drawable.n_sort_on);
            }
            // The saved value is the new state, and it is written before switchTab rebuilds the
            // list.
            AppPrefs.setRelaySortData(this.activity.sortOn);
            this.activity.switchTab();
        }
    }
}
