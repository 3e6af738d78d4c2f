/*
 * Shows a teacher's page-by-page report for a speech homework: it loads the sentences of the
 * assigned units, then the students' finish records, and builds one fragment per sentence in a
 * pager that cannot be swiped and is moved only by previous/next buttons. initView reads the
 * intent extras and wires the buttons, and initData chains two requests, the second starting only
 * after the first succeeds, before setFragmentData fills the pager. A single AudioPlayer is shared
 * by every page; playAudio drives it, and the player listener forwards each status change to
 * whichever fragment is currently shown, tagged with playCurrentPosition.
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
import com.evrovo.book.speechhomework.bean.UnitSubDataBean;
import com.evrovo.book.speechhomework.model.NewSpeechPresenter;
import com.evrovo.framework.bean.HttpErrorItem;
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
import java.util.Arrays;
import java.util.List;

public class HomeworkDetailNewSpeechActivity extends BaseActivity<HomeworkDetailAnalyzePresenter> implements IHomeworkDetailSpeechView {

    private NoScrollViewPager mViewPager;
    private Button mBtnNext;
    private Button mBtnPrv;
    private ArrayList<Fragment> fragmentList;
    private ZybDetailItem mZybDetailItem;
    public AudioPlayer mAudioPlayer;
    /**
     * Starts at -1 before anything has played; playAudio sets it before each play so status
     * updates can name the item they belong to.
     */
    private int playCurrentPosition = -1;
    private NewSpeechPresenter speechPresenter;
    private String mClazzId;

    /**
     * Routes player events to the currently visible fragment only, so a page that is no longer
     * shown receives nothing.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int playStatus, Object... arg) {
            HomeworkDetailAnalyzeSpeechFragment currentFragment = getCurrentFragment();
            if (currentFragment != null)
                currentFragment.setAudioPlayerUpdate(playCurrentPosition, playStatus, arg);
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... arg) {
            showToast("播放失敗");
            HomeworkDetailAnalyzeSpeechFragment currentFragment = getCurrentFragment();
            if (currentFragment != null)
                currentFragment.setAudioPlayerUpdate(playCurrentPosition, 3, arg);
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... arg) {
        }

    };
    /**
     * The extra keys used here must match the ones initView reads back.
     */
    public static Intent newIntent(Context context, ZybDetailItem zybDetailItem, String clazzId) {
        Intent intent = new Intent(context, HomeworkDetailNewSpeechActivity.class);
        intent.putExtra("zybDetailItem", zybDetailItem);
        intent.putExtra("clazzId", clazzId);
        return intent;
    }

    @Override
    protected void initView() {
        mViewPager = $(R.id.view_pager);
        // initData dereferences this item without a null check, so the intent must carry it.
        mZybDetailItem = getIntent().getParcelableExtra("zybDetailItem");
        mClazzId = getIntent().getStringExtra("clazzId");
        mViewPager.setCanScroll(false);
        mBtnPrv = getButton(R.id.btn_prv);
        mBtnPrv.setOnClickListener(this);
        mBtnNext = getButton(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        // initData's nested callback calls mPresenter, so it has to exist by the time the first
        // request returns.
        mPresenter = new HomeworkDetailAnalyzePresenter(this);
        setToolBarTitle(BookPresenter.getModelTitleByModelId("20"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_detail_analyze_speech;
    }

    @Override
    protected void initData() {
        showLoading();
        // This four-argument construction is the normal player; playAudio only builds a
        // two-argument one if this has been released.
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener, true, "");
        if (speechPresenter == null) {
            speechPresenter = new NewSpeechPresenter(this);
        }

        // Stays empty when there is no chapter number; otherwise it is split on commas, so "3,5"
        // gives ["3", "5"]. Arrays.asList returns a fixed-size list.
        List<String> lessonIds = new ArrayList<>();
        if (!TextUtils.isEmpty(mZybDetailItem.getChapterNo())) {
            lessonIds = Arrays.asList(mZybDetailItem.getChapterNo().split(","));
        }

        speechPresenter.ptoralunitsubdatahk(mZybDetailItem.getTypeStr(), lessonIds, new BaseHttpViewListener<UnitSubDataBean>() {
            @Override
            public void setSuccess(@Nullable UnitSubDataBean item, @Nullable List<UnitSubDataBean> list, int talPage, Object... data) {

                // Runs only after unit data arrives, so pages are never built without their
                // sentences; the homework id is passed as a one-element array.
                mPresenter.queryDetailFinishByTeacher(mZybDetailItem.getPackageHomeworkId(), "", new String[]{mZybDetailItem.getId()}, mClazzId, new BaseHttpViewListener<HomeworkDetailFinishItem>() {
                    @Override
                    public void setSuccess(@Nullable HomeworkDetailFinishItem item, @Nullable List<HomeworkDetailFinishItem> itemList, int totalPage, Object... data) {
                        hideLoading();
                        //过滤未提交的
                        ArrayList<HomeworkDetailFinishItem> homeworkDetailFinishItems = new ArrayList<>();

                        // Keeps only records whose status is not 0; statuses [0, 2, 1] leave two
                        // records. itemList is read without a null check.
                        for (int i = 0; i < itemList.size(); i++) {
                            if (itemList.get(i).getStatus() != 0) {
                                homeworkDetailFinishItems.add(itemList.get(i));
                            }
                        }
                        // Flattens every unit's sentences into one list in order, so units holding
                        // 3 and 4 sentences give 7 pages numbered 0 to 6. An empty unit list
                        // builds no pages, though loading is already hidden.
                        if (list != null && list.size() > 0) {
                            List<SpeechEvaluationDetailItem> dataList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                List<UnitSubDataBean.ListBean> listBeans = list.get(i).getList();

                                for (int j = 0; j < listBeans.size(); j++) {
                                    UnitSubDataBean.ListBean listBean = listBeans.get(j);
                                    SpeechEvaluationDetailItem detailItem = new SpeechEvaluationDetailItem();
                                    detailItem.setText(listBean.getContent());
                                    detailItem.setTranslate(listBean.getTranslate());
                                    detailItem.setMp3File(listBean.getVoiceUrl());
                                    dataList.add(detailItem);
                                }
                            }
                            setFragmentData(dataList, homeworkDetailFinishItems);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... data) {
                        hideLoading();
                        showToast(errorItem.getMsg());
                    }
                });
            }

            // A failure here shows the message and skips the second request, so no pages are
            // built.
            @Override
            public void setError(HttpErrorItem errorItem, Object... data) {
                showToast(errorItem.getMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_prv:
                if (mViewPager.getCurrentItem() > 0) {
                    // Pausing before the page changes keeps the previous page's audio from playing
                    // on under the new page.
                    if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                    }
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
                }
                break;
            case R.id.btn_next:
                // The next button is hidden on the last page by onPageSelected, which is what
                // normally stops a move past the end.
                if (fragmentList != null && mViewPager.getCurrentItem() < fragmentList.size()) {
                    if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                    }
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Pausing and then releasing frees the player, and nulling it makes the listener and
        // getters fall back to their null paths.
        super.onDestroy();
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }


    /**
     * Each fragment gets its page index, its own sentence and the same shared list of submitted
     * records.
     */
    private void setFragmentData(List<SpeechEvaluationDetailItem> dataList, ArrayList<HomeworkDetailFinishItem> itemList) {
        fragmentList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            HomeworkDetailAnalyzeSpeechFragment fragment = HomeworkDetailAnalyzeSpeechFragment.newInstance(i, dataList.get(i),
                    itemList);
            fragmentList.add(fragment);
        }
        // The page listener is attached right after the adapter, and it reads fragmentList, which
        // has just been replaced.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The first page hides the previous button and the last page hides the next one;
                // on a single page both are hidden.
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
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Button state is set directly here instead of through onPageSelected, so the opening page
        // starts with previous hidden and next shown only if there are at least two pages, e.g. 7
        // pages show next and 1 page shows neither.
        mViewPager.setCurrentItem(0);
        mBtnPrv.setVisibility(View.INVISIBLE);
        mBtnNext.setVisibility(fragmentList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Returns null until setFragmentData has run, or if the page at the current index is not a
     * speech fragment.
     */
    private HomeworkDetailAnalyzeSpeechFragment getCurrentFragment() {
        HomeworkDetailAnalyzeSpeechFragment fragment = null;
        if (fragmentList != null && mViewPager != null) {
            if (fragmentList.get(mViewPager.getCurrentItem()) instanceof HomeworkDetailAnalyzeSpeechFragment) {
                fragment = (HomeworkDetailAnalyzeSpeechFragment) fragmentList.get(mViewPager.getCurrentItem());
            }
        }
        return fragment;
    }

    @Override
    public void playAudio(int position, String url) {
        // Rebuilds a player if onDestroy has released it.
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        // There are three cases. With no path yet it starts the url. The same url toggles between
        // pause and play. A different url pauses, switches the path and plays, so tapping item 2
        // while item 1 plays stops item 1 and starts item 2.
        if (TextUtils.isEmpty(mAudioPlayer.getPlayPath())) {
            playCurrentPosition = position;
            mAudioPlayer.setPath(url);
            mAudioPlayer.play();
        } else {
            if (TextUtils.equals(url, mAudioPlayer.getPlayPath())) {
                playCurrentPosition = position;
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                } else {
                    mAudioPlayer.play();
                }
            } else {
                mAudioPlayer.pause();
                mAudioPlayer.setPath(url);
                playCurrentPosition = position;
                mAudioPlayer.play();
            }
        }
    }

    /**
     * Duration and progress are truncated to int and read as 0 when no player exists, so a
     * progress display stays at zero rather than failing.
     */
    @Override
    public int getMaxLength() {
        return mAudioPlayer != null ? (int) mAudioPlayer.getDuration() : 0;
    }

    @Override
    public int getProgress() {
        return mAudioPlayer != null ? (int) mAudioPlayer.getProgress() : 0;
    }
}
