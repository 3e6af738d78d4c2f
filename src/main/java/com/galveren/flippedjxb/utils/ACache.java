/*
 * File-backed key/value cache, with one ACache per absolute directory path, shared through a
 * static map. Each key maps to a file named by the key's hashCode. String and object values for
 * the same key therefore overwrite one another, and two keys with equal hash codes share a file.
 * Write failures are printed and dropped; missing files and read failures yield null.
 */
package com.galveren.flippedjxb.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个键一个文件（文件名为键的 hashCode），存字符串或可序列化对象
 */
public class ACache {

    /**
     * Accessed only inside the synchronized get(File); each cache stays in the map for the life of
     * the process.
     */
    private static final Map<String, ACache> instances = new HashMap<>();
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // The mkdirs result is not checked; if the directory cannot be made, later writes throw
        // and are only printed.
        cacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        return get(new File(context.getCacheDir(), "ACache"));
    }

    public static synchronized ACache get(File cacheDir) {
        ACache cache = instances.get(cacheDir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(cacheDir);
            instances.put(cacheDir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        // The name is the decimal hashCode, which may be negative, so a file name can begin with a
        // minus sign.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有缓存时为 null
     */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The length is cast to int for the buffer size. The loop stops early if the stream
            // ends before the buffer fills, and only the bytes actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
