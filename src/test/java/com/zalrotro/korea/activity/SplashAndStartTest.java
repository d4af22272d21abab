/*
 * Robolectric tests for the splash screen, the speech-engine install prompt and the start screen
 * with its buttons. The static helpers are shared with other test classes: waitFor lets time run
 * until a given activity is started, next reads the next started intent while skipping
 * Display_Activity popups, nextClass reduces that intent to a bare class name, and swipe feeds a
 * down/up pair to the start screen's onTouchEvent. The tests check the first-run data copy, the
 * install prompt and what follows an engine install, how the start screen cycles books, colours,
 * languages and sound, and which screen or refusal each start button leads to.
 */
package com.zalrotro.korea.activity;

import static com.zalrotro.korea.AppRun.text;
import static com.zalrotro.korea.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zalrotro.korea.AppRun;
import com.zalrotro.korea.ZalrotroApplication;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.AppPrefs;
import com.zalrotro.korea.utils.CopyProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

/** Splash, TTS prompt, start screen and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class SplashAndStartTest {



    /** Lets time run until `from` starts an activity of the given type; returns its intent. */
    static Intent waitFor(Activity from, Class<?> type) {
        // Runs up to 100 rounds of AppRun.idle(200); each round drains every started intent, so
        // intents of other types are thrown away, and an AssertionError follows if the wanted one
        // never comes.
        for (int i = 0; i < 100; i++) {
            AppRun.idle(200);
            Intent in;
            while ((in = shadowOf(from).getNextStartedActivity()) != null) {
                if (type.getName().equals(in.getComponent().getClassName())) {
                    return in;
                }
            }
        }
        throw new AssertionError(type.getSimpleName() + " did not start");
    }

    /** The activity started next, skipping the help popup that the start timer may open. */
    static Intent next(Activity from) {
        // Returns null when nothing was started; an intent with no component, such as a chooser,
        // ends the skipping and is returned.
        Intent in = shadowOf(from).getNextStartedActivity();
        while (in != null && in.getComponent() != null
                && Display_Activity.class.getName().equals(in.getComponent().getClassName())) {
            in = shadowOf(from).getNextStartedActivity();
        }
        return in;
    }

    static String nextClass(Activity from) {
        Intent in = next(from);
        // Keeps only the text after the last dot, so ".activity.Start_Activity" becomes
        // "Start_Activity".
        return in == null ? null : in.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static void swipe(Start_Activity start, float fromX, float toX) {
        // Both events share the down time t and the up comes 50 ms later; y moves only 10 px, so
        // the horizontal distance decides the swipe (300 px counts, 20 px does not).
        long t = SystemClock.uptimeMillis();
        start.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        start.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 410, 0));
    }

    @Test
    @Config(qualifiers = "vi")
    public void splashSlidesLogoInCopiesDataOnFirstRunThenOpensStart() {
        // Under the vi qualifier the first run saves language 5 and the start screen labels it
        // "Vietnamese".
        AppRun.freshPrefs();
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        assertTrue(main.logoImage.getAnimation() instanceof TranslateAnimation);
        AppRun.idle(100);
        main.logoImage.performClick(); // a tap skips the wait, not the data copy
        Intent next = waitFor(main, Start_Activity.class);

        // The tap did not skip the copy: the word data and the sound index exist, and the copy's
        // progress dialog has been closed.
        assertTrue(new File(main.getFilesDir(), "Zalrotro/wordDir/english.dat").length() > 0);
        assertTrue(new File(main.getFilesDir(), "Zalrotro/sound/total.idx").exists());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CopyProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5, AppPrefs.getUseLanguage());
        Start_Activity start = Robolectric.buildActivity(Start_Activity.class, next).setup().get();
        assertEquals("Vietnamese", text(start, R.id.icn_language));

        // data in place: a tap on the logo opens the start screen at once
        Main_Activity again = Robolectric.buildActivity(Main_Activity.class).setup().get();
        // With the data already in place, a logo tap opens the start screen within 200 ms of idle.
        AppRun.idle(100);
        again.logoImage.performClick();
        AppRun.idle(100);
        assertEquals("Start_Activity", nextClass(again));
    }

    @Test
    public void missingSpeechEngineShowsInstallPromptAndInstallSetsSpeechUp() {
        AppRun.freshPrefs();
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        // Without an installed engine the prompt starts, and the start screen still follows it.
        Intent prompt = waitFor(main, TTSInstall_Activity.class);
        waitFor(main, Start_Activity.class); // the data copy goes on behind the prompt

        TTSInstall_Activity ok = Robolectric.buildActivity(TTSInstall_Activity.class, prompt).setup().get();
        // OK opens the store page for the engine and closes the prompt; cancel closes it without
        // starting anything.
        ok.findViewById(R.id.ib_ok).performClick();
        Intent store = shadowOf(ok).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.google.android.tts"), store.getData());
        assertTrue(ok.isFinishing());

        TTSInstall_Activity cancel = Robolectric.buildActivity(TTSInstall_Activity.class, prompt).setup().get();
        cancel.findViewById(R.id.ib_cancel).performClick();
        assertTrue(cancel.isFinishing());
        assertNull(shadowOf(cancel).getNextStartedActivity());

        TextToSpeech before = ZalrotroApplication.getTts();
        PackageInfo engine = new PackageInfo();
        engine.packageName = "com.google.android.tts";
        // Installing the package and broadcasting PACKAGE_ADDED makes the app create a new speech
        // instance.
        shadowOf(main.getPackageManager()).installPackage(engine);
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.google.android.tts")));
        AppRun.idle(200);
        assertNotNull(ZalrotroApplication.getTts());
        assertNotSame(before, ZalrotroApplication.getTts());
    }

    @Test
    public void startScreenSwipesBooksCyclesColoursLanguageAndSound() {
        Start_Activity start = AppRun.startApp();
        String[] books = start.getResources().getStringArray(R.array.dic_title);
        String[] languages = start.getResources().getStringArray(R.array.language_list);
        TextView title = start.findViewById(R.id.ib_main_dictionary);
        assertEquals("Grade 1 of 15", text(start, R.id.ib_main_levelnum));
        assertEquals(start.getResources().getStringArray(R.array.level_list)[0], text(start, R.id.ib_main_level));
        assertTrue(text(start, R.id.best_score).matches("\\d+"));

        // A left swipe moves to books[1] in white text and saves word level 1.
        swipe(start, 400, 100);
        assertEquals(books[1], title.getText().toString());
        assertEquals(0xffffffff, title.getCurrentTextColor());
        assertEquals(1, AppPrefs.getWordLevel());
        swipe(start, 100, 120); // too short: no change
        assertEquals(books[1], title.getText().toString());
        // Two right swipes go from books[1] to books[0] and then wrap to books[9], which is drawn
        // dimmed at 0x66ffffff.
        swipe(start, 100, 400);
        swipe(start, 100, 400);
        assertEquals(books[9], title.getText().toString());
        assertEquals(0x66ffffff, title.getCurrentTextColor());
        // Five left swipes go 9, 0, 1, 2, 3, 4; books[4] is also dimmed and the saved level stays
        // at 3.
        for (int i = 0; i < 5; i++) {
            swipe(start, 400, 100);
        }
        assertEquals(books[4], title.getText().toString());
        assertEquals(0x66ffffff, title.getCurrentTextColor());
        assertEquals(3, AppPrefs.getWordLevel()); // the last free book stays chosen

        int colour = AppPrefs.getStartColor();
        start.findViewById(R.id.rl_title).performClick();
        // The title colour steps modulo 11, the language modulo 6 with its label following, and
        // the sound button toggles.
        assertEquals((colour + 1) % 11, AppPrefs.getStartColor());

        int language = AppPrefs.getUseLanguage();
        for (int i = 1; i <= 6; i++) {
            start.findViewById(R.id.icn_language).performClick();
            assertEquals((language + i) % 6, AppPrefs.getUseLanguage());
            assertEquals(languages[(language + i) % 6], text(start, R.id.icn_language));
        }

        boolean sound = AppPrefs.isUseSound();
        start.findViewById(R.id.g_dic_sound).performClick();
        assertEquals(!sound, AppPrefs.isUseSound());
        start.findViewById(R.id.g_dic_sound).performClick();
        assertEquals(sound, AppPrefs.isUseSound());
    }

    @Test
    public void startButtonsOpenTheirScreensOrRefuse() {
        Start_Activity start = AppRun.startApp();
        start.findViewById(R.id.g_dic_search).performClick();
        // With the default points search is refused with pointlack and nothing starts.
        assertEquals(start.getString(R.string.pointlack), toast());
        assertNull(next(start));

        start.findViewById(R.id.tb_settings_study).performClick();
        assertEquals("WordNote_Activity", nextClass(start));
        start.findViewById(R.id.ib_main_relay).performClick();
        // Relay and bluetooth open the same relay screen, with brutus 0 and 1.
        Intent relay = next(start);
        assertEquals(Relay_Activity.class.getName(), relay.getComponent().getClassName());
        assertEquals(0, relay.getIntExtra("brutus", -1));
        start.findViewById(R.id.bluetooth).performClick();
        relay = next(start);
        assertEquals(Relay_Activity.class.getName(), relay.getComponent().getClassName());
        assertEquals(1, relay.getIntExtra("brutus", -1));
        start.findViewById(R.id.ib_main_exit).performClick();
        assertEquals("Select_Dictionary_Activity", nextClass(start));
        start.findViewById(R.id.ib_main_setting).performClick();
        assertEquals("Settings_Activity", nextClass(start));

        // word style 2 (as settings saves it) makes relay the hard game
        AppPrefs.setNumberWord(2);
        new android.app.Instrumentation().callActivityOnResume(start);
        start.findViewById(R.id.ib_main_relay).performClick();
        assertEquals("RelayHard_Activity", nextClass(start));

        // On books[9] relay and study are both refused with the unlimited toast; the toast is
        // reset before each click so the check sees that click's own toast.
        swipe(start, 100, 400); // book 9: locked for non-premium
        ShadowToast.reset();
        start.findViewById(R.id.ib_main_relay).performClick();
        assertEquals(start.getString(R.string.unlimited), toast());
        ShadowToast.reset();
        start.findViewById(R.id.tb_settings_study).performClick();
        assertEquals(start.getString(R.string.unlimited), toast());
        assertNull(next(start));

        // Before the messaging package is installed the share intent has no package set and its
        // text ends with the app's package name.
        start.findViewById(R.id.kakaotalk).performClick();
        Intent share = next(start).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNull(share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(start.getPackageName()));
        PackageInfo kakao = new PackageInfo();
        kakao.packageName = "com.kakao.talk";
        shadowOf(start.getPackageManager()).installPackage(kakao);
        Locale locale = Locale.getDefault();
        // With that package installed and the default locale set to Korea, the share targets it;
        // the locale is restored in finally so later tests run unchanged.
        Locale.setDefault(Locale.KOREA);
        try {
            start.findViewById(R.id.kakaotalk).performClick();
        } finally {
            Locale.setDefault(locale);
        }
        share = next(start).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.kakao.talk", share.getPackage());
    }
}
