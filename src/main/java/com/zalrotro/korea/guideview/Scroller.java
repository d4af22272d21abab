package com.zalrotro.korea.guideview;

/**
 * Scrolling calls a guide view's scroller must answer; GuideScroller forwards them to an
 * OverScroller.
 */
public abstract class Scroller {

    /**
     * min/max bound the final position. overX and overY are how far the fling may overshoot past
     * those bounds.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    /**
     * Call once per frame. currentX and currentY give the new position only after this has run.
     */
    public abstract boolean computeOffset();

    public abstract boolean isFinished();

    public abstract int currentX();

    public abstract int currentY();
}
