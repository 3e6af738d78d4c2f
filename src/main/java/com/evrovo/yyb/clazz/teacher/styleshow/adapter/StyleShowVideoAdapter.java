/*
 * Binds each row of the style-show review list: the poster, playback through a local caching
 * proxy, and the review buttons. Each row's player listener marks its item as played when playback
 * completes, and the pass button does nothing but show a toast until that flag is set. Rows with
 * review status 1, 2 or 3 hide the buttons and show the result text. Other rows report clicks to
 * the listener as type 1, 2 or 3. One static proxy server serves every row, and binding a row also
 * starts preloading the next row's video.
 */
package com.evrovo.yyb.clazz.teacher.styleshow.adapter;

import android.content.Context;
import android.view.View;

import com.android.yyb.shortvideo.cache.HttpProxyCacheServer;
import com.android.yyb.shortvideo.playler.ZTDataSource;
import com.android.yyb.shortvideo.playler.ZTPlayerListener;
import com.android.yyb.shortvideo.playler.ZTPlayerView;
import com.android.yyb.shortvideo.playler.ZTShortVideoView;
import com.android.yyb.shortvideo.playler.ZTUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.styleshow.model.bean.StyleShowVideoInfo;

/**
 * 风采秀视频列表
 */
public class StyleShowVideoAdapter  extends BaseQuickAdapter<StyleShowVideoInfo, BaseViewHolder> {
    /**
     * Created lazily by getProxy and shared by all rows and all instances of this adapter.
     */
    private static HttpProxyCacheServer mProxyCacheServer;

    /**
     * Receives the review-button clicks; when it is null, the buttons do nothing except the pass
     * button's toast.
     */
    private OnVideoClickListener mClickListener;

    public StyleShowVideoAdapter(OnVideoClickListener listener) {
        super(R.layout.item_style_show_video_palyer);

        mClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StyleShowVideoInfo shortVideoInfo) {

        ZTShortVideoView jzVideo = baseViewHolder.findView(R.id.jz_video);
        //设置播放状态监听
        jzVideo.setPlayerListener(new ZTPlayerListener() {
            @Override
            public void onProgress(ZTDataSource dataSource, long total, long progress) {

            }

            @Override
            public void onPlaying(int playState) {

            }

            @Override
            public void onPlayComplete() {
                if (shortVideoInfo != null) {
                    // The flag is stored on the data item, so it survives the row being scrolled
                    // away and bound again.
                    shortVideoInfo.setPlayed(true);
                }
            }
        });

        // Statuses 1 to 3 count as already reviewed; any other value, such as 0, shows the three
        // buttons.
        if (shortVideoInfo.getReviewStatus() == 1 || shortVideoInfo.getReviewStatus() == 2 || shortVideoInfo.getReviewStatus() == 3) {
            baseViewHolder.findView(R.id.review_layout).setVisibility(View.GONE);
            baseViewHolder.findView(R.id.review_result_textview).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.findView(R.id.review_layout).setVisibility(View.VISIBLE);
            baseViewHolder.findView(R.id.review_result_textview).setVisibility(View.GONE);

            baseViewHolder.findView(R.id.in_doubt_btn).setOnClickListener(v -> {
                if (mClickListener != null) {
                    mClickListener.onClick(1, shortVideoInfo);
                }
            });
            baseViewHolder.findView(R.id.pass_btn).setOnClickListener(v -> {
                // Passing requires a finished viewing; marking a video as in doubt or as a
                // violation does not.
                if (!shortVideoInfo.isPlayed()) {
                    Utils.showToast("请观看完视频后再审核");
                    return;
                }
                if (mClickListener != null) {
                    mClickListener.onClick(2, shortVideoInfo);
                }
            });
            baseViewHolder.findView(R.id.violation_btn).setOnClickListener(v -> {
                if (mClickListener != null) {
                    mClickListener.onClick(3, shortVideoInfo);
                }
            });
        }

        Glide.with(getContext()).load(Common.getOssUrl(shortVideoInfo.getCoverUrl())).into(jzVideo.getPosterImageView());

        HttpProxyCacheServer proxyCacheServer = getProxy(getContext());
        // Example: with 5 items, binding position 3 preloads item 4, while binding position 4
        // preloads nothing because 5 < 5 is false.
        if (baseViewHolder.getLayoutPosition() + 1 < getItemCount()) {
            //提前加载下一个视频 开启边看边存
            proxyCacheServer.preLoad(Common.getObsUrl(getItem(baseViewHolder.getLayoutPosition() + 1).getVideoUrl()), 10);
        }
        //使用代理的url播放视频
        String proxyUrl = proxyCacheServer.getProxyUrl(Common.getObsUrl(shortVideoInfo.getVideoUrl()));
        //设置播放地址
        setPlay(jzVideo, proxyUrl);
    }

    /**
     * 播放视频
     */
    private void setPlay(ZTShortVideoView JzVideo, String url) {
        //是否记住播放进度
        ZTPlayerView.sSaveProgress = false;
        // These are static flags on ZTPlayerView, so setting them here affects every player, not
        // just this row's.
        ZTPlayerView.sWifiTipDialogShowed = true;

        //清除播放进度记录
        ZTUtils.clearSavedProgress(getContext(), url);
        // Saved progress for this url is cleared first, so the video starts from the beginning.
        JzVideo.setUp(url, "", "", 0);
    }

    private static synchronized HttpProxyCacheServer getProxy(Context context) {
        // Synchronized so that concurrent callers cannot build two servers; the server keeps the
        // context from the first call.
        return mProxyCacheServer == null ? (mProxyCacheServer = newProxy(context)) : mProxyCacheServer;
    }

    private static HttpProxyCacheServer newProxy(Context context) {
        // The shared cache is capped by file count as well as by total size.
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(1073741824L) // 1 GB
                .maxCacheFilesCount(30)
                .build();
    }

    /**
     * This adapter never fills the varargs params; item is the row's data.
     */
    public interface OnVideoClickListener {
        /**
         * 点击事件
         * @param type 1: 有争议  2：通过  3：违规
         */
        void onClick(int type,StyleShowVideoInfo item, Object... params);
    }

}
