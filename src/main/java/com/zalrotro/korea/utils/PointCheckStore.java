/*
 * Keeps the relay points, the first-install flag, the daily count and date, the premium flag and
 * the push list from RelayPrefs in a JSON file under filesDir/zalrotro/relay. Each value is
 * encrypted with AesCipher under one fixed key string, and the device's ANDROID_ID is stored
 * beside them. At rest the file is named .security.dt. Every method renames it to .security.txt
 * while working and renames it back at the end. Both saveState overloads rewrite the whole file,
 * while loadState seeds it, restores RelayPrefs from it, or rebuilds it from RelayPrefs.
 */
package com.zalrotro.korea.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.zalrotro.korea.AppContextHolder;
import com.zalrotro.korea.prefs.RelayPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

// 보안파일을 저장하고 읽어와서 해쉬아닌 텍스트로 실재 데이터 값 사용
public class PointCheckStore {
	
	/**
	 * Rewrites the whole file with the given point and the other five values read from RelayPrefs;
	 * this method does not store the point in RelayPrefs itself.
	 */
	public static void saveState(int point){		
		Context m_context = AppContextHolder.getContext();
		File rootPath = AppContextHolder.getContext().getFilesDir();
		String rootStr = rootPath.getPath();
		
		// The layout is filesDir/zalrotro/relay. mkdirs builds the whole chain here, while the mkdir
		// below needs zalrotroRoot to exist already.
		File zalrotroRoot = new File( rootStr+ "/zalrotro" );
		if(!zalrotroRoot.exists()) {		
	        if (zalrotroRoot.mkdirs()) {
	        	Log.d(m_context.getClass().getSimpleName(), ">>>>재미로 루트 폴더 최초생성");
	        }
		}
		
    	File m_relayPath = new File( zalrotroRoot+ "/relay" );
    	if (!m_relayPath.exists()) {
			if (m_relayPath.mkdir()) {
				Log.d(m_context.getClass().getSimpleName(), ">>>>릴레이 폴더 최초생성");
			}
    	}
		
		File m_securityFileDto = new File( m_relayPath + "/.security.dt");
		File m_securityFileTxt = new File( m_relayPath + "/.security.txt");
		
		// Renaming .dt to .txt and then deleting .txt below removes the old file under either
		// name, including a .txt left by an earlier call that threw before its final rename.
		if(m_securityFileDto.exists()){
			m_securityFileDto.renameTo(m_securityFileTxt);
		}
		
		try
		{
			if ( m_securityFileTxt.exists() )
				m_securityFileTxt.delete();
			
			// Every method builds its cipher from the same key string, so loadState can decrypt
			// what any of them writes.
			AesCipher fileEncryptor = new AesCipher("file_point_check_key_save");
			String enPoint = fileEncryptor.encrypt( String.valueOf(point) );
			String enFirstInstall = fileEncryptor.encrypt( RelayPrefs.isFirstInstall() ? "1" : "0" );
			String enDailyPush = fileEncryptor.encrypt( String.valueOf(RelayPrefs.getDailyCount()) );
			String enDailyDt = fileEncryptor.encrypt( String.valueOf(RelayPrefs.getDailyDate()) );
			String enPremiumUser = fileEncryptor.encrypt( RelayPrefs.isPremiumUser() ? "1" : "0" );
			String enPushList = fileEncryptor.encrypt( RelayPrefs.getPushList() );
			// The ANDROID_ID is written unencrypted under AB, and loadState never reads it back.
			String deviceId = Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);
			
			JSONObject json = new JSONObject();
			json.put("AB", deviceId);
			json.put("BA", enPoint);
			json.put("CD", enFirstInstall);
			json.put("HG", enDailyPush);
			json.put("DC", enDailyDt);
			json.put("FE", enPremiumUser);
			json.put("GH", enPushList);
			
			FileOutputStream fos = new FileOutputStream( m_securityFileTxt );
			// JSONObject.toString yields a single line with any newlines inside values escaped, so
			// the line-by-line reading in loadState loses nothing. Both sides use the default
			// charset.
			fos.write( json.toString().getBytes()  );
			fos.close();
			
			// The file gets its resting name .dt only after the write succeeds; an exception above
			// leaves it named .txt.
			if ( m_securityFileTxt.exists() )
				m_securityFileTxt.renameTo( m_securityFileDto );

		}
		catch (final Exception e)
		{
			// Failures are only printed; the caller gets no signal, and RelayPrefs is left as it
			// was.
			e.printStackTrace();
		}

	}
	
	/**
	 * m_context is used only for log tags and the ANDROID_ID lookup; the folder comes from
	 * AppContextHolder. For example, on a fresh install with no file and the flag false, the first
	 * branch sets the point to 3 and the flag to true, and writes the file. The other two branches
	 * are then skipped, because the flag is now true and the file now exists.
	 */
	public static void loadState(Context m_context){
		
		File rootPath = AppContextHolder.getContext().getFilesDir();
		String rootStr = rootPath.getPath();
		File zalrotroRoot = new File( rootStr+ "/zalrotro" );
		if(!zalrotroRoot.exists()) {
	        if (zalrotroRoot.mkdirs()) {
	        	Log.d(m_context.getClass().getSimpleName(), ">>>>재미로 루트 폴더 최초생성");
	        }
		}
		
    	File m_relayPath = new File( zalrotroRoot+ "/relay" );
    	if (!m_relayPath.exists()) {
			if (m_relayPath.mkdir()) {
				Log.d(m_context.getClass().getSimpleName(), ">>>>릴레이 폴더 최초생성");
			}
    	}
		
		try
		{
	    	File m_securityFileDto = new File( m_relayPath + "/.security.dt");
	    	File m_securityFileTxt = new File( m_relayPath + "/.security.txt");
			if(m_securityFileDto.exists()){
				m_securityFileDto.renameTo(m_securityFileTxt);
			}
			
			// First run: neither the file nor the install flag exists. The file is written after
			// setFirstInstall(true), so its CD entry holds "1", and its point entry is the
			// encrypted "10", not the 3 just stored in RelayPrefs.
			if(!m_securityFileTxt.exists() && RelayPrefs.isFirstInstall() == false ){
				RelayPrefs.setRelayPoint(3);  //처음 깔았을 때 제공. 변경도 가능합니다
				RelayPrefs.setFirstInstall(true);
				
				AesCipher fileEncryptor = new AesCipher("file_point_check_key_save");
				String enPoint = fileEncryptor.encrypt("10");
				String deviceId = Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);
				String firstInstall = String.valueOf( RelayPrefs.isFirstInstall() ? 1 : 0 );
				String dailyCount = String.valueOf(RelayPrefs.getDailyCount());
				String dailyDt = String.valueOf((long)RelayPrefs.getDailyDate());
				String isPremium = String.valueOf((int)(RelayPrefs.isPremiumUser() ? 1 : 0));
				String pushList = RelayPrefs.getPushList();
				
		    	String enFirstInstall = fileEncryptor.encrypt( firstInstall );
		    	String enDailyPush = fileEncryptor.encrypt( dailyCount );
		    	String enDailyDt = fileEncryptor.encrypt( dailyDt );
		    	String enPremiumUser = fileEncryptor.encrypt( isPremium );
		    	String enPushList = fileEncryptor.encrypt( pushList );
				
				JSONObject json = new JSONObject();
				json.put("AB", deviceId);
				json.put("BA", enPoint);
				json.put("CD", enFirstInstall);
				json.put("HG", enDailyPush);
				json.put("DC", enDailyDt);
				json.put("FE", enPremiumUser);
				json.put("GH", enPushList);
				
				FileOutputStream fos = new FileOutputStream( m_securityFileTxt );
				fos.write( json.toString().getBytes()  );
				fos.close();
				
			}
			
			// Runs only when the file exists but RelayPrefs lacks the install record; the file's
			// values are then copied back into RelayPrefs.
			if ( m_securityFileTxt.exists()  && RelayPrefs.isFirstInstall() == false  ){
				String data = "";
				
				FileInputStream fis = new FileInputStream( m_securityFileTxt );
				BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
				
				String line = null;
				while((line = reader.readLine()) != null) {
					// Lines are joined without separators, which is enough for the single-line
					// JSON written above.
					data += line;
				}
				fis.close();
				
				AesCipher fileEncryptor = new AesCipher("file_point_check_key_save");

				JSONObject json = new JSONObject( data  );
				String en_P = (String) json.getString("BA");
				String en_FI = (String) json.getString("CD");
				String en_DC = (String) json.getString("HG");
				String en_DD = (String) json.getString("DC");
				String en_PU = (String) json.getString("FE");
				String en_PS = (String) json.getString("GH");
				
				String point = fileEncryptor.decrypt( en_P );
				String firstInstall =  fileEncryptor.decrypt( en_FI );
				String dailyCount =  fileEncryptor.decrypt(en_DC);
				String dailyDt = fileEncryptor.decrypt(en_DD);
				String isPremium =  fileEncryptor.decrypt(en_PU);
				String pushList =  fileEncryptor.decrypt(en_PS);
				
				// parseInt and parseLong throw NumberFormatException on non-numeric text. The
				// catch below then skips the final rename, so the file stays .txt. Setters that
				// ran before the throw, such as setRelayPoint, have already changed RelayPrefs.
				int isSet = Integer.parseInt(point);
				RelayPrefs.setRelayPoint( isSet );
				boolean first = firstInstall.equals("1");
				RelayPrefs.setFirstInstall(first);
				RelayPrefs.setDailyCount(Integer.parseInt(dailyCount));
				RelayPrefs.setDailyDate(Long.parseLong(dailyDt));
				boolean premium = isPremium.equals("1");
				RelayPrefs.setPremiumUser( premium );
				RelayPrefs.setPushList(pushList);
				
			}
			
			// 설치 기록은 있는데 보안파일이 없으면 현재 값으로 다시 생성
			if( !m_securityFileTxt.exists()  && RelayPrefs.isFirstInstall() == true){
				
				// Same encryption and keys as saveState, so a file rebuilt here reads back through
				// the branch above.
				AesCipher fileEncryptor = new AesCipher("file_point_check_key_save");
				String enPoint = fileEncryptor.encrypt( String.valueOf( RelayPrefs.getRelayPoint() ));
				String enFirstInstall = fileEncryptor.encrypt( RelayPrefs.isFirstInstall() ? "1" : "0" );
				String enDailyPush = fileEncryptor.encrypt( String.valueOf(RelayPrefs.getDailyCount()) );
				String enDailyDt = fileEncryptor.encrypt( String.valueOf(RelayPrefs.getDailyDate()) );
				String enPremiumUser = fileEncryptor.encrypt( RelayPrefs.isPremiumUser() ? "1" : "0" );
				String enPushList = fileEncryptor.encrypt( RelayPrefs.getPushList() );
				String deviceId = Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);
				
				JSONObject json = new JSONObject();
				json.put("AB", deviceId);
				json.put("BA", enPoint);
				json.put("CD", enFirstInstall);
				json.put("HG", enDailyPush);
				json.put("DC", enDailyDt);
				json.put("FE", enPremiumUser);
				json.put("GH", enPushList);
				
				FileOutputStream fos = new FileOutputStream( m_securityFileTxt );
				fos.write( json.toString().getBytes()  );
				fos.close();
				
			}
			
			// Whichever branch ran, a file that now exists ends under the .dt name.
			if ( m_securityFileTxt.exists() )
				m_securityFileTxt.renameTo( m_securityFileDto );
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Same as saveState(int), except the point comes from RelayPrefs and the premium flag from the
	 * argument. The argument goes only into the file, not into RelayPrefs.
	 */
	public static void saveState(boolean isPremium){
		Context m_context = AppContextHolder.getContext();
		File rootPath = AppContextHolder.getContext().getFilesDir();
		String rootStr = rootPath.getPath();
		
		File zalrotroRoot = new File( rootStr+ "/zalrotro" );
		if(!zalrotroRoot.exists()) {

	        if (zalrotroRoot.mkdirs()) {
	        	Log.d(m_context.getClass().getSimpleName(), ">>>>재미로 루트 폴더 최초생성");
	        }
	        
		}
		
    	File m_relayPath = new File( zalrotroRoot+ "/relay" );
    	if (!m_relayPath.exists()) {
			if (m_relayPath.mkdir()) {
				Log.d(m_context.getClass().getSimpleName(), ">>>>릴레이 폴더 최초생성");
			}

    	}
		
		File m_securityFileDto = new File( m_relayPath + "/.security.dt");
		File m_securityFileTxt = new File( m_relayPath + "/.security.txt");
		
		if(m_securityFileDto.exists()){
			m_securityFileDto.renameTo(m_securityFileTxt);
		}
		
		try
		{
			if ( m_securityFileTxt.exists() )
				m_securityFileTxt.delete();
			
			AesCipher fileEncryptor = new AesCipher("file_point_check_key_save");
			String enPoint = fileEncryptor.encrypt( String.valueOf( RelayPrefs.getRelayPoint() ));
			String enFirstInstall = fileEncryptor.encrypt( RelayPrefs.isFirstInstall() ? "1" : "0" );
			String enDailyPush = fileEncryptor.encrypt( String.valueOf(RelayPrefs.getDailyCount()) );
			String enDailyDt = fileEncryptor.encrypt( String.valueOf(RelayPrefs.getDailyDate()) );
			String enPremiumUser = fileEncryptor.encrypt( isPremium ? "1" : "0" );
			String enPushList = fileEncryptor.encrypt( RelayPrefs.getPushList() );
			String deviceId = Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);
			
			JSONObject json = new JSONObject();
			json.put("AB", deviceId);
			json.put("BA", enPoint);
			json.put("CD", enFirstInstall);
			json.put("HG", enDailyPush);
			json.put("DC", enDailyDt);
			json.put("FE", enPremiumUser);
			json.put("GH", enPushList);
			
			FileOutputStream fos = new FileOutputStream( m_securityFileTxt );
			fos.write( json.toString().getBytes()  );
			fos.close();

			if ( m_securityFileTxt.exists() )
				m_securityFileTxt.renameTo( m_securityFileDto );
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
