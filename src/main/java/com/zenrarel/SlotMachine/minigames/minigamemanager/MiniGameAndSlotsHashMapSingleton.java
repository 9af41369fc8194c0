/*
 * Parses a config JSON string into one flat key map held by an eagerly created singleton,
 * replacing the map on each successful setter call. Callers read values through
 * getConfigFileHashMap with the joined keys. The free-or-paid mode starts as paidMiniGame and is
 * read through its getter.
 */
package com.zenrarel.SlotMachine.minigames.minigamemanager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game config as one flat map: nested keys are joined, so "luckyPotOfGold" > "Paid" >
 * "numberOfCoinPairs" is read as "luckyPotOfGoldPaidnumberOfCoinPairs". Values keep their JSON
 * type (Integer, String, Boolean, JSONArray).
 */
public class MiniGameAndSlotsHashMapSingleton {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares one
     * map.
     */
    private static MiniGameAndSlotsHashMapSingleton mInstance = new MiniGameAndSlotsHashMapSingleton();
    private HashMap<String, Object> mConfigFileHashMap;
    private typeOfMiniGame mFreeOrPaidMiniGame = typeOfMiniGame.paidMiniGame;

    public enum typeOfMiniGame {
        freeMiniGame,
        paidMiniGame
    }

    private MiniGameAndSlotsHashMapSingleton() {
    }

    public static MiniGameAndSlotsHashMapSingleton getInstance() {
        return mInstance;
    }

    /** Null until a config has been set. */
    public HashMap<String, Object> getConfigFileHashMap() {
        return mConfigFileHashMap;
    }

    public void setmConfigJsonString(String configJsonString) throws JSONException {
        HashMap<String, Object> configFileHashMap = new HashMap<>();
        // The new map is filled completely before it is assigned, so a JSONException leaves the
        // previous map, or null, in place.
        flatten("", new JSONObject(configJsonString), configFileHashMap);
        mConfigFileHashMap = configFileHashMap;
    }

    /**
     * Walks every key of the object and recurses into nested objects with the key appended to the
     * prefix, so depth is unlimited and only non-object values become entries.
     */
    private void flatten(String prefix, JSONObject jsonObject, HashMap<String, Object> map) throws JSONException {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            if (value instanceof JSONObject) {
                // Keys join with no separator, so {"a":{"b":1},"ab":2} yields "ab" twice and
                // whichever is visited later overwrites the other.
                flatten(prefix + key, (JSONObject) value, map);
            } else {
                // Arrays are stored whole as JSONArray, not flattened into index keys.
                map.put(prefix + key, value);
            }
        }
    }

    public typeOfMiniGame getFreeOrPaidMiniGame() {
        return mFreeOrPaidMiniGame;
    }
}
