/*
 * Sets up the lobby on create: loads the config, registers itself as a listener with the network,
 * adapter and config singletons, adds the footer fragment and wires every menu button to one click
 * listener that opens the matching dialog. Start-up then requests the server time asynchronously;
 * ServerTimeResponse stores it and raises a static flag. Start-up also registers for force-update
 * checks. Each resume restarts the session clock and any remaining multiplier countdown, and each
 * pause records play time. Opened messages come back through inGameMessageItemClicked, which
 * credits their amounts to the profile, and dialog or classic-machine changes refresh the footer's
 * name and level.
 */
package com.zenrarel.SlotMachine.lobby.mainlobby;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.zenrarel.SlotMachine.BaseActivity;
import com.zenrarel.SlotMachine.ConfigSingleton;
import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.SyncAndRecoveryDialogFragment;
import com.zenrarel.SlotMachine.dialogmanager.DialogManager;
import com.zenrarel.SlotMachine.dialogmanager.getonline.GetOnlineUI;
import com.zenrarel.SlotMachine.dialogmanager.infoscreen.InfoScreenManager;
import com.zenrarel.SlotMachine.dialogmanager.ingamemessaging.GetInGameMessagingDialogUI;
import com.zenrarel.SlotMachine.dialogmanager.ingamemessaging.InGameMessageItemClickedInterface;
import com.zenrarel.SlotMachine.dialogmanager.ingamemessaging.InGameMessagingDataItemTypeSingleton.ListOfInGameMessages;
import com.zenrarel.SlotMachine.dialogmanager.ingamemessaging.Message;
import com.zenrarel.SlotMachine.dialogmanager.powerups.PowerUpTimer;
import com.zenrarel.SlotMachine.dialogmanager.powerups.PowerupsManager;
import com.zenrarel.SlotMachine.dialogmanager.stats.StatsUI;
import com.zenrarel.SlotMachine.dialogmanager.superjackpotUpgradePopup.SuperJackpotUpgradePopupManager;
import com.zenrarel.SlotMachine.dialogmanager.tutorials.TutorialsUI;
import com.zenrarel.SlotMachine.dialogmanager.username.UsernameDialogManager;
import com.zenrarel.SlotMachine.dialogmanager.webViewDialog.WebViewDialog;
import com.zenrarel.SlotMachine.forceupdate.ForceUpdateChecker;
import com.zenrarel.SlotMachine.lobby.lobbyfooterfragment.LobbyFooterFragment;
import com.zenrarel.SlotMachine.splashscreen.MainSplashScreenProviderInterface;
import com.zenrarel.SlotMachine.util.ConfigJsonHandler;
import com.zenrarel.SlotMachine.util.FacebookManager;
import com.zenrarel.SlotMachine.util.HttpRequestResponseInterface;
import com.zenrarel.SlotMachine.util.UserProfile;
import com.zenrarel.SlotMachine.util.network.NetworkManagerHelper;
import com.zenrarel.SlotMachine.util.network.NetworkRequestSingleton;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The lobby, the app's first screen: a button for each screen the player opens from here, and the
 * footer with the player's name, level and balances. At start it loads the config, asks the
 * server time and runs the start-up checks.
 */
public class MainLobbyActivity extends BaseActivity implements MainLobbyActivityInterface, MainSplashScreenProviderInterface,
        ConfigSingleton.UpdateUIForClassicMachineInterface, InGameMessageItemClickedInterface, ForceUpdateChecker.OnUpdateNeededListener {

    /**
     * Static so it outlives a recreated activity and so the static ServerTimeResponse can set it;
     * only a response carrying both date and milliseconds sets it, and nothing shown clears it.
     */
    private static boolean mIsServerTimeFetched = false;
    /**
     * Set on each resume; getMilliSecondsPlayed counts from here.
     */
    private long mSessionStartTime;
    private LobbyFooterFragment mLobbyFooterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the first ConfigSingleton call below, whose constructor reads the config
        // only once for the whole process.
        ConfigJsonHandler.getInstance().loadConfigJson(this);
        // Lets the network and interface singletons call back into this activity; the current
        // activity is set again on every resume.
        NetworkRequestSingleton.getmInstance().setmCurrentActivity(this);
        NetworkRequestSingleton.getmInstance().setMainSplashScreenProviderInterface(this);
        MainActivityInterfaceAdapter.getInstance().setMainLobbyActivityInterface(this);
        ConfigSingleton.getInstance().setUpdateUIForClassicMachineInterface(this);
        setContentView(R.layout.activity_main_lobby);

        mLobbyFooterFragment = new LobbyFooterFragment();
        // Uses replace rather than add, so a recreated activity swaps out any footer restored by
        // super.onCreate instead of stacking a second one.
        getFragmentManager().beginTransaction().replace(R.id.lobby_footer_container, mLobbyFooterFragment).commit();

        // Each id here needs a case in the listener's switch; an id with no case does nothing when
        // tapped.
        int[] menuButtonIds = {R.id.lobby_info_button, R.id.lobby_stats_button, R.id.lobby_tutorials_button,
                R.id.lobby_username_button, R.id.lobby_messages_button, R.id.lobby_get_online_button,
                R.id.lobby_powerups_button, R.id.lobby_super_jackpot_upgrade_button, R.id.lobby_help_button,
                R.id.lobby_sync_and_recovery_button};
        for (int id : menuButtonIds) {
            findViewById(id).setOnClickListener(mMenuButtonOnClickListener);
        }

        // The server time arrives later through ServerTimeResponse; until then,
        // isServerTimeFetched returns false.
        getServerTime();
        getLaunchInterstitial();
        checkIfScoreIsReset();
        // Registers this activity as the checker's onUpdateNeeded listener before the check runs.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The footer's view exists once the activity is created.
        mLobbyFooterFragment.getAndDisplayChipsAndUserName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkRequestSingleton.getmInstance().setmCurrentActivity(this);
        mSessionStartTime = System.currentTimeMillis();
        // The multiplier timer stops when the lobby pauses, so it goes on from the time left.
        if (UserProfile.getTwoXMultiplierTimeLeft() > 0) {
            // startPowerUpTimer cancels any earlier countdown first, so repeated resumes never
            // leave two timers running.
            PowerUpTimer.startPowerUpTimer(this, UserProfile.getTwoXMultiplierTimeLeft());
        }
    }

    @Override
    protected void onPause() {
        updateMilliSecondsPlayed();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * One listener serves all the menu buttons; each case creates a new manager object on every
     * tap and shows what it returns.
     */
    private View.OnClickListener mMenuButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lobby_info_button:
                    new InfoScreenManager().displayInfoScreen(MainLobbyActivity.this).show();
                    break;
                case R.id.lobby_stats_button:
                    new StatsUI().getStatsDialog(MainLobbyActivity.this).show();
                    break;
                case R.id.lobby_tutorials_button:
                    new TutorialsUI().getTutorialDialog(MainLobbyActivity.this).show();
                    break;
                case R.id.lobby_username_button:
                    // Only the username and messages dialogs are counted;
                    // DialogManager.dismissDialog takes one away again.
                    DialogManager.getInstance().setmNumberOfDialogsOpened(DialogManager.getInstance().getmNumberOfDialogsOpened() + 1);
                    new UsernameDialogManager().displayUsernameDialog(MainLobbyActivity.this).show();
                    break;
                case R.id.lobby_messages_button:
                    DialogManager.getInstance().setmNumberOfDialogsOpened(DialogManager.getInstance().getmNumberOfDialogsOpened() + 1);
                    new GetInGameMessagingDialogUI().getInGameMessagingDialog(MainLobbyActivity.this, MainLobbyActivity.this).show();
                    break;
                case R.id.lobby_get_online_button:
                    new GetOnlineUI().getGetOnlineDialog(MainLobbyActivity.this, "slotmachine.png", getString(R.string.app_name)).show();
                    break;
                case R.id.lobby_powerups_button:
                    new PowerupsManager().getPowerupsDialog(MainLobbyActivity.this).show();
                    break;
                case R.id.lobby_super_jackpot_upgrade_button:
                    new SuperJackpotUpgradePopupManager().displayUpgradePopup(MainLobbyActivity.this).show();
                    break;
                case R.id.lobby_help_button:
                    new WebViewDialog().displayWebViewDialog(MainLobbyActivity.this).show();
                    break;
                case R.id.lobby_sync_and_recovery_button:
                    // As a DialogFragment with a tag, this dialog is restored by the fragment
                    // manager after recreation, unlike the plain dialogs above.
                    new SyncAndRecoveryDialogFragment().show(getFragmentManager(), "SyncAndRecovery");
                    break;
            }
        }
    };

    public void getServerTime() {
        new NetworkManagerHelper(new ServerTimeResponse(), this).fetchServerTime();
    }

    /**
     * Only the name and level are refreshed here, not the balances.
     */
    private void updateFooter() {
        mLobbyFooterFragment.updateUsernameText();
        mLobbyFooterFragment.updateLevelText();
    }

    @Override
    public void dialogsDismissed() {
        updateFooter();
    }

    @Override
    public void updateUIInfoForClassicMachine() {
        updateFooter();
    }

    /** Credits what an opened ADD or ALL_IN_ONE message carries to the profile. */
    @Override
    public void inGameMessageItemClicked(Message message, HashMap messageData) {
        // Any other message type returns without touching the profile.
        if (message.getmMessageType() != ListOfInGameMessages.ADD && message.getmMessageType() != ListOfInGameMessages.ALL_IN_ONE) {
            return;
        }
        // Each key is optional, and a missing one adds 0. Example: chipsToBeAdded 500 and
        // xpToBeAdded 20 add 500 chips and 20 XP and leave everything else unchanged. Power spins
        // and nudge and holds are narrowed to int before being added.
        UserProfile.setChips(UserProfile.getChips() + getAmount(messageData, "chipsToBeAdded"));
        UserProfile.setCoins(UserProfile.getCoins() + getAmount(messageData, "coinsToBeAdded"));
        UserProfile.setCashInHand(UserProfile.getCashInHand() + getAmount(messageData, "cashToBeAdded"));
        UserProfile.setUsersXP(UserProfile.getUsersXP() + getAmount(messageData, "xpToBeAdded"));
        UserProfile.setPowerSpinLeftCounter(UserProfile.getPowerSpinLeftCounter() + (int) getAmount(messageData, "powerSpinsToBeAdded"));
        UserProfile.setNudgeHoldTotalCount(UserProfile.getNudgeHoldTotalCount() + (int) getAmount(messageData, "nudgeAndHoldToBeAdded"));
        UserProfile.setDailyScore(UserProfile.getDailyScore() + getAmount(messageData, "dailyScoreToBeAdded"));
        UserProfile.setWeeklyScore(UserProfile.getWeeklyScore() + getAmount(messageData, "weeklyScoreToBeAdded"));
        UserProfile.setMonthlyScore(UserProfile.getMonthlyScore() + getAmount(messageData, "monthlyScoreToBeAdded"));
        UserProfile.setAllTimeScore(UserProfile.getAllTimeScore() + getAmount(messageData, "alltimeScoreToBeAdded"));
    }

    private long getAmount(HashMap messageData, String key) {
        // Values must be Strings of digits: a non-String value throws ClassCastException and
        // non-numeric text throws NumberFormatException, and either one stops the crediting
        // partway through.
        return messageData.containsKey(key) ? Long.parseLong((String) messageData.get(key)) : 0;
    }

    @Override
    public boolean isServerTimeFetched() {
        return mIsServerTimeFetched;
    }

    @Override
    public long getMilliSecondsPlayed() {
        // Time since the last onResume. Example: resumed at 10,000 ms and asked at 100,000 ms
        // gives 90,000.
        return System.currentTimeMillis() - mSessionStartTime;
    }

    @Override
    public void onUpdateNeeded(String updateUrl) {
        // Builds a fresh checker with this listener only to show the update dialog for the given
        // URL.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).showDialog(updateUrl);
    }

    @Override
    public void forceUpdateRedirectStore(String updateUrl) {
        // Opens the URL with ACTION_VIEW, leaving the choice of app to the system.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
    }

    /** Stores the server's date and time in the profile; the date is also the last date played. */
    public static class ServerTimeResponse implements HttpRequestResponseInterface {
        @Override
        public void requestInProgress(String requestIdentifier) {
        }

        @Override
        public void responseReceived(JSONObject response) {
            // Both keys must be present; a response missing either one stores nothing and leaves
            // the fetched flag as it was.
            if (response.has("date") && response.has("milliseconds")) {
                UserProfile.setDateOnServer(response.optString("date"));
                UserProfile.setTimeOnServerInMilliseconds(response.optString("milliseconds"));
                UserProfile.setLastDatePlayed(response.optString("date"));
                mIsServerTimeFetched = true;
            }
        }

        @Override
        public void responseReceived(String response) {
        }

        @Override
        public void imageResponseReceived(Bitmap bitmap) {
        }

        @Override
        public void imageResponseReceived(Bitmap bitmap, String url) {
        }

        /**
         * A failed request is ignored: nothing is stored and the fetched flag keeps its value.
         */
        @Override
        public void handleNetworkError(VolleyError error) {
        }
    }
}
