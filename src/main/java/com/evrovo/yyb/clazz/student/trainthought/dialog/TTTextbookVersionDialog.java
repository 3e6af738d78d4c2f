/*
 * Lets the user pick one of up to two textbook versions and then a grade volume within it, and
 * reports both to a callback. showDialog puts the version list into the arguments, and
 * initViewsAndEvents takes the first two usable versions, shows their labels and opens on the one
 * flagged selected. The selected flags on the two version objects are the shared state: the label
 * clicks flip them, onChangeVersionSelectedState colors the labels from them, and onRefershView
 * rebuilds the grade grid from the chosen version. Confirm reads the checked grade from the
 * current adapter and the label of the selected version.
 */
package com.evrovo.yyb.clazz.student.trainthought.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.trainthought.adapter.TTTextbookGradeAdapter;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTBookGradeInfo;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTBookVersionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 教材版本弹框
 */
public class TTTextbookVersionDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * First usable version in the list; it backs the first label and is the fallback choice
     * whenever the second is not selected.
     */
    private TTBookVersionInfo mRJVersionInfo;
    /**
     * Second usable version, or null when the list holds only one.
     */
    private TTBookVersionInfo mSJVersionInfo;
    private TextView mRjbTextView;
    private TextView mSjbTextView;
    private MRecyclerView mGradeRecyclerView;
    /**
     * Rebuilt on every version switch; confirm reads the checked grade from whichever adapter is
     * current.
     */
    private TTTextbookGradeAdapter mVersionAdapter;

    private OnConfirmCallback mCallback;

    /**
     * 显示弹框
     */
    public static TTTextbookVersionDialog showDialog(Activity activity,
                                                         List<TTBookVersionInfo> versionList,
                                                         OnConfirmCallback callback) {
        TTTextbookVersionDialog dialog = new TTTextbookVersionDialog();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("VERSION_INFO_LIST", (ArrayList<? extends Parcelable>) versionList);
        dialog.mCallback = callback;
        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_trainthought_textbook_version;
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

    @Override
    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        view.findViewById(R.id.close_btn).setOnClickListener(this);
        mRjbTextView = view.findViewById(R.id.rjb_textview);
        mRjbTextView.setOnClickListener(this);
        mSjbTextView = view.findViewById(R.id.sjb_textview);
        mSjbTextView.setOnClickListener(this);
        mGradeRecyclerView = view.findViewById(R.id.grade_recyclerview);
        mGradeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        mGradeRecyclerView.setNestedScrollingEnabled(false);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);

        List<TTBookVersionInfo> versionInfoList = getArguments().getParcelableArrayList("VERSION_INFO_LIST");

        // Only entries that are non-null and have a non-empty dict list count. The first becomes
        // the first version, the second becomes the second version, and the loop stops there, e.g.
        // [A with empty dicts, B, null, C, D] gives B and C, and D is ignored.
        if (!TextTools.isEmpty(versionInfoList)) {
            for (TTBookVersionInfo i : versionInfoList) {
                if (i != null && !TextTools.isEmpty(i.getDictList())) {
                    if (mRJVersionInfo == null) {
                        mRJVersionInfo = i;
                    } else if (mSJVersionInfo == null) {
                        mSJVersionInfo = i;
                        break;
                    }
                }
            }
        }
        // The first usable entry always fills mRJVersionInfo, so it is non-null past this check,
        // which the unguarded calls below rely on.
        if (mRJVersionInfo == null && mSJVersionInfo == null) {
            showToast("未找到数据");
            closeDialog();
            return;
        }
        if (!TextUtils.isEmpty(mRJVersionInfo.getLabel())) {
            mRjbTextView.setText(TextTools.toString(mRJVersionInfo.getLabel()));
            mRjbTextView.setVisibility(View.VISIBLE);
        }
        if (mSJVersionInfo != null && !TextUtils.isEmpty(mSJVersionInfo.getLabel())) {
            mSjbTextView.setText(TextTools.toString(mSJVersionInfo.getLabel()));
            mSjbTextView.setVisibility(View.VISIBLE);
        }
        // The second version opens only if it arrives already flagged selected; otherwise the
        // first is flagged selected and shown.
        if (mSJVersionInfo != null && mSJVersionInfo.isSelected()) {
            onRefershView(mSJVersionInfo);
        } else {
            mRJVersionInfo.setSelected(true);
            onRefershView(mRJVersionInfo);
        }
    }

    /**
     * Recolors both labels from the current flags, then replaces the grade grid adapter with one
     * built from the given version's dict list.
     */
    private void onRefershView(TTBookVersionInfo versionInfo) {
        onChangeVersionSelectedState();
        mVersionAdapter = new TTTextbookGradeAdapter(getContext(),
                versionInfo != null ? versionInfo.getDictList() : null);
        mGradeRecyclerView.setAdapter(mVersionAdapter);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close_btn:
                closeDialog();
                break;
            case R.id.rjb_textview:
                // Clicking a label that is already selected does nothing; otherwise the two flags
                // swap and the grid is rebuilt.
                if (mRJVersionInfo != null && !mRJVersionInfo.isSelected()) {
                    mRJVersionInfo.setSelected(true);
                    if (mSJVersionInfo != null) {
                        mSJVersionInfo.setSelected(false);
                    }
                    onRefershView(mRJVersionInfo);
                }
                break;
            case R.id.sjb_textview:
                if (mSJVersionInfo != null && !mSJVersionInfo.isSelected()) {
                    mSJVersionInfo.setSelected(true);
                    if (mRJVersionInfo != null) {
                        mRJVersionInfo.setSelected(false);
                    }
                    onRefershView(mSJVersionInfo);
                }
                break;
            case R.id.confirm_btn:
                // Without a callback the dialog closes with no grade check. With one, a missing
                // checked grade shows a toast and keeps the dialog open.
                if (mCallback != null) {
                    TTBookGradeInfo gradeInfo = null;
                    if (mVersionAdapter != null) {
                        gradeInfo = mVersionAdapter.getCheckedItem();
                    }
                    if (gradeInfo == null) {
                        showToast("请选择年级册");
                        return;
                    }
                    try {
                        // The reported label comes from the second version when it is flagged
                        // selected, else from the first; any throwable from the callback is
                        // printed and the dialog still closes.
                        mCallback.onConfirm((mSJVersionInfo != null && mSJVersionInfo.isSelected() ? mSJVersionInfo : mRJVersionInfo).getLabel(), gradeInfo);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                closeDialog();
                break;
        }
    }

    /**
     * Each label gets the first color when its version is flagged selected, and the second color
     * otherwise, including when that version is null.
     */
    private void onChangeVersionSelectedState() {
        if (mRjbTextView != null) {
            mRjbTextView.setTextColor(Color.parseColor(mRJVersionInfo != null && mRJVersionInfo.isSelected() ? "#3969FF" : "#333333"));
        }
        if (mSjbTextView != null) {
            mSjbTextView.setTextColor(Color.parseColor(mSJVersionInfo != null && mSJVersionInfo.isSelected() ? "#3969FF" : "#333333"));
        }
    }

    @Override
    public void setDialogWidth() {
        super.setDialogWidth();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * version receives the selected version's label, not the version object.
     */
    public interface OnConfirmCallback {
        void onConfirm(String version, TTBookGradeInfo grade);
    }
}
