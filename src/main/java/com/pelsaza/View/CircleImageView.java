/*
 * Draws the image cropped to fill the view, then clips the drawing to the largest circle that fits
 * inside the padding. The clip is rebuilt on every draw, so size and padding changes take effect
 * at once.
 */
package com.pelsaza.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按中心裁剪后只画在内切圆内
 */
public class CircleImageView extends ImageView {
    private Path path = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle sits in the padded content box. For example, a 100x80 view with 10 px padding
        // on each side gives an 80x60 box, a centre at (50, 40) and a radius of 30.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The path is reused across draws, so it is reset first to keep earlier circles from
        // piling up.
        path.reset();
        path.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // Save and restore limit the clip to the image drawn by super.onDraw.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
