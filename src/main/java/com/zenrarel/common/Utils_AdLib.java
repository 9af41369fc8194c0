/*
 * Reads device identifiers and network state from Android system services, and turns strings into
 * MD5 hex digests. getDeviceId builds one identifier from getIMEI and getMACAddress, and
 * getAndroidId falls back to the same fixed text when the setting is absent. returnMD5HashString
 * relies on getChar for its hex digits. The class keeps no state beyond its constants.
 */
package com.zenrarel.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils_AdLib {
	
	public static final int BUILD_FOR_ANDROIDMARKET = 0;
	public static final int BUILD_FOR_AMAZONAPPSTORE = 1;
	public static final int BUILD_FOR_CARRIERS = 2;
	public static final int CARRIERS_OPENFEINT = 3;
	public static final int CARRIERS_NON_OPENFEINT = 4;
	public static final int BUILD_FOR_THIRDPARTYSTORES = 4;	// For the alternate third party stores
	public static final int BUILD_FOR_FUNCOOLGAMES = 5;
	
	
	
	/*
	Use this method to convert a string into an alphanumeric MD5 encoded string.
	*/
	public static String returnMD5HashString(String str)
	{
		// Stays null, and is returned as null, when the MD5 algorithm is unavailable.
		String md5String=null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest;
			// getBytes uses the platform default charset, so non-ASCII input hashes differently
			// across charsets.
			md.update(str.getBytes()); 
			digest = md.digest();
			StringBuilder md5 = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// High nibble first: byte 0x3c gives 3 then 12, written "3c"; a 16-byte MD5 digest
				// yields 32 characters.
				md5.append(getChar((digest[i]&0xF0)>>4));
				md5.append(getChar((digest[i]&0x0F)));
			}
			md5String = md5.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return md5String;
	}
	
	public static String getIMEI(Context context)
	{
		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);		
        return (mTelephonyMgr.getDeviceId());
	}
	
	public static String getMACAddress(Context context)
	{
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return  wm.getConnectionInfo().getMacAddress();
	}
	
	public static String getDeviceId(Context context)
	{
		String sImei;
		String sMacAddress;
		sImei = getIMEI(context);
		sMacAddress = getMACAddress(context);
		
		// Uses whichever of IMEI and MAC address is available; "EMULATOR" when neither is.
		StringBuilder deviceId = new StringBuilder();
		if(sImei != null && sMacAddress != null)
		{
			deviceId.append(sImei);
			// Colons are stripped, so a MAC "aa:bb:cc" is appended as "aabbcc" right after the
			// IMEI.
			deviceId.append(sMacAddress.replaceAll(":", ""));
		} else
		{
			if(sMacAddress == null && sImei != null)
			{
				
				deviceId.append(sImei);
			} else if(sImei == null && sMacAddress != null)
			{
				deviceId.append(sMacAddress.replaceAll(":", ""));
			} else 
			{
				
				deviceId.append("EMULATOR");
			}
		}
		return deviceId.toString();
	}
		
	public static long getMaxHeapSize()
	{
	    return Runtime.getRuntime().maxMemory();
	}
	
	public static boolean isNetworkAvailable(Context context) {
           ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
           NetworkInfo info = conMgr.getActiveNetworkInfo();
           // There are no active networks.
           if (info == null || !info.isConnected())
                   return false;
           else
               return true;
	}
		
	public static String getAndroidId(Context context) {
		String androidId = "";
		
		try {
			// A caught NullPointerException leaves androidId as the empty string, which is
			// returned as is; only a null from the setting leads to "EMULATOR".
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} 
		catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		
		if(androidId != null) {
			return androidId;
		}
		else {
			return "EMULATOR"; 
		}
	}
	public static boolean isAboveEclair()
	{
		// True from API level 8 on, as ECLAIR_MR1 is level 7.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1;
	}
	
	public static char getChar( int i)
	{
		// Maps 0 to 15 to a lowercase hex digit: 9 gives '9', 10 gives 'a', 15 gives 'f'.
		if( i < 10){
			return (char) ('0' + i);
		} else {
			return (char) ('a' + (i-10));
		}
		
	}

}
