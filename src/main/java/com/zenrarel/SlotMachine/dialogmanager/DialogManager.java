/*
 * An eagerly created singleton that holds a plain counter of lobby dialogs and builds a stock
 * out-of-coins alert; nothing here shows a dialog.
 */
package com.zenrarel.SlotMachine.dialogmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/** Counts the dialogs open over the lobby and builds the shared out-of-coins dialog. */
public class DialogManager {
    private static DialogManager mInstance = new DialogManager();
    private int mNumberOfDialogsOpened = 0;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return mInstance;
    }

    /**
     * Builds a new dialog on each call; the OK button has no listener, so tapping it only closes
     * the alert.
     */
    public Dialog getOutOfCoinsDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle("OUT OF COINS")
                .setMessage("You do not have enough coins for this purchase.")
                .setPositiveButton("OK", null)
                .create();
    }

    public int getmNumberOfDialogsOpened() {
        return mNumberOfDialogsOpened;
    }

    public void setmNumberOfDialogsOpened(int numberOfDialogsOpened) {
        mNumberOfDialogsOpened = numberOfDialogsOpened;
    }

    /** Counts one open dialog as closed. */
    public void dismissDialog() {
        // The lobby adds one to the count before showing the username or messages dialog; this
        // call takes one away.
        mNumberOfDialogsOpened--;
    }
}
