package com.evrovo.yyb.chinese.pointread;

import android.content.Intent;
import android.widget.TextView;

import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.yyb.ExpandTab;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.fragment.ExpandChineseFragment;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** Chinese point-reading, from the Expand tab's 语文 page. */
public class PointReadJobsTest extends JobTest {

    /** The book's lessons; the first opens (the third is beyond the free two: membership); two sentences are played. */
    @Test
    public void aLessonOpensAndPlaysTwoOfItsSentences() throws Exception {
        signIn(1);
        Intent main = ExpandTab.tap(ExpandTab.page(ExpandChineseFragment.class), R.id.click_read_layout);
        PointReadMainActivity catalogue = open(PointReadMainActivity.class, main);
        assertTrue(waitFor(() -> texts(catalogue).contains("古诗三首|"), 20000));

        // the third lesson is beyond the module's free two: no lesson opens for a user who is no member
        ExpandTab.tile(catalogue.getWindow().getDecorView(), "古诗三首").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        Intent lesson = ExpandTab.tapTile(catalogue.getWindow().getDecorView(), "花的学校");
        assertEquals("301c2", lesson.getStringExtra("moduleUnitConfigId"));
        PointReadDetailsActivity details = open(PointReadDetailsActivity.class, lesson);
        assertTrue(texts(details), waitFor(() -> texts(details).contains("湿润的东风走过荒野，在竹林中吹着口笛。|"), 20000));

        for (String sentence : new String[]{"当雷云在天上轰响，六月的阵雨落下的时候，", "湿润的东风走过荒野，在竹林中吹着口笛。"}) {
            ExpandTab.tile(details.getWindow().getDecorView(), sentence).performClick();
            AudioPlayer player = ReflectionHelpers.getField(details, "mAudioPlayer");
            String mp3 = sentence.startsWith("当") ? "301c2-p1.mp3" : "301c2-p2.mp3";
            assertTrue(waitFor(() -> player.getPlayPath().endsWith(mp3) && player.isPlaying(), 5000));
            // the sentence played is marked
            TextView shown = ExpandTab.tile(details.getWindow().getDecorView(), sentence).findViewById(R.id.content_tv);
            assertEquals(0xFF439B63, shown.getCurrentTextColor());
        }
    }
}
