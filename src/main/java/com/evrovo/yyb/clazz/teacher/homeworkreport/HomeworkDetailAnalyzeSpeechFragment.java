/*
 * One page of the analysis pager: it shows a sentence's text, translation and head image, and
 * below them the submitted students with their score for this sentence. Tapping the play button or
 * a student row asks the host activity through IHomeworkDetailSpeechView to play audio. The host
 * then calls setAudioPlayerUpdate with the same position to refresh the button (position -1) or
 * the row. mPosition, the page index, selects the entry from each student's result and audio
 * lists.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.progressbtn.ProgressButton;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HomeworkSpeechAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.bean.HomeworkSpeechItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.IHomeworkDetailSpeechView;

import java.util.ArrayList;
import java.util.List;

/**
 * 口语fragment
 */
public class HomeworkDetailAnalyzeSpeechFragment extends BaseFragment {
    private HomeworkSpeechAdapter mHomewordSpeechAdapter;

    /**
     * The page index from the arguments, -1 if missing; it indexes every student's
     * getStudentResults and getAudioLists.
     */
    private int mPosition;// 当前播放界面位置
    //口语的每页的信息
    private ProgressButton mIvPlay;
    private SpeechEvaluationDetailItem speechEvaluationDetailItem;

    /**
     * Puts the data into the arguments bundle so it is still available when the fragment is
     * recreated.
     */
    public static HomeworkDetailAnalyzeSpeechFragment newInstance(int position, SpeechEvaluationDetailItem item, ArrayList<HomeworkDetailFinishItem> holidaylistData) {

        HomeworkDetailAnalyzeSpeechFragment fragment = new HomeworkDetailAnalyzeSpeechFragment();

        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable("speechEvaluationDetailItem", item);
        args.putParcelableArrayList("holidaylistData", holidaylistData);
        fragment.setArguments(args);
        return fragment;

    }

    private IHomeworkDetailSpeechView homeworkDetailSpeechView;

    @Override
    public void onAttach(Context context) {
        try {
            // If the host does not implement the interface, the cast exception is caught and the
            // field stays null, so later play requests are ignored.
            homeworkDetailSpeechView = (IHomeworkDetailSpeechView) context;
        } catch (Exception e) {
            LogUtils.e("未实现IHomeworkDetailSpeechView");
        }
        super.onAttach(context);
    }

    @Override
    protected void initViewsAndEvents(View view) {
        //初始化RecyclerView
        MRecyclerView mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);
        //口语的内容
        ImageView mSpeechHead = getImageView(R.id.speech_headimage);
        TextView mSpeechContent = getTextView(R.id.speech_content);
        TextView mTvTranslation = getTextView(R.id.tv_translation);
        getTextView(R.id.tv_play);
        TextView mTvCompleteCount = getTextView(R.id.tv_complete_count);
        mIvPlay = (ProgressButton) $(R.id.iv_play);
        mIvPlay.setOnClickListener(this);
        mIvPlay.setPlaySize(40);

        // With -1 every row shows "无分数" and row taps play nothing.
        mPosition = getArguments().getInt("position",-1);
        speechEvaluationDetailItem = getArguments().getParcelable("speechEvaluationDetailItem");

        ArrayList<HomeworkDetailFinishItem> holidaylistData = getArguments().getParcelableArrayList("holidaylistData");

        mSpeechContent.setText(speechEvaluationDetailItem.getText());
        mTvTranslation.setText(speechEvaluationDetailItem.getTranslate());

        // The count covers the records passed in, which the activity has already filtered to
        // nonzero status.
        mTvCompleteCount.setText("提交人数：(" + holidaylistData.size() + ")");

        if (!TextUtils.isEmpty(speechEvaluationDetailItem.getHeadImg())) {
            ImageLoaderUtil.getUserBitmap(mActivity, mSpeechHead, speechEvaluationDetailItem.getHeadImg());
        }

        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new MyDecoration(getContext(), 0));

        List<HomeworkSpeechItem> listData = new ArrayList<>();
        for (int i = 0; i < holidaylistData.size(); i++) {
            String score;
            // Falls back when the index is unusable. Example: with mPosition 2, a results list of
            // size 2 gives "无分数", while size 3 gives results.get(2) + "分".
            if (mPosition == -1 || holidaylistData.get(i).getStudentResults() == null || mPosition >= holidaylistData.get(i).getStudentResults().size()) {
                score = "无分数";
            }else {
                score = holidaylistData.get(i).getStudentResults().get(mPosition) + "分";
            }
            listData.add(new HomeworkSpeechItem().setFinishItem(holidaylistData.get(i)).setScore(score));
        }

        mRecyclerView.setAdapter(mHomewordSpeechAdapter = new HomeworkSpeechAdapter(mActivity, listData, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int childPosition, int position) {
               // Ignores taps on rows the adapter cannot resolve.
               if (mHomewordSpeechAdapter.getItem(childPosition) == null){
                   return;
               }
                List<String> audioLists = mHomewordSpeechAdapter.getItem(childPosition).getFinishItem().getAudioLists();

                if (audioLists == null || audioLists.size() == 0) {
                    showToast("该生没有上传语音");
                }else if (mPosition >=0 && mPosition < audioLists.size()) {
                    if (homeworkDetailSpeechView != null) {
                        // Passes the row index as the position, so player events come back
                        // addressed to this row.
                        homeworkDetailSpeechView.playAudio(childPosition, audioLists.get(mPosition));
                    }

                }else {
                    showToast("该生没有上传语音");
                }
            }
        }));


    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_homework_detail_analyze_speech;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                if (homeworkDetailSpeechView != null) {
                    // Position -1 marks the page's own sentence audio rather than a student row.
                    homeworkDetailSpeechView.playAudio(-1, speechEvaluationDetailItem.getMp3File());
                }
                break;
        }
    }

    /**
     * 当前播放状态更新
     *
     * @param position     -1 表示页面口语音频,否则为列表位置
     * @param playerStatus
     * @param args         具体需要更新的值
     */
    public void setAudioPlayerUpdate(int position, int playerStatus, Object... args) {
        // States 3, 4 and 5 reset the progress and clear the running flag; 3 is also what the
        // activity sends on a playback error.
        switch (playerStatus) {
            case 3:
                if (position == -1) {
                    mIvPlay.setCpvProgress(0);
                    mIvPlay.setRuning(false);
                } else {
                    if (mHomewordSpeechAdapter != null && mHomewordSpeechAdapter.getItem(position) != null) {
                        mHomewordSpeechAdapter.getItem(position).setPlayAudio(false);
                        mHomewordSpeechAdapter.getItem(position).setProgress(0);
                        mHomewordSpeechAdapter.notifyItemChanged(position);
                    }
                }
                break;

            case 4:
            case 5:
                if (position == -1) {
                    mIvPlay.setCpvProgress(0);
                    mIvPlay.setRuning(false);
                } else {
                    if (mHomewordSpeechAdapter != null && mHomewordSpeechAdapter.getItem(position) != null) {
                        mHomewordSpeechAdapter.getItem(position).setPlayAudio(false);
                        mHomewordSpeechAdapter.getItem(position).setProgress(0);
                        mHomewordSpeechAdapter.notifyItemChanged(position);
                    }
                }
                break;
            // States 0 and 2 mark the control as running but leave its progress unchanged.
            case 0:
            case 2:
                if (position == -1) {
                    mIvPlay.setRuning(true);
                } else {
                    if (mHomewordSpeechAdapter != null && mHomewordSpeechAdapter.getItem(position) != null) {
                        mHomewordSpeechAdapter.getItem(position).setPlayAudio(true);
                        mHomewordSpeechAdapter.notifyItemChanged(position);
                    }
                }
                break;
            case 6:
                //更新进度
                if (homeworkDetailSpeechView != null) {
                    if (position == -1) {
                        mIvPlay.setCpvMax(homeworkDetailSpeechView.getMaxLength());
                        mIvPlay.setCpvProgress(homeworkDetailSpeechView.getProgress());
                    } else {
                        if (mHomewordSpeechAdapter != null && mHomewordSpeechAdapter.getItem(position) != null) {
                            mHomewordSpeechAdapter.getItem(position).setMaxLength(homeworkDetailSpeechView.getMaxLength());
                            mHomewordSpeechAdapter.getItem(position).setProgress(homeworkDetailSpeechView.getProgress());
                            mHomewordSpeechAdapter.notifyItemChanged(position);
                        }
                    }
                }

                break;
            default:
                break;
        }
    }


}
