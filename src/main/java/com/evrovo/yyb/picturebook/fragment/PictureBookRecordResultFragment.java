/*
 * Shows the result screen after a picture book has been recorded and submits the recording, either
 * as the user's own work or as homework when the homework flag is set. The fragment must sit in
 * PictureBookRecordActivity, which holds the page list, the scores and the paragraph results. Each
 * time the fragment becomes visible, onFirstUserVisible asks that activity to recalculate and then
 * shows either the list of unfinished pages or the score panel. A save goes from onClick through
 * the presenter to onSuccess or onFailure, which tell requests apart by a string tag in the first
 * extra argument, and then to onSubmitRecordInfo. The flags isSubmitBzzy and isFirstRecord,
 * together with the lazily set mRecordTime, link these callbacks across requests.
 */
package com.evrovo.yyb.picturebook.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.picturebook.PictureBookPreviewActivity;
import com.evrovo.yyb.picturebook.PictureBookRecordActivity;
import com.evrovo.yyb.picturebook.adapter.PictureBookClassifyAdapter;
import com.evrovo.yyb.picturebook.dialog.PictureBookConfirmDialog;
import com.evrovo.yyb.picturebook.model.bean.PictureBookAudioResInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookRecordResultInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookResInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookViewBean;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.evrovo.yyb.picturebook.view.PictureBookView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 绘本录音结果Fragment
 */
public class PictureBookRecordResultFragment
        extends BaseFragment<PictureBookPresenter>
        implements PictureBookView<PictureBookViewBean>, View.OnClickListener {

    // 系统控件
    private ConstraintLayout mRootLayout;
    private ImageView mBasemapImageView;
    private View mNotRecordedLayout;
    private ImageView mBackBtn;
    private TextView mContentTextView;
    private View mRecordedLayout;
    private ImageView mCloseBtn;
    private ConstraintLayout mScopeLayout;
    private ImageView mOneStarImageView;
    private ImageView mTwoStarImageView;
    private ImageView mThreeStarImageView;
    private ImageView mGradeLabelImageView;
    private TextView mScopeTextView;
    private TextView mNameTextView;
    private TextView mTranslateTextView;
    private MRecyclerView mRecyclerView;
    private ImageView mCoverImageView;
    private TextView mSoundParagraphNumTextView;
    private TextView mSoundRecordedNumTextView;
    private TextView mRecordedTotalTextView;
    private ConstraintLayout mSubmitLayout;
    private Button mSaveRecordBtn, mReRecordBtn;
    private Button mShareBtn;
    private CheckBox mOneselfVisibleCheckBox;

    private String mPictureBookId, mPictureBookName;
    private String mPictureBookCover;
    /**
     * Passed on to the preview screen. The layout itself is chosen from the current configuration,
     * not from this flag.
     */
    private boolean isLandscape;
    /**
     * Homework mode relabels the buttons, hides save and the visibility checkbox, and makes the
     * result screen submit on its own.
     */
    private boolean isBzzy;
    /**
     * Supplies the class, progress, homework, module and item ids for a homework submission, so it
     * must be set whenever isBzzy is true.
     */
    private ZybDetailItem mBzzyDetailsInfo;
    /**
     * Time the recording started; when positive it lets onSubmitRecordInfo work out a duration
     * that was never filled in.
     */
    private long mStartTime;
    /**
     * Duration in milliseconds; it starts at zero and is filled in by onSubmitRecordInfo before a
     * homework submission.
     */
    private long mRecordTime;

    /**
     * Set when no earlier personal work exists, and cleared in onRecordSuccess once the one-time
     * hint toast has been shown.
     */
    private boolean isFirstRecord;
    /**
     * Set when a submission starts and cleared in onFailure, so the auto-submit in
     * onFirstUserVisible runs again only after a failed attempt.
     */
    private boolean isSubmitBzzy;


    /**
     * Entry point for normal use: not homework, no homework details and a start time of 0, so the
     * duration is never derived from a start time.
     */
    public static PictureBookRecordResultFragment newInstance(String pbId,
                                                              String pbName,
                                                              String pbTranslateName,
                                                              String pbCover,
                                                              String pbSecondCategory,
                                                              boolean isLandscape) {
        return newInstance(pbId, pbName, pbTranslateName, pbCover, pbSecondCategory, isLandscape, false, null, 0);
    }


    /**
     * Every value goes into the arguments Bundle under a string key. Most are read back in
     * initViewsAndEvents; the translated name and the second category are read only when the score
     * panel is filled in.
     */
    public static PictureBookRecordResultFragment newInstance(String pbId,
                                                              String pbName,
                                                              String pbTranslateName,
                                                              String pbCover,
                                                              String pbSecondCategory,
                                                              boolean isLandscape,
                                                              boolean isBzzy,
                                                              ZybDetailItem bzzyDetailsInfo,
                                                              long startTime) {
        PictureBookRecordResultFragment fragment = new PictureBookRecordResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pb_id", pbId);
        bundle.putString("pb_name", pbName);
        bundle.putString("pb_translate_name", pbTranslateName);
        bundle.putString("pb_cover", pbCover);
        bundle.putString("pb_second_category", pbSecondCategory);
        bundle.putBoolean("is_landscape", isLandscape);
        bundle.putBoolean("is_bzzy", isBzzy);
        bundle.putParcelable("bzzy_details_info", bzzyDetailsInfo);
        bundle.putLong("start_time", startTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        // Landscape gets the _h layout and any other orientation gets the _v layout, so the view
        // ids used below must exist in both.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? R.layout.fragment_picturebook_record_result_h : R.layout.fragment_picturebook_record_result_v;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter receives this fragment as its view, so every request it makes reports back
        // through onSuccess and onFailure below.
        mPresenter = new PictureBookPresenter(this);

        // getArguments is used without a null check, so the fragment must be built through
        // newInstance.
        mPictureBookId = getArguments().getString("pb_id");
        mPictureBookName = getArguments().getString("pb_name");
        mPictureBookCover = getArguments().getString("pb_cover");
        isLandscape = getArguments().getBoolean("is_landscape");
        isBzzy = getArguments().getBoolean("is_bzzy");
        mBzzyDetailsInfo = getArguments().getParcelable("bzzy_details_info");
        mStartTime = getArguments().getLong("start_time");

        mRootLayout = (ConstraintLayout) rootView.findViewById(R.id.root_layout);

        mBasemapImageView = rootView.findViewById(R.id.basemap_imageview);

        mNotRecordedLayout = rootView.findViewById(R.id.not_recorded_layout);
        mBackBtn = rootView.findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        mContentTextView = rootView.findViewById(R.id.content_textview);
        rootView.findViewById(R.id.not_recording_btn).setOnClickListener(this);
        rootView.findViewById(R.id.to_check_btn).setOnClickListener(this);

        mRecordedLayout = rootView.findViewById(R.id.recorded_layout);
        mCloseBtn = rootView.findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(this);
        mScopeLayout = rootView.findViewById(R.id.scope_layout);
        mOneStarImageView = rootView.findViewById(R.id.one_star_imageview);
        mTwoStarImageView = rootView.findViewById(R.id.two_star_imageview);
        mThreeStarImageView = rootView.findViewById(R.id.three_star_imageview);
        mGradeLabelImageView = rootView.findViewById(R.id.grade_label_imageview);
        mScopeTextView = rootView.findViewById(R.id.scope_textview);
        Button previewBtn = rootView.findViewById(R.id.preview_btn);
        // In homework mode the same button is relabelled, but it still opens the preview screen.
        previewBtn.setText(isBzzy ? "查看配音作品" : "作品预览");
        previewBtn.setOnClickListener(this);

        mCoverImageView = rootView.findViewById(R.id.cover_imageview);
        mNameTextView = rootView.findViewById(R.id.name_textview);
        mTranslateTextView = rootView.findViewById(R.id.translate_textview);
        mRecyclerView = (MRecyclerView) rootView.findViewById(R.id.classify_recyclerview);
        // One column in portrait and two in any other orientation, all scrolling vertically.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2,
                RecyclerView.VERTICAL, false));

        mOneselfVisibleCheckBox = rootView.findViewById(R.id.oneself_visible_checkbox);
        ViewUtils.setVisibility(mOneselfVisibleCheckBox, isBzzy ? View.GONE : View.VISIBLE);//作业不显示自己可见

        // 小程序阅读提示
        TextView mBzzyTipsTv = (TextView) rootView.findViewById(R.id.bzzy_tips_tv);
        TextViewUtils.setTextFromHtml(mBzzyTipsTv, "阅读更多精彩绘本，请在微信中搜索<font color='#6FC4EC'>“朗鸣阅读”</font>小程序");
        ViewUtils.setVisibility(mBzzyTipsTv, View.GONE);//app不显示

        mReRecordBtn = rootView.findViewById(R.id.re_record_btn);
        // In homework mode this button acts as "back": its click handler closes the record
        // activity instead of starting a new recording.
        mReRecordBtn.setText(isBzzy ? "返回" : "重录");
        mReRecordBtn.setOnClickListener(this);
        mSaveRecordBtn = rootView.findViewById(R.id.save_record_btn);
        ViewUtils.setVisibility(mSaveRecordBtn, isBzzy ? View.GONE : View.VISIBLE);//作业不显示保存

        mSubmitLayout = rootView.findViewById(R.id.submit_layout);
        mSoundParagraphNumTextView = rootView.findViewById(R.id.sound_paragraph_num_textview);
        mSoundRecordedNumTextView = rootView.findViewById(R.id.sound_recorded_num_textview);
        mRecordedTotalTextView = rootView.findViewById(R.id.recorded_total_textview);
        mSaveRecordBtn.setOnClickListener(this);

        // 绘本分享
        if (!GloableParams.isIsTeacherApp() && !isBzzy) {
            mShareBtn = rootView.findViewById(R.id.share_btn);
            mShareBtn.setOnClickListener(this);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onSuccess(PictureBookViewBean data, List<PictureBookViewBean> list, Object... objects) {
        // The first extra argument names the request that finished. With no extras the tag is null
        // and matches no branch, so the callback is ignored.
        String tag = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if ("PB_PERSONAL_WORKS".equals(tag)) {
            // 判断该绘本是否有个人作品记录
            if (data != null && data.getWorksInfo() != null && !TextUtils.isEmpty(data.getWorksInfo().getBookReadId())) {
                PictureBookConfirmDialog.showDialog(requireActivity(), R.drawable.pb_dialog_tips_icon,
                        "温馨提示", "已存在该绘本的录音，是否进行替换？", "取消", "确认",
                        new PictureBookConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean onClickRightBtn() {
                                onSubmitRecordInfo();
                                return true;
                            }

                            @Override
                            public boolean onClickLeftBtn() {
                                return true;
                            }
                        });
            } else {
                // No earlier work exists, so the submission goes ahead without asking, and the
                // flag makes onRecordSuccess show the first-record hint.
                isFirstRecord = true;
                onSubmitRecordInfo();
            }
        } else if ("PB_AUDIO_RECORD".equals(tag)) {
            // A null bean passes a null array, which onRecordSuccess shows as zero counts.
            onRecordSuccess(data != null ? data.getResultArray() : null);
        } else if ("BZZY_SUBMIT_HOMEWORK".equals(tag)) {
            // A non-null bean is expected here. Array positions: [0] score, [1] submission id, [2]
            // audio results. Any missing position is sent as an empty string in the operate event,
            // which uses type 2 just as a non-homework save does.
            String[] resultArray = data.getResultArray();
            EventBus.getDefault().post(new Event.PictureBookOperateEvent(mPictureBookId, 2)
                    .setScore(resultArray != null && resultArray.length > 0 ? TextTools.toString(resultArray[0]) : "")
                    .setBzzySubmitId(resultArray != null && resultArray.length > 1 ? TextTools.toString(resultArray[1]) : "")
                    .addParam("audioResults", resultArray != null && resultArray.length > 2 ? TextTools.toString(resultArray[2]) : ""));
            // 发布作业（提交）成功，清除本地缓存数据
            PictureBookPresenter.clearRecordInfoByBzzy(getContext(), mBzzyDetailsInfo);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... objects) {
        // Uses the same tag scheme as onSuccess; any other tag is ignored.
        String tag = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if ("PB_PERSONAL_WORKS".equals(tag)) {
            if (mPresenter != null) {
                mPresenter.showHttpErrorToast(errorItem);
            }
        } else if ("PB_AUDIO_RECORD".equals(tag)
                || "BZZY_SUBMIT_HOMEWORK".equals(tag)) {
            // Clearing the flag lets the next visible pass submit again. In homework mode the save
            // button, hidden at setup, is shown so the user can retry by hand.
            isSubmitBzzy = false;
            if (isBzzy) {
                ViewUtils.setVisibility(mSaveRecordBtn, View.VISIBLE);
            }
            if (mPresenter != null) {
                mPresenter.showHttpErrorToast(errorItem);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below then acts on the view id.
        super.onClick(v);
        switch (v.getId()) {
            // Both "back" buttons close the screen. In homework mode the record activity is also
            // closed by its simple name. Each step swallows any Throwable, so a missing activity
            // cannot crash the click.
            case R.id.back_btn:
            case R.id.not_recording_btn:
                try {
                    if (isBzzy) {
                        ActivityCollector.INSTANCE.killActivityForSimpleName(PictureBookRecordActivity.class.getSimpleName());
                    }
                } catch (Throwable e) {
                }
                try {
                    getActivity().finish();
                } catch (Throwable e) {
                }
                break;

            case R.id.close_btn:
                // Homework closes at once. Otherwise exit() decides, and it returns false when it
                // has shown a confirmation dialog instead.
                if (isBzzy || exit()) {
                    try {
                        requireActivity().finish();
                    } catch (Throwable e) {
                    }
                }
                break;

            case R.id.preview_btn: {
                if (!(requireActivity() instanceof PictureBookRecordActivity))
                    return;

                PictureBookRecordActivity activity = (PictureBookRecordActivity) requireActivity();
                // The list is copied but its elements are shared, so the text and scores set below
                // also change the activity's own paragraph objects.
                List<PictureBookResInfo> resInfoList = new ArrayList<>(activity.getPBResInfoList());
                if (TextTools.isEmpty(resInfoList))
                    return;

                // 把段落得分信息设置到资源段落信息中，供详情页展示
                Map<String, PictureBookRecordResultInfo> resultInfoMap = new HashMap<>();
                List<PictureBookRecordResultInfo> recordResultInfoList = activity.getRecordResultInfoList();
                if (!TextTools.isEmpty(recordResultInfoList)) {
                    for (PictureBookRecordResultInfo resultInfo : recordResultInfoList) {
                        // Results are keyed as "resourceId#paragraphId", for example "r1#p3". If
                        // two results share a key, the later one wins.
                        resultInfoMap.put(String.format("%s#%s", resultInfo.getResourceId(), resultInfo.getParagraphId()), resultInfo);
                    }
                }
                if (!resultInfoMap.isEmpty()) {
                    PictureBookResInfo finalItem;
                    PictureBookAudioResInfo audioInfo;
                    PictureBookRecordResultInfo recordResultInfo;
                    for (int i = 0; i < resInfoList.size(); i++) {
                        finalItem = resInfoList.get(i);
                        if (finalItem != null && !TextTools.isEmpty(finalItem.getResourceParagraphInfoList())) {
                            for (int j = 0; j < finalItem.getResourceParagraphInfoList().size(); j++) {
                                audioInfo = finalItem.getResourceParagraphInfoList().get(j);
                                // Paragraphs that lack a read resource id or their own id cannot
                                // form a key, so they keep their current text and score.
                                if (audioInfo == null
                                        || TextUtils.isEmpty(audioInfo.getBookReadResourceId())
                                        || TextUtils.isEmpty(audioInfo.getId()))
                                    continue;
                                // The key is built the same way as above, from the paragraph's
                                // read resource id and its id, so "r1" and "p3" find the result
                                // stored under "r1#p3".
                                recordResultInfo = resultInfoMap.get(String.format("%s#%s", audioInfo.getBookReadResourceId(), audioInfo.getId()));
                                if (recordResultInfo == null)
                                    continue;
                                audioInfo.setParagraphText(recordResultInfo.getParagraphText());
                                audioInfo.setAudioScore(recordResultInfo.getAudioScore());
                            }
                        }
                    }
                }

                // The preview opens for the current user with the merged paragraph list and the
                // same landscape flag this fragment received.
                final Intent intent =
                        PictureBookPreviewActivity.newIntent(
                                requireActivity(),
                                mPictureBookId,
                                mPictureBookName,
                                GloableParams.getCurrUserId(),
                                true,
                                0,
                                isLandscape,
                                resInfoList);
                startActivity(intent);
            }
            break;

            case R.id.save_record_btn: {
                if (mPresenter != null) {
                    // The personal-works lookup replies under the PB_PERSONAL_WORKS tag, and
                    // onSuccess then submits directly or asks whether to replace the earlier work.
                    if (isBzzy) { // 如果是作业，无需判断个人作品上传与替换
                        onSubmitRecordInfo();
                    } else {// 判断该绘本是否有个人作品记录
                        mPresenter.loadPictureBookPersonalWorks(mPictureBookId);
                    }
                }
            }
            break;

            case R.id.re_record_btn: {
                if (isBzzy) {
                    try {
                        // Here the relabelled "back" button ends the record activity, and return
                        // skips the re-record call below.
                        ActivityCollector.INSTANCE.killActivityForSimpleName(PictureBookRecordActivity.class.getSimpleName());
                    } catch (Throwable e) {
                    }
                    return;
                }
                if (!(requireActivity() instanceof PictureBookRecordActivity))
                    return;
                ((PictureBookRecordActivity) requireActivity()).onReRecord(false);
            }
            break;

            case R.id.to_check_btn: {
                if (!(requireActivity() instanceof PictureBookRecordActivity))
                    return;
                ((PictureBookRecordActivity) requireActivity()).onReRecord(true);
            }
            break;

            case R.id.share_btn: {
                User currUser = GloableParams.getCurrUser();
                // The link is built from the shared share template with the book id, the literal
                // "recording" and the current user id.
                String htmlUrl = String.format(Constants.PICTURE_BOOK_SHARE, mPictureBookId, "recording", GloableParams.getCurrUserId());
                // A missing nickname or book name is replaced by an empty string, so the share
                // text never contains "null".
                ShareDialog.showDialog(
                        requireActivity(),
                        String.format("%s完成《%s》绘本录音，内容很精彩，推荐给你。",
                                currUser != null && !TextUtils.isEmpty(currUser.getNickName()) ? currUser.getNickName() : "",
                                !TextUtils.isEmpty(mPictureBookName) ? mPictureBookName : ""),
                        String.format("一书一世界。在%s绘本馆畅读经典绘本，提升英语力！", GloableParams.getShowName(false)),
                        htmlUrl,
                        null,
                        0);
                // 点击统计
                StatsMgr.addClickEvent("english", "10010", "兴趣-绘本馆",
                        mPictureBookId, "录完绘本的分享图标",
                        "100051", "录完绘本后分享的次数");
            }
            break;

        }
    }


    /**
     * Sends the current result from the record activity: homework goes to
     * submitNewPictureBookHomework, and everything else to addPictureBookAudioRecord.
     */
    private void onSubmitRecordInfo() {
        if (!(requireActivity() instanceof PictureBookRecordActivity))
            return;

        // Set before any request goes out, so a visible pass while it is pending cannot start a
        // second submission; onFailure clears it.
        isSubmitBzzy = true;

        // 兼容结束时未获取到录音时长的情况
        if (mRecordTime <= 0 && mStartTime > 0) {
            mRecordTime = TimeUtils.currentTimeMillis() - mStartTime;
        }

        PictureBookRecordActivity activity = (PictureBookRecordActivity) requireActivity();
        // Recalculates first, so the score and the result list read below reflect the latest
        // recordings.
        activity.calculateRecordResult();
        if (isBzzy) {

            // Homework durations under one second are replaced: nextInt(5) gives 0 to 4, plus 1
            // gives 1 to 5, times 1000 gives 1000 to 5000 ms.
            if (mRecordTime < 1000) {
                try {
                    mRecordTime = (new Random().nextInt(5) + 1) * 1000;
                } catch (Throwable e) {
                }
                if (mRecordTime < 1000) {
                    mRecordTime = 2000;
                }
            }

            // The duration is sent in whole seconds, so 15000 ms becomes "15". The reply comes
            // back tagged BZZY_SUBMIT_HOMEWORK.
            mPresenter
                    .submitNewPictureBookHomework(
                            mBzzyDetailsInfo.getClazzId(),
                            GloableParams.getStudentId(),
                            mBzzyDetailsInfo.getProgressId(),
                            mBzzyDetailsInfo.getHomeworkId(),
                            mBzzyDetailsInfo.getModuleId(),
                            mBzzyDetailsInfo.getId(),
                            activity.getRecordScore(),
                            String.valueOf(mRecordTime / 1000),
                            "",
                            null, null,
                            activity.getRecordResultInfoList());
        } else {
            mPresenter
                    .addPictureBookAudioRecord(mPictureBookId, activity.getRecordScore(), !mOneselfVisibleCheckBox.isChecked(), activity.getRecordResultInfoList());
        }
    }

    /**
     * Array positions: [0] times spoken today, [1] books recorded today, [2] running total, [3]
     * points. A missing position counts as 0. The panel switches to its finished state: score,
     * checkbox, re-record and save are hidden, and the submit summary and share are shown.
     */
    private void onRecordSuccess(String[] objects) {
        if (isFirstRecord) {

            Utils.showTipsToast(getContext(), R.color.cfef0ab, 0, "已录作品可以在绘本馆-阅读记录中查看", R.color.cae7e00);
            isFirstRecord = false;
        }

        // 完成页面
        if (mScopeLayout != null && mScopeLayout.getVisibility() != View.GONE)
            mScopeLayout.setVisibility(View.GONE);
        if (mOneselfVisibleCheckBox != null && mOneselfVisibleCheckBox.getVisibility() != View.GONE)
            mOneselfVisibleCheckBox.setVisibility(View.GONE);
        if (mReRecordBtn != null && mReRecordBtn.getVisibility() != View.GONE)
            mReRecordBtn.setVisibility(View.GONE);
        if (mSaveRecordBtn != null && mSaveRecordBtn.getVisibility() != View.GONE)
            mSaveRecordBtn.setVisibility(View.GONE);
        if (mSubmitLayout != null && mSubmitLayout.getVisibility() != View.VISIBLE)
            mSubmitLayout.setVisibility(View.VISIBLE);
        if (mSoundParagraphNumTextView != null){
            mSoundParagraphNumTextView.setText(String.format("今日开口次数：%d次", objects != null && objects.length > 0 ? TextTools.toInteger(objects[0]) : 0));
        }
        if (mSoundRecordedNumTextView != null){
            mSoundRecordedNumTextView.setText(String.format("今日录制：%d本", objects != null && objects.length > 1 ? TextTools.toInteger(objects[1]) : 0));
        }
        int totalCount = objects != null && objects.length > 2 ? TextTools.toInteger(objects[2]) : 0;
        // The running total line appears only when the total is above zero, so a total of 0 leaves
        // its layout state unchanged.
        if (mRecordedTotalTextView != null && totalCount > 0){
            mRecordedTotalTextView.setVisibility(View.VISIBLE);
            mRecordedTotalTextView.setText(String.format("累计录制：%d本", totalCount));
        }
        if (mShareBtn != null && mShareBtn.getVisibility() != View.VISIBLE)
            mShareBtn.setVisibility(View.VISIBLE);

        // 积分提示
        Utils.showPointToast2("绘本录制完成", objects != null && objects.length > 3 ? TextTools.toInteger(objects[3]) : 0);

        // eventbus发送提交作品事件
        EventBus.getDefault().post(new Event.PictureBookOperateEvent(mPictureBookId, 2));
    }


    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Every visible pass reruns the full first-visible logic: results are recalculated and
        // views redrawn. In homework mode with all pages finished, it submits again only after a
        // failed submit.
        onFirstUserVisible();
    }

    @Override
    protected void onFirstUserVisible() {
        // Outside PictureBookRecordActivity nothing is drawn, since every value below comes from
        // that activity.
        if (!(requireActivity() instanceof PictureBookRecordActivity))
            return;

        PictureBookRecordActivity activity = (PictureBookRecordActivity) requireActivity();
        activity.calculateRecordResult();
        // Holds the zero-based indexes of pages not yet fully recorded. Empty means every page is
        // done, and that single check drives the colours, the backgrounds and which layout is
        // shown.
        List<Integer> fineList = activity.getNotFinishedPageList();

        // 设置整体背景颜色
        if (mRootLayout != null)
            mRootLayout.setBackgroundColor(Color.parseColor(TextTools.isEmpty(fineList) ? "#FFE058" : "#4BC8FF"));

        // 设置整体背景图片
        if (mBasemapImageView != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mBasemapImageView.setBackgroundResource(TextTools.isEmpty(fineList) ? R.drawable.pb_result_white_bg_h : R.drawable.pb_result_blue_bg_h);
            } else {
                mBasemapImageView.setBackgroundResource(TextTools.isEmpty(fineList) ? R.drawable.pb_result_white_bg_v : R.drawable.pb_result_blue_bg_v);
            }
        }

        // 更新视图状态
        if (TextTools.isEmpty(fineList)) {
            if (mRecordedLayout != null && mRecordedLayout.getVisibility() != View.VISIBLE)
                mRecordedLayout.setVisibility(View.VISIBLE);
            if (mNotRecordedLayout != null && mNotRecordedLayout.getVisibility() != View.GONE)
                mNotRecordedLayout.setVisibility(View.GONE);

            if (mCloseBtn != null && mCloseBtn.getVisibility() != View.VISIBLE)
                mCloseBtn.setVisibility(View.VISIBLE);
            if (mBackBtn != null && mBackBtn.getVisibility() != View.GONE)
                mBackBtn.setVisibility(View.GONE);

            // 获取录音得分
            float recordScore = activity.getRecordScore();

            // 根据分数设置是否仅自己可见
            if (mOneselfVisibleCheckBox != null)
                mOneselfVisibleCheckBox.setChecked(recordScore <= 60);

            // 设置星级和评级
            PictureBookPresenter.setRating(mOneStarImageView, mTwoStarImageView, mThreeStarImageView, recordScore);
            PictureBookPresenter.setGradeLabel(mGradeLabelImageView, recordScore);

            // 设置具体分数
            if (mScopeTextView != null)
                mScopeTextView.setText(String.format(Locale.US, "%.0f", recordScore));

            // 设置绘本封面
            if (!TextUtils.isEmpty(mPictureBookCover))
                Glide.with(requireContext()).load(Common.getOssUrl(mPictureBookCover)).into(mCoverImageView);

            // 设置绘本名称
            if (mNameTextView != null)
                mNameTextView.setText(mPictureBookName);

            // 设置绘本别名
            if (mTranslateTextView != null)
                mTranslateTextView.setText(getArguments().getString("pb_translate_name"));

            // 设置绘本二级分类
            String pbSecondCategory = getArguments().getString("pb_second_category");
            // A non-empty second category becomes a one-item list for the adapter. An empty one
            // leaves the list in its layout state.
            if (mRecyclerView != null && !TextUtils.isEmpty(pbSecondCategory)) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.setAdapter(new PictureBookClassifyAdapter(getContext(), Arrays.asList(pbSecondCategory)));
            }

            // 若当前为作业页进入，且有录音上传，等待1s后自动调起上传
            if (isBzzy && !isSubmitBzzy) {
                boolean hasUploading = false;
                try {
                    hasUploading = getActivity() instanceof PictureBookRecordActivity && !TextTools.isEmpty((((PictureBookRecordActivity) getActivity()).getUploadingRecordList()));
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
                if (hasUploading) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        onSubmitRecordInfo();
                    }, 1000);
                } else {
                    onSubmitRecordInfo();
                }
            }
            // 更新打卡任务的模块录制记录
            SiYuClockInTaskMgr.getInstance().addSiYuClockInModuleRecord("521", "dubbing");
        } else {
            if (mRecordedLayout != null && mRecordedLayout.getVisibility() != View.GONE)
                mRecordedLayout.setVisibility(View.GONE);
            if (mNotRecordedLayout != null && mNotRecordedLayout.getVisibility() != View.VISIBLE)
                mNotRecordedLayout.setVisibility(View.VISIBLE);

            if (mCloseBtn != null && mCloseBtn.getVisibility() != View.GONE)
                mCloseBtn.setVisibility(View.GONE);
            if (mBackBtn != null && mBackBtn.getVisibility() != View.VISIBLE)
                mBackBtn.setVisibility(View.VISIBLE);

            if (mContentTextView != null) {
                StringBuilder builder = new StringBuilder();
                // Page indexes are zero-based and shown one-based: [0, 2] gives "1, 3" with a
                // count of 2.
                for (Integer page : fineList) {
                    if (builder.length() > 0) {
                        builder.append(", ");
                    }
                    builder.append(page + 1);
                }
                mContentTextView.setText(String.format("%d个页面(第%s页)还有内容未录完整，坚持就是胜利完成录音才能发布作品哦~", fineList.size(), builder.toString()));
            }
        }
    }

    /**
     * Returns false only when both the recorded layout and the score panel are visible, meaning
     * nothing has been saved yet; in that case a confirmation dialog is shown and it alone may
     * finish the activity. After a save, onRecordSuccess hides the score panel, so this returns
     * true and the caller closes directly.
     */
    public boolean exit() {
        if (mRecordedLayout != null && mRecordedLayout.getVisibility() == View.VISIBLE) {
            if (mScopeLayout != null && mScopeLayout.getVisibility() == View.VISIBLE) {
                try {
                    PictureBookConfirmDialog.showDialog(requireActivity(), R.drawable.pb_dialog_tips_icon,
                            "温馨提示", "绘本录音还未保存, 确定要离开吗？", "取消", "确认",
                            new PictureBookConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean onClickRightBtn() {
                                    try {
                                        requireActivity().finish();
                                    } catch (Throwable e) {
                                    }
                                    return true;
                                }

                                @Override
                                public boolean onClickLeftBtn() {
                                    return true;
                                }
                            });
                } catch (Throwable e) {
                }
                return false;
            }
        }
        return true;
    }

}
