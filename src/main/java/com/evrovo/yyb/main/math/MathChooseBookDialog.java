/*
 * Shows a half-screen, left-aligned dialog for choosing a textbook. The left list shows versions,
 * one per MathDictListBean label, and the right two-column grid shows the books under the checked
 * version. showDialog passes the data and current version through fragment arguments and the
 * listener through a field. initViewsAndEvents reads them and sets up the views, then
 * onFirstUserVisible builds the version rows, checks the one matching the current version and
 * fills the grid. Tapping a book sends its id, version and title to the listener and closes the
 * dialog.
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

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.choosebook.ChooseBookItem;
import com.evrovo.choosebook.MathChooseBookAdapter;
import com.evrovo.framework.bean.book.MathDictListBean;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MathChooseBookDialog extends BaseDialogFragment {

    List<MathDictListBean> listData;
    MRecyclerView mRecyclerViewLeft, mRecyclerViewRight;

    MathChooseBookAdapter mAdapterLeft, mAdapterRight;

    /**
     * Stays empty when no label equals the current version, in which case selectCurrent keeps its
     * default 0 and the first version is checked.
     */
    private String selectVersion = "";
    private int selectCurrent;
    private String mVersion;

    private List<ChooseBookItem> listBooks;
    /**
     * Index of the checked left row; -1 until onFirstUserVisible runs.
     */
    private int leftCheckPosition = -1;
    OnChooseBookListener chooseBookListener;

    public static void showDialog(Activity mActivity, List<MathDictListBean> listData, String mVersion
            , OnChooseBookListener chooseBookListener) {

        MathChooseBookDialog dialog = new MathChooseBookDialog();
        dialog.chooseBookListener = chooseBookListener;

        Bundle bundle = new Bundle();
        // The caller must pass an ArrayList, since any other List implementation fails this cast.
        ArrayList<MathDictListBean> list = (ArrayList<MathDictListBean>) listData;
        bundle.putParcelableArrayList("list", list);
        bundle.putString("version", mVersion);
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
        // Half the screen width and full height, pinned to the left edge.
        params.width = Utils.getScreenWidth(mActivity) / 2;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);
    }

    @Override
    protected void onFirstUserVisible() {

        // The label-to-books map means duplicate labels share the last entry's book list, while
        // each still gets its own left row.
        Map<String, List<?>> map = new HashMap<>();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {

            MathDictListBean item = listData.get(i);
            list.add(item.getLabel());
            map.put(item.getLabel(), item.getDictList());

            if (mVersion.equals(item.getLabel())) {
                selectVersion = item.getLabel();
            }
        }

        listBooks = new ArrayList<>();
        int num = 0;
        for (String s : list) {

            ChooseBookItem item = new ChooseBookItem().setTitle(s).setItemList4((List) map.get(s)).setLeft(true);

            listBooks.add(item);

            // For example, labels A, B, C with current version B give selectCurrent 1, so row 1 is
            // checked and the grid shows B's books.
            if (selectVersion.equals(s)) {
                selectCurrent = num;
            }
            num++;
        }

        if (!listBooks.isEmpty()) {
            listBooks.get(selectCurrent).setChecked(true);
        }

        // Set to 0 here and replaced by selectCurrent when the posted setRightList runs.
        leftCheckPosition = 0;

        mRecyclerViewLeft.setLayoutManager(new MyLinearLayoutManager(mActivity));

        mAdapterLeft = new MathChooseBookAdapter(mActivity, listBooks);
        mAdapterLeft.setOnItemClickListener((view, position) -> {

            ChooseBookItem item = mAdapterLeft.getItem(position);
            if (item == null) {
                return;
            }

            // Tapping the row that is already checked does nothing.
            if (position == leftCheckPosition) {
                return;
            }

            // The previously checked row is unchecked and redrawn; any error there is only logged,
            // so the new selection still goes through.
            if (leftCheckPosition >= 0) {
                try {
                    mAdapterLeft.getItem(leftCheckPosition).setChecked(false);
                    mAdapterLeft.notifyItemChanged(leftCheckPosition);
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }

            item.setChecked(true);

            setRightList(position);

        });
        mRecyclerViewLeft.setAdapter(mAdapterLeft);

        // Posted to the recycler view's message queue, so the first fill of the grid happens after
        // the current setup has finished.
        mRecyclerViewLeft.post(() -> setRightList(selectCurrent));

    }

    /**
     * Rebuilds the right grid with a new adapter each time, copying each book's id and label and
     * tagging it with the version title. An out-of-range position gives an empty grid. It then
     * records the row as checked and redraws it so the check mark appears.
     */
    private void setRightList(int position) {

        List<ChooseBookItem> itemList = new ArrayList<>();
        if (listBooks != null && listBooks.size() > position) {
            for (int i = 0; i < listBooks.get(position).getItemList4().size(); i++) {

                MathDictListBean.DictList beanSecond = listBooks.get(position).getItemList4().get(i);

                itemList.add(new ChooseBookItem()
                        .setId(beanSecond.getBookId())
                        .setTitle(beanSecond.getLabel())
                        .setVersion(listBooks.get(position).getTitle())
                );
            }
        }

        mAdapterRight = new MathChooseBookAdapter(mActivity, itemList);
        // Rows that resolve to null are ignored; otherwise the listener, if set, gets the book's
        // id, version and title before the dialog closes.
        mAdapterRight.setOnItemClickListener((view, position1) -> {
            if (mAdapterRight.getItem(position1) == null) {
                return;
            }

            if (chooseBookListener != null) {
                chooseBookListener.getValue(mAdapterRight.getItem(position1).getId(),
                        mAdapterRight.getItem(position1).getVersion(),
                        mAdapterRight.getItem(position1).getTitle());
            }
            closeDialog();
        });
        mRecyclerViewRight.setAdapter(mAdapterRight);

        leftCheckPosition = position;

        if (mAdapterLeft != null) {
            mAdapterLeft.notifyItemChanged(position);
        }
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.math_choose_book_dialog;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Arguments written by showDialog; onFirstUserVisible depends on both being present.
        listData = getArguments().getParcelableArrayList("list");
        mVersion = getArguments().getString("version");

        mRecyclerViewLeft = getMRecyclerView(R.id.recyclerview_left);
        mRecyclerViewRight = getMRecyclerView(R.id.recyclerview_right);
        mRecyclerViewRight.setLayoutManager(new GridLayoutManager(mActivity, 2));

        // 关闭按钮
        getImageView(R.id.iv_close).setOnClickListener(view -> {
            dismiss();
        });
    }

    public interface OnChooseBookListener {
        void getValue(String bookid, String version, String type);
    }


}
