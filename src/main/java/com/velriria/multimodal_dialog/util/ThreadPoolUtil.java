package com.velriria.multimodal_dialog.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread (one shared pool) or posts it to the main thread.
 */
public class ThreadPoolUtil {
    private static final ExecutorService sSubExecutor = Executors.newCachedThreadPool();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private ThreadPoolUtil() {
    }

    public static void runOnSubThread(Runnable runnable) {
        sSubExecutor.execute(runnable);
    }

    /**
     * Runs at once when already on the main thread, otherwise posts.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}
