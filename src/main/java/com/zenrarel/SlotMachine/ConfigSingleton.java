/*
 * Reads the game config once, when getInstance first runs, into one instance kept for the whole
 * process: the power-up list, an owned flag for each power-up bought once, the super jackpot
 * values and three offer wall strings. The two collections are static, and their static getters
 * call getInstance first, so both are filled before they are handed out. The class also holds
 * small actions shared across screens: unlocking the classic machines, crediting bought chips to
 * score and net worth, and showing an interstitial unless ads are off. It keeps one listener for
 * refreshing classic-machine UI, which the lobby registers.
 */
package com.zenrarel.SlotMachine;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zenrarel.SlotMachine.lobby.mainlobby.MainActivityInterfaceAdapter;
import com.zenrarel.SlotMachine.minigames.minigamemanager.MiniGameAndSlotsHashMapSingleton;
import com.zenrarel.SlotMachine.util.UserProfile;
import com.zenrarel.SlotMachine.util.Utils;
import com.zenrarel.library.adlibrary_dev.AdLibrary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the game reads from its config: the power-ups sold for coins, which in-app items are
 * owned, the super jackpot upgrade values and the Pretio offer wall keys.
 */
public class ConfigSingleton {
    /**
     * Null until the first getInstance call, then kept for the life of the process.
     */
    private static ConfigSingleton mInstance;
    /**
     * Static and filled only by the constructor, in the order of the config's powerUps array; the
     * constructor runs once, so each entry is added once.
     */
    private static ArrayList<Powerups> mPowerUpsArrayList = new ArrayList<>();
    /**
     * Keyed by a power-up's unique identifier; only PREMIUM power-ups get an entry, set to false
     * when the config is read.
     */
    private static HashMap<String, Boolean> mInAppItemsEnabled = new HashMap<>();
    /**
     * This field and the super jackpot and offer wall strings below keep their defaults, 0 or
     * null, if reading fails before reaching them.
     */
    private int mJackpotKittyUpgradeCost;
    private String mInitialKitty_DefaultValue;
    private String mInitialKitty_2XValue;
    private String mKittyIncrementerDefaultValue;
    private String mKittyIncrementer2XValue;
    private String mPretioApiKey;
    private String mPretioCategory;
    private String mPretioSubId;
    /**
     * One listener slot: setting a new listener replaces the old one, and setting null clears it.
     */
    private UpdateUIForClassicMachineInterface mUpdateUIForClassicMachineInterface;

    public interface UpdateUIForClassicMachineInterface {
        void updateUIInfoForClassicMachine();
    }

    /**
     * Private so that only getInstance builds it; all config reading happens here, once.
     */
    private ConfigSingleton() {
        try {
            if (MiniGameAndSlotsHashMapSingleton.getInstance().getConfigFileHashMap() == null) {
                MiniGameAndSlotsHashMapSingleton.getInstance().setmConfigJsonString(UserProfile.getConfigString());
            }
            // Fetched again after the seeding step, because the first call may have returned null.
            HashMap<String, Object> config = MiniGameAndSlotsHashMapSingleton.getInstance().getConfigFileHashMap();
            // A missing powerUps key gives null here, so the loop below throws and the catch logs
            // it.
            JSONArray powerUps = (JSONArray) config.get("powerUps");
            for (int i = 0; i < powerUps.length(); i++) {
                Powerups powerup = new Powerups(powerUps.getJSONObject(i));
                mPowerUpsArrayList.add(powerup);
                // Items bought once start as not owned; PowerupsApplicator marks them owned.
                if (powerup.getmPowerupType().equalsIgnoreCase("PREMIUM")) {
                    mInAppItemsEnabled.put(powerup.getmUniqueIdentifier(), false);
                }
            }
            // The cast needs a whole number in the JSON; any other type throws ClassCastException
            // and skips all the string fields after it.
            mJackpotKittyUpgradeCost = (Integer) config.get("superJackpotupgradeCost");
            mInitialKitty_DefaultValue = (String) config.get("superJackpotinitialKittyDefaultValue");
            mInitialKitty_2XValue = (String) config.get("superJackpotinitialKitty2XValue");
            mKittyIncrementerDefaultValue = (String) config.get("superJackpotkittyIncrementerDefaultValue");
            mKittyIncrementer2XValue = (String) config.get("superJackpotkittyIncrementer2XValue");
            mPretioApiKey = (String) config.get("pretioapiKey");
            mPretioCategory = (String) config.get("pretiocategory");
            mPretioSubId = (String) config.get("pretiosubId");
        } catch (Exception e) {
            // The failure is only logged: power-ups added before it stay in the list, and later
            // fields keep their defaults.
            Log.e("ConfigSingleton", "Config not readable", e);
        }
    }

    /**
     * Synchronized so that threads calling at the same time still get one instance and the
     * constructor runs only once.
     */
    public static synchronized ConfigSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new ConfigSingleton();
        }
        return mInstance;
    }

    /** Owned state of each item that is bought once, by its unique identifier. */
    public static Map<String, Boolean> getmInAppItemsEnabled() {
        // Ensures the constructor has run, so the static map is filled before it is returned;
        // callers get the live map, not a copy.
        getInstance();
        return mInAppItemsEnabled;
    }

    /** The power-ups in PowerupsApplicator.PowerUpIdentifier order. */
    public static ArrayList<Powerups> getmPowerUpsArrayList() {
        // Works like the map getter above: callers get the shared live list.
        getInstance();
        return mPowerUpsArrayList;
    }

    public int getmJackpotKittyUpgradeCost() {
        return mJackpotKittyUpgradeCost;
    }

    public String getmInitialKitty_DefaultValue() {
        return mInitialKitty_DefaultValue;
    }

    public String getmInitialKitty_2XValue() {
        return mInitialKitty_2XValue;
    }

    public String getmKittyIncrementerDefaultValue() {
        return mKittyIncrementerDefaultValue;
    }

    public String getmKittyIncrementer2XValue() {
        return mKittyIncrementer2XValue;
    }

    public String getPretioApiKey() {
        return mPretioApiKey;
    }

    public String getPretioCategory() {
        return mPretioCategory;
    }

    public String getPretioSubId() {
        return mPretioSubId;
    }

    public void unlockAllClassicSlotsMachines() {
        UserProfile.setIsClassicMachinesUnlocked(true);
        // With no sub-lobby listener registered, only the stored flag changes; otherwise the
        // listener's grid is redrawn to show the unlocked machines.
        if (MainActivityInterfaceAdapter.getInstance().getUpdateSubLobbyInterface() != null) {
            MainActivityInterfaceAdapter.getInstance().getUpdateSubLobbyInterface().updateGridView();
        }
    }

    /** Chips bought raise the all-time score by the same amount; net worth follows both. */
    public void updateAllTimeScoreChipsAndNetworth(int amount) {
        // Example: with an all-time score of 1000 and amount 200, the score becomes 1200 and net
        // worth becomes 1200 / 4 = 300 plus purchased value plus cash in hand. The score is
        // updated first, so net worth uses the new value, and integer division drops the remainder
        // (1202 / 4 = 300).
        UserProfile.setChips(UserProfile.getChips() + amount);
        UserProfile.setAllTimeScore(UserProfile.getAllTimeScore() + amount);
        UserProfile.setNetWorthInCash(UserProfile.getAllTimeScore() / 4 + UserProfile.getPurchasedValueInCash() + UserProfile.getCashInHand());
    }

    /** Shows an interstitial between screens, unless the app is paid or ads were removed. */
    public void showScreenTransitionInterstitial(String placementId, Context context) {
        // The context is cast to Activity, so callers must pass one; nothing is shown in the paid
        // version or once ads are unlocked.
        if (!Utils.getisPro(context) && !UserProfile.isAdsUnlocked()) {
            AdLibrary.getInstance().showInterstitial((Activity) context, placementId);
        }
    }

    public UpdateUIForClassicMachineInterface getUpdateUIForClassicMachineInterface() {
        return mUpdateUIForClassicMachineInterface;
    }

    public void setUpdateUIForClassicMachineInterface(UpdateUIForClassicMachineInterface updateUIForClassicMachineInterface) {
        mUpdateUIForClassicMachineInterface = updateUIForClassicMachineInterface;
    }

    /** A power-up sold for coins, as the config describes it. */
    public static class Powerups {
        private String mUniqueIdentifier;
        private String mTitle;
        private String mInfo;
        private String mDefaultPrice;
        private String mPowerupType;
        private int mAmount;
        private long mCash;
        private int mNudgeAndHold;
        private int mPowerSpins;
        private String mBoostValueText;
        private String mBackgroundImageName;
        private String mImageName;

        /**
         * The org.json opt getters fill in defaults for missing keys, an empty string for text
         * fields and 0 for numbers, so a sparse entry still builds.
         */
        public Powerups(JSONObject powerup) {
            mUniqueIdentifier = powerup.optString("uniqueIdentifier");
            mTitle = powerup.optString("title");
            mInfo = powerup.optString("info");
            mDefaultPrice = powerup.optString("defaultPrice");
            // Compared to PREMIUM without regard to case when the config is read.
            mPowerupType = powerup.optString("powerupType");
            mAmount = powerup.optInt("amount");
            mCash = powerup.optLong("cash");
            mNudgeAndHold = powerup.optInt("nudgeAndHold");
            mPowerSpins = powerup.optInt("powerSpins");
            mBoostValueText = powerup.optString("boostValueText");
            mBackgroundImageName = powerup.optString("backgroundImageName");
            mImageName = powerup.optString("imageName");
        }

        public String getmUniqueIdentifier() {
            return mUniqueIdentifier;
        }

        public String getmTitle() {
            return mTitle;
        }

        public String getmInfo() {
            return mInfo;
        }

        /** The price in coins, as text. */
        public String getmDefaultPrice() {
            return mDefaultPrice;
        }

        /** "PREMIUM" for items bought once, "CONSUMABLE" for the others. */
        public String getmPowerupType() {
            return mPowerupType;
        }

        /** Chips, power spins or nudge and holds granted, or a multiplier's length in seconds. */
        public int getmAmount() {
            return mAmount;
        }

        public long getmCash() {
            return mCash;
        }

        public int getmNudgeAndHold() {
            return mNudgeAndHold;
        }

        public int getmPowerSpins() {
            return mPowerSpins;
        }

        public String getmBoostValueText() {
            return mBoostValueText;
        }

        public String getmBackgroundImageName() {
            return mBackgroundImageName;
        }

        public String getmImageName() {
            return mImageName;
        }
    }
}
