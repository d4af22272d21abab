/*
 * Runs a word relay in which each new word must begin with the last letters of the word before it.
 * It is played against the computer, by two players sharing the device (soloMode true), or against
 * a Bluetooth peer when the "brutus" extra is 1. A submitted word goes from onWordSubmitted
 * through matchInput, selectWordIndex and findNextWord mode 0 for the dictionary lookup, then to
 * updateWordFlag for the used-word check and marking, and then to acceptWord for scoring, the turn
 * change and the next prefix from pickNextSyllable. nextTurn then starts idleTimer against the
 * computer, swaps the marker between local players, or enables the keyboard for currentPlayer.
 * Three mistakes lead to showRanking, and its result in onActivityResult restarts or closes the
 * game; a per-word bookmark kept in savedWordFlags is loaded from and saved to a file under the
 * app's files directory.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrotro.korea.AppContextHolder;
import com.zalrotro.korea.bluetooth.BluetoothService;
import com.zalrotro.korea.bluetooth.DeviceListDialog;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.AppPrefs;
import com.zalrotro.korea.prefs.RelayPrefs;
import com.zalrotro.korea.utils.FixedRecordParser;
import com.zalrotro.korea.utils.PointCheckStore;
import com.zalrotro.korea.utils.TtsHelper;
import com.zalrotro.korea.utils.ViewUtils;
import com.zalrotro.korea.utils.WordDictionaryUtils;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * The static currentActivity points at the newest instance from onCreate until that instance's
 * onDestroy. Most other fields are game state that is reset by startNewGame, resetRound or the
 * ranking-result path in onActivityResult, not by construction.
 */
public class RelayHard_Activity extends Activity {
	private static Activity currentActivity;
	/**
	 * Number of accepted words player 1 needs for each level-up. It is copied into hitsPerLevel at
	 * every game start, and acceptWord raises hitsPerLevel to 1000 at the level cap.
	 */
	private static int defaultHitsPerLevel = 10;
	private int languageIndex;
	private int turnIndex;
	/**
	 * Stays 0 until the first submission of a game. While it is 0, matchInput takes the prefix
	 * from the typed word and Back quits at once. Once it is nonzero, updateKeyboardEnabled
	 * restarts the turn clock.
	 */
	int inputStage;
	CountDownTimer turnTimer;
	CountDownTimer idleTimer;
	CountDownTimer hintTimer;
	private ProgressBar timeProgress;
	String nickName;
	int brutusMode;
	int sdkVersion;
	ArrayList deviceList;
	private ImageButton hintKeyButton;
	private ImageButton homeButton;
	private ImageButton inputEnterButton;
	private Button titleHintButton;
	private ImageView lifeImage;
	ImageView backgroundImage;
	ListView relayListView;
	TextView inputText;
	TextView myScoreText;
	TextView otherScoreText;
	HardListAdapter rowAdapter;
	ArrayList rowItems;
	private Context appContext;
	RelativeLayout titleLayout;
	private int pageIndex;
	int multiplayerMode;
	int soundEnabled;
	/**
	 * showRanking sets this to 1, and onKeyDown then reports every key as unhandled. Each new game
	 * or round sets it back to 0.
	 */
	int inputLocked;
	String meaningText = " ";
	String exampleText = " ";
	String currentWord = " ";
	private String hintWord = null;
	String wordPrefix = "";
	int acceptedCount = 0;
	int wordIndex = 3;  // index into the word dictionary
	private int hitsPerLevel = 0;
	/**
	 * Word-index starting points chosen by levelIndex. randomizeWordIndex draws within 133 of
	 * levelThresholds[levelIndex], and the computer and hint searches start near it. findNextWord
	 * mode 2 also reads levelIndex + 2, so with 13 entries levelIndex must be at most 10.
	 */
	private int[] levelThresholds = { 3, 1967, 7254, 11070, 14877, 18704, 22000, 28000, 34000, 40000, 46000, 50000, 55177 };
	int[] backgroundImages = { R.drawable.back1, R.drawable.back2, R.drawable.back3, R.drawable.back4, R.drawable.gradient0 };
	int[] backgroundColors = { R.color.hback1, R.color.hback2, R.color.hback3, R.color.hback4, R.color.hback5 };
	/**
	 * Replaced in loadSettings by the level_list resource. updateWordFlag mode 3 indexes it with
	 * bookmarkPoints / 1000 to name a reached grade.
	 */
	private String[] levelNames = new String[15];
	private int turnDurationMs = 30000;
	private int[] lifeImages = { R.drawable.n_img_common_life_01, R.drawable.n_img_common_life_02, R.drawable.n_img_common_life_03, R.drawable.n_img_common_life_04 };
	int[] keyboardKeyIds = { R.id.g_ib_keyboard_key_10, R.id.g_ib_keyboard_key_23, R.id.g_ib_keyboard_key_21,
			R.id.g_ib_keyboard_key_12, R.id.g_ib_keyboard_key_2, R.id.g_ib_keyboard_key_13, R.id.g_ib_keyboard_key_14,
			R.id.g_ib_keyboard_key_15, R.id.g_ib_keyboard_key_7, R.id.g_ib_keyboard_key_16, R.id.g_ib_keyboard_key_17,
			R.id.g_ib_keyboard_key_18, R.id.g_ib_keyboard_key_25, R.id.g_ib_keyboard_key_24, R.id.g_ib_keyboard_key_8,
			R.id.g_ib_keyboard_key_9, R.id.g_ib_keyboard_key_0, R.id.g_ib_keyboard_key_3, R.id.g_ib_keyboard_key_11,
			R.id.g_ib_keyboard_key_4, R.id.g_ib_keyboard_key_6, R.id.g_ib_keyboard_key_22, R.id.g_ib_keyboard_key_1,
			R.id.g_ib_keyboard_key_20, R.id.g_ib_keyboard_key_5, R.id.g_ib_keyboard_key_19 };
	/**
	 * Index 1 is the local player and is shown in myScoreText; index 0 is the other side.
	 * acceptWord adds the trimmed word length, so "apple" is worth 5.
	 */
	int[] scores = new int[2];
	private int[] levels = new int[2];
	/**
	 * Mistake count per player, used as an index into the four lifeImages. onWordSubmitted ends
	 * the game once a count passes 2, so the values stay between 0 and 3.
	 */
	int[] lifeStages = new int[2];
	private int[] hitCounts = new int[2];
	private boolean maxLevelReached = false;
	private int levelIndex = 0; // word level
	int gameState = 0;
	private int startLevel = 0;
	int currentPlayer = 0;
	int elapsedTime = 0;
	/**
	 * One byte per dictionary index, stored at index - 1. The value 8 marks a word used in the
	 * current game. savedWordFlags holds the same marks for player 1's words across games through
	 * the bookmark file.
	 */
	private byte[] usedWordFlags = new byte[55374];
	private byte[] savedWordFlags = new byte[55374]; // saved bookmark
	String inputWord = "";
	private int rowLayoutType = 0;
	private int savedGrade = 0;
	int timeMode = 0;
	int hintCount = 10;
	boolean passPending = false;
	boolean hintUsed = false;
	boolean wordIsNew = false;
	/**
	 * Slots 0 to 25 hold the letter keys in key-number order, then pass, back, enter and bar in
	 * slots 26 to 29. The enable and disable loops and the listener loop cover all 30 slots.
	 */
	private ImageButton[] keyButtons = new ImageButton[30];
	int pointBalance = 0;
	private int bookmarkWords = 0;
	private int bookmarkPoints = 0;
	/**
	 * Number of letters carried from one word into the next. Every substring(0, prefixLength) call
	 * here needs words at least this long.
	 */
	int prefixLength = 2;
	private String[] vowels = { "a", "e", "i", "o", "u" };
	private String[] missingWords = new String[16];
	/**
	 * commonSuffixes, suffixLimits and missingWords are replaced by resource arrays in
	 * loadSettings. The loops over them assume 33, 33 and 16 entries.
	 */
	private String[] commonSuffixes = new String[33];
	private int[] suffixLimits = new int[33];
	private int[] suffixCounts = new int[33];
	/**
	 * Shortlist of dictionary indexes that the computer scans before its range search.
	 * loadComfindIndex replaces it, and the scan assumes 1334 entries.
	 */
	private int[] wordIndexes = new int[1334];
	boolean soloMode = false;
	int themeIndex = 4; // background theme index
	/**
	 * Built during field initialisation on the thread that creates the activity and passed to
	 * BluetoothService, so the service's messages reach HardMessageHandler on that thread.
	 */
	public Handler messageHandler = new Handler(new HardMessageHandler(this));
	private BluetoothAdapter mBluetoothAdapter = null;
	BluetoothService bluetoothService = null;
	DeviceListDialog deviceDialog = null;
	boolean movesFirst = false;
	boolean peerJoined = false;
	String opponentName = "";
	private boolean bluetoothWasEnabled = false; // Bluetooth is only turned off on exit if it was off before
	int selectedDevice = 0;
	private View.OnClickListener dialogOkListener = new RelayHardPopupConfirmListener(this);
	private View.OnClickListener dialogCancelListener = new RelayHardDismissListener(this);
	private AdapterView.OnItemClickListener relayItemClickListener = new RelayHardItemClickListener(this);

	// mode 0 checks a word, 1 marks it used, 2 loads and 3 saves the bookmark file
	byte updateWordFlag(int mode, int index) {
		// Returns 1 when the step succeeds. In mode 0, a 0 means the word is already used this
		// game. Mode 0 also sets wordIsNew when savedWordFlags lacks the word. For player 1 it
		// adds to the bookmark tally: one word and 10 points for a word new to the bookmark, or 1
		// point for one seen in an earlier game.
		int result = 0;
		String path = AppContextHolder.getContext().getFilesDir().getPath();
		String bookmarkFile = path + "/Zalrotro/wordDir/bookmark.idx";
		switch (mode) {
			case 0:
				wordIsNew = false;
				// index is 1-based, and its slot in both flag arrays is index - 1.
				if (usedWordFlags[index - 1] != 8) {
					// During a hint search only wordIsNew is computed, so looking up hints never
					// changes the bookmark tally.
					if (hintUsed) {
						if (savedWordFlags[index - 1] != 8) {
							wordIsNew = true;
						}
						result = 1;
						break;
					}
					if (currentPlayer == 1) {
						if (savedWordFlags[index - 1] != 8) {
							bookmarkWords++;
							bookmarkPoints += 10;
							wordIsNew = true;
						}
						else {
							bookmarkPoints++;
						}
					}
					result = 1;
				}
				break;

			case 1:
				// Marks the word as used for this game. Only words played by player 1 also reach
				// the saved bookmark.
				usedWordFlags[index - 1] = 8;
				if (currentPlayer == 1) {
					savedWordFlags[index - 1] = 8;
				}
				result = 1;
				break;

			case 2:
				try {
					// Both file modes open with "rw", which creates the file when it is absent. A
					// short or missing file leaves the unread part of savedWordFlags as it was,
					// and any I/O error is only printed.
					RandomAccessFile file = new RandomAccessFile(bookmarkFile, "rw");
					file.seek(0L);
					file.read(savedWordFlags);
					file.close();
				}
				catch(Exception e) {
					e.printStackTrace();
				}

				for (int n = 0; n < 55373; n++) {
					usedWordFlags[n] = 0;
				}

				// The word and point tallies come back from the AppPrefs lastRun and mainEffect
				// values. savedGrade is points per 1000 capped at 14, so 3450 points gives grade
				// 3.
				bookmarkWords = AppPrefs.getLastRun();
				bookmarkPoints = AppPrefs.getMainEffect();
				savedGrade = bookmarkPoints / 1000;
				if (savedGrade > 14) {
					savedGrade = 14;
				}

				result = 1;
				break;
			case 3: {
				try {
					RandomAccessFile file = new RandomAccessFile(bookmarkFile, "rw");
					file.seek(0L);
					file.write(savedWordFlags);
					file.close();
				}
				catch(Exception e) {
					e.printStackTrace();
				}

				for (int n = 0; n < 55373; n++) {
					usedWordFlags[n] = 0;
				}

				AppPrefs.setLastRun(bookmarkWords);
				AppPrefs.setMainEffect(bookmarkPoints);

				// Compares the new grade with the one loaded at game start. For example, points
				// rising from 2980 to 3010 move the grade from 2 to 3, announce levelNames[3]
				// once, and store 3 so the message does not repeat.
				int grade = bookmarkPoints / 1000;
				if (savedGrade < 14 && grade > savedGrade) {
					String message = "Congratulations on your " + this.levelNames[grade] + " grade up !";
					if (soundEnabled == 1 && sdkVersion > 14) {
						TtsHelper.speak(message, 1f, 1);
					}

					WordDictionaryUtils.makeToast(message, Toast.LENGTH_SHORT).show();
					savedGrade = grade;
				}

				result = 1;
				break;
			}
			default:
				break;
		}

		return (byte) result;
	}

	// mode 0 loads the word at wordIndex, 1 reads an index entry, 2 lets the computer find a word, 3 loads a start word
	private int findNextWord(int mode, String input) {
		// Mode 0 returns 1 on a match, mode 1 returns the second index-entry value, and modes 2
		// and 3 return 1 when a word was placed in currentWord, meaningText and exampleText and 0
		// otherwise. Modes 0 and 3 work on wordIndex, and mode 2 works on wordPrefix.
		int result = 0;
		Random rnd = new Random();
		switch (mode) {
			case 0: {
				// The dictionary word at wordIndex is compared with the typed input without regard
				// to case. Field 7 of the parsed fixed record becomes exampleText.
				currentWord = WordDictionaryUtils.readVocaWord(wordIndex);
				WordDictionaryUtils.readVocaIndex(wordIndex);
				if (currentWord == null) {
					currentWord = "";
				}
				String[] fields = FixedRecordParser.parseFields(WordDictionaryUtils.readVocaRecord(wordIndex));
				if (input.equalsIgnoreCase(currentWord)) {
					exampleText = fields[7];
					meaningText = getWordMeaning(wordIndex);
					return 1;
				}
				// acceptedCount is incremented by acceptWord, so it is 0 only before the first
				// accepted word.
				if (acceptedCount == 0) {
					exampleText = fields[7];
					meaningText = getWordMeaning(wordIndex);
					result = 1;
				}
				return result;
			}
			case 1: {
				int[] entry = WordDictionaryUtils.readVocaIndexEntry(pageIndex);
				this.wordIndex = entry[0];
				return entry[1];
			}
			case 2: {
				int end;
				// When wordPrefix itself contains any common suffix, the shortlist scan is skipped
				// and only the three range passes run. Otherwise wordIndexes is tried first.
				if (!this.isSafeSuffix(this.wordPrefix, 0, 33)) {
					int n = 0;
					while (n < 1334) {
						currentWord = WordDictionaryUtils.readVocaWord(wordIndexes[n]);
						int flag = WordDictionaryUtils.readVocaIndex(wordIndexes[n]);
						if (currentWord == null) {
							currentWord = "";
						}

						// A candidate is skipped when its index flag is 8, its first prefixLength
						// letters differ from wordPrefix, isAllowedWord rejects its ending, or it
						// was already used this game.
						if (flag == 8 || !wordPrefix.equalsIgnoreCase(currentWord.substring(0, this.prefixLength))
								|| !this.isAllowedWord(currentWord)
								|| this.updateWordFlag(0, wordIndexes[n]) != 1) {
							n++;
							continue;
						}
						// The found word is marked used and scored for currentPlayer before
						// acceptWord passes the turn, so it counts for the side whose turn it was.
						this.updateWordFlag(1, wordIndexes[n]);
						this.acceptWord(wordIndexes[n]);
						this.exampleText = FixedRecordParser.parseFields(WordDictionaryUtils.readVocaRecord(wordIndexes[n]))[7];
						this.meaningText = this.getWordMeaning(wordIndexes[n]);
						return 1;
					}
					end = 0;
				}
				else {
					end = 3;
				}

				// The three passes widen the search. With levelIndex 1 and a random offset r below
				// 200, pass 0 covers 1967+r up to 11070, pass 1 covers 3 up to 1967+r, and pass 2
				// covers 11070 up to 46722. When levelIndex is 0, pass 1 is empty because its end
				// is set to 3.
				for (int pass = 0; pass < 3; pass++) {
					int start;
					switch (pass) {
						case 0: {
							start = this.levelThresholds[this.levelIndex] + rnd.nextInt(200);
							end = this.levelThresholds[this.levelIndex + 2];
							break;
						}
						case 1: {
							// searches from the beginning up to the previous starting point
							if (this.levelIndex > 0) {
								start = 3;
								break;
							}
							end = 3;
							start = 3;
							break;
						}
						default:
							start = this.levelThresholds[this.levelIndex + 2];
							end = 46722;
							break;
					}

					int candidate = start;
					while (candidate < end) {
						this.currentWord = WordDictionaryUtils.readVocaWord(candidate);
						int flag = WordDictionaryUtils.readVocaIndex(candidate);
						if (this.currentWord == null) {
							this.currentWord = "";
						}

						if (flag == 8 || !wordPrefix.equalsIgnoreCase(this.currentWord.substring(0, this.prefixLength))
								|| !this.isAllowedWord(this.currentWord)
								|| this.updateWordFlag(0, candidate) != 1) {
							candidate++;
							continue;
						}
						this.updateWordFlag(1, candidate);
						this.acceptWord(candidate);
						this.exampleText = FixedRecordParser.parseFields(WordDictionaryUtils.readVocaRecord(candidate))[7];
						this.meaningText = this.getWordMeaning(candidate);
						return 1;
					}
					// Each pass's start becomes the next pass's end, which is how pass 1 stops
					// where pass 0 began.
					end = start;
				}

				return result;
			}
			case 3:
				// A start word is accepted only when its index flag is not 8 and it has at least 3
				// letters. Otherwise the result is 0, and callers step wordIndex up by one and
				// retry.
				if (WordDictionaryUtils.readVocaIndex(this.wordIndex) != 8) {
					this.currentWord = WordDictionaryUtils.readVocaWord(this.wordIndex);
					if (this.currentWord == null) {
						this.currentWord = "";
					}

					if (this.currentWord.length() >= 3) {
						this.exampleText = FixedRecordParser.parseFields(WordDictionaryUtils.readVocaRecord(this.wordIndex))[7];
						this.meaningText = this.getWordMeaning(this.wordIndex);
						break;
					}
				}
				return result;
			default:
				break;
		}
		return 1;
	}

	// looks for a hint word starting with the prefix; returns 1 when found, 2 when the search ran past the end
	private int searchHintWord(String prefix, int from, int to, boolean preferNew) {
		// Scans upward from from. Below level 3 with preferNew set, words already in
		// savedWordFlags count as unusable, so early hints favour words new to the bookmark.
		int found = 0;
		int result = 1;
		for (; from < to; from++) {
			byte flag = this.updateWordFlag(0, from);
			if (this.levels[this.currentPlayer] < 3 && !this.wordIsNew && preferNew) {
				flag = 0;
			}

			if (flag == 1) {
				this.hintWord = WordDictionaryUtils.readVocaWord(from);
				if (this.hintWord == null) {
					this.hintWord = "";
				}

				// Words shorter than prefixLength + 2 take the same branch as index flag 8 and set
				// result to 0.
				switch (this.hintWord.length() < this.prefixLength + 2 ? 8 : WordDictionaryUtils.readVocaIndex(from)) {
					case 8:
						result = 0;
						break;
					default:
						if (prefix.equalsIgnoreCase(this.hintWord.substring(0, this.prefixLength))) {
							this.exampleText = FixedRecordParser.parseFields(WordDictionaryUtils.readVocaRecord(this.wordIndex))[7];
							found = 1;
							// Every letter after the first must lie in the range 'a' to 'a' + 28.
							// A capital, hyphen or space rejects the word and the scan goes on.
							for (int pos = 1; found == 1 && pos < this.hintWord.length(); pos++) {
								int letter = this.hintWord.charAt(pos) - 'a';
								if (letter < 0 || letter > 28) {
									found = 0;
								}
							}

							if (found == 1) {
								this.meaningText = this.getWordMeaning(this.wordIndex);
								return 1;
							}
						}
						break;
				}
			}
		}

		// Without an earlier return, the result is 0 when nothing matched and otherwise the last
		// result. A scan that ended past index 46720 returns 2, which showHintDialog handles like
		// a miss.
		int ret = found == 0 ? 0 : result;
		if (from > 46720) {
			ret = 2;
		}

		return ret;
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Tries a search from a random point near the current level, and on 0 a full search from index
	 * 3. A hit uses one hint and, for non-premium users, one star through spendStars, after which
	 * the title button shows the reloaded balance. Either way Exit_Activity opens as dialog type
	 * 11 with request code 11, showing the remaining hint count and either the hint or a failure
	 * text.
	 */
	String showHintDialog(String prefix) {
		Random rnd = new Random();
		int start = this.levelThresholds[this.levelIndex];
		int what = this.searchHintWord(prefix, rnd.nextInt(200) + start, 46722, true);
		if(what == 0) {
			what = this.searchHintWord(prefix, 3, 46722, false);
		}

		String hint;
		switch(what) {
			case 1: {
				hint = this.hintWord;
				--this.hintCount;
				if(this.pointBalance <= 1 && !RelayPrefs.isPremiumUser()) {
					WordDictionaryUtils.makeToast(this.getString(R.string.sentencemsg), Toast.LENGTH_SHORT).show();
				}

				break;
			}
			default: {
				hint = "Cannot find word !";
				// On a miss in timed mode, the turn countdown starts again from its full length.
				if(this.timeMode == 0) {
					this.turnTimer.start();
				}
				break;
			}
		}

		Intent intent = new Intent();
		intent.setClass(AppContextHolder.getContext(), Exit_Activity.class);
		intent.putExtra("extras_dialog_type", 11);
		intent.putExtra("hintnum", String.valueOf(this.hintCount));
		intent.putExtra("hint", hint);
		this.startActivityForResult(intent, 11);
		if(what == 1 && !RelayPrefs.isPremiumUser()) {
			WordDictionaryUtils.spendStars(1);
			this.pointBalance = RelayPrefs.getRelayPoint();
			this.titleHintButton.setText(String.valueOf(this.pointBalance));
		}

		// hintUsed, which makes updateWordFlag mode 0 leave the bookmark tally alone, is cleared
		// once the hint search is over.
		this.hintUsed = false;
		return hint;
	}

	void highlightMatch(TextView view, String text, String target, int color) {
		// For example, the text "An Apple a day" with the target "apple" colours positions 3 to 8.
		// No span is added when the target is absent.
		view.setText(text, TextView.BufferType.SPANNABLE);
		Spannable spannable = (Spannable)view.getText();
		int start = text.toLowerCase(Locale.ENGLISH).indexOf(target.toLowerCase(Locale.ENGLISH));
		int end;
		if(start > -1) {
			end = start + target.toLowerCase(Locale.ENGLISH).length();
			// Only the first case-insensitive match is colored.
			spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Resets both players for a fresh game, reloads the bookmark with updateWordFlag mode 2, caps
	 * hints by the balance for non-premium users, and then lets nextTurn enable the keyboard
	 * because gameState is 1. firstPlayer true gives the first move to player 1. No start word is
	 * placed, so the first word submitted sets the prefix through matchInput.
	 */
	void startNewGame(boolean firstPlayer) {
		this.wordPrefix = "";
		this.inputText.setText("");
		this.rowAdapter.clear();
		if(this.timeMode == 0) {
			this.turnTimer.cancel();
		}

		this.updateWordFlag(2, 0);
		this.hintCount = 10;
		if(!RelayPrefs.isPremiumUser() && this.pointBalance < this.hintCount) {
			this.hintCount = this.pointBalance;
		}

		this.gameState = 1;
		this.hitsPerLevel = defaultHitsPerLevel;
		this.inputStage = 0;
		this.inputLocked = 0;
		if(firstPlayer) {
			this.currentPlayer = 1;
		}
		else {
			this.currentPlayer = 0;
		}

		this.scores[0] = 0;
		this.scores[1] = 0;
		for(int n = 0; n < 33; ++n) {
			this.suffixCounts[n] = 0;
		}

		this.myScoreText.setText("0");
		this.otherScoreText.setText("0");
		this.lifeStages[0] = 0;
		this.lifeStages[1] = 0;
		this.refreshLifeImage();
		this.elapsedTime = 0;
		this.timeProgress.setProgress(this.elapsedTime);
		this.inputWord = wordPrefix;
		this.levels[0] = this.startLevel;
		this.levels[1] = this.startLevel;
		this.hitCounts[0] = 0;
		this.hitCounts[1] = 0;
		this.nextTurn();
	}

	private boolean isSafeSuffix(String text, int from, int to) {
		// Returns false as soon as text contains any of commonSuffixes[from] to commonSuffixes[to
		// - 1], and true otherwise, including when from is not below to.
		boolean safe = true;
		for(; from < to; from++) {
			if(text.contains(this.commonSuffixes[from])) {
				safe = false;
				break;
			}
		}

		return safe;
	}

	String pickNextSyllable(String word) {
		// Builds the prefix the next word must start with, normally the last prefixLength letters
		// of word. A word shorter than prefixLength, a word ending in ".", or any exception gives
		// a random entry of randomStarts instead. For example, "wash" gives "sh", which holds a
		// cluster and is returned unchanged.
		Random rnd = new Random();
		String[] randomStarts = { "ab", "pr", "in", "il", "un", "im", "be", "co", "de", "no" };
		String[] clusters = { "st", "sh", "sp", "th", "ch", "sc", "sy", "sk" };
		String firstPick = randomStarts[rnd.nextInt(10)];
		String tail;
		try {
			if(word.trim().length() < this.prefixLength) {
				tail = randomStarts[rnd.nextInt(10)];
			}
			else {
				tail = word.substring(word.length() - this.prefixLength);
			}
			if(word.substring(word.length() - 1).equalsIgnoreCase(".")) {
				tail = randomStarts[rnd.nextInt(10)];
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			tail = randomStarts[rnd.nextInt(10)];
		}

		boolean hasCluster = false;
		for(int n = 0; n < 8; ++n) {
			hasCluster = hasCluster || tail.contains(clusters[n]);
		}
		if(hasCluster) {
			return tail;
		}

		boolean missing = false;
		for(int n = 0; n < 16; ++n) {
			missing = missing || tail.contains(this.missingWords[n]);
		}
		// A tail containing any missingWords entry is replaced by a random start.
		if(missing) {
			return randomStarts[rnd.nextInt(10)];
		}

		// A tail with no vowel and none of py, dy, ly or ty gets a random vowel added. For
		// example, "crypt" gives "pt", which becomes "p" plus a vowel such as "pa", provided no
		// missingWords entry matched.
		if(!tail.contains("py") && !tail.contains("dy") && !tail.contains("ly") && !tail.contains("ty")
				&& !tail.contains("a") && !tail.contains("e") && !tail.contains("i") && !tail.contains("o")
				&& !tail.contains("u")) {
			if(!tail.substring(0, 1).contains("w") && !tail.substring(0, 1).contains("x")
					&& !tail.substring(0, 1).contains("y") && !tail.substring(0, 1).contains("z")) {
				return tail.substring(0, this.prefixLength - 1) + this.vowels[rnd.nextInt(5)];
			}
			// When the first letter is w, x, y or z, the second letter is kept instead, so "xt"
			// becomes "t" plus a vowel.
			return tail.substring(1, this.prefixLength) + this.vowels[rnd.nextInt(5)];
		}

		// Only the first matching suffix is counted. Once its count passes its suffixLimits value
		// the tail is swapped for a random start, so with a limit of 2 the third use in a game is
		// replaced. Counts are cleared at each new game.
		for(int n = 0; n < 33; ++n) {
			if(tail.contains(this.commonSuffixes[n])) {
				++this.suffixCounts[n];
				if(this.suffixCounts[n] > this.suffixLimits[n]) {
					tail = randomStarts[rnd.nextInt(10)];
				}
				return tail;
			}
		}

		return tail;
	}

	/**
	 * Handles a submitted word, and words under 3 letters are ignored. A dictionary miss costs a
	 * life. A found word not yet used this game is marked, scored, spoken when sound is on, added
	 * to the list and either sent to the Bluetooth peer or turned into the next prefix, and then
	 * nextTurn runs. A used word plays a sound and shows the duplicate message.
	 */
	final void onWordSubmitted() {
		if(this.inputWord.length() >= 3) {
			int match = this.matchInput(this.inputWord);
			// After the first submission the held prefix is enforced by matchInput, and Back asks
			// for confirmation.
			this.inputStage = 1;
			switch(match) {
				case 0: {
					WordDictionaryUtils.playSoundClip(39, this.soundEnabled, 1f);
					this.showInputError(2);
					// Against the computer, a wrong word costs both life
					// counters, so the life image looks the same on either turn.
					if(!this.soloMode) {
						++this.lifeStages[0];
						++this.lifeStages[1];
					}
					else {
						++this.lifeStages[this.currentPlayer];
					}

					this.refreshLifeImage();
					break;
				}
				case 1: {
					if(this.updateWordFlag(0, this.wordIndex) == 1) {
						this.updateWordFlag(1, this.wordIndex);
						this.acceptWord(this.wordIndex);
						if(this.soundEnabled == 1 && this.sdkVersion > 14) {
							TtsHelper.speak(this.currentWord, 1f, 1);
						}

						if(!this.soloMode) {
							// Against the computer, the player's rows always use side 1. In
							// two-player mode the side comes from turnIndex, which nextTurn
							// alternates.
							this.turnIndex = 1;
						}

						this.rowItems.add(new RelayHardItem(this, this.turnIndex, "  " + this.currentWord + "  ", " " + this.meaningText.trim() + " ", this.exampleText, this.getLevelDrawableId(), this.wordIsNew));
						if(this.multiplayerMode == 1) {
							// In Bluetooth play the typed word is sent as bytes in the platform
							// default charset, and the input line shows a waiting text instead of
							// a new prefix.
							this.bluetoothService.write(this.inputWord.getBytes());
							this.inputText.setText(this.getString(R.string.text_waiting));
						}
						else {
							this.wordPrefix = this.pickNextSyllable(this.currentWord);
							this.inputText.setText(this.wordPrefix);
						}

						if(!this.rowItems.isEmpty()) {
							this.relayListView.setSelection(this.rowItems.size());
						}

						// inputWord restarts as the new prefix so that the next word is typed
						// after it.
						this.inputWord = this.wordPrefix;
						this.currentWord = "";
						this.meaningText = "";
						this.exampleText = "";
						this.rowAdapter.notifyDataSetChanged();
						this.nextTurn();
						return;
					}
					WordDictionaryUtils.playSoundClip(31, this.soundEnabled, 1f);
					this.showInputError(1);
					break;
				}
				default:
					break;
			}

			// Reached after a miss or a duplicate. More than two mistakes for currentPlayer end
			// the game: in Bluetooth play "!" plus the nickname is sent and showRanking(1)
			// follows, otherwise showRanking(2).
			if(this.lifeStages[this.currentPlayer] > 2) {
				if(this.multiplayerMode == 1) {
					this.bluetoothService.write(("!" + this.nickName).getBytes());
					this.showRanking(1);
				}
				else {
					this.showRanking(2);
				}
			}
		}
	}

	void showRanking(int mode) {
		// Locks input, stops the turn timer, clears lives, enters the score into the stored
		// top-five table through WordDictionaryUtils, opens Ranking_Activity with request code 5
		// and writes the packed table back. In Bluetooth play with mode 1, the opponent's score
		// and name are entered instead. The my-score extra always carries scores[1].
		int score = this.scores[1];
		String[][] ranking = new String[5][2];
		String name = this.nickName;
		if(this.multiplayerMode == 1) {
			this.movesFirst = false;
			if(mode == 1) {
				score = this.scores[0];
				name = this.opponentName;
			}
		}

		this.inputLocked = 1;
		if(this.timeMode == 0) {
			this.turnTimer.cancel();
		}

		this.lifeStages[0] = 0;
		this.lifeStages[1] = 0;
		this.elapsedTime = 0;
		// Mode 0 reads the stored table as one string. The top-score flag is checked against the
		// table as read, before this score is inserted.
		String scoreData = WordDictionaryUtils.readOrWriteScore(0, null);
		boolean highScore = WordDictionaryUtils.beatsTopScore(scoreData, score);
		ranking = WordDictionaryUtils.insertScoreRank(scoreData, name, score);
		Intent intent = new Intent();
		intent.setClass(AppContextHolder.getContext(), Ranking_Activity.class);
		intent.putExtra("extras_dialog_type", 5);
		intent.putExtra("extras_game_myscore", String.valueOf(this.scores[1]));
		intent.putExtra("extras_dialog_ranking_mode", this.multiplayerMode);
		intent.putExtra("extras_game_result", mode);
		intent.putExtra("rank_0_name", ranking[0][0]);
		intent.putExtra("rank_0_score", ranking[0][2]);
		intent.putExtra("rank_1_name", ranking[1][0]);
		intent.putExtra("rank_1_score", ranking[1][2]);
		intent.putExtra("rank_2_name", ranking[2][0]);
		intent.putExtra("rank_2_score", ranking[2][2]);
		intent.putExtra("rank_3_name", ranking[3][0]);
		intent.putExtra("rank_3_score", ranking[3][2]);
		intent.putExtra("rank_4_name", ranking[4][0]);
		intent.putExtra("rank_4_score", ranking[4][2]);
		intent.putExtra("high_score", highScore);
		this.startActivityForResult(intent, 5);
		String packed = "";
		for(int n = 0; n < 5; ++n) {
			// Only columns 0 and 1 of the ranking are stored, while column 2 is what is shown.
			// This relies on insertScoreRank returning at least three columns.
			packed = packed + ranking[n][0] + ranking[n][1];
		}

		// Saves the bookmark with mode 3 against the computer, which also stores the word and
		// point tallies and may announce a new grade.
		if(!this.soloMode) this.updateWordFlag(3, 0); // two players on one device: progress was not loaded
		WordDictionaryUtils.readOrWriteScore(1, packed);
	}

	int matchInput(String input) {
		// Returns 1 when the input starts with wordPrefix and is in the dictionary. While
		// inputStage is 0 the prefix is first copied from the input, so the opening word only has
		// to exist. For example, with the prefix "st", "stone" goes on to the lookup and "tone"
		// returns 0.
		int result = 0;
		if(this.inputStage == 0) {
			this.wordPrefix = input.substring(0, this.prefixLength);
		}

		if(this.wordPrefix.equalsIgnoreCase(input.substring(0, this.prefixLength))) {
			this.currentWord = input.trim();
			result = this.selectWordIndex(input);
		}

		return result;
	}

	private void bindViews() {
		// Must run after setContentView and before loadSettings, which writes to titleHintButton.
		// It ends by applying the background pair chosen by themeIndex.
		this.keyButtons[0] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_0);
		this.keyButtons[1] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_1);
		this.keyButtons[2] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_2);
		this.keyButtons[3] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_3);
		this.keyButtons[4] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_4);
		this.keyButtons[5] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_5);
		this.keyButtons[6] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_6);
		this.keyButtons[7] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_7);
		this.keyButtons[8] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_8);
		this.keyButtons[9] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_9);
		this.keyButtons[10] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_10);
		this.keyButtons[11] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_11);
		this.keyButtons[12] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_12);
		this.keyButtons[13] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_13);
		this.keyButtons[14] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_14);
		this.keyButtons[15] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_15);
		this.keyButtons[16] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_16);
		this.keyButtons[17] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_17);
		this.keyButtons[18] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_18);
		this.keyButtons[19] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_19);
		this.keyButtons[20] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_20);
		this.keyButtons[21] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_21);
		this.keyButtons[22] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_22);
		this.keyButtons[23] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_23);
		this.keyButtons[24] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_24);
		this.keyButtons[25] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_25);
		this.keyButtons[26] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_pass);
		this.keyButtons[27] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_back);
		this.keyButtons[28] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_enter);
		this.keyButtons[29] = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_bar);
		this.hintKeyButton = (ImageButton)this.findViewById(R.id.g_ib_keyboard_key_hint);
		this.inputEnterButton = (ImageButton)this.findViewById(R.id.g_ib_input_key_enter);
		this.myScoreText = (TextView)this.findViewById(R.id.g_tv_keyboard_score);
		this.otherScoreText = (TextView)this.findViewById(R.id.g_tv_score_other);
		this.inputText = (TextView)this.findViewById(R.id.g_tv_keyboard_input);
		this.titleHintButton = (Button)this.findViewById(R.id.g_ib_title_hint);
		this.lifeImage = (ImageView)this.findViewById(R.id.g_iv_keyboard_out_count);
		this.homeButton = (ImageButton)this.findViewById(R.id.g_ib_title_home);
		this.relayListView = (ListView)this.findViewById(R.id.g_lv_relay);
		this.backgroundImage = (ImageView)this.findViewById(R.id.back_image);
		this.titleLayout = (RelativeLayout)this.findViewById(R.id.g_rl_title);
		this.backgroundImage.setBackgroundResource(this.backgroundImages[this.themeIndex]);
		this.titleLayout.setBackgroundResource(this.backgroundColors[this.themeIndex]);
	}

	private void showInputError(int kind) {
		int messageId;
		// Typing restarts from the held prefix. Kind 1 gives the duplicate message and sound, and
		// kind 2 the wrong-word ones.
		this.inputWord = this.wordPrefix;
		switch(kind) {
			case 1: {
				WordDictionaryUtils.playEffectSound(0, 1, this.getBaseContext());
				messageId = R.string.relay_toast_duplicate;
				break;
			}
			case 2: {
				WordDictionaryUtils.playEffectSound(1, 1, this.getBaseContext());
				messageId = R.string.relay_toast_wrong;
				break;
			}
			default: {
				messageId = 0;
				break;
			}
		}

		WordDictionaryUtils.makeToast(this.getString(messageId), Toast.LENGTH_SHORT).show();
	}

	private int acceptWord(int wordIndex) {
		// Credits currentPlayer with the trimmed length of currentWord, counts the hit, passes the
		// turn and computes the next prefix. For example, player 1 at level 4 with hitsPerLevel
		// 10: the tenth hit resets the count, raises the level to 5 and plays clip 55. From level
		// 10 upward, clip 50 plays.
		try {
			this.scores[this.currentPlayer] += this.currentWord.trim().length();
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		this.hitCounts[this.currentPlayer]++;
		// Only player 1 levels up, after hitsPerLevel accepted words. At the cap of level 19,
		// hitsPerLevel jumps to 1000, so further level-ups effectively stop.
		if(this.hitCounts[this.currentPlayer] == this.hitsPerLevel && this.currentPlayer == 1) {
			this.hitCounts[this.currentPlayer] = 0;
			this.levels[this.currentPlayer]++;
			if(this.levels[this.currentPlayer] > 19) {
				this.maxLevelReached = true;
				this.levels[this.currentPlayer] = 19;
				this.hitsPerLevel = 1000;
			}

			try {
				int clip = this.levels[this.currentPlayer] + 50;
				if(clip <= 59) {
					WordDictionaryUtils.playSoundClip(clip, this.soundEnabled, 1f);
				}
				else {
					WordDictionaryUtils.playSoundClip(50, this.soundEnabled, 1f);
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}

		// From here currentPlayer names the side to move next, and refreshLifeImage and
		// getLevelDrawableId read that side.
		this.currentPlayer = (this.currentPlayer + 1) % 2;
		this.myScoreText.setText(String.valueOf(this.scores[1]));
		this.otherScoreText.setText(String.valueOf(this.scores[0]));
		++this.acceptedCount;
		this.refreshLifeImage();
		this.wordPrefix = pickNextSyllable(this.currentWord);
		this.inputText.setText(this.wordPrefix);
		return 1;
	}

	private void randomizeWordIndex() {
		// The start index falls between levelThresholds[levelIndex] and 132 above it. At
		// levelIndex 0 this is 3 to 135, and draws of 3 or 4 are moved to 15.
		Random rnd = new Random();
		if(this.levelIndex < 0) {
			this.levelIndex = 0;
		}

		int start = this.levelThresholds[this.levelIndex];
		int candidate = rnd.nextInt(133) + start;
		this.wordIndex = candidate < 5 ? 15 : candidate;
	}

	private boolean isAllowedWord(String word) {
		// Rejects words no longer than prefixLength, then checks the last prefixLength letters
		// against part of commonSuffixes chosen by savedGrade / 5 and the player's level. For
		// example, savedGrade 6 at level 8 checks entries 0 to 22, while savedGrade 12 at level 12
		// checks none and allows the word.
		boolean allowed = true;
		if(word.length() < this.prefixLength + 1) {
			allowed = false;
		}
		else {
			String tail = word.substring(word.length() - this.prefixLength);
			switch(this.savedGrade / 5) {
				case 0: {
					allowed = this.levels[this.currentPlayer] < 10 ? this.isSafeSuffix(tail, 0, 33) : this.isSafeSuffix(tail, 0, 23);
					break;
				}
				case 1: {
					allowed = this.levels[this.currentPlayer] < 7 ? this.isSafeSuffix(tail, 0, 33) : this.isSafeSuffix(tail, 0, 23);
					break;
				}
				default: {
					if(this.levels[this.currentPlayer] < 10) {
						allowed = this.isSafeSuffix(tail, 0, 13);
					}
					break;
				}
			}
		}

		return allowed;
	}

	// indexes below 50000 are rotated by 14175
	private int mapWordIndex(int index) {
		// For example, 40000 maps to 4175, 35825 maps to 0, and indexes from 50000 up are
		// unchanged.
		return index < 50000 ? (index + 14175) % 50000 : index;
	}

	final void refreshLifeImage() {
		// Clearing the bitmap first drops the previous image before the one for currentPlayer's
		// mistake count is set.
		this.lifeImage.setImageBitmap(null);
		this.lifeImage.setImageResource(this.lifeImages[this.lifeStages[this.currentPlayer]]);
	}

	void connectBluetoothDevice(String address) {
		// getRemoteDevice rejects a string that is not a valid Bluetooth hardware address. The
		// adapter comes from initBluetooth, and the service was built in openDeviceDialog with
		// messageHandler.
		BluetoothDevice device = this.mBluetoothAdapter.getRemoteDevice(address);
		this.bluetoothService.connect(device);
	}

	private int selectWordIndex(String word) {
		// When findWordIndex gives 1 or more, the index is kept and findNextWord mode 0 loads the
		// meaning and example. Its return value is not checked, so any dictionary hit counts as a
		// match.
		int result = 0;
		int found = WordDictionaryUtils.findWordIndex(word);
		if(found >= 1) {
			this.wordIndex = found;
			this.findNextWord(0, word);
			result = 1;
		}

		return result;
	}

	private String getWordMeaning(int index) {
		// Falls back to language 0 when the chosen language's text is empty or trims to "111".
		int mapped = this.mapWordIndex(index);
		String meaning = WordDictionaryUtils.readDictionaryWord(mapped, this.languageIndex);
		if(meaning.length() < 1) {
			meaning = WordDictionaryUtils.readDictionaryWord(mapped, 0);
		}

		return meaning.trim().equalsIgnoreCase("111") ? WordDictionaryUtils.readDictionaryWord(mapped, 0) : meaning;
	}

	private void loadSettings() {
		// Non-premium users see their point balance, with balances under 3 shown as 0, and their
		// hint count is capped by it. Premium users see "free". It also resets the mode to local
		// play, reads the level preferences and loads the level names, the suffix lists and the
		// computer's index shortlist from resources.
		if(!RelayPrefs.isPremiumUser()) {
			this.pointBalance = RelayPrefs.getRelayPoint();
			if(this.pointBalance < 3) {
				this.pointBalance = 0;
			}

			this.titleHintButton.setText(String.valueOf(this.pointBalance));
		}
		else {
			this.titleHintButton.setText("free");
		}

		if(!RelayPrefs.isPremiumUser() && this.pointBalance < this.hintCount) {
			this.hintCount = this.pointBalance;
		}

		if(!AppPrefs.isUseSound()) {
			this.soundEnabled = 0;
		}
		else {
			this.soundEnabled = 1;
		}

		this.nickName = AppPrefs.getNickName();
		this.rowLayoutType = AppPrefs.getRelayBalloon();
		this.timeMode = AppPrefs.getLastSet();
		this.gameState = 0;
		this.multiplayerMode = 0;
		this.languageIndex = AppPrefs.getUseLanguage();
		this.soloMode = AppPrefs.isAutoStart();
		this.levelIndex = AppPrefs.getWordLevel();
		startLevel = AppPrefs.getRelayGameLevel();
		this.levels[0] = startLevel;
		this.levels[1] = startLevel;
		this.timeProgress = (ProgressBar)this.findViewById(R.id.g_pb_keyboard_limited_time);
		if(this.timeMode != 0) {
			this.timeProgress.setVisibility(View.GONE);
		}

		this.levelNames = this.getResources().getStringArray(R.array.level_list);
		this.missingWords = this.getResources().getStringArray(R.array.notexist_list);
		this.commonSuffixes = this.getResources().getStringArray(R.array.morepost_list);
		this.suffixLimits = this.getResources().getIntArray(R.array.morepost_number);
		for(int n = 0; n < 33; ++n) {
			this.suffixCounts[n] = 0;
		}

		this.wordIndexes = WordDictionaryUtils.loadComfindIndex();
		this.refreshLifeImage();
		this.setTurnIndicator(0);
	}

	private void playPulseAnimation() {
		Animation animation = AnimationUtils.loadAnimation(this.appContext, R.anim.size_ani);
		this.hintKeyButton.startAnimation(animation);
	}

	private void openDeviceDialog(int requestCode) {
		// Creates the service only on the first call and starts it while its state is 0. Each call
		// then shows a new device list dialog with a new empty list.
		if(this.bluetoothService == null) {
			this.bluetoothService = new BluetoothService(this.messageHandler);
			if(this.bluetoothService != null && this.bluetoothService.getState() == 0) {
				this.bluetoothService.start();
			}
		}

		this.deviceList = new ArrayList<>();
		this.deviceDialog = new DeviceListDialog(this, this.dialogCancelListener, this.dialogOkListener, this.deviceList);
		this.deviceDialog.show();
	}

	private void setTurnIndicator(int player) {
		// Any value other than 1 shows the opponent's marker. Only in two-player mode with the
		// timer on does a hand-over reset the time bar and restart turnTimer. Against the
		// computer, player 0's turn shows "Waiting..." in the input line.
		switch(player) {
			case 1: {
				this.findViewById(R.id.g_iv_score_turn_other).setVisibility(View.INVISIBLE);
				this.findViewById(R.id.g_iv_score_turn_my).setVisibility(View.VISIBLE);
				if(this.timeMode == 0 && this.soloMode) {
					this.elapsedTime = 0;
					this.timeProgress.setProgress(this.elapsedTime);
					if(this.turnTimer != null) {
						this.turnTimer.start();
					}
				}
				break;
			}
			default: {
				this.findViewById(R.id.g_iv_score_turn_other).setVisibility(View.VISIBLE);
				this.findViewById(R.id.g_iv_score_turn_my).setVisibility(View.INVISIBLE);
				if(!this.soloMode) {
					this.inputText.setText("Waiting...");
				}

				if(this.timeMode == 0 && this.soloMode) {
					this.elapsedTime = 0;
					this.timeProgress.setProgress(this.elapsedTime);
					if(this.turnTimer != null) {
						this.turnTimer.start();
					}
				}
				break;
			}
		}
	}

	final boolean playComputerWord() {
		// Stops the turn clock. Against the computer it asks findNextWord mode 2 for a word after
		// wordPrefix, adds it as a side-0 row and hands the turn back to player 1 with the new
		// prefix. It returns false only when the computer finds no word. In two-player mode it
		// returns true and changes nothing else.
		boolean result = false;
		if(this.timeMode == 0) {
			this.turnTimer.cancel();
		}

		this.elapsedTime = 0;
		if(this.soloMode) {
			result = true;
		}
		else {
			this.refreshLifeImage();
			this.relayListView.setAdapter(this.rowAdapter);
			if(this.findNextWord(2, this.wordPrefix) == 1) {
				if(this.soundEnabled == 1 && this.sdkVersion > 14) {
					TtsHelper.speak(this.currentWord, 1f, 1);
				}

				this.rowItems.add(new RelayHardItem(this, 0, "  " + this.currentWord + "  ", " " + this.meaningText.trim() + " ", this.exampleText, this.getLevelDrawableId(), this.wordIsNew));
				this.wordPrefix = this.pickNextSyllable(this.currentWord);
				this.inputWord = this.wordPrefix;
				if(!this.rowItems.isEmpty()) {
					this.relayListView.setSelection(this.rowItems.size());
				}

				this.rowAdapter.notifyDataSetChanged();
				if(this.timeMode == 0) {
					this.turnTimer.start();
				}

				this.setTurnIndicator(1);
				this.inputText.setText(this.wordPrefix);
				result = true;
			}
		}
		return result;
	}

	final void tickTimeBar() {
		// Raises the time bar by one step until it reaches 31. At step 20 a warning clip plays and
		// the hint key pulses.
		this.timeProgress = (ProgressBar)this.findViewById(R.id.g_pb_keyboard_limited_time);
		if(this.elapsedTime < 31) {
			++this.elapsedTime;
			this.timeProgress.setProgress(this.elapsedTime);
			if(this.elapsedTime == 20) {
				WordDictionaryUtils.playSoundClip(38, this.soundEnabled, 1f);
				this.playPulseAnimation();
			}
		}
	}

	final void nextTurn() {
		// In state 0, set by loadSettings and resetRound, the level cap is checked first: reaching
		// it adds 10 points for non-premium users (5 becomes 15), saves them, and ends the game
		// with showRanking(2). Otherwise the computer's side gets idleTimer, or two local players
		// swap. In any other state the keyboard follows currentPlayer.
		switch(this.gameState) {
			case 0: {
				if(this.maxLevelReached) {
					if(!RelayPrefs.isPremiumUser()) {
						WordDictionaryUtils.makeToast(this.getString(R.string.comlose), Toast.LENGTH_SHORT).show();
						this.pointBalance += 10;
						RelayPrefs.setRelayPoint(this.pointBalance);
						PointCheckStore.saveState(this.pointBalance);
						// The balance is read back from RelayPrefs so that the title button shows
						// the stored value.
						this.pointBalance = RelayPrefs.getRelayPoint();
						this.titleHintButton.setText(String.valueOf(this.pointBalance));
						this.maxLevelReached = false;
					}
					else {
						WordDictionaryUtils.makeToast(this.getString(R.string.comlosepre), Toast.LENGTH_SHORT).show();
					}

					this.showRanking(2);
					break;
				}

				if(!this.soloMode) {
					this.setTurnIndicator(0);
					this.idleTimer.start();
					break;
				}

				if(this.timeMode == 0) {
					this.turnTimer.cancel();
				}

				// turnIndex alternates only in two-player mode. It picks which side the
				// next row is drawn on.
				this.turnIndex = (this.turnIndex + 1) % 2;
				this.setTurnIndicator(this.currentPlayer);
				break;
			}
			default: {
				this.updateKeyboardEnabled();
				break;
			}
		}
	}

	private void showExitDialog() {
		// An OK result for request code 2 ends the game in onActivityResult.
		Intent intent = new Intent();
		intent.setClass(AppContextHolder.getContext(), Exit_Activity.class);
		intent.putExtra("extras_dialog_type", 2);
		this.startActivityForResult(intent, 2);
	}

	final void resetRound() {
		// Starts a new local round: it reloads the bookmark, clears scores and suffix counts, and
		// draws a start word near the current level. The start word is marked and scored through
		// acceptWord, which passes the turn from 0 to 1, and it becomes the first row. Its tail is
		// the prefix player 1 must continue. timeProgress must already be bound.
		this.gameState = 0;
		this.rowAdapter.clear();
		this.acceptedCount = 0;
		this.updateWordFlag(2, 0);
		this.hitsPerLevel = defaultHitsPerLevel;
		this.inputStage = 0;
		this.inputLocked = 0;
		this.currentPlayer = 0;
		this.scores[0] = 0;
		this.scores[1] = 0;
		for(int n = 0; n < 33; ++n) {
			this.suffixCounts[n] = 0;
		}

		this.randomizeWordIndex();
		int found = this.findNextWord(3, "0null");
		// This loops until a start word of at least 3 letters is found.
		while(found == 0) {
			++this.wordIndex;
			found = this.findNextWord(3, "0null");
		}

		this.lifeStages[0] = 0;
		this.lifeStages[1] = 0;
		this.elapsedTime = 0;
		this.timeProgress.setProgress(this.elapsedTime);
		if(this.updateWordFlag(0, this.wordIndex) == 1) {
			this.updateWordFlag(1, this.wordIndex);
			this.acceptWord(this.wordIndex);
		}

		if(this.soundEnabled == 1 && this.sdkVersion > 14) {
			TtsHelper.speak(this.currentWord, 1f, 1);
		}

		this.rowItems.add(new RelayHardItem(this, 0, "  " + this.currentWord + "  ", " " + this.meaningText.trim() + " ", this.exampleText, this.getLevelDrawableId(), this.wordIsNew));
		this.wordPrefix = this.pickNextSyllable(this.currentWord);
		this.levels[0] = this.startLevel;
		this.levels[1] = this.startLevel;
		this.hitCounts[0] = 0;
		this.hitCounts[1] = 0;
	}

	final int getLevelDrawableId() {
		// The level is capped at 19 and the drawable is looked up by name, so level 7 looks up
		// "n_img_relay_level07". getIdentifier returns 0 when no drawable has that name.
		int level = this.levels[this.currentPlayer];
		String name = "n_img_relay_level0" + (level < 19 ? level : 19);
		return this.getResources().getIdentifier(name, "drawable", this.getApplicationContext().getPackageName());
	}

	private int getRowLayoutId() {
		// rowLayoutType comes from the relay balloon preference. The values 1 and 2 pick the
		// second and third row layouts, and any other value picks the first.
		int layoutId;
		switch(this.rowLayoutType) {
			case 1: {
				layoutId = R.layout.relay_row_type_2;
				break;
			}
			case 2: {
				layoutId = R.layout.relay_row_type_3;
				break;
			}
			default: {
				layoutId = R.layout.relay_row_type_1;
				break;
			}
		}

		return layoutId;
	}

	private void updateKeyboardEnabled() {
		// Player 1 gets all 30 keys enabled and, once input has started, a running turn clock. Any
		// other player's turn stops the clock and disables every key, so the local player cannot
		// type then.
		this.elapsedTime = 0;
		this.timeProgress.setProgress(this.elapsedTime);
		switch(this.currentPlayer) {
			case 1: {
				this.setTurnIndicator(1);
				if(this.inputStage != 0 && this.timeMode == 0) {
					this.turnTimer.start();
				}

				for(int i = 0; i < 30; ++i) {
					this.keyButtons[i].setEnabled(true);
				}

				break;
			}
			default: {
				this.setTurnIndicator(0);
				if(this.timeMode == 0) {
					this.turnTimer.cancel();
				}

				for(int i = 0; i < 30; ++i) {
					this.keyButtons[i].setEnabled(false);
				}

				break;
			}
		}
	}

	private void initBluetooth() {
		// Records whether Bluetooth was already on, which onDestroy checks before switching it
		// off, and then asks for discoverability.
		this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(this.mBluetoothAdapter.isEnabled()) {
			this.bluetoothWasEnabled = true;
		}

		this.requestDiscoverable();
	}

	private void requestDiscoverable() {
		// When already discoverable, the system prompt is skipped.
		if(this.mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
			Intent intent = new Intent();
			intent.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			// The system returns the granted duration as resultCode, which is why onActivityResult
			// compares request 16's result with 3600.
			intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 3600);
			this.startActivityForResult(intent, 16);
		}
		else {
			this.openDeviceDialog(15);
		}
	}

	public void setSelectedDevice(int selectedDevice) {
		this.selectedDevice = selectedDevice;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 16) {
			if(3600 == resultCode) {
				this.openDeviceDialog(15);
			}
			else {
				this.finish();
			}
		}

		if(resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
				case 2: {
					if(this.multiplayerMode == 1) {
						this.bluetoothService.write("^".getBytes());
					}

					this.finish();
					break;
				}
				case 5: {
					if(this.multiplayerMode == 1) {
						// point_dialog from the ranking screen makes this activity finish with
						// RESULT_CANCELED and pass the same flag back to its caller. In Bluetooth
						// play "@" is sent first.
						if(data.getBooleanExtra("point_dialog", false)) {
							this.bluetoothService.write("@".getBytes());
							Intent result = new Intent();
							result.putExtra("point_dialog", true);
							this.setResult(Activity.RESULT_CANCELED, result);
							this.finish();
							break;
						}

						// Otherwise a Bluetooth rematch sends "#" and starts with this side moving
						// first.
						this.gameState = 1;
						this.movesFirst = true;
						this.bluetoothService.write("#".getBytes());
						this.startNewGame(this.movesFirst);
						break;
					}

					if(data.getBooleanExtra("point_dialog", false)) {
						Intent result = new Intent();
						result.putExtra("point_dialog", true);
						this.setResult(Activity.RESULT_CANCELED, result);
						this.finish();
						break;
					}

					// Rebuilds a local game inline: hints, the pass key and the score texts reset
					// too, and the game starts with an empty prefix and input. In two-player mode
					// no start word is played, so the first submitted word sets the prefix.
					this.rowAdapter.clear();
					if(this.timeMode == 0) {
						this.turnTimer.cancel();
					}

					this.acceptedCount = 0;
					this.updateWordFlag(2, 0);
					this.hitsPerLevel = defaultHitsPerLevel;
					this.hintCount = 10;
					if(!RelayPrefs.isPremiumUser() && this.pointBalance < this.hintCount) {
						this.hintCount = this.pointBalance;
					}

					this.inputStage = 0;
					this.inputLocked = 0;
					this.passPending = false;
					this.findViewById(R.id.g_ib_keyboard_key_pass).setEnabled(true);
					this.currentPlayer = 0;
					this.scores[0] = 0;
					this.scores[1] = 0;
					this.myScoreText.setText("0");
					this.otherScoreText.setText("0");
					for(int n = 0; n < 33; ++n) {
						this.suffixCounts[n] = 0;
					}

					this.randomizeWordIndex();
					int found = this.findNextWord(3, "0null");
					while(found == 0) {
						++this.wordIndex;
						found = this.findNextWord(3, "0null");
					}

					this.lifeStages[0] = 0;
					this.lifeStages[1] = 0;
					this.refreshLifeImage();
					this.elapsedTime = 0;
					this.levels[0] = this.startLevel;
					this.levels[1] = this.startLevel;
					this.wordPrefix = "";
					this.inputWord = "";
					this.inputText.setText(this.inputWord);
					this.timeProgress.setProgress(this.elapsedTime);
					if(!this.soloMode) {
						// Against the computer the drawn start word is played and accepted, which
						// passes the turn to player 1 with its tail as the prefix.
						if(this.updateWordFlag(0, this.wordIndex) == 1) {
							this.updateWordFlag(1, this.wordIndex);
							this.acceptWord(this.wordIndex);
						}

						if(this.soundEnabled == 1 && this.sdkVersion > 14) {
							TtsHelper.speak(this.currentWord, 1f, 1);
						}

						this.rowItems.add(new RelayHardItem(this, 0, "  " + this.currentWord + "  ", " " + this.meaningText.trim() + " ", this.exampleText, this.getLevelDrawableId(), this.wordIsNew));
						this.wordPrefix = this.pickNextSyllable(this.currentWord);
						this.inputWord = this.wordPrefix;
						this.hitCounts[0] = 0;
						this.hitCounts[1] = 0;
					}

					break;
				}
				default:
					break;
			}
		}
		else {
			switch(requestCode) {
				case 5: {
					if(this.multiplayerMode == 1) {
						int finishMode;
						// relay_finish picks the follow-up: 0 or missing data sends "@" and
						// closes, and 1 also closes the ranking screen and shows the opponent's
						// finish message. Any other value restarts when hasStars is true and
						// otherwise leaves with point_dialog.
						if(data != null) {
							finishMode = data.getIntExtra("relay_finish", 0);
						}
						else {
							finishMode = 0;
						}

						if(finishMode == 0) {
							this.bluetoothService.write("@".getBytes());
							this.finish();
							break;
						}
						if(1 == finishMode) {
							Ranking_Activity.getInstance().finish();
							WordDictionaryUtils.makeToast(this.opponentName + this.getString(R.string.relay_toast_multi_finish), Toast.LENGTH_SHORT).show();
							this.finish();
							break;
						}
						if(WordDictionaryUtils.hasStars()) {
							WordDictionaryUtils.makeToast(this.opponentName + this.getString(R.string.relay_toast_multi_restart), Toast.LENGTH_SHORT).show();
							this.startNewGame(this.movesFirst);
							break;
						}

						Intent result = new Intent();
						result.putExtra("point_dialog", true);
						this.setResult(Activity.RESULT_CANCELED, result);
						this.finish();
						break;
					}

					// Outside Bluetooth play, a ranking screen closed without OK ends the game.
					this.finish();
					break;
				}
				default:
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The launching intent must carry extras, since getExtras() is read without a check for
		// "brutus" and "version". Views are bound before loadSettings reads preferences, and
		// loadSettings resets multiplayerMode to 0, so only "brutus" 1 switches to Bluetooth play
		// in state 1.
		this.setTheme(R.style.Theme_TypeA);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.relay_activity);
		this.appContext = AppContextHolder.getContext();
		currentActivity = this;
		this.bindViews();
		this.loadSettings();
		this.brutusMode = this.getIntent().getExtras().getInt("brutus");
		this.sdkVersion = this.getIntent().getExtras().getInt("version");
		this.rowItems = new ArrayList<>();
		this.rowAdapter = new HardListAdapter(this, this.getApplicationContext(), this.getRowLayoutId(), this.rowItems);
		this.hitsPerLevel = defaultHitsPerLevel;
		this.relayListView.setAdapter(this.rowAdapter);
		this.relayListView.setOnItemClickListener(this.relayItemClickListener);
		if(this.brutusMode == 1 && this.multiplayerMode != 1) {
			this.soloMode = false;
			this.gameState = 1;
			this.multiplayerMode = 1;
			this.initBluetooth();
		}

		switch(this.gameState) {
			case 0: {
				// Against the computer a start word is drawn and played at once, so player 1 opens
				// by continuing its prefix.
				if(!this.soloMode) {
					this.updateWordFlag(2, 0);
					this.randomizeWordIndex();
					int found = this.findNextWord(3, "0null");
					while(found == 0) {
						++this.wordIndex;
						found = this.findNextWord(3, "0null");
					}

					if(this.updateWordFlag(0, this.wordIndex) == 1) {
						this.updateWordFlag(1, this.wordIndex);
					}

					// acceptWord runs whether or not the flag check passed, so the start word is
					// always scored and the turn passes to player 1.
					this.acceptWord(this.wordIndex);
					if(this.currentWord.length() > 2) {
						try {
							this.rowItems.add(new RelayHardItem(this, 0, "  " + this.currentWord + "  ", " " + this.meaningText.trim() + " ", this.exampleText, this.getLevelDrawableId(), true));
							this.wordPrefix = this.pickNextSyllable(this.currentWord);
						}
						catch(Exception e) {
							e.printStackTrace();
							this.wordPrefix = "ab";
						}
					}
					else {
						this.wordPrefix = "no";
					}

					this.inputWord = this.wordPrefix;
					this.setTurnIndicator(1);
				}

				break;
			}
			default: {
				break;
			}
		}

		// The turn timer uses 30-second turns with one-second ticks, the idle timer 1.5 s with 0.5
		// s ticks, and the hint timer 0.3 s with 0.1 s ticks. loadSettings calls setTurnIndicator
		// before these exist, which is why that method checks turnTimer for null.
		this.turnTimer = new RelayHardCountdownTimer(this, this.turnDurationMs, 1000L);
		this.idleTimer = new HardTimeoutTimer(this, 1500L, 500L);
		this.hintTimer = new HardHintTimer(this, 300L, 100L);
		this.hintKeyButton.setOnClickListener(new HardHintClickListener(this));
		this.inputEnterButton.setOnClickListener(new HardRepeatClickListener(this));
		this.homeButton.setOnClickListener(new HardBackgroundClickListener(this));
		this.inputText.setOnClickListener(new RelayHardResetListener(this));
		for(int i = 0; i < 30; ++i) {
			this.keyButtons[i].setOnClickListener(new RelayHardKeypadListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		ViewUtils.releaseViews(this.getWindow().getDecorView());
		this.rowAdapter.clear();
		if(this.timeMode == 0) {
			this.turnTimer.cancel();
		}

		this.idleTimer.cancel();
		if(this.hintTimer != null) {
			this.hintTimer.cancel();
			this.hintTimer = null;
		}

		this.turnTimer = null;
		this.idleTimer = null;
		this.keyButtons = null;
		System.gc();
		this.rowAdapter = null;
		if(currentActivity == this) {
			currentActivity = null;
		}
		if(this.bluetoothService != null) {
			this.bluetoothService.stop();
			if(!this.bluetoothWasEnabled) {
				this.mBluetoothAdapter.disable();
			}
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// After showRanking locks input, every key, Back included, is reported unhandled so the
		// default handling runs.
		if(this.inputLocked == 1) {
			handled = false;
		}
		else {
			// Before any input Back quits at once and tells a remote opponent
			// with "^". Later it asks for confirmation first.
			if(keyCode == KeyEvent.KEYCODE_BACK) {
				if(this.inputStage == 0) {
					if(this.multiplayerMode == 1 && this.bluetoothService != null) {
						this.bluetoothService.write("^".getBytes());
					}

					this.finish();
				}
				else {
					this.showExitDialog();
				}
			}

			// Back is always consumed here, and any other key goes to the default handling.
			handled = keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the input line to the held prefix, dropping any partial word typed before the
		// pause.
		this.inputWord = this.wordPrefix;
		this.inputText.setText(this.inputWord);
	}
}
