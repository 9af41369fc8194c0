/*
 * Shows a loading message as its own activity, which closes itself after a delay.
 * showLoadingScreenActivity passes the message, the cancellable flag and the delay as intent
 * extras. onCreate reads them, or the saved state after recreation, and schedules
 * dismissLoadingScreen. For a screen that cannot be cancelled, it also registers a receiver so a
 * FINISHLOADINGSCREENACTION broadcast can close it early. A static field tracks the current
 * screen, so the instance and static dismiss calls act only on that one.
 */
package com.zenrarel.SlotMachine.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.machine.SlotsMultiPlayerManager;
import com.unity3d.ads.log.DeviceLog;

public class LoadingScreenActivity extends Activity {
    /**
     * Senders broadcast this action to close a screen that cannot be cancelled before its timer
     * runs out.
     */
    public static String FINISHLOADINGSCREENACTION = "finishLoadingScreen";
    TextView mLoadingScreenMessageTextView;
    /**
     * Both onCreate branches overwrite this initial value; their fallback is 2000 ms.
     */
    private int mTimeInMilliToFinishLoadingScreen = 1500;
    private boolean mCancellable = false;
    private boolean mIsLoadingScreenDismissed = false;
    private BroadcastReceiver mFinishLoadingScreenReceiver = null;
    private String mMessage = "";
    /**
     * The current screen; set at the end of onCreate and cleared by dismissal or onDestroy.
     */
    public static LoadingScreenActivity loadingScreenActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_loading_screen);

        mLoadingScreenMessageTextView = (TextView) findViewById(R.id.loading_screen_text_view);
        // A null bundle means a fresh start, so values come from the intent. Otherwise they come
        // from the keys written in onSaveInstanceState. A missing message leaves the text view
        // empty.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            mMessage = intent.getStringExtra("mLoadingScreenMessage");
            mLoadingScreenMessageTextView.setText(mMessage);
            mTimeInMilliToFinishLoadingScreen = intent.getIntExtra("mTimeInMilliToFinishLoadingScreen", 2000);
            mCancellable = intent.getBooleanExtra("mCancellable", true);
            this.setFinishOnTouchOutside(mCancellable);
        } else {
            mMessage = savedInstanceState.getString("mLoadingScreenMessage");
            mLoadingScreenMessageTextView.setText(mMessage);
            mTimeInMilliToFinishLoadingScreen = savedInstanceState.getInt("mTimeInMilliToFinishLoadingScreen", 2000);
            mCancellable = savedInstanceState.getBoolean("mCancellable", true);
            this.setFinishOnTouchOutside(mCancellable);
        }

        // Dismiss the loading screen once the configured time has passed
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                dismissLoadingScreen();
            }
        }, mTimeInMilliToFinishLoadingScreen);
        // The receiver exists only when the screen cannot be cancelled. The unregister calls in
        // dismissLoadingScreen and onDestroy check the same condition.
        if (!mCancellable) {
            registerReceiver();
        }
        loadingScreenActivity = this;
    }

    /**
     * Uses request code 2000. With SINGLE_TOP, a screen already on top receives the new intent
     * instead of being recreated, and its extras are not read because only onCreate reads them.
     */
    public static void showLoadingScreenActivity(Activity act, String message, boolean mCancellable, int mTimeInMilliToFinishLoadingScreen) {
        Intent loadingScreenActivityIntent = new Intent(act, LoadingScreenActivity.class);
        loadingScreenActivityIntent.putExtra("mLoadingScreenMessage", message);
        loadingScreenActivityIntent.putExtra("mCancellable", mCancellable);
        loadingScreenActivityIntent.putExtra("mTimeInMilliToFinishLoadingScreen", mTimeInMilliToFinishLoadingScreen);
        loadingScreenActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        act.startActivityForResult(loadingScreenActivityIntent, 2000);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Skipping super for the back key stops the default back handling, so the screen stays
        // until the timer, a broadcast or a dismiss call closes it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !mCancellable) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Lets a broadcast close the screen through the same guarded path the timer uses.
     */
    public class finishLoadingScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismissLoadingScreen();
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(FINISHLOADINGSCREENACTION);
        mFinishLoadingScreenReceiver = new finishLoadingScreenReceiver();
        this.registerReceiver(mFinishLoadingScreenReceiver, intentFilter);

    }

    /**
     * An IllegalArgumentException from unregistering a receiver that isn't registered is logged
     * and ignored.
     */
    private void unRegisterReceiver() {
        try {
            this.unregisterReceiver(mFinishLoadingScreenReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            DeviceLog.debug("BroadCast receiver wasn't registered");
        }
    }

    /**
     * Both the timer and the broadcast can call this. The flag makes only the first call
     * unregister and finish, and only while this is the tracked screen.
     */
    public void dismissLoadingScreen() {
        if (!mIsLoadingScreenDismissed && loadingScreenActivity == this) {
            if (!mCancellable) {
                unRegisterReceiver();
            }
            // Only this path clears the multiplayer manager's running flag; dismissLoadingActivity
            // leaves it unchanged.
            SlotsMultiPlayerManager.getInstance().isLoadingScreenActivityRunning = false;
            loadingScreenActivity.finish();
            mIsLoadingScreenDismissed = true;
            loadingScreenActivity = null;
        }
    }
    /**
     * Finishes the tracked screen unless it is already finishing, then clears the reference. It
     * sets no dismissed flag and unregisters nothing, so that screen's onDestroy unregisters the
     * receiver.
     */
    public static void dismissLoadingActivity(){
        if(loadingScreenActivity != null && !loadingScreenActivity.isFinishing()){
            loadingScreenActivity.finish();
        }
        loadingScreenActivity = null;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed before its own dismiss still holds its receiver.
        if (!mCancellable && !mIsLoadingScreenDismissed) {
            unRegisterReceiver();
        }
        // Clears the static reference, unless a newer screen holds it, so a later dismiss can't
        // act on a destroyed activity.
        if (loadingScreenActivity == this) {
            loadingScreenActivity = null;
        }
    }


    /**
     * Saves the three values under the same keys onCreate reads back after recreation; the
     * dismissed flag is not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mLoadingScreenMessage", mMessage);
        outState.putBoolean("mCancellable", mCancellable);
        outState.putInt("mTimeInMilliToFinishLoadingScreen", mTimeInMilliToFinishLoadingScreen);
    }

}
