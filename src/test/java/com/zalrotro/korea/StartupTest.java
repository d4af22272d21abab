/*
 * Runs the whole launch path through AppRun.startApp, then checks that the start screen shows the
 * stored relay points and the title of the book for the current word level.
 */
package com.zalrotro.korea;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zalrotro.korea.activity.Start_Activity;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.RelayPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void appStartsAndReachesTheStartScreenWithPointsAndBookTitle() {
        Start_Activity start = AppRun.startApp();

        String points = ((TextView) start.findViewById(R.id.main_point)).getText().toString();
        assertEquals(String.valueOf(RelayPrefs.getRelayPoint()), points);
        String title = ((TextView) start.findViewById(R.id.ib_main_dictionary)).getText().toString();
        // The expected title is the dic_title entry at the index AppPrefs.getWordLevel returns, so
        // the word level is also the index into that array.
        assertEquals(start.getResources().getStringArray(R.array.dic_title)[com.zalrotro.korea.prefs.AppPrefs.getWordLevel()], title);
    }
}
