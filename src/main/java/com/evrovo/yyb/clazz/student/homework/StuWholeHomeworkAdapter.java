/*
 * Binds a mixed list of StuHomeworkItem rows for a student homework screen. Each item reports its
 * own view type. getItemLayoutId maps that type to a layout, and bindData fills the layout for
 * that type. The largest branch, view type 6, draws one homework module per row: module id,
 * submission status, accuracy or score text and viewer role decide the labels, stars and redo
 * checkbox. Taps are not handled here; they go to the OnBaseRecyclerViewChildClick callback as
 * (row position, child index) pairs. State shared across rows is a lazily built AdvAdapter for
 * advert rows and one AudioPlayer for comment audio, which cancelPlay stops and releases.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.adapter.AdvAdapter;
import com.evrovo.yyb.clazz.student.homework.adapter.ExpressDetailsAdapter;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.main.holidayhomework.bean.ChapterNoBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Row storage (mData), the context (mContext) and holder creation come from MRecyclerAdapter. This
 * subclass only chooses each row's type and layout and fills its views, so every view id looked up
 * in bindData must exist in the layout that getItemLayoutId returns for the same type.
 */
public class StuWholeHomeworkAdapter extends MRecyclerAdapter<StuHomeworkItem> {

    /**
     * Receives every forwarded tap as (row position, child index). The index is -1 for the redo
     * toggle, 0 for the comment-details entry, and the inner list index for taps inside the advert
     * list or the per-question list. Only the advert and per-question listeners check it for null.
     * The redo and comment-details listeners call it directly, so it must be set whenever those
     * rows can appear.
     */
    OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    /**
     * Built on the first bind of a type 11 row and reused by every later bind of that type. Its
     * data and its click listener's captured position both come from that first bind.
     */
    AdvAdapter mAdapter;

    /**
     * Gates every redo control in type 6 rows. While it is false, the redo row stays hidden for
     * all modules and no checkbox icon or click listener is set on it.
     */
    private boolean isCanHomeworkRedo;

    /**
     * A single player shared by every comment row. It is built on the first tap of an audio
     * control, holds the path given at creation, and is cleared only by cancelPlay.
     */
    private AudioPlayer mAudioPlayer;

    /**
     * The list goes straight to the base adapter. The callback may be null only if no row will
     * ever need redo or comment-details taps, because those two listeners call it without a check.
     */
    public StuWholeHomeworkAdapter(Context context, List<StuHomeworkItem> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, list);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;

    }

    @Override
    public int getItemViewType(int position) {
        // Each item picks its own view type, so the list can mix headers, modules, messages and
        // dividers in any order. With an empty list the decision falls back to the base adapter.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }


    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final StuHomeworkItem item) {

        // The type is read again from the item instead of from the holder. The item type and the
        // layout chosen by getItemLayoutId must therefore agree, or the view lookups below target
        // ids absent from the inflated layout.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0://作业完成进度
                // Progress is shown as a bare number with no unit. The ring's white background is
                // set again on every bind.
                holder.getTextView(R.id.progress_tv).setText("" + item.getProgress());
                CircleProgressView circleProgressView =
                        (CircleProgressView) holder.getView(R.id.circleprogressview);
                circleProgressView.setBgColor(ContextCompat.getColor(mContext, R.color.white));
                break;
            case 1://作业完成信息
                if (item.getHomeworkListItem() != null) {
                    // Accuracy reuses the progress value with a percent sign, so 87 shows as 87%.
                    // Use time is formatted by Utils.getTimeStr. Completion time is epoch
                    // milliseconds, turned into a Date through Calendar and then formatted by
                    // Utils.dateToString.
                    holder.getTextView(R.id.accuracy_tv).setText(item.getProgress() + "%");
                    holder.getTextView(R.id.usertime_tv).setText("用时" + Utils.getTimeStr(item.getUseTime()));
                    Calendar date = Calendar.getInstance();
                    date.setTimeInMillis(item.getHomeworkListItem().getCompletionTime());
                    holder.getTextView(R.id.finishtime_tv).setText("完成于：" + Utils.dateToString(date.getTime()));
                    holder.getTextView(R.id.username_tv).setText(item.getHomeworkListItem().getStudentName());
                    ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.user_iv), item.getHomeworkListItem().getPhoto());
                    // The badge depends only on the signed-in user's membership read from
                    // GloableParams, not on anything in the item, and this branch only ever
                    // switches it on.
                    if (GloableParams.isMember()) {
                        holder.getView(R.id.tv_is_vip).setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2://作业信息
                // 学科图标
                if ("english".equals(item.getHomeworkListItem().getSubjectType())) {
                    holder.getImageView(R.id.iv_subject).setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_subject), R.drawable.ic_subject_english);
                } else if ("chinese".equals(item.getHomeworkListItem().getSubjectType())) {
                    holder.getImageView(R.id.iv_subject).setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_subject), R.drawable.ic_subject_chinese);
                } else if ("math".equals(item.getHomeworkListItem().getSubjectType())) {
                    holder.getImageView(R.id.iv_subject).setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_subject), R.drawable.ic_subject_math);
                } else {
                    holder.getImageView(R.id.iv_subject).setVisibility(View.GONE);
                }
                // 预计用时
                if (!Common.isTeacherOrVip() && item.getHomeworkListItem().getFinishTime() != 0) {
                    holder.getLinearLayout(R.id.ll_finishTime).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_scheduled_time).setText(item.getHomeworkListItem().getFinishTime() + "分钟");
                } else {
                    holder.getLinearLayout(R.id.ll_finishTime).setVisibility(View.GONE);
                }
                // When isTeacherOrVip is true, the end-time row is hidden and the student name row
                // is shown and filled in its place.
                if (Common.isTeacherOrVip()) {
                    holder.getView(R.id.rl_end_time).setVisibility(View.GONE);
                    holder.getView(R.id.ll_stu_name).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_stu_name).setText(item.getHomeworkListItem().getStudentName());
                }

                holder.getTextView(R.id.title_tv).setText(item.getHomeworkListItem().getName());

                if (item.getHomeworkListItem() != null) {
                    holder.getTextView(R.id.classname_tv).setText(item.getHomeworkListItem().getClazzName());
                    // The end-time title passes through String.format with a single positional
                    // argument, which leaves the text unchanged. A null title becomes the text
                    // null.
                    holder.getTextView(R.id.endtime_tv).setText(String.format("%1$s", item.getHomeworkListItem().getHomeworkEndTimeTitle()));
                }

                break;
            case 4:

                // Type 4, 5 and 18 rows only set a title text. Type 5 uses a different view id
                // from the other two.
                holder.getTextView(R.id.title_tv).setText(item.getTitle());

                break;
            case 5://标题

                holder.getTextView(R.id.homework_title_tv).setText(item.getTitle());

                break;
            case 6://整个作业

                // Type 6 draws one homework module. Rows are recycled, so the block below first
                // resets every shared view to a default: texts emptied, count, finish, module and
                // excellence labels hidden, the right label visible in orange, and stars and arrow
                // hidden. Each module branch then switches on only what it needs. Without a detail
                // item the row keeps whatever the recycled views last showed.
                if (item.getZybDetailItem() != null){
                    if (!TextUtils.isEmpty(item.getZybDetailItem().getUnitName())){
                        holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                        holder.getLinearLayout(R.id.ll_title).setVisibility(View.VISIBLE);
                    } else {
                        holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                    }
                    holder.getTextView(R.id.sub_tv).setText("");
                    holder.getTextView(R.id.num_tv).setText("");
                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                    holder.getTextView(R.id.tv_finish).setVisibility(View.GONE);
                    holder.getTextView(R.id.right_tv).setText("");
                    holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.title_tv).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                    holder.getTextView(R.id.tv_excellentVal).setVisibility(View.GONE);
                    holder.getImageView(R.id.right_iv).setVisibility(View.GONE);
                    holder.getLinearLayout(R.id.ll_star).setVisibility(View.GONE);
                    holder.getTextView(R.id.right_tv).setTextColor(ContextCompat.getColor(mContext, R.color.subOrange));

                    LinearLayout llRedo = holder.getLinearLayout(R.id.ll_redo);
                    // Redo starts hidden on every bind. Only module branches that look at status
                    // or score may reveal it again.
                    llRedo.setVisibility(View.GONE);//默认重做不显示
                    // The checkbox icon mirrors item.isSelect(). Tapping the row forwards child
                    // index -1 with this row's position. The adapter itself does not change
                    // isSelect, so the icon updates only when the row is bound again.
                    if (isCanHomeworkRedo){//可重做时显示选择状态
                        ImageView ivRedo = holder.getImageView(R.id.iv_redo);
                        ivRedo.setImageResource(item.isSelect() ? R.drawable.green_select_icon : R.drawable.un_select_question_icon);

                        llRedo.setOnClickListener(v -> {
                            onBaseRecyclerViewChildClick.childClick(position, -1);
                        });
                    }


                    // Read once per bind. When true, the branches below show numeric scores or
                    // text; when false, they show the same scores as stars through setViewStar.
                    boolean isVip = Common.isTeacherOrVip();

                    //排序样式
                    TextView tvSort = holder.getTextView(R.id.tv_sort);
                    // The sort badge, completion label, per-question list, sub-title and tip row
                    // are reset here. The sub-title uses INVISIBLE rather than GONE, so it keeps
                    // its space in the layout.
                    TextView tvCom = holder.getTextView(R.id.com_tv);
                    tvCom.setVisibility(View.GONE);//完成度
                    MRecyclerView mrvContent = holder.getMRecyclerView(R.id.express_recyclerview);
                    TextView tvSubTitle = holder.getTextView(R.id.tv_sub_title);
                    LinearLayout llTip = holder.getLinearLayout(R.id.ll_com);
                    tvSort.setVisibility(View.GONE);
                    mrvContent.setVisibility(View.GONE);
                    tvSubTitle.setVisibility(View.INVISIBLE);
                    llTip.setVisibility(View.GONE);

                    // The completion rate is appended as text, so 75 shows as 完成率75%. An empty or
                    // null rate leaves the label hidden.
                    String completionRate = item.getZybDetailItem().getCompletionRate();
                    if (!TextUtils.isEmpty(completionRate)){
                        tvCom.setVisibility(View.VISIBLE);
                        tvCom.setText("完成率" + completionRate + "%");
                    }
                    // The tip row is always shown for type 6 rows, even though it was hidden a few
                    // lines above.
                    llTip.setVisibility(View.VISIBLE);


                    String moduleId = item.getZybDetailItem().getModuleId();
                    // The module id selects the branch. A switch on a String throws
                    // NullPointerException when the id is null. Ids with no case here leave the
                    // row in its reset state.
                    switch (moduleId) {
                        case "8":
                        case "32"://声音录制
                        case "3211":
                            // Redo is hidden for these modules regardless of status or score.
                            llRedo.setVisibility(View.GONE);

                            // The return leaves bindData entirely, not just the switch. A row
                            // without an upload resource keeps the reset state and shows only the
                            // unit name, completion rate and tip row.
                            if (item.getZybDetailItem().getUploadResource() == null){
                                return;
                            }
                            // Chapter page text is preferred as the subtitle, and the resource
                            // name is used when it is empty or null.
                            if (!TextUtils.isEmpty(item.getZybDetailItem().getChapterPage())) {
                                holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getChapterPage());
                            } else {
                                holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                            }
                            // The listen count shows, for example, 3 as 3遍, and only when it is
                            // positive.
                            if (item.getZybDetailItem().getListenTimes() > 0) {
                                holder.getTextView(R.id.num_tv).setText(item.getZybDetailItem().getListenTimes() + "遍");
                                holder.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);
                            } else {
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            }
                            // Status 0 is treated as not submitted. Any other value, including
                            // null, counts as submitted in this and every later module branch.
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getLinearLayout(R.id.ll_star).setVisibility(View.GONE);
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                if (isVip) {
                                    holder.getTextView(R.id.right_tv).setText("已完成");
                                } else {
                                    holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                    ImageView ivStar2 = holder.getImageView(R.id.iv_composite_score_second);
                                    ImageView ivStar3 = holder.getImageView(R.id.iv_composite_score_third);
                                    // These modules carry no score, so a fixed 100 is passed,
                                    // which always lands in the top band of setViewStar: two full
                                    // stars.
                                    setViewStar(100, ivStar2, ivStar3);
                                }
                            }
                            break;
                        case "13":
                        case "29"://配音/朗读
                        case "1311":
                        case "7111":

                            llRedo.setVisibility(View.GONE);

                            if (item.getZybDetailItem().getUploadResource() == null){
                                return;
                            }
                            // The subtitle comes from the upload resource name. As in the branch
                            // above, redo stays hidden, a missing resource ends the bind, and
                            // submitted rows get 已完成 or two full stars.
                            holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getUploadResource().getName());
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getLinearLayout(R.id.ll_star).setVisibility(View.GONE);
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                if (isVip) {
                                    holder.getTextView(R.id.right_tv).setText("已完成");
                                } else {
                                    holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                    ImageView ivStar2 = holder.getImageView(R.id.iv_composite_score_second);
                                    ImageView ivStar3 = holder.getImageView(R.id.iv_composite_score_third);

                                    setViewStar(100, ivStar2, ivStar3);
                                }
                            }

                            break;
                        case "20":
                        case "71":
                        case "2000": {
                            // The module name label appears only for id 2000, even though 20 and
                            // 71 share this branch.
                            String modelId = item.getZybDetailItem().getModuleId();
                            if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName()) && "2000".equals(modelId)) {
                                holder.getTextView(R.id.tv_module_name).setText(item.getZybDetailItem().getModuleName());
                                holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                            } else {
                                holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                            }

                            holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                            // The oral unit name, when present, takes priority over the resource
                            // name as the subtitle.
                            if (item.getZybDetailItem().getModuleOralunit() != null) {
                                holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getModuleOralunit().getName());
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            } else {
                                holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            }
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getLinearLayout(R.id.ll_star).setVisibility(View.GONE);
                                holder.getTextView(R.id.right_tv).setText("未提交");

                            } else {
                                // studentResult holds one score per part, joined by #@. Each part
                                // is parsed as a double and truncated before summing, and the
                                // average uses integer division. Example: 85.6#@92#@70.9 gives 85
                                // + 92 + 70 = 247, and 247 / 3 = 82. A part that is not a number
                                // makes Double.parseDouble throw NumberFormatException. An empty
                                // result shows nothing on the right.
                                String studentResult = item.getZybDetailItem().getStudentResult();
                                if (!TextUtils.isEmpty(studentResult)) {
                                    String[] split = studentResult.split("#@");
                                    int sum = 0;
                                    for (String s : split) {
                                        sum += (int) Double.parseDouble(s);
                                    }
                                    if (isVip) {
                                        // With the example average of 82, the label reads 得分：82分.
                                        // When redo is allowed, redo is revealed because 82 is
                                        // below 90. An average of exactly 90 hides it.
                                        int stu = sum / split.length;
                                        holder.getTextView(R.id.right_tv).setText("得分：" + stu + "分");

                                        //重做
                                        if (isCanHomeworkRedo){
                                            llRedo.setVisibility(stu < 90 ? View.VISIBLE : View.GONE);
                                        }
                                    } else {
                                        // The same truncated average drives the stars. 82 falls in
                                        // the 80 to 89 band, which gives one full and one half
                                        // star.
                                        holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                        setViewStar(sum / split.length, holder.getImageView(R.id.iv_composite_score_second), holder.getImageView(R.id.iv_composite_score_third));
                                    }
                                }
                            }
                            break;
                        }
                        case "23"://同步练习ai
                            // Without unit word data the method returns, leaving the reset row.
                            if (item.getZybDetailItem().getUnitWord() == null){
                                return;
                            }
                            // The question total comes from the unit word quantity, so 12 shows as
                            // 共12道题.
                            holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getUnitWord().getQuantity() + "道题");
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            if ("0".equals(item.getZybDetailItem()
                                    .getStatus())) {
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                // tfRate is an accuracy string such as 85% and is shown as is. For
                                // redo, the percent sign is stripped, and the number is compared
                                // with 90 only when Utils.isAnyNumeric2 accepts the rest: 85%
                                // reveals redo and 90% hides it. An empty rate shows 已完成 instead.
                                String tf = item.getZybDetailItem().getTfRate();
                                if (!TextUtils.isEmpty(tf)) {
                                    //正确率
                                    holder.getTextView(R.id.right_tv).setText("正确率：" + tf);

                                    //重做
                                    if (isCanHomeworkRedo){
                                        String replace = tf.replace("%", "");
                                        if (Utils.isAnyNumeric2(replace)){
                                            double str = Double.parseDouble(replace);
                                            llRedo.setVisibility(str < 90 ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                } else {
                                    holder.getTextView(R.id.right_tv).setText("已完成");
                                }
                            }
                            break;
                        case "24"://选择题1
                        case "52"://选择题2
                        case "73":
                        case "2225": {
                            // These choice modules hide the title row and the module label and
                            // build the subtitle from the resource name.
                            holder.getTextView(R.id.title_tv).setVisibility(View.GONE);
                            holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                            holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                            String name = item.getZybDetailItem().getResourceName();
                            String subText;
                            // Chapter page 1 marks the task as required (必做). Any other value,
                            // including null, marks it optional (选做). Modules 24, 52, 73 and 2225
                            // share this rule.
                            if ("1".equals(item.getZybDetailItem().getChapterPage())){
                                subText = "(必做)";
                            } else {
                                subText = "(选做)";
                            }
                            // A resource name containing @# holds two parts; for example, Unit
                            // 1@#Part A gives Unit 1 and Part A. For VIP viewers, module 73 puts
                            // the first part in the subtitle and the second part plus the label in
                            // the sub-title line. For other viewers, module 73 stacks both parts
                            // and the label. The other ids stack the two parts without the label.
                            if (!TextUtils.isEmpty(name) && name.contains("@#")){
                                StringBuilder stringBuilder = new StringBuilder();
                                String[] splitName = name.split("@#");
                                // String.split drops trailing empty pieces, so a name such as Unit
                                // 1@# yields a single part. The builder then stays empty, and the
                                // subtitle is set to an empty string.
                                if (splitName.length > 1) {
                                    if ("73".equals(item.getZybDetailItem().getModuleId())){
                                        if (isVip){
                                            stringBuilder.append(splitName[0]);
                                            tvSubTitle.setVisibility(View.VISIBLE);
                                            tvSubTitle.setText(splitName[1] + "  " + subText);
                                            // The sort badge shows item.getSort() and is coloured
                                            // by result. It is grey until status is 1, then green
                                            // at 100 or above and orange below. A rate that fails
                                            // isAnyNumeric2 keeps whatever background the recycled
                                            // view already had.
                                            tvSort.setVisibility(View.VISIBLE);
                                            tvSort.setText("" + item.getSort());
                                            if ("1".equals(item.getZybDetailItem().getStatus())){
                                                //正确率
                                                String tf = item.getZybDetailItem().getTfRate();
                                                if (!TextUtils.isEmpty(tf)){
                                                    String replace = tf.replace("%", "");
                                                    if (Utils.isAnyNumeric2(replace)){
                                                        double str = Double.parseDouble(replace);
                                                        if (str >= 100){
                                                            tvSort.setBackgroundResource(R.drawable.circle_green_1dp_board_shape);
                                                        } else {
                                                            tvSort.setBackgroundResource(R.drawable.circle_orange_bg);
                                                        }
                                                    }
                                                }
                                            } else {
                                                tvSort.setBackgroundResource(R.drawable.circle_gray_shape);
                                            }

                                        } else {
                                            stringBuilder.append(splitName[0]);
                                            stringBuilder.append("\n");
                                            stringBuilder.append(splitName[1]);
                                            stringBuilder.append("  ");
                                            stringBuilder.append(subText);
                                        }
                                    } else {
                                        stringBuilder.append(splitName[0]);
                                        stringBuilder.append("\n");
                                        stringBuilder.append(splitName[1]);
                                    }
                                }
                                holder.getTextView(R.id.sub_tv).setText(stringBuilder.toString());
                            } else {
                                // Without the separator the label is appended directly, for
                                // example Lesson 3(选做). A null name gives null(选做).
                                holder.getTextView(R.id.sub_tv).setText(name + subText);
                            }
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                String tf = item.getZybDetailItem().getTfRate();
                                // After submission, an empty accuracy hides the right label
                                // entirely instead of showing 已完成 as most other modules do.
                                if (!TextUtils.isEmpty(tf)) {
                                    //正确率
                                    holder.getTextView(R.id.right_tv).setText("正确率：" + tf);
                                    holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);

                                    //重做
                                    if (isCanHomeworkRedo){
                                        String replace = tf.replace("%", "");
                                        if (Utils.isAnyNumeric2(replace)){
                                            double str = Double.parseDouble(replace);
                                            llRedo.setVisibility(str < 90 ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                } else {
                                    holder.getTextView(R.id.right_tv).setVisibility(View.GONE);
                                }
                            }
                            break;
                        }
                        case "25"://判断题
                            // Without an upload resource the method returns, leaving the reset
                            // row.
                            if (item.getZybDetailItem().getUploadResource() == null){
                                return;
                            }
                            holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getUploadResource().getName());
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            if ("0".equals(item.getZybDetailItem()
                                    .getStatus())) {
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                // The arrow icon appears after submission only when isTeacherOrVip
                                // is false. The accuracy label, 已完成 fallback and 90 redo threshold
                                // follow the same rules as module 23.
                                holder.getImageView(R.id.right_iv).setVisibility(isVip ? View.GONE : View.VISIBLE);

                                String tf = item.getZybDetailItem().getTfRate();
                                if (!TextUtils.isEmpty(tf)) {
                                    //正确率
                                    holder.getTextView(R.id.right_tv).setText("正确率：" + tf);

                                    //重做
                                    if (isCanHomeworkRedo){
                                        String replace = tf.replace("%", "");
                                        if (Utils.isAnyNumeric2(replace)){
                                            double str = Double.parseDouble(replace);
                                            llRedo.setVisibility(str < 90 ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                } else {
                                    holder.getTextView(R.id.right_tv).setText("已完成");
                                }
                            }
                            break;
                        case "26": {//单项选择
                            // The subject count decides between 共N道题 and 无题目. Both branches then
                            // apply identical status, accuracy and redo rules. An empty rate hides
                            // the right label.
                            String tfRate = item.getZybDetailItem().getTfRate();
                            if (item.getZybDetailItem().getSubjectCount() > 0) {
                                holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getSubjectCount() + "道题");
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                if ("0".equals(item.getZybDetailItem()
                                        .getStatus())) {
                                    holder.getTextView(R.id.right_tv).setText("未提交");
                                } else {

                                    if (!TextUtils.isEmpty(tfRate)) {
                                        holder.getTextView(R.id.right_tv).setText("正确率：" + tfRate);
                                        holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);


                                        //重做
                                        if (isCanHomeworkRedo){
                                            String replace = tfRate.replace("%", "");
                                            if (Utils.isAnyNumeric2(replace)){
                                                double str = Double.parseDouble(replace);
                                                llRedo.setVisibility(str < 90 ? View.VISIBLE : View.GONE);
                                            }
                                        }
                                    } else {
                                        holder.getTextView(R.id.right_tv).setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                holder.getTextView(R.id.sub_tv).setText("无题目");
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                if ("0".equals(item.getZybDetailItem().getStatus())) {
                                    holder.getTextView(R.id.right_tv).setText("未提交");
                                } else {
                                    if (!TextUtils.isEmpty(tfRate)) {
                                        holder.getTextView(R.id.right_tv).setText("正确率：" + tfRate);
                                        holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);
                                        //重做
                                        if (isCanHomeworkRedo){
                                            String replace = tfRate.replace("%", "");
                                            if (Utils.isAnyNumeric2(replace)){
                                                double str = Double.parseDouble(replace);
                                                llRedo.setVisibility(str < 90 ? View.VISIBLE : View.GONE);
                                            }
                                        }
                                    } else {
                                        holder.getTextView(R.id.right_tv).setVisibility(View.GONE);
                                    }
                                }
                            }

                            break;
                        }
                        case "31"://练习
                        case "3131":
                            // For these practice modules, redo is offered whenever redo is
                            // allowed, regardless of status or score.
                            if (isCanHomeworkRedo){
                                llRedo.setVisibility(View.VISIBLE);
                            }
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            // The subtitle is cleared here and overwritten with the unit name a
                            // few lines later. The title row shows the module name only when one
                            // exists and is hidden otherwise.
                            holder.getTextView(R.id.sub_tv).setText("");
                            holder.getTextView(R.id.right_tv).setText("");
                            if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName())) {
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getModuleName());
                                holder.getLinearLayout(R.id.ll_title).setVisibility(View.VISIBLE);
                            } else {
                                holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                            }
                            holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getUnitName());
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getTextView(R.id.right_tv).setText("未提交");

                            } else {
                                holder.getTextView(R.id.right_tv).setText("已完成");
                            }
                            break;
                        case "40"://交通修路
                            // Without the video object the method returns, leaving the reset row.
                            if (item.getZybDetailItem().getBkVedio() == null){
                                return;
                            }

                            holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getBkVedio().getName());
                            holder.getTextView(R.id.sub_tv).setText("查看练习详情");
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                String tf = item.getZybDetailItem().getTfRate();
                                // The right label falls back to 已完成 when the rate is empty. Redo
                                // is checked only when a rate exists, using the same
                                // strip-and-compare-with-90 rule.
                                holder.getTextView(R.id.right_tv).setText(!TextUtils.isEmpty(tf) ? "正确率：" + tf : "已完成");

                                //重做
                                if (isCanHomeworkRedo && !TextUtils.isEmpty(tf)){
                                    String replace = tf.replace("%", "");
                                    if (Utils.isAnyNumeric2(replace)){
                                        double str = Double.parseDouble(replace);
                                        llRedo.setVisibility(str < 90 ? View.VISIBLE : View.GONE);
                                    }
                                }
                            }
                            break;
                        case "41":
                        case "53"://作业
                            // Without the custom homework object nothing beyond the reset state is
                            // drawn, but unlike the cases above, the method carries on to the end.
                            if (item.getZybDetailItem().getSysCustomHomework() != null){
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getSysCustomHomework().getTitle());
                                holder.getTextView(R.id.sub_tv).setText("查看练习详情");
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                                if ("0".equals(item.getZybDetailItem().getStatus())) {
                                    holder.getTextView(R.id.right_tv).setText("未提交");
                                } else {
                                    // An excellent value of 1 shows the excellence tag. After
                                    // submission, redo is offered whenever allowed, with no score
                                    // threshold.
                                    if ("1".equals(item.getZybDetailItem().getExcellentVal())){
                                        holder.getTextView(R.id.tv_excellentVal).setVisibility(View.VISIBLE);
                                    }
                                    holder.getTextView(R.id.right_tv).setText("已完成");

                                    if (isCanHomeworkRedo){
                                        llRedo.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            break;
                        case "42"://试卷
                            if (item.getZybDetailItem().getBkTestPaper() != null) {
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getBkTestPaper().getName());
                                // The question total is the size of the chapter number list, so
                                // getChapterNos must return a list whenever the test paper is
                                // present.
                                holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getChapterNos().size() + "道题");
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                                if ("0".equals(item.getZybDetailItem().getStatus())) {
                                    holder.getTextView(R.id.right_tv).setText("未提交");

                                } else {
                                    String tf = item.getZybDetailItem().getTfRate();
                                    holder.getTextView(R.id.right_tv).setText(!TextUtils.isEmpty(tf) ? "正确率：" + tf : "已完成");

                                    //重做
                                    if (isCanHomeworkRedo && !TextUtils.isEmpty(tf)){
                                        String replace = tf.replace("%", "");
                                        if (Utils.isAnyNumeric2(replace)){
                                            double str = Double.parseDouble(replace);
                                            llRedo.setVisibility(str < 90 ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                }
                            }
                            break;
                        case "47"://单词朗读
                        case "4711":
                            if (item.getZybDetailItem().getBaseDubbingResource() == null) {
                                return;
                            }
                            holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getBaseDubbingResource().getVideoName());
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getLinearLayout(R.id.ll_star).setVisibility(View.GONE);
                                holder.getTextView(R.id.right_tv).setText("未提交");

                            } else {
                                // Only the first result is used. An empty or missing list clears
                                // the right label and returns. When isTeacherOrVip is true, the
                                // score is truncated. For stars it is rounded instead: 89.6 shows
                                // 得分：89分 and reveals redo, while Math.round gives 90 and two full
                                // stars for other viewers.
                                List<String> studentResults = item.getZybDetailItem().getStudentResults();
                                if (studentResults == null || studentResults.isEmpty()) {
                                    holder.getTextView(R.id.right_tv).setText("");
                                    return;
                                }
                                // A first result that Utils.isAnyNumeric fails leaves the right
                                // label blank from the reset.
                                if (Utils.isAnyNumeric(studentResults.get(0))) {
                                    double stu = Double.parseDouble(studentResults.get(0));
                                    if (isVip) {
                                        holder.getTextView(R.id.right_tv).setText("得分：" + (int) stu + "分");

                                        //重做
                                        if (isCanHomeworkRedo){
                                            llRedo.setVisibility((int) stu < 90 ? View.VISIBLE : View.GONE);
                                        }
                                    } else {
                                        holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                        setViewStar((int) Math.round(stu), holder.getImageView(R.id.iv_composite_score_second), holder.getImageView(R.id.iv_composite_score_third));
                                    }
                                }

                            }
                            break;
                        case "51"://填空题
                            // Both branches share the same status, accuracy and redo rules. Only
                            // the subtitle differs: the resource name when questions exist, 无题目
                            // otherwise.
                            if (item.getZybDetailItem().getSubjectCount() > 0) {
                                holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                if ("0".equals(item.getZybDetailItem()
                                        .getStatus())) {
                                    holder.getTextView(R.id.right_tv).setText("未提交");
                                } else {
                                    String tf = item.getZybDetailItem().getTfRate();
                                    if (!TextUtils.isEmpty(tf)) {
                                        //正确率
                                        holder.getTextView(R.id.right_tv).setText("正确率：" + tf);

                                        //重做
                                        if (isCanHomeworkRedo){
                                            String replace = tf.replace("%", "");
                                            if (Utils.isAnyNumeric2(replace)){
                                                double str = Double.parseDouble(replace);
                                                llRedo.setVisibility(str < 90 ? View.VISIBLE : View.GONE);
                                            }
                                        }
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("已完成");
                                    }
                                }
                            } else {
                                holder.getTextView(R.id.sub_tv).setText("无题目");
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                if ("0".equals(item.getZybDetailItem().getStatus())) {
                                    holder.getTextView(R.id.right_tv).setText("未提交");
                                } else {
                                    String tf = item.getZybDetailItem().getTfRate();
                                    if (!TextUtils.isEmpty(tf)) {
                                        //正确率
                                        holder.getTextView(R.id.right_tv).setText("正确率：" + tf);

                                        //重做
                                        if (isCanHomeworkRedo){
                                            String replace = tf.replace("%", "");
                                            if (Utils.isAnyNumeric2(replace)){
                                                double str = Double.parseDouble(replace);
                                                llRedo.setVisibility(str < 90 ? View.VISIBLE : View.GONE);
                                            }
                                        }
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("已完成");
                                    }
                                }
                            }
                            break;
                        case "54":
                        case "70":
                        case "5411":
                        case "7011":
                            if (item.getZybDetailItem().getBkVedio() != null){
                                // With questions, the video name becomes the title and the count
                                // becomes the subtitle. Without questions, the video name is
                                // passed through Utils.fromHtml into the subtitle.
                                if (item.getZybDetailItem().getSubjectCount() > 0){
                                    holder.getLinearLayout(R.id.ll_title).setVisibility(View.VISIBLE);
                                    holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getBkVedio().getName());
                                    holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getSubjectCount() + "道题");
                                } else {
                                    holder.getTextView(R.id.sub_tv).setText(Utils.fromHtml(item.getZybDetailItem().getBkVedio().getName()));
                                }
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                if ("0".equals(item.getZybDetailItem()
                                        .getStatus())) {
                                    holder.getTextView(R.id.right_tv).setText("未提交");
                                } else {
                                    String tf = item.getZybDetailItem().getTfRate();
                                    if (!TextUtils.isEmpty(tf)) {
                                        //正确率
                                        holder.getTextView(R.id.right_tv).setText("正确率：" + tf);
                                        //重做
                                        if (isCanHomeworkRedo){
                                            String replace = tf.replace("%", "");
                                            if (Utils.isAnyNumeric2(replace)){
                                                double str = Double.parseDouble(replace);
                                                llRedo.setVisibility(str < 90 ? View.VISIBLE : View.GONE);
                                            }
                                        }
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("已完成");
                                    }
                                }
                            }
                            break;
                        case "55":
                        case "56":
                        case "57":
                        case "58":
                        case "59":
                        case "60":
                        case "61":
                        case "62":
                        case "63":
                        case "64":
                        case "65":
                        case "66":
                        case "5611":
                            if (item.getZybDetailItem().getSubjectCount() > 0) {
                                holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getSubjectCount() + "道题");
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                if ("0".equals(item.getZybDetailItem().getStatus())) {
                                    holder.getTextView(R.id.right_tv).setText("未提交");
                                } else {
                                    if (!TextUtils.isEmpty(item.getZybDetailItem().getTfRate())) {
                                        // Module 57 carries a score in tfRate. The text before the
                                        // first % is the number, so 78% gives 78, shown as 78分
                                        // when isTeacherOrVip is true or as one full star
                                        // otherwise. Other ids show the rate as accuracy. In this
                                        // branch redo is checked only for module 57 with VIP
                                        // viewers.
                                        if ("57".equals(item.getZybDetailItem().getModuleId())) {
                                            String[] split = item.getZybDetailItem().getTfRate().split("%");
                                            if (isVip){
                                                holder.getTextView(R.id.right_tv).setText(split[0] + "分");

                                                //重做
                                                if (isCanHomeworkRedo){
                                                    if (Utils.isAnyNumeric2(split[0])){
                                                        llRedo.setVisibility(Double.parseDouble(split[0]) < 90 ? View.VISIBLE : View.GONE);
                                                    }
                                                }
                                            } else {
                                                holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                                setViewStar((int) Double.parseDouble(split[0]), holder.getImageView(R.id.iv_composite_score_second), holder.getImageView(R.id.iv_composite_score_third));
                                            }
                                        } else {
                                            holder.getTextView(R.id.right_tv).setText("正确率：" + item.getZybDetailItem().getTfRate());
                                        }
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("已完成");
                                    }
                                }
                            } else {
                                holder.getTextView(R.id.sub_tv).setText("无题目");
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                if ("0".equals(item.getZybDetailItem().getStatus())) {
                                    holder.getTextView(R.id.right_tv).setText("未提交");
                                } else {
                                    String tfRate1 = item.getZybDetailItem().getTfRate();
                                    if (!TextUtils.isEmpty(tfRate1)) {
                                        // Without questions, module 57 always shows stars, even to
                                        // VIP viewers. Redo is then checked for every id in this
                                        // group using the stripped rate.
                                        if ("57".equals(item.getZybDetailItem().getModuleId())) {
                                            String[] split = tfRate1.split("%");
                                            holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                            setViewStar((int) Double.parseDouble(split[0]), holder.getImageView(R.id.iv_composite_score_second), holder.getImageView(R.id.iv_composite_score_third));
                                        } else {
                                            holder.getTextView(R.id.right_tv).setText("正确率：" + tfRate1);
                                        }

                                        //重做
                                        if (isCanHomeworkRedo){
                                            String replace = tfRate1.replace("%", "");
                                            if (Utils.isAnyNumeric2(replace)){
                                                double str = Double.parseDouble(replace);
                                                llRedo.setVisibility(str < 90 ? View.VISIBLE : View.GONE);
                                            }
                                        }
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("已完成");
                                    }
                                }
                            }
                            break;
                        case "74":
                        case "721": {
                            holder.getTextView(R.id.title_tv).setVisibility(View.GONE);
                            holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                            boolean hasQuestionKind = false;
                            // For module 721 (every id except 74 here), the subtitle is the
                            // resource name. When nomustNum is positive, a note is added, for
                            // example 含2道选做题 for 2.
                            if (!"74".equals(item.getZybDetailItem().getModuleId())) {
                                int nomustNum = item.getZybDetailItem().getNomustNum();

                                if (nomustNum > 0) {
                                    holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName() + " （含" + nomustNum + "道选做题）");
                                } else {
                                    holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName() );
                                }

                                String chapterNoText = item.getZybDetailItem().getChapterNo();
                                List<ZybDetailItem.KindMarksBean> kindMarks = item.getZybDetailItem().getKindMarks();
                                // The chapter number text is a JSON array parsed by fastjson into
                                // ChapterNoBean objects. The first bean with a non-empty question
                                // kind sets hasQuestionKind, which controls both the per-question
                                // list and the right label below.
                                List<ChapterNoBean> chapterNoBeanList = JSON.parseArray(chapterNoText, ChapterNoBean.class);
                                for (int i = 0; i < chapterNoBeanList.size(); i++) {
                                    if (!TextUtils.isEmpty(chapterNoBeanList.get(i).getQuestionKind())) {
                                        hasQuestionKind = true;
                                        break;
                                    }
                                }

                                // 按题展示每道题的作答情况
                                if (isVip && hasQuestionKind) {
                                    mrvContent.setVisibility(View.VISIBLE);
                                    List<String> studentResults = item.getZybDetailItem().getStudentResults();
                                    List<ZybPackageItem> packageItems = new ArrayList<>();
                                    int sort = item.getSort();
                                    // The per-question list is built only when isTeacherOrVip is
                                    // true and some question has a kind. One ZybPackageItem is
                                    // made per bean, in bean order.
                                    for (int i = 0; i < chapterNoBeanList.size(); i++) {
                                        ZybPackageItem packageItem = new ZybPackageItem();
                                        ChapterNoBean chapterNoBean = chapterNoBeanList.get(i);
                                        // Question numbers count back from item.getSort(), which
                                        // is treated as the number of this group's last question.
                                        // A sort of 7 with 3 beans gives 5, 6 and 7.
                                        packageItem.setNum(sort - chapterNoBeanList.size() + i + 1);
                                        // The isMust text is parsed as an int type and defaults to
                                        // 0 when empty. A non-numeric value throws
                                        // NumberFormatException.
                                        packageItem.setType(!TextUtils.isEmpty(chapterNoBean.getIsMust()) ? Integer.parseInt(chapterNoBean.getIsMust()) : 0);
                                        // Results are matched to questions by index. A shorter or
                                        // missing result list leaves the rate unset for the
                                        // remaining questions.
                                        if (studentResults != null && i < studentResults.size()) {
                                            packageItem.setTfRate(studentResults.get(i));
                                        }
                                        // The first kind mark whose question id equals the bean id
                                        // supplies the rank name and count. A bean with a null id
                                        // throws NullPointerException on equals.
                                        if (kindMarks != null && kindMarks.size() > 0) {
                                            for (int j = 0; j < kindMarks.size(); j++) {
                                                String questionId = kindMarks.get(j).getQuestionId();
                                                if (chapterNoBean.getId().equals(questionId)) {
                                                    packageItem.setRankName(kindMarks.get(j).getPyRank());
                                                    packageItem.setPlanNum(kindMarks.get(j).getSafflowerNum());
                                                    break;
                                                }
                                            }
                                        }
                                        packageItems.add(packageItem);
                                    }
                                    ExpressDetailsAdapter expressDetailsAdapter = new ExpressDetailsAdapter(mContext, packageItems);
                                    // A tap on a question forwards this row's position and the
                                    // question's index in the inner list.
                                    expressDetailsAdapter.setOnItemClickListener((v, index) -> {
                                        if (onBaseRecyclerViewChildClick != null) {
                                            onBaseRecyclerViewChildClick.childClick(position, index);
                                        }
                                    });
                                    // Each bind creates a new inner adapter and a horizontal
                                    // layout manager, so the list always reflects the current
                                    // item.
                                    mrvContent.setLayoutManager(new MyLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                                    mrvContent.setAdapter(expressDetailsAdapter);
                                }
                            } else {
                                // Module 74 uses the same required/optional rule on chapter page.
                                // For VIP viewers it shows the same coloured sort badge as module
                                // 73; for other viewers it appends the label on a new line.
                                String text;
                                if ("1".equals(item.getZybDetailItem().getChapterPage())){
                                    text = "(必做)";
                                } else {
                                    text = "(选做)";
                                }

                                if (isVip){
                                    holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                                    tvSubTitle.setVisibility(View.VISIBLE);
                                    tvSubTitle.setText(text);
                                    tvSort.setVisibility(View.VISIBLE);
                                    tvSort.setText( "" + item.getSort());
                                    if ("1".equals(item.getZybDetailItem().getStatus())){
                                        //正确率
                                        String tf = item.getZybDetailItem().getTfRate();
                                        if (!TextUtils.isEmpty(tf)){
                                            String replace = tf.replace("%", "");
                                            if (Utils.isAnyNumeric2(replace)){
                                                double str = Double.parseDouble(replace);
                                                if (str >= 100){
                                                    tvSort.setBackgroundResource(R.drawable.circle_green_1dp_board_shape);
                                                } else {
                                                    tvSort.setBackgroundResource(R.drawable.circle_orange_bg);
                                                }
                                            }
                                        }
                                    } else {
                                        tvSort.setBackgroundResource(R.drawable.circle_gray_shape);
                                    }

                                } else {
                                    holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName() + "\n  " + text);
                                }
                            }
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                // When any question has a kind, the right label reads 已完成 instead
                                // of the accuracy. Otherwise a non-empty rate is shown as
                                // accuracy. No redo check happens for this group.
                                String tf2 = item.getZybDetailItem().getTfRate();
                                if (!TextUtils.isEmpty(tf2) && !hasQuestionKind){
                                    holder.getTextView(R.id.right_tv).setText("正确率：" + tf2);
                                    holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getTextView(R.id.right_tv).setText("已完成");
                                }
                            }
                            break;
                        }
                        case "511": {
                            holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            // The finish label uses the item's own finish time, not the detail
                            // item's, so 20 shows as 测评时长：20分钟.
                            holder.getTextView(R.id.tv_finish).setVisibility(View.VISIBLE);
                            holder.getTextView(R.id.tv_finish).setText("测评时长：" + item.getFinishTime() + "分钟");

                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                String tf = item.getZybDetailItem().getTfRate();
                                if (!TextUtils.isEmpty(tf)) {
                                    //正确率
                                    holder.getTextView(R.id.right_tv).setText("正确率：" + tf);

                                    //重做
                                    if (isCanHomeworkRedo){
                                        String replace = tf.replace("%", "");
                                        if (Utils.isAnyNumeric2(replace)){
                                            double str = Double.parseDouble(replace);
                                            llRedo.setVisibility(str < 90 ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                } else {
                                    holder.getTextView(R.id.right_tv).setText("已完成");
                                }
                            }
                            break;
                        }
                        case "1111":
                        case "2222":
                        case "2223":
                        case "2224":
                        case "3333": {
                            // The rate is read once and reused by both count branches below.
                            String tfRate2 = item.getZybDetailItem().getTfRate();

                            String mid = item.getZybDetailItem().getModuleId();
                            // Module 2224 puts the module name in the title and the unit name in
                            // the module label, hiding each one when empty. Modules 1111, 2223 and
                            // 3333 show the module name in the label. Module 2222 shows neither.
                            if ("2224".equals(mid)){
                                if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName())){
                                    holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getModuleName());
                                    holder.getTextView(R.id.title_tv).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getTextView(R.id.title_tv).setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(item.getZybDetailItem().getUnitName())){
                                    holder.getTextView(R.id.tv_module_name).setText(item.getZybDetailItem().getUnitName());
                                    holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                                }
                            } else {
                                if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName()) && ("1111".equals(mid) ||
                                        "2223".equals(mid) || "3333".equals(mid))) {
                                    holder.getTextView(R.id.tv_module_name).setText(item.getZybDetailItem().getModuleName());
                                    holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                                }
                            }

                            if (item.getZybDetailItem().getSubjectCount() > 0) {
                                holder.getTextView(R.id.sub_tv).setText( "共" + item.getZybDetailItem().getSubjectCount() + "道题");
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                if ("0".equals(item.getZybDetailItem().getStatus())) {
                                    holder.getTextView(R.id.right_tv).setText("未提交");
                                } else {
                                    if (!TextUtils.isEmpty(tfRate2)) {
                                        // Two fixed module names mark score-type results. For
                                        // them, the number before % becomes N分 when isTeacherOrVip
                                        // is true, or stars otherwise. Every other name shows
                                        // accuracy. Redo then applies the usual 90 threshold to
                                        // the stripped rate.
                                        if ("单词朗读".equals(item.getZybDetailItem().getModuleName()) || "口语专项".equals(item.getZybDetailItem().getModuleName())) {
                                            String[] split = tfRate2.split("%");

                                            if (isVip){
                                                holder.getTextView(R.id.right_tv).setText(split[0] + "分");
                                            } else {
                                                holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                                setViewStar((int) Double.parseDouble(split[0]), holder.getImageView(R.id.iv_composite_score_second), holder.getImageView(R.id.iv_composite_score_third));
                                            }
                                        } else {
                                            holder.getTextView(R.id.right_tv).setText("正确率：" + tfRate2);
                                        }

                                        //重做
                                        if (isCanHomeworkRedo){
                                            String replace = tfRate2.replace("%", "");
                                            if (Utils.isAnyNumeric2(replace)){
                                                double str = Double.parseDouble(replace);
                                                llRedo.setVisibility(str < 90 ? View.VISIBLE : View.GONE);
                                            }
                                        }
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("已完成");
                                    }
                                }
                            } else {
                                holder.getTextView(R.id.sub_tv).setText("无题目");
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                if ("0".equals(item.getZybDetailItem().getStatus())) {
                                    holder.getTextView(R.id.right_tv).setText("未提交");
                                } else {
                                    if (!TextUtils.isEmpty(tfRate2)) {
                                        if ("单词朗读".equals(item.getZybDetailItem().getModuleName()) || "口语专项".equals(item.getZybDetailItem().getModuleName())) {
                                            String[] split = tfRate2.split("%");
                                            holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                            setViewStar((int) Double.parseDouble(split[0]), holder.getImageView(R.id.iv_composite_score_second), holder.getImageView(R.id.iv_composite_score_third));
                                        } else {
                                            holder.getTextView(R.id.right_tv).setText("正确率：" + tfRate2);
                                        }

                                        //重做
                                        if (isCanHomeworkRedo){
                                            String replace = tfRate2.replace("%", "");
                                            if (Utils.isAnyNumeric2(replace)){
                                                double str = Double.parseDouble(replace);
                                                llRedo.setVisibility(str < 90 ? View.VISIBLE : View.GONE);
                                            }
                                        }
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("已完成");
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                break;
            case 7://消息
                // Message rows only set their text.
                holder.getTextView(R.id.message_tv).setText(item.getMessage());
                break;
            case 9: {//模块类型标题
                // Module-type header. The remark tag shows when fileVal is 1. The comment-details
                // entry is hidden first and revealed only from the detail items checked below.
                holder.getTextView(R.id.homework_title_tv).setText(item.getTitle());
                holder.getTextView(R.id.tv_remarks).setVisibility("1".equals(item.getFileVal()) ? View.VISIBLE : View.GONE);
                TextView tvCommentDetails = holder.getTextView(R.id.tv_comment_details);
                tvCommentDetails.setVisibility(View.GONE);
                if (item.getZybDetailItemList() != null) {
                    // The two flags are gathered independently over all detail items, so one
                    // submitted item and a different unmarked item are enough. Example: item A is
                    // submitted with no question kinds, and item B is unsubmitted with a kind and
                    // no marks. Both flags end up true and the entry is shown.
                    boolean hasSubmitted = false;
                    boolean hasUnmarked = false;
                    boolean hasQuestionKind = false;
                    for (int i = 0; i < item.getZybDetailItemList().size(); i++) {
                        ZybDetailItem detailItem = item.getZybDetailItemList().get(i);
                        // hasQuestionKind is reset for each item, so the unmarked test for an item
                        // depends only on that item's own questions.
                        hasQuestionKind = false;
                        if ("1".equals(detailItem.getStatus())) {
                            hasSubmitted = true;
                        }
                        List<ChapterNoBean> chapterNoBeanList = JSON.parseArray(detailItem.getChapterNo(), ChapterNoBean.class);
                        List<ZybDetailItem.KindMarksBean> kindMarks = detailItem.getKindMarks();
                        for (int j = 0; j < chapterNoBeanList.size(); j++) {
                            if (!TextUtils.isEmpty(chapterNoBeanList.get(j).getQuestionKind())) {
                                hasQuestionKind = true;
                                break;
                            }
                        }
                        // With kind marks present, an item counts as unmarked when the number of
                        // marks differs from the number of questions. Without kind marks, it
                        // counts as unmarked when that item has a question kind.
                        if (kindMarks != null && kindMarks.size() > 0 ? kindMarks.size() != chapterNoBeanList.size() : hasQuestionKind) {
                            hasUnmarked = true;
                        }
                    }
                    // 已提交且有未点评的题目时显示点评详情入口
                    if (hasSubmitted && hasUnmarked) {
                        tvCommentDetails.setVisibility(View.VISIBLE);
                        // A tap on the entry forwards child index 0 with this header's position.
                        tvCommentDetails.setOnClickListener(v -> onBaseRecyclerViewChildClick.childClick(position, 0));
                    }
                }
                break;
            }
            case 11:
                // The title is overwritten only when non-empty. Otherwise the recycled view keeps
                // its previous text.
                if (!TextUtils.isEmpty(item.getTitle())) {
                    holder.getTextView(R.id.title_tv).setText(item.getTitle());
                }
                MRecyclerView advRecyclerView = holder.getMRecyclerView(R.id.recyclerview);
                // Only the bind that creates the inner adapter adds the decoration and layout
                // manager. Later binds only attach the same adapter, so its adverts remain those
                // of the item bound first.
                if (mAdapter == null) {
                    mAdapter = new AdvAdapter(mContext, item.getAdvItems());
                    advRecyclerView.addItemDecoration(new MyDecoration(mContext, 0));
                    advRecyclerView.setLayoutManager(new MyLinearLayoutManager(mContext));

                    mAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int posi) {
                            if (onBaseRecyclerViewChildClick != null) {
                                // Forwards the row position captured when the inner adapter was
                                // created, together with the index of the tapped advert.
                                onBaseRecyclerViewChildClick.childClick(position, posi);
                            }
                        }
                    });
                }
                advRecyclerView.setAdapter(mAdapter);


                break;
            case 17://作业点评
                // 点评
                if (!TextUtils.isEmpty(item.getHomeworkListItem().getComment())) {
                    holder.getView(R.id.ll_comment).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_comment_content).setText(item.getHomeworkListItem().getComment());
                } else {
                    holder.getView(R.id.ll_comment).setVisibility(View.GONE);
                }
                // 奖励积分
                if (item.getHomeworkListItem().getPoint() > 0) {
                    holder.getView(R.id.ll_award).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_award_point).setText(item.getHomeworkListItem().getPoint() + "积分");
                } else {
                    holder.getView(R.id.ll_award).setVisibility(View.GONE);
                }
                // 音频
                String audios = item.getHomeworkListItem().getAudios();
                // Audio controls are wired only when an audio path exists. The path is used with
                // all commas removed, both for the duration and for the player.
                if (!TextUtils.isEmpty(audios)) {
                    ImageView mIvSound = holder.getImageView(R.id.iv_sound);
                    holder.getLinearLayout(R.id.box_audio).setVisibility(View.VISIBLE);
                    TextView durationTv = holder.getTextView(R.id.duration);
                    // The cast applies before the division, so a duration in milliseconds becomes
                    // whole seconds: 2500 gives 2''. Anything under 1000 rounds down to 0 and is
                    // shown as 1''.
                    int duration = (int) VideoUtil.getRingDuring(audios.replace(",", "")) / 1000;
                    durationTv.setText(duration < 1 ? "1''" : duration + "''");

                    holder.getFrameLayout(R.id.controller).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 播放中则暂停并归零，否则开始播放
                            if (mAudioPlayer == null) {
                                // The player is built on the first tap using this row's path,
                                // which is never changed afterwards. Its listener sets the static
                                // icon when the player reports code 5. Buffering and error events
                                // are ignored.
                                mAudioPlayer = new AudioPlayer(mContext, new AudioPlayerListener() {
                                    @Override
                                    public void audioPlayerUpdate(int what, Object... args) {
                                        if (what == 5) {
                                            mIvSound.setImageResource(R.drawable.white_sound3);
                                        }
                                    }

                                    @Override
                                    public void audioPlayerBufferingUpdate(int what, Object... args) {

                                    }

                                    @Override
                                    public void audioPlayerError(int what, int extra, Object... args) {

                                    }
                                });
                                mAudioPlayer.setPath(audios.replace(",", ""));
                            }

                            // While playing, a tap pauses, rewinds to 0 and restores the static
                            // icon. Otherwise it swaps in the animated drawable, which must be an
                            // AnimationDrawable for the cast, starts the animation and plays.
                            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                                mAudioPlayer.pause();
                                mAudioPlayer.setProgress(0);
                                mIvSound.setImageResource(R.drawable.white_sound3);
                            } else {
                                mIvSound.setImageResource(R.drawable.white_sound_play_anmilist);
                                AnimationDrawable mAnimation = (AnimationDrawable) mIvSound.getDrawable();
                                mAnimation.start();
                                mAudioPlayer.play();
                            }
                        }
                    });
                }
                // 图片
                String pics = item.getHomeworkListItem().getPics();
                // A single picture path is shown and loaded. A tap wraps it in a one-element list
                // and previews it from index 0.
                if (!TextUtils.isEmpty(pics)) {
                    holder.getImageView(R.id.iv_pic).setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_pic), pics);
                    holder.getImageView(R.id.iv_pic).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(pics);

                            // The preview needs a BaseActivity. With any other context the tap
                            // does nothing.
                            if (mContext instanceof BaseActivity) {
                                PhotoPickerMgr.getInstance().previewPhotoWrapper((BaseActivity) mContext, list, 0);
                            }
                        }
                    });
                }
                break;
            case 18:
                holder.getTextView(R.id.title_tv).setText(item.getTitle());
                break;
        }
    }


    /**
     * Maps a score to two star images in 10-point bands starting at 60: under 60 both empty; 60 to
     * 69 half and empty; 70 to 79 full and empty; 80 to 89 full and half; 90 and above both full.
     * For example, 75 gives one full star. Negative values count as under 60 and values above 100
     * as the top band.
     */
    private void setViewStar(int number, ImageView one, ImageView two) {
        if (number < 60) {  //0星
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, one, R.drawable.ic_score_empty_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, two, R.drawable.ic_score_empty_star);
        } else if (number < 70) {   //0.5星
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, one, R.drawable.ic_score_half_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, two, R.drawable.ic_score_empty_star);
        } else if (number < 80) {   //1星
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, one, R.drawable.ic_score_full_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, two, R.drawable.ic_score_empty_star);
        } else if (number < 90) {   //1.5星
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, one, R.drawable.ic_score_full_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, two, R.drawable.ic_score_half_star);
        } else {  //2星
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, one, R.drawable.ic_score_full_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, two, R.drawable.ic_score_full_star);
        }
    }

    /**
     * 停止播放并释放播放器
     */
    public void cancelPlay() {
        // Stops, releases and clears the shared player, so the next audio tap builds a new one
        // with that row's path. With no player, nothing happens.
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Maps each view type to a layout. Types -1, 3, 10 and 19 have layouts but no branch in
        // bindData, so they appear as inflated. Any other unlisted type, such as 8, gets the
        // horizontal line layout.
        switch (viewType) {
            case -1:
                return R.layout.list_segment_item;
            case 0:
                return R.layout.stu_homework_header_item;
            case 1:
                return R.layout.stu_homework_header_finish_item;
            case 2:
                return R.layout.stu_homework_info_item;
            case 3:
                return R.layout.stu_homework_news_item;
            case 4:
                return R.layout.stu_homework_main_caption_item;
            case 5:
                return R.layout.stu_homework_title_item;
            case 6:
                return R.layout.stu_whole_homework_item;
            case 7:
                return R.layout.stu_homework_message_item;
            case 9:
                return R.layout.stu_homework_model_title_item;
            case 10:
                return R.layout.stu_homework_model_bottom_item;
            case 11:
                return R.layout.adv_list_item;
            case 17:
                return R.layout.stu_homework_comment_item;
            case 18:
                return R.layout.stu_hk_main_title_item;
            case 19:
                return R.layout.whole_stu_answer_state;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }

}
