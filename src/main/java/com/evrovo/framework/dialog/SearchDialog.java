/*
 * Shows a panel on the right side with groups of filters, each a title row followed by a row of
 * tag choices, and reports one chosen value per group. showDialog passes the groups and the
 * previous choices in the arguments. initViewsAndEvents turns each group into a type-1 title item
 * and a type-2 tags item, with the previous choice preselected. The reset button moves every tags
 * item back to its first tag. The save button reads the selected tag from each tags row, passes
 * the results to OnSearchListener.doSearch and closes.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.R;
import com.evrovo.framework.adapter.ScreeningConditionsAdapter;
import com.evrovo.framework.bean.ScreeningCoditionsItem;
import com.evrovo.framework.bean.SearchContentBean;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchDialog extends BaseDialogFragment {


    private List<ScreeningCoditionsItem> lists;
    private ScreeningConditionsAdapter mAdapter;
    private MRecyclerView mRecyclerView;
    /**
     * Tag text that stands for no filter; choosing it saves an empty string for that group.
     */
    private String all = "全部";
    private int lastPostion;
    private ArrayList<String> lastSelectList;

    public static SearchDialog showDialog(Activity activity, ArrayList<String> lastSelectList, ArrayList<SearchContentBean> searchContentBeanList, OnSearchListener onSearchListener) {

        SearchDialog dialogFragment = new SearchDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("searchContentBeanList", searchContentBeanList);
        bundle.putStringArrayList("lastSelectList", lastSelectList);
        dialogFragment.onSearchListener = onSearchListener;
        dialogFragment.setArguments(bundle);
        dialogFragment.showDialog(activity, dialogFragment);
        return dialogFragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog  dialog = new Dialog(getActivity(), R.style.RightDialog);
        // isCancelable is fixed to true here, so a tap outside the panel closes it.
        dialog.setCanceledOnTouchOutside(isCancelable());

        return dialog;
    }

    @Override
    public void setDialogWidth() {

        Window window = getDialog().getWindow();

        // 获得Window的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchored to the right edge at full screen height.
        lp.gravity = Gravity.RIGHT;

        lp.width = Utils.scaling(Utils.getScreenWidth(mActivity),5.0, 4.0);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);

    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    private ArrayList<SearchContentBean> searchContentBeanList;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void initViewsAndEvents(View view) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            searchContentBeanList = bundle.getParcelableArrayList("searchContentBeanList");
            lastSelectList = bundle.getStringArrayList("lastSelectList");
        }

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        getButton(R.id.btn_default_state).setOnClickListener(this);
        getButton(R.id.btn_save_state).setOnClickListener(this);

        // An empty or missing group list builds no items and only shows a toast; lists and
        // mAdapter then stay null.
        if (searchContentBeanList != null && searchContentBeanList.size() > 0) {
            lists = new ArrayList<>();
            for (int i = 0; i < searchContentBeanList.size(); i++) {

                List<String> contents = searchContentBeanList.get(i).getContents();

                // Each group yields two items, a title and then its tags, so group i sits at
                // positions 2i and 2i+1.
                lists.add(new ScreeningCoditionsItem().setItemViewType(1).setTextContent(searchContentBeanList.get(i).getTitle()));
                if (lastSelectList != null && lastSelectList.size() > 0) {
                    // lastSelectList must hold one entry per group, matched by index; indexOf
                    // gives -1 when the saved text is not among the tags.
                    lastPostion = contents.indexOf(lastSelectList.get(i));

                }
                lists.add(new ScreeningCoditionsItem().setItemViewType(2).setLists(contents).setCurrentPosition(lastPostion));
            }

            mAdapter = new ScreeningConditionsAdapter(getActivity(), lists);
            mRecyclerView.setAdapter(mAdapter);

        } else {
            showToast("获取筛选条件失败");
        }


    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_default_state) {
            // Only items that carry tags, the type-2 rows, are reset to their first tag.
            if (lists != null && lists.size() > 0) {
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).getLists() != null) {
                        lists.get(i).setCurrentPosition(0);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

        } else if (v.getId() == R.id.btn_save_state) {
            if (lists != null && lists.size() > 0) {

                selectList = new ArrayList<>();
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).getItemViewType() == 2) {
                        // The selection is read from the on-screen TagFlowLayout rather than from
                        // the item's stored position.
                        TagFlowLayout childAt = (TagFlowLayout) mRecyclerView.getLayoutManager().getChildAt(i);
                        if (childAt != null) {
                            Iterator<Integer> iterator = childAt.getSelectedList().iterator();
                            if (iterator.hasNext()) {
                                int next = iterator.next();
                                String s = lists.get(i).getLists().get(next);
                                // The tag index is shifted down by one for the value. For example,
                                // with tags [all, A, B] and B chosen (index 2), the value is "1";
                                // choosing the all tag gives an empty string.
                                if (all.equals(s)) {
                                    selectList.add("");
                                } else {
                                    selectList.add("" + (next-1));
                                }
                            }else{
                                // A row with nothing selected, or with no view found, still adds
                                // an empty string, so the result keeps one entry per group in
                                // order.
                                selectList.add("");
                            }
                        }else{
                            selectList.add("");
                        }

                    }
                }

                if (onSearchListener != null) {
                    onSearchListener.doSearch(selectList);
                }

            }
            // Save closes the dialog even when there were no items to read.
            closeDialog();
        }

    }
    private ArrayList<String> selectList;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.screening_conditions_dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogRightAnim;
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
    protected void detoryViewAndThing() {

    }

    public interface OnSearchListener {
        void doSearch(ArrayList<String> selectList);
    }

    /**
     * Set only through showDialog and may be null, in which case saving just closes the dialog.
     */
    private OnSearchListener onSearchListener;

}
