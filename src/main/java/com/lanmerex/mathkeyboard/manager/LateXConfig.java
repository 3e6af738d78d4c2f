/*
 * Holds the formula edit area and its horizontal scroll view, which the manager classes read
 * through getInstance. ViewAssembleManager uses the root as the default input box and scrolls the
 * view to the right after each insert, and Parser.latex2View fills the root. setEditRoot must be
 * called before input starts; until then those callers find null and either skip their work or
 * report empty content.
 */
package com.lanmerex.mathkeyboard.manager;

import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.lanmerex.mathkeyboard.widget.EditView;

/**
 * 当前键盘的公式编辑区、滚动视图和识别按钮
 */
public class LateXConfig {

    private static final LateXConfig sInstance = new LateXConfig();

    private EditView rl_root;
    private HorizontalScrollView hsvLatex;

    public static LateXConfig getInstance() {
        return sInstance;
    }

    public void setEditRoot(EditView root, HorizontalScrollView hsv) {
        this.rl_root = root;
        this.hsvLatex = hsv;
    }

    /**
     * 识别按钮的背景和选中状态
     */
    public void setConfirmView(TextView confirmView, int backgroundRes, boolean selected) {
        // A null button is ignored instead of throwing.
        if (confirmView != null) {
            confirmView.setBackgroundResource(backgroundRes);
            confirmView.setSelected(selected);
        }
    }

    public EditView getRl_root() {
        return rl_root;
    }

    public void setRl_root(EditView rl_root) {
        this.rl_root = rl_root;
    }

    public HorizontalScrollView getHsvLatex() {
        return hsvLatex;
    }

    public void setHsvLatex(HorizontalScrollView hsvLatex) {
        this.hsvLatex = hsvLatex;
    }
}
