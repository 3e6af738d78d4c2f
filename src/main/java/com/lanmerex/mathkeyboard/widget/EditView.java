/*
 * Serves as the root box that LateXConfig holds and that ViewAssembleManager fills by default.
 * getCurrentLevel and deleteLast stop their walk up the view tree when they reach this type, so it
 * marks level 1.
 */
package com.lanmerex.mathkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.lanmerex.mathkeyboard.manager.ViewAssembleManager;

/**
 * 公式编辑区：横向排列输入的符号和公式，点击后回到最外层输入
 */
public class EditView extends LinearLayout {

    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(v -> ViewAssembleManager.getInstance().setCurrentInput(this));
    }
}
