/*
 * Binds each NewSpeechSettingBean to one grid cell, putting the name into tv_name and loading the
 * icon resource into iv_icon through ImageLoaderUtil without a placeholder. The base adapter holds
 * the context and data list; every view type uses the same item layout.
 */
package com.evrovo.book.newspeechassessment;

import android.content.Context;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.book.bean.NewSpeechSettingBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

public class NewSpeech1SettingDialogAdapter extends MRecyclerAdapter<NewSpeechSettingBean> {

    public NewSpeech1SettingDialogAdapter(Context context, List<NewSpeechSettingBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.newspeech_item_settingdialog;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, NewSpeechSettingBean item) {
        holder.getTextView(R.id.tv_name).setText(item.getName());
        //加载图标
        ImageView icon = holder.getImageView(R.id.iv_icon);
        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,icon,item.getRes());
    }
}
