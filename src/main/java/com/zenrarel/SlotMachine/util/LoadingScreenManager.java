/*
 * Shows a loading overlay in a full-screen translucent Dialog, held by one instance created when
 * the class loads. Each show builds a new dialog from the loading_screen layout, darkens its
 * overlay view to 70% black and sets the showing flag. Dismiss makes the overlay clear, resets the
 * flag and closes the dialog.
 */
package com.zenrarel.SlotMachine.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenrarel.SlotMachine.R;

public class LoadingScreenManager {
    View mFakeView;

    private LoadingScreenManager() {
    }
    public enum mLoadingScreenType {
        DEFAULT, SPECIAL;
    }
    ;


    private static LoadingScreenManager loadingScreenManager = new LoadingScreenManager();
    Context mContext;
    Dialog mLoadingScreenDialog;
    TextView mLoadingScreenMessageTextView;
/**
 * Set to true by the show methods and to false by dismissLoadingScreen; only setIsShowing changes
 * it.
 */
boolean isShowing=false;
    public static LoadingScreenManager getInstance() {
        return loadingScreenManager;
    }


    /**
     * With a null context this stores null and returns before building anything, leaving the
     * earlier dialog and views in the fields.
     */
    public void loadingScreenManagerView(Context mContext) {
        this.mContext = mContext;
        if(mContext==null)
            return;
        mLoadingScreenDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.loading_screen, null, false);
        mLoadingScreenDialog.setContentView(view);

        // loading screen
        mLoadingScreenMessageTextView = (TextView) view.findViewById(R.id.loading_screen_text_view);
        mFakeView=view.findViewById(R.id.fake_view_loading_screen);

    }

    /**
     * This always builds and shows a new dialog, closing one that is already showing, and clears
     * the message.
     */
    public void showLoadingScreen(Context mContext) {
        if (isShowing())
            dismissLoadingScreen();
        loadingScreenManagerView(mContext);
        mLoadingScreenMessageTextView.setText("");
        mFakeView.setBackgroundColor(Color.BLACK);
        mFakeView.setAlpha(0.70f);
        mLoadingScreenDialog.show();
        setIsShowing(true);
    }

    /**
     * Does nothing while the flag says a screen is showing, so the current message stays.
     */
    public void showLoadingScreen(Context mContext, String msg, boolean isCancellable) {
        if(!isShowing()){
            loadingScreenManagerView(mContext);
            mFakeView.setBackgroundColor(Color.BLACK);
            mFakeView.setAlpha(0.70f);

            mLoadingScreenMessageTextView.setText(msg);
            // The dialog is new on each call and starts out cancellable, so it only needs changing
            // when the caller asks for no cancel.
            if (!isCancellable) {
                mLoadingScreenDialog.setCancelable(false);
            }
            mLoadingScreenDialog.show();
            setIsShowing(true);

        }

    }

    public void dismissLoadingScreen() {
        try {
            // Before any screen has been built, both fields are null and dismissing changes
            // nothing, including the flag.
            if(mFakeView!=null && mLoadingScreenDialog!=null) {
                mFakeView.setBackgroundColor(Color.TRANSPARENT);
                mFakeView.setAlpha(0f);
                setIsShowing(false);
                mLoadingScreenDialog.dismiss();
            }
        }
        catch(IllegalArgumentException e){
            Log.e("LoadingScreenManager" , "Loading screen not attached to current context... so no point in dismissing");
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

}
