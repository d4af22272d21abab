/*
 * Speaks the tapped row of RelayHard_Activity's rowItems list through TtsHelper.
 */
package com.zalrotro.korea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zalrotro.korea.utils.TtsHelper;

class RelayHardItemClickListener implements OnItemClickListener {
	final RelayHard_Activity activity;
	RelayHardItemClickListener(RelayHard_Activity ctxt){
		activity = ctxt;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		RelayHardItem item = (RelayHardItem) activity.rowItems.get(position);
		String word = item.getWord();
		String spoken = "";
		// For type 1 rows, the word itself is spoken when its trimmed length is 5 or more,
		// otherwise the speech text; for example, "cat" uses the speech text and "elephant" uses
		// the word. Rows of other types always use the speech text.
		if(item.getType()==1)
		{
			if(word.trim().length()<5)
				spoken = item.getSpeechText();
			else
				spoken = word;
		}
		else
			spoken = item.getSpeechText();	
		// Speech only runs when sdkVersion is above 14.
		if(activity.sdkVersion>14)
			TtsHelper.speak(spoken, 0.9f, 1);	
	}

}
