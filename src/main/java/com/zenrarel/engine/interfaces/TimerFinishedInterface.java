package com.zenrarel.engine.interfaces;

/** Told of each tick (seconds left) and of the end of a TimerTextView's countdown. */
public interface TimerFinishedInterface {
    void onTick(long secondsLeft);

    void onFinished();
}
