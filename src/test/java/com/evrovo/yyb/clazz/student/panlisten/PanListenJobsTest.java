/*
 * Drives the English tab's listening module end to end on Robolectric. The home list is opened
 * through the tab and its rows are tapped, and each play screen is built from the intent the tap
 * started. Listeners added to the singleton AudioPlayerMgr record which audios start or complete,
 * and the assertions read those records along with row texts, fragments and red-dot visibility.
 * The play helper needs a loaded home screen and returns only once the tapped audio has completed.
 */
package com.evrovo.yyb.clazz.student.panlisten;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.main.fragment.EnglishTab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Happy listening (the English tab's 随身听, module 362): two of the latest audios played, the server keeps them listened. */
public class PanListenJobsTest extends JobTest {

    /** Titles of the audios that the player played through. */
    private static final List<String> PLAYED = new CopyOnWriteArrayList<>();

    @Test
    public void twoLatestAudiosPlayAndAreMarkedListenedALockedOneAsksForMembership() throws Exception {
        signIn(1);
        chooseBook();
        Intent homeIntent = EnglishTab.tap(EnglishTab.host("随身听"), "随身听");
        PanListenHomeActivity home = open(PanListenHomeActivity.class, homeIntent);
        // Waits up to 20 s for all three rows, in this order, to appear in the joined texts; on
        // failure the message is the texts seen.
        assertTrue(texts(home), waitFor(() -> texts(home).contains("|hello|英语|name|英语|Hello! I'm Mike.|"), 20000));
        assertTrue(texts(home).contains("英语三年级上册 随身听"));
        // Registered on the singleton manager, so it also sees completions from play screens built
        // later in this test.
        AudioPlayerMgr.getInstance().addOnPlayerListener(new OnAudioPlayerListener() {
            @Override
            public void onCompletion(AudioInfo info) {
                PLAYED.add(info.getTitle());
            }
        });

        play(home, "hello");
        atAUsersPace(); // the second audio is kept listened by the call that kept the first
        play(home, "name");

        Taps.tapRow(home, "Hello! I'm Mike.");
        // The condition is never true, so this just waits the full second for the tap to be
        // handled before checking that nothing was started.
        waitFor(() -> false, 1000);
        assertNull("the third audio is for members", nextStarted());
        // The locked row shows a RechargeVipDialog fragment on the home screen instead of starting
        // a play screen.
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RechargeVipDialog));

        // A new home screen built from the same intent reloads the rows, so its red dots reflect
        // what the server kept as listened.
        PanListenHomeActivity again = open(PanListenHomeActivity.class, homeIntent);
        assertTrue(texts(again), waitFor(() -> texts(again).contains("Hello! I'm Mike.|"), 20000));
        assertEquals("listened: no red dot", View.GONE, redDot(again, "hello"));
        assertEquals(View.GONE, redDot(again, "name"));
        assertEquals(View.VISIBLE, redDot(again, "Hello! I'm Mike."));
    }

    /** An audio picked from the play screen's list and paused at once (as a call does) stays paused where it was. */
    @Test
    public void anAudioPickedFromTheListAndPausedAtOnceIsNotStarted() throws Exception {
        signIn(1);
        chooseBook();
        PanListenHomeActivity home = open(PanListenHomeActivity.class, EnglishTab.tap(EnglishTab.host("随身听"), "随身听"));
        assertTrue(texts(home), waitFor(() -> texts(home).contains("|hello|"), 20000));
        Taps.tapRow(home, "hello");
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted()) != null, 20000));
        List<String> started = new CopyOnWriteArrayList<>();
        AudioPlayerMgr mgr = AudioPlayerMgr.getInstance();
        mgr.addOnPlayerListener(new OnAudioPlayerListener() {
            @Override
            public void onStart(AudioInfo info) {
                started.add(info.getTitle());
            }
        });
        ActivityController<PanListenPlayActivity> player = Robolectric.buildActivity(PanListenPlayActivity.class, next[0]).setup();
        assertTrue(waitFor(() -> !started.isEmpty(), 20000));
        AudioInfo playing = mgr.getCurrPlayAudioInfo();
        // Takes any audio in the manager's list other than the one playing; get() throws if the
        // list holds only that one, so the book needs at least two audios.
        AudioInfo picked = mgr.getAudioInfoList().stream().filter(info -> !info.getTitle().equals(playing.getTitle())).findFirst().get();

        // The switch is asked for and paused straight after, with no wait between, which is the
        // case under test.
        mgr.switchAudio(picked.getId(), true);
        mgr.pause();
        waitFor(() -> false, 1500);
        // Only starts after the listener was added are recorded; 1.5 s later the picked title must
        // not be among them.
        assertFalse(started.toString(), started.contains(picked.getTitle()));
        assertEquals(playing.getTitle(), mgr.getCurrPlayAudioInfo().getTitle());
        player.pause().stop().destroy();
    }

    /** Taps the latest audio, and plays its compilation from it to its end on the play screen, which is closed after. */
    private static void play(PanListenHomeActivity home, String title) throws Exception {
        Taps.tapRow(home, title);
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted()) != null, 20000));
        ActivityController<PanListenPlayActivity> player = Robolectric.buildActivity(PanListenPlayActivity.class, next[0]).setup();
        assertTrue(PLAYED.toString(), waitFor(() -> PLAYED.contains(title), 20000));
        AudioPlayerMgr.getInstance().pause();
        player.pause().stop().destroy();
    }

    private static int redDot(Activity home, String title) {
        View row = Taps.find(home.getWindow().getDecorView(), title);
        while (row.findViewById(R.id.red_dot_imageview) == null) row = (View) row.getParent();
        return row.findViewById(R.id.red_dot_imageview).getVisibility();
    }
}
