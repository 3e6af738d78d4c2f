// Stands in for the English textbook content of the app's backend (stubs/server): the unit package that click-reading
// and listening download (a zip: record/<unit id> the unit's sound, bookimgs/p1 its page picture, rectInfo.json the
// boxes of its sentences on the page with their times in the sound), made from StubData's units. The sound is silence
// (a second a sentence) and the page a plain picture with a band where each sentence stands: placeholders made here.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class EnglishUnitData {

    /** Size of a unit's page picture (pixels); the boxes are in its pixels. */
    static final int PAGE_WIDTH = 750;
    static final int PAGE_HEIGHT = 1000;
    /** Frames of silent MP3 a second (26 ms each). */
    private static final int FRAMES_A_SECOND = 38;

    private EnglishUnitData() {
    }

    /**
     * Further sentences of the stub book's units that reading aloud, listening and the ice-break plan read (each unit
     * two): unit id -> sentences, as StubData's units give theirs.
     */
    private static final String MORE_SENTENCES = """
            {"10101": [{"id": "4", "text": "Hi, I'm Sarah. What's your name?", "mean": "你好，我是萨拉。你叫什么名字？"}],
             "10102": [{"id": "5", "text": "Show me green.", "mean": "给我看看绿色。"}]}
            """;

    /** The unit's sentences: StubData's, then MORE_SENTENCES'. */
    static JSONArray sentences(JSONObject unit) {
        JSONArray all = new JSONArray();
        all.addAll(unit.getJSONArray("sentences"));
        JSONArray more = com.alibaba.fastjson.JSON.parseObject(MORE_SENTENCES).getJSONArray(unit.getString("id"));
        if (more != null) {
            all.addAll(more);
        }
        return all;
    }

    /** The unit of StubData with this id, or null. */
    static JSONObject unit(String unitId) {
        for (Object item : StubData.array(StubData.UNITS)) {
            if (((JSONObject) item).getString("id").equals(unitId)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /**
     * The unit's click-read configuration (RectInfoItem): one page (group 0, chapter 1) with a box a sentence, each
     * sentence a second of the unit's sound in turn; the chapter's video (影音解读, EnClickReadVideoInfo as a JSON text)
     * one of the server's videos (server: its address).
     */
    static JSONObject rectInfo(JSONObject unit, String server) {
        JSONArray boxes = new JSONArray();
        JSONArray sentences = sentences(unit);
        for (int i = 0; i < sentences.size(); i++) {
            JSONObject sentence = sentences.getJSONObject(i);
            JSONObject box = new JSONObject();
            box.put("left", 50);
            box.put("top", boxTop(i));
            box.put("width", PAGE_WIDTH - 100);
            box.put("height", 100);
            box.put("sentence", sentence.getString("text"));
            box.put("translate", sentence.getString("mean"));
            box.put("begin", i);
            box.put("end", i + 1);
            box.put("group", 0);
            box.put("index", i);
            box.put("isRecite", true);
            boxes.add(box);
        }
        JSONObject rectInfo = new JSONObject();
        rectInfo.put("chapterNo", "1");
        rectInfo.put("chapterTitle", unit.getString("name"));
        rectInfo.put("isState", "0");
        rectInfo.put("imageName", "p1.jpg");
        rectInfo.put("mp3Name", unit.getString("id") + ".mp3");
        rectInfo.put("rectInfo", boxes);
        JSONObject video = new JSONObject();
        video.put("id", "video-" + unit.getString("id"));
        video.put("resourceId", "video-" + unit.getString("id"));
        video.put("chapterTitle", unit.getString("name"));
        video.put("trialTime", 0);
        video.put("totalTime", 1);
        video.put("videoUrl", server + "media/unit" + (unit.getString("id").endsWith("1") ? 1 : 2) + ".mp4");
        rectInfo.put("chapterVideo", video.toJSONString());
        return rectInfo;
    }

    /** Top of the box of the unit's i-th sentence on the page. */
    static int boxTop(int i) {
        return 150 + 200 * i;
    }

    /** The unit's package (zip) as the app unpacks it: record/<unit id>, bookimgs/p1, rectInfo.json (server: its address). */
    static byte[] unitPackage(JSONObject unit, String server) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("record/" + unit.getString("id")));
            zip.write(EnglishBookRoutes.silentMp3(FRAMES_A_SECOND * sentences(unit).size()));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("bookimgs/p1"));
            zip.write(page(sentences(unit).size()));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("rectInfo.json"));
            zip.write(rectInfo(unit, server).toJSONString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** A plain page: white, with a light band where each sentence's box stands. */
    private static byte[] page(int sentences) {
        BufferedImage image = new BufferedImage(PAGE_WIDTH, PAGE_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, PAGE_WIDTH, PAGE_HEIGHT);
        g.setColor(new Color(0xDD, 0xEE, 0xFF));
        for (int i = 0; i < sentences; i++) {
            g.fillRect(50, boxTop(i), PAGE_WIDTH - 100, 100);
        }
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
