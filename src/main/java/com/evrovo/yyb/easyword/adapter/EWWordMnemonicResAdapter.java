/*
 * Shows one mnemonic resource URL per row, choosing the view from the file extension. PNG and JPG
 * files load into an image view, GIF files load as an animated GIF, and MP4 files show a thumbnail
 * with a play button that opens VideoFullScreenPlayActivity. onBackPressed scans the visible rows
 * for a video player in fullscreen and takes it out of fullscreen.
 */
package com.evrovo.yyb.easyword.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.media.videoplayer.SampleCoverVideoPlayer;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.VideoFullScreenPlayActivity;

import java.util.List;

public class EWWordMnemonicResAdapter extends MRecyclerAdapter<String> {
    private String mId;
    private int mResCount;

    /**
     * resCount is the offset the parent adapter passes in: the number of URLs it had handed out
     * before this list.
     */
    public EWWordMnemonicResAdapter(Context mContext, String id, int resCount, List<String> datasList) {
        super(mContext, datasList);
        this.mId = id;
        this.mResCount = resCount;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String item) {
        ImageView imageView = holder.getImageView(R.id.mnemonic_imageview);
        // All three views are hidden first, so a recycled row never keeps the previous item's
        // image or video, and an empty item leaves the row blank.
        imageView.setVisibility(View.GONE);
        ImageView playImageView = holder.getImageView(R.id.iv_play);
        playImageView.setVisibility(View.GONE);
        ImageView videoCover = holder.getImageView(R.id.mnemonic_video);
        videoCover.setVisibility(View.GONE);
        if (TextUtils.isEmpty(item)) return;
        final String ossUrl = Common.getOssUrl(item);
        // The extension test runs on the raw item, lowercased and trimmed, so "A.PNG " counts as
        // PNG; the loading URL comes from Common.getOssUrl.
        if (item.toLowerCase().trim().endsWith(".png") ||
                item.toLowerCase().trim().endsWith(".jpg") ||
                item.toLowerCase().trim().endsWith(".gif")) {
            imageView.setVisibility(View.VISIBLE);
            // asGif makes Glide decode the animated frames instead of a still image.
            if (item.toLowerCase().trim().endsWith(".gif")) {
                Glide.with(mContext)
                        .asGif()
                        .load(ossUrl)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.pic_default))
                        .into(imageView);
            } else
                Glide.with(mContext)
                        .load(ossUrl)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.pic_default))
                        .into(imageView);
        } else if (item.toLowerCase().trim().endsWith(".mp4")) {
            // Any other extension, such as ".mp3", leaves all three views hidden.
            videoCover.setVisibility(View.VISIBLE);
            playImageView.setVisibility(View.VISIBLE);
            videoCover.setImageBitmap(Utils.getVideoThumbnail(ossUrl));
            // The click opens the full-screen player with an empty string and the resolved URL.
            playImageView.setOnClickListener(v -> mContext.startActivity(VideoFullScreenPlayActivity.newIntent(mContext, "", ossUrl)));
        }
    }

    public static boolean onBackPressed(MRecyclerView recyclerView) {
        boolean result = false;
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                try {
                    // The found view is cast to SampleCoverVideoPlayer; a null view or a failed
                    // cast throws inside the try, and that row is skipped.
                    SampleCoverVideoPlayer videoPlayer = recyclerView.getChildAt(i).findViewById(R.id.mnemonic_video);
                    if (videoPlayer.isIfCurrentIsFullscreen()) {
                        //如果此时为全屏状态，回到先全屏
                        videoPlayer.onBackFullscreen();
                        // Only the first fullscreen player found is restored, and true tells the
                        // caller the back press was consumed.
                        result = true;
                        break;
                    }
                } catch (Throwable throwable) {
                    continue;
                }
            }
        }
        return result;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_ew_word_mnemonic_res;
    }
}
