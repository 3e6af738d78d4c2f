// Stands in for the Tencent COS SDK (com.tencent.cos.xml.transfer.COSXMLTask): a transfer that copies
// one file to another on a worker thread, in 64 KB steps, reporting progress, state and result, and
// that can be paused, resumed and cancelled. It starts once the caller has set its listeners.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class COSXMLTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected CosXmlProgressListener cosXmlProgressListener;
    protected CosXmlResultListener cosXmlResultListener;
    protected TransferStateListener transferStateListener;
    protected volatile TransferState taskState = TransferState.WAITING;
    private long offset;

    protected abstract CosXmlRequest request();

    protected abstract File source();

    protected abstract File target();

    protected abstract CosXmlResult result();

    /** Called on the worker before the first byte is copied. */
    protected void onBegin(long total) {
    }

    void start() {
        new Handler(Looper.getMainLooper()).post(() -> EXECUTOR.execute(this::run));
    }

    private void run() {
        if (taskState == TransferState.CANCELED || taskState == TransferState.PAUSED) {
            return;
        }
        File src = source();
        if (src == null || !src.isFile()) {
            setState(TransferState.FAILED);
            // A missing source is always reported as the service's 404 NoSuchKey, even when it is
            // the local file of an upload, which the SDK rejects on the client side.
            fail(null, new CosXmlServiceException(404, "NoSuchKey", "The specified key does not exist."));
            return;
        }
        File dest = target();
        File part = new File(dest.getPath() + ".part");
        long total = src.length();
        if (offset == 0) {
            onBegin(total);
        }
        setState(TransferState.IN_PROGRESS);
        try (RandomAccessFile in = new RandomAccessFile(src, "r")) {
            File dir = part.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (FileOutputStream out = new FileOutputStream(part, offset > 0)) {
                in.seek(offset);
                byte[] buffer = new byte[64 * 1024];
                int n;
                // Progress counts bytes copied between local files in reads of at most 64 KB, so
                // it moves at disk speed rather than with the network as in the SDK.
                while ((n = in.read(buffer)) > 0) {
                    if (taskState == TransferState.PAUSED || taskState == TransferState.CANCELED) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    offset += n;
                    if (cosXmlProgressListener != null) {
                        cosXmlProgressListener.onProgress(offset, total);
                    }
                }
            }
        } catch (IOException e) {
            setState(TransferState.FAILED);
            fail(new CosXmlClientException(-10004, String.valueOf(e.getMessage())), null);
            return;
        }
        if (taskState == TransferState.PAUSED) {
            fail(new CosXmlClientException(-10003, "paused"), null);
            return;
        }
        if (taskState == TransferState.CANCELED) {
            part.delete();
            fail(new CosXmlClientException(-10003, "canceled"), null);
            return;
        }
        if (dest.exists()) {
            dest.delete();
        }
        if (!part.renameTo(dest)) {
            setState(TransferState.FAILED);
            fail(new CosXmlClientException(-10004, "cannot write " + dest), null);
            return;
        }
        setState(TransferState.COMPLETED);
        if (cosXmlResultListener != null) {
            cosXmlResultListener.onSuccess(request(), result());
        }
    }

    private void fail(CosXmlClientException clientException, CosXmlServiceException serviceException) {
        if (cosXmlResultListener != null) {
            cosXmlResultListener.onFail(request(), clientException, serviceException);
        }
    }

    private void setState(TransferState state) {
        taskState = state;
        if (transferStateListener != null) {
            transferStateListener.onStateChanged(state);
        }
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        cosXmlProgressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        cosXmlResultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        transferStateListener = listener;
    }

    public TransferState getTaskState() {
        return taskState;
    }

    public void pause() {
        if (taskState == TransferState.WAITING || taskState == TransferState.IN_PROGRESS
                || taskState == TransferState.RESUMED_WAITING) {
            setState(TransferState.PAUSED);
        }
    }

    public void resume() {
        if (taskState == TransferState.PAUSED) {
            setState(TransferState.RESUMED_WAITING);
            EXECUTOR.execute(this::run);
        }
    }

    public void cancel() {
        if (taskState != TransferState.COMPLETED && taskState != TransferState.FAILED) {
            boolean running = taskState == TransferState.IN_PROGRESS;
            setState(TransferState.CANCELED);
            if (!running) {
                new File(target().getPath() + ".part").delete();
                fail(new CosXmlClientException(-10003, "canceled"), null);
            }
        }
    }
}
