package com.zalrotro.korea.utils;

import android.content.pm.PackageManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.zalrotro.korea.ZalrotroApplication;
import com.zalrotro.korea.AppContextHolder;

import java.util.Locale;

public class TtsHelper {

    /**
     * Read by TtsProgressListener.onDone when an utterance finishes; while it is null nothing is
     * notified.
     */
    static SpeechDoneCallback callback;

    private static UtteranceProgressListener progressListener = new TtsProgressListener();

    public static void shutdownTts(){
        // Stops any speech in progress, then releases the engine. The tts instance stays unusable
        // after this call.
        TextToSpeech tts = ZalrotroApplication.getTts();
        if(tts!=null){
            tts.stop();
            tts.shutdown();
        }
    }

    /**
     * language: 0 is Korean, 1 is US English, 2 is Chinese, and any other value
     * falls back to US English. QUEUE_FLUSH drops whatever is still queued. The rate is set before
     * speak, and the text is the utterance id that the progress listener hands to the callback.
     */
    public static void speak(String text, float speed, int language){
        TextToSpeech tts = ZalrotroApplication.getTts();
        if(tts!=null) tts.setOnUtteranceProgressListener(progressListener);
        switch (language){
            case 0:
                if(tts!=null) {
                    tts.setLanguage(Locale.KOREAN);
                    tts.setSpeechRate(speed);
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
                }
                break;

            case 1:
                if(tts!=null) {
                    tts.setLanguage(Locale.US);
                    tts.setSpeechRate(speed);
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
                }
                break;

            case 2:
                if(tts!=null) {
                    tts.setLanguage(Locale.CHINESE);
                    tts.setSpeechRate(speed);
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
                }
                break;

            default:
                if(tts!=null) {
                    tts.setLanguage(Locale.US);
                    tts.setSpeechRate(speed);
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
                }
                break;
        }
    }

    /**
     * Only the Google TTS package is checked, so other installed engines still return false.
     */
    public static boolean isTtsInstalled(){
        try {
            AppContextHolder.getContext().getPackageManager().getPackageInfo("com.google.android.tts", PackageManager.GET_META_DATA);
            return true;
        }  catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
