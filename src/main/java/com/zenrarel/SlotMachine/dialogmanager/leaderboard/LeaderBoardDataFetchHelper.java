package com.zenrarel.SlotMachine.dialogmanager.leaderboard;

/**
 * Static, so it lasts only as long as the process and is shared by every screen.
 */
public class LeaderBoardDataFetchHelper {
    /** The user name last rejected on this device; null when there is none. */
    public static String lastUsernameOnDevice;
}
