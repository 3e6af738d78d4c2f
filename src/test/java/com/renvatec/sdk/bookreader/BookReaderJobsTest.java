package com.renvatec.sdk.bookreader;

import android.Manifest;
import android.content.Intent;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.clickread.helper.RJClickReadMgr;
import com.evrovo.yyb.JobTest;
import com.renvatec.sdk.bookreader.activity.BookReaderActivity;
import com.renvatec.sdk.bookreader.adapter.BookReaderViewHolder;
import com.renvatec.sdk.bookreader.data.BookPage;
import com.renvatec.sdk.bookreader.data.TrackInfo;
import com.renvatec.sdk.bookreader.widget.BookPageItemView;
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView;
import com.renvatec.sdk.bookreader.widget.reader.BookClickDispatchContainer;
import com.renvatec.sdk.bookreader.widget.reader.TrackFollowElementView;
import com.renvatec.sdk.data.BookInitialize;
import com.renvatec.sdk.data.EngineInfo;
import com.renvatec.sdk.data.OpenBookParam;
import com.renvatec.sdk.data.TrackMode;
import com.renvatec.sdk.init.manager.OpenBookManager;
import com.renvatec.sdk.nb_tools.media.NBPlayer;
import com.renvatec.sdk.sdk_rj.R;
import com.renvatec.sdk.widgets.seekbar.BubbleSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The textbook reader: a signed-in user's book (the stub server's rj9001: page 1 with three sentences, the first read in two
 * parts in follow reading, the other two in one part and recited, page 2 with two and a video) opened the way the SDK opens it once the book's init info is had
 * (OpenBookManager -> SDKBookService -> BookReaderActivity).
 */
public class BookReaderJobsTest extends JobTest {

    @Test
    public void theBookOpensOnItsFirstPageAndATapPlaysTheTrackUnderIt() throws Exception {
        Intent started = openBook(new OpenBookParam("rj9001"));
        assertEquals(BookReaderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("rj9001", started.getStringExtra("book_id"));
        assertTrue(started.getStringExtra("init_info"), started.getStringExtra("init_info").contains("reader/book?book=rj9001"));

        BookReaderActivity reader = open(BookReaderActivity.class, started);
        assertTrue("book shown", waitFor(() -> reader.getAdapter().getDataList().size() == 2 && page(reader) != null
                && page(reader).getPhotoView().getDrawable() != null, 20000));
        List<BookPage> pages = reader.getAdapter().getDataList();
        assertEquals("1", pages.get(0).getPageNo());
        assertEquals("2", pages.get(1).getPageNo());
        assertEquals("英语点读样书", reader.getBookDataProvider().getBookInfo().getBookName());

        // A tap inside the second track of page 1 chooses it and it plays; a tap beside every track plays nothing.
        TrackInfo hi = pages.get(0).getTrack_info().get(1);
        tap(reader, hi.getShowRect(null).centerX(), hi.getShowRect(null).centerY());
        assertTrue(waitFor(() -> reader.getViewModel().getCurrentPlayTrack() == hi, 5000));
        assertEquals("Hi, I'm Sarah.", reader.getViewModel().getCurrentPlayTrack().getTrack_text());

        // The settings: the speed slider moved to its fifth stop, 1.5x, and 跟读时先播放原声 (on at first) switched off.
        // The next sentence tapped plays at 1.5x; follow reading then plays no original before the child reads.
        View row = setting(reader, "播放速度");
        BubbleSeekBar speed = row.findViewById(R.id.seekBar);
        float stop = speed.getWidth() * 4 / 5f;
        speed.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stop, 10, 0));
        speed.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stop, 10, 0));
        press(reader, setting(reader, "跟读时先播放原声").findViewById(R.id.iv_switch));
        press(reader, ((View) row.getParent().getParent()).findViewById(R.id.iv_close));
        TrackInfo bye = pages.get(0).getTrack_info().get(2);
        tap(reader, bye);
        assertTrue(waitFor(() -> reader.getViewModel().getCurrentPlayTrack() == bye && reader.getPlayer().isPlaying(), 5000));
        assertEquals(1.5f, reader.getPlayer().getPlaybackSpeed(), 0f);
        // Follow reading of the sentence read in two parts: the mic records its first part at once and scores it.
        List<String> original = followRead(reader, pages.get(0).getTrack_info().get(0));
        assertEquals(Arrays.asList(), original);
        // Follow reading again, of the next sentence (in one part): tapped, it is read after at once and scored.
        press(reader, reader.findViewById(R.id.tv_exit));
        reader.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(waitFor(() -> reader.getViewModel().getCurrentTrackMode() == TrackMode.NORMAL, 5000));
        press(reader, button(reader, "评测"));
        tap(reader, hi);
        assertTrue(texts(reader), waitFor(() -> tips(reader, "点击话筒再次跟读"), 15000));
        // 跟读成绩, once the evaluation is left: the scores of both beside the part and sentence not read.
        press(reader, reader.findViewById(R.id.tv_exit));
        press(reader, reader.findViewById(R.id.iv_score));
        assertTrue(texts(reader), waitFor(() -> texts(reader).contains(
                "95%|0%|100%|这一段读的很流畅~|Hello|01 /04|I'm Mike. |未跟读|02 /04|95%|0%|100%|这一段读的很流畅~|95|Hi,|95|I'm|95|Sarah.|03 /04|47分|"),
                5000));
        press(reader, reader.findViewById(R.id.ic_close));
        // Back leaves follow reading and its bar.
        reader.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(waitFor(() -> reader.getViewModel().getCurrentTrackMode() == TrackMode.NORMAL && !texts(reader).contains("跟读成绩"), 5000));

        reader.getViewModel().jumpSpecificPageIndex(1, false);
        assertTrue("page 2", waitFor(() -> reader.getBookDataProvider().getCurrentPageIndex() == 1 && page(reader) != null, 5000));
        assertNull("turning the page stops the track", reader.getViewModel().getCurrentPlayTrack());
        tap(reader, 700f, 1900f);
        waitFor(() -> false, 1000);
        assertNull(reader.getViewModel().getCurrentPlayTrack());

        // Back, after the settings and follow reading, closes the reader.
        reader.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void theBottomButtonsActOnEitherPageAndReadingGoesOnFromSentenceToSentence() throws Exception {
        // Opened on the page asked for, page 2: in the book it has a video, which the reader leaves out of an RJ book.
        BookReaderActivity reader = open(BookReaderActivity.class, openBook(new OpenBookParam("rj9001", "", "2")));
        assertTrue("page 2 and its buttons shown", waitFor(() -> reader.getBookDataProvider().getCurrentPageIndex() == 1
                && reader.getViewModel().getCurrentBookPage().resourceLoadComplete() && button(reader, "复读") != null, 20000));
        List<TrackInfo> page2 = reader.getViewModel().getCurrentBookPage().getTrack_info();
        List<String> played = tracksPlayed(reader.getPlayer());

        // No sentence of this page can be recited: that button only says so.
        press(reader, button(reader, "背诵"));
        assertEquals("当前页暂不支持背诵", ShadowToast.getTextOfLatestToast());
        assertEquals(TrackMode.NORMAL, reader.getViewModel().getCurrentTrackMode());

        // Repeat reading: the first sentence tapped plays; the second closes the passage, read then from one to the other.
        press(reader, button(reader, "复读"));
        assertTrue(waitFor(() -> reader.getViewModel().getCurrentTrackMode() == TrackMode.REPEAT_READING, 2000));
        tap(reader, page2.get(0));
        tap(reader, page2.get(1));
        assertTrue(played.toString(), waitFor(() -> played.equals(Arrays.asList("4", "4", "5")), 10000));
        press(reader, reader.findViewById(R.id.iv_quit));
        assertTrue(waitFor(() -> reader.getViewModel().getCurrentTrackMode() == TrackMode.NORMAL, 2000));

        // Page 1, without a video: two sentences tapped play; continuous reading goes on from the second to the book's end.
        reader.getViewModel().jumpSpecificPageIndex(0, false);
        assertTrue(waitFor(() -> reader.getBookDataProvider().getCurrentPageIndex() == 0 && page(reader) != null, 5000));
        played.clear();
        List<TrackInfo> page1 = reader.getViewModel().getCurrentBookPage().getTrack_info();
        tap(reader, page1.get(0));
        assertTrue(waitFor(() -> played.equals(Arrays.asList("1")), 5000));
        tap(reader, page1.get(1));
        press(reader, button(reader, "连读"));
        assertTrue(played.toString(), waitFor(() -> played.equals(Arrays.asList("1", "2", "3", "4", "5")), 10000));
        assertEquals("Me too!", reader.getViewModel().getCurrentPlayTrack().getTrack_text());

        // Follow reading of page 1's first sentence (read in two parts), 跟读时先播放原声 on as at first: the mic plays
        // the first part's original, then records the child and scores it.
        press(reader, reader.findViewById(R.id.iv_quit));
        reader.getViewModel().jumpSpecificPageIndex(0, false);
        assertTrue(waitFor(() -> reader.getBookDataProvider().getCurrentPageIndex() == 0 && page(reader) != null, 5000));
        List<String> original = followRead(reader, page1.get(0));
        assertEquals(Arrays.asList("1"), original);
        // In the same session, 退出 leaves it: its parts go from the page and the page's sentences show again. The next
        // one tapped (in one part) plays its original, then records the child and scores it; 跟读成绩 lists both.
        press(reader, reader.findViewById(R.id.tv_exit));
        assertTrue(texts(reader), waitFor(() -> left(reader), 5000));
        List<String> followed = tracksPlayed(reader.getNormalPlayer());
        tap(reader, page1.get(1));
        assertTrue(followed.toString(), waitFor(() -> followed.equals(Arrays.asList("2")), 5000));
        // A tap meanwhile on the third sentence, hidden while this one is read after, is not taken.
        tap(reader, page1.get(2));
        assertTrue(texts(reader), waitFor(() -> tips(reader, "点击话筒再次跟读"), 15000));
        assertEquals(Arrays.asList("2"), followed);
        press(reader, reader.findViewById(R.id.tv_exit));
        assertTrue(texts(reader), waitFor(() -> left(reader), 5000));
        press(reader, reader.findViewById(R.id.iv_score));
        assertTrue(texts(reader), waitFor(() -> texts(reader).contains(
                "|Hello|01 /04|I'm Mike. |未跟读|02 /04|95%|0%|100%|这一段读的很流畅~|95|Hi,|95|I'm|95|Sarah.|03 /04|"), 5000));
        press(reader, reader.findViewById(R.id.ic_close));
        reader.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(waitFor(() -> reader.getViewModel().getCurrentTrackMode() == TrackMode.NORMAL, 5000));

        // Recitation of page 1's two sentences that can be recited: each is recorded in turn, then their result shows.
        press(reader, button(reader, "背诵"));
        assertTrue(waitFor(() -> reader.getViewModel().getCurrentTrackMode() == TrackMode.RECITE, 2000));
        press(reader, reader.findViewById(R.id.btn_start_recite));
        assertTrue(texts(reader), waitFor(() -> texts(reader).contains("本次背诵成绩"), 30000));
        assertTrue(texts(reader), texts(reader).contains("|95|Hi,|95|I'm|95|Sarah.|01 /02|")
                && texts(reader).contains("|95|Goodbye,|95|Sarah.|02 /02|95分|本次背诵成绩|"));

        // Back leaves recitation; after repeat and continuous reading, the next back closes the reader.
        reader.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(waitFor(() -> reader.getViewModel().getCurrentTrackMode() == TrackMode.NORMAL, 5000));
        reader.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(reader.isFinishing());
    }

    /**
     * Follow reading (评测) of a sentence read in parts, its mic tapped once the sentence is shown, until its first part
     * is scored: the tracks that the follow player is given from then on.
     */
    private static List<String> followRead(BookReaderActivity reader, TrackInfo track) throws InterruptedException {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        press(reader, button(reader, "评测"));
        tap(reader, track);
        assertTrue(waitFor(() -> tips(reader, "点击话筒开始跟读"), 5000));
        List<String> played = tracksPlayed(reader.getNormalPlayer());
        press(reader, reader.findViewById(R.id.iv_mic));
        assertTrue(texts(reader), waitFor(() -> texts(reader).contains("95%|0%|100%|95分|01 /02|Hello|"), 15000));
        return played;
    }

    /** Whether the sentence read after has left no panel (its parts among them) and page 1's three sentences show again. */
    private static boolean left(BookReaderActivity reader) {
        ViewGroup tracks = page(reader).findViewById(R.id.trackInfoContainer);
        int shown = 0;
        for (int i = 0; i < tracks.getChildCount(); i++) {
            if (tracks.getChildAt(i) instanceof TrackFollowElementView && tracks.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        return shown == 3 && reader.findViewById(R.id.tv_tips) == null && !texts(reader).contains("Hello|");
    }

    private static boolean tips(BookReaderActivity reader, String text) {
        TextView tips = reader.findViewById(R.id.tv_tips);
        return tips != null && text.contentEquals(tips.getText());
    }

    /** The row of that name in the reader's settings, opened from the title bar unless they are open. */
    private static View setting(BookReaderActivity reader, String name) throws InterruptedException {
        if (row(reader.getWindow().getDecorView(), name) == null) press(reader, reader.findViewById(R.id.iv_setting));
        View[] row = new View[1];
        assertTrue(name, waitFor(() -> (row[0] = row(reader.getWindow().getDecorView(), name)) != null, 2000));
        return row[0];
    }

    /** The settings row under a view whose name is that. */
    private static View row(View view, String name) {
        if (view.getId() == R.id.tv_name && name.contentEquals(((TextView) view).getText())) return (View) view.getParent();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = row(((ViewGroup) view).getChildAt(i), name);
            if (row != null) return row;
        }
        return null;
    }

    /**
     * Signs a user in, sets the reader SDK up as MainActivity does, and opens the book as the SDK does once the auth
     * gave its init info (as PepAuthRepository makes it for a book with its own package url): the reader's intent.
     */
    private static Intent openBook(OpenBookParam param) throws Exception {
        signIn(1);
        RJClickReadMgr.getInstance().login();
        EngineInfo engine = new EngineInfo();
        engine.setJsonurl(server.url() + "reader/book?book=" + param.getBookId());
        engine.setBookId(param.getBookId());
        engine.setEngineType("engine_sdk_renjiao");
        engine.setBuy(true);
        engine.setTimestamp(String.valueOf(System.currentTimeMillis()));
        BookInitialize init = new BookInitialize();
        init.setEngine_info(engine);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OpenBookManager.INSTANCE.openBook(host, init, param, null);
        return nextStarted();
    }

    /** The page item on screen. */
    private static BookPageItemView page(BookReaderActivity reader) {
        RecyclerView pager = (RecyclerView) reader.getBinding().viewpage2.getChildAt(0);
        RecyclerView.ViewHolder holder = pager.findViewHolderForAdapterPosition(reader.getBookDataProvider().getCurrentPageIndex());
        return holder == null ? null : ((BookReaderViewHolder) holder).getPortraitPageItemView();
    }

    /** A tap on the page picture at a point of the page (its track coordinates), as PhotoView reports it. */
    private static void tap(BookReaderActivity reader, float x, float y) {
        BookPageItemView item = page(reader);
        ClickReadPhotoView photo = item.getPhotoView();
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        BookClickDispatchContainer dispatcher = item.findViewById(R.id.fl_paster);
        dispatcher.onViewTap(photo, x + values[Matrix.MTRANS_X] + photo.getPaddingLeft(),
                y + values[Matrix.MTRANS_Y] + photo.getPaddingTop());
    }

    /** A tap in the middle of a sentence. */
    private static void tap(BookReaderActivity reader, TrackInfo track) {
        tap(reader, track.getShowRect(null).centerX(), track.getShowRect(null).centerY());
    }

    /** The bottom bar's button of that name (its list item), or null. */
    private static View button(BookReaderActivity reader, String name) {
        View bar = reader.findViewById(R.id.cl_bottom_fun_component_root);
        RecyclerView list = bar == null ? null : bar.findViewById(R.id.recyclerView);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name.contentEquals(text.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** A button pressed once the reader's guard against fast clicks (half a second) lets it through. */
    private static void press(BookReaderActivity reader, View button) throws InterruptedException {
        waitFor(() -> false, 600);
        button.performClick();
        waitFor(() -> false, 400);
    }

    /** The tracks (their numbers in the stub book) that a player of the reader is given, in turn. */
    private static List<String> tracksPlayed(NBPlayer player) {
        List<String> played = new ArrayList<>();
        player.addListener(new Player.Listener() {
            @Override
            public void onMediaItemTransition(MediaItem item, int reason) {
                if (item != null) played.add(item.localConfiguration.uri.getQueryParameter("track"));
            }
        });
        return played;
    }
}
