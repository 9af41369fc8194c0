/*
 * A single, eagerly created instance reached through getInstance that holds one reference for each
 * of fourteen lobby, slots and mini-game callback interfaces. A component registers itself through
 * a setter, and other code fetches it through the matching getter to call across screens. Each
 * getter returns null until its setter first gets a non-null value. After that, a reference can
 * only be replaced by another non-null one, so it stays for as long as this static instance lives.
 */
package com.zenrarel.SlotMachine.lobby.mainlobby;

import com.zenrarel.SlotMachine.lobby.sublobby.GetMiniGameAndVideoPokerDataInterface;
import com.zenrarel.SlotMachine.lobby.sublobby.GetSlotsDataInterface;
import com.zenrarel.SlotMachine.lobby.sublobby.SubLobbyDisplayedInterface;
import com.zenrarel.SlotMachine.lobby.sublobby.UpdateSubLobbyInterface;
import com.zenrarel.SlotMachine.machine.SlotsActivityInterface;
import com.zenrarel.SlotMachine.machine.SlotsThemeChangeInterface;
import com.zenrarel.SlotMachine.machine.slots.GetSlotsItemInterface;
import com.zenrarel.SlotMachine.minigames.minigamemanager.EndMiniGamepopupInterface;
import com.zenrarel.SlotMachine.minigames.minigamemanager.MainActivityAndMiniGamesInterface;
import com.zenrarel.SlotMachine.minigames.minigamemanager.UpdateFreeMiniGameFragmentTextInterface;

public class MainActivityInterfaceAdapter {


    /**
     * Shared holder for the lobby's callback interfaces; setters ignore null.
     */

    private static MainActivityInterfaceAdapter mainActivityInterfaceAdapter = new MainActivityInterfaceAdapter();
    /**
     * Each field starts as null and changes only through its own setter.
     */
    private GetMiniGameInfoHashMapInterface getMiniGameInfoHashMapInterface;
    private GetMiniGameAndVideoPokerDataInterface getMiniGameAndVideoPokerDataInterface;
    private GetSlotsDataInterface getSlotsDataInterface;
    private EndMiniGamepopupInterface endMiniGamepopupInterface;
    private OpenInboxInterface openInboxInterface;
    private MainActivityAndMiniGamesInterface mainActivityAndMiniGamesInterface;
    private SlotsActivityInterface slotsActivityInterface;
    private UpdateSubLobbyInterface updateSubLobbyInterface;
    private SubLobbyDisplayedInterface subLobbyDisplayedInterface;
    private SlotsThemeChangeInterface slotsThemeChangeInterface;
    private GetServerTimeInterface getServerTimeInterface;
    private GetSlotsItemInterface getSlotsItemInterface;
    private UpdateFreeMiniGameFragmentTextInterface updateFreeMiniGameFragmentTextInterface;
    private MainLobbyActivityInterface mainLobbyActivityInterface;

    /**
     * Every caller gets the same object, built when the class is initialised, so a registration
     * made anywhere is seen everywhere.
     */
    public static MainActivityInterfaceAdapter getInstance() {
        return mainActivityInterfaceAdapter;
    }

    /**
     * Returns null if nothing has registered yet, so callers must allow for that.
     */
    public GetMiniGameInfoHashMapInterface getGetMiniGameInfoHashMapInterface() {
        return getMiniGameInfoHashMapInterface;
    }

    public void setGetMiniGameInfoHashMapInterface(GetMiniGameInfoHashMapInterface getMiniGameInfoHashMapInterface) {
        // Passing null leaves the earlier value in place; for example, set(A) followed by
        // set(null) still makes the getter return A.
        if (getMiniGameInfoHashMapInterface != null) {
            this.getMiniGameInfoHashMapInterface = getMiniGameInfoHashMapInterface;
        }
    }

    public GetSlotsDataInterface getGetSlotsDataInterface() {
        return getSlotsDataInterface;

    }

    public void setGetSlotsDataInterface(GetSlotsDataInterface getSlotsDataInterface) {
        // Written as null != x, but it works the same way as the other null checks: a null
        // argument is ignored.
        if (null != getSlotsDataInterface) {
            this.getSlotsDataInterface = getSlotsDataInterface;
        }
    }

    public GetMiniGameAndVideoPokerDataInterface getGetMiniGameAndVideoPokerDataInterface() {
        return getMiniGameAndVideoPokerDataInterface;
    }

    public void setGetMiniGameAndVideoPokerDataInterface(GetMiniGameAndVideoPokerDataInterface getMiniGameAndVideoPokerDataInterface) {
        if (null != getMiniGameAndVideoPokerDataInterface) {
            this.getMiniGameAndVideoPokerDataInterface = getMiniGameAndVideoPokerDataInterface;
        }
    }

    public EndMiniGamepopupInterface getEndMiniGamepopupInterface() {
        return endMiniGamepopupInterface;
    }

    /**
     * The same rule applies here: a later non-null call overwrites this reference, and a null call
     * does nothing.
     */
    public void setEndMiniGamepopupInterface(EndMiniGamepopupInterface endMiniGamepopupInterface) {
        if (endMiniGamepopupInterface != null) {
            this.endMiniGamepopupInterface = endMiniGamepopupInterface;
        }
    }

    public OpenInboxInterface getOpenInboxInterface() {
        return openInboxInterface;
    }

    public void setOpenInboxInterface(OpenInboxInterface openInboxInterface) {
        if (openInboxInterface != null) {
            this.openInboxInterface = openInboxInterface;
        }
    }

    public MainActivityAndMiniGamesInterface getMainActivityAndMiniGamesInterface() {
        return mainActivityAndMiniGamesInterface;
    }

    public void setMainActivityAndMiniGamesInterface(MainActivityAndMiniGamesInterface mainActivityAndMiniGamesInterface) {
        if (mainActivityAndMiniGamesInterface != null) {
            this.mainActivityAndMiniGamesInterface = mainActivityAndMiniGamesInterface;
        }
    }

    public SlotsActivityInterface getSlotsActivityInterface() {
        return slotsActivityInterface;
    }

    /**
     * The slots callback keeps pointing at whatever object registered it last, even after that
     * object is gone, until another non-null one is set.
     */
    public void setSlotsActivityInterface(SlotsActivityInterface slotsActivityInterface) {
        if (slotsActivityInterface != null) {
            this.slotsActivityInterface = slotsActivityInterface;
        }
    }

    public UpdateSubLobbyInterface getUpdateSubLobbyInterface() {
        return updateSubLobbyInterface;
    }

    /**
     * A null argument cannot clear this reference, so the only way to change it is to pass a
     * replacement.
     */
    public void setUpdateSubLobbyInterface(UpdateSubLobbyInterface updateSubLobbyInterface) {
        if (updateSubLobbyInterface != null) {
            this.updateSubLobbyInterface = updateSubLobbyInterface;
        }
    }

    public SubLobbyDisplayedInterface getSubLobbyDisplayedInterface() {
        return subLobbyDisplayedInterface;
    }

    public void setSubLobbyDisplayedInterface(SubLobbyDisplayedInterface subLobbyDisplayedInterface) {
        if (subLobbyDisplayedInterface != null) {
            this.subLobbyDisplayedInterface = subLobbyDisplayedInterface;
        }
    }

    public SlotsThemeChangeInterface getSlotsThemeChangeInterface() {
        return slotsThemeChangeInterface;
    }

    public void setSlotsThemeChangeInterface(SlotsThemeChangeInterface slotsThemeChangeInterface) {
        if (slotsThemeChangeInterface != null) {
            this.slotsThemeChangeInterface = slotsThemeChangeInterface;
        }
    }

    public GetServerTimeInterface getGetServerTimeInterface() {
        return getServerTimeInterface;
    }

    /**
     * Getters of the server time callback see null only before the first non-null registration.
     */
    public void setGetServerTimeInterface(GetServerTimeInterface getServerTimeInterface) {
        if (getServerTimeInterface != null) {
            this.getServerTimeInterface = getServerTimeInterface;
        }
    }

    public GetSlotsItemInterface getGetSlotsItemInterface() {
        return getSlotsItemInterface;
    }

    public void setGetSlotsItemInterface(GetSlotsItemInterface getSlotsItemInterface) {
        if (getSlotsItemInterface != null) {
            this.getSlotsItemInterface = getSlotsItemInterface;
        }
    }

    public UpdateFreeMiniGameFragmentTextInterface getUpdateFreeMiniGameFragmentTextInterface() {
        return updateFreeMiniGameFragmentTextInterface;
    }

    /**
     * Like the other setters, this one overwrites only when the argument is non-null.
     */
    public void setUpdateFreeMiniGameFragmentTextInterface(UpdateFreeMiniGameFragmentTextInterface updateFreeMiniGameFragmentTextInterface) {
        if (updateFreeMiniGameFragmentTextInterface != null) {
            this.updateFreeMiniGameFragmentTextInterface = updateFreeMiniGameFragmentTextInterface;
        }
    }

    public MainLobbyActivityInterface getMainLobbyActivityInterface() {
        return mainLobbyActivityInterface;
    }

    /**
     * The last of the fourteen pairs, following the same null-ignoring pattern as all the ones
     * above.
     */
    public void setMainLobbyActivityInterface(MainLobbyActivityInterface mainLobbyActivityInterface) {
        if (mainLobbyActivityInterface != null) {
            this.mainLobbyActivityInterface = mainLobbyActivityInterface;
        }
    }
}
