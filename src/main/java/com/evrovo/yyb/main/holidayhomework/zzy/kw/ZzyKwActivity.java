/*
 * Shows one out-of-class practice item: an optional video with its title and question count, and
 * one paged choice question per entry in the item's question list. In review mode, which applies
 * when the status is not "0" or no submit item was passed, stored answers are restored into the
 * question objects and the pages are read-only. In answer mode, each page enables the next button
 * only after its fragment reports a choice through isRespond. The last page turns that button into
 * submit, which fills the passed submit item and sends it through the shared
 * HomeworkListenerUtils. A submit success sets RESULT_OK and finishes the activity.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.kw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.HomeworkSubmitBean;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.KwQuestionItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The hosting activity must implement the fragment's listener, because each question fragment
 * casts its context to it to report answers.
 */
public class ZzyKwActivity extends BaseActivity implements ZzyKwChoiceQuestionFragment.OnZzyKwChoiceQuestionListener,CancelAdapt {
    private static final int RESULT_CODE = 1;
    MyVideoPlayer myVideoPlayer;
    TxVideoPlayerController controller;
    NoScrollViewPager mViewPager;
    ArrayList<Fragment> fragments;
    private ZybDetailItem mItem;
    /**
     * Set only by newIntent's extra; doSubmit writes into it, so answer mode needs it non-null.
     */
    private HomeworkSubmitItem submitItems;
    /**
     * Cached by loadFragment and read by changeBtnState and close, so those two only act correctly
     * after loadFragment has run.
     */
    private boolean isReadonlay;
    Button mPreBtn;
    Button mNextBtn;
    /**
     * Zero-based page positions already answered, kept unique by isRespond, so contains() decides
     * whether "next" is enabled.
     */
    List<Integer> listRespond = new ArrayList<>();

    /**
     * The "submitItems" and "item" keys must match the reads in initView.
     */
    public static Intent newIntent(Context context, ZybDetailItem item, HomeworkSubmitItem submitItem) {
        Intent intent = new Intent(context, ZzyKwActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("submitItems",submitItem);
        bundle.putParcelable("item", item);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.studentClass, "zzyKw", "zzyKw", "zzyKw");
        submitItems=getIntent().getParcelableExtra("submitItems");
        mItem = getIntent().getParcelableExtra("item");
        setToolBarTitle("课外练习");
        myVideoPlayer = (MyVideoPlayer) $(R.id.bzzy_video);
        // The video controller and question-count label are set up only when the item has video
        // data; initData checks the same condition before touching controller.
        if (mItem.getBkVedio() != null) {
            getTextView(R.id.zyb_kw_title_tv).setText(mItem.getBkVedio().getName());
            // A null question list shows "0题" instead of a size, so the count never throws here.
            getTextView(R.id.zyb_kw_num_tv).setText(mItem.getBkVedio().getQuestionList() == null?"0题":mItem.getBkVedio().getQuestionList().size()+"题");
            controller = new TxVideoPlayerController(this);
            myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
            myVideoPlayer.setController(controller);
            controller.setShowBack(false);
            $(R.id.zyb_kw_question_box).setOnClickListener(this);
        }

        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        mPreBtn = getButton(R.id.zyb_kw_detail_pre_btn);
        mNextBtn = getButton(R.id.zyb_kw_detail_next_btn);
        mPreBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mViewPager.setCanScroll(true);
        loadQuestion();
    }

    private void loadQuestion() {
        HomeworkListenerUtils.getInstance().addListener(homeworkListener);
        // Status "0" means not yet submitted; any other status restores the saved answers and
        // always opens read-only.
        if (!"0".equals(mItem.getStatus ())){
            //查看状态
            //初始化用户选择
            if(!TextUtils.isEmpty(mItem.getStudentResult()) && !mItem.getStudentResults().isEmpty()){
                // Any exception is logged and stops the restore at that question, but the pages
                // still load below with whatever was restored so far.
                try {
                    for (int i = 0; i < mItem.getBkVedio().getQuestionList().size(); i++) {
                        // The result list may be shorter than the question list; questions with no
                        // stored answer keep their default selection.
                        if(mItem.getStudentResults().size()>i){
                            String studentResult = mItem.getStudentResults().get(i);
                            // Only single-letter answers are restored. The letter becomes a
                            // zero-based index by subtracting 'A' (65), so "B" gives 66 - 65 = 1.
                            if(studentResult.length() == 1){
                                int index=studentResult.toCharArray()[0]-65;
                                mItem.getBkVedio().getQuestionList().get(i).setUserSelectIndex(index);
                                // The index is stored on the question first, but an option is
                                // marked selected only when the index falls inside its option
                                // list. For example, "E" gives 4, which marks nothing among four
                                // options.
                                if(mItem.getBkVedio().getQuestionList().get(i).getQuestionOptionList()!=null&&index>=0&&index<mItem.getBkVedio().getQuestionList().get(i).getQuestionOptionList().size()){
                                    mItem.getBkVedio().getQuestionList().get(i).getQuestionOptionList().get(index).setSelecd(true);
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    LogUtils.e(Log.getStackTraceString(e));
                }
            }

            // Read-only is forced here, so pages show their analysis rows and the button bar stays
            // hidden.
            loadFragment(mItem, true);
        }else{
            //提交状态
            if (submitItems == null){
                loadFragment(mItem, true);
            }else{
                loadFragment(mItem, false);
            }

        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.zyb_kw_detail_pre_btn) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        }else if (view.getId() == R.id.zyb_kw_detail_next_btn) {
            // Only the forward button is debounced, which keeps a fast double tap from submitting
            // twice.
            if(BtnClickUtils.isFastDoubleClick()){
                return;
            }
            // On the last page the same button submits. With 5 questions, current item 4 equals 5
            // - 1, so doSubmit runs instead of paging.
            if (mViewPager.getCurrentItem() == fragments.size() - 1) {
                //提交
                doSubmit();
                return;
            }
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }



    /**
     * Keeps the screen on while the player reports state 1 or 3 and releases it on state 4 or 7.
     * Other states leave the flag as it is.
     */
    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case 1:
                case 3:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 4:
                case 7:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
            }
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {

        }

    };

    private void loadFragment(ZybDetailItem item, boolean isReadonlay) {
        this.isReadonlay = isReadonlay;
        // The previous/next/submit bar exists only in answer mode.
        $(R.id.zyb_kw_detail_btn_box).setVisibility(isReadonlay ? View.GONE : View.VISIBLE);
        if (item.getBkVedio() != null && item.getBkVedio().getQuestionList() != null) {
            // Without a question list no pager adapter is set and fragments stays null;
            // changeBtnState checks for that null.
            fragments = new ArrayList<>(item.getBkVedio().getQuestionList().size());
            int total = item.getBkVedio().getQuestionList().size();
            for (int i = 0, size = total; i < size; i++) {
                // Page numbers passed to fragments are 1-based (i + 1). Each fragment reports back
                // pageIndex - 1, which matches the pager position kept in listRespond.
                fragments.add(ZzyKwChoiceQuestionFragment.newFragment(item.getBkVedio().getQuestionList().get(i), i + 1, total, this.isReadonlay));
            }
            mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
            // Each page change refreshes the button state, so "next" is disabled on pages not yet
            // answered.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    changeBtnState();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mViewPager.setCurrentItem(0);
        }

        // Called outside the null check so the buttons are also set when there are no questions.
        changeBtnState();
    }

    private void changeBtnState() {
        if (!isReadonlay) {
            int position = mViewPager.getCurrentItem();
            // Next stays disabled until the current page's position appears in listRespond.
            mNextBtn.setEnabled(listRespond.contains(position));
            mPreBtn.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            // The label switches to the submit text only on the last page.
            mNextBtn.setText(fragments != null && position == fragments.size() - 1 ? "提交练习" : "下一题");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zyb_zzy_kw_activity;
    }

    /**
     * Collects the selection, right/wrong flag ("1"/"0") and correct answer of each question, in
     * question order, into lists started afresh, so a submit tapped again after a failure does not
     * append the answers twice.
     */
    private void doSubmit() {
        submitItems.setResults(new ArrayList<String>());
        submitItems.setTfs(new ArrayList<String>());
        submitItems.setRightResults(new ArrayList<String>());
        for (int i = 0; i < mItem.getBkVedio().getQuestionList().size(); i++) {
            KwQuestionItem item = mItem.getBkVedio().getQuestionList().get(i);
            submitItems.addResult(item.getSelectStr());
			submitItems.addTf(item.isRight() ? "1" : "0");
			submitItems.addRightResults(item.getRightStr());
		}
        // The shared singleton keeps the first submit item it receives; later submits leave an
        // already-set item untouched.
        if (HomeworkListenerUtils.getInstance().getmSubmitItem() == null) {
            HomeworkListenerUtils.getInstance().setmSubmitItem(submitItems);
        }
        HomeworkSubmitBean bean = new HomeworkSubmitBean();
        bean.setResults(submitItems.getResults());
        bean.setTfs(submitItems.getTfs());
        bean.setRightResults(submitItems.getRightResults());
        HomeworkListenerUtils.getInstance().homeworkSubmit(this, bean);
    }


    @Override
    protected void initData() {
        if (mItem.getBkVedio() != null) {
            // Reached only when initView created controller under the same getBkVedio() check. The
            // video is set up only when its URL is non-empty.
            controller.setImage(mItem.getBkVedio().getImageUrl());
            if (!TextUtils.isEmpty(mItem.getBkVedio().getOssVedioUrl())) {
                myVideoPlayer.setUp(mItem.getBkVedio().getOssVedioUrl(), null, mItem.getBkVedio().getImageUrl());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (myVideoPlayer != null) {
            if (myVideoPlayer.isVideoPlayer()) {
                myVideoPlayer.pause();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (myVideoPlayer != null) {
            // Back first leaves full-screen video; only a second back goes through close's
            // confirmation.
            if (myVideoPlayer.isFullScreen()) {
                myVideoPlayer.exitFullScreen();
            } else {
                close();
            }
        } else {
            close();
        }
    }

    @Override
    public void isRespond(int position) {

        // Repeated selections on the same page add its position only once.
        if(!listRespond.contains(position)){
            listRespond.add(position);
        }
        changeBtnState();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the addListener in loadQuestion, so the shared singleton stops calling back
        // into a destroyed activity.
        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);
        super.onDestroy();
    }

    /**
     * 上传作业回调
     */
    private HomeworkListener homeworkListener = new HomeworkListener() {

        @Override
        public void doSubmitSuccess(String result) {
            // The caller receives RESULT_OK only after a successful submit.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem item) {
            hideLoading();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            close();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void close(){
        // In answer mode, leaving asks for confirmation first. The right button finishes the
        // activity and the left one leaves it open. Read-only mode finishes at once.
        if(!isReadonlay) {
            ConfirmDialog.showDialog(this, "温馨提示", "你尚未完成练习，确认要退出吗？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    finish();
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        }else{
            finish();
        }
    }
}
