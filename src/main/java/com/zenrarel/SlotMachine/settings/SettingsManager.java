package com.zenrarel.SlotMachine.settings;

import android.widget.TextView;

/** Facebook login state shown on the settings screen, which is not among these sources. */
public class SettingsManager {
    public static boolean isLoggedInToFB = false;
    /**
     * Static view reference; it stays null until the settings screen assigns it.
     */
    public static TextView mFBLoginButton;
}
