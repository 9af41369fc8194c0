/*
 * Builds a list adapter for the stats screen from profile values, one row per value.
 */
package com.zenrarel.SlotMachine.dialogmanager.stats;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import com.zenrarel.SlotMachine.util.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;

/** Rows of the stats screen: the profile's scores and balances, or its specials. */
public class StatsDataModel {

    /**
     * true gives the eight score and balance rows, false the three special rows; rows appear on
     * screen in the order they are added.
     */
    public ListAdapter populateStatsListView(Context context, boolean scores) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        if (scores) {
            addRow(rows, "Daily Score", UserProfile.getDailyScore());
            addRow(rows, "Weekly Score", UserProfile.getWeeklyScore());
            addRow(rows, "Monthly Score", UserProfile.getMonthlyScore());
            addRow(rows, "All Time Score", UserProfile.getAllTimeScore());
            addRow(rows, "Chips", UserProfile.getChips());
            addRow(rows, "Coins", UserProfile.getCoins());
            addRow(rows, "Cash In Hand", UserProfile.getCashInHand());
            addRow(rows, "Net Worth", UserProfile.getNetWorthInCash());
        } else {
            addRow(rows, "Power Spins", UserProfile.getPowerSpinLeftCounter());
            addRow(rows, "Nudge And Hold", UserProfile.getNudgeHoldTotalCount());
            addRow(rows, "2X Multiplier Seconds Left", UserProfile.getTwoXMultiplierTimeLeft());
        }
        // SimpleAdapter reads each row's label and value keys and puts them into text1 and text2
        // of the stock two-line item.
        return new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
                new String[]{"label", "value"}, new int[]{android.R.id.text1, android.R.id.text2});
    }

    /**
     * Takes a long so that int and long getters share one method. Example: label Chips with value
     * 1500 gives the row label=Chips, value=1500.
     */
    private void addRow(ArrayList<HashMap<String, String>> rows, String label, long value) {
        HashMap<String, String> row = new HashMap<>();
        row.put("label", label);
        row.put("value", "" + value);
        rows.add(row);
    }
}
