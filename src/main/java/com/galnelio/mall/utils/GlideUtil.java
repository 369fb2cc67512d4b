/*
 * Loads images into ImageViews, mostly from URLs with Picasso and, for two bundled resources, with
 * Glide. Each URL loader first checks the view and the URL. When the URL is empty, most of them
 * cancel any pending Picasso request on the view and set a fallback drawable, so a reused list row
 * does not keep loading an older image; itemImgForListNOeer clears the view instead. Otherwise
 * each builds a request with its own mix of placeholder, error image and circle or rounded-corner
 * transform, plus fit() and, in the list variants, a tag. getImg maps a one-letter code to a
 * default avatar, and isDestroy stops requests for a finishing or destroyed Activity.
 */
package com.galnelio.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnelio.mall.PianoApplication;
import com.galnelio.mall.R;
import com.galnelio.mall.widget.BlurTransformation;
import com.galnelio.mall.widget.picasso.CircleCornerForm;
import com.galnelio.mall.widget.picasso.CircleTransform;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

public class GlideUtil {

    public static void User2img(String cade2, String url2, ImageView img_net) {
        // The WeakReference is read straight away while img_net is still strongly held, so
        // mLoadImageView is the same view and is null only when img_net is null.
        ImageView mLoadImageView = new WeakReference<>(img_net).get();
        if (mLoadImageView == null || StringUtils.isEmpty(url2)) {
            Picasso.get().cancelRequest(img_net);
            // The fallback avatar depends on cade2 through getImg.
            img_net.setImageResource(getImg(cade2));
            return;
        }
        // fit() waits until the view has been measured and then scales the image to its bounds.
        Picasso.get()
                .load(url2)
                .transform(new CircleTransform())
                .placeholder(R.mipmap.loading_08)
                .error(getImg(cade2))
                .fit()
                .into(mLoadImageView);
    }

    public static void UserImgForList(String cade2, String url2, ImageView img_net, int post) {
        ImageView mLoadImageView = new WeakReference<>(img_net).get();
        if (mLoadImageView == null || StringUtils.isEmpty(url2)) {
            Picasso.get().cancelRequest(img_net);
            img_net.setImageResource(getImg(cade2));
            return;
        }
        // tag(post) groups this request with others that use the same tag, so Picasso can pause,
        // resume or cancel them together.
        Picasso.get()
                .load(url2)
                .transform(new CircleTransform())
                .placeholder(R.mipmap.loading_08)
                .error(getImg(cade2))
                .tag(post)
                .fit()
                .into(mLoadImageView);
    }
    /**
     * Maps M to man, N to girl, and an empty or any other value to b9l.
     */
    private static int getImg(String cade2){
        if (StringUtils.isEmpty(cade2)) {
            return R.mipmap.b9l;
        }else {
            if (cade2.equals("M")){
                return R.mipmap.man;
            }else if (cade2.equals("N")){
                return R.mipmap.girl;
            }else {
                return R.mipmap.b9l;
            }
        }
    }
    public static void UserImgForListMsg(String url2, ImageView img_net, int post) {
        ImageView mLoadImageView = new WeakReference<>(img_net).get();
        if (mLoadImageView == null || StringUtils.isEmpty(url2)) {
            Picasso.get().cancelRequest(img_net);
            // Message avatars fall back to icon instead of the gendered defaults.
            img_net.setImageResource(R.mipmap.icon);
            return;
        }
        Picasso.get()
                .load(url2)
                .placeholder(R.mipmap.loading_08)
                .error(R.mipmap.icon)
                .tag(post)
                .fit()
                .transform(new CircleTransform())
                .into(mLoadImageView);
    }

    public static void itemImg(Context c, String url2, ImageView img_net) {
        ImageView mLoadImageView = new WeakReference<>(img_net).get();
        // c must be an Activity; any other Context throws ClassCastException at this cast.
        if (isDestroy((Activity) c) || mLoadImageView == null || StringUtils.isEmpty(url2)) {
            Picasso.get().cancelRequest(img_net);
            img_net.setImageResource(R.mipmap.banner_eer);
            return;
        }
        Picasso.get()
                .load(url2)
                .placeholder(R.mipmap.banner_eer)
                .error(R.mipmap.banner_eer)
                .fit()
                .into(mLoadImageView);
    }

    public static void itemImgForList(String url2, ImageView img_net, int post) {
        ImageView mLoadImageView = new WeakReference<>(img_net).get();
        if (mLoadImageView == null || StringUtils.isEmpty(url2)) {
            Picasso.get().cancelRequest(img_net);
            img_net.setImageResource(R.mipmap.banner_eer);
            return;
        }
        Picasso.get()
                .load(url2)
                .placeholder(R.mipmap.banner_eer)
                .error(R.mipmap.banner_eer)
                .fit()
                .tag(post)
                .into(mLoadImageView);
    }

    public static void itemImgForListNOeer(String url2, ImageView img_net, int post) {
        ImageView mLoadImageView = new WeakReference<>(img_net).get();
        if (mLoadImageView == null || StringUtils.isEmpty(url2)) {
            // With no URL any pending load is cancelled and the view is cleared; no placeholder is set.
            if (mLoadImageView != null) {
                Picasso.get().cancelRequest(mLoadImageView);
                mLoadImageView.setImageDrawable(null);
            }
            return;
        }
        // Loads with no placeholder, no error image and no transform.
        Picasso.get()
                .load(url2)
                .fit()
                .tag(post)
                .into(mLoadImageView);
    }

    public static void GifImg(Context c, ImageView img_net) {
        ImageView mLoadImageView = new WeakReference<>(img_net).get();
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Skips the load when the Activity is finishing or destroyed; c must be an Activity for
        // the cast.
        if (isDestroy((Activity) c) || mLoadImageView == null) {
            return;
        }
        // Glide is bound to the application context, so the request is not tied to this Activity's
        // lifecycle; DiskCacheStrategy.RESOURCE caches only the decoded, transformed result on
        // disk.
        Glide.with(PianoApplication.getInstance())
                .load(R.mipmap.adb)
                .error(R.mipmap.banner_eer)                 //设置错误图片
                .placeholder(R.mipmap.banner_eer)           //设置占位图片
                .fallback(R.mipmap.banner_eer)              //url为空的时候,显示的图片
                .priority(Priority.LOW)
                .apply(options)
                .into(mLoadImageView);
    }

    public static void itemImgBigForList(String url2, ImageView img_net, int post) {
        ImageView mLoadImageView = new WeakReference<>(img_net).get();
        if (mLoadImageView == null || StringUtils.isEmpty(url2)) {
            Picasso.get().cancelRequest(img_net);
            img_net.setImageResource(R.mipmap.banner_eer);
            return;
        }
        // Unlike itemImgForList, no placeholder is set, only an error image.
        Picasso.get()
                .load(url2)
                .error(R.mipmap.banner_eer)
                .tag(post)
                .fit()
                .into(mLoadImageView);
    }

    /**
     * 修改四角为圆角的图片
     *
     * @param url2
     * @param img_net
     */
    public static void itemImgCorners(String url2, ImageView img_net) {
        ImageView mLoadImageView = new WeakReference<>(img_net).get();
        if (mLoadImageView == null || StringUtils.isEmpty(url2)) {
            Picasso.get().cancelRequest(img_net);
            img_net.setImageResource(R.mipmap.banner_eer);
            return;
        }
        Picasso.get()
                .load(url2)
                .transform(new CircleCornerForm())
                .placeholder(R.mipmap.loading_08)
                .error(R.mipmap.banner_eer)
                .fit()
                .into(mLoadImageView);
    }

    public static void itemImgCornersForList(String url2, ImageView img_net, int post) {
        ImageView mLoadImageView = new WeakReference<>(img_net).get();
        if (mLoadImageView == null || StringUtils.isEmpty(url2)) {
            Picasso.get().cancelRequest(img_net);
            img_net.setImageResource(R.mipmap.banner_eer);
            return;
        }
        Picasso.get()
                .load(url2)
                .placeholder(R.mipmap.loading_08)
                .error(R.mipmap.banner_eer)
                .tag(post)
                .transform(new CircleCornerForm())
                .fit()
                .into(mLoadImageView);
    }

    public static void itemImgCornersVideoForList(String url2, ImageView img_net, int post, int corners) {
        ImageView mLoadImageView = new WeakReference<>(img_net).get();
        if (mLoadImageView == null || StringUtils.isEmpty(url2)) {
            Picasso.get().cancelRequest(img_net);
            img_net.setImageResource(R.mipmap.banner_eer);
            return;
        }
        Picasso.get()
                .load(url2)
                .transform(new CircleCornerForm(corners))
                .placeholder(R.mipmap.banner_eer)
                .error(R.mipmap.banner_eer)
                .tag(post)
                .fit()
                .into(mLoadImageView);
    }

    /**
     * 高斯模糊图片
     * @param c
     * @param img_net
     */
    public static void Userimg2(Context c, ImageView img_net) {
        // Unlike the URL loaders, this path skips the WeakReference and empty checks and loads
        // straight into img_net.
        if (isDestroy((Activity) c)) {
            return;
        }
        // The bundled photo_vip image is blurred through BlurTransformation built from c, and
        // dontAnimate skips Glide's crossfade.
        Glide.with(PianoApplication.getInstance())
                .load(R.mipmap.photo_vip)
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(c, 5, 2)))
                .into(img_net);
    }

    public static boolean isDestroy(Activity mActivity) {
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on
        // isFinishing alone.
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
}
