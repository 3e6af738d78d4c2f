// Stands in for the app's short-video player module (com.android.yyb.shortvideo, a renamed JiaoZi
// video player copy that is not in the tree): what one player plays, its url and the id it was set up with.
package com.android.yyb.shortvideo.playler;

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
