/*
 * Shows a ranking of guiding teachers in which each item carries its own view type. Type 0 is the
 * current user's own entry, read from its instructor bean, and type 1 is an entry of the ranking
 * list, read from its teacher bean. Both types inflate the same layout, so bindData sets the
 * visibility of the rank image, rank text and marker image in each case. List ranks 1 to 3 appear
 * as medal images and higher ranks as plain numbers.
 */
package com.evrovo.activities.dubbingshow.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.bean.GuideTeacherRankItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;

import java.util.List;

/**
 * 重点指导老师排行榜适配器
 */

public class GuideTeacherRankingAdapter extends MRecyclerAdapter<GuideTeacherRankItem> {
    public GuideTeacherRankingAdapter(Context context, List<GuideTeacherRankItem> mData) {
        super(context, mData);
    }

    /**
     * Each item chooses its own type. With an empty list it falls back to the base type; with
     * data, the position must be within the list.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0)
            return mData.get(position).getItemViewType();
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, GuideTeacherRankItem bean) {

        // Type 0 always shows the rank as orange text and makes the marker image visible. Type 1
        // hides the marker and decides the rank display by value.
        switch (getItemViewType(position)){
            //老师信息
            case 0:

                holder.getImageView(R.id.iv_ranking).setVisibility(View.GONE);
                holder.getTextView(R.id.tv_ranking).setVisibility(View.VISIBLE);
                // Appending an empty string turns the rank into text; setText given a bare int
                // would look it up as a string resource id.
                holder.getTextView(R.id.tv_ranking).setText(bean.getMyInstructorBean().getRanking()+"");
                holder.getTextView(R.id.tv_ranking).setTextColor(ContextCompat.getColor(mContext,R.color.subOrange));

                ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_user_image), bean.getMyInstructorBean().getUserPhoto());

                holder.getTextView(R.id.tv_name).setText(bean.getMyInstructorBean().getName());

                holder.getImageView(R.id.iv_my_image ).setVisibility(View.VISIBLE);

                // With 3 classes, 40 students and 512 points the line reads "参赛班级 3  |  指导学生40  |
                // 总分512".
                holder.getTextView(R.id.tv_clazz_student_score_count).setText("参赛班级 "+bean.getMyInstructorBean().getClazzNum()+"  |  " +
                        "指导学生"+bean.getMyInstructorBean().getNum()+"  | 总分"+bean.getMyInstructorBean().getScore());
                break;
            case 1:  //排行列表

                holder.getImageView(R.id.iv_my_image).setVisibility(View.GONE);

                ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.iv_user_image), bean.getTeacherInstructorBean().getUserPhoto());

                holder.getTextView(R.id.tv_name).setText(bean.getTeacherInstructorBean().getName());

                holder.getTextView(R.id.tv_clazz_student_score_count).setText("参赛班级 "+bean.getTeacherInstructorBean().getClazzNum()+"  |  " +
                        "指导学生"+bean.getTeacherInstructorBean().getNum()+"  | 总分"+bean.getTeacherInstructorBean().getScore());

                // Ranks above 3 show the number and hide the image, and ranks 1 to 3 do the
                // reverse. For example, rank 7 shows the text "7", while rank 2 shows the
                // second-place image.
                if(bean.getTeacherInstructorBean().getRanking()>3){
                    holder.getImageView(R.id.iv_ranking).setVisibility(View.GONE);
                    holder.getTextView(R.id.tv_ranking).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_ranking).setText(bean.getTeacherInstructorBean().getRanking()+"");
                }else {

                    holder.getImageView(R.id.iv_ranking).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_ranking).setVisibility(View.GONE);
                    //1第1名 2.第2名 3：第3名
                    switch (bean.getTeacherInstructorBean().getRanking()){
                        case 1:
                            holder.getImageView(R.id.iv_ranking).setImageResource(R.drawable.icon_first);
                            break;
                        case 2:
                            holder.getImageView(R.id.iv_ranking).setImageResource(R.drawable.icon_second);
                            break;
                        case 3:
                            holder.getImageView(R.id.iv_ranking).setImageResource(R.drawable.icon_third);
                            break;
                    }
                }

                break;


        }

    }

    /**
     * Both known types and any other value resolve to the same layout, so the view type only
     * changes which bean and which fields bindData reads.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        int layout = R.layout.guide_teacher_ranking_item;
        switch (viewType) {
            //老师信息
            case 0:
                return R.layout.guide_teacher_ranking_item;
            //列表
            case 1:
                return R.layout.guide_teacher_ranking_item;
        }
        return layout;
    }


}
