package com.evrovo.framework.media;

import android.net.Uri;
import android.text.TextUtils;

import com.evrovo.framework.media.videocache.file.FileNameGenerator;
import com.evrovo.framework.utils.MD5Util;
import com.evrovo.framework.utils.Utils;

public class MyFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String url) {
        Uri uri = Uri.parse(url);
        // The cache file name is the MD5 of the whole URL, so distinct URLs get distinct files, plus
        // the extension of the URL's path (not of its query), e.g. "<md5>.mp4".
        String name = MD5Util.encrypt(url);
        String extension = Utils.getFileNameSuffix(uri.getLastPathSegment());
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

}
