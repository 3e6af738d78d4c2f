/*
 * Shows a bottom panel that lists the paragraphs of one discourse. showDialog packs the
 * DisCourseBean into the fragment arguments, and initViewsAndEvents reads it back under the same
 * key. It then sets the title and turns each paragraph into a list row, taking the row's view type
 * from the paragraph's location string, before handing the rows to DiscReadAdapter. setDialogWidth
 * and getDialogAnim shape the window as a full-width panel anchored to the bottom of the screen.
 */
package com.evrovo.book.readquestion;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evrovo.book.R;
import com.evrovo.book.readquestion.adapter.DiscReadAdapter;
import com.evrovo.book.readquestion.bean.DisCourseBean;
import com.evrovo.book.readquestion.bean.ExtendReadItem;
import com.evrovo.book.speechhomework.model.NewSpeechPresenter;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CheckDiscourseDialog extends BaseDialogFragment<NewSpeechPresenter> {

    /**
     * 显示对话框
     */
    public static CheckDiscourseDialog showDialog(final Activity activity, DisCourseBean disCourseBean) {
        // The bean travels in the arguments bundle rather than a field, so it comes back with the
        // fragment; the "disCourseBean" key must match the one read in initViewsAndEvents.
        CheckDiscourseDialog dialog = new CheckDiscourseDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("disCourseBean", disCourseBean);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        // isCancelable returns true, so a tap outside the panel dismisses it.
        dialog.setCanceledOnTouchOutside(isCancelable());
        return dialog;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        mPresenter = new NewSpeechPresenter(this);
        getImageView(R.id.iv_close).setOnClickListener(v -> {
                    dismiss();
                }
        );

        MRecyclerView mRecyclerView = getMRecyclerView(R.id.recyclerview);

        DisCourseBean disCourseBean = getArguments().getParcelable("disCourseBean");
        getTextView(R.id.tv_title).setText(disCourseBean.getTitle());


        List<ExtendReadItem> mList = new ArrayList<>();
        List<DisCourseBean.PhListBean> phList = disCourseBean.getPhList();
        // Location "2", "3" and "4" map to view types 3, 4 and 5, and any other value, null
        // included, falls through to type 2, so every paragraph gets exactly one row in source
        // order. Unlike the activity's list, no header rows or trailing row are added here.
        if (phList != null && phList.size() > 0) {
            for (int i = 0; i < phList.size(); i++) {
                String s = phList.get(i).getLocation();
                if ("2".equals(s)) {
                    mList.add(new ExtendReadItem().setItemViewType(3).setPhListBean(phList.get(i)));
                } else if ("3".equals(s)) {
                    mList.add(new ExtendReadItem().setItemViewType(4).setPhListBean(phList.get(i)));
                } else if ("4".equals(s)) {
                    mList.add(new ExtendReadItem().setItemViewType(5).setPhListBean(phList.get(i)));
                } else {
                    mList.add(new ExtendReadItem().setItemViewType(2).setPhListBean(phList.get(i)));
                }
            }
        }

        DiscReadAdapter mRecommendedAdapter = new DiscReadAdapter(mActivity, mList);
        mRecyclerView.setAdapter(mRecommendedAdapter);

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.discourse_detail_dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setDialogWidth() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 对话框高度为屏幕的三分之二
        lp.height = Utils.getScreenHeight(mActivity) * 2 / 3;
        // The height above multiplies before dividing, which keeps integer precision: a 1920-pixel
        // screen gives 3840 / 3 = 1280, and 1921 gives 3842 / 3 = 1280 after truncation.
        window.setAttributes(lp);
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }
}
