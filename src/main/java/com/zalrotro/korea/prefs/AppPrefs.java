/*
 * Exposes each app setting as a static getter and setter over the shared SharedPrefs singleton,
 * and fixes the key string and the default returned when nothing is stored yet. Setters pass boxed
 * values to putValue, which chooses the editor method by runtime type and commits at once, so a
 * value is readable right after its setter returns. Each key's getter and setter use the same
 * type. SharedPreferences throws a ClassCastException when a key is read as a different type than
 * it was stored with.
 */
package com.zalrotro.korea.prefs;

public class AppPrefs {
	
	/**
	 * This is resolved when the class first loads, so SharedPrefs must be able to reach the
	 * application context by then.
	 */
	private static SharedPrefs prefs = SharedPrefs.getInstance();
	
	public static String getNickName(){
		// Returns "Marino" until a nickname has been saved.
		return prefs.getString("nick_name", "Marino");
	}
	
	public static void setMainEffect(int value){
		prefs.putValue("main_effect", value);
	}
	
	public static void setNickName(String nickName){
		prefs.putValue("nick_name", nickName);
	}
	
	public static void setUseSound(boolean useSound){
		prefs.putValue("use_sound", useSound);
	}
	
	public static int getMainEffect(){
		return prefs.getInt("main_effect", 0);
	}
	
	public static void setWordLevel( int wordLevel ){
		prefs.putValue("word_level", wordLevel);
	}
	
	public static void setAutoStart( boolean autoStart ){
		prefs.putValue("auto_start", autoStart);
	}
	
	public static int getWordLevel(){
		return prefs.getInt("word_level", 0);
	}

	public static void setUseLanguage(int language)
	{
		prefs.putValue("use_language", language);
	}
	
	public static void setRelaySortData(boolean sort)
	{
		prefs.putValue("relay_sort_data", sort);
	}
	
	public static int getUseLanguage()
	{
		return prefs.getInt("use_language", 0);
	}
	
	public static void setLastRun(int lastRun){
		prefs.putValue("last_run", lastRun);
	}
	
	public static void setUsedWord( boolean used ){
		prefs.putValue("used_word", used);
	}
	
	public static void setLastSet(int lastSet){
		prefs.putValue("last_set", lastSet);
	}
	
	public static boolean isUseSound(){
		// Sound is on by default, and only an explicitly stored false turns it off.
		return prefs.getBoolean("use_sound", true);
	}
	
	public static int getLastRun(){
		return prefs.getInt("last_run", 0);
	}
	
	public static void setStudyShowTime(int showTime)
	{
		prefs.putValue("study_show_time", showTime);
	}

	public static int getLastSet(){
		return prefs.getInt("last_set", 0);
	}
	
	public static void setRelayBalloon(int balloon){
		prefs.putValue("relay_balloon", balloon);
	}
	
	public static void setRelayGameLevel(int level){
		prefs.putValue("relay_game_level", level);
	}
	
	public static boolean isAutoStart(){
		return prefs.getBoolean("auto_start", false);
	}

	public static int getStudyShowTime()
	{
		return prefs.getInt("study_show_time", 0);
	}
	
	public static void setDataVersion(int version)
	{
		prefs.putValue("data_version", version);
	}

	public static int getRelayBalloon(){
		// relay_balloon defaults to 1, unlike most integer settings here, which default to 0.
		return prefs.getInt("relay_balloon", 1);
	}
	
	public static void setBackColor(int backColor){
		prefs.putValue("back_color", backColor);
	}

	public static int getRelayGameLevel(){
		return prefs.getInt("relay_game_level", 0);
	}
	
	public static void setStartColor(int startColor){
		prefs.putValue("start_color", startColor);
	}

	public static int getDataVersion()
	{
		return prefs.getInt("data_version", 0);
	}
	
	public static void setNumberWord(int numberWord)
	{
		prefs.putValue("number_word", numberWord);
	}

	public static boolean isRelaySortData()
	{
		return prefs.getBoolean("relay_sort_data", false);
	}
	
	public static int getBackColor(){
		return prefs.getInt("back_color", 0);
	}

	public static int getStartColor(){
		// start_color defaults to 5 rather than 0.
		return prefs.getInt("start_color", 5);
	}

	public static int getNumberWord() {
		// number_word also defaults to 1.
		return prefs.getInt("number_word", 1);
	}
	
}
