/*
 * Immutable width, height and frame-rate triple describing how video is encoded, fixed once in the
 * constructor and serializable.
 */
package com.velriria.multimodal_dialog.video;

import java.io.Serializable;

/**
 * 视频通话的编码配置：宽、高、帧率。
 */
public class TYVideoConfig implements Serializable {
    private final int width;
    private final int height;
    private final int fps;

    /**
     * Values are stored as given with no range check, so zero or negative sizes pass through
     * unchanged.
     */
    public TYVideoConfig(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    @Override
    public String toString() {
        return "TYVideoConfig{width=" + width + ", height=" + height + ", fps=" + fps + "}";
    }
}
