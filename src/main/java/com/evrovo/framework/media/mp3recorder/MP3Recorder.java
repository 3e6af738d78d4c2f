package com.evrovo.framework.media.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into a file. The MP3 encoder (a native library) is not part of the
 * build, so the sound is recorded with MediaRecorder as AAC in the given file.
 */
public class MP3Recorder {

    private final File mRecordFile;
    private MediaRecorder mMediaRecorder;

    public MP3Recorder(File recordFile) {
        this.mRecordFile = recordFile;
    }

    public void start() throws IOException {
        File parent = mRecordFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioSamplingRate(16000);
            mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            mMediaRecorder.release();
            mMediaRecorder = null;
            throw e;
        }
    }

    public void stop() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // Stopped right after starting: nothing was recorded.
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }
}
