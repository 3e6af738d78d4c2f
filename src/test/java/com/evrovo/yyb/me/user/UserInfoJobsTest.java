/*
 * Signs in, opens the profile, renames the user through the one-line editor and checks the new
 * name in three places: the same profile screen, a freshly opened one, and the global current
 * user. The second test saves a name ending in a sun emoji and checks that it comes back
 * unchanged, selector included.
 */
package com.evrovo.yyb.me.user;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.SimpleEditActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** User profile. */
public class UserInfoJobsTest extends JobTest {

    @Test
    public void profileShowsTheAccountAndSavesANewName() throws Exception {
        signIn(1);
        UserInfoActivity info = open(UserInfoActivity.class, UserInfoActivity.newIntent(app(), 0));
        // The role text appears once the profile has loaded, so it marks the screen as ready to
        // tap.
        assertTrue(waitFor(() -> texts(info).contains("学生"), 20000));

        info.findViewById(R.id.user_info).performClick();
        Intent edit = nextStarted();
        assertEquals(SimpleEditActivity.class.getName(), edit.getComponent().getClassName());
        SimpleEditActivity editor = open(SimpleEditActivity.class, edit);
        ((EditText) editor.findViewById(R.id.edit)).setText("小明");
        editor.findViewById(R.id.btn_submit).performClick();

        // The first profile screen, still open under the editor, shows the saved name without
        // being reopened.
        TextView name = info.findViewById(R.id.user_name_tv);
        assertTrue(waitFor(() -> "小明".contentEquals(name.getText()), 20000));
        // The server kept it: a new profile screen shows it from the server's answer.
        UserInfoActivity again = open(UserInfoActivity.class, UserInfoActivity.newIntent(app(), 0));
        // The trailing bar makes this match a shown text that ends with the name, not one that
        // only begins with it.
        assertTrue(waitFor(() -> texts(again).contains("小明|"), 20000));
        assertEquals("小明", GloableParams.getCurrUser().getName());
    }

    @Test
    public void aNameWithASunEmojiComesBackFromTheServerAsTyped() throws Exception {
        signIn(1);
        UserInfoActivity info = open(UserInfoActivity.class, UserInfoActivity.newIntent(app(), 0));
        assertTrue(waitFor(() -> texts(info).contains("学生"), 20000));

        info.findViewById(R.id.user_info).performClick();
        SimpleEditActivity editor = open(SimpleEditActivity.class, nextStarted());
        // The sun as keyboards give it: U+2600 and the emoji variation selector U+FE0F, two 3-byte characters.
        ((EditText) editor.findViewById(R.id.edit)).setText("小明\u2600\uFE0F");
        editor.findViewById(R.id.btn_submit).performClick();

        TextView name = info.findViewById(R.id.user_name_tv);
        // contentEquals compares char by char, so a name that lost the U+FE0F selector would not
        // match.
        assertTrue(waitFor(() -> "小明\u2600\uFE0F".contentEquals(name.getText()), 20000));
        // The server keeps the percent-coded form; the profile read back from it shows the name as typed.
        UserInfoActivity again = open(UserInfoActivity.class, UserInfoActivity.newIntent(app(), 0));
        assertTrue(waitFor(() -> texts(again).contains("小明\u2600\uFE0F|"), 20000));
    }
}
