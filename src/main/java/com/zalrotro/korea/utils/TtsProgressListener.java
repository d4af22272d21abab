package com.zalrotro.korea.utils;

import android.speech.tts.UtteranceProgressListener;

class TtsProgressListener extends UtteranceProgressListener {

    @Override
    public void onStart(String utteranceId){
    }

    @Override
    public void onDone(String utteranceId) {
        // Throws NullPointerException if TtsHelper.callback was never set.
        TtsHelper.callback.onSpeechDone(utteranceId);
    }

    @Override
    public void onError(String utteranceId) {

    }
}
