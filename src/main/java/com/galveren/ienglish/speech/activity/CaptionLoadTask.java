/*
 * Background job that reads the caption file at the given path, passes the content through
 * decryptXml and hands the result to the activity's parseCaptions, all on the thread that runs it.
 */
package com.galveren.ienglish.speech.activity;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.dn.BookService;
import com.galveren.flippedjxb.utils.FileUtil;

/**
 * 在后台读字幕文件（经 dn.BookService.decryptXml）并解析，结果由界面的 handler 交回
 */
class CaptionLoadTask implements Runnable {

    private final RoleTalkChoicesActivity activity;
    private final String captionFilename;

    CaptionLoadTask(RoleTalkChoicesActivity activity, String captionFilename) {
        this.activity = activity;
        this.captionFilename = captionFilename;
    }

    @Override
    public void run() {
        activity.parseCaptions(SDKClient.getService(BookService.class).decryptXml(FileUtil.readFile(captionFilename)));
    }
}
