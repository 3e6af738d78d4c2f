/*
 * Stores each cached string in its own file named by the key's hash, so lookups need no index.
 * Every read and write goes straight to disk, and every public method except isClosed is
 * synchronized on the instance.
 */
package com.evrovo.framework.diskcache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 接口数据的磁盘缓存：每个key一个文件，文件名为DiskUtils.hashKeyForDisk(key)，放在缓存目录的HttpCache中
 */
public class DiskLruCacheHelper {

    private static final String DIR_NAME = "HttpCache";

    private final File mDirectory;
    private boolean mClosed;

    public DiskLruCacheHelper(Context context) throws IOException {
        mDirectory = new File(context.getCacheDir(), DIR_NAME);
        // The folder is created here once; if that fails, the constructor throws rather than
        // return a helper that cannot write.
        if (!mDirectory.exists() && !mDirectory.mkdirs()) {
            throw new IOException("can not create " + mDirectory);
        }
    }

    private File fileOf(String key) {
        return new File(mDirectory, DiskUtils.hashKeyForDisk(key));
    }

    public synchronized void put(String key, String value) {
        try (OutputStream out = new FileOutputStream(fileOf(key))) {
            // A null value is written as an empty file, so getAsString later returns an empty
            // string, not null; write errors are only printed.
            out.write(value == null ? new byte[0] : value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有缓存时返回null
     */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length, and the loop stops when it is full or the
            // stream ends, so only the off bytes actually read are decoded; a read error gives
            // null, as a missing file does.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return new String(bytes, 0, off, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }

    /**
     * 删除全部缓存，之后这个实例不再使用(isClosed为true)
     */
    public synchronized void delete() {
        File[] files = mDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        mClosed = true;
    }

    public boolean isClosed() {
        return mClosed;
    }
}
