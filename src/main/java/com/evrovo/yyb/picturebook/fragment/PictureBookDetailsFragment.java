/*
 * Shows one picture book's details, builds the page from the presenter's detail response, and
 * sends taps to reading, recording, exercises, collect, share and the introduction and vocabulary
 * dialogs. initViewsAndEvents binds the views, asks the presenter for the details and registers
 * with EventBus. The presenter answers through onSuccess or onFailure, and both pick a branch by a
 * string tag in the first extra argument. onRefreshView stores the loaded book in
 * mPictureBookInfo, which onClick reads and onMessage updates when other screens post read,
 * dubbing or practice events. Unregistering in detoryViewAndThing pairs with the registration.
 */
package com.evrovo.yyb.picturebook.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.DubbingExerciseActivity;
import com.evrovo.yyb.picturebook.PictureBookDetailsActivity;
import com.evrovo.yyb.picturebook.PictureBookReadActivity;
import com.evrovo.yyb.picturebook.PictureBookRecordActivity;
import com.evrovo.yyb.picturebook.dialog.PictureBookBottomDialog;
import com.evrovo.yyb.picturebook.dialog.PictureBookVocabularyDialog;
import com.evrovo.yyb.picturebook.model.bean.PictureBookAnswerProgressInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookDialogInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookQuestionAnswerInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookViewBean;
import com.evrovo.yyb.picturebook.model.bean.PictureBookVocabularyInfo;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.evrovo.yyb.picturebook.view.PictureBookView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PictureBookDetailsFragment extends BaseFragment<PictureBookPresenter> implements PictureBookView<PictureBookViewBean>
        , View.OnClickListener {

    /**
     * Entry source read from the "from_type" argument; only "en_unit_sync_study" changes
     * behaviour, in onRefreshView.
     */
    private String mFromType;
    private ImageView mCollectBtn;
    private ImageView mShareBtn;
    private ImageView mCoverImageView;
    private TextView mPicturebookLevelTextView;
    private TextView mNameTextView;
    private TextView mTranslateNameTextView;
    private TextView mTagTextView;
    private TextView mReadInfoTextView;
    private TextView mPartakeNumTextView;

    private ConstraintLayout mIntroductionLayout;
    private TextView mIntroductionTextView;
    private List<PictureBookDialogInfo> mIntroductionInfoList;

    private ConstraintLayout mVocabularyLayout;
    private TextView mVocabularyTextView;
    private List<PictureBookDialogInfo> mVocabularyInfoList;

    private ImageView mReadTagsImageView;

    private ConstraintLayout mRecordLayout;
    private ImageView mRecordTagsImageView;

    private ConstraintLayout mDoExercisesLayout;
    private ImageView mDoExercisesTagsImageView;

    /**
     * Stores the id and source under "picturebook_id" and "from_type", the same keys
     * initViewsAndEvents reads back, so both places must change together.
     */
    public static PictureBookDetailsFragment newInstance(String pictureBookId, String fromType) {
        PictureBookDetailsFragment fragment = new PictureBookDetailsFragment();
        Bundle args = new Bundle();
        args.putString("picturebook_id", pictureBookId);
        args.putString("from_type", fromType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_picturebook_details;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter gets this fragment as its view, so every request made through it comes
        // back to onSuccess or onFailure here.
        mPresenter = new PictureBookPresenter(this);

        // Missing arguments give an empty source, which matches no special case.
        mFromType = getArguments() != null ? getArguments().getString("from_type") : "";

        mCollectBtn = rootView.findViewById(R.id.collect_btn);
        mCollectBtn.setOnClickListener(this);
        mShareBtn = rootView.findViewById(R.id.share_btn);
        mShareBtn.setOnClickListener(this);

        mCoverImageView = rootView.findViewById(R.id.cover_imageview);
        mCoverImageView.setOnClickListener(this);
        mPicturebookLevelTextView = rootView.findViewById(R.id.picturebook_level_textview);
        mNameTextView = rootView.findViewById(R.id.name_textview);
        mTranslateNameTextView = rootView.findViewById(R.id.translate_name_textview);
        mTagTextView = rootView.findViewById(R.id.tag_textview);
        mReadInfoTextView = rootView.findViewById(R.id.read_info_textview);
        mPartakeNumTextView = rootView.findViewById(R.id.partake_num_textview);

        rootView.findViewById(R.id.introduction_label_textview).setOnClickListener(this);
        mIntroductionLayout = rootView.findViewById(R.id.introduction_layout);
        mIntroductionTextView = rootView.findViewById(R.id.introduction_textview);

        rootView.findViewById(R.id.vocabulary_label_textview).setOnClickListener(this);
        mVocabularyLayout = rootView.findViewById(R.id.vocabulary_layout);
        mVocabularyTextView = rootView.findViewById(R.id.vocabulary_textview);

        // Reading is always clickable, while the record and exercise layouts get their listeners
        // only in onRefreshView, once the book enables those features.
        rootView.findViewById(R.id.read_layout).setOnClickListener(this);
        mReadTagsImageView = rootView.findViewById(R.id.read_tags_imageview);

        mRecordLayout = rootView.findViewById(R.id.record_layout);
        mRecordTagsImageView = rootView.findViewById(R.id.record_tags_imageview);

        mDoExercisesLayout = rootView.findViewById(R.id.do_exercises_layout);
        mDoExercisesTagsImageView = rootView.findViewById(R.id.do_exercises_tags_imageview);

        mPresenter.loadPictureBookDetailsInfo(getArguments().getString("picturebook_id"), "", "");

        // Any Throwable from registering, such as one from registering the same subscriber twice,
        // is swallowed so view setup still completes.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void onSuccess(PictureBookViewBean viewBean, List<PictureBookViewBean> viewBeanList, Object... objects) {
        // Takes the tag from the first extra argument; with no extras the tag is null, no branch
        // matches and the callback is ignored.
        final String type = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if ("PB_DETIALS".equals(type)) {
            //绘本详情
            onRefreshView(viewBean.getPictureBookInfo(), null);
        } else if ("PB_COLLECT".equals(type)) {
            //绘本收藏与取消收藏
            if (viewBean != null && viewBean.isSuccess()) {
                // The collect request sent the opposite of the old state, so a successful reply
                // flips the local flag to match. Example: hasCollect false, request true, success,
                // flag becomes true and the collected icon shows.
                if (mPictureBookInfo != null) {
                    mPictureBookInfo.setHasCollect(!mPictureBookInfo.isHasCollect());//绘本收藏状态翻转
                    if (mCollectBtn != null) {
                        mCollectBtn.setImageResource(mPictureBookInfo.isHasCollect() ? R.drawable.pb_collect_icon : R.drawable.pb_not_collect_icon);
                    }
                }
                // Checked after the flip: a book that is now not collected was just uncollected,
                // otherwise the toast confirms collecting. With no loaded book it falls back to
                // the collected message.
                showToast(mPictureBookInfo != null && !mPictureBookInfo.isHasCollect() ? "已取消收藏" : "绘本已收藏");
            } else {
                showToast("收藏失败, 请稍后重试");
            }
        } else if ("PB_QUESTION".equals(type)) {
            //绘本问题列表
            List<QuestionItem> questionInfoList = viewBean != null ? viewBean.getQuestionInfoList() : null;
            // An empty or missing question list stops here, so the exercise screen never opens
            // without questions.
            if (TextTools.isEmpty(questionInfoList)) {
                showToast("未查询到练习题, 请稍后再试");
                return;
            }
            if (getActivity() != null) {
                // First-time practice path: opens the exercise screen with the fetched questions,
                // using empty strings when the book is not loaded.
                startActivity(DubbingExerciseActivity.newIntent(getActivity(), mPictureBookInfo != null ? mPictureBookInfo.getId() : "",
                        mPictureBookInfo != null ? mPictureBookInfo.getName() : "", questionInfoList));
            }

        } else if ("PB_QUESTION_ANSWER".equals(type)) {
            //绘本问题答案列表
            PictureBookQuestionAnswerInfo questionAnswerInfo = viewBean != null ? viewBean.getQuestionAnswerInfo() : null;
            // Review path for a book already practised; without progress data there is nothing to
            // replay, so it stops with a toast.
            PictureBookAnswerProgressInfo progressInfo = questionAnswerInfo != null ? questionAnswerInfo.getProgress() : null;
            if (progressInfo == null) {
                showToast("未查询到练习题答案信息, 请稍后再试");
                return;
            }
            if (getActivity() != null) {
                // The student and system result strings go through TextTools.splitString with "#@"
                // and the tf string with ",", and are turned into lists for the exercise screen,
                // along with the questions, time spent and creation time.
                startActivity(DubbingExerciseActivity.newIntent(getActivity(),
                        TextTools.arrayToArrayList(TextTools.splitString(progressInfo.getStudentResult(), "#@")),
                        TextTools.arrayToArrayList(TextTools.splitString(progressInfo.getTf(), ",")),
                        TextTools.arrayToArrayList(TextTools.splitString(progressInfo.getSysResult(), "#@")),
                        questionAnswerInfo.getQuestion(), progressInfo.getCostSecond(), mPictureBookInfo != null ? mPictureBookInfo.getName() : "",
                        mPictureBookInfo != null ? mPictureBookInfo.getId() : "", progressInfo.getCreateTime()));
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... objects) {
        final String type = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        // A failed detail load goes through onRefreshView, which closes the screen.
        if ("PB_DETIALS".equals(type)) {
            //绘本详情
            onRefreshView(null, errorItem);
        } else if ("PB_COLLECT".equals(type)) {
            //绘本收藏与取消收藏
            if (mPresenter != null) {
                // Failures of collect, question and answer requests only show the error toast and
                // leave the page as it is.
                mPresenter.showHttpErrorToast(errorItem);
            }
        } else if ("PB_QUESTION".equals(type)) {
            //绘本问题列表
            if (mPresenter != null) {
                mPresenter.showHttpErrorToast(errorItem);
            }
        } else if ("PB_QUESTION_ANSWER".equals(type)) {
            //绘本问题答案列表
            if (mPresenter != null) {
                mPresenter.showHttpErrorToast(errorItem);
            }
        }
    }

    /**
     * Null until details load, and set back to null when loading fails; every click handler checks
     * it before use.
     */
    private PictureBookInfo mPictureBookInfo;

    /**
     * Stores the result before checking errors, so a failed load also clears the old book. When
     * the presenter reports an error (returns true) or the book is null, the host activity is
     * finished and nothing is drawn.
     */
    private void onRefreshView(PictureBookInfo pictureBookInfo, HttpErrorItem errorItem) {
        mPictureBookInfo = pictureBookInfo;
        if (mPresenter.showHttpErrorToast(errorItem)) {
            //有网络错误, 退出页面
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        if (mPictureBookInfo == null) {
            showToast("绘本数据错误~");
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        //绘本封面
        if (!TextUtils.isEmpty(mPictureBookInfo.getImage1())) {
            // The blurred or background cover is set only when the host is
            // PictureBookDetailsActivity; under another host only the cover image loads.
            if (getActivity() instanceof PictureBookDetailsActivity) {
                ((PictureBookDetailsActivity) getActivity()).setCoverBg(mPictureBookInfo.getImage1(), mPictureBookInfo.getName());
            }
            // Image paths are turned into full URLs by Common.getOssUrl before Glide loads them
            // into the cover view.
            Glide.with(getContext()).load(Common.getOssUrl(mPictureBookInfo.getImage1())).into(mCoverImageView);
        }
        //绘本权限, 会员是否可读
        if (mPictureBookInfo.isHasExchange()) {
            //兑换书
            mPicturebookLevelTextView.setText("已兑换");
        } else {
            // Label priority: exchanged books say "已兑换"; otherwise auth 1 shows "LV1" in the
            // teacher app or "会员" elsewhere, and any other auth shows "限免". Example: not
            // exchanged, auth 1, student app gives "会员".
            if (mPictureBookInfo.getBookReadAuth() == 1) {
                mPicturebookLevelTextView.setText(GloableParams.isIsTeacherApp() ? "LV1" : "会员");
            } else {
                mPicturebookLevelTextView.setText("限免");
            }
        }
        // The label is only made visible after its text is set, so it never shows empty.
        if (mPicturebookLevelTextView.getVisibility() != View.VISIBLE) {
            mPicturebookLevelTextView.setVisibility(View.VISIBLE);
        }
        // Only books that are not exchanged reveal the share button; exchanged books keep the
        // layout's default visibility.
        if (!mPictureBookInfo.isHasExchange() && mShareBtn != null && mShareBtn.getVisibility() != View.VISIBLE) {
            mShareBtn.setVisibility(View.VISIBLE);//兑换书, 不能分享
        }
        //绘本权限, 同步课绘本阅读, 设置控制为限免
        if ("en_unit_sync_study".equals(mFromType)) {
            // Runs after the label is chosen, so the label still reflects the server value, while
            // the read and record launches later pass auth 2.
            mPictureBookInfo.setBookReadAuth(2);
        }
        //绘本收藏---
        mCollectBtn.setImageResource(mPictureBookInfo.isHasCollect() ? R.drawable.pb_collect_icon : R.drawable.pb_not_collect_icon);
        //绘本名称, 绘本别名
        mNameTextView.setText(mPictureBookInfo.getName());
        mTranslateNameTextView.setText(mPictureBookInfo.getTranslateName());
        //绘本二级分类---
        if (!TextUtils.isEmpty(mPictureBookInfo.getSecondCategoryName())) {
            mTagTextView.setText(mPictureBookInfo.getSecondCategoryName());
            mTagTextView.setVisibility(View.VISIBLE);
        }
        //绘本阅读信息---
        if (mPictureBookInfo.getVocabularyQuantity() > 0 && mPictureBookInfo.getReadTime() > 0) {
            //词汇量, 阅读时长
            mReadInfoTextView.setText(String.format("词汇量 %d    阅读时长 %d分钟", mPictureBookInfo.getVocabularyQuantity(), mPictureBookInfo.getReadTime()));
        } else if (mPictureBookInfo.getVocabularyQuantity() > 0) {
            //词汇量
            mReadInfoTextView.setText(String.format("词汇量 %d", mPictureBookInfo.getVocabularyQuantity()));
        } else if (mPictureBookInfo.getReadTime() > 0) {
            //阅读时长
            mReadInfoTextView.setText(String.format("阅读时长 %d分钟", mPictureBookInfo.getReadTime()));
        }
        //参与次数---
        if (mPictureBookInfo.getPartakeNum() > 0) {
            mPartakeNumTextView.setText(String.format("参与%d次", mPictureBookInfo.getPartakeNum()));
            mPartakeNumTextView.setVisibility(View.VISIBLE);
        }
        //绘本简介---
        if (!TextUtils.isEmpty(mPictureBookInfo.getIntroduction())) {
            mIntroductionTextView.setText(mPictureBookInfo.getIntroduction());
            if (mIntroductionLayout != null && mIntroductionLayout.getVisibility() != View.VISIBLE) {
                mIntroductionLayout.setVisibility(View.VISIBLE);
            }
        }
        //绘本词汇---
        StringBuilder vocabularyInfoBuilder = new StringBuilder();
        // Joins word names with ", " for the preview text and builds the dialog entries at the
        // same time, skipping null items and empty names. Example: "cat", "", "dog" gives "cat,
        // dog" and two entries.
        if (!TextTools.isEmpty(mPictureBookInfo.getWordVoList())) {
            // The list exists only when the book has words, so the vocabulary click returns early
            // otherwise.
            mVocabularyInfoList = new ArrayList<>();
            for (PictureBookVocabularyInfo item : mPictureBookInfo.getWordVoList()) {
                if (item != null && !TextUtils.isEmpty(item.getWordName())) {
                    if (vocabularyInfoBuilder.length() > 0) {
                        vocabularyInfoBuilder.append(", ");
                    }
                    vocabularyInfoBuilder.append(item.getWordName());
                    //添加到词组信息列表
                    mVocabularyInfoList.add(new PictureBookDialogInfo(new PictureBookDialogInfo.VocabularyInfo(
                            !TextUtils.isEmpty(item.getFilePath()) ? R.drawable.icon_yellow_play3 : R.drawable.icon_gray_speaker,
                            item.getWordName(), item.getMeaningNames(), Common.getOssUrl(item.getFilePath())
                    )));
                }
            }
        }
        // The section appears only if at least one name was added, not just when the word list is
        // non-empty.
        if (vocabularyInfoBuilder.length() > 0) {
            mVocabularyTextView.setText(TextTools.toString(vocabularyInfoBuilder));
            if (mVocabularyLayout != null && mVocabularyLayout.getVisibility() != View.VISIBLE) {
                mVocabularyLayout.setVisibility(View.VISIBLE);
            }
        }
        //绘本已读标记---
        if (mPictureBookInfo.isHasRead()) {
            mReadTagsImageView.setVisibility(View.VISIBLE);
        }
        //绘本配音功能按钮
        if ("0".equals(mPictureBookInfo.getIsTranscribe())) {
            mRecordLayout.setVisibility(View.VISIBLE);
            mRecordLayout.setOnClickListener(this);
        }
        //绘本已录标记---
        if (mPictureBookInfo.isHasDubbing()) {
            mRecordTagsImageView.setVisibility(View.VISIBLE);
        }
        //绘本练习功能按钮
        if ("0".equals(mPictureBookInfo.getIsPractise())) {
            mDoExercisesLayout.setVisibility(View.VISIBLE);
            mDoExercisesLayout.setOnClickListener(this);
        }
        //绘本已练标记---
        if (mPictureBookInfo.isHasPractice()) {
            mDoExercisesTagsImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then the view id picks the action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.collect_btn:
                //收藏与取消收藏
                if (mPresenter != null && mPictureBookInfo != null) {
                    // Asks for the opposite of the current state; the reply is handled under the
                    // "PB_COLLECT" tag.
                    mPresenter.updatePictureBookCollect(mPictureBookInfo.getId(), !mPictureBookInfo.isHasCollect());
                }
                break;
            // The share text uses the book name (empty if unknown) and the app's display name; the
            // link fills Constants.PICTURE_BOOK_SHARE with the book id, "book" and the current
            // user id.
            case R.id.share_btn:
                //分享按钮
                ShareDialog.showDialog(getActivity(),
                        String.format("绘本《%s》,一本好书，推荐给爱阅读的你。", mPictureBookInfo != null && !TextUtils.isEmpty(mPictureBookInfo.getName()) ? mPictureBookInfo.getName() : ""),
                        String.format("一书一世界。在%s绘本馆畅读经典绘本，提升英语力！", GloableParams.getShowName(GloableParams.isIsTeacherApp())),
                        String.format(Constants.PICTURE_BOOK_SHARE, mPictureBookInfo != null ? mPictureBookInfo.getId() : "",
                                "book", GloableParams.getCurrUserId()), null, 0);

                // The share statistic is recorded only when a book is loaded, though the dialog
                // opens either way.
                if (mPictureBookInfo != null) {
                    StatsMgr.addClickEvent("english", "10010", "兴趣-绘本馆",
                            mPictureBookInfo.getId(), "单绘本的分享图标", "100049", "直接分享绘本的次数");
                }
                break;
            case R.id.cover_imageview:
            // Tapping the cover and the read row do the same thing. An unread book passes its own
            // auth, a read one passes 2. Example: auth 1 unread passes 1, after reading passes 2.
            case R.id.read_layout:
                //绘本阅读
                if (mPictureBookInfo != null) {
                    startActivity(PictureBookReadActivity.newIntent(getContext(), mPictureBookInfo.getId(), mPictureBookInfo.getName()
                            , mPictureBookInfo.getTranslateName(), mPictureBookInfo.getImage1(), mPictureBookInfo.getSecondCategoryName()
                            , mPictureBookInfo.isHasExchange(), !mPictureBookInfo.isHasRead() ? mPictureBookInfo.getBookReadAuth() : 2
                            , PictureBookPresenter.isLandscape(mPictureBookInfo.getScreenFormat()), false, "", mFromType));

                    StatsMgr.addClickEvent("english", "10010", "兴趣-绘本馆",
                            mPictureBookInfo.getId(), "读绘本", "100046", "兴趣-读绘本点击次数");
                } else {
                    showToast("绘本参数错误");
                }
                break;
            case R.id.record_layout:
                //绘本录制
                if (mPictureBookInfo != null) {
                    // Same auth rule as reading, keyed on whether the book was already dubbed.
                    startActivity(PictureBookRecordActivity.newIntent(getContext(), mPictureBookInfo.getId(), mPictureBookInfo.getName()
                            , mPictureBookInfo.getTranslateName(), mPictureBookInfo.getImage1(), mPictureBookInfo.getSecondCategoryName()
                            , mPictureBookInfo.isHasExchange(), !mPictureBookInfo.isHasDubbing() ? mPictureBookInfo.getBookReadAuth() : 2
                            , PictureBookPresenter.isLandscape(mPictureBookInfo.getScreenFormat()), mFromType));

                    StatsMgr.addClickEvent("english", "10010", "兴趣-绘本馆",
                            mPictureBookInfo.getId(), "录绘本", "100047", "兴趣-录绘本点击次数");
                } else {
                    showToast("绘本参数错误");
                }
                break;
            case R.id.do_exercises_layout:
                //绘本练习
                if (mPictureBookInfo == null || !mPictureBookInfo.isHasRead()) {
                    showToast("请先完成绘本阅读, 再进行练习");
                    return;
                }
                // Copied into a local so the null check and the later calls use the same presenter
                // reference.
                final PictureBookPresenter presenter = mPresenter;
                if (presenter == null) {
                    showToast("进入练习失败, 请稍后重试");
                    return;
                }
                StatsMgr.addClickEvent("english", "10010", "兴趣-绘本馆",
                        mPictureBookInfo.getId(), "做练习", "100048", "兴趣-做练习点击次数");

                // A book already practised loads previous answers ("PB_QUESTION_ANSWER");
                // otherwise it loads fresh questions ("PB_QUESTION").
                if (mPictureBookInfo.isHasPractice()) {
                    presenter.loadPictureBookQuestionAnswerInfo(mPictureBookInfo.getId());
                } else {
                    presenter.loadPictureBookQuestionInfo(mPictureBookInfo.getId());
                }
                break;
            case R.id.introduction_label_textview:
                //绘本简介
                if (mPictureBookInfo == null || TextUtils.isEmpty(mPictureBookInfo.getIntroduction())) {
                    return;
                }
                // Built once from the introduction text on first tap and reused afterwards.
                if (mIntroductionInfoList == null) {
                    mIntroductionInfoList = new ArrayList<>();
                    mIntroductionInfoList.add(new PictureBookDialogInfo(mPictureBookInfo.getIntroduction()));
                }
                // The listener returns false for both calls: the dialog is not cancelable and item
                // clicks are not handled here.
                PictureBookBottomDialog.showDialog(getActivity(), "绘本简介", 0, mIntroductionInfoList, new PictureBookBottomDialog.OnPictureBookDialogListener() {
                    @Override
                    public boolean isCancelable() {
                        return false;
                    }

                    @Override
                    public boolean onClick(PictureBookDialogInfo info, ImageView imageView) {
                        return false;
                    }
                });
                break;
            case R.id.vocabulary_label_textview:
                //绘本词组
                if (TextTools.isEmpty(mVocabularyInfoList)) {
                    return;
                }
                PictureBookVocabularyDialog.showDialog(getActivity(), mVocabularyInfoList);
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.PictureBookOperateEvent event) {
        // Ignores events with no id, events for other books and events that arrive before details
        // load.
        if (event == null || TextUtils.isEmpty(event.getPictureBookId()) || mPictureBookInfo == null
                || !event.getPictureBookId().equals(mPictureBookInfo.getId())) {
            return;
        }
        //绘本阅读与完成
        if (event.getType() == 1) {
            mPictureBookInfo.setHasRead(true);
            if (mReadTagsImageView != null && mReadTagsImageView.getVisibility() != View.VISIBLE) {
                mReadTagsImageView.setVisibility(View.VISIBLE);
            }
        } else if (event.getType() == 2) {
            //绘本配音与完成
            mPictureBookInfo.setHasDubbing(true);
            if (mRecordTagsImageView != null && mRecordTagsImageView.getVisibility() != View.VISIBLE) {
                mRecordTagsImageView.setVisibility(View.VISIBLE);
            }
        } else if (event.getType() == 3) {
            //绘本问题练习与完成
            mPictureBookInfo.setHasPractice(true);
            if (mDoExercisesTagsImageView != null && mDoExercisesTagsImageView.getVisibility() != View.VISIBLE) {
                mDoExercisesTagsImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {
        try {
            // Undoes the registration from initViewsAndEvents so events stop reaching this
            // fragment; errors are swallowed, for example when it was never registered.
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {

        }
    }
}
