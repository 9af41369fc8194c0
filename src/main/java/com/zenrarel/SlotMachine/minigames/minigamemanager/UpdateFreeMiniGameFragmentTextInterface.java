package com.zenrarel.SlotMachine.minigames.minigamemanager;

/**
 * Declares no methods; implementing it only marks the type.
 */
public interface UpdateFreeMiniGameFragmentTextInterface {

}
