/*
 * Binds each student homework entry to one report row, choosing what the row shows from the module
 * id of the entry's detail item. bindData first handles the optional section title and the speech
 * star row, then shows the unit name, resets every shared view to a default, and finally a switch
 * on the module id fills the sub line, listen count, right-hand result text or three-star rating.
 * Star ratings all go through StuHomeworkUtils.setEvaluatorStar, with a score derived per module:
 * a fixed 100, the average of '#@'-separated results, a number parsed from the correct-rate
 * string, or a rounded dubbing score. The speech average score, the reading word count and the
 * child-click callback are fixed at construction and shared by every row.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.utils.StuHomeworkUtils;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;

import java.util.List;

/**
 * 学生作业详情
 */
public class StuHomeworkReportAdapter extends MRecyclerAdapter<StuHomeworkItem> {

    /**
     * Speech average shown as stars in the title row of a "2000" item; -1 turns that star row off.
     * The two-argument constructor leaves it at 0, so that row is still shown there, with a score
     * of 0.
     */
    private int speechAvgScore;
    /**
     * Receives ice-break icon taps as childClick(position, 0); when null, a tap does nothing.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    /**
     * Reading word count appended to the "2225" module name; 0 means no suffix is added.
     */
    private int dsSumNum;

    /**
     * Leaves the click callback null, dsSumNum 0 and speechAvgScore 0, so ice-break taps are
     * ignored and no word count is appended.
     */
    public StuHomeworkReportAdapter(Context context, List<StuHomeworkItem> stuHomeworkItems) {

        super(context, stuHomeworkItems);
    }

    /**
     * The three extra values apply to every row bound by this adapter, because bindData reads them
     * for each position.
     */
    public StuHomeworkReportAdapter(Context context, List<StuHomeworkItem> stuHomeworkItems, int speechAvgScore, int dsSumNum, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {

        super(context, stuHomeworkItems);

        this.speechAvgScore = speechAvgScore;

        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;

        this.dsSumNum = dsSumNum;
    }

    @Override
    public int getItemLayoutId(int position) {

        // Every row uses the same layout whatever its position, so the layout must hold all views
        // that any module case touches.
        return R.layout.stu_homework_report_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, StuHomeworkItem stuHomeworkItem) {

        // Rows with no entry or no detail item return before any view is touched, so the holder
        // keeps whatever it showed before.
        ZybDetailItem zybDetailItem = null; //作业详情
        if (stuHomeworkItem != null) {

            zybDetailItem = stuHomeworkItem.getZybDetailItem();
        }
        if (zybDetailItem == null) {
            return;
        }
        View ll_speech_star = holder.getLinearLayout(R.id.ll_speech_star);
        ImageView iv_ice_break = holder.getImageView(R.id.iv_ice_break);
        // Both speech widgets start hidden, so they appear only when the title branch below turns
        // them on for a "2000" item.
        iv_ice_break.setVisibility(View.GONE);
        ll_speech_star.setVisibility(View.GONE);
        // An empty title hides both the title text and the separator view and also skips the
        // speech star block, because that block is nested in the non-empty branch.
        if (TextUtils.isEmpty(stuHomeworkItem.getTitle())) {

            holder.getTextView(R.id.homework_title_tv).setVisibility(View.GONE);

            holder.getView(R.id.view).setVisibility(View.GONE);
        } else {

            holder.getView(R.id.view).setVisibility(View.VISIBLE);

            holder.getTextView(R.id.homework_title_tv).setVisibility(View.VISIBLE);

            holder.getTextView(R.id.homework_title_tv).setText(stuHomeworkItem.getTitle());

            // The speech star row needs three things: a non-empty title, module "2000", and a
            // speech average that is not -1.
            if ("2000".equals(zybDetailItem.getModuleId()) && speechAvgScore != -1) {

                ll_speech_star.setVisibility(View.VISIBLE);
                ll_speech_star.setOnClickListener(v -> {
                });
                if(zybDetailItem.getListIceBreakerBean() != null){
                    iv_ice_break.setVisibility(View.VISIBLE);
                    // A havBox of "0" picks the start icon and any other value, null included,
                    // picks the other icon.
                    iv_ice_break.setImageResource("0".equals(zybDetailItem.getListIceBreakerBean().getHavBox())
                            ? R.drawable.speech_ice_break_start_icon
                            : R.drawable.speech_ice_break_com_icon);
                    // The listener captures the position it was bound with and passes it to the
                    // callback with a child index of 0.
                    iv_ice_break.setOnClickListener(v -> {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(position, 0);
                        }
                    });
                }else {
                    iv_ice_break.setVisibility(View.GONE);
                }
                // The three title-row star images are driven by the shared speech average, not by
                // a value taken from the item.
                StuHomeworkUtils.setEvaluatorStar(speechAvgScore,
                        holder.getImageView(R.id.iv_total_score_first),
                        holder.getImageView(R.id.iv_total_score_second),
                        holder.getImageView(R.id.iv_total_score_third));

            }
        }

        // The unit name row is set here for every module, and some cases below hide it or replace
        // its text.
        if (!TextUtils.isEmpty(zybDetailItem.getUnitName())) {

            holder.getTextView(R.id.title_tv).setText(zybDetailItem.getUnitName());

            holder.getLinearLayout(R.id.ll_title).setVisibility(View.VISIBLE);
        } else {

            holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
        }

        // Views are reset to defaults before the module switch. A holder used earlier for another
        // module would otherwise keep that module's text, stars, badges or picture book block. By
        // default the right text is visible, empty and orange.
        holder.getTextView(R.id.sub_tv).setText("");

        holder.getTextView(R.id.num_tv).setText("");

        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

        holder.getTextView(R.id.right_tv).setText("");

        holder.getLinearLayout(R.id.ll_star).setVisibility(View.GONE);

        holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);

        holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);

        holder.getImageView(R.id.right_iv).setVisibility(View.GONE);

        holder.getTextView(R.id.tv_excellentVal).setVisibility(View.GONE);

        holder.getTextView(R.id.title_tv).setVisibility(View.VISIBLE);

        holder.getTextView(R.id.right_tv).setTextColor(ContextCompat.getColor(mContext, R.color.subOrange));

        ViewUtils.setVisibility(holder.getView(R.id.picture_book_layout), View.GONE);

        // A String switch dereferences the id, so the detail item must carry a non-null module id.
        // An id matching no case leaves only the reset defaults.
        String moduleId = zybDetailItem.getModuleId();

        switch (moduleId) {

            case "7111":
            case "1311":
            case "29":
            case "13":

                // Rows of these modules are filled only when an upload resource is present.
                // Without one they keep the blank defaults.
                if (zybDetailItem.getUploadResource() != null) {

                    holder.getTextView(R.id.sub_tv).setText(zybDetailItem.getUploadResource().getName());

                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                    holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);

                    // These modules always get full stars: a fixed score of 100 is passed rather
                    // than a student result.
                    StuHomeworkUtils.setEvaluatorStar(100.0F,
                            holder.getImageView(R.id.iv_composite_score_first),
                            holder.getImageView(R.id.iv_composite_score_second),
                            holder.getImageView(R.id.iv_composite_score_third));
                }
                break;

            case "32":
            case "3211":
            case "8":

                if (zybDetailItem.getUploadResource() != null) {

                    // A chapter page takes priority over the resource name for the sub line.
                    if (!TextUtils.isEmpty(zybDetailItem.getChapterPage())) {

                        holder.getTextView(R.id.sub_tv).setText(zybDetailItem.getChapterPage());
                    } else {

                        holder.getTextView(R.id.sub_tv).setText(zybDetailItem.getResourceName());
                    }
                    // A listen count of 3 shows "3遍". A count of zero or less keeps the count
                    // hidden.
                    if (zybDetailItem.getListenTimes() > 0) {

                        holder.getTextView(R.id.num_tv).setText(zybDetailItem.getListenTimes() + "遍");

                        holder.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);
                    } else {

                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                    }

                    holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);

                    // As in the upload case above, full stars are given with a fixed score of 100.
                    StuHomeworkUtils.setEvaluatorStar(100.0F,
                            holder.getImageView(R.id.iv_composite_score_first),
                            holder.getImageView(R.id.iv_composite_score_second),
                            holder.getImageView(R.id.iv_composite_score_third));
                }
                break;

            case "20":
            case "71":
            case "2000": {

                String moduleID = zybDetailItem.getModuleId();
                // Only "2000" shows its module name here; "20" and "71" keep it hidden even when a
                // name exists.
                if (!TextUtils.isEmpty(zybDetailItem.getModuleName()) && ("2000".equals(moduleID))) {

                    holder.getTextView(R.id.tv_module_name).setText(zybDetailItem.getModuleName());

                    holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);

                } else {
                    holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                }


                // The title text is overwritten with the unit name even when that is empty,
                // because the unit name block above has already hidden ll_title in that case.
                holder.getTextView(R.id.title_tv).setText(zybDetailItem.getUnitName());

                // The oral unit name is preferred for the sub line, and the resource name is the
                // fallback.
                if (zybDetailItem.getModuleOralunit() != null) {

                    holder.getTextView(R.id.sub_tv).setText(zybDetailItem.getModuleOralunit().getName());

                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                } else {

                    holder.getTextView(R.id.sub_tv).setText(zybDetailItem.getResourceName());

                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                }
                String studentResult = zybDetailItem.getStudentResult();
                if (!TextUtils.isEmpty(studentResult)) {
                    // 各项得分以 #@ 分隔，取平均分
                    String[] strings = studentResult.split("#@");
                    // Each segment must parse as a number. Each value is truncated to an int
                    // before summing, so "85.5#@90#@72.9" sums 85+90+72=247 and passes 247/3 ≈
                    // 82.33 as the star score.
                    int sumValue = 0;
                    for (String episodes : strings) {
                        double v = Double.parseDouble(episodes);
                        sumValue += (int) v;
                    }
                    holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                    // The float cast keeps the fraction; integer division would pass 82 instead of
                    // 82.33 in the example above.
                    StuHomeworkUtils.setEvaluatorStar(sumValue / (float) strings.length,
                            holder.getImageView(R.id.iv_composite_score_first),
                            holder.getImageView(R.id.iv_composite_score_second),
                            holder.getImageView(R.id.iv_composite_score_third));
                }

                break;

            }

            case "25":

                if (zybDetailItem.getUploadResource() != null) {

                    holder.getTextView(R.id.sub_tv).setText(zybDetailItem.getUploadResource().getName());

                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                    // Only this case shows the right-hand image, and it is shown together with the
                    // rate or "已完成" text.
                    holder.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(zybDetailItem.getTfRate())) {

                        holder.getTextView(R.id.right_tv).setText("正确率：" + zybDetailItem.getTfRate());
                    } else {
                        holder.getTextView(R.id.right_tv).setText("已完成");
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
                // The two branches differ only in the sub line, which is "共N道题" or "无题目". The rate
                // handling is the same in both: stars for "57" and text for the others.
                if (zybDetailItem.getSubjectCount() > 0) {

                    holder.getTextView(R.id.sub_tv).setText("共" + zybDetailItem.getSubjectCount() + "道题");

                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(zybDetailItem.getTfRate())) {
                        if ("57".equals(zybDetailItem.getModuleId())) {
                            // 正确率形如 "80%"，取数值作为星级分数
                            String[] s = zybDetailItem.getTfRate().split("%");
                            holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                            StuHomeworkUtils.setEvaluatorStar(Float.parseFloat(s[0]),
                                    holder.getImageView(R.id.iv_composite_score_first),
                                    holder.getImageView(R.id.iv_composite_score_second),
                                    holder.getImageView(R.id.iv_composite_score_third));
                        } else {
                            holder.getTextView(R.id.right_tv).setText("正确率：" + zybDetailItem.getTfRate());
                        }
                    } else {
                        holder.getTextView(R.id.right_tv).setText("已完成");
                    }
                } else {
                    // A zero or negative subject count still shows the rate when one exists, so a
                    // row can read "无题目" next to a correct rate.
                    holder.getTextView(R.id.sub_tv).setText("无题目");

                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(zybDetailItem.getTfRate())) {
                        if ("57".equals(zybDetailItem.getModuleId())) {
                            String[] s = zybDetailItem.getTfRate().split("%");
                            holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                            StuHomeworkUtils.setEvaluatorStar(Float.parseFloat(s[0]),
                                    holder.getImageView(R.id.iv_composite_score_first),
                                    holder.getImageView(R.id.iv_composite_score_second),
                                    holder.getImageView(R.id.iv_composite_score_third));
                        } else {
                            holder.getTextView(R.id.right_tv).setText("正确率：" + zybDetailItem.getTfRate());
                        }

                    } else {
                        holder.getTextView(R.id.right_tv).setText("已完成");
                    }
                }

                break;

            case "23":
                // The question count comes from the unit word's quantity, not from
                // getSubjectCount. Without a unit word the row keeps the reset defaults.
                if (zybDetailItem.getUnitWord() != null) {

                    holder.getTextView(R.id.sub_tv).setText("共" + zybDetailItem.getUnitWord().getQuantity() + "道题");

                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(zybDetailItem.getTfRate())) {

                        holder.getTextView(R.id.right_tv).setText("正确率：" + zybDetailItem.getTfRate());
                    } else {
                        holder.getTextView(R.id.right_tv).setText("已完成");
                    }
                }

                break;

            case "2411":
            case "52":
            case "2225":
            case "24":
            case "5211":
                String moduleID = zybDetailItem.getModuleId();

                // Only "24", "52" and "2225" show a module name here; "2411" and "5211" leave it
                // at the reset default, which is hidden.
                if (("24".equals(moduleID)) || "52".equals(moduleID) || "2225".equals(moduleID)) {

                    if (!TextUtils.isEmpty(zybDetailItem.getModuleName())) {
                        // For "2225" with dsSumNum 350, the module name is followed by grey HTML
                        // text reading "语篇阅读量 + 350词", passed through Utils.fromHtml. With
                        // dsSumNum 0 the plain module name is used.
                        if (zybDetailItem.getModuleId().equals("2225") && dsSumNum != 0) {
                            String word = "<font color='#999999'>语篇阅读量 + " + dsSumNum + "词</font>";
                            holder.getTextView(R.id.tv_module_name).setText(Utils.fromHtml(zybDetailItem.getModuleName() + word));
                        } else {
                            holder.getTextView(R.id.tv_module_name).setText(zybDetailItem.getModuleName());
                        }

                        holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);

                    } else {
                        holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                    }
                }

                // This group always hides the unit name row, whatever the block above set.
                holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);

                String resourceName = zybDetailItem.getResourceName();

                // 资源名以 @# 分隔时分两行显示
                if (!TextUtils.isEmpty(resourceName) && resourceName.contains("@#")) {
                    StringBuilder resourceNameBuilder = new StringBuilder();
                    // "A@#B" becomes "A" and "B" on two lines. "A@#" splits to just ["A"] because
                    // trailing empty strings are dropped, which leaves the builder and the sub
                    // line empty. Only the first two parts are used.
                    String[] arr = resourceName.split("@#");
                    if (arr.length > 1) {
                        resourceNameBuilder.append(arr[0]);
                        resourceNameBuilder.append("\n");
                        resourceNameBuilder.append(arr[1]);
                    }
                    holder.getTextView(R.id.sub_tv).setText(resourceNameBuilder.toString());
                } else {
                    holder.getTextView(R.id.sub_tv).setText(resourceName);
                }

                // Unlike most cases, an empty rate hides the right text here instead of showing
                // "已完成".
                if (!TextUtils.isEmpty(zybDetailItem.getTfRate())) {

                    holder.getTextView(R.id.right_tv).setText("正确率：" + zybDetailItem.getTfRate());
                    holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);

                } else {
                    holder.getTextView(R.id.right_tv).setVisibility(View.GONE);
                }


                break;
            case "40":

                // The title text is replaced by the video name, so the unit name row shows the
                // video title for this module.
                if (zybDetailItem.getBkVedio() != null) {

                    holder.getTextView(R.id.title_tv).setText(zybDetailItem.getBkVedio().getName());

                    holder.getTextView(R.id.sub_tv).setText("查看练习详情");

                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                    holder.getTextView(R.id.right_tv).setText(TextUtils.isEmpty(zybDetailItem.getTfRate()) ? "已完成" : "正确率：" + zybDetailItem.getTfRate());
                }


                break;
            case "41":
            case "53":

                if (zybDetailItem.getSysCustomHomework() != null) {

                    holder.getTextView(R.id.title_tv).setText(zybDetailItem.getSysCustomHomework().getTitle());

                    holder.getTextView(R.id.sub_tv).setText("查看练习详情");

                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                    // The excellent badge appears only when excellentVal is exactly "1". Otherwise
                    // it stays hidden from the reset.
                    if ("1".equals(zybDetailItem.getExcellentVal())) {
                        holder.getTextView(R.id.tv_excellentVal).setVisibility(View.VISIBLE);

                    }

                    // The right text is "已完成" whatever the rate.
                    holder.getTextView(R.id.right_tv).setText("已完成");
                }
                break;

            case "42":

                if (zybDetailItem.getBkTestPaper() != null) {

                    holder.getTextView(R.id.title_tv).setText(zybDetailItem.getBkTestPaper().getName());

                    // The question count is the size of the chapter number list, so that list must
                    // be non-null whenever a test paper is present.
                    holder.getTextView(R.id.sub_tv).setText("共" + zybDetailItem.getChapterNos().size() + "道题");

                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                    holder.getTextView(R.id.right_tv).setText(TextUtils.isEmpty(zybDetailItem.getTfRate()) ? "已完成" : "正确率：" + zybDetailItem.getTfRate());
                }
                break;

            case "51":

                // The resource name is shown when there are questions and "无题目" otherwise. The
                // rate text or "已完成" is the same in both branches.
                if (zybDetailItem.getSubjectCount() > 0) {

                    holder.getTextView(R.id.sub_tv).setText(zybDetailItem.getResourceName());

                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(zybDetailItem.getTfRate())) {

                        holder.getTextView(R.id.right_tv).setText("正确率：" + zybDetailItem.getTfRate());
                    } else {
                        holder.getTextView(R.id.right_tv).setText("已完成");
                    }

                } else {
                    holder.getTextView(R.id.sub_tv).setText("无题目");

                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(zybDetailItem.getTfRate())) {

                        holder.getTextView(R.id.right_tv).setText("正确率：" + zybDetailItem.getTfRate());
                    } else {
                        holder.getTextView(R.id.right_tv).setText("已完成");
                    }
                }

                break;


            case "54":
            case "5411":
            case "70":
            case "7011":

                if (zybDetailItem.getBkVedio() != null) {

                    // With questions, the video name moves to the title and the sub line shows the
                    // count. Without questions, the video name goes to the sub line and the title
                    // keeps the unit name.
                    if (zybDetailItem.getSubjectCount() > 0) {
                        holder.getTextView(R.id.title_tv).setText(zybDetailItem.getBkVedio().getName());

                        holder.getTextView(R.id.sub_tv).setText("共" + zybDetailItem.getSubjectCount() + "道题");
                    } else {
                        holder.getTextView(R.id.sub_tv).setText(zybDetailItem.getBkVedio().getName());
                    }
                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(zybDetailItem.getTfRate())) {

                        holder.getTextView(R.id.right_tv).setText("正确率：" + zybDetailItem.getTfRate());
                    } else {
                        holder.getTextView(R.id.right_tv).setText("已完成");
                    }
                }
                break;

            case "47": //配音
            case "4711":

                if (zybDetailItem.getBaseDubbingResource() != null) {

                    holder.getTextView(R.id.sub_tv).setText(zybDetailItem.getBaseDubbingResource().getVideoName());

                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);


                    List<String> studentResults = zybDetailItem.getStudentResults();
                    // With no results the right text is cleared and no stars are shown. Only the
                    // first entry of the list is used.
                    if (studentResults == null || studentResults.isEmpty()) {

                        holder.getTextView(R.id.right_tv).setText("");
                    } else {
                        String studentResult = studentResults.get(0);
                        // A non-numeric first result leaves the stars hidden. A numeric one such
                        // as "87.6" is rounded to 88 before being passed as the score.
                        if (Utils.isAnyNumeric(studentResult)) {
                            double score = Double.parseDouble(studentResult);

                            holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);

                            StuHomeworkUtils.setEvaluatorStar(Math.round(score),
                                    holder.getImageView(R.id.iv_composite_score_first),
                                    holder.getImageView(R.id.iv_composite_score_second),
                                    holder.getImageView(R.id.iv_composite_score_third));
                        }
                    }
                }
                break;

            case "521"://绘本阅读

                TextView moduleNameTv = holder.getTextView(R.id.tv_module_name);

                ViewUtils.setVisibility(moduleNameTv, TextUtils.isEmpty(zybDetailItem.getModuleName()) ? View.GONE : View.VISIBLE);

                TextViewUtils.setText(moduleNameTv, TextTools.toString(zybDetailItem.getModuleName()));

                TextView rightTv = holder.getTextView(R.id.right_tv);
                ViewUtils.setVisibility(rightTv, View.VISIBLE);

                // The percent sign is stripped before the integer conversion, so "75%" is
                // converted from "75". An empty rate passes null to TextTools.toInteger. The right
                // text then reads "得分" followed by the converted value.
                int startNum = TextTools.toInteger(TextUtils.isEmpty(zybDetailItem.getTfRate()) ? null : zybDetailItem.getTfRate().replace("%", ""));

                rightTv.setText(String.format("得分 %d", startNum));

                TextViewUtils.setText(holder.getTextView(R.id.sub_tv), TextTools.toString(zybDetailItem.getResourceName()));

                // Only this case shows the picture book block, which the reset hid for every other
                // module.
                ViewUtils.setVisibility(holder.getView(R.id.picture_book_layout), View.VISIBLE);

                TextView exerciseTv = holder.getTextView(R.id.picturebook_exercise_tv);
                // The exercise entry is shown only when a chapter number exists. Its icon is the
                // selected one when a student result is present and the unselected one otherwise.
                ViewUtils.setVisibility(exerciseTv, TextUtils.isEmpty(zybDetailItem.getChapterNo()) ? View.GONE : View.VISIBLE);

                // The null check guards the icon update, because ViewUtils and TextViewUtils are
                // also given views that may be absent from the layout.
                if (exerciseTv != null && exerciseTv.getVisibility() == View.VISIBLE) {

                    TextViewUtils.setTextCompoundDrawable(exerciseTv, mContext.getResources().getDrawable(TextUtils.isEmpty(zybDetailItem.getStudentResult()) ? R.drawable.unselected_green_icon : R.drawable.selected_green_icon), 3);
                }

                TextView pictureBookDubbingTv = holder.getTextView(R.id.picturebook_dubbing_tv);

                // The dubbing entry appears only when readTimes is exactly "1". Its icon is the
                // selected one when audios are present.
                int visibility = "1".equals(zybDetailItem.getReadTimes()) ? View.VISIBLE : View.GONE;
                ViewUtils.setVisibility(pictureBookDubbingTv, visibility);
                if (pictureBookDubbingTv != null && pictureBookDubbingTv.getVisibility() == View.VISIBLE) {

                    TextViewUtils.setTextCompoundDrawable(pictureBookDubbingTv, mContext.getResources().getDrawable(TextUtils.isEmpty(zybDetailItem.getAudios()) ? R.drawable.unselected_green_icon : R.drawable.selected_green_icon), 3);
                }
                break;

            case "26":

                // As in the "51" case, both branches treat the rate the same way, and an empty
                // rate hides the right text instead of showing "已完成".
                if (zybDetailItem.getSubjectCount() > 0) {

                    holder.getTextView(R.id.sub_tv).setText("共" + zybDetailItem.getSubjectCount() + "道题");

                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(zybDetailItem.getTfRate())) {

                        holder.getTextView(R.id.right_tv).setText("正确率：" + zybDetailItem.getTfRate());
                        holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);
                    } else {
                        holder.getTextView(R.id.right_tv).setVisibility(View.GONE);
                    }
                } else {
                    holder.getTextView(R.id.sub_tv).setText("无题目");

                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(zybDetailItem.getTfRate())) {

                        holder.getTextView(R.id.right_tv).setText("正确率：" + zybDetailItem.getTfRate());
                        holder.getTextView(R.id.right_tv).setVisibility(View.VISIBLE);
                    } else {
                        holder.getTextView(R.id.right_tv).setVisibility(View.GONE);
                    }
                }
                break;

            case "31":
            case "3131":

                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                holder.getTextView(R.id.sub_tv).setText("");

                holder.getTextView(R.id.right_tv).setText("");

                // The unit name row shows the module name here, and the unit name moves down to
                // the sub line. The empty sub and right texts set just above are overwritten
                // below.
                if (!TextUtils.isEmpty(zybDetailItem.getModuleName())) {

                    holder.getTextView(R.id.title_tv).setText(zybDetailItem.getModuleName());

                    holder.getLinearLayout(R.id.ll_title).setVisibility(View.VISIBLE);
                } else {

                    holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                }

                holder.getTextView(R.id.sub_tv).setText(zybDetailItem.getUnitName());

                holder.getTextView(R.id.right_tv).setText("已完成");
                break;

            case "1111":
            case "2222":
            case "2223":
            case "2224":
            case "3333": {

                String currentModuleId = zybDetailItem.getModuleId();

                // "2224" swaps the two labels: the module name goes into the title text and the
                // unit name into the module name view. "1111", "2223" and "3333" show the module
                // name in its usual view, and "2222" hides it.
                if ("2224".equals(currentModuleId)) {

                    if (!TextUtils.isEmpty(zybDetailItem.getModuleName())) {

                        holder.getTextView(R.id.title_tv).setText(zybDetailItem.getModuleName());

                        holder.getTextView(R.id.title_tv).setVisibility(View.VISIBLE);
                    } else {
                        holder.getTextView(R.id.title_tv).setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(zybDetailItem.getUnitName())) {

                        holder.getTextView(R.id.tv_module_name).setText(zybDetailItem.getUnitName());

                        holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                    } else {
                        holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(zybDetailItem.getModuleName())
                        && ("1111".equals(currentModuleId) || "2223".equals(currentModuleId) || "3333".equals(currentModuleId))) {

                    holder.getTextView(R.id.tv_module_name).setText(zybDetailItem.getModuleName());

                    holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                } else {
                    holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                }

                // The sub line reads "共N道题" when the count is positive and "无题目" otherwise, and
                // the listen count stays hidden.
                if (zybDetailItem.getSubjectCount() > 0) {

                    holder.getTextView(R.id.sub_tv).setText("共" + zybDetailItem.getSubjectCount() + "道题");
                } else {
                    holder.getTextView(R.id.sub_tv).setText("无题目");
                }

                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);

                if (!TextUtils.isEmpty(zybDetailItem.getTfRate())) {
                    // 单词朗读、口语专项以星级显示得分
                    if (!"单词朗读".equals(zybDetailItem.getModuleName())
                            && !"口语专项".equals(zybDetailItem.getModuleName())) {

                        holder.getTextView(R.id.right_tv).setText("正确率：" + zybDetailItem.getTfRate());
                    } else {
                        // A rate of "92%" on a "单词朗读" row gives a star score of 92.0. Other module
                        // names show "正确率：92%" as text instead.
                        String[] s = zybDetailItem.getTfRate().split("%");
                        holder.getLinearLayout(R.id.ll_star).setVisibility(View.VISIBLE);
                        StuHomeworkUtils.setEvaluatorStar(Float.parseFloat(s[0]),
                                holder.getImageView(R.id.iv_composite_score_first),
                                holder.getImageView(R.id.iv_composite_score_second),
                                holder.getImageView(R.id.iv_composite_score_third));
                    }
                } else {
                    holder.getTextView(R.id.right_tv).setText("已完成");
                }
                break;
            }
        }
    }
}
