/*
 * Shows a grid of video thumbnails built from path strings, loading each frame in the background
 * through MyVideoThumbLoader. In edit mode each cell shows a delete icon, and tapping it reports
 * the position to the caller with action code 1.
 */
package com.evrovo.yyb.clazz.student.homework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.MyVideoThumbLoader;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;

import java.util.List;

public class HomeworkAnswerVideoThumbAdapter extends MRecyclerAdapter<String> {

    private boolean isEditHomework;
    private OnBaseRecyclerViewChildClick mChildClick;
    private MyVideoThumbLoader mVideoThumbLoader;

    public HomeworkAnswerVideoThumbAdapter(Context context, List<String> list, boolean isEditHomework
            , OnBaseRecyclerViewChildClick childClick) {
        super(context, list);
        this.isEditHomework = isEditHomework;
        this.mChildClick = childClick;
        // One loader is created per adapter and shared by all rows it binds.
        this.mVideoThumbLoader = new MyVideoThumbLoader(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_homework_answer_video_thumb;
    }

    /**
     * Takes effect only on rows bound after the call. Rows already on screen keep their delete
     * icon state until they are rebound.
     */
    public void setEditHomework(boolean isEditHomework) {
        this.isEditHomework = isEditHomework;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final String data) {
        if (!TextUtils.isEmpty(data)) {
            mVideoThumbLoader.showThumbByAsynctack(data, holder.getImageView(R.id.image_iv));
        } else {
            // An empty path clears the image so a recycled cell does not show another video's
            // thumbnail.
            holder.getImageView(R.id.image_iv).setImageDrawable(null);
        }
        View delete_iv = holder.getImageView(R.id.delete_iv);
        ViewUtils.setVisibility(delete_iv, this.isEditHomework ? View.VISIBLE : View.GONE);
        // The listener is attached only while the icon is visible. When hidden the icon is GONE
        // and cannot be tapped, even if an old listener remains.
        if (delete_iv != null && delete_iv.getVisibility() == View.VISIBLE) {
            delete_iv.setOnClickListener(view -> {
                if (mChildClick != null) {
                    mChildClick.childClick(position, 1);
                }
            });
        }

    }
}
