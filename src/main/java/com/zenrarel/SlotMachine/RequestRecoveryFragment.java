/*
 * Lets a user enter a recovery code and restores their profile from the server reply. onClick
 * locks the button, rejects an empty code locally, and otherwise sends the code with
 * NetworkManagerHelper.saveSyncData. A JSON reply overwrites UserProfile fields, may replace the
 * whole profile from userFile and restore the task set, then switches the parent dialog to the
 * completed screen and saves to Room. A string reply carries an error statusCode. Both response
 * callbacks and the network-error callback restore the button.
 */
package com.zenrarel.SlotMachine;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zenrarel.SlotMachine.tasks.TaskManager;
import com.zenrarel.SlotMachine.util.HttpRequestResponseInterface;
import com.zenrarel.SlotMachine.util.UserProfile;
import com.zenrarel.SlotMachine.util.UserProfileManager;
import com.zenrarel.SlotMachine.util.network.NetworkManagerHelper;
import com.zenrarel.SlotMachine.util.network.NetworkRequestSingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestRecoveryFragment extends Fragment implements View.OnClickListener {
    private Button button;
    private EditText editText;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root
        // view.
        return inflater.inflate(R.layout.request_recovery, null, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        editText = (EditText) view.findViewById(R.id.request_recovery_edit_text);
        button = (Button) view.findViewById(R.id.request_recovery_ok_button);
        progressBar = (ProgressBar) view.findViewById(R.id.recovery_progress_bar);
        button.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        String recoveryCode = editText.getText().toString().trim();

        // Removing the listener and dimming the button block repeat taps while a request is
        // pending; each exit path below must undo all three changes.
        progressBar.setVisibility(View.VISIBLE);
        button.setOnClickListener(null);
        button.setAlpha(0.5f);

        // The code is trimmed first, so only empty or whitespace-only input is rejected here; any
        // other text is sent to the server.
        if (recoveryCode.length() == 0) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity().getApplicationContext(), "Recovery Code cannot be empty", Toast.LENGTH_SHORT).show();
            button.setOnClickListener(this);
            button.setAlpha(1f);

        } else {
            new NetworkManagerHelper(new HttpRequestResponseInterface() {
                @Override
                public void requestInProgress(String requestIdentifier) {
                    Log.d("Sync Response", "In Progress");

                }


                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void responseReceived(JSONObject response) {

                    // A missing key throws JSONException, so fields set before it keep their new
                    // values and later ones are skipped.
                    try {
                        UserProfile.setUserName(response.getString("user"));
                        UserProfile.setDailyScore(Long.valueOf(response.getString("daily")));
                        UserProfile.setWeeklyScore(Long.valueOf(response.getString("weekly")));
                        UserProfile.setMonthlyScore(Long.valueOf(response.getString("monthly")));
                        UserProfile.setAllTimeScore(Long.valueOf(response.getString("alltime")));
                        UserProfile.setChips(Long.valueOf(response.getString("alltime")));
                        UserProfile.setNetWorthInCash(Long.valueOf(response.getString("networth")));
                        UserProfile.setCashInHand(Long.valueOf(response.getString("cashinhand")));
                        UserProfile.setPurchasedValueInCash(Long.valueOf(response.getString("purchasevalue")));
                        UserProfile.setCoins(Long.valueOf(response.getString("coins")));
                        UserProfile.setUsersXP(Long.valueOf(response.getString("xp")));
                        // isNull is true for an absent key or a JSON null, so the full profile
                        // file is applied only when a value is present.
                        if (!response.isNull("userFile")) {
                            UserProfileManager.updateUserProfileAndRoomFromJSONString(NetworkRequestSingleton.getAppContext(), response.optString("userFile"));
                        }

                        // The task set is restored only when currentTaskSet is present; task1 to
                        // task3 are then read into a three-element array.
                        if (!response.isNull("currentTaskSet")) {
                            Log.d("currentTaskSet", response.getString("currentTaskSet"));
                            String currentTaskSetId = response.getString("currentTaskSet");
                            String currentTaskSetTasks[] = new String[]{response.getString("task1"), response.getString("task2"), response.getString("task3")};
                            TaskManager.getInstance().restoreCurrentTaskSet(currentTaskSetId, currentTaskSetTasks);
                        }

                        Toast.makeText(NetworkRequestSingleton.getAppContext(), "User Data Fetched", Toast.LENGTH_LONG).show();
                        // isAdded skips the screen switch if the fragment was detached during the
                        // request; the parent fragment must be a SyncAndRecoveryDialogFragment.
                        if (isAdded())
                            ((SyncAndRecoveryDialogFragment) getParentFragment()).showSyncOrRecoveryCompletedFragment("recover");

                        // Uses the application context, so the restored values are saved to Room
                        // even when the fragment is no longer attached.
                        UserProfileManager.saveFromUserProfileToRoom(NetworkRequestSingleton.getAppContext());

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(NetworkRequestSingleton.getAppContext(), "Some Error occured, try again.", Toast.LENGTH_SHORT).show();
                    }

                    // The button is restored after both success and a JSONException.
                    progressBar.setVisibility(View.GONE);
                    button.setOnClickListener(RequestRecoveryFragment.this);
                    button.setAlpha(1f);


                }

                @Override
                public void responseReceived(String response) {
                    Log.d("Sync Response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int responseCode = Integer.parseInt(jsonObject.getString("statusCode"));
                        if (responseCode == 405) {
                            Toast.makeText(NetworkRequestSingleton.getAppContext(), "Recovery has already been completed", Toast.LENGTH_SHORT).show();
                        } else if (responseCode == 403) {
                            Toast.makeText(NetworkRequestSingleton.getAppContext(), "Enter recovery code on another device", Toast.LENGTH_SHORT).show();
                        } else if (responseCode == 404) {
                            Toast.makeText(NetworkRequestSingleton.getAppContext(), "Please make sure to enter correct recovery code", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    progressBar.setVisibility(View.GONE);
                    button.setOnClickListener(RequestRecoveryFragment.this);
                    button.setAlpha(1f);

                }

                @Override
                public void imageResponseReceived(Bitmap bitmap) {

                }

                @Override
                public void imageResponseReceived(Bitmap bitmap, String coin_id) {

                }

                // Network failure shows a generic toast and unlocks the button, so the user can
                // retry.
                @Override
                public void handleNetworkError(VolleyError error) {
                    Log.d("Sync Response", "Error");
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(NetworkRequestSingleton.getAppContext(), "Some Error occured, try again.", Toast.LENGTH_SHORT).show();
                    button.setOnClickListener(RequestRecoveryFragment.this);
                    button.setAlpha(1f);

                }


            }, getActivity()).saveSyncData(recoveryCode);


        }
    }
}
