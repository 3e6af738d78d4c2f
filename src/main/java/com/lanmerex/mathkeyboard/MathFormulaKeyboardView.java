/*
 * Provides a custom math keyboard that inflates one layout holding a formula edit area, a confirm
 * key, four tab keys and four key panels: default, algebra, letter and geometry. Every key reports
 * to the single onClick, which maps the view id to one of three things: a plain string sent to
 * Assembles.addSimpleSymbol, a MathFormula template sent to Assembles.addMathFormula, or a panel
 * or case switch. The edit area and confirm key are registered with the LateXConfig singleton
 * during construction, and confirm reads the finished LaTeX back from the ViewAssembleManager
 * singleton. The result is wrapped in $$ delimiters, rendered into an optional output TextView,
 * and passed unwrapped to an optional listener. Because that state lives in singletons,
 * onDetachedFromWindow clears the registered references and releases ViewAssembleManager.
 */
package com.lanmerex.mathkeyboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanmerex.mathkeyboard.manager.Assembles;
import com.lanmerex.mathkeyboard.manager.ConvertResult;
import com.lanmerex.mathkeyboard.manager.LateXConfig;
import com.lanmerex.mathkeyboard.manager.MathFormula;
import com.lanmerex.mathkeyboard.manager.Parser;
import com.lanmerex.mathkeyboard.manager.ViewAssembleManager;
import com.lanmerex.mathkeyboard.utils.LatexUtil;
import com.lanmerex.mathkeyboard.utils.RichText;
import com.lanmerex.mathkeyboard.widget.EditView;

import java.util.ArrayList;
import java.util.List;

/**
 * 数学公式键盘视图
 */
public class MathFormulaKeyboardView extends ConstraintLayout implements View.OnClickListener {

    //---------------------------公式识别部分---------------------------//
    private HorizontalScrollView hsvLatex;
    /**
     * Found in initMenuKeyboardView and then handed, with hsvLatex, to LateXConfig in initLatex,
     * so it must be looked up before initLatex runs.
     */
    private EditView mEvLatexView; // 公式编辑视图
    /**
     * Its click runs the conversion branch of onClick; it is also registered with LateXConfig
     * together with a background drawable.
     */
    private TextView mConfirmTV; // 识别按钮

    /**
     * Parent of the three math panels; onToggleKeyboard hides it only for type 3 (letters) and
     * shows it for every other type.
     */
    private ConstraintLayout mMathKeyboardLayout; // 数学键盘根布局
    /**
     * Visible only for type 3; the letter panel's back key also hides it directly before switching
     * to the default tab.
     */
    private ConstraintLayout mLatterKeyboardLayout; // 字母键盘根布局
    /**
     * Exactly one of the three math panels is visible at a time, chosen by type ids 1, 2 and 4 in
     * onToggleKeyboard.
     */
    private ConstraintLayout mDefaultKeyboardLayout; // 默认键盘根布局
    private ConstraintLayout mAlgebraKeyboardLayout; // 代数键盘根布局
    private ConstraintLayout mGeometryKeyboardLayout; // 几何键盘根布局

    /**
     * Tab keys whose selected state tracks the current type id, so the layout can style the active
     * tab.
     */
    private TextView mDefaultTV; // “默认”文本视图
    private TextView mAlgebraTV; // “代数”文本视图
    private TextView mLetterTV; // “字母”文本视图
    private TextView mGeometryTV; // “几何”文本视图

    //---------------------------默认键盘部分---------------------------//
    private TextView mDefGreaterThanTV, mDefLessThanTV, mDefEqualTV, mDefDeleteTV;
    private TextView mPlusTV, mMinusTV, mMultiplicationTV, mDivisionTV;
    /**
     * Each digit key inserts its digit string by view id, not by reading its label.
     */
    private TextView mNum0TV, mNum1TV, mNum2TV, mNum3TV, mNum4TV, mNum5TV, mNum6TV, mNum7TV, mNum8TV, mNum9TV;
    private TextView mDefDecimalPointTV, mDefFractionTV;

    //---------------------------代数键盘部分---------------------------//
    private TextView mGreaterThanTV, mLessThanTV, mEqualTV, mAlgebraDeleteTV;
    private TextView mLessThanAndEqualTV, mGreaterAndEqualTV, mNotEqualTV, mApproxTV;
    private TextView mPercentTV, mBracketsLeftTV, mBracketsRightTV, mFractionTV;
    /**
     * These keys are ImageViews, and all three insert MathFormula templates (circular decimal,
     * square, cube) rather than text.
     */
    private ImageView mCircularDecimalsIV, mPower2IV, mPower3IV;
    private TextView mSqrt2TV, mInfiniteTV, mPiTV, mCelsiusDegreeTV, mDecimalPointTV;

    //---------------------------几何键盘部分---------------------------//
    private TextView mAngleTV, mTriangleTV, mPiR2TV, mGeometryDeleteTV, mCongTV, mSimTV;
    private TextView mAlphaTV, mBetaTV, mSinTV, mCosineTV, mTangentTV, mThetaTV, mCircTV, mMinuteTV, mSecondTV;
    private TextView mPerpTV, mDoubleLineTV, mCircleTV, mArcTV, mDeltaTV;

    //---------------------------字母键盘部分---------------------------//
    private List<TextView> mLatterViewList = new ArrayList<>();
    private TextView mLatterQTV, mLatterWTV, mLatterETV, mLatterRTV, mLatterTTV, mLatterYTV, mLatterUTV,
            mLatterITV, mLatterOTV, mLatterPTV, mLatterATV, mLatterSTV, mLatterDTV, mLatterFTV, mLatterGTV, mLatterHTV;
    private TextView mLatterJTV, mLatterKTV, mLatterLTV, mLatterZTV, mLatterXTV, mLatterCTV, mLatterVTV, mLatterBTV,
            mLatterNTV, mLatterMTV;
    /**
     * Function keys on the letter panel are kept out of mLatterViewList, so the case toggle never
     * changes their labels.
     */
    private TextView mLatterDeleteTV, mLatterBackTV, mLatterSpaceTV, mLatterCommaTV, mLatterHorLineTV;
    private ConstraintLayout mLowerUpperCaseLayout; // 字母大小写 根布局
    private TextView mLowerUpperCaseTV; // 字母大小写 文本视图
    /**
     * True means the next toggle converts the letters to upper case; it starts true and flips
     * after every toggle.
     */
    private boolean isToUpperKeyboard = true; // 是否切换到大写字母键盘

    /**
     * inflate with a non-null root attaches the layout to that root and returns it, so this refers
     * to this view itself.
     */
    private View mKeyboardView;
    /**
     * Optional target for the rendered result; when null, confirm only clears the edit area and
     * notifies the listener.
     */
    private TextView mOutputTextView; // 输出保存数学公式视图
    private OnMathKeyboardListener mMathKeyboardListener;

    /**
     * Every constructor delegates down to the four-argument one, so initView runs once per
     * instance whichever constructor the inflater or caller uses.
     */
    public MathFormulaKeyboardView(Context context) {
        this(context, null);
    }

    public MathFormulaKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MathFormulaKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument ConstraintLayout constructor is the one that applies both a default style
     * attribute and a default style resource.
     */
    public MathFormulaKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    // 初始化视图
    private void initView() {
        // 将布局转换为 View，给父类基布局赋值
        mKeyboardView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_math_formula_keyboard, this);

        // The menu must be set up first because it looks up mEvLatexView, hsvLatex and mConfirmTV,
        // which initLatex needs, and mDefaultTV, which the final performClick needs.
        initMenuKeyboardView();
        initDefaultKeyboardView();
        initAlgebraKeyboardView();
        initGeometryKeyboardView();
        initLatterKeyboardView();
        // 识别布局
        initLatex();

        // performClick goes through onClick to onToggleKeyboard(1): the math container and default
        // panel become visible, the other panels and the letter panel are hidden, and only the
        // Default tab is selected.
        mDefaultTV.performClick(); // 模拟 “默认” 按钮点击事件
    }

    // 键盘菜单视图
    private void initMenuKeyboardView() {
        // Each init method has this guard; it returns early only if inflation left mKeyboardView
        // null.
        if (null == mKeyboardView) {
            return;
        }
        // The horizontal scroll container for the edit area, passed to LateXConfig alongside the
        // edit view.
        hsvLatex = mKeyboardView.findViewById(R.id.latex_hsv);

        mEvLatexView = mKeyboardView.findViewById(R.id.latex_ev);
        mConfirmTV = mKeyboardView.findViewById(R.id.confirm_tv);
        mConfirmTV.setOnClickListener(this);

        mMathKeyboardLayout = mKeyboardView.findViewById(R.id.math_keyboard_layout);
        mLatterKeyboardLayout = mKeyboardView.findViewById(R.id.latter_keyboard_layout);

        mDefaultKeyboardLayout = mKeyboardView.findViewById(R.id.default_keyboard_layout);
        mAlgebraKeyboardLayout = mKeyboardView.findViewById(R.id.algebra_keyboard_layout);
        mGeometryKeyboardLayout = mKeyboardView.findViewById(R.id.geometry_keyboard_layout);

        mDefaultTV = mKeyboardView.findViewById(R.id.default_tv);
        mDefaultTV.setOnClickListener(this);

        mAlgebraTV = mKeyboardView.findViewById(R.id.algebra_tv);
        mAlgebraTV.setOnClickListener(this);

        mLetterTV = mKeyboardView.findViewById(R.id.letter_tv);
        mLetterTV.setOnClickListener(this);

        mGeometryTV = mKeyboardView.findViewById(R.id.geometry_tv);
        mGeometryTV.setOnClickListener(this);
    }

    // 默认键盘视图
    private void initDefaultKeyboardView() {
        if (null == mKeyboardView) {
            return;
        }
        // These four keys have their own ids, but onClick routes each of them to the same action
        // as its algebra-panel counterpart.
        mDefGreaterThanTV = mKeyboardView.findViewById(R.id.default_greater_than_tv);
        mDefGreaterThanTV.setOnClickListener(this);
        mDefLessThanTV = mKeyboardView.findViewById(R.id.default_less_than_tv);
        mDefLessThanTV.setOnClickListener(this);
        mDefEqualTV = mKeyboardView.findViewById(R.id.default_equal_tv);
        mDefEqualTV.setOnClickListener(this);
        mDefDeleteTV = mKeyboardView.findViewById(R.id.default_delete_tv);
        mDefDeleteTV.setOnClickListener(this);

        // Within each row the operator key comes first, then the digits left to right, matching
        // the layout's keypad order.
        mPlusTV = mKeyboardView.findViewById(R.id.plus_tv);
        mPlusTV.setOnClickListener(this);
        mNum1TV = mKeyboardView.findViewById(R.id.num1_tv);
        mNum1TV.setOnClickListener(this);
        mNum2TV = mKeyboardView.findViewById(R.id.num2_tv);
        mNum2TV.setOnClickListener(this);
        mNum3TV = mKeyboardView.findViewById(R.id.num3_tv);
        mNum3TV.setOnClickListener(this);

        mMinusTV = mKeyboardView.findViewById(R.id.minus_tv);
        mMinusTV.setOnClickListener(this);
        mNum4TV = mKeyboardView.findViewById(R.id.num4_tv);
        mNum4TV.setOnClickListener(this);
        mNum5TV = mKeyboardView.findViewById(R.id.num5_tv);
        mNum5TV.setOnClickListener(this);
        mNum6TV = mKeyboardView.findViewById(R.id.num6_tv);
        mNum6TV.setOnClickListener(this);

        mMultiplicationTV = mKeyboardView.findViewById(R.id.multiplication_tv);
        mMultiplicationTV.setOnClickListener(this);
        mNum7TV = mKeyboardView.findViewById(R.id.num7_tv);
        mNum7TV.setOnClickListener(this);
        mNum8TV = mKeyboardView.findViewById(R.id.num8_tv);
        mNum8TV.setOnClickListener(this);
        mNum9TV = mKeyboardView.findViewById(R.id.num9_tv);
        mNum9TV.setOnClickListener(this);

        mDivisionTV = mKeyboardView.findViewById(R.id.division_tv);
        mDivisionTV.setOnClickListener(this);
        // The decimal point and fraction keys also exist on the algebra panel; both ids share one
        // branch in onClick.
        mDefDecimalPointTV = mKeyboardView.findViewById(R.id.default_decimal_point_tv);
        mDefDecimalPointTV.setOnClickListener(this);
        mNum0TV = mKeyboardView.findViewById(R.id.num0_tv);
        mNum0TV.setOnClickListener(this);
        mDefFractionTV = mKeyboardView.findViewById(R.id.default_fraction_tv);
        mDefFractionTV.setOnClickListener(this);
    }

    // 代数键盘视图
    private void initAlgebraKeyboardView() {
        if (null == mKeyboardView) {
            return;
        }
        // Algebra keys combine plain symbols (comparisons, brackets, pi, infinity) with templates
        // (fraction, circular decimal, root, powers).
        mGreaterThanTV = mKeyboardView.findViewById(R.id.greater_than_tv);
        mGreaterThanTV.setOnClickListener(this);
        mLessThanTV = mKeyboardView.findViewById(R.id.less_than_tv);
        mLessThanTV.setOnClickListener(this);
        mEqualTV = mKeyboardView.findViewById(R.id.equal_tv);
        mEqualTV.setOnClickListener(this);
        mAlgebraDeleteTV = mKeyboardView.findViewById(R.id.algebra_delete_tv);
        mAlgebraDeleteTV.setOnClickListener(this);

        mPercentTV = mKeyboardView.findViewById(R.id.percent_tv);
        mPercentTV.setOnClickListener(this);
        // Circular decimals and the two power keys are the ImageViews on this panel; they still
        // use this class as their click listener.
        mCircularDecimalsIV = mKeyboardView.findViewById(R.id.circular_decimals_iv);
        mCircularDecimalsIV.setOnClickListener(this);
        mBracketsLeftTV = mKeyboardView.findViewById(R.id.brackets_left_tv);
        mBracketsLeftTV.setOnClickListener(this);
        mBracketsRightTV = mKeyboardView.findViewById(R.id.brackets_right_tv);
        mBracketsRightTV.setOnClickListener(this);
        mFractionTV = mKeyboardView.findViewById(R.id.fraction_tv);
        mFractionTV.setOnClickListener(this);

        mLessThanAndEqualTV = mKeyboardView.findViewById(R.id.less_than_and_equal_tv);
        mLessThanAndEqualTV.setOnClickListener(this);
        mGreaterAndEqualTV = mKeyboardView.findViewById(R.id.greater_and_equal_tv);
        mGreaterAndEqualTV.setOnClickListener(this);
        mApproxTV = mKeyboardView.findViewById(R.id.approx_tv);
        mApproxTV.setOnClickListener(this);
        mSqrt2TV = mKeyboardView.findViewById(R.id.sqrt2_tv);
        mSqrt2TV.setOnClickListener(this);
        mPower2IV = mKeyboardView.findViewById(R.id.power2_iv);
        mPower2IV.setOnClickListener(this);
        mPower3IV = mKeyboardView.findViewById(R.id.power3_iv);
        mPower3IV.setOnClickListener(this);

        mInfiniteTV = mKeyboardView.findViewById(R.id.infinite_tv);
        mInfiniteTV.setOnClickListener(this);
        mPiTV = mKeyboardView.findViewById(R.id.pi_tv);
        mPiTV.setOnClickListener(this);
        mCelsiusDegreeTV = mKeyboardView.findViewById(R.id.celsius_degree_tv);
        mCelsiusDegreeTV.setOnClickListener(this);
        mDecimalPointTV = mKeyboardView.findViewById(R.id.decimal_point_tv);
        mDecimalPointTV.setOnClickListener(this);
        mNotEqualTV = mKeyboardView.findViewById(R.id.not_equal_tv);
        mNotEqualTV.setOnClickListener(this);
    }

    // 几何键盘视图
    private void initGeometryKeyboardView() {
        if (null == mKeyboardView) {
            return;
        }
        // On the geometry panel, angle, circle area, sine, cosine, tangent, degree, minute, second
        // and arc insert templates, and the other keys insert single symbols.
        mAngleTV = mKeyboardView.findViewById(R.id.angle_tv);
        mAngleTV.setOnClickListener(this);
        mTriangleTV = mKeyboardView.findViewById(R.id.triangle_tv);
        mTriangleTV.setOnClickListener(this);
        mPiR2TV = mKeyboardView.findViewById(R.id.pi_r2_tv);
        mPiR2TV.setOnClickListener(this);
        mGeometryDeleteTV = mKeyboardView.findViewById(R.id.geometry_delete_tv);
        mGeometryDeleteTV.setOnClickListener(this);
        mCongTV = mKeyboardView.findViewById(R.id.cong_tv);
        mCongTV.setOnClickListener(this);
        mSimTV = mKeyboardView.findViewById(R.id.sim_tv);
        mSimTV.setOnClickListener(this);

        mAlphaTV = mKeyboardView.findViewById(R.id.alpha_tv);
        mAlphaTV.setOnClickListener(this);
        mBetaTV = mKeyboardView.findViewById(R.id.beta_tv);
        mBetaTV.setOnClickListener(this);
        mSinTV = mKeyboardView.findViewById(R.id.sin_tv);
        mSinTV.setOnClickListener(this);
        mCosineTV = mKeyboardView.findViewById(R.id.cosine_tv);
        mCosineTV.setOnClickListener(this);
        mTangentTV = mKeyboardView.findViewById(R.id.tangent_tv);
        mTangentTV.setOnClickListener(this);
        mThetaTV = mKeyboardView.findViewById(R.id.theta_tv);
        mThetaTV.setOnClickListener(this);
        mCircTV = mKeyboardView.findViewById(R.id.circ_tv);
        mCircTV.setOnClickListener(this);
        mMinuteTV = mKeyboardView.findViewById(R.id.minute_tv);
        mMinuteTV.setOnClickListener(this);
        mSecondTV = mKeyboardView.findViewById(R.id.second_tv);
        mSecondTV.setOnClickListener(this);

        mPerpTV = mKeyboardView.findViewById(R.id.perp_tv);
        mPerpTV.setOnClickListener(this);
        mDoubleLineTV = mKeyboardView.findViewById(R.id.double_line_tv);
        mDoubleLineTV.setOnClickListener(this);
        mCircleTV = mKeyboardView.findViewById(R.id.circle_tv);
        mCircleTV.setOnClickListener(this);
        mArcTV = mKeyboardView.findViewById(R.id.arc_tv);
        mArcTV.setOnClickListener(this);
        mDeltaTV = mKeyboardView.findViewById(R.id.delta_tv);
        mDeltaTV.setOnClickListener(this);
    }

    // 字母键盘视图
    private void initLatterKeyboardView() {
        if (null == mKeyboardView) {
            return;
        }
        // Each letter key is both given a listener and appended to mLatterViewList, so the list
        // order follows this registration order.
        mLatterQTV = mKeyboardView.findViewById(R.id.latter_q_tv);
        mLatterQTV.setOnClickListener(this);
        mLatterViewList.add(mLatterQTV);
        mLatterWTV = mKeyboardView.findViewById(R.id.latter_w_tv);
        mLatterWTV.setOnClickListener(this);
        mLatterViewList.add(mLatterWTV);
        mLatterETV = mKeyboardView.findViewById(R.id.latter_e_tv);
        mLatterETV.setOnClickListener(this);
        mLatterViewList.add(mLatterETV);
        mLatterRTV = mKeyboardView.findViewById(R.id.latter_r_tv);
        mLatterRTV.setOnClickListener(this);
        mLatterViewList.add(mLatterRTV);
        mLatterTTV = mKeyboardView.findViewById(R.id.latter_t_tv);
        mLatterTTV.setOnClickListener(this);
        mLatterViewList.add(mLatterTTV);
        mLatterYTV = mKeyboardView.findViewById(R.id.latter_y_tv);
        mLatterYTV.setOnClickListener(this);
        mLatterViewList.add(mLatterYTV);
        mLatterUTV = mKeyboardView.findViewById(R.id.latter_u_tv);
        mLatterUTV.setOnClickListener(this);
        mLatterViewList.add(mLatterUTV);
        mLatterITV = mKeyboardView.findViewById(R.id.latter_i_tv);
        mLatterITV.setOnClickListener(this);
        mLatterViewList.add(mLatterITV);
        mLatterOTV = mKeyboardView.findViewById(R.id.latter_o_tv);
        mLatterOTV.setOnClickListener(this);
        mLatterViewList.add(mLatterOTV);
        mLatterPTV = mKeyboardView.findViewById(R.id.latter_p_tv);
        mLatterPTV.setOnClickListener(this);
        mLatterViewList.add(mLatterPTV);

        mLatterATV = mKeyboardView.findViewById(R.id.latter_a_tv);
        mLatterATV.setOnClickListener(this);
        mLatterViewList.add(mLatterATV);
        mLatterSTV = mKeyboardView.findViewById(R.id.latter_s_tv);
        mLatterSTV.setOnClickListener(this);
        mLatterViewList.add(mLatterSTV);
        mLatterDTV = mKeyboardView.findViewById(R.id.latter_d_tv);
        mLatterDTV.setOnClickListener(this);
        mLatterViewList.add(mLatterDTV);
        mLatterFTV = mKeyboardView.findViewById(R.id.latter_f_tv);
        mLatterFTV.setOnClickListener(this);
        mLatterViewList.add(mLatterFTV);
        mLatterGTV = mKeyboardView.findViewById(R.id.latter_g_tv);
        mLatterGTV.setOnClickListener(this);
        mLatterViewList.add(mLatterGTV);
        mLatterHTV = mKeyboardView.findViewById(R.id.latter_h_tv);
        mLatterHTV.setOnClickListener(this);
        mLatterViewList.add(mLatterHTV);
        mLatterJTV = mKeyboardView.findViewById(R.id.latter_j_tv);
        mLatterJTV.setOnClickListener(this);
        mLatterViewList.add(mLatterJTV);
        mLatterKTV = mKeyboardView.findViewById(R.id.latter_k_tv);
        mLatterKTV.setOnClickListener(this);
        mLatterViewList.add(mLatterKTV);
        mLatterLTV = mKeyboardView.findViewById(R.id.latter_l_tv);
        mLatterLTV.setOnClickListener(this);
        mLatterViewList.add(mLatterLTV);

        // The listener is on the surrounding layout, not on mLowerUpperCaseTV, which only shows
        // the label; that label is not in mLatterViewList.
        mLowerUpperCaseLayout = mKeyboardView.findViewById(R.id.lower_upper_case_layout);
        mLowerUpperCaseLayout.setOnClickListener(this);
        mLowerUpperCaseTV = mKeyboardView.findViewById(R.id.lower_upper_case_tv);
        mLatterZTV = mKeyboardView.findViewById(R.id.latter_z_tv);
        mLatterZTV.setOnClickListener(this);
        mLatterViewList.add(mLatterZTV);

        mLatterXTV = mKeyboardView.findViewById(R.id.latter_x_tv);
        mLatterXTV.setOnClickListener(this);
        mLatterViewList.add(mLatterXTV);
        mLatterCTV = mKeyboardView.findViewById(R.id.latter_c_tv);
        mLatterCTV.setOnClickListener(this);
        mLatterViewList.add(mLatterCTV);
        mLatterVTV = mKeyboardView.findViewById(R.id.latter_v_tv);
        mLatterVTV.setOnClickListener(this);
        mLatterViewList.add(mLatterVTV);
        mLatterBTV = mKeyboardView.findViewById(R.id.latter_b_tv);
        mLatterBTV.setOnClickListener(this);
        mLatterViewList.add(mLatterBTV);
        mLatterNTV = mKeyboardView.findViewById(R.id.latter_n_tv);
        mLatterNTV.setOnClickListener(this);
        mLatterViewList.add(mLatterNTV);
        mLatterMTV = mKeyboardView.findViewById(R.id.latter_m_tv);
        mLatterMTV.setOnClickListener(this);
        mLatterViewList.add(mLatterMTV);

        // Delete, back, space, comma and horizontal line keys are not added to mLatterViewList.
        mLatterDeleteTV = mKeyboardView.findViewById(R.id.latter_delete_tv);
        mLatterDeleteTV.setOnClickListener(this);
        mLatterBackTV = mKeyboardView.findViewById(R.id.latter_back_tv);
        mLatterBackTV.setOnClickListener(this);
        mLatterSpaceTV = mKeyboardView.findViewById(R.id.latter_space_tv);
        mLatterSpaceTV.setOnClickListener(this);
        mLatterCommaTV = mKeyboardView.findViewById(R.id.latter_comma_tv);
        mLatterCommaTV.setOnClickListener(this);
        // This key inserts the same "-" as the minus key on the default panel.
        mLatterHorLineTV = mKeyboardView.findViewById(R.id.latter_horizontal_line_tv);
        mLatterHorLineTV.setOnClickListener(this);
    }

    // 绑定公式编辑区与识别按钮
    private void initLatex() {
        // The edit view and its scroll container go to the LateXConfig singleton, and
        // onDetachedFromWindow clears the same references.
        LateXConfig.getInstance().setEditRoot(mEvLatexView, hsvLatex);
        LateXConfig.getInstance().setConfirmView(mConfirmTV, R.drawable.c5acaff_round_10_bg, false);
    }

    // 设置键盘内容
    public void setKeyboardContent(String content) {
        // TextUtils.isEmpty returns true for both null and "", so either value takes the
        // addSimpleSymbol branch; other text is parsed by Parser.latex2View.
        if (!TextUtils.isEmpty(content)) {
            Parser.latex2View(getContext(), content);
        } else {
            Assembles.getInstants().addSimpleSymbol(getContext(), "");
        }
    }

    @Override
    public void onClick(View view) {
        // The if-else chain matches by id, and the first match wins. Ids shared by two panels map
        // to the same insert, and one branch covers the four delete keys (one per panel), each
        // calling Assembles.deleteMathFormula.
        int viewId = view.getId();
        if (viewId == R.id.confirm_tv) { // 识别
            // Conversion reads the current formula from the ViewAssembleManager singleton, not
            // from mEvLatexView directly.
            ConvertResult result = ViewAssembleManager.getInstance().toLatexString();

            // A failure shows the "enter complete content" toast only when the message is
            // non-empty and lacks the empty-input phrase; a null or empty message, or one
            // reporting empty input, shows "enter content". Either way nothing is cleared or
            // reported.
            if (!result.isSuccess) {
                Toast.makeText(getContext(),
                        !TextUtils.isEmpty(result.message) && !result.message.contains("输入框中内容为空")
                                ? "请输入完整内容" : "请输入内容", Toast.LENGTH_LONG).show();
                return;
            }

            // Logged with an empty tag.
            Log.d("", "识别公式为:" + result.message);
            // Wraps the result in display-math delimiters, for example a message of x^2 becomes
            // $$x^2$$.
            String latex = "$$" + result.message + "$$";
            if (null != mOutputTextView) {
                // 公式就是结果
                mOutputTextView.setTag(latex);
                // LatexUtil turns the wrapped LaTeX into HTML (passing 0 as its third argument),
                // and RichText renders that HTML into the output view.
                RichText.fromHtml(LatexUtil.analysisLatex(getContext(), latex, 0))
                        .with(getContext()).into(mOutputTextView, null);
            }

            // Clearing happens after rendering, so the next formula starts from an empty edit
            // area; the listener gets the message without the $$ delimiters that the tag holds.
            ViewAssembleManager.getInstance().clearText();
            if (null != mMathKeyboardListener) {
                mMathKeyboardListener.onResult(result.message);
            }
        } else if (viewId == R.id.default_tv) { // 默认键盘
            // Type ids used by onToggleKeyboard: 1 default, 2 algebra, 3 letters, 4 geometry.
            onToggleKeyboard(1);
        } else if (viewId == R.id.algebra_tv) { // 代数键盘
            onToggleKeyboard(2);
        } else if (viewId == R.id.letter_tv) { // 字母键盘
            onToggleKeyboard(3);
        } else if (viewId == R.id.geometry_tv) { // 几何键盘
            onToggleKeyboard(4);
        } else if (viewId == R.id.default_greater_than_tv || viewId == R.id.greater_than_tv) {
            addCharacter(">"); // 大于
        } else if (viewId == R.id.default_less_than_tv || viewId == R.id.less_than_tv) {
            addCharacter("<"); // 小于
        } else if (viewId == R.id.default_equal_tv || viewId == R.id.equal_tv) {
            addCharacter("="); // 等于
        } else if (viewId == R.id.default_delete_tv || viewId == R.id.algebra_delete_tv
                || viewId == R.id.geometry_delete_tv || viewId == R.id.latter_delete_tv) {
            // 删除
            Assembles.getInstants().deleteMathFormula(getContext());
        } else if (viewId == R.id.plus_tv) {
            addCharacter("+"); // 加号
        } else if (viewId == R.id.num0_tv) {
            addCharacter("0"); // 0
        } else if (viewId == R.id.num1_tv) {
            addCharacter("1"); // 1
        } else if (viewId == R.id.num2_tv) {
            addCharacter("2"); // 2
        } else if (viewId == R.id.num3_tv) {
            addCharacter("3"); // 3
        } else if (viewId == R.id.minus_tv || viewId == R.id.latter_horizontal_line_tv) {
            // 减号
            addCharacter("-");
        } else if (viewId == R.id.num4_tv) {
            addCharacter("4"); // 4
        } else if (viewId == R.id.num5_tv) {
            addCharacter("5"); // 5
        } else if (viewId == R.id.num6_tv) {
            addCharacter("6"); // 6
        } else if (viewId == R.id.multiplication_tv) {
            // Inserts the Unicode multiplication sign itself, not the ASCII letter x or an
            // asterisk.
            addCharacter("\u00d7"); // 乘号
        } else if (viewId == R.id.num7_tv) {
            addCharacter("7"); // 7
        } else if (viewId == R.id.num8_tv) {
            addCharacter("8"); // 8
        } else if (viewId == R.id.num9_tv) { // 9
            addCharacter("9");
        } else if (viewId == R.id.division_tv) {
            // Inserts the Unicode division sign; this branch only adds a symbol, while fractions
            // come from the Fraction template.
            addCharacter("\u00f7"); // 除号
        } else if (viewId == R.id.default_decimal_point_tv || viewId == R.id.decimal_point_tv) {
            addCharacter("."); // 小数点
        } else if (viewId == R.id.default_fraction_tv || viewId == R.id.fraction_tv) { // 分数
            // Both fraction keys insert a MathFormula template rather than a character, so the
            // structure comes from Assembles.addMathFormula.
            addMathFormula(MathFormula.Fraction);
        } else if (viewId == R.id.percent_tv) {
            addCharacter("%"); // 百分号
        } else if (viewId == R.id.circular_decimals_iv) { // 循环小数
            addMathFormula(MathFormula.CircularDecimals);
        } else if (viewId == R.id.brackets_left_tv) {
            addCharacter("("); // 左括号
        } else if (viewId == R.id.brackets_right_tv) {
            addCharacter(")"); // 右括号
        } else if (viewId == R.id.less_than_and_equal_tv) {
            addCharacter("\u2264"); // 小于等于
        } else if (viewId == R.id.greater_and_equal_tv) {
            addCharacter("\u2265"); // 大于等于
        } else if (viewId == R.id.approx_tv) {
            addCharacter("\u2248"); // 约等于
        } else if (viewId == R.id.sqrt2_tv) {
            addMathFormula(MathFormula.Sqrt2); // 根号
        } else if (viewId == R.id.power2_iv) {
            addMathFormula(MathFormula.Power2); // 上标幂平方
        } else if (viewId == R.id.power3_iv) {
            addMathFormula(MathFormula.Power3); // 上标幂三次方
        } else if (viewId == R.id.infinite_tv) {
            addCharacter("\u221e"); // 无穷
        } else if (viewId == R.id.pi_tv) {
            addCharacter("\u03c0"); // 圆周率
        } else if (viewId == R.id.celsius_degree_tv) {
            addCharacter("\u2103"); // 摄氏度
        } else if (viewId == R.id.not_equal_tv) {
            addCharacter("\u2260"); // 不等于
        } else if (viewId == R.id.angle_tv) {
            addMathFormula(MathFormula.Angle); // 角
        } else if (viewId == R.id.triangle_tv) {
            addCharacter("\u25b3"); // 三角形
        } else if (viewId == R.id.pi_r2_tv) {
            addMathFormula(MathFormula.PIR2); // 圆面积
        } else if (viewId == R.id.cong_tv) {
            addCharacter("\u224c"); // 全等
        } else if (viewId == R.id.sim_tv) {
            addCharacter("\u223d"); // 相似
        } else if (viewId == R.id.alpha_tv) {
            addCharacter("\u03b1"); // 阿尔法
        } else if (viewId == R.id.beta_tv) {
            addCharacter("\u03b2"); // 贝塔
        } else if (viewId == R.id.sin_tv) { // 正弦
            addMathFormula(MathFormula.Sine);
        } else if (viewId == R.id.cosine_tv) {
            addMathFormula(MathFormula.Cosine); // 余弦
        } else if (viewId == R.id.tangent_tv) {
            addMathFormula(MathFormula.Tangent); // 正切
        } else if (viewId == R.id.theta_tv) {
            addCharacter("\u03b8"); // 西塔
        } else if (viewId == R.id.circ_tv) {
            addMathFormula(MathFormula.Circ); // 度
        } else if (viewId == R.id.minute_tv) {
            addMathFormula(MathFormula.Minute); // 分
        } else if (viewId == R.id.second_tv) { // 秒
            addMathFormula(MathFormula.Second);
        } else if (viewId == R.id.perp_tv) {
            addCharacter("\u22a5"); // 垂直
        } else if (viewId == R.id.double_line_tv) {
            // Parallel is inserted as a two-character string "||", unlike the other symbol keys,
            // which insert one character.
            addCharacter("||"); // 平行
        } else if (viewId == R.id.circle_tv) {
            addCharacter("\u2299"); // 圆形
        } else if (viewId == R.id.arc_tv) {
            addMathFormula(MathFormula.Arc); // 弧
        } else if (viewId == R.id.delta_tv) {
            addCharacter("\u0394"); // 德尔塔
        } else if (viewId == R.id.latter_q_tv
                || viewId == R.id.latter_w_tv
                || viewId == R.id.latter_e_tv
                || viewId == R.id.latter_r_tv
                || viewId == R.id.latter_t_tv
                || viewId == R.id.latter_y_tv
                || viewId == R.id.latter_u_tv
                || viewId == R.id.latter_i_tv
                || viewId == R.id.latter_o_tv
                || viewId == R.id.latter_p_tv
                || viewId == R.id.latter_a_tv
                || viewId == R.id.latter_s_tv
                || viewId == R.id.latter_d_tv
                || viewId == R.id.latter_f_tv
                || viewId == R.id.latter_g_tv
                || viewId == R.id.latter_h_tv
                || viewId == R.id.latter_j_tv
                || viewId == R.id.latter_k_tv
                || viewId == R.id.latter_l_tv
                || viewId == R.id.latter_z_tv
                || viewId == R.id.latter_x_tv
                || viewId == R.id.latter_c_tv
                || viewId == R.id.latter_v_tv
                || viewId == R.id.latter_b_tv
                || viewId == R.id.latter_n_tv
                || viewId == R.id.latter_m_tv) {
            // 字母
            if (view instanceof TextView) {
                try {
                    // The inserted text is the key's current label, so after a case toggle the
                    // same key inserts the other case, for example q before and Q after.
                    addCharacter(((TextView) view).getText().toString());
                } catch (Throwable throwable) {
                }
            } else {
                // Reached only if a letter id is attached to a view that is not a TextView; the
                // key then does nothing but log.
                Log.e("KeyboardView", "类型转换错误:" + view);
            }
        } else if (viewId == R.id.lower_upper_case_layout) {
            // Only the labels change here; letter keys then insert the new case because they read
            // their labels.
            onToggleLatterKeyboardUpperOrLower(); // 字母大小写
        } else if (viewId == R.id.latter_back_tv) { // 回退
            if (null != mLatterKeyboardLayout) {
                // The default tab click that follows calls onToggleKeyboard(1), which also hides
                // this panel and shows the math container and default panel.
                mLatterKeyboardLayout.setVisibility(GONE);
            }
            if (null != mDefaultTV) {
                mDefaultTV.performClick();
            }
        } else if (viewId == R.id.latter_space_tv) {
            // Space and comma are inserted as plain symbols like any other character.
            addCharacter(" "); // 空格
        } else if (viewId == R.id.latter_comma_tv) {
            addCharacter(","); // 逗号
        }
    }

    /**
     * 切换键盘类型
     */
    private void onToggleKeyboard(int type_id) {
        // For example, type 3 hides the math container and shows the letter panel, hides all three
        // math panels, and selects only the letter tab. Any value outside 1 to 4 shows the math
        // container with no panel visible and no tab selected.
        if (null != mMathKeyboardLayout) {
            mMathKeyboardLayout.setVisibility(type_id == 3 ? GONE : VISIBLE);
        }

        if (null != mDefaultKeyboardLayout) { // 默认
            mDefaultKeyboardLayout.setVisibility(type_id == 1 ? VISIBLE : GONE);
        }
        if (null != mAlgebraKeyboardLayout) { // 代数
            mAlgebraKeyboardLayout.setVisibility(type_id == 2 ? VISIBLE : GONE);
        }

        if (null != mGeometryKeyboardLayout) { // 几何
            mGeometryKeyboardLayout.setVisibility(type_id == 4 ? VISIBLE : GONE);
        }

        if (null != mLatterKeyboardLayout) { // 字母
            mLatterKeyboardLayout.setVisibility(type_id == 3 ? VISIBLE : GONE);
        }

        if (null != mDefaultTV) {
            mDefaultTV.setSelected(type_id == 1);
        }
        if (null != mAlgebraTV) {
            mAlgebraTV.setSelected(type_id == 2);
        }
        if (null != mLetterTV) {
            mLetterTV.setSelected(type_id == 3);
        }

        if (null != mGeometryTV) {
            mGeometryTV.setSelected(type_id == 4);
        }
    }

    // 切换字母键盘大小写
    private void onToggleLatterKeyboardUpperOrLower() {
        // The list is created with the field, so it is never null here; it would be empty only if
        // initLatterKeyboardView returned early.
        if (null == mLatterViewList || mLatterViewList.isEmpty()) {
            return;
        }
        String content;
        for (TextView tv : mLatterViewList) {
            // A null key or null text counts as empty and is skipped, so those labels keep their
            // case.
            content = (null != tv && null != tv.getText()) ? tv.getText().toString() : "";
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            // toUpperCase and toLowerCase use the default locale.
            tv.setText(isToUpperKeyboard ? content.toUpperCase() : content.toLowerCase());
        }

        // The label names the case the next press will produce. Starting from true, the first
        // press sets letters to upper case, the label to lowercase, and the flag to false; the
        // second press reverses all three.
        mLowerUpperCaseTV.setText(isToUpperKeyboard ? "小写" : "大写");
        // 反向赋值
        isToUpperKeyboard = !isToUpperKeyboard;
    }

    // 添加数学公式
    private void addMathFormula(MathFormula mathFormula) {
        // Templates and plain symbols both go through the Assembles singleton, which is given this
        // view's context on each call.
        Assembles.getInstants().addMathFormula(getContext(), mathFormula);
    }

    // 添加简单符号 - 字符
    private void addCharacter(String character) {
        // Used for every single-character key and for space, comma and the two-character parallel
        // sign.
        Assembles.getInstants().addSimpleSymbol(getContext(), character);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the references that initLatex registered (scroll view, edit root, confirm view),
        // then releases ViewAssembleManager, so the singletons stop holding this view's children
        // after detach.
        LateXConfig.getInstance().setHsvLatex(null);
        LateXConfig.getInstance().setRl_root(null);
        LateXConfig.getInstance().setConfirmView(null, R.drawable.c5acaff_round_10_bg, false);
        ViewAssembleManager.getInstance().release();
    }

    /**
     * Callback for a successful confirm; it receives the LaTeX without the $$ wrapper.
     */
    public interface OnMathKeyboardListener {
        void onResult(String latex);
    }

    /**
     * Passing null turns the callback off; onClick checks for null before calling it.
     */
    public void setOnMathKeyboardListener(OnMathKeyboardListener mathKeyboardListener) {
        mMathKeyboardListener = mathKeyboardListener;
    }

    /**
     * Passing null turns off rendering and tagging on confirm; the edit area is still cleared.
     */
    public void setOutputTextView(TextView tv) {
        mOutputTextView = tv;
    }
}
