/*
 * Receives the utterance id once TtsProgressListener reports speech finished.
 */
package com.zalrotro.korea.utils;

public interface SpeechDoneCallback {
    void onSpeechDone(String utteranceId);
}
