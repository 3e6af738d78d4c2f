/*
 * Walks the short-video path on Robolectric, from the Expand tab's 视听 page to the player. Each
 * tap's started intent is taken with nextStarted and opened, and the series list is filtered by
 * its category tabs. The player's RecyclerView pages are then checked for which ZTPlayerView is
 * playing.
 */
package com.evrovo.yyb.clazz.student.shortvideo;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.yyb.shortvideo.playler.ZTPlayerView;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.fragment.ExpandFragment;

import org.junit.Test;

import static com.evrovo.yyb.Taps.tap;
import static com.evrovo.yyb.main.MainTabsTest.listTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The short videos, opened from the Expand tab's 视听 page (its newest short video). */
public class ShortVideoJobsTest extends JobTest {

    @Test
    public void seriesListsItsVideosAndTwoPlayOneLiked() throws Exception {
        signIn(1);
        FragmentActivity tab = hostTab(ExpandFragment.newFragment());
        assertTrue(waitFor(() -> texts(tab).contains("视听"), 5000));
        tap(tab, "视听");
        // the newest short video, once the server has named it (a tap before that does nothing)
        Intent[] started = new Intent[1];
        // The click sits inside the polled condition, so it repeats on every poll until an intent
        // appears or 10 s pass.
        assertTrue(waitFor(() -> {
            tab.findViewById(R.id.short_video_iv).performClick();
            return (started[0] = nextStarted()) != null;
        }, 10000));
        Intent main = started[0];
        assertEquals(ShortVideoMainActivity.class.getName(), main.getComponent().getClassName());
        ShortVideoMainActivity videos = open(ShortVideoMainActivity.class, main);
        assertTrue(listTexts(videos), waitFor(() -> listTexts(videos).contains("Letter B says /b/")
                && listTexts(videos).contains("Letter A says /a/"), 10000));
        tap(videos, "英文儿歌");
        // Switching to 英文儿歌 must both add its song and drop the phonics rows, which shows the list
        // was replaced rather than appended to.
        assertTrue(listTexts(videos), waitFor(() -> listTexts(videos).contains("Twinkle Twinkle Little Star")
                && !listTexts(videos).contains("Letter A says /a/"), 10000));
        tap(videos, "自然拼读");
        assertTrue(waitFor(() -> listTexts(videos).contains("Letter B says /b/"), 10000));
        tap(videos, "Letter B says /b/");
        // the user dismissed the player's swipe guide on an earlier visit (its finger moves until it is tapped)
        Utils.putBooleanValue(app(), "SHORT_VIDEO_GUIDE_FLAG", true);
        ShortVideoPlayerActivity player = open(ShortVideoPlayerActivity.class, nextStarted());
        RecyclerView pages = (RecyclerView) player.findViewById(R.id.short_video_recyclerview);
        assertTrue(texts(player), waitFor(() -> playing(pages, "Letter B says /b/"), 10000));
        tap(player, R.id.like_layout);
        // Passes as soon as any text on the player contains the character 5, so it relies on no
        // other text holding that digit.
        assertTrue(texts(player), waitFor(() -> texts(player).contains("5"), 5000));

        pages.smoothScrollToPosition(1);
        assertTrue(texts(player), waitFor(() -> playing(pages, "Letter A says /a/"), 10000));
        // After the scroll, the Letter B page is no longer shown, so its title is gone from the
        // texts.
        assertFalse(texts(player).contains("Letter B says /b/"));
    }

    /** The page showing the video's name plays it. */
    private static boolean playing(RecyclerView pages, String name) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            android.view.View page = pages.getChildAt(i);
            if (com.evrovo.yyb.Taps.find(page, name) != null) {
                // The page is matched by its title text, and then its own player view's state
                // decides; a page that is found but not yet playing gives false.
                return ((ZTPlayerView) page.findViewById(R.id.shortvideo_view)).getState() == ZTPlayerView.STATE_PLAYING;
            }
        }
        return false;
    }
}
