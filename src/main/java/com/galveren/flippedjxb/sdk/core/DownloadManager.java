/*
 * Runs one background thread per startDownload call, keeping the listener in tasks and the thread
 * in workers under the parameter's key. The worker buffers the entire package in memory and then
 * extracts it. Every listener call from the worker is posted to the main looper. The final success
 * or error callback fires only if that thread is still the mapped worker for its key and a
 * listener is still registered. Because of this, stopDownload, stopAllDownloads, or a newer start
 * for the same key makes the older thread finish without reporting.
 */
package com.galveren.flippedjxb.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrovo.framework.base.GloableParams;

import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.bean.DownloadParameter;
import com.galveren.flippedjxb.sdk.dn.BookService;
import com.iss.access.exception.DbException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 书包下载：每个 DownloadParameter（书本 ID、模块、类型）一个任务。
 * SDK 的书包下载服务器不在本项目里：已下载（目录存在）且不强制更新时直接报解压完成；
 * 否则从应用的服务器（service 地址的 wysbook/package?bookID=）下载书包（zip），
 * 每个文件按 BookService.c32(文件名) 解压到书本目录，回调开始、进度、下载成功、解压开始与完成（主线程）；
 * 下载或解压失败报 8009；暂停时回调 onPause。
 */
public class DownloadManager {

    private static DownloadManager instance;

    /**
     * A listener entry exists from start until completion, failure, a stop, or removeDownload
     * removes it.
     */
    private final Map<String, DownloadSingleFileListener> tasks = new LinkedHashMap<>();

    /**
     * A finishing thread removes its entry with remove(key, self), so it never removes a newer
     * worker started under the same key.
     */
    private final Map<String, Thread> workers = new LinkedHashMap<>();

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void startDownload(DownloadParameter parameter, DownloadSingleFileListener listener) {
        // The book directory is shared by every module of a book (see BookService.getBookPath), so
        // any earlier module download makes the book count as downloaded.
        File bookDir = new File(SDKClient.getService(BookService.class).getBookPath(parameter.getBookID()));
        // Without compel, an existing directory leads straight to onUnzipSuccess, called
        // synchronously on the caller's thread with no start or progress callbacks.
        if (!parameter.isCompel() && bookDir.isDirectory()) {
            if (listener != null) {
                listener.onUnzipSuccess();
            }
            return;
        }
        // The listener is registered before the thread starts, so stopDownload can find it
        // immediately. A second start with the same key replaces both the listener and the worker
        // entries.
        tasks.put(parameter.getKey(), listener);
        // Callbacks are posted through this handler, so they run on the main thread in the order
        // they were posted.
        Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            // The thread's own reference is captured for two uses: to compare with the workers
            // entry at the end, and to read its interrupt flag.
            Thread self = Thread.currentThread();
            // Becomes true just before extraction. Only a failure after that point deletes the
            // book directory.
            boolean unzipping = false;
            try {
                main.post(() -> { if (listener != null) listener.onDownloadStart(); });
                // The URL is the service address plus /wysbook/package?bookID= and the UTF-8
                // URL-encoded ID; for example, "A B" is sent as "A+B".
                HttpURLConnection connection = (HttpURLConnection) new URL(GloableParams.getBaseConstants().getServiceUrl()
                        + "/wysbook/package?bookID=" + URLEncoder.encode(parameter.getBookID(), "UTF-8")).openConnection();
                int code = connection.getResponseCode();
                // Any final status other than 200 becomes an IOException and takes the 8009 path.
                if (code != 200) {
                    connection.disconnect();
                    throw new IOException("HTTP " + code);
                }
                // The length is -1 when the server sends no Content-Length.
                long length = connection.getContentLengthLong();
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        // The interrupt set by stopDownload is checked once per chunk of up to
                        // 8192 bytes and turned into an IOException.
                        if (self.isInterrupted()) throw new IOException("paused");
                        zip.write(buffer, 0, read);
                        // The count is copied into a local so each posted progress call carries
                        // the size at the moment of posting.
                        long done = zip.size();
                        // The total is max(length, done). With an unknown length (-1) and 16384
                        // bytes read, it reports 16384 of 16384. With a length of 100000, it
                        // reports 16384 of 100000.
                        main.post(() -> { if (listener != null) listener.onDownloadProgress(done, Math.max(length, done), ""); });
                    }
                }
                // Download success and unzip start are posted together, before extraction begins
                // on this thread.
                main.post(() -> { if (listener != null) { listener.onDownloadSuccess(); listener.onUnzipStart(); } });
                BookService books = SDKClient.getService(BookService.class);
                unzipping = true;
                // If the directory cannot be created, opening the first entry's file throws
                // FileNotFoundException, which takes the 8009 path.
                bookDir.mkdirs();
                try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.toByteArray()))) {
                    for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                        if (self.isInterrupted()) throw new IOException("paused");
                        // Each entry is written flat into the book directory under c32 of its full
                        // entry name. An entry "img/p1.png" therefore becomes a single
                        // 32-hex-digit file name, and zip subfolders are not recreated.
                        try (FileOutputStream out = new FileOutputStream(new File(bookDir, books.c32(entry.getName())))) {
                            // Copies the current entry until its end; getNextEntry then moves on
                            // to the next one.
                            in.transferTo(out);
                        }
                    }
                }
                // Both map removals run on the main thread. If the worker entry is gone or
                // replaced, neither the listener entry nor the callback is touched. If only
                // removeDownload dropped the listener, the worker entry is still cleared but
                // nothing is reported.
                main.post(() -> { if (workers.remove(parameter.getKey(), self) && tasks.remove(parameter.getKey()) != null
                        && listener != null) listener.onUnzipSuccess(); });
            } catch (IOException | RuntimeException e) {
                // Deletes the whole directory, including files left from an earlier download of
                // the same book.
                if (unzipping) deleteDir(bookDir);
                main.post(() -> { if (workers.remove(parameter.getKey(), self) && tasks.remove(parameter.getKey()) != null
                        && listener != null) listener.onError(8009, "书本下载失败，请稍后重试"); });
            }
        }, "book-download");
        workers.put(parameter.getKey(), worker);
        worker.start();
    }

    /**
     * Depth first, because File.delete cannot remove a non-empty directory.
     */
    private static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    /**
     * Both entries are removed before anything else, so the worker's own final post finds nothing.
     * The registered listener, and the given listener if it is a different one, then get onPause
     * synchronously on the caller's thread.
     */
    public void stopDownload(DownloadParameter parameter, DownloadSingleFileListener listener) {
        DownloadSingleFileListener task = tasks.remove(parameter.getKey());
        Thread worker = workers.remove(parameter.getKey());
        if (worker != null) {
            worker.interrupt();
        }
        if (task != null) {
            task.onPause();
        }
        // Comparing references avoids a second onPause when the caller passes the same listener
        // that was registered.
        if (listener != null && listener != task) {
            listener.onPause();
        }
    }

    /**
     * Only the listener is dropped. The worker keeps running and ends without any callback,
     * because its listener entry is gone.
     */
    public void removeDownload(DownloadParameter parameter) {
        tasks.remove(parameter.getKey());
    }

    public void stopAllDownloads() throws DbException {
        // Copied before clear so the pause callbacks below still reach every listener.
        List<DownloadSingleFileListener> running = new ArrayList<>(tasks.values());
        tasks.clear();
        for (Thread worker : workers.values()) {
            worker.interrupt();
        }
        workers.clear();
        for (DownloadSingleFileListener task : running) {
            if (task != null) {
                task.onPause();
            }
        }
    }
}
