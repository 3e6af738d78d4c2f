/*
 * Extracts every entry of a zip archive into a folder, creating the folder and any missing parent
 * folders of files first. Each entry's canonical path must lie inside the target folder, or
 * extraction stops with an IOException and entries already written stay in place. unzip only
 * forwards to upZipFile.
 */
package com.evrovo.framework.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压zip文件
 */
public class ZipUtils {

    /**
     * 把zipFilePath解压到folderPath目录中
     */
    public static void upZipFile(String zipFilePath, String folderPath) throws IOException {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try (ZipFile zipFile = new ZipFile(zipFilePath)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folder, entry.getName());
                String base = folder.getCanonicalPath();
                String path = target.getCanonicalPath();
                // Canonical paths resolve ".." and links, so entry "../x" under base /data/out
                // becomes /data/x and is refused. Appending the separator keeps a sibling such as
                // /data/out2 from passing the prefix test.
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("Invalid zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // File entries can come before their directory entries in a zip, so the parent
                // folder is made here too.
                if (target.getParentFile() != null && !target.getParentFile().exists()) {
                    target.getParentFile().mkdirs();
                }
                try (InputStream in = new BufferedInputStream(zipFile.getInputStream(entry));
                     OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        }
    }

    public static void unzip(String zipFilePath, String folderPath) throws IOException {
        upZipFile(zipFilePath, folderPath);
    }
}
