/*
 * Robolectric tests that host MathFormulaKeyboardView in a bare activity, feed it formula text and
 * press its confirm button. Each LaTeX result the listener gets is collected in results, while the
 * text form and the tag land on the attached TextView.
 */
package com.lanmerex.mathkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The math keyboard's LaTeX conversion: a formula put in the editor comes back as its LaTeX and shows as text. */
@RunWith(RobolectricTestRunner.class)
public class MathFormulaKeyboardViewTest {
    private MathFormulaKeyboardView keyboard;
    private TextView output;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        keyboard = new MathFormulaKeyboardView(activity);
        output = new TextView(activity);
        activity.setContentView(keyboard);
        keyboard.setOutputTextView(output);
        // Every LaTeX string the keyboard reports is appended, so an empty list shows that nothing
        // was accepted.
        keyboard.setOnMathKeyboardListener(results::add);
    }

    private void confirm(String content) {
        keyboard.setKeyboardContent(content);
        keyboard.findViewById(R.id.confirm_tv).performClick();
    }

    @Test
    public void formulaComesBackAsItsLatexAndShowsAsText() {
        confirm("\\frac{1}{2}+\\sqrt{3}");
        assertEquals("[\\frac{1}{2}+\\sqrt{3}]", results.toString());
        assertEquals("1/2+\u221a3", output.getText().toString());
        // The tag keeps the LaTeX wrapped in $$ delimiters.
        assertEquals("$$\\frac{1}{2}+\\sqrt{3}$$", output.getTag());
    }

    @Test
    public void emptyOrIncompleteFormulaIsRefused() {
        confirm("");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        confirm("\\frac{1}{}");
        assertEquals("请输入完整内容", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }
}
