/*
 * Each test signs in and then drives the picture-book screens. The first walks from the Expand
 * tab's 阅读 page into the hall, narrows it to a grade chosen on a number picker, and opens the
 * category, free, ranking and history screens from the intents the hall starts. It adds a read
 * record first so that the history screen has something to show. The second switches grade inside
 * the category list itself. Every screen is checked by waiting, with a timeout, until its texts
 * hold the expected entries.
 */
package com.evrovo.yyb.dubbing;

import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.fragment.ExpandFragment;
import com.evrovo.yyb.picturebook.model.PictureBookModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.evrovo.yyb.Taps.tap;
import static com.evrovo.yyb.main.MainTabsTest.listTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The picture-book hall, opened from the Expand tab's 阅读 page. */
public class PictureBookHallJobsTest extends JobTest {

    @Test
    public void hallFiltersByGradeAndCategoryAndListsFreeRankingAndReads() throws Exception {
        signIn(1);
        // a book this user read before, kept as the reader's result page keeps it
        AtomicReference<Object> kept = new AtomicReference<>();
        // The read record for "pb3" is stored through the model before any screen opens, so the
        // history screen checked at the end already has a read book.
        new PictureBookModel().addPictureBookReadRecord("", "pb3", new BaseHttpModelListener<String[]>() {
            public void setItem(String[] item) { kept.set(item); }
            public void setListData(List<String[]> list, int total) { }
            public void setMsg(String msg) { }
            // The error is kept too, but only a String[] satisfies the wait below, so a failed
            // request ends in a timeout rather than passing.
            public void onError(HttpErrorItem error) { kept.set(error); }
        });
        assertTrue(waitFor(() -> kept.get() instanceof String[], 10000));

        FragmentActivity tab = hostTab(ExpandFragment.newFragment());
        assertTrue(waitFor(() -> texts(tab).contains("阅读"), 5000));
        tap(tab, "阅读");
        assertTrue(texts(tab), waitFor(() -> texts(tab).contains("小狐狸"), 10000));
        tap(tab, R.id.pb_more_tv);
        NewDubbingMainActivity hall = open(NewDubbingMainActivity.class, started(NewDubbingMainActivity.class));
        assertTrue(texts(hall), waitFor(() -> listTexts(hall).contains("The Little Fox") && listTexts(hall).contains("Rainy Day"), 10000));

        // grade: 四年级
        tap(hall, R.id.switch_grade_tv);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberpicker)).setValue(3);
        // The value 3 set just before is the picker's fourth position, 四年级 as the next assertion
        // checks; nothing changes until the sure button is clicked.
        picker.findViewById(R.id.pick_sure_btn).performClick();
        // The first grade's book must be gone as well, so the list was replaced by the new grade's
        // books rather than added to.
        assertTrue(listTexts(hall), waitFor(() -> listTexts(hall).contains("四年级") && listTexts(hall).contains("The Clever Crow")
                && !listTexts(hall).contains("The Little Fox"), 10000));
        // category: 童话故事 of the fourth grade; its books and subcategories of that grade only
        tap(hall, "童话故事");
        AllDubbingActivity category = open(AllDubbingActivity.class, started(AllDubbingActivity.class));
        assertTrue(listTexts(category), waitFor(() -> listTexts(category).contains("The Clever Crow")
                && listTexts(category).contains("寓言故事"), 10000));
        String books = listTexts(category);
        // The category opened from the fourth-grade hall must hold only that grade's books and
        // subcategories; any other grade's book or 动物童话 appearing here fails the test.
        assertFalse(books, books.contains("Rainy Day") || books.contains("The Little Fox") || books.contains("动物童话"));

        // The buttons tapped from here on are still the hall's, so each screen is opened from the
        // intent the hall started.
        tap(hall, R.id.free_iv);
        DubbingFreeTimeActivity free = open(DubbingFreeTimeActivity.class, started(DubbingFreeTimeActivity.class));
        assertTrue(listTexts(free), waitFor(() -> listTexts(free).contains("共2本") && listTexts(free).contains("The Little Fox")
                && listTexts(free).contains("The Big Tree"), 10000));

        tap(hall, R.id.ranking_iv);
        HotRankingActivity ranking = open(HotRankingActivity.class, started(HotRankingActivity.class));
        assertTrue(listTexts(ranking), waitFor(() -> listTexts(ranking).contains("The Big Tree"), 10000));
        String order = listTexts(ranking);
        // The order is read from each title's position in the joined list text: The Little Fox
        // must come before Rainy Day.
        assertTrue(order, order.indexOf("The Little Fox") < order.indexOf("Rainy Day"));

        tap(hall, R.id.history_iv);
        DubbingReadHistoryActivity history = open(DubbingReadHistoryActivity.class, started(DubbingReadHistoryActivity.class));
        // "1本|0本" is the history screen's counts line, which is checked together with a listed
        // book.
        assertTrue(listTexts(history), waitFor(() -> listTexts(history).contains("1本|0本") && listTexts(history).contains("The Big Tree"), 10000));
    }

    @Test
    public void categoryListSwitchedToAnotherGradeShowsThatGradesCategories() throws Exception {
        signIn(1);
        // The list opens directly on the grade key "fourGrade" titled 四年级, without going through
        // the hall.
        AllDubbingActivity all = open(AllDubbingActivity.class, AllDubbingActivity.newIntent(app(), "fourGrade", "四年级", ""));
        assertTrue(listTexts(all), waitFor(() -> listTexts(all).contains("自然科学") && listTexts(all).contains("Rainy Day"), 10000));

        // 一年级 has no books, so no category of its own
        tap(all, R.id.tv_grade);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberpicker)).setValue(0);
        // Position 0 is 一年级; that grade has no books, so both the fourth grade's book and its
        // category must disappear.
        picker.findViewById(R.id.pick_sure_btn).performClick();
        assertTrue(listTexts(all), waitFor(() -> listTexts(all).contains("一年级") && !listTexts(all).contains("Rainy Day")
                && !listTexts(all).contains("自然科学"), 10000));
    }

    /**
     * Asserting the target class makes a wrong screen fail here, before it is opened.
     */
    private static Intent started(Class<?> screen) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
