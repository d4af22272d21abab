/*
 * Robolectric tests drive the word-note screen from the start screen, waiting out its word loader
 * and then reading rows built straight from the list adapter. The first test marks two words of
 * book 0 as played in bookmark.idx. It then checks the total and played-word tabs and the meaning
 * toggle, and checks that tapping a word speaks it and flips its byte in mywordchk.idx. The second
 * test reports the premium item as owned, opens premium book 4 to test alphabetical sorting, then
 * opens book 9, whose words keep their stored order and refuse sorting. Static app state such as
 * the owned SKUs is reset in finally.
 */
package com.zalrotro.korea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrotro.korea.AppRun;
import com.zalrotro.korea.ZalrotroApplication;
import com.zalrotro.korea.billing.BillingHelper;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.AppPrefs;
import com.zalrotro.korea.utils.CopyProgressDialog;
import com.zalrotro.korea.utils.SpeechDoneCallback;
import com.zalrotro.korea.utils.TtsHelper;
import com.zalrotro.korea.utils.WordDictionaryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordNoteTest {

    /**
     * Passing null as the recycled view makes the adapter build a new row each call, so a row
     * fetched after a click reflects the list's current state.
     */
    static View row(WordNote_Activity note, int i) {
        ListView list = (ListView) note.findViewById(R.id.lv_word);
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads one byte of a word data file at offset; the file must be at least offset + 1 bytes
     * long, or readByte throws.
     */
    static byte fileByte(String name, int offset) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Zalrotro/wordDir/" + name), "rw")) {
            f.seek(offset);
            return f.readByte();
        }
    }

    /**
     * The study button opens the note screen; AppRun.follow returns the activity it started, and
     * settle waits for its word list.
     */
    static WordNote_Activity openNote(Start_Activity start) {
        start.findViewById(R.id.tb_settings_study).performClick();
        WordNote_Activity note = AppRun.follow(start, WordNote_Activity.class).get();
        settle(note);
        return note;
    }

    static void click(WordNote_Activity note, int id) {
        note.findViewById(id).performClick();
        settle(note);
    }

    /** Lets the word list load: the loader's end dismisses and drops the loading dialog. */
    static void settle(WordNote_Activity note) {
        // Always idles at least 3 rounds of 100 ms, then stops once loadingDialog is null, giving
        // up after 100 rounds (10 s) if it never clears.
        for (int i = 0; i < 100 && (i < 3 || note.loadingDialog != null); i++) {
            AppRun.idle(100);
        }
    }

    @Test
    public void wordNoteListsTheBookSwitchesTabsHidesMeaningsAndChecksTappedWords() throws Exception {
        // The package is installed in Robolectric's package manager before startApp, so it is
        // present from the app's first launch.
        PackageInfo tts = new PackageInfo();
        tts.packageName = "com.google.android.tts";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tts);
        Start_Activity start = AppRun.startApp();
        // Entries of book serve as word codes: bookmark.idx is written at code - 1, while
        // mywordchk.idx is read at the code itself.
        int[] book = WordDictionaryUtils.loadTotalIndex(0, false);
        // two of book 0's words were played in relay games (bookmark.idx: 8 at code - 1)
        try (RandomAccessFile f = new RandomAccessFile(new File(start.getFilesDir(), "Zalrotro/wordDir/bookmark.idx"), "rw")) {
            f.seek(book[1] - 1);
            f.write(8);
            f.seek(book[3] - 1);
            f.write(8);
        }
        WordNote_Activity note = openNote(start);
        ListView list = (ListView) note.findViewById(R.id.lv_word);

        // By now settle has let the loader finish, so its CopyProgressDialog is the latest dialog
        // and is no longer showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof CopyProgressDialog);
        assertFalse(loading.isShowing());
        // The dialog's layout is a container whose second child holds the message, expected to be
        // entry 2 of progress_messages.
        ViewGroup box = (ViewGroup) ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(note.getResources().getStringArray(R.array.progress_messages)[2], ((TextView) box.getChildAt(1)).getText().toString());
        assertEquals(44, note.wordList.size());
        View first = row(note, 0);
        assertEquals("1", text(first, R.id.number));
        assertEquals("absent", text(first, R.id.word));
        assertEquals("not present", text(first, R.id.explain));
        assertEquals(View.VISIBLE, first.findViewById(R.id.word_check).getVisibility());
        // Row i shows word book[i], as the tap on row 0 below proves; row 1 holds a word marked
        // played above and draws it in opaque grey.
        assertEquals(0xff808080, ((TextView) row(note, 1).findViewById(R.id.word)).getCurrentTextColor());
        // The counter reads 2 in both tabs while the list holds 44 and then 2 rows, so it follows
        // the two played words, not the list size.
        assertEquals("2", text(note.getWindow().getDecorView(), R.id.number_word));
        assertEquals(note.getResources().getStringArray(R.array.dic_explain)[0], text(note.getWindow().getDecorView(), R.id.g_iv_word_imagetext));
        // Book 0 shows level icon 00; the second test's book 9 shows icon 09.
        assertEquals(R.drawable.n_img_common_level_icn00, shadowOf(note.findViewById(R.id.iv_title_level_img).getBackground()).getCreatedFromResId());

        click(note, R.id.tb_settings_wordlist_check);
        // BookRankingGuideTest.tabColor tells the tabs apart: the selected tab's colour differs
        // from the other's.
        assertNotEquals(BookRankingGuideTest.tabColor(note, R.id.tb_settings_wordlist_check), BookRankingGuideTest.tabColor(note, R.id.tb_settings_wordlist_total));
        assertEquals(2, note.wordList.size());
        assertEquals("age", text(row(note, 0), R.id.word));
        assertEquals("apron", text(row(note, 1), R.id.word));
        // In the played tab the check box is hidden, and the tap on apron below leaves its
        // mywordchk.idx byte at 0.
        assertEquals(View.GONE, row(note, 0).findViewById(R.id.word_check).getVisibility());
        assertEquals("2", text(note.getWindow().getDecorView(), R.id.number_word));
        list.performItemClick(row(note, 1), 1, 1);
        assertEquals("Wear an apron when you cook.", text(note.getWindow().getDecorView(), R.id.g_iv_word_imagetext));
        assertEquals(0, fileByte("mywordchk.idx", book[3]));
        click(note, R.id.tb_settings_wordlist_total);
        assertEquals(44, note.wordList.size());

        // Each press of the clear button toggles the meaning column, INVISIBLE then VISIBLE again;
        // row 5 is rebuilt after each press.
        click(note, R.id.g_ib_clear);
        assertEquals(View.INVISIBLE, row(note, 5).findViewById(R.id.explain).getVisibility());
        click(note, R.id.g_ib_clear);
        assertEquals(View.VISIBLE, row(note, 5).findViewById(R.id.explain).getVisibility());

        // The speech's done notification reaches TtsHelper's callback
        List<String> done = new ArrayList<>();
        // The private static callback is swapped by reflection for the list's add method, so the
        // done notification is recorded.
        Field callback = TtsHelper.class.getDeclaredField("callback");
        callback.setAccessible(true);
        callback.set(null, (SpeechDoneCallback) done::add);
        list.performItemClick(row(note, 0), 0, 0);
        assertEquals("absent", shadowOf(ZalrotroApplication.getTts()).getLastSpokenText());
        // Idling lets the done notification arrive; the callback is reset before asserting so it
        // is cleared even if the assertion fails.
        AppRun.idle(100);
        callback.set(null, null);
        assertEquals(Arrays.asList("absent"), done);
        assertEquals("Tom was absent from class today.", text(note.getWindow().getDecorView(), R.id.g_iv_word_imagetext));
        assertTrue(((CheckBox) row(note, 0).findViewById(R.id.word_check)).isChecked());
        assertEquals(1, fileByte("mywordchk.idx", book[0]));
        // A second tap on the same word unchecks it and writes 0 back at the same offset.
        list.performItemClick(row(note, 0), 0, 0);
        assertFalse(((CheckBox) row(note, 0).findViewById(R.id.word_check)).isChecked());
        assertEquals(0, fileByte("mywordchk.idx", book[0]));
    }
    /**
     * Opens the dictionary selector through the exit button, taps row book and confirms; it does
     * not wait for any loader.
     */
    static void chooseBook(Start_Activity start, int book) {
        start.findViewById(R.id.ib_main_exit).performClick();
        Select_Dictionary_Activity books = AppRun.follow(start, Select_Dictionary_Activity.class).get();
        ListView list = (ListView) books.findViewById(R.id.lv_dicionary);
        list.performItemClick(list.getAdapter().getView(book, null, list), book, book);
        books.findViewById(R.id.ib_ok).performClick();
    }

    @Test
    public void premiumBooksSortAlphabeticallyAndMyWordsListTheCheckedWords() {
        // The inventory query now reports "premium" owned; the list is static, so finally clears
        // it for later tests.
        BillingHelper.setTestOwned("premium");
        try {
            chooseBook(AppRun.startApp(), 4);
            // the next start of the start screen opens the premium books
            ActivityController<Start_Activity> again = Robolectric.buildActivity(Start_Activity.class).setup();
            WordNote_Activity note = openNote(again.get());
            // Before sorting, book 4's 133 words start with ambulance; the sort button reorders
            // them alphabetically and saves the choice in AppPrefs.
            assertEquals(133, note.wordList.size());
            assertEquals("ambulance", note.wordList.get(0).getWord());
            click(note, R.id.g_tb_sort);
            assertTrue(AppPrefs.isRelaySortData());
            assertEquals(R.drawable.n_sort_on, shadowOf(note.findViewById(R.id.g_tb_sort).getBackground()).getCreatedFromResId());
            assertEquals("actor", note.wordList.get(0).getWord());
            assertEquals("add", note.wordList.get(1).getWord());

            chooseBook(again.get(), 9);
            // The choice is made on the same start screen, then a pause and resume comes before
            // the note screen is reopened.
            again.pause().resume();
            note = openNote(again.get());
            StringBuilder words = new StringBuilder();
            for (int i = 0; i < note.wordList.size(); i++) {
                words.append(note.wordList.get(i).getWord()).append(' ');
            }
            // Book 9 keeps its stored order, not alphabetical; the trailing space comes from the
            // loop appending one after every word.
            assertEquals("ocean water dog friend moon happy yellow lemon school tiger island apple cat bird river ", words.toString());
            assertEquals(View.INVISIBLE, note.findViewById(R.id.g_tb_sort).getVisibility());
            // The sort button is invisible yet still takes the click: it only shows a toast and
            // leaves the saved sort choice true.
            click(note, R.id.g_tb_sort);
            assertEquals("My words cannot sort !", ShadowToast.getTextOfLatestToast());
            assertTrue(AppPrefs.isRelaySortData());
            assertEquals(R.drawable.n_img_common_level_icn09, shadowOf(note.findViewById(R.id.iv_title_level_img).getBackground()).getCreatedFromResId());
        } finally {
            BillingHelper.setTestOwned();
        }
    }
}
