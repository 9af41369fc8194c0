package com.zenrarel.SlotMachine.dialogmanager.splashscreen;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrarel.SlotMachine.R;

public class SplashScreenUI {


    Runnable  mRunnable;
    public static boolean isSplashScreenActive = false;

    /**
     * Builds the splash dialog but does not show it; the caller shows it. The dialog dismisses
     * itself after 2000 ms, and isSplashScreenActive stays true until 3000 ms.
     */
    public Dialog getSplashScreen(Context mContext, int imageResId, typeOfSplashScreen mTypeOfSplash){
        // custom dialog

        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);            LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.splash_screen_dialog, null, false);

        dialog.setContentView(layout);

        dialog.setCanceledOnTouchOutside(false);

        ImageView mRaysImageView = (ImageView) layout.findViewById(R.id.ImagePopupRaysSplashScreen); // for rotating rays on the background

        Animation mRotateAnimation = AnimationUtils.loadAnimation(dialog.getContext(), R.anim.rotatesunrays_popup); // animation for rotating Rays.
        mRaysImageView.startAnimation(mRotateAnimation);  // starts rotation for Rays.

        ImageView mSplashScreenImageView = (ImageView) layout.findViewById(R.id.splash_screen_image_view);
        mSplashScreenImageView.setImageResource(imageResId);

        final TextView mLoadingTextView = (TextView) layout.findViewById(R.id.loading_text_view);
        final Handler handler = new Handler();

        // The dots cycle only if the layout's initial text is exactly "LOADING.", "LOADING.." or
        // "LOADING...". With any other text nothing changes, yet the runnable keeps re-posting
        // every 500 ms until the dialog is dismissed.
        mRunnable = new Runnable() {
            @Override
            public void run() {

                if (mLoadingTextView.getText().toString().equals("LOADING.")) {
                    mLoadingTextView.setText("LOADING..");

                } else if (mLoadingTextView.getText().toString().equals("LOADING..")) {
                    mLoadingTextView.setText("LOADING...");

                } else if (mLoadingTextView.getText().toString().equals("LOADING...")) {
                    mLoadingTextView.setText("LOADING.");

                }
                // Re-posts itself; the dismiss below removes it.
                handler.postDelayed(mRunnable, 500);
            }
        };

        if(mTypeOfSplash == typeOfSplashScreen.slotSplashScreen) { // if we have to display slot splash screen.
            handler.postDelayed(mRunnable, 500);

        } else if (mTypeOfSplash == typeOfSplashScreen.minigameSplashScreen){ // if we have to display mini game splash screen.
            // The minigame splash hides the loading text and never starts the dot loop.
            mLoadingTextView.setVisibility(View.GONE);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(mRunnable);
                dialog.dismiss();
            }
        }, 2000);

        // Clears the flag one second after the dismiss, so isSplashScreenActive still reads true
        // for about 1000 ms after the dialog is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSplashScreenActive = false; //change state of splashScreenActive
            }
        }, 3000);

        // Set when the dialog is built, not when it is shown.
        isSplashScreenActive = true; //change state of splashScreenActive
        return dialog;
    }

    // enum to define type of splash screens
    public enum typeOfSplashScreen {
        slotSplashScreen,
        minigameSplashScreen
    }
}
