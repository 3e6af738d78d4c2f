/*
 * Shows a half-screen, left-aligned dialog listing units from MathDictListBean entries, with any
 * entry whose label equals the passed unit name preselected. A tap moves the selection to exactly
 * that row. The confirm button sends the selected entry's value and label to the listener and
 * closes the dialog.
 */
package com.evrovo.yyb.main.math;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evrovo.framework.bean.book.MathDictListBean;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

public class MathChooseUnitDialog extends BaseDialogFragment {

    private List<MathDictListBean> unitList;
    private MRecyclerView mRecyclerView;
    private OnChooseListener chooseListener;

    public static void showDialog(Activity mActivity, List<MathDictListBean> listData, String unitName,
                                  OnChooseListener chooseListener) {

        MathChooseUnitDialog dialog = new MathChooseUnitDialog();
        dialog.chooseListener = chooseListener;

        Bundle bundle = new Bundle();
        // The caller must pass an ArrayList, since any other List implementation fails this cast.
        ArrayList<MathDictListBean> list = (ArrayList<MathDictListBean>) listData;
        bundle.putParcelableArrayList("list", list);
        bundle.putString("unitName", unitName);
        dialog.setArguments(bundle);

        dialog.showDialog(mActivity, dialog);
        dialog.setUserVisibleHint(true);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.RightDialog);
        dialog.setCanceledOnTouchOutside(isCancelable());
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // 靠左显示，宽度为屏幕的一半
        params.gravity = Gravity.LEFT;
        params.width = Utils.getScreenWidth(mActivity) / 2;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.math_choose_unit_dialog;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public boolean isCancelable() {
        return true;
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
    protected void initViewsAndEvents(View rootView) {

        this.unitList = getArguments().getParcelableArrayList("list");
        String unitName = getArguments().getString("unitName");

        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        // 关闭按钮
        getImageView(R.id.iv_close).setOnClickListener(view -> {
            dismiss();
        });

        // Selection flags live on the beans themselves. Every entry whose label matches is set,
        // and the others keep whatever flag they already carried.
        for (int i = 0;i < unitList.size();i++){
            if (unitList.get(i).getLabel().equals(unitName)){
                unitList.get(i).setSelect(true);
            }
        }
        MathUnitAdapter unitAdapter = new MathUnitAdapter(mActivity, unitList);
        unitAdapter.setOnItemClickListener((view, position) -> {
            // After a tap exactly one entry, the tapped one, is selected, and the whole list is
            // redrawn.
            for (int i = 0;i < unitList.size();i++){
                unitList.get(i).setSelect(i == position);
            }

            unitAdapter.notifyDataSetChanged();
        });
        mRecyclerView.setAdapter(unitAdapter);

        // 切换单元
        getImageView(R.id.iv_sure).setOnClickListener(view -> {
            // The entry at the adapter's selected position supplies value and label, in that
            // order, as the listener's two arguments.
            MathDictListBean bean = unitAdapter.getItem(unitAdapter.getSelectPos());
            chooseListener.getValue(bean.getValue(), bean.getLabel());
            dismiss();
        });



    }

    public interface OnChooseListener {
        void getValue(String bookid, String type);
    }


}
