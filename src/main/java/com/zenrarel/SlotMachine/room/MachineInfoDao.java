/*
 * Looks up one MachineInfo row by key, with Room returning null when no row matches, and inserts
 * rows, replacing any row with the same key.
 */
package com.zenrarel.SlotMachine.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface MachineInfoDao {
    @Query("SELECT * FROM MachineInfo WHERE machineKey = :key")
    MachineInfo getMachineInfo(String key);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MachineInfo machineInfo);
}
