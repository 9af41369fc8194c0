package com.zenrarel.SlotMachine.dialogmanager.ingamemessaging;

import java.util.ArrayList;

/**
 * The adapter drops its own list and shows the one returned.
 */
public interface InGameMessagingListVIewInvalidateInterface {
    /** Returns the messages to show after a change. */
    ArrayList<Message> invalidateInGameMessagingInterface();
}
