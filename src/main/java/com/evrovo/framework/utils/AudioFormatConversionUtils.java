/*
 * Decodes the first audio track of a file with MediaExtractor and MediaCodec into a temporary raw
 * PCM file. It then passes that file to PcmToWavUtils with the decoder's final sample rate and
 * channel count and a 16-bit depth. Codec, extractor and temporary file are released in finally on
 * every exit. Any exception is logged and reported as false.
 */
package com.evrovo.framework.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * 音频格式转换：把mp3等压缩音频解码为16位PCM，再写成WAV
 */
public class AudioFormatConversionUtils {

    /**
     * 转换成功返回true
     */
    public static boolean convertAudioToWav(String srcPath, String wavPath) {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        // The temporary path is wavPath with ".pcm" appended, so "out.wav" becomes "out.wav.pcm".
        // It is deleted in finally.
        File pcmFile = new File(wavPath + ".pcm");
        try {
            extractor.setDataSource(srcPath);
            int track = -1;
            MediaFormat format = null;
            // Only the first track whose MIME type starts with "audio/" is decoded. A file with no
            // such track returns false.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    format = f;
                    break;
                }
            }
            if (track < 0) {
                return false;
            }
            extractor.selectTrack(track);
            // These start as the container's values and are replaced below if the decoder reports
            // a different output format. The final values go into the WAV header.
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            try (FileOutputStream out = new FileOutputStream(pcmFile)) {
                while (!outputDone) {
                    if (!inputDone) {
                        // Both dequeue calls wait at most 10000 µs (10 ms), so the loop keeps
                        // polling instead of blocking.
                        int inIndex = codec.dequeueInputBuffer(10000);
                        if (inIndex >= 0) {
                            ByteBuffer inBuffer = codec.getInputBuffer(inIndex);
                            int size = extractor.readSampleData(inBuffer, 0);
                            // readSampleData returns a negative size once no samples remain. An
                            // empty buffer flagged END_OF_STREAM then tells the decoder to flush,
                            // and the loop keeps draining output until the flag comes back out.
                            if (size < 0) {
                                codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                inputDone = true;
                            } else {
                                // The sample time passes through as the presentation timestamp.
                                // advance moves to the next sample only after this one has been
                                // queued.
                                codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                                extractor.advance();
                            }
                        }
                    }
                    int outIndex = codec.dequeueOutputBuffer(info, 10000);
                    if (outIndex >= 0) {
                        ByteBuffer outBuffer = codec.getOutputBuffer(outIndex);
                        // Exactly info.size bytes are copied, starting at info.offset, and written
                        // to the PCM file as the decoder produced them.
                        byte[] chunk = new byte[info.size];
                        outBuffer.position(info.offset);
                        outBuffer.get(chunk);
                        out.write(chunk);
                        // Each output buffer has to go back to the codec (false means it is not
                        // rendered to a surface), or the decoder runs out of buffers.
                        codec.releaseOutputBuffer(outIndex, false);
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            outputDone = true;
                        }
                    } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat outFormat = codec.getOutputFormat();
                        sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    }
                }
            }
            // This runs after the try-with-resources has closed the PCM stream, so every decoded
            // byte is on disk.
            return PcmToWavUtils.convertPcmToWav(pcmFile.getAbsolutePath(), wavPath, sampleRate, channels, 16);
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        } finally {
            if (codec != null) {
                try {
                    // Failures in stop or release are swallowed so that the extractor and the
                    // temporary file are still cleaned up.
                    codec.stop();
                    codec.release();
                } catch (Exception ignored) {
                }
            }
            extractor.release();
            pcmFile.delete();
        }
    }
}
