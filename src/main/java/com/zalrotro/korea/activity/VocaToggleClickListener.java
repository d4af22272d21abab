/*
 * Marks or unmarks the shown word in the user's own word list. It refreshes the state, flips the
 * word's slot in myVocaFlags, updates the button image and writes the new flag out with
 * writeWordCheckFlag.
 */
package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.utils.WordDictionaryUtils;

class VocaToggleClickListener
implements View.OnClickListener {
    final Search_Activity activity;

    VocaToggleClickListener(Search_Activity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        // Only indexes from 3 to the last slot of myVocaFlags are toggled; wordIndex 2, or an
        // index past the end, does nothing.
        if (this.activity.wordIndex < 3 || this.activity.wordIndex > this.activity.myVocaFlags.length - 1) {
            return;
        }
        // myVocaFlag, which decides the direction of the flip, is read right after this call.
        this.activity.loadMyVocaState(0);
        if (this.activity.myVocaFlag == 1) {
            this.activity.myVocaFlags[this.activity.wordIndex] = 0;
            this.activity.myVocaButton.setBackgroundResource(R.drawable.btn_my_voca_off);
        } else {
            this.activity.myVocaFlags[this.activity.wordIndex] = 1;
            this.activity.myVocaButton.setBackgroundResource(R.drawable.btn_my_voca_on);
        }
        WordDictionaryUtils.writeWordCheckFlag(this.activity.myVocaFlags[this.activity.wordIndex], this.activity.wordIndex);
    }
}
