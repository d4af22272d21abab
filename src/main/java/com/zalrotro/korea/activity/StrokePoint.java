/*
 * One touch sample stored in Search_Activity.history and recorded by DrawingView at the touch
 * position.
 */
package com.zalrotro.korea.activity;

class StrokePoint {
    boolean connected;
    final Search_Activity activity;
    float x;
    float y;

    StrokePoint(Search_Activity activity, float x, float y, boolean connected) {
        this.activity = activity;
        this.x = x;
        this.y = y;
        this.connected = connected;
    }
}
