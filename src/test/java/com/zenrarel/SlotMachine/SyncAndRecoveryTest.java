/*
 * Tests of the Sync & Recovery dialog opened from the lobby, and of the other requests
 * NetworkManagerHelper sends. A sync submits an email, and the test reads the issued recovery code
 * from the support class's server. A recovery submits that code after switching the device id and
 * clearing the "UserProfile" preferences, which acts as a second device. Answers arrive
 * asynchronously, so toast() waits for the latest toast after submit() has reset them, and ask()
 * waits for the first answer its callback collects. Each check then compares the restored profile,
 * the task state, the dialog title and whether the button can be pressed again.
 */
package com.zenrarel.SlotMachine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenrarel.SlotMachine.lobby.mainlobby.MainLobbyActivity;
import com.zenrarel.SlotMachine.tasks.TaskManager;
import com.zenrarel.SlotMachine.util.HttpRequestResponseInterface;
import com.zenrarel.SlotMachine.util.UserProfile;
import com.zenrarel.SlotMachine.util.network.NetworkManagerHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SyncAndRecoveryTest extends AppTestSupport {
    private static final String EMAIL = "lucky@example.com";
    /**
     * Body the server answers with for requests that only report success.
     */
    private static final String OK = "{\"statusCode\":\"200\"}";

    @Test
    public void namedProfileSyncsAndShowsSyncCompleted() throws Exception {
        UserProfile.setUserName("Lucky");
        // sync() itself asserts the toast and the completed title, and fails on a null code.
        assertNotNull(sync(launchLobby()));
    }

    @Test
    public void recoveryOnAnotherDeviceRestoresTheSyncedProfile() throws Exception {
        UserProfile.setUserName("Lucky");
        UserProfile.setChips(5000);
        UserProfile.setCoins(70);
        UserProfile.setDailyScore(100);
        UserProfile.setWeeklyScore(200);
        UserProfile.setMonthlyScore(300);
        UserProfile.setAllTimeScore(400);
        UserProfile.setUsersXP(900);
        Activity lobby = launchLobby();
        // Marks the second task of the current set done. That is the "1" expected after recovery.
        TaskManager.getInstance().sendBroadcast("SPIN_100_TIMES");
        String code = sync(lobby);

        // A new device: another Android id, an empty profile and the config's first task set.
        setDeviceId("device-2");
        // commit() writes at once, so the new lobby starts with an empty profile.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserProfile", Context.MODE_PRIVATE).edit().clear().commit();
        lobby = launchLobby();
        // Resets the task state from config, so any later set or progress must come from the
        // recovered data.
        TaskManager.getInstance().init(UserProfile.getConfigString());
        SyncAndRecoveryDialogFragment dialog = open(lobby);
        submit(dialog, R.id.recovery_fragment_container, code);
        assertEquals("User Data Fetched", toast());
        assertEquals("RECOVER COMPLETED", title(dialog));
        assertEquals("Lucky", UserProfile.getUserName());
        assertEquals(5000, UserProfile.getChips());
        assertEquals(70, UserProfile.getCoins());
        assertEquals(Arrays.asList(100L, 200L, 300L, 400L, 900L), Arrays.asList(UserProfile.getDailyScore(),
                UserProfile.getWeeklyScore(), UserProfile.getMonthlyScore(), UserProfile.getAllTimeScore(), UserProfile.getUsersXP()));
        // The recovered task set and its progress match the synced device.
        assertEquals("set10", TaskManager.getInstance().getCurrentTaskSet());
        assertArrayEquals(new String[]{"0", "1", "0"}, TaskManager.getInstance().getCompletedTasksForCurrentTaskSet());
    }

    @Test
    public void closingTheDialogWhileARequestIsOutStillSyncsAndRecovers() throws Exception {
        UserProfile.setUserName("Lucky");
        UserProfile.setChips(5000);
        SyncAndRecoveryDialogFragment dialog = open(launchLobby());
        submit(dialog, R.id.sync_fragment_container, EMAIL);
        // Closed while the request is still out, yet the answer is still handled.
        dialog.dismiss();
        assertEquals("Email sent", toast());
        // The code is issued even though the dialog was closed.
        String code = server.recoveryCodeFor(EMAIL);

        setDeviceId("device-2");
        RuntimeEnvironment.getApplication().getSharedPreferences("UserProfile", Context.MODE_PRIVATE).edit().clear().commit();
        dialog = open(launchLobby());
        submit(dialog, R.id.recovery_fragment_container, code);
        dialog.dismiss();
        assertEquals("User Data Fetched", toast());
        assertEquals(5000, UserProfile.getChips());
    }

    @Test
    public void syncErrorsAreToldAndTheButtonComesBack() throws Exception {
        SyncAndRecoveryDialogFragment dialog = open(launchLobby());
        // Failure cases: empty text, a malformed address, and a valid address with no user name
        // set in this test.
        String[][] cases = {{"", "Field cannot be empty"}, {"abc", "Invalid email Id"},
                {EMAIL, "Username is empty or null.Visit Leaderboard and change username"}};
        for (String[] c : cases) {
            Button button = submit(dialog, R.id.sync_fragment_container, c[0]);
            assertEquals(c[1], toast());
            // After each failure the button keeps its listener and full opacity, so it can be
            // pressed again.
            assertUsable(button);
        }
        // None of these failures got the server to issue a code.
        assertNull(server.recoveryCodeFor(EMAIL));
    }

    @Test
    public void recoveryErrorsAreToldAndTheButtonComesBack() throws Exception {
        UserProfile.setUserName("Lucky");
        Activity lobby = launchLobby();
        String code = sync(lobby);
        SyncAndRecoveryDialogFragment dialog = open(lobby);
        String[][] cases = {{"", "Recovery Code cannot be empty"},
                {"NOSUCHCODE", "Please make sure to enter correct recovery code"},
                {code, "Enter recovery code on another device"}};
        for (String[] c : cases) {
            Button button = submit(dialog, R.id.recovery_fragment_container, c[0]);
            assertEquals(c[1], toast());
            assertUsable(button);
        }
        setDeviceId("device-2");
        // With another device id the same code is accepted.
        submit(dialog, R.id.recovery_fragment_container, code);
        assertEquals("User Data Fetched", toast());
        dialog.dismiss();
        dialog = open(lobby);
        Button button = submit(dialog, R.id.recovery_fragment_container, code);
        // A code that was already used is refused, even from the second device.
        assertEquals("Recovery has already been completed", toast());
        assertUsable(button);
    }

    @Test
    public void otherRequestsReachTheServerAndHandOnItsAnswers() throws Exception {
        UserProfile.setUserName("Lucky");
        UserProfile.setAllTimeScore(400);
        Activity lobby = launchLobby();
        // Each request's text answer reaches responseReceived(String) and is checked here.
        assertTrue(ask(lobby, h -> h.fetchLeaderboardData("false", "lbcredits", "alltime")).contains("{\"username\":\"Lucky\",\"score\":\"400\"}"));
        assertTrue(ask(lobby, h -> h.fetchUserDetailOnLaunch()).contains("\"user\":\"Lucky\""));
        assertEquals(OK, ask(lobby, h -> h.submitSeasonalGameScores()));
        assertTrue(ask(lobby, h -> h.fetchSeasonalLeaderboardData(false)).contains("{\"userName\":\"Lucky\",\"spinsCount\":\"0\"}"));
        assertEquals(OK, ask(lobby, h -> h.updateIngameMessagesStatus("1,2")));
        assertEquals(OK, ask(lobby, h -> h.fetchEmporiumVersion()));
        assertEquals(OK, ask(lobby, h -> h.fetchEmporiumData()));
        assertTrue(new JSONObject(ask(lobby, h -> h.fetchServerTime())).has("milliseconds"));
        assertEquals(OK, ask(lobby, h -> h.storeUserPurchase("gold")));
        assertEquals("{\"myCollection\":\"gold\"}", ask(lobby, h -> h.fetchUserPurchase()));
        assertEquals(OK, ask(lobby, h -> h.fetchPretioOfferWall("sub2")));
        // Receipt verification answers "Failure" for these values.
        assertEquals("Failure", ask(lobby, h -> h.verifyReceiptFromAmazonRVS("receipt-1", "user-1")));
        assertEquals(OK, ask(lobby, h -> h.resetAchievement("achievement-1")));
    }

    private static Activity launchLobby() {
        return Robolectric.buildActivity(MainLobbyActivity.class).setup().get();
    }

    /** Opens Sync & Recovery with the lobby's button. */
    private static SyncAndRecoveryDialogFragment open(Activity lobby) {
        lobby.findViewById(R.id.lobby_sync_and_recovery_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found by the tag it was added under.
        return (SyncAndRecoveryDialogFragment) lobby.getFragmentManager().findFragmentByTag("SyncAndRecovery");
    }

    /** Types into the sync or the recovery part and presses its button. */
    private static Button submit(SyncAndRecoveryDialogFragment dialog, int part, String text) {
        // Both parts use the same child ids, so the lookup first narrows to the chosen part.
        View view = dialog.getView().findViewById(part);
        ((EditText) view.findViewById(R.id.request_recovery_edit_text)).setText(text);
        Button button = (Button) view.findViewById(R.id.request_recovery_ok_button);
        // Clears earlier toasts so toast() waits for the one caused by this press.
        ShadowToast.reset();
        button.performClick();
        return button;
    }

    /** Syncs from the lobby and returns the recovery code the stand-in mailed. */
    private String sync(Activity lobby) throws Exception {
        SyncAndRecoveryDialogFragment dialog = open(lobby);
        submit(dialog, R.id.sync_fragment_container, EMAIL);
        assertEquals("Email sent", toast());
        assertEquals("SYNC COMPLETED", title(dialog));
        dialog.dismiss();
        return server.recoveryCodeFor(EMAIL);
    }

    private static String toast() throws Exception {
        // Blocks until some toast is shown, since the answer arrives asynchronously.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String title(SyncAndRecoveryDialogFragment dialog) {
        // Runs the posted title update before reading the title.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) dialog.getView().findViewById(R.id.sync_and_recovery_completed_title)).getText().toString();
    }

    private static void assertUsable(Button button) {
        assertTrue(button.hasOnClickListeners());
        // Full opacity with zero tolerance. A dimmed button fails here.
        assertEquals(1f, button.getAlpha(), 0f);
    }

    /** Sends one request and returns the text its interface is handed. */
    private static String ask(Activity lobby, Consumer<NetworkManagerHelper> request) throws Exception {
        // Filled by the callback, and polled by waitFor until it holds an answer.
        final List<String> answers = new ArrayList<String>();
        request.accept(new NetworkManagerHelper(new HttpRequestResponseInterface() {
            public void requestInProgress(String tag) {
            }

            public void responseReceived(JSONObject response) {
            }

            public void responseReceived(String response) {
                answers.add(response);
            }

            public void imageResponseReceived(Bitmap bitmap) {
            }

            public void imageResponseReceived(Bitmap bitmap, String url) {
            }

            public void handleNetworkError(VolleyError error) {
                // Errors are recorded as text too, so the wait ends and the failed assertion shows
                // the error.
                answers.add("error " + error);
            }
        }, lobby));
        waitFor(() -> !answers.isEmpty());
        // Only the first answer is returned; any later ones are ignored.
        return answers.get(0);
    }
}
