/*
 * Process-wide application object: on creation it publishes itself through a static field, hands
 * its application context to AppContextHolder and listens for newly installed packages.
 * Text-to-speech is started separately through initTts. The engine then reports back
 * asynchronously to onInit, which only logs whether US English and Korean are usable. On
 * termination the package receiver is unregistered and speech is shut down through TtsHelper. Both
 * instance and tts are static, so other classes reach them without a reference to this object.
 */
package com.zalrotro.korea;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.util.Log;

import com.zalrotro.korea.utils.PackageAddedReceiver;
import com.zalrotro.korea.utils.TtsHelper;

import java.util.Locale;

public class ZalrotroApplication extends Application implements OnInitListener {
    
    /**
     * Stays null until initTts runs, so getTts callers get null before then.
     */
    private static TextToSpeech tts;
    private PackageAddedReceiver packageReceiver;
    
    public static Application instance;
    
    public ZalrotroApplication()
    {
    }
    
    public static Application getInstance()
    {
        return instance;
    }

    public static TextToSpeech getTts() {
        return tts;
    }
    
    public void registerPackageReceiver() {
        packageReceiver = new PackageAddedReceiver();
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, and an intent with data only matches a filter
        // naming its scheme, so without this line nothing would be received.
        filter.addDataScheme("package");
        
        registerReceiver(packageReceiver, filter);
    }
    
    public void unregisterPackageReceiver() {
        unregisterReceiver(packageReceiver);
    }
    
    public void initTts()
    {
        // Needs the context set in onCreate; this object receives the onInit callback once the
        // engine is bound.
        tts = new TextToSpeech(AppContextHolder.getContext(), this,"com.google.android.tts");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        
        AppContextHolder.setContext(this.getApplicationContext());
        registerPackageReceiver();
    }
    
    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {
    
            Log.d("ZalrotroApplication", "TTS initialize success !!!!!");
            int resultEng = tts.isLanguageAvailable(Locale.US);
            int resultKor = tts.isLanguageAvailable(Locale.KOREA);
            if (resultEng == TextToSpeech.LANG_MISSING_DATA || resultEng == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.d("ZalrotroApplication", "English is not available !!!!!");
            }
            if (resultKor== TextToSpeech.LANG_MISSING_DATA || resultKor== TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.d("ZalrotroApplication", "Korean is not available !!!!!");
            }

        } else {
            Log.d("ZalrotroApplication", "Could not initialize TextToSpeech !!!!!");
        }
    }

    @Override
    public void onTerminate()
    {
        unregisterReceiver(packageReceiver);
        
        TtsHelper.shutdownTts();
        
        super.onTerminate();
    }
    
}
