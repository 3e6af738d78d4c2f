/*
 * Copies plain text or a bitmap to the system clipboard, using the application instance from
 * BaseApp. A toast appears only after a successful copy, and only when isShowHint is set. Any
 * error, including a null bitmap, is caught and logged, so callers never see an exception.
 */
package com.evrovo.framework.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.evrovo.framework.app.BaseApp;

import java.io.File;
import java.io.FileOutputStream;

public class ClipboardHelper {

    /**
     * 复制
     *
     * @param viewContent
     */
    public static void copyToClipboard(boolean isShowHint, String viewContent) {
        try {
            ClipboardManager cmb = (ClipboardManager) BaseApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("label", viewContent);
            cmb.setPrimaryClip(clipData);
            if (isShowHint) {
                Utils.showToast("内容已复制");
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 复制图片
     *
     * @param image
     */
    public static void copyImageToClipboard(boolean isShowHint, Bitmap image) {
        try {
            ClipboardManager cmb = (ClipboardManager) BaseApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            // Every image copy overwrites the same cache file. A previously copied image URI
            // therefore resolves to the newest image.
            File file = new File(BaseApp.getInstance().getCacheDir(), "clipboard_image.png");
            // Try-with-resources closes the stream before the URI is built, so the file is
            // complete when handed out. The quality value of 100 is ignored for PNG, which is
            // lossless.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
            // The authority is the package name plus .fileprovider. It must match a FileProvider
            // declared in the manifest whose paths cover the cache directory; otherwise
            // getUriForFile throws and the copy is only logged.
            Uri uri = FileProvider.getUriForFile(BaseApp.getInstance(), BaseApp.getInstance().getPackageName() + ".fileprovider", file);
            ClipData clipData = ClipData.newUri(BaseApp.getInstance().getContentResolver(), "image", uri);
            cmb.setPrimaryClip(clipData);
            if (isShowHint) {
                Utils.showToast("图片已复制");
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }
}
