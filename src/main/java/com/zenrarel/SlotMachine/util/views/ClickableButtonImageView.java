/*
 * Image view used as a button. It tints its drawable while pressed, clears the tint on release or
 * cancel, and fires the click listener on release.
 */
package com.zenrarel.SlotMachine.util.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ClickableButtonImageView extends AppCompatImageView {
	private View v;
	private Rect rect;
	public ClickableButtonImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		  rect = new Rect(getLeft(), getTop(), getRight(), getBottom());
		  switch (event.getAction()) {
		  case MotionEvent.ACTION_DOWN:
		   // SRC_ATOP draws the filter colour only over the drawable's existing pixels, so
		   // transparent areas stay untouched.
		   getDrawable().setColorFilter(0x88000000, PorterDuff.Mode.SRC_ATOP);
		   invalidate();
		   break;
		  case MotionEvent.ACTION_UP:
			  getDrawable().clearColorFilter();
		   invalidate();
		   // The click fires on every ACTION_UP, including one where the finger slid off the view
		   // before lifting.
		   callOnClick();
		   break;
		  case MotionEvent.ACTION_CANCEL:
		  {
			  getDrawable().clearColorFilter();
		   invalidate();
		   break;
		  }
		  }
		  // Consuming every event is what keeps the later UP and CANCEL events coming to this
		  // view.
		  return true;
	}
	
	
	
}
