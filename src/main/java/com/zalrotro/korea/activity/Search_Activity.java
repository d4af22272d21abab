/*
 * Runs a word lookup screen, driven by an on-screen keyboard, voice input and a sorted word file.
 * An exact search hashes the query with hashWord into a byte offset in an index. runLookupStep
 * then walks a chain of 13-byte entries, keeping the word indices whose word equals the query, and
 * shows the record at the first one through showWordInfo and showPhonetic. The prefix, suffix and
 * contains modes instead scan every word index into matchResults, which populateResults turns into
 * list rows. The lookup state lives in shared fields (byteOffset, wordIndex, hasNext,
 * currentWord), so each step must run in the order the searches use.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrotro.korea.AppContextHolder;
import com.zalrotro.korea.wordlist.WordItem;
import com.zalrotro.korea.wordlist.WordItemAdapter;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.RelayPrefs;
import com.zalrotro.korea.utils.CopyProgressDialog;
import com.zalrotro.korea.utils.FixedRecordParser;
import com.zalrotro.korea.utils.PointCheckStore;
import com.zalrotro.korea.utils.TtsHelper;
import com.zalrotro.korea.utils.ViewUtils;
import com.zalrotro.korea.utils.WordDictionaryUtils;

import java.io.RandomAccessFile;
import java.util.ArrayList;

public class Search_Activity extends Activity {

	/**
	 * Created in bindViews; onDestroy dismisses it only while it is showing.
	 */
	CopyProgressDialog loadingDialog;

	Intent speechIntent; // speech recognizer request
	/**
	 * Created in onCreate after bindViews and cleared by showPhonetic, so no word may be shown
	 * before onCreate reaches that line.
	 */
	ArrayList history;
	Paint strokePaint;
	/**
	 * hasNext is the second value of the last index entry read, and 1 means another entry follows
	 * 13 bytes later; wordIndex is the record number read by the dictionary helpers; version comes
	 * from the launching intent's extras.
	 */
	int hasNext, wordIndex = 2, version;
	/**
	 * wordTotal starts at 18750 and is replaced by the sorted file's length divided by 22 each
	 * time seekVocabByPrefix opens that file; seekVocabPage uses it as its upper clamp.
	 */
	private int byteOffset, languageMode = 1, wordTotal = 18750;
	String currentWord = null;
	String currentExample = null;
	/**
	 * matchDatabaseWords increments matchCount before it stores, so slot 0 is never written and
	 * matches fill slots 1 to 4.
	 */
	int[] matchOffsets = new int[5];
	TextView inputText;
	ImageButton prevButton, nextButton, moreButton, myVocaButton;

	String word = null;
	String previousQuery = "";
	int freePoints = 0;

	FrameLayout drawingCanvas;

	/**
	 * Slot 0 holds the opening glyph, slots 1 to n hold one glyph per phonetic character, and slot
	 * n+1 holds the closing glyph, so 24 characters fill all 26 views.
	 */
	private ImageView[] imageViews = new ImageView[26];
	/**
	 * Slots 0 to 25 are the letters a to z, and 26 to 30 are back, enter, bar, space and clear;
	 * onCreate attaches a listener to all 31.
	 */
	private ImageButton[] keyButtons = new ImageButton[31];
	private TextView[] wordViews = new TextView[5];
	TextView[] prevWords = new TextView[3];
	String[] prevVocaWords = new String[3];
	RelativeLayout infoLayout;

	ImageView homeIcon, optionIcon;

	int[] keyboardKeyIds = { R.id.g_ib_keyboard_key_a,
			R.id.g_ib_keyboard_key_b, R.id.g_ib_keyboard_key_c,
			R.id.g_ib_keyboard_key_d, R.id.g_ib_keyboard_key_e,
			R.id.g_ib_keyboard_key_f, R.id.g_ib_keyboard_key_g,
			R.id.g_ib_keyboard_key_h, R.id.g_ib_keyboard_key_i,
			R.id.g_ib_keyboard_key_j, R.id.g_ib_keyboard_key_k,
			R.id.g_ib_keyboard_key_l, R.id.g_ib_keyboard_key_m,
			R.id.g_ib_keyboard_key_n, R.id.g_ib_keyboard_key_o,
			R.id.g_ib_keyboard_key_p, R.id.g_ib_keyboard_key_q,
			R.id.g_ib_keyboard_key_r, R.id.g_ib_keyboard_key_s,
			R.id.g_ib_keyboard_key_t, R.id.g_ib_keyboard_key_u,
			R.id.g_ib_keyboard_key_v, R.id.g_ib_keyboard_key_w,
			R.id.g_ib_keyboard_key_x, R.id.g_ib_keyboard_key_y,
			R.id.g_ib_keyboard_key_z, R.id.g_ib_keyboard_key_bar,
			R.id.g_ib_keyboard_key_space, R.id.g_ib_keyboard_key_clear, };

	/**
	 * Stays false until seekVocabPage or seekVocabByPrefix has read its three neighbour words;
	 * submitSearch and onKeyInput do nothing before then.
	 */
	boolean searchReady = false;
	int strokeColorIndex;
	String queryText;
	int matchCount;
	int resultCount;

	LinearLayout listLayout;
	Button dictionaryButton;

	int vocabPosition = 0;

	String[] searchListItems = new String[4];
	/**
	 * Indexes searchListItems for the mode button's label; searchByMode keeps words only for 1
	 * (prefix), 2 (suffix) and 3 (contains).
	 */
	int searchMode = 0;
	/**
	 * Filled from index 0, with lastMatchIndex pointing at the last stored slot, so -1 means empty
	 * and the count is lastMatchIndex + 1.
	 */
	private int[] matchResults = new int[10000];
	int lastMatchIndex = 0;

	private ListView resultList;
	ArrayList adapterItems = null;
	WordItemAdapter listAdapter = null;
	/**
	 * Holds at most ten recognizer candidates; processRecognized compacts the ones found in the
	 * index to the front.
	 */
	String[] speechResults = new String[10];

	/**
	 * Indexed by a non-OK activity result code from 0 to 10, and slot 10 also serves every code
	 * outside that range.
	 */
	private String[] errorMessages = new String[11];

	int speechIndex = 0;
	int speechCount = 0;

	boolean listening = false;
	int speechRequestCode = 999;

	/**
	 * One byte per word index from 0 to 46722, loaded from mywordchk.idx; a value of 1 selects the
	 * "on" image for the vocabulary button.
	 */
	byte[] myVocaFlags = new byte[46723];
	byte myVocaFlag = 0;

	/**
	 * The slot order must match the key layout above, because the listeners attached in onCreate
	 * are created per slot.
	 */
	private void bindKeyboardKeys() {

		keyButtons[0] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_a); // a
		keyButtons[1] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_b); // b
		keyButtons[2] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_c); // c
		keyButtons[3] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_d); // d
		keyButtons[4] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_e); // e
		keyButtons[5] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_f); // f
		keyButtons[6] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_g); // g
		keyButtons[7] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_h); // h
		keyButtons[8] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_i); // i
		keyButtons[9] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_j); // j
		keyButtons[10] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_k); // k
		keyButtons[11] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_l); // L
		keyButtons[12] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_m); // m
		keyButtons[13] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_n); // n
		keyButtons[14] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_o); // o
		keyButtons[15] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_p); // p
		keyButtons[16] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_q); // q
		keyButtons[17] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_r); // r
		keyButtons[18] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_s); // s
		keyButtons[19] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_t); // t
		keyButtons[20] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_u); // u
		keyButtons[21] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_v); // v
		keyButtons[22] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_w); // w
		keyButtons[23] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_x); // x
		keyButtons[24] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_y); // y
		keyButtons[25] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_z); // z
		keyButtons[26] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_back); // back
		keyButtons[27] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_enter); // enter
		keyButtons[28] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_bar); // -
		keyButtons[29] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_space); // space
		keyButtons[30] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_clear); // reset
	}

	/**
	 * Steps share state through fields: step 1 sets wordIndex and hasNext from byteOffset, and
	 * step 0 reads the word at that wordIndex, so step 1 must come first. Step 2 calls
	 * showWordInfo before showPhonetic because showWordInfo sets phoneticText. The second
	 * parameter is not read.
	 */
	final void runLookupStep(int actionId, int lastMatchIndex) {

		switch (actionId) {
		case 0: // read the word at wordIndex
			currentWord = WordDictionaryUtils.readVocaWord(wordIndex);
			break;

		case 1: // read the index entry at byteOffset
			int[] indexEntry = WordDictionaryUtils.readVocaIndexEntry(byteOffset);
			wordIndex = indexEntry[0];
			hasNext = indexEntry[1];
			break;

		case 2: // show the record at wordIndex
			showWordInfo(WordDictionaryUtils.readVocaRecord(wordIndex));
			showPhonetic();
			break;
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(
			this);

	/**
	 * Any exception while reading the results, including missing data, is caught and printed; the
	 * microphone icon is reset to off on every path.
	 */
	private void handleSpeechResult(Intent data) {

		try {
			ArrayList<String> matchesList = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			String[] matches = new String[matchesList.size()];
			matchesList.toArray(matches);
			// Capped at 10 because speechResults has ten slots, so extra candidates are dropped.
			speechCount = Math.min(matchesList.size(), 10);

			for (int m = 0; m < speechCount; m++) {
				speechResults[m] = matches[m].trim();
			}

			processRecognized();
		} catch (Exception e) {
			e.printStackTrace();
		}

		listening = false;
		optionIcon.setImageResource(R.drawable.mike_off);
	}

	/**
	 * Finds the first occurrence of the trimmed match inside the lower-cased, trimmed source,
	 * ignoring case, and colours match.length() characters from there. For example, source "The
	 * cat sat" and match "Cat" give index 4 and colour characters 4 to 7. If there is no
	 * occurrence, the text is set but not coloured.
	 */
	private void highlightMatch(TextView textview, String source,
			String match, int color) {

		textview.setText(source, TextView.BufferType.SPANNABLE);
		Spannable spanstext = (Spannable) textview.getText();
		String lowerSource = source.toLowerCase().trim();
		int matchindex = lowerSource.indexOf(match.toLowerCase().trim());

		if (matchindex > -1) {
			spanstext.setSpan(new ForegroundColorSpan(color), matchindex,
					matchindex + match.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Reads the parsed record's fields by position: 2 holds the phonetic text, 4 and 5 are joined
	 * as one example, 9 replaces it when languageMode is not 0, and 7 is shown with the headword
	 * highlighted. The vocabulary button image follows myVocaFlags[wordIndex].
	 */
	private void showWordInfo(byte[] vocarec) {

		if (myVocaFlags[wordIndex] == 1) {
			myVocaButton.setBackgroundResource(R.drawable.btn_my_voca_on);
		} else {
			myVocaButton.setBackgroundResource(R.drawable.btn_my_voca_off);
		}

		String[] vocarecComponents = FixedRecordParser.parseFields(vocarec);

		currentWord = WordDictionaryUtils.readVocaWord(wordIndex);
		String wordTrans = "";
		String wordIdiom = "";

		// Mode 1 reads translation column 0 and other modes read their own column; the idiom line
		// always reads column 1.
		if (languageMode == 1) {
			wordTrans = WordDictionaryUtils.readDictionaryWord(decodeWordIndex(wordIndex), 0);
										
		} else {
			wordTrans = WordDictionaryUtils.readDictionaryWord(decodeWordIndex(wordIndex), languageMode);
		}

		wordIdiom = WordDictionaryUtils.readDictionaryWord(decodeWordIndex(wordIndex), 1);

		// Field 5 counts only when longer than 3 characters, and it is appended on a new line only
		// when field 4 is also longer than 3. For example, field 4 "ab" with field 5 "hello"
		// becomes just "hello".
		if (vocarecComponents[5].length() > 3) {
			if (vocarecComponents[4].length() > 3) {
				vocarecComponents[4] = vocarecComponents[4] + "\n" + vocarecComponents[5];
			} else {
				vocarecComponents[4] = vocarecComponents[5];
			}
		}

		wordViews[0].setText(currentWord);
		// Stored for showPhonetic, which runLookupStep calls right after this method.
		phoneticText = vocarecComponents[2].trim();
		wordViews[1].setText(wordTrans);
		wordViews[2].setText(wordIdiom);

		if (languageMode != 0) {
			wordViews[3].setText(vocarecComponents[9]);
		} else {
			wordViews[3].setText(vocarecComponents[4]);
		}
		
		currentExample = vocarecComponents[7];
		wordViews[4].setText(vocarecComponents[7]);
		highlightMatch(wordViews[4], vocarecComponents[7], currentWord, 0xffff7011);

	}

	/**
	 * Rotates indices below 50000 by 14175 modulo 50000 to get the dictionary-word index, and
	 * leaves 50000 and above as they are. For example, 100 gives 14275 and 40000 gives 54175 %
	 * 50000 = 4175.
	 */
	private int decodeWordIndex(int idx) {
		if (idx < 50000) {
			idx = (idx + 14175) % 50000;
		}

		return idx;
	}

	/**
	 * Must run after setContentView; it also loads string arrays, creates the loading dialog and
	 * reads the stored relay points. It calls initResultList last because that method needs
	 * resultList to be bound.
	 */
	private void bindViews() {

		imageViews[0] = (ImageView) findViewById(R.id.g_iv_info_phonetic_00);
		imageViews[1] = (ImageView) findViewById(R.id.g_iv_info_phonetic_01);
		imageViews[2] = (ImageView) findViewById(R.id.g_iv_info_phonetic_02);
		imageViews[3] = (ImageView) findViewById(R.id.g_iv_info_phonetic_03);
		imageViews[4] = (ImageView) findViewById(R.id.g_iv_info_phonetic_04);
		imageViews[5] = (ImageView) findViewById(R.id.g_iv_info_phonetic_05);
		imageViews[6] = (ImageView) findViewById(R.id.g_iv_info_phonetic_06);
		imageViews[7] = (ImageView) findViewById(R.id.g_iv_info_phonetic_07);
		imageViews[8] = (ImageView) findViewById(R.id.g_iv_info_phonetic_08);
		imageViews[9] = (ImageView) findViewById(R.id.g_iv_info_phonetic_09);
		imageViews[10] = (ImageView) findViewById(R.id.g_iv_info_phonetic_10);
		imageViews[11] = (ImageView) findViewById(R.id.g_iv_info_phonetic_11);
		imageViews[12] = (ImageView) findViewById(R.id.g_iv_info_phonetic_12);
		imageViews[13] = (ImageView) findViewById(R.id.g_iv_info_phonetic_13);
		imageViews[14] = (ImageView) findViewById(R.id.g_iv_info_phonetic_14);
		imageViews[15] = (ImageView) findViewById(R.id.g_iv_info_phonetic_15);
		imageViews[16] = (ImageView) findViewById(R.id.g_iv_info_phonetic_16);
		imageViews[17] = (ImageView) findViewById(R.id.g_iv_info_phonetic_17);
		imageViews[18] = (ImageView) findViewById(R.id.g_iv_info_phonetic_18);
		imageViews[19] = (ImageView) findViewById(R.id.g_iv_info_phonetic_19);
		imageViews[20] = (ImageView) findViewById(R.id.g_iv_info_phonetic_20);
		imageViews[21] = (ImageView) findViewById(R.id.g_iv_info_phonetic_21);
		imageViews[22] = (ImageView) findViewById(R.id.g_iv_info_phonetic_22);
		imageViews[23] = (ImageView) findViewById(R.id.g_iv_info_phonetic_23);
		imageViews[24] = (ImageView) findViewById(R.id.g_iv_info_phonetic_24);
		imageViews[25] = (ImageView) findViewById(R.id.g_iv_info_phonetic_25);

		wordViews[0] = (TextView) findViewById(R.id.g_tv_info_word_en);
		wordViews[1] = (TextView) findViewById(R.id.g_tv_info_word_kor);
		wordViews[2] = (TextView) findViewById(R.id.g_tv_info_idiom);
		wordViews[3] = (TextView) findViewById(R.id.g_tv_info_example_1);
		wordViews[4] = (TextView) findViewById(R.id.g_tv_info_example_4);

		prevWords[0] = (TextView) findViewById(R.id.g_tv_prev_word_0);
		prevWords[1] = (TextView) findViewById(R.id.g_tv_prev_word_1);
		prevWords[2] = (TextView) findViewById(R.id.g_tv_prev_word_2);

		inputText = (TextView) findViewById(R.id.g_tv_keyboard_input);

		prevButton = (ImageButton) findViewById(R.id.g_tv_prev);
		nextButton = (ImageButton) findViewById(R.id.g_tv_next);
		moreButton = (ImageButton) findViewById(R.id.g_ib_keyboard_more);

		homeIcon = (ImageView) findViewById(R.id.g_ib_title_home);
		// Made visible only by processRecognized, when more than one spoken candidate matched.
		homeIcon.setVisibility(View.INVISIBLE);

		optionIcon = (ImageView) findViewById(R.id.g_ib_title_option);
		optionIcon.setImageResource(R.drawable.mike_off);

	    errorMessages = getResources().getStringArray(R.array.stt_errorlist);
		drawingCanvas = (FrameLayout) findViewById(R.id.g_fl_drawing_canvas);
		infoLayout = (RelativeLayout) findViewById(R.id.g_rl_info);

		loadingDialog = new CopyProgressDialog(Search_Activity.this, 1);

		listLayout = (LinearLayout) findViewById(R.id.g_list_layout);
		searchListItems = getResources().getStringArray(R.array.search_list);
		dictionaryButton = (Button) findViewById(R.id.g_ib_dictionary);
		dictionaryButton.setText(searchListItems[searchMode]);
		myVocaButton = (ImageButton) findViewById(R.id.g_tb_my_voca);
		freePoints = RelayPrefs.getRelayPoint();
		resultList = (ListView) findViewById(R.id.g_lv_search);
		resultList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		initResultList();
	}

	/**
	 * Checks one spoken candidate against the hash index using the same chain walk as
	 * matchDatabaseWords, but without keeping indices. A found candidate is copied to
	 * speechResults[resultCount]. processRecognized calls this once per candidate in order, so
	 * resultCount never passes the slot being read and the compaction cannot overwrite a candidate
	 * still to be checked. For example, with ["helo", "hello"] only "hello" matches, and it lands
	 * in slot 0.
	 */
	private void matchWord(String searchWord) {

		if (searchWord.length() >= 1) {
			matchCount = 0;
			byteOffset = WordDictionaryUtils.hashWord(searchWord);
			runLookupStep(1, 0);
			// An index of 46722 or more from the head entry counts as no entry, and the chain is
			// not walked.
			if (wordIndex < 46722) {
				runLookupStep(0, 0);

				if (searchWord.equalsIgnoreCase(currentWord)) {
					matchCount++;
				}

				// The chain is walked only when the head entry did not match; once walked, it runs
				// to the entry whose hasNext is not 1.
				if (matchCount == 0) {
					while (hasNext == 1) {
						// Chain entries are 13 bytes apart, and each one needs a fresh index read
						// before its word is read.
						byteOffset += 13;
						runLookupStep(1, 0);
						runLookupStep(0, 0);

						if (searchWord.equalsIgnoreCase(currentWord)) {
							if (wordIndex < 46722) {
								matchCount++;
							}
						}
					}
				}
			}

			if (matchCount > 0) {
				speechResults[resultCount] = searchWord;
				resultCount++;
			}
		}
	}

	private void resetPrevColors() {
		int color = Color.GRAY;

		for (int s = 0; s < 3; s++) {
			prevWords[s].setTextColor(color);
		}
	}

	/**
	 * Code 0 clamps a wordIndex above 46722 to 3 and caches that word's flag. Code 2 loads the
	 * whole flag file into myVocaFlags, and if that fails it clears every flag. Any other code
	 * does nothing.
	 */
	final void loadMyVocaState(final int myvocaConfig) {

		String root = AppContextHolder.getContext().getFilesDir().getPath();
		String idxLocation = root + "/Zalrotro/wordDir/mywordchk.idx";
		final int myIdxCode = 2;

		switch (myvocaConfig) {
		case 0:
			if (wordIndex > 46722) {
				wordIndex = 3;
			}

			myVocaFlag = myVocaFlags[wordIndex];
			break;

		case myIdxCode:
			try {
				// Opening in "rw" mode creates the file if it is missing; reading an empty file
				// leaves the flags unchanged.
				RandomAccessFile myVocaFile = new RandomAccessFile(idxLocation,
						"rw");
				myVocaFile.seek(0);
				myVocaFile.read(myVocaFlags);
				myVocaFile.close();
			} catch (Exception e) {
				e.printStackTrace();

				for (int b = 0; b < 46723; b++) {
					myVocaFlags[b] = 0;
				}
			}

			break;
		}
	}

	private String phoneticText = null;

	/**
	 * Hides all 26 glyph views, then shows glyphs only when phoneticText has more than one
	 * character. Each character n is shown in view n+1 as the drawable named "g" plus its code
	 * point. For example, "ab" gives g97 in view 1, g98 in view 2 and the closing glyph in view 3.
	 */
	private void showPhonetic() {

		history.clear();

		for (int iv = 0; iv < 26; iv++) {
			imageViews[iv].setVisibility(View.GONE);
		}

		if (phoneticText.length() > 1) {
			ImageView first = (ImageView) findViewById(R.id.g_iv_info_phonetic_00);
			first.setImageResource(R.drawable.g91);
			first.setVisibility(View.VISIBLE);

			for (int n = 0; n < phoneticText.length(); n++) {
				String idx = phoneticText.substring(n, n + 1);
				int codePoint = idx.codePointAt(0);
				String idxNo = String.valueOf(codePoint);
				idxNo = idxNo.trim();

				String imageRes = "g" + idxNo;
				int screen = n + 1;
				imageViews[screen].setVisibility(View.VISIBLE);

				if (imageRes.length() > 0) {
					int imageResource = getResources().getIdentifier(imageRes,
							"drawable", getPackageName());
					imageViews[screen].setImageResource(imageResource);
				}
			}

			imageViews[(phoneticText.length() + 1)]
					.setImageResource(R.drawable.g93);
			imageViews[(phoneticText.length() + 1)]
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Code 1 animates the headword view, and any other code animates the highlighted example view.
	 */
	final void animateInfo(final int animationCode) {
		Animation ani = AnimationUtils.loadAnimation(Search_Activity.this,
				R.anim.sentence_ani);
		switch (animationCode) {
		case 1:
			wordViews[0].startAnimation(ani);
			break;
		default:

			wordViews[4].startAnimation(ani);
			break;
		}

	}

	/**
	 * Hashes the trimmed query and walks the whole index chain, storing every case-insensitive
	 * match in matchOffsets from slot 1. resultCount is set to 1 so that submitSearch shows the
	 * first match. Unlike matchWord, it keeps walking after a head match.
	 */
	private void matchDatabaseWords() {

		previousQuery = queryText;
		// currentWord is overwritten by each step-0 lookup, so the query is kept in word for the
		// comparisons.
		currentWord = queryText.trim();
		word = currentWord;

		resultCount = 1;
		matchCount = 0;

		byteOffset = WordDictionaryUtils.hashWord(word);
		runLookupStep(1, 0);

		if (wordIndex < 46722) {
			runLookupStep(0, 0);

			if (word.equalsIgnoreCase(currentWord)) {
				matchCount++;
				matchOffsets[matchCount] = wordIndex;
			}

			while (hasNext == 1) {
				byteOffset += 13;
				runLookupStep(1, 0);
				runLookupStep(0, 0);

				if (word.equalsIgnoreCase(currentWord)) {
					if (wordIndex < 46722) {
						matchCount++;
						matchOffsets[matchCount] = wordIndex;
					}
				}
			}
		}
	}

	final void submitSearch() {

		if (searchReady) {
			queryText = queryText.trim();
			inputText.setText(queryText);

			for (int s = 0; s < 3; s++) {
				prevWords[s].setTextColor(Color.GRAY);
			}

			if (queryText.length() >= 1) {

				matchDatabaseWords();

				moreButton.setVisibility(View.INVISIBLE);

				// No match plays clip 39 and shows a "not found" toast. One match shows that
				// record. Several matches show the first, reveal the more button and play clip 36.
				switch (matchCount) {
				case 0:
					WordDictionaryUtils.playSoundClip(39, 1, 1.0f);
					WordDictionaryUtils.makeToast(
							getResources().getString(R.string.not_found), Toast.LENGTH_SHORT)
							.show();
					break;
				case 1:
					wordIndex = matchOffsets[resultCount];
					runLookupStep(2, 0);
					break;

				default:

					wordIndex = matchOffsets[resultCount];
					runLookupStep(2, 0);
					moreButton.setVisibility(View.VISIBLE);
					WordDictionaryUtils.playSoundClip(36, 1, 1.0f);
				}
			}
		}
	}

	/**
	 * previousQuery keeps the text as it was before trimming, and then searchByMode runs.
	 */
	final void onKeyInput() {

		if (searchReady) {
			previousQuery = queryText;
			queryText = queryText.trim();

			if (queryText.length() >= 1) {
				searchByMode();
			}
		}
	}

	/**
	 * Scans word indices 3 to 46722 in order and stops early once matchResults is full at 10000
	 * entries. Words shorter than the query are skipped. Prefix and suffix matching ignore case,
	 * but contains matching is case-sensitive. For example, query "ing" against "sing" takes a
	 * suffix from index 4 - 3 = 1, gets "ing" and matches.
	 */
	private void searchByMode() {

		int queryLength = queryText.length();
		int currentSize = 0;
		int suffixStart = 0;

		lastMatchIndex = -1;

		for (int i = 3; i < 46723; i++) {
			// stop once the result buffer is full
			if (lastMatchIndex >= matchResults.length - 1) {
				break;
			}

			currentWord = WordDictionaryUtils.readVocaWord(i);
			currentSize = currentWord.length();

			switch (searchMode) {
			case 1:

				if (queryLength <= currentSize) {

					String prefix = currentWord.substring(0, queryLength);

					if (queryText.equalsIgnoreCase(prefix)) {
						lastMatchIndex++;
						matchResults[lastMatchIndex] = i;
					}
				}
				break;

			case 2:
				if (queryLength <= currentSize) {
					suffixStart = currentSize - queryLength;
					String suffix = currentWord.substring(suffixStart);

					if (queryText.equalsIgnoreCase(suffix)) {
						lastMatchIndex++;
						matchResults[lastMatchIndex] = i;
					}
				}

				break;
			case 3:
				if (queryLength <= currentSize) {
					String xword = currentWord.contains(queryText) ? queryText
							: "";

					if (xword.length() > 0) {
						lastMatchIndex++;
						matchResults[lastMatchIndex] = i;
					}
				}

				break;
			}
		}
	}

	/**
	 * Builds a new empty item list and adapter; populateResults appends to adapterItems and then
	 * notifies listAdapter.
	 */
	final void initResultList() {

		adapterItems = new ArrayList();
		listAdapter = new WordItemAdapter(this, R.layout.search_list,
				adapterItems);
		resultList.setAdapter(listAdapter);
		resultList.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Appends one row per stored match, numbered from 1, with the meaning taken from the
	 * languageMode column; rows from earlier calls stay unless initResultList runs again. Unless
	 * the user is premium, each call spends one point, even when there are no matches.
	 */
	final void populateResults() {

		boolean isViewed = false;
		boolean isBookmarked = false;
		int rating = 0;
		String resultWord = "";
		String mean = "";

		for (int i = 0; i < lastMatchIndex + 1; i++) {
			resultWord = WordDictionaryUtils.readVocaWord(matchResults[i]);
			mean = WordDictionaryUtils.readDictionaryWord(decodeWordIndex(matchResults[i]), languageMode);
			adapterItems.add(new WordItem(1, i + 1, resultWord, mean, isViewed, isBookmarked,
					rating));
		}

		listAdapter.notifyDataSetChanged();

		// freePoints is read once in bindViews, decremented here and then written to both
		// RelayPrefs and PointCheckStore.
		if (!RelayPrefs.isPremiumUser()) {
			freePoints--;

			RelayPrefs.setRelayPoint(freePoints);
			PointCheckStore.saveState(freePoints);
		}
	}

	/**
	 * Only builds the US English recognition intent with its prompt; if building it throws, the
	 * microphone icon is hidden.
	 */
	private void prepareSpeechIntent() {

		String promptString = getString(R.string.speakword);

		try {
			speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

			speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
					getPackageName());
			speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
					"en-US");
			speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, promptString);
		} catch (Exception e) {
			e.printStackTrace();
			optionIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * After the compaction, speechCount is the number of candidates found in the index. If none
	 * matched, slot 0 still holds the first raw candidate, so the search below runs on it anyway.
	 * A toast, and text-to-speech when version is above 14, ask the user to speak again.
	 */
	private void processRecognized() {

		resultCount = 0;

		for (int n = 0; n < speechCount; n++) {
			matchWord(speechResults[n]);
		}

		speechCount = resultCount;

		if (speechCount < 1) {
			WordDictionaryUtils.makeToast(
					getResources().getString(R.string.tell), Toast.LENGTH_SHORT).show();

			if (version > 14) {
				TtsHelper.speak("Please pronounce clearly !", 1.0f, 1);
			}
		}

		if (speechCount > 1) {
			homeIcon.setVisibility(View.VISIBLE);
		}

		queryText = speechResults[0];
		inputText.setText(queryText);

		submitSearch();
	}

	/**
	 * Clamps hEntry to the range 3 to wordTotal - 2, so the three records read, hEntry to
	 * hEntry+2, stay inside the file. Records are 22 bytes and numbered from 1, so record i starts
	 * at (i - 1) * 22. For example, hEntry 5 reads offsets 88, 110 and 132. Only the first 21
	 * bytes of each record are decoded.
	 */
	public void seekVocabPage(int hEntry) {

		int record_index = 0;
		byte[] hashrec = new byte[22];

		if (hEntry < 3) {
			hEntry = 3;
		}

		if (hEntry > (wordTotal - 2)) {
			hEntry = wordTotal - 2;
		}

		String path = AppContextHolder.getContext().getFilesDir().getPath();
		String filename = path + "/Zalrotro/wordDir/vocssort.dat";

		try {
			RandomAccessFile vocafile = new RandomAccessFile(filename, "r");

			record_index = hEntry;
			vocafile.seek((record_index * 22) - 22);
			vocafile.read(hashrec, 0, 22);
			String firstWord = WordDictionaryUtils.bytesToKscString(hashrec, 0, 21);
			prevWords[0].setText(firstWord);
			prevVocaWords[0] = firstWord;
			vocabPosition = record_index;

			record_index++;
			vocafile.seek((record_index * 22) - 22);
			vocafile.read(hashrec, 0, 22);
			String middleWord = WordDictionaryUtils.bytesToKscString(hashrec, 0, 21);
			prevWords[1].setText(middleWord);
			prevVocaWords[1] = middleWord;

			record_index++;
			vocafile.seek((record_index * 22) - 22);
			vocafile.read(hashrec, 0, 22);
			String lastWord = WordDictionaryUtils.bytesToKscString(hashrec, 0, 21);
			prevWords[2].setText(lastWord);
			prevVocaWords[2] = lastWord;

			vocafile.close();

			searchReady = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts at the record listed in hashIndex for the query's first letter, or at 3 for anything
	 * outside a to z, such as capitals. It reads forward until a record is not less than the query
	 * under compareTo. The labels become the record before that one (at least 3), the record
	 * itself and the one after it. For example, if the first record not less than the query is
	 * record 1405, the labels show records 1404, 1405 and 1406.
	 */
	public void seekVocabByPrefix(String query) {

		int[] hashIndex = { 3, 1400, 2400, 4200, 5350, 6250, 7100, 7650, 8260,
				9300, 9430, 9530, 10070, 10900, 11000, 11500, 13300, 13400, 14400,
				16400, 17300, 17700, 18000, 18200, 18500, 18600, 18704 };

		int record_index = 3;
		int lastPage = 0;
		byte[] seekRec = new byte[22];

		String predefined = "a";
		String fileName = "";
		String queryWord = "";
		RandomAccessFile hashFile;

		if (query.length() >= 1) {
			String firstLetter = query.substring(0, 1);
			int letterIndex = firstLetter.charAt(0) - 'a';

			if (letterIndex > -1 && letterIndex < 26) {
				record_index = hashIndex[letterIndex];
			} else {
				record_index = 3;
			}

			String localPath = AppContextHolder.getContext().getFilesDir().getPath();
			fileName = localPath + "/Zalrotro/wordDir/vocssort.dat";
		
			try {
				hashFile = new RandomAccessFile(fileName, "r");
				wordTotal = (int) hashFile.length() / 22;

				// Once the loop ends, record_index points one past the record held in predefined,
				// which is why the next label reads at record_index and the previous one at
				// record_index - 2.
				while ((query.compareTo(predefined) > 0)
						&& (record_index < wordTotal)) {
					hashFile.seek((record_index * 22) - 22);
					hashFile.read(seekRec, 0, 22);
					predefined = WordDictionaryUtils.bytesToKscString(seekRec, 0, 21);
					record_index++;
				}

				prevWords[1].setText(predefined);
				prevVocaWords[1] = predefined;

				hashFile.seek((record_index * 22) - 22);
				hashFile.read(seekRec, 0, 22);
				queryWord = WordDictionaryUtils.bytesToKscString(seekRec, 0, 21);

				prevWords[2].setText(queryWord);
				prevVocaWords[2] = queryWord;

				lastPage = record_index - 2;

				if (lastPage < 3) {
					lastPage = 3;
				}

				hashFile.seek((lastPage * 22) - 22);
				hashFile.read(seekRec, 0, 22);
				queryWord = WordDictionaryUtils.bytesToKscString(seekRec, 0, 21);

				prevWords[0].setText(queryWord);
				prevVocaWords[0] = queryWord;
				vocabPosition = lastPage;

				hashFile.close();

				searchReady = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only requests with speechRequestCode are handled. A non-OK code from 0 to 10, including a
	 * cancelled result (0), picks its own message, and any other code picks message 10.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == speechRequestCode) {
			if (resultCode == RESULT_OK) {
				handleSpeechResult(data);
			} else {
				String msg = "";

				if (resultCode <= 10 && resultCode >= 0) {
					msg = errorMessages[resultCode];
				} else {
					msg = errorMessages[10]; // fail
				}

				listening = false;
				optionIcon.setImageResource(R.drawable.mike_off);
				WordDictionaryUtils.makeToast(msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Covers the 26 letter keys; the key loop adds 5 for back, enter, bar, space and clear.
		int ksize = 26;

		// The theme is set before super.onCreate so that the inflated views use it.
		setTheme(R.style.Theme_TypeA);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		languageMode = WordDictionaryUtils.getLocaleIndex();

		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, because getExtras is dereferenced without a
		// check.
		version = extras.getInt("version");

		bindViews();
		bindKeyboardKeys();

		// Loads the vocabulary flags after the views are bound, so that a shown word can read its
		// flag.
		loadMyVocaState(2);
		resetPrevColors();

		DrawingView dw = new DrawingView(this, getApplicationContext());
		drawingCanvas.addView(dw, 0);
		history = new ArrayList();

		boolean isConnected = WordDictionaryUtils.isNetworkAvailable();

		// Voice input is offered only when version is above 9 and the network is available;
		// otherwise the microphone icon is hidden.
		if (version > 9 && isConnected) {
			prepareSpeechIntent();
		} else {
			optionIcon.setVisibility(View.INVISIBLE);
		}

		queryText = "";

		dictionaryButton
				.setOnClickListener(new ModeToggleClickListener(this));

		myVocaButton.setOnClickListener(new VocaToggleClickListener(this));

		prevButton.setOnClickListener(new PageBackClickListener(this));
		nextButton.setOnClickListener(new PageForwardClickListener(this));

		optionIcon.setOnClickListener(new VoiceInputClickListener(this));
		homeIcon.setOnClickListener(new NextSuggestionClickListener(this));

		inputText.setOnClickListener(new SuggestionCycleClickListener(this));
		wordViews[0].setOnClickListener(new SearchTabOneClickListener(this));
		wordViews[4].setOnClickListener(new SearchTabFourClickListener(this));
		moreButton.setOnClickListener(new NextWordClickListener(this));

		for (int f = 0; f < 3; f++) {
			prevWords[f].setOnClickListener(new PrevWordClickListener(this));
		}

		for (int k = 0; k < ksize + 5; k++) {
			keyButtons[k].setOnClickListener(new KeyboardClickListener(this));
		}
	}

	/**
	 * Releases the view tree, dismisses the dialog if it is showing, and drops references to views
	 * and the adapter before calling super.
	 */
	@Override
	protected void onDestroy() {

		ViewUtils.releaseViews(getWindow().getDecorView());

		if( loadingDialog != null ) 
		{
			if( loadingDialog.isShowing() )
			{
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
		history.clear();
		
		myVocaButton = null;
		keyButtons = null;
		imageViews = null;
		listAdapter = null;

		System.gc();

		super.onDestroy();
	}

	/**
	 * Back finishes the activity, and the key is still passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
