package com.zenrarel.SlotMachine.machine;

/**
 * State of a multiplayer tournament. The tournament itself is not among these sources, so nothing
 * here starts one.
 */
public class SlotsMultiPlayerManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static SlotsMultiPlayerManager mInstance = new SlotsMultiPlayerManager();
    public boolean isLoadingScreenActivityRunning = false;
    /**
     * Nothing in this class sets it, so it stays false unless assigned elsewhere.
     */
    private boolean mIsMultiPlayerCurrentlyRunning = false;

    private SlotsMultiPlayerManager() {
    }

    public static SlotsMultiPlayerManager getInstance() {
        return mInstance;
    }

    public boolean isMultiPlayerCurrentlyRunning() {
        return mIsMultiPlayerCurrentlyRunning;
    }
}
