/*
 * Static accessors give each profile field its own key in the "UserProfile" preferences file,
 * which is opened on every call through the application context from NetworkRequestSingleton, so
 * that context must be set before any accessor runs. Every write uses apply(), which updates the
 * in-memory copy at once and writes to disk in the background, so a read right after a write sees
 * the new value. A missing key reads as 0 for longs, false for booleans and the default each int
 * or string accessor passes.
 */
package com.zenrarel.SlotMachine.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrarel.SlotMachine.util.network.NetworkRequestSingleton;

/**
 * The player's profile, kept in SharedPreferences through the application context. Defaults that
 * callers read as markers: user name "0" (no name yet), last message timestamp "2100-03-11",
 * server date and time "1994-03-11".
 */
public class UserProfile {

    /**
     * Within a process, getSharedPreferences returns the same cached instance for a given name, so
     * calling it on every access does not reread the file.
     */
    private static SharedPreferences getPreferences() {
        return NetworkRequestSingleton.getAppContext().getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue only when the key is absent; a key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    private static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * Each setter opens its own editor for one key, so updating several fields is several separate
     * applies, not one atomic batch.
     */
    private static void setString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Longs always default to 0, so an unset balance, score or XP reads as zero.
     */
    private static long getLong(String key) {
        return getPreferences().getLong(key, 0);
    }

    private static void setLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    /**
     * Ints take a default chosen by each accessor, such as 1 for the level.
     */
    private static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    private static void setInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * Booleans always default to false, so every flag reads off until it is written.
     */
    private static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    private static void setBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static String getUserName() { return getString("userName", "0"); }
    public static void setUserName(String userName) { setString("userName", userName); }

    public static long getChips() { return getLong("chips"); }
    public static void setChips(long chips) { setLong("chips", chips); }

    public static long getCoins() { return getLong("coins"); }
    public static void setCoins(long coins) { setLong("coins", coins); }

    public static long getCashInHand() { return getLong("cashInHand"); }
    public static void setCashInHand(long cashInHand) { setLong("cashInHand", cashInHand); }

    /**
     * The four score periods are independent keys, and these accessors never reset one when
     * another changes, so any daily, weekly or monthly rollover happens outside them.
     */
    public static long getDailyScore() { return getLong("dailyScore"); }
    public static void setDailyScore(long score) { setLong("dailyScore", score); }

    public static long getWeeklyScore() { return getLong("weeklyScore"); }
    public static void setWeeklyScore(long score) { setLong("weeklyScore", score); }

    public static long getMonthlyScore() { return getLong("monthlyScore"); }
    public static void setMonthlyScore(long score) { setLong("monthlyScore", score); }

    public static long getAllTimeScore() { return getLong("allTimeScore"); }
    public static void setAllTimeScore(long score) { setLong("allTimeScore", score); }

    public static long getNetWorthInCash() { return getLong("netWorthInCash"); }
    public static void setNetWorthInCash(long netWorth) { setLong("netWorthInCash", netWorth); }

    public static long getPurchasedValueInCash() { return getLong("purchasedValueInCash"); }
    public static void setPurchasedValueInCash(long value) { setLong("purchasedValueInCash", value); }

    /**
     * UserProfileBackupDao picks the backup with the highest usersXP, so this value decides which
     * saved copy a restore is compared with.
     */
    public static long getUsersXP() { return getLong("usersXP"); }
    public static void setUsersXP(long xp) { setLong("usersXP", xp); }

    /**
     * The level defaults to 1, not 0, so a fresh profile reads level 1 while its XP reads 0.
     */
    public static int getUserCurrentLevel() { return getInt("userCurrentLevel", 1); }
    public static void setUserCurrentLevel(int level) { setInt("userCurrentLevel", level); }

    public static int getPowerSpinLeftCounter() { return getInt("powerSpinLeftCounter", 0); }
    public static void setPowerSpinLeftCounter(int count) { setInt("powerSpinLeftCounter", count); }

    public static int getNudgeHoldTotalCount() { return getInt("nudgeHoldTotalCount", 0); }
    public static void setNudgeHoldTotalCount(int count) { setInt("nudgeHoldTotalCount", count); }

    /** Seconds left on the running 2X multiplier; 0 when none runs. */
    public static int getTwoXMultiplierTimeLeft() { return getInt("twoXMultiplierTimeLeft", 0); }
    /**
     * The value is only stored: nothing here counts it down, so the caller has to rewrite it as
     * time passes, e.g. 3600 for one hour left.
     */
    public static void setTwoXMultiplierTimeLeft(int seconds) { setInt("twoXMultiplierTimeLeft", seconds); }

    /**
     * Counted in whole hours as an int, apart from the seconds counter above.
     */
    public static int getHoursPlayedWithTwoXMultiplier() { return getInt("hoursPlayedWithTwoXMultiplier", 0); }
    public static void setHoursPlayedWithTwoXMultiplier(int hours) { setInt("hoursPlayedWithTwoXMultiplier", hours); }

    /**
     * Each boost length of 1, 2, 12 and 168 hours (seven days) has its own key, so setting one
     * leaves the other three unchanged.
     */
    public static void setTwicePayoutFor1HourOnReels(boolean value) { setBoolean("twicePayoutFor1HourOnReels", value); }
    public static void setTwicePayoutFor2HoursOnReels(boolean value) { setBoolean("twicePayoutFor2HoursOnReels", value); }
    public static void setTwicePayoutFor12HoursOnReels(boolean value) { setBoolean("twicePayoutFor12HoursOnReels", value); }
    public static void setTwicePayoutFor168HoursOnReels(boolean value) { setBoolean("twicePayoutFor168HoursOnReels", value); }

    public static boolean isAdsUnlocked() { return getBoolean("isAdsUnlocked"); }
    public static void setIsAdsUnlocked(boolean value) { setBoolean("isAdsUnlocked", value); }

    public static boolean isSuperjackpotUnlocked() { return getBoolean("isSuperjackpotUnlocked"); }
    public static void setIsSuperjackpotUnlocked(boolean value) { setBoolean("isSuperjackpotUnlocked", value); }

    /**
     * Kept under a key separate from isSuperjackpotUnlocked, so unlocking and upgrading are
     * independent flags.
     */
    public static void setIsSuperjackpotUpgraded(boolean value) { setBoolean("isSuperjackpotUpgraded", value); }

    public static boolean isClassicMachinesUnlocked() { return getBoolean("isClassicMachinesUnlocked"); }
    public static void setIsClassicMachinesUnlocked(boolean value) { setBoolean("isClassicMachinesUnlocked", value); }

    /**
     * Each machine group has its own key, so setting all machines unlocked does not set the
     * classic or video slots flags, and isClassicMachinesUnlocked still reads only its own key.
     */
    public static void setIsAllMachinesUnlocked(boolean value) { setBoolean("isAllMachinesUnlocked", value); }
    public static void setIsVideoSlotsMachinesUnlocked(boolean value) { setBoolean("isVideoSlotsMachinesUnlocked", value); }
    public static void setIsSkinsUnlocked(boolean value) { setBoolean("isSkinsUnlocked", value); }

    /** The minigamePro power-up unlocks the mini games on the reels; both names read one flag. */
    public static boolean isMinigamesUnlocked() { return getBoolean("isMinigamesOnReelsUnlocked"); }
    /**
     * The key is "isMinigamesOnReelsUnlocked" for both accessors, so any new accessor for this
     * flag has to use that exact key.
     */
    public static void setIsMinigamesOnReelsUnlocked(boolean value) { setBoolean("isMinigamesOnReelsUnlocked", value); }

    public static void setIsJulyFourSpecialSkinBought(boolean value) { setBoolean("isJulyFourSpecialSkinBought", value); }
    public static void setIsHacker(boolean value) { setBoolean("isHacker", value); }

    /**
     * This class only reads the key, so it stays false until something writes "isRioUpdateActive".
     */
    public static boolean isRioUpdateActive() { return getBoolean("isRioUpdateActive"); }

    /**
     * Unlike the other strings, this defaults to null, which loadConfigJson takes as the first run
     * and fills from the config.json asset.
     */
    public static String getConfigString() { return getString("configString", null); }
    public static void setConfigString(String config) { setString("configString", config); }

    /**
     * Defaults to the empty string rather than null, so a caller parsing it as JSON has to handle
     * empty input.
     */
    public static String getInGameMessagingJSON() { return getString("inGameMessagingJSON", ""); }
    public static void setInGameMessagingJSON(String json) { setString("inGameMessagingJSON", json); }

    public static String getLastMessageTimestamp() { return getString("lastMessageTimestamp", "2100-03-11"); }
    public static void setLastMessageTimestamp(String timestamp) { setString("lastMessageTimestamp", timestamp); }

    /** Server date as yyyy-MM-dd. */
    public static String getDateOnServer() { return getString("dateOnServer", "1994-03-11"); }
    /**
     * Stored as plain text with no parsing or format check, so any string passed is kept as given.
     */
    public static void setDateOnServer(String date) { setString("dateOnServer", date); }

    public static String getTimeOnServerInMilliseconds() { return getString("timeOnServerInMilliseconds", "1994-03-11"); }
    public static void setTimeOnServerInMilliseconds(String milliseconds) { setString("timeOnServerInMilliseconds", milliseconds); }

    /** Last date played as yyyy-MM-dd. */
    public static String getLastDatePlayed() { return getString("lastDatePlayed", "1994-03-11"); }
    /**
     * Stored unchecked like the server date, and both share the default "1994-03-11", so an unset
     * last-played date equals an unset server date.
     */
    public static void setLastDatePlayed(String date) { setString("lastDatePlayed", date); }

    /**
     * This score and the Christmas spin count below have only readers in this class and read 0
     * until their keys are written.
     */
    public static long getRioTurkeySmashScore() { return getLong("rioTurkeySmashScore"); }

    public static int getChristmasTotalSpinCount() { return getInt("christmasTotalSpinCount", 0); }

    /**
     * Play time in milliseconds, e.g. 90000 for a minute and a half; reads 0 when unset.
     */
    public static long getMilliSecondsPlayedToday() { return getLong("milliSecondsPlayedToday"); }
    public static void setMilliSecondsPlayedToday(long value) { setLong("milliSecondsPlayedToday", value); }

    /**
     * Seven day slots, Day0 to Day6, each under its own key with no array accessor, so moving
     * totals between days means reading and writing each slot separately.
     */
    public static long getMilliSecondsPlayedOnDay0() { return getLong("milliSecondsPlayedOnDay0"); }
    public static void setMilliSecondsPlayedOnDay0(long value) { setLong("milliSecondsPlayedOnDay0", value); }
    public static long getMilliSecondsPlayedOnDay1() { return getLong("milliSecondsPlayedOnDay1"); }
    public static void setMilliSecondsPlayedOnDay1(long value) { setLong("milliSecondsPlayedOnDay1", value); }
    public static long getMilliSecondsPlayedOnDay2() { return getLong("milliSecondsPlayedOnDay2"); }
    public static void setMilliSecondsPlayedOnDay2(long value) { setLong("milliSecondsPlayedOnDay2", value); }
    public static long getMilliSecondsPlayedOnDay3() { return getLong("milliSecondsPlayedOnDay3"); }
    public static void setMilliSecondsPlayedOnDay3(long value) { setLong("milliSecondsPlayedOnDay3", value); }
    public static long getMilliSecondsPlayedOnDay4() { return getLong("milliSecondsPlayedOnDay4"); }
    public static void setMilliSecondsPlayedOnDay4(long value) { setLong("milliSecondsPlayedOnDay4", value); }
    public static long getMilliSecondsPlayedOnDay5() { return getLong("milliSecondsPlayedOnDay5"); }
    public static void setMilliSecondsPlayedOnDay5(long value) { setLong("milliSecondsPlayedOnDay5", value); }
    public static long getMilliSecondsPlayedOnDay6() { return getLong("milliSecondsPlayedOnDay6"); }
    public static void setMilliSecondsPlayedOnDay6(long value) { setLong("milliSecondsPlayedOnDay6", value); }

    /**
     * Reads false until written, so an unset profile counts as not having chosen to hide the
     * optional update popup.
     */
    public static boolean ismNeverShowOptionalUpdatePopup() { return getBoolean("neverShowOptionalUpdatePopup"); }
    public static void setmNeverShowOptionalUpdatePopup(boolean value) { setBoolean("neverShowOptionalUpdatePopup", value); }

    /**
     * Kept apart from the never-show flag, and nothing here clears it, so it stays true until some
     * caller writes false.
     */
    public static boolean isDailyOptionalUpdatePopupshowedOnce() { return getBoolean("dailyOptionalUpdatePopupshowedOnce"); }
    public static void setDailyOptionalUpdatePopupshowedOnce(boolean value) { setBoolean("dailyOptionalUpdatePopupshowedOnce", value); }
}
