/*
 * Speaks a tapped list entry through TtsHelper at rate 0.9.
 */
package com.zalrotro.korea.activity;

import android.widget.AdapterView;
import android.view.View;

import com.zalrotro.korea.utils.TtsHelper;

class RelayItemClickListener implements AdapterView.OnItemClickListener {

    final Relay_Activity activity;

	RelayItemClickListener(Relay_Activity relay_Activity) {
		this.activity = relay_Activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		RelayItem item = (RelayItem) activity.rows.get(position);

		String example = item.getExample();
		
		// A null example counts as empty, so a type 1 entry without one falls back to its word.
		if(example == null)
			example = "";
		
		// Only type 1 entries can speak their example, and only when it is at least 5 characters
		// after trimming; all others speak the word.
		if(item.getType() == 1){

			if(example.trim().length() < 5)		
				example = item.getWord();
			
		}
		else{
			example = item.getWord();
		}
		
		// Speech is skipped when sdkVersion is 14 or below.
		if(activity.sdkVersion > 14)
			TtsHelper.speak(example, 0.9f, 1);

	}

}
