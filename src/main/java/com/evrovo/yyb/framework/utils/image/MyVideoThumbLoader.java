/*
 * Shows a video thumbnail in an ImageView through a three-step lookup: an in-memory map of up to
 * 20 soft-referenced bitmaps, then JPEG files in the app cache directory, then a background
 * AsyncTask that builds the thumbnail from the video. Entries pushed out of the memory map are
 * written to disk, and disk hits are put back into memory. The viewPaths map records the path each
 * view last asked for, so a finished task only draws into a view still waiting for that path. The
 * constructor must run first, since the disk steps read the static context.
 */
package com.evrovo.yyb.framework.utils.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.MD5Util;
import com.evrovo.yyb.framework.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class MyVideoThumbLoader {

	private static final int MAX_CAPACITY = 20;
	/**
	 * Static because the static diskCache uses it; each constructor call overwrites it, so the
	 * last context passed in is the one used.
	 */
	private static Context mContext;
	private ImageView imgView;
	private String path;

	// ①一级缓存，20个
	private static final LinkedHashMap<String, SoftReference<Bitmap>> firstCacheMap = new LinkedHashMap<String, SoftReference<Bitmap>>(
			MAX_CAPACITY) {
		// Once the map holds more than MAX_CAPACITY entries, the eldest is written to disk and
		// dropped.
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
			if (size() > MAX_CAPACITY) {
				// 写到本地缓存
				diskCache(eldest.getKey(), eldest.getValue());
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * Weak keys let recycled views be collected; the synchronized wrapper covers puts from the UI
	 * thread and reads in onPostExecute.
	 */
	private static final Map<ImageView, String> viewPaths =
			Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	@SuppressLint("NewApi")
	public MyVideoThumbLoader(Context context) {
		mContext = context;
		int memClass = (int) Runtime.getRuntime().maxMemory() / 4;
	}

	// 使用asynctack方式
	public void showThumbByAsynctack(final String path, final ImageView imgView) {
		synchronized (imgView) {
			// Recorded before the lookup, so any older task for this view sees a different path
			// and skips drawing.
			viewPaths.put(imgView, path);
			Bitmap bitmap = getFromCache(path);
			if (bitmap != null) {
				imgView.setImageBitmap(bitmap);
			} else {
				new ThumbAsynctack(imgView, path).execute(path);
			}
		}
	}

	// A view rebound to an image that is not a video thumbnail is forgotten, so a task still
	// running for its old video leaves it alone.
	public void cancel(ImageView imgView) {
		viewPaths.remove(imgView);
	}

	class ThumbAsynctack extends AsyncTask<String, Void, Bitmap> {
		private ImageView imgView;
		private String path;

		public ThumbAsynctack(ImageView imgView, String path) {
			this.imgView = imgView;
			this.path = path;
		}

		@Override
		protected Bitmap doInBackground(String... arg0) {
			Bitmap bitmap = Utils.getVideoThumbnail(arg0[0]);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				// The bitmap is cached even when the view has moved on, so a later request for the
				// same path is a memory hit.
				addFirstCache(path, result);
				if (TextUtils.equals(path, viewPaths.get(imgView))) {
					imgView.setImageBitmap(result);
				}
			}
		}

	}

	private Bitmap getFromCache(String path) {
		synchronized (firstCacheMap) {
			if (firstCacheMap.get(path) != null) {
				Bitmap bitmap = firstCacheMap.get(path).get();
				if (bitmap != null) {
					// The map keeps insertion order, so removing and re-adding moves this entry to
					// the tail, making it the last one evicted.
					firstCacheMap.remove(path);
					firstCacheMap.put(path, new SoftReference<Bitmap>(bitmap));
					return bitmap;
				}
			}
		}

		// 在本地缓存中获取
		Bitmap bitmap = getFromLocalSD(path);
		if (bitmap != null) {
			// 加入一级缓存
			firstCacheMap.put(path, new SoftReference<Bitmap>(bitmap));
			return bitmap;
		}

		return null;
	}

	private Bitmap getFromLocalSD(String url) {
		String md5 = MD5Util.encrypt(url);
		if (null == md5) {
			return null;
		}
		// The file name is the hash of the path, the same name diskCache writes, e.g. path "a.mp4"
		// maps to cacheDir/<hash of "a.mp4">.
		String localPath = mContext.getCacheDir().getAbsolutePath() + File.separator + md5;
		if (FileHelper.fileIsExists(localPath)) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(new File(localPath));
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				return bitmap;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	private static void diskCache(String url, SoftReference<Bitmap> bitmapRef) {
		String md5 = MD5Util.encrypt(url);
		String localPath = mContext.getCacheDir().getAbsolutePath() + File.separator + md5;

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(localPath));
			// The file is opened first, so if the soft reference was already cleared it stays
			// empty and a later decode of it yields no bitmap.
			if (bitmapRef.get() != null)
				bitmapRef.get().compress(Bitmap.CompressFormat.JPEG, 60, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Null results are ignored, so the map never holds an entry for a failed thumbnail.
	 */
	public void addFirstCache(String url, Bitmap result) {
		if (result != null) {
			synchronized (firstCacheMap) {
				firstCacheMap.put(url, new SoftReference<Bitmap>(result));
			}
		}
	}

}
