/*
 * Shows a bottom dialog for one account linked to a student, in two modes chosen by the TYPE
 * argument. The static showDialog packs type, account and relation into the arguments Bundle,
 * stores the listener on the instance and shows the dialog; initViewsAndEvents then reads those
 * arguments back to build the views. For a main account the relation is shown as fixed text and
 * only deletion is offered. Otherwise a spinner of seven relation labels lets the user pick one,
 * and the finish button reports the chosen label. Both outcomes go back through
 * OnEditAssociationAccountListener.
 */
package com.evrovo.yyb.clazz.teacher.clazz2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;

import java.util.Arrays;
import java.util.List;

/**
 * 学生亲属账号编辑弹窗
 */
public class TchEditAssociationAccountDialog extends BaseDialogFragment {

    /**
     * Callback pair through which the dialog returns its result: the edit call carries the
     * selected spinner label as a string, and the delete call carries nothing.
     */
    public interface OnEditAssociationAccountListener {
        /**
         * 编辑亲属关系
         *
         * @param association
         */
        void onEditAssociationAccount(String association);

        /**
         * 删除亲属
         */
        void onDeleteAssociationAccount();
    }

    /**
     * Set directly by showDialog rather than through the arguments Bundle, so it stays null if the
     * dialog is built any other way; each callback site checks for null before calling it.
     */
    private OnEditAssociationAccountListener mListener;

    /**
     * A type of "MAIN_ACCOUNT" in any letter case selects main-account mode; any other value,
     * including null, gives the relative mode. setUserVisibleHint(true) runs only after showDialog
     * has been called.
     */
    public static void showDialog(Activity activity, String type, String account, String relation, OnEditAssociationAccountListener listener) {

        TchEditAssociationAccountDialog d = new TchEditAssociationAccountDialog();
        Bundle args = new Bundle();
        args.putString("TYPE", type);
        args.putString("ASSOCIATION_ACCOUNT", account);
        args.putString("ASSOCIATION_RELATION", relation);
        d.setArguments(args);
        d.mListener = listener;
        d.showDialog(activity, d);
        d.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_tch_edit_association_account;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        setBackgroundTranslucent();

        // Missing arguments fall back to an empty string, which never matches, so the dialog then
        // behaves as a relative account.
        final boolean isMainAccount = "MAIN_ACCOUNT".equalsIgnoreCase(getArguments() != null ? getArguments().getString("TYPE") : "");

        rootView.findViewById(R.id.cancel_tv).setOnClickListener(v -> closeDialog());
        TextView finishTv = (TextView) rootView.findViewById(R.id.finish_tv);
        ViewUtils.setVisibility(finishTv, isMainAccount ? View.GONE : View.VISIBLE);
        // The listener runs before closeDialog and receives the spinner's current selection
        // converted to text.
        finishTv.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onEditAssociationAccount(TextTools.toString(mAssociationRelationSpinner.getSelectedItem()));
            }
            closeDialog();
        });

        TextViewUtils.setText((TextView) rootView.findViewById(R.id.account_tv), getArguments() != null ? getArguments().getString("ASSOCIATION_ACCOUNT") : "");

        // The two relation views are mutually exclusive: the fixed text is shown for a main
        // account and the spinner layout otherwise.
        ViewUtils.setVisibility(rootView.findViewById(R.id.main_account_relation_tv), isMainAccount ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(rootView.findViewById(R.id.association_relation_layout), isMainAccount ? View.GONE : View.VISIBLE);

        // The spinner is looked up in both modes but only gets an adapter when this is not a main
        // account; in main mode the finish button is hidden, so its selection is never read.
        mAssociationRelationSpinner = (Spinner) rootView.findViewById(R.id.association_relation_spinner);
        if (!isMainAccount) {
            // The order of this list fixes the spinner positions onto which setSelection below
            // maps the stored relation.
            List<String> associationList = Arrays.asList("爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(BaseApp.getInstance(), R.layout.item_clazz_spinner, associationList);
            mAssociationRelationSpinner.setAdapter(adapter);
            mAssociationRelationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            String association = getArguments() != null ? TextTools.toString(getArguments().getString("ASSOCIATION_RELATION")) : "";
            // indexOf returns -1 for a relation that is not one of the seven labels, and Math.max
            // clamps that to 0, so an unknown relation preselects the first entry; a stored "外婆"
            // selects position 5.
            mAssociationRelationSpinner.setSelection(Math.max(associationList.indexOf(association), 0));
        }

        TextView deleteTv = (TextView) rootView.findViewById(R.id.delete_association_tv);
        // The label reads as deleting the student in main mode and deleting the relative
        // otherwise, but both modes call the same listener method.
        TextViewUtils.setText(deleteTv, isMainAccount ? "删除该学生" : "删除该学生亲属");
        // Here the dialog closes before the listener runs, which is the reverse of the finish
        // button's order.
        deleteTv.setOnClickListener(v -> {
            closeDialog();
            if (null != mListener) {
                mListener.onDeleteAssociationAccount();
            }
        });
    }

    private Spinner mAssociationRelationSpinner;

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
    protected void detoryViewAndThing() {

    }

    /**
     * Stretches the window to full width with content height, and skips the call when there is no
     * dialog or window yet.
     */
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Builds the dialog with the bottom-sheet style and pins its window to the bottom edge at
        // full width; the height is left at the window's default.
        Dialog dialog = new Dialog(mActivity, R.style.BottomSheetDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        return dialog;
    }
}
