/*
 * One raw video frame in I420 or NV21 layout, with its width, height, byte length and timestamp.
 * Every field except data is final and fixed at construction.
 */
package com.velriria.multimodal_dialog.video;

/**
 * 一帧外部视频数据（由调用方推送给 RTC 引擎）。
 */
public class TYVideoFrame {
    public enum TYFrameFormat {
        I420,
        NV21
    }

    private final TYFrameFormat format;
    /**
     * Public and non-final, so the buffer can be replaced or read without the getter; getData
     * returns this same array, not a copy.
     */
    public byte[] data;
    private final int width;
    private final int height;
    /**
     * Stored as given and not checked against data.length or against what the width and height
     * would require.
     */
    private final int frameLength;
    private final long timestamp;

    public TYVideoFrame(TYFrameFormat format, byte[] data, int width, int height, int frameLength, long timestamp) {
        this.format = format;
        this.data = data;
        this.width = width;
        this.height = height;
        this.frameLength = frameLength;
        this.timestamp = timestamp;
    }

    public TYFrameFormat getFormat() {
        return format;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameLength() {
        return frameLength;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
