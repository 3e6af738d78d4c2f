package com.evrovo.framework.media;

import android.net.Uri;

import com.evrovo.framework.media.videocache.file.FileNameGenerator;
import com.evrovo.framework.utils.Utils;

public class MyFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String url) {
        Uri.parse(url);
        // The cache file name is derived from the URL alone, so URLs yielding the same name share
        // one file.
        return Utils.getFileNameNoEx(url);
    }

}
