/*
 * Shows grades as rows, with each grade's classes laid out as checkable chips in a FlexboxLayout,
 * and limits class selection to one grade at a time. bindData rebuilds a row's chips from that
 * grade's class list. A chip tap flips the class bean's checked flag and records or drops the
 * class index in listCheckeds. It then moves gradeChecked to that grade and refreshes all rows,
 * which disables the chips of every other grade. Unchecking the last class resets gradeChecked to
 * -1. Callers read the selection through getGradeChecked and getListCheckeds.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.GradeInfoBean;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级切换
 */
public class BzzyClassAdapter extends MRecyclerAdapter<GradeInfoBean> {
    //选中班级所在的年级位置
    private int gradeChecked = -1;
    /**
     * Holds class indices within the grade at gradeChecked, never positions across grades, and
     * each index at most once because every add first checks contains.
     */
    private List<Integer> listCheckeds = new ArrayList();
    /**
     * Created lazily on the first chip and reused for all later chips.
     */
    private LayoutInflater mFactory;

    public BzzyClassAdapter(Context context, List<GradeInfoBean> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.zyb_class_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final GradeInfoBean item) {
        final FlexboxLayout mFlexboxLayout = (FlexboxLayout) holder.getView(R.id.flexbox);
        if (item.getClazzInfos() != null) {
            // Clearing first stops a recycled row from keeping chips from a grade it showed
            // before.
            mFlexboxLayout.removeAllViews();
            for (int i = 0; i < item.getClazzInfos().size(); i++) {
                if (mFactory == null) {
                    mFactory = LayoutInflater.from(mContext);
                }
                @SuppressLint("InflateParams") final View mFlexboxLayoutView = mFactory.inflate(R.layout.holiday_check_item, null);
                TextView mPublish = mFlexboxLayoutView.findViewById(R.id.tv_is_publish);
                TextView textView = mFlexboxLayoutView.findViewById(R.id.zyb_grade_tv);
                CheckBox checkBox = mFlexboxLayoutView.findViewById(R.id.cb_item);

                // While a grade is selected, every chip in any other grade is disabled. In the
                // selected grade, or when no grade is selected, only already published classes are
                // disabled.
                if (gradeChecked != -1 && gradeChecked != position) {
                    checkBox.setEnabled(false);
                } else {
                    checkBox.setEnabled(!item.getClazzInfos().get(i).isPublish());
                }

                checkBox.setChecked(item.getClazzInfos().get(i).isChecked());
                textView.setText(item.getName() + item.getClazzInfos().get(i).getClazzName());
                mPublish.setVisibility(item.getClazzInfos().get(i).isPublish() ? View.VISIBLE : View.GONE);
                // The tag carries the class index, which the click listener reads back to find the
                // tapped class.
                mFlexboxLayoutView.setTag(i);
                mFlexboxLayoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Guards against a missing or non-numeric tag before the cast to int.
                        if (view.getTag() == null || !Utils.isNumber(view.getTag().toString())) {
                            return;
                        }

                        int index = (int) view.getTag();
                        CheckBox checkBox = view.findViewById(R.id.cb_item);
                        // Disabled chips, whether published or in another grade, ignore taps.
                        if (!checkBox.isEnabled()) {
                            return;
                        }
                        ClazzInfoBean teacherClassInfo = item.getClazzInfos().get(index);
                        if (teacherClassInfo == null) {
                            return;
                        }
                        teacherClassInfo.setChecked(!teacherClassInfo.isChecked());
                        checkBox.setChecked(teacherClassInfo.isChecked());
                        if (teacherClassInfo.isChecked()) {
                            if (!listCheckeds.contains(index)) {
                                listCheckeds.add(index);
                            }
                        } else {
                            if (listCheckeds.contains(index)) {
                                // Integer.valueOf makes this remove by value. remove(int) would
                                // remove by list position instead.
                                listCheckeds.remove(Integer.valueOf(index));
                            }
                        }
                        // Example: with nothing selected, checking class 2 of grade 1 gives
                        // listCheckeds [2] and gradeChecked 1, then refreshes. Checking class 0 of
                        // the same grade skips the refresh because gradeChecked already equals 1.
                        // Unchecking both empties the list, resets gradeChecked to -1, and
                        // refreshes again so every grade is enabled.
                        if (listCheckeds.isEmpty()) {
                            gradeChecked = -1;
                            notifyDataSetChanged();
                        } else {
                            if (gradeChecked != position) {
                                gradeChecked = position;
                                notifyDataSetChanged();
                            }

                        }

                    }
                });
                FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                        FlexboxLayout.LayoutParams.WRAP_CONTENT);
                // A 10dp right and bottom margin spaces the chips apart as they wrap.
                lp.setMargins(0, 0, Utils.dip2px(mContext, 10), Utils.dip2px(mContext, 10));
                mFlexboxLayout.addView(mFlexboxLayoutView, lp);
            }
        }
    }

    /**
     * -1 means no class is selected in any grade.
     */
    public int getGradeChecked() {
        return gradeChecked;
    }

    public List<Integer> getListCheckeds() {
        return listCheckeds;
    }

}
