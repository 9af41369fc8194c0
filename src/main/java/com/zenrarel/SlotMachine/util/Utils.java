package com.zenrarel.SlotMachine.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenrarel.common.Utils_AdLib;

import java.util.Locale;

/**
 * The app's helpers: the common device helpers of Utils_AdLib plus the free or paid flag, saving
 * the game data and the player's country.
 */
public class Utils extends Utils_AdLib {

    /**
     * This is the free build unless setisPro has stored true. It reads the same "SlotMachine" file
     * and "isPro" key that setisPro writes.
     */
    public static boolean getisPro(Context context) {
        return context.getSharedPreferences("SlotMachine", Context.MODE_PRIVATE).getBoolean("isPro", false);
    }

    public static void setisPro(boolean isPro, Context context) {
        // apply writes to disk in the background, but getisPro called right after already sees the
        // new value.
        context.getSharedPreferences("SlotMachine", Context.MODE_PRIVATE).edit().putBoolean("isPro", isPro).apply();
    }

    /** Writes the profile to its Room backup. */
    public static void persistGameData(Context context) {
        UserProfileManager.saveFromUserProfileToRoom(context);
    }

    /** Two-letter country code from the SIM, else from the device locale. */
    public static String getUserCountry(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimCountryIso is empty when there is no SIM, which sends this to the locale fallback.
        String country = telephonyManager != null ? telephonyManager.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the lowering independent of the device language. A locale with no
        // country gives "".
        return country.toLowerCase(Locale.US);
    }
}
