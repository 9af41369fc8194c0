/*
 * Builds and caches the list of in-app product ids offered in the shop, picking the pro set or the
 * standard set from the pro flag and the target market. The first getSkuList call fills the list
 * and logs each entry. Every later call returns that same list object, so a later change to the
 * pro flag or context does not rebuild it. setSkuList replaces the cached list, and setting it to
 * null makes the next getSkuList call build it again.
 */
package com.zenrarel.SlotMachine.util.InAppPurchase;

import android.content.Context;
import android.util.Log;

import com.zenrarel.SlotMachine.BuildConstants;
import com.zenrarel.SlotMachine.util.Utils;

import java.util.ArrayList;

/**
 * Purpose - In this class we are defining/initialising different product ids as per variant
 */

public class InAppItemsDetails {
    public static final String SKU_COINS_PACK_100 ="coins_100";
    public static final String SKU_COINS_PACK_500 ="coins_500";
    public static final String SKU_COINS_PACK_1K ="coins_1000";
    public static final String SKU_COINS_PACK_2_5K ="coins2500";
    public static final String SKU_COINS_PACK_5K ="coins5000";
    public static final String SKU_COINS_PACK_10K ="coins10000";
    public static final String SKU_COINS_PACK_25K ="coins_25k";

    // This is pro version SKU'c
    public static final String SKU_COINS_PACK_10K_PRO ="slotpro_coins_10000";
    public static final String SKU_COINS_PACK_500_PRO ="slotpro_coins_500";
    public static final String SKU_COINS_PACK_1K_PRO ="slotpro_coins_1000";
    public static final String SKU_COINS_PACK_2_5K_PRO ="slotpro_coins_2500";
    public static final String SKU_COINS_PACK_5K_PRO ="slotpro_coins_5000";
    public static final String SKU_COINS_PACK_25K_PRO ="slotpro_coins_25k";
    public static final String SKU_COINS_PACK_100_PRO ="slotpro_coins_100";



    //For amazon marketplace Product is coins_10000
    public static final String SKU_COINS_PACK_10K_Amazon ="coins_10000";

    /**
     * Shared cache built lazily by getSkuList; null means not yet built.
     */
    private static ArrayList<String> skuList;
    public static ArrayList<String> getSkuList(Context context) {
        if (skuList == null) {
            skuList = new ArrayList<>();
            skuList.clear();
            // The pro ids are used only when both conditions hold. A pro build for another market,
            // or a non-pro Amazon build, falls through to the standard list.
            if (Utils.getisPro(context) && BuildConstants.BUILT_FOR_MARKET == BuildConstants.MARKET.AMAZON) {
                skuList.add(SKU_COINS_PACK_100_PRO);
                skuList.add(SKU_COINS_PACK_500_PRO);
                skuList.add(SKU_COINS_PACK_1K_PRO);
                skuList.add(SKU_COINS_PACK_2_5K_PRO);
                skuList.add(SKU_COINS_PACK_5K_PRO);
                skuList.add(SKU_COINS_PACK_10K_PRO);
                skuList.add(SKU_COINS_PACK_25K_PRO);
            }else {
                skuList.add(SKU_COINS_PACK_100);
                skuList.add(SKU_COINS_PACK_500);
                skuList.add(SKU_COINS_PACK_1K);
                skuList.add(SKU_COINS_PACK_2_5K);
                skuList.add(SKU_COINS_PACK_5K);
                //10k skul is different for Amazon
                if (BuildConstants.BUILT_FOR_MARKET == BuildConstants.MARKET.AMAZON) {
                    skuList.add(SKU_COINS_PACK_10K_Amazon);
                } else {
                    skuList.add(SKU_COINS_PACK_10K);
                }
                skuList.add(SKU_COINS_PACK_25K);
            }


            // Logs in list order, so the index in each line matches the index a caller sees.
            for (int i =0; i<skuList.size();i++) {
                Log.d("ShopScreen","Elements added in skulist at [" + i +" ] pos " + skuList.get(i));
            }
        }
        return skuList;
    }
    /**
     * Replaces the cache wholesale; getSkuList then returns this list as is, without checking the
     * pro flag or market.
     */
    public static void setSkuList(ArrayList<String> skuList) {
        InAppItemsDetails.skuList = skuList ;
    }
}
