/*
 * Shows a dimmed, slide-in list of dictionary titles and lets the user pick exactly one, stored as
 * the word level in AppPrefs. onCreate runs initState, which fills checked, enabled and titles,
 * then initAdapter, then buildItems, which turns those arrays into ResultItem rows. That order
 * matters because buildItems reads all three arrays and adds to the list the adapter wraps. A tap
 * clears every mark, marks the tapped dictionary, rebuilds the rows and saves the choice. Rows
 * past the fourth need premium; otherwise a toast is shown instead.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.AppPrefs;
import com.zalrotro.korea.prefs.RelayPrefs;
import com.zalrotro.korea.utils.WordDictionaryUtils;
import com.zalrotro.korea.wordlist.ResultItem;
import com.zalrotro.korea.wordlist.WordResultAdapter;

import java.util.ArrayList;

public class Select_Dictionary_Activity extends Activity implements AdapterView.OnItemClickListener{

	private ArrayList items = null;
	private WordResultAdapter adapter = null;
	private String[] titles = new String[10];
		
	private ListView listView;

	
	/**
	 * indexMap turns a list position into a dictionary index. The arrays have 200 slots, but only
	 * the first count entries are used.
	 */
	private int[] indexMap = new int[200];
	private byte[] checked = new byte[200];
	private int[] enabled = new int[200];
	private int count = 10;
	
   protected Context activity;

	private void initAdapter() {
		items = new ArrayList();
		adapter = new WordResultAdapter(Select_Dictionary_Activity.this, R.layout.word_dicsel_item, items);
		listView.setAdapter(adapter);
	}

	private void setOkButton(int  dType){
		final ImageButton ib = (ImageButton) findViewById(R.id.ib_ok);
		ib.setOnClickListener(new SelectDictionaryCancelListener(this));
	}
	
	/**
	 * This is the row type passed to each ResultItem: 1 when the dictionary is disabled, 2 when it
	 * is enabled. It is rewritten on every loop pass.
	 */
	private int type = 2;

	private void buildItems() {
		int x = 0;
		for (int i = 0; i < count; i++) {
			switch (enabled[i]) {
			case 0:
				type = 1;
				break;
			default:
				type = 2;
				break;
			}
			// x advances together with i because no entry is skipped, so position 5 maps to
			// dictionary 5.
			indexMap[x++] = i;
			final ResultItem item = new ResultItem(type, 0, titles[i], " ", checked[i] == 1);
			items.add(item);
		}
	}

	private void initState() {
		for (int i = 0; i < count; i++) {
			checked[i] = 0;
		}
		// Only the first four dictionaries are available without premium
		for (int i = 0; i < count; i++) {
			if (i > 3 && !RelayPrefs.isPremiumUser()) {
				enabled[i] = 0;
			} else {
				enabled[i] = 1;
			}
		}
		// The saved word level is used directly as an index into checked and becomes the single
		// marked row.
		int idx = AppPrefs.getWordLevel();
		checked[idx] = 1;
		titles = getResources().getStringArray(R.array.dic_title);

	}
	
	public void onBackPressed() {
		super.onBackPressed();
		
		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);		
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		
		// The window feature and dim attributes are set before super.onCreate and setContentView,
		// because features must be requested before content is added. A dimAmount of 0.5
		// half-darkens the screen behind.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		 params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		 params.dimAmount = 0.5f;
		 getWindow().setAttributes(params);
		 
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.select_diction_activity);

		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);		
		 
		activity = this;

		listView = (ListView) findViewById(R.id.lv_dicionary);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(this);

		initState();
		initAdapter();
		buildItems();
		Bundle bundle = getIntent().getExtras();
		int dType = 0;
		if (bundle != null)
		dType = bundle.getInt("extras_dialog_type");
		setOkButton(dType);
		
		int position;
		position = AppPrefs.getWordLevel();
		// Scrolls the list so the currently saved dictionary is in view.
		listView.setSelection(position);
		
		final ImageButton ib = (ImageButton) findViewById(R.id.ib_ok);
		ib.setOnClickListener(new SelectDictionaryCloseListener(this));
	}

 
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int index = indexMap[position];
		
			// The premium gate uses the list position. With the identity mapping from buildItems,
			// this matches the enabled rule in initState.
			if (position <= 3 || RelayPrefs.isPremiumUser()) {
				for (int i = 0; i < count; i++) {
					checked[i] = 0;
				}
				checked[index] = 1;

				listView = null;

				// Rows are cleared and rebuilt from checked, so each item's checked flag reflects
				// the single new selection.
				items.clear();
				adapter.notifyDataSetChanged();
				
				buildItems();

				AppPrefs.setWordLevel(index);

				final CheckBox checkBox = (CheckBox) view.findViewById(R.id.word_check);
				checkBox.setChecked(true);
				adapter.notifyDataSetChanged();
			} else {
				Toast toast = WordDictionaryUtils.makeToast(getString(R.string.unlimited), Toast.LENGTH_LONG);
				toast.show();
			}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		
		// The back key finishes the activity directly, and the event is still passed to the
		// superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
    	 
			Select_Dictionary_Activity.this.finish();
			
			
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
}
