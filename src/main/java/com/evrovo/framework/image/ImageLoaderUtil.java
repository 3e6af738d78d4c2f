/*
 * Static front end over the image loader held by GlobalConfig. The init overloads fill in defaults
 * (cache size 250, normal memory category, logging on) and pass them to GlobalConfig; the cache
 * and request methods then act on whatever loader GlobalConfig returns. Most helpers build a
 * SingleConfig through with, set a source (URL, resource or file), a target, a placeholder, an
 * error image and a shape, then call show. The GIF helpers and loadPicture skip SingleConfig and
 * call Glide directly.
 */
package com.evrovo.framework.image;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.evrovo.framework.R;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.utils.LogUtils;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoaderUtil {


	/**
	 * Public and non-final, so assigning it before init(Context) runs changes the cache size that
	 * call passes on.
	 */
	public static int CACHE_IMAGE_SIZE = 250;

	/**
	 * 全局初始化加载器配置
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// Each overload fills in one default and delegates to the next: init(ctx) becomes
		// init(ctx, 250, NORMAL, true), and only the four-argument form reaches GlobalConfig.
		init(context, CACHE_IMAGE_SIZE);
	}

	/**
	 * 全局初始化加载器配置
	 * 
	 * @param context
	 */
	public static void init(Context context, int cacheSize) {
		init(context, cacheSize, MemoryCategory.NORMAL);
	}

	/**
	 * 全局初始化加载器配置
	 * 
	 * @param context
	 * @param cacheSize
	 * @param memoryCategory
	 */
	public static void init(Context context, int cacheSize, MemoryCategory memoryCategory) {
		init(context, cacheSize, memoryCategory, true);
	}

	/**
	 * 全局初始化加载器配置
	 * 
	 * @param context
	 * @param cacheSize
	 * @param memoryCategory
	 * @param log
	 */
	public static void init(Context context, int cacheSize, MemoryCategory memoryCategory, boolean log) {
		GlobalConfig.init(context, cacheSize, memoryCategory, log);
	}

	/**
	 * 获取实际使用的加载器
	 * 
	 * @return
	 */
	public static ILoader getActualLoader() {
		return GlobalConfig.getLoader();
	}

	public static SingleConfig with(Context context) {
		// 默认Application对象
		context = context instanceof Activity && BaseApp.getInstance() != null ? BaseApp.getInstance() : context;
		return new SingleConfig(context);
	}
	
	public static void trimMemory(int level) {
		getActualLoader().trimMemory(level);
	}
	
	public static void clearAllMemoryCaches() {
		getActualLoader().clearAllMemoryCaches();
	}
	
	public static void pauseRequests() {
		try {
			// Exceptions are logged and swallowed rather than thrown to the caller; resumeRequests
			// does the same.
			getActualLoader().pause();
		} catch (Exception e) {
			LogUtils.e(Log.getStackTraceString(e));
		}
	}
	
	public static void resumeRequests() {
		try {
			getActualLoader().resume();
		} catch (Exception e) {
			LogUtils.e(Log.getStackTraceString(e));
		}
	}
	
	public static void clearMomory(){
		getActualLoader().clearMomory();
	}

	public static void getUserBitmap(Context context, ImageView view, int id) {
		with(context).setResId(id).setTarget(view)
				.setPlaceHolderResId(R.drawable.user_default).setErrorResId(R.drawable.user_default)
				.setShapeMode(ShapeMode.OVAL).setScaleMode(ScaleMode.CENTER_CROP).show();
	}

	public static void getUserBitmap(Context context, ImageView view, String url) {
		// A null or empty URL shows the default avatar as the image itself, with the same oval
		// crop, instead of requesting a URL.
		if (TextUtils.isEmpty(url)) {
			with(context).setResId(R.drawable.user_default).setTarget(view)
					.setPlaceHolderResId(R.drawable.user_default).setErrorResId(R.drawable.user_default)
					.setShapeMode(ShapeMode.OVAL).setScaleMode(ScaleMode.CENTER_CROP).show();
		} else {
			with(context).setUrl(url).setTarget(view)
					.setPlaceHolderResId(R.drawable.user_default).setErrorResId(R.drawable.user_default)
					.setShapeMode(ShapeMode.OVAL).setScaleMode(ScaleMode.CENTER_CROP).show();
		}
	}

	/**
	 * 加载圆角矩形图片
	 * 
	 * @param context
	 * @param view
	 * @param radius
	 * @param cornerType
	 * @param url
	 */
	public static void getRectRoundBitmap(Context context, ImageView view, int radius,
			RoundedCornersTransformation.CornerType cornerType, String url) {
		// Scaling uses the FIT_XY scale type rather than a scale mode, and radius and cornerType
		// choose the rounding; only an error image is set, with no placeholder.
		with(context).setUrl(url).setTarget(view).setScaleType(ImageView.ScaleType.FIT_XY).setShapeMode(ShapeMode.RECT_ROUND)
				.setRectRoundRadius(radius).setCornerType(cornerType).setErrorResId(R.drawable.pic_default)
				.show();
	}
	
    public static void getBookBitmap(Context context, ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL shows the default book icon directly, with no placeholder or error
            // image set.
            with(context).setResId(R.drawable.icon_book_default).setTarget(view)
                    .show();
        }else {
            with(context).setUrl(url).setTarget(view)
                    .setPlaceHolderResId(R.drawable.icon_book_default).show();
        }
    }

	public static void getBitmap(Context context, View view, int id) {
		with(context).setResId(id).setTarget(view)//
				.setPlaceHolderResId(R.drawable.pic_default).show();

	}

	public static void getBitmapNoPlaceHolder(Context context, View view, String url) {
		if (TextUtils.isEmpty(url)) {
			// An empty URL loads the translucent drawable, so the view still gets a request when
			// there is no URL.
			with(context).setResId(R.drawable.translucent).setTarget(view)
					.show();
		} else {
			with(context).setUrl(url).setTarget(view)
					.show();
		}
	}
	
	public static void getBitmapNoPlaceHolder(Context context, View view, int resource) {
		with(context).setResId(resource).setTarget(view).show();
	}

	public static void getThumbnailBitmap(Context context, View view, int id) {
		with(context).setResId(id).setTarget(view)//
				.setThumbnail(0.1f).show();
	}

	public static void getGifBitmap(Context context, ImageView view, int id) {
		// Resource ids of zero or below are skipped, so no request is made and the view keeps what
		// it shows.
		if (id > 0) {
			try {
				// Glide is bound to the view itself; any Throwable, including Errors, is logged
				// instead of reaching the caller.
				Glide.with(view).asGif().load(id).into(view);
			} catch (Throwable e) {
				LogUtils.e(e);
			}
		}
	}

	public static void getGifBitmap(Context context, ImageView view, String url) {
		// A null or empty URL is skipped, so no request is made.
		if (TextUtils.isEmpty(url) == false) {
			try {
				Glide.with(view).asGif().load(url).into(view);
			} catch (Throwable e) {
				LogUtils.e(e);
			}
		}
	}
	public static void getBitmap(Context context, ImageView view, String url) {
		if (TextUtils.isEmpty(url)) {
			// An empty URL shows the default picture as the image; a non-empty one uses it as the
			// placeholder and uses default_error on failure.
			with(context).setResId(R.drawable.pic_default).setTarget(view).show();
		} else {
			with(context).setUrl(url).setTarget(view).setErrorResId(R.drawable.default_error)
					.setPlaceHolderResId(R.drawable.pic_default).show();
		}
	}

	public static void getBitmap(Context context, ImageView view, File file) {
		with(context).setFile(file).setTarget(view).setErrorResId(R.drawable.default_error)
				.setPlaceHolderResId(R.drawable.pic_default).show();
	}

	public static void getBitmapNoPlaceHolder(Context context, ImageView view, File file) {
		with(context).setFile(file).setTarget(view).show();
	}

	/**
	 * 加载圆形图片
	 * 
	 * @param context
	 * @param view
	 * @param url
	 */
	public static void getOvalBitmap(Context context, ImageView view, String url) {
		// Both branches apply the same oval crop and images; only the source differs, with the
		// default picture standing in for an empty URL.
		if (TextUtils.isEmpty(url)) {
			with(context).setResId(R.drawable.pic_default).setTarget(view)
					.setShapeMode(ShapeMode.OVAL).setScaleMode(ScaleMode.CENTER_CROP)
					.setErrorResId(R.drawable.default_error).setPlaceHolderResId(R.drawable.pic_default).show();
		} else {
			with(context).setUrl(url).setTarget(view)
					.setShapeMode(ShapeMode.OVAL).setScaleMode(ScaleMode.CENTER_CROP)
					.setErrorResId(R.drawable.default_error).setPlaceHolderResId(R.drawable.pic_default).show();
		}
	}

	public static void getBitmap(Context context, ImageView view, String url, ImageLoaderListener listener) {
		with(context).setUrl(url).setTarget(view).setPlaceHolderResId(R.drawable.pic_default)
				.setImageLoaderListener(listener).show();
	}

	public static void getBitmap(Context context, String url, ImageLoaderListener listener) {
		// No target is set, so the bitmap goes through getBitMap and the listener is the only
		// receiver the caller supplies.
		with(context).setUrl(url).setImageLoaderListener(listener).getBitMap();
	}

	public static void loadPicture(Context context, String path, ImageView view) {
		// A null or empty path, or a null view, skips the load; otherwise Glide loads into the
		// view with none of the SingleConfig defaults.
		if (!TextUtils.isEmpty(path) && view != null) {
			Glide.with(context).load(path).into(view);
		}
	}

}
