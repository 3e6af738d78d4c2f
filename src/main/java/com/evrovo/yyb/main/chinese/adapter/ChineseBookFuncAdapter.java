/*
 * Binds the rows of a Chinese book's function grid, each showing an icon loaded with Glide and a
 * name. Both come from the row's BookModelPermissionItem.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class ChineseBookFuncAdapter extends MRecyclerAdapter<BookModelPermissionItem>{

    public ChineseBookFuncAdapter(Context mContext, List<BookModelPermissionItem> arrayList) {
        super(mContext, arrayList);
    }

    @Override
    public void bindData(RecyclerViewHolder cvh, int index, BookModelPermissionItem curItem) {
        // When stuIcon is empty the image view is cleared.
        if(!TextUtils.isEmpty(curItem.getStuIcon())){
            // stuIcon is not used as given. Common.getOssUrl turns it into the address that Glide
            // loads.
            Glide.with(mContext)
                    .load(Common.getOssUrl(curItem.getStuIcon()))
                    .into(cvh.getImageView(R.id.icon_imageview));
        } else {
            Glide.with(mContext)
                    .load((String) null)
                    .into(cvh.getImageView(R.id.icon_imageview));
        }
        // The name goes through TextTools.toString rather than straight to setText.
        cvh.setText(R.id.name_textview, TextTools.toString(curItem.getName()));
    }

    @Override
    public int getItemLayoutId(int index) {
        return R.layout.item_chinese_book_func;
    }
}
