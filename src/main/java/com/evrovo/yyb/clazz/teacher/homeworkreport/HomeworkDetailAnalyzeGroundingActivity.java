/*
 * Shows a teacher's analysis of one workbook homework item as a single RecyclerView list: the
 * item's description, its unit, its questions and each submitted answer sheet. The ZybDetailItem
 * and class id arrive as Intent extras built by newIntent. initView reads them and creates the
 * presenter and the audio player, then initData asks the presenter for the finish records. The
 * success callback builds a flat list of typed rows, inserts a completed-count row and attaches an
 * adapter whose click listener either toggles question audio or previews submission photos. Player
 * events come back through audioPlayerListener, which updates and redraws only the row that is
 * playing, and onDestroy stops and releases the player.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HomeworkDetailAnalyzeGroundingAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HomeworkDetailAnalyzeGroundingItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.presenter.HomeworkDetailAnalyzePresenter;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;

import java.util.ArrayList;
import java.util.List;

public class HomeworkDetailAnalyzeGroundingActivity extends BaseActivity<HomeworkDetailAnalyzePresenter> {



    private ZybDetailItem mZybDetailItem;
    private MRecyclerView mRecyclerView;
    private HomeworkDetailAnalyzeGroundingAdapter mAdapter;
    private String mClazzId;
    /**
     * Holds finish records with a non-zero status, appended to on each successful load; its size
     * becomes the title of the completed-count row.
     */
    private List<HomeworkDetailFinishItem> mCompleteItemList = new ArrayList<>();
    //最大列数
    private int maxSpanSize = 3;


    /**
     * The extra keys "zybDetailItem" and "clazzId" must match the ones read in initView; the item
     * travels as a Parcelable.
     */
    public static Intent newIntent(Context context, ZybDetailItem mZybDetailItem, String clazzId) {
        Intent intent = new Intent(context, HomeworkDetailAnalyzeGroundingActivity.class);
        intent.putExtra("zybDetailItem", mZybDetailItem);
        intent.putExtra("clazzId", clazzId);
        return intent;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass,
                "homeworkDetailAnalyzeGrounding","homeworkDetailAnalyzeGrounding",
                "homeworkDetailAnalyzeGrounding");
        mZybDetailItem = getIntent().getParcelableExtra("zybDetailItem");
        // When the module id equals "3131" the toolbar shows the item's own module name, otherwise
        // the fixed "基础训练" title; a null item also gets the fixed title.
        if(mZybDetailItem!=null&&"3131".equals(mZybDetailItem.getModuleId())){
            setToolBarTitle(mZybDetailItem.getModuleName());
        }else{
            setToolBarTitle("基础训练");
        }
        mClazzId = getIntent().getStringExtra("clazzId");
        mPresenter = new HomeworkDetailAnalyzePresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // With no item animator, the notifyItemChanged calls made on every progress refresh redraw
        // the row without running change animations.
        mRecyclerView.setItemAnimator(null);

        // The player is created before any data loads, so it already exists when a question row
        // can first be tapped.
        audioPlayer = new AudioPlayer(this, audioPlayerListener);
    }

    @Override
    protected void initData() {
        showLoading();
        // Passes the package homework id, an empty string, a one-element array with this item's id
        // and the class id; the result comes back through setSuccess or setError below.
        mPresenter.queryDetailFinishByTeacher(mZybDetailItem.getPackageHomeworkId(), "",
                new String[]{mZybDetailItem.getId()}, mClazzId,new BaseHttpViewListener<HomeworkDetailFinishItem>() {
                    @Override
                    public void setSuccess(@Nullable HomeworkDetailFinishItem item, @Nullable List<HomeworkDetailFinishItem> list, int ret, Object... args) {

                        List<HomeworkDetailAnalyzeGroundingItem> mItems = new ArrayList<>();
                        //创建第一块
                        int mCompletePosition = 0;
                        if (mZybDetailItem != null && mZybDetailItem.getQuestionList() != null) {

                            if("3131".equals(mZybDetailItem.getModuleId())){
                                mItems.add(new HomeworkDetailAnalyzeGroundingItem().setTitle("在"+mZybDetailItem.getModuleName()+"上完成以下试题，将答案拍照上传").setItemType(0));
                            }else{
                                mItems.add(new HomeworkDetailAnalyzeGroundingItem().setTitle("在基础训练上完成以下试题，将答案拍照上传").setItemType(0));
                            }

                            // Type -2 row, the same type that is later added after each submitted
                            // entry.
                            mItems.add(new HomeworkDetailAnalyzeGroundingItem().setItemType(-2).setSpanSize(maxSpanSize));
                            //单元名称
                            mItems.add(new HomeworkDetailAnalyzeGroundingItem().setItemType(1).setTitle(mZybDetailItem.getUnitName()).setSpanSize(maxSpanSize));
                            // The header, the type -2 row and the unit row occupy indices 0 to 2,
                            // so the next free index is 3.
                            mCompletePosition = 3;
                            for (int i = 0; i < mZybDetailItem.getQuestionList().size(); i++) {
                                QuestionItem mQuestionItem = mZybDetailItem.getQuestionList().get(i);
                                //题目
                                mItems.add(new HomeworkDetailAnalyzeGroundingItem().setItemType(2).setTitle(mQuestionItem.getName()).setQuestionItem(mQuestionItem).setSpanSize(maxSpanSize));
                                mCompletePosition++;
                            }
                            //创建分割线
                            mItems.add(new HomeworkDetailAnalyzeGroundingItem().setItemType(-1).setSpanSize(maxSpanSize));
                            // Example: with two questions the position goes 3, then 5 after the
                            // loop, then 6 here, so the count row lands right after the type -1
                            // divider and before the first submission. With no item or no question
                            // list it stays 0 and the count row comes first.
                            mCompletePosition++;
                        }

                        for (HomeworkDetailFinishItem bean : list) {
                            // Only records with a non-zero status become rows; status 0 records
                            // are skipped and not counted.
                            if(bean.getStatus() != 0){
                                mCompleteItemList.add(bean);
                                //添加数据
                                String[] strTempList = bean.getImages().split(",");
                                ArrayList<String> imageList = new ArrayList<>();
                                for (String url : strTempList) {
                                    imageList.add(Common.getOssUrl(url));
                                }
                                mItems.add(new HomeworkDetailAnalyzeGroundingItem().setmHolidayHomeworkDetailCompleteItem(bean).setImageList(imageList).setItemType(3));
                                //添加分割线
                                mItems.add(new HomeworkDetailAnalyzeGroundingItem().setItemType(-2));
                            }

                        }
                        // Inserted after the loop so the title can show the final count; the
                        // insert shifts every later row down by one.
                        mItems.add(mCompletePosition,new HomeworkDetailAnalyzeGroundingItem().setTitle(mCompleteItemList.size()+"").setItemType(4));
                        // The layout manager and adapter are attached only once data arrives, so
                        // the list stays empty while loading or after an error.
                        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(HomeworkDetailAnalyzeGroundingActivity.this));
                        mAdapter = new HomeworkDetailAnalyzeGroundingAdapter(HomeworkDetailAnalyzeGroundingActivity.this, mItems);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.setOnGroundingHomeworkListener(new HomeworkDetailAnalyzeGroundingAdapter.OnGroundingHomeworkListener() {
                            @Override
                            public void childClick(int position, int ChildPosition) {
                                if (mAdapter.getItem(position) == null) return;
                                // Dispatches on view type: question rows (type 2) toggle their
                                // audio, submission rows (type 3) open the photo preview at the
                                // tapped image index ChildPosition, and other types are ignored.
                                int itemType = mAdapter.getItemViewType(position);
                                switch (itemType) {
                                    case 2:
                                        //音频播放
                                        if (mAdapter.getItem(position).getQuestionItem() == null) return;
                                        doAudio(position, mAdapter.getItem(position).getQuestionItem());
                                        break;
                                    case 3:
                                        //预览
                                        ArrayList<String> mImages = mAdapter.getItem(position).getImageList();
                                        PhotoPickerMgr.getInstance().previewPhotoWrapper(HomeworkDetailAnalyzeGroundingActivity.this,mImages,ChildPosition);
                                        break;
                                }
                            }
                        });

                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... args) {
                        showToast(item.getMsg());
                    }
                });

    }

    //---------------------音频相关---------------------------
    AudioPlayer audioPlayer;
    private int audioPosition = -1;


    /**
     * Maps player event codes to row state: codes 0, 2 and 6 mark the row playing and copy its
     * duration and progress, codes 3, 4 and 5 clear the playing flag, and other codes do nothing.
     * The error and buffering callbacks are left empty.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int type, Object... args) {
            switch (type) {
                case 0:
                    refreshProgress(true);
                    break;
                case 2:
                    refreshProgress(true);
                    break;
                case 3:
                    refreshProgress(false);
                    break;
                case 4:
                    refreshProgress(false);
                    break;
                case 5:
                    refreshProgress(false);
                    break;
                case 6:
                    refreshProgress(true);
                    break;
            }
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... args) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {
        }
    };

    /**
     * Three cases: with no path yet it starts the file; with the same file it toggles pause and
     * play; with a different file it pauses, switches the path and plays. audioPosition is set in
     * each case so later player events update the tapped row.
     */
    private void doAudio(int position, QuestionItem questionItem) {
        if (questionItem == null || TextUtils.isEmpty(questionItem.getMp3File())) return;
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            //开始播放
            audioPosition = position;
            audioPlayer.setPath(questionItem.getMp3File());
            audioPlayer.play();
        } else {
            //接着上次继续播放
            if (audioPlayer.getPlayPath().equals(questionItem.getMp3File())) {
                audioPosition = position;
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
            } else {
                audioPlayer.pause();
                //切换播放
                audioPlayer.setPath(questionItem.getMp3File());
                audioPosition = position;
                audioPlayer.play();
            }
        }

    }

    /**
     * A true flag sets the playing mark and copies duration and progress, narrowed to int, into
     * the row; false clears only the mark and keeps the last progress values. It returns early
     * when the activity is finishing, the list is missing or no row is being tracked.
     */
    private void refreshProgress(boolean realShow) {
        if (isFinishing()) return;
        if (mRecyclerView == null) return;
        if (audioPosition < 0 || mAdapter.getItem(audioPosition) == null)
            return;
        mAdapter.getItem(audioPosition).setPlaying(realShow);
        if (realShow && audioPlayer != null) {
            mAdapter.getItem(audioPosition).setMaxProgress((int) audioPlayer.getDuration());
            mAdapter.getItem(audioPosition).setProgress((int) audioPlayer.getProgress());
        }
        // Only the tracked row is rebound, leaving the rest of the list untouched.
        mAdapter.notifyItemChanged(audioPosition);//只刷新当前进度的item
    }

    @Override
    protected void onDestroy() {
        if (audioPlayer != null) {
            // Stop comes before release, and the field is then nulled so refreshProgress skips
            // reading duration and progress from it.
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId()
    {
        // This layout must contain the R.id.recyclerview view that initView looks up.
        return R.layout.simple_pulldown_recyclerview;
    }

}
