/*
 * Models one 5x5 bingo sheet holding the numbers 1 to 25 and picks the computer's next number to
 * cross. The sheet is stored twice. positionHashMap maps each cell position 0-24, in row-major
 * order with row = position / 5, to its number. valueHashMap maps each number back to a
 * BingoHelper that holds the position and the crossed flag. setValueAsCrossed updates crossed
 * counts for each row, column and diagonal; these counts drive linesCompleted, linesToScratch and
 * the weights getNextMovePosition uses to rank free cells.
 */
package com.zenrarel.SlotMachine.minigames.bingo55.helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Bingo55 {
    private static final String BOT = "BOT";
    private static final String USER = "USER";
    private int botIcon;

    public String getBotName() {
        return botName;
    }

    public void setBotName(String botName) {
        this.botName = botName;
    }

    private String mId, userType = USER, botName = "";

    public int getBotIcon() {
        return botIcon;
    }

    public void setBotIcon(int botIcon) {
        this.botIcon = botIcon;
    }

    private boolean checkLines;

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }



    /**
     * Counts completed rows, columns and diagonals together, and one crossing can add up to four:
     * the centre cell, position 12, can finish its row, its column and both diagonals.
     */
    private int linesCompleted;


    public int getlinesCompleted() {
        return linesCompleted;
    }

    public void setlinesCompleted(int linesCompleted) {
        this.linesCompleted = linesCompleted;
    }





    /**
     * Field initializers run in source order, so this random sheet exists before valueHashMap is
     * derived from it further down; with the order swapped, getHashMapOfValueAsKey would call
     * entrySet on null.
     */
    private HashMap<Integer, Integer> positionHashMap = prepareRandomBingoSheet();

    public HashMap<Integer, Integer> getPositionHashMap() {
        return positionHashMap;
    }

    /**
     * Rebuilds valueHashMap, so every number gets a new BingoHelper; the line counts,
     * linesCompleted and linesToScratch are left as they are.
     */
    public void setPositionHashMap(HashMap<Integer, Integer> positionHashMap) {
        this.positionHashMap = positionHashMap;
        valueHashMap = getHashMapOfValueAsKey(positionHashMap);
    }

    /**
     * A number with no entry in valueHashMap, such as 0 or 26 on a generated sheet, makes get
     * return null, so the call throws NullPointerException.
     */
    public boolean isNumberHasAlreadySelected(int number) {
        return getValueHashMap().get(number).isSelected();
    }

    public HashMap<Integer, BingoHelper> getValueHashMap() {
        return valueHashMap;
    }

    public void setValueHashMap(HashMap<Integer, BingoHelper> valueHashMap) {
        this.valueHashMap = valueHashMap;
    }

    private HashMap<Integer, BingoHelper> valueHashMap = getHashMapOfValueAsKey(positionHashMap);


    /**
     * Draws without replacement: each of the 25 positions removes a random index from the list
     * 1-25. The first pick is from 25 numbers and the last from one, so no number repeats.
     */
    public HashMap<Integer, Integer> prepareRandomBingoSheet() {
        HashMap<Integer, Integer> toReturnPositionMap = new HashMap<>();
        final List<Integer> numberList = getNumberList();
        Random random = new Random();
        for (int i = 0; i < 25; i++) {
            toReturnPositionMap.put(i, numberList.remove(random.nextInt(numberList.size())));
        }
        return toReturnPositionMap;
    }

    private List<Integer> getNumberList() {
        List<Integer> numberList = new ArrayList<>();
        for (int i = 1; i < 26; i++) {
            numberList.add(i);
        }
        return numberList;
    }


    /**
     * Inverts the sheet, so each number becomes the key of a BingoHelper built from its position.
     */
    private HashMap<Integer, BingoHelper> getHashMapOfValueAsKey(HashMap<Integer, Integer> positionMap) {
        HashMap<Integer, BingoHelper> toReturnValueHashMap = new HashMap<>();
        Set<Map.Entry<Integer, Integer>> entrySet = positionMap.entrySet();
        Iterator<Map.Entry<Integer, Integer>> iterator = entrySet.iterator();

        while (iterator.hasNext()) {
            Map.Entry<Integer, Integer> next = iterator.next();
            toReturnValueHashMap.put(next.getValue(), new BingoHelper(next.getKey()));
        }

        return toReturnValueHashMap;
    }

    public boolean haveYouWon() {
        return (linesCompleted >= 5);
    }

    // crossed-cell counts per line; a completed line is set to Integer.MIN_VALUE
    private int allRowsNumberFilledCount[] = new int[5];
    private int allColumnsNumberFilledCount[] = new int[5];
    /**
     * Index 0 is the diagonal where row equals column; index 1 is the one where row + column is 4.
     */
    private int allDiagonalsNumberFilledCount[] = new int[2];


    /**
     * Crossing a number that is already crossed does nothing, so repeated calls neither
     * double-count nor reset linesToScratch. The diagonal update runs first and resets entries 2
     * and 3; updateLinesCompleted then resets entries 0 and 1, so all four describe only this
     * move. Example: position 13 is row 2, column 3, and 2 + 3 = 5 puts it on neither diagonal.
     */
    public void setValueAsCrossed(int val) {
        if (!valueHashMap.get(val).isSelected()) {
            int[] rowColumnNumberOfPosition = Util.getRowColumnNumberOfPosition(valueHashMap.get(val).getPosition());
            allRowsNumberFilledCount[rowColumnNumberOfPosition[0]]++;
            allColumnsNumberFilledCount[rowColumnNumberOfPosition[1]]++;
            updateDiagonalsCount(rowColumnNumberOfPosition[0], rowColumnNumberOfPosition[1]);
            valueHashMap.get(val).setSelected(true);
            updateLinesCompleted(rowColumnNumberOfPosition[0], rowColumnNumberOfPosition[1]);
        }
    }

    /*
    0 - completed row index
    1 - completed column index
    2 - first diagonal completed
    3 - second diagonal completed
    -1 when nothing was completed by the last move
     */
    private int[] linesToScratch = new int[4];

    public int[] getLinesToScratch() {
        return linesToScratch;
    }

    /**
     * Storing Integer.MIN_VALUE in a finished line's count keeps the == 5 test from firing for it
     * again, so each line adds to linesCompleted once.
     */
    private void updateLinesCompleted(int row, int col) {
        linesToScratch[0] = -1;
        linesToScratch[1] = -1;
        if (allRowsNumberFilledCount[row] == 5) {
            allRowsNumberFilledCount[row] = Integer.MIN_VALUE;
            linesCompleted++;
            linesToScratch[0] = row;
        }
        if (allColumnsNumberFilledCount[col] == 5) {
            allColumnsNumberFilledCount[col] = Integer.MIN_VALUE;
            linesCompleted++;
            linesToScratch[1] = col;
        }
    }

    /**
     * Position 12 passes both tests and can finish both diagonals in one call; completion is
     * stored as 1, not an index, because each slot belongs to one diagonal.
     */
    private void updateDiagonalsCount(int row, int col) {
        linesToScratch[2] = -1;
        linesToScratch[3] = -1;
        if (row == col) {
            allDiagonalsNumberFilledCount[0]++;
            if (allDiagonalsNumberFilledCount[0] == 5) {
                allDiagonalsNumberFilledCount[0] = Integer.MIN_VALUE;
                linesCompleted++;
                linesToScratch[2] = 1;
            }
        }
        if (row + col == 4) {//for 5*5 matrix it is always 4
            allDiagonalsNumberFilledCount[1]++;
            if (allDiagonalsNumberFilledCount[1] == 5) {
                allDiagonalsNumberFilledCount[1] = Integer.MIN_VALUE;
                linesCompleted++;
                linesToScratch[3] = 1;
            }
        }

    }

    /**
     * Scans positions in order and keeps the first cell with a strictly higher weight, so ties go
     * to the lowest position. A free cell weighs at least 2, since its row and column each add 1
     * plus their crossed count, so -1 comes back when every cell is crossed.
     */
    public int getNextMovePosition() {

        int mCurrentIndex = -1;
        int maxWeightage = 0, mCurrentWeightage = 0;

        for (int i = 0; i < 25; i++) {

            if (!valueHashMap.get(positionHashMap.get(i)).isSelected()) {
                mCurrentWeightage = getWeight(i);
                if (mCurrentWeightage > maxWeightage) {
                    maxWeightage = mCurrentWeightage;
                    mCurrentIndex = i;
                }
            }
        }
        return mCurrentIndex;
    }


    // weight grows with the crossed cells on the lines through the position;
    // with checkLines a line one cell short of completion gets a bonus
    private int getWeight(int i) {

        // A diagonal through the cell adds a flat 1, or 9 when checkLines is on and it already has
        // 4 crossed. The row and column each add 1 plus their crossed count, or 9 in the same
        // bonus case. Example with checkLines on, position 12: first diagonal at 4 gives 9, second
        // at 0 gives 1, column at 1 gives 2 and row at 4 gives 9, for a total of 21.
        int toReturnWeight = 0;
        int[] rowColumnNumberOfPosition = Util.getRowColumnNumberOfPosition(i);
        if (getIndexOfFirstDiagonalWeight(rowColumnNumberOfPosition[0], rowColumnNumberOfPosition[1]) != -1) {
            if ((allDiagonalsNumberFilledCount[0] + 1) == 5 && checkLines)
                toReturnWeight += 4 + 1 + allDiagonalsNumberFilledCount[0];
            else toReturnWeight += 1;
        }
        if (getIndexOfSecondDiagonalWeight(rowColumnNumberOfPosition[0], rowColumnNumberOfPosition[1]) != -1) {
            toReturnWeight++;
            if ((allDiagonalsNumberFilledCount[1] + 1) == 5 && checkLines)
                toReturnWeight += 4 + allDiagonalsNumberFilledCount[1];
        }
        if ((allColumnsNumberFilledCount[rowColumnNumberOfPosition[1]] + 1) == 5 && checkLines)
            toReturnWeight += 4 + allColumnsNumberFilledCount[rowColumnNumberOfPosition[1]] + 1;
        else
            toReturnWeight += 1 + allColumnsNumberFilledCount[rowColumnNumberOfPosition[1]];

        if ((allRowsNumberFilledCount[rowColumnNumberOfPosition[0]] + 1) == 5 && checkLines)
            toReturnWeight += 4 + allRowsNumberFilledCount[rowColumnNumberOfPosition[0]] + 1;
        else
            toReturnWeight += 1 + allRowsNumberFilledCount[rowColumnNumberOfPosition[0]];

        return toReturnWeight;
    }

    private int getIndexOfDiagonalWeight(int row, int col) {

        if (row == col) {
            return 0;
        } else if ((row + col) == 4) {
            return 1;
        }
        return -1;
    }

    /**
     * Returns 0 on the row-equals-column diagonal and -1 elsewhere; the caller only tests against
     * -1, as it does for the second-diagonal check below.
     */
    private int getIndexOfFirstDiagonalWeight(int row, int col) {

        if (row == col) {
            return 0;
        }
        return -1;
    }

    private int getIndexOfSecondDiagonalWeight(int row, int col) {

        if ((row + col) == 4) {
            return 1;
        }
        return -1;
    }

    /**
     * Off by default; when on, getWeight adds its near-completion bonus, which lifts cells that
     * would finish a line.
     */
    public void setCheckLines(boolean checkLines) {
        this.checkLines = checkLines;
    }

    public boolean isCheckLines() {
        return checkLines;
    }

    /**
     * The sheet and the reverse map already come from the field initializers; linesToScratch
     * becomes a fresh array of zeros, and getLinesToScratch returns it until the first crossing.
     */
    public Bingo55(String mId) {
        this.mId = mId;
        linesToScratch = new int[4];
    }

    public Bingo55() {
        this.mId = "";
        linesToScratch = new int[4];
    }


    /**
     * Under a header line holding BOT, prints the number at position 5 * i + j for row i and
     * column j, each followed by a space, with a newline after every fifth value.
     */
    public String getFormattedBotSheet() {
        StringBuilder toRet = new StringBuilder();
        Integer val;
        toRet.append(" " + BOT + " \n");
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                val = positionHashMap.get((5 * i) + j);
                toRet.append(String.valueOf(val) + " ");
            }
            toRet.append("\n");
        }
        return toRet.toString();
    }
}
