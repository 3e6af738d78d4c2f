/*
 * Shows a scheduling dialog for the named textbook. It has a class selector filled from the passed
 * ClazzListNewBean list, starting on currentClazz, and a fixed list of three class-hour rows.
 * Tapping ll_container builds the class-name list and its adapter on first use and toggles the
 * list, and picking a name rewrites the tv_clazz label. Tapping an hour row hands its
 * SetFixDateBean to showWeekDialog. The cancel and send buttons report to the
 * OnEditTextDialogListener and close the dialog only on a true return.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.TextItemAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.adapter.TextSelectItemAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.SetFixDateBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置定时
 */
public class SetFixDateDialog extends BaseDialogFragment {

    /**
     * True while the class list is shown. Each tap on ll_container flips it, and picking a class
     * resets it.
     */
    private boolean isExpand;
    private OnEditTextDialogListener mOnEditTextDialogListener;

    private TextItemAdapter textItemAdapter;
    private TextSelectItemAdapter selectItemAdapter;
    private MRecyclerView mRecyclerView;

    /**
     * Class names are filled in on the first tap of ll_container and rebuilt only while this list
     * is null or empty.
     */
    private List<String> menuList = null;
    private MRecyclerView mHourRecyclerView;

    /**
     * currentClazz is dereferenced in initViewsAndEvents without a check, so it must be non-null.
     * clazzList must be an ArrayList for the cast to succeed.
     */
    public static void showDialog(final Activity act, String bookName, List<ClazzListNewBean> utValBeans, ClazzListNewBean currentClazz,
                                  OnEditTextDialogListener mOnEditTextDialogListener) {

        SetFixDateDialog cd = new SetFixDateDialog();
        Bundle args = new Bundle();
        args.putString("bookName", bookName);
        args.putParcelableArrayList("clazzList", (ArrayList<? extends Parcelable>) utValBeans);
        args.putParcelable("currentClazz", currentClazz);
        cd.mOnEditTextDialogListener = mOnEditTextDialogListener;
        cd.setArguments(args);
        cd.showDialog(act, cd);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.set_fix_date_dialog;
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
            // Sets the dialog window background to transparent.
            getDialog().getWindow()
                    .setBackgroundDrawableResource(R.color.transparent);
        }

        setCancelable(true);

        TextView content = getTextView(R.id.tv_content);
        View btnCancel = getButton(R.id.btn_cancel);
        View btnSend = getButton(R.id.btn_send);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mHourRecyclerView = getMRecyclerView(R.id.hour_recyclerview);

        btnCancel.setOnClickListener(this);
        btnSend.setOnClickListener(this);

        Bundle bundle = getArguments();
        String bookName = bundle.getString("bookName");

        List<ClazzListNewBean> utValBeans = bundle.getParcelableArrayList("clazzList");

        ClazzListNewBean clazzBean = bundle.getParcelable("currentClazz");


        // The per-unit hour count in this text is fixed at three, matching the three rows built in
        // setHourTime.
        content.setText("亲爱的老师，您目前选择的教材是" + bookName + "，每个单元课时量为：3课时");

        // The grade is taken once from currentClazz and reused for every later pick. For example,
        // grade G with picked class name B shows G-B.
        String gradeName = clazzBean.getGradeName();

        getTextView(R.id.tv_clazz).setText(gradeName + "-" + clazzBean.getClazzName());


        getLinearLayout(R.id.ll_container).setOnClickListener(v -> {

            // The list is rebuilt only while it is null or empty, so an empty clazzList reruns the
            // loop on every tap. utValBeans must be non-null by this point.
            if (menuList == null || menuList.isEmpty()) {
                menuList = new ArrayList<>();
                for (int i = 0; i < utValBeans.size(); i++) {
                    menuList.add(utValBeans.get(i).getClazzName());
                }

            }
            // The adapter and its click listener are created once; later taps only toggle
            // visibility.
            if (textItemAdapter == null) {
                textItemAdapter = new TextItemAdapter(mActivity, menuList);
                mRecyclerView.setAdapter(textItemAdapter);

                textItemAdapter.setOnItemClickListener((view1, position) -> {

                    getTextView(R.id.tv_clazz).setText(gradeName + "-" + textItemAdapter.getItem(position));
                    mRecyclerView.setVisibility(View.GONE);
                    isExpand = false;
                });
            }

            isExpand = !isExpand;
            mRecyclerView.setVisibility(isExpand ? View.VISIBLE : View.GONE);

        });


        setHourTime();


    }

    /**
     * Builds three SetFixDateBean rows with fixed class-hour labels in order and binds them to the
     * hour list. It is called once, at the end of initViewsAndEvents.
     */
    private void setHourTime() {

        List<SetFixDateBean> list = new ArrayList<>();

        SetFixDateBean bean = new SetFixDateBean();
        bean.setClassHour("第一课时");
        list.add(bean);


        bean = new SetFixDateBean();
        bean.setClassHour("第二课时");
        list.add(bean);


        bean = new SetFixDateBean();
        bean.setClassHour("第三课时");
        list.add(bean);

        selectItemAdapter = new TextSelectItemAdapter(mActivity, list, (position, item) -> {

            // The adapter's own item at the tapped position is what gets forwarded.
            showWeekDialog(selectItemAdapter.getItem(position));


        });

        mHourRecyclerView.setAdapter(selectItemAdapter);
    }


    @Override
    public void onClick(View v) {


        int viewId = v.getId();


        switch (viewId) {
            case R.id.btn_cancel:
                // As in the other dialogs, with no listener neither button closes the dialog.
                if (mOnEditTextDialogListener != null) {
                    if (mOnEditTextDialogListener.doLeftBtn()) {
                        closeDialog();
                    }

                }
                break;

            case R.id.btn_send:
                if (mOnEditTextDialogListener != null) {

                    if (mOnEditTextDialogListener.doRightBtn("")) {

                        closeDialog();
                    }
                }
                break;
        }


    }

    private void showWeekDialog(SetFixDateBean item) {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    public interface OnEditTextDialogListener {

        boolean doLeftBtn();

        boolean doRightBtn(String ss);


    }
}
