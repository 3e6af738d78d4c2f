/*
 * Shows a teacher's per-sentence analysis of a speaking exercise as a pager that cannot be swiped,
 * with one page per sentence. initView reads the intent extras. initData asks SpeechPresenter for
 * the sentence list, and its setOduleDetails callback then fetches the class's finish records,
 * drops those with status 0 and builds the pages. Every page shares one AudioPlayer: fragments
 * request playback through playAudio, which records playCurrentPosition, and player events are
 * forwarded with that position to whichever fragment is currently shown.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechassessment.model.ISpeechView;
import com.evrovo.book.speechassessment.model.SpeechPresenter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.homeworkreport.presenter.HomeworkDetailAnalyzePresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.IHomeworkDetailSpeechView;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师任务详情分析(口语)页面
 *
 */
public class HomeworkDetailAnalyzeSpeechActivity extends BaseActivity<HomeworkDetailAnalyzePresenter> implements
        ISpeechView, IHomeworkDetailSpeechView {
    private NoScrollViewPager mViewPager;
    private Button mBtnPrv;
    private Button mBtnNext;

    //口语
    private SpeechPresenter speechPresenter;
    /**
     * Stays null until setFragmentData runs, so onClick and getCurrentFragment check it before
     * use.
     */
    private ArrayList<Fragment> fragmentList;//fragment数据

    private ZybDetailItem mZybDetailItem;
    /**
     * Created in initData, released and nulled in onDestroy; playAudio rebuilds it if it is null.
     */
    public AudioPlayer mAudioPlayer;

    private String  mClazzId;//班级id
    /**
     * Defaults to 0 when the extra is absent, which selects the oral-unit-id load path in
     * initData.
     */
    private int qyType;//区域类型

    /**
     * Passes no qyType, so initView reads 0 and initData loads by oral unit id.
     */
    public static Intent newIntent(Context context, ZybDetailItem zybDetailItem, String clazzId) {
        Intent intent = new Intent(context, HomeworkDetailAnalyzeSpeechActivity.class);
        intent.putExtra("zybDetailItem", zybDetailItem);
        intent.putExtra("clazzId", clazzId);
        return intent;
    }

    public static Intent newIntent(Context context, ZybDetailItem zybDetailItem, String clazzId,int qyType) {
        Intent intent = new Intent(context, HomeworkDetailAnalyzeSpeechActivity.class);
        intent.putExtra("zybDetailItem", zybDetailItem);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("qyType", qyType);
        return intent;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass,"homeworkDetailAnalyzeSpeech","homeworkDetailAnalyzeSpeech","homeworkDetailAnalyzeSpeech");

        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        mZybDetailItem = getIntent().getParcelableExtra("zybDetailItem");
        mClazzId = getIntent().getStringExtra("clazzId");
        qyType = getIntent().getIntExtra("qyType", 0);
        // Swiping is disabled, so pages change only through the prev/next buttons calling
        // setCurrentItem.
        mViewPager.setCanScroll(false);

        mBtnPrv = getButton(R.id.btn_prv);
        mBtnPrv.setOnClickListener(this);
        mBtnNext = getButton(R.id.btn_next);
        mBtnNext.setOnClickListener(this);

        // The presenter must exist before setOduleDetails arrives, because that callback uses it
        // for the second request.
        mPresenter = new HomeworkDetailAnalyzePresenter(this);
        setToolBarTitle(BookPresenter.getModelTitleByModelId("20"));
    }

    @Override
    protected void initData() {
        showLoading();
        // The player is built before loading starts; audioPlayerListener is a field initializer,
        // so it is already set by the time this runs.
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener, true,"");
        // getModuleOralunit() is dereferenced before the branch, so it must be non-null even when
        // qyType is 1.
        String id = mZybDetailItem.getModuleOralunit().getId();
        //初始化SpeechPresenter,用于加载口语详情数据,数据返回回调setOduleDetails()方法
        if (speechPresenter == null) {
            speechPresenter = new SpeechPresenter(true, this);
        }
        // A qyType of 1 loads by resource id and chapter number, and any other value loads by oral
        // unit id; either way the result arrives in setOduleDetails or setError.
        if (qyType == 1) {
            speechPresenter.newModulemOduleDetail(mZybDetailItem.getResourceId(), mZybDetailItem.getChapterNo(), false,"");
        }else {
            speechPresenter.modulemOduleDetail(id);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_detail_analyze_speech;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_prv:
                // Paging is guarded at the first page. Playback is paused first because player
                // events are delivered to the current fragment, so audio left running would drive
                // the newly shown page with a stale position.
                if (mViewPager.getCurrentItem() > 0) {
                    if(mAudioPlayer != null && mAudioPlayer.isPlaying()){
                        mAudioPlayer.pause();
                    }
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);

                }
                break;

            case R.id.btn_next:
                // Does nothing before the data has loaded, when fragmentList is null, or on the
                // last page (index size - 1).
                if (fragmentList != null && mViewPager.getCurrentItem() < fragmentList.size() - 1) {
                    if(mAudioPlayer != null && mAudioPlayer.isPlaying()){
                        mAudioPlayer.pause();
                    }
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);

                }
                break;
        }

    }

    @Override
    public void uploadRecordSuccess(String url) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses before release so the player is stopped first; nulling it lets getMaxLength and
        // getProgress return 0 afterwards.
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    //加载口语的fragment
    private void setFragmentData(List<SpeechEvaluationDetailItem> listData,ArrayList<HomeworkDetailFinishItem> finishItemlist) {
        // Each sentence becomes one fragment at index i, and i is later used to pick that
        // sentence's score and audio from every student record.
        fragmentList = new ArrayList<Fragment>();
        //遍历口语数据
        for (int i = 0; i < listData.size(); i++) {
            //创建并绑定fragment,并设置好数据
            HomeworkDetailAnalyzeSpeechFragment homeworkDetailAnalyzeSpeechFragment = HomeworkDetailAnalyzeSpeechFragment.newInstance(i, listData.get(i),finishItemlist);
           fragmentList.add(homeworkDetailAnalyzeSpeechFragment);
        }
        //设置适配器
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        //下一页数据监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {

                // Hides the buttons at the ends: with 3 pages, position 0 hides prev, position 2
                // hides next and position 1 shows both.
                if (position == 0) {
                    mBtnPrv.setVisibility(View.INVISIBLE);
                } else {
                    mBtnPrv.setVisibility(View.VISIBLE);
                }
                if (position == fragmentList.size() - 1) {
                    mBtnNext.setVisibility(View.INVISIBLE);
                } else {
                    mBtnNext.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        mViewPager.setCurrentItem(0);

        // Sets the first page's button state directly: with 1 page both buttons are hidden, and
        // with 2 or more only next is visible.
        mBtnPrv.setVisibility(View.INVISIBLE);
        mBtnNext.setVisibility(fragmentList.size() > 1 ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * Receives the sentence list from SpeechPresenter and keeps it for the nested callback. The
     * loading indicator stays up until the finish-record request answers.
     */
    @Override
    public void setOduleDetails(List<SpeechEvaluationDetailItem> listData) {
        // Queries this homework item's finish records for the class: package homework id, an empty
        // string, a one-element id array and the class id.
        mPresenter.queryDetailFinishByTeacher(
                mZybDetailItem.getPackageHomeworkId(),
                "",
                new String[]{mZybDetailItem.getId()},
                mClazzId,
                new BaseHttpViewListener<HomeworkDetailFinishItem>() {
                    @Override
                    public void setSuccess(@Nullable HomeworkDetailFinishItem data, @Nullable List<HomeworkDetailFinishItem> list, int pageCount, Object... args) {
                        hideLoading();
                        ArrayList<HomeworkDetailFinishItem> newListData = new ArrayList<>();
                        // The list is read without a null check. Records with status 0 are left
                        // out, so each page lists, and counts as submitters, only the remaining
                        // records.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getStatus() != 0) {
                                newListData.add(list.get(i));
                            }
                        }

                        setFragmentData(listData, newListData);
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... args) {
                        hideLoading();
                        showToast(errorItem.getMsg());
                    }
                });



    }

    @Override
    public void setError(HttpErrorItem httpErrorItem) {
        hideLoading();
        showToast(httpErrorItem.getMsg());
    }



    //用于改变当前页fragment的播放的进度条更新
    private HomeworkDetailAnalyzeSpeechFragment getCurrentFragment() {
        // Returns the fragment at the pager's current index, or null before the pages exist.
        if (fragmentList != null && mViewPager != null) {
            if (fragmentList.get(mViewPager.getCurrentItem()) instanceof HomeworkDetailAnalyzeSpeechFragment) {
                return ((HomeworkDetailAnalyzeSpeechFragment) fragmentList.get(mViewPager.getCurrentItem()));
            }
        }
        return null;
    }

    /**
     * Holds -1 when the page's own sentence audio is playing; otherwise it is the row index in
     * that page's student list. It is sent with every player event.
     */
    private int playCurrentPosition = -1;//-1标识的是当前页面fragment播放或暂停

    //播放的监听
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... args) {
            HomeworkDetailAnalyzeSpeechFragment currentspeechFragment = getCurrentFragment();
            if (currentspeechFragment != null) {
                // Forwards the raw player state so the fragment can update the button or row that
                // started playback.
                currentspeechFragment.setAudioPlayerUpdate(playCurrentPosition, state, args);
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }

        @Override
        public void audioPlayerError(int playerStatus, int errorCode, Object... args) {
            showToast("播放失敗");
            HomeworkDetailAnalyzeSpeechFragment currentspeechFragment = getCurrentFragment();
            if (currentspeechFragment != null) {
                // Reports the failure as state 3, which the fragment handles by resetting that
                // control's progress and running flag.
                currentspeechFragment.setAudioPlayerUpdate(playCurrentPosition, 3, args);
            }
        }
    };


    //fragment接口回调设置播放地址
    @Override
    public void playAudio(int position, String playUrl) {
        // Rebuilds the player with the two-argument constructor if it has been released.
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        }

        /**
         * 播放逻辑: 1.没有设置地址,进行赋值播放. 2.设置了,判断url是不是同一个,false:切换url,播放;true:暂停/播放.
         */
        //mAudioPlayer.getPlayPath()获取播放地址,path为设置的地址;
        //判断有无设置播放地址,true标识没有地址,没有地址要设置地址;表示false已经有地址,就可以直接去判断是否播放的是当前要播放的地址;
        if (TextUtils.isEmpty(mAudioPlayer.getPlayPath())) {
            // The first request sets the path and plays. Example: tapping row 2 with URL A plays A
            // at position 2, tapping row 2 again pauses it, and tapping the page button with URL B
            // pauses A, switches to B at position -1 and plays.
            playCurrentPosition = position;
            //没有地址就赋值地址,并进行播放;
            mAudioPlayer.setPath(playUrl);
            mAudioPlayer.play();
            //判断当前地址跟播放地址是不是同一个地址;true:是地址,则暂停或播放;
        } else if (TextUtils.equals(playUrl, mAudioPlayer.getPlayPath())) {
            // The same URL toggles between pause and play, and the position is updated so the
            // events go to the control that was tapped.
            playCurrentPosition = position;
            //判断是在播放中还是暂停状态;
            if (mAudioPlayer.isPlaying()) {
                //播放状态,则进行暂停播放;
                mAudioPlayer.pause();
            } else {
                //其他状态,则进行继续播放;
                mAudioPlayer.play();
            }
        } else {
            //再判断是不同地址,暂停播放,设置播放地址,进行播放;
            mAudioPlayer.pause();
            mAudioPlayer.setPath(playUrl);
            playCurrentPosition = position;
            mAudioPlayer.play();
        }
    }

    @Override
    public int getMaxLength() {
        // The duration is cast to int and is 0 without a player; the fragment uses it as the
        // progress maximum.
        return mAudioPlayer != null ? (int) mAudioPlayer.getDuration() : 0;
    }

    @Override
    public int getProgress() {
        return mAudioPlayer != null ? (int) mAudioPlayer.getProgress() : 0;
    }
}
