/*
 * Binds a mixed list of date header rows (item type 1) and practice rows for a RecyclerView, where
 * tapping a header folds or unfolds the practice rows beneath it. Fold state lives on each
 * PracticeReportItem: the header click copies its flag to the rows that follow it, and bindData
 * hides folded rows through setVisibility. In delete mode each practice row shows a checkbox, and
 * its toggles are collected into mCheckedIdList. Every other tap goes to the
 * OnBaseRecyclerViewChildClick given to the constructor as childClick(position, code), and the
 * code tells which view was tapped.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeReportItem;
import com.evrovo.yyb.clazz.teacher.checkpractice.presenter.PracticeReportPresenter;

import java.util.ArrayList;
import java.util.List;

public class PracticeDailyAdapter extends MRecyclerAdapter<PracticeReportItem> {

    /**
     * Receives every row tap as childClick(position, code); it may be null, in which case each tap
     * is ignored.
     */
    private OnBaseRecyclerViewChildClick mChildClickListener;

    /**
     * When true, bindData shows row checkboxes and wires their listener; it is set through
     * setDelStatus, and rows only change on their next bind.
     */
    private boolean isDelStatus;

    /**
     * Margins of the first row seen with a positive top margin, kept as left, top, right, bottom
     * so setVisibility can restore them after collapsing a row to zero margins; null until then.
     */
    private int[] mMarginSizeArray = null;

    /**
     * Ids of checked practices, created on the first check, so getCheckedIdList returns null until
     * a box has been ticked in delete mode.
     */
    private List<String> mCheckedIdList;

    public PracticeDailyAdapter(Context context, List<PracticeReportItem> itemList, OnBaseRecyclerViewChildClick itemListener) {
        super(context, itemList);
        mChildClickListener = itemListener;
    }

    @Override
    public int getItemViewType(final int position) {
        // Positions past the end of mData fall back to the base type; otherwise the item's own
        // type is used, and 1 selects the date header layout in getItemLayoutId.
        if (mData.size() > position) {
            return mData.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, final PracticeReportItem item) {

        switch (getItemViewType(position)) {
            case 1: {

                // A header without date info shows empty date and week text.
                holder.setText(R.id.date_textview, item.getDateInfo() != null ? item.getDateInfo().getDateStr() : "");
                holder.setText(R.id.week_textview, item.getDateInfo() != null ? item.getDateInfo().getWeekName() : "");

                ImageView shrinkArrowImageView = holder.getImageView(R.id.shrink_arrow_imageview);
                // The arrow follows the header's own fold flag: up when folded, down when open.
                shrinkArrowImageView.setImageResource(item.isFoldStatus() ? R.drawable.round_arrow_up_gray : R.drawable.round_arrow_down_gray);

                // The position is stored on the view, so the click reads the index from the latest
                // bind rather than a value fixed when the listener was made.
                holder.itemView.setTag(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Any throwable in this handler is caught and dropped.
                            int pos = TextTools.toInteger(TextTools.toString(v.getTag()));
                            PracticeReportItem dateItem = getItem(pos);
                            dateItem.setFoldStatus(!dateItem.isFoldStatus());

                            ImageView _arrowImg = v.findViewById(R.id.shrink_arrow_imageview);
                            _arrowImg.setImageResource(item.isFoldStatus() ? R.drawable.round_arrow_up_gray : R.drawable.round_arrow_down_gray);

                            // Fold or unfold every practice item up to the next date header
                            List<Integer> changePosList = new ArrayList<>();
                            // The walk stops at the end of the list, at a null item or at the next
                            // header; e.g. with headers at 3 and 6 and practice rows at 4 and 5,
                            // only rows 4 and 5 take the new flag.
                            for (int i = pos + 1; i < getItemCount(); i++) {
                                PracticeReportItem _item = getItem(i);
                                if (_item == null || _item.getItemType() == 1) {
                                    break;
                                }
                                _item.setFoldStatus(item.isFoldStatus());
                                changePosList.add(i);
                            }

                            // Each changed position is handed to update, working from the last to
                            // the first; whenever a practice row is bound, its fold flag decides
                            // its visibility at the top of the default branch.
                            if (!TextTools.isEmpty(changePosList)) {
                                for (int i = changePosList.size() - 1; i >= 0; i--) {
                                    PracticeReportItem _item = getItem(changePosList.get(i));
                                    update(changePosList.get(i), _item);
                                }
                            }
                        } catch (Throwable ex) {

                        }


                    }
                });

            }
            break;

            default: {

                // A folded row is collapsed to zero size; an open row is restored with the cached
                // or default margins.
                setVisibility(holder.itemView, !item.isFoldStatus());

                PracticeInfo info = item.getPracticeInfo();

                // The position is tagged on every bind because the checkbox is reused across rows
                // and its listener reads the index from the tag.
                CheckBox _checkBox = holder.getCheckBox(R.id.item_checkbox);
                _checkBox.setTag(position);
                // Outside delete mode the listener is removed before anything else and the model's
                // checked flag is cleared, so a row brings no selection into a later delete mode.
                if (!isDelStatus) {
                    if (_checkBox.getVisibility() != View.GONE) {
                        _checkBox.setVisibility(View.GONE);
                    }
                    _checkBox.setOnCheckedChangeListener(null);
                    info.setChecked(false);
                } else {
                    if (_checkBox.getVisibility() != View.VISIBLE) {
                        _checkBox.setVisibility(View.VISIBLE);
                    }
                    _checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Read again from the tag; a position out of range, or one with no
                            // item, ends the callback with no change.
                            int position = (int) buttonView.getTag();
                            PracticeInfo info = getItemCount() > position && getItem(position) != null ? getItem(position).getPracticeInfo() : null;
                            if (info == null) {
                                return;
                            }
                            if (isChecked) {
                                if (mCheckedIdList == null) {
                                    mCheckedIdList = new ArrayList<String>();
                                }
                                // The contains check keeps an id from being listed twice when the
                                // same box is checked again after a rebind.
                                if (!mCheckedIdList.contains(info.getId())) {
                                    mCheckedIdList.add(info.getId());
                                }
                            } else {
                                if (mCheckedIdList != null) {
                                    mCheckedIdList.remove(info.getId());
                                }
                            }
                            info.setChecked(isChecked);

                            if (mChildClickListener != null) {
                                // Code 7 reports a selection change; the adjust-time button below
                                // sends the same code.
                                mChildClickListener.childClick(position, 7);
                            }
                        }
                    });
                    // The listener is already attached, so if the recycled box holds a different
                    // state than the model, this call runs it and brings mCheckedIdList in line
                    // with info.
                    _checkBox.setChecked(info.isChecked());
                }

                // A null info gives zero times, and these are passed to getStatus unchanged.
                long startTime = info != null ? info.getPublishTime() : 0;
                long endTime = info != null ? info.getEndTime() : 0;
                long nowTime = info != null ? info.getNowTime() : 0;
                // status drives the rest of the row: 1 gets orange text and fewer actions, 2 gets
                // the primary colour, and any other value gets gray.
                int status = PracticeReportPresenter.getStatus(startTime, endTime, nowTime);

                holder.setText(R.id.label_textview, info != null ? info.getTypeName() : "");
                holder.setText(R.id.class_textview, String.format("%s-%s", info != null ? TextTools.toString(info.getGrade()) : "", info != null ? TextTools.toString(info.getClazzName()) : ""));

                TextView _statusTextView = holder.getTextView(R.id.status_textview);
                _statusTextView.setText(PracticeReportPresenter.getStatusName(status));
                if (status == 1) {
                    _statusTextView.setTextColor(mContext.getResources().getColor(R.color.subOrange3));
                } else if (status == 2) {
                    _statusTextView.setTextColor(mContext.getResources().getColor(R.color.yybColorPrimary));
                } else {
                    _statusTextView.setTextColor(mContext.getResources().getColor(R.color.textGray));
                }

                holder.setText(R.id.title_textview, info != null ? info.getName() : "");

                // Rows with any status but 1 show the deadline, without the year when it falls in
                // the current year (MM-dd HH:mm instead of yyyy-MM-dd HH:mm); status 1 rows leave
                // it blank.
                if (status != 1) {
                    holder.setText(R.id.end_time_textview, String.format("截止 %s", info != null ? TextTools.toString(TimeUtils.formatTime(info.getEndTime(), TimeUtils.isCurrentYear(info.getEndTime()) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm")) : ""));
                } else {
                    holder.setText(R.id.end_time_textview, "");
                }

                TextView taskContentTextView = holder.getTextView(R.id.task_content_textview);

                TextView hourNameTextView = holder.getTextView(R.id.hour_name_textview);

                // From here on info is read directly, so practice rows need a non-null
                // PracticeInfo.
                String hourName = info.getResourceName();
                if (!TextUtils.isEmpty(hourName)) {
                    hourNameTextView.setText(hourName);
                    hourNameTextView.setVisibility(View.VISIBLE);
                }else {
                    hourNameTextView.setVisibility(View.GONE);
                }

                // Unit names are not shown for practice types 3 and 4
                if (!TextUtils.isEmpty(info.getUnitNames()) && !"3".equals(info.getType()) && !"4".equals(info.getType())) {
                    taskContentTextView.setVisibility(View.VISIBLE);
                    taskContentTextView.setText(TextTools.toString(info.getUnitNames()));
                } else {
                    taskContentTextView.setVisibility(View.GONE);
                }

                // groupType "1" shows the assigned student count; any other value shows the
                // all-students label.
                holder.setText(R.id.layout_range_textview, String.format("布置范围: %s", "1".equals(info.getGroupType()) ? "指定" + info.getStudentCount() + "人" : "全部学生"));

                ImageButton practiceReportImageButton = (ImageButton) holder.getView(R.id.practice_report_btn);
                // Type "5" swaps in the stage report icon.
                practiceReportImageButton.setImageResource("5".equals(info.getType()) ? R.drawable.stage_report_icon : R.drawable.practice_report_btn);

                TextView completeProgressTextView = holder.getTextView(R.id.complete_progress_textview);
                TextView commentProgressTextView = holder.getTextView(R.id.comment_progress_textview);
                final TextView viewDetailsTextView = holder.getTextView(R.id.view_details_btn);

                // Reset on each bind because a recycled status 1 row may have relabelled this
                // view.
                viewDetailsTextView.setText("详情");

                // On status 1 rows the content layout takes no click, the complete line shows the
                // publish and end time strings, and the comment progress and report button are
                // hidden with their listeners removed.
                if (status == 1) {
                    holder.setClickListener(R.id.content_layout, null);

                    completeProgressTextView.setTextColor(mContext.getResources().getColor(R.color.subOrange3));
                    completeProgressTextView.setText(info.getPublishTimeStr() + "   " + info.getEndTimeStr());

                    if (commentProgressTextView.getVisibility() != View.GONE) {
                        commentProgressTextView.setVisibility(View.GONE);
                    }
                    commentProgressTextView.setOnClickListener(null);

                    // The time can be adjusted only when upTime is "1"; the button then sends code
                    // 7, and otherwise it is hidden.
                    if ("1".equals(info.getUpTime())) {
                        viewDetailsTextView.setVisibility(View.VISIBLE);
                        viewDetailsTextView.setText("调整时间");
                        viewDetailsTextView.setOnClickListener(v -> {
                            if (mChildClickListener != null) {
                                mChildClickListener.childClick(position, 7);
                            }
                        });
                    } else {
                        viewDetailsTextView.setVisibility(View.GONE);
                    }

                    if (practiceReportImageButton.getVisibility() != View.GONE) {
                        practiceReportImageButton.setVisibility(View.GONE);
                    }
                    practiceReportImageButton.setOnClickListener(null);
                } else {

                    // For other statuses the content layout, the complete line and the details
                    // button all send code 1, comment progress sends 2 and the report button sends
                    // 4.
                    holder.setClickListener(R.id.content_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mChildClickListener != null) {
                                mChildClickListener.childClick(position, 1);
                            }
                        }
                    });

                    int allCount = info.getCompleteCount();
                    String _text = String.format("完成  %d/%d", allCount, info.getStudentCount());
                    SpannableString _spanStr = new SpannableString(_text);
                    // Colours only the completed count before the slash; e.g. 12 of 30 gives "完成
                    // 12/30" with the slash at index 6, so the span runs from 4 to 6 and covers
                    // "12".
                    _spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6D50")), _text.indexOf("/") - String.valueOf(allCount).length(), _text.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    completeProgressTextView.setTextColor(mContext.getResources().getColor(R.color.textPrimary));
                    completeProgressTextView.setText(_spanStr);
                    holder.setClickListener(R.id.complete_progress_textview, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mChildClickListener != null) {
                                mChildClickListener.childClick(position, 1);
                            }
                        }
                    });

                    int finishCount = info.getMarkCount();
                    // Finished but not yet marked, floored at zero; e.g. 10 finished and 12 marked
                    // gives -2, which shows as 0.
                    int finishNotCommentCount = info.getFinishedCount() - finishCount;
                    finishNotCommentCount = finishNotCommentCount < 0 ? 0 : finishNotCommentCount;
                    String _text2 = String.format("已评%d/未评%d", finishCount, finishNotCommentCount);
                    SpannableString _spanStr2 = new SpannableString(_text2);
                    // For "已评3/未评5" the slash is at 3, so the first span covers index 2 ("3"); the
                    // length is 7, so the second covers index 6 ("5").
                    _spanStr2.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6D50")), _text2.indexOf("/") - String.valueOf(finishCount).length(), _text2.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    _spanStr2.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6D50")), _text2.length() - String.valueOf(finishNotCommentCount).length(), _text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentProgressTextView.setText(_spanStr2);
                    if (commentProgressTextView.getVisibility() != View.VISIBLE) {
                        commentProgressTextView.setVisibility(View.VISIBLE);
                    }
                    commentProgressTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mChildClickListener != null) {
                                mChildClickListener.childClick(position, 2);
                            }
                        }
                    });

                    if (viewDetailsTextView.getVisibility() != View.VISIBLE) {
                        viewDetailsTextView.setVisibility(View.VISIBLE);
                    }
                    viewDetailsTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mChildClickListener != null) {
                                mChildClickListener.childClick(position, 1);
                            }
                        }
                    });

                    if (practiceReportImageButton.getVisibility() != View.VISIBLE) {
                        practiceReportImageButton.setVisibility(View.VISIBLE);
                    }
                    practiceReportImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mChildClickListener != null) {
                                mChildClickListener.childClick(position, 4);
                            }
                        }
                    });
                }

                // The monad button (code 3) and the delete button (code 6) are wired on every
                // practice row, whatever its status.
                holder.setClickListener(R.id.practice_monad_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mChildClickListener != null) {
                            mChildClickListener.childClick(position, 3);
                        }
                    }
                });
                View honor_roll_btn = holder.getView(R.id.honor_roll_btn);

                // The honor roll button is hidden for types "4" and "6" and for status 1;
                // otherwise it sends code 5.
                if ("4".equals(info.getType()) || status == 1 || "6".equals(info.getType())) {
                    honor_roll_btn.setVisibility(View.GONE);
                    honor_roll_btn.setOnClickListener(null);
                } else {
                    honor_roll_btn.setVisibility(View.VISIBLE);
                    honor_roll_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mChildClickListener != null) {
                                mChildClickListener.childClick(position, 5);
                            }
                        }
                    });
                }
                holder.setClickListener(R.id.del_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mChildClickListener != null) {
                            mChildClickListener.childClick(position, 6);
                        }
                    }
                });
            }
            break;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Type 1 rows use the date header layout; all others use the practice layout.
        switch (viewType) {
            case 1: {
                return R.layout.tch_item_practice_date;
            }

            default: {
                return R.layout.tch_item_practice_daily;
            }
        }
    }

    /**
     * Collapses or restores a row through its layout params as well as its visibility, so a hidden
     * row keeps none of its size or margins; any throwable in here is caught and dropped.
     */
    public void setVisibility(View itemView, boolean visible) {
        try {
            // Returns early when the view is already in the wanted state, so params are only
            // rewritten on a change.
            if ((visible && itemView.getVisibility() == View.VISIBLE) || (!visible && itemView.getVisibility() == View.GONE)) {
                return;
            }

            // A view with no params gets new match-parent, wrap-content ones.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (param == null) {
                param = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                // Margins are captured once, from the first params with a positive top margin, so
                // a row already collapsed to zero margins is never the source.
                if (param.topMargin > 0 && mMarginSizeArray == null) {
                    mMarginSizeArray = new int[]{param.leftMargin, param.topMargin, param.rightMargin, param.bottomMargin};
                }
            }

            if (visible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (mMarginSizeArray != null && mMarginSizeArray.length >= 4) {
                    param.setMargins(mMarginSizeArray[0], mMarginSizeArray[1], mMarginSizeArray[2], mMarginSizeArray[3]);
                } else {
                    // Without captured margins, an open row gets 7dp on every side.
                    int _margin = Utils.dip2px(mContext, 7);
                    param.setMargins(_margin, _margin, _margin, _margin);
                }
                itemView.setVisibility(View.VISIBLE);
            } else {
                param.height = 0;
                param.width = 0;
                param.setMargins(0, 0, 0, 0);
                itemView.setVisibility(View.GONE);
            }
            itemView.setLayoutParams(param);
        } catch (Throwable ex) {

        }
    }

    /**
     * May return null before the first check; the field's own list is returned, not a copy.
     */
    public List<String> getCheckedIdList() {
        return this.mCheckedIdList;
    }

    public boolean isDelStatus() {
        return isDelStatus;
    }

    /**
     * Only stores the flag; rows pick it up when they are next bound.
     */
    public void setDelStatus(boolean delStatus) {
        isDelStatus = delStatus;
    }
}
