/*
 * Shows a prompt screen with an OK button and a cancel button, each handled by its own listener
 * that holds this activity.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.zalrotro.korea.phone.relayi.R;

public class TTSInstall_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar is removed and the window dims what lies behind it by half;
		// requestWindowFeature has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams( );
    	params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    	params.dimAmount = 0.5f;
    	getWindow().setAttributes( params );
    	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ttsinstall_activity);
		
		ImageButton buttonCancel=(ImageButton) findViewById(R.id.ib_cancel);
		ImageButton okButton=(ImageButton) findViewById(R.id.ib_ok);

		okButton.setOnClickListener(new TtsInstallOkListener(this));
		buttonCancel.setOnClickListener(new TtsInstallCloseListener(this));
	
	}

}
