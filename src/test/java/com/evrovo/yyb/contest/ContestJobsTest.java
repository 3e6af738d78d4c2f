package com.evrovo.yyb.contest;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.contest.writingcontest.WritingContestUserLiseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evrovo.yyb.Taps.tap;
import static com.evrovo.yyb.main.MainTabsTest.listTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** D8: the contests (ContestActivity, as FindFragment opens it) and the writing contest's grades, entrants and sign-up form. */
public class ContestJobsTest extends JobTest {

    @Test
    public void writingContestShowsAGradesEntrantsWhomTheUserLikes() throws Exception {
        signIn(1);
        ContestActivity contests = open(ContestActivity.class, ContestActivity.newIntent(app()));
        assertTrue(texts(contests), waitFor(() -> texts(contests).contains("英语书写大赛开始报名"), 10000));
        tap(contests, "英语书写大赛开始报名");
        ClazzRoomGroupingActivity grades = open(ClazzRoomGroupingActivity.class, started(ClazzRoomGroupingActivity.class));
        GridView grid = grades.findViewById(R.id.gridView);
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 10000));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent grade = started(WritingContestUserLiseActivity.class);
        assertEquals("三年级组", grade.getStringExtra("title"));

        WritingContestUserLiseActivity entrants = open(WritingContestUserLiseActivity.class, grade);
        assertTrue(listTexts(entrants), waitFor(() -> listTexts(entrants).contains("韩梅梅") && listTexts(entrants).contains("李华"), 10000));
        assertFalse("another grade's entrant", listTexts(entrants).contains("王芳"));
        tap(entrants, "李华", R.id.dubbing_user_list_likes);
        assertTrue(listTexts(entrants), waitFor(() -> listTexts(entrants).contains("6|已分享1次|2018-05-03"), 5000));
        waitFor(() -> false, 1000); // the like reaches the server
        WritingContestUserLiseActivity again = open(WritingContestUserLiseActivity.class, grade);
        assertTrue(listTexts(again), waitFor(() -> listTexts(again).contains("6|已分享1次|2018-05-03"), 10000));

        tap(again, R.id.btn_join);
        Dialog contact = ShadowDialog.getLatestDialog();
        ((EditText) contact.findViewById(R.id.et_name)).setText("李雷");
        ((EditText) contact.findViewById(R.id.et_phone)).setText("13900001234");
        contact.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写完整的报名信息", ShadowToast.getTextOfLatestToast());
    }

    private static Intent started(Class<?> screen) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
