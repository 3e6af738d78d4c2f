/*
 * Wraps photo capture, multi-photo choice, photo preview and video choice for an Android
 * ComponentActivity behind one shared instance. The capture, choice and video entry points first
 * check runtime permissions with EasyPermissions. If any are missing, they request them under
 * request code 2020 and return without launching. Otherwise they build an Intent and start it
 * through the caller's ActivityResultLauncher, or through startActivityForResult for video.
 * takePhotoWrapper records the target file in mCachePhotoPath, and onActivityResult reads it back,
 * so a capture result must reach the same instance after that call; outcomes reach the caller
 * through OnPhotoPickerListener.
 */
package com.android.yyb.photopicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import cn.bingoogolapple.photopicker.R;

import com.android.yyb.photopicker.activity.BGAPhotoPickerActivity;
import com.android.yyb.photopicker.activity.BGAPhotoPickerPreviewActivity;
import com.android.yyb.photopicker.util.BGAPhotoHelper;
import com.android.yyb.photopicker.util.BGAPhotoPickerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PhotoPickerMgr {
    /**
     * Path of the most recent capture target, set only by takePhotoWrapper and read by
     * onActivityResult for result code 2000 and RESULT_OK; it stays null until the first capture
     * is launched.
     */
    private String mCachePhotoPath;

    private static PhotoPickerMgr sInstance;

    private PhotoPickerMgr() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static PhotoPickerMgr getInstance() {

        if (sInstance == null) {
            synchronized (PhotoPickerMgr.class) {
                if (sInstance == null) {
                    sInstance = new PhotoPickerMgr();
                }
            }
        }
        return sInstance;
    }

    /**
     * The permission set depends on the API level. When a permission is missing, the method only
     * asks for it and returns without launching the camera, so a later call is needed to capture.
     */
    public void takePhotoWrapper(ComponentActivity activity, ActivityResultLauncher launcher, String publicDir) {
        // From Android 13, WRITE_EXTERNAL_STORAGE is never granted, so only CAMERA is needed.
        String[] perms = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.CAMERA}
                : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(activity, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, perms);
            return;
        }
        // Nothing happens when activity is null or publicDir is empty, even if permissions are
        // already held.
        if (activity != null && !TextUtils.isEmpty(publicDir)) {
            // 判断是否挂载了SD卡
            String storageState = Environment.getExternalStorageState();
            if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(activity.getApplicationContext(), "内存卡不存在", Toast.LENGTH_LONG).show();
                return;
            }

            try {
                // The mkdirs result is ignored. The file name is appended directly to publicDir,
                // so publicDir must end with a separator: "/x/Pics/" plus
                // "Camera_1700000000000.jpg" gives "/x/Pics/Camera_1700000000000.jpg".
                new File(publicDir).mkdirs();
                String timeStamp = System.currentTimeMillis() + "";
                String fileName = "Camera_" + timeStamp + ".jpg";// 照片命名
                // Stored before launching so that onActivityResult can find the file once the
                // camera returns.
                mCachePhotoPath = publicDir + fileName;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, BGAPhotoHelper.createFileUri(new File(mCachePhotoPath)));
                if (launcher != null) {
                    launcher.launch(intent);
                }
            } catch (Exception e) {
                // Any failure while building or launching the capture Intent shows a "take photo
                // not supported" message instead of propagating.
                BGAPhotoPickerUtil.show(R.string.bga_pp_not_support_take_photo);
            }
        }
    }

    /**
     * Uses the default permission set: READ_MEDIA_IMAGES on Android 13 and later,
     * READ_EXTERNAL_STORAGE before it, plus CAMERA. It passes no camera directory.
     */
    public void choicePhotoWrapper(ComponentActivity activity, ActivityResultLauncher<Intent> launcher, int maxChoiceCount, ArrayList<String> selectedPhotos) {
        String READ_PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        String[] perms = new String[]{
                READ_PERMISSION,
                Manifest.permission.CAMERA};
        choicePhotoWrapper(activity, launcher, perms, maxChoiceCount, selectedPhotos, null);
    }

    public void choicePhotoWrapper(
            ComponentActivity activity, ActivityResultLauncher<Intent> launcher, String[] perms,
            int maxChoiceCount, ArrayList<String> selectedPhotos, String publicDir
    ) {
        // A null or empty perms array is replaced by the same default set the shorter overload
        // builds.
        if (perms == null || perms.length == 0) {
            String READ_PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? Manifest.permission.READ_MEDIA_IMAGES
                    : Manifest.permission.READ_EXTERNAL_STORAGE;
            perms = new String[]{
                    READ_PERMISSION,
                    Manifest.permission.CAMERA};
        }

        boolean hasPermission = EasyPermissions.hasPermissions(activity, perms);
        if (hasPermission) {
            BGAPhotoPickerActivity.IntentBuilder builder = new BGAPhotoPickerActivity.IntentBuilder(activity);
            // An empty publicDir gives the picker a null camera directory rather than a File for
            // an empty path.
            if (!TextUtils.isEmpty(publicDir)) {
                builder.cameraFileDir(new File(publicDir));
            } else {
                builder.cameraFileDir(null);
            }
            Intent photoPickerIntent = builder
                    .maxChooseCount(maxChoiceCount)
                    .selectedPhotos(selectedPhotos)
                    .pauseOnScroll(false)
                    .build();

            // With a null launcher the Intent is built but never started, even though permissions
            // are held.
            if (launcher != null) {
                launcher.launch(photoPickerIntent);
            }

        } else {
            // Picks the rationale text: the camera wording is used when CAMERA is among the
            // requested permissions, the album wording otherwise.
            boolean hasCamera = false;
            // 判断是否是读取还是拍照申请权限
            try {
                for (String permission : perms) {
                    if (permission.equals(Manifest.permission.CAMERA)) {
                        hasCamera = true;
                        break;
                    }
                }
            } catch (Throwable e) {
                // 无法判断时按相机权限说明处理
                hasCamera = true;
            }

            if (hasCamera) {
                EasyPermissions.requestPermissions(activity, "相机权限使用说明:\n为了您能上传相关的照片或截图，我们需要访问您的相机和相册。这些图片仅用于解决问题，不会用于其它用途。", PRC_PHOTO_PICKER, perms);
            } else {
                EasyPermissions.requestPermissions(activity, "相册权限使用说明:\n为了您能上传相关的照片或截图，我们需要访问您的相册。这些图片仅用于解决问题，不会用于其它用途。", PRC_PHOTO_PICKER, perms);
            }
        }
    }

    public void previewPhotoWrapper(ComponentActivity activity, ArrayList<String> previewPhotos, int position) {
        previewPhotoWrapper(activity, previewPhotos, position, false);
    }

    public void previewPhotoWrapper(ComponentActivity activity, ArrayList<String> previewPhotos, int position, boolean isFullScreen) {
        // A null or empty list, or a null activity, starts nothing. Otherwise position is clamped
        // into range: with 3 photos, 5 becomes 2 and -1 becomes 0.
        if (activity != null && previewPhotos != null && previewPhotos.size() > 0) {
            if (position < 0) {
                position = 0;
            } else if (position >= previewPhotos.size()) {
                position = previewPhotos.size() - 1;
            }

            Intent photoPickerPreviewIntent = getPreviewPhotoIntent(activity.getApplicationContext(), previewPhotos, position, isFullScreen);
            activity.startActivity(photoPickerPreviewIntent);
        }
    }

    /**
     * isFullScreen passes the landscape orientation constant as a string; otherwise the
     * orientation is null.
     */
    public Intent getPreviewPhotoIntent(Context context, ArrayList<String> previewPhotos, int position, boolean isFullScreen) {
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(context)
                .previewPhotos(previewPhotos) // 当前预览的图片路径集合
                .currentPosition(position) // 当前预览图片的索引
                .isPreviewPhoto(true)
                .setScreenOrientation(isFullScreen ? String.valueOf(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) : null)
                .build();
        return photoPickerPreviewIntent;
    }

    public void choiceVideoWrapper(ComponentActivity activity, int code) {
        try {
            String[] perms = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? new String[]{Manifest.permission.CAMERA}
                    : new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};

            if (EasyPermissions.hasPermissions(activity, perms)) {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                activity.startActivityForResult(intent, code);
            } else {
                EasyPermissions.requestPermissions(activity, "视频选择需要以下权限:\n\n1.访问设备上的视频\n\n2.拍视频", PRC_PHOTO_PICKER, perms);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Empty; calling it has no effect.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Empty; calling it has no effect.
     */
    public void onPermissionsGranted(Context context, int requestCode, List<String> perms) {
    }

    /**
     * Empty; calling it has no effect.
     */
    public void onPermissionsDenied(Context context, int requestCode, List<String> perms) {
    }

    //--------------------拍照----并解决扫描图片--------------------------------
    public void onActivityResult(Context context, ActivityResultLauncher launcher, ActivityResult result, OnPhotoPickerListener listener) {
        // A null result keeps resultCode at -100, which matches no branch, so nothing happens.
        try {
            int resultCode = -100;
            if (result != null){
                resultCode = result.getResultCode();
            }
            // For code 2000, the file at mCachePhotoPath is inserted into the image media store, a
            // media-scan broadcast is sent, and the path goes to onTakePhoto. For code 2001, the
            // EXTRA_SELECTED_PHOTOS list goes to onChoicePhoto. A missing data Intent there throws
            // and is swallowed by the outer catch.
            if (resultCode == 2000) {
                // 拍照后调用扫描接口
                try {
                    // A failed insert is ignored so the scan broadcast and listener call still
                    // run.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), mCachePhotoPath, new File(mCachePhotoPath).getName(), "");
                } catch (Throwable e) {
                }
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(BGAPhotoHelper.createFileUri(new File(mCachePhotoPath)));
                context.sendBroadcast(intent);
                if (listener != null) {
                    listener.onTakePhoto(mCachePhotoPath);
                }
            } else if (resultCode == 2001) {
                // 选择图片
                ArrayList<String> photos = result.getData().getStringArrayListExtra("EXTRA_SELECTED_PHOTOS");
                if (listener != null) {
                    listener.onChoicePhoto(photos);
                }
            } else if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK (-1) opens the preview screen for the just-captured file, with that
                // single path both previewed and selected and a limit of one. The preview goes
                // through the launcher, so its own result code comes back here.
                ArrayList<String> photos = new ArrayList<>(Arrays.asList(mCachePhotoPath));
                if (launcher != null) {
                    Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(context)
                            .isFromTakePhoto(true) // 是否是拍完照后跳转过来
                            .maxChooseCount(1)
                            .previewPhotos(photos) // 当前预览的图片路径集合
                            .selectedPhotos(photos) // 当前已选中的图片路径集合
                            .currentPosition(0) // 当前预览图片的索引
                            .build();
                    launcher.launch(photoPickerPreviewIntent);
                }

            }

        } catch (Throwable thr) {

        }
    }

    //------------------------------------CALLBACK------------------------------------

    public interface OnPhotoPickerListener {
        /**
         * Receives mCachePhotoPath when the result code is 2000.
         */
        void onTakePhoto(String photoPath);
        /**
         * Receives the EXTRA_SELECTED_PHOTOS list when the result code is 2001; it is null if that
         * extra is absent.
         */
        void onChoicePhoto(ArrayList<String> photoPaths);
    }

    //-----------------------------------CONST-------------------------------------

    private static final int PRC_PHOTO_PICKER = 2020;


}
