/*
 * Compresses a video given as a URI string into an output path on a background AsyncTask,
 * reporting progress and the final outcome to a CompressListener through AsyncTask's main-thread
 * callbacks. Only one task is referenced at a time: execVideoCompressor first asks any earlier
 * task to cancel, then starts a new one. loadBinary needs no setup and reports success at once.
 */
package com.evrovo.framework.utils.videocompress;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.evrovo.framework.utils.LogUtils;
import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.CL;

public class Compressor {

    public Context mContext;

    private CompressorVideoTask mVideoTask;

    public Compressor(Context context) {
        mContext = context;
        CL.setLogEnable(true);
    }

    public void loadBinary(InitListener listener) {

        if (listener != null) {
            listener.onLoadSuccess();
        }
    }

    public void execVideoCompressor(String inputPath, String outputPath, CompressListener listener) {

        // cancel(false) does not interrupt a compression already running, but the cancelled task's
        // listener then gets no success or fail callback.
        killProcesses();

        mVideoTask = new CompressorVideoTask(mContext, outputPath, listener);
        mVideoTask.execute(Uri.parse(inputPath));
    }

    /**
     * Returns true only when a task exists, is not already cancelled and AsyncTask accepts the
     * cancel; a finished task returns false.
     */
    public boolean killProcesses() {

        if (mVideoTask != null) {

            if (!mVideoTask.isCancelled()) {
                return mVideoTask.cancel(false);
            }
        }

        return false;
    }

    private class CompressorVideoTask extends AsyncTask<Uri, Integer, Boolean> {

        private Context mContext;

        private String mOutputPath;
        private CompressListener mListener;

        public CompressorVideoTask(Context context, String outputPath, CompressListener listener) {

            mContext = context;
            mOutputPath = outputPath;
            mListener = listener;

            LogUtils.d("CompressorVideoTask::->" + outputPath);
        }

        @Override
        protected Boolean doInBackground(Uri... uri) {

            try {

                // The library reports progress as a fraction, so 0.427 becomes 42 after scaling
                // and truncation.
                VideoProcessor.compressVideo(mContext, uri[0], mOutputPath, 5,
                        progress -> publishProgress((int) (progress * 100.0F)));

                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            if (mListener != null && values != null && values.length > 0) {
                mListener.onExecProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (mListener != null) {
                if (result) {
                    mListener.onExecSuccess("OK");
                } else {
                    mListener.onExecFail("Fail");
                }
            }
        }
    }
}
