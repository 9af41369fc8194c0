/*
 * Checks that launching the app's package opens the main lobby in its free edition. The test sets
 * a user name on the shared profile, resolves the package's launch intent and builds the lobby
 * from it through the full lifecycle. It then reads the header, each menu button label and the
 * edition flag, and finally waits until the lobby's startup has replaced the server date held in
 * the profile.
 */
package com.zenrarel.SlotMachine;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.zenrarel.SlotMachine.lobby.mainlobby.MainLobbyActivity;
import com.zenrarel.SlotMachine.util.UserProfile;
import com.zenrarel.SlotMachine.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LobbyLaunchTest extends AppTestSupport {

    @Test
    public void launcherShowsLobbyWithFooterAndMenuInFreeEdition() throws Exception {
        // The name is set before the activity is built because the lobby copies it into the header
        // during setup; the first header check reads it back.
        UserProfile.setUserName("Lucky");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenrarel.SlotMachine");
        // The launch intent must name MainLobbyActivity, which pins the manifest's launcher entry
        // to the lobby.
        assertEquals(MainLobbyActivity.class.getName(), launch.getComponent().getClassName());

        Activity lobby = Robolectric.buildActivity(MainLobbyActivity.class, launch).setup().get();

        assertEquals("Lucky", ((TextView) lobby.findViewById(R.id.user_name_custom_text_view)).getText().toString());
        assertEquals("1", ((TextView) lobby.findViewById(R.id.xp_text_view)).getText().toString());
        // buttons and labels are parallel arrays: the button at index i must read the label at
        // index i, so a new menu entry needs both arrays extended at the same position.
        int[] buttons = {R.id.lobby_info_button, R.id.lobby_stats_button, R.id.lobby_tutorials_button,
                R.id.lobby_username_button, R.id.lobby_messages_button, R.id.lobby_get_online_button,
                R.id.lobby_powerups_button, R.id.lobby_super_jackpot_upgrade_button, R.id.lobby_help_button,
                R.id.lobby_sync_and_recovery_button};
        String[] labels = {"Info", "Stats", "Tutorials", "Username", "Messages", "Get Online", "Power-ups",
                "Super Jackpot Upgrade", "Help", "Sync & Recovery"};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(labels[i], ((Button) lobby.findViewById(buttons[i])).getText().toString());
        }
        // getisPro returning false is what marks the free edition.
        assertFalse(Utils.getisPro(lobby));
        // The start asks the stand-in for the server time and stores it.
        waitFor(() -> !UserProfile.getDateOnServer().equals("1994-03-11"));
    }
}
