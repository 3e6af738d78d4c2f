/*
 * Wraps java.io.File checks and operations behind path helpers that treat a null or empty path as
 * absent, answering false or an empty string, or doing nothing, instead of throwing. Deletion
 * walks folders depth first, and renameFile walks subfolders recursively to strip a name suffix;
 * processFiles only delegates to it. The name helpers catch any Throwable, log it through LogUtils
 * and return a fallback value.
 */
package com.evrovo.framework.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    /**
     * 判断地址是否是合法文件
     */
    public static boolean isFile(String path) {
        File file = null;
        if(!TextUtils.isEmpty(path)){
            file = new File(path);
        }
        // file stays null for an empty path, so the short circuit answers false; an existing
        // directory also gives false.
        return file!=null && file.exists() && file.isFile();
    }



    /**
     * 获取文件的后缀
     */
    public static String getFileSuffix(String path){
        String type = "";
        try {
            if(!TextUtils.isEmpty(path)){
                int index = path.lastIndexOf(".");
                // Needs a dot that is not the last character: "clip.mp4" gives "mp4", while
                // "clip." or "clip" keep the empty default.
                if(index>-1 &&index<(path.length()-1) ){
                    type = path.substring(index+1);
                }
            }
        } catch (Throwable e) {
            LogUtils.e(e.getMessage());
        }
        return type;
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String path){
        if (TextUtils.isEmpty(path)){
            return "";
        }
        try {
            File file = new File(path);
            return TextTools.toString(file.getName());
        }catch (Throwable e){
            LogUtils.e(e);
        }
        return path;
    }

    /**
     * 从本地文件索引地址得到没有後缀的文件名
     */
    public static String getNameWithoutExtension(File file) {
        try {
            String fileName = file.getName();
            int dotIndex = fileName.lastIndexOf('.');
            // Cuts at the last dot, so "a.tar.gz" gives "a.tar" and ".nomedia" gives an empty
            // name; a null file throws inside the try and ends with "Default".
            return (dotIndex == -1) ? fileName : fileName.substring(0, dotIndex);
        }catch (Throwable e){
            LogUtils.e(e);
        }
        return "Default";
    }

    /**
     * 文件或文件夹是否存在
     */
    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 删除文件；文件夹连同其中的内容一起删除
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        // Children go first because File.delete fails on a non-empty directory; their results are
        // ignored, so the return value is that of this final delete, false if anything inside
        // remained.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * 文件大小（字节），不存在时为 0
     */
    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0L;
    }

    /**
     * 创建文件夹（含上级目录），已存在也返回 true
     */
    public static boolean createDirs(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // isDirectory is checked first because mkdirs answers false when the directory already
        // exists; a regular file at the path still gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 去掉文件夹内（含子文件夹）以 suffix 结尾的文件名后缀，使图片、音频不被系统媒体库收录；suffix 为空时不处理
     */
    public static void renameFile(String dirPath, String suffix) {
        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(suffix)) {
            return;
        }
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                renameFile(file.getAbsolutePath(), suffix);
            } else if (file.getName().endsWith(suffix)) {
                String name = file.getName();
                // Example: "bg.png.tmp" with suffix ".tmp" becomes "bg.png" in the same folder;
                // the result of renameTo is not checked.
                file.renameTo(new File(file.getParentFile(), name.substring(0, name.length() - suffix.length())));
            }
        }
    }

    /**
     * 处理解压后的资源文件名，同 {@link #renameFile(String, String)}
     */
    public static void processFiles(String dirPath, String suffix) {
        renameFile(dirPath, suffix);
    }
}
