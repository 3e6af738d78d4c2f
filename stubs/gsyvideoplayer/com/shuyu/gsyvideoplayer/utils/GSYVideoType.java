// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.GSYVideoType): global decoding and
// render settings. They are kept; Android's MediaPlayer decides decoding itself.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int TEXTURE = 0;
    public static final int SUFRACE = 1;

    private static boolean sMediaCodec;
    private static boolean sMediaCodecTexture;
    private static int sRenderType = TEXTURE;

    public static void enableMediaCodec() {
        sMediaCodec = true;
    }

    public static void disableMediaCodec() {
        sMediaCodec = false;
    }

    public static void enableMediaCodecTexture() {
        sMediaCodecTexture = true;
    }

    public static void disableMediaCodecTexture() {
        sMediaCodecTexture = false;
    }

    public static boolean isMediaCodec() {
        return sMediaCodec;
    }

    public static boolean isMediaCodecTexture() {
        return sMediaCodecTexture;
    }

    public static void setRenderType(int renderType) {
        sRenderType = renderType;
    }

    public static int getRenderType() {
        return sRenderType;
    }
}
