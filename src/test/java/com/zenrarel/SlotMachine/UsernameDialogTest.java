/*
 * Drives the lobby's username dialog under Robolectric and checks what a submitted name leads to.
 * A valid name is normalised, stored in UserProfile and shown in the lobby footer. A name breaking
 * a rule gets its own error message and sends no request. A failed connection keeps the old name.
 * A name held by another device comes back with a suggestion. Each test builds a MainLobbyActivity
 * into mLobby, opens the dialog with open(), types and presses submit with submit(), and reads the
 * field and message views back, using waitFor, server and setDeviceId from AppTestSupport for the
 * server side.
 */
package com.zenrarel.SlotMachine;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrarel.SlotMachine.dialogmanager.DialogManager;
import com.zenrarel.SlotMachine.dialogmanager.leaderboard.LeaderBoardDataFetchHelper;
import com.zenrarel.SlotMachine.dialogmanager.username.UsernameDialogManager;
import com.zenrarel.SlotMachine.lobby.mainlobby.MainLobbyActivity;
import com.zenrarel.SlotMachine.util.LoadingScreenActivity;
import com.zenrarel.SlotMachine.util.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UsernameDialogTest extends AppTestSupport {
    /**
     * The lobby of the running test; open() clicks its Username button and the footer text view is
     * read from it, so it must be rebuilt whenever the device id or profile changes.
     */
    private Activity mLobby;

    @Test
    public void acceptedNameIsStoredAndShownInTheFooter() throws Exception {
        mLobby = Robolectric.buildActivity(MainLobbyActivity.class).setup().get();
        final Dialog dialog = open();
        // A fresh profile leaves the field empty, and DialogManager counts this dialog as the only
        // one open until it closes.
        assertEquals("", field(dialog));
        assertEquals(1, DialogManager.getInstance().getmNumberOfDialogsOpened());
        // Leading, trailing and repeated inner spaces are cut at once: "  New   Name " reads "New
        // Name" in the field before the dialog closes.
        submit(dialog, "  New   Name ");
        assertEquals("New Name", field(dialog));
        waitFor(() -> !dialog.isShowing());
        assertEquals("New Name", UserProfile.getUserName());
        assertEquals(Collections.singletonList("0"), UsernameDialogManager.mLastUserName);
        assertEquals("New Name", ((TextView) mLobby.findViewById(R.id.user_name_custom_text_view)).getText().toString());
        assertEquals(0, DialogManager.getInstance().getmNumberOfDialogsOpened());
    }

    @Test
    public void namesAgainstTheRulesAreTurnedDownAndNoConnectionIsTold() throws Exception {
        UserProfile.setUserName("Lucky");
        LeaderBoardDataFetchHelper.lastUsernameOnDevice = "Taken";
        mLobby = Robolectric.buildActivity(MainLobbyActivity.class).setup().get();
        Dialog dialog = open();
        // The field starts with the current profile name.
        assertEquals("Lucky", field(dialog));
        // Each name pairs with the error at the same index: two letters, sixteen letters, a
        // leading digit, a '#', and the name held in lastUsernameOnDevice; error string 3 is not
        // exercised.
        String[] names = {"ab", "abcdefghijklmnop", "1abc", "ab#c", "Taken"};
        int[] errors = {R.string.username_dialog_error_string_1, R.string.username_dialog_error_string_2,
                R.string.username_dialog_error_string_4, R.string.username_dialog_error_string_5,
                R.string.username_dialog_error_string_6};
        for (int i = 0; i < names.length; i++) {
            submit(dialog, names[i]);
            assertEquals(names[i], mLobby.getString(errors[i]), message(dialog));
        }
        // Nothing was sent: a request would have started the loading screen.
        assertNull(shadowOf(mLobby).getNextStartedActivity());
        assertTrue(dialog.isShowing());

        // With the server stopped, a valid name passes the checks and starts the loading screen,
        // built here from that intent so it runs, shows the connection-failure toast and finishes,
        // leaving the old name and the dialog open.
        server.stop();
        submit(dialog, "Lucky Star");
        LoadingScreenActivity loading = Robolectric.buildActivity(LoadingScreenActivity.class,
                shadowOf(mLobby).getNextStartedActivity()).setup().get();
        final String failure = mLobby.getString(R.string.common_internet_connection_failure_message);
        waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(loading.isFinishing());
        assertEquals("Lucky", UserProfile.getUserName());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void nameHeldByAnotherDeviceGetsASuggestionAcceptedOnSecondSubmit() throws Exception {
        // Device-2 claims "Lucky" first, so the server already holds that name when device-1 asks
        // for it below.
        setDeviceId("device-2");
        mLobby = Robolectric.buildActivity(MainLobbyActivity.class).setup().get();
        final Dialog first = open();
        submit(first, "Lucky");
        waitFor(() -> !first.isShowing());

        setDeviceId("device-1");
        UserProfile.setUserName("0");
        mLobby = Robolectric.buildActivity(MainLobbyActivity.class).setup().get();
        final Dialog dialog = open();
        // The taken name is not stored: the dialog shows the offer message and puts "Lucky1" in
        // the field, and pressing submit again with that text unchanged accepts it.
        submit(dialog, "Lucky");
        final String offer = mLobby.getString(R.string.username_dialog_message);
        waitFor(() -> offer.equals(message(dialog)));
        assertEquals("Lucky1", field(dialog));
        assertEquals("0", UserProfile.getUserName());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.submit_button).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("Lucky1", UserProfile.getUserName());
        assertEquals("Lucky1", ((TextView) mLobby.findViewById(R.id.user_name_custom_text_view)).getText().toString());
    }

    /** Opens the dialog with the lobby's Username button. */
    private Dialog open() {
        mLobby.findViewById(R.id.lobby_username_button).performClick();
        // The click must create a dialog; getLatestDialog returns whichever dialog Robolectric saw
        // created last.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Only types and presses; any request it starts must be awaited by the caller.
     */
    private static void submit(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.username_edittext)).setText(name);
        dialog.findViewById(R.id.submit_button).performClick();
    }

    private static String field(Dialog dialog) {
        return ((EditText) dialog.findViewById(R.id.username_edittext)).getText().toString();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.username_message_text_view)).getText().toString();
    }
}
