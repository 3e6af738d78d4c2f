package com.evrovo.yyb.contest;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.contest.writingcontest.WritingContestPhotoSubmitActivity;
import com.evrovo.yyb.contest.writingcontest.WritingContestUserLiseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static com.evrovo.yyb.Taps.tap;
import static com.evrovo.yyb.main.MainTabsTest.listTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D8: the contests (ContestActivity, as FindFragment opens it) and the writing contest's grades, entrants and sign-up
 * form, sent with a region chosen from the picker.
 */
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

        // signed up: the contact, then the region (the province's second city, its first county), then sent
        assertFalse(ReflectionHelpers.<Boolean>getField(again, "mIsJoined"));
        tap(again, R.id.btn_join);
        Dialog contact = ShadowDialog.getLatestDialog();
        ((EditText) contact.findViewById(R.id.et_name)).setText("李雷");
        ((EditText) contact.findViewById(R.id.et_phone)).setText("13900001234");
        ((EditText) contact.findViewById(R.id.et_address)).setText("人民路1号");
        ((EditText) contact.findViewById(R.id.et_school)).setText("实验小学");
        contact.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写完整的报名信息", ShadowToast.getTextOfLatestToast()); // no region yet
        contact.findViewById(R.id.tv_region).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog region = ShadowDialog.getLatestDialog();
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, region.findViewById(R.id.region_city), "setValueInternal",
                ClassParameter.from(int.class, 1), ClassParameter.from(boolean.class, true)); // the user turns the wheel
        region.findViewById(R.id.region_save).performClick();
        assertEquals("湖南省株洲市荷塘区", ((TextView) contact.findViewById(R.id.tv_region)).getText().toString());
        contact.findViewById(R.id.btn_submit).performClick();
        Intent[] next = new Intent[1];
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> (next[0] = nextStarted()) != null, 10000));
        assertEquals(WritingContestPhotoSubmitActivity.class.getName(), next[0].getComponent().getClassName());
        // the grade's list now counts the user as signed up
        atAUsersPace();
        WritingContestUserLiseActivity listed = open(WritingContestUserLiseActivity.class, grade);
        assertTrue(waitFor(() -> ReflectionHelpers.<Boolean>getField(listed, "mIsJoined"), 10000));
    }

    private static Intent started(Class<?> screen) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
