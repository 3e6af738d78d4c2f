/*
 * Shows an answer sheet as a bottom dialog that lists questions in a RecyclerView. Tapping a
 * question passes its id to a static OnChildClick callback and closes the dialog. showDialog
 * stores the callback statically, packs the names, the list and an optional check-report flag into
 * arguments, and then shows the dialog. initViewsAndEvents unpacks those arguments.
 * onFirstUserVisible builds the adapter and picks one of two modes: a submit-answer mode, or a
 * check-report mode that hides submit. detoryViewAndThing clears the callback except during a
 * configuration change.
 */
package com.evrovo.book.statistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.book.knowledge.bean.QuestionSheetBean;
import com.evrovo.book.statistics.adapter.StaQuestionSheetDilaogAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：答题卡dialog
 */

public class StaQuestionSheetDialog extends BaseDialogFragment {

    private MRecyclerView mRecyclerView;

    private String seriesName;

    /**
     * Selects check-report mode in onFirstUserVisible; false when the shorter showDialog overload
     * is used.
     */
    private boolean isFromCheckReport;

    /**
     * Question sheet entries read from the arguments; the adapter receives this list.
     */
    private List<QuestionSheetBean> list;

    /**
     * This field is static, so every instance shares it. Each showDialog call replaces it, and it
     * is cleared when the dialog is destroyed outside a configuration change.
     */
    private static OnChildClick childclick;

    private StaQuestionSheetDilaogAdapter mAdapter;

    /**
     * This overload puts no flag in the bundle, so isFromCheckReport later reads as false.
     */
    public static void showDialog(Activity activity, String seriesName, String examName, List<QuestionSheetBean> list, OnChildClick
                                  childclick) {
        StaQuestionSheetDialog mDialog = new StaQuestionSheetDialog();
        StaQuestionSheetDialog.childclick = childclick;
        Bundle bundle = new Bundle();
        bundle.putString("seriesName", seriesName);
        bundle.putString("examName", examName);
        // The cast requires the caller's list to really be an ArrayList; any other List
        // implementation throws ClassCastException here.
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        mDialog.setArguments(bundle);
        // Arguments are set before the dialog is shown, so they are in place when the views are
        // initialized.
        mDialog.showDialog(activity, mDialog);
        mDialog.setUserVisibleHint(true);
    }

    public static void showDialog(Activity activity, String seriesName, String examName, List<QuestionSheetBean> list, Boolean isFromCheckReport,
                                  OnChildClick childclick) {
        StaQuestionSheetDialog mDialog = new StaQuestionSheetDialog();
        StaQuestionSheetDialog.childclick = childclick;
        Bundle bundle = new Bundle();
        bundle.putString("seriesName", seriesName);
        bundle.putString("examName", examName);
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        bundle.putBoolean("isFromCheckReport", isFromCheckReport);
        mDialog.setArguments(bundle);
        mDialog.showDialog(activity, mDialog);
        mDialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.statistics_question_sheet_dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // seriesName only decides the submit button label; the title view shows examName instead.
        seriesName = getArguments().getString("seriesName");
        String examName = getArguments().getString("examName");
        isFromCheckReport = getArguments().getBoolean("isFromCheckReport", false);
        list = getArguments().getParcelableArrayList("list");
        getTextView(R.id.tv_seriesName).setText(examName);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    protected void onFirstUserVisible() {
        // 设置RecyclerView适配器
        mAdapter = new StaQuestionSheetDilaogAdapter(mActivity, list, false, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int childPositon) {
                // Only entries of view type 1 hold a question sheet. Taps on other entries are
                // ignored, and childPositon indexes into that entry's sheet item list.
                if (mAdapter.getItem(position).getItemViewType() == 1) {
                    String questionId = mAdapter.getItem(position).getQuestionSheet().getQuestionSheetItemList().get(childPositon).getQuestionId();
                    // The dialog closes only when a callback is set; without one, a tap does
                    // nothing.
                    if (childclick != null) {
                        childclick.childclick(questionId);
                        dismiss();
                    }
                }


            }
        });
        mRecyclerView.setAdapter(mAdapter);

        Button btnSubmit = getButton(R.id.btn_submit);
        ImageView iv_open = getImageView(R.id.iv_open_error_book);
        // A null or empty seriesName changes the label to "提交"; otherwise the label comes from the
        // layout.
        if (TextUtils.isEmpty(seriesName)) {
            btnSubmit.setText("提交");
        }
        // Check-report mode swaps the answer area for the report area and hides submit, so
        // submitAnswer cannot be triggered.
        if (isFromCheckReport) {
            getLinearLayout(R.id.ll_answer).setVisibility(View.GONE);
            getLinearLayout(R.id.ll_check_report).setVisibility(View.VISIBLE);
            // The error-book icon appears only for users who are neither teacher nor VIP. Its tap
            // sends an empty string through childclick rather than a question id.
            if (!Common.isTeacherOrVip()) {
                iv_open.setVisibility(View.VISIBLE);
                iv_open.setOnClickListener(view -> {
                    childclick.childclick("");
                });
            }
            btnSubmit.setVisibility(View.GONE);
        } else {
            // Submit mode: notify the callback, then close; with no callback the button does
            // nothing.
            btnSubmit.setOnClickListener(view -> {

                if (childclick != null) {
                    childclick.submitAnswer();
                    dismiss();

                }
            });
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog with the BottomDialog style and pins its window to the bottom edge.
        Dialog mDialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        return mDialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The width is the screen width and the height is fixed at 550dp, converted to pixels
            // for the current density.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.dip2px(mActivity, 550));
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // During a rotation or other configuration change the callback is kept, so the recreated
        // dialog can still report taps. Otherwise it is dropped so the static field stops
        // referencing the caller.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            childclick = null;
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * childclick receives a question id, or an empty string from the error-book icon; submitAnswer
     * fires from the submit button.
     */
    public interface OnChildClick {
        void childclick(String questionId);

        void submitAnswer();
    }


}
