/*
 * Four Robolectric job tests of the dubbing contest screens, built on JobTest: each signs a user
 * in, opens screens with open, and polls them with waitFor until the server's answers are shown.
 * The first test follows one whole path, from the banner intent to the contest list, through the
 * sign-up form and its validation, the form's result handed back to the contest, and two recorded
 * sentences submitted as an entry, and then reopens screens to check what the server kept. The
 * other tests cover a contest the server no longer lists, a report score shown under a
 * decimal-comma locale, and student details for a contest with no pieces. record is the shared
 * helper that drives a recording by moving the main looper's clock.
 */
package com.evrovo.activities.dubbingshow;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.bean.ActivityInfoItemBean;
import com.evrovo.activities.dubbingshow.entryactivity.EntryDubbingActivity;
import com.evrovo.activities.dubbingshow.entryactivity.VideoDubbingActivity;
import com.evrovo.yyb.ExpandTab;
import com.evrovo.yyb.HostMedia;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.news.model.BannerPageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

import static com.evrovo.yyb.Taps.find;
import static com.evrovo.yyb.Taps.tap;
import static com.evrovo.yyb.Taps.tapRow;
import static com.evrovo.yyb.main.MainTabsTest.listTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dubbing show contest, opened by a banner (BannerPageUtils "page:2018quanguopeiyindasai,<id>"), its sign-up and an entry. */
public class DubbingShowJobsTest extends JobTest {

    @Test
    public void contestListsItsPiecesSignsTheUserUpAndKeepsAnEntry() throws Exception {
        signIn(1);
        Intent banner = BannerPageUtils.bannerToActivity(app(), "page:2018quanguopeiyindasai,act1", "b1", "配音大赛", null);
        // The banner's "page:" content alone picks the contest screen; the part after the comma is
        // the contest id the screen is given.
        assertEquals(DubbingShowMainActivity.class.getName(), banner.getComponent().getClassName());
        DubbingShowMainActivity contest = open(DubbingShowMainActivity.class, banner);
        // The list is passed as the failure message, so a timeout prints what was shown; the
        // pieces and the not-signed-up status must all be listed before the test goes on.
        assertTrue(listTexts(contest), waitFor(() -> listTexts(contest).contains("Peppa at the Park")
                && listTexts(contest).contains("The Lion King") && listTexts(contest).contains("未报名"), 10000));
        String pieces = listTexts(contest);
        assertTrue(pieces, pieces.contains("进行中") && pieces.contains("未开始"));

        tap(contest, R.id.btn_join);
        // The join button starts the form for a result, and this intent is kept so that the same
        // request can be answered once the form is done.
        Intent join = shadowOf(contest).getNextStartedActivityForResult().intent;
        SubmitUserMatchInfoActivity form = open(SubmitUserMatchInfoActivity.class, join);
        // The form loads its grade choices after it opens, so the fields are filled only once a
        // grade option is shown.
        assertTrue(waitFor(() -> texts(form).contains("4-6年级"), 10000));
        ((EditText) form.findViewById(R.id.edit_name)).setText("李雷");
        ((EditText) form.findViewById(R.id.edit_phone)).setText("1390000");
        ((EditText) form.findViewById(R.id.edit_school)).setText("实验小学");
        tap(form, R.id.btn_confirm);
        // A 7-digit phone number is refused with a toast when confirm is tapped, so no sign-up is
        // sent until the number is corrected.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_phone)).setText("13900001234");
        tap(form, "4-6年级");
        tap(form, R.id.ll_matchArea);
        // The area is picked in a dialog, and the city dialog that follows depends on that choice.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "北京");
        tap(form, R.id.ll_matchCity);
        // The district list fills only after the area is chosen, so the test waits until the
        // latest dialog shows the district before tapping it.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && com.evrovo.yyb.Taps.find(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "海淀区") != null, 10000));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "海淀区");
        tap(form, R.id.btn_confirm);
        assertTrue(waitFor(() -> "报名成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));

        atAUsersPace(); // the contest asks again for what it showed before the sign-up
        // The form's result code and intent are handed to the contest as a finished request; the
        // contest should then list the user's name, an id starting with PYX and the not-yet-dubbed
        // status.
        shadowOf(contest).receiveResult(join, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(listTexts(contest), waitFor(() -> listTexts(contest).contains("李雷") && listTexts(contest).contains("PYX")
                && listTexts(contest).contains("未配音"), 10000));

        // the entry: the piece in progress, dubbed in the user's division, is kept as the user's entry there
        ExpandTab.keepSettings();
        HostMedia.soundEncoder();
        tap(contest, "Peppa at the Park");
        // nextStarted returns the intent started by the tap, which opens the piece's screen.
        NationwideDubbingShowSingleActivity piece = open(NationwideDubbingShowSingleActivity.class, nextStarted());
        tap(piece, R.id.btn_go2);
        EntryDubbingActivity entry = open(EntryDubbingActivity.class, nextStarted());
        TextView division = entry.findViewById(R.id.tv_city);
        // The division line joins the area and grade chosen at sign-up with the count of works,
        // which is 0 before any entry is submitted.
        assertTrue(waitFor(() -> division.getText().toString().equals("北京赛区4-6年级 | 作品 0"), 10000));
        assertTrue(entry.findViewById(R.id.search_item).getVisibility() == View.GONE && entry.findViewById(R.id.ll_no_user).getVisibility() == View.GONE);
        tap(entry, R.id.join_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // The record-audio permission is granted before the dubbing screen is created.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VideoDubbingActivity dubbing = open(VideoDubbingActivity.class, nextStarted());
        // The private adapter is read by reflection; the sentence list is used only once it
        // exists, with 15 s allowed.
        assertTrue(texts(dubbing), waitFor(() -> ReflectionHelpers.getField(dubbing, "mAdapter") != null, 15000));
        tapRow(dubbing, "Let us play in the park"); // the sentences in their order
        // Tapping a later sentence before the first is recorded shows a dialog asking to finish
        // the previous evaluation first; the first recording below is then made on the sentence
        // still open.
        assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown.isShowing()
                && find(shown.getWindow().getDecorView(), "请先完成上一个评测！") != null), 2000));
        ShadowChoreographer.setPaused(true); // the recording's ripples repeat: frames are drawn as the host's clock moves
        record(dubbing);
        tapRow(dubbing, "Let us play in the park");
        record(dubbing);
        while (nextStarted() != null) ; // what the screens before started
        tap(dubbing, R.id.submit_btn);
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the started intent, and the latest toast becomes
        // the failure message if none starts within 20 s.
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> (next[0] = nextStarted()) != null, 20000));
        DubbingShowSubmitSuccessActivity success = open(DubbingShowSubmitSuccessActivity.class, next[0]);
        // the mean of the sentences' scores
        assertTrue(texts(success), texts(success).contains("我的参赛Id是: PYX00001|95|"));
        // the server kept the entry: the division counts it and ranks the user
        EntryDubbingActivity again = open(EntryDubbingActivity.class, entry.getIntent());
        TextView kept = again.findViewById(R.id.tv_city);
        assertTrue(listTexts(again), waitFor(() -> kept.getText().toString().equals("北京赛区4-6年级 | 作品 1") && listTexts(again).contains("李雷"), 10000));
        // the entry opened from its row there shows its score
        tap(again, "李雷", R.id.ll_my_item);
        LookStudentDubbingActivity look = open(LookStudentDubbingActivity.class, nextStarted());
        // The "|" delimiters make each check match a whole shown text rather than part of a longer
        // one.
        assertTrue(listTexts(look), waitFor(() -> listTexts(look).contains("李雷|") && listTexts(look).contains("|95分|"), 10000));
    }

    @Test
    public void contestTheServerNoLongerListsClosesWithAMessage() throws Exception {
        signIn(1);
        // a banner that still opens a contest the server does not list (any more)
        ActivityController<DubbingShowMainActivity> screen = Robolectric.buildActivity(DubbingShowMainActivity.class,
                BannerPageUtils.bannerToActivity(app(), "page:2018quanguopeiyindasai,act9", "b1", "配音大赛", null));
        // A controller is used rather than open so that the test can end the screen's lifecycle
        // itself once the screen has finished.
        synchronized (Looper.getMainLooper().getQueue()) {
            screen.setup();
        }
        DubbingShowMainActivity contest = screen.get();
        // For id act9, which the server does not list, the screen finishes itself and shows a
        // load-failure toast.
        assertTrue(listTexts(contest), waitFor(contest::isFinishing, 10000));
        assertEquals("活动信息加载失败", ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy(); // as a device ends a finished screen
    }

    @Test
    public void reportShowsTheScoreOnADeviceWhoseNumbersUseADecimalComma() throws Exception {
        signIn(1);
        // the user's dubbing of the piece, kept as DubbingShowActivity submits it
        com.evrovo.activities.dubbing.model.bean.InterestDubbingSubmitItem dubbing = new com.evrovo.activities.dubbing.model.bean.InterestDubbingSubmitItem();
        dubbing.setActivityId("act1a");
        dubbing.setDubblingId("d1");
        // 87.456 is the score the report is expected to split into 87 and .46.
        dubbing.setScore(87.456);
        java.util.concurrent.atomic.AtomicReference<String> answerId = new java.util.concurrent.atomic.AtomicReference<>();
        // Only setItem keeps the answer id; the other callbacks do nothing, so a failed submission
        // leaves the id null and the wait below fails after 10 s.
        new com.evrovo.yyb.clazz.student.dubbing.model.DubbingModel().addActivityDubbingAnswerInfo(dubbing, new com.evrovo.framework.mvp.BaseHttpModelListener<String>() {
            @Override public void setItem(String item) { answerId.set(item); }
            @Override public void setListData(java.util.List<String> dataList, int currPage) { }
            @Override public void setMsg(String msg) { }
            @Override public void onError(com.evrovo.framework.bean.HttpErrorItem error) { }
        });
        assertTrue(waitFor(() -> answerId.get() != null, 10000));
        java.util.Locale locale = java.util.Locale.getDefault();
        // The German locale formats decimals with a comma, yet the report must still show "87" and
        // ".46" (87.456 rounded to two places).
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            DubbingShowReportActivity report = open(DubbingShowReportActivity.class,
                    DubbingShowReportActivity.newIntent(app(), "act1a", "d1", answerId.get(), "act1a", 1, 0.0, ""));
            TextView score = report.findViewById(R.id.tv_score);
            assertTrue(texts(report), waitFor(() -> score.getText().toString().equals("87"), 10000));
            assertEquals(".46", ((TextView) report.findViewById(R.id.tv_score_decimal)).getText().toString());
        } finally {
            // The default locale is restored even when an assertion fails, so later tests run
            // under the locale they started with.
            java.util.Locale.setDefault(locale);
        }
    }

    @Test
    public void studentDetailsOfAContestWithNoPiecesYetOpen() throws Exception {
        signIn(2);
        ActivityInfoItemBean contest = new ActivityInfoItemBean();
        contest.setId("act1");
        contest.setTitle("全国少儿英语配音秀");
        StudentMatchDetailActivity details = open(StudentMatchDetailActivity.class,
                StudentMatchDetailActivity.newIntent(app(), 0, new ArrayList<>(), contest));
        // No started activity means the details screen opened without starting another screen.
        assertNull("the app is not restarted", nextStarted());
        assertTrue(texts(details), texts(details).contains("学生参赛详情（ 0人 ）"));
    }

    /** The user taps the open sentence's record button and speaks until the engine ends the recording (3 s at least). */
    private static void record(VideoDubbingActivity dubbing) throws InterruptedException {
        // The condition is never true, so this only pauses 2 s before the record button is tapped.
        waitFor(() -> false, 2000);
        tap(dubbing, R.id.speech_btn_evaluation);
        // 70 steps of 50 ms move the main looper's clock and the real clock each by 3500 ms, which
        // is past the engine's 3 s minimum.
        for (long spoken = 0; spoken < 3500; spoken += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A further 1.5 s pause lets the recording's end be handled before the next step.
        waitFor(() -> false, 1500);
    }
}
