/*
 * Renders the units of a Chinese book as expandable rows, each holding its own chapter list, and
 * keeps at most one unit open. Taps on units and chapters are checked against access. Locked items
 * open the recharge dialog, and the others are reported to the owner through mChildClick with an
 * action code. mLastUnitId marks the last studied unit with a position icon, and
 * onChangeStudyRecord moves that mark by rebinding only the old and new rows.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.book.BookStudyRecordInfo;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick2;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ChineseBookChapterInfo;
import com.evrovo.yyb.main.chinese.model.ChineseBookUnitInfo;

import java.util.List;

public class BookUnitCatalogAdapter extends MRecyclerAdapter<ChineseBookUnitInfo> {

    /**
     * Index of the open row, or -1 when none is open. Holding a single index is what keeps at most
     * one unit expanded.
     */
    private int mExpandPos = -1;
    /**
     * Set once the user collapses the open row. From then on, binding no longer picks a default
     * row to expand.
     */
    private boolean mCollapsedByUser;
    /**
     * Id of the last studied unit. It picks the default expanded row and the row that shows the
     * position icon.
     */
    private String mLastUnitId;
    /**
     * Receives action codes: 0 when a unit expands, 1 with the recharge dialog's stage, and 2 with
     * the tapped chapter.
     */
    private OnBaseRecyclerViewChildClick2 mChildClick;
    private String mBookId;

    public BookUnitCatalogAdapter(Context mContext, String bookId, String lastUnitId, List<ChineseBookUnitInfo> arrayList, OnBaseRecyclerViewChildClick2 childClick) {
        super(mContext, arrayList);
        mBookId = bookId;
        mLastUnitId = lastUnitId;
        mChildClick = childClick;
    }

    @Override
    public void bindData(RecyclerViewHolder cvh, int index, ChineseBookUnitInfo curItem) {

        // The default expanded row is resolved while binding. With no last unit it is row 0;
        // otherwise it is the row whose id equals mLastUnitId. It stops once the user collapses
        // the open row, so a later bind does not expand the default row again.
        if (mExpandPos < 0 && !mCollapsedByUser) {
            // When mLastUnitId is set but no row bound so far matches it, mExpandPos stays -1 and
            // all rows remain collapsed until a matching row is bound.
            if (TextUtils.isEmpty(mLastUnitId)) {
                mExpandPos = 0;
            } else {
                if(mLastUnitId.equals(curItem.getId())) {
                    mExpandPos = index;
                }
            }
        }

        MRecyclerView recyclerView = cvh.getMRecyclerView(R.id.chapter_recyclerview);
        recyclerView.setVisibility(mExpandPos == index ? View.VISIBLE : View.GONE);
        // Every bind gives this row a new layout manager and chapter adapter. The click lambda
        // below captures this bind's index and adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        BookChapterCatalogAdapter adapter = new BookChapterCatalogAdapter(mContext, curItem.getSubList());
        adapter.setOnItemClickListener((v, position) -> {
            ChineseBookChapterInfo chapterInfo = adapter != null ? adapter.getItem(position) : null;
            // A missing chapter or one without an id stops with a toast, because nothing could be
            // opened for it.
            if(chapterInfo == null || TextUtils.isEmpty(chapterInfo.getId())){
                Utils.showToast("参数错误, 请退出重试");
                return;
            }
            // Access is checked per chapter with the chapter's own free flag. A locked chapter
            // forwards the stage chosen in the recharge dialog as code 1, and an open chapter is
            // passed as code 2.
            if (!GloableParams.isChineseMathUsable(chapterInfo.isFree(), "")) {
                RechargeVipDialog.showDialog((Activity) mContext, "chinese", "", (stage)->{
                    if(mChildClick != null){
                        mChildClick.childClick(index, 1, stage);
                    }
                });

            } else {
                if(mChildClick != null){
                    mChildClick.childClick(index, 2, chapterInfo);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        cvh.setText(R.id.unit_name_textview, TextTools.toString(curItem.getName()));
        ImageView positionImageView = cvh.getImageView(R.id.position_imageview);
        ImageView expandImageView = cvh.getImageView(R.id.expand_imageview);
        ImageView chargeImageView = cvh.getImageView(R.id.charge_imageview);
        // An accessible unit shows the expand arrow and, only for the last studied unit, the
        // position icon. An inaccessible unit hides both and shows the charge icon instead.
        if (GloableParams.isChineseMathUsable(curItem.isFree(), "")) {
            positionImageView.setVisibility(!TextUtils.isEmpty(mLastUnitId) && mLastUnitId.equals(curItem.getId()) ? View.VISIBLE : View.INVISIBLE);
            expandImageView.setVisibility(View.VISIBLE);
            expandImageView.setImageResource(mExpandPos == index ? R.drawable.arrow_gray_up : R.drawable.arrow_gray_down);
            chargeImageView.setVisibility(View.GONE);
        } else {
            positionImageView.setVisibility(View.INVISIBLE);
            expandImageView.setVisibility(View.INVISIBLE);
            chargeImageView.setVisibility(View.VISIBLE);
        }

        cvh.setClickListener(R.id.unit_info_layout, (v -> {
            // A locked unit opens the recharge dialog and does not toggle, so mExpandPos stays
            // unchanged.
            if (!GloableParams.isChineseMathUsable(curItem.isFree(), "")) {
                RechargeVipDialog.showDialog((Activity) mContext, "chinese", "", (stage)->{
                    if(mChildClick != null){
                        mChildClick.childClick(index, 1, stage);
                    }
                });
                return;
            }
            if(expandImageView != null && expandImageView.getVisibility() == View.VISIBLE){
                // The arrow is flipped before mExpandPos changes, so this comparison still sees
                // the old state. The open row turns down and a closed row turns up.
                expandImageView.setImageResource(mExpandPos == index ? R.drawable.arrow_gray_down : R.drawable.arrow_gray_up);
            }
            int lastExpand = mExpandPos;
            // Tapping the open row collapses it in place. mCollapsedByUser is set so that later
            // binds do not reopen the default row.
            if (lastExpand == index) {
                mExpandPos = -1;
                mCollapsedByUser = true;
                if(recyclerView != null && recyclerView.getVisibility() != View.GONE){
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                mExpandPos = index;
                if(recyclerView != null && recyclerView.getVisibility() != View.VISIBLE){
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // The previously open row is rebound so it collapses, while this row's chapter
                // list is shown directly without a rebind.
                notifyItemChanged(lastExpand);
                if(mChildClick != null){
                    // Code 0 is sent only when a unit opens, never when it collapses.
                    mChildClick.childClick(index, 0);
                }
            }
        }
        ));

    }

    @Override
    public int getItemLayoutId(int index) {
        return R.layout.item_book_unit_catalog;
    }

    /**
     * Moves the position icon to the unit in the new study record. A null record, or one for the
     * unit already marked, returns at once.
     */
    public void onChangeStudyRecord(BookStudyRecordInfo recordInfo) {
        if(recordInfo == null || (!TextUtils.isEmpty(mLastUnitId) && mLastUnitId.equals(recordInfo.getChapterUnitId()))){
            return;
        }
        try {
            int lastPos = -1;
            if (!TextUtils.isEmpty(mLastUnitId)) {
                for (int i = 0; i < getItemCount(); i++) {
                    ChineseBookUnitInfo item = getItem(i);
                    if(item != null && mLastUnitId.equals(item.getId())){
                        lastPos = i;
                        break;
                    }
                }
            }
            // The old row is located before mLastUnitId changes. After the change, rebinding the
            // old row hides its icon and rebinding the matching new row shows it. Moving from unit
            // A at row 1 to unit B at row 4 rebinds only rows 1 and 4.
            mLastUnitId = recordInfo.getChapterUnitId();
            if (lastPos >= 0) {
                notifyItemChanged(lastPos);
            }
            for (int i = 0; i < getItemCount(); i++) {
                ChineseBookUnitInfo item = getItem(i);
                if(item != null && mLastUnitId.equals(item.getId())){
                    notifyItemChanged(i);
                    break;
                }
            }
        } catch (Throwable e){

        }
    }
}
