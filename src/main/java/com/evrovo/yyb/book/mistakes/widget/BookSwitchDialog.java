/*
 * Shows a list of BookInfoItem entries in a popup pinned to the top-right of the screen, then
 * passes the tapped entry back to the hosting activity. The static factory packs the anchor
 * coordinates, a module id and the list into the fragment arguments. onCreateDialog reads the
 * coordinates and module id and positions the window, and initViewsAndEvents reads the list and
 * binds it to the recycler view. onItemClick uses the module id to choose which activity method
 * receives the choice, then dismisses the popup.
 */
package com.evrovo.yyb.book.mistakes.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.widget.recyclerview.DividerItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerEvents;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.mistakes.MistakesExpandableListActivity;
import com.evrovo.yyb.book.mistakes.MistakesRecyclerViewListActivity;
import com.evrovo.yyb.book.mistakes.adapter.BookInfoAdapter;

import java.util.ArrayList;

public class BookSwitchDialog extends BaseDialogFragment implements RecyclerEvents.OnItemClickListener {

    BookInfoAdapter adapter;

    MRecyclerView recyclerView;

    private int anchorX = 0;
    private int anchorY = 0;

    private String moduleId;
    ArrayList<BookInfoItem> bookInfoItems;

    /**
     * Values travel in the arguments Bundle, which is kept when a fragment is recreated. The keys
     * written here must match the ones read in onCreateDialog and initViewsAndEvents.
     */
    public static BookSwitchDialog showBookSwitchDialog(Activity activity, int x, int y, String moduleId , ArrayList<BookInfoItem> bookInfoItemList){

        BookSwitchDialog fragment = new BookSwitchDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("x",x);
        bundle.putInt("y",y);
        bundle.putString("moduleId",moduleId);
        bundle.putParcelableArrayList("bookInfoItemList",bookInfoItemList);
        fragment.setArguments(bundle);
        fragment.showDialog(activity,fragment);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_book_switch;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        recyclerView = (MRecyclerView) $(R.id.recyclerview);

        // The list is read under the same key the factory used, and the adapter is built directly
        // on it.
        bookInfoItems = getArguments().getParcelableArrayList( "bookInfoItemList");

        adapter = new BookInfoAdapter(mActivity,bookInfoItems);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity,0));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // moduleId is assigned here and not in initViewsAndEvents, so onItemClick relies on
        // onCreateDialog having already run.
        anchorX = getArguments().getInt("x");
        anchorY = getArguments().getInt("y");
        moduleId = getArguments().getString("moduleId");

        final Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle_Dialog);
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        // With TOP gravity, param.y is a pixel offset down from the top edge, so y = 120 puts the
        // dialog's top 120 px below it. Only y is taken from the arguments; param.x keeps the
        // window's existing value.
        param.gravity = Gravity.RIGHT | Gravity.TOP;
        param.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        param.y = anchorY;
        window.setAttributes(param);
        return dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogFadeAnim;
    }

    @Override
    public void setDialogWidth() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
            // The width comes from AppUtils.scaleScreenWidth with the display metrics and the
            // factors 4.0 and 3.0, while the height wraps the list content.
            int width = AppUtils.scaleScreenWidth(dm, 4.0, 3.0);
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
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

    @Override
    public void onItemClick(View view, int position) {

        BookInfoItem item = adapter.getItem(position);
        // A switch on a String throws NullPointerException when moduleId is null. For "25" and
        // "26" the host activity must be of the matching class, or the cast fails with
        // ClassCastException. Any other id skips the callback and only dismisses.
        switch (moduleId){
            case "25":
                ((MistakesExpandableListActivity)mActivity).setBookInfo(item);
                break;
            case "26":
                ((MistakesRecyclerViewListActivity)mActivity).updateBookInfo(item);
                break;
        }

        // Dismissal comes after the callback, so the host already has the chosen book when the
        // popup closes.
        dismiss();

    }
}
