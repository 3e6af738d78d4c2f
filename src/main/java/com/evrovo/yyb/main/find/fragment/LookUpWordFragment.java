/*
 * Runs a word lookup screen and shows whichever kind of result comes back. A submitted query is
 * trimmed and passed to the presenter, and results come back through loadDataFormJinShan or
 * loadDataFromBaidu. Each of these sets mState and calls showPage, which makes one of three panels
 * visible and ends the loading state. A word result fills in the British and American phonetics,
 * picks local audio paths and queues downloads of any missing audio in a serial queue. The queue's
 * listener hands finished files to one of two AudioPlayers, and starting either player stops the
 * other. Hiding the screen stops playback, and destroying it releases both players and deletes a
 * cache folder.
 */
package com.evrovo.yyb.main.find.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.find.adapter.WordFormAdapter;
import com.evrovo.yyb.main.find.model.bean.BaiduTranslationBean;
import com.evrovo.yyb.main.find.model.bean.JinShanTranslationBean;
import com.evrovo.yyb.main.find.presenter.LookUpWordPresenter;
import com.evrovo.yyb.main.find.view.LookUpWordView;
import com.liulishuo.okdownload.DownloadSerialQueue;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LookUpWordFragment extends BaseFragment<LookUpWordPresenter> implements LookUpWordView {

    private LinearLayout mLLWord;
    private TextView mTVWord;
    private TextView mTVEN;
    private ImageView mIBEN;
    private TextView mTVAM;
    private ImageView mIBAM;
    private MyRecyclerView mMRVForm;
    private LinearLayout mLLChinese;
    private TextView mTVOriginal;
    private TextView mTVTranslation;
    private RelativeLayout mRLNoDate;

    /**
     * Chooses the one panel showPage makes visible; it is set by both result callbacks just before
     * they call showPage.
     */
    private PageState mState;
    /**
     * Local paths of the British and American audio files. onClick checks they exist before
     * playing, and taskEnd passes them to the players once a download completes.
     */
    private String mPhEn;
    private String mPhAm;

    private static final String TAG = "LookUpWordFragment";
    /**
     * mAudioPlayer1 plays the British (ph_en) file and mAudioPlayer2 the American one; each
     * listener below resets its own speaker icon.
     */
    private AudioPlayer mAudioPlayer1;
    private AudioPlayer mAudioPlayer2;
    
    String mSearchValue;
    SearchView mSearchView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_look_up_word;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter must exist before the query listener below can reach doSearch.
        mPresenter = new LookUpWordPresenter(this);
        mSearchView = (SearchView) $(R.id.searchView);
        // Clear the search plate background through its private field
        try {
            Field field = mSearchView.getClass().getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            View view = (View) field.get(mSearchView);
            view.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            // If the private field cannot be read, the exception is only printed and the search
            // plate keeps its default background.
            e.printStackTrace();
        }
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mSearchValue = query;
                doSearch();
                // Returning false leaves the SearchView's default submit handling in place after
                // the search is started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        mLLWord = getLinearLayout(R.id.ll_word);
        mTVWord = getTextView(R.id.tv_word);

        mTVEN = getTextView(R.id.tv_en);
        mIBEN = getImageView(R.id.ib_en);
        mIBEN.setOnClickListener(this);

        mTVAM = getTextView(R.id.tv_am);
        mIBAM = getImageView(R.id.ib_am);
        mIBAM.setOnClickListener(this);

        mMRVForm = getMyRecyclerView(R.id.rv_form);

        mLLChinese = getLinearLayout(R.id.ll_chinese);
        mTVOriginal = getTextView(R.id.tv_original);
        mTVTranslation = getTextView(R.id.tv_translation);

        mRLNoDate = getRelativeLayout(R.id.rl_no_date);

        // The null checks create each player only once; detoryViewAndThing releases them and sets
        // them back to null.
        if (mAudioPlayer1 == null) {
            mAudioPlayer1 = new AudioPlayer(getActivity(), audioPlayerListener1);
        }
        if (mAudioPlayer2 == null) {
            mAudioPlayer2 = new AudioPlayer(getActivity(), audioPlayerListener2);
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {
        // Stops any playing player, rewinds it to 0 and restores its static icon, so no audio
        // carries on while the screen is hidden.
        if (mAudioPlayer1.isPlaying()) {
            mAudioPlayer1.pause();
            mAudioPlayer1.setProgress(0);
            setFirstTrumpetToGray();
        }
        if (mAudioPlayer2.isPlaying()) {
            mAudioPlayer2.pause();
            mAudioPlayer2.setProgress(0);
            setSecondTrumpetToGray();
        }
        // Also hides the soft keyboard that the SearchView may have opened.
        InputMethodManager imm = (InputMethodManager) mSearchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
    }

    @Override
    protected void detoryViewAndThing() {
        if (mAudioPlayer1 != null) {
            mAudioPlayer1.release();
            mAudioPlayer1 = null;
        }

        if (mAudioPlayer2 != null) {
            mAudioPlayer2.release();
            mAudioPlayer2 = null;
        }

        // Deletes the wscache folder under the yyb directory on external storage when the view is
        // torn down.
        String sdcard = FileHelper.SDCardPath();
        String yybDir = sdcard + "/yyb";
        FileHelper.deleteFolder(yybDir + "/" + "wscache/");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_am:
                // The British icon is reset before the file check, so it also returns to the
                // static image when this click ends at the toast.
                mIBEN.setImageResource(R.drawable.trumpet4);
                // The file exists only after its download has finished; until then a toast asks
                // the user to retry and nothing plays.
                if (!new File(mPhAm).exists()) {
                    showToast("音频正在缓冲，请稍后再试");
                    return;
                }
                // Works as a toggle: a second click stops this player and rewinds it, and
                // otherwise the other accent is stopped first so only one plays at a time.
                if (mAudioPlayer2.isPlaying()) {
                    mAudioPlayer2.pause();
                    mAudioPlayer2.setProgress(0);
                    setSecondTrumpetToGray();
                } else {
                    if (mAudioPlayer1.isPlaying()) {
                        mAudioPlayer1.pause();
                        mAudioPlayer1.setProgress(0);
                        setFirstTrumpetToGray();
                    }
                    mAudioPlayer2.play();
                    mIBAM.setImageResource(R.drawable.trumpet_play_anmilist);
                    // The cast relies on trumpet_play_anmilist being an animation drawable; the
                    // icon keeps animating until a listener or a stop call sets trumpet4 again.
                    AnimationDrawable animationDrawable = (AnimationDrawable) mIBAM.getDrawable();
                    animationDrawable.start();
                }
                break;
            case R.id.ib_en:
                mIBAM.setImageResource(R.drawable.trumpet4);
                if (!new File(mPhEn).exists()) {
                    showToast("音频正在缓冲，请稍后再试");
                    return;
                }
                if (mAudioPlayer1.isPlaying()) {
                    mAudioPlayer1.pause();
                    mAudioPlayer1.setProgress(0);
                    setFirstTrumpetToGray();
                } else {
                    if (mAudioPlayer2.isPlaying()) {
                        mAudioPlayer2.pause();
                        mAudioPlayer2.setProgress(0);
                        setSecondTrumpetToGray();
                    }
                    mAudioPlayer1.play();
                    mIBEN.setImageResource(R.drawable.trumpet_play_anmilist);
                    AnimationDrawable animationDrawable = (AnimationDrawable) mIBEN.getDrawable();
                    animationDrawable.start();
                }
                break;
        }
    }

    private void doSearch() {
        // Trimming means a whitespace-only query gets the prompt toast and sends no request.
        String s = mSearchValue.trim();
        if (TextUtils.isEmpty(s)) {
            showToast("请输入要查询的单词！");
        } else {
            // The loading state started here is ended by hideLoading in showPage, after either
            // result callback.
            showLoading();
            mPresenter.search(s);
        }
    }

    private void setFirstTrumpetToGray() {
        mIBEN.setImageResource(R.drawable.trumpet4);
    }

    private void setSecondTrumpetToGray() {
        mIBAM.setImageResource(R.drawable.trumpet4);
    }

    AudioPlayerListener audioPlayerListener1 = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int updateStatus, Object... args) {
            // Only status value 5 restores the British icon; every other status and all buffering
            // and error events are ignored.
            if (updateStatus == 5) {
                setFirstTrumpetToGray();
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... args) {

        }
    };

    AudioPlayerListener audioPlayerListener2 = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int updateStatus, Object... args) {
            if (updateStatus == 5) {
                setSecondTrumpetToGray();
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... args) {

        }
    };

    @Override
    public void loadDataFormJinShan(JinShanTranslationBean data, List<String> form) {
        // A result without a word name shows the no-data panel and skips all the audio and list
        // setup.
        if (data.word_name == null) {
            mState = PageState.STATE_NO_DATE;
        } else {
            mState = PageState.STATE_WORD;
            // Only the first symbols entry supplies the phonetics, audio URLs and parts.
            JinShanTranslationBean.SymbolsBean symbolsBean = data.symbols.get(0);
            String phEn = symbolsBean.ph_en;
            String phAm = symbolsBean.ph_am;
            String phEnMp3 = symbolsBean.ph_en_mp3;
            String phAmMp3 = symbolsBean.ph_am_mp3;
            mTVWord.setText(data.word_name);

            String dir = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eWordSearch);
            DownloadSerialQueue queue = new DownloadSerialQueue(queueTarget);
            List<DownloadTask> tasks = new ArrayList<>();
            // An empty mp3 URL hides both the British phonetic text and its speaker button.
            if (phEnMp3.length() != 0) {
                mIBEN.setVisibility(View.VISIBLE);
                mTVEN.setVisibility(View.VISIBLE);
                mTVEN.setText("英[" + phEn + "]");
                String phEns[] = phEnMp3.split("/");
                // The local name is the directory plus "1" plus the URL's last path segment, so
                // ".../abc.mp3" becomes dir + "1abc.mp3". The "1" or "2" prefix keeps the two
                // accents apart when both URLs end in the same file name.
                mPhEn = dir + "1" + phEns[phEns.length - 1];
                File file = new File(mPhEn);
                if (!file.exists()) {
                    // The tag 1 is the value taskEnd compares with task.getTag() to route the
                    // finished file to mAudioPlayer1.
                    DownloadTask task = DownloadManager.getImpl().createDownload(phEnMp3, mPhEn, 1);
                    tasks.add(task);
                } else {
                    // A file cached by an earlier lookup is given to the player at once, with no
                    // download.
                    mAudioPlayer1.setPath(mPhEn);
                }
            } else {
                mIBEN.setVisibility(View.GONE);
                mTVEN.setVisibility(View.GONE);
            }

            if (phAmMp3.length() != 0) {
                mTVAM.setVisibility(View.VISIBLE);
                mIBAM.setVisibility(View.VISIBLE);
                mTVAM.setText("美[" + phAm + "]");
                String phAms[] = phAmMp3.split("/");
                // Uses the same naming as the British path, with the prefix "2", and tag 2 in
                // createDownload below.
                mPhAm = dir + "2" + phAms[phAms.length - 1];
                File fileAm = new File(mPhAm);
                if (!fileAm.exists()) {
                    DownloadTask taskAm = DownloadManager.getImpl().createDownload(phAmMp3, mPhAm, 2);
                    tasks.add(taskAm);
                } else {
                    mAudioPlayer2.setPath(mPhAm);
                }
            } else {
                mTVAM.setVisibility(View.GONE);
                mIBAM.setVisibility(View.GONE);
            }

            List<JinShanTranslationBean.SymbolsBean.PartsBean> parts = symbolsBean.parts;
            // A new layout manager and adapter are set on each result, replacing the previous
            // word's list.
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            mMRVForm.setLayoutManager(manager);
            WordFormAdapter adapter = new WordFormAdapter(form, parts, getActivity());
            mMRVForm.setAdapter(adapter);
            // Downloads are queued only after the view is filled in. The serial queue fetches them
            // one at a time in the order added, British before American.
            if (tasks.size() > 0) {
                for (DownloadTask task : tasks) {
                    queue.enqueue(task);
                }
            }
        }
        showPage();
        // Logs the whole result at error level on every call, including the no-data case.
        Log.e(TAG, data.toString());
    }

    @Override
    public void loadDataFromBaidu(BaiduTranslationBean data) {
        // A null trans_result shows the no-data panel; otherwise only the first translation pair
        // is displayed.
        List<BaiduTranslationBean.TransResultBean> trans_result = data.trans_result;
        if (trans_result != null) {
            mState = PageState.STATE_CHINESE;
            BaiduTranslationBean.TransResultBean transResultBean = trans_result.get(0);
            String src = transResultBean.src;
            String dst = transResultBean.dst;

            mTVOriginal.setText(src);
            mTVTranslation.setText(dst);
        } else {
            mState = PageState.STATE_NO_DATE;
        }
        showPage();
    }

    private void showPage() {
        // Exactly one panel is VISIBLE; the others use INVISIBLE, so they still take up layout
        // space.
        mLLWord.setVisibility(mState == PageState.STATE_WORD ? View.VISIBLE : View.INVISIBLE);
        mLLChinese.setVisibility(mState == PageState.STATE_CHINESE ? View.VISIBLE
                : View.INVISIBLE);
        mRLNoDate.setVisibility(mState == PageState.STATE_NO_DATE ? View.VISIBLE : View.INVISIBLE);
        hideLoading();
    }

    enum PageState {
        STATE_WORD,
        STATE_CHINESE,
        STATE_NO_DATE
    }

    /**
     * Serial-queue listener for the audio downloads; every callback except taskEnd is empty.
     */
    final DownloadListener4WithSpeed queueTarget = new DownloadListener4WithSpeed() {
        @Override
        public void taskStart(DownloadTask task) {

        }

        @Override
        public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {

        }

        @Override
        public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {

        }

        @Override
        public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {

        }

        @Override
        public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {

        }

        @Override
        public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

        }

        @Override
        public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {

        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
            // Routes a completed file by its tag: 1 to the British player and 2 to the American
            // one. The null checks cover a download that finishes after the players were released.
            if (cause == EndCause.COMPLETED) {
                if ((int) task.getTag() == 1) {
                    if (mAudioPlayer1 != null) {
                        mAudioPlayer1.setPath(mPhEn);
                    }
                } else if ((int) task.getTag() == 2) {
                    if (mAudioPlayer2 != null) {
                        mAudioPlayer2.setPath(mPhAm);
                    }
                }
            } else if (cause == EndCause.ERROR) {
                // On a download error, a toast tells the user to search again; the player's path
                // stays unset, so its button keeps failing the file check if no file was written.
                showToast("音频缓冲失败，请重新搜索单词");
            } else if (cause == EndCause.CANCELED) {
                // cancelled downloads need no handling
            }
        }
    };
}
