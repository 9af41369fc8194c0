/*
 * Turns a purchased powerup record into its effect on the player's saved state. The record's
 * unique identifier string is mapped to a PowerUpIdentifier constant, and the switch branch for
 * that constant sets UserProfile flags and counters and records the item as enabled in the shared
 * ConfigSingleton in-app map. Some branches also refresh the lobby grid, write to the Room machine
 * table or send a task broadcast. Cash, power spin and nudge-and-hold totals are read once before
 * the switch, so each branch adds to those snapshot values. Coins are not charged here; buyPowerUp
 * in the list adapter deducts them only after this method returns without throwing.
 */
package com.zenrarel.SlotMachine.dialogmanager.powerups;

import android.content.Context;
import android.util.Log;

import com.zenrarel.SlotMachine.ConfigSingleton;
import com.zenrarel.SlotMachine.lobby.mainlobby.MainActivityInterfaceAdapter;
import com.zenrarel.SlotMachine.lobby.sublobby.SlotsInfoDataManagerSingleton;
import com.zenrarel.SlotMachine.room.MachineInfo;
import com.zenrarel.SlotMachine.room.RoomAccessor;
import com.zenrarel.SlotMachine.tasks.TaskManager;
import com.zenrarel.SlotMachine.util.UserProfile;
import com.zenrarel.SlotMachine.util.gooogleAnalytics.AnalyticsManager;

/**
 * Class to apply powerups bought by the user.
 *
 */
public class PowerupsApplicator {

    /**
     * Function to apply powerup
     *
     * @throws Exception
     */
    public static void applyPowerUps(Context context, ConfigSingleton.Powerups currentPowerup) throws Exception {

        // Enum.valueOf needs an exact, case-sensitive match with a constant name. An identifier
        // that matches no constant throws IllegalArgumentException, and a null one throws
        // NullPointerException, so nothing below runs and the exception leaves through the throws
        // clause.
        PowerUpIdentifier mUniqueIdentifier = PowerUpIdentifier.valueOf(currentPowerup.getmUniqueIdentifier());
        // These snapshots are taken before any branch writes, and the pack and combo branches add
        // the item's amounts to them. For example, 40 power spins left plus a pack of 100 stores
        // 140.
        long cash = UserProfile.getCashInHand();
        int totalpowerspins = UserProfile.getPowerSpinLeftCounter();
        int totalNudgeHold = UserProfile.getNudgeHoldTotalCount();
        switch (mUniqueIdentifier) {
            case minigamePro:
                UserProfile.setIsMinigamesOnReelsUnlocked(true);
                // The in-app map entry under the same identifier is what the list adapter reads to
                // show a premium row as Purchased and to ignore further clicks on it.
                ConfigSingleton.getmInAppItemsEnabled().put("minigamePro", true);
                break;
            case removeAds:
                UserProfile.setIsAdsUnlocked(true);
                ConfigSingleton.getmInAppItemsEnabled().put("removeAds", true);
                break;
            case progressiveJackpot:
                UserProfile.setIsSuperjackpotUnlocked(true);
                ConfigSingleton.getmInAppItemsEnabled().put("progressiveJackpot", true);
                break;
            case unlockAllClassicThemes:
                UserProfile.setIsClassicMachinesUnlocked(true);
                UserProfile.setIsAllMachinesUnlocked(true);
                UserProfile.setIsSkinsUnlocked(true);
                // The sub-lobby interface may be absent, so the grid refresh is skipped when it is
                // null. The profile flags above are already set either way.
                if (MainActivityInterfaceAdapter.getInstance().getUpdateSubLobbyInterface() != null) {
                    MainActivityInterfaceAdapter.getInstance().getUpdateSubLobbyInterface().updateGridView();
                }
                ConfigSingleton.getmInAppItemsEnabled().put("unlockAllClassicThemes", true);
                break;
            case unlockVideoSlotsMachines:
                UserProfile.setIsVideoSlotsMachinesUnlocked(true);
                ConfigSingleton.getmInAppItemsEnabled().put("unlockVideoSlotsMachines", true);
                break;
            case unlockAllClassicAndVideoSlotsMachines:
                UserProfile.setIsAllMachinesUnlocked(true);
                UserProfile.setIsSkinsUnlocked(true);
                ConfigSingleton.getmInAppItemsEnabled().put("unlockAllClassicAndVideoSlotsMachines", true);
                break;
            case unlockJulyFourSpecialSkin:
                ConfigSingleton.getmInAppItemsEnabled().put("unlockJulyFourSpecialSkin", true);
                UserProfile.setIsJulyFourSpecialSkinBought(true);
                AnalyticsManager.sendUserEventToFlurryAndFirebase(
                        AnalyticsManager.kEventNameJulyFourSpecialSkinPowerupBought,
                        AnalyticsManager.kEventJulyFourSpecialSkinPowerupKey,
                        AnalyticsManager.kJulyFourSpecialSkinPowerupBought
                );
                // The machine row keyed by JULY_FOUR is loaded, its unlocking level is set to 1,
                // and the row is written back through the DAO insert.
                RoomAccessor roomAccessor = RoomAccessor.getInstance(context);
                MachineInfo machineInfo = roomAccessor.getDb().getMachineInfoDao().getMachineInfo(SlotsInfoDataManagerSingleton.ListOfSlots.JULY_FOUR.getKey());
                machineInfo.setUnlockingLevel(1);
                roomAccessor.getDb().getMachineInfoDao().insert(machineInfo);
                // The classic machine UI refresh is requested only after the updated row has been
                // stored.
                ConfigSingleton.getInstance().getUpdateUIForClassicMachineInterface().updateUIInfoForClassicMachine();
                if (MainActivityInterfaceAdapter.getInstance().getUpdateSubLobbyInterface() != null) {
                    MainActivityInterfaceAdapter.getInstance().getUpdateSubLobbyInterface().updateGridView();
                }
                break;
            case buy10KChips:
            case buy20KChips:
            case buy50KChips:
                // All three chip packs share one path. The chip count comes from the record's
                // amount, not from the constant name, so the record's data alone sets how many
                // chips are added.
                ConfigSingleton.getInstance().updateAllTimeScoreChipsAndNetworth(currentPowerup.getmAmount());
                break;
            case powerSpinPack100:
            case powerSpinPack500:
                // Adds the pack amount to the snapshot. For example, 250 left plus a record amount
                // of 500 stores 750.
                int updatePowerspinNumber = totalpowerspins + currentPowerup.getmAmount();
                UserProfile.setPowerSpinLeftCounter(updatePowerspinNumber);
                // The enabled flag is chosen by the amount rather than by the case. Exactly 100
                // marks powerSpinPack100, and any other amount marks powerSpinPack500.
                if (currentPowerup.getmAmount() == 100) {
                    ConfigSingleton.getmInAppItemsEnabled().put("powerSpinPack100", true);
                } else {
                    ConfigSingleton.getmInAppItemsEnabled().put("powerSpinPack500", true);
                }
                break;
            case nudgeAndHold200:
            case nudgeAndHold400:
                int updateNudgeHoldNumber = totalNudgeHold + currentPowerup.getmAmount();
                UserProfile.setNudgeHoldTotalCount(updateNudgeHoldNumber);
                // Same rule as the power spin packs: an amount of exactly 200 marks
                // nudgeAndHold200, and anything else marks nudgeAndHold400.
                if (currentPowerup.getmAmount() == 200) {
                    ConfigSingleton.getmInAppItemsEnabled().put("nudgeAndHold200", true);
                } else {
                    ConfigSingleton.getmInAppItemsEnabled().put("nudgeAndHold400", true);
                }
                break;
            // 168 hours(7 days) time multiplier
            case twicemultiplier7days:
                UserProfile.setTwicePayoutFor168HoursOnReels(true);
                // The time left is in seconds: 168 hours times 3600 gives 604800. The setter
                // replaces any remaining time rather than adding to it.
                UserProfile.setTwoXMultiplierTimeLeft(604800);
                ConfigSingleton.getmInAppItemsEnabled().put("twicemultiplier7days", true);
                // A separate running total in hours grows by the bought duration on each purchase.
                // For example, 12 already recorded plus this pack gives 180.
                int hours7DaysPlayedWithTwoXMultiplier = UserProfile.getHoursPlayedWithTwoXMultiplier() + 168;
                UserProfile.setHoursPlayedWithTwoXMultiplier(hours7DaysPlayedWithTwoXMultiplier);
                break;
            // 12 hours time multiplier
            case twicemultiplier12hours:
                UserProfile.setTwicePayoutFor12HoursOnReels(true);
                // 12 hours times 3600 seconds gives 43200.
                UserProfile.setTwoXMultiplierTimeLeft(43200);
                ConfigSingleton.getmInAppItemsEnabled().put("twicemultiplier12hours", true);
                int hours12PlayedWithTwoXMultiplier = UserProfile.getHoursPlayedWithTwoXMultiplier() + 12;
                UserProfile.setHoursPlayedWithTwoXMultiplier(hours12PlayedWithTwoXMultiplier);
                break;
            // 2 hours time multiplier
            case twicemultiplier2hours:
                UserProfile.setTwicePayoutFor2HoursOnReels(true);
                // 2 hours times 3600 seconds gives 7200.
                UserProfile.setTwoXMultiplierTimeLeft(7200);
                ConfigSingleton.getmInAppItemsEnabled().put("twicemultiplier2hours", true);
                int hours2PlayedWithTwoXMultiplier = UserProfile.getHoursPlayedWithTwoXMultiplier() + 2;
                UserProfile.setHoursPlayedWithTwoXMultiplier(hours2PlayedWithTwoXMultiplier);
                // The task broadcast is sent only while the current task set is exactly set15.
                // Under any other set, no broadcast is sent.
                if (TaskManager.getInstance().getCurrentTaskSet().equals("set15")) {
                    TaskManager.getInstance().sendBroadcast("2X_MULTIPLIER_FOR_2H");
                }
                break;
            // 1 hours time multiplier
            case twicemultiplier1hour:
                UserProfile.setTwicePayoutFor1HourOnReels(true);
                // 3600 seconds is one hour. The broadcast below goes out only under task set
                // set10.
                UserProfile.setTwoXMultiplierTimeLeft(3600);
                ConfigSingleton.getmInAppItemsEnabled().put("twicemultiplier1hour", true);
                int hours1PlayedWithTwoXMultiplier = UserProfile.getHoursPlayedWithTwoXMultiplier() + 1;
                UserProfile.setHoursPlayedWithTwoXMultiplier(hours1PlayedWithTwoXMultiplier);
                if (TaskManager.getInstance().getCurrentTaskSet().equals("set10")) {
                    TaskManager.getInstance().sendBroadcast("2X_MULTIPLIER_FOR_1H");
                }
                break;
            case ultraCombo:
                // Besides setting the profile flag, ultraCombo also unlocks every classic machine
                // through ConfigSingleton, and then adds cash and nudge-and-hold to the snapshots.
                UserProfile.setIsSuperjackpotUnlocked(true);
                UserProfile.setIsAdsUnlocked(true);
                UserProfile.setIsClassicMachinesUnlocked(true);
                ConfigSingleton.getInstance().unlockAllClassicSlotsMachines();
                // Cash grows by the record's cash field, not its amount field. For example, 20000
                // in hand plus 50000 stores 70000.
                UserProfile.setCashInHand(cash + currentPowerup.getmCash());
                UserProfile.setNudgeHoldTotalCount(totalNudgeHold + currentPowerup.getmNudgeAndHold());
                ConfigSingleton.getmInAppItemsEnabled().put("ultraCombo", true);
                break;

            case superCombo1:
                UserProfile.setIsSuperjackpotUnlocked(true);
                UserProfile.setIsAdsUnlocked(true);
                UserProfile.setCashInHand(cash + currentPowerup.getmCash());
                ConfigSingleton.getmInAppItemsEnabled().put("superCombo1", true);
                break;

            case superCombo2:
                UserProfile.setCashInHand(cash + currentPowerup.getmCash());
                UserProfile.setNudgeHoldTotalCount(totalNudgeHold + currentPowerup.getmNudgeAndHold());
                // superCombo2 is the only branch that adds three record fields (cash,
                // nudge-and-hold and power spins), and it sets no unlock flags.
                UserProfile.setPowerSpinLeftCounter(totalpowerspins + currentPowerup.getmPowerSpins());
                ConfigSingleton.getmInAppItemsEnabled().put("superCombo2", true);
                break;

            case megaCombo:
                UserProfile.setIsMinigamesOnReelsUnlocked(true);
                UserProfile.setIsClassicMachinesUnlocked(true);
                ConfigSingleton.getInstance().unlockAllClassicSlotsMachines();
                UserProfile.setIsAdsUnlocked(true);
                UserProfile.setCashInHand(cash + currentPowerup.getmCash());
                ConfigSingleton.getmInAppItemsEnabled().put("megaCombo", true);
                break;

            default:
                // Every PowerUpIdentifier constant has its own case above, so this line is reached
                // only if a constant is added without a matching case.
                Log.d("PowerUpApplicator", "Default Case");

                break;

        }


    }

    /**
     * Constant names must match the records' unique identifier strings exactly, since
     * applyPowerUps resolves them with valueOf. The adapter also matches substrings such as buy,
     * powerSpinPack, nudgeAndHold and twicemultiplier in these same strings to choose row layouts.
     */
    public enum PowerUpIdentifier {
        minigamePro, removeAds, progressiveJackpot, unlockAllClassicThemes, unlockVideoSlotsMachines, unlockAllClassicAndVideoSlotsMachines,
        unlockJulyFourSpecialSkin, buy10KChips, buy20KChips, buy50KChips, powerSpinPack100, powerSpinPack500, nudgeAndHold200, nudgeAndHold400,
        twicemultiplier7days, twicemultiplier12hours, twicemultiplier2hours, twicemultiplier1hour, ultraCombo, superCombo1, superCombo2, megaCombo
    }
}
