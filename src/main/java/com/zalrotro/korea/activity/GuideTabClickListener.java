/*
 * Jumps Guide_Activity to the first page of a section when one of its four tab buttons is clicked.
 */
package com.zalrotro.korea.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalrotro.korea.phone.relayi.R;

class GuideTabClickListener implements OnClickListener {

	final Guide_Activity activity;
	GuideTabClickListener(Guide_Activity ctxt){
		activity =ctxt;
	}
	
	public void onClick(View v) {
		// Each tab maps to a fixed page (relay 1, search 6, words 8, settings 10), and selectTab
		// and setCurrentItem receive the same index. Any other id changes nothing but still
		// reaches notifyDataSetChanged.
		switch(v.getId()){
		case R.id.tb_guide_relay:
			activity.selectTab(1);
			activity.pager.setCurrentItem(1);
			break;
		case R.id.tb_guide_search:
			activity.selectTab(6);
			activity.pager.setCurrentItem(6);
			break;
		case R.id.tb_guide_words:
			activity.selectTab(8);
			activity.pager.setCurrentItem(8);
			break;
		case R.id.tb_guide_settings:
			activity.selectTab(10);
			activity.pager.setCurrentItem(10);
			break;
		}
		activity.pagerAdapter.notifyDataSetChanged();
		
	}

}
