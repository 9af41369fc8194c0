package com.zenrarel.SlotMachine.room;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zenrarel.SlotMachine.lobby.sublobby.SlotsInfoDataManagerSingleton;

/**
 * Holds the one Room database of the app. Queries are allowed on the main thread.
 */
public class RoomAccessor {
    private static RoomAccessor mInstance;
    private AppDatabase mDb;

    private RoomAccessor(Context context) {
        // Built on the application context, so the singleton does not hold on to an activity.
        mDb = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "slotmachine.db")
                .allowMainThreadQueries()
                .addCallback(new RoomDatabase.Callback() {
                    // Runs only when the database file is first created, not when an existing file
                    // is opened. Machines added to ListOfSlots later get no row here.
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        // Every slot machine has its row from the start, so callers can read,
                        // change and write it back.
                        for (SlotsInfoDataManagerSingleton.ListOfSlots slot : SlotsInfoDataManagerSingleton.ListOfSlots.values()) {
                            // Bound arguments, so the key is passed as a value and not spliced
                            // into the SQL.
                            db.execSQL("INSERT INTO MachineInfo (machineKey, unlockingLevel) VALUES (?, ?)",
                                    new Object[]{slot.getKey(), slot.getUnlockingLevel()});
                        }
                    }
                })
                .build();
    }

    /**
     * Synchronized so that two threads cannot build two databases. The context passed after the
     * first call is ignored.
     */
    public static synchronized RoomAccessor getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RoomAccessor(context);
        }
        return mInstance;
    }

    public AppDatabase getDb() {
        return mDb;
    }
}
