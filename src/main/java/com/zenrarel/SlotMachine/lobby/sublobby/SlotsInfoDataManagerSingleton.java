package com.zenrarel.SlotMachine.lobby.sublobby;

/**
 * Catalogue of the slot machines: each machine's key and the player level from which it opens.
 */
public class SlotsInfoDataManagerSingleton {

    public enum ListOfSlots {
        /**
         * The key is also MachineInfo's primary key. The level reaches the database only when it
         * is first created, so a later change here leaves existing rows as they are.
         */
        JULY_FOUR("julyFour", 20);

        private final String mKey;
        private final int mUnlockingLevel;

        ListOfSlots(String key, int unlockingLevel) {
            mKey = key;
            mUnlockingLevel = unlockingLevel;
        }

        public String getKey() {
            return mKey;
        }

        public int getUnlockingLevel() {
            return mUnlockingLevel;
        }
    }
}
