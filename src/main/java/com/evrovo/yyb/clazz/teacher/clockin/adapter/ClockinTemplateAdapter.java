/*
 * Lists clock-in templates, each with a name, a description and an icon loaded through Glide.
 * While the icon loads, a bundled drawable chosen by template type is shown as the placeholder.
 */
package com.evrovo.yyb.clazz.teacher.clockin.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinTemplateBean;

import java.util.List;

/**
 * 打卡模板列表Adapter
 */
public class ClockinTemplateAdapter extends MRecyclerAdapter<ClockinTemplateBean> {
    public ClockinTemplateAdapter(Context context, List<ClockinTemplateBean> list) {
        super(context, list);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ClockinTemplateBean bean) {
        holder.setText(R.id.title_textview, bean.getName());
        holder.setText(R.id.desc_textview, bean.getContent());
        // The icon path is resolved through Common.getUserImgUrl, and the placeholder drawable
        // depends on the template type.
        Glide.with(mContext)
                .load(Common.getUserImgUrl(bean.getIcon()))
                .apply(new RequestOptions().placeholder(getDefaultTemplateIcon(bean.getType())))
                .into(holder.getImageView(R.id.icon_imgview));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_clockin_template;
    }

    /***
     * 获取默认的模板Icon
     * @param type 模板类型
     * @return 图标资源id
     */
    private static int getDefaultTemplateIcon(int type) {
        // Types 1 to 5 each map to their own drawable; any other type, including 0 or a negative
        // value, falls back to the default subject icon.
        switch (type) {
            case 1:
                return R.drawable.template_yuedu_icon;
            case 3:
                return R.drawable.template_langdu_icon;
            case 2:
                return R.drawable.template_danci_icon;
            case 4:
                return R.drawable.template_lianzi_icon;
            case 5:
                return R.drawable.template_shici_icon;
            default:
                return R.drawable.bzzy_select_subject_default;
        }
    }


}
