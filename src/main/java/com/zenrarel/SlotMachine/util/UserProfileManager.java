/*
 * Copies the player's profile, held in UserProfile's static getters and setters, to and from two
 * other forms: a UserProfileBackup row stored through Room and tagged with the device's Android
 * id, and a flat JSON object with one key per field. Every conversion goes through a fresh
 * UserProfileBackup snapshot built by getBackupFromUserProfile. Incoming values reach Room only
 * after they have been written into UserProfile, because the Room save reads from UserProfile
 * again. The device id travels only in the Room row, never in the JSON.
 */
package com.zenrarel.SlotMachine.util;

import android.content.Context;

import com.zenrarel.SlotMachine.room.RoomAccessor;
import com.zenrarel.SlotMachine.room.UserProfileBackup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moves the profile between UserProfile, its Room backup and the JSON text ("userFile") that sync
 * sends to the server and recovery brings back.
 */
public class UserProfileManager {

    /** Saves the Room backup and returns the profile as JSON text. */
    public static String getJsonStringFromUserProfileAndUpdateRoom(Context context) {
        // Room is written before the JSON is built; both read the same UserProfile values, each
        // through its own snapshot.
        saveFromUserProfileToRoom(context);
        UserProfileBackup backup = getBackupFromUserProfile();
        JSONObject userFile = new JSONObject();
        try {
            // A null userName leaves the key out of the JSON, and a reader of that JSON then keeps
            // its current name.
            userFile.put("userName", backup.userName);
            userFile.put("chips", backup.chips);
            userFile.put("coins", backup.coins);
            userFile.put("cashInHand", backup.cashInHand);
            userFile.put("dailyScore", backup.dailyScore);
            userFile.put("weeklyScore", backup.weeklyScore);
            userFile.put("monthlyScore", backup.monthlyScore);
            userFile.put("allTimeScore", backup.allTimeScore);
            userFile.put("netWorthInCash", backup.netWorthInCash);
            userFile.put("purchasedValueInCash", backup.purchasedValueInCash);
            userFile.put("usersXP", backup.usersXP);
            userFile.put("userCurrentLevel", backup.userCurrentLevel);
            userFile.put("powerSpinLeftCounter", backup.powerSpinLeftCounter);
            userFile.put("nudgeHoldTotalCount", backup.nudgeHoldTotalCount);
        } catch (JSONException e) {
            // On failure the error is only printed, and the keys put so far are still returned.
            e.printStackTrace();
        }
        return userFile.toString();
    }

    /** Applies a userFile to the profile and saves the Room backup; a field that is absent keeps its value. */
    public static void updateUserProfileAndRoomFromJSONString(Context context, String userFileString) {
        try {
            // Text that is not a JSON object throws here, before any field is touched, so the
            // profile and Room stay as they were.
            JSONObject userFile = new JSONObject(userFileString);
            UserProfileBackup backup = getBackupFromUserProfile();
            backup.userName = userFile.optString("userName", backup.userName);
            // Each opt call falls back to the current value, so a partial file such as
            // {"chips":500} changes only chips, to 500.
            backup.chips = userFile.optLong("chips", backup.chips);
            backup.coins = userFile.optLong("coins", backup.coins);
            backup.cashInHand = userFile.optLong("cashInHand", backup.cashInHand);
            backup.dailyScore = userFile.optLong("dailyScore", backup.dailyScore);
            backup.weeklyScore = userFile.optLong("weeklyScore", backup.weeklyScore);
            backup.monthlyScore = userFile.optLong("monthlyScore", backup.monthlyScore);
            backup.allTimeScore = userFile.optLong("allTimeScore", backup.allTimeScore);
            backup.netWorthInCash = userFile.optLong("netWorthInCash", backup.netWorthInCash);
            backup.purchasedValueInCash = userFile.optLong("purchasedValueInCash", backup.purchasedValueInCash);
            backup.usersXP = userFile.optLong("usersXP", backup.usersXP);
            backup.userCurrentLevel = userFile.optInt("userCurrentLevel", backup.userCurrentLevel);
            backup.powerSpinLeftCounter = userFile.optInt("powerSpinLeftCounter", backup.powerSpinLeftCounter);
            backup.nudgeHoldTotalCount = userFile.optInt("nudgeHoldTotalCount", backup.nudgeHoldTotalCount);
            // UserProfile must be updated before the Room save, because saveFromUserProfileToRoom
            // takes its snapshot from UserProfile; in the other order Room would get the old
            // values.
            saveBackupToUserProfile(backup);
            saveFromUserProfileToRoom(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Writes the profile as this device's backup row. */
    public static void saveFromUserProfileToRoom(Context context) {
        UserProfileBackup backup = getBackupFromUserProfile();
        // Only the Room copy carries the device id; saveBackupToUserProfile does not read it back.
        backup.setDevId(Utils.getAndroidId(context));
        RoomAccessor.getInstance(context).getDb().getUserProfileBackupDao().insert(backup);
    }

    /**
     * Returns a new, detached object on each call, so callers may change its fields without
     * touching the profile until they pass it to saveBackupToUserProfile.
     */
    public static UserProfileBackup getBackupFromUserProfile() {
        UserProfileBackup backup = new UserProfileBackup();
        backup.userName = UserProfile.getUserName();
        backup.chips = UserProfile.getChips();
        backup.coins = UserProfile.getCoins();
        backup.cashInHand = UserProfile.getCashInHand();
        backup.dailyScore = UserProfile.getDailyScore();
        backup.weeklyScore = UserProfile.getWeeklyScore();
        backup.monthlyScore = UserProfile.getMonthlyScore();
        backup.allTimeScore = UserProfile.getAllTimeScore();
        backup.netWorthInCash = UserProfile.getNetWorthInCash();
        backup.purchasedValueInCash = UserProfile.getPurchasedValueInCash();
        backup.usersXP = UserProfile.getUsersXP();
        backup.userCurrentLevel = UserProfile.getUserCurrentLevel();
        backup.powerSpinLeftCounter = UserProfile.getPowerSpinLeftCounter();
        backup.nudgeHoldTotalCount = UserProfile.getNudgeHoldTotalCount();
        return backup;
    }

    /**
     * Writes every field of the backup except the device id into UserProfile, overwriting the
     * current values, even with null or zero if the backup holds them.
     */
    public static void saveBackupToUserProfile(UserProfileBackup backup) {
        UserProfile.setUserName(backup.userName);
        UserProfile.setChips(backup.chips);
        UserProfile.setCoins(backup.coins);
        UserProfile.setCashInHand(backup.cashInHand);
        UserProfile.setDailyScore(backup.dailyScore);
        UserProfile.setWeeklyScore(backup.weeklyScore);
        UserProfile.setMonthlyScore(backup.monthlyScore);
        UserProfile.setAllTimeScore(backup.allTimeScore);
        UserProfile.setNetWorthInCash(backup.netWorthInCash);
        UserProfile.setPurchasedValueInCash(backup.purchasedValueInCash);
        UserProfile.setUsersXP(backup.usersXP);
        UserProfile.setUserCurrentLevel(backup.userCurrentLevel);
        UserProfile.setPowerSpinLeftCounter(backup.powerSpinLeftCounter);
        UserProfile.setNudgeHoldTotalCount(backup.nudgeHoldTotalCount);
    }
}
