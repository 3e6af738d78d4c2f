/*
 * Serves files from the device's filesystem over HTTP with NanoHTTPD, treating each request path
 * as an absolute local path. startServer builds and starts the server, then records a base URL
 * made from the first non-loopback IPv4 address and the port. stopServer tears the server down so
 * that a later start builds a fresh one. For each request, the path is canonicalized, anything
 * under the app's own data directory is refused, and an existing regular file is streamed with a
 * MIME type chosen from its name.
 */
package com.android.ztzb.dlna.core.http;

import android.content.Context;
import android.util.Log;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 基于 NanoHTTPD 的本地 HTTP 文件服务器
 * 按请求路径返回本地文件内容
 */
public class LocalServer {

    private static final String TAG = "DLNA-LocalServer";

    /**
     * Stored as the application context and read on every request to locate the app's data
     * directory.
     */
    private final Context context;
    private final int port;
    private final boolean useJetty;
    private NanoHTTPD nanoServer;
    /**
     * Null until the first successful start, and not cleared by stopServer.
     */
    private String baseUrl;

    public LocalServer(Context context, int port, boolean useJetty) {
        this.context = context.getApplicationContext();
        this.port = port;
        this.useJetty = useJetty;
    }

    public void startServer() {
        // A call while the server is alive keeps the existing instance and returns.
        if (nanoServer != null && nanoServer.isAlive()) {
            Log.i(TAG, "Server already running");
            return;
        }

        try {
            nanoServer = new NanoHTTPD(port) {
                @Override
                public Response serve(IHTTPSession session) {
                    String uri = session.getUri();
                    Log.i(TAG, "Request: " + uri);

                    try {
                        // Canonicalizing resolves '..' segments and symlinks first, so a request
                        // such as /x/../y is compared by its real path.
                        File file = new File(uri).getCanonicalFile();
                        String privateDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
                        // The separator is appended so that only paths inside the data directory
                        // match, not a sibling such as <dataDir>2/file that merely shares the
                        // prefix.
                        if (file.getPath().startsWith(privateDir + File.separator)) {
                            return newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "Forbidden");
                        }
                        // Missing paths and directories both give 404.
                        if (!file.exists() || !file.isFile()) {
                            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "File not found");
                        }

                        String mimeType = getMimeType(file.getName());
                        // The stream is not closed here; it is handed to the chunked response,
                        // which reads it while sending.
                        FileInputStream fis = new FileInputStream(file);

                        return newChunkedResponse(Response.Status.OK, mimeType, fis);
                    } catch (IOException e) {
                        Log.e(TAG, "Error serving file: " + e.getMessage());
                        return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "Internal Server Error");
                    }
                }
            };

            // start throws IOException when the port cannot be bound; that is only logged, and
            // baseUrl keeps its previous value.
            nanoServer.start();
            this.baseUrl = "http://" + getLocalIpAddress() + ":" + port;
            Log.i(TAG, "Server started at: " + baseUrl);
        } catch (IOException e) {
            Log.e(TAG, "Failed to start server", e);
        }
    }

    public void stopServer() {
        if (nanoServer != null) {
            nanoServer.stop();
            nanoServer = null;
            Log.i(TAG, "Server stopped");
        }
    }

    private String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // The ':' test skips IPv6 addresses, so the first non-loopback IPv4 address in
                    // interface enumeration order wins.
                    if (!address.isLoopbackAddress() && address.getHostAddress().indexOf(':') < 0) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting IP address", e);
        }
        // Fallback used when no address matches or the enumeration throws.
        return "127.0.0.1";
    }

    /**
     * Matches by suffix in the order listed, and the first match wins.
     */
    private String getMimeType(String fileName) {
        if (fileName.endsWith(".mp4")) return "video/mp4";
        if (fileName.endsWith(".mkv")) return "video/x-matroska";
        if (fileName.endsWith(".avi")) return "video/x-msvideo";
        if (fileName.endsWith(".mp3")) return "audio/mpeg";
        if (fileName.endsWith(".wav")) return "audio/wav";
        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) return "image/jpeg";
        if (fileName.endsWith(".png")) return "image/png";
        // A name with no dot, or whose last dot is its first character such as '.hidden', is
        // treated as MP4. Other unknown names such as 'clip.webm' get octet-stream. Matching is
        // case-sensitive, so 'A.MP4' also falls through to octet-stream.
        if (!fileName.contains(".") || fileName.lastIndexOf(".") == 0) return "video/mp4";
        return "application/octet-stream";
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
