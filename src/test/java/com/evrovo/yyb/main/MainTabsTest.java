package com.evrovo.yyb.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.YYBDeepLink;
import com.evrovo.yyb.main.find.LookUpWordActivity;
import com.evrovo.yyb.main.discover.DiscoverFragment;
import com.evrovo.yyb.main.fragment.EnglishFragment;
import com.evrovo.yyb.main.fragment.ExpandFragment;
import com.evrovo.yyb.main.home.MemberFragment;
import com.evrovo.yyb.main.onlivecourse.NewOnlinePlayMainFragment;
import com.evrovo.yyb.main.adapter.EnglishSegmentGridAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.easyword.EasyWordHomeActivity;
import com.evrovo.yyb.webpager.ImageTextAdActivity;
import com.ms.banner.Banner;
import com.evrovo.book.questionbank.BookListeningTrainingActivity;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.activies.alivc.AlivcActivity;
import com.evrovo.yyb.webpager.WebActivity;
import com.evrovo.yyb.webpager.YYBWebViewWidget;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tabs of MainActivity behind its signature check (in force; it closes MainActivity on the host): each tab made
 * as MainActivity.getFragments makes it, hosted in a plain activity (JobTest.hostTab) for a signed-in student, shows
 * what stubs/server answered. The Mine tab: MineJobsTest; the AI study tab (aibanxue on): AiStudyJobsTest.
 */
public class MainTabsTest extends JobTest {

    @Before
    public void signedInWithABook() throws Exception {
        signIn(1);
        chooseBook();
        MMKV.initialize(app()); // as SplashActivity's start does before it opens the main screen
    }

    /**
     * The English tab's three pages: 小学 the chosen book's modules, with the server's banners of the page (the
     * tapped one opens its picture-and-text page); 小升初 its topics (pictures; a tapped one opens its module); 初中 a
     * junior-high book's modules (the chosen book is a primary one).
     */
    @Test
    public void englishTabsThreePagesShowTheirModulesAndBanners() throws Exception {
        FragmentActivity host = hostTab(EnglishFragment.newFragment());
        assertTrue(waitFor(() -> listTexts(host).contains("课本点读"), 15000));
        Banner banner = find(host.getWindow().getDecorView(), Banner.class);
        ViewPager bannerPages = find(banner, ViewPager.class);
        assertTrue("the server's two banners", waitFor(() -> bannerPages.getAdapter() != null
                && bannerPages.getAdapter().getCount() > 1 && bannerPages.getChildCount() > 0, 15000));
        bannerPages.getChildAt(0).performClick();
        Intent page = nextStarted();
        assertEquals(ImageTextAdActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("content"), page.getStringExtra("content").matches("自然拼读：26个字母的发音|单词挑战：每天10个新词"));

        ViewPager pages = host.findViewById(R.id.home_viewpager);
        pages.setCurrentItem(1, false);
        RecyclerView[] topics = new RecyclerView[1];
        assertTrue("the 小升初 topics", waitFor(() -> (topics[0] = grid(host, "小升初词汇")) != null, 15000));
        topics[0].getChildAt(0).performClick();
        assertEquals(EasyWordHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        pages.setCurrentItem(2, false);
        assertTrue(listTexts(host), waitFor(() -> listTexts(host).contains("知识过关"), 15000));
    }

    /** Of the English tab's three pages only the one shown counts as shown; the pages behind it do not. */
    @Test
    public void englishTabCountsOnlyThePageShownAsShown() throws Exception {
        FragmentActivity host = hostTab(EnglishFragment.newFragment());
        assertTrue(waitFor(() -> listTexts(host).contains("课本点读"), 15000));
        ViewPager pages = host.findViewById(R.id.home_viewpager);
        for (int p = 0; p < 3; p++) {
            BaseFragment<?> page = (BaseFragment<?>) ((BaseTabFragmentAdapter) pages.getAdapter()).getItem(p);
            assertEquals("page " + p, p == pages.getCurrentItem(), page.isFragmentIsShow());
        }
    }

    /** The Expand tab's first page (Chinese): no Chinese book chosen yet, it takes the first one the server offers. */
    @Test
    public void expandTabShowsTheChineseBooksModules() throws Exception {
        GloableParams.setCnBookInfoItem(null);
        FragmentActivity host = hostTab(ExpandFragment.newFragment());
        assertTrue(listTexts(host), waitFor(() -> listTexts(host).contains("成语宝典"), 15000));
        assertEquals("301", GloableParams.getCnBookInfoItem().getId());
    }

    /**
     * The Expand tab's 阅读 page shows the grade's picture books and its cartoon, English corner and bilingual
     * reading modules; the 视听 page shows the newest short video beside its tiles (数学: see the maths tests).
     */
    @Test
    public void expandTabsReadingAndVideoPagesShowTheirModules() throws Exception {
        FragmentActivity host = hostTab(ExpandFragment.newFragment());
        assertTrue(waitFor(() -> texts(host).contains("阅读"), 5000));
        Taps.tap(host, "阅读");
        assertTrue(listTexts(host), waitFor(() -> listTexts(host).contains("小狐狸") && listTexts(host).contains("大树")
                && listTexts(host).contains("E宝漫画") && listTexts(host).contains("英语角") && listTexts(host).contains("双语阅读"), 15000));
        assertFalse("another grade's book", listTexts(host).contains("下雨天"));
        Taps.tap(host, "视听");
        assertTrue(waitFor(() -> ((View) host.findViewById(R.id.short_video_layout)).isShown(), 15000));
    }

    @Test
    public void memberTabLoadsItsPageFromTheWebHost() throws Exception {
        FragmentActivity host = hostTab(MemberFragment.newFragment());
        assertTrue(waitFor(() -> web(host.getWindow().getDecorView()) != null
                && String.valueOf(shadowOf(web(host.getWindow().getDecorView())).getLastLoadedUrl()).startsWith(server.url() + "h5/19/"), 15000));
    }

    /**
     * The online-course tab opens a course's page (module 8's courseInfoList.html); the page's bridge opens a
     * lesson's exercise (one lesson has none); the public classes open their live or replay room.
     */
    @Test
    public void onlineTabOpensACoursesPageItsLessonAndAReplay() throws Exception {
        FragmentActivity host = hostTab(NewOnlinePlayMainFragment.newInstance());
        assertTrue(listTexts(host), waitFor(() -> listTexts(host).contains("Phonics 1"), 15000));
        assertFalse("another grade's course", listTexts(host).contains("Phonics 4"));
        Taps.tap(host, "英语Phonics 1"); // the subject label shows as its icon
        WebActivity course = open(WebActivity.class, nextStarted());
        assertTrue(waitFor(() -> web(course.getWindow().getDecorView()) != null && String.valueOf(shadowOf(web(course.getWindow()
                .getDecorView())).getLastLoadedUrl()).matches(".*courseInfoList\\.html.*courseId=c1.*"), 15000));
        YYBWebViewWidget page = widget(course.getWindow().getDecorView());
        page.postMessage("{\"bridgeName\":\"openPage\",\"data\":{\"content\":\"page:courseWork\",\"periodId\":\"c1-p9\"}}");
        assertTrue(waitFor(() -> "该课时没有练习".equals(ShadowToast.getTextOfLatestToast()), 10000));
        page.postMessage("{\"bridgeName\":\"openPage\",\"data\":{\"content\":\"page:courseWork\",\"periodId\":\"c1-p1\"}}");
        Intent[] lesson = new Intent[1];
        assertTrue(waitFor(() -> (lesson[0] = nextStarted()) != null, 10000));
        assertEquals(BookListeningTrainingActivity.class.getName(), lesson[0].getComponent().getClassName());
        BookListeningTrainingActivity exercise = open(BookListeningTrainingActivity.class, lesson[0]);
        assertTrue(texts(exercise), waitFor(() -> texts(exercise).contains("Which letter says /b/?"), 10000));

        Taps.tap(host, "公益课");
        assertTrue(listTexts(host), waitFor(() -> listTexts(host).contains("Story time replay") && listTexts(host).contains("Phonics open class"), 10000));
        Taps.tap(host, "Story time replay");
        Intent room = nextStarted();
        assertEquals(AlivcActivity.class.getName(), room.getComponent().getClassName());
        AlivcActivity replay = open(AlivcActivity.class, room);
        assertEquals(server.url() + "live/replay?id=pc2", shadowOf(web(replay.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void discoverTabShowsTheGradesSections() throws Exception {
        FragmentActivity host = hostTab(DiscoverFragment.newFragment());
        assertTrue(listTexts(host), waitFor(() -> listTexts(host).contains("Phonics live lesson"), 15000));
    }

    /**
     * Deep link: SplashActivity hands the link's parameters to MainActivity's intent; MainActivity, behind its check,
     * hands that intent to YYBDeepLink, which opens the named screen with the link's values a second later.
     */
    @Test
    public void deepLinkOpensItsScreenWithItsValues() throws Exception {
        Intent main = new Intent(app(), MainActivity.class);
        YYBDeepLink.setDeeplinkParams(Uri.parse("yyb://open?activityName=" + LookUpWordActivity.class.getName()
                + "&paramTypes=string|string&paramKeys=word|userId&paramValues=hello|currUserId"), main);
        FragmentActivity host = hostTab(new Fragment());
        assertTrue(YYBDeepLink.dpJumpModule(host, main));
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted()) != null, 5000));
        assertEquals(LookUpWordActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("hello", next[0].getStringExtra("word"));
        assertEquals(GloableParams.getCurrUserId(), next[0].getStringExtra("userId"));
    }

    /** The texts of the screen, each list scrolled through its rows as a user would. */
    public static String listTexts(FragmentActivity host) {
        StringBuilder out = new StringBuilder(texts(host));
        scroll(host.getWindow().getDecorView(), host, out);
        return out.toString();
    }

    private static void scroll(View view, FragmentActivity host, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                out.append(texts(host));
            }
            list.scrollToPosition(0);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) scroll(((ViewGroup) view).getChildAt(i), host, out);
        }
    }

    /** A module grid of the page shown, its list scrolled through as a user would, whose first module is the named one. */
    private static RecyclerView grid(FragmentActivity host, String firstModule) {
        ViewPager pages = host.findViewById(R.id.home_viewpager);
        for (int p = 0; p < pages.getChildCount(); p++) {
            View page = pages.getChildAt(p);
            if (page.getLeft() - pages.getScrollX() != 0) continue;
            RecyclerView list = find(page, MRecyclerView.class);
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                RecyclerView found = grid(list, firstModule);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView grid(View view, String firstModule) {
        if (view.getVisibility() != View.VISIBLE) return null;

        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof EnglishSegmentGridAdapter
                && firstModule.equals(((EnglishSegmentGridAdapter) ((RecyclerView) view).getAdapter()).getItem(0).getName())) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = grid(((ViewGroup) view).getChildAt(i), firstModule);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) return (V) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static YYBWebViewWidget widget(View view) {
        if (view instanceof YYBWebViewWidget) return (YYBWebViewWidget) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                YYBWebViewWidget found = widget(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static WebView web(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = web(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
