/*
 * Glide bitmap transformation that center-crops to the target size and then rounds the corners.
 * The radius text is parsed as dp and converted to pixels once in the constructor using the system
 * display density; equals, hashCode and updateDiskCacheKey all depend on that pixel radius, so
 * Glide treats transforms with the same radius as the same cache key.
 */
package com.syritra.funreader.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Center-crops the image and rounds its corners by a radius given in dp as text (a string
 * resource such as "6").
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.syritra.funreader.utils.GlideRoundTransform";
    private final int mRadius;

    public GlideRoundTransform(String radius) {
        // Example: "6" at density 2.75 gives round(16.5) = 17 px; text that is not a number throws
        // NumberFormatException here.
        mRadius = Math.round(Float.parseFloat(radius) * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return mRadius > 0 ? TransformationUtils.roundedCorners(pool, bitmap, mRadius) : bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mRadius).getBytes(Charset.forName("UTF-8")));
    }
}
