package com.evrovo.yyb;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.media.MediaPlayer;
import android.media.MediaFormat;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * What a device's hardware gives the app's video players and the host lacks: an H.264 decoder (each frame of the stub
 * server's videos handed on as a picture), the surfaces that a hardware-drawn window gives its texture views, and a
 * sound encoder with the MP4 writer after it (Mp4Muxer) and a recorder that writes what it heard (Recorder).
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

    /**
     * Lets the app encode its recorded sound (AAC), as a device's encoder would: input buffers of 16 KB (the size the
     * app asks for), the sound handed on as it is.
     */
    public static void soundEncoder() {
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(16 * 1024, 16 * 1024, (in, out) -> out.put(in)));
    }

    /**
     * A device's MP4 writer for a sound track (robolectric.properties: shadows): the samples it is given (16-bit PCM, as
     * soundEncoder hands them on) in one chunk of an MP4 file of one "sowt" track, written when it stops.
     */
    @Implements(MediaMuxer.class)
    public static class Mp4Muxer {
        private String path;
        private int rate;
        private int channels;
        private final ByteArrayOutputStream data = new ByteArrayOutputStream();
        private final List<Integer> sizes = new ArrayList<>();

        @Implementation
        protected void __constructor__(String path, int format) {
            this.path = path;
        }

        @Implementation
        protected int addTrack(MediaFormat format) {
            rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            return 0;
        }

        @Implementation
        protected void start() {
        }

        @Implementation
        protected void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
            byte[] sample = new byte[info.size];
            buffer.position(info.offset);
            buffer.get(sample);
            data.write(sample, 0, sample.length);
            sizes.add(sample.length);
        }

        @Implementation
        protected void stop() throws IOException {
            int frames = data.size() / 2 / channels;
            byte[] ftyp = box("ftyp", concat("isom".getBytes(), be(0x200), "isommp41".getBytes()));
            byte[] matrix = concat(be(0x10000), be(0), be(0), be(0), be(0x10000), be(0), be(0), be(0), be(0x40000000));
            int ms = (int) (frames * 1000L / rate);
            byte[] stts = new byte[0];
            byte[] stsz = new byte[0];
            for (int size : sizes) {
                stts = concat(stts, be(1), be(size / 2 / channels));
                stsz = concat(stsz, be(size));
            }
            byte[] moov = null;
            for (int pass = 0; pass < 2; pass++) {
                int offset = pass == 0 ? 0 : ftyp.length + moov.length + 8;
                byte[] sowt = box("sowt", concat(new byte[6], new byte[]{0, 1}, new byte[8], new byte[]{0, (byte) channels, 0, 16, 0, 0, 0, 0}, be(rate << 16)));
                moov = box("moov", concat(
                        box("mvhd", concat(be(0), be(0), be(0), be(1000), be(ms), be(0x10000), new byte[]{1, 0}, new byte[10], matrix, new byte[24], be(2))),
                        box("trak", concat(
                                box("tkhd", concat(be(7), be(0), be(0), be(1), be(0), be(ms), new byte[8], new byte[4], new byte[]{1, 0, 0, 0}, matrix, be(0), be(0))),
                                box("mdia", concat(
                                        box("mdhd", concat(be(0), be(0), be(0), be(rate), be(frames), new byte[]{0x55, (byte) 0xc4, 0, 0})),
                                        box("hdlr", concat(be(0), be(0), "soun".getBytes(), new byte[12], "SoundHandler\0".getBytes())),
                                        box("minf", concat(box("smhd", new byte[8]),
                                                box("dinf", box("dref", concat(be(0), be(1), box("url ", be(1))))),
                                                box("stbl", concat(
                                                        box("stsd", concat(be(0), be(1), sowt)),
                                                        box("stts", concat(be(0), be(sizes.size()), stts)),
                                                        box("stsc", concat(be(0), be(1), be(1), be(sizes.size()), be(1))),
                                                        box("stsz", concat(be(0), be(0), be(sizes.size()), stsz)),
                                                        box("stco", concat(be(0), be(1), be(offset)))))))))))));
            }
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(concat(ftyp, moov, box("mdat", data.toByteArray())));
            }
        }

        @Implementation
        protected void release() {
        }

        private static byte[] box(String type, byte[] body) {
            return concat(be(8 + body.length), type.getBytes(), body);
        }

        private static byte[] be(int value) {
            return ByteBuffer.allocate(4).putInt(value).array();
        }

        private static byte[] concat(byte[]... parts) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] part : parts) out.write(part, 0, part.length);
            return out.toByteArray();
        }
    }

    /**
     * A device's recorder (robolectric.properties: shadows): what the microphone heard from start to stop (on the host's
     * clock) written to the output file, 16 kHz 16-bit mono of silence.
     */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[(int) ((SystemClock.uptimeMillis() - started) * 32)]);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
