/*
 * Signs in, opens the settings and checks that the phone returned by signIn is shown. It then taps
 * sign-out, confirms in the ConfirmDialog, and checks that the sign-in screen starts next and the
 * global current user is cleared.
 */
package com.evrovo.yyb.me;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.user.UserLoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings show the signed-in account; signing out opens the sign-in. */
public class SettingJobsTest extends JobTest {

    @Test
    public void settingsShowThePhoneAndSignOutOpensSignIn() throws Exception {
        String phone = signIn(1);
        SettingActivity setting = open(SettingActivity.class, SettingActivity.newIntent(app(), 1));
        assertTrue(texts(setting).contains(phone));

        setting.findViewById(R.id.btn_submit).performClick();
        // Running the main looper's queued work lets the dialog's fragment be added before the
        // fragments are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog confirm = null;
        for (Fragment f : setting.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialog) confirm = (ConfirmDialog) f;
        }
        assertNotNull("asks to confirm", confirm);
        confirm.getView().findViewById(R.id.confirm_right_btn).performClick();
        // Idled again so the work posted by the confirm click has run before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = nextStarted();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull("signed out", GloableParams.getCurrUser());
    }
}
