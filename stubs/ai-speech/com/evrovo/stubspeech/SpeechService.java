// Stands in for the AI teacher's speech service: the websocket at the app's ivsHost + "embedded/v1" that
// AiTWebSocketMgr talks to (speech recognition and text to speech), served by OkHttp's MockWebServer on a free port
// of this machine. An upload (a recognizer.audio_in frame, the recording's 16 bit PCM bytes, "__END__") gets one last
// recognition frame (is_last): empty text when no sample of the recording is voiced, else the words set as what the
// speaker says (setWords, or the setting yyb.speech.words); it recognises nothing else. A text to speech request
// (audio_player.tts.text_in) gets a TTS frame with the text it was sent and the address of that text's sound on the
// stub server (english/sound). Frames have the shape that AiTDialogueActivity's socket listener reads.
package com.evrovo.stubspeech;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * Start: {@code SpeechService speech = SpeechService.start(stubServerUrl);} (a free port), {@code speech.url()} the
 * address for the app's {@code yyb.ivshost}, {@code speech.stop()}.
 */
public final class SpeechService {

    /** The amplitude of a 16 bit sample above which a voice is heard (as the stub server's oral evaluation). */
    private static final int VOICE = 500;

    /** What the speaker says: the words a voiced recording is recognised as. */
    private static volatile String words = System.getProperty("yyb.speech.words", "");

    private final MockWebServer server = new MockWebServer();
    private final String soundHost;

    private SpeechService(String soundHost) {
        this.soundHost = soundHost;
    }

    /** Sets what the speaker says (null or "" for nothing). */
    public static void setWords(String said) {
        words = said == null ? "" : said;
    }

    /** Starts on a free port; the sounds of its texts are on the stub server at soundHost (with a closing "/"). */
    public static SpeechService start(String soundHost) throws IOException {
        SpeechService speech = new SpeechService(soundHost);
        speech.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl() != null && "/embedded/v1".equals(request.getRequestUrl().encodedPath())) {
                    return new MockResponse().withWebSocketUpgrade(speech.new Session());
                }
                System.err.println("speech stand-in: no call " + request.getMethod() + " " + request.getPath());
                return new MockResponse().setResponseCode(404);
            }
        });
        speech.server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        return speech;
    }

    /** The address with a closing "/", e.g. ws://127.0.0.1:40123/ */
    public String url() {
        return "ws://127.0.0.1:" + server.getPort() + "/";
    }

    public void stop() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One connection of the app: the upload in progress (after its start frame, until "__END__"). */
    private final class Session extends WebSocketListener {
        private ByteArrayOutputStream upload;
        private String uploadId;

        @Override
        public void onMessage(WebSocket socket, String text) {
            if ("__END__".equals(text)) {
                if (upload != null) socket.send(recognised(uploadId, upload.toByteArray()));
                upload = null;
                return;
            }
            JSONObject request = JSON.parseObject(text).getJSONObject("iflyos_request");
            JSONObject header = request.getJSONObject("header");
            if ("recognizer.audio_in".equals(header.getString("name"))) {
                upload = new ByteArrayOutputStream();
                uploadId = header.getString("request_id");
            } else if ("audio_player.tts.text_in".equals(header.getString("name"))) {
                socket.send(spoken(header.getString("request_id"), request.getJSONObject("payload").getString("text")));
            }
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            if (upload != null) upload.write(bytes.toByteArray(), 0, bytes.size());
        }
    }

    /** The last recognition frame of a recording: the words said when a sample of it is voiced, else empty. */
    private static String recognised(String requestId, byte[] pcm) {
        boolean voiced = false;
        for (int at = 0; at + 1 < pcm.length && !voiced; at += 2) {
            voiced = Math.abs((short) ((pcm[at] & 0xFF) | (pcm[at + 1] << 8))) > VOICE;
        }
        JSONObject payload = new JSONObject();
        payload.put("text", voiced ? words : "");
        payload.put("is_last", true);
        return frame(requestId, payload);
    }

    /** The TTS frame of a text: the text and the address of its sound. */
    private String spoken(String requestId, String text) {
        JSONObject metadata = new JSONObject();
        metadata.put("text", text);
        JSONObject payload = new JSONObject();
        payload.put("type", "TTS");
        payload.put("resource_id", requestId);
        payload.put("metadata", metadata);
        payload.put("url", soundHost + "english/sound?text=" + URLEncoder.encode(text, StandardCharsets.UTF_8));
        return frame(requestId, payload);
    }

    private static String frame(String requestId, JSONObject payload) {
        JSONObject response = new JSONObject();
        response.put("payload", payload);
        JSONArray responses = new JSONArray();
        responses.add(response);
        JSONObject meta = new JSONObject();
        meta.put("request_id", requestId);
        meta.put("trace_id", UUID.randomUUID().toString());
        JSONObject frame = new JSONObject();
        frame.put("iflyos_responses", responses);
        frame.put("iflyos_meta", meta);
        return frame.toJSONString();
    }
}
