package com.evrovo.yyb.dubbing.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.DubbingDetailsActivity;
import com.evrovo.yyb.dubbing.DubbingdActivity;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import static com.evrovo.yyb.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture-book dubbing list from its banner ("page:hbyd"): a free book downloaded, dubbed page by page and listed. */
public class DubbingListJobsTest extends JobTest {

    @Test
    public void bookIsDownloadedDubbedAndListed() throws Exception {
        String phone = signIn(1);
        // the downloader's provider, which a device creates as the app starts
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DubbingListNewActivity list = open(DubbingListNewActivity.class, BannerPageUtils.bannerToActivity(app(), "page:hbyd", "b2", "绘本阅读", null));
        assertTrue(texts(list), waitFor(() -> texts(list).contains("20积分"), 10000));
        shownList(list.getWindow().getDecorView()).getChildAt(0).performClick(); // the first book, free: its pack is downloaded
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted()) != null, 15000));
        DubbingdActivity book = open(DubbingdActivity.class, next[0]);
        assertTrue(texts(book), waitFor(() -> texts(book).contains("The Little Fox"), 10000));
        tap(book, R.id.dubbed_user_list_btn);
        Intent dubbed = shadowOf(book).getNextStartedActivityForResult().intent;
        DubbingDetailsActivity dubbing = open(DubbingDetailsActivity.class, dubbed);
        ViewPager pages = dubbing.findViewById(R.id.viewPager);
        // the last page first: the book is submitted only with every page
        assertTrue(waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2, 10000));
        pages.setCurrentItem(1);
        record(dubbing);
        submit(dubbing);
        assertEquals("还有页面没有配音", ShadowToast.getTextOfLatestToast());
        pages.setCurrentItem(0);
        record(dubbing);
        pages.setCurrentItem(1);
        submit(dubbing);
        assertEquals("提交成功~", ShadowToast.getTextOfLatestToast());
        // back on the book, its dubbers list the user and the day of the dubbing
        shadowOf(book).receiveResult(dubbed, Activity.RESULT_OK, dubbing.getIntent());
        String name = "用户" + phone.substring(phone.length() - 4);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(texts(book), waitFor(() -> texts(book).contains(name + "|") && texts(book).contains("|" + today + "|"), 10000));
    }

    /** Records the shown page: the user taps record, speaks a second (host's clock) and taps the time to stop. */
    private static void record(DubbingDetailsActivity dubbing) throws InterruptedException {
        waitFor(() -> false, 1000);
        tap(dubbing, R.id.dubbing_edit_recorder_image);
        waitFor(() -> false, 1000);
        tap(dubbing, R.id.dubbing_edit_recorder_time_box);
        waitFor(() -> false, 2000); // the recording is uploaded
    }

    /** Taps submit and confirms it. */
    private static void submit(DubbingDetailsActivity dubbing) throws InterruptedException {
        tap(dubbing, R.id.dubbing_submit);
        waitFor(() -> false, 500);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            View confirm = shown.isShowing() ? shown.getWindow().getDecorView().findViewById(R.id.confirm_right_btn) : null;
            if (confirm != null) confirm.performClick();
        }
        waitFor(() -> false, 2000);
    }

    /** The shown list that has rows. */
    private static RecyclerView shownList(View view) {
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getChildCount() > 0) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
