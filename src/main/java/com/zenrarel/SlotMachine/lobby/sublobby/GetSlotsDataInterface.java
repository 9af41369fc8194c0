/*
 * Declares an empty interface; implementing it adds no required methods.
 */
package com.zenrarel.SlotMachine.lobby.sublobby;

public interface GetSlotsDataInterface {

}
