package com.evrovo.book.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.book.questionbank.BaseQuestionActivity2;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.Taps;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E18 review (module 50 of the English grid): the book's units, a unit's review video played and counted, its exercises. */
public class ReviewJobsTest extends JobTest {

    @Test
    public void twoUnitsReviewsArePlayedCountedAndTheirExercisesStart() throws Exception {
        signIn(1);
        chooseBook();
        OpenModuleUtil.openEnglishModuleById(Robolectric.setupActivity(Activity.class), GloableParams.getBookInfoItem(),
                new BookModelPermissionItem().setModuleId("50"));
        ModuleListActivity list = open(ModuleListActivity.class, nextStarted());
        assertTrue(texts(list), waitFor(() -> Taps.scrollTo(list, "Unit 2 Colours") != null, 20000));

        ReviewMainActivity first = review(list, "Unit 1 Hello!", "已播放0次");
        assertTrue(texts(first), waitFor(() -> texts(first).contains("2、Choose the meaning of \"name\""), 20000));
        assertTrue(texts(first).contains("hello 你好"));
        review(list, "Unit 2 Colours", "已播放0次");
        review(list, "Unit 1 Hello!", "已播放1次");

        ((View) Taps.find(first.getWindow().getDecorView(), "巩固练习").getParent()).performClick();
        ViewPager pager = first.findViewById(R.id.view_pager);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        pager.getChildAt(1).findViewById(R.id.bottom_btn).performClick();
        Intent questions = nextStarted();
        assertEquals(BaseQuestionActivity2.class.getName(), questions.getComponent().getClassName());
        assertEquals("10101", questions.getStringExtra("unitId"));
    }

    /** Taps the unit in the list and opens its review, which shows the server's play count. */
    private static ReviewMainActivity review(ModuleListActivity list, String unit, String plays) throws Exception {
        Taps.tapRow(list, unit);
        Intent intent = nextStarted();
        assertEquals(unit, intent.getStringExtra("unitName"));
        ReviewMainActivity screen = open(ReviewMainActivity.class, intent);
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains(plays), 20000));
        return screen;
    }
}
