package com.zenrarel.SlotMachine.util.newjsonmanager;

/** The app's name for the engine's timer listener. */
public interface TimerFinishedInterface extends com.zenrarel.engine.interfaces.TimerFinishedInterface {
}
