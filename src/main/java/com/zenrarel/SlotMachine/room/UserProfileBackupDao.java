package com.zenrarel.SlotMachine.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface UserProfileBackupDao {
    /**
     * Counts the backups of all device ids; the result is 0 before any backup is written.
     */
    @Query("SELECT COUNT(*) FROM UserProfileBackup")
    int getCount();

    /** A newer backup of the same device replaces the older one. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserProfileBackup userProfileBackup);

    /** The backup with the most XP, the one a reset profile is compared with. */
    @Query("SELECT * FROM UserProfileBackup ORDER BY usersXP DESC LIMIT 1")
    UserProfileBackup getUserProfileBackup();
}
