/*
 * Fills a mixed list of student homework rows in a RecyclerView. Each StuHomeworkItem reports its
 * own view type, getItemLayoutId maps that type to a layout, and bindData fills the views in that
 * layout. Most of the binding logic is for type 6 detail rows. For those rows the ZybDetailItem's
 * moduleId picks the title, subtitle, result text, star rating and redo toggle to show. Flags
 * fixed at construction steer this logic: the holiday-homework source, the dsSumNum word count and
 * whether redo is allowed. Comment rows with audio share one AudioPlayer held in fields until
 * cancelPlay releases it.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.bumptech.glide.Glide;
import com.evrovo.book.utils.StuHomeworkUtils;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.adapter.AdvAdapter;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能：班级-学生作业adapter
 */

public class StuHomeworkAdapter extends MRecyclerAdapter<StuHomeworkItem> {

    /**
     * Receives child clicks from two places: (position, 0) from the redo toggle in type 6 rows,
     * and (position, adIndex) from the nested ad list in type 11 rows. The ad path skips the call
     * when this is null.
     */
    OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    /**
     * When true, type 2 header rows take their title from the homework list item's homework name
     * instead of its name. The six-argument constructor also uses this flag to force redo off.
     */
    boolean isFromHolidayHomework;

    /**
     * 音频播放器
     */
    private AudioPlayer mAudioPlayer;

    /**
     * 当前播放器对应的图标和地址
     */
    private ImageView mSoundIcon;
    /**
     * The audio url that the current mAudioPlayer was built for. A tap compares its row's url and
     * icon with this value and mSoundIcon to decide whether the player can be reused.
     */
    private String mSoundUrl;

    /**
     * Word count appended to the "2225" module name once the row's status is "1". Zero suppresses
     * the addition, and the four-argument constructor leaves it at zero.
     */
    private int dsSumNum;

    /**
     * Leaves dsSumNum at 0 and isCanHomeworkRedo false. Lists built through this constructor
     * therefore never reveal the ll_redo toggle and never append the reading count, because every
     * branch that shows the toggle checks isCanHomeworkRedo first.
     */
    public StuHomeworkAdapter(Context context, List<StuHomeworkItem> data, boolean isFromHolidayHomework, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        this.isFromHolidayHomework = isFromHolidayHomework;
    }

    /**
     * Gates both the redo icon and click wiring and every branch that reveals ll_redo. Only the
     * six-argument constructor can make it true.
     */
    private boolean isCanHomeworkRedo;

    /**
     * Redo is stored as allowed only when the caller allows it and the list is not holiday
     * homework. For example, passing isCanHomeworkRedo=true with isFromHolidayHomework=true stores
     * false, so holiday lists get no redo controls.
     */
    public StuHomeworkAdapter(Context context, List<StuHomeworkItem> data, boolean isFromHolidayHomework, int dsSumNum,boolean isCanHomeworkRedo, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        this.isFromHolidayHomework = isFromHolidayHomework;
        this.dsSumNum = dsSumNum;
        this.isCanHomeworkRedo = isCanHomeworkRedo && !isFromHolidayHomework;
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to each item's own view type, so one adapter can mix headers, module rows,
        // comments and ads. With an empty list it falls back to the base class value.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, StuHomeworkItem item) {
        // The type chosen here must match the layout picked in getItemLayoutId for the same type,
        // because each case looks up view ids that exist only in that layout. For example, type 6
        // reads ll_redo and ll_star from stu_homework_item.
        switch (getItemViewType(position)) {
            case 4:
                // Type 4 uses the main caption layout and shows only the item's title.
                holder.getTextView(R.id.title_tv).setText(item.getTitle());
                break;
            case 7:// 消息
                // Type 7 shows the item's message text in the message layout.
                holder.getTextView(R.id.message_tv).setText(item.getMessage());
                break;
            case 5:
                // Type 5 shows the item's title in the title layout. Type 9 does the same in the
                // model-title layout and also toggles a remarks label.
                holder.getTextView(R.id.homework_title_tv).setText(item.getTitle());
                break;
            case 9:
                holder.getTextView(R.id.homework_title_tv).setText(item.getTitle());
                // The remarks label is shown only when fileVal equals "1". Any other value, null
                // included, hides it.
                holder.getTextView(R.id.tv_remarks).setVisibility("1".equals(item.getFileVal()) ? View.VISIBLE : View.GONE);
                break;
            case 6:
                // A type 6 row without a ZybDetailItem returns before any view is touched. Its
                // recycled views keep what an earlier bind left in them.
                if (item.getZybDetailItem() == null) {
                    return;
                }
                //单元名称
                if (!TextUtils.isEmpty(item.getZybDetailItem().getUnitName())) {
                    holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                    holder.getLinearLayout(R.id.ll_title).setVisibility(View.VISIBLE);
                } else {
                    holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                }

                // Holders are recycled between rows of different modules. So every view that any
                // module branch may change is first reset to a neutral state: empty sub, count and
                // right texts, hidden counter, finish time, excellent badge, stars, score and redo
                // toggle, and orange right text. The moduleId switch only has to set what differs.
                holder.getTextView(R.id.sub_tv).setText("");
                holder.getTextView(R.id.num_tv).setText("");
                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                holder.getTextView(R.id.tv_finish).setVisibility(View.GONE);
                holder.getTextView(R.id.title_tv).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_excellentVal).setVisibility(View.GONE);

                holder.getTextView(R.id.right_tv).setText("");
                holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);
                holder.getLinearLayout(R.id.ll_star).setVisibility(View.GONE);
                // score_tv is kept in a local variable because the "2000"/"71"/"20" branch shows
                // the averaged score in it instead of in right_tv.
                TextView mScoreTV = holder.getTextView(R.id.score_tv);
                mScoreTV.setVisibility(View.GONE);

                holder.getTextView(R.id.right_tv).setTextColor(ContextCompat.getColor(mContext, R.color.subOrange));

                // The redo toggle starts hidden on every bind. A module branch reveals it either
                // unconditionally or when the parsed rate is below 90.
                View mRedoLinearLayout = holder.getLinearLayout(R.id.ll_redo);
                mRedoLinearLayout.setVisibility(View.GONE);

                // 绘本
                ViewUtils.setVisibility(holder.getView(R.id.picturebook_layout),View.GONE);
                // The redo icon reflects the item's select flag, and a click reports (position, 0)
                // to the callback. This wiring happens whenever redo is allowed, even for modules
                // whose branch keeps the toggle hidden.
                if(isCanHomeworkRedo){
                    holder.getImageView(R.id.iv_redo).setImageResource(item.isSelect() ? R.drawable.green_select_icon : R.drawable.un_select_question_icon);
                    mRedoLinearLayout.setOnClickListener(v -> onBaseRecyclerViewChildClick.childClick(position,0));
                }

                // Read once per bind. Several branches use it to choose a numeric score text
                // (true) or star images through StuHomeworkUtils.setEvaluatorStar (false).
                boolean isVip = Common.isTeacherOrVip();
                String moduleId = item.getZybDetailItem().getModuleId();
                // A switch on a String calls hashCode on the value, so moduleId must not be null
                // here. Ids not listed fall to default and keep the reset state with the unit
                // title.
                switch (moduleId) {
                    // For "31" and "3131" the redo toggle is offered whenever redo is allowed,
                    // with no score check. The title becomes the module name, the subtitle the
                    // unit name, and the result text depends only on status.
                    case "31":
                    case "3131":
                        if (isCanHomeworkRedo) {
                            mRedoLinearLayout.setVisibility(View.VISIBLE);
                        }
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        holder.getTextView(R.id.sub_tv).setText("");
                        holder.getTextView(R.id.right_tv).setText("");
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName())) {
                            holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getModuleName());
                            holder.getLinearLayout(R.id.ll_title).setVisibility(View.VISIBLE);
                        }else{
                            holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                        }
                        holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getUnitName());
                        // Only the exact status "0" yields the not-submitted label. Any other
                        // value, null included, is labelled completed.
                        if ("0".equals(item.getZybDetailItem().getStatus())) {
                            holder.getTextView(R.id.right_tv).setText("未提交");
                        } else {
                            holder.getTextView(R.id.right_tv).setText("已完成");
                        }
                        break;
                    case "1111":
                    case "2222":
                    case "2224":
                    case "2223":
                    case "3333":
                        // tfRate holds a percentage string such as "85%". It is read before the
                        // branches because both the with-questions and no-questions paths use it.
                        String tcRate = item.getZybDetailItem().getTfRate();
                        String moduleId1 = item.getZybDetailItem().getModuleId();
                        // For "2224" title_tv carries the module name and tv_module_name carries
                        // the unit name. For "1111", "2223" and "3333" only tv_module_name gets
                        // the module name. "2222" touches neither view, so it keeps the unit title
                        // from the reset step.
                        if ("2224".equals(moduleId1)){
                            if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName())) {//显示模块名称
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getModuleName());
                                holder.getTextView(R.id.title_tv).setVisibility(View.VISIBLE);
                            }else{
                                holder.getTextView(R.id.title_tv).setVisibility(View.GONE);

                            }
                            if (!TextUtils.isEmpty(item.getZybDetailItem().getUnitName())) {//显示单元名称
                                holder.getTextView(R.id.tv_module_name).setText(item.getZybDetailItem().getUnitName());
                                holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                            }else {
                                holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                            }
                        }else if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName()) && ("1111".equals(moduleId1) || "2223".equals(moduleId1) || "3333".equals(moduleId1))) {
                            holder.getTextView(R.id.tv_module_name).setText(item.getZybDetailItem().getModuleName());
                            holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                        }
                        // The question count picks the subtitle: "共N道题" for N > 0, otherwise
                        // "无题目". Both paths then apply the same status and rate logic. The one
                        // difference is that the no-questions path shows stars for the two
                        // speaking modules even for VIP users.
                        if (item.getZybDetailItem().getSubjectCount() > 0) {
                            holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getSubjectCount() + "道题");
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                if (!TextUtils.isEmpty(tcRate)) {
                                    // For the two named speaking modules the rate is treated as a
                                    // score. For example, "87.5%" splits on "%" into "87.5". A VIP
                                    // sees "87.5分", and others get stars for the truncated integer
                                    // 87.
                                    if ("单词朗读".equals(item.getZybDetailItem().getModuleName()) || "口语专项".equals(item.getZybDetailItem().getModuleName())) {
                                        String scores[] = tcRate.split("%");
                                        if (isVip) {
                                            holder.getTextView(R.id.right_tv).setText(scores[0] + "分");
                                        } else {
                                            holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                            StuHomeworkUtils.setEvaluatorStar((int) Float.parseFloat(scores[0]),
                                                    holder.getImageView(R.id.iv_composite_score_first),
                                                    holder.getImageView(R.id.iv_composite_score_second),
                                                    holder.getImageView(R.id.iv_composite_score_third));
                                        }
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("正确率：" + tcRate);
                                    }
                                    // Redo rule used throughout: strip "%" from the rate and, if
                                    // Utils.isAnyNumeric2 accepts the result, show the toggle when
                                    // the value is below 90. For example, "89.9%" gives 89.9 and
                                    // the toggle shows; "90%" gives 90 and it stays hidden. A
                                    // non-numeric rate leaves the toggle hidden from the reset
                                    // step.
                                    if (isCanHomeworkRedo) {
                                        String accuracy = tcRate.replace("%", "");
                                        if (Utils.isAnyNumeric2(accuracy)) {
                                            mRedoLinearLayout.setVisibility(Double.parseDouble(accuracy) < 90 ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                } else {
                                    // A submitted row with no rate string falls back to the
                                    // completed label instead of a percentage.
                                    holder.getTextView(R.id.right_tv).setText("已完成");
                                }
                            }
                        } else {
                            holder.getTextView(R.id.sub_tv).setText("无题目");
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                // Same result logic as the with-questions path above, except that
                                // star images replace the VIP score text for the speaking modules.
                                if (!TextUtils.isEmpty(tcRate)) {
                                    if ("单词朗读".equals(item.getZybDetailItem().getModuleName()) || "口语专项".equals(item.getZybDetailItem().getModuleName())) {
                                        String scores[] = tcRate.split("%");
                                        holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                        StuHomeworkUtils.setEvaluatorStar((int) Float.parseFloat(scores[0]),
                                                holder.getImageView(R.id.iv_composite_score_first),
                                                holder.getImageView(R.id.iv_composite_score_second),
                                                holder.getImageView(R.id.iv_composite_score_third));
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("正确率：" + tcRate);
                                    }
                                    if (isCanHomeworkRedo) {
                                        String accuracy = tcRate.replace("%", "");
                                        if (Utils.isAnyNumeric2(accuracy)) {
                                            mRedoLinearLayout.setVisibility(Double.parseDouble(accuracy) < 90 ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                } else {
                                    holder.getTextView(R.id.right_tv).setText("已完成");
                                }
                            }
                        }
                        break;
                    // For "8", "32" and "3211" redo is hidden outright. Nothing is shown beyond
                    // the reset state unless uploadResource is present. The subtitle prefers the
                    // chapter page over the resource name, and a positive listen count appears as
                    // "N遍".
                    case "8":
                    case "32":
                    case "3211":
                        holder.getLinearLayout(R.id.ll_redo).setVisibility(View.GONE);
                        if (item.getZybDetailItem().getUploadResource() != null) {
                            if (!TextUtils.isEmpty(item.getZybDetailItem().getChapterPage())){
                                holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getChapterPage());
                            }else{
                                holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                            }
                            if (item.getZybDetailItem().getListenTimes() > 0) {//遍数
                                holder.getTextView(R.id.num_tv).setText(item.getZybDetailItem().getListenTimes() + "遍");
                                holder.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);

                            } else {
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            }
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getLinearLayout(R.id.ll_star).setVisibility(View.GONE);
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                // Submitted rows show the completed label to VIP users and a star
                                // rating to others. The rate is not read here; a fixed 100 is
                                // passed to the star helper.
                                if (isVip) {
                                    holder.getTextView(R.id.right_tv).setText("已完成");
                                } else {
                                    holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                    StuHomeworkUtils.setEvaluatorStar(100.0F, holder.getImageView(R.id.iv_composite_score_first), holder.getImageView(R.id.iv_composite_score_second), holder.getImageView(R.id.iv_composite_score_third));
                                }
                            }
                        }
                        break;
                    case "41":
                    case "53":
                        // For "41" and "53" the title comes from the custom homework's title, and
                        // the subtitle is a fixed "查看练习详情" prompt. Once submitted, redo is offered
                        // whenever it is allowed, with no score check.
                        if (item.getZybDetailItem().getSysCustomHomework() != null) {
                            holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getSysCustomHomework().getTitle());
                            holder.getTextView(R.id.sub_tv).setText("查看练习详情");
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                // tv_excellentVal is set to VISIBLE only when excellentVal is "1";
                                // the reset above hides it otherwise.
                                if ("1".equals(item.getZybDetailItem().getExcellentVal())) {
                                    holder.getTextView(R.id.tv_excellentVal).setVisibility(View.VISIBLE);
                                }
                                holder.getTextView(R.id.right_tv).setText("已完成");
                                if(isCanHomeworkRedo){
                                    mRedoLinearLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;
                    // For "13", "29", "1311" and "7111" the handling matches the "8" group,
                    // without a chapter page or listen count: the subtitle is the uploaded
                    // resource's name, redo is hidden, and completed rows show text to VIP users
                    // or fixed 100-point stars to others.
                    case "13":
                    case "29":
                    case "1311":
                    case "7111":
                        holder.getLinearLayout(R.id.ll_redo).setVisibility(View.GONE);
                        if (item.getZybDetailItem().getUploadResource() != null) {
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
                                    StuHomeworkUtils.setEvaluatorStar(100.0F, holder.getImageView(R.id.iv_composite_score_first), holder.getImageView(R.id.iv_composite_score_second), holder.getImageView(R.id.iv_composite_score_third));
                                }
                            }

                        }
                        break;
                    // For "24", "52" and "2225" the title and its bar are hidden, so the module
                    // name in tv_module_name and the resource name in sub_tv are the row's only
                    // labels.
                    case "24":
                    case "52":
                    case "2225":
                        holder.getTextView(R.id.title_tv).setVisibility(View.GONE);
                        holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName())) {
                            //2225在模块名称后加上了阅读量：+xx词
                            if (item.getZybDetailItem().getModuleId().equals("2225")&&dsSumNum!=0&&"1".equals(item.getZybDetailItem().getStatus())) {
                                String addText="<font color='#999999'>语篇阅读量 + "+dsSumNum+"词</font>";
                                holder.getTextView(R.id.tv_module_name).setText(Utils.fromHtml(item.getZybDetailItem().getModuleName()+addText));
                            }else{
                                holder.getTextView(R.id.tv_module_name).setText(item.getZybDetailItem().getModuleName());
                            }
                            holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                        } else {
                            holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                        }
                        //resourceName用@#分割，分两行显示
                        String resourceName = item.getZybDetailItem().getResourceName();
                        // "a@#b" becomes "a\nb" on two lines, and any parts after the second are
                        // dropped. String.split drops trailing empty parts, so "a@#" yields only
                        // ["a"], which is shown alone.
                        if(!TextUtils.isEmpty(resourceName) && resourceName.contains("@#")){
                            // Split pieces go into a StringBuilder so the first two can be joined
                            // with a newline. Checking the length guards against reading split[1]
                            // when only one part exists.
                            StringBuilder newResourceName=new StringBuilder();
                            String[] split = resourceName.split("@#");
                            if(split.length>1){
                                newResourceName.append(split[0]);
                                newResourceName.append("\n");
                                newResourceName.append(split[1]);
                            } else if (split.length == 1) {
                                newResourceName.append(split[0]);
                            }
                            holder.getTextView(R.id.sub_tv).setText(newResourceName.toString());
                        }else{
                            holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                        }
                        // Submitted rows with an empty rate hide right_tv here, rather than
                        // showing the completed label as other branches do.
                        if ("0".equals(item.getZybDetailItem().getStatus())) {
                            holder.getTextView(R.id.right_tv).setText("未提交");
                        } else {

                            String tcRate111 = item.getZybDetailItem().getTfRate();
                            if (!TextUtils.isEmpty(tcRate111)) {
                                holder.getTextView(R.id.right_tv).setText("正确率：" + tcRate111);
                                holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);
                                if (isCanHomeworkRedo) {
                                    String accuracy111 = tcRate111.replace("%", "");
                                    if (Utils.isAnyNumeric2(accuracy111)) {
                                        mRedoLinearLayout.setVisibility(Double.parseDouble(accuracy111) < 90 ? View.VISIBLE : View.GONE);
                                    }
                                }
                            }else {
                                holder.getTextView(R.id.right_tv).setVisibility(View.GONE);
                            }
                        }
                        break;
                    // For "23" the question count comes from the unit word's quantity, not from
                    // subjectCount. The block is skipped when unitWord is null.
                    case "23":
                        if (item.getZybDetailItem().getUnitWord() != null) {
                            holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getUnitWord().getQuantity() + "道题");
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                String tcRate1 = item.getZybDetailItem().getTfRate();
                                if (!TextUtils.isEmpty(tcRate1)) {
                                    holder.getTextView(R.id.right_tv).setText("正确率：" + tcRate1);
                                    if (isCanHomeworkRedo) {
                                        String accuracy1 = tcRate1.replace("%", "");
                                        if (Utils.isAnyNumeric2(accuracy1)) {
                                            mRedoLinearLayout.setVisibility(Double.parseDouble(accuracy1) < 90 ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                } else {
                                    holder.getTextView(R.id.right_tv).setText("已完成");
                                }
                            }
                        }
                        break;
                    // For "25" the subtitle is the uploaded resource's name. After submission,
                    // right_iv is shown to non-VIP users and hidden for VIP users, next to the
                    // rate or completed text.
                    case "25":
                        if (item.getZybDetailItem().getUploadResource() != null) {
                            holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getUploadResource().getName());
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                holder.getImageView(R.id.right_iv).setVisibility(isVip ? View.GONE : View.VISIBLE);
                                String tcRate2 = item.getZybDetailItem().getTfRate();
                                if (!TextUtils.isEmpty(tcRate2)) {
                                    holder.getTextView(R.id.right_tv).setText("正确率：" + tcRate2);
                                    if (isCanHomeworkRedo) {
                                        String accuracy2 = tcRate2.replace("%", "");
                                        if (Utils.isAnyNumeric2(accuracy2)) {
                                            mRedoLinearLayout.setVisibility(Double.parseDouble(accuracy2) < 90 ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                } else {
                                    holder.getTextView(R.id.right_tv).setText("已完成");
                                }
                            }
                        }
                        break;
                    case "26":
                        // For "26" the rate is read once and used in both question-count paths.
                        // Unlike "1111", an empty rate hides right_tv instead of showing the
                        // completed label.
                        String tcRate3 = item.getZybDetailItem().getTfRate();
                        if (item.getZybDetailItem().getSubjectCount() > 0) {
                            holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getSubjectCount() + "道题");
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                if (!TextUtils.isEmpty(tcRate3)) {
                                    holder.getTextView(R.id.right_tv).setText("正确率：" + tcRate3);
                                    holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);
                                    if (isCanHomeworkRedo) {
                                        String accuracy3 = tcRate3.replace("%", "");
                                        if (Utils.isAnyNumeric2(accuracy3)) {
                                            mRedoLinearLayout.setVisibility(Double.parseDouble(accuracy3) < 90 ? View.VISIBLE : View.GONE);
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
                                if (!TextUtils.isEmpty(tcRate3)) {
                                    holder.getTextView(R.id.right_tv).setText("正确率：" + tcRate3);
                                    holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);
                                    if (isCanHomeworkRedo) {
                                        String accuracy3 = tcRate3.replace("%", "");
                                        if (Utils.isAnyNumeric2(accuracy3)) {
                                            mRedoLinearLayout.setVisibility(Double.parseDouble(accuracy3) < 90 ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                } else {
                                    holder.getTextView(R.id.right_tv).setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    // For "2411" and "5211" the title and its bar are hidden and the subtitle is
                    // the resource name. The result logic matches the "24" group, with an empty
                    // rate hiding right_tv.
                    case "2411":
                    case "5211":
                        holder.getTextView(R.id.title_tv).setVisibility(View.GONE);
                        holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                        holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                        if ("0".equals(item.getZybDetailItem().getStatus())) {
                            holder.getTextView(R.id.right_tv).setText("未提交");
                        } else {
                            String tcRate113 = item.getZybDetailItem().getTfRate();
                            if (!TextUtils.isEmpty(tcRate113)) {
                                holder.getTextView(R.id.right_tv).setText("正确率：" + tcRate113);
                                holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);
                                if (isCanHomeworkRedo) {
                                    String accuracy113 = tcRate113.replace("%", "");
                                    if (Utils.isAnyNumeric2(accuracy113)) {
                                        mRedoLinearLayout.setVisibility(Double.parseDouble(accuracy113) < 90 ? View.VISIBLE : View.GONE);
                                    }
                                }
                            } else {
                                holder.getTextView(R.id.right_tv).setVisibility(View.GONE);
                            }
                        }
                        break;
                    // For "40" the title is the video's name and the subtitle is a fixed "查看练习详情"
                    // prompt. A submitted row shows the rate text directly, without the empty
                    // check other branches use.
                    case "40":
                        if (item.getZybDetailItem().getBkVedio() != null) {
                            holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getBkVedio().getName());
                            holder.getTextView(R.id.sub_tv).setText("查看练习详情");
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                String tcRate13 = item.getZybDetailItem().getTfRate();
                                holder.getTextView(R.id.right_tv).setText("正确率：" + tcRate13);
                                if (isCanHomeworkRedo) {
                                    String accuracy13 = tcRate13.replace("%", "");
                                    if (Utils.isAnyNumeric2(accuracy13)) {
                                        mRedoLinearLayout.setVisibility(Double.parseDouble(accuracy13) < 90 ? View.VISIBLE : View.GONE);
                                    }
                                }
                            }
                        }
                        break;
                    case "42":
                        // For "42" the title is the test paper's name, and the question count is
                        // the size of the chapterNos list.
                        if (item.getZybDetailItem().getBkTestPaper() != null) {
                            holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getBkTestPaper().getName());
                            holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getChapterNos().size() + "道题");
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                String tcRate16 = item.getZybDetailItem().getTfRate();
                                holder.getTextView(R.id.right_tv).setText("正确率：" + tcRate16);
                                if (isCanHomeworkRedo) {
                                    String accuracy116 = tcRate16.replace("%", "");
                                    if (Utils.isAnyNumeric2(accuracy116)) {
                                        mRedoLinearLayout.setVisibility(Double.parseDouble(accuracy116) < 90 ? View.VISIBLE : View.GONE);
                                    }
                                }
                            }
                        }
                        break;
                    case "51":
                        // For "51" the subtitle is the resource name when there are questions, and
                        // "无题目" otherwise. Both paths share the same status, rate and redo logic.
                        String contentUrlName = item.getZybDetailItem().getResourceName();
                        if (item.getZybDetailItem().getSubjectCount() > 0) {
                            holder.getTextView(R.id.sub_tv).setText(contentUrlName);
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                String tcRate17 = item.getZybDetailItem().getTfRate();
                                if (!TextUtils.isEmpty(tcRate17)) {
                                    holder.getTextView(R.id.right_tv).setText("正确率：" + tcRate17);
                                    if (isCanHomeworkRedo) {
                                        String accuracy117 = tcRate17.replace("%", "");
                                        if (Utils.isAnyNumeric2(accuracy117)) {
                                            mRedoLinearLayout.setVisibility(Double.parseDouble(accuracy117) < 90 ? View.VISIBLE : View.GONE);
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
                                String tcRate17 = item.getZybDetailItem().getTfRate();
                                if (!TextUtils.isEmpty(tcRate17)) {
                                    holder.getTextView(R.id.right_tv).setText("正确率：" + tcRate17);
                                    if (isCanHomeworkRedo) {
                                        String accuracy117 = tcRate17.replace("%", "");
                                        if (Utils.isAnyNumeric2(accuracy117)) {
                                            mRedoLinearLayout.setVisibility(Double.parseDouble(accuracy117) < 90 ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                } else {
                                    holder.getTextView(R.id.right_tv).setText("已完成");
                                }
                            }
                        }
                        break;
                    case "511": {
                        holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        holder.getTextView(R.id.tv_finish).setVisibility(View.VISIBLE);
                        // For "511" the finish time is shown as minutes; for example, a value of
                        // 12 becomes "测评时长：12分钟". This value comes from the outer item, not from
                        // the ZybDetailItem.
                        String time = String.valueOf(item.getFinishTime());
                        holder.getTextView(R.id.tv_finish).setText("测评时长：" + time + "分钟");
                        if ("0".equals(item.getZybDetailItem().getStatus())) {
                            holder.getTextView(R.id.right_tv).setText("未提交");
                        } else {
                            String tcRate18 = item.getZybDetailItem().getTfRate();
                            if (!TextUtils.isEmpty(tcRate18)) {
                                holder.getTextView(R.id.right_tv).setText("正确率：" + tcRate18);
                                if (isCanHomeworkRedo) {
                                    String accuracy118 = tcRate18.replace("%", "");
                                    if (Utils.isAnyNumeric2(accuracy118)) {
                                        mRedoLinearLayout.setVisibility(Double.parseDouble(accuracy118) < 90 ? View.VISIBLE : View.GONE);
                                    }
                                }
                            } else {
                                holder.getTextView(R.id.right_tv).setText("已完成");
                            }
                        }
                        break;
                    }
                    // For "521" the picture-book block lists two parts. exercises_tv appears when
                    // a chapter number exists and gets the selected icon when a student result
                    // exists. dubbing_tv appears when readTimes is "1" and gets the selected icon
                    // when audios exist.
                    case "521": {
                        ZybDetailItem zybDetailItem = item.getZybDetailItem();
                        TextView moduleNameTv = holder.getTextView(R.id.tv_module_name);
                        TextViewUtils.setText(moduleNameTv, zybDetailItem.getModuleName());
                        ViewUtils.setVisibility(moduleNameTv, !TextUtils.isEmpty(zybDetailItem.getModuleName()) ? View.VISIBLE : View.GONE);
                        TextViewUtils.setText(holder.getTextView(R.id.sub_tv), TextTools.toString(zybDetailItem.getResourceName()));
                        ViewUtils.setVisibility(holder.getView(R.id.picturebook_layout), View.VISIBLE);
                        TextView exercisesTv = holder.getTextView(R.id.exercises_tv);
                        ViewUtils.setVisibility(exercisesTv, !TextUtils.isEmpty(zybDetailItem.getChapterNo()) ? View.VISIBLE : View.GONE);
                        exercisesTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(
                                !TextUtils.isEmpty(zybDetailItem.getStudentResult()) ? R.drawable.selected_green_icon : R.drawable.unselected_green_icon),
                                null, null, null);
                        TextView dubbingTv = holder.getTextView(R.id.dubbing_tv);
                        ViewUtils.setVisibility(dubbingTv, "1".equals(zybDetailItem.getReadTimes()) ? View.VISIBLE : View.GONE);
                        dubbingTv.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(
                                !TextUtils.isEmpty(zybDetailItem.getAudios()) ? R.drawable.selected_green_icon : R.drawable.unselected_green_icon),
                                null, null, null);
                        TextView rightTv = holder.getTextView(R.id.right_tv);
                        // A row with status "0" is labelled partly done when either the audio or
                        // the student result is present, and not submitted when both are empty.
                        if ("0".equals(zybDetailItem.getStatus())) {
                            // 练习和配音只做了一部分时显示部分完成
                            TextViewUtils.setText(rightTv, !TextUtils.isEmpty(zybDetailItem.getAudios()) || !TextUtils.isEmpty(zybDetailItem.getStudentResult())
                                    ? "部分完成" : "未提交");
                        } else {
                            // The stripped rate is turned into a whole number by
                            // TextTools.toInteger for the "得分：" label. The redo check still parses
                            // the stripped rate as a double and compares it with 90.
                            String tcRate19 = zybDetailItem.getTfRate();
                            if (!TextUtils.isEmpty(tcRate19)) {
                                String accuracy119 = tcRate19.replace("%", "");
                                TextViewUtils.setText(rightTv, "得分：" + TextTools.toInteger(accuracy119));
                                ViewUtils.setVisibility(rightTv, View.VISIBLE);
                                if (isCanHomeworkRedo && Utils.isAnyNumeric2(accuracy119)) {
                                    mRedoLinearLayout.setVisibility(Double.parseDouble(accuracy119) < 90 ? View.VISIBLE : View.GONE);
                                }
                            } else {
                                ViewUtils.setVisibility(rightTv, View.GONE);
                            }
                        }
                        break;
                    }
                    // Module "57" treats the rate as a score, with "分" text for VIP users or stars
                    // otherwise; the other ids show "正确率：". With questions, the redo check runs
                    // only for VIP rows of "57". Without questions, it runs for every submitted
                    // row with a numeric rate.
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
                    case "5611": {
                        String tcRate20 = item.getZybDetailItem().getTfRate();
                        if (item.getZybDetailItem().getSubjectCount() > 0) {
                            holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getSubjectCount() + "道题");
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                if (!TextUtils.isEmpty(tcRate20)) {
                                    if ("57".equals(item.getZybDetailItem().getModuleId())) {
                                        String scores[] = tcRate20.split("%");
                                        if (isVip) {
                                            holder.getTextView(R.id.right_tv).setText(scores[0] + "分");
                                            if (isCanHomeworkRedo && Utils.isAnyNumeric2(scores[0])) {
                                                mRedoLinearLayout.setVisibility(Double.parseDouble(scores[0]) < 90 ? View.VISIBLE : View.GONE);
                                            }
                                        } else {
                                            holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                            // Unlike the "1111" group, the parsed float goes to
                                            // the star helper without being truncated to an int.
                                            StuHomeworkUtils.setEvaluatorStar(Float.parseFloat(scores[0]),
                                                    holder.getImageView(R.id.iv_composite_score_first),
                                                    holder.getImageView(R.id.iv_composite_score_second),
                                                    holder.getImageView(R.id.iv_composite_score_third));
                                        }
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("正确率：" + tcRate20);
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
                                if (!TextUtils.isEmpty(tcRate20)) {
                                    if ("57".equals(item.getZybDetailItem().getModuleId())) {
                                        String scores[] = tcRate20.split("%");
                                        holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                        StuHomeworkUtils.setEvaluatorStar(Float.parseFloat(scores[0]),
                                                holder.getImageView(R.id.iv_composite_score_first),
                                                holder.getImageView(R.id.iv_composite_score_second),
                                                holder.getImageView(R.id.iv_composite_score_third));
                                    } else {
                                        holder.getTextView(R.id.right_tv).setText("正确率：" + tcRate20);
                                    }
                                    if (isCanHomeworkRedo) {
                                        String accuracy120 = tcRate20.replace("%", "");
                                        if (Utils.isAnyNumeric2(accuracy120)) {
                                            mRedoLinearLayout.setVisibility(Double.parseDouble(accuracy120) < 90 ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                } else {
                                    holder.getTextView(R.id.right_tv).setText("已完成");
                                }
                            }
                        }
                        break;
                    }
                    // For "54", "5411", "70" and "7011" with questions, the title bar is forced
                    // visible with the video name and the subtitle gives the question count.
                    // Without questions, the video name becomes the subtitle, parsed as HTML.
                    case "54":
                    case "5411":
                    case "70":
                    case "7011":
                        if (item.getZybDetailItem().getBkVedio() != null) {
                            if (item.getZybDetailItem().getSubjectCount() > 0) {
                                holder.getLinearLayout(R.id.ll_title).setVisibility(View.VISIBLE);
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getBkVedio().getName());
                                holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getSubjectCount() + "道题");
                            } else {
                                holder.getTextView(R.id.sub_tv).setText(Utils.fromHtml(item.getZybDetailItem().getBkVedio().getName()));
                            }
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                String tcRate15 = item.getZybDetailItem().getTfRate();
                                if (!TextUtils.isEmpty(tcRate15)) {
                                    holder.getTextView(R.id.right_tv).setText("正确率：" + tcRate15);
                                    if (isCanHomeworkRedo) {
                                        String accuracy15 = tcRate15.replace("%", "");
                                        if (Utils.isAnyNumeric2(accuracy15)) {
                                            mRedoLinearLayout.setVisibility(Double.parseDouble(accuracy15) < 90 ? View.VISIBLE : View.GONE);
                                        }
                                    }
                                } else {
                                    holder.getTextView(R.id.right_tv).setText("已完成");
                                }
                            }
                        }
                        break;
                    // For "47" and "4711" the score is the first entry of studentResults, and it
                    // is used only when Utils.isAnyNumeric accepts it. An empty or null list
                    // clears right_tv.
                    case "47":
                    case "4711":
                        if (item.getZybDetailItem().getBaseDubbingResource() != null) {
                            holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getBaseDubbingResource().getVideoName());
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            if ("0".equals(item.getZybDetailItem().getStatus())) {
                                holder.getLinearLayout(R.id.ll_star).setVisibility(View.GONE);
                                holder.getTextView(R.id.right_tv).setText("未提交");
                            } else {
                                List<String> studentResults = item.getZybDetailItem().getStudentResults();
                                if (studentResults != null && !studentResults.isEmpty()) {
                                    String score = studentResults.get(0);
                                    if (Utils.isAnyNumeric(score)) {
                                        // Example: a score of "88.6" shows VIP users "得分：88分", and
                                        // redo is decided on the truncated 88. Non-VIP users get
                                        // stars for Math.round(88.6) = 89.
                                        double finalScore = Double.parseDouble(score);
                                        if (isVip) {
                                            holder.getTextView(R.id.right_tv).setText("得分：" + (int) finalScore + "分");
                                            if (isCanHomeworkRedo) {
                                                mRedoLinearLayout.setVisibility((int) finalScore < 90 ? View.VISIBLE : View.GONE);
                                            }
                                        } else {
                                            holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                                            StuHomeworkUtils.setEvaluatorStar((int) Math.round(finalScore), holder.getImageView(R.id.iv_composite_score_first), holder.getImageView(R.id.iv_composite_score_second), holder.getImageView(R.id.iv_composite_score_third));
                                        }
                                    }
                                } else {
                                    holder.getTextView(R.id.right_tv).setText("");
                                }

                            }
                        }
                        break;
                    // For "2000", "71" and "20", only "2000" shows its module name. The title is
                    // the unit name, and the subtitle prefers the oral unit's name over the
                    // resource name. The local moduleName actually holds the module id.
                    case "2000":
                    case "71":
                    case "20":

                        //2000 显示模块名称
                        String moduleName = item.getZybDetailItem().getModuleId();
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName()) && "2000".equals(moduleName)) {
                            holder.getTextView(R.id.tv_module_name).setText(item.getZybDetailItem().getModuleName());
                            holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                        } else {
                            holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                        }

                        holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());

                        if (item.getZybDetailItem().getModuleOralunit() != null) {
                            holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getModuleOralunit().getName());
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        }else{
                            holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        }

                        if ("0".equals(item.getZybDetailItem().getStatus())) {
                            holder.getLinearLayout(R.id.ll_star).setVisibility(View.GONE);
                            holder.getTextView(R.id.right_tv).setText("未提交");

                        } else {
                            String studentResult = item.getZybDetailItem().getStudentResult();
                            if (!TextUtils.isEmpty(studentResult)) {
                                //分数以#@分隔，取平均分
                                String[] split = studentResult.split("#@");
                                int count = 0;
                                for (String scoreStr : split) {
                                    double v = Double.parseDouble(scoreStr);
                                    count += (int) v;
                                }
                                if (isVip) {
                                    int sum = count / split.length;

                                    // right_tv is cleared so the averaged score appears only in
                                    // score_tv, which the reset step had hidden.
                                    TextViewUtils.setText(holder.getTextView(R.id.right_tv), "");
                                    ViewUtils.setVisibility(mScoreTV, View.VISIBLE);
                                    TextViewUtils.setText(mScoreTV, sum + "分");
                                    if (isCanHomeworkRedo) {
                                        mRedoLinearLayout.setVisibility(sum < 90 ? View.VISIBLE : View.GONE);
                                    }
                                }

                                ViewUtils.setVisibility(holder.getLinearLayout(R.id.ll_star), View.VISIBLE);
                                StuHomeworkUtils.setEvaluatorStar(count / (float) split.length, holder.getImageView(R.id.iv_composite_score_first),
                                        holder.getImageView(R.id.iv_composite_score_second), holder.getImageView(R.id.iv_composite_score_third));

                            }


                        }
                        break;
                    default:
                        break;
                }
                break;
            case 0:
                // Type 0 shows the progress value as text and paints the progress ring's
                // background white.
                holder.getTextView(R.id.progress_tv).setText(item.getProgress() + "");
                CircleProgressView progressView = (CircleProgressView) holder.getView(R.id.circleprogressview);
                progressView.setBgColor(ContextCompat.getColor(mContext, R.color.white));
                break;
            case 1:
                // Type 1 fills the finished header only when a homework list item is present:
                // accuracy as a percentage, time used formatted by Utils.getTimeStr, the
                // completion time converted from epoch milliseconds through Calendar, the
                // student's name and photo, and a member badge.
                if (item.getHomeworkListItem() != null) {
                    holder.getTextView(R.id.accuracy_tv).setText(item.getProgress() + "%");
                    holder.getTextView(R.id.usertime_tv).setText("用时" + Utils.getTimeStr(item.getUseTime()));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(item.getHomeworkListItem().getCompletionTime());
                    holder.getTextView(R.id.finishtime_tv).setText("完成于：" + Utils.dateToString(calendar.getTime()));
                    holder.getTextView(R.id.username_tv).setText(item.getHomeworkListItem().getStudentName());
                    ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.user_iv), item.getHomeworkListItem().getPhoto());
                    if (GloableParams.isMember()) {
                        holder.getView(R.id.tv_is_vip).setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                // Type 2 picks a subject icon for "english", "chinese" or "math" and hides the
                // icon for any other subject type.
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

                // The scheduled-time row appears only for users who are neither teachers nor VIP,
                // and only when a non-zero finishTime is set. It shows the value in minutes.
                if (!Common.isTeacherOrVip() && item.getHomeworkListItem().getFinishTime()!=0) {
                    //是学生
                    holder.getLinearLayout(R.id.ll_finishTime).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_scheduled_time).setText(item.getHomeworkListItem().getFinishTime() + "分钟");
                } else {
                    holder.getLinearLayout(R.id.ll_finishTime).setVisibility(View.GONE);
                }
                // For teachers or VIP users the end-time block is hidden and the student's name is
                // shown. For other users this code leaves both views unchanged.
                if (Common.isTeacherOrVip()) {
                    //老师
                    holder.getView(R.id.rl_end_time).setVisibility(View.GONE);
                    holder.getView(R.id.ll_stu_name).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_stu_name).setText(item.getHomeworkListItem().getStudentName());
                }

                if (isFromHolidayHomework) {
                    holder.getTextView(R.id.title_tv).setText(item.getHomeworkListItem().getHomeworkName());
                } else {
                    holder.getTextView(R.id.title_tv).setText(item.getHomeworkListItem().getName());
                }
                if (item.getHomeworkListItem() != null) {
                    holder.getTextView(R.id.classname_tv).setText(item.getHomeworkListItem().getClazzName());
                    holder.getTextView(R.id.endtime_tv).setText(String.format("%1$s", item.getHomeworkListItem().getHomeworkEndTimeTitle()));
                }

                break;
            // Type 17 builds the comment row from four independent parts, each shown only when
            // present: comment text, reward points when above zero, a voice clip and a picture.
            case 17:
                if (!TextUtils.isEmpty(item.getHomeworkListItem().getComment())) {
                    holder.getView(R.id.ll_comment).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_comment_content).setText(item.getHomeworkListItem().getComment());
                } else {
                    holder.getView(R.id.ll_comment).setVisibility(View.GONE);
                }

                if (item.getHomeworkListItem().getPoint() > 0) {
                    holder.getView(R.id.ll_award).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_award_point).setText(item.getHomeworkListItem().getPoint() + "积分");
                } else {
                    holder.getView(R.id.ll_award).setVisibility(View.GONE);
                }

                String url = item.getHomeworkListItem().getAudios();
                if (!TextUtils.isEmpty(url)) {
                    final ImageView mIvSound = holder.getImageView(R.id.iv_sound);
                    holder.getLinearLayout(R.id.box_audio).setVisibility(View.VISIBLE);
                    TextView durationTv = holder.getTextView(R.id.duration);
                    // The duration is cast to int and integer-divided by 1000, then shown in whole
                    // seconds with a minimum of one. For example, 2500 becomes "2''", and 400
                    // gives 0, shown as "1''".
                    int ringDuring = (int) VideoUtil.getRingDuring(url) / 1000;
                    durationTv.setText(ringDuring < 1 ? "1''" : ringDuring + "''");
                    // The listener captures this row's icon and url. Together with the shared
                    // mSoundIcon and mSoundUrl fields, they decide whether a tap reuses, replaces
                    // or toggles the single player.
                    holder.getFrameLayout(R.id.controller).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // One player is shared by every comment row. Its path, with commas
                            // removed, is set only at creation. Later taps on the same row reuse
                            // it; a tap on another row releases it and builds a new one.
                            if (mAudioPlayer != null && (mSoundIcon != mIvSound || !url.equals(mSoundUrl))) {
                                // The previous row's icon is reset before cancelPlay nulls the
                                // player, so the check below builds a fresh player for this row.
                                mSoundIcon.setImageResource(R.drawable.white_sound3);
                                cancelPlay();
                            }
                            if (mAudioPlayer == null) {
                                mSoundIcon = mIvSound;
                                mSoundUrl = url;
                                // On the callback with who equal to 5, the listener resets the
                                // icon of the row that created the player. The buffering and error
                                // callbacks do nothing.
                                mAudioPlayer = new AudioPlayer(mContext, new AudioPlayerListener() {
                                    @Override
                                    public void audioPlayerUpdate(int who, Object... args) {
                                        // 播放完成
                                        if (who == 5) {
                                            mIvSound.setImageResource(R.drawable.white_sound3);
                                        }
                                    }

                                    @Override
                                    public void audioPlayerBufferingUpdate(int percent, Object... args) {

                                    }

                                    @Override
                                    public void audioPlayerError(int what, int extra, Object... args) {

                                    }

                                });
                                // Commas are stripped from the url before it becomes the player's
                                // path. This happens only when the player is created.
                                mAudioPlayer.setPath(url.replace(",", ""));
                            }
                            // A tap toggles playback. A playing clip is paused, rewound to 0 and
                            // given the static icon. Otherwise the animated icon starts and the
                            // player plays.
                            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                                mAudioPlayer.pause();
                                mAudioPlayer.setProgress(0);
                                mIvSound.setImageResource(R.drawable.white_sound3);
                            } else {
                                // The cast on the next line needs this drawable resource to be an
                                // AnimationDrawable. Setting it just before the cast ensures the
                                // icon holds it.
                                mIvSound.setImageResource(R.drawable.white_sound_play_anmilist);
                                ((AnimationDrawable) mIvSound.getDrawable()).start();
                                mAudioPlayer.play();
                            }
                        }
                    });
                }

                String picUrl = item.getHomeworkListItem().getPics();
                // The picture row loads the single url and, on a tap, previews it through
                // PhotoPickerMgr. The preview opens only when the adapter's context is a
                // BaseActivity.
                if (!TextUtils.isEmpty(picUrl)) {
                    holder.getImageView(R.id.iv_pic).setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.iv_pic), picUrl);
                    holder.getImageView(R.id.iv_pic).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> pics = new ArrayList<>();
                            pics.add(picUrl);
                            if (mContext instanceof BaseActivity) {
                                PhotoPickerMgr.getInstance().previewPhotoWrapper((BaseActivity) mContext, pics, 0);
                            }
                        }
                    });
                }

                break;
            case 20:
                ImageView imageView = holder.getImageView(R.id.ad_iv);

                // A missing ad info gives an empty url, so no image request is made and the
                // ImageView keeps its earlier content.
                String imageUrl = item.getAdInfo() != null ? item.getAdInfo().getImageUrl() : "";

                if (!TextUtils.isEmpty(imageUrl))
                    Glide.with(mContext).load(Common.getImgUrl(imageUrl)).into(imageView);

                break;
            case 11:
                // The title is set only when the item has one, so an empty title leaves the text
                // from an earlier bind.
                if(!TextUtils.isEmpty(item.getTitle())){
                    holder.getTextView(R.id.title_tv).setText(item.getTitle());
                }
                MRecyclerView mRecyclerView = holder.getMRecyclerView(R.id.recyclerview);
                // Each holder's list gets its decoration and layout manager once. The inner
                // adapter is built on every bind from this item's advItems and position.
                if (mRecyclerView.getLayoutManager() == null){
                    mRecyclerView.addItemDecoration(new MyDecoration(mContext, 0));
                    mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mContext));
                }
                // A new AdvAdapter replaces the field on each bind, so the field refers to the
                // adapter of the ad row bound most recently.
                mAdapter = new AdvAdapter(mContext, item.getAdvItems());
                mAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position1) {
                        if (onBaseRecyclerViewChildClick != null) {
                            // position is the outer row captured from bindData, and position1 is
                            // the ad's index inside the nested list.
                            onBaseRecyclerViewChildClick.childClick(position, position1);
                        }
                    }
                });
                mRecyclerView.setAdapter(mAdapter);

                break;

            default:

                break;
        }
    }
    /**
     * Holds the nested ad adapter created by the latest type 11 bind.
     */
    AdvAdapter mAdapter;
    @Override
    public int getItemLayoutId(int viewType) {

        // Types -1, 3 and 10 have layouts but no case in bindData, so their rows keep their
        // layout's defaults. Any other unmapped type, such as 8, falls through to the horizontal
        // line layout.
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
            case 7:
                return R.layout.stu_homework_message_item;
            case 6:
                return R.layout.stu_homework_item;
            case 5:
                return R.layout.stu_homework_title_item;
            case 9:
                return R.layout.stu_homework_model_title_item;
            case 10:
                return R.layout.stu_homework_model_bottom_item;
            case 17:
                return R.layout.stu_homework_comment_item;
            case 20:
                return R.layout.stu_homework_recomm_ad;
            case 11:
                return R.layout.adv_list_item;
            default:
                break;
        }
        return R.layout.list_horizontal_line_item;
    }

    /**
     * Maps a 0–100 score to two star images in 10-point steps from 60. For example, 55 gives two
     * empty stars, 65 one half star, 75 one full star, 85 one full and one half, and 90 or more
     * two full stars.
     */
    private void setViewStar(int count, ImageView firstImg, ImageView secondImg) {

        if (count < 60) {
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, firstImg, R.drawable.ic_score_empty_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, secondImg, R.drawable.ic_score_empty_star);
        } else if (count < 70) {
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, firstImg, R.drawable.ic_score_half_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, secondImg, R.drawable.ic_score_empty_star);
        } else if (count < 80) {
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, firstImg, R.drawable.ic_score_full_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, secondImg, R.drawable.ic_score_empty_star);
        } else if (count < 90) {
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, firstImg, R.drawable.ic_score_full_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, secondImg, R.drawable.ic_score_half_star);
        } else {
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, firstImg, R.drawable.ic_score_full_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, secondImg, R.drawable.ic_score_full_star);
        }
    }

    /**
     * Stops, releases and clears the shared player, so the next tap on any comment row builds a
     * new one. It does nothing when no player exists. It is public so code holding the adapter can
     * end playback; the click handler also calls it when switching rows.
     */
    public void cancelPlay() {
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

}
