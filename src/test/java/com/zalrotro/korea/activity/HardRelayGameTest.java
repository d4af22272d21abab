/*
 * Plays the hard relay (word style 2) on one device against RelayHard_Activity's own state. The
 * static helpers type on the on-screen keyboard, read the rows and inputs, and collect started
 * screens. They also choose words from the app's word file; the Bluetooth tests reuse them. pick()
 * scans that file so tests can steer the computer toward having many or few answers. With that,
 * tests trace scoring, lives, the turn timer, hints, the ranking screen, and the bookmark, grade
 * and score files a finished game writes.
 */
package com.zalrotro.korea.activity;

import static com.zalrotro.korea.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalrotro.korea.AppRun;
import com.zalrotro.korea.ZalrotroApplication;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.AppPrefs;
import com.zalrotro.korea.prefs.RelayPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Hard relay (word style 2) played on one device: against the computer and two players. */
@RunWith(RobolectricTestRunner.class)
public class HardRelayGameTest {

    /** Opens the hard relay from the start screen's relay button; partner true = two players. */
    static RelayHard_Activity open(boolean partner, int level, int points, int gradePoints) {
        // Fresh preferences for each open. The relay settings below are written after startApp()
        // and before the relay button is clicked, so the game reads them when it starts.
        AppRun.freshPrefs();
        AppPrefs.setNumberWord(2);
        PackageInfo tts = new PackageInfo();
        tts.packageName = "com.google.android.tts";
        // A speech engine package is registered before startup; spoken() later reads the text
        // passed to the app's TTS through its shadow.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tts);
        Start_Activity start = AppRun.startApp();
        AppPrefs.setAutoStart(partner);
        AppPrefs.setRelayGameLevel(level);
        AppPrefs.setMainEffect(gradePoints);
        RelayPrefs.setRelayPoint(points);
        start.findViewById(R.id.ib_main_relay).performClick();
        return AppRun.follow(start, RelayHard_Activity.class).get();
    }

    static void key(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(RelayHard_Activity a, String s) {
        // Maps each character to keyboardKeyIds[c - 'a'], so only lowercase a–z can be typed; any
        // other character indexes outside the key range.
        for (char c : s.toCharArray()) key(a, a.keyboardKeyIds[c - 'a']);
    }

    /** Types the rest of the word after the prefix already shown, and enters it. */
    static void play(RelayHard_Activity a, String w) {
        // The word must start with the current inputWord; only the remaining letters are typed.
        // For example, with "ba" already shown, play(a, "banana") types "nana" and presses Enter.
        type(a, w.substring(a.inputWord.length()));
        key(a, R.id.g_ib_keyboard_key_enter);
    }

    static String input(RelayHard_Activity a) {
        return a.inputText.getText().toString();
    }


    static String spoken() {
        return shadowOf(ZalrotroApplication.getTts()).getLastSpokenText();
    }

    static RelayHardItem row(RelayHard_Activity a, int i) {
        // Negative indexes count from the end: -1 is the last row and -2 the one before it.
        return (RelayHardItem) a.rowItems.get(i < 0 ? a.rowItems.size() + i : i);
    }

    static List<String> used(RelayHard_Activity a) {
        List<String> u = new ArrayList<>();
        for (Object o : a.rowItems) u.add(((RelayHardItem) o).getWord().trim());
        return u;
    }

    /** The app's own words (Search's alphabetical file). */
    static List<String> dict(Activity a) throws Exception {
        byte[] d = Files.readAllBytes(new File(a.getFilesDir(), "Zalrotro/wordDir/vocssort.dat").toPath());
        List<String> w = new ArrayList<>();
        // The file holds fixed 22-byte records, decoded as ISO-8859-1 and trimmed. A trailing
        // partial record is skipped, and entries of two characters or fewer are dropped.
        for (int n = 0; n + 22 <= d.length; n += 22) {
            String s = new String(d, n, 22, "ISO-8859-1").trim();
            if (s.length() > 2) w.add(s);
        }
        return w;
    }

    /**
     * An unused word for the prefix: the one that leaves the computer the most (or fewest) answers
     * on its last two letters; null when there is none.
     */
    static String pick(RelayHard_Activity a, boolean most) throws Exception {
        List<String> dict = dict(a);
        List<String> blocked = Arrays.asList(a.getResources().getStringArray(R.array.morepost_list));
        String best = null;
        int bestCount = 0;
        for (String w : dict) {
            // Only unused words on the current prefix are candidates. used() is rebuilt for every
            // check, so words played during this game are excluded.
            if (!w.startsWith(a.wordPrefix) || used(a).contains(w)) continue;
            String tail = w.substring(w.length() - 2);
            // A tail matching the pattern starts counting at 0. Any other tail gets -1 and is
            // never counted, so it ranks below every counted word.
            int n = tail.matches(".*[aeiou].*|[dlpt]y|.*(st|sh|sp|th|ch|sc|sy|sk).*") ? 0 : -1;
            for (String c : dict) {
                // Counts other unused words starting with the tail, leaving out those whose own
                // last two letters appear in morepost_list.
                if (n >= 0 && c.startsWith(tail) && !c.equals(w) && !used(a).contains(c)
                        && !blocked.contains(c.substring(c.length() - 2))) n++;
            }
            // A -1 word is kept only as the first candidate, and any counted word replaces it.
            // Among counted words the comparison is strict, so ties keep the earlier word. For
            // example, counts -1, 3, 5 end on the word with 5 when most is true, and counts -1, 3,
            // 0 end on the 0 when most is false.
            if (best == null || (n >= 0 && (bestCount < 0 || (most ? n > bestCount : n < bestCount)))) {
                best = w;
                bestCount = n;
            }
        }
        return best;
    }

    /** The last start of the given screen since the last look, as its intent. */
    static Intent started(Activity a, Class<?> type) {
        Intent last = null;
        // Drains every pending start and keeps the last one whose component class matches. Starts
        // of other screens are discarded too, so a later call no longer sees them.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) last = i;
        }
        return last;
    }

    static void wrong(RelayHard_Activity a) {
        // "qqq" after the prefix is expected to be rejected as a word outside the dictionary,
        // costing one life.
        type(a, "qqq");
        key(a, R.id.g_ib_keyboard_key_enter);
    }

    @Test
    public void computerGameChecksListsScoresSpeaksAndThreeLivesEndInTheRanking() throws Exception {
        RelayHard_Activity a = open(false, 0, 0, 0);
        RelayHardItem opening = row(a, 0);
        assertEquals(0, opening.getType());
        String prefix = a.wordPrefix;
        assertEquals(2, prefix.length());
        assertEquals(prefix, input(a));
        // letters, back (never below the prefix) and dash build the word
        type(a, "ab");
        key(a, R.id.g_ib_keyboard_key_bar);
        assertEquals(prefix + "ab-", input(a));
        // Four backs against the three added characters "ab-" show the input stops at the prefix.
        for (int i = 0; i < 4; i++) key(a, R.id.g_ib_keyboard_key_back);
        assertEquals(prefix, input(a));
        String w = pick(a, true);
        play(a, w);
        RelayHardItem mine = row(a, -1);
        assertEquals(1, mine.getType());
        assertEquals(w, mine.getWord().trim());
        assertTrue(mine.getMeaning().trim().length() > 0);
        // A played word scores its length. The opening word counts for the computer, so the other
        // score is the opening word's length plus the computer's answer.
        assertEquals(String.valueOf(w.length()), a.myScoreText.getText().toString());
        assertEquals(w, spoken());
        // the computer answers after its wait with a word on the new prefix
        String next = a.wordPrefix;
        AppRun.idle(2000);
        assertEquals(3, a.rowItems.size());
        String his = row(a, -1).getWord().trim();
        assertEquals(0, row(a, -1).getType());
        assertTrue(his + " on " + next, his.startsWith(next));
        assertEquals(his, spoken());
        assertEquals(String.valueOf(opening.getWord().trim().length() + his.length()), a.otherScoreText.getText().toString());
        // a word outside the dictionary costs a life; the third ends in the ranking
        wrong(a);
        assertEquals(a.getString(R.string.relay_toast_wrong), toast());
        assertEquals(1, a.lifeStages[1]);
        assertEquals(a.wordPrefix, input(a));
        // A second wrong word does not end the game; the third does, and the ranking opens with
        // result 2 and this player's score.
        wrong(a);
        assertNull(started(a, Ranking_Activity.class));
        wrong(a);
        Intent ranking = started(a, Ranking_Activity.class);
        assertEquals(Ranking_Activity.class.getName(), ranking.getComponent().getClassName());
        assertEquals(2, ranking.getIntExtra("extras_game_result", -1));
        assertEquals(String.valueOf(w.length()), ranking.getStringExtra("extras_game_myscore"));
        // restart: a new opening word, scores and lives cleared
        shadowOf(a).receiveResult(ranking, Activity.RESULT_OK, new Intent());
        assertEquals(1, a.rowItems.size());
        assertTrue(row(a, 0).getWord().trim().length() > 2);
        assertEquals("0", a.myScoreText.getText().toString());
        assertEquals(0, a.lifeStages[1]);
        // a pass the computer cannot answer ends the game; the next game takes letters again
        File idx = new File(a.getFilesDir(), "Zalrotro/wordDir/vocaidx.dat");
        byte[] kept = Files.readAllBytes(idx.toPath());
        byte[] none = kept.clone();
        Arrays.fill(none, (byte) '8');
        Files.write(idx.toPath(), none);
        key(a, R.id.g_ib_keyboard_key_pass);
        AppRun.idle(2000);
        ranking = started(a, Ranking_Activity.class);
        Files.write(idx.toPath(), kept);
        shadowOf(a).receiveResult(ranking, Activity.RESULT_OK, new Intent());
        assertTrue(a.findViewById(R.id.g_ib_keyboard_key_pass).isEnabled());
        type(a, "ab");
        assertTrue(input(a).endsWith("ab"));
        // the game after a failed connection opens with a real word too
        a.messageHandler.sendEmptyMessage(5);
        AppRun.idle(100);
        assertTrue(row(a, 0).getWord().trim().length() > 2);
        // Back before the first word quits at once
        back(a);
        assertTrue(a.isFinishing());
    }

    static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void computerWithoutAWordLosesAndTheRankingOpens() throws Exception {
        RelayHard_Activity a = open(false, 0, 0, 0);
        // Plays the word leaving the fewest answers, or passes when none is left, for up to 30
        // turns. A ranking that appears with no new row means the computer had no word.
        for (int turn = 0; turn < 30; turn++) {
            String best = pick(a, false);
            if (best == null) key(a, R.id.g_ib_keyboard_key_pass); else play(a, best);
            int rows = a.rowItems.size();
            AppRun.idle(2000);
            Intent ranking = started(a, Ranking_Activity.class);
            if (ranking != null && a.rowItems.size() == rows) {
                assertEquals(a.getString(R.string.comlose), toast());
                assertEquals(2, ranking.getIntExtra("extras_game_result", -1));
                // close ends the game
                shadowOf(a).receiveResult(ranking, Activity.RESULT_CANCELED, new Intent().putExtra("relay_finish", 0));
                assertTrue(a.isFinishing());
                return;
            }
        }
        throw new AssertionError("the computer always found a word");
    }

    @Test
    public void passCostsTenPointsAndALifeAndTheTurnTimerWarnsThenCostsALife() throws Exception {
        RelayHard_Activity a = open(false, 0, 0, 0);
        int rows = a.rowItems.size();
        int score = a.scores[1];
        String prefix = a.wordPrefix;
        key(a, R.id.g_ib_keyboard_key_pass);
        // The pass takes 10 from scores[1] and one life. It also shows "Waiting..." and disables
        // pass, so the second press changes nothing.
        assertEquals(score - 10, a.scores[1]);
        assertEquals(1, a.lifeStages[1]);
        assertEquals("Waiting...", input(a));
        assertFalse(a.findViewById(R.id.g_ib_keyboard_key_pass).isEnabled());
        key(a, R.id.g_ib_keyboard_key_pass);
        assertEquals(score - 10, a.scores[1]);
        // the computer answers the same prefix, and pass is open again
        AppRun.idle(2000);
        assertEquals(rows + 1, a.rowItems.size());
        assertTrue(row(a, -1).getWord().trim().startsWith(prefix));
        assertEquals(String.valueOf(score - 10), a.myScoreText.getText().toString());
        assertTrue(a.findViewById(R.id.g_ib_keyboard_key_pass).isEnabled());
        // 30 s turn: the warning at 20 s, a life lost at 30 s and the turn goes on
        AppRun.idle(17700);
        assertEquals(19, a.elapsedTime);
        assertNull(a.findViewById(R.id.g_ib_keyboard_key_hint).getAnimation());
        AppRun.idle(1000);
        assertNotNull(a.findViewById(R.id.g_ib_keyboard_key_hint).getAnimation());
        assertEquals(1, a.lifeStages[1]);
        AppRun.idle(11000);
        assertEquals(2, a.lifeStages[1]);
        assertTrue(a.elapsedTime < 5);
        assertNull(started(a, Ranking_Activity.class));
        AppRun.idle(30000);
        assertNotNull(started(a, Ranking_Activity.class));
    }

    @Test
    public void tenWordsAtTheTopLevelWinTheGameAndTenPoints() {
        RelayHard_Activity a = open(true, 19, 0, 0);
        key(a, R.id.g_ib_keyboard_key_pass);
        play(a, "banana");
        key(a, R.id.g_ib_keyboard_key_pass);
        // At level 19 with two players, every word in this chain is accepted until the win toast
        // appears. The win adds 10 points, taking them from 0 to 10.
        String[] chain = ("name meat atom omit itch cheese sea east star area easy symbol olive vegetable lemon onion"
                + " only").split(" ");
        for (String w : chain) {
            assertNull(w, started(a, Ranking_Activity.class));
            play(a, w);
            assertEquals(w, row(a, -1).getWord().trim());
        }
        assertEquals(a.getString(R.string.comlose), toast());
        assertEquals(10, RelayPrefs.getRelayPoint());
        assertNotNull(started(a, Ranking_Activity.class));
    }

    @Test
    public void twoPlayersTakeTurnsWithTheirOwnScoresAndLives() {
        RelayHard_Activity a = open(true, 0, 0, 1085);
        assertEquals(0, a.currentPlayer);
        // Player 0's score is shown in otherScoreText and player 1's in myScoreText: "onion" gives
        // 5, then "only" gives 4.
        play(a, "onion");
        assertEquals("5", a.otherScoreText.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.g_iv_score_turn_my).getVisibility());
        assertEquals("on", input(a));
        // A repeated word shows the duplicate toast and adds no row.
        play(a, "onion");
        assertEquals(a.getString(R.string.relay_toast_duplicate), toast());
        assertEquals(1, a.rowItems.size());
        play(a, "only");
        assertEquals(1, row(a, -1).getType());
        assertEquals("4", a.myScoreText.getText().toString());
        assertEquals(0, a.currentPlayer);
        assertEquals(View.VISIBLE, a.findViewById(R.id.g_iv_score_turn_other).getVisibility());
        wrong(a);
        assertEquals(1, a.lifeStages[0]);
        assertEquals(0, a.lifeStages[1]);
        // A pass takes player 0 from 5 to -5 and costs a second life, and the turn passes to
        // player 1 ("lynx" brings that player to 4 + 4 = 8).
        key(a, R.id.g_ib_keyboard_key_pass);
        assertEquals("-5", a.otherScoreText.getText().toString());
        assertEquals(2, a.lifeStages[0]);
        assertEquals(1, a.currentPlayer);
        play(a, "lynx");
        assertEquals("8", a.myScoreText.getText().toString());
        wrong(a);
        assertNotNull(started(a, Ranking_Activity.class)); // the player's own progress stays
        // A two-player game leaves the stored progress value at 1085.
        assertEquals(1085, AppPrefs.getMainEffect());
    }

    @Test
    public void hintCostsAPointAndGivesAUsableWordOrTellsThereAreNoPoints() {
        RelayHard_Activity a = open(true, 0, 5, 0);
        // Before the first word, the hint only shows the start-game toast.
        key(a, R.id.g_ib_keyboard_key_hint);
        assertEquals(a.getString(R.string.startgame), toast());
        play(a, "banana");
        key(a, R.id.g_ib_keyboard_key_hint);
        AppRun.idle(500);
        // A hint takes one point (5 to 4) and opens dialog type 11 with a word on the prefix "na".
        // With no points left, the dialog shows the used-up message and a count of "0".
        Intent hint = started(a, Exit_Activity.class);
        assertEquals(11, hint.getIntExtra("extras_dialog_type", 0));
        String w = hint.getStringExtra("hint");
        assertTrue(w, w.equals("name") || w.equals("napkin"));
        assertEquals(4, RelayPrefs.getRelayPoint());
        assertEquals("4", ((TextView) a.findViewById(R.id.g_ib_title_hint)).getText().toString());
        play(a, w);
        assertEquals(w, row(a, -1).getWord().trim());
        RelayPrefs.setRelayPoint(0);
        key(a, R.id.g_ib_keyboard_key_hint);
        hint = started(a, Exit_Activity.class);
        assertEquals(a.getString(R.string.useuphint), hint.getStringExtra("hint"));
        assertEquals("0", hint.getStringExtra("hintnum"));
    }

    @Test
    public void inputTapRowTapHomeButtonAndBackDuringAGame() throws Exception {
        RelayHard_Activity a = open(false, 0, 0, 0);
        type(a, "abc");
        // Tapping the input resets both the shown text and inputWord to the prefix.
        a.inputText.performClick();
        assertEquals(a.wordPrefix, input(a));
        assertEquals(a.wordPrefix, a.inputWord);
        a.relayListView.performItemClick(null, 0, 0);
        assertEquals(row(a, 0).getWord().trim(), spoken());
        // Each home-button press moves to the next of five backgrounds, in this order.
        int[] images = {R.drawable.back1, R.drawable.back2, R.drawable.back3, R.drawable.back4, R.drawable.gradient0};
        for (int i = 0; i < 5; i++) {
            a.findViewById(R.id.g_ib_title_home).performClick();
            assertEquals(images[i], shadowOf(a.backgroundImage.getBackground()).getCreatedFromResId());
        }
        play(a, pick(a, true));
        // Back after a word has been played asks through exit dialog type 2 and finishes only
        // after RESULT_OK.
        back(a);
        Intent exit = started(a, Exit_Activity.class);
        assertEquals(2, exit.getIntExtra("extras_dialog_type", 0));
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(exit, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void progressGoesToBookmarkGradeAndTheTopFiveScores() throws Exception {
        RelayHard_Activity a = open(false, 0, 0, 995);
        List<String> mine = new ArrayList<>();
        // Plays until scores[1] reaches 4, letting the computer answer each time, then loses the
        // three lives.
        while (a.scores[1] < 4) {
            String w = pick(a, true);
            play(a, w);
            mine.add(w);
            AppRun.idle(2000);
        }
        for (int i = 0; i < 3; i++) wrong(a);
        Intent ranking = started(a, Ranking_Activity.class);
        assertNotNull(ranking);
        assertEquals("Congratulations on your " + a.getResources().getStringArray(R.array.level_list)[1] + " grade up !", toast());
        assertEquals(mine.size(), AppPrefs.getLastRun());
        // Each played word adds 10 to the stored progress; starting from 995, that is enough for
        // the grade-up toast naming grade 1 of level_list.
        assertEquals(995 + 10 * mine.size(), AppPrefs.getMainEffect());
        File dir = new File(a.getFilesDir(), "Zalrotro/wordDir");
        byte[] bookmark = Files.readAllBytes(new File(dir, "bookmark.idx").toPath());
        // Each played word's bookmark byte (at findWordIndex - 1) is 8, while the computer's
        // opening word is left unmarked.
        for (String w : mine) assertEquals(w, 8, bookmark[com.zalrotro.korea.utils.WordDictionaryUtils.findWordIndex(w) - 1]);
        assertFalse(bookmark[com.zalrotro.korea.utils.WordDictionaryUtils.findWordIndex(row(a, 0).getWord().trim()) - 1] == 8);
        String scores = new String(Files.readAllBytes(new File(dir, "score.dat").toPath()), "ISO-8859-1");
        // The score file holds the nickname padded to 12 characters followed by 100000 plus the
        // score. A score of 7, for example, is written as 100007.
        assertTrue(scores, scores.contains(String.format("%-12s%d", AppPrefs.getNickName(), 100000 + a.scores[1])));
        int rows = a.rowItems.size();
        // Closing the ranking with point_dialog finishes the game without starting another round,
        // so the row count is unchanged.
        shadowOf(a).receiveResult(ranking, Activity.RESULT_OK, new Intent().putExtra("point_dialog", true));
        assertTrue(a.isFinishing());
        assertEquals(rows, a.rowItems.size()); // no new round behind the closing screen
    }
}
