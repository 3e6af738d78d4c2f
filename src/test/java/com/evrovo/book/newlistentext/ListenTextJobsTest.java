package com.evrovo.book.newlistentext;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.book.R;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.main.fragment.EnglishTab;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import me.wcy.lrcview.LrcView;

import static org.junit.Assert.assertTrue;

/** Listen to text (module 32): a unit's package downloaded and its text played line by line, then the next unit's. */
public class ListenTextJobsTest extends JobTest {

    @Test
    public void aUnitsTextPlaysThroughAndTheNextUnitsFollows() throws Exception {
        signIn(1);
        chooseBook();
        // the tape turns without end while it plays: frames run as the clock goes on, not all at once
        ShadowChoreographer.setPaused(true);
        // a unit's sound lasts a second a sentence (two here)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        NewListenListActivity units = open(NewListenListActivity.class, EnglishTab.tap(EnglishTab.host("听课文"), "听课文"));
        assertTrue(texts(units), waitFor(() -> EnglishTab.find(units.getWindow().getDecorView(), "Unit 1 Hello!") != null, 15000));
        Intent text = EnglishTab.tap(units, "Unit 1 Hello!");
        NewListenTextActivity listen = open(NewListenTextActivity.class, text);
        assertTrue(texts(listen), waitFor(() -> texts(listen).contains("00:02"), 15000));
        LrcView lines = lrc(listen.getWindow().getDecorView());
        listen.findViewById(R.id.listen_text_play).performClick();
        // the first sentence, then the second a second later
        assertTrue(EnglishTab.liveUntil(() -> lines.getmCurrentLine() == 1, 5000));
        // at its end the next unit comes and plays from its first line
        assertTrue(texts(listen), EnglishTab.liveUntil(() -> texts(listen).contains("听课文 Unit 2 Colours")
                && player(listen).isPlaying() && player(listen).getPlayPath().endsWith("/10102/record/10102"), 15000));
        listen.findViewById(R.id.listen_text_play).performClick();
    }

    private static AudioPlayer player(NewListenTextActivity listen) {
        try {
            java.lang.reflect.Field player = NewListenTextActivity.class.getDeclaredField("audioPlayer");
            player.setAccessible(true);
            return (AudioPlayer) player.get(listen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static LrcView lrc(View view) {
        if (view instanceof LrcView) return (LrcView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LrcView found = lrc(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
