/*
 * Rebuilds the edit area's views from a LaTeX string, the reverse of
 * ViewAssembleManager.toLatexString. parse scans from left to right. The commands \dot, \frac,
 * \sqrt and \overset\frown become formula views, and each one's parseLatexString calls back into
 * parse for every box at one level deeper. Other commands, ^{...} superscripts and single
 * characters become symbol views. group finds the extent of a braced argument by counting nesting
 * depth.
 */
package com.lanmerex.mathkeyboard.manager;

import android.content.Context;
import android.view.ViewGroup;

import com.lanmerex.mathkeyboard.widget.CircularDecimalsView;
import com.lanmerex.mathkeyboard.widget.EditView;
import com.lanmerex.mathkeyboard.widget.SlotFormulaView;

/**
 * LaTeX 还原为编辑区里的符号和公式视图
 */
public class Parser {

    /**
     * 清空编辑区后把 latex 放进去
     */
    public static void latex2View(Context context, String latex) {
        // Clearing also resets the manager's current input to the root, so later key presses go to
        // the outer level.
        ViewAssembleManager.getInstance().clearText();
        EditView root = LateXConfig.getInstance().getRl_root();
        if (root != null) {
            parse(context, root, latex, 1);
        }
    }

    /**
     * 把 latex 逐项加到输入框 input 中，level 为该输入框的层级
     */
    public static void parse(Context context, ViewGroup input, String latex, int level) {
        int i = 0;
        while (i < latex.length()) {
            char c = latex.charAt(i);
            if (c == '\\') {
                int j = i + 1;
                // A command name is a run of letters; e.g. in \frac{1}{2} j stops at the first
                // brace and the name is frac.
                while (j < latex.length() && Character.isLetter(latex.charAt(j))) {
                    j++;
                }
                // A backslash followed by a non-letter, such as \%, is a one-character command; a
                // lone backslash at the very end yields an empty name.
                if (j == i + 1 && j < latex.length()) {
                    j++;
                }
                String name = latex.substring(i + 1, j);
                if ("dot".equals(name)) {
                    String group = group(latex, j);
                    CircularDecimalsView view = new CircularDecimalsView(context, level);
                    input.addView(view);
                    view.parseLatexString(group);
                    // Advancing by the group's length skips the braced argument; with no brace the
                    // group is empty and only the command itself is consumed.
                    i = j + group.length();
                } else if ("frac".equals(name) || "sqrt".equals(name) || ("overset".equals(name) && latex.startsWith("\\frown", j))) {
                    MathFormula formula = "frac".equals(name) ? MathFormula.Fraction : "sqrt".equals(name) ? MathFormula.Sqrt2 : MathFormula.Arc;
                    if (formula == MathFormula.Arc) {
                        j += "\\frown".length();
                    }
                    String groups = group(latex, j);
                    if (formula == MathFormula.Fraction) {
                        // A fraction takes two consecutive groups; e.g. \frac{1}{23} yields
                        // {1}{23}, which SlotFormulaView splits between numerator and denominator.
                        groups += group(latex, j + groups.length());
                    }
                    SlotFormulaView view = new SlotFormulaView(context, level, formula);
                    input.addView(view);
                    view.parseLatexString(groups);
                    i = j + groups.length();
                } else {
                    String command = latex.substring(i, j);
                    // Letter commands get back the trailing space used in View2Latex's table, so
                    // \pi gets the tag \pi followed by a space, while \% gets no space.
                    String tag = Character.isLetter(latex.charAt(j - 1)) ? command + " " : command;
                    input.addView(Assembles.createSymbolView(context, View2Latex.latexToDisplay(command), tag));
                    i = j;
                }
            } else if (c == '^' && latex.startsWith("{", i + 1)) {
                // E.g. ^{2} becomes one symbol whose display is Power2's display text and whose
                // tag is ^{2} itself, so it converts back unchanged; a ^ with no brace after it
                // falls to the single-character branch.
                String sup = "^" + group(latex, i + 1);
                input.addView(Assembles.createSymbolView(context, View2Latex.latexToDisplay(sup), sup));
                i += sup.length();
            } else if (c == ' ') {
                // Spaces are skipped and are not turned into views.
                i++;
            } else {
                String symbol = String.valueOf(c);
                input.addView(Assembles.createSymbolView(context, View2Latex.latexToDisplay(symbol), symbol));
                i++;
            }
        }
    }

    /**
     * 从 start 开始的 {...}（含花括号），start 处不是 { 时为空串
     */
    public static String group(String latex, int start) {
        // Returns empty when start is past the end or not on an opening brace, and callers take
        // that as a missing argument.
        if (start >= latex.length() || latex.charAt(start) != '{') {
            return "";
        }
        int depth = 0;
        for (int i = start; i < latex.length(); i++) {
            if (latex.charAt(i) == '{') {
                depth++;
            } else if (latex.charAt(i) == '}' && --depth == 0) {
                return latex.substring(start, i + 1);
            }
        }
        // With unbalanced braces the rest of the string is returned.
        return latex.substring(start);
    }
}
