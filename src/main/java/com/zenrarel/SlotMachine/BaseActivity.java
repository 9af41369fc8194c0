/*
 * Base lifecycle activity that sets shared static state, runs analytics sessions and saves the
 * user profile. onCreate marks the app as not exiting, publishes the base context, records from
 * the package name whether this is the paid build, and fetches the DialogManager and RoomAccessor
 * singletons. onStart and onStop bracket a Flurry session. onResume connects Tenjin and sets up
 * TaskManager once a server date and a config string are known. onDestroy writes the in-memory
 * UserProfile to Room. updateMilliSecondsPlayed adds session play time to the per-day totals, and
 * checkIfScoreIsReset reconciles the profile with its Room backup.
 */
package com.zenrarel.SlotMachine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.zenrarel.SlotMachine.dialogmanager.DialogManager;
import com.zenrarel.SlotMachine.dialogmanager.getextras.GetExtrasDataManager;
import com.zenrarel.SlotMachine.dialogmanager.powerups.PowerUpTimer;
import com.zenrarel.SlotMachine.room.RoomAccessor;
import com.zenrarel.SlotMachine.room.UserProfileBackup;
import com.zenrarel.SlotMachine.room.UserProfileBackupDao;
import com.zenrarel.SlotMachine.tasks.TaskManager;
import com.zenrarel.SlotMachine.util.ConfigJsonHandler;
import com.zenrarel.SlotMachine.util.UserProfile;
import com.zenrarel.SlotMachine.util.UserProfileManager;
import com.zenrarel.SlotMachine.util.Utils;
import com.zenrarel.SlotMachine.util.network.NetworkRequestSingleton;
import com.flurry.android.FlurryAgent;
import com.tenjin.android.TenjinSDK;

public class BaseActivity extends AppCompatActivity {
    /**
     * Overwritten on every onCreate, so it holds the base context of the most recently created
     * instance of any subclass.
     */
    public static Context baseContext;
    private static BaseActivity mBaseActivity;
    /**
     * Reset to false in each onCreate; nothing in this class sets it to true.
     */
    public static boolean isAppExiting;
    Handler mHandler = new Handler();
    DialogManager dialogManager;
    private RoomAccessor roomAccessor;


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAppExiting = false;
        baseContext = getBaseContext();
        // The pro flag is recomputed from the package name on every create and is never carried
        // over from an earlier run.
        checkFreeOrPaid();
        dialogManager = DialogManager.getInstance();
        roomAccessor = RoomAccessor.getInstance(this);


    }

    @Override
    protected void onStart() {
        // The session starts here and ends in onStop, so each visible period of the activity is
        // reported as one session.
        FlurryAgent.onStartSession(this);
        super.onStart();
    }

    protected void onResume() {
        Log.d("Base Activity", " : On resume");
        super.onResume();
        // start Tenjin analytics
        TenjinSDK tenjinSDK = TenjinSDK.getInstance(this, getResources().getString(R.string.Tenjin_API_KEY));
        tenjinSDK.connect();

        // TextUtils.isEmpty is also true for null, so this branch runs only for a non-empty server
        // date.
        String date = UserProfile.getDateOnServer();
        if (date != null && !TextUtils.isEmpty(date)) {

            String configString = UserProfile.getConfigString();
            // Returning here only skips task setup; super.onResume and the Tenjin connect have
            // already run.
            if (configString == null)
                return;
            // TaskManager is set up only while it has no current task set, so later resumes do not
            // rebuild the tasks from config.
            if (TaskManager.getInstance().getCurrentTaskSet() == null)
                TaskManager.getInstance().init(configString);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    protected void onPause() {
        Log.d("Base Activity", " : On pause");
        super.onPause();
    }

    protected void onDestroy() {
        Log.d("Base Activity", " : On Destroy");
        // Runs before super.onDestroy, each time any subclass instance is destroyed.
        UserProfileManager.saveFromUserProfileToRoom(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        Log.d("Base Activity", " : On stop");
        super.onStop();
    }

    /**
     * Returns the activity that NetworkRequestSingleton reports as current, not the mBaseActivity
     * field.
     */
    public static Activity getmBaseActivity() {
        return NetworkRequestSingleton.getmInstance().getmCurrentActivity();
    }

    public static void setmBaseActivity(BaseActivity mBaseActivity) {
        BaseActivity.mBaseActivity = mBaseActivity;
    }

    /**
     * Cancels the power-up timer, then adds this session's play time from the splash-screen
     * provider to today's total and to the slot for the current day index. Example: today 60000,
     * session 15000, day 2 gives today 75000 and Day2 increased by 15000. A day outside 0 to 6
     * updates only today's total. Any exception is printed and swallowed, so today's total may
     * already be written when the day slot is not.
     */
    public void updateMilliSecondsPlayed() {
        try {
            PowerUpTimer.cancelPowerUpTimer();

            long millisecondsPlayed = UserProfile.getMilliSecondsPlayedToday();
            millisecondsPlayed += NetworkRequestSingleton.getmInstance().getMainSplashScreenProviderInterface().getMilliSecondsPlayed();
            UserProfile.setMilliSecondsPlayedToday(millisecondsPlayed);

            // Day index 0 to 6 chooses which of the seven per-day totals gets the session time.
            int day = GetExtrasDataManager.getSuperSundayCounter(this);

            if (day == 0) {
                millisecondsPlayed = UserProfile.getMilliSecondsPlayedOnDay0();
                millisecondsPlayed += NetworkRequestSingleton.getmInstance().getMainSplashScreenProviderInterface().getMilliSecondsPlayed();
                UserProfile.setMilliSecondsPlayedOnDay0(millisecondsPlayed);

            } else if (day == 1) {
                millisecondsPlayed = UserProfile.getMilliSecondsPlayedOnDay1();
                millisecondsPlayed += NetworkRequestSingleton.getmInstance().getMainSplashScreenProviderInterface().getMilliSecondsPlayed();
                UserProfile.setMilliSecondsPlayedOnDay1(millisecondsPlayed);

            } else if (day == 2) {
                millisecondsPlayed = UserProfile.getMilliSecondsPlayedOnDay2();
                millisecondsPlayed += NetworkRequestSingleton.getmInstance().getMainSplashScreenProviderInterface().getMilliSecondsPlayed();
                UserProfile.setMilliSecondsPlayedOnDay2(millisecondsPlayed);

            } else if (day == 3) {
                millisecondsPlayed = UserProfile.getMilliSecondsPlayedOnDay3();
                millisecondsPlayed += NetworkRequestSingleton.getmInstance().getMainSplashScreenProviderInterface().getMilliSecondsPlayed();
                UserProfile.setMilliSecondsPlayedOnDay3(millisecondsPlayed);

            } else if (day == 4) {
                millisecondsPlayed = UserProfile.getMilliSecondsPlayedOnDay4();
                millisecondsPlayed += NetworkRequestSingleton.getmInstance().getMainSplashScreenProviderInterface().getMilliSecondsPlayed();
                UserProfile.setMilliSecondsPlayedOnDay4(millisecondsPlayed);

            } else if (day == 5) {
                millisecondsPlayed = UserProfile.getMilliSecondsPlayedOnDay5();
                millisecondsPlayed += NetworkRequestSingleton.getmInstance().getMainSplashScreenProviderInterface().getMilliSecondsPlayed();
                UserProfile.setMilliSecondsPlayedOnDay5(millisecondsPlayed);

            } else if (day == 6) {
                millisecondsPlayed = UserProfile.getMilliSecondsPlayedOnDay6();
                millisecondsPlayed += NetworkRequestSingleton.getmInstance().getMainSplashScreenProviderInterface().getMilliSecondsPlayed();
                UserProfile.setMilliSecondsPlayedOnDay6(millisecondsPlayed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void getLaunchInterstitial() {
        ConfigJsonHandler.getInstance().getLaunchInterstitial(this);
    }

    /**
     * Only the exact package name ending in ".paid" counts as paid; any other package name is
     * treated as free.
     */
    private void checkFreeOrPaid() {
        if (getPackageName().equals("com.zenrarel.SlotMachine" + ".paid")) {
            Utils.setisPro(true, this);
        } else {
            Utils.setisPro(false, this);
        }
    }

    /**
     * Keeps the profile and its Room backup in step. With no backup row, the current profile is
     * inserted as the first backup, tagged with ANDROID_ID. If the stored backup has more XP, the
     * profile is restored from it; otherwise a new backup of the current profile is inserted.
     * Example: local XP 500 and backup XP 800 restores the backup values.
     */
    public void checkIfScoreIsReset() {
        String deviceId = Settings.Secure.getString(this.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Obtains the accessor with the application context when onCreate has not already set it.
        if (roomAccessor == null)
            roomAccessor = RoomAccessor.getInstance(getApplicationContext());

        UserProfileBackupDao userProfileBackupDao = roomAccessor.getDb().getUserProfileBackupDao();

        if (userProfileBackupDao.getCount() < 1) {
            UserProfileBackup userProfileBackup = UserProfileManager.getBackupFromUserProfile();
            userProfileBackup.setDevId(deviceId);
            userProfileBackupDao.insert(userProfileBackup);
        } else {
            UserProfileBackup roomUserProfileBackup = userProfileBackupDao.getUserProfileBackup();
            // Equal XP goes to the else branch and inserts a new backup of the current profile.
            if (roomUserProfileBackup != null && UserProfile.getUsersXP() < roomUserProfileBackup.getUsersXP()) {
                UserProfileManager.saveBackupToUserProfile(roomUserProfileBackup);
            } else {
                UserProfileBackup userProfileBackup = UserProfileManager.getBackupFromUserProfile();
                userProfileBackup.setDevId(deviceId);
                userProfileBackupDao.insert(userProfileBackup);
            }
        }
    }

}
