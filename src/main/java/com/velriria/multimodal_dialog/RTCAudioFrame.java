package com.velriria.multimodal_dialog;

/**
 * One PCM audio frame from the RTC engine (captured or played back).
 */
public class RTCAudioFrame {
    public byte[] data;

    public RTCAudioFrame(byte[] data) {
        this.data = data;
    }
}
