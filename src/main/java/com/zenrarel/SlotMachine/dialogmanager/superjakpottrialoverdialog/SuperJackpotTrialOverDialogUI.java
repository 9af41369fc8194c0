/*
 * Builds a fullscreen, translucent popup from the super_jackpot_free_trial_over_popup layout and
 * wires its two controls. Buy starts a power-up purchase through PowerupsListAdapter and passes it
 * a callback that dismisses the popup once the purchase succeeds. Close plays a click and
 * dismisses at once. The dialog is returned unshown, so the caller must call show() on it.
 */
package com.zenrarel.SlotMachine.dialogmanager.superjakpottrialoverdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenrarel.SlotMachine.ConfigSingleton;
import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.dialogmanager.powerups.PowerUpsPurchaseCallBackInterface;
import com.zenrarel.SlotMachine.dialogmanager.powerups.PowerupsListAdapter;
import com.zenrarel.SlotMachine.util.CustomAudioManager;
import com.zenrarel.SlotMachine.util.views.CustomButton;

public class SuperJackpotTrialOverDialogUI {
    public Dialog getSuperJackpotTrialOverDialogDialog(final Context context) {
        // mDialog is final so the purchase callback and both click listeners created below can
        // capture it and dismiss this same instance.
        final Dialog mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.super_jackpot_free_trial_over_popup, null, false);
        mDialog.setContentView(view);


        // Passed to buyPowerUp below. A successful purchase closes this popup, while a failed one
        // leaves it open with both buttons still active.
        final PowerUpsPurchaseCallBackInterface powerUpsPurchaseCallBackInterface = new PowerUpsPurchaseCallBackInterface() {
            @Override
            public void purchaseSuccessful() {
                mDialog.dismiss();
            }

            @Override
            public void purchaseFailed() {

            }
        };

        // Buy Button
        final CustomButton superJackpotFreeTrialOverBuyButton = (CustomButton) view.findViewById(R.id.super_jackpot_free_trial_over_buy_button);
        superJackpotFreeTrialOverBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);
                // Each tap creates a new PowerupsListAdapter only to start the purchase, and buys
                // the entry at position 2 of the shared power-up list. That list must already hold
                // at least three entries, or get(2) fails.
                new PowerupsListAdapter().buyPowerUp(ConfigSingleton.getmPowerUpsArrayList().get(2), context, powerUpsPurchaseCallBackInterface);
            }
        });

        // Close button
        final ImageView superJackpotFreeTrialOverCloseButton = (ImageView) view.findViewById(R.id.super_jackpot_free_trial_over_close_button);
        superJackpotFreeTrialOverCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);
                // Only closes the popup; no purchase is started or cancelled on this path.
                mDialog.dismiss();
            }
        });

        return mDialog;
    }
}
