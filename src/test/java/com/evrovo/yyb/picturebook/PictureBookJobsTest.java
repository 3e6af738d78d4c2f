package com.evrovo.yyb.picturebook;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.fragment.ExpandFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.evrovo.yyb.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D2: a picture book read page by page and recorded, opened from the Expand tab's 阅读 page. */
public class PictureBookJobsTest extends JobTest {

    @Test
    public void bookIsReadPageByPageAndRecorded() throws Exception {
        signIn(1);
        FragmentActivity tab = hostTab(ExpandFragment.newFragment());
        assertTrue(waitFor(() -> texts(tab).contains("阅读"), 5000));
        tap(tab, "阅读");
        assertTrue(waitFor(() -> texts(tab).contains("小狐狸"), 10000));
        tap(tab, R.id.pb_book1_cover_iv);
        PictureBookDetailsActivity details = open(PictureBookDetailsActivity.class, started(PictureBookDetailsActivity.class));
        assertTrue(texts(details), waitFor(() -> texts(details).contains("The Little Fox|小狐狸"), 10000));
        // exercises come after reading
        tap(details, R.id.do_exercises_layout);
        assertEquals("请先完成绘本阅读, 再进行练习", ShadowToast.getTextOfLatestToast());

        tap(details, R.id.read_layout);
        PictureBookReadActivity reader = open(PictureBookReadActivity.class, started(PictureBookReadActivity.class));
        assertTrue(texts(reader), waitFor(() -> texts(reader).contains("/2"), 10000));
        tap(reader, R.id.translate_btn);
        assertTrue(texts(reader), texts(reader).contains("我是一只小狐狸。"));
        ViewPager pages = reader.findViewById(R.id.viewpager);
        pages.setCurrentItem(1);
        waitFor(() -> false, 300);
        assertTrue(texts(reader), texts(reader).contains("我的家在哪里？"));
        assertEquals("2", ((TextView) reader.findViewById(R.id.curr_pagenum_textview)).getText().toString());
        pages.setCurrentItem(2);
        assertTrue(texts(reader), waitFor(() -> texts(reader).contains("今日阅读：1本") && texts(reader).contains("累计阅读：1本")
                && texts(reader).contains("今日阅读词汇量：120"), 10000));
    }

    private static Intent started(Class<?> screen) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
