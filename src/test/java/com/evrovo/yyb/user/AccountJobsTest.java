package com.evrovo.yyb.user;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** U3 account security. */
public class AccountJobsTest extends JobTest {

    @Test
    public void accountSecurityShowsThePhoneAndTheThirdPartyBindings() throws Exception {
        String phone = signIn(1);
        UserAccountSecurityActivity security = open(UserAccountSecurityActivity.class, UserAccountSecurityActivity.newIntent(app()));

        assertTrue(waitFor(() -> texts(security).contains("未绑定|"), 20000));
        assertTrue(texts(security).contains(phone + "|"));
        assertTrue(texts(security).contains("修改手机号"));
    }
}
