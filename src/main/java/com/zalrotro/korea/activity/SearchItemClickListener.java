/*
 * Speaks the word of a tapped search result row, read from adapterItems at the tapped position.
 * That list must therefore stay in the same order as the adapter's rows.
 */
package com.zalrotro.korea.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zalrotro.korea.wordlist.WordItem;
import com.zalrotro.korea.utils.TtsHelper;

class SearchItemClickListener
implements AdapterView.OnItemClickListener {
    final Search_Activity activity;

    SearchItemClickListener(Search_Activity activity) {
        super();
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WordItem wordItem = (WordItem)this.activity.adapterItems.get(position);
        // Speech runs only when version is above 14; otherwise a tap does nothing.
        if (this.activity.version > 14) {
            TtsHelper.speak(wordItem.getWord(), 1.0f, 1);
        }
    }
}
