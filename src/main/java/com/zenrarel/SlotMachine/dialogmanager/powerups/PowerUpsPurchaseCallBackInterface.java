/*
 * Two callbacks that report whether a power-up purchase succeeded or failed.
 */
package com.zenrarel.SlotMachine.dialogmanager.powerups;

public interface PowerUpsPurchaseCallBackInterface {
    void purchaseSuccessful();

    void purchaseFailed();
}
