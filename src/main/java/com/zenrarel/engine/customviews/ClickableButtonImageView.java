/*
 * Image view that darkens its drawable while pressed and fires its click listener on release.
 * onTouchEvent sets a black tint on ACTION_DOWN, clears it on ACTION_UP or ACTION_CANCEL, and only
 * ACTION_UP calls callOnClick.
 */
package com.zenrarel.engine.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/*
This class is being used to change the color of an already existing imageview (if it's placeholder)
as opposed to replacing it with an image that's already colored.
 */
public class ClickableButtonImageView extends AppCompatImageView {
    private Rect rect;
    private View view;

    public ClickableButtonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rect = new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());


        switch (event.getAction()) {

            case MotionEvent.ACTION_CANCEL:

                this.getDrawable().clearColorFilter();

                invalidate();

                break;

            case MotionEvent.ACTION_UP:

                this.getDrawable().clearColorFilter();

                invalidate();

                // Clicks are raised here because this override never hands events to the base
                // class.
                this.callOnClick();

                break;

            case MotionEvent.ACTION_DOWN:

                // Alpha 136 of 255, about 53% black, drawn only over the drawable's own pixels, so
                // transparent areas stay clear.
                this.getDrawable().setColorFilter(Color.argb(136, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);

                invalidate();
                break;

        }
        // Consuming every event keeps the gesture coming through ACTION_UP; other actions such as
        // ACTION_MOVE change nothing.
        return true;
    }

}
