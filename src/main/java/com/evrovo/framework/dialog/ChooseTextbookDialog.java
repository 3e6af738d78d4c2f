/*
 * Presents a bottom sheet where the user picks a textbook in two steps: first a version, then one
 * of that version's grade rows. initData groups the BookInfoItem list from the arguments by
 * version into mTextbookMap and builds the version adapter. It then hands the matching grade rows
 * to onRefreshGradeView, which builds a new grade adapter each time a version is tapped. Tapping a
 * grade row stores it in mSelectedAdapterItem, and the confirm button reports that book to the
 * listener before closing. showDialog is the entry point that packs the arguments and attaches the
 * listener.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.R;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择教材
 */
public class ChooseTextbookDialog extends BaseDialogFragment {

    private RecyclerView mVersionRV;

    private MRecyclerView mGradeRV;

    private TextBookAdapter mVersionAdapter, mGradeAdapter;

    private List<BookInfoItem> mBookInfoList;

    /**
     * Last grade row chosen, either preset from the default book or set by a tap; a version switch
     * does not clear it, so confirm reports it even while another version's grades are shown.
     */
    private TextbookAdapterItem mSelectedAdapterItem;

    /**
     * Maps a version key to its grade rows, in the order the books appear in the argument list; it
     * stays null when the argument list is empty.
     */
    private Map<String, List<TextbookAdapterItem>> mTextbookMap;

    private OnChooseTextbookListener mListener;

    /**
     * Default book id; it starts from the argument, but initData replaces an empty one with the
     * first book that has a version.
     */
    private String mDefBookId;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_choose_textbook;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();

        // Raw argument value, kept apart from mDefBookId, which initData may fill in; the confirm
        // check compares against this one.
        final String defBookId = getArguments() != null ? TextTools.toString(getArguments().getString("defBookId")) : "";

        view.findViewById(R.id.close_iv).setOnClickListener(v -> closeDialog());

        mVersionRV = view.findViewById(R.id.version_rv);
        mVersionRV.setLayoutManager(new LinearLayoutManager(getContext()));

        mGradeRV = view.findViewById(R.id.grade_rv);
        mGradeRV.setLayoutManager(new LinearLayoutManager(getContext()));

        view.findViewById(R.id.confirm_tv).setOnClickListener(view1 -> {
            BookInfoItem item = (mSelectedAdapterItem != null ? mSelectedAdapterItem.getBookInfo() : null);
            if (item == null || TextUtils.isEmpty(item.getId())) {
                showToast("请选择教材");
                return;
            }
            // The listener fires only when the chosen book differs from the passed-in default, so
            // confirming the current book just closes the dialog.
            if (mListener != null && !item.getId().equals(defBookId)) {
                mListener.onChooseValue(item);
            }
            closeDialog();
        });

        initData();
    }

    /**
     * Reads the arguments and builds both lists. Example: books A (v1), B (v2), C (v1) with no
     * default id give versions [v1, v2] and a map of v1 to [A, C] and v2 to [B]. A becomes the
     * default and is preselected, so v1 is highlighted and its grades are shown with A marked.
     */
    private void initData() {
        mDefBookId = getArguments() != null ? getArguments().getString("defBookId") : "";
        mBookInfoList = getArguments() != null ? getArguments().getParcelableArrayList("bookInfoList") : null;

        List<TextbookAdapterItem> versionList = null;
        String defVersion = "";
        if (!TextTools.isEmpty(mBookInfoList)) {
            mTextbookMap = new HashMap<>();
            versionList = new ArrayList<>();

            for (BookInfoItem bookInfoItem : mBookInfoList) {
                // Books with no version cannot be grouped and are dropped from both lists.
                if (bookInfoItem == null || TextUtils.isEmpty(bookInfoItem.getVersion())) {
                    continue;
                }
                // With no default id, the first usable book becomes the default, and the next
                // check then matches that same book.
                if (TextUtils.isEmpty(mDefBookId)) {
                    mDefBookId = bookInfoItem.getId();
                }
                // Only the first match sets defVersion and the preselected row; later books with
                // the same id are just listed.
                if (TextUtils.isEmpty(defVersion) && !TextUtils.isEmpty(mDefBookId) && mDefBookId.equals(bookInfoItem.getId())) {
                    defVersion = bookInfoItem.getVersion();
                    mSelectedAdapterItem = new TextbookAdapterItem(bookInfoItem.getId(), TextTools.toString(bookInfoItem.getGradeStr()) + TextTools.toString(bookInfoItem.getFasciculeStr()), bookInfoItem);
                }

                // A version seen for the first time gets a new grade list and a version row, so
                // version rows follow the order in which each version first appears.
                List<TextbookAdapterItem> gradeList = mTextbookMap.containsKey(bookInfoItem.getVersion()) ? mTextbookMap.get(bookInfoItem.getVersion()) : null;
                if (TextTools.isEmpty(gradeList)) {
                    gradeList = new ArrayList<>();
                    versionList.add(new TextbookAdapterItem(bookInfoItem.getVersion(), bookInfoItem.getVersionStr()));
                }

                gradeList.add(new TextbookAdapterItem(bookInfoItem.getId(), TextTools.toString(bookInfoItem.getGradeStr()) + TextTools.toString(bookInfoItem.getFasciculeStr()), bookInfoItem));

                mTextbookMap.put(bookInfoItem.getVersion(), gradeList);
            }
        }

        if (!TextTools.isEmpty(versionList)) {
            ViewUtils.setVisibility(mVersionRV, View.VISIBLE);

            int selectedPos = -1;
            if (!TextUtils.isEmpty(defVersion)) {
                for (int i = 0; i < versionList.size(); i++) {
                    TextbookAdapterItem item = versionList.get(i);
                    if (item == null || !defVersion.equals(item.getId())) {
                        continue;
                    }
                    selectedPos = i;
                    break;
                }
            }
            // When a non-empty default id matches no listed book, the first version is shown
            // instead and no grade row is preselected.
            if (selectedPos < 0) {
                defVersion = versionList.get(0) != null ? TextTools.toString(versionList.get(0).getId()) : "";
                selectedPos = 0;
            }

            mVersionAdapter = new TextBookAdapter(getContext(), versionList, selectedPos);
            mVersionAdapter.setOnItemClickListener((view, position) -> {
                TextbookAdapterItem item = mVersionAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // The highlight moves but mSelectedAdapterItem is left as it was; the grade list
                // is rebuilt for the tapped version.
                mVersionAdapter.updateSelectedPos(position);

                List<TextbookAdapterItem> gradeList = (mTextbookMap != null && !TextUtils.isEmpty(item.getId())) ? mTextbookMap.get(item.getId()) : null;
                onRefreshGradeView(gradeList);
            });
            mVersionRV.setAdapter(mVersionAdapter);
        }

        // Initial grade rows for the chosen version; a null list shows the empty state.
        List<TextbookAdapterItem> gradeList = (mTextbookMap != null && !TextUtils.isEmpty(defVersion)) ? mTextbookMap.get(defVersion) : null;
        onRefreshGradeView(gradeList);
    }

    /**
     * Builds a new grade adapter for the given rows and marks the row whose id equals the current
     * selection, falling back to the default id. If neither id is in the list, no row is marked
     * (-1).
     */
    private void onRefreshGradeView(List<TextbookAdapterItem> gradeList) {
        if (mGradeRV == null) {
            return;
        }
        if (TextTools.isEmpty(gradeList)) {
            mGradeRV.showEmpty();
            return;
        }

        String gradeId = mSelectedAdapterItem != null && !TextUtils.isEmpty(mSelectedAdapterItem.getId()) ? mSelectedAdapterItem.getId() : mDefBookId;
        int selectedPos = -1;
        if (!TextUtils.isEmpty(gradeId)) {
            for (int i = 0; i < gradeList.size(); i++) {
                TextbookAdapterItem item = gradeList.get(i);
                if (item == null || !gradeId.equals(item.getId())) {
                    continue;
                }
                selectedPos = i;
                break;
            }
        }
        mGradeAdapter = new TextBookAdapter(getContext(), gradeList, selectedPos);
        // A null item from getItem clears the selection, and confirm then shows the choose prompt.
        mGradeAdapter.setOnItemClickListener((view, position) -> {
            TextbookAdapterItem item = mGradeAdapter.getItem(position);
            mSelectedAdapterItem = item;
            mGradeAdapter.updateSelectedPos(position);
        });
        mGradeRV.setAdapter(mGradeAdapter);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Single-choice list adapter shared by both columns; mSelectedPos is the highlighted row, -1
     * for none.
     */
    private class TextBookAdapter extends MRecyclerAdapter<TextbookAdapterItem> {

        private int mSelectedPos;

        public TextBookAdapter(Context context, List<TextbookAdapterItem> list, int selectedPos) {
            super(context, list);
            mSelectedPos = selectedPos;
        }

        /**
         * Moves the highlight and redraws only the old and new rows; an index past the end counts
         * as none. It returns false when nothing changes, e.g. tapping the highlighted row again
         * or going from none to none.
         */
        public boolean updateSelectedPos(int selectedPos) {
            if (selectedPos >= getItemCount()) {
                selectedPos = -1;
            }
            if (selectedPos == mSelectedPos || (selectedPos < 0 && mSelectedPos < 0)) {
                return false;
            }
            int lastSelectedPos = mSelectedPos;
            mSelectedPos = selectedPos;
            if (lastSelectedPos >= 0 && lastSelectedPos < getItemCount()) {
                notifyItemChanged(lastSelectedPos);
            }
            if (mSelectedPos >= 0) {
                notifyItemChanged(mSelectedPos);
            }
            return true;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, TextbookAdapterItem item) {
            TextView nameTV = holder.getTextView(R.id.name_tv);

            TextViewUtils.setText(nameTV, item.getName());

            // Row state is derived from mSelectedPos on each bind, so notifyItemChanged is enough
            // to refresh it.
            final boolean isSelected = position == mSelectedPos;
            nameTV.setSelected(isSelected);

            ViewUtils.setVisibility(holder.getView(R.id.mark_view), !isSelected ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public int getItemLayoutId(int itemType) {
            return R.layout.item_choose_textbook;
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the bottom-sheet style and pins the window to the screen bottom.
        Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenWidth(mActivity));
        }
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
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
    public boolean isCancelable() {
        return true;
    }

    /**
     * Row model for both columns. Version rows hold the version key and label with no book; grade
     * rows hold the book id, the grade and fascicule strings joined, and the book itself.
     */
    private class TextbookAdapterItem {

        private String mId, mName;

        private BookInfoItem mBookInfo;

        public TextbookAdapterItem(String id, String name) {
            this(id, name, null);
        }

        public TextbookAdapterItem(String id, String name, BookInfoItem bookInfoItem) {
            this.mId = id;
            this.mName = name;
            this.mBookInfo = bookInfoItem;
        }

        public BookInfoItem getBookInfo() {
            return mBookInfo;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

    }

    /**
     * The list must be an ArrayList of Parcelable items or the cast fails; the listener is set on
     * the instance directly because it is not put in the bundle.
     */
    public static void showDialog(Activity activity, String defBookId, List<BookInfoItem> bookInfoList, OnChooseTextbookListener listener) {
        ChooseTextbookDialog dialog = new ChooseTextbookDialog();
        Bundle bundle = new Bundle();
        bundle.putString("defBookId", defBookId);
        bundle.putParcelableArrayList("bookInfoList", (ArrayList<? extends Parcelable>) bookInfoList);
        dialog.setArguments(bundle);
        dialog.mListener = listener;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    public interface OnChooseTextbookListener {
        void onChooseValue(BookInfoItem bookInfo);
    }

}
