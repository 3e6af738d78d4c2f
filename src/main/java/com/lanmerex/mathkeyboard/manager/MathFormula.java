/*
 * Lists the formula keys, each paired with a LaTeX string and display text. The four formulas with
 * input boxes have both set to null. Assembles and Parser switch on the member to pick a
 * SlotFormulaView or CircularDecimalsView, and View2Latex adds every non-null latex to its reverse
 * lookup.
 */
package com.lanmerex.mathkeyboard.manager;

/**
 * 键盘上的数学公式。带输入框的公式（分数、循环小数、根号、弧）latex 为 null，
 * 其余直接作为一个符号插入：latex 为其 LaTeX，display 为编辑区里显示的文字
 */
public enum MathFormula {
    Fraction(null, null),
    CircularDecimals(null, null),
    Sqrt2(null, null),
    Arc(null, null),
    Power2("^{2}", "\u00b2"),
    Power3("^{3}", "\u00b3"),
    Angle("\\angle ", "\u2220"),
    PIR2("\\pi r^{2}", "\u03c0r\u00b2"),
    Sine("\\sin ", "sin"),
    Cosine("\\cos ", "cos"),
    Tangent("\\tan ", "tan"),
    Circ("^{\\circ}", "\u00b0"),
    Minute("'", "\u2032"),
    Second("''", "\u2033");

    public final String latex;
    public final String display;

    MathFormula(String latex, String display) {
        this.latex = latex;
        this.display = display;
    }
}
