/*
 * Holds two mutable static strings, an encoded key and an encoded table.
 */
package com.zalrotro.korea;

public class BillingConfig {

	public static String encodedKey = "YOUR_BASE64_PUBLIC_KEY";
	public static String encodedTable = "zimstastmcdspnorsupacghbsbcuvtdvopgabcimwsefdhiqfejklwfstcrscdewyelmaefrafgaccilaprbaptmpdsrspbchinoe";

}
