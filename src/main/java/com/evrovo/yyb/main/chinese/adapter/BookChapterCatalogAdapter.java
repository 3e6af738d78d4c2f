/*
 * Binds one chapter row in a unit's chapter list and chooses which badge to show from the user's
 * access and the chapter's free flag. No click handling is set here; the owning unit adapter
 * attaches it.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ChineseBookChapterInfo;

import java.util.List;

/**
 * 目录章节Adapter
 */

public class BookChapterCatalogAdapter extends MRecyclerAdapter<ChineseBookChapterInfo> {

    private boolean isVIP;

    public BookChapterCatalogAdapter(Context mContext, List<ChineseBookChapterInfo> arrayList) {
        super(mContext, arrayList);
        // Evaluated once in the constructor and reused for every row, so a change in access shows
        // only when a new adapter is built.
        isVIP = GloableParams.isChineseMathUsable(false, "");
    }

    @Override
    public void bindData(RecyclerViewHolder cvh, int index, ChineseBookChapterInfo curItem) {
        // isLock ends true when the user is VIP or the chapter is free. True hides the lock icon.
        // A free chapter for a non-VIP user shows the free label, and VIP users see the study
        // label instead.
        boolean isLock = false;
        if (isVIP) {
            isLock = true;
        } else {
            if (curItem.isFree()) {
                isLock = true;
            }
        }
        cvh.setText(R.id.chapter_name_textview, curItem.getName());
        cvh.getTextView(R.id.free_textview).setVisibility(isLock && !isVIP ? View.VISIBLE : View.GONE);
        cvh.getImageView(R.id.lock_imageview).setVisibility(isLock ? View.GONE : View.VISIBLE);
        cvh.getTextView(R.id.go_study_textview).setVisibility(isLock && isVIP ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemLayoutId(int index) {
        return R.layout.item_book_chapter_catalog;
    }
}
