/*
 * Process-wide singleton that runs IEDUAIAudioThreadRunnable callbacks either on the Android main
 * thread or on one shared background pool. runUI runs a callback inline when the caller is already
 * on the main looper and otherwise posts it through a main-looper Handler. getDirectThreadRun
 * hands the callback to a ThreadPoolExecutor that is created on first use, cached in a map under a
 * fixed name, and reused by every later call.
 */
package com.iflytek.ai.audio.thread;

import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import com.iflytek.ai.audio.enums.EDUAIAudioConstant;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 录音线程工厂
 */

public class EDUAIAudioThread {
    private static final String TAG = "EDUAIAudioThread";

    private static final String DEF_POOL_NAME = "def_ai_audio_thread_pool_name";

    private static final String EDU_POOL_ = "ai_audio_thread_";

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    private static EDUAIAudioThread INSTANCE;

    /**
     * ArrayMap is not thread-safe, so it is only touched inside the synchronized
     * getThreadExecutor.
     */
    private final ArrayMap<String, ExecutorService> mThreadPoolMap = new ArrayMap<>();
    private final EDUAIAudioThreadRejectPolicy mRejectedExecutionHandler = new EDUAIAudioThreadRejectPolicy();

    private final Handler mHandler;

    private EDUAIAudioThread() {
        // Bound to the main looper, so posted callbacks always run on the UI thread whatever
        // thread built the singleton.
        mHandler = new Handler(Looper.getMainLooper());
        mRejectedExecutionHandler.setTag(TAG);
    }

    public static synchronized EDUAIAudioThread getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EDUAIAudioThread();
        }
        return INSTANCE;
    }

    /**
     * 任务为Ui消息类型,用于直接运行ui
     */
    public void runUI(IEDUAIAudioThreadRunnable run) {
        // Runs synchronously when already on the main thread, so the callback completes before
        // runUI returns; otherwise it runs later.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            run.dealWithCallBack();
        }else{
            mHandler.post(run::dealWithCallBack);
        }
    }

    /**
     * 获取线程池
     */
    private synchronized ExecutorService getThreadExecutor() {
        // The key is always the same string, so the map holds at most one pool.
        String poolName = EDU_POOL_ + DEF_POOL_NAME;
        ExecutorService threadPool;
        if (!mThreadPoolMap.containsKey(poolName)) {
            // Threads beyond the core count die after 10 idle seconds. Once all threads are busy
            // and the bounded deque is full, further tasks go to the reject policy.
            threadPool = new ThreadPoolExecutor(
                    EDUAIAudioConstant.AUDIO_THREAD_DEFAULT_CACHE,
                    EDUAIAudioConstant.AUDIO_THREAD_MAX_CACHE,
                    10,
                    TimeUnit.SECONDS,
                    new LinkedBlockingDeque<>(EDUAIAudioConstant.AUDIO_THREAD_MAX_CACHE),
                    mRejectedExecutionHandler
            );
            mThreadPoolMap.put(poolName, threadPool);
        } else {
            threadPool = mThreadPoolMap.get(poolName);
        }
        return threadPool;
    }


    /**
     * 获取任务,直接进入线程池运行
     */
    public void getDirectThreadRun(IEDUAIAudioThreadRunnable run) {
        ExecutorService threadPool = getThreadExecutor();
        threadPool.execute(run::dealWithCallBack);
    }

}
