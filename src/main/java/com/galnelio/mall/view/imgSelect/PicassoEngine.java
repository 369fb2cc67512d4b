package com.galnelio.mall.view.imgSelect;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Image loading of the picture picker through Picasso. Requests are tagged with their context so
 * the picker can pause and resume them.
 */
public class PicassoEngine implements ImageEngine {

    public static PicassoEngine createPicassoEngine() {
        return new PicassoEngine();
    }

    private static com.squareup.picasso.RequestCreator load(String url) {
        // The picker hands over content:// and file:// uris as well as plain paths.
        if (url.startsWith("/")) {
            return Picasso.get().load(new File(url));
        }
        return Picasso.get().load(url);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        load(url).tag(context).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        load(url).tag(context).resize(maxWidth, maxHeight).centerInside().onlyScaleDown().into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        load(url).tag(context).resize(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        load(url).tag(context).resize(200, 200).centerCrop().into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        Picasso.get().pauseTag(context);
    }

    @Override
    public void resumeRequests(Context context) {
        Picasso.get().resumeTag(context);
    }
}
