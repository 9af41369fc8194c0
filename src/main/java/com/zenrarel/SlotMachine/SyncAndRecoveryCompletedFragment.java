/*
 * Shows a completion title and message for a sync or a recovery, chosen by the type argument set
 * in getFragment.
 */
package com.zenrarel.SlotMachine;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrarel.SlotMachine.util.views.CustomTextView;

public class SyncAndRecoveryCompletedFragment extends Fragment {


    /**
     * Stores the type in the fragment arguments, so it survives fragment recreation; "sync" and
     * "recover" are matched without regard to case.
     */
    public static SyncAndRecoveryCompletedFragment getFragment(String type) {
        SyncAndRecoveryCompletedFragment fragment = new SyncAndRecoveryCompletedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sync_and_recovery_completed, null, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // With no arguments the layout defaults stay. An unknown type keeps the default title and
        // sets the text to an empty message.
        if (null != bundle) {
            String type = bundle.getString("type", "");
            String message = "";

            CustomTextView text = (CustomTextView) view.findViewById(R.id.sync_and_recovery_completed_text);
            CustomTextView title = (CustomTextView) view.findViewById(R.id.sync_and_recovery_completed_title);

            if (type.equalsIgnoreCase("sync")) {
                title.setText("SYNC COMPLETED");
                message = getActivity().getString(R.string.sync_completed);
            } else if (type.equalsIgnoreCase("recover")) {
                title.setText("RECOVER COMPLETED");
                message = getActivity().getString(R.string.recovery_completed);
            }

            text.setText(message);
        }
    }
}
