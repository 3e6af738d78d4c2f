/*
 * Tracks which input box of the formula area receives keyboard input, and edits that box.
 * mCurrentInput starts as the LateXConfig root. It moves into a formula's first box when the
 * formula is added, back out when an empty box's formula is deleted, and to any box the user taps,
 * since EditView and FormulaView call setCurrentInput. toLatexString walks the view tree: it asks
 * each FormulaView for its LaTeX, which calls back here for each box, and it uses each TextView's
 * tag otherwise.
 */
package com.lanmerex.mathkeyboard.manager;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.lanmerex.mathkeyboard.widget.EditView;
import com.lanmerex.mathkeyboard.widget.FormulaView;

/**
 * 公式编辑区的内容：当前输入框、插入、删除，以及整体转为 LaTeX
 */
public class ViewAssembleManager {

    private static final ViewAssembleManager sInstance = new ViewAssembleManager();

    /**
     * Null until first use or after release; getCurrentInput then falls back to the root.
     */
    private ViewGroup mCurrentInput;

    public static ViewAssembleManager getInstance() {
        return sInstance;
    }

    /**
     * 当前输入框，未指定时为编辑区本身
     */
    public ViewGroup getCurrentInput() {
        if (mCurrentInput == null) {
            mCurrentInput = LateXConfig.getInstance().getRl_root();
        }
        return mCurrentInput;
    }

    public void setCurrentInput(ViewGroup input) {
        mCurrentInput = input;
    }

    /**
     * 当前输入框所在的层级：编辑区为 1，每进入一层公式加 1
     */
    public int getCurrentLevel() {
        int level = 1;
        ViewParent parent = getCurrentInput();
        // Counts the FormulaView ancestors up to the EditView; e.g. a box in a fraction that sits
        // inside a square root's box is at level 3, and the root itself is at level 1.
        while (parent != null && !(parent instanceof EditView)) {
            if (parent instanceof FormulaView) {
                level++;
            }
            parent = parent.getParent();
        }
        return level;
    }

    /**
     * 在当前输入框末尾插入；插入的是公式时转到它的第一个输入框
     */
    public void addView(View view) {
        ViewGroup input = getCurrentInput();
        if (input == null) {
            return;
        }
        input.addView(view);
        // Only a formula with at least one registered input box takes the cursor; otherwise input
        // continues in the same box.
        if (view instanceof FormulaView && ((FormulaView) view).getFirstInputView() != null) {
            mCurrentInput = ((FormulaView) view).getFirstInputView();
        }
        final HorizontalScrollView hsv = LateXConfig.getInstance().getHsvLatex();
        if (hsv != null) {
            // Posted so the scroll runs after the current work on the UI thread, once the new
            // child is part of the layout, and then moves to the right end.
            hsv.post(() -> hsv.fullScroll(View.FOCUS_RIGHT));
        }
    }

    /**
     * 删除当前输入框的最后一项；输入框已空时删除它所在的公式，回到公式所在的输入框
     */
    public void deleteLast() {
        ViewGroup input = getCurrentInput();
        if (input == null) {
            return;
        }
        // A non-empty box loses its last child, whether a symbol or a whole formula, and the
        // cursor stays where it is.
        if (input.getChildCount() > 0) {
            input.removeViewAt(input.getChildCount() - 1);
            return;
        }
        ViewParent parent = input.getParent();
        // Climbs past the formula's own layouts to the nearest FormulaView; stopping at EditView
        // means the root box is empty, and nothing is removed.
        while (parent != null && !(parent instanceof FormulaView) && !(parent instanceof EditView)) {
            parent = parent.getParent();
        }
        if (parent instanceof FormulaView && ((FormulaView) parent).getParent() instanceof ViewGroup) {
            FormulaView formula = (FormulaView) parent;
            ViewGroup owner = (ViewGroup) formula.getParent();
            owner.removeView(formula);
            // The cursor returns to the box that held the removed formula; e.g. deleting in an
            // empty denominator removes the whole fraction even when the numerator has content.
            mCurrentInput = owner;
        }
    }

    /**
     * 编辑区整体转为 LaTeX，空时失败
     */
    public ConvertResult toLatexString() {
        ConvertResult result = new ConvertResult();
        EditView root = LateXConfig.getInstance().getRl_root();
        // A new ConvertResult starts with isSuccess false, so this early return reports failure
        // with only a message.
        if (root == null || root.getChildCount() == 0) {
            result.message = "输入框中内容为空";
            return result;
        }
        toLatexString(root, result);
        return result;
    }

    /**
     * 一个输入框的内容转为 LaTeX；输入框为空或其中公式不完整时失败
     */
    public void toLatexString(ViewGroup input, ConvertResult result) {
        // An empty box fails the whole conversion, e.g. a fraction with no denominator.
        if (input.getChildCount() == 0) {
            result.isSuccess = false;
            result.message = "公式内容不完整";
            return;
        }
        StringBuilder latex = new StringBuilder();
        for (int i = 0; i < input.getChildCount(); i++) {
            View child = input.getChildAt(i);
            if (child instanceof FormulaView) {
                ConvertResult sub = new ConvertResult();
                ((FormulaView) child).toLatexString(sub);
                if (!sub.isSuccess) {
                    result.isSuccess = false;
                    // The first failing formula stops the loop; its message is passed up, or the
                    // generic message if it has none.
                    result.message = TextUtils.isEmpty(sub.message) ? "公式内容不完整" : sub.message;
                    return;
                }
                latex.append(sub.message);
            } else if (child instanceof TextView) {
                Object tag = child.getTag();
                // The tag set by Assembles or Parser is used; a TextView without a String tag has
                // its text converted through the symbol table, and children that are neither type
                // are skipped.
                latex.append(tag instanceof String ? (String) tag : View2Latex.symbolToLatex(((TextView) child).getText().toString()));
            }
        }
        result.isSuccess = true;
        result.message = latex.toString();
    }

    public void clearText() {
        EditView root = LateXConfig.getInstance().getRl_root();
        if (root != null) {
            root.removeAllViews();
        }
        // Resets the cursor to the root, or to null if no root is set.
        mCurrentInput = root;
    }

    public void release() {
        mCurrentInput = null;
    }
}
