/*
 * Shows a half-dimmed, untitled popup whose content depends on the int extra extras_dialog_type,
 * which onCreate reads and passes to setupDialog. Type 2 shows the relay icon, title and exit
 * message with the cancel and ok buttons. Type 11 hides those two buttons in favour of a single
 * hint button and shows a hint text and remaining count taken from further extras. Any other type
 * keeps the layout as inflated, and all three buttons get their listeners whatever the type.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrotro.korea.phone.relayi.R;

public class Exit_Activity extends Activity {

	/**
	 * Masks the current configuration's screen layout with SCREENLAYOUT_SIZE_XLARGE and compares
	 * the result with it, so only extra-large screens return true.
	 */
	static boolean isLargeScreen(Context context) {
		return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
	}
	
	private void setupDialog(final int dialogType) {
		ImageButton cancelButton = (ImageButton) findViewById(R.id.ib_cancel);
		cancelButton.setOnClickListener(new ExitCancelListener(this));
		ImageButton okButton = (ImageButton) findViewById(R.id.ib_ok);
		okButton.setOnClickListener(new ExitOkListener(this));
		ImageButton hintOkButton = (ImageButton) findViewById(R.id.ib_hint);
		hintOkButton.setOnClickListener(new ExitConfirmListener(this));
		
		ImageView icon_img = (ImageView) findViewById(R.id.iv_exit_icon);
		ImageView title_img = (ImageView) findViewById(R.id.iv_exit_title);
		TextView msg_text = (TextView) findViewById(R.id.tv_exit_msg);
		TextView hint_msg_text = (TextView) findViewById(R.id.tv_hint_msg);
		TextView hint_num_text = (TextView) findViewById(R.id.iv_hint_num);

		String text = getString(R.string.dialog_exit_msg); 
		
		switch(dialogType) {
		case 2: // relay
			icon_img.setBackgroundResource(R.drawable.img_popup_relay_icn);
			title_img.setBackgroundResource(R.drawable.img_popup_relay_text);
			title_img.setVisibility(View.VISIBLE);
			msg_text.setVisibility(View.VISIBLE);
			msg_text.setText(text);
			break;
		case 11: // hint
			cancelButton.setVisibility(View.GONE); 
			okButton.setVisibility(View.GONE);
			hintOkButton.setVisibility(View.VISIBLE); 
			hint_msg_text.setVisibility(View.VISIBLE); 
			hint_num_text.setVisibility(View.VISIBLE);

			icon_img.setBackgroundResource(R.drawable.img_popup_relay_icn);
			// Type 11 needs both string extras hint and hintnum, and getExtras and hintstr are
			// used without null checks.
			String hintstr = getIntent().getExtras().getString("hint");
			String hint_num = getIntent().getExtras().getString("hintnum");
			// Long hints shrink to 18sp on screens that are not extra-large: a 30-character hint
			// on a phone gets 18sp, while the same hint on an extra-large tablet keeps the
			// layout's size.
			if (hintstr.length() > 22 && !isLargeScreen(this)) {
				hint_msg_text.setTextSize(18f);
			}
			hint_num_text.setText("Remaining Hint "+hint_num); 
			hint_msg_text.setText(hintstr);
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams lpp = new WindowManager.LayoutParams();
		lpp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpp.dimAmount = 0.5f;
		getWindow().setAttributes(lpp);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_activity);
		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
		
		// Without extras, or without the key, the type stays 0 and setupDialog falls to its
		// default case.
		int dialogType = 0;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			dialogType = extras.getInt("extras_dialog_type");
		}
		setupDialog(dialogType);
	}
}
