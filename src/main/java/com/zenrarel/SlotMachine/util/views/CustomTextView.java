/*
 * Passes each of the three standard view constructors straight to the engine's CustomTextView;
 * none calls initViews, so the game font is set only if a caller does.
 */
package com.zenrarel.SlotMachine.util.views;

import android.content.Context;
import android.util.AttributeSet;

/** The app's name for the engine's text view. */
public class CustomTextView extends com.zenrarel.engine.customviews.CustomTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
