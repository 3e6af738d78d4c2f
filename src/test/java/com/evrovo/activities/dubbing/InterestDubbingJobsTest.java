package com.evrovo.activities.dubbing;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evrovo.activities.dubbingshow.DubbingShowMainActivity;
import com.evrovo.activities.dubbingshow.NationwideDubbingShowSingleActivity;
import com.evrovo.activities.dubbingshow.bean.VideoDubbingItem;
import com.evrovo.activities.dubbingshow.bean.VideoDubbingSpeechItem;
import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.yyb.ExpandTab;
import com.evrovo.yyb.HostMedia;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.FunDubbingJobsTest;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

import static com.evrovo.yyb.Taps.find;
import static com.evrovo.yyb.Taps.tap;
import static com.evrovo.yyb.Taps.tapRow;
import static com.evrovo.yyb.main.MainTabsTest.listTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fun dubbing list of the dubbing show (its grade chosen) and its video player: two sentences dubbed and submitted. */
public class InterestDubbingJobsTest extends JobTest {

    @Test
    public void videoIsDubbedAndSubmitted() throws Exception {
        signIn(1);
        ExpandTab.keepSettings();
        HostMedia.soundEncoder();
        // the downloader's provider, which a device creates as the app starts
        // the fun dubbing list that the dubbing show's piece not yet begun offers for practice
        DubbingShowMainActivity contest = open(DubbingShowMainActivity.class,
                BannerPageUtils.bannerToActivity(app(), "page:2018quanguopeiyindasai,act1", "b1", "配音大赛", null));
        assertTrue(waitFor(() -> listTexts(contest).contains("The Lion King"), 10000));
        tap(contest, "The Lion King");
        NationwideDubbingShowSingleActivity piece = open(NationwideDubbingShowSingleActivity.class, nextStarted());
        assertTrue(texts(piece), waitFor(() -> texts(piece).contains("预热中"), 10000));
        tap(piece, R.id.btn_go);
        InterestDubbingActivity fun = open(InterestDubbingActivity.class, nextStarted());
        assertTrue(listTexts(fun), waitFor(() -> listTexts(fun).contains("Peppa at the Park") && listTexts(fun).contains("The Lion and the Mouse"), 10000));
        tap(fun, R.id.tv_grade);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "三年级");
        assertTrue(listTexts(fun), waitFor(() -> listTexts(fun).contains("Peppa at the Park") && !listTexts(fun).contains("The Lion and the Mouse"), 10000));
        tapRow(fun, "Peppa at the Park");
        NewInterestDubbingDetailActivity screen = open(NewInterestDubbingDetailActivity.class, nextStarted());
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("Peppa at the Park") && texts(screen).contains("人完成配音"), 10000));
        int dubbers = FunDubbingJobsTest.dubbers(texts(screen));
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(screen, R.id.btn_to_dubbing);
        NewVideoDubbingActivity dubbing = open(NewVideoDubbingActivity.class, nextStarted());
        // the video's pack is downloaded before the user dubs
        assertTrue(texts(dubbing), waitFor(() -> ReflectionHelpers.getField(dubbing, "mAdapter") != null, 15000));
        // the sentences in their order
        tapRow(dubbing, "Let us play in the park");
        assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown.isShowing()
                && find(shown.getWindow().getDecorView(), "请先完成上一个评测！") != null), 2000));
        ShadowChoreographer.setPaused(true); // the recording's ripples repeat: frames are drawn as the host's clock moves
        speak(dubbing, 1500);
        tapRow(dubbing, "Let us play in the park");
        speak(dubbing, 2500);
        tap(dubbing, R.id.submit_btn);
        Intent[] next = new Intent[1];
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> (next[0] = nextStarted()) != null, 20000));
        NewDubbingShowSubmitSuccessActivity success = open(NewDubbingShowSubmitSuccessActivity.class, next[0]);
        // completeness, fluency, accuracy and the mean of the sentences' scores
        assertTrue(texts(success), texts(success).contains("|100|0|95|综合得分95分|"));
        tap(success, R.id.btn_sure);
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> (next[0] = nextStarted()) != null, 20000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        NewDubbingShowSubmitSuccess1Activity submitted = open(NewDubbingShowSubmitSuccess1Activity.class, next[0]);
        assertTrue(texts(submitted), texts(submitted).contains("综合得分95分"));
        // the server kept the work: the video's page counts one more dubber
        NewInterestDubbingDetailActivity again = open(NewInterestDubbingDetailActivity.class,
                NewInterestDubbingDetailActivity.newIntent(app(), "d1", -1, true, false, "", "", null, "", null, 0));
        assertTrue(texts(again), waitFor(() -> FunDubbingJobsTest.dubbers(texts(again)) == dubbers + 1, 10000));
    }

    /** A share button of the dubbing's preview shares it: the host has no WeChat, which the app tells the user. */
    @Test
    public void previewIsSharedToWeChatFriends() throws Exception {
        signIn(1);
        DivisionSourceBean dubbed = new DivisionSourceBean();
        dubbed.setResourceId("d1");
        dubbed.setResourceName("Peppa at the Park");
        dubbed.setResourceCover("");
        NewDubbingShowSubmitSuccessActivity success = open(NewDubbingShowSubmitSuccessActivity.class,
                NewDubbingShowSubmitSuccessActivity.newIntent(app(), dubbed, "", "", false, "", server.url() + "media/unit1.mp4",
                        "", "Peppa at the Park", 0, "", "", sentences(1, 1), 0, "", "", "", 0, "", ""));
        tap(success, R.id.weichat_friend);
        assertEquals("没有安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    /** The report names the most repeated sentences: spoken 3, 1 and 2 times, the first, 3 times. */
    @Test
    public void reportShowsTheMostRepeatedSentence() {
        NewDubbingReportActivity report = open(NewDubbingReportActivity.class,
                NewDubbingReportActivity.newIntent(app(), sentences(3, 1, 2), "", 60000, "", ""));
        assertEquals("3", ((TextView) report.findViewById(R.id.tv_more)).getText().toString());
    }

    /** A report with no sentence opens. */
    @Test
    public void reportOfNoSentenceOpens() {
        NewDubbingReportActivity report = open(NewDubbingReportActivity.class,
                NewDubbingReportActivity.newIntent(app(), sentences(), "", 0, "", ""));
        assertEquals("0", ((TextView) report.findViewById(R.id.tv_count)).getText().toString());
    }

    /** Sentences dubbed the given numbers of times, each scored 80 with no word detail. */
    private static ArrayList<VideoDubbingItem> sentences(int... repeats) {
        ArrayList<VideoDubbingItem> list = new ArrayList<>();
        for (int i = 0; i < repeats.length; i++) {
            VideoDubbingSpeechItem sentence = new VideoDubbingSpeechItem();
            sentence.setText("Sentence " + i);
            SpeechResult result = new SpeechResult();
            result.setDetails(new ArrayList<>());
            VideoDubbingItem item = new VideoDubbingItem().setItem(sentence);
            item.setMyResult(result);
            item.setScore(80);
            item.setSpeechCount(repeats[i]);
            list.add(item);
        }
        return list;
    }

    /** The user taps the open sentence's record button, speaks for the time (host's and wall clock) and taps it again. */
    private static void speak(NewVideoDubbingActivity dubbing, long millis) throws InterruptedException {
        waitFor(() -> false, 2000);
        tap(dubbing, R.id.iv_speech);
        settle();
        for (long spoken = 0; spoken < millis; spoken += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        tap(dubbing, R.id.iv_speech);
        settle();
        waitFor(() -> false, 1500);
    }

    /** Lets the evaluation engine's thread answer, the host's clock standing still. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
