/*
 * Checks the word data and sound helpers after a full app start, because the first-run copy must
 * have written the data files before WordDictionaryUtils can read them. One test looks up a word
 * and reads its meaning, one saves a score table with a Korean name and reads it back, and one
 * tracks each media player the clip helper creates and checks that all of them end up released.
 */
package com.zalrotro.korea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrotro.korea.utils.WordDictionaryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordDataTest {

    @Test
    public void shippedWordsAreFoundWithTheirMeaningAfterTheFirstRunCopy() {
        AppRun.startApp();

        int code = WordDictionaryUtils.findWordIndex("apple");
        // Index 0 means the word was not found, as the two lookups below show, and a blank string
        // is not found either.
        assertTrue(code > 2);
        assertEquals("apple", WordDictionaryUtils.readVocaWord(code));
        // The meaning files are keyed by (code + 14175) % 50000, as every screen reads them.
        assertEquals("사과", WordDictionaryUtils.readDictionaryWord((code + 14175) % 50000, 0));
        assertTrue(WordDictionaryUtils.readDictionaryWord((code + 14175) % 50000, 1).length() > 0);

        assertEquals(0, WordDictionaryUtils.findWordIndex("qwzxv"));
        assertEquals(0, WordDictionaryUtils.findWordIndex(" "));
    }

    @Test
    public void aKoreanNameInTheScoreTableIsReadBackAsSaved() {
        AppRun.startApp();
        // As a relay game's end ranks the player and saves the table
        String[][] rank = WordDictionaryUtils.insertScoreRank(WordDictionaryUtils.readOrWriteScore(0, ""), "홍길동", 50);
        String table = "";
        for (int i = 0; i < 5; i++) {
            table += rank[i][0] + rank[i][1];
        }
        // Mode 1 writes the five concatenated name and score pairs, and mode 0 with an empty
        // string reads them back, so the Korean name must come through the write and the read
        // unchanged.
        WordDictionaryUtils.readOrWriteScore(1, table);
        assertEquals(table, WordDictionaryUtils.readOrWriteScore(0, ""));
    }

    @Test
    public void soundClipPlayersAreReleasedWhenTheClipEndsOrCannotPlay() {
        AppRun.startApp();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener records each player's shadow in creation order, so players.get(2) is the
        // player made by the third playSoundClip call.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        WordDictionaryUtils.playSoundClip(39, 0, 1f);
        WordDictionaryUtils.playSoundClip(39, 1, 1f); // Unknown to the shadow: cannot play
        String clip = RuntimeEnvironment.getApplication().getFilesDir().getPath() + "/Zalrotro/sound/sound.mp3";
        // Registering media info for the clip's file lets the next call start playing; its 500 ms
        // duration runs out during the idle below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(500, 0));
        WordDictionaryUtils.playSoundClip(39, 1, 1f);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(2).getState());
        // One second of idling lets the playing clip complete; after that every player, the two
        // that failed included, must be in END, which a player reaches only when it is released.
        AppRun.idle(1000);
        for (ShadowMediaPlayer p : players) {
            assertEquals(ShadowMediaPlayer.State.END, p.getState());
        }
    }
}
