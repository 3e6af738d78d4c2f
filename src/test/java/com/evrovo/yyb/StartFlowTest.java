/*
 * Runs the app's start through Robolectric against the stub server: the launcher's privacy
 * consent, refused and given, and the phone-and-code sign-in. The subclass @Before runs after
 * JobTest's, so every test here starts with no consent stored and nobody signed in. Each test
 * opens a screen with open, taps through click (which then runs the main looper) and polls with
 * waitFor until the screen or the server shows the expected result. The helpers peek at started
 * activities rather than taking them, so one intent can be checked more than once.
 */
package com.evrovo.yyb;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.UserHideAgreeDialog;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.base.SplashActivity;
import com.evrovo.yyb.user.UserLoginActivity;
import com.evrovo.yyb.user.fragment.LoginPhoneFragment;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: the launcher SplashActivity with a refused and a given privacy consent, and the
 * sign-in by phone and SMS code on UserLoginActivity, against stubs/server.
 */
public class StartFlowTest extends JobTest {

    @Before
    public void nobodySignedInNoConsent() {
        // An empty value replaces the consent that JobTest's setup stored just before, so the
        // splash asks for consent again.
        Utils.putValue(app(), "user_hide_agree", "");
        GloableParams.setCurrUser(null);
        GloableParams.setCurrUserId(null);
    }

    @Test
    public void refusedConsentClosesTheApp() throws Exception {
        // A null intent makes open build one aimed at the screen's own class.
        SplashActivity splash = open(SplashActivity.class, null);
        UserHideAgreeDialog dialog = consent(splash);

        // The left button refuses consent: the splash must finish, start nothing, and keep the
        // stored value empty.
        click(dialog.getView(), R.id.left_tv);

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertEquals("", Utils.getValue(app(), "user_hide_agree", ""));
    }

    /** After the consent the splash shows the server's splash ad with its countdown, then goes on to the sign-in. */
    @Test
    public void startAfterConsentShowsTheSplashAdThenTheSignIn() throws Exception {
        SplashActivity splash = open(SplashActivity.class, null);
        click(consent(splash).getView(), R.id.right_tv);
        // The right button gives consent, which is then stored as a non-empty value.
        assertFalse(Utils.getValue(app(), "user_hide_agree", "").isEmpty());

        View ad = splash.findViewById(R.id.splash_layout);
        TextView skip = splash.findViewById(R.id.skip_tv);
        ImageView picture = splash.findViewById(R.id.splash_publicize_iv);
        // The ad counts only when its layout is visible, the skip label starts with a single
        // countdown digit and the picture has loaded.
        assertTrue("the server's splash ad shows", waitFor(() -> ad.getVisibility() == View.VISIBLE
                && skip.getText().toString().matches("\\ds跳过") && picture.getDrawable() != null, 30000));
        assertEquals(View.GONE, splash.findViewById(R.id.start_layout).getVisibility());

        // next() peeks without removing the intent, so the two calls in this check see the same
        // one.
        assertTrue("nobody is signed in, so the sign-in opens", waitFor(() -> next() != null
                && UserLoginActivity.class.getName().equals(next().getComponent().getClassName()), 10000));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signInByPhoneAndCode() throws Exception {
        // Unlike the splash tests, this test opens the sign-in screen directly, so consent is
        // stored first.
        Utils.putValue(app(), "user_hide_agree", "user_hide_agree");
        String phone = "13800001234";
        UserLoginActivity login = open(UserLoginActivity.class, null);
        View root = fragment(login, LoginPhoneFragment.class).getView();
        ((CheckBox) root.findViewById(R.id.privacy_agreement_cb)).setChecked(true);
        ((TextView) root.findViewById(R.id.phone_et)).setText(phone);
        click(root, R.id.send_sms_code_tv);
        assertTrue("the code is sent", waitFor(() -> server.sentCode(phone) != null, 30000));

        // The wrong code always differs from the sent one: if the server sent 000000 the test
        // types 111111, otherwise 000000.
        String wrong = "000000".equals(server.sentCode(phone)) ? "111111" : "000000";
        ((TextView) root.findViewById(R.id.sms_code_et)).setText(wrong);
        click(root, R.id.login_btn);
        // Here waitFor is expected to return false, meaning no screen started within the three
        // seconds allowed.
        assertFalse("a wrong code is refused", waitFor(() -> next() != null, 3000));
        assertTrue(android.text.TextUtils.isEmpty(GloableParams.getCurrUserId()));

        ((TextView) root.findViewById(R.id.sms_code_et)).setText(server.sentCode(phone));
        Thread.sleep(1100); // as a user takes: the app answers the same URL within a second from its last answer
        click(root, R.id.login_btn);

        assertTrue("signed in, the next screen opens", waitFor(() -> next() != null, 30000));
        assertFalse(android.text.TextUtils.isEmpty(GloableParams.getCurrUserId()));
    }

    /** The privacy consent that the splash shows (after its start-up delay, if any). */
    private static UserHideAgreeDialog consent(Activity splash) throws InterruptedException {
        // The dialog's view exists only once it has been shown, so both the fragment and its view
        // must be there before it is used.
        assertTrue("the privacy consent is shown", waitFor(() -> fragment(splash, UserHideAgreeDialog.class) != null
                && fragment(splash, UserHideAgreeDialog.class).getView() != null, 10000));
        return fragment(splash, UserHideAgreeDialog.class);
    }

    private static android.content.Intent next() {
        return shadowOf(app()).peekNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(Activity activity, Class<F> type) {
        // Only the activity's top-level fragments are searched, and the activity must be a
        // FragmentActivity or the cast fails.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (F) f;
        }
        return null;
    }

    /**
     * The view must exist; after the click the main looper runs whatever the tap posted.
     */
    private static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
