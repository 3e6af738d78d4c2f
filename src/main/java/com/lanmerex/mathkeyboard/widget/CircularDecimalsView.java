/*
 * Renders a formula view from one of three layouts chosen by level, and converts it to and from
 * LaTeX. Every constructor runs initView, which inflates the layout and finds the root and inner
 * containers, so toLatexString and parseLatexString can rely on ll_DenominatorRoot. LaTeX output
 * wraps the inner content in the view's LaTeX command, and parsing feeds the first brace group of
 * the input back into the inner container.
 */
package com.lanmerex.mathkeyboard.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lanmerex.mathkeyboard.R;
import com.lanmerex.mathkeyboard.manager.ConvertResult;
import com.lanmerex.mathkeyboard.manager.View2Latex;

/**
 * 循环小数
 */
public class CircularDecimalsView extends FormulaView {
    private static final String TAG = "CircularDecimalsView";

    private LinearLayout ll_Root;
    private LinearLayout ll_DenominatorRoot;

    public CircularDecimalsView(Context context, int level) {
        super(context, level);
        initView();
    }

    protected CircularDecimalsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected CircularDecimalsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        Log.d(TAG, "--->添加循环小数公式, 级别：" + level);
        // Level 1 and 2 get their own layouts; any other value, including zero or negative, falls
        // through to the third layout.
        if (level == 1) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_latex_circular_decimals_1, this);
        } else if (level == 2) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_latex_circular_decimals_2, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_latex_circular_decimals_3, this);
        }

        ll_Root = findViewById(R.id.circular_decimals_root);
        ll_DenominatorRoot = findViewById(R.id.circular_decimals_layout);

        setCanClickView(ll_Root, false, true);
        setCanClickView(ll_DenominatorRoot, true, false);
    }

    @Override
    public void toLatexString(ConvertResult result) {
        // The inner content is converted into a scratch result first, so a failed conversion
        // returns without touching the caller's result.
        ConvertResult temp = new ConvertResult();
        toLatexString(ll_DenominatorRoot, temp);
        if (!temp.isSuccess) {
            return;
        }
        result.isSuccess = true;

        String denominator_content = null;
        if (!TextUtils.isEmpty(temp.message)) {
            denominator_content = temp.message.trim();
        }

        // Only trimmed, all-digit content of at least two characters takes the split branch;
        // empty, single-character or non-digit content is wrapped whole, using the untrimmed
        // message.
        if (TextUtils.isEmpty(denominator_content) || denominator_content.length() <= 1 || !denominator_content.matches("\\d+")) {
            result.message += "\\" + View2Latex.getLatexName(this);
            result.message += "{";
            result.message += temp.message;
            result.message += "}";
        } else {
            // For "123" this builds the first digit wrapped, the bare middle, then the last digit
            // wrapped: \name{1}2\name{3}, where name is the view's LaTeX name.
            StringBuilder latex = new StringBuilder();
            latex.append("\\" + View2Latex.getLatexName(this));
            latex.append("{");
            latex.append(denominator_content.substring(0, 1));
            latex.append("}");
            // Only three or more digits have a middle part; for "12" the output is
            // \name{1}\name{2}.
            if (denominator_content.length() > 2) {
                latex.append(denominator_content.substring(1, denominator_content.length() - 1));
            }
            latex.append("\\" + View2Latex.getLatexName(this));
            latex.append("{");
            latex.append(denominator_content.substring(denominator_content.length() - 1));
            latex.append("}");
            result.message += latex.toString();
        }
    }

    @Override
    public void parseLatexString(String latex) {
        Log.d(TAG, "frac latex：" + latex);
        // count tracks nesting depth inside the first brace group, and containsBrace records that
        // the group's opening brace was seen.
        int count = 0;
        boolean containsBrace = false;
        for (int i = 0; i < latex.length(); i++) {
            String c = latex.substring(i, i + 1);
            /**
             * 找到{
             * 1.未找到，变成containsBrace = true;
             * 2.已找到，计数器+1
             */
            // 找到{
            if (c.equals("{")) {
                // 1.未找到，变成containsBrace = true;
                if (!containsBrace) {
                    containsBrace = true;
                } else {
                    // 2.已找到，计数器+1
                    count++;
                }
            } else if (c.equals("}")) {
                if (count > 0) {
                    // 找到因{增加的
                    count--;
                } else if (count == 0) {
                    // 找到}，如果成立，则去掉{}
                    if (containsBrace) {
                        // The substring starts at index 1, so the opening brace is expected as the
                        // first character; for "{0.3}x" the inner content is "0.3" and the
                        // trailing text is ignored. Input without a matching closing brace parses
                        // nothing.
                        String denominator = latex.substring(1, i);
                        parseLatexString(ll_DenominatorRoot, denominator);
                        return;
                    }
                } else {
                    Log.e(TAG, "计算出错：" + count);
                }
            }
        }
    }
}
