package com.zenrarel.SlotMachine.minigames.bingo55.helpers;

/** A number's cell on a bingo sheet: its position 0..24 and whether it is crossed. */
public class BingoHelper {
    private int mPosition;
    private boolean mSelected;

    /**
     * The position is fixed once the cell is made. A new cell starts uncrossed, because a boolean
     * field defaults to false.
     */
    public BingoHelper(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
