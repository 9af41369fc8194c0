/*
 * An eager singleton copies the config.json asset into the profile only while no config string is
 * stored, then reparses the stored string into the config map on every load. It also shows the
 * launch interstitial at the first ad placement.
 */
package com.zenrarel.SlotMachine.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zenrarel.SlotMachine.ConfigSingleton;
import com.zenrarel.SlotMachine.minigames.minigamemanager.MiniGameAndSlotsHashMapSingleton;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;

/**
 * Loads the game config: at first start the config.json asset becomes the profile's config
 * string, which then fills the config map.
 */
public class ConfigJsonHandler {
    private static ConfigJsonHandler mInstance = new ConfigJsonHandler();

    private ConfigJsonHandler() {
    }

    public static ConfigJsonHandler getInstance() {
        return mInstance;
    }

    public void loadConfigJson(Context context) {
        try {
            // Only a null stored string triggers the asset read, so once a config is saved, later
            // loads use it and do not reread config.json.
            if (UserProfile.getConfigString() == null) {
                InputStream inputStream = context.getAssets().open("config.json");
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // stream as one token.
                UserProfile.setConfigString(new Scanner(inputStream, "UTF-8").useDelimiter("\\A").next());
                inputStream.close();
            }
            MiniGameAndSlotsHashMapSingleton.getInstance().setmConfigJsonString(UserProfile.getConfigString());
        } catch (IOException | JSONException e) {
            Log.e("ConfigJsonHandler", "Config not loaded", e);
        }
    }

    public void getLaunchInterstitial(Activity activity) {
        ConfigSingleton.getInstance().showScreenTransitionInterstitial(SlotConstants.PlacementID[0], activity);
    }
}
