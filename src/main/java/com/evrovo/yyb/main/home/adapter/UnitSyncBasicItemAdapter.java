/*
 * Binds the modules inside one unit-study column: image, title, remarks, a free badge, and
 * completion markers. It also decides each module's unlock state and writes "1" into the item's
 * unLock field. It never writes any other value, so an item that was unlocked once stays unlocked.
 * The textbook version is read once at construction. The unit position comes from the parent
 * column adapter.
 */
package com.evrovo.yyb.main.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.bean.UnitStudyInfoBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 单元学习-栏目内的模块列表
 */
public class UnitSyncBasicItemAdapter extends MRecyclerAdapter<UnitStudyInfoBean.ModuleBean> {

    private final int unitPos;
    /**
     * Captured once from the global book info and used only for the textbook check on module "8".
     */
    private final String version;

    public UnitSyncBasicItemAdapter(Context context, List<UnitStudyInfoBean.ModuleBean> list, int unitPos) {
        super(context, list);
        this.unitPos = unitPos;
        version = GloableParams.getBookInfoItem().getVersion();
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, UnitStudyInfoBean.ModuleBean item) {
        ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_image), item.getImageUrl());
        ImageView iv_free = holder.getImageView(R.id.iv_free);
        // The free badge is hidden first; only the freeCount 0 case shows it again.
        iv_free.setVisibility(View.GONE);
        holder.getTextView(R.id.tv_title).setText(item.getName());
        holder.getTextView(R.id.tv_sub_title).setText(item.getRemarks());

        // RJ教材下模块8直接解锁
        if ("8".equals(item.getModuleId()) && GloableParams.isRJTextbook(version)) {
            item.setUnLock("1");
        } else {
            // 根据配置的免费单元和会员权限去控制解锁
            if (!TextUtils.isEmpty(item.getFreeCount())) {
                // freeCount must be an integer string, because Integer.parseInt throws on anything
                // else. An empty value changes nothing.
                int freeCount = Integer.parseInt(item.getFreeCount());
                // A freeCount of 0 means the module is free in every unit, so it unlocks and shows
                // the free badge.
                if (freeCount == 0) {
                    item.setUnLock("1");
                    iv_free.setVisibility(View.VISIBLE);
                } else {
                    if (GloableParams.isIsGlodMember() || GloableParams.isIsPtMember()) {
                        item.setUnLock("1");
                    } else {
                        // Non-members get the first freeCount units unlocked. For example,
                        // freeCount "2" unlocks unitPos 0 and 1 but not 2.
                        if (unitPos < freeCount) {
                            item.setUnLock("1");
                        }
                    }
                }
            }
        }

        ImageView iv_complete = holder.getImageView(R.id.iv_complete);
        iv_complete.setVisibility(View.GONE);
        TextView tv_complete = holder.getTextView(R.id.tv_complete);
        tv_complete.setVisibility(View.GONE);
        // The degree is parsed only when Utils.isNumber accepts it. A value of 100 shows the
        // completed icon, and 0 shows nothing. Any other value shows a percent label, for example
        // 40 becomes "完成40%".
        if (item.getCompleteData() != null) {
            String completeDegree = item.getCompleteData().getCompDegree();
            if (!TextUtils.isEmpty(completeDegree) && Utils.isNumber(completeDegree)) {
                int completeCount = Integer.parseInt(completeDegree);
                if (completeCount == 100) {
                    iv_complete.setVisibility(View.VISIBLE);
                } else if (completeCount != 0) {
                    tv_complete.setVisibility(View.VISIBLE);
                    tv_complete.setText("完成" + completeCount + "%");
                }
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_child_unit_basic;
    }
}
