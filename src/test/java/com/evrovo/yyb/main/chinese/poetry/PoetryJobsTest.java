package com.evrovo.yyb.main.chinese.poetry;

import android.widget.TextView;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Z5: the poetry conference, opened as OpenModuleUtil.openShiCiDaHui opens it. */
public class PoetryJobsTest extends JobTest {

    @Test
    public void poetryShowsTheUsersCopper() throws Exception {
        signIn(1);
        PoetryMainActivity screen = open(PoetryMainActivity.class, PoetryMainActivity.newIntent(app()));
        TextView copper = screen.findViewById(R.id.tv_money);
        assertTrue(texts(screen), waitFor(() -> "120".contentEquals(copper.getText()), 10000));
    }
}
