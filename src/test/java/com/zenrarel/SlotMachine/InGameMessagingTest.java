package com.zenrarel.SlotMachine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrarel.SlotMachine.dialogmanager.DialogManager;
import com.zenrarel.SlotMachine.dialogmanager.ingamemessaging.InGameMessagingDataManagerSingleton;
import com.zenrarel.SlotMachine.lobby.mainlobby.MainLobbyActivity;
import com.zenrarel.SlotMachine.util.LoadingScreenActivity;
import com.zenrarel.SlotMachine.util.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InGameMessagingTest extends AppTestSupport {

    /**
     * Builds one message as JSON text by plain concatenation: extra must start with a comma, and
     * no text may contain quotes or backslashes.
     */
    private static String message(String type, String text, String sent, String extra) {
        return "{\"messageType\":\"" + type + "\",\"messageString\":\"" + text + "\",\"messageSentTimeStamp\":\"" + sent + "\"" + extra + "}";
    }

    /** Taps the lobby's Messages button and waits until the fetched messages are listed. */
    private ListView openMessages(Activity lobby) throws Exception {
        lobby.findViewById(R.id.lobby_messages_button).performClick();
        // Lets the click's posted work run so the dialog exists; its list gets an adapter only
        // once the fetch answer arrives.
        idleFor(50);
        final ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.messages_list_view);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The texts of the list's rows, as laid out. */
    private static String[] rowTexts(ListView list) {
        // A ListView makes child rows only when laid out, and only as many as fit, so the tall 800
        // by 4000 box lets every row become a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 4000);
        String[] texts = new String[list.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString();
        }
        return texts;
    }

    private static JSONArray stored() throws Exception {
        return new JSONObject(UserProfile.getInGameMessagingJSON()).getJSONArray("allMessages");
    }

    private static int unread(Context context) {
        return InGameMessagingDataManagerSingleton.getInstance(context).getmNumberOfUnreadMessages();
    }

    @Test
    public void messagesButtonListsFetchedMessagesNewestFirst() throws Exception {
        server.addMessage(message("tips", "oldest", "2024-01-01 10:00:00", ""));
        server.addMessage(message("tips", "middle", "2024-01-02 10:00:00", ""));
        server.addMessage(message("tips", "newest", "2024-01-03 10:00:00", ""));
        Activity lobby = Robolectric.buildActivity(MainLobbyActivity.class).setup().get();

        ListView list = openMessages(lobby);
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals("[newest, middle, oldest]", Arrays.toString(rowTexts(list)));
        // Opening the list marks nothing read, and the open dialog counts once until its close
        // button ends it.
        assertEquals(3, unread(lobby));
        assertEquals(1, DialogManager.getInstance().getmNumberOfDialogsOpened());
        dialog.findViewById(R.id.in_game_messaging_close_button_imageview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, DialogManager.getInstance().getmNumberOfDialogsOpened());
    }

    @Test
    public void firstOpeningSeedsTheLastMessageTimeOnTheTwentyFourHourClock() throws Exception {
        MainLobbyActivity lobby = Robolectric.buildActivity(MainLobbyActivity.class).setup().get();
        // The server-time fetch is finished before the date and time are set below.
        waitFor(lobby::isServerTimeFetched);
        UserProfile.setDateOnServer("2024-01-05");
        // 15:30:00 GMT
        UserProfile.setTimeOnServerInMilliseconds("1704468600000");
        lobby.findViewById(R.id.lobby_messages_button).performClick();
        idleFor(50);
        // The time is formatted on the 24-hour clock, 15:30:00 and not 03:30:00, after the server
        // date.
        assertEquals("2024-01-05 15:30:00", UserProfile.getLastMessageTimestamp());
    }

    @Test
    public void firstLoadIsStoredReversedAndRepeatLoadAppendsOnlyNewMessages() throws Exception {
        server.addMessage(message("tips", "A", "2024-01-01 10:00:00", ""));
        server.addMessage(message("tips", "B", "2024-01-02 10:00:00", ""));
        server.addMessage(message("tips", "C", "2024-01-03 10:00:00", ""));
        Activity lobby = Robolectric.buildActivity(MainLobbyActivity.class).setup().get();
        openMessages(lobby);
        ShadowDialog.getLatestDialog().dismiss();

        // The same text sent at another time is a new message.
        server.addMessage(message("tips", "A", "2024-01-04 10:00:00", ""));
        ListView list = openMessages(lobby);

        // Only the message not already stored is appended, at the end, giving four rows and four
        // stored entries rather than re-adding the first three.
        assertEquals("[C, B, A, A]", Arrays.toString(rowTexts(list)));
        assertEquals(4, stored().length());
        assertEquals("2024-01-04 10:00:00", stored().getJSONObject(3).getString("messageSentTimeStamp"));
        assertEquals(4, unread(lobby));
        ShadowDialog.getLatestDialog().dismiss();

        // With no connection the loading screen closes, the failure toast shows and nothing stored is lost.
        server.stop();
        // Clears earlier started activities so the loop below stops at the loading screen this tap
        // starts.
        shadowOf(lobby).clearNextStartedActivities();
        lobby.findViewById(R.id.lobby_messages_button).performClick();
        // Task by task, so the loading screen is up before the error's delayed close runs.
        while (shadowOf(lobby).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Intent loading = shadowOf(lobby).getNextStartedActivity();
        assertEquals(LoadingScreenActivity.class.getName(), loading.getComponent().getClassName());
        // The loading screen is built from the captured intent so that its finish can be checked.
        Activity loadingScreen = Robolectric.buildActivity(LoadingScreenActivity.class, loading).setup().get();
        waitFor(() -> {
            // Each pass moves the clock 10 ms so the delayed close and the toast get to run.
            idleFor(10);
            return ShadowToast.getTextOfLatestToast() != null;
        });
        assertEquals(lobby.getString(R.string.common_internet_connection_failure_message), ShadowToast.getTextOfLatestToast());
        assertTrue(loadingScreen.isFinishing());
        // The failed fetch leaves the four stored messages untouched.
        assertEquals(4, stored().length());
    }

    @Test
    public void tappingAnUnreadAddMessageCreditsItOnce() throws Exception {
        server.addMessage(message("add", "500 chips for you", "2024-01-01 10:00:00", ",\"chipsToBeAdded\":\"500\""));
        // A blacklist sets the hacker flag and shows no row; it is stored first, so the row's tag is 1.
        server.addMessage(message("hackerTransaction", "blacklisted", "2024-01-02 10:00:00", ",\"hackerStateChangeType\":\"blacklist\""));
        // Starting chips of 1000 make the credit visible as 1500.
        UserProfile.setChips(1000);
        Activity lobby = Robolectric.buildActivity(MainLobbyActivity.class).setup().get();
        ListView list = openMessages(lobby);

        assertEquals("[500 chips for you]", Arrays.toString(rowTexts(list)));
        // The hacker flag is read straight from the UserProfile preferences file.
        assertTrue(lobby.getSharedPreferences("UserProfile", Context.MODE_PRIVATE).getBoolean("isHacker", false));
        assertEquals(1, unread(lobby));

        list.getChildAt(0).performClick();
        assertEquals(1500, UserProfile.getChips());
        assertEquals(0, unread(lobby));
        // Lays the list out again so the row is rebound and shows its read colour.
        rowTexts(list);
        TextView row = (TextView) list.getChildAt(0).findViewById(android.R.id.text1);
        assertEquals(Color.GRAY, row.getCurrentTextColor());
        // A second tap on the same row adds nothing, and the stored entry is marked isDisabled.
        list.getChildAt(0).performClick();
        assertEquals(1500, UserProfile.getChips());
        assertTrue(stored().getJSONObject(1).getBoolean("isDisabled"));
    }
}
