/*
 * Keeps Guide_Activity's tab and its paginator dots in step with the page the ViewPager has just
 * selected.
 */
package com.zalrotro.korea.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class GuidePageChangeListener implements OnPageChangeListener {

	final Guide_Activity activity;
	GuidePageChangeListener(Guide_Activity ctxt){
		activity =ctxt;
	}
	
	public void onPageSelected(int position) {
		activity.selectTab(position);		
		// The dot index is the distance between the new page and selectedTab, read after selectTab
		// has run. For example, page 3 with selectedTab 1 gives 2, and page 0 with selectedTab 1
		// gives 1.
		int p = position - activity.selectedTab;
		if(p >= 0){
			activity.paginator.setPaginator(p);
		}else{
			p = activity.selectedTab - position;
			activity.paginator.setPaginator(p);
		}	
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}

}
