/*
 * Shows a translucent, title-less dialog over a half-dimmed backdrop, with two image buttons whose
 * clicks go straight to the listeners the caller passes in. The constructor only stores the
 * listeners, and onCreate attaches them once the layout exists, so what cancel or buy does is
 * decided entirely by the caller.
 */
package com.zalrotro.korea.buy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.zalrotro.korea.phone.relayi.R;

public class BuyInfoDialog extends Dialog{
	private ImageButton cancelButton, buyButton;
	private View.OnClickListener cancelListener,buyListener;

	public BuyInfoDialog(Context context, View.OnClickListener cancelListener,
			View.OnClickListener buyListener)
	{
		super(context, android.R.style.Theme_Translucent);
		
		this.cancelListener = cancelListener;
		this.buyListener = buyListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The title feature and window attributes are set before super.onCreate and
		// setContentView, because window features must be requested before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams. FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_info_dialog);

		cancelButton = (ImageButton) findViewById(R.id.ib_cancel);
		buyButton = (ImageButton) findViewById(R.id.ib_buy);
		
		cancelButton.setOnClickListener(cancelListener);
		buyButton.setOnClickListener(buyListener);
	}
}
