package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.bean.WordsReadUnitBean;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词选择的Dialog
 */

public class WordSelectDialog extends BaseDialogFragment {
    /**
     * Unit choice showing a live count and an estimated time. selectTime and maxTime are sums of
     * getAnswerTime, rounded up to whole minutes for display.
     */
    private List<WordsReadUnitBean> listData;
    private FlexboxLayout flexboxLayout;
    private int checkCount = 0;
    private int selectTime = 0;
    private int maxTime;
    private ImageView ivAllSelect;
    private TextView tvCheckInfo;

    OnWordSelectBtnClickListener onWordSelectBtnClickListener;

    public static WordSelectDialog showDialog(Activity activity, String leftName, String rightName, String title,
                                              List<WordsReadUnitBean> info, OnWordSelectBtnClickListener onWordSelectBtnClickListener) {
        WordSelectDialog dialog = new WordSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("leftBtn", leftName);
        bundle.putString("rightBtn", rightName);
        bundle.putString("title", title);
        // The cast requires the caller's list to be an ArrayList. Any other List type throws
        // ClassCastException here.
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) info);
        dialog.setArguments(bundle);
        dialog.onWordSelectBtnClickListener = onWordSelectBtnClickListener;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        return dialog;
    }

    //计算Dialog宽度
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.word_select_dialog;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        setBackgroundTranslucent();
        getTextView(R.id.module_title).setText(getArguments().getString("title"));

        getLinearLayout(R.id.ll_all_select).setOnClickListener(this);
        getButton(R.id.btn_left).setOnClickListener(this);
        getButton(R.id.btn_right).setOnClickListener(this);
        $(R.id.iv_close).setOnClickListener(this);
        tvCheckInfo = getTextView(R.id.tv_checkinfo);

        ivAllSelect = getImageView(R.id.iv_check_status);

        flexboxLayout = (FlexboxLayout) $(R.id.flexboxlayout);
        listData = getArguments().getParcelableArrayList("list");
        // With a null or empty list, no chips are added and the info text is never set.
        if (listData != null && listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isSelected()) {
                    checkCount++;
                    selectTime += listData.get(i).getAnswerTime();
                }
                // maxTime sums every unit, and all-select later uses it as the total time.
                maxTime += listData.get(i).getAnswerTime();
                final View view = createViewById(R.layout.item_word_select);
                final TextView textView = view.findViewById(R.id.tv_content);
                textView.setText(listData.get(i).getName());
                textView.setSelected(listData.get(i).isSelected());
                // The tag holds the bean itself, so clicks and confirm read answer time, quantity
                // and chapter from it.
                textView.setTag(listData.get(i));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The branch reads the state before the toggle at the end, so the counts
                        // must be updated first.
                        if (textView.isSelected()) {
                            checkCount--;
                            selectTime -= ((WordsReadUnitBean) textView.getTag()).getAnswerTime();
                            if (checkCount < listData.size()) {
                                ivAllSelect.setSelected(false);
                            }
                        } else {
                            checkCount++;
                            selectTime += ((WordsReadUnitBean) textView.getTag()).getAnswerTime();
                            if (checkCount == listData.size()) {
                                ivAllSelect.setSelected(true);
                            }
                        }
                        // Rounds seconds up to minutes. For example, 125 s gives 3 and 120 s gives
                        // 2.
                        int time = 0;
                        if (selectTime % 60 != 0) {
                            time = selectTime / 60 + 1;
                        } else {
                            time = selectTime / 60;
                        }
                        tvCheckInfo.setText(Html.fromHtml("已选<font color=\"#FE6D50\">" + checkCount + "</font>题,预计用时<font color=\"#FE6D50\">" + time + "</font>分钟"));
                        // Selection lives only in the chip's selected state. The beans' own flags
                        // are not updated.
                        textView.setSelected(!textView.isSelected());
                    }
                });
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                flexboxLayout.addView(view, layoutParams);
            }
            ivAllSelect.setSelected(checkCount == listData.size() ? true : false);
            int time = 0;
            if (selectTime % 60 != 0) {
                time = selectTime / 60 + 1;
            } else {
                time = selectTime / 60;
            }
            tvCheckInfo.setText(Html.fromHtml("已选<font color=\"#FE6D50\">" + checkCount + "</font>题,预计用时<font color=\"#FE6D50\">" + time + "</font>分钟"));
        }
    }

    LayoutInflater mFactory;

    protected View createViewById(int resId) {
        if (mFactory == null) {
            mFactory = LayoutInflater.from(getActivity());
        }
        return mFactory.inflate(resId, null);
    }

    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_all_select) {
            boolean select = ivAllSelect.isSelected() ? false : true;
            ivAllSelect.setSelected(select);
            // The count takes the number of chips, which equals listData.size() because one chip
            // is added per entry.
            checkCount = select ? flexboxLayout.getChildCount() : 0;
            for (int j = 0; j < flexboxLayout.getChildCount(); j++) {
                TextView textView = flexboxLayout.getChildAt(j).findViewById(R.id.tv_content);
                textView.setSelected(select);
            }
            // Selecting all means every unit's time, so maxTime applies. Clearing all gives 0.
            selectTime = checkCount == 0 ? 0 : maxTime;
            int time = 0;
            if (selectTime % 60 != 0) {
                time = selectTime / 60 + 1;
            } else {
                time = selectTime / 60;
            }
            tvCheckInfo.setText(Html.fromHtml("已选<font color=\"#FE6D50\">" + checkCount + "</font>题,预计用时<font color=\"#FE6D50\">" + time + "</font>分钟"));
        } else if (i == R.id.btn_left) {
            if (onWordSelectBtnClickListener != null) {
                if (onWordSelectBtnClickListener.leftClick()) {
                    closeDialog();
                }
            } else {
                closeDialog();
            }
        } else if (i == R.id.btn_right) {
            if (onWordSelectBtnClickListener != null) {
                //选择的题目数量
                int quantity = 0;
                //选择时长
                int sumTime = 0;
                //选择的章节id
                String unitIds = "";
                // Totals are rebuilt from chip state rather than from checkCount or selectTime.
                for (int j = 0; j < flexboxLayout.getChildCount(); j++) {
                    TextView textView = flexboxLayout.getChildAt(j).findViewById(R.id.tv_content);
                    if (textView.isSelected()) {
                        WordsReadUnitBean bean = (WordsReadUnitBean) textView.getTag();
                        quantity += bean.getQuantity();
                        sumTime += bean.getAnswerTime();
                        // Chapter numbers are joined with commas in chip order. For example,
                        // chapters 1 and 3 give "1,3".
                        if (TextUtils.isEmpty(unitIds)) {
                            unitIds = bean.getChapterNo();
                        } else {
                            unitIds += ("," + bean.getChapterNo());
                        }

                    }
                }
                // Confirm is refused when the selected units add up to zero questions, even if
                // some chips are selected.
                if (quantity == 0) {
                    showToast("请选择单词");
                    return;
                }
                // The dialog closes only when the listener returns true.
                if (onWordSelectBtnClickListener.rightClick(quantity, sumTime, unitIds)) {
                    closeDialog();
                }
            } else {
                closeDialog();
            }

        } else if (i == R.id.iv_close) {
            closeDialog();
        }
    }

    public interface OnWordSelectBtnClickListener {
        boolean leftClick();

        boolean rightClick(int quantity, int answerTime, String unitIds);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }
}
