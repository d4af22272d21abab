/*
 * Passes each finished utterance's id to the static TtsHelper.callback when one is set; onStart
 * and onError do nothing, so errors reach no callback.
 */
package com.zalrotro.korea.utils;

import android.speech.tts.UtteranceProgressListener;

class TtsProgressListener extends UtteranceProgressListener {

    @Override
    public void onStart(String utteranceId){
    }

    @Override
    public void onDone(String utteranceId) {
        // TtsHelper.callback stays null until someone wants the notification.
        if (TtsHelper.callback != null) TtsHelper.callback.onSpeechDone(utteranceId);
    }

    @Override
    public void onError(String utteranceId) {

    }
}
