package com.android.yyb.shortvideo.playler;

/**
 * What a ZTPlayerView plays: the url, the id of the item and its title.
 */
public class ZTDataSource {
    public String url;
    public String id;
    public String title;

    public ZTDataSource(String url, String id, String title) {
        this.url = url;
        this.id = id;
        this.title = title;
    }
}
