// Stands in for the textbook reader SDK's book hosts (the engine's jsonurl): a book package (zip with book.json) made
// from a small book of our own, its page pictures (plain placeholder pages made in code), its track sounds (one
// second of silence made in code) and its video (an empty one-second MP4 made in code).
package com.evrovo.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class ReaderRoutes {

    private ReaderRoutes() {
    }

    /**
     * The book (MagicBook json): two pages of 750x1000 pictures, tracks and the video at their half-size rectangles (the
     * reader doubles them), one unit in the audio catalogue. Page 1 has three sentences and no video, the first read in
     * two parts in follow reading (its split sentences, from ms 0 and 500), the other two in one part and recited; page 2
     * two sentences read on as one (same continue id) and a video (an RJ book drops its videos, another engine shows them).
     */
    private static final String BOOK = """
            {"bookinfo": {"bookid": "{id}", "bookname": "英语点读样书", "title": "英语点读样书", "itemname": "样书", "cover": "{server}reader/page?book={id}&no=1"},
             "bookpage": [
              {"page_id": 9101, "page_name": "1", "page_no": 1, "page_no_v2": "1", "page_url": "{server}reader/page?book={id}&no=1",
               "track_info": [
                {"track_id": 1, "track_index": 1, "track_name": "Hello", "track_text": "Hello, I'm Mike.", "track_evaluation": "Hello, I'm Mike.", "track_url": "{server}reader/audio?book={id}&track=1",
                 "track_left": 20, "track_top": 40, "track_right": 200, "track_bottom": 80, "track_duration": 1.0,
                 "is_evaluation": "1", "sentence_evaluating": [{"id": 11, "text": "Hello,", "evaluation": "Hello", "audio_start": 0},
                  {"id": 12, "text": "I'm Mike.", "evaluation": "I'm Mike", "audio_start": 500}]},
                {"track_id": 2, "track_index": 2, "track_name": "Hi", "track_text": "Hi, I'm Sarah.", "track_evaluation": "Hi, I'm Sarah.", "track_url": "{server}reader/audio?book={id}&track=2",
                 "track_left": 150, "track_top": 120, "track_right": 360, "track_bottom": 160, "track_duration": 1.0, "is_evaluation": "1", "is_recite": "1",
                 "sentence_evaluating": [{"id": 21, "text": "Hi, I'm Sarah.", "evaluation": "Hi, I'm Sarah.", "audio_start": 0}]},
                {"track_id": 3, "track_index": 3, "track_name": "Goodbye", "track_text": "Goodbye, Sarah.", "track_evaluation": "Goodbye, Sarah.", "track_url": "{server}reader/audio?book={id}&track=3",
                 "track_left": 20, "track_top": 200, "track_right": 240, "track_bottom": 240, "track_duration": 1.0, "is_evaluation": "1", "is_recite": "1",
                 "sentence_evaluating": [{"id": 31, "text": "Goodbye, Sarah.", "evaluation": "Goodbye, Sarah.", "audio_start": 0}]}]},
              {"page_id": 9102, "page_name": "2", "page_no": 2, "page_no_v2": "2", "page_url": "{server}reader/page?book={id}&no=2",
               "track_info": [
                {"track_id": 4, "track_index": 1, "track_name": "Pencil", "track_text": "I have a pencil.", "track_evaluation": "I have a pencil.", "track_url": "{server}reader/audio?book={id}&track=4",
                 "track_left": 20, "track_top": 40, "track_right": 200, "track_bottom": 80, "track_duration": 1.0, "track_continue_play_id": 7},
                {"track_id": 5, "track_index": 2, "track_name": "Me too", "track_text": "Me too!", "track_evaluation": "Me too!", "track_url": "{server}reader/audio?book={id}&track=5",
                 "track_left": 20, "track_top": 90, "track_right": 200, "track_bottom": 130, "track_duration": 1.0, "track_continue_play_id": 7}],
               "video_info": [
                {"video_id": 1, "video_name": "Let's talk", "video_url": "{server}reader/video?book={id}&video=1",
                 "video_left": 40, "video_top": 200, "video_right": 335, "video_bottom": 400,
                 "video_left_px": 80, "video_top_px": 400, "video_width_px": 590, "video_height_px": 400, "video_duration": 1.0}]}],
             "bookaudio_v2": [
              {"audio_id": 1, "title": "Unit 1 Hello!", "unit": "Unit 1", "page_id": 9101, "page_no": 1, "page_no_v2": "1", "chapter_id_3rd": "u1"}]}
            """;

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        // BookHelper.getBookByUrl (the engine's jsonurl, e.g. reader/book?book=rj9001): the book package that the reader
        // unzips, under any book id
        routes.put("/reader/book", request -> {
            String id = request.param("book", "rj9001");
            String json = BOOK.replace("{server}", server.url()).replace("{id}", id);
            return StubServer.Reply.file("application/zip", zip("book.json", json.getBytes(StandardCharsets.UTF_8)));
        });
        // ClickReadPhotoView: the page's picture, a white page with a frame and a grey band per page number
        routes.put("/reader/page", request -> StubServer.Reply.file("image/png", page(request.param("no", "1"))));
        // BookReaderAdapter / NBPlayer: a track's sound, one second of silence (8 kHz, 8 bit WAV)
        routes.put("/reader/audio", request -> StubServer.Reply.file("audio/wav", silence(8000)));
        // BookReaderAdapter / VideoElementView: a page's video, an MP4 of one second with no tracks (a placeholder)
        routes.put("/reader/video", request -> StubServer.Reply.file("video/mp4", video(1000)));
    }

    private static byte[] zip(String name, byte[] content) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content);
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static byte[] page(String no) {
        BufferedImage image = new BufferedImage(750, 1000, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 750, 1000);
        g.setColor(Color.LIGHT_GRAY);
        g.drawRect(10, 10, 729, 979);
        g.fillRect(20, 900, 60 * Math.max(1, Math.min(10, toInt(no))), 40);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** An MP4 that has only its file type and its movie header (duration in ms, no tracks). */
    private static byte[] video(int durationMs) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(24 + 8 + 108);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII));
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(durationMs)
                .putInt(0x10000).putShort((short) 0x100).put(new byte[10]);
        for (int m : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) b.putInt(m);
        b.put(new byte[24]).putInt(1);
        return b.array();
    }

    private static byte[] silence(int samples) {
        byte[] wav = new byte[44 + samples];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        java.util.Arrays.fill(wav, 44, wav.length, (byte) 0x80);
        return wav;
    }
}
