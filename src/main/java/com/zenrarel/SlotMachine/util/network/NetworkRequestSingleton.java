/*
 * Acts as the app's Application object: onCreate stores a static instance and context and creates
 * one Volley request queue. It also starts the analytics, crash and database singletons and a
 * background handler thread. Requests go through addRequest, which tags them so that cancel can
 * drop them together. Activities report themselves through setmCurrentActivity. A
 * self-rescheduling runnable on the handler thread checks about once a minute whether the app is
 * in the foreground. After five counted foreground checks it shows a toast on the current activity
 * and adds fifty chips to the user profile.
 */
package com.zenrarel.SlotMachine.util.network;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zenrarel.SlotMachine.BaseActivity;
import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.room.RoomAccessor;
import com.zenrarel.SlotMachine.splashscreen.MainSplashScreenProviderInterface;
import com.zenrarel.SlotMachine.util.UserProfile;
import com.zenrarel.SlotMachine.util.gooogleAnalytics.AnalyticsManager;
import com.zenrarel.common.Notch;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class NetworkRequestSingleton extends Application {

    public static final String TAG = NetworkRequestSingleton.class.getName();
    /**
     * Set in onCreate; before that getmInstance returns null.
     */
    private static NetworkRequestSingleton mInstance;
    private static Context mContext;
    private RequestQueue mRequestQueue;
    private Tracker mTracker;
    private Activity mCurrentActivity;
    private BaseActivity mBaseActivity;
    private MainSplashScreenProviderInterface mainSplashScreenProviderInterface;
    private boolean mNotchSupported = false;
    private HandlerThread handlerThread;
    private Handler timeTrackingHandler;
    public static NetworkRequestSingleton getmInstance() {
        return mInstance;
    }

    /**
     * 300000 ms. The counter below grows in steps of ONE_MIN_TIME (60000), so it hits this value
     * exactly on the fifth foreground check.
     */
    private final long FIVE_MINS_TIME = 5*60*1000;
    private long milliSecondsPlayedTillNow = 0;
    private int rewardCounterDivisor= 1;
    private final long ONE_MIN_TIME = 1*60*1000;
    private boolean isAppInBackgroundStatus;
    public static Context getAppContext() {
        return mContext;
    }

    public NetworkRequestSingleton() {
    }

    @Override
    public void onCreate() {

        // The static instance and context are set before any SDK init, so code run during those
        // inits can already reach them.
        mInstance = this;
        mContext = getApplicationContext(); mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        super.onCreate();
        FacebookSdk.sdkInitialize(this);
        AnalyticsManager.init(this);
        Fabric.with(this, new Crashlytics(), new Answers());
        RoomAccessor.getInstance(this);
        // Dedicated looper so the minute checks do not run on the main thread's queue.
        handlerThread = new HandlerThread("Time Tracking thread");
        handlerThread.start();
        timeTrackingHandler = new Handler(handlerThread.getLooper());
        // First check runs 5 seconds after start; each run then schedules the next one a minute
        // later.
        timeTrackingHandler.postDelayed(timeTrackingRunnable, 5000);
        mNotchSupported = Notch.checkIfNotchSupported(this);

    }

    public boolean isNotchSupported() {
        return mNotchSupported;
    }

    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics.getInstance(this);
        }
        return mTracker;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * Tagging every request with TAG lets cancel() remove all of them in one call.
     */
    public <T> void addRequest(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancel() {
        mRequestQueue.cancelAll(TAG);
    }

    /**
     * Returns null until an activity has been set, and logs an error in that case.
     */
    public Activity getmCurrentActivity() {
          if (mCurrentActivity == null)
          {
              Log.e("Network singleton crash", "code crashed in network singleton");
          }
        return mCurrentActivity;
    }

    /**
     * A null argument is ignored, so the previously set activity stays current.
     */
    public void setmCurrentActivity(Activity mCurrentActivity) {
            if (mCurrentActivity != null) {
                Log.e("Set mCurrent Activity", mCurrentActivity.toString());
                this.mCurrentActivity = mCurrentActivity;
            }
    }

    public void setMainSplashScreenProviderInterface(MainSplashScreenProviderInterface mainSplashScreenProviderInterface) {
        this.mainSplashScreenProviderInterface = mainSplashScreenProviderInterface;
    }

    public MainSplashScreenProviderInterface getMainSplashScreenProviderInterface()
    {
        return mainSplashScreenProviderInterface;
    }

    /**
     * A null context skips both the toast and the chips. A non-Activity context fails at the cast
     * before any chips are added.
     */
    private void showFiftyChipsRewardedToast(Context context)
    {
        if (context == null)
        {
            return;
        }
        Activity activity = (Activity)context;
        View layout = activity.getLayoutInflater().inflate(R.layout.fifty_chips_rewarded_toast,null);
        Toast toast = new Toast((activity));
        toast.setView(layout);
        toast.setGravity(Gravity.TOP,0,0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        UserProfile.setChips(UserProfile.getChips() + 50);
    }

    /*runs every minute; after five minutes in the foreground the user is rewarded with fifty chips*/
    private Runnable timeTrackingRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: checks at 5 s, then every minute. Foreground checks raise the counter 60000,
            // 120000, …, 300000; the fifth one resets it to 0 and grants the reward. Background
            // checks neither add to nor reset the counter.
            isAppInBackgroundStatus = isAppInBackGround();
             if (isAppInBackgroundStatus == false) {
                 milliSecondsPlayedTillNow = milliSecondsPlayedTillNow +  ONE_MIN_TIME;
                if (milliSecondsPlayedTillNow == FIVE_MINS_TIME)
                {
                    milliSecondsPlayedTillNow = 0;
                    showFiftyChipsRewardedToast(getmCurrentActivity());
                }
            }
            // Rescheduling happens on every run, foreground or not, so tracking continues for the
            // life of the thread.
            timeTrackingHandler.postDelayed(timeTrackingRunnable, ONE_MIN_TIME);
        }
    };

    public boolean isAppInBackGround()
    {
        // Stays false unless the check below runs and finds this process lacking foreground
        // importance.
        boolean isInbackGround = false;
        android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE);

        //only checked above M; otherwise the app is treated as being in the foreground
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
        {
            List<android.app.ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            if (procInfos != null && procInfos.size() > 0) {
                // Assumes background until a process entry with this app's process name and
                // IMPORTANCE_FOREGROUND is found.
                isInbackGround = true;
                for (android.app.ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
                    if (getApplicationInfo().processName.equals(appProcess.processName)
                            && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isInbackGround = false;
                    }
                }
            }
        }
        return isInbackGround;
    }
}
