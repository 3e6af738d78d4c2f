// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.GSYVideoType): global decoding and
// render settings. They are kept; Android's MediaPlayer decides decoding itself.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static boolean sMediaCodec;
    private static boolean sMediaCodecTexture;
    private static int sRenderType;

    public static void enableMediaCodec() {
        sMediaCodec = true;
    }

    public static void disableMediaCodec() {
        sMediaCodec = false;
    }

    public static void disableMediaCodecTexture() {
        sMediaCodecTexture = false;
    }

    public static void setRenderType(int renderType) {
        sRenderType = renderType;
    }
}
