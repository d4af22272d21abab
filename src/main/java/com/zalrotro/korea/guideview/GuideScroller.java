package com.zalrotro.korea.guideview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

/**
 * Forwards every call to an OverScroller, which requires API level 9 or later.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class GuideScroller extends Scroller{    
            
    private boolean pendingStart = false;
    
    protected OverScroller scroller;
    
    public GuideScroller(Context context) {        
        scroller = new OverScroller(context);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {        
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);            
    }

    @Override
    public void forceFinished(boolean finished) {        
        scroller.forceFinished(finished);    
    }

    @Override
    public boolean computeOffset() { 
               
        // While pendingStart is set, the first offset step is computed and thrown away before the
        // real one. Nothing shown ever sets the flag to true.
        if ( pendingStart ) {
            scroller.computeScrollOffset();
            pendingStart = false;
        }
              
        boolean result = false;
        // Returns true while the animation is still running; currentX() and currentY() read the
        // position it just computed.
        result = scroller.computeScrollOffset();
        
        return result; 
    }

    @Override
    public boolean isFinished(){        
        return scroller.isFinished();
    }

    @Override
    public int currentX(){        
        return scroller.getCurrX();
    }

    @Override
    public int currentY(){        
        return scroller.getCurrY();
    }
    
}
