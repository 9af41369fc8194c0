/*
 * Collects an email address and runs two chained requests: first it submits scores, then it asks
 * the server to send sync data to that email. onClick locks the button, checks the address locally
 * and calls NetworkManagerHelper.submitScores. Only a reply of exactly "Successful" starts
 * requestSyncData, which sends the app version and the profile as JSON. A 200 status from that
 * second request switches the parent SyncAndRecoveryDialogFragment to the sync-completed screen.
 * After a successful first step, the button stays locked until the second request finishes.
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
import com.zenrarel.SlotMachine.util.HttpRequestResponseInterface;
import com.zenrarel.SlotMachine.util.UserProfileManager;
import com.zenrarel.SlotMachine.util.network.NetworkManagerHelper;
import com.zenrarel.SlotMachine.util.network.NetworkRequestSingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncRecoveryFragment extends Fragment implements View.OnClickListener {
    EditText editText;
    Button button;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sync_recovery, null, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // These view ids use the request_recovery_* names but are looked up in the sync_recovery
        // layout.
        editText = (EditText) view.findViewById(R.id.request_recovery_edit_text);
        button = (Button) view.findViewById(R.id.request_recovery_ok_button);
        progressBar = (ProgressBar) view.findViewById(R.id.sync_progress_bar);
        button.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // The button is locked before validation, so each branch below must undo the progress bar,
        // listener and alpha changes.
        progressBar.setVisibility(View.VISIBLE);
        button.setOnClickListener(null);
        button.setAlpha(0.5f);
        String emailId = editText.getText().toString().trim();

        if (emailId.length() == 0) {
            Toast.makeText(getActivity().getApplicationContext(), "Field cannot be empty", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            button.setOnClickListener(this);
            button.setAlpha(1f);

        } else if (!emailId.matches("(.*)@(.*)\\.(.*)")) {
            Toast.makeText(getActivity().getApplicationContext(), "Invalid email Id", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            button.setOnClickListener(this);
            button.setAlpha(1f);

        } else {

            new NetworkManagerHelper(new HttpRequestResponseInterface() {
                @Override
                public void requestInProgress(String requestIdentifier) {

                }

                @Override
                public void responseReceived(JSONObject response) {

                }

                @Override
                public void responseReceived(String response) {


                    // Exact, case-sensitive match; any other text is treated as a JSON error body.
                    if (response.equals("Successful")) {
                        // The second request uses the application context and sends the email,
                        // APP_VERSION and the profile JSON from UserProfileManager.
                        new NetworkManagerHelper(new HttpRequestResponseInterface() {
                            @Override
                            public void requestInProgress(String requestIdentifier) {
                                Log.d("Sync Response", "In Progress");
                            }

                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                            @Override
                            public void responseReceived(JSONObject response) {
                                Log.d("Sync Response", response.toString());


                                try {
                                    // 200 means the email was sent, 400 is a generic failure and
                                    // 401 means the username is missing; other codes only unlock
                                    // the button.
                                    int responseCode = Integer.parseInt(response.getString("statusCode"));


                                    if (responseCode == 200) {
                                        Toast.makeText(NetworkRequestSingleton.getAppContext(), "Email sent", Toast.LENGTH_SHORT).show();
                                        // isAdded skips the screen switch if the fragment was
                                        // detached while the two requests ran.
                                        if (isAdded())
                                            ((SyncAndRecoveryDialogFragment) getParentFragment()).showSyncOrRecoveryCompletedFragment("sync");
                                    } else if (responseCode == 400) {
                                        Toast.makeText(NetworkRequestSingleton.getAppContext(), "Some Error occured, try again.", Toast.LENGTH_SHORT).show();
                                    } else if (responseCode == 401) {
                                        Toast.makeText(NetworkRequestSingleton.getAppContext(), "Username is empty or null.Visit Leaderboard and change username", Toast.LENGTH_LONG).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                progressBar.setVisibility(View.GONE);
                                button.setOnClickListener(SyncRecoveryFragment.this);
                                button.setAlpha(1f);


                            }

                            @Override
                            public void responseReceived(String response) {
                                // A plain text reply to the sync request only unlocks the button
                                // and shows no toast.
                                Log.d("Sync Response", response);
                                progressBar.setVisibility(View.GONE);
                                button.setOnClickListener(SyncRecoveryFragment.this);
                                button.setAlpha(1f);
                            }

                            @Override
                            public void imageResponseReceived(Bitmap bitmap) {

                            }

                            @Override
                            public void imageResponseReceived(Bitmap bitmap, String coin_id) {

                            }

                            @Override
                            public void handleNetworkError(VolleyError error) {
                                Log.d("Sync Response", "Error");
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(NetworkRequestSingleton.getAppContext(), "Some Error occured, try again.", Toast.LENGTH_SHORT).show();
                                button.setOnClickListener(SyncRecoveryFragment.this);
                                button.setAlpha(1f);

                            }


                        }, NetworkRequestSingleton.getAppContext()).requestSyncData(emailId, BuildConstants.APP_VERSION, UserProfileManager.getJsonStringFromUserProfileAndUpdateRoom(NetworkRequestSingleton.getAppContext()));

                    } else {
                        try {

                            // Error text is parsed for a statusCode: 401 gets the username hint,
                            // any other code gets the generic error, and text that cannot be
                            // parsed also gets the generic error.
                            JSONObject jsonObject = new JSONObject(response);
                            int responseCode = Integer.parseInt(jsonObject.getString("statusCode"));
                            if (responseCode == 401) {
                                Toast.makeText(NetworkRequestSingleton.getAppContext(), "Username is empty or null.Visit Leaderboard and change username", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(NetworkRequestSingleton.getAppContext(), "Some Error occured, try again.", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(NetworkRequestSingleton.getAppContext(), "Some Error occured, try again.", Toast.LENGTH_SHORT).show();
                        }

                        progressBar.setVisibility(View.GONE);
                        button.setOnClickListener(SyncRecoveryFragment.this);
                        button.setAlpha(1f);

                    }
                }

                @Override
                public void imageResponseReceived(Bitmap bitmap) {

                }

                @Override
                public void imageResponseReceived(Bitmap bitmap, String coin_id) {

                }

                @Override
                public void handleNetworkError(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    button.setOnClickListener(SyncRecoveryFragment.this);
                    button.setAlpha(1f);
                }


            }, getActivity()).submitScores();

        }


    }
}
