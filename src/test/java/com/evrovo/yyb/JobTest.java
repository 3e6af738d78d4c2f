package com.evrovo.yyb;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.Utils;
import com.evrovo.stubserver.StubServer;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.user.presenter.UserPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the manifest's App as the application, stubs/server as the backend (started once, the app's
 * hosts pointed at it), privacy consent given, a user signed in through the app's own sign-in calls, and helpers to
 * open a screen and to run the main looper while the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    /** The host VM's name, given back after each test so that plain JVM tests see their own VM. */
    private static final String VM_NAME = System.getProperty("java.vm.name");

    protected static StubServer server;
    private static final java.util.List<Throwable> UNCAUGHT = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static String serverKey;
    private static boolean settingsRead;
    private static final AtomicInteger PHONES = new AtomicInteger(10000000);

    @Before
    public void pointTheAppAtTheStubServer() throws Exception {
        // As on a device: Retrofit hands its answers to the main thread only on a VM that calls itself Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
        if (server == null) {
            server = StubServer.start();
            serverKey = System.getProperty("yyb.rsaPublicKey");
        }
        // The server of this test's sandbox, and its key: a test of its own sandbox (another @Config) starts another.
        System.setProperty("yyb.server", server.url());
        System.setProperty("yyb.rsaPublicKey", serverKey);
        GloableParams.getBaseConstants().resetDomain();
        com.evrovo.book.api.HttpUtil.getInstance().desctroy();
        com.evrovo.yyb.framework.server.HttpUtil.getInstance().desctroy();
        com.evrovo.common.api.HttpUtil.getInstance().desctroy();
        com.evrovo.activities.api.HttpUtil.getInstance().desctroy();
        Utils.putValue(app(), "user_hide_agree", "user_hide_agree");
        // The activities that an earlier test's screens started are not this test's (the host keeps them in one queue).
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        // The platform starts the content providers of the app's libraries with the app; Robolectric does not
        // (OkDownload's gives OkDownload its context). OkDownload itself, kept from the app of an earlier test with that
        // app's files and threads, is made anew on first use, as in a new process.
        java.lang.reflect.Field okDownload = com.liulishuo.okdownload.OkDownload.class.getDeclaredField("singleton");
        okDownload.setAccessible(true);
        okDownload.set(null, null);
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class);
        // The in-process broadcasts' receivers that an earlier test's screens registered (and never left) go with its process.
        java.lang.reflect.Field localBroadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        localBroadcasts.setAccessible(true);
        localBroadcasts.set(null, null);
        // The device's storage has room (Robolectric reports none: downloads refuse to allocate their file).
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        // A new process per test, as on a device: the tap guards' times, the evaluation engines and the answers kept for
        // repeated calls of an earlier test go.
        for (String field : new String[]{"mLastClickTime", "mLastClickTime2", "mLastRequestTime"}) {
            java.lang.reflect.Field time = com.evrovo.framework.utils.BtnClickUtils.class.getDeclaredField(field);
            time.setAccessible(true);
            time.setLong(null, 0);
        }
        com.evrovo.framework.speech.XSEngineMgr.getInstance().onDestroy();
        for (String field : new String[]{"sLocks", "sResponses"}) {
            java.lang.reflect.Field kept = com.evrovo.framework.network.SameRequestFilterInterceptor.class.getDeclaredField(field);
            kept.setAccessible(true);
            ((java.util.Map<?, ?>) kept.get(null)).clear();
        }
        // What a thread of the app throws and nothing catches fails the test; on a device the app's CrashHandler (the
        // default handler that App sets) ends the process, which here would end every test after it.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            error.printStackTrace();
            UNCAUGHT.add(error);
        });
        // The host plays any sound file for one second, as a device would play the app's own files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // What a process reads from the system settings once (OssConfig's and ObsConfig's upload keys, read by OssUploadItem) is read, as on a device, after
        // SplashActivity has kept them: here once, before a crash report of some test would read it with none kept.
        if (!settingsRead) {
            AtomicReference<Object> settings = new AtomicReference<>();
            AppManager.getInstance().getSysSet(Utils.getVersionCode(app()), listener(settings));
            assertTrue("system settings", waitFor(() -> settings.get() instanceof SysSetItem, 20000));
            settingsRead = com.evrovo.framework.utils.oss.OssUploadItem.values().length > 0;
        }
    }

    @After
    public void giveTheVmItsName() {
        System.setProperty("java.vm.name", VM_NAME);
        if (!UNCAUGHT.isEmpty()) {
            Throwable first = UNCAUGHT.get(0);
            UNCAUGHT.clear();
            throw new AssertionError("a thread of the app threw", first);
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs a new user in (userType 1 student, 2 teacher) as UserLoginActivity does: token, then user info. */
    protected static String signIn(int userType) throws InterruptedException {
        String phone = "139" + PHONES.incrementAndGet();
        server.addUser(phone, "pw123456", userType);
        UserPresenter presenter = new UserPresenter(null);
        AtomicReference<Object> answer = new AtomicReference<>();
        presenter.loginByAccount(phone, "pw123456", false, listener(answer));
        assertTrue("signed in", waitFor(() -> answer.get() != null, 20000));
        answer.set(null);
        presenter.loadUserInfoByLogin(listener(answer));
        assertTrue("user info", waitFor(() -> answer.get() != null, 20000));
        assertNotNull(GloableParams.getCurrUser());
        return phone;
    }

    /** Gives the user the stub server's English book 101 (third grade, first term), as the English home does on a pick. */
    protected static void chooseBook() {
        BookInfoItem book = new BookInfoItem();
        book.setId("101");
        book.setName("英语三年级上册");
        book.setSubject("english");
        book.setGrade("threeGrade");
        book.setFascicule("up");
        book.setVersion("rjb");
        GloableParams.setBookInfoItem(book);
    }

    private static <T> BaseHttpViewListener<T> listener(AtomicReference<Object> answer) {
        return new BaseHttpViewListener<T>() {
            @Override
            public void setSuccess(T item, List<T> list, int currentPage, Object... type) {
                answer.set(item == null ? "" : item);
            }

            @Override
            public void setError(HttpErrorItem error, Object... type) {
                answer.set(error);
            }
        };
    }

    /**
     * Creates, starts, resumes and shows the screen, then runs what it posted. As on a device, where one message of the
     * main thread launches, resumes and shows it, no answer that another thread posts meanwhile runs before its window
     * is laid out: the main queue is held until then.
     */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent == null ? new Intent(app(), screen) : intent.setClass(app(), screen));
        synchronized (Looper.getMainLooper().getQueue()) {
            controller.setup();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Hosts a tab of MainActivity as it adds it (the fragment that its getFragments makes) in a plain activity with
     * the app's theme, shown with its visible hint as switchTab shows it: MainActivity itself closes at its
     * signature check (in force), so what lies behind the check begins here.
     */
    public static FragmentActivity hostTab(Fragment tab) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity host = controller.setup().get();
        tab.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /**
     * Waits as a user takes before a step that calls again what an earlier step called: until the answers that the app
     * kept are past its window. SameRequestFilterInterceptor hands a call to a URL that the app called within a second
     * (a POST whatever its body) the answer kept from then; its window runs on the wall clock, which a test outpaces.
     */
    protected static void atAUsersPace() throws InterruptedException {
        Class<?> filter = com.evrovo.framework.network.SameRequestFilterInterceptor.class;
        long last = 0;
        Object config;
        try {
            config = field(filter, "sConfig").get(null);
            synchronized (field(filter, "sLocks").get(null)) {
                for (Object answer : ((java.util.Map<?, ?>) field(filter, "sResponses").get(null)).values()) {
                    last = Math.max(last, field(answer.getClass(), "time").getLong(answer));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        long until = config == null ? 0 : last + ((com.evrovo.framework.network.SameRequestFilterInterceptor.IConfig) config).responseCacheTimeInMills();
        assertTrue(waitFor(() -> System.currentTimeMillis() > until, 5000));
    }

    private static java.lang.reflect.Field field(Class<?> type, String name) throws NoSuchFieldException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Runs the main looper (its clock too) while the stub server answers on its own threads, for the time allowed on
     * a machine that is not loaded (Allowance).
     */
    protected static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        Allowance allowance = new Allowance(millis);
        while (!allowance.over()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /**
     * The time that a wait allows, as a machine with a processor free for each thread ready to run gives it. On a
     * loaded machine (more threads ready to run than processors: its load average) each thread gets a share of a
     * processor, and the app, the test and the stub server do in a second what they do alone in that share of one:
     * a second waited there counts as that share.
     */
    public static final class Allowance {
        private final long millis;
        private double waited;
        private long last = System.nanoTime();

        public Allowance(long millis) {
            this.millis = millis;
        }

        /** Whether the time allowed is over, the time since the last look counted at the machine's load now. */
        public boolean over() {
            long now = System.nanoTime();
            waited += (now - last) / 1e6 / load();
            last = now;
            return waited >= millis;
        }

        /** The threads ready to run per processor, at least 1 (a system that gives no load average: -1). */
        private static double load() {
            double load = java.lang.management.ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage();
            return Math.max(1, load / Runtime.getRuntime().availableProcessors());
        }
    }

    /** The next activity that the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The visible texts of the screen, joined by "|". */
    protected static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
