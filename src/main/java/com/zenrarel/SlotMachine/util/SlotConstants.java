package com.zenrarel.SlotMachine.util;

/** Application ids, ad placements and links of the game. */
public class SlotConstants {
    public static final String APPID = "slotmachine";
    public static final String APPID_PAID = "slotmachinepro";

    /** Ad placements, by the index at which a screen shows them. */
    public static final String[] PlacementID = {
            "placement_00", "placement_01", "placement_02", "placement_03", "placement_04", "placement_05",
            "placement_06", "placement_07", "placement_08", "placement_09", "placement_10", "placement_11",
            "placement_12", "placement_13", "placement_14", "placement_15", "placement_16", "placement_17",
            "placement_18", "placement_19", "placement_20", "placement_21", "placement_22"
    };

    /** The placement of the interstitial that a screen asked for last. */
    public static String interstitialTriggerId = PlacementID[0];

    public static String getPrivacyPolicyUrl() {
        return "http://game-backend.example/privacy-policy";
    }
}
