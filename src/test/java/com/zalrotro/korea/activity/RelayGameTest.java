/*
 * Robolectric tests for Relay_Activity's single-device modes: word relay against the computer, two
 * players sharing one device, hints, voice input, the keyboard, and what each game saves to disk
 * and preferences. Helpers press keyboard keys, list dictionary words that are valid for the
 * current letter, and open the ranking, hint and exit popups the game starts for a result. popup()
 * stores the started intent in the static field shown, and answer() and ranking() read it, so
 * popup() must come before either. Each test calls startApp() and then open().
 */
package com.zalrotro.korea.activity;

import static com.zalrotro.korea.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.zalrotro.korea.AppRun;
import com.zalrotro.korea.ZalrotroApplication;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.utils.WordDictionaryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RelayGameTest {
    Start_Activity start;

    /** Starts the app with a TTS engine installed, so spoken words can be checked. */
    void startApp() {
        // A package with this name is installed before the app starts so that a TTS engine exists
        // and the shadow can report what was spoken.
        android.content.pm.PackageInfo tts = new android.content.pm.PackageInfo();
        tts.packageName = "com.google.android.tts";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tts);
        start = AppRun.startApp();
    }

    Relay_Activity open() {
        // Opened without the Bluetooth flow, so the game starts at once and, against the computer,
        // begins with the computer's word.
        start.findViewById(R.id.ib_main_relay).performClick();
        Relay_Activity a = AppRun.follow(start, Relay_Activity.class).get();
        AppRun.idle(200);
        return a;
    }

    static void type(Activity a, String keys) {
        for (char c : keys.toCharArray()) {
            // Only a–z and the four marked characters are supported; any other character gives a
            // keyIds index outside the array.
            a.findViewById(c == '-' ? R.id.g_ib_keyboard_key_bar : c == ' ' ? R.id.g_ib_keyboard_key_space
                    : c == '<' ? R.id.g_ib_keyboard_key_back : c == '\n' ? R.id.g_ib_keyboard_key_enter
                    : ((Relay_Activity) a).keyIds[c - 'a']).performClick();
        }
    }

    /** An unused dictionary word of the data that starts with the letter and ends in neither x nor y. */
    static String wordFor(Relay_Activity a, String letter) {
        return words(a, letter).get(0);
    }

    static java.util.List<String> words(Relay_Activity a, String letter) {
        java.util.List<String> found = new java.util.ArrayList<>();
        // Checks every dictionary index from 3 to 46721 and keeps words longer than one letter
        // that start with the letter, do not end in x or y, and are not yet played.
        for (int c = 3; c < 46722; c++) {
            String w = WordDictionaryUtils.readVocaWord(c);
            // Skipping words already in the rows keeps the test from tripping the duplicate rule;
            // the x/y exclusion keeps the next letter ordinary.
            if (w != null && w.length() > 1 && w.startsWith(letter) && !w.matches(".*[xy]") && !rowsHold(a, w)) found.add(w);
        }
        return found;
    }

    static boolean rowsHold(Relay_Activity a, String w) {
        // Row words are trimmed before the comparison, as everywhere else in these tests.
        for (Object o : a.rows) if (((RelayItem) o).getWord().trim().equals(w)) return true;
        return false;
    }

    static RelayItem row(Relay_Activity a, int i) {
        return (RelayItem) a.rows.get(i);
    }

    /** Opens the ranking popup the game started, clicks one of its buttons and hands its result back. */
    static Intent ranking(Relay_Activity a, int button) {
        Ranking_Activity r = popup(a);
        // The button is clicked before answering, so the popup's result code and intent reach the
        // game.
        r.findViewById(button).performClick();
        answer(a, r);
        return shown.intent;
    }

    static org.robolectric.shadows.ShadowActivity.IntentForResult shown;

    static Ranking_Activity popup(Relay_Activity a) {
        shown = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Ranking_Activity.class.getName(), shown.intent.getComponent().getClassName());
        // The popup is built from the intent the game sent, so it shows the same extras the game
        // passed to it.
        return Robolectric.buildActivity(Ranking_Activity.class, shown.intent).setup().get();
    }

    static void answer(Relay_Activity a, Activity r) {
        // Needs popup() to have filled shown first; the popup's own result is fed back as the
        // answer to that request.
        shadowOf(a).receiveResult(shown.intent, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
    }


    static String spoken() {
        return shadowOf(ZalrotroApplication.getTts()).getLastSpokenText();
    }

    @Test
    public void againstTheComputer() {
        startApp();
        Relay_Activity a = open();
        assertEquals(1, a.rows.size());
        // The computer's rows have type 0 and the player's rows type 1.
        String opening = row(a, 0).getWord().trim();
        assertTrue(opening.length() > 1);
        assertEquals(0, row(a, 0).getType());
        String letter = opening.substring(opening.length() - 1);
        assertEquals(letter, a.inputText.getText().toString());

        String mine = wordFor(a, letter);
        // The input already holds the opening word's last letter, so typing the rest plus Enter
        // submits the whole word.
        type(a, mine.substring(1) + "\n");
        assertEquals(2, a.rows.size());
        assertEquals(1, row(a, 1).getType());
        assertEquals(mine, row(a, 1).getWord().trim());
        // A word scores its length; for example "eagle" scores 5.
        assertEquals(String.valueOf(mine.length()), a.scoreText.getText().toString());
        assertEquals(mine, spoken());
        // Waiting 2000 gives the computer time to answer with a word that starts with the player's
        // last letter.
        AppRun.idle(2000);
        assertEquals(3, a.rows.size());
        String his = row(a, 2).getWord().trim();
        assertEquals(0, row(a, 2).getType());
        assertTrue(his.startsWith(mine.substring(mine.length() - 1)));
        letter = his.substring(his.length() - 1);
        assertEquals(letter, a.inputText.getText().toString());

        java.io.File clip = new java.io.File(a.getFilesDir(), "Zalrotro/sound/sound.mp3");
        // The clip is deleted first, so its presence afterwards shows that the miss sound was
        // played.
        clip.delete();
        type(a, "qzq\n");
        assertTrue(clip.exists()); // the miss clip was played
        assertEquals(a.getString(R.string.relay_toast_wrong), toast());
        assertEquals(1, a.lifeCounts[1]);
        // The life picture follows lifeCounts, so after the first miss it shows the second life
        // image.
        assertEquals(R.drawable.n_img_common_life_02, shadowOf(((android.widget.ImageView) a.findViewById(R.id.g_iv_keyboard_out_count)).getDrawable()).getCreatedFromResId());
        type(a, "qzq\n");
        assertEquals(2, a.lifeCounts[1]);
        type(a, "qzq\n");
        // The third miss ends the game; result 2 here, and Restart brings a new round with one
        // opening word and the lives reset.
        Intent popup = ranking(a, R.id.ib_restart);
        assertEquals(2, popup.getIntExtra("extras_game_result", -1));
        assertEquals(1, a.rows.size());
        assertTrue(row(a, 0).getWord().trim().length() > 1);
        assertEquals(0, a.lifeCounts[1]);
        // the computer finds no word
        java.io.File idx = new java.io.File(a.getFilesDir(), "Zalrotro/wordDir/vocaidx.dat");
        byte[] none = new byte[(int) idx.length()];
        // Every byte of the index is overwritten with the same value, keeping the file's length;
        // per the test, the computer then finds no word.
        java.util.Arrays.fill(none, (byte) '8');
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(idx)) {
            out.write(none);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        letter = a.lastChar;
        // The player's word is still accepted, the computer fails to answer, and the ranking popup
        // with Finish closes the game.
        type(a, wordFor(a, letter).substring(1) + "\n");
        AppRun.idle(2000);
        ranking(a, R.id.ib_finish);
        assertTrue(a.isFinishing());
    }

    @Test
    public void passCostsTenPointsAndALifeAndTheComputerPlaysTheSameLetter() {
        startApp();
        Relay_Activity a = open();
        String letter = a.lastChar;
        a.findViewById(R.id.g_ib_keyboard_key_pass).performClick();
        // Against the computer a pass costs 10 points (0 − 10 = −10) and one life.
        assertEquals(-10, a.multiScores[1]);
        assertEquals(1, a.lifeCounts[1]);
        AppRun.idle(2000);
        assertEquals(2, a.rows.size());
        assertEquals(0, row(a, 1).getType());
        // After a pass the computer answers with a word starting with the same letter the player
        // was given.
        assertTrue(row(a, 1).getWord().trim().startsWith(letter));
        assertEquals("-10", a.scoreText.getText().toString());
    }

    @Test
    public void theTimerRuns31SecondsPulsesTheHintAt20AndCostsALife() {
        startApp();
        Relay_Activity a = open();
        type(a, wordFor(a, a.lastChar).substring(1) + "\n");
        // Waits 2000 so the computer has answered and the time bar has started.
        AppRun.idle(2000); // the computer answers at 1.5 s and the bar starts
        android.widget.ProgressBar bar = a.findViewById(R.id.g_pb_keyboard_limited_time);
        android.view.View hint = a.findViewById(R.id.g_ib_keyboard_key_hint);
        AppRun.idle(18000);
        // The bar counts seconds; at 19 the hint button has no animation yet, and at 20 it starts
        // pulsing.
        assertEquals(19, bar.getProgress());
        assertEquals(null, hint.getAnimation());
        AppRun.idle(1000);
        assertEquals(20, bar.getProgress());
        assertNotEquals(null, hint.getAnimation());
        assertEquals(0, a.lifeCounts[1]);
        // 18000 + 1000 + 12000 puts the bar past 31 seconds, and running out of time costs one
        // life.
        AppRun.idle(12000);
        assertEquals(1, a.lifeCounts[1]);
    }

    static int lockedLetters(Relay_Activity a) {
        int n = 0;
        // A letter key counts as locked when its button is disabled.
        for (int id : a.keyIds) if (!a.findViewById(id).isEnabled()) n++;
        return n;
    }

    @Test
    public void levelsLockKeysAndTheTopLevelEndsTheGame() {
        startApp();
        com.zalrotro.korea.prefs.AppPrefs.setRelayGameLevel(3);
        Relay_Activity a = open();
        // At level 3, three letter keys are locked.
        assertEquals(3, lockedLetters(a));
        a.finish();
        com.zalrotro.korea.prefs.AppPrefs.setRelayGameLevel(19);
        // Combined with level 19, this setting leaves all letter keys unlocked.
        com.zalrotro.korea.prefs.AppPrefs.setStudyShowTime(1); // the keyboard-letters setting
        a = open();
        assertEquals(0, lockedLetters(a));
        int points = com.zalrotro.korea.prefs.RelayPrefs.getRelayPoint();
        // Nine words at the top level keep the game running, with the computer answering each one.
        for (int i = 0; i < 9; i++) {
            type(a, wordFor(a, a.lastChar).substring(1) + "\n");
            AppRun.idle(2000);
            assertEquals(0, row(a, a.rows.size() - 1).getType());
        }
        assertEquals(0, a.inputLocked); // the game goes on
        // The tenth word makes the computer lose, which adds 10 relay points and gives result 2 on
        // Finish.
        type(a, wordFor(a, a.lastChar).substring(1) + "\n");
        assertEquals(a.getString(R.string.comlose), toast());
        assertEquals(points + 10, com.zalrotro.korea.prefs.RelayPrefs.getRelayPoint());
        assertEquals(2, ranking(a, R.id.ib_finish).getIntExtra("extras_game_result", -1));
    }

    @Test
    public void twoPlayersOnOneDeviceAlternate() {
        startApp();
        // With this setting there is no computer opening word, so the input starts empty and two
        // players take turns.
        com.zalrotro.korea.prefs.AppPrefs.setAutoStart(true); // the game-partner setting
        com.zalrotro.korea.prefs.AppPrefs.setMainEffect(1085);
        Relay_Activity a = open();
        assertEquals(0, a.rows.size());
        assertEquals("", a.inputText.getText().toString());
        type(a, "eagle\n");
        assertEquals(1, a.rows.size());
        // Player 0's score shows in otherScoreText and player 1's in scoreText.
        assertEquals("5", a.otherScoreText.getText().toString());
        assertEquals(1, a.currentPlayer);
        // With "e" prefilled, typing "agle" gives "eagle" again and the duplicate toast.
        type(a, "agle\n");
        assertEquals(a.getString(R.string.relay_toast_duplicate), toast());
        type(a, "qzq\n");
        // Lives are counted per player; only player 1's miss is recorded.
        assertEquals(1, a.lifeCounts[1]);
        assertEquals(0, a.lifeCounts[0]);
        // "gg" after the prefilled "e" makes "egg", worth 3.
        type(a, "gg\n");
        assertEquals(2, a.rows.size());
        assertEquals(1, row(a, 1).getType());
        assertEquals("3", a.scoreText.getText().toString());
        assertEquals(0, a.currentPlayer);
        a.findViewById(R.id.g_ib_keyboard_key_pass).performClick();
        // A pass costs 10 here too: player 0's 5 − 10 = −5.
        assertEquals("-5", a.otherScoreText.getText().toString());
        assertEquals(1, a.lifeCounts[0]);
        assertEquals(1, a.currentPlayer);
        // Two more misses bring player 1 to three lives lost and end the game; the main effect
        // value stays at 1085 because no progress is recorded.
        type(a, "qzq\nqzq\n");
        popup(a); // the game ended; the player's own progress stays
        assertEquals(1085, com.zalrotro.korea.prefs.AppPrefs.getMainEffect());
    }

    /** The text of the hint popup the game opened last. */
    static String hintPopup(Relay_Activity a) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Hint popups are started with request code 11.
        assertEquals(11, started.requestCode);
        Exit_Activity e = Robolectric.buildActivity(Exit_Activity.class, started.intent).setup().get();
        return ((android.widget.TextView) e.findViewById(R.id.tv_hint_msg)).getText().toString();
    }

    @Test
    public void hintCostsAPointAndShowsAUsableWord() {
        startApp();
        Relay_Activity a = open();
        type(a, wordFor(a, a.lastChar).substring(1) + "\n");
        AppRun.idle(2000);
        int points = com.zalrotro.korea.prefs.RelayPrefs.getRelayPoint();
        // Each hint costs one relay point until the points run out, and every hint is an unused
        // dictionary word starting with the current letter.
        for (int i = 1; i <= points; i++) {
            a.findViewById(R.id.g_ib_keyboard_key_hint).performClick();
            AppRun.idle(500);
            String hint = hintPopup(a);
            assertTrue(hint, hint.startsWith(a.lastChar) && !rowsHold(a, hint));
            assertTrue(WordDictionaryUtils.findWordIndex(hint) > 0);
            assertEquals(points - i, com.zalrotro.korea.prefs.RelayPrefs.getRelayPoint());
        }
        a.findViewById(R.id.g_ib_keyboard_key_hint).performClick();
        // With no points left, the popup shows the used-up-hints message instead of a word.
        assertEquals(a.getString(R.string.useuphint), hintPopup(a));
        a.finish();
        com.zalrotro.korea.prefs.RelayPrefs.setPremiumUser(true);
        a = open();
        type(a, wordFor(a, a.lastChar).substring(1) + "\n");
        AppRun.idle(2000);
        // A premium user gets a hint at zero points without being charged, and hintCount drops to
        // 9.
        a.findViewById(R.id.g_ib_keyboard_key_hint).performClick();
        AppRun.idle(500);
        assertTrue(hintPopup(a).startsWith(a.lastChar));
        assertEquals(0, com.zalrotro.korea.prefs.RelayPrefs.getRelayPoint());
        assertEquals(9, a.hintCount);
    }

    /** Taps the mic, checks the recognizer was asked, and returns its answer to the game. */
    static void speak(Relay_Activity a, int code, String... results) {
        a.findViewById(R.id.g_ib_title_option).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // The mic image switches to the on state while recognition is pending.
        assertEquals(R.drawable.mike_on, shadowOf(a.micImage.getDrawable()).getCreatedFromResId());
        Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new java.util.ArrayList<>(java.util.Arrays.asList(results)));
        shadowOf(a).receiveResult(asked.intent, code, answer);
    }

    @Test
    public void voiceInputFiltersTheResults() {
        startApp();
        Relay_Activity a = open();
        String letter = a.lastChar;
        java.util.List<String> ok = words(a, letter);
        String other = wordFor(a, letter.equals("e") ? "a" : "e");
        // Results that do not start with the letter, contain a hyphen or space, are not words, or
        // are too short are rejected; valid words are kept in order.
        speak(a, Activity.RESULT_OK, letter + "qzq", other, letter + "-" + ok.get(0), ok.get(0) + " x",
                ok.get(0), letter + "zq", ok.get(1), "q", "qq", "qqq", ok.get(2));
        assertEquals(ok.get(0), a.inputText.getText().toString());
        android.view.View multi = a.findViewById(R.id.g_ib_multivoice);
        assertEquals(android.view.View.VISIBLE, multi.getVisibility());
        // The multi-result button cycles through the kept words, and a second click wraps back to
        // the first, so ok.get(2) is not among the choices.
        multi.performClick();
        assertEquals(ok.get(1), a.inputText.getText().toString());
        multi.performClick();
        assertEquals(ok.get(0), a.currentInput);
        // When no result passes the filter, the tell toast is shown.
        speak(a, Activity.RESULT_OK, other, letter + "qzq");
        assertEquals(a.getString(R.string.tell), toast());
        speak(a, RecognizerIntent.RESULT_SERVER_ERROR);
        // This recognizer error code is shown as entry 3 of the error list, and the mic image
        // switches back to off.
        assertEquals(a.getResources().getStringArray(R.array.stt_errorlist)[3], toast());
        assertEquals(R.drawable.mike_off, shadowOf(a.micImage.getDrawable()).getCreatedFromResId());
    }

    static int background(Relay_Activity a) {
        return shadowOf(a.findViewById(R.id.back_image).getBackground()).getCreatedFromResId();
    }

    @Test
    public void keyboardListHomeAndBack() {
        startApp();
        Relay_Activity a = open();
        String letter = a.lastChar;
        // "<" deletes one character, so "ab- c<" leaves the letter followed by "ab- ".
        type(a, "ab- c<");
        assertEquals(letter + "ab- ", a.inputText.getText().toString());
        // Six deletes remove the four typed characters, and the prefilled first letter cannot be
        // deleted.
        type(a, "<<<<<<");
        assertEquals(letter, a.inputText.getText().toString());
        type(a, "zz");
        // Clicking the input text clears it back to the given letter.
        a.inputText.performClick();
        assertEquals(letter, a.inputText.getText().toString());
        // Tapping a row speaks that row's word.
        a.relayList.performItemClick(null, 0, 0);
        assertEquals(row(a, 0).getWord(), spoken());
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // A Back key-down is enough to leave before any word is played.
        assertTrue(a.isFinishing()); // no game begun yet: Back leaves at once

        a = open();
        type(a, wordFor(a, a.lastChar).substring(1));
        // The input area's own Enter button submits just like the keyboard's Enter key.
        a.findViewById(R.id.g_ib_input_key_enter).performClick();
        assertEquals(2, a.rows.size());
        a.relayList.performItemClick(null, 1, 1);
        // Tapping the player's row speaks more than the word itself, while still including it.
        assertTrue(spoken().contains(row(a, 1).getWord().trim()) && spoken().length() > row(a, 1).getWord().length());
        assertEquals(R.drawable.back1, background(a));
        for (int i = 1; i <= 5; i++) {
            a.findViewById(R.id.g_ib_title_home).performClick();
            // Home cycles through five backgrounds, starting from back1, and saves the index i % 5
            // as the background color.
            assertEquals(a.backgroundRes[i % 5], background(a));
            assertEquals(i % 5, com.zalrotro.korea.prefs.AppPrefs.getBackColor());
        }
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // Once a game has begun, Back needs both down and up and then opens the exit dialog of
        // type 2; OK there finishes the activity.
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(!a.isFinishing());
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, asked.intent.getIntExtra("extras_dialog_type", -1));
        Exit_Activity e = Robolectric.buildActivity(Exit_Activity.class, asked.intent).setup().get();
        e.findViewById(R.id.ib_ok).performClick();
        shadowOf(a).receiveResult(asked.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        assertTrue(a.isFinishing());
    }

    static byte[] file(Relay_Activity a, String name) {
        try {
            return java.nio.file.Files.readAllBytes(new java.io.File(a.getFilesDir(), "Zalrotro/wordDir/" + name).toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void wordsPointsGradeAndRankingAreKept() {
        startApp();
        com.zalrotro.korea.prefs.AppPrefs.setMainEffect(995);
        Relay_Activity a = open();
        String mine = wordFor(a, a.lastChar);
        type(a, mine.substring(1) + "\n");
        AppRun.idle(2000);
        type(a, "qzq\nqzq\nqzq\n");
        // Going from 995 to 1005 main effect points crosses a grade, so level_list[1] is both
        // shown in a toast and spoken.
        String grade = "Congratulations on your " + a.getResources().getStringArray(R.array.level_list)[1] + " grade up !";
        assertEquals(grade, toast());
        assertEquals(grade, spoken());
        assertEquals(1005, com.zalrotro.korea.prefs.AppPrefs.getMainEffect());
        byte[] used = file(a, "bookmark.idx");
        // bookmark.idx holds one byte per word at index − 1; the player's words get 8, while the
        // computer's opening word does not.
        assertEquals(8, used[WordDictionaryUtils.findWordIndex(mine) - 1]);
        assertNotEquals(8, used[WordDictionaryUtils.findWordIndex(row(a, 0).getWord().trim()) - 1]);
        String scores = new String(file(a, "score.dat"), java.nio.charset.StandardCharsets.ISO_8859_1);
        // 90 characters hold five entries of 18: a 12-character name padded with spaces, then a
        // 6-digit score.
        assertEquals(90, scores.length());
        // The stored score is 100000 + word length, so a 5-letter word is kept as "100005".
        assertTrue(scores, scores.contains("Marino      " + (100000 + mine.length())));
        for (int i = 1; i < 5; i++) {
            // Checks that each entry's score is no higher than the one before it, so the table
            // stays sorted from highest to lowest.
            assertTrue(scores, scores.substring(i * 18 + 12, i * 18 + 18).compareTo(scores.substring(i * 18 - 6, i * 18)) <= 0);
        }
        ranking(a, R.id.ib_restart);
        java.util.List<String> fresh = words(a, a.lastChar);
        // The first game's word is removed from the list, so the second game plays a word new to
        // the player and earns another 10 main effect points.
        fresh.remove(mine); // a word new to the player
        mine = fresh.get(0);
        type(a, mine.substring(1) + "\n");
        AppRun.idle(2000);
        type(a, "qzq\nqzq\nqzq\n");
        assertEquals(1015, com.zalrotro.korea.prefs.AppPrefs.getMainEffect());
        assertEquals(8, file(a, "bookmark.idx")[WordDictionaryUtils.findWordIndex(mine) - 1]);
        // With relay points at 0, Restart closes the game without starting a new round, and the
        // row count stays the same.
        com.zalrotro.korea.prefs.RelayPrefs.setRelayPoint(0);
        int rows = a.rows.size();
        ranking(a, R.id.ib_restart);
        assertTrue(a.isFinishing());
        assertEquals(rows, a.rows.size()); // no new round behind the closing screen
    }
}
