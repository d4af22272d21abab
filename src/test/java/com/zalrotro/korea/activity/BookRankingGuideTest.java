/*
 * Drives three screens through their views, starting from a launched app: the book choice list,
 * the ranking popup that ends a relay game, and the paged guide. Each test clicks a button on the
 * start screen, opens the activity that click started with AppRun.follow, and checks views, prefs
 * and activity results. The static helpers read the resource a background was inflated from, the
 * colour a tab shows, and the colour of a guide page's first pixel, so tests can tell images apart
 * without comparing whole bitmaps.
 */
package com.zalrotro.korea.activity;

import static com.zalrotro.korea.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import com.zalrotro.korea.AppRun;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.AppPrefs;
import com.zalrotro.korea.prefs.RelayPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BookRankingGuideTest {


    /**
     * Robolectric's shadow records which resource id a drawable came from, so tests can compare a
     * background with an R.drawable id.
     */
    static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void bookChoiceListsTenBooksRefusesLockedOnesAndSetsTheStartScreensBook() {
        Start_Activity start = AppRun.startApp();
        // Clicking ib_main_exit must start Select_Dictionary_Activity, or follow fails the test.
        start.findViewById(R.id.ib_main_exit).performClick();
        Select_Dictionary_Activity books = AppRun.follow(start, Select_Dictionary_Activity.class).get();
        ListView list = (ListView) books.findViewById(R.id.lv_dicionary);
        String[] titles = books.getResources().getStringArray(R.array.dic_title);
        // With fresh prefs the word level is 0, so row 0 is checked, and this list hides the
        // number column.
        assertEquals(10, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(((CheckBox) first.findViewById(R.id.word_check)).isChecked());
        assertEquals(titles[0], ((TextView) first.findViewById(R.id.word)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.word_number).getVisibility());

        // Row 5 is locked: its title gets the Unlimited Only prefix, and clicking it only shows
        // the unlimited toast while the word level stays at 0.
        View locked = list.getAdapter().getView(5, null, list);
        assertEquals("[Unlimited Only]  " + titles[5], ((TextView) locked.findViewById(R.id.word)).getText().toString());
        list.performItemClick(locked, 5, 5);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.zalrotro_toast);
        assertEquals(books.getString(R.string.unlimited), toast.getText().toString());
        assertEquals(0, AppPrefs.getWordLevel());

        // Clicking an available row saves its index as the word level at once and moves the check
        // from row 0 to that row.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals(2, AppPrefs.getWordLevel());
        assertTrue(((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.word_check)).isChecked());
        assertFalse(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.word_check)).isChecked());

        // OK finishes the list with RESULT_OK. Pausing and resuming the start screen through its
        // Instrumentation then makes it show the new title and the book2 image.
        books.findViewById(R.id.ib_ok).performClick();
        assertTrue(books.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(books).getResultCode());
        Instrumentation system = ReflectionHelpers.getField(start, "mInstrumentation");
        system.callActivityOnPause(start);
        system.callActivityOnResume(start);
        assertEquals(titles[2], text(start, R.id.ib_main_dictionary));
        assertEquals(R.drawable.book2, background(start.findViewById(R.id.select_image)));
    }

    /**
     * Ends the relay game with the given mode and opens the ranking popup that call starts; in the
     * test below mode 0 gives the win title and mode 1 the lose title.
     */
    static Ranking_Activity endGame(Relay_Activity relay, int mode) {
        relay.showRanking(mode);
        return AppRun.follow(relay, Ranking_Activity.class).get();
    }

    /**
     * Clicks a popup button, checks that the popup finished with the expected result code, and
     * returns its result intent so it can be fed back to the relay screen.
     */
    static Intent result(Ranking_Activity ranking, int button, int code) {
        ranking.findViewById(button).performClick();
        assertTrue(ranking.isFinishing());
        ShadowActivity shadow = shadowOf(ranking);
        assertEquals(code, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    @Test
    public void rankingPopupShowsTheOutcomeScoreAndTopFiveAndAnswersRestartOrClose() {
        Start_Activity start = AppRun.startApp();
        start.findViewById(R.id.ib_main_relay).performClick();
        Relay_Activity relay = AppRun.follow(start, Relay_Activity.class).get();
        AppRun.idle(500);

        Ranking_Activity ranking = endGame(relay, 0);
        assertEquals(R.drawable.img_popup_ranking_title_win, background(ranking.findViewById(R.id.iv_game_result)));
        assertEquals("0", text(ranking, R.id.tv_game_score));
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.ll_ranking_content).getVisibility());
        // With a new score table the first row is LION with 30 and the fifth has 3, while this
        // game's score is 0.
        assertEquals("LION", text(ranking, R.id.tv_ranking_name_0));
        assertEquals("30", text(ranking, R.id.tv_ranking_score_0));
        assertEquals("3", text(ranking, R.id.tv_ranking_score_4));
        Intent restart = result(ranking, R.id.ib_restart, Activity.RESULT_OK);
        assertFalse(restart.getBooleanExtra("point_dialog", false));
        // Handing the restart result back to the relay screen keeps it running.
        shadowOf(relay).receiveResult(shadowOf(relay).getNextStartedActivityForResult().intent, Activity.RESULT_OK, restart);
        assertFalse(relay.isFinishing());

        // With zero relay points, restarting after a lost game sets the point_dialog extra.
        RelayPrefs.setRelayPoint(0);
        ranking = endGame(relay, 1);
        assertEquals(R.drawable.img_popup_ranking_title_lose, background(ranking.findViewById(R.id.iv_game_result)));
        assertTrue(result(ranking, R.id.ib_restart, Activity.RESULT_OK).getBooleanExtra("point_dialog", false));

        // Solo mode shows the plain ranking title and hides the top-five list; closing returns
        // RESULT_CANCELED, and the relay screen finishes when it receives that.
        relay.soloMode = true;
        ranking = endGame(relay, 0);
        assertEquals(R.drawable.img_popup_ranking_title_ranking, background(ranking.findViewById(R.id.iv_game_result)));
        assertEquals(View.GONE, ranking.findViewById(R.id.ll_ranking_content).getVisibility());
        Intent close = result(ranking, R.id.ib_finish, Activity.RESULT_CANCELED);
        shadowOf(relay).receiveResult(new Intent(relay, Ranking_Activity.class), Activity.RESULT_CANCELED, close);
        assertTrue(relay.isFinishing());
    }

    /** The colour a tab shows now. */
    static int tabColor(Activity a, int id) {
        // getCurrent returns the state-list drawable for the tab's current selected state, and
        // that drawable must be a ColorDrawable.
        return ((android.graphics.drawable.ColorDrawable) a.findViewById(id).getBackground().getCurrent()).getColor();
    }

    static int color(ImageView page) {
        Bitmap bitmap = ((BitmapDrawable) page.getDrawable()).getBitmap();
        // Masking off the alpha byte lets the colour be compared as a plain 0xRRGGBB value.
        return bitmap.getPixel(0, 0) & 0xffffff;
    }

    @Test
    public void guideShowsElevenPagesInTheDeviceLanguageWithSectionDotsAndTabs() {
        // The guide chooses its images by the device language, so the test switches to Korean and
        // puts the old default back in finally.
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.KOREA);
        try {
            Start_Activity start = AppRun.startApp();
            start.findViewById(R.id.ib_main_setting).performClick();
            Settings_Activity settings = AppRun.follow(start, Settings_Activity.class).get();
            settings.findViewById(R.id.img_help).performClick();
            Guide_Activity guide = AppRun.follow(settings, Guide_Activity.class).get();
            AppRun.idle(500);
            ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
            assertEquals(11, pager.getAdapter().getCount());
            Set<Integer> colors = new HashSet<Integer>();
            // The pager has as children only the pages it has created so far, here the two around
            // page 0.
            for (int i = 0; i < pager.getChildCount(); i++) {
                colors.add(color((ImageView) pager.getChildAt(i).findViewById(R.id.iv_guide_view)));
            }
            // Korean pages 0 and 1 are guide images 2 and 3
            assertEquals(new HashSet<Integer>(java.util.Arrays.asList(0xc83c3c, 0xca4444)), colors);
            // On page 0 the section indicator has one dot.
            assertEquals(1, guide.paginator.getChildCount());

            // Going to page 2 by way of page 1 lands in the relay section: five dots with the
            // second one lit, and the relay tab selected.
            pager.setCurrentItem(1);
            pager.setCurrentItem(2);
            AppRun.idle(500);
            ViewGroup dots = guide.paginator;
            assertEquals(5, dots.getChildCount());
            assertTrue(guide.findViewById(R.id.tb_guide_relay).isSelected());
            assertEquals(R.drawable.img_help_page_off, background(dots.getChildAt(0)));
            assertEquals(R.drawable.img_help_page_on, background(dots.getChildAt(1)));
            assertEquals(R.drawable.img_help_page_off, background(dots.getChildAt(2)));

            // The words tab jumps to page 8 and rebuilds the indicator with two dots, the first
            // one lit. The selected and unselected tabs must show different colours.
            guide.findViewById(R.id.tb_guide_words).performClick();
            AppRun.idle(500);
            assertEquals(8, pager.getCurrentItem());
            assertEquals(2, guide.paginator.getChildCount());
            assertEquals(R.drawable.img_help_page_on, background(guide.paginator.getChildAt(0)));
            assertTrue(guide.findViewById(R.id.tb_guide_words).isSelected());
            assertFalse(guide.findViewById(R.id.tb_guide_relay).isSelected());
            assertNotEquals(tabColor(guide, R.id.tb_guide_words), tabColor(guide, R.id.tb_guide_relay));

            // The title bar's exit button finishes the guide.
            guide.findViewById(R.id.g_ib_title_exit).performClick();
            assertTrue(guide.isFinishing());
        } finally {
            Locale.setDefault(device);
        }
    }
}
