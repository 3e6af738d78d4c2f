/*
 * Robolectric tests for the e-book module, built on the JobTest harness that signs in, opens
 * activities, polls with timeouts and captures started intents. The download test runs the whole
 * path: it opens the module activity, finds the DownloadDialog fragment and confirms the
 * mobile-data prompt. It then checks the started intent and the user id the stub server recorded,
 * and opens BookContentActivity from that intent. The second test skips the network and writes the
 * book's files itself. Both point the SdkConfig singleton at the same directory on mounted
 * external storage before a book is read.
 */
package com.evrovo.yyb.wysbook;

import android.Manifest;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import android.os.Environment;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.stubserver.WysRoutes;
import com.evrovo.wysbook.DownloadDialog;
import com.evrovo.wysbook.WysBookMainActivity;
import com.evrovo.yyb.JobTest;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.core.SdkConfig;
import com.galveren.flippedjxb.sdk.dn.BookService;
import com.galveren.ienglish.book.activity.BookContentActivity;
import com.galveren.ienglish.book.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The e-book (click-read) module: WysBookMainActivity asks the server for the SDK login id, and for module 103
 * downloads the book's package from the server (DownloadDialog) and opens it in BookContentActivity, which reads the
 * book's page counts from its book.xml.
 */
public class WysBookTest extends JobTest {

    /** Writes book.xml and units.xml of book "wys1" (4 pages, 1 cover page, 3 content pages) where the SDK keeps it. */
    private static void downloadedBook() throws Exception {
        // SdkConfig is a process-wide singleton, so the SDK directory is set here exactly as in
        // the download test, after external storage is marked mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SdkConfig.getInstance().setSdkDir(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "yyb");
        BookService books = SDKClient.getService(BookService.class);
        // The id carries the "_A" suffix that the download test sees added to the wys id ("wys101"
        // becomes "wys101_A"), and the content test opens the activity with this same id.
        String bookDir = books.getBookPath("wys1_A");
        new File(bookDir).mkdirs();
        // File names go through c32 so they match the names the service reads; totalpages 4 gives
        // the pager 6 items and contentpages 3 gives the "0/3" label.
        write(bookDir + books.c32("book.xml"), "<book><totalpages>4</totalpages><coverpages>1</coverpages><contentpages>3</contentpages>"
                + "<pagename>0,cover|1,page1|2,page2|3,page3</pagename><width>1200</width><height>800</height></book>");
        write(bookDir + books.c32("units.xml"), "<units><moduleobj>1,3,MODULE 1 - Unit 1</moduleobj></units>");
    }

    /**
     * Overwrites the file as UTF-8; its directory must already exist, and the stream is closed
     * even if the write throws.
     */
    private static void write(String path, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    @Test
    public void module103DownloadsTheBookFromTheServerAndOpensIt() throws Exception {
        signIn(1);
        // Robolectric denies permissions unless they are granted, so both are granted before the
        // activity starts.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SdkConfig.getInstance().setSdkDir(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "yyb");
        BookInfoItem book = new BookInfoItem();
        book.setId("101");
        book.setWysBookId("wys101");
        book.setName("英语三年级上册");
        WysBookMainActivity main = open(WysBookMainActivity.class, WysBookMainActivity.newIntent(app(), book, "103"));

        // A one-element array lets the polling lambda hand the found fragment out, since a lambda
        // can capture only effectively final locals.
        DownloadDialog[] dialog = new DownloadDialog[1];
        assertTrue("the download is offered", waitFor(() -> (dialog[0] = (DownloadDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DownloadDialog).findFirst().orElse(null)) != null, 20000));
        dialog[0].getView().findViewById(com.evrovo.yyb.R.id.btn_download).performClick();
        // the host's network is mobile data: the dialog asks first, and the user goes on
        AlertDialog notWifi = (AlertDialog) ShadowDialog.getLatestDialog();
        notWifi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent[] started = new Intent[1];
        assertTrue("the book is opened", waitFor(() -> (started[0] = nextStarted()) != null, 20000));
        assertEquals(BookContentActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("wys101_A", started[0].getStringExtra("bookID"));
        // The request the stub server recorded must carry the signed-in user's id.
        Map<String, List<String>> call = WysRoutes.takeCall();
        assertEquals(GloableParams.getCurrUserId(), call.get("userId").get(0));

        BookContentActivity screen = open(BookContentActivity.class, started[0]);
        ViewPager pager = screen.findViewById(R.id.id_viewpager);
        // By the totalpages + 2 rule checked in the other test, 5 items mean a book of 3 pages in
        // total, and "0/2" shows 2 content pages.
        assertEquals("a cover and a page a unit, and the pager's two ends", 5, pager.getAdapter().getCount());
        assertEquals("0/2", ((TextView) screen.findViewById(R.id.tv_page)).getText().toString());
    }

    @Test
    public void theBookShowsItsContentPagesAndCoverAndEndPagesInThePager() throws Exception {
        downloadedBook();
        BookContentActivity screen = open(BookContentActivity.class, new Intent().putExtra("bookID", "wys1_A"));
        ViewPager pager = screen.findViewById(R.id.id_viewpager);
        assertEquals("totalpages + 2", 6, pager.getAdapter().getCount());
        assertEquals("0/3", ((TextView) screen.findViewById(R.id.tv_page)).getText().toString());
    }
}
