/*
 * Freehand drawing surface for Search_Activity. Touches append StrokePoint entries to the
 * activity's shared history list, and each draw replays that list as lines and dots with the
 * activity's strokePaint. The constructor builds that paint from strokeColorIndex, so the index
 * must be set before the view is created. The history list belongs to the activity, so when it is
 * cleared there, by the clear key or a mode change, the drawing disappears on the next frame.
 */
package com.zalrotro.korea.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.zalrotro.korea.utils.WordDictionaryUtils;

public class DrawingView
extends View {
    final Search_Activity activity;

    DrawingView(Search_Activity activity, Context context) {
        super(context);
        this.activity = activity;
        activity.strokePaint = new Paint();
        // strokeColorIndex picks the stroke color: 0 red, 1 blue, 2 green; anything else is
        // transparent.
        switch (activity.strokeColorIndex) {
            default: {
                activity.strokePaint.setColor(Color.TRANSPARENT);
                break;
            }
            case 0: {
                activity.strokePaint.setColor(Color.RED);
                break;
            }
            case 1: {
                activity.strokePaint.setColor(Color.BLUE);
                break;
            }
            case 2: {
                activity.strokePaint.setColor(Color.GREEN);
            }
        }
        activity.strokePaint.setStrokeWidth(WordDictionaryUtils.dpToPx(2.0f));
        activity.strokePaint.setAntiAlias(true);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Invalidating inside onDraw schedules another draw right away, so the view repaints
        // continuously rather than only after touches.
        this.invalidate();
        canvas.drawColor(Color.TRANSPARENT);
        // Starting at 1 lets a connected point use index n - 1 as its start. The point at index 0
        // is never drawn as a dot, only as the start of a line.
        int n = 1;
        // Connected points are joined to the previous one, others are drawn alone
        while (n < this.activity.history.size()) {
            if (((StrokePoint)this.activity.history.get(n)).connected) {
                canvas.drawLine(((StrokePoint)this.activity.history.get(n - 1)).x, ((StrokePoint)this.activity.history.get(n - 1)).y, ((StrokePoint)this.activity.history.get(n)).x, ((StrokePoint)this.activity.history.get(n)).y, this.activity.strokePaint);
            } else {
                canvas.drawPoint(((StrokePoint)this.activity.history.get(n)).x, ((StrokePoint)this.activity.history.get(n)).y, this.activity.strokePaint);
            }
            ++n;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            default: {
                break;
            }
            // ACTION_DOWN starts a new stroke and ACTION_MOVE extends it; other actions
            // add no point.
            case MotionEvent.ACTION_DOWN: {
                this.activity.history.add(new StrokePoint(this.activity, motionEvent.getX(), motionEvent.getY(), false));
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                this.activity.history.add(new StrokePoint(this.activity, motionEvent.getX(), motionEvent.getY(), true));
            }
        }
        this.invalidate();
        // Returning true claims the gesture, which is what makes Android deliver the following
        // ACTION_MOVE events to this view.
        return true;
    }
}
