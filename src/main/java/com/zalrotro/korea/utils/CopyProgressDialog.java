/*
 * Builds a wait dialog in code with no title: a progress spinner next to a message taken from the
 * progress_messages string array at index kind.
 */
package com.zalrotro.korea.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrotro.korea.phone.relayi.R;

/**
 * A modal "please wait" dialog. kind picks the message: 0 copying the word data, 1 searching,
 * 2 loading the word list.
 */
public class CopyProgressDialog extends Dialog {

    public CopyProgressDialog(Context context, int kind) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The user cannot dismiss it with back or an outside touch, so the code that shows it must
        // call dismiss when its work ends.
        setCancelable(false);

        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setPadding(30, 0, 0, 0);
        // kind is used as the array index without a check; a value past the array's end throws
        // ArrayIndexOutOfBoundsException.
        message.setText(context.getResources().getStringArray(R.array.progress_messages)[kind]);
        layout.addView(message);
        setContentView(layout);
    }
}
