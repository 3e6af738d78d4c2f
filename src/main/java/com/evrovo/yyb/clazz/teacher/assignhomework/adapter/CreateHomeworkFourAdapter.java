/*
 * Binds each submitted homework item to a row whose title is the alias name of its module. That
 * name is looked up in a map that BookPresenter supplies on first use, and the map is kept for the
 * adapter's lifetime. The subtitle shows the item's resource name and is hidden when that name is
 * empty. Items with module id "26" show the chapter page instead.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitDetailItem;

import java.util.List;
import java.util.Map;

public class CreateHomeworkFourAdapter extends MRecyclerAdapter<ZybSubmitDetailItem> {

    private Map<String, BookModelPermissionItem> bzzyModelItem;

    public CreateHomeworkFourAdapter(Context context, List<ZybSubmitDetailItem> datas) {
        super(context, datas);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ZybSubmitDetailItem item) {
        holder.getTextView(R.id.tv_title).setText(getName(item.getModuleId()));
        if (!TextUtils.isEmpty(item.getResourceName())){
            holder.getTextView(R.id.tv_sub_title).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_sub_title).setText(item.getResourceName());
        }else {
            holder.getTextView(R.id.tv_sub_title).setVisibility(View.GONE);
        }

        // This runs after the resource-name step, so for this module the chapter page sets both
        // the text and the visibility. An empty chapter page hides the subtitle even when a
        // resource name exists.
        if ("26".equals(item.getModuleId())){
            if (!TextUtils.isEmpty(item.getChapterPage())){
                holder.getTextView(R.id.tv_sub_title).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_sub_title).setText(item.getChapterPage());
            }else {
                holder.getTextView(R.id.tv_sub_title).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The map is fetched on the first call only, and later calls reuse the cached instance.
     */
    public String getName(String moduleId) {
        if (bzzyModelItem == null) {
            bzzyModelItem = BookPresenter.getBzzyModelItem();

        }
        return bzzyModelItem.get(moduleId).getAliasName();
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.tch_bzzy_item;
    }
}
