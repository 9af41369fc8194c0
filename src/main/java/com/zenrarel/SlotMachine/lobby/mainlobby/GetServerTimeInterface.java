/*
 * Declares no methods, so implementing it adds no behaviour or contract.
 */
package com.zenrarel.SlotMachine.lobby.mainlobby;

public interface GetServerTimeInterface {

}
