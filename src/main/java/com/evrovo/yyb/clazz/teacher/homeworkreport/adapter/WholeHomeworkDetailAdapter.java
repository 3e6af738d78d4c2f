/*
 * Binds a RecyclerView list of StuHomeworkItem rows of mixed kinds. Each item's own view type
 * picks both its layout in getItemLayoutId and its branch in bindData: a summary header, titles, a
 * message row, and resource rows whose content depends on a module id string. Taps on the adjust,
 * arrow and open views go to the OnBaseRecyclerViewChildClick given to the constructor, with the
 * bind-time position and a code of 0 or 1. Rows with attached audio share one AudioPlayer held by
 * the adapter, and cancelPlay releases it. Picture lists open in a three-column grid whose taps
 * start a photo preview.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * mData and mContext are not declared here; they come from MRecyclerAdapter, which receives the
 * list and context through the constructor.
 */
public class WholeHomeworkDetailAdapter extends MRecyclerAdapter<StuHomeworkItem> {

    /**
     * Holds the image URLs of the picture row bound most recently, and is replaced on each such
     * bind. Each preview listener therefore keeps its own reference in rowImages rather than
     * reading this field later.
     */
    private List<String> images;

    /**
     * One player for the whole adapter. It is created on a tap of an audio controller and replaced
     * when the controller of another row is tapped.
     */
    private AudioPlayer mAudioPlayer;
    /**
     * Controller listener that created the current player.
     */
    private View.OnClickListener mAudioOwner;
    /**
     * May be null. Every tap handler in bindData checks it before calling childClick, so a null
     * listener only makes the taps do nothing.
     */
    private final OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    /**
     * The list is handed to the superclass, which keeps it as mData. Each item must already carry
     * its view type, because getItemViewType reads it from the item.
     */
    public WholeHomeworkDetailAdapter(Context context, List<StuHomeworkItem> dataList,OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, dataList);
        this.onBaseRecyclerViewChildClick=onBaseRecyclerViewChildClick;
    }

    /**
     * Delegates to the item's own view type, so rows of any kind can be mixed in one list in any
     * order. For an empty list it falls back to the superclass value, and mData.get is never
     * reached.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Fills a recycled holder for one row. The nested switches either set each view they touch or
     * reset it first, because a holder may still show values from another row of the same view
     * type.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, StuHomeworkItem item) {
        // Only types 2, 9, 6, 7 and 18 are bound. Any other type keeps whatever its layout from
        // getItemLayoutId shows by default.
        switch (getItemViewType(position)) {
            // whole homework summary
            case 2:
                // The adjust button is hidden once the current time is past the end time. An end
                // time of 0 (no limit) never counts as passed.
                if (item.getEndTime() != 0 && item.getNowTime() > item.getEndTime()) {
                    holder.getView(R.id.tv_adjust).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_adjust).setVisibility(View.VISIBLE);
                    // The listener captures the position at bind time and reports child code 0.
                    // That position is only correct until the list changes and the row is rebound.
                    holder.getView(R.id.tv_adjust).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onBaseRecyclerViewChildClick!=null){
                                onBaseRecyclerViewChildClick.childClick(position,0);
                            }
                        }
                    });
                }
                // getSubjectType must not be null, because a switch on a null String throws
                // NullPointerException. Any other subject value leaves iv_subject as the holder
                // last had it.
                switch (item.getSubjectType()) {
                    case "english":
                        holder.getImageView(R.id.iv_subject).setImageResource(R.drawable.ic_subject_english);
                        break;
                    case "math":
                        holder.getImageView(R.id.iv_subject).setImageResource(R.drawable.ic_subject_math);
                        break;
                    case "chinese":
                        holder.getImageView(R.id.iv_subject).setImageResource(R.drawable.ic_subject_chinese);
                        break;
                }
                holder.getTextView(R.id.classname_tv).setText(item.getTitle());

                // Start and end times are epoch milliseconds passed to Date. An end time of 0
                // replaces the whole range with the no-limit label, whatever the start time is.
                if (item.getEndTime() == 0) {
                    holder.getTextView(R.id.endtime_tv).setText("无时间限制");
                } else {
                    holder.getTextView(R.id.endtime_tv).setText(Utils.dateToString(new Date(item.getStartTime())) + " - " + Utils.dateToString(new Date(item.getEndTime())));
                }
                // An empty or null message shows the fixed placeholder text instead of an empty
                // line.
                holder.getTextView(R.id.message_tv).setText(TextUtils.isEmpty(item.getMessage())?"暂无留言":item.getMessage());
                // For summary rows getZybPackageItem must be non-null, since it is dereferenced
                // here and again below without a check.
                holder.getTextView(R.id.tv_unit_name).setText(item.getZybPackageItem().getUnitNames());
                holder.getTextView(R.id.tv_hour).setText(item.getZybPackageItem().getResourceName());
                holder.getTextView(R.id.tv_bz_region).setText(item.getZybPackageItem().getResitMessage());
                // tv_introduce is hidden for an empty or null context and shown otherwise. Both
                // branches set visibility, so a recycled holder never keeps the other row's state.
                String context = item.getZybPackageItem().getContext();
                TextView tvIntroduce = holder.getTextView(R.id.tv_introduce);
                if(TextUtils.isEmpty(context)){
                    tvIntroduce.setVisibility(View.GONE);
                }
                else{
                    tvIntroduce.setVisibility(View.VISIBLE);
                    tvIntroduce.setText(context);
                }

                ImageView iv = holder.getImageView(R.id.iv_image);
                // The picture string is handed as-is to ImageLoaderUtil with the context and the
                // target view. An empty value hides the view, so no load is started.
                if (!TextUtils.isEmpty(item.getZybPackageItem().getPicture())) {
                    iv.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmap(mContext, iv, item.getZybPackageItem().getPicture());
                } else {
                    iv.setVisibility(View.GONE);
                }
                // A finish time of 0 leaves tv_finish_time untouched. The question count and the
                // minutes are wrapped in a colour tag and separated by runs of &nbsp; for spacing.
                if(item.getFinishTime()!=0){
                    // Worked example: a count of 20 and a finish time of 15 render as 题量 20题, a
                    // long gap, then 预计用时 15分钟. The 20 and the 15 are shown in the tag colour
                    // after Utils.fromHtml parses the string.
                    String num="<font color='#FE6D50'>" + item.getZybPackageItem().getNum() + "</font>";
                    String finish_time="<font color='#FE6D50'>" + item.getFinishTime()+ "</font>";
                    holder.getTextView(R.id.tv_finish_time).setText(Utils.fromHtml("题量&nbsp"+num+"题&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;预计用时&nbsp;&nbsp"+finish_time+"分钟"));
                }

                break;
            // module title
            case 9:
                holder.getTextView(R.id.homework_title_tv).setText(item.getTitle());
                break;
            // homework resource
            case 6:
                // These resets run before the module switch because holders are recycled. Each
                // module case then changes only the views it needs.
                holder.getImageView(R.id.right_iv).setVisibility(View.GONE);
                holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                holder.getTextView(R.id.title_tv).setVisibility(View.VISIBLE);
                holder.getLinearLayout(R.id.box_audio).setVisibility(View.GONE);
                holder.getMRecyclerView(R.id.recyclerview).setVisibility(View.GONE);
                // When getZybDetailItem is null, only the five resets above apply and the row
                // shows no resource data.
                if (item.getZybDetailItem() != null) {
                    if (!TextUtils.isEmpty(item.getZybDetailItem().getUnitName())) {
                        holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                        holder.getLinearLayout(R.id.ll_title).setVisibility(View.VISIBLE);
                    } else {
                        holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                    }
                    // Clears sub_tv, num_tv and right_tv so that module cases which never set them
                    // show blanks rather than text from a recycled row. num_tv is hidden by
                    // default.
                    holder.getTextView(R.id.sub_tv).setText("");
                    holder.getTextView(R.id.num_tv).setText("");
                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                    holder.getTextView(R.id.right_tv).setText("");
                // Module ids are compared as strings, so "20" matches but a value with spaces or
                // leading zeros does not. An unmatched id keeps only the title and reset state set
                // above.
                switch (item.getZybDetailItem().getModuleId()) {
                    case "20":
                    case "71":
                    case "13":
                    case "74":
                    case "23":
                    case "25":
                    case "29": {
                        holder.getTextView(R.id.title_tv).setVisibility(View.GONE);
                        // Only a chapter page equal to "1" picks (必做); null or any other value
                        // picks (选做). For example, resource "Lesson 3" with page "1" shows "Lesson
                        // 3", a newline, then " (必做)".
                        String isOptional = "1".equals(item.getZybDetailItem().getChapterPage())
                                ? "(必做)" : "(选做)";
                        holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName() + "\n " + isOptional);
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        // right_iv gets a new listener on each bind. That replaces the previous
                        // row's listener, so the tap reports this row's position with code 0.
                        holder.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onBaseRecyclerViewChildClick != null)
                                    onBaseRecyclerViewChildClick.childClick(position, 0);
                            }
                        });
                        holder.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
                        break;
                    }

                    case "52":
                    case "24": {
                        holder.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onBaseRecyclerViewChildClick != null)
                                    onBaseRecyclerViewChildClick.childClick(position, 0);
                            }
                        });
                        // The module name fills tv_module_name only when non-empty. Otherwise it
                        // stays hidden, as set by the reset.
                        String moduleName = item.getZybDetailItem().getModuleName();
                        if(!TextUtils.isEmpty(moduleName)){
                            holder.getTextView(R.id.tv_module_name).setText(moduleName);
                            holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                        }
                        else{
                            holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                        }

                        holder.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
                        holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                        holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                        // A listen count of 3 shows "3遍" in num_tv. A count of zero or less hides
                        // num_tv.
                        if (item.getZybDetailItem().getListenTimes() > 0) {
                            holder.getTextView(R.id.num_tv).setText(item.getZybDetailItem().getListenTimes() + "遍");
                            holder.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);
                        } else {
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        }
                        break;
                    }
                    case "51": {
                        holder.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onBaseRecyclerViewChildClick != null)
                                    onBaseRecyclerViewChildClick.childClick(position, 0);
                            }
                        });
                        holder.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
                        // Unlike the other list modules, this one puts the resource name in
                        // title_tv and uses sub_tv for the question count.
                        holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getResourceName());
                        if (item.getZybDetailItem().getSubjectCount() > 0) {
                            // A count of 12 shows "共有12题". Zero or less clears sub_tv.
                            holder.getTextView(R.id.sub_tv).setText("共有" + item.getZybDetailItem().getSubjectCount() + "题");
                        } else {
                            holder.getTextView(R.id.sub_tv).setText("");
                        }
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        break;
                    }
                    case "54":
                    case "70":
                    case "7011": {
                        // ll_title is shown here even when the unit name was empty, because
                        // title_tv now holds the resource name instead.
                        holder.getView(R.id.ll_title).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getResourceName());

                        if (item.getZybDetailItem().getSubjectCount() > 0) {
                            // MessageFormat formats the count as a number in the default locale,
                            // so a count of 1200 can show with a grouping separator, such as
                            // 共1,200题.
                            holder.getTextView(R.id.sub_tv).setText(MessageFormat.format("共{0}题",
                                    item.getZybDetailItem().getSubjectCount()));
                        } else {
                            holder.getTextView(R.id.sub_tv).setText("");
                        }

                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        break;
                    }
                    case "8":
                    case "32": {
                        // Both the title and the subtitle come straight from the detail item.
                        // Nothing is hidden when they are empty, apart from the ll_title state set
                        // above.
                        holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());

                        holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());

                        if (item.getZybDetailItem().getListenTimes() > 0) {
                            holder.getTextView(R.id.num_tv).setText(item.getZybDetailItem().getListenTimes()+"遍");
                            holder.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);
                        } else {
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        }
                        break;
                    }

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
                    case "721": {

                        holder.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onBaseRecyclerViewChildClick != null)
                                    onBaseRecyclerViewChildClick.childClick(position, 0);
                            }
                        });
                        holder.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
                        // With a resource "Unit 1" and nomustNum 3, sub_tv shows "Unit 1
                        // （含3道选做题）". With zero or less, only the resource name is shown.
                        int nomustNum = item.getZybDetailItem().getNomustNum();
                        if (nomustNum > 0) {
                            holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName() + " （含" + nomustNum + "道选做题）");
                        } else {
                            holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                        }
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        break;
                    }

                    case "3131":
                    case "31": {
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        // sub_tv and right_tv are cleared a second time here. sub_tv then ends up
                        // holding the unit name, and right_tv stays empty.
                        holder.getTextView(R.id.sub_tv).setText("");
                        holder.getTextView(R.id.right_tv).setText("");
                        holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getUnitName());
                        break;
                    }

                    case "40": {
                        // If getBkVedio is null, nothing more is set, so the row keeps the unit
                        // name or blank title from the shared resets.
                        if (item.getZybDetailItem().getBkVedio() != null) {
                            holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getBkVedio().getName());
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        }
                        break;
                    }

                    case "41":
                        // Custom homework rows show a title, content of up to 10 lines, an
                        // optional audio player and an optional picture grid. If
                        // getSysCustomHomework is null, only the resets apply.
                        if (item.getZybDetailItem().getSysCustomHomework() != null) {
                            holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getSysCustomHomework().getTitle());
                            TextView tv_sub = holder.getTextView(R.id.sub_tv);
                            // The ten-line limit is set on the shared sub_tv view itself. It stays
                            // on the holder after it is recycled for another module.
                            tv_sub.setMaxLines(10);
                            tv_sub.setText(item.getZybDetailItem().getSysCustomHomework().getContent());

                            // The audio path is used after every comma is removed, both for the
                            // duration read here and in setPath below.
                            String audios = item.getZybDetailItem().getSysCustomHomework().getAudios();

                            if (!TextUtils.isEmpty(audios)) {
                                holder.getLinearLayout(R.id.box_audio).setVisibility(View.VISIBLE);

                                TextView mTvDuration = holder.getTextView(R.id.tv_duration);
                                final TextView currentTime = holder.getTextView(R.id.tv_current_time);
                                final SeekBar sbPlay = (SeekBar) holder.getView(R.id.sb_play);


                                // The cast applies to the getRingDuring result, and then integer
                                // division by 1000 truncates. For example, 2500 ms gives 2 and
                                // shows 2'', while 400 ms gives 0 and is shown as the floor of
                                // 1''.
                                int audioTotalSecond = (int) VideoUtil.getRingDuring(audios.replace(",", "")) / 1000;
                                mTvDuration.setText(audioTotalSecond < 1 ? "1''" : audioTotalSecond + "''");

                                // A new listener object is created on every bind. mAudioOwner
                                // therefore matches only the listener from the latest bind of this
                                // row, and after a rebind a tap also goes through cancelPlay and a
                                // fresh player.
                                holder.getImageView(R.id.controller).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The path is set only when the player is created. A tap
                                        // on another row releases the current player first.
                                        if (mAudioPlayer != null && mAudioOwner != this) {
                                            cancelPlay();
                                        }
                                        if (mAudioPlayer == null) {
                                            mAudioPlayer = new AudioPlayer(mContext, new AudioPlayerListener() {
                                                @Override
                                                public void audioPlayerUpdate(int status, Object... other) {
                                                    // The status codes come from AudioPlayer. This
                                                    // switch handles 0 (duration and seek bar setup), 2
                                                    // (pause icon), 3 to 5 (play icon) and 6 (progress),
                                                    // and ignores the rest. The views updated are those
                                                    // of the holder captured at bind time.
                                                    switch (status) {
                                                        case 0: {
                                                            int totalTime = mAudioPlayer.getTotalLength();
                                                            // The label is capped and floored. For example,
                                                            // 75000 ms shows 60'', 45300 ms shows 45'', and 800
                                                            // ms shows 1''.
                                                            if (totalTime > 60 * 1000) {
                                                                mTvDuration.setText("60''");
                                                            } else if (totalTime / 1000 == 0) {
                                                                mTvDuration.setText("1''");
                                                            } else {
                                                                mTvDuration.setText((totalTime / 1000) + "''");
                                                            }
                                                            // The seek bar maximum is in milliseconds, the same
                                                            // unit getProgress returns, so progress needs no
                                                            // scaling. The time text divides by 1000 to get
                                                            // seconds.
                                                            sbPlay.setMax(totalTime);
                                                            sbPlay.setProgress(0);
                                                            currentTime.setText(Utils.secToTime(0));
                                                            break;
                                                        }
                                                        case 2:
                                                            holder.getImageView(R.id.controller).setImageResource(R.drawable.question_express_audio_pause);
                                                            break;
                                                        case 3:
                                                        case 4:
                                                        case 5:
                                                            holder.getImageView(R.id.controller).setImageResource(R.drawable.question_express_audio_play);
                                                            break;
                                                        case 6: {
                                                            if (mAudioPlayer != null) {
                                                                // Checked for null because cancelPlay may have
                                                                // cleared the field before a late progress callback
                                                                // arrives.
                                                                sbPlay.setProgress((int) mAudioPlayer.getProgress());
                                                                currentTime.setText(Utils.secToTime((int) (mAudioPlayer.getProgress() / 1000)));
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void audioPlayerBufferingUpdate(int status, Object... other) {

                                                }

                                                @Override
                                                public void audioPlayerError(int status, int extra, Object... other) {

                                                }
                                            });
                                            // The path is set and the owner recorded only right
                                            // after creation. A later tap on the same listener
                                            // reuses the player without setting the path again.
                                            mAudioPlayer.setPath(audios.replace(",", ""));
                                            mAudioOwner = this;
                                        }
                                        // mAudioPlayer is never null here, because the block above
                                        // creates one when it is missing. A tap while playing
                                        // pauses and sets progress back to 0; in any other state,
                                        // including a new player, the tap calls play.
                                        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                                            mAudioPlayer.pause();
                                            mAudioPlayer.setProgress(0);
                                        } else {
                                            mAudioPlayer.play();
                                        }
                                    }
                                });
                            } else {
                                holder.getLinearLayout(R.id.box_audio).setVisibility(View.GONE);
                            }

                            // The pictures form a comma-separated list. Each entry is turned into
                            // a full URL by Common.getOssUrl before display.
                            String pics = item.getZybDetailItem().getSysCustomHomework().getPics();
                            if (!TextUtils.isEmpty(pics)) {

                                // The shared images field is replaced rather than cleared. A
                                // preview listener from an earlier bind therefore keeps its own
                                // list.
                                images = new ArrayList<>();

                                String[] imageArray = pics.split(",");
                                if (imageArray.length > 0) {
                                    for (String image : imageArray) {
                                        this.images.add(Common.getOssUrl(image));
                                    }
                                }

                                MRecyclerView recyclerview = holder.getMRecyclerView(R.id.recyclerview);
                                if (images.size() > 0) {
                                    recyclerview.setVisibility(View.VISIBLE);
                                    final List<String> rowImages = images;
                                    // rowImages is the list of this bind, and it is cast to
                                    // ArrayList for previewPhotoWrapper. The cast holds because
                                    // images is always created as an ArrayList above. The preview
                                    // runs only when the context is a BaseActivity; otherwise the
                                    // tap does nothing.
                                    HomeworkImageAdapter adapter = new HomeworkImageAdapter(mContext, images, new OnBaseRecyclerViewChildClick() {
                                        @Override
                                        public void childClick(int position, int viewType) {
                                            if (mContext instanceof BaseActivity) {
                                                PhotoPickerMgr.getInstance().previewPhotoWrapper((BaseActivity) mContext, (ArrayList<String>) rowImages, position);
                                            }
                                        }
                                    });
                                    // A new layout manager and a new adapter are set on each bind.
                                    // The old grid contents are fully replaced when a holder is
                                    // recycled.
                                    recyclerview.setLayoutManager(new GridLayoutManager(mContext, 3));
                                    // The tag, keyed by the view's own id, marks that a spacing
                                    // decoration was already added. Without it, every rebind of a
                                    // recycled holder would stack another 30-pixel gap.
                                    if (recyclerview.getTag(R.id.recyclerview) == null) {
                                        recyclerview.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
                                        recyclerview.setTag(R.id.recyclerview, Boolean.TRUE);
                                    }
                                    // Set after the layout manager, so the grid lays out with
                                    // three columns from the first pass.
                                    recyclerview.setAdapter(adapter);
                                } else {
                                    recyclerview.setVisibility(View.GONE);
                                }
                            }

                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        }

                        break;
                    case "2225":
                    case "73": {
                        // Both the title text and its container are hidden. The module name and
                        // the split resource name carry the row instead.
                        holder.getTextView(R.id.title_tv).setVisibility(View.GONE);
                        holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);

                        String moduleName = item.getZybDetailItem().getModuleName();
                        if(!TextUtils.isEmpty(moduleName)){
                            holder.getTextView(R.id.tv_module_name).setText(moduleName);
                            holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                        }
                        else{
                            holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                        }

                        String resourceName = item.getZybDetailItem().getResourceName();
                        // A resource name holding "@#" is split into two lines with the
                        // required/optional label after the second, e.g. "A@#B" becomes "A\nB
                        // (必做)". If only one piece remains, e.g. "A@#", that piece is shown.
                        if(!TextUtils.isEmpty(resourceName)&&resourceName.contains("@#")){
                            StringBuilder sb=new StringBuilder();
                            // String.split treats "@#" as a regex and drops trailing empty pieces.
                            // So "@#B" gives an empty first line, then B and the label, while "@#"
                            // alone gives an empty array and leaves sub_tv empty.
                            String[] split = resourceName.split("@#");
                            if(split.length>1){
                                String isOptional = "1".equals(item.getZybDetailItem().getChapterPage())
                                        ? "(必做)" : "(选做)";
                                sb.append(split[0]).append("\n").append(split[1]).append("  ").append(isOptional);
                            } else if (split.length == 1) {
                                sb.append(split[0]);
                            }
                            holder.getTextView(R.id.sub_tv).setText(sb.toString());
                        }
                        else{
                            holder.getTextView(R.id.sub_tv).setText(resourceName);
                        }
                        // This module shows right_iv through getView rather than getImageView. Its
                        // tap reports the position with code 0, like the other arrow taps.
                        holder.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onBaseRecyclerViewChildClick != null)
                                    onBaseRecyclerViewChildClick.childClick(position, 0);
                            }
                        });
                        holder.getView(R.id.right_iv).setVisibility(View.VISIBLE);
                        break;
                    }
                    case "1111":
                    case "2222":
                    case "2223":
                    case "2224":
                    case "3333": {
                        holder.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onBaseRecyclerViewChildClick != null)
                                    onBaseRecyclerViewChildClick.childClick(position, 0);
                            }
                        });

                        // Read again from the detail item so the shared case can tell its ids
                        // apart. Each id in this group gets a different header layout below.
                        String moduleId = item.getZybDetailItem().getModuleId();
                        // For 2224 the fields are swapped: the module name goes to title_tv and
                        // the unit name to tv_module_name. Each is hidden when empty.
                        if ("2224".equals(moduleId)) {

                            if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName())) {
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getModuleName());
                                holder.getTextView(R.id.title_tv).setVisibility(View.VISIBLE);
                            } else {
                                holder.getTextView(R.id.title_tv).setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(item.getZybDetailItem().getUnitName())) {
                                holder.getTextView(R.id.tv_module_name).setText(item.getZybDetailItem().getUnitName());
                                holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                            } else {
                                holder.getTextView(R.id.tv_module_name).setVisibility(View.GONE);
                            }

                        }
                        else if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName())
                                && ("1111".equals(moduleId) || "2223".equals(moduleId)||"3333".equals(moduleId))) {
                            // 1111, 2223 and 3333 show a non-empty module name in tv_module_name.
                            // 2222, or an empty name, leaves it hidden from the reset.
                            holder.getTextView(R.id.tv_module_name).setText(item.getZybDetailItem().getModuleName());
                            holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                        }

                        // Both branches keep num_tv hidden and right_iv shown. Only the subtitle
                        // differs: the formatted count, or the no-questions text when the count is
                        // zero or less.
                        if (item.getZybDetailItem().getSubjectCount() > 0) {
                            holder.getTextView(R.id.sub_tv).setText(MessageFormat.format("共{0}题",
                                    item.getZybDetailItem().getSubjectCount()));
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            holder.getView(R.id.right_iv).setVisibility(View.VISIBLE);
                        } else {
                            holder.getTextView(R.id.sub_tv).setText("无题目");
                            holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                            holder.getView(R.id.right_iv).setVisibility(View.VISIBLE);
                        }

                        break;
                    }
                    case "55":
                    case "56": {
                        // Any non-zero count is formatted, including a negative one. A zero count
                        // leaves sub_tv blank from the reset above.
                        if (item.getZybDetailItem().getSubjectCount() != 0) {
                            holder.getTextView(R.id.sub_tv).setText(MessageFormat.format("共{0}题",
                                    item.getZybDetailItem().getSubjectCount()));
                        }

                        break;
                    }

                    case "2000": {
                        holder.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onBaseRecyclerViewChildClick != null)
                                    onBaseRecyclerViewChildClick.childClick(position, 0);
                            }
                        });
                        // tv_module_name is shown only for a non-empty name. Otherwise the GONE
                        // reset at the top of case 6 keeps it hidden.
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName())) {
                            holder.getTextView(R.id.tv_module_name).setText(item.getZybDetailItem().getModuleName());
                            holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                        }
                        holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        holder.getView(R.id.right_iv).setVisibility(View.VISIBLE);
                        break;
                    }

                    case "511":{
                        holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                        holder.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
                        // Unlike the other modules, this one listens on ll_open and reports child
                        // code 1. The caller can tell the two tap kinds apart by that code, not by
                        // the view.
                        holder.getLinearLayout(R.id.ll_open).setOnClickListener(view->{
                            if (onBaseRecyclerViewChildClick != null)
                                onBaseRecyclerViewChildClick.childClick(position, 1);
                        });
                        break;
                    }
                }
                }
                break;
            // teacher message
            case 7:
                // Only the title is hidden, and the message line always carries the fixed prefix.
                // An empty message falls back to the same placeholder as the summary row.
                holder.getTextView(R.id.title_tv).setVisibility(View.GONE);
                holder.getTextView(R.id.message_tv).setText("教师留言：" + (TextUtils.isEmpty(item.getMessage()) ? "暂无留言" : item.getMessage()));
                break;
            // main title
            case 18:
                // Title rows of type 9 and type 18 both copy the item title. They differ only in
                // the layout chosen by getItemLayoutId.
                holder.getTextView(R.id.title_tv).setText(item.getTitle());
                break;
        }

    }

    /**
     * Stops and releases the player, then clears the field so the next controller tap builds a new
     * one. It does nothing when no player exists. Being public, it can also be called by the code
     * that owns the adapter.
     */
    public void cancelPlay() {
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    /**
     * Maps view types from getItemViewType to layouts. Types -1 and 10 have layouts but no case in
     * bindData, and any unlisted type falls back to the horizontal line layout.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case -1:
                return R.layout.list_segment_item;
            case 2:
                return R.layout.whole_homework_info_detail_item;
            case 7:
                return R.layout.stu_homework_message_item;
            case 9:
                return R.layout.stu_homework_model_title_item;
            case 18:
                return R.layout.stu_hk_main_title_item;
            case 10:
                return R.layout.stu_homework_model_bottom_item;
            case 6:
                return R.layout.tch_home_work_detail_item;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }
}
