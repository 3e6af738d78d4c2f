/*
 * Binds a list of StuHomeworkItem rows for a homework detail screen. Each row's layout comes from
 * the item's own view type, and bindData fills it in. bindData first splits on the global
 * holiday-homework flag, then on view type, and for view type 6 on the detail item's module id
 * string; each branch writes text, visibility and click listeners onto the reused holder. Taps
 * that need the screen's action go back through the OnBaseRecyclerViewChildClick given to the
 * constructor, always with the row position and parameter 0. Module "41" rows can play an attached
 * audio file through one AudioPlayer shared by the whole adapter and show a three-column picture
 * grid, and cancelPlay stops and releases that player.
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
import com.evrovo.framework.base.GloableParams;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Row data lives in mData and the context in mContext, both inherited from MRecyclerAdapter. The
 * context is used for the audio player, the picture grid and the photo preview.
 */
public class HomeworkDetailAdapter extends MRecyclerAdapter<StuHomeworkItem> {

    /**
     * Gets the adjust-button and right-arrow taps. It may be null: every listener in this class
     * checks it before calling, so with a null callback those taps do nothing.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    /**
     * Adapter-wide rather than per row, so only the picture list from the most recent module "41"
     * bind with pictures is held here.
     */
    private List<String> images;
    /**
     * The one player for module "41" audio across all rows. It is null until a controller tap
     * creates it, and null again after cancelPlay.
     */
    private AudioPlayer mAudioPlayer;
    /**
     * Controller image of the row whose audio is loaded in mAudioPlayer. The next tap compares the
     * tapped view against it by identity to tell whether the tap is on the same row.
     */
    private ImageView mPlayingController;
    /**
     * The raw audios string, commas included, of the loaded row. It is compared as-is with the
     * tapped row's string, while the player itself is given the comma-stripped path.
     */
    private String mPlayingPath;

    /**
     * The list is handed to the superclass as the row data. The callback is only stored, so a null
     * one is accepted.
     */
    public HomeworkDetailAdapter(Context context, List<StuHomeworkItem> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, list);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
    }

    /**
     * Each item carries its own view type, so one list can mix title, info, message and module
     * rows. RecyclerView only asks for positions below the item count, so for a non-empty list the
     * index is in range. An empty list returns the base type without reading mData.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    /**
     * Maps each view type to its layout: -1, 2, 6, 7, 9 and 10 have their own layouts, and any
     * other value, for example 3, gets the horizontal line layout. bindData has no case for -1, 10
     * or that default, so those rows show just as their layouts define them.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case -1:
                return R.layout.list_segment_item;
            case 6:
                return R.layout.home_work_detail_item;
            case 2:
                return R.layout.teacher_homework_info_detail_item;
            case 9:
                return R.layout.stu_homework_model_title_item;
            case 7:
                return R.layout.stu_homework_message_item;
            case 10:
                return R.layout.stu_homework_model_bottom_item;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }

    /**
     * Fills one row. The holiday flag is read on every bind, not cached, so the branch follows the
     * flag's value at bind time. In both branches only view types 2, 9, 7 and 6 are filled in.
     * Because holders are reused, several branches set both VISIBLE and GONE on the same view
     * rather than only one of them.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, StuHomeworkItem item) {
        // Placeholder shown when an item's message is null or empty, since TextUtils.isEmpty
        // covers both. View types 2 and 7 in both branches use it.
        String message = "暂无留言";
        // Non-holiday branch. Its module rows cover many more module ids than the holiday branch,
        // they set a unit header first, and view type 2 also shows the expected finish time.
        if (!GloableParams.isHolidayHomework()) {
            switch (getItemViewType(position)) {

                case 2:
                    // The adjust button shows only while the current time is not past the end
                    // time. An end time of 0 has no time limit, so the button stays shown.
                    if (item.getEndTime() != 0 && item.getNowTime() > item.getEndTime()) {
                        holder.getView(R.id.tv_adjust).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.tv_adjust).setVisibility(View.VISIBLE);
                        // The listener captures the position of this bind and reports
                        // childClick(position, 0) to the screen.
                        holder.getView(R.id.tv_adjust).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onBaseRecyclerViewChildClick != null) onBaseRecyclerViewChildClick.childClick(position, 0);
                            }
                        });
                    }

                    // A string switch on null throws NullPointerException, so getSubjectType must
                    // be non-null here. Only the three listed subjects set an icon; any other
                    // value leaves the icon view untouched.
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
                        default:
                            break;
                    }
                    // The title goes into the class name view of this layout.
                    holder.getTextView(R.id.classname_tv).setText(item.getTitle());
                    // An end time of 0 shows the no-limit label, the same rule the adjust button
                    // uses. Otherwise the start and end values are passed to new Date, so they are
                    // read as epoch milliseconds, and are formatted as a range with
                    // Utils.dateToString.
                    if (item.getEndTime() == 0) {
                        holder.getTextView(R.id.endtime_tv).setText("无时间限制");
                    } else {
                        holder.getTextView(R.id.endtime_tv).setText(Utils.dateToString(new Date(item.getStartTime())) + " - " + Utils.dateToString(new Date(item.getEndTime())));
                    }
                    // The finish time is shown as a count of minutes; for example, 20 gives the
                    // estimate prefix, then 20, then the minutes suffix. With 0 the text view is
                    // not written at all.
                    if (item.getFinishTime() != 0) {
                        holder.getTextView(R.id.tv_finish_time).setText("预计完成时间：" + item.getFinishTime() + "分钟");
                    }
                    holder.getTextView(R.id.message_tv).setText(TextUtils.isEmpty(item.getMessage()) ? message : item.getMessage());
                    break;

                // The title row only sets its heading from the item title.
                case 9:
                    holder.getTextView(R.id.homework_title_tv).setText(item.getTitle());
                    break;

                // Message row: the title view is hidden, and the message gets a teacher-message
                // prefix. An empty message therefore shows the prefix followed by the placeholder.
                case 7:
                    holder.getTextView(R.id.title_tv).setVisibility(View.GONE);
                    holder.getTextView(R.id.message_tv).setText("教师留言：" + (TextUtils.isEmpty(item.getMessage()) ? message : item.getMessage()));
                    break;
                case 6:
                    // The right arrow starts hidden. Only the module ids that attach a click
                    // listener to it below make it visible again.
                    holder.getImageView(R.id.right_iv).setVisibility(View.GONE);
                    // A row without a detail item keeps the arrow hidden and leaves every other
                    // view of the holder as it was.
                    if (item.getZybDetailItem() != null) {
                        // The section header shows the unit name when there is one. Several module
                        // cases below overwrite title_tv or ll_title again.
                        if (!TextUtils.isEmpty(item.getZybDetailItem().getUnitName())) {
                            holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                            holder.getLinearLayout(R.id.ll_title).setVisibility(View.VISIBLE);
                        } else {
                            holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                        }
                        // Clears the shared text views and hides the count before the module
                        // switch, so a reused holder does not show the previous row's values. Each
                        // case then fills in only what it needs.
                        holder.getTextView(R.id.sub_tv).setText("");
                        holder.getTextView(R.id.num_tv).setText("");
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        holder.getTextView(R.id.right_tv).setText("");
                        // Like any string switch, getModuleId must be non-null. Ids that are not
                        // listed fall to default and show only the unit header and the cleared
                        // views.
                        switch (item.getZybDetailItem().getModuleId()) {
                            case "8":
                            case "32":
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                                holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                                // The listen count shows only when positive; for example, 3 gives
                                // 3 followed by the times suffix, while 0 hides the view.
                                if (item.getZybDetailItem().getListenTimes() > 0) {
                                    holder.getTextView(R.id.num_tv).setText(item.getZybDetailItem().getListenTimes() + "遍");
                                    holder.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                }
                                break;
                            // These ids show the unit name as title and the resource name as sub
                            // text, with no count.
                            case "13":
                            case "29":
                            case "20":
                            case "71":
                            case "23":
                            case "25":
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                                holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                break;
                            // These ids show the right arrow, whose tap goes to the screen
                            // callback, and hide the unit header. The resource name goes into
                            // sub_tv, and the listen count appears when positive.
                            case "24":
                            case "52":
                                holder.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onBaseRecyclerViewChildClick != null)
                                            onBaseRecyclerViewChildClick.childClick(position, 0);
                                    }
                                });
                                holder.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
                                holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                                holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                                if (item.getZybDetailItem().getListenTimes() > 0) {
                                    holder.getTextView(R.id.num_tv).setText(item.getZybDetailItem().getListenTimes() + "遍");
                                    holder.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                }
                                break;
                            // The exercise count is shown only when positive. The title and header
                            // stay as the unit-name step above set them.
                            case "26":
                                if (item.getZybDetailItem().getSubjectCount() > 0) {
                                    holder.getTextView(R.id.sub_tv).setText("共有" + item.getZybDetailItem().getSubjectCount() + "道练习题");
                                } else {
                                    holder.getTextView(R.id.sub_tv).setText("");
                                }
                                break;
                            // Here the header shows the module name instead of the unit name, and
                            // the unit name moves into sub_tv. sub_tv is cleared first and then
                            // overwritten, so it ends up holding the unit name.
                            case "31":
                            case "3131":
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                holder.getTextView(R.id.sub_tv).setText("");
                                holder.getTextView(R.id.right_tv).setText("");
                                if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName())) {
                                    holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getModuleName());
                                    holder.getLinearLayout(R.id.ll_title).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getLinearLayout(R.id.ll_title).setVisibility(View.GONE);
                                }
                                holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getUnitName());
                                break;
                            // Video module: the title becomes the video's name when a video object
                            // exists. Without one, the unit header set above stays.
                            case "40":
                                if (item.getZybDetailItem().getBkVedio() != null) {
                                    holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getBkVedio().getName());
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                }
                                break;
                            // Custom homework shows its title and up to ten lines of content, then
                            // optional audio and pictures. When getSysCustomHomework is null,
                            // nothing beyond the unit header is shown.
                            case "41":
                                if (item.getZybDetailItem().getSysCustomHomework() != null) {
                                    holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getSysCustomHomework().getTitle());
                                    TextView subTvTextView = holder.getTextView(R.id.sub_tv);
                                    subTvTextView.setMaxLines(10);
                                    subTvTextView.setText(item.getZybDetailItem().getSysCustomHomework().getContent());
                                    // The raw string keeps its commas for the mPlayingPath
                                    // comparison. Every place that uses it as a file path first
                                    // strips all commas.
                                    String audios = item.getZybDetailItem().getSysCustomHomework().getAudios();
                                    if (!TextUtils.isEmpty(audios)) {
                                        holder.getLinearLayout(R.id.box_audio).setVisibility(View.VISIBLE);
                                        final TextView mTvDuration = holder.getTextView(R.id.tv_duration);
                                        final TextView currentTime = holder.getTextView(R.id.tv_current_time);
                                        final SeekBar sbPlay =(SeekBar) holder.getView(R.id.sb_play);
                                        // The duration is worked out at bind time, before any
                                        // playback. The result of getRingDuring is cast to int and
                                        // then integer-divided by 1000; for example, 2500 gives 2,
                                        // and anything under 1000 gives 0, which is shown as 1.
                                        int duration = (int) VideoUtil.getRingDuring(audios.replace(",","")) / 1000;
                                        mTvDuration.setText(duration < 1 ? "1''" : duration + "''");
                                        // A tap toggles playback for this row. The listener reads
                                        // and writes the adapter's player fields, so only one
                                        // row's audio is loaded at a time.
                                        holder.getImageView(R.id.controller).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The player is created on the first tap and kept in
                                                // an adapter field until cancelPlay clears it. The
                                                // listener captures this holder's views and this
                                                // row's path, so later taps on the same row reuse the
                                                // player, while a tap on another row releases it first.
                                                if (mAudioPlayer != null && (mPlayingController != v || !audios.equals(mPlayingPath))) {
                                                    cancelPlay();
                                                }
                                                if (mAudioPlayer == null) {
                                                    // The new player's listener writes only to this
                                                    // holder's controller, duration, seek bar and
                                                    // current-time views.
                                                    mAudioPlayer = new AudioPlayer(mContext, new AudioPlayerListener() {
                                                        @Override
                                                        public void audioPlayerUpdate(int status, Object... obj) {
                                                            // Status codes drive the row UI: 2 sets the pause
                                                            // icon, 3 to 5 set the play icon, 0 sets the
                                                            // duration label, the seek bar range and a zero
                                                            // current time, and 6 updates progress. Any other
                                                            // code changes nothing.
                                                            switch (status) {
                                                                case 2:
                                                                    holder.getImageView(R.id.controller).setImageResource(R.drawable.question_express_audio_pause);
                                                                    break;
                                                                case 3:
                                                                case 4:
                                                                case 5:
                                                                    holder.getImageView(R.id.controller).setImageResource(R.drawable.question_express_audio_play);
                                                                    break;
                                                                case 0:
                                                                    // The label is the total length divided by 1000,
                                                                    // capped at 60 and at least 1; for example, 45300
                                                                    // shows 45, 70000 shows 60, and 800 shows 1. The
                                                                    // seek bar maximum gets the full uncapped length.
                                                                    int totalLength = mAudioPlayer.getTotalLength();
                                                                    if (totalLength > 60000) {
                                                                        mTvDuration.setText("60''");
                                                                    } else {
                                                                        int seconds = totalLength / 1000;
                                                                        if (seconds == 0) {
                                                                            mTvDuration.setText("1''");
                                                                        } else {
                                                                            mTvDuration.setText(seconds + "''");
                                                                        }
                                                                    }
                                                                    sbPlay.setMax(totalLength);
                                                                    sbPlay.setProgress(0);
                                                                    currentTime.setText(Utils.secToTime(0));
                                                                    break;
                                                                case 6:
                                                                    // The field is read rather than a captured
                                                                    // reference, and cancelPlay sets it to null, so this
                                                                    // check stops a progress update from using a cleared
                                                                    // player.
                                                                    if (mAudioPlayer != null) {
                                                                        sbPlay.setProgress((int) mAudioPlayer.getProgress());
                                                                        // The seek bar takes the raw progress value, while
                                                                        // the time label gets it divided by 1000; for
                                                                        // example, 12500 gives the formatted time for 12.
                                                                        currentTime.setText(Utils.secToTime((int) (mAudioPlayer.getProgress() / 1000)));
                                                                    }
                                                                    break;
                                                            }

                                                        }

                                                        // Buffering and error callbacks do not touch the
                                                        // row's views.
                                                        @Override
                                                        public void audioPlayerBufferingUpdate(int status, Object... obj) {

                                                        }

                                                        @Override
                                                        public void audioPlayerError(int status, int errorCode, Object... obj) {

                                                        }
                                                    });
                                                    // The path is set only once, when the player is
                                                    // created. Later taps on the same row reuse the
                                                    // player without setting it again.
                                                    mAudioPlayer.setPath(audios.replace(",",""));
                                                    // Records which row and which audios string the
                                                    // player now belongs to, for the check at the start
                                                    // of the next tap.
                                                    mPlayingController = holder.getImageView(R.id.controller);
                                                    mPlayingPath = audios;
                                                }
                                                if (mAudioPlayer != null) {
                                                    // While playing, a tap pauses and sets the progress
                                                    // to 0, so a later tap calls play again from that
                                                    // point. In any other state, including a player
                                                    // created by this same tap, the tap calls play.
                                                    if (mAudioPlayer.isPlaying()) {
                                                        mAudioPlayer.pause();// 暂停
                                                        mAudioPlayer.setProgress(0);
                                                    } else {
                                                        mAudioPlayer.play();
                                                    }
                                                }
                                            }
                                        });

                                    } else {
                                        // With no audio the audio box is hidden.
                                        holder.getLinearLayout(R.id.box_audio).setVisibility(View.GONE);
                                    }
                                    // Pictures are handled whether or not the row has audio.
                                    String pics=item.getZybDetailItem().getSysCustomHomework().getPics();
                                    if(!TextUtils.isEmpty(pics)){
                                        // The images field is replaced on every bind of a module
                                        // "41" row. The preview callback keeps the list built by
                                        // this bind, so it opens this row's pictures.
                                        images = new ArrayList<>();
                                        // Java's split drops trailing empty strings, so "a,b,"
                                        // gives two names. A leading comma keeps an empty first
                                        // entry, which still goes through Common.getOssUrl.
                                        String pic[]=pics.split(",");
                                        if(pic.length>0){
                                            for (String s:pic){
                                                images.add(Common.getOssUrl(s));
                                            }
                                        }
                                        MRecyclerView recyclerView =holder.getMRecyclerView(R.id.recyclerview);
                                        // This check matters for a string of only commas: ",,"
                                        // splits into an empty array, so the list stays empty and
                                        // the grid is hidden.
                                        if (images.size()>0){
                                            recyclerView.setVisibility(View.VISIBLE);
                                            final List<String> rowImages = images;
                                            // A new image adapter is built on each bind. Its tap
                                            // opens the preview at the tapped picture's index;
                                            // that callback's position parameter shadows the outer
                                            // row position.
                                            HomeworkImageAdapter imageAdapter =new HomeworkImageAdapter(mContext,images,new OnBaseRecyclerViewChildClick() {
                                                @Override
                                                public void childClick(int position, int parameter) {
                                                    // The preview needs a BaseActivity, so from any
                                                    // other context a picture tap does nothing.
                                                    if (mContext instanceof BaseActivity){
                                                        // The cast holds because the list comes from the
                                                        // field, only ever assigned an ArrayList, just above.
                                                        PhotoPickerMgr.getInstance().previewPhotoWrapper((BaseActivity) mContext, (ArrayList<String>) rowImages,position);
                                                    }
                                                }
                                            });
                                            // Three columns. The layout manager is replaced on
                                            // every bind of this holder.
                                            recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
                                            // The tag marks that the spacing decoration has
                                            // already been added to this RecyclerView. Without it,
                                            // each rebind of a reused holder would add another
                                            // decoration and the gaps would keep growing.
                                            if (recyclerView.getTag(R.id.recyclerview) == null) {
                                                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3,30,false));
                                                recyclerView.setTag(R.id.recyclerview, Boolean.TRUE);
                                            }
                                            recyclerView.setAdapter(imageAdapter);
                                        }else {
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // No pics string: the grid is hidden.
                                        holder.getMRecyclerView(R.id.recyclerview).setVisibility(View.GONE);
                                    }
                                    // The count view is hidden for every custom homework row that
                                    // has a content object.
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                }
                                break;
                            // Shows the resource name as sub text, with no count; the title keeps
                            // the unit header.
                            case "47":
                                holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                break;
                            // Shows the arrow and puts the resource name in the title. The
                            // exercise count text appears only when positive, and the count view
                            // is hidden.
                            case "51":
                                holder.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onBaseRecyclerViewChildClick != null)
                                            onBaseRecyclerViewChildClick.childClick(position, 0);
                                    }
                                });
                                holder.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getResourceName());
                                if (item.getZybDetailItem().getSubjectCount() > 0) {
                                    holder.getTextView(R.id.sub_tv).setText("共有" + item.getZybDetailItem().getSubjectCount() + "道练习题");
                                } else {
                                    holder.getTextView(R.id.sub_tv).setText("");
                                }
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                break;
                            // Like "51" but without the arrow: the resource name becomes the
                            // title, and the exercise count shows when positive.
                            case "54":
                            case "70":
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getResourceName());
                                if (item.getZybDetailItem().getSubjectCount() > 0) {
                                    holder.getTextView(R.id.sub_tv).setText("共有" + item.getZybDetailItem().getSubjectCount() + "道练习题");
                                } else {
                                    holder.getTextView(R.id.sub_tv).setText("");
                                }
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                break;
                            // The question count is set only when non-zero; otherwise sub_tv keeps
                            // the empty text from the reset above.
                            case "55":
                            case "56":
                                if (item.getZybDetailItem().getSubjectCount() != 0) {
                                    holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getSubjectCount() + "道题");
                                }
                                break;
                            // These ids show the arrow and put the resource name in sub_tv. The
                            // title keeps the unit header from above.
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
                                holder.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onBaseRecyclerViewChildClick != null)
                                            onBaseRecyclerViewChildClick.childClick(position, 0);
                                    }
                                });
                                holder.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
                                holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                break;
                            // Both ids always end with the arrow visible and its listener
                            // attached. The count view is hidden in every path.
                            case "1111":
                            case "2222":
                                holder.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onBaseRecyclerViewChildClick != null)
                                            onBaseRecyclerViewChildClick.childClick(position, 0);
                                    }
                                });
                                // The id check repeats the case label because "2222" shares this
                                // case, so only "1111" with a non-empty module name sets the
                                // module name label.
                                if (!TextUtils.isEmpty(item.getZybDetailItem().getModuleName()) && "1111".equals(item.getZybDetailItem().getModuleId())) {
                                    holder.getTextView(R.id.tv_module_name).setText(item.getZybDetailItem().getModuleName());
                                    holder.getTextView(R.id.tv_module_name).setVisibility(View.VISIBLE);
                                }
                                // The two branches differ only in sub_tv's text: a count of 5
                                // gives the count text for 5 questions, while 0 gives the
                                // no-questions text.
                                if (item.getZybDetailItem().getSubjectCount() > 0) {
                                    holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getSubjectCount() + "道题");
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                    holder.getView(R.id.right_iv).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getTextView(R.id.sub_tv).setText("无题目");
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                    holder.getView(R.id.right_iv).setVisibility(View.VISIBLE);
                                }

                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
        } else {
            switch (getItemViewType(position)) {

                case 2:
                    // Same adjust-button rule as the non-holiday branch: hidden only once a
                    // non-zero end time has passed.
                    if (item.getEndTime() != 0 && item.getNowTime() > item.getEndTime()) {
                        holder.getView(R.id.tv_adjust).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.tv_adjust).setVisibility(View.VISIBLE);
                        holder.getView(R.id.tv_adjust).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onBaseRecyclerViewChildClick != null) onBaseRecyclerViewChildClick.childClick(position, 0);
                            }
                        });
                    }

                    // Same subject icon mapping as above; it also needs a non-null subject type.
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
                        default:
                            break;
                    }
                    holder.getTextView(R.id.classname_tv).setText(item.getTitle());
                    if (item.getEndTime() == 0) {
                        holder.getTextView(R.id.endtime_tv).setText("无时间限制");
                    } else {
                        holder.getTextView(R.id.endtime_tv).setText(Utils.dateToString(new Date(item.getStartTime())) + " - " + Utils.dateToString(new Date(item.getEndTime())));
                    }
                    holder.getTextView(R.id.message_tv).setText(TextUtils.isEmpty(item.getMessage()) ? message : item.getMessage());
                    break;

                case 9:
                    holder.getTextView(R.id.homework_title_tv).setText(item.getTitle());
                    break;

                case 7:
                    holder.getTextView(R.id.title_tv).setVisibility(View.GONE);
                    holder.getTextView(R.id.message_tv).setText("教师留言：" + (TextUtils.isEmpty(item.getMessage()) ? message : item.getMessage()));
                    break;
                case 6:
                    // The arrow starts hidden here too. Module rows in this branch never change
                    // ll_title, and title_tv is written only by the ids that set it.
                    holder.getImageView(R.id.right_iv).setVisibility(View.GONE);
                    if (item.getZybDetailItem() != null) {
                        // Clears the same shared text views as the non-holiday branch before the
                        // module switch.
                        holder.getTextView(R.id.sub_tv).setText("");
                        holder.getTextView(R.id.num_tv).setText("");
                        holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                        holder.getTextView(R.id.right_tv).setText("");
                        // Only ids 24, 47, 52, 51, 53, 54, 55 and 56 are handled; any other id
                        // shows just the cleared views.
                        switch (item.getZybDetailItem().getModuleId()) {
                            // Shows the arrow with the unit name as title. The question count
                            // appears when non-zero, and the listen count when positive.
                            case "24":
                                holder.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onBaseRecyclerViewChildClick != null)
                                            onBaseRecyclerViewChildClick.childClick(position, 0);
                                    }
                                });
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                                holder.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
                                if (item.getZybDetailItem().getSubjectCount() != 0) {
                                    holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getSubjectCount() + "道题");
                                }
                                if (item.getZybDetailItem().getListenTimes() > 0) {
                                    holder.getTextView(R.id.num_tv).setText(item.getZybDetailItem().getListenTimes() + "遍");
                                    holder.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                }
                                break;
                            // After its own setup, "47" runs on into the "52" case. That case sets
                            // the same title, count and listen text again and adds the arrow with
                            // its listener, so a "47" row ends up looking like a "52" row.
                            case "47":
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                                if (item.getZybDetailItem().getSubjectCount() != 0) {
                                    holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getSubjectCount() + "道题");
                                }
                                if (item.getZybDetailItem().getListenTimes() > 0) {
                                    holder.getTextView(R.id.num_tv).setText(item.getZybDetailItem().getListenTimes() + "遍");
                                    holder.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                }
                                // falls through to the shared handling of "52"
                            case "52":
                                holder.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onBaseRecyclerViewChildClick != null)
                                            onBaseRecyclerViewChildClick.childClick(position, 0);
                                    }
                                });
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                                holder.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
                                if (item.getZybDetailItem().getSubjectCount() != 0) {
                                    holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getSubjectCount() + "道题");
                                }
                                if (item.getZybDetailItem().getListenTimes() > 0) {
                                    holder.getTextView(R.id.num_tv).setText(item.getZybDetailItem().getListenTimes() + "遍");
                                    holder.getTextView(R.id.num_tv).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                }
                                break;
                            // Shows the arrow and puts the resource name in sub_tv, with the count
                            // view hidden.
                            case "51":
                                holder.getView(R.id.right_iv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onBaseRecyclerViewChildClick != null)
                                            onBaseRecyclerViewChildClick.childClick(position, 0);
                                    }
                                });
                                holder.getImageView(R.id.right_iv).setVisibility(View.VISIBLE);
                                holder.getTextView(R.id.sub_tv).setText(item.getZybDetailItem().getResourceName());
                                holder.getTextView(R.id.num_tv).setVisibility(View.GONE);
                                break;
                            // Sets only the unit name as title.
                            case "53":
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                                break;
                            // Unit name as title; the question count shows when non-zero.
                            case "54":
                                holder.getTextView(R.id.title_tv).setText(item.getZybDetailItem().getUnitName());
                                if (item.getZybDetailItem().getSubjectCount() != 0) {
                                    holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getSubjectCount() + "道题");
                                }
                                break;
                            // The question count is set only when non-zero; otherwise sub_tv keeps
                            // the empty text from the reset.
                            case "55":
                            case "56":
                                if (item.getZybDetailItem().getSubjectCount() != 0) {
                                    holder.getTextView(R.id.sub_tv).setText("共" + item.getZybDetailItem().getSubjectCount() + "道题");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Stops and releases the shared player and clears the field; it does nothing when no player
     * exists. It is public, and the controller listener calls it before loading another row's
     * audio. mPlayingController and mPlayingPath are not cleared, but they are only compared while
     * a player exists.
     */
    public void cancelPlay(){
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            // Clearing the field is what lets the next controller tap build a new player bound to
            // that tap's row views and path.
            mAudioPlayer = null;
        }
    }

}
