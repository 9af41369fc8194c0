/*
 * Tests of what happens when the lobby starts. A splash dialog cycles its loading dots and closes
 * on a timer. Loading dialogs and LoadingScreenActivity close on a broadcast or a timeout. A
 * remote-config version drives the update prompt, foreground time is rewarded with chips, the
 * profile is backed up to Room or restored from the backup with the most XP, and session time is
 * added to playtime totals. Frames are paused before each test, and the helpers idle FRAME after
 * clicks so work posted behind a frame runs. Each launchLobby call builds a new lobby, so the
 * start-up checks run again on every call.
 */
package com.zenrarel.SlotMachine;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenrarel.SlotMachine.dialogmanager.splashscreen.SplashScreenUI;
import com.zenrarel.SlotMachine.lobby.mainlobby.MainLobbyActivity;
import com.zenrarel.SlotMachine.machine.SlotsMultiPlayerManager;
import com.zenrarel.SlotMachine.room.RoomAccessor;
import com.zenrarel.SlotMachine.room.UserProfileBackup;
import com.zenrarel.SlotMachine.room.UserProfileBackupDao;
import com.zenrarel.SlotMachine.util.LoadingScreenActivity;
import com.zenrarel.SlotMachine.util.LoadingScreenManager;
import com.zenrarel.SlotMachine.util.UserProfile;
import com.zenrarel.SlotMachine.util.network.NetworkRequestSingleton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the start runs: splash and loading screens, the update check, rewards, backups and playtime. */
public class StartUpTest extends AppTestSupport {
    /** Posts wait behind the footer's next frame, at most this long. */
    private static final int FRAME = 20;
    /**
     * Store address the update prompt's Update button must open. It is compared with the data of
     * the started intent.
     */
    private static final String STORE = "market://details?id=com.zenrarel.SlotMachine";

    /** Frames come as the clock reaches them, so the footer's endless flip does not push the clock on. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    private static MainLobbyActivity launchLobby() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // every start-up check runs before this returns.
        return Robolectric.buildActivity(MainLobbyActivity.class).setup().get();
    }

    private static void setRemoteUpdate(String version, boolean required) {
        Map<String, Object> values = new HashMap<>();
        values.put("slotmachine_force_update_current_version", version);
        values.put("slotmachine_force_update_store_url", STORE);
        values.put("slotmachine_force_update_required", required);
        // Given as defaults, which the remote config returns while nothing has been fetched, so
        // the lobby sees these values without a network fetch.
        FirebaseRemoteConfig.getInstance().setDefaults(values);
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles one FRAME so work posted behind the next frame, such as closing the dialog, has
        // run.
        idleFor(FRAME);
    }

    private static UserProfileBackupDao backups() {
        return RoomAccessor.getInstance(RuntimeEnvironment.getApplication()).getDb().getUserProfileBackupDao();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void splashCyclesDotsAndClosesAfterTwoSecondsMiniGameSplashHidesText() {
        MainLobbyActivity lobby = launchLobby();
        Dialog splash = new SplashScreenUI().getSplashScreen(lobby, R.drawable.logo_slot_machine, SplashScreenUI.typeOfSplashScreen.slotSplashScreen);
        splash.show();
        // The splash shows the drawable it was given.
        assertEquals(R.drawable.logo_slot_machine, shadowOf(((ImageView) splash.findViewById(R.id.splash_screen_image_view)).getDrawable()).getCreatedFromResId());
        View loading = splash.findViewById(R.id.loading_text_view);
        assertEquals("LOADING.", text(loading));
        // Every 500 ms the text moves through one, two and three dots and then back to one. Each
        // step idles one extra FRAME to let the posted update through.
        for (String dots : new String[]{"LOADING..", "LOADING...", "LOADING."}) {
            idleFor(500 + FRAME);
            assertEquals(dots, text(loading));
        }
        // After three steps the clock is at 1500 + 3·FRAME. Idling 499 - 3·FRAME reaches 1999 ms,
        // just before the two-second close.
        idleFor(499 - 3 * FRAME);
        assertTrue(splash.isShowing());
        // One more ms plus a FRAME goes past 2000 ms, so the splash is dismissed.
        idleFor(1 + FRAME);
        assertFalse(splash.isShowing());
        // The active flag is still set right after the close and is cleared only later, as the
        // check after the 1000 ms idle shows.
        assertTrue(SplashScreenUI.isSplashScreenActive);
        // Once closed, the dots stop.
        String closedWith = text(loading);
        idleFor(1000);
        assertEquals(closedWith, text(loading));
        assertFalse(SplashScreenUI.isSplashScreenActive);

        Dialog miniGame = new SplashScreenUI().getSplashScreen(lobby, R.drawable.chips, SplashScreenUI.typeOfSplashScreen.minigameSplashScreen);
        miniGame.show();
        // The mini-game type hides the loading text.
        assertEquals(View.GONE, miniGame.findViewById(R.id.loading_text_view).getVisibility());
        idleFor(2000 + FRAME);
        // The hidden text never leaves "LOADING.", and the dialog still closes after two seconds.
        assertEquals("LOADING.", text(miniGame.findViewById(R.id.loading_text_view)));
        assertFalse(miniGame.isShowing());
    }

    @Test
    public void loadingScreensShowMessageAndCloseOnBroadcastOrTimeout() {
        MainLobbyActivity lobby = launchLobby();
        LoadingScreenManager manager = LoadingScreenManager.getInstance();
        manager.showLoadingScreen(lobby, "Syncing", false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Syncing", text(dialog.findViewById(R.id.loading_screen_text_view)));
        // Cancelability follows the third argument: false here, true on the next call.
        assertFalse(shadowOf(dialog).isCancelable());
        manager.dismissLoadingScreen();
        assertFalse(dialog.isShowing());
        manager.showLoadingScreen(lobby, "Wait", true);
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        manager.dismissLoadingScreen();

        // Not cancellable: the broadcast closes it and clears the multiplayer flag.
        SlotsMultiPlayerManager.getInstance().isLoadingScreenActivityRunning = true;
        // This only records a start-for-result. The screen is built by hand from the recorded
        // intent in the next step.
        LoadingScreenActivity.showLoadingScreenActivity(lobby, "Joining", false, 3000);
        LoadingScreenActivity screen = Robolectric.buildActivity(LoadingScreenActivity.class,
                shadowOf(lobby).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Joining", text(screen.findViewById(R.id.loading_screen_text_view)));
        lobby.sendBroadcast(new Intent(LoadingScreenActivity.FINISHLOADINGSCREENACTION));
        idleFor(FRAME);
        // A non-cancellable screen listens for the finish broadcast and ends on it.
        assertTrue(screen.isFinishing());
        assertFalse(SlotsMultiPlayerManager.getInstance().isLoadingScreenActivityRunning);

        // Cancellable: the broadcast is not heard; the timeout closes it.
        LoadingScreenActivity.showLoadingScreenActivity(lobby, "", true, 3000);
        screen = Robolectric.buildActivity(LoadingScreenActivity.class, shadowOf(lobby).getNextStartedActivityForResult().intent).setup().get();
        lobby.sendBroadcast(new Intent(LoadingScreenActivity.FINISHLOADINGSCREENACTION));
        // 2999 ms is one short of the 3000 ms timeout, so the screen is still open.
        idleFor(2999);
        assertFalse(screen.isFinishing());
        idleFor(1 + FRAME);
        assertTrue(screen.isFinishing());

        // A screen closed from elsewhere leaves its timer and its end to itself, not to the next screen.
        LoadingScreenActivity.showLoadingScreenActivity(lobby, "", true, 1000);
        ActivityController<LoadingScreenActivity> closed = Robolectric.buildActivity(LoadingScreenActivity.class,
                shadowOf(lobby).getNextStartedActivityForResult().intent).setup();
        // The first screen is dismissed, and a second one starts with a 3000 ms timeout before the
        // first is destroyed.
        LoadingScreenActivity.dismissLoadingActivity();
        LoadingScreenActivity.showLoadingScreenActivity(lobby, "", true, 3000);
        screen = Robolectric.buildActivity(LoadingScreenActivity.class, shadowOf(lobby).getNextStartedActivityForResult().intent).setup().get();
        // Destroying the first screen must not end the second or cancel its timer.
        closed.destroy();
        // After 1000 + FRAME the first screen's timeout has passed, yet the second screen is still
        // open.
        idleFor(1000 + FRAME);
        assertFalse(screen.isFinishing());
        // By 3000 + FRAME in total the second screen's own timeout has fired.
        idleFor(2000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void optionalUpdateOffersUpdateNoThanksAndNever() {
        // 9.1.100 counts as newer while 9.1.38 (checked below) does not, so version parts are
        // compared as numbers, not as text.
        setRemoteUpdate("9.1.100", false);
        MainLobbyActivity lobby = launchLobby();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", text(update.getButton(BUTTON_POSITIVE)));
        assertEquals("No, thanks", text(update.getButton(BUTTON_NEGATIVE)));
        assertEquals("Never", text(update.getButton(BUTTON_NEUTRAL)));
        press(update, BUTTON_POSITIVE);
        // Update starts an activity whose data is the store address, and closes the prompt.
        assertEquals(STORE, shadowOf(lobby).getNextStartedActivity().getDataString());
        assertFalse(update.isShowing());

        launchLobby();
        update = ShadowAlertDialog.getLatestAlertDialog();
        press(update, BUTTON_NEGATIVE);
        // "No, thanks" sets the once-a-day flag.
        assertTrue(UserProfile.isDailyOptionalUpdatePopupshowedOnce());
        launchLobby();
        // Same instance as before, so the new lobby created no new alert while the flag was set.
        assertSame(update, ShadowAlertDialog.getLatestAlertDialog());

        // Another day: Never turns it off for good.
        UserProfile.setDailyOptionalUpdatePopupshowedOnce(false);
        launchLobby();
        update = ShadowAlertDialog.getLatestAlertDialog();
        press(update, BUTTON_NEUTRAL);
        // Never sets the permanent flag. Clearing the daily flag afterwards still brings no
        // prompt.
        assertTrue(UserProfile.ismNeverShowOptionalUpdatePopup());
        UserProfile.setDailyOptionalUpdatePopupshowedOnce(false);
        launchLobby();
        assertSame(update, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void requiredUpdateOffersOnlyUpdateAndSameOlderOrNoVersionShowsNothing() {
        // A required update ignores the never-show flag, because the prompt appears anyway.
        UserProfile.setmNeverShowOptionalUpdatePopup(true);
        setRemoteUpdate("9.1.100", true);
        MainLobbyActivity lobby = launchLobby();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // A required update offers only Update: the other two buttons are gone and the dialog
        // cannot be cancelled.
        assertEquals(View.GONE, update.getButton(BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, update.getButton(BUTTON_NEUTRAL).getVisibility());
        assertFalse(shadowOf(update).isCancelable());
        press(update, BUTTON_POSITIVE);
        assertEquals(STORE, shadowOf(lobby).getNextStartedActivity().getDataString());

        UserProfile.setmNeverShowOptionalUpdatePopup(false);
        // Same or older versions, and a blank one, bring up no prompt.
        for (String version : new String[]{"9.1.38", "9.1.4", ""}) {
            setRemoteUpdate(version, false);
            launchLobby();
            // The version is passed as the assertion message, so a failure names the case.
            assertSame(version, update, ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void fiveForegroundMinutesRewardFiftyChips() throws Exception {
        MainLobbyActivity lobby = launchLobby();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                lobby.getApplicationInfo().processName, 0, null);
        // Registers this app's process as a foreground process, so the time tracking sees the app
        // as in use.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) lobby.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // The time tracking runs on the private handler thread of NetworkRequestSingleton.
        // Reflection reaches that thread so its looper's clock can be moved on its own.
        Field thread = NetworkRequestSingleton.class.getDeclaredField("handlerThread");
        thread.setAccessible(true);
        ShadowLooper timeTracking = shadowOf(((HandlerThread) thread.get(NetworkRequestSingleton.getmInstance())).getLooper());
        long chips = UserProfile.getChips();

        // Checks run 5 s after start and then every minute: the fifth one rewards.
        timeTracking.idleFor(Duration.ofSeconds(244));
        // Checks run at 5, 65, 125, 185 and 245 s. At 244 s only four have run, so there is no
        // reward and no toast yet.
        assertEquals(chips, UserProfile.getChips());
        assertEquals(0, ShadowToast.shownToastCount());
        // One more second reaches 245 s, the fifth check, which adds 50 chips.
        timeTracking.idleFor(Duration.ofSeconds(1));
        assertEquals(chips + 50, UserProfile.getChips());
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
        // The toast uses a custom view, and its message is the view's second child.
        assertEquals("+50 chips for playing 5 minutes!", text(((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1)));
        // Five more minutes bring five more checks and a second reward, 100 chips in total.
        timeTracking.idleFor(Duration.ofMinutes(5));
        assertEquals(chips + 100, UserProfile.getChips());
    }

    @Test
    public void firstStartBacksUpProfileWithDeviceId() {
        UserProfile.setUsersXP(500);
        UserProfile.setChips(1234);
        launchLobby();
        assertEquals(1, backups().getCount());
        UserProfileBackup backup = backups().getUserProfileBackup();
        // The backup is keyed by this device's id and copies XP and chips.
        assertEquals("device-1", backup.devId);
        assertEquals(500, backup.usersXP);
        assertEquals(1234, backup.chips);
    }

    @Test
    public void backupWithLessXpIsJoinedByProfileAndBackupWithMoreXpRestoresIt() {
        UserProfileBackup old = new UserProfileBackup();
        old.setDevId("old-phone");
        old.usersXP = 100;
        backups().insert(old);
        UserProfile.setUserName("Lucky");
        UserProfile.setUsersXP(500);
        UserProfile.setChips(1234);
        launchLobby();
        // The older backup stays, and this device's backup is added next to it.
        assertEquals(2, backups().getCount());
        assertEquals("device-1", backups().getUserProfileBackup().devId);
        // A backup with less XP (100 against 500) does not overwrite the profile.
        assertEquals(500, UserProfile.getUsersXP());

        // The profile is reset: the next start restores the backup with the most XP.
        UserProfile.setUserName("0");
        UserProfile.setUsersXP(0);
        UserProfile.setChips(0);
        launchLobby();
        // Name, XP and chips come back from the backup with the most XP, which is this device's
        // 500 against 100.
        assertEquals("Lucky", UserProfile.getUserName());
        assertEquals(500, UserProfile.getUsersXP());
        assertEquals(1234, UserProfile.getChips());
        // Restoring adds no row.
        assertEquals(2, backups().getCount());
    }

    @Test
    public void playtimeAddsSessionToTodayAndToServerDaySlot() throws Exception {
        ActivityController<MainLobbyActivity> lobby = Robolectric.buildActivity(MainLobbyActivity.class).setup();
        // Waits until the server date has changed from the profile's first value, so that update
        // has landed and cannot overwrite the date set next.
        waitFor(() -> !UserProfile.getDateOnServer().equals("1994-03-11"));
        UserProfile.setMilliSecondsPlayedToday(120000);
        UserProfile.setDateOnServer("2024-06-02");
        playedFor(lobby, 30000);
        // 120000 + 30000 gives 150000 for today, and the same 30000 goes into the slot for that
        // server day.
        assertAbout(150000, UserProfile.getMilliSecondsPlayedToday());
        assertAbout(30000, UserProfile.getMilliSecondsPlayedOnDay0());

        // A resume is needed so the next pause closes a new session.
        lobby.resume();
        UserProfile.setDateOnServer("2024-06-08");
        playedFor(lobby, 20000);
        assertAbout(170000, UserProfile.getMilliSecondsPlayedToday());
        assertAbout(30000, UserProfile.getMilliSecondsPlayedOnDay0());
        // The later server day gets its 20000 in its own slot, slot 0 keeps 30000, and today's
        // total reaches 170000.
        assertAbout(20000, UserProfile.getMilliSecondsPlayedOnDay6());
    }

    /** The lobby times a session by the wall clock: this one began that long ago; then it pauses. */
    private static void playedFor(ActivityController<MainLobbyActivity> lobby, long milliseconds) throws Exception {
        Field start = MainLobbyActivity.class.getDeclaredField("mSessionStartTime");
        start.setAccessible(true);
        // Backdates the private session start, so the pause measures exactly this much elapsed
        // time by the wall clock.
        start.set(lobby.get(), System.currentTimeMillis() - milliseconds);
        lobby.pause();
    }

    private static void assertAbout(long expected, long actual) {
        // Allows up to 2000 ms of slack for real time passing between the backdating and the
        // pause.
        assertTrue(expected + " vs " + actual, actual >= expected && actual < expected + 2000);
    }
}
