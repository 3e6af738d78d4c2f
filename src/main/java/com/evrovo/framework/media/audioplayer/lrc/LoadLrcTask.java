/*
 * Downloads a lyrics file over HTTP on a background thread, parses its body into a list of Lrc
 * lines, and hands that list with the URL to the listener on the main thread. The URL is fixed at
 * construction, so the arguments passed to execute are never read.
 */
package com.evrovo.framework.media.audioplayer.lrc;

import android.os.AsyncTask;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * 加载歌词回调
 * <p>
 * 异步加载歌词(优点:背景加载防止阻塞主线程 最终返回到主线程 所以可以直接操作更新UI)
 */

public class LoadLrcTask extends AsyncTask<String, Integer, List<Lrc>> {
    private String mLrcUrl;

    private OnLoadLrcListener mLrcListener;

    /**
     * 回调
     */
    public interface OnLoadLrcListener {
        // 加载完毕
        void onComplete(String url, List<Lrc> mList);
    }

    public LoadLrcTask(String lrcUrl, OnLoadLrcListener listener) {
        mLrcUrl = lrcUrl;
        mLrcListener = listener;
    }

    @Override
    protected List<Lrc> doInBackground(String... params) {
        // Stays null unless parsing finishes, so any failure (network, missing body or parse
        // error) reaches the listener as a null list.
        List<Lrc> mList = null;
        try {
            OkHttpClient client = new OkHttpClient().newBuilder().build();
            Request request = new Request.Builder().url(mLrcUrl).method("GET", null).build();
            // This blocking call is fine here because doInBackground runs off the main thread.
            ResponseBody result = client.newCall(request).execute().body();

            try {
                mList = LrcHelper.parseInputStream(result.byteStream());
            } finally {
                // Closing in finally releases the response even when parsing throws.
                if (result != null) {
                    result.close();
                }
            }
        } catch (Throwable t) {
            // 加载失败时返回 null
        }

        return mList;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(List<Lrc> list) {
        super.onPostExecute(list);
        if (mLrcListener != null) {
            mLrcListener.onComplete(mLrcUrl, list);
        }
    }
}
