package com.velriria.multimodal_dialog;

/**
 * One raw video frame from the RTC engine.
 */
public class RTCVideoFrame {
    public byte[] data;

    public RTCVideoFrame(byte[] data) {
        this.data = data;
    }
}
