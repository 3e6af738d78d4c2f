package com.evrovo.yyb;

import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaPlayer;
import android.media.MediaFormat;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What a device's hardware gives the app's video players and the host lacks: an H.264 decoder (each frame of the stub
 * server's videos handed on as a picture) and the surfaces that a hardware-drawn window gives its texture views.
 */
public final class HostMedia {

    private HostMedia() {
    }

    /**
     * Lets the players decode the stub server's H.264 pictures, as a device's decoder would: media3's through a codec,
     * Android's MediaPlayer (otherwise one second of sound) showing the first picture as it starts.
     */
    public static void videoDecoder() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String uri = String.valueOf(source);
            if (!uri.contains("stubvideo")) return new ShadowMediaPlayer.MediaInfo(1000, 0);
            java.util.regex.Matcher seconds = java.util.regex.Pattern.compile("seconds=(\\d+)").matcher(uri);
            ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(seconds.find() ? Integer.parseInt(seconds.group(1)) * 1000 : 2000, 0);
            video.scheduleInfoAtOffset(0, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return video;
        });
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 16, 16);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.avc.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(false)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
    }

    /** Gives the texture views under root that wait for one their surface, as a hardware-drawn window does. */
    public static void surfaces(View root) {
        if (root instanceof TextureView && ((TextureView) root).getSurfaceTextureListener() != null) {
            ((TextureView) root).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), root.getWidth(), root.getHeight());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) surfaces(((ViewGroup) root).getChildAt(i));
        }
    }
}
