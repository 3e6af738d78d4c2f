/*
 * Builds paths under a fixed yyb folder on external storage and wraps java.io.File work: creating,
 * deleting, renaming, copying, reading, writing and sizing files and folders. crSDFile joins
 * SDCardPath() with the folder names and creates the chain. makeFilePath is the shared step that
 * creates a file with its parents before copySdcardFile and writeFile open it. The recursive
 * deletes and getFolderSize walk subfolders depth-first through listFiles. The gallery and sharing
 * methods pass files to MediaStore, FileProvider or another app through Android intents, and all
 * members are static with no state beyond constants.
 */
package com.evrovo.framework.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 文件与目录操作。应用的文件放在存储根目录(SDCardPath)下的yyb目录中
 */
public class FileHelper {

    /**
     * Folder name that crSDFile places directly under SDCardPath(), so every path built there,
     * getPhotoPath() included, lies inside it.
     */
    private static final String ROOT_DIR = "yyb";

    /**
     * 存储的根目录
     */
    public static String SDCardPath() {
        File dir = Environment.getExternalStorageDirectory();
        // A null storage directory yields "", which makes crSDFile build a path starting at
        // "/yyb/".
        return dir != null ? dir.getAbsolutePath() : "";
    }

    /**
     * 在 SDCardPath()/yyb/ 下按顺序建立各级目录，返回以"/"结尾的目录路径
     */
    public static String crSDFile(String... folders) {
        // Empty or null folder names are skipped, so crSDFile("photo", "", "a") gives SDCardPath()
        // + "/yyb/photo/a/", always ending in "/".
        StringBuilder path = new StringBuilder(SDCardPath()).append('/').append(ROOT_DIR).append('/');
        if (folders != null) {
            for (String folder : folders) {
                if (!TextUtils.isEmpty(folder)) {
                    path.append(folder).append('/');
                }
            }
        }
        File dir = new File(path.toString());
        if (!dir.exists()) {
            // The mkdirs result is not checked, so the path is returned even when the folders
            // could not be made.
            dir.mkdirs();
        }
        return path.toString();
    }

    /**
     * 拍照、截图保存的目录
     */
    public static String getPhotoPath() {
        // Gives SDCardPath() + "/yyb/photo/" and creates the folder on each call if it is missing.
        return crSDFile("photo");
    }

    public static boolean fileIsExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            // Exceptions thrown while checking, such as SecurityException, are reported as false.
            return new File(path).exists();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isDirExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.exists() && dir.isDirectory();
    }

    public static void createDir(String path) {
        // Unlike the other checks, a null path is not guarded and makes the File constructor throw
        // NullPointerException.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 建立文件(连同上级目录)，返回该文件；失败时返回null
     */
    public static File makeFilePath(String filePath) {
        try {
            File file = new File(filePath);
            // A bare name such as "a.txt" has no parent, so this step is skipped.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                // An existing file is returned as is, neither truncated nor recreated; the
                // createNewFile result is ignored.
                file.createNewFile();
            }
            return file;
        } catch (Exception e) {
            // copySdcardFile and writeFile treat this null as failure and stop.
            LogUtils.e(e);
            return null;
        }
    }

    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // Returns false for a directory; deleteFolder sends directories to deleteDirectory
        // instead.
        return file.isFile() && file.exists() && file.delete();
    }

    /**
     * 删除目录(连同其中的文件)
     */
    public static boolean deleteDirectory(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }
        // Files and subfolders go first because File.delete fails on a non-empty folder; listFiles
        // gives null for an unreadable folder, which skips straight to the final delete, and only
        // that final delete decides the result.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else {
                    deleteDirectory(file.getAbsolutePath());
                }
            }
        }
        return dir.delete();
    }

    /**
     * 删除文件或目录
     */
    public static boolean deleteFolder(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return file.isFile() ? deleteFile(path) : deleteDirectory(path);
    }

    /**
     * 删除目录中的全部内容，保留目录本身
     */
    public static void deleteDirAllFile(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        // Same walk as deleteDirectory, but the folder passed in is kept; a missing path or a
        // plain file gives null from listFiles and nothing happens.
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            } else {
                deleteDirectory(file.getAbsolutePath());
            }
        }
    }

    /**
     * 删除目录中(不含子目录)以suffix结尾的文件
     */
    public static void deleteFileSuffix(String dirPath, String suffix) {
        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(suffix)) {
            return;
        }
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Both names are lower-cased, so suffix ".TMP" also removes "a.tmp"; subfolders are
            // not entered.
            if (file.isFile() && file.getName().toLowerCase().endsWith(suffix.toLowerCase())) {
                file.delete();
            }
        }
    }

    public static boolean renameFile(String oldPath, String newPath) {
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return false;
        }
        File oldFile = new File(oldPath);
        // False when the source is missing or when renameTo refuses, which File.renameTo may do
        // across storage volumes.
        return oldFile.exists() && oldFile.renameTo(new File(newPath));
    }

    /**
     * 把文件的后缀oldSuffix改为newSuffix，例如a.jpg改为a.g; for a folder (an unpacked pack, as ECartoonActionActivity
     * passes it), each file in it
     */
    public static void renameFileSuffix(String filePath, String oldSuffix, String newSuffix) {
        // A folder with a non-null listing recurses into every entry, subfolders included; an
        // empty folder returns here with nothing renamed, while a plain file or missing path gets
        // null and falls through.
        File[] files = TextUtils.isEmpty(filePath) ? null : new File(filePath).listFiles();
        if (files != null) {
            for (File file : files) renameFileSuffix(file.getPath(), oldSuffix, newSuffix);
            return;
        }
        // The suffix match is case-sensitive here, unlike deleteFileSuffix.
        if (TextUtils.isEmpty(filePath) || !filePath.endsWith(oldSuffix)) {
            return;
        }
        // For ("/x/b.png", ".png", ".dat") the last four characters are cut and the file becomes
        // "/x/b.dat".
        renameFile(filePath, filePath.substring(0, filePath.length() - oldSuffix.length()) + newSuffix);
    }

    /**
     * 复制文件，成功返回0，失败返回-1
     */
    public static int copySdcardFile(String fromFile, String toFile) {
        // The target and its parents are created before the source is opened, and FileOutputStream
        // then truncates it; a source that cannot be opened still returns -1.
        File to = makeFilePath(toFile);
        if (to == null) {
            return -1;
        }
        try (InputStream in = new FileInputStream(fromFile); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int c;
            // read returns -1 at end of stream, which ends the loop; the 8192-byte buffer is
            // reused on each pass.
            while ((c = in.read(buffer)) > 0) {
                out.write(buffer, 0, c);
            }
            return 0;
        } catch (Exception e) {
            LogUtils.e(e);
            return -1;
        }
    }

    public static void writeFile(String filePath, String content, boolean append) {
        File file = makeFilePath(filePath);
        if (file == null) {
            return;
        }
        // append true adds to the end, false replaces the content; null content writes nothing but
        // still creates the file.
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(content == null ? "" : content);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 读取文本文件，失败时返回空串
     */
    public static String readFile(String filePath) {
        StringBuilder sb = new StringBuilder();
        // Decoded as UTF-8 and joined with '\n' with nothing after the last line, so "a\r\nb\n"
        // becomes "a\nb"; any error, a missing file included, returns "" and drops lines already
        // read.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"))) {
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    sb.append('\n');
                }
                sb.append(line);
                first = false;
            }
        } catch (Exception e) {
            return "";
        }
        return sb.toString();
    }

    public static long getFileSize(File file) {
        // A null or missing file counts as 0 bytes.
        return file != null && file.exists() ? file.length() : 0;
    }

    public static long getFileSize(String filePath) {
        return TextUtils.isEmpty(filePath) ? 0 : getFileSize(new File(filePath));
    }

    /**
     * 目录中的文件数(不含子目录)
     */
    public static int getFileCount(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return 0;
        }
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return 0;
        }
        int count = 0;
        for (File file : files) {
            if (file.isFile()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 目录(连同子目录)中全部文件的大小
     */
    public static long getFolderSize(File file) {
        // Sums the lengths of all files found by walking subfolders; folders add nothing
        // themselves and an unreadable folder adds 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    public static long getDirSize(File dir) {
        return getFolderSize(dir);
    }

    /**
     * 大小的文字，例如"1.50MB"
     */
    public static String getFormatSize(double size) {
        // Each step divides by 1024 and the first unit under 1 picks the text: 1572864 gives 1536
        // KB, then 1.5 MB, printed "1.50MB"; below 1024 the raw double is printed, so 500 gives
        // "500.0B".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
    }

    /**
     * 存储的剩余空间文字
     */
    public static String getSdFree(Context context) {
        try {
            // Any failure reading the volume returns getFormatSize(0), which is "0.0B".
            StatFs stat = new StatFs(SDCardPath());
            return getFormatSize(stat.getAvailableBytes());
        } catch (Exception e) {
            return getFormatSize(0);
        }
    }

    /**
     * 用指定的应用发送文件
     */
    public static void sendFileToApp(Activity activity, String packageName, String filePath, String mimeType) {
        if (activity == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!TextUtils.isEmpty(packageName)) {
            // An empty packageName leaves the target open, so the system resolves any app that
            // accepts ACTION_SEND with this type.
            intent.setPackage(packageName);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any exception from startActivity, such as ActivityNotFoundException when no app
            // matches, ends in this toast.
            Utils.showToast("未安装可以打开的应用");
        }
    }

    /**
     * 把网页传来的图片数据(JS桥的imgData，已由JSON的Base64解成字节)保存到相册，成功返回true
     */
    public static boolean saveImageToGallery(Context context, byte[] imgData, String fileName) {
        if (context == null || imgData == null || imgData.length == 0) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            // The row is always labelled image/png, whatever format imgData holds; fileName
            // becomes the display name.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // insert returns null when the provider refuses the row, reported as false.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                out.write(imgData);
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 把视频复制到相册，notify为true时通知媒体库，成功返回true
     */
    public static boolean saveVideo(Context context, String videoPath, boolean notify) {
        if (context == null || !fileIsExists(videoPath)) {
            return false;
        }
        // The copy goes into the public Movies folder under the source file's name, replacing any
        // file of that name there.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File target = new File(dir, new File(videoPath).getName());
        boolean result = copySdcardFile(videoPath, target.getAbsolutePath()) == 0;
        if (result && notify) {
            // The media scanner broadcast is sent only after a successful copy and only when
            // notify is set.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        }
        return result;
    }
}
