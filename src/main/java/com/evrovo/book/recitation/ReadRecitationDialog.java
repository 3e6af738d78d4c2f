/*
 * Shows a bottom-sheet dialog that steps a learner through a list of text paragraphs: they can
 * hear a reference recording, record themselves through the shared speech evaluation engine,
 * replay, re-evaluate and move on. The arguments are read once into a pager that cannot be swiped,
 * with the starting paragraph moved to page 0, and a map keyed by paragraph id records which
 * paragraphs already have a saved result. Starting an evaluation disables the other buttons. The
 * engine listener then shows the score, uploads the recording through an upload dialog and saves
 * its URL and the result through the presenter, which re-enables the buttons and turns next into
 * submit once every paragraph is saved. Submit opens a web page for the module or chapter, and
 * teardown releases the player, the animations, the engine and the phone-state receiver.
 */
package com.evrovo.book.recitation;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ReciteTextBean;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.questionbank.dialog.CountDownTimeAnimDialog;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechCnListener;
import com.evrovo.framework.speech.model.SpeechCnResult;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssManager;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressCancelDialog;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Button state is spread over several flags and views that click handlers, page changes, player
 * callbacks and engine callbacks all read and change, so any change to one path must keep the
 * others' expectations about clickable buttons and flag values.
 */
public class ReadRecitationDialog extends BaseDialogFragment<ModulePresenter> {
    /**
     * Id of the paragraph being evaluated, set when an evaluation starts. It names the local
     * recording for replay, the engine's PCM retry and the save call, and it is not updated by
     * page changes alone.
     */
    private String currentId;
    /**
     * Paragraph on the current page, taken from newReciteContentBeans by page index. It stays null
     * when the argument list is empty, and onClick then refuses every action.
     */
    private ReciteTextBean.ReciteContentBean reciteContentBean;
    private NoScrollViewPager mViewPager;
    private LinearLayout llSysPlay, llReplay, llReset, llNext;
    private ImageView ivSysPlay, ivReplay, ivReset, ivNext, ivAnimImg;
    private TextView tvContent, tvScore,tvFen, tvNext, tvRemarks;
    private CheckBox functionEvaluationCb;
    private CircleProgressView functionEvaluationCpw;

    /**
     * Page index into newReciteContentBeans, not into the original argument list, because the
     * starting paragraph is moved to the front.
     */
    private int mCurrPosition;
    private AudioPlayer audioPlayer;
    /**
     * isPlaySys and isReplay mark which button started the current playback, so the player
     * listener animates only that button's icon.
     */
    private boolean isPlaySys;
    private boolean isReplay;
    /**
     * Becomes true once a result arrives in this dialog and is cleared on every page change.
     * Replay then plays the local recording for currentId rather than the server copy of an
     * earlier result.
     */
    private boolean isEvaluator;
    /**
     * 是否正在评测
     **/
    private boolean isEvaluatoring = false;
    private FrameAnimation frameAnimation;
    private FrameAnimation replayAnimation;
    private FrameAnimation imageAnimation;
    private UpLoadProgressCancelDialog upLoadProgressCancelDialog;
    /**
     * Cached result of checking isSubmitMpas. The next button reads it to decide whether to wrap
     * to the first page or advance.
     */
    private boolean isAllSubmit;
    private String moduleUnitConfigId;
    /**
     * Paragraphs in pager order, kept index-aligned with the fragment list built in
     * onFirstUserVisible.
     */
    private ArrayList<ReciteTextBean.ReciteContentBean> newReciteContentBeans;
    /**
     * Saved or not saved, keyed by paragraph id. Paragraphs sharing an id collapse to one entry,
     * so the all-saved check counts ids, not pages.
     */
    private Map<String, Boolean> isSubmitMpas = new LinkedHashMap<>();
    /**
     * Recording path for currentId, kept in a field so the countdown callback can reapply it to
     * the engine after re-initialising it.
     */
    private String speechSavePath;
    /**
     * 是否是从背诵进入
     **/
    private boolean isFromChineseRecitation;
    /**
     * 朗读还是背诵
     **/
    private boolean isRead;
    /**
     * 上次点击重置的时间，5s 内不允许重复点击
     */
    private long startTime;

    /**
     * Opens the dialog with an entrance tag. It stores no isRead, so Bundle.getBoolean yields
     * false and the dialog behaves as reciting.
     */
    public static void showDialog(Activity dialog, List<ReciteTextBean.ReciteContentBean> list, int position, String moduleUnitConfigId ,boolean isFromChineseRecitation,String entrance) {
        ReadRecitationDialog readRecitationDialog = new ReadRecitationDialog();
        Bundle bundle = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        bundle.putInt("position", position);
        bundle.putString("moduleUnitConfigId", moduleUnitConfigId);
        bundle.putBoolean("isFromChineseRecitation", isFromChineseRecitation);
        // 入口，签到点击进入时为 sign
        bundle.putString("entrance",entrance);
        readRecitationDialog.setArguments(bundle);
        // The visible hint is set after showing so the base fragment's first-visible callback,
        // which builds the pages, runs.
        readRecitationDialog.showDialog(dialog, readRecitationDialog);
        // 设置 Fragment 可见
        readRecitationDialog.setUserVisibleHint(true);
    }

    /**
     * Overload carrying isRead and textSize but no entrance. getString then returns null, so the
     * sign-in task report after a save never fires for dialogs opened this way.
     */
    public static void showDialog(Activity dialog, List<ReciteTextBean.ReciteContentBean> list, int position,int textSize, String moduleUnitConfigId ,boolean isFromChineseRecitation,boolean isRead) {
        ReadRecitationDialog readRecitationDialog = new ReadRecitationDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        bundle.putInt("position", position);
        bundle.putInt("textSize", textSize);
        bundle.putString("moduleUnitConfigId", moduleUnitConfigId);
        bundle.putBoolean("isFromChineseRecitation", isFromChineseRecitation);
        bundle.putBoolean("isRead",isRead);
        readRecitationDialog.setArguments(bundle);
        readRecitationDialog.showDialog(dialog, readRecitationDialog);
        // 设置 Fragment 可见
        readRecitationDialog.setUserVisibleHint(true);
    }
    @Override
    protected int getContentViewLayoutID() {
        // Layout must contain the pager, the button rows, the evaluation checkbox and progress
        // view, and the animation views that are looked up by id below.
        return R.layout.read_rec_dialog;
    }

    @Override
    public boolean isCancelable() {
        // Always cancelable, so back or an outside touch can close the dialog during an evaluation
        // or upload. Teardown then stops playback and deletes the engine.
        return true;
    }

    @Override
    protected void initViewsAndEvents(View contentView) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        mViewPager = (NoScrollViewPager) $(R.id.viewpager);
        // Swiping is off, so pages change only through setCurrentItem in the next-button handler,
        // and onPageSelected sees only those changes.
        mViewPager.setCanScroll(false);
        EvalEngineMgr.getInstance().delete();
        EvalEngineMgr.getInstance().initEngine(getContext());
        mPresenter = new ModulePresenter(this);
    }

    @Override
    protected void onFirstUserVisible() {
        ArrayList<ReciteTextBean.ReciteContentBean> list = getArguments().getParcelableArrayList("list");
        int position = getArguments().getInt("position");
        moduleUnitConfigId = getArguments().getString("moduleUnitConfigId");
        isFromChineseRecitation = getArguments().getBoolean("isFromChineseRecitation");
        isRead = getArguments().getBoolean("isRead");
        llSysPlay = getLinearLayout(R.id.ll_sys_play);
        ivSysPlay = getImageView(R.id.iv_sys_play);
        getTextView(R.id.tv_sys_play);
        llSysPlay.setOnClickListener(this);
        llReplay = getLinearLayout(R.id.ll_replay);
        ivReplay = getImageView(R.id.iv_replay);
        getTextView(R.id.tv_replay);
        llReplay.setOnClickListener(this);
        // Replay and reset start disabled. Replay becomes usable once a recording exists, and
        // reset once an evaluation starts.
        llReplay.setClickable(false);
        getLinearLayout(R.id.ll_recitation).setOnClickListener(this);
        llReset = getLinearLayout(R.id.ll_reset);
        ivReset = getImageView(R.id.iv_reset);
        getTextView(R.id.tv_reset);
        llReset.setOnClickListener(this);
        llReset.setClickable(false);
        llNext = getLinearLayout(R.id.ll_next);
        ivNext = getImageView(R.id.iv_next);
        tvNext = getTextView(R.id.tv_next);
        llNext.setOnClickListener(this);

        ivAnimImg = getImageView(R.id.iv_anim_img);
        tvRemarks = getTextView(R.id.tv_remarks);

        $(R.id.fl_image).setOnClickListener(this);

        functionEvaluationCpw = (CircleProgressView) $(R.id.speech_btn_evaluation);
        functionEvaluationCpw.setProgressColor(ContextCompat.getColor(mActivity, R.color.green6));
        functionEvaluationCpw.setmCircleLineStrokeWidth(10);
        functionEvaluationCpw.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));
        functionEvaluationCb = (CheckBox) getButton(R.id.speech_cb_evaluation);
        functionEvaluationCb.setOnClickListener(this);

        FitUtils.setWidthAndHeight($(R.id.evaluation_box), 62, 62);
        FitUtils.setWidthAndHeight(functionEvaluationCb, 56, 56);

        // Counts paragraphs whose result content is non-null; those are marked saved. Example:
        // three paragraphs, two with results, gives a count of 2, not 3, so next shows "下一段" (next
        // paragraph) rather than "提交" (submit).
        int resultIsTrueCount = 0;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getResultContent() != null) {
                    isSubmitMpas.put(list.get(i).getId(), true);
                    resultIsTrueCount++;
                } else {
                    isSubmitMpas.put(list.get(i).getId(), false);
                }
            }
            // The starting paragraph decides the initial state of the play, replay and next
            // buttons, because the pager opens on it.
            reciteContentBean = list.get(position);
            llReplay.setClickable(false);
            ivReplay.setImageResource(R.drawable.read_unreplay_icon);
            if (!TextUtils.isEmpty(reciteContentBean.getMp3Url())) {
                llSysPlay.setClickable(true);
                ivSysPlay.setImageResource(R.drawable.read_sys_play);
            } else {
                llSysPlay.setClickable(false);
                ivSysPlay.setImageResource(R.drawable.read_sys_un_play);
            }
            // When the starting paragraph already has a recording, next is enabled, and it reads
            // submit only when every paragraph already has a result.
            if (reciteContentBean.getResultBean() != null && !TextUtils.isEmpty(reciteContentBean.getResultBean().getMp3Url())) {
                if (resultIsTrueCount == list.size()) {
                    ivNext.setImageResource(R.drawable.read_submit_icon);
                    tvNext.setText("提交");
                } else {
                    ivNext.setImageResource(R.drawable.read_next_icon);
                    tvNext.setText("下一段");
                }
                llNext.setClickable(true);
                ivReplay.setImageResource(R.drawable.read_replay_icon1);
                llReplay.setClickable(true);
            } else {
                // With a single unrecorded paragraph there is nowhere to go, so next shows a
                // disabled submit until a save succeeds. With more paragraphs, next keeps its
                // layout default.
                if (list.size() == 1) {
                    ivNext.setImageResource(R.drawable.read_un_submit);
                    tvNext.setText("提交");
                    llNext.setClickable(false);
                }
                ivReplay.setImageResource(R.drawable.read_unreplay_icon);
                llReplay.setClickable(false);
            }
        } else {
            // An empty or missing list leaves the pager without pages and reciteContentBean null.
            list = new ArrayList<>();
        }
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (list.size() > 0) {
            newReciteContentBeans = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                String content;
                // A previous result text, when present, is shown instead of the plain paragraph
                // text.
                if (!TextUtils.isEmpty(list.get(i).getResultContent())) {
                    content = list.get(i).getResultContent();
                } else {
                    content = list.get(i).getContent();
                }
                // The starting paragraph goes to the front of both lists so the pager opens on it,
                // and the others keep their order. Example: list [A, B, C] with position 1 gives
                // pages [B, A, C].
                if (i == position) {
                    newReciteContentBeans.add(0, list.get(i));
                    // The fragment receives the paragraph's own position, or its original list
                    // index when that is -1, so numbering follows the source list rather than the
                    // page order.
                    int currentPosition = list.get(i).getPosition() != -1 ? list.get(i).getPosition() : i;
                    fragments.add(0, ReadRecitationFragment.newFragment(content, currentPosition, list.size(), list.get(i)));
                } else {
                    int nextPosition = list.get(i).getPosition() != -1 ? list.get(i).getPosition() : i;
                    newReciteContentBeans.add(list.get(i));
                    fragments.add(ReadRecitationFragment.newFragment(content, nextPosition, list.size(), list.get(i)));
                }
            }
        }
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }
                isEvaluator = false;
                mCurrPosition = position;
                reciteContentBean = newReciteContentBeans.get(mCurrPosition);
                llReplay.setClickable(false);
                ivReplay.setImageResource(R.drawable.read_unreplay_icon);
                if (reciteContentBean != null && !TextUtils.isEmpty(reciteContentBean.getMp3Url())) {
                    llSysPlay.setClickable(true);
                    ivSysPlay.setImageResource(R.drawable.read_sys_play);
                } else {
                    llSysPlay.setClickable(false);
                    ivSysPlay.setImageResource(R.drawable.read_sys_un_play);
                }
                // A recorded paragraph refreshes isAllSubmit from the map. Only the last page can
                // show submit, and only when all ids are saved. Example: three pages, index 2, all
                // true gives "提交".
                if (reciteContentBean.getResultBean() != null && !TextUtils.isEmpty(reciteContentBean.getResultBean().getMp3Url())) {
                    isAllSubmit = true;
                    for (String key : isSubmitMpas.keySet()) {
                        if (!isSubmitMpas.get(key)) {
                            isAllSubmit = false;
                            break;
                        }
                    }
                    if (mCurrPosition >= newReciteContentBeans.size() - 1) {
                        if (isAllSubmit) {
                            ivNext.setImageResource(R.drawable.read_submit_icon);
                            tvNext.setText("提交");
                        } else {
                            ivNext.setImageResource(R.drawable.read_next_icon);
                            tvNext.setText("下一段");
                        }
                    } else {
                        tvNext.setText("下一段");
                        ivNext.setImageResource(R.drawable.read_next_icon);
                    }
                    llNext.setClickable(true);
                    ivReplay.setImageResource(R.drawable.read_replay_icon1);
                    llReplay.setClickable(true);
                } else {

                    // Without a recording, next stays enabled so the learner can skip ahead, and
                    // isAllSubmit is forced false so the last page wraps to page 0.
                    isAllSubmit = false;
                    ivNext.setImageResource(R.drawable.read_next_icon);
                    tvNext.setText("下一段");
                    llNext.setClickable(true);
                    ivReplay.setImageResource(R.drawable.read_unreplay_icon);
                    llReplay.setClickable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A phone-state broadcast ends an evaluation in progress through the engine. The receiver
        // is registered on the activity and must be unregistered in detoryViewAndThing.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PHONE_STATE");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isEvaluatoring) {
                    EvalEngineMgr.getInstance().stopEvaluator();
                }

            }
        };
        mActivity.registerReceiver(broadcastReceiver, intentFilter);
        // Resumes the engine under this dialog's tag after the engine was re-initialised in
        // initViewsAndEvents.
        EvalEngineMgr.getInstance().onResume("chinese", "ReadRecitationDialog", false);
    }

    /**
     * Stays null until onFirstUserVisible registers it, which is why teardown checks it before
     * unregistering.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(mActivity, R.style.BottomDialog);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        return mDialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity) - Utils.dip2px(mActivity, 120));
            }
        }
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (reciteContentBean == null) {
            showToast("内容不存在");
            return;
        }
        if (id == R.id.ll_sys_play) {
            if (TextUtils.isEmpty(reciteContentBean.getMp3Url())) {
                showToast("音频不存在");
                return;
            }
            // The replay animation is paused so only one button animates. The play animation is
            // created once and is restarted by the player listener when playback begins.
            if (replayAnimation != null) {
                replayAnimation.pauseAnimation();
            }
            if (frameAnimation == null) {
                frameAnimation = new FrameAnimation(mActivity, ivSysPlay, R.drawable.read_recita_play_anim, true);
            }
            isPlaySys = true;
            isReplay = false;
            playAudio(reciteContentBean.getMp3Url());
        } else if (id == R.id.ll_replay) {
            // After an evaluation in this dialog, replay plays the engine's local recording for
            // currentId. Otherwise it falls back to the earlier result's server recording, if any.
            if (isEvaluator) {
                playAudio(EvalEngineMgr.getInstance().getEvaluatorPath(currentId));
                isPlaySys = false;
                isReplay = true;
                if (frameAnimation != null) {
                    frameAnimation.pauseAnimation();
                }
                if (replayAnimation == null) {
                    replayAnimation = new FrameAnimation(mActivity, ivReplay, R.drawable.read_recita_replay_anim, true);
                }
            } else {
                if (reciteContentBean.getResultBean() != null && !TextUtils.isEmpty(reciteContentBean.getResultBean().getMp3Url())) {
                    playAudio(reciteContentBean.getResultBean().getMp3Url());
                    isPlaySys = false;
                    isReplay = true;
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    if (replayAnimation == null) {
                        replayAnimation = new FrameAnimation(mActivity, ivReplay, R.drawable.read_recita_replay_anim, true);
                    }
                } else {
                    showToast("音频不存在");
                }
            }
        } else if (id == R.id.speech_cb_evaluation) {
            // The checkbox toggles: while evaluating, stopping hands control back to the engine,
            // which reports through speechListener; otherwise a new evaluation starts with the
            // countdown where it applies.
            if (isEvaluatoring) {
                EvalEngineMgr.getInstance().stopEvaluator();
            } else {
                startEvaluation(true);
            }
        } else if (id == R.id.ll_reset) {
            // 重新评测，5s 内不允许重复点击
            if (startTime > 0 && (System.currentTimeMillis() - startTime) < 5000) {
                showToast("不要频繁点击");
                return;
            }
            startTime = System.currentTimeMillis();
            // The flag is cleared before stopping so startEvaluation's guard lets the new run
            // start at once, without the countdown.
            isEvaluatoring = false;
            EvalEngineMgr.getInstance().stopEvaluator();
            startEvaluation(false);


        } else if (id == R.id.ll_next) {
            // Submit is recognised by the label text, so the labels set elsewhere must stay
            // exactly "提交". Recitation sends type 0 with moduleUnitConfigId; otherwise type 1
            // sends the same value as chapterId.
            if ("提交" .contentEquals(tvNext.getText())) {
                HashMap<String, String> map = new HashMap<>(3);
                String typeTile = "";
                if(isFromChineseRecitation) {
                    typeTile = isRead ? "课文朗读" : "课文背诵";
                    map.put("type", "0");
                    map.put("moduleUnitConfigId",moduleUnitConfigId);
                }else{
                    map.put("type", "1");
                    map.put("chapterId",moduleUnitConfigId);
                    typeTile = "经典诵读";
                }
                map.put("reciteType", "0");
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMap(map);
                BroadcastUtils.openWebActivity(mActivity,typeTile,
                        "24",false,true,serializableMap,"");
                closeDialog();
                return;
            }
            // On the last page with some paragraph unsaved, next wraps to page 0; otherwise it
            // advances one page. Example: three pages, index 2, not all saved gives page 0.
            if ((mCurrPosition >= newReciteContentBeans.size() - 1) && !isAllSubmit) {
                mViewPager.setCurrentItem(0);
            } else {
                mViewPager.setCurrentItem(mCurrPosition + 1);
            }
        } else if(id == R.id.fl_image) {
            // The image area closes the dialog, and teardown then releases player, engine and
            // receiver.
            dismiss();
        }
    }

    /**
     * Without a network it unchecks the box and returns before any state changes. Otherwise it
     * locks play, next and replay, enables reset, clears the score and starts the engine, either
     * at once or after the countdown dialog.
     */
    private void startEvaluation(boolean isShowAnim) {
        if (!Utils.isNetworkAvailable(mActivity)) {
            functionEvaluationCb.setChecked(false);
            showToast("请检查网络连接后重试");

            return;
        }
        ivSysPlay.setImageResource(R.drawable.read_sys_un_play);
        llSysPlay.setClickable(false);
        ivNext.setImageResource(R.drawable.read_un_next_icon);
        llNext.setClickable(false);
        // next is forced back to "下一段" because a new recording makes the paragraph unsaved until
        // updateUserInfo succeeds.
        tvNext.setText("下一段");
        llReset.setClickable(true);
        ivReset.setImageResource(R.drawable.read_reset_icon);
        ivReplay.setImageResource(R.drawable.read_unreplay_icon);
        llReplay.setClickable(false);
        // The current page's fragment must already have its view; its content, score and unit
        // views are cached for the result callbacks.
        FragmentPagerAdapter fragmentPagerAdapter = (FragmentPagerAdapter) mViewPager.getAdapter();
        ReadRecitationFragment fragment = (ReadRecitationFragment) fragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
        tvContent = fragment.getView().findViewById(R.id.tv_content);
        tvScore = fragment.getView().findViewById(R.id.tv_score);
        tvFen = fragment.getView().findViewById(R.id.tv_fen);
        // Only recitation started from the recitation entry clears the text; reading keeps it
        // visible.
        if(isFromChineseRecitation && !isRead) {
            tvContent.setText("");
        }
        tvScore.setText("");
        tvFen.setVisibility(View.GONE);
        // The engine gets the text with "<br>", "[" and "]" removed. reciteTime is in seconds.
        // Example: 30 gives 30000 ms, used both as the progress maximum and as the engine
        // duration.
        String content = reciteContentBean.getContent().replace("<br>", "").replace("[", "").replace("]", "");
        currentId = reciteContentBean.getId();
        String type = reciteContentBean.getType();
        final int recitationTimeInt = reciteContentBean.getReciteTime() * 1000;
        functionEvaluationCpw.setMaxProgress(recitationTimeInt);
        // The recording path is derived from the paragraph id, so re-evaluating a paragraph reuses
        // the same path.
        speechSavePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eCnRecitation, currentId);
        EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);
        // Any playing reference or replay audio is paused before recording begins.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
        // The countdown dialog appears only when requested and reciting from the recitation entry.
        // Starting the engine waits for animComplete.
        if (isShowAnim && isFromChineseRecitation && !isRead ) {
            CountDownTimeAnimDialog.showDialog(mActivity, new CountDownTimeAnimDialog.OnCountDownTimeAnimListener() {
                @Override
                public void animComplete() {
                    if (imageAnimation == null) {
                        imageAnimation = new FrameAnimation(mActivity, ivAnimImg, R.drawable.recitation_anim_common, true);
                    } else {
                        imageAnimation.restartAnimation();
                    }
                    ivAnimImg.setVisibility(View.VISIBLE);
                    tvRemarks.setVisibility(View.VISIBLE);
                    // initEngine runs again, then path and listener are reapplied before starting,
                    // in the same order as the immediate path below.
                    EvalEngineMgr.getInstance().initEngine(getContext());
                    EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
                    EvalEngineMgr.getInstance().setSpeechListener(speechListener);
                    // The flag is set before the start call so a second trigger cannot start a
                    // parallel run. If startEvaluator throws, the flag is cleared and the stack
                    // trace logged. 1.3 is passed for the recitation entry, 1.0 otherwise.
                    if (!isEvaluatoring) {
                        try {
                            isEvaluatoring = true;
                            EvalEngineMgr.getInstance().startEvaluator(type, currentId, content, "", recitationTimeInt, isFromChineseRecitation ? 1.3 : 1.0);
                        } catch (Exception e) {
                            isEvaluatoring = false;
                            LogUtils.e(Log.getStackTraceString(e));
                        }
                    }
                }
            });
        } else {
            // Without the countdown, recitation still shows the animation and remark, then starts
            // the engine straight away.
            if (isFromChineseRecitation && !isRead) {
                if (imageAnimation == null) {
                    imageAnimation = new FrameAnimation(mActivity, ivAnimImg, R.drawable.recitation_anim_common, true);
                } else {
                    imageAnimation.restartAnimation();
                }
                ivAnimImg.setVisibility(View.VISIBLE);
                tvRemarks.setVisibility(View.VISIBLE);
            }
            EvalEngineMgr.getInstance().initEngine(getContext());
            EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);
            if (!isEvaluatoring) {
                try {
                    isEvaluatoring = true;
                    EvalEngineMgr.getInstance().startEvaluator(type, currentId, content, "", recitationTimeInt, isFromChineseRecitation ? 1.3 : 1.0);
                } catch (Exception e) {
                    isEvaluatoring = false;
                    LogUtils.e(Log.getStackTraceString(e));
                }
            }
        }

    }

    /**
     * Creates the player on first use, even when the network check then fails. Without a network
     * only a local recording plays; for a remote path it stops both button animations and plays
     * nothing.
     */
    private void playAudio(String playPath) {
        // A single player is reused for both the reference and the recorded audio, and its current
        // path decides which branch runs.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }
        if (!Utils.isNetworkAvailable(mActivity) && !FileHelper.fileIsExists(playPath)) {
            showToast("请连接网络");
            if (frameAnimation != null) {
                frameAnimation.pauseAnimation();
            }
            if (replayAnimation != null) {
                replayAnimation.pauseAnimation();
            }
            return;
        }

        // First playback sets the path and plays through a one-shot 200 ms timer; the timer
        // re-checks the player because teardown may have nulled it meanwhile.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(playPath);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        } else if (audioPlayer.getPlayPath().equals(playPath)) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            // A different path pauses the old audio, switches the path and plays after the same
            // 200 ms delay.
            audioPlayer.pause();
            audioPlayer.setPath(playPath);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        }
    }

    /**
     * Player events drive only the icon animations. Code 2 restarts the active button's animation,
     * codes 3, 4 and 5 pause it, and other codes are ignored.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }

        @Override
        public void audioPlayerUpdate(int cmd, Object... args) {
            switch (cmd) {
                case 2:
                    if (frameAnimation != null && isPlaySys) {
                        frameAnimation.restartAnimation();
                    }
                    if (replayAnimation != null && isReplay) {
                        replayAnimation.restartAnimation();
                    }
                    break;
                case 3:
                case 4:
                case 5:
                    if (frameAnimation != null && isPlaySys) {
                        frameAnimation.pauseAnimation();
                    }
                    if (replayAnimation != null && isReplay) {
                        replayAnimation.pauseAnimation();
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int errorType, int errorCode, Object... args) {

        }
    };

    /**
     * Engine callbacks for the current evaluation. They update the progress ring and the cached
     * fragment views, and on a result start the upload and save chain.
     */
    private SpeechCnListener speechListener = new SpeechCnListener() {
        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {
            if (imageAnimation != null) {
                imageAnimation.pauseAnimation();
            }
            ivAnimImg.setVisibility(View.GONE);
            tvRemarks.setVisibility(View.GONE);
            tvScore.setText("评分中");
            tvScore.setTextColor(ContextCompat.getColor( mActivity, R.color.tch_exp_color));
            showLoading("评分中…");

        }

        @Override
        public void onProgress(int EplaseTime, int LeftTime) {
            if (!mActivity.isFinishing() && functionEvaluationCpw != null) {
                if (functionEvaluationCpw.getMaxProgress() != LeftTime) {
                    functionEvaluationCpw.setMaxProgress(LeftTime);
                }
                functionEvaluationCpw.setProgress(EplaseTime);
            }
            //切换到后台，直接关闭评测
            if (BaseApp.getBaseApp().isBackground() && isEvaluatoring){
                EvalEngineMgr.getInstance().stopEvaluator();
            }
            if (!Utils.isNetworkAvailable(mActivity)) {
                if (isEvaluatoring) {
                    EvalEngineMgr.getInstance().stopEvaluator();
                }
                showToast("请检查网络连接后重试");
            }
        }

        @Override
        public void onUpdate(int updateType) {

        }

        @Override
        public void onResult(SpeechCnResult speechCnResult) {
            hideLoading();
            isEvaluatoring = false;
            if (!mActivity.isFinishing() && functionEvaluationCpw != null) {
                functionEvaluationCpw.setProgress(0);
            }
            functionEvaluationCb.setChecked(false);
            llReset.setClickable(false);
            ivReset.setImageResource(R.drawable.read_unreset_icon);
            ivSysPlay.setImageResource(R.drawable.read_sys_play);
            llSysPlay.setClickable(true);
            ivReplay.setImageResource(R.drawable.read_replay_icon1);
            llReplay.setClickable(true);
            tvContent.setText(Utils.fromHtml(MySpeech.createColorText2(speechCnResult, reciteContentBean.getContent())));
            tvScore.setText(((int) speechCnResult.getOverall()) + "");
            tvFen.setVisibility(View.VISIBLE);
            // The local recording is uploaded first; saving happens only inside the upload
            // callback, so a failed or cancelled upload saves nothing.
            ArrayList<String> speechUrl = new ArrayList<>();
            speechUrl.add(EvalEngineMgr.getInstance().getEvaluatorPath(currentId));
            upLoadProgressCancelDialog = UpLoadProgressCancelDialog.showDialog(mActivity, speechUrl, OssUploadItem.UPLOAD_READ_RECORD, new UpLoadProgressCancelDialog.OnUploadComplete() {
                @Override
                public void onComplete(boolean isSucess, LinkedHashMap<String, String> map, List<String> failItme) {
                    // The save runs only when no item failed. mp3url ends as the last map value,
                    // which with one uploaded file is that file's URL.
                    Set<Map.Entry<String, String>> entries = map.entrySet();
                    String mp3url = "";
                    if (failItme == null || failItme.isEmpty()) {
                        for (Map.Entry<String, String> entry : entries) {
                            mp3url = entry.getValue();
                        }
                        // 上传成功后去除评测结果中的 details 数据再提交
                        speechCnResult.setDetails(null);
                        updateUserInfo(mp3url, JSON.toJSONString(speechCnResult));
                    }
                }

                @Override
                public void onCancel() {
                    // Right button cancels all OSS tasks and closes the upload dialog; left button
                    // keeps uploading.
                    ConfirmDialog.showDialog(mActivity,"",
                            "取消上传将不会保存本次录音成绩", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    OssManager.getInstance().cancleTasks();
                                    upLoadProgressCancelDialog.closeDialog();
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {
                                    return true;
                                }
                            });
                }

            });
            // Set after the upload dialog opens, so replay plays the local recording even before
            // the save completes.
            isEvaluator = true;
        }

        @Override
        public void onError(int i, String s) {
            if ("no record authority".equals(s)) {
                isEvaluatoring = false;
                showToast("未开启录音权限！");
            } else {
                if ("评测引擎正在初始化，请稍后...".equals(s)) {
                    ConfirmDialog.showDialog(mActivity, "", s,
                            "取消", "重试",
                            new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    isEvaluatoring = false;
                                    startEvaluation(false);
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {

                                    return true;
                                }
                            });

                } else {
                    ConfirmDialog.showDialog(mActivity, "评分失败", s+ "[" + i + "]",
                            "重新评测", "重试",
                            new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    EvalEngineMgr.getInstance().startWithPCM(EvalEngineMgr.getInstance().getEvaluatorPath(currentId));
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {
                                    isEvaluatoring = false;
                                    startEvaluation(true);
                                    return true;
                                }
                            });
                }
            }
        }
    };

    @Override
    protected void detoryViewAndThing() {
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
        if (frameAnimation != null) {
            frameAnimation.pauseAnimation();
            frameAnimation.release();
            frameAnimation = null;
        }
        if (replayAnimation != null) {
            replayAnimation.pauseAnimation();
            replayAnimation.release();
            replayAnimation = null;
        }
        EvalEngineMgr.getInstance().delete();
        if (imageAnimation != null) {
            imageAnimation.pauseAnimation();
            imageAnimation.release();
            imageAnimation = null;
        }
        if (broadcastReceiver != null) {
            mActivity.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Saves the uploaded recording URL and the result JSON for currentId through one of two
     * endpoints. The recitation endpoint gets "2" when reading and "1" when reciting. On success
     * the paragraph is marked saved, next is updated and re-enabled, and
     * "com.evrovo.book.recitation.finish" is broadcast locally. On error the user can retry
     * with the same arguments.
     */
    private void updateUserInfo(String url, String resultContent) {
        // The recitation entry uses the first endpoint with paragraph id first; the other entry
        // calls saveReciteUserResult2 with moduleUnitConfigId first.
        if(isFromChineseRecitation) {
            mPresenter.saveReciteUserResult(currentId, moduleUnitConfigId, url,"0", resultContent,isRead ? "2" : "1",
                    new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> items, int tag, Object... args) {
                            // The save marks currentId true, then rescans every id so next shows
                            // submit only when nothing is left unsaved.
                            isSubmitMpas.put(currentId, true);
                            isAllSubmit = true;
                            for (String key : isSubmitMpas.keySet()) {
                                if (!isSubmitMpas.get(key)) {
                                    isAllSubmit = false;
                                    break;
                                }
                            }
                            if (isAllSubmit) {
                                ivNext.setImageResource(R.drawable.read_submit_icon);
                                tvNext.setText("提交");
                            } else {
                                ivNext.setImageResource(R.drawable.read_next_icon);
                                tvNext.setText("下一段");
                            }
                            llNext.setClickable(true);
                            Intent intent = new Intent();
                            intent.setAction("com.evrovo.book.recitation.finish");
                            // The local broadcast lets any registered receiver in the app react to
                            // a saved paragraph.
                            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... args) {
                            ConfirmDialog.showDialog(mActivity, "", errorItem.getMsg(), "取消", "重试",
                                    new ConfirmDialog.OnConfirmListener() {
                                        @Override
                                        public boolean doRightBtn() {
                                            // Retry reuses the captured URL and result, so no new
                                            // upload is made.
                                            updateUserInfo(url, resultContent);
                                            return true;
                                        }

                                        @Override
                                        public boolean doLeftBtn() {
                                            return true;
                                        }
                                    });
                        }
                    });
        } else {
            mPresenter.saveReciteUserResult2(moduleUnitConfigId,currentId, url,"0", resultContent,
                    new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> items, int tag, Object... args) {
                            // Same bookkeeping as the recitation branch: mark the id saved, rescan
                            // all ids and update the next button.
                            isSubmitMpas.put(currentId, true);
                            isAllSubmit = true;
                            for (String key : isSubmitMpas.keySet()) {
                                if (!isSubmitMpas.get(key)) {
                                    isAllSubmit = false;
                                    break;
                                }
                            }
                            if (isAllSubmit) {
                                ivNext.setImageResource(R.drawable.read_submit_icon);
                                tvNext.setText("提交");
                            } else {
                                ivNext.setImageResource(R.drawable.read_next_icon);
                                tvNext.setText("下一段");
                            }
                            llNext.setClickable(true);
                            Intent intent = new Intent();
                            intent.setAction("com.evrovo.book.recitation.finish");
                            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                            //从签到入口进入时，上报签到任务
                            if( "sign".equalsIgnoreCase(getArguments().getString("entrance") )){
                                ModulePresenter.onSignStudentTask(requireContext(),3);
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... args) {
                            ConfirmDialog.showDialog(mActivity, "", errorItem.getMsg(), "取消", "重试",
                                    new ConfirmDialog.OnConfirmListener() {
                                        @Override
                                        public boolean doRightBtn() {
                                            // Retry repeats the whole save call with the same URL
                                            // and result, and goes through the recitation check
                                            // again.
                                            updateUserInfo(url, resultContent);
                                            return true;
                                        }

                                        @Override
                                        public boolean doLeftBtn() {
                                            return true;
                                        }
                                    });
                        }
                    });
        }
    }

}
