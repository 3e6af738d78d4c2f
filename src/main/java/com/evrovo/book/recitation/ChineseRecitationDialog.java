/*
 * Runs a bottom-sheet dialog where the learner pages through text paragraphs, plays each one's
 * reference audio, records a recitation that the shared EvalEngineMgr scores, and uploads and
 * saves the result. showDialog packs the list into arguments. onFirstUserVisible builds the pages
 * with the chosen paragraph first and wires the buttons. A record tap runs startEvaluation. The
 * speech listener's onResult shows the score, uploads the recording and calls updateUserInfo,
 * which marks the paragraph saved. The flags isEvaluatoring, isEvaluator, isPlaySys and isReplay
 * coordinate the engine, the audio player and the frame animations across these callbacks.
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
import android.telephony.TelephonyManager;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Uses ModulePresenter as its presenter; mPresenter is created in initViewsAndEvents and is used
 * only by updateUserInfo to save results.
 */
public class ChineseRecitationDialog extends BaseDialogFragment<ModulePresenter> {


    /**
     * Swiping is turned off in initViewsAndEvents, so pages change only through setCurrentItem
     * from the next button.
     */
    private NoScrollViewPager mViewPager;
    /**
     * Index into newReciteContentBeans and the pager. It stays 0 until onPageSelected first fires,
     * which matches the selected paragraph being placed on page 0.
     */
    private int mCurrPosition;

    private TextView tvNext;

    private ImageView ivSysPlay;
    private ImageView ivReplay;
    private ImageView ivReset;
    private ImageView ivNext;
    private ImageView ivAnimImg;

    private LinearLayout llSysPlay;
    private LinearLayout llReplay;
    private LinearLayout llReset;
    private LinearLayout llNext;

    private TextView tvContent;
    private TextView tvScore;
    private TextView tvFen;

    private TextView tvRemarks;

    private CircleProgressView functionEvaluationCpw;

    private CheckBox functionEvaluationCb;
    /**
     * True from just before startEvaluator until onResult or onError. It stops a second start, and
     * tells the phone-state receiver and onProgress whether there is anything to stop.
     */
    private boolean isEvaluatoring = false;
    /**
     * Built per paragraph id in startEvaluation and handed to the engine again right before each
     * start.
     */
    private String speechSavePath;
    private String moduleUnitConfigId;
    /**
     * Chooses the save call, whether the text is hidden and the countdown shown, the factor passed
     * to startEvaluator and the parameters of the submit page.
     */
    private boolean isFromChineseRecitation;
    /**
     * Paragraph of the current page. It stays null only when the list is empty, and onClick then
     * answers every tap with a toast.
     */
    private ReciteTextBean.ReciteContentBean reciteContentBean;
    private AudioPlayer audioPlayer;
    private FrameAnimation frameAnimation;
    private FrameAnimation replayAnimation;
    /**
     * Holds the same paragraphs as the pager fragments and in the same order, with the selected
     * one at index 0. It stays null when the list is empty.
     */
    private ArrayList<ReciteTextBean.ReciteContentBean> newReciteContentBeans;
    /**
     * Phone-state receiver registered on the activity in onFirstUserVisible and unregistered in
     * detoryViewAndThing.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * isPlaySys and isReplay tell audioPlayerListener which of the two button animations to drive.
     * Only one of them is true after each play request.
     */
    private boolean isPlaySys;
    private boolean isReplay;
    /**
     * Set once a recording on the current page has been scored and reset on every page change.
     * While it is set, replay plays the local evaluator file instead of a saved url.
     */
    private boolean isEvaluator;
    /**
     * Id of the paragraph last passed to startEvaluation. It names the local recording file and
     * the record that updateUserInfo saves.
     */
    private String currentId;
    //所有数据是否都上传了

    private Map<String, Boolean> isSubmitMpas = new LinkedHashMap<>();
    /**
     * Recomputed from isSubmitMpas after each save and on each page change. On the last page it
     * decides between the submit label and wrapping back to page 0.
     */
    private boolean isAllSubmit;
    private FrameAnimation imageAnimation;
    /**
     * Time of the last accepted reset tap. It is 0 until the first tap, so that tap always passes
     * the 5-second check.
     */
    private long startTime;
    /**
     * Kept so the cancel confirmation can close the upload dialog it belongs to.
     */
    private UpLoadProgressCancelDialog upLoadProgressCancelDialog;
    /**
     * Read-aloud mode. It is sent as reciteState "2" (versus "1"), keeps the text visible while
     * recording and skips the countdown.
     */
    private boolean isRead;


    /**
     * Shows the dialog without the read-aloud option, so isRead reads the Bundle default false.
     * The cast needs list to be an ArrayList at runtime, or it throws ClassCastException.
     */
    public static void showDialog(Activity context, List<ReciteTextBean.ReciteContentBean> list, int position, String moduleUnitConfigId,boolean isFromChineseRecitation) {
        ChineseRecitationDialog chineseRecitationDialog = new ChineseRecitationDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        args.putInt("position", position);
        args.putString("moduleUnitConfigId", moduleUnitConfigId);
        args.putBoolean("isFromChineseRecitation", isFromChineseRecitation);
        chineseRecitationDialog.setArguments(args);
        chineseRecitationDialog.showDialog(context, chineseRecitationDialog);
        chineseRecitationDialog.setUserVisibleHint(true);
    }

    /**
     * Same as the shorter overload, but it also stores textSize and the isRead flag in the
     * arguments.
     */
    public static void showDialog(Activity context, List<ReciteTextBean.ReciteContentBean> list, int position,int textSize, String moduleUnitConfigId,boolean isFromChineseRecitation,boolean isRead) {
        ChineseRecitationDialog chineseRecitationDialog = new ChineseRecitationDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        args.putInt("position", position);
        args.putInt("textSize", textSize);
        args.putString("moduleUnitConfigId", moduleUnitConfigId);
        args.putBoolean("isFromChineseRecitation", isFromChineseRecitation);
        args.putBoolean("isRead", isRead);
        chineseRecitationDialog.setArguments(args);
        chineseRecitationDialog.showDialog(context, chineseRecitationDialog);
        chineseRecitationDialog.setUserVisibleHint(true);
    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        // Scrolling is disabled so page changes only go through the next button, where the
        // recording state is checked.
        mViewPager = (NoScrollViewPager) $(R.id.viewpager);
        mViewPager.setCanScroll(false);

        // The shared engine singleton is deleted and initialised again for this dialog's context.
        // detoryViewAndThing deletes it again when the dialog goes away.
        EvalEngineMgr.getInstance().delete();
        EvalEngineMgr.getInstance().initEngine(getContext());

        mPresenter = new ModulePresenter(this);

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.chinese_rec_dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * Saves the uploaded mp3 url and the score JSON for currentId through one of two presenter
     * calls, chosen by isFromChineseRecitation. On success it marks the paragraph saved, updates
     * the next button and sends a local broadcast. On error it offers a retry that resends the
     * same values without uploading again.
     */
    private void updateUserInfo(String mp3, String speechResult) {

        if(isFromChineseRecitation){
            // The recitation call takes currentId before moduleUnitConfigId and also receives the
            // reciteState value, "2" for reading and "1" for reciting.
            mPresenter.saveReciteUserResult(currentId, moduleUnitConfigId, mp3, "0", speechResult, isRead?"2":"1", new BaseHttpViewListener<Boolean>() {

                @Override
                public void setSuccess(@Nullable Boolean bbean, @Nullable List<Boolean> list, int code, Object... managers) {

                    // The current paragraph is marked before the scan, so it counts. For example,
                    // three paragraphs with two already saved turn all true after the third save,
                    // and the label becomes "提交".
                    isSubmitMpas.put(currentId, true);

                    isAllSubmit = true;

                    Iterator<String> it = isSubmitMpas.keySet().iterator();

                    while (it.hasNext()) {
                        String key = it.next();

                        // Unboxing is safe here, because onFirstUserVisible stores a non-null
                        // Boolean for every key.
                        if (!isSubmitMpas.get(key)) {
                            isAllSubmit = false;
                            break;
                        }
                    }

                    if(isAllSubmit) {
                        ivNext.setImageResource(R.drawable.btn_next_submit);
                        tvNext.setText("提交");
                    }else{
                        ivNext.setImageResource(R.drawable.btn_next_icon);
                        tvNext.setText("下一段");
                    }

                    // Re-enables next, which startEvaluation disabled when recording began.
                    llNext.setClickable(true);


                    Intent intent = new Intent();
                    intent.setAction("com.evrovo.book.recitation.finish");
                    // Flags the paragraph at the current page as uploaded. onPageSelected and the
                    // replay button then treat it as recorded even though its result bean has no
                    // mp3 url.
                    newReciteContentBeans.get(mCurrPosition).setUploadMp3(true);
                    // Sent through LocalBroadcastManager, so only receivers registered with it in
                    // this process get the finish action.
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);

                }

                @Override
                public void setError(HttpErrorItem error, Object... objects) {

                    // Retry calls updateUserInfo again with the same mp3 and speechResult. Cancel
                    // just closes the dialog.
                    ConfirmDialog.showDialog(mActivity, "", error.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            updateUserInfo(mp3, speechResult);
                            return true;
                        }
                    });

                }
            });
        }else{
            // Same flow for the other source. It uses saveReciteUserResult2, takes
            // moduleUnitConfigId first and sends no reciteState. The success path does not call
            // setUploadMp3.
            mPresenter.saveReciteUserResult2(moduleUnitConfigId,currentId, mp3, "0", speechResult, new BaseHttpViewListener<Boolean>() {

                @Override
                public void setSuccess(@Nullable Boolean bbean, @Nullable List<Boolean> list, int code, Object... managers) {

                    isSubmitMpas.put(currentId, true);

                    isAllSubmit = true;

                    Iterator<String> it = isSubmitMpas.keySet().iterator();

                    while (it.hasNext()) {
                        String key = it.next();

                        if (!isSubmitMpas.get(key)) {
                            isAllSubmit = false;
                            break;
                        }
                    }

                    if(isAllSubmit) {
                        ivNext.setImageResource(R.drawable.btn_next_submit);
                        tvNext.setText("提交");
                    }else{
                        ivNext.setImageResource(R.drawable.btn_next_icon);
                        tvNext.setText("下一段");
                    }

                    llNext.setClickable(true);


                    Intent intent = new Intent();
                    intent.setAction("com.evrovo.book.recitation.finish");
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);

                }

                @Override
                public void setError(HttpErrorItem error, Object... objects) {

                    ConfirmDialog.showDialog(mActivity, "", error.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            updateUserInfo(mp3, speechResult);
                            return true;
                        }
                    });

                }
            });
        }

    }

    /**
     * Runs once: it reads the arguments, binds the buttons, seeds isSubmitMpas, sets the buttons
     * for the selected paragraph, builds the reordered pages and registers the page and
     * phone-state listeners.
     */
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
        // Replay stays disabled until this paragraph is known to have a recording.
        llReplay.setClickable(false);

        getLinearLayout(R.id.ll_recitation).setOnClickListener(this);


        llReset = getLinearLayout(R.id.ll_reset);
        ivReset = getImageView(R.id.iv_reset);
        getTextView(R.id.tv_reset);
        llReset.setOnClickListener(this);
        // Reset only becomes clickable once startEvaluation runs and goes off again in onResult.
        llReset.setClickable(false);

        llNext = getLinearLayout(R.id.ll_next);
        ivNext = getImageView(R.id.iv_next);
        tvNext = getTextView(R.id.tv_next);
        llNext.setOnClickListener(this);

        ivAnimImg = getImageView(R.id.iv_anim_img);
        tvRemarks = getTextView(R.id.tv_remarks);
        $(R.id.fl_image).setOnClickListener(this);


        functionEvaluationCpw = (CircleProgressView) $(R.id.speech_btn_evaluation);
        functionEvaluationCpw.setProgressColor(ContextCompat.getColor(mActivity, R.color.green7));
        functionEvaluationCpw.setmCircleLineStrokeWidth(10);
        functionEvaluationCpw.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));


        functionEvaluationCb = (CheckBox) getButton(R.id.speech_cb_evaluation);
        functionEvaluationCb.setOnClickListener(this);

        FitUtils.setWidthAndHeight($(R.id.evaluation_box), 62.0, 62.0);

        FitUtils.setWidthAndHeight(functionEvaluationCb, 56.0, 56.0);

        // Counts paragraphs with a non-null resultContent. It decides whether the first label is
        // "提交" or "下一段".
        int isSubmitCount = 0;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // A non-null resultContent counts as saved even when it is empty. The page text
                // below, though, falls back to content when resultContent is empty.
                if(list.get(i).getResultContent() != null){
                    isSubmitMpas.put(list.get(i).getId(),true);
                    isSubmitCount++;
                }else{
                    isSubmitMpas.put(list.get(i).getId(),false);
                }
            }

            // position must index into list, or get throws IndexOutOfBoundsException.
            reciteContentBean = list.get(position);
            llReplay.setClickable(false);
            ivReplay.setImageResource(R.drawable.btn_unreplay_icon);

            // A paragraph without a reference mp3 gets a disabled play button showing the pause
            // icon.
            if (!TextUtils.isEmpty(reciteContentBean.getMp3Url())) {
                llSysPlay.setClickable(true);
                ivSysPlay.setImageResource(R.drawable.btn_sys_play_icon);
            } else {
                llSysPlay.setClickable(false);
                ivSysPlay.setImageResource(R.drawable.btn_sys_pause_icon);
            }

            // A saved recording on the selected paragraph enables next and replay. The label is
            // "提交" only when every paragraph counted as saved; for example, 2 of 3 saved gives
            // "下一段".
            if (reciteContentBean.getResultBean() != null && !TextUtils.isEmpty(reciteContentBean.getResultBean().getMp3Url())) {

                if(isSubmitCount == list.size()){
                    ivNext.setImageResource(R.drawable.btn_next_submit);
                    tvNext.setText("提交");
                }else{
                    ivNext.setImageResource(R.drawable.btn_next_icon);
                    tvNext.setText("下一段");
                }

                llNext.setClickable(true);
                ivReplay.setImageResource(R.drawable.btn_replay_icon);
                llReplay.setClickable(true);
            } else {
                //只有一段且没有录音时，提交按钮置灰不可点击

                if(list.size() == 1) {
                    // With one paragraph there is no other page to move to, so the button is
                    // disabled until a save succeeds.
                    ivNext.setImageResource(R.drawable.btn_un_submit);
                    tvNext.setText("提交");
                    llNext.setClickable(false);
                }
                ivReplay.setImageResource(R.drawable.btn_unreplay_icon);
                llReplay.setClickable(false);

            }
        }else{
            // With an empty list no pages are built and reciteContentBean stays null.
            list = new ArrayList<>();
        }

        ArrayList<Fragment> fragments = new ArrayList<>();

        // The selected paragraph goes to index 0 in both lists, and the others keep their order.
        // For example, A,B,C,D with position 2 become C,A,B,D.
        if(list!=null && list.size()>0){
            newReciteContentBeans = new ArrayList<>();
            String  content ="";

            //选中的段落放在第一页
            for(int i=0;i<list.size();i++){
                // The page shows the saved resultContent when there is one, or else the original
                // content.
                if(!TextUtils.isEmpty(list.get(i).getResultContent())){
                    content = list.get(i).getResultContent();
                }else {
                    content = list.get(i).getContent();
                }

                if(i==position){
                    newReciteContentBeans.add(0, list.get(i));
                    // Each fragment gets its text, its number (the bean's own position unless it
                    // is -1, then its index in the original list), the total count and the bean.
                    fragments.add(0, ChineseRecitationFragment.newFragment(
                            content,
                            list.get(i).getPosition()!= -1?list.get(i).getPosition():i
                            , list.size()
                            , list.get(i)
                    ));
                }else{
                    int pos = list.get(i).getPosition()!= -1?list.get(i).getPosition():i;
                    newReciteContentBeans.add(list.get(i));
                    fragments.add(ChineseRecitationFragment.newFragment(
                            content,
                            pos
                            , list.size()
                            , list.get(i))
                    );
                }

            }

        }


        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {

                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                }

                isEvaluator = false;
                mCurrPosition = i;
                reciteContentBean = newReciteContentBeans.get(mCurrPosition);

                llReplay.setClickable(false);
                ivReplay.setImageResource(R.drawable.btn_unreplay_icon);

                if (reciteContentBean != null && !TextUtils.isEmpty(reciteContentBean.getMp3Url())) {
                    llSysPlay.setClickable(true);
                    ivSysPlay.setImageResource(R.drawable.btn_sys_play_icon);
                } else {
                    llSysPlay.setClickable(false);
                    ivSysPlay.setImageResource(R.drawable.btn_sys_pause_icon);
                }

                // A page counts as recorded if it was uploaded in this session or already has a
                // saved mp3 url.
                if (reciteContentBean.isUploadMp3() || (reciteContentBean.getResultBean() != null && !TextUtils.isEmpty(reciteContentBean.getResultBean().getMp3Url()))) {

                    isAllSubmit = true;

                    Iterator<String> it = isSubmitMpas.keySet().iterator();

                    while (it.hasNext()) {
                        String key = it.next();

                        if (!isSubmitMpas.get(key)) {
                            isAllSubmit = false;
                            break;
                        }
                    }

                    // Only the last page can show "提交"; every earlier recorded page shows "下一段".
                    if (mCurrPosition >= newReciteContentBeans.size() - 1) {

                        if(isAllSubmit) {
                            ivNext.setImageResource(R.drawable.btn_next_submit);
                            tvNext.setText("提交");
                        }else{
                            ivNext.setImageResource(R.drawable.btn_next_icon);
                            tvNext.setText("下一段");
                        }
                    }else{
                        tvNext.setText("下一段");
                        ivNext.setImageResource(R.drawable.btn_next_icon);
                    }
                    llNext.setClickable(true);

                    ivReplay.setImageResource(R.drawable.btn_replay_icon);
                    llReplay.setClickable(true);
                } else {

                    // An unrecorded page forces isAllSubmit false, so next on the last page wraps
                    // to page 0. Next stays clickable so the learner can skip the page.
                    isAllSubmit = false;

                    ivNext.setImageResource(R.drawable.btn_next_icon);
                    tvNext.setText("下一段");
                    llNext.setClickable(true);

                    ivReplay.setImageResource(R.drawable.btn_unreplay_icon);
                    llReplay.setClickable(false);
                }
            }
        });

        // A phone-state change stops an evaluation that is running.
        IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (isEvaluatoring) {
                    EvalEngineMgr.getInstance().stopEvaluator();
                }
            }
        };
        // Registered on the activity rather than the fragment, so the unregister in
        // detoryViewAndThing must stay paired with it.
        mActivity.registerReceiver(broadcastReceiver, filter);

        EvalEngineMgr.getInstance().onResume("chinese","ChineseRecitationDialog",false);
    }

    /**
     * Dispatches on the view id. All actions need a current paragraph, so an empty list only shows
     * the toast.
     */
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
            if (replayAnimation != null) {
                replayAnimation.pauseAnimation();
            }

            // Created once and bound to ivSysPlay. audioPlayerListener starts and pauses it while
            // isPlaySys is set.
            if (frameAnimation == null) {
                frameAnimation = new FrameAnimation(mActivity, ivSysPlay, R.drawable.chinese_recita_play_anim, true);
            }

            isPlaySys = true;
            isReplay = false;
            playAudio(reciteContentBean.getMp3Url());

        } else if (id == R.id.ll_replay) {

            // A recording scored on this page during this visit plays from the local evaluator
            // file for currentId.
            if (isEvaluator) {

                playAudio(EvalEngineMgr.getInstance().getEvaluatorPath(currentId));

                isPlaySys = false;

                isReplay = true;

                //如果正在系统播放，点击立即停止
                if (frameAnimation != null) {
                    frameAnimation.pauseAnimation();
                }


                if (replayAnimation == null) {
                    replayAnimation = new FrameAnimation(mActivity, ivReplay, R.drawable.chinese_recita_replay_anim, true);
                }

            } else {
                // Without a saved server mp3, it falls back to the local file when this paragraph
                // was uploaded in this session. Otherwise it shows a toast.
                if (reciteContentBean.getResultBean() == null || TextUtils.isEmpty(reciteContentBean.getResultBean().getMp3Url())) {

                    if (reciteContentBean.isUploadMp3()) {

                        playAudio(EvalEngineMgr.getInstance().getEvaluatorPath(currentId));

                        isPlaySys = false;

                        isReplay = true;
                        //如果正在系统播放，点击立即停止
                        if (frameAnimation != null) {
                            frameAnimation.pauseAnimation();
                        }

                        if (replayAnimation == null) {
                            replayAnimation = new FrameAnimation(mActivity, ivReplay, R.drawable.chinese_recita_replay_anim, true);
                        }

                    } else {
                        showToast("音频不存在");
                        return;
                    }
                } else {

                    // A recording saved earlier plays from its server url.
                    playAudio(reciteContentBean.getResultBean().getMp3Url());
                    isPlaySys = false;

                    isReplay = true;
                    //如果正在系统播放，点击立即停止
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }

                    if (replayAnimation == null) {
                        replayAnimation = new FrameAnimation(mActivity, ivReplay, R.drawable.chinese_recita_replay_anim, true);
                    }

                }
            }

        }
        // 评测按钮 点击事件
        else if (id == R.id.speech_cb_evaluation) {

            // A tap while evaluating stops the engine. Otherwise it starts a new evaluation and
            // allows the countdown.
            if (isEvaluatoring) {
                EvalEngineMgr.getInstance().stopEvaluator();

            } else {
                startEvaluation(true);
            }

        } else if (id == R.id.ll_reset) {

            // Debounce. For example, taps at 1000 ms and 4000 ms: the second is rejected because
            // 3000 < 5000, and a rejected tap does not move startTime.
            if (startTime > 0 && ((System.currentTimeMillis() - startTime) < 5000)) {
                showToast("不要频繁点击");
                return;
            }
            startTime = System.currentTimeMillis();
            // The flag is cleared before stopping, so the guard inside startEvaluation lets the
            // restart through. Restarts skip the countdown.
            isEvaluatoring = false;
            EvalEngineMgr.getInstance().stopEvaluator();
            startEvaluation(false);
        } else if (id == R.id.ll_next) {

            // The choice rests on the label text, which onFirstUserVisible, onPageSelected,
            // startEvaluation and updateUserInfo set.
            if("提交".contentEquals(tvNext.getText())){

                SerializableMap serializableMap = new SerializableMap();
                HashMap<String, String> map = new HashMap<>(3);
                String title = "";
                if(isFromChineseRecitation){
                    title = isRead?"课文朗读":"课文背诵";
                    // The same value is sent under moduleUnitConfigId with type "0" for
                    // recitation, and under chapterId with type "1" otherwise.
                    map.put("type","0");
                    map.put("moduleUnitConfigId",moduleUnitConfigId);
                }else{
                    map.put("type","1");
                    map.put("chapterId",moduleUnitConfigId);
                    title = "经典诵读";
                }
                map.put("reciteType","0");
                map.put("reciteState",isRead?"2":"1");//背记方式  1-背记    2-朗读
                serializableMap.setMap(map);
                // Opens the result web page with these parameters, then closes this dialog.
                BroadcastUtils.openWebActivity(mActivity,title, "24",false,true,serializableMap,"");
                closeDialog();
            }else{
                // On the last page with gaps left, it wraps to page 0. For example, with 3 pages
                // on index 2 and isAllSubmit false, it goes to 0; on index 1 it goes to 2.
                if (mCurrPosition >= newReciteContentBeans.size() - 1 && !isAllSubmit) {
                    mViewPager.setCurrentItem(0);
                } else {
                    mViewPager.setCurrentItem(mCurrPosition + 1);
                }
            }

        } else if(id == R.id.fl_image){

                // A tap on the image area closes the dialog.
                dismiss();

        }

    }

    /**
     * Needs a network connection. It locks play, next and replay, enables reset, clears the
     * current page's score, sets the recording path and listener, pauses playback, then starts the
     * engine either right away or after the countdown dialog finishes.
     */
    private void startEvaluation( boolean isShowCountDown) {

        if (!Utils.isNetworkAvailable(mActivity)) {
            functionEvaluationCb.setChecked(false);
            showToast("请检查网络连接后重试");
            return;
        }

        //评测时系统播放为暂停不可点击状态
        ivSysPlay.setImageResource(R.drawable.btn_sys_pause_icon);
        llSysPlay.setClickable(false);

        ivNext.setImageResource(R.drawable.btn_un_next_icon);
        llNext.setClickable(false);
        tvNext.setText("下一段");

        llReset.setClickable(true);
        ivReset.setImageResource(R.drawable.btn_reset_icon);
        ivReplay.setImageResource(R.drawable.btn_unreplay_icon);
        llReplay.setClickable(false);


        // Takes the current page's fragment from the adapter. Its view must already exist, or
        // getView returns null. The three views are kept in fields so the listener writes into
        // this page.
        ChineseRecitationFragment chineseRecitationFragment = (ChineseRecitationFragment) ((FragmentPagerAdapter) mViewPager.getAdapter()).getItem(mViewPager.getCurrentItem());
        tvContent = chineseRecitationFragment.getView().findViewById(R.id.tv_content);
        tvScore = chineseRecitationFragment.getView().findViewById(R.id.tv_score);
        tvFen = chineseRecitationFragment.getView().findViewById(R.id.tv_fen);

        // Reciting mode blanks the text while recording; reading mode keeps it visible.
        if(isFromChineseRecitation && !isRead){
            tvContent.setText("");
        }
        tvScore.setText("");
        tvFen.setVisibility(View.GONE);
        //去除换行标签和方括号
        String mOldText = reciteContentBean.getContent().replace("<br>", "").replace("[", "").replace("]", "");
        // Fixed here, so the callbacks and the later save use the paragraph that was being
        // recorded when the evaluation began.
        currentId = reciteContentBean.getId();
        String type = reciteContentBean.getType();
        // reciteTime is in seconds and becomes the ring's maximum in ms. For example, 30 gives
        // 30000; onProgress can replace it with the engine's total.
        int second = reciteContentBean.getReciteTime() * 1000;
        functionEvaluationCpw.setMaxProgress(second);

        // One file per paragraph id. Replay and the PCM retry find it again through
        // getEvaluatorPath(currentId).
        speechSavePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eCnRecitation, currentId);
        EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
        EvalEngineMgr.getInstance().setSpeechListener(speechListener);

        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }

        // The countdown runs only when the caller allows it and the mode is reciting rather than
        // reading. Reset and the engine-initialising retry pass false.
        if(isShowCountDown && isFromChineseRecitation && !isRead) {
            //显示倒计时动画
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

                    // Init, path and listener are applied again right before starting, because the
                    // countdown runs in between.
                    EvalEngineMgr.getInstance().initEngine(getContext());
                    EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
                    EvalEngineMgr.getInstance().setSpeechListener(speechListener);

                    if (!isEvaluatoring) {
                        try {
                            // The flag is set before the call, so an exception can put it back to
                            // false.
                            isEvaluatoring = true;
                            EvalEngineMgr.getInstance().startEvaluator(type, currentId, mOldText, "", second, isFromChineseRecitation?1.3:1);
                        } catch (Exception e) {
                            isEvaluatoring = false;
                            LogUtils.e(Log.getStackTraceString(e));
                        }
                    }

                }
            });
        }else{

            // Without a countdown, the recitation animation and remark still show in reciting mode
            // only.
            if(isFromChineseRecitation && !isRead) {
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
                    EvalEngineMgr.getInstance().startEvaluator(type, currentId, mOldText, "", second, isFromChineseRecitation?1.3:1);
                } catch (Exception e) {
                    isEvaluatoring = false;
                    LogUtils.e(Log.getStackTraceString(e));
                }
            }

        }

    }

    /**
     * 播放音频
     *
     * @param path 路径
     */
    private void playAudio(String path) {
        // Creates the player on first use. When offline and the file is missing, it shows a toast
        // and stops both animations. The same path toggles pause and play. A new path is set and
        // played after a 200 ms timer, whose null check covers a player released in the meantime.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }

        // Both conditions must hold, so a local file still plays offline.
        if (!Utils.isNetworkAvailable(mActivity) && !FileHelper.fileIsExists(path)) {
            showToast("请连接网络");
            if (frameAnimation != null) {
                frameAnimation.pauseAnimation();
            }
            if (replayAnimation != null) {
                replayAnimation.pauseAnimation();
            }
            return;
        }

        // An empty play path means the player has never been given one.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(path);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null)
                        audioPlayer.play();
                }
            }.start();

        } else if (audioPlayer.getPlayPath().equals(path)) {
            // A repeat tap on the same audio pauses or resumes it.
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            // Switching sources pauses the current one before the new path is set.
            audioPlayer.pause();
            audioPlayer.setPath(path);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null)
                        audioPlayer.play();
                }
            }.start();
        }
    }


    /**
     * Turns the player's state updates into animation restarts and pauses. Only the animation
     * whose flag is set is touched, so system play and replay do not move each other's icon.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerBufferingUpdate(int i, Object... objects) {

        }

        @Override
        public void audioPlayerError(int i, int i1, Object... objects) {

        }

        @Override
        public void audioPlayerUpdate(int state, Object... objects) {
            switch (state) {
                // 播放
                case 2:
                    if (frameAnimation != null && isPlaySys) {
                        frameAnimation.restartAnimation();
                    }
                    if (replayAnimation != null && isReplay) {
                        replayAnimation.restartAnimation();
                    }
                    break;
                // 暂停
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
    };

    /**
     * Engine callbacks for the running evaluation. They update the page views that startEvaluation
     * stored and the shared button states.
     */
    private SpeechCnListener speechListener = new SpeechCnListener() {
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

            showLoading("评分中…");

        }

        @Override
        public void onUpdate(int percent) {
        }

        @Override
        public void onVolumeChanged(int percent) {

        }

        // Follows the engine's total. For example, a ring maximum of 30000 set from reciteTime is
        // replaced when the engine reports 31000. The evaluation is stopped when the app goes to
        // the background or the network is lost.
        @Override
        public void onProgress(int progress, int total) {

            if (!mActivity.isFinishing() && functionEvaluationCpw != null) {
                if (functionEvaluationCpw.getMaxProgress() != total) {
                    functionEvaluationCpw.setMaxProgress(total);
                }
                functionEvaluationCpw.setProgress(progress);
            }

            if (BaseApp.getBaseApp().isBackground()) {
                if (isEvaluatoring) {
                    EvalEngineMgr.getInstance().stopEvaluator();
                }
            }

            if (!Utils.isNetworkAvailable(mActivity)) {
                if (isEvaluatoring) {
                    EvalEngineMgr.getInstance().stopEvaluator();
                }
                showToast("请检查网络连接后重试");
            }


        }

        @Override
        public void onResult(final SpeechCnResult result) {

            hideLoading();
            isEvaluatoring = false;

            if (!mActivity.isFinishing() && functionEvaluationCpw != null) {
                functionEvaluationCpw.setProgress(0);
            }
            functionEvaluationCb.setChecked(false);

            llReset.setClickable(false);
            ivReset.setImageResource(R.drawable.btn_un_reset_icon);

            ivSysPlay.setImageResource(R.drawable.btn_sys_play_icon);
            llSysPlay.setClickable(true);

            ivReplay.setImageResource(R.drawable.btn_replay_icon);
            llReplay.setClickable(true);

            tvContent.setText(Utils.fromHtml(MySpeech.createColorText2(result, reciteContentBean.getContent())));
            // The cast drops the fraction; for example, 87.6 shows as "87".
            tvScore.setText("" + (int) result.getOverall());
            tvFen.setVisibility(View.VISIBLE);

            ArrayList<String> listPath = new ArrayList<>();
            // Only the one recording of currentId is uploaded.
            listPath.add(EvalEngineMgr.getInstance().getEvaluatorPath(currentId));

            upLoadProgressCancelDialog = UpLoadProgressCancelDialog.showDialog(mActivity, listPath, OssUploadItem.UPLOAD_RECITE_RECORD, new UpLoadProgressCancelDialog.OnUploadComplete() {
                @Override
                public void onComplete(boolean isCanceled, LinkedHashMap<String, String> listUrl, List<String> listFail) {

                    Set<Map.Entry<String, String>> entrySet = listUrl.entrySet();

                    // The score is saved only when no file failed. A failure leaves the paragraph
                    // unsaved, tells the user and enables next again.
                    if (listFail == null || listFail.isEmpty()) {

                        String mp3 = "";

                        // Keeps the value of the last entry. With one file that is its url, and
                        // with an empty map mp3 stays "".
                        for (Map.Entry<String, String> entry : entrySet) {
                            mp3 = entry.getValue();
                        }

                        // Details are cleared so the saved JSON leaves them out.
                        result.setDetails(null);

                        updateUserInfo(mp3, JSON.toJSONString(result));

                    } else {
                        // A cancelled upload skips the toast, but next is still re-enabled.
                        if (!isCanceled) {
                            showToast("录音上传失败，请重试");
                        }
                        ivNext.setImageResource(R.drawable.btn_next_icon);
                        llNext.setClickable(true);
                    }

                }

                @Override
                public void onCancel() {

                    // Confirming cancels the pending OssManager tasks and closes the upload
                    // dialog. Declining lets the upload go on.
                    ConfirmDialog.showDialog(mActivity, "", "取消上传将不会保存本次录音成绩", new ConfirmDialog.OnConfirmListener() {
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

            // Set after the upload begins, so replay on this page now plays the local evaluator
            // file.
            isEvaluator = true;

        }

        @Override
        public void onError(int error, String message) {

            hideLoading();
            isEvaluatoring = false;

            if ("no record authority".equals(message)) {
                showToast("未开启录音权限！");
            } else if ("评测引擎正在初始化，请稍后...".equals(message)) {
                ConfirmDialog.showDialog(mActivity, "", message, "取消", "重试", new ConfirmDialog.OnConfirmListener() {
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
                // A timeout shows the network toast in addition to the failure dialog.
                if ("the conection is timeout".equals(message)) {
                    showToast("请检查网络连接后重试");
                }

                ConfirmDialog.showDialog(mActivity, "评分失败", message, "重新评测", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        isEvaluatoring = false;
                        startEvaluation(true);
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        EvalEngineMgr.getInstance().startWithPCM(EvalEngineMgr.getInstance().getEvaluatorPath(currentId));
                        return true;
                    }
                });
            }

        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog with the BottomDialog style and pins its window to the bottom of the
        // screen.
        Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {

        Dialog mDialog = getDialog();
        if (mDialog != null && mDialog.getWindow() != null) {
            // Full screen width, and height equal to the screen height minus 120 dp converted to
            // px by Utils.dip2px.
            mDialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity) - Utils.dip2px(mActivity, 120));
        }
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

        if (audioPlayer != null) {
            audioPlayer .pause();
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

}
