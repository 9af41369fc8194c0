package com.zenrarel.SlotMachine.dialogmanager.ingamemessaging;

import java.util.HashMap;

/**
 * Called by the list adapter after the message is marked read and the rows are refreshed.
 */
public interface InGameMessageItemClickedInterface {
    /** An unread message was opened; messageData holds what it carries (e.g. "chipsToBeAdded"). */
    void inGameMessageItemClicked(Message message, HashMap messageData);
}
