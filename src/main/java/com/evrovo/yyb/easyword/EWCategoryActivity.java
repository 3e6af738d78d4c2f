/*
 * Hosts two EWCategoryFragment pages in a tabbed ViewPager and acts on the words checked in the
 * current page. Three buttons call loadEasyWordReviewQuestions, which joins the checked words into
 * comma lists for the presenter. The presenter answers through onSuccess, which enriches the
 * returned questions from the same checked words and opens the matching question screen. The
 * listen button queues the words' audio in a floating player instead. While that player shows,
 * isDisableAction blocks paging, tab taps and every button except back. An EventBus event makes
 * the next onResume reload every page, and player callbacks relay playback state to the current
 * page.
 */
package com.evrovo.yyb.easyword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.floating.FloatingMgr;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PLFloatingPlayerMgr;
import com.evrovo.yyb.easyword.fragment.EWCategoryFragment;
import com.evrovo.yyb.easyword.model.bean.EasyWordSettingInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordSubmitBean;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.model.bean.EasyWordWordInfo;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EWCategoryActivity extends BaseActivity<EasyWordPresenter> implements EasyWordView<EasyWordViewBean>, View.OnClickListener {
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, EWCategoryActivity.class);
        return intent;
    }

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mSelectedNumTextView;

    private List<Fragment> mFragmentList;
    private BaseTabFragmentAdapter mFragmentAdapter;

    /**
     * Playback settings from the presenter. The play count and loop flag shape the listen-words
     * playlist, and the value is reread on every onResume.
     */
    private EasyWordSettingInfo mSettingInfo;
    /**
     * Set by a RefreshCategory event and consumed by the next onResume, which reloads every page's
     * category list and then clears it.
     */
    private boolean isRefreshData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusFontColorDark(true);
        // Registration errors are swallowed. onDestroy unregisters inside the same kind of guard.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable throwable) {
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.setting_btn).setOnClickListener(this);

        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        // Returning true consumes the touch, so the pager cannot be swiped while the floating
        // player is showing.
        mViewPager.setOnTouchListener((v, event) -> isDisableAction());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tells each page whether it is now the selected one, so only the visible page
                // behaves as current. Exceptions thrown by the pages are swallowed.
                if (!TextTools.isEmpty(mFragmentList)) {
                    try {
                        for (int i = 0; i < mFragmentList.size(); i++) {
                            if (mFragmentList.get(i) instanceof EWCategoryFragment) {
                                EWCategoryFragment fragment = (EWCategoryFragment) mFragmentList.get(i);
                                fragment.onSwitchPage(i == position);
                            }
                        }
                    } catch (Throwable throwable) {
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mSelectedNumTextView = findViewById(R.id.selected_num_textview);
        findViewById(R.id.choose_layout).setOnClickListener(this);
        findViewById(R.id.follow_layout).setOnClickListener(this);
        findViewById(R.id.dictation_layout).setOnClickListener(this);
        findViewById(R.id.listen_words_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter = new EasyWordPresenter(this);
        mSettingInfo = EasyWordPresenter.getWordSettingInfo();
        //设置循环播放
        AudioPlayerMgr.getInstance().setPlayMode(mSettingInfo.isLoopPlay() ? 3 : 0);
        addFragments();
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ew_category;
    }

    /**
     * 增加Fragment并初始化
     */
    private void addFragments() {
        mFragmentList = new ArrayList<>();
        // Page 0 gets type 1 and page 1 gets type 2. updateSelectedWordNum compares this type, and
        // it also decides whether category ids are sent with a question request.
        mFragmentList.add(EWCategoryFragment.newInstance(1));
        mFragmentList.add(EWCategoryFragment.newInstance(2));

        // Titles are listed in the same order as the fragments, so index i of each describes the
        // same tab.
        String[] stringArrayTitles=new String[]{"\u4e3b\u9898\u6a21\u5f0f",
                "\u5355\u5143\u6a21\u5f0f"};
        mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(),getApplicationContext(),stringArrayTitles);
        mFragmentAdapter.setsFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mViewPager, false);

        // The tab strip is the TabLayout's first child. Each tab view gets the same touch guard as
        // the pager, so tapping a tab cannot switch pages while the player shows. The tab views
        // exist only after setupWithViewPager, hence this order.
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            linearLayout.getChildAt(i).setOnTouchListener((v, event) -> isDisableAction());
        }
        // The initial page is activated directly here rather than through the page-change
        // listener. A failed cast or lookup is swallowed.
        try {
            EWCategoryFragment autoLoadFragment = (EWCategoryFragment) mFragmentList.get(mViewPager.getCurrentItem());
            autoLoadFragment.onSwitchPage(true);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onSuccess(EasyWordViewBean object, List<EasyWordViewBean> dataList, Object... obj) {
        // obj[0] is the group id, and only EW_REVIEW_QUESTIONS results are handled. An empty
        // question list stops with a toast before any screen is opened.
        String groupId = obj != null && obj.length > 0 ? TextTools.toString(obj[0]) : null;
        if ("EW_REVIEW_QUESTIONS".equalsIgnoreCase(groupId)) {
            List<QuestionItem> questionList = object != null ? object.getQuestionItemList() : null;
            if (TextTools.isEmpty(questionList)) {
                showToast("\u9009\u4e2d\u5355\u8bcd\u6682\u65e0\u590d\u4e60\u8bd5\u9898");
                return;
            }
            // The lookup uses the current page's checked words at response time, keyed by word id.
            // Words without an id are left out of the map.
            List<EasyWordWordInfo> wordList = getCurrFragment().getCheckedWordList();
            //填充单词信息
            Map<String, EasyWordWordInfo> infoMap = null;
            if (!TextTools.isEmpty(wordList)) {
                infoMap = new HashMap<>();
                for (EasyWordWordInfo info : wordList) {
                    if (info != null && !TextUtils.isEmpty(info.getId())) {
                        infoMap.put(info.getId(), info);
                    }
                }
            }
            // Each question whose word id matches a checked word gets that word's translation,
            // first dcyp resource URL and word-book flag. Questions without a match are passed on
            // unchanged.
            if (infoMap != null && !infoMap.isEmpty()) {
                for (QuestionItem questionItem : questionList) {
                    if (questionItem != null && !TextUtils.isEmpty(questionItem.getWordId())) {
                        EasyWordWordInfo wordInfo = infoMap.get(questionItem.getWordId());
                        if (wordInfo == null) {
                            continue;
                        }
                        //赋值
                        questionItem.setWordSymbols(wordInfo.getTranslation());
                        List<String> urlList = EasyWordPresenter.getWordResUrlList(wordInfo, "dcyp");
                        if (!TextTools.isEmpty(urlList)) {
                            questionItem.setWordMp3(urlList.get(0));
                        }
                        questionItem.setIsWordBook(wordInfo.getIsWordBook());
                    }
                }
            }

            // obj[1] carries the question type the request was sent with. An unknown or missing
            // type opens no screen.
            String questionType = obj != null && obj.length > 1 ? TextTools.toString(obj[1]) : null;
            EasyWordSubmitBean submitBean = new EasyWordSubmitBean();
            // getCurrFragment can return null, so any failure while reading the qiaoxueId is
            // swallowed and the submit bean goes on without it.
            try {
                EWCategoryFragment fragment = getCurrFragment();
                submitBean.setQiaoxueId(fragment.getQiaoxueId());
            } catch (Throwable ex) {
            }
            // tinyinxuanze opens WordQuestionActivity with mode 2 and tinyingendu with mode 3.
            // dancitingxie opens EWDictateWordActivity with mode 4.
            if ("tinyinxuanze".equalsIgnoreCase(questionType)) {
                startActivity(WordQuestionActivity.newIntent(this,
                        2, submitBean, questionList));
            } else if ("tinyingendu".equalsIgnoreCase(questionType)) {
                startActivity(WordQuestionActivity.newIntent(this,
                        3, submitBean, questionList));
            } else if ("dancitingxie".equalsIgnoreCase(questionType)) {
                startActivity(EWDictateWordActivity.newIntent(this,
                        "", 4, submitBean, questionList, ""));
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem item, Object... obj) {
        String groupId = obj != null && obj.length > 0 ? TextTools.toString(obj[0]) : null;
        // Failures of other requests are ignored. For review questions the presenter shows the
        // error toast.
        if ("EW_REVIEW_QUESTIONS".equals(groupId)) {
            if (mPresenter != null) {
                mPresenter.showHttpErrorToast(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.setting_btn:
                //设置播放参数
                if (!isDisableAction()) {
                    startActivity(EWCategorySettingActivity.newIntent(this));
                }
                break;
            case R.id.choose_layout:
                if (!isDisableAction()) {
                    loadEasyWordReviewQuestions("tinyinxuanze");
                }
                break;
            case R.id.follow_layout:
                if (!isDisableAction()) {
                    loadEasyWordReviewQuestions("tinyingendu");
                }
                break;
            case R.id.dictation_layout:
                //听写
                if (!isDisableAction()) {
                    loadEasyWordReviewQuestions("dancitingxie");
                }
                break;
            case R.id.listen_words_btn:
                //听单词
                if (isDisableAction()) {
                    return;
                }
                // The fragment null check also guards the getCategoryName call below, because an
                // empty word list returns before it.
                EWCategoryFragment fragment = getCurrFragment();
                List<EasyWordWordInfo> wordList = fragment != null ? fragment.getCheckedWordList() : null;
                if (TextTools.isEmpty(wordList)) {
                    showToast("\u8bf7\u9009\u62e9\u8981\u542c\u7684\u5355\u8bcd");
                    return;
                }
                //标题带当前分类名称，副标题为单词数
                String titleText = String.format("\u542c\u5355\u8bcd(\u6309%s)", fragment.getCategoryName());
                String countText = String.format("\u5171%d\u8bcd", wordList.size());

                // Each word's audio items are added once per configured play count. For example,
                // words A and B with one item each and a play count of 3 give A, A, A, B, B, B. If
                // any word yields no audio items, the whole action stops without playing anything.
                List<AudioInfo> playList = new ArrayList<>();
                for (EasyWordWordInfo info : wordList) {
                    List<AudioInfo> infoList = EasyWordPresenter.getWordAudioInfoList(info,
                            3, titleText, countText);
                    if (TextTools.isEmpty(infoList)) {
                        return;
                    }
                    for (int i = 0; i < mSettingInfo.getPlayCount(); i++) {
                        playList.addAll(infoList);
                    }
                }
                // isDisableAction reads whether this floating player is showing, so once it is
                // shown the pager, tabs and action buttons stay locked until it closes.
                PLFloatingPlayerMgr.getInstance().showPlayer(true, () -> {});
                //设置循环播放
                AudioPlayerMgr.getInstance().setPlayMode(mSettingInfo.isLoopPlay() ? 3 : 0);
                AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), playList);
                break;
            default:
                break;
        }
    }

    /**
     * 加载复习习题
     */
    private void loadEasyWordReviewQuestions(String questionType) {
        // Needs at least one checked word on the current page. Otherwise a toast is shown and no
        // request is made.
        EWCategoryFragment fragment = getCurrFragment();
        List<EasyWordWordInfo> wordList = fragment != null ? fragment.getCheckedWordList() : null;
        if (TextTools.isEmpty(wordList)) {
            showToast("\u8bf7\u9009\u62e9\u5355\u8bcd");
            return;
        }
        //单词听写只保留支持在线听写的单词
        if ("dancitingxie".equalsIgnoreCase(questionType)) {
            // Iterates backwards so that removing an element does not shift the indices still to
            // be visited. Only words whose appStatus is "1" are kept.
            for (int i = wordList.size() - 1; i >= 0; i--) {
                EasyWordWordInfo info = wordList.get(i);
                if (info == null || !"1".equalsIgnoreCase(info.getAppStatus())) {
                    wordList.remove(i);
                }
            }
            if (TextTools.isEmpty(wordList)) {
                showToast("\u4f60\u9009\u62e9\u7684\u5185\u5bb9\u6682\u4e0d\u652f\u6301\u5728\u7ebf\u542c\u5199\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                return;
            }
        }
        StringBuilder qiaoxueIdBuilder = new StringBuilder();
        StringBuilder idBuilder = new StringBuilder();
        StringBuilder wordBuilder = new StringBuilder();
        StringBuilder typeBuilder = new StringBuilder();
        for (EasyWordWordInfo info : wordList) {
            if (info == null) {
                continue;
            }
            // A separator is written before every entry except the first, so the four lists stay
            // aligned by position. For example, two words give ids such as "id1,id2" and names
            // such as "a,b".
            if (idBuilder.length() > 0) {
                qiaoxueIdBuilder.append(",");
                idBuilder.append(",");
                wordBuilder.append(",");
                typeBuilder.append(",");
            }
            qiaoxueIdBuilder.append(info.getCategoryId());
            idBuilder.append(TextTools.toString(info.getId()));
            wordBuilder.append(TextTools.toString(info.getName()));
            typeBuilder.append(TextTools.toString(info.getType()));
        }
        // The category id list is sent only for pages of type 2. Type 1 pages send an empty string
        // in its place.
        if (mPresenter != null) {
            mPresenter.loadEasyWordReviewQuestions(questionType,
                    TextTools.toString(idBuilder), TextTools.toString(wordBuilder),
                    TextTools.toString(typeBuilder), fragment.getType() == 2 ?
                            TextTools.toString(qiaoxueIdBuilder) : "");
        }
    }

    /**
     * 更新选择单词数量
     */
    public void updateSelectedWordNum(int fragmentType, int selectedNum) {
        // Only the current page may update the counter, so a count reported by the other page is
        // ignored. Negative counts are shown as 0.
        EWCategoryFragment fragment = getCurrFragment();
        if (fragment != null && fragment.getType() == fragmentType) {
            mSelectedNumTextView.setText(String.format("\u5df2\u9009%d\u8bcd",
                    selectedNum <= 0 ? 0 : selectedNum));
        }
    }

    /**
     * 获取当前选择的Fragment
     */
    public  EWCategoryFragment getCurrFragment() {
        // Returns null only when there are no fragments. A missing pager or an out-of-range
        // position falls back to the first page.
        if (TextTools.isEmpty(mFragmentList)) {
            return null;
        }
        try {
            int currentPosition = mViewPager != null ? mViewPager.getCurrentItem() : -1;
            if (currentPosition >= 0 && mFragmentList.size() > currentPosition) {
                return (EWCategoryFragment) mFragmentList.get(currentPosition);
            }
        } catch (Throwable throwable) {
        }
        return (EWCategoryFragment) mFragmentList.get(0);
    }

    /**
     * 是否禁止操作
     */
    private boolean isDisableAction() {
        return PLFloatingPlayerMgr.getInstance().isShowing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.EasyWordEvent event) {
        // Only marks the flag. The reload waits for onResume, so it happens when this screen is
        // visible again.
        if ("RefreshCategory".equalsIgnoreCase(event.getType())) {
            //刷新数据
            isRefreshData = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //显示悬浮窗
        FloatingMgr.getInstance().attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading here lets changes made on EWCategorySettingActivity apply to the next listen
        // action.
        mSettingInfo = EasyWordPresenter.getWordSettingInfo();
        // The listener is added on every resume and removed only in onDestroy.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mPlayerListener);
        if (!TextTools.isEmpty(mFragmentList)) {
            for (Fragment fragment : mFragmentList) {
                if (fragment instanceof EWCategoryFragment) {
                    EWCategoryFragment wordFragment = (EWCategoryFragment) fragment;
                    // Every page is told about the resume. When a refresh is pending, every page
                    // reloads its category list, and the flag is cleared once after the loop.
                    wordFragment.onActivityResume();
                    if (isRefreshData) {
                        //刷新分类列表
                        wordFragment.loadCategoryInfoList(true);
                    }
                }
            }
            isRefreshData = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground pauses playback. The listen action sets the loop mode again
        // before it plays.
        AudioPlayerMgr.getInstance().pause();
        //还原播放模式
        AudioPlayerMgr.getInstance().setPlayMode(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //移除悬浮窗
        FloatingMgr.getInstance().detach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止播放
        AudioPlayerMgr.getInstance().stop();
        // The floating player is torn down, and the listener added in onResume is removed before
        // the player manager's own teardown.
        PLFloatingPlayerMgr.getInstance().onDestroy();
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mPlayerListener);
        AudioPlayerMgr.getInstance().onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Relays player events to the current page. onStart and onPause mark the item as playing or
     * stopped through playWord. onCompletion closes the floating player after the last item when
     * the mode is 0.
     */
    private OnAudioPlayerListener mPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onStart(AudioInfo obj) {
            super.onStart(obj);
            if (obj == null) {
                return;
            }
            EWCategoryFragment fragment = getCurrFragment();
            if (fragment != null) {
                fragment.playWord(obj, true);
            }
        }

        @Override
        public void onPause(AudioInfo obj) {
            super.onPause(obj);
            if (obj == null) {
                return;
            }
            EWCategoryFragment fragment = getCurrFragment();
            if (fragment != null) {
                fragment.playWord(obj, false);
            }
        }

        @Override
        public void onCompletion(AudioInfo obj) {
            super.onCompletion(obj);
            if (obj != null && AudioPlayerMgr.getInstance().getPlayMode() == 0) {
                List<AudioInfo> infoList = AudioPlayerMgr.getInstance().getAudioInfoList();
                int playPosition = AudioPlayerMgr.getInstance().getCurrPlayPos();
                // The player closes when the finished position is at or past the last index. For
                // example, with six entries, position 5 closes it. A missing or empty list also
                // closes it.
                if (TextTools.isEmpty(infoList) || playPosition >= infoList.size() - 1) {
                    PLFloatingPlayerMgr.getInstance().closePlayer();
                }
            }
        }
    };
}
