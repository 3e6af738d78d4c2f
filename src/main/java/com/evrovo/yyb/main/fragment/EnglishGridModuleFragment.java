/*
 * Fragment that shows a book's modules as a four-column grid and opens the tapped module for that
 * book. newFragment stores the book and the module list in the arguments. initViewsAndEvents reads
 * them back, builds the adapter and wires the click handler. The inner adapter binds each module's
 * icon and name, and delegates the free, new, red-dot, bean and message-count markers to
 * MainPresenter.updateModuleTagView.
 */
package com.evrovo.yyb.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.presenter.MainPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 英语模块网格fragment
 */

public class EnglishGridModuleFragment extends BaseFragment {


    private BookInfoItem mBookInfo;

    private RecyclerView mModuleRV;
    private ModuleAdapter mModuleAdapter;

    /**
     * The list is cast to ArrayList for the bundle, so passing any other List type throws
     * ClassCastException.
     */
    public static EnglishGridModuleFragment newFragment(BookInfoItem bookInfoItem, List<BookModelPermissionItem> moduleInfoList) {
        EnglishGridModuleFragment fragment = new EnglishGridModuleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bookInfo", bookInfoItem);
        bundle.putParcelableArrayList("moduleInfoList", (ArrayList<? extends Parcelable>) moduleInfoList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_english_grid_module;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        List<BookModelPermissionItem> moduleInfoList = null;
        if (getArguments() != null) {
            moduleInfoList = getArguments().getParcelableArrayList("moduleInfoList");
        }
        // When TextTools.isEmpty judges the list empty, the method returns before any view is
        // found, so mModuleRV and mModuleAdapter stay null and the grid is never set up.
        if (TextTools.isEmpty(moduleInfoList)) {
            return;
        }
        // The book is read only after the list check passes; it is null when arguments are absent.
        mBookInfo = getArguments() != null ? (BookInfoItem) getArguments().getParcelable("bookInfo") : null;

        mModuleRV = rootView.findViewById(R.id.module_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        mModuleRV.setLayoutManager(gridLayoutManager);

        mModuleAdapter = new ModuleAdapter(getContext(), moduleInfoList);
        // The click looks up the item by its adapter position at tap time and passes it, together
        // with the stored book and the host activity, to OpenModuleUtil.
        mModuleAdapter.setOnItemClickListener((view, position) -> OpenModuleUtil.openEnglishModuleById(mActivity, mBookInfo, mModuleAdapter.getItem(position)));
        mModuleRV.setAdapter(mModuleAdapter);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    private class ModuleAdapter extends MRecyclerAdapter<BookModelPermissionItem> {

        public ModuleAdapter(Context context, List<BookModelPermissionItem> list) {
            super(context, list);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_english_segment_grid_module;
        }

        @Override
        public void bindData(RecyclerViewHolder recyclerViewHolder, int position, BookModelPermissionItem moduleInfo) {

            ImageView ivIcon = recyclerViewHolder.getImageView(R.id.icon_iv);
            // A non-empty icon path is turned into a full URL by Common.getImgUrl and loaded with
            // Glide. Otherwise the default home icon is shown.
            if (!TextUtils.isEmpty(moduleInfo.getStuIcon())) {
                Glide.with(mContext).load(Common.getImgUrl(moduleInfo.getStuIcon())).into(ivIcon);
            } else {
                ivIcon.setImageResource(R.drawable.home_default_icon);
            }

            TextView tvName = recyclerViewHolder.getTextView(R.id.name_tv);
            TextViewUtils.setText(tvName, moduleInfo.getName());

            ImageView ivFree = recyclerViewHolder.getImageView(R.id.free_tag_imageview);
            ImageView ivRedDot = recyclerViewHolder.getImageView(R.id.red_dot_imageview);
            ImageView ivCollarBean = recyclerViewHolder.getImageView(R.id.collar_bean_imageview);
            ImageView ivNew = recyclerViewHolder.getImageView(R.id.new_imageview);
            TextView tvNum = recyclerViewHolder.getTextView(R.id.message_textview);

            // The new tag is on only when getNewFlag is exactly "1"; "1".equals keeps a null flag
            // from throwing.
            MainPresenter.updateModuleTagView(tvNum, ivFree, ivNew, ivRedDot, ivCollarBean,
                    moduleInfo.getHasNewMessageNum(), moduleInfo.isShowFreeTag(),
                    "1".equals(moduleInfo.getNewFlag()), moduleInfo.isHasNewMessage());

        }


    }


}
