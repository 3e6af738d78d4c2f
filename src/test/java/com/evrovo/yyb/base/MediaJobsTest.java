package com.evrovo.yyb.base;

import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** S8: the video player shows the video's title, goes full screen and starts the video it was given. */
public class MediaJobsTest extends JobTest {

    @Test
    public void videoPlayerStartsTheGivenVideo() throws Exception {
        signIn(1);
        VideoPlayActivity player = open(VideoPlayActivity.class,
                VideoPlayActivity.newIntent(app(), "Unit 1 课文动画", server.url() + "stubres/unit1.mp4"));
        MyVideoPlayer video = player.findViewById(R.id.video_view);
        assertTrue(waitFor(() -> video.isFullScreen() && !video.isIdle(), 20000));
        assertTrue(texts(player), texts(player).contains("Unit 1 课文动画"));
    }
}
