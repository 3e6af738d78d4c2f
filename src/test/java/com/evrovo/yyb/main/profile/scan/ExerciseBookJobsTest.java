package com.evrovo.yyb.main.profile.scan;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.StudyTaps;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.MainTabsTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The exercise of a scanned unit code: the paper that the unit names, its three questions answered (one wrong),
 * handed in and scored on the report, which recommends modules of the paper's book; the unit then shows itself done.
 */
public class ExerciseBookJobsTest extends JobTest {

    @Test
    public void scannedUnitsPaperIsAnsweredAndScored() throws Exception {
        signIn(1);
        // as ScanQRCodeTool opens it for a "listenexerciseunit" code (id the exercise unit, unitId its textbook unit)
        ExerciseBookMainActivity unit = open(ExerciseBookMainActivity.class,
                ExerciseBookMainActivity.newIntent(app(), "u1", "10101", true));
        assertTrue(texts(unit), waitFor(() -> texts(unit).contains("英语三年级上册 同步练习") && texts(unit).contains("Hello!")
                && texts(unit).contains("听单词，选出它的意思"), 20000));
        unit.findViewById(R.id.btn_start).performClick();
        Intent started = nextStarted();
        assertEquals(ExerciseBookQuestionActivity.class.getName(), started.getComponent().getClassName());
        ExerciseBookQuestionActivity paper = open(ExerciseBookQuestionActivity.class, started);
        answer(paper, "你好");
        answer(paper, "红色"); // the mistake: "name" is 名字
        answer(paper, "你好！我是迈克。"); // after the title page of the paper's second part, which goes on by itself; 提交
        ConfirmDialog confirm = dialog(paper, ConfirmDialog.class);
        assertTrue(texts(confirm.getView()), texts(confirm.getView()).contains("是否确定提交？"));
        confirm.getView().findViewById(R.id.confirm_right_btn).performClick();

        // handed in: the paper reopens for review, which opens the report: two of three right, one star of two
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted()) != null, 20000));
        open(ExerciseBookQuestionActivity.class, next[0]);
        ExerciseBookReportActivity report = open(ExerciseBookReportActivity.class, nextStarted());
        assertTrue(texts(report), texts(report).contains("共3题"));
        ExerciseBookReportDialog scored = dialog(report, ExerciseBookReportDialog.class);
        assertTrue(texts(scored.getView()), texts(scored.getView()).contains("还可以做得更好，加油！"));
        // a non-member's report recommends the English modules of the paper's book, with no error
        RecyclerView recommended = report.findViewById(R.id.recyclerview2);
        assertTrue(waitFor(() -> recommended.getAdapter() != null, 20000));
        String shown = MainTabsTest.listTexts(report);
        assertTrue(shown, shown.contains("听课文|英语三年级上册：Unit 1 Hello!、Unit 2 Colours|") && shown.contains("巧学单词|英语三年级上册|"));
        assertFalse(ShadowToast.getTextOfLatestToast(), String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("没有这个接口"));
        // the unit's screen shows it done, as the server kept it, and its report reviews the answers: the second wrong
        assertTrue(texts(unit), waitFor(() -> texts(unit).contains("完成时间：") && !unit.findViewById(R.id.btn_start).isShown(), 20000));
        unit.findViewById(R.id.btn_check_report).performClick();
        assertTrue(waitFor(() -> (next[0] = nextStarted()) != null, 20000));
        assertEquals(java.util.List.of("1", "0", "1"), next[0].getStringArrayListExtra("userTf"));
    }

    @Test
    public void scannedUnitsPaperIsHandedInOnADeviceWhoseNumbersUseADecimalComma() throws Exception {
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            scannedUnitsPaperIsAnsweredAndScored();
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    /** For a teacher: the paper of a scanned unit is browsed page by page; on its last page 返回 closes it. */
    @Test
    public void aTeacherBrowsesAScannedUnitsPaperAndReturnsFromItsLastPage() throws Exception {
        signIn(2);
        ExerciseBookMainActivity unit = open(ExerciseBookMainActivity.class,
                ExerciseBookMainActivity.newIntent(app(), "u1", "10101", true));
        // the unit's paper has loaded (its time shown): only then does the start button open it
        assertTrue(texts(unit), waitFor(() -> texts(unit).contains("预计用时："), 20000));
        unit.findViewById(R.id.btn_start).performClick();
        ExerciseBookQuestionActivity paper = open(ExerciseBookQuestionActivity.class, nextStarted());
        View next = paper.findViewById(R.id.next_btn);
        androidx.viewpager.widget.ViewPager pages = paper.findViewById(R.id.view_pager);
        assertTrue(waitFor(() -> pages.getAdapter() != null, 20000)); // the paper's pages have loaded
        // a question page goes on by 下一题, the title page of a part by its own button
        assertTrue(texts(paper), waitFor(() -> {
            if (!pastDoubleTap()) return false;
            if (next.isShown() && "返回".contentEquals(((android.widget.TextView) next).getText())) return true;
            View tap = next.isShown() ? next : StudyTaps.shownPage(paper).findViewById(R.id.btn_start);
            if (tap != null) tap.performClick();
            return false;
        }, 30000));
        next.performClick();
        assertTrue(paper.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F dialog(FragmentActivity screen, Class<F> type) throws InterruptedException {
        Fragment[] shown = new Fragment[1];
        assertTrue("no " + type.getSimpleName(), waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) shown[0] = f;
            }
            return shown[0] != null;
        }, 10000));
        return (F) shown[0];
    }

    private static String texts(View view) {
        return StudyTaps.texts(view);
    }

    /**
     * Chooses the option once its question is shown, as a user taps (past BtnClickUtils' double-tap window on the wall
     * clock), and goes on once it is checked (下一题, or 提交 on the last question).
     */
    private static void answer(ExerciseBookQuestionActivity paper, String option) throws Exception {
        assertTrue(option, waitFor(() -> StudyTaps.find(StudyTaps.shownPage(paper), option) != null && pastDoubleTap(), 10000));
        StudyTaps.choose(paper, option);
        View chosen = StudyTaps.find(StudyTaps.shownPage(paper), option);
        while (!(chosen.getTag() instanceof Integer)) chosen = (View) chosen.getParent();
        CheckBox box = chosen.findViewById(com.evrovo.book.R.id.abc_cb);
        assertTrue(option, waitFor(box::isChecked, 5000));
        paper.findViewById(R.id.next_btn).performClick();
    }

    /** Whether a tap now is past the window of the last one that BtnClickUtils let through (the title's sound plays by one). */
    private static boolean pastDoubleTap() {
        try {
            return System.currentTimeMillis() > (long) field("mLastClickTime").get(null) + (long) field("INTERVAL_DOUBLE_CLICK").get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static java.lang.reflect.Field field(String name) throws NoSuchFieldException {
        java.lang.reflect.Field field = BtnClickUtils.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
