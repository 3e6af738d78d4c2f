/*
 * Binds one row per student with name, progress, award and comment markers, photo and a check
 * state. It keeps its own list of selected students, which is seeded with every item when built
 * with isChecked true and changed by each row toggle and by notifySelectedItem. Each toggle posts
 * a QuestionAccuracyItemEvent on the default EventBus with the new state, the parent position, the
 * row position and that list. A tap on a row's content area builds a HomeworkListItem from the
 * holiday homework data and the student record, then opens StuHomeworkActivity.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.QuestionAccuracyItemEvent;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.StudentCheckItem;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkListData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionAccuracySecondAdapter extends MRecyclerAdapter<StudentHomeworkCompleteItem> {
    /**
     * Selected students. The same list instance goes into every posted event.
     */
    private List<StudentHomeworkCompleteItem> mStudentHomeworkCompleteItems = new ArrayList<>();
    /**
     * Parent position from the creator, echoed in every event.
     */
    private final int mPosition;
    private boolean mIsCheck;
    private final String className;
    private CheckHolidayHomeworkListData.ListBean mHomeworkListItem;

    public QuestionAccuracySecondAdapter(Context context, List<StudentHomeworkCompleteItem> completeList,
                                         int parentPosition, boolean isChecked, CheckHolidayHomeworkListData.ListBean homeworkListItem, String className) {
        super(context, completeList);
        this.mPosition = parentPosition;
        this.mIsCheck = isChecked;
        this.className = className;
        // When the parent is unchecked, items keep their own flags and the selected list starts
        // empty.
        if (isChecked) {
            for (StudentHomeworkCompleteItem studentHomeworkCompleteItem : completeList) {
                studentHomeworkCompleteItem.setSelected(true);
                mStudentHomeworkCompleteItems.add(studentHomeworkCompleteItem);
            }
        }
        this.mHomeworkListItem = homeworkListItem;
    }

    @Override
    public void bindData(RecyclerViewHolder viewHolder, final int position, final StudentHomeworkCompleteItem item) {
        final StudentCheckItem studentCheckItem = (StudentCheckItem) viewHolder.getView(R.id.student_check_item);
        studentCheckItem.setName(item.getStudentName());
        studentCheckItem.setPercenter(item.getProgress());
        studentCheckItem.setAwardVisiable(item.getPoint() > 0 ? View.VISIBLE : View.GONE);
        studentCheckItem.setCommentisiable(!TextUtils.isEmpty(item.getLeaveMessage()) ? View.VISIBLE : View.GONE);
        studentCheckItem.setUserPhoto(item.getPhoto());
        // Restores the check from the item's flag, because row views are recycled.
        studentCheckItem.setChecked(item.isSelected());

        studentCheckItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentCheckItem.toggle();
            }
        });

        studentCheckItem.setOnCheckedChangeListener(new StudentCheckItem.OncheckedChangeListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                // Reads the state from the view, then mirrors it into the item so a rebind shows
                // it again.
                if (studentCheckItem.isChecked()) {
                    mStudentHomeworkCompleteItems.add(item);
                } else {
                    mStudentHomeworkCompleteItems.remove(item);
                }
                item.setSelected(studentCheckItem.isChecked());

                // This position is the row's index within this nested list.
                QuestionAccuracyItemEvent questionAccuracyItemEvent = new QuestionAccuracyItemEvent(
                        studentCheckItem.isChecked(), mPosition, position, mStudentHomeworkCompleteItems
                );
                EventBus.getDefault().post(questionAccuracyItemEvent);

            }
        });

        viewHolder.getLinearLayout(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh item for the detail screen, with an empty book id and the class name
                // given to this adapter.
                HomeworkListItem homeworkListItem = new HomeworkListItem();
                homeworkListItem.setBookId("");
                homeworkListItem.setClazzId(mHomeworkListItem.getClazzId());
                homeworkListItem.setClazzName(className);
                homeworkListItem.setId(mHomeworkListItem.getId());
                homeworkListItem.setName(mHomeworkListItem.getName());
                //作业的模块的id
                homeworkListItem.setModuleIds(mHomeworkListItem.getModuleIds());
                // Utils.stringToDate parses the end time string and the result is stored as epoch
                // millis.
                homeworkListItem.setEndTime(Utils.stringToDate(mHomeworkListItem.getEndTime()).getTime());
                String status = item.getStatus();
                // Copied only when numeric: for example, "2" becomes 2, and anything else leaves
                // the default status.
                if (Utils.isNumber(status)) {
                    homeworkListItem.setStatus(Integer.parseInt(status));
                }
                homeworkListItem.setTrueCount(item.getTrueCount());
                homeworkListItem.setFalseCount(item.getFalseCount());
                homeworkListItem.setCompletionTime(item.getCompletionTime());
                homeworkListItem.setUserId(item.getUserId());
                homeworkListItem.setStudentName(item.getStudentName());
                homeworkListItem.setPhoto(item.getPhoto());
                homeworkListItem.setNowTime(mHomeworkListItem.getNowTime());
                mContext.startActivity(StuHomeworkActivity.newIntent(mContext, homeworkListItem, item, true));
            }
        });
    }

    /**
     * Rebuilds the selected list. For example, 4 rows checked gives 4 entries and unchecked gives
     * 0, with every item's flag set to match. It does not refresh views itself.
     */
    public void notifySelectedItem(boolean isChecked) {
        mStudentHomeworkCompleteItems.clear();
        if (isChecked) {
            mStudentHomeworkCompleteItems.addAll(mData);
        }
        for (StudentHomeworkCompleteItem item : mData) {
            item.setSelected(isChecked);
        }
    }

    /**
     * Every row uses the same layout, whatever the view type.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_question_accuracy_second;
    }

    public void setCheck(boolean isCheck) {
        this.mIsCheck = isCheck;
    }
}
