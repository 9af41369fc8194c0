/*
 * Builds a full-screen translucent dialog that shows the config's power-ups in a list along with
 * the coin balance. The balance view is kept in a static field so other code can refresh it
 * through updateCoinsTextView.
 */
package com.zenrarel.SlotMachine.dialogmanager.powerups;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrarel.SlotMachine.ConfigSingleton;
import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.util.CustomAudioManager;
import com.zenrarel.SlotMachine.util.UserProfile;

/** The power-ups dialog: the list of power-ups and the player's coin balance. */
public class PowerupsManager {
    /**
     * Holds the view of the last dialog built, even after that dialog is dismissed; null until the
     * first dialog is built.
     */
    private static TextView mCoinsTextView;

    public Dialog getPowerupsDialog(Context context) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.powerups_dialog, null, false);
        dialog.setContentView(view);
        mCoinsTextView = (TextView) view.findViewById(R.id.powerups_coins_text_view);
        // Filled right away so the dialog opens showing the current balance.
        updateCoinsTextView();
        ((ListView) view.findViewById(R.id.powerups_list_view)).setAdapter(new PowerupsListAdapter(context, ConfigSingleton.getmPowerUpsArrayList()));
        view.findViewById(R.id.powerups_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /** Shows the current coin balance in the open power-ups dialog, if there is one. */
    public static void updateCoinsTextView() {
        if (mCoinsTextView != null) {
            // Concatenating with an empty string produces a String, so setText shows the number
            // instead of treating an int as a resource id.
            mCoinsTextView.setText("" + UserProfile.getCoins());
        }
    }
}
