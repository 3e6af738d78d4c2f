/*
 * Shows one custom practice item as a single list. The item's own title, text, audio clips,
 * pictures and submission note come first, then a row with the number of finish records whose
 * status is nonzero, then one row per such record showing its photos, audio or video. initView
 * reads the item and class id from the launching intent and creates the presenter, and initData
 * builds the rows and adapter in the presenter's success callback. Taps on clip rows go through
 * doPlayAudio, which drives one shared AudioPlayer, and the player's callbacks write playing
 * state, length and progress back into the row at mPlayingPosition until onDestroy releases the
 * player.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.VideoPlayActivity;
import com.evrovo.yyb.clazz.student.homework.custom.model.CustomHomeworkItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HomeworkDetailAnalyzeCustomAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.presenter.HomeworkDetailAnalyzePresenter;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKfItem;

import java.util.ArrayList;
import java.util.List;

public class HomeworkDetailAnalyzeCustomActivity extends BaseActivity<HomeworkDetailAnalyzePresenter> {

    /**
     * Builds the launch intent. The two extra keys must match the ones initView reads, and the
     * detail item travels as a Parcelable.
     */
    public static Intent newIntent(Context context, ZybDetailItem zybDetailItem, String clazzId) {
        Intent intent = new Intent(context, HomeworkDetailAnalyzeCustomActivity.class);
        intent.putExtra("zybDetailItem", zybDetailItem);
        intent.putExtra("clazzId", clazzId);
        return intent;
    }

    private ZybDetailItem mZybDetailItem;

    private String mClazzId;

    private MRecyclerView mRecyclerView;

    private HomeworkDetailAnalyzeCustomAdapter mAdapter;

    private ZybKfItem zybKfItem;

    private AudioPlayer audioPlayer;
    /**
     * Adapter position of the row bound to audioPlayer. It stays -1 until the first play, and the
     * listener ignores callbacks while it is -1.
     */
    private int mPlayingPosition = -1;


    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "homeworkDetailAnalyzeCustom", "homeworkDetailAnalyzeCustom", "homeworkDetailAnalyzeCustom");
        setToolBarTitle("自定义练习");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Turning off the item animator lets the frequent notifyItemChanged calls from progress
        // updates redraw a row in place without change animations.
        mRecyclerView.setItemAnimator(null);
        mZybDetailItem = getIntent().getParcelableExtra("zybDetailItem");
        mClazzId = getIntent().getStringExtra("clazzId");
        // initData calls mPresenter directly, so this assignment has to happen before initData
        // runs.
        mPresenter = new HomeworkDetailAnalyzePresenter(this);
    }

    @Override
    protected void onDestroy() {
        // The player is released and cleared before super runs, so playback stops when the screen
        // goes away. The listener also checks isFinishing, for callbacks that arrive late.
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Requests the finish records for this one item id under its package homework id and
        // class, passing an empty second argument. Rows are built only if the request succeeds.
        mPresenter.queryDetailFinishByTeacher(mZybDetailItem.getPackageHomeworkId(), "", new String[]{mZybDetailItem.getId()}, mClazzId, new BaseHttpViewListener<HomeworkDetailFinishItem>() {
            @Override
            public void setSuccess(@Nullable HomeworkDetailFinishItem item, @Nullable List<HomeworkDetailFinishItem> list, int status, Object... args) {

                List<CustomHomeworkItem> customHomeworkItemList = new ArrayList<>();


                if (mZybDetailItem != null) {

                    zybKfItem = mZybDetailItem.getSysCustomHomework();
                    // complete counts finish records with a nonzero status. position is the index
                    // of the count row, and it stays 0 when there is no custom homework content.
                    int complete = 0;
                    int position = 0;
                    if (zybKfItem != null) {
                        // itemViewType counts the header rows added so far. After the submit-type
                        // block it equals the index just after the last header row.
                        int itemViewType = 0;
                        if (!TextUtils.isEmpty(zybKfItem.getTitle())) {
                            customHomeworkItemList.add(new CustomHomeworkItem().setItemViewType(0).setTitle(zybKfItem.getTitle()));
                            itemViewType++;
                        }
                        if (!TextUtils.isEmpty(zybKfItem.getContent())) {
                            // Rows of type -1 and -2 carry no title or data and sit between
                            // content rows. Each one is still counted like any other row.
                            customHomeworkItemList.add(new CustomHomeworkItem().setItemViewType(-1));
                            customHomeworkItemList.add(new CustomHomeworkItem().setItemViewType(1).setTitle(zybKfItem.getContent()));
                            itemViewType++;
                            itemViewType++;
                        }
                        if (!TextUtils.isEmpty(zybKfItem.getAudios())) {
                            customHomeworkItemList.add(new CustomHomeworkItem().setItemViewType(-2));
                            itemViewType++;
                            for (int i = 0; i < zybKfItem.getAudioList().size(); i++) {
                                // A clip's length is read from its URL, cast to int, then divided
                                // by 1000, so 65400 becomes 65. Each clip row is followed by a -2
                                // row, so every clip adds two to the count.
                                customHomeworkItemList.add(new CustomHomeworkItem().setItemViewType(2).setMaxAudioLength((int) VideoUtil.getVideoDuration(zybKfItem.getAudioList().get(i)) / 1000).setAudioUrl(zybKfItem.getAudioList().get(i)));
                                customHomeworkItemList.add(new CustomHomeworkItem().setItemViewType(-2));
                                itemViewType++;
                                itemViewType++;
                            }
                        }
                        if (!TextUtils.isEmpty(zybKfItem.getPics())) {
                            customHomeworkItemList.add(new CustomHomeworkItem().setItemViewType(-2));
                            // All pictures go into one row with span size 1, preceded by a -2 row.
                            customHomeworkItemList.add(new CustomHomeworkItem().setItemViewType(3).setSpanSize(1).setImageList(zybKfItem.getPicList()));
                            itemViewType++;
                            itemViewType++;

                        }

                        //提交类型 0拍照 1录音 2录像 -1无需提交
                        int submitType = 0;
                        // Only the first true flag counts, checked in the order photo, audio,
                        // video. With none set, submitType is -1 and the note says nothing needs
                        // to be submitted. The photo and no-submit branches add a trailing -1 row;
                        // the audio and video branches do not.
                        if (zybKfItem.isCanSubmitPicC()) {
                            customHomeworkItemList.add(new CustomHomeworkItem().setItemViewType(4).setTitle("本项练习需要按要求拍照上传"));
                            customHomeworkItemList.add(new CustomHomeworkItem().setItemViewType(-1));
                            itemViewType++;
                            itemViewType++;
                            submitType = 0;
                        } else if (zybKfItem.isCanSubmitAudioS()) {
                            customHomeworkItemList.add(new CustomHomeworkItem().setItemViewType(4).setTitle("本项练习需要按要求录音上传"));
                            itemViewType++;
                            submitType = 1;
                        } else if (zybKfItem.isCanSubmitVedioS()) {
                            customHomeworkItemList.add(new CustomHomeworkItem().setItemViewType(4).setTitle("本项练习需要按要求录像上传"));
                            itemViewType++;
                            submitType = 2;
                        } else {
                            customHomeworkItemList.add(new CustomHomeworkItem().setItemViewType(4).setTitle("本项练习不需要线上提交内容"));
                            customHomeworkItemList.add(new CustomHomeworkItem().setItemViewType(-1));
                            itemViewType++;
                            itemViewType++;
                            submitType = -1;
                        }


                        //完成item
                        for (HomeworkDetailFinishItem homeworkDetailFinishItem : list) {
                            if (homeworkDetailFinishItem.getStatus() != 0) {
                                complete++;
                                if (submitType == 0) {
                                    if (!TextUtils.isEmpty(homeworkDetailFinishItem.getImages())) {
                                        // images is a comma-separated list. Each entry is turned
                                        // into a full address with Common.getOssUrl before it goes
                                        // into the row's image list.
                                        String[] strings = homeworkDetailFinishItem.getImages().split(",");
                                        ArrayList<String> imageList = new ArrayList<>();
                                        for (String string : strings) {
                                            String imageURL = Common.getOssUrl(string);
                                            imageList.add(imageURL);
                                        }
                                        customHomeworkItemList.add(new CustomHomeworkItem().setImageList(imageList).setHolidayHomeworkDetailCompleteItem(homeworkDetailFinishItem).setItemViewType(9));
                                    }
                                } else if (submitType == 1) {
                                    // The submitted clip's length is read from its URL while the
                                    // rows are built, in the same unit as the header clips.
                                    int audioDuration = (int) VideoUtil.getVideoDuration(homeworkDetailFinishItem.getAudios()) / 1000;
                                    customHomeworkItemList.add(new CustomHomeworkItem().setAudioUrl(homeworkDetailFinishItem.getAudios()).setHolidayHomeworkDetailCompleteItem(homeworkDetailFinishItem).setMaxAudioLength(audioDuration).setHolidayHomeworkDetailCompleteItem(homeworkDetailFinishItem).setItemViewType(8));
                                } else if (submitType == 2) {
                                    customHomeworkItemList.add(new CustomHomeworkItem().setVideoUrl(homeworkDetailFinishItem.getVedios()).setHolidayHomeworkDetailCompleteItem(homeworkDetailFinishItem).setItemViewType(10));
                                } else {
                                    customHomeworkItemList.add(new CustomHomeworkItem().setHolidayHomeworkDetailCompleteItem(homeworkDetailFinishItem).setItemViewType(12));
                                }
                            }
                        }


                        // Example: a title, content, one clip and audio submission give 1 + 2 + 1
                        // + 2 + 1 = 7 header rows. The count row then lands at index 7, ahead of
                        // every submission row.
                        position = itemViewType;
                    }

                    // The count is stored as text in the title. When getSysCustomHomework returns
                    // null, the list holds only this row, showing 0.
                    customHomeworkItemList.add(position, new CustomHomeworkItem().setItemViewType(11).setTitle(complete + ""));
                }


                // i is the adapter position of the tapped row, and i1 is passed on as the start
                // index of the picture preview.
                mAdapter = new HomeworkDetailAnalyzeCustomAdapter(HomeworkDetailAnalyzeCustomActivity.this, customHomeworkItemList, new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int i, int i1) {
                        if (mAdapter.getItem(i) == null) {
                            return;
                        }
                        // The switch follows the row types set above. 2 and 8 are the header and
                        // submitted clips, 3 and 9 the header and submitted pictures, and 10 a
                        // submitted video; taps on other types are ignored.
                        switch (mAdapter.getItemViewType(i)) {
                            case 2:
                                doPlayAudio(i, mAdapter.getItem(i), true);
                                break;

                            case 8:
                                doPlayAudio(i, mAdapter.getItem(i), true);
                                break;


                            case 3:
                            case 9: {
                                ArrayList<String> list = (ArrayList<String>) mAdapter.getItem(i).getImageList();
                                if (!TextTools.isEmpty(list)) {
                                    PhotoPickerMgr.getInstance().previewPhotoWrapper(HomeworkDetailAnalyzeCustomActivity.this, list, i1);
                                }
                                break;
                            }
                            case 10: {
                                startActivity(VideoPlayActivity.newIntent(HomeworkDetailAnalyzeCustomActivity.this, "我的视频", mAdapter.getItem(i).getVideoUrl()));
                                break;
                            }
                        }
                    }
                });

                // The layout manager and adapter are attached only here, so after an error the
                // list has no adapter at all.
                mRecyclerView.setLayoutManager(new MyLinearLayoutManager(HomeworkDetailAnalyzeCustomActivity.this));
                mRecyclerView.setAdapter(mAdapter);

            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                // A failure only shows the message from the error item; no rows are built and the
                // request is not repeated.
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    /**
     * 播放音频
     * 1.判断播放音频是否是无，如果空不执行
     * 2. audioPlayer 是否为null,如果是 new 赋值
     * 3. 获取播放的path
     * 4. 判断path 与 dataSource， 如果相等 isPlaying 判断，true 暂停 false 开始
     * 5. 如果不相等 停止— 赋值—isPlay
     */

    private void doPlayAudio(int showPosition, CustomHomeworkItem changeShowItem, boolean isPlay) {
        if (mAdapter.getItem(showPosition) == null) {
            return;
        }

        // Only clip rows of type 2 or 8 yield a URL. Any other row leaves dataSource empty, and
        // then nothing plays.
        String dataSource = "";
        if (mAdapter.getItemViewType(showPosition) == 2) {
            dataSource = mAdapter.getItem(showPosition).getAudioUrl();
        } else if (mAdapter.getItemViewType(showPosition) == 8) {
            dataSource = mAdapter.getItem(showPosition).getAudioUrl();
        }
        LogUtils.e(dataSource);

        if (!TextUtils.isEmpty(dataSource)) {

            if (audioPlayer == null) {
                // The player is created on the first tap that has a URL, with audioPlayerListener,
                // so its status reports update rows.
                audioPlayer = new AudioPlayer(this, audioPlayerListener);
            }

            if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
                // mPlayingPosition is set before setPath and play, so callbacks caused by them
                // reach the right row.
                mPlayingPosition = showPosition;
                audioPlayer.setPath(dataSource);
                if (isPlay) {
                    audioPlayer.play();
                }
            } else if (audioPlayer.getPlayPath().equals(dataSource)) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
            } else {
                // The old clip is stopped before mPlayingPosition moves, so any status reported
                // during stop still goes to the previous row.
                audioPlayer.stop();
                mPlayingPosition = showPosition;
                audioPlayer.setPath(dataSource);
                if (isPlay) {
                    audioPlayer.play();
                }
            }
        }
    }

    /**
     * Writes player status into the row at mPlayingPosition and redraws only that row. Each case
     * returns early if the activity is finishing or no row is bound. Status 0 sets the length and
     * zero progress; 2 does the same and also marks the row playing; 3 clears playing but keeps
     * progress; 4 and 5 clear playing and reset progress; 6 updates progress. Lengths and progress
     * are divided by 1000, like the values set in initData.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int status, Object... obj) {
            switch (status) {
                case 0:
                    if (isFinishing()) {
                        return;
                    }
                    if (mPlayingPosition == -1 || mAdapter.getItem(mPlayingPosition) == null) {
                        return;
                    }
                    mAdapter.getItem(mPlayingPosition).setMaxAudioLength((int) audioPlayer.getDuration() / 1000);
                    mAdapter.getItem(mPlayingPosition).setAudioProgress((0));
                    mAdapter.notifyItemChanged(mPlayingPosition);
                    break;
                case 2:
                    if (isFinishing()) {
                        return;
                    }
                    if (mPlayingPosition == -1 || mAdapter.getItem(mPlayingPosition) == null) {
                        return;
                    }
                    mAdapter.getItem(mPlayingPosition).setPlaying(true);
                    mAdapter.getItem(mPlayingPosition).setMaxAudioLength((int) audioPlayer.getDuration() / 1000);
                    mAdapter.getItem(mPlayingPosition).setAudioProgress((0));
                    mAdapter.notifyItemChanged(mPlayingPosition);
                    break;
                case 3:
                    if (isFinishing()) {
                        return;
                    }
                    if (mPlayingPosition == -1 || mAdapter.getItem(mPlayingPosition) == null) {
                        return;
                    }


                    mAdapter.getItem(mPlayingPosition).setPlaying(false);
                    mAdapter.notifyItemChanged(mPlayingPosition);

                    break;
                case 4:
                case 5:
                    if (isFinishing()) {
                        return;
                    }
                    if (mPlayingPosition == -1 || mAdapter.getItem(mPlayingPosition) == null) {
                        return;
                    }
                    mAdapter.getItem(mPlayingPosition).setPlaying(false);
                    mAdapter.getItem(mPlayingPosition).setAudioProgress((0));
                    mAdapter.notifyItemChanged(mPlayingPosition);

                    break;
                case 6:
                    if (isFinishing()) {
                        return;
                    }
                    if (mPlayingPosition == -1 || mAdapter.getItem(mPlayingPosition) == null) {
                        return;
                    }
                    mAdapter.getItem(mPlayingPosition).setAudioProgress((int) audioPlayer.getProgress() / 1000);
                    mAdapter.notifyItemChanged(mPlayingPosition);

                    break;
            }
        }


        @Override
        public void audioPlayerBufferingUpdate(int bufferLength, Object... recode) {

        }

        // Buffering and error reports are ignored, so after an error the row keeps whatever
        // playing state it last had.
        @Override
        public void audioPlayerError(int what, int extra, Object... recode) {

        }
    };
}
