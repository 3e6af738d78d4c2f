/*
 * Turns keyboard taps into edits of the formula area by handing views to the shared
 * ViewAssembleManager, which appends them to the current input box. Plain symbols become centred
 * TextViews whose tag holds their LaTeX, taken from View2Latex.symbolToLatex or from the
 * MathFormula's own latex. Formulas with input boxes become a CircularDecimalsView or
 * SlotFormulaView. Each is built at the level the manager reports for the current box, so nested
 * formulas know how deep they sit.
 */
package com.lanmerex.mathkeyboard.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.lanmerex.mathkeyboard.widget.CircularDecimalsView;
import com.lanmerex.mathkeyboard.widget.SlotFormulaView;

/**
 * 键盘输入组装到公式编辑区：插入符号、插入公式、删除
 */
public class Assembles {

    /**
     * Created once when the class loads and returned by getInstants.
     */
    private static final Assembles sInstance = new Assembles();

    public static Assembles getInstants() {
        return sInstance;
    }

    /**
     * 在当前输入框插入一个符号；空字符串不插入
     */
    public void addSimpleSymbol(Context context, String character) {
        if (TextUtils.isEmpty(character)) {
            return;
        }
        ViewAssembleManager.getInstance().addView(createSymbolView(context, character, View2Latex.symbolToLatex(character)));
    }

    /**
     * 在当前输入框插入公式，带输入框的公式插入后光标进入它的第一个输入框
     */
    public void addMathFormula(Context context, MathFormula mathFormula) {
        // Read before the view is added, so the new formula gets the level of the box it goes
        // into, not the level of its own first box.
        int level = ViewAssembleManager.getInstance().getCurrentLevel();
        switch (mathFormula) {
            case CircularDecimals:
                ViewAssembleManager.getInstance().addView(new CircularDecimalsView(context, level));
                break;
            case Fraction:
            case Sqrt2:
            case Arc:
                ViewAssembleManager.getInstance().addView(new SlotFormulaView(context, level, mathFormula));
                break;
            default:
                // Every MathFormula with a non-null latex reaches this branch and becomes a single
                // symbol; the four formulas with null latex are all handled above.
                ViewAssembleManager.getInstance().addView(createSymbolView(context, mathFormula.display, mathFormula.latex));
                break;
        }
    }

    public void deleteMathFormula(Context context) {
        ViewAssembleManager.getInstance().deleteLast();
    }

    /**
     * 编辑区里的一个符号：显示 display，tag 为其 LaTeX
     */
    public static TextView createSymbolView(Context context, String display, String latex) {
        TextView textView = new TextView(context);
        textView.setText(display);
        // ViewAssembleManager.toLatexString emits this tag for the view, so it must hold the LaTeX
        // and not the display text; e.g. the Sine key shows sin but contributes \sin with a
        // trailing space.
        textView.setTag(latex);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return textView;
    }
}
