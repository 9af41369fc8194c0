package com.zenrarel.engine.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrarel.engine.R;

/**
 * Text view of the game. Subclasses that read their own attributes call initViews, which also
 * sets the game font.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initViews(Context context, AttributeSet attrs) {
        // The file name comes from the Bigtop string. If it held "X", this would load
        // "fonts/X.ttf". createFromAsset throws when that asset is missing, and each call builds a
        // new Typeface.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.Bigtop) + ".ttf"));
    }
}
