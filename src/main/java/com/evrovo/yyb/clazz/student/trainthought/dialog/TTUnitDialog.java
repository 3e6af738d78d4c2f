/*
 * Shows units in a single-column list with one preselected by id, and reports the unit chosen on
 * confirm to a callback. showDialog stores the list and the selected id in the arguments.
 * initViewsAndEvents reads them back and hands both to TTUnitAdapter through onRefershView, and
 * the confirm click asks that adapter for its selected item.
 */
package com.evrovo.yyb.clazz.student.trainthought.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.trainthought.adapter.TTUnitAdapter;
import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTBookUnitInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 单元弹框
 */
public class TTUnitDialog extends BaseDialogFragment implements View.OnClickListener {

    private MRecyclerView mUnitRecyclerView;
    private TTUnitAdapter mUnitAdapter;

    /**
     * Set only by showDialog; when it is null, confirm closes without checking the selection.
     */
    private OnConfirmCallback mCallback;

    /**
     * 显示弹框
     */
    public static TTUnitDialog showDialog(Activity activity,
                                              List<TTBookUnitInfo> list,
                                              String selectedId,
                                              OnConfirmCallback callback) {
        TTUnitDialog dialog = new TTUnitDialog();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("UNIT_INFO_LIST", (ArrayList<? extends Parcelable>) list);
        // May be null; it is read back with an empty-string default.
        bundle.putString("SELECTED_UNIT_ID", selectedId);
        dialog.mCallback = callback;
        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_trainthought_unit;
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
        mUnitRecyclerView = view.findViewById(R.id.unit_recyclerview);
        mUnitRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);

        // A missing or null id arrives as an empty string, so the adapter never receives null for
        // it; the list is passed on as stored.
        onRefershView(getArguments().getParcelableArrayList("UNIT_INFO_LIST"),
                getArguments().getString("SELECTED_UNIT_ID", ""));

    }

    /**
     * A new adapter replaces any previous one, and confirm reads the selection from this one.
     */
    private void onRefershView(List<TTBookUnitInfo> unitList, String selectedId) {
        mUnitAdapter = new TTUnitAdapter(getContext(), unitList, selectedId);
        mUnitRecyclerView.setAdapter(mUnitAdapter);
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
            case R.id.confirm_btn:
                // With a callback, a null selection shows a toast and leaves the dialog open;
                // otherwise the chosen unit is passed on and the dialog closes.
                if (mCallback != null) {
                    TTBookUnitInfo unitInfo = null;
                    if (mUnitAdapter != null) {
                        unitInfo = mUnitAdapter.getSelectedItem();
                    }
                    if (unitInfo == null) {
                        showToast("请选择单元");
                        return;
                    }
                    mCallback.onConfirm(unitInfo);
                }
                closeDialog();
                break;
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
     * Receives the unit the adapter reports as selected, which is never null here.
     */
    public interface OnConfirmCallback {
        void onConfirm(TTBookUnitInfo data);
    }

}
