/*
 * Holds a participant's seven fields, all set once in the constructor and exposed only through
 * getters, so an instance cannot change after it is built. Implementing Serializable lets
 * instances be written and read back with Java serialization.
 */
package com.zenrarel.SlotMachine.minigames.bingo55.helpers;

import java.io.Serializable;

/** A bingo player, user or bot, as the leaderboard and result screens show it. */
public class ParticipantDetails implements Serializable {
    private String mId;
    private String mName;
    private String mUserImageUrl;
    private int mImageDrawable;
    /**
     * The constructor stores this count and mIsWinner as given and never derives one from the
     * other, so a winner's line count is whatever the caller passed.
     */
    private int mLinesCompleted;
    private boolean mIsBot;
    private boolean mIsWinner;

    /**
     * Each parameter maps to the field of the same position, with no checks, so a null id, name or
     * image URL is returned unchanged by its getter.
     */
    public ParticipantDetails(String id, String name, String userImageUrl, int imageDrawable, int linesCompleted, boolean isBot, boolean isWinner) {
        mId = id;
        mName = name;
        mUserImageUrl = userImageUrl;
        mImageDrawable = imageDrawable;
        mLinesCompleted = linesCompleted;
        mIsBot = isBot;
        mIsWinner = isWinner;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getUserImageUrl() {
        return mUserImageUrl;
    }

    public int getImageDrawable() {
        return mImageDrawable;
    }

    public int getLinesCompleted() {
        return mLinesCompleted;
    }

    public boolean isIsBot() {
        return mIsBot;
    }

    public boolean isWinner() {
        return mIsWinner;
    }
}
