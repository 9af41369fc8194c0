package com.zenrarel.SlotMachine.machine;

import com.zenrarel.SlotMachine.BaseActivity;
import com.zenrarel.SlotMachine.lobby.mainlobby.MainLobbyActivity;
import com.zenrarel.SlotMachine.util.network.NetworkManagerHelper;

/**
 * The slot machine screen. The machine itself is not among these sources; this activity holds
 * what the dialogs call on it.
 */
public class SlotsActivity extends BaseActivity {

    /**
     * Uses the main lobby's ServerTimeResponse, so the result is handled the same way as in the
     * lobby.
     */
    public void getServerTime() {
        new NetworkManagerHelper(new MainLobbyActivity.ServerTimeResponse(), this).fetchServerTime();
    }
}
