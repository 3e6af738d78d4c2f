/*
 * Keeps one WebSocket to the voice host and sends it JSON text commands and raw audio.
 * startWebSocket opens the socket with the token and device id in the URL query, replacing any
 * earlier socket, and all replies go to the listener given there. A recognition turn is
 * sendUploadAudioStart, then sendUploadAudioFile, then sendUploadAudioEnd; sendTTS sends a
 * text-to-speech request instead. The header and context objects are built once, cached in fields
 * and reused in every command, while each request part gets a fresh request id.
 */
package com.evrovo.yyb.clazz.student.aiteacher.http.websocket;

import android.os.Build;
import android.text.TextUtils;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

public class AiTWebSocketMgr {
    private static AiTWebSocketMgr sInstance;

    private WebSocket mWebSocket;

    /**
     * Built on first use; after that only its authorization entry changes.
     */
    private JSONObject mHeaderJSONObj;
    private JSONObject mContexJSONObj;

    private AiTWebSocketMgr() {

    }

    public static AiTWebSocketMgr getInstance() {
        if (sInstance == null) {
            synchronized (AiTWebSocketMgr.class) {
                if (sInstance == null) {
                    sInstance = new AiTWebSocketMgr();
                }
            }
        }

        return sInstance;
    }

    // 启动WebSocket
    public void startWebSocket(final String token, final String deviceID, final WebSocketListener webSocketListener) {
        // If either value is missing, the current socket, if any, is left untouched.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(deviceID)) {
            LogUtils.e("启动Ai口语WebSocket失败, 缺少必要参数.");
            return;
        }

        // cancel drops the old connection at once without a close handshake.
        if (mWebSocket != null) {
            mWebSocket.cancel();
            mWebSocket = null;
        }

        final String url = String.format(GloableParams.getBaseConstants().ivsHost() + "embedded/v1?token=%s&device_id=%s",
                TextTools.toString(token),  TextTools.toString(deviceID));

        final OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url).build();

        try {
            // A wss URL gets TLS 1.2 with the platform's default trust manager, and any other URL
            // uses the default plain socket factory. Both use a 3-second connect timeout.
            if (url.startsWith("wss")) {
                final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .sslSocketFactory(createSSLSocketFactory(), createTrustManager())
                        .connectTimeout(3, TimeUnit.SECONDS).build();
                mWebSocket = okHttpClient.newWebSocket(request, webSocketListener);
            } else {
                final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .socketFactory(SocketFactory.getDefault())
                        .connectTimeout(3, TimeUnit.SECONDS).build();
                mWebSocket = okHttpClient.newWebSocket(request, webSocketListener);
            }
        } catch (Throwable t) {
            // If building the configured client fails, for example when createTrustManager throws,
            // the plain client from 471 opens the socket with OkHttp's default timeouts.
            mWebSocket = client.newWebSocket(request, webSocketListener);
        }
    }

    private SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLSv1.2");
            // Null key and trust managers make the context use the platform defaults. On any
            // failure null is returned.
            sc.init(null, null, new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        } catch (Throwable th) {
            // 忽略
        }

        return ssfFactory;
    }

    // 系统默认的证书校验
    private X509TrustManager createTrustManager() throws GeneralSecurityException {
        final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore loads the system's installed CA certificates. The first X509 manager
        // found is used, and finding none throws, which sends startWebSocket to its fallback.
        factory.init((KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new IllegalStateException("No X509TrustManager");
    }

    // 发送上传语音文件的命令
    public void sendUploadAudioStart(final String token) {
        // Until a socket exists, the command is dropped silently.
        if (mWebSocket == null) {
            return;
        }

        final JSONObject jsonObject = new JSONObject();
        try {
            // Bundles the cached header and context with a new recognizer.audio_in request.
            // org.json keeps the cached objects by reference, so they are serialized as they are
            // at send time.
            jsonObject.put("iflyos_header", getIflyosHeader(token));
            jsonObject.put("iflyos_context", getIflyosContext());
            jsonObject.put("iflyos_request", getIflyosRequest());

            mWebSocket.send(TextTools.toString(jsonObject));
        } catch (Throwable th) {
            LogUtils.e(th);
        }
    }

    // 发送声音文件数据
    public void sendUploadAudioFile(final String audioFilePath) {
        FileInputStream fileInputStream = null;
        try {
            final File file = new File(audioFilePath);

            fileInputStream = new FileInputStream(file);
            // Loads the whole file into one array sized from its length and sends it unchanged as
            // a single binary frame. This sender has no null check on the socket, so a missing
            // socket ends in the catch and is only logged.
            byte[] buf = new byte[(int) file.length()];
            fileInputStream.read(buf);
            ByteString byteString = ByteString.of(buf);

            mWebSocket.send(byteString);
        } catch (Throwable th) {
            LogUtils.e(th);
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Throwable th) {

            }
        }
    }

    // 发送结束x文件上传命令
    public void sendUploadAudioEnd() {
        if (mWebSocket == null) {
            return;
        }

        // This text frame follows the binary audio and ends the upload begun by
        // sendUploadAudioStart.
        mWebSocket.send("__END__");
    }

    public void sendTTS(final String token, final String content) {
        // Passes an empty voice, so the default voice name below is used.
        sendTTS(token, "", content);
    }

    // 发送TTS文字
    public void sendTTS(final String token, final String vc, final String content) {
        // Nothing is sent when the text is empty or there is no socket.
        if (mWebSocket == null
                || TextUtils.isEmpty(content)) {
            return;
        }

        final JSONObject tmpJSONOjb = new JSONObject();
        try {
            tmpJSONOjb.put("iflyos_header", getIflyosHeader(token));
            tmpJSONOjb.put("iflyos_context", getIflyosContext());

            final JSONObject requestJSONOjb = new JSONObject();
            final JSONObject headerJSONOjb = new JSONObject();
            headerJSONOjb.put("name", "audio_player.tts.text_in");
            // Each TTS request gets its own random UUID as its request id.
            headerJSONOjb.put("request_id", TextTools.toString(UUID.randomUUID()));
            requestJSONOjb.put("header", headerJSONOjb);

            final JSONObject playloadJSONOjb = new JSONObject();
            playloadJSONOjb.put("text", content);
            playloadJSONOjb.put("speed", 0.80);
            playloadJSONOjb.put("volume", 5);
            // For example, a vc of "" or null becomes "x_feidie", and any other value is sent as
            // given.
            playloadJSONOjb.put("vcn", TextUtils.isEmpty(vc) ? "x_feidie" : vc);
            requestJSONOjb.put("payload", playloadJSONOjb);

            tmpJSONOjb.put("iflyos_request", requestJSONOjb);

            mWebSocket.send(TextTools.toString(tmpJSONOjb));
        } catch (Throwable th) {
            LogUtils.e(th);
        }
    }

    private JSONObject getIflyosHeader(final String token) {
        if (mHeaderJSONObj == null) {
            try {
                mHeaderJSONObj = new JSONObject();

                mHeaderJSONObj.put("authorization", String.format("Bearer %s", token));

                final JSONObject deviceJSONObj = new JSONObject();
                // The device part is built once, from the device utility's id and the Android
                // release version.
                deviceJSONObj.put("device_id", Utils.getDeviceId(BaseApp.getInstance()));

                final JSONObject platformJSONOjb = new JSONObject();
                platformJSONOjb.put("name", "android");
                platformJSONOjb.put("version", Build.VERSION.RELEASE);

                deviceJSONObj.put("platform", platformJSONOjb);
                mHeaderJSONObj.put("device", deviceJSONObj);
            } catch (Throwable th) {
                LogUtils.e(th);
            }
        }

        // A null or empty token keeps the authorization stored earlier. If the very first call has
        // such a token, "Bearer null" or "Bearer " stays in place until a non-empty token arrives.
        if (mHeaderJSONObj != null && !TextUtils.isEmpty(token)) {
            try {
                mHeaderJSONObj.put("authorization", String.format("Bearer %s", token));
            } catch (Throwable th) {
                LogUtils.e(th);
            }
        }

        return mHeaderJSONObj;
    }

    private JSONObject getIflyosContext() {
        // The player, system, speaker and recognizer state is fixed and built once. If a put fails
        // partway, the partly filled object stays cached.
        if (mContexJSONObj == null) {
            try {
                mContexJSONObj = new JSONObject();

                final JSONObject playerJSONOjb = new JSONObject();

                final JSONObject playbackStatusJSONObj = new JSONObject();
                playbackStatusJSONObj.put("state", "IDLE");
                playerJSONOjb.put("playback", playbackStatusJSONObj);
                playerJSONOjb.put("version", "1.2");
                mContexJSONObj.put("audio_player", playerJSONOjb);

                final JSONObject systemJSONObj = new JSONObject();
                systemJSONObj.put("firmware_version", "1.0.1");
                systemJSONObj.put("version", "1.3");
                mContexJSONObj.put("system", systemJSONObj);

                final JSONObject speakerJSONObj = new JSONObject();
                speakerJSONObj.put("volume", 100);
                speakerJSONObj.put("version", "1.0");
                mContexJSONObj.put("speaker", speakerJSONObj);

                final JSONObject recognizerJSONObj = new JSONObject();
                recognizerJSONObj.put("version", "1.1");
                mContexJSONObj.put("recognizer", recognizerJSONObj);
            } catch (Throwable th) {
                LogUtils.e(th);
            }
        }

        return mContexJSONObj;
    }

    private JSONObject getIflyosRequest() {
        final JSONObject iflyosRequest = new JSONObject();
        try {
            final JSONObject headerJSONObj = new JSONObject();
            headerJSONObj.put("name", "recognizer.audio_in");
            // Unlike the header and context, this part is rebuilt on every call, so each recording
            // gets a new request id.
            headerJSONObj.put("request_id", TextTools.toString(UUID.randomUUID()));
            iflyosRequest.put("header", headerJSONObj);

            final JSONObject payloadJSONObj = new JSONObject();
            payloadJSONObj.put("enable_vad", true);
            payloadJSONObj.put("vad_bos", 800);
            payloadJSONObj.put("format", "AUDIO_L16_RATE_16000_CHANNELS_1");
            payloadJSONObj.put("profile", "CLOSE_TALK");
            iflyosRequest.put("payload", payloadJSONObj);
        } catch (Throwable th) {
            LogUtils.e(th);
        }

        return iflyosRequest;
    }

    // 关闭WebSocket连接
    public void stopWebSocket() {
        if (mWebSocket != null) {
            // 1000 is the WebSocket normal-closure code. The field still holds the closed socket,
            // so the null checks in the senders pass after this call and getWebSocket still
            // returns it.
            mWebSocket.close(1000, "Goodbye");
        }
    }

    public WebSocket getWebSocket() {
        return mWebSocket;
    }
}
