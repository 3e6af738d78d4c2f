/*
 * Drives the listening module as a user would: sign in, choose a book, open the module from the
 * English tab, then open a podcast's chapter list. Chapters play through
 * MoorListenChapterDetailsActivity. The shared PLAYED listener is registered on the AudioPlayerMgr
 * singleton before any chapter opens, and it records each chapter that plays to its end. play()
 * waits for that record, so a chapter counts as played only when the player has finished it. The
 * play count is read by opening the list again with the same intent.
 */
package com.evrovo.yyb.main.englishlisten;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.main.fragment.EnglishTab;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Listening of the primary grades (the English tab's 磨耳朵, module 377): the weekly podcast, two chapters played. */
public class MoorListenJobsTest extends JobTest {

    @Test
    public void twoFreeChaptersOfTheWeeklyPodcastPlayAndAPaidOneAsksForMembership() throws Exception {
        signIn(1);
        chooseBook();
        MoorListenMainActivity home = open(MoorListenMainActivity.class, EnglishTab.tap(EnglishTab.host("磨耳朵"), "磨耳朵"));
        assertTrue(texts(home), waitFor(() -> texts(home).contains("Weekly listening for threeGrade|") && texts(home).contains("第4期"), 20000));

        // Registered before the first chapter opens so that chapter's onPrepared and onCompletion
        // both reach PLAYED.
        AudioPlayerMgr.getInstance().addOnPlayerListener(PLAYED);
        home.findViewById(R.id.weekly_update_layout).performClick();
        // Kept so the same list can be opened again at the end, where the server's play count is
        // read.
        Intent podcastIntent = nextStarted();
        MoorListenPlayListActivity podcast = open(MoorListenPlayListActivity.class, podcastIntent);
        assertTrue(texts(podcast), waitFor(() -> texts(podcast).contains("共4篇") && Taps.scrollTo(podcast, "Unit 2 Colours") != null, 20000));

        play(podcast, "Unit 1 Hello!", "Hello! I'm Mike.");
        atAUsersPace(); // the second chapter's play is recorded by the call that recorded the first
        play(podcast, "Unit 2 Colours", "I see red.");

        Taps.tapRow(podcast, "Unit 1 Welcome back to school!");
        // One second of idling gives the tap the chance to start a screen before asserting that
        // none was started.
        waitFor(() -> false, 1000);
        assertNull("the third chapter is for members", nextStarted());
        // The refusal shows as a RechargeVipDialog fragment on the list screen rather than as a
        // new screen.
        assertTrue(podcast.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RechargeVipDialog));

        // A new screen built from the same intent loads again from the server, so the two chapters
        // played above show in its count.
        MoorListenPlayListActivity again = open(MoorListenPlayListActivity.class, podcastIntent);
        assertTrue(texts(again), waitFor(() -> texts(again).contains("2播放"), 20000));
    }

    /**
     * The English tab's podcast column: a row opens its podcast (the grade's), the column's header the listening of the
     * junior grades (module 376: the seventh grade's podcast), whose chapter plays.
     */
    @Test
    public void theTabsPodcastRowOpensItsPodcastTheHeaderTheJuniorGradesOne() throws Exception {
        signIn(1);
        chooseBook();
        FragmentActivity tab = EnglishTab.host("Weekly listening for threeGrade");
        MoorListenPlayListActivity podcast = open(MoorListenPlayListActivity.class, EnglishTab.tap(tab, "Weekly listening for threeGrade"));
        assertTrue(texts(podcast), waitFor(() -> texts(podcast).contains("共4篇"), 20000));

        MoorListenMainActivity junior = open(MoorListenMainActivity.class, EnglishTab.tap(tab, "去聆听更多趣味声音"));
        assertTrue(texts(junior), waitFor(() -> texts(junior).contains("Weekly listening for sevenGrade|") && texts(junior).contains("第1期"), 20000));
        // As in the first test, PLAYED is registered before the chapter opens so its completion is
        // recorded.
        AudioPlayerMgr.getInstance().addOnPlayerListener(PLAYED);
        junior.findViewById(R.id.weekly_update_layout).performClick();
        MoorListenPlayListActivity seventh = open(MoorListenPlayListActivity.class, nextStarted());
        assertTrue(texts(seventh), waitFor(() -> texts(seventh).contains("共1篇") && Taps.scrollTo(seventh, "Unit 1 My name's Gina.") != null, 20000));
        play(seventh, "Unit 1 My name's Gina.", "Nice to meet you!");
    }

    /** The chapters that the player played through, with the length it found. */
    private static final Played PLAYED = new Played();

    /**
     * The player callbacks add entries while the test's wait loop reads them, so the list is a
     * CopyOnWriteArrayList. duration holds the most recent onPrepared value, and each completion
     * pairs the title with it, as in "Unit 1 Hello! 2000 ms played".
     */
    private static final class Played extends OnAudioPlayerListener {
        private final List<String> played = new CopyOnWriteArrayList<>();
        private long duration;

        @Override
        public void onPrepared(long duration, AudioInfo info) {
            this.duration = duration;
        }

        @Override
        public void onCompletion(AudioInfo info) {
            played.add(info.getTitle() + " " + duration + " ms played");
        }

        boolean contains(String entry) {
            return played.contains(entry);
        }

        @Override
        public String toString() {
            return played.toString();
        }
    }

    /** Taps the chapter in the podcast's list and opens it: its sound plays and its text is shown. */
    private static void play(MoorListenPlayListActivity podcast, String chapter, String text) throws Exception {
        Taps.tapRow(podcast, chapter);
        // A one-slot array lets the lambda keep the started intent, because a captured local must
        // be effectively final.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted()) != null, 20000));
        FragmentActivity details = open(MoorListenChapterDetailsActivity.class, next[0]);
        assertTrue(texts(details), waitFor(() -> texts(details).contains(text), 20000));
        // The expected entry fixes both the title and a prepared length of 2000 ms, so it fails if
        // the chapter never finishes or if other audio was prepared.
        assertTrue(PLAYED.toString(), waitFor(() -> PLAYED.contains(chapter + " " + 2000 + " ms played"), 20000));
    }
}
