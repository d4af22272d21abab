package com.zalrotro.korea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrotro.korea.utils.WordDictionaryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordDataTest {

    @Test
    public void shippedWordsAreFoundWithTheirMeaningAfterTheFirstRunCopy() {
        AppRun.startApp();

        int code = WordDictionaryUtils.findWordIndex("apple");
        assertTrue(code > 2);
        assertEquals("apple", WordDictionaryUtils.readVocaWord(code));
        // The meaning files are keyed by (code + 14175) % 50000, as every screen reads them.
        assertEquals("사과", WordDictionaryUtils.readDictionaryWord((code + 14175) % 50000, 0));
        assertTrue(WordDictionaryUtils.readDictionaryWord((code + 14175) % 50000, 1).length() > 0);

        assertEquals(0, WordDictionaryUtils.findWordIndex("qwzxv"));
    }
}
