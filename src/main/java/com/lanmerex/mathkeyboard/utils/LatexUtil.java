/*
 * Turns text containing $$...$$ formulas into HTML-escaped plain text for display. analysisLatex
 * copies the text between formulas as it is and replaces each formula with the result of
 * toDisplayText, escaping both. toDisplayText rewrites the innermost \frac, \sqrt, \dot,
 * \overset\frown and ^{...} groups again and again until nothing changes, so nested structures
 * unwind from the inside out. It then maps the remaining commands through View2Latex.
 */
package com.lanmerex.mathkeyboard.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanmerex.mathkeyboard.manager.View2Latex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文本中 $$...$$ 包起的 LaTeX 转为可显示的 HTML 文字（分数写作 a/b，根号 √a，循环节数字加点）
 */
public class LatexUtil {

    /**
     * Non-greedy with DOTALL, so each formula ends at the next $$ and may span lines; an unmatched
     * $$ stays in the text.
     */
    private static final Pattern FORMULA = Pattern.compile("\\$\\$(.*?)\\$\\$", Pattern.DOTALL);
    /**
     * The [^{}]* arguments only match groups with no braces inside, which is why toDisplayText
     * repeats its passes.
     */
    private static final Pattern FRAC = Pattern.compile("\\\\frac\\{([^{}]*)\\}\\{([^{}]*)\\}");
    private static final Pattern SQRT = Pattern.compile("\\\\sqrt\\{([^{}]*)\\}");
    private static final Pattern DOT = Pattern.compile("\\\\dot\\{([^{}]*)\\}");
    private static final Pattern ARC = Pattern.compile("\\\\overset\\\\frown\\{([^{}]*)\\}");
    private static final Pattern SUP = Pattern.compile("\\^\\{([^{}]*)\\}");
    private static final Pattern COMMAND = Pattern.compile("\\\\[a-zA-Z]+|\\\\%");

    /**
     * 公式直接转为文字显示，不需要准备渲染资源
     */
    public static void init(Context context) {
    }

    public static String analysisLatex(Context context, String text, int type) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder html = new StringBuilder();
        Matcher matcher = FORMULA.matcher(text);
        int last = 0;
        while (matcher.find()) {
            html.append(TextUtils.htmlEncode(text.substring(last, matcher.start())));
            html.append(TextUtils.htmlEncode(toDisplayText(matcher.group(1))));
            last = matcher.end();
        }
        html.append(TextUtils.htmlEncode(text.substring(last)));
        return html.toString();
    }

    private static String toDisplayText(String latex) {
        String text = latex;
        String before;
        // E.g. in \frac{\sqrt{2}}{3} the fraction cannot match at first; pass one rewrites the
        // root to the root sign and 2, pass two turns the fraction into a/b form, and pass three
        // changes nothing and ends the loop.
        do {
            before = text;
            text = FRAC.matcher(text).replaceAll("$1/$2");
            text = SQRT.matcher(text).replaceAll("\u221a$1");
            text = DOT.matcher(text).replaceAll("$1\u0307");
            text = ARC.matcher(text).replaceAll("\u2312$1");
            Matcher sup = SUP.matcher(text);
            StringBuffer sb = new StringBuffer();
            while (sup.find()) {
                // The whole ^{...} is looked up, so ^{2} gets Power2's display while an unknown
                // superscript stays as written; quoteReplacement keeps $ and backslashes literal.
                sup.appendReplacement(sb, Matcher.quoteReplacement(View2Latex.latexToDisplay(sup.group())));
            }
            sup.appendTail(sb);
            text = sb.toString();
        } while (!text.equals(before));
        // Runs once after the loop; e.g. \times and \% become their key text from View2Latex, and
        // unknown commands stay as written.
        Matcher command = COMMAND.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (command.find()) {
            command.appendReplacement(sb, Matcher.quoteReplacement(View2Latex.latexToDisplay(command.group())));
        }
        command.appendTail(sb);
        return sb.toString();
    }
}
