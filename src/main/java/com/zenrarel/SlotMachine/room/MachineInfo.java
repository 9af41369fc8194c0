package com.zenrarel.SlotMachine.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The player level from which a slot machine opens. */
@Entity
public class MachineInfo {
    /**
     * Holds the machine's key from ListOfSlots, e.g. "julyFour".
     */
    @PrimaryKey
    @NonNull
    public String machineKey = "";
    public int unlockingLevel;

    public void setUnlockingLevel(int unlockingLevel) {
        this.unlockingLevel = unlockingLevel;
    }
}
