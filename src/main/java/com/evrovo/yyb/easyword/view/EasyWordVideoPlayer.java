/*
 * Video player view that keeps SampleCoverVideoPlayer's behaviour and only supplies its own
 * layout; each constructor forwards to the matching parent one, so it can be created in code, with
 * the full-screen flag, or from XML.
 */
package com.evrovo.yyb.easyword.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evrovo.framework.media.videoplayer.SampleCoverVideoPlayer;
import com.evrovo.yyb.R;

public class EasyWordVideoPlayer extends SampleCoverVideoPlayer {

    public EasyWordVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EasyWordVideoPlayer(Context context) {
        super(context);
    }

    public EasyWordVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_easy_word_video_player;
    }
}
