// Stand-in for PhotoView's PhotoViewAttacher: pinch, double-tap and drag zoom of an ImageView through its image Matrix.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    private static final float MAX_SCALE = 3f, DOUBLE_TAP_SCALE = 2f;

    private ImageView imageView;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private final Matrix baseMatrix = new Matrix(), suppMatrix = new Matrix(), drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private Drawable lastDrawable;
    private int lastWidth, lastHeight;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Pinch is clamped at once to 1x–3x (at 2.5x a 1.5 factor becomes 1.2), whereas
                // the library lets a pinch go below the minimum and animates back on release.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles between 2x and 1x with no animation, whereas the library
                // steps, animated, through 1.75x and 3x before returning to 1x.
                if (getScale() < DOUBLE_TAP_SCALE) {
                    float factor = DOUBLE_TAP_SCALE / getScale();
                    suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                } else {
                    suppMatrix.reset();
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                suppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }
        });
        update();
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        update();
    }

    public void cleanup() {
        if (imageView == null) {
            return;
        }
        imageView.setOnTouchListener(null);
        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        imageView = null;
    }

    @Override
    public void onGlobalLayout() {
        if (imageView != null && (imageView.getDrawable() != lastDrawable
                || imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight)) {
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed in, drags move the picture rather than a surrounding pager.
        if (v.getParent() != null) {
            // Unlike the library, the parent never gets the drag while zoomed, even when the
            // picture's edge is reached.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
        }
        return true;
    }

    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Fits the drawable into the view as the scale type says and drops any zoom. */
    void update() {
        if (imageView == null) {
            return;
        }
        Drawable d = imageView.getDrawable();
        lastDrawable = d;
        lastWidth = imageView.getWidth();
        lastHeight = imageView.getHeight();
        baseMatrix.reset();
        suppMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && lastWidth > 0 && lastHeight > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, lastWidth, lastHeight);
            if (scaleType == ScaleType.CENTER_INSIDE && src.width() <= dst.width() && src.height() <= dst.height()) {
                baseMatrix.setTranslate((dst.width() - src.width()) / 2, (dst.height() - src.height()) / 2);
            } else {
                // Every scale type except a CENTER_INSIDE picture that already fits falls back to
                // fit-centre here, whereas the library handles each type and rejects MATRIX.
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            }
        }
        apply();
    }

    /** Keeps the picture over the view (centred where it is smaller) and shows it. */
    private void apply() {
        if (imageView == null) {
            return;
        }
        Drawable d = imageView.getDrawable();
        if (d != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(r);
            suppMatrix.postTranslate(shift(r.left, r.right, imageView.getWidth()), shift(r.top, r.bottom, imageView.getHeight()));
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
