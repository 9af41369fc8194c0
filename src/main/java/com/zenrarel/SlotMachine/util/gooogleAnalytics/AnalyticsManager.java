/*
 * Starts Google Analytics and logs named game events with string parameters to Flurry.
 */
package com.zenrarel.SlotMachine.util.gooogleAnalytics;

import android.app.Application;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.HashMap;

/** Sends the game's user events to the analytics services. */
public class AnalyticsManager {
    /**
     * Event names, parameter keys and parameter values that callers pass to
     * sendUserEventToFlurryAndFirebase.
     */
    public static final String kEventNamePowerUps = "PowerUps";
    public static final String kPowerUpsPurchasedPackNameKey = "PackName";
    public static final String kPowerUpsPurchasedUserNameKey = "UserName";
    public static final String kEventNameJulyFourSpecialSkinPowerupBought = "JulyFourSpecialSkinPowerup";
    public static final String kEventJulyFourSpecialSkinPowerupKey = "JulyFourSpecialSkin";
    public static final String kJulyFourSpecialSkinPowerupBought = "Bought";
    public static final String kEventNameTutorial = "Tutorial";
    public static final String kTutorialTypeKey = "TutorialType";
    public static final String kTutorialTypeThemes = "Themes";
    public static final String kTutorialTypeLeaderBoard = "LeaderBoard";
    public static final String kTutorialTypeMiniGames = "MiniGames";
    public static final String kTutorialTypeFreeCoins = "FreeCoins";
    public static final String kTutorialTypeTournament = "Tournament";
    public static final String kTutorialTypeEmporium = "Emporium";
    public static final String kTutorialTypeSyncAndRecovery = "SyncAndRecovery";

    /**
     * Only obtains the GoogleAnalytics instance for the application; nothing here sends a hit.
     */
    public static void init(Application application) {
        GoogleAnalytics.getInstance(application);
    }

    /** Sends an event with its parameters given as key, value, key, value, ... */
    public static void sendUserEventToFlurryAndFirebase(String eventName, String... keysAndValues) {
        HashMap<String, String> parameters = new HashMap<>();
        // Pairs are read two at a time, so an odd trailing key is dropped: ("PackName", "p1",
        // "UserName") gives {PackName=p1}. A repeated key keeps its last value.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            parameters.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The event goes only to FlurryAgent, and an empty parameter map is still sent.
        FlurryAgent.logEvent(eventName, parameters);
    }
}
