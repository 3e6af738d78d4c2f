/*
 * Binds each period knowledge entry to a dialog row with its one-based order, three action icons
 * for exercise, learn and sing, and three finish marks. An icon is drawn active and made clickable
 * only when the entry has matching data. Clicks go to the callback given at construction as
 * childClick(position, type), where type is 0 for learn, 1 for exercise and 2 for sing. Every
 * branch either sets or clears each icon's listener, because a recycled row view would otherwise
 * keep the previous row's listener and image.
 */
package com.evrovo.yyb.main.wordcourse.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.book.questionbank.bean.WordCourseGuideBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;

import java.util.List;

public class WordCourseClassroomListDialogAdapter extends MRecyclerAdapter<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean> {
    /**
     * Receives icon clicks; it is invoked without a null check, so the caller must supply one.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick ;
    public WordCourseClassroomListDialogAdapter(Context mContext,
                                                List<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean> mData,
                                                OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(mContext, mData);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.word_course_classroom_list_dialog_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean item) {


        // The order label is set before the null check on item, so even a null entry shows its
        // number.
        holder.getTextView(R.id.tv_sort).setText((position + 1) + "");

        ImageView ivExercise = holder.getImageView(R.id.iv_exercise);
        // Only the first point decides the exercise icon. Link type 3 makes it active and
        // clickable, while any other type, or a null or empty point list, leaves it inactive with
        // no listener. For example, a point list whose first entry has type 2 stays inactive even
        // if a later entry has type 3.
        if(item != null
                && item.getPointList() != null
                && item.getPointList().size() > 0){
            int linkType = item.getPointList().get(0).getLinkType();
            if(linkType == 3){
                ivExercise.setImageResource(R.drawable.word_course_point_icon2);

                ivExercise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBaseRecyclerViewChildClick.childClick(position,1);
                    }
                });
            }else{
                ivExercise.setImageResource(R.drawable.word_course_unpoint_icon);
                ivExercise.setOnClickListener(null);
            }
        }else{
            ivExercise.setImageResource(R.drawable.word_course_unpoint_icon);
            ivExercise.setOnClickListener(null);
        }

        // The name, the learn and sing icons and all marks are updated only for a non-null item;
        // for a null item these views keep whatever the recycled row last showed.
        if(item != null){
            holder.getTextView(R.id.tv_name).setText(item.getName());

            ImageView ivLearn = holder.getImageView(R.id.iv_learn);
            ImageView ivSing = holder.getImageView(R.id.iv_sing);

            List<WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.LearningListBean> learningList = item.getLearningList();

            boolean hasLearnFinish = false;
            boolean hasSingFinish = false;

            // One pass over the learning list sets a flag for any entry of link type 1 (learn) and
            // any entry of link type 2 (sing); other types set neither flag.
            if(learningList != null && learningList.size() > 0){

                for(int i = 0; i < learningList.size(); i++){

                    int linkType = learningList.get(i).getLinkType();

                    if(linkType == 1){
                        hasLearnFinish = true;
                    }

                    if(linkType == 2){
                        hasSingFinish = true;
                    }
                }


                if(hasLearnFinish){
                    ivLearn.setImageResource(R.drawable.word_course_learn_icon);

                    ivLearn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBaseRecyclerViewChildClick.childClick(position,0);
                        }
                    });
                }else{
                    ivLearn.setImageResource(R.drawable.word_course_unlearn_icon);
                    ivLearn.setOnClickListener(null);
                }

                if(hasSingFinish){
                    ivSing.setImageResource(R.drawable.word_course_sing_icon);

                    ivSing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onBaseRecyclerViewChildClick.childClick(position,2);
                        }
                    });
                }else{
                    ivSing.setImageResource(R.drawable.word_course_unsing_icon);
                    ivSing.setOnClickListener(null);
                }

            }else{
                ivLearn.setImageResource(R.drawable.word_course_unlearn_icon);
                ivLearn.setOnClickListener(null);
                ivSing.setImageResource(R.drawable.word_course_unsing_icon);
                ivSing.setOnClickListener(null);
            }


            // The finish marks use a separate pass. A type 1 entry with a finish mark shows the
            // learn mark, while an entry of any other type with a finish mark shows the sing mark.
            // So a type 3 entry can set the sing mark even though it never enables the sing icon.
            if(item.getLearningList() != null
                    && item.getLearningList().size() > 0){
                boolean hasLearnMark = false;
                boolean hasSingMark = false;
                for(int i = 0; i < item.getLearningList().size(); i++){
                    WordCourseGuideBean.BookReadBean.BookReadKnowBean.PeriodKnowledgeBean.LearningListBean learningListBean = item.getLearningList().get(i);

                    if(learningListBean.getLinkType() == 1){

                        if(learningListBean.isHasFinishMark()){
                            hasLearnMark = true;
                        }

                    }else{
                        if(learningListBean.isHasFinishMark()){
                            hasSingMark = true;
                        }

                    }
                }

                holder.getImageView(R.id.iv_learn_mark).setVisibility(hasLearnMark ? View.VISIBLE : View.GONE);
                holder.getImageView(R.id.iv_sing_mark).setVisibility(hasSingMark ? View.VISIBLE : View.GONE);

            }else{
                holder.getImageView(R.id.iv_learn_mark).setVisibility(View.GONE);
                holder.getImageView(R.id.iv_sing_mark).setVisibility(View.GONE);
            }



            // The exercise mark needs every point to carry a finish mark, and the loop stops at
            // the first point that lacks one; with three points where the second is unfinished,
            // the mark is hidden.
            if(item.getPointList() != null
                    && item.getPointList().size() > 0){
                boolean hasExerciseMark = true;

                for(int i = 0; i < item.getPointList().size(); i++){
                    if(!item.getPointList().get(i).isHasFinishMark()){
                        hasExerciseMark =  false;
                        break;
                    }
                }
                holder.getImageView(R.id.iv_exercise_mark).setVisibility(hasExerciseMark ? View.VISIBLE : View.GONE);

            }else{
                holder.getImageView(R.id.iv_exercise_mark).setVisibility(View.GONE);
            }

        }

    }


}
