/*
 * Copies a millisecond range of PCM audio out of a WAV file into a new WAV file. cut reads format
 * fields from a 44-byte header, turns the times into block-aligned byte offsets clamped to the
 * data size, writes a fresh header from buildHeader, then streams the chosen bytes.
 */
package com.evrovo.framework.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 截取WAV文件中的一段(按毫秒)，输出为新的WAV文件
 */
public class WavAudioCutUtils {

    /**
     * The code assumes audio data begins right after these 44 bytes, with no extra chunks.
     */
    private static final int HEADER_SIZE = 44;

    /**
     * 截取srcPath中startMs到endMs的音频，写到destPath；失败时抛出IOException
     */
    public static void cut(String srcPath, String destPath, int startMs, int endMs) throws IOException {
        try (RandomAccessFile src = new RandomAccessFile(srcPath, "r")) {
            byte[] header = new byte[HEADER_SIZE];
            src.readFully(header);
            // Header fields are little-endian 16- or 32-bit values at fixed offsets.
            int channels = (header[22] & 0xFF) | (header[23] & 0xFF) << 8;
            int sampleRate = readInt(header, 24);
            int byteRate = readInt(header, 28);
            int blockAlign = (header[32] & 0xFF) | (header[33] & 0xFF) << 8;
            int bitsPerSample = (header[34] & 0xFF) | (header[35] & 0xFF) << 8;
            long dataLength = src.length() - HEADER_SIZE;
            // Example: mono 16-bit at 44100 Hz gives byteRate 88200 and blockAlign 2; startMs 7
            // gives 617 bytes, rounded down to 616 so a cut never splits a sample frame.
            long start = Math.min(dataLength, (long) byteRate * startMs / 1000 / blockAlign * blockAlign);
            long end = Math.min(dataLength, (long) byteRate * endMs / 1000 / blockAlign * blockAlign);
            // An endMs at or before startMs yields an empty data chunk, not an error.
            long length = Math.max(0, end - start);

            File destFile = new File(destPath);
            if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
                destFile.getParentFile().mkdirs();
            }
            try (RandomAccessFile dest = new RandomAccessFile(destFile, "rw")) {
                // Truncates an existing file so old bytes past the new end don't remain.
                dest.setLength(0);
                dest.write(buildHeader(sampleRate, channels, bitsPerSample, length));
                src.seek(HEADER_SIZE + start);
                byte[] buffer = new byte[8192];
                long remaining = length;
                while (remaining > 0) {
                    // The read size never exceeds remaining, so exactly length bytes are copied
                    // unless the source ends early.
                    int read = src.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                    if (read <= 0) {
                        break;
                    }
                    dest.write(buffer, 0, read);
                    remaining -= read;
                }
            }
        }
    }

    private static int readInt(byte[] b, int offset) {
        return (b[offset] & 0xFF) | (b[offset + 1] & 0xFF) << 8 | (b[offset + 2] & 0xFF) << 16 | (b[offset + 3] & 0xFF) << 24;
    }

    private static byte[] buildHeader(int sampleRate, int channels, int bitsPerSample, long dataLength) {
        long byteRate = (long) sampleRate * channels * bitsPerSample / 8;
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data.
        long riffLength = dataLength + 36;
        byte[] h = new byte[HEADER_SIZE];
        h[0] = 'R'; h[1] = 'I'; h[2] = 'F'; h[3] = 'F';
        writeInt(h, 4, riffLength);
        h[8] = 'W'; h[9] = 'A'; h[10] = 'V'; h[11] = 'E';
        h[12] = 'f'; h[13] = 'm'; h[14] = 't'; h[15] = ' ';
        writeInt(h, 16, 16);
        // Format code 1 marks uncompressed PCM; bytes not set stay zero.
        h[20] = 1;
        h[22] = (byte) channels;
        writeInt(h, 24, sampleRate);
        writeInt(h, 28, byteRate);
        h[32] = (byte) (channels * bitsPerSample / 8);
        h[34] = (byte) bitsPerSample;
        h[36] = 'd'; h[37] = 'a'; h[38] = 't'; h[39] = 'a';
        writeInt(h, 40, dataLength);
        return h;
    }

    /**
     * Writes the low 32 bits little-endian and drops any higher bits.
     */
    private static void writeInt(byte[] b, int offset, long value) {
        b[offset] = (byte) (value & 0xFF);
        b[offset + 1] = (byte) (value >> 8 & 0xFF);
        b[offset + 2] = (byte) (value >> 16 & 0xFF);
        b[offset + 3] = (byte) (value >> 24 & 0xFF);
    }
}
