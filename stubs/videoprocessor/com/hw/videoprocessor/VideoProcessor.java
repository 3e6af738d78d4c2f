// Stands in for VideoProcessor (com.hw.videoprocessor.VideoProcessor). compressVideo copies the
// input's encoded video and audio samples into an MP4 at output with MediaExtractor and MediaMuxer,
// reporting progress by presentation time. It does not re-encode, so the size stays about the same.
package com.hw.videoprocessor;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;

import com.hw.videoprocessor.util.CL;
import com.hw.videoprocessor.util.VideoProgressListener;

import java.nio.ByteBuffer;

public class VideoProcessor {

    /**
     * iFrameInterval is only logged in this stub and no encoder is set up, so it never sets the
     * key frame spacing, whereas the library re-encodes the video and uses it for that.
     */
    public static void compressVideo(Context context, Uri input, String output, int iFrameInterval,
                                     VideoProgressListener listener) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(context, input, null);
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] outTracks = new int[trackCount];
            long durationUs = 0;
            int maxInput = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                outTracks[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    outTracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                    }
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        maxInput = Math.max(maxInput, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            CL.i("compressVideo " + input + " -> " + output + ", iFrameInterval " + iFrameInterval);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(maxInput);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                int track = extractor.getSampleTrackIndex();
                info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                if (track >= 0 && outTracks[track] >= 0) {
                    muxer.writeSampleData(outTracks[track], buffer, info);
                }
                if (listener != null && durationUs > 0) {
                    listener.onProgress(Math.min(1f, info.presentationTimeUs / (float) durationUs));
                }
                extractor.advance();
            }
            muxer.stop();
            if (listener != null) {
                listener.onProgress(1f);
            }
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
