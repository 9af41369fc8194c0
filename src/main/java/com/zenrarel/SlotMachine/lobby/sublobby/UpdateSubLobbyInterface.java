package com.zenrarel.SlotMachine.lobby.sublobby;

/**
 * Declares a single no-argument void callback named updateGridView for implementers.
 */
public interface UpdateSubLobbyInterface {
    void updateGridView();
}
