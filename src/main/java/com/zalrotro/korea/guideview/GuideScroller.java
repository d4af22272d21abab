/*
 * Wraps an Android OverScroller behind the Scroller base type, and each overridden method hands
 * its call straight to that one instance. A caller starts motion with fling, then calls
 * computeOffset once per frame to move the position forward. It reads currentX and currentY after
 * each of those calls until isFinished is true, or stops early with forceFinished.
 */
package com.zalrotro.korea.guideview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class GuideScroller extends Scroller{    
            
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

    /**
     * OverScroller only updates its current position inside this call, so currentX and currentY
     * stay stale unless it runs first; it returns false once the motion has ended.
     */
    @Override
    public boolean computeOffset() { 
               
        return scroller.computeScrollOffset();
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
