/*
 * Shows a flat list in which group header rows (view type 0) carry a rate, a checkbox, an arrow
 * and a student count, and list rows (type 1) each hold a nested MRecyclerView of students backed
 * by QuestionAccuracySecondAdapter2. The first bind of a list row creates its nested adapter and
 * caches it by the preceding header's getPos(), and later binds reuse it. A header checkbox tap
 * reaches the nested adapter through notifyChildAdapter, and a tap on a student row goes to the
 * optional ClickListener. Types 2 and 3 only get a layout and are not bound.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.QuestionAccuracyItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionAccuracyAdapter2 extends MRecyclerAdapter<QuestionAccuracyItem> {
    private ClickListener clickListener;

    /**
     * Nested adapters keyed by the group header's getPos(), not by adapter position. bindData
     * fills it for type 1 rows, and notifyChildAdapter and letItemSelected read it.
     */
    Map<Integer, QuestionAccuracySecondAdapter2> mCheckItemAdapterMap = new HashMap<>();
    /**
     * Nested list views, keyed the same way as the adapter map.
     */
    Map<Integer, MRecyclerView> mMRecyclerViewHashMap = new HashMap<>();
    private HomeworkListItem homeworkListItem;
    /**
     * 为空或"0"时显示正确率，否则显示完成率
     */
    private String type;

    /**
     * Leaves type null, so the label shows accuracy. Leaves clickListener null, so taps on student
     * rows are dropped.
     */
    public QuestionAccuracyAdapter2(Context context, List<QuestionAccuracyItem> list, HomeworkListItem homeworkListItem) {
        super(context, list);
        this.homeworkListItem = homeworkListItem;
    }

    public QuestionAccuracyAdapter2(Context context, List<QuestionAccuracyItem> list, String type, HomeworkListItem homeworkListItem) {
        super(context, list);
        this.homeworkListItem = homeworkListItem;
        this.type = type;
    }

    /**
     * Leaves type null, so the rate label falls back to accuracy.
     */
    public QuestionAccuracyAdapter2(Context context, List<QuestionAccuracyItem> list, HomeworkListItem homeworkListItem,
                                    ClickListener clickListener) {
        super(context, list);
        this.homeworkListItem = homeworkListItem;
        this.clickListener = clickListener;
    }

    /**
     * Each item carries its own view type. With no data the superclass value is used, so position
     * is never used to index an empty list.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            return mData.get(position).getItemType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void bindData(RecyclerViewHolder viewHolder, final int position, final QuestionAccuracyItem item) {
        // A type 0 row is a group header and a type 1 row is its student list. Any other type
        // binds nothing.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 0:
                final CheckBox checkBox = viewHolder.getCheckBox(R.id.checkbox);
                viewHolder.getTextView(R.id.tv_precent).setText(item.getAccuracy());
                checkBox.setChecked(item.isCheck());
                // For example, a null, empty or "0" type shows the accuracy label, and "1" shows
                // the completion label.
                if (!TextUtils.isEmpty(type)) {
                    if ("0".equals(type)) {
                        viewHolder.getTextView(R.id.tv_marks).setText("正确率");
                    } else {
                        viewHolder.getTextView(R.id.tv_marks).setText("完成率");
                    }
                } else {
                    viewHolder.getTextView(R.id.tv_marks).setText("正确率");
                }
                // This listens for clicks, so a setChecked call during binding does not propagate
                // selection to the nested list.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row after a header is expected to be its student list. Both branches
                        // end in notifyChildAdapter, which does nothing while no nested adapter is
                        // cached for this header's pos.
                        QuestionAccuracyItem questionAccuracyItem = getItem(position + 1);
                        if (questionAccuracyItem != null && (questionAccuracyItem.getStudentHomeworkCompleteItems() != null && questionAccuracyItem.getStudentHomeworkCompleteItems().size() > 0)) {
                            notifyChildAdapter(item.getPos(), checkBox.isChecked());
                        } else {
                            if (mCheckItemAdapterMap.containsKey(item.getPos())) {
                                notifyChildAdapter(item.getPos(), checkBox.isChecked());
                            }
                        }
                        // For example, with 5 children a checked header gets chooseNum 5 and an
                        // unchecked one gets 0.
                        if (checkBox.isChecked()) {
                            item.setChooseNum(item.getChildSize());
                        } else {
                            item.setChooseNum(0);
                        }
                        // The stored flag lets a rebind restore the checkbox, and a nested adapter
                        // created later starts from it.
                        item.setCheck(checkBox.isChecked());
                    }
                });

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        LogUtils.e("e" + isChecked);
                    }
                });

                ImageView imageView = viewHolder.getImageView(R.id.imageView);
                imageView.setImageResource(item.isExpansion() ? R.drawable.arrow_gray_down : R.drawable.arrow_gray_up);
                TextView tvChooseNumber = viewHolder.getTextView(R.id.tv_choose_number);
                // For example, a childSize of 12 shows "(12人)".
                tvChooseNumber.setText("(" + item.getChildSize() + "人)");
                break;
            case 1:
                // the group header of this student list is the previous item
                QuestionAccuracyItem questionAccuracyItem = getItem(position - 1);
                MRecyclerView recyclerview = viewHolder.getMRecyclerView(R.id.recyclerview);
                // A span count of 1 lays the students out in a single column.
                recyclerview.setLayoutManager(new GridLayoutManager(mContext, 1));
                // The header's isCheck() is passed in only when the adapter is created. After
                // that, header toggles reach it only through notifyChildAdapter.
                if (!mCheckItemAdapterMap.containsKey(questionAccuracyItem.getPos())) {
                    final List<StudentHomeworkCompleteItem> studentHomeworkCompleteItems = item.getStudentHomeworkCompleteItems();

                    // The position passed in is this list row's adapter position, not the header
                    // pos used as the map key.
                    QuestionAccuracySecondAdapter2 checkItemAdapter = new QuestionAccuracySecondAdapter2(mContext, studentHomeworkCompleteItems, position, questionAccuracyItem.isCheck(), homeworkListItem, type,
                            new OnBaseRecyclerViewChildClick() {
                                @Override
                                public void childClick(int position, int type) {
                                    // This position shadows the outer one and indexes the student
                                    // inside the nested list.
                                    String userId = studentHomeworkCompleteItems.get(position).getUserId();
                                    String studentName = studentHomeworkCompleteItems.get(position).getStudentName();
                                    if (clickListener != null) {
                                        clickListener.clickItem(userId, studentName, studentHomeworkCompleteItems.get(position));
                                    }
                                }
                            });
                    recyclerview.setAdapter(checkItemAdapter);
                    mCheckItemAdapterMap.put(questionAccuracyItem.getPos(), checkItemAdapter);
                    mMRecyclerViewHashMap.put(questionAccuracyItem.getPos(), recyclerview);
                } else {
                    recyclerview.setAdapter(mCheckItemAdapterMap.get(questionAccuracyItem.getPos()));
                }
                break;
        }


    }

    /**
     * The position is a header getPos() key. The final notifyDataSetChanged makes the nested rows
     * rebind after the selection change.
     */
    public void notifyChildAdapter(int position, boolean checked) {
        QuestionAccuracySecondAdapter2 checkItemAdapter = mCheckItemAdapterMap.get(position);
        if (checkItemAdapter != null) {
            checkItemAdapter.notifySelectedItem(checked);
            checkItemAdapter.setCheck(checked);
            checkItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets one student's selected flag without refreshing the view. It does nothing when no nested
     * adapter is cached for parentPos.
     */
    public void letItemSelected(int parentPos, int childPos, boolean seelcted) {
        QuestionAccuracySecondAdapter2 checkItemAdapter = mCheckItemAdapterMap.get(parentPos);
        if (checkItemAdapter != null) {
            checkItemAdapter.getItem(childPos).setSelected(seelcted);
        }
    }

    /**
     * Maps each item type to its row layout. An unknown type returns 0.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.item_group_question_accuracy;
            case 1:
                return R.layout.item_question_accuracy_recyclerview;
            case 2:
                return R.layout.item_question_accuracy_no_student;
            case 3:
                return R.layout.list_horizontal_line_item;
            default:
                return 0;
        }
    }

    /**
     * Gets the id, the name and the full record of the student whose row was tapped.
     */
    public interface ClickListener {
        public void clickItem(String studentId, String studentName, StudentHomeworkCompleteItem studentHomeworkCompleteItems);
    }
}
