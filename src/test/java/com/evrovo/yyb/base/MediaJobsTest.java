package com.evrovo.yyb.base;

import java.io.File;
import java.util.ArrayList;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.speechhomework.CommonVideoPlayActivity;
import com.evrovo.framework.dlnacast.DLNAMainActivity;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.stubtv.StandInRenderer;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;

import com.evrovo.yyb.expand.cache.VideoCacheGridActivity;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.evrovo.yyb.expand.cache.model.VideoManagerPresenter;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;

import org.jupnp.support.model.TransportState;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video screen that offers casting (as the speech homework opens it) plays its video; cast, it finds the
 * renderer on this machine (the stand-in TV of stubs/tv-renderer, started as the start command starts it) and has it
 * play that video; paused from the casting screen, it stays paused until the next tap; 退出投屏 leaves it stopped. The
 * expand player's cache page downloads videos.
 */
public class MediaJobsTest extends JobTest {

    @Test
    public void videoIsPlayedAndCastToTheRenderer() throws Exception {
        signIn(1);
        try (StandInRenderer tv = StandInRenderer.start("客厅电视")) {
            // the system creates the app's cast service when the casting screen binds it, as the start command has it
            System.setProperty("robolectric.bindRealServices", "true");
            // two casts in one run, each from its player: the first casting screen closed (its service unbound and
            // destroyed) before the second finds the TV
            for (String name : new String[]{"unit1", "unit2"}) {
                String video = server.url() + "media/" + name + ".mp4";
                CommonVideoPlayActivity player = open(CommonVideoPlayActivity.class, CommonVideoPlayActivity.newIntent(app(), "", video, "1903", true));
                MyVideoPlayer view = player.findViewById(R.id.video_view);
                assertTrue(waitFor(() -> !view.isIdle(), 20000));
                player.findViewById(R.id.dlna_iv).performClick();
                Intent cast = nextStarted();
                assertEquals(DLNAMainActivity.class.getName(), cast.getComponent().getClassName());
                ActivityController<DLNAMainActivity> screen = Robolectric.buildActivity(DLNAMainActivity.class, cast);
                synchronized (Looper.getMainLooper().getQueue()) {
                    screen.setup();
                }
                DLNAMainActivity devices = screen.get();

                View[] row = new View[1];
                assertTrue(texts(devices), waitFor(() -> (row[0] = row(devices.getWindow().getDecorView(), "客厅电视")) != null, 30000));
                row[0].performClick();
                assertTrue(tv.uri() + " " + tv.state(), waitFor(() -> video.equals(tv.uri()) && tv.state() == TransportState.PLAYING, 30000));
                // the play box follows the TV: paused, it stays paused past a few polls; tapped again, it plays
                CheckBox play = devices.findViewById(R.id.play_or_pause_cb);
                assertTrue(waitFor(play::isChecked, 10000));
                waitFor(() -> false, 1000); // a user's pace: the play that the box's check sends has reached the TV
                play.performClick();
                assertTrue(waitFor(() -> tv.state() == TransportState.PAUSED_PLAYBACK, 10000));
                long polls = SystemClock.uptimeMillis() + 5000;
                waitFor(() -> play.isChecked() || tv.state() != TransportState.PAUSED_PLAYBACK || SystemClock.uptimeMillis() > polls, 20000);
                assertTrue(tv.state() + "", !play.isChecked() && tv.state() == TransportState.PAUSED_PLAYBACK);
                play.performClick();
                assertTrue(waitFor(() -> play.isChecked() && tv.state() == TransportState.PLAYING, 10000));
                // 退出投屏 stops the TV: the box that its STOPPED unchecks asks a pause, which a stopped TV refuses
                devices.findViewById(R.id.exit_dlna_tv).performClick();
                assertTrue(tv.state() + "", waitFor(() -> !play.isChecked() && tv.state() == TransportState.STOPPED, 10000));
                waitFor(() -> tv.state() != TransportState.STOPPED, 2000);
                assertEquals(TransportState.STOPPED, tv.state());
                // the casting screen's back button closes it, as the system then stops and destroys it
                devices.findViewById(R.id.back_iv).performClick();
                assertTrue(devices.isFinishing());
                screen.pause().stop().destroy();
            }
        }
    }

    /** The expand player's cache page (as ExpandPlayActivity opens it for its series) downloads the series' videos. */
    @Test
    public void seriesVideosAreDownloaded() throws Exception {
        signIn(1);
        ModelThemeItem series = new ModelThemeItem();
        series.setId("es1");
        series.setName("英文动画");
        ArrayList<ExpandVideoItem> videos = new ArrayList<>();
        for (String id : new String[]{"unit1", "unit2"}) {
            ExpandVideoItem item = new ExpandVideoItem();
            item.setId(id);
            item.setName(id);
            item.setThemeId(series.getId());
            item.setDownLoadId(-1);
            item.setVideoPath(server.url() + "media/" + id + ".mp4");
            videos.add(item);
        }
        VideoCacheGridActivity cache = open(VideoCacheGridActivity.class, VideoCacheGridActivity.newIntent(app(), series, videos, 0));
        waitFor(() -> false, 1000);
        cache.findViewById(R.id.expand_cache_all).performClick();
        for (ExpandVideoItem item : videos) {
            File saved = new File(VideoManagerPresenter.getSaveVideoPath(item));
            assertTrue(saved.getPath(), waitFor(() -> saved.length() == 140, 30000));
        }
        // the page tells the player that videos were cached
        assertTrue(waitFor(() -> shadowOf(cache).getResultCode() == android.app.Activity.RESULT_OK, 10000));
    }

    private static View row(View view, String name) {
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (row.getParent() != null && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            return row.getParent() == null ? null : row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }
}
