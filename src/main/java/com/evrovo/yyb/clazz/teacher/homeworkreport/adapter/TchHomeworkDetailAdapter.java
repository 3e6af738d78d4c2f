/*
 * Binds the rows of a homework detail list, picking each row's layout from the item's own view
 * type and filling it from a StuHomeworkItem. bindData first takes one of two branches, depending
 * on whether holiday homework mode is on. It then switches on the view type and, for content rows,
 * on the module id string of the attached ZybDetailItem. Taps on row controls go to a single
 * OnBaseRecyclerViewChildClick with the bound position and a code. Custom homework rows can play
 * audio through one AudioPlayer shared by the whole adapter, and can show a three-column picture
 * grid that opens a preview.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Every row bound by one instance reads and writes the same audio and image fields below, so the
 * state of one row can change what a tap on another row does.
 */
public class TchHomeworkDetailAdapter extends MRecyclerAdapter<StuHomeworkItem> {
    /**
     * Receives (position, code) for taps on row controls. Every call site except the module 511
     * link checks it for null, so the adapter can be built without a callback.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    /**
     * The only player for the whole list. It is null until the first audio tap and again after
     * cancelPlay, and it is rebuilt whenever a different audio path is tapped.
     */
    private AudioPlayer mAudioPlayer;
    /**
     * The path the current player was given. A tap compares its row's path with this value to
     * decide whether the old player must be dropped.
     */
    private String mAudioPath;
    /**
     * The picture URL list built by the most recent bind of a custom homework row that has
     * pictures. It is shared by all rows.
     */
    private List<String> images;

    /**
     * Stores the callback as given. Rows with no callback still bind, and their guarded click
     * handlers simply do nothing.
     */
    public TchHomeworkDetailAdapter(Context context, List<StuHomeworkItem> data, OnBaseRecyclerViewChildClick baseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = baseRecyclerViewChildClick;
    }

    /**
     * The row's layout comes from the item itself, so the data list decides which row kinds appear
     * and in what order.
     */
    @Override
    public int getItemViewType(int position) {
        // With an empty list the base class decides. Otherwise position must be a valid index into
        // mData, or get throws.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    /**
     * Rebinds recycled holders, so each branch first resets the views it shares before it fills
     * them. Only view types 9, 7, 6 and 2 are bound. Types 10, -1 and any others get a layout from
     * getItemLayoutId but no data.
     */
    @Override
    public void bindData(RecyclerViewHolder h, final int position, StuHomeworkItem data) {
        // The holiday branch knows fewer module ids and uses its own text rules. The same item can
        // therefore look different depending on this global flag.
        if (GloableParams.isHolidayHomework()) {
            switch (getItemViewType(position)) {
                case 9://作业说明
                    // Only the title text is set. A null title comes from the item unchanged.
                    h.getTextView(R.id.homework_title_tv).setText(data.getTitle());
                    break;
                case 7://老师留言
                    h.getTextView(R.id.title_tv).setVisibility(View.GONE);
                    // A null or empty message shows the placeholder instead. The prefix is always
                    // present, so the row is never blank.
                    h.getTextView(R.id.message_tv).setText("教师留言：" + (TextUtils.isEmpty(data.getMessage()) ? "暂无留言" : data.getMessage()));
                    break;
                case 6://作业内容
                    // These views are reset before the module switch, so a holder reused from
                    // another module does not keep an arrow or picture book block it should not
                    // show.
                    h.getImageView(R.id.right_iv).setVisibility(View.GONE);
                    ViewUtils.setVisibility(h.getView(R.id.picture_book_layout), View.GONE);
                    // With no detail item the row keeps only the resets above, and its title and
                    // sub texts stay as the last bind left them.
                    if (data.getZybDetailItem() != null) {
                        // Clears the count, repeat and right texts so that module cases which set
                        // nothing leave them empty rather than stale.
                        h.getTextView(R.id.sub_tv).setText("");
                        h.getTextView(R.id.num_tv).setText("");

                        h.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        h.getTextView(R.id.right_tv).setText("");

                        // The module id must be non-null, because a switch on a null String throws
                        // NullPointerException. An id not listed here gets only the resets above.
                        switch (data.getZybDetailItem().getModuleId()) {
                            case "47":
                                h.getTextView(R.id.title_tv).setText(data.getZybDetailItem().getUnitName());

                                // A non-zero count fills sub_tv. MessageFormat groups digits, so
                                // 12 gives "共12题" and 1234 gives "共1,234题". A count of 0 leaves
                                // the empty text from the reset.
                                if (data.getZybDetailItem().getSubjectCount() != 0)
                                    h.getTextView(R.id.sub_tv).setText(MessageFormat.format("共{0}题", data.getZybDetailItem().getSubjectCount()));

                                // Positive listen counts are shown as a repeat count, for example
                                // 3 gives "3遍". Zero or negative values hide the view.
                                if (data.getZybDetailItem().getListenTimes() > 0) {
                                    h.getTextView(R.id.num_tv).setText(data.getZybDetailItem().getListenTimes() + "遍");
                                    h.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);
                                } else {
                                    h.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                }
                                break;
                            case "24":
                            case "52":
                                // The listener captures the bind-time position, so if the list
                                // changes without a rebind, the reported position can differ from
                                // the row's current index. Code 0 is the plain "open" code used by
                                // most arrows here.
                                h.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onBaseRecyclerViewChildClick != null) {
                                            onBaseRecyclerViewChildClick.childClick(position, 0);
                                        }
                                    }
                                });
                                h.getTextView(R.id.title_tv).setText(data.getZybDetailItem().getUnitName());

                                h.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
                                if (data.getZybDetailItem().getSubjectCount() != 0)
                                    h.getTextView(R.id.sub_tv).setText(MessageFormat.format("共{0}题", data.getZybDetailItem().getSubjectCount()));
                                if (data.getZybDetailItem().getListenTimes() > 0) {
                                    h.getTextView(R.id.num_tv).setText(data.getZybDetailItem().getListenTimes() + "遍");
                                    h.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);
                                } else {
                                    h.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                }
                                break;
                            case "53":
                                // Only the title is set. The sub, count and right texts keep the
                                // empty values from the reset.
                                h.getTextView(R.id.title_tv).setText(data.getZybDetailItem().getUnitName());

                                break;
                            case "54":
                                h.getTextView(R.id.title_tv).setText(data.getZybDetailItem().getUnitName());
                                if (data.getZybDetailItem().getSubjectCount() != 0)
                                    h.getTextView(R.id.sub_tv).setText(MessageFormat.format("共{0}题", data.getZybDetailItem().getSubjectCount()));

                                break;
                            case "55":
                            case "56":
                                // No title is set for these ids, so title_tv shows whatever the
                                // holder last held.
                                if (data.getZybDetailItem().getSubjectCount() != 0)
                                    h.getTextView(R.id.sub_tv).setText(MessageFormat.format("共{0}题", data.getZybDetailItem().getSubjectCount()));

                                break;
                            case "51":
                                h.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onBaseRecyclerViewChildClick != null) {
                                            onBaseRecyclerViewChildClick.childClick(position, 0);
                                        }
                                    }
                                });
                                h.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
                                // Here sub_tv carries the resource name, not a question count.
                                h.getTextView(R.id.sub_tv).setText(data.getZybDetailItem().getResourceName());

                                h.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                break;
                            case "521":
                                //绘本
                                ZybDetailItem item = data.getZybDetailItem();
                                View rightIv = h.getImageView(R.id.right_iv);
                                ViewUtils.setVisibility(rightIv, View.VISIBLE);
                                rightIv.setOnClickListener(view -> {
                                    if (onBaseRecyclerViewChildClick != null) {
                                        onBaseRecyclerViewChildClick.childClick(position, 0);
                                    }
                                });
                                TextViewUtils.setText(h.getTextView(R.id.title_tv), item.getUnitName());
                                String moduleName = item.getModuleName();
                                // An empty or null module name hides the label, so no empty gap is
                                // left in the row.
                                if (!TextUtils.isEmpty(moduleName)) {
                                    h.getTextView(R.id.tv_module_name).setText(moduleName);
                                    h.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                                } else {
                                    h.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                                }
                                TextViewUtils.setText(h.getTextView(R.id.sub_tv), item.getResourceName());
                                ViewUtils.setVisibility(h.getTextView(R.id.num_tv), View.GONE);
                                h.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                ViewUtils.setVisibility(h.getView(R.id.picture_book_layout), View.VISIBLE);
                                // The exercise marker appears only when a chapter number is
                                // present. The dubbing marker appears only when readTimes is
                                // exactly the string "1". Calling equals on the literal also makes
                                // a null readTimes count as no.
                                ViewUtils.setVisibility(h.getTextView(R.id.picturebook_exercise_tv),
                                        !TextUtils.isEmpty(item.getChapterNo()) ? View.VISIBLE : View.GONE);
                                ViewUtils.setVisibility(h.getTextView(R.id.picturebook_dubbing_tv),
                                        "1".equals(item.getReadTimes()) ? View.VISIBLE : View.GONE);
                                break;
                        }

                    }
                    break;
                case 2:
                    // The adjust button stays only while now is at or before the end time. An end
                    // time of 0, which is shown below as no limit, never counts as passed.
                    if (data.getEndTime() != 0 && data.getNowTime() > data.getEndTime()) {
                        h.getView(R.id.tv_adjust).setVisibility(View.GONE);
                    } else {
                        h.getView(R.id.tv_adjust).setVisibility(View.VISIBLE);
                        h.getView(R.id.tv_adjust).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onBaseRecyclerViewChildClick != null) {
                                    onBaseRecyclerViewChildClick.childClick(position, 0);
                                }
                            }
                        });
                    }
                    // The subject type must be non-null for the same string-switch reason. Values
                    // other than the three listed leave the icon as the layout or the last bind
                    // left it.
                    switch (data.getSubjectType()) {
                        case "math":
                            h.getImageView(R.id.iv_subject).setImageResource(R.drawable.ic_subject_math);
                            break;
                        case "chinese":
                            h.getImageView(R.id.iv_subject).setImageResource(R.drawable.ic_subject_chinese);
                            break;
                        case "english":
                            h.getImageView(R.id.iv_subject).setImageResource(R.drawable.ic_subject_english);
                            break;
                    }
                    h.getTextView(R.id.classname_tv).setText(data.getTitle());
                    // An end time of 0 means no limit. Otherwise both times are read as epoch
                    // milliseconds by new Date(long) and joined with " - ".
                    if (data.getEndTime() == 0) {
                        h.getTextView(R.id.endtime_tv).setText("无时间限制");
                    } else {
                        h.getTextView(R.id.endtime_tv).setText(Utils.dateToString(new Date(data.getStartTime())) + " - " + Utils.dateToString(new Date(data.getEndTime())));
                    }
                    // Falls back to the placeholder when the message is null or empty.
                    h.getTextView(R.id.message_tv).setText(TextUtils.isEmpty(data.getMessage())?"暂无留言":data.getMessage());

                    break;
            }
        } else {
            switch (getItemViewType(position)) {
                case 9://作业说明
                    h.getTextView(R.id.homework_title_tv).setText(data.getTitle());
                    break;
                case 7://老师留言
                    h.getTextView(R.id.title_tv).setVisibility(View.GONE);
                    h.getTextView(R.id.message_tv).setText("教师留言：" + (TextUtils.isEmpty(data.getMessage()) ? "暂无留言" : data.getMessage()));
                    break;
                case 6://作业内容
                    // The non-holiday branch resets more shared views than the holiday one: the
                    // module label, title, audio box and picture grid. Module cases then turn back
                    // on only what they need.
                    h.getImageView(R.id.right_iv).setVisibility(View.GONE);
                    h.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                    h.getTextView(R.id.title_tv).setVisibility(View.VISIBLE);
                    ViewUtils.setVisibility(h.getView(R.id.picture_book_layout), View.GONE);
                    h.getLinearLayout(R.id.box_audio).setVisibility(View.GONE);
                    h.getMRecyclerView(R.id.recyclerview).setVisibility(View.GONE);
                    if (data.getZybDetailItem() != null) {
                        // The title bar is shown only when a unit name exists. Several module
                        // cases below overwrite the title or hide the bar again.
                        if (!TextUtils.isEmpty(data.getZybDetailItem().getUnitName())) {
                            h.getTextView(R.id.title_tv).setText(data.getZybDetailItem().getUnitName());
                            h.getLinearLayout(R.id.ll_title).setVisibility(View.VISIBLE);
                        } else {
                            h.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                        }
                        h.getTextView(R.id.sub_tv).setText("");
                        h.getTextView(R.id.num_tv).setText("");
                        h.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        h.getTextView(R.id.right_tv).setText("");

                        // Each case sets only what differs from the resets. The order matters,
                        // because a case that sets nothing leaves the empty defaults in place.
                        switch (data.getZybDetailItem().getModuleId()) {
                            case "32":
                            case "8":
                                h.getTextView(R.id.title_tv).setText(data.getZybDetailItem().getUnitName());
                                h.getTextView(R.id.sub_tv).setText(data.getZybDetailItem().getResourceName());
                                // Same repeat rule as elsewhere: a positive count shows "N遍", and
                                // anything else hides the view.
                                if (data.getZybDetailItem().getListenTimes() > 0) {
                                    h.getTextView(R.id.num_tv).setText(data.getZybDetailItem().getListenTimes() + "遍");
                                    h.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);
                                } else {
                                    h.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                }
                                break;
                            case "47":
                                // Module 47 keeps the unit title set above and shows the resource
                                // name as sub text.
                                h.getTextView(R.id.sub_tv).setText(data.getZybDetailItem().getResourceName());
                                h.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                break;
                            case "54":
                            case "70":
                            case "7011":
                                // The bar is forced visible here even when the unit name was
                                // empty, because the title now comes from the resource name.
                                h.getView(R.id.ll_title).setVisibility(View.VISIBLE);
                                h.getTextView(R.id.title_tv).setText(data.getZybDetailItem().getResourceName());
                                // Only a positive count is shown. Zero or a negative value clears
                                // sub_tv.
                                if (data.getZybDetailItem().getSubjectCount() > 0) {
                                    h.getTextView(R.id.sub_tv).setText(MessageFormat.format("共{0}题", data.getZybDetailItem().getSubjectCount()));
                                } else {
                                    h.getTextView(R.id.sub_tv).setText("");
                                }
                                h.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                break;
                            case "511":
                                h.getTextView(R.id.sub_tv).setText(data.getZybDetailItem().getResourceName());
                                h.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
                                // Unlike the arrow cases, this link passes code 1, so the receiver
                                // can tell it apart from the code 0 taps.
                                h.getLinearLayout(R.id.ll_open).setOnClickListener(view -> onBaseRecyclerViewChildClick.childClick(position, 1));
                                break;
                            // The braces limit item and moduleName to this case, so other cases in
                            // the same switch can declare their own locals without a name clash.
                            case "521": {
                                //绘本
                                ZybDetailItem item = data.getZybDetailItem();
                                View rightIv = h.getImageView(R.id.right_iv);
                                ViewUtils.setVisibility(rightIv, View.VISIBLE);
                                rightIv.setOnClickListener(view -> {
                                    if (onBaseRecyclerViewChildClick != null) {
                                        onBaseRecyclerViewChildClick.childClick(position, 0);
                                    }
                                });
                                TextViewUtils.setText(h.getTextView(R.id.title_tv), item.getUnitName());
                                String moduleName = item.getModuleName();
                                if (!TextUtils.isEmpty(moduleName)) {
                                    h.getTextView(R.id.tv_module_name).setText(moduleName);
                                    h.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                                } else {
                                    h.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                                }
                                TextViewUtils.setText(h.getTextView(R.id.sub_tv), item.getResourceName());
                                ViewUtils.setVisibility(h.getTextView(R.id.num_tv), View.GONE);
                                h.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                ViewUtils.setVisibility(h.getView(R.id.picture_book_layout), View.VISIBLE);
                                // Same marker rules as the holiday picture book rows: a chapter
                                // number shows the exercise marker, and readTimes "1" shows the
                                // dubbing marker.
                                ViewUtils.setVisibility(h.getTextView(R.id.picturebook_exercise_tv),
                                        !TextUtils.isEmpty(item.getChapterNo()) ? View.VISIBLE : View.GONE);
                                ViewUtils.setVisibility(h.getTextView(R.id.picturebook_dubbing_tv),
                                        "1".equals(item.getReadTimes()) ? View.VISIBLE : View.GONE);
                                break;
                            }
                            case "13":
                            case "20":
                            case "23":
                            case "25":
                            case "29":
                            case "71":
                                // Plain rows: unit as title and resource as sub text, with no
                                // arrow and no count.
                                h.getTextView(R.id.title_tv).setText(data.getZybDetailItem().getUnitName());
                                h.getTextView(R.id.sub_tv).setText(data.getZybDetailItem().getResourceName());
                                h.getTextView(R.id.num_tv).setVisibility(View.GONE);

                                break;
                            case "1111":
                            case "2222":
                            case "2223":
                            case "2224":
                            case "3333":
                                // All five ids share one arrow with code 0. Only the labels depend
                                // on which id it is.
                                h.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onBaseRecyclerViewChildClick != null) {
                                            onBaseRecyclerViewChildClick.childClick(position, 0);
                                        }
                                    }
                                });
                                String moduleId = data.getZybDetailItem().getModuleId();
                                // For 2224 the labels are swapped: the module name goes into the
                                // title and the unit name into the module label. Each one is
                                // hidden when empty.
                                if ("2224".equals(moduleId)) {
                                    if (!TextUtils.isEmpty(data.getZybDetailItem().getModuleName())) {
                                        h.getTextView(R.id.title_tv).setText(data.getZybDetailItem().getModuleName());
                                        h.getTextView(R.id.title_tv).setVisibility(View.VISIBLE);
                                    } else {
                                        h.getTextView(R.id.title_tv).setVisibility(View.GONE);
                                    }
                                    if (!TextUtils.isEmpty(data.getZybDetailItem().getUnitName())) {
                                        h.getTextView(R.id.tv_module_name).setText(data.getZybDetailItem().getUnitName());
                                        h.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                                    } else {
                                        h.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(data.getZybDetailItem().getModuleName())) {
                                        // Only 1111, 2223 and 3333 show the module name. For 2222
                                        // the label stays hidden from the reset above, and so does
                                        // any id whose module name is empty.
                                        if ("1111".equals(moduleId) || "2223".equals(moduleId) || "3333".equals(moduleId)) {
                                            h.getTextView(R.id.tv_module_name).setText(data.getZybDetailItem().getModuleName());
                                            h.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                                // The arrow is shown in both branches. Only the sub text differs:
                                // a positive count gives "共N题", and zero or less gives "无题目".
                                if (data.getZybDetailItem().getSubjectCount() > 0) {
                                    h.getTextView(R.id.sub_tv).setText(MessageFormat.format("共{0}题", data.getZybDetailItem().getSubjectCount()));
                                    h.getTextView(R.id.num_tv).setVisibility(View.GONE);

                                    h.getView(R.id.right_iv).setVisibility(View.VISIBLE);
                                } else {
                                    h.getTextView(R.id.sub_tv).setText("无题目");
                                    h.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                    h.getView(R.id.right_iv).setVisibility(View.VISIBLE);
                                }
                                break;
                            case "2000":
                                h.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onBaseRecyclerViewChildClick != null) {
                                            onBaseRecyclerViewChildClick.childClick(position, 0);
                                        }
                                    }
                                });
                                // When the module name is empty the label is not touched here, so
                                // it stays hidden from the reset at the top of this view type.
                                if (!TextUtils.isEmpty(data.getZybDetailItem().getModuleName())) {
                                    h.getTextView(R.id.tv_module_name).setText(data.getZybDetailItem().getModuleName());
                                    h.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                                }
                                h.getTextView(R.id.sub_tv).setText(data.getZybDetailItem().getResourceName());
                                h.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                h.getView(R.id.right_iv).setVisibility(View.VISIBLE);
                                break;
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
                                h.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onBaseRecyclerViewChildClick != null) {
                                            onBaseRecyclerViewChildClick.childClick(position, 0);
                                        }
                                    }
                                });
                                // This range of ids shows the arrow with the resource name as sub
                                // text and no count.
                                h.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
                                h.getTextView(R.id.sub_tv).setText(data.getZybDetailItem().getResourceName());
                                h.getTextView(R.id.num_tv).setVisibility(View.GONE);

                                break;
                            case "55":
                            case "56":
                                // Any non-zero count, including a negative one, is formatted. Zero
                                // leaves sub_tv empty from the reset.
                                if (data.getZybDetailItem().getSubjectCount() != 0)
                                    h.getTextView(R.id.sub_tv).setText(MessageFormat.format("共{0}题", data.getZybDetailItem().getSubjectCount()));

                                break;
                            case "51":
                                h.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onBaseRecyclerViewChildClick != null) {
                                            onBaseRecyclerViewChildClick.childClick(position, 0);
                                        }
                                    }
                                });
                                h.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
                                // The title is replaced by the resource name, overwriting the unit
                                // name set before the switch.
                                h.getTextView(R.id.title_tv).setText(data.getZybDetailItem().getResourceName());
                                if (data.getZybDetailItem().getSubjectCount() > 0) {
                                    // Built by string concatenation, not MessageFormat, so there
                                    // is no digit grouping: 1234 gives "共有1234题".
                                    h.getTextView(R.id.sub_tv).setText("共有" + data.getZybDetailItem().getSubjectCount() + "题");
                                } else {
                                    h.getTextView(R.id.sub_tv).setText("");
                                }
                                h.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                break;
                            case "24":
                            case "52": {
                                h.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onBaseRecyclerViewChildClick != null) {
                                            onBaseRecyclerViewChildClick.childClick(position, 0);
                                        }
                                    }
                                });
                                String moduleName = data.getZybDetailItem().getModuleName();
                                if (!TextUtils.isEmpty(moduleName)) {
                                    h.getTextView(R.id.tv_module_name).setText(moduleName);
                                    h.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                                } else {
                                    h.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                                }
                                h.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
                                // The title bar is hidden, so the unit name set before the switch
                                // is not visible for these ids even when it exists.
                                h.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                                h.getTextView(R.id.sub_tv).setText(data.getZybDetailItem().getResourceName());
                                if (data.getZybDetailItem().getListenTimes() > 0) {
                                    h.getTextView(R.id.num_tv).setText(data.getZybDetailItem().getListenTimes() + "遍");
                                    h.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);
                                } else {
                                    h.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                }
                                break;
                            }
                            case "2225":
                                // Hides both the title and its bar. The row then shows only the
                                // module label, the resource text and the arrow.
                                h.getTextView(R.id.title_tv).setVisibility(View.GONE);
                                h.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                                String moduleName2 = data.getZybDetailItem().getModuleName();
                                if (!TextUtils.isEmpty(moduleName2)) {
                                    h.getTextView(R.id.tv_module_name).setText(moduleName2);
                                    h.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                                } else {
                                    h.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                                }
                                String resourceName = data.getZybDetailItem().getResourceName();
                                // 资源名以 "@#" 分隔时分两行显示
                                if (!TextUtils.isEmpty(resourceName) && resourceName.contains("@#")) {
                                    StringBuilder builder = new StringBuilder();
                                    // "@#" contains no regex metacharacters, so split treats it
                                    // literally. Only the first two parts are kept: "A@#B@#C"
                                    // becomes "A" and "B" on two lines, and "A@#" becomes just "A"
                                    // because split drops trailing empty strings.
                                    String[] split = resourceName.split("@#");
                                    builder.append(TextUtils.join("\n", Arrays.copyOf(split, Math.min(split.length, 2))));
                                    h.getTextView(R.id.sub_tv).setText(builder.toString());
                                } else {
                                    h.getTextView(R.id.sub_tv).setText(resourceName);
                                }

                                h.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onBaseRecyclerViewChildClick != null) {
                                            onBaseRecyclerViewChildClick.childClick(position, 0);
                                        }
                                    }
                                });
                                h.getView(R.id.right_iv).setVisibility(View.VISIBLE);
                                break;
                            case "40":
                                //视频
                                if (data.getZybDetailItem().getBkVedio() != null) {
                                    h.getTextView(R.id.title_tv).setText(data.getZybDetailItem().getBkVedio().getName());
                                    h.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                }
                                break;
                            case "41":
                                //自定义作业
                                if (data.getZybDetailItem().getSysCustomHomework() != null) {
                                    h.getTextView(R.id.title_tv).setText(data.getZybDetailItem().getSysCustomHomework().getTitle());
                                    TextView contentTv = h.getTextView(R.id.sub_tv);
                                    // Custom content may run long, so it is allowed up to ten
                                    // lines.
                                    contentTv.setMaxLines(10);
                                    contentTv.setText(data.getZybDetailItem().getSysCustomHomework().getContent());
                                    String audios = data.getZybDetailItem().getSysCustomHomework().getAudios();
                                    if (!TextUtils.isEmpty(audios)) {
                                        h.getLinearLayout(R.id.box_audio).setVisibility(View.VISIBLE);
                                        TextView mTvDuration = h.getTextView(R.id.tv_duration);
                                        TextView currentTime = h.getTextView(R.id.tv_current_time);
                                        SeekBar sbPlay = (SeekBar) h.getView(R.id.sb_play);

                                        // The comma-separated audio value is collapsed by removing
                                        // commas, and that single path is both measured and
                                        // played.
                                        int length = (int) VideoUtil.getRingDuring(audios.replace(",", ""));

                                        // The length is divided by 1000 as milliseconds. The empty
                                        // string before the quote chars forces String
                                        // concatenation, so the quotes are appended instead of
                                        // their char codes being added to the int. For example,
                                        // 2500 becomes "2''", and 400 rounds down to 0 and is
                                        // shown as "1''".
                                        int duration = length / 1000;
                                        mTvDuration.setText(duration < 1 ? "1" + '\'' + '\'' : duration + "" + '\'' + '\'');
                                        h.getImageView(R.id.controller).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // One player is shared by the whole adapter. A tap on
                                                // a row with different audio drops the old player and
                                                // creates a new one for this row.
                                                String audioPath = audios.replace(",", "");
                                                if (mAudioPlayer != null && !audioPath.equals(mAudioPath)) {
                                                    cancelPlay();
                                                }
                                                if (mAudioPlayer == null) {
                                                    mAudioPlayer = new AudioPlayer(mContext, new AudioPlayerListener() {
                                                        @Override
                                                        public void audioPlayerUpdate(int type, Object... parms) {
                                                            switch (type) {
                                                                case 0:
                                                                    // 准备完成，显示总时长并重置进度
                                                                    int totalTime = mAudioPlayer.getTotalLength();

                                                                    // The label is capped at 60 seconds while the seek
                                                                    // bar below still takes the full length. For
                                                                    // example, 75000 shows "60''", 800 shows "1''" and
                                                                    // 42000 shows "42''".
                                                                    if (totalTime > 60000) {
                                                                        mTvDuration.setText(60 + "" + '\'' + '\'');
                                                                    } else {
                                                                        int s = totalTime / 1000;
                                                                        if (s == 0) {
                                                                            mTvDuration.setText(1 + "" + '\'' + '\'');
                                                                        } else {
                                                                            mTvDuration.setText(s + "" + '\'' + '\'');
                                                                        }
                                                                    }
                                                                    // The bar's range is in the same milliseconds the
                                                                    // player reports, so progress updates can be passed
                                                                    // in without scaling.
                                                                    sbPlay.setMax(totalTime);
                                                                    sbPlay.setProgress(0);
                                                                    currentTime.setText(Utils.secToTime(0));
                                                                    break;
                                                                case 2:
                                                                    // Types 2 to 5 only swap the controller icon. Type 2
                                                                    // shows the pause icon, and types 3, 4 and 5 all
                                                                    // show the play icon again.
                                                                    h.getImageView(R.id.controller).setImageResource(R.drawable.question_express_audio_pause);
                                                                    break;
                                                                case 3:
                                                                case 4:
                                                                case 5:
                                                                    h.getImageView(R.id.controller).setImageResource(R.drawable.question_express_audio_play);
                                                                    break;
                                                                case 6:
                                                                    // 播放进度
                                                                    if (mAudioPlayer != null) {
                                                                        sbPlay.setProgress((int) mAudioPlayer.getProgress());
                                                                        currentTime.setText(Utils.secToTime((int) (mAudioPlayer.getProgress() / 1000)));
                                                                    }
                                                                    break;
                                                            }

                                                        }

                                                        @Override
                                                        public void audioPlayerError(int what, int extra, Object... parms) {

                                                        }

                                                        @Override
                                                        public void audioPlayerBufferingUpdate(int percent, Object... parms) {

                                                        }
                                                    });
                                                    // The path is remembered together with the new
                                                    // player, so a later tap on the same row reuses the
                                                    // player instead of recreating it.
                                                    mAudioPlayer.setPath(audioPath);
                                                    mAudioPath = audioPath;

                                                }
                                                // A second tap while playing pauses and rewinds to
                                                // the start, so it acts as a stop. Otherwise
                                                // playback starts, and the player is always non-null
                                                // by this point because the block above creates it
                                                // when missing.
                                                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                                                    mAudioPlayer.pause();
                                                    mAudioPlayer.setProgress(0);
                                                } else {
                                                    mAudioPlayer.play();
                                                }

                                            }
                                        });
                                    } else {
                                        // Rows without audio hide the player box.
                                        h.getLinearLayout(R.id.box_audio).setVisibility(View.GONE);
                                    }
                                    String images = data.getZybDetailItem().getSysCustomHomework().getPics();
                                    if (!TextUtils.isEmpty(images)) {
                                        // The field is replaced on every bind of a module 41 row
                                        // that has pictures. The preview callback keeps the list
                                        // built for its own row.
                                        this.images = new ArrayList<>();
                                        // split drops trailing empty strings, so a value of only
                                        // commas, such as ",", gives an empty array. The list then
                                        // stays empty and the grid is hidden.
                                        String[] imagesUrl = images.split(",");

                                        if (imagesUrl.length > 0) {
                                            for (String path : imagesUrl) {
                                                this.images.add(Common.getOssUrl(path));
                                            }
                                        }
                                        MRecyclerView mRecyclerView = h.getMRecyclerView(R.id.recyclerview);
                                        if (this.images.size() > 0) {
                                            mRecyclerView.setVisibility(View.VISIBLE);
                                            // The cast holds because the field was just assigned a
                                            // new ArrayList.
                                            final ArrayList<String> rowImages = (ArrayList<String>) this.images;
                                            HomeworkImageAdapter adapter = new HomeworkImageAdapter(mContext, this.images, new OnBaseRecyclerViewChildClick() {
                                                @Override
                                                public void childClick(int childCode, int position) {
                                                    if (mContext instanceof BaseActivity) {
                                                        PhotoPickerMgr.getInstance().previewPhotoWrapper((BaseActivity) mContext, rowImages, childCode);
                                                    }
                                                }
                                            });
                                            // A fresh three-column manager and adapter are set on
                                            // every bind. The spacing decoration is not, because
                                            // addItemDecoration would add another copy each time.
                                            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                                            // The tag marks a recycled view that already has the
                                            // spacing. Without it, rebinding the same holder would
                                            // stack the 30 spacing once per bind.
                                            if (mRecyclerView.getTag(R.id.recyclerview) == null) {
                                                mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
                                                mRecyclerView.setTag(R.id.recyclerview, Boolean.TRUE);
                                            }
                                            mRecyclerView.setAdapter(adapter);
                                        } else {
                                            // When there are no pictures the grid stays hidden
                                            // from the reset at the top of this view type.
                                            mRecyclerView.setVisibility(View.GONE);

                                        }
                                    }
                                    h.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                }
                                break;
                            case "26":
                                // Only the sub text is set. The title keeps the unit name or the
                                // hidden bar decided before the switch.
                                if (data.getZybDetailItem().getSubjectCount() > 0) {
                                    h.getTextView(R.id.sub_tv).setText(MessageFormat.format("共{0}题", data.getZybDetailItem().getSubjectCount()));
                                } else {
                                    h.getTextView(R.id.sub_tv).setText("");
                                }
                                break;
                            case "31":
                            case "3131":
                                // Any error while binding these ids is logged and swallowed, so
                                // the row stays partly bound instead of the list crashing.
                                try {
                                    if (!TextUtils.isEmpty(data.getZybDetailItem().getModuleName())) {
                                        h.getTextView(R.id.title_tv).setText(data.getZybDetailItem().getModuleName());
                                        h.getLinearLayout(R.id.ll_title).setVisibility(View.VISIBLE);
                                    } else {
                                        h.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                                    }
                                    h.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                    h.getTextView(R.id.sub_tv).setText("");
                                    h.getTextView(R.id.right_tv).setText("");
                                    // The sub text is cleared and then set to the unit name, so it
                                    // ends up holding the unit name while the title shows the
                                    // module name.
                                    h.getTextView(R.id.sub_tv).setText(data.getZybDetailItem().getUnitName());
                                } catch (Throwable e) {
                                    LogUtils.e(e);
                                }
                                break;
                        }
                    }
                    break;
                case 2:
                    // Same rule as the holiday branch: the adjust button is hidden only when a
                    // non-zero end time is already past.
                    if (data.getEndTime() != 0 && data.getNowTime() > data.getEndTime()) {
                        h.getView(R.id.tv_adjust).setVisibility(View.GONE);
                    } else {
                        h.getView(R.id.tv_adjust).setVisibility(View.VISIBLE);
                        h.getView(R.id.tv_adjust).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onBaseRecyclerViewChildClick != null) {
                                    onBaseRecyclerViewChildClick.childClick(position, 0);
                                }
                            }
                        });
                    }
                    switch (data.getSubjectType()) {
                        case "math":
                            h.getImageView(R.id.iv_subject).setImageResource(R.drawable.ic_subject_math);

                            break;
                        case "chinese":
                            h.getImageView(R.id.iv_subject).setImageResource(R.drawable.ic_subject_chinese);
                            break;
                        case "english":
                            h.getImageView(R.id.iv_subject).setImageResource(R.drawable.ic_subject_english);
                            break;
                    }
                    h.getTextView(R.id.classname_tv).setText(data.getTitle());
                    if (data.getEndTime() == 0) {
                        h.getTextView(R.id.endtime_tv).setText("无时间限制");
                    } else {
                        h.getTextView(R.id.endtime_tv).setText(Utils.dateToString(new Date(data.getStartTime())) + " - " + Utils.dateToString(new Date(data.getEndTime())));
                    }
                    // A positive or negative finish time is shown in minutes, for example 30 gives
                    // "预计完成时间：30分钟". At 0 the text is not set here.
                    if (data.getFinishTime() != 0) {
                        h.getTextView(R.id.tv_finish_time).setText("预计完成时间：" + data.getFinishTime() + "分钟");
                    }
                    h.getTextView(R.id.message_tv).setText(TextUtils.isEmpty(data.getMessage())?"暂无留言":data.getMessage());

                    break;
            }
        }
    }

    //停止播放
    public void cancelPlay() {
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    /**
     * Maps each view type to its row layout. Types 10 and -1 have layouts but are not filled by
     * bindData, and every unlisted type falls back to the line layout.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 9://头部作业说明
                return R.layout.stu_homework_model_title_item;
            case 7://老师留言
                return R.layout.stu_homework_message_item;
            case 10://底部
                return R.layout.stu_homework_model_bottom_item;
            case 2:
                return R.layout.teacher_homework_info_detail_item;
            case 6://作业内容
                return R.layout.tch_home_work_detail_item;

            case -1://分段标题
                return R.layout.list_segment_item;
            default://空行
                return R.layout.list_horizontal_line_item;
        }
    }

}
