package com.zenrarel.SlotMachine.splashscreen;

public interface MainSplashScreenProviderInterface {
    /**
     * Returns true once the server time has been fetched.
     */
    boolean isServerTimeFetched();

    /** Milliseconds played in the current session. */
    long getMilliSecondsPlayed();
}
