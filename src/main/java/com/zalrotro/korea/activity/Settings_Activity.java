/*
 * Displays and edits game settings. On create it applies a theme, looks up the views, loads string
 * arrays and shows the current AppPrefs values in text labels. It then attaches a separate
 * listener object, each given this activity, to every button. updateValues reads the saved modes
 * and uses them as indexes into the loaded arrays. The nickname field gets an input filter, a key
 * listener and an OK button listener. CookieSyncManager is created in onCreate, its syncing is
 * started on resume and stopped on pause.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.AppPrefs;

public class Settings_Activity extends Activity {
	EditText nicknameInput;
	
	
	
	private ImageButton soundButton;
	private ImageButton languageButton;
	private ImageButton balloonButton;
	private ImageButton timeButton;
	private ImageButton levelButton;
	private ImageButton helpButton;
	private ImageButton wordButton;
	private ImageButton backButton;
	private ImageButton exitButton;
	private Button inviteButton;
	private Button boardButton;
	private ImageButton nicknameOkButton;
	
 
		int keyboardMode;
		boolean soloMode;
		int numberWord = 0;
 
		int timerMode = 0;
		private RelativeLayout mainLayout;
		boolean panelOpen;
		TextView soundValue;
		TextView languageValue;
		TextView balloonValue;
		TextView timeValue;
		TextView levelValue;
		TextView wordValue;
		int balloonMode;
		int startLevel;
		ImageView jmioprImg;
		ImageView jmioprBtn;

		String[] language = new String[2];
		String[]sound = new String[2];
		String[] balloonArray = {"A", "B", "C"};
		String[] chartypeList = new String[3];
		String[] timeArray = {"30sec", "No time limit"};

	
	/**
	 * These listener and filter objects are built during field initialization, before onCreate,
	 * and each receives the activity itself. initViews attaches them to the views.
	 */
	private InputFilter filter = new AlphabeticInputFilter(this);
	View.OnKeyListener nicknameKey = new SearchKeyListener(this);
	View.OnClickListener nicknameOkClick = new CopyClickListener(this);
	View.OnClickListener exitListener = new FinishClickListener(this);
	
	
	/**
	 * Returns true when mobile or Wi-Fi is available and connected or connecting. Any exception,
	 * such as a null result from getNetworkInfo for an unsupported type, falls through to the
	 * final return true, so a failure reads as connected.
	 */
	final Boolean isNetworkAvailable() {
        try {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isAvailable()
                 && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting())
                 || (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable()
                 && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting());
        }catch(Exception e) {
        }

        return true ;
	}
	
	
	
	
	private void initViews() {
		
		mainLayout = (RelativeLayout) findViewById(R.id.setting_main);
		mainLayout.setBackgroundResource(R.drawable.back_blue_grid);
		
				
		soundValue = (TextView) findViewById(R.id.main_sound);
		soundButton = (ImageButton) findViewById(R.id.img_sound);
		
		balloonValue = (TextView) findViewById(R.id.main_ballon);
		balloonButton = (ImageButton) findViewById(R.id.img_ballon);
		
		languageValue = (TextView) findViewById(R.id.main_language);
		languageButton = (ImageButton) findViewById(R.id.img_language);
		
		levelValue = (TextView) findViewById(R.id.main_level);
		levelButton = (ImageButton) findViewById(R.id.img_level);
		
		helpButton= (ImageButton) findViewById(R.id.img_help);
		
		wordValue = (TextView) findViewById(R.id.main_word);
		wordButton = (ImageButton) findViewById(R.id.img_word);
		
		timeValue = (TextView) findViewById(R.id.main_time);
		timeButton = (ImageButton) findViewById(R.id.img_time);
		
		backButton = (ImageButton) findViewById(R.id.img_back);
		
		nicknameInput = (EditText) findViewById(R.id.et_settings_input_nickname);
		
		nicknameOkButton = (ImageButton) findViewById(R.id.ib_settings_nickname_ok);
		
		// These arrays must be loaded before updateValues runs, because it indexes into them.
		chartypeList = getResources().getStringArray(R.array.chartype_list);	
		language = getResources().getStringArray(R.array.used_char);
		sound = getResources().getStringArray(R.array.game_partner);
		exitButton = (ImageButton) findViewById(R.id.g_ib_title_exit);	
		
     
		
		// The nickname is set here and again in updateValues, which also moves the cursor to the
		// end.
		nicknameInput.setText(AppPrefs.getNickName());
		nicknameInput.setPrivateImeOptions("defaultInputmode=english;");
		  
		// setFilters replaces any filters the field already had with this single filter.
		nicknameInput.setFilters(new InputFilter[] { filter });
		 
		 nicknameInput.setOnKeyListener(nicknameKey);
		 
		 nicknameOkButton.setOnClickListener(nicknameOkClick);	
		 
		 jmioprImg = (ImageView) findViewById(R.id.jmiropr_img);
		 jmioprBtn = (ImageView) findViewById(R.id.jmiropr_btn);

		 exitButton.setOnClickListener(exitListener);
	 
		updateValues();

		inviteButton = (Button) findViewById(R.id.bt_invite);
		boardButton = (Button) findViewById(R.id.bt_board);

		
	}

	
	
	
	private void updateValues() {
		nicknameInput.setText(AppPrefs.getNickName());
		nicknameInput.setSelection(nicknameInput.length());	
		
		keyboardMode = AppPrefs.getStudyShowTime();
		soloMode = AppPrefs.isAutoStart();
		balloonMode = AppPrefs.getRelayBalloon();
		startLevel = AppPrefs.getRelayGameLevel();
		numberWord = AppPrefs.getNumberWord();
		timerMode = AppPrefs.getLastSet();
		// A timer mode of 0 shows the 30-second label; any other value shows the no-limit label.
		if (timerMode == 0) 
			timeValue.setText(timeArray[0]);
		else
			timeValue.setText(timeArray[1]);
		if(!soloMode)
		 {
			 soundValue.setText(sound[0]);
		 }
		 else
		 {
			 soundValue.setText(sound[1]);
		 }
		// Each saved value is used directly as an index, so it must stay within its array's
		// length. For example, a balloon mode of 3 would exceed the three-entry balloonArray.
		languageValue.setText(language[keyboardMode]);
		balloonValue.setText(balloonArray[balloonMode]);
		levelValue.setText(String.valueOf(startLevel));
		wordValue.setText(chartypeList[numberWord]);
		
	}
	
	
		/**
		 * finish is called before super.onBackPressed, which would also finish, so the activity
		 * closes either way.
		 */
		public void onBackPressed() {
		
		Settings_Activity.this.finish();
		
		
		super.onBackPressed();
		
	}

	
	protected void onCreate(Bundle savedInstanceState) {
		
		// setTheme comes before super.onCreate and setContentView so that the theme applies to the
		// inflated layout.
		setTheme(R.style.Theme_MainA);
        super.onCreate(savedInstanceState);

         // The CookieSyncManager instance is created here so that the getInstance calls in onPause
         // and onResume find it.
         CookieSyncManager.createInstance(this);
         
        setContentView(R.layout.settings_activity);
        
        // initViews must run before the listeners below are attached, because it assigns the
        // button fields they use.
        initViews();

		soundButton.setOnClickListener(new ToggleClickListener(this));
		balloonButton.setOnClickListener(new CycleModeListener(this));
		languageButton.setOnClickListener(new CycleTwoStateListener(this));
		levelButton.setOnClickListener(new CycleDigitListener(this));
		helpButton.setOnClickListener(new GuideClickListener(this));
		wordButton.setOnClickListener(new SettingsOptionCycleListener(this));
		timeButton.setOnClickListener(new SettingsToggleListener(this));
		backButton.setOnClickListener(new SettingsShowPanelListener(this));
		jmioprBtn.setOnClickListener(new JmiroprButtonListener(this));


		inviteButton.setOnClickListener(new ShareInviteListener(this));
		boardButton.setOnClickListener(new CafeClickListener(this));
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		CookieSyncManager.getInstance().startSync();

		// Both views are hidden every time the activity resumes, so any visibility set while the
		// screen was active does not last past a pause.
		jmioprImg.setVisibility(View.GONE);
		jmioprBtn.setVisibility(View.GONE);			 
	
	}
}
