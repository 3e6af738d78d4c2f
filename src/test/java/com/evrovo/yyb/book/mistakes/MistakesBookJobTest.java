package com.evrovo.yyb.book.mistakes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.yyb.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E17 mistakes book: the modules with their counts for the signed-in user, and a module opens its list. */
public class MistakesBookJobTest extends JobTest {

    @Test
    public void showsTheModulesAndOpensTheListeningMistakes() throws Exception {
        signIn(1);
        MistakesListActivity screen = open(MistakesListActivity.class, MistakesListActivity.createIntent(app()));
        assertTrue(texts(screen), waitFor(() -> texts(screen).contains("听力训练|3|"), 20000));

        row(screen.getWindow().getDecorView(), "听力训练").performClick();
        assertEquals(MistakesRecyclerViewListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The list row (child of the RecyclerView) that shows the text. */
    private static View row(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
