package com.zalrotro.korea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import android.widget.Toast;

import com.zalrotro.korea.AppRun;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.RelayPrefs;
import com.zalrotro.korea.wordlist.WordItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

/** Search screen (issue 7), driven from the start screen's search button. */
@RunWith(RobolectricTestRunner.class)
public class AreaDSearchTest {

    private Start_Activity start;

    /** Starts the app (with the TTS engine installed when asked), gives points, taps search. */
    private Search_Activity open(int points, boolean tts) {
        if (tts) {
            PackageInfo engine = new PackageInfo();
            engine.packageName = "com.google.android.tts";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(engine);
        }
        start = AppRun.startApp();
        while (shadowOf(start).getNextStartedActivity() != null) {
            // the start screen's own popups
        }
        RelayPrefs.setRelayPoint(points);
        start.onResume();
        start.findViewById(R.id.g_dic_search).performClick();
        return AppRun.follow(start, Search_Activity.class).get();
    }

    private static void type(Search_Activity s, String keys) {
        for (char c : keys.toCharArray()) {
            int id = c == ' ' ? R.id.g_ib_keyboard_key_space : c == '-' ? R.id.g_ib_keyboard_key_bar
                    : c == '<' ? R.id.g_ib_keyboard_key_back : c == '#' ? R.id.g_ib_keyboard_key_clear
                    : c == '\n' ? R.id.g_ib_keyboard_key_enter : s.keyboardKeyIds[c - 'a'];
            s.findViewById(id).performClick();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String strip(Search_Activity s) {
        return text(s, R.id.g_tv_prev_word_0) + "|" + text(s, R.id.g_tv_prev_word_1) + "|"
                + text(s, R.id.g_tv_prev_word_2);
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.zalrotro_toast)).getText().toString();
    }

    private static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? null : shadowOf(tts).getLastSpokenText();
    }

    /** Enter in a list mode: waits (real time) for the background search to finish. */
    private static void enterAndWait(Search_Activity s) {
        type(s, "\n");
        for (int i = 0; i < 3000 && s.loadingDialog.isShowing(); i++) {
            AppRun.idle(100);
        }
        AppRun.idle(100);
    }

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
        assertEquals("doctor|dog|door", strip(s));
        type(s, "<");
        assertEquals("do", text(s, R.id.g_tv_keyboard_input));
        assertEquals("dish|doctor|dog", strip(s));
        type(s, " -a");
        assertEquals("do -a", text(s, R.id.g_tv_keyboard_input));
        type(s, "#");
        assertEquals("", text(s, R.id.g_tv_keyboard_input));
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
        assertEquals("apple", spans.subSequence(spans.getSpanStart(mark), spans.getSpanEnd(mark)).toString());
        // phonetic "æpl" between brackets
        ViewGroup row = s.findViewById(R.id.aread_phonetic_row);
        ArrayList<String> shown = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(glyph(row.getChildAt(i)));
            }
        }
        assertEquals(Arrays.asList("g91", "g230", "g112", "g108", "g93"), shown);
        assertEquals(View.INVISIBLE, s.moreButton.getVisibility());

        type(s, "#bear\n");
        assertEquals(View.VISIBLE, s.moreButton.getVisibility());
        assertEquals("곰", text(s, R.id.g_tv_info_word_kor));
        s.moreButton.performClick();
        assertEquals("bear", text(s, R.id.g_tv_info_word_en));
        assertEquals("참다", text(s, R.id.g_tv_info_word_kor));
        assertEquals("I cannot bear this loud noise.", text(s, R.id.g_tv_info_example_4));
        s.moreButton.performClick();
        assertEquals("곰", text(s, R.id.g_tv_info_word_kor));

        type(s, "#qqqq\n");
        assertEquals(s.getString(R.string.not_found), toast());
        assertEquals("bear", text(s, R.id.g_tv_info_word_en));
    }
}
