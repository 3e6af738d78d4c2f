/*
 * Turns a media Uri into a local File: document URIs are split into a type and an id and resolved
 * by storage root, raw path or media-store lookup, other content URIs by their "_data" column, and
 * file URIs by their path. getDataColumn runs the query and reads that column; any case that
 * cannot be resolved gives null.
 */
package com.evrovo.framework.dlnacast;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovo.framework.utils.LogUtils;

import java.io.File;

public class DLNAUtils {

    /**
     * Type codes kept in DLNAMediaInfo's type field.
     */
    public static final int VIDEO_TYPE = 1;
    public static final int AUDIO_TYPE = 2;
    public static final int IMAGE_TYPE = 3;

    public DLNAUtils() {
    }

    /**
     * 解析uri地址为File
     */
    public static File parseUri2File(@NonNull Context context, @NonNull Uri uri) {
        File file = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Only the first two parts are read: "raw:/a/b.jpg" gives type "raw" and path
            // "/a/b.jpg".
            String[] pathArr = DocumentsContract.getDocumentId(uri).split(":");
            String path = null;
            String type = pathArr[0];
            if (pathArr.length < 2) {
                // The id has no "type:" prefix, so it cannot be resolved here.
                path = null;
            } else if ("primary".equalsIgnoreCase(type)) {
                path = Environment.getExternalStorageDirectory().toString() + "/" + pathArr[1];
            } else if ("raw".equalsIgnoreCase(type)) {
                //raw:/xxx/xxx/xxx.jpg
                path = pathArr[1];
            } else {
                // Any other document id, such as "image:12", is looked up by _id in the external
                // media store of its type: images, audio, or else videos.
                Uri contentUri = "image".equalsIgnoreCase(type) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "audio".equalsIgnoreCase(type) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                path = getDataColumn(context, contentUri, "_id=?", new String[]{pathArr[1]});
            }
            if (path != null) {
                file = new File(path);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = getDataColumn(context, uri, null, null);
            if (path != null) {
                file = new File(path);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme()) && !TextUtils.isEmpty(uri.getPath())) {
            file = new File(uri.getPath());
        }
        return file;
    }

    /**
     * Returns the "_data" value of the first row, or null when the query gives no cursor or no
     * rows, or throws, as getColumnIndexOrThrow does when the column is missing; the cursor is
     * closed in every case.
     */
    private static String getDataColumn(@NonNull Context context, @NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        String[] projection = new String[]{"_data"};
        Cursor cursor = null;
        String column;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, (String) null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow("_data");
                column = cursor.getString(index);
                return column;
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        } finally {
            try {
                if (cursor != null) cursor.close();
            } catch (Throwable throwable) {
                LogUtils.e(throwable);
            }
        }
        return null;
    }
}
