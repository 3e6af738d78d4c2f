/*
 * Drives account screens against the test server as a user would. Each test signs in or registers
 * with a fresh phone, types into fields through enter and taps buttons. It then checks toasts,
 * finishing screens and returned results. Two helpers call the same presenter and model methods
 * that the app calls, so the server's state can be checked after a change. signInAnswer tries a
 * password; verifyGuardianship checks a guardianship password. Calls to the same URL are spaced
 * more than a second apart, because the app answers a repeat within a second without asking the
 * server again.
 */
package com.evrovo.yyb.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.btanswers.BTAnswersUpdatePwdActivity;
import com.evrovo.book.grounding.model.GroundingModel;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.rsa.RSAUtils;
import com.evrovo.yyb.base.ForegetPasswordActivity;
import com.evrovo.yyb.user.presenter.UserPresenter;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration, password change, guardianship password. */
public class AccountJobsTest extends JobTest {

    /**
     * From the account security screen the user changes the password; a new one shorter than 8 is refused, the
     * accepted one signs in from then on and the old one no longer does.
     */
    @Test
    public void passwordChangeSignsInWithTheNewPassword() throws Exception {
        // signIn returns the phone of the account, which the later checks sign in with.
        String phone = signIn(1);
        UserAccountSecurityActivity security = open(UserAccountSecurityActivity.class, UserAccountSecurityActivity.newIntent(app()));
        // Matches the phone followed by the | that texts writes after each text, so a longer
        // number that begins with the phone does not count.
        assertTrue(waitFor(() -> texts(security).contains(phone + "|"), 20000));
        security.findViewById(R.id.update_pwd_tv).performClick();
        UserPwdUpdateActivity update = open(UserPwdUpdateActivity.class, nextStarted());

        enter(update, R.id.curr_pwd_et, "pw123456");
        enter(update, R.id.new_pwd_et, "abc123");
        enter(update, R.id.confirm_new_pwd_et, "abc123");
        update.findViewById(R.id.confirm_btn).performClick();
        // abc123 has 6 characters, under the minimum of 8. The toast is read straight after the
        // tap, so the refusal happens on the screen before any call.
        assertEquals("新密码不能少于8位", ShadowToast.getTextOfLatestToast());

        enter(update, R.id.new_pwd_et, "newpass88");
        enter(update, R.id.confirm_new_pwd_et, "newpass88");
        update.findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitFor(update::isFinishing, 20000));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        // A success hands back the token as a String; a refusal hands back an HttpErrorItem.
        assertTrue("the new password signs in", signInAnswer(phone, "newpass88") instanceof String);
        Thread.sleep(1100); // as a user takes: the app answers the same URL within a second from its last answer
        assertTrue("the old one no longer", signInAnswer(phone, "pw123456") instanceof HttpErrorItem);
    }

    /**
     * From the account security screen the user changes the phone (the old phone's code, then the new one's); back on
     * the screen, it shows the new number.
     */
    @Test
    public void phoneChangeShowsTheNewNumber() throws Exception {
        String phone = signIn(1);
        UserAccountSecurityActivity security = open(UserAccountSecurityActivity.class, UserAccountSecurityActivity.newIntent(app()));
        assertTrue(waitFor(() -> texts(security).contains(phone + "|"), 20000));
        security.findViewById(R.id.update_phone_tv).performClick();
        // The starting intent is kept so the result can be delivered back to the security screen
        // with it.
        Intent started = nextStarted();
        UserPhoneUpdateActivity update = open(UserPhoneUpdateActivity.class, started);
        View old = null, fresh = null;
        // The two steps are told apart by their isNewPhone argument: one for the old phone's code,
        // the other for the new phone.
        for (Fragment step : update.getSupportFragmentManager().getFragments()) {
            if (step.getArguments().getBoolean("isNewPhone")) fresh = step.getView(); else old = step.getView();
        }
        old.findViewById(R.id.send_sms_code_tv).performClick();
        assertTrue(waitFor(() -> server.sentCode(phone) != null, 20000));
        ((EditText) old.findViewById(R.id.sms_code_et)).setText(server.sentCode(phone));
        old.findViewById(R.id.confirm_btn).performClick();
        ViewPager pager = update.findViewById(R.id.view_pager);
        // Only after the old phone's code is accepted does the pager move to the second step,
        // index 1.
        assertTrue(waitFor(() -> pager.getCurrentItem() == 1, 20000));

        // 136 followed by eight digits of the clock, zero-padded. A nanoTime of 12345678901234
        // gives 78901234, and so 13678901234. Each run therefore uses a number the server has not
        // seen.
        String newPhone = String.format("136%08d", System.nanoTime() % 100000000);
        ((EditText) fresh.findViewById(R.id.phone_et)).setText(newPhone);
        atAUsersPace();
        fresh.findViewById(R.id.send_sms_code_tv).performClick();
        assertTrue(waitFor(() -> server.sentCode(newPhone) != null, 20000));
        ((EditText) fresh.findViewById(R.id.sms_code_et)).setText(server.sentCode(newPhone));
        fresh.findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitFor(update::isFinishing, 20000));
        // Hands the update screen's result code to the security screen, as the system would on
        // return; that is what makes the security screen show the new number.
        shadowOf(security).receiveResult(started, shadowOf(update).getResultCode(), null);
        assertTrue(texts(security), waitFor(() -> texts(security).contains(newPhone + "|"), 20000));
    }

    /**
     * A guardianship password is set on its screen (a mismatched confirmation refused), whose menu rows then
     * show; changing it checks the current one (a wrong one refused), and the server then checks the new one.
     */
    @Test
    public void guardianshipPasswordIsSetCheckedAndChanged() throws Exception {
        signIn(1);
        UserGuardianshipPwdActivity pwd = open(UserGuardianshipPwdActivity.class, UserGuardianshipPwdActivity.newIntent(app()));
        View create = pwd.findViewById(R.id.create_pwd_layout);
        View menu = pwd.findViewById(R.id.menu_layout);
        // The create form shows only while no guardianship password exists, and the menu stays
        // hidden until then.
        assertTrue("no password yet", waitFor(() -> create.getVisibility() == View.VISIBLE, 20000));
        assertEquals(View.GONE, menu.getVisibility());
        enter(pwd, R.id.pwd_et, "abcd1234");
        enter(pwd, R.id.confirm_pwd_et, "abcd1235");
        pwd.findViewById(R.id.confirm_btn).performClick();
        // The mismatch toast is read right after the tap, so the check happens on the screen
        // before any call.
        assertEquals("两次密码不一致，请重新输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, create.getVisibility());

        // Only the confirmation is typed again; the password field still holds abcd1234.
        enter(pwd, R.id.confirm_pwd_et, "abcd1234");
        pwd.findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitFor(() -> menu.getVisibility() == View.VISIBLE, 20000));
        assertEquals(View.GONE, create.getVisibility());
        // With the password set, the menu's four rows show in this order.
        assertTrue(texts(pwd), texts(pwd).contains("监护密码|修改监护密码|找回监护密码|关闭监护密码|"));

        pwd.findViewById(R.id.update_pwd_layout).performClick();
        BTAnswersUpdatePwdActivity change = open(BTAnswersUpdatePwdActivity.class, nextStarted());
        enter(change, R.id.old_pwd_edittext, "abcd9999");
        enter(change, R.id.new_pwd_edittext, "xyz98765");
        enter(change, R.id.confirm_pwd_edittext, "xyz98765");
        change.findViewById(R.id.update_pwd_btn).performClick();
        // The old password is checked by the server, so the test waits for the failure toast
        // instead of reading it at once.
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("旧密码验证失败"), 20000));
        assertTrue(!change.isFinishing());

        // Fills in the right current password while the new and confirm fields keep xyz98765.
        enter(change, R.id.old_pwd_edittext, "abcd1234");
        Thread.sleep(1100); // as a user takes: the app answers the same URL within a second from its last answer
        change.findViewById(R.id.update_pwd_btn).performClick();
        assertTrue(waitFor(change::isFinishing, 20000));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // Asks the server directly, so the change is proven beyond the screen's own toast.
        assertTrue("the server checks the new one", verifyGuardianship("xyz98765"));
        atAUsersPace();
        assertTrue("and no longer the old one", !verifyGuardianship("abcd1234"));
    }

    /** The check of a guardianship password sends the password in the body of the call, not in its address. */
    @Test
    public void guardianshipPasswordCheckKeepsThePasswordOutOfTheAddress() throws Exception {
        // The password is RSA-encrypted as the app encrypts it. The Retrofit call is only built,
        // never sent, and its request is inspected.
        signIn(1);
        String encrypted = RSAUtils.encryptData("abcd1234", GloableParams.getBaseConstants().getRSAPublicKey());
        okhttp3.Request check = HttpUtil.createReq().verifyManagerPwd(GloableParams.getCurrUserId(), encrypted, null).request();
        assertNull(check.url().queryParameter("password"));
        assertEquals("POST", check.method());
    }

    @Test
    public void registrationSendsACodeAndHandsBackTheNewAccount() throws Exception {
        // A fresh 137 number, built like the one in the phone change test, so registration never
        // meets an existing account.
        String phone = String.format("137%08d", System.nanoTime() % 100000000);
        UserRegisterActivity register = open(UserRegisterActivity.class, UserRegisterActivity.newIntent(app()));
        ((EditText) register.findViewById(R.id.phone_et)).setText(phone);
        ((CheckBox) register.findViewById(R.id.privacy_agreement_cb)).setChecked(true);
        register.findViewById(R.id.send_sms_code_tv).performClick();
        assertTrue("code sent", waitFor(() -> server.sentCode(phone) != null, 20000));

        ((EditText) register.findViewById(R.id.sms_code_et)).setText(server.sentCode(phone));
        ((EditText) register.findViewById(R.id.pwd_et)).setText("abc12345");
        // Registration uses the code the server sent and the 8-character password abc12345.
        register.findViewById(R.id.register_btn).performClick();
        assertTrue(waitFor(register::isFinishing, 20000));
        // On success the screen finishes with RESULT_OK and puts the new User in the result's user
        // extra, whose login name is the phone.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        User user = shadowOf(register).getResultIntent().getParcelableExtra("user");
        assertNotNull(user);
        assertEquals(phone, user.getLoginName());
    }

    /** The forgotten-password screen's resend countdown ends with the screen: left during it, the screen is let go. */
    @Test
    public void passwordResetCountdownEndsWhenTheScreenIsLeft() throws Exception {
        String phone = signIn(1);
        // The controller is kept so the screen can later be taken through pause, stop and destroy.
        ActivityController<ForegetPasswordActivity> controller = Robolectric.buildActivity(ForegetPasswordActivity.class, ForegetPasswordActivity.newIntent(app())).setup();
        ForegetPasswordActivity reset = controller.get();
        enter(reset, R.id.et_username, phone);
        TextView getCode = reset.findViewById(R.id.btn_get_code);
        getCode.performClick();
        // The countdown is running once the code button's text ends with the resend-seconds
        // suffix.
        assertTrue(waitFor(() -> getCode.getText().toString().endsWith("秒后重发"), 20000));
        controller.pause().stop().destroy();
        // The button's text is read after destroy. If the countdown still ticked, the text would
        // change within the next 3 s.
        String left = getCode.getText().toString();
        waitFor(() -> false, 3000);
        assertEquals(left, getCode.getText().toString());
    }

    /**
     * Sets the field's text directly, without key events.
     */
    private static void enter(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** The answer to a sign-in by password, as UserLoginActivity's account sign-in calls it: the token, or the error. */
    private static Object signInAnswer(String phone, String password) throws InterruptedException {
        // The callback may run off the test's thread, so the answer is held in an AtomicReference.
        AtomicReference<Object> answer = new AtomicReference<>();
        // The presenter gets no view, since only the callback's answer is wanted.
        new UserPresenter(null).loginByAccount(phone, password, false, new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(String item, List<String> list, int tag, Object... args) {
                // String.valueOf turns a null token into "null", which is still a String, so a
                // success always ends the wait and counts as one.
                answer.set(String.valueOf(item));
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                answer.set(error);
            }
        });
        // Waits up to 20 s for either callback; if neither comes, the assertion fails here.
        assertTrue(waitFor(() -> answer.get() != null, 20000));
        return answer.get();
    }

    /** The server's check of a guardianship password, as the click-read unlock asks it. */
    private static boolean verifyGuardianship(String password) throws Exception {
        // Encrypts the password with the app's RSA public key and asks the same check that the
        // click-read unlock asks. A true answer means the server accepted it.
        AtomicReference<Object> answer = new AtomicReference<>();
        String encrypted = RSAUtils.encryptData(password, GloableParams.getBaseConstants().getRSAPublicKey());
        new GroundingModel().verifyManagerPwd(GloableParams.getCurrUserId(), encrypted, null, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean ok) {
                answer.set(ok);
            }

            @Override
            public void setListData(List<Boolean> list, int tag) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                // An error counts as a rejection, so a failed call reads as false and not as a
                // hang.
                answer.set(false);
            }
        });
        assertTrue(waitFor(() -> answer.get() != null, 20000));
        // If setItem were given null, the answer would stay null, and the wait above would fail
        // before this cast.
        return (Boolean) answer.get();
    }
}
