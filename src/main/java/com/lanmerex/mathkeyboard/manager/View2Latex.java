/*
 * Maps between what the edit area shows and LaTeX. At class load the SYMBOLS table fills two maps.
 * TO_LATEX goes from key text to LaTeX, for inserting and exporting symbols. TO_DISPLAY goes from
 * trimmed LaTeX back to key text, for Parser and LatexUtil, and it also receives MathFormula's
 * single-symbol entries. getLatexName supplies the command name that SlotFormulaView writes in
 * front of its braced boxes.
 */
package com.lanmerex.mathkeyboard.manager;

import com.lanmerex.mathkeyboard.widget.CircularDecimalsView;
import com.lanmerex.mathkeyboard.widget.FormulaView;
import com.lanmerex.mathkeyboard.widget.SlotFormulaView;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑区视图与 LaTeX 的对应：公式视图的命令名，键盘符号的 LaTeX
 */
public class View2Latex {

    /**
     * Each row is the display text followed by the LaTeX; letter commands end in a space so that a
     * following letter is not read as part of the command name.
     */
    private static final String[][] SYMBOLS = {
            {"\u00d7", "\\times "}, {"\u00f7", "\\div "}, {"\u03c0", "\\pi "}, {"\u221e", "\\infty "},
            {"\u2103", "^{\\circ}C"}, {"\u223d", "\\backsim "}, {"\u2248", "\\approx "}, {"\u224c", "\\cong "},
            {"\u2260", "\\neq "}, {"\u2264", "\\leq "}, {"\u2265", "\\geq "}, {"\u2299", "\\odot "},
            {"\u22a5", "\\perp "}, {"\u25b3", "\\triangle "}, {"\u0394", "\\Delta "}, {"\u03b1", "\\alpha "},
            {"\u03b2", "\\beta "}, {"\u03b8", "\\theta "}, {"||", "\\parallel "}, {"%", "\\%"}
    };
    private static final Map<String, String> TO_LATEX = new HashMap<>();
    private static final Map<String, String> TO_DISPLAY = new HashMap<>();

    static {
        for (String[] symbol : SYMBOLS) {
            TO_LATEX.put(symbol[0], symbol[1]);
            // Keys are trimmed because Parser and LatexUtil look up commands without the trailing
            // space; if two rows shared the same LaTeX, the later row's display would win.
            TO_DISPLAY.put(symbol[1].trim(), symbol[0]);
        }
        for (MathFormula formula : MathFormula.values()) {
            if (formula.latex != null) {
                // These are added after the symbol rows, so a MathFormula latex equal to a
                // symbol's LaTeX would replace that symbol's display.
                TO_DISPLAY.put(formula.latex.trim(), formula.display);
            }
        }
    }

    /**
     * 公式视图的 LaTeX 命令名（不含反斜杠）
     */
    public static String getLatexName(FormulaView view) {
        if (view instanceof CircularDecimalsView) {
            return "dot";
        }
        if (view instanceof SlotFormulaView) {
            switch (((SlotFormulaView) view).getMathFormula()) {
                case Fraction:
                    return "frac";
                case Sqrt2:
                    return "sqrt";
                default:
                    // Any other formula, Arc in practice, is written as \overset\frown, so
                    // SlotFormulaView emits \overset\frown{...}, which Parser recognises.
                    return "overset\\frown";
            }
        }
        // Other FormulaView subclasses get an empty name.
        return "";
    }

    /**
     * 键盘输入的字符转为 LaTeX，数字、字母等原样返回
     */
    public static String symbolToLatex(String symbol) {
        String latex = TO_LATEX.get(symbol);
        return latex != null ? latex : symbol;
    }

    /**
     * LaTeX 片段在编辑区里显示的文字，未知的原样返回
     */
    public static String latexToDisplay(String latex) {
        String display = TO_DISPLAY.get(latex.trim());
        return display != null ? display : latex;
    }
}
