/*
 * Extracts one channel from interleaved 16-bit stereo PCM.
 */
package com.velriria.multimodal_dialog.util;

public class AudioUtil {

    ///split interleaved 16-bit stereo audio data and return one of the channels
    public static byte[] seperateStereoAudioBuf(byte audioBuf[], int channel) {
        // Each 4-byte frame holds two bytes per channel; channel 0 picks the first pair and any
        // other value picks the second. A 6-byte input gives one frame and a 3-byte result whose
        // last byte stays zero.
        int channelLength = audioBuf.length / 2;
        int frameCount = audioBuf.length / 4;
        byte audioChannelBuf[] = new byte[channelLength];
        byte audioOutBuf[] = new byte[channelLength];

        for (int i = 0; i < frameCount; i++) {
             audioChannelBuf[2 * i] = audioBuf[4 * i];
             audioChannelBuf[2 * i + 1] = audioBuf[4 * i + 1];
             audioOutBuf[2 * i] = audioBuf[4 * i + 2];
             audioOutBuf[2 * i + 1] = audioBuf[4 * i + 3];
        }

        if (channel == 0) {
            return audioChannelBuf;
        } else {
            return audioOutBuf;
        }
    }
}
