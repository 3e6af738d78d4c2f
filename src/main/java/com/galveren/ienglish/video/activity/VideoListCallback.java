/*
 * Handles the string answer of the unit-list request. On failure, the progress dialog is dismissed
 * if present and the error text is shown as an alert.
 */
package com.galveren.ienglish.video.activity;

import com.galveren.ienglish.video.parser.VideoListParser;
import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;
import com.iss.access.http.callback.RequestCallBack;

/**
 * 服务端的单元列表（videos.xml）：存到书包目录、解析并显示；失败时关掉加载框并提示
 */
class VideoListCallback extends RequestCallBack<String> {

    private final VideoListActivity activity;

    VideoListCallback(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The raw text is saved before parsing, so it is kept on disk even when it parses to no
        // units.
        activity.saveVideosXml(responseInfo.result);
        activity.modules = VideoListParser.parse(responseInfo.result);
        activity.showVideoList();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.showAlert(msg);
    }
}
