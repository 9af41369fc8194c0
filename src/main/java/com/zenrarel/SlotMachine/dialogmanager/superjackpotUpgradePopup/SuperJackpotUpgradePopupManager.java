/*
 * Shows the super jackpot upgrade popup, with an optional info popup comparing default and
 * upgraded kitty values, and runs the coin purchase. Purchase flow: the upgrade button opens a
 * confirmation AlertDialog, Ok calls checkForSufficientCoins, and only on success are the upgraded
 * flag set, the cost deducted, the popup dismissed and the header's upgrade button hidden.
 * displayUpgradePopup stores the context that displayUpgradeInfoPopup later uses, so it must be
 * called first.
 */
package com.zenrarel.SlotMachine.dialogmanager.superjackpotUpgradePopup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenrarel.SlotMachine.ConfigSingleton;
import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.dialogmanager.DialogManager;
import com.zenrarel.SlotMachine.machine.MachineHeaderFragment;
import com.zenrarel.SlotMachine.util.CustomAudioManager;
import com.zenrarel.SlotMachine.util.UserProfile;
import com.zenrarel.SlotMachine.util.views.CustomButton;
import com.zenrarel.SlotMachine.util.views.CustomTextView;

public class SuperJackpotUpgradePopupManager {

    Context mContext;

    Dialog mUpgradePopupDialog;
    Dialog mUpgradeInfoPopupDialog;
    ImageView mCloseBtnImageView;
    ImageView mInfoButtonImageView;

    CustomButton mUpgradeButton;
    CustomTextView mDefaultInitialKittyValueTextView;
    CustomTextView mUpgradedInitialKittyValueTextView;
    CustomTextView mDefaultIncrementTextView;
    CustomTextView mUpgradedIncrementTextView;
    ImageView mInfoPopupCloseBtnImageView;

    CustomButton mInfoPopupOkButton;


    public Dialog displayUpgradePopup(Context mContext){

        this.mContext = mContext;
        mUpgradePopupDialog = new Dialog(this.mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);            LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.super_jackpot_upgrade_popup, null, false);

        mUpgradePopupDialog.setContentView(layout);

        mCloseBtnImageView = (ImageView) layout.findViewById(R.id.info_screen_close_button_imageview);
        mUpgradeButton = (CustomButton) layout.findViewById(R.id.buy_upgrade_button);
        mInfoButtonImageView =(ImageView) layout.findViewById(R.id.super_jackpot_upgrade_popup_info_button);

        // Concatenating with "" turns the int cost into a String. Passing the int directly would
        // call the setText(int) overload, which treats the number as a string resource id.
        mUpgradeButton.setText("" + ConfigSingleton.getInstance().getmJackpotKittyUpgradeCost());

        mCloseBtnImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);
                mUpgradePopupDialog.dismiss();
            }
        });

        mInfoButtonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);
                // Each tap inflates a new info dialog and replaces the field's previous reference
                // with it.
                displayUpgradeInfoPopup().show();
            }
        });


        mUpgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);
                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(mContext);
                dlgAlert.setTitle("Confirm Your In-App Purchase");
                dlgAlert.setMessage("Do you want to upgrade Super Jackpot for " + ConfigSingleton.getInstance().getmJackpotKittyUpgradeCost() +" coins?");
                dlgAlert.setPositiveButton("Ok",new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // The cost is read again when Ok is pressed. Example: with 1500
                                // coins and a cost of 1000, the check passes and the balance
                                // becomes 500; with 500 coins the out-of-coins dialog appears and
                                // nothing changes.
                                if(checkForSufficientCoins(mContext, ConfigSingleton.getInstance().getmJackpotKittyUpgradeCost())){
                                    UserProfile.setIsSuperjackpotUpgraded(true);
                                    UserProfile.setCoins(UserProfile.getCoins() - ConfigSingleton.getInstance().getmJackpotKittyUpgradeCost());
                                    mUpgradePopupDialog.dismiss();

                                    // The header button is a static field that can be null, for
                                    // example when no machine header exists, so it is checked
                                    // before being hidden.
                                    if(MachineHeaderFragment.mSuperJackpotUpgradeButton != null) {
                                        MachineHeaderFragment.mSuperJackpotUpgradeButton.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                dlgAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only plays the click sound; the AlertDialog closes itself when
                        // either button is pressed, and the upgrade popup stays open.
                        CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);
                    }
                });

                dlgAlert.create().show();

            }
        });

        return mUpgradePopupDialog;
    }

    /**
     * Uses mContext stored by displayUpgradePopup; calling this first would pass a null context to
     * the Dialog. The close and Ok buttons both just dismiss the dialog.
     */
    public Dialog displayUpgradeInfoPopup(){

        mUpgradeInfoPopupDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);            LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.super_jackpot_upgrade_info_popup, null, false);

        mUpgradeInfoPopupDialog.setContentView(layout);

        mInfoPopupCloseBtnImageView = (ImageView) layout.findViewById(R.id.info_screen_close_button_imageview);
        mInfoPopupOkButton = (CustomButton) layout.findViewById(R.id.super_jackpot_upgrade_info_ok_button);


        mDefaultInitialKittyValueTextView = (CustomTextView) layout.findViewById(R.id.default_initial_kitty_value_textview);
        mUpgradedInitialKittyValueTextView = (CustomTextView) layout.findViewById(R.id.upgraded_initial_kitty_value_textview);
        mDefaultIncrementTextView = (CustomTextView) layout.findViewById(R.id.default_increment_textview);
        mUpgradedIncrementTextView = (CustomTextView) layout.findViewById(R.id.upgraded_increment_textview);

        // The default values fill one pair of fields and the 2X values fill the other, so the user
        // can compare the current and upgraded initial kitty and increment.
        mDefaultInitialKittyValueTextView.setText(ConfigSingleton.getInstance().getmInitialKitty_DefaultValue());
        mDefaultIncrementTextView.setText(ConfigSingleton.getInstance().getmKittyIncrementerDefaultValue());
        mUpgradedInitialKittyValueTextView.setText(ConfigSingleton.getInstance().getmInitialKitty_2XValue());
        mUpgradedIncrementTextView.setText(ConfigSingleton.getInstance().getmKittyIncrementer2XValue());

        mInfoPopupCloseBtnImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);
                mUpgradeInfoPopupDialog.dismiss();
            }
        });

        mInfoPopupOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);
                mUpgradeInfoPopupDialog.dismiss();
            }
        });

        return mUpgradeInfoPopupDialog;
    }


    /**
     * The long balance is compared with the int cost widened to long. A balance equal to the cost
     * passes, so a purchase can leave exactly zero coins. On failure the method shows the
     * out-of-coins dialog itself, so callers only need the boolean.
     */
    public boolean checkForSufficientCoins(Context mContext, int cost) {
        long coin = UserProfile.getCoins();
        if (coin < cost) {
            DialogManager.getInstance().getOutOfCoinsDialog(mContext).show();
            return false;
        }
        return true;
    }

}
