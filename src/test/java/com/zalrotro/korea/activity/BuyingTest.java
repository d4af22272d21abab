/*
 * Drives the start screen's purchase flows end to end under Robolectric: buying through the buy
 * list, restoring items the store reports as already owned, the points dialog a game opens when
 * points run out, and the help popup's animation. A purchase only counts once the store has been
 * told what was bought, through BillingHelper's test setters, and the start activity receives the
 * matching result. Points and premium state are read back through RelayPrefs and the start
 * screen's views. The help test is built from the intent the start screen fires.
 */
package com.zalrotro.korea.activity;

import static com.zalrotro.korea.AppRun.text;
import static com.zalrotro.korea.activity.SplashAndStartTest.next;
import static com.zalrotro.korea.activity.SplashAndStartTest.nextClass;
import static com.zalrotro.korea.activity.SplashAndStartTest.swipe;
import static com.zalrotro.korea.activity.SplashAndStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrotro.korea.AppRun;
import com.zalrotro.korea.billing.BillingHelper;
import com.zalrotro.korea.buy.BuyInfoDialog;
import com.zalrotro.korea.buy.BuyListDialog;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.RelayPrefs;
import com.zalrotro.korea.utils.WordDictionaryUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Buying through the billing stand-in, the points dialog and the help popup. */
@RunWith(RobolectricTestRunner.class)
public class BuyingTest {

    /**
     * Clears both the purchase and the owned list after each test, so nothing set in one test is
     * still in the store when the next app start reads it.
     */
    @After
    public void storeForgets() {
        BillingHelper.setTestPurchase(null);
        BillingHelper.setTestOwned();
    }

    /** Opens the buy list from the start screen, picks a row and presses Buy. */
    static BuyListDialog buy(Start_Activity start, int row) {
        // The buy button is asserted disabled until a list row is clicked, and the dialog is
        // asserted closed after Buy. Callers can therefore run this helper several times in one
        // test.
        start.findViewById(R.id.g_dic_buy).performClick();
        BuyListDialog list = (BuyListDialog) ShadowDialog.getLatestDialog();
        // Lets the list adapter lay out its rows, since getChildAt(row) returns null for rows that
        // are not yet laid out.
        AppRun.idle(100);
        View buy = list.findViewById(R.id.ib_buy);
        assertFalse(buy.isEnabled());
        ((ListView) list.findViewById(R.id.lv_buy_listview)).getChildAt(row).performClick();
        assertTrue(buy.isEnabled());
        buy.performClick();
        assertFalse(list.isShowing());
        return list;
    }

    /**
     * A book counts as open when its title is drawn fully opaque white (0xffffffff) and locked
     * when drawn at alpha 0x66. The title text must also be entry book of dic_title, so the swipes
     * are checked to have landed on that book.
     */
    static void assertBookOpen(Start_Activity start, int book, boolean open) {
        TextView title = start.findViewById(R.id.ib_main_dictionary);
        assertEquals(start.getResources().getStringArray(R.array.dic_title)[book], title.getText().toString());
        assertEquals(open ? 0xffffffff : 0x66ffffff, title.getCurrentTextColor());
    }

    @Test
    public void buyListGrantsOnlyWhatTheStoreReportsPaid() {
        Start_Activity start = AppRun.startApp();
        // With no test purchase set, both rows go through the whole buy flow yet grant nothing.
        // Points stay at the starting 3 and premium stays off.
        buy(start, 1);
        buy(start, 0);
        assertFalse(RelayPrefs.isPremiumUser());
        assertEquals(3, RelayPrefs.getRelayPoint());

        BillingHelper.setTestPurchase("point_100");
        buy(start, 0);
        // Setting the purchase alone is not enough: points stay at 3 until the purchase result
        // arrives. Request code 1000 then adds 200, so 3 becomes 203, and the header shows it.
        assertEquals(3, RelayPrefs.getRelayPoint());
        start.onActivityResult(1000, Activity.RESULT_OK, new Intent());
        AppRun.idle(100);
        assertEquals(203, RelayPrefs.getRelayPoint());
        assertEquals("203", text(start, R.id.main_point));
        start.findViewById(R.id.g_dic_search).performClick();
        assertEquals("Search_Activity", nextClass(start));

        // Four swipes of 400 to 100 step the carousel to book index 4, which is locked before
        // premium.
        for (int i = 0; i < 4; i++) {
            swipe(start, 400, 100);
        }
        assertBookOpen(start, 4, false);
        BillingHelper.setTestPurchase("premium");
        buy(start, 1);
        // The premium purchase comes back on request code 1001 and unlocks book 4 without
        // recreating the activity.
        start.onActivityResult(1001, Activity.RESULT_OK, new Intent());
        assertTrue(RelayPrefs.isPremiumUser());
        assertBookOpen(start, 4, true);
        start.findViewById(R.id.ib_main_relay).performClick();
        assertEquals("Relay_Activity", nextClass(start));
    }

    @Test
    public void ownedItemsAreRestoredAtStart() {
        // Reports the points item as already owned before startup, so it is applied with no
        // purchase flow at all (3 becomes 203).
        BillingHelper.setTestOwned("point_100");
        Start_Activity start = AppRun.startApp();
        assertEquals(203, RelayPrefs.getRelayPoint());
        assertEquals("203", text(start, R.id.main_point));

        BillingHelper.setTestOwned("premium");
        // Recreating the activity with the same intent runs the startup restore again, this time
        // with premium owned.
        start = Robolectric.buildActivity(Start_Activity.class, start.getIntent()).setup().get();
        assertTrue(RelayPrefs.isPremiumUser());
        for (int i = 0; i < 4; i++) {
            swipe(start, 400, 100);
        }
        assertBookOpen(start, 4, true);
        start.findViewById(R.id.g_dic_buy).performClick();
        // Once premium is owned, the buy button no longer opens the buy list.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BuyListDialog);

        // next visit: shown as premium, and no help popup
        AppRun.idle(600);
        // Drains every pending started activity, so the assertNull below sees only starts from the
        // next startup.
        while (shadowOf(start).getNextStartedActivity() != null) {
        }
        start = Robolectric.buildActivity(Start_Activity.class, start.getIntent()).setup().get();
        AppRun.idle(600);
        // A premium user's point counter reads "free", the buy button reads "Premium", and no help
        // popup is started.
        assertEquals("free", text(start, R.id.main_point));
        assertEquals("Premium", text(start, R.id.g_dic_buy));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void gameOutOfPointsBringsPointsDialogAndBackTopsPointsUp() {
        Start_Activity start = AppRun.startApp();
        Intent out = new Intent().putExtra("point_dialog", true);
        // Runs the out-of-points round trip twice. Cancel only closes the points dialog, while Buy
        // closes it and then opens the buy list.
        for (int button : new int[] {R.id.ib_cancel, R.id.ib_buy}) {
            start.findViewById(R.id.ib_main_relay).performClick();
            shadowOf(start).receiveResult(next(start), Activity.RESULT_CANCELED, out);
            BuyInfoDialog points = (BuyInfoDialog) ShadowDialog.getLatestDialog();
            assertTrue(points.isShowing());
            points.findViewById(button).performClick();
            assertFalse(points.isShowing());
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyListDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Spends 3 through the dictionary helper. Back then leaves the count at 2 and finishes the
        // start activity.
        WordDictionaryUtils.spendStars(3); // games spend the points
        start.onBackPressed();
        assertEquals(2, RelayPrefs.getRelayPoint());
        assertTrue(start.isFinishing());
    }

    @Test
    public void helpPopupRunsItsAnimationClosesAndReplays() {
        Start_Activity start = AppRun.startApp();
        Display_Activity help = Robolectric.buildActivity(Display_Activity.class,
                waitFor(start, Display_Activity.class)).setup().get();
        // Runs twice to show the restart replays the sequence. Each run starts with token1 hidden;
        // after 4 s token1 is shown, token0 is hidden and the last frame help5 is displayed.
        for (int run = 0; run < 2; run++) {
            assertEquals(View.INVISIBLE, help.token1Image.getVisibility());
            AppRun.idle(4000);
            assertEquals(View.VISIBLE, help.token1Image.getVisibility());
            assertEquals(View.INVISIBLE, help.token0Image.getVisibility());
            assertEquals(R.drawable.help5, shadowOf(help.helpImage.getBackground()).getCreatedFromResId());
            // Restart puts the first frame help1 back at once.
            help.findViewById(R.id.ib_restart).performClick();
            assertEquals(R.drawable.help1, shadowOf(help.helpImage.getBackground()).getCreatedFromResId());
        }
        help.findViewById(R.id.ib_finish).performClick();
        assertTrue(help.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
    }
}
