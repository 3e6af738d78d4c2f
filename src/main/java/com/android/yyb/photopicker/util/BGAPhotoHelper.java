package com.android.yyb.photopicker.util;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Photo file helper of the picker (BGAPhotoPicker copy).
 */
public class BGAPhotoHelper {

    /**
     * Uri of a file to hand to another app: through the app's FileProvider from Android N on.
     */
    public static Uri createFileUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = BGAPhotoPickerUtil.sApp().getPackageName() + ".fileprovider";
            return FileProvider.getUriForFile(BGAPhotoPickerUtil.sApp(), authority, file);
        }
        return Uri.fromFile(file);
    }
}
