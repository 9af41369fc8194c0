package com.zenrarel.SlotMachine.minigames.luckypotofgold;

/** One payout of Lucky Pot of Gold: an amount and what it is paid in. */
public class LPOGDataItem {
    /**
     * Which currency a payout is credited in.
     */
    public enum WinningsType {
        CHIPS,
        COINS,
        POT
    }

    /**
     * Both fields are unset until the setters run: the payout is 0 and the type is null.
     */
    private int mPayoutValue;
    private WinningsType mWinningsType;

    public int getmPayoutValue() {
        return mPayoutValue;
    }

    public void setmPayoutValue(int payoutValue) {
        mPayoutValue = payoutValue;
    }

    public WinningsType getmWinningsType() {
        return mWinningsType;
    }

    public void setmWinningsType(WinningsType winningsType) {
        mWinningsType = winningsType;
    }
}
