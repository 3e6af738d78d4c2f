/*
 * Binds a list of AnniversaryItem rows of several kinds to a recycler view. Each item carries its
 * own view type, and that one number picks both the layout in getItemLayoutId and the branch of
 * bindData that fills it: type 1 is a title row, 0 a row with three progress buttons and a join
 * box, 2 another user's record, and 3 a code row. Child clicks do not change the data, except the
 * join button. They report the row position and a child index to the OnTercentenaryListener given
 * to the constructor, and the meaning of that index depends on the row type. Types -1 and -2 get a
 * layout but no binding.
 */
package com.evrovo.yyb.activies.anniversary;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.anniversary.model.bean.AnniversaryItem;

import java.util.List;

public class AnniversaryAdapter extends MRecyclerAdapter<AnniversaryItem> {

    /**
     * May be null; every click handler below checks it before calling, so a null listener makes
     * the clicks do nothing.
     */
    OnTercentenaryListener onTercentenaryListener;

    public AnniversaryAdapter(Context mContext, List<AnniversaryItem> list, OnTercentenaryListener onTercentenaryListener) {
        super(mContext, list);

        this.onTercentenaryListener = onTercentenaryListener;
    }

    /**
     * Each row's type comes from its item rather than from the base adapter. The position is read
     * only when the list is non-empty; an empty list falls back to the base type.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Dispatches on the row's type. Types with no case here, such as -1 and -2, are shown exactly
     * as their layout inflates them.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, AnniversaryItem mItem) {
        switch (getItemViewType(position)) {
            case 1:
                // 标题
                holder.getTextView(R.id.title_tv).setText(mItem.getTitle());
                holder.getTextView(R.id.sub_tv).setText(mItem.getSub());
                break;
            case 0:
                // These are the same views that later receive the click listeners for child
                // indexes 0, 1 and 2.
                CircleProgressView speechCpv = (CircleProgressView) holder.getView(R.id.speech_btn_speech);
                CircleProgressView evaluationCpv = (CircleProgressView) holder.getView(R.id.speech_btn_evaluation);
                CircleProgressView playCpv = (CircleProgressView) holder.getView(R.id.speech_btn_play);

                // 读内容、评测、回放
                holder.getCheckBox(R.id.speech_cb_speech).setChecked(mItem.isPlaySpeechAudio());
                holder.getCheckBox(R.id.speech_cb_evaluation).setChecked(mItem.isEvaluation());
                holder.getCheckBox(R.id.speech_cb_play).setChecked(mItem.isPlayEvaluation());

                // When the flag is set, the maximum is replaced only if the item's value is
                // positive. For example, a max of 0 with a progress of 300 keeps whatever maximum
                // the view last had and only sets progress to 300. When the flag is clear,
                // progress goes back to 0 and both colours are reset, so a recycled row does not
                // keep another item's state.
                if (mItem.isPlaySpeechAudio()) {
                    if(mItem.getSpeechMaxProgress() > 0){
                        speechCpv.setMaxProgress(mItem.getSpeechMaxProgress());
                    }
                    speechCpv.setProgress(mItem.getSpeechProgress());
                } else {
                    speechCpv.setProgress(0);
                    speechCpv.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                    speechCpv.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));
                }

                // Same pattern as the speech button, driven by the evaluation flag and its own max
                // and progress values.
                if (mItem.isEvaluation()) {
                    if(mItem.getEvaluationMaxProgress() > 0){
                        evaluationCpv.setMaxProgress(mItem.getEvaluationMaxProgress());
                    }
                    evaluationCpv.setProgress(mItem.getEvaluationProgress());
                } else {
                    evaluationCpv.setProgress(0);
                    evaluationCpv.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                    evaluationCpv.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));
                }

                // Same pattern again for playback of the evaluation.
                if (mItem.isPlayEvaluation()) {
                    if(mItem.getPlayEvaluationMaxProgress() > 0){
                        playCpv.setMaxProgress(mItem.getPlayEvaluationMaxProgress());
                    }
                    playCpv.setProgress(mItem.getPlayEvaluationProgress());
                } else {
                    playCpv.setProgress(0);
                    playCpv.setProgressColor(ContextCompat.getColor(mContext, R.color.subRed));
                    playCpv.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));
                }


                // 每次绑定都刷新内容：复用的行可能刚显示过另一项
                // hideJoinBox true means the join box is gone and the speech buttons show.
                if (mItem.isHideJoinBox()) {
                    holder.getView(R.id.speech_btn_box).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tercentenary_join_box).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.speech_btn_box).setVisibility(View.GONE);
                    holder.getView(R.id.tercentenary_join_box).setVisibility(View.VISIBLE);
                }

                // The texts, the score and all four click listeners below are set only when the
                // item has a dubbing item. Without one, none of them is touched on this bind.
                if (mItem.getDubbingItem() != null) {
                    // 原文
                    holder.getTextView(R.id.speech_content).setText(mItem.getDubbingItem().getContent());
                    // 翻译
                    holder.getTextView(R.id.speech_translation).setText(mItem.getDubbingItem().getTranslate());

                    // 设置分数
                    if (!TextUtils.isEmpty(mItem.getEvaluationPath())) {
                        // Concatenating with an empty string turns the score into its text form
                        // for setText.
                        holder.getTextView(R.id.score_tv).setText(mItem.getScore() + "");
                        holder.getView(R.id.score_box).setVisibility(View.VISIBLE);
                        // 可以回放此次评测
                        holder.getCheckBox(R.id.speech_cb_play).setEnabled(true);
                    } else {
                        holder.getView(R.id.score_box).setVisibility(View.GONE);
                        // 不可回放此次评测
                        holder.getCheckBox(R.id.speech_cb_play).setEnabled(false);
                    }

                    // 播放原文
                    holder.getView(R.id.speech_btn_speech).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onTercentenaryListener != null) {
                                onTercentenaryListener.childClick(position, 0);
                            }
                        }
                    });

                    // 评测
                    holder.getView(R.id.speech_btn_evaluation).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onTercentenaryListener != null) {
                                onTercentenaryListener.childClick(position, 1);
                            }
                        }
                    });

                    // 回放
                    holder.getView(R.id.speech_btn_play).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onTercentenaryListener != null) {
                                onTercentenaryListener.childClick(position, 2);
                            }
                        }
                    });

                    // Does not call the listener. It writes hideJoinBox into the item and swaps
                    // the two boxes in place, so the row changes at once without a rebind. Later
                    // binds of the same item then keep the speech buttons showing.
                    holder.getView(R.id.tercentenary_join_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItem.setHideJoinBox(true);

                            holder.getView(R.id.speech_btn_box).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tercentenary_join_box).setVisibility(View.GONE);
                        }
                    });
                }
                break;
            case 2:
                // 用户新记录
                if (mItem.getRecordItem() != null) {
                    // The photo, name, counts, like state and click handlers are bound on every
                    // bind, as a recycled row may have shown another record. Without a record
                    // item the row is left untouched.
                    CircleProgressView listenCpv = (CircleProgressView) holder.getView(R.id.listen_btn_play);

                    // Record rows reuse the isPlayEvaluation flag and its progress values for
                    // their single play button.
                    holder.getCheckBox(R.id.listen_cb).setChecked(mItem.isPlayEvaluation());

                    // Same max and progress handling as the evaluation row. The inactive branch
                    // resets only progress and background, not the progress colour.
                    if (mItem.isPlayEvaluation()) {
                        if(mItem.getPlayEvaluationMaxProgress() >0){
                            listenCpv.setMaxProgress(mItem.getPlayEvaluationMaxProgress());
                        }
                        listenCpv.setProgress(mItem.getPlayEvaluationProgress());
                    } else {
                        listenCpv.setProgress(0);
                        listenCpv.setBgColor(ContextCompat.getColor(mContext, R.color.transparent));
                    }

                    // An empty photo sets the default drawable explicitly, so a recycled row never
                    // shows the previous user's picture.
                    if (TextUtils.isEmpty(mItem.getRecordItem().getPuserPhoto())) {
                        holder.getImageView(R.id.user_iv).setImageResource(R.drawable.user_default);
                    } else {
                        ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.user_iv), mItem.getRecordItem().getPuserPhoto());
                    }

                    // 名称
                    holder.getTextView(R.id.name_tv).setText(mItem.getRecordItem().getPuserName());
                    // 日期
                    holder.getTextView(R.id.date_tv).setText(mItem.getRecordItem().getCreateDate());
                    // 回放个数
                    holder.getTextView(R.id.listen_tv).setText(mItem.getRecordItem().getListenCount() + "");
                    // 点赞个数
                    holder.getTextView(R.id.like_tv).setText(mItem.getRecordItem().getLikeCount() + "");

                    // 点赞
                    holder.getCheckBox(R.id.like_cb).setChecked(mItem.isLiked());

                    // 回放记录
                    holder.getView(R.id.listen_btn_play).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onTercentenaryListener != null) {
                                onTercentenaryListener.childClick(position, 0);
                            }
                        }
                    });

                    // 点赞
                    holder.getView(R.id.like_box).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onTercentenaryListener != null) {
                                onTercentenaryListener.childClick(position, 1);
                            }
                        }
                    });
                }
                break;
            case 3:
                // Code rows are filled only when the item has a luck record. Child index 0 is copy
                // and 1 is more.
                if (mItem.getLuckRecordItem() != null) {
                    // 兑换码
                    holder.getTextView(R.id.code_tv).setText(mItem.getLuckRecordItem().getCode());

                    // 复制
                    holder.getView(R.id.copy_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onTercentenaryListener != null) {
                                onTercentenaryListener.childClick(position, 0);
                            }
                        }
                    });

                    // 更多
                    holder.getView(R.id.more_box).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onTercentenaryListener != null) {
                                onTercentenaryListener.childClick(position, 1);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Maps each view type to a layout resource. Any type not listed falls through to the book item
     * template on the last line.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case -1:
                // 列表分割线
                return R.layout.list_segment_item;
            case -2:
                // 列表分割线
                return R.layout.list_horizontal_line_item;
            case 0:
                // 评测
                return R.layout.tercentenary_evaluation_item;
            case 1:
                // 标题
                return R.layout.tercentenary_title_item;
            case 2:
                // 用户新记录
                return R.layout.tercentenary_record_item;
            case 3:
                return R.layout.tercentenary_winning_item;
        }
        // Fallback layout for unknown view types.
        return R.layout.book_item_template;

    }

    /**
     * The childIndex meaning depends on the row type. For type 0, 0 is speech, 1 is evaluation and
     * 2 is play. For type 2, 0 is play and 1 is like. For type 3, 0 is copy and 1 is more.
     */
    public interface OnTercentenaryListener {
        public void childClick(int position, int childIndex);
    }


}
