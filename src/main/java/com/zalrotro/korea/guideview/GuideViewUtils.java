/*
 * Holds small static helpers for the guide view: pulling the green byte out of a packed ARGB
 * pixel, and scheduling a runnable about one frame later on a view.
 */
package com.zalrotro.korea.guideview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public class GuideViewUtils {
    
    public static int getGreenChannel( int pixel ){       
        return extractGreen( pixel );        
    }
    
    public static void postFrame( View view, Runnable runnable ){        
        // A 16 ms delay is roughly one frame at 60 frames per second.
        view.postDelayed( runnable, 16);       
    }
            
    /**
     * Get the green channel from the pixel
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static int extractGreen(int pixel) {
        // The mask keeps bits 8 to 15 and the shift moves them down, for example 0xFF12AB34 &
        // 0xff00 = 0xAB00, then >> 8 gives 0xAB = 171.
        return (pixel & 0xff00 ) >> 8;
    }
    
}
