/*
 * Shows questions grouped by accuracy as a two-level list. A type-0 header row is followed by a
 * type-1 row that hosts a nested MRecyclerView of students driven by
 * QuestionAccuracySecondAdapter. A header click reads position + 1 and a list bind reads position
 * - 1, so each header must sit directly above its list row. Child adapters are created once per
 * header pos and cached, so later binds and checkbox clicks reach the same adapter and its
 * selection state. Checking a header selects or clears the whole group and records the chosen
 * count; letItemSelected flags a single student.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.QuestionAccuracyItem;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkListData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionAccuracyAdapter extends MRecyclerAdapter<QuestionAccuracyItem> {

    private final String className;
    /**
     * Keyed by the header item's pos rather than the adapter position, so a cached child adapter
     * is found again after views are recycled.
     */
    Map<Integer, QuestionAccuracySecondAdapter> mCheckItemAdapterMap = new HashMap<>();
    /**
     * Stores, under the same pos key, the nested list that first received each group's child
     * adapter.
     */
    Map<Integer, MRecyclerView> mMRecyclerViewHashMap = new HashMap<>();

    private CheckHolidayHomeworkListData.ListBean homeworkListItem;

    public QuestionAccuracyAdapter(Context context, List <QuestionAccuracyItem> data, CheckHolidayHomeworkListData.ListBean item, String className) {
        super(context, data);

        this.homeworkListItem = item;

        this.className = className;
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            return mData.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final QuestionAccuracyItem item) {
        switch (getItemViewType(position)) {
            case 0:
                final CheckBox checkBox = holder.getCheckBox(R.id.checkbox);
                TextView tv_precent = holder.getTextView(R.id.tv_precent);

                holder.getTextView(R.id.tv_student_count).setText("(" + item.getChildSize() + ")");

                // pos picks the percentage color: 1 and 2 get primary, 3 and 4 orange, 5 red. Any
                // other pos keeps the color from the recycled view.
                switch (item.getPos()) {
                    case 1:
                    case 2:
                        tv_precent.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
                        break;
                    case 3:
                    case 4:
                        tv_precent.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange));
                        tv_precent.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange));
                        break;
                    case 5:
                        tv_precent.setTextColor(ContextCompat.getColor(mContext, R.color.subRed));
                        break;
                }

                tv_precent.setText(item.getAccuracy());
                checkBox.setChecked(item.isCheck());

                // Selection is driven by clicks rather than by the checked-change listener. As a
                // result, setChecked during binding does not trigger group updates.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This reads the row below the header, which is expected to be this
                        // group's list row.
                        QuestionAccuracyItem itemRecyclerView = getItem(position + 1);

                        //判断下一项是否含有数据，或子adapter是否已在内存中，存在的话需要刷新数据
                        if (itemRecyclerView.getStudentHomeworkCompleteItems() != null &&
                                itemRecyclerView.getStudentHomeworkCompleteItems().size() > 0) {

                            // When students are present the refresh is attempted directly.
                            // notifyChildAdapter does nothing if no child adapter is cached for
                            // this pos yet.
                            notifyChildAdapter(item.getPos(), checkBox.isChecked());

                        } else {
                            if (mCheckItemAdapterMap.containsKey(item.getPos())) {
                                //有的，需要刷新下
                                notifyChildAdapter(item.getPos(), checkBox.isChecked());
                            }

                        }

                        //保存被选中人数
                        if (checkBox.isChecked()) {
                            // Checking selects the whole group, so a childSize of 12 shows
                            // "（已选12人）". Unchecking resets the count to 0.
                            item.setChooseNum(item.getChildSize());
                        } else {
                            item.setChooseNum(0);
                        }
                        holder.getTextView(R.id.tv_choose_number).
                                setText("（已选" + item.getChooseNum() + "人）");


                        // Stored on the item so the next bind restores the box. A child adapter
                        // created later also starts from this state through lastItem.isCheck().
                        item.setCheck(checkBox.isChecked());
                    }
                });
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        LogUtils.e("e" + isChecked);
                    }
                });
                // The arrow reflects the item's expansion flag, which this adapter only reads.
                holder.getImageView(R.id.imageView).setImageResource(item.isExpansion() ? R.drawable.arrow_blue_up : R.drawable.arrow_down_blue);
                holder.getTextView(R.id.tv_choose_number).setText("（已选" + item.getChooseNum() + "人）");

                break;
            // The header one row above supplies the pos key and the initial check state for this
            // nested list.
            case 1:

                //根据上一层级position得出是哪个recyclerview


                QuestionAccuracyItem lastItem = getItem(position - 1);

                MRecyclerView item_recycler_view = holder.getMRecyclerView(R.id.recyclerview);
                item_recycler_view.setLayoutManager(new GridLayoutManager(mContext, 1));

                // On the first bind for a pos, the child adapter is built from this row's students
                // and the header's current check state. Later binds reattach the cached adapter,
                // so its selections persist.
                if (!mCheckItemAdapterMap.containsKey(lastItem.getPos())) {

                    //调用第二层级的adapter。初始化并适配
                    List <StudentHomeworkCompleteItem> studentHomeworkCompleteItems = item.getStudentHomeworkCompleteItems();
                    QuestionAccuracySecondAdapter questionAccuracySecondAdapter = new QuestionAccuracySecondAdapter(mContext,
                            studentHomeworkCompleteItems, position, lastItem.isCheck(), homeworkListItem, className);
                    item_recycler_view.setAdapter(questionAccuracySecondAdapter);

                    //保存子项在内存中 ，用map集合记录没条记录的子adapter，用于刷新和checkbox全选和部分选中操作
                    mCheckItemAdapterMap.put(lastItem.getPos(), questionAccuracySecondAdapter);
                    mMRecyclerViewHashMap.put(lastItem.getPos(), item_recycler_view);

                } else {
                    //直接设置子项adapdter
                    QuestionAccuracySecondAdapter questionAccuracySecondAdapter = mCheckItemAdapterMap.get(lastItem.getPos());
                    item_recycler_view.setAdapter(questionAccuracySecondAdapter);
                }
                break;
        }
    }


    /**
     * Passes a header's check state to the cached child adapter through notifySelectedItem and
     * setCheck, then redraws it. Nothing happens when pos has no cached adapter.
     */
    public void notifyChildAdapter(int pos, boolean isChecked) {
        //通过上一题项拿到内存中position的值
        QuestionAccuracySecondAdapter questionAccuracySecondAdapter = mCheckItemAdapterMap.get(pos);

        if (questionAccuracySecondAdapter != null) {
            questionAccuracySecondAdapter.notifySelectedItem(isChecked);
            questionAccuracySecondAdapter.setCheck(isChecked);
            questionAccuracySecondAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 选中子view
     */
    public void letItemSelected(int pos, int childPos,boolean isChecked) {

        // This only flags the student at childPos in the child adapter's list and issues no
        // notify. The caller must refresh that list for the change to show.
        QuestionAccuracySecondAdapter questionAccuracySecondAdapter = mCheckItemAdapterMap.get(pos);

        if (questionAccuracySecondAdapter != null) {
            StudentHomeworkCompleteItem item = questionAccuracySecondAdapter.getItem(childPos);
            item.setSelected(isChecked);

        }
    }


    @Override
    public int getItemLayoutId(int viewType) {

        if (viewType == 0) {
            return R.layout.item_group_question_accuracy;
        } else if (viewType == 1) {
            return R.layout.item_question_accuracy_recyclerview;
        } else if (viewType == 2) {
            return R.layout.item_question_accuracy_no_student;
        } else if (viewType == 3) {
            return R.layout.list_horizontal_line_item;
        }
        return 0;
    }
}
