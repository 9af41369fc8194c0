/*
 * Abbreviates large whole numbers given as decimal strings, using the suffixes K, MN and BN for
 * thousands, millions and billions.
 */
package com.zenrarel.SlotMachine.util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NumberToStringConvertor {

    public static String convert(String n,int notationScale, int remainScale) {
        // remainScale sets the threshold: 4 gives 10^3 = 1000, so only values of 1000 and above
        // are abbreviated.
        int significantScale = (int)Math.pow(10,remainScale-1);
        // Long.parseLong throws NumberFormatException for text that is not a whole number.
        Long coinBalancing = Long.parseLong(n);
        String val = "";
        String str = n;
        if (coinBalancing > (significantScale-1)) {

            double amount = (float) coinBalancing;
            List<String> curList = new ArrayList<String>();
            curList.add("K");
            curList.add("MN");
            curList.add("BN");

            // walk from the largest unit down; once a unit applies, the remaining amount is too small for the smaller ones
            int size = curList.size() - 1;
            for (int i = size; i >= 0; i--) {
                // For i = 2, 1 and 0 the divisors are 10^9, 10^6 and 10^3, all within int range.
                int denom = (int) Math.pow(10,3*(i+1));
                if(denom<=amount) {
                    amount = amount / denom;
                    // A whole quotient prints without decimals: 2000 becomes "2 K". Otherwise it
                    // gets two places: 1500 becomes 1.5 and "1.50 K", and 1234567 becomes "1.23
                    // MN".
                    if (amount == Math.round(amount)) {
                        val = ((int) amount) + "";
                    } else {
                        val = new DecimalFormat("#.00").format(amount) + "";
                    }

                    val = val + " " + curList.get(i);
                    break;
                }
            }
            // No unit applies when the value is below 1000 but above the threshold: convert("500",
            // 3, 2) returns "500" unchanged.
            if(!val.equals("")){
                str=val;
            }
        }
        return str;
    }



    /**
     * Values below 1000 come back as plain digits; others go through convert with a threshold of
     * 1000, so 1500 becomes "1.50 K".
     */
    public static String changeStringsOfThousandPlusValues(int n) {
        String str = n+"";
        if(n>=1000){
            str=convert(str,3,4);
        }
        return str;
    }
}
