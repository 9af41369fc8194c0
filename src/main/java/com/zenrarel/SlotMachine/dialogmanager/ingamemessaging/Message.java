package com.zenrarel.SlotMachine.dialogmanager.ingamemessaging;

import com.zenrarel.SlotMachine.dialogmanager.ingamemessaging.InGameMessagingDataItemTypeSingleton.ListOfInGameMessages;

/**
 * One row of the messages list. The tag is the message's index among the stored messages; a read
 * message is disabled.
 */
public class Message {
    /**
     * Set only in the constructor; a row's read state changes only when the rows are built again.
     */
    private ListOfInGameMessages mMessageType;
    private String mKey;
    private String mMessageText;
    private int mTag;
    private boolean mIsDisabled;

    public Message(ListOfInGameMessages messageType, String key, String messageText, int tag, boolean isDisabled) {
        mMessageType = messageType;
        mKey = key;
        mMessageText = messageText;
        mTag = tag;
        mIsDisabled = isDisabled;
    }

    public ListOfInGameMessages getmMessageType() {
        return mMessageType;
    }

    public String getmMessageText() {
        return mMessageText;
    }

    public int getmTag() {
        return mTag;
    }

    public boolean ismIsDisabled() {
        return mIsDisabled;
    }
}
