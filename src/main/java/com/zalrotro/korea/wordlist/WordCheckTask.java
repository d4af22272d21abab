/*
 * Scans a word list in the background and streams each word to a Handler as messages. onPreExecute
 * sends what 0, and doInBackground builds the index list and loads the bookmark and check-flag
 * files. It then sends one what 2 message per word, carrying five strings: word, dictionary entry,
 * bookmark byte, check flag and index. Each progress step arrives as what 3 with the percent in
 * arg1, and onPostExecute sends what 1. The same handler receives every message in that order.
 */
package com.zalrotro.korea.wordlist;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.zalrotro.korea.AppContextHolder;
import com.zalrotro.korea.prefs.AppPrefs;
import com.zalrotro.korea.utils.WordDictionaryUtils;

import java.io.RandomAccessFile;

public class WordCheckTask extends AsyncTask{
	private int[] indexes = new int[15000];
	private int endIndex = 0;
	private int startIndex = 0;
	private int languageIndex = 1;
	
	/**
	 * Rotates an index by 14175 within 0 to 49999, for example 100 becomes 14275 and 40000 becomes
	 * 54175 % 50000 = 4175.
	 */
	private int shiftIndex(int index){
		return (index+14175)%50000;
	}
	
	private byte[] bookmarkData = new byte[55374];
	private byte[] checkFlags = new byte[46723];
	
	private Handler handler;
		
	public WordCheckTask(Handler handler){
		this.handler = handler;
	}
	
	private void prepareIndexes(){
		loadCheckFlags();
		int level = AppPrefs.getWordLevel();
		// Levels below 9 take a prebuilt index list from the dictionary utilities; any other level
		// builds the list from the check flags loaded just above.
		if( level < 9 ){
			indexes = WordDictionaryUtils.loadTotalIndex(level, AppPrefs.isRelaySortData());
			endIndex = indexes.length - 1;
		}
		else{
			// collect every word index whose check flag is set
			endIndex = -1;
			// Slot 0 is skipped, and the indexes are collected in ascending order; if no flag is
			// 1, endIndex stays -1 and scanWords sends nothing.
			for(int i=1;i<46723;i++){
				if( checkFlags[i] == 1 ){
					indexes[++endIndex] = i;
				}
			}		
		}
		
		loadBookmarks();
		languageIndex = WordDictionaryUtils.getLocaleIndex();
	}
			
	private void loadBookmarks(){
		String dir = AppContextHolder.getContext().getFilesDir().getPath();
		String filePath = dir + "/Zalrotro/wordDir/bookmark.idx";
		try{
			// Mode "rw" creates the file if it is missing. A single read may fill only part of the
			// buffer, and the unread bytes keep their earlier values, which start as zero. On any
			// exception the stack trace is printed and the array is left as it was.
			RandomAccessFile file = new RandomAccessFile( filePath, "rw");
			file.seek(0);
			file.read(bookmarkData);
			file.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	private void loadCheckFlags(){
		String dir = AppContextHolder.getContext().getFilesDir().getPath();
		String filePath = dir + "/Zalrotro/wordDir/mywordchk.idx";
		try{
			RandomAccessFile file = new RandomAccessFile( filePath, "rw");
			file.seek(0);
			file.read(checkFlags);
			file.close();
		}
		catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	protected String scanWords(String... params) {
		prepareIndexes();

		loop:
		for(int i=startIndex; i<=endIndex; i++){
			if(isCancelled()) break loop;
			
			String[] items = {
					WordDictionaryUtils.readVocaWord(indexes[i]),
					WordDictionaryUtils.readDictionaryWord(shiftIndex(indexes[i]), languageIndex),
					String.valueOf(bookmarkData[indexes[i]-1]).trim(),
					String.valueOf(checkFlags[indexes[i]]).trim(),
					String.valueOf(indexes[i]).trim()
			};
			
			Message msg = Message.obtain(handler, 2, items);
			handler.sendMessage(msg);
			
			// Integer division means the percent never reaches 100, for example i = 9 with
			// endIndex = 9 gives 900 / 10 = 90.
			String percent = i*100/(endIndex+1) + "";
			publishProgress(new String[]{percent});
		}
		
		return null;
	}
			
	protected void finishScan(String result) {
		handler.sendEmptyMessage(1);
		
		super.onPostExecute(result);
	}
	
	
	protected void reportProgress(String... values) {
		// The percent string from scanWords is parsed back to an int and sent as arg1 of a what 3
		// message.
		int num = Integer.parseInt(values[0]);
		handler.sendMessage(Message.obtain(handler, 3, num, 0));
	}

	@Override
	protected Object doInBackground(Object... params) {
		return scanWords((String[]) params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		finishScan((String) result);
	}

	@Override
	protected void onPreExecute() {
		handler.sendEmptyMessage(0);
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((String[]) values);
	}

}
