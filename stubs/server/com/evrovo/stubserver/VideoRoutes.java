// Stands in for the backend's course and video calls (expand video series, micro classes):
// answers from a small data set and the request's parameters.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

final class VideoRoutes {

    private VideoRoutes() {
    }

    /** Series (ExpandDirectoryItem) per expand module id. */
    private static final String EXPAND_SERIES = """
            {"v4_yingyushipin": [{"id": "es1", "name": "英文动画"}, {"id": "es2", "name": "英语儿歌"}]}
            """;

    /** Micro-class series (MicroClassSeriesListItem). */
    private static final String MICRO_CLASSES = """
            [{"id": "mc1", "name": "自然拼读微课", "title": "自然拼读微课", "intro": "", "video": "stubres/mc1.mp4",
              "image": "stubres/mc1.png", "price": "19.9", "viewNum": 42, "free": false, "commodityPoint": 100}]
            """;

    /** The public classes (PublicClassBean.PublicList) of the online-course tab: a live one and a finished one to replay. */
    private static final String PUBLIC_CLASSES = """
            [{"id": "pc1", "title": "Phonics open class", "speaker": "Amy", "startDay": 0, "endDay": 1,
              "liveFlowAddress": "live/room?id=pc1"},
             {"id": "pc2", "title": "Story time replay", "speaker": "Tom", "startDay": -7, "endDay": -6,
              "liveFlowAddress": "live/replay?id=pc2"}]
            """;

    /** Lesson exercises (QuestionItem, single choice: category 1, type 1) per lesson (period) of a live course. */
    private static final String LESSON_QUESTIONS = """
            {"c1-p1": [{"id": "lq1", "title": "Which letter says /b/?", "options": ["b", "d"]},
                       {"id": "lq2", "title": "Which word starts with /k/?", "options": ["cat", "hat"]}]}
            """;

    /** Short video series (ShortVideoInfo: the tags of the short video home) and their videos, newest first. */
    private static final String SHORT_VIDEOS = """
            [{"id": "sv1", "name": "自然拼读", "videos": [
                {"id": "sv1v2", "name": "Letter B says /b/", "likesNum": 4, "shareNum": 1},
                {"id": "sv1v1", "name": "Letter A says /a/", "likesNum": 9, "shareNum": 2}]},
             {"id": "sv2", "name": "英文儿歌", "videos": [
                {"id": "sv2v1", "name": "Twinkle Twinkle Little Star", "likesNum": 12, "shareNum": 3}]}]
            """;

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        shortVideos(server, routes);
        // the videos of this data (short videos, expand videos, lessons...): an MP4 of "seconds" with a silent sound
        // track and no picture, which the host's players (media3) play through
        routes.put("/stubvideo", request -> StubServer.Reply.file("video/mp4", silentMp4(Integer.parseInt(request.param("seconds", "2")))));
        // online-course tab, 公益课 (NewOnLinePublicClassFragment -> LiveModel.getLiveList): one page of the public
        // classes whose status is asked ("" all, "1" live now, "2" finished), each with its room's address
        routes.put("/api/yyb/v1/live/getLiveList", request -> {
            String status = request.param("status", "");
            int pageNo = Math.max(1, Integer.parseInt(request.param("pageNo", "1")));
            int pageSize = Math.max(1, Integer.parseInt(request.param("pageSize", "20")));
            long now = System.currentTimeMillis();
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JSONArray all = new JSONArray();
            for (Object item : JSONArray.parseArray(PUBLIC_CLASSES)) {
                JSONObject live = (JSONObject) item;
                long end = now + live.getLongValue("endDay") * 86400000L;
                if (status.equals("1") && end < now || status.equals("2") && end >= now) continue;
                live.put("startTime", format.format(new java.util.Date(now + live.getLongValue("startDay") * 86400000L)));
                live.put("endTime", format.format(new java.util.Date(end)));
                live.put("liveFlowAddress", server.url() + live.getString("liveFlowAddress"));
                all.add(live);
            }
            JSONObject page = new JSONObject();
            page.put("pageNum", pageNo);
            page.put("pageSize", pageSize);
            page.put("list", new JSONArray(all.subList(Math.min(all.size(), (pageNo - 1) * pageSize), Math.min(all.size(), pageNo * pageSize))));
            return StubServer.Reply.ok(page);
        });
        // the course page's bridge (openPage "page:courseWork") -> WebPagerModel.queryMoreRecordQuestion: the lesson's
        // exercise
        routes.put("/api/yyb/v1/period/phone/queryMoreRecordQuestion", request -> {
            JSONArray questions = JSONObject.parseObject(LESSON_QUESTIONS).getJSONArray(request.param("periodId", ""));
            if (questions == null) return StubServer.Reply.fail("1000", "该课时没有练习");
            JSONArray result = new JSONArray();
            for (Object item : questions) {
                JSONObject question = (JSONObject) item;
                JSONArray options = new JSONArray();
                JSONArray texts = question.getJSONArray("options");
                for (int i = 0; i < texts.size(); i++) {
                    JSONObject option = new JSONObject();
                    option.put("id", question.getString("id") + "-" + i);
                    option.put("abc", String.valueOf((char) ('A' + i)));
                    option.put("content", texts.getString(i));
                    option.put("isRight", i == 0);
                    option.put("index", i);
                    options.add(option);
                }
                question.put("category", "1");
                question.put("type", "1");
                question.put("rightAnswer", "A");
                question.put("optionList", options);
                question.remove("options");
                result.add(question);
            }
            return StubServer.Reply.ok(result);
        });
        // the tabs' message dot (MessagePresenter.queryNewsStatus): the notices addressed to the user's type (students "1"
        // and teachers "2" have the system's notices); the message routes of the Mine area answer it when they keep
        // what was read
        routes.putIfAbsent("/api/yyb/news/v3_6/queryNewsStatus", request ->
                StubServer.Reply.ok(java.util.Set.of("1", "2").contains(request.param("userType", ""))));
        // VideoListActivity -> ExpandDirectoryModel.findSeriesList: the series of the module
        routes.put("/studymodules-api/api/yyb/v1/expModule/api/findSeriesList", request -> {
            JSONArray series = JSONObject.parseObject(EXPAND_SERIES).getJSONArray(request.param("expModuleId", ""));
            return StubServer.Reply.ok(series == null ? new JSONArray() : series);
        });
        // MicroClassClassificationActivity (by id) -> MicroClassModel.queryClassList: the series of the asked ids
        routes.put("/v2/weiClass/queryList", request -> {
            java.util.List<String> ids = java.util.Arrays.asList(request.param("ids", "").split(","));
            JSONArray list = new JSONArray();
            for (Object item : JSONArray.parseArray(MICRO_CLASSES)) {
                if (ids.contains(((JSONObject) item).getString("id"))) list.add(item);
            }
            JSONObject page = new JSONObject();
            page.put("list", list);
            page.put("count", list.size());
            return StubServer.Reply.ok(page);
        });
        // MicroClassPresenter.getBuyNum -> MicroClassModel.getMyBuyNum: payment answers unpaid, nothing bought
        routes.put("/v2/weiClass/getMyBuyNum", request -> {
            JSONObject count = new JSONObject();
            count.put("count", 0);
            return StubServer.Reply.ok(count);
        });
    }

    /**
     * The short videos (V4): the series of SHORT_VIDEOS, each video with its picture and playable file, and the plays
     * and likes of the users, kept by this server.
     */
    private static void shortVideos(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        Map<String, java.util.Set<String>> likes = new java.util.concurrent.ConcurrentHashMap<>();
        Map<String, Integer> plays = new java.util.concurrent.ConcurrentHashMap<>();
        java.util.function.BiFunction<JSONObject, String, JSONObject> video = (item, userId) -> {
            JSONObject v = (JSONObject) item.clone();
            String id = v.getString("id");
            v.put("imgUrl", "stubres/" + id + ".png");
            v.put("videoUrl", video(server, id + ".mp4", 3));
            v.put("likesNum", v.getIntValue("likesNum") + likes.getOrDefault(id, java.util.Set.of()).size());
            v.put("havLikes", likes.getOrDefault(id, java.util.Set.of()).contains(userId) ? 1 : 0);
            v.put("playNum", plays.getOrDefault(id, 0));
            v.put("isWechat", "0");
            return v;
        };
        // ShortVideoMainFragment -> ShortVideoModel.selectshortvideoallseries: the series, shown as tags
        routes.put("/api/course/v50/shortvideo/selectshortvideoallseries", request -> {
            JSONArray series = new JSONArray();
            for (Object item : JSONArray.parseArray(SHORT_VIDEOS)) {
                JSONObject s = (JSONObject) item;
                s.remove("videos");
                series.add(s);
            }
            return StubServer.Reply.ok(series);
        });
        // Expand tab, 视听 page (ExpandVideoFragment -> MainModel.queryExpandVideoShortVideoInfo): the newest short video
        routes.put("/api/course/v50/shortvideo/onelateststvideo", request -> {
            JSONObject newest = JSONArray.parseArray(SHORT_VIDEOS).getJSONObject(0);
            JSONObject v = video.apply(newest.getJSONArray("videos").getJSONObject(0), "");
            v.put("seriesId", newest.getString("id"));
            return StubServer.Reply.ok(v);
        });
        // ShortVideoPresenter -> ShortVideoModel.queryShortVideoInfo: one page (ShortVideoResp) of the videos of the
        // series named "name" (qryType 5, the home; "" all series) or whose name holds "name" (the other types, search)
        routes.put("/api/course/v50/shortvideo/pageappshortvideodata", request -> {
            String name = request.param("name", "");
            boolean home = "5".equals(request.param("qryType"));
            JSONArray found = new JSONArray();
            for (Object item : JSONArray.parseArray(SHORT_VIDEOS)) {
                JSONObject s = (JSONObject) item;
                for (Object v : s.getJSONArray("videos")) {
                    boolean matches = home ? name.isEmpty() || name.equals(s.getString("name"))
                            : ((JSONObject) v).getString("name").toLowerCase().contains(name.toLowerCase());
                    if (matches) found.add(video.apply((JSONObject) v, request.param("userId", "")));
                }
            }
            int pageNo = Math.max(1, Integer.parseInt(request.param("pageNo", "1")));
            int pageSize = Math.max(1, Integer.parseInt(request.param("pageSize", "20")));
            JSONObject page = new JSONObject();
            page.put("pageNum", pageNo);
            page.put("hasNextPage", pageNo * pageSize < found.size());
            page.put("list", new JSONArray(found.subList(Math.min(found.size(), (pageNo - 1) * pageSize), Math.min(found.size(), pageNo * pageSize))));
            return StubServer.Reply.ok(page);
        });
        // the player (ShortVideoModel.addShortVideoPlay / addShortVideoLike): a play counts; a like (qryType 1) or its
        // withdrawal (0) per user
        routes.put("/api/course/v50/shortvideo/addshortvideoclick", request -> {
            plays.merge(request.param("id", ""), 1, Integer::sum);
            return StubServer.Reply.ok(true);
        });
        routes.put("/api/course/v50/shortvideo/saveshortvideolike", request -> {
            String userId = request.param("userId", "");
            if (userId.isEmpty()) return StubServer.Reply.fail("1000", "请先登录");
            java.util.Set<String> users = likes.computeIfAbsent(request.param("id", ""), id -> java.util.concurrent.ConcurrentHashMap.newKeySet());
            if ("1".equals(request.param("qryType"))) users.add(userId); else users.remove(userId);
            return StubServer.Reply.ok(true);
        });
        // the short video home's live row (ShortVideoModel.queryTRLivePromotionMap): no live of the type running
        routes.put("/live-api/api/yyb/live/api/liveinfocontroller/findlivebytype", request -> StubServer.Reply.ok(null));
    }

    /** The stub server's address of a video of the data: its seconds of silence as an MP4 (see silentMp4). */
    static String video(StubServer server, String name, int seconds) {
        return server.url() + "stubvideo?name=" + name + "&seconds=" + seconds;
    }

    /**
     * An MP4 (ISO base media file) of one sound track of 16-bit mono PCM ("sowt", 8 kHz) holding seconds of silence:
     * ftyp, moov (mvhd, trak: tkhd, mdia: mdhd, hdlr, minf: smhd, dinf, stbl), then mdat.
     */
    static byte[] silentMp4(int seconds) {
        int rate = 8000;
        int samples = rate * Math.max(1, Math.min(seconds, 60));
        byte[] ftyp = box("ftyp", concat("isom".getBytes(), be(0x200), "isommp41".getBytes()));
        byte[] matrix = concat(be(0x10000), be(0), be(0), be(0), be(0x10000), be(0), be(0), be(0), be(0x40000000));
        byte[] mvhd = box("mvhd", concat(be(0), be(0), be(0), be(1000), be(samples / 8), be(0x10000), new byte[]{1, 0},
                new byte[10], matrix, new byte[24], be(2)));
        byte[] tkhd = box("tkhd", concat(be(7), be(0), be(0), be(1), be(0), be(samples / 8), new byte[8], new byte[]{0, 0, 0, 0},
                new byte[]{1, 0, 0, 0}, matrix, be(0), be(0)));
        byte[] mdhd = box("mdhd", concat(be(0), be(0), be(0), be(rate), be(samples), new byte[]{0x55, (byte) 0xc4, 0, 0}));
        byte[] hdlr = box("hdlr", concat(be(0), be(0), "soun".getBytes(), new byte[12], "SoundHandler\0".getBytes()));
        byte[] dinf = box("dinf", box("dref", concat(be(0), be(1), box("url ", be(1)))));
        byte[] sowt = box("sowt", concat(new byte[6], new byte[]{0, 1}, new byte[8], new byte[]{0, 1, 0, 16, 0, 0, 0, 0}, be(rate << 16)));
        byte[] stsd = box("stsd", concat(be(0), be(1), sowt));
        byte[] stts = box("stts", concat(be(0), be(1), be(samples), be(1)));
        byte[] stsc = box("stsc", concat(be(0), be(1), be(1), be(samples), be(1)));
        byte[] stsz = box("stsz", concat(be(0), be(2), be(samples)));
        // the chunk's offset: the data right after ftyp, moov and mdat's header; moov's length does not depend on it
        byte[] stco0 = box("stco", concat(be(0), be(1), be(0)));
        byte[] minf0 = box("minf", concat(box("smhd", new byte[8]), dinf, box("stbl", concat(stsd, stts, stsc, stsz, stco0))));
        int moovLength = box("moov", concat(mvhd, box("trak", concat(tkhd, box("mdia", concat(mdhd, hdlr, minf0)))))).length;
        byte[] stco = box("stco", concat(be(0), be(1), be(ftyp.length + moovLength + 8)));
        byte[] minf = box("minf", concat(box("smhd", new byte[8]), dinf, box("stbl", concat(stsd, stts, stsc, stsz, stco))));
        byte[] moov = box("moov", concat(mvhd, box("trak", concat(tkhd, box("mdia", concat(mdhd, hdlr, minf))))));
        return concat(ftyp, moov, box("mdat", new byte[samples * 2]));
    }

    private static byte[] box(String type, byte[] body) {
        return concat(be(8 + body.length), type.getBytes(java.nio.charset.StandardCharsets.US_ASCII), body);
    }

    private static byte[] be(int value) {
        return java.nio.ByteBuffer.allocate(4).putInt(value).array();
    }

    private static byte[] concat(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }
}
