/*
 * Robolectric tests for the settings screen and for the exit/hint popup. openSettings resets
 * preferences through AppRun.freshPrefs and builds the settings screen directly. cycle clicks one
 * option row as many times as it has values, checks the saved preference and its label after each
 * click, and so leaves the row as it found it. The tests check that the option rows cycle and then
 * freeze behind the jmiropr panel, the nickname's length and letter limits, the links that need a
 * network, and the two popup types, 2 and 11.
 */
package com.zalrotro.korea.activity;

import static com.zalrotro.korea.AppRun.text;
import static com.zalrotro.korea.AppRun.toast;
import static com.zalrotro.korea.activity.SplashAndStartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.zalrotro.korea.AppRun;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.IntSupplier;

/** Settings screen and the exit popup. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndPopupsTest {

    /** Settings as the start screen's settings button opens it. */
    static Settings_Activity openSettings() {
        // Preferences are reset before the screen is built so it reads the fresh values.
        AppRun.freshPrefs();
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(Settings_Activity.class, new Intent(app, Settings_Activity.class)).setup().get();
    }

    /**
     * Maps a boolean preference to 0 or 1 so that cycle can treat it as a row with two values.
     */
    static int bool(boolean b) {
        return b ? 1 : 0;
    }

    /** Clicks a row n times; its saved value steps by one modulo size and its label follows. */
    static void cycle(Settings_Activity s, int button, int label, IntSupplier saved, int size, String[] labels) {
        // After click i the expected value is (first + i) % size: a level row starting at 7
        // expects 0 after three clicks, and after size clicks the value is back to first; with
        // null labels the label must show the number itself.
        int first = saved.getAsInt();
        for (int i = 1; i <= size; i++) {
            s.findViewById(button).performClick();
            int now = (first + i) % size;
            assertEquals(now, saved.getAsInt());
            assertEquals(labels == null ? String.valueOf(now) : labels[now], text(s, label));
        }
    }

    @Test
    public void optionRowsCycleAndSaveAndThePanelFreezesThem() {
        Start_Activity start = AppRun.startApp();
        start.findViewById(R.id.ib_main_setting).performClick();
        // Opened from the start screen's button; next() skips the help popup that the start timer
        // may queue.
        Settings_Activity s = Robolectric.buildActivity(Settings_Activity.class, next(start)).setup().get();
        String[] partner = s.getResources().getStringArray(R.array.game_partner);
        // Each row id is checked against the preference it actually writes, which is not always
        // the one its id suggests (img_sound saves isAutoStart).
        cycle(s, R.id.img_sound, R.id.main_sound, () -> bool(AppPrefs.isAutoStart()), 2, partner);
        cycle(s, R.id.img_language, R.id.main_language, AppPrefs::getStudyShowTime, 2,
                s.getResources().getStringArray(R.array.used_char));
        cycle(s, R.id.img_ballon, R.id.main_ballon, AppPrefs::getRelayBalloon, 3, new String[] {"A", "B", "C"});
        cycle(s, R.id.img_level, R.id.main_level, AppPrefs::getRelayGameLevel, 10, null);
        cycle(s, R.id.img_word, R.id.main_word, AppPrefs::getNumberWord, 3,
                s.getResources().getStringArray(R.array.chartype_list));
        cycle(s, R.id.img_time, R.id.main_time, AppPrefs::getLastSet, 2, new String[] {"30sec", "No time limit"});

        // The back button shows the jmiropr panel, and while it is up every row click is ignored:
        // the level and the sound label stay as they were, and help opens nothing.
        s.findViewById(R.id.img_back).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.jmiropr_img).getVisibility());
        int level = AppPrefs.getRelayGameLevel();
        for (int row : new int[] {R.id.img_sound, R.id.img_language, R.id.img_ballon, R.id.img_level,
                R.id.img_word, R.id.img_time, R.id.img_help}) {
            s.findViewById(row).performClick();
        }
        assertEquals(level, AppPrefs.getRelayGameLevel());
        assertEquals(partner[bool(AppPrefs.isAutoStart())], text(s, R.id.main_sound));
        assertNull(next(s));
        // jmiropr_btn hides the panel and its button, after which a level click counts again,
        // giving (level + 1) % 10.
        s.findViewById(R.id.jmiropr_btn).performClick();
        assertEquals(View.GONE, s.findViewById(R.id.jmiropr_img).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.jmiropr_btn).getVisibility());
        s.findViewById(R.id.img_level).performClick();
        assertEquals((level + 1) % 10, AppPrefs.getRelayGameLevel());
    }

    @Test
    public void nicknameTakesUpToTwelveLettersSavedByEnterOrOk() {
        Settings_Activity s = openSettings();
        EditText name = s.findViewById(R.id.et_settings_input_nickname);
        name.setText("");
        // The whole "Tom7" append is rejected, "Tom" is kept and the tenth x is cut off at the
        // twelve-character limit.
        name.append("Tom7");
        name.append("Tom");
        for (int i = 0; i < 10; i++) {
            name.append("x");
        }
        assertEquals("Tomxxxxxxxxx", name.getText().toString());
        // Enter saves the field as the nickname.
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("Tomxxxxxxxxx", AppPrefs.getNickName());

        s = openSettings();
        name = s.findViewById(R.id.et_settings_input_nickname);
        assertEquals("Tomxxxxxxxxx", name.getText().toString());
        // Deleting 3 to 12 removes the nine x's, leaving "Tom" for "Ann" to extend; the OK button
        // saves the result.
        name.getText().delete(3, 12);
        name.append("Ann");
        s.findViewById(R.id.ib_settings_nickname_ok).performClick();
        assertEquals("TomAnn", AppPrefs.getNickName());
    }

    @Test
    public void helpInviteAndBoardOpenTheirPagesOnlyWithANetwork() {
        Settings_Activity s = openSettings();
        s.findViewById(R.id.img_help).performClick();
        // Help opens the guide, invite starts a chooser wrapping an ACTION_SEND of the store link
        // built from the package name, and board views its address.
        assertEquals(Guide_Activity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        s.findViewById(R.id.bt_invite).performClick();
        Intent share = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + s.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        s.findViewById(R.id.bt_board).performClick();
        Intent board = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, board.getAction());
        assertEquals(Uri.parse("http://cafe.example/wordgame"), board.getData());

        ConnectivityManager cm = (ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With both network types disconnected, invite toasts network_off, board toasts as well,
        // and nothing is started.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        s.findViewById(R.id.bt_invite).performClick();
        assertEquals(s.getString(R.string.network_off), toast());
        // Reset so that the board click's own toast is the one checked.
        org.robolectric.shadows.ShadowToast.reset();
        s.findViewById(R.id.bt_board).performClick();
        assertNotNull(toast());
        assertNull(next(s));
    }

    @Test
    public void exitPopupAsksToQuitOrShowsAHint() {
        Context app = RuntimeEnvironment.getApplication();
        // Dialog type 2 is the quit question; a fresh popup is built for each button because every
        // click finishes the popup.
        Intent quit = new Intent(app, Exit_Activity.class).putExtra("extras_dialog_type", 2);
        int[][] buttons = {{R.id.ib_ok, Activity.RESULT_OK}, {R.id.ib_cancel, Activity.RESULT_CANCELED}};
        for (int[] button : buttons) {
            Exit_Activity ask = Robolectric.buildActivity(Exit_Activity.class, quit).setup().get();
            assertEquals(ask.getString(R.string.dialog_exit_msg), text(ask, R.id.tv_exit_msg));
            assertEquals(View.VISIBLE, ask.findViewById(R.id.tv_exit_msg).getVisibility());
            ask.findViewById(button[0]).performClick();
            assertTrue(ask.isFinishing());
            assertEquals(button[1], shadowOf(ask).getResultCode());
        }

        // Type 11 shows the hint text and the count of hints left, hides OK and cancel, and
        // ib_hint closes it with RESULT_OK.
        Intent hint = new Intent(app, Exit_Activity.class).putExtra("extras_dialog_type", 11)
                .putExtra("hintnum", "2").putExtra("hint", "a _ _ l e");
        Exit_Activity shown = Robolectric.buildActivity(Exit_Activity.class, hint).setup().get();
        assertEquals("a _ _ l e", text(shown, R.id.tv_hint_msg));
        assertEquals("Remaining Hint 2", text(shown, R.id.iv_hint_num));
        assertEquals(View.GONE, shown.findViewById(R.id.ib_ok).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.ib_cancel).getVisibility());
        shown.findViewById(R.id.ib_hint).performClick();
        assertTrue(shown.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());
    }
}
