/*
 * A Button subclass that adds no behaviour, with only the constructor that layout inflation uses.
 */
package com.zenrarel.SlotMachine.util.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** Button of the game's dialogs. */
public class CustomButton extends Button {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
