package com.zenrarel.SlotMachine.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A copy of the profile's scores and balances, one row per device id, used to restore a profile
 * that was reset.
 */
@Entity
public class UserProfileBackup {
    /**
     * Keyed by device id, so each device keeps a single backup row.
     */
    @PrimaryKey
    @NonNull
    public String devId = "";
    public String userName;
    /**
     * The fields below mirror the UserProfile values of the same names.
     */
    public long chips;
    public long coins;
    public long cashInHand;
    public long dailyScore;
    public long weeklyScore;
    public long monthlyScore;
    public long allTimeScore;
    public long netWorthInCash;
    public long purchasedValueInCash;
    public long usersXP;
    public int userCurrentLevel;
    public int powerSpinLeftCounter;
    public int nudgeHoldTotalCount;

    public void setDevId(@NonNull String devId) {
        this.devId = devId;
    }

    /**
     * XP decides which backup getUserProfileBackup returns.
     */
    public long getUsersXP() {
        return usersXP;
    }
}
