/*
 * Gives static access to native MP3 encoding. The static block loads the ai-platform-mp3 library
 * when the class is first initialized, before any native call can run.
 */
package com.iflytek.edu.ai.platform.tools;

public class EDUAIAudioMp3Encoder {

    static {
        System.loadLibrary("ai-platform-mp3");
    }

    public static native int encode(short[] leftPcmData, short[] rightPcmData, int recordBufferSize, byte[] mp3Data);

    public static native void init(int sampleRate, int channel, int outSamplerate, int outBitrate, int quality);

    public static native void close();

    public static native int flush(byte[] mp3Data);
}
