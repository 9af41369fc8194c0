/*
 * Robolectric tests for buying through the lobby's Power-ups list, the super-jackpot upgrade popup
 * and the trial-over popup, each checked against the profile afterwards. openPowerups sets the
 * coin balance, builds a fresh lobby, opens the dialog and keeps its list in mList. buyButton
 * depends on that stored list, so openPowerups must run first in any test that uses it. buy taps a
 * row and confirms the latest AlertDialog, then drains the main looper so posted work is done
 * before the test checks coins, profile counters, the "UserProfile" preference flags and the Room
 * backup row.
 */
package com.zenrarel.SlotMachine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrarel.SlotMachine.dialogmanager.superjakpottrialoverdialog.SuperJackpotTrialOverDialogUI;
import com.zenrarel.SlotMachine.lobby.mainlobby.MainLobbyActivity;
import com.zenrarel.SlotMachine.lobby.sublobby.SlotsInfoDataManagerSingleton;
import com.zenrarel.SlotMachine.room.RoomAccessor;
import com.zenrarel.SlotMachine.room.UserProfileBackupDao;
import com.zenrarel.SlotMachine.tasks.TaskManager;
import com.zenrarel.SlotMachine.util.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PowerupsTest extends AppTestSupport {
    /**
     * Lobby from the last openPowerups call, used to reach its Room database.
     */
    private Activity mLobby;
    /**
     * List view of the open Power-ups dialog, laid out again by every buyButton call.
     */
    private ListView mList;

    /** Starts the lobby with these coins and opens its Power-ups dialog. */
    private Dialog openPowerups(long coins) {
        UserProfile.setCoins(coins);
        mLobby = Robolectric.buildActivity(MainLobbyActivity.class).setup().get();
        mLobby.findViewById(R.id.lobby_powerups_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        mList = (ListView) dialog.findViewById(R.id.powerups_list_view);
        return dialog;
    }

    /** The purchase button of the row for this power-up, as the list lays it out now. */
    private Button buyButton(String identifier) {
        // An exact 800 by 40000 px layout makes the list create a child for every row at once,
        // starting at the top. Without it only the rows that fit would exist, and a child index
        // would stop matching a power-up index.
        mList.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 800, 40000);
        for (int i = 0; i < mList.getChildCount(); i++) {
            // Assumes row i shows entry i of the config's power-up list. The identifier is matched
            // there, and the child at the same index is taken.
            if (ConfigSingleton.getmPowerUpsArrayList().get(i).getmUniqueIdentifier().equals(identifier)) {
                return (Button) mList.getChildAt(i).findViewById(R.id.powerups_list_item_purchase_button);
            }
        }
        // Reached when no laid-out row carries this identifier.
        throw new AssertionError("no row " + identifier);
    }

    /** Taps the row's buy button and confirms with the AlertDialog's positive button. */
    private void buy(String identifier) {
        buyButton(identifier).performClick();
        confirm();
    }

    private static void confirm() {
        // Presses the positive button of whichever AlertDialog came last, which is the purchase
        // confirmation right after a buy tap.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click, so balances and dialogs are updated before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestAlertTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    private static boolean flag(Context context, String key) {
        // A missing key reads as false, so a flag that was never written counts as not set.
        return context.getSharedPreferences("UserProfile", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    @Test
    public void buyingAChipsPackFromThePowerupsList() {
        Dialog dialog = openPowerups(1000);
        TextView balance = (TextView) dialog.findViewById(R.id.powerups_coins_text_view);
        assertEquals("1000", balance.getText().toString());
        // The row's button shows the coin price, which is 100 for this pack.
        assertEquals("100", buyButton("buy10KChips").getText().toString());

        buy("buy10KChips");

        // 10000 chips are added to both chips and all-time score, while coins drop from 1000 to
        // 900.
        assertEquals(10000, UserProfile.getChips());
        assertEquals(10000, UserProfile.getAllTimeScore());
        assertEquals(900, UserProfile.getCoins());
        assertEquals("THANK YOU", latestAlertTitle());
        assertEquals("900", balance.getText().toString());
        // The Room backup row already holds the new balance, so the purchase is saved, not only
        // kept in memory.
        assertEquals(900, RoomAccessor.getInstance(mLobby).getDb().getUserProfileBackupDao().getUserProfileBackup().coins);
    }

    @Test
    public void superJackpotUpgradeFromTheLobby() {
        UserProfile.setCoins(500);
        Activity lobby = Robolectric.buildActivity(MainLobbyActivity.class).setup().get();
        lobby.findViewById(R.id.lobby_super_jackpot_upgrade_button).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        Button upgrade = (Button) popup.findViewById(R.id.buy_upgrade_button);
        // Upgrade costs 2000, more than the 500 coins set above.
        assertEquals("2000", upgrade.getText().toString());

        popup.findViewById(R.id.super_jackpot_upgrade_popup_info_button).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("10000", ((TextView) info.findViewById(R.id.default_initial_kitty_value_textview)).getText().toString());
        assertEquals("20000", ((TextView) info.findViewById(R.id.upgraded_initial_kitty_value_textview)).getText().toString());
        assertEquals("10", ((TextView) info.findViewById(R.id.default_increment_textview)).getText().toString());
        assertEquals("20", ((TextView) info.findViewById(R.id.upgraded_increment_textview)).getText().toString());
        info.dismiss();

        // Too few coins: the out-of-coins dialog, nothing taken, the popup stays.
        upgrade.performClick();
        // Confirming leads to the out-of-coins alert, which is now the latest one.
        confirm();
        assertEquals("OUT OF COINS", latestAlertTitle());
        assertEquals(500, UserProfile.getCoins());
        assertFalse(flag(lobby, "isSuperjackpotUpgraded"));
        assertTrue(popup.isShowing());

        // 2500 is enough: 2500 - 2000 leaves the 500 checked below.
        UserProfile.setCoins(2500);
        upgrade.performClick();
        confirm();
        assertTrue(flag(lobby, "isSuperjackpotUpgraded"));
        assertEquals(500, UserProfile.getCoins());
        assertFalse(popup.isShowing());
    }

    @Test
    public void trialOverPopupBuysTheSuperJackpotAndCloses() {
        UserProfile.setCoins(1000);
        Activity lobby = Robolectric.buildActivity(MainLobbyActivity.class).setup().get();
        // Built straight from the UI class, not through a lobby button.
        Dialog popup = new SuperJackpotTrialOverDialogUI().getSuperJackpotTrialOverDialogDialog(lobby);
        popup.show();

        popup.findViewById(R.id.super_jackpot_free_trial_over_buy_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(UserProfile.isSuperjackpotUnlocked());
        // The buy takes 600 coins, from 1000 down to 400.
        assertEquals(400, UserProfile.getCoins());
        assertFalse(popup.isShowing());
        // The game data is saved as this device's backup, not as another row.
        UserProfileBackupDao backups = RoomAccessor.getInstance(lobby).getDb().getUserProfileBackupDao();
        // Still one row after the save, so the backup for this device is updated in place.
        assertEquals(1, backups.getCount());
        assertEquals(400, backups.getUserProfileBackup().coins);
    }

    @Test
    public void eachKindOfPowerupTakesItsEffect() {
        openPowerups(10000);

        buy("removeAds");
        assertTrue(UserProfile.isAdsUnlocked());
        // An owned one-time item shows "Purchased" in place of a price.
        assertEquals("Purchased", buyButton("removeAds").getText().toString());
        // Owned: a second tap asks nothing and takes nothing.
        int dialogs = ShadowDialog.getShownDialogs().size();
        buyButton("removeAds").performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        buy("powerSpinPack100");
        assertEquals(100, UserProfile.getPowerSpinLeftCounter());
        buy("nudgeAndHold200");
        assertEquals(200, UserProfile.getNudgeHoldTotalCount());
        buy("superCombo2");
        // superCombo2 adds 3000 cash, 100 nudge-and-hold (200 to 300) and 100 power spins (100 to
        // 200).
        assertEquals(3000, UserProfile.getCashInHand());
        assertEquals(300, UserProfile.getNudgeHoldTotalCount());
        assertEquals(200, UserProfile.getPowerSpinLeftCounter());

        String julyFour = SlotsInfoDataManagerSingleton.ListOfSlots.JULY_FOUR.getKey();
        // Before the purchase the skin's machine is not at unlocking level 1.
        assertNotEquals(1, RoomAccessor.getInstance(mLobby).getDb().getMachineInfoDao().getMachineInfo(julyFour).unlockingLevel);
        buy("unlockJulyFourSpecialSkin");
        assertEquals(1, RoomAccessor.getInstance(mLobby).getDb().getMachineInfoDao().getMachineInfo(julyFour).unlockingLevel);

        // Costs in order: remove ads 400, power spins 150, nudge and hold 150, combo 900, skin
        // 300, which leaves 8100 of 10000.
        assertEquals(10000 - 400 - 150 - 150 - 900 - 300, UserProfile.getCoins());
    }

    @Test
    public void tooFewCoinsShowsOutOfCoinsAndChangesNothing() {
        openPowerups(50);

        buy("buy10KChips");

        assertEquals("OUT OF COINS", latestAlertTitle());
        assertEquals(50, UserProfile.getCoins());
        // A failed buy adds no chips.
        assertEquals(0, UserProfile.getChips());
    }

    @Test
    public void onlyOneMultiplierRunsAtATime() {
        openPowerups(1000);

        buy("twicemultiplier1hour");
        // The timer has ticked from 3600 by the time the confirm's click is handled.
        int timeLeft = UserProfile.getTwoXMultiplierTimeLeft();
        // The one-hour timer starts at 3600 s, and up to ten ticks are allowed to pass before this
        // read.
        assertTrue(timeLeft > 3590 && timeLeft <= 3600);
        // The one-hour multiplier costs 80: 1000 - 80 = 920.
        assertEquals(920, UserProfile.getCoins());
        // The first task of the current set is marked "1" (done) by the multiplier purchase.
        assertEquals("1", TaskManager.getInstance().getCompletedTasksForCurrentTaskSet()[0]);
        // Later, after idling 2000 ms, the read must be lower, showing the countdown keeps
        // running.
        idleFor(2000);
        assertTrue(UserProfile.getTwoXMultiplierTimeLeft() < timeLeft);

        for (String multiplier : new String[]{"twicemultiplier7days", "twicemultiplier12hours", "twicemultiplier2hours"}) {
            // While one multiplier runs, every other multiplier button gets the grey drawable.
            assertEquals(R.drawable.grey_button_small, shadowOf(buyButton(multiplier).getBackground()).getCreatedFromResId());
        }
        int dialogs = ShadowDialog.getShownDialogs().size();
        buyButton("twicemultiplier2hours").performClick();
        // A greyed multiplier opens no dialog and the balance stays at 920.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(920, UserProfile.getCoins());
    }
}
