/*
 * Shows a half-dimmed, untitled popup: the dim flags are set on the window before super.onCreate,
 * then onCreate builds a SoundPool of up to five streams, binds the token images and buttons, and
 * starts only helpTimer. playSound loads each effect from a raw resource on each call and plays it
 * with the id that load returns. Each animation method plays a click, then starts help_up on one
 * token image and hands the animation events to a listener object that holds this activity.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zalrotro.korea.phone.relayi.R;

/**
 * Dimmed popup that blinks help tokens on two timers and plays short sound effects; both timers
 * are cancelled and the sound pool released in onDestroy.
 */
public class Display_Activity extends Activity {
	ImageView helpImage;
	ImageView token0Image, token1Image;
	ImageView token01Image, token11Image;
	CountDownTimer helpTimer;
	CountDownTimer hintTimer;
	SoundPool soundPool;
	private ImageButton finishButton, restartButton;

	private void bindViews() {
		helpImage = (ImageView) findViewById(R.id.help_img);
		token0Image = (ImageView) findViewById(R.id.tok_img0);
		token1Image = (ImageView) findViewById(R.id.tok_img1);
		token01Image = (ImageView) findViewById(R.id.tok_img01);
		token11Image = (ImageView) findViewById(R.id.tok_img11);
		finishButton = (ImageButton) findViewById(R.id.ib_finish);
		restartButton = (ImageButton) findViewById(R.id.ib_restart);

		finishButton.setOnClickListener(new DisplayCloseListener(this));
		restartButton.setOnClickListener(new RestartClickListener(this));
	}

	/**
	 * Kinds 0, 2 and 3 map to the ding, click and spain resources, and any other kind leaves id at
	 * 0. Playback uses half volume on both channels, priority 0, no loop and rate 2.0, the top of
	 * SoundPool's rate range.
	 */
	final void playSound(int kind) {
		int id = 0;
		switch (kind) {
		case 0:
			id = soundPool.load(this, R.raw.ding, 1);
			break;
		case 1:
			break;
		case 2:
			id = soundPool.load(this, R.raw.click, 1);
			break;
		case 3:
			id = soundPool.load(this, R.raw.spain, 1);
			break;
		}
		soundPool.play(id, 0.5f, 0.5f, 0, 0, 2.0f);
	}

	final void showHelpAnimation() {
		playSound(2);
		Animation alphaAnimation = AnimationUtils.loadAnimation(this,
				R.anim.help_up);
		alphaAnimation
				.setAnimationListener(new DisplayHelpFirstListener(this));
		token01Image.startAnimation(alphaAnimation);
	}

	/**
	 * All four token images are hidden first, then help_up starts on token0Image with the
	 * second-stage listener; showHelpAnimation animates token01Image instead.
	 */
	final void hideTokensAnimated() {
		playSound(2);
		token0Image.setVisibility(View.INVISIBLE);
		token1Image.setVisibility(View.INVISIBLE);
		token01Image.setVisibility(View.INVISIBLE);
		token11Image.setVisibility(View.INVISIBLE);
		Animation alphaAnimation = AnimationUtils.loadAnimation(this,
				R.anim.help_up);
		alphaAnimation.setAnimationListener(new DisplayHelpSecondListener(
				this));
		token0Image.startAnimation(alphaAnimation);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, and with these attributes the
		// window behind the popup is darkened by half.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lpp = new WindowManager.LayoutParams();
		lpp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpp.dimAmount = 0.5f;
		getWindow().setAttributes(lpp);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.display_activity);
		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		// bindViews needs the layout set above, since each findViewById result is used at once for
		// the button listeners.
		bindViews();
		soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
		// Both timers are built here so onDestroy can cancel either one, but only helpTimer is
		// started.
		helpTimer = new HelpBlinkTimer(this, 1000, 500);
		hintTimer = new DisplayTimer(this, 1000, 500);
		helpTimer.start();

	}

	// Activity 가 종료될 때 호출
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (helpTimer != null) {
			helpTimer.cancel();
			helpTimer = null;
		}
		if (hintTimer != null) {
			hintTimer.cancel();
			hintTimer = null;
		}
		// After release the pool can neither load nor play, so playSound must not run past this
		// point.
		soundPool.release();
	}

}
