/*
 * A TextView that sets a typeface loaded from assets when it is built and can overlay strokes
 * across itself. The strokes are a horizontal line, a vertical line and two diagonals, each drawn
 * in onDraw when its flag is true. Each stroke spans the view's locally visible rectangle and uses
 * the same neon blue paint, 10 pixels wide. The flag setters do not redraw the view, so callers
 * set the flags and then call reDraw.
 */
package com.zenrarel.SlotMachine.minigames.bingo55.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrarel.SlotMachine.R;

public class CustomFontTextView extends TextView {
    String customFont;

    public boolean isHorizontalLine() {
        return horizontalLine;
    }

    public void setHorizontalLine(boolean horizontalLine) {
        this.horizontalLine = horizontalLine;
    }

    public boolean isVerticalLine() {
        return verticalLine;
    }

    public void setVerticalLine(boolean verticalLine) {
        this.verticalLine = verticalLine;
    }

    private boolean horizontalLine, verticalLine;

    public boolean isDiagonal1() {
        return diagonal1;
    }

    public void setDiagonal1(boolean diagonal1) {
        this.diagonal1 = diagonal1;
    }

    public boolean isDiagonal2() {
        return diagonal2;
    }

    public void setDiagonal2(boolean diagonal2) {
        this.diagonal2 = diagonal2;
    }

    private boolean diagonal1,diagonal2;
    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        style(context, attrs);
    }

    /**
     * Loads fonts/<name>.ttf from assets, taking the name from a string resource, and recycles the
     * TypedArray afterwards, as obtainStyledAttributes requires.
     */
    private void style(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        typedArray.getInteger(R.styleable.CustomFontTextView_customFont, 0);

        customFont = getResources().getString(R.string.Bigtop);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + customFont + ".ttf");
        setTypeface(tf);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first so the strokes sit on top of it.
        super.onDraw(canvas);

        if (horizontalLine)
            drawHorizontalLine(canvas);
        if (verticalLine)
            drawVerticalLine(canvas);
        if (diagonal1)
            drawFirstDiagonal(canvas);
        if (diagonal2)
            drawSecondDiagonal(canvas);


    }


    public void drawVerticalLine(Canvas canvas) {
        Rect mRect = new Rect();
        getLocalVisibleRect(mRect);
        // The width is halved with integer division before the conversion to float, so a width of
        // 101 puts the line at x = 50.
        float startX = mRect.width() / 2;
        float startY = mRect.top;
        float stopY = startY + mRect.height();
        canvas.drawLine(startX, startY, startX, stopY, getDefaultPaintObject());
    }

    /**
     * Runs at half the visible height, also rounded down by integer division, from the left edge
     * across the full visible width.
     */
    public void drawHorizontalLine(Canvas canvas) {
        Rect mRect = new Rect();
        getLocalVisibleRect(mRect);
        float startX = mRect.left;
        float startY = mRect.height() / 2;

        float stopX = startX + mRect.width();
        float stopY = startY;
        canvas.drawLine(startX, startY, stopX, stopY, getDefaultPaintObject());
    }

    /**
     * Builds a new Paint on every call, in the neon_blue colour resource with a stroke 10 pixels
     * wide on the canvas.
     */
    private Paint getDefaultPaintObject() {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.neon_blue));
        paint.setStrokeWidth(10);
        return paint;
    }

    /**
     * Runs from the top-left to the bottom-right corner of the visible rectangle.
     */
    public void drawFirstDiagonal(Canvas canvas) {
        Rect rect = new Rect();
        getLocalVisibleRect(rect);
        float startX = rect.left;
        float startY = rect.top;
        canvas.drawLine(startX, startY, startX + rect.width(), startY + rect.height(), getDefaultPaintObject());
    }

    public void drawSecondDiagonal(Canvas canvas) {
        Rect rect = new Rect();
        getLocalVisibleRect(rect);
        // Runs from the visible width at the top back to the left edge at the bottom, which is
        // top-right to bottom-left when the rectangle starts at x = 0.
        float startX = rect.width();
        float startY = rect.top;
        canvas.drawLine(startX, startY, rect.left, startY + rect.height(), getDefaultPaintObject());
    }

    /**
     * invalidate schedules another onDraw, which is how changed flags reach the screen.
     */
    public void reDraw() {
        invalidate();
    }
}
