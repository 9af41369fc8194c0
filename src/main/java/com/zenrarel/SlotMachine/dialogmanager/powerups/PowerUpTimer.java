/*
 * Runs one static countdown at a time, writing the whole seconds left to the profile on each tick
 * and 0 when it finishes.
 */
package com.zenrarel.SlotMachine.dialogmanager.powerups;

import android.content.Context;
import android.os.CountDownTimer;

import com.zenrarel.SlotMachine.util.UserProfile;

/** Counts the running 2X multiplier's time left in the profile down to 0, once a second. */
public class PowerUpTimer {
    private static CountDownTimer mCountDownTimer;

    public static void startPowerUpTimer(Context context, int seconds) {
        // Cancelling first keeps a restart from leaving two timers writing the same value.
        cancelPowerUpTimer();
        // 1000L makes the product a long, so large second counts do not overflow int.
        mCountDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Truncates: 29,987 ms left is stored as 29.
                UserProfile.setTwoXMultiplierTimeLeft((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                UserProfile.setTwoXMultiplierTimeLeft(0);
            }
        }.start();
    }

    public static void cancelPowerUpTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
