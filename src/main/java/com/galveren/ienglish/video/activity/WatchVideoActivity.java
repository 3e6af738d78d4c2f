/*
 * Plays one unit's video in a full-screen VideoView with standard media controls. The unit is
 * taken from the serialized list extra at the position extra. Its local path is built from the
 * book service's root path and encoded names. If that file exists it is played from disk;
 * otherwise the voice file name is appended to the url extra and streamed.
 */
package com.galveren.ienglish.video.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.service.BookService;
import com.galveren.flippedjxb.utils.SDKAppManager;
import com.galveren.ienglish.video.model.VideoModule;

import java.io.File;
import java.util.ArrayList;

/**
 * 看一个单元的动画。extras：bookID、position（单元序号）、mainList（单元表）、url（在线地址前缀）、ser。
 * 单元已下载时播本地文件（模块目录/c32("data/<单元>/mp4/<视频>")），否则播 url + 视频文件名
 */
public class WatchVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKAppManager.getManager().addActivity(this);
        String bookId = getIntent().getStringExtra("bookID");
        // Position defaults to 0, the first unit, when the extra is absent; a missing list or an
        // index outside it throws at get.
        int position = getIntent().getIntExtra("position", 0);
        ArrayList<VideoModule> modules = (ArrayList<VideoModule>) getIntent().getSerializableExtra("mainList");
        String url = getIntent().getStringExtra("url");
        VideoModule module = modules.get(position);

        BookService service = SDKClient.getService(BookService.class);
        // The book id loses its last two characters before encoding, for example ABC12 becomes
        // ABC; an id shorter than two characters makes substring throw.
        File local = new File(service.getRootPath() + service.encodeName("bookDown") + File.separator
                + service.encodeName(bookId.substring(0, bookId.length() - 2)) + File.separator
                + SDKClient.getService(com.galveren.flippedjxb.sdk.dn.BookService.class).c16(module.getModuleName()) + File.separator
                + service.encodeName("data/" + module.getModuleName() + "/mp4/" + module.getVoiceName()));

        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        // Streaming is used only when the local file is missing, and the url extra is joined to
        // the file name with nothing added between them.
        videoView.setVideoURI(local.exists() ? Uri.fromFile(local) : Uri.parse(url + module.getVoiceName()));
        videoView.start();
    }
}
