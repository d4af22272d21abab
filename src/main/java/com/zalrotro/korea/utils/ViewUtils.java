package com.zalrotro.korea.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Frees a screen's views in onDestroy: drops drawable callbacks and backgrounds through the whole
 * tree and empties every ViewGroup that is not an AdapterView.
 */
public class ViewUtils {

    /**
     * Null is ignored, so callers can pass findViewById results directly.
     */
    public static void releaseViews(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            // Dropping the callback stops the drawable from holding a reference to the view.
            view.getBackground().setCallback(null);
            view.setBackground(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are released before removeAllViews, because afterwards getChildAt could no
            // longer reach them.
            for (int i = 0; i < group.getChildCount(); i++) {
                releaseViews(group.getChildAt(i));
            }
            // AdapterView throws UnsupportedOperationException from removeAllViews, so its
            // children are left attached.
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }
}
