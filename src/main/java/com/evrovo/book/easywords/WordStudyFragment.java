/*
 * Shows one word's study page: a header with the word, its picture and a horn that plays its
 * audio, plus an inner pager of WordListFragment pages built from the word's extra entries and
 * meanings. Nothing is built until the page first becomes visible to the user; then
 * setFragmentData sorts the entries into fields, turns them into up to nine pages and sets up the
 * dots, and the word audio plays after a short delay. One AudioPlayer is shared by the word audio
 * and the page items, and mIsPlayWordAudio decides whether its updates go to the horn or to the
 * current page's fragment. After the word audio ends, the current page's own audio is queued, and
 * pending timers are cancelled whenever a new play is requested or the page is hidden.
 */
package com.evrovo.book.easywords;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.book.easywords.bean.SubmitStudyWordDetailsItem;
import com.evrovo.book.easywords.bean.WordListItem;
import com.evrovo.book.easywords.model.IWordListView;
import com.evrovo.book.easywords.model.IWordStudyView;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.nereo.multi_image_selector.photopicker.intent.PhotoPreviewIntent;

/**
 * 用户单词学习
 */
public class WordStudyFragment extends BaseFragment implements IWordListView {

    private NoScrollViewPager mViewPager;
    private LinearLayout viewpagerDotBox;
    private ArrayList<Fragment> fragmentList;
    private LayoutInflater mFactory;
    private ProgressBar playPb;

    /**
     * Created lazily by playAudio and released and nulled on hide or destroy, so the next play
     * builds a fresh player.
     */
    private AudioPlayer mAudioPlayer;
    private WordDetailBean mWordListBean;
    /**
     * Cleared when a drag starts and set once the pager settles or goes idle; an idle state that
     * follows a drag with no settling in between is what can lead to goToQuestion.
     */
    private boolean mIsScrolled;
    /**
     * Comes from the "endPager" argument and is one of the conditions for calling goToQuestion
     * from the page listener.
     */
    private boolean mIsEndPager = false;
    //当前的页面
    private int mCurrentPage = -1;
    /**
     * True while the player holds the word audio and not a page item's audio; the player listener
     * uses it to pick which view to update.
     */
    private boolean mIsPlayWordAudio = false;

    private IWordStudyView iWordStudyView;

    /**
     * playWordAudioTimer delays the word audio and autoPlayAudioTimer delays the page audio that
     * follows it; each play request cancels both so that no older delayed play fires later.
     */
    private CountDownTimer playWordAudioTimer;
    private CountDownTimer autoPlayAudioTimer;

    //单词音频
    private String dcyp;
    //单词图片
    private String dctp;
    //例句集合
    private List<WordDetailBean.ExpendListBean.SentenceInfo> sentenceInfos;
    //拓展集合
    private List<WordDetailBean.ExpendListBean> tzListBeans;
    //助记图片
    private String ptzjtp;
    /**
     * Text paired with ptzjtp; both come from the same "ptzj" entry and fill the second row of
     * page 2.
     */
    private String ptzj;
    //助记图片
    private String ybzjtp;
    //助记
    private String ybzj;
    //音标
    private String yb;
    //谚语图片
    private String yytp;
    //谚语
    private String yy;
    //名言图片
    private String mytp;
    //名言
    private String my;
    //经典台词图片
    private String jdtctp;
    //经典台词
    private String jdtc;
    //象形图
    private String xxt;
    //gif图
    private String gif;

    /**
     * Holds the meanings text that setFragmentData builds from the attribute list; page 0 shows it
     * only if it is non-empty.
     */
    private StringBuilder content = new StringBuilder();

    /**
     * The three keys written here are the ones initViewsAndEvents reads back; the bean must be
     * Parcelable for the Bundle.
     */
    public static WordStudyFragment newInstance(WordDetailBean wordListBean, int position, boolean isEndPager) {
        WordStudyFragment fragment = new WordStudyFragment();
        Bundle args = new Bundle();
        args.putParcelable("wordListBean", wordListBean);
        args.putInt("pageIndex", position);
        args.putBoolean("endPager", isEndPager);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.easyword_study_fragment;
    }

    /**
     * A host that does not implement IWordStudyView leaves iWordStudyView null, and the page
     * listener checks for null before calling goToQuestion.
     */
    @Override
    public void onAttach(Context context) {
        try {
            iWordStudyView = (IWordStudyView) context;
        } catch (Exception e) {
            LogUtils.e("未实现IWordStudyView");
        }
        super.onAttach(context);
    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        // Only the bean and the endPager flag are kept; the data is not bound here but on first
        // user visibility.
        mWordListBean = getArguments().getParcelable("wordListBean");
        getArguments().getInt("pageIndex", -1);
        mIsEndPager = getArguments().getBoolean("endPager");

        mViewPager = (NoScrollViewPager) $(R.id.scroll_viewpager);
        // The listener is attached before the pager has an adapter, so it is already in place when
        // setFragmentData sets the first item.
        mViewPager.addOnPageChangeListener(pageChangeListener);

        viewpagerDotBox = getLinearLayout(R.id.viewpager_dot_box);
        FitUtils.setMargin(viewpagerDotBox, 0, 0, 0, 10);

        int hornWh = 40;
        FitUtils.setWidthAndHeight($(R.id.horn_box), hornWh, hornWh);

        int image_wh = 255;
        FitUtils.setWidthAndHeight($(R.id.word_iv), image_wh, image_wh);

        $(R.id.word_iv).setOnClickListener(this);
        $(R.id.play_iv).setOnClickListener(this);
        playPb = (ProgressBar) $(R.id.play_pb);
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.horn_yellow_playing);
        playPb.setIndeterminateDrawable(drawable);
    }

    /**
     * Sorts the expend entries by type into fields, then builds the meanings text, fills the
     * pages, the dots and the starting page. For repeated types, the last value wins, except dctp,
     * where only the first one is loaded. It returns early with a null bean and leaves the pager
     * without an adapter.
     */
    private void setFragmentData() {
        if (mWordListBean == null) {
            return;
        }
        // Expend entries are only read when the expend list is non-null.
        // Otherwise their categories stay empty.
        if (mWordListBean.getExpendList() != null) {
            sentenceInfos = new ArrayList<>();
            tzListBeans = new ArrayList<>();
            for (int i = 0; i < mWordListBean.getExpendList().size(); i++) {
                if ("dcyp".equals(mWordListBean.getExpendList().get(i).getType())) {
                    //单词音频
                    dcyp = mWordListBean.getExpendList().get(i).getFilePath();
                    // The horn is shown or hidden each time a dcyp entry is seen, so the last one
                    // decides its visibility.
                    $(R.id.horn_box).setVisibility(TextUtils.isEmpty(dcyp) ? View.GONE : View.VISIBLE);
                } else if ("dctp".equals(mWordListBean.getExpendList().get(i).getType())) {
                    //单词图片
                    if (dctp == null) {
                        dctp = mWordListBean.getExpendList().get(i).getFilePath();
                        ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.word_iv), dctp);
                    }
                } else if ("lj".equals(mWordListBean.getExpendList().get(i).getType())) {
                    //例句
                    WordDetailBean.ExpendListBean.SentenceInfo sentenceInfo = mWordListBean.getExpendList().get(i).getSentenceInfo();
                    String content1 = mWordListBean.getExpendList().get(i).getContent();
                    // An example entry with no sentenceInfo but with text gets a new SentenceInfo
                    // that holds only that text. If it has neither, a null is added, and
                    // getWordListItems skips it.
                    if (sentenceInfo == null && !TextUtils.isEmpty(content1)) {
                        sentenceInfo = new WordDetailBean.ExpendListBean.SentenceInfo();
                        sentenceInfo.setContent(content1);
                    }
                    sentenceInfos.add(sentenceInfo);
                } else if ("ybzj".equals(mWordListBean.getExpendList().get(i).getType())) {
                    //助记
                    ybzj = mWordListBean.getExpendList().get(i).getContent();
                    ybzjtp = mWordListBean.getExpendList().get(i).getFilePath();
                } else if ("ptzj".equals(mWordListBean.getExpendList().get(i).getType())) {
                    //助记
                    ptzj = mWordListBean.getExpendList().get(i).getContent();
                    ptzjtp = mWordListBean.getExpendList().get(i).getFilePath();
                } else if ("sxsg".equals(mWordListBean.getExpendList().get(i).getType())) {
                    mWordListBean.getExpendList().get(i).getFilePath();
                } else if ("yb".equals(mWordListBean.getExpendList().get(i).getType())) {
                    //音标
                    yb = mWordListBean.getExpendList().get(i).getContent();
                } else if ("yy".equals(mWordListBean.getExpendList().get(i).getType())) {
                    //谚语
                    yy = mWordListBean.getExpendList().get(i).getContent();
                    yytp = mWordListBean.getExpendList().get(i).getFilePath();
                } else if ("my".equals(mWordListBean.getExpendList().get(i).getType())) {
                    //名言
                    my = mWordListBean.getExpendList().get(i).getContent();
                    mytp = mWordListBean.getExpendList().get(i).getFilePath();
                } else if ("jdtc".equals(mWordListBean.getExpendList().get(i).getType())) {
                    //经典台词
                    jdtc = mWordListBean.getExpendList().get(i).getContent();
                    jdtctp = mWordListBean.getExpendList().get(i).getFilePath();
                } else if ("xxt".equals(mWordListBean.getExpendList().get(i).getType())) {
                    //象形图
                    xxt = mWordListBean.getExpendList().get(i).getFilePath();
                } else if ("gif".equals(mWordListBean.getExpendList().get(i).getType())) {
                    //gif图
                    gif = mWordListBean.getExpendList().get(i).getFilePath();
                } else if ("tz".equals(mWordListBean.getExpendList().get(i).getType())) {
                    tzListBeans.add(mWordListBean.getExpendList().get(i));
                }
            }
        }
            // Each attribute with no name adds "attribute. " and then its non-empty meaning names
            // joined by "; ". A named attribute adds "attribute. name". Items are joined by " ; ".
            // For example, an unnamed "n" with meanings book and volume, followed by a named "v"
            // with "to reserve", gives "n. book; volume ; v. to reserve".
            if (mWordListBean.getAttrVoList() != null) {
                for (int j = 0; j < mWordListBean.getAttrVoList().size(); j++) {
                    WordDetailBean.AttrVoListBean mwAttrVoListBean = mWordListBean.getAttrVoList().get(j);
                    if (mwAttrVoListBean != null) {
                        String name = mwAttrVoListBean.getName();
                        if (TextUtils.isEmpty(name)) {
                            if (!TextUtils.isEmpty(mwAttrVoListBean.getAttribute())) {
                                content.append(mwAttrVoListBean.getAttribute()).append(". ");
                            }
                            List<WordDetailBean.AttrVoListBean.MeaningsListBean> meaningsList = mwAttrVoListBean.getMeaningsList();
                            // Records where this attribute's meanings begin, so that "; " goes
                            // only between meanings and never right after the "n. " prefix.
                            int meaningsStart = content.length();
                            if (!TextTools.isEmpty(meaningsList)) {
                                for (int k = 0; k < meaningsList.size(); k++) {
                                    WordDetailBean.AttrVoListBean.MeaningsListBean meaningsListBean = meaningsList.get(k);
                                    if (meaningsListBean != null && !TextUtils.isEmpty(meaningsListBean.getName())) {
                                        if (content.length() > meaningsStart) {
                                            content.append("; ");
                                        }
                                        content.append(meaningsListBean.getName());
                                    }
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(mWordListBean.getAttrVoList().get(j).getAttribute())) {
                                content.append(mWordListBean.getAttrVoList().get(j).getAttribute()).append(". ");
                            }
                            content.append(name);
                        }
                        // The separator depends on the index and not on how many items were
                        // written, so a null item is skipped without its separator.
                        if (j < mWordListBean.getAttrVoList().size() - 1) {
                            content.append(" ; ");
                        }
                    }
                }
            }
        getTextView(R.id.tv_word).setText(mWordListBean.getName());
        fragmentList = new ArrayList<>();
        //初始化，单词，词义，音标，例句，。。。
        for (int i = 0; i < 9; i++) {
            List<WordListItem> itemList = getWordListItems(i);
            if (itemList != null && !itemList.isEmpty()) {
                fragmentList.add(WordListFragment.newInstance(itemList, fragmentList.size()));
            }
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), fragmentList));
        // With the limit equal to the page count, every page stays created once loaded, which the
        // audio code relies on when it calls into fragmentList.get(mCurrentPage).
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        //创建viewpagerDot
        initViewPagerDot();
        //设置当前的小点状态
        changeDotState(0);
        mViewPager.setCurrentItem(mCurrentPage);
    }

    /**
     * Builds the rows for one category index from 0 to 8, using the fields that setFragmentData
     * filled. It returns an empty list when the category has no data, and null only when there is
     * no bean.
     */
    private List<WordListItem> getWordListItems(int position) {
        if (mWordListBean == null) {
            return null;
        }
        List<WordListItem> itemList = new ArrayList<>();
        switch (position) {
            case 0:
                //音标
                if (!TextUtils.isEmpty(yb)) {
                    // The phonetic value is wrapped in square brackets for display, e.g. yb "bʊk"
                    // becomes "[bʊk]".
                    itemList.add(new WordListItem().setItemViewType(1).setTitle("音标").setValue("[" + yb + "]"));
                }
                if (!TextUtils.isEmpty(content)) {
                    itemList.add(new WordListItem().setItemViewType(1).setTitle("词义").setValue(content.toString()));
                }
                break;
            case 1:
                //例句
                if (sentenceInfos != null && sentenceInfos.size() > 0) {
                    for (int i = 0; i < sentenceInfos.size(); i++) {
                        if (sentenceInfos.get(i) != null) {
                            String value = sentenceInfos.get(i).getContent();
                            // The translation goes on a new line below the sentence, joined with
                            // "\r\n".
                            if (!TextUtils.isEmpty(sentenceInfos.get(i).getTranslate())) {
                                value = value + "\r\n" + sentenceInfos.get(i).getTranslate();
                            }
                            String title = "";
                            // The title is shown for index 0 and for any sentence that has audio,
                            // so items without audio after the first appear untitled under the
                            // first.
                            if (i == 0 || !TextUtils.isEmpty(sentenceInfos.get(i).getFilePath())) {
                                title = "例句";
                            }
                            itemList.add(new WordListItem().setItemViewType(1).setTitle(title)
                                    .setPlayUrl(sentenceInfos.get(i).getFilePath()).setValue(value));
                        }
                    }
                }
                break;
            case 2:
                //助记
                if (!TextUtils.isEmpty(ybzj) || !TextUtils.isEmpty(ybzjtp)) {
                    itemList.add(new WordListItem().setItemViewType(1).setTitle("助记").setValue(ybzj)
                            .setImage(ybzjtp));
                }
                if (!TextUtils.isEmpty(ptzj) || !TextUtils.isEmpty(ptzjtp)) {
                    itemList.add(new WordListItem().setItemViewType(1).setTitle("助记").setValue(ptzj)
                            .setImage(ptzjtp));
                }
                break;
            case 3:
                //拓展
                if (tzListBeans != null && tzListBeans.size() > 0) {
                    for (int i = 0; i < tzListBeans.size(); i++) {
                        String content1 = tzListBeans.get(i).getContent();
                        String filePath = tzListBeans.get(i).getFilePath();
                        if (!TextUtils.isEmpty(content1) || !TextUtils.isEmpty(filePath)) {
                            // Only the entry at index 0 gets the title. If that entry is empty and
                            // skipped, no extension row has a title.
                            if (i == 0) {
                                itemList.add(new WordListItem().setItemViewType(1).setTitle("拓展")
                                        .setImage(filePath).setValue(content1));
                            } else {
                                itemList.add(new WordListItem().setItemViewType(1).setImage(filePath).setValue(content1));
                            }
                        }
                    }
                }
                break;
            case 4:
                //谚语
                if (!TextUtils.isEmpty(yy) || !TextUtils.isEmpty(yytp)) {
                    itemList.add(new WordListItem().setItemViewType(1).setTitle("谚语")
                            .setImage(yytp).setValue(yy));
                }
                break;
            case 5:
                //名言
                if (!TextUtils.isEmpty(my) || !TextUtils.isEmpty(mytp)) {
                    itemList.add(new WordListItem().setItemViewType(1).setTitle("名言").setValue(my)
                            .setImage(mytp));
                }
                break;
            case 6:
                //经典台词
                if (!TextUtils.isEmpty(jdtc) || !TextUtils.isEmpty(jdtctp)) {
                    itemList.add(new WordListItem().setItemViewType(1).setTitle("经典台词")
                            .setImage(jdtctp).setValue(jdtc));
                }
                break;
            case 7:
                //象形图
                if (!TextUtils.isEmpty(xxt)) {
                    itemList.add(new WordListItem().setItemViewType(1).setTitle("象形图")
                            .setImage(xxt));
                }
                break;
            case 8:
                //GIF图
                if (!TextUtils.isEmpty(gif)) {
                    // setGif(true) marks this image row as animated; it is the only row built with
                    // that flag.
                    itemList.add(new WordListItem().setItemViewType(1).setTitle("GIF图").setGif(true)
                            .setImage(gif));
                }
                break;
        }
        return itemList;
    }

    public SubmitStudyWordDetailsItem getSubmitStudyWordDetailsItem() {
        return submitStudyWordDetailsItem;
    }

    private SubmitStudyWordDetailsItem submitStudyWordDetailsItem;

    /**
     * Data binding and the first play are put off until the user first sees the page, so a word
     * page created early in an outer pager does no work until then.
     */
    @Override
    protected void onFirstUserVisible() {
        setFragmentData();
        playWordAudio();
    }

    /**
     * Stamps the end time when a study record is present, stops any pending delayed play, and
     * releases the player; a later play creates a new one.
     */
    @Override
    public void onUserInvisible() {
        if (submitStudyWordDetailsItem != null) {
            submitStudyWordDetailsItem.setEndCalendar(Calendar.getInstance());
        }
        if (playWordAudioTimer != null) {
            playWordAudioTimer.cancel();
            playWordAudioTimer = null;
        }
        if (autoPlayAudioTimer != null) {
            autoPlayAudioTimer.cancel();
            autoPlayAudioTimer = null;
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        super.onUserInvisible();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.word_iv) {
            if (mWordListBean != null) {
                ArrayList<String> imageUrlList = new ArrayList<>();
                // Previews only the dctp picture, the first word image found in setFragmentData,
                // as a one-item list starting at 0.
                imageUrlList.add(dctp);
                PhotoPreviewIntent intent = new PhotoPreviewIntent(mActivity);
                intent.setTypes(2);
                intent.setPhotoPaths(imageUrlList);
                intent.setCurrentItem(0);
                startActivity(intent);
            }
        } else if (id == R.id.play_iv) {
            // Goes through the 300 ms delay like an automatic play; after the delay, playAudio
            // toggles if the word audio is already loaded.
            playWordAudio();
        }
    }

    @Override
    protected void detoryViewAndThing() {
        if (playWordAudioTimer != null) {
            playWordAudioTimer.cancel();
            playWordAudioTimer = null;
        }
        if (autoPlayAudioTimer != null) {
            autoPlayAudioTimer.cancel();
            autoPlayAudioTimer = null;
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    /**
     * Caches one inflater and inflates with no parent; the caller passes layout params when it
     * adds the view.
     */
    protected View createViewById(int layoutResId) {
        if (mFactory == null) {
            mFactory = LayoutInflater.from(mActivity);
        }
        return mFactory.inflate(layoutResId, null);
    }

    /**
     * 初始化ViewPager点
     */
    private void initViewPagerDot() {
        // With zero or one page no dots are added, and changeDotState then finds no children to
        // change.
        if (fragmentList.size() <= 1) return;

        for (int i = 0; i < fragmentList.size(); i++) {
            View before = createViewById(R.layout.easyword_study_dot_view);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewpagerDotBox.addView(before, layoutParams);
        }
    }


    /**
     * Tracks the swipe direction from offset pixels, updates the dots and restarts the word audio
     * on each page change, and can ask the host to go to the question stage.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int arg2) {
            // The direction is only updated while the pages are between positions. A rising pixel
            // offset counts as a left slide, and an equal or falling one as a right slide.
            if (positionOffset != 0) {
                if (viewPagerLastValue >= arg2) {    //向右滑动
                    viewPagerIsLeftSlide = false;
                } else if (viewPagerLastValue < arg2) {
                    viewPagerIsLeftSlide = true;
                }
            }
            viewPagerLastValue = arg2;
        }

        private int viewPagerLastValue = -1;

        private boolean viewPagerIsLeftSlide = false;

        @Override
        public void onPageSelected(int position) {
            // Stops whatever is playing before the selection moves, so no audio goes on under the
            // new page.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            // changeDotState also updates mCurrentPage, so it must run before playWordAudio; the
            // page audio chained after the word audio reads that index.
            changeDotState(position);
            playWordAudio();
        }

        //0：什么都没做。1：开始滑动，。2：惯性滑动
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                // mIsScrolled records whether the drag went on to settle.
                case ViewPager.SCROLL_STATE_DRAGGING:
                    mIsScrolled = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    mIsScrolled = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    // goToQuestion is called only when all of these hold: the drag reached idle
                    // without settling, the last recorded direction was left, this fragment was
                    // made with endPager true, and the host implements the interface.
                    if (!mIsScrolled && viewPagerIsLeftSlide && mIsEndPager && iWordStudyView != null) {
                        iWordStudyView.goToQuestion();
                    }
                    // Set after the check so that a later idle with no new drag cannot call
                    // goToQuestion again.
                    mIsScrolled = true;
                    break;
            }
        }
    };

    /**
     * Cancels both pending timers, then plays the word audio 300 ms later; the one-tick timer is
     * used only as a delay. When the timer ends, nothing plays if there is no bean or no dcyp.
     */
    private void playWordAudio() {
        if (playWordAudioTimer != null) {
            playWordAudioTimer.cancel();
            playWordAudioTimer = null;
        }
        if (autoPlayAudioTimer != null) {
            autoPlayAudioTimer.cancel();
            autoPlayAudioTimer = null;
        }
        playWordAudioTimer = new CountDownTimer(300, 300) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (mWordListBean != null && !TextUtils.isEmpty(dcyp)) {
                    playAudio(true, dcyp);
                }
            }
        };
        playWordAudioTimer.start();
    }

    private void playOtherAudio() {
        if (playWordAudioTimer != null) {
            playWordAudioTimer.cancel();
            playWordAudioTimer = null;
        }
        if (autoPlayAudioTimer != null) {
            autoPlayAudioTimer.cancel();
            autoPlayAudioTimer = null;
        }
        // The URL is read from the current page when this is scheduled and kept for the delayed
        // call, so a page change in the next second still plays the old page's URL unless a new
        // play request cancels the timer.
        if (mCurrentPage != -1 && fragmentList != null && !fragmentList.isEmpty()) {
            final String playUrl = ((WordListFragment) fragmentList.get(mCurrentPage)).getPlayUrl();
            if (!TextUtils.isEmpty(playUrl)) {
                autoPlayAudioTimer = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        playAudio(false, playUrl);
                    }
                };
                autoPlayAudioTimer.start();
            }
        }
    }

    /**
     * 播放音频
     */
    private void playAudio(boolean isWrodAudio, String url) {
        if (playWordAudioTimer != null) {
            playWordAudioTimer.cancel();
            playWordAudioTimer = null;
        }
        if (autoPlayAudioTimer != null) {
            autoPlayAudioTimer.cancel();
            autoPlayAudioTimer = null;
        }

        // The player is created only here, with the shared listener, so every state update goes
        // through audioPlayerListener.
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }
        if (TextUtils.isEmpty(mAudioPlayer.getPlayPath())) {
            mAudioPlayer.setPath(url);
            mIsPlayWordAudio = isWrodAudio;
            mAudioPlayer.play();
            if (mCurrentPage != -1 && fragmentList != null && !fragmentList.isEmpty()) {
                ((WordListFragment) fragmentList.get(mCurrentPage)).setPlayState(false);
            }
        } else if (mAudioPlayer.getPlayPath().equals(url)) {
            // The flag is set again on a toggle, so the same URL started first as word audio and
            // then tapped in a page row is then reported to that row.
            mIsPlayWordAudio = isWrodAudio;
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                mAudioPlayer.play();
            }
        } else {
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            mAudioPlayer.setPath(url);
            mIsPlayWordAudio = isWrodAudio;
            mAudioPlayer.play();
            if (mCurrentPage != -1 && fragmentList != null && !fragmentList.isEmpty()) {
                ((WordListFragment) fragmentList.get(mCurrentPage)).setPlayState(false);
            }
        }
    }

    /**
     * 改变单词音频样式
     */
    private void changeWordAudioViewState(boolean isPlaying) {
        // While playing, the static horn is hidden and the progress bar, which uses the yellow
        // playing drawable as its indeterminate animation, is shown in its place.
        if (isPlaying) {
            $(R.id.play_iv).setVisibility(View.GONE);
            playPb.setVisibility(View.VISIBLE);
        } else {
            $(R.id.play_iv).setVisibility(View.VISIBLE);
            playPb.setVisibility(View.GONE);
        }
    }

    /**
     * 改变底部滑动的圆点
     */
    private void changeDotState(int currentPage) {
        // Selecting the page that is already current does nothing. Otherwise the old dot returns
        // to the plain look and the new one gets the selected look; a missing child, as when there
        // are no dots, is skipped.
        if (currentPage == mCurrentPage) {
            return;
        }
        if (mCurrentPage >= 0) {
            View viewBefore = viewpagerDotBox.getChildAt(mCurrentPage);
            if (viewBefore != null) {
                viewBefore.findViewById(R.id.dot_select_cb).setVisibility(View.GONE);
                viewBefore.findViewById(R.id.dot_cb).setVisibility(View.VISIBLE);
            }
        }
        if (currentPage >= 0) {
            View viewAfter = viewpagerDotBox.getChildAt(currentPage);
            if (viewAfter != null) {
                viewAfter.findViewById(R.id.dot_select_cb).setVisibility(View.VISIBLE);
                viewAfter.findViewById(R.id.dot_cb).setVisibility(View.GONE);
            }
        }
        mCurrentPage = currentPage;
    }

    /**
     * Sends player states either to the word horn or to the current page's fragment, depending on
     * mIsPlayWordAudio. States 0 and 2 show the playing look, and states 3, 4 and 5 restore the
     * idle look.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerError(int reson, int framework_err, Object... obj) {
            // Errors always reset the current page's play icon, even when the word audio was
            // playing.
            if (mCurrentPage != -1 && fragmentList != null && !fragmentList.isEmpty()) {
                ((WordListFragment) fragmentList.get(mCurrentPage)).setPlayState(false);
            }
        }

        @Override
        public void audioPlayerUpdate(int state, Object... args) {

            switch (state) {
                case 0:
                    if (mIsPlayWordAudio) {
                        changeWordAudioViewState(true);
                    } else if (mCurrentPage != -1 && fragmentList != null && !fragmentList.isEmpty()) {
                        ((WordListFragment) fragmentList.get(mCurrentPage)).setPlayState(true);
                    }
                    break;
                case 2:
                    if (mIsPlayWordAudio) {
                        changeWordAudioViewState(true);
                    } else if (mCurrentPage != -1 && fragmentList != null && !fragmentList.isEmpty()) {
                        ((WordListFragment) fragmentList.get(mCurrentPage)).setPlayState(true);
                    }
                    break;
                case 3:
                    if (mIsPlayWordAudio) {
                        changeWordAudioViewState(false);
                    } else if (mCurrentPage != -1 && fragmentList != null && !fragmentList.isEmpty()) {
                        ((WordListFragment) fragmentList.get(mCurrentPage)).setPlayState(false);
                    }
                    break;
                case 4:
                    if (mIsPlayWordAudio) {
                        changeWordAudioViewState(false);
                    } else if (mCurrentPage != -1 && fragmentList != null && !fragmentList.isEmpty()) {
                        ((WordListFragment) fragmentList.get(mCurrentPage)).setPlayState(false);
                    }
                    break;
                case 5:
                    if (mIsPlayWordAudio) {
                        changeWordAudioViewState(false);
                        // Only after the word audio does state 5 chain on to the current page's
                        // own audio, 1 second later; a page item reaching this state chains
                        // nothing.
                        playOtherAudio();
                    } else if (mCurrentPage != -1 && fragmentList != null && !fragmentList.isEmpty()) {
                        ((WordListFragment) fragmentList.get(mCurrentPage)).setPlayState(false);
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }
    };

    /**
     * Calls from a page row ignore beforePosition and always count as non-word audio, so tapping
     * the row that is playing pauses it and tapping it again resumes it.
     */
    @Override
    public void playAudio(int beforePosition, String url) {
        playAudio(false, url);
    }
}
