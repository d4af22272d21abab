/*
 * Shows a guide screen with four tab toggles above a ViewPager and a row of page dots. onCreate
 * picks languageIndex from the default locale, wires the close button, attaches GuidePagerAdapter,
 * then selects tab 0 and marks the first dot. selectTab decides which toggle is lit, how many dots
 * showPaginator builds and what goes into selectedTab, then asks the adapter to refresh.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.zalrotro.korea.AppContextHolder;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.utils.WordDictionaryUtils;

import java.util.Locale;

public class Guide_Activity extends Activity {
	protected Context appContext;
	GuidePagerAdapter pagerAdapter;
	GuidePaginator paginator;
	ViewPager pager;
	private LinearLayout paginatorBase;
	int selectedTab = 0;
	int languageIndex;
	
	View.OnClickListener titleExitListener = new GuideCloseListener(this);	
	View.OnClickListener tabClickListener = new GuideTabClickListener(this);
	
	private void initTitleBar() {
		// setup title
		ImageButton closeButton = (ImageButton) findViewById(R.id.g_ib_title_exit);
		closeButton.setOnClickListener(titleExitListener);

		paginatorBase = (LinearLayout) findViewById(R.id.ll_paginator_base);
	}

	private void showPaginator(int pageCount) {
		// Clearing the old views keeps a single dot row when tabs change; the count is set before
		// createDots, and the 10dp dot size is converted to pixels first.
		paginatorBase.removeAllViews();
		paginator = new GuidePaginator(this, appContext);
		paginator.setCount(pageCount);
		paginator.setDotSize(WordDictionaryUtils.dpToPx(10.0F));
		paginator.createDots();
		paginator.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		paginatorBase.addView(paginator);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_TypeA);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		appContext = AppContextHolder.getContext();
		
		// Only exact locale matches count: ko_KR gives 0, ja_JP 2 and zh_CN 3, while anything
		// else, Korean without a country included, stays 1.
		languageIndex = 1;
		if (Locale.getDefault().equals(Locale.KOREA))
			languageIndex = 0;
		if (Locale.getDefault().equals(Locale.JAPAN))
			languageIndex = 2;
		if (Locale.getDefault().equals(Locale.CHINA))
			languageIndex = 3;
		
		
		initTitleBar();
		setupViewPager();
		// selectTab creates the paginator, so setPaginator(0) must follow it; selectTab in turn
		// needs paginatorBase from initTitleBar and pagerAdapter from setupViewPager.
		selectTab(0);
		paginator.setPaginator(0);
	}

	private void setupViewPager() {
		pagerAdapter = new GuidePagerAdapter(this);
		pager = (ViewPager) findViewById(R.id.pager);
		// ViewPager treats a limit below 1 as 1, so one page on each side stays built.
		pager.setOffscreenPageLimit(0);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		pagerAdapter.notifyDataSetChanged();
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	final void selectTab(int tabId) {
		ToggleButton tb_guide_search = (ToggleButton) findViewById(R.id.tb_guide_search);
		ToggleButton tb_guide_words = (ToggleButton) findViewById(R.id.tb_guide_words);
		ToggleButton tb_guide_relay = (ToggleButton) findViewById(R.id.tb_guide_relay);
		final ToggleButton tb_guide_settings = (ToggleButton) findViewById(R.id.tb_guide_settings);
		
		tb_guide_search.setOnClickListener(tabClickListener);
		tb_guide_words.setOnClickListener(tabClickListener);
		tb_guide_relay.setOnClickListener(tabClickListener);
		tb_guide_settings.setOnClickListener(tabClickListener);
		

		// clear every tab before selecting the new one
		if(tabId == 0 || tabId == 8 || tabId == 9 || tabId == 6
				|| tabId == 7 || tabId == 1 || tabId == 5 || tabId == 10) {
			tb_guide_words.setSelected(false);
			tb_guide_search.setSelected(false);
			tb_guide_relay.setSelected(false);
			tb_guide_settings.setSelected(false);
		}

		// Ids pair onto tabs: 1 and 5 light relay with five dots, 6 and 7 search with two, 8 and 9
		// words with two, 10 settings with one, and 0 lights none with one dot. selectTab(7), for
		// example, stores 6. Any other id skips both the clearing above and this switch.
		switch (tabId)
		{
		case 0:
			showPaginator(1);
			selectedTab = 0;
			break;
		case 1:
		case 5:
			tb_guide_relay.setSelected(true);
			showPaginator(5);
			selectedTab = 1;
			break;
		case 6:
		case 7:
			tb_guide_search.setSelected(true);
			showPaginator(2);
			selectedTab = 6;
			break;
		case 8:
		case 9:
			tb_guide_words.setSelected(true);
			showPaginator(2);
			selectedTab = 8;
			break;
		case 10:
			tb_guide_settings.setSelected(true);
			showPaginator(1);
			selectedTab = 10;
			break;
		}
		// Runs for every id, so the pager is refreshed even when the tab did not change.
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key finishes the activity here, and the event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			this.finish();
		return super.onKeyUp(keyCode, event);
	}
}
