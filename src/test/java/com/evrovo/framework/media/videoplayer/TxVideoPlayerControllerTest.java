/*
 * Drives the video controller directly with play states and clicks, checking which of its views
 * each state shows. setUp builds a fresh player and controller for each test and joins them, so
 * every test starts from the layout where the start button is shown.
 */
package com.evrovo.framework.media.videoplayer;

import android.view.View;

import com.evrovo.framework.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TxVideoPlayerControllerTest {

    private MyVideoPlayer player;
    private TxVideoPlayerController controller;

    @Before
    public void setUp() {
        player = new MyVideoPlayer(RuntimeEnvironment.getApplication());
        controller = new TxVideoPlayerController(RuntimeEnvironment.getApplication());
        player.setController(controller);
    }

    private int shown(int id) {
        return controller.findViewById(id).getVisibility();
    }

    @Test
    public void eachPlayStateShowsItsControls() {
        assertEquals(View.VISIBLE, shown(R.id.center_start));
        controller.onPlayStateChanged(MyVideoPlayer.STATE_PREPARING);
        assertEquals(View.VISIBLE, shown(R.id.loading));
        assertEquals(View.GONE, shown(R.id.center_start));
        assertEquals(View.GONE, shown(R.id.image));
        // An error hides the loading spinner and offers retry.
        controller.onPlayStateChanged(MyVideoPlayer.STATE_ERROR);
        assertEquals(View.GONE, shown(R.id.loading));
        assertEquals(View.VISIBLE, shown(R.id.retry));
        controller.onPlayStateChanged(MyVideoPlayer.STATE_COMPLETED);
        assertEquals(View.VISIBLE, shown(R.id.replay));
        assertEquals(View.GONE, shown(R.id.center_start));

        // With replay turned off, completion shows the start button instead of the replay one.
        controller.setReplayShow(false);
        controller.onPlayStateChanged(MyVideoPlayer.STATE_COMPLETED);
        assertEquals(View.GONE, shown(R.id.replay));
        assertEquals(View.VISIBLE, shown(R.id.center_start));
    }

    @Test
    public void startGoesToTheMembershipListenerAndDoesNothingWhilePlayIsProhibited() {
        int[] offers = {0};
        controller.setOnTxVideoPlayerListener(() -> offers[0]++);
        // While play is prohibited, a tap on start calls no listener. Once allowed, the tap calls
        // the listener once and the player stays idle, so the tap alone does not start playback.
        controller.setProhibitPlay(true);
        controller.findViewById(R.id.center_start).performClick();
        assertEquals(0, offers[0]);
        controller.setProhibitPlay(false);
        controller.findViewById(R.id.center_start).performClick();
        assertEquals(1, offers[0]);
        assertTrue(player.isIdle());
    }
}
