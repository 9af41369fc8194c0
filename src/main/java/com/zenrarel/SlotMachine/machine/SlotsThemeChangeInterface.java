package com.zenrarel.SlotMachine.machine;

/**
 * Declares an empty interface; implementing it adds no required methods.
 */
public interface SlotsThemeChangeInterface {

}
