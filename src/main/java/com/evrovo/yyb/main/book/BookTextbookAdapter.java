/*
 * Shows module entries as recycler cells with a square thumbnail, the alias name and a blinking
 * marker for items with new messages. The thumbnail side is computed once in the constructor from
 * the screen width, the same way BookClassAdapter does it. bindData resizes a recycled cell only
 * when its width differs.
 */
package com.evrovo.yyb.main.book;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;

import java.util.List;

public class BookTextbookAdapter extends MRecyclerAdapter<BookModelPermissionItem> {

    private int imageSize = 0;

    public BookTextbookAdapter(Context context, List<BookModelPermissionItem> data) {
        super(context, data);
        int width = Utils.getScreenWidth(context);
        imageSize = Utils.scaling(width, 3.0, 1.0);
        imageSize = Utils.scaling(imageSize, 10, 5.5);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.book_module_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, BookModelPermissionItem item) {
        // Width alone is compared because width and height are always set together.
        if (holder.getView(R.id.module_Img).getLayoutParams().width != imageSize) {
            holder.getView(R.id.module_Img).getLayoutParams().width = imageSize;
            holder.getView(R.id.module_Img).getLayoutParams().height = imageSize;
        }
        // A fresh AlphaAnimation is started on every bind of an item with news. It fades from
        // opaque to clear in 800 ms and then reverses without end, so one full blink lasts 1600
        // ms. Starting it replaces any animation already on that view.
        if (item.isHasNewMessage()) {
            holder.getView(R.id.model_message).setVisibility(View.VISIBLE);
            Animation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(800);//闪烁时间间隔
            alphaAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            holder.getView(R.id.model_message).startAnimation(alphaAnimation);
        } else {
            holder.getView(R.id.model_message).setVisibility(View.GONE);
            // The animation must be cleared as well as hidden, because a recycled marker view can
            // still carry the blinking animation from its previous item.
            holder.getView(R.id.model_message).clearAnimation();
        }
        holder.getTextView(R.id.module_Name).setText(item.getAliasName());
        ImageLoaderUtil.getThumbnailBitmap(mContext, holder.getImageView(R.id.module_Img), item.getImage());
    }

}
