package com.evrovo.yyb;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.CheckBox;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.stubserver.StubServer;
import com.evrovo.yyb.base.CompleteRegisterActivity;
import com.evrovo.yyb.base.SplashActivity;
import com.evrovo.framework.dialog.UserHideAgreeDialog;
import com.evrovo.yyb.user.fragment.LoginPhoneFragment;
import com.evrovo.yyb.user.UserLoginActivity;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.main.aistudy.AiStudyFragment;
import com.evrovo.yyb.main.discover.DiscoverFragment;
import com.evrovo.yyb.main.fragment.EnglishFragment;
import com.evrovo.yyb.main.fragment.ExpandFragment;
import com.evrovo.yyb.main.home.MemberFragment;
import com.evrovo.yyb.main.onlivecourse.NewOnlinePlayMainFragment;
import com.evrovo.yyb.main.profile.StuMineFragment;
import org.robolectric.RuntimeEnvironment;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the app on its host. Robolectric creates the manifest's application, launches the
 * launcher activity (or -Dactivity=class, with -Dextras=key=value,...), idles the main looper, follows the activities
 * that the app starts, and for the activity on top prints its class name and visible texts and writes a PNG of its
 * window to target/start/ (and one a window further down for each page its scroll view holds: NAME-2.png ...). The app's backend is stubs/server, started first on a free port of this machine. Not a test: surefire runs it only when asked for (-Dtest=AppStart).
 */
@RunWith(AppStart.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * As on a device: Retrofit hands its answers to the main thread only on a VM that calls itself Dalvik, and a
     * service that the app binds is created and bound as the system does it (the casting screen's DLNACastService).
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
            super(testClass);
            System.setProperty("java.vm.name", "Dalvik");
            System.setProperty("robolectric.bindRealServices", "true");
        }
    }

    private StubServer server;

    static String manifest() throws Exception {
        return new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
    }

    static String launcher() throws Exception {
        Matcher m = Pattern.compile("<activity[^>]*android:name=\"([^\"]+)\"[^>]*[^/]>(?:(?!</activity>).)*android.intent.category.LAUNCHER",
                Pattern.DOTALL).matcher(manifest());
        if (!m.find()) throw new IllegalStateException("no launcher activity in the manifest");
        return m.group(1);
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) name = launcher();
        // The host plays any sound file for one second, as a device would play the app's own files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The stand-in backend in the app's process; the hosts read while App started are read again.
        server = StubServer.start();
        GloableParams.getBaseConstants().resetDomain();
        com.evrovo.book.api.HttpUtil.getInstance().desctroy();
        com.evrovo.yyb.framework.server.HttpUtil.getInstance().desctroy();
        // The TV on this machine's network that a video is cast to (stubs/tv-renderer), found by the casting screen.
        com.evrovo.stubtv.StandInRenderer.start("客厅电视");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String extras = System.getProperty("extras", "");
        for (String kv : extras.split(",")) {
            int eq = kv.indexOf('=');
            // "{server}" in a value stands for the stub server's address, e.g. a book's jsonurl
            if (eq > 0) intent.putExtra(kv.substring(0, eq).trim(), kv.substring(eq + 1).trim().replace("{server}", server.url()));
        }
        // The reader SDK and the AI teacher run for a signed-in user: signed in, the reader is set up as MainActivity does (RJClickReadMgr.login).
        if (name.startsWith("com.renvatec.sdk.") || name.startsWith("com.evrovo.yyb.clazz.student.aiteacher.")) readerUser();
        Activity top = launch(name, intent);
        // -Dtap=<view id>: what the user taps on that screen, e.g. a video's 投屏 (dlna_iv)
        if (!System.getProperty("tap", "").isEmpty()) tap(top, System.getProperty("tap"));
        for (int hop = 0; hop < 10; hop++) {
            if (System.getProperty("activity", "").isEmpty()) answer(top);
            Intent next = nextStarted(top.isFinishing() ? 30000 : 5000);
            if (next == null || next.getComponent() == null) break;
            System.out.println("started: " + next.getComponent().getClassName());
            top = launch(next.getComponent().getClassName(), next);
        }
        report(top, top.getClass().getSimpleName());
        if (top instanceof com.evrovo.yyb.main.MainActivity) tabs();
    }

    /**
     * Behind MainActivity's signature check (in force: on the host it closes MainActivity after building its tabs):
     * each tab made as MainActivity.getFragments makes it, in its order, hosted in a plain activity for the signed-in
     * user; its texts and a PNG (target/start/tab-<class>.png) once the stub server has answered.
     */
    private void tabs() throws Exception {
        Fragment[] tabs = {EnglishFragment.newFragment(), ExpandFragment.newFragment(), MemberFragment.newFragment(),
                NewOnlinePlayMainFragment.newInstance(),
                AppManager.getInstance().isModuleEnable("aibanxue") ? AiStudyFragment.newFragment() : DiscoverFragment.newFragment(),
                StuMineFragment.newFragment()};
        for (Fragment tab : tabs) {
            System.out.println("tab: " + tab.getClass().getName());
            FragmentActivity host = JobTest.hostTab(tab);
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(20);
            }
            report(host, "tab-" + tab.getClass().getSimpleName());
        }
    }

    /** What a user does on the start's screens: gives the privacy consent, signs in by phone (-Dphone) and SMS code, skips the optional registration steps and goes on to the app. */
    private void answer(Activity top) throws Exception {
        if (top instanceof SplashActivity) {
            UserHideAgreeDialog consent = null;
            for (int i = 0; i < 50 && (consent == null || consent.getView() == null); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                consent = fragment(top, UserHideAgreeDialog.class);
            }
            if (consent != null && consent.getView() != null) {
                System.out.println("consent: given");
                consent.getView().findViewById(R.id.right_tv).performClick();
            }
        } else if (top instanceof UserLoginActivity) {
            String phone = System.getProperty("phone", "13800000000");
            View root = fragment(top, LoginPhoneFragment.class).getView();
            ((CheckBox) root.findViewById(R.id.privacy_agreement_cb)).setChecked(true);
            ((TextView) root.findViewById(R.id.phone_et)).setText(phone);
            root.findViewById(R.id.send_sms_code_tv).performClick();
            long end = System.currentTimeMillis() + 30000;
            while (server.sentCode(phone) == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(20);
            }
            System.out.println("sign-in: " + phone + ", code " + server.sentCode(phone));
            ((TextView) root.findViewById(R.id.sms_code_et)).setText(server.sentCode(phone));
            root.findViewById(R.id.login_btn).performClick();
        } else if (top instanceof CompleteRegisterActivity) {
            System.out.println("go: " + ((TextView) top.findViewById(R.id.btn_go)).getText());
            top.findViewById(R.id.btn_go).performClick();
        } else if (top.findViewById(R.id.tv_skip) != null && top.findViewById(R.id.tv_skip).isShown()) {
            System.out.println("skip: " + ((TextView) top.findViewById(R.id.tv_skip)).getText());
            top.findViewById(R.id.tv_skip).performClick();
        }
    }

    /** Signs in the -Dphone user (a student made on the stub server) as UserLoginActivity does, and sets up the reader SDK for them. */
    private void readerUser() throws InterruptedException {
        String phone = System.getProperty("phone", "13800000000");
        server.addUser(phone, "pw123456", 1);
        com.evrovo.yyb.user.presenter.UserPresenter presenter = new com.evrovo.yyb.user.presenter.UserPresenter(null);
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        presenter.loginByAccount(phone, "pw123456", false, answered(done));
        for (int i = 0; i < 500 && !done.getAndSet(false); i++) idle();
        presenter.loadUserInfoByLogin(answered(done));
        for (int i = 0; i < 500 && !done.get(); i++) idle();
        System.out.println("signed in: " + phone + ", user " + GloableParams.getCurrUserId());
        com.evrovo.book.clickread.helper.RJClickReadMgr.getInstance().login();
    }

    /** Taps the view of that id on the screen once it is shown, as a user would. */
    private static void tap(Activity top, String id) throws InterruptedException {
        View view = top.findViewById(top.getResources().getIdentifier(id, "id", top.getPackageName()));
        for (int i = 0; i < 100 && !view.isShown(); i++) idle();
        System.out.println("tap: " + id);
        view.performClick();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(20);
    }

    private static <T> com.evrovo.framework.mvp.BaseHttpViewListener<T> answered(java.util.concurrent.atomic.AtomicBoolean done) {
        return new com.evrovo.framework.mvp.BaseHttpViewListener<T>() {
            @Override
            public void setSuccess(T item, java.util.List<T> list, int currentPage, Object... type) {
                done.set(true);
            }

            @Override
            public void setError(com.evrovo.framework.bean.HttpErrorItem error, Object... type) {
                done.set(true);
            }
        };
    }

    /** The next activity that the app starts within the time, running the main looper and its clock meanwhile. */
    private static Intent nextStarted(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(Activity activity, Class<F> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (F) f;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Activity launch(String name, Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        intent.setComponent(new ComponentName("com.evrovo.yyb", name));
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        try {
            c.setup();
        } catch (RuntimeException e) {
            System.out.println("while starting " + name + ": " + e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private void report(Activity a, String name) throws Exception {
        System.out.println("activity: " + a.getClass().getName() + (a.isFinishing() ? " (finishing)" : ""));
        View root = a.getWindow().getDecorView();
        texts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            texts(dialog.getWindow().getDecorView());
        }
        png(root, name);
        // What lies below the window: the screen's scroll view scrolled a window further each time (name-2.png ...)
        ViewGroup scroll = scroller(root);
        for (int page = 2; scroll != null && page <= 8 && scroll.canScrollVertically(1); page++) {
            scroll.scrollBy(0, scroll.getHeight() * 9 / 10);
            png(root, name + "-" + page);
        }
    }

    private static void png(View root, String name) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("png: " + out.getAbsolutePath());
    }

    /** The first shown ScrollView or NestedScrollView that can scroll down. */
    private static ViewGroup scroller(View v) {
        if (!v.isShown()) return null;
        if ((v instanceof android.widget.ScrollView || v instanceof androidx.core.widget.NestedScrollView) && v.canScrollVertically(1)) return (ViewGroup) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewGroup s = scroller(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    private void texts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) System.out.println("text: " + t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i));
        }
    }
}
