/*
 * Binds a teacher's homework report into a RecyclerView. The report is held as a flat list of
 * StuHomeworkItem rows, and each row's own view type picks both its layout and its branch in
 * bindData. Header rows show the class name and deadline, completion-status bars and a paged
 * chart. Module rows show how many of the class's students finished each module, and detail rows
 * show each student's result. Taps reach the host through OnNewHomeworkReportListener for the
 * header controls and OnBaseRecyclerViewChildClick for the nested ad list, and the deadline
 * TextView of the last bound class-info row stays reachable through getTextView.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.adapter.AdvAdapter;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.ChartFragment;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HomeworkCompeteItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The numeric view type stored on each item must match a case in getItemLayoutId and, if it needs
 * data, a case in bindData. A type with no layout case gets the horizontal line layout, and a type
 * with no bind case shows only its layout's static content.
 */
public class NewHomeworkReportAdapter extends MRecyclerAdapter<StuHomeworkItem> {

    /**
     * Denominator of every completion label in module rows. It is fixed at construction, so a
     * different class size needs a new adapter.
     */
    private final int mStudentCount;
    /**
     * Deadline view of the most recently bound type 2 row. It is null until such a row binds and
     * is replaced each time one is bound again.
     */
    private TextView mTextView;

    /**
     * Set through setOnNewHomeworkReportListener and may stay null, so both click handlers check
     * it before calling it.
     */
    private OnNewHomeworkReportListener mOnNewHomeworkReportListener;
    /**
     * Receives taps from the nested ad list in type 11 rows as the outer row position plus the
     * tapped ad's index.
     */
    OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    /**
     * Nested adapter for the ad list. It is created on the first type 11 bind and reused by every
     * later one.
     */
    private AdvAdapter mAdapter;
    /**
     * Hosts the chart fragments shown in the type 13 pager.
     */
    private FragmentManager fragmentManager;

    /**
     * Passes context and rows to the base adapter. The report listener is not part of construction
     * and is set separately.
     */
    public NewHomeworkReportAdapter(Context context, List<StuHomeworkItem> datas, int studentCount, FragmentManager fragmentManager, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, datas);
        mStudentCount = studentCount;
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row carries its own view type. When the list is empty, the base class decides
        // instead.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else
            return super.getItemViewType(position);
    }


    @Override
    public int getItemLayoutId(int viewType) {
        // Maps a view type to its layout. Types 14 and 15 share the student detail layout and
        // differ only in how bindData colours them.
        switch (viewType) {

            case -1:
                return R.layout.list_segment_item;
            //status
            case 1:
                return R.layout.teacher_homework_report_header_item;

            //classname
            case 2:
                return R.layout.teacher_homework_info_item;
            case 4:
                return R.layout.stu_homework_main_caption_item;
            case 5:
                return R.layout.stu_homework_title_item;
            //homework_module item
            case 9:
                return R.layout.stu_homework_model_title_item;
            case 10:
                return R.layout.stu_homework_model_bottom_item;
            case 16:
                return R.layout.stu_homework_model_top_item;
            case 6:
                return R.layout.stu_homework_item;
            case 8:

                return R.layout.teacher_homework_report_header_title_item;
            case 14:
                return R.layout.homework_report_stu_detail_item;
            case 15:
                return R.layout.homework_report_stu_detail_item;
            case 0:
                return R.layout.teacher_homework_header_item;
            case 13:
                return R.layout.homework_report_pie_item;
            case 11:
                return R.layout.adv_list_item;
            // Any unlisted type, known or not, falls back to a plain horizontal line, which serves
            // as a separator row.
            default:
                return R.layout.list_horizontal_line_item;

        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, StuHomeworkItem item) {
        // Fills a row according to its view type. Types without a case here, such as -1, 0, 10 and
        // 16, keep their layout as inflated. Holders are recycled, so branches that need a known
        // state, such as type 6, overwrite their text fields first and fill them afterwards.
        switch (getItemViewType(position)) {
            case 2:
                holder.getTextView(R.id.classname_tv).setText(item.getMessage());
                // Keeps this view for getTextView. A later bind of another type 2 row replaces the
                // reference.
                mTextView = holder.getTextView(R.id.endtime_tv);
                // End time is epoch milliseconds, and 0 means no deadline. For example, end time 0
                // gives "截止:永不截止", while any other value is formatted as yyyy-MM-dd HH:mm after
                // the prefix.
                mTextView.setText(String.format("截止:%1$s", item.getEndTime() == 0 ? "永不截止" : Utils.dateToString(new Date(item.getEndTime()), "yyyy-MM-dd HH:mm")));

                // The adjust button is hidden when the homework type is "1", or when a deadline is
                // set and is already earlier than the item's now time. For example, end 1000 and
                // now 2000 hides it, while end 0 never hides it on the second path.
                if (item.getHomeworkType().equals("1")){
                    holder.getView(R.id.tv_adjust).setVisibility(View.GONE);
                }else {
                    if (item.getEndTime() != 0){
                        if (item.getEndTime() < item.getNowTime()){
                            holder.getView(R.id.tv_adjust).setVisibility(View.GONE);
                        }
                    }
                }
                // A tap asks the host to change the deadline. Nothing happens if no report
                // listener has been registered.
                holder.getView(R.id.tv_adjust).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnNewHomeworkReportListener != null){
                            mOnNewHomeworkReportListener.adjustTime();
                        }
                    }
                });

                break;


            case 1:
                // Type 1 is the clickable completion-status bar, so its arrow is shown. Type 8
                // uses a different layout and hides its arrow.
                holder.getView(R.id.right_iv).setVisibility(View.VISIBLE);
                // bgColor is passed to setBackgroundResource as a resource id, while textColor
                // below is used as an already resolved color int. Zero in either field selects the
                // default white background or textPrimary text.
                if (item.getBgColor() != 0) {
                    holder.getView(R.id.ll_compelte).setBackgroundResource(item.getBgColor());
                } else {
                    holder.getView(R.id.ll_compelte).setBackgroundResource(R.color.white);
                }

                if (item.getTextColor() != 0) {
                    holder.getTextView(R.id.sub_tv).setTextColor(item.getTextColor());
                } else {
                    holder.getTextView(R.id.sub_tv).setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
                }

                holder.getTextView(R.id.sub_tv).setText(item.getTitle());
                (holder.getLinearLayout(R.id.ll_compelte)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnNewHomeworkReportListener != null) {
                            mOnNewHomeworkReportListener.onCompleteStatusClick();
                        }
                    }
                });
                break;
            case 4:
                TextView tvDash = holder.getTextView(R.id.title_tv);
                // The caption is centred in code, whatever gravity the layout defines.
                tvDash.setGravity(Gravity.CENTER);
                tvDash.setText(item.getTitle());
                break;
            case 11:
                // The title is replaced only when non-empty. Otherwise the text view keeps what
                // the layout or an earlier bind left in it.
                if(!TextUtils.isEmpty(item.getTitle())){
                    holder.getTextView(R.id.title_tv).setText(item.getTitle());
                }

                MRecyclerView mRecyclerView = holder.getMRecyclerView(R.id.recyclerview);
                // The ad adapter, its divider decoration and its layout manager are set up only on
                // the first type 11 bind, from that item's ad list. Later binds reuse this adapter
                // and do not read item.getAdvItems() again. Each bind then attaches the shared
                // adapter to the current holder's RecyclerView.
                if (mAdapter == null) {
                    mAdapter = new AdvAdapter(mContext, item.getAdvItems());
                    mRecyclerView.addItemDecoration(new MyDecoration(mContext, 0));
                    mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mContext));
                    mAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int subPosition) {
                            if (onBaseRecyclerViewChildClick != null){
                                // Forwards the outer row position captured when the adapter was
                                // created, together with the index of the tapped ad.
                                onBaseRecyclerViewChildClick.childClick(position, subPosition);
                            }
                        }
                    });
                }
                mRecyclerView.setAdapter(mAdapter);

                break;
            case 5:
                holder.getTextView(R.id.homework_title_tv).setText(item.getTitle());
                break;
            case 9:
                // Logs the module title at error level before showing it.
                LogUtils.e("name:" + item.getTitle());
                holder.getTextView(R.id.homework_title_tv).setText(item.getTitle());
                break;
            case 13://头部饼状图或柱状图

                // Builds the chart pager on every bind. One ChartFragment is always added, fed
                // with the averages and the class and homework names from the homework list item.
                // The boolean passed to newFragment is the only argument that differs between the
                // two possible pages.
                ViewPager mViewPager = (ViewPager) holder.getView(R.id.view_pager);
                // Sets the container height through FitUtils with 342 before the pager is filled.
                FitUtils.setHeight(holder.getView(R.id.rl_pie), 342);
                ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
                fragmentArrayList.add(ChartFragment.newFragment(item.getAvgRightPercent(), item.getAvgCompletePercent(), item.getAvgTime(), item.getHomeworkListItem().getClazzName(), item.getHomeworkListItem().getName(), true, new ChartFragment.OnBtnListener() {
                    @Override
                    public void preBtn() {
                        // Moves back one page only when the pager is not already on index 0.
                        if (mViewPager.getCurrentItem() > 0) {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
                        }
                    }

                    @Override
                    public void nextBtn() {
                        // Moves forward one page only while the current index is below 2.
                        if (mViewPager.getCurrentItem() < 2) {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                        }
                    }
                }));
                // The second page is added only when the average correct percentage is non-zero,
                // so a value of 0 leaves the pager with a single page.
                if (item.getAvgRightPercent() != 0) {
                    fragmentArrayList.add(ChartFragment.newFragment(item.getAvgRightPercent(), item.getAvgCompletePercent(), item.getAvgTime(), item.getHomeworkListItem().getClazzName(), item.getHomeworkListItem().getName(), false, new ChartFragment.OnBtnListener() {
                        @Override
                        public void preBtn() {
                            if (mViewPager.getCurrentItem() > 0) {
                                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
                            }
                        }

                        @Override
                        public void nextBtn() {
                            if (mViewPager.getCurrentItem() < 2) {
                                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                            }
                        }
                    }));
                }

                // A new FragmentPagerAdapter over the shared fragmentManager replaces the previous
                // one on every bind of this row.
                mViewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, fragmentArrayList));

                break;

            case 14:
                // Colours are set on every bind because this layout is shared with type 15, which
                // paints all three columns textPrimary.
                holder.getTextView(R.id.tv_name).setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
                holder.getTextView(R.id.tv_rightPercent).setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
                holder.getTextView(R.id.tv_cost_time).setTextColor(ContextCompat.getColor(mContext, R.color.textGray2));
                // Follows the same bgColor rule as type 1: a non-zero resource id, or white by
                // default.
                if (0 != item.getBgColor()) {
                    holder.getView(R.id.ll_bg).setBackgroundResource(item.getBgColor());
                } else {
                    holder.getView(R.id.ll_bg).setBackgroundResource(R.color.white);
                }

                // Status "0" shows the name, "未完成" and "--". Status "1" shows the correct rate and
                // the time from costSecond via Utils.getTimeStr. Any other status, including null
                // because "0".equals(null) is false, shows the name with "(补交)" appended plus rate
                // and time.
                if ("0".equals(item.getHonorListDetailItem().getStatus())) {

                    holder.getTextView(R.id.tv_name).setText(item.getHonorListDetailItem().getStudentName());
                    holder.getTextView(R.id.tv_rightPercent).setText("未完成");
                    holder.getTextView(R.id.tv_cost_time).setText("--");
                } else if ("1".equals(item.getHonorListDetailItem().getStatus())) {

                    holder.getTextView(R.id.tv_name).setText(item.getHonorListDetailItem().getStudentName());
                    holder.getTextView(R.id.tv_rightPercent).setText(item.getHonorListDetailItem().getTfRate());
                    holder.getTextView(R.id.tv_cost_time).setText(Utils.getTimeStr(item.getHonorListDetailItem().getCostSecond()));
                } else {
                    holder.getTextView(R.id.tv_name).setText(item.getHonorListDetailItem().getStudentName() + "(补交)");
                    holder.getTextView(R.id.tv_rightPercent).setText(item.getHonorListDetailItem().getTfRate());
                    holder.getTextView(R.id.tv_cost_time).setText(Utils.getTimeStr(item.getHonorListDetailItem().getCostSecond()));
                }
                break;
            case 15:
                // Type 15 is the header row of the student table. It is only restyled here, with
                // all columns textPrimary on a bg3 background, and its text comes from the layout.
                holder.getTextView(R.id.tv_name).setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
                holder.getTextView(R.id.tv_rightPercent).setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
                holder.getTextView(R.id.tv_cost_time).setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
                holder.getView(R.id.ll_bg).setBackgroundResource(R.color.bg3);
                break;
            case 6:
                // Logs the module id at error level, or null when the row has no detail item.
                LogUtils.e("key2:" + (item.getZybDetailItem() != null ? item.getZybDetailItem().getModuleId() : null));


                // Holiday homework and ordinary homework use separate tables of module ids. The
                // same id, such as "47", is bound differently in each table.
                if (GloableParams.isHolidayHomework()) {
                    // A row without a detail item gets no binding at all in either mode.
                    if (item.getZybDetailItem() != null) {
                        // Resets title, subtitle, count and completion text so a recycled holder
                        // shows nothing from a previous module.
                        holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                        holder.getTextView(R.id.sub_tv).setText("");
                        holder.getTextView(R.id.num_tv).setText("");
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        holder.getTextView(R.id.right_tv).setText("");
                        holder.getTextView(R.id.right_tv).setTextColor(ContextCompat.getColor(mContext, R.color.subOrange));

                        // In holiday mode the completion label is written for every module before
                        // the switch. For example, 12 finished out of mStudentCount 40 gives
                        // "已完成12/40", and with no completion item it reads "已完成 0/40".
                        HomeworkCompeteItem h2 = item.getHomeworkCompeteItem();
                        if (h2 != null) {
                            holder.getTextView(R.id.right_tv).setText("已完成" + h2.getFinishedCount() + "/" + mStudentCount);
                        } else {
                            holder.getTextView(R.id.right_tv).setText("已完成 0/" + mStudentCount);
                        }


                        // Holiday module ids decide which extra details appear. The question count
                        // "共有N道练习题" is shown only for a non-empty list, and the listen count "N遍"
                        // only when it is positive.
                        switch (item.getZybDetailItem().getModuleId()) {
                            case "24":


                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                                if (item.getZybDetailItem().getQuestionList() != null && item.getZybDetailItem().getQuestionList().size() > 0) {
                                    int size = item.getZybDetailItem().getQuestionList().size();
                                    holder.getTextView(R.id.sub_tv).setText("共有" + size + "道练习题");
                                }

                                // For example, 3 listens shows "3遍" and makes the view visible,
                                // while 0 keeps it hidden.
                                if (item.getZybDetailItem().getListenTimes() > 0) {
                                    holder.getTextView(R.id.num_tv).setText(item.getZybDetailItem().getListenTimes() + "遍");
                                    holder.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                }


                                break;
                            case "47":
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                                if (item.getZybDetailItem().getQuestionList() != null && item.getZybDetailItem().getQuestionList().size() > 0) {
                                    int size = item.getZybDetailItem().getQuestionList().size();
                                    holder.getTextView(R.id.sub_tv).setText("共有" + size + "道练习题");
                                }
                                if (item.getZybDetailItem().getListenTimes() > 0) {
                                    holder.getTextView(R.id.num_tv).setText(item.getZybDetailItem().getListenTimes() + "遍");
                                    holder.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                }
                                break;
                            // For "56" and "55" only the question count is filled. The title stays
                            // the unit name set before the switch.
                            case "56":
                                if (item.getZybDetailItem().getQuestionList() != null && item.getZybDetailItem().getQuestionList().size() > 0) {
                                    int size = item.getZybDetailItem().getQuestionList().size();
                                    holder.getTextView(R.id.sub_tv).setText("共有" + size + "道练习题");
                                }
                                break;
                            case "55":
                                if (item.getZybDetailItem().getQuestionList() != null && item.getZybDetailItem().getQuestionList().size() > 0) {
                                    int size = item.getZybDetailItem().getQuestionList().size();
                                    holder.getTextView(R.id.sub_tv).setText("共有" + size + "道练习题");
                                }
                                break;
                            // "53" sets only the title, which already holds the unit name from the
                            // reset.
                            case "53":
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                                break;
                            case "54":
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                                if (item.getZybDetailItem().getQuestionList() != null && item.getZybDetailItem().getQuestionList().size() > 0) {
                                    int size = item.getZybDetailItem().getQuestionList().size();
                                    holder.getTextView(R.id.sub_tv).setText("共有" + size + "道练习题");
                                }
                                break;
                            case "52":
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                                if (item.getZybDetailItem().getQuestionList() != null && item.getZybDetailItem().getQuestionList().size() > 0) {
                                    int size = item.getZybDetailItem().getQuestionList().size();
                                    holder.getTextView(R.id.sub_tv).setText("共有" + size + "道练习题");
                                }
                                if (item.getZybDetailItem().getListenTimes() > 0) {
                                    holder.getTextView(R.id.num_tv).setText(item.getZybDetailItem().getListenTimes() + "遍");
                                    holder.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                }
                                break;
                            // Unlisted holiday module ids keep the reset values plus the
                            // completion label.
                            default:
                                break;
                        }
                    }

                } else {
                    // Runs the same reset as holiday mode. Here, though, the completion label is
                    // written only inside a module case, and only when that module's required part
                    // is present, so otherwise right_tv stays empty.
                    if (item.getZybDetailItem() != null) {
                        holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                        holder.getTextView(R.id.sub_tv).setText("");
                        holder.getTextView(R.id.num_tv).setText("");
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        holder.getTextView(R.id.right_tv).setText("");
                        holder.getTextView(R.id.right_tv).setTextColor(ContextCompat.getColor(mContext, R.color.subOrange));
                        switch (item.getZybDetailItem().getModuleId()) {
                            // "8" and "32" require an upload resource but show the chapter page,
                            // not the resource name, as the subtitle.
                            case "8":
                            case "32":
                                if (item.getZybDetailItem().getUploadResource() != null) {
                                    holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                                    holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getChapterPage());
                                    if (item.getZybDetailItem().getListenTimes() > 0) {
                                        holder.getTextView(R.id.num_tv).setText(item.getZybDetailItem().getListenTimes() + "遍");
                                        holder.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);
                                    } else {
                                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                    }
                                    HomeworkCompeteItem h = item.getHomeworkCompeteItem();
                                    if (h != null) {
                                        holder.getTextView(R.id.right_tv).setText("已完成" + h.getFinishedCount() + "/" + mStudentCount);
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("已完成 0/" + mStudentCount);
                                    }
                                }
                                break;
                            // "31" uses the first question's name as the subtitle, with an empty
                            // one for an empty list. The completion label appears only when the
                            // question list is non-null.
                            case "31":
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                holder.getTextView(R.id.sub_tv).setText("");
                                holder.getTextView(R.id.right_tv).setText("");
                                if (item.getZybDetailItem().getQuestionList() != null) {
                                    if (item.getZybDetailItem().getQuestionList().size() > 0) {
                                        holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getQuestionList().get(0).getName());
                                    } else {
                                        holder.getTextView(R.id.sub_tv).setText("");
                                    }
                                    HomeworkCompeteItem h = item.getHomeworkCompeteItem();
                                    if (h != null) {
                                        holder.getTextView(R.id.right_tv).setText("已完成" + h.getFinishedCount() + "/" + mStudentCount);
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("已完成 0/" + mStudentCount);
                                    }

                                }
                                break;
                            // "13" and "29" show the uploaded resource's name as the subtitle.
                            case "13":
                            case "29":
                                if (item.getZybDetailItem().getUploadResource() != null) {
                                    holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                                    holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getUploadResource().getName());
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                    HomeworkCompeteItem h = item.getHomeworkCompeteItem();
                                    if (h != null) {
                                        holder.getTextView(R.id.right_tv).setText("已完成" + h.getFinishedCount() + "/" + mStudentCount);
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("已完成 0/" + mStudentCount);
                                    }
                                }
                                break;
                            case "41"://自定义作业
                                // The title comes from the custom homework itself rather than from
                                // the unit name.
                                if (item.getZybDetailItem().getSysCustomHomework() != null) {
                                    holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getSysCustomHomework().getTitle());
                                    holder.getTextView(R.id.sub_tv).setText("查看练习详情");
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                    HomeworkCompeteItem h = item.getHomeworkCompeteItem();
                                    if (h != null) {
                                        holder.getTextView(R.id.right_tv).setText("已完成" + h.getFinishedCount() + "/" + mStudentCount);
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("已完成 0/" + mStudentCount);
                                    }
                                }
                                break;
                            case "23"://单词听写
                                // Title and question count come from the unit word. For example, a
                                // quantity of 20 gives "共20道题".
                                if (item.getZybDetailItem().getUnitWord() != null) {
                                    holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitWord().getName());
                                    holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getUnitWord().getQuantity() + "道题");
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                    HomeworkCompeteItem h = item.getHomeworkCompeteItem();
                                    if (h != null) {
                                        holder.getTextView(R.id.right_tv).setText("已完成" + h.getFinishedCount() + "/" + mStudentCount);
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("已完成 0/" + mStudentCount);
                                    }
                                }
                                break;
                            case "26":
                                // "26" shows "无题目" when the question list is empty. It leaves the
                                // title as the unit name from the reset.
                                if (item.getZybDetailItem().getQuestionList() != null) {
                                    if (item.getZybDetailItem().getQuestionList().size() > 0) {
                                        holder.getTextView(R.id.sub_tv).setText("共有" + item.getZybDetailItem().getQuestionList().size() + "道练习题");
                                    } else {
                                        holder.getTextView(R.id.sub_tv).setText("无题目");
                                    }
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                    HomeworkCompeteItem h = item.getHomeworkCompeteItem();
                                    if (h != null) {
                                        holder.getTextView(R.id.right_tv).setText("已完成" + h.getFinishedCount() + "/" + mStudentCount);
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("已完成 0/" + mStudentCount);
                                    }
                                }
                                break;
                            // "25" and "20" put a space after "已完成" when a completion item exists,
                            // for example "已完成 12/40", unlike most other cases.
                            case "25":
                                if (item.getZybDetailItem().getUploadResource() != null) {
                                    holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                                    holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getUploadResource().getName());
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                    HomeworkCompeteItem h = item.getHomeworkCompeteItem();
                                    if (h != null) {
                                        holder.getTextView(R.id.right_tv).setText("已完成 " + h.getFinishedCount() + "/" + mStudentCount);
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("已完成 0/" + mStudentCount);
                                    }
                                }
                                break;
                            case "20"://口头作业
                                if (item.getZybDetailItem().getModuleOralunit() != null) {
                                    holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                                    holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getModuleOralunit().getName());
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                    HomeworkCompeteItem h = item.getHomeworkCompeteItem();
                                    if (h != null) {
                                        holder.getTextView(R.id.right_tv).setText("已完成 " + h.getFinishedCount() + "/" + mStudentCount);
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("已完成 0/" + mStudentCount);
                                    }
                                }
                                break;
                            case "40":

                                // "40" takes its title from the video's name and uses a fixed
                                // link-style subtitle.
                                if (item.getZybDetailItem().getBkVedio() != null) {
                                    holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getBkVedio().getName());
                                    holder.getTextView(R.id.sub_tv).setText("查看练习详情");
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                    HomeworkCompeteItem h = item.getHomeworkCompeteItem();
                                    if (h != null) {
                                        holder.getTextView(R.id.right_tv).setText("已完成" + h.getFinishedCount() + "/" + mStudentCount);
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("已完成 0/" + mStudentCount);
                                    }
                                }
                                break;
                            case "42":

                                // The question count is the number of chapter numbers. For
                                // example, 5 entries gives "共5道题".
                                if (item.getZybDetailItem().getBkTestPaper() != null) {
                                    holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getBkTestPaper().getName());
                                    holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getChapterNos().size() + "道题");
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                    HomeworkCompeteItem h = item.getHomeworkCompeteItem();
                                    if (h != null) {
                                        holder.getTextView(R.id.right_tv).setText("已完成" + h.getFinishedCount() + "/" + mStudentCount);
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("已完成 0/" + mStudentCount);
                                    }
                                }
                                break;
                            case "47":

                                // "47" sets the subtitle to the dubbing video's name. The title
                                // stays the unit name from the reset.
                                if (item.getZybDetailItem().getBaseDubbingResource() != null) {

                                    holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getBaseDubbingResource().getVideoName());
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                    HomeworkCompeteItem h = item.getHomeworkCompeteItem();
                                    if (h != null) {
                                        holder.getTextView(R.id.right_tv).setText("已完成" + h.getFinishedCount() + "/" + mStudentCount);
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("已完成 0/" + mStudentCount);
                                    }
                                }
                                break;
                            // Unlisted ordinary module ids keep the reset state: the unit name as
                            // title, empty texts and no completion label.
                            default:

                                break;
                        }
                    }

                }
                break;
            case 8:
                // Type 8 is styled like the type 1 bar but hides the arrow and registers no click
                // listener.
                if (item.getBgColor() != 0) {
                    holder.getView(R.id.ll_compelte).setBackgroundResource(item.getBgColor());
                } else {
                    holder.getView(R.id.ll_compelte).setBackgroundResource(R.color.white);
                }

                if (item.getTextColor() != 0) {
                    holder.getTextView(R.id.sub_tv).setTextColor(item.getTextColor());
                } else {
                    holder.getTextView(R.id.sub_tv).setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
                }

                holder.getTextView(R.id.sub_tv).setText(item.getTitle());
                holder.getView(R.id.right_iv).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Registers the receiver of completion-bar and deadline-adjust taps. It can be called at any
     * time after construction, because both handlers read the field only when tapped.
     */
    public void setOnNewHomeworkReportListener(OnNewHomeworkReportListener onNewHomeworkReportListener) {
        mOnNewHomeworkReportListener = onNewHomeworkReportListener;
    }

    /**
     * Callbacks for the two header controls in the report.
     */
    public interface OnNewHomeworkReportListener {

        /**
         * Fired by a tap on a type 1 completion bar.
         */
        void onCompleteStatusClick();

        /**
         * Fired by the tv_adjust button in the type 2 class-info row. That button is hidden for
         * homework type "1" and for deadlines that have already passed.
         */
        void adjustTime();
    }


    /**
     * Returns the deadline view from the most recent type 2 bind, or null if none has been bound
     * yet. The host can use it to change the deadline text without rebinding the row.
     */
    public TextView getTextView() {
        return mTextView;
    }

}
