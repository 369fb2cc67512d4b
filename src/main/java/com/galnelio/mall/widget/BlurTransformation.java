/*
 * transform draws the source into a pooled bitmap shrunk by sampling, runs a separable box blur
 * over its pixel array twice in each direction, and returns that small bitmap. Its size depends
 * only on the source and sampling, not on outWidth and outHeight. equals, hashCode and the disk
 * cache key all come from radius and sampling, so Glide keeps one cache entry per pair.
 */
package com.galnelio.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that scales the image down by sampling and box-blurs it with radius.
 */
public class BlurTransformation extends BitmapTransformation {

    /**
     * Prefix of the hash and the disk cache key, which keeps these entries apart from other
     * transformations.
     */
    private static final String ID = "com.galnelio.mall.widget.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        this.radius = radius;
        // Values below 1 become 1, so the divisions below never divide by zero.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division; for example, 1080x720 with sampling 4 gives 270x180. Math.max keeps
        // tiny images at least 1 px.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas fits the whole source into the small bitmap, and the filter flag
        // smooths the down-scaling.
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Holds the horizontal result between the two directions.
        int[] temp = new int[pixels.length];
        // Two box passes each way come close to a gaussian blur.
        for (int pass = 0; pass < 2; pass++) {
            // Rows first: length width, step 1. Then columns from temp back into pixels: length
            // height, step width, one column start apart.
            boxBlur(pixels, temp, width, height, 1, width);
            boxBlur(temp, pixels, height, width, width, 1);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with radius neighbours along one axis: lines of length len, step apart,
     * and lineStep between the starts of two lines.
     */
    private void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        // For example, radius 3 averages 7 pixels; radius 0 copies each pixel unchanged.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // Indices are clamped, so the edge pixel is repeated beyond the border.
                int p = in[start + clamp(i, len) * step];
                // The unsigned shift keeps an alpha of 255 from turning negative.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // The average is written before the window slides: it adds the pixel at i + radius
                // + 1 and drops the one at i - radius, so each step costs the same whatever the
                // radius.
                out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
                int add = in[start + clamp(i + radius + 1, len) * step];
                int sub = in[start + clamp(i - radius, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    @Override
    public boolean equals(Object o) {
        // Compares the same two fields that hashCode uses.
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // For example, radius 25 and sampling 3 add 25030 to the ID's hash.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For example, the key ends in "(radius=25,sampling=3)", encoded as UTF-8.
        messageDigest.update((ID + "(radius=" + radius + ",sampling=" + sampling + ")").getBytes(Charset.forName("UTF-8")));
    }
}
