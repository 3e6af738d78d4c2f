package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.VocabularyMemoryBean;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

/**
 * 单词选择的Dialog
 */

public class VocabularyWordSelectDialog extends BaseDialogFragment {
    /**
     * Word choice over the list passed in arguments. checkCount mirrors how many entries have
     * selected set, and it gates the confirm button.
     */
    private ArrayList<VocabularyMemoryBean.DataEntity> info;
    private FlexboxLayout flexboxLayout;
    private int checkCount = 0;
    private ImageView ivAllSelect;

    OnWordSelectBtnClickListener onWordSelectBtnClickListener;

    public static VocabularyWordSelectDialog showDialog(Activity activity, String title,
                                                        ArrayList<VocabularyMemoryBean.DataEntity> info, OnWordSelectBtnClickListener onWordSelectBtnClickListener) {
        VocabularyWordSelectDialog dialog = new VocabularyWordSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putParcelableArrayList("data", info);
        dialog.setArguments(bundle);
        // The listener is kept only as a field, not in the Bundle.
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
        // Selection changes are written into this list read from arguments, and the same list is
        // later handed to rightClick.
        info = getArguments().getParcelableArrayList("data");
        getTextView(R.id.module_title).setText(getArguments().getString("title"));

        getLinearLayout(R.id.ll_all_select).setOnClickListener(this);
        getButton(R.id.btn_left).setOnClickListener(this);
        getButton(R.id.btn_right).setOnClickListener(this);
        $(R.id.iv_close).setOnClickListener(this);

        ivAllSelect = getImageView(R.id.iv_check_status);

        flexboxLayout = (FlexboxLayout) $(R.id.flexboxlayout);
        // checkCount starts from the preselected entries, so the all-select icon is correct on
        // first show.
        for (int i = 0; i < info.size(); i++) {
            if (info.get(i).isSelected()) {
                checkCount++;
            }
            final View view = createViewById(R.layout.item_word_select);
            final TextView textView = view.findViewById(R.id.tv_content);
            textView.setText(info.get(i).getWordName());
            textView.setSelected(info.get(i).isSelected());
            // The tag holds the index into info, which is used to write the toggle back to the
            // matching entry.
            textView.setTag(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is adjusted from the state before the toggle, so it must run
                    // before setSelected below.
                    if (textView.isSelected()) {
                        checkCount--;
                        if (checkCount < info.size()) {
                            ivAllSelect.setSelected(false);
                        }
                    } else {
                        checkCount++;
                        if (checkCount == info.size()) {
                            ivAllSelect.setSelected(true);
                        }
                    }
                    textView.setSelected(!textView.isSelected());
                    info.get((int) textView.getTag()).setSelected(textView.isSelected());
                }
            });
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flexboxLayout.addView(view, layoutParams);
        }
        // With an empty list, 0 == 0, so the all-select icon starts selected.
        ivAllSelect.setSelected(checkCount == info.size() ? true : false);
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
            // All-select flips every chip and every entry together, then sets checkCount to match:
            // either info.size() or 0.
            boolean select = ivAllSelect.isSelected() ? false : true;
            ivAllSelect.setSelected(select);
            for (int j = 0; j < flexboxLayout.getChildCount(); j++) {
                TextView textView = flexboxLayout.getChildAt(j).findViewById(R.id.tv_content);
                textView.setSelected(select);
            }

            for (int j = 0; j < info.size(); j++) {
                info.get(j).setSelected(select);
            }
            checkCount = select ? info.size() : 0;
        } else if (i == R.id.btn_left) {
            if (onWordSelectBtnClickListener != null) {
                // The dialog closes only when the listener returns true. With no listener, it
                // always closes.
                if (onWordSelectBtnClickListener.leftClick()) {
                    closeDialog();
                }
            } else {
                closeDialog();
            }
        } else if (i == R.id.btn_right) {
            // Confirm is refused while nothing is chosen, and the dialog stays open.
            if (checkCount == 0) {
                showToast("至少选择一个单词");
                return;
            }
            if (onWordSelectBtnClickListener != null) {
                if (onWordSelectBtnClickListener.rightClick(info)) {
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

        boolean rightClick(ArrayList<VocabularyMemoryBean.DataEntity> bean);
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
