/*
 * Builds the Fraction, Sqrt2 or Arc formula view, with two input boxes for Fraction and one
 * otherwise, and converts it to and from LaTeX. toLatexString writes the command name from
 * View2Latex.getLatexName and then each box's content in braces, and it fails at the first empty
 * or incomplete box. parseLatexString takes the braced groups that Parser collected after the
 * command and fills the boxes in order.
 */
package com.lanmerex.mathkeyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerex.mathkeyboard.manager.ConvertResult;
import com.lanmerex.mathkeyboard.manager.MathFormula;
import com.lanmerex.mathkeyboard.manager.Parser;
import com.lanmerex.mathkeyboard.manager.View2Latex;

/**
 * 分数（分子、分数线、分母）、根号（√ 加被开方数）、弧（⌒ 加弧名）
 */
public class SlotFormulaView extends FormulaView {

    private final MathFormula mMathFormula;
    private final LinearLayout[] mSlots;

    public SlotFormulaView(Context context, int level, MathFormula mathFormula) {
        super(context, level);
        mMathFormula = mathFormula;
        setGravity(Gravity.CENTER);
        // Square root sets the sign and its box side by side; fraction and arc stack vertically,
        // with the arc sign above its box.
        setOrientation(mathFormula == MathFormula.Sqrt2 ? HORIZONTAL : VERTICAL);
        mSlots = new LinearLayout[mathFormula == MathFormula.Fraction ? 2 : 1];
        if (mathFormula != MathFormula.Fraction) {
            TextView sign = new TextView(context);
            sign.setText(mathFormula == MathFormula.Sqrt2 ? "\u221a" : "\u2312");
            sign.setGravity(Gravity.CENTER);
            addView(sign);
        }
        for (int i = 0; i < mSlots.length; i++) {
            // The rule goes between numerator and denominator; its height is the density rounded
            // down, with a minimum of 1 px, e.g. 1 px at density 1.5 and 3 px at density 3.
            if (i == 1) {
                View line = new View(context);
                line.setBackgroundColor(Color.BLACK);
                addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) getResources().getDisplayMetrics().density)));
            }
            mSlots[i] = new LinearLayout(context);
            mSlots[i].setOrientation(HORIZONTAL);
            mSlots[i].setGravity(Gravity.CENTER);
            addView(mSlots[i]);
            // Registered in order, so the first slot, which is the numerator for a fraction,
            // receives the cursor after insertion.
            setCanClickView(mSlots[i], true, false);
        }
        // A tap on the sign or the rule, outside any box, returns input to the box that holds this
        // formula.
        setCanClickView(this, false, true);
    }

    public MathFormula getMathFormula() {
        return mMathFormula;
    }

    @Override
    public void toLatexString(ConvertResult result) {
        // E.g. a fraction holding 1 and 2 gives \frac{1}{2}, and an arc holding AB gives
        // \overset\frown{AB}.
        StringBuilder latex = new StringBuilder("\\" + View2Latex.getLatexName(this));
        for (LinearLayout slot : mSlots) {
            ConvertResult temp = new ConvertResult();
            toLatexString(slot, temp);
            if (!temp.isSuccess) {
                result.isSuccess = false;
                result.message = temp.message;
                return;
            }
            latex.append("{").append(temp.message).append("}");
        }
        result.isSuccess = true;
        result.message = latex.toString();
    }

    /**
     * latex 为各输入框的 {...}，依次还原
     */
    @Override
    public void parseLatexString(String latex) {
        int start = 0;
        for (LinearLayout slot : mSlots) {
            String group = Parser.group(latex, start);
            // A length under 2 covers both a missing group and a lone opening brace at the end;
            // parsing stops there and later boxes stay empty, e.g. {1} alone fills only a
            // fraction's numerator.
            if (group.length() < 2) {
                return;
            }
            // The braces are stripped before the content is parsed into the box.
            parseLatexString(slot, group.substring(1, group.length() - 1));
            start += group.length();
        }
    }
}
