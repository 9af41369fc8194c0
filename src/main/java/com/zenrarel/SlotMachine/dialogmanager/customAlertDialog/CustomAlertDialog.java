/*
 * Inflates one custom layout per instance and fills in its title, icon, message and two buttons
 * through setters that look up views by id. createAlertDialog then wraps that view in a platform
 * AlertDialog.
 */
package com.zenrarel.SlotMachine.dialogmanager.customAlertDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrarel.SlotMachine.R;

/**
 * An alert dialog in the game's own layout. Its buttons are views of that layout, so they can be
 * set before or after createAlertDialog.
 */
public class CustomAlertDialog {
    private Context mContext;
    private View mDialogView;

    public CustomAlertDialog(Context context) {
        mContext = context;
        // With a null parent, the layout is only attached when a dialog is built from it.
        mDialogView = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null, false);
    }

    public void setTitle(String title) {
        ((TextView) mDialogView.findViewById(R.id.custom_alert_dialog_title)).setText(title);
    }

    public void setIcon(Drawable icon) {
        ((ImageView) mDialogView.findViewById(R.id.custom_alert_dialog_icon)).setImageDrawable(icon);
    }

    public void setMessageText(String message) {
        ((TextView) mDialogView.findViewById(R.id.custom_alert_dialog_message)).setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(R.id.custom_alert_dialog_positive_button, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(R.id.custom_alert_dialog_negative_button, text, listener);
    }

    /**
     * Listeners go straight onto the layout's buttons, so unlike AlertDialog's own buttons, a tap
     * does not close the dialog; the listener must dismiss it.
     */
    private void setButton(int id, String text, View.OnClickListener listener) {
        Button button = (Button) mDialogView.findViewById(id);
        button.setText(text);
        button.setOnClickListener(listener);
    }

    public AlertDialog createAlertDialog() {
        // Wraps the view as filled so far; later setter calls still change what the dialog shows,
        // since it displays that same view.
        return new AlertDialog.Builder(mContext).setView(mDialogView).create();
    }
}
