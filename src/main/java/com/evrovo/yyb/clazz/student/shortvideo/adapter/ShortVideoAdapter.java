/*
 * Binds each item of a short-video player list: like and share buttons with counts, clickable
 * topic tags, a cover image, a progress callback and a player that streams through a caching
 * proxy. Clicks and viewing milestones go to one OnVideoClickListener as integer codes. The holder
 * behind the latest like, share or like-animation event is kept softly, so refreshLikeView and
 * refreshShareView can later update that row alone. One static proxy is shared by every adapter
 * instance, and binding an item also preloads the next item's video.
 */
package com.evrovo.yyb.clazz.student.shortvideo.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.yyb.shortvideo.cache.HttpProxyCacheServer;
import com.android.yyb.shortvideo.playler.ZTDataSource;
import com.android.yyb.shortvideo.playler.ZTPlayerListener;
import com.android.yyb.shortvideo.playler.ZTPlayerView;
import com.android.yyb.shortvideo.playler.ZTShortVideoView;
import com.android.yyb.shortvideo.playler.ZTUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.LikeAnimView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoInfo;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoTopicResInfo;

import java.lang.ref.SoftReference;
import java.util.List;

public class ShortVideoAdapter extends BaseQuickAdapter<ShortVideoInfo, BaseViewHolder> {

    /**
     * Codes passed as what: 1 like button, 2 share button, 3 viewing threshold reached, 4 topic
     * tag tapped (videoInfo is null and params holds the series id), 5 like animation view.
     */
    public interface OnVideoClickListener {
        void onClick(int what, ShortVideoInfo videoInfo, Object... params);
    }

    private OnVideoClickListener mClickListener;
    private static HttpProxyCacheServer mProxyCacheServer;
    /**
     * Id of the last video that reported code 3; onProgress compares against it so the event fires
     * once per video until a different video reports.
     */
    private String mLastPlayId = "";

    public ShortVideoAdapter(OnVideoClickListener clickListener) {
        super(R.layout.item_short_video_palyer);
        this.mClickListener = clickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ShortVideoInfo shortVideoInfo) {
        // The video id is stored on the row so the refresh methods can confirm that a recycled
        // holder still shows the same video before changing it.
        helper.itemView.setTag(R.id.like_layout, shortVideoInfo.getId());
        helper.setBackgroundResource(R.id.like_imageview, shortVideoInfo.getHavLikes() == 1 ? R.drawable.icon_like_press : R.drawable.icon_like_normal);
        helper.findView(R.id.like_layout).setOnClickListener(v -> {
            if (mClickListener != null) {
                // Only the most recently clicked holder is remembered, replacing any earlier one.
                if (mClickViewHolderSoft != null) mClickViewHolderSoft.clear();
                mClickViewHolderSoft = new SoftReference<>(helper);
                mClickListener.onClick(1, shortVideoInfo);
            }
        });
        // A positive count is shown as a number; zero or less shows the fixed label text instead.
        helper.setText(R.id.like_total_textview, shortVideoInfo.getLikesNum() > 0 ? String.valueOf(shortVideoInfo.getLikesNum()) : "点赞");
        helper.findView(R.id.share_layout).setOnClickListener(v -> {
            if (mClickListener != null) {
                if (mClickViewHolderSoft != null) mClickViewHolderSoft.clear();
                mClickViewHolderSoft = new SoftReference<>(helper);
                mClickListener.onClick(2, shortVideoInfo);
            }
        });
        helper.setText(R.id.share_total_textview, shortVideoInfo.getShareNum() > 0 ? String.valueOf(shortVideoInfo.getShareNum()) : "分享");
        helper.setText(R.id.name_textview, shortVideoInfo.getName());
        TextView tagTextView = helper.getView(R.id.tag_textview);
        // Recycled rows keep old text, so the tag view is cleared first; it stays blank when no
        // tags qualify.
        tagTextView.setText("");
        List<ShortVideoTopicResInfo> resourcesList = shortVideoInfo.getResourcesList();
        if (!TextTools.isEmpty(resourcesList)) {
            StringBuilder sb = new StringBuilder();
            for (ShortVideoTopicResInfo info : resourcesList) {
                // Entries without a series id or name are skipped; the second loop applies the
                // same filter so each span matches a name in the joined text.
                if (info == null || TextUtils.isEmpty(info.getSeriesId()) || TextUtils.isEmpty(info.getName()))
                    continue;
                if (sb.length() > 0) sb.append(" ");
                sb.append(info.getName());
            }
            String texts = sb.toString();
            SpannableString spannableString = new SpannableString(texts);
            int start = 0;
            for (ShortVideoTopicResInfo info : resourcesList) {
                if (info == null || TextUtils.isEmpty(info.getSeriesId()) || TextUtils.isEmpty(info.getName()))
                    continue;
                // The search starts after the previous match so repeated substrings land on the
                // right tag, e.g. tags "math" then "ma" give "math ma"; "ma" is searched from 4
                // and found at 5, not at 0.
                int index = texts.indexOf(info.getName(), start);
                spannableString.setSpan(new TagClickableSpan(info.getSeriesId()), index, index + info.getName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                start = index + info.getName().length();
            }
            // LinkMovementMethod is needed for ClickableSpan taps to reach the spans, and the
            // transparent highlight hides the pressed-state colour.
            tagTextView.setMovementMethod(LinkMovementMethod.getInstance());
            tagTextView.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent));
            tagTextView.setText(spannableString);
        }
        LikeAnimView likeAnimView = helper.itemView.findViewById(R.id.like_anim_view);
        likeAnimView.setClickListener(v -> {
            // Unlike the like button, the animation view reports only when the video is not
            // already liked.
            if (shortVideoInfo != null && shortVideoInfo.getHavLikes() != 1 && mClickListener != null) {
                if (mClickViewHolderSoft != null) mClickViewHolderSoft.clear();
                mClickViewHolderSoft = new SoftReference<>(helper);
                mClickListener.onClick(5, shortVideoInfo);
            }
        });
        ZTShortVideoView shortVideoView = helper.getView(R.id.shortvideo_view);
        shortVideoView.setPlayerListener(new ZTPlayerListener() {
            @Override
            public void onPlaying(int state) {

            }

            @Override
            public void onProgress(ZTDataSource source, long position, long duration) {
                try {
                    synchronized (mLastPlayId) {
                        if (!TextUtils.isEmpty(source.id) && !source.id.equalsIgnoreCase(mLastPlayId)) {
                            // Reports once the playhead passes 15,000 ms or comes within 1,000 ms
                            // of the end, e.g. a 10,000 ms clip qualifies at 9,000 ms.
                            if (position >= 15 * 1000l || (duration - position) <= 1000) {
                                mLastPlayId = source.id;
                                if (mClickListener != null) {
                                    mClickListener.onClick(3, shortVideoInfo);
                                }
                            }
                        }
                    }
                } catch (Throwable t) {

                }
            }

            @Override
            public void onPlayComplete() {

            }
        });
        String videoUrl = Common.getOssUrl(shortVideoInfo.getVideoUrl());
        // Without a cover URL Glide decodes a frame from the video itself, taken 1000 microseconds
        // in.
        if (TextUtils.isEmpty(shortVideoInfo.getImgUrl())) {
            Glide.with(getContext()).setDefaultRequestOptions(new RequestOptions().frame(1000L)).load(videoUrl).into(shortVideoView.getPosterImageView());
        } else {
            Glide.with(getContext()).load(Common.getOssUrl(shortVideoInfo.getImgUrl())).into(shortVideoView.getPosterImageView());
        }

        HttpProxyCacheServer proxy = getProxy(getContext());
        // Asks the proxy to preload the next item's video so swiping to it can start from cache;
        // skipped for the last item.
        if ((helper.getLayoutPosition() + 1) < getItemCount()) {
            ShortVideoInfo nextInfo = getItem(helper.getLayoutPosition() + 1);
            if (nextInfo != null) {
                String url = Common.getOssUrl(nextInfo.getVideoUrl());
                proxy.preLoad(url, 10);
            }
        }
        // Records where the proxy keeps this video's cached file.
        shortVideoInfo.setCachePath(proxy.getCacheFile(videoUrl).getPath());
        // Playback uses the proxy URL so the stream passes through the cache.
        setPlay(helper.getView(R.id.shortvideo_view), shortVideoInfo.getId(), proxy.getProxyUrl(videoUrl));
    }

    private SoftReference<BaseViewHolder> mClickViewHolderSoft;

    /**
     * Does nothing if no holder is held, it was collected, or it now shows another video; any
     * failure while updating is ignored.
     */
    public void refreshLikeView(ShortVideoInfo info) {
        if (info != null && mClickViewHolderSoft != null && mClickViewHolderSoft.get() != null
                && TextUtils.equals(info.getId(), (String) mClickViewHolderSoft.get().itemView.getTag(R.id.like_layout))) {
            try {
                mClickViewHolderSoft.get().setBackgroundResource(R.id.like_imageview, info.getHavLikes() == 1 ? R.drawable.icon_like_press : R.drawable.icon_like_normal);
                mClickViewHolderSoft.get().setText(R.id.like_total_textview, info.getLikesNum() > 0 ? String.valueOf(info.getLikesNum()) : "点赞");
            } catch (Throwable t) {

            }
        }
    }

    /**
     * Uses the same id tag, set on the row under like_layout, to match the held holder against the
     * video.
     */
    public void refreshShareView(ShortVideoInfo info) {
        if (info != null && mClickViewHolderSoft != null && mClickViewHolderSoft.get() != null
                && TextUtils.equals(info.getId(), (String) mClickViewHolderSoft.get().itemView.getTag(R.id.like_layout))) {
            try {
                mClickViewHolderSoft.get().setText(R.id.share_total_textview, info.getShareNum() > 0 ? String.valueOf(info.getShareNum()) : "分享");
            } catch (Throwable t) {

            }
        }
    }

    /**
     * The two flags are static on ZTPlayerView, so they apply to every player; clearing saved
     * progress for the URL makes each bind start from position 0.
     */
    private void setPlay(ZTShortVideoView shortVideoView, String id, String url) {
        ZTPlayerView.sSaveProgress = false;
        ZTPlayerView.sWifiTipDialogShowed = true;
        ZTUtils.clearSavedProgress(getContext(), url);
        shortVideoView.setUp(url, id, "", 0);
    }

    /**
     * Creates one proxy on first use, shared by all instances of the adapter. It is synchronized so
     * concurrent first calls build only one.
     */
    private static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (mProxyCacheServer == null) {
            mProxyCacheServer = newProxy(context);
        }
        return mProxyCacheServer;
    }

    /**
     * Limits the cache to 1024*1024*1024 bytes (1 GiB) and 30 files.
     */
    private static HttpProxyCacheServer newProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(1024 * 1024 * 1024)
                .maxCacheFilesCount(30)
                .build();
    }

    /**
     * Draws topic tags without underline in colorPrimaryDark and reports code 4 with the tag's
     * series id.
     */
    private class TagClickableSpan extends ClickableSpan {

        private String mTagId;

        public TagClickableSpan(String tagId) {
            this.mTagId = tagId;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (mClickListener != null) {
                mClickListener.onClick(4, null, mTagId);
            }
        }
    }
}
