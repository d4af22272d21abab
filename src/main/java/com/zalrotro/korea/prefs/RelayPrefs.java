/*
 * Keeps relay points, a daily date and count, the first-install and premium flags, and a push list
 * as static typed accessors. They use the same SharedPrefs singleton as AppPrefs, so both classes
 * read and write one preferences store.
 */
package com.zalrotro.korea.prefs;

public class RelayPrefs  {
	private static SharedPrefs prefs = SharedPrefs.getInstance();


	public static int getRelayPoint()
	{
		return prefs.getInt("relay_point", 0);
	}


	public static void setRelayPoint(int filterValue)
	{
		prefs.putValue("relay_point", filterValue);
	}

	public static void setDailyDate(long date)
	{
		// The date is stored as a long, and getDailyDate returns -1 until it has been set once.
		prefs.putValue("daily_date", date);
	}
	
	public static void setFirstInstall(Boolean installValue)
	{
		// A non-null Boolean is stored as a boolean. A null matches no type in putValue, so
		// nothing is written.
		prefs.putValue("first_install", installValue);
	}
	
	public static void setPushList(String pushList)
	{
		prefs.putValue("push_list", pushList);
	}
	
	
	public static void setPremiumUser(boolean limitValue)
	{
		prefs.putValue("premium_user", limitValue);
	}
	
	public static void setDailyCount(int limitValue)
	{
		prefs.putValue("daily_count", limitValue);
	}
	
	public static boolean isFirstInstall()
	{
		return prefs.getBoolean("first_install", false);
	}
	
	public static int getDailyCount()
	{
		return prefs.getInt("daily_count", 0);
	}	
	
	public static long getDailyDate()
	{
		return prefs.getLong("daily_date", -1);
	}	
	
	public static boolean isPremiumUser()
	{
		return prefs.getBoolean("premium_user", false);
	}
	
	public static String getPushList()
	{
		return prefs.getString("push_list", "");
	}




}
