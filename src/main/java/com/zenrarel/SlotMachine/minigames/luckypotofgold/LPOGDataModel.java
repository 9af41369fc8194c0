/*
 * Builds the payout pool and board settings for a lucky pot of gold mini game from a shared config
 * map, and keeps two lists of items the game has opened or not yet opened. The constructor first
 * fixes whether the game is free or paid, because every config key is formed as "luckyPotOfGold"
 * plus "Free" or "Paid" plus a suffix, for example "luckyPotOfGoldPaidnumberOfRounds". It then
 * reads board size, rounds, pot minimums and pair counts, and loads the chip and coin value lists.
 * Only after that does it fill mPayoutValueSet from those lists. getRandomPayoutValue draws items
 * from that pool, while callers move items between the opened and not-opened lists.
 */
package com.zenrarel.SlotMachine.minigames.luckypotofgold;

import com.zenrarel.SlotMachine.minigames.minigamemanager.MiniGameAndSlotsHashMapSingleton;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class LPOGDataModel {

    private int mNoOfChipsPair;
    private int mNoOfCoinsPair;
    private int mNoOfRows;
    private int mNoOfColumns;
    private int mNoOfRounds;
    private int mPotValueInChips;
    private int mPotValueInCoins;
    private String mTypeOfPotContent;

    JSONArray mCoinsPayoutValuesJSONArray;
    JSONArray mChipsPayoutValuesJSONArray;

    /**
     * One generator is shared by the pool builder and getRandomPayoutValue.
     */
    private Random r = new Random();

    /**
     * Holds the chip items first, then the coin items, then a single pot item.
     */
    private ArrayList<LPOGDataItem> mPayoutValueSet = new ArrayList<>();
    /**
     * Both lists are live state: the getters return them directly and the setters swap in the
     * caller's list, so changes made outside alter the model.
     */
    private ArrayList<LPOGDataItem> mLPOGItemNotTraversedList = new ArrayList<>();
    private ArrayList<LPOGDataItem> mLPOGItemTraversedList = new ArrayList<>();
    private String mFreeOrPaidString = "Paid";


    /**
     * Any type other than freeMiniGame, including a null one, maps to Paid.
     */
    public void setmFreeOrPaidString() {
        if (MiniGameAndSlotsHashMapSingleton.getInstance().getFreeOrPaidMiniGame() == MiniGameAndSlotsHashMapSingleton.typeOfMiniGame.freeMiniGame) {
            mFreeOrPaidString = "Free";

        } else {
            mFreeOrPaidString = "Paid";
        }
    }


    /**
     * Each pair entry takes a value drawn with replacement from the config list, so two pairs can
     * share a value; an empty value list makes nextInt(0) throw IllegalArgumentException. Calling
     * this again appends a second set rather than replacing the first. With 3 chip pairs and 2
     * coin pairs the pool has six items: indices 0 to 2 are chips, 3 and 4 are coins, and 5 is the
     * pot.
     */
    public void setmPayoutValueSet() {
        for (int i = 1; i <= mNoOfChipsPair; i++) {
            LPOGDataItem lpogItem = new LPOGDataItem();
            lpogItem.setmPayoutValue(mPayoutValueSetOfChips.get(r.nextInt(getmPayoutValueSetOfChips().size())));
            lpogItem.setmWinningsType(LPOGDataItem.WinningsType.CHIPS);
            this.mPayoutValueSet.add(lpogItem);

        }
        for (int i = 1; i <= mNoOfCoinsPair; i++) {
            LPOGDataItem lpogItem = new LPOGDataItem();
            lpogItem.setmPayoutValue(mPayoutValueSetOfCoins.get(r.nextInt(getmPayoutValueSetOfCoins().size())));
            lpogItem.setmWinningsType(LPOGDataItem.WinningsType.COINS);
            this.mPayoutValueSet.add(lpogItem);
        }

        LPOGDataItem lpogPotItem = new LPOGDataItem();
        // The pot entry's payout is the fixed 5000; the configured pot minimums are kept in
        // separate fields.
        lpogPotItem.setmPayoutValue(5000);
        lpogPotItem.setmWinningsType(LPOGDataItem.WinningsType.POT);
        this.mPayoutValueSet.add(lpogPotItem);
    }

    public ArrayList<LPOGDataItem> getmPayoutValueSet() {
        return mPayoutValueSet;
    }

    /**
     * Both lists are replaced whole by setmPayoutValueSetOfChips and setmPayoutValueSetOfCoins, so
     * those must run before setmPayoutValueSet or the draws see empty lists.
     */
    private ArrayList<Integer> mPayoutValueSetOfChips = new ArrayList<>();
    private ArrayList<Integer> mPayoutValueSetOfCoins = new ArrayList<>();

    public ArrayList<Integer> getmPayoutValueSetOfChips() {
        return mPayoutValueSetOfChips;
    }

    public int getmNoOfCoinsPair() {
        return mNoOfCoinsPair;
    }

    public void setmNoOfCoinsPair() throws JSONException {
        // The config entry must be an Integer; a value of another type fails the cast, and a null
        // entry cannot be unboxed into the int field.
        this.mNoOfCoinsPair = (Integer) MiniGameAndSlotsHashMapSingleton.getInstance().getConfigFileHashMap().get("luckyPotOfGold" + mFreeOrPaidString + "numberOfCoinPairs");
    }

    public int getmNoOfChipsPair() {
        return mNoOfChipsPair;
    }

    public void setmNoOfChipsPair() throws JSONException {
        this.mNoOfChipsPair = (Integer) MiniGameAndSlotsHashMapSingleton.getInstance().getConfigFileHashMap().get("luckyPotOfGold" + mFreeOrPaidString + "numberOfChipPairs");
    }

    public int getmNoOfRows() {
        return mNoOfRows;
    }

    public void setmNoOfRows() throws JSONException {
        // Rows and columns are fixed, giving a 4 by 3 board of 12 cells whatever the config holds.
        this.mNoOfRows = 4;
    }

    public int getmNoOfColumns() {
        return mNoOfColumns;
    }

    public void setmNoOfColumns() throws JSONException {
        this.mNoOfColumns = 3;
    }

    public int getmNoOfRounds() {
        return mNoOfRounds;
    }

    public void setmNoOfRounds() throws JSONException {
        this.mNoOfRounds = (Integer) MiniGameAndSlotsHashMapSingleton.getInstance().getConfigFileHashMap().get("luckyPotOfGold" + mFreeOrPaidString + "numberOfRounds");
    }

    public String getmTypeOfPotContent() {
        return mTypeOfPotContent;
    }

    public void setmTypeOfPotContent() throws JSONException {
        this.mTypeOfPotContent = "chips";

    }

    public ArrayList<LPOGDataItem> getmLPOGItemNotTraversedList() {
        return mLPOGItemNotTraversedList;
    }

    public void setmLPOGItemNotTraversedList(ArrayList<LPOGDataItem> mLPOGItemNotTraversedList) {
        this.mLPOGItemNotTraversedList = mLPOGItemNotTraversedList;
    }

    public ArrayList<LPOGDataItem> getmLPOGItemTraversedList() {
        return mLPOGItemTraversedList;
    }

    public void setmLPOGItemTraversedList(ArrayList<LPOGDataItem> mLPOGItemTraversedList) {
        this.mLPOGItemTraversedList = mLPOGItemTraversedList;
    }

    /**
     * The index must be within the list's current size, or get throws IndexOutOfBoundsException.
     */
    public LPOGDataItem getLPOGItemNotOpened(int index) {
        return mLPOGItemNotTraversedList.get(index);
    }

    public LPOGDataItem getLPOGItemOpened(int index) {
        return mLPOGItemTraversedList.get(index);
    }


    /*
    This function does the following things:
        1) Assigns the number of pairs of coins & chips for the Free or Paid game
        2) Sets the minimum pot value in chips and coins
        3) Sets the value of the pairs (In chips or coins)
    */
    public LPOGDataModel() throws JSONException {

        /*
        Reason of calling setmFreeOrPaidString() before calling other function:
        The value for mFreeOrPaidString is used in rest of the functions
         */
        this.setmFreeOrPaidString();

        //Setting important attributes like NoOfRows, NoOfColumns and NoOfRounds for the game
        this.setmNoOfColumns();
        this.setmNoOfRows();
        this.setmNoOfRounds();

        this.setPotValueInChips();
        this.setPotValueInCoins();

        this.setmTypeOfPotContent();

        // Getting no of chip & coins pairs based on the config settings
        this.setmNoOfChipsPair();
        this.setmNoOfCoinsPair();

        /*** Setting the win values for each pair of both CHIPS and COINS
         1) setmPayoutValueSetOfChips(): Gets the chip value according to the settings
         2) setmPayoutValueSetOfCoins(): Gets the coins value according to the settings
         **/
        setmPayoutValueSetOfChips();
        setmPayoutValueSetOfCoins();
        setmPayoutValueSet();
    }

    public void setmPayoutValueSetOfChips() throws JSONException {
        // The entry must be a JSONArray of numbers; getInt throws JSONException for an element
        // that cannot be read as an int, and in that case the previous list is kept, because the
        // field is assigned only after the loop.
        mChipsPayoutValuesJSONArray = (JSONArray) MiniGameAndSlotsHashMapSingleton.getInstance().getConfigFileHashMap().get("luckyPotOfGold" + mFreeOrPaidString + "chipsValue");
        ArrayList<Integer> payoutValueSetOfChips = new ArrayList<>();

        for (int i = 0; i < mChipsPayoutValuesJSONArray.length(); i++) {
            payoutValueSetOfChips.add(mChipsPayoutValuesJSONArray.getInt(i));
        }

        mPayoutValueSetOfChips = payoutValueSetOfChips;

    }

    public void setmPayoutValueSetOfCoins() throws JSONException {
        // Same pattern as the chip list: the values are built in a local list, which is assigned
        // only when every element has converted.
        mCoinsPayoutValuesJSONArray = (JSONArray) MiniGameAndSlotsHashMapSingleton.getInstance().getConfigFileHashMap().get("luckyPotOfGold" + mFreeOrPaidString + "coinsValue");
        ArrayList<Integer> payoutValueSetOfCoins = new ArrayList<>();
        for (int i = 0; i < mCoinsPayoutValuesJSONArray.length(); i++) {
            payoutValueSetOfCoins.add(mCoinsPayoutValuesJSONArray.getInt(i));
        }
        mPayoutValueSetOfCoins = payoutValueSetOfCoins;
    }

    public void setPotValueInChips() throws JSONException {
        this.mPotValueInChips = (Integer) MiniGameAndSlotsHashMapSingleton.getInstance().getConfigFileHashMap().get("luckyPotOfGold" + mFreeOrPaidString + "treasurePotMinimumChipsValue");
    }

    public void setPotValueInCoins() throws JSONException {
        this.mPotValueInCoins = (Integer) MiniGameAndSlotsHashMapSingleton.getInstance().getConfigFileHashMap().get("luckyPotOfGold" + mFreeOrPaidString + "treasurePotMinimumCoinsValue");
    }


    /**
     * Appends without checking for duplicates, so the same item can sit in a list more than once
     * or in both lists.
     */
    public void addLPOGItemNotTraversed(LPOGDataItem lpogDataItem) {
        this.mLPOGItemNotTraversedList.add(lpogDataItem);
    }

    public void addLPOGItemTraversed(LPOGDataItem lpogDataItem) {
        this.mLPOGItemTraversedList.add(lpogDataItem);
    }

    public ArrayList<Integer> getmPayoutValueSetOfCoins() {
        return mPayoutValueSetOfCoins;
    }

    /**
     * Clears in place, so any caller holding the list from the getter sees it emptied.
     */
    public void clearLPOGItemNotOpenedList() {
        this.mLPOGItemNotTraversedList.clear();
    }

    public void clearLPOGItemOpenedList() {
        this.mLPOGItemTraversedList.clear();
    }

    public LPOGDataItem getRandomPayoutValue() {
        // The bound is chip pairs + coin pairs + 1, the pool size, so every item including the
        // last POT item can be picked. With 3 chip and 2 coin pairs, nextInt(6) gives 0..5. This
        // relies on setmPayoutValueSet() having run exactly once.
        return mPayoutValueSet.get(r.nextInt(mNoOfChipsPair + mNoOfCoinsPair + 1));
    }


    public int getLPOGItemOpenedListSize() {
        return mLPOGItemTraversedList.size();
    }

    public int getLPOGItemNotOpenedListSize() {
        return mLPOGItemNotTraversedList.size();
    }


    public int getmPotValueInChips() {
        return mPotValueInChips;
    }

    public int getmPotValueInCoins() {
        return mPotValueInCoins;
    }
}
