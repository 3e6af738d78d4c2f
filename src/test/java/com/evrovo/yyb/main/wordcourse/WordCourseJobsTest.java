/*
 * Drives the word course from a page's bridge message: BannerPageUtils turns an "openPage"
 * JsBridgeBean into the guide's intent, the guide opens the classroom, and the classroom's
 * knowledge list (step) opens first the video, then the practice. Both tests rely on JobTest's
 * sign-in, open, nextStarted and waitFor; a waitFor whose condition is never true serves as a
 * plain pause of the given time. The first test reopens the guide with the same intent to read the
 * completion mark the server now reports, while the second tears a classroom down right after
 * setup.
 */
package com.evrovo.yyb.main.wordcourse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.questionbank.BaseLandscapeQuestionActivity;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.bean.JsBridgeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Whole-brain word course, opened as a page opens it (page:wordcourseguide): the period of "hello" in the
 * classroom, its video watched to the end and its practice answered (a wrong pick first); the guide shows the
 * classroom done.
 */
public class WordCourseJobsTest extends JobTest {

    @Test
    public void thePeriodsVideoAndPracticeAreDoneAndTheClassroomIsMarked() throws Exception {
        signIn(1);
        JsBridgeBean page = JSON.parseObject("{\"bridgeName\":\"openPage\",\"data\":{\"content\":\"page:wordcourseguide\","
                + "\"courseId\":\"wc-10101\",\"periodId\":\"wp-10101-1\"}}", JsBridgeBean.class);
        // The bare Activity only serves as the context for bannerToActivity; the intent it returns
        // is kept so the guide can be opened a second time at the end.
        Intent guideIntent = BannerPageUtils.bannerToActivity(Robolectric.setupActivity(Activity.class), page);
        WordCourseGuideActivity guide = open(WordCourseGuideActivity.class, guideIntent);
        assertTrue(texts(guide), waitFor(() -> texts(guide).contains("hello|"), 20000));
        // A condition that is never true turns waitFor into a one-second pause, so a completion
        // mark that appeared late would be caught by the check below.
        waitFor(() -> false, 1000);
        assertEquals("nothing done yet", View.GONE, guide.findViewById(R.id.iv_first_complete).getVisibility());
        guide.findViewById(R.id.ll_schoolroom).performClick();
        WordCourseClassroomActivity classroom = open(WordCourseClassroomActivity.class, nextStarted());

        step(classroom, R.id.iv_learn);
        WordCourseVideoPlayActivity video = open(WordCourseVideoPlayActivity.class, nextStarted());
        // A lambda cannot assign a local, so this one-element array keeps the intent that the
        // polling lambda found.
        Intent[] after = new Intent[1];
        // on mobile data the player asks first: the user taps its start again
        View start = video.getWindow().getDecorView().findViewById(R.id.center_start);
        assertTrue(waitFor(() -> start.getVisibility() == View.VISIBLE, 10000));
        start.performClick();
        // the display gives the player its surface (on a device, the texture view's first frame)
        MyVideoPlayer player = video.findViewById(R.id.video_view);
        waitFor(() -> false, 300);
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        assertTrue(waitFor(() -> (after[0] = nextStarted()) != null, 20000));
        // A video played to its end starts ShowExitActivity and finishes the player screen.
        assertEquals(ShowExitActivity.class.getName(), after[0].getComponent().getClassName());
        assertTrue(video.isFinishing());

        step(classroom, R.id.iv_exercise);
        BaseLandscapeQuestionActivity practice = open(BaseLandscapeQuestionActivity.class, nextStarted());
        RecyclerView options = practice.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
        // The practice for "hello" offers exactly two options, the wrong 名字 and the right 你好.
        assertTrue(texts(practice), waitFor(() -> options.getChildCount() == 2, 10000));
        View wrong = option(options, "名字");
        wrong.findViewById(R.id.tv_abc).performClick();
        waitFor(() -> false, 1000);
        // After the wrong pick and a second's pause, the result container must still be hidden, so
        // only the right pick below can reveal it.
        assertTrue("a wrong pick does not end it", practice.findViewById(R.id.ll_container).getVisibility() != View.VISIBLE);
        option(options, "你好").findViewById(R.id.tv_abc).performClick();
        assertTrue(waitFor(() -> practice.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE, 20000));
        assertTrue(texts(practice), texts(practice).contains("单词hello本次学习用时"));

        atAUsersPace(); // the screen asks again for what it showed before
        WordCourseGuideActivity again = open(WordCourseGuideActivity.class, guideIntent);
        assertTrue(texts(again), waitFor(() -> texts(again).contains("hello|"), 20000));
        assertTrue("the classroom is done", waitFor(() -> again.findViewById(R.id.iv_first_complete).getVisibility() == View.VISIBLE, 10000));
        // Only the classroom was done, so the fourth mark stays GONE.
        assertEquals("the game and the dubbing are left", View.GONE, again.findViewById(R.id.iv_four_complete).getVisibility());
    }

    /** The classroom left at once, before its first page's sound starts (200 ms on), closes without a crash. */
    @Test
    public void theClassroomLeftAtOnceClosesQuietly() throws Exception {
        signIn(1);
        JsBridgeBean page = JSON.parseObject("{\"bridgeName\":\"openPage\",\"data\":{\"content\":\"page:wordcourseguide\","
                + "\"courseId\":\"wc-10101\",\"periodId\":\"wp-10101-1\"}}", JsBridgeBean.class);
        WordCourseGuideActivity guide = open(WordCourseGuideActivity.class,
                BannerPageUtils.bannerToActivity(Robolectric.setupActivity(Activity.class), page));
        assertTrue(texts(guide), waitFor(() -> texts(guide).contains("hello|"), 20000));
        guide.findViewById(R.id.ll_schoolroom).performClick();
        // buildActivity with setup is used instead of open so the test holds the controller and
        // can drive pause, stop and destroy itself.
        ActivityController<WordCourseClassroomActivity> classroom = Robolectric.buildActivity(WordCourseClassroomActivity.class, nextStarted()).setup();
        assertEquals(View.VISIBLE, classroom.get().findViewById(R.id.iv_play).getVisibility());
        // The screen is torn down straight after setup, before its first page's sound is due 200
        // ms later.
        classroom.pause().stop().destroy();
        // The pause lets any step still posted for the destroyed classroom run inside the test.
        waitFor(() -> false, 1000);
    }

    /** The option row that shows the text. */
    private static View option(RecyclerView options, String text) {
        View row = Taps.find(options, text);
        while (row.getParent() != options) row = (View) row.getParent();
        return row;
    }

    /** Opens the classroom's knowledge list and taps the step's icon on the first knowledge point. */
    private static void step(WordCourseClassroomActivity classroom, int icon) throws InterruptedException {
        // Each call waits 1.1 s first, so two step taps never come within that time of each other.
        waitFor(() -> false, 1100);
        classroom.findViewById(R.id.iv_list).performClick();
        WordCourseClassroomDialog[] list = new WordCourseClassroomDialog[1];
        // The array keeps the first WordCourseClassroomDialog found, and the check waits until its
        // view exists so its rows can be read.
        assertTrue(waitFor(() -> (list[0] = (WordCourseClassroomDialog) classroom.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WordCourseClassroomDialog).findFirst().orElse(null)) != null && list[0].getView() != null, 10000));
        RecyclerView rows = list[0].getView().findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> rows.getChildCount() > 0, 10000));
        // The first child row is the first knowledge point; the icon id chooses which step opens,
        // learning or exercise.
        rows.getChildAt(0).findViewById(icon).performClick();
    }
}
