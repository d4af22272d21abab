/*
 * Shows a list of words for the chosen book level, switchable between a total tab and a check tab,
 * and loaded in the background by WordCheckTask, which reports back through a Handler. Before the
 * first load it reads two per-word byte tables of 46723 bytes each, bookmark.idx and
 * mywordchk.idx, from the app's files directory. Tab clicks, item taps, the clear button and the
 * sort toggle are handled by listener objects that hold this activity.
 */
package com.zalrotro.korea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrotro.korea.AppContextHolder;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.AppPrefs;
import com.zalrotro.korea.utils.CopyProgressDialog;
import com.zalrotro.korea.utils.FixedRecordParser;
import com.zalrotro.korea.utils.ViewUtils;
import com.zalrotro.korea.utils.WordDictionaryUtils;
import com.zalrotro.korea.wordlist.WordCheckTask;
import com.zalrotro.korea.wordlist.WordItem;
import com.zalrotro.korea.wordlist.WordItemAdapter;

import java.io.RandomAccessFile;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class WordNote_Activity extends Activity {

	ImageView sortImage;
	
	private TextView imageTextView;
	private Handler handler = new WordNoteHandler(this);
	private ListView wordListView;

	Button checkTab;
	TextView numberText;
	
	int version;
	int bookLevel;

	/**
	 * Reads the word's record, splits it into fields and shows field 7 with the current searchText
	 * highlighted in yellow.
	 */
	final void showWordMeaning(int number) {
		byte[] clicked = WordDictionaryUtils.readVocaRecord(number);
		String result[] = FixedRecordParser.parseFields(clicked);
		imageTextView.setText(result[7]);
		highlightMatch(imageTextView, result[7], searchText, Color.YELLOW);
	}

	/**
	 * Matches case-insensitively after trimming both strings, then colours keyword.length()
	 * characters from the first match; no match leaves plain text. For example, text Red apple
	 * with keyword APPLE gives index 4 and a span from 4 to 9.
	 */
	private void highlightMatch(TextView view, String text, String keyword, int color) {
		view.setText(text, TextView.BufferType.SPANNABLE);
		Spannable spanText = (Spannable) view.getText();
		int index = text.toLowerCase().trim().indexOf(keyword.toLowerCase().trim());
		if (index > -1) {
			ForegroundColorSpan span = new ForegroundColorSpan(color);
			spanText.setSpan(span, index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	Button totalTab;

	ImageButton clearButton;

	CopyProgressDialog loadingDialog = null;

	private WordCheckTask loadTask = null;

	private byte[] bookmarkBytes = new byte[46723];

	boolean isTotalMode;

	boolean prevTotalMode;

	int[] wordOrder = new int[15000];

	View.OnClickListener tabClickListener = new TabSelectListener(this);
	private String[] explains = new String[10];
	/**
	 * Paging state for the loader; switchTab resets nextRowNumber, offset and excludedCount to 1,
	 * 0 and 0 before a new load.
	 */
	int nextRowNumber = 1;

	private int offset = 0;
	int excludedCount = 0;
	int searchMode = 0;

	ArrayList<WordItem> wordList = null;
	WordItemAdapter wordAdapter = null;
	int listType = 1;

	private AdapterView.OnItemClickListener itemClickListener = new WordItemClickListener(this);
	boolean sortOn = false;
	String searchText = "";
	int hourCount = 2;
	int tappedWordIndex;

	byte[] checkedFlags = new byte[46723];

	/**
	 * Loads explains, which onCreate indexes by bookLevel afterwards. Both tabs start on the total
	 * view. The icon name is built from bookLevel, so level 3 looks up n_img_common_level_icn03,
	 * and levels above 8 hide the sort button.
	 */
	private void initViews() {
		explains = getResources().getStringArray(R.array.dic_explain);

		sortImage = (ImageView) findViewById(R.id.g_tb_sort);
		sortOn = AppPrefs.isRelaySortData();
		if (sortOn) {
			sortImage.setBackgroundResource(R.drawable.n_sort_on);
		} else {
			sortImage.setBackgroundResource(R.drawable.n_sort_off);
		}

		imageTextView = (TextView) findViewById(R.id.g_iv_word_imagetext);
		wordListView = (ListView) findViewById(R.id.lv_word);
		wordListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		numberText=(TextView)findViewById(R.id.number_word);
		totalTab = (Button) findViewById(R.id.tb_settings_wordlist_total);
		checkTab = (Button) findViewById(R.id.tb_settings_wordlist_check);
		totalTab.setOnClickListener(tabClickListener);
		checkTab.setOnClickListener(tabClickListener);

		clearButton = (ImageButton) findViewById(R.id.g_ib_clear);

		isTotalMode = true;
		totalTab.setSelected(true);
		prevTotalMode = isTotalMode;

		setupAdapter();

		bookLevel = AppPrefs.getWordLevel();
		if ( bookLevel > 8 ) {
			sortImage.setVisibility(View.INVISIBLE);
		}
		if(AppPrefs.isUseSound()){
			soundMode=1;
		}
		else {
			soundMode=0;
		}

		String imageName = "n_img_common_level_icn0" + bookLevel;
		int id = getResources().getIdentifier(imageName, "drawable",
				getPackageName());
		ImageView titleLevelImage = (ImageView) findViewById(R.id.iv_title_level_img);
		titleLevelImage.setBackgroundResource(id);
	}

	/**
	 * The dialog is created non-cancelable but not shown here. The task gets the offset and two
	 * fixed 1 values as strings, and its results arrive through handler.
	 */
	private void startLoad() {
		loadingDialog = new CopyProgressDialog(this, 2);
		loadingDialog.setCancelable(false);

		loadTask = new WordCheckTask(handler);

		String threadInput[] = { String.valueOf(offset), "1", "1" };
		loadTask.execute(threadInput);

	}

	/**
	 * Maps the tab to searchMode, 0 for total and 1 for check, resets paging, starts a load and
	 * binds a fresh empty adapter.
	 */
	final void switchTab() {
		int command = isTotalMode ? 0 : 1;
		totalTab.setSelected(false);
		checkTab.setSelected(false);
		switch (command) {
		case 0:
			totalTab.setSelected(true);
			searchMode = 0;
			break;
		case 1:
		default:
			checkTab.setSelected(true);
			searchMode = 1;
			break;
		}

		nextRowNumber = 1;
		offset = 0;
		excludedCount = 0;

		wordList = null;
		wordAdapter = null;
		startLoad();
		setupAdapter();
	}

	/**
	 * Binds a new empty list and adapter each time, dropping any rows shown before.
	 */
	private void setupAdapter() {
		wordList = new ArrayList();
		wordAdapter = new WordItemAdapter(this, R.layout.search_list, wordList);
		wordListView.setAdapter(wordAdapter);
		wordListView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * The rw mode creates the file if it is missing. One read fills at most 46723 bytes; on any
	 * exception the stack trace is printed and the array keeps its earlier content.
	 */
	private void loadBookmarks() {
		String dataDir = AppContextHolder.getContext().getFilesDir().getPath();
		String bookmarkPath = dataDir + "/Zalrotro/wordDir/bookmark.idx";
		RandomAccessFile indexFile;
		try {
			indexFile = new RandomAccessFile(bookmarkPath, "rw");
			indexFile.seek(0);

			indexFile.read(bookmarkBytes);

			indexFile.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like loadBookmarks, except that a failure also clears every flag to 0.
	 */
	private void loadCheckFlags() {
		String dataDir = AppContextHolder.getContext().getFilesDir().getPath();
		String checkPath = dataDir + "/Zalrotro/wordDir/mywordchk.idx";
		RandomAccessFile indexFile0;
		try {
			indexFile0 = new RandomAccessFile(checkPath, "rw");
			indexFile0.seek(0);

			indexFile0.read(checkedFlags);

			indexFile0.close();
		} catch (Exception e) {
			e.printStackTrace();

			for (int i = 0; i < 46723; i++) {
				checkedFlags[i] = 0;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// FLAG_KEEP_SCREEN_ON keeps the display awake while this screen is shown;
		// requestWindowFeature has to precede setContentView.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wordnote_activity);

		// Start_Activity supplies the version extra when it opens this screen.
		Bundle data=getIntent().getExtras();
		version=data.getInt("version");

		initViews();

		loadBookmarks();
		loadCheckFlags();

		offset = 0;
		nextRowNumber = 1;

		wordList = null;
		wordAdapter = null;

		String titleText = explains[bookLevel];
		imageTextView.setText(titleText);
		startLoad();
	
		setupAdapter();

		clearButton.setOnClickListener(new ToggleAllCheckListener(this));
		sortImage.setOnClickListener(new SortToggleListener(this));
	}

	int soundMode=0;
	/**
	 * The loading dialog is dismissed, and loadingDialog cleared, only while the dialog is
	 * showing.
	 */
	@Override
	protected void onDestroy() {
		ViewUtils.releaseViews(getWindow().getDecorView());
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}

		wordAdapter = null;
		System.gc();
		super.onDestroy();
	}

	/**
	 * Back finishes the activity and still passes the key on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
