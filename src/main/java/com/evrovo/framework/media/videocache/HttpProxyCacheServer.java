package com.evrovo.framework.media.videocache;

import android.content.Context;

/**
 * Gives the player the address to play a remote video from. Played media is not kept in a local
 * cache here, so the address is the original one and the player streams it directly.
 */
public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
