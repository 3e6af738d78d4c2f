package com.evrovo.yyb.base;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.ad.dialog.AdDialog;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.framework.service.MyService;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.me.SettingActivity;
import com.evrovo.yyb.me.update.UpdateDialog;
import com.evrovo.yyb.message.CouponDialog;
import com.evrovo.yyb.message.MessageDialog;
import com.evrovo.yyb.message.ShieldEyeDialog;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.user.presenter.UserPresenter;
import com.evrovo.yyb.webpager.WebActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run guide, the home's popups, the home-window ad, eye protection. */
public class ShellJobsTest extends JobTest {

    /** The first-run guide's last page starts the welcome, whose sign-in button opens the sign-in. */
    @Test
    public void guideLeadsThroughTheWelcomeToTheSignIn() {
        GuideActivity guide = open(GuideActivity.class, null);
        ViewPager pager = guide.findViewById(R.id.guide_view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        View start = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.guid_start);
            if (b != null && b.getVisibility() == View.VISIBLE) start = b;
        }
        assertNotNull("the last page shows the start button", start);

        start.performClick();

        Intent welcome = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        open(WelcomeActivity.class, welcome).findViewById(R.id.welcome_login).performClick();
        assertEquals(com.evrovo.yyb.user.UserLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A release newer than the app, published on the server, shows the update popup with what is new. */
    @Test
    public void homeShowsTheUpdatePopupOfANewRelease() throws Exception {
        signIn(1);
        server.publishRelease(Utils.getVersionCode(app()) + 1, "新增小升初专题", false);
        loadSystemSettings();

        MainActivity main = open(MainActivity.class, null);

        UpdateDialog update = dialog(main, UpdateDialog.class);
        assertNotNull("the update popup", update);
        assertTrue(texts(update.getView()), texts(update.getView()).contains("发现新版本|新增小升初专题|"));
    }

    /**
     * A user without membership gets the server's home-window ad (for non-members) as the home's popup,
     * and the welcome message that the server answers the app's first activity report with; the ad tapped opens the
     * member centre that it offers (the web module 20 of the server), still unpaid.
     */
    @Test
    public void homeShowsTheHomeWindowAdAndTheWelcomeMessage() throws Exception {
        signIn(1);
        MainActivity main = mainBehindTheCheck();

        assertTrue("the home-window ad", waitFor(() -> dialog(main, AdDialog.class) != null
                && dialog(main, AdDialog.class).getView() != null, 15000));
        List<AdListBean> ads = dialog(main, AdDialog.class).getArguments().getParcelableArrayList("list");
        assertEquals("开通会员", ads.get(0).getName());
        ImageView picture = dialog(main, AdDialog.class).getView().findViewById(R.id.ad_iv);
        assertTrue("its picture", waitFor(() -> picture.getDrawable() != null, 10000));

        assertTrue("the welcome message", waitFor(() -> dialog(main, MessageDialog.class) != null, 15000));
        String message = texts(dialog(main, MessageDialog.class).getView());
        assertTrue(message, message.contains("欢迎加入|" + GloableParams.getCurrUser().getNickName() + "，欢迎你！"));

        picture.performClick();
        Intent[] page = new Intent[1];
        assertTrue("the ad's page opens", waitFor(() -> (page[0] = nextStartedOf(WebActivity.class)) != null, 10000));
        assertEquals("会员中心", page[0].getStringExtra("title"));
        assertEquals("20", page[0].getStringExtra("moduleId"));
        WebView view = open(WebActivity.class, page[0]).findViewById(R.id.webview);
        assertTrue(waitFor(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith(server.url() + "h5/20/index.html?"), 20000));
        assertFalse("membership stays unpaid", GloableParams.isIsGlodMember() || GloableParams.isIsPtMember());
    }

    /**
     * A member sees no home-window ad (it is for non-members), so the home goes on to the coupon popup; taking
     * the coupon opens the book shop it is for, and the server keeps it taken: the next start offers no coupon.
     */
    @Test
    public void memberTakesTheHomeCouponOnce() throws Exception {
        String phone = signIn(1);
        server.makeMember(phone, "gold");
        reloadUser();
        MainActivity main = mainBehindTheCheck();

        assertTrue("the coupon popup", waitFor(() -> dialog(main, CouponDialog.class) != null
                && dialog(main, CouponDialog.class).getView() != null, 15000));
        assertNull("no ad for members", dialog(main, AdDialog.class));
        View coupon = dialog(main, CouponDialog.class).getView();
        assertTrue(texts(coupon), texts(coupon).contains("书城满减券|"));
        coupon.findViewById(R.id.tv_use_ticket).performClick();
        Intent shop = nextStartedOf(WebActivity.class);
        assertNotNull("the book shop opens", shop);

        Thread.sleep(1100); // as a user takes: the app answers the same URL within a second from its last answer
        MainActivity again = mainBehindTheCheck();
        waitFor(() -> dialog(again, CouponDialog.class) != null, 5000);
        assertNull("the coupon is taken", dialog(again, CouponDialog.class));
    }

    /**
     * The online-time alarm that the app's service sets for the chosen learning time shows the eye-protection
     * dialog over the open screen, counting down to the rest; its rest button opens the rest screen.
     */
    @Test
    public void eyeProtectionAlarmShowsItsDialogOverTheOpenScreen() throws Exception {
        signIn(1);
        Utils.putValue(app(), "SHIELD_EYE_MODEL", "20"); // chosen in the settings: a rest after 20 minutes
        SettingActivity screen = open(SettingActivity.class, SettingActivity.newIntent(app(), 1));
        Robolectric.buildService(MyService.class).create().startCommand(0, 1); // as App.startOnLineService starts it

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(20 * 60 * 1000L, alarm.triggerAtTime - SystemClock.elapsedRealtime());
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ShieldEyeDialog eye = dialog(screen, ShieldEyeDialog.class);
        assertNotNull("the eye-protection dialog", eye);
        assertTrue(texts(eye.getView()), texts(eye.getView()).contains("已连续学习20分钟，该休息啦13秒后自动进入休息时间"));
        eye.getView().findViewById(R.id.btn_right).performClick();
        assertEquals(ShieldEyeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A home that has closed (here by its signature check) no longer answers the banner that opens the online courses. */
    @Test
    public void closedHomeNoLongerAnswersTheOnlineCoursesBanner() throws Exception {
        signIn(1);
        MMKV.initialize(app()); // as SplashActivity's start does before it opens the main screen
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity closed = controller.get();
        controller.destroy();

        BannerPageUtils.adJumpToActPage("act:liveSeriesList,live,1", app(), "", "");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse("the closed home switches no tab", closed.findViewById(R.id.rl_four_layout).isSelected());
    }

    @Test
    public void eyeRestCountsDownAndShowsTheSessionCount() {
        Utils.putIntValue(app(), "SHIELD_EYE_FINISH_TIME", 2);
        ShieldEyeActivity eye = open(ShieldEyeActivity.class, null);
        assertTrue(texts(eye).contains("3次"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(texts(eye), texts(eye).contains("04:5"));
    }

    /**
     * MainActivity past its APK signature check: the check (in force) finishes it on the host right after it built
     * its tabs and started the home's calls; a device whose APK matches keeps the screen, and the test takes it
     * from there, as the tab tests host the tabs behind the check.
     */
    private static MainActivity mainBehindTheCheck() {
        MMKV.initialize(app()); // as SplashActivity's start does before it opens the main screen
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = controller.create().get();
        assertTrue("the signature check stays in force", main.isFinishing());
        ReflectionHelpers.setField(Activity.class, main, "mFinished", false);
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The system settings, as SplashActivity loads them before the home. */
    private static void loadSystemSettings() throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        AppManager.getInstance().getSysSet(Utils.getVersionCode(app()), new BaseHttpViewListener<SysSetItem>() {
            @Override
            public void setSuccess(SysSetItem item, List<SysSetItem> list, int tag, Object... args) {
                answer.set(item);
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                answer.set(error);
            }
        });
        assertTrue(waitFor(() -> answer.get() instanceof SysSetItem, 15000));
    }

    /** The user's info again from the server, as the app loads it after a sign-in. */
    private static void reloadUser() throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        new UserPresenter(null).loadUserInfoByLogin(new BaseHttpViewListener<User>() {
            @Override
            public void setSuccess(User item, List<User> list, int tag, Object... args) {
                answer.set(item);
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                answer.set(error);
            }
        });
        assertTrue(waitFor(() -> answer.get() instanceof User, 15000));
    }

    private static Intent nextStartedOf(Class<?> screen) {
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F dialog(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (F) f;
        }
        return null;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
