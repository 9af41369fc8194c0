/*
 * A scratch-card view that draws an overlay bitmap stretched to fill the view and erases it along
 * the user's finger strokes with a clearing stroke paint. Touch events build a list of paths: a
 * press starts a new path, a drag extends it and requests a redraw, and a release samples the
 * drawing cache to estimate how much is clear. onDraw redraws the bitmap and every stored path
 * each frame, and wipes the whole canvas once that estimate passes the configured percentage. The
 * overlay bitmap and paints are created only in init, which the two attribute-taking constructors
 * call.
 */
package com.zenrarel.SlotMachine.minigames.Magiccard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.zenrarel.SlotMachine.R;

import java.util.ArrayList;
import java.util.List;

public class ScratchableView extends SurfaceView {

  private Canvas mCanvas;
  private Paint mOverlayPaint;
  private Paint mBitmapPaint;
  private Path mPath;
  private Bitmap  mBitmap;
  private Matrix mMatrix;
  private int mClearPercentage;
  private int mScratchSpeed;
  private float completed = 0;
  private List<Path> mPathList = new ArrayList<>();

  public ScratchableView(Context context) {
    super(context);
  }

  public ScratchableView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public ScratchableView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  /**
   * Initialise all the variables and setup the canvas
   *
   * @param context
   * @param attrs
   */
  public void init(Context context, AttributeSet attrs) {

    // Allow the whole surface view to be magically transparent
    setDrawingCacheEnabled(true);
    setBackgroundColor(Color.parseColor("#00000000"));
    setAlpha(0.99f);

    // Register all our custom XML attributes
    final TypedArray a = context.getTheme().obtainStyledAttributes(
        attrs,
        R.styleable.ScratchableView, 0, 0
                                                                  );
    // Defaults when the XML leaves them out: 25 px stroke width, auto-clear above 25 percent, and
    // a sampling step of 2 px.
    final int lineWidth = a.getInt(R.styleable.ScratchableView_scratchStrokeWidth, 25);
    final int overlayImageResource = a.getResourceId(R.styleable.ScratchableView_scratchTopImage,
        R.drawable.minigame_scratch_card_card
                                                    );
    mClearPercentage = a.getInt(R.styleable.ScratchableView_scratchClearPercentage, 25);
    mScratchSpeed = a.getInt(R.styleable.ScratchableView_scratchSpeed, 2);
    // Every attribute must be read before recycle, because the TypedArray cannot be used
    // afterwards.
    a.recycle();
    mCanvas = new Canvas();

    mOverlayPaint = new Paint();
    mOverlayPaint.setDither(true);
    mOverlayPaint.setStrokeWidth(lineWidth);
    // CLEAR makes each stroke erase pixels to transparent instead of painting a colour; round caps
    // and joins keep the erased trail smooth.
    mOverlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    mOverlayPaint.setStyle(Paint.Style.STROKE);
    mOverlayPaint.setStrokeCap(Paint.Cap.ROUND);
    mOverlayPaint.setStrokeJoin(Paint.Join.ROUND);

    mBitmapPaint = new Paint(Paint.DITHER_FLAG);

    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inMutable = true;
    mBitmap = BitmapFactory.decodeResource(getResources(), overlayImageResource, options);
  }

  @Override
  protected void onDraw(final Canvas canvas) {

    if (canvas == null) {
      return;
    }

    // The Canvas created in init is replaced here by the canvas passed for this frame.
    mCanvas = canvas;

    // X and Y are scaled separately, so the image is stretched rather than kept at its aspect
    // ratio; for example, a 600 px wide view and a 300 px wide bitmap give scaleX 2.0.
    final float scaleX = (float) canvas.getWidth() / mBitmap.getWidth();
    final float scaleY = (float) canvas.getHeight() / mBitmap.getHeight();

    // Scale to match orientation / screen size.
    mMatrix = new Matrix();
    mMatrix.postScale(scaleX, scaleY);
    mCanvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);

    // Once cleared percentage is reached, clear the canvas automatically
    if (completed > mClearPercentage) {
      // The test is strictly greater, so with the default of 25 a reading of exactly 25 does not
      // clear, while 30 does, and the canvas stays wiped on each redraw while completed stays
      // above the threshold.
      mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    // The bitmap itself is never altered, so every stored stroke has to be re-erased on each
    // frame.
    for (Path p : mPathList) {
      mCanvas.drawPath(p, mOverlayPaint);
    }

    super.onDraw(mCanvas);
  }

  @Override
  public boolean onTouchEvent(@NonNull MotionEvent event) {
    // The superclass result is ignored, and returning true keeps the move and up events coming for
    // this gesture.
    super.onTouchEvent(event);

    float x;
    float y;

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Each press starts a separate path, so earlier strokes stay in the list and keep being
        // erased.
        mPath = new Path();
        mPathList.add(mPath);
        x = event.getX();
        y = event.getY();
        mPath.moveTo(x, y);
        break;
      case MotionEvent.ACTION_MOVE:
        x = event.getX();
        y = event.getY();
        mPath.lineTo(x, y);
        postInvalidate();
        break;
      case MotionEvent.ACTION_UP:
        // Coverage is measured only when the finger lifts, not on every move.
        updateScratchPercentage();
        break;
    }
    return true;
  }

  /**
   * Check each pixel drawn at the user touch, if pixel is
   * uncovered
   */
  @SuppressWarnings("ConstantConditions")
  public void updateScratchPercentage() {

    // Without a drawing cache the method returns early and completed keeps its previous value.
    if (getDrawingCache() == null) {
      return;
    }

    final int width = getDrawingCache().getWidth();
    final int height = getDrawingCache().getHeight();

    float pixels = 0f;
    float samples = 0f;

    // Sample pixels in the inner area; a value of 0 means the pixel is clear
    for (int x = width / 3; x < width / 1.35; x += mScratchSpeed) {
      for (int y = height / 10; y < height / 1.45; y += mScratchSpeed) {
        samples++;
        // A pixel value of 0 is fully transparent black, which counts as scratched.
        if (getDrawingCache().getPixel(x, y) == 0) {
          pixels++;
        }
      }
    }

    // The share of the sampled pixels that are clear; with no samples the result is NaN.
    completed = (pixels / samples) * 100;
    // The redraw lets onDraw apply the threshold to the new value.
    postInvalidate();
  }

  /**
   * Resets the measured share to 0, so the automatic wipe stops until the next release measures
   * again.
   */
  public void setCompleted() {
    completed = 0;
  }

  /**
   * Drops all strokes but does not request a redraw and does not reset completed.
   */
  public void clearScratches() {
    mPathList.clear();
  }
}
