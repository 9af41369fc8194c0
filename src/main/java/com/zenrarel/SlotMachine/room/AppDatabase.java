/*
 * Declares the Room database with the UserProfileBackup and MachineInfo tables, at the schema
 * version taken from BuildConstants.ROOM_VERSION.
 */
package com.zenrarel.SlotMachine.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.zenrarel.SlotMachine.BuildConstants;

@Database(entities = {UserProfileBackup.class, MachineInfo.class}, version = BuildConstants.ROOM_VERSION, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract UserProfileBackupDao getUserProfileBackupDao();

    public abstract MachineInfoDao getMachineInfoDao();
}
