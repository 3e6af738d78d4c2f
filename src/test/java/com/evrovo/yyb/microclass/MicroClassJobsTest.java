package com.evrovo.yyb.microclass;

import android.content.ComponentName;
import android.content.Intent;

import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.yyb.HostMedia;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.dubbingshow.OpenMicroClassificationReceiver;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.webpager.WebActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static com.evrovo.yyb.Taps.tap;
import static com.evrovo.yyb.main.MainTabsTest.listTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A micro-class series, opened by id as a page's bridge broadcast to OpenMicroClassificationReceiver opens it. */
public class MicroClassJobsTest extends JobTest {

    @Test
    public void seriesListsItsChaptersAndALessonIsWatched() throws Exception {
        signIn(1);
        HostMedia.videoDecoder();
        app().sendBroadcast(new Intent().setComponent(new ComponentName(app(), OpenMicroClassificationReceiver.class)).putExtra("id", "mc1"));
        waitFor(() -> false, 200);
        Intent series = nextStarted();
        assertEquals(MicroClassClassificationActivity.class.getName(), series.getComponent().getClassName());
        MicroClassClassificationActivity screen = open(MicroClassClassificationActivity.class, series);
        assertTrue(listTexts(screen), waitFor(() -> listTexts(screen).contains("Letter sounds") && listTexts(screen).contains("Blending")
                && listTexts(screen).contains("Sounds in words"), 10000));

        // a paid chapter leads a non-member to the member centre
        tap(screen, "Sounds in words");
        Intent member = nextStarted();
        assertEquals(WebActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("会员中心", member.getStringExtra("title"));

        tap(screen, "Letter sounds");
        MyVideoPlayer video = (MyVideoPlayer) screen.findViewById(R.id.expand_video);
        // the host's network is no Wi-Fi: the player asks first, and plays on the second tap
        assertTrue(texts(screen), texts(screen).contains("当前为非WiFi网络，再次点击播放"));
        tap(screen, R.id.center_start);
        HostMedia.surfaces(video);
        assertTrue(waitFor(video::isPlaying, 10000));
        // watched to the end: the server keeps the chapter as learned to the end (status 1)
        assertTrue(waitFor(() -> ReflectionHelpers.<MicroClassSeriesListItem>getField(screen, "mPlayCurrentItem").getPlayStatus() == 1, 10000));
        screen.finish();
        MicroClassClassificationActivity again = open(MicroClassClassificationActivity.class, series);
        assertTrue(listTexts(again), waitFor(() -> listTexts(again).contains("Letter sounds|已学习"), 10000));
    }
}
