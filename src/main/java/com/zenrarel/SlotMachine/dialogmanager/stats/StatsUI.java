/*
 * Builds the full-screen stats dialog, which shows a list that switches between two data sets, a
 * banner ad area and a close button. Opening the dialog also sets the interstitial trigger and
 * asks ConfigSingleton to show a screen-transition interstitial. The context and ad layout are
 * kept in fields so that setupAd and removeAdLayout can reach them after getStatsDialog has run.
 */
package com.zenrarel.SlotMachine.dialogmanager.stats;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrarel.SlotMachine.BuildConstants;
import com.zenrarel.SlotMachine.ConfigSingleton;
import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.machine.SlotsMultiPlayerManager;
import com.zenrarel.SlotMachine.util.CustomAudioManager;
import com.zenrarel.SlotMachine.util.SlotConstants;
import com.zenrarel.SlotMachine.util.UserProfile;
import com.zenrarel.SlotMachine.util.Utils;
import com.zenrarel.library.adlibrary_dev.AdLibrary;

public class StatsUI {
    Context mContext;


    RelativeLayout mAdRelativeLayout;

    /**
     * A single StatsDataModel backs both tabs: passing true to populateStatsListView fills the
     * scores list and passing false fills the specials list. Each tab click builds a fresh
     * adapter.
     */
    public Dialog getStatsDialog(final Context mContext) {

        this.mContext = mContext;

        final StatsDataModel mStatsDataModel = new StatsDataModel();
        // custom dialog
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.stats, null, false);
        dialog.setContentView(layout);


        final ListView mStatsListView = (ListView) layout.findViewById(R.id.list_view);

        mAdRelativeLayout = (RelativeLayout) layout.findViewById(R.id.ad_relative_layout);

        // Pro users never see the ad area. Non-pro users get a banner only when no multiplayer
        // session is running; otherwise the ad layout stays visible but nothing is added to it.
        if(Utils.getisPro(mContext)){
            removeAdLayout();
        }

        if (!SlotsMultiPlayerManager.getInstance().isMultiPlayerCurrentlyRunning() && !Utils.getisPro(mContext)) {
            setupAd();
        }


        // Each adapter build is wrapped so that an exception is printed and the list is left
        // without an adapter, rather than the dialog failing to open.
        try {
            mStatsListView.setAdapter(mStatsDataModel.populateStatsListView(mContext, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mStatsDataModel.populateStatsListView(mContext, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /** OnClickListeners **/
        final ImageView mScoresButtonImageView = (ImageView) layout.findViewById(R.id.scores_image_view);
        final ImageView mSpecialsButtonImageView = (ImageView) layout.findViewById(R.id.specials_image_view);

        mScoresButtonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);
                // The orange selector marks the active tab and the grey one the inactive tab, so
                // each handler swaps both images.
                mSpecialsButtonImageView.setImageResource(R.drawable.grey_big_button_selector);
                mScoresButtonImageView.setImageResource(R.drawable.orange_big_button_selector);

                try {
                    mStatsListView.setAdapter(mStatsDataModel.populateStatsListView(mContext, true));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        mSpecialsButtonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);
                mSpecialsButtonImageView.setImageResource(R.drawable.orange_big_button_selector);
                mScoresButtonImageView.setImageResource(R.drawable.grey_big_button_selector);

                try {
                    mStatsListView.setAdapter(mStatsDataModel.populateStatsListView(mContext, false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /** End of Click Listeners **/

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The key is not filtered by action, and returning false leaves the event
                // unconsumed. The ad is paused only for non-pro users whose ad layout was found.
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();

                    if(!Utils.getisPro(mContext)) {
                        if (mAdRelativeLayout != null) {
                            AdLibrary.getInstance().onPause();
                        }
                    }
                }
                return false;
            }
        });



/*
 * close btn
 */
        ImageView mImgInfoScreenCloseButton;
        mImgInfoScreenCloseButton = (ImageView) layout.findViewById(R.id.ImgInfoScreenCloseButton);
        mImgInfoScreenCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing stores a different placement entry as the trigger id; the opening path
                // below uses entry 22 and hands it straight to the interstitial call.
                SlotConstants.interstitialTriggerId = SlotConstants.PlacementID[11];
                CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);
                dialog.dismiss();

            }
        });
        SlotConstants.interstitialTriggerId = SlotConstants.PlacementID[22];
        ConfigSingleton.getInstance().showScreenTransitionInterstitial(SlotConstants.interstitialTriggerId, mContext);
        return dialog;

    }

    /**
     * Dereferences mAdRelativeLayout without a null check, so it relies on getStatsDialog having
     * looked up the layout first.
     */
    private void removeAdLayout() {

       // setting visibility to gone for the stats popup
        mAdRelativeLayout.setVisibility(View.GONE);

    }
    /**
     * Casts mContext to Activity, so the context given to getStatsDialog must be an Activity. If
     * ads are unlocked, the area is hidden instead of filled. Existing children are removed first
     * so that repeated calls do not stack banners.
     */
    public void setupAd() {

        if (!UserProfile.isAdsUnlocked()) {

            /** Load Banner Ad **/
            if (mAdRelativeLayout != null) {
                mAdRelativeLayout.removeAllViews();
                // Only the second boolean passed to getBannerAds changes: it is false when
                // buildType is 2 and true for any other value.
                if (BuildConstants.buildType == 2) {
                    mAdRelativeLayout.addView(AdLibrary.getInstance().getBannerAds((Activity) mContext, false, false));
                } else {
                    mAdRelativeLayout.addView(AdLibrary.getInstance().getBannerAds((Activity) mContext, true, false));
                }
            }
        } else {
            removeAdLayout();
        }
    }
}
