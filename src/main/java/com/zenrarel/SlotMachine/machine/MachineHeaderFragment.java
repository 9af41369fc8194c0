package com.zenrarel.SlotMachine.machine;

import android.app.Fragment;
import android.view.View;

/**
 * Header of the slot machine screen, which is not among these sources; it keeps its super
 * jackpot upgrade button where the upgrade popup can hide it.
 */
public class MachineHeaderFragment extends Fragment {
    /**
     * Static, so it can be reached without a reference to the fragment. It stays null until
     * something assigns it.
     */
    public static View mSuperJackpotUpgradeButton;
}
