/*
 * Drives the start screen, where the player swipes between ten word books, each shown with one of
 * eleven background colour sets. Clicks are handled by listener objects that hold this activity.
 * Shared fields such as bookIndex, colorIndex, unlocked, pointCount and purchaseType carry state
 * between those listeners and the methods here, and most of that state is read from and written
 * back to AppPrefs and RelayPrefs. Purchases go through BillingHelper, and their results are
 * handled in onActivityResult. onCreate must fill levelCleared before initViews, because showBook
 * reads it to decide whether the chosen book is unlocked.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrotro.korea.AppContextHolder;
import com.zalrotro.korea.billing.BillingHelper;
import com.zalrotro.korea.billing.BillingListener;
import com.zalrotro.korea.billing.ConsumeListener;
import com.zalrotro.korea.billing.InventoryListener;
import com.zalrotro.korea.billing.Purchase;
import com.zalrotro.korea.buy.BuyInfoDialog;
import com.zalrotro.korea.buy.BuyListDialog;
import com.zalrotro.korea.snow.SnowView;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.AppPrefs;
import com.zalrotro.korea.prefs.RelayPrefs;
import com.zalrotro.korea.utils.PointCheckStore;
import com.zalrotro.korea.utils.WordDictionaryUtils;

public class Start_Activity extends Activity {
	/**
	 * Touch-down position, kept from ACTION_DOWN until ACTION_UP so onTouchEvent can measure the
	 * swipe.
	 */
	float x1=0,y1=0;
	String[] languageNames = new String[6];
	/**
	 * Indexed together with buttonColors by updateBackground, so one index picks both the screen
	 * gradient and the settings panel colour.
	 */
	private int[] gradientIds = {
			R.drawable.gradient0, R.drawable.gradient1, R.drawable.gradient2,
			R.drawable.gradient3, R.drawable.gradient4, R.drawable.gradient5,
			R.drawable.gradient6, R.drawable.gradient7, R.drawable.gradient8,
			R.drawable.gradient9, R.drawable.gradient10, R.drawable.gradient30};
	private int[] buttonColors={
			R.color.button0,R.color.button1,R.color.button2,R.color.button3,R.color.button4,R.color.button5,
			R.color.button6,R.color.button7,R.color.button8,R.color.button9,R.color.button10,R.color.button30
	};
	
	/**
	 * One flag per book, where 1 means unlocked; initLevelProgress opens books 0 to 3 for everyone
	 * and books 4 to 9 only for premium users.
	 */
	private int[] levelCleared = new int[10];
	private String[] dicTitles = new String[10];
	private String[] levelNames = new String[16];
	
	int languageIndex;
	private RelativeLayout mainLayout, titleLayout;
	private ImageView selectImage, selectImageBack;
	private TextView dictionaryText;
	private TextView bestScoreText;
	
	private ImageButton settingButton, exitButton, kakaoButton, bluetoothButton;
	ImageButton soundButton;
	private Button searchButton, studyButton, relayButton;
	Button pointButton;
	Button languageButton;
	private Button buyButton;

	private LinearLayout settingsBackground;
	
	BillingHelper billingHelper;
	BillingListener billingListener= new PurchaseQueryListener(this);
	InventoryListener inventoryListener = new PurchaseFinishedListener(this);
	ConsumeListener purchaseListener=new ConsumeErrorListener(this);
				
	protected Context appContext;
		
	private Animation prevOutAnim, prevInAnim, nextOutAnim, nextInAnim;
	private RelativeLayout effectContainer;

	BuyListDialog buyDialog;
	BuyInfoDialog pointDialog;

	View.OnClickListener searchClick=new SearchLaunchListener(this);
	View.OnClickListener settingClick=new SettingsLaunchListener(this);
	View.OnClickListener dictionaryClick=new DictionaryLaunchListener(this);
	View.OnClickListener studyClick=new WordNoteLaunchListener(this);
	View.OnClickListener relayClick=new ReloadClickListener(this);
	View.OnClickListener languageClick=new CycleSixListener(this);
	View.OnClickListener buyClick=new PremiumClickListener(this);
	
	View.OnClickListener soundClick = new SoundToggleListener(this);
	View.OnClickListener kakaoClick=new KakaoClickListener(this);
	
	int pointCount=0;
	int playStyle=0;
	/**
	 * bookIndex is the book shown, kept in 0 to 9 by the swipe code; a purchaseType of 1 makes
	 * startPurchase buy the premium item, and any other value buys the point pack.
	 */
	private int bookIndex= 0,purchaseType=0;
			
	private CountDownTimer countdownTimer;
	int sdkVersion=0;
	
	private int mode = 1;
	boolean soundOn=false;
	/**
	 * Set by showBook from levelCleared; startGame refuses to start while it is false.
	 */
	boolean unlocked=false;

	int colorIndex=0;
	View.OnClickListener buyDialogListener = new CancelTimerListener(this);
	View.OnClickListener buyDialogCancel = new CancelTimerAndInitListener(this);
	View.OnClickListener pointDialogListener = new DismissDialogListener(this);
	View.OnClickListener pointDialogCancel = new DismissAndRetryListener(this);
	private void startKakaoAnimation () {
		Animation redAni = AnimationUtils.loadAnimation(appContext, R.anim.appcommend);
		kakaoButton.startAnimation(redAni);
	}
	
	boolean isPremiumItem(Purchase purchase) {
		String sku = purchase.getSku();
		if (sku.equals("premium") || sku.equals("point_100")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Arrays are loaded before the methods that read them: dicTitles before showBook and
	 * levelNames before updateLevel. colorIndex is read before updateBackground uses it.
	 */
	private void initViews() {
		titleLayout = (RelativeLayout)findViewById(R.id.rl_title);
		mainLayout = (RelativeLayout)findViewById(R.id.start_main);
		
		colorIndex = AppPrefs.getStartColor();
		effectContainer=(RelativeLayout) findViewById(R.id.effect_container);
		settingsBackground = (LinearLayout)findViewById(R.id.tb_settings_start_background);
		sdkVersion=Build.VERSION.SDK_INT;
	
		appContext = AppContextHolder.getContext();
		selectImage = (ImageView)findViewById(R.id.select_image);
		selectImageBack = (ImageView)findViewById(R.id.select_image_back);
		dictionaryText = (TextView)findViewById(R.id.ib_main_dictionary);

		bluetoothButton=(ImageButton) findViewById(R.id.bluetooth);
		
		searchButton = (Button)findViewById(R.id.g_dic_search);
		studyButton=(Button) findViewById(R.id.tb_settings_study);
		settingButton = (ImageButton)findViewById(R.id.ib_main_setting);
		exitButton = (ImageButton)findViewById(R.id.ib_main_exit);
		relayButton=(Button) findViewById(R.id.ib_main_relay);
		languageButton=(Button) findViewById(R.id.icn_language);
		soundButton = (ImageButton)findViewById(R.id.g_dic_sound);
		kakaoButton = (ImageButton)findViewById(R.id.kakaotalk);
		buyButton = (Button)findViewById(R.id.g_dic_buy);
		pointButton=(Button) findViewById(R.id.main_point);
		

		studyButton.setOnClickListener(studyClick);
		searchButton.setOnClickListener(searchClick);
		settingButton.setOnClickListener(settingClick);
		exitButton.setOnClickListener(dictionaryClick);
		relayButton.setOnClickListener(relayClick);
		languageButton.setOnClickListener(languageClick);
		soundButton.setOnClickListener(soundClick);
		kakaoButton.setOnClickListener(kakaoClick);
		buyButton.setOnClickListener(buyClick);
		
		languageIndex = AppPrefs.getUseLanguage();
		languageButton.setText(languageNames[languageIndex]);
		pointCount=com.zalrotro.korea.prefs.RelayPrefs.getRelayPoint();
		// Premium users see the word free in place of a point count.
		if (com.zalrotro.korea.prefs.RelayPrefs.isPremiumUser()) {
			buyButton.setText("Premium");
			pointButton.setText("free");
		} else {
			pointButton.setText(String.valueOf(pointCount));
		}

		soundOn = AppPrefs.isUseSound();
		// setEffect treats 0 and 1 alike, so both branches clear the effect container; only the
		// sound icon differs.
		if (!soundOn) {
			setEffect(1);
			soundButton.setBackgroundResource(R.drawable.n_sound_off);
		} else {
			setEffect(0);
			soundButton.setBackgroundResource(R.drawable.n_sound_on);
		}
		
		playStyle=AppPrefs.getNumberWord();
		
		
		dicTitles = getResources().getStringArray(R.array.dic_title);
		bookIndex = AppPrefs.getWordLevel();
		showBook(bookIndex);

		levelNames = getResources().getStringArray(R.array.level_list);
		updateLevel();

		languageNames = getResources().getStringArray(R.array.language_list);
		updateBackground();

		bestScoreText = (TextView)findViewById(R.id.best_score);
		String rawScore = WordDictionaryUtils.readOrWriteScore(0, "");
		int bestScore = WordDictionaryUtils.parseScoreValue(rawScore);
		bestScoreText.setText(String.valueOf(bestScore));
	}

	/**
	 * Only type 2 shows an effect: it empties the container first so snow views never pile up,
	 * then adds a new SnowView. Any other type empties and hides the container.
	 */
	void setEffect(int type) {
		switch(type) {
		case 2:
			effectContainer.setVisibility(View.VISIBLE);
		    effectContainer.removeAllViews();
			SnowView snowView=new SnowView(this);
			effectContainer.addView(snowView);
			break;
		default:
			effectContainer.removeAllViews();
			effectContainer.setVisibility(View.GONE);
			break;
		}
	}
	
	void consumePurchase(Purchase purchase) {
		billingHelper.consumeAsync(purchase, inventoryListener);
	}

	/**
	 * Reduces colorIndex modulo 11 so the same slot picks a gradient and a button colour, and
	 * stores that reduced index. For example, colorIndex 13 gives slot 2, and 2 is what AppPrefs
	 * keeps.
	 */
	final void updateBackground() {
		int safeIndex = colorIndex % 11;
		int gradientRes = gradientIds[safeIndex];
		mainLayout.setBackgroundResource(gradientRes);
		mainLayout.setBackgroundResource(gradientRes);

		int buttonColor = buttonColors[safeIndex];
		settingsBackground.setBackgroundResource(buttonColor);
		AppPrefs.setStartColor(safeIndex);
	}

	/**
	 * Looks up the cover drawable named book plus the index modulo 11 at run time. Only an
	 * unlocked book is saved as the word level, so onResume returns to the last unlocked book. A
	 * locked title is drawn in white at alpha 0x66, about 40 percent. The title text uses the
	 * bookIndex field, not the parameter.
	 */
	private void showBook(int index) {
		int safeIndex = index%11;
		String imageName = "book"+safeIndex;
		int id=getResources().getIdentifier(imageName, "drawable", getPackageName());
		selectImage.setBackgroundResource(id);

		if ( levelCleared[safeIndex] == 1 ) {
			unlocked = true;
			AppPrefs.setWordLevel(safeIndex);
			dictionaryText.setTextColor(Color.WHITE);
		} else {
			unlocked = false;
			dictionaryText.setTextColor(0x66ffffff);
		}
		dictionaryText.setText(dicTitles[bookIndex]);
	}

	/**
	 * Setup runs asynchronously and reports to BillingSetupListener; onDestroy disposes the
	 * helper.
	 */
	private void initBilling() {
		billingHelper = new BillingHelper(this,com.zalrotro.korea.BillingConfig.encodedKey);
		billingHelper.setDebugLogging(true);
		billingHelper.startSetup(new BillingSetupListener(this));
	}
	
	/**
	 * Puts the cover of the book being left onto the back image so it can animate out; a negative
	 * index does nothing.
	 */
	private void showBackBook(int index) {
		if ( index < 0 ) return ;
		int safeIndex = index%11;
		String imageName = "book"+safeIndex;
		int id=getResources().getIdentifier(imageName, "drawable", getPackageName());
		selectImageBack.setBackgroundResource(id);
	}

	/**
	 * The grade is the stored value divided by 1000 and capped at 14, so it stays inside the 15
	 * level names. For example, 7500 gives grade 7, levelNames[7] and the text Grade 8 of 15;
	 * 20000 is capped to Grade 15 of 15.
	 */
	private void updateLevel() {
		int grade = AppPrefs.getMainEffect();
		grade = grade/1000;

		if ( grade > 14 ) grade = 14 ;

		TextView levelTextView = (TextView)findViewById(R.id.ib_main_level);
		levelTextView.setText(levelNames[grade]);
		dictionaryText.setText(dicTitles[bookIndex]);
		TextView levelTextView2=(TextView)findViewById(R.id.ib_main_levelnum);
		levelTextView2.setText("Grade "+String.valueOf(grade+1)+" of 15");
	}
	
	/**
	 * Raises the relay points to a floor of 2 and saves the new value to both RelayPrefs and
	 * PointCheckStore; 0 or 1 becomes 2, and 2 or more is left alone.
	 */
	private void ensureMinPoints() {
		pointCount=RelayPrefs.getRelayPoint();
		if ( pointCount < 2) {
			pointCount = 2;
			RelayPrefs.setRelayPoint(pointCount);
			PointCheckStore.saveState(pointCount);
		}
	}
	
	final void showBuyDialog() {
		BuyListDialog dialog = new BuyListDialog(this,buyDialogListener,buyDialogCancel);
		buyDialog=dialog;
		buyDialog.show();
	}
	
	private void showPointDialog() {
		BuyInfoDialog dialog = new BuyInfoDialog(this,pointDialogListener,pointDialogCancel);
		pointDialog=dialog;
		pointDialog.show();
	}
	
	/**
	 * purchaseType 1 buys premium with request code 1001, which onActivityResult checks to grant
	 * premium; anything else buys the point pack with code 1000. The flow reports to
	 * purchaseListener.
	 */
	final void startPurchase() {
		String sku;
		String payload;
		int requestCode;
		switch (purchaseType) {
			case 1:
				sku = "premium";
				payload = "item_premium";
				requestCode=1001;
				break;
			default:
				sku = "point_100";
				payload = "item_100point";
				requestCode=1000;
				break;
		}

		billingHelper.launchPurchaseFlow(this, sku, requestCode, purchaseListener, payload);
	}
	
	/**
	 * runOnUiThread runs PointTextUpdater at once when called on the UI thread and posts it
	 * otherwise, so this can be called from any thread.
	 */
	final void refreshView() {
		runOnUiThread(new PointTextUpdater(this));
	}
	
	/**
	 * A locked book only shows a toast. Otherwise the language is saved, and mode 0 opens the word
	 * note. Mode 1 starts a relay game for result with code 1024: the hard variant when playStyle
	 * is 2, and otherwise the normal one, which is told the style. Any other mode does nothing.
	 */
	final void startGame() {
		if (!unlocked) {
			WordDictionaryUtils.makeToast(getString(R.string.unlimited),Toast.LENGTH_SHORT).show();
		} else {
			AppPrefs.setUseLanguage(languageIndex);
			switch (mode) {
			case 0:
				Intent intent1 = new Intent(this, WordNote_Activity.class);
		        intent1.putExtra("version",sdkVersion);
				startActivity(intent1);
				break;
			case 1:
				if ( playStyle == 2 ) {
					Intent intent2 = new Intent(this, RelayHard_Activity.class);
					intent2.putExtra("brutus", 0);
					intent2.putExtra("version", sdkVersion);
					startActivityForResult(intent2, 1024);
				} else {
					Intent intent3 = new Intent(this, Relay_Activity.class);
					intent3.putExtra("brutus", 0);
					intent3.putExtra("version", sdkVersion);
					intent3.putExtra("istyle",playStyle);
					startActivityForResult(intent3, 1024);
				}
				break;
			default:
				break;
			}
		}
	}
	
	private void checkTimeLimit() {
		int time = AppPrefs.getMainEffect();
		time = (time/1000)+1;

		if ( time > 10 ) {
		}
	}
	
	/**
	 * Must run before showBook reads these flags; it runs again after a premium purchase to open
	 * books 4 to 9.
	 */
	final void initLevelProgress() {
		int unlockOpen = RelayPrefs.isPremiumUser() ? 1 : 0;
		for ( int i = 0 ; i < 4 ; i++ ) {
			levelCleared[i] = 1;
		}
		for (int i = 4; i < 10; i++) {
			levelCleared[i] = unlockOpen;
		}
	}
	
	/**
	 * If the other package has a launch intent, or if book 4 is open (tied to premium by
	 * initLevelProgress), kakaoButton plays its animation. Otherwise Display_Activity is opened
	 * for result with code 1. Any exception is caught and ignored.
	 */
	final void showDisplayIfNeeded() {
		int item =levelCleared[4];

		try {
			PackageManager pm = this.getPackageManager();
			Intent appIntent = pm.getLaunchIntentForPackage("com.zalrotro.korea.braineng.ia");
			if ( appIntent != null ) {
				this.startKakaoAnimation();
			}else{
				if(item ==0){
					Intent intent = new Intent(this,Display_Activity.class);
					startActivityForResult(intent, 1);
				}
				else{
					this.startKakaoAnimation();
				}
		    }
		} catch(Exception e) {
		}
	}
	
	public void setPurchaseType(int type) {
		purchaseType=type;
		
	}

	/**
	 * With no billingHelper the method returns before the superclass or the point dialog sees the
	 * result. When the helper claims an OK result, only request 1001 grants premium: it is saved
	 * to both stores, books 4 to 9 are unlocked and the cover is redrawn. Other results go to the
	 * superclass, and a cancelled result whose data holds point_dialog true opens the point
	 * dialog.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (billingHelper == null) return;

		if (billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			if (resultCode == RESULT_OK) {
				if (requestCode == 1001) {
					RelayPrefs.setPremiumUser(true);
					PointCheckStore.saveState(true);
					initLevelProgress();
					showBook(bookIndex);
				}

			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_CANCELED && data != null) {
				boolean showPointDialog = data.getBooleanExtra("point_dialog", false);
				if (showPointDialog) {
					showPointDialog();
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		ensureMinPoints();
		finish();
		super.onBackPressed();
	}

	/**
	 * setTheme has to come before super.onCreate for the theme to apply. The calls below run in
	 * order: level flags, then views (which call showBook), then billing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_MainA);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);

		this.initLevelProgress();
		this.initViews();
		this.initBilling();

		this.nextInAnim = AnimationUtils.loadAnimation(
				this.getApplicationContext(), R.anim.translate_left);
		this.nextOutAnim = AnimationUtils.loadAnimation(
				this.getApplicationContext(), R.anim.translate_disleftm);
		this.prevInAnim = AnimationUtils.loadAnimation(
				this.getApplicationContext(), R.anim.translate_right);
		this.prevOutAnim = AnimationUtils.loadAnimation(
				this.getApplicationContext(), R.anim.translate_disrightm);

		checkTimeLimit();
		titleLayout.setOnClickListener(new CycleLevelListener(this));
		
		bluetoothButton.setOnClickListener(new RelayLaunchListener(this));

		// StartTimer runs for 500 ms with 100 ms ticks and is cancelled in onDestroy.
		countdownTimer=new StartTimer(this,500,100);
		countdownTimer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(effectContainer!=null)
			effectContainer=null;

		if (billingHelper != null) {
			billingHelper.dispose();
			billingHelper= null;
		}
		if(countdownTimer!=null){
			countdownTimer.cancel();
			countdownTimer=null;
		}
	}

	/**
	 * Re-reads points, language, book and play style from preferences; a non-premium user with
	 * fewer than one point is shown the buy dialog.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (!RelayPrefs.isPremiumUser()) {
			pointCount = RelayPrefs.getRelayPoint();
			pointButton.setText(String.valueOf(pointCount));
		}

		languageIndex = AppPrefs.getUseLanguage();
		languageButton.setText(languageNames[languageIndex]);



		bookIndex = AppPrefs.getWordLevel();
		showBook(bookIndex);
		playStyle=AppPrefs.getNumberWord();

		if (!RelayPrefs.isPremiumUser()) {
			if (pointCount < 1)
			{
				showBuyDialog();
			}
		}

		checkTimeLimit();
		updateLevel();

	}

	/**
	 * For example, a touch down at (100, 200) and up at (180, 210) gives dx 80 and dy 10, a right
	 * swipe to the previous book. Books wrap within 0 to 9 and colours within 0 to 10, so the two
	 * drift apart over several swipes. The event is never consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			x1 = event.getX();
			y1 = event.getY();
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			float x2 = event.getX();
			float y2 = event.getY();
			float dx = Math.abs( x1 - x2 );
			float dy = Math.abs( y1 - y2);
			// only horizontal swipes of at least 25 pixels switch the book
			if(dx < 25 || dx <= dy) {
				return false;
			}
			// dx > dy already holds after the check above, so this only tests the direction.
			if(x2 > x1 && dx > dy){

			    	showBackBook(bookIndex);
			    	selectImageBack.setVisibility(View.VISIBLE);
					selectImageBack.startAnimation(prevOutAnim);
					bookIndex--;
					colorIndex--;
					  if ( colorIndex < 0 ) colorIndex = 10;
			    	if ( bookIndex < 0 ) { 
			    		bookIndex = 9 ;
			    	}
				showBook(bookIndex);

					selectImageBack.setVisibility(View.VISIBLE);
					selectImage.startAnimation(prevInAnim);
					// A parent still draws a child that has a running animation even when the
					// child is invisible, so the old cover finishes its slide and then stays
					// hidden.
					selectImageBack.setVisibility(View.INVISIBLE);

			}
			else{
				showBackBook(bookIndex);
				selectImageBack.setVisibility(View.VISIBLE);
				selectImageBack.startAnimation(prevOutAnim);

				bookIndex++;
				colorIndex = (colorIndex+1)%11;
				if ( bookIndex > 9 ) {
					bookIndex = 0 ;
				}

				showBook(bookIndex);

				selectImageBack.startAnimation(nextOutAnim);
				selectImage.startAnimation(nextInAnim);
				selectImageBack.setVisibility(View.INVISIBLE);

			}
			updateBackground();
		}
		return false;
	}

}
