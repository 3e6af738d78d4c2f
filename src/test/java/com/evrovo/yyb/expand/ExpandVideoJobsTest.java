/*
 * Drives the Expand tab's video flow end to end: a signed-in user opens the 视听 page's English
 * videos tile, switches between the series list's tabs, opens a series theme in its player and
 * plays it. Each series tab is checked by the texts of the page shown alone, through
 * shownPageView, shownPage and collect, since listTexts reads the whole screen. In the player, the
 * first video is only cued, the first tap raises the non-Wi-Fi prompt, the second starts playing
 * and the next video follows when one ends. The theme, opened again with the same intent, shows
 * the kept play count.
 */
package com.evrovo.yyb.expand;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.yyb.HostMedia;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.expandPlay.ExpandPlayActivity;
import com.evrovo.yyb.main.fragment.ExpandFragment;

import org.junit.Test;

import static com.evrovo.yyb.Taps.tap;
import static com.evrovo.yyb.main.MainTabsTest.listTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The expand videos, opened from the Expand tab's 视听 page (its English videos tile). */
public class ExpandVideoJobsTest extends JobTest {

    /** The page of the series tab shown. */
    private static android.view.View shownPageView(VideoListActivity series) {
        // The casts hold only while the pager's adapter is a FragmentStatePagerAdapter and its
        // items are fragments.
        ViewPager pages = (ViewPager) series.findViewById(R.id.viewPager);
        // A fragment without a view yields null here; collect then appends nothing, because
        // instanceof is false for null.
        return ((Fragment) ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem())).getView();
    }

    private static String shownPage(VideoListActivity series) {
        // Texts are joined in view-tree order, so a page with two titles reads e.g. "Peppa Pig|Mr
        // Dinosaur Is Lost|".
        StringBuilder out = new StringBuilder();
        collect(shownPageView(series), out);
        return out.toString();
    }

    private static void collect(android.view.View view, StringBuilder out) {
        // The '|' after each text lets checks such as "Mr Dinosaur Is Lost|" match a whole label
        // rather than a prefix of a longer one.
        if (view instanceof android.widget.TextView) out.append(((android.widget.TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void seriesThemeIsPlayedVideoAfterVideo() throws Exception {
        signIn(1);
        HostMedia.videoDecoder();
        FragmentActivity tab = hostTab(ExpandFragment.newFragment());
        assertTrue(waitFor(() -> texts(tab).contains("视听"), 5000));
        tap(tab, "视听");
        tap(tab, R.id.eweg_iv);
        Intent list = nextStarted();
        assertEquals(VideoListActivity.class.getName(), list.getComponent().getClassName());
        VideoListActivity series = open(VideoListActivity.class, list);
        assertTrue(listTexts(series), waitFor(() -> listTexts(series).contains("Peppa Pig") && listTexts(series).contains("Super Simple Songs"), 10000));
        tap(series, "英语儿歌");
        // Requiring the other series to be absent proves the page switched, not merely that both
        // series exist somewhere.
        assertTrue(waitFor(() -> shownPage(series).contains("Super Simple Songs") && !shownPage(series).contains("Peppa Pig"), 10000));
        tap(series, "英文动画");
        assertTrue(waitFor(() -> shownPage(series).contains("Peppa Pig") && !shownPage(series).contains("Super Simple Songs"), 10000));
        tap(shownPageView(series), "Peppa Pig");
        Intent theme = nextStarted();
        ExpandPlayActivity player = open(ExpandPlayActivity.class, theme);
        MyVideoPlayer video = (MyVideoPlayer) player.findViewById(R.id.expand_video);
        assertTrue(listTexts(player), waitFor(() -> listTexts(player).contains("Mr Dinosaur Is Lost"), 10000));
        assertFalse("the first video is cued, not started", video.isPlaying());
        tap(player, "Muddy Puddles", R.id.ll_right_bg);
        // the host's network is no Wi-Fi: the player asks first, and plays on the second tap
        assertTrue(texts(player), texts(player).contains("当前为非WiFi网络，再次点击播放"));
        tap(player, R.id.center_start);
        HostMedia.surfaces(video);
        assertTrue(waitFor(video::isPlaying, 10000));
        // when the first ends the next one plays
        assertTrue(texts(player), waitFor(() -> texts(player).contains("Mr Dinosaur Is Lost|") && video.isPlaying()
                && texts(player).startsWith("Mr Dinosaur Is Lost"), 15000));
        // the plays were kept: the theme opened again counts them
        player.finish();
        // The same intent after finish, so the count must come from state kept between openings.
        ExpandPlayActivity again = open(ExpandPlayActivity.class, theme);
        assertTrue(texts(again), waitFor(() -> texts(again).contains("已播放1次"), 10000));
    }
}
