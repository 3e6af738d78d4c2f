/*
 * Base class for edit-area formulas with input boxes, linking them to ViewAssembleManager and
 * Parser. A subclass builds its layouts and registers each box through setCanClickView. The boxes
 * are recorded in order, so getFirstInputView returns the box the cursor enters after insertion.
 * Subclasses implement toLatexString and parseLatexString with the protected per-box helpers,
 * which hand a box to the manager's converter or to Parser.parse at level + 1.
 */
package com.lanmerex.mathkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lanmerex.mathkeyboard.manager.ConvertResult;
import com.lanmerex.mathkeyboard.manager.Parser;
import com.lanmerex.mathkeyboard.manager.ViewAssembleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑区里带输入框的公式。level 为公式所在层级（编辑区为 1），子类按它选择布局大小
 */
public abstract class FormulaView extends LinearLayout {

    /**
     * Set only by the level constructor; the AttributeSet constructors leave it at 0.
     */
    protected int level;
    private final List<ViewGroup> mInputViews = new ArrayList<>();

    public FormulaView(Context context, int level) {
        super(context);
        this.level = level;
    }

    protected FormulaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    protected FormulaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * isInput：view 是输入框，点击后成为当前输入框；isRoot：view 是公式的根布局，点击后回到公式所在的输入框
     */
    protected void setCanClickView(final ViewGroup view, boolean isInput, boolean isRoot) {
        if (view == null) {
            return;
        }
        if (isInput) {
            mInputViews.add(view);
            // The minimum size is 20 dp converted to pixels, e.g. 40 px at density 2, so an empty
            // box still has an area to tap.
            int minSize = (int) (20 * getResources().getDisplayMetrics().density);
            view.setMinimumWidth(minSize);
            view.setMinimumHeight(minSize);
            view.setOnClickListener(v -> ViewAssembleManager.getInstance().setCurrentInput(view));
        } else if (isRoot) {
            view.setOnClickListener(v -> {
                // The parent is read at click time; a formula with no ViewGroup parent ignores the
                // click.
                if (getParent() instanceof ViewGroup) {
                    ViewAssembleManager.getInstance().setCurrentInput((ViewGroup) getParent());
                }
            });
        }
    }

    public ViewGroup getFirstInputView() {
        return mInputViews.isEmpty() ? null : mInputViews.get(0);
    }

    /**
     * 输入框 view 的内容转为 LaTeX
     */
    protected void toLatexString(ViewGroup view, ConvertResult result) {
        ViewAssembleManager.getInstance().toLatexString(view, result);
    }

    /**
     * 把 latex 还原到输入框 view 中
     */
    protected void parseLatexString(ViewGroup view, String latex) {
        // Boxes inside this formula are one level deeper than the formula itself.
        Parser.parse(getContext(), view, latex, level + 1);
    }

    public abstract void toLatexString(ConvertResult result);

    public abstract void parseLatexString(String latex);
}
