/*
 * Compares the installed app version with a minimum version read from Firebase Remote Config and,
 * when the installed one is older, passes the store URL to a listener. Paid and free builds read
 * different config keys. The Builder collects a context and listener: its check() builds and runs
 * a checker, and showDialog() builds a new one to show the prompt. The prompt is either forced,
 * with only Update and no cancel, or optional with Update, "No, thanks" and "Never", whose
 * UserProfile flags suppress later optional prompts.
 */
package com.zenrarel.SlotMachine.forceupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.zenrarel.SlotMachine.util.UserProfile;
import com.zenrarel.SlotMachine.util.Utils;
import com.zenrarel.SlotMachine.util.network.NetworkRequestSingleton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ForceUpdateChecker {

    private static final String TAG = ForceUpdateChecker.class.getSimpleName();

    private Context context;

    private OnUpdateNeededListener onUpdateNeededListener;


    public ForceUpdateChecker(@NonNull Context context, OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    public static Builder with(@NonNull Context context) {
        return new Builder(context);
    }

    /**
     * Empty config values make shouldUpdate return false, so the listener is not called.
     */
    public void check() {

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        String current_version = null;
        String store_url = null;
        if(Utils.getisPro(context)) {
            current_version = remoteConfig.getString("slotmachine_force_update_current_version_paid");
            store_url = remoteConfig.getString("slotmachine_force_update_store_url_paid");
        } else {
            current_version = remoteConfig.getString("slotmachine_force_update_current_version");
            store_url = remoteConfig.getString("slotmachine_force_update_store_url");
        }
        final String app_version = getAppVersion(context);

        // The installed version is the first argument and the config version the second; the
        // comparison depends on this order.
        if (shouldUpdate(app_version, current_version)) {
            if (onUpdateNeededListener != null) {
                onUpdateNeededListener.onUpdateNeeded(store_url);
            }
        }

    }

    private String getAppVersion(Context context) {
        String result = "";

        try {
            result = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // Letters and hyphens are removed, e.g. "2.1.0-beta" becomes "2.1.0".
            result = result.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            // On failure result stays "", which makes shouldUpdate return false.
            Log.e(TAG, e.getMessage());
        }

        return result;
    }

    /**
     * Compares dot-separated parts as integers from the left and stops at the first difference,
     * e.g. "1.10" vs "1.9" is false and "1.2" vs "1.2.1" is true. A part that is not a plain
     * integer makes parseInt throw NumberFormatException, which is not caught here.
     */
    private boolean shouldUpdate(String currentVersion, String latestVersion) {
        boolean result = false;

        if (!TextUtils.isEmpty(currentVersion) && !TextUtils.isEmpty(latestVersion)) {

            String[] vals1 = currentVersion.split("\\.");
            String[] vals2 = latestVersion.split("\\.");

            int i = 0;

            // Both arrays take the longer length; positions a shorter version lacks stay 0, so
            // "1.2" compares as 1.2.0.
            int[] vNum1 = new int[vals1.length >= vals2.length ? vals1.length : vals2.length];
            int[] vNum2 = new int[vals1.length >= vals2.length ? vals1.length : vals2.length];

            while (i < vNum1.length) {
                if (i < vals1.length) {
                    vNum1[i] = Integer.parseInt(vals1[i]);
                }
                if (i < vals2.length) {
                    vNum2[i] = Integer.parseInt(vals2[i]);
                }
                if (vNum2[i] > vNum1[i]) {
                    result = true;
                    break;
                }
                // the installed version is already newer at this position
                if (vNum1[i] > vNum2[i]) {
                    break;
                }
                i++;
            }
        }

        return result;
    }

    /**
     * check() calls onUpdateNeeded, and the dialog's Update buttons call forceUpdateRedirectStore.
     */
    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
        void forceUpdateRedirectStore(String updateUrl);
    }

    public static class Builder {

        private Context context;

        private OnUpdateNeededListener onUpdateNeededListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
            this.onUpdateNeededListener = onUpdateNeededListener;
            return this;
        }

        public ForceUpdateChecker build() {

            return new ForceUpdateChecker(context, onUpdateNeededListener);
        }

        public ForceUpdateChecker check() {
            ForceUpdateChecker forceUpdateChecker = build();
            forceUpdateChecker.check();

            return forceUpdateChecker;
        }

        /**
         * Each call builds a new checker with the builder's current context and listener.
         */
        public void showDialog(String updateUrl)
        {
            build().showForceOrOptionalUpdateDialog(updateUrl);
        }
    }

    Runnable runnableToCheckMainLobbyIsFront;
    Handler handlerToCheckMainLobbyIsFront = new Handler();
    public void showForceOrOptionalUpdateDialog(String updateUrl)
    {
        // This selects only the key name; its boolean value is read from Remote Config below.
        String is_required = null;
        if(Utils.getisPro(context)) {
            is_required = "slotmachine_force_update_required_paid";
        } else {
            is_required = "slotmachine_force_update_required";
        }
        AlertDialog alert = null;
        // The dialog is attached to the activity returned by NetworkRequestSingleton, not to this
        // checker's context.
        if(FirebaseRemoteConfig.getInstance().getBoolean(is_required)) {
            alert = new AlertDialog.Builder(NetworkRequestSingleton.getmInstance().getmCurrentActivity()).setTitle("New version available").setMessage("Please, update app to new version to continue...")
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The forced Update button only redirects; it does not record any
                            // profile flag.
                            onUpdateNeededListener.forceUpdateRedirectStore(updateUrl);
                        }
                    }).create();
        } else {
            // Either flag, one set by "Never" and one by "No, thanks", skips the optional prompt,
            // and alert stays null on these return paths.
            if(UserProfile.ismNeverShowOptionalUpdatePopup()) {
                return;
            } else if(UserProfile.isDailyOptionalUpdatePopupshowedOnce()) {
                return;
            } else {
                alert = new AlertDialog.Builder(NetworkRequestSingleton.getmInstance().getmCurrentActivity()).setTitle("New version available").setMessage("Please, update app to new version to continue...")
                        .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                onUpdateNeededListener.forceUpdateRedirectStore(updateUrl);
                                dialogInterface.dismiss();
                            }
                        }).setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                UserProfile.setDailyOptionalUpdatePopupshowedOnce(true);
                                dialogInterface.dismiss();
                            }
                        }).setNeutralButton("Never", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                UserProfile.setmNeverShowOptionalUpdatePopup(true);
                                dialogInterface.dismiss();
                            }
                        }).create();
            }

        }
        // Back press and outside touches do not close the dialog, so the user must pick a button.
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
}
