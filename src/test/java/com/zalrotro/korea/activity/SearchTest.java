/*
 * Robolectric tests that drive the search screen the way a user would: open() launches the app
 * through AppRun, sets the relay points, taps the start screen's search button and returns the
 * search screen that the tap started. The helpers turn characters into clicks on the on-screen
 * keyboard and read back the three-word strip, the last text given to the shadow speech engine and
 * the resource names of drawables. The tests cover exact lookup, the list modes that cost a point,
 * paging the strip, speech, the bookmark index file, voice results and wiping the drawing pad.
 * Points saved in RelayPrefs, ShadowToast and files under the app's files dir carry state from one
 * step to the next.
 */
package com.zalrotro.korea.activity;

import static com.zalrotro.korea.AppRun.text;
import static com.zalrotro.korea.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrotro.korea.AppRun;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.RelayPrefs;
import com.zalrotro.korea.wordlist.WordItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

/** Search screen, driven from the start screen's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Start screen launched by the most recent open() call.
     */
    private Start_Activity start;

    /** Starts the app (with the TTS engine installed when asked), gives points, taps search. */
    private Search_Activity open(int points, boolean tts) {
        // The engine package is installed before startApp, so it is already present when the app
        // starts; spoken() only returns text when a speech instance was created.
        if (tts) {
            PackageInfo engine = new PackageInfo();
            engine.packageName = "com.google.android.tts";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(engine);
        }
        start = AppRun.startApp();
        // Drains every intent the start screen has started so far, so only what the search click
        // starts is left queued.
        while (shadowOf(start).getNextStartedActivity() != null) {
            // the start screen's own popups
        }
        // The points are saved and then onResume runs so the start screen reads them; with the
        // default points the search button refuses with the pointlack toast (see
        // SplashAndStartTest).
        RelayPrefs.setRelayPoint(points);
        start.onResume();
        start.findViewById(R.id.g_dic_search).performClick();
        return AppRun.follow(start, Search_Activity.class).get();
    }

    private static void type(Search_Activity s, String keys) {
        for (char c : keys.toCharArray()) {
            // Space, '-', '<' (back), '#' (clear) and '\n' (enter) have their own keys; any other
            // char is used as an index c - 'a' into keyboardKeyIds, so only lowercase a to z are
            // valid (for example 'd' gives index 3).
            int id = c == ' ' ? R.id.g_ib_keyboard_key_space : c == '-' ? R.id.g_ib_keyboard_key_bar
                    : c == '<' ? R.id.g_ib_keyboard_key_back : c == '#' ? R.id.g_ib_keyboard_key_clear
                    : c == '\n' ? R.id.g_ib_keyboard_key_enter : s.keyboardKeyIds[c - 'a'];
            s.findViewById(id).performClick();
        }
    }


    /**
     * Joins the three strip words with '|', for example "doctor|dog|door".
     */
    private static String strip(Search_Activity s) {
        return text(s, R.id.g_tv_prev_word_0) + "|" + text(s, R.id.g_tv_prev_word_1) + "|"
                + text(s, R.id.g_tv_prev_word_2);
    }


    /**
     * Null when no speech instance was ever created, as in a screen opened with tts false.
     */
    private static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? null : shadowOf(tts).getLastSpokenText();
    }

    /** Enter in a list mode: waits (real time) for the background search to finish. */
    private static void enterAndWait(Search_Activity s) {
        type(s, "\n");
        // Polls up to 3000 times at 100 ms while the loading dialog shows; the extra idle after
        // the loop lets the results reach the list.
        for (int i = 0; i < 3000 && s.loadingDialog.isShowing(); i++) {
            AppRun.idle(100);
        }
        AppRun.idle(100);
    }

    /**
     * Names the resource the image's drawable was created from, or "none" when the view has no
     * drawable.
     */
    private static String glyph(View v) {
        ImageView iv = (ImageView) v;
        return iv.getDrawable() == null ? "none"
                : iv.getResources().getResourceEntryName(shadowOf(iv.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void keyboardEditsTheQueryAndTheStripFollowsIt() {
        Search_Activity s = open(30, false);
        type(s, "dog");
        assertEquals("dog", text(s, R.id.g_tv_keyboard_input));
        // The strip keeps the typed word in the middle with its alphabetical neighbours on each
        // side; after the backspace the query "do" moves it one word back.
        assertEquals("doctor|dog|door", strip(s));
        type(s, "<");
        assertEquals("do", text(s, R.id.g_tv_keyboard_input));
        assertEquals("dish|doctor|dog", strip(s));
        type(s, " -a");
        assertEquals("do -a", text(s, R.id.g_tv_keyboard_input));
        type(s, "#");
        assertEquals("", text(s, R.id.g_tv_keyboard_input));
        // Input is capped at 22 characters: of the 26 letters typed, only a to v are kept.
        type(s, "abcdefghijklmnopqrstuvwxyz");
        assertEquals("abcdefghijklmnopqrstuv", text(s, R.id.g_tv_keyboard_input));
    }

    @Test
    public void exactLookupShowsTheEntryStepsThroughHomographsAndSaysNotFound() {
        Search_Activity s = open(30, false);
        type(s, "apple\n");
        assertEquals("apple", text(s, R.id.g_tv_info_word_en));
        assertEquals("사과", text(s, R.id.g_tv_info_word_kor));
        assertEquals("a round red or green fruit", text(s, R.id.g_tv_info_idiom));
        assertEquals("* a round red or green fruit", text(s, R.id.g_tv_info_example_1));
        TextView example = s.findViewById(R.id.g_tv_info_example_4);
        assertEquals("I eat an apple every morning.", example.getText().toString());
        Spanned spans = (Spanned) example.getText();
        ForegroundColorSpan mark = spans.getSpans(0, spans.length(), ForegroundColorSpan.class)[0];
        // The marked span in example 4 covers just the looked-up word inside the sentence.
        assertEquals("apple", spans.subSequence(spans.getSpanStart(mark), spans.getSpanEnd(mark)).toString());
        // phonetic "æpl" between brackets
        ViewGroup row = s.findViewById(R.id.search_phonetic_row);
        ArrayList<String> shown = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(glyph(row.getChildAt(i)));
            }
        }
        // Five visible glyphs in the phonetic row, compared by drawable resource name.
        assertEquals(Arrays.asList("g91", "g230", "g112", "g108", "g93"), shown);
        // The more button stays hidden for a word with a single entry.
        assertEquals(View.INVISIBLE, s.moreButton.getVisibility());

        type(s, "#bear\n");
        // "bear" has two entries; the first click on more shows the second and the next click
        // wraps back to the first.
        assertEquals(View.VISIBLE, s.moreButton.getVisibility());
        assertEquals("곰", text(s, R.id.g_tv_info_word_kor));
        s.moreButton.performClick();
        assertEquals("bear", text(s, R.id.g_tv_info_word_en));
        assertEquals("참다", text(s, R.id.g_tv_info_word_kor));
        assertEquals("I cannot bear this loud noise.", text(s, R.id.g_tv_info_example_4));
        s.moreButton.performClick();
        assertEquals("곰", text(s, R.id.g_tv_info_word_kor));

        type(s, "#qqqq\n");
        // A miss only raises a toast and leaves the previous entry on screen.
        assertEquals(s.getString(R.string.not_found), toast());
        assertEquals("bear", text(s, R.id.g_tv_info_word_en));
    }

    /**
     * Words of the adapter's items, in list order.
     */
    private static ArrayList<String> rows(Search_Activity s) {
        ArrayList<String> out = new ArrayList<>();
        for (Object o : s.adapterItems) {
            out.add(((WordItem) o).getWord());
        }
        return out;
    }

    @Test
    public void listModesMatchByRuleChargeAPointAndRefuseBadQueries() {
        Search_Activity s = open(20, true);
        // Kept so that a second screen can be built later from the same launch intent.
        Intent launch = s.getIntent();
        String[] names = s.getResources().getStringArray(R.array.search_list);
        // The first click on the dictionary button moves from names[0] to names[1], hiding the
        // entry and the pad and showing the list.
        s.dictionaryButton.performClick();
        assertEquals(names[1], s.dictionaryButton.getText().toString());
        assertEquals(View.GONE, s.infoLayout.getVisibility());
        assertEquals(View.GONE, s.drawingCanvas.getVisibility());
        assertEquals(View.VISIBLE, s.listLayout.getVisibility());

        type(s, "e\n");
        // A one-letter query is refused with too_short and costs nothing.
        assertEquals(s.getString(R.string.too_short), toast());
        type(s, "a");
        enterAndWait(s);
        // In this mode every row starts with "ea"; the search took the points from 20 to 19.
        assertEquals(Arrays.asList("east", "eagle", "easy"), rows(s));
        WordItem first = (WordItem) s.adapterItems.get(0);
        assertEquals("the direction of the sunrise", first.getExplain());
        assertEquals(19, RelayPrefs.getRelayPoint());
        ListView list = s.findViewById(R.id.g_lv_search);
        assertEquals(3, list.getCount());
        // A tap on a row speaks that row's word.
        list.performItemClick(null, 1, 1);
        assertEquals("eagle", spoken());
        // Enter again on the same query neither shows the loading dialog nor charges.
        type(s, "\n");
        assertFalse(s.loadingDialog.isShowing());
        assertEquals(19, RelayPrefs.getRelayPoint());

        s.dictionaryButton.performClick();
        assertEquals(names[2], s.dictionaryButton.getText().toString());
        enterAndWait(s);
        // names[2] returns words ending in "ea" for the same query; it is charged too, which
        // brings the points to 18 before the next mode.
        assertEquals(Arrays.asList("sea", "idea", "area"), rows(s));
        s.dictionaryButton.performClick();
        assertEquals(names[3], s.dictionaryButton.getText().toString());
        enterAndWait(s);
        assertEquals(17, rows(s).size());
        // names[3] gives 17 rows and costs one more point, leaving 17.
        assertEquals(17, RelayPrefs.getRelayPoint());
        type(s, "#zz");
        enterAndWait(s);
        // A query with no match toasts not_found and the points stay at 17.
        assertEquals(s.getString(R.string.not_found), toast());
        assertEquals(17, RelayPrefs.getRelayPoint());
        // A fourth click wraps back to names[0], where the entry view is shown again.
        s.dictionaryButton.performClick();
        assertEquals(names[0], s.dictionaryButton.getText().toString());
        assertEquals(View.VISIBLE, s.infoLayout.getVisibility());
        assertEquals(View.GONE, s.listLayout.getVisibility());

        RelayPrefs.setRelayPoint(0);
        // A fresh screen with zero points refuses the list search with noitem and never opens the
        // loading dialog.
        Search_Activity broke = Robolectric.buildActivity(Search_Activity.class, launch).setup().get();
        broke.dictionaryButton.performClick();
        type(broke, "ea\n");
        assertEquals(broke.getString(R.string.noitem), toast());
        assertFalse(broke.loadingDialog.isShowing());
        RelayPrefs.setPremiumUser(true); // premium searches whatever the points
        enterAndWait(broke);
        assertEquals(Arrays.asList("east", "eagle", "easy"), rows(broke));
    }

    @Test
    public void stripPagesByTwoAndATapLooksTheWordUp() {
        Search_Activity s = open(30, false);
        type(s, "dog");
        s.nextButton.performClick();
        // Next moves the strip two words on, from doctor to door; the two prev clicks move it four
        // words back, to dinner.
        assertEquals("door|dream|drink", strip(s));
        s.prevButton.performClick();
        s.prevButton.performClick();
        assertEquals("dinner|dish|doctor", strip(s));
        // Tapping a strip word looks it up and recolours that word to 0xff444444.
        s.prevWords[1].performClick();
        assertEquals("dish", text(s, R.id.g_tv_info_word_en));
        assertEquals(0xff444444, s.prevWords[1].getCurrentTextColor());
    }

    @Test
    public void tappingTheWordOrTheExampleSpeaksIt() {
        Search_Activity s = open(30, true);
        type(s, "dog\n");
        // Tapping the English word speaks the word, and tapping example 4 speaks the whole
        // sentence.
        s.findViewById(R.id.g_tv_info_word_en).performClick();
        assertEquals("dog", spoken());
        s.findViewById(R.id.g_tv_info_example_4).performClick();
        assertEquals("My dog likes to run.", spoken());
    }

    /**
     * Reads one byte of mywordchk.idx at offset code; read() returns -1 when the offset is past
     * the end of the file.
     */
    private static int myWordFlag(Activity a, int code) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(a.getFilesDir() + "/Zalrotro/wordDir/mywordchk.idx", "r")) {
            f.seek(code);
            return f.read();
        }
    }

    /**
     * Resource id the view's background drawable was created from.
     */
    private static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void bookmarkButtonAddsAndRemovesTheShownWord() throws Exception {
        Search_Activity s = open(30, false);
        type(s, "apple\n");
        // apple opens already bookmarked and zebra does not.
        assertEquals(R.drawable.btn_my_voca_on, background(s.myVocaButton));
        type(s, "#zebra\n");
        assertEquals(R.drawable.btn_my_voca_off, background(s.myVocaButton));
        // Each click flips the button and writes 1 or 0 at offset 33537; the byte at 18957 stays 1
        // through both clicks.
        s.myVocaButton.performClick();
        assertEquals(R.drawable.btn_my_voca_on, background(s.myVocaButton));
        assertEquals(1, myWordFlag(s, 33537));
        s.myVocaButton.performClick();
        assertEquals(R.drawable.btn_my_voca_off, background(s.myVocaButton));
        assertEquals(0, myWordFlag(s, 33537));
        assertEquals(1, myWordFlag(s, 18957));
    }

    /**
     * Taps the voice icon, checks that a speech-recognition request was started for a result, then
     * answers it with code and with the heard strings as EXTRA_RESULTS; with no strings the list
     * is empty.
     */
    private static void speak(Search_Activity s, int code, String... heard) {
        s.optionIcon.performClick();
        Intent request = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(heard)));
        shadowOf(s).receiveResult(request, code, result);
    }

    @Test
    public void voiceResultsAreLookedUpAndCycled() {
        Search_Activity s = open(30, false);
        assertEquals(View.VISIBLE, s.optionIcon.getVisibility());
        // Results that are not words are not shown: "dug" is passed over and "dog" is displayed
        // first.
        speak(s, Activity.RESULT_OK, "dug", "dog", "zzz", "cat", "bird", "q", "q", "q", "q", "q", "q");
        assertEquals("dog", text(s, R.id.g_tv_info_word_en));
        assertEquals(View.VISIBLE, s.homeIcon.getVisibility());
        // The home icon steps on to the next result that is a word, skipping "zzz", and it later
        // wraps back to "dog".
        s.homeIcon.performClick();
        assertEquals("cat", text(s, R.id.g_tv_info_word_en));
        s.inputText.performClick();
        assertEquals("bird", text(s, R.id.g_tv_keyboard_input));
        s.homeIcon.performClick();
        assertEquals("dog", text(s, R.id.g_tv_info_word_en));

        speak(s, Activity.RESULT_OK, "zzz", "qqq");
        // When no result matches, the custom tell toast shows and the home icon is hidden.
        assertTrue(ShadowToast.showedCustomToast(s.getString(R.string.tell), R.id.zalrotro_toast));
        assertEquals(View.INVISIBLE, s.homeIcon.getVisibility());
        speak(s, RecognizerIntent.RESULT_SERVER_ERROR);
        // A server error code selects entry 3 of stt_errorlist.
        assertEquals(s.getResources().getStringArray(R.array.stt_errorlist)[3], toast());

        ShadowConnectivityManager net = shadowOf((ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With both wifi and mobile marked disconnected, a newly built screen hides the voice
        // icon.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            net.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
                    true, NetworkInfo.State.DISCONNECTED));
        }
        Search_Activity offline = Robolectric.buildActivity(Search_Activity.class, s.getIntent()).setup().get();
        assertEquals(View.INVISIBLE, offline.optionIcon.getVisibility());
    }

    @Test
    public void strokesShowAndClearNewWordOrModeWipeThem() {
        Search_Activity s = open(30, false);
        // The drawing surface is the first child of drawingCanvas.
        View pad = s.drawingCanvas.getChildAt(0);
        // Each round draws one stroke, down and then two moves, which gives two line segments; the
        // round then wipes the pad by the clear key, by a new lookup and by a mode change, in
        // turn.
        for (int clear = 0; clear < 3; clear++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, 30, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 30, 0));
            assertEquals(2, lines(pad));
            if (clear == 0) {
                type(s, "#");
            } else if (clear == 1) {
                type(s, "cat\n");
            } else {
                s.dictionaryButton.performClick();
            }
            assertEquals(0, lines(pad));
        }
    }

    private static int lines(View pad) {
        // A new 100x100 canvas on each call keeps counts from earlier calls out of the result.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        pad.draw(canvas);
        return shadowOf(canvas).getLinePaintHistoryCount();
    }
}
