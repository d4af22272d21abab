/*
 * Runs a word relay game in which each word must start with the letter the previous word ended on,
 * played against the computer, by two players taking turns on one device (soloMode), or over
 * Bluetooth (brutus extra set to 1). A typed or spoken word goes submitWord → tryWord → lookupWord
 * → matchWord, and updateWordState then checks it against the per-round flags in roundFlags and
 * the lifetime flags in savedBytes, which are loaded from and saved to a bookmark file. acceptWord
 * scores the word, raises player 1's level every wordsPerRound words and flips currentPlayer;
 * endTurn then starts the computer's wait timer, hands over to the other local player, or defers
 * to updateMultiplayerTurn. The keyboard loses random letters as the level rises, and hint
 * searches use only letters that are still enabled. Three misses or reaching the top level open
 * the ranking screen, and onActivityResult restarts or closes the game from its result.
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
import android.speech.RecognizerIntent;
import android.text.Spannable;
import android.text.Spanned;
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
import com.zalrotro.korea.BillingConfig;
import com.zalrotro.korea.bluetooth.BluetoothService;
import com.zalrotro.korea.bluetooth.PairDialog;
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

public class Relay_Activity extends Activity {

	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this instance, so
	 * getActivity returns the newest live game or null.
	 */
	private static Activity currentActivity;
	// this sets the words per round
	private static int wordsPerRound = 10;

	/**
	 * 1 after showRanking, which makes onKeyDown ignore every key; restartGame, startNewRound and
	 * the local restart in onActivityResult set it back to 0.
	 */
	int inputLocked;
	private int language;
	CountDownTimer turnTimer;
	CountDownTimer waitTimer;
	CountDownTimer blinkTimer;
	private ProgressBar timeProgress;
	String playerName;
	/**
	 * Read from the "brutus" intent extra; 1 switches onCreate to Bluetooth play.
	 */
	int brutusMode;
	int sdkVersion;
	Intent speechIntent;
	private int keyboardMode;
	RelativeLayout titleLayout;
	ArrayList btDevices;
	private ImageButton hintButton;
	private ImageButton homeButton;
	private ImageButton enterButton;
	private Button hintCountButton;
	private ImageView outCountImage;
	ImageView backImage;
	ListView relayList;
	TextView inputText;
	TextView scoreText;
	TextView otherScoreText;
	RelayAdapter relayAdapter;
	ArrayList rows;
	private Context appContext;
	ImageView micImage;
	private ImageView multiVoiceImage;
	/**
	 * Position in the dictionary index computed by hashWord; checkWord probes the following
	 * entries by adding 13.
	 */
	private int wordIndex;
	/**
	 * 0 for a local game, 1 for Bluetooth; showRanking sets 3 when hardMode or soloMode is on, and
	 * that value goes to the ranking screen.
	 */
	int multiplayerMode;
	int soundEnabled;
	String wordInfo = " ";
	String exampleText = " ";
	String currentWord = " ";
	private String hintWord = "";
	String lastChar = "";
	int turnCount = 0;
	/**
	 * The search loops in matchWord and showHint start at code 3 or higher, and onCreate clamps a
	 * start code below 3 up to 3.
	 */
	int wordCode = 3; // code for the word

	// first word index of each level
	private int[] levelBounds = { 3, 1967, 7254, 11070, 14877, 18704, 22000,
			28000, 34000, 40000, 46000, 50000, 55177 };

	/**
	 * Indexed by the theme from AppPrefs.getBackColor in bindViews, so that value must stay within
	 * 0 to 4; headerColors uses the same index.
	 */
	int[] backgroundRes = new int[] { R.drawable.back1, R.drawable.back2,
			R.drawable.back3, R.drawable.back4, R.drawable.gradient0 };

	int[] headerColors = new int[] { R.color.hback1, R.color.hback2,
			R.color.hback3, R.color.hback4, R.color.hback5 };

	/**
	 * Replaced by the level_list resource array in loadSettings; updateWordState mode 3 indexes it
	 * by grade, which is points / 1000.
	 */
	private String[] levelNames = new String[15];
	private int lookupResult = 0;
	/**
	 * Length of the turn timer in milliseconds; with 1000 ms ticks, tickTimer moves timeLeft up to
	 * its cap of 31.
	 */
	private int totalTime = 31000;
	/**
	 * Indexed by lifeCounts[currentPlayer], so misses may range only from 0 to 3; submitWord ends
	 * the game once a count passes 2.
	 */
	private int[] lifeImages = new int[] { R.drawable.n_img_common_life_01,
			R.drawable.n_img_common_life_02, R.drawable.n_img_common_life_03,
			R.drawable.n_img_common_life_04 };
	int[] keyIds = new int[] { R.id.g_ib_keyboard_key_10, R.id.g_ib_keyboard_key_23,
			R.id.g_ib_keyboard_key_21, R.id.g_ib_keyboard_key_12, R.id.g_ib_keyboard_key_2,
			R.id.g_ib_keyboard_key_13, R.id.g_ib_keyboard_key_14, R.id.g_ib_keyboard_key_15,
			R.id.g_ib_keyboard_key_7, R.id.g_ib_keyboard_key_16, R.id.g_ib_keyboard_key_17,
			R.id.g_ib_keyboard_key_18, R.id.g_ib_keyboard_key_25, R.id.g_ib_keyboard_key_24,
			R.id.g_ib_keyboard_key_8, R.id.g_ib_keyboard_key_9, R.id.g_ib_keyboard_key_0,
			R.id.g_ib_keyboard_key_3, R.id.g_ib_keyboard_key_11, R.id.g_ib_keyboard_key_4,
			R.id.g_ib_keyboard_key_6, R.id.g_ib_keyboard_key_22, R.id.g_ib_keyboard_key_1,
			R.id.g_ib_keyboard_key_20, R.id.g_ib_keyboard_key_5, R.id.g_ib_keyboard_key_19 };
	// maps a key button position to its letter (a = 0)
	private int[] letterIndex = new int[] { 16, 22, 4, 17, 19, 24, 20, 8, 14,
			15, 0, 18, 3, 5, 6, 7, 9, 10, 11, 25, 23, 2, 21, 1, 13, 12 };
	/**
	 * Index 0 is the opponent and index 1 is me, the same as currentPlayer; each accepted word
	 * adds its trimmed length.
	 */
	int[] multiScores = new int[2];
	/**
	 * Only player 1's level rises, in acceptWord, and it is capped at 19; updateKeyboard and the
	 * computer's next-letter limit in matchWord both read it.
	 */
	private int[] levels = new int[2];
	int[] lifeCounts = new int[2];
	/**
	 * Words accepted in the current level, per player; the count resets to 0 when it reaches
	 * wordsPerRound for player 1.
	 */
	private int[] wordCounts = new int[2];
	/**
	 * Set when player 1 would pass level 19; the next endTurn in a local game awards coins to
	 * non-premium users and ends the game.
	 */
	private boolean levelCapped = false;
	/**
	 * Word level from AppPrefs: 0 to 3 take a contiguous code range from levelBounds, 4 to 8 load
	 * an index file, and 9 or more use my own word list.
	 */
	private int wordSet = 0;
	/**
	 * Tags each list row with its owner for RelayItem; against the computer, player rows are
	 * tagged 1, and in soloMode endTurn toggles it between 0 and 1.
	 */
	private int turnIndex = 0;
	/**
	 * 0 runs endTurn's local branch; any other value sends endTurn to updateMultiplayerTurn, and
	 * onCreate sets 1 before Bluetooth setup so the local start-word code is skipped.
	 */
	int state = 0;
	/**
	 * 0 until the first submission: tryWord then takes the typed word's first letter as the
	 * required letter, checkWord skips its letter check, and Back quits without a confirm dialog.
	 */
	int inputStarted = 0;
	private int startLevel = 0;
	int currentPlayer = 0; // 0 is the opponent, 1 is me
	/**
	 * Seconds elapsed in the current turn, from 0 to 31; it is reset to 0 whenever a turn or game
	 * starts.
	 */
	int timeLeft = 0;
	/**
	 * One byte per word code at index code - 1; 8 means the word was played this round.
	 * updateWordState modes 2 and 3 clear it.
	 */
	private byte[] roundFlags = new byte[55374];
	/**
	 * One byte per word code at index code - 1; 8 means the local player has used the word in any
	 * game. It is read from and written to bookmark.idx, and loadMyWords also reads my word list
	 * into it.
	 */
	private byte[] savedBytes = new byte[55374];
	String currentInput = "";
	/**
	 * Chooses the row layout in getRowLayout.
	 */
	private int relayBalloon = 0;
	/**
	 * Highest grade announced so far (points / 1000, at most 14); updateWordState mode 3 shows a
	 * toast when the grade passes it.
	 */
	private int bestGrade = 0;
	/**
	 * 0 means turns are timed; any other value hides the progress bar in loadSettings, and every
	 * turnTimer call is skipped.
	 */
	int timerMode = 0;
	/**
	 * Hints left in this game, at most 10 and, for non-premium users, no more than their coins.
	 */
	int hintCount = 10;
	boolean peerConnected = false;
	/**
	 * While true, updateWordState mode 0 only checks whether a word is free and awards no points;
	 * showHint sets it back to false.
	 */
	boolean pendingHint = false;
	/**
	 * Set by updateWordState mode 0 when the word is not in savedBytes; passed to each RelayItem
	 * and used by searchWord's beginner filter.
	 */
	boolean wordIsNew = false;
	/**
	 * Indexed by letter (a = 0); 0 marks a letter whose key updateKeyboard disabled, so searchWord
	 * can reject hints the player could not type.
	 */
	private int[] letterEnabled = new int[30];
	/**
	 * Slots 0 to 25 hold letter keys in key-number order and slots 26 to 30 hold the pass, back,
	 * enter, bar and space keys.
	 */
	private ImageButton[] keyButtons = new ImageButton[31];
	/**
	 * Star balance from RelayPrefs for non-premium users; it pays for hints and is topped up to at
	 * least 2 in loadSettings.
	 */
	int coins = 0;
	private int newWordCount = 0;
	/**
	 * Grade points: 1000 points make one grade. A new word earns 10 (5 in hardMode) and a repeat
	 * earns 1 until the grade reaches 10.
	 */
	private int points = 0;
	/**
	 * Non-zero halves the points for new words and keeps the whole keyboard enabled.
	 */
	private int hardMode = 0;
	/**
	 * 1334 word codes from loadComfindIndex; matchWord searches only these when the computer must
	 * answer with x or y.
	 */
	private int[] wordList = new int[1334];
	/**
	 * How many computer words handed out each next letter in the current level (index 26 for any
	 * non-letter); reset on level-up and in showRanking.
	 */
	private int[] letterUsed = new int[27];
	/**
	 * Codes the start word and the computer's first search pass are drawn from; loadSettings fills
	 * it according to wordSet.
	 */
	private int[] wordPool = new int[15000];
	/**
	 * For wordSet 0 to 3 this is the number of codes in the pool, but for the index file and my
	 * word list it is the last valid index.
	 */
	private int poolSize = 0;
	/**
	 * From the "istyle" extra: 1 makes the next letter the last letter of the word, 0 picks a
	 * random letter, and any other value always gives "z".
	 */
	private int styleIndex = 1;
	/**
	 * Up to 10 speech results, compacted in place by filterCandidates so that the first sttCount
	 * entries are the valid ones.
	 */
	String[] sttCandidates = new String[10];
	/**
	 * Eleven messages indexed by speech result codes 0 to 10; entry 10 also covers any code
	 * outside that range.
	 */
	private String[] sttErrors = new String[11];
	int sttIndex = 0;
	int sttCount = 0;
	private int candidateCount = 0;
	/**
	 * Request code used to tell the speech recognizer's result apart in onActivityResult.
	 */
	int sttRequestCode = 999;
	boolean listening = false;
	/**
	 * When true, onResume keeps the current input instead of resetting it to the required letter.
	 */
	boolean keepInput = false;
	boolean soloMode = false;
	int themeIndex = 4;
	/**
	 * A Handler built with a callback binds to the looper of the thread that creates the activity,
	 * so messages from BluetoothService reach RelayHandler on that thread.
	 */
	public Handler handler = new Handler(new RelayHandler(this));
	private BluetoothAdapter bluetoothAdapter = null;
	BluetoothService btService = null;
	PairDialog pairDialog = null;
	boolean myTurnFirst = false;
	boolean passUsed = false;
	String peerName = "";
	/**
	 * Records that Bluetooth was already on, so onDestroy turns the adapter off only if the game
	 * switched it on.
	 */
	private boolean btWasEnabled = false;
	int selectedDevice = 0;
	private View.OnClickListener connectAction = new RelayOptionSelectListener(this);
	private View.OnClickListener cancelAction = new RelayDialogCloseListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new RelayItemClickListener(this);

	/**
	 * Runs one action on the used-word flags: mode 0 checks a word, mode 1 marks it, mode 2 loads
	 * progress and mode 3 saves it; 1 means the action succeeded, and mode 0 returns 0 for a word
	 * already played this round.
	 */
	byte updateWordState(int mode, int position) {
		byte ok = 0;
		String path = AppContextHolder.getContext().getFilesDir().getPath();
		// Opened in "rw" mode, so the file is created if absent; an empty file reads no bytes and
		// leaves savedBytes as it was.
		String myfile = path + "/Zalrotro/wordDir/bookmark.idx";
		// Positions below 1 are treated as code 1, so index position - 1 never goes negative.
		if (position < 1) position = 1;
		switch (mode) {
		case 0: // check the word is not used in this round
			wordIsNew = false;
			// A word counts as free only if no one has played it this round; whether it was used
			// in earlier games only changes the points.
			if (roundFlags[position - 1] != 8) {
				// While a hint search is pending, only availability is checked and no points are
				// awarded; wordIsNew then marks a word the player has never used before.
				if (pendingHint) {
					if (savedBytes[position - 1] != 8)
						wordIsNew = true;
					ok = 1;
					break;
				}
				// Only my words score: a word never used before earns 10 points (5 in hardMode),
				// and a repeat earns 1 point while the grade, points / 1000, is below 10.
				if (currentPlayer == 1) { // me!
					if (savedBytes[position - 1] != 8) {
						newWordCount++;
						if (hardMode == 0) {
							points += 10;
						} else {
							points += 5;
						}
						wordIsNew = true;
					} else if (points / 1000 < 10) {
						points++;
					}
				}
				ok = 1;
			}
			break;
		// The round flag blocks the word for both players, but only my words go into the lifetime
		// flags, so computer words do not count as learned.
		case 1: // mark the word as used
			roundFlags[position - 1] = 8;
			if (currentPlayer == 1) {
				savedBytes[position - 1] = 8;
			}
			ok = 1;
			break;
		case 2: // file -> memory
			try {
				RandomAccessFile iraf = new RandomAccessFile(myfile, "rw");
				iraf.seek(0);
				iraf.read(savedBytes);
				iraf.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The round flags are cleared so that a new game starts with no words played.
			for (int i = 0; i < 55373; i++)
				roundFlags[i] = 0;
			// The new-word count and grade points are restored from AppPrefs, and bestGrade is
			// derived again so that mode 3 congratulates only on a real rise.
			newWordCount = AppPrefs.getLastRun();
			points = AppPrefs.getMainEffect();
			bestGrade = points / 1000;
			if (bestGrade > 14) bestGrade = 14;
			ok = 1;
			break;
		case 3: // memory -> file
			try {
				RandomAccessFile iraf = new RandomAccessFile(myfile, "rw");
				iraf.seek(0);
				iraf.write(savedBytes);
				iraf.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Round flags are cleared here as well, so a game ended through showRanking leaves no
			// words blocked.
			for (int i = 0; i < 55373; i++)
				roundFlags[i] = 0;
			AppPrefs.setLastRun(newWordCount);
			AppPrefs.setMainEffect(points);
			int checkGrade = points / 1000;
			// Example: with bestGrade 2 and points 3050, checkGrade is 3, so the grade-up message
			// uses levelNames[3] and bestGrade becomes 3; no message is shown once bestGrade
			// reaches 14.
			if (bestGrade < 14 && checkGrade > bestGrade) {
				String message_temp = "Congratulations on your "
						+ levelNames[checkGrade] + " grade up !";
				// Speech output runs only when sound is on and the version extra is above 14; the
				// toast always shows.
				if (soundEnabled == 1 && sdkVersion > 14) {
					TtsHelper.speak(message_temp, 1.0f, 1);
				}
				WordDictionaryUtils.makeToast(message_temp, Toast.LENGTH_SHORT).show();
				bestGrade = checkGrade;
			}
			ok = 1;
			break;
		default:
			break;
		}
		return ok;
	}

	// check the search word
	private int matchWord(int mode, String passedWord) {
		int chk = 0;
		switch (mode) {
		case 0: { // word load && match
			currentWord = WordDictionaryUtils.readVocaWord(wordCode);
			if (currentWord == null)
				currentWord = "";
			// Field 7 of the parsed record is used as the example sentence.
			String[] sField = FixedRecordParser.parseFields(WordDictionaryUtils.readVocaRecord(wordCode));
			if (passedWord.equalsIgnoreCase(currentWord)) {
				exampleText = sField[7];
				wordInfo = getWordText(wordCode);
				chk = 1;
				break;
			}
			// On the first turn of a game any loaded word counts as a match, so the start word is
			// accepted even when it differs from passedWord.
			if (turnCount == 0) {
				exampleText = sField[7];
				wordInfo = getWordText(wordCode);
				chk = 1;
			}
			break;
		}
		case 1: { // check the word in dictionary
			// entry[0] is the word code at this hash position and entry[1] is returned; checkWord
			// keeps probing while that value is 1.
			int[] entry = WordDictionaryUtils.readVocaIndexEntry(wordIndex);
			wordCode = entry[0];
			chk = entry[1];
			break;
		}
		case 2: { // computer picks a word starting with passedWord
			// For x and y the computer searches only the special wordList, checking its entries in
			// order.
			boolean twoChar = passedWord.equalsIgnoreCase("x")
					|| passedWord.equalsIgnoreCase("y");
			if (twoChar) {
				for (int t = 0; t < 1334; t++) {
					currentWord = WordDictionaryUtils.readVocaWord(wordList[t]);
					int wordFlag = WordDictionaryUtils.readVocaIndex(wordList[t]);
					if (currentWord == null)
						currentWord = "";
					// skip trouble words in the first turns
					if (turnCount < 20) {
						String lastLetter = "a";
						if (currentWord.length() > 1) {
							lastLetter = currentWord.substring(currentWord.length() - 1);
						}
						if (lastLetter.equalsIgnoreCase("x") || lastLetter.equalsIgnoreCase("y"))
							wordFlag = 8;
					}
					switch (wordFlag) {
					// Flag 8 from the index excludes a word from the computer's choices.
					case 8:
						break;
					default:
						// The word must start with the required letter and be free this round; it
						// is then marked, scored and flipped to the next player through
						// acceptWord.
						if (passedWord.equalsIgnoreCase(currentWord.substring(0, 1))
								&& updateWordState(0, wordList[t]) == 1) {
							updateWordState(1, wordList[t]);
							acceptWord(wordList[t]);
							exampleText = FixedRecordParser.parseFields(
									WordDictionaryUtils.readVocaRecord(wordList[t]))[7];
							wordInfo = getWordText(wordList[t]);
							return 1;
						}
						break;
					}
				}
				break;
			}
			// Pass 0 scans the pool from a random start between 0 and 199 up to poolSize; pass 1
			// scans every code from 3 up to 46721.
			boolean poolPass = true; // first pass searches the word pool from a random start
			for (int z = 0; z < 2; z++) {
				int wMax;
				int wStart;
				switch (z) {
				case 0:
					wStart = new Random().nextInt(200);
					wMax = poolSize;
					break;
				default:
					wStart = 3;
					wMax = 46722;
					poolPass = false;
					break;
				}
				for (; wStart < wMax; wStart++) {
					int tPos;
					if (poolPass) {
						tPos = wordPool[wStart];
					} else {
						tPos = wStart;
					}
					currentWord = WordDictionaryUtils.readVocaWord(tPos);
					int wordFlag = WordDictionaryUtils.readVocaIndex(tPos);
					if (currentWord == null)
						currentWord = "";
					// skip trouble words in the first turns
					if (turnCount < 20) {
						String lastLetter = "a";
						if (currentWord.length() > 1) {
							// showLastChar applies the current style and also writes the letter
							// into inputText; with style 0 the letter is random.
							lastLetter = showLastChar(currentWord);
						}
						if (lastLetter.equalsIgnoreCase("x") || lastLetter.equalsIgnoreCase("y"))
							wordFlag = 8;
					}
					if (wordFlag != 8 && passedWord.equalsIgnoreCase(currentWord.substring(0, 1))
							&& updateWordState(0, tPos) == 1) {
						// Index of the letter this word would hand to the player; anything outside
						// a to z uses the shared slot 26.
						int charCheck = showLastChar(currentWord).substring(0, 1).charAt(0) - 'a';
						if (charCheck < 0 || charCheck > 25)
							charCheck = 26;
						// limit how often the same next letter is handed out
						if (letterUsed[charCheck] < 1
								|| letterUsed[charCheck] < 2 && levels[currentPlayer] > 5
										&& levels[currentPlayer] < 10
								|| levels[currentPlayer] > 9) {
							updateWordState(1, tPos);
							acceptWord(tPos);
							letterUsed[charCheck]++;
							exampleText = FixedRecordParser.parseFields(
									WordDictionaryUtils.readVocaRecord(tPos))[7];
							wordInfo = getWordText(tPos);
							return 1;
						}
						// The rejected candidate keeps a clear round flag, so it stays playable.
						roundFlags[tPos - 1] = 0;
					}
				}
			}
			break;
		}
		case 3:
			wordInfo = getWordText(wordCode);
			currentWord = WordDictionaryUtils.readVocaWord(wordCode);
			if (currentWord == null)
				currentWord = " ";
			if (currentWord.length() < 2) { // no word in this level
				return 0;
			}
		default:
			chk = 1;
			break;
		}
		return chk;
	}

	// Search a list of words depending on the starting letter
	private int searchWord(String reqChar, int startIndex, int maxIndex,
			boolean findBeginnerWord) {
		Random generator = new Random();
		// A required x moves the scan start to 41740 plus a random 0 to 99, whatever startIndex
		// was passed.
		if (lastChar.equalsIgnoreCase("x"))
			startIndex = 41740 + generator.nextInt(100);
		int chkBeginner = 0;
		int foundWord = 1;
		for (; startIndex < maxIndex; startIndex++) {
			// updateWordState mode 0 also sets wordIsNew, which the beginner filter below reads.
			byte result = updateWordState(0, startIndex);
			// Below level 3, the first pass of showHint offers only words the player has never
			// used.
			if (levels[currentPlayer] < 3 && !wordIsNew && findBeginnerWord)
				result = 0;
			if (result == 1) {
				hintWord = WordDictionaryUtils.readVocaWord(startIndex);
				if (hintWord == null) {
				}
				switch (WordDictionaryUtils.readVocaIndex(startIndex)) {
				// Words flagged 8 in the index are never offered as hints.
				case 8:
					foundWord = 0;
					break;
				default:
					if (reqChar.equalsIgnoreCase(hintWord.substring(0, 1))) {
						exampleText = FixedRecordParser.parseFields(
								WordDictionaryUtils.readVocaRecord(wordCode))[7];
						if (hintWord == null)
							hintWord = "";
						chkBeginner = 1;
						// every letter after the first must be on the keyboard
						for (int k = 1; chkBeginner == 1 && k < hintWord.length(); k++) {
							int uValue = hintWord.substring(k, k + 1).charAt(0) - 'a';
							if (uValue >= 0 && uValue <= 28) {
								if (letterEnabled[uValue] == 0 && uValue >= 0)
									chkBeginner = 0;
							} else {
								chkBeginner = 0;
							}
						}
						if (chkBeginner == 1) {
							wordInfo = getWordText(wordCode);
							return 1;
						}
					}
					break;
				}
			}
		}
		int status = chkBeginner == 0 ? 0 : foundWord;
		if (startIndex > 46722) {
			status = 2;
		}
		return status;
	}

	public static Activity getActivity() {
		return currentActivity;
	}

	/**
	 * Looks for a hint word starting with reqChar, shows the outcome in a dialog, and charges
	 * non-premium users one star when a word is found.
	 */
	String showHint(String reqChar) {
		// start level of the search for each word set
		int[] levelStart = new int[10];
		// Maps wordSet to a levelBounds index; wordSets 0 and 4 keep the default 0. Example:
		// wordSet 2 starts at levelBounds[2] = 7254 plus a random 0 to 199.
		levelStart[1] = 1;
		levelStart[2] = 2;
		levelStart[3] = 3;
		levelStart[5] = 1;
		levelStart[6] = 2;
		levelStart[7] = 3;
		levelStart[8] = 3;
		levelStart[9] = 1;
		Random generator = new Random();
		int bound = levelStart[wordSet];
		int result = searchWord(reqChar, levelBounds[bound] + generator.nextInt(200), 46722, true);
		// If the beginner search from the level start finds nothing, a full search from code 3
		// runs without the beginner rule.
		if (result == 0) {
			result = searchWord(reqChar, 3, 46722, false);
		}
		String hint;
		switch (result) {
		// A found hint uses up one hint; non-premium users with at most one coin also get a
		// warning toast.
		case 1:
			hint = this.hintWord;
			hintCount--;
			if (coins <= 1 && !RelayPrefs.isPremiumUser()) {
				WordDictionaryUtils.makeToast(getString(R.string.sentencemsg), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			hint = "Cannot find word !";
			// When no hint is found, the turn timer is started again for the player.
			if (timerMode == 0) {
				turnTimer.start();
			}
			break;
		}
		// The hint and the remaining hint count go to Exit_Activity as dialog type 11.
		Intent intent = new Intent();
		intent.setClass(AppContextHolder.getContext(), Exit_Activity.class);
		intent.putExtra("extras_dialog_type", 11);
		intent.putExtra("hintnum", String.valueOf(hintCount));
		intent.putExtra("hint", hint);
		startActivityForResult(intent, 11);
		// The star is charged after the dialog starts, and the button shows the new balance read
		// back from RelayPrefs.
		if (result == 1 && !RelayPrefs.isPremiumUser()) {
			WordDictionaryUtils.spendStars(1);
			hintCountButton.setText(String.valueOf(coins = RelayPrefs.getRelayPoint()));
		}
		pendingHint = false;
		return hint;
	}

	/**
	 * Copies up to 10 trimmed speech results and filters them; any exception, such as a missing
	 * result list, is logged, and the mic icon is switched off in every case.
	 */
	private void handleSpeechResult(Intent intent) {
		try {
			ArrayList<String> thelist = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String[] aList = new String[thelist.size()];
			thelist.toArray(aList);
			sttCount = Math.min(thelist.size(), 10);
			for (int i = 0; i < sttCount; i++) {
				sttCandidates[i] = aList[i].trim();
			}
			filterCandidates();
		} catch (Exception e) {
			e.printStackTrace();
		}
		listening = false;
		micImage.setImageResource(R.drawable.mike_off);
	}

	// colours the first occurrence of part inside text
	void highlightText(TextView view, String text, String part, int color) {
		view.setText(text, TextView.BufferType.SPANNABLE);
		Spannable spannable = (Spannable) view.getText();
		// Both strings are lowercased with Locale.ENGLISH for a case-insensitive match; example:
		// text "Apple pie" with part "PIE" colours characters 6 to 8. A null part gives an empty
		// span at index 0.
		String search = part == null ? "" : part;
		String lowerText = text.toLowerCase(Locale.ENGLISH);
		String lowerSearch = search.toLowerCase(Locale.ENGLISH);
		int indexOf = lowerText.indexOf(lowerSearch);
		if (indexOf > -1) {
			spannable.setSpan(new ForegroundColorSpan(color), indexOf, lowerSearch.length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Appends a string to the front of sttCandidates only if it has at least two characters and
	 * checkWord accepts it; checkWord also updates currentWord and wordCode.
	 */
	private void addCandidate(String string, int index) {
		if (string == null) string = "";
		if (string.length() >= 2 && checkWord(string) > 0) {
			sttCandidates[candidateCount] = string; // final result
			candidateCount++;
		}
	}

	/**
	 * Clears the board and scores for a Bluetooth rematch; state stays 1, so the final endTurn
	 * goes to updateMultiplayerTurn and decides from currentPlayer whose turn it is.
	 */
	void restartGame(boolean myTurn) {
		lastChar = "";
		inputText.setText("");
		currentInput = "";
		relayAdapter.clear();
		if (timerMode == 0) {
			turnTimer.cancel();
		}
		// Reloads lifetime progress and clears the round flags before the new game starts.
		updateWordState(2, 0);
		hintCount = 10;
		if (!RelayPrefs.isPremiumUser() && coins < hintCount) {
			hintCount = coins;
		}
		state = 1;
		inputStarted = 0;
		inputLocked = 0;
		if (myTurn) {
			currentPlayer = 1;
		} else {
			currentPlayer = 0;
		}
		multiScores[0] = 0;
		multiScores[1] = 0;
		scoreText.setText("0");
		otherScoreText.setText("0");
		lifeCounts[0] = 0;
		lifeCounts[1] = 0;
		updateLifeImage();
		timeLeft = 0;
		timeProgress.setProgress(timeLeft);
		currentInput = lastChar;
		levels[0] = startLevel;
		levels[1] = startLevel;
		wordCounts[0] = 0;
		wordCounts[1] = 0;
		updateKeyboard(levels[currentPlayer]);
		endTurn();
	}

	/**
	 * Codes below 50000 are shifted by 14175 modulo 50000, for example 40000 becomes 4175; codes
	 * of 50000 or more are used unchanged.
	 */
	private int scrambleIndex(int wordCode) {
		return wordCode < 50000 ? (wordCode + 14175) % 50000 : wordCode;
	}

	/**
	 * Works out the letter the next word must start with, according to styleIndex, and also shows
	 * it in inputText.
	 */
	String showLastChar(String vocaWord) {
		Random showRandom = new Random();
		String showModeLastChar = "z"; // default
		switch (styleIndex) {
		case 0: { // random letter
			// 0 gives "x" half the time and "z" otherwise; 1 to 99 take that position of
			// BillingConfig.encodedTable.
			int randomLetter = showRandom.nextInt(100);
			if (randomLetter == 0) {
				if (showRandom.nextInt(2) == 0) {
					showModeLastChar = "x";
				}
				break;
			}
			showModeLastChar = BillingConfig.encodedTable.substring(randomLetter, randomLetter + 1);
			break;
		}
		case 1: // last char of the word
			try {
				// A one-letter word hands on "a", and a word ending in "." hands on "r"; if
				// vocaWord is null the exception path returns "c".
				if (vocaWord.trim().length() < 2) { // Single letter...
					showModeLastChar = "a";
				} else {
					showModeLastChar = vocaWord.substring(vocaWord.length() - 1);
				}
				if (showModeLastChar.equalsIgnoreCase(".")) {
					showModeLastChar = "r";
				}
				break;
			} catch (Exception ne) {
				ne.printStackTrace();
				showModeLastChar = "c";
				break;
			}
		default:
			break;
		}
		inputText.setText(showModeLastChar);
		return showModeLastChar;
	}

	/**
	 * Handles a submitted word: inputs shorter than two characters are ignored; otherwise the word
	 * is checked, then scored and passed on, or counted as a miss.
	 */
	final void submitWord() {
		try {
			currentInput = currentInput.trim();
			if (currentInput.length() < 2) {
				return;
			}
		} catch (Exception oe) {
			oe.printStackTrace();
			return;
		}
		multiVoiceImage.setVisibility(View.INVISIBLE);
		int ch = tryWord(currentInput);
		inputStarted = 1;
		switch (ch) {
		// tryWord also returns 0 when the first letter is wrong, so that case counts as a miss as
		// well.
		case 0: // not in dictionary
			WordDictionaryUtils.playSoundClip(39, soundEnabled, 1.0f);
			showError(2);
			// Against the computer both slots count the miss, so the life image and the game-over
			// check see the same count whichever slot currentPlayer points at.
			if (!soloMode) {
				lifeCounts[0]++;
				lifeCounts[1]++;
			} else {
				lifeCounts[currentPlayer]++;
			}
			updateLifeImage();
			break;
		case 1:
			// wordCode was set by lookupWord; mode 0 returns 0 for a word already played this
			// round.
			if (updateWordState(0, wordCode) == 1) { // good word
				updateWordState(1, wordCode);
				acceptWord(wordCode);
				if (soundEnabled == 1 && sdkVersion > 14) {
					TtsHelper.speak(currentWord, 1.0f, 1);
				}
				if (!soloMode) turnIndex = 1;
				rows.add(new RelayItem(this, turnIndex,
						"  " + currentWord + "  ", " " + wordInfo + " ", exampleText, getLevelIcon(), wordIsNew));
				// Over Bluetooth the word is sent to the peer and the input waits; locally the
				// next required letter is shown.
				if (multiplayerMode == 1) {
					btService.write(currentInput.getBytes());
					inputText.setText(getString(R.string.text_waiting));
				} else {
					lastChar = showLastChar(currentWord);
					inputText.setText(lastChar);
				}
				if (!rows.isEmpty()) {
					relayList.setSelection(rows.size());
				}
				currentInput = lastChar;
				currentWord = "";
				wordInfo = "";
				exampleText = "";
				relayAdapter.notifyDataSetChanged();
				endTurn();
				return;
			}
			// repeated word
			WordDictionaryUtils.playSoundClip(31, soundEnabled, 1.0f);
			showError(1);
			break;
		default:
			break;
		}
		// Three misses end the game: over Bluetooth the peer is sent "!" with my name and the
		// ranking opens in mode 1, otherwise in mode 2.
		if (lifeCounts[currentPlayer] > 2) {
			if (multiplayerMode == 1) {
				btService.write(("!" + playerName).getBytes());
				showRanking(1);
			} else {
				showRanking(2);
			}
		}
	}

	/**
	 * Returns 1 only when the word starts with the required letter and exists in the dictionary;
	 * before the first input, the word's own first letter becomes the required letter.
	 */
	private int tryWord(String passLetter) {
		int rValue = 0;
		if (inputStarted == 0) {
			lastChar = passLetter.substring(0, 1); // first is the starting letter
		}
		if (lastChar.equalsIgnoreCase(passLetter.substring(0, 1))) {
			currentWord = passLetter.trim();
			rValue = lookupWord(passLetter);
		}
		return rValue;
	}

	/**
	 * Binds views in a fixed order: slot i of keyButtons holds key_i for 0 to 25, which
	 * updateKeyboard and letterIndex rely on. It also applies the saved theme, so it must run
	 * before loadSettings uses these views.
	 */
	private void bindViews() {
		keyButtons[0] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_0);
		keyButtons[1] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_1);
		keyButtons[2] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_2);
		keyButtons[3] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_3);
		keyButtons[4] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_4);
		keyButtons[5] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_5);
		keyButtons[6] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_6);
		keyButtons[7] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_7);

		keyButtons[8] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_8);
		keyButtons[9] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_9);
		keyButtons[10] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_10);
		keyButtons[11] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_11);
		keyButtons[12] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_12);
		keyButtons[13] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_13);
		keyButtons[14] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_14);
		keyButtons[15] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_15);

		keyButtons[16] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_16);
		keyButtons[17] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_17);
		keyButtons[18] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_18);
		keyButtons[19] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_19);
		keyButtons[20] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_20);
		keyButtons[21] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_21);
		keyButtons[22] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_22);
		keyButtons[23] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_23);

		keyButtons[24] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_24);
		keyButtons[25] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_25);
		keyButtons[26] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_pass);
		keyButtons[27] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_back); // Back
		keyButtons[28] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_enter); // Enter
		keyButtons[29] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_bar);
		keyButtons[30] = (ImageButton) findViewById(R.id.g_ib_keyboard_key_space);
		hintButton = (ImageButton) findViewById(R.id.g_ib_keyboard_key_hint);
		enterButton = (ImageButton) findViewById(R.id.g_ib_input_key_enter);

		scoreText = (TextView) findViewById(R.id.g_tv_keyboard_score);

		otherScoreText = (TextView) findViewById(R.id.g_tv_score_other);
		inputText = (TextView) findViewById(R.id.g_tv_keyboard_input);

		hintCountButton = (Button) findViewById(R.id.g_ib_title_hint);
		outCountImage = (ImageView) findViewById(R.id.g_iv_keyboard_out_count); // lives left
		homeButton = (ImageButton) findViewById(R.id.g_ib_title_home);

		relayList = (ListView) findViewById(R.id.g_lv_relay);

		multiVoiceImage = (ImageView) findViewById(R.id.g_ib_multivoice);
		multiVoiceImage.setVisibility(View.INVISIBLE);

		micImage = (ImageView) findViewById(R.id.g_ib_title_option); // STT button
		micImage.setImageResource(R.drawable.mike_off);
		backImage = (ImageView) findViewById(R.id.back_image);
		titleLayout = (RelativeLayout) findViewById(R.id.g_rl_title);

		themeIndex = AppPrefs.getBackColor();
		backImage.setBackgroundResource(backgroundRes[themeIndex]);

		titleLayout.setBackgroundResource(headerColors[themeIndex]);
	}

	/**
	 * Displays the ranking / game-result dialog.
	 */
	void showRanking(int mode) {
		// Defaults to my score and name; a Bluetooth loss (mode 1) ranks the peer's score under
		// the peer's name instead.
		int playScore = multiScores[1];
		String[][] rankingArray = new String[5][2];
		String playerTag = playerName;
		if (hardMode == 1 || soloMode) {
			multiplayerMode = 3;
			// In soloMode multiScores[1] is raised to the higher of the two scores, which is what
			// the myscore extra carries, and the result mode becomes 3.
			if (soloMode) {
				if (playScore < multiScores[0]) multiScores[1] = multiScores[0];
				mode = 3;
			}
		}
		for (int i = 0; i < 26; i++) {
			letterUsed[i] = 0;
		}
		if (multiplayerMode == 1) {
			myTurnFirst = false;
			if (mode == 1) {
				playScore = multiScores[0];
				playerTag = peerName;
			}
		}
		turnIndex = 0;
		inputLocked = 1;

		if (this.timerMode == 0) {
			turnTimer.cancel();
		}
		lifeCounts[0] = 0;
		lifeCounts[1] = 0;
		timeLeft = 0;

		// Mode 0 reads the stored score table; beatsTopScore and insertScoreRank then work on that
		// string.
		String scoreString = WordDictionaryUtils.readOrWriteScore(0, "");

		boolean highScore = WordDictionaryUtils.beatsTopScore(scoreString, playScore);

		String[][] scoreList = WordDictionaryUtils.insertScoreRank(scoreString, playerTag, playScore);

		Intent intent = new Intent();
		intent.setClass(AppContextHolder.getContext(), Ranking_Activity.class);
		intent.putExtra("extras_dialog_type", 5);
		intent.putExtra("extras_game_myscore", String.valueOf(multiScores[1]));
		intent.putExtra("extras_dialog_ranking_mode", multiplayerMode);
		intent.putExtra("extras_game_result", mode);

		// Rows are passed as name (column 0) and score (column 2) for the top five.
		intent.putExtra("rank_0_name", scoreList[0][0]);

		intent.putExtra("rank_0_score", scoreList[0][2]);

		intent.putExtra("rank_1_name", scoreList[1][0]);

		intent.putExtra("rank_1_score", scoreList[1][2]);

		intent.putExtra("rank_2_name", scoreList[2][0]);

		intent.putExtra("rank_2_score", scoreList[2][2]);

		intent.putExtra("rank_3_name", scoreList[3][0]);

		intent.putExtra("rank_3_score", scoreList[3][2]);

		intent.putExtra("rank_4_name", scoreList[4][0]);

		intent.putExtra("rank_4_score", scoreList[4][2]);

		intent.putExtra("high_score", highScore);

		startActivityForResult(intent, 5);

		// The stored table is rebuilt from columns 0 and 1 of each row, concatenated.
		String updateString = "";
		for (int i = 0; i < 5; i++) {
			updateString += (scoreList[i][0]) + (scoreList[i][1]);
		}

		// Progress is saved, and the round flags cleared, in every mode except soloMode.
		if (!soloMode) updateWordState(3, 0); // two players on one device: progress was not loaded
		WordDictionaryUtils.readOrWriteScore(1, updateString);
	}

	/**
	 * Returns a random pool index from 0 to 132, or from 0 to poolSize for my own word list once
	 * it holds more than 10 words; callers step forward from it until a word loads.
	 */
	private int pickStartIndex() {
		Random generator = new Random();
		int random = generator.nextInt(133);
		return wordSet > 8 && poolSize > 10 ? generator.nextInt(poolSize + 1) : random;
	}

	/**
	 * Enables every letter, then disables one random key per level, with the level capped at 16;
	 * keyboardMode 1 or hardMode keeps all letters.
	 */
	private void updateKeyboard(int level_) {
		int[] aKey = new int[26];
		int lvl = level_;
		if (lvl > 16) {
			lvl = 16;
		}
		switch (keyboardMode) {
		case 1:
			lvl = 0; // all letters are enabled
			break;
		default:
			break;
		}
		if (hardMode != 0) {
			lvl = 0;
		}
		for (int i = 0; i < 26; i++) {
			aKey[i] = 1;
			letterEnabled[i] = 1;
		}
		if (lvl > 0) {
			Random random = new Random();
			int r = 0;
			while (r < lvl) {
				int key = random.nextInt(26);
				// these keys are always present
				while (key == 2 || key == 6 || key == 7 || key == 8 || key == 10) {
					key = random.nextInt(26);
				}
				if (aKey[key] == 1) {
					aKey[key] = 0;
					// letterEnabled is indexed by letter, while aKey is indexed by button
					// position, so the position is converted through letterIndex.
					letterEnabled[letterIndex[key]] = 0;
					r++;
				}
			}
		}

		for (int pp = 0; pp < 26; pp++) {
			if (aKey[pp] == 1) {
				keyButtons[pp].setImageBitmap(null);
				keyButtons[pp].setEnabled(true);
			}
		}
		for (int pp = 0; pp < 26; pp++) {
			if (aKey[pp] != 1) {
				keyButtons[pp].setEnabled(false);
			}
		}

		// The five control keys are always re-enabled, since updateMultiplayerTurn disables all 31
		// while waiting.
		for (int pp = 26; pp < 31; pp++) {
			keyButtons[pp].setEnabled(true);
		}
	}

	/**
	 * Needs bluetoothAdapter from initBluetooth and btService from showPairDialog; address is the
	 * remote device's hardware address.
	 */
	void connectDevice(String address) {
		BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(address);
		btService.connect(remoteDevice);
	}

	/**
	 * Decides whether a spoken word is in the dictionary and, when the game has started, begins
	 * with the required letter; returns 1 on success.
	 */
	private int checkWord(String word) {
		int result = 0;
		if (word == null) word = "";
		if (word.length() >= 2) {
			if (!lastChar.equalsIgnoreCase(word.substring(0, 1)) && inputStarted != 0) {
				result = 0;
			} else {
				currentWord = word.trim();
				wordIndex = WordDictionaryUtils.hashWord(currentWord);
				lookupResult = matchWord(1, currentWord);
				result = matchWord(0, word);
				if (result != 1) {
					int tries = 0;
					// try the following dictionary entries
					while (lookupResult == 1 && tries < 10) {
						tries++;
						wordIndex += 13;
						lookupResult = matchWord(1, "nodata");
						result = matchWord(0, word);
						if (result == 1) {
							return 1;
						}
					}
				} else {
					result = 1;
				}
			}
		}
		return result;
	}

	/**
	 * Shows the miss count of the current player.
	 */
	final void updateLifeImage() {
		outCountImage.setImageBitmap(null);
		outCountImage.setImageResource(lifeImages[lifeCounts[currentPlayer]]);
	}

	private void showError(int errorType) {
		// A failed word puts the input back to the required letter.
		currentInput = lastChar; // go back to last char
		int strType;
		switch (errorType) {
		case 1: // duplicate word
			WordDictionaryUtils.playEffectSound(0, soundEnabled, getBaseContext());
			strType = R.string.relay_toast_duplicate;
			break;
		case 2: // word not found
			WordDictionaryUtils.playEffectSound(1, soundEnabled, getBaseContext());
			strType = R.string.relay_toast_wrong;
			break;
		default:
			strType = 0;
			break;
		}
		WordDictionaryUtils.makeToast(getString(strType), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Scores the word for the current player by its length (for example, "apple" adds 5), counts
	 * it toward the level, then flips currentPlayer and works out the next required letter.
	 */
	private int acceptWord(int wordCode) {
		try {
			multiScores[currentPlayer] = multiScores[currentPlayer] + currentWord.trim().length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		wordCounts[currentPlayer]++;
		// Only player 1 levels up: after wordsPerRound words the count restarts and the letter
		// limits are reset.
		if (wordCounts[currentPlayer] == wordsPerRound && currentPlayer == 1) {
			wordCounts[currentPlayer] = 0;
			levels[currentPlayer]++;
			for (int i = 0; i < 26; i++) {
				letterUsed[i] = 0; // reset the used letter counter
			}
			if (levels[currentPlayer] > 19) {
				levelCapped = true;
				levels[currentPlayer] = 19;
			}
			try {
				// A level-up plays clip 50 plus the new level up to 59 (level 5 plays 55), and
				// clip 50 from level 10 on.
				int vSel = levels[currentPlayer] + 50;
				if (vSel <= 59) {
					WordDictionaryUtils.playSoundClip(vSel, soundEnabled, 1.0f);
				} else {
					WordDictionaryUtils.playSoundClip(50, soundEnabled, 1.0f);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		currentPlayer = (currentPlayer + 1) % 2;
		scoreText.setText(String.valueOf(multiScores[1]));
		otherScoreText.setText(String.valueOf(multiScores[0]));
		turnCount++;
		updateLifeImage();
		lastChar = showLastChar(currentWord);
		return 1;
	}

	/**
	 * findWordIndex returns 1 or more for a known word; the word is then loaded through matchWord
	 * so that wordInfo and exampleText are filled.
	 */
	int lookupWord(String keys) {
		int i = 0;
		int wordTest = WordDictionaryUtils.findWordIndex(keys);
		if (wordTest >= 1) { // exists in dictionary
			wordCode = wordTest;
			matchWord(0, keys);
			i = 1;
		}
		return i;
	}

	/**
	 * Reads preferences and prepares the word pool; it must run after bindViews because it writes
	 * to the hint button and the life image.
	 */
	private void loadSettings() {
		if (!RelayPrefs.isPremiumUser()) {
			coins = RelayPrefs.getRelayPoint();
			// Non-premium users are topped up to at least 2 coins, saved in both RelayPrefs and
			// PointCheckStore.
			if (coins < 2) {
				coins = 2;
				RelayPrefs.setRelayPoint(coins);
				PointCheckStore.saveState(coins);
			}
			hintCountButton.setText(String.valueOf(coins));
		} else {
			hintCountButton.setText("free");
		}

		if (!RelayPrefs.isPremiumUser() && coins < hintCount) {
			hintCount = coins;
		}

		if (AppPrefs.isUseSound()) {
			soundEnabled = 1;
		} else {
			soundEnabled = 0;
		}

		playerName = AppPrefs.getNickName();
		relayBalloon = AppPrefs.getRelayBalloon();
		timerMode = AppPrefs.getLastSet();
		state = 0; // 0 is single
		multiplayerMode = 0;

		language = AppPrefs.getUseLanguage();
		soloMode = AppPrefs.isAutoStart();
		keyboardMode = AppPrefs.getStudyShowTime();
		wordSet = AppPrefs.getWordLevel();

		if (wordSet < 9) {
			// Example: wordSet 1 fills the pool with codes 1967 to 7253, so poolSize is 5287.
			if (wordSet <= 3) {
				for (int ci = levelBounds[wordSet]; ci < levelBounds[wordSet + 1]; ci++) {
					wordPool[ci - levelBounds[wordSet]] = ci;
				}
				poolSize = levelBounds[wordSet + 1] - levelBounds[wordSet];
			} else {
				wordPool = WordDictionaryUtils.loadTotalIndex(wordSet, false);
				poolSize = wordPool.length - 1;
			}
		} else { // wordSet 9: my own word list
			loadMyWords();
			// My word list is too short for pickStartIndex's pool branch below 10 words, so the
			// player is warned.
			if (poolSize < 10)
				WordDictionaryUtils.makeToast(getResources().getString(R.string.mywordlack), Toast.LENGTH_LONG)
						.show();
		}

		startLevel = AppPrefs.getRelayGameLevel();
		levels[0] = startLevel;
		levels[1] = startLevel;

		timeProgress = (ProgressBar) findViewById(R.id.g_pb_keyboard_limited_time);
		if (timerMode != 0) {
			timeProgress.setVisibility(View.GONE);
		}
		levelNames = getResources().getStringArray(R.array.level_list);
		sttErrors = getResources().getStringArray(R.array.stt_errorlist); // voice recognition error list

		wordList = WordDictionaryUtils.loadComfindIndex();

		for (int i = 0; i < 26; i++)
			letterUsed[i] = 0;

		updateLifeImage();
		setTurnView(0);
	}

	// Read the dictionary!
	private String getWordText(int index) {
		int scrambled = scrambleIndex(index);
		String wString = WordDictionaryUtils.readDictionaryWord(scrambled, language);
		if (wString == null) wString = "";
		if (wString.length() < 1) wString = WordDictionaryUtils.readDictionaryWord(scrambled, 0);
		if (wString.trim().equalsIgnoreCase("111")) wString = WordDictionaryUtils.readDictionaryWord(scrambled, 0);
		if (wString == null) wString = "";
		return wString.trim();
	}

	// loads the words marked in my word list into the word pool
	private void loadMyWords() {
		String path = AppContextHolder.getContext().getFilesDir().getPath();
		String myfile = path + "/Zalrotro/wordDir/mywordchk.idx";
		try {
			RandomAccessFile iraf = new RandomAccessFile(myfile, "rw");
			iraf.seek(0);
			iraf.read(savedBytes);
			iraf.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		int count = -1;
		for (int i = 1; i < 46723; i++) {
			if (savedBytes[i] == 1) {
				count++;
				wordPool[count] = i;
			}
		}
		poolSize = count;
	}

	private void animateHint() {
		Animation a = AnimationUtils.loadAnimation(appContext, R.anim.size_ani);
		hintButton.startAnimation(a);
	}

	/**
	 * Creates the Bluetooth service once, starting it if it is in state 0, then shows the pairing
	 * dialog with a fresh device list.
	 */
	private void showPairDialog(int requestCode) {
		if (btService == null) {
			btService = new BluetoothService(handler);
			if (btService != null && btService.getState() == 0) {
				btService.start();
			}
		}
		btDevices = new ArrayList();
		pairDialog = new PairDialog(this, cancelAction, connectAction, btDevices);
		pairDialog.show();
	}

	/**
	 * Switches the turn indicator; in soloMode with timed turns, each side's turn restarts the
	 * timer. turnTimer can still be null while onCreate sets up the first turn.
	 */
	private void setTurnView(int turn_) {
		switch (turn_) {
		case 1: // me!
			findViewById(R.id.g_iv_score_turn_other).setVisibility(View.INVISIBLE);
			findViewById(R.id.g_iv_score_turn_my).setVisibility(View.VISIBLE);
			if (timerMode == 0 && soloMode) {
				timeLeft = 0;
				timeProgress.setProgress(timeLeft);
				if (turnTimer != null)
					turnTimer.start();
			}
			break;
		default: // waiting for the turn
			findViewById(R.id.g_iv_score_turn_other).setVisibility(View.VISIBLE);
			findViewById(R.id.g_iv_score_turn_my).setVisibility(View.INVISIBLE);
			if (!soloMode) {
				inputText.setText("Waiting...");
			}
			if (timerMode == 0 && soloMode) {
				timeLeft = 0;
				timeProgress.setProgress(timeLeft);
				if (turnTimer != null)
					turnTimer.start();
			}
			break;
		}
	}

	// the computer answers with a word starting with the last char
	final boolean playComputerTurn() {
		boolean success = false;
		if (this.timerMode == 0) {
			turnTimer.cancel();
		}
		timeLeft = 0;

		if (soloMode) {
			success = true;
		} else {
			updateLifeImage();
			relayList.setAdapter(relayAdapter);
			if (matchWord(2, lastChar) == 1) {
				if (this.soundEnabled == 1 && sdkVersion > 14) {
					TtsHelper.speak(currentWord, 1.0f, 1);
				}
				rows.add(new RelayItem(this,
						0, "  " + currentWord + "  ", " "
								+ wordInfo + " ", exampleText, getLevelIcon(), wordIsNew));
				lastChar = showLastChar(currentWord);
				currentInput = lastChar;
				if (!rows.isEmpty()) {
					relayList.setSelection(rows.size());
				}
				relayAdapter.notifyDataSetChanged();
				if (this.timerMode == 0) {
					turnTimer.start();
				}
				// acceptWord has already flipped currentPlayer, so the keyboard follows the
				// player's level.
				updateKeyboard(levels[currentPlayer]);
				setTurnView(1);
				success = true;
			}
		}
		return success;
	}

	// Called if a time tick by
	final void tickTimer() {
		timeProgress = (ProgressBar) findViewById(R.id.g_pb_keyboard_limited_time);
		if (this.timeLeft < 31) {
			timeLeft++;
			timeProgress.setProgress(timeLeft);
			if (timeLeft == 20) {
				animateHint();
			}
		}
	}

	// called to end the turn
	final void endTurn() {
		switch (state) {
		case 0:
			if (levelCapped) { // reached the top level
				if (!RelayPrefs.isPremiumUser()) {
					WordDictionaryUtils.makeToast(getString(R.string.comlose), Toast.LENGTH_SHORT).show();
					// Reaching the top level gives non-premium users 10 coins, and the balance is
					// saved and read back.
					coins += 10;
					RelayPrefs.setRelayPoint(coins);
					PointCheckStore.saveState(coins);
					hintCountButton.setText(String.valueOf(coins = RelayPrefs.getRelayPoint()));
					levelCapped = false;
				} else {
					WordDictionaryUtils.makeToast(getString(R.string.comlosepre), Toast.LENGTH_SHORT).show();
				}
				showRanking(2);
				break;
			}
			if (!soloMode) { // computer's turn
				setTurnView(0);
				// The computer's reply is delayed by waitTimer instead of running at once.
				waitTimer.start();
				break;
			}
			if (this.timerMode == 0) {
				turnTimer.cancel();
			}
			// In soloMode the row tag toggles and the keyboard and indicator follow the next
			// player.
			turnIndex = (turnIndex + 1) % 2;
			updateKeyboard(levels[currentPlayer]);
			setTurnView(currentPlayer);
			break;
		default: // bluetooth play
			updateMultiplayerTurn();
			break;
		}
	}

	/**
	 * Opens the quit confirmation as dialog type 2; a confirmed result finishes the activity in
	 * onActivityResult.
	 */
	private void confirmExit() {
		try {
			Intent intent = new Intent();
			intent.setClass(AppContextHolder.getContext(), Exit_Activity.class);
			intent.putExtra("extras_dialog_type", 2);
			startActivityForResult(intent, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a fresh game against the computer, which opens with a start word; acceptWord then
	 * hands the turn to player 1.
	 */
	final void startNewRound() {
		state = 0;
		relayAdapter.clear();
		turnCount = 0;
		updateWordState(2, 0);
		inputStarted = 0;
		inputLocked = 0;
		currentPlayer = 0;
		multiScores[0] = 0;
		multiScores[1] = 0;
		int kk = pickStartIndex();
		wordCode = wordPool[kk];
		// Advances through the pool until a start word loads; matchWord(3) fails on an empty entry.
		while (matchWord(3, "0null") == 0) {
			kk++;
			wordCode = wordPool[kk];
		}
		lifeCounts[0] = 0;
		lifeCounts[1] = 0;
		timeLeft = 0;
		timeProgress.setProgress(timeLeft);
		if (updateWordState(0, wordCode) == 1) {
			updateWordState(1, wordCode);
			acceptWord(wordCode);
		}
		if (soundEnabled == 1 && sdkVersion > 14) {
			TtsHelper.speak(currentWord, 1.0f, 1);
		}
		rows.add(new RelayItem(this, 0, "  " + currentWord + "  ", " " + wordInfo + " ",
				exampleText, getLevelIcon(), wordIsNew));
		relayAdapter.notifyDataSetChanged();
		lastChar = showLastChar(currentWord);
		currentInput = lastChar;
		// Levels are reset after acceptWord, so the start word cannot leave a level change behind.
		levels[0] = startLevel;
		levels[1] = startLevel;
		wordCounts[0] = 0;
		wordCounts[1] = 0;
		updateKeyboard(levels[currentPlayer]);
	}

	/**
	 * Example: level 5 looks up "n_img_relay_level05" and level 12 looks up
	 * "n_img_relay_level012"; levels above 19 use 19.
	 */
	final int getLevelIcon() {
		int level = levels[1]; // me
		String resourceString = "n_img_relay_level0" + (level < 19 ? level : 19);
		return getResources().getIdentifier(resourceString,
				"drawable", getApplicationContext().getPackageName());
	}

	/** Row layout for the game list. */
	private int getRowLayout() {
		// relayBalloon 1 and 2 pick row types 2 and 3; any other value uses type 1.
		int layoutRes;
		switch (relayBalloon) {
		case 1:
			layoutRes = R.layout.relay_row_type_2;
			break;
		case 2:
			layoutRes = R.layout.relay_row_type_3;
			break;
		default:
			layoutRes = R.layout.relay_row_type_1;
			break;
		}
		return layoutRes;
	}

	/**
	 * On my turn the timer starts only after the first submission; on the peer's turn the timer
	 * stops, the input shows Waiting..., and all 31 keys are disabled.
	 */
	private void updateMultiplayerTurn() {
		timeLeft = 0;
		timeProgress.setProgress(timeLeft);
		switch (currentPlayer) {
		case 1:
			setTurnView(1);
			if (inputStarted != 0 && timerMode == 0) {
				turnTimer.start();
			}
			updateKeyboard(levels[currentPlayer]);
			break;
		default:
			setTurnView(0);
			if (timerMode == 0) {
				turnTimer.cancel();
			}
			currentInput = "Waiting...";
			inputText.setText("Waiting...");
			for (int i = 0; i < 31; i++) {
				keyButtons[i].setEnabled(false);
			}
			break;
		}
	}

	private void initBluetooth() {
		// Records whether Bluetooth was already on before discoverability is requested.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter.isEnabled()) {
			btWasEnabled = true;
		}
		requestDiscoverable();
	}

	private void requestDiscoverable() {
		// The result for request 16 is the granted duration, which onActivityResult compares with
		// 3600; a device that is already discoverable goes straight to pairing.
		if (bluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
			Intent enableIntent = new Intent();
			enableIntent.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			enableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 3600);
			startActivityForResult(enableIntent, 16);
		} else {
			showPairDialog(15);
		}
	}

	/**
	 * The recognizer is set to English (en-US); if building the intent fails the mic button is
	 * hidden.
	 */
	private void prepareSpeech() {
		String lblPromptSttEng = getString(R.string.speakword);
		try {
			speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
			speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
			speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, lblPromptSttEng);
		} catch (Exception e) {
			e.printStackTrace();
			micImage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Filters speech results in place in three passes, updating sttCount after each. Example with
	 * lastChar "a": ["apple pie", "apple", "ant-eater", "Axe"] keeps "apple" and "Axe", and then
	 * only those checkWord accepts.
	 */
	private void filterCandidates() {
		int validCount = 0;
		try {
			for (int i = 0; i < sttCount; i++) {
				// no '-' or space in a word
				boolean hasSymbol = sttCandidates[i].contains("-")
						|| sttCandidates[i].contains(" ");
				if (!hasSymbol) {
					sttCandidates[validCount] = sttCandidates[i];
					validCount++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sttCount = validCount;

		// keep words starting with the last char
		int startCount = 0;
		try {
			for (int i = 0; i < sttCount; i++) {
				String firstLetter = sttCandidates[i].substring(0, 1);
				// When no required letter exists yet, every candidate passes.
				if (lastChar.equalsIgnoreCase(firstLetter) || lastChar.length() == 0) {
					sttCandidates[startCount] = sttCandidates[i];
					startCount++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sttCount = startCount;

		// keep words found in the dictionary
		candidateCount = 0;
		for (int i = 0; i < sttCount; i++) {
			addCandidate(sttCandidates[i], i);
		}
		sttCount = candidateCount;

		// The first surviving candidate becomes the input; with more than one, the multi-voice
		// button appears.
		if (sttCount > 0) {
			currentInput = sttCandidates[0];
			inputText.setText(sttCandidates[0]);
		} else {
			Toast toast = WordDictionaryUtils.makeToast(
					getResources().getString(R.string.tell), Toast.LENGTH_SHORT);
			micImage.setImageResource(R.drawable.mike_off);
			toast.show();
		}
		if (sttCount > 1) {
			multiVoiceImage.setVisibility(View.VISIBLE);
		} else {
			multiVoiceImage.setVisibility(View.INVISIBLE);
		}
	}

	public void setSelectedDevice(int selectedDevice) {
		this.selectedDevice = selectedDevice;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A declined discoverability request ends the game.
		if (requestCode == 16) {
			// discoverable request returns the duration
			if (3600 == resultCode) {
				showPairDialog(15);
			} else {
				finish();
			}
		}
		if (requestCode == sttRequestCode) {
			if (resultCode == RESULT_OK) {
				handleSpeechResult(intent);
			} else {
				// Result codes 0 to 10 choose the matching message, and any other code uses entry
				// 10.
				String errorMessage = resultCode <= 10 && resultCode >= 0
						? sttErrors[resultCode] : sttErrors[10];
				listening = false;
				micImage.setImageResource(R.drawable.mike_off);
				WordDictionaryUtils.makeToast(errorMessage, Toast.LENGTH_SHORT).show();
			}
		} else if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2: // quit accepted
				// Quitting over Bluetooth first sends "^" to the peer.
				if (multiplayerMode == 1) {
					btService.write("^".getBytes());
				}
				finish();
				break;
			case 5: // ranking closed
				if (multiplayerMode == 1) {
					// A ranking result with point_dialog set sends "@" to the peer and finishes
					// with RESULT_CANCELED, passing the flag back to the caller.
					if (intent.getBooleanExtra("point_dialog", false)) {
						btService.write("@".getBytes());
						Intent wIntent = new Intent();
						wIntent.putExtra("point_dialog", true);
						setResult(RESULT_CANCELED, wIntent);
						finish();
						break;
					}
					// A Bluetooth rematch from this side goes first and sends "#" to the peer.
					state = 1;
					myTurnFirst = true;
					btService.write("#".getBytes());
					restartGame(myTurnFirst);
					break;
				}
				if (intent.getBooleanExtra("point_dialog", false)) {
					Intent wIntent = new Intent();
					wIntent.putExtra("point_dialog", true);
					setResult(RESULT_CANCELED, wIntent);
					finish();
					break;
				}
				// Local restart: the same reset as startNewRound, except that in soloMode no start
				// word is placed and the first player types any word.
				relayAdapter.clear(); // reset list
				if (this.timerMode == 0) {
					turnTimer.cancel();
				}
				turnCount = 0;
				updateWordState(2, 0);
				hintCount = 10;
				if (!RelayPrefs.isPremiumUser() && coins < hintCount) {
					hintCount = coins;
				}
				inputStarted = 0;
				inputLocked = 0;
				currentPlayer = 0;
				multiScores[0] = 0;
				multiScores[1] = 0;
				scoreText.setText("0");
				otherScoreText.setText("0");
				lifeCounts[0] = 0;
				lifeCounts[1] = 0;
				updateLifeImage();
				timeLeft = 0;
				levels[0] = startLevel;
				levels[1] = startLevel;
				timeProgress.setProgress(timeLeft);
				wordCounts[0] = 0;
				wordCounts[1] = 0;
				lastChar = "";
				currentInput = "";
				inputText.setText(currentInput);

				if (!soloMode) {
					int kk = pickStartIndex();
					wordCode = wordPool[kk];
					while (matchWord(3, "0null") == 0) { // does not exist in this level
						kk++;
						wordCode = wordPool[kk];
					}
					if (updateWordState(0, wordCode) == 1) {
						updateWordState(1, wordCode);
						acceptWord(wordCode);
					}
					if (soundEnabled == 1 && sdkVersion > 14) {
						TtsHelper.speak(currentWord, 1.0f, 1);
					}
					rows.add(new RelayItem(this, 0, "  " + currentWord + "  ",
							" " + wordInfo + " ", exampleText, getLevelIcon(), wordIsNew));
					relayAdapter.notifyDataSetChanged();
					lastChar = showLastChar(currentWord);
					currentInput = lastChar;
					updateKeyboard(levels[currentPlayer]);
				}
				break;
			default:
				break;
			}
		} else {
			// Cancel
			switch (requestCode) {
			case 5:
				if (multiplayerMode == 1) {
					int mode;
					// relay_finish 0, or no result intent, sends "@" and quits; 1 closes the
					// ranking and reports that the peer finished; any other value restarts if
					// stars remain, otherwise finishes with point_dialog set.
					if (intent != null) {
						mode = intent.getIntExtra("relay_finish", 0);
					} else {
						mode = 0;
					}
					if (mode == 0) {
						btService.write("@".getBytes());
						finish();
						break;
					}
					if (1 == mode) {
						Ranking_Activity.getInstance().finish();
						WordDictionaryUtils.makeToast(
								peerName + getString(R.string.relay_toast_multi_finish), Toast.LENGTH_SHORT).show();
						finish();
						break;
					}
					if (WordDictionaryUtils.hasStars()) {
						WordDictionaryUtils.makeToast(
								peerName + getString(R.string.relay_toast_multi_restart), Toast.LENGTH_SHORT).show();
						restartGame(myTurnFirst);
						break;
					}
					Intent pTintent = new Intent();
					pTintent.putExtra("point_dialog", true);
					setResult(RESULT_CANCELED, pTintent);
					finish();
					break;
				}
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		// The theme and the keep-screen-on flag are set before super.onCreate and setContentView.
		setTheme(R.style.Theme_TypeA);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onCreate(icicle);
		setContentView(R.layout.relay_activity);

		appContext = AppContextHolder.getContext();

		currentActivity = this;

		bindViews();

		loadSettings();

		// These extras must be present, since getExtras is dereferenced directly.
		styleIndex = getIntent().getExtras().getInt("istyle");
		brutusMode = getIntent().getExtras().getInt("brutus");
		sdkVersion = getIntent().getExtras().getInt("version");

		rows = new ArrayList();
		relayAdapter = new RelayAdapter(this, getApplicationContext(), getRowLayout(), rows);
		relayList.setAdapter(relayAdapter);
		relayList.setOnItemClickListener(itemClickListener);

		// Bluetooth mode takes effect only after loadSettings, which resets multiplayerMode to 0.
		if (brutusMode == 1 && multiplayerMode != 1) {
			state = 1; // no key input until connected
			multiplayerMode = 1;
			soloMode = false;
			initBluetooth(); // setup remote players
		}

		if (sdkVersion < 9) {
			micImage.setVisibility(View.INVISIBLE);
		} else {
			prepareSpeech();
		}

		switch (state) {
		case 0: // single play
			// Against the computer the game opens with a computer start word, and acceptWord gives
			// the first turn to player 1; in soloMode the first player types any word.
			if (!soloMode) {
				updateWordState(2, 0);
				int kk = pickStartIndex();
				turnCount = 0;
				wordCode = wordPool[kk];
				if (wordCode < 3)
					wordCode = 3;
				while (matchWord(3, "0null") == 0) { // does not exist in this level
					kk++;
					wordCode = wordPool[kk];
				}
				if (updateWordState(0, wordCode) == 1)
					updateWordState(1, wordCode);
				acceptWord(wordCode);

				// "s" is the fallback required letter if the start word is too short to show.
				lastChar = "s";
				try {
					if (currentWord.length() > 1) {
						rows.add(new RelayItem(this, 0, "  " + currentWord + "  ",
								" " + wordInfo + " ", exampleText, getLevelIcon(), true));
						relayAdapter.notifyDataSetChanged();
						lastChar = showLastChar(currentWord);
					}
				} catch (Exception e) {
					e.printStackTrace();
					lastChar = "a";
				}
				currentInput = lastChar;
				inputText.setText(currentInput);

				setTurnView(1);
			}
			break;
		default:
			break;
		}

		// The timers are created only after the first turn is set up, which is why setTurnView
		// checks turnTimer for null.
		updateKeyboard(levels[currentPlayer]);
		turnTimer = new RelayTurnTimer(this, totalTime, 1000L);
		waitTimer = new RelayWaitTimer(this, 1500L, 500L);
		blinkTimer = new RelayHintTimer(this, 300L, 100L);
		multiVoiceImage.setOnClickListener(new RelayCycleClickListener(this));
		micImage.setOnClickListener(new RelayMicClickListener(this));
		hintButton.setOnClickListener(new RelayHintClickListener(this));
		homeButton.setOnClickListener(new RelayBackgroundClickListener(this));
		enterButton.setOnClickListener(new RelayRepeatClickListener(this));
		inputText.setOnClickListener(new RelayResetClickListener(this));
		for (int i = 0; i < 31; i++) {
			keyButtons[i].setOnClickListener(new RelayKeyboardClickListener(this));
		}
	}

	/**
	 * Cancels the timers, drops view and timer references, and stops Bluetooth, turning the
	 * adapter off only if the game switched it on.
	 */
	@Override
	protected void onDestroy() {
		ViewUtils.releaseViews(getWindow().getDecorView());
		relayAdapter.clear();
		if (this.timerMode == 0) {
			turnTimer.cancel();
		}
		waitTimer.cancel();
		if (blinkTimer != null) {
			blinkTimer.cancel();
			blinkTimer = null;
		}
		speechIntent = null;
		turnTimer = null;
		waitTimer = null;
		keyButtons = null;
		System.gc();
		relayAdapter = null;
		if (currentActivity == this)
			currentActivity = null;
		if (btService != null) {
			btService.stop();
			if (!btWasEnabled)
				bluetoothAdapter.disable();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean result;
		if (inputLocked == 1) {
			result = false;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (inputStarted == 0) {
					if (multiplayerMode == 1 && btService != null) {
						btService.write("^".getBytes());
					}
					finish();
				} else {
					confirmExit();
				}
			}
			result = keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, msg);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Unless keepInput is set, returning to the game resets the input to the required letter.
		if (!keepInput) {
			currentInput = lastChar;
			inputText.setText(currentInput);
		}
	}
}
