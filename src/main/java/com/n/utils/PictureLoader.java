/*
 * Loads images into an ImageView through Glide from a path or URL string, a file, a resource id, a
 * byte array or a Uri, optionally with a placeholder, an error image, disk caching and center
 * cropping. Each public method builds one Glide request bound to the given context. Exceptions
 * thrown while setting up that request are printed instead of reaching the caller; the loading
 * itself happens later inside Glide. The string variants with options all go through
 * loadWithOptions.
 */
package com.n.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

public class PictureLoader
{
	public static final String TAG = "PictureLoader";

	public static void load(Context context, ImageView imageview,
	        String imgpath)
	{
		try
		{
			
			Glide.with(context)
					.load(imgpath)
					.into(imageview);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void load(Context context, ImageView imageview, File file) {
		try
		{
			
			Glide.with(context)
					.load(file)
					.into(imageview);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void load(Context context, ImageView imageview, int resourceId)
	{
		try
		{
			Glide.with(context)
					.load(resourceId)
					.into(imageview);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void load(Context context, ImageView imageview, byte[] image)
	{
		try
		{
			Glide.with(context)
					.load(image)
					.into(imageview);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void load(Context context, ImageView imageview, Uri imageUri)
	{
		try
		{
			Glide.with(context)
					.load(imageUri)
					.into(imageview);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * loadingPicid is shown while the image loads and failedPicid if the load fails.
	 */
	public static void load(Context context, ImageView imageview, String imgurl, int loadingPicid, int failedPicid)
	{
		try
		{
			RequestOptions options = new RequestOptions();
			options.error(failedPicid).placeholder(loadingPicid);
			loadWithOptions(context, imageview, imgurl, options);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Catches Throwable, so errors as well as exceptions stop here.
	 */
	private static void loadWithOptions(Context context, ImageView imageview,
			String imgurl, RequestOptions options) {
		try
		{
			Glide.with(context)
					.load(imgurl)
					.apply(options)
					.into(imageview);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}

	/**
	 * Uses resId as both placeholder and error image. DiskCacheStrategy.ALL keeps both the source
	 * and the transformed result on disk, and the memory cache stays in use.
	 */
	public static void loadImageNormal(final Context ctx, ImageView imageview, final String imgurl, int resId)
	{
		try
		{
			RequestOptions options = new RequestOptions();
			options.skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);

			options.error(resId).placeholder(resId);
			loadWithOptions(ctx, imageview, imgurl, options);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}	
	
	/**
	 * Same as loadImageNormal, except the result is scaled to fill the view and cropped.
	 */
	public static void loadImageCenterCrop(final Context ctx, ImageView imageview,
			final String imgurl, int resId)
	{
		try
		{
			RequestOptions options = new RequestOptions();
			options.skipMemoryCache(false)
					.centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.ALL);

			options.error(resId).placeholder(resId);
			loadWithOptions(ctx, imageview, imgurl, options);
	
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Delivers the result to the given target instead of a view. There is no catch here, so setup
	 * exceptions reach the caller.
	 */
	private static void loadWithProgress(Context context, SimpleTarget simpleTarget, String imgurl, RequestOptions options) {
		Glide.with(context).load(imgurl).apply(options).into(simpleTarget);
	}
}
