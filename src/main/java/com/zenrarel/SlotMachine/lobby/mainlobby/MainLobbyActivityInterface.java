/*
 * Declares one no-argument callback, dialogsDismissed, for implementers to receive.
 */
package com.zenrarel.SlotMachine.lobby.mainlobby;

public interface MainLobbyActivityInterface {
    void dialogsDismissed();
}
