/*
 * Binds modules into the bottom expanded list, showing each one's image and title. It applies the
 * same free-count and membership unlock rules as the unit column grid, but without the textbook
 * special case, the free badge or the completion markers. Unlocking only ever writes "1" into the
 * item's unLock field.
 */
package com.evrovo.yyb.main.home.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.book.bean.UnitStudyInfoBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 单元学习-底部展开的模块列表
 */
public class UnitSyncExpandBottomAdapter extends MRecyclerAdapter<UnitStudyInfoBean.ModuleBean> {

    /**
     * Zero-based unit index, compared against each module's freeCount.
     */
    private final int unitPos;

    public UnitSyncExpandBottomAdapter(Context context, List<UnitStudyInfoBean.ModuleBean> list, int unitPos) {
        super(context, list);
        this.unitPos = unitPos;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, UnitStudyInfoBean.ModuleBean item) {
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), item.getImageUrl());
        holder.getTextView(R.id.tv_title).setText(item.getName());
        // 根据配置的免费单元和会员权限去控制解锁
        if (!TextUtils.isEmpty(item.getFreeCount())) {
            // Integer.parseInt throws on non-numeric text; an empty freeCount leaves the unlock
            // state unchanged.
            int freeCount = Integer.parseInt(item.getFreeCount());
            if (freeCount == 0) {
                item.setUnLock("1");
            } else {
                if(GloableParams.isIsGlodMember() || GloableParams.isIsPtMember()){
                    item.setUnLock("1");
                }else{
                    // For a non-member with freeCount 3, units 0 to 2 unlock and unit 3 does not.
                    if (unitPos < freeCount) {
                        item.setUnLock("1");
                    }
                }
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_unit_bottom_expand;
    }
}
