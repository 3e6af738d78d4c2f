/*
 * Checks the textbook picker. It must list only the signed-in user's version of the English books,
 * and a tapped row must finish the screen with the change-book result code and the tapped book as
 * a parcelable. itemWithText finds the row to tap by its text.
 */
package com.evrovo.choosebook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Textbook switching: the books of the user's version, and the picked one handed back. */
public class SwitchBookJobsTest extends JobTest {

    @Test
    public void switchingListsTheBooksOfTheUsersVersionAndHandsBackThePickedOne() throws Exception {
        signIn(1);
        chooseBook();
        // as the English textbook page opens it
        SwitchBookActivity books = open(SwitchBookActivity.class, SwitchBookActivity.newIntent(app(), "english"));
        assertTrue(waitFor(() -> texts(books).contains("三年级下册"), 20000));
        String texts = texts(books);
        assertTrue(texts, texts.contains("人教版|") && texts.contains("三年级上册"));
        // A title from outside the user's version must not be listed.
        assertFalse("another version's book", texts.contains("四年级上册"));

        itemWithText(books.getWindow().getDecorView(), "三年级下册").performClick();
        assertTrue(books.isFinishing());
        assertEquals(SwitchBookActivity.CHANGE_BOOK_CODE, shadowOf(books).getResultCode());
        BookInfoItem picked = shadowOf(books).getResultIntent().getParcelableExtra("book");
        assertEquals("102", picked.getId());
    }

    /** The list row that holds the text. */
    private static View itemWithText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            View row = view;
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            return row;
        }
        // Searches depth first with children in order, so the first match in layout order wins;
        // null means no text matched.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = itemWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
