package com.evrovo.yyb.user;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evrovo.framework.bean.User;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U2 registration, U3 account security, U4 guardianship password. */
public class AccountJobsTest extends JobTest {

    @Test
    public void accountSecurityShowsThePhoneAndTheThirdPartyBindings() throws Exception {
        String phone = signIn(1);
        UserAccountSecurityActivity security = open(UserAccountSecurityActivity.class, UserAccountSecurityActivity.newIntent(app()));

        assertTrue(waitFor(() -> texts(security).contains("未绑定|"), 20000));
        assertTrue(texts(security).contains(phone + "|"));
        assertTrue(texts(security).contains("修改手机号"));
    }

    @Test
    public void guardianshipPasswordIsSetAndKept() throws Exception {
        signIn(1);
        UserGuardianshipPwdActivity pwd = open(UserGuardianshipPwdActivity.class, UserGuardianshipPwdActivity.newIntent(app()));
        View create = pwd.findViewById(R.id.create_pwd_layout);
        View menu = pwd.findViewById(R.id.menu_layout);
        assertTrue("no password yet", waitFor(() -> create.getVisibility() == View.VISIBLE, 20000));
        ((EditText) pwd.findViewById(R.id.pwd_et)).setText("abcd1234");
        ((EditText) pwd.findViewById(R.id.confirm_pwd_et)).setText("abcd1234");
        pwd.findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitFor(() -> menu.getVisibility() == View.VISIBLE, 20000));

        UserGuardianshipPwdActivity again = open(UserGuardianshipPwdActivity.class, UserGuardianshipPwdActivity.newIntent(app()));
        View againMenu = again.findViewById(R.id.menu_layout);
        assertTrue("the server kept it", waitFor(() -> againMenu.getVisibility() == View.VISIBLE, 20000));
    }

    @Test
    public void registrationSendsACodeAndHandsBackTheNewAccount() throws Exception {
        String phone = String.format("137%08d", System.nanoTime() % 100000000);
        UserRegisterActivity register = open(UserRegisterActivity.class, UserRegisterActivity.newIntent(app()));
        ((EditText) register.findViewById(R.id.phone_et)).setText(phone);
        ((CheckBox) register.findViewById(R.id.privacy_agreement_cb)).setChecked(true);
        register.findViewById(R.id.send_sms_code_tv).performClick();
        assertTrue("code sent", waitFor(() -> server.sentCode(phone) != null, 20000));

        ((EditText) register.findViewById(R.id.sms_code_et)).setText(server.sentCode(phone));
        ((EditText) register.findViewById(R.id.pwd_et)).setText("abc12345");
        register.findViewById(R.id.register_btn).performClick();
        assertTrue(waitFor(register::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        User user = shadowOf(register).getResultIntent().getParcelableExtra("user");
        assertNotNull(user);
        assertEquals(phone, user.getLoginName());
    }
}
