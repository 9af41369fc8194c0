package com.zenrarel.SlotMachine.machine.slots;

/**
 * Declares an empty interface; implementing it adds no required methods.
 */
public interface GetSlotsItemInterface {

}
