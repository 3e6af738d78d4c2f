/*
 * Fills each row of a recycler list with one module of a unit: its image, title, remarks, a free
 * badge, a completion mark and a song icon. While binding, it also sets the item's unlock flag to
 * "1" based on its free count, the member flags in GloableParams and the unit position given at
 * construction. It keeps the height of the first row it binds and gives that height back to every
 * recycled row. Only the last row can be stretched to most of the host MRecyclerView's height.
 */
package com.evrovo.yyb.main.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.bean.UnitStudyInfoBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;

import java.util.List;

public class UnitSyncExpandRightAdapter extends MRecyclerAdapter<UnitStudyInfoBean.ModuleBean> {


    /**
     * Position of this unit. Non-members get a module unlocked only when this value is below the
     * module's free count.
     */
    private final int unitPos;
    private MRecyclerView mRecyclerView;
    /**
     * Taken once from the first bound row's layout params and reapplied on every bind, so a
     * stretched height never carries over to a reused view.
     */
    private int defaultItemHeight;
    private boolean defaultItemHeightSaved;

    public UnitSyncExpandRightAdapter(Context context, List<UnitStudyInfoBean.ModuleBean> dataList, int mPos, MRecyclerView mRecyclerView) {
        super(context, dataList);
        this.unitPos = mPos;
        this.mRecyclerView = mRecyclerView;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_unit_right_expand;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, UnitStudyInfoBean.ModuleBean item) {
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), item.getImageUrl());

        ImageView ivFree = holder.getImageView(R.id.iv_free);
        ivFree.setVisibility(View.GONE);

        holder.getTextView(R.id.tv_title).setText(item.getName());

        holder.getTextView(R.id.tv_sub_title).setText(item.getRemarks());

        // An empty free count leaves the unlock flag as it is. A count of 0 unlocks and shows the
        // free badge. With a count of 2, a non-member unlocks it at unitPos 1 but not at unitPos
        // 2. The flag is only ever set to "1" here, never cleared.
        if (!TextUtils.isEmpty(item.getFreeCount())) {
            int freeCount = Integer.parseInt(item.getFreeCount());
            if (freeCount == 0) {
                item.setUnLock("1");
                ivFree.setVisibility(View.VISIBLE);
            } else {
                if (GloableParams.isIsGlodMember() || GloableParams.isIsPtMember()) {
                    item.setUnLock("1");
                } else {
                    if (unitPos < freeCount) {
                        item.setUnLock("1");
                    }
                }
            }
        }

        //完成度
        ImageView ivComplete = holder.getImageView(R.id.iv_complete);
        ivComplete.setVisibility(View.GONE);

        TextView mCompleteTextView = holder.getTextView(R.id.tv_complete);
        mCompleteTextView.setVisibility(View.GONE);

        if (item.getCompleteData() != null) {
            String compDegree = item.getCompleteData().getCompDegree();
            // A degree of 100 shows the check icon, 0 shows nothing, and any other number shows
            // text such as "完成40%".
            if (!TextUtils.isEmpty(compDegree) && Utils.isNumber(compDegree)) {
                int degree = Integer.parseInt(compDegree);
                if (degree == 100) {
                    ivComplete.setVisibility(View.VISIBLE);
                } else if (degree != 0) {
                    mCompleteTextView.setVisibility(View.VISIBLE);
                    mCompleteTextView.setText("完成" + degree + "%");
                }
            }
        }

        //教材儿歌
        ImageView ivSong = holder.getImageView(R.id.iv_play);
        ivSong.setVisibility(View.GONE);
        // The constant goes first, so a null single value just leaves the icon hidden.
        if ("jiaocaierge".equals(item.getSingle())) {
            ivSong.setVisibility(View.VISIBLE);
        }
        // Any failure in this block, such as a failed cast, is swallowed, and the row keeps
        // whatever height it already had.
        try {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Views are recycled, so the height is restored to the layout's own value first.
            if (!defaultItemHeightSaved) {
                defaultItemHeight = layoutParams.height;
                defaultItemHeightSaved = true;
            }
            layoutParams.height = defaultItemHeight;
            //如果是改板块的最后一个元素 且高度够了 那么手动设置高度
            if (position == getItemCount() - 1 && !item.getStudyType().equalsIgnoreCase(getItem(position - 1).getStudyType())) {
                // The parent must already be measured. At a height of 1000 px the last row becomes
                // 920 px.
                if (null != mRecyclerView && mRecyclerView.getHeight() > 0) {

                    layoutParams.height = (int) ((float) mRecyclerView.getHeight() * 0.92f);
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
