package com.evrovo.yyb;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.Utils;
import com.evrovo.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (issue 24): the launcher SplashActivity with a refused and a given privacy consent, and the
 * sign-in by phone and SMS code on UserLoginActivity, against stubs/server. The screens are named, not imported:
 * until the start cycle is in the build these tests are skipped.
 */
@RunWith(StartFlowTest.Runner.class)
public class StartFlowTest {

    private static StubServer server;

    /** The manifest's application, or a plain one while App is not built. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
            super(testClass);
        }

        @Override
        protected Config buildGlobalConfig() {
            Config config = super.buildGlobalConfig();
            try {
                Class.forName(AppStart.manifestApplication(), false, getClass().getClassLoader());
                return config;
            } catch (Exception e) {
                return new Config.Builder(config).setApplication(Application.class).build();
            }
        }
    }

    private static final String SPLASH = "com.evrovo.yyb.base.SplashActivity";
    private static final String LOGIN = "com.evrovo.yyb.user.UserLoginActivity";

    /** The stand-in backend, started once in the sandbox; the app's hosts and HTTP clients are pointed at it. */
    @Before
    public void startCycleBuilt() throws Exception {
        assumeTrue(built("com.evrovo.yyb.App") && built(SPLASH) && built(LOGIN));
        if (server == null) server = StubServer.start();
        System.setProperty("yyb.server", server.url());
        GloableParams.getBaseConstants().resetDomain();
        GloableParams.setCurrUser(null);
        GloableParams.setCurrUserId(null);
        for (String http : new String[]{"com.evrovo.book.api.HttpUtil", "com.evrovo.yyb.framework.server.HttpUtil"}) {
            Object client = Class.forName(http).getMethod("getInstance").invoke(null);
            client.getClass().getMethod("desctroy").invoke(client);
        }
    }

    @Test
    public void refusedConsentClosesTheApp() throws Exception {
        Activity splash = launch(SPLASH);
        Fragment dialog = fragment(splash, "UserHideAgreeDialog");
        assertNotNull("the privacy consent is shown", dialog);

        click(dialog.getView(), "left_tv");

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertEquals("", Utils.getValue(app(), "user_hide_agree", ""));
    }

    @Test
    public void startAfterConsentOpensTheSignIn() throws Exception {
        Activity splash = launch(SPLASH);
        click(fragment(splash, "UserHideAgreeDialog").getView(), "right_tv");
        assertFalse(Utils.getValue(app(), "user_hide_agree", "").isEmpty());

        assertTrue("nobody is signed in, so the sign-in opens",
                waitFor(() -> next() != null && LOGIN.equals(next().getComponent().getClassName()), 30000));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signInByPhoneAndCode() throws Exception {
        Utils.putValue(app(), "user_hide_agree", "user_hide_agree");
        String phone = "13800001234";
        Activity login = launch(LOGIN);
        View root = login.getWindow().getDecorView();
        ((CheckBox) root.findViewById(id("privacy_agreement_cb"))).setChecked(true);
        ((TextView) root.findViewById(id("phone_et"))).setText(phone);
        click(root, "send_sms_code_tv");
        assertTrue("the code is sent", waitFor(() -> server.sentCode(phone) != null, 30000));

        ((TextView) root.findViewById(id("sms_code_et"))).setText(server.sentCode(phone));
        click(root, "login_btn");

        assertTrue("signed in, the next screen opens", waitFor(() -> next() != null, 30000));
        assertFalse(android.text.TextUtils.isEmpty(GloableParams.getCurrUserId()));
    }

    private static boolean built(String name) {
        try {
            Class.forName(name, false, StartFlowTest.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    private static Intent next() {
        return shadowOf(app()).peekNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(String name) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, new Intent(app(), cls)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment fragment(Activity activity, String simpleName) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(simpleName)) return f;
        }
        return null;
    }

    private static void click(View root, String idName) {
        View v = root.findViewById(id(idName));
        assertNotNull(idName, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (its clock too) while the stub server answers on its own threads. */
    private static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }
}
