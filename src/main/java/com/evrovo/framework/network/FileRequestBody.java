/*
 * Wraps another request body, passing its type and length through, and counts bytes as they are
 * written to report upload progress.
 */
package com.evrovo.framework.network;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 包装上传的请求体，写出时通过ProgressListener报告进度
 */
public class FileRequestBody extends RequestBody {

    private final RequestBody mRequestBody;
    private final ProgressListener mProgressListener;

    public FileRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.mRequestBody = requestBody;
        this.mProgressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing, so every progress call compares against the same length. An
        // unknown length of -1 never sets the done flag.
        final long contentLength = contentLength();
        Sink countingSink = new ForwardingSink(sink) {
            private long bytesWritten = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Counted after the write succeeds, so the reported bytes have reached the sink.
                super.write(source, byteCount);
                bytesWritten += byteCount;
                if (mProgressListener != null) {
                    mProgressListener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            }
        };
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        mRequestBody.writeTo(bufferedSink);
        // The buffer around the counting sink holds bytes. Flushing pushes the last of them
        // through, which produces the final progress call.
        bufferedSink.flush();
    }
}
