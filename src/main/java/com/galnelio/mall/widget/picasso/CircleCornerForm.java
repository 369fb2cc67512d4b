/*
 * Draws the source through a bitmap shader into a round rectangle of the same size, so the pixels
 * outside the rounded corners stay transparent.
 */
package com.galnelio.mall.widget.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the corners of the image by a radius in pixels.
 */
public class CircleCornerForm implements Transformation {

    /**
     * This is the radius in px used by the no-argument constructor.
     */
    private static final int DEFAULT_CORNERS = 20;

    private final int corners;

    public CircleCornerForm() {
        this(DEFAULT_CORNERS);
    }

    public CircleCornerForm(int corners) {
        this.corners = corners;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), corners, corners, paint);
        // Picasso requires the input bitmap to be recycled when a new bitmap is returned.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // The radius is part of the key, so results with different radii are cached separately.
        return "corners" + corners;
    }
}
