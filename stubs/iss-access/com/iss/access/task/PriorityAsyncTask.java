// Stands in for the com.iss.access library: a background task whose result is delivered on the main
// thread; cancel(true) interrupts it.
package com.iss.access.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public abstract class PriorityAsyncTask<Params, Progress, Result> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private FutureTask<Result> mFuture;

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    @SafeVarargs
    public final PriorityAsyncTask<Params, Progress, Result> execute(final Params... params) {
        // If the task is cancelled before call() starts, this stub runs neither callback;
        // Android's AsyncTask, which xUtils 2's PriorityAsyncTask follows, still calls onCancelled
        // on the main thread.
        mFuture = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() {
                final Result result = doInBackground(params);
                HANDLER.post(() -> {
                    if (isCancelled()) {
                        onCancelled();
                    } else {
                        onPostExecute(result);
                    }
                });
                return result;
            }
        });
        EXECUTOR.execute(mFuture);
        return this;
    }

    public final boolean isCancelled() {
        return mFuture != null && mFuture.isCancelled();
    }

    /** False when the task never ran, already finished or was already cancelled. */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return mFuture != null && mFuture.cancel(mayInterruptIfRunning);
    }
}
