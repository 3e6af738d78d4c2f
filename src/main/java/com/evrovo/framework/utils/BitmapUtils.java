/*
 * Static helpers that capture views as bitmaps, decode image bytes and write images to app storage
 * or the shared gallery. The gallery paths all branch on SDK level. Below Android 10 they need
 * WRITE_EXTERNAL_STORAGE, ask for it and fail that call if it is missing, otherwise write under
 * the app's external Pictures directory and notify the media store. On Android 10 and later they
 * insert a MediaStore row under Pictures and stream into it. Errors are caught and logged, then
 * reported as null, "" or false instead of thrown.
 */
package com.evrovo.framework.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.evrovo.framework.download.DownLoadFileDefine;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * @DESC 图片工具类
 */
public class BitmapUtils {

    /**
     * view转换成bitmap
     *
     * @param view View
     * @return Bitmap
     */
    public static Bitmap createBitmapFromView(View view) {
        try {
            // Uses the view's current laid-out size, so a view not yet measured (width or height
            // 0) makes createBitmap throw, which is caught below and gives null.
            Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            // Paints white first so transparent parts of the view come out white in the bitmap
            // instead of transparent.
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            return bm;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将bitmap保存为文件
     *
     * @param bitmap Bitmap
     * @return String
     */
    public static String saveBitmapFile(Bitmap bitmap, DownLoadFileDefine.eDownLoadFileName eType) {

        // The timestamp is appended with no separator, e.g. "<dir>" + 123 + ".png", so the
        // returned directory string must already end with a separator for the file to land inside
        // it.
        String file = DownLoadFileDefine.getSaveDownLoadPathByName("photoEdit", eType) + System.currentTimeMillis() + ".png";

        File f = new File(file);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f))) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            return f.getAbsolutePath();
        } catch (Throwable e) {
            // Any failure, such as a missing directory, gives "" rather than null, so callers
            // should test for emptiness.
            return "";
        }
    }

    /**
     * 获得Drawable
     * @param context
     * @param drawableId
     * @return
     */
    public static Drawable getDrawable(Context context, int drawableId) {
        try {
            // Passing a null theme resolves the drawable without theme attributes.
            return ResourcesCompat.getDrawable(context.getResources(), drawableId, null);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据图片字节数组生成Bitmap
     *
     * @param bytes
     * @return
     */
    public static Bitmap createBitmapByByteArray(byte[] bytes) {
        // Null or empty input returns null before any decoding is attempted.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            ByteArrayInputStream ais = new ByteArrayInputStream(bytes);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // A full pixel decode, because inJustDecodeBounds is false; data that is not a known
            // image format gives null here rather than an exception.
            return BitmapFactory.decodeStream(ais, null, options);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return null;
    }

    /**
     * 保存View到相册（直接传入 Activity）
     */
    public static boolean saveViewToGallery(Activity activity, View view) {
        if (activity == null || view == null) {
            return false;
        }
        Bitmap bitmap = null;
        try {
            // 截取 View
            bitmap = captureViewToBitmap(view);
            if (bitmap == null) {
                return false;
            }
            int sdkInt = Build.VERSION.SDK_INT;
            // 权限检查（Android 10+ 无需存储权限，直接保存）
            if (sdkInt < Build.VERSION_CODES.Q
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // 请求权限
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                // Returns at once without waiting for the permission result, and shows no toast,
                // so the caller has to call again after the user grants it.
                return false;
            }
            // 区分 Android 版本保存
            boolean result;
            if (sdkInt >= Build.VERSION_CODES.Q) {
                // Android 10+ 保存到公共目录
                result = saveToGalleryAndroidQ(activity, bitmap);
            } else {
                // Android 9- 保存到外部存储
                result = saveToExternalStorage(activity, bitmap);
            }
            // The success toast is shown only here; a false result from a helper shows no toast
            // from this method.
            if (result) {
                Utils.showToast("保存成功至相册");
            }
            return result;
        } catch (Throwable e) {
            LogUtils.e(e);
            Utils.showToast("保存图片失败，请稍后重试");
            return false;
        } finally {
            // 回收 Bitmap，避免内存泄漏
            if (bitmap != null && !bitmap.isRecycled()) {
                // The bitmap is a private copy made by captureViewToBitmap, so it is recycled on
                // every path and never reaches the caller.
                bitmap.recycle();
            }
        }
    }

    /**
     * 截取 View 为 Bitmap
     */
    private static Bitmap captureViewToBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        // The cache bitmap is owned by the view and is destroyed when the cache is disabled, so it
        // is copied on the next line before the cache is switched off.
        Bitmap cacheBitmap = view.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Android 10+ 保存到公共目录
     */
    private static boolean saveToGalleryAndroidQ(Activity activity, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "view_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // A null URI means the provider refused the insert, reported as false.
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream os = activity.getContentResolver().openOutputStream(uri)) {
            // Encodes as JPEG at quality 90, and the compress result becomes the return value.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Throwable e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * Android 9- 保存到外部存储
     */
    private static boolean saveToExternalStorage(Activity activity, Bitmap bitmap) {
        // Files go under the app-specific external Pictures directory, in a "view_img" subfolder
        // created on first use.
        File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "view_img");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "view_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            boolean compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            if (!compress) {
                return false;
            }
            // 通知相册更新
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Throwable e) {
            LogUtils.e(e);
            Utils.showToast("保存证书图片失败，请稍后重试");
            return false;
        }
    }

    /**
     * 保存图片Base64
     */
    public static String saveBase64ToGallery(Context context, String base64) {
        if (context == null || TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            // Drops any prefix up to the first comma: "data:image/png;base64,AAAA" splits into two
            // parts and only "AAAA" is decoded, while a string with no comma is decoded whole.
            String[] split = base64.split(",");
            // Malformed Base64 throws IllegalArgumentException, which the catch below turns into
            // null.
            byte[] imgBytes = Base64.decode(split.length > 1 ? split[1] : split[0], Base64.DEFAULT);
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt < Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // 请求权限
                    if (context instanceof Activity) {
                        // Only an Activity can show the permission prompt; with any other Context
                        // nothing is requested, and in both cases null is returned.
                        ActivityCompat.requestPermissions(((Activity) context), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                    }
                    return null;
                }
            }
            // 区分安卓版本保存
            if (sdkInt >= Build.VERSION_CODES.Q) {
                // Android 10+ 保存到公共目录
                return saveToGalleryAndroidQ(context, imgBytes);
            } else {
                // Android 9- 保存到外部存储
                return saveToExternalStorage(context, imgBytes);
            }
        } catch (Throwable e) {
            LogUtils.e(e);
            Utils.showToast("保存图片失败，请稍后重试");
            return null;
        }
    }

    // ========== 私有工具方法 ==========

    private static String saveToGalleryAndroidQ(Context context, byte[] imgBytes) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "img_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // IS_PENDING 1 hides the new row from other apps until the bytes are written; the update
        // below sets it back to 0.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return "";
        }
        try (OutputStream os = context.getContentResolver().openOutputStream(uri)) {
            // Writes the decoded bytes as they are, without re-encoding, so the stored content
            // keeps its own format even though the MIME type says JPEG.
            os.write(imgBytes);

            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            context.getContentResolver().update(uri, values, null, null);
            // Returns the content URI as a string, not a file path.
            return TextTools.toString(uri);
        } catch (Throwable e) {
            LogUtils.e(e);
            // Deletes the half-written row so no pending entry is left behind after a failure.
            context.getContentResolver().delete(uri, null, null);
            return "";
        }
    }

    /**
     * Android 9- 保存到外部存储
     */
    private static String saveToExternalStorage(Context context, byte[] imgBytes) {
        // Same layout as the View variant, but in a "yyb_img" subfolder with an "img_" file
        // prefix.
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "yyb_img");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(imgBytes);
            fos.flush();
            // 通知相册更新
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            // Returns the file path, unlike the Android 10+ helper, which returns a content URI.
            return TextTools.toString(file.getPath());
        } catch (Throwable e) {
            LogUtils.e(e);
            return "";
        }
    }

    /**
     * 保存Base64图片到沙盒目录
     */
    public static String saveBase64ToFile(Context context, String base64) {
        if (context == null || TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            // Base64解码后保存到File
            String[] base64Split = base64.split(",");
            byte[] imgBytes = Base64.decode(base64Split.length > 1 ? base64Split[1] : base64Split[0], Base64.DEFAULT);
            File cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (cacheDir == null) {
                // getExternalFilesDir gives null when external storage is unavailable, so the
                // app's internal cache directory is used instead.
                cacheDir = context.getCacheDir();
            }
            if (!cacheDir.exists()) cacheDir.mkdirs();
            File shareImgFile = new File(cacheDir, "share_img_" + System.currentTimeMillis() + ".jpg");
            // The inner try-with-resources only closes the stream; any write error falls through
            // to the outer catch and gives null.
            try (FileOutputStream fos = new FileOutputStream(shareImgFile)) {
                fos.write(imgBytes);
                fos.flush();
                return shareImgFile.getAbsolutePath();
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return null;
    }
}
