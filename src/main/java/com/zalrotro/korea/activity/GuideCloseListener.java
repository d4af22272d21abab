/*
 * Closes Guide_Activity on click by finishing it, with no result set and no custom transition.
 */
package com.zalrotro.korea.activity;

import android.view.View;
import android.view.View.OnClickListener;

class GuideCloseListener implements OnClickListener {
	final Guide_Activity activity;
	GuideCloseListener(Guide_Activity ctxt){
		activity =ctxt;
	}
	public void onClick(View v) {
		activity.finish();		
	}

}
