/*
 * Runs the splash screen: onCreate checks text-to-speech support, loads the saved point-check
 * state and slides the first seasonal logo in from above. prepareData then picks the path. With no
 * word directory it creates the data folders, hands loading to MainLoadTask and stores a language
 * code. Otherwise it compares the bundled version.dat with the stored data version and either
 * opens Start_Activity or loads again. copyAssets copies word files, version.dat and sound files
 * into the app's files directory, and records the new data version only if the word copy
 * succeeded.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.zalrotro.korea.AppContextHolder;
import com.zalrotro.korea.ZalrotroApplication;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.AppPrefs;
import com.zalrotro.korea.utils.CopyProgressDialog;
import com.zalrotro.korea.utils.PointCheckStore;
import com.zalrotro.korea.utils.TtsHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class Main_Activity extends Activity {

	protected Context appContext;
	private int languageCode = 1;
	private int[] logoImages = {R.drawable.img_zalrotro_logo_spring,
			R.drawable.img_zalrotro_logo_summer, R.drawable.img_zalrotro_logo_fall,
			R.drawable.img_zalrotro_logo_winter };

	boolean ttsReady = false;
	ImageView logoImage;
	CopyProgressDialog loadingDialog;
	private int sdkVersion = 0;

	/**
	 * sdkVersion is set only here, so openTtsInstall called before init sees 0 and starts nothing.
	 */
	private void init() {
		sdkVersion = android.os.Build.VERSION.SDK_INT;
		appContext = AppContextHolder.getContext();
		
		// Text-to-speech is checked only above API 14; below that ttsReady stays false.
		if (sdkVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (TtsHelper.isTtsInstalled()) {
				ttsReady = true;
				ZalrotroApplication app = (ZalrotroApplication) ZalrotroApplication.getInstance();
				app.initTts();
			} else
				ttsReady = false;
		}

		logoImage = (ImageView) findViewById(R.id.iv_main_zalrotro);
		loadingDialog = new CopyProgressDialog(this, 0);
	}
	
	final void openTtsInstall() {
		if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			Intent intent = new Intent();
			intent.setClass(AppContextHolder.getContext(), TTSInstall_Activity.class);
			startActivity(intent);
		}
	}

	private void startLogoAnimation() {
		// Moves the logo from two of its own heights above its place down to it over 2333 ms with
		// an overshoot, and fillAfter holds it at the end position.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -2, Animation.RELATIVE_TO_SELF,
				0.0f);
		animation.setFillAfter(true);
		animation.setDuration(2333);
		animation.setInterpolator(this, android.R.anim.overshoot_interpolator);
		animation.setAnimationListener(new MainAnimationListener(this));
		logoImage.startAnimation(animation);
	}

	final void prepareData() {
		String rootpath = AppContextHolder.getContext().getFilesDir().getPath();
		final String wordDirPath = rootpath + "/Zalrotro/wordDir";
		final String soundDirPath = rootpath + "/Zalrotro/sound";

		File wordDir = new File(wordDirPath);
		File soundDir = new File(soundDirPath);
		if (!wordDir.exists()) {
			wordDir.mkdirs();
			soundDir.mkdirs();
			new MainLoadTask(this).execute(0);

			String language = getResources().getConfiguration().locale.getLanguage();
			

			// Later checks win: Korea gives 0, Japan 2, China 3, any Spanish locale 4 and any
			// Vietnamese locale 5, and otherwise the field's starting 1 is stored. es_MX, for
			// example, matches none of the exact locales and ends as 4.
			if (Locale.getDefault().equals(Locale.KOREA))
				languageCode = 0;
			if (Locale.getDefault().equals(Locale.JAPAN))
				languageCode = 2;
			if (Locale.getDefault().equals(Locale.CHINA))
				languageCode = 3;
			if (language.equals("es")) {
				languageCode = 4;
			}
			if (language.equals("vi")) {
				languageCode = 5;
			}
			AppPrefs.setUseLanguage(languageCode);

		} else {
			int assetVersion = 0;
			File versionFile;
			String versionPath = rootpath + "/Zalrotro/version.dat";
			versionFile = new File(versionPath);
			// Reads the bundled version.dat whole; a bad number throws NumberFormatException, which
			// is not caught.
			if (versionFile.exists()) {
				try {
					InputStream is = AppContextHolder.getContext().getAssets()
							.open("Zalrotro/version.dat");
					int size = is.available();
					byte[] buffer = new byte[size];
					is.read(buffer);
					assetVersion = Integer.valueOf(new String(buffer).trim());
					is.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			int dataVersion = AppPrefs.getDataVersion();

			// If the copied version.dat is absent, assetVersion stays 0, and only a stored data
			// version of 0 leads straight to Start_Activity.
			if (assetVersion == dataVersion) {
				openStartActivity();
			} else {
				new MainLoadTask(this).execute(0);
			}
		}

	}

	final void copyAssets() {
		String rootpath = AppContextHolder.getContext().getFilesDir().getPath();
		final String wordDirPath = rootpath + "/Zalrotro/wordDir";
		final String soundDirPath = rootpath + "/Zalrotro/sound";

		InputStream is;
		OutputStream os;
		int readByte = 0;
		byte[] buffer = new byte[1024];
		boolean copied = true;
		try {
			String list[] = AppContextHolder.getContext().getAssets()
					.list("Zalrotro/wordDir");
			for (String entry : list) {
				// A stored data version of 0 copies every word file, overwriting whatever is
				// there.
				if (AppPrefs.getDataVersion() == 0) {
					is = AppContextHolder.getContext().getAssets()
							.open("Zalrotro/wordDir/" + entry);
					os = new FileOutputStream(wordDirPath + "/" + entry);
					while ((readByte = is.read(buffer)) != -1) {
						os.write(buffer, 0, readByte);
					}
					is.close();
					os.close();

				} else {
					// keep the user's score, bookmark and word check files on update
					if (!entry.equals("score.dat")
							&& !entry.equals("bookmark.idx")
							&& !entry.equals("mywordchk.idx")) {
						is = AppContextHolder.getContext().getAssets()
								.open("Zalrotro/wordDir/" + entry);
						os = new FileOutputStream(wordDirPath + "/" + entry);
						while ((readByte = is.read(buffer)) != -1) {
							os.write(buffer, 0, readByte);
						}
						is.close();
						os.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// One IOException ends the word loop, so later entries stay uncopied, and copied
			// becomes false.
			copied = false;
		}

		try {
			// The version is parsed from this buffer after the copy, so it must start zeroed: trim
			// strips the trailing zero bytes, and leftovers from the word files would corrupt the
			// number. Only the last chunk read stays in the buffer, so version.dat has to fit in
			// 1024 bytes; a file holding 12 and a newline parses to 12.
			buffer = new byte[1024];
			is = AppContextHolder.getContext().getAssets().open("Zalrotro/version.dat");
			os = new FileOutputStream(rootpath + "/Zalrotro/version.dat");
			while ((readByte = is.read(buffer)) != -1) {
				os.write(buffer, 0, readByte);
			}
			int versionCode = Integer.valueOf(new String(buffer).trim());

			// A failed word copy keeps the old version, so the next launch copies again.
			if (copied) {
				AppPrefs.setDataVersion(versionCode);
			}
			is.close();
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			String soundFiles[] = AppContextHolder.getContext().getAssets()
					.list("Zalrotro/sound");
			// Sound files are always copied in full, and a failure here leaves the stored data
			// version untouched.
			for (String soundFile : soundFiles) {
				is = AppContextHolder.getContext().getAssets()
						.open("Zalrotro/sound/" + soundFile);
				os = new FileOutputStream(soundDirPath + "/" + soundFile);
				while ((readByte = is.read(buffer)) != -1) {
					os.write(buffer, 0, readByte);
				}
				is.close();
				os.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Passes the SDK level as the version extra and finishes at once, so the splash screen does
	 * not stay under Start_Activity.
	 */
	final void openStartActivity() {
		Intent intent = new Intent(this, Start_Activity.class);
		intent.putExtra("version", sdkVersion);
		startActivityForResult(intent, 1024);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_MainA);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		init();
		logoImage.setBackgroundResource(logoImages[0]);

		// Loaded with the application context, which lives longer than this activity.
		PointCheckStore.loadState(getApplicationContext());

		startLogoAnimation();
		logoImage.setOnClickListener(new MainRefreshListener(this));
	}

	// Activity 가 종료될 때 호출
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing a dialog that is still showing keeps its window from outliving the activity.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
