package com.evrovo.framework.media.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * GSY video player with a cover image over the picture while it is not playing (before the start,
 * after the end and on an error). The cover is an image url, or a frame taken from the video.
 */
public class SampleCoverVideoPlayer extends StandardGSYVideoPlayer {

    private ImageView mCoverImage;

    public SampleCoverVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
    }

    public SampleCoverVideoPlayer(Context context) {
        super(context);
    }

    public SampleCoverVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ImageView coverImage() {
        if (mCoverImage == null) {
            mCoverImage = new ImageView(getContext());
            mCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Above the video picture (child 0), under the controls.
            addView(mCoverImage, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return mCoverImage;
    }

    /**
     * Shows the image at url (for a video url, a frame one second in) as the cover; res is shown
     * while it loads and when it can't be loaded.
     */
    public void loadCoverImage(String url, int res) {
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions().frame(1000000).centerCrop().error(res).placeholder(res))
                .load(url)
                .into(coverImage());
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (mCoverImage != null) {
            boolean showCover = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_AUTO_COMPLETE
                    || state == CURRENT_STATE_ERROR;
            mCoverImage.setVisibility(showCover ? VISIBLE : GONE);
        }
    }
}
