/*
 * Uses its child fragment manager both to place the two panels and to replace them with the
 * completion panel.
 */
package com.zenrarel.SlotMachine;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The Sync & Recovery dialog: the sync fragment above the recovery fragment, both replaced by the
 * completed screen once either finishes.
 */
public class SyncAndRecoveryDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sync_and_recovery_dialog, container, false);
        // Runs only on first creation: after a restore, the child manager brings back its own
        // fragments, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.sync_fragment_container, new SyncRecoveryFragment())
                    .add(R.id.recovery_fragment_container, new RequestRecoveryFragment())
                    .commit();
        }
        return view;
    }

    /** type is "sync" or "recover". */
    public void showSyncOrRecoveryCompletedFragment(String type) {
        // Needs the dialog's view to exist. The recovery container is hidden and its fragment
        // removed, while the sync container takes the completed fragment.
        getView().findViewById(R.id.recovery_fragment_container).setVisibility(View.GONE);
        // commitAllowingStateLoss lets this run even after state has been saved, at the cost of
        // the change not surviving a restore.
        getChildFragmentManager().beginTransaction()
                .remove(getChildFragmentManager().findFragmentById(R.id.recovery_fragment_container))
                .replace(R.id.sync_fragment_container, SyncAndRecoveryCompletedFragment.getFragment(type))
                .commitAllowingStateLoss();
    }
}
