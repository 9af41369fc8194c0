/*
 * Describes the lobby's mini-games and video poker games as one enum, with a display name and a
 * config key for each, plus static helpers built around it. The helpers read a game's play cost
 * from the shared config map, report whether a game is marked coming soon, return fixed display
 * lists, and map a key back to its constant. The work is done by the static methods; getInstance
 * returns the one eagerly built object, which has no instance state.
 */
package com.zenrarel.SlotMachine.lobby.sublobby;

import android.util.Log;

import com.zenrarel.SlotMachine.minigames.minigamemanager.MiniGameAndSlotsHashMapSingleton;
import com.zenrarel.SlotMachine.util.UserProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MiniGameAndVideoPokerInfoDataManagerSingleton {

    private static MiniGameAndVideoPokerInfoDataManagerSingleton ourInstance = new MiniGameAndVideoPokerInfoDataManagerSingleton();
    /**
     * A static holder overwritten by every getCostOfPlayingMiniGame call, so it always holds the
     * array from the most recent lookup.
     */
    private static JSONArray mMiniGameCostJSONArray;

    private MiniGameAndVideoPokerInfoDataManagerSingleton() {
    }

    public static MiniGameAndVideoPokerInfoDataManagerSingleton getInstance() {
        return ourInstance;
    }

    /**
     * values() returns the constants in declaration order, which is the order getMiniGame searches
     * them in.
     */
    public enum ListOfMiniGamesAndVideoPoker {
        TURKEY_SMASH,
        SUPER_DERBY,
        SUPER_SPINNER,
        CHRISTMAS_SUPER_SPINNER,
        LUCKY_POT_OF_GOLD,
        MAGIC_CARD,
        CASINO_WAR,
        BINGO_55,
        JACKS_OR_BETTER,
        DEUCES_WILD,
        TENS_OR_BETTER,
        JOKER_POKER,
        BONUS_POKER;

        /**
         * Only TURKEY_SMASH changes with state: its name depends on
         * UserProfile.isRioUpdateActive() at call time. The default branch exists only so that
         * every path returns a value.
         */
        public String getName() {
            switch (this) {
                case TURKEY_SMASH:
                    if (UserProfile.isRioUpdateActive())
                        return "Turkey Run";
                    else
                        return "Turkey Smash";
                case SUPER_DERBY:
                    return "Super Derby";
                case SUPER_SPINNER:
                    return "Super Spinner";
                case CHRISTMAS_SUPER_SPINNER:
                    return "Christmas Super Spinner";
                case LUCKY_POT_OF_GOLD:
                    return "Lucky Pot of Gold";
                case MAGIC_CARD:
                    return "Magic Card";
                case CASINO_WAR:
                    return "Casino War";
                case BINGO_55:
                    return "Bingo";
                case JACKS_OR_BETTER:
                    return "Jacks or Better";
                case DEUCES_WILD:
                    return "Deuces Wild";
                case TENS_OR_BETTER:
                    return "Tens or Better";
                case JOKER_POKER:
                    return "Joker Poker";
                case BONUS_POKER:
                    return "Bonus Poker";
                default:
                    return "";

            }
        }

        /**
         * Keys are matched exactly by getMiniGame and used as prefixes of config map entries, so
         * each must stay unique. TURKEY_SMASH keeps its key whichever name getName shows.
         */
        public String getKey() {
            switch (this) {
                case TURKEY_SMASH:
                    return "turkeySmash";
                case SUPER_DERBY:
                    return "superDerby";
                case SUPER_SPINNER:
                    return "superSpinner";
                case CHRISTMAS_SUPER_SPINNER:
                    return "christmasSuperSpinner";
                case LUCKY_POT_OF_GOLD:
                    return "luckyPotOfGold";
                case MAGIC_CARD:
                    return "magicCard";
                case CASINO_WAR:
                    return "casinoWar";
                case BINGO_55:
                    return "bingo55";
                case JACKS_OR_BETTER:
                    return "jacksOrBetter";
                case DEUCES_WILD:
                    return "deucesWild";
                case TENS_OR_BETTER:
                    return "tensOrBetter";
                case JOKER_POKER:
                    return "jokerPoker";
                case BONUS_POKER:
                    return "bonusPoker";
                default:
                    return "";

            }
        }
    }

    /**
     * If the config map is null, UserProfile's config string is handed to setmConfigJsonString
     * before the map is read again. The lookup key is the game key plus a fixed suffix, for
     * example SUPER_DERBY → "superDerbyplayAgainInfocost", and the first element of that array is
     * returned. Only a JSONException falls back to 0. A missing entry gives a null array, and its
     * NullPointerException propagates to the caller.
     */
    public static int getCostOfPlayingMiniGame(ListOfMiniGamesAndVideoPoker miniGame) {
        try {
            if (MiniGameAndSlotsHashMapSingleton.getInstance().getConfigFileHashMap() == null) {
                MiniGameAndSlotsHashMapSingleton.getInstance().setmConfigJsonString(UserProfile.getConfigString());
            }
            mMiniGameCostJSONArray = (JSONArray) MiniGameAndSlotsHashMapSingleton.getInstance().getConfigFileHashMap().get(miniGame.getKey() + "playAgainInfocost");
            Log.d("MinigameHashMap", "Something To Log");
            return mMiniGameCostJSONArray.getInt(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns true only for TENS_OR_BETTER, JOKER_POKER and BONUS_POKER, which are also left out
     * of every list below.
     */
    public static boolean getIsMiniGameComingSoon(ListOfMiniGamesAndVideoPoker miniGame) {
        switch (miniGame) {
            case TURKEY_SMASH:
                return false;
            case SUPER_DERBY:
                return false;
            case SUPER_SPINNER:
                return false;
            case CHRISTMAS_SUPER_SPINNER:
                return false;
            case LUCKY_POT_OF_GOLD:
                return false;
            case MAGIC_CARD:
                return false;
            case CASINO_WAR:
                return false;
            case BINGO_55:
                return false;
            case JACKS_OR_BETTER:
                return false;
            case DEUCES_WILD:
                return false;
            case TENS_OR_BETTER:
                return true;
            case JOKER_POKER:
                return true;
            case BONUS_POKER:
                return true;
            default:
                return false;

        }
    }

    /**
     * Each call builds a fresh anonymous ArrayList subclass, so callers may change it freely. It
     * holds the eight mini-games, with SUPER_DERBY ahead of TURKEY_SMASH, which differs from the
     * enum order.
     */
    public static ArrayList<ListOfMiniGamesAndVideoPoker> getMiniGameDataItemArrayList() {
        return new ArrayList<ListOfMiniGamesAndVideoPoker>() {{
            add(ListOfMiniGamesAndVideoPoker.SUPER_DERBY);
            add(ListOfMiniGamesAndVideoPoker.TURKEY_SMASH);
            add(ListOfMiniGamesAndVideoPoker.SUPER_SPINNER);
            add(ListOfMiniGamesAndVideoPoker.CHRISTMAS_SUPER_SPINNER);
            add(ListOfMiniGamesAndVideoPoker.LUCKY_POT_OF_GOLD);
            add(ListOfMiniGamesAndVideoPoker.MAGIC_CARD);
            add(ListOfMiniGamesAndVideoPoker.CASINO_WAR);
            add(ListOfMiniGamesAndVideoPoker.BINGO_55);
        }};
    }

    /**
     * Only the two video poker games that are not coming soon.
     */
    public static ArrayList<ListOfMiniGamesAndVideoPoker> getVideoPokerGameDataItemArrayList() {
        return new ArrayList<ListOfMiniGamesAndVideoPoker>() {{
            add(ListOfMiniGamesAndVideoPoker.JACKS_OR_BETTER);
            add(ListOfMiniGamesAndVideoPoker.DEUCES_WILD);
        }};
    }

    /**
     * The mini-game list followed by the video poker list, in the same order, for ten entries;
     * adding a game to either list means adding it here too.
     */
    public static ArrayList<ListOfMiniGamesAndVideoPoker> getMiniGameAndVideoPokerGameDataItemArrayList() {
        return new ArrayList<ListOfMiniGamesAndVideoPoker>() {{
            add(ListOfMiniGamesAndVideoPoker.SUPER_DERBY);
            add(ListOfMiniGamesAndVideoPoker.TURKEY_SMASH);
            add(ListOfMiniGamesAndVideoPoker.SUPER_SPINNER);
            add(ListOfMiniGamesAndVideoPoker.CHRISTMAS_SUPER_SPINNER);
            add(ListOfMiniGamesAndVideoPoker.LUCKY_POT_OF_GOLD);
            add(ListOfMiniGamesAndVideoPoker.MAGIC_CARD);
            add(ListOfMiniGamesAndVideoPoker.CASINO_WAR);
            add(ListOfMiniGamesAndVideoPoker.BINGO_55);
            add(ListOfMiniGamesAndVideoPoker.JACKS_OR_BETTER);
            add(ListOfMiniGamesAndVideoPoker.DEUCES_WILD);
        }};
    }

    /**
     * A linear scan that compares keys, not display names: "bingo55" gives BINGO_55, while "Bingo"
     * or a null argument gives null.
     */
    public static ListOfMiniGamesAndVideoPoker getMiniGame(String miniGameKey) {
        for (ListOfMiniGamesAndVideoPoker miniGame : ListOfMiniGamesAndVideoPoker.values()) {
            if (miniGame.getKey().equals(miniGameKey))
                return miniGame;
        }
        return null;
    }
}
