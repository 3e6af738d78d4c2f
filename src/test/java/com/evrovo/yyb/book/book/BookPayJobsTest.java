package com.evrovo.yyb.book.book;

import android.view.View;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The textbook purchase grid lists the server's textbooks, none of them bought (nobody pays here). */
public class BookPayJobsTest extends JobTest {

    @Test
    public void purchaseGridListsTheTextbooksUnbought() throws Exception {
        signIn(1);
        // as AnniversaryActivity opens it
        GridBookPayActivity grid = open(GridBookPayActivity.class, GridBookPayActivity.newIntent(app()));
        assertTrue(texts(grid), waitFor(() -> texts(grid).contains("英语三年级上册"), 20000));
        View mask = grid.findViewById(R.id.book_mask_box);
        assertEquals(View.GONE, mask.getVisibility());
    }
}
